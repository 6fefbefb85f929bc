/*
 * Gson-mapped authentication parameters; each field defaults to null, so a key missing from the
 * JSON stays null.
 */
package app.protocol

import com.google.gson.annotations.SerializedName

data class AuthParams(
    @SerializedName("authenticated") val authenticated: Boolean? = null,
    @SerializedName("serviceId") val serviceId: String? = null,
    @SerializedName("capabilities") val capabilities: List<String>? = null,
    @SerializedName("tokenStatus") val tokenStatus: String? = null
) {
    /**
     * Labelled Params rather than AuthParams in logs.
     */
    override fun toString(): String =
        "Params(authenticated=$authenticated, serviceId=$serviceId, capabilities=$capabilities, tokenStatus=$tokenStatus)"
}
