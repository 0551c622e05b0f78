/*
 * Holds one SecureBootstrap, built when this class initialises and shared by every reader of
 * INSTANCE.
 */
package com.telriren;

public abstract class InstanceHolder2 {
    public static final SecureBootstrap INSTANCE = new SecureBootstrap();
}
