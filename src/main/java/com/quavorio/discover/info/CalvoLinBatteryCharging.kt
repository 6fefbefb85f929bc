/*
 * Maps a charging flag between its integer code and an enum constant with a label. Null or
 * unmatched codes fall back to NOT_CHARGING.
 */
package com.quavorio.discover.info

/**
 * if charging or not.
 */
public enum class CalvoLinBatteryCharging(public val `value`: Int, public val desc: String) {
    NOT_CHARGING(0, "Not Charging"),
    CHARGING(1, "Charging");

    public companion object {
        /**
         * 根据 Int 值获取对应的 CalvoLinBatteryCharging 枚举
         */
        @JvmStatic
        public fun getByValue(value: Int?): CalvoLinBatteryCharging =
            fromValue(value)

        /**
         * 兼容杰理：通过 String 获取对应的 CalvoLinBatteryCharging 枚举
         */
        @JvmStatic
        public fun getByValue(value: String?): CalvoLinBatteryCharging =
            fromString(value)

        public fun fromValue(status: Int?): CalvoLinBatteryCharging {
            return values().firstOrNull { status == it.value } ?: NOT_CHARGING
        }

        public fun fromString(role: String?): CalvoLinBatteryCharging {
            if (role.isNullOrBlank()) return NOT_CHARGING
            // The text is parsed in base 2, so "1" gives CHARGING, while "10" parses to 2, matches
            // nothing and falls back to NOT_CHARGING; text that is not binary gives null and the
            // same fallback.
            return fromValue(role.toIntOrNull(2))
        }
    }
}
