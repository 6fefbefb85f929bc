/*
 * Pairs an optional preset summary with a check flag for the save-to-device list.
 */
package com.quavorio.partyband.guitarpreset

data class SaveToDeviceItem(
    val item: UiPresetSimpleItem? = null,
    var checked: Boolean = false
) {
	override fun toString(): String {
		return "SaveToOnDeviceItem(uiPresetSimple=$item, isChecked=$checked)"
	}
}
