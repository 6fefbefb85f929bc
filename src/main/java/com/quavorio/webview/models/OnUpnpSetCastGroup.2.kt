package com.quavorio.webview.models

/**
 * Device info is refreshed before the cast group is re-read.
 */
fun OneCommanderGroupHybridViewModel.onUpnpSetCastGroup() {
    updateDeviceInfo()
    refreshCastGroup()
}
