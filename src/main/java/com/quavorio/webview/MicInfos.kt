/*
 * Pairs a connection flag with a microphone list; both may be null.
 */
package com.quavorio.webview

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class MicInfos(
    val isConnected: Boolean? = null,
    val micList: List<Mic>? = null
) : Serializable
