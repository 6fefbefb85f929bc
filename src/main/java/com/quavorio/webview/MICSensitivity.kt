package com.quavorio.webview

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The mic sensitivity that getProductSettings sends: the levels of the two mic channels and the
 * Easy Sing level, each left null when the device doesn't report it.
 */
data class MICSensitivity(
    @SerializedName("mic1Level") var mic1Level: Int? = null,
    @SerializedName("mic2Level") var mic2Level: Int? = null,
    @SerializedName("easyMicLevel") var easyMicLevel: Int? = null,
) : Serializable
