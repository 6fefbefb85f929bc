/*
 * Wraps the single timer JSON key as a nullable integer.
 */
package app.protocol

import com.google.gson.annotations.SerializedName

data class TimerParams(
    @SerializedName("timer") val timer: Int? = null,
) {
    override fun toString(): String = "Params(timer=$timer)"
}
