package com.telriren;

public final class ObjectArrayProvider implements Supplier {
    @Override
    public Object get() {
        // Both decoded strings go to DeviceInfo.resolve in this order.
        Object[] params = new Object[2];
        String metricId = StringTable.decodeString("09454141464641", 82);
        String metricValue = StringTable.decodeString("5d06031f140f04", 5);
        params[0] = metricId;
        params[1] = metricValue;
        return DeviceInfo.resolve(params);
    }
}
