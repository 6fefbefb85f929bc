/*
 * Models the playDemoSound response as command and status, and offers a success test and a matcher
 * for raw payloads.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * playDemoSound response payload
 */
data class PlayDemoSoundPayload(
    @SerializedName("command")
    val command: String? = null,
    @SerializedName("status")
    val status: String? = null
) {
    /**
     * The match is exact and case-sensitive, so a null status or "Success" gives false.
     */
    fun isSuccess(): Boolean = "success" == status

    override fun toString(): String = "Payload(command=$command, status=$status)"

    companion object {
        fun matches(payload: JsonObject): Boolean = isCommand(payload, "playDemoSound")
    }
}
