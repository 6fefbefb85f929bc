/*
 * Holds a cached shortcuts config as read by Gson and picks its selected entries.
 */
package com.quavorio.shortcut

import com.google.gson.annotations.SerializedName

data class ShortcutsSettingConfig(
    @SerializedName("isActive") val isActive: Boolean? = null,
    @SerializedName("shortcuts") val shortcuts: List<ShortcutConfigItem>? = null,
) {
    /**
     * Null list gives empty; entries not selected, or ids fromId maps to null, are dropped.
     */
    fun getSelectedShortcuts(): List<EnumShortcut> {
        return (shortcuts ?: emptyList())
            .filter { it.isSelected == true }
            .mapNotNull { EnumShortcut.fromId(it.id) }
    }
}
