/*
 * Builds and parses a slot change payload: channel byte, preset id byte and change-kind byte,
 * followed by the slot item's own encoding, which V5SlotItem writes and reads.
 */
package com.quavorio.v5protocol.bean.devinfofeat

import java.io.Serializable
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Payload 对应类
 *
 * GtrPrstSlot - GtrPrstSlotPayload
 *
 */
data class PresetSlotInfo(
    val chNum: V5ChannelNumber,
    val presetId: Int,
    val change: SlotChangeEnum,
    val slotItem: V5SlotItem
) : Serializable {
    fun valuePayload(): ByteArray {
        return byteArrayOf(chNum.value, presetId.toByte(), change.value) + slotItem.valuePayload()
    }

    companion object {
        fun fromPayload(payload: ByteArray): PresetSlotInfo {
            val buffer = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN)
            val chNum = buffer.get().let { value ->
                V5ChannelNumber.entries.firstOrNull { it.value == value }
            }
            val presetId = buffer.get()
            val change = buffer.get().let { value ->
                SlotChangeEnum.entries.firstOrNull { it.value == value }
            }
            // The buffer is handed on already advanced past the three header bytes, so the slot
            // item is read from index 3 onward.
            val slotItem = V5SlotItem.fromPayloadBuffer(buffer)

            // Unknown channel or change bytes leave null, which the !! turns into a
            // NullPointerException.
            return PresetSlotInfo(
                chNum = chNum!!,
                presetId = presetId.toInt(),
                change = change!!,
                slotItem = slotItem
            )
        }
    }
}
