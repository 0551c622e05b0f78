/*
 * Codes are distinct: -1 for UNKNOWN, then 1 through 22 in declaration order. Keys are distinct
 * too, so either one identifies an entry. BootstrapModule.reportFailure stores the message under
 * the status, while init failures store a JSON form of the Throwable under TAG, and collectors and
 * probes store theirs under COLLECT_ERROR.
 */
package com.telriren;

/**
 * The SDK's statuses and report tags: key names the entry in ReportCache, code and message are
 * what an error-code listener receives.
 */
public enum SecurityStatus {
    UNKNOWN("unknown", -1, "unknown error"),
    NOT_INITED("not_inited", 1, "sdk not initialized"),
    NOT_GAMELIB("not_gamelib", 2, "sdk is not the lite build"),
    /**
     * onLoad falls back to this status when getResult() returns a non-null value that is not a
     * SecurityStatus.
     */
    FAILED("failed", 3, "key check failed"),
    PENDING("pending", 4, "sdk not started"),
    NO_URL("no_url", 5, "no url configured"),
    NULL_RESULT("null_result", 6, "key check gave no result"),
    RESULT_CACHED("result_cached", 7, "key check refused"),
    COLLECT_ERROR("collect_error", 8, "collecting device info failed"),
    SEND_ERROR("send_error", 9, "sending failed"),
    LINK_ERROR("link_error", 10, "native library not linked"),
    LOAD_ERROR("load_error", 11, "native library not loaded"),
    RETRY_ERROR("retry_error", 12, "native library not loaded on retry"),
    EXTRACT_ERROR("extract_error", 13, "native library not extracted"),
    TAG("tag", 14, "init step failed"),
    logTag("log_tag", 15, "report failed"),
    TAG_BIND_LOG("bind", 16, "bind"),
    TAG_CLEAR("clear", 17, "clear"),
    TAG_DONE("done", 18, "done"),
    TAG_SYNC("sync", 19, "sync"),
    TAG_RESET("reset", 20, "reset"),
    TAG_ERROR("error", 21, "unknown action"),
    TAG_TIMEOUT("timeout", 22, "timed out");

    public final String key;
    public final int code;
    public final String message;

    SecurityStatus(String key, int code, String message) {
        this.key = key;
        this.code = code;
        this.message = message;
    }
}
