/*
 * Decodes a four-byte little-endian sleep countdown word into an on/off status and the remaining
 * seconds; shorter payloads are logged and give null.
 */
package com.quavorio.v5protocol.bean.devinfofeat

import androidx.annotation.Keep

import com.quavorio.log.DebugLog

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * 睡眠倒计时（只读）。
 *
 * bitMap 格式（4 bytes，小端序）：
 * ```
 * bit31: status (0=OFF, 1=ON)
 * bit0~30: time_in_seconds
 * ```
 */
@Keep
data class V5SleepCountDown(
    val status: V5SleepSetting.Status,
    val timeInSeconds: Int
) : IV5Read {
    override val devFeatId: V5DevInfoFeatID = V5DevInfoFeatID.SleepCountDown

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5SleepCountDown? {
            if (payload.size < 4) {
                DebugLog.debug("V5SleepCountDown", "parse failed: payload size=${payload.size}, expected 4")
                return null
            }
            // Only the first four bytes are read, little-endian, so the bytes 0x3C 00 00 80 give
            // 0x8000003C.
            val intVal = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN).int
            // Widening to an unsigned Long keeps the shift and mask free of sign extension;
            // 0x8000003C splits into status bit 1 and 60 seconds.
            val unsigned = intVal.toLong() and 0xFFFFFFFFL
            return V5SleepCountDown(
                status = V5SleepSetting.Status.fromValue(((unsigned ushr 31) and 0x01L).toInt()),
                timeInSeconds = (unsigned and 0x7FFFFFFFL).toInt()
            )
        }
    }
}
