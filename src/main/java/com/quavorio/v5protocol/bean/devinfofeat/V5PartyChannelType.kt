package com.quavorio.v5protocol.bean.devinfofeat

import com.quavorio.discover.info.AudioChannel

/**
 * The stereo channel the device plays, one byte holding the AudioChannel value.
 */
data class V5PartyChannelType(val channel: AudioChannel) : IV5WriteRead {
    override val devFeatId: V5DevInfoFeatID
        get() = V5DevInfoFeatID.PartyChannelType

    override fun valuePayload() = byteArrayOf(channel.value.toByte())

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5PartyChannelType {
            // A value with no entry reads as NONE_CHANNEL.
            val value = payload[0].toInt() and 0xFF
            return V5PartyChannelType(AudioChannel.entries.firstOrNull { it.value == value } ?: AudioChannel.NONE_CHANNEL)
        }
    }
}
