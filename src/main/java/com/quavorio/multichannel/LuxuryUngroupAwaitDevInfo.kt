/*
 * Suspends until the given deferred is completed, then returns the LLS connection status held in
 * it.
 */
package com.quavorio.multichannel

import com.quavorio.v5protocol.bean.devinfofeat.V5LLSConnectionStatus
import kotlinx.coroutines.CompletableDeferred

suspend fun LuxuryUngroupAwaitDevInfo(completer:CompletableDeferred<V5LLSConnectionStatus>): V5LLSConnectionStatus {
    return completer.await()
}
