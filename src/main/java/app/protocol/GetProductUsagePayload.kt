/*
 * Gson model of a getProductUsage reply holding command, status and ProductUsageParams, with a
 * companion check on raw JSON.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class GetProductUsagePayload(
    @SerializedName("command") val command: String? = null, //getProductUsage
    @SerializedName("status") val status: String? = null,
    @SerializedName("params") val params: ProductUsageParams? = null,
) {
    /**
     * A null status or any text other than exactly success yields false.
     */
    val isSuccess get() = "success" == status

    override fun toString() = "Payload(command=$command, status=$status, params=$params)"

    companion object {
        /**
         * Passes the fixed name getProductUsage to isCommand for a JsonObject that may be null.
         */
        fun isGetProductUsage(payload: JsonObject?) =
            isCommand(payload, "getProductUsage")
    }
}
