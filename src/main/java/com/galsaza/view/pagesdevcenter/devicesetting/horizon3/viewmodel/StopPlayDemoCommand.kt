/*
 * Tells the main device, through setAlarm with its own type as protocol, to stop playing the given
 * alarm's demo; the reply is returned unchanged.
 */
package com.galsaza.view.pagesdevcenter.devicesetting.horizon3.viewmodel

import com.quavorio.command.calvolin.gatt.alarm.AlarmInfo
import com.quavorio.connect.setAlarm
import com.quavorio.deviceType

internal suspend fun BTHorizonAlarmsViewModel.sendStopPlayDemoCommand(alarm: AlarmInfo.Alarm) =
    mainDev.setAlarm(
        logTag = BTHorizonAlarmsViewModel.TAG,
        protocol = mainDev.deviceType,
        alarm = alarm,
        cmd = AlarmInfo.Command.FunctionalityStopPlayDemo
    )
