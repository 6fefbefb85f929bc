/*
 * Handles a mic info update by running two steps that only write debug lines: first the shared LH
 * bridge step, then the OH step.
 */
package com.quavorio.webview.models

import com.quavorio.log.DebugLog2

internal fun jaldeTraMicInfoUpdate(model: AbsPBProtocolHybridViewModel) {
    model.runLhBridge()
    model.runOhBridge()
}

/** This step is only logged. */
private fun AbsPBProtocolHybridViewModel.runOhBridge() =
    DebugLog2.debug("AbsPBHybridViewModel") { "runOhBridge() >>> ${selectedDevice?.uuid}" }
