package com.quavorio.webview.models

/**
 * A feature update re-reads state first, then re-applies mic effect, light sync and factory reset,
 * and runs the LH bridge last.
 */
internal fun deviceFeatureUpdate(model: AbsPBProtocolHybridViewModel) {
    model.refreshDeviceState()
    model.applyMicEffectSettings()
    model.applyLightSync()
    model.applyFactoryReset()
    model.runLhBridge()
}
