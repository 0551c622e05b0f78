/*
 * Gatekeeper module that checks the SDK configuration, asks a native helper about the secret
 * token, and decides whether the stored security entry can be used. onLoad loads the stored state.
 * When the entry is missing or past its time, it either binds a service (network type -1) or
 * starts detection directly. Detection runs through DetectionRunner with a ResponseHandler, and
 * finish records the outcome in state and opens a latch. evaluate waits briefly for any running
 * detection, then checks the entry and reports failures, with a code, to the registered callbacks.
 */
package com.telriren;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.telriren.android.shell.common.HelperJNI;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class ProtectionChecker extends BootstrapModule implements Callback {
    public SecurityState securityState;
    public final AtomicInteger attemptCount = new AtomicInteger(0);
    /**
     * Detection phase, changed under lock. 1 and 2 mean running, and finish sets 8 on success and
     * 4 on failure; 0 is the initial value.
     */
    public volatile int state = 0;
    public final Object lock = new Object();
    /**
     * Shared by startAsync and evaluate. Its count is one, so once opened it stays open for every
     * later wait.
     */
    public final CountDownLatch initLatch = new CountDownLatch(1);
    public ConfigCheckTask pendingTask;
    /** Lets only one refresh task run at a time. */
    public final AtomicBoolean requestPending = new AtomicBoolean(false);
    /** Whether the last refresh found the SDK ready. */
    public final AtomicBoolean ready = new AtomicBoolean(false);
    /** The token of the last successful refresh. */
    public volatile Token token;

    // Hex-decodes the input and undoes the chained XOR with the given key.
    public static String decode(String str, int key) {
        try {
            int i = 0;
            // Each pair of hex characters forms one byte, high nibble first. Only lowercase digits
            // are recognised, and an odd trailing character is dropped.
            int length = str.length() / 2;
            byte[] data = new byte[length];
            char[] arr = str.toCharArray();
            int pos = 0;
            while (i < length) {
                int b1 = "0123456789abcdef".indexOf(arr[pos]) << 4;
                pos++;
                data[i] = (byte) ("0123456789abcdef".indexOf(arr[pos]) | b1);
                i++;
                pos++;
            }
            // Each later byte is XORed with the previous decoded byte and with key^22. For
            // example, input "7003" with key 0x16 gives keyByte 0, byte0 0x70^0x31=0x41 and byte1
            // 0x03^0x41=0x42, so the result is "AB".
            byte keyByte = (byte) ((byte) (key ^ 22));
            // Input shorter than two characters leaves data empty, so this index throws and the
            // catch returns an empty string.
            byte val = (byte) (data[0] ^ 49);
            data[0] = val;
            for (int i2 = 1; i2 < length; i2++) {
                byte temp = (byte) ((data[i2] ^ val) ^ keyByte);
                data[i2] =temp;
                val = temp;
            }
            return new String(data, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public final Object getResult() {
        return checkEnvironment();
    }

    public final String checkEnvironment() {
        // Returns a decoded message for the first missing field, checked in the order appKey,
        // appSecret, secretToken. A null return means every check passed.
        if (TextUtils.isEmpty(this.sdkConfig.appKey)) {
            return decode("414547524e5f43061d4e07115c49505903", 0x42);
        }
        if (TextUtils.isEmpty(this.sdkConfig.appSecret)) {
            return decode("52647273726e633121723b2d60756c653f", 0x7e);
        }
        if (TextUtils.isEmpty(this.sdkConfig.secretToken)) {
            return decode("503322190c3e7b6b3871672a3f262f75", 0x34);
        }
        String result = this.sdkConfig.secretToken;
        SecurityStatus status = null;
        // Serializes the native calls on this instance. A false reply maps to FAILED and no reply
        // to UNKNOWN; both produce the same message below.
        synchronized (this) {
            Object ret = HelperJNI.invoke(58, new Object[]{result});
            if (ret != null) {
                if (((Boolean) ret).booleanValue()) {
                    status = null;
                } else {
                    status = SecurityStatus.FAILED;
                }
            } else {
                status = SecurityStatus.UNKNOWN;
            }
        }
        if (status != null) {
            return decode("5044556e7b490c1b544e0103425850581f", 0x43);
        }
        return null;
    }

    public final void startAsync() {
        // The check and the set happen under lock, so concurrent callers start at most one
        // detection while state is 1 or 2.
        synchronized (this.lock) {
            if (state == 1 || state == 2) {
                return;
            }
            state = 1;
        }
        CountDownLatch latch = this.initLatch;
        // initLatch goes to the handler so that waiters in evaluate are released when the run
        // ends.
        new DetectionRunner(this.sdkConfig).start(new ResponseHandler(this, latch));
    }

    public final void startSync() {
        synchronized (this.lock) {
            // Unlike startAsync, this does not skip a detection that is already running. It always
            // starts a new run and waits on its own latch for up to five seconds.
            state = 1;
        }
        CountDownLatch latch = new CountDownLatch(1);
        new DetectionRunner(sdkConfig).start(new ResponseHandler(this, latch));
        try {
            latch.await(5L, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
        }
    }

    /** The token of the last refresh while it is still valid, else null. */
    public final String getCachedResult() {
        Token cached = this.token;
        // issuedAt plus validMillis is the expiry time. For example, a token issued at 1000 with
        // 500 ms validity is returned only while the clock reads below 1500.
        if (cached != null && System.currentTimeMillis() < cached.issuedAt + cached.validMillis) {
            return cached.value;
        }
        return null;
    }

    public final void report(String detail, int code) {
        // The event gets the current callbacks, the code and the detail, with empty strings and
        // zero in the other fields. The callbacks are cleared after the event is submitted.
        InvocationQueueRunner event = new InvocationQueueRunner(this.callbacks, "", "", "", 0, "", code, detail);
        ConstantsHolder.REPORT_CONFIG.singlePool.execute(event);
        this.callbacks.clear();
    }

    @Override
    public final boolean onLoad(Map map, int i) {
        // The parent always receives 1 instead of the flag passed in, and its result decides
        // whether the stored state is loaded.
        boolean result = super.onLoad(map, 1);
        this.securityState = new SecurityState(AppContextHolder.getContext(), this.sdkConfig);
        if (result) {
            this.securityState.load();
            // offset is compared with the current time in milliseconds, so an entry whose offset
            // has passed counts as expired and triggers a refresh.
            if (this.securityState.entry == null || TextUtils.isEmpty(this.securityState.entry.name)
                    || this.securityState.entry.offset <= System.currentTimeMillis()) {
                Context context = AppContextHolder.getContext();
                switch (NetworkTypeHelper.getNetworkType(context)) {
                    // Type -1 stores a decoded key and binds a service with this module as the
                    // callback, and onResult then starts detection. Any other type starts
                    // detection at once.
                    case -1:
                        this.securityState.key = decode("7f640a0b4e54465d585c0e064944454e4352584344", 0x53);
                        ServiceBinder.bind(context, this);
                        break;
                    default:
                        startAsync();
                        break;
                }
            } else {
                Log.i(decode("652c2729372b2b", 0x2a), decode("657f0b3c786024266868723b3c69796f69796f", 0x79));
            }
        }
        // busy is cleared and true is returned even when the parent load failed.
        this.busy.set(false);
        return true;
    }

    public final void finish(boolean success, CountDownLatch latch) {
        synchronized (this.lock) {
            if (success) {
                // Set under lock so that evaluate's locked re-check sees a final state once the
                // latch opens.
                this.state = 8;
            } else {
                this.state = 4;
            }
            latch.countDown();
        }
    }

    @Override
    public final void onResult() {
        startAsync();
    }

    /**
     * retryOnExpiry allows one synchronous re-run on expiry. The retry passes false, so recursion stops after
     * one level.
     */
    public final boolean evaluate(boolean retryOnExpiry) {
        // Unlocked pre-check skips the lock when no detection is running. It is re-checked under
        // the lock, and the wait happens outside it, so finish can take the lock meanwhile.
        if (state == 1 || state == 2) {
            boolean running;
            synchronized (lock) {
                running = state == 1 || state == 2;
            }
            if (running) {
                try {
                    initLatch.await(5000, TimeUnit.MILLISECONDS);
                } catch (InterruptedException ignored) {
                }
            }
        }
        // A missing entry or name, or an expired entry, reports code 1000 with the key filled in.
        // A nonzero index reports 1005.
        if (securityState.entry == null || TextUtils.isEmpty(securityState.entry.name)) {
            String detail = String.format(decode("706e4c4a5a4c1f095b4c515110422964514841150f5d5b4d4d47565144410e471a", 0x5a), securityState.key == null ? "" : securityState.key);
            report(detail, 1000);
            return false;
        } else if (securityState.entry.index != 0) {
            report(decode("704e6c6a7a6c3f297b6c71713062184a7f6b6c63662f206968687136", 0x7a), 1005);
            return false;
        } else if (securityState.entry.offset <= System.currentTimeMillis()) {
            if (!retryOnExpiry) {
                String detail2 = String.format(decode("701a383e2e386b7d2f38252564365d053021232f397c7b292f393933222530357a336e", 0x2e), securityState.key == null ? "" : securityState.key);
                report(detail2, 1000);
                return false;
            }
            // Runs one blocking detection of up to five seconds, then evaluates again without a
            // retry.
            startSync();
            return evaluate(false);
        } else {
            return true;
        }
    }

    @Override
    public final boolean isReady() {
        // Always false, whatever the state or token.
        return false;
    }
}
