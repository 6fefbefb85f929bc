/*
 * Asks the main device, through setAlarm with its own type as protocol, to remove the given alarm;
 * removeAlarmRequest awaits the reply under a timeout.
 */
package com.galsaza.view.pagesdevcenter.devicesetting.horizon3.viewmodel

import com.quavorio.command.calvolin.gatt.alarm.AlarmInfo
import com.quavorio.connect.setAlarm
import com.quavorio.deviceType

internal suspend fun BTHorizonAlarmsViewModel.sendRemoveAlarmCommand(alarm: AlarmInfo.Alarm) =
    mainDev.setAlarm(
        logTag = BTHorizonAlarmsViewModel.TAG,
        protocol = mainDev.deviceType,
        alarm = alarm,
        cmd = AlarmInfo.Command.FunctionalityRemove
    )
