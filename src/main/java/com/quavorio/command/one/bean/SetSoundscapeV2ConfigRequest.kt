package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

/**
 * Sets one element of a soundscape to a new value.
 */
data class SetSoundscapeV2ConfigRequest(
    @SerializedName("soundscape_id")
    val soundscapeId: Int? = null,
    @SerializedName("element_id")
    val elementId: Int? = null,
    @SerializedName("value")
    val value: Int? = null,
)
