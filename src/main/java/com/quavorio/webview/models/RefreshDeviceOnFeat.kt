package com.quavorio.webview.models

/**
 * No feature is inspected; this always runs a full device refresh.
 */
internal fun refreshDeviceOnFeat(model: PortableV5HybridViewModel) {
    model.refreshDevice()
}
