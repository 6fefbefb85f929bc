package com.quavorio.v5protocol.bean.devinfofeat

/**
 * Puts the device into or out of its authentication mode; one byte.
 */
data class V5AuthenticateMode(val mode: Mode) : IV5WriteRead {

    /** The mode codes number the modes from 0 in the order the code lists them. */
    enum class Mode(val value: Byte) {
        Enter(0x00),
        Exit(0x01),
    }

    override val devFeatId = V5DevInfoFeatID.AuthenticateMode

    override fun valuePayload() = byteArrayOf(mode.value)

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5AuthenticateMode? =
            Mode.entries.firstOrNull { it.value == payload.firstOrNull() }?.let { V5AuthenticateMode(it) }
    }
}
