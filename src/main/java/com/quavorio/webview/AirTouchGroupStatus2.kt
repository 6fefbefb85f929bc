/*
 * Carries an optional integer status that Gson maps from the JSON key "status".
 */
package com.quavorio.webview

import com.google.gson.annotations.SerializedName

data class AirTouchGroupStatus2(
    @SerializedName("status") val status: Int? = null,
) {
    override fun toString(): String = "AirTouchGroupStatus(status=$status)"
}
