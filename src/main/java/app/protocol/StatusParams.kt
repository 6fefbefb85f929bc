/*
 * Maps a numeric "status" field, which stays null when the key is missing.
 */
package app.protocol

import com.google.gson.annotations.SerializedName

data class StatusParams(
    @SerializedName("status") val status: Int? = null,
) {
    override fun toString(): String = "Params(status=$status)"
}
