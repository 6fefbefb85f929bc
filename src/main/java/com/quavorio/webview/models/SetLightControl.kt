/*
 * Light-control payload with Gson keys patternId and lightToken, either possibly null, alongside
 * the inherited ColorSetting fields.
 */
package com.quavorio.webview.models

import com.google.gson.annotations.SerializedName
import com.quavorio.webview.JsLightInfo

data class SetLightControl(
    @SerializedName("patternId")
    val patternId: String? = null,
    @SerializedName("lightToken")
    val lightToken: JsLightInfo.LightToken? = null
) : ColorSetting()
