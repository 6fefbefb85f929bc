/*
 * Holds a getDebugMode response. Gson binds the command, status and params keys to nullable
 * fields, and a field stays null when its key is absent. matches screens a raw JsonObject.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * getDebugMode 响应载荷类
 * 对应协议：获取调试模式 响应参数格式
 */
data class DebugModePayload(
    /** 命令 */
    @SerializedName("command")
    val command: String? = null,

    /** 响应状态，success 表示成功 */
    @SerializedName("status")
    val status: String? = null,

    /** 响应参数数据 */
    @SerializedName("params")
    val params: DebugModeParams? = null
) {
    /**
     * Prints all three fields, showing null for any that is unset.
     */
    override fun toString() = "Payload(command=$command, status=$status, params=$params)"

    companion object {
        /**
         * Checks the raw JsonObject by calling isCommand with getDebugMode.
         */
        fun matches(payload: JsonObject) = payload.isCommand("getDebugMode")
    }
}
