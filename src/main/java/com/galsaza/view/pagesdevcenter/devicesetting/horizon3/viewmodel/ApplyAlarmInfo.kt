/*
 * Caches device-reported alarm info on the device object and in the view model's snapshot, then
 * posts the filtered alarm list and the snooze status to observers.
 */
package com.galsaza.view.pagesdevcenter.devicesetting.horizon3.viewmodel

import com.quavorio.command.calvolin.gatt.alarm.AlarmInfo

/**
 * Applies [info] to [mainDev] and publishes the filtered alarm list and the snooze status.
 */
internal suspend fun BTHorizonAlarmsViewModel.applyAlarmInfo(info: AlarmInfo?) {
    if (info == null) return

    info.alarmList?.let { raw ->
        val filtered = raw.filter { it.alarmID != null }
        mainDev.alarmInfo?.alarmList = filtered.toMutableList()
        alarmSnapshot.clear()
        alarmSnapshot.addAll(filtered)
        _alarmListState.postValue(sortAlarmList(filtered))
    }
    info.setting?.snoozeStatus?.let { snooze ->
        mainDev.alarmInfo?.setting?.snoozeStatus = snooze
        _snoozeStatusState.postValue(snooze)
    }
}
