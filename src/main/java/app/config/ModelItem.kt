package app.config

import com.google.gson.annotations.SerializedName

/**
 * model_name列表，pid列表，channel_output表
 */
data class ModelItem(
    @SerializedName("model_name")
    var modelName: List<String>,

    @SerializedName("pid")
    var pid: List<String>,

    @SerializedName("channel_output")
    var channelOutput: List<String>
)
