/*
 * Hands off to the model's resetEqState and does nothing else.
 */
package com.quavorio.webview.models

fun resetEqStateAfterGattStatus(model: PortableV5HybridViewModel) {
    model.resetEqState()
}
