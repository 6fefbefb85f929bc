package com.quavorio.v5protocol.bean.devinfofeat

/**
 * The broadcaster name, UTF-8 with no fixed size, as V5DeviceName.
 */
data class V5BravonixAssistantBroadcasterName(val name: String) : IV5WriteRead {
    override val devFeatId = V5DevInfoFeatID.BravonixAssistantBroadcasterName

    override fun valuePayload(): ByteArray = name.toByteArray(Charsets.UTF_8)

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray) = V5BravonixAssistantBroadcasterName(payload.toString(Charsets.UTF_8))
    }
}
