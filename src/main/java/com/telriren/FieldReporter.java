package com.telriren;

import com.telriren.android.shell.common.HelperJNI;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public abstract class FieldReporter
{
    /**
     * baseIds is always the filter set; extraIds is added only when flags is 1.
     */
    public static final List<Integer> baseIds;
    public static final List<Integer> extraIds;
    
    static
    {
        baseIds = Arrays.asList(214, 10, 11, 12, 13, 67, 27, 69, 79, 90, 86, 91, 101, 102, 103, 206, 49, 36, 80, 50, 39, 199, 26, 92);
        extraIds = Arrays.asList(126, 213, 121, 88, 72, 73, 70, 66, 145, 33, 207, 58, 123, 57, 25, 98, 87, 107, 128, 106, 132, 108, 64, 212, 47, 74, 127, 93, 22, 24, 220, 221);
    }
    
    /**
     * Same hex and chained-XOR scheme as ServiceClient.decode, but byte 0 is masked with 0x23 and
     * the key is seed ^ 0x65. Strings encoded for one decode do not read under the other.
     */
    public static String decode(String encoded, int seed)
    {
        try
        {
            byte[] bytes = new byte[encoded.length() / 2];
            char[] chars = encoded.toCharArray();
            for (int j = 0; j < bytes.length; j++)
            {
                int i = j * 2;
                bytes[j] = ((byte)("0123456789abcdef".indexOf(chars[(i + 1)]) | "0123456789abcdef".indexOf(chars[i]) << 4));
            }
            byte key = (byte)(seed ^ 0x65);
            byte current = (byte)(bytes[0] ^ 0x23);
            bytes[0] = current;
            for (int i = 1; i < bytes.length; i++)
            {
                current = (byte)((current ^ bytes[i]) ^ key);
                bytes[i] = current;
            }
            return new String(bytes, "UTF-8");
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return "";
        }
    }
    
    // Hands every tagged, enabled, non-empty result to the native layer;
    // unless raw is set, ids in the filter set are skipped.
    public static void report(ModuleFactory2 factory, boolean raw, int flags)
        throws IllegalAccessException
    {
        // A fresh set per call, so the shared static lists are never modified.
        HashSet<Integer> filtered = new HashSet<>(baseIds);
        if (flags == 1) {
            filtered.addAll(extraIds);
        }
        // Native calls 35 and 83 bracket the values: the flag goes before them and its negation
        // after them.
        HelperJNI.invoke(35, new Object[] { Boolean.valueOf(raw) });
        // getDeclaredFields has no defined order, so values may reach the native layer in any
        // order.
        Field[] fields = ModuleFactory2.class.getDeclaredFields();
        decode("c607623b1c7233317c13375e3416642f1645040d6e3602663b3e6a09244b380d78", 59);
        decode("03861e500d0a78330a591e375e2a0c65260362213554", 39);
        for (Field field : fields)
        {
            if (field.isAnnotationPresent(ValueTag.class))
            {
                // Needed for non-public fields; without it field.get throws
                // IllegalAccessException, which propagates out of report.
                field.setAccessible(true);
                ValueTag valueTag = field.getAnnotation(ValueTag.class);
                int tagValue;
                if (valueTag != null) {
                    tagValue = valueTag.value();
                } else {
                    tagValue = -1;
                }
                // Negative tags, including the -1 used when no annotation is read, are never sent.
                if (tagValue >= 0)
                {
                    ResultHolder holder = (ResultHolder)field.get(factory);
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
                            if (raw) {
                                HelperJNI.invoke(36, new Object[] { Integer.valueOf(tagValue), payload });
                            } else if (!filtered.contains(tagValue)) {
                                HelperJNI.invoke(36, new Object[] { Integer.valueOf(tagValue), payload });
                            }
                        }
                    }
                }
            }
        }
        HelperJNI.invoke(83, new Object[] { Boolean.valueOf(!raw) });
    }
}
