package com.galsaza.view.pagesdevcenter.devicesetting.horizon3.viewmodel

import com.quavorio.log.DebugLog
import kotlinx.coroutines.withTimeout

suspend fun BTHorizonAlarmsViewModel.setSnoozeStatus(status: Boolean) {
    DebugLog.debug(BTHorizonAlarmsViewModel.TAG, "ALARM_RELATED setSnoozeStatus status: $status")

    val requestResult = kotlin.runCatching {
        withTimeout(10000L) { requestSnoozeStatus(status) }
    }

    DebugLog.info(BTHorizonAlarmsViewModel.TAG, "ALARM_RELATED setSnoozeStatus requestResult:${requestResult.getOrNull()}")

    // A timeout, failed request or false reply returns here without setting the event to the
    // requested status.
    if (requestResult.getOrNull() != true) return

    if (requestResult.isSuccess) {
        _snoozeStatusState.postValue(status)
    }
}
