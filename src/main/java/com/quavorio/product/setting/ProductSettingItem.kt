package com.quavorio.product.setting

/**
 * Row backed by a settings layout. The adapter counts it unchanged only when it is the same
 * instance with the same backgroundResId and bottomMargin, and backgroundResId may be null.
 */
open class ProductSettingItem(
    override val itemType: EnumListItem,
    private val layoutId: Int,
    open val backgroundResId: Int?,
    override val bottomMargin: Int
) : ProductSettingRow()
