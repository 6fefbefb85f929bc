/*
 * Sends a remove command for one alarm to the main device. On a true reply, it drops that alarm
 * from the snapshot, the device's stored list, the sorted list and the posted list state. A false
 * reply is only posted to the snooze state.
 */
package com.galsaza.view.pagesdevcenter.devicesetting.horizon3.viewmodel

import com.quavorio.command.calvolin.gatt.alarm.AlarmInfo
import com.quavorio.log.DebugLog
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.withTimeout

suspend fun BTHorizonAlarmsViewModel.removeAlarmRequest(alarm: AlarmInfo.Alarm) {
    DebugLog.debug(BTHorizonAlarmsViewModel.TAG, "ALARM_RELATED removeAlarm alarm: $alarm")

    val requestResult = kotlin.runCatching {
        val request = AlarmInfo.Alarm().apply {
            // A missing alarmID throws inside runCatching, so nothing is sent and the early return
            // below is taken.
            alarmID = alarm.alarmID!!
        }

        withTimeout(10000L) { sendRemoveAlarmCommand(request) }!!
    }

    DebugLog.info(BTHorizonAlarmsViewModel.TAG, "ALARM_RELATED removeAlarm requestResult:${requestResult.getOrNull()}")

    // A timeout, a thrown exception or a null reply all end up here as null.
    if (requestResult.getOrNull() == null) return

    // Local lists are only updated when the device confirmed the removal
    if (requestResult.getOrNull() == true) {
        alarmSnapshot
            .filter { it.alarmID != alarm.alarmID }
            .let(::CopyOnWriteArrayList)
            .also { alarmSnapshot = it }

        // Update main device memory alarm list as well to avoid further duplication
        mainDev.alarmInfo?.alarmList = mainDev.alarmInfo?.alarmList?.filter { it.alarmID != alarm.alarmID }?.toMutableList()

        alarmList = sortAlarmList(alarmSnapshot).toMutableList()

        _alarmListState.postValue(_alarmListState.value?.filter { it.alarmID != alarm.alarmID } as MutableList<AlarmInfo.Alarm>?)
    }

    // Only true or false reach this point, and a false reply leaves every list unchanged.
    _snoozeState.postValue(requestResult.getOrNull())
}
