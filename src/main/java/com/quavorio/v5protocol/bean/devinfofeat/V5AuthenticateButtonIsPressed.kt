package com.quavorio.v5protocol.bean.devinfofeat

/**
 * Reported when the authentication button on the device is pressed; one byte, 0x01 for pressed.
 */
data class V5AuthenticateButtonIsPressed(val isPressed: Boolean) : IV5Read {

    override val devFeatId = V5DevInfoFeatID.AuthenticateButtonIsPressed

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray) = V5AuthenticateButtonIsPressed(payload.firstOrNull() == 0x01.toByte())
    }
}
