/*
 * Sends one alarm to the main device with the IsActive command and posts any result to the view
 * model's demo state rather than its save state.
 */
package com.galsaza.view.pagesdevcenter.devicesetting.horizon3.viewmodel

import com.quavorio.command.calvolin.gatt.alarm.AlarmInfo
import com.quavorio.connect.setAlarm
import com.quavorio.getDeviceKind
import com.quavorio.log.DebugLog
import kotlinx.coroutines.withTimeout

suspend fun enableAlarmRequest(m: BTHorizonAlarmsViewModel, alarmInfo: AlarmInfo.Alarm) {
    DebugLog.debug(
        BTHorizonAlarmsViewModel.TAG,
        "ALARM_RELATED enableAlarm alarmInfo: $alarmInfo"
    )
    // Any failure, including the 10 s timeout, leaves the request without a result
    val requestResult = runCatching {
        // The limit is in milliseconds, so 10000 is ten seconds.
        withTimeout(10000) {
            m.mainDev.setAlarm(
                BTHorizonAlarmsViewModel.TAG,
                m.mainDev.getDeviceKind(),
                alarmInfo,
                cmd = AlarmInfo.Command.IsActive
            )
        }
    }
    DebugLog.info(
        BTHorizonAlarmsViewModel.TAG,
        "ALARM_RELATED enableAlarm requestResult:${requestResult.getOrNull()}"
    )
    // No result means nothing is posted, so observers of the demo state keep their last value.
    requestResult.getOrNull()?.let {
        m._demoState.postValue(it)
    }
}
