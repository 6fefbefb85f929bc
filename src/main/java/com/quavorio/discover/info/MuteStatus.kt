/*
 * Maps the mute switch between integer codes and enum constants, labelled by nameString. Int and
 * String lookups both end in fromValue, and null, blank or unmatched input gives MUTE_OFF.
 */
package com.quavorio.discover.info

/**
 * mute switch status.
 */
public enum class MuteStatus(public val `value`:  Int, public val nameString:  String, ) {
    MUTE_OFF(0, "MUTE_OFF"),
    MUTE_ON(1, "MUTE_ON");

    public companion object {
        /**
         * 根据 Int 值获取对应的 MuteStatus 枚举
         */
        @JvmStatic
        public fun getByValue(value: Int?): MuteStatus =
            fromValue(value)

        /**
         * 兼容杰理：通过 String 获取对应的 MuteStatus 枚举
         */
        @JvmStatic
        public fun getByValue(value: String?): MuteStatus =
            fromString(value)

        public fun fromValue(status: Int?): MuteStatus {
            return values().firstOrNull { status == it.value } ?: MUTE_OFF
        }

        public fun fromString(role: String?): MuteStatus {
            if (role.isNullOrBlank()) return MUTE_OFF
            // The text is read in base 2, so both "1" and "01" give MUTE_ON.
            return fromValue(role.toIntOrNull(2))
        }
    }
}
