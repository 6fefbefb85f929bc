/*
 * Models the scanBravonixBroadcast response as command and status, with a success check and a
 * matcher for raw JsonObject payloads.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * scanBravonixBroadcast response payload
 */
data class ScanBravonixPayload(
    @SerializedName("command")
    val command: String? = null,
    @SerializedName("status")
    val status: String? = null
) {
    /**
     * Only the exact lowercase string success counts, and a null status returns false without
     * throwing.
     */
    fun isSuccess(): Boolean = "success" == status

    override fun toString(): String = "Payload(command=$command, status=$status)"

    companion object {
        fun matches(payload: JsonObject): Boolean = isCommand(payload, "scanBravonixBroadcast")
    }
}
