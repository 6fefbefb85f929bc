package com.quavorio.webview

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * MoodSound player data: sound name and volume
 */
@Keep
data class MoodSoundPlayerInfo(
    @SerializedName("moodSound")
    val moodSound: String? = null,

    @SerializedName("volume")
    val volume: Int? = null

) : Serializable
