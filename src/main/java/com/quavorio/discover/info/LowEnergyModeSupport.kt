/*
 * Maps a low-energy-mode support flag between integer codes and enum constants, with Int and
 * String lookups that both end in fromValue. Null, blank or unmatched input yields NOT_SUPPORT.
 */
package com.quavorio.discover.info

public enum class LowEnergyModeSupport(public val `value`: Int, public val status: String) {
    NOT_SUPPORT(0, "NOT_SUPPORT"),
    SUPPORT(1, "SUPPORT");

    public companion object {

        /**
         * 根据 Int 值获取对应的 LowEnergyModeSupport 枚举
         */
        @JvmStatic
        public fun getByValue(value: Int?): LowEnergyModeSupport = fromValue(value)

        /**
         * 兼容杰理：通过 String 获取对应的 LowEnergyModeSupport 枚举
         */
        @JvmStatic
        public fun getByValue(value: String?): LowEnergyModeSupport = fromString(value)

        public fun fromValue(status: Int?): LowEnergyModeSupport {
            return values().firstOrNull { status == it.value } ?: NOT_SUPPORT
        }

        public fun fromString(status: String?): LowEnergyModeSupport {
            if (status.isNullOrBlank()) return NOT_SUPPORT
            // Text is parsed as binary, so "1" is SUPPORT, while "2" fails to parse and falls
            // back.
            return fromValue(status.toIntOrNull(2))
        }
    }
}
