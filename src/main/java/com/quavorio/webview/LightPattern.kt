/*
 * Describes one light pattern by its id and active flag. Per the field notes, presetId is used for
 * a preset and customColor for a custom colour, and isLoop is a loop flag. All fields default to
 * null.
 */
package com.quavorio.webview

import com.google.gson.annotations.SerializedName

data class LightPattern (
    // 灯光模式ID
    @SerializedName("id")
    var id : String? = null,

    // 灯光模式是否激活
    @SerializedName("isActive")
    var isActive : Boolean? = null,

    //当灯光为预设
    @SerializedName("presetId")
    var presetId : String? = null,

    //当灯光为自定义颜色
    @SerializedName("customColor")
    var customColor : String? = null,

    @SerializedName("isLoop")
    var isLoop : Boolean? = null
)
