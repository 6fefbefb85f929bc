/*
 * Reacts to a standby mode change only by refreshing device state.
 */
package com.quavorio.webview.models

internal suspend inline fun onStandByModeChanged(model: AbsPBProtocolHybridViewModel) {
    model.refreshDeviceState()
}
