package com.quavorio.webview.models

fun OneHybridViewModel.onSetCastGroup() {
    // Device info is refreshed before the default bean map is requested.
    refreshDeviceInfo()
    onDefaultBeanMapRequested()
}
