package com.quavorio.webview.models.cam

import com.quavorio.v5protocol.bean.devinfofeat.V5FirmwareVersion
import kotlinx.coroutines.CompletableDeferred

/**
 * Suspends until the firmware version has been delivered.
 */
private suspend fun AwaitFirmwareVersion(completer: CompletableDeferred<V5FirmwareVersion>): V5FirmwareVersion {
    // No timeout; suspends until completed or the caller is cancelled.
    return completer.await()
}
