/*
 * Permission status changes are handled only by refreshing the model's device info.
 */
package com.quavorio.webview.models

fun onC4aPermissionStatus(model: OneHybridViewModel) {
    model.refreshDeviceInfo()
}
