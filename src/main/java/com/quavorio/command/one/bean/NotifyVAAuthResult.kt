/*
 * Auth result notice: a source name plus the result kept as a raw Gson JsonObject.
 */
package com.quavorio.command.one.bean

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class NotifyVAAuthResult constructor(
    @SerializedName("source")
    val source: String? = null,

    @SerializedName("result")
    val result: JsonObject? = null
)
