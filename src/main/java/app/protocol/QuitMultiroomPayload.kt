/*
 * Gson-mapped payload for the quitMultiroom command. It carries only a command name and an
 * optional status, with no params field.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * 命令载荷：`quitMultiroom`（退出多房间）。
 */
data class QuitMultiroomPayload(
    /** 载荷中的命令名称。 */
    @SerializedName("command") val command: String? = null,
    /** 可选状态字段，响应结果 */
    @SerializedName("status") val status: String? = null,
) {
    /**
     * matches tests a raw JsonObject by passing the fixed name quitMultiroom to isCommand.
     */
    companion object QuitMultiroomMatcher {
        /** 检查 JSON 对象是否为 `quitMultiroom` 命令载荷。 */
        fun matches(payload: JsonObject): Boolean =
            isCommand(payload, "quitMultiroom")
    }
}
