/*
 * Backs a product settings screen for one speaker by keeping a LiveData per setting: feedback
 * tone, deep sleep, top panel lock, smart mode, auto power off, battery saving, backward screen,
 * Alexa login, network and group size. The UI observes these through the read-only ...Live
 * accessors. The constructor seeds values from what the device object already caches and, for a
 * PartyBand device, from a GATT feature query. onCreate registers one listener per device family;
 * those listeners post device reports onto the main dispatcher, and onDestroy removes them. Setter
 * and toggle methods send a command through the device API that matches the runtime type, and
 * several of them also update the matching LiveData right away instead of waiting for a reply.
 */
package com.quavorio.product.setting

import com.quavorio.discover.DeviceScanManager
import com.quavorio.isStandaloneDevice
import com.quavorio.connect.connectBle
import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quavorio.command.one.bean.EnumBatterySavingStatus
import com.quavorio.command.one.bean.EnumDeepSleepConfig
import com.quavorio.command.one.bean.EnumFeedbackToneConfig
import com.quavorio.command.one.bean.FeatureSupport
import com.quavorio.command.one.bean.FeedbackToneStatus
import com.quavorio.command.one.bean.GeneralConfig
import com.quavorio.command.one.bean.GeneralConfigResponse
import com.quavorio.command.one.bean.GeneralConfigType
import com.quavorio.command.one.bean.GetSmartModeRsp
import com.quavorio.command.one.bean.GroupDevicesChangeItem
import com.quavorio.command.one.bean.NotifyVAAuthStatus
import com.quavorio.command.one.bean.ProdSetting
import com.quavorio.command.one.bean.ProdSettingResponse
import com.quavorio.command.one.bean.SetSmartModeRequest
import com.quavorio.connect.disconnectGatt
import com.quavorio.connect.syncGetProdSettingWithTimeout
import com.quavorio.connect.syncSetProdSettingWithTimeout
import com.quavorio.connect.syncGetFeatureSupportWithTimeout
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.HomeV5DeviceInfo
import com.quavorio.discover.bean.PartyBandDevice
import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.discover.bean.supportsAmazonAlexaVa
import com.quavorio.discover.util.Tools
import com.quavorio.getDeviceKind
import com.quavorio.isAlexaPlusSupported
import com.quavorio.log.DebugLog2
import com.quavorio.oobe.wifi.LocalCacheAdapter
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.IV5Write
import com.quavorio.v5protocol.bean.devinfofeat.V5BackwardScreen
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5FeedbackToneStatus
import com.quavorio.v5protocol.bean.devinfofeat.V5PartyStatus
import com.quavorio.v5protocol.bean.devinfofeat.V5PortableFeedbackToneStatus
import com.quavorio.v5protocol.bean.devinfofeat.v5ClzDevInfoFeatIDMap
import com.quavorio.va.VAAlexaIncludeHelper
import app.thread.defaultDispatcher
import app.thread.mainDispatcher
import app.thread.workerDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.device.listener.DeviceListener
import app.device.listener.PortableDeviceListener
import app.protocol.NetworkInfo2
import app.v5.FeatureQueryCommand
import command.defaultResponseHandler

/**
 * Takes the device and the port from the caller; the port is passed unchanged to every
 * CombinedDevice request. As a DefaultLifecycleObserver, it only receives device notifications
 * after it is added to a lifecycle, because listeners are registered in onCreate.
 */
@Suppress("MemberVisibilityCanBePrivate", "unused")
open class ProductSettingViewModel(
    internal val device: BaseDevice<*, *, *, *, *, *>,
    internal val port: String?
) : ViewModel(), DefaultLifecycleObserver {

    /**
     * Read and written only through setPartyStatus and getPartyStatus; no other code in the class
     * touches it.
     */
    private var partyStatus: V5PartyStatus? = null

    /**
     * Written by onAutoPowerOffTimer, updateAutoPowerOffTimerSecs and setAutoPowerOffTimerSeconds,
     * and read back by getAutoPowerOffSelectedSeconds.
     */
    protected val autoPowerOffSecs = MutableLiveData<Int>()
    protected val autoPowerOffOptionSecs = MutableLiveData<Int>()
    /**
     * Written by the init block, four listener callbacks and setFeedbackToneConfig. The last write
     * wins, so a value set locally is replaced whenever the device later reports its own state.
     */
    val feedbackToneConfig = MutableLiveData<EnumFeedbackToneConfig>()
    protected val feedbackToneEnabled = MutableLiveData<Boolean>()
    protected val smartModeState = MutableLiveData<Boolean>()
    internal val isMicUnMute = MutableLiveData<Boolean>()
    protected val smartModeAvailable = MutableLiveData<Boolean>()
    protected val portableStateNotified = MutableLiveData<Boolean>()
    protected val commandStatus = MutableLiveData<Boolean>()
    /**
     * Starts empty unless the CombinedDevice has a cached prod setting. After that it changes
     * through onProdSetting and setDeepSleepConfig.
     */
    internal val deepSleepConfig = MutableLiveData<EnumDeepSleepConfig>()
    protected val backwardScreenEnabled = MutableLiveData<Boolean>()
    /**
     * Set by onBatterySavingStatus and setBatterySavingStatus. While it is empty,
     * cycleBatterySavingStatus treats it as off.
     */
    internal val batterySavingStatus = MutableLiveData<EnumBatterySavingStatus>()

    /**
     * Holds the network of a CombinedDevice (the SSID of its Wi-Fi status), or its IP while it names
     * none, when the device is supported, and an empty string otherwise. It is null when a
     * supported device is not a CombinedDevice.
     */
    internal val deviceName = MutableLiveData(
        if (isDeviceSupported()) {
            (device as? CombinedDevice)?.let { it.getSsid()?.takeIf { ssid -> ssid.isNotBlank() } ?: it.getIpAddress() }
        } else {
            ""
        }
    )

    /** The signal strength (RSSI) of the network that [deviceName] names, as the speaker reports it. */
    internal val wifiStrength = MutableLiveData((device as? CombinedDevice)?.getWiFiDevice()?.deviceItem?.devStatus?.rssi)

    /**
     * Changed only by onSmartMode, so it reflects the device's reported state rather than the last
     * request sent by switchSmartMode.
     */
    private val smartModeEnabled = MutableLiveData<Boolean>()
    /**
     * Seeded from the cached top panel lock info and then from general config replies and
     * setTopPanelLock; true means the device reported 1.
     */
    private val topPanelLockOn = MutableLiveData<Boolean>()
    /**
     * Written only by updateAlexaLoginStatus, which the constructor calls once and
     * onVaAuthStatusNotify calls again.
     */
    internal val alexaLoginStatus = MutableLiveData<Boolean>()

    /**
     * Kept private so that only postRecomputeGroups can fire it; observers see the read-only
     * recomputeGroupsEvent.
     */
    private val recomputeGroupsTrigger = MutableLiveData<Unit>()
    val recomputeGroupsEvent: LiveData<Unit> = recomputeGroupsTrigger

    /**
     * Starts at 0 when the device is off Wi-Fi or fails isDeviceSupported. Otherwise it starts at
     * the Wi-Fi device's own count, which may be null. The group change callbacks refresh it
     * later.
     */
    internal val deviceNumber = MutableLiveData(
        if (device.isWiFiOnline() && isDeviceSupported()) {
            device.getWiFiDevice()?.getDeviceNumber()
        } else {
            0
        }
    )

    /**
     * Kotlin runs property initializers and this block in declaration order, so every LiveData
     * this block writes has to stay declared above it. The listener objects declared below are not
     * used here.
     */
    init {
        DebugLog2.debug(TAG) { "init : isV5PortableLeAudioProcessing set to false" }
        // Clears the shared SettingFlags switch each time one of these view models is built.
        SettingFlags.enabled = false

        (device as? CombinedDevice)?.let { combinedDevice ->
            combinedDevice.getFeedbackToneInfo()?.feedbackToneConfig?.let { config ->
                DebugLog2.debug(TAG) { "init() >>> v3BaseDevice.feedbackToneConfig[$config]" }
                // Seeds the tone from what the CombinedDevice already caches, so the screen shows
                // a value before any reply arrives.
                feedbackToneConfig.value = config
            }

            combinedDevice.getProdSettingInfo()?.prodSettingStatus?.let {
                val deepSleepOn = it.isDeepSleepOn()
                DebugLog2.debug(TAG) { "init() >>> v3BaseDevice.isDeepSleepOn[$deepSleepOn]" }
                deepSleepConfig.value =
                    if (deepSleepOn) EnumDeepSleepConfig.ON else EnumDeepSleepConfig.OFF
            }

            combinedDevice.getTopPanelLockInfo()?.let {
                val lock = it.value
                DebugLog2.debug(TAG) { "init() >>> v3BaseDevice.topPanelLockOn[$lock]" }
                // Any cached lock value other than 1, such as 0 or 2, shows as unlocked.
                topPanelLockOn.value = (lock == 1)
            }
        }

        (device as? V2DeviceProxy)?.let {
            // For a V2 proxy, the registration flag stands in for the tone state here and again in
            // onPortableError.
            feedbackToneConfig.value = if (it.isRegistered) {
                EnumFeedbackToneConfig.ON
            } else {
                EnumFeedbackToneConfig.OFF
            }
        }

        // The return value is dropped, so this request does not set deepSleepConfig from inside
        // this coroutine.
        viewModelScope.launch(mainDispatcher) {
            (device as? CombinedDevice)?.getProdSetting(ProdSetting.DeepSleep.value, port)
        }

        // Computes the Alexa login flag in the background; the value appears on alexaLoginStatus
        // when that work finishes.
        updateAlexaLoginStatus()

        // Reads feedback tone and backward screen state of a PartyBand device over GATT
        if (device is PartyBandDevice) {
            // The launch runs on viewModelScope's default main dispatcher, so the LiveData writes
            // at the end happen on the main thread after the suspended GATT call returns.
            viewModelScope.launch {
                // The result is null when the device has no GATT session. It is a pair of nulls
                // when the reply is empty or anything in the try block throws.
                val pair: Pair<V5FeedbackToneStatus?, V5BackwardScreen?>? =
                    (device as V5DeviceSession<*>).getGattSession()?.let { session ->
                        try {
                            // A missing map entry makes !! throw, and the catch below turns that
                            // into a pair of nulls.
                            val feedbackToneId = v5ClzDevInfoFeatIDMap[V5FeedbackToneStatus::class]!!
                            val backwardScreenId = v5ClzDevInfoFeatIDMap[V5BackwardScreen::class]!!
                            // Both features go out in one query, and the code reads the reply by
                            // position: index 0 as the tone and index 1 as the backward screen. An
                            // entry of the wrong type becomes null through as?.
                            val payloads = session.syncSendCommand(
                                FeatureQueryCommand(listOf(feedbackToneId, backwardScreenId)),
                                defaultResponseHandler()
                            ).resp
                            if (payloads != null) {
                                Pair(
                                    payloads.getOrNull(0) as? V5FeedbackToneStatus,
                                    payloads.getOrNull(1) as? V5BackwardScreen
                                )
                            } else {
                                Pair(null, null)
                            }
                        } catch (e: Exception) {
                            // Logs under a separate tag, so these failures do not appear with the
                            // class's other TAG output.
                            DebugLog2.error("V5GattSession") {
                                "parse 2 device info feature data exception ${V5FeedbackToneStatus::class} , " +
                                        "${V5BackwardScreen::class} , ${e.stackTraceToString()}"
                            }
                            Pair(null, null)
                        }
                    }

                // Every failure path ends here as false, so a device that cannot be read shows the
                // tone as OFF rather than leaving the value empty.
                feedbackToneConfig.value =
                    EnumFeedbackToneConfig.fromBoolean(pair?.first?.enable ?: false)

                // Shows the backward screen as disabled when the pair, or its second entry, is
                // null.
                backwardScreenEnabled.value = pair?.second?.enable ?: false
            }
        }

        (device as? V2DeviceProxy)?.let {
            // The flag is the inverse of isMicConnected: a connected mic makes isMicUnMute false.
            // onPlaybackStarted applies the same rule.
            isMicUnMute.value = !it.isMicConnected()
        }
    }

    /**
     * Registered only for a CombinedDevice. Each callback hops to the main thread before it writes
     * LiveData.
     */
    private val oneDeviceListener = object : DeviceListener {

        // A null item is ignored, so the count keeps its last value; any non-null item causes the
        // count to be read again from the Wi-Fi device.
        override fun onGroupDevicesChanged(item: GroupDevicesChangeItem?) {
            DebugLog2.debug(TAG) { "onUpnpNotifyGroupDevicesChange() >>> $item" }

            viewModelScope.launch {
                if (item != null) {
                    deviceNumber.value = device.getWiFiDevice()?.getDeviceNumber()
                }
            }
        }

        // Only acts for a CombinedDevice, and only when the changed uuid equals its Wi-Fi item's
        // uuid. If the Wi-Fi device or its item is missing, the right side is null and never
        // matches the non-null uuid.
        override fun onGroupDevicesChanged(uuid: String, item: GroupDevicesChangeItem?) {
            (device as? CombinedDevice)?.let { combinedDevice ->
                DebugLog2.debug(TAG) {
                    "onUpnpNotifyGroupDevicesChange() >>> [${combinedDevice.getUuid()}] [$uuid] " +
                            "[${combinedDevice.getWiFiDevice()?.getDeviceItem()?.uuid}] $item"
                }
                super.onGroupDevicesChanged(uuid, item)
                if (uuid == combinedDevice.getWiFiDevice()?.getDeviceItem()?.uuid) {
                    viewModelScope.launch {
                        if (item != null) {
                            deviceNumber.value = device.getWiFiDevice()?.getDeviceNumber()
                        }
                    }
                }
            }
        }

        // Copies the reported seconds unchanged; 0 is stored like any other value.
        override fun onAutoPowerOffTimer(secs: Int) {
            super.onAutoPowerOffTimer(secs)
            DebugLog2.debug(TAG) { "onAutoPowerOffTimer() >>> timer[$secs]" }
            viewModelScope.launch(mainDispatcher) {
                autoPowerOffSecs.value = secs
            }
        }

        // Only the exact string "on" counts as enabled; "off", "ON" or any other status stores
        // false.
        override fun onSmartMode(response: GetSmartModeRsp) {
            DebugLog2.debug(TAG) { "onGetSmartMode() >>> $response" }

            viewModelScope.launch(mainDispatcher) {
                smartModeEnabled.value = response.status == "on"
            }
        }

        // Notifications from any other source are dropped; a notification from "xapp" recomputes
        // the whole login flag instead of reading it from the payload.
        override fun onVaAuthStatusNotify(vaAuthStatus: NotifyVAAuthStatus) {
            if (vaAuthStatus.source != "xapp") {
                return
            }
            viewModelScope.launch(mainDispatcher) {
                updateAlexaLoginStatus()
            }
        }

        // The strength is taken from the same notification as the name, so the two always update
        // together.
        override fun onNetworkInfo(info: NetworkInfo2) {
            viewModelScope.launch(mainDispatcher) {
                // The Wi-Fi row shows the speaker's network, and its IP while the speaker names none.
                deviceName.value = info.ssid?.takeIf { it.isNotBlank() } ?: (device as? CombinedDevice)?.getIpAddress()
                wifiStrength.value = info.rssi
            }
        }

        // fromValue can return null for an unknown status code. In that case nothing is posted and
        // the previous tone value stays.
        override fun onFeedbackToneStatus(response: FeedbackToneStatus) {
            super.onFeedbackToneStatus(response)
            DebugLog2.debug(TAG) { "notifyFeedbackToneConfig() >>> $response" }
            val status = EnumFeedbackToneConfig.fromValue(response.status)

            status?.let {
                viewModelScope.launch(mainDispatcher) {
                    feedbackToneConfig.value = it
                }
            }
        }

        // Only the "Top Panel Lock" type is handled, and it is true only when the integer value is
        // 1. onGeneralConfigPayload applies the same rule to the other message form.
        override fun onGeneralConfig(value: GeneralConfigResponse) {
            super.onGeneralConfig(value)
            DebugLog2.debug(TAG) {
                "onGeneralConfig() >>> [${device.getUuid()}] $value"
            }
            viewModelScope.launch(mainDispatcher) {
                value.let {
                    if (it.type == "Top Panel Lock") {
                        topPanelLockOn.value = it.getIntValue() == 1
                    }
                }
            }
        }

        // A null response is ignored; otherwise the value maps to ON or OFF through isDeepSleepOn.
        override fun onProdSetting(response: ProdSettingResponse<String, String>?) {
            super.onProdSetting(response)
            DebugLog2.debug(TAG) {
                "onProdSettingStatus() >>> [${device.getUuid()}] $response"
            }
            viewModelScope.launch(mainDispatcher) {
                response?.let {
                    deepSleepConfig.value =
                        if (it.isDeepSleepOn()) EnumDeepSleepConfig.ON else EnumDeepSleepConfig.OFF
                }
            }
        }

        // Stores the reported status as it arrives, including values that cycleBatterySavingStatus
        // treats like an empty state.
        override fun onBatterySavingStatus(status: EnumBatterySavingStatus) {
            DebugLog2.debug(TAG) { "onBatterySavingStatus() >>> $status" }
            viewModelScope.launch(mainDispatcher) {
                batterySavingStatus.value = status
            }
        }

        override fun onFeedbackToneConfig(config: EnumFeedbackToneConfig) {
            DebugLog2.debug(TAG) { "onFeedbackToneConfig() >>> $config" }
            viewModelScope.launch(mainDispatcher) {
                feedbackToneConfig.value = config
            }
        }

        // Handles the general config payload form; it matches the same type string as
        // onGeneralConfig and reads the value with intValue.
        override fun onGeneralConfigPayload(value: GeneralConfig) {
            super.onGeneralConfigPayload(value)
            DebugLog2.debug(TAG) {
                "onGeneralConfigNotify() >>> [${device.getUuid()}] $value"
            }
            viewModelScope.launch(mainDispatcher) {
                if (value.type == "Top Panel Lock") {
                    topPanelLockOn.value = value.intValue() == 1
                }
            }
        }
    }

    /**
     * Registered only for a V2DeviceProxy. Both callbacks re-read state from the proxy instead of
     * using values passed in.
     */
    private val portableDeviceListener = object : PortableDeviceListener {
        override fun onPlaybackStarted() {
            (device as? V2DeviceProxy)?.let { proxy ->
                val micMuted = proxy.isMicConnected()
                DebugLog2.debug(TAG) {
                    "onMicStatusUpdated() >>> isMicConnectionStatus[$micMuted]"
                }
                viewModelScope.launch(mainDispatcher) {
                    isMicUnMute.value = !micMuted
                }
            }
        }

        // Device info updates need no handling in this screen.
        override fun onDeviceInfoUpdate() {}

        // On a portable error the tone is rebuilt from the registration flag, the same rule the
        // constructor uses.
        override fun onPortableError() {
            (device as? V2DeviceProxy)?.let { proxy ->
                viewModelScope.launch(mainDispatcher) {
                    feedbackToneConfig.value = if (proxy.isRegistered) {
                        EnumFeedbackToneConfig.ON
                    } else {
                        EnumFeedbackToneConfig.OFF
                    }
                }
            }
        }
    }

    /**
     * Registered only for a PartyBand device. It receives the replies to refreshBackwardScreen and
     * to later feature reads.
     */
    private val v5DeviceListener = object : V5Listener {

        override fun onDevInfo(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
            DebugLog2.debug(TAG) { "PartyBand onDevFeat called" }

            // The base handler runs first; the map is then scanned off the callback thread, on
            // viewModelScope's main dispatcher.
            super.onDevInfo(devInfoMap, isNotify)

            viewModelScope.launch {
                // Handles notifications and replies alike, ignoring isNotify. Payload types other
                // than the two below are skipped.
                devInfoMap.values.forEach { payload ->
                    when (payload) {
                        is V5FeedbackToneStatus ->
                            feedbackToneConfig.value = EnumFeedbackToneConfig.fromBoolean(payload.enable)

                        is V5BackwardScreen ->
                            backwardScreenEnabled.value = payload.enable
                    }
                }
            }
        }
    }

    protected fun setPartyStatus(data: V5PartyStatus?) {
        partyStatus = data
    }

    protected fun getPartyStatus() = partyStatus

    /**
     * Each of these getters returns the same object as its mutable field, typed as read-only
     * LiveData so observers cannot write through it.
     */
    val deepSleepConfigLive: LiveData<EnumDeepSleepConfig> get() = deepSleepConfig

    val commandStatusLive: LiveData<Boolean> get() = commandStatus

    val feedbackToneConfigLive: LiveData<EnumFeedbackToneConfig> get() = feedbackToneConfig

    val smartModeStateLive: LiveData<Boolean> get() = smartModeState

    val feedbackToneEnabledLive: LiveData<Boolean> get() = feedbackToneEnabled

    val portableStateNotifiedLive: LiveData<Boolean> get() = portableStateNotified

    val smartModeEnabledLive: LiveData<Boolean> get() = smartModeEnabled

    val topPanelLockLive: LiveData<Boolean> get() = topPanelLockOn

    val deviceNameLive: LiveData<String?> get() = deviceName

    val wifiStrengthLive: LiveData<String?> get() = wifiStrength

    val deviceNumberLive: LiveData<Int?> get() = deviceNumber

    val alexaLoginStatusLive: LiveData<Boolean> get() = alexaLoginStatus

    val smartModeAvailableLive: LiveData<Boolean> get() = smartModeAvailable

    val isMicUnMuteLive: LiveData<Boolean> get() = isMicUnMute

    val backwardScreenLive: LiveData<Boolean> get() = backwardScreenEnabled

    val batterySavingStatusLive: LiveData<EnumBatterySavingStatus> get() = batterySavingStatus

    // The device's volume when the screen opens, as the player view models read it.
    val volumeLive: LiveData<Int> = MutableLiveData(device.volumeOrZero)

    // Nothing gives a value for these two: they stay empty.
    val mainSwitchLive: LiveData<Boolean> = MutableLiveData()

    val restoreFactoryDoneLive: LiveData<Boolean> = MutableLiveData()

    // The main-switch refresh: log only.
    fun refreshMainSwitch() = DebugLog2.debug(TAG) { "refreshMainSwitch()" }

    // The V5 auto-power-off click: log only.
    fun onAutoPowerOffV5Click() = DebugLog2.debug(TAG) { "onAutoPowerOffV5Click()" }

    /**
     * Exposes the private timer LiveData read-only, like the property getters above.
     */
    fun getAutoPowerOffSecsLive(): LiveData<Int> = autoPowerOffSecs

    fun getAutoPowerOffOptionSecsLive(): LiveData<Int> = autoPowerOffOptionSecs

    /**
     * An empty or unknown state counts as off, so the first toggle requests ON.
     */
    fun toggleFeedbackToneConfig() {
        val config: EnumFeedbackToneConfig = when (feedbackToneConfig.value) {
            EnumFeedbackToneConfig.OFF -> EnumFeedbackToneConfig.ON
            EnumFeedbackToneConfig.ON -> EnumFeedbackToneConfig.OFF
            else -> EnumFeedbackToneConfig.ON
        }
        setFeedbackToneConfig(config)
    }

    /**
     * Same rule as the tone toggle: with no known state, the first toggle turns deep sleep ON.
     */
    fun toggleDeepSleepConfig() {
        val config: EnumDeepSleepConfig = when (deepSleepConfig.value) {
            EnumDeepSleepConfig.OFF -> EnumDeepSleepConfig.ON
            EnumDeepSleepConfig.ON -> EnumDeepSleepConfig.OFF
            else -> EnumDeepSleepConfig.ON
        }
        setDeepSleepConfig(config)
    }

    /**
     * Flips between ON and OFF; an empty value, or any other enum constant, moves to ON.
     */
    fun cycleBatterySavingStatus() {
        val newStatus = when (batterySavingStatus.value) {
            EnumBatterySavingStatus.OFF -> EnumBatterySavingStatus.ON
            EnumBatterySavingStatus.ON -> EnumBatterySavingStatus.OFF
            else -> EnumBatterySavingStatus.ON
        }

        setBatterySavingStatus(newStatus)
    }

    /**
     * Posts Unit on the main dispatcher. LiveData delivers every setValue, including repeats of
     * Unit, so each call reaches active observers.
     */
    fun postRecomputeGroups() {
        viewModelScope.launch(mainDispatcher) { recomputeGroupsTrigger.value = Unit }
    }

    /**
     * Returns false only when the Wi-Fi item is missing or has no apcli IP and the device is also
     * not the master. For example, a missing item on a master device still counts as supported.
     */
    private fun isDeviceSupported(): Boolean {
        if (device.getWiFiDevice()?.getDeviceItem().let {
                it == null || Tools.hasNoApcliIp(it)
            } && !Tools.isMasterDevice(device)
        ) {
            return false
        }
        return true
    }

    /**
     * Each of these hooks is empty here; a subclass overrides the ones it needs.
     */
    open fun onDeviceRefresh() {}

    open fun onDeviceUpdate() {}

    open fun onDeviceStop() {}

    open fun onDeviceStart() {}

    open fun onDeviceReady() {}

    open fun onDeviceAttach() {}

    open fun onDevicePause() {}

    open fun onDeviceResume() {}

    open fun onDeviceDetach() {}

    open fun updateAutoPowerOffTimer(secs: Int) {}

    /**
     * Registers listeners by runtime type, so a device matching several checks gets several
     * listeners. A standalone CombinedDevice also starts a BLE connection on the default
     * dispatcher.
     */
    override fun onCreate(owner: LifecycleOwner) {
        (device as? CombinedDevice)?.let { combinedDevice ->
            combinedDevice.registerListener(oneDeviceListener)
            if (combinedDevice.isStandaloneDevice()) {
                viewModelScope.launch(defaultDispatcher) {
                    combinedDevice.connectBle()
                }
            }
        }
        (device as? V2DeviceProxy)?.registerListener(portableDeviceListener)
        (device as? PartyBandDevice)?.registerListener(v5DeviceListener)
    }

    /**
     * Unregisters all three listeners without type checks, matching whatever onCreate registered
     * for this device.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        device.unregisterListener(oneDeviceListener)
        device.unregisterListener(portableDeviceListener)
        device.unregisterListener(v5DeviceListener)
    }

    override fun onCleared() {
        super.onCleared()
    }

    /**
     * Updates auto power off timer. When secs is null, timer value is retrieved from device.
     *
     * @param secs - timer value in secs
     */
    fun updateAutoPowerOffTimerSecs(secs: Int?) {
        // A value from the caller is stored directly and no device read happens.
        if (secs != null) {
            autoPowerOffSecs.value = secs
            DebugLog2.debug(TAG) {
                "updateAutoPowerOffTimerSecs() >>> secs[${secs}]"
            }
            return
        }

        // The read runs on the worker dispatcher and the result is applied on the main one. A null
        // result leaves the current value unchanged.
        viewModelScope.launch(mainDispatcher) {
            val result = withContext(workerDispatcher) {
                autoPowerOffTimerSecsResult()
            }
            DebugLog2.info(TAG) {
                "updateAutoPowerOffTimerSecs() >>> result[$result]"
            }
            result?.let { autoPowerOffSecs.value = it }
        }
    }

    /**
     * Returns 0 while no timer value has been stored yet.
     */
    fun getAutoPowerOffSelectedSeconds(): Int {
        val secs = autoPowerOffSecs.value ?: 0
        DebugLog2.debug(TAG) { "getAutoPowerOffSelectedSeconds:$secs" }
        return secs
    }

    /**
     * False for anything other than a CombinedDevice; for one, it is true only when the device
     * reports it is BT discoverable.
     */
    fun isOneDeviceReady(): Boolean {
        return (device as? CombinedDevice)?.isBtDiscoverable() == true
    }

    fun refreshSmartMode() {
        (device as? CombinedDevice)?.getSmartMode(port)
    }

    /**
     * The request is sent only when the cached feature support says top panel lock is supported.
     * Without cached feature info it does nothing. The reply reaches topPanelLockOn through
     * onGeneralConfig.
     */
    fun refreshTopPanelLock() {
        if (device is CombinedDevice) {
            val featureSupport = device.getFeatureSupportInfo()?.featureSupport
            if (featureSupport != null && featureSupport.isSupportTopPanelLock) {
                device.getGeneralConfig(GeneralConfigType("Top Panel Lock"), port)
            }
        }
    }

    /**
     * Returns null immediately for a device that is not a CombinedDevice; otherwise the timed
     * request runs on the worker dispatcher.
     */
    suspend fun syncGetFeatureSupport(logTag: String): FeatureSupport? =
        withContext(workerDispatcher) {
            val combinedDevice = device as? CombinedDevice ?: return@withContext null
            combinedDevice.syncGetFeatureSupportWithTimeout(logTag, port)
        }

    /**
     * Updates the UI before sending. For a device that is not a CombinedDevice, only the local
     * value changes.
     */
    fun setTopPanelLock(locked: Boolean) {
        topPanelLockOn.value = locked

        if (device is CombinedDevice) {
            device.setGeneralConfig(
                GeneralConfig("Top Panel Lock", if (locked) 1 else 0),
                port
            )
        }
    }

    /**
     * An unknown lock state counts as unlocked, so the first switch locks.
     */
    fun switchTopPanelLock() {
        val current = topPanelLockOn.value ?: false
        val newValue = !current
        DebugLog2.debug(TAG) { "switchTopPanelLock() >>> switchOn $newValue" }
        setTopPanelLock(newValue)
    }

    /**
     * Shows the new value right away and sends it only to a CombinedDevice; later timer reports
     * overwrite it.
     */
    open fun setAutoPowerOffTimerSeconds(secs: Int) {
        DebugLog2.debug(TAG) { "setAutoPowerOffTimerSeconds:$secs" }

        autoPowerOffSecs.value = secs
        (device as? CombinedDevice)?.setAutoPowerOffTimer(secs, port)
    }

    fun switchSmartMode() {
        // An unknown state is treated as off, so the first switch requests "on". smartModeEnabled
        // is not changed here; it follows onSmartMode.
        val isOn = smartModeEnabled.value ?: false
        DebugLog2.debug(TAG) { "switchSmartMode() >>> from[${isOn}] to [${!isOn}]" }

        val newData = SetSmartModeRequest().apply {
            status = if (isOn) "off" else "on"
        }
        (device as? CombinedDevice)?.setSmartMode(newData, port)
    }

    /**
     * Computed on the default dispatcher and applied on the main one. A device that is not a
     * CombinedDevice always gets false. Alexa Plus devices are checked through
     * VAAlexaIncludeHelper.
     */
    fun updateAlexaLoginStatus() {
        viewModelScope.launch(defaultDispatcher) {
            val status =
                if (device is CombinedDevice && device.isAlexaPlusSupported()) {
                    VAAlexaIncludeHelper.isLogin(device)
                } else {
                    (device as? CombinedDevice)?.isAlexaLogged((device as CombinedDevice).supportsAmazonAlexaVa()) == true
                }

            withContext(mainDispatcher) {
                alexaLoginStatus.value = status
            }
        }
    }

    /**
     * The local status is set even when the device is not a CombinedDevice and no command goes
     * out.
     */
    fun setBatterySavingStatus(status: EnumBatterySavingStatus) {
        (device as? CombinedDevice)?.setBatterySavingStatus(status, port)
        batterySavingStatus.value = status
    }

    /**
     * Waits for the timed set call on the main dispatcher before storing the config. The call's
     * result is not checked, so the value is stored once the call returns.
     */
    fun setDeepSleepConfig(config: EnumDeepSleepConfig) {
        viewModelScope.launch(mainDispatcher) {
            (device as? CombinedDevice)?.syncSetProdSettingWithTimeout(
                "ProductSettingViewModel",
                deepSleep = if (config.isOn()) "1" else "0",
                port = port
            )
            deepSleepConfig.value = config
        }
    }

    /**
     * The response may be null for a device that is not a CombinedDevice. It is passed unchanged
     * to applyProdSettingDeepSleep on the main thread.
     */
    fun refreshDeepSleepConfig() {
        viewModelScope.launch(workerDispatcher) {
            val rsp = (device as? CombinedDevice)?.syncGetProdSettingWithTimeout(
                "ProductSettingViewModel.refreshDeepSleepConfig", ProdSetting.DeepSleep.value, port
            )
            withContext(mainDispatcher) { applyProdSettingDeepSleep(rsp) }
        }
    }

    fun refreshFeedbackToneConfig() {
        DebugLog2.debug(TAG) { "refreshFeedbackToneConfig() >>> device UUID[${device.getUuid()}], type[${device.javaClass.simpleName}]" }

        // The first matching branch wins. The CombinedDevice and V2DeviceProxy branches only send
        // a request; the tone value comes back later through a listener.
        when (device) {
            is CombinedDevice -> {
                val featureSupport = device.getFeatureSupportInfo()?.featureSupport
                if (featureSupport != null && featureSupport.isFeedbackToneSupport) {
                    device.getFeedbackTone(port)
                }
            }

            is V2DeviceProxy -> {
                // A V2 proxy has no direct tone query, so this asks for a portable playback update
                // for its device kind.
                device.requestPortablePlayback(device.getDeviceKind())
            }

            is PortableV5Device -> {
                // Portable and home V5 devices ask for the same portable feedback tone feature,
                // passing the busy flag along with the request.
                device.asyncGetDevInfoFeat(
                    arrayOf(V5DevInfoFeatID.FeedbackToneStatusForV5Portable), device.isBtBusy()
                )
            }

            is HomeV5DeviceInfo -> {
                device.asyncGetDevInfoFeat(
                    arrayOf(V5DevInfoFeatID.FeedbackToneStatusForV5Portable), device.isBtBusy()
                )
            }

            else -> {
                DebugLog2.warn(TAG) { "refreshFeedbackToneConfig() >>> Unsupported device type for refreshing feedback tone config" }
            }
        }
    }

    /**
     * Picks the write for the device's runtime type, then stores config locally in every case,
     * including the unsupported one.
     */
    fun setFeedbackToneConfig(config: EnumFeedbackToneConfig) {
        DebugLog2.debug(TAG) { "setFeedbackToneConfig() >>> config[$config],device UUID[${this.device.getUuid()}], type[${this.device.javaClass.simpleName}]" }

        when (device) {
            is CombinedDevice -> {
                device.setFeedbackTone(config, port)
            }

            is PortableV5Device -> {
                device.asyncSetDevInfoFeat(
                    arrayOf<IV5Write>(V5PortableFeedbackToneStatus(config.isOn())),
                    device.isBtBusy()
                )
            }

            is PartyBandDevice -> {
                // PartyBand uses the non-portable V5FeedbackToneStatus, the same type its GATT
                // query and onDevInfo read back.
                device.asyncSetDevInfoFeat(
                    arrayOf<IV5Write>(V5FeedbackToneStatus(config.isOn())),
                    device.isBtBusy()
                )
            }

            is V2DeviceProxy -> {
                // For a V2 proxy the tone is written through setPortablePower with the on or off
                // flag.
                device.setPortablePower(device.getDeviceKind(), config.isOn())
            }

            is HomeV5DeviceInfo -> {
                device.asyncSetDevInfoFeat(
                    arrayOf<IV5Write>(V5PortableFeedbackToneStatus(config.isOn())), device.isBtBusy()
                )
            }

            else -> {
                DebugLog2.warn(TAG) { "setFeedbackToneConfig() >>> Unsupported device type for setting feedback tone config" }
            }
        }

        feedbackToneConfig.value = config
    }

    /**
     * Sends nothing for any other device type.
     */
    fun refreshBackwardScreen() {
        // Only a PartyBand device has the setting; its reply reaches backwardScreenEnabled through onDevInfo.
        (device as? PartyBandDevice)?.let { it.asyncGetDevInfoFeat(arrayOf(V5DevInfoFeatID.BackwardScreen), it.isBtBusy()) }
    }

    /**
     * An empty state counts as disabled, so the first toggle enables. The local value flips even
     * when nothing is sent because the device is not a PartyBand.
     */
    fun toggleBackwardScreen() {
        val enable = !(backwardScreenEnabled.value ?: false)
        (device as? V5DeviceSession<*>)?.takeIf { device is PartyBandDevice }?.asyncSetDevInfoFeat(
            arrayOf<IV5Write>(V5BackwardScreen(enable)),
            (device as PartyBandDevice).isBtBusy()
        )
        backwardScreenEnabled.value = enable
    }

    /**
     * Restore factory
     */
    open suspend fun restoreFactory(context: Context): Boolean {
        // The reset runs on the worker dispatcher. Its result is only logged and returned; the
        // cleanup steps below run whether it succeeded or not.
        val result = withContext(workerDispatcher) {
            restoreFactoryResult()
        }
        DebugLog2.debug(TAG) { "restoreFactory() >>> result[$result]" }

        // The device is dropped from the store and its local cache before the GATT link closes.
        DeviceStore.remove2(device)
        LocalCacheAdapter.deleteDeviceCache2(device, context)

        (device as? PartyBandDevice)?.disconnectGatt()
        // The scan starts in its own coroutine, so restoreFactory returns without waiting for it.
        viewModelScope.launch(workerDispatcher) {
            DeviceScanManager.startScan(context)
        }

        return result
    }

    companion object {
        /**
         * Tag for every log in this class except the GATT parse error, which uses its own tag.
         */
        private const val TAG = "ProductSettingViewModel"
    }
}
