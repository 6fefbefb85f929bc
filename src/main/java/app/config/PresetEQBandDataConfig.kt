/*
 * Holds one preset EQ band, with filter type, frequency, gain and Q value, all nullable and parsed
 * by Gson.
 */
package app.config

import com.google.gson.annotations.SerializedName

data class PresetEQBandDataConfig(
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("frequency")
    val frequency: Float? = null,
    @SerializedName("gain")
    val gain: Float? = null,
    @SerializedName("q_value")
    val qValue: Float? = null,
)
