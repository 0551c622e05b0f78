/*
 * Binder interface that adds no methods beyond those of IInterface.
 */
package com.telriren;

import android.os.IInterface;

public interface ISecureService extends IInterface {
}
