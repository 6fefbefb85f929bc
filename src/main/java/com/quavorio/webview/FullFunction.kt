/*
 * Gson model with one nullable "support" field; @Keep keeps the class through code shrinking.
 */
package com.quavorio.webview

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class FullFunction(@SerializedName("support") val support: String? = null)
