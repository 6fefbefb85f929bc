/*
 * Models a factory-reset command that carries no data: decoding ignores the payload, and encoding
 * always returns an empty byte array.
 */
package com.quavorio.v5protocol.bean.devinfofeat

class V5FactoryReset : IV5Write {
    override val devFeatId: V5DevInfoFeatID = V5DevInfoFeatID.FactoryReset

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5FactoryReset {
            return V5FactoryReset()
        }
    }

    override fun valuePayload(): ByteArray {
        return byteArrayOf()
    }
}
