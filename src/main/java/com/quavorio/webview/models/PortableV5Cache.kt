package com.quavorio.webview.models

/**
 * The items a portable V5 page reads by index (PortableV5HybridViewModel.isCacheComplete). Nothing
 * fills them, so each keeps its empty default.
 */
internal class PortableV5Cache {
    var isActive = false
    var settings: Any? = null
    var mode: Any? = null
    var status: Any? = null
    var version: Any? = null
    var itemCount = 0
    val itemNames = mutableMapOf<Int, Any>()
    val itemDetails = mutableMapOf<Int, Any>()
    val itemStates = mutableMapOf<Int, Any>()
}
