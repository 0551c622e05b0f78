package com.telriren;

/**
 * Declares no members, so it serves only as a shared type.
 */
public abstract class AbstractCache {
}
