package app.audio

import com.google.gson.annotations.SerializedName

/**
 * The codec of the playing stream. Its JSON keys are the fields' names
 * in snake_case, as the sibling classes name theirs.
 */
data class Codec(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("spatial_audio")
    val isSpatialAudio: Boolean = false,
    @SerializedName("dolby_audio")
    val isDolbyAudio: Boolean = false,
    @SerializedName("high_resolution")
    val isHighResolution: Boolean = false,
    @SerializedName("high_res_sample_rate")
    val highResSampleRate: String? = null,
)
