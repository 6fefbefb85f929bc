package app.command

import com.google.gson.annotations.SerializedName

/**
 * 设置AuraCast SQ模式参数数据类
 * 
 * @param status SQ模式状态，"on"表示开启，"off"表示关闭
 * @param keepAlive 保活参数
 */
data class SetBravonixSQModeParams(
    @SerializedName("status")
    val status: String,
    @SerializedName("keepAlive")
    val keepAlive: KeepAlive2?
)
