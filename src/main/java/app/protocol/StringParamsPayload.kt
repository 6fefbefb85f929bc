/*
 * Reply whose params stay an undecoded string; here command is public, and there is no raw-JSON
 * command check.
 */
package app.protocol

import com.google.gson.annotations.SerializedName

data class StringParamsPayload(
    @SerializedName("command") val command: String? = null,
    @SerializedName("status") private val status: String? = null,
    @SerializedName("params") val params: String? = null,
) {
    val isSuccess: Boolean get() = status == "success"

    override fun toString(): String = "command[$command] status[$status] params:$params"
}
