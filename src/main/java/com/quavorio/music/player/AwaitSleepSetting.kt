/*
 * Suspends the caller until the given deferred receives a sleep setting payload.
 */
package com.quavorio.music.player

import com.quavorio.v5protocol.bean.devinfofeat.V5SleepSetting
import kotlinx.coroutines.CompletableDeferred

suspend fun awaitSleepSetting(completer: CompletableDeferred<V5SleepSetting>): V5SleepSetting = completer.await()
