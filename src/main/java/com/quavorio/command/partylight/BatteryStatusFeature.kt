package com.quavorio.command.partylight

@Suppress("unused")
private enum class BatteryStatusFeature(val id: Byte) {
    TOTAL_POWER_DURATION_MINUTES(0x0B)
}
