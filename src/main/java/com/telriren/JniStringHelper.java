package com.telriren;

import android.text.TextUtils;

import com.telriren.android.shell.common.HelperJNI;

public abstract class JniStringHelper {

  /**
   * 将字符串交给 Native 层处理并返回结果。
   *
   * @param key 传给 Native 层的字符串
   * @return Native 层返回的字符串；返回 null 或空时为空串
   */
  public static String  callNative(String   key)
  {
    Object object =
        HelperJNI.invoke(52, new Object[] {
            key,
        });
    if (object==null) {
      return "";
    }
    // Callers never receive null, because both null and empty native results become the empty
    // string.
    String s = (String) object;
    if (TextUtils.isEmpty(s)) {
      return "";
    }
    return s;
  }
  }
