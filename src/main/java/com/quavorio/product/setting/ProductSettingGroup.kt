/*
 * Pairs an EnumListItemType with a list of EnumListItem values, compared structurally as a data
 * class.
 */
package com.quavorio.product.setting

data class ProductSettingGroup(
    val type: EnumListItemType,
    val items: List<EnumListItem>
)
