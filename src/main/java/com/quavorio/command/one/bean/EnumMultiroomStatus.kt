/*
 * Parses a multiroom connection status string into its enum entry.
 */
package com.quavorio.command.one.bean

enum class EnumMultiroomStatus(
    val value: String,
) {
    IDLE("idle"),
    CONNECTING("connecting"),
    CONNECTED("connected"),
    ;

    companion object {
        /**
         * Null or an unknown string returns null, so callers must handle that case rather than
         * assume IDLE.
         */
        fun fromValue(source: String?): EnumMultiroomStatus? {
            for (enum in EnumMultiroomStatus.entries) {
                if (enum.value == source) {
                    return enum
                }
            }
            return null
        }
    }
}
