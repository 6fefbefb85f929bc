/*
 * Marks one lighting element, by id, as active or not. Both fields are nullable.
 */
package com.quavorio.webview

import com.google.gson.annotations.SerializedName

data class LightingElement(
    @SerializedName("id")
    var id : String? = null,
    @SerializedName("isActive")
    var isActive : Boolean? = null,
)
