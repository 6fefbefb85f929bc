package com.quavorio.discover.info

/**
 * LockTopPanel modes.
 */
public enum class LockTopPanelStatus(public val `value`:  Int, public val desc:  String,) {
    OFF(0, "LockTopPanel Party off"),
    ON(1, "LockTopPanel Party on");

    public companion object {
        /**
         * 根据 Int 值获取对应的 LockTopPanelStatus 枚举
         */
        @JvmStatic
        public fun getByValue(value: Int?): LockTopPanelStatus =
            fromValue(value)

        /**
         * 兼容杰理：通过 String 获取对应的 LockTopPanelStatus 枚举
         */
        @JvmStatic
        public fun getByValue(value: String?): LockTopPanelStatus =
            fromString(value)

        /**
         * 根据 Int 值获取对应的 LockTopPanelStatus 枚举
         */
        public fun fromValue(value: Int?): LockTopPanelStatus {
            // Null or any value other than 0 and 1 falls back to OFF.
            return LockTopPanelStatus.values().firstOrNull { value != null && it.value == value } ?: OFF
        }

        /**
         * 兼容杰理：通过 String 获取对应的 LockTopPanelStatus 枚举
         */
        public fun fromString(value: String?): LockTopPanelStatus {
            // Null, empty or whitespace-only input gives OFF without parsing.
            if (value.isNullOrBlank()) return OFF
            // Parsed as base 2, so "1" gives ON; "2" is not a binary digit and gives OFF.
            return fromValue(value.toIntOrNull(2))
        }
    }
}
