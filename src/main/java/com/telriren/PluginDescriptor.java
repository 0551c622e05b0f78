/*
 * Immutable holder for a plugin's name, version and JSON config. The field is typed Object, but
 * the constructor accepts only a JSONObject.
 */
package com.telriren;

import org.json.JSONObject;

public final class PluginDescriptor {
    public final String name;
    public final String version;
    public final Object config;

    public PluginDescriptor(String name, String version, JSONObject config) {
        this.name = name;
        this.version = version;
        this.config = config;
    }
}
