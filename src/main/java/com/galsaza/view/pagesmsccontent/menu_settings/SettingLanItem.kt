package com.galsaza.view.pagesmsccontent.menu_settings

/**
 * value is the key passed to LocaleLan.getLanguageDisplayName. isSelected starts false.
 */
data class SettingLanItem(val value: String, var isSelected: Boolean = false)
