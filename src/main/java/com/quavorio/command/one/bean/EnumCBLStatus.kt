/*
 * Maps integer CBL login states to constants, with UNKNOWN (-1) as the fallback of the Int?
 * extension fromValue.
 */
package com.quavorio.command.one.bean

/**
 * The CBL Login Status.
 */
enum class EnumCBLStatus(
    val value: Int,
    val desc: String
) {
    UNKNOWN(-1, "Unknown"),
    STARTING(0, "STARTING"),
    REQUESTING_CODE_PAIR(1, "REQUESTING_CODE_PAIR"),
    REQUESTING_TOKEN(2, "REQUESTING_TOKEN"),
    REFRESHING_TOKEN(3, "REFRESHING_TOKEN"),
    STOPPING(4, "STOPPING"),
    ;

    companion object {
        /**
         * Needs the companion in scope or an import; null or an unmatched int such as 7 gives
         * UNKNOWN.
         */
        fun Int?.fromValue(): EnumCBLStatus {
            return EnumCBLStatus.entries.firstOrNull {
                this?.let { value -> value == it.value } ?: false
            } ?: UNKNOWN
        }
    }
}
