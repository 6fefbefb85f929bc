package com.quavorio.webview.models

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.quavorio.command.calvolin.gatt.alarm.AlarmInfo
import com.quavorio.discover.info.AirTouchGroupStatus
import com.quavorio.log.DebugLog2
import com.quavorio.v5protocol.discover.DeviceMiscInfo
import com.quavorio.webview.AirTouchGroupStatus2
import com.quavorio.webview.Alarm
import com.quavorio.webview.JsGetHorizon3FeatureInfo
import com.quavorio.webview.toHorizon3Pair
import kotlinx.coroutines.launch
import app.device.listener.CalvoLinListener
import java.util.Locale

abstract class AbsPBProtocolHybridViewModel(app: Application) : AbsPBHybridViewModel(app) {

    /**
     * Forwards updates of the selected device to the web page.
     */
    protected val deviceListener = object : CalvoLinListener {

        override fun onAdvanceEQUpdate() {
            // viewModelScope runs on the main dispatcher and is cancelled when the view model is
            // cleared.
            viewModelScope.launch {
                onAdvanceEQUpdateBody()
            }
        }

        /**
         * Notifies the web page about the new AirTouch group status.
         */
        override fun onAirTouchGroupStatusChanged(status: AirTouchGroupStatus) {
            viewModelScope.launch {
                notifyAirTouchStatus(AirTouchGroupStatus2(status.value))
            }
        }

        /**
         * Sends the active alarms of [alarmInfo] to the web page. Nothing is sent when the info
         * or its alarm list is null.
         */
        override fun onAlarmInfo(alarmInfo: AlarmInfo?) {
            viewModelScope.launch {
                alarmInfo?.alarmList?.let {
                    val obj = JsGetHorizon3FeatureInfo()
                    val activeAlarms = ArrayList<Alarm>()
                    for (alarm in it) {
                        // The flag is nullable, so an unknown state counts as inactive.
                        if (alarm.isActiveAlarm == true) {
                            // Locale.ROOT keeps ASCII digits whatever the device locale, e.g. hour
                            // 7 and minute 5 give "07:05". A null hour or minute is printed as
                            // "null".
                            val time =
                                String.format(
                                    Locale.ROOT,
                                    "%02d",
                                    alarm.alarmTime?.hour
                                ) + ":" + String.format(
                                    Locale.ROOT,
                                    "%02d",
                                    alarm.alarmTime?.minute
                                )
                            // A missing ID becomes 0 and a missing light flag becomes false.
                            val activeAlarm = Alarm(
                                id = alarm.alarmID ?: 0,
                                time = time,
                                enable = alarm.isLightActive ?: false
                            )
                            activeAlarms.add(activeAlarm)
                        }
                    }
                    // Set even when empty, so the page learns there are no active alarms; only a
                    // null info or list skips sending.
                    obj.alarms = activeAlarms
                    notifyHorizon3Feature(obj)
                }
            }
        }

        override fun onBravonixAssistantSourceChanged() {
            viewModelScope.launch {
                refreshDeviceState()
                handleConnectedDeviceChanged(selectedDevice)
                handleNearbyBravonixBroadcasters(selectedDevice)
            }
        }

        /**
         * Saves the bass boost of the selected device unless it is off, then notifies the web page.
         */
        override fun onBassBoostUpdate() {
            viewModelScope.launch {
                // Read once so the null check and later reads use the same device.
                val device = selectedDevice
                if (device == null) {
                    DebugLog2.log("AbsPBHybridViewModel") { "onBassBoostUpdate() >>> device is null" }
                    return@launch
                }

                // Off is never saved, so the stored value keeps the last non-off level, while the
                // page is still notified.
                if (device.bassBoost != DeviceMiscInfo.BassBoost.Off) {
                    val bassBoostPref = device.bassBoost.value.toHorizon3Pair()
                    saveBassBoostInfo(bassBoostPref)
                }
                notifyBassBoostInfo(device)
            }
        }
    }

    private suspend fun onAdvanceEQUpdateBody() {
        refreshAdvanceEQ()
    }
}
