/*
 * Turns separate-track output on or off through a single byte, 0x01 for Enable and 0x00 for
 * Disable, both when writing and when reading the status.
 */
package com.quavorio.v5protocol.bean.devinfofeat

data class V5OutputSeparateTracksEnableFeature(
    val status: SeparateTracksStatus
) : IV5WriteRead {
    override val devFeatId: V5DevInfoFeatID
        get() = V5DevInfoFeatID.OutputSeparateTracksEnableFeature

    override fun valuePayload(): ByteArray {
        return byteArrayOf(status.value)
    }

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5OutputSeparateTracksEnableFeature {
            // An unknown byte, for example 0x02, finds no entry and the !! throws; an empty
            // payload fails on the index.
            val status = SeparateTracksStatus.entries.find { it.value == payload[0] }!!
            return V5OutputSeparateTracksEnableFeature(status)
        }
    }

    enum class SeparateTracksStatus(val value: Byte) {
        Disable(0x00.toByte()),
        Enable(0x01.toByte())
    }
}
