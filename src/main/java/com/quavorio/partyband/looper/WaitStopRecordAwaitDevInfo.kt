/*
 * Suspends the caller until the recording operation deferred completes, then returns its value or
 * rethrows its failure.
 */
package com.quavorio.partyband.looper

import com.quavorio.v5protocol.bean.devinfofeat.V5LooperRecordingOperation
import kotlinx.coroutines.CompletableDeferred

internal suspend fun waitStopRecordAwaitDevInfo(completer: CompletableDeferred<V5LooperRecordingOperation>) =
    completer.await()
