/*
 * Names the two tracking choices; the enum carries no data beyond its constants.
 */
package com.megvii.liveness;

public enum TrackingMode {
    Detector, Tracker
}
