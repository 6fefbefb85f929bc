/*
 * Wraps the first payload byte as the raw paired value; there is no write path, and an empty
 * payload throws.
 */
package com.quavorio.v5protocol.bean.devinfofeat

class V5BLEPairedStatus(
    val paired: Byte,
) : IV5Payload {
    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5BLEPairedStatus {
            return V5BLEPairedStatus(payload[0])
        }
    }

    override val devFeatId: V5DevInfoFeatID = V5DevInfoFeatID.BLEPairedStatusEcho
}
