package com.quavorio.partyband.looper

import com.quavorio.v5protocol.bean.devinfofeat.V5LooperRecordCountDown
import kotlinx.coroutines.CompletableDeferred

/** Suspends until the completer receives its payload and returns it. */
internal suspend fun awaitCountDown(completer: CompletableDeferred<V5LooperRecordCountDown>): V5LooperRecordCountDown =
    completer.await()
