/*
 * Connects a hybrid WebView page to one V5 Bluetooth speaker. Named page events arrive in
 * processCustomEventAsync, which sends each to a handler. A handler either writes V5 device
 * features, queries them and waits for the reply, or opens another screen, and it answers through
 * the (code, message, data) callback with "0" for success and "-1" or "1" for failure. Device
 * pushes come back through MajorDeviceListener.onDevInfo, which picks each known payload out of
 * the feature map. It hands the payload to an on… method that updates the shared luxuryState and
 * sends a JSON event through webBridge. Queries follow one pattern: send asyncGetDevInfoFeat,
 * attach a one-shot listener that completes a CompletableDeferred, and wait up to 6 seconds. init
 * registers the device listener, the scan observer and the mood sound player hooks, and onCleared
 * undoes them.
 */
package com.quavorio.webview.models.luxury

import com.quavorio.webview.models.webBridge
import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import app.locale2.JsonUtils
import app.productconfig.ProductConfigHelper
import app.thread.AppDispatchers
import app.util.DrawableTextUtils
import app.util3.VersionUtils
import app.v5.FeatureQueryCommand
import app.v5.V5DevInfoFeatParser
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.Utils
import com.galsaza.view.pagesdevcenter.devicesetting.QuickStartGuideWebActivity
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.quavorio.bravonix.BravoNixActivity
import com.quavorio.btstereopair.BTStereoPairActivity
import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.connect.disconnectGatt
import com.quavorio.discover.DeviceScanManager
import com.quavorio.discover.DiscoverListener
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.LuxuryV5DeviceInfo
import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.discover.bean.bt.AbstractBTDeviceInfo
import com.quavorio.discover.info.GeneralRole
import com.quavorio.discover.util.Tools
import com.quavorio.launchDeviceActivity
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.log.LazyLog
import com.quavorio.music.player.FullPlayerActivity
import com.quavorio.music.player.HomeBTV5PlayerViewModel
import com.quavorio.oobe.wifi.LocalCacheAdapter
import com.quavorio.ota.v5.V5OTAActivity
import com.quavorio.product.info.ProductInfoActivity
import com.quavorio.product.setting.activity.BaseProductSettingsActivity
import com.quavorio.report.AnalyticsReportFormatter
import com.quavorio.report.OneCloudReporter
import com.quavorio.v5protocol.IV5Listener
import com.quavorio.v5protocol.V5Identifier
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.V5SimpleCommand
import com.quavorio.v5protocol.bean.devinfofeat.BandboxSupportFeatureEnum
import com.quavorio.v5protocol.bean.devinfofeat.EQCategoryEnum
import com.quavorio.v5protocol.bean.devinfofeat.EQStatusEnum
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.IV5Write
import com.quavorio.v5protocol.bean.devinfofeat.PortableEQCategoryEnum
import com.quavorio.v5protocol.bean.devinfofeat.V5ActiveAudioSource
import com.quavorio.v5protocol.bean.devinfofeat.V5ArtistName
import com.quavorio.v5protocol.bean.devinfofeat.V5AudioMuteStatus
import com.quavorio.v5protocol.bean.devinfofeat.V5AudioOperation
import com.quavorio.v5protocol.bean.devinfofeat.V5AudioVolume
import com.quavorio.v5protocol.bean.devinfofeat.V5BandBoxSupportedFeatureList
import com.quavorio.v5protocol.bean.devinfofeat.V5BassBoost
import com.quavorio.v5protocol.bean.devinfofeat.V5BassBoostLight
import com.quavorio.v5protocol.bean.devinfofeat.V5ChargingLight
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5DeviceName
import com.quavorio.v5protocol.bean.devinfofeat.V5EqInfo
import com.quavorio.v5protocol.bean.devinfofeat.V5EqInfoPortableWrap
import com.quavorio.v5protocol.bean.devinfofeat.V5EqInfoQuery
import com.quavorio.v5protocol.bean.devinfofeat.V5EqInfoWrap
import com.quavorio.v5protocol.bean.devinfofeat.V5FirmwareVersion
import com.quavorio.v5protocol.bean.devinfofeat.V5IdentifyDevice
import com.quavorio.v5protocol.bean.devinfofeat.V5LLSConnectionStatus
import com.quavorio.v5protocol.bean.devinfofeat.V5LeftDeviceBatteryStatus
import com.quavorio.v5protocol.bean.devinfofeat.V5LeftSerialNumber
import com.quavorio.v5protocol.bean.devinfofeat.V5LightBrightness
import com.quavorio.v5protocol.bean.devinfofeat.V5LightColorPresets
import com.quavorio.v5protocol.bean.devinfofeat.V5LightShow
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingCustomColor
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingEffectInfoList
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingEffectReset
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingGroupID
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingLoopInfo
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingSpeed
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingStatus
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingSunsetMode
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingTemperature
import com.quavorio.v5protocol.bean.devinfofeat.V5MoodSound
import com.quavorio.v5protocol.bean.devinfofeat.V5PartyChannelType
import com.quavorio.v5protocol.bean.devinfofeat.V5PartyConnectionStatus
import com.quavorio.v5protocol.bean.devinfofeat.V5PartyGroupType
import com.quavorio.v5protocol.bean.devinfofeat.V5PartyGroupTypeEnum
import com.quavorio.v5protocol.bean.devinfofeat.V5PlaytimeBoost
import com.quavorio.v5protocol.bean.devinfofeat.V5PortableEqInfo
import com.quavorio.v5protocol.bean.devinfofeat.V5PortableMicConnectionStatus
import com.quavorio.v5protocol.bean.devinfofeat.V5RGBColorLooping
import com.quavorio.v5protocol.bean.devinfofeat.V5SetEqPortableWrap
import com.quavorio.v5protocol.bean.devinfofeat.V5SongName
import com.quavorio.v5protocol.bean.devinfofeat.V5SyncTimeFeature
import com.quavorio.v5protocol.bean.devinfofeat.V5TotalPlaybackTime
import com.quavorio.v5protocol.bean.devinfofeat.v5ClzDevInfoFeatIDMap
import com.quavorio.v5protocol.discover.PartyInfo
import com.quavorio.webview.ActivePattern
import com.quavorio.webview.BassBoost
import com.quavorio.webview.BassBoostLight
import com.quavorio.webview.BedsideLampInfo
import com.quavorio.webview.BedsideLampSupport
import com.quavorio.webview.CommonHybridActivity
import com.quavorio.webview.DeviceCapabilities
import com.quavorio.webview.DeviceControlHybridActivity
import com.quavorio.webview.DeviceRoleInfo
import com.quavorio.webview.EQItem
import com.quavorio.webview.GetEQ
import com.quavorio.webview.HybridPayload
import com.quavorio.webview.JaldeTraMicStatus
import com.quavorio.webview.JsBandBoxFeatureList
import com.quavorio.webview.JsEventCallback
import com.quavorio.webview.LightBrightness
import com.quavorio.webview.LightColorPresets
import com.quavorio.webview.LightControlInfo
import com.quavorio.webview.LightPattern
import com.quavorio.webview.LightShowActivePattern
import com.quavorio.webview.LightShowControl
import com.quavorio.webview.LightState
import com.quavorio.webview.LightingElement
import com.quavorio.webview.MoodSoundHelper
import com.quavorio.webview.MoodSoundPlayer
import com.quavorio.webview.MoodSoundPlayerParams
import com.quavorio.webview.MoodSoundStateManager
import com.quavorio.webview.MoodSoundSupport
import com.quavorio.webview.SetEQ
import com.quavorio.webview.SetMoodSoundStateParams
import com.quavorio.webview.SetSunsetModeParams
import com.quavorio.webview.SunsetModeInfo
import com.quavorio.webview.SunsetModeSupport
import com.quavorio.webview.SwitchPlayTimeBoost
import com.quavorio.webview.models.DCHybridViewModelDelegate
import com.quavorio.webview.models.luxury.changeCustomColor as changeCustomColorWork
import com.quavorio.webview.models.luxury.setLightControlInfo as setLightControlInfo5
import com.quavorio.webview.models.luxury.updateBedSideLampLightingStatus as applyBedSideLampLighting
import com.quavorio.webview.models.luxury.onSongNameChanged as applySongName
import com.quavorio.webview.models.HybridEvent
import com.quavorio.webview.models.callbackError
import com.quavorio.webview.models.callbackSuccess
import com.quavorio.webview.models.invokeSuccess
import com.quavorio.webview.models.notifySuccess
import com.quavorio.webview.models.protocol.HybridV5Helper
import com.quavorio.webview.models.replyError
import com.quavorio.webview.models.replySuccess
import com.ralteto.one.configuration.model.Firmware
import java.lang.ref.WeakReference
import kotlin.math.ceil
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull

/**
 * getSelectedDevice returns the device field, so every handler works on the device passed in here
 * for as long as device is not reassigned. activityRef is held weakly and read only at the end of
 * the analytics report. launcher is handed to the OTA screen.
 */
class LuxuryV5HybridViewModel(
    internal var device: LuxuryV5DeviceInfo,
    private val activityRef: WeakReference<DeviceControlHybridActivity>,
    private val launcher: ActivityResultLauncher<Intent>?
) : DCHybridViewModelDelegate<Any, Any, AbstractBTDeviceInfo, GeneralRole, GeneralRole, AbstractBTDeviceInfo, LuxuryV5DeviceInfo>() {
    /**
     * Queries the supported-feature list once over whichever link isBtBusy selects and reports
     * drum and looper support; scales and stereo pair are always reported false. Any send or parse
     * exception is logged and leaves data null, and a missing session also leaves it null. Either
     * case gives the "-1" reply.
     */
    suspend fun getBandBoxFeatureList(callback: (String, String?, Any?) -> Unit) {
        val v: V5DeviceSession<*> = getSelectedDevice()
        var data: V5BandBoxSupportedFeatureList? = null
        // isBtBusy() is the same flag that is passed elsewhere as isBredrConnected, so true takes
        // the BR/EDR session and false the GATT session.
        if (getSelectedDevice().isBtBusy()) {
            val br = v.getBrEdrSession()
            if (br != null) {
                try {
                    // The BR/EDR path finds the feature ID by scanning the enum for this payload
                    // class; entry!! throws when none matches, and the catch below logs that.
                    val entry = V5DevInfoFeatID.entries.firstOrNull { entry -> entry.payloadClz == V5BandBoxSupportedFeatureList::class }
                    val resp = br.syncSendCommand(FeatureQueryCommand(listOf(entry!!)), V5DevInfoFeatParser.parser)
                    // Only the first parsed payload is used; if it is of another type, the safe
                    // cast leaves data null.
                    data = resp.resp?.firstOrNull() as? V5BandBoxSupportedFeatureList
                } catch (e: Exception) {
                    DebugLog.e("V5BaseBrEdrSession", "parse device info feature data exception ${V5BandBoxSupportedFeatureList::class},${e.stackTraceToString()}")
                }
            }
        } else {
            val gatt = v.getGattSession()
            if (gatt != null) {
                try {
                    // The GATT path looks the ID up in v5ClzDevInfoFeatIDMap instead; a missing
                    // key throws on !!, and the catch logs it.
                    val resp = gatt.syncSendCommand(FeatureQueryCommand(listOf(v5ClzDevInfoFeatIDMap[V5BandBoxSupportedFeatureList::class]!!)), V5DevInfoFeatParser.parser)
                    data = resp.resp?.firstOrNull() as? V5BandBoxSupportedFeatureList
                } catch (e: Exception) {
                    DebugLog2.e("V5GattSession") { "parse device info feature data exception ${V5BandBoxSupportedFeatureList::class},${e.stackTraceToString()}" }
                }
            }
        }
        if (data != null) {
            callback("0", null,
                Tools.toJsonObject(JsBandBoxFeatureList(
                    supportScales = false,
                    supportDrum = data.isSupport(BandboxSupportFeatureEnum.Drum),
                    supportLooper = data.isSupport(BandboxSupportFeatureEnum.Looper),
                    supportStereoPair = false
                ))
            )
        }
        else callback("-1", "can not get bandbox supported feature data.", null)
    }

    // Completes the deferred with the first bass boost light payload that arrives
    class BassBoostLightListener(private val device: V5DeviceSession<*>, private val completer: CompletableDeferred<V5BassBoostLight>) :
        V5Listener {
        /**
         * Every entry of the pushed map is searched for a V5BassBoostLight. Removing itself before
         * completing means later pushes no longer reach the listener. Maps without such a payload
         * are ignored, and the listener stays attached.
         */
        override fun onDevInfo(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
            super.onDevInfo(devInfoMap, isNotify)
            (devInfoMap.entries.find { it.value is V5BassBoostLight }?.value as? V5BassBoostLight)?.let {
                device.removeListener(this)
                completer.complete(it)
            }
        }
    }


    private var pendingPayload: HybridPayload? = null
    /**
     * Set by addBrEdrConnectionListener; MajorDeviceListener invokes it after its own handling of
     * each BR/EDR status change.
     */
    private var brEdrStatusCallback: ((EnumConnectionStatus, BaseBrEdrSession<*, *, *>) -> Unit)? = null
    private var identifyTaskRunning = false
    /**
     * The repeating identify loop; startIdentifyDeviceTask checks isActive on it to avoid a second
     * loop, and cancelJob cancels and clears it.
     */
    private var deviceTaskJob: Job? = null
    /**
     * Set while loadCustomEqPresets maps the presets, to the one whose category is CUSTOM_EQ; with
     * several such presets, the last one mapped is kept.
     */
    private var eqInfo: V5EqInfo? = null

    private val tag = "LuxuryV5HybridViewModel"
    /**
     * replay = 1 gives a late collector the last event, and the one extra slot lets tryEmit
     * succeed without suspending while that slot is free.
     */
    val hybridEvents = MutableSharedFlow<HybridEvent>(replay = 1, extraBufferCapacity = 1)
    internal val repository = LuxuryV5DeviceRepository()
    /**
     * No replay, one slot and DROP_OLDEST, so tryEmit in onFirmwareVersion always succeeds; a
     * burst of versions keeps only the newest, which observeFirmwareVersionChanged then debounces.
     */
    private val firmwareVersionFlow = MutableSharedFlow<V5FirmwareVersion>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Loaded on first use from the product config for the device ID. It is null if the load threw,
     * and the non-portable setEQ path then throws on its !! and replies "-1".
     */
    private val presetMusicEqList by lazy {
        loadCustomEqPresets()
    }
    /**
     * Same lazy load for portable EQ. It is an empty list when the config has no presets for the
     * ID, and null only when the load threw.
     */
    private val presetEqListPortable by lazy {
        loadPortableEqPresets()
    }
    /**
     * Registered with DeviceScanManager in init and removed again in onCleared.
     */
    private val effectData by lazy { DeviceDiscoveryListener(this) }

    /**
     * Key is device UUID
     */
    internal val pendingRequests = mutableMapOf<String, ListenerEntry>()

    // Property initializers run in textual order, so repository must stay declared above
    // this line or it is still null here.
    internal val luxuryState = HybridJsState(
        SwitchPlayTimeBoost(false),
        LightBrightness(0),
        repository.toDeviceInfo(device),
    )

    // Player callbacks are moved onto the main dispatcher. Launching in viewModelScope drops
    // them once the ViewModel is cleared. They are kept here so that onCleared can tell them apart
    // from the callbacks of a later view model.
    private val moodSoundStopCallback: () -> Unit = {
        viewModelScope.launch(AppDispatchers.main()) {
            // Clearing resets the mood sound play fields and asks the device for its own play
            // info, so the page falls back to the device's current track.
            clearMoodSoundPlayInfo()
        }
    }
    private val moodSoundPauseCallback: () -> Unit = {
        viewModelScope.launch(AppDispatchers.main()) {
            MoodSoundPauseHandler(this@LuxuryV5HybridViewModel).run()
        }
    }
    private val audioFocusLostCallback: () -> Unit = {
        viewModelScope.launch(AppDispatchers.main()) {
            AudioFocusLossHandler(this@LuxuryV5HybridViewModel).run()
        }
    }

    /**
     * Runs once at construction, after all property initializers written above it and before those
     * written below it. Properties such as hybridV5Helper, uiStateFlow, deviceScanObserver and
     * gattStatusCallback are therefore not yet initialized here, and code added to this block must
     * not read them.
     */
    init {
        // One instance is both stored and attached, so onCleared, which removes listeners through
        // pendingRequests, detaches exactly the listener that was added.
        val listener = MajorDeviceListener(device)
        val uuid = device.uuid
        // A device without a UUID gets no pendingRequests entry, but the listener is still attached
        // below.
        if (uuid != null) {
            pendingRequests[uuid] = ListenerEntry(device, listener)
        }
        device.addListener(listener)
        // Writes the phone's current time to the device over the link isBtBusy selects; no reply
        // is waited for.
        device.asyncSetDevInfoFeat(arrayOf<IV5Write>(V5SyncTimeFeature.now()), device.isBtBusy())
        DeviceScanManager.addObserver(effectData)
        DeviceScanManager.stopScan(Utils.getApp(), false)
        // The returned Job is not kept; the collector ends when viewModelScope is cancelled as the
        // model is cleared.
        observeFirmwareVersionChanged()
        // These player hooks are global, and a later view model overwrites them; that is why
        // onCleared compares them by identity before clearing.
        MoodSoundPlayer.onMoodSoundStopCallback = moodSoundStopCallback
        MoodSoundPlayer.onMoodSoundPauseCallback = moodSoundPauseCallback
        MoodSoundPlayer.onAudioFocusLostCallback = audioFocusLostCallback
    }

    /**
     * Opens the stereo pairing screen for this device and replies "0" only when
     * launchDeviceActivity reports that the launch happened, otherwise "-1" with no message.
     */
    private fun handleEnterCreateASystem(
        activity: CommonHybridActivity,
        callback: (String, String?, Any?) -> Unit
    ) {
        DebugLog2.d("LuxuryV5HybridViewModel") { "handleEnterCreateASystem() called $activity" }
        if (activity.launchDeviceActivity(BTStereoPairActivity::class.java, device)) {
            callback("0", null, null)
            return
        }
        callback("-1", null, null)
    }

    private fun handleEnterFullPlayer(
        activity: CommonHybridActivity,
        callback: (String, String?, Any?) -> Unit
    ) {
        // Same launch-and-reply as the stereo pairing screen, but a thrown exception is caught and
        // turned into a "-1" reply carrying its message.
        try {
            if (activity.launchDeviceActivity(FullPlayerActivity::class.java, device)) {
                DebugLog.i("LuxuryV5HybridViewModel", "handleEnterFullPlayer() >>> successfully opened full player")
                callback("0", null, null)
                return
            }
            DebugLog.w("LuxuryV5HybridViewModel", "handleEnterFullPlayer() >>> failed to open full player")
            callback("-1", "Failed to open full player", null)
        } catch (e: Exception) {
            DebugLog.e("LuxuryV5HybridViewModel", "handleEnterFullPlayer() >>> error: ${e.message}", e)
            callback("-1", "Error opening full player: ${e.message}", null)
        }
    }

    private fun handleEnterOta(
        activity: CommonHybridActivity,
        callback: (String, String?, Any?) -> Unit
    ) {
        // The reply comes before the OTA screen opens: "-1" when no newer firmware is found,
        // otherwise "0", after which V5OTAActivity is launched with that firmware. A device
        // without a UUID gets the "0" reply but no screen.
        viewModelScope.launch {
            DebugLog2.d("LuxuryV5HybridViewModel") {
                "handleEnterOta() >>> checking for latest firmware online: ${device.getFirmwareVersion()}"
            }
            // fetchLastFirmware can wait up to 6 s for a version reply and up to 15 s for the
            // online check, on top of the repository call, so the reply may be delayed that long.
            val firmware = fetchLastFirmware()
            if (firmware == null) {
                callback("-1", "there is no newest ota", null)
                return@launch
            }
            DebugLog2.d("LuxuryV5HybridViewModel") { "handleEnterOta() >>> latest firmware found: $firmware" }
            callback("0", null, null)
            val uuid = device.uuid
            if (uuid == null) {
                DebugLog2.w("LuxuryV5HybridViewModel") {
                    "handleEnterOta() >>> device UUID is null, cannot report analytics"
                }
            } else {
                V5OTAActivity.launch(activity, launcher, uuid, firmware)
            }
        }
    }

    /**
     * Fills the player info with the mood sound of the given pattern and pushes it to the page.
     */
    internal suspend fun updatePlayInfoForMoodSound(patternId: String) {
        // Image loading happens before any state is written, so if it throws, the catch logs the
        // error and the page keeps its previous play info.
        try {
            DebugLog2.d("LuxuryV5HybridViewModel") {
                "updatePlayInfoForMoodSound() >>> updating player info for pattern: $patternId"
            }
            // An unknown pattern ID returns here without touching state or notifying the page.
            val sound = MoodSoundHelper.getMoodSoundById(patternId)
            if (sound == null) {
                DebugLog2.w("LuxuryV5HybridViewModel") {
                    "updatePlayInfoForMoodSound() >>> mood sound not found: $patternId"
                }
                return
            }
            val coverImage = loadMoodSoundImageAsBase64(sound.imagePath)
            // Only the first character is title-cased: "rain forest" becomes "Rain forest".
            luxuryState.playInfoState.songName = sound.name.replaceFirstChar {
                if (it.isLowerCase()) it.titlecase() else it.toString()
            }
            luxuryState.playInfoState.artistName = "Mood Sound"
            // While isPlaying stays set, isMoodSoundPlaying() reports true; it stays set until
            // clearMoodSoundPlayInfo resets it.
            luxuryState.playInfoState.isPlaying = true
            luxuryState.playInfoState.imageSrc = coverImage
            luxuryState.playInfoState.isMoodSoundPlaying = true
            DebugLog2.d("LuxuryV5HybridViewModel") {
                "updatePlayInfoForMoodSound() >>> play info updated: ${sound.name}, cover length: ${coverImage?.length}"
            }
            notifyPlayInfoFromState()
        } catch (e: Exception) {
            DebugLog2.e("LuxuryV5HybridViewModel", e) {
                "updatePlayInfoForMoodSound() >>> error: ${e.message}"
            }
        }
    }

    private fun onMicConnectionStatusChanged(micStatus: V5PortableMicConnectionStatus) {
        // Every mic connection push makes the page receive the current play info state again, on
        // the main dispatcher.
        viewModelScope.launch(AppDispatchers.main()) {
            notifyPlayInfoFromState()
        }
    }

    private fun onLightingSpeedChanged(lightingSpeed: V5LightingSpeed) {
        viewModelScope.launch(AppDispatchers.main()) {
            // The isActive check skips the update once this coroutine's job has been cancelled.
            if (isActive) {
                luxuryState.lightControlInfoState.speedLevel = lightingSpeed.level
                // The bedside lamp card is announced again, but only for products whose config
                // supports it.
                refreshBedsideLampCard()
            }
        }
    }

    private fun onLightingTemperatureChanged(lightingTemperature: V5LightingTemperature) {
        // Temperature pushes are moved onto the main dispatcher before handleLightingTemperature
        // applies them.
        viewModelScope.launch(AppDispatchers.main()) {
            handleLightingTemperature(lightingTemperature)
        }
    }

    private fun onLightingStatusChanged(status: V5LightingStatus) {
        // Logs on the listener's thread first; the status itself is then applied on main by
        // handleLightingStatus.
        DebugLog.i(
            "LuxuryV5HybridViewModel",
            "onLightingStatusChanged() >>> isOn: ${status.isOn}, isPreview: ${status.isPreview}, syncingStatus: ${status.syncingStatus}"
        )
        viewModelScope.launch(AppDispatchers.main()) {
            handleLightingStatus(status)
        }
    }


    /**
     * Created on first use with the device UUID, or an empty string when the device has none. The
     * bridge is passed as a lambda, so each call reads whatever webBridge is current at that
     * moment rather than the bridge from creation time.
     */
    private val hybridV5Helper by lazy {
        HybridV5Helper(getSelectedDevice()?.uuid ?: "", viewModelScope) { webBridge }
    }


    /**
     * Looks up the support URL in the product config for the pId the page sent. If found, it opens
     * the URL in an in-app WebView with a localized title and replies "0". If missing, it replies
     * "1" with the reason as data, not as message.
     */
    private fun openProductSupport(
        activity: CommonHybridActivity,
        callback: (String, String?, Any?) -> Unit,
        jObj: JsonObject?
    ) {
        // A missing pId gives null here, and the null is still passed to getModelConfig;
        // openQuickStartGuide instead skips the lookup for null.
        val pidFromJS = jObj?.get("pId")?.asString
        DebugLog2.debug(TAG) { "handleEnterProductSupport() pId:${pidFromJS}" }
        val config = ProductConfigHelper.getModelConfig(pidFromJS)
        val url = config?.url?.urlSupport
        if (url != null) {
            DebugLog2.debug(TAG) { "handleEnterProductSupport pid: $pidFromJS, \nurls: $url" }
            val title = DrawableTextUtils.getString("harmanbar_jbl_Product_Support")
            openLinkInAppWebView(activity, url, title)
            callback("0", null, null)
        } else {
            callback("1", null, "Product support URL not found for pId: $pidFromJS")
        }
    }

    /**
     * Same flow for the quick start guide URL; a null pId skips the config lookup and replies "1"
     * with the reason as data.
     */
    private fun openQuickStartGuide(
        activity: CommonHybridActivity,
        callback: (String, String?, Any?) -> Unit,
        pidFromJS: String?
    ) {
        DebugLog.debug(TAG, "handleEnterQSG()")
        val config = pidFromJS?.let { ProductConfigHelper.getModelConfig(it) }
        val url = config?.url?.urlQsg
        if (url != null) {
            DebugLog.debug(TAG, "launchQsg pid: $pidFromJS, \nurls: $url")
            val title = DrawableTextUtils.getString("jbl_Quick_Start_Guide")
            openLinkInAppWebView(activity, url, title)
            callback("0", null, null)
        } else {
            callback("1", null, "Quick start guide URL not found for pId: $pidFromJS")
        }
    }

    private fun onMoodSoundChanged(moodSound: V5MoodSound) {
        // The full device info is rebuilt from the device through the repository and pushed,
        // rather than sending only the mood sound.
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            DebugLog.debug(TAG, "onMoodSoundChanged collect: $moodSound")
            notifyDeviceInfo2(repository.toDeviceInfo(getSelectedDevice()))
        }
    }

    private fun onPartyGroupType(type: V5PartyGroupType) {
        // The role is sent first and the rebuilt device info second, both on the main dispatcher.
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            // Only an BravonixParty group reports false here; every other group type reports true.
            notifyDeviceRole2(DeviceRoleInfo(type.type != V5PartyGroupTypeEnum.BravonixParty))
            notifyDeviceInfo2(repository.toDeviceInfo(getSelectedDevice()))
        }
    }

    private fun onPlayTimeBoost(playTimeBoost: V5PlaytimeBoost) {
        // The pushed on/off flag is stored in the shared state, and that state object is what the
        // page receives as "playtimeboostInfo".
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            luxuryState.currentPlaytimeBoostInfo.isOn = playTimeBoost.isOn
            DebugLog.info(
                "Robin",
                "getPlayTimeBoost() >>> passback: ${getSelectedDevice().isPlayTimeBoostOn()}"
            )
            webBridge?.onJsonEvent(
                "playtimeboostInfo",
                Tools.toJsonObject(luxuryState.currentPlaytimeBoostInfo)
            )
        }
    }

    private fun onRGBCustomColorChanged(customColor: V5RGBColorLooping) {
        // A custom color loop push is answered with the whole rebuilt device info rather than the
        // color alone.
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            DebugLog.debug(TAG, "rgbCustomColor collect: $customColor")
            notifyDeviceInfo2(repository.toDeviceInfo(getSelectedDevice()))
        }
    }

    private fun handleGetMoodSoundInfo(callback: (String, String?, Any?) -> Unit) {
        // The current mood sound goes to the page as a "notifyMoodSoundChanged" event and not in
        // the reply; the reply carries no data.
        viewModelScope.launch {
            DebugLog.debug(TAG, "handleGetMoodSoundInfo() >>> fetching mood sound info")
            try {
                val currentMoodSound = MoodSoundPlayer.getCurrentMoodSound()
                webBridge?.onJsonEvent("notifyMoodSoundChanged", Tools.toJsonObject(currentMoodSound))
                callback("0", null, null)
            } catch (e: Exception) {
                DebugLog.errorWithThrowable(TAG,
                    "handleGetMoodSoundInfo() >>> error: ${e.message}", e
                )
                callback("-1", "Error getting mood sound info: ${e.message}", null)
            }
        }
    }

    private fun onSongNameChanged(songName: V5SongName) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            DebugLog.debug(TAG, "songName collect: $songName")
            refreshPlayInfo()
        }
    }

    private fun onSunsetModeChanged(sunsetMode: V5LightingSunsetMode) {
        // A sunset mode push is answered with the whole rebuilt device info.
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            DebugLog.debug(TAG, "sunsetMode collect: $sunsetMode")
            notifyDeviceInfo2(repository.toDeviceInfo(getSelectedDevice()))
        }
    }

    private fun handleGetPlayInfo(callback: (String, String?, Any?) -> Unit) {
        // Chooses where the play info comes from. While any mood sound signal is set, the mood
        // sound's own title and cover are pushed, or the stored state if the player has no current
        // sound. Otherwise the device is queried and its pushes update the page later. The reply
        // carries no data and may come before any device reply.
        viewModelScope.launch {
            try {
                DebugLog.debug(TAG, "handleGetPlayInfo() >>> fetching play info")

                // isMoodSoundPlaying ORs four signals, so a stored moodSoundState of true keeps
                // this branch even when the player is stopped.
                val isMoodSoundSessionActive = isMoodSoundPlaying()

                if (isMoodSoundSessionActive) {
                    DebugLog.debug(TAG, "handleGetPlayInfo() >>> mood sound session is active, updating player info")
                    val currentMoodSound = MoodSoundPlayer.getCurrentMoodSound()
                    if (currentMoodSound != null) {
                        updatePlayInfoForMoodSound(currentMoodSound.id)
                    } else {
                        notifyPlayInfoFromState()
                    }
                } else {
                    refreshPlayInfo()
                }

                callback("0", null, null)
            } catch (e: Exception) {
                DebugLog.errorWithThrowable(TAG, "handleGetPlayInfo() >>> error: ${e.message}", e)
                callback("-1", "Error getting play info: ${e.message}", null)
            }
        }
    }



    private fun loadPortableEqPresets(): List<V5PortableEqInfo>? {
        // Converts each cloud preset for this device ID, and presets that fromCloudPreset cannot
        // convert are skipped. An empty list comes back when the config has none, and null when
        // anything throws, including a null device ID hitting the !!.
        return try {
            var portableEqList = emptyList<V5PortableEqInfo>()
            val presets = ProductConfigHelper.getPresetEqList(getSelectedDevice().getDeviceId()!!)
            if (presets != null) {
                Gson().let { gson ->
                    DebugLog.d(TAG, "EQ device pid == ${getSelectedDevice().getDeviceId()} == ${gson.toJson(presets)}")
                }
                // Each + builds a new list; the order follows the config.
                presets.forEach { preset ->
                    V5PortableEqInfo.fromCloudPreset(preset)?.let { portableEqList = portableEqList + it }
                }
            }
            portableEqList.toMutableList()
        } catch (error: Exception) {
            return null
        }
    }

    internal fun parseHexColor(hexColor: String): Triple<Int, Int, Int>? {
        // Accepts six hex digits with an optional leading '#': "#FF8000" gives (255, 128, 0). Any
        // other length, including three-digit shorthand, returns null. Non-hex characters make
        // toInt throw, which is logged and also returns null.
        return try {
            val hex = hexColor.removePrefix("#")

            when (hex.length) {
                6 -> {
                    val r = hex.substring(0, 2).toInt(16)
                    val g = hex.substring(2, 4).toInt(16)
                    val b = hex.substring(4, 6).toInt(16)
                    Triple(r, g, b)
                }

                else -> null
            }
        } catch (e: Exception) {
            DebugLog.e(TAG, "parseHexColor() >>> error parsing $hexColor: $e")
            null
        }
    }

    private fun handleGetSunsetModeInfo(callback: (String, String?, Any?) -> Unit) {
        // Queries the sunset mode and waits up to 6 s for its push. A timeout is reported as "0"
        // with a not-supported SunsetModeInfo rather than as an error, and only an exception
        // elsewhere in the block gives "-1".
        viewModelScope.launch {
            try {
                DebugLog.d(TAG, "handleGetSunsetModeInfo() >>> fetching sunset mode info")

                getSelectedDevice().asyncGetDevInfoFeat(
                    arrayOf(V5DevInfoFeatID.LightingSunsetMode),
                    getSelectedDevice().isBtBusy()
                )

                val targetDevice = getSelectedDevice()
                val responseDeferred = CompletableDeferred<IV5Payload>()
                // Removes itself on the first sunset mode payload; other pushes pass through
                // untouched.
                val initialListener = object : IV5Listener {
                    override fun onFeaturePush(feature: V5DevInfoFeatID?, payload: IV5Payload?) {
                        if (payload is V5LightingSunsetMode) {
                            targetDevice.removeListener(this)
                            responseDeferred.complete(payload)
                        }
                    }
                }

                val response = runCatching {
                    targetDevice.addListener(initialListener)
                    withTimeout(6000L) {
                        responseDeferred.await()
                    }
                }
                // A timeout means the listener never fired, so it is removed here; on success it
                // already removed itself.
                if (response.exceptionOrNull() != null) {
                    targetDevice.removeListener(initialListener)
                }

                // A failed wait gives null, which takes the not-supported branch below.
                val sunsetModeData = response.getOrNull() as V5LightingSunsetMode?

                if (sunsetModeData == null) {
                    DebugLog.w(TAG, "handleGetSunsetModeInfo() >>> sunset mode not supported")
                    // Send "not supported" response
                    callback.invoke(
                        "0",
                        null,
                        Tools.toJsonObject(SunsetModeInfo(false, "", null))
                    )
                    return@launch
                }

                // Check if sunset mode is currently enabled
                val isEnabled = sunsetModeData.status == V5LightingSunsetMode.Status.ON

                // A null countdown counts as 0 seconds.
                val remainingSeconds = sunsetModeData.countdownSeconds ?: 0

                val remainingMinutes = if (isEnabled) {
                    // Rounds up to whole minutes: 61 s gives 2, 60 s gives 1, and 0 s gives 0, so
                    // an enabled mode with no countdown shows "0m".
                    ceil(remainingSeconds / 60.0).toInt()
                } else {
                    null
                }

                val countdownText = if (isEnabled && remainingMinutes != null) {
                    "${remainingMinutes}m"
                } else {
                    ""
                }

                val sunsetModeInfo = SunsetModeInfo(
                    isEnabled,
                    countdownText,
                    remainingMinutes,
                )

                DebugLog.d(TAG, "handleGetSunsetModeInfo() >>> sunsetModeInfo: $sunsetModeInfo")

                // Send sunset mode info back
                callback.invoke(
                    "0",
                    null,
                    Tools.toJsonObject(sunsetModeInfo)
                )
            } catch (e: Exception) {
                DebugLog.errorWithThrowable(TAG, "handleGetSunsetModeInfo() >>> error: ${e.message}", e)
                callback.invoke(
                    "-1",
                    "Error getting sunset mode info: ${e.message}",
                    null
                )
            }
        }
    }

    internal fun toggleMoodSoundPlayback(callback: (String, String?, Any?) -> Unit) {
        // Pauses or resumes depending on the player's current state. Only resume asks
        // HomeBTV5PlayerViewModel to refresh its mood sound state, and success is reported either
        // way.
        if (MoodSoundPlayer.isPlaying()) {
            MoodSoundPlayer.pause()
        } else {
            MoodSoundPlayer.resume()
            HomeBTV5PlayerViewModel.updateMoodSoundState()
        }
        callback.invokeSuccess()
    }

    private fun changeCustomColor(json: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        viewModelScope.launch {
            // The alias makes this call reach the imported extension function instead of this
            // private member, which has the same name and would otherwise call itself.
            this@LuxuryV5HybridViewModel.changeCustomColorWork(json, callback)
        }
    }

    /**
     * The device parameter shadows the field; processCustomEventAsync always passes
     * getSelectedDevice().
     */
    private fun handleIdentifyDevice(device: LuxuryV5DeviceInfo, shown: Boolean, callback: (String, String?, Any?) -> Unit) {
        viewModelScope.launch {
            IdentifyDeviceRequest(shown, this@LuxuryV5HybridViewModel, device, callback).run()
        }
    }

    private fun handlePlayFunction(json: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        viewModelScope.launch {
            playFunctionWork(json, this@LuxuryV5HybridViewModel, callback)
        }
    }

    private fun handleSetMoodSound(json: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        viewModelScope.launch {
            setMoodSoundWork(json, callback, this@LuxuryV5HybridViewModel)
        }
    }

    private fun handleMoodSoundPlayer(jObj: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        // Unlike the other work launchers, this one runs on the main dispatcher.
        viewModelScope.launch(AppDispatchers.getMainDispatcher()) {
            MoodSoundPlayerRequest(jObj, callback, this@LuxuryV5HybridViewModel).run()
        }
    }

    internal fun refreshPlayInfo() {
        // Only requests the five play-info features. The values arrive later as device pushes,
        // which MajorDeviceListener forwards to their handlers.
        viewModelScope.launch {
            getSelectedDevice().asyncGetDevInfoFeat(
                arrayOf(
                    V5DevInfoFeatID.SongName,
                    V5DevInfoFeatID.ArtistName,
                    V5DevInfoFeatID.AudioVolume,
                    V5DevInfoFeatID.AudioMuteStatus,
                    V5DevInfoFeatID.ActiveAudioSource,
                ),
                getSelectedDevice().isBtBusy()
            )
        }
    }

    private fun publishDeviceState(callback: (String, String?, Any?) -> Unit) {
        // uiStateFlow has no replay or buffer, so the ChannelSwitch event reaches a collector only
        // if tryEmit can hand it over at once. The reply is "0" whatever tryEmit returns.
        uiStateFlow.tryEmit(DeviceEvent.ChannelSwitch(getSelectedDevice()))
        callback.invoke("0", null, null)
    }

    private fun loadCustomEqPresets(): List<V5EqInfo>? {
        // Maps every cloud preset to an active V5EqInfo and stores the CUSTOM_EQ one in eqInfo on
        // the way. A null device ID or preset list throws on !!, and the function returns null.
        return try {
            val presets = ProductConfigHelper.getPresetEqList(getSelectedDevice().getDeviceId()!!)!!
            presets.map {
                val tempInfo = V5EqInfo.fromCloudPreset(it, false, EQStatusEnum.Active)
                if (tempInfo.category == EQCategoryEnum.CUSTOM_EQ) {
                    eqInfo = tempInfo
                }
                tempInfo
            }.toMutableList()
        } catch (error: Exception) {
            null
        }
    }



    private var bridge: JsEventCallback? = null

    private fun reportPortableV5Analytics() {
        // Reports device analytics only when OneCloudReporter allows an upload for this device and
        // report type. The data is built off main, and only while isBtBusy is true. It is then
        // formatted and sent. Only after a successful send is the upload time recorded and the
        // device told to clear its analytics data. Each failed step returns without retrying.
        if (!OneCloudReporter.isUploadAvailable(
                getSelectedDevice(), "513"
            )
        ) return
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            // Step 1: Generate analytics data
            val analyticsData = if (getSelectedDevice().isBtBusy()) {
                // Building the data runs on the default dispatcher, while the launch itself is on
                // main.
                withContext(AppDispatchers.defaultDispatcher) {
                    reportPortableV5AnalyticsData()
                }
            } else {
                DebugLog.warn(TAG, "reportV5Analytics() >>> fail to generate ble connection with [${getSelectedDevice().uuid}]")
                null
            }

            // Step 2: Check if data is valid
            DebugLog.debug(TAG, "reportV5Analytics() >>> data:\n$analyticsData")
            // A null map ends the report here, before anything is sent.
            analyticsData ?: return@launch

            // Step 3: Format into JSON string
            val analyticsReport = AnalyticsReportFormatter.formatLuxuryReport(getSelectedDevice(), analyticsData as Map<String, Any>)
            val jsonString = try {
                analyticsReport.toString()
            } catch (e: Exception) {
                DebugLog.error(TAG, "reportV5Analytics() >>> exception while converting report json obj to string")
                return@launch
            }
            DebugLog.debug(TAG, "reportV5Analytics() >>> Final Analytics JSON String :\n$jsonString")

            // Step 4: Send report
            val result = withContext(AppDispatchers.defaultDispatcher) {
                reportPortableV5AnalyticsResult(jsonString)
            }
            DebugLog.debug(TAG, "reportV5Analytics() >>> report result[$result]")
            // A failed send returns before the upload time is recorded or the device's data is
            // cleared, so both stay as they were.
            if (!result) return@launch

            // Step 5: Update last upload time and clean up device analytics data
            OneCloudReporter.recordUploadTime(
                getSelectedDevice(), "513"
            )
            getSelectedDevice().asyncCleanDeviceAnalyticsData(
                true
            )
            val ctx = activityRef.get()
            if (ctx == null) {
                DebugLog.error(TAG, "ANALYTICS_RELATED reportAnalyticsData() >>> uuid[${getSelectedDevice().uuid}] missing context")
                return@launch
            }
        }
    }

    private fun handleChangeLightShow(jsonObj: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        // A missing body fails the !! and is replied as "-1", as is any exception from the
        // conversion or the write. A null currentPattern sends effect 0.
        try {
            val ls = jsonObj?.let { JsonUtils.fromJson(it.toString(), LightShowControl::class.java) }!!
            getSelectedDevice().asyncSetDevInfoFeat(arrayOf<IV5Write>(V5LightShow(ls.currentPattern?.toInt() ?: 0)), getSelectedDevice().isBtBusy())
            callback("0", null, null)
        } catch (t: Throwable) {
            callback("-1", "changeLightShow failed $t", null)
        }
    }

    private fun handleSetMoodSoundState(json: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        // The work runs in viewModelScope, so the call returns at once and the reply comes from
        // runMoodSoundStateSetting.
        viewModelScope.launch { runMoodSoundStateSetting(json, callback) }
    }

    private fun resetLighting(callback: (String, String?, Any?) -> Unit) {
        // Setting resetLighting makes notifyLightControlInfoFromState stop sending until a light
        // show push clears the flag in onLightShow; handleDeviceDisconnection clears it too.
        viewModelScope.launch {
            getSelectedDevice().asyncSetDevInfoFeat(arrayOf<IV5Write>(V5LightingEffectReset()), getSelectedDevice().isBtBusy())
            luxuryState.resetLighting = true
            callback("0", null, null)
        }
    }

    private fun refreshBedsideLampCard() {
        // The card is announced only for device IDs the product config marks as supported;
        // otherwise, including a null deviceId, nothing is sent.
        if (getSelectedDevice()?.deviceId?.let(ProductConfigHelper::supportsBedsideLamp) == true) {
            val extra = BedsideLampSupport(true)
            val jsonObject = Tools.toJsonObject(extra)
            webBridge?.onJsonEvent("BedsideLampCard", jsonObject)
        }
    }

    private fun handleSetSunsetMode(json: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        // runSunsetModeSetting does not suspend, but it is still run inside a coroutine, so this
        // call returns before the reply.
        viewModelScope.launch { runSunsetModeSetting(json, callback) }
    }

    /** Turns mood sound on or off on the device (SetMoodSoundStateParams); off clears its play info. */
    private suspend fun runMoodSoundStateSetting(json: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        // A missing body, or one the parser returns as null, is rejected before any state changes.
        val params = json?.let { JsonUtils.fromJson(it.toString(), SetMoodSoundStateParams::class.java) }
        if (params == null) {
            callback("-1", "setMoodSoundState invalid params", null)
            return
        }
        // The state is stored before the write, and the write's outcome is not checked.
        luxuryState.moodSoundState = params.isOn
        val status = if (params.isOn) V5MoodSound.Status.ON else V5MoodSound.Status.OFF
        // The stored moodSoundMode is sent with the new status, so only the on/off flag changes on
        // the device.
        device.asyncSetDevInfoFeat(arrayOf<IV5Write>(V5MoodSound(status, luxuryState.moodSoundMode)), device.isBtBusy())
        // The saved per-address state uses the BT address, or the resolved MAC when that is null;
        // an empty address skips saving.
        val address = device.btAddress ?: device.resolveMacAddress()
        if (!address.isNullOrEmpty()) MoodSoundStateManager.updateEnabledState(address, params.isOn)
        if (!params.isOn) clearMoodSoundPlayInfo()
        callback("0", null, null)
    }

    /** Starts sunset mode for the page's minutes (SetSunsetModeParams); stopSunsetMode turns it off. */
    private fun runSunsetModeSetting(json: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        val params = json?.let { JsonUtils.fromJson(it.toString(), SetSunsetModeParams::class.java) }
        if (params == null) {
            callback("-1", "setSunsetMode invalid params", null)
            return
        }
        // The same value fills both second arguments: 30 minutes gives 1800 and 1800.
        val seconds = params.minutes * 60
        device.asyncSetDevInfoFeat(
            arrayOf<IV5Write>(V5LightingSunsetMode(V5LightingSunsetMode.Status.ON, seconds, seconds)),
            device.isBtBusy()
        )
        callback("0", null, null)
    }

    private fun saveStereoGroup(callback: (String, String?, Any?) -> Unit) {
        // Writes the LongLastingStereo group type. The device's answer is not awaited, so only an
        // exception from the write call gives "-1".
        viewModelScope.launch {
            try {
                getSelectedDevice().asyncSetDevInfoFeat(arrayOf<IV5Write>(V5PartyGroupType(V5PartyGroupTypeEnum.LongLastingStereo)), getSelectedDevice().isBtBusy())
                callback("0", null, null)
            } catch (t: Throwable) {
                callback("-1", t.message ?: t.toString(), null)
            }
        }
    }

    private fun refreshMoodSoundCard() {
        // Same support check and announcement as the bedside lamp card, for the mood sound card.
        if (getSelectedDevice()?.deviceId?.let(ProductConfigHelper::supportsMoodSoundLight) == true) {
            val extra = MoodSoundSupport(true)
            val jsonObject = Tools.toJsonObject(extra)
            webBridge?.onJsonEvent("MoodSoundCard", jsonObject)
        }
    }

    private fun refreshSunsetModeCard() {
        // Same support check and announcement, for the sunset mode card.
        if (getSelectedDevice()?.deviceId?.let(ProductConfigHelper::supportsSunsetMode) == true) {
            val extra = SunsetModeSupport(true)
            val jsonObject = Tools.toJsonObject(extra)
            webBridge?.onJsonEvent("SunsetModeCard", jsonObject)
        }
    }

    /**
     * Process related logic function for device recognition
     * @param device   The device that needs to be identified
     */
    private suspend fun identifyDevice(device: LuxuryV5DeviceInfo) {
        // The primary speaker is addressed directly, others through forwarding
        val identifier = if (GeneralRole.PRIMARY == device.getGeneralRole()) V5Identifier.Direct else V5Identifier.Forward
        // Sends one three-second identify command; the identifier chosen above decides whether it
        // goes straight to this device or is forwarded.
        device.writeDevInfoFeats(
            arrayOf<IV5Write>(V5IdentifyDevice(V5IdentifyDevice.IdentifyType.PlayLight3Seconds)),
            identifier,
            device.isBtBusy()
        )
    }

    internal suspend fun clearMoodSoundPlayInfo() {
        // Clears all five mood sound play fields, asks the device for its own play info, and sends
        // the cleared state at once; the device's pushes replace it as they arrive. Errors are
        // logged, never thrown.
        try {
            DebugLog2.debug(TAG) { "handleSetMoodSoundState() >>> clearing mood sound info }" }
            luxuryState.playInfoState.artistName = null
            luxuryState.playInfoState.songName = null
            luxuryState.playInfoState.isPlaying = false
            luxuryState.playInfoState.imageSrc = null
            luxuryState.playInfoState.isMoodSoundPlaying = false
            refreshPlayInfo()
            notifyPlayInfoFromState()
        } catch (e: Exception) {
            DebugLog2.errorWithThrowable(TAG, e) { "reset up mood sound failed $e" }
        }
    }

    internal fun isMoodSoundPlaying(): Boolean {
        // True if any of four signals is set: the play info says playing, the stored mood sound
        // switch is on, the player is playing, or the player still holds a current sound. A paused
        // player that holds a sound still counts.
        return luxuryState.playInfoState.isPlaying || luxuryState.moodSoundState || MoodSoundPlayer.isPlaying() || MoodSoundPlayer.getCurrentMoodSound() != null
    }

    private fun setBassBoostInfo(jsonObj: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        // selectedIndex 0 maps to BASS_1_BOOST, and anything else, null included, maps to
        // BASS_2_BOOST_PLUS. A missing body therefore writes OFF with BASS_2_BOOST_PLUS instead of
        // failing. The reply echoes the parsed request, not the device state.
        try {
            val bp = jsonObj?.let { JsonUtils.fromJson(it.toString(), BassBoost::class.java) }
            val status = if (bp?.isOn == true) V5BassBoost.Status.ON else V5BassBoost.Status.OFF
            val bv = if (bp?.selectedIndex == 0) V5BassBoost.BassValue.BASS_1_BOOST else V5BassBoost.BassValue.BASS_2_BOOST_PLUS
            getSelectedDevice().asyncSetDevInfoFeat(arrayOf<IV5Write>(V5BassBoost(status, bv)), getSelectedDevice().isBtBusy())
            callback("0", null, bp?.let { Tools.toJsonObject(it) })
        } catch (t: Throwable) {
            callback("-1", "setBassBoostInfo failed $t", null)
        }
    }




    private fun setBassBoostLightInfo(
            json: JsonObject?,
            callback: (status: String, message: String?, data: Any?) -> Unit
    ) {
        // A missing body throws on !! and replies "-1", and an isOn of null counts as off. The
        // reply echoes the request and is sent without waiting for the device.
        runCatching {
            val bassBoostLight = (if (json != null) JsonUtils.fromJson(json.toString(), BassBoostLight::class.java) else null)!!
            // The light's on/off uses V5BassBoost.Status, the same enum getBassBoostLightInfo
            // compares against.
            val bassBoostValue = if (bassBoostLight.isOn == true) V5BassBoost.Status.ON else V5BassBoost.Status.OFF

            DebugLog.debug("LuxuryV5HybridViewModel",
                "setBassBoostLightInfo status == ${bassBoostValue} == $json")

            getSelectedDevice().asyncSetDevInfoFeat(
                arrayOf(V5BassBoostLight(bassBoostValue)),
                getSelectedDevice().isBtBusy()
            )

            callback("0", null, Tools.toJsonObject(bassBoostLight))
        }.onFailure { throwable ->
            callback("-1", "setBassBoostLightInfo failed $throwable", null)
        }
    }

    /**
     * Open a URL in an in-app WebView using QuickStartGuideWebActivity.
     */
    private fun openLinkInAppWebView(activity: CommonHybridActivity, urlString: String, title: String) {
        DebugLog.debug("LuxuryV5HybridViewModel", "loadingUrlInAppWebView Url: $urlString")
        QuickStartGuideWebActivity.launch(activity, urlString, title)
    }

    /**
     * Applies the bedside lamp temperature sent from JS
     */
    private fun setBedsideLampTemperature(
            json: JsonObject?,
            callback: (status: String, message: String?, data: Any?) -> Unit
    ) {
        viewModelScope.launch {
            // A null body becomes the string "null" through toString and is handed to the parser;
            // a null parse result throws on !! and replies "-1".
            runCatching {
                val lampTemperature = JsonUtils.fromJson(json.toString(), SetBedsideLampTemperature::class.java)!!
                DebugLog.debug("LuxuryV5HybridViewModel", "setBedsideLampTemperature() >>> $lampTemperature")
                // The warmth goes to the lamp as the lighting temperature (0-100), on, as the
                // brightness goes as V5LightBrightness.
                getSelectedDevice().asyncSetDevInfoFeat(
                    arrayOf(V5LightingTemperature(V5LightingTemperature.Status.ON, lampTemperature.temperature.coerceIn(0, 100))),
                    getSelectedDevice().isBtBusy()
                )
                callback("0", null, null)
            }.onFailure { throwable ->
                callback("-1", "setBedsideLampTemperature failed $throwable", null)
            }
        }
    }

    /**
     * Notifies the bedside lamp on/off status
     */
    private fun notifyBedSideLampStatus(isOn: Boolean) {
        // Stores the flag on main and then calls the two-argument notifyBedSideLampStatus, a
        // different function. onLightShow reads this flag and leaves the lighting info alone while
        // it is set.
        viewModelScope.launch(AppDispatchers.getMainDispatcher()) {
            luxuryState.isBedSideLampOn = isOn
            notifyBedSideLampStatus(isOn, this@LuxuryV5HybridViewModel)
        }
    }

    /**
     * Notify bedside lamp complete info
     */
    private fun notifyBedsideLampInfo() {
        viewModelScope.launch(AppDispatchers.getMainDispatcher()) {
            // Only known values go into the payload, brightness clamped to 0..100 and each color
            // channel to 0..255. For example, brightness 120, red 300, green null and blue 10 send
            // brightness 100, r 255 and b 10, with no g key. Errors are logged only.
            runCatching {
                val lampInfo = buildMap<String, Int> {
                    luxuryState.lightBrightness.brightness?.let {
                        put("brightness", it.coerceIn(0, 100))
                    }
                    luxuryState.lightControlInfoState.customColorRed?.let {
                        put("r", it.coerceIn(0, 255))
                    }
                    luxuryState.lightControlInfoState.customColorGreen?.let {
                        put("g", it.coerceIn(0, 255))
                    }
                    luxuryState.lightControlInfoState.customColorBlue?.let {
                        put("b", it.coerceIn(0, 255))
                    }
                }

                DebugLog.debug(
                    "LuxuryV5HybridViewModel",
                    "notifyBedsideLampInfo() >>> sending notification with payload: $lampInfo"
                )
                webBridge?.onJsonEvent(
                    "bedsideLampInfo",
                    Tools.toJsonObject(lampInfo)
                )
            }.onFailure { throwable ->
                DebugLog.error(
                    "LuxuryV5HybridViewModel",
                    "notifyBedsideLampInfo() >>> error: $throwable"
                )
            }
        }
    }

    private fun setLightBrightness(
            json: JsonObject?,
            callback: (status: String, message: String?, data: Any?) -> Unit
    ) {
        runCatching {
            // A missing body fails the !! and replies "-1". A null brightness writes 0 to the
            // device and stores 0, and the reply carries no data.
            val lightBrightness = (if (json != null) JsonUtils.fromJson(json.toString(), LightBrightness::class.java) else null)!!

            getSelectedDevice().asyncSetDevInfoFeat(
                arrayOf(V5LightBrightness(V5LightBrightness.Status.ON, lightBrightness.brightness ?: 0)),
                getSelectedDevice().isBtBusy()
            )

            // Update shared state
            luxuryState.lightBrightness.brightness = lightBrightness.brightness ?: 0
            callback("0", null, null)
        }.onFailure { throwable ->
            callback("-1", "setLightBrightness failed $throwable", null)
        }
    }

    /**
     * Notifies JS with the light control info from local state
     */
    internal fun notifyLightControlInfoFromState(sendAllPatterns: Boolean = true) {
        // Guard: Skip notification if in reset state
        if (luxuryState.resetLighting) {
            return
        }

        // Any exception while building or sending is logged and dropped, so callers never see one.
        runCatching {
            // sendAllPatterns is passed straight to toPayload and defaults to true.
            val payload = luxuryState.lightControlInfoState.toPayload(sendAllPatterns)
            DebugLog.debug(
                "LuxuryV5HybridViewModel",
                "notifyLightControlInfoFromState() >>> notifying JS with ${payload.patterns?.size ?: 0} patterns, active effect=${payload.enable}"
            )
            webBridge?.onJsonEvent(
                "lightControlInfo",
                Tools.toJsonObject(payload)
            )
        }.onFailure { throwable ->
            DebugLog.error(
                "LuxuryV5HybridViewModel",
                "notifyLightControlInfoFromState() >>> error: $throwable"
            )
        }
    }

    private fun setLightColorPreset(
            json: JsonObject?,
            callback: (status: String, message: String?, data: Any?) -> Unit
    ) {
        runCatching {
            // A null selectedColorPreset writes preset 0. The reply is sent without waiting for
            // the device.
            val lightBrightness = (if (json != null) JsonUtils.fromJson(json.toString(), LightColorPresets::class.java) else null)!!

            getSelectedDevice().asyncSetDevInfoFeat(
                arrayOf(V5LightColorPresets(lightBrightness.selectedColorPreset ?: 0)),
                getSelectedDevice().isBtBusy()
            )
            callback("0", null, null)
        }.onFailure { throwable ->
            callback("-1", "setLightColorPreset failed $throwable", null)
        }
    }

    /**
     * Applies the light control info sent from JS
     */
    private fun setLightControlInfo(
            json: JsonObject?,
            callback: (status: String, message: String?, data: Any?) -> Unit
    ) {
        // Serves "ChangeLightEventForBedSideSunset"; the "setLightControlInfo" event goes to the
        // imported setLightControlInfo5 instead. Only the page's enable flag is written, as
        // V5LightingStatus(on, false), and a null enable counts as off.
        viewModelScope.launch {
            runCatching {
                // A null body reaches the parser as the string "null"; a null result throws on !!
                // and replies "-1".
                val lightControlInfoData = JsonUtils.fromJson(json.toString(), LightControlInfo::class.java)!!
                getSelectedDevice().asyncSetDevInfoFeat(
                    arrayOf(V5LightingStatus(lightControlInfoData.enable == true, false)),
                    getSelectedDevice().isBtBusy()
                )
                callback("0", null, null)
            }.onFailure { throwable ->
                callback("-1", "setLightControlInfo failed $throwable", null)
            }
        }
    }

    /**
     * Notifies JS with the current play info from local state
     */
    internal suspend fun notifyPlayInfoFromState() {
        // toPlayRequest converts the shared play info state. Failures are only logged, so callers
        // never see an exception from here.
        runCatching {
            val playbackInfo = luxuryState.playInfoState.toPlayRequest()
            DebugLog.debug("LuxuryV5HybridViewModel", "notifyPlayInfoFromState() >>> notifying: $playbackInfo")
            webBridge?.onJsonEvent(
                "playInfo",
                Tools.toJsonObject(playbackInfo)
            )
        }.onFailure { throwable ->
            DebugLog.error("LuxuryV5HybridViewModel", "notifyPlayInfoFromState() >>> error: $throwable")
        }
    }

    private fun setLightState(
            json: JsonObject?,
            callback: (status: String, message: String?, data: Any?) -> Unit
    ) {
        // Unlike the other setters, a missing body is not an error: it turns the light off and
        // replies "0".
        runCatching {
            val lightBrightness = if (json != null) JsonUtils.fromJson(json.toString(), LightState::class.java) else null
            val enable = lightBrightness?.isOn ?: false

            getSelectedDevice().asyncSetDevInfoFeat(
                arrayOf(V5LightingStatus(enable,false)),
                getSelectedDevice().isBtBusy()
            )
            callback("0", null, null)
        }.onFailure { throwable ->
            callback("-1", "setLightState failed $throwable", null)
        }
    }

    private suspend fun getBassBoostInfo(
        jsCallbackObj: JsonObject?,
        callback: (code: String, message: String?, data: Any?) -> Unit,
    ) {
        // A device that is not bonded fails at once, before any query is sent.
        if (!getSelectedDevice().isBtBonded()) {
            callback("-1", "getBassBoostInfo failed", null)
            return
        }

        try {
            getSelectedDevice().asyncGetDevInfoFeat(
                ids = arrayOf(V5DevInfoFeatID.BassBoost),
                isBredrConnected = getSelectedDevice().isBtBusy()
            )

            val device = getSelectedDevice()
            val bassBoostInfoCh = CompletableDeferred<IV5Payload>()
            // Unregisters itself on the first V5BassBoost; other payloads leave it attached.
            val bassBoostInfoListener = object : IV5Listener {
                override fun onFeaturePush(feature: V5DevInfoFeatID?, payload: IV5Payload?) {
                    when (payload) {
                        is V5BassBoost -> {
                            device.unregisterListener(this)
                            bassBoostInfoCh.complete(payload)
                        }
                        else -> {}
                    }
                }
            }

            // Wait for the reply; the listener is dropped when none arrives in time
            val result = runCatching {
                device.addListener(bassBoostInfoListener)
                withTimeout(6000) { bassBoostInfoCh.await() }
            }.onFailure { device.unregisterListener(bassBoostInfoListener) }
            // A timed-out wait gives null here and the "-1" reply below.
            val bassBoostInfo = result.getOrNull() as V5BassBoost?
            if (bassBoostInfo != null) {
                val status = bassBoostInfo.status == V5BassBoost.Status.ON
                // The level is the device's bass value minus one: value 1 gives level 0, value 2
                // gives level 1, and a missing value gives 0.
                val level = (bassBoostInfo.value?.value?.minus(1) ?: 0)
                callback("0", null, Tools.toJsonObject(BassBoost(level, status)))
            } else {
                callback("-1", "getBassBoostInfo failed", null)
            }
        } catch (e: Throwable) {
            callback("-1", "getBassBoostInfo failed $e", null)
        }
    }

    //Device List
    /**
     * Reads the secondary devices of the selected device and passes them on.
     */
    internal fun refreshSecondaryDevicesInfo() {
        val list = repository.toSecondaryDeviceInfoList(getSelectedDevice(), TAG)
        DebugLog.debug(TAG, "secondary devices info == ${list?.size}")
        // A null list from the repository is passed on unchanged.
        notifySecondaryDeviceInfos2(list)
    }

    /**
     * Internal handler for volume setting actions.
     */
    internal fun setMoodSoundPlayerVolume4(
        params: MoodSoundPlayerParams,
        callback: (code: String, message: String?, data: Any?) -> Unit,
    ) {
        val volumePercent = params.data?.volume
        if (volumePercent == null) {
            DebugLog2.warn(TAG) { "setMoodSoundPlayerVolume() >>> missing volume" }
            callback.replyError()
            return
        }
        // The page sends a percentage, so 75 becomes 0.75f for the player. Values outside 0..100
        // are not clamped here.
        val volume = volumePercent / 100f
        MoodSoundPlayer.setVolume(volume)
        callback.replySuccess()
    }

    private suspend fun getBassBoostLightInfo(jsCallbackObj: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        // Same bonded check, query, self-removing listener and 6 s wait as getBassBoostInfo, for
        // the bass boost light.
        if (!getSelectedDevice().isBtBonded()) {
            callback("-1", "getBassBoostLightInfo failed ", null)
            return
        }

        try {
            getSelectedDevice().asyncGetDevInfoFeat(
                ids = arrayOf(V5DevInfoFeatID.BassBoostLight),
                isBredrConnected = getSelectedDevice().isBtBusy()
            )

            val device = getSelectedDevice()
            val bassBoostLightInfoCh = CompletableDeferred<IV5Payload>()
            val bassBoostLightInfoListener = object : IV5Listener {
                override fun onFeaturePush(feature: V5DevInfoFeatID?, payload: IV5Payload?) {
                    when (payload) {
                        is V5BassBoostLight -> {
                            device.unregisterListener(this)
                            bassBoostLightInfoCh.complete(payload)
                        }

                        else -> {}
                    }
                }
            }

            // Wait for the reply; the listener is dropped when none arrives in time
            val result = runCatching {
                device.addListener(bassBoostLightInfoListener)
                withTimeout(6000) { bassBoostLightInfoCh.await() }
            }.onFailure { device.unregisterListener(bassBoostLightInfoListener) }
            val bassBoostLightInfo = result.getOrNull() as V5BassBoostLight?
            if (bassBoostLightInfo != null) {
                // The light's status is compared with V5BassBoost.Status.ON, the same enum
                // setBassBoostLightInfo writes.
                val status = bassBoostLightInfo.status == V5BassBoost.Status.ON
                DebugLog.debug(TAG, "getBassBoostLightInfo status == $status , state == ${bassBoostLightInfo.status}")
                callback("0", null, Tools.toJsonObject(BassBoostLight(status)))
            } else {
                callback("-1", "getBassBoostLightInfo failed ", null)
            }
        } catch (e: Throwable) {
            callback("-1", "getBassBoostLightInfo failed $e", null)
        }
    }

    internal suspend fun notifySunsetModeInfoFromState() {
        // Sends the stored sunset state, not a fresh read from the device; turnOffSunSetMode and
        // handleCancelSunsetMode call this after clearing the state. Errors are logged only.
        try {
            val info = luxuryState.sunsetModeInfoState.toSunsetModeInfo()
            DebugLog.debug(TAG, "notifySunsetModeInfoFromState() >>> notifying: $info")
            webBridge?.onJsonEvent("sunsetModeInfo", Tools.toJsonObject(info))
        } catch (e: Throwable) {
            DebugLog.error(TAG, "notifySunsetModeInfoFromState() >>> error: $e")
        }
    }




    private fun getBedsideLampInfo(callback: (String, String?, Any?) -> Unit) {
        // Requests custom color and temperature but waits only for the temperature push. The reply
        // is built from the shared brightness and color state, not from the pushed values. The
        // same info goes to the page both as a "bedsideLampInfo" event and as the "0" reply.
        viewModelScope.launch {
            try {
                DebugLog.debug(
                    "LuxuryV5HybridViewModel",
                    "getBedsideLampInfo() >>> fetching bedside lamp info"
                )

                getSelectedDevice().asyncGetDevInfoFeat(
                    arrayOf(V5DevInfoFeatID.LightingCustomColor, V5DevInfoFeatID.LightingTemperature),
                    getSelectedDevice().isBtBusy()
                )

                // Wait up to 6 s for the device to report the requested payload
                val lampDevice = getSelectedDevice()
                val deferred = CompletableDeferred<V5LightingTemperature>()
                // As in the other queries, the listener is unregistered here only when the wait
                // failed.
                val listener = BedsideLampDevInfoListener(lampDevice, deferred)
                val sysTemperatureInfo = runCatching {
                    lampDevice.addListener(listener)
                    withTimeout(6000L) { deferred.await() }
                }
                if (sysTemperatureInfo.exceptionOrNull() != null) {
                    lampDevice.unregisterListener(listener)
                }

                    val temperatureInfo = sysTemperatureInfo.getOrNull() as V5LightingTemperature?

                    if (temperatureInfo != null) {
                        val lampBrightnessInfo = luxuryState.lightBrightness
                        val bedsideLampInfo = BedsideLampInfo(
                            lampBrightnessInfo.brightness,
                            luxuryState.lightControlInfoState.customColorRed,
                            luxuryState.lightControlInfoState.customColorGreen,
                            luxuryState.lightControlInfoState.customColorBlue
                        )
                        getWebBridge()?.onJsonEvent("bedsideLampInfo", Tools.toJsonObject(bedsideLampInfo))

                        DebugLog.debug(
                            "LuxuryV5HybridViewModel",
                            "getBedsideLampInfo() >>> success: brightness=${bedsideLampInfo.brightnessValue}"
                        )

                        callback("0", null, Tools.toJsonObject(bedsideLampInfo))
                    }else{
                        DebugLog.warn(
                            "LuxuryV5HybridViewModel",
                            "getBedsideLampInfo() >>> failed to get temperature info"
                        )

                        callback("-1", "Failed to get bedside lamp info", null)
                    }
            } catch (e: Exception) {
                DebugLog.errorWithThrowable(
                    "LuxuryV5HybridViewModel",
                    "getBedsideLampInfo() >>> error: ${e.message}",
                    e
                )
                callback("-1", "Error getting bedside lamp info: ${e.message}", null)
            }
        }
    }

    private fun notifySyncing(isSyncing: Boolean) {
        // Calls the two-argument notifySyncing on main; this one-argument method only wraps that
        // call.
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            notifySyncing(isSyncing, this@LuxuryV5HybridViewModel)
        }
    }

    private fun setPlaytimeBoost(jsonObject: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        // A null isOn writes off to the device but stores null in the shared state, and that state
        // is sent back as the reply. A missing body throws on !! and replies "-1".
        try {
            val switchPlayTimeBoost = jsonObject?.let { JsonUtils.fromJson(it.toString(), SwitchPlayTimeBoost::class.java) }!!
            getSelectedDevice().asyncSetDevInfoFeat(
                arrayOf<IV5Write>(V5PlaytimeBoost(isOn = switchPlayTimeBoost.isOn?:false)),
                getSelectedDevice().isBtBusy()
            )
            luxuryState.currentPlaytimeBoostInfo.isOn = switchPlayTimeBoost.isOn
            callback("0", null, Tools.toJsonObject(luxuryState.currentPlaytimeBoostInfo))
        } catch (e: Throwable) {
            callback("-1","setBandBoxMicInfo failed $e",null)
        }
    }

    private fun observeFirmwareVersionChanged(): Job {
        // Collects firmware pushes for the life of viewModelScope. A version passes debounce only
        // if no newer one arrives within 300 ms, and distinctUntilChanged then drops it if it
        // equals the last one passed, so repeated identical pushes reach FirmwareVersionCollector
        // once.
        return viewModelScope.launch {
            firmwareVersionFlow
                .debounce(300.milliseconds)
                .distinctUntilChanged()
                .collect(FirmwareVersionCollector(this@LuxuryV5HybridViewModel))
        }
    }

    /**
     * Uses only the DiscoverListener default methods.
     */
    private val discoverListener: DiscoverListener = object : DiscoverListener {}


    private suspend fun setPortableEQ(call: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        // Applies the EQ the page chose. Products needing the EQ algorithm write portable presets
        // with V5SetEqPortableWrap; the rest write music presets with V5EqInfoWrap. A named preset
        // is looked up by category name. "CUSTOM" either reads the device's custom EQ back when
        // the last read was a preset, or writes a copy of the stored custom preset with the page's
        // gains. A null body throws on !! and replies "-1".
        DebugLog.debug(TAG, "set eq to device == ${Gson().toJson(call)} == ${ProductConfigHelper.needsEqAlgorithm(getSelectedDevice().deviceId)}")
        try {
            if (ProductConfigHelper.needsEqAlgorithm(getSelectedDevice().deviceId)) {
                val portableEqInfo = JsonUtils.fromJson(call!!.toString(), SetEQ::class.java)
                portableEqInfo?.let { v ->
                    val eqInfo = when {
                        v.eqId == "CUSTOM" -> {
                            // While isPresetEq is set, the JS gains are ignored. The
                            // device's stored custom EQ is read, pushed back to the page, and
                            // success is reported before the early return skips the final
                            // callback.
                            if (isPresetEq) {
                                DebugLog.debug(TAG, "Switching from preset to custom EQ, querying device...")
                                val eqData = getEQFromDevice(EQCategoryEnum.CUSTOM_EQ)
                                notifyEqInfo2(eqData)
                                callback("0", null, null)
                                return
                            } else {
                                // An unknown custom preset leaves eqInfo null, so nothing is
                                // written, yet "0" is still replied.
                                presetEqListPortable?.firstOrNull { it.category == PortableEQCategoryEnum.CUSTOM }?.let { customEq ->
                                    // 复制一份出来，免得改了原来的设置
                                    val copy: V5PortableEqInfo = GsonUtils.fromJson(GsonUtils.toJson(customEq), V5PortableEqInfo::class.java)
                                    // Each band takes the page's gain at the same index. Fewer
                                    // gains than bands throw and reply "-1", and extra gains are
                                    // ignored. No cap is applied on this path.
                                    copy.bandInfos.forEachIndexed { index, bandInfo ->
                                        bandInfo.gain = v.gains!![index].toFloat()
                                    }
                                    copy
                                }
                            }
                        }

                        else -> presetEqListPortable?.firstOrNull { it.category.name == v.eqId }
                    }

                    // A null eqInfo, such as from an unknown eqId, skips the write without an
                    // error.
                    eqInfo?.let {
                        getSelectedDevice().asyncSetDevInfoFeat(arrayOf<IV5Write>(V5SetEqPortableWrap(it)), getSelectedDevice().isBtBusy())
                    }
                }
            } else {
                // Music EQ path: the same choices as above, but with V5EqInfo presets, the CUSTOM
                // category and a gain cap.
                val eqInfo = JsonUtils.fromJson(call!!.toString(), SetEQ::class.java)
                eqInfo?.let { v ->
                    DebugLog.debug(TAG, "selected eq ${v.eqId} == $identifyTaskRunning")
                    val eq: V5EqInfo? = when {
                        v.eqId == "CUSTOM" -> {
                            DebugLog.debug(
                                TAG,
                                "custom EQ selected == ${Gson().toJson(v.gains)} == ${Gson().toJson(presetMusicEqList)}"
                            )
                            // Check if we need to switch preset -> custom
                            if (isPresetEq) {
                                DebugLog.debug(TAG, "Switching from preset to custom EQ, querying device...")
                                val eqData = getEQFromDevice(EQCategoryEnum.CUSTOM)
                                notifyEqInfo2(eqData)
                                callback("0", null, null)
                                return
                            } else {
                                DebugLog.debug(TAG, "custom EQ selected with no previous preset EQ")
                                // Here a missing custom preset throws on !! and replies "-1",
                                // unlike the portable path.
                                presetMusicEqList?.firstOrNull { it.category == EQCategoryEnum.CUSTOM }!!
                            }.let { customEq ->
                                // 复制一份出来，免得改了原来的设置
                                val copy: V5EqInfo = GsonUtils.fromJson(GsonUtils.toJson(customEq), V5EqInfo::class.java)
                                copy.bandInfos.forEachIndexed { index, bandInfo ->
                                    val gain = v.gains!![index].toFloat()
                                    // Gains are capped above at 6: 8.5 becomes 6.0, while -9
                                    // passes unchanged because there is no lower bound.
                                    bandInfo.gain = if (gain > 6f) 6f else gain
                                }
                                copy
                            }
                        }

                        else -> presetMusicEqList?.firstOrNull { it.category.name == v.eqId }!!
                    }

                    eq?.let {
                        DebugLog.debug(TAG, "final EQ == ${Gson().toJson(it)}")
                        getSelectedDevice().asyncSetDevInfoFeat(arrayOf<IV5Write>(V5EqInfoWrap(it)), getSelectedDevice().isBtBusy())
                    }
                }
            }
            // Reached on both paths except the preset-to-custom early returns, which have already
            // replied.
            callback("0", null, null)
        } catch (e: Throwable) {
            callback("-1", "setPortableEQ failed $e", null)
        }
    }

    private fun onActiveAudioSourceChanged(audioSource: V5ActiveAudioSource) {
        // Active source pushes are applied on main by handleActiveAudioSourceChanged.
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            handleActiveAudioSourceChanged(this@LuxuryV5HybridViewModel, audioSource)
        }
    }

    private fun emitDeviceRemoved(callback: (String, String?, Any?) -> Unit) {
        // Serves "showStereoStandalonePopup": emits StandaloneDevice on uiStateFlow and replies
        // "0" whatever tryEmit returns.
        uiStateFlow.tryEmit(DeviceEvent.StandaloneDevice(getSelectedDevice()))
        callback("0", null, null)
    }

    private fun emitDeviceAdded(callback: (String, String?, Any?) -> Unit) {
        // Serves "showPlaytimeBoostInfo" by emitting PlaytimeBoostInfo on uiStateFlow.
        uiStateFlow.tryEmit(DeviceEvent.PlaytimeBoostInfo(getSelectedDevice()))
        callback("0", null, null)
    }

    private fun emitPresetUpdate(callback: (String, String?, Any?) -> Unit) {
        // Serves "onDisabledEQCardClick" by emitting EqDisable on uiStateFlow.
        uiStateFlow.tryEmit(DeviceEvent.EqDisable(getSelectedDevice()))
        callback("0", null, null)
    }

    private fun getDeviceInfo() {
        // 异步获取设备信息
        viewModelScope.launch {
            // A base feature set is queried, plus bass boost and bass boost light only where the
            // product config supports them. The devInfo held in luxuryState is sent at once, and
            // the queried values arrive later as pushes. This event gets no callback reply.
            val list = mutableListOf(
                V5DevInfoFeatID.LeftDeviceBatteryStatus,      // 电量
                V5DevInfoFeatID.FirmwareVersion,            // 固件版本
                V5DevInfoFeatID.LeftSerialNumber,                 // 序列号
                V5DevInfoFeatID.LLSConnectionStatus,          // LLS状态
                V5DevInfoFeatID.PartyGroupType,               // Party
                V5DevInfoFeatID.TotalPlaybackTime             // playtime
            )
            if (getSelectedDevice()?.deviceId?.let(ProductConfigHelper::supportsBassBoost) == true) {
                list.add(V5DevInfoFeatID.BassBoost)                           // 低频增强
            }
            if (getSelectedDevice()?.deviceId?.let(ProductConfigHelper::supportsBassBoostLight) == true) {
                list.add(V5DevInfoFeatID.BassBoostLight)                      // 低频亮度
            }

            // Lighting status and sunset mode are always requested, after the optional features.
            list.add(V5DevInfoFeatID.LightingStatus)                          // LED状态
            list.add(V5DevInfoFeatID.LightingSunsetMode)                      // 日落模式
            getSelectedDevice().asyncGetDevInfoFeat(list.toTypedArray(), getSelectedDevice().isBtBusy())
            // 通知页面 设备信息2
            notifyDeviceInfo2(luxuryState.devInfo)
        }
    }

    private fun onArtistNameChanged(artist: V5ArtistName) {
        // Artist name pushes are applied on main by handleArtistNameChanged.
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            handleArtistNameChanged(this@LuxuryV5HybridViewModel, artist)
        }
    }

    private fun emitCustomUpdate(callback: (String, String?, Any?) -> Unit) {
        // Serves "onDisabledPBCardClick" by emitting PBDisable on uiStateFlow.
        uiStateFlow.tryEmit(DeviceEvent.PBDisable(getSelectedDevice()))
        callback("0", null, null)
    }

    private var currentDevice: LuxuryV5DeviceInfo? = null

    /**
     * Whether the EQ read from the device is a preset one (not custom).
     */
    private var isPresetEq = false

    /**
     * Created with no replay or buffer; the two show handlers ignore tryEmit's result and reply
     * "0" either way.
     */
    val eventFlow = MutableSharedFlow<LuxuryV5Event>()


    private suspend fun getEQFromDevice(eqCategoryEnum: EQCategoryEnum): GetEQ {
        // Sends an EQ query for the given category and waits for the EQ payload through
        // awaitDevInfo, throwing if none comes. It records in isPresetEq whether the device's EQ
        // is a preset, which setPortableEQ reads. It returns every preset, with the device's band
        // values in place of the one matching its current category. Portable product IDs use the
        // portable types and the music path is skipped.
        if (Tools.isPortablePid(getSelectedDevice().deviceId)) {
            getSelectedDevice().asyncSetDevInfoFeat(arrayOf<IV5Write>(V5EqInfoQuery(eqCategoryEnum)), getSelectedDevice().isBtBusy())
            // A null result throws NullPointerException, which setPortableEQ and getPortableEQ
            // catch and reply as "-1".
            val info = getSelectedDevice().awaitDevInfo<V5EqInfoPortableWrap>()?.info
                ?: throw NullPointerException("Failed to get V5EqInfoPortableWrap from device")
            DebugLog.d(TAG, "current eq info == " + Gson().toJson(info))
            // On the portable path, every category except CUSTOM counts as a preset.
            isPresetEq = info.category != PortableEQCategoryEnum.CUSTOM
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
                    bandInfos.map { it.gain.toDouble() }
                )
            } ?: run {
                DebugLog.w(TAG, "presetEqListPortable is null, returning empty EQ list")
                emptyList()
            }
            // The portable result names the device's category directly, even when that category is
            // CUSTOM.
            return GetEQ(true, info.category.name, "CUSTOM", list)
        }

        getSelectedDevice().asyncSetDevInfoFeat(arrayOf<IV5Write>(V5EqInfoQuery(eqCategoryEnum)), getSelectedDevice().isBtBusy())
        val info = getSelectedDevice().awaitDevInfo<V5EqInfoWrap>()?.info
            ?: throw NullPointerException("Failed to get V5EqInfoWrap from device")
        DebugLog.d(TAG, "current eq info == " + Gson().toJson(info))
        // Both CUSTOM_EQ and CUSTOM count as custom. A device reporting CUSTOM_EQ therefore sets
        // isPresetEq false, and the bands of the CUSTOM preset, not CUSTOM_EQ, are replaced.
        val isPreset = info.category != EQCategoryEnum.CUSTOM_EQ && info.category != EQCategoryEnum.CUSTOM
        isPresetEq = isPreset
        val currentCategory = if (isPreset) info.category else EQCategoryEnum.CUSTOM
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
                bandInfos.map { it.gain.toDouble() }
            )
        } ?: run {
            DebugLog.w(TAG, "presetMusicEqList is null, returning empty EQ list")
            emptyList()
        }
        return GetEQ(true, if (isPresetEq) info.category.name else "CUSTOM", "CUSTOM", list)
    }

    private fun onAudioMuteStatusChanged(muteStatus: V5AudioMuteStatus) {
        // Mute pushes are applied on main by handleAudioMuteStatusChanged.
        viewModelScope.launch(AppDispatchers.main()) {
            handleAudioMuteStatusChanged(this@LuxuryV5HybridViewModel, muteStatus)
        }
    }

    private fun handleShowDeviceDetail(callback: (String, String?, Any?) -> Unit) {
        // ShowDeviceDetail and ShowDeviceSettings go to eventFlow, not uiStateFlow; both replies
        // are "0" regardless of delivery.
        eventFlow.tryEmit(LuxuryV5Event.ShowDeviceDetail(getSelectedDevice()))
        callback("0", null, null)
    }

    private fun onAudioOperationChanged(audioOperation: V5AudioOperation) {
        // Audio operation pushes are applied on main by handleAudioOperationChanged.
        viewModelScope.launch(AppDispatchers.main()) {
            handleAudioOperationChanged(this@LuxuryV5HybridViewModel, audioOperation)
        }
    }

    private fun handleShowDeviceSettings(callback: (String, String?, Any?) -> Unit) {
        eventFlow.tryEmit(LuxuryV5Event.ShowDeviceSettings(getSelectedDevice()))
        callback("0", null, null)
    }

    private fun onAudioVolumeChanged(audioVolume: V5AudioVolume) {
        // Volume pushes are applied on main by handleAudioVolumeChanged.
        viewModelScope.launch(AppDispatchers.main()) {
            handleAudioVolumeChanged(this@LuxuryV5HybridViewModel, audioVolume)
        }
    }

    /**
     * Repeatedly sends the identify command to [device] every 3 seconds until the job is cancelled.
     */
    internal fun startIdentifyDeviceTask(device: LuxuryV5DeviceInfo) {
        // A second call while the loop runs is ignored, so at most one loop exists; cancelJob
        // stops it, and clearing viewModelScope ends it too.
        if (deviceTaskJob?.isActive == true) {
            LazyLog.d(TAG) { "startIdentifyDeviceTask() >>> task already running" }
            return
        }
        deviceTaskJob = viewModelScope.launch {
            while (isActive) {
                // A failed identify write is logged and the loop carries on; the 3 s delay is also
                // where a cancellation is noticed.
                runCatching {
                    identifyDevice(device)
                }.onFailure { e ->
                    LazyLog.w(TAG) { "startIdentifyDeviceTask() >>> send identify command failed: $e" }
                }
                delay(3000L)
            }
        }
    }

    // getLightControlInfo's first three calls: each only logs.
    private fun refreshOnResume() = DebugLog.debug(TAG, "refreshOnResume()")

    private fun refreshOnStop() = DebugLog.debug(TAG, "refreshOnStop()")

    private fun resetState() = DebugLog.debug(TAG, "resetState()")

    private fun getLightControlInfo(callback: (String, String?, Any?) -> Unit) {
        // Queries the effect list, brightness, speed, group and loop features, waits up to 6 s for
        // the effect list only, and builds the reply from that list plus values already in
        // luxuryState. Despite the names, speedLevel holds the stored brightness and is sent as
        // brightnessValue, while speed holds the stored speed level and is sent as tempoValue. A
        // missing list or brightness replies "-1".
        viewModelScope.launch {
            refreshOnResume()
            refreshOnStop()
            resetState()
            try {
                val device = getSelectedDevice()

                val listLock = CompletableDeferred<IV5Payload>()
                val listenList = arrayOf(
                    V5DevInfoFeatID.LightingEffectInfoList,
                    V5DevInfoFeatID.LightBrightness,
                    V5DevInfoFeatID.LightingSpeed,
                    V5DevInfoFeatID.LightingGroupID,
                    V5DevInfoFeatID.LightingLoopInfo,
                )

                // Completes the wait once the effect list arrives
                val listener = object : IV5Listener {
                    override fun onFeaturePush(feature: V5DevInfoFeatID?, payload: IV5Payload?) {
                        if (payload is V5LightingEffectInfoList) {
                            listLock.complete(payload)
                        }
                    }
                }

                device.asyncGetDevInfoFeat(listenList, device.isBtBusy())
                device.addListener(listener)

                val result = runCatching {
                    withTimeout(6000) {
                        listLock.await()
                    }
                }
                // Removed in every case, because this listener does not remove itself.
                device.removeListener(listener)
                val result2 = result.getOrNull()

                val effectInfoListFeat = result2 as V5LightingEffectInfoList?
                val lightBrightnessFeat = luxuryState.lightControlInfoState

                val speedLevel = luxuryState.lightBrightness.brightness
                val enabled = lightBrightnessFeat.isEnabled
                val speed = lightBrightnessFeat.speedLevel

                if (effectInfoListFeat != null && speedLevel != null) {
                    val allEffects = effectInfoListFeat
                        .effectInfoList
                        .map {
                            "effectId=${it.effectId}, isActive=${it.isActive}, colorId=${it.colorId}, loopInfo=${it.loopInfo}"
                        }
                    DebugLog.debug(TAG, "getLightControlInfo() >>> All effects: $allEffects")

                    // Get active effect
                    val activeEffect = effectInfoListFeat.effectInfoList.firstOrNull { it.isActive }

                    DebugLog.debug(TAG, "getLightControlInfo() >>> Active effect: effectId=${activeEffect?.effectId}, colorId=${activeEffect?.colorId}, isActive=${activeEffect?.isActive}, loopInfo=${activeEffect?.loopInfo}, customColor=${activeEffect?.customColor}")

                    val lightingEffectInfoList = effectInfoListFeat.effectInfoList.map {
                        LightPattern(
                            id = it.effectId.toString(),
                            isActive = it.isActive,
                            presetId = it.colorId.takeUnless { colorId -> colorId == 193 }?.toString() ?: "",
                            customColor = it.customColor?.let { color -> "#%02X%02X%02X".format(color.red, color.green, color.blue) },
                            isLoop = when (it.loopInfo) {
                                1 -> false
                                2 -> true
                                else -> null
                            },
                        )
                    }

                    DebugLog.debug(TAG, "getLightControlInfo() >>> Converted ${lightingEffectInfoList.size} effects to LightPattern list")

                    val payload = LightControlInfo(
                        enable = enabled,
                        patterns = lightingEffectInfoList,
                        brightnessValue = speedLevel,
                        tempoValue = speed,
                        elements = listOf(LightingElement("1", lightBrightnessFeat.element1Active), LightingElement("2", lightBrightnessFeat.element2Active)),
                    ).also { payload ->
                        lightBrightnessFeat.apply {
                            // The state is updated from the same read. brightnessLevel gets the
                            // stored brightness, and speedLevel is written back unchanged.
                            // presetId keeps colorId as a string even for 193, and is an empty
                            // string when no effect is active.
                            effectId = activeEffect?.effectId
                            brightnessLevel = speedLevel
                            this.speedLevel = speed
                            activeEffect?.customColor?.let {
                                customColorRed = it.red
                                customColorGreen = it.green
                                customColorBlue = it.blue
                            }
                            presetId = activeEffect?.colorId?.toString() ?: ""
                            loop = when (activeEffect?.loopInfo) {
                                1 -> false
                                2 -> true
                                else -> null
                            }
                            // toMutableList stores a separate list, so later changes to the
                            // feature's list do not reach the state.
                            effectInfoList = effectInfoListFeat.effectInfoList.toMutableList()
                        }
                    }

                    DebugLog.debug(TAG, "getLightControlInfo() >>> success: active effect ID=${activeEffect?.effectId}, colorId=${activeEffect?.colorId}")
                    DebugLog.debug(TAG, "getLightControlInfo() >>> Sending to JS: ${Tools.toJsonObject(payload)}")
                    callback("0", null, Tools.toJsonObject(payload))

                    // If no active effect found, request LightShow
                    if (activeEffect == null) {
                        getSelectedDevice().asyncGetDevInfoFeat(arrayOf(V5DevInfoFeatID.LightShow), getSelectedDevice().isBtBusy())
                    }
                } else {
                    DebugLog.warn(TAG, "getLightControlInfo() >>> failed to get light info - effectInfoList: ${effectInfoListFeat != null}, lightBrightness: ${speedLevel != null}")
                    callback("-1", "Failed to get light control info", null)
                }
            } catch (e: Throwable) {
                DebugLog.error(TAG, "getLightControlInfo() >>> error: $e")
                callback("-1", "getLightControlInfo failed: $e", null)
            }
        }
    }


    private fun onBassBoostChanged(bassBoost: V5BassBoost) {
        // Bass boost pushes are applied on main by handleBassBoostChanged.
        viewModelScope.launch(AppDispatchers.main()) {
            handleBassBoostChanged(this@LuxuryV5HybridViewModel, bassBoost)
        }
    }

    private lateinit var bridge2: DiscoverListener
    private lateinit var colorLazy: Lazy<List<V5PortableEqInfo>>


    internal fun cancelJob() {
        // Clearing the field lets the next startIdentifyDeviceTask start a new loop.
        deviceTaskJob?.cancel()
        deviceTaskJob = null
    }

    /**
     * Reading colorLazy before it is assigned throws UninitializedPropertyAccessException.
     */
    private fun getPortableEqInfoList(): List<V5PortableEqInfo> = colorLazy.value

    private suspend fun getOtaStatus(callback: (String, String?, Any?) -> Unit) {
        DebugLog.debug("LuxuryV5HybridViewModel", "getOtaStatus() >>> fetch start")
        // wait longer before fetching when the device is bonded
        if (getSelectedDevice().isBtBonded()) {
            delay(1500)
        } else delay(500)
        val checkRet = fetchLastFirmware()
        DebugLog.debug("LuxuryV5HybridViewModel", "getOtaStatus() >>> fetch end, checkRet: $checkRet")
        val capabilities = DeviceCapabilities(
            available = checkRet != null,
            supportGroupOTA = ProductConfigHelper.supportsGroupOta(getSelectedDevice().deviceId),
        )
        callback("0", null, Tools.toJsonObject(capabilities))
        // The report starts only after the reply, so analytics never delays the page.
        reportPortableV5Analytics()
    }

    internal fun startMoodSoundPlayer(
        params: MoodSoundPlayerParams,
        callback: (String, String?, Any?) -> Unit,
    ) {
        val moodSoundName = params.data?.moodSound
        // A missing or empty name replies with an error before the player is touched.
        if (moodSoundName.isNullOrEmpty()) {
            DebugLog2.warn("LuxuryV5HybridViewModel") { missingMoodSoundNameMessage() }
            callbackError(callback)
            return
        }

        val deviceAddress = getSelectedDevice().btAddress
            ?: getSelectedDevice().resolveMacAddress()

        // play reports whether playback started. deviceAddress may be null, in which case the
        // cache update below only logs.
        val started = MoodSoundPlayer.play(moodSoundName, deviceAddress)

        if (started) {
            // The switch is set only after a successful start, so a failed start leaves the stored
            // state as it was.
            luxuryState.moodSoundState = true
            HomeBTV5PlayerViewModel.updateMoodSoundState()
            updateMoodSoundCache(moodSoundName, deviceAddress)
            callbackSuccess(callback)
        } else {
            DebugLog2.warn("LuxuryV5HybridViewModel") { failedToStartPlayerMessage(moodSoundName) }
            callbackError(callback)
        }
    }

    private fun onDeviceName(name: V5DeviceName) {
        viewModelScope.launch(AppDispatchers.getMainDispatcher()) {
            // A name push is answered with the whole rebuilt device info.
            notifyDeviceInfo2(repository.toDeviceInfo(getSelectedDevice()))
        }
    }

    private fun onBassBoostLightChanged(bassBoostLight: V5BassBoostLight) {
        // Bass boost light pushes are applied on main by handleBassBoostLightChanged.
        viewModelScope.launch(AppDispatchers.getMainDispatcher()) {
            handleBassBoostLightChanged(this@LuxuryV5HybridViewModel, bassBoostLight)
        }
    }

    private suspend fun getMicConnectionInfo(body: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        // Same bonded check and 6 s wait as the bass boost queries, here through
        // PortableMicStatusListener for the mic connection status.
        if (!getSelectedDevice().isBtBonded()) {
            callback("-1", "getMicConnectionInfo failed", null)
            return
        }
        try {
            getSelectedDevice().asyncGetDevInfoFeat(
                arrayOf(V5DevInfoFeatID.MicConnectionStatus),
                getSelectedDevice().isBtBusy()
            )
            val device = getSelectedDevice()
            val deferred = CompletableDeferred<IV5Payload>()
            val listener = PortableMicStatusListener(device, deferred)
            // the listener is only removed here when waiting for the reply failed
            val micStatus = runCatching {
                device.addListener(listener)
                withTimeout(6000L) {
                    deferred.await()
                }
            }.onFailure {
                device.removeListener(listener)
            }.getOrNull() as V5PortableMicConnectionStatus?
            if (micStatus != null) {
                // The reply's status is the value of ON or OFF, chosen from the payload's enable
                // flag.
                val status = JaldeTraMicStatus(status = (if (micStatus.enable) V5PortableMicConnectionStatus.Status.ON else V5PortableMicConnectionStatus.Status.OFF).value)
                callback("0", null, Tools.toJsonObject(status))
            } else {
                callback("-1", "getMicConnectionInfo failed", null)
            }
        } catch (t: Throwable) {
            callback("-1", "getMicConnectionInfo failed $t", null)
        }
    }

    private suspend fun getPortableEQ(body: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        try {
            // The CURRENT_EQ query also updates isPresetEq, which decides how a later setEQ
            // "CUSTOM" is handled.
            val payload = getEQFromDevice(EQCategoryEnum.CURRENT_EQ)
            DebugLog.info("LuxuryV5HybridViewModel", "handleGetEQ() >>> passback: ${Tools.toJsonString(payload)}")
            callback("0", null, Tools.toJsonObject(payload))
        } catch (t: Throwable) {
            callback("-1", "getPortableEQ failed $t", null)
        }
    }

    private fun getPlayTimeBoostInfo(body: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        // Only sends the query, with no success reply here; the value reaches the page later as a
        // "playtimeboostInfo" event from onPlayTimeBoost. Only an exception from the send gives
        // "-1".
        runCatching {
            getSelectedDevice().asyncGetDevInfoFeat(arrayOf(V5DevInfoFeatID.PlaytimeBoost), getSelectedDevice().isBtBusy())
        }.getOrElse { t ->
            callback("-1", "getPlayTimeBoostInfo failed $t", null)
        }
    }

    private fun showProductInfo(activity: CommonHybridActivity, callback: (String, String?, Any?) -> Unit) {
        // The screen is launched and "0" is replied without waiting for it.
        ProductInfoActivity.launch(activity, getSelectedDevice())
        callback("0", null, null)
    }

    private fun openProductSettings(activity: CommonHybridActivity, callback: (String, String?, Any?) -> Unit) {
        // The settings screen is opened through portal with this device, and "0" is replied at
        // once.
        BaseProductSettingsActivity.portal(activity, getSelectedDevice(), 233)
        callback("0", null, null)
    }

    private fun missingMoodSoundNameMessage(): String {
        return "startMoodSoundPlayer() >>> missing moodSound name"
    }

    private fun failedToStartPlayerMessage(moodSoundName: String): String {
        return "startMoodSoundPlayer() >>> failed to start player: $moodSoundName"
    }

    private val _uiEventFlow = MutableSharedFlow<DeviceEvent>()

    private var _initConnectionStatusCb: ((EnumConnectionStatus, BaseGattSession<*, *, *>?) -> Unit)?  = null
    private var _deviceInfo: LuxuryV5DeviceInfo? = null

    private var _protocolV5EQ: V5EqInfo? = null

    private fun onFirmwareVersion(firmwareVersion: V5FirmwareVersion) {
        DebugLog2.debug(TAG) { "onFirmwareVersion firmwareVersionFlow tryEmit" }
        // tryEmit cannot fail on this flow, so no push is lost before the debounce, though a newer
        // push can replace it.
        firmwareVersionFlow.tryEmit(firmwareVersion)
    }

    internal fun resetMoodAndCastState(hybridJsBridge: (code: String, message: String?, data: Any?) -> Unit) {
        // Stops the player with no argument, unlike handleDeviceDisconnection's stop(false). It
        // also clears the switch and the home player's mood sound data, then notifies success.
        MoodSoundPlayer.stop()
        luxuryState.moodSoundState = false
        HomeBTV5PlayerViewModel.clearMoodSoundData()
        hybridJsBridge.notifySuccess()
    }

    private fun selectTargetFirmware(
        isSupportGroupOTA: Boolean,
        mainFwVersion: String?,
        secondaryFwVersion: String?
    ): String? {
        DebugLog2.debug(TAG) { "targetFw() >>> isSupportGroupOTA: $isSupportGroupOTA, mainFwVersion: $mainFwVersion, secondaryFwVersion: $secondaryFwVersion" }
        // Picks the version to check online. Without group OTA it is the main version. With group
        // OTA: both blank gives null, a blank main gives the secondary, a blank secondary gives
        // main, and two versions give the one that compareVersions does not rank higher, with main
        // kept on a tie. For example, if compareVersions("2.0", "1.9") is positive, "1.9" is
        // chosen.
        return when {
            isSupportGroupOTA -> {
                when {
                    mainFwVersion.isNullOrBlank() && secondaryFwVersion.isNullOrBlank() -> null
                    mainFwVersion.isNullOrBlank() -> secondaryFwVersion
                    !secondaryFwVersion.isNullOrBlank() -> {
                        val compareRes = VersionUtils.compareVersions(mainFwVersion, secondaryFwVersion)
                        if (compareRes > 0) secondaryFwVersion else mainFwVersion
                    }
                    else -> mainFwVersion
                }
            }
            else -> mainFwVersion // 返回主设备的固件版本
        }
    }

    private fun onLeftDeviceBatteryStatus(leftDeviceBattery: V5LeftDeviceBatteryStatus) {
        // Runs on the IO dispatcher, off the caller's thread; the event's values are only logged.
        viewModelScope.launch(AppDispatchers.io()) {
            DebugLog.debug(TAG, "onLeftDeviceBatteryStatus: batteryPercent=${leftDeviceBattery.batteryPercent}, isCharging=${leftDeviceBattery.isCharging}")
            // Device info is rebuilt from the device through the repository, not from the pushed
            // battery values.
            notifyDeviceInfo2(repository.toDeviceInfo(getSelectedDevice()))
            refreshSecondaryDevicesInfo()
        }
    }

    private fun onLeftSerialNumber(leftSerialNumber: V5LeftSerialNumber) {
        // A serial number push is answered with the rebuilt device info, on the IO dispatcher.
        viewModelScope.launch(AppDispatchers.io()) {
            notifyDeviceInfo2(repository.toDeviceInfo(getSelectedDevice()))
        }
    }

    internal fun turnOffSunSetMode() {
        // Writes OFF with both other arguments null, clears the stored sunset state, and sends
        // that state to the page. This method gives no callback reply.
        viewModelScope.launch {
            // Turn off sunset mode by setting OFF status
            val v5SunsetMode = V5LightingSunsetMode(
                V5LightingSunsetMode.Status.OFF,  // OFF
                null,
                null
            )
            getSelectedDevice().asyncSetDevInfoFeat(arrayOf<IV5Write>(v5SunsetMode), getSelectedDevice().isBtBusy())

            // Update state
            luxuryState.sunsetModeInfoState.isOn = false
            luxuryState.sunsetModeInfoState.countdownSeconds = null
            notifySunsetModeInfoFromState()
        }
    }

    private fun onLightBrightness(lightBrightness: V5LightBrightness) {
        // Runs on the IO dispatcher. The brightness object is replaced by a new one and the level
        // is copied into the light control state. The page is notified of brightness and of light
        // control info, the latter skipped while resetLighting is set, and also of bedside lamp
        // info when lighting is enabled.
        viewModelScope.launch(AppDispatchers.io()) {
            // Only the level is kept; the status is not stored.
            val brightness = LightBrightness(lightBrightness.level)
            luxuryState.lightBrightness = brightness
            notifyLightBrightness2(brightness)
            luxuryState.lightControlInfoState.brightnessLevel = lightBrightness.level
            notifyLightControlInfoFromState()
            if (luxuryState.lightControlInfoState.isEnabled) notifyBedsideLampInfo()
        }
    }

    // Turns off sunset mode after a lighting control change and reports success to the JS bridge
    private fun turnOffSunSetMode(
        lightControlInfo: JsonObject,
        hybridJsBridge: (code: String, message: String?, data: Any?) -> Unit
    ) {
        viewModelScope.launch {
            // Turn off sunset mode when light control changes
            DebugLog.debug(TAG, "setLightControlInfo() >>> turning off sunset mode due to lighting control change")
            // The no-argument overload launches its own coroutine, so the "0" reply below can go
            // out before the OFF write runs.
            turnOffSunSetMode()
            hybridJsBridge("0", null, null)
        }
    }

    private fun handleCancelSunsetMode(hybridJsBridge: (code: String, message: String?, data: Any?) -> Unit) {
        // Replies "0" right after the OFF write call, before the state is cleared and sent. An
        // exception from the write replies "-1" and leaves the state unchanged.
        viewModelScope.launch {
            try {
                DebugLog.debug(TAG, "handleCancelSunsetMode() >>> cancelling sunset mode")

                // 关闭日出日落模式
                val v5SunsetMode = V5LightingSunsetMode(
                    V5LightingSunsetMode.Status.OFF, // OFF
                    null,
                    null
                )
                getSelectedDevice().asyncSetDevInfoFeat(arrayOf<IV5Write>(v5SunsetMode), getSelectedDevice().isBtBusy())

                DebugLog.debug(TAG, "handleCancelSunsetMode() >>> sunset mode cancelled successfully")
                hybridJsBridge("0", null, null)

                // 更新状态
                luxuryState.sunsetModeInfoState.isOn = false
                luxuryState.sunsetModeInfoState.countdownSeconds = null
                notifySunsetModeInfoFromState()
            } catch (e: Exception) {
                DebugLog.errorWithThrowable(TAG, "handleCancelSunsetMode() >>> error: ${e.message}", e)
                hybridJsBridge("-1", "Error cancelling sunset mode: ${e.message}", null)
            }
        }
    }

    private fun onLightColorPresets(lightColorPresets: V5LightColorPresets) {
        // The preset is sent to the page on its own, then stored as a string in the light control
        // state and sent again as part of the light control info.
        viewModelScope.launch(AppDispatchers.io()) {
            notifyLightColorPresets2(LightColorPresets(lightColorPresets.presetId))
            luxuryState.lightControlInfoState.presetId = lightColorPresets.presetId.toString()
            notifyLightControlInfoFromState()
        }
    }

    private fun turnOnLightState(lightControlInfo: JsonObject?, hybridJsBridge: (code: String, message: String?, data: Any?) -> Unit) {
        // Writes lighting on (second argument false) and marks it enabled in state before
        // replying, without waiting for the device.
        viewModelScope.launch {
            DebugLog.debug(TAG, "turnOnLightState() >>> turning on light state due to lighting control change")
            val lightingStatus = V5LightingStatus(
                true,   // True - ON
                false
            )
            getSelectedDevice().asyncSetDevInfoFeat(arrayOf<IV5Write>(lightingStatus), getSelectedDevice().isBtBusy())
            luxuryState.lightControlInfoState.isEnabled = true
            hybridJsBridge("0", null, null)
        }
    }

    /**
     * Parse target for setBedsideLampTemperature; equality and hash cover both fields.
     */
    private class SetBedsideLampTemperature(var temperature: Int, var hexColor: String?) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SetBedsideLampTemperature) return false

            if (temperature != other.temperature) return false
            if (hexColor != other.hexColor) return false

            return true
        }

        override fun hashCode(): Int {
            // 31 times the temperature hash plus the hexColor hash, with 0 for null: temperature
            // 50 and a null color give 1550.
            var result = temperature.hashCode()
            result = 31 * result + (hexColor?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "SetBedsideLampTemperature(temperature=$temperature, hexColor=$hexColor)"
        }
    }


    override fun setWebBridge(bridgeActivity: JsEventCallback?) {
        // getWebBridge returns this value; passing null detaches the bridge.
        bridge = bridgeActivity
    }

    /**
     * Handle a light show change reported by the device
     * */
    private fun onLightShow(mLightShow: V5LightShow) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            // While the bedside lamp flag is on, the push is ignored entirely. Otherwise the
            // active pattern goes to the page, resetLighting is cleared so light control info may
            // be sent again, and the effect ID is stored.
            DebugLog2.debug(LOG_TAG) { "onLightShow() >>> effectId: ${mLightShow.effectId}" }

            // Don't override lighting info if BedSideLamp is on
            if (!luxuryState.isBedSideLampOn) {
                // Create LightShowActivePattern object to notify JavaScript
                LightShowActivePattern(ActivePattern(mLightShow.effectId.toString()))
                    .also { notifyLightShowActivePattern2(it) }

                luxuryState.resetLighting = false

                // Store the current light show effect
                luxuryState.lightControlInfoState.effectId = mLightShow.effectId
            }
        }
    }

    /**
     * Report success to JS and emit a device event
     * */
    private suspend inline fun respondWithDeviceEvent(
        successCallback: (String, String?, Any?) -> Unit
    ) {
        // Replies "0" first, then emits UngroupStereo for the device field on uiStateFlow;
        // tryEmit's result is ignored.
        successCallback("0", null, null)
        device.let { uiStateFlow.tryEmit(DeviceEvent.UngroupStereo(it)) }
    }

    /**
     * Handle device disconnection
     */
    internal fun handleDeviceDisconnection() {
        try {
            // Stops playback with stop(false) and clears resetLighting. The stored mood sound
            // state is cleared only when an address is known. Any exception is logged, so callers
            // never see one.
            DebugLog.debug(LOG_TAG, "handleDeviceDisconnection() >>> device disconnected, stopping mood sound")

            // Stop mood sound playback
            MoodSoundPlayer.stop(false)
            luxuryState.resetLighting = false

            // Clear mood sound state for the disconnected device
            val deviceAddress = device.btAddress ?: device.resolveMacAddress()
            if (!deviceAddress.isNullOrEmpty()) {
                MoodSoundStateManager.clearMoodSoundState(deviceAddress)
                DebugLog.debug(LOG_TAG, "handleDeviceDisconnection() >>> cleared mood sound state for device: $deviceAddress")
            }
        } catch (e: Exception) {
            DebugLog.errorWithThrowable(LOG_TAG, "handleDeviceDisconnection() >>> error: ${e.message}", e)
        }
    }

    private fun onLightingCustomColorChanged(mCustomColor: V5LightingCustomColor) {
        // Custom color pushes are applied on main by applyLightingCustomColor.
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            applyLightingCustomColor(mCustomColor, this@LuxuryV5HybridViewModel)
        }
    }

    /**
     * Update bedside lamp lighting status
     * @param successCallback - JS success callback to respond to
     * @param isOpened - flag to turn on or turn off lighting.
     * */
    private fun updateBedSideLampLightingStatus(
        successCallback: (String, String?, Any?) -> Unit, isOpened: Boolean
    ) {
        viewModelScope.launch {
            // The import alias makes this call reach the extension function rather than this
            // private member of the same name.
            this@LuxuryV5HybridViewModel.applyBedSideLampLighting(isOpened, successCallback)
        }
    }

    /**
     * Enter the Bravonix feature
     *
     * @param activity CommonHybridActivity instance
     * @param successCallback - JS success callback
     * */
    private fun handleEnterBravonix(activity: CommonHybridActivity, successCallback: (String, String?, Any?) -> Unit) {
        // Launches the screen and replies "0" without checking the launch.
        DebugLog2.debug(LOG_TAG) { handleEnterBravonixMessage(activity) }
        // Start Bravonix activity using BravoNixActivity.start
        BravoNixActivity.launch(activity)
        // Call success callback to indicate successful navigation
        successCallback("0", null, null)
    }

    private fun onLightingGroupIDChanged(mGroupID: V5LightingGroupID) {
        // Group ID pushes are applied on main by applyLightingGroupId.
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            applyLightingGroupId(mGroupID, this@LuxuryV5HybridViewModel)
        }
    }

    /**
     * Update mood sound cache when mood sound starts playing
     * 
     * This function updates MoodSoundStateManager cache when mood sound starts playing.
     * It keeps the currently stored pattern unchanged.
     * 
     * @param moodSoundName Name of the mood sound that started playing
     * @param deviceAddress Device MAC address
     */
    private fun updateMoodSoundCache(moodSoundName: String, deviceAddress: String?) {
        // Looks the sound up by name; an unknown name has no id, so the cache is left alone and a
        // warning is logged.
        val moodSound = MoodSoundHelper.getMoodSoundByName(moodSoundName)
        val soundId = moodSound?.id
        val soundName = moodSound?.name

        if (deviceAddress != null && soundId != null) {
            val currentState = MoodSoundStateManager.loadMoodSoundState(deviceAddress)
            val currentPattern = currentState.currentPattern

            // Without a stored pattern nothing is written, because the pattern is passed on
            // unchanged to updateCurrentMoodSound.
            if (currentPattern == null) {
                DebugLog2.warn(LOG_TAG) { "updateMoodSoundCache() >>> no current pattern, skipping" }
                return
            }

            MoodSoundStateManager.updateCurrentMoodSound(deviceAddress, soundId, soundName, currentPattern)
            DebugLog2.debug(LOG_TAG) { "updateMoodSoundCache() >>> mood sound cache updated: $moodSoundName, pattern: $currentPattern" }
        } else {
            DebugLog2.warn(LOG_TAG) { missingMoodSoundParamsMessage(deviceAddress, soundId) }
        }
    }

    /**
     * Apply lighting loop info changes
     */
    private fun onLightingLoopInfoChanged(mLoopInfo: V5LightingLoopInfo) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            // Loop info pushes are applied on main by applyLightingLoopInfo.
            applyLightingLoopInfo(mLoopInfo, this@LuxuryV5HybridViewModel)
        }
    }

    /**
     * Returned by getDeviceScannerObserver. Single-device additions go to onDeviceDiscovered, and
     * batch results get an empty override.
     */
    private val deviceScanObserver: DiscoverListener = object : DiscoverListener {
        override fun onDeviceAdded(device: BaseDevice<*,*,*,*,*,*>) {
            onDeviceDiscovered(device)
        }

        override fun onDevicesFound(devices: List<BaseDevice<*,*,*,*,*,*>>) {
        }
    }


    fun onDeviceDiscovered(device: BaseDevice<*,*,*,*,*,*>) {
        // For a LuxuryV5 device with a UUID, the listener already recorded for it is attached
        // again; otherwise a DeviceListener is created, recorded and attached. Other types and
        // devices without a UUID are skipped. A rediscovered main device therefore gets its
        // MajorDeviceListener back, not a DeviceListener.
        if (device !is LuxuryV5DeviceInfo) return
        val uuid = device.uuid ?: return
        val entry = pendingRequests[uuid]
        if (entry != null) {
            device.addListener(entry.listener)
        } else {
            val listener = DeviceListener(device)
            pendingRequests[uuid] = ListenerEntry(device, listener)
            device.addListener(listener)
        }
    }

    override fun getDeviceScannerObserver() = deviceScanObserver

    override fun addGattConnectionListener(listener: ((status: EnumConnectionStatus, bleSession: BaseGattSession<*, *, *>) -> Unit)?) {
        // Replaces any earlier callback; MajorDeviceListener invokes it after its own GATT
        // handling.
        gattStatusCallback = listener
    }

    override fun addBrEdrConnectionListener(listener: ((status: EnumConnectionStatus, brEdrSession: BaseBrEdrSession<*, *, *>) -> Unit)?) {
        // Replaces any earlier callback; MajorDeviceListener invokes it after its own BR/EDR
        // handling.
        brEdrStatusCallback = listener
    }

    override fun getWebBridge(): JsEventCallback? {
        return bridge
    }

    override fun onCleared() {
        super.onCleared()
        // This covers the MajorDeviceListener from init when the device had a UUID, plus every
        // DeviceListener that onDeviceDiscovered added.
        pendingRequests.values.forEach { 
            it.device.removeListener(it.listener)
        }
        pendingRequests.clear()
        // The same effectData instance registered in init is removed, so the scan manager stops
        // calling into this model.
        DeviceScanManager.removeObserver(effectData)
        // Only this view model's own callbacks are replaced by no-ops; ones a later view model
        // installed stay.
        if (MoodSoundPlayer.onMoodSoundStopCallback === moodSoundStopCallback) MoodSoundPlayer.onMoodSoundStopCallback = {}
        if (MoodSoundPlayer.onMoodSoundPauseCallback === moodSoundPauseCallback) MoodSoundPlayer.onMoodSoundPauseCallback = {}
        if (MoodSoundPlayer.onAudioFocusLostCallback === audioFocusLostCallback) MoodSoundPlayer.onAudioFocusLostCallback = {}

        // Mood sound is intentionally not stopped here; it keeps playing after the ViewModel is cleared.
        DebugLog.debug(LOG_TAG, "onCleared() >>> ViewModel cleared, mood sound continues playing")
    }

    suspend fun fetchLastFirmware(): Firmware? {
        // Returns the newer firmware for this device, or null. A blank device ID returns null at
        // once. When deviceAddress is blank, the firmware version is first queried with a 6 s
        // wait; a timeout there is not an error and the flow continues. The main and secondary
        // versions then go through selectTargetFirmware.
        val model = device.let { it.deviceId }

        if (model.isNullOrBlank()) {
            DebugLog2.warn(LOG_TAG) { "fetchLastFirmware() >>> missing pid" }
            return null
        }

        // Request the firmware version if it is not known yet
        if (device.deviceAddress.isNullOrBlank()) {
            DebugLog2.debug(LOG_TAG) { "fetchLastFirmware() >>> firmware version is blank, requesting it" }
            device.run {
                asyncGetDevInfoFeat(arrayOf(V5DevInfoFeatID.FirmwareVersion), this.isBtBusy())

                // Wait for firmware version info to be received; the listener is removed only on failure
                val deferred = CompletableDeferred<V5FirmwareVersion?>()
                val listener = FirmwareVersionListener(this, deferred)
                runCatching {
                    addListener(listener)
                    withTimeout(6000) {
                        deferred.await()
                    }
                }.onFailure {
                    removeListener(listener)
                }
            }
        }

        val secondaryFwVersion = repository.fetchLastFirmware(device)
        // deviceAddress is what gets passed as the main firmware version, alongside the secondary
        // version from repository.
        val mainFwVersion = device.deviceAddress
        // device?. is used on a non-null field, so deviceId is always read here.
        val targetRev = selectTargetFirmware(ProductConfigHelper.supportsGroupOta(device?.deviceId), mainFwVersion, secondaryFwVersion)

        if (targetRev.isNullOrBlank()) {
            DebugLog2.debug(LOG_TAG) { "fetchLastFirmware() >>> no target firmware version" }
            return null
        }

        // withTimeoutOrNull gives null after 15 s instead of throwing, so a slow check looks the
        // same as no update.
        val checkRet = withTimeoutOrNull(15000) {
            checkFirmwareRet(model, targetRev)
        }

        return checkRet
    }

    /**
     * Set by addGattConnectionListener; read by MajorDeviceListener after each GATT status change.
     */
    private var gattStatusCallback: ((EnumConnectionStatus, BaseGattSession<*, *, *>) -> Unit)? = null

    /**
     * Always the device field, so reassigning device changes what every handler targets.
     */
    override fun getSelectedDevice(): LuxuryV5DeviceInfo = device

    /**
     * Declared below init, so it is not yet initialized while init runs. With no replay or buffer,
     * events reach only collectors that are active when the event is emitted.
     */
    val uiStateFlow = MutableSharedFlow<DeviceEvent>()

    // Map for caching listeners: device UUID to ListenerEntry

    override fun getCoroutineScope(): CoroutineScope = viewModelScope

    override fun getTag(): String = tag

    /**
     * The base class gets each event first, and processing stops here if it handled it. Otherwise
     * the event name picks a handler. Unknown names fall through, and the method returns true in
     * every case. Suspending handlers such as the bass boost, mic and EQ queries, setEQ,
     * getOTAStatus and ungroup run inline and delay the return. The others finish at once or
     * launch a coroutine.
     */
    override suspend fun processCustomEventAsync(
        activity: CommonHybridActivity,
        eventName: String?,
        jObj: JsonObject?,
        callback: ((eventName: String, key: String?, data: Any?) -> Unit)
    ): Boolean {
        if (super.processCustomEventAsync(activity, eventName, jObj, callback)) {
            return true
        }

        when (eventName) {
            "showStereoStandalonePopup" -> emitDeviceRemoved(callback)
            "setBassboostInfo" -> setBassBoostInfo(jObj, callback)
            "getBassboostInfo" -> getBassBoostInfo(jObj, callback)
            "getPlaytimeBoostInfo" -> getPlayTimeBoostInfo(jObj, callback)
            "setPlaytimeboostInfo" -> setPlaytimeBoost(jObj, callback)
            "showPlaytimeBoostInfo" -> emitDeviceAdded(callback)
            "getSunsetModeInfo" -> handleGetSunsetModeInfo(callback)
            "setSunsetMode" -> handleSetSunsetMode(jObj, callback)
            "stopSunsetMode" -> handleCancelSunsetMode(callback)
            "CustomColorChanged" -> changeCustomColor(jObj, callback)
            "onDisabledPBCardClick" -> emitCustomUpdate(callback)
            "onDisabledEQCardClick" -> emitPresetUpdate(callback)
            "setLightControlInfo" -> setLightControlInfo5(jObj, callback)
            "getLightControlInfo" -> getLightControlInfo(callback)
            "setLightState" -> setLightState(jObj, callback)
            "changeLightShow" -> handleChangeLightShow(jObj, callback)
            "setLightColorPreset" -> setLightColorPreset(jObj, callback)
            "onResetLighting" -> resetLighting(callback)
            "getBedsideLampInfo" -> getBedsideLampInfo(callback)
            "setLightBrightness" -> setLightBrightness(jObj, callback)
            "setBedsideLampBrightness" -> setLightBrightness(jObj, callback)
            "setBedsideLampTemperature" -> setBedsideLampTemperature(jObj, callback)
            "ChangeLightEventForBedSideSunset" -> setLightControlInfo(jObj, callback)
            "exitBedsideLampDetail" -> updateBedSideLampLightingStatus(callback, false)
            "openBedsideLampSettings" -> updateBedSideLampLightingStatus(callback, true)
            "showPrimaryGreenLED" -> handleIdentifyDevice(getSelectedDevice(), true, callback)
            "hidePrimaryGreenLED" -> handleIdentifyDevice(getSelectedDevice(), false, callback)
            "enterOTA" -> handleEnterOta(activity, callback)
            "onDisabledLightControlCardClick" -> turnOnLightState(jObj, callback)
            "getJaldeTraMicStatus" -> getMicConnectionInfo(jObj, callback)
            "getBassBoostLightInfo" -> getBassBoostLightInfo(jObj, callback)
            "setBassBoostLightInfo" -> setBassBoostLightInfo(jObj, callback)
            "playFunction" -> handlePlayFunction(jObj, callback)
            "getEQ" -> getPortableEQ(jObj, callback)
            "setEQ" -> setPortableEQ(jObj, callback)
            "setMoodSound" -> handleSetMoodSound(jObj, callback)
            "setMoodSoundState" -> handleSetMoodSoundState(jObj, callback)
            "getMoodSoundInfo" -> handleGetMoodSoundInfo(callback)
            "moodSoundPlayer" -> handleMoodSoundPlayer(jObj, callback)
            "getDeviceInfo" -> getDeviceInfo()
            "getOTAStatus" -> getOtaStatus(callback)
            "showBravonix" -> handleEnterBravonix(activity, callback)
            "saveStereoGroup" -> saveStereoGroup(callback)
            "enterQSG" -> {
                // enterQSG reads pId here, while enterProductSupport reads it inside
                // openProductSupport.
                val pidFromJS = jObj?.get("pId")?.asString
                openQuickStartGuide(activity, callback, pidFromJS)
            }

            "enterCreateASystem" -> handleEnterCreateASystem(activity, callback)
            "getPlayInfo" -> handleGetPlayInfo(callback)
            "enterSoundTuning" -> publishDeviceState(callback)
            "channelAssignmentClicked" -> publishDeviceState(callback)
            "ungroup" -> respondWithDeviceEvent(callback)

            "enterFullPlayer" -> handleEnterFullPlayer(activity, callback)
            "enterProductSettings" -> openProductSettings(activity, callback)
            "enterProductSupport" -> openProductSupport(activity, callback, jObj)
            "enterProductInfo" -> showProductInfo(activity, callback)
            "enterBravonixAssistant" -> handleBravonixAssistant(jObj, activity, callback)
            "requestFusionData" -> hybridV5Helper.handleRequestFusionData(jObj, callback)
        }
        return true
    }

    suspend fun fetchOtaStatus() {
        // Rebuilt device info is pushed first. Then firmware is checked, which can take up to 6 s
        // plus 15 s, and "OTAStatus" is sent with the same capability shape that getOTAStatus
        // replies with.
        notifyDeviceInfo2(repository.toDeviceInfo(getSelectedDevice()))
        val firmware = fetchLastFirmware()
        webBridge?.onJsonEvent(
            "OTAStatus",
            Tools.toJsonObject(DeviceCapabilities(available = firmware != null, supportGroupOTA = ProductConfigHelper.supportsGroupOta(getSelectedDevice().deviceId)))
        )
    }

    fun onDeviceRemoved(device: BaseDevice<*, *, *, *, *, *>) {
        // Removes the device's record and unregisters its listener, so onCleared has nothing left
        // to do for it. Devices with no record, no UUID or another type are left alone.
        if (device is LuxuryV5DeviceInfo) {
            val uuid = device.uuid
            if (uuid != null) {
                val entry = pendingRequests.remove(uuid)
                if (entry != null) {
                    device.unregisterListener(entry.listener)
                    return
                }
            }
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // For a stereo group, firmware version and serial number are also requested with
        // V5Identifier.Forward, the identifier identifyDevice uses for a device that is not
        // primary.
        if (getSelectedDevice().getPartyGroupType() == PartyInfo.GroupType.Stereo) {
            getSelectedDevice().getDevInfoFeatWithIdentifier(
                arrayOf(
                    V5DevInfoFeatID.FirmwareVersion,
                    V5DevInfoFeatID.LeftSerialNumber
                ),
                V5Identifier.Forward,
                getSelectedDevice().isBtBusy()
            )
        }
    }

    /**
     * Handle activity result from product info screen
     */
    override fun handleStartForResult(result: ActivityResult) {
        super.handleStartForResult(result)
        DebugLog2.debug(TAG) { "result: $result" }
        // Only an OK result that ProductInfoActivity marks as an OTA success makes the page status
        // notification go out.
        if (Activity.RESULT_OK == result.resultCode && with(ProductInfoActivity) { result.isOtaSuccessResult() }) {
            DebugLog2.info(TAG) { "ProductInfoActivity ota update success" }
            notifyPageStatus(true)
        }
    }

    override fun handleCleanCache(jObj: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        super.handleCleanCache(jObj, callback)
        val model = this@LuxuryV5HybridViewModel
        DebugLog2.debug(TAG) { "handleCleanCache() device[${model.getSelectedDevice()}]" }
        // After the base handling, this device's local cache is deleted and GATT is disconnected,
        // in that order, inside a coroutine.
        viewModelScope.launch {
            LocalCacheAdapter.deleteDeviceCache2(getSelectedDevice(), Utils.getApp())
            getSelectedDevice().disconnectGatt()
        }
    }


    /**
     * A data class, so two entries are equal when they hold the same device and listener.
     */
    internal data class ListenerEntry(
        val device: LuxuryV5DeviceInfo,
        val listener: V5Listener,
    )



    /**
     * The listener on the page's own device. Connection changes refresh the page and are passed on
     * to the registered callbacks, and commands go to the hybrid helper as fusion data. onDevInfo
     * sends each known payload in a pushed map to its handler. It is an inner class so it can
     * reach the view model's state and scope.
     */
    inner class MajorDeviceListener(
        internal val device: LuxuryV5DeviceInfo

    ) : V5Listener {
        internal fun updateModelFromDevice() {
            // 从设备获取最新的数据
            notifyDeviceInfo2(
                repository.toDeviceInfo(device)
            )
        }

        override fun onBrEdrStatusChanged(
            status: EnumConnectionStatus, session: BaseBrEdrSession<*, *, *>
        ) {
            // On DISCONNECTED a reset handler is launched, and a refresh handler is launched for
            // every status. Neither is awaited, so the external callback below is invoked without
            // waiting for them.
            if (status == EnumConnectionStatus.DISCONNECTED) {
                viewModelScope.launch(AppDispatchers.mainDispatcher) {
                    BrEdrResetPageHandler(this@LuxuryV5HybridViewModel).run()
                }
            }
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                BrEdrRefreshHandler(this@MajorDeviceListener, this@LuxuryV5HybridViewModel).run()
            }

            brEdrStatusCallback?.invoke(status, session)
        }

        override fun onBrEdrData(bytes: ByteArray) {
            // This override, and the size, data and error overrides below, only delegate to the
            // V5Listener defaults.
            super@MajorDeviceListener.onBrEdrData(bytes)
        }

        override fun onGattStatusChanged(
            status: EnumConnectionStatus, session: BaseGattSession<*, *, *>
        ) {
            super@MajorDeviceListener.onGattStatusChanged(status, session)
            // Same shape as the BR/EDR case: launch the refresh on disconnect, launch the device
            // refresh for every status, then invoke the external callback.
            if (status == EnumConnectionStatus.DISCONNECTED) {
                viewModelScope.launch(AppDispatchers.mainDispatcher) {
                    this@LuxuryV5HybridViewModel.onGattStatusRefresh()
                }
            }
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                this@LuxuryV5HybridViewModel.onGattStatusDeviceRefresh(this@MajorDeviceListener)
            }

            gattStatusCallback?.invoke(status, session)
        }

        override fun onGattSizeChanged(size: Int, gattSession: BaseGattSession<*, *, *>) {
            super@MajorDeviceListener.onGattSizeChanged(size, gattSession)
        }

        override fun onGattData(bytes: ByteArray) {
            super@MajorDeviceListener.onGattData(bytes)
        }

        override fun onGattError(error: Exception, gattSession: BaseGattSession<*, *, *>) {
            super@MajorDeviceListener.onGattError(error, gattSession)
        }

        override fun onBrEdrSizeChanged(size: Int, brEdrSession: BaseBrEdrSession<*, *, *>) {
            super@MajorDeviceListener.onBrEdrSizeChanged(size, brEdrSession)
        }

        override fun onBrEdrError(error: Exception, brEdrSession: BaseBrEdrSession<*, *, *>) {
            super@MajorDeviceListener.onBrEdrError(error, brEdrSession)
        }

        override fun onCommand(command: V5SimpleCommand) {
            // Commands and command results both go to the hybrid helper with this listener's
            // device.
            hybridV5Helper.notifyFusionData(device, command)
        }

        override fun onDevInfo(
            devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean
        ) {
            DebugLog.debug("LuxuryV5HybridViewModel", "HomeBTV5 onDevFeat called")
            // Each known feature ID is read with a safe cast, so a missing key or a payload of
            // another type is skipped. One push can trigger many handlers, in the order below.
            super@MajorDeviceListener.onDevInfo(devInfoMap, isNotify)

            val battery = devInfoMap[V5DevInfoFeatID.LeftDeviceBatteryStatus] as? V5LeftDeviceBatteryStatus
            battery?.let {
                onLeftDeviceBatteryStatus(it)
            }

            val version = devInfoMap[V5DevInfoFeatID.FirmwareVersion] as? V5FirmwareVersion
            version?.let {
                onFirmwareVersion(it)
            }

            val sn = devInfoMap[V5DevInfoFeatID.LeftSerialNumber] as? V5LeftSerialNumber
            sn?.let {
                onLeftSerialNumber(it)
            }

            val deviceName = devInfoMap[V5DevInfoFeatID.DeviceName] as? V5DeviceName
            deviceName?.let {
                onDeviceName(it)
            }

            val partyGroupType = devInfoMap[V5DevInfoFeatID.PartyGroupType] as? V5PartyGroupType
            partyGroupType?.let { onPartyGroupType(it) }

            val totalPlaybackTime =
                devInfoMap[V5DevInfoFeatID.TotalPlaybackTime] as? V5TotalPlaybackTime
            totalPlaybackTime?.let {
                DebugLog.debug("LuxuryV5HybridViewModel", "TotalPlaybackTime == ${it.minutes}")
                // The playback minutes are stored in btDevice.timestamp before the handler runs.
                device.btDevice?.timestamp = it.minutes
                viewModelScope.launch(AppDispatchers.mainDispatcher) {
                    TotalPlaybackTimeHandler(this@MajorDeviceListener, it).run()
                }
            }

            // Despite the variable name, this is the PlaytimeBoost payload.
            val bassBoostStatus = devInfoMap[V5DevInfoFeatID.PlaytimeBoost] as? V5PlaytimeBoost
            bassBoostStatus?.let {
                onPlayTimeBoost(it)
            }

            (devInfoMap[V5DevInfoFeatID.LLSConnectionStatus] as? V5LLSConnectionStatus)?.let {
                DebugLog.debug("LuxuryV5HybridViewModel", "LLSConnectionStatus isOn=" + it.isOn)
                // The LLS on flag is copied into btDevice.isGrouped at once, before the launched
                // update runs.
                device.btDevice?.isGrouped = it.isOn
                viewModelScope.launch(AppDispatchers.mainDispatcher) {
                    this@LuxuryV5HybridViewModel.onDevFeat8Update(it, this@MajorDeviceListener)
                }
            }
            (devInfoMap[V5DevInfoFeatID.PartyConnectionStatus] as? V5PartyConnectionStatus)?.let {
                // The payload is not passed on; its presence alone triggers the refresh.
                viewModelScope.launch(AppDispatchers.mainDispatcher) {
                    this@LuxuryV5HybridViewModel.onDevFeat9Refresh()
                }
            }
            val channelType = devInfoMap[V5DevInfoFeatID.PartyChannelType] as? V5PartyChannelType
            // Only the presence of a channel type triggers the device info handler.
            if (channelType != null) {
                DebugLog.debug("notifyDeviceInfo", "from 2")
                viewModelScope.launch(AppDispatchers.mainDispatcher) {
                    DevFeatDeviceInfoHandler(this@LuxuryV5HybridViewModel, this@MajorDeviceListener).run()
                }
            }

            val lightingStatus = devInfoMap[V5DevInfoFeatID.LightingStatus] as? V5LightingStatus
            lightingStatus?.let { onLightingStatusChanged(it) }

            //-灯效类型属性值
            val lightShow = devInfoMap[V5DevInfoFeatID.LightShow] as? V5LightShow
            lightShow?.let { onLightShow(it) }

            val lightColorPresets =
                devInfoMap[V5DevInfoFeatID.LightColorPresets] as? V5LightColorPresets
            lightColorPresets?.let { onLightColorPresets(it) }

            val lightBrightness = devInfoMap[V5DevInfoFeatID.LightBrightness] as? V5LightBrightness
            lightBrightness?.let { onLightBrightness(it) }

            val bassBoost = devInfoMap[V5DevInfoFeatID.BassBoost] as? V5BassBoost
            bassBoost?.let { onBassBoostChanged(it) }

            val micConnectionStatus = devInfoMap[V5DevInfoFeatID.MicConnectionStatus] as? V5PortableMicConnectionStatus
            micConnectionStatus?.also {
                // The mic enable flag is copied into btDevice.multiroomSync before the play info
                // is sent again.
                device.btDevice?.multiroomSync = it.enable
                onMicConnectionStatusChanged(it)
            }
            val bassBoostLight = devInfoMap[V5DevInfoFeatID.BassBoostLight] as? V5BassBoostLight
            bassBoostLight?.let { onBassBoostLightChanged(it) }
            val songName = devInfoMap[V5DevInfoFeatID.SongName] as? V5SongName
            // The song name goes into the play info and to the page (as the artist's does); no query
            // is sent, since the play info's reply carries the song name again.
            songName?.let { viewModelScope.launch(AppDispatchers.mainDispatcher) { applySongName(it) } }
            val artistName = devInfoMap[V5DevInfoFeatID.ArtistName] as? V5ArtistName
            artistName?.let { onArtistNameChanged(it) }

            val audioVolume = devInfoMap[V5DevInfoFeatID.AudioVolume] as? V5AudioVolume
            audioVolume?.let { onAudioVolumeChanged(it) }

            val audioMuteStatus = devInfoMap[V5DevInfoFeatID.AudioMuteStatus] as? V5AudioMuteStatus
            audioMuteStatus?.let { onAudioMuteStatusChanged(it) }

            (devInfoMap[V5DevInfoFeatID.ActiveAudioSource] as? V5ActiveAudioSource)?.let {
                onActiveAudioSourceChanged(it)
            }

            (devInfoMap[V5DevInfoFeatID.MoodSound] as? V5MoodSound)?.let {
                onMoodSoundChanged(it)
            }

            (devInfoMap[V5DevInfoFeatID.LightingSunsetMode] as? V5LightingSunsetMode)?.let {
                onSunsetModeChanged(it)
            }

            (devInfoMap[V5DevInfoFeatID.ChargingLight] as? V5ChargingLight)?.let {
                // ChargingLight's on flag goes into btDevice.isLocked, and nothing is sent to the
                // page.
                device.btDevice?.isLocked = it.isOn
            }

            (devInfoMap[V5DevInfoFeatID.LightingTemperature] as? V5LightingTemperature)?.let {
                onLightingTemperatureChanged(it)
            }

            (devInfoMap[V5DevInfoFeatID.LightingSpeed] as? V5LightingSpeed)?.let {
                onLightingSpeedChanged(it)
            }

            (devInfoMap[V5DevInfoFeatID.LightingCustomColor] as? V5LightingCustomColor)?.let {
                onLightingCustomColorChanged(it)
            }

            (devInfoMap[V5DevInfoFeatID.RGBColorLooping] as? V5RGBColorLooping)?.let {
                onRGBCustomColorChanged(it)
            }

            (devInfoMap[V5DevInfoFeatID.LightingLoopInfo] as? V5LightingLoopInfo)?.let {
                onLightingLoopInfoChanged(it)
            }

            (devInfoMap[V5DevInfoFeatID.LightingGroupID] as? V5LightingGroupID)?.let {
                onLightingGroupIDChanged(it)
            }

            (devInfoMap[V5DevInfoFeatID.AudioOperation] as? V5AudioOperation)?.let {
                onAudioOperationChanged(it)
            }
        }
        override fun onCommandResult(command: V5SimpleCommand) {
            hybridV5Helper.notifyFusionData(device, command)
        }
    }



    // Forwards commands and command results of a device to the hybrid helper.
    inner class DeviceListener(private val device: LuxuryV5DeviceInfo) : V5Listener {
        override fun onCommand(command: V5SimpleCommand) {
            hybridV5Helper.notifyFusionData(device, command)
        }

        override fun onDevInfo(
            devInfo: Map<V5DevInfoFeatID, IV5Payload>,
            isGenerated: Boolean,
        ) {
            // Info pushes from these devices go only to the V5Listener default; only commands are
            // forwarded.
            super.onDevInfo(devInfo, isGenerated)
        }

        override fun onCommandResult(command: V5SimpleCommand) {
            hybridV5Helper.notifyFusionData(device, command)
        }
    }

    /**
     * Mutable holder with the same equality and hash rules as SetBedsideLampTemperature; its
     * toString uses that class's name.
     */
    internal class BedsideLampTemperature {
        internal var temperature = 0
        internal var hexColor: String? = null
        val tempColor
            get() = hexColor
        val temp get() = temperature

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is BedsideLampTemperature) return false

            if (temperature != other.temperature) return false
            if (hexColor != other.hexColor) return false

            return true
        }

        override fun hashCode(): Int {
            var result = temperature.hashCode()
            result = 31 * result + (hexColor?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "SetBedsideLampTemperature(temperature=$temperature, hexColor=$hexColor)"
        }
    }

    internal data class V5LightingLoopInfoWritable(val loopSupport: V5LightingLoopInfo.LoopSupport) :
        IV5Write {
        /**
         * Writes the LightingLoopInfo feature.
         */
        override val devFeatId = V5DevInfoFeatID.LightingLoopInfo

        // A single byte holding the loop support value.
        override fun valuePayload() = byteArrayOf(loopSupport.value.toByte())
    }

    companion object {
        /**
         * TAG, LOG_TAG and the instance field tag all hold the same text.
         */
        private const val TAG = "LuxuryV5HybridViewModel"

        private const val LOG_TAG = "LuxuryV5HybridViewModel"

        private fun handleEnterBravonixMessage(activity: CommonHybridActivity): String {
            return "handleEnterBravonix() called with activity: $activity"
        }

        private fun missingMoodSoundParamsMessage(deviceAddress: String?, soundId: String?): String =
            "updateMoodSoundCacheAfterStart() >>> missing params (deviceAddress=$deviceAddress, " +
                "soundId=$soundId), skipping"
    }
}
