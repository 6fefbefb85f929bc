/*
 * Pushes an edited alarm to the device through requestUpdateAlarm, bounded by ten seconds, and
 * posts the returned Boolean to _loadingState.
 */
package com.galsaza.view.pagesdevcenter.devicesetting.horizon3.viewmodel

import com.quavorio.command.calvolin.gatt.alarm.AlarmInfo
import com.quavorio.log.DebugLog
import kotlinx.coroutines.withTimeout

/**
 * 更新闹钟
 */
internal suspend inline fun BTHorizonAlarmsViewModel.updateAlarm(
    alarm: AlarmInfo.Alarm,
) {
    DebugLog.debug(
        BTHorizonAlarmsViewModel.TAG,
        "ALARM_RELATED updateAlarm alarmInfo: $alarm",
    )
    val requestResult = kotlin.runCatching {
        withTimeout(10000L) {
            requestUpdateAlarm(alarm)
        }
    }
    DebugLog.info(
        BTHorizonAlarmsViewModel.TAG,
        "ALARM_RELATED updateAlarm requestResult:${
            requestResult.getOrNull()
        }",
    )
    // A false reply is still posted; only a timeout or exception leaves _loadingState untouched.
    requestResult.getOrNull()?.let {
        _loadingState.postValue(it)
    }
}
