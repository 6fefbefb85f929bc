/*
 * Models the switchStereoChannel response with command and status, plus a success test and a
 * matcher on raw JsonObject payloads.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * switchStereoChannel response payload
 */
data class SwitchStereoChannelPayload(
    @SerializedName("command")
    val command: String? = null,
    @SerializedName("status")
    val status: String? = null
) {
    /**
     * Putting the literal first keeps a null status from throwing, and it simply yields false.
     */
    fun isSuccess(): Boolean = "success" == status

    override fun toString(): String = "Payload(command=$command, status=$status)"

    companion object {
        fun matches(payload: JsonObject): Boolean = isCommand(payload, "switchStereoChannel")
    }
}
