package com.quavorio.webview.models.cam

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.Utils
import com.google.gson.JsonObject
import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.discover.EnumScanPerformance
import com.quavorio.discover.DeviceScanManager
import com.quavorio.discover.bean.CamV5DeviceInfo
import com.quavorio.discover.bean.bt.AbstractBTDeviceInfo
import com.quavorio.discover.info.GeneralRole
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.ota.v5.V5OTAActivity
import com.quavorio.v5protocol.bean.devinfofeat.IV5Write
import com.quavorio.v5protocol.bean.devinfofeat.V5EqInfo
import com.quavorio.v5protocol.bean.devinfofeat.V5FirmwareVersion
import com.quavorio.v5protocol.bean.devinfofeat.V5MoodSound
import com.quavorio.v5protocol.bean.devinfofeat.V5PartyGroupType
import com.quavorio.v5protocol.bean.devinfofeat.V5PartyGroupTypeEnum
import com.quavorio.v5protocol.bean.devinfofeat.V5PlaytimeBoost
import com.quavorio.v5protocol.bean.devinfofeat.V5PortableMicConnectionStatus
import com.quavorio.v5protocol.bean.devinfofeat.V5RGBColorLooping
import com.quavorio.v5protocol.bean.devinfofeat.V5SongName
import com.quavorio.v5protocol.bean.devinfofeat.V5SyncTimeFeature
import com.quavorio.webview.CommonHybridActivity
import com.quavorio.webview.DeviceControlHybridActivity
import com.quavorio.webview.DeviceRoleInfo
import com.quavorio.webview.JsEventCallback
import com.quavorio.webview.MoodSoundPlayer
import com.quavorio.webview.SwitchPlayTimeBoost
import com.quavorio.webview.LightBrightness
import com.quavorio.webview.models.DCHybridViewModelDelegate
import com.quavorio.webview.models.protocol.HybridV5Helper
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import app.thread.AppDispatchers
import app.util.DrawableTextUtils
import app.productconfig.ProductConfigHelper
import java.lang.ref.WeakReference

class CamV5HybridViewModel(
    private var device: CamV5DeviceInfo,
    private val weakActivity: WeakReference<DeviceControlHybridActivity>,
    private val launcher: ActivityResultLauncher<Intent>?
) : DCHybridViewModelDelegate<Any, Any, AbstractBTDeviceInfo, GeneralRole, GeneralRole, AbstractBTDeviceInfo, CamV5DeviceInfo>() {

    companion object

    private var bridge: JsEventCallback? = null

    private val tag = "CamV5HybridViewModel"

    private val connection = createDeviceScannerObserver()

    /**
     * Replay 1 lets a late collector get the last command, and one extra slot lets a second emit
     * proceed before collection. The default overflow policy is SUSPEND, so further emits wait.
     */
    private val stateFlow = MutableSharedFlow<DeviceCommand>(1, 1)

    /**
     * HOME/CAM state holder
     */
    private val stateHolder = CamDeviceInfoMapper()
    /**
     * No replay, so collectors see only versions emitted after they subscribe. DROP_OLDEST means
     * emit never suspends, and a burst leaves just the newest version buffered.
     */
    private val firmwareVersionFlow =
        MutableSharedFlow<V5FirmwareVersion>(0, 1, BufferOverflow.DROP_OLDEST)

    private val hybridHelper by lazy {
        // Built on first use with the uuid at that moment, or an empty string if it is null.
        // Reassigning device later does not change it. The bridge lambda is read on each call, so
        // it returns whatever webBridge holds at that time.
        HybridV5Helper(device.uuid ?: "", viewModelScope) { webBridge }
    }

    private data class SetBedsideLampTemperature(
        var temperature: Int,
        var hexColor: String?
    )

    private var refreshJob: Job? = null

    private var gattStatusListener: ((EnumConnectionStatus, BaseGattSession<*, *, *>) -> Unit)? = null
    private var brEdrStatusListener: ((EnumConnectionStatus, BaseBrEdrSession<*, *, *>) -> Unit)? = null

    /**
     * Cloud presets load on first access, not at construction.
     */
    private val eqInfoList: List<V5EqInfo> by lazy {
        loadCloudEqPresets(this)
    }
    private var isPresetEq = false
    // last eq info
    private var eqInfo: V5EqInfo? = null

    private fun onPartyGroupType(type : V5PartyGroupType) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            // The flag is true for every party group type except BravonixParty.
            notifyDeviceRole2(DeviceRoleInfo(type.type != V5PartyGroupTypeEnum.BravonixParty))
            notifyDeviceInfo2(stateHolder.map(device))
        }
    }

    private val eqInfoListPortable: List<V5EqInfo> by lazy {
        loadPortableEqPresets(this)
    }

    private val playTimeBoostState by lazy {
        createEventHandler(this)
    }

    /**
     * Built eagerly from stateHolder. Properties initialize in declaration order, so this must
     * stay below stateHolder.
     */
    private val bassBoostState = HomeBtV5JsState(
        SwitchPlayTimeBoost(false),
        LightBrightness(0),
        stateHolder.map(device)
    )

    private val deviceBindings = mutableMapOf<String, DeviceBinding>()

    init {
        val listener = MajorDeviceListener(device)
        // A binding is stored only when a uuid exists, but the listener below is attached either
        // way.
        device.uuid?.let { uuid ->
            deviceBindings[uuid] = DeviceBinding(device, listener)
        }
        device.addListener(listener)
        // Push the current time to the device
        device.writeFeatures(
            arrayOf<IV5Write>(V5SyncTimeFeature.now()),
            device.bravonixInfo,
        )
        DeviceScanManager.addObserver(scanObserver)
        DeviceScanManager.startScan(Utils.getApp(), EnumScanPerformance.HIGH)
        observeFirmwareVersionChanged()

        // Register MoodSoundPlayer callbacks
        MoodSoundPlayer.setOnMoodSoundStopCallback {
            // Unlike the pause and focus-loss callbacks below, this calls startInitialSync
            // directly, without switching to the main dispatcher.
            startInitialSync(this)
        }
        MoodSoundPlayer.setOnMoodSoundPauseCallback {
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                handleMoodSoundPaused(this@CamV5HybridViewModel)
            }
        }
        MoodSoundPlayer.setOnAudioFocusLostCallback {
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                handleAudioFocusLost(this@CamV5HybridViewModel)
            }
        }
    }

    private fun handleEnterOta(
        currentActivity: CommonHybridActivity,
        callback: (String, String?, Any?) -> Unit
    ) {
        // No dispatcher is given, so this runs on viewModelScope's main dispatcher and the
        // callback is invoked there.
        viewModelScope.launch {
            DebugLog2.debug(tag) {
                "handleEnterOta() >>> checking for latest firmware online: ${device.deviceAddress}"
            }

            // Fetch latest firmware
            val lastFirmware = fetchLastFirmware2()

            if (lastFirmware == null) {
                // "-1" tells the page there is nothing to install.
                callback("-1", "there is no newest ota", null)
                return@launch
            } else {
                DebugLog2.debug(tag) {
                    "handleEnterOta() >>> latest firmware found: $lastFirmware"
                }
                // Success is reported before the uuid check. The page receives "0" even if the OTA
                // screen is never opened below.
                callback("0", null, null)

                // Launch the dedicated V5OTAActivity for OTA upgrade
                val deviceUuid = device.uuid
                // Without a uuid the OTA activity cannot be targeted, so the launch stops here
                // after the success reply.
                if (deviceUuid == null) {
                    DebugLog2.warn(tag) {
                        "handleEnterOta() >>> device UUID is null, cannot report analytics"
                    }
                    return@launch
                }

                V5OTAActivity.launch(
                    currentActivity,
                    launcher,
                    deviceUuid,
                    lastFirmware
                )
            }
        }
    }

    private fun onMicConnectionStatusChanged(micStatus: V5PortableMicConnectionStatus) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            handleMicConnectionStatus(micStatus, this@CamV5HybridViewModel)
        }
    }

    private fun handleEnterProductSupport(
        currentActivity: CommonHybridActivity,
        callback: (String, String?, Any?) -> Unit,
        jObj: JsonObject?
    ) {
        // Get pid parmeter
        val pid = jObj?.get("pId")?.asString
        DebugLog2.debug(tag) { "handleEnterProductSupport() pId:${pid}" }
        val apiModel = ProductConfigHelper.getModelConfig(pid)
        val urlSupport = apiModel?.url?.urlSupport

        if (urlSupport != null) {
            DebugLog2.debug(tag) { "handleEnterProductSupport pid: ${pid}, \nurls: ${urlSupport}" }
            val title = DrawableTextUtils.getString("harmanbar_jbl_Product_Support")
            openInAppWebView(currentActivity, urlSupport, title)
            callback("0", null, null)
        } else {
            // Failure uses code "1" with the message in the third argument, not the second.
            callback("1", null, "Product support URL not found for pId: $pid")
        }
    }

    private fun onMoodSoundChanged(moodSound: V5MoodSound) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            handleMoodSoundChanged(moodSound, this@CamV5HybridViewModel)
        }
    }

    private fun onPlayTimeBoost(playTimeBoost: V5PlaytimeBoost) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            // The shared state is updated before serialization, so the event carries the new
            // value.
            bassBoostState.playTimeBoost.isOn = playTimeBoost.isOn
            DebugLog.info("Robin", "getPlayTimeBoost() >>> passback: ${device.playTimeBoostStatus}")
            webBridge?.sendEvent("playtimeboostInfo", Tools.toJson(bassBoostState.playTimeBoost))
        }
    }

    private fun handleEnterQSG(
        currentActivity: CommonHybridActivity,
        callback: (String, String?, Any?) -> Unit,
        pid: String?
    ) {
        DebugLog.debug(tag, "handleEnterQSG()")
        // The callback fires only when a QSG URL is resolved. A null pid or a missing URL produces
        // no reply.
        if (pid != null) {
            val apiModel = ProductConfigHelper.getModelConfig(pid)
            val urlQsg = apiModel?.url?.urlQsg

            if (urlQsg != null) {
                DebugLog.debug(tag, "launchQsg pid: ${pid}, \nurls: ${urlQsg}")
                val title = DrawableTextUtils.getString("jbl_Quick_Start_Guide")
                openInAppWebView(currentActivity, urlQsg, title)
                callback("0", null, null)
            }
        }
    }

    private fun onRGBCustomColorChanged(customColor: V5RGBColorLooping) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            handleRgbCustomColorChanged(customColor, this@CamV5HybridViewModel)
        }
    }

    private fun handleGetMoodSoundInfo(callback: (String, String?, Any?) -> Unit) {
        viewModelScope.launch {
            handleGetMoodSoundInfoTask(callback, this@CamV5HybridViewModel)
        }
    }

    private fun onSongNameChanged(songName: V5SongName) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            handleSongNameChanged(songName, this@CamV5HybridViewModel)
        }
    }

}
