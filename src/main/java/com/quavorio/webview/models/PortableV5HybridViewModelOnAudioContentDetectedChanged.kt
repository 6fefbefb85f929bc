package com.quavorio.webview.models

import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.bean.devinfofeat.V5AudioContentDetected
import com.quavorio.webview.SmartEQ
import com.quavorio.webview.SmartEQPayload

/**
 * Handles an audio-content-detected (Smart EQ) change reported by the device and
 * forwards it to the WebView as "setSmartEQInfo".
 */
internal fun PortableV5HybridViewModel.onAudioContentDetectedChanged(audioContent: V5AudioContentDetected) {
    DebugLog.d("PortableV5HybridViewModel", "onSmartEQChanged() >>> isOn: ${audioContent.content.value}")
    // The content value is passed through unchanged.
    val smarEQPayload = SmartEQPayload(SmartEQ(audioContent.content.value))
    // When webBridge is null, the event is dropped without notice.
    webBridge?.onJsonEvent("setSmartEQInfo", Tools.toJsonObject(smarEQPayload))
}
