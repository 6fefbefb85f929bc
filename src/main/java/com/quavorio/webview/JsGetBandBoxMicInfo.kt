/*
 * Request that carries one required, non-null integer id.
 */
package com.quavorio.webview

import androidx.annotation.Keep

@Keep
data class JsGetBandBoxMicInfo(
    /**ID 必填*/
    val id: Int,
)
