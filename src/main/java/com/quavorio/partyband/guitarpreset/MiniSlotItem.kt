/*
 * Holds a slot with its resolved bypass flag, edited flag and optional display resources.
 */
package com.quavorio.partyband.guitarpreset

import com.quavorio.v5protocol.bean.devinfofeat.V5SlotItem

data class MiniSlotItem(
    val slot: V5SlotItem,
    val bypass: Boolean,
    val edited: Boolean,
    val resIds: UiAlgorithmResIds?,
) {
    /**
     * The log text names the fields source, isBypass, isEdited and resIds, not their property
     * names.
     */
    override fun toString(): String {
        return "UiMiniSlotItem(source=$slot, isBypass=$bypass, isEdited=$edited, resIds=$resIds)"
    }
}
