/*
 * Holds three screen flags: editing mode, whether saving is enabled and whether the remove button
 * shows. Each defaults to false.
 */
package com.quavorio.partyband.guitarpreset

// 界面状态
data class UiState(
    val editing: Boolean = false,
    val saveEnable: Boolean = false,
    val showRemoveBtn: Boolean = false,
) {
	/**
	 * Compares the same three flags that data-class equality would compare.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) return true

		if (other !is UiState) return false

		if (editing != other.editing) return false
		if (saveEnable != other.saveEnable) return false
		if (showRemoveBtn != other.showRemoveBtn) return false

		return true
	}

	/**
	 * Folds the flags in declaration order with multiplier 31, so states that are equal always
	 * hash alike.
	 */
	override fun hashCode(): Int {
		var result = editing.hashCode()
		result = 31 * result + saveEnable.hashCode()
		result = 31 * result + showRemoveBtn.hashCode()
		return result
	}

	override fun toString(): String {
		return "UiState(isEditing=$editing, saveEnable=$saveEnable, showRemoveBtn=$showRemoveBtn)"
	}
}
