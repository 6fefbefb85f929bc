package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * Binds the uploadDeviceLog reply, whose "params" object maps to FileNameParams; command, status
 * and params each stay null when their key is missing.
 */
data class UploadDeviceLogPayload(
    @SerializedName("command") val command: String? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("params") val params: FileNameParams? = null,
) {
    override fun toString(): String = "Payload(command=$command, status=$status, params=$params)"

    /**
     * Takes the raw JsonObject and passes "uploadDeviceLog" to isCommand, so no typed binding is
     * needed to test it.
     */
    companion object UploadDeviceLogMatcher {
        fun matches(payload: JsonObject): Boolean = payload.isCommand("uploadDeviceLog")
    }
}
