package app.command

import com.google.gson.annotations.SerializedName

/**
 * 设置可播放内容参数数据类
 * 
 * @param playableId 可播放ID
 * @param startIndex 起始索引
 */
data class SetPlayableSourceParams(
    @SerializedName("playableId")
    val playableId: String?,
    @SerializedName("startIndex")
    val startIndex: Int?
)
