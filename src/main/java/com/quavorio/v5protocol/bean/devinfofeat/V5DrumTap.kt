/*
 * Represents a feature with no data; parsing ignores the payload and returns a fresh instance.
 */
package com.quavorio.v5protocol.bean.devinfofeat

/**
 * 鼓点
 */
class V5DrumTap : IV5Payload {
    override val devFeatId = V5DevInfoFeatID.DrumTap

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5DrumTap {
            return V5DrumTap()
        }
    }
}
