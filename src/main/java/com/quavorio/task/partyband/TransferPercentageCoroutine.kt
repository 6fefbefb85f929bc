/*
 * Forwards transfer progress to the observer in whole-number steps, skipping repeats.
 */
package com.quavorio.task.partyband

import com.quavorio.v5protocol.bean.V5OtaNotification

class TransferPercentageCoroutine(
    private val notification: V5OtaNotification,
    private val task: PartyBandOtaTask,
) {
    fun run() {
        // Integer division truncates, e.g. 4567 becomes 45.
        val result = (notification.percentage / 100)
        // Unchanged values are not re-reported.
        if (result != task.percentage) {
            task.percentage = result
            task.observer.onTransferPercentage(
                task.percentage, task.estimateRemainingTime()
            )
        }
    }
}
