/*
 * Gson-mapped power on/off flag paired with a nullable source string. Neither field has a default,
 * so both must be given when the object is built in code.
 */
package com.quavorio.webview

import com.google.gson.annotations.SerializedName

data class RemotePowerState(
    @SerializedName("isOn")
    var isOn: Boolean,
    @SerializedName("source")
    var source: String?,
) {

    override fun toString(): String {
        return "RemotePowerState(isOn=$isOn, source=$source)"
    }
}
