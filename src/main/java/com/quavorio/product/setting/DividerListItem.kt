/*
 * Divider row for the settings list with a fixed resource id and a bottom margin of roundToInt(4),
 * computed once at construction.
 */
package com.quavorio.product.setting

import app.ids.ResourceIds2
import com.quavorio.roundToInt

class DividerListItem(val titleStringRes: Int?) : ProductSettingRow() {
    internal val titleRes = ResourceIds2.divider
    private val spacing = roundToInt(4)
    override val bottomMargin: Int
        get() = spacing
    override val itemType: EnumListItem = EnumListItem.DIVIDER
}
