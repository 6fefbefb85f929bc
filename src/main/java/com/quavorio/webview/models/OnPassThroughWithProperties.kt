package com.quavorio.webview.models

/**
 * The three-argument overload passes channel, event and properties on unmodified.
 */
fun OneHybridViewModel.onPassThrough(
    channel: String,
    event: String,
    properties: String
) {
    hybridV3Helper.W(channel, event, properties)
}
