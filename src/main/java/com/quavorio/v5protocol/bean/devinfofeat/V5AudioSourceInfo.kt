package com.quavorio.v5protocol.bean.devinfofeat

/**
 * The audio sources the device has: one byte a source.
 */
data class V5AudioSourceInfo(val audioSourceList: List<V5AudioSource>) : IV5Read {

    override val devFeatId = V5DevInfoFeatID.AudioSourceInfo

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray) =
            V5AudioSourceInfo(payload.toList().mapNotNull { b -> V5AudioSource.entries.firstOrNull { it.value == b } })
    }
}
