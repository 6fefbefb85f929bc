/*
 * Gson response for the remote controller style, which arrives as a nullable string rather than an
 * integer.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class RemoteControllerStyleRsp(
    @SerializedName("error_code")
    val errorCode: String? = null,
    @SerializedName("remote_controller_style")
    val remoteControllerStyle: String? = null
)
