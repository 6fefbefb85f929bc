/*
 * Resets the task percentage to zero and reports it to the download callback.
 */
package com.quavorio.task.partyband

class DownloadStateCoroutine(
    private val task: PartyBandOtaTask
){
    fun run() {
        task.percentage = 0
        task.observer.onDownloadPercentage(
            task.percentage,
            task.estimateRemainingTime()
        )
    }
}
