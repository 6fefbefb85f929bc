/*
 * Describes one mood sound by its name, id, image path and audio path.
 */
package com.quavorio.webview

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Gson maps the JSON keys image and file onto imagePath and audioPath.
 */
@Keep
data class MoodSound(
    @SerializedName("name") val name: String,
    @SerializedName("id") val id: String,
    @SerializedName("image") val imagePath: String,
    @SerializedName("file") val audioPath: String
) : Serializable
