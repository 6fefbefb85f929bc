/*
 * Models the requestDeviceOTA response, which holds only command and status strings, and spots
 * such responses in a raw JSON object.
 */
package app.protocol

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import app.broadcast.isCommand

/**
 * OTA 请求响应
 */
data class OtaRequestPayload(
    @SerializedName("command")
    private val command: String? = null,
    @SerializedName("status")
    private val status: String? = null
) {
    /**
     * True only when status equals "success" exactly; null or any other value gives false.
     */
    val isSuccess: Boolean get() = "success" == status

    override fun toString(): String = "Payload(command=$command, status=$status)"

    companion object {
        fun isRequestDeviceOTACommand(payload: JsonObject): Boolean =
            isCommand(payload, "requestDeviceOTA")
    }
}
