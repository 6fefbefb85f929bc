/*
 * Gson maps a command reply whose params hold a BassLevel, and the companion matcher tests a raw
 * JSON payload for the getBassLevel command.
 */
package app.protocol

import app.audio.BassLevel
import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class BassLevelResponse(
  @SerializedName("command") private val command: String? = null,
  @SerializedName("status") private val status: String? = null,
  @SerializedName("params") private val params: BassLevel? = null
) {

  fun getParams() = params

  /**
   * The match is exact and case-sensitive, so a null or absent status gives false.
   */
  fun isSuccess() = "success" == status

  override fun toString() = "Payload(command=$command, status=$status, params=$params)"

  companion object BassLevelMatcher {
    fun matches(payload: JsonObject) = isCommand(payload, "getBassLevel")
  }
}
