/*
 * Gson-mapped light settings request made of a Pattern plus five string-typed values, each
 * nullable and null by default.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

/**
 * Values such as brightness and dynamic level are carried as strings, not numbers.
 */
data class SetLightInfoRequest(
    @SerializedName("enable")
    var enable: String? = null,
    @SerializedName("active_pattern")
    var activePattern: Pattern? = null,
    @SerializedName("brightness")
    var brightness: String? = null,
    @SerializedName("dynamic_level")
    var dynamicLevel: String? = null,
    @SerializedName("light_element")
    var lightElement: String? = null,
    @SerializedName("projection_light")
    var projectionLight: String? = null,
)
