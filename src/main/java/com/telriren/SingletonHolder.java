/*
 * Holds the one shared ProtectionChecker, created when the class initializes.
 */
package com.telriren;

public abstract class SingletonHolder {
    public static final ProtectionChecker INSTANCE = new ProtectionChecker();
}
