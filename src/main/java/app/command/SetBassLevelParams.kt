/*
 * Gson params sending the bass level as a string under bass_level.
 */
package app.command

import com.google.gson.annotations.SerializedName

data class SetBassLevelParams(
  @SerializedName("bass_level")
  val bassLevel: String
)
