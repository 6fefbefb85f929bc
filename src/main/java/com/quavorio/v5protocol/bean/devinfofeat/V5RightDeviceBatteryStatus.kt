/*
 * Reads the right device's battery byte: bit 7 of payload[0] gives the charging flag, and the
 * level comes from V5Util.toInt over the same BitSet.
 */
package com.quavorio.v5protocol.bean.devinfofeat

import androidx.annotation.Keep

import com.quavorio.v5protocol.V5Util

import java.util.BitSet

/**
 * 右侧设备电池状态（只读）。
 *
 * bitMap 格式（byte0）：
 * ```
 * bit7: 充电状态 (0=未充电, 1=充电中)
 * bit0-6: 电量
 * ```
 */
@Keep
data class V5RightDeviceBatteryStatus(
    val isCharging: Boolean,
    val batteryPercent: Int
) : IV5Read {

    override val devFeatId: V5DevInfoFeatID = V5DevInfoFeatID.RightDeviceBatteryStatus

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5RightDeviceBatteryStatus {
            // No length check is made, so an empty payload yields an empty BitSet and charging
            // reads false.
            val bit = BitSet.valueOf(payload)
            val isCharging = bit.get(7)
            val percent = V5Util.toInt(bit, 7)
            return V5RightDeviceBatteryStatus(isCharging = isCharging, batteryPercent = percent)
        }
    }
}
