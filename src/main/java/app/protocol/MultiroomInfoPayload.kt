/*
 * Models the getMultiroomInfo reply, with its details decoded into a MultiroomInfoRsp under params
 * and a status string that isSuccess reads.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.quavorio.command.one.bean.MultiroomInfoRsp

data class MultiroomInfoPayload(
    @SerializedName("command") val command: String? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("params") val params: MultiroomInfoRsp? = null,
) {
    /**
     * True only for the exact string success; null or any other value is false.
     */
    val isSuccess: Boolean get() = status == "success"

    override fun toString(): String = "Payload(command=$command, status=$status, params=$params)"

    companion object {
        /**
         * Tests an undecoded JsonObject for the getMultiroomInfo command name.
         */
        fun matches(payload: JsonObject): Boolean =
            payload.isCommand("getMultiroomInfo")
    }
}
