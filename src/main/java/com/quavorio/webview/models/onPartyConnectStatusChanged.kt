/*
 * Refreshes device state, then sends play info with the selected device's session, or null.
 */
package com.quavorio.webview.models

internal suspend inline fun onPartyConnectStatusChanged(model: AbsPBProtocolHybridViewModel) {
    model.refreshDeviceState()

    model.notifyPlayInfo2(model.selectedDevice?.let { model.getDeviceSession(it) })
}
