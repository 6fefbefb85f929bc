/*
 * Stops the device's alarm sound demo: builds an Alarm carrying only the given sound and volume,
 * sends the stop command within ten seconds, and posts any successful result to _previewState.
 */
package com.galsaza.view.pagesdevcenter.devicesetting.horizon3.viewmodel

import com.quavorio.command.calvolin.gatt.alarm.AlarmInfo
import com.quavorio.log.DebugLog
import kotlinx.coroutines.withTimeout

/**
 * 停止播放报警示例
 */
internal suspend inline fun BTHorizonAlarmsViewModel.stopPlayDemoWithSoundRequest(
    sound: AlarmInfo.WakeupSound?,
    volume: Int?,
) {
    DebugLog.debug(
        BTHorizonAlarmsViewModel.TAG,
        "ALARM_RELATED stopPlayDemoWithSound sound: $sound",
    )
    val requestResult = kotlin.runCatching {
        val alarm = AlarmInfo.Alarm().also {
            it.wakeupSound = sound
            it.volume = volume
        }
        // A timeout or thrown error becomes a failed result here, so getOrNull yields null and
        // nothing is posted.
        withTimeout(10000L) {
            sendStopPlayDemoCommand(alarm)
        }
    }
    DebugLog.info(
        BTHorizonAlarmsViewModel.TAG,
        "ALARM_RELATED stopPlayDemoWithSound requestResult:${
            requestResult.getOrNull()
        }",
    )
    requestResult.getOrNull()?.let {
        _previewState.postValue(it)
    }
}
