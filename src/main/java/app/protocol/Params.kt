/*
 * Gson model holding one optional status string.
 */
package app.protocol

import com.google.gson.annotations.SerializedName

data class Params(
    @SerializedName("status") val status: String? = null
)
