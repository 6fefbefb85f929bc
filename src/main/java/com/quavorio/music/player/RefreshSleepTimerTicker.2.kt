package com.quavorio.music.player

import com.quavorio.log.DebugLog
import kotlinx.coroutines.delay

// Counts the sleep timer down once per second until it reaches zero or is cleared.
suspend fun OnePlayerViewModel.refreshSleepTimerTicker(remainSecs: Int) {

    DebugLog.debug("OnePlayerViewModel", "refreshSleepTimerTicker() >>> start [$remainSecs]")

    // The first decrement lands one second after start.
    delay(1000)

    while (true) {
        // Rereads the live value each tick, so an external clear ends the loop.
        val current = sleepTimerRemainSecsLive.value
        if (current == null || current <= 0) break
        sleepTimerRemainSecsLive.postValue(current - 1)
        delay(1000)
    }

}
