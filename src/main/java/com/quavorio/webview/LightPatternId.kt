/*
 * Has the same fields as LightPattern except isActive: an id, either a preset id or a custom
 * colour, and a loop flag. All fields default to null.
 */
package com.quavorio.webview

import com.google.gson.annotations.SerializedName

data class LightPatternId (
    // 灯光模式ID
    @SerializedName("id")
    var id : String? = null,

    //当灯光为预设
    @SerializedName("presetId")
    var presetId : String? = null,

    //当灯光为自定义颜色
    @SerializedName("customColor")
    var customColor : String? = null,

    @SerializedName("isLoop")
    var isLoop : Boolean? = null
)
