package com.quavorio.webview.models.luxury

import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.discover.bean.LuxuryV5DeviceInfo
import com.quavorio.discover.bean.bt.AbstractBTDeviceInfo
import com.quavorio.discover.info.GeneralRole
import com.quavorio.log.DebugLog
import com.quavorio.log.LazyLog
import com.quavorio.v5protocol.bean.devinfofeat.EQCategoryEnum
import com.quavorio.v5protocol.bean.devinfofeat.PortableEQCategoryEnum
import com.quavorio.v5protocol.bean.devinfofeat.V5AudioMuteStatus
import com.quavorio.v5protocol.bean.devinfofeat.V5AudioOperation
import com.quavorio.v5protocol.bean.devinfofeat.V5AudioVolume
import com.quavorio.v5protocol.bean.devinfofeat.V5EqInfoPortableWrap
import com.quavorio.v5protocol.bean.devinfofeat.V5EqInfoQuery
import com.quavorio.v5protocol.bean.devinfofeat.V5EqInfoWrap
import com.quavorio.v5protocol.bean.devinfofeat.V5FirmwareVersion
import com.quavorio.webview.DeviceControlHybridActivity
import com.quavorio.webview.EQItem
import com.quavorio.webview.GetEQ
import com.quavorio.webview.models.DCHybridViewModelDelegate
import java.lang.ref.WeakReference
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import app.productconfig.ProductConfigHelper
import app.thread.AppDispatchers

class LuxuryV5HybridViewModel(
    private val activityRef: WeakReference<DeviceControlHybridActivity>,
    private val identifier: String,
) : DCHybridViewModelDelegate<Any, Any, AbstractBTDeviceInfo, GeneralRole, GeneralRole, AbstractBTDeviceInfo, LuxuryV5DeviceInfo>() {

    companion object {
        private const val TAG = "LuxuryV5HybridViewModel"
    }

    /**
     * Holds the latest identify task job; only one identify task runs at a time.
     */
    private var deviceTaskJob: Job? = null

    /**
     * Current connection status callback to handle connection status change
     */
    private var connectionStatusCallback: ((EnumConnectionStatus, BaseGattSession<*, *, *>) -> Unit)? =
        null

    private var currentDevice: LuxuryV5DeviceInfo? = null

    /**
     * Whether the EQ read from the device is a preset one (not custom).
     */
    private var isPresetEq = false

    val eventFlow = MutableSharedFlow<LuxuryV5Event>()

    private val firmwareVersionFlow = MutableSharedFlow<V5FirmwareVersion>()

    /**
     * Payload for setting the bedside lamp temperature and color.
     */
    private data class SetBedsideLampTemperature(
        val temperature: Int,
        val hexColor: String?,
    )

    private suspend fun getEQFromDevice(eqCategoryEnum: EQCategoryEnum): GetEQ {
        if (ProductConfigHelper.isPortableDevice(selectedDevice.pid)) {
            // The query only asks for the EQ. The answer is read by the await below, and if
            // nothing comes back, the whole call throws.
            selectedDevice.asyncSetDevInfoFeat(V5EqInfoQuery(eqCategoryEnum), protocol = selectedDevice.protocol)
            val info = selectedDevice.awaitDevInfo<V5EqInfoPortableWrap>()?.info
                ?: throw NullPointerException("Failed to get V5EqInfoPortableWrap from device")
            DebugLog.d(TAG, "current eq info == " + Gson().toJson(info))
            // Portable devices have only one custom category, so only CUSTOM marks a non-preset
            // EQ.
            isPresetEq = info.category != PortableEQCategoryEnum.CUSTOM
            // A null preset list still gives a loaded result, with an empty list and the device's
            // category as the selection.
            val list = presetEqListPortable?.map { preset ->
                // The device's current band values replace the preset of the same category
                val bandInfos = if (preset.category == info.category) {
                    info.bandInfos
                } else {
                    preset.bandInfos
                }
                EQItem(
                    preset.name,
                    preset.category.name,
                    bandInfos.map { it.frequency.toInt() },
                    bandInfos.map { it.gain }
                )
            } ?: run {
                DebugLog.w(TAG, "presetEqListPortable is null, returning empty EQ list")
                emptyList()
            }
            return GetEQ(
                isLoad = true,
                currentSelectedEQ = info.category.name,
                backupEQName = "CUSTOM",
                listEQ = list
            )
        }

        // The query only asks for the EQ. The answer is read by the await below, and if nothing
        // comes back, the whole call throws.
        selectedDevice.asyncSetDevInfoFeat(V5EqInfoQuery(eqCategoryEnum), protocol = selectedDevice.protocol)
        val info = selectedDevice.awaitDevInfo<V5EqInfoWrap>()?.info
            ?: throw NullPointerException("Failed to get V5EqInfoWrap from device")
        DebugLog.d(TAG, "current eq info == " + Gson().toJson(info))
        // Both CUSTOM_EQ and CUSTOM count as custom. Either one maps to CUSTOM below, so the
        // preset with category CUSTOM is the one that takes the device's bands.
        val isPreset = info.category != EQCategoryEnum.CUSTOM_EQ && info.category != EQCategoryEnum.CUSTOM
        isPresetEq = isPreset
        val currentCategory = if (isPreset) info.category else EQCategoryEnum.CUSTOM
        // A null preset list still gives a loaded result, with an empty list and "CUSTOM" or the
        // preset name as the selection.
        val list = presetMusicEqList?.map { preset ->
            // The device's current band values replace the preset of the same category
            val bandInfos = if (preset.category == currentCategory) {
                info.bandInfos
            } else {
                preset.bandInfos
            }
            DebugLog.d(TAG, "band info == " + Gson().toJson(info) + " == " + Gson().toJson(bandInfos))
            EQItem(
                preset.name,
                preset.category.name,
                bandInfos.map { it.frequency.toInt() },
                bandInfos.map { it.gain }
            )
        } ?: run {
            DebugLog.w(TAG, "presetMusicEqList is null, returning empty EQ list")
            emptyList()
        }
        // Both custom categories are reported as "CUSTOM", so the page gets the same name no
        // matter which one the device sent.
        return GetEQ(
            isLoad = true,
            currentSelectedEQ = if (isPresetEq) info.category.name else "CUSTOM",
            backupEQName = "CUSTOM",
            listEQ = list
        )
    }

    private fun onAudioMuteStatusChanged(muteStatus: V5AudioMuteStatus) {
        viewModelScope.launch(AppDispatchers.main()) {
            DebugLog.d(TAG, "onAudioMuteStatusChanged() >>> $muteStatus")
        }
    }

    private fun handleShowDeviceDetail(callback: (String, String?, Any?) -> Unit) {
        // The callback reports "0" right after tryEmit and does not wait for a collector to handle
        // the event.
        eventFlow.tryEmit(LuxuryV5Event.ShowDeviceDetail(selectedDevice))
        callback("0", null, null)
    }

    private fun onAudioOperationChanged(audioOperation: V5AudioOperation) {
        viewModelScope.launch(AppDispatchers.main()) {
            DebugLog.d(TAG, "onAudioOperationChanged() >>> $audioOperation")
        }
    }

    private fun handleShowDeviceSettings(callback: (String, String?, Any?) -> Unit) {
        // The callback reports "0" right after tryEmit and does not wait for a collector to handle
        // the event.
        eventFlow.tryEmit(LuxuryV5Event.ShowDeviceSettings(selectedDevice))
        callback("0", null, null)
    }

    private fun onAudioVolumeChanged(audioVolume: V5AudioVolume) {
        viewModelScope.launch(AppDispatchers.main()) {
            DebugLog.d(TAG, "onAudioVolumeChanged() >>> $audioVolume")
        }
    }

    /**
     * Repeatedly sends the identify command to [device] every 3 seconds until the job is cancelled.
     */
    private fun startIdentifyDeviceTask(device: LuxuryV5DeviceInfo) {
        // A second call while the loop runs does nothing, so the device never gets two identify
        // loops at once.
        if (deviceTaskJob?.isActive == true) {
            LazyLog.d(TAG) { "startIdentifyDeviceTask() >>> task already running" }
            return
        }
        // The job lives in viewModelScope, so the loop also stops when the view model is cleared.
        deviceTaskJob = viewModelScope.launch {
            while (isActive) {
                // A failed send is logged and the loop keeps going, so one failure does not end
                // identification.
                runCatching {
                    sendIdentifyCommand(device)
                }.onFailure { e ->
                    LazyLog.w(TAG) { "startIdentifyDeviceTask() >>> send identify command failed: $e" }
                }
                // The delay sits outside runCatching, so cancelling here ends the loop. Sends go
                // out about every 3 s, plus the time each send takes.
                delay(3000L)
            }
        }
    }
}
