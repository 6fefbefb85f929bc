/*
 * Decodes an integer voice tone flag into enabled, disabled or unknown.
 */
package com.quavorio.command.one.bean

enum class EnumVoiceToneStatus(
    val value: Int,
    val desc: String,
) {
    UNKNOWN(-1, "Unknown"),
    DISABLE(0, "DISABLE"),
    ENABLE(1, "ENABLE"),
    ;

    fun isEnable() = ENABLE == this

    companion object {
        /**
         * Null or any code other than 0 and 1 returns UNKNOWN, and isEnable is false for UNKNOWN
         * as well as DISABLE.
         */
        fun fromValue(value: Int?): EnumVoiceToneStatus {
            for (e in values()) {
                if (value != null && e.value == value) {
                    return e
                }
            }
            return UNKNOWN
        }
    }
}
