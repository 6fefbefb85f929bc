/*
 * Gson maps the reply to a renameBravoNixGroup command, which carries only command and status, and
 * isSuccess reports whether status equals success.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class RenameGroupResponse(
  @SerializedName("command") private val command: String? = null,
  @SerializedName("status") private val status: String? = null
) {

  /**
   * The match is case-sensitive, so a null or absent status returns false.
   */
  fun isSuccess() = "success" == status

  override fun toString() = "Payload(command=$command, status=$status)"

  companion object RenameGroupMatcher {
    /**
     * Checks the payload for the renameBravoNixGroup command.
     */
    fun matches(payload: JsonObject) = isCommand(payload, "renameBravoNixGroup")
  }
}
