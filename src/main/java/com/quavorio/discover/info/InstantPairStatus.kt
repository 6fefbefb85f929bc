package com.quavorio.discover.info

/**
 * Instant Pair modes.
 */
public enum class InstantPairStatus(
    public val `value`:  Int,
    public val desc:  String,
) {
    OFF(0, "Instant Pair off"),
    ON(1, "Instant Pair on");

    public companion object {
        /**
         * 根据 Int 值获取对应的 InstantPairStatus 枚举
         */
        @JvmStatic
        public fun getByValue(value: Int?): InstantPairStatus =
            fromValue(value)

        /**
         * 兼容杰理：通过 String 获取对应的 InstantPairStatus 枚举
         */
        @JvmStatic
        public fun getByValue(value: String?): InstantPairStatus =
            fromString(value)

        /**
         * 根据 Int 值获取对应的 InstantPairStatus 枚举
         */
        public fun fromValue(value: Int?): InstantPairStatus {
            // Null or any unmatched value yields OFF rather than null.
            return InstantPairStatus.entries.firstOrNull { it.value == value } ?: OFF
        }

        /**
         * 兼容杰理：通过 String 获取对应的 InstantPairStatus 枚举
         */
        public fun fromString(value: String?): InstantPairStatus {
            // Null, empty or whitespace-only input falls back to OFF before parsing.
            if (value.isNullOrBlank()) return OFF
            // The string is read as base 2, so "1" gives ON and "10" (two) gives OFF.
            return fromValue(value.toIntOrNull(2))
        }
    }
}
