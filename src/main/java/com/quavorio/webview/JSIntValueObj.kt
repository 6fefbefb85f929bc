package com.quavorio.webview

import androidx.annotation.Keep

/** A page's one-number request body, read as value (setCalvolinSmartEQ's smart EQ). */
@Keep
data class JSIntValueObj(
    val value: Int = 0
)
