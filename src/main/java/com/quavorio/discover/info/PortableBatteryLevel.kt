/*
 * Decodes a three-bit battery field into levels from critical up to level 5, with BATT_CRITICAL as
 * the fallback.
 */
package com.quavorio.discover.info

enum class PortableBatteryLevel(val value: Int, val desc: String) {
    BATT_CRITICAL(0b000, "Critical"), // 0
    BATT_LOW(0b001, "Low"), // 1
    BATT_LEVEL_0(0b010, "Level 0"), // 2
    BATT_LEVEL_1(0b011, "Level 1"), // 3
    BATT_LEVEL_2(0b100, "Level 2"), // 4
    BATT_LEVEL_3(0b101, "Level 3"), // 5
    BATT_LEVEL_4(0b110, "Level 4"), // 6
    BATT_LEVEL_5(0b111, "Level 5"); // 7

    companion object {
        /**
         * Parses bits in base 2: "101" gives 5, which is BATT_LEVEL_3. Null, blank or non-binary
         * text, or any value above 7, gives BATT_CRITICAL.
         */
        fun fromBitString(bits: String?) = if (bits.isNullOrBlank()) BATT_CRITICAL else fromValue(bits.toIntOrNull(2))

        fun fromValue(value: Int?) = PortableBatteryLevel.entries.firstOrNull {
            value != null && value == it.value
        } ?: BATT_CRITICAL
    }
}
