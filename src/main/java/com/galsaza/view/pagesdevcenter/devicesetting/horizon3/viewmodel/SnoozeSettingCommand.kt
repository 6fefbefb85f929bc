/*
 * Sends a snooze setting to the main device through setAlarm with the update-setting command and
 * its own type as protocol; requestSnoozeStatus requires a non-null reply.
 */
package com.galsaza.view.pagesdevcenter.devicesetting.horizon3.viewmodel

import com.quavorio.command.calvolin.gatt.alarm.AlarmInfo
import com.quavorio.connect.setAlarm
import com.quavorio.deviceType

internal suspend fun BTHorizonAlarmsViewModel.sendSnoozeSettingCommand(setting: AlarmInfo.Setting) =
    mainDev.setAlarm(
        logTag = BTHorizonAlarmsViewModel.TAG,
        protocol = mainDev.deviceType,
        setting = setting,
        cmd = AlarmInfo.Command.FunctionalityUpdateSetting
    )
