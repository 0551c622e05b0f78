/*
 * Extends IInterface without declaring any methods, so implementers need only asBinder.
 */
package com.telriren;

import android.os.IInterface;

public interface ServiceInterface2 extends IInterface {
}
