/*
 * Wraps one Boolean that Gson maps to the JSON key "MoodSound", spelled with a capital M.
 */
package com.quavorio.webview

import com.google.gson.annotations.SerializedName

data class MoodSoundSupport(
    @SerializedName(value = "MoodSound")
    private var moodSound: Boolean
) {
    override fun toString(): String {
        return "MoodSoundSupport(MoodSound=$moodSound)"
    }
}
