/*
 * Parses a two-byte read-only status: an unsigned mic index, then a byte whose top bit flags
 * charging and whose low seven bits give the battery level.
 */
package com.quavorio.v5protocol.bean.devinfofeat

import androidx.annotation.Keep

@Keep
data class V5JaldeTraMicBattery(
    val micIndex: Int,
    val isCharging: Boolean,
    val batteryLevel: Int?,
    val acWithoutBattery: Boolean
) : IV5Read {
    override val devFeatId = V5DevInfoFeatID.JaldeTraMicBattery

    companion object {
        const val IGNORE_LEVEL = 0b1111111

        const val NO_BATTERY_LEVEL = 0b1111110

        @V5Create
        fun fromPayload(payload: ByteArray): V5JaldeTraMicBattery {
            val micIndex = payload[0].toInt().and(0xFF)
            val isCharging: Boolean
            val batteryLevel: Int?
            val acWithoutBattery: Boolean
            payload[1].toInt().let {
                // Bit 7 is still found for negative bytes, because sign extension keeps it set.
                isCharging = (it and 0b10000000) != 0x0
                val level = it and 0b01111111
                // Both 127 and 126 yield no level, and only 126 sets acWithoutBattery, e.g. 0xFE
                // decodes as charging, level null, acWithoutBattery true.
                batteryLevel = when(level) {
                    IGNORE_LEVEL -> null
                    NO_BATTERY_LEVEL -> null
                    else -> (level * 100 / 100).coerceIn(0..100)
                }
                acWithoutBattery = level == NO_BATTERY_LEVEL
            }
            return V5JaldeTraMicBattery(micIndex, isCharging, batteryLevel, acWithoutBattery)
        }
    }
}
