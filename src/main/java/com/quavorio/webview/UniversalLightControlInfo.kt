/*
 * Holds a Gson-mapped lighting setting: an on/off flag, lists of LightPattern and LightingElement
 * entries, and integer tempo and brightness values, all private, nullable and null by default.
 */
package com.quavorio.webview

import com.google.gson.annotations.SerializedName

data class UniversalLightControlInfo(

    // 开关
    @SerializedName("enable")
    private var enable: Boolean? = null,
    // 灯光列表
    @SerializedName("patterns")
    private var patterns: List<LightPattern>? = null,
    // 通用部分
    @SerializedName("elementList")
    private var elementList: List<LightingElement>? = null,
    // tempo部分
    @SerializedName("tempoValue")
    private var tempoValue: Int? = null,
    // brightness部分
    @SerializedName("brightnessValue")
    private var brightnessValue: Int? = null
)
