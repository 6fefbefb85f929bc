package com.quavorio

enum class EnumOOBEActionItem(val value: String) {
    /** if user wants to connect to device later */
    LATER("later"),
    CONNECT("connect"),
    EXIT("exit"),
    RETRY("retry"),
    AUTH("auth"),
    CONTINUE("continue"),
    /**
     * Multi-word values use a space, not an underscore, and TRY_AGAIN is separate from RETRY.
     */
    TRY_AGAIN("try again"),
    /** if user wants to connect to support page/Customer Service */
    GET_HELP("get help"),
    CLOSE("close");
}
