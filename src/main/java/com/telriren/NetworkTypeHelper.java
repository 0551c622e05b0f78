/*
 * Classifies the active network as an int: 1 Wi-Fi, 2 cellular, 3 Ethernet, 4 VPN. It gives -1
 * when there is no active network or no capabilities for it. It gives 0 for a null context,
 * missing permission, absent ConnectivityManager, any Throwable or an unmatched kind. From Android
 * Q it reads NetworkCapabilities transports, before that NetworkInfo types, and both paths give
 * the same codes. Permission and service names come from decodeString, a chained-XOR scheme like
 * AesCipher's but with other constants.
 */
package com.telriren;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

public abstract class NetworkTypeHelper {

    // Decodes a hex string whose bytes are chained with XOR against the given mask.
    public static String decodeString(String str, int mask) {
        try {
            // Only lowercase hex digits map correctly; an empty input fails at secondbuf[0] and
            // returns "".
            int len = str.length() / 2;
            char[] array = str.toCharArray();
            byte[] outbuf = new byte[len];
            for (int i = 0; i < len; i++) {
                int index = i * 2;
                outbuf[i] = (byte) (("0123456789abcdef".indexOf(array[index]) << 4) | "0123456789abcdef".indexOf(array[index + 1]));
            }
            int one_index = 0;
            int second_index = 1;
            byte[] secondbuf = new byte[len];
            // Later bytes use mask ^ 24 plus the previous decoded byte, e.g. mask 124 gives 100;
            // the first byte uses the fixed 87.
            byte decode_mask_byte = (byte) (mask ^ 24);
            byte bytes = (byte) 87;

            secondbuf[0] = (byte)(outbuf[0] ^ bytes);
            byte b = secondbuf[0];
            while(true){
                one_index = second_index;
                second_index++;
                if(one_index >= len){
                    break;
                }
                secondbuf[one_index] = (byte)(outbuf[one_index] ^ b ^ decode_mask_byte);
                b = secondbuf[one_index];
            }
            return new String(secondbuf, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static int getNetworkType(Context context) {
        if (context == null) {
            return 0;
        }
        // The check comes before getSystemService, so without the permission no connectivity call
        // is made and the result is 0, not -1.
        if (!CompatUtils.hasPermission(context, decodeString("366b6e727962692e3a71737b607e647e6265240b666462726468756f75677c797d706863717175",124))) {
            return 0;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(decodeString("34010c0d060b1a1012121000",21));
        if (connectivityManager != null) {
            try {
                // Q is API 29; older releases take the NetworkInfo branch.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Network activeNetwork = connectivityManager.getActiveNetwork();
                    if (activeNetwork == null) {
                        return -1;
                    }
                    NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
                    if (networkCapabilities == null) {
                        decodeString("301c0f29321f1e151809030101031334390b0b1f18451f176a13170b040f1f051502121f1e1518090f1f",6);
                        return -1;
                    }
                    // Transport constants: 0 is cellular, 1 Wi-Fi, 3 Ethernet, 4 VPN. Checks run
                    // in this order, so a network reporting both cellular and VPN gives 2.
                    if (networkCapabilities.hasTransport(0)) {
                        decodeString("303c2f09123f3e353829232121233314192b2b3f38653f374a382d31233d212338352238373e2727332d",38);
                        return 2;
                    }
                    if (networkCapabilities.hasTransport(1)) {
                        decodeString("304053756e43424944555f5d5d5f4f68655757434419434b3644514d5f415d5f44494a5c4d4d",90);
                        return 1;
                    }
                    if (networkCapabilities.hasTransport(3)) {
                        decodeString("304655736845444f4253595b5b59496e63515145421f454d3042574b59475b59424f5e55584953584f55",92);
                        return 3;
                    }
                    if (networkCapabilities.hasTransport(4)) {
                        decodeString("306172544f62636865747e7c7c7e6e49447676626538626a1765706c7e607c7e65686a657d",123);
                        return 4;
                    }
                } else {
                    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                    if (activeNetworkInfo == null) {
                        return -1;
                    }
                    // Types: 1 is TYPE_WIFI, 0 TYPE_MOBILE, 9 TYPE_ETHERNET, 17 TYPE_VPN, mapped
                    // to the same codes as the transport branch.
                    if (activeNetworkInfo.getType() == 1) {
                        decodeString("306172544f62636865747e7c7c7e6e49447676626538626a176e6a76796b7d6c6c",123);
                        return 1;
                    }
                    if (activeNetworkInfo.getType() == 0) {
                        decodeString("301003253e13121914050f0d0d0f1f38350707131449131b661f1b070800101f19171b",10);
                        return 2;
                    }
                    if (activeNetworkInfo.getType() == 9) {
                        decodeString("305c4f69725f5e555849434141435374794b4b5f58055f572a53574b44444f42534942554f",70);
                        return 3;
                    }
                    if (activeNetworkInfo.getType() == 17) {
                        decodeString("302231170c21202b26373d3f3f3d2d0a07353521267b2129542d29353a29263e",56);
                        return 4;
                    }
                }
            } catch (Throwable t) {
                // Any Throwable, such as a SecurityException from the service, collapses to 0.
                return 0;
            }
        }
        // Reached for a null service or an unmatched kind, e.g. a Bluetooth-only transport (2) on
        // Q and later.
        return 0;
    }
}
