/*
 * Models a SetAuth reply in which "params" maps to AuthParams and "error" maps to ErrorPayload,
 * success is read from status, and matches tests a raw JsonObject through isCommand.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class SetAuthPayload(
    @SerializedName("command")
    val command: String? = null,
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("params")
    val params: AuthParams? = null,
    @SerializedName("error")
    val error: ErrorPayload? = null
) {
    /**
     * Only status decides this flag, so an error that is present does not change it.
     */
    val isSuccess: Boolean
        get() = status == "success"

    /**
     * The text output includes the error field as well as command, status and params.
     */
    override fun toString(): String =
        "Payload(command=$command, status=$status, params=$params, error=$error)"

    companion object {
        fun matches(payload: JsonObject) = payload.isCommand("SetAuth")
    }
}
