/*
 * Forwards a status update through the listener first, then refreshes the model's device.
 */
package com.quavorio.webview.models

internal fun forwardBrEdrStatus(listener: PortableV5HybridViewModel.MajorDeviceListener, model: PortableV5HybridViewModel) {
        listener.forwardStatusUpdate()
        model.refreshDevice()
}
