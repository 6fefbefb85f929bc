/*
 * Packs the light's on, preview and syncing flags into one byte and reads them back, so
 * valuePayload and fromPayload round-trip bits 0 to 2.
 */
package com.quavorio.v5protocol.bean.devinfofeat

/**
 * The light's state; one byte: bit 0 is on, bit 1 preview, bit 2 syncing,
 * in the order of the constructor.
 */
data class V5LightingStatus(
    val isOn: Boolean,
    val isPreview: Boolean,
    val syncingStatus: SyncingStatus = SyncingStatus.NOT_SYNCING,
) : IV5WriteRead {

    enum class SyncingStatus(val value: Int) {
        NOT_SYNCING(0),
        IN_SYNCING(1),
    }

    override val devFeatId = V5DevInfoFeatID.LightingStatus

    override fun valuePayload(): ByteArray {
        val on = if (isOn) 0x01 else 0
        val preview = if (isPreview) 0x02 else 0
        // Example: on, not previewing, syncing gives 0x01 or 0x04 = 0x05.
        return byteArrayOf((on or preview or (syncingStatus.value shl 2)).toByte())
    }

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5LightingStatus {
            // The byte is not masked, but only bits 0 to 2 are tested, so higher bits are ignored;
            // an empty payload throws.
            val value = payload[0].toInt()
            val syncing = if (value and 0x04 != 0) SyncingStatus.IN_SYNCING else SyncingStatus.NOT_SYNCING
            return V5LightingStatus(value and 0x01 != 0, value and 0x02 != 0, syncing)
        }
    }
}
