/*
 * Stores the Mic1 reverb level in one byte; encoding keeps the low 8 bits.
 */
package com.quavorio.v5protocol.bean.devinfofeat

import androidx.annotation.Keep

@Keep
data class V5Mic1Reverb(val value: Int) : IV5WriteRead {
    override val devFeatId = V5DevInfoFeatID.Mic1Reverb

    override fun valuePayload(): ByteArray = byteArrayOf(value.toByte())

    companion object {
        // toInt() sign-extends, so the byte 0x80 decodes as -128.
        @V5Create
        fun fromPayload(payload: ByteArray) = V5Mic1Reverb(payload[0].toInt())
    }
}
