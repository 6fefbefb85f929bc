package com.quavorio.webview

import com.google.gson.annotations.SerializedName

/**
 *GET EQ 返回实体
 */
data class GetEQ(
    @SerializedName("isEnable") val isEnable: Boolean? = null,
    @SerializedName("currentEQId") val currentEQId: String? = null,
    @SerializedName("customEQId") val customEQId: String? = null,
    @SerializedName("eqList") val eqList: List<EQItem>? = null,
    @SerializedName("channelId") val channelId: Int? = null
)
