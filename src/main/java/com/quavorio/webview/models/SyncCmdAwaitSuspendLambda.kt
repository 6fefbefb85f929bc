/*
 * Wraps a deferred as a suspend function that suspends until the deferred completes with a rear
 * speaker volume response.
 */
package com.quavorio.webview.models

import com.quavorio.command.one.bean.RearSpeakerVolumeResponse
import kotlinx.coroutines.CompletableDeferred

class SyncCmdAwaitSuspendLambda(private val completer: CompletableDeferred<RearSpeakerVolumeResponse>) :
    suspend () -> RearSpeakerVolumeResponse {
    override suspend fun invoke(): RearSpeakerVolumeResponse = completer.await()
}
