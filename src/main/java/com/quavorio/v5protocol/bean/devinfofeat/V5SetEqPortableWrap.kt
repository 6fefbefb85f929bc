/*
 * Wraps a V5PortableEqInfo under the portable EQ set feature ID and hands both encoding and
 * parsing to it.
 */
package com.quavorio.v5protocol.bean.devinfofeat

data class V5SetEqPortableWrap(val info: V5PortableEqInfo) : IV5Write {
    override val devFeatId: V5DevInfoFeatID = V5DevInfoFeatID.EqSetPortable

    override fun valuePayload(): ByteArray = info.valuePayload()

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5SetEqPortableWrap {
            return V5SetEqPortableWrap(V5PortableEqInfo.fromPayload(payload))
        }
    }
}
