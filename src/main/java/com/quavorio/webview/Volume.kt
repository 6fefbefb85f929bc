/*
 * Pairs a micIndex string with an integer volume; both default to null.
 */
package com.quavorio.webview

import androidx.annotation.Keep

import java.io.Serializable

@Keep
data class Volume(
    val micIndex: String? = null,
    val volume: Int? = null,
) : Serializable
