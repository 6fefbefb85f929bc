/*
 * Gson maps a getRearSpeakerVolume reply whose params hold a RearSpeakerVolumeLevel, and the
 * companion matcher tests raw JSON for that command.
 */
package app.protocol

import app.audio.RearSpeakerVolumeLevel
import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class CommandWithParams(
  @SerializedName("command") private val command: String? = null,
  @SerializedName("status") private val status: String? = null,
  @SerializedName("params") private val params: RearSpeakerVolumeLevel? = null
) {

  /**
   * This is null when the JSON had no params field, because every field defaults to null.
   */
  fun getParams() = params

  override fun toString() = "Payload(command=$command, status=$status, params=$params)"

  companion object RearSpeakerVolumeMatcher {
    fun matches(payload: JsonObject) = isCommand(payload, "getRearSpeakerVolume")
  }
}
