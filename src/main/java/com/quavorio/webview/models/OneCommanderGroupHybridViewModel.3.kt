package com.quavorio.webview.models

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import com.quavorio.command.one.EnumCommandMapping
import com.quavorio.command.one.bean.ProdSettingResponse
import com.quavorio.command.one.bean.Rear
import com.quavorio.command.one.bean.RearSpeakerVolumeResponse
import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.connect.requestProdSetting
import com.quavorio.connect.syncCmd
import com.quavorio.connect.syncGetAudioSyncWithTimeout
import com.quavorio.connect.syncGetGroupParameterWithTimeout
import com.quavorio.discover.DiscoverListener
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.bt.V3BTDevice
import com.quavorio.discover.info.OneBravonixRole
import com.quavorio.discover.info.OneRole
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog2
import com.quavorio.multichannel.DeviceRefreshScheduler
import com.quavorio.webview.BeanMap
import com.quavorio.webview.SetEQ
import com.quavorio.webview.SoundbarFeature
import com.zentalia.linkplayokhttp.okhttp.cloudRequest.model.CheckFWResp
import com.galsaza.model.DeviceItem
import device.control.DeviceControlCallbacks
import app.thread.AppDispatchers
import ble.bytes.JsonUtils
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class OneCommanderGroupHybridViewModel : DCHybridViewModelDelegate<DeviceControlCallbacks, Any, V3BTDevice, OneRole, OneBravonixRole, DeviceItem, CombinedDevice>() {
    private var connectionListener: ((EnumConnectionStatus, BaseBrEdrSession<*, *, *>) -> Unit)? = null
    private var checkFwResponse: CheckFWResp? = null
    private var rearSpeakers: List<Rear>? = null
    private val combinedDevice: CombinedDevice
    private val activityLauncher: ActivityResultLauncher<Intent>
    private var uiState: UiState
    private val discoverListener: DiscoverListener
    private val commandFlow: MutableSharedFlow<HybridEvent.SetEQEvent>

    private fun handleGetSoundbarFeature(callback: (String, String?, Any?) -> Unit) {
        viewModelScope.launch {
            // featureSupport is fetched once and cached, so later calls reuse it without querying
            // the device again.
            if (featureSupport == null) {
                featureSupport = fetchFeatureSupport(rawDevice)
            }
            val destValue = Tools.getPort2(rawDevice)
            val audioSyncResp = rawDevice.syncGetAudioSyncWithTimeout("OneCommanderGroupHybridViewModel", destValue)
            var rearResp: RearSpeakerVolumeResponse? = null
            // Queried only when supported; otherwise rearSpeaker in the result stays null.
            if (featureSupport?.rearSpeakerStatus?.isSupport == true) {
                // Sent over Wi-Fi or BLE, whichever link the device has
                rearResp = rawDevice.syncCmd<RearSpeakerVolumeResponse>(EnumCommandMapping.GET_REAR_SPEAKER_VOLUME, Tools.getPort2(rawDevice))
            }

            var pureVoiceResp: ProdSettingResponse<*, *>? = null
            if (featureSupport?.pureVoice?.isSupport == true) {
                pureVoiceResp = rawDevice.requestProdSetting(tag = "OneCommanderGroupHybridViewModel.handleGetSoundbarFeature", dest = Tools.getPort2(rawDevice))
            }
            DebugLog2.debug("OneCommanderGroupHybridViewModel") { "handleGetSoundbarFeature() >>> featureSupport: $featureSupport" }
            if (featureSupport?.isSmartSoundModeSupport == true) {
                rawDevice.getSmartMode(Tools.getPort2(rawDevice))
            }
            val personalListening = featureSupport?.personalListeningMode?.isSupport == true
            // Stays null, not false, when pure voice is unsupported or the request returned
            // nothing.
            val pureVoice = pureVoiceResp?.isPureVoiceOn
            val audioSync = audioSyncResp?.let {
                SoundbarFeature.AudioSync2(value = it.intValue(), hasAudioSync = true)
            }
            val rearSpeaker = rearResp?.let {
                // A null volume passes through as a null level.
                SoundbarFeature.RearSpeaker(it.volume?.toInt(), it.rearSpeakerStatus)
            }
            val flexListening = featureSupport?.flexListening?.isSupport == true

            // Sound tuning is offered only while the group still needs calibration
            val needCalibration = rawDevice.groupInfoResponse?.groupInfo?.groupInfo?.notNeedCalibration() == false
            // needCalibration is true only when notNeedCalibration() returns false, so a missing
            // group info leaves sound tuning off.
            val soundbarFeature = SoundbarFeature(audioSync = audioSync, rearSpeaker = rearSpeaker, setupConfig = personalListening, hdmiEarc = false, soundTuning = needCalibration, flexListening = flexListening, pureVoiceEnable = pureVoice)
            DebugLog2.debug("OneCommanderGroupHybridViewModel") { "JsSoundbarFeature: $soundbarFeature" }
            // The result is stored in uiState before replying, because setSoundbarLevel later
            // builds on this stored feature.
            uiState = uiState.copy(jsSoundbarFeature = soundbarFeature)
            // "0" marks success and "-1" failure, with a message and an optional payload.
            callback("0", null, Tools.toJsonObject(soundbarFeature))
        }
    }

    private fun setSoundbarLevel(level: Int?) {
        val soundbarFeature = uiState.jsSoundbarFeature
        // When no rear speaker is known, rearSpeaker stays null and the level is dropped, yet the
        // event is still sent.
        val rearSpeaker = soundbarFeature.rearSpeaker?.copy(level = level)
        val updatedSoundbarFeature = soundbarFeature.copy(rearSpeaker = rearSpeaker)
        uiState = uiState.copy(jsSoundbarFeature = updatedSoundbarFeature)
        webBridge?.onJsonEvents("soundbarFeature", Tools.toJsonObject(uiState.jsSoundbarFeature))
    }

    private fun setDeviceLed(device: CombinedDevice, showLED: Boolean) {
        if (showLED) {
            DeviceRefreshScheduler.startScheduler()
            DeviceRefreshScheduler.addDevice(device)
        } else {
            // Hiding the LED stops the whole scheduler; the device is not removed on its own.
            DeviceRefreshScheduler.stopScheduler()
        }
    }

    private fun updateMetadata(owner: LifecycleOwner) {
        rawDevice.requestDeviceStatus()
        rawDevice.requestDeviceSettings()
        // Group parameters are requested only when none are cached yet.
        if (rawDevice.groupParameterInfo == null) {
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                rawDevice.syncGetGroupParameterWithTimeout("OneCommanderGroupHybridViewModel", 3, 3000L)
            }
        }
        // Each call registers another observer on networkStatus for this owner.
        networkStatus.observe(owner) { isConnected ->
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                updateMetadataAfterSwitch(isConnected)
            }
        }
    }

    private fun publishBeanMap() {
        notifySecondaryDeviceInfos2(with(BeanMap) { rawDevice.toSecondaryDeviceInfos() })
    }

    private fun setActiveEQ(device: CombinedDevice, setEQ: SetEQ, callback: (String, String?, Any?) -> Unit) {
        val eqRequest = retrieve7BandsEQRequest2(device, setEQ, callback)
        if (eqRequest == null) {
            callback("-1", "fail to retrieve set active eq request", null)
        } else {
            device.setActiveEQ(eqRequest, Tools.getPort2(device))
            // Updates the local EQ list after sending, so it matches the request without a new
            // query; the custom gain is copied only when the custom EQ is the active one.
            eqList2?.activeEQID = eqRequest.activeEQID
            if (eqRequest.isCustomEQActive) {
                eqList2?.findCustomEQ()?.eqListPayload?.gain = eqRequest.eqPayload?.gain
            }
            callback("0", "set preset eq success", null)
        }
    }

    private fun handleSetEq(device: CombinedDevice, data: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        val setEQ = JsonUtils.fromJson(data?.toString(), SetEQ::class.java)
        if (setEQ == null) {
            DebugLog2.warn("OneCommanderGroupHybridViewModel") { setEqParseErrorLog(data) }
            callback("-1", "fail to parse set eq bean", null)
        } else {
            // The callback travels inside the event, so the reply to the page comes from whoever
            // collects commandFlow, not from this method.
            commandFlow.tryEmit(HybridEvent.SetEQEvent(setEQ = setEQ, callback = callback))
        }
    }

    private fun setEq(device: CombinedDevice, setEQ: SetEQ, callback: (String, String?, Any?) -> Unit) {
        val eqReq = retrieveEqSetting2(device, setEQ, callback)
        if (eqReq == null) {
            callback("-1", "fail to retrieve set eq request", null)
        } else {
            device.syncEqSetting(eqReq)
            device.applyEQSetting(eqReq)
            callback("0", "set eq success", null)
        }
    }

    companion object
}
