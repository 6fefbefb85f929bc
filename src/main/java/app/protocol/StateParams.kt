/*
 * Wraps the single state JSON key as a nullable integer.
 */
package app.protocol

import com.google.gson.annotations.SerializedName

data class StateParams(
    @SerializedName("state") val state: Int? = null,
) {
    override fun toString(): String = "Params(state=$state)"
}
