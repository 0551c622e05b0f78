package com.telriren;

import java.lang.reflect.InvocationHandler;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Sends the same eight-argument record to each queued InvocationHandler in turn, draining its own
 * copy of the queue.
 */
public final class InvocationQueueRunner
        implements Runnable {
    public final int firstNumber;
    public final String first;
    public final String second;
    public final String third;
    public final String fourth;

    public final int secondNumber;

    public final ConcurrentLinkedQueue handlers = new ConcurrentLinkedQueue();

    public final String fifth;

    public InvocationQueueRunner(ConcurrentLinkedQueue queue, String first, String second, String third, int firstNumber, String fourth, int secondNumber, String fifth) {
        // The queue is copied, so the caller's queue is left intact and handlers added to it later
        // are never called.
        this.handlers.addAll(queue);
        this.first = first;
        this.second = second;
        this.third = third;
        this.firstNumber = firstNumber;
        this.secondNumber = secondNumber;
        this.fifth = fifth;
        this.fourth = fourth;
    }

    /**
     * Uses the same decoding as EventReceiver.decode, with key 9 and first-byte mask 0x5d. Sixteen
     * hex characters give 8 bytes. Returns "" on failure.
     */
    public static String decodeKey() {
        try {
            // hex-decode, then undo the chained XOR
            char[] chars = "3208353e1f0f1011".toCharArray();
            byte[] bytes = new byte[8];
            for (int index = 0; index < 8; index++) {
                int offset = index * 2;
                int high = "0123456789abcdef".indexOf(chars[offset]) << 4;
                bytes[index] = (byte) ("0123456789abcdef".indexOf(chars[offset + 1]) | high);
            }
            byte key = (byte) 9;
            byte previous = (byte) (bytes[0] ^ 0x5d);
            bytes[0] = previous;
            for (int index = 1; index < 8; index++) {
                previous = (byte) (previous ^ bytes[index] ^ key);
                bytes[index] = previous;
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public final void run() {
        // poll removes each handler, so a second run finds nothing to call. Handlers get null for
        // proxy and method, and only the argument array carries data.
        InvocationHandler invocationHandler = (InvocationHandler) this.handlers.poll();
        while (invocationHandler != null) {
            try {
                // The decoded key comes first, then the fields in constructor-parameter order. A
                // throwing handler is skipped and the rest still run.
                invocationHandler.invoke(null, null, new Object[]{decodeKey(), this.first, this.second, this.third, Integer.valueOf(this.firstNumber), this.fourth, Integer.valueOf(this.secondNumber), this.fifth});
            } catch (Throwable ignored) {
            }
            invocationHandler = (InvocationHandler) this.handlers.poll();
        }
    }
}
