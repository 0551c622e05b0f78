/*
 * Sends a request body to a URL and wraps the outcome in an ErrorInfo. post appends the non-null
 * query parameters to the URL and opens an HTTP or HTTPS connection, which is direct unless the
 * config enables proxy use. It applies the caller's headers plus one fixed header, writes the body
 * and reads the response as text. A non-200 status returns early with the status message and code;
 * on 200 the response headers go to ConfigParser before the body is read. decodeString turns the
 * hex literals used throughout into runtime strings.
 */
package com.telriren;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

public abstract class HttpPoster {

    /**
     * Holds a single entry, computed once when the class loads.
     */
    public static final String[] SCRAMBLED;

    /**
     * One shared instance, attached to every HTTPS connection whose caller passes sslMode 2.
     */
    public static final TrustedHostnameVerifier HOSTNAME_VERIFIER;

    static {
        decodeString("076562583a6262", 34);
        decodeString("3b3b272324", 120);
        SCRAMBLED = new String[] {decodeString("071f1822401818", 88)};
        HOSTNAME_VERIFIER = new TrustedHostnameVerifier();
    }

    // Hex-decodes the input and undoes a chained XOR keyed by the given value.
    public static String decodeString(String encoded, int key) {
        try {
            // Two hex digits make one byte, and a trailing odd digit is dropped. Empty input makes
            // bytes[0] throw, which the catch turns into "".
            int length = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] bytes = new byte[length];
            for (int j = 0; j < length; j++) {
                int k = 2 * j;
                int high = "0123456789abcdef".indexOf(chars[k]) << 4;
                bytes[j] = (byte) ("0123456789abcdef".indexOf(chars[k + 1]) | high);
            }
            byte mask = (byte) (key ^ 0x5f);
            // Each output byte is the previous output XOR the input byte XOR mask, so decoding
            // must run left to right. The first byte has no predecessor and is seeded with a fixed
            // constant instead. For example, with mask 0x01, previous output 0x41 and input 0x03,
            // the result is 0x41^0x03^0x01 = 0x43.
            byte current = (byte) (bytes[0] ^ 0x53);
            bytes[0] = current;
            for (int j = 1; j < length; j++) {
                current = (byte) (current ^ bytes[j] ^ mask);
                bytes[j] = current;
            }
            // Index errors and charset errors both fall into the catch below and yield "".
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * params and body must be non-null because both are dereferenced, and only sslMode 2 changes
     * behaviour. Header and query maps must hold String keys and values, or the casts throw.
     */
    public static ErrorInfo post(SdkConfig params, String urlString, String method, Map headers, Map queryParams, byte[] body, int sslMode, String headerValue)
            throws IOException {
        if (queryParams != null && !queryParams.isEmpty()) {
            StringBuilder queryBuilder = new StringBuilder();
            for (Map.Entry entry : (Set<Map.Entry>) queryParams.entrySet()) {
                // Entries with a null value are skipped entirely, so their keys never reach the
                // URL.
                if (entry.getValue() == null) {
                    continue;
                }
                queryBuilder.append((String) entry.getKey());
                queryBuilder.append(decodeString("6e", 42));
                // Only values are URL-encoded; keys are appended exactly as given.
                queryBuilder.append(URLEncoder.encode((String) entry.getValue(),
                        decodeString("0650433a44", 14)));
                queryBuilder.append(decodeString("75", 105));
            }
            // drop the trailing separator
            if (queryBuilder.length() > 0) {
                // Every kept entry ends with a separator, so only the last one is removed.
                queryBuilder.deleteCharAt(queryBuilder.length() - 1);
            }
            urlString = TextBuilder.fromString(urlString)
                    .append(decodeString("6c", 93)).append((Object) queryBuilder)
                    .toString();
        }
        URL url = new URL(urlString);
        HttpURLConnection connection;
        if (decodeString("3b0d111512", 78).equals(url.getProtocol())) {
            HttpsURLConnection httpsConnection;
            // With proxyEnabled the system's default proxy selection applies; otherwise
            // Proxy.NO_PROXY forces a direct connection. The plain HTTP branch follows the same
            // rule.
            if (params.proxyEnabled) {
                httpsConnection = (HttpsURLConnection) url.openConnection();
                connection = httpsConnection;
            } else {
                httpsConnection = (HttpsURLConnection) url.openConnection(Proxy.NO_PROXY);
                connection = httpsConnection;
            }
            if (sslMode == 2) {
                httpsConnection.setHostnameVerifier(HOSTNAME_VERIFIER);
            }
            if (params.usePinnedSsl) {
                httpsConnection.setSSLSocketFactory(new PinnedSslSocketFactory());
            }
        } else if (params.proxyEnabled) {
            connection = (HttpURLConnection) url.openConnection();
        } else {
            connection = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
        }
        // Caller headers are set first, so a caller header with the same name as the fixed one is
        // replaced by it.
        if (connection != null && headers != null && !headers.isEmpty()) {
            for (Map.Entry entry : (Set<Map.Entry>) headers.entrySet()) {
                connection.setRequestProperty((String) entry.getKey(), (String) entry.getValue());
            }
        }
        connection.setRequestProperty(decodeString("1078554e455f4e0d2d795d41", 11), headerValue);
        // The same millisecond value bounds both connecting and each read.
        connection.setConnectTimeout(params.timeoutMs);
        connection.setReadTimeout(params.timeoutMs);
        // Output must be enabled before getOutputStream, which also opens the connection.
        connection.setDoOutput(true);
        connection.setRequestMethod(method);
        OutputStream outputStream = connection.getOutputStream();
        outputStream.write(body);
        outputStream.flush();
        int responseCode = connection.getResponseCode();
        // Only exactly 200 counts as success; any other status returns the status message, the
        // code and a fixed text followed by the code.
        if (responseCode != 200) {
            return new ErrorInfo(connection.getResponseMessage(), responseCode,
                    decodeString("107954555e53420113525d505c541d59074243564a5448431016595e5410", 10) + responseCode);
        }
        try {
            // A failure while parsing headers is ignored, so it never stops the body from being
            // read.
            ConfigParser.parse(connection.getHeaderFields());
        } catch (Exception e) {
        }
        InputStream inputStream = connection.getInputStream();
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream,
                decodeString("06190a730d", 71)));
        StringBuilder responseBuilder = new StringBuilder();
        while (true) {
            String line = reader.readLine();
            if (line == null) {
                break;
            }
            // readLine strips line terminators, so a multi-line body is joined with no newlines.
            responseBuilder.append(line);
        }
        inputStream.close();
        outputStream.close();
        return new ErrorInfo(decodeString("20514157514157", 8), responseCode, responseBuilder.toString());
    }
}
