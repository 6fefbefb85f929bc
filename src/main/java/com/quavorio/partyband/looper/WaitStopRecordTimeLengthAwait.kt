/*
 * Suspends until the record time length deferred completes, for example by a TimeLengthListener,
 * and returns that feature.
 */
package com.quavorio.partyband.looper

import com.quavorio.v5protocol.bean.devinfofeat.V5LooperRecordTimeLengthFeature
import kotlinx.coroutines.CompletableDeferred

internal suspend fun waitStopRecordTimeLengthAwait(completer: CompletableDeferred<V5LooperRecordTimeLengthFeature>) =
    completer.await()
