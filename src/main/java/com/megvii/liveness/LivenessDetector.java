/*
 * Holds one detector handle obtained through Summer.a() and passes it, with caller data, to that
 * object's methods until release frees it. Expected order: construct, initialize, optional
 * setters, processFrame per camera frame (and feedFrame for audio), then read images, the encoded
 * result or JSON text, and finally reset or release. Every method that uses the handle checks it
 * first, so calls made before initialize succeeds, or after release, are silently skipped.
 * processFrame reads a step code after each frame and fills one shared LivenessDetectResult with
 * the values that step exposes, and JSON text is trimmed by extractJson.
 */
package com.megvii.liveness;

import android.graphics.Point;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.face.csg.lv5.lib.jni.Summer;
import com.face.csg.lv5.lib.result.LivenessDetectResult;

import java.util.List;

/**
 * All native calls except setCameraParams hold the LivenessDetector.class monitor, so they are
 * serialized across every instance and not just this one. A nativeHandle of 0 means initialize has
 * not succeeded yet or release has run. Each guarded method then does nothing or returns null, ""
 * or an empty array.
 */
public class LivenessDetector {
    public long nativeHandle = 0;
    public int[] region = new int[]{0, 0, 0, 0};
    public Handler mainHandler;// 运行在UI线程
    public Handler workHandler;//运行在异步线程
    public HandlerThread workThread;
    /**
     * Created once per successful path through initialize and then reused: processFrame mutates
     * and returns this same object on every frame, so callers holding an earlier return see later
     * updates.
     */
    public LivenessDetectResult result;


    /**
     * Used only by setCameraParams, so that call is never blocked by, and never blocks, the
     * class-wide monitor the other methods take.
     */
    public Object lock = new Object();

    /**
     * Each instance starts its own worker thread, which release stops. mainHandler posts to the UI
     * thread and workHandler posts to that worker.
     */
    public LivenessDetector() {
        // HandlerThread.getLooper waits until the new thread has a Looper, so workHandler is ready
        // when the constructor returns. This is the only place the thread is started.
        synchronized (LivenessDetector.class) {
            // 获取UI线程的Handler
            mainHandler = new Handler(Looper.getMainLooper());
            // 初始化异步线程
            workThread = new HandlerThread("async-thread");
            // 开启异步线程
            workThread.start();
            // 获取异步线程的Handler
            workHandler = new Handler(workThread.getLooper());
        }
    }

    /**
     * 初始化活体检测实例，已初始化时直接返回false
     *
     * @return true:检测实例初始化成功，false:检测实例初始化失败
     */

    public boolean initialize(LivenessMode mode, double pinchOutThreshold, double pinchInThreshold, int positiveNoize, int positiveGongsize, int reflectionSize, int[] lightLR, boolean isVideoPlusSilent, byte[] videoDetectParams,
                              byte[] hackUpParams, byte[] hackDownParams, String apiKey, String date, int pitch, long timeoutSilent,
                              long timeoutAction,
                              long timeoutWrapperSilent,
                              long timeoutWrapperAction,
                              float tuxiangThreshold,
                              String tuxiangModel,
                              float tuxiangHdThreshold,
                              float tuxiangSdThreshold,
                              String blinkModel, int setp, boolean disableRetry, boolean inputMirror, boolean readerMode, boolean forDubbo, int detectAction, float moveThreshold,
                              int failRetryCount, int failReasonCount, boolean enable_quality_detect, int movingQuality,
                              double movingDistance, int completeDistance, int adcAheadMin, String workspace, int cameraIdtype) {
        synchronized (LivenessDetector.class) {
            boolean result = false;
            // An instance whose handle is already set returns false with no side effects;
            // reinitializing requires release first.
            if (nativeHandle == 0) {
                String bestapiKey;
                // When the flag is set, the caller's apiKey is ignored and the fixed literal is
                // passed instead.
                if (ApiKeyConfig.useDefaultApiKey) {
                    bestapiKey = "apiKey";
                } else {
                    bestapiKey = apiKey;
                }
                // Made before the handle exists, so a failed D1 still replaces any previous result
                // object.
                this.result = new LivenessDetectResult();
                //初始化
                nativeHandle = Summer.a().D1(mode.ordinal(), pinchOutThreshold, pinchInThreshold,
                        positiveNoize, false, positiveGongsize, reflectionSize, lightLR, isVideoPlusSilent, bestapiKey, date,
                        pitch, timeoutSilent, timeoutAction, timeoutWrapperSilent, timeoutWrapperAction, tuxiangThreshold, tuxiangModel,
                        tuxiangHdThreshold, tuxiangSdThreshold, blinkModel, setp, disableRetry, forDubbo, detectAction,
                        moveThreshold, failRetryCount, failReasonCount, enable_quality_detect, movingQuality, movingDistance,
                        completeDistance, adcAheadMin, workspace, cameraIdtype);
                // If D1 returns 0, D3 is skipped, the handle stays 0 and false is returned. If D1
                // succeeds but D3 returns false, the handle stays set, later guarded calls
                // proceed, and a repeat initialize returns false without retrying.
                if (nativeHandle != 0) {
                    result = Summer.a().D3(nativeHandle, videoDetectParams, hackUpParams, hackDownParams, inputMirror, readerMode);
                }
            }
            // mode was passed as mode.ordinal(), so reordering the LivenessMode constants changes
            // the value sent.
            return result;
        }
    }

    /**
     * 传入相机参数
     */
    public void setCameraParams(boolean flipHorizontal, boolean flipVertical, float cameraFov, float cameraFovVertical, float cameraPitch, float cameraZoomRatio, boolean isWideAngle,
                                float sensorSize, int sensorOrientation, int focusDistanceAvailable) {
        // Has no nativeHandle check, so it takes effect even before initialize.
        synchronized (lock) {
            Summer.a().D42(flipHorizontal, flipVertical, cameraFov, cameraFovVertical, cameraPitch, cameraZoomRatio, isWideAngle, sensorSize, sensorOrientation, focusDistanceAvailable);
        }
    }

    public void setCheckEnabled(boolean isFrontCamera) {
        synchronized (LivenessDetector.class) {
            if (nativeHandle == 0) {
                return;
            }
            Summer.a().D10(nativeHandle, isFrontCamera);
        }
    }

    /**
     * 设置检测参数，其余参数使用默认值
     */
    public void setDetectionParams(float sx0, float sx1, float sx2, float sy0, float sy1,
                                   float sy2, float sz0, float sz1, float sz2,
                                   float ex0, float ex1, float ex2, float ex3,
                                   float mu0, float mu1, float illuDark, float occMax,
                                   float hop0, float hop1, int distance,
                                   int blur, boolean significant, float pitch) {
        // Fills the five extra parameters with fixed values: rawImage false, imageQuality 0,
        // bestImageWidth 0, headMinScore 0.57 and headMinHopThreshold 0.30.
        setDetectionParamsEx(sx0, sx1, sx2, sy0, sy1, sy2, sz0, sz1, sz2, ex0, ex1, ex2, ex3, mu0, mu1, illuDark, occMax, hop0, hop1, distance,
                blur, significant, pitch,false,0f,0,0.57f,0.30f);
    }

    /**
     * 设置检测参数
     */
    public void setDetectionParamsEx(float sx0, float sx1, float sx2, float sy0, float sy1,
                                     float sy2, float sz0, float sz1, float sz2,
                                     float ex0, float ex1, float ex2, float ex3,
                                     float mu0, float mu1, float illuDark, float occMax,
                                     float hop0, float hop1, int distance,
                                     int blur, boolean significant, float pitch,
                                     boolean rawImage, float imageQuality, float bestImageWidth, float headMinScore, float headMinHopThreshold) {
        synchronized (LivenessDetector.class) {
            if (nativeHandle == 0) {
                return;
            }
            Summer.a().D9(nativeHandle, sx0, sx1, sx2,
                    sy0, sy1, sy2, sz0, sz1, sz2,
                    ex0, ex1, ex2, ex3, mu0, mu1, illuDark, occMax,
                    hop0, hop1, distance, blur, significant, pitch,
                    rawImage, imageQuality,bestImageWidth, headMinScore, headMinHopThreshold);
        }
    }

    /**
     * 释放检测实例
     */
    public void release() {
        synchronized (LivenessDetector.class) {
            // Zeroing the handle after D4 makes a second release skip D4, and makes every guarded
            // method a no-op again.
            if (nativeHandle != 0) {
                Summer.a().D4(nativeHandle);
                nativeHandle = 0;
            }
            // Runs even when initialize never succeeded. Nothing restarts the worker afterwards,
            // so an instance reinitialized after release has no live workThread; create a new
            // instance instead.
            workThread.quitSafely();
        }
    }

    /**
     * 处理一帧图像数据
     *
     * @return 检测结果，未初始化时返回null
     */
    public LivenessDetectResult processFrame(byte[] rgb, int width, int height, int vertical, boolean motion, float layoutScale, boolean needFaceId, boolean needMaxQualityBestImage) {
        synchronized (LivenessDetector.class) {
            if (nativeHandle == 0) {
                return null;
            }
            // The frame must be submitted before D12 is read, since every value below is read
            // after this frame.
            Summer.a().D8(nativeHandle, rgb, width, height,vertical, motion,layoutScale, needFaceId,needMaxQualityBestImage);
            // The step code chooses which extra getter runs. Values set for other steps are not
            // cleared, so fields like qualityResult keep their last value from an earlier frame.
            int action = Summer.a().D12(nativeHandle);
            result.setCurrentSetp(action);
            result.setDoActionVideoRecord(Summer.a().D31(nativeHandle));
            result.setActionFailType(Summer.a().D14(nativeHandle));
            result.setFailedFaceQualityInfo(Summer.a().D34(nativeHandle));
            result.setActionStepDetailInfo(Summer.a().D45(nativeHandle));
            // 根据当前步骤读取对应的结果
            if (action == 0) {
                // 无需读取结果
            } else if (action == 1) {
                // Steps 1, 3, 4, 6, 10, 12, 13 and 15 all refresh only the quality result.
                // Example: a frame returning 4 updates qualityResult while moveProgress keeps
                // whatever step 2 last set.
                result.setQualityResult(Summer.a().D15(nativeHandle));


            } else if (action == 2) {
                // Step 2 is the only one that refreshes move progress.
                result.setMoveProgress(Summer.a().D17(nativeHandle));


            } else if (action == 3) {
                result.setQualityResult(Summer.a().D15(nativeHandle));


            } else if (action == 4) {
                result.setQualityResult(Summer.a().D15(nativeHandle));


            } else if (action == 5 || action == 7) {
                //获取活体检测选中的动作
                result.setCurrentActionIndex(Summer.a().D18(nativeHandle));
                // Steps 5 and 7 set both the action index and the selected action; no other step
                // touches them.
                int seletedAction = Summer.a().D19(nativeHandle);

                result.setSeletedAction(seletedAction);

            } else if (action == 6) {
                result.setQualityResult(Summer.a().D15(nativeHandle));
            } else if (action == 13) {
                result.setQualityResult(Summer.a().D15(nativeHandle));
            } else if (action == 10) {
                result.setQualityResult(Summer.a().D15(nativeHandle));
            } else if (action == 19) {
                // Steps 19 and 14 refresh progress; step 0 and any code not listed refresh only
                // the five common fields above.
                result.setProgress(Summer.a().D16(nativeHandle));
            } else if (action == 12) {
                result.setQualityResult(Summer.a().D15(nativeHandle));
            } else if (action == 14) {
                result.setProgress(Summer.a().D16(nativeHandle));
            } else if (action == 15) {
                result.setQualityResult(Summer.a().D15(nativeHandle));
            } else if (action == 16) {
                // Steps 16 and 17 are the only ones that set the detect result.
                result.setDetectResult(Summer.a().D13(nativeHandle));
            } else if (action == 17) {
                result.setDetectResult(Summer.a().D13(nativeHandle));
            }

            // Always the same object as this.result, never a copy.
            return result;
        }
    }


    /**
     * 设置检测的频率（必须要在initialize后调用方才有效）
     *
     * @param keyFrameStride 检测间隔
     */
    public void setDetectStride(int keyFrameStride) {
        synchronized (LivenessDetector.class) {
            if (nativeHandle == 0) {
                return;
            }
            Summer.a().D25(nativeHandle, keyFrameStride);
        }
    }

    /**
     * 跟踪和检测切换模式
     *
     * @param mode 模式
     */
    public void setTrackingMode(TrackingMode mode) {
        synchronized (LivenessDetector.class) {
            if (nativeHandle == 0) {
                return;
            }
            // Passes true only for TrackingMode.Tracker; every other mode sends false.
            Summer.a().D24(nativeHandle, (mode == TrackingMode.Tracker));
        }
    }

    /**
     * 是否开启录屏
     *
     * @param isRecordVideo false=不开启录屏，true=开启录屏
     */
    public void setRecordVideo(boolean isRecordVideo) {
        synchronized (LivenessDetector.class) {
            if (nativeHandle == 0) {
                return;
            }
            Summer.a().D26(nativeHandle, isRecordVideo);
        }
    }

    /**
     * 传递音频数据
     */
    public void feedFrame(byte[] data, int size, int sampleRate, int bits, int handle) {
        synchronized (LivenessDetector.class) {
            if (nativeHandle == 0) {
                return;
            }
            Summer.a().D28(nativeHandle, data, size, sampleRate, bits, handle);
        }
    }



    /**
     * 设置区域数据
     */
    public void setRegion(final int[] rgb) {
        synchronized (LivenessDetector.class) {
            if (nativeHandle == 0) {
                return;
            }
            Summer.a().D7(nativeHandle, rgb);
        }
    }


    /**
     * 获取编码后的结果，只有同时需要抠脸图和大背景图时才传入model_best_image
     */

    public byte[] getEncodedResult(boolean macVer,String publicKey, boolean isHdCutout, boolean isHdWithout,
                                   String model_image_cutout, String model_image_without, byte[] model_best_image,
                                   byte[] model_best_image_without, byte[] model_image_without_len, byte[] face_image_len,
                                   byte[] extData, byte[] bizType, int deltaAngle, int cameraId) {
        synchronized (LivenessDetector.class) {
            byte[] result = null;
            if (nativeHandle != 0) {
                // model_best_image survives only when both flags are true. Example: isHdCutout
                // true and isHdWithout false drops it to a zero-length array below.
                if (!isHdCutout || !isHdWithout) {
                    model_best_image = null;
                }

                // Four of the optional arrays are swapped from null to zero-length arrays;
                // face_image_len, bizType, publicKey and the two model strings are passed through
                // as given, null included.
                if (null == model_best_image) model_best_image = "".getBytes();
                if (null == model_best_image_without) model_best_image_without = "".getBytes();
                if (null == model_image_without_len) model_image_without_len = "".getBytes();
                if (null == extData) extData = "".getBytes();
                result = Summer.a().D20(nativeHandle, macVer, publicKey, isHdCutout, isHdWithout, model_image_cutout, model_image_without,
                        model_best_image, model_best_image_without, model_image_without_len,
                        face_image_len, extData, bizType, deltaAngle, cameraId);
            } else {
                // Without a handle this returns a zero-length array rather than null, unlike the
                // image getters.
                result = "".getBytes();
            }
            return result;
        }
    }

    /**
     * 获取人脸图像
     *
     * @return 图片数据
     */
    public byte[] getFaceImage() {
        synchronized (LivenessDetector.class) {
            if (nativeHandle == 0) {
                return null;
            }
            return Summer.a().D21(nativeHandle);
        }
    }

    /**
     * 获取当前图像
     *
     * @return 图片数据
     */
    public byte[] getCurrentImage() {
        synchronized (LivenessDetector.class) {
            if (nativeHandle == 0) {
                return null;
            }
            return Summer.a().D22(nativeHandle);
        }
    }

    /**
     * 获取检测图像
     */
    public byte[][] getDetectImages() {
        synchronized (LivenessDetector.class) {
            if (nativeHandle == 0) {
                return null;
            }
            // Returns null, not an empty array, when there is no handle.
            return Summer.a().D36(nativeHandle);
        }
    }

    /**
     * 获取对应的json结果
     */
    public String getQualityJson() {
        synchronized (LivenessDetector.class) {
            if (nativeHandle == 0) {
                return "";
            }
            // Called while this thread already holds the class monitor; extractJson locks the same
            // monitor again, which Java allows for the owning thread.
            return extractJson(Summer.a().D29(nativeHandle));
        }
    }

    /**
     * 获取对应的json结果
     */
    public String getDetectResultJson() {
        synchronized (LivenessDetector.class) {
            if (nativeHandle == 0) {
                return "";
            }
            return extractJson(Summer.a().D30(nativeHandle));
        }
    }


    /**
     * 用以重置检测进度
     */
    public void reset() {
        synchronized (LivenessDetector.class) {
            if (nativeHandle == 0) {
                return;
            }
            // Keeps the handle and settings in place; only release clears nativeHandle.
            Summer.a().D6(nativeHandle);
        }
    }

    /**
     * 获取关键点坐标
     */
    public List<Point> getKeyPoints() {
        synchronized (LivenessDetector.class) {
            if (nativeHandle == 0) {
                return null;
            }
            return Summer.a().D40(nativeHandle);
        }
    }

    /**
     * Drops any text before the first '{' and keeps everything from it to the end. Null or empty
     * input, input with no '{', and input of three characters or fewer all yield "".
     */
    public final String extractJson(String result) {
        String newResult = "";
        synchronized (LivenessDetector.class) {
            if (TextUtils.isEmpty(result)) {
                newResult = "";
            } else {
                // Only the first brace counts. Example: "ok:{\"a\":1}" has its first '{' at index
                // 3, so the result is "{\"a\":1}".
                int index = result.indexOf("{");
                final int length = result.length();
                // The length test applies to the whole input, not to the part kept, so "{}"
                // (length 2) and "x{}" (length 3) both return "" even though each contains a
                // brace.
                if (index >= 0 && length > 3) {
                    newResult = result.substring(index, length);
                } else {
                    newResult = "";
                }
            }
        }
        return newResult;
    }

}
