/*
 * Backs the settings screen of a V5-protocol home Bluetooth device by mirroring device state into
 * observable values and sending setting changes. A V5Listener is attached in onCreate and removed
 * in onDestroy. Each dev-info map it receives updates feedbackToneConfig and autoPowerOffSecs, or
 * recomputes groups. Auto power off is read by showing the cached device value first, then
 * requesting a fresh one that comes back through the listener. Factory reset stops mood sound
 * playback, sends the reset, then drops the device locally.
 */
package com.quavorio.product.setting

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import app.thread.AppDispatchers
import com.quavorio.command.one.bean.EnumFeedbackToneConfig
import com.quavorio.connect.disconnectGatt
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.HomeV5DeviceInfo
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.oobe.wifi.LocalCacheAdapter
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5AutoPowerOff
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5FactoryReset
import com.quavorio.v5protocol.bean.devinfofeat.V5FeedbackToneStatus
import com.quavorio.v5protocol.bean.devinfofeat.V5LLSConnectionStatus
import com.quavorio.v5protocol.bean.devinfofeat.V5PortableFeedbackToneStatus
import com.quavorio.webview.MoodSoundPlayer
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomeBTV5ProductSettingViewModel(device: BaseDevice<*, *, *, *, *, *>, port: String?) :
    ProductSettingViewModel(device, port) {
    companion object {
        private const val TAG = "HomeBTV5ProductSettingViewModel"
    }

    /**
     * A map may carry any subset of features, so each key is handled on its own; a missing key or
     * an unexpected payload type fails the safe cast and is skipped.
     */
    private val v5Listener = object : V5Listener {
        override fun onDevInfo(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
            super.onDevInfo(devInfoMap, isNotify)
            // The updates run on viewModelScope, whose default dispatcher is the main thread.
            viewModelScope.launch {
                // V5 Portables
                (devInfoMap[V5DevInfoFeatID.FeedbackToneStatusForV5Portable] as? V5PortableFeedbackToneStatus)?.let {
                    DebugLog2.debug(TAG) { "onFeedbackToneReceived() FeedbackToneStatusForV5Portable>>> isFeedbackToneOn[${it.isOn}]" }
                    feedbackToneConfig.value =
                        if (it.isOn) EnumFeedbackToneConfig.ON else EnumFeedbackToneConfig.OFF
                }
                (devInfoMap[V5DevInfoFeatID.FeedbackToneStatus] as? V5FeedbackToneStatus)?.let {
                    DebugLog2.debug(TAG) { "onFeedbackToneReceived() FeedbackToneStatus>>> isFeedbackToneOn[${it.enable}]" }
                    feedbackToneConfig.value =
                        if (it.enable) EnumFeedbackToneConfig.ON else EnumFeedbackToneConfig.OFF
                }

                (devInfoMap[V5DevInfoFeatID.AutoPowerOff] as? V5AutoPowerOff)?.let {
                    DebugLog2.debug(TAG) { "onDevFeat() >>> AutoPowerOff status[${it.status}] timerSecs[${it.timeInSeconds}] isNotify[$isNotify]" }
                    // Status ON with timeInSeconds 1800 gives 1800; status OFF gives 0 whatever
                    // seconds were sent, so 0 means the timer is off.
                    val timerSecs = if (it.status == V5AutoPowerOff.Status.ON) it.timeInSeconds else 0
                    // Update the device info object
                    DebugLog2.debug(TAG) { "Updating HomeBTV5Device autoPowerOffSecs to $timerSecs" }
                    autoPowerOffSecs.value = timerSecs
                    (device as? HomeV5DeviceInfo)?.autoPowerOffSecs = timerSecs
                }
                (devInfoMap[V5DevInfoFeatID.LLSConnectionStatus] as? V5LLSConnectionStatus)?.let {
                    DebugLog2.debug(TAG) { "onDevFeat() >>> Stereo Mode: [${it.isOn}]" }
                    // Only an active stereo link triggers a recompute; a report of it turning off
                    // does nothing here.
                    if(it.isOn){
                        postRecomputeGroups()
                    }
                }
            }
        }

    }

    /**
     * The listener is added only for HomeV5DeviceInfo devices, while onDestroy calls
     * removeListener on any device type.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        (device as? HomeV5DeviceInfo)?.addListener(v5Listener)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        device.removeListener(v5Listener)
    }

    init {
        DebugLog2.debug(TAG) { "HomeBTV5ProductSettingViewModel init >>> device[${device.uuid}] port[$port]" }
    }

    override suspend fun restoreFactory(ctx: Context): Boolean {
        DebugLog2.debug(TAG) { "restoreFactory() >>> Attempting to restore factory settings for device[${device.uuid}]," }
        if (device !is HomeV5DeviceInfo) return false
        // The reset runs on the worker dispatcher, and playback is stopped on the main dispatcher
        // first, so the reset is sent only after stop returns. A null response counts as failure.
        val result = withContext(AppDispatchers.workerDispatcher) {
            withContext(AppDispatchers.mainDispatcher) {
                val player = MoodSoundPlayer
                if (player.isPlaying()) player.stop()
            }
            val result =
                (device as HomeV5DeviceInfo).setDevInfoFeat(arrayOf(V5FactoryReset()), (device as HomeV5DeviceInfo).isBtBusy())
            result?.isSuccess() ?: false
        }
        DebugLog2.debug(TAG) { "restoreFactory() >>> result[${result}]" }
        // This cleanup runs even when result is false, so the device leaves the store, the local
        // cache and its GATT connection whether or not the reset succeeded.
        DeviceStore.removeAndNotify(device)
        LocalCacheAdapter.deleteDeviceCache(device, ctx)
        device.disconnectGatt()
        return result
    }

    override fun setAutoPowerOffTimerSeconds(secs: Int) {
        DebugLog2.debug(TAG) { "setAutoPowerOffTimer() >>> Setting auto power off timer to $secs seconds on device" }
        if (device !is HomeV5DeviceInfo) {
            DebugLog2.debug(TAG) { "setAutoPowerOffTimer() >>> Unsupported device type for refreshing auto power off timer" }
            return
        }
        // secs 600 sends ON with 600; secs 0 or below sends OFF with that same secs value.
        val status = if (secs > 0) V5AutoPowerOff.Status.ON else V5AutoPowerOff.Status.OFF
        device.asyncSetDevInfoFeat(arrayOf(V5AutoPowerOff(status, secs)), device.isBtBusy())
        // The cached value changes as soon as the request is queued, without waiting for
        // confirmation; autoPowerOffSecs.value is not changed here.
        device.autoPowerOffSecs = secs
    }

    fun getAutoPowerOffTimer() {
        DebugLog2.debug(TAG) { "getAutoPowerOffTimer() >>> Refreshing auto power off timer from device" }
        if (device !is HomeV5DeviceInfo) {
            DebugLog2.debug(TAG) { "getAutoPowerOffTimer() >>> Unsupported device type for refreshing auto power off timer" }
            return
        }
        // The cached value is shown at once, and the fresh reading updates it later through the
        // AutoPowerOff branch of v5Listener.
        autoPowerOffSecs.value = (device as HomeV5DeviceInfo).autoPowerOffSecs
        viewModelScope.launch {
            // This local shadows the property with the already-cast device, so the calls below
            // need no further casts.
            val device = device as HomeV5DeviceInfo
            device.asyncGetDevInfoFeat(arrayOf(V5DevInfoFeatID.AutoPowerOff), device.isBtBusy())
        }
    }
}
