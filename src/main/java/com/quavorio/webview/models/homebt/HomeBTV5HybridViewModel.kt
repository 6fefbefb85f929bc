/*
 * Connects the web page of a V5 home Bluetooth device to the native side. It keeps the page's
 * bridge, connection listeners and state, and pushes device and secondary-device info to the page.
 * Each page event goes first to the base delegate; events it leaves unhandled are matched by name
 * here and lead to firmware checks, activity launches, EQ and mood sound handlers, colour writes
 * or dialog actions emitted on eventFlow. Firmware lookups are bounded to 15 s, and callbacks
 * answer "0" on success or "-1" with a message. Nested listeners turn device reports into
 * completed deferreds or into page refreshes.
 */
package com.quavorio.webview.models.homebt

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.viewModelScope
import app.locale2.JsonUtils
import app.productconfig.ProductConfigHelper
import com.google.gson.JsonObject
import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.discover.DiscoverListener
import com.quavorio.discover.bean.HomeV5DeviceInfo
import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.discover.bean.bt.AbstractBTDeviceInfo
import com.quavorio.discover.info.GeneralRole
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.oobe.wifi.LocalCacheAdapter
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.IV5Write
import com.quavorio.v5protocol.bean.devinfofeat.V5BassBoost
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5FirmwareVersion
import com.quavorio.v5protocol.bean.devinfofeat.V5LLSConnectionStatus
import com.quavorio.v5protocol.bean.devinfofeat.V5RGBColorLooping
import com.quavorio.ota.v5.V5OTAActivity
import com.quavorio.product.info.ProductInfoActivity
import com.quavorio.product.setting.activity.BaseProductSettingsActivity
import com.quavorio.webview.BeanMap
import com.quavorio.webview.CommonHybridActivity
import com.quavorio.webview.CustomColorChangedInfo
import com.quavorio.webview.DeviceCapabilities
import com.quavorio.webview.DeviceControlHybridActivity
import com.quavorio.webview.JsEventCallback
import com.quavorio.webview.LightBrightness
import com.quavorio.webview.MoodSoundPlayer
import com.quavorio.webview.MoodSoundStateManager
import com.quavorio.webview.SwitchPlayTimeBoost
import com.quavorio.webview.models.DCHybridViewModelDelegate
import com.quavorio.webview.models.webBridge
import com.ralteto.one.configuration.model.Firmware
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.withTimeoutOrNull
import java.lang.ref.WeakReference

/**
 * device is a var, and the methods read it on each call, so replacing it changes what later events
 * act on. playInfoHolder, by contrast, is built from it only once, at construction.
 */
class HomeBTV5HybridViewModel(
    internal var device: HomeV5DeviceInfo,
    private val activityRef: WeakReference<DeviceControlHybridActivity>,
    private val launcher: ActivityResultLauncher<Intent>?
) : DCHybridViewModelDelegate<Any, Any, AbstractBTDeviceInfo, GeneralRole, GeneralRole, AbstractBTDeviceInfo, HomeV5DeviceInfo>() {
    /**
     * Stays null until setWebBridge is called, and getWebBridge returns whatever was last set.
     */
    private var bridge: JsEventCallback? = null
    /**
     * Holds a single listener: each add call replaces the previous one, and passing null clears
     * it.
     */
    private var gattStatusListener: ((EnumConnectionStatus, BaseGattSession<*, *, *>) -> Unit)? = null
    private var brEdrStatusListener: ((EnumConnectionStatus, BaseBrEdrSession<*, *, *>) -> Unit)? = null
    /**
     * Created once during construction by the base class's factory and returned by
     * getDeviceScannerObserver for this instance's whole life.
     */
    private val connection = createDeviceScannerObserver()

    /** The page's state, as its pieces read it. */
    internal val playInfoHolder = HOMEBTV5JsState(
        SwitchPlayTimeBoost(false),
        LightBrightness(0),
        with(BeanMap) { device.toHomeDeviceInfo() }
    )

    /** The page's dialogs: HybridHomeBTUIController shows one for each action. */
    val eventFlow = MutableSharedFlow<HomeBTUiAction>(1, 1)

    override fun getTag(): String = TAG

    /**
     * Coroutines started in viewModelScope are cancelled when the ViewModel is cleared, so event
     * handling does not outlive the page's model.
     */
    override fun getCoroutineScope(): CoroutineScope = viewModelScope

    override fun getWebBridge(): JsEventCallback? = bridge

    override fun setWebBridge(bridge: JsEventCallback?) {
        this.bridge = bridge
    }

    override fun getSelectedDevice(): HomeV5DeviceInfo = device

    /** The page's device under its property name, non-null as the getter above gives it. */
    internal val selectedDevice: HomeV5DeviceInfo
        get() = device

    override fun getDeviceScannerObserver(): DiscoverListener = connection

    override fun addGattConnectionListener(listener: ((EnumConnectionStatus, BaseGattSession<*, *, *>) -> Unit)?) {
        gattStatusListener = listener
    }

    override fun addBrEdrConnectionListener(listener: ((EnumConnectionStatus, BaseBrEdrSession<*, *, *>) -> Unit)?) {
        brEdrStatusListener = listener
    }

    /** Pushes the device info built from the selected device. */
    internal fun refreshDeviceInfo() {
        // The info is built afresh from the current device on each call, unlike the snapshot that
        // playInfoHolder took at construction.
        notifyDeviceInfo2(with(BeanMap) { device.toHomeDeviceInfo() })
    }

    internal fun sendSecondaryDevicesInfo() {
        // TAG is handed to the mapper together with the device.
        notifySecondaryDeviceInfos2(with(BeanMap) { device.toHomeSecondaryDeviceInfoList(TAG) })
    }

    /** On a disconnect the mood sound stops and its stored state for this device is cleared. */
    internal fun handleDeviceDisconnection() {
        // Any exception is logged rather than thrown, so a failure partway through leaves the
        // earlier steps done and the caller unaffected.
        try {
            MoodSoundPlayer.stop(false)
            playInfoHolder.moodSoundState = false
            // The Bluetooth device's address is preferred; the device's own address is used when
            // there is no Bluetooth device or it has no address.
            val deviceAddress = device.getBtDevice()?.macAddress ?: device.getMacAddress()
            // With a null or empty address, no stored state is cleared.
            if (!deviceAddress.isNullOrEmpty()) MoodSoundStateManager.clearMoodSoundState(deviceAddress)
        } catch (e: Exception) {
            DebugLog.errorWithThrowable(TAG, "handleDeviceDisconnection() >>> error: ${e.message}", e)
        }
    }

    /** The newest firmware for the device's own version; null without a pid or a version, or after 15 s. */
    suspend fun fetchLatestFirmware(): Firmware? {
        val pid = device.deviceId
        val version = device.getFirmwareVersion()
        // A blank pid or version returns null before any lookup starts.
        if (pid.isNullOrBlank() || version.isNullOrBlank()) return null
        // The timeout is 15000 ms; running out yields null, the same result as having no newer
        // firmware.
        return withTimeoutOrNull(15000L) { fetchLastFirmwareCheckRet(pid, version) }
    }

    /** Pushes the device info, then whether a newer firmware is available ("OTAStatus"). */
    suspend fun fetchOtaStatus() {
        // Device info is sent first, so the page has the current version before it receives the
        // OTA status.
        refreshDeviceInfo()
        val firmware = fetchLatestFirmware()
        // available is true only when a firmware came back; supportGroupOTA comes from the product
        // config for the device id.
        webBridge?.onJsonEvent(
            "OTAStatus",
            Tools.toJsonObject(DeviceCapabilities(available = firmware != null, supportGroupOTA = ProductConfigHelper.supportsGroupOta(device.deviceId)))
        )
    }

    /** "RRGGBB" with or without a leading "#" gives (red, green, blue); any other form gives null. */
    private fun parseHexColor5(hexColor: String?): Triple<Int, Int, Int>? = try {
        val hex = hexColor?.removePrefix("#")
        // For example, "#FF8000" becomes "FF8000", which gives (255, 128, 0). Wrong lengths give
        // null, and a non-hex character throws inside toInt(16), which the catch also turns into
        // null.
        if (hex?.length == 6) Triple(hex.substring(0, 2).toInt(16), hex.substring(2, 4).toInt(16), hex.substring(4, 6).toInt(16)) else null
    } catch (e: Exception) {
        null
    }

    /**
     * Null data, or JSON that maps to no CustomColorChangedInfo, answers "-1". A colour string
     * that does not parse is only logged, and the callback still answers "0". runCatching keeps
     * any exception from propagating.
     */
    fun changeCustomColor(data: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        runCatching {
            DebugLog2.debug(TAG) { "changeCustomColor() >>> received data: $data" }
            val customColorChangedInfo =
                data?.let { JsonUtils.fromJson(it.toString(), CustomColorChangedInfo::class.java) }
            if (customColorChangedInfo == null) {
                callback.invoke("-1", "Invalid data", null)
                // Leaving the block here keeps the "0" answer at the end from also being sent.
                return@runCatching
            }

            val customColor = customColorChangedInfo.customColor
            DebugLog2.debug(TAG) { "changeCustomColor() >>> received color: $customColor" }

            val colors = parseHexColor5(customColor)
            if (colors != null) {
                // Looping is set to OFF, so the device holds this single fixed colour.
                val color =
                    V5RGBColorLooping(
                        V5RGBColorLooping.LoopingStatus.OFF,
                        colors.first,
                        colors.second,
                        colors.third
                    )
                // The write goes out as one IV5Write array, with the device's current busy flag
                // passed along as the second argument.
                device.asyncSetDevInfoFeat(
                    arrayOf<IV5Write>(color),
                    device.isBtBusy()
                )
            } else {
                DebugLog.warn(
                    TAG,
                    "changeCustomColor() >>> invalid custom color: $customColor"
                )
            }

            callback.invoke("0", null, null)
        }
    }

    /**
     * When registered on a session, it completes the deferred with the first V5BassBoost found in
     * any dev-info report, whether notified or not. Reports without one are ignored, and the
     * listener stays registered.
     */
    class BassBoostListener(
        private val device: V5DeviceSession<*>,
        private val completer: CompletableDeferred<V5BassBoost>
    ) : V5Listener {
        override fun onDevInfo(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
            super.onDevInfo(devInfoMap, isNotify)
            val v = devInfoMap
                .firstNotNullOfOrNull { if (it.value is V5BassBoost) it.value as V5BassBoost else null }
                ?: return
            // The listener unregisters itself before completing, so later reports no longer reach
            // it.
            device.removeListener(this)
            completer.complete(v)
        }
    }

    /**
     * Works like BassBoostListener, but for V5FirmwareVersion payloads.
     */
    class FirmwareVersionListener(
        private val device: V5DeviceSession<*>,
        private val completer: CompletableDeferred<V5FirmwareVersion>
    ) : V5Listener {
        override fun onDevInfo(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
            super.onDevInfo(devInfoMap, isNotify)
            val v = devInfoMap
                .firstNotNullOfOrNull { if (it.value is V5FirmwareVersion) it.value as V5FirmwareVersion else null }
                ?: return
            // A blank version is skipped, and the listener stays registered to wait for a later
            // report.
            if (v.version.isBlank()) return
            device.removeListener(this)
            completer.complete(v)
        }
    }

    /**
     * Forwards device events to the view model passed in as owner; it keeps no state of its own
     * beyond the device.
     */
    class MajorDeviceListener(val device: HomeV5DeviceInfo) {
        suspend fun onDevFeatOn(info: V5LLSConnectionStatus, owner: HomeBTV5HybridViewModel) {
            // When the connection is on, the device is cached under its group id and both the
            // device info and the secondary info are pushed. When it is off, only the device info
            // is pushed, and PartyChannelType is requested from the device.
            if (info.isOn) {
                val groupId = device.getGroupId3()
                LocalCacheAdapter.saveDeviceCache(device, groupId)

                owner.refreshDeviceInfo()
                owner.sendSecondaryDevicesInfo()
                return
            }

            owner.refreshDeviceInfo()
            device.asyncGetDevInfoFeat(
                arrayOf(V5DevInfoFeatID.PartyChannelType),
                device.isBtBusy()
            )
        }

        fun onDevFeatRefresh(owner: HomeBTV5HybridViewModel) {
            owner.sendSecondaryDevicesInfo()
        }

        /**
         * A GATT status refresh is handled as a disconnect: the mood sound is stopped and its
         * stored state cleared.
         */
        fun onGattStatusRefresh(owner: HomeBTV5HybridViewModel) {
            owner.handleDeviceDisconnection()
        }

        fun onGattStatusBusyReset(owner: HomeBTV5HybridViewModel) {
            owner.refreshDeviceInfo()
            owner.sendSecondaryDevicesInfo()
        }
    }

    /**
     * Suspends until the deferred completes, with no timeout of its own; a listener that never
     * sees a usable version keeps the caller waiting until its coroutine is cancelled.
     */
    suspend fun awaitFirmwareVersion(completer: Deferred<V5FirmwareVersion>): V5FirmwareVersion {
        return completer.await()
    }

    /**
     * The page's events, as the V5 portables' page names them; the events that no case names are
     * answered by nothing, and reported as consumed.
     */
    override suspend fun processCustomEventAsync(
        activity: CommonHybridActivity,
        eventName: String?,
        data: JsonObject?,
        callback: (String, String?, Any?) -> Unit
    ): Boolean {
        // The base delegate handles the event first, and anything it claims ends here with true.
        if (super.processCustomEventAsync(activity, eventName, data, callback)) return true
        DebugLog2.debug(TAG) { "processCustomEventAsync eventName:$eventName data:$data" }
        when (eventName) {
            "getDeviceInfo" -> {
                // This case never invokes the callback; the page gets its answer only through the
                // pushed info.
                refreshDeviceInfo()
                sendSecondaryDevicesInfo()
            }
            "getOTAStatus" -> {
                fetchOtaStatus()
                // "0" is sent only after the status push, which can take up to 15 s while the
                // firmware lookup runs.
                callback("0", null, null)
            }
            "enterOTA" -> {
                val firmware = fetchLatestFirmware()
                if (firmware == null) {
                    callback("-1", "there is no newest ota", null)
                } else {
                    // Success is answered before the OTA activity is launched.
                    callback("0", null, null)
                    V5OTAActivity.launch(activity, launcher, device.uuid, firmware)
                }
            }
            "enterProductSettings" -> callback(if (BaseProductSettingsActivity.portal(activity, device, 233)) "0" else "-1", null, null)
            "enterProductInfo" -> {
                ProductInfoActivity.launch(activity, device, launcher)
                callback("0", null, null)
            }
            "enterBravonixAssistant" -> handleBravonixAssistant(data, activity, callback)
            "getEQ" -> handleGetEQ(callback)
            "getMoodSoundInfo" -> handleGetMoodSoundInfo(callback)
            "setEQ" -> handleSetEQ(data, callback)
            "CustomColorChanged" -> changeCustomColor(data, callback)
            "onDisabledEQCardClick" -> showUiAction(HomeBTUiAction.EqDisable(device), callback)
            "onDisabledPBCardClick" -> showUiAction(HomeBTUiAction.PBDisable(device), callback)
            "showPlaytimeBoostInfo" -> showUiAction(HomeBTUiAction.PlaytimeBoostInfo(device), callback)
            "ungroup" -> showUiAction(HomeBTUiAction.UngroupStereo(device), callback)
            "channelAssignmentClicked" -> showUiAction(HomeBTUiAction.ChannelSwitch(device), callback)
            "showStereoStandalonePopup" -> showUiAction(HomeBTUiAction.StandaloneDevice(device), callback)
        }
        // true is returned even for event names that no case matches, so they never fall through
        // to another handler.
        return true
    }

    /** The dialog of [action] is shown by the page's UI controller. */
    private fun showUiAction(action: HomeBTUiAction, callback: (String, String?, Any?) -> Unit) {
        // The flow replays 1 item and has 1 extra buffer slot, so a collector that subscribes
        // later still receives the most recent action. The callback answers "0" whatever tryEmit
        // returns.
        eventFlow.tryEmit(action)
        callback("0", null, null)
    }

    companion object {
        /**
         * The same tag is used for logging, for getTag and for the secondary-device mapping.
         */
        private const val TAG = "HomeBTV5HybridViewModel"
    }
}
