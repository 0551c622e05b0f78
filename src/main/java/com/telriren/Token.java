package com.telriren;

/**
 * A token value with the time it was issued and how long it stays valid.
 */
public final class Token {
    /** 72 hours, the validity when none is given. */
    public static final long DEFAULT_VALIDITY = 259200000L;

    public final String value;
    public final long issuedAt;
    public final long validMillis;
    public final boolean encrypted;

    public Token(String value, long issuedAt, long validMillis, int encrypted) {
        this.value = value;
        this.issuedAt = issuedAt;
        this.validMillis = validMillis;
        this.encrypted = encrypted != 0;
    }

    public Token(String value, long issuedAt, long validMillis) {
        this(value, issuedAt, validMillis, 0);
    }

    public Token(String value, long issuedAt) {
        this(value, issuedAt, DEFAULT_VALIDITY, 0);
    }

    public Token(Token token) {
        this(token.value, token.issuedAt, token.validMillis, token.encrypted ? 1 : 0);
    }
}
