package com.telriren;

/**
 * What the server last told the SDK to do with its key: nothing yet, or one of its actions.
 */
public enum TokenCallback {
    DEFAULT, NONE, TAG_BIND, FLAG, KEY_NAME, KEY_VALUE
}
