/*
 * Reconciles a sleep-timer remainder reported by the device with the local countdown. Depending on
 * the case, it adopts the new value, ignores it, or asks the device for the timer again.
 */
package com.quavorio.music.player

import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import java.util.concurrent.TimeUnit
import kotlin.math.abs

internal fun handleSleepTimerEvent(viewModel: OnePlayerViewModel, dummyRemainSecs: Int, device: CombinedDevice) {
    // A null local value counts as 0. For example, local 600 against reported 750 differs by 150,
    // which is within 180, so the code falls through to the checks below.
    if (abs((viewModel.sleepTimerRemainSecsLive.value ?: 0) - dummyRemainSecs) > TimeUnit.MINUTES.toSeconds(3)) {
        // remaining time differs by more than three minutes: take over the new value
        viewModel.sleepTimerRemainSecsLive.value = dummyRemainSecs
        viewModel.refreshSleepTimerTicker(dummyRemainSecs)
        return
    }
    if (dummyRemainSecs > 0 && Tools.isJobActive(viewModel.sleepTimerJob)) {
        //dummyTimer online
        return
    } else if (dummyRemainSecs <= 0 && !Tools.isJobActive(viewModel.sleepTimerJob)) {
        //dummyTimer offline no need handle
        DebugLog.debug("OnePlayerViewModel", "onSleepTimerEvent() >>> sleep timer already stopped.")
        return
    }
    DebugLog2.debug("OnePlayerViewModel") { "onSleepTimerEvent() >>> getSleepTimer" }
    // Reached only when the states disagree: either a positive remainder with no running job, or
    // no remainder with a job still running.
    device.getSleepTimer()
}
