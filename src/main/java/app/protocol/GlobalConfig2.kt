/*
 * Gson maps a lighting configuration made of active light patterns, kept as raw JSON objects, plus
 * integer brightness and tempo. Any field absent from the JSON stays null, and the fields are read
 * only through toString.
 */
package app.protocol

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class GlobalConfig2(
  @SerializedName("active_light_pattern") private val activeLightPattern: List<JsonObject?>? = null,
  @SerializedName("brightness") private val brightness: Int? = null,
  @SerializedName("tempo") private val tempo: Int? = null
) {
  override fun toString() =
    "GlobalConfig(activeLightPattern=$activeLightPattern, brightness=$brightness, tempo=$tempo)"
}
