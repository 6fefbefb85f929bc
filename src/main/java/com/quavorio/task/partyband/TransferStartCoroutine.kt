/*
 * Resets the task percentage to zero and reports it to the transfer callback.
 */
package com.quavorio.task.partyband

class TransferStartCoroutine(
    private val task: PartyBandOtaTask
) {
    fun run() {
        task.percentage = 0
        task.observer.onTransferPercentage(
            task.percentage,
            task.estimateRemainingTime()
        )
    }
}
