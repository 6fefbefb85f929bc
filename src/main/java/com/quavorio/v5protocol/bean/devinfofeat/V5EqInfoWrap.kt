/*
 * Wraps V5EqInfo as the EqInfo device feature and hands payload encoding and decoding to it.
 */
package com.quavorio.v5protocol.bean.devinfofeat

data class V5EqInfoWrap(val info: V5EqInfo) : IV5Write {
    override val devFeatId: V5DevInfoFeatID = V5DevInfoFeatID.EqInfo

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5EqInfoWrap {
            return V5EqInfoWrap(V5EqInfo.fromPayload(payload))
        }

        fun fromPayloadPortable(payload: ByteArray): V5EqInfoWrap {
            return V5EqInfoWrap(V5EqInfo.fromPayload(payload, true))
        }

    }

    override fun valuePayload(): ByteArray {
        return info.valuePayload()
    }
}
