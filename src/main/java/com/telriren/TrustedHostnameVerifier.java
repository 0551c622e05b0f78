package com.telriren;

import android.text.TextUtils;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class TrustedHostnameVerifier implements HostnameVerifier {

    @Override
    public final boolean verify(String host, SSLSession session) {
        // Rejects null or empty hosts before any suffix test.
        if (TextUtils.isEmpty(host)) {
            return false;
        } else if (!host.endsWith(decode("7876372d252f3d376c6c273d", 115)) && !host.endsWith(decode("781c424a4e4319135842", 12)) &&
                !host.endsWith(decode("784e0f151d17050f545919", 75))) {
            return false;
        } else {
            // The host must end with one of three suffixes, and then either the peer host or the
            // host must pass a second suffix test.
            String peerHost = session.getPeerHost();
            boolean allowed = peerHost.endsWith(decode("783f7e646c66747e25256e74", 58)) || peerHost.endsWith(decode("78702e26222f757f342e", 96)) || host.endsWith(decode("781c5d474f45575d060b4b", 25));
            // The platform's default verifier must also accept the host, so the suffix tests can
            // only narrow what it allows.
            return allowed && HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
        }
    }

    // Decodes a hex string whose bytes are XOR-chained with a key-derived mask.
    public static String decode(String encrypted, int key) {
        try {
            byte[] arrb = new byte[encrypted.length() / 2];
            char[] toCharArray = encrypted.toCharArray();
            for (int i = 0; i < arrb.length; i++) {
                arrb[i] = (byte) (("0123456789abcdef".indexOf(toCharArray[i * 2]) << 4) | "0123456789abcdef".indexOf(toCharArray[(i * 2) + 1]));
            }
            // With no bytes, this index throws and the catch returns an empty string.
            int orDecrypt = (byte) 86 ^ arrb[0];
            arrb[0] = (byte) orDecrypt;
            for (int j = 1; j < arrb.length; j++) {
                orDecrypt = (byte) ((key ^ 0x5f) ^ arrb[j]) ^ orDecrypt;
                arrb[j] = (byte) orDecrypt;
            }
            return new String(arrb, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

}
