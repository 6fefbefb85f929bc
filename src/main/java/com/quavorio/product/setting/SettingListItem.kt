/*
 * ProductSettingItem variant that adds icon and text resource ids and an arrow-visibility flag.
 * The other four arguments pass straight to the parent.
 */
package com.quavorio.product.setting

class SettingListItem(
    val wifiStreamingIcRes: Int,
    val wifiStreamingTextRes: Int,
    val isArrowIconVisible: Boolean,
    itemType: EnumListItem,
    layoutId: Int, backgroundResId: Int?, bottomMargin: Int
) : ProductSettingItem(itemType, layoutId, backgroundResId, bottomMargin)
