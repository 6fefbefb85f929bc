/*
 * Auth status notice, where isLogin is true only when status equals 1 and false for any other
 * code.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class NotifyVAAuthStatus constructor(
    @SerializedName("status")
    val status: Long,

    @SerializedName("source")
    val source: String
) {
    val isLogin: Boolean
        get() = status == 1L
}
