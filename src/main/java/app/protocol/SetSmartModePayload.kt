/*
 * Holds the setSmartMode response with only command and status, both nullable.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * setSmartMode 响应载荷类
 * 对应协议：设置智能模式 响应参数格式
 */
data class SetSmartModePayload(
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
         * Checks the raw JsonObject by calling isCommand with setSmartMode.
         */
        fun matches(payload: JsonObject) = payload.isCommand("setSmartMode")
    }
}
