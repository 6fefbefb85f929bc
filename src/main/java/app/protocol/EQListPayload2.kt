/*
 * Models the getEQList response as command and status strings plus an EQ list under params, and
 * recognises such responses in raw JSON.
 */
package app.protocol

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.quavorio.command.one.bean.EQListResponse
import app.broadcast.isCommand

/**
 * EQ 列表响应
 */
data class EQListPayload2(
    @SerializedName("command")
    private val command: String? = null,
    @SerializedName("status")
    private val status: String? = null,
    @SerializedName("params")
    val params: EQListResponse? = null
) {
    /**
     * Exact, case-sensitive match on "success"; a null status or any other value yields false.
     */
    val isSuccess: Boolean get() = "success" == status

    override fun toString(): String = "Payload(command=$command, status=$status, params=$params)"

    companion object {
        /**
         * Passes the fixed command name getEQList to the shared isCommand helper.
         */
        fun isEQListCommand(payload: JsonObject): Boolean =
            isCommand(payload, "getEQList")
    }
}
