/*
 * Binder interface type extending IInterface that adds no methods of its own.
 */
package com.telriren;

import android.os.IInterface;

public interface RemoteInterface2 extends IInterface {
}
