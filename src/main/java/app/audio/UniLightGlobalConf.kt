/*
 * Light brightness and tempo, read from JSON as nullable integers.
 */
package app.audio

import com.google.gson.annotations.SerializedName

data class UniLightGlobalConf (
    @SerializedName("brightness")
    val brightness: Int? = null,
    @SerializedName("tempo")
    val tempo: Int? = null,
)
