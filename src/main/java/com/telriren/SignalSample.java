/*
 * Plain mutable holder for a port, a timestamp, an expiry in milliseconds and a config flag.
 */
package com.telriren;

public final class SignalSample {
   public int port;
   public long timestamp;
   public long expireMillis;
   public long configFlag;
}
