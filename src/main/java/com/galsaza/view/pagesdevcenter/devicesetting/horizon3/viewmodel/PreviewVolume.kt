/*
 * Asks the device to preview a volume level with an optional wake-up sound, using a fresh alarm
 * that carries only those two fields, and posts the reply to the volume state.
 */
package com.galsaza.view.pagesdevcenter.devicesetting.horizon3.viewmodel

import com.quavorio.command.calvolin.gatt.alarm.AlarmInfo
import com.quavorio.connect.setAlarm
import com.quavorio.getDeviceKind
import com.quavorio.log.DebugLog
import kotlinx.coroutines.withTimeout

/**
 * Previews the wake-up [sound] at [volume] on [mainDev] — [AlarmInfo.Command.FunctionalityPreviewVolume].
 */
internal suspend fun BTHorizonAlarmsViewModel.previewVolume(volume: Int, sound: AlarmInfo.WakeupSound?) {
    DebugLog.debug(BTHorizonAlarmsViewModel.TAG, "ALARM_RELATED previewVolume sound: $volume")
    // Errors and a timeout after 10,000 ms are captured rather than thrown, so the caller is
    // unaffected.
    val alarm = runCatching {
        val alm = AlarmInfo.Alarm()
        alm.wakeupSound = sound
        alm.volume = volume
        withTimeout(10_000L) {
            mainDev.setAlarm(
                logTag = BTHorizonAlarmsViewModel.TAG,
                protocol = getDeviceKind(mainDev),
                alarm = alm,
                cmd = AlarmInfo.Command.FunctionalityPreviewVolume,
            )
        }
    }
    DebugLog.info(BTHorizonAlarmsViewModel.TAG, "ALARM_RELATED previewVolume requestResult:${alarm.getOrNull()}")
    // A failed or null reply leaves the volume state unchanged.
    alarm.getOrNull()?.let { _volumeState.postValue(it) }
}
