/*
 * Models the device name value, decoded from UTF-8 bytes and encoded back to bytes for writing.
 */
package com.quavorio.v5protocol.bean.devinfofeat

import androidx.annotation.Keep

@Keep
data class V5DeviceName(val name: String) : IV5WriteRead {
    override val devFeatId: V5DevInfoFeatID
        get() = V5DevInfoFeatID.DeviceName

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray) = V5DeviceName(payload.toString(Charsets.UTF_8))

        const val MAX_NAME_BYTE_LENGTH = 32
    }

    override fun valuePayload(): ByteArray {
        // toByteArray() defaults to UTF-8, matching the decoding in fromPayload.
        return name.toByteArray()
    }
}
