/*
 * Holds a getSoundscapeV2Config response whose params decode into GetSoundscapeV2ConfigResponse.
 * isSuccess reads only status, and matches screens a raw JsonObject by command name.
 */
package app.protocol

import app.broadcast.isCommand
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.quavorio.command.one.bean.GetSoundscapeV2ConfigResponse

/**
 * getSoundscapeV2Config 响应载荷类
 * 对应协议：获取声景第二版（v2）配置 响应数据格式
 */
data class SoundscapeV2ConfigPayload(
    /** 命令 */
    @SerializedName("command")
    val command: String? = null,

    /** 响应状态，success 表示成功 */
    @SerializedName("status")
    val status: String? = null,

    /** 响应参数数据 */
    @SerializedName("params")
    val params: GetSoundscapeV2ConfigResponse? = null
) {
    /**
     * True only for the exact text "success", so a null status gives false even when params are
     * present.
     */
    val isSuccess: Boolean get() = status == "success"

    override fun toString() = "Payload(command=$command, status=$status, params=$params)"

    companion object {
        fun matches(payload: JsonObject) = payload.isCommand("getSoundscapeV2Config")
    }
}
