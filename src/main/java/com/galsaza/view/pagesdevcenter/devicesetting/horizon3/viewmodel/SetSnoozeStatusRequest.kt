/*
 * Builds a setting carrying only the snooze flag and sends it, turning a null reply into an
 * exception that setSnoozeStatus catches.
 */
package com.galsaza.view.pagesdevcenter.devicesetting.horizon3.viewmodel

import com.quavorio.command.calvolin.gatt.alarm.AlarmInfo
import kotlinx.coroutines.withTimeout

internal suspend fun BTHorizonAlarmsViewModel.requestSnoozeStatus(status: Boolean): Boolean {
    val snoozeRequest = AlarmInfo.Setting().apply {
        snoozeStatus = status
    }

    return withTimeout(10000L) { sendSnoozeSettingCommand(snoozeRequest) }!!
}
