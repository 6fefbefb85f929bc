/*
 * Sends one alarm to the main device with the create command and posts any result to the view
 * model's save state.
 */
package com.galsaza.view.pagesdevcenter.devicesetting.horizon3.viewmodel

import com.quavorio.command.calvolin.gatt.alarm.AlarmInfo
import com.quavorio.connect.setAlarm
import com.quavorio.getDeviceKind
import com.quavorio.log.DebugLog
import kotlinx.coroutines.withTimeout

suspend fun createAlarmRequest(m: BTHorizonAlarmsViewModel, alarmInfo: AlarmInfo.Alarm) {
    DebugLog.debug(
        BTHorizonAlarmsViewModel.TAG,
        "ALARM_RELATED createAlarm alarmInfo: $alarmInfo"
    )
    // Any failure, including the 10 s timeout, leaves the request without a result
    val requestResult = runCatching {
        // The limit is in milliseconds, so 10000 is ten seconds.
        withTimeout(10000) {
            m.mainDev.setAlarm(
                BTHorizonAlarmsViewModel.TAG,
                m.mainDev.getDeviceKind(),
                alarmInfo,
                cmd = AlarmInfo.Command.FunctionalityCreate
            )
        }
    }
    DebugLog.info(
        BTHorizonAlarmsViewModel.TAG,
        "ALARM_RELATED createAlarm requestResult:${requestResult.getOrNull()}"
    )
    // No result means nothing is posted, so observers of the save state keep the value they last
    // saw.
    requestResult.getOrNull()?.let {
        m._saveState.postValue(it)
    }
}
