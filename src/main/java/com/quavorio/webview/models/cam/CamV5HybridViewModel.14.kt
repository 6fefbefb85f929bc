package com.quavorio.webview.models.cam

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.Utils
import com.google.gson.JsonObject
import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.connect.disconnectGatt
import com.quavorio.connect.supportGroupOta
import com.quavorio.discover.DiscoverListener
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CamV5DeviceInfo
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
import kotlinx.coroutines.flow.d1_2
import kotlinx.coroutines.launch

class CamV5HybridViewModel : DCHybridViewModelDelegate<
        Any,
        Any,
        AbstractBTDevice,
        GeneralRole,
        GeneralRole,
        AbstractBTDevice,
        CamV5DeviceInfo
        >() {

    private lateinit var lazyHolder: Lazy<*>
    private lateinit var hybridHelper: Lazy<*>
    private var gattStatusListener: ((EnumConnectionStatus, BaseGattSession<*, *, *>) -> Unit)? = null
    private var brEdrStatusListener: ((EnumConnectionStatus, BaseBrEdrSession<*, *, *>) -> Unit)? = null


    internal inner class MajorDeviceListener(
        private val device: CamV5DeviceInfo
    ) : V5Listener {

        /**
         * Maps the device this listener was built for, which need not be the currently selected
         * device.
         */
        private fun refreshDeviceInfo() {
            notifyDeviceInfo2(bindingHelper.mapDeviceInfo(device))
        }
    }

    // Work launched here is cancelled when the view model is cleared.
    override fun getCoroutineScope(): CoroutineScope = viewModelScope

    fun getBrEdrListener() = brEdrStatusListener

    fun getGattListener() = gattStatusListener

    private var eqInfo: V5EqInfo? = null

    // Must be assigned before selectedDevice is read, or Kotlin throws
    // UninitializedPropertyAccessException.
    private lateinit var device: CamV5DeviceInfo

    // Held weakly so this view model does not keep the activity alive; get() returns null once it
    // has been collected.
    private lateinit var activityRef: WeakReference<DeviceControlHybridActivity>

    fun getActivityRef(): WeakReference<DeviceControlHybridActivity> = activityRef

    override val selectedDevice: CamV5DeviceInfo
        get() = this.device

    private lateinit var activityLauncher: ActivityResultLauncher<Intent>

    private lateinit var tag: String

    private lateinit var connection: DiscoverListener

    private lateinit var stateFlow: d1_2<DeviceCommand>

    private lateinit var bindingHelper: CamDeviceInfoMapper

    private lateinit var firmwareVersionFlow: d1_2<V5FirmwareVersion>

    private data class SetBedsideLampTemperature(var temperature: Int, var hexColor: String?)

    private data class ListenerEntry(val device: CamV5DeviceInfo, val listener: V5Listener)

    // Keyed by device uuid; each entry keeps the device together with the listener bound to it.
    private lateinit var deviceBindings: MutableMap<String, ListenerEntry>



    suspend fun fetchOtaStatus() {
        // Device info is pushed to the page before the firmware lookup, so the page is updated
        // even if that lookup takes a while.
        val deviceInfo = bindingHelper.mapDeviceInfo(selectedDevice)
        notifyDeviceInfo2(deviceInfo)
        val firmware = fetchLastFirmware2()
        // "available" is true exactly when fetchLastFirmware2 returned a non-null firmware.
        webBridge?.onJsonEvent(
            "OTAStatus",
            Tools.toJsonObject(
                DeviceCapabilities(
                    available = firmware != null,
                    supportGroupOTA = selectedDevice.supportGroupOta()
                )
            )
        )
    }

    // Returns the lateinit tag, not the TAG constant, and throws if read before it is assigned.
    override fun getTag(): String = tag

    fun getStateFlow() = stateFlow


    override suspend fun onCustomEvent(
        activity: CommonHybridActivity,
        eventName: String?,
        jsonObject: JsonObject?,
        callback: (String, String, Any?) -> Unit
    ): Boolean {

        // The base delegate gets the first chance at every event, so a name it handles never
        // reaches the cases below and cannot be overridden here.
        if (super.onCustomEvent(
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
                // These disabled-card and popup events only publish an event through the callback
                // and send no device command.
                publishEventB(callback)
            }

            "showStereoStandalonePopup" -> {
                publishEventE(callback)
            }

            "channelAssignmentClicked" -> {
                emitDeviceEvent(callback)
            }

            "getPlayInfo" -> {
                handleGetPlayInfo3(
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
                publishEventD(callback)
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
                getBedsideLampInfo2(
                    callback
                )
            }

            "setBedsideLampBrightness",
            "setLightBrightness" -> {
                // Both event names share this handler and receive the same payload handling.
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
                // Opening and closing the bedside lamp detail share this handler; the flag is true
                // when the page opens and false when it exits.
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
                // A null jsonObject or a missing "pId" key passes null. A JSON null value throws
                // in Gson's asString.
                handleEnterQsg(
                    activity,
                    callback,
                    jsonObject?.get("pId")?.asString
                )
            }

            "enterFullPlayer" -> {
                handleEnterFullPlayer5(
                    activity,
                    callback
                )
            }

            "getSunsetModeInfo" -> {
                handleGetSunsetModeInfo3(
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
                getLightControlInfo2(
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
                setLightControlInfo3(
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
                handleEnterCreateASystem3(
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
                // Shares the same handler as channelAssignmentClicked.
                emitDeviceEvent(callback)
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
                handleEnterProductSupport4(
                    activity,
                    callback,
                    jsonObject
                )
            }

            "ungroup" -> {
                ungroup(callback)
            }

            "enterOTA" -> {
                handleEnterOta2(
                    activity,
                    callback
                )
            }

            "getOTAStatus" -> {
                getOtaStatus3(
                    callback
                )
            }

            "showPrimaryGreenLED" -> {
                // Show and hide share this handler and always act on the selected device; the flag
                // turns the LED on or off.
                handleIdentifyDevice(
                    selectedDevice,
                    true,
                    callback
                )
            }

            "hidePrimaryGreenLED" -> {
                handleIdentifyDevice(
                    selectedDevice,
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
                fetchBassBoostLightInfo(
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
                fetchBassBoostInfo(
                    jsonObject,
                    callback
                )
            }

            "ChangeLightEventForBedSideSunset" -> {
                handleLightControlChange(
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
                handleCancelSunsetMode2(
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
                turnOnLightState3(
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
                publishEventC(callback)
            }

            "requestFusionData" -> {
                getHybridV5Helper().requestFusionData(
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
        // Every event name ends here, matched or not, and the method reports it as handled.
        return true
    }

    override fun onCreate3(owner: LifecycleOwner) {
        super.onCreate3(owner)
        // Only a stereo group asks for firmware version and left serial number, through the
        // Forward identifier, passing along the device's current BT busy flag.
        if (selectedDevice.partyGroupType == PartyInfo.GroupType.Stereo) {
            selectedDevice.getDevInfoFeatWithIdentifier(
                arrayOf(V5DevInfoFeatID.FirmwareVersion, V5DevInfoFeatID.LeftSerialNumber),
                V5Identifier.Forward,
                selectedDevice.isBtBusy
            )
        }
    }

    override fun onDeviceDisconnected(device: BaseDevice<*, *, *, *, *, *>) {
        if (device is CamV5DeviceInfo) {
            // Bindings are keyed by uuid, so a device with a null uuid or no stored entry leaves
            // the map unchanged and registers nothing.
            device.uuid?.let { deviceBindings.remove(it) }?.also { (_, listener) ->
                device.registerListener(listener)
            }
        }
    }

    override fun handleStartForResult3(result: ActivityResult) {
        super.handleStartForResult3(result)
        DebugLog2.debug("CamV5HybridViewModel") { "result: $result" }
        // Both checks must pass: an OK result code alone does not count as a successful update
        // from the product info screen.
        if (result.resultCode == Activity.RESULT_OK && ProductInfoActivity.isSuccessResult(result)) {
            DebugLog2.info("CamV5HybridViewModel") { "ProductInfoActivity ota update success" }
            notifyActivePageStatus(true)
        }
    }

    override fun handleCleanCache(
        jObj: JsonObject?,
        callback: (String, String, Any?) -> Unit
    ) {
        super.handleCleanCache(
            jObj,
            callback
        )
        val model = this
        DebugLog2.debug("CamV5HybridViewModel") { "handleCleanCache() device[${model.selectedDevice}]" }
        // The cache is deleted before GATT is disconnected, and both run after the base cleanup
        // has returned. The work is cancelled with viewModelScope when the view model is cleared.
        viewModelScope.launch {
            val app = Utils.getApp()
            LocalCacheAdapter.deleteDeviceCache2(selectedDevice, app)
            selectedDevice.disconnectGatt()
        }
    }

    companion object {

        const val TAG = "CamV5HybridViewModel"
    }
}
