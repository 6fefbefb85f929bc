package com.quavorio.webview.models

import androidx.lifecycle.DefaultLifecycleObserver
import app.locale2.JsonUtils
import app.net.IntegrityGuard
import app.productconfig.ProductConfigHelper
import com.galsaza.app.config.RemoteConfigHelper
import com.galsaza.view.account.AccountManager
import com.google.gson.JsonObject
import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.discover.DiscoverListener
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.getProductInfo
import com.quavorio.http.ApiServicesRepo
import com.quavorio.log.DebugLog2
import com.quavorio.webview.BeanMap.toFusionDeviceInfo
import androidx.activity.result.ActivityResult
import com.quavorio.webview.AIVocalRemovalInfo2
import com.quavorio.webview.BassBoost
import com.quavorio.webview.BravonixAssistantHybridActivity
import com.quavorio.webview.BassBoostLight
import com.quavorio.webview.CommonHybridActivity
import com.quavorio.webview.DeviceCapabilities
import com.quavorio.webview.DeviceRoleInfo
import com.quavorio.webview.GetEQ
import com.quavorio.webview.JSBravonixInfo
import com.quavorio.webview.JSNearbyBravonixBroadcasterInfo
import com.quavorio.webview.JsEventCallback
import com.quavorio.webview.JaldeTraMicStatus
import com.quavorio.webview.LightBrightness
import com.quavorio.webview.LightColorPresets
import com.quavorio.webview.LightShowActivePattern
import com.quavorio.webview.LightShowControl
import com.quavorio.webview.JsNearbyList
import com.quavorio.webview.Locked
import com.quavorio.webview.MusicPlaybackInfo
import com.quavorio.webview.PageStatus
import com.quavorio.webview.PowerStatusState
import com.quavorio.webview.RemotePowerEnableState
import com.quavorio.webview.RemotePowerState
import com.quavorio.webview.SecondaryDeviceInfo
import com.quavorio.webview.SoundbarFeature
import com.quavorio.webview.models.protocol.ConfigurationFetchHelper
import com.quavorio.webview.models.protocol.FileInfo
import com.quavorio.webview.models.protocol.JsonConverter
import com.quavorio.webview.models.protocol.NearbyItem
import com.ralteto.one.configuration.model.ProductCategory
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

/**
 * The view model behind a hybrid page: it answers the page's events and pushes device state to
 * the page through the web bridge.
 */
interface IHybridViewModel<
    GattBusiness,
    SppBusiness,
    BTDeviceType : BaseBTDevice<Role, BravoNixRole>,
    Role,
    BravoNixRole,
    OfflineDummyType,
    out DeviceType : BaseDevice<out GattBusiness, out SppBusiness, out BTDeviceType, Role, BravoNixRole, OfflineDummyType>
> : DefaultLifecycleObserver {

    fun getTag(): String

    fun getCoroutineScope(): CoroutineScope

    fun getWebBridge(): JsEventCallback?

    fun setWebBridge(bridge: JsEventCallback?)

    fun getSelectedDevice(): DeviceType?

    fun getDeviceScannerObserver(): DiscoverListener

    fun addGattConnectionListener(listener: ((EnumConnectionStatus, BaseGattSession<*, *, *>) -> Unit)?)

    /** A page without a device of its own (the add-product page) keeps no BR/EDR listener. */
    fun addBrEdrConnectionListener(listener: ((EnumConnectionStatus, BaseBrEdrSession<*, *, *>) -> Unit)?) {}

    fun setDeviceStatusLock(lock: Locked)

    /** The result of a page that the view model started; a view model that starts none keeps it. */
    fun handleStartForResult(result: ActivityResult) {}

    /** A device that the page follows comes in; a view model that listens to several devices binds it here. */
    fun onDeviceAttached(device: BaseDevice<*, *, *, *, *, *>) {}

    /** A device that the page follows goes away; a view model unbinds here what onDeviceAttached bound. */
    fun onDeviceDisconnected(device: BaseDevice<*, *, *, *, *, *>) {}

    /** The page's clean-cache request is answered here; a view model then clears its device's cache. */
    fun handleCleanCache(jObj: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        callback("0", null, null)
    }

    /**
     * The shared "enterBravonixAssistant" page event: opens the Bravonix assistant page of the
     * selected device, with the WDDR page for a HomeBt model of advertising format 6, as the
     * product settings page opens it.
     */
    fun handleBravonixAssistant(data: JsonObject?, activity: CommonHybridActivity, callback: (code: String, msg: String?, data: JSONObject?) -> Unit) {
        val device = getSelectedDevice() ?: return callback("-1", null, null)
        val pid = device.deviceId
        val useWDDR = !pid.isNullOrBlank() && ProductCategory.findByCategory(ProductConfigHelper.getPlatformFolder(pid)) == ProductCategory.HomeBt &&
            ProductConfigHelper.isAdvFormat6(pid)
        callback(if (BravonixAssistantHybridActivity.start(activity, pid, device.uuid, useWDDR)) "0" else "-1", null, null)
    }

    /**
     * The scanner listener of the page: a device that appears or changes, and one that goes away,
     * is sent to the page as its fusion device info.
     */
    fun createDeviceScannerObserver(): DiscoverListener = object : DiscoverListener {
        override fun onDeviceAdded(device: BaseDevice<*, *, *, *, *, *>) = onDeviceOnlineOrUpdate(device)

        override fun onDeviceUpdated(device: BaseDevice<*, *, *, *, *, *>) = onDeviceOnlineOrUpdate(device)

        override fun onDeviceRemoved(device: BaseDevice<*, *, *, *, *, *>) = onDeviceOffline(device)
    }

    /**
     * The events that every hybrid page shares. Returns true when the event was handled here;
     * a view model handles the others itself.
     */
    suspend fun processCustomEventAsync(
        activity: CommonHybridActivity,
        eventName: String?,
        data: JsonObject?,
        callback: (String, String?, Any?) -> Unit,
    ): Boolean = when (eventName) {
        "getClientInfo" -> {
            handleGetClientInfo(RemoteConfigHelper.getAppVersionName(activity) ?: "", activity, callback)
            true
        }
        "getAppConfigure" -> {
            ConfigurationFetchHelper.handle2(
                activity, getCoroutineScope(), data, callback, FileInfo::class.java,
                ConfigurationFetchHelper::buildPath, "app/"
            )
            true
        }
        "getCampaignBannerInfo" -> {
            handleGetCampaignBannerInfo(ApiServicesRepo.getMarketingBannerInfo(getSelectedDevice()?.getProductInfo().orEmpty()), callback, data ?: JsonObject())
            true
        }
        else -> false
    }

    fun notifyFusionDeviceInfo(device: BaseDevice<*, *, *, *, *, *>) {
        JsonConverter.toJSONObject(device.toFusionDeviceInfo())?.let {
            getWebBridge()?.onJsonEvent("fusionDeviceInfo", it)
        }
    }

    fun notifyDeviceInfo2(deviceInfo: Any?) {
        // The event name follows the DeviceInfo bean's, as "accountInfo" follows AccountInfo.
        getWebBridge()?.onJsonEvent("deviceInfo", JsonConverter.toJSONObject(deviceInfo))
    }

    fun notifyDeviceRole2(roleInfo: DeviceRoleInfo) {
        // The event name follows the DeviceRoleInfo bean's.
        getWebBridge()?.onJsonEvent("deviceRoleInfo", JsonConverter.toJSONObject(roleInfo))
    }

    fun notifyScanResults(nearbyItems: List<NearbyItem>) {
        // The event name follows JsNearbyList's one key.
        getWebBridge()?.onJsonEvent("nearbyList", JsonConverter.toJSONObject(JsNearbyList(nearbyItems)))
    }

    fun notifyBravonixInfo(info: JSBravonixInfo) {
        // The event name follows the JSBravonixInfo bean's, as "deviceInfo" follows DeviceInfo.
        getWebBridge()?.onJsonEvent("bravonixInfo", JsonConverter.toJSONObject(info))
    }

    fun notifyNearbyBravonixBroadcasters2(info: JSNearbyBravonixBroadcasterInfo) {
        // The event name follows the JSNearbyBravonixBroadcasterInfo bean's.
        getWebBridge()?.onJsonEvent("nearbyBravonixBroadcasterInfo", JsonConverter.toJSONObject(info))
    }

    fun notifyPlayInfo2(info: MusicPlaybackInfo?) {
        getWebBridge()?.onJsonEvent("playInfo", JsonConverter.toJSONObject(info))
    }

    fun notifyJaldeTraMicStatus2(status: JaldeTraMicStatus) {
        // The event name follows the JaldeTraMicStatus bean's, as the page asks for it with "getJaldeTraMicStatus".
        getWebBridge()?.onJsonEvent("jaldeTraMicStatus", JsonConverter.toJSONObject(status))
    }

    fun notifyPageStatus(active: Boolean) {
        getWebBridge()?.onJsonEvent("pageStatus", JsonConverter.toJSONObject(PageStatus(active)))
    }

    fun notifyBassBoost2(info: BassBoost) {
        getWebBridge()?.onJsonEvent("bassboostInfo", JsonConverter.toJSONObject(info))
    }

    fun notifyBassBoostLight2(info: BassBoostLight) {
        // The event name follows the BassBoostLight bean's.
        getWebBridge()?.onJsonEvent("bassBoostLight", JsonConverter.toJSONObject(info))
    }

    fun notifyEqInfo2(info: GetEQ) {
        // The event name follows the GetEQ bean's.
        getWebBridge()?.onJsonEvent("getEQ", JsonConverter.toJSONObject(info))
    }

    fun notifyLightShowControl2(info: LightShowControl) {
        // The event name follows the LightShowControl bean's.
        getWebBridge()?.onJsonEvent("lightShowControl", JsonConverter.toJSONObject(info))
    }

    fun notifyLightColorPresets2(info: LightColorPresets) {
        // The event name follows the LightColorPresets bean's.
        getWebBridge()?.onJsonEvent("lightColorPresets", JsonConverter.toJSONObject(info))
    }

    fun notifyPowerStatus(state: PowerStatusState) {
        // The event name follows the PowerStatusState bean's.
        getWebBridge()?.onJsonEvent("powerStatusState", JsonConverter.toJSONObject(state))
    }

    fun notifyRemotePowerEnableState(state: RemotePowerEnableState) {
        // The event name follows the RemotePowerEnableState bean's.
        getWebBridge()?.onJsonEvent("remotePowerEnableState", JsonConverter.toJSONObject(state))
    }

    fun notifyRemotePowerState(state: RemotePowerState) {
        // The event name follows the RemotePowerState bean's.
        getWebBridge()?.onJsonEvent("remotePowerState", JsonConverter.toJSONObject(state))
    }

    fun notifySecondaryDeviceInfos2(infos: List<SecondaryDeviceInfo>?) {
        // The event name follows the SecondaryDeviceInfo bean's.
        getWebBridge()?.onArrayEvent("secondaryDeviceInfos", JsonConverter.toJSONArray(JsonUtils.toJson(infos)))
    }

    fun notifyOtaStatus2(info: DeviceCapabilities) {
        // The same event as the portable and luxury pages send their DeviceCapabilities under.
        getWebBridge()?.onJsonEvent("OTAStatus", JsonConverter.toJSONObject(info))
    }

    fun notifySoundbarFeature2(feature: SoundbarFeature) {
        getWebBridge()?.onJsonEvent("soundbarFeature", JsonConverter.toJSONObject(feature))
    }

    fun notifyLightShowActivePattern2(info: LightShowActivePattern) {
        // The event name follows the LightShowActivePattern bean's.
        getWebBridge()?.onJsonEvent("lightShowActivePattern", JsonConverter.toJSONObject(info))
    }

    fun notifyLightBrightness2(info: LightBrightness) {
        // The event name follows the LightBrightness bean's.
        getWebBridge()?.onJsonEvent("lightBrightness", JsonConverter.toJSONObject(info))
    }

    fun notifyAIVocalRemovalChanged(info: AIVocalRemovalInfo2) {
        // The event name follows the AIVocalRemovalInfo bean's, as the page's "aiVocalRemovalInfo" key.
        getWebBridge()?.onJsonEvent("aiVocalRemovalInfo", JsonConverter.toJSONObject(info))
    }

    /**
     * Whether the account service is supported, after the feature flags are asked again.
     */
    suspend fun handleGetClientInfoResult(): Boolean = fetchClientInfo(this)

    companion object {
        /** Base64 images by their URI, shared by all pages. */
        val cache: MutableMap<String, String> = ConcurrentHashMap()

        suspend fun fetchClientInfo(vm: IHybridViewModel<*, *, *, *, *, *, *>): Boolean = try {
            AccountManager.saveFeatureFlag(AccountManager.api.getFeatureFlags(IntegrityGuard().getFeatureFlagsApiKey()))
            AccountManager.isAccountSupported()
        } catch (e: Exception) {
            DebugLog2.warn(vm.getTag()) { "fetchClientInfo() >>> feature flags not fetched: $e" }
            false
        }
    }
}

val IHybridViewModel<*, *, *, *, *, *, *>.tag: String
    get() = getTag()

val IHybridViewModel<*, *, *, *, *, *, *>.coroutineScope: CoroutineScope
    get() = getCoroutineScope()

var IHybridViewModel<*, *, *, *, *, *, *>.webBridge: JsEventCallback?
    get() = getWebBridge()
    set(value) = setWebBridge(value)

val <DeviceType : BaseDevice<*, *, *, *, *, *>> IHybridViewModel<*, *, *, *, *, *, DeviceType>.selectedDevice: DeviceType?
    get() = getSelectedDevice()

val IHybridViewModel<*, *, *, *, *, *, *>.deviceScannerObserver: DiscoverListener
    get() = getDeviceScannerObserver()
