/*
 * Turns an integer login status code into a named state, with UNKNOWN as the fallback.
 */
package com.quavorio.command.one.bean

enum class EnumLWAStatus(
    val value: Int,
    val desc: String,
) {
    UNKNOWN(-1, "Unknown"),
    NOT_READY(0, "NOT_READY"),
    NOT_LOGIN(1, "NOT_LOGIN"),
    LOGGING(2, "LOGGING"),
    LOGGED(3, "LOGGED"),
    ;

    companion object {
        /**
         * Null or an unmatched code such as 7 returns UNKNOWN, so the result is never null.
         */
        fun fromValue(value: Int?): EnumLWAStatus {
            for (e in values()) {
                if (value != null && e.value == value) {
                    return e
                }
            }
            return UNKNOWN
        }
    }
}
