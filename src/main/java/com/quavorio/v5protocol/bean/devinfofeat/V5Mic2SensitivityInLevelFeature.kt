/*
 * Carries the Mic2 input sensitivity level as the one-byte value of a MicSensitivityInLevel entry.
 */
package com.quavorio.v5protocol.bean.devinfofeat

data class V5Mic2SensitivityInLevelFeature(val level: MicSensitivityInLevel) : IV5WriteRead {
    override val devFeatId = V5DevInfoFeatID.Mic2SensitivityInLevelFeature

    override fun valuePayload(): ByteArray = byteArrayOf(level.value)

    companion object {
        // Picks the first entry whose value equals payload[0]; an unmatched byte makes !! throw
        // NullPointerException.
        @V5Create
        fun fromPayload(payload: ByteArray): V5Mic2SensitivityInLevelFeature =
            V5Mic2SensitivityInLevelFeature(
                MicSensitivityInLevel.entries.firstOrNull { it.value == payload[0] }!!
            )
    }
}
