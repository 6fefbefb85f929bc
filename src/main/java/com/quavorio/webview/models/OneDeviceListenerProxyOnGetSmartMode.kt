/*
 * Passes the received soundbar feature straight to the view model's second feature notifier.
 */
package com.quavorio.webview.models

import com.quavorio.webview.SoundbarFeature

internal suspend fun OneCommanderGroupHybridViewModel.onGetSmartMode(jsSoundbarFeature: SoundbarFeature) {
    notifySoundbarFeature2(jsSoundbarFeature)
}
