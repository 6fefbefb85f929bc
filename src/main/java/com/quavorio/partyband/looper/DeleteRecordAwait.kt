/*
 * Suspends until the supplied deferred receives a looper recording operation and returns it.
 */
package com.quavorio.partyband.looper

import com.quavorio.v5protocol.bean.devinfofeat.V5LooperRecordingOperation
import kotlinx.coroutines.CompletableDeferred

private suspend fun awaitDeleteRecordOperation(
    completer: CompletableDeferred<V5LooperRecordingOperation>,
): V5LooperRecordingOperation = run { completer.await() }
