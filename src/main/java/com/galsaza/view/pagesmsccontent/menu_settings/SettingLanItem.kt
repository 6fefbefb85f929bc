package com.galsaza.view.pagesmsccontent.menu_settings

/**
 * value is the key passed to LocaleLan.getLanguageName. isSelected starts false.
 */
data class SettingLanItem(val value: String, var isSelected: Boolean = false)
