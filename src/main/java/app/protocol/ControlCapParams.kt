/*
 * Wraps one control_cap object for Gson; if the key is absent or null in the JSON, controlCap
 * stays null.
 */
package app.protocol

import app.audio.ControlCap
import com.google.gson.annotations.SerializedName

data class ControlCapParams(
    @SerializedName("control_cap") val controlCap: ControlCap? = null
) {
    override fun toString(): String = "Params(controlCap=$controlCap)"
}
