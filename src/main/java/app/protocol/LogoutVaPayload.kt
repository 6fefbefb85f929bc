/*
 * Models a logoutVA reply that has only "command" and "status" keys, with a success flag and a
 * matcher that works on the raw JsonObject.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class LogoutVaPayload(
    @SerializedName("command")
    val command: String? = null,
    @SerializedName("status")
    val status: String? = null
) {
    /**
     * This is an exact, case-sensitive match on "success", so a null status or any other status
     * gives false.
     */
    val isSuccess: Boolean
        get() = status == "success"

    override fun toString(): String = "Payload(command=$command, status=$status)"

    companion object {
        fun matches(payload: JsonObject) = payload.isCommand("logoutVA")
    }
}
