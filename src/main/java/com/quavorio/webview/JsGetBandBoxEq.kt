/*
 * Request that holds an optional channel id, which may be null.
 */
package com.quavorio.webview

import androidx.annotation.Keep

@Keep
data class JsGetBandBoxEq(
    /**channelId 可选*/
    val channelId: Int?,
)
