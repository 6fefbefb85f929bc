package com.quavorio.partyband.looper

import com.quavorio.v5protocol.bean.devinfofeat.V5LooperRecordingOperation
import kotlinx.coroutines.CompletableDeferred

/** Suspends until the completer receives its payload and returns it. */
internal suspend fun awaitRecordingOperation(completer: CompletableDeferred<V5LooperRecordingOperation>): V5LooperRecordingOperation =
    completer.await()
