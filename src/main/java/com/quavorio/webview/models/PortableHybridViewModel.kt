package com.quavorio.webview.models

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.viewModelScope
import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.DiscoverListener
import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.discover.bean.bt.V2BTDevice
import com.quavorio.discover.info.GeneralRole
import com.quavorio.home.HomePagesActivity
import com.quavorio.log.DebugLog2
import com.quavorio.report.OneCloudReporter
import com.google.gson.JsonObject
import com.quavorio.launchDeviceActivity
import com.quavorio.portable.radio.PortableRadioActivity
import com.quavorio.product.info.ProductInfoActivity
import com.quavorio.product.rename.RenameDeviceActivity
import com.quavorio.product.setting.activity.BaseProductSettingsActivity
import com.quavorio.webview.BeanMap.toDeviceRoleInfo
import com.quavorio.webview.CommonHybridActivity
import com.quavorio.webview.BeanMap.toV2DeviceInfo
import com.quavorio.webview.DeviceControlHybridActivity
import com.quavorio.webview.JsEventCallback
import com.quavorio.webview.JsGetTuner3FeatureInfo
import com.quavorio.webview.PortableBravonixAssistantHelper
import com.quavorio.webview.ScreenDisplay
import com.quavorio.webview.models.protocol.JsonConverter
import device.control.PortableCommands
import model.SortItem
import kotlinx.coroutines.CoroutineScope
import java.lang.ref.WeakReference
import java.util.Comparator

/**
 * The device page of a portable speaker (a [V2DeviceProxy], found by its uuid): it answers the
 * page's events and pushes the speaker's state to it.
 */
class PortableHybridViewModel(
    private val activityRef: WeakReference<DeviceControlHybridActivity>,
    private val uuid: String,
    private val launcher: ActivityResultLauncher<Intent>?
) : DCHybridViewModelDelegate<PortableCommands, Any, V2BTDevice, GeneralRole, GeneralRole, V2BTDevice, V2DeviceProxy>() {

    private var webBridgeRef: JsEventCallback? = null
    private val scannerObserver: DiscoverListener = createDeviceScannerObserver()
    private var gattConnectionListener: ((EnumConnectionStatus, BaseGattSession<*, *, *>) -> Unit)? = null
    private var brEdrConnectionListener: ((EnumConnectionStatus, BaseBrEdrSession<*, *, *>) -> Unit)? = null

    /** The mic count last reported by the speaker. */
    private var lastMicCount = 0

    /** The wireless mic levels last read from the speaker's mic info. */
    private var bassLevel = 0
    private var trebleLevel = 0
    private var echoLevel = 0

    override fun getTag(): String = TAG

    override fun getCoroutineScope(): CoroutineScope = viewModelScope

    override fun getWebBridge(): JsEventCallback? = webBridgeRef

    override fun setWebBridge(bridge: JsEventCallback?) {
        webBridgeRef = bridge
    }

    override fun getSelectedDevice(): V2DeviceProxy? = DeviceStore.findV2Device(uuid)

    override fun getDeviceScannerObserver(): DiscoverListener = scannerObserver

    override fun addGattConnectionListener(listener: ((EnumConnectionStatus, BaseGattSession<*, *, *>) -> Unit)?) {
        gattConnectionListener = listener
    }

    override fun addBrEdrConnectionListener(listener: ((EnumConnectionStatus, BaseBrEdrSession<*, *, *>) -> Unit)?) {
        brEdrConnectionListener = listener
    }

    /**
     * Orders [SortItem]s by their sort key.
     */
    class SortKeyComparator<T> : Comparator<Any> {
        override fun compare(o1: Any, o2: Any): Int {
            // Any element that is not a SortItem makes this cast throw ClassCastException; both
            // arguments must be SortItem.
            val t1 = (o1 as SortItem).sortKey()
            val t2 = (o2 as SortItem).sortKey()
            return compareValues(t1, t2)
        }
    }

    /** The mic count as it was before the last report. */
    private fun getPendingLevel(): Int = lastMicCount

    private fun setEqBand4(count: Int) {
        lastMicCount = count
    }

    /** The page's screen brightness for the speaker's value: the anchors map one to one. */
    private fun convertMicEffect(deviceValue: Int): Int =
        EnumTuner3BrightnessAnchor.fromDeviceValue(deviceValue)?.jsValue ?: deviceValue

    private fun notifyDeviceInfo() {
        getSelectedDevice()?.let { notifyDeviceInfo2(it.toV2DeviceInfo()) }
    }

    private fun notifyBravonixInfo() {
        notifyBravonixInfo(PortableBravonixAssistantHelper.buildBravonixInfo(getSelectedDevice()))
    }

    private fun notifyRoleChanged() {
        getSelectedDevice()?.let { notifyDeviceRole2(it.toDeviceRoleInfo()) }
    }

    private suspend fun refreshAudioSourceActivity() {
        // A non-null activity of another type makes this cast throw.
        val hActivity = activityRef.get() as DeviceControlHybridActivity?
        hActivity?.let { HomePagesActivity.resumeDashboard(it) }
    }
    /**
     * Suspending call: uploads the final analytics report to OneCloud.
     *
     * @param reportJson the report as a JSON string.
     * @return the result reported by [OneCloudReporter].
     */
    internal suspend fun reportFinalAnalytics(reportJson: String): Boolean =
        OneCloudReporter.upload(reportJson)

    /**
     * Called when device roles change.
     */
    internal fun onRoleChanged() {
        // Only forwards the notification; no state changes here.
        notifyRoleChanged()
    }

    /**
     * Called when screen display information arrives from the device.
     */
    internal fun onScreenDisplayReceived() {
        // groupName is read as the screen display value; null only logs a warning.
        val display = getSelectedDevice()?.btDevice?.groupName
        if (display != null) {
            // Hex parsing, e.g. "1F" gives 31; a non-hex string throws and is only logged, so no
            // tuner3 update is sent.
            try {
                // The device reports the screen display value as a hex string
                val screenDisplayMask = display.toInt(16)
                val jsBrightness = convertMicEffect(screenDisplayMask)
                val tuner3Info = JsGetTuner3FeatureInfo().apply {
                    screenDisplay = ScreenDisplay(jsBrightness)
                }
                notifyTuner3Feature2(tuner3Info)
                DebugLog2.i(TAG) { "onScreenDisplayReceived() >>> jsBrightness: $jsBrightness" }
            } catch (e: Exception) {
                DebugLog2.e(TAG, e) { "onScreenDisplayReceived() >>> error parsing screenDisplay" }
            }
        } else {
            DebugLog2.w(TAG) { "onScreenDisplayReceived() >>> screen display data is null" }
        }
    }

    private fun notifyTuner3Feature2(info: JsGetTuner3FeatureInfo) {
        // The event name follows the JsGetTuner3FeatureInfo bean's.
        getWebBridge()?.onJsonEvent("getTuner3FeatureInfo", JsonConverter.toJSONObject(info))
    }

    /**
     * The page's events for an older portable, as the party speakers' and the V5 portables' pages
     * name them; the events that no case names are answered by nothing, and reported as consumed.
     */
    override suspend fun processCustomEventAsync(
        activity: CommonHybridActivity,
        eventName: String?,
        data: JsonObject?,
        callback: (String, String?, Any?) -> Unit
    ): Boolean {
        if (super.processCustomEventAsync(activity, eventName, data, callback)) return true
        DebugLog2.debug(TAG) { "processCustomEventAsync eventName:$eventName data:$data" }
        val device = getSelectedDevice()
        if (device == null) {
            callback("-1", null, null)
            return true
        }
        when (eventName) {
            "getDeviceInfo" -> {
                notifyDeviceInfo()
                notifyBravonixInfo()
            }
            "enterProductSettings" -> callback(if (BaseProductSettingsActivity.portal(activity, device, 233)) "0" else "-1", null, null)
            "enterProductInfo" -> {
                ProductInfoActivity.launch(activity, device, launcher)
                callback("0", null, null)
            }
            "enterRename" -> callback(if (activity.launchDeviceActivity(RenameDeviceActivity::class.java, device)) "0" else "-1", null, null)
            "enterBravonixAssistant" -> handleBravonixAssistant(data, activity, callback)
            // The page's radio entry, as the Horizon3 page's "enterHorizon3Feature" opens its radio.
            "enterTuner3Feature" -> callback(if (data?.get("event")?.asString == "radio" && PortableRadioActivity.launch(activity, launcher, device)) "0" else "-1", null, null)
        }
        return true
    }

    companion object {
        private const val TAG = "PortableHybridViewModel"
        private const val ON_PRODUCT_LOAD_DELAY = 800L
    }
}
