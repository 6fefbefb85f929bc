/*
 * Wraps a preset's summary info with a mutable selection flag, and equals and hashCode use both
 * fields, so two items for the same preset are unequal when only one is selected.
 */
package com.quavorio.partyband.guitarpreset

import com.quavorio.v5protocol.bean.devinfofeat.PresetSimpleInfo

class PresetItem(
    // 预设原始信息
    val preset: PresetSimpleInfo,
    // 选中状态
    var selected: Boolean
) {
	override fun equals(other: Any?): Boolean {
		if (this === other) return true

		if (other !is PresetItem) return false

		if (preset != other.preset) return false
		if (selected != other.selected) return false

		return true
	}

	override fun hashCode(): Int {
		var result = preset.hashCode()
		result = 31 * result + selected.hashCode()
		return result
	}

	override fun toString(): String {
		return "UiPresetItem(preset=$preset, isSelect=$selected)"
	}
}
