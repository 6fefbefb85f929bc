/*
 * Connects a hybrid web page to one V5 Bluetooth device. Page events arrive by name in
 * processCustomEventAsync and go to handlers that write or query device features, then answer
 * through a (status, message, data) callback where "0" means success and "-1" failure. Handlers
 * that need the device's answer register a temporary listener and wait on a CompletableDeferred
 * under a timeout. Unprompted device reports reach MajorDeviceListener.onDevInfo, which hands each
 * feature to an on* method. That method hops to the main dispatcher, updates the shared
 * bassBoostState and pushes a JSON event to the page through a nullable bridge; pushes are dropped
 * while the bridge is null.
 */
package com.quavorio.webview.models.cam

import com.quavorio.webview.models.webBridge
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import app.config.PresetEQDataConfig
import app.locale2.JsonUtils
import app.productconfig.ProductConfigHelper
import app.thread.AppDispatchers
import app.util.DrawableTextUtils
import app.util3.VersionUtils
import app.v5.FeatureQueryCommand
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.Utils
import com.galsaza.view.pagesdevcenter.devicesetting.QuickStartGuideWebActivity
import com.google.gson.Gson
import com.google.gson.JsonObject
import org.json.JSONObject
import com.quavorio.btstereopair.BTStereoPairActivity
import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.connect.disconnectGatt
import com.quavorio.discover.DeviceScanManager
import com.quavorio.discover.DiscoverListener
import com.quavorio.discover.EnumScanPerformance
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CamV5DeviceInfo
import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.discover.bean.bt.AbstractBTDeviceInfo
import com.quavorio.discover.info.GeneralRole
import com.quavorio.discover.util.Tools
import com.quavorio.launchDeviceActivity
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.log.HarmanLog
import com.quavorio.music.player.FullPlayerActivity
import com.quavorio.music.player.HomeBTV5PlayerViewModel
import com.quavorio.oobe.wifi.LocalCacheAdapter
import com.quavorio.ota.PartyOtaChecker
import com.quavorio.ota.PartyOtaCheckerParams
import com.quavorio.ota.v5.V5OTAActivity
import com.quavorio.product.info.ProductInfoActivity
import com.quavorio.product.setting.activity.BaseProductSettingsActivity
import com.quavorio.report.AnalyticsReportFormatter
import com.quavorio.report.OneCloudReporter
import com.quavorio.v5protocol.BaseListener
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
import com.quavorio.webview.GetEQ
import com.quavorio.webview.EQItem
import com.quavorio.webview.JaldeTraMicStatus
import com.quavorio.webview.JsBandBoxFeatureList
import com.quavorio.webview.JsEventCallback
import com.quavorio.webview.LightBrightness
import com.quavorio.webview.LightColorPresets
import com.quavorio.webview.LightControlInfo
import com.quavorio.webview.LightControlInfoState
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
import com.quavorio.webview.SetMoodSoundParams
import com.quavorio.webview.SetMoodSoundStateParams
import com.quavorio.webview.SetSunsetModeParams
import com.quavorio.webview.SunsetModeInfo
import com.quavorio.webview.SunsetModeSupport
import com.quavorio.webview.SwitchPlayTimeBoost
import com.quavorio.webview.models.DCHybridViewModelDelegate
import com.quavorio.webview.models.callbackError
import com.quavorio.webview.models.callbackSuccess
import com.quavorio.webview.models.protocol.HybridV5Helper
import com.quavorio.webview.models.replySuccess
import com.quavorio.webview.models.reportError
import com.quavorio.webview.models.reportSuccess
import com.ralteto.one.configuration.model.Firmware
import command.v5DevInfoFeatParser
import java.io.ByteArrayOutputStream
import java.lang.ref.WeakReference
import kotlin.math.ceil
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Holds one device in the mutable device property, which getSelectedDevice returns, so every
 * handler acts on that device. The activity is held only through a WeakReference, and the nullable
 * launcher is passed on to V5OTAActivity when an OTA screen is opened.
 */
class CamV5HybridViewModel(
    internal var device: CamV5DeviceInfo,
    private val activityRef: WeakReference<DeviceControlHybridActivity>,
    private val launcher: ActivityResultLauncher<Intent>?
) : DCHybridViewModelDelegate<Any, Any, AbstractBTDeviceInfo, GeneralRole, GeneralRole, AbstractBTDeviceInfo, CamV5DeviceInfo>() {
    /**
     * Asks PartyOtaChecker whether an update exists for this product id and target firmware
     * version and returns its answer. fetchLastFirmware calls it inside a 15-second
     * withTimeoutOrNull, so a slow check yields null there. The function shares its name with the
     * Firmware return type.
     */
    private suspend fun Firmware(pid: String, targetFirmwareVersion: String): Firmware? {
        return PartyOtaChecker.hasUpdate(PartyOtaCheckerParams(pid, targetFirmwareVersion))
    }

    /**
     * Suspends until whoever owns the deferred completes it; there is no timeout here, so the
     * caller must complete or cancel it.
     */
    private suspend fun getBassBoost(completer: CompletableDeferred<V5BassBoost>): V5BassBoost {
        return completer.await()
    }

    /**
     * Same as getBassBoost for the bass boost light payload, again with no timeout of its own.
     */
    private suspend fun getBassBoostLight(completer: CompletableDeferred<V5BassBoostLight>): V5BassBoostLight {
        return completer.await()
    }

    /**
     * Reads the bandbox feature list straight from a device session and answers through callback.
     * isBtBusy picks the transport: true uses the BR/EDR session, false the GATT session. In both
     * paths a null session, a thrown exception or a first response of another type leaves list
     * null, which produces "-1" with a fixed message.
     */
    suspend fun getBandBoxFeatureList(callback: (errorCode: String, message: String?, data: Any?) -> Unit) {
        var list: V5BandBoxSupportedFeatureList? = null
        val v5device = getSelectedDevice()
        if (getSelectedDevice().isBtBusy()) {
            val v5BaseBrEdrSession = v5device.getBrEdrSession()
            if (v5BaseBrEdrSession != null) {
                try {
                    // Look up the feature id whose payload class is the bandbox feature list
                    val featId = V5DevInfoFeatID.entries.firstOrNull {
                        it.payloadClz == V5BandBoxSupportedFeatureList::class
                    }!!
                    // syncSendCommand suspends for the reply. The parser turns the raw response
                    // into payloads, and only the first one is looked at.
                    val result = v5BaseBrEdrSession.syncSendCommand(
                        FeatureQueryCommand(listOf(featId)),
                        v5DevInfoFeatParser()
                    )
                    list = result.resp?.firstOrNull() as? V5BandBoxSupportedFeatureList
                } catch (e: Exception) {
                    DebugLog.error(
                        "V5BaseBrEdrSession",
                        "parse device info feature data exception ${V5BandBoxSupportedFeatureList::class}," + (e.stackTraceToString())
                    )
                }
            }
        } else {
            val v5GattSession = v5device.getGattSession()
            if (v5GattSession != null) {
                try {
                    val featId = v5ClzDevInfoFeatIDMap[V5BandBoxSupportedFeatureList::class]!!
                    val result = v5GattSession.syncSendCommand(
                        FeatureQueryCommand(listOf(featId)),
                        v5DevInfoFeatParser()
                    )
                    list = result.resp?.firstOrNull() as? V5BandBoxSupportedFeatureList
                } catch (e: Exception) {
                    DebugLog2.error(tag = "V5GattSession") {
                        "parse device info feature data exception ${V5BandBoxSupportedFeatureList::class}," + (e.stackTraceToString())
                    }
                }
            }
        }
        if (list != null) {
            // Only the drum and looper flags come from the device; the first and fourth
            // constructor arguments are always false here.
            callback(
                "0",
                null,
                Tools.toJsonObject(
                    JsBandBoxFeatureList(
                        false,
                        list.isSupport(BandboxSupportFeatureEnum.Drum),
                        list.isSupport(BandboxSupportFeatureEnum.Looper),
                        false,
                    )
                )
            )
        } else {
            callback(
                "-1",
                "can not get bandbox supported feature data.",
                null
            )
        }
    }

    /** Completes [completer] with the first bass boost light payload the device reports. */
    class DevInfoNotifyListener(
        private val device: V5DeviceSession<*>,
        val completer: CompletableDeferred<V5BassBoostLight>
    ) : V5Listener {
        override fun onDevInfo(
            devInfoMap: Map<V5DevInfoFeatID, IV5Payload>,
            isNotify: Boolean
        ) {
            super.onDevInfo(devInfoMap, isNotify)
            (devInfoMap.entries.firstOrNull { it.value is V5BassBoostLight }?.value as? V5BassBoostLight)?.let {
                device.removeListener(this@DevInfoNotifyListener)
                completer.complete(it)
            }
        }
    }

    /**
     * Web bridge set through setWebBridge and returned by getWebBridge. While it is null, every
     * event pushed through getWebBridge() is silently dropped.
     */
    private var bridge: JsEventCallback? = null

    /**
     * Same text as the companion TAG; getTag and some log calls use this copy.
     */
    private val tag = "CamV5HybridViewModel"

    /**
     * Scanner observer built once when the view model is created; getDeviceScannerObserver returns
     * this same instance every time.
     */
    private val connection = createDeviceScannerObserver()

    /**
     * Device commands for collectors of getStateFlow. With replay 1, a collector that subscribes
     * late still gets the last command. The extra buffer slot lets a tryEmit from the emit*
     * handlers succeed while a collector is still busy with the previous command.
     */
    internal val stateFlow = MutableSharedFlow<DeviceCommand>(1, 1)

    /**
     * HOME/CAM state holder
     */
    internal val stateHolder = CamDeviceInfoMapper()
    /**
     * Firmware reports from the device, fed by onFirmwareVersion. The flow has no replay and one
     * DROP_OLDEST buffer slot, so tryEmit never fails and only the newest unprocessed version is
     * kept. Anything emitted while no collector is subscribed is lost.
     */
    private val firmwareVersionFlow =
        MutableSharedFlow<V5FirmwareVersion>(0, 1, BufferOverflow.DROP_OLDEST)

    /**
     * Created on first use. A null uuid is passed as an empty string. The lambda reads the bridge
     * each time it is called, so a bridge set later is still used.
     */
    private val hybridHelper by lazy {
        HybridV5Helper(device.uuid ?: "", viewModelScope) { webBridge }
    }


    /**
     * Watchdog started by notifySyncing(true). notifySyncing(false) cancels and clears it, or it
     * clears itself after firing.
     */
    private var refreshJob: Job? = null
    /**
     * Holds the last value passed to notifySyncing.
     */
    private val isRefreshing = MutableStateFlow(false)

    /**
     * Single slots for outside connection callbacks. addGattConnectionListener and
     * addBrEdrConnectionListener each replace the previous value, and passing null clears it.
     * MajorDeviceListener invokes them after its own handling.
     */
    private var gattStatusListener: ((EnumConnectionStatus, BaseGattSession<*, *, *>) -> Unit)? = null
    private var brEdrStatusListener: ((EnumConnectionStatus, BaseBrEdrSession<*, *, *>) -> Unit)? = null

    /**
     * The JvmName keeps this property's generated getter from clashing with the getEqInfoList()
     * method, which would otherwise have the same JVM signature. The preset list is loaded on
     * first access and then kept. A failed load becomes an empty list for the life of the view
     * model.
     */
    @get:JvmName("eqInfoListByLazy")
    private val eqInfoList: List<V5EqInfo> by lazy {
        loadEqPresets().orEmpty()
    }
    /**
     * Whether the device's EQ was a preset on the last query. getEQFromDevice writes it, and
     * setPortableEQ reads it through isPresetEQ to decide whether a CUSTOM request first re-reads
     * the device.
     */
    private var isPresetEq = false
    // last eq info
    private var eqInfo: V5EqInfo? = null

    /**
     * Pushes the role flag first, then a full device info snapshot rebuilt by stateHolder, both on
     * the main dispatcher.
     */
    private fun onPartyGroupType(type : V5PartyGroupType) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            // The flag is true for every party group type except BravonixParty.
            notifyDeviceRole2(DeviceRoleInfo(type.type != V5PartyGroupTypeEnum.BravonixParty))
            notifyDeviceInfo2(stateHolder.toDeviceInfo(device))
        }
    }

    /**
     * Portable EQ presets, loaded on the first call to getPortableEqInfoList or getEQFromDevice
     * and then kept. A failed load leaves an empty list.
     */
    private val eqInfoListPortable: List<V5PortableEqInfo> by lazy {
        loadPortableEqPresets().orEmpty()
    }

    /**
     * Holds the DeviceListListener lazily so that getDeviceListListener always hands out one
     * instance. init adds it to DeviceScanManager and onCleared removes it, and removal needs the
     * same instance that was added.
     */
    private val playTimeBoostState = lazy {
        DeviceListListener(this)
    }

    /**
     * Page-facing state shared by the setters, the device report handlers and the notify*FromState
     * pushes. Its initial device info is built while the object is constructed. That works only
     * because stateHolder is declared above it and is already initialised.
     */
    internal val bassBoostState = HOMEBTV5JsState(
        SwitchPlayTimeBoost(false),
        LightBrightness(0),
        stateHolder.toDeviceInfo(device)
    )

    /**
     * Device listeners keyed by uuid. onDeviceAttached consults it so that each uuid gets one
     * listener, onDeviceDisconnected removes one entry, and onCleared detaches and clears them
     * all.
     */
    internal val deviceBindings = mutableMapOf<String, DeviceBinding>()

    /**
     * The device listener is registered before the time sync write and the scan start, so reports
     * triggered by those calls already reach it.
     */
    init {
        val listener = MajorDeviceListener(device)
        device.uuid?.let { uuid ->
            deviceBindings[uuid] = DeviceBinding(device, listener)
        }
        device.addListener(listener)
        // Push the current time to the device
        device.asyncSetDevInfoFeat(
            arrayOf<IV5Write>(V5SyncTimeFeature.now()),
            device.isBtBusy(),
        )
        // The observer is added before the scan starts, so no scan result arrives while nobody is
        // listening.
        DeviceScanManager.addObserver(getDeviceListListener())
        DeviceScanManager.startScan(Utils.getApp(), EnumScanPerformance.HIGH)
        // Starts the collector that turns firmware reports into fetchOtaStatus calls; it runs
        // until viewModelScope is cancelled.
        observeFirmwareVersionChanged()

        // Register MoodSoundPlayer callbacks
        MoodSoundPlayer.onMoodSoundStopCallback = {
            // Unlike the pause and focus-loss callbacks below, this does not switch to the main
            // dispatcher.
            viewModelScope.launch { clearMoodSoundPlayInfo() }
        }
        // Each callback is a single property on MoodSoundPlayer, so every new view model replaces
        // the callbacks an earlier one set. The callbacks run this view model's handlers in its
        // viewModelScope.
        MoodSoundPlayer.onMoodSoundPauseCallback = {
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                handleMoodSoundPause(this@CamV5HybridViewModel)
            }
        }
        MoodSoundPlayer.onAudioFocusLostCallback = {
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                notifyAudioFocusLost(this@CamV5HybridViewModel)
            }
        }
    }

    /**
     * Checks for newer firmware; none gives "-1". When firmware is found, the page gets "0" and
     * then V5OTAActivity opens with that firmware and the launcher. The uuid check comes after the
     * "0" reply, so a null uuid ends the coroutine without opening the screen.
     */
    private fun handleEnterOta(
        currentActivity: CommonHybridActivity,
        callback: (String, String?, Any?) -> Unit
    ) {
        viewModelScope.launch {
            DebugLog2.debug(tag) {
                "handleEnterOta() >>> checking for latest firmware online: ${device.deviceAddress}"
            }

            // Fetch latest firmware
            val lastFirmware = fetchLastFirmware()

            if (lastFirmware == null) {
                callback("-1", "there is no newest ota", null)
                return@launch
            } else {
                DebugLog2.debug(tag) {
                    "handleEnterOta() >>> latest firmware found: $lastFirmware"
                }
                callback("0", null, null)

                // Launch the dedicated V5OTAActivity for OTA upgrade
                val deviceUuid = device.uuid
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

    /**
     * Like the other on* report handlers, this only hops to the main dispatcher and hands the
     * payload on. MajorDeviceListener.onDevInfo calls it on whatever thread delivers the report.
     */
    private fun onMicConnectionStatusChanged(micStatus: V5PortableMicConnectionStatus) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            handleMicConnectionStatus(micStatus)
        }
    }

    /**
     * Resolves the support URL from the product config for the page's pId and opens it in the
     * in-app web screen. A missing pId is passed on as null. When no URL is found, the callback
     * gets code "1" with the text in the data position rather than the message position.
     */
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
            loadingUrlInAppWebView(currentActivity, urlSupport, title)
            callback("0", null, null)
        } else {
            callback("1", null, "Product support URL not found for pId: $pid")
        }
    }

    private fun onMoodSoundChanged(moodSound: V5MoodSound) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            handleMoodSoundChanged(moodSound)
        }
    }

    /**
     * Updates the cached boost state, then pushes the whole cached object as the playtimeboostInfo
     * event. The log line reports device.isPlayTimeBoostOn(), not the payload.
     */
    private fun onPlayTimeBoost(playTimeBoost: V5PlaytimeBoost) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            bassBoostState.currentPlaytimeBoostInfo.isOn = playTimeBoost.isOn
            DebugLog.info("Robin", "getPlayTimeBoost() >>> passback: ${device.isPlayTimeBoostOn()}")
            webBridge?.onJsonEvent("playtimeboostInfo", Tools.toJson(bassBoostState.currentPlaytimeBoostInfo))
        }
    }

    private fun handleEnterQSG(
        currentActivity: CommonHybridActivity,
        callback: (String, String?, Any?) -> Unit,
        pid: String?
    ) {
        DebugLog.debug(tag, "handleEnterQSG()")
        // The callback reports "0" when a QSG URL is resolved, and "-1" for a null pid or a
        // missing URL.
        if (pid != null) {
            val apiModel = ProductConfigHelper.getModelConfig(pid)
            val urlQsg = apiModel?.url?.urlQsg

            if (urlQsg != null) {
                DebugLog.debug(tag, "launchQsg pid: ${pid}, \nurls: ${urlQsg}")
                val title = DrawableTextUtils.getString("jbl_Quick_Start_Guide")
                loadingUrlInAppWebView(currentActivity, urlQsg, title)
                callback("0", null, null)
                return
            }
        }
        callback("-1", "QSG URL not found for pId: $pid", null)
    }

    private fun onRGBCustomColorChanged(customColor: V5RGBColorLooping) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            handleRgbCustomColorChanged(customColor)
        }
    }

    private fun handleGetMoodSoundInfo(callback: (String, String?, Any?) -> Unit) {
        viewModelScope.launch {
            handleGetMoodSoundInfoTask(callback)
        }
    }

    private fun onSongNameChanged(songName: V5SongName) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            handleSongNameChanged(songName)
        }
    }

    private lateinit var currentDevice: CamV5DeviceInfo



    /**
     * Refreshes what the page shows as now playing and replies "0" as soon as the refresh starts,
     * not when data arrives. While mood sound is active, the player's current sound rebuilds the
     * play info, or the cached info is pushed if the player has no current sound. Otherwise the
     * device is asked for its track fields, and their replies come back through onDevInfo.
     */
    private fun handleGetPlayInfo(callback: (status: String, message: String?, data: Any?) -> Unit) {
        viewModelScope.launch {
            try {
                DebugLog.d(TAG, "handleGetPlayInfo() >>> fetching play info")

                if (isMoodSoundActive()) {
                    DebugLog.d(TAG, "handleGetPlayInfo() >>> mood sound session is active, updating player info")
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
                DebugLog.e(TAG, "handleGetPlayInfo() >>> error: ${e.message}", e)
                callback("-1", "Error getting play info: ${e.message}", null)
            }
        }
    }

    private fun onSunsetModeChanged(status: V5LightingSunsetMode) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            onSunsetModeChangedTask(status)
        }
    }

    /**
     * Asks the device for its sunset mode and waits up to SUNSET_MODE_INFO_TIMEOUT_MS. A timeout
     * or a NeedNotImplemented status both lead to the off answer below, still with "0". Only an
     * exception outside the wait gives "-1".
     */
    private fun handleGetSunsetModeInfo(callback: (status: String, message: String?, data: Any?) -> Unit) {
        viewModelScope.launch {
            try {
                DebugLog.d(TAG, "handleGetSunsetModeInfo() >>> fetching sunset mode info")
                getSelectedDevice().asyncGetDevInfoFeat(arrayOf(V5DevInfoFeatID.LightingSunsetMode), getSelectedDevice().isBtBusy())
                // This local shadows the device property; both hold the selected device.
                val device = getSelectedDevice()
                val deviceInfoDeferred = CompletableDeferred<IV5Payload?>()
                val inlineListener = object : SelectedDeviceListener {
                    override fun onData(payload: IV5Payload) {
                        if (payload is V5LightingSunsetMode) {
                            deviceInfoDeferred.complete(payload)
                        }
                    }

                    // A notification without data triggers a fresh request and keeps waiting under
                    // the same timeout. An unsupported feature ends the wait with null.
                    override fun onInfo(info: EnumV5DeviceInfoStatus) {
                        if (info == EnumV5DeviceInfoStatus.NotifiedWithoutData) {
                            device.asyncGetDevInfoFeat(
                                arrayOf(V5DevInfoFeatID.LightingSunsetMode),
                                device.isBtBusy()
                            )
                            return
                        }
                        if (info == EnumV5DeviceInfoStatus.NeedNotImplemented) {
                            deviceInfoDeferred.complete(null)
                        }
                    }
                }

                // The listener is added inside runCatching and removed in also, so it is detached
                // whether the wait succeeds, times out or throws.
                val deviceInfoResult = runCatching {
                    device.addListener(inlineListener)
                    withTimeout(SUNSET_MODE_INFO_TIMEOUT_MS) {
                        deviceInfoDeferred.await()
                    }
                }.also {
                    device.removeListener(inlineListener)
                }
                // A timeout makes getOrNull return null, and the nullable cast keeps it null.
                val v5LightingSunsetMode = deviceInfoResult.getOrNull() as V5LightingSunsetMode?
                if (v5LightingSunsetMode != null) {
                    // Remaining time is rounded up to whole minutes and shown only while the mode
                    // is on. 125 seconds gives ceil(2.08) = 3 and "3m", while 120 gives exactly
                    // "2m". When off, minutes is null and the text empty. A null countdown counts
                    // as 0, so it gives "0m" while on.
                    val active = v5LightingSunsetMode.status == V5LightingSunsetMode.Status.ON
                    val totalSeconds = v5LightingSunsetMode.countdownSeconds ?: 0
                    val totalMinutes = if (active) {
                        ceil(totalSeconds / 60.0).toInt()
                    } else {
                        null
                    }
                    val formattedTime = if (active && totalMinutes != null) {
                        "${totalMinutes}m"
                    } else {
                        ""
                    }
                    val sunsetModeInfo = SunsetModeInfo(
                        isOn = active,
                        remainingTime = formattedTime,
                        minutes = totalMinutes
                    )
                    DebugLog.d(TAG, "handleGetSunsetModeInfo() >>> sunsetModeInfo: $sunsetModeInfo")
                    callback("0", null, Tools.toJsonObject(sunsetModeInfo))
                } else {
                    DebugLog.w(TAG, "handleGetSunsetModeInfo() >>> sunset mode not supported")
                    callback(
                        "0", null, Tools.toJsonObject(
                            SunsetModeInfo(
                                isOn = false,
                                remainingTime = "",
                                minutes = null
                            )
                        )
                    )
                }
            } catch (e: Exception) {
                DebugLog.e(TAG, "handleGetSunsetModeInfo() >>> error: ${e.message}", e)
                callback("-1", "Error getting sunset mode info: ${e.message}", null)
            }
        }
    }

    /**
     * Parses a six-digit hex colour with or without a leading #: "#FF8000" gives (255, 128, 0).
     * Any other length gives null. Non-hex digits throw inside toInt(16), which is caught and also
     * gives null.
     */
    internal fun parseHexColor(hexColor: String): Triple<Int, Int, Int>? {
        return try {
            val hex = hexColor.removePrefix("#")
            if (hex.length == 6) {
                val red = hex.substring(0, 2).toInt(16)
                val green = hex.substring(2, 4).toInt(16)
                val blue = hex.substring(4, 6).toInt(16)
                Triple(red, green, blue)
            } else {
                null
            }
        } catch (e: Exception) {
            DebugLog.e(TAG, "parseHexColor() >>> error parsing $hexColor: $e")
            null
        }
    }

    /**
     * Emits the command for getStateFlow collectors and replies "0" without checking the tryEmit
     * result. The page event enterSoundTuning also lands here.
     */
    private fun handleChannelSwitch(callback: (status: String, message: String?, data: Any?) -> Unit) {
        stateFlow.tryEmit(DeviceCommand.ChannelSwitch(getSelectedDevice()))
        callback("0", null, null)
    }

    /**
     * Pauses when playing, otherwise resumes and refreshes the shared player state. The reply is
     * success either way.
     */
    internal fun toggleMoodSoundPlayback(callback: (status: String, message: String?, data: Any?) -> Unit) {
        if (MoodSoundPlayer.isPlaying()) {
            MoodSoundPlayer.pause()
        } else {
            MoodSoundPlayer.resume()
            HomeBTV5PlayerViewModel.updateMoodSoundState()
        }
        callback.replySuccess()
    }

    private fun handleIdentifyDevice(
        targetDevice: CamV5DeviceInfo,
        isIdentify: Boolean,
        callback: (status: String, message: String?, data: Any?) -> Unit
    ) {
        viewModelScope.launch {
            handleIdentifyDeviceTask(isIdentify, targetDevice, callback)
        }
    }

    // Builds the portable EQ list from the cloud presets of the device's pid
    private fun loadPortableEqPresets(): MutableList<V5PortableEqInfo>? {
        return try {
            var list = emptyList<V5PortableEqInfo>()
            // The !! throws for a null deviceId, and the catch turns that into null, which the
            // lazy list then turns into an empty list. Presets that fromCloudPreset cannot convert
            // are skipped.
            val presets = ProductConfigHelper.getPresetEqList(getSelectedDevice().deviceId!!)
            if (presets != null) {
                DebugLog.d(TAG, "EQ device pid == ${getSelectedDevice().deviceId} == ${Gson().toJson(presets)}")
                for (preset in presets) {
                    val info = V5PortableEqInfo.fromCloudPreset(preset)
                    if (info != null) {
                        list = list + info
                    }
                }
            }
            list.toMutableList()
        } catch (e: Exception) {
            null
        }
    }

    private fun handleMoodSoundPlayer(
        playerJson: JsonObject?,
        callback: (status: String, message: String?, data: Any?) -> Unit
    ) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            handleMoodSoundPlayerTask(playerJson, callback)
        }
    }

    // Builds the EQ list from the cloud presets and remembers the custom EQ
    private fun loadEqPresets(): MutableList<V5EqInfo>? {
        return try {
            // Unlike the portable loader, a null preset list throws here through !!, and the whole
            // load yields null. Each CUSTOM_EQ preset also overwrites eqInfo, so it ends on the
            // last one.
            val presets = ProductConfigHelper.getPresetEqList(getSelectedDevice().deviceId!!)!!
            presets.map { preset ->
                val info = V5EqInfo.fromCloudPreset(preset, false, EQStatusEnum.Active)
                if (info.category == EQCategoryEnum.CUSTOM_EQ) {
                    eqInfo = info
                }
                info
            }.toMutableList()
        } catch (e: Exception) {
            null
        }
    }

    private fun handlePlayFunction(
        playerJson: JsonObject?,
        callback: (status: String, message: String?, data: Any?) -> Unit
    ) {
        viewModelScope.launch {
            handlePlayFunctionTask(
                playerJson,
                this@CamV5HybridViewModel,
                callback
            )
        }
    }

    /**
     * One request for the five playback features. The replies come back one by one through
     * MajorDeviceListener and its on* handlers, not through this call.
     */
    internal fun refreshPlayInfo() {
        viewModelScope.launch {
            getSelectedDevice().asyncGetDevInfoFeat(
                arrayOf(
                    V5DevInfoFeatID.SongName,
                    V5DevInfoFeatID.ArtistName,
                    V5DevInfoFeatID.AudioVolume,
                    V5DevInfoFeatID.AudioMuteStatus,
                    V5DevInfoFeatID.ActiveAudioSource
                ),
                getSelectedDevice().isBtBusy()
            )
        }
    }




    /**
     * colour temperature and hex colour of the bedside lamp
     */
    private data class SetBedsideLampTemperature(
        var temperature: Int,
        var hexColor: String?
    )

    private fun handleSetMoodSound(`object`: JsonObject, callback: (String, String?, Any?) -> Unit) {
        viewModelScope.launch {
            setMoodSound(`object`, callback)
        }
    }

    /**
     * Runs only when OneCloudReporter allows an upload for this device. Session data is gathered
     * on the computation dispatcher only while isBtBusy is true. Otherwise, or when that data is
     * not a map, nothing is sent. After a successful upload, the upload time is recorded and the
     * device is asked to clear its analytics data.
     */
    private fun reportPortableV5Analytics() {
        if (!OneCloudReporter.isUploadAvailable(getSelectedDevice(), "513")) return

        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            val data: Map<String, Any>? = if (getSelectedDevice().isBtBusy()) {
                withContext(AppDispatchers.computationDispatcher) {
                    // The as? cast gives null for anything that is not a map, which ends the
                    // report below. The cast's type arguments are unchecked.
                    fetchSessionDataForReport() as? Map<String, Any>
                }
            } else {
                DebugLog.warn(TAG, "reportV5Analytics() >>> fail to generate ble connection with [${getSelectedDevice().uuid}]")
                null
            }

            DebugLog.debug(TAG, "reportV5Analytics() >>> data:\n$data")

            if (data == null) {
                return@launch
            }

            val report: String? = AnalyticsReportFormatter.formatCamReport(getSelectedDevice(), data)

            val jsonStr: String = try {
                report.toString()
            } catch (e: Exception) {
                DebugLog.error(TAG, "reportV5Analytics() >>> exception while converting report json obj to string")
                return@launch
            }

            DebugLog.debug(TAG, "reportV5Analytics() >>> Final Analytics JSON String :\n$jsonStr")

            val result: Boolean = withContext(AppDispatchers.computationDispatcher) {
                reportToOneCloud(jsonStr)
            }

            DebugLog.debug(TAG, "reportV5Analytics() >>> report result[$result]")

            if (result) {
                OneCloudReporter.recordUploadTime(getSelectedDevice(), "513")
                getSelectedDevice().asyncCleanDeviceAnalyticsData(true)

                // This check only logs; the upload and cleanup above have already happened.
                if (activityRef.get() == null) {
                    DebugLog.error(TAG, "ANALYTICS_RELATED reportAnalyticsData() >>> uuid[${getSelectedDevice().uuid}] missing context")
                    return@launch
                }
            }
        }
    }

    private fun handleSetMoodSoundState(`object`: JsonObject, callback: (String, String?, Any?) -> Unit) {
        viewModelScope.launch {
            setMoodSoundState(`object`, callback)
        }
    }

    /**
     * reset lighting effect of the device
     * @param callback callback waiting to be invoked in reset action completed.
     */
    private fun resetLighting(callback: (String, String?, Any?) -> Unit) {
        viewModelScope.launch {
            // The reset flag in bassBoostState is set only after the write call returns. The callback
            // always reports "0", since this path has no failure code.
            getSelectedDevice().asyncSetDevInfoFeat(arrayOf<IV5Write>(V5LightingEffectReset()), getSelectedDevice().isBtBusy())
            // While this flag is set, notifyLightControlInfoFromState pushes nothing. onLightShow
            // clears it when the device reports a light show outside bedside lamp mode.
            bassBoostState.resetLighting = true
            callback("0", null, null)
        }
    }

    private fun changeCustomColor(`object`: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        viewModelScope.launch {
            applyCustomColor(`object`, this@CamV5HybridViewModel, callback)
        }
    }

    private fun handleSetSunsetMode(`object`: JsonObject, callback: (String, String?, Any?) -> Unit) {
        viewModelScope.launch {
            setSunsetMode(`object`, callback)
        }
    }

    /** Caches the chosen mood sound for this device (SetMoodSoundParams). */
    private fun setMoodSound(data: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        val params = data?.let { JsonUtils.fromJson(it.toString(), SetMoodSoundParams::class.java) }
        // The classic Bluetooth MAC is preferred, with the BLE address as fallback. A null or
        // empty result rejects the request with "-1". Nothing is written to the device; only the
        // MoodSoundStateManager cache changes.
        val address = device.getBtDevice()?.macAddress ?: device.getBleAddress()
        if (params == null || address.isNullOrEmpty()) {
            callback("-1", "setMoodSound invalid params", null)
            return
        }
        MoodSoundStateManager.updateCurrentMoodSound(address, params.soundId, params.soundName, params.currentPattern)
        callback("0", null, null)
    }

    /** Turns mood sound on or off on the device (SetMoodSoundStateParams); off clears its play info. */
    private suspend fun setMoodSoundState(data: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        val params = data?.let { JsonUtils.fromJson(it.toString(), SetMoodSoundStateParams::class.java) }
        if (params == null) {
            callback("-1", "setMoodSoundState invalid params", null)
            return
        }
        // The order is: the cached flag, then the device write, which reuses the cached mood sound
        // mode, then the per-address cache, and for off a cleared play info. The address step is
        // skipped silently when no address is known.
        bassBoostState.moodSoundState = params.isOn
        val status = if (params.isOn) V5MoodSound.Status.ON else V5MoodSound.Status.OFF
        device.asyncSetDevInfoFeat(arrayOf<IV5Write>(V5MoodSound(status, bassBoostState.moodSoundMode)), device.isBtBusy())
        val address = device.getBtDevice()?.macAddress ?: device.getBleAddress()
        if (!address.isNullOrEmpty()) MoodSoundStateManager.updateEnabledState(address, params.isOn)
        if (!params.isOn) clearMoodSoundPlayInfo()
        callback("0", null, null)
    }

    /** Starts sunset mode for the page's minutes (SetSunsetModeParams); stopSunsetMode turns it off. */
    private fun setSunsetMode(data: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        val params = data?.let { JsonUtils.fromJson(it.toString(), SetSunsetModeParams::class.java) }
        if (params == null) {
            callback("-1", "setSunsetMode invalid params", null)
            return
        }
        // The page gives minutes and the device takes seconds, used for both fields: 30 minutes
        // gives 1800 and 1800. The cached sunset state is not touched here.
        val seconds = params.minutes * 60
        device.asyncSetDevInfoFeat(
            arrayOf<IV5Write>(V5LightingSunsetMode(V5LightingSunsetMode.Status.ON, seconds, seconds)),
            device.isBtBusy()
        )
        callback("0", null, null)
    }

    /**
     * Writes the LongLastingStereo group type and reports "0" once the write call returns. Any
     * exception becomes "-1" with its message, or with its toString when the message is null.
     */
    private fun saveStereoGroup(callback: (String, String?, Any?) -> Unit) {
        viewModelScope.launch {
            kotlin.runCatching {
                getSelectedDevice().asyncSetDevInfoFeat(arrayOf<IV5Write>(V5PartyGroupType(V5PartyGroupTypeEnum.LongLastingStereo)), getSelectedDevice().isBtBusy())
                callback("0", null, null)
            }.onFailure { e ->
                callback("-1", e.message ?: e.toString(), null)
            }
        }
    }

    /**
     * A null body throws at !! and a non-numeric currentPattern throws in toInt. Both are caught
     * and reported as "-1". A null pattern writes effect 0.
     */
    private fun changeLightShow(`object`: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        kotlin.runCatching {
            val lightShowControl = `object`?.let { JsonUtils.fromJson(it.toString(), LightShowControl::class.java) }!!
            getSelectedDevice().asyncSetDevInfoFeat(arrayOf<IV5Write>(V5LightShow(lightShowControl.currentPattern?.toInt() ?: 0)), getSelectedDevice().isBtBusy())
            callback("0", null, null)
        }.onFailure { e ->
            callback("-1", "changeLightShow failed $e", null)
        }
    }

    /**
     * notify the web page that the bedside lamp card is supported
     */
    private fun refreshBedsideLampCard() {
        // Sends only the supported case. A product without the feature gets no event at all, and a
        // null deviceId counts as unsupported.
        if (getSelectedDevice().deviceId?.let(ProductConfigHelper::supportsBedsideLamp) == true) {
            val supportJsonObj = Tools.toJSONObject(BedsideLampSupport(bedsideLamp = true))
            webBridge?.onJsonEvent("BedsideLampCard", supportJsonObj)
        }
    }

    /**
     * make the device play its light for three seconds
     */
    private suspend fun identifyDevice(device: CamV5DeviceInfo) {
        // The primary device takes the command directly; any other role gets it with
        // V5Identifier.Forward.
        val writeMode = if (GeneralRole.PRIMARY == device.getGeneralRole()) V5Identifier.Direct else V5Identifier.Forward
        device.writeDevInfoFeats(arrayOf<IV5Write>(V5IdentifyDevice(V5IdentifyDevice.IdentifyType.PlayLight3Seconds)), writeMode, device.isBtBusy())
    }

    /**
     * notify the web page that the mood sound card is supported
     */
    private fun refreshMoodSoundCard() {
        if (getSelectedDevice().deviceId?.let(ProductConfigHelper::supportsMoodSoundLight) == true) {
            val supportJsonObj = Tools.toJSONObject(MoodSoundSupport(moodSound = true))
            webBridge?.onJsonEvent("MoodSoundCard", supportJsonObj)
        }
    }

    /**
     * True if any of four sources shows mood sound in use: the cached play info, the cached mood
     * sound flag, the player playing, or the player still holding a current sound while not
     * playing.
     */
    internal fun isMoodSoundActive(): Boolean {
        return bassBoostState.playInfoState.isPlaying ||
                bassBoostState.moodSoundState ||
                MoodSoundPlayer.isPlaying() ||
                MoodSoundPlayer.getCurrentMoodSound() != null
    }

    /**
     * Maps the page values onto the device enum. isOn true gives ON and anything else OFF.
     * selectedIndex 0 gives BASS_1_BOOST, and any other index, including null, gives
     * BASS_2_BOOST_PLUS. A null body therefore writes OFF with BASS_2_BOOST_PLUS and replies "0"
     * with null data.
     */
    private fun setBassBoostInfo(`object`: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        kotlin.runCatching {
            val bassBoost = `object`?.let { JsonUtils.fromJson(it.toString(), BassBoost::class.java) }
            val bassBoostStatus = if (bassBoost?.isOn == true) V5BassBoost.Status.ON else V5BassBoost.Status.OFF
            val bassBoostValue = if (bassBoost?.selectedIndex == 0) V5BassBoost.BassValue.BASS_1_BOOST else V5BassBoost.BassValue.BASS_2_BOOST_PLUS
            getSelectedDevice().asyncSetDevInfoFeat(arrayOf<IV5Write>(V5BassBoost(bassBoostStatus, bassBoostValue)), getSelectedDevice().isBtBusy())
            callback("0", null, bassBoost?.let { Tools.toJSONObject(it) })
        }.onFailure { e ->
            callback("-1", "setBassBoostInfo failed $e", null)
        }
    }

    /**
     * notify the web page that the sunset mode card is supported
     */
    private fun refreshSunsetModeCard() {
        if (getSelectedDevice().deviceId?.let(ProductConfigHelper::supportsSunsetMode) == true) {
            val supportJsonObj = Tools.toJSONObject(SunsetModeSupport(SunsetMode = true))
            webBridge?.onJsonEvent("SunsetModeCard", supportJsonObj)
        }
    }

    /**
     * Decodes the file, re-encodes it as PNG and returns single-line Base64 (NO_WRAP), all on
     * Dispatchers.IO. An undecodable or absent file returns null. PNG compression ignores the
     * quality value of 100.
     */
    private suspend fun loadMoodSoundImageAsBase64(imagePath: String): String? {
        return withContext(Dispatchers.IO) {
            try {
                val bitmap: Bitmap = BitmapFactory.decodeFile(imagePath) ?: return@withContext null
                val outputStream = ByteArrayOutputStream()
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                val byteArray: ByteArray = outputStream.toByteArray()
                val base64 = Base64.encodeToString(byteArray, Base64.NO_WRAP)
                base64
            } catch (e: Exception) {
                DebugLog.error(TAG, "load mood sound image failed: path=$imagePath, $e")
                null
            }
        }
    }

    /**
     * A null body fails at !! and is reported as "-1". An isOn of null or false writes OFF. The
     * light payload reuses V5BassBoost.Status for its on/off value.
     */
    private fun setBassBoostLightInfo(`object`: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        kotlin.runCatching {
            val bassBoostLight = `object`?.let { JsonUtils.fromJson(it.toString(), BassBoostLight::class.java) }!!
            val bassBoostLightStatus = if (bassBoostLight.isOn == true) V5BassBoost.Status.ON else V5BassBoost.Status.OFF
            DebugLog.debug(TAG, "setBassBoostLightInfo status == $bassBoostLightStatus == ${`object`.toString()}")
            getSelectedDevice().asyncSetDevInfoFeat(arrayOf<IV5Write>(V5BassBoostLight(bassBoostLightStatus)), getSelectedDevice().isBtBusy())
            callback("0", null, Tools.toJSONObject(bassBoostLight))
        }.onFailure { e ->
            callback("-1", "setBassBoostLightInfo failed $e", null)
        }
    }

    /**
     * The body is not read. Through notifyBedSideLampStatus this ends in notifyBedsideLampInfo,
     * which re-sends the cached lamp values. Each of the three steps launches its own coroutine.
     */
    private fun setBedsideLampTemperature(body: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        viewModelScope.launch {
            notifyBedSideLampStatus(true)
        }
    }

    private fun notifyBedSideLampStatus(isOn: Boolean) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            notifyBedsideLampInfo()
        }
    }

    /**
     * Builds the payload only from cached state. A key is left out when its value is null, and
     * values are clamped: brightness 150 becomes 100, a red of 300 becomes 255, a green of -5
     * becomes 0. Errors are logged, never sent to the page.
     */
    internal fun notifyBedsideLampInfo() {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            try {
                val info: MutableMap<String?, Int?> = mutableMapOf<String?, Int?>()
                bassBoostState.lightBrightness.brightness?.let { info["brightness"] = it.coerceIn(0, 100) }
                bassBoostState.lightControlInfoState.customColorRed?.let { info["r"] = it.coerceIn(0, 255) }
                bassBoostState.lightControlInfoState.customColorGreen?.let { info["g"] = it.coerceIn(0, 255) }
                bassBoostState.lightControlInfoState.customColorBlue?.let { info["b"] = it.coerceIn(0, 255) }
                DebugLog.debug(TAG, "notifyBedsideLampInfo() >>> sending notification with payload: $info")
                // If webBridge returns null, the event is dropped without logging.
                webBridge?.onJsonEvent("bedsideLampInfo", Tools.toJson(info))
            } catch (e: Throwable) {
                DebugLog.error(TAG, "notifyBedsideLampInfo() >>> error: $e")
            }
        }
    }

    private fun loadingUrlInAppWebView(activity: CommonHybridActivity, linkUrl: String, title: String) {
        DebugLog.debug(TAG, "loadingUrlInAppWebView Url: $linkUrl")
        QuickStartGuideWebActivity.launch(activity, linkUrl, title)
    }

    /**
     * Always writes the ON status with the requested level, then caches the level. A null
     * brightness writes 0. A null body throws at !! and is reported as "-1".
     */
    private fun setLightBrightness(body: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        try {
            val params = body?.let { JsonUtils.fromJson(it.toString(), LightBrightness::class.java) }!!
            val params1 = params.brightness ?: 0
            getSelectedDevice().asyncSetDevInfoFeat(
                arrayOf<IV5Write>(
                    V5LightBrightness(
                        V5LightBrightness.Status.ON,
                        params1
                    )
                ),
                getSelectedDevice().isBtBusy()
            )
            bassBoostState.lightBrightness.brightness = params.brightness ?: 0
            callback.invoke("0", null, null)
        } catch (e: Throwable) {
            callback.invoke("-1", "setLightBrightness failed $e", null)
        }
    }

    /**
     * Returns silently while a lighting reset is pending. Errors while building or sending the
     * payload are only logged.
     */
    internal fun notifyLightControlInfoFromState(includePatterns: Boolean = true) {
        if (bassBoostState.resetLighting) return
        try {
            val effectInfo = bassBoostState.lightControlInfoState.toPayload(includePatterns)
            val info = effectInfo

            DebugLog.debug(
                TAG,
                "notifyLightControlInfoFromState() >>> notifying JS with ${info.patterns?.size ?: 0} patterns, active effect=${info.enable}"
            )

            webBridge?.onJsonEvent("lightControlInfo", Tools.toJson(info))
        } catch (e: Throwable) {
            DebugLog.error(TAG, "notifyLightControlInfoFromState() >>> error: $e")
        }
    }

    /**
     * A null selectedColorPreset writes preset 0, and a null body throws at !! and becomes "-1".
     * The cached state is not changed here.
     */
    private fun setLightColorPreset(body: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        try {
            val params = body?.let { JsonUtils.fromJson(it.toString(), LightColorPresets::class.java) }!!
            getSelectedDevice().asyncSetDevInfoFeat(
                arrayOf<IV5Write>(V5LightColorPresets(params.selectedColorPreset ?: 0)),
                getSelectedDevice().isBtBusy()
            )
            callback.invoke("0", null, null)
        } catch (e: Throwable) {
            callback.invoke("-1", "setLightColorPreset failed $e", null)
        }
    }

    /**
     * The body is not read; this only re-pushes the cached light state, patterns included.
     */
    private fun setLightControlInfo(body: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        viewModelScope.launch {
            notifyLightControlInfoFromState(true)
        }
    }

    /**
     * Resets the mood sound part of the cached play info, asks the device for its track fields,
     * and pushes the cached info at once without waiting for the replies. songName is not reset
     * here.
     */
    internal suspend fun clearMoodSoundPlayInfo() {
        try {
            DebugLog2.debug(TAG) { "handleSetMoodSoundState() >>> clearing mood sound info }" }
            bassBoostState.playInfoState.audioSource = null
            bassBoostState.playInfoState.imageSrc = null
            bassBoostState.playInfoState.isPlaying = false
            bassBoostState.playInfoState.artistName = null
            bassBoostState.playInfoState.isMoodSoundPlaying = false
            refreshPlayInfo()
            notifyPlayInfoFromState()
        } catch (e: Exception) {
            DebugLog2.errorWithThrowable(TAG, e) { "clearMoodSoundPlayInfo() >>> error: ${e.message}" }
        }
    }

    internal suspend fun notifyPlayInfoFromState() {
        try {
            // Builds the page payload from the cached play info. Any exception is logged and
            // nothing is sent.
            val playInfo = bassBoostState.playInfoState.toPlayRequest()
            DebugLog.debug(TAG, "notifyPlayInfoFromState() >>> notifying: $playInfo")
            webBridge?.onJsonEvent("playInfo", Tools.toJson(playInfo))
        } catch (e: Throwable) {
            DebugLog.error(TAG, "notifyPlayInfoFromState() >>> error: $e")
        }
    }

    /**
     * A null body or a null isOn turns the light off. The second V5LightingStatus argument is
     * always false here.
     */
    private fun setLightState(body: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        try {
            val params = body?.let { JsonUtils.fromJson(it.toString(), LightState::class.java) }
            val gen1Light = params?.isOn == true
            getSelectedDevice().asyncSetDevInfoFeat(
                arrayOf<IV5Write>(
                    V5LightingStatus(
                        gen1Light,
                        false
                    )
                ),
                getSelectedDevice().isBtBusy()
            )
            callback.invoke("0", null, null)
        } catch (e: Throwable) {
            callback.invoke("-1", "setLightState failed $e", null)
        }
    }

    /**
     * Builds the secondary device list from stateHolder and sends it; a null list is passed on as
     * null.
     */
    internal fun sendSecondaryDevicesInfo() {
        val list = stateHolder.toSecondaryDeviceInfoList2(getSelectedDevice(), TAG)
        DebugLog.debug(TAG, "secondary devices info == ${list?.size}")
        notifySecondaryDeviceInfos2(list)
    }

    /**
     * The page sends 0 to 100 and the player takes a fraction, so 75 becomes 0.75. A null volume
     * is reported as an error without touching the player.
     */
    internal fun setMoodSoundPlayerVolume(params: MoodSoundPlayerParams, callback: (String, String?, Any?) -> Unit) {
        val volume = params.data?.volume
        if (volume == null) {
            DebugLog2.warn(TAG) { "setMoodSoundPlayerVolume() >>> missing volume" }
            return reportError(callback)
        }
        MoodSoundPlayer.setVolume(volume / 100.0f)
        reportSuccess(callback)
    }

    internal suspend fun notifySunsetModeInfoFromState() {
        try {
            val info = bassBoostState.sunsetModeInfoState.toSunsetModeInfo()
            DebugLog.debug(TAG, "notifySunsetModeInfoFromState() >>> notifying: $info")
            webBridge?.onJsonEvent("sunsetModeInfo", Tools.toJson(info))
        } catch (e: Throwable) {
            DebugLog.error(TAG, "notifySunsetModeInfoFromState() >>> error: $e")
        }
    }


    private suspend fun getBassBoostInfo(obj: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        // Only a bonded device is asked; otherwise the reply is "-1" at once. After the request, a
        // BassBoostListener completes the deferred, and the wait is capped at 6 seconds.
        if (!getSelectedDevice().isBtBonded()) {
            callback("-1", "getBassBoostInfo failed", null)
            return
        }
        try {
            getSelectedDevice().asyncGetDevInfoFeat(arrayOf(V5DevInfoFeatID.BassBoost), getSelectedDevice().isBtBusy())
            val deferred = CompletableDeferred<V5BassBoost>()
            val observer = BassBoostListener(getSelectedDevice(), deferred)
            getSelectedDevice().addListener(observer)
            val r = runCatching {
                withTimeout(6 * 1000L) {
                    deferred.await()
                }
            }
            // no reply in time: drop the listener again
            if (r.exceptionOrNull() != null) {
                getSelectedDevice().removeListener(observer)
            }
            when (val bb = r.getOrNull() as V5BassBoost?) {
                null -> {
                    callback("-1", "getBassBoostInfo failed", null)
                }

                else -> {
                    val status: Boolean = bb.status == V5BassBoost.Status.ON
                    // The device value becomes the page's zero-based index by subtracting one: a
                    // reported 2 becomes 1, and a null value becomes 0.
                    val value = bb.value?.value?.minus(1) ?: 0
                    callback("0", null, Tools.toJsonObject(BassBoost(value, status)))
                }
            }
        } catch (e: Throwable) {
            callback("-1", "getBassBoostInfo failed $e", null)
        }
    }


    /**
     * true starts a 10-second watchdog. If not cancelled, the watchdog sets the flag back to false
     * and sends a syncTimeout event to the page. false cancels the watchdog. The flag and the
     * watchdog are both handled on the main dispatcher.
     */
    private fun notifySyncing(isSyncing: Boolean) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            this@CamV5HybridViewModel.isRefreshing.value = isSyncing
            if (isSyncing) {
                this@CamV5HybridViewModel.refreshJob = viewModelScope.launch {
                    kotlinx.coroutines.delay(10 * 1000L)
                    DebugLog.debug("CamV5HybridViewModel", "cancel refreshJob after 10 seconds")
                    notifySyncing(isSyncing = false)
                    notify(
                        event = "syncTimeout",
                        contents = "Sync roon time out" to null
                    )
                    this@CamV5HybridViewModel.refreshJob = null
                }
            } else {
                this@CamV5HybridViewModel.refreshJob?.cancel()
                this@CamV5HybridViewModel.refreshJob = null
            }
        }
    }

    // The body's keys "msg" and "data" are HybridTools.buildResponse's.
    private fun notify(event: String, contents: Pair<String?, Any?>) {
        // A null message becomes an empty string. org.json's put with a null value removes the
        // key, so a null data leaves no data key in the body.
        getWebBridge()?.onJsonEvent(event, JSONObject().put("msg", contents.first ?: "").put("data", contents.second))
    }

    /**
     * A null body throws at !! and becomes "-1". A null isOn writes false to the device but is
     * cached as null, and the reply carries the cached object.
     */
    private fun setPlaytimeBoost(obj: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        try {
            val value = obj?.let { JsonUtils.fromJson(it.toString(), SwitchPlayTimeBoost::class.java) }!!
            getSelectedDevice().asyncSetDevInfoFeat(
                arrayOf(V5PlaytimeBoost(isOn = value.isOn ?: false)),
                getSelectedDevice().isBtBusy()
            )
            bassBoostState.currentPlaytimeBoostInfo.isOn = value.isOn
            callback("0", null, Tools.toJsonObject(bassBoostState.currentPlaytimeBoostInfo))
        } catch (e: Throwable) {
            callback("-1", "setBandBoxMicInfo failed $e", null)
        }
    }

    /**
     * Same flow as getBassBoostInfo, for the light. On success DevInfoNotifyListener has already
     * removed itself, and the failure path below removes it, so no listener stays attached either
     * way.
     */
    private suspend fun getBassBoostLightInfo( obj: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        if (!getSelectedDevice().isBtBonded()) {
            callback("-1", "getBassBoostLightInfo failed ", null)
            return
        }
        try {
            getSelectedDevice().asyncGetDevInfoFeat(arrayOf(V5DevInfoFeatID.BassBoostLight), getSelectedDevice().isBtBusy())
            val deferred = CompletableDeferred<V5BassBoostLight>()
            val observer = DevInfoNotifyListener(getSelectedDevice(), deferred)
            getSelectedDevice().addListener(observer)
            val r = runCatching {
                withTimeout(6 * 1000L) {
                    deferred.await()
                }
            }
            // no reply in time: drop the listener again
            if (r.exceptionOrNull() != null) {
                getSelectedDevice().removeListener(observer)
            }
            when (val bb = r.getOrNull() as V5BassBoostLight?) {
                null -> {
                    callback("-1", "getBassBoostLightInfo failed", null)
                }

                else -> {
                    val status: Boolean = bb.status == V5BassBoost.Status.ON
                    DebugLog.debug("CamV5HybridViewModel", "getBassBoostLightInfo status == $status , state == ${bb.status}")
                    callback("0", null, Tools.toJsonObject(BassBoostLight(status)))
                }
            }
        } catch (e: Throwable) {
            callback("-1", "getBassBoostLightInfo failed $e", null)
        }
    }

    /**
     * Each report waits for 300 ms without a newer one, so three versions inside 300 ms trigger
     * one check, for the last. distinctUntilChanged then skips a version equal to the one checked
     * before, so repeated reports do not fetch again.
     */
    private fun observeFirmwareVersionChanged(): Job {
        return viewModelScope.launch {
            firmwareVersionFlow
                .debounce(300L.milliseconds)
                .distinctUntilChanged()
                .collect {
                    fetchOtaStatus()
                }
        }
    }

    /**
     * Pass-through to isPresetEq; both names read and write the same flag.
     */
    private var isPresetEQ: Boolean // if user selects V5 pre-set EQ
        get() = isPresetEq
        set(value) { isPresetEq = value }
    //endregion



    private suspend fun setPortableEQ(
        args: JsonObject?,
        callback: (String, String?, Any?) -> Unit
    ) {
        // Applies a page EQ choice, and ProductConfigHelper.needsEqAlgorithm for the device id
        // picks the branch. Both branches handle "CUSTOM" apart from named presets, which are
        // found by matching the preset category name to eqId. Every exception, including a null
        // gains array or one shorter than the bands, is reported as "-1".
        try {
            val gson = Gson()
            val json = gson.toJson(args)
            DebugLog.debug(TAG, "set eq to device == $json == ${ProductConfigHelper.needsEqAlgorithm(getSelectedDevice().deviceId)}")
            if (ProductConfigHelper.needsEqAlgorithm(getSelectedDevice().deviceId)) {
                JsonUtils.fromJson(args.toString(), SetEQ::class.java)?.let {
                    // Choosing CUSTOM right after a preset does not apply the page's gains.
                    // Instead the device is asked for its custom EQ, the result is pushed to the
                    // page, and the handler ends with "0".
                    val selectedEQ = if (it.eqId == "CUSTOM") {
                        if (isPresetEQ) {
                            // User previously selected V5 pre-set EQ, need to query device for current state
                            DebugLog.debug(TAG, "Switching from preset to custom EQ, querying device...")
                            val deviceEQ = getEQFromDevice(EQCategoryEnum.CUSTOM_EQ)
                            notifyEqInfo2(deviceEQ)
                            callback("0", null, null)
                            return
                        }

                        // The Gson round trip makes a copy, so setting gains leaves the cached
                        // preset list unchanged. Inside apply, it still refers to the SetEQ, so
                        // gains[index] feeds band index. Without a CUSTOM preset, selectedEQ stays
                        // null and nothing is written, but the reply is still "0".
                        getPortableEqInfoList()?.find { it.category == PortableEQCategoryEnum.CUSTOM }?.let { customEQ ->
                            GsonUtils.fromJson(
                                GsonUtils.toJson(customEQ),
                                V5PortableEqInfo::class.java
                            ).apply {
                                bandInfos.forEachIndexed { index, element ->
                                    element.gain = it.gains!![index].toFloat()
                                }
                            }
                        }
                    } else {
                        // With no preset of that category name, selectedEQ is null, nothing is
                        // written, and the handler still replies "0".
                        getPortableEqInfoList()?.find { eqInfo -> eqInfo.category.name == it.eqId }
                    }

                    selectedEQ?.let {
                        val iV5Write = V5SetEqPortableWrap(it)
                        getSelectedDevice().asyncSetDevInfoFeat(
                            arrayOf(iV5Write),
                            getSelectedDevice().isBtBusy()
                        )
                    }
                }
            } else {
                JsonUtils.fromJson(args.toString(), SetEQ::class.java)?.let {
                    DebugLog.debug(TAG, "selected eq ${it.eqId} == $isPresetEQ")
                    val selectedEQ = if (it.eqId == "CUSTOM") {
                        DebugLog.debug(TAG, "custom EQ selected == ${gson.toJson(it.gains)} == ${gson.toJson(getEqInfoList())}")

                        if (isPresetEQ) {
                            // User previously selected V5 pre-set EQ, need to query device for current state
                            DebugLog.debug(TAG, "Switching from preset to custom EQ, querying device...")
                            // This branch queries CUSTOM, where the portable branch queries
                            // CUSTOM_EQ.
                            val deviceEQ = getEQFromDevice(EQCategoryEnum.CUSTOM)
                            notifyEqInfo2(deviceEQ)
                            callback("0", null, null)
                            return
                        }

                        DebugLog.debug(TAG, "custom EQ selected with no previous preset EQ")
                        // Gains above 6.0 are cut to 6.0 and lower values pass unchanged: 7.5
                        // becomes 6.0, and -8.0 stays -8.0. The !! on the CUSTOM preset throws
                        // when the list has none, which ends in "-1".
                        GsonUtils.fromJson(
                            GsonUtils.toJson(
                                getEqInfoList()?.find {
                                    it.category == EQCategoryEnum.CUSTOM
                                }!!
                            ),
                            V5EqInfo::class.java
                        ).apply {
                            bandInfos.forEachIndexed { index, element ->
                                val gain = if (it.gains!![index].toFloat() > 6.0f) {
                                    6.0f
                                } else {
                                    it.gains!![index].toFloat()
                                }
                                element.gain = gain
                            }
                        }
                    } else {
                        // Unlike the portable branch, an unknown eqId throws here through !! and
                        // is reported as "-1".
                        getEqInfoList()?.find { eqInfo -> eqInfo.category.name == it.eqId }!!
                    }

                    selectedEQ?.let {
                        DebugLog.debug(TAG, "final EQ == ${Gson().toJson(it)}")
                        val iV5Write = V5EqInfoWrap(it)
                        getSelectedDevice().asyncSetDevInfoFeat(
                            arrayOf(iV5Write),
                            getSelectedDevice().isBtBusy()
                        )
                    }
                }
            }
            // Reached after either branch, including when no EQ was written.
            callback("0", null, null)
        } catch (e: Throwable) {
            callback("-1", "setPortableEQ failed $e", null)
        }
    }


    /** Fetches the bedside lamp info, pushes it to the web bridge and reports the result to [callback]. */
    private fun getBedsideLampInfo(callback: (status: String, error: String?, data: Any?) -> Unit) {
        viewModelScope.launch {
            try {
                DebugLog.debug("CamV5HybridViewModel", "getBedsideLampInfo() >>> fetching bedside lamp info")

                // Both lighting features are requested, but only the temperature reply is awaited
                // below.
                getSelectedDevice().asyncGetDevInfoFeat(
                    arrayOf(V5DevInfoFeatID.LightingCustomColor, V5DevInfoFeatID.LightingTemperature),
                    getSelectedDevice().isBtBusy()
                )

                // Waits up to 6 s for the device to report its payload; the listener is dropped on failure.
                val temperatureResult = getSelectedDevice().run {
                    val deferred = CompletableDeferred<V5LightingTemperature>()
                    val listener = BedsideLampTemperatureListener(this, deferred)

                    runCatching {
                        addListener(listener)
                        withTimeout(6000L) {
                            deferred.await()
                        }
                    }.onFailure {
                        removeListener(listener)
                    }
                }

                val lightTemperatureInfo = temperatureResult.getOrNull() as V5LightingTemperature?
                if (lightTemperatureInfo != null) {
                    // The temperature payload is only a presence check. Every field sent comes
                    // from bassBoostState.
                    val lightBrightnessValue = bassBoostState.lightBrightness.brightness
                    val bedsideLampInfo = BedsideLampInfo(
                        brightnessValue = lightBrightnessValue,
                        r = bassBoostState.lightControlInfoState.customColorRed,
                        g = bassBoostState.lightControlInfoState.customColorGreen,
                        b = bassBoostState.lightControlInfoState.customColorBlue
                    )
                    // The same info goes out twice: as a bedsideLampInfo event and as the callback
                    // data.
                    getWebBridge()?.onJsonEvent("bedsideLampInfo", Tools.toJsonObject(bedsideLampInfo))
                    DebugLog.debug("CamV5HybridViewModel", "getBedsideLampInfo() >>> success: brightness=${bedsideLampInfo.brightnessValue}")
                    callback("0", null, Tools.toJsonObject(bedsideLampInfo))
                } else {
                    DebugLog.warn("CamV5HybridViewModel", "getBedsideLampInfo() >>> failed to get temperature info")
                    callback("-1", "Failed to get bedside lamp info", null)
                }
            } catch (e: Exception) {
                DebugLog.errorWithThrowable("CamV5HybridViewModel", "getBedsideLampInfo() >>> error: ${e.message}", e)
                callback("-1", "Error getting bedside lamp info: ${e.message}", null)
            }
        }
    }

    private fun onActiveAudioSourceChanged(activeSource: V5ActiveAudioSource) {
        viewModelScope.launch(AppDispatchers.getMainDispatcher()) {
            handleActiveAudioSourceChanged(activeSource)
        }
    }

    /**
     * Bass boost and bass boost light are added only where the product config supports them; the
     * other features are always requested. All of them go out in a single request.
     */
    private fun getDeviceInfo() {
        viewModelScope.launch {
            val deviceInfoFeaturesList = mutableListOf(
                V5DevInfoFeatID.LeftDeviceBatteryStatus,
                V5DevInfoFeatID.FirmwareVersion,
                V5DevInfoFeatID.LeftSerialNumber,
                V5DevInfoFeatID.LLSConnectionStatus,
                V5DevInfoFeatID.PartyGroupType,
                V5DevInfoFeatID.TotalPlaybackTime
            )
            if (getSelectedDevice().deviceId?.let(ProductConfigHelper::supportsBassBoost) == true) {
                deviceInfoFeaturesList.add(V5DevInfoFeatID.BassBoost)
            }
            if (getSelectedDevice().deviceId?.let(ProductConfigHelper::supportsBassBoostLight) == true) {
                deviceInfoFeaturesList.add(V5DevInfoFeatID.BassBoostLight)
            }
            deviceInfoFeaturesList.add(V5DevInfoFeatID.LightingStatus)
            deviceInfoFeaturesList.add(V5DevInfoFeatID.LightingSunsetMode)

            getSelectedDevice().asyncGetDevInfoFeat(
                deviceInfoFeaturesList.toTypedArray(),
                getSelectedDevice().isBtBusy()
            )
            // Sends the bassBoostState snapshot right after the request call. Values arriving later are
            // not awaited here.
            notifyDeviceInfo2(bassBoostState.devInfo)
        }
    }

    /**
     * Like the other emit handlers, this replies "0" right after tryEmit, whether or not a
     * collector takes the command.
     */
    private fun emitEqDisable(callback: (String, String?, Any?) -> Unit) {
        stateFlow.tryEmit(DeviceCommand.EqDisable)
        callback.invoke("0", null, null)
    }

    private fun onArtistNameChanged(artistName: V5ArtistName) {
        viewModelScope.launch(AppDispatchers.getMainDispatcher()) {
            handleArtistNameChanged(artistName)
        }
    }

    private fun emitPbDisable(callback: (String, String?, Any?) -> Unit) {
        stateFlow.tryEmit(DeviceCommand.PbDisable)
        callback("0", null, null)
    }

    private fun onAudioMuteStatusChanged(muteStatus: V5AudioMuteStatus) {
        viewModelScope.launch(AppDispatchers.getMainDispatcher()) {
            handleAudioMuteStatusChanged(muteStatus)
        }
    }

    private fun emitPlaytimeBoostInfo(callback: (String, String?, Any?) -> Unit) {
        stateFlow.tryEmit(DeviceCommand.PlaytimeBoostInfo)
        callback("0", null, null)
    }

    private fun onAudioOperationChanged(audioOperation: V5AudioOperation) {
        viewModelScope.launch(AppDispatchers.getMainDispatcher()) {
            handleAudioOperationChanged(audioOperation)
        }
    }

    private fun emitStandaloneDevice(callback: (String, String?, Any?) -> Unit) {
        stateFlow.tryEmit(DeviceCommand.StandaloneDevice(getSelectedDevice()))
        callback("0", null, null)
    }

    private var onConnectionStatusChanged: ((EnumConnectionStatus, BaseGattSession<*, *, *>) -> Unit)? = null
    /**
     * Loop started by startIdentifyDeviceTask; its isActive state guards against a second loop.
     */
    internal var identifyDeviceJob: Job? = null
    private val uiStateFlow = MutableSharedFlow<DeviceCommand>()


    /**
     * Queries the current EQ from the device and waits up to 6 seconds for the
     * reply, then merges it into the preset EQ list.
     */
    private suspend fun getEQFromDevice(eqCategoryEnum: EQCategoryEnum): GetEQ {
        // Portable and other devices answer with different wrapper types, so the two halves run
        // the same query and differ in the reply type and the category rules.
        if (Tools.isPortablePid(device.deviceId)) {
            // The query is sent as a write. The answer arrives as a pushed feature and is caught
            // by the listener below, which removes itself when it matches.
            device.asyncSetDevInfoFeat(arrayOf<IV5Write>(V5EqInfoQuery(eqCategoryEnum)), device.isBtBusy())
            val session: V5DeviceSession<*> = device
            val deferred = CompletableDeferred<IV5Payload>()
            val listener = object : IV5Listener {
                override fun onFeaturePush(feature: V5DevInfoFeatID?, payload: IV5Payload?) {
                    if (payload is V5EqInfoPortableWrap) {
                        session.removeListener(this)
                        deferred.complete(payload)
                    }
                }
            }
            val result = runCatching {
                session.addListener(listener)
                withTimeout(6000L) { deferred.await() }
            }
            if (result.exceptionOrNull() != null) {
                session.removeListener(listener)
            }
            // No reply within 6 seconds leaves wrap null. The throw then passes the failure to the
            // caller, whose catch turns it into "-1".
            val wrap = result.getOrNull() as V5EqInfoPortableWrap?
            val info = wrap?.info ?: throw NullPointerException("Failed to get V5EqInfoPortableWrap from device")
            DebugLog.debug(TAG, "current eq info == " + Gson().toJson(info))
            // Any category other than CUSTOM counts as a preset.
            isPresetEq = info.category != PortableEQCategoryEnum.CUSTOM
            val presetList = eqInfoListPortable
            val eqList = if (presetList != null) {
                // Only the preset whose category matches the reply shows the device's bands; the
                // others keep the cloud values. With a CUSTOM reply, the CUSTOM entry carries the
                // device gains.
                presetList.map { preset ->
                    val bandInfos = if (preset.category == info.category) info.bandInfos else preset.bandInfos
                    EQItem(
                        preset.name,
                        preset.category.name,
                        bandInfos.map { it.frequency.toInt() },
                        bandInfos.map { it.gain.toDouble() },
                    )
                }
            } else {
                DebugLog.warn(TAG, "presetEqListPortable is null, returning empty EQ list")
                emptyList()
            }
            // The current id is the reply's category name even for custom, where the other path
            // reports "CUSTOM".
            return GetEQ(true, info.category.name, "CUSTOM", eqList)
        }

        device.asyncSetDevInfoFeat(arrayOf<IV5Write>(V5EqInfoQuery(eqCategoryEnum)), device.isBtBusy())
        val session: V5DeviceSession<*> = device
        val deferred = CompletableDeferred<IV5Payload>()
        val listener = object : IV5Listener {
            override fun onFeaturePush(feature: V5DevInfoFeatID?, payload: IV5Payload?) {
                if (payload is V5EqInfoWrap) {
                    session.removeListener(this)
                    deferred.complete(payload)
                }
            }
        }
        val result = runCatching {
            session.addListener(listener)
            withTimeout(6000L) { deferred.await() }
        }
        if (result.exceptionOrNull() != null) {
            session.removeListener(listener)
        }
        val wrap = result.getOrNull() as V5EqInfoWrap?
        val info = wrap?.info ?: throw NullPointerException("Failed to get V5EqInfoWrap from device")
        DebugLog.debug(TAG, "current eq info == " + Gson().toJson(info))
        // Here both CUSTOM_EQ and CUSTOM count as custom, and custom replies are merged into the
        // CUSTOM preset entry. A CUSTOM_EQ reply with five bands therefore replaces the bands of
        // the CUSTOM entry.
        val isPreset = info.category != EQCategoryEnum.CUSTOM_EQ && info.category != EQCategoryEnum.CUSTOM
        isPresetEq = isPreset
        val currentCategory = if (isPreset) info.category else EQCategoryEnum.CUSTOM
        val presetList = eqInfoList
        val eqList = if (presetList != null) {
            presetList.map { preset ->
                val bandInfos = if (preset.category == currentCategory) info.bandInfos else preset.bandInfos
                DebugLog.debug(TAG, "band info == " + Gson().toJson(info) + " == " + Gson().toJson(bandInfos))
                EQItem(
                    preset.name,
                    preset.category.name,
                    bandInfos.map { it.frequency.toInt() },
                    bandInfos.map { it.gain.toDouble() },
                )
            }
        } else {
            DebugLog.warn(TAG, "presetMusicEqList is null, returning empty EQ list")
            emptyList()
        }
        // The current id is the preset's category name, or "CUSTOM" for both custom categories.
        return GetEQ(true, if (isPresetEq) info.category.name else "CUSTOM", "CUSTOM", eqList)
    }

    private fun onAudioVolumeChanged(audioVolume: V5AudioVolume) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            DebugLog2.debug(tag) {
                "audioVolumeChanged(d=${device.deviceId}) -> audioVolume(value=${audioVolume.value})"
            }
            applyAudioVolume(audioVolume)
        }
    }

    /** Sends the identify command to [device] every 3 seconds until the task is cancelled. */
    internal fun startIdentifyDeviceTask(device: CamV5DeviceInfo) {
        // A running loop makes a second start a no-op. A failed send is logged and the loop keeps
        // going; only cancelling identifyDeviceJob or viewModelScope stops it. The 3000 ms pause
        // matches the PlayLight3Seconds identify type.
        if (identifyDeviceJob?.isActive == true) {
            DebugLog2.debug(TAG) { "startIdentifyDeviceTask() >>> identify device task already running" }
            return
        }
        identifyDeviceJob = viewModelScope.launch {
            while (isActive) {
                runCatching {
                    identifyDevice(device)
                }.onFailure { error ->
                    DebugLog2.warn(TAG) { "startIdentifyDeviceTask() >>> send identify command failed: $error" }
                }
                delay(3000L)
            }
        }
    }

    private fun onBassBoostChanged(bassBoost: V5BassBoost) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            DebugLog2.debug(tag) {
                "bassBoostChanged(d=${device.deviceId}) -> " +
                    "status=${bassBoost.status} value=${bassBoost.value}"
            }
            applyBassBoost(bassBoost)
        }
    }

    private fun onBassBoostLightChanged(bassBoostLight: V5BassBoostLight) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            DebugLog2.debug(tag) {
                "bassBoostLightChanged(d=${device.deviceId}) -> status=${bassBoostLight.status}"
            }
            applyBassBoostLight(bassBoostLight)
        }
    }

    /**
     * Rejects a null or empty name. The address prefers the classic Bluetooth MAC, falls back to
     * the BLE address, and may be null when neither exists. Only when MoodSoundPlayer.play returns
     * true are the cached flag, the shared player state and the per-device cache updated.
     */
    internal fun playMoodSound(params: MoodSoundPlayerParams, callback: (String, String?, Any?) -> Unit) {
        val moodSound = params.data?.moodSound
        if (moodSound.isNullOrEmpty()) {
            DebugLog2.warn(TAG) { "playMoodSound() >>> moodSound is null or empty" }
            callback.callbackError()
            return
        }
        val deviceAddress = device.getBtDevice()?.macAddress ?: device.getBleAddress()
        if (MoodSoundPlayer.play(moodSound, deviceAddress)) {
            bassBoostState.moodSoundState = true
            HomeBTV5PlayerViewModel.updateMoodSoundState()
            updateMoodSoundState(moodSound, deviceAddress)
            callback.callbackSuccess()
            return
        }
        DebugLog2.warn(TAG) { "playMoodSound() >>> play $moodSound failed" }
        callback.callbackError()
    }

    private var pendingJob: Job? = null

    // The three resets put their part of the light state back to LightControlInfoState's own defaults.
    private fun resetLightControlState() = with(bassBoostState.lightControlInfoState) {
        // A fresh LightControlInfoState is built only to read its default values.
        val defaults = LightControlInfoState()
        isEnabled = defaults.isEnabled
        brightnessLevel = defaults.brightnessLevel
        speedLevel = defaults.speedLevel
    }

    private fun resetLightPatternState() = with(bassBoostState.lightControlInfoState) {
        val defaults = LightControlInfoState()
        effectId = defaults.effectId
        presetId = defaults.presetId
        customColorRed = defaults.customColorRed
        customColorGreen = defaults.customColorGreen
        customColorBlue = defaults.customColorBlue
        loop = defaults.loop
        effectInfoList = defaults.effectInfoList
    }

    private fun resetLightElementState() = with(bassBoostState.lightControlInfoState) {
        val defaults = LightControlInfoState()
        element1Active = defaults.element1Active
        element2Active = defaults.element2Active
    }


    /**
     * Clears the cached light state, then asks for five lighting features. The reply needs both
     * the effect list and a cached brightness, or it is "-1". On success, the active effect is
     * written back into the cached state and the page gets the full pattern list. When no effect
     * is active, the light show feature is requested after the reply.
     */
    private fun getLightControlInfo(callback: (String, String?, Any?) -> Unit) {
        viewModelScope.launch {
            resetLightControlState()
            resetLightPatternState()
            resetLightElementState()
            runCatching {
                getSelectedDevice().asyncGetDevInfoFeat(
                    arrayOf(
                        V5DevInfoFeatID.LightingEffectInfoList,
                        V5DevInfoFeatID.LightBrightness,
                        V5DevInfoFeatID.LightingSpeed,
                        V5DevInfoFeatID.LightingGroupID,
                        V5DevInfoFeatID.LightingLoopInfo
                    ),
                    getSelectedDevice().isBtBusy()
                )
                // Only the effect list is awaited; brightness, speed and enabled state are read
                // from bassBoostState right after, as they stand at that moment.
                val effectInfoList = getSelectedDevice().awaitDevInfo<V5LightingEffectInfoList>()
                val lightBrightness = bassBoostState.lightBrightness.brightness
                val isEnabled = bassBoostState.lightControlInfoState.isEnabled
                val speedLevel = bassBoostState.lightControlInfoState.speedLevel

                if (effectInfoList != null && lightBrightness != null) {
                    DebugLog.debug(
                        TAG,
                        "getLightControlInfo() >>> All effects: ${effectInfoList.effectInfoList.map { "effectId=${it.effectId}, isActive=${it.isActive}, colorId=${it.colorId}, loopInfo=${it.loopInfo}" }}",
                    )

                    // The first effect flagged active wins; if none is, every active* value below
                    // is null.
                    val activeEffect = effectInfoList.effectInfoList.find { it.isActive }

                    val activeEffectId = activeEffect?.effectId

                    val activeColorId = activeEffect?.colorId

                    val activeIsActive = activeEffect?.isActive

                    val activeLoopInfo = activeEffect?.loopInfo

                    val activeCustomColor = activeEffect?.customColor

                    DebugLog.debug(
                        TAG,

                        "getLightControlInfo() >>> Active effect: " +
                                "effectId=$activeEffectId, " +
                                "colorId=$activeColorId, " +
                                "isActive=$activeIsActive, " +
                                "loopInfo=$activeLoopInfo, " +
                                "customColor=$activeCustomColor"
                    )

                    // Convert all effects to LightPattern list; color id 193 carries no preset
                    val lightPatterns = effectInfoList.effectInfoList.map { effect ->
                        LightPattern(
                            id = effect.effectId.toString(),
                            isActive = effect.isActive,
                            presetId = if (effect.colorId != 193) effect.colorId.toString() else "",
                            customColor = effect.customColor?.let { color ->
                                "#%02X%02X%02X".format(color.red, color.green, color.blue)
                            },
                            isLoop = when (effect.loopInfo) {
                                // Loop info 1 means off and 2 means on, and any other value gives
                                // null. Colours print as two uppercase hex digits each, so (255,
                                // 128, 0) gives "#FF8000".
                                1 -> false
                                2 -> true
                                else -> null
                            }
                        )
                    }
                    DebugLog.debug(
                        TAG,
                        "getLightControlInfo() >>> Converted ${lightPatterns.size} effects to LightPattern list"
                    )

                    val lightingElements = mutableListOf(
                        LightingElement(
                            "1", bassBoostState.lightControlInfoState.element1Active
                        ), LightingElement(
                            "2", bassBoostState.lightControlInfoState.element2Active
                        )
                    )

                    val lightControlInfo = LightControlInfo(
                        enable = isEnabled,
                        patterns = lightPatterns,
                        brightnessValue = lightBrightness,
                        tempoValue = speedLevel,
                        elements = lightingElements
                    )

                    // The cached presetId keeps the raw colorId, including the value the pattern
                    // list maps to an empty string. No active effect gives an empty string.
                    bassBoostState.lightControlInfoState.apply {
                        effectId = activeEffect?.effectId
                        brightnessLevel = lightBrightness
                        this.speedLevel = speedLevel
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
                        this.effectInfoList = effectInfoList.effectInfoList.toMutableList()
                    }

                    DebugLog.debug(
                        TAG,
                        "getLightControlInfo() >>> success: active effect ID=${activeEffect?.effectId}, colorId=${activeEffect?.colorId}",
                    )
                    with(Tools) {
                        DebugLog.debug(
                            TAG,
                            "getLightControlInfo() >>> Sending to JS: ${lightControlInfo.toJsonObject()}",
                        )
                        callback("0", null, lightControlInfo.toJsonObject())
                    }

                    // If no effect is active, request light show info
                    if (activeEffect == null) {
                        getSelectedDevice().asyncGetDevInfoFeat(
                            arrayOf(V5DevInfoFeatID.LightShow), getSelectedDevice().isBtBusy()
                        )
                    }
                } else {
                    DebugLog.warn(
                        TAG,
                        "getLightControlInfo() >>> failed to get light info - " + "effectInfoList: ${effectInfoList != null}, lightBrightness: ${lightBrightness != null}"
                    )
                    callback("-1", "Failed to get light control info", null)
                }
            }.onFailure { throwable ->
                DebugLog.error(
                    TAG,
                    "getLightControlInfo() >>> error: $throwable"
                )
                callback("-1", "getLightControlInfo failed: $throwable", null)
            }
        }
    }

    /**
     * Rebuilds the whole device info from getSelectedDevice() and pushes it on the main dispatcher.
     */
    private fun onDeviceName(deviceName: V5DeviceName) {
        viewModelScope.launch(AppDispatchers.main()) {
            notifyDeviceInfo2(stateHolder.toDeviceInfo(getSelectedDevice()))
        }
    }

    /**
     * Both lazy lists initialise to emptyList.
     */
    private val eqInfoListDelegate = lazy {
        emptyList<V5EqInfo>()
    }
    private val portableEqInfoListDelegate = lazy {
        emptyList<V5PortableEqInfo>()
    }
    private var cachedDevice: CamV5DeviceInfo? = null


    /**
     * Products without mic support get "-1" at once. Otherwise an enabled status is sent as the ON
     * value and a disabled one as OFF.
     */
    private suspend fun getMicConnectionInfo(payload: JsonObject?, callback: PassCallBackFun) {
        if (!ProductConfigHelper.supportsMicSupport(getSelectedDevice().deviceId)) {
            callback.invoke(
                "-1",
                "getMicConnectionInfo failed",
                null
            )
        } else {
            try {
                getSelectedDevice().asyncGetDevInfoFeat(arrayOf(V5DevInfoFeatID.MicConnectionStatus), getSelectedDevice().isBtBusy())
                // Waits up to 6 s for the device to report; null on timeout
                val status = getSelectedDevice().awaitDevInfo<V5PortableMicConnectionStatus>(6000)?.enable
                if (status != null) {
                    callback.invoke(
                        "0",
                        null,
                        Tools.toJson(
                            JaldeTraMicStatus(
                                if (status)
                                    V5PortableMicConnectionStatus.Status.ON.value
                                else
                                    V5PortableMicConnectionStatus.Status.OFF.value
                            )
                        )
                    )
                }
            } catch (e: Throwable) {
                callback.invoke("-1", "getMicConnectionInfo failed $e", null)
            }
        }
    }

    /**
     * Replies "0" right after the launch call, without checking that the screen opened.
     */
    private fun openProductInfo(activity: CommonHybridActivity, callback: PassCallBackFun) {
        ProductInfoActivity.launch(activity, getSelectedDevice())
        callback.invoke("0", null, null)
    }

    private fun openProductSettings(activity: CommonHybridActivity, callback: PassCallBackFun) {
        BaseProductSettingsActivity.portal(activity, getSelectedDevice(), 233)
        callback.invoke("0", null, null)
    }

    private fun cancelJob() {
        pendingJob?.cancel()
        pendingJob = null
    }

    /**
     * Stops the player, clears the cached flag and the shared player data, then replies success.
     */
    internal fun stopMoodSound(callback: PassCallBackFun) {
        MoodSoundPlayer.stop()
        bassBoostState.moodSoundState = false
        HomeBTV5PlayerViewModel.clearMoodSoundData()
        callback.replySuccess()
    }

    /**
     * Only sends the request. The value reaches the page when the device reports PlaytimeBoost and
     * onPlayTimeBoost pushes the playtimeboostInfo event. The callback is used only when sending
     * the request throws.
     */
    private fun getPlayTimeBoostInfo(payload: JsonObject?, callback: PassCallBackFun) {
        try {
            getSelectedDevice().asyncGetDevInfoFeat(arrayOf(V5DevInfoFeatID.PlaytimeBoost), getSelectedDevice().isBtBusy())
        } catch (e: Throwable) {
            callback.invoke(
                "-1",
                "getPlayTimeBoostInfo failed $e",
                null
            )
        }
    }

    /**
     * DROP_OLDEST keeps tryEmit from failing even when the collector is behind.
     */
    private fun onFirmwareVersion(fwVersion: V5FirmwareVersion) {
        HarmanLog.debug(TAG) { "onFirmwareVersion firmwareVersionFlow tryEmit" }
        firmwareVersionFlow.tryEmit(fwVersion)
    }

    /**
     * Returns the firmware version to upgraded to.
     * 如果支持组OTA功能，两个版本都不为空时返回版本号较低的那个
     * @param mainFwVersion  可能是null
     * @param secondaryFwVersion   可能是null
     */
    private fun targetFw(isSupportGroupOTA: Boolean, mainFwVersion: String?, secondaryFwVersion: String?): String? {
        HarmanLog.debug(TAG) { "targetFw() >>> isSupportGroupOTA: $isSupportGroupOTA, mainFwVersion: $mainFwVersion, secondaryFwVersion: $secondaryFwVersion" }
        // With group OTA, a blank main version gives the secondary one. When compareVersions(main,
        // secondary) is above 0, the secondary version is returned: with main "2.1" and secondary
        // "2.0", that gives "2.0" if compareVersions ranks "2.1" higher. In all other cases the
        // main version is returned, possibly null.
        if (isSupportGroupOTA) {
            if (mainFwVersion.isNullOrBlank() && secondaryFwVersion.isNullOrBlank()) {
                return null
            } else if (mainFwVersion.isNullOrBlank()) {
                return secondaryFwVersion
            } else if (!secondaryFwVersion.isNullOrBlank() && VersionUtils.compareVersions(mainFwVersion, secondaryFwVersion) > 0) {
                return secondaryFwVersion
            }
        }
        return mainFwVersion
    }

    /**
     * Reads the device's current EQ (CURRENT_EQ) and sends the merged list as JSON. A timeout or
     * any other failure is reported as "-1".
     */
    private suspend fun getPortableEQ(payload: JsonObject?, callback: PassCallBackFun) {
        try {
            val eq = getEQFromDevice(EQCategoryEnum.CURRENT_EQ)
            DebugLog.d(TAG, "handleGetEQ() >>> passback: ${JsonUtils.toJson(eq)}")
            callback.invoke("0", null, Tools.toJson(eq))
        } catch (e: Throwable) {
            callback.invoke(
                "-1",
                "getPortableEQ failed $e",
                null
            )
        }
    }

    private fun onLeftDeviceBatteryStatus(battery: V5LeftDeviceBatteryStatus) {
        // Unlike the other report handlers, this runs on the background dispatcher.
        viewModelScope.launch(AppDispatchers.background()) {
            onLeftDeviceBatteryStatusLoad(battery)
        }
    }

    private fun getEqInfoList(): List<V5EqInfo> = eqInfoList

    private fun getPortableEqInfoList(): List<V5PortableEqInfo> = eqInfoListPortable

    private suspend fun getOtaStatus(callback: PassCallBackFun) {
        DebugLog.debug(TAG, "getOtaStatus() >>> fetch start")
        // Waits 1500 ms when the device is bonded, otherwise 500 ms, before checking for a
        // firmware update.
        if (getSelectedDevice().isBtBonded()) {
            delay(1500)
        } else {
            delay(500)
        }
        // The reply reports only whether an update exists and whether group OTA is supported. The
        // analytics upload starts after the page has its answer.
        val firmware = fetchLastFirmware()
        DebugLog.debug(TAG, "getOtaStatus() >>> fetch end, checkRet: $firmware")
        callback.invoke(
            "0",
            null,
            Tools.toJson(
                DeviceCapabilities(
                    available = firmware != null,
                    supportGroupOTA = ProductConfigHelper.supportsGroupOta(getSelectedDevice().deviceId)
                )
            )
        )

        reportPortableV5Analytics()
    }

    /**
     * Compared by temperature and hexColor. hashCode folds them as 31 * temperature plus the
     * colour's hash, with 0 for a null colour. toString prints the name SetBedsideLampTemperature.
     */
    internal class BedsideLampTemperature {
        var temperature: Int = 0
        var hexColor: String? = null

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is BedsideLampTemperature) return false
            if (temperature != other.temperature) return false
            if (hexColor != other.hexColor) return false

            return true
        }

        override fun hashCode(): Int {
            var result = temperature
            result = 31 * result + (hexColor?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "SetBedsideLampTemperature(temperature=$temperature, hexColor=$hexColor)"
        }
    }

    private fun onLeftSerialNumber(serialNumber: V5LeftSerialNumber) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            notifyDeviceInfo2(stateHolder.toDeviceInfo(device))
        }
    }

    /**
     * Writes OFF with no countdown values, then clears the cached sunset state and pushes it to
     * the page. The cache changes only after the write call returns.
     */
    internal fun turnOffSunSetMode() {
        viewModelScope.launch {
            val sunsetMode = V5LightingSunsetMode(
                V5LightingSunsetMode.Status.OFF,
                null,
                null
            )
            device.asyncSetDevInfoFeat(arrayOf<IV5Write>(sunsetMode), device.isBtBusy())
            bassBoostState.sunsetModeInfoState.isOn = false
            bassBoostState.sunsetModeInfoState.countdownSeconds = null
            notifySunsetModeInfoFromState()
        }
    }

    private fun getDeviceListListener(): DeviceListListener {
        return playTimeBoostState.value
    }

    private fun onLightBrightness(lightBrightness: V5LightBrightness) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            applyLightBrightness(lightBrightness)
        }
    }

    /**
     * Reports "0" as soon as the no-argument overload has launched its sunset write and state
     * reset.
     */
    private fun turnOffSunSetMode(reqJson: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        viewModelScope.launch {
            DebugLog.debug(TAG, "setLightControlInfo() >>> turning off sunset mode due to lighting control change")

            turnOffSunSetMode()

            callback("0", null, null)
        }
    }

    private fun getHybridV5Helper(): HybridV5Helper {
        return hybridHelper
    }

    private fun onLightColorPresets(lightColorPresets: V5LightColorPresets) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            applyLightColorPresets(lightColorPresets)
        }
    }

    /**
     * The body is not read. Switches lighting on with the second flag false and caches it as
     * enabled before replying "0".
     */
    private fun turnOnLightState(reqJson: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        viewModelScope.launch {
            DebugLog.debug(TAG, "turnOnLightState() >>> turning on light state due to lighting control change")
            val lightingStatus = V5LightingStatus(true, false)
            device.asyncSetDevInfoFeat(arrayOf<IV5Write>(lightingStatus), device.isBtBusy())
            bassBoostState.lightControlInfoState.isEnabled = true
            callback("0", null, null)
        }
    }

    private fun onLightShow(lightShow: V5LightShow) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            // While the lamp mode is on, neither the page push nor the resetLighting and effectId
            // updates happen.
            DebugLog2.debug(TAG) { "onLightShow() >>> effectId: ${lightShow.effectId}" }

            // Light effect changes are only processed while Bedside Lamp Mode is closed
            if (!bassBoostState.isBedSideLampOn) {
                val activePattern = LightShowActivePattern(ActivePattern(lightShow.effectId.toString()))
                notifyLightShowActivePattern2(activePattern)

                // Reset resetLighting flag
                bassBoostState.resetLighting = false
                bassBoostState.lightControlInfoState.effectId = lightShow.effectId
            }
        }
    }

    /**
     * Replies "0" before emitting, unlike the other emit handlers. It passes the device property,
     * which is the object getSelectedDevice returns.
     */
    private suspend fun emitUngroupStereo(callback: (String, String?, Any?) -> Unit) {
        callback("0", null, null)
        stateFlow.tryEmit(DeviceCommand.UngroupStereo(device))
    }

    /**
     * Same effect as turnOffSunSetMode, but the "0" reply is sent right after the write call,
     * before the cached state is cleared and pushed.
     */
    private fun handleCancelSunsetMode(callback: (String, String?, Any?) -> Unit) {
        viewModelScope.launch {
            try {
                DebugLog.debug(TAG, "handleCancelSunsetMode() >>> cancelling sunset mode")

                // Turn off sunset mode
                val sunsetMode = V5LightingSunsetMode(
                    V5LightingSunsetMode.Status.OFF,
                    null,
                    null
                )
                device.asyncSetDevInfoFeat(arrayOf<IV5Write>(sunsetMode), device.isBtBusy())

                DebugLog.debug(TAG, "handleCancelSunsetMode() >>> sunset mode cancelled successfully")
                callback("0", null, null)

                // Update sunset mode info with enabled = false
                bassBoostState.sunsetModeInfoState.isOn = false
                bassBoostState.sunsetModeInfoState.countdownSeconds = null

                // Notify sunset mode info change
                notifySunsetModeInfoFromState()
            } catch (e: Exception) {
                DebugLog.errorWithThrowable(TAG, "handleCancelSunsetMode() >>> error: ${e.message}", e)
                callback("-1", "Error cancelling sunset mode: ${e.message}", null)
            }
        }
    }

    private fun onLightingCustomColorChanged(customColor: V5LightingCustomColor) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            applyLightingCustomColor(customColor)
        }
    }

    private fun updateBedSideLampLightingStatus(callback: (String, String?, Any?) -> Unit, isOpened: Boolean) {
        viewModelScope.launch {
            applyBedSideLampLightingStatus(isOpened, callback)
        }
    }

    private fun onLightingGroupIDChanged(groupID: V5LightingGroupID) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            applyLightingGroupID(groupID)
        }
    }

    /**
     * Updates the per-device mood sound cache for a sound name. Nothing is stored when the address
     * is null, when MoodSoundHelper has no sound of that name, or when the stored state has no
     * current pattern.
     */
    private fun updateMoodSoundState(musicName: String?, macAddr: String?) {
        val musicCategory = musicName?.let { MoodSoundHelper.getMoodSoundByName(it) }
        val musicCategoryId = musicCategory?.id
        val musicCategoryName = musicCategory?.name

        if (macAddr == null || musicCategoryId == null) {
            DebugLog2.warn(TAG) {
                "updateMoodSoundState() >>> missing data - macAddr: ${macAddr}, musicCategoryId: ${musicCategoryId}"
            }
            return
        }

        val deviceAddr = macAddr
        val moodSoundId = musicCategoryId
        val moodSoundName = musicCategoryName

        // The current pattern is always taken from the stored mood sound state
        val currentPattern = MoodSoundStateManager.loadMoodSoundState(deviceAddr).currentPattern
            ?: run {
                DebugLog2.warn(TAG) { "updateMoodSoundState() >>> no current pattern, skipping" }
                return
            }

        // Update mood sound cache with current state
        MoodSoundStateManager.updateCurrentMoodSound(deviceAddr, moodSoundId, moodSoundName, currentPattern)

        DebugLog2.debug(TAG) {
            "updateMoodSoundState() >>> mood sound cache updated: $musicName, pattern: $currentPattern"
        }
    }

    /**
     * Stops the player with false and clears the per-device mood sound state. The address falls
     * back to getMacAddress here, where the other mood sound code falls back to getBleAddress.
     * Errors are only logged.
     */
    internal fun handleDeviceDisconnection() {
        try {
            DebugLog.debug("CamV5HybridViewModel", "handleDeviceDisconnection() >>> device disconnected, stopping mood sound")

            // Stop mood sound player when device disconnects
            MoodSoundPlayer.stop(false)

            bassBoostState.moodSoundState = false

            // Clear mood sound state for this device from MoodSoundStateManager
            val deviceAddress = getSelectedDevice().getBtDevice()?.macAddress ?: getSelectedDevice().getMacAddress()
            if (!deviceAddress.isNullOrEmpty()) {
                MoodSoundStateManager.clearMoodSoundState(deviceAddress)
                DebugLog.debug("CamV5HybridViewModel", "handleDeviceDisconnection() >>> cleared mood sound state for device: $deviceAddress")
            }
        } catch (e: Exception) {
            DebugLog.errorWithThrowable("CamV5HybridViewModel", "handleDeviceDisconnection() >>> error: ${e.message}", e)
        }
    }

    /**
     * Open the stereo pair screen and report the result to JS
     */
    private fun handleEnterCreateASystem(activity: CommonHybridActivity, callback: (String, String?, Any?) -> Unit) {
        DebugLog2.debug("CamV5HybridViewModel") { "handleEnterCreateASystem() called $activity" }
        if (activity.launchDeviceActivity(BTStereoPairActivity::class.java, getSelectedDevice())) {
            callback("0", null, null)
            return
        }
        // The failure reply carries no message.
        callback("-1", null, null)
    }

    /**
     * Open the full player screen and report the result to JS
     */
    private fun handleEnterFullPlayer(activity: CommonHybridActivity, callback: (String, String?, Any?) -> Unit) {
        try {
            if (activity.launchDeviceActivity(FullPlayerActivity::class.java, getSelectedDevice())) {
                DebugLog.debug("CamV5HybridViewModel", "handleEnterFullPlayer() >>> successfully opened full player")
                callback("0", null, null)
                return
            }
            DebugLog.warn("CamV5HybridViewModel", "handleEnterFullPlayer() >>> failed to open full player")
            callback("-1", "Failed to open full player", null)
        } catch (e: Exception) {
            DebugLog.errorWithThrowable("CamV5HybridViewModel", "handleEnterFullPlayer() >>> error: ${e.message}", e)
            callback("-1", "Error opening full player: ${e.message}", null)
        }
    }

    /**
     * Handle rgb custom color changed event
     */
    private fun onRgbCustomColorChanged(it: V5RGBColorLooping) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            handleRgbCustomColorChanged(it)
        }
    }

    /**
     * Handle lighting manual color looping changed event
     */
    private fun onLightingLoopInfoChanged(it: V5LightingLoopInfo) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            applyLightingLoopInfo(it)
        }
    }

    /***
     * Handle lighting status changed event
     */
    private fun onLightingStatusChanged(it: V5LightingStatus) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            applyLightingStatus(it)
        }
    }

    /**
     * Handle lighting speed changed event
     */
    private fun onLightingSpeedChanged(it: V5LightingSpeed) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            applyLightingSpeed(it)
        }
    }

    /**
     * Handle lighting temperature changed event
     */
    private fun onLightingTemperatureChanged(it: V5LightingTemperature) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            applyLightingTemperature(it)
        }
    }


    /**
     * Update playInfo (moodSoundPlaying + imageSrc) for a given mood sound ID.
     *
     * @param patternId The mood sound ID to update playInfo for
     */
    internal suspend fun updatePlayInfoForMoodSound(patternId: String) {
        try {
            DebugLog2.debug("CamV5HybridViewModel") { "updatePlayInfoForMoodSound() >>> updating playInfo for soundId: $patternId" }

            // An unknown id logs and returns without a push. A null image is still sent, and
            // audioSource keeps its value.
            val moodSound = MoodSoundHelper.getMoodSoundById(patternId)
            if (moodSound == null) {
                DebugLog2.warn("CamV5HybridViewModel") { "updatePlayInfoForMoodSound() >>> mood sound not found for id: $patternId" }
                return
            }

            // Load image for the mood sound
            val imagePath = moodSound.imagePath
            val imageSrc = loadMoodSoundImageAsBase64(imagePath)

            // Update playInfo with mood sound info
            val playInfoToSend = bassBoostState.playInfoState
            // Capitalize first letter of mood sound name: "relax" -> "Relax"
            val capitalizedName = moodSound.name.replaceFirstChar { if (it.isLowerCase()) it.titlecase() else it.toString() }
            // Only set the fields needed for mood sound
            playInfoToSend.songName = capitalizedName
            bassBoostState.playInfoState.artistName = "Mood Sound"
            bassBoostState.playInfoState.isPlaying = true
            bassBoostState.playInfoState.imageSrc = imageSrc
            bassBoostState.playInfoState.isMoodSoundPlaying = true

            DebugLog2.debug("CamV5HybridViewModel") { "playInfo updated for mood sound: soundId=${moodSound.id}, name=${moodSound.name}, image=${if (imageSrc != null) "loaded" else "null"}" }

            // Notify UI with the updated playInfo
            notifyPlayInfoFromState()
        } catch (e: Exception) {
            DebugLog2.errorWithThrowable("CamV5HybridViewModel", e) { "Error updating playInfo: ${e.message}" }
        }
    }

    // ==================== Lifecycle Methods ====================
    /**
     * Attach device
     */
    override fun onDeviceAttached(device: BaseDevice<*, *, *, *, *, *>) {
        // Only a CamV5DeviceInfo with a uuid is bound. A uuid seen before gets its stored listener
        // added back, so at most one binding exists per uuid. A new uuid gets a
        // DeviceCommandListener, while the constructor's device uses a MajorDeviceListener.
        if (device !is CamV5DeviceInfo) {
            return
        }
        val uuid = device.uuid
        if (uuid != null) {
            // Check if we already have a binding for this uuid
            val existing = deviceBindings[uuid]
            if (existing != null) {
                device.addListener(existing.listener)
                return
            }
            // Create new binding for this uuid
            val v5DeviceInfo = device
            val listener = DeviceCommandListener(v5DeviceInfo)
            deviceBindings[uuid] = DeviceBinding(v5DeviceInfo, listener)
            device.addListener(listener) // listen start
        }
    }

    /**
     * Returns the firmware to offer, or null, and a blank pid gives null. A blank firmware version
     * is requested first and awaited for up to 6 seconds; a timeout is swallowed and the code goes
     * on with whatever version the device holds. targetFw then picks the target, using the
     * secondary version from stateHolder, and the final check gets 15 seconds before giving null.
     */
    suspend fun fetchLastFirmware(): Firmware? {
        val pid = getSelectedDevice().deviceId
        if (pid.isNullOrBlank()) {
            DebugLog2.warn("CamV5HybridViewModel") { "[fetchLastFirmware] Missing pid" }
            return null
        }
        if (getSelectedDevice().getFirmwareVersion().isNullOrBlank()) {
            DebugLog2.debug("CamV5HybridViewModel") { "fetchLastFirmware: firmware version is blank" }
            getSelectedDevice().asyncGetDevInfoFeat(arrayOf(V5DevInfoFeatID.FirmwareVersion), getSelectedDevice().isBtBusy())
            // Wait for the device to report its firmware version
            val device = getSelectedDevice()
            val deferred = CompletableDeferred<IV5Payload>()
            val listener = object : BaseListener {
                override fun onDeviceInfoNotification(dev: CamV5DeviceInfo, payload: IV5Payload) {
                    // The isCompleted check stops a later report from completing again. The
                    // listener is removed in also on every outcome.
                    if (payload is V5FirmwareVersion && !deferred.isCompleted) {
                        deferred.complete(payload)
                    }
                }
            }
            runCatching {
                device.addListener(listener)
                withTimeout(6000L) { deferred.await() }
            }.also {
                device.removeListener(listener)
            }
        }
        val version = stateHolder.fetchLastFirmware3(getSelectedDevice())
        val firmwareUrl = targetFw(
            ProductConfigHelper.supportsGroupOta(getSelectedDevice().deviceId),
            getSelectedDevice().getFirmwareVersion(),
            version
        )

        if (firmwareUrl.isNullOrBlank()) {
            DebugLog2.debug("CamV5HybridViewModel") { "[fetchLastFirmware] No firmware found" }
            return null
        }
        return withTimeoutOrNull(15000L) { Firmware(pid, firmwareUrl) }
    }

    /**
     * Detaches every bound listener, empties the binding map and removes the scan observer.
     */
    override fun onCleared() {
        super.onCleared()

        // Unregister all device bindings
        deviceBindings.values.forEach { binding ->
            binding.device.removeListener(binding.listener)
        }
        deviceBindings.clear()

        // Stop observing device scan/discovery
        DeviceScanManager.removeObserver(getDeviceListListener())
        // This allows Mood Sound to continue playing after hybrid activity is released
        DebugLog.debug("CamV5HybridViewModel", "onCleared() >>> ViewModel cleared, mood sound continues playing")
    }

    // ==================== Device Listener ====================
    /**
     * Forwards command and device info notifications of a device
     */
    inner class DeviceCommandListener(device: CamV5DeviceInfo) : BaseListener {
        /**
         * The constructor parameter is not stored, so device in the command callbacks below is the
         * view model's device property, not the attached device. Only the info path passes dev on.
         */
        override fun onV5CommandNotification(dev: CamV5DeviceInfo, commandId: Int, payload: IV5Payload) {
            super.onV5CommandNotification(dev, commandId, payload)
            handleDeviceCommandNotification(commandId, payload)
        }

        override fun onDeviceInfoNotification(dev: CamV5DeviceInfo, payload: IV5Payload) {
            super.onDeviceInfoNotification(dev, payload)
            handleDeviceInfoNotification(dev, payload)
        }
        override fun onCommand(command: V5SimpleCommand) {
            hybridHelper.notifyFusionData(device, command)
        }

        override fun onCommandResult(command: V5SimpleCommand) {
            hybridHelper.notifyFusionData(device, command)
        }
    }


    // Both hand the payload to the device-info path of this view model's own listener.
    private fun handleDeviceCommandNotification(commandId: Int, payload: IV5Payload) =
        handleDeviceInfoNotification(device, payload)

    /**
     * Builds a fresh MajorDeviceListener for each payload and feeds it a one-entry map flagged as
     * a notification. Command and info notifications thus go through the same feature dispatch as
     * device reports.
     */
    private fun handleDeviceInfoNotification(dev: CamV5DeviceInfo, payload: IV5Payload) =
        MajorDeviceListener(dev).onDevInfo(mapOf(payload.devFeatId to payload), true)

    // ====================== Device Binding ====================

    internal data class DeviceBinding(
        val device: CamV5DeviceInfo,
        val listener: V5Listener
    )

    private lateinit var lazyHolder: Lazy<*>


    override fun getCoroutineScope(): CoroutineScope = viewModelScope

    fun getBrEdrListener() = brEdrStatusListener

    fun getGattListener() = gattStatusListener

    fun getActivityRef(): WeakReference<DeviceControlHybridActivity> = activityRef

    override fun getSelectedDevice(): CamV5DeviceInfo = this.device

    override fun getWebBridge(): JsEventCallback? = bridge

    override fun setWebBridge(bridge: JsEventCallback?) {
        this.bridge = bridge
    }

    override fun getDeviceScannerObserver(): DiscoverListener = connection

    override fun addGattConnectionListener(listener: ((EnumConnectionStatus, BaseGattSession<*, *, *>) -> Unit)?) {
        gattStatusListener = listener
    }

    override fun addBrEdrConnectionListener(listener: ((EnumConnectionStatus, BaseBrEdrSession<*, *, *>) -> Unit)?) {
        brEdrStatusListener = listener
    }


    private data class ListenerEntry(val device: CamV5DeviceInfo, val listener: V5Listener)

    /**
     * Pushes a fresh device info snapshot first, then the OTAStatus event with update
     * availability. fetchLastFirmware can wait several seconds in between.
     */
    suspend fun fetchOtaStatus() {
        val deviceInfo = stateHolder.toDeviceInfo(getSelectedDevice())
        notifyDeviceInfo2(deviceInfo)
        val firmware = fetchLastFirmware()
        webBridge?.onJsonEvent(
            "OTAStatus",
            Tools.toJsonObject(
                DeviceCapabilities(
                    available = firmware != null,
                    supportGroupOTA = ProductConfigHelper.supportsGroupOta(getSelectedDevice().deviceId)
                )
            )
        )
    }

    override fun getTag(): String = tag

    fun getStateFlow() = stateFlow

    /**
     * The parent delegate sees each event first, and a true result from it ends handling here.
     * Suspending handlers (EQ get and set, mic status, bass boost queries, OTA status, mood sound
     * state, ungroup) finish before this returns; the rest launch coroutines and return at once.
     * Every name returns true, even one no branch matches, and an unmatched name gets no callback.
     */
    override suspend fun processCustomEventAsync(
        activity: CommonHybridActivity,
        eventName: String?,
        jsonObject: JsonObject?,
        callback: (String, String?, Any?) -> Unit
    ): Boolean {
        if (super.processCustomEventAsync(
                activity,
                eventName,
                jsonObject,
                callback
            )
        ) {
            return true
        }

        when (eventName) {
            "onDisabledEQCardClick" -> {
                emitEqDisable(callback)
            }

            "showStereoStandalonePopup" -> {
                emitStandaloneDevice(callback)
            }

            "channelAssignmentClicked" -> {
                handleChannelSwitch(callback)
            }

            "getPlayInfo" -> {
                handleGetPlayInfo(
                    callback
                )
            }

            "setEQ" -> {
                setPortableEQ(
                    jsonObject,
                    callback
                )
            }

            "getEQ" -> {
                getPortableEQ(
                    jsonObject,
                    callback
                )
            }

            "showPlaytimeBoostInfo" -> {
                emitPlaytimeBoostInfo(callback)
            }

            "setPlaytimeboostInfo" -> {
                setPlaytimeBoost(
                    jsonObject,
                    callback
                )
            }

            "getDeviceInfo" -> {
                getDeviceInfo()
            }

            "getBedsideLampInfo" -> {
                getBedsideLampInfo(
                    callback
                )
            }

            "setBedsideLampBrightness",
            "setLightBrightness" -> {
                // The bedside lamp event and the general brightness event write the same
                // brightness feature.
                setLightBrightness(
                    jsonObject,
                    callback
                )
            }

            "setBedsideLampTemperature" -> {
                setBedsideLampTemperature(
                    jsonObject,
                    callback
                )
            }

            "openBedsideLampSettings" -> {
                updateBedSideLampLightingStatus(
                    callback,
                    true
                )
            }

            "exitBedsideLampDetail" -> {
                updateBedSideLampLightingStatus(
                    callback,
                    false
                )
            }

            "enterQSG" -> {
                handleEnterQSG(
                    activity,
                    callback,
                    jsonObject?.get("pId")?.asString
                )
            }

            "enterFullPlayer" -> {
                handleEnterFullPlayer(
                    activity,
                    callback
                )
            }

            "getSunsetModeInfo" -> {
                handleGetSunsetModeInfo(
                    callback
                )
            }

            "setSunsetMode" -> {
                setSunsetMode(
                    jsonObject,
                    callback
                )
            }

            // Get light info
            "getLightControlInfo" -> {
                getLightControlInfo(
                    callback
                )
            }

            "setLightColorPreset" -> {
                setLightColorPreset(
                    jsonObject,
                    callback
                )
            }

            "setLightState" -> {
                setLightState(
                    jsonObject,
                    callback
                )
            }

            "setLightControlInfo" -> {
                setLightControlInfo(
                    jsonObject,
                    callback
                )
            }

            "getJaldeTraMicStatus" -> {
                getMicConnectionInfo(
                    jsonObject,
                    callback
                )
            }

            "enterBravonixAssistant" -> {
                handleBravonixAssistant(
                    jsonObject,
                    activity,
                    callback
                )
            }

            "enterCreateASystem" -> {
                handleEnterCreateASystem(
                    activity,
                    callback
                )
            }

            "saveStereoGroup" -> {
                saveStereoGroup(
                    callback
                )
            }

            "enterSoundTuning" -> {
                handleChannelSwitch(callback)
            }

            "enterProductInfo" -> {
                openProductInfo(
                    activity,
                    callback
                )
            }

            "enterProductSettings" -> {
                openProductSettings(
                    activity,
                    callback
                )
            }

            "enterProductSupport" -> {
                handleEnterProductSupport(
                    activity,
                    callback,
                    jsonObject
                )
            }

            "ungroup" -> {
                emitUngroupStereo(callback)
            }

            "enterOTA" -> {
                handleEnterOta(
                    activity,
                    callback
                )
            }

            "getOTAStatus" -> {
                getOtaStatus(
                    callback
                )
            }

            "showPrimaryGreenLED" -> {
                handleIdentifyDevice(
                    getSelectedDevice(),
                    true,
                    callback
                )
            }

            "hidePrimaryGreenLED" -> {
                handleIdentifyDevice(
                    getSelectedDevice(),
                    false,
                    callback
                )
            }

            "changeLightShow" -> {
                changeLightShow(
                    jsonObject,
                    callback
                )
            }

            "getBassBoostLightInfo" -> {
                getBassBoostLightInfo(
                    jsonObject,
                    callback
                )
            }

            "setBassBoostLightInfo" -> {
                setBassBoostLightInfo(
                    jsonObject,
                    callback
                )
            }

            "setBassboostInfo" -> {
                setBassBoostInfo(
                    jsonObject,
                    callback
                )
            }

            "getBassboostInfo" -> {
                getBassBoostInfo(
                    jsonObject,
                    callback
                )
            }

            "ChangeLightEventForBedSideSunset" -> {
                turnOffSunSetMode(
                    jsonObject,
                    callback
                )
            }

            "getMoodSoundInfo" -> {
                handleGetMoodSoundInfo(callback)
            }

            "setMoodSound" -> {
                setMoodSound(
                    jsonObject,
                    callback
                )
            }

            "setMoodSoundState" -> {
                setMoodSoundState(
                    jsonObject,
                    callback
                )
            }

            "stopSunsetMode" -> {
                handleCancelSunsetMode(
                    callback = callback
                )
            }

            "moodSoundPlayer" -> {
                handleMoodSoundPlayer(
                    jsonObject,
                    callback
                )
            }

            "onDisabledLightControlCardClick" -> {
                turnOnLightState(
                    jsonObject,
                    callback
                )
            }

            "CustomColorChanged" -> {
                changeCustomColor(
                    jsonObject,
                    callback
                )
            }

            "onResetLighting" -> {
                resetLighting(
                    callback
                )
            }

            "getPlaytimeBoostInfo" -> {
                getPlayTimeBoostInfo(
                    jsonObject,
                    callback
                )
            }

            "onDisabledPBCardClick" -> {
                emitPbDisable(callback)
            }

            "requestFusionData" -> {
                getHybridV5Helper().handleRequestFusionData(
                    jsonObject,
                    callback
                )
            }

            "playFunction" -> {
                handlePlayFunction(
                    jsonObject,
                    callback
                )
            }
        }
        return true
    }

    /**
     * Only for a stereo party group, the firmware version and serial number are requested with the
     * Forward identifier.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        if (getSelectedDevice().getPartyGroupType() == PartyInfo.GroupType.Stereo) {
            getSelectedDevice().getDevInfoFeatWithIdentifier(
                arrayOf(V5DevInfoFeatID.FirmwareVersion, V5DevInfoFeatID.LeftSerialNumber),
                V5Identifier.Forward,
                getSelectedDevice().isBtBusy()
            )
        }
    }

    override fun onDeviceDisconnected(device: BaseDevice<*, *, *, *, *, *>) {
        if (device is CamV5DeviceInfo) {
            // Bindings are keyed by uuid, so a device with a null uuid or no stored entry leaves
            // the map unchanged and removes nothing.
            device.uuid?.let { deviceBindings.remove(it) }?.also { (_, listener) ->
                device.removeListener(listener)
            }
        }
    }

    /**
     * Only an OK result that ProductInfoActivity marks as a successful OTA calls
     * notifyPageStatus(true).
     */
    override fun handleStartForResult(result: ActivityResult) {
        super.handleStartForResult(result)
        DebugLog2.debug("CamV5HybridViewModel") { "result: $result" }
        if (result.resultCode == Activity.RESULT_OK && with(ProductInfoActivity) { result.isOtaSuccessResult() }) {
            DebugLog2.info("CamV5HybridViewModel") { "ProductInfoActivity ota update success" }
            notifyPageStatus(true)
        }
    }

    /**
     * Runs the parent handling first. Then, in a coroutine, it deletes the device's local cache
     * and drops the GATT connection.
     */
    override fun handleCleanCache(
        jObj: JsonObject?,
        callback: (String, String?, Any?) -> Unit
    ) {
        super.handleCleanCache(
            jObj,
            callback
        )
        val model = this
        DebugLog2.debug("CamV5HybridViewModel") { "handleCleanCache() device[${model.getSelectedDevice()}]" }
        viewModelScope.launch {
            val app = Utils.getApp()
            LocalCacheAdapter.deleteDeviceCache2(getSelectedDevice(), app)
            getSelectedDevice().disconnectGatt()
        }
    }



    /**
     * Per-device listener whose own device property shadows the view model's, so everything inside
     * acts on the device it was built for. For either link, a disconnect queues a page notice.
     * Every status change queues a status refresh and then calls the outside callback
     * synchronously on the thread that delivered the status.
     */
    inner class MajorDeviceListener(val device: CamV5DeviceInfo) : V5Listener {
        /**
         * Unlike onGattStatusChanged, this does not call the parent implementation.
         */
        override fun onBrEdrStatusChanged(status: EnumConnectionStatus, session: BaseBrEdrSession<*, *, *>) {
            if (status == EnumConnectionStatus.DISCONNECTED) {
                viewModelScope.launch(AppDispatchers.mainDispatcher) { this@CamV5HybridViewModel.notifyBrEdrDisconnected() }
            }
            viewModelScope.launch(AppDispatchers.mainDispatcher) { this@CamV5HybridViewModel.refreshBrEdrStatus(this@MajorDeviceListener) }
            getBrEdrListener()?.let { callback ->
                callback(status, session)
            }
        }

        override fun onGattStatusChanged(status: EnumConnectionStatus, session: BaseGattSession<*, *, *>) {
            super.onGattStatusChanged(status, session)
            if (status == EnumConnectionStatus.DISCONNECTED) {
                viewModelScope.launch(AppDispatchers.mainDispatcher) { this@CamV5HybridViewModel.notifyGattDisconnected() }
            }
            viewModelScope.launch(AppDispatchers.mainDispatcher) { this@CamV5HybridViewModel.refreshGattStatus(this@MajorDeviceListener) }
            getGattListener()?.let { callback ->
                callback(status, session)
            }
        }

        override fun onCommand(command: V5SimpleCommand) {
            getHybridV5Helper().notifyFusionData(device, command)
        }

        /**
         * Each feature is looked up and cast on its own, so one report can trigger many handlers,
         * and a payload of the wrong type for its key is skipped. Some values are written straight
         * onto device.btDevice on the calling thread, before the main-thread handlers run. These
         * are the playback minutes, the grouped flag, the channel type, the mic-driven
         * multiroomSync and the charging-light lock.
         */
        override fun onDevInfo(
            devInfoMap: Map<V5DevInfoFeatID, IV5Payload>,
            isNotify: Boolean
        ) {
            DebugLog.debug("CamV5HybridViewModel", "HomeBTV5 onDevFeat called")
            super.onDevInfo(devInfoMap, isNotify)
            val battery = devInfoMap[V5DevInfoFeatID.LeftDeviceBatteryStatus] as? V5LeftDeviceBatteryStatus
            battery?.let { onLeftDeviceBatteryStatus(it) }
            val firmware = devInfoMap[V5DevInfoFeatID.FirmwareVersion] as? V5FirmwareVersion
            firmware?.let { onFirmwareVersion(it) }
            val serialNumber = devInfoMap[V5DevInfoFeatID.LeftSerialNumber] as? V5LeftSerialNumber
            serialNumber?.let { onLeftSerialNumber(it) }
            val deviceName = devInfoMap[V5DevInfoFeatID.DeviceName] as? V5DeviceName
            deviceName?.let { onDeviceName(it) }
            val partyGroupType = devInfoMap[V5DevInfoFeatID.PartyGroupType] as? V5PartyGroupType
            partyGroupType?.let { onPartyGroupType(it) }
            val totalPlaybackTime = devInfoMap[V5DevInfoFeatID.TotalPlaybackTime] as? V5TotalPlaybackTime
            totalPlaybackTime?.let { totalPlaybackTimeDevice ->
                DebugLog.debug("CamV5HybridViewModel", "TotalPlaybackTime == ${totalPlaybackTimeDevice.minutes}")
                device.btDevice?.timestamp = totalPlaybackTimeDevice.minutes
                viewModelScope.launch(AppDispatchers.mainDispatcher) { saveTotalPlaybackMinutes(this@MajorDeviceListener, totalPlaybackTimeDevice) }
            }
            val playtimeBoost = devInfoMap[V5DevInfoFeatID.PlaytimeBoost] as? V5PlaytimeBoost
            playtimeBoost?.let { onPlayTimeBoost(it) }
            val llsConnectionStatus = devInfoMap[V5DevInfoFeatID.LLSConnectionStatus] as? V5LLSConnectionStatus
            llsConnectionStatus?.let { status ->
                DebugLog.debug("CamV5HybridViewModel", "LLSConnectionStatus isOn=${status.isOn}")
                device.btDevice?.isGrouped = status.isOn
                viewModelScope.launch(AppDispatchers.mainDispatcher) { handleLlsConnectionStatus(status, this@MajorDeviceListener, this@CamV5HybridViewModel) }
            }
            // Any party connection status payload, whatever its content, re-sends the secondary
            // device list.
            val partyConnectionStatus = devInfoMap[V5DevInfoFeatID.PartyConnectionStatus]
            if(partyConnectionStatus is V5PartyConnectionStatus) {
                viewModelScope.launch(AppDispatchers.mainDispatcher) { this@CamV5HybridViewModel.sendSecondaryDevicesInfo() }
            }
            val payloadChannelType = devInfoMap[V5DevInfoFeatID.PartyChannelType] as? V5PartyChannelType
            payloadChannelType?.let { channelPayload ->
                // Channel values without a matching entry fall back to full channel
                device.btDevice?.partyInfo?.let { partyInfo ->
                    partyInfo.channelType = PartyInfo.ChannelType.entries.firstOrNull { it.value == channelPayload.channel.value } ?: PartyInfo.ChannelType.FullChannel
                }
                DebugLog.debug("notifyDeviceInfo", "from 2")
                viewModelScope.launch(AppDispatchers.mainDispatcher) { pushDeviceInfo(this@CamV5HybridViewModel, this@MajorDeviceListener) }
            }
            val lightingStatus = devInfoMap[V5DevInfoFeatID.LightingStatus] as? V5LightingStatus
            lightingStatus?.let { onLightingStatusChanged(it) }
            val lightShow = devInfoMap[V5DevInfoFeatID.LightShow] as? V5LightShow
            lightShow?.let { onLightShow(it) }
            val lightColorPresets = devInfoMap[V5DevInfoFeatID.LightColorPresets] as? V5LightColorPresets
            lightColorPresets?.let { onLightColorPresets(it) }
            val lightBrightness = devInfoMap[V5DevInfoFeatID.LightBrightness] as? V5LightBrightness
            lightBrightness?.let { onLightBrightness(it) }
            val bassBoost = devInfoMap[V5DevInfoFeatID.BassBoost] as? V5BassBoost
            bassBoost?.let { onBassBoostChanged(it) }
            val micConnectionStatus = devInfoMap[V5DevInfoFeatID.MicConnectionStatus] as? V5PortableMicConnectionStatus
            micConnectionStatus?.let { status ->
                device.btDevice?.multiroomSync = status.enable
                onMicConnectionStatusChanged(status)
            }
            val bassBoostLight = devInfoMap[V5DevInfoFeatID.BassBoostLight] as? V5BassBoostLight
            bassBoostLight?.let { onBassBoostLightChanged(it) }
            val songName = devInfoMap[V5DevInfoFeatID.SongName] as? V5SongName
            songName?.let { onSongNameChanged(it) }
            val artistName = devInfoMap[V5DevInfoFeatID.ArtistName] as? V5ArtistName
            artistName?.let { onArtistNameChanged(it) }
            val audioVolume = devInfoMap[V5DevInfoFeatID.AudioVolume] as? V5AudioVolume
            audioVolume?.let { onAudioVolumeChanged(it) }
            val audioMuteStatus = devInfoMap[V5DevInfoFeatID.AudioMuteStatus] as? V5AudioMuteStatus
            audioMuteStatus?.let { onAudioMuteStatusChanged(it) }
            val activeAudioSource = devInfoMap[V5DevInfoFeatID.ActiveAudioSource] as? V5ActiveAudioSource
            activeAudioSource?.let { onActiveAudioSourceChanged(it) }
            val moodSound = devInfoMap[V5DevInfoFeatID.MoodSound] as? V5MoodSound
            moodSound?.let { onMoodSoundChanged(it) }
            val lightingSunsetMode = devInfoMap[V5DevInfoFeatID.LightingSunsetMode] as? V5LightingSunsetMode
            lightingSunsetMode?.let { onSunsetModeChanged(it) }
            val chargingLight = devInfoMap[V5DevInfoFeatID.ChargingLight] as? V5ChargingLight
            chargingLight?.let { light ->
                val maybeBtDevice = device.btDevice
                if (maybeBtDevice != null) {
                    maybeBtDevice.isLocked = light.isOn
                }
            }
            val lightingTemperature = devInfoMap[V5DevInfoFeatID.LightingTemperature] as? V5LightingTemperature
            lightingTemperature?.let { onLightingTemperatureChanged(it) }
            val lightingSpeed = devInfoMap[V5DevInfoFeatID.LightingSpeed] as? V5LightingSpeed
            lightingSpeed?.let { onLightingSpeedChanged(it) }
            val lightingCustomColor = devInfoMap[V5DevInfoFeatID.LightingCustomColor] as? V5LightingCustomColor
            lightingCustomColor?.let { onLightingCustomColorChanged(it) }
            val rgbColorLooping = devInfoMap[V5DevInfoFeatID.RGBColorLooping] as? V5RGBColorLooping
            rgbColorLooping?.let { onRGBCustomColorChanged(it) }
            val lightingLoopInfo = devInfoMap[V5DevInfoFeatID.LightingLoopInfo] as? V5LightingLoopInfo
            lightingLoopInfo?.let { onLightingLoopInfoChanged(it) }
            val lightingGroupId = devInfoMap[V5DevInfoFeatID.LightingGroupID] as? V5LightingGroupID
            lightingGroupId?.let { onLightingGroupIDChanged(it) }
            val audioOperation = devInfoMap[V5DevInfoFeatID.AudioOperation] as? V5AudioOperation
            audioOperation?.let { onAudioOperationChanged(it) }
        }
        /**
         * Pushes a snapshot of this listener's own device, which can differ from the selected one.
         */
        internal fun refreshDeviceInfo() {
            notifyDeviceInfo2(stateHolder.toDeviceInfo(device))
        }
    
        override fun onCommandResult(command: V5SimpleCommand) {
            hybridHelper.notifyFusionData(device, command)
        }
    }



    internal data class V5LightingLoopInfoWritable(val loopSupport: V5LightingLoopInfo.LoopSupport): IV5Write {
        /**
         * Write form of the loop info feature. The payload is one byte, so toByte keeps only the
         * low eight bits of a wider value.
         */
        override val devFeatId: V5DevInfoFeatID = V5DevInfoFeatID.LightingLoopInfo

        // Payload is the loop support value as a single byte
        override fun valuePayload(): ByteArray {
            return byteArrayOf(loopSupport.value.toByte())
        }
    }

    companion object {
        /**
         * Same text as the instance tag property.
         */
        private const val TAG = "CamV5HybridViewModel"

        // 6 second timeout
        private const val SUNSET_MODE_INFO_TIMEOUT_MS = 6000L
    }
}
