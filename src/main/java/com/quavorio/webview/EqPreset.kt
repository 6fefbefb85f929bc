/*
 * Carries the active EQ preset ID and the list of supported IDs.
 */
package com.quavorio.webview

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class EqPreset(val activeId: String? = null, val supportIdList: List<String>? = null) :
    Serializable {
}
