/*
 * Base type for the rows the adapter binds. A null itemType makes the row use the UNKNOWN view
 * type.
 */
package com.quavorio.product.setting

abstract class ProductSettingRow {
    abstract val itemType: EnumListItem?
    abstract val bottomMargin: Int
}
