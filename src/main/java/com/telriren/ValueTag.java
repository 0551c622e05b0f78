/*
 * Annotation carrying a single int, retained at runtime so reflection can read it.
 */
package com.telriren;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ValueTag {
    int value();
}
