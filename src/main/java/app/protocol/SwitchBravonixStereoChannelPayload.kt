/*
 * Holds the switchBravonixStereoChannel response, which has command and status but no params.
 * matches checks a raw JsonObject's command name.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * switchBravonixStereoChannel 响应载荷类
 * 对应协议：蓝牙广播切换立体声通道 响应参数格式
 */
data class SwitchBravonixStereoChannelPayload(
    /** 命令 */
    @SerializedName("command")
    val command: String? = null,

    /** 响应状态，success 表示成功 */
    @SerializedName("status")
    val status: String? = null
) {
    /**
     * Exact, case-sensitive match, so a null or missing status gives false.
     */
    val isSuccess: Boolean get() = status == "success"

    override fun toString() = "Payload(command=$command, status=$status)"

    companion object {
        fun matches(payload: JsonObject) = payload.isCommand("switchBravonixStereoChannel")
    }
}
