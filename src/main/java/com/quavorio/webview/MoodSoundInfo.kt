package com.quavorio.webview

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * MoodSound response data
 */
@Keep
data class MoodSoundInfo(

    @SerializedName("isOn")
    val isOn : Boolean
) : Serializable
