package app.protocol

import app.audio.MediaSourceStatus
import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/** `getMediaSourceStatus` 命令载荷。
 * [isSuccess] 在 [status] 为 "success" 时成立。
 */
data class MediaSourceStatusPayload(
    /** 载荷中的命令名称。 */
    @SerializedName("command") val command: String? = null,
    /** 可选状态字段，响应结果 */
    @SerializedName("status") val status: String? = null,
    /** 媒体源状态。 */
    @SerializedName("params") val params: MediaSourceStatus? = null,

    ) {
    /**
     * Exact, case-sensitive comparison: a null status or "SUCCESS" both give false.
     */
    val isSuccess: Boolean get() = status == "success"

    /**
     * Matching checks only the "getMediaSourceStatus" command name, not status or params.
     */
    companion object MediaSourceStatusMatcher {
        /** 检查 JSON 对象是否为 getMediaSourceStatus 命令载荷。 */
        fun matches(payload: JsonObject): Boolean =
            isCommand(payload, "getMediaSourceStatus")
    }
}
