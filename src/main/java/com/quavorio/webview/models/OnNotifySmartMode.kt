package com.quavorio.webview.models

import com.quavorio.webview.SoundbarFeature

/**
 * Handled exactly like onGetSmartMode, through the same notifySoundbarFeature2 call.
 */
fun OneHybridViewModel.onNotifySmartMode(jsSoundbarFeature: SoundbarFeature) {
    notifySoundbarFeature2(jsSoundbarFeature)
}
