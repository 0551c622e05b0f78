package com.telriren.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.telriren.ApiRequest;
import com.telriren.DetectionRunner;
import com.telriren.HttpConstants;
import com.telriren.ProtectionChecker;
import com.telriren.ReportParams;
import com.telriren.ResponseHandler;
import com.telriren.SdkConfig;
import com.telriren.SecureBootstrap;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.json.JSONObject;

/**
 * Stand-in for the SDK's backend server, which can't be had. It listens on this machine, reads
 * what the SDK posts to its three paths and answers in the form the SDK's code reads: a token
 * derived from the posted report, its lifetime, a request id and the success status. The names
 * of the paths, statuses and fields come at run time from the SDK's own code. With failing set,
 * every request is answered with HTTP 500.
 */
public final class BackendServer implements AutoCloseable {
    public static final long TOKEN_LIFETIME_MS = 3600000L;

    private final HttpServer server;
    public volatile boolean failing;
    public volatile int requests;

    public BackendServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    /** The address to give the SDK as its server (option appId). */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        requests++;
        byte[] body = exchange.getRequestBody().readAllBytes();
        String path = exchange.getRequestURI().getPath();
        SdkConfig config = new SdkConfig();
        JSONObject reply = null;
        try {
            String token = "tk-" + sha256(body);
            String requestId = sha256((path + System.nanoTime()).getBytes(StandardCharsets.UTF_8)).substring(0, 16);
            // the device-info request is told apart by its Accept header, as both may share a path
            boolean deviceInfo = path.equals("/" + new ApiRequest(config, null, null).getUrl())
                    && exchange.getRequestHeaders().values().stream().anyMatch(v -> v.contains(HttpConstants.ACCEPT));
            if (!deviceInfo && path.equals("/" + new ReportParams(config, null).getUrl())) {
                // mode 0: the action that stores the token, with the token as the external id
                reply = reply(SecureBootstrap.decode("3b2828", 0x4b), requestId, new JSONObject()
                        .put(SecureBootstrap.decode("7f617e74715d57", 0x19), token));
            } else if (deviceInfo) {
                // mode 1 device info: the success status with the result fields
                reply = reply(ProtectionChecker.decode("011212", 4), requestId, new JSONObject()
                        .put(ProtectionChecker.decode("575b6b6347514a5651", 70), new JSONObject().put("size", body.length).toString())
                        .put(ProtectionChecker.decode("457e616b6e4248", 115), token)
                        .put(ProtectionChecker.decode("506967677172647c605c4b", 112), "0")
                        .put(ProtectionChecker.decode("554654584d41707c5d5f7f774b5a50", 81), TOKEN_LIFETIME_MS / 1000));
            } else if (path.equals("/" + new DetectionRunner(config).getUrl())) {
                // mode 1 detection: the success code with the token, its lifetime and level 0
                reply = reply(ResponseHandler.decrypt("044040", 86), requestId, new JSONObject()
                        .put(ResponseHandler.decrypt("550d", 25), new JSONObject()
                                .put(ResponseHandler.decrypt("5768", 121), token)
                                .put(ResponseHandler.decrypt("5d", 39), TOKEN_LIFETIME_MS)
                                .put(ResponseHandler.decrypt("57", 25), 0)));
            }
        } catch (Exception e) {
            reply = null;
        }
        byte[] out = reply == null ? new byte[0] : reply.toString().getBytes(StandardCharsets.UTF_8);
        int code = failing ? 500 : reply == null ? 404 : 200;
        exchange.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    private static JSONObject reply(String status, String detail, JSONObject data) throws Exception {
        return new JSONObject().put("status", status).put("detail", detail).put("data", data);
    }

    private static String sha256(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(data)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString().substring(0, 32);
    }
}
