/*
 * Sets up an EGL display and an OpenGL ES rendering context when constructed, and tears them down
 * in release. The constructor gets and initializes the default display. It tries an ES 3 context
 * from a config picked by chooseConfig, and falls back to ES 2 when that leaves no context. Each
 * failure ends in a RuntimeException whose message comes from decode. The display and context
 * fields are the state shared by the constructor and release.
 */
package com.telriren;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;

public final class EglHelper {
  public EGLDisplay display = EGL14.EGL_NO_DISPLAY;
  public EGLContext context = EGL14.EGL_NO_CONTEXT;

    @Override
    public final void finalize() throws Throwable {
        try {
            EGLDisplay eGLDisplay = EGL14.EGL_NO_DISPLAY;
        } finally {
            super.finalize();
        }
    }

    public final void release() {
        EGLDisplay currentDisplay = this.display;
        if (currentDisplay != EGL14.EGL_NO_DISPLAY) {
            EGLSurface surface = EGL14.EGL_NO_SURFACE;
            // Unbinds any current context from this thread before destroying it; no surfaces are
            // ever created, so only EGL_NO_SURFACE is passed.
            EGL14.eglMakeCurrent(currentDisplay, surface, surface, EGL14.EGL_NO_CONTEXT);
            EGLContext currentContext = this.context;
            if (currentContext != EGL14.EGL_NO_CONTEXT) {
                EGL14.eglDestroyContext(this.display, currentContext);
            }
            EGL14.eglReleaseThread();
            EGL14.eglTerminate(this.display);
        }
        // Resetting both fields means a second release call skips all EGL teardown and only
        // reassigns the same values.
        this.display = EGL14.EGL_NO_DISPLAY;
        this.context = EGL14.EGL_NO_CONTEXT;
    }

  public EglHelper() {
        if (this.display != EGL14.EGL_NO_DISPLAY) {
            throw new RuntimeException(decode("77454c2b064a595043425a1e145156131242", 47));
        }
        EGLContext eGLContext = EGL14.EGL_NO_CONTEXT;
        EGLDisplay eglGetDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        this.display = eglGetDisplay;
        if (eglGetDisplay != EGL14.EGL_NO_DISPLAY) {
            // eglInitialize writes the major version at offset 0 of the first array and the minor
            // version at offset 1 of the second; both arrays are discarded.
            if (EGL14.eglInitialize(eglGetDisplay, new int[2], 0, new int[2], 1)) {
                EGLConfig chooseConfig = chooseConfig(3);
                if (chooseConfig != null) {
                    EGLContext eglCreateContext = EGL14.eglCreateContext(this.display, chooseConfig, eGLContext, new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 3, EGL14.EGL_NONE}, 0);
                    // Success is judged by eglGetError rather than by the returned handle; on an
                    // error the context field stays EGL_NO_CONTEXT, which triggers the ES 2
                    // fallback below.
                    if (EGL14.eglGetError() == EGL14.EGL_SUCCESS) {
                        this.context = eglCreateContext;
                    }
                }
                // Reached when no ES 3 capable config exists or creating the ES 3 context reported
                // an error.
                if (this.context == EGL14.EGL_NO_CONTEXT) {
                    EGLConfig chooseConfig2 = chooseConfig(2);
                    if (chooseConfig2 != null) {
                        EGLContext eglCreateContext2 = EGL14.eglCreateContext(this.display, chooseConfig2, eGLContext, new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
                        int eglGetError = EGL14.eglGetError();
                        if (eglGetError == EGL14.EGL_SUCCESS) {
                            this.context = eglCreateContext2;
                        } else {
                            // The display is terminated before throwing, so a failed constructor
                            // does not leave it initialized; the error code is appended in hex.
                            EGL14.eglTerminate(this.display);
                            throw new RuntimeException(decode("57727b5f4167746561565c716a616d7c3e6a15727b1c3567706d6d386a6038", 24) + Integer.toHexString(eglGetError));
                        }
                    } else {
                        EGL14.eglTerminate(this.display);
                        throw new RuntimeException(decode("6771454944430f1e51050c454d400e0b0b194c56575f4944430f2f484145664b424544", 34));
                    }
                }
                EGL14.eglQueryContext(this.display, this.context, EGL14.EGL_CONTEXT_CLIENT_VERSION, new int[1], 0);
            } else {
                this.display = null;
                throw new RuntimeException(decode("477a6e626f6824357a2e2866667c7c696c64727e2404636a1c64", 9));
            }
        } else {
            throw new RuntimeException(decode("473a2e222f2864753a6e6623307544232a5c2435652c3b223d2c39", 73));
        }
    }

    /**
     * Asks EGL for at most one RGBA 8-8-8-8 config. When i is 3 or more the config must support
     * both ES 3 and ES 2, otherwise ES 2 only. The result is null when eglChooseConfig fails, and
     * also when it succeeds with no match, because the array slot then stays null.
     */
    public final EGLConfig chooseConfig(int i) {
        EGLConfig[] eGLConfigArr = new EGLConfig[1];
        int[] iArr = new int[1];
        if (EGL14.eglChooseConfig(this.display, new int[]{EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8, EGL14.EGL_RENDERABLE_TYPE, i >= 3 ? EGLExt.EGL_OPENGL_ES3_BIT_KHR | EGL14.EGL_OPENGL_ES2_BIT : EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_NONE, 0, EGL14.EGL_NONE}, 0, eGLConfigArr, 0, 1, iArr, 0)) {
            return eGLConfigArr[0];
        }
        return null;
    }

    /**
     * Turns each pair of lowercase hex digits into one byte, for example "4a" gives 4 << 4 | 10 =
     * 74. The first byte is XORed with a constant. Each later byte is XORed with the previous
     * decoded byte and with a key from i XOR 104, and the result is read as UTF-8. An odd final
     * digit is ignored. Any exception, such as the index error that empty input causes at the
     * first byte, prints a stack trace and yields "".
     */
    public static String decode(String str, int i) {
  try {
    int length = str.length() / 2;
    char[] charArray = str.toCharArray();
    byte[] bArr = new byte[length];
    for (int i2 = 0; i2 < length; i2++) {
      int i3 = i2 * 2;
      bArr[i2] = (byte) (("0123456789abcdef".indexOf(charArray[i3]) << 4) | "0123456789abcdef"
          .indexOf(charArray[i3 + 1]));
    }
    byte b = (byte) (i ^ 104);
    byte b2 = (byte) (bArr[0] ^ 50);
    bArr[0] = b2;
    for (int i4 = 1; i4 < length; i4++) {
      byte b3 = (byte) ((b2 ^ bArr[i4]) ^ b);
      bArr[i4] = b3;
      b2 = b3;
    }
    return new String(bArr, "UTF-8");
  } catch (Exception e) {
    e.printStackTrace();
    return "";
  }
    }
}
