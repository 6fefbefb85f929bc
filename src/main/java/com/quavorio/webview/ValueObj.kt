/*
 * Wraps one nullable string, null by default, in a Serializable holder.
 */
package com.quavorio.webview

import androidx.annotation.Keep

import java.io.Serializable

@Keep
data class ValueObj(
    val value: String? = null
) : Serializable
