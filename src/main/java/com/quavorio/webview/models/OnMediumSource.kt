package com.quavorio.webview.models

import com.quavorio.webview.JsAudioSourceInfo

/**
 * Passes the medium source info to notifyAudioSource2 as is, with no filtering.
 */
fun OneHybridViewModel.onMediumSource(targetInfo: JsAudioSourceInfo) {
    notifyAudioSource2(targetInfo)
}
