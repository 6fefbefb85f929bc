/*
 * Holds a getScanningBravonixBroadcast response whose params are decoded into
 * GetScanningBravonixBroadcastResponse. isSuccess reads status, and matches checks a raw
 * JsonObject's command.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.quavorio.command.one.bean.GetScanningBravonixBroadcastResponse

/**
 * getScanningBravonixBroadcast 响应载荷类
 * 对应协议：查询周边扫描的广播 响应参数格式
 */
data class ScanningBravonixBroadcastPayload(
    /** 命令 */
    @SerializedName("command")
    val command: String? = null,

    /** 响应状态，success 表示成功 */
    @SerializedName("status")
    val status: String? = null,

    /** 响应参数数据 */
    @SerializedName("params")
    val params: GetScanningBravonixBroadcastResponse? = null
) {
    /**
     * Compares status case-sensitively, so null, "SUCCESS" or any other text gives false. The
     * params field is not checked.
     */
    val isSuccess: Boolean get() = status == "success"

    override fun toString() = "Payload(command=$command, status=$status, params=$params)"

    companion object {
        fun matches(payload: JsonObject) = payload.isCommand("getScanningBravonixBroadcast")
    }
}
