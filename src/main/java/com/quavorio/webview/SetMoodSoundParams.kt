package com.quavorio.webview

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Set mood sound parameters data class
 */
@Keep
data class SetMoodSoundParams(
    @SerializedName("soundId")
    val soundId: String,
    @SerializedName("soundName")
    val soundName:String?,
    @SerializedName("currentPattern")
    val currentPattern: String,
) : Serializable
