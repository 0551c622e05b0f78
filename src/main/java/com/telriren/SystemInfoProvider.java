/*
 * Supplier that returns DeviceInfo.getSystemInfo() afresh on each get call.
 */
package com.telriren;

/**
 * 系统信息值提供者，返回 DeviceInfo.getSystemInfo 的结果。
 *
 */
public final class SystemInfoProvider implements Supplier {

  public static SystemInfoProvider create() {
    return new SystemInfoProvider();
  }

  @Override
  public Object get() {
    return DeviceInfo.getSystemInfo();
  }
}
