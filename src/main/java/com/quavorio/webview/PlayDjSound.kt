/*
 * Carries one optional sound id, read by Gson from the JSON key soundId.
 */
package com.quavorio.webview

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class PlayDjSound(
    @SerializedName("soundId") val soundId: Int? = null
) : Serializable
