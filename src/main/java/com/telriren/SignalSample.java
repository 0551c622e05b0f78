package com.telriren;

/**
 * Plain mutable holder with no synchronization; every field starts at zero.
 */
public final class SignalSample {
   public int rssi;
   public long timestamp;
   public long firstSeen;
   public long lastSeen;
}
