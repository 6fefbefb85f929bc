/*
 * Re-runs the view model's resume handling, then its re-trigger handling, in that order.
 */
package com.quavorio.webview.models

fun refreshAfterDeviceOnline(model: OneHybridViewModel) {
    model.callOnResume()
    model.onReTriggered()
}
