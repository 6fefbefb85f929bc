package com.quavorio.webview.models

/**
 * Only delegates to the model's EQ reset and does nothing else.
 */
internal fun resetEqStateOnBrEdrChange(model: PortableV5HybridViewModel) {
    // reset the eq state
    model.resetEqState()
}
