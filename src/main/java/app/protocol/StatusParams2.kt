/*
 * Holds one optional status string read from the status key.
 */
package app.protocol

import com.google.gson.annotations.SerializedName

data class StatusParams2(
    @SerializedName("status")
    val status: String? = null,
) {
    override fun toString(): String = "Params(status=$status)"
}
