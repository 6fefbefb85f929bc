/*
 * Holds one nullable isSyncing flag, mapped by Gson to the same key.
 */
package com.quavorio.webview

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class JSUniversalLightingSyncing(
    @SerializedName("isSyncing")
    val isSyncing: Boolean? = false
)
