/*
 * Skips both light-info notifications while the seek bar is being tracked.
 */
package com.quavorio.webview.models

internal suspend inline fun onLightInfoUpdate(model: AbsPBProtocolHybridViewModel) {
    if (!model.seekBarDebouncer.isTracking) {
        model.notifyLightInfo3()

        model.notifyLightInfo()
    }
}
