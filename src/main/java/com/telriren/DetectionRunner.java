package com.telriren;

import org.json.JSONObject;

/**
 * Sends the device report to the server's detection path on the dispatcher's I/O pool and hands
 * the reply to a ResponseHandler; any failure finishes the check as failed.
 */
public final class DetectionRunner extends AbstractRequest {
    public byte[] body;

    public DetectionRunner(SdkConfig sdkConfig) {
        super(sdkConfig);
    }

    @Override
    public final String getUrl() {
        return "detect";
    }

    @Override
    public final String getMethod() {
        return "POST";
    }

    @Override
    public final byte[] getBody() {
        return body;
    }

    public final void start(ResponseHandler handler) {
        ConstantsHolder.REPORT_CONFIG.ioPool.execute(() -> {
            try {
                body = BootstrapModule.INSTANCE.fetch(true, false, null);
                ApiResponse reply = perform();
                handler.handle(new PluginDescriptor(reply.status, reply.detail, (JSONObject) reply.data));
            } catch (Throwable t) {
                handler.state.securityState.key = String.valueOf(t.getMessage());
                handler.state.finish(false, handler.latch);
            }
        });
    }
}
