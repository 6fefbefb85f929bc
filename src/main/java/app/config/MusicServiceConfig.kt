/*
 * Holds a music service config parsed by Gson, and @Keep stops the shrinker from stripping it.
 */
package app.config

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MusicServiceConfig(
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("version")
    val version: String? = null,
    @SerializedName("supported_service")
    val supportedService: List<String>? = null,
)
