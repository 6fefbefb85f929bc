/*
 * Holds a getBluetoothConfig response. Gson maps the command, status and params keys onto nullable
 * fields, and matches lets a caller check a raw JsonObject before converting it.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * getBluetoothConfig 响应载荷类
 * 对应协议：查询蓝牙配置 响应参数格式
 */
data class BluetoothConfigPayload2(
    /** 命令 */
    @SerializedName("command")
    val command: String? = null,

    /** 响应状态，success 表示成功 */
    @SerializedName("status")
    val status: String? = null,

    /** 响应参数数据 */
    @SerializedName("params")
    val params: BluetoothConfigParams? = null
) {
    override fun toString() = "Payload(command=$command, status=$status, params=$params)"

    companion object {
        /**
         * Passes the literal name getBluetoothConfig to isCommand and returns its result.
         */
        fun matches(payload: JsonObject) = payload.isCommand("getBluetoothConfig")
    }
}
