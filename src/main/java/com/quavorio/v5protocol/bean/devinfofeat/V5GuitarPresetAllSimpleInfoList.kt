/*
 * Parses a read-only list of preset summaries packed back to back: each record is a country byte,
 * a language byte, an unsigned length byte, then that many name bytes.
 */
package com.quavorio.v5protocol.bean.devinfofeat

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class V5GuitarPresetAllSimpleInfoList(val list: List<PresetSimpleInfo>) : IV5Read {
    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5GuitarPresetAllSimpleInfoList {

            val list = mutableListOf<PresetSimpleInfo>()
            val buffer = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN)
            // Reads records until the buffer is empty; a truncated last record makes buffer.get
            // throw BufferUnderflowException.
            while (buffer.hasRemaining()) {
                val countryCode = buffer.get()
                val languageCode = buffer.get()
                // The mask gives a length from 0 to 255, so byte 0xC8 means 200, not -56; a length
                // of zero yields an empty name.
                val len = buffer.get().toInt() and 0xff
                val presetName1 = if (len > 0) {
                    val presetName = ByteArray(len) {
                        buffer.get()
                    }
                    // The name bytes are decoded with the platform default charset.
                    String(presetName)
                } else {
                    ""
                }
                // The country and language codes stay signed, so bytes above 127 become negative
                // ints.
                list.add(PresetSimpleInfo(countryCode.toInt(), languageCode.toInt(), presetName1))
            }
            return V5GuitarPresetAllSimpleInfoList(list)
        }
    }

    override val devFeatId: V5DevInfoFeatID = V5DevInfoFeatID.GuitarPresetAllSimpleInfo
}
