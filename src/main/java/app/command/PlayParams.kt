package app.command

import com.google.gson.annotations.SerializedName

/**
 * 播放参数数据类
 * 
 * @param control 播放控制命令，默认为"play"
 */
data class PlayParams(
    @SerializedName("control")
    val control: String = "play"
)
