package com.quavorio.partyband.guitarpreset

import com.quavorio.v5protocol.bean.devinfofeat.V5SlotItem

class MiniSlotItem(
    val slot: V5SlotItem,  // 槽位信息
    val bypass: Boolean,   // bypass 状态
    val edited: Boolean,   // 是否被编辑过
    val resIds: UiAlgorithmResIds? // 展示相关信息
) {

	/**
	 * Two items are equal only when slot, bypass, edited and resIds all match; a null resIds
	 * equals only another null.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) return true

		if (other !is MiniSlotItem) return false

		if (slot != other.slot) return false
		if (bypass != other.bypass) return false
		if (edited != other.edited) return false
		if (resIds != other.resIds) return false

		return true
	}

	override fun hashCode(): Int {
		var result = slot.hashCode()
		result = 31 * result + bypass.hashCode()
		result = 31 * result + edited.hashCode()
		// A null resIds contributes 0, matching the null branch in equals.
		result = 31 * result + (resIds?.hashCode() ?: 0)
		return result
	}

	override fun toString(): String {
		return "UiMiniSlotItem(source=$slot, isBypass=$bypass, isEdited=$edited, resIds=$resIds)"
	}
}
