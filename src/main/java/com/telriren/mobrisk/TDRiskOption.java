/*
 * Plain holder of the start-up options a host app passes to the SDK. Callers set the public fields
 * directly, and each getter reads its field back unchanged. Nothing is checked, and there are no
 * defaults beyond Java's null and zero.
 */
package com.telriren.mobrisk;

/**
 * The options a host app starts the SDK with.
 */
public class TDRiskOption {
    public String partner;
    public String country;
    public String appKey;
    public String platform;
    public String customUrl;
    public String domain;
    public String appName;
    public String channel;
    public String collectLevel;
    public int httpTimeOut;
    public int blackBoxMaxSize;
    public int waitTime;
    public int productType;
    public int optionsMask;
    public String customMessage;

    /**
     * A caller that never set a field gets null from its getter, or 0 for the int fields;
     * BridgeHandlersTest sets only appKey and leaves the rest that way.
     */
    public String getPartner() {
        return partner;
    }

    public String getCountry() {
        return country;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getPlatform() {
        return platform;
    }

    public String getCustomUrl() {
        return customUrl;
    }

    public String getDomain() {
        return domain;
    }

    public String getAppName() {
        return appName;
    }

    public String getChannel() {
        return channel;
    }

    public String getCollectLevel() {
        return collectLevel;
    }

    public int getHttpTimeOut() {
        return httpTimeOut;
    }

    public int getBlackBoxMaxSize() {
        return blackBoxMaxSize;
    }

    public int getWaitTime() {
        return waitTime;
    }

    public int getProductType() {
        return productType;
    }

    public int getOptionsMask() {
        return optionsMask;
    }

    public String getCustomMessage() {
        return customMessage;
    }
}
