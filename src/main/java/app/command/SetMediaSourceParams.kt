/*
 * Holds a required media source string that Gson serializes under "media_source".
 */
package app.command

import com.google.gson.annotations.SerializedName

data class SetMediaSourceParams(
  @SerializedName("media_source")
  val mediaSource: String,
)
