/*
 * Binds a setGroupEQ reply of command and status; isSetGroupEq screens a raw JsonObject before
 * binding, and isSuccess then reads the bound status.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class SetGroupEqPayload(
    @SerializedName("command")
    val command: String? = null,
    @SerializedName("status")
    val status: String? = null,
) {

    /**
     * A null status, or any casing other than lowercase success, yields false.
     */
    val isSuccess: Boolean get() = status == "success"

    override fun toString(): String = "Payload(command=$command, status=$status)"

    companion object {
        fun isSetGroupEq(payload: JsonObject): Boolean {
            return payload.isCommand("setGroupEQ")
        }
    }
}
