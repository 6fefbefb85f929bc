/*
 * Carries one SoloMusicianEnum entry as a single byte, written as its value and parsed back by
 * matching that value.
 */
package com.quavorio.v5protocol.bean.devinfofeat

data class V5DeviceOOBE(
    val musician: SoloMusicianEnum
) : IV5WriteRead {
    override val devFeatId = V5DevInfoFeatID.DeviceOOBE
    override fun valuePayload() = byteArrayOf(musician.value.toByte())

    val isReset = musician == SoloMusicianEnum.RESET

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5DeviceOOBE {
            val musician = SoloMusicianEnum.entries.firstOrNull { it.value == payload[0] }
            // Fails when no entry matches the first byte.
            return V5DeviceOOBE(musician!!)
        }
    }
}
