/*
 * Pairs an integer id, defaulting to 0, with a selection flag.
 */
package com.quavorio.webview

import androidx.annotation.Keep

@Keep
data class Radio(
    val id: Int = 0,
    val selected: Boolean
)
