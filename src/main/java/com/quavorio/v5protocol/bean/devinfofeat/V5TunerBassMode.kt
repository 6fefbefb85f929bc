/*
 * Round-trips the tuner's instrument mode as a single byte. valuePayload() writes the mode's
 * value, and fromPayload() maps the first payload byte back to a Mode.
 */
package com.quavorio.v5protocol.bean.devinfofeat

import androidx.annotation.Keep

/**
 * 调音器，贝斯模式
 *
 * */
@Keep
data class V5TunerBassMode(val mode: Mode) : IV5WriteRead {
    enum class Mode(val value: Byte, val mName: String) {
        Guitar33(0x00, "Guitar 3+3"),
        Guitar6InLine(0x01, "Guitar 6-in-line"),
        Bass4String(0x02, "Bass 4-String"),
        Ukulele(0x03, "Ukulele"),
    }

    override val devFeatId: V5DevInfoFeatID = V5DevInfoFeatID.TunerBassMode

    override fun valuePayload(): ByteArray {
        return byteArrayOf(mode.value)
    }

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5TunerBassMode {
            // A byte outside 0x00 to 0x03 matches no entry, so the !! throws, and an empty payload
            // throws on the indexing.
            val matchValid = Mode.entries.firstOrNull { it.value == payload[0] }
            return V5TunerBassMode(matchValid!!)
        }
    }
}
