package com.quavorio.webview

import androidx.annotation.Keep

/** setPlaytimeBoostStatus's request body: the switch the page asks for, read as status. */
@Keep
data class JSPlaytimeBoostStatus(
    val status: Boolean? = null
)
