/*
 * Passes a visibility flag to the view model, then refreshes its metadata.
 */
package com.quavorio.webview.models

suspend fun applyMetadataVisibility(model: OneHybridViewModel, visible: Boolean?) {
    model.onVisibilityChanged(visible!!)
    model.refreshMetadata()
}
