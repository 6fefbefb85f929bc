/*
 * Gson-mapped payload for the setAnchorIndicate command. It holds only the command name and an
 * optional status, both nullable, with no params.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * 命令 payload：`setAnchorIndicate`。
 */
data class SetAnchorIndicatePayload(
    /** 载荷中的命令名称。 */
    @SerializedName("command") val command: String? = null,
    /** 可选状态字段，响应结果 */
    @SerializedName("status") val status: String? = null,
) {
    /**
     * matches checks a raw JsonObject by handing isCommand the fixed name setAnchorIndicate.
     */
    companion object SetAnchorIndicateMatcher {
        /** 检查 JSON 对象是否为 `setAnchorIndicate` 命令载荷。 */
        fun matches(payload: JsonObject): Boolean =
            isCommand(payload, "setAnchorIndicate")
    }
}
