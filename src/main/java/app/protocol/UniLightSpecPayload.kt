/*
 * Models the getUniLightSpec response, exposes its SpecParams under params, and recognises such
 * responses in raw JSON.
 */
package app.protocol

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import app.broadcast.isCommand

/**
 * 单灯规格响应
 */
data class UniLightSpecPayload(
    @SerializedName("command")
    private val command: String? = null,
    @SerializedName("status")
    private val status: String? = null,
    @SerializedName("params")
    val params: SpecParams? = null
) {
    /**
     * No isSuccess is defined here, and command and status are private, so toString is the only
     * place they appear outside this object.
     */
    override fun toString(): String = "Payload(command=$command, status=$status, params=$params)"

    companion object {
        fun isUniLightSpecCommand(payload: JsonObject): Boolean =
            isCommand(payload, "getUniLightSpec")
    }
}
