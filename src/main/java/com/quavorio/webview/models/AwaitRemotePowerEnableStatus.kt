/*
 * Suspends until the deferred completes with a V5RemotePowerEnableStatus, such as one completed by
 * RemotePowerEnableListener, and returns it.
 */
package com.quavorio.webview.models

import com.quavorio.v5protocol.bean.devinfofeat.V5RemotePowerEnableStatus
import kotlinx.coroutines.CompletableDeferred

suspend fun awaitRemotePowerEnableStatus(completer: CompletableDeferred<V5RemotePowerEnableStatus>): V5RemotePowerEnableStatus {
 return completer.await()
}
