package com.quavorio.webview

import com.google.gson.annotations.SerializedName

data class RoonReadyInfo(
    /**
     * Whether local device is roonReady or not.
     */
    @SerializedName("available") val available: Boolean? = null,
    /**
     * Roon ready code.
     */
    @SerializedName("roonReadyCode") val roonReadyCode: String? = null
) {
    /**
     * Prints values in brackets without the class name; absent keys print null.
     */
    override fun toString(): String =
        "available[$available],roonReadyCode[$roonReadyCode]"
}
