/*
 * Maps the power mode between integer codes and enum constants, where 0 means low energy and 1
 * means normal. Int and String lookups both end in fromValue, and null, blank or unmatched input
 * gives NORMAL_MODE, not the zero-coded constant.
 */
package com.quavorio.discover.info

public enum class LowEnergyStatus(public val `value`:  Int,public val status:  String,) {
    LOW_ENERGY_MODE(0, "Low Energy Mode"),
    NORMAL_MODE(1, "Normal Mode");

    public companion object {
        /**
         * 根据 Int 值获取对应的 LowEnergyStatus 枚举
         */
        @JvmStatic
        public fun getByValue(value: Int?): LowEnergyStatus =
            fromValue(value)

        /**
         * 兼容杰理：通过 String 获取对应的 LowEnergyStatus 枚举
         */
        @JvmStatic
        public fun getByValue(value: String?): LowEnergyStatus =
            fromString(value)

        public fun fromValue(status: Int?): LowEnergyStatus {
            return values().firstOrNull { status == it.value } ?: NORMAL_MODE
        }

        public fun fromString(status: String?): LowEnergyStatus {
            if (status.isNullOrBlank()) return NORMAL_MODE
            // With binary parsing, "0" gives LOW_ENERGY_MODE.
            return fromValue(status.toIntOrNull(2))
        }
    }
}
