/*
 * Serializable key and value pair, each defaulting to null when omitted.
 */
package com.quavorio.webview

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class SetStorage(val key: String? = null, val value: String? = null) : Serializable
