/*
 * Gson bean holding one GeneralConfig under the JSON key payload.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class GeneralConfigResp (
    @SerializedName("payload")
    val payload: GeneralConfig
)
