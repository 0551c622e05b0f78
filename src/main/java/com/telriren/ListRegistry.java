package com.telriren;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 列表注册表类
 * 保存三个列表和一个标签
 */
public final class ListRegistry {
    /**
     * Every field starts null, because the constructor assigns none of them.
     */
    public CopyOnWriteArrayList receivers;
    
    public CopyOnWriteArrayList services;
    
    public CopyOnWriteArrayList providers;
    
    public String tag;
    
    public ListRegistry() {
    }
}
