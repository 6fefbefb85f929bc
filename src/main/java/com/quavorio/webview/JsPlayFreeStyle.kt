/*
 * Immutable, serializable pair of an optional id and type, both defaulting to null.
 */
package com.quavorio.webview

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class JsPlayFreeStyle(val id: Int? = null, val type: Int? = null) : Serializable
