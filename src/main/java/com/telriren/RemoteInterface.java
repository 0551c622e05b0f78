package com.telriren;

import android.os.IInterface;

/**
 * This adds no methods beyond IInterface's asBinder().
 */
public interface RemoteInterface extends IInterface {
}
