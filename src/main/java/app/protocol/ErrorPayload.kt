/*
 * Gson model for an error body whose errorCode and errorDescription are private and are shown only
 * through toString.
 */
package app.protocol

import com.google.gson.annotations.SerializedName

data class ErrorPayload(
    @SerializedName("errorCode")
    private val errorCode: String? = null,

    @SerializedName("errorDescription")
    private val errorDescription: String? = null
) {
    override fun toString(): String = "Error(errorCode=$errorCode, errorDescription=$errorDescription)"
}
