/*
 * Lists the twelve battery status features, each keyed by a distinct flag byte that counts up from
 * 0x01 to 0x0C, one per entry.
 */
package com.quavorio.command.calvolin.gatt.battery

enum class EnumBatteryStatusFeature(val flag: Byte) {
    BATTERY_ID(0x01),
    REMAINING_PLAYTIME(0x02),
    TEMPERATURE_MAX(0x03),
    REMAINING_CAPACITY(0x04),
    FULL_CHARGE_CAPACITY(0x05),
    DESIGN_CAPACITY(0x06),
    CYCLE_COUNT(0x07),
    STATE_OF_HEALTH(0x08),
    CHARGING_STATUS(0x09),
    BATTERY_HEALTH_NOTIFICATION(0x0A),
    TOTAL_POWER_ON_DURATION(0x0B),
    TOTAL_PLAYBACK_TIME_DURATION(0x0C)
}
