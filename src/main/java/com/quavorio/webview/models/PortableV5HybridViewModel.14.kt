package com.quavorio.webview.models

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.connect.isBedsideLampSupported
import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.discover.bean.bt.AbstractBTDeviceInfo
import com.quavorio.discover.info.GeneralRole
import com.quavorio.discover.util.Tools
import com.quavorio.fetchPortableDeviceUpdateModel2
import com.quavorio.isTrue
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.music.player.PortableV5PlayerViewModel
import com.quavorio.ota.RemoteUpdateModel
import com.quavorio.v5protocol.bean.devinfofeat.PartyRoleEnum
import com.quavorio.v5protocol.bean.devinfofeat.V5JaldeTraMicBattery
import com.quavorio.v5protocol.bean.devinfofeat.V5LightShow
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingSunsetMode
import com.quavorio.v5protocol.bean.devinfofeat.V5MoodSound
import com.quavorio.v5protocol.bean.devinfofeat.V5PartyGroupType
import com.quavorio.v5protocol.bean.devinfofeat.V5PartyGroupTypeEnum
import com.quavorio.v5protocol.bean.devinfofeat.V5PartyRole
import com.quavorio.v5protocol.bean.devinfofeat.V5PlaytimeBoost
import com.quavorio.v5protocol.bean.devinfofeat.V5PortableFeedbackToneStatus
import com.quavorio.webview.BatteryInfo
import com.quavorio.webview.BedsideLampSupport
import com.quavorio.webview.BeanMap
import com.quavorio.webview.DeviceControlHybridActivity
import com.quavorio.webview.DeviceRoleInfo
import com.quavorio.webview.EqPreset
import com.quavorio.webview.LightShowControl
import com.quavorio.webview.Mic
import com.quavorio.webview.MicEffect
import com.quavorio.webview.MicEffectInfo
import com.quavorio.webview.MicEffects
import com.quavorio.webview.MicInfos
import com.quavorio.webview.MoodSoundPlayer
import com.quavorio.webview.SwitchFeedbackToneReq
import com.quavorio.webview.Volume
import app.thread.AppDispatchers
import ble.bytes.JsonUtils
import java.lang.ref.WeakReference
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PortableV5HybridViewModel : DCHybridViewModelDelegate<Any, Any, AbstractBTDeviceInfo, GeneralRole, GeneralRole, AbstractBTDeviceInfo, PortableV5Device>() {

    private var deviceAddress: String = ""
    private var active: Boolean = false
    private var sessionId = 0
    private lateinit var device: PortableV5Device
    private lateinit var moodSoundController: PortableV5JsState
    private lateinit var commandDispatcher: SyncCache
    private lateinit var activityRef: WeakReference<DeviceControlHybridActivity>
    private lateinit var connectionStatusListener: (status: EnumConnectionStatus, session: BaseBrEdrSession<*, *, *>) -> Unit
    private lateinit var counterfeitCoordinator: Lazy<*>

    companion object {
        // Preset codes offered to the page as the selectable options alongside the current preset.
        private val commandCodes = listOf("0x03", "0x04", "0x05", "0x06", "0x07", "0x08", "0x09")
    }

    private fun buildMicEffectInfo(): MicEffectInfo {
        val fallbackVersion = 1
        val genVersion = moodSoundController.micGeneration?.genVersion
        val mockedController = genVersion == 6

        // When the generation is 6, slot 1 is seeded in status, micVersions and batteries, so the
        // loop below always yields exactly one mic with a full, non-charging battery.
        if (mockedController) {
            commandDispatcher.run {
                status = 1
                micVersions[fallbackVersion] = 50
                batteries[fallbackVersion] = V5JaldeTraMicBattery(1, false, 100, false)
            }
        }

        // Gen 6 mics only ever report a single mic; otherwise use the highest index known in any map.
        val micKey = if (moodSoundController.micGeneration?.genVersion == 6) 1 else commandDispatcher.run {
            // If every map is empty and status is 0, micKey is 0 and 1..0 is an empty range, so no
            // mics are built.
            maxOf(status, micVersions.keys.lastOrNull() ?: 0, genVersions.keys.lastOrNull() ?: 0, batteries.keys.lastOrNull() ?: 0)
        }

        // Indexes with no entry in micVersions, genVersions or batteries are dropped, so gaps in
        // numbering leave no placeholder mic.
        val mics = (1..micKey).mapNotNull { key ->
            if (commandDispatcher.micVersions.containsKey(key) || commandDispatcher.genVersions.containsKey(key) || commandDispatcher.batteries.containsKey(key)) {
                val name = micLabel(key, true)
                val version = commandDispatcher.genVersions[key]
                Mic(
                    batteryInfo = commandDispatcher.batteries[key]?.run { BatteryInfo(isCharging, acWithoutBattery, batteryLevel) },
                    micStatus = "01",
                    version = version,
                    name = name,
                    index = fallbackVersion
                )
            } else {
                null
            }
        }

        // Sorted by mic index so volume entries follow mic numbering rather than map iteration
        // order.
        val micVolumeInfos = commandDispatcher.micVersions.entries.sortedBy { it.key }.map { (key, version) ->
            Volume(micLabel(key, true), version)
        }

        val connected = commandDispatcher.isConnected

        // The mic list counts as present only when connected and at least one mic was found. Unset
        // effect values fall back to 6, and an unset preset falls back to "0x04", which is one of
        // commandCodes.
        return MicEffectInfo(
            device = connected,
            mics = MicInfos(if (!commandDispatcher.isConnected || mics.isEmpty()) false else true, mics),
            micEffectSupported = true,
            effects = MicEffects(
                echoEffect = MicEffect(commandDispatcher.firstValue ?: 6),
                reverbEffect = MicEffect(commandDispatcher.thirdValue ?: 6),
                highVolumeEffect = MicEffect(commandDispatcher.secondValue ?: 6)
            ),
            eqPreset = EqPreset(commandDispatcher.deviceName ?: "0x04", commandCodes),
            volumes = micVolumeInfos
        )
    }

    /**
     * Replies "0" once the write is queued, not when the device confirms it. A null or blank body,
     * unparsable JSON and a null isOn all reply "-1".
     */
    private fun setFeedbackToneStatus(jsonObj: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        val json = jsonObj?.toString()
        json?.takeUnless { it.isNullOrBlank() }?.let { nonNullJson ->
            JsonUtils.fromJson(nonNullJson, SwitchFeedbackToneReq::class.java)?.run {
                isOn
            }?.also { isOn ->
                selectedDevice.asyncSetDevInfoFeat(arrayOf(V5PortableFeedbackToneStatus(isOn)), selectedDevice.isBtBusy)
                DebugLog2.info("PortableV5HybridViewModel") { "handleSetFeedbackToneStatus() >>> set[$isOn]" }
                callback.invoke("0", null, null)
            } ?: run {
                DebugLog2.warn("PortableV5HybridViewModel") { "handleSetFeedbackToneStatus() >>> cannot parse json:$nonNullJson" }
                callback.invoke("-1", null, null)
            }
        } ?: run {
            DebugLog2.warn("PortableV5HybridViewModel") { "handleSetFeedbackToneStatus() >>> cannot parse json:$json" }
            callback.invoke("-1", null, null)
        }
    }

    private fun onMoodSoundChanged(moodSound: V5MoodSound) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            runMoodSoundChanged(moodSound, this@PortableV5HybridViewModel)
        }
    }

    private fun changeCustomColor(jsonObj: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        viewModelScope.launch {
            runChangeCustomColor(jsonObj, this@PortableV5HybridViewModel, callback)
        }
    }

    private fun onPartyGroupType(groupType: V5PartyGroupType) {
        val isNotBravonix = groupType.type != V5PartyGroupTypeEnum.BravonixParty
        val isAirTouchStereo = groupType.type == V5PartyGroupTypeEnum.AirTouchStereo
        // A zero group id gets a 4 s wait and a non-zero one gets 2 s. Only the AirTouchStereo
        // branch below uses it.
        val delayTime = if (!Tools.isNonZeroGroupId(selectedDevice.deviceAddress2)) 4_000L else 2_000L
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            // The role goes out before device info, so partyMode is already updated when the info
            // arrives. Bravonix is the only type that reports partyMode false.
            notifyDeviceRole2(DeviceRoleInfo(partyMode = isNotBravonix))
            // Only AirTouchStereo waits before re-sending device info and then refreshes the
            // device. Other types send the info immediately.
            if (isAirTouchStereo) {
                delay(delayTime)
                notifyDeviceInfo2(BeanMap.toDeviceInfo(selectedDevice))
                refreshDevice()
            } else {
                notifyDeviceInfo2(BeanMap.toDeviceInfo(selectedDevice))
            }
        }
    }

    private fun stopMoodSound(callback: (String, String?, Any?) -> Unit) {
        MoodSoundPlayer.stop()
        moodSoundController.moodSoundState = false
        PortableV5PlayerViewModel.reset()
        callbackDone(callback)
    }

    private fun changeLightShow(jsonObj: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        // A null body or failed parse makes the !! throw, which is caught and reported as "-1"
        // with the error text. A missing pattern sends pattern 0.
        kotlin.runCatching {
            val lightShow = jsonObj?.let {
                JsonUtils.fromJson(it.toString(), LightShowControl::class.java)
            }!!
            selectedDevice.asyncSetDevInfoFeat(arrayOf(V5LightShow(lightShow.currentPattern?.toInt() ?: 0)), selectedDevice.isBtBusy)
            callback.invoke("0", null, null)
        }.onFailure {
            callback.invoke("-1", "changeLightShow failed $it", null)
        }
    }

    private fun onPartyRole(role: V5PartyRole) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            // Party mode is on for the Normal role, or whenever the paired flag is set, whatever
            // the role.
            val isPartyMode = role.role == PartyRoleEnum.Normal || selectedDevice.pairedFlag.isTrue()
            notifyDeviceRole2(DeviceRoleInfo(partyMode = isPartyMode))
        }
    }

    private suspend fun syncGetRemoteUpdateModel(context: Context): RemoteUpdateModel? {
        // The fetch runs on the single dispatcher. The model is stored only when non-null, and the
        // caller receives null otherwise.
        return withContext(AppDispatchers.singleDispatcher) {
            fetchPortableDeviceUpdateModel2(selectedDevice, context, "PortableV5HybridViewModel")?.also { deviceOtaModel ->
                DebugLog2.debug("PortableV5HybridViewModel") { "syncGetRemoteUpdateModel() >>> deviceOtaModel:$deviceOtaModel" }
                setRemoteUpdateModel(deviceOtaModel)
            }
        }
    }

    private fun sendBedsideLampCard() {
        if (isBedsideLampSupported(selectedDevice)) {
            val jsonObj = Tools.toJsonObject(BedsideLampSupport(true))
            // Nothing is sent when the lamp is unsupported or no bridge is attached.
            webBridge?.onJsonEvent("BedsideLampCard", jsonObj)
        }
    }

    private fun onPlayTimeBoost(playTimeBoost: V5PlaytimeBoost) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            // The shared info object is updated in place and then sent whole, so other fields keep
            // their last values.
            moodSoundController.playtimeBoostInfo.apply {
                isOn = playTimeBoost.isOn
            }
            DebugLog.info("Morgan","getPlayTimeBoost() >>> passback: ${selectedDevice.isOtaInProgress}")
            webBridge?.onJsonEvent("playtimeboostInfo", Tools.toJsonObject(moodSoundController.playtimeBoostInfo))
        }
    }

    private fun turnOffSunSetMode() {
        viewModelScope.launch {
            // OFF is sent with null duration and brightness. Local sunset state is cleared right
            // after queuing, without waiting for the device to confirm.
            val syncFeatureWhenBtBusy = V5LightingSunsetMode(V5LightingSunsetMode.Status.OFF, null, null)
            selectedDevice.asyncSetDevInfoFeat(arrayOf(syncFeatureWhenBtBusy), selectedDevice.isBtBusy)
            moodSoundController.sunsetModeInfoState.apply {
                isOn = false
                duration = null
                brightness = null
            }
            updateMicState()
        }
    }

}
