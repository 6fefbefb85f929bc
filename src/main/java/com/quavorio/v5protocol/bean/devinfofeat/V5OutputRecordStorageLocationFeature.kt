/*
 * Maps the recording storage location (phone, flash drive or PC) to and from a one-byte payload,
 * using the byte value held by each enum entry.
 */
package com.quavorio.v5protocol.bean.devinfofeat

data class V5OutputRecordStorageLocationFeature(
    val location: OutputLocation
) : IV5WriteRead {

    override val devFeatId: V5DevInfoFeatID
        get() = V5DevInfoFeatID.OutputRecordStorageLocationFeature

    override fun valuePayload(): ByteArray {
        return byteArrayOf(location.value)
    }

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5OutputRecordStorageLocationFeature {
            // A first byte that matches no entry, such as 0x03, makes find return null and the !!
            // throw; an empty payload fails on the index.
            val location  = OutputLocation.entries.find { it.value == payload[0] }!!
            return V5OutputRecordStorageLocationFeature(location)
        }
    }

    enum class OutputLocation(val value: Byte) {
        StoreOnPhone(0x00.toByte()),
        StoreOnFlashDriver(0x01.toByte()),
        StoreOnPC(0x02.toByte())
    }
}
