/*
 * Holds one Boolean that Gson maps to the JSON key "enabled".
 */
package com.quavorio.webview

import com.google.gson.annotations.SerializedName

data class RemotePowerEnableState(
    @SerializedName("enabled")
    private var enabled: Boolean
)
