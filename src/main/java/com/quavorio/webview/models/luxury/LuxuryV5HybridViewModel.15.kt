package com.quavorio.webview.models.luxury

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.Utils
import com.google.gson.JsonObject
import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.connect.disconnectGatt
import com.quavorio.connect.toJsonData
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.LuxuryV5DeviceInfo
import com.quavorio.discover.bean.bt.AbstractBTDevice
import com.quavorio.discover.info.GeneralRole
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog2
import com.quavorio.oobe.wifi.LocalCacheAdapter
import com.quavorio.product.info.ProductInfoActivity
import com.quavorio.v5protocol.V5Identifier
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5EqInfo
import com.quavorio.v5protocol.bean.devinfofeat.V5FirmwareVersion
import com.quavorio.v5protocol.discover.PartyInfo
import com.quavorio.webview.CommonHybridActivity
import com.quavorio.webview.DeviceCapabilities
import com.quavorio.webview.DeviceControlHybridActivity
import com.quavorio.webview.models.DCHybridViewModelDelegate
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class LuxuryV5HybridViewModel(
    private var device: LuxuryV5DeviceInfo,
    activity: DeviceControlHybridActivity,
) : DCHybridViewModelDelegate<Any, Any, AbstractBTDevice, GeneralRole, GeneralRole, AbstractBTDevice, LuxuryV5DeviceInfo>() {

    override var gattStatusCallback: ((EnumConnectionStatus, BaseGattSession<*, *, *>) -> Unit)? = null

    override var brEdrStatusCallback: ((EnumConnectionStatus, BaseBrEdrSession<*, *, *>) -> Unit)? = null

    private var eqInfo: V5EqInfo? = null

    /**
     * This reads the mutable device field on every access.
     */
    override val selectedDevice: LuxuryV5DeviceInfo
        get() = device

    /**
     * The activity is held weakly so this ViewModel, which can outlive it, does not keep it from
     * being collected.
     */
    val activityRef: WeakReference<DeviceControlHybridActivity> = WeakReference(activity)

    override val tag: String = TAG

    /**
     * With no replay or buffer, emit suspends until current collectors receive the value, and
     * values emitted with no collector are lost.
     */
    val uiStateFlow = MutableSharedFlow<DeviceEvent>()

    private val repository = LuxuryV5DeviceRepository()

    private val firmwareVersionFlow = MutableSharedFlow<V5FirmwareVersion>()

    private val hybridV5Helper: HybridV5Helper by lazy { HybridV5Helper() }

    // Map for caching listeners: device UUID to ListenerEntry
    private val deviceListenerPairs = mutableMapOf<String, ListenerEntry>()

    /**
     * Delegate work runs in viewModelScope, so it is cancelled when the ViewModel is cleared.
     */
    override val coroutineScope: CoroutineScope
        get() = viewModelScope

    override suspend fun onCustomEvent(
        activity: CommonHybridActivity,
        eventName: String?,
        jObj: JsonObject?,
        callback: ((eventName: String, key: String, data: Any) -> Unit)
    ): Boolean {
        // The base delegate gets first chance at every event; when it handles one, none of the
        // branches below run.
        if (super.onCustomEvent(activity, eventName, jObj, callback)) {
            return true
        }

        when (eventName) {
            "showStereoStandalonePopup" -> emitDeviceRemoved(callback)
            "setBassboostInfo" -> setBassBoostInfo(jObj, callback)
            "getBassboostInfo" -> getBassBoostInfo(jObj, callback)
            "getPlaytimeBoostInfo" -> getPlayTimeBoostInfo(jObj, callback)
            "setPlaytimeboostInfo" -> setPlaytimeBoost(jObj, callback)
            "showPlaytimeBoostInfo" -> emitDeviceAdded(callback)
            "getSunsetModeInfo" -> handleGetSunsetModeInfo5(callback)
            "setSunsetMode" -> handleSetSunsetMode(jObj, callback)
            "stopSunsetMode" -> handleCancelSunsetMode4(callback)
            "CustomColorChanged" -> changeCustomColor(jObj, callback)
            "onDisabledPBCardClick" -> emitCustomUpdate(callback)
            "onDisabledEQCardClick" -> emitPresetUpdate(callback)
            "setLightControlInfo" -> setLightControlInfo5(jObj, callback)
            "getLightControlInfo" -> getLightControlInfo3(callback)
            "setLightState" -> setLightState(jObj, callback)
            "changeLightShow" -> handleChangeLightShow(jObj, callback)
            "setLightColorPreset" -> setLightColorPreset(jObj, callback)
            "onResetLighting" -> resetLighting(callback)
            "getBedsideLampInfo" -> getBedsideLampInfo4(callback)
            "setLightBrightness" -> setLightBrightness(jObj, callback)
            "setBedsideLampBrightness" -> setLightBrightness(jObj, callback)
            "setBedsideLampTemperature" -> launchSetBedsideLampTemperature(jObj, callback)
            "ChangeLightEventForBedSideSunset" -> setLightControlInfo2(jObj, callback)
            "exitBedsideLampDetail" -> updateBedSideLampLightingStatus(callback, false)
            "openBedsideLampSettings" -> updateBedSideLampLightingStatus(callback, true)
            "showPrimaryGreenLED" -> handleIdentifyDevice(selectedDevice, true, callback)
            "hidePrimaryGreenLED" -> handleIdentifyDevice(selectedDevice, false, callback)
            "enterOTA" -> handleEnterOta4(activity, callback)
            "onDisabledLightControlCardClick" -> turnOnLightState5(jObj, callback)
            "getJaldeTraMicStatus" -> getMicConnectionInfo(jObj, callback)
            "getBassBoostLightInfo" -> getBassBoostLightInfo(jObj, callback)
            "setBassBoostLightInfo" -> setBassBoostLightInfo(jObj, callback)
            "playFunction" -> handlePlayFunction(jObj, callback)
            "getEQ" -> getPortableEQ(jObj, callback)
            "setEQ" -> setPortableEq(jObj, callback)
            "setMoodSound" -> handleSetMoodSound(jObj, callback)
            "setMoodSoundState" -> handleSetMoodSoundState3(jObj, callback)
            "getMoodSoundInfo" -> handleGetMoodSoundInfo(callback)
            "moodSoundPlayer" -> handleMoodSoundPlayer(jObj, callback)
            "getDeviceInfo" -> loadDeviceInfo()
            "getOTAStatus" -> getOtaStatus5(callback)
            "showBravonix" -> handleEnterBravonix2(activity, callback)
            "saveStereoGroup" -> saveStereoGroup(callback)
            "enterQSG" -> {
                // pidFromJS is null when jObj is null or has no "pId" member, and the null is
                // passed on unchanged.
                val pidFromJS = jObj?.get("pId")?.asString
                openQuickStartGuide(activity, callback, pidFromJS)
            }

            "enterCreateASystem" -> handleEnterCreateASystem5(activity, callback)
            "getPlayInfo" -> handleGetPlayInfo5(callback)
            "enterSoundTuning" -> publishDeviceState(callback)
            "channelAssignmentClicked" -> publishDeviceState(callback)
            "ungroup" -> respondWithDeviceEvent(callback)

            "enterFullPlayer" -> handleEnterFullPlayer7(activity, callback)
            "enterProductSettings" -> openProductSettings(activity, callback)
            "enterProductSupport" -> openProductSupport(activity, callback, jObj)
            "enterProductInfo" -> showProductInfo(activity, callback)
            "enterBravonixAssistant" -> handleBravonixAssistant(jObj, activity, callback)
            "requestFusionData" -> hybridV5Helper.requestFusionData(jObj, callback)
        }
        // Every event that reaches this point is reported as handled, whether or not a branch
        // above matched its name.
        return true
    }

    /**
     * Device info is pushed before the firmware lookup, so the page gets it even if that lookup
     * takes a while.
     */
    suspend fun fetchOtaStatus() {
        notifyDeviceInfo2(repository.buildDeviceInfo(selectedDevice))
        val firmware = fetchLastFirmware5()
        // The capability flag is true only when a firmware was found. If jsEvtCallback is null,
        // the event is dropped.
        jsEvtCallback?.onJsonEvent(
            "OTAStatus",
            Tools.toJson(DeviceCapabilities(firmware != null, minDevice = selectedDevice.toJsonData()))
        )
    }

    /**
     * Only a LuxuryV5DeviceInfo with a non-null uuid and a cached entry is acted on. Other devices
     * are ignored. The entry leaves the map before its listener is unregistered.
     */
    override fun onDeviceRemoved(device: BaseDevice<*, *, *, *, *, *>) {
        if (device is LuxuryV5DeviceInfo) {
            val uuid = device.uuid
            if (uuid != null) {
                val entry = deviceListenerPairs.remove(uuid)
                if (entry != null) {
                    device.unregisterListener(entry.listener)
                    return
                }
            }
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Firmware version and left serial number are requested only for stereo groups, through
        // the Forward identifier. The current isBtBusy state is passed along with the request.
        if (selectedDevice.partyGroupType == PartyInfo.GroupType.Stereo) {
            selectedDevice.getDevInfoFeatWithIdentifier(
                arrayOf(
                    V5DevInfoFeatID.FirmwareVersion,
                    V5DevInfoFeatID.LeftSerialNumber
                ),
                V5Identifier.Forward,
                selectedDevice.isBtBusy
            )
        }
    }

    /**
     * Handle activity result from product info screen
     */
    override fun handleStartForResult3(result: ActivityResult) {
        super.handleStartForResult3(result)
        DebugLog2.debug(TAG) { describeActivityResult(result) }
        // The active page is refreshed only when the product info screen returned RESULT_OK and
        // asks for a refresh.
        if (Activity.RESULT_OK == result.resultCode && ProductInfoActivity.shouldRefresh(result)) {
            DebugLog2.info(TAG) { describeOtaSuccess() }
            notifyActivePageStatus(true)
        }
    }

    override fun handleCleanCache(jObj: JsonObject?, callback: (String, String, Any) -> Unit) {
        super.handleCleanCache(jObj, callback)
        val model = this@LuxuryV5HybridViewModel
        DebugLog2.debug(TAG) { getCleanCacheLogMessage(model) }
        // The cache is deleted before GATT is disconnected, in sequence within one coroutine. Both
        // run after super has returned. The work is cancelled if viewModelScope is cleared first.
        viewModelScope.launch {
            LocalCacheAdapter.deleteDeviceCache2(selectedDevice, Utils.getApp())
            disconnectGatt(selectedDevice)
        }
    }

    private data class SetBedsideLampTemperature(
        var temperature: Int,
        var hexColor: String?,
    )

    private data class ListenerEntry(
        val device: LuxuryV5DeviceInfo,
        val listener: V5Listener,
    )

    inner class MajorDeviceListener(private val device: LuxuryV5DeviceInfo) : V5Listener

    companion object {
        private const val TAG = "LuxuryV5HybridViewModel"
    }
}
