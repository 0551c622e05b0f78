package com.telriren;

import com.telriren.android.shell.common.HelperJNI;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public abstract class FieldReporter
{
    /**
     * baseIds is always the filter set; extraIds is added only when paramInt is 1.
     */
    public static final List baseIds;
    public static final List extraIds;
    
    static
    {
        baseIds = Arrays.asList(new Integer[] { Integer.valueOf(214), Integer.valueOf(10), Integer.valueOf(11), Integer.valueOf(12), Integer.valueOf(13), Integer.valueOf(67), Integer.valueOf(27), Integer.valueOf(69), Integer.valueOf(79), Integer.valueOf(90), Integer.valueOf(86), Integer.valueOf(91), Integer.valueOf(101), Integer.valueOf(102), Integer.valueOf(103), Integer.valueOf(206), Integer.valueOf(49), Integer.valueOf(36), Integer.valueOf(80), Integer.valueOf(50), Integer.valueOf(39), Integer.valueOf(199), Integer.valueOf(26), Integer.valueOf(92) });
        extraIds = Arrays.asList(new Integer[] { Integer.valueOf(126), Integer.valueOf(213), Integer.valueOf(121), Integer.valueOf(88), Integer.valueOf(72), Integer.valueOf(73), Integer.valueOf(70), Integer.valueOf(66), Integer.valueOf(145), Integer.valueOf(33), Integer.valueOf(207), Integer.valueOf(58), Integer.valueOf(123), Integer.valueOf(57), Integer.valueOf(25), Integer.valueOf(98), Integer.valueOf(87), Integer.valueOf(107), Integer.valueOf(128), Integer.valueOf(106), Integer.valueOf(132), Integer.valueOf(108), Integer.valueOf(64), Integer.valueOf(212), Integer.valueOf(47), Integer.valueOf(74), Integer.valueOf(127), Integer.valueOf(93), Integer.valueOf(22), Integer.valueOf(24), Integer.valueOf(220), Integer.valueOf(221) });
    }
    
    /**
     * Same hex and chained-XOR scheme as ServiceClient.decode, but byte 0 is masked with 0x23 and
     * the key is paramInt ^ 0x65. Strings encoded for one decode do not read under the other.
     */
    public static String decode(String paramString, int paramInt)
    {
        try
        {
            byte[] paramByte = new byte[paramString.length() / 2];
            char[] paramChar = paramString.toCharArray();
            for (int j = 0; j < paramByte.length; j++)
            {
                int i = j * 2;
                paramByte[j] = ((byte)("0123456789abcdef".indexOf(paramChar[(i + 1)]) | "0123456789abcdef".indexOf(paramChar[i]) << 4));
            }
            byte key = (byte)(paramInt ^ 0x65);
            byte current = (byte)(paramByte[0] ^ 0x23);
            paramByte[0] = current;
            for (int i = 1; i < paramByte.length; i++)
            {
                current = (byte)((current ^ paramByte[i]) ^ key);
                paramByte[i] = current;
            }
            return new String(paramByte, "UTF-8");
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
            return "";
        }
    }
    
    // Hands every tagged, enabled, non-empty result to the native layer;
    // unless paramBoolean is set, ids in the filter set are skipped.
    public static void report(ModuleFactory2 paramModuleFactory2, boolean paramBoolean, int paramInt)
        throws IllegalAccessException
    {
        // A fresh set per call, so the shared static lists are never modified.
        HashSet localHashSet = new HashSet<>(baseIds);
        if (paramInt == 1) {
            localHashSet.addAll(extraIds);
        }
        // Native calls 35 and 83 bracket the values: the flag goes before them and its negation
        // after them.
        HelperJNI.invoke(35, new Object[] { Boolean.valueOf(paramBoolean) });
        // getDeclaredFields has no defined order, so values may reach the native layer in any
        // order.
        Field[] arrayOfField = ModuleFactory2.class.getDeclaredFields();
        decode("c607623b1c7233317c13375e3416642f1645040d6e3602663b3e6a09244b380d78", 59);
        int length = arrayOfField.length;
        decode("03861e500d0a78330a591e375e2a0c65260362213554", 39);
        for (Field field : arrayOfField)
        {
            if (field.isAnnotationPresent(ValueTag.class))
            {
                // Needed for non-public fields; without it field.get throws
                // IllegalAccessException, which propagates out of report.
                field.setAccessible(true);
                ValueTag localValueTag = field.getAnnotation(ValueTag.class);
                int tagValue;
                if (localValueTag != null) {
                    tagValue = localValueTag.value();
                } else {
                    tagValue = -1;
                }
                // Negative tags, including the -1 used when no annotation is read, are never sent.
                if (tagValue >= 0)
                {
                    ResultHolder holder = (ResultHolder)field.get(paramModuleFactory2);
                    if (holder != null)
                    {
                        boolean enabled = holder.done;
                        Object payload = holder.value;
                        // Null, empty strings and two decoded placeholder values count as absent,
                        // and disabled holders are skipped.
                        if (payload != null && !"".equals(payload)
                                && !decode("7836", 85).equals(payload)
                                && !decode("5854", 55).equals(payload) && enabled)
                        {
                            if (paramBoolean) {
                                HelperJNI.invoke(36, new Object[] { Integer.valueOf(tagValue), payload });
                            } else if (!localHashSet.contains(tagValue)) {
                                HelperJNI.invoke(36, new Object[] { Integer.valueOf(tagValue), payload });
                            }
                        }
                    }
                }
            }
        }
        HelperJNI.invoke(83, new Object[] { Boolean.valueOf(!paramBoolean) });
    }
}
