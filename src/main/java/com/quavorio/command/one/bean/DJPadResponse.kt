/*
 * Read-only reply carrying an error code beside the same pad fields as DJPad, with curSet left as
 * unparsed text.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

/**
 * Unlike DJPad, customizeSet is not nullable and defaults to an empty list.
 */
data class DJPadResponse(
    @SerializedName("error_code")
    val errorCode: String? = null,
    @SerializedName("cur_set")
    val curSet: String? = null,
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("customize_set")
    val customizeSet: ArrayList<CustomizeSet> = arrayListOf(),
)
