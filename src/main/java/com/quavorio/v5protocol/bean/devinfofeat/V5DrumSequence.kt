package com.quavorio.v5protocol.bean.devinfofeat

/**
 * The drum pattern; one byte: there is one a time signature, in
 * the order of [Beat], numbered from 0.
 */
data class V5DrumSequence(val type: Type) : IV5WriteRead {

    enum class Type(val value: Byte, val beat: Beat) {
        B44(0x00, Beat.B44),
        B43(0x01, Beat.B43),
        B42(0x02, Beat.B42),
        B68(0x03, Beat.B68),
        B128(0x04, Beat.B128),
    }

    override val devFeatId = V5DevInfoFeatID.DrumSequence

    override fun valuePayload() = byteArrayOf(type.value)

    companion object {
        /** The patterns of one time signature. */
        fun beatTypes(beat: Beat): List<Type> = Type.entries.filter { it.beat == beat }

        @V5Create
        fun fromPayload(payload: ByteArray): V5DrumSequence? =
            Type.entries.firstOrNull { it.value == payload.firstOrNull() }?.let { V5DrumSequence(it) }
    }
}
