/*
 * One row of the slot list: its algorithm id, UI values and selected flag.
 */
package com.quavorio.partyband.guitarpreset

import com.quavorio.partyband.guitarpreset.widget.UiSlotValue
import com.quavorio.v5protocol.bean.devinfofeat.Algorithm

data class SlotDetailItem(
    var uiValues: List<UiSlotValue>,
    val id: Algorithm,
    var isSelect: Boolean
)
