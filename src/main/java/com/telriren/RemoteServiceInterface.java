package com.telriren;

import android.os.IInterface;

/**
 * 服务相关接口
 */
public interface RemoteServiceInterface extends IInterface {

}
