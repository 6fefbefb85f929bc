package app.command

import com.google.gson.annotations.SerializedName

/**
 * 拖动播放位置参数数据类
 * 
 * @param control 播放控制命令，默认为"seek"
 * @param positionInMs 目标播放位置，单位为毫秒
 */
data class SeekParams(
    @SerializedName("control")
    val control: String = "seek",
    @SerializedName("position_in_ms")
    val positionInMs: Long
)
