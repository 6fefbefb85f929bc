package com.quavorio.music.player

import com.quavorio.log.DebugLog
import kotlinx.coroutines.delay

internal class RefreshSleepTimerTicker(private val remainSecs: Int, private val model: HomeBTV5PlayerViewModel) {
    // Counts the displayed sleep timer down once per second until it reaches zero or is cleared.
    suspend operator fun invoke() {
        DebugLog.debug("HomeBTV5PlayerViewModel", "refreshSleepTimerTicker() >>> start [$remainSecs]")
        // The first tick waits a second, so the starting value stays shown a full second.
        delay(1000L)
        // A null display counts as zero and ends the loop; from 3 it shows 2, 1, 0, one per
        // second.
        while ((model.sleepTimerValue.value ?: 0) > 0) {
            model.sleepTimerValue.value = (model.sleepTimerValue.value!! - 1)
            delay(1000L)
        }
    }
}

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
