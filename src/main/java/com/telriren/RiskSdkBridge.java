/*
 * Holds shared static state for a risk SDK integration and calls a method on a given object by
 * reflection. dispatch picks one of four argument pairs by comparing context with three decoded
 * values, falling back to the last pair when none match. It then loads a decoded class name and
 * invokes a decoded method taking two strings and an int, passing 1 as the int. Any failure while
 * loading or invoking is swallowed. decrypt here uses its own seed and first-byte constants, so
 * its inputs do not decode correctly with the other classes' decrypt methods.
 */
package com.telriren;

import com.telriren.mobrisk.TDRiskOption;

public abstract class RiskSdkBridge {
    
    /**
     * These statics have no locking; only captchaInProgress is volatile, so writes to the others
     * from one thread may not be seen on another without outside synchronization.
     */
    public static boolean initialized = false;
    /** Set while a captcha is shown; cleared once it succeeds or fails. */
    public static volatile boolean captchaInProgress;
    
    public static long lastUpdate;
    
    // 存储当前的风险检测配置选项对象
    public static TDRiskOption riskOption;

    // 将十六进制字符串解码后按异或链还原为文本
    public static String decrypt(final int key, final String text) {
        try {
            byte[] bts = new byte[text.length() / 2];
            char[] chars = text.toCharArray();
            for (int i = 0, j = 0, l = bts.length; j < l; i++, j++) {
                int h = "0123456789abcdef".indexOf(chars[i]) << 4;
                i++;
                h |= "0123456789abcdef".indexOf(chars[i]);
                bts[j] = (byte) h;
            }
            // Unlike ResponseHandler.decrypt, the key is the first parameter and the seed and
            // first-byte constants differ.
            long seed = key ^ 0x01;
            long nextIn;
            long temp;
            temp = bts[0];
            temp ^= 0x33;
            bts[0] = (byte) temp;
            for (int i = 1, l = bts.length; i < l; i++) {
                nextIn = bts[i];
                temp ^= nextIn;
                temp ^= seed;
                bts[i] = (byte) temp;
            }
            String result = new String(bts, "UTF-8");
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 根据传入的字符串选择一组参数，并通过反射调用目标方法
     */
    public static void dispatch(
            final Object instance,
            final String context
    ) {
        String secondArgument;
        String firstArgument;

        // context must not be null: these comparisons run outside the try block, so null throws
        // NullPointerException to the caller.
        if (context.equals(decrypt(74, "605f"))) {
            secondArgument = decrypt(20, "400101160d141203434f0e141c16040e55551e04");
            firstArgument = decrypt(59, "403d2f2f27307760213b33392b217a7a312b61662e7276382b3e2d3133");
        } else if (context.equals(decrypt(46, "6629"))) {
            secondArgument = decrypt(37, "453336273c252332727e3f252d27353f64642f35");
            firstArgument = decrypt(115, "407567676f783f2869737b716369323279632928742e3e70637665797b");
        } else if (context.equals(decrypt(64, "755552"))) {
            secondArgument = decrypt(22, "5503041705140f161001414d0c161e14060c57571c06");
            firstArgument = decrypt(102, "406072727a6d2a3d7c666e64767c27276c763c2e7374292b657663706c6e");
        } else {
            secondArgument = decrypt(10, "4008130a0c1d5d51100a02081a104b4b001a");
            firstArgument = decrypt(95, "40594b4b43541304455f575d4f451e1e554f05125c4f5a495557");
        }
        
        try {
            final String className = decrypt(56, "50353b7a633f3e3f3e29383f3323233f3879743b283d2e3230343c327543293f123e331e1b283d2e3230");
            final String methodName = decrypt(119, "406067475d6e");
            
            // If the class is absent at runtime, Class.forName throws and the catch below turns
            // the whole call into a silent no-op.
            final Class<?> clazz = Class.forName(className);
            final Class<?>[] paramTypes = {String.class, String.class, int.class};
            // firstArgument is passed first even though each branch decodes it second.
            final Object[] paramValues = {firstArgument, secondArgument, 1};
            
            ReflectUtil.invoke(
                    clazz,
                    instance,
                    methodName,
                    paramTypes,
                    paramValues
            );
        } catch (final Throwable e) {
            // 反射调用失败时忽略异常
        }
    }
}
