/*
 * Lists battery status feature IDs; only total power duration in minutes is defined.
 */
package com.quavorio.command.partylight

@Suppress("unused")
internal enum class BatteryStatusFeature(val id: Byte) {
    TOTAL_POWER_DURATION_MINUTES(0x0B)
}
