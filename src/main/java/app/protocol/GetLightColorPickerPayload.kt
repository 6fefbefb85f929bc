/*
 * Gson model of a getLightColorPicker reply whose params deserialize into ColorPickerResp; matches
 * screens a raw JsonObject by command name, and isSuccess reads the status.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.quavorio.command.one.bean.ColorPickerResp

data class GetLightColorPickerPayload(
    @SerializedName("command") val command: String? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("params") val params: ColorPickerResp? = null
) {
    /**
     * True only for the exact string "success"; null, "Success" or any other status gives false.
     */
    fun isSuccess(): Boolean = "success" == status

    override fun toString(): String = "Payload(command=$command, status=$status, params=$params)"

    companion object {
        /**
         * Delegates to isCommand with the literal "getLightColorPicker".
         */
        fun matches(payload: JsonObject): Boolean {
            return isCommand(payload, "getLightColorPicker")
        }
    }
}
