/*
 * Requests immediate power-on. It carries no data: decoding only checks the payload length, and
 * encoding always sends two zero bytes.
 */
package com.quavorio.v5protocol.bean.devinfofeat

import androidx.annotation.Keep
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * {2bytes: Reserved, written as zero}
 * 立即开机
 */
@Keep
class V5ManualPowerOn : IV5Write, IV5Read {

    companion object {
        @JvmStatic
        @V5Create
        fun fromPayload(payload: ByteArray): V5ManualPowerOn? {
            // The payload content is never read. Only its length decides between an instance and
            // null.
            if (payload.size < 2) {
                return null
            }
            return V5ManualPowerOn()
        }
    }

    override val devFeatId = V5DevInfoFeatID.ManualPowerOn

    override fun valuePayload(): ByteArray {
        val buffer = ByteBuffer.allocate(2)
            .order(ByteOrder.LITTLE_ENDIAN)
            .putShort(0)
        return buffer.array()
    }
}
