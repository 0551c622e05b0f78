package com.face.csg.lv5.lib.jni;

import android.graphics.Point;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the vendor's native face engine, which can't be had. It is not a face detector:
 * each session judges a frame by its mean brightness. A frame bright enough to show a face moves
 * the session on by one; after FRAMES_NEEDED such frames the step becomes 16 (detection done,
 * result 1), a dark frame sets step 1 (quality check, result = the brightness). Images and the
 * encoded result are built from the frames it was given.
 */
public final class Summer {
    public static final int FRAMES_NEEDED = 5;
    public static final int MIN_BRIGHTNESS = 40;

    private static final Summer INSTANCE = new Summer();
    private final Map<Long, Session> sessions = new HashMap<>();
    private long nextHandle = 1;

    private static final class Session {
        String apiKey;
        int mode;
        int goodFrames;
        int step;
        int brightness;
        int width;
        int height;
        byte[] lastFrame;
        byte[] bestFrame;
        int[] region = new int[4];
    }

    public static Summer a() {
        return INSTANCE;
    }

    /** A released or unknown handle reads as a session that has seen nothing. */
    private Session session(long handle) {
        Session session = sessions.get(handle);
        return session != null ? session : new Session();
    }

    public synchronized long D1(int mode, double pinchOutThreshold, double pinchInThreshold, int positiveNoize, boolean flag,
                                int positiveGongsize, int reflectionSize, int[] lightLR, boolean isVideoPlusSilent, String apiKey,
                                String date, int pitch, long timeoutSilent, long timeoutAction, long timeoutWrapperSilent,
                                long timeoutWrapperAction, float tuxiangThreshold, String tuxiangModel, float tuxiangHdThreshold,
                                float tuxiangSdThreshold, String blinkModel, int setp, boolean disableRetry, boolean forDubbo,
                                int detectAction, float moveThreshold, int failRetryCount, int failReasonCount,
                                boolean enableQualityDetect, int movingQuality, double movingDistance, int completeDistance,
                                int adcAheadMin, String workspace, int cameraIdtype) {
        if (apiKey == null || apiKey.isEmpty()) {
            return 0;
        }
        Session session = new Session();
        session.apiKey = apiKey;
        session.mode = mode;
        long handle = nextHandle++;
        sessions.put(handle, session);
        return handle;
    }

    public synchronized boolean D3(long handle, byte[] videoDetectParams, byte[] hackUpParams, byte[] hackDownParams,
                                   boolean inputMirror, boolean readerMode) {
        return sessions.containsKey(handle);
    }

    public synchronized void D42(boolean flipHorizontal, boolean flipVertical, float cameraFov, float cameraFovVertical,
                                 float cameraPitch, float cameraZoomRatio, boolean isWideAngle, float sensorSize,
                                 int sensorOrientation, int focusDistanceAvailable) {
    }

    public synchronized void D10(long handle, boolean isFrontCamera) {
        session(handle);
    }

    public synchronized void D9(long handle, float sx0, float sx1, float sx2, float sy0, float sy1, float sy2, float sz0,
                                float sz1, float sz2, float ex0, float ex1, float ex2, float ex3, float mu0, float mu1,
                                float illuDark, float occMax, float hop0, float hop1, int distance, int blur,
                                boolean significant, float pitch, boolean rawImage, float imageQuality,
                                float bestImageWidth, float headMinScore, float headMinHopThreshold) {
        session(handle);
    }

    public synchronized void D4(long handle) {
        sessions.remove(handle);
    }

    public synchronized void D8(long handle, byte[] rgb, int width, int height, int vertical, boolean motion,
                                float layoutScale, boolean needFaceId, boolean needMaxQualityBestImage) {
        Session session = session(handle);
        long sum = 0;
        for (byte b : rgb) {
            sum += b & 0xff;
        }
        session.brightness = rgb.length == 0 ? 0 : (int) (sum / rgb.length);
        session.width = width;
        session.height = height;
        session.lastFrame = rgb.clone();
        if (session.brightness >= MIN_BRIGHTNESS) {
            session.goodFrames++;
            session.bestFrame = session.lastFrame;
            session.step = session.goodFrames >= FRAMES_NEEDED ? 16 : 19;
        } else {
            session.step = 1;
        }
    }

    public synchronized int D12(long handle) {
        return session(handle).step;
    }

    public synchronized boolean D31(long handle) {
        return false;
    }

    public synchronized int D14(long handle) {
        return session(handle).step == 1 ? 1 : 0;
    }

    public synchronized String D34(long handle) {
        return session(handle).step == 1 ? "{\"brightness\":" + session(handle).brightness + "}" : "";
    }

    public synchronized String D45(long handle) {
        return "{\"step\":" + session(handle).step + ",\"frames\":" + session(handle).goodFrames + "}";
    }

    public synchronized int D15(long handle) {
        return session(handle).brightness;
    }

    public synchronized float D17(long handle) {
        return D16(handle);
    }

    public synchronized float D16(long handle) {
        return Math.min(1f, session(handle).goodFrames / (float) FRAMES_NEEDED);
    }

    public synchronized int D13(long handle) {
        return session(handle).goodFrames >= FRAMES_NEEDED ? 1 : 0;
    }

    public synchronized int D18(long handle) {
        return session(handle).goodFrames;
    }

    public synchronized int D19(long handle) {
        return session(handle).mode;
    }

    public synchronized void D25(long handle, int keyFrameStride) {
        session(handle);
    }

    public synchronized void D24(long handle, boolean tracker) {
        session(handle);
    }

    public synchronized void D26(long handle, boolean recordVideo) {
        session(handle);
    }

    public synchronized void D28(long handle, byte[] data, int size, int sampleRate, int bits, int audioHandle) {
        session(handle);
    }

    public synchronized void D7(long handle, int[] region) {
        session(handle).region = region.clone();
    }

    public synchronized byte[] D20(long handle, boolean macVer, String publicKey, boolean isHdCutout, boolean isHdWithout,
                                   String modelImageCutout, String modelImageWithout, byte[] modelBestImage,
                                   byte[] modelBestImageWithout, byte[] modelImageWithoutLen, byte[] faceImageLen,
                                   byte[] extData, byte[] bizType, int deltaAngle, int cameraId) {
        Session session = session(handle);
        String json = "{\"apiKey\":\"" + session.apiKey + "\",\"frames\":" + session.goodFrames
                + ",\"passed\":" + (session.goodFrames >= FRAMES_NEEDED) + ",\"ext\":" + extData.length + "}";
        return json.getBytes(StandardCharsets.UTF_8);
    }

    public synchronized byte[] D21(long handle) {
        return session(handle).bestFrame;
    }

    public synchronized byte[] D22(long handle) {
        return session(handle).lastFrame;
    }

    public synchronized byte[][] D36(long handle) {
        Session session = session(handle);
        return session.bestFrame == null ? new byte[0][] : new byte[][]{session.bestFrame};
    }

    public synchronized String D29(long handle) {
        return "quality:{\"brightness\":" + session(handle).brightness + "}";
    }

    public synchronized String D30(long handle) {
        return "result:{\"passed\":" + (session(handle).goodFrames >= FRAMES_NEEDED) + "}";
    }

    public synchronized void D6(long handle) {
        Session session = session(handle);
        session.goodFrames = 0;
        session.step = 0;
    }

    public synchronized List<Point> D40(long handle) {
        Session session = session(handle);
        List<Point> points = new ArrayList<>();
        points.add(new Point(session.region[0], session.region[1]));
        points.add(new Point(session.region[2], session.region[3]));
        return points;
    }
}
