package com.quavorio.shortcut

import com.google.gson.annotations.SerializedName

/**
 * Single shortcut config item.
 */
data class ShortcutConfigItem(
    @SerializedName("id") val id: String? = null,
    @SerializedName("isSelected") val isSelected: Boolean? = null,
)
