/*
 * Gson model of one product entry with required fields. defaultFullName is private, so code
 * outside this class cannot read it.
 */
package app.config

import com.google.gson.annotations.SerializedName

data class SupportItem(
    @SerializedName("model_name")
    val modelName: String,

    @SerializedName("pid")
    val pid: String,

    @SerializedName("latency")
    val latency: Float,

    @SerializedName("volume")
    val volume: Float,

    @SerializedName("default_full_name")
    private val defaultFullName: String,

    @SerializedName("default_color")
    val defaultColor: String
)
