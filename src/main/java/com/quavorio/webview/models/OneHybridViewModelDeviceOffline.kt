package com.quavorio.webview.models

/**
 * Recovering from an offline device reuses the normal resume path unchanged.
 */
internal fun OneHybridViewModel.onDeviceOfflineResume() = callOnResume()
