/*
 * Holds the setLightColorPicker response with only command and status. Neither field is required.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * setLightColorPicker 响应载荷类
 * 对应协议：设置灯光取色 响应参数格式
 */
data class SetLightColorPickerPayload(
    /** 命令 */
    @SerializedName("command")
    val command: String? = null,

    /** 响应状态，success 表示成功 */
    @SerializedName("status")
    val status: String? = null
) {
    override fun toString() = "Payload(command=$command, status=$status)"

    companion object {
        /**
         * Checks the raw JsonObject by calling isCommand with setLightColorPicker.
         */
        fun matches(payload: JsonObject) = payload.isCommand("setLightColorPicker")
    }
}
