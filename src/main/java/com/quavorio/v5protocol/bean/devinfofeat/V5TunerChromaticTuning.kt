/*
 * Round-trips the tuner's chromatic tuning switch as one byte, writing 1 for on and 0 for off.
 */
package com.quavorio.v5protocol.bean.devinfofeat

/**
 * 调音器，半音调音
 * on 0: 关
 *    1: 开
 * */
data class V5TunerChromaticTuning(val isOn: Boolean) : IV5WriteRead {

    override val devFeatId: V5DevInfoFeatID = V5DevInfoFeatID.TunerChromaticTuning

    override fun valuePayload(): ByteArray {
        return byteArrayOf((if (isOn) 1 else 0).toByte())
    }

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5TunerChromaticTuning {
            // Only the byte 1 reads as on, so any other value, not just 0, reads as off.
            val isOn = payload[0] == 1.toByte()
            return V5TunerChromaticTuning(isOn)
        }
    }
}
