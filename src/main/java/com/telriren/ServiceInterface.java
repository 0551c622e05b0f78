/*
 * Marker for binder service interfaces; adds nothing to IInterface.
 */
package com.telriren;

import android.os.IInterface;

public interface ServiceInterface extends IInterface {
}
