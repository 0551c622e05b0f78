/*
 * Holds one shared TaskDispatcher, created once when the class initializes.
 */
package com.telriren;

public abstract class ConstantsHolder {

    public static final TaskDispatcher REPORT_CONFIG = new TaskDispatcher();
}
