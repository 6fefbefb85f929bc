/*
 * Handles a feedback tone event solely by calling the model's refreshDeviceState.
 */
package com.quavorio.webview.models

internal fun feedbackTone(model: AbsPBProtocolHybridViewModel) {
    model.refreshDeviceState()
}
