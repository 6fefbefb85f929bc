/*
 * Callback with one method for each outcome, cancel or accept.
 */
package com.quavorio.webview.models

interface HybridCallback {
    fun onCancel()
    fun onAccept()
}
