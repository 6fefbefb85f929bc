package com.galsaza.view.pagesdevcenter.devicesetting.horizon3.viewmodel

import com.quavorio.command.calvolin.gatt.alarm.AlarmInfo
import com.quavorio.connect.setAlarmDefaults
import com.quavorio.deviceType

/**
 * Sends FunctionalityRemove to mainDev; removeAlarm passes an alarm that holds only its ID.
 */
internal suspend fun BTHorizonAlarmsViewModel.sendRemoveAlarmCommand(alarm: AlarmInfo.Alarm) =
    mainDev.setAlarmDefaults(
        tag = BTHorizonAlarmsViewModel.TAG,
        deviceType = mainDev.deviceType,
        alarm = alarm,
        command = AlarmInfo.Command.FunctionalityRemove
    )
