/*
 * Reads and writes the bass-boost light state as a single byte, reusing the Status enum from
 * V5BassBoost.
 */
package com.quavorio.v5protocol.bean.devinfofeat

data class V5BassBoostLight(
    val status: V5BassBoost.Status
) : IV5Write, IV5Read {
    override val devFeatId: V5DevInfoFeatID = V5DevInfoFeatID.BassBoostLight

    override fun valuePayload(): ByteArray {
        return byteArrayOf(status.value.toByte())
    }

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5BassBoostLight {
            val statusValue = payload[0].toInt()

            // Only bytes 0 and 1 match an entry, so any other byte, for example 0x02, falls back
            // to OFF.
            val status =
                V5BassBoost.Status.entries.find { it.value == statusValue }
                    ?: V5BassBoost.Status.OFF

            return V5BassBoostLight(status)
        }
    }
}
