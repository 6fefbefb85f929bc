/*
 * Decodes the record file path reported by the device; this class defines only reading, not a
 * write payload.
 */
package com.quavorio.v5protocol.bean.devinfofeat

data class V5OutputRecordFilePath(
    val path: String
) : IV5Payload {

    override val devFeatId: V5DevInfoFeatID
        get() = V5DevInfoFeatID.OutputRecordFilePath

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5OutputRecordFilePath {
            // Kotlin's String(ByteArray) decodes these bytes as UTF-8.
            return V5OutputRecordFilePath(String(payload))
        }
    }
}
