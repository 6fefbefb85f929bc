/*
 * Wraps the single media_source JSON key as a nullable string for Gson.
 */
package app.protocol

import com.google.gson.annotations.SerializedName

data class MediaSourceParams(
    @SerializedName("media_source") val mediaSource: String? = null,
) {
    override fun toString(): String = "Params(mediaSource=$mediaSource)"
}
