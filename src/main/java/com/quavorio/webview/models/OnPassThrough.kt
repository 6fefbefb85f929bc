package com.quavorio.webview.models

/**
 * Command and payload are passed on unmodified and in this order.
 */
fun OneHybridViewModel.onPassThrough(command: String, payload: String) {
    hybridV3Helper.V(command, payload)
}
