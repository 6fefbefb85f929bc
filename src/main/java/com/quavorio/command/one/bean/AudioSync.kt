/*
 * Carries the audio sync value as a raw string under "audio_sync".
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class AudioSync(
    @SerializedName("audio_sync")
    val audio_sync: String? = null,
)
