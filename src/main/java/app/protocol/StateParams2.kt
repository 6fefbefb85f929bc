package app.protocol

import com.google.gson.annotations.SerializedName
import com.quavorio.command.one.bean.LwaMeta

/**
 * 表明 Payload 数据体中参数的字段对应内容的类
 */
data class StateParams2(
    @SerializedName("state") val state: Int? = null,
    @SerializedName("meta") val meta: LwaMeta? = null
)
