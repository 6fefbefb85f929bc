/*
 * Models the getLWAState response as command and status strings plus a StateParams2 block under
 * params, and recognises such responses in raw JSON.
 */
package app.protocol

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import app.broadcast.isCommand

/**
 * LWA 状态响应
 */
data class LWAStatePayload(
    @SerializedName("command")
    private val command: String? = null,
    @SerializedName("status")
    private val status: String? = null,
    @SerializedName("params")
    val params: StateParams2? = null
) {
    /**
     * Only the exact string "success" counts; a null status gives false.
     */
    val isSuccess: Boolean get() = "success" == status

    override fun toString(): String = "Payload(command=$command, status=$status, params=$params)"

    companion object {
        /**
         * Passes the fixed command name getLWAState to the shared isCommand helper.
         */
        fun isLWAStateCommand(payload: JsonObject): Boolean =
            isCommand(payload, "getLWAState")
    }
}
