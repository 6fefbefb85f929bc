/*
 * Gson-mapped request header; every field is nullable and defaults to null.
 */
package app.broadcast

import com.google.gson.annotations.SerializedName

data class RequestHeader(
    @SerializedName("version")
    private val version: String? = null,
    @SerializedName("channel")
    val channel: String? = null,
    @SerializedName("requestId")
    val requestId: String? = null,
) {
    /**
     * Includes the private version, and a null field prints as the text null inside its brackets.
     */
    override fun toString(): String = "version[$version] channel[$channel] requestId[$requestId]"
}
