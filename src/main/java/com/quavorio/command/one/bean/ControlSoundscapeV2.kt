/*
 * Request body for a soundscape action; three JSON keys use camelCase while the others use
 * snake_case.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class ControlSoundscapeV2(
    @SerializedName("action_id")
    val actionId: Int,
    @SerializedName("soundscape_id")
    val soundscapeId: Int?,
    @SerializedName("autoResume")
    val autoResume: String? = null,
    @SerializedName("fadeOut")
    val fadeOut: String,
    @SerializedName("keepAlive")
    val keepAlive: KeepAlive?,
) {
    /**
     * Prints each field in brackets, with nulls as null, e.g.
     * actionId[1]soundscapeId[null]autoResume[null]fadeOut[on]keepAlive[null].
     */
    override fun toString(): String {
        return "actionId[$actionId]soundscapeId[$soundscapeId]autoResume[$autoResume]fadeOut[$fadeOut]keepAlive[$keepAlive]"
    }
}
