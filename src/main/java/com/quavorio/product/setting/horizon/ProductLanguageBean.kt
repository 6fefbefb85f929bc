/*
 * Holds one selectable language entry: display name, numeric language value and selection flag.
 */
package com.quavorio.product.setting.horizon

data class ProductLanguageBean(
    val name: String,
    val language: Int,
    val selected: Boolean
)
