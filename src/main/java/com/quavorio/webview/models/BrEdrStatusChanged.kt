/*
 * Handles a BR/EDR status change solely by calling the model's refreshDeviceState.
 */
package com.quavorio.webview.models

internal fun brEdrStatusChanged(model: AbsPBProtocolHybridViewModel) {
    model.refreshDeviceState()
}
