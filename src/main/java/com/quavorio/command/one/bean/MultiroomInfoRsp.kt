/*
 * Gson reply bean pairing an error code with multiroom info; either stays null when not set.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class MultiroomInfoRsp constructor(
    @SerializedName("error_code")
    public var errorCode: Int? = null,

    @SerializedName("info")
    public val info: MultiroomInfo? = null
)
