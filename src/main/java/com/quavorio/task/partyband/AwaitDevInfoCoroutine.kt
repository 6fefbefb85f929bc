/*
 * Suspends the caller until the given deferred receives a prepare-OTA-path payload, then returns
 * that payload.
 */
package com.quavorio.task.partyband

import com.quavorio.v5protocol.bean.devinfofeat.V5PrepareOtaPath
import kotlinx.coroutines.CompletableDeferred

class AwaitDevInfoCoroutine(
    private val completer: CompletableDeferred<V5PrepareOtaPath>
) {
    suspend fun run(): V5PrepareOtaPath {
        return completer.await()
    }
}
