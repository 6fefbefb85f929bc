/*
 * Reads and writes the active audio source as one byte that holds the V5AudioSource value.
 */
package com.quavorio.v5protocol.bean.devinfofeat

import androidx.annotation.Keep

@Keep
data class V5ActiveAudioSource(
    val source: V5AudioSource,
) : IV5WriteRead {
    override val devFeatId = V5DevInfoFeatID.ActiveAudioSource
    override fun valuePayload() = byteArrayOf(
        source.value
    )

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5ActiveAudioSource {
            // A byte that matches no V5AudioSource throws a NullPointerException at !!, and an
            // empty payload throws at payload[0].
            val source = V5AudioSource.entries.firstOrNull { it.value == payload[0] }!!
            return V5ActiveAudioSource(source)
        }
    }

}
