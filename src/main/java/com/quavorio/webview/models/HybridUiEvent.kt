/*
 * Defines UI events for a hybrid screen: a toast with message and duration, or an empty no-op
 * event.
 */
package com.quavorio.webview.models

sealed class HybridUiEvent {

    data class ShowToast(
        val message: String, val duration: Int
    ) : HybridUiEvent()

    object EmptyEvent  : HybridUiEvent()
}
