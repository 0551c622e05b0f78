/*
 * Checks a plugin response, records the outcome on a ProtectionChecker and releases a waiting
 * thread through a CountDownLatch. handle compares the plugin's name with an expected value, then
 * reads its config as a JSONObject holding a nested object with a string, an interval and a level.
 * Each failed check writes a message into the checker's securityState.key, calls finish(false,
 * latch) and returns. On success it builds an EntryInfo that expires interval milliseconds from
 * now, stores it under the SecurityState lock and in preferences, saves an optional nested config,
 * clears key and calls finish(true, latch).
 */
package com.telriren;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

public final class ResponseHandler {
    
    // 记录安全状态实例与线程同步计数器对象
    public final ProtectionChecker state;
    public final CountDownLatch latch;
    
    public ResponseHandler(
            final ProtectionChecker state,
            final CountDownLatch latch
    ) {
        this.state = state;
        this.latch = latch;
    }

    // 将十六进制字符串解码后按异或链还原为文本
    public static String decrypt(final String text, final int key) {
        try {
            // Length is halved, so an odd trailing digit is dropped; a character outside lowercase
            // hex gives indexOf -1, which alters that byte instead of throwing.
            byte[] bts = new byte[text.length() / 2];
            char[] chars = text.toCharArray();
            for (int i = 0, j = 0, l = bts.length; j < l; i++, j++) {
                int h = "0123456789abcdef".indexOf(chars[i]) << 4;
                i++;
                h |= "0123456789abcdef".indexOf(chars[i]);
                bts[j] = (byte) h;
            }
            long seed = key ^ 0x16;
            long nextIn;
            long temp;
            // Empty text leaves bts empty, so this index throws and the method prints the trace
            // and returns an empty string.
            temp = bts[0];
            temp ^= 0x34;
            bts[0] = (byte) temp;
            for (int i = 1, l = bts.length; i < l; i++) {
                nextIn = bts[i];
                // temp carries over between iterations, so each output byte depends on every
                // earlier input byte, not only the current one.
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
    
    public final void handle(final PluginDescriptor plugin) {
        // 检查响应状态码是否与预期一致
        if (!decrypt("044040", 86).equals(plugin.name)) {
            this.state.securityState.key = String.format(
                    decrypt("756b43133f6d5a4747061756515b1f1340095f0c0719524c5a485c581f1340095f0c", 76),
                    plugin.name,
                    plugin.version
            );
            this.state.finish(false, this.latch);
            return;
        }
        
        // 提取响应正文，若响应内数据为空则作失败处理
        final JSONObject data = (JSONObject) plugin.config;
        if (data == null) {
            this.state.securityState.key = decrypt("662f0e1e01004c713d18111a1e155a", 14);
            this.state.finish(false, this.latch);
            return;
        }
        
        // 读取数据子对象并解析其中的属性
        final JSONObject info = data.optJSONObject(decrypt("550d", 25));
        if (info == null) {
            this.state.securityState.key = decrypt("665071617e7f330e42676e65616a25", 113);
            this.state.finish(false, this.latch);
            return;
        }
        
        final String responseValue = info.optString(decrypt("5768", 121));
        // optLong and optInt return 0 for a missing field, so a missing interval makes the entry
        // expire at the current time.
        final long interval = info.optLong(decrypt("5d", 39));
        final int level = info.optInt(decrypt("57", 25));
        
        // 检查下发的字符串是否为空
        if (TextUtils.isEmpty(responseValue)) {
            this.state.securityState.key = decrypt("6628091906074b763a1f161d19125d", 9);
            this.state.finish(false, this.latch);
            return;
        }
        
        final SecurityState security = this.state.securityState;
        // Example: an interval of 60000 read at time T gives an expiry of T + 60000 ms, one minute
        // later.
        final long expire = System.currentTimeMillis() + interval;
        final EntryInfo response = new EntryInfo(
                responseValue,
                expire,
                level
        );
        // 加锁后保存响应并写入本地存储
        synchronized (security) {
            security.entry = response;
            final Context context = security.context;
            final SdkConfig config = security.config;
            // The key joins a fixed prefix with a hash of appId and channel separated by a fixed
            // string, so each app and channel pair gets its own stored slot.
            final String folderKey = SecurityState.decode("764e17004816125c10", 126) + DigestUtil.hash(config.appId + SecurityState.decode("2f", 37) + config.channel);
            PrefsWriter.putString(
                    context,
                    folderKey,
                    response.toString()
            );
            SecurityState.decode("710500045254060016161c0d0a1f1a5b0a0a1241", 55);
        }
        
        // 若存在该子对象则保存
        final JSONObject config = data.optJSONObject(decrypt("57", 26));
        // The nested config is optional; its absence does not fail the response.
        if (config != null) {
            RemoteConfigStore.saveConfig(AppContextHolder.getContext(), this.state.sdkConfig, config);
        }
        
        // Cleared before finish(true) so a message left by an earlier failure is not reported
        // alongside this success.
        this.state.securityState.key = null;
        this.state.finish(true, this.latch);
        Log.i(ProtectionChecker.decode("652c2729372b2b", 42), ProtectionChecker.decode("657f0b3c786024266868723b3c69796f69796f", 121));
    }
}
