package com.quavorio.webview.models

import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.Utils
import com.google.gson.Gson
import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.connect.hasBravonixAssistant
import com.quavorio.connect.hasBassBoost
import com.quavorio.connect.hasBassBoostLight
import com.quavorio.connect.hasBrightness
import com.quavorio.connect.hasColorPresets
import com.quavorio.connect.hasLightShow
import com.quavorio.connect.hasManualPowerOff
import com.quavorio.connect.hasRgbLooping
import com.quavorio.discover.DeviceScanner
import com.quavorio.discover.DiscoverManager
import com.quavorio.discover.EnumScanPerformance
import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.discover.bean.bt.BtDevice
import com.quavorio.discover.info.GeneralRole
import com.quavorio.discover.util.Tools
import com.quavorio.log.Logger
import com.quavorio.ota.RemoteUpdateModel
import com.quavorio.product.list.counterfeit.V5CounterfeitCoordinator
import com.quavorio.v5protocol.bean.devinfofeat.EQCategoryEnum
import com.quavorio.v5protocol.bean.devinfofeat.PortableEQCategoryEnum
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5EqInfo
import com.quavorio.v5protocol.bean.devinfofeat.V5PortableEqInfo
import com.quavorio.v5protocol.bean.devinfofeat.V5SyncTimeFeature
import com.quavorio.webview.BeanMap
import com.quavorio.webview.DeviceControlHybridActivity
import com.quavorio.webview.EqItem
import com.quavorio.webview.EqListInfo
import com.quavorio.webview.JsBridge
import com.quavorio.webview.LevelStatus
import com.quavorio.webview.MoodSound
import com.quavorio.webview.MoodSoundPlayer
import com.quavorio.webview.ToggleLevelStatus
import com.quavorio.webview.ToggleStatus
import java.lang.ref.WeakReference
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class PortableV5HybridViewModel(device: PortableV5Device, weakActivity: WeakReference<DeviceControlHybridActivity>) :
    DCHybridViewModelDelegate<Any, Any, BtDevice, GeneralRole, GeneralRole, BtDevice, PortableV5Device>() {
    companion object {
        private val PRESET_IDS: List<String> = listOf("0x03", "0x04", "0x05", "0x06", "0x07", "0x08", "0x09")

        private fun describeUpdatingPattern(pattern: String): String =
            "updatePlayInfoForMoodSound() >>> updating player info for pattern: $pattern"

        private fun describeMoodSoundNotFound(pattern: String): String =
            "updatePlayInfoForMoodSound() >>> mood sound not found for pattern ID: $pattern"

        private fun describeMoodSoundUpdated(sound: MoodSound, imageName: String?): String =
            "updatePlayInfoForMoodSound() >>> mood sound info updated: name=" + sound.getName() + ", imageLoaded=" +
                (imageName != null)
    }

    private var debounceJob: Job? = null

    private var pendingSendJob: Job? = null

    private var stateHolder: ToggleLevelStatus? = null

    private var bridge: JsBridge? = null

    private var gattDisconnectHandler: ((EnumConnectionStatus, BaseGattSession<*, *, *>) -> Unit)? = null

    private var edrDisconnectHandler: ((EnumConnectionStatus, BaseBrEdrSession<*, *, *>) -> Unit)? = null

    // ===== State Flags =====

    private var isInitialized = false

    private var isMicConnected = false

    /** True while a preset (non-custom) EQ is the current one. */
    private var isPresetEqActive = false

    private var isMicBatteryQueried = false

    private var remoteUpdateModel: RemoteUpdateModel? = null

    private var presetEqInfoItem: V5EqInfo? = null

    /** EQ preset list for music mode. */
    private var presetMusicEqList: List<V5EqInfo>? = null

    /** EQ preset list for portable mode. */
    private var presetEqListPortable: List<V5PortableEqInfo>? = null

    private var portableDevice: PortableV5Device = device

    /**
     * Held weakly so this model does not keep the activity alive after it is destroyed.
     */
    private val weakActivity: WeakReference<DeviceControlHybridActivity> = weakActivity

    private val tag = "PortableV5HybridViewModel"

    private val discoverManager: DiscoverManager = obtainDiscoverManager()

    /**
     * With replay = 1, a collector that subscribes late still receives the most recent event.
     */
    private val jsIoBridge: MutableSharedFlow<JsEvent> = MutableSharedFlow(replay = 1, extraBufferCapacity = 1)

    private val defaultPresetId: Int = 255

    private val v5Helper by lazy { createHybridV5Helper(this) }

    private val scanListener by lazy { createScanListener(this) }

    /** Device entries keyed by device key. */
    private val deviceMap: MutableMap<String, DeviceEntry> = LinkedHashMap()

    private val uiState = PortableV5UiState(
        ToggleStatus(false),
        ToggleLevelStatus(false, 0),
        LevelStatus(0),
        BeanMap.createDeviceInfo(getDevice())
    )

    private val micEffectSyncState = MicEffectSyncState()

    init {
        val majorDeviceListener = MajorDeviceListener(getDevice())
        // A device without a key is not put in deviceMap, but its listener is still added below.
        getDevice().getDeviceKey()?.let { deviceMap[it] = DeviceEntry(getDevice(), majorDeviceListener) }
        getDevice().addListener(majorDeviceListener)
        // The device clock is synced as soon as the model is created.
        getDevice().asyncSetDevInfoFeat(V5SyncTimeFeature.now(), isWaitingRes = getDevice().isBtBusy())

        // Touching scanListener here creates it through the lazy delegate before the scan starts.
        DeviceScanner.addObserver(scanListener)
        DeviceScanner.startScan(Utils.getApp(), EnumScanPerformance.HIGH)

        // Set up mood sound player callbacks
        MoodSoundPlayer.setOnMoodSoundStopCallback {
            launchInit(this)
        }
        MoodSoundPlayer.setOnMoodSoundPauseCallback {
            launchInitialRefresh(this)
        }
        MoodSoundPlayer.setOnAudioFocusLostCallback {
            launchInitialSync(this)
        }
    }

    private val updateDelayMs = 300L

    private val counterfeitCoordinator by lazy { V5CounterfeitCoordinator(CounterfeitCallback(this)) }

    /**
     * Stores the current mic effect and pushes it to the web layer, unless updates are suppressed
     * (mics of generation 6 are always pushed).
     */
    internal fun updateMicEffect(force: Boolean = false) {
        val info = buildMicEffectInfo()
        uiState.micEffectInfo = info
        // The new info is stored even when the push is skipped. The push is skipped only when it
        // is not forced, suppression is on, shouldSyncMicEffect() is false, and the mic generation
        // is unknown or not 6.
        if (!force && micEffectSyncState.suppressUpdate && !shouldSyncMicEffect()) {
            val version = uiState.micGenerationVersion
            if (version == null || version.genVersion != 6) {
                return
            }
        }
        // A push clears suppression, so one suppressed round covers only the next update.
        micEffectSyncState.suppressUpdate = false
        getJsBridge()?.sendEvent("micEffect", Tools.toJsonObject(info))
    }

    /**
     * Builds the EQ list for the web layer, replacing the bands of the current category with the
     * bands of [curEqInfo].
     */
    private suspend fun buildEqPayload(curEqInfo: V5EqInfo): EqListInfo {
        // Both CUSTOM_EQ and CUSTOM count as custom. Any custom EQ is shown under CUSTOM, so the
        // CUSTOM entry of the list carries the live bands of curEqInfo. This also sets
        // isPresetEqActive as a side effect.
        isPresetEqActive =
            curEqInfo.category != EQCategoryEnum.CUSTOM_EQ && curEqInfo.category != EQCategoryEnum.CUSTOM
        val category = if (isPresetEqActive) curEqInfo.category else EQCategoryEnum.CUSTOM
        // Suspends until the preset list is known. If it is still null, the web layer gets an
        // empty item list, but the selected category is still sent.
        val eqItems = waitForPresetMusicEqList()?.map { info ->
            val bandInfos = if (info.category == category) curEqInfo.bandInfos else info.bandInfos
            Logger.d(
                "PortableV5HybridViewModel",
                "band info == " + Gson().toJson(curEqInfo) + " == " + Gson().toJson(bandInfos)
            )
            EqItem(
                info.name,
                info.category.name,
                bandInfos.map { it.frequency.toInt() },
                bandInfos.map { it.gain }
            )
        } ?: run {
            Logger.w("PortableV5HybridViewModel", "presetMusicEqList is null after waiting, returning empty EQ list")
            emptyList()
        }
        // The selected name is always "CUSTOM" for either custom category, never "CUSTOM_EQ".
        return EqListInfo(true, if (isPresetEqActive) curEqInfo.category.name else "CUSTOM", "CUSTOM", eqItems)
    }

    /**
     * Requests the device features this model shows, depending on what the device supports.
     */
    private fun getDeviceInfo() {
        viewModelScope.launch {
            val queryList = mutableListOf(
                V5DevInfoFeatID.LeftDeviceBatteryStatus,
                V5DevInfoFeatID.FirmwareVersion,
                V5DevInfoFeatID.LeftSerialNumber,
                V5DevInfoFeatID.LLSConnectionStatus,
                V5DevInfoFeatID.PartyGroupType,
                V5DevInfoFeatID.TotalPlaybackTime
            )
            // Pulse6 skips the light-show, color preset, brightness and looping queries. It gets
            // LightingStatus and LightingSunsetMode below instead.
            if (!getDevice().isPulse6()) {
                if (getDevice().hasLightShow()) {
                    queryList.add(V5DevInfoFeatID.LightShow)
                    // A Grip with a light show is not asked for LightingStatus.
                    if (!getDevice().isGrip()) {
                        queryList.add(V5DevInfoFeatID.LightingStatus)
                    }
                }
                if (getDevice().hasColorPresets()) queryList.add(V5DevInfoFeatID.LightColorPresets)
                if (getDevice().hasBrightness()) queryList.add(V5DevInfoFeatID.LightBrightness)
                if (getDevice().hasRgbLooping()) queryList.add(V5DevInfoFeatID.RGBColorLooping)
            }
            if (getDevice().hasBassBoost()) queryList.add(V5DevInfoFeatID.BassBoost)
            if (getDevice().hasBassBoostLight()) queryList.add(V5DevInfoFeatID.BassBoostLight)
            // Manual power-off support also brings the remote power enable status query.
            if (getDevice().hasManualPowerOff()) {
                queryList.add(V5DevInfoFeatID.ManualPowerOff)
                queryList.add(V5DevInfoFeatID.RemotePowerEnableStatus)
            }
            if (getDevice().hasBravonixAssistant()) {
                queryList.add(V5DevInfoFeatID.BravonixAssistantInfo)
            }
            if (getDevice().isPulse6()) {
                queryList.add(V5DevInfoFeatID.LightingStatus)
                queryList.add(V5DevInfoFeatID.LightingSunsetMode)
            }
            // All features go in one request. It waits for a response only while the Bluetooth
            // link is busy.
            getDevice().asyncGetDevInfoFeat(*queryList.toTypedArray(), isWaitingRes = getDevice().isBtBusy())
            applyDeviceInfo(uiState.deviceInfo)
            onDeviceInfoRequested()
        }
    }

    /**
     * Builds the portable EQ list for the web layer, replacing the bands of the current category with
     * the bands of [curEqInfo].
     */
    private suspend fun buildPortableEqPayload(curEqInfo: V5PortableEqInfo): EqListInfo {
        // Only CUSTOM counts as custom here. The selected name below is sent exactly as the
        // category name.
        isPresetEqActive = curEqInfo.category != PortableEQCategoryEnum.CUSTOM
        val eqItems = waitForPortableEqList()?.map { info ->
            val bandInfos = if (info.category == curEqInfo.category) curEqInfo.bandInfos else info.bandInfos
            EqItem(
                info.name,
                info.category.name,
                bandInfos.map { it.frequency.toInt() },
                bandInfos.map { it.gain }
            )
        } ?: run {
            Logger.w("PortableV5HybridViewModel", "presetEqListPortable is null after waiting, returning empty EQ list")
            emptyList()
        }
        return EqListInfo(true, curEqInfo.category.name, "CUSTOM", eqItems)
    }
}
