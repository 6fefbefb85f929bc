/*
 * Pushes the listener's status update, then has the model query the device again.
 */
package com.quavorio.webview.models

fun triggerRefreshAfterGattStatus(listener: PortableV5HybridViewModel.MajorDeviceListener, model: PortableV5HybridViewModel) {

        listener.forwardStatusUpdate()
        model.refreshDevice()

}
