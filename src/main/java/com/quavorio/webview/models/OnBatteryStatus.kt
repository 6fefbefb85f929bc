/*
 * Battery status changes are handled only by refreshing the model's device info.
 */
package com.quavorio.webview.models

fun onBatteryStatus(model: OneHybridViewModel) {
    model.refreshDeviceInfo()
}
