/*
 * Holds one shared ModuleRegistry, created when the class initializes.
 */
package com.telriren;

public abstract class InstanceHolder {
    public static final ModuleRegistry INSTANCE = new ModuleRegistry();
}
