/*
 * Forwards to the view model's sendSecondaryDevicesInfo.
 */
package com.quavorio.webview.models.cam

private fun SendSecondaryDevices(model: CamV5HybridViewModel) {
    model.sendSecondaryDevicesInfo()
}
