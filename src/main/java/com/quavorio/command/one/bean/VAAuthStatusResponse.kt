/*
 * Status reply mapped from JSON. The login check treats status 1 as logged in and any other value
 * as not.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class VAAuthStatusResponse(
    @SerializedName("error_code")
    val errorCode: Int?,

    @SerializedName("status")
    val status: Long,

    @SerializedName("source")
    val source: String
) {
    // 添加一个便捷属性用于判断是否登录成功
    val isLogin: Boolean
        get() = status == 1L
}
