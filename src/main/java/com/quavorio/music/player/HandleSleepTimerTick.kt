/*
 * Stores a sleep-timer remainder and restarts the local countdown from it.
 */
package com.quavorio.music.player

internal fun handleSleepTimerTick(viewModel: OnePlayerViewModel, remainSecs: Int) {
    viewModel.sleepTimerRemainSecsLive.value = remainSecs
    viewModel.refreshSleepTimerTicker(remainSecs)
}
