/*
 * Gson-mapped body for previewing a soundscape; both fields default to null.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class PreviewSoundscapeRequest(
    @SerializedName("soundscape_id")
    val soundscapeId: Int? = null,
    @SerializedName("duration")
    val duration: Int? = null,
)
