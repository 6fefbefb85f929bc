/*
 * Models a setAnchorCancel message for Gson, with both fields nullable so that absent JSON keys
 * leave them null.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class AnchorCancelPayload(
    @SerializedName("command") val command: String? = null,
    @SerializedName("status") val status: String? = null,
) {
    /**
     * Prints the generic prefix Payload rather than the class name, so log lines from different
     * payload types look alike.
     */
    override fun toString(): String = "Payload(command=$command, status=$status)"

    companion object {
        /**
         * Delegates to the shared isCommand check with the literal command name setAnchorCancel.
         */
        fun isSetAnchorCancel(payload: JsonObject): Boolean {
            return isCommand(payload, "setAnchorCancel")
        }
    }
}
