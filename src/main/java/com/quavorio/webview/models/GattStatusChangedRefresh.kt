/*
 * On a GATT status change, only calls the model's refreshDeviceState.
 */
package com.quavorio.webview.models

internal fun gattStatusChangedRefresh(model: AbsPBProtocolHybridViewModel) {
    model.refreshDeviceState()
}
