/*
 * Narrows Supplier to a type that redeclares get() returning Object.
 */
package com.telriren;

public interface ValueProvider extends Supplier {
    Object get();
}
