/*
 * Suspends the caller until the given deferred receives a sleep countdown payload.
 */
package com.quavorio.music.player

import com.quavorio.v5protocol.bean.devinfofeat.V5SleepCountDown
import kotlinx.coroutines.CompletableDeferred

suspend fun awaitSleepCountDown(completer: CompletableDeferred<V5SleepCountDown>): V5SleepCountDown = completer.await()
