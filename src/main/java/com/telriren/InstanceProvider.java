/*
 * Supplier whose get returns the serviceNames field of the SdkConfig passed to its constructor,
 * read on each call.
 */
package com.telriren;

public final class InstanceProvider implements Supplier {
    public final SdkConfig sdkConfig;

    public InstanceProvider(SdkConfig sdkConfig) {
        this.sdkConfig = sdkConfig;
    }

    @Override  // com.telriren.Supplier
    public final Object get() {
        return this.sdkConfig.serviceNames;
    }
}
