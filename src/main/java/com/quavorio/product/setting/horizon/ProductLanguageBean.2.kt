package com.quavorio.product.setting.horizon

 /**
  * lan is the row identity in LanguageAdapter; selected drives its highlight.
  */
 data class ProductLanguageBean(val name: String, val lan: Int, val selected: Boolean)
