/*
 * Carries the BLE pairing state as one byte, written by valuePayload and read back by fromPayload.
 */
package com.quavorio.v5protocol.bean.devinfofeat

data class BLEPairedStatus(val pairStatus: PairStatus) : IV5WriteRead {
    override val devFeatId: V5DevInfoFeatID = V5DevInfoFeatID.BLEPairedStatusEcho

    override fun valuePayload(): ByteArray {
        return byteArrayOf(pairStatus.value)
    }

    enum class PairStatus(val value:Byte) {
        NOT_PAIRED(0x00),
        PAIRED(0x01)
    }

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): BLEPairedStatus {
            val data = payload[0]
            // Any byte other than 0x00 or 0x01 falls back to NOT_PAIRED; an empty payload throws
            // at payload[0].
            return BLEPairedStatus(PairStatus.entries.find { it.value == data } ?: PairStatus.NOT_PAIRED)
        }
    }
}
