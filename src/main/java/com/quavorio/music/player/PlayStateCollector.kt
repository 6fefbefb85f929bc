/*
 * Collects Boolean play-state values from a flow. Each value is first logged through LazyLogger,
 * tagged with the model's device display name, and then posted to the model's playingLive.
 */
package com.quavorio.music.player

import com.quavorio.getDisplayName
import com.quavorio.log.LazyLogger
import kotlinx.coroutines.flow.FlowCollector

private class PlayStateCollector constructor(private val model: OnePlayerViewModel) : FlowCollector<Boolean> {

    private inline fun describePlayState(model: OnePlayerViewModel, isPlaying: Boolean): String {
        return "playStateFlow >>> device[${model.device.getDisplayName()}] isPlaying[$isPlaying]"
    }

    override suspend fun emit(value: Boolean) {
        // The message is built inside the lambda, so describePlayState runs only when LazyLogger
        // invokes it.
        LazyLogger.log("OnePlayerViewModel") { describePlayState(model, value) }
        model.playingLive.postValue(value)
    }
}
