package com.quavorio.debug

import com.quavorio.task.calvolin.ota.DfuListener
import com.quavorio.task.calvolin.ota.EnumCalvoLinDfuStatus
import kotlin.math.roundToInt

/**
 * Reports CalvoLin DFU progress and status changes as "Dfu trans: ..." and "Dfu [status]..." messages.
 */
class CalvoLinDfuListener(private val model: DashboardDialogViewModel) :DfuListener {
    override fun onProgress(current: Int, total: Int, progress: Float) {
        // Progress is scaled to a whole percent, e.g. 0.456 becomes 45.6, which rounds to 46.
        model.otaStatus.postValue("Dfu trans: ${(progress * 100).roundToInt()}")
    }

    override fun onStatusChanged(status: EnumCalvoLinDfuStatus, e: Exception?) {
        // With no exception the message is just "Dfu [status]"; otherwise the exception text
        // follows with no separator.
        val msg = e ?: ""
        val msg2 = "Dfu [" + status + "]" + msg
        model.otaStatus.postValue(msg2)
    }
}
