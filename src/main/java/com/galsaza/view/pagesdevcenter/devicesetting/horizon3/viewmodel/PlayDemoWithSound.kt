/*
 * Sends a play-demo command built from a fresh alarm that carries only a wake-up sound and a
 * volume, waits up to ten seconds, and posts the device's reply to the light state.
 */
package com.galsaza.view.pagesdevcenter.devicesetting.horizon3.viewmodel

import com.quavorio.command.calvolin.gatt.alarm.AlarmInfo
import com.quavorio.connect.setAlarm
import com.quavorio.getDeviceKind
import com.quavorio.log.DebugLog
import kotlinx.coroutines.withTimeout

/**
 * Plays a demo of the wake-up [sound] at [volume] on [mainDev].
 */
internal suspend fun BTHorizonAlarmsViewModel.playDemoWithSoundRequest(
    sound: AlarmInfo.WakeupSound?,
    volume: Int?,
) {
    DebugLog.debug(BTHorizonAlarmsViewModel.TAG, "ALARM_RELATED playDemoWithSound sound: $sound")
    // Any failure, including the ten-second timeout, becomes a failed result, so the function
    // returns normally without posting.
    val alarm = runCatching {
        val alm = AlarmInfo.Alarm()
        alm.wakeupSound = sound
        alm.volume = volume
        withTimeout(10_000L) {
            mainDev.setAlarm(
                logTag = BTHorizonAlarmsViewModel.TAG,
                protocol = getDeviceKind(mainDev),
                alarm = alm,
                cmd = AlarmInfo.Command.FunctionalityPlayDemo,
            )
        }
    }
    DebugLog.info(BTHorizonAlarmsViewModel.TAG, "ALARM_RELATED playDemoWithSound requestResult:${alarm.getOrNull()}")
    // Nothing is posted when the request failed or returned null.
    alarm.getOrNull()?.let { _lightState.postValue(it) }
}
