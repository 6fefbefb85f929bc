/*
 * Holds one slot's algorithm, bypass flag and value list, serialises it to the slot byte layout,
 * rebuilds it from a buffer positioned at the start of a slot, and merges partial updates through
 * copyWith.
 */
package com.quavorio.v5protocol.bean.devinfofeat

import com.quavorio.v5protocol.toBytes
import java.io.Serializable
import java.nio.ByteBuffer

data class V5SlotItem(
    val slotId: SlotId,
    var algorithm: Algorithm? = null,
    var isBypass: Boolean? = null,
    var valueList: List<SlotValue>? = null
) : Serializable {
    fun copyWith(new: V5SlotItem, needCoverAllValueList: Boolean): V5SlotItem {
        // A null algorithm or bypass in the new item keeps the current value, while the value list
        // is either taken whole or merged by id.
        return V5SlotItem(new.slotId, new.algorithm ?: algorithm, new.isBypass ?: isBypass, if (needCoverAllValueList) {
            new.valueList
        } else {
            // Only ids already present are replaced, and ids found only in the new list are
            // dropped.
            valueList?.toMutableList()?.apply {
                forEachIndexed { index, oldValue ->
                    new.valueList?.forEach {
                        if (it.id == oldValue.id) {
                            this[index] = it
                        }
                    }
                }
            }
        })
    }

    // [slotId, algorithm_id, algorithm_config_id, bypass, value_count, value_id1, value1, value_id2, value2, ...]
    fun valuePayload(): ByteArray {
        var list: MutableList<Byte> = mutableListOf<Byte>(
            slotId.id,
            algorithm?.id ?: 255.toByte(),
            algorithm?.configId ?: 255.toByte(),
            (isBypass?.let { if (isBypass!!) 1 else 0 } ?: 255).toByte(),
            (valueList?.size ?: 0).toByte()
        )


        valueList?.forEach {
            list.add(it.id)
            list.addAll(it.value.toBytes().toList())
        }

        return list.toByteArray()
    }

    companion object{
        fun fromPayloadBuffer(buffer: ByteBuffer): V5SlotItem {
            val slotIdByte = buffer.get()
            val slotId = SlotId.entries.firstOrNull { it.id == slotIdByte }!!
            val algorithmId = buffer.get()
            val algorithmConfigId = buffer.get()
            val algorithm = Algorithm.entries.firstOrNull { it.id == algorithmId && it.configId == algorithmConfigId }
            // 255 gives null, 1 gives true and any other byte gives false.
            val bypass = buffer.get().takeIf { it != 255.toByte() }?.let { it == 1.toByte() }
            // The count is read unsigned so that counts above 127 stay positive.
            val valueListLength = buffer.get().toUByte().toInt()
            val valueList = if (valueListLength > 0) {
                val list = mutableListOf<SlotValue>()
                for (i in 0 ..< valueListLength) {
                    val valueId = buffer.get()
                    // Each value is consumed even when its id is unknown to the algorithm, which
                    // keeps the buffer aligned for the next slot; such values are discarded.
                    val value = buffer.float
                    algorithm?.valueTypes?.firstOrNull { valueId == it.id }?.type?.let {
                        list.add(SlotValue(valueId, value, it))
                    }
                }
                list
            } else {
                null
            }
            return V5SlotItem(slotId, algorithm, bypass, valueList)
        }
    }
}
