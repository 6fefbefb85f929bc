/*
 * Sends the AlarmSetting request type to the main device and returns only the Boolean that
 * requestAlarm reports.
 */
package com.galsaza.view.pagesdevcenter.devicesetting.horizon3.viewmodel

import com.quavorio.command.calvolin.gatt.alarm.AlarmInfo
import com.quavorio.connect.requestAlarm
import com.quavorio.getDeviceKind

suspend fun requestSnoozeStatus(m: BTHorizonAlarmsViewModel): Boolean {
    return m.mainDev.requestAlarm(
        BTHorizonAlarmsViewModel.TAG,
        m.mainDev.getDeviceKind(),
        AlarmInfo.RequestType.AlarmSetting
    )
}
