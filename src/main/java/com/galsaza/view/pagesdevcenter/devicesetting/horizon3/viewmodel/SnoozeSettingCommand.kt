package com.galsaza.view.pagesdevcenter.devicesetting.horizon3.viewmodel

import com.quavorio.command.calvolin.gatt.alarm.AlarmInfo
import com.quavorio.connect.setAlarmDefaults
import com.quavorio.deviceType

/**
 * When built by requestSnoozeStatus, the setting holds only snoozeStatus and goes out as
 * FunctionalityUpdateSetting.
 */
internal suspend fun BTHorizonAlarmsViewModel.sendSnoozeSettingCommand(setting: AlarmInfo.Setting) =
    mainDev.setAlarmDefaults(
        tag = BTHorizonAlarmsViewModel.TAG,
        deviceType = mainDev.deviceType,
        setting = setting,
        command = AlarmInfo.Command.FunctionalityUpdateSetting
    )
