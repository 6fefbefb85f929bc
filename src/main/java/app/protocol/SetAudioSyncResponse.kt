/*
 * Gson maps a setAudioSync reply carrying only command and status, and the companion matcher picks
 * that command out of a raw JSON payload.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class SetAudioSyncResponse(
  @SerializedName("command") private val command: String? = null,
  @SerializedName("status") private val status: String? = null
) {
  /**
   * A null or absent status returns false.
   */
  fun isSuccess() = "success" == status

  override fun toString() = "Payload(command=$command, status=$status)"

  companion object SetAudioSyncMatcher {
    fun matches(payload: JsonObject) = isCommand(payload, "setAudioSync")
  }
}
