/*
 * Suspends until the deferred receives a firmware version payload and returns it; an exceptional
 * completion is rethrown here.
 */
package com.quavorio.webview.models.luxury

import com.quavorio.v5protocol.bean.devinfofeat.V5FirmwareVersion
import kotlinx.coroutines.CompletableDeferred

suspend fun awaitDevInfoFirmwareVersion(completer: CompletableDeferred<V5FirmwareVersion>): V5FirmwareVersion = completer.await()
