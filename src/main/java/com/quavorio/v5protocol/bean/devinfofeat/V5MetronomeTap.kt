/*
 * Carries no value, and decoding ignores its payload and returns a new V5MetronomeTap.
 */
package com.quavorio.v5protocol.bean.devinfofeat

class V5MetronomeTap : IV5Payload {
    override val devFeatId = V5DevInfoFeatID.MetronomeTap

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray) = V5MetronomeTap()
    }
}
