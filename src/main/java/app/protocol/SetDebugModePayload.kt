/*
 * Holds the setDebugMode response, which carries only command and status. isSuccess reads the
 * status, and matches checks a raw JsonObject's command through isCommand.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * setDebugMode 响应载荷类
 * 对应协议：设置调试模式 响应参数格式
 */
data class SetDebugModePayload(
    /** 命令 */
    @SerializedName("command")
    val command: String? = null,

    /** 响应状态，success 表示成功 */
    @SerializedName("status")
    val status: String? = null
) {
    /**
     * A null status counts as failure.
     */
    val isSuccess: Boolean get() = status == "success"

    override fun toString() = "Payload(command=$command, status=$status)"

    companion object {
        fun matches(payload: JsonObject) = payload.isCommand("setDebugMode")
    }
}
