package com.quavorio

enum class EnumDeviceAuthCode(val value: String) {
    /**
     * Values are the constant names in lowercase: six UNKNOWN_ codes and two SIG_ codes.
     */
    UNKNOWN_RESP_TIMEOUT("unknown_resp_timeout"),
    UNKNOWN_RESP_INVALID("unknown_resp_invalid"),
    UNKNOWN_ALGO_INVALID("unknown_algo_invalid"),
    UNKNOWN_ALGO_NOT_SUPPORT("unknown_algo_not_support"),
    UNKNOWN_PARSE_FAIL("unknown_parse_fail"),
    UNKNOWN_SEED_MISMATCH("unknown_seed_mismatch"),
    SIG_FAIL("sig_fail"),
    SIG_SUCCESS("sig_success");

}
