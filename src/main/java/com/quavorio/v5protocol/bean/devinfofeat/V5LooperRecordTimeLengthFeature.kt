/*
 * Decodes the length of the recording from a two-byte little-endian unsigned field. The
 * constructor is private, so instances come only from fromPayload.
 */
package com.quavorio.v5protocol.bean.devinfofeat

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * {2bytes:Time length}
 * 录制音的时间长度
 */
class V5LooperRecordTimeLengthFeature private constructor(
    val timeLength: Int,//0x0000~0xFFFF
) : IV5Read {

    companion object {
        @JvmStatic
        @V5Create
        fun fromPayload(payload: ByteArray): V5LooperRecordTimeLengthFeature {
            val buffer = ByteBuffer.wrap(payload)
                .order(ByteOrder.LITTLE_ENDIAN)
            // The result is 0 to 65535: bytes 34 12 give 0x1234, which is 4660.
            val timeLength = buffer.short.toUShort().toInt()
            return V5LooperRecordTimeLengthFeature(timeLength)
        }
    }

    override val devFeatId = V5DevInfoFeatID.LooperRecordTimeLengthFeature

}
