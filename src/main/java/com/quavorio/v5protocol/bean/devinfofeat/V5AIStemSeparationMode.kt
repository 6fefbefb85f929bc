/*
 * Encodes the on/off state as one byte, 1 for on and 0 for off, and fromPayload decodes the first
 * byte of a received payload.
 */
package com.quavorio.v5protocol.bean.devinfofeat

import androidx.annotation.Keep

/**
 *@description: on/off AISS mode
 **/
@Keep
data class V5AIStemSeparationMode(
    val isOn: Boolean
) : IV5WriteRead {
    override val devFeatId: V5DevInfoFeatID
        get() = V5DevInfoFeatID.AIStemSeparationMode

    override fun valuePayload(): ByteArray {
        return byteArrayOf(
            if (isOn) 1 else 0
        )
    }

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5AIStemSeparationMode {
            // Any first byte other than 1 yields off; an empty array throws.
            return V5AIStemSeparationMode(payload[0].toInt() == 1)
        }
    }
}
