package com.megvii.liveness;

/**
 * The kind of liveness check; its ordinal is what the engine gets.
 */
public enum LivenessMode {
    SILENT, ACTION
}
