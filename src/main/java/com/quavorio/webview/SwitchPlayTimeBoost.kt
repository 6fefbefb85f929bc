/*
 * Gson-mapped on/off switch read from the JSON isOn field, null when missing.
 */
package com.quavorio.webview

import com.google.gson.annotations.SerializedName

data class SwitchPlayTimeBoost(
    @SerializedName("isOn") var isOn: Boolean? = null
)
