/*
 * Read-only battery status of the left device, decoded from a BitSet built over the payload bytes.
 */
package com.quavorio.v5protocol.bean.devinfofeat

import androidx.annotation.Keep
import com.quavorio.v5protocol.V5Util
import java.util.BitSet

@Keep
data class V5LeftDeviceBatteryStatus(
    val isCharging: Boolean,
    val batteryPercent: Int
): IV5Read {
    override val devFeatId = V5DevInfoFeatID.LeftDeviceBatteryStatus

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5LeftDeviceBatteryStatus {
            val bits = BitSet.valueOf(payload)
            // Charging is bit 7, the first byte's 0x80 bit, and the percent comes from
            // V5Util.toInt(bits, 7).
            return V5LeftDeviceBatteryStatus(
                bits[7],
                V5Util.toInt(bits, 7)
            )
        }
    }
}
