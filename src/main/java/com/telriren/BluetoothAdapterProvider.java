package com.telriren;

import android.bluetooth.BluetoothAdapter;

/**
 * 蓝牙适配器值提供者。
 *
 * <p>通过 {@link android.bluetooth.BluetoothAdapter#getDefaultAdapter()}
 * 获取设备默认蓝牙适配器实例。</p>
 */
public final class BluetoothAdapterProvider implements ValueProvider {

  /**
   * 获取设备的默认蓝牙适配器实例。
   *
   * @return 蓝牙适配器对象 {@link android.bluetooth.BluetoothAdapter}，
   *         设备不存在蓝牙时返回 {@code null}
   */
  @Override
  public Object get() {
    // This is queried on every get(), so no adapter is kept here.
    return BluetoothAdapter.getDefaultAdapter();
  }
}
