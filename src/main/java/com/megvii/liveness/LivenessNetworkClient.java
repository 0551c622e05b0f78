package com.megvii.liveness;

import com.megvii.lv5.sdk.listener.MegLiveDataSyncCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The liveness part's link to its server at baseUrl, a setting: a request goes to
 * baseUrl + "/" + key, by GET (method 1) or POST (method 2, and any other).
 */
public class LivenessNetworkClient {
    public final String baseUrl;
    public MegLiveDataSyncCallback dataSyncCallback;

    public LivenessNetworkClient(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /** Answers on a new thread; a failed request gives code -1 and its message. */
    public void sendRequest(String key, int method, String params, ResponseCallback callback) {
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + "/" + key).openConnection();
                connection.setRequestMethod(method == 1 ? "GET" : "POST");
                if (method != 1 && params != null) {
                    connection.setDoOutput(true);
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(params.getBytes(StandardCharsets.UTF_8));
                    }
                }
                int code = connection.getResponseCode();
                InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                if (in != null) {
                    byte[] buffer = new byte[4096];
                    for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                        body.write(buffer, 0, n);
                    }
                    in.close();
                }
                callback.onResponse(code, body.toString(StandardCharsets.UTF_8.name()));
            } catch (Exception e) {
                callback.onResponse(-1, String.valueOf(e.getMessage()));
            }
        }).start();
    }
}
