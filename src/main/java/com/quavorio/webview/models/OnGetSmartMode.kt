package com.quavorio.webview.models

import com.quavorio.webview.SoundbarFeature

/**
 * Both the get and notify smart-mode events reach notifySoundbarFeature2 unchanged.
 */
fun OneHybridViewModel.onGetSmartMode(jsSoundbarFeature: SoundbarFeature) {
    notifySoundbarFeature2(jsSoundbarFeature)
}
