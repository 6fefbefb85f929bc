package com.galsaza.view.pagesdevcenter.devicesetting.horizon3.viewmodel

import com.quavorio.command.calvolin.gatt.alarm.AlarmInfo
import com.quavorio.connect.setAlarm
import com.quavorio.getDeviceKind

/**
 * 更新闹钟并异步返回结果
 */
suspend inline fun BTHorizonAlarmsViewModel.requestUpdateAlarm(alarm: AlarmInfo.Alarm): Boolean{
    // Sends the alarm with the FunctionalityUpdate command and returns the Boolean reported by
    // setAlarm.
    return mainDev.setAlarm(
        BTHorizonAlarmsViewModel.TAG,
        mainDev.getDeviceKind(),
        alarm,
        cmd = AlarmInfo.Command.FunctionalityUpdate
    )
}
