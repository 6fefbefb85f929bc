/*
 * Maps a pattern item from JSON and resolves its name through EnumPattern.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

/**
 * Bean of pattern item
 */
data class Pattern(
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("level")
    var level: String? = null,
    @SerializedName("support_wand")
    var supportWand: Boolean? = null
) {
    /**
     * Uses Ocean's pattern when id is null or fromId finds no match.
     */
    val patternName: String
        get() = id?.let { EnumPattern.fromId(it)?.pattern } ?: EnumPattern.Ocean.pattern
}
