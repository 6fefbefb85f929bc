package app.command

import com.google.gson.annotations.SerializedName

/**
 * 停止播放参数数据类
 * 
 * @param control 播放控制命令，默认为"stop"
 */
data class StopParams(
    @SerializedName("control")
    val control: String = "stop"
)
