package com.quavorio.v5protocol.bean.devinfofeat

/**
 * The authentication algorithm the app asks for, and the one the device answers with; one byte.
 */
data class V5AuthAlgorithm(val value: Int) : IV5WriteRead {

    override val devFeatId = V5DevInfoFeatID.AuthenticationAlgorithm

    override fun valuePayload() = byteArrayOf(value.toByte())

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray) = V5AuthAlgorithm(payload[0].toInt() and 0xFF)
    }
}
