/*
 * Heartbeat feature with an empty value payload; fromPayload ignores the received bytes and
 * returns a fresh instance.
 */
package com.quavorio.v5protocol.bean.devinfofeat

class V5HeartBeat : IV5Write {
    override val devFeatId = V5DevInfoFeatID.HeartBeat
    override fun valuePayload() = byteArrayOf()

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5HeartBeat {
            return V5HeartBeat()
        }
    }
}
