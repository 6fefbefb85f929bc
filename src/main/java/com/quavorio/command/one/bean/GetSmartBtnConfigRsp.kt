package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

/**
 * 获取智能按钮响应
 * @property errorCode Int?
 * @property smartConfig SmartBtnConfig?
 * @constructor
 */
data class GetSmartBtnConfigRsp(
    @SerializedName("error_code")
    val errorCode: Int? = null,

    @SerializedName("smart_config")
    val smartConfig: SmartBtnConfig? = null,
)
