package com.quavorio.webview.models

/**
 * Runs the LH bridge, then the OH bridge. Device state is not re-read here.
 */
internal fun jaldeTraMicInfoUpdate(model: AbsPBProtocolHybridViewModel) {
    model.runLhBridge()
    model.runOhBridge()
}
