package com.telriren;

/**
 * The collected device values, one ResultHolder a field, each tagged with the id that the
 * report gives it.
 */
public final class ModuleFactory2 {
}
