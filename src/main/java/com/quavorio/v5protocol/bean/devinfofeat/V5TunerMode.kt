/*
 * Round-trips the tuner mode as one byte, where Auto is 0x00 and String1 to String6 are 0x01 to
 * 0x06. valuePayload() writes that byte, and fromPayload() maps the first payload byte back to a
 * mode.
 */
package com.quavorio.v5protocol.bean.devinfofeat

import androidx.annotation.Keep

/**
 * 调音器，模式
 *
 * */
@Keep
data class V5TunerMode(val mode: Mode) : IV5WriteRead {
    enum class Mode(val value: Byte) {
        Auto(0x00),
        String1(0x01),
        String2(0x02),
        String3(0x03),
        String4(0x04),
        String5(0x05),
        String6(0x06);

        fun isAuto(): Boolean {
            return this == Auto
        }
    }

    override val devFeatId: V5DevInfoFeatID = V5DevInfoFeatID.TunerMode

    override fun valuePayload(): ByteArray {
        return byteArrayOf(mode.value)
    }

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5TunerMode {
            // A byte above 0x06 matches no entry, so the !! throws instead of returning a mode.
            val matchValid = Mode.entries.firstOrNull { it.value == payload[0] }
            return V5TunerMode(matchValid!!)
        }
    }
}
