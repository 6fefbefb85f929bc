/*
 * Gson-mapped params wrapper that reads the progress JSON key into a nullable Progress.
 */
package app.protocol

import app.audio.Progress
import com.google.gson.annotations.SerializedName

data class ProgressParams(
    @SerializedName("progress") val progress: Progress? = null
) {
    override fun toString(): String = "Params(progress=$progress)"
}
