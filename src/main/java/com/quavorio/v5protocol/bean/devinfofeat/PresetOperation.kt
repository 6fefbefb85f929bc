/*
 * Encodes and decodes a preset operation payload as a flat byte sequence: channel byte, operation
 * byte, source id, new id and genre (each 0xFF when absent), then a one-byte name length and the
 * UTF-8 name bytes. valuePayload writes this layout, and fromPayload reads the fields back in the
 * same order.
 */
package com.quavorio.v5protocol.bean.devinfofeat

import com.quavorio.v5protocol.V5Util
import java.io.Serializable
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Payload 对应类
 *
 * GtrPrst - GtrPrstOpPayload
 *
 */
data class PresetOperation(
    val chNum: V5ChannelNumber,//传输预设设备端ch num
    val operation: V5GuitarPresetOperationEnum,
    val sourcePresetId: Int? = null,//源 presetId
    val newPresetId: Int? = null,//目的 presetId
    val genre: Int? = null,
    val name: String? = null,
    ) : Serializable {


    fun valuePayload(): ByteArray {
        val array = byteArrayOf(
            chNum.value,
            operation.value,
            sourcePresetId?.toByte() ?: 0xFF.toByte(),
            newPresetId?.toByte() ?: 0xFF.toByte(),
            genre?.toByte() ?: 0xFF.toByte()
        )
        // A null or blank name is sent as length 0 with no name bytes, and fromPayload turns
        // length 0 back into null, so a name of only spaces does not survive a round trip.
        if (name.isNullOrBlank()) {
            return array + byteArrayOf(0x00)
        } else {
            val nameBytes = name.toByteArray()
            // The length counts UTF-8 bytes, not characters, and must fit in one byte because
            // fromPayload reads it back from a single byte.
            val nameLen = nameBytes.size.toByte()
            return array + byteArrayOf(nameLen) + nameBytes
        }
    }

    companion object {

        fun fromPayload(payload: ByteArray): PresetOperation {
            val buffer = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN)
            // A byte with no matching enum entry gives null here, and the !! in the constructor
            // call then throws NullPointerException.
            val chNum = buffer.get().let { value ->
                V5ChannelNumber.entries.firstOrNull { it.value == value }
            }
            val operation = buffer.get().let { value ->
                V5GuitarPresetOperationEnum.entries.firstOrNull { it.value == value }
            }
            //当source preset id 为0xFF时表示无源预设
            val sourcePresetId = buffer.get().let { value ->
                with(V5Util) { value.asByteOrNull() }?.toInt()
            }
            val newPresetId = buffer.get().let { value ->
                with(V5Util) { value.asByteOrNull() }?.toInt()
            }
            // Genre goes through asByteOrNull like the ids, so 0xFF reads back as null.
            val genre = buffer.get().let { value ->
                with(V5Util) { value.asByteOrNull() }
            }
            // Masking reads the length as unsigned, so a byte of 0xC8 gives 200 rather than -56.
            val nameLen = buffer.get().toInt() and 0xFF
            val name = if (nameLen > 0) {
                val nameBytes = ByteArray(nameLen)
                buffer.get(nameBytes)
                String(nameBytes)
            } else {
                null
            }

            return PresetOperation(
                chNum = chNum!!,
                operation = operation!!,
                sourcePresetId = sourcePresetId,
                newPresetId = newPresetId,
                genre = genre?.toInt(),
                name = name
            )
        }
    }

}
