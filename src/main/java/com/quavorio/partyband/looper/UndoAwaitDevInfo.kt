/*
 * Suspends until the deferred has a recording operation, then returns it or rethrows its failure.
 */
package com.quavorio.partyband.looper

import com.quavorio.v5protocol.bean.devinfofeat.V5LooperRecordingOperation
import kotlinx.coroutines.CompletableDeferred

internal suspend fun UndoAwaitDevInfo(completer: CompletableDeferred<V5LooperRecordingOperation>) =
    completer.await()
