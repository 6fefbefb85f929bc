/*
 * Serializable model holding one nullable storage key; it has no SerializedName, so Gson uses the
 * field name "key".
 */
package com.quavorio.webview

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class GetStorage(
    val key: String? = null
) : Serializable
