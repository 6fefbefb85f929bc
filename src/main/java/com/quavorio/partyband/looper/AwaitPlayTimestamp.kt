package com.quavorio.partyband.looper

import com.quavorio.v5protocol.bean.devinfofeat.V5LooperRecordPlayTimestamp
import kotlinx.coroutines.CompletableDeferred

/** Suspends until the completer receives its payload and returns it. */
internal suspend fun awaitPlayTimestamp(completer: CompletableDeferred<V5LooperRecordPlayTimestamp>): V5LooperRecordPlayTimestamp =
    completer.await()
