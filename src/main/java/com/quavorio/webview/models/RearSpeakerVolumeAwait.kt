/*
 * Suspends the caller until the given deferred completes, then returns the rear speaker volume
 * response it holds.
 */
package com.quavorio.webview.models

import com.quavorio.command.one.bean.RearSpeakerVolumeResponse
import kotlinx.coroutines.CompletableDeferred

internal suspend fun rearSpeakerVolumeAwait(
    completer: CompletableDeferred<RearSpeakerVolumeResponse>
): RearSpeakerVolumeResponse = completer.await()
