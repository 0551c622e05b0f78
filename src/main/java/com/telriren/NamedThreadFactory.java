package com.telriren;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
    /** 普通线程优先级 */
    private static final int NORMAL_PRIORITY = 5;
    
    public final String threadName;
    
    public NamedThreadFactory(String name) {
        this.threadName = name;
    }
    
    @Override
    public Thread newThread(Runnable runnable) {
        // All threads from one factory share the same name, and priority 5 equals
        // Thread.NORM_PRIORITY.
        Thread thread = new Thread(runnable);
        thread.setName(threadName);
        thread.setPriority(NORMAL_PRIORITY);
        return thread;
    }
}
