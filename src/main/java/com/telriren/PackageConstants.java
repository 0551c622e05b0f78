package com.telriren;

public abstract class PackageConstants {
    /** The platform package: its signature tells a release build from a test-signed one. */
    public static final String PACKAGE_NAME = "android";
}
