/*
 * Produces a value on demand; each implementation decides what get() returns.
 */
package com.telriren;

public interface Supplier {
   Object get();
}
