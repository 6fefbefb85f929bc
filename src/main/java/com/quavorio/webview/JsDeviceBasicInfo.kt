package com.quavorio.webview

// The fields go to the page under the names of the values they hold.
data class JsDeviceBasicInfo(
    val uuid: String?,
    val pid: String?,
    val colorId: String?,
    val displayName: String?,
    val bleAddress: String?,
    val btName: String?,
    val productImage: String?
)
