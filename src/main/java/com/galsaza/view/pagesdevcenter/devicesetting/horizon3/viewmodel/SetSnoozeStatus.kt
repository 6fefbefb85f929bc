package com.galsaza.view.pagesdevcenter.devicesetting.horizon3.viewmodel

import com.quavorio.log.DebugLog
import kotlinx.coroutines.withTimeout

suspend fun BTHorizonAlarmsViewModel.setSnoozeStatus(status: Boolean) {
    DebugLog.debug(BTHorizonAlarmsViewModel.TAG, "ALARM_RELATED setSnoozeStatus status: $status")

    val requestResult = kotlin.runCatching {
        withTimeout(10000L) { requestSnoozeStatus(status) }
    }

    DebugLog.info(BTHorizonAlarmsViewModel.TAG, "ALARM_RELATED setSnoozeStatus requestResult:${requestResult.getOrNull()}")

    // A timeout or failed request returns here. A false reply still sets the event to the
    // requested status.
    if (requestResult.getOrNull() == null) return

    if (requestResult.isSuccess) {
        _snoozeStatusState.postValue(status)
    }
}
