/*
 * Gson model of a getFeatureSupport reply: command, status and nested FeatureSupportParams, each
 * null when absent.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class FeatureSupportPayload(
    @SerializedName("command") val command: String? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("params") val params: FeatureSupportParams? = null
) {
    override fun toString(): String = "Payload(command=$command, status=$status, params=$params)"

    /**
     * matches tests a raw JsonObject by passing it to isCommand with the name getFeatureSupport,
     * so it can be checked before parsing.
     */
    companion object Matcher {
        fun matches(payload: JsonObject): Boolean =
            isCommand(payload, "getFeatureSupport")
    }
}
