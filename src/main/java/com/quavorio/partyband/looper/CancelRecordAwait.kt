/*
 * Suspends until the given deferred is completed with a looper recording operation, then returns
 * that operation.
 */
package com.quavorio.partyband.looper

import com.quavorio.v5protocol.bean.devinfofeat.V5LooperRecordingOperation
import kotlinx.coroutines.CompletableDeferred

private suspend fun awaitCancelRecordOperation(
    completer: CompletableDeferred<V5LooperRecordingOperation>,
): V5LooperRecordingOperation = run { completer.await() }
