/*
 * Forwards PartyLight OTA callbacks to the dashboard model's otaStatus through postValue, ignoring
 * which task reported them.
 */
package com.quavorio.debug

import com.quavorio.task.partylight.EnumPartyLightDfuStatus
import com.quavorio.task.partylight.PartyLightOtaListener
import com.quavorio.task.partylight.PartyLightOtaTask
import kotlin.math.roundToInt

/**
 * Reports PartyLight DFU progress and status changes as "Dfu trans: ..." and "Dfu [status]..." messages.
 */
class PartyLightDfuListener(private val model: DashboardDialogViewModel) :PartyLightOtaListener{
    /**
     * Match results are ignored, and nothing is posted.
     */
    override fun onMatch(task: PartyLightOtaTask, match: Boolean) {

    }

    override fun onProgress(task: PartyLightOtaTask, current: Int, total: Int, progress: Float) {
        // Progress is scaled by 100 and rounded, e.g. 0.426 gives 43.
        model.otaStatus.postValue("Dfu trans: ${(progress * 100).roundToInt()}")
    }

    override fun onStatusChanged(task: PartyLightOtaTask, status: EnumPartyLightDfuStatus, e: Exception?) {
        // With no exception the suffix is empty; otherwise the exception's toString is appended
        // after the bracketed status.
        val msg = e ?: ""
        val msg2 = "Dfu [" + status + "]" + msg
        model.otaStatus.postValue(msg2)
    }
}
