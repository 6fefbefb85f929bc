/*
 * Holds one nullable integer read from the status JSON key.
 */
package app.protocol

import com.google.gson.annotations.SerializedName

data class StatusCode(
    @SerializedName("status") val status: Int? = null
) {
    override fun toString(): String = "Status(status=$status)"
}
