/*
 * Handles a device name change solely by calling the model's refreshDeviceState.
 */
package com.quavorio.webview.models

internal fun deviceNameUpdated(model: AbsPBProtocolHybridViewModel) {
    model.refreshDeviceState()
}
