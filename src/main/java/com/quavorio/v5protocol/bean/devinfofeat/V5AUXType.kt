/*
 * Reads and writes the AUX input type as one byte that holds the Type value.
 */
package com.quavorio.v5protocol.bean.devinfofeat

import androidx.annotation.Keep

@Keep
data class V5AUXType(
    val type: Type,
) : IV5WriteRead {
    override val devFeatId = V5DevInfoFeatID.AUXType

    override fun valuePayload() = byteArrayOf(
        type.value
    )

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5AUXType {
            // The match is on the raw signed byte. A byte that matches no Type throws a
            // NullPointerException at !!, and an empty payload throws at payload[0].
            val type = Type.entries.firstOrNull { it.value == payload[0] }!!
            return V5AUXType(type)
        }
    }

    enum class Type(val value: Byte) {
        Instrument(0x01),
        Music(0x02),
    }

}
