package com.quavorio.webview.models

/**
 * Called when device roles change.
 */
internal fun PortableHybridViewModel.onRoleChanged() {
    // Only forwards the notification; no state changes here.
    notifyRoleChanged()
}
