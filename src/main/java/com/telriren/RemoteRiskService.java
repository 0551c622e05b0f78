/*
 * Marker Binder interface adding no methods beyond IInterface.
 */
package com.telriren;

import android.os.IInterface;

public interface RemoteRiskService extends IInterface {
}
