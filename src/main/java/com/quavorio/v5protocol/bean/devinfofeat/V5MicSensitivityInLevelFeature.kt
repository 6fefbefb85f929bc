/*
 * Carries the microphone sensitivity level as a one-byte feature value that can be both read and
 * written. Encoding writes the level's byte, and decoding finds the level whose byte matches.
 */
package com.quavorio.v5protocol.bean.devinfofeat

data class V5MicSensitivityInLevelFeature(val level: MicSensitivityInLevel) : IV5WriteRead {
    override val devFeatId: V5DevInfoFeatID
        get() = V5DevInfoFeatID.MicSensitivityInLevelFeature

    override fun valuePayload(): ByteArray {
        return byteArrayOf(level.value)
    }

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5MicSensitivityInLevelFeature {
            // Only byte 0 is read. An empty payload throws IndexOutOfBoundsException, and an
            // unmatched byte throws NullPointerException.
            val level = MicSensitivityInLevel.entries.firstOrNull { it.value == payload[0] }!!
            return V5MicSensitivityInLevelFeature(level)
        }
    }
}
