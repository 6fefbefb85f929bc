package com.quavorio.webview

// The page's own keys for these fields are not in the tree: they take the names of the values given.
data class JsDeviceBasicInfo(
    val uuid: String?,
    val pid: String?,
    val colorId: String?,
    val displayName: String?,
    val bleAddress: String?,
    val btName: String?,
    val productImage: String?
)
