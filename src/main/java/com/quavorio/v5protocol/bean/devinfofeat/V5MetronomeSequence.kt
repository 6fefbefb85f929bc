/*
 * Converts the metronome sequence setting between one payload byte and an MBeat entry, writing the
 * entry's byte and decoding by matching payload[0].
 */
package com.quavorio.v5protocol.bean.devinfofeat

data class V5MetronomeSequence(val beat: MBeat) : IV5WriteRead {
    override val devFeatId = V5DevInfoFeatID.MetronomeSequence

    /**
     * Each entry pairs its wire byte, 0x00 to 0x03, with a Beat; decoding compares only the byte.
     */
    enum class MBeat(val value: Byte, val beat: Beat) {
        B24(0x00, Beat.B42),//2/4
        B34(0x01, Beat.B43),//3/4
        B44(0x02, Beat.B44),//4/4
        B68(0x03, Beat.B68),//6/8
    }

    override fun valuePayload(): ByteArray = byteArrayOf(beat.value)

    companion object {
        // An empty payload throws, and a first byte outside 0x00 to 0x03 makes !! throw
        // NullPointerException.
        @V5Create
        fun fromPayload(payload: ByteArray) =
            V5MetronomeSequence(MBeat.entries.firstOrNull { it.value == payload[0] }!!)
    }
}
