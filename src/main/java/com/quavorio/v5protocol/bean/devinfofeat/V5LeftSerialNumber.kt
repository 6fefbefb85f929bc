/*
 * Read-only left serial number; fromPayload decodes every payload byte as UTF-8 text, with nothing
 * trimmed.
 */
package com.quavorio.v5protocol.bean.devinfofeat

data class V5LeftSerialNumber(val serialNumber: String): IV5Read {
    override val devFeatId = V5DevInfoFeatID.LeftSerialNumber

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5LeftSerialNumber {
            return V5LeftSerialNumber(String(payload))
        }
    }
}
