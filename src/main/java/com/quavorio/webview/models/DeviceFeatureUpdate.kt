/*
 * Handles a device feature update by refreshing the model's device state, then running four
 * extension steps. Each step only writes a debug line with the selected device's uuid, which
 * prints as null when no device is selected.
 */
package com.quavorio.webview.models

import com.quavorio.log.DebugLog2

internal fun deviceFeatureUpdate(model: AbsPBProtocolHybridViewModel) {
    // The state refresh runs first; the later steps only log, so their order affects only the log
    // sequence.
    model.refreshDeviceState()
    model.applyMicEffectSettings()
    model.applyLightSync()
    model.applyFactoryReset()
    model.runLhBridge()
}

/** These feature-update steps are only logged. */
internal fun AbsPBProtocolHybridViewModel.applyMicEffectSettings() =
    DebugLog2.debug("AbsPBHybridViewModel") { "applyMicEffectSettings() >>> ${selectedDevice?.uuid}" }

internal fun AbsPBProtocolHybridViewModel.applyLightSync() =
    DebugLog2.debug("AbsPBHybridViewModel") { "applyLightSync() >>> ${selectedDevice?.uuid}" }

internal fun AbsPBProtocolHybridViewModel.applyFactoryReset() =
    DebugLog2.debug("AbsPBHybridViewModel") { "applyFactoryReset() >>> ${selectedDevice?.uuid}" }

/**
 * The device-info and mic-info handlers in this package also call this step.
 */
internal fun AbsPBProtocolHybridViewModel.runLhBridge() =
    DebugLog2.debug("AbsPBHybridViewModel") { "runLhBridge() >>> ${selectedDevice?.uuid}" }
