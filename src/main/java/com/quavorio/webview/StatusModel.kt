/*
 * Wraps the JSON "status" string, exposed under the property name momentName.
 */
package com.quavorio.webview

import com.google.gson.annotations.SerializedName

data class StatusModel(
    @SerializedName("status") val momentName: String? = null
) {
    override fun toString(): String = "status[$momentName]"
}
