/*
 * Decodes a battery status payload of type-length-value records into a BatteryStatusInfo, keeping
 * only the total power duration and skipping unknown types. It logs and returns null when the
 * payload is malformed.
 */
package com.quavorio.command.partylight

import com.quavorio.log.DebugLog
import java.nio.ByteBuffer
import java.nio.ByteOrder

data class BatteryStatusInfo(
    val totalPowerDurationMinutes: Int = 0,
) {
    companion object {

        fun fromPayload(payload: ByteArray): BatteryStatusInfo? {
            return try {
                var batteryInfo = BatteryStatusInfo()
                val buffer = ByteBuffer.wrap(payload)
                // Each record is one type byte, one length byte and then that many value bytes. A
                // negative or truncated length throws and ends in the catch.
                while (buffer.hasRemaining()) {
                    val valueType: Byte = buffer.get()
                    val valueLen: Byte = buffer.get()
                    val value = ByteArray(valueLen.toInt())
                    buffer.get(value)

                    when (valueType) {
                        BatteryStatusFeature.TOTAL_POWER_DURATION_MINUTES.id -> {
                            // The value is read as a little-endian Int, so it needs at least four
                            // bytes; for example, 3C 00 00 00 gives 60.
                            batteryInfo = batteryInfo.copy(
                                totalPowerDurationMinutes = ByteBuffer.wrap(value).order(ByteOrder.LITTLE_ENDIAN).getInt(),
                            )
                        }
                    }
                }
                batteryInfo
            } catch (e: Exception) {
                DebugLog.error("BatteryStatusInfo", "BatteryStatusInfo parse fail $e")
                null
            }
        }
    }
}
