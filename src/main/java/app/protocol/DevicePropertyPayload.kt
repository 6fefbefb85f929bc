package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * 命令有效载荷 `getDeviceProperty`。
 *
 * `params` 保留为原始 [JsonObject]。
 */
data class DevicePropertyPayload(
    /** 载荷中的命令名称。 */
    @SerializedName("command") val command: String? = null,
    /** 可选状态字段，响应结果 */
    @SerializedName("status") val status: String? = null,
    /** 可选的特定于命令的参数，作为原始 JSON。 */
    @SerializedName("params") val params: JsonObject? = null,
) {
    /**
     * Only the command name is checked through isCommand; the raw params object is never inspected
     * while matching.
     */
    companion object DevicePropertyMatcher {
        /** 检查 JSON 对象是否为 getDeviceProperty 命令载荷。 */
        fun matches(payload: JsonObject): Boolean =
            isCommand(payload, "getDeviceProperty")
    }
}
