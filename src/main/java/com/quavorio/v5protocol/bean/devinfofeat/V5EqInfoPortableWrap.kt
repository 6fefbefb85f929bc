/*
 * Wraps a portable EQ info value as a device feature tagged EqInfoPortable, handing both payload
 * decoding and encoding to V5PortableEqInfo.
 */
package com.quavorio.v5protocol.bean.devinfofeat

data class V5EqInfoPortableWrap(val info: V5PortableEqInfo) : IV5Write {

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5EqInfoPortableWrap {
            return V5EqInfoPortableWrap(V5PortableEqInfo.fromPayload(payload))
        }
    }


    override val devFeatId: V5DevInfoFeatID = V5DevInfoFeatID.EqInfoPortable

    override fun valuePayload(): ByteArray {
        return info.valuePayload()
    }
}
