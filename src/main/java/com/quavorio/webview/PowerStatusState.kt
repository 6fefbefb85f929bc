/*
 * Holds one power flag that Gson maps to and from the JSON key "isOn".
 */
package com.quavorio.webview

import com.google.gson.annotations.SerializedName

data class PowerStatusState(
    @SerializedName(value = "isOn")
    private var powerOn: Boolean
) {
    override fun toString(): String {
        return "PowerStatusState(isOn=$powerOn)"
    }
}
