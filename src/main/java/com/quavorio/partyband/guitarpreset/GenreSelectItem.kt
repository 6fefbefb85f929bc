/*
 * Pairs a possibly null preset genre with a mutable selection flag, and both fields take part in
 * equality and hashing, so changing selected changes how an item compares and hashes.
 */
package com.quavorio.partyband.guitarpreset

import com.quavorio.v5protocol.bean.devinfofeat.V5GuitarPresetGenreList

class GenreSelectItem(
    // 预设风格
    val genre: V5GuitarPresetGenreList.Genre?,
    // 选中状态
    var selected: Boolean
) {

	override fun equals(other: Any?): Boolean {
		if (this === other) return true

		if (other !is GenreSelectItem) return false

		if (genre != other.genre) return false
		if (selected != other.selected) return false

		return true
	}

	override fun hashCode(): Int {
		// A null genre contributes 0 before the flag is folded in.
		var result = genre?.hashCode() ?: 0
		result = 31 * result + selected.hashCode()
		return result
	}

	override fun toString(): String {
		return "UiGenreItem(genre=$genre, isSelect=$selected)"
	}
}
