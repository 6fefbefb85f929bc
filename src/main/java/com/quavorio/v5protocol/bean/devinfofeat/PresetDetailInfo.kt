/*
 * Decodes a preset record from bytes: id, genre, a length-prefixed name, then a counted list of
 * slots, each read by V5SlotItem from the same buffer.
 */
package com.quavorio.v5protocol.bean.devinfofeat

import java.io.Serializable
import java.nio.ByteBuffer
import java.nio.ByteOrder

data class PresetDetailInfo(
	val presetId: Int,
	var genre: Int,
	var name: String,
	var slots: List<V5SlotItem>,
) : Serializable {
	companion object {
		fun fromPayload(payload: ByteArray): PresetDetailInfo {
			val buffer = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN)
			// presetId and genre are signed bytes, so 0x80 and above become negative Ints.
			val presetId = buffer.get()
			val genre = buffer.get()
			// Read unsigned, so a length byte of 0xFF means 255, not -1.
			val nameLength = buffer.get().toUByte().toInt()
			val name = if (nameLength > 0) {
				val nameBytes = ByteArray(nameLength)
				buffer.get(nameBytes)
				String(nameBytes)
			} else ""
			val slotsQty = buffer.get().toUByte().toInt()
			val slots = mutableListOf<V5SlotItem>()
			repeat(slotsQty) {
				slots.add(V5SlotItem.fromPayloadBuffer(buffer))
			}
			return PresetDetailInfo(
				presetId = presetId.toInt(),
				genre = genre.toInt(),
				name = name,
				slots = slots,
			)
		}
	}
}
