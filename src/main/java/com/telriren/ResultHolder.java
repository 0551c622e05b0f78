/*
 * Serializable mutable holder for a value and a done flag, starting as null and false.
 */
package com.telriren;

import java.io.Serializable;

public final class ResultHolder implements Serializable {
    public Object value;
    public boolean done;

    public ResultHolder() {
        value = null;
        done = false;
    }
}
