/*
 * Gson-mapped bass boost state: a selected index and an on/off flag.
 */
package com.quavorio.webview

import com.google.gson.annotations.SerializedName

data class BassBoost(
    @SerializedName("selectedIndex")
    var selectedIndex: Int? = null,
    @SerializedName("isOn")
    var isOn: Boolean? = null,
)
