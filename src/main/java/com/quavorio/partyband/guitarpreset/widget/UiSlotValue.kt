/*
 * Wraps a SlotValue together with a flag for whether it was edited. Equality and hashing cover
 * both fields, so two instances match only when both the value and the flag agree.
 */
package com.quavorio.partyband.guitarpreset.widget

import com.quavorio.v5protocol.bean.devinfofeat.SlotValue

class UiSlotValue (
    val value: SlotValue,
    /**
     * 是否编辑过
     */
    val isEdited: Boolean
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UiSlotValue)  return false
        if (value != other.value)  return false
        if (isEdited != other.isEdited)  return false
        return true
    }

    override fun hashCode(): Int {
        var result = value.hashCode()
        result = 31 * result + isEdited.hashCode()
        return result
    }

    override fun toString(): String {
        return "UiSlotValue(value=$value, isEdited=$isEdited)"
    }


}
