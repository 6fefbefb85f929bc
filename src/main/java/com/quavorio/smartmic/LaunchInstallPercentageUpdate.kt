package com.quavorio.smartmic

import com.ralteto.one.configuration.impl.MainThreadRunner
import kotlinx.coroutines.delay

internal suspend fun launchInstallPercentageUpdate(onInstallPercentage: (Int, Long) -> Unit) {
    // start update installation percentage progress
    for (percentage in 0..100) {
        JaldeTraMicOTAManagerImpl.setInstallPercentage(value = percentage)
        MainThreadRunner.runOnMainThread {
            onInstallPercentage(
                percentage,
                JaldeTraMicOTAManagerImpl.getInstallTime(),
            )
        }
        // Each of the 100 steps waits 3.6 s, so 100% arrives after about 360 s. Cancelling the
        // caller ends the loop here.
        delay(3_600)
    }
}
