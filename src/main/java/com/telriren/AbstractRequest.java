package com.telriren;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request to the SDK's server at sdkConfig.appId + "/" + getUrl(); the rest of it comes from
 * the subclass. perform() sends it through HttpPoster and reads the reply.
 */
public abstract class AbstractRequest {
    public final SdkConfig sdkConfig;

    public AbstractRequest(SdkConfig sdkConfig) {
        this.sdkConfig = sdkConfig;
    }

    public abstract String getUrl();

    public abstract String getMethod();

    public Map getHeaders() {
        return null;
    }

    public Map getParams() {
        return null;
    }

    public Map getExtras() {
        return null;
    }

    public byte[] getBody() {
        return new byte[0];
    }

    public String getContentType() {
        return HttpConstants.CONTENT_TYPE;
    }

    public String getConfigValue() {
        return null;
    }

    public int getVersion() {
        return 2;
    }

    /** Throws IllegalStateException when the server can't be reached or its reply can't be read. */
    public final ApiResponse perform() {
        Map query = new HashMap();
        if (getParams() != null) {
            query.putAll(getParams());
        }
        if (getExtras() != null) {
            query.putAll(getExtras());
        }
        try {
            ErrorInfo reply = HttpPoster.post(sdkConfig, sdkConfig.appId + "/" + getUrl(), getMethod(), getHeaders(),
                    query, getBody(), getVersion(), getContentType());
            if (reply.code != 200) {
                throw new IllegalStateException(reply.toString());
            }
            JSONObject json = new JSONObject((String) reply.detail);
            return new ApiResponse(json.optString("status", null), json.optString("detail", null), json.optJSONObject("data"));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
