package com.quavorio

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.thread.AppDispatchers
import bravonix.SetBravonixConnectionParams
import bravonix.assistant.ConnectionSetParams
import app.locale2.JsonUtils
import com.google.gson.JsonObject
import com.quavorio.command.one.bean.GroupMode
import com.quavorio.command.calvolin.gatt.auracastassistant.EnumSetBravonixConnectionActionType
import com.quavorio.command.calvolin.gatt.auracastassistant.EnumSetBravonixConnectionResultCode
import com.quavorio.command.portable.gatt.auracastassistant.PortableEnumSetBravonixConnectionActionType
import com.quavorio.command.portable.gatt.auracastassistant.PortableEnumSetBravonixConnectionResultCode
import com.quavorio.connect.setPortableBravonixConnection
import com.quavorio.connect.getC4aPermissionStatusWithTimeout
import com.quavorio.connect.getGroupDevicesFlagWithTimeout
import com.quavorio.connect.syncSetBravonixConnectionWithTimeout
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CamV5DeviceInfo
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.HomeV5DeviceInfo
import com.quavorio.discover.bean.LuxuryV5DeviceInfo
import com.quavorio.discover.bean.PartyBandDevice
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.oobe.wifi.LocalCacheAdapter
import com.quavorio.webview.JSConnectBravonixParams
import kotlinx.coroutines.withContext
import org.json.JSONObject
import android.app.Dialog
import androidx.fragment.app.Fragment
import bravonix.BravoNixSourceRequest
import com.quavorio.btstereopair.EnumStereoIdentifyStyle
import com.quavorio.command.one.bean.Rear
import com.quavorio.command.calvolin.gatt.auracastassistant.EnumReqBravonixSourceActionType
import com.quavorio.db.CalvoLinSecondaryInfoCache
import com.quavorio.discover.bean.CalvoLinV5Device
import com.quavorio.discover.bean.PartyLightDevice
import com.quavorio.discover.bean.supportsAmazonAlexaVa
import com.quavorio.discover.bean.supportsGoogleVa
import com.quavorio.multichannel.MultichannelManager
import com.ralteto.one.configuration.model.ProductFeature
import com.ralteto.one.configuration.model.RemoteControllerStyle
import com.zentalia.linkplayokhttp.okhttp.cloudRequest.model.CheckFWResp
import devices.BtV4Device
import devices.BtV4DeviceValid
import devices.WirelessMicDevice
import app.productconfig.ProductConfigHelper
import android.content.Context
import androidx.activity.ComponentActivity
import app.config.BravoNixSupportedModels
import app.config.CombinationItem
import com.quavorio.command.calvolin.gatt.light.EnumLightPattern
import com.quavorio.command.partylight.AckResp
import com.quavorio.connect.getCamHubMaster
import com.quavorio.connect.getHomeBtHubMaster
import com.quavorio.connect.getLuxuryHubMaster
import com.quavorio.connect.isHomeBtCategory
import com.quavorio.connect.displayName
import com.quavorio.connect.isHomeBtV3HubCategory
import com.quavorio.connect.isLuxuryV3HubCategory
import com.quavorio.connect.isTwsEarphone
import com.quavorio.connect.isV3HubCategory
import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.hkone.ImageLoader
import com.quavorio.product.list.EnumUIConnectStatus
import com.quavorio.product.list.counterfeit.shouldShowCounterfeitUi
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.quavorio.command.one.bean.DongleInfo
import com.quavorio.command.one.bean.DongleInfoData
import com.quavorio.command.one.bean.GeneralConfigResponse
import com.quavorio.command.one.bean.GeneralConfigType
import com.quavorio.command.calvolin.gatt.ota.RemoteOTAConfig
import com.quavorio.connect.syncGetGeneralConfig
import com.quavorio.log.debug
import com.quavorio.ota.CalvoLinDeviceOtaFetchTask
import com.ralteto.one.configuration.model.WhatsNew
import kotlinx.coroutines.CompletableDeferred
import androidx.lifecycle.MediatorLiveData
import com.quavorio.command.one.bean.Member
import com.quavorio.connect.syncGetGroupDevicesOtaStatusWithTimeout
import com.quavorio.connect.syncGetOtaAccessPointWithTimeout
import android.content.Intent
import android.content.res.Resources
import com.quavorio.command.one.bean.EnumMultiroomRole
import com.quavorio.command.one.bean.GetGroupInfo
import com.quavorio.connect.isHotelMode
import com.quavorio.ota.RemoteUpdateModel
import kotlinx.coroutines.suspendCancellableCoroutine
import com.quavorio.connect.syncGetJaldeTraMicInfoWithTimeout
import com.quavorio.ota.CalvoLinMicOtaFetchTask
import app.jaldetra.isJaldeTraFeatureBit4Enabled
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import com.quavorio.connect.syncBrEdrConnectWithTimeout
import com.quavorio.connect.syncInsecureGattConnectWithTimeout
import com.quavorio.connect.syncGetFirmwareVersionWithTimeout
import app.config.AppSupportedModels
import com.quavorio.ota.calvolin.GroupOtaChecker
import com.quavorio.connect.describeGroupStatus
import com.quavorio.calvolin.lightshow.LightShowProvider
import app.config.ModelConfig
import com.quavorio.connect.syncGetMicInfoWithTimeout
import kotlinx.coroutines.Dispatchers
import android.content.ActivityNotFoundException
import android.net.Uri
import com.quavorio.connect.hasSupportedBtDevice
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.info.EnumProductLine
import com.quavorio.webview.JSScanNearByBroadcastParams
import com.ralteto.one.configuration.model.StreamService
import java.util.Locale
import androidx.lifecycle.MutableLiveData
import bravonix.BravoNixParams
import bravonix.BravoNixScanCallback
import bravonix.BravonixBroadcastDescriptor
import bravonix.BravonixSubGroupInfo
import com.bumptech.glide.signature.MediaStoreSignature
import com.quavorio.command.calvolin.gatt.auracastassistant.EnumBravonixAssistantAuthType
import com.quavorio.command.calvolin.gatt.auracastassistant.EnumBravonixAssistantBroadcastQuality
import com.quavorio.command.calvolin.gatt.auracastassistant.EnumBravonixAssistantRole
import com.quavorio.command.calvolin.gatt.auracastassistant.EnumSetBravonixBroadcasterActionType
import com.quavorio.connect.syncSetBravonixBroadcasterWithTimeout
import com.quavorio.discover.info.GeneralRole
import com.quavorio.webview.JSSetBravonixBroadcasterParams
import android.annotation.SuppressLint
import com.blankj.utilcode.util.StringUtils
import com.quavorio.command.one.bean.GetOtaAccessPointResponse
import com.quavorio.connect.syncGetBravoNixGroupInfoWithTimeout
import com.quavorio.discover.bean.bt.AbstractBTDeviceInfo
import com.quavorio.discover.info.OneRole
import com.quavorio.discover.info.PartyConnectStatus
import com.quavorio.discover.bean.supportsAlexaPlus
import com.zentalia.linkplayokhttp.okhttp.cloudRequest.model.ImageBean
import com.galsaza.action.lan.LocaleLanConfigUtil
import crypto.CloudCodec
import app.ids.ResourceIds3
import kotlin.coroutines.suspendCoroutine
import rxhttp.wrapper.param.RxHttp
import app.util3.VersionUtils
import com.quavorio.connect.sendCmdSync
import com.quavorio.connect.syncSetLightControlForPB310WithTimeout
import com.quavorio.connect.syncSetLightPatternForPB310WithTimeout
import com.quavorio.moment.EnumMoment
import com.quavorio.webview.BeanMap
import com.quavorio.webview.JSBravonixInfo
import com.quavorio.webview.StatusModel
import com.quavorio.webview.models.CalvoLinBtSetLightControl
import com.quavorio.webview.models.toJsBroadcaster
import com.quavorio.webview.repository.CustomLightShuffleRepository
import com.galsaza.app.ZentaliaApplication
import com.galsaza.app.debug.DebugPreferences

/**
 * Removes every observer this LiveData holds for the owner before adding the new one. Calling it
 * again on each view creation therefore leaves exactly one observer for that owner instead of
 * stacking duplicate callbacks, while observers registered by other owners stay in place.
 */
fun <T> LiveData<T>.replaceObserver(
    owner: LifecycleOwner,
    observer: Observer<in T>
) {
    removeObservers(owner)
    observe(owner, observer)
}

/**
 * Picks one Home V5 device by trying the predicates in order and returning the first device that
 * meets the earliest predicate any device meets. Example: with [A, B], where neither has a stereo
 * link or plays music and only B is connected, B wins at the isDeviceConnected step even though A
 * comes first. If no predicate matches, firstMatchByPriority falls back to the first element, and
 * an empty list gives null.
 */
fun List<HomeV5DeviceInfo>.findFirstMatchingDevice(): HomeV5DeviceInfo? {
    // The isZ7Enabled step never matches because that helper returns false, so in practice the
    // order is stereo link, playing, connected, primary role, available, then model support for
    // BLE control.
    return firstMatchByPriority(
        { device -> device.matchesBandState() },
        { device -> device.matchesBandPlaying() },
        { device -> device.isZ7Enabled() },
        { device -> device.isDeviceConnected() },
        { device -> device.isPrimaryRole() },
        { device -> device.isAvailableDevice() },
        { device -> device.supportsBleControl() }
    )
}

/**
 * Decides whether the app may treat the device as known locally. A fast-auth record in
 * LocalCacheAdapter for the device's uuid counts for every type; some types also accept a live
 * link in place of that record.
 */
fun BaseDevice<*,*,*,*,*,*>.isCachedLocally(): Boolean {
    return when (this) {
        is CombinedDevice -> {
            // A combined device counts while it is online over Wi-Fi or Bluetooth, even with no
            // stored fast-auth record for its uuid.
            isWiFiOnline() || isBtOnline() || LocalCacheAdapter.isFastHadAuthed(uuid)
        }

        is V2DeviceProxy,
        is PartyBandDevice,
        is HomeV5DeviceInfo,
        is LuxuryV5DeviceInfo,
        is CamV5DeviceInfo -> {
            // These Bluetooth-based types accept a live Bluetooth link in place of the record;
            // their Wi-Fi state is not consulted.
            isBtOnline() || LocalCacheAdapter.isFastHadAuthed(uuid)
        }

        else -> LocalCacheAdapter.isFastHadAuthed(uuid)
    }
}

/**
 * Matches the device id against a fixed set of six hex pids after lowercasing, so "215A" matches
 * "215a". A null id becomes "" and gives false.
 */
fun CombinedDevice.isSupportedProductId(): Boolean {
    val pid = getDeviceId()?.lowercase()?:""
    return when(pid){
        "2159" -> true
        "215a" -> true
        "20c0" -> true
        "20c1" -> true
        "20bf" -> true
        "2184" -> true
        else -> false
    }
}

// Checks the app flavour name.
fun isAlternateAppFlavor(): Boolean {
    // The fixed string does not contain the searched one, so this returns false, and isDarkMode
    // therefore returns true.
    return "jblone".contains("hkone")
}

// Checks the app flavour name.
fun isDefaultAppFlavor(): Boolean {
    // A string always contains itself, so this always returns true.
    return "jblone".contains("jblone")
}

// The app's theme follows its flavour: dark, but light for the alternate flavour (as the pages'
// "theme" parameter is set).
fun isDarkMode(): Boolean = !isAlternateAppFlavor()

/**
 * True for a combined device that supports the Bravonix assistant and whose group mode, as read by
 * Tools.getGroupMode, is anything other than GROUP, BEFORE_GROUP included.
 */
fun CombinedDevice.isUngroupedDevice(): Boolean {
    val isSupported = isBravonixAssistantSupported()
    val isNotGrouped = Tools.getGroupMode(this) != GroupMode.GROUP
    return isSupported && isNotGrouped
}

/**
 * A device qualifies only if its model config lists AutoBLEConnect and it is not GATT-bonded, not
 * BLE-connectable by isBluetoothFeatureEnabled and not in the middle of a Bluetooth connect.
 */
fun BaseDevice<*,*,*,*,*,*>.isStandaloneDevice(): Boolean {
    val isFound = isBluetoothFeatureEnabled
    return supportsAutoBleConnect() && isBtBonded() == false
            && isFound == false
            && isBtConnecting() == false
}

/**
 * A new GATT connect is not started while one is still under way.
 */
fun BaseDevice<*, *, *, *, *, *>.isGattConnectBlocked(): Boolean = isBtConnecting()

// The role and availability rules of CalvoLinDevice.isPrimaryRole and ProductBeanHelper's
// isAvailableDevice (with Tools.isConnectedStatus), for a Home V5 device.
private fun HomeV5DeviceInfo.isPrimaryRole(): Boolean =
    when ((btDevice as? AbstractBTDeviceInfo)?.getGeneralRole()) {
        // Any other role, a null role, and a Bluetooth device that is not an AbstractBTDeviceInfo
        // (the safe cast gives null) all count as not primary.
        GeneralRole.PRIMARY, GeneralRole.TWS_MASTER -> true
        else -> false
    }

/**
 * All three must hold: not marked offline, Bluetooth online and active.
 */
private fun HomeV5DeviceInfo.isAvailableDevice(): Boolean = !isOffline() && isBtOnline() && isActive()

// The group's stereo link is up (the band of grouped speakers is formed).
private fun HomeV5DeviceInfo.matchesBandState(): Boolean = isStereoConnected() == true

// The speaker advertises that it is playing music.
private fun HomeV5DeviceInfo.matchesBandPlaying(): Boolean = getMiscInfo()?.musicPlayStatus == true

// The product data and device classes hold no Z7 flag: never enabled.
private fun HomeV5DeviceInfo.isZ7Enabled(): Boolean = false

// The device classes hold no TWS capsule (charging case) state: never open.
private fun V2DeviceProxy.isTwsCapsuleOpen(): Boolean = false

// A combined device's mini player click always opens the full player.
fun interceptFullPlayer(device: CombinedDevice): Boolean = false

/**
 * Returns the first proxy that is Bluetooth online and has a group id Tools.isNonZeroGroupId
 * accepts; null when none qualifies or the list is empty.
 */
fun List<V2DeviceProxy>.findFirstAvailableDevice(): V2DeviceProxy? {
    return firstOrNull { it.isBtOnline() && Tools.isNonZeroGroupId(it.groupId) }
}

fun List<PortableV5Device>.findFirstAvailablePortable(): PortableV5Device? {
    // Same rule as findFirstAvailableDevice, but the value handed to Tools.isNonZeroGroupId is
    // deviceAddress2.
    return firstOrNull { it.isBtOnline() && Tools.isNonZeroGroupId(it.deviceAddress2) }
}

/**
 * String result codes sent back to the web page by both handleChangeBravonixBroadcastConnection
 * overloads; each of the four result enum values maps to exactly one of these, and "-1" is used
 * separately for rejected input.
 */
private const val JS_BRAVONIX_CONNT_RESULT_SUCCESS = "0"
private const val JS_BRAVONIX_CONNT_RESULT_UNKWON_ERROR = "1"
private const val JS_BRAVONIX_CONNT_RESULT_WRONG_PASSWORD = "2"
private const val JS_BRAVONIX_CONNT_RESULT_CONNECT_TIMEOUT = "3"

/**
 * Asks the device rather than reading cached state (compare isGoogleCastEnabled): a named group
 * queries its group devices flag, any other device its C4a permission status. The query runs on
 * the worker dispatcher, and a null result from either timeout helper becomes false.
 */
suspend fun CombinedDevice.googleCastEnabledFromRemote(logTag: String): Boolean {
    return withContext(AppDispatchers.workerDispatcher) {
        if (isNamedGroup()) {
            getGroupDevicesFlagWithTimeout(logTag) == true
        } else {
            getC4aPermissionStatusWithTimeout(logTag) == true
        }
    }
}

/**
 * Web-bridge handler for a V2 proxy. It checks the JSON content, parses it into
 * JSConnectBravonixParams, then checks the device and the action value, replying "-1" at the first
 * failure; otherwise it sends the connection change and replies with the mapped result code. The
 * callback is called exactly once on every path.
 */
suspend fun handleChangeBravonixBroadcastConnection(
    logTag: String,
    device: V2DeviceProxy?,
    data: JsonObject?,
    callback: (code: String?, subCode: String?, data: JSONObject?) -> Unit
) {
    // A null data object gives a null string here, which the blank check below treats like empty
    // content.
    val rawContent = data?.toString()
    DebugLog2.debug(logTag) { "handleChangeBravonixBroadcastConnection() >>> \n$rawContent" }
    if (rawContent.isNullOrBlank()) {
        DebugLog2.warn(logTag) { "handleChangeBravonixBroadcastConnection() >>> missing json content" }
        callback("-1", null, null)
        return
    }
    val jsReqData = JsonUtils.fromJson(rawContent, JSConnectBravonixParams::class.java)
    if (jsReqData == null) {
        DebugLog2.warn(logTag) { "handleChangeBravonixBroadcastConnection() >>> fail to unmarshall as json bean" }
        callback("-1", null, null)
        return
    }
    if (device==null) {
        DebugLog2.error(logTag) { "handleChangeBravonixBroadcastConnection() >>> missing device" }
        callback("-1", null, null)
        return
    }
    // An action value the enum does not know yields null and a "-1" reply before anything is sent
    // to the device.
    val actionType = PortableEnumSetBravonixConnectionActionType.fromValue(jsReqData.action)
    if (actionType == null) {
        DebugLog2.warn(logTag) { "handleChangeBravonixBroadcastConnection() >>> invalid action type value[${jsReqData.action}]" }
        callback("-1", null, null)
        return
    }
    // Only Connect carries the broadcast id, sub-group id and access code; every other action
    // sends the action type alone.
    val params = if (actionType == PortableEnumSetBravonixConnectionActionType.Connect) {
        ConnectionSetParams(actionType, jsReqData.id, jsReqData.subGroupId, jsReqData.accessCode)
    } else {
        ConnectionSetParams(actionType)
    }
    // The link kind from getDeviceKind selects how the command travels; the call suspends until
    // one of the four result codes comes back.
    val result = device.setPortableBravonixConnection(device.getDeviceKind(), params)
    // Exhaustive mapping, for example WrongAccessCode becomes "2" and ConnectTimeout "3", so the
    // page can tell a wrong access code from an unreachable broadcast.
    val jsCode = when (result) {
        PortableEnumSetBravonixConnectionResultCode.Success -> JS_BRAVONIX_CONNT_RESULT_SUCCESS
        PortableEnumSetBravonixConnectionResultCode.WrongAccessCode -> JS_BRAVONIX_CONNT_RESULT_WRONG_PASSWORD
        PortableEnumSetBravonixConnectionResultCode.ConnectTimeout -> JS_BRAVONIX_CONNT_RESULT_CONNECT_TIMEOUT
        PortableEnumSetBravonixConnectionResultCode.UnknownError -> JS_BRAVONIX_CONNT_RESULT_UNKWON_ERROR
    }
    DebugLog2.debug(logTag) { "handleChangeBravonixBroadcastConnection() resultCode=${result};jsResultCode=${jsCode}" }
    callback(jsCode, null, null)
}

/**
 * CalvoLinDevice counterpart of the overload above, with the same checks, replies and code
 * mapping, but with the non-portable action and result enums, SetBravonixConnectionParams and the
 * timeout-bounded sync call.
 */
suspend fun handleChangeBravonixBroadcastConnection(
    tag: String,
    device: CalvoLinDevice?,
    data: JsonObject?,
    callback: (code: String, subCode: String?, data: JSONObject?) -> Unit
) {
    val content = data?.toString()
    DebugLog.debug(tag, "handleChangeBravonixBroadcastConnection() >>> \n$content")
    if (content.isNullOrBlank()) {
        DebugLog.warn(tag, "handleChangeBravonixBroadcastConnection() >>> missing json content")
        callback("-1", null, null)
        return
    }
    val jsReqData = JsonUtils.fromJson(content, JSConnectBravonixParams::class.java)
    if (jsReqData == null) {
        DebugLog.warn(tag, "handleChangeBravonixBroadcastConnection() >>> fail to unmarshall as json bean")
        callback("-1", null, null)
        return
    }
    if (device==null){
        DebugLog.error(tag, "handleChangeBravonixBroadcastConnection() >>> missing device")
        callback("-1", null, null)
        return
    }
    val actionType = EnumSetBravonixConnectionActionType.Companion.fromValue(jsReqData.action)
    if (actionType == null) {
        DebugLog.warn(tag, "handleChangeBravonixBroadcastConnection() >>> invalid action type value[${jsReqData.action}]")
        callback("-1", null, null)
        return
    }
    val params = if (actionType == EnumSetBravonixConnectionActionType.Connect) {
        SetBravonixConnectionParams(actionType, jsReqData.id, jsReqData.subGroupId, jsReqData.accessCode)
    } else {
        SetBravonixConnectionParams(actionType)
    }
    // Suspends on the device call; the code it returns is mapped below exhaustively, so every
    // outcome produces a reply.
    val result = device.syncSetBravonixConnectionWithTimeout(device.getDeviceKind(),params)
    val jsCode = when (result) {
        EnumSetBravonixConnectionResultCode.Success -> JS_BRAVONIX_CONNT_RESULT_SUCCESS
        EnumSetBravonixConnectionResultCode.WrongAccessCode -> JS_BRAVONIX_CONNT_RESULT_WRONG_PASSWORD
        EnumSetBravonixConnectionResultCode.ConnectTimeout -> JS_BRAVONIX_CONNT_RESULT_CONNECT_TIMEOUT
        EnumSetBravonixConnectionResultCode.UnknownError -> JS_BRAVONIX_CONNT_RESULT_UNKWON_ERROR
    }
    DebugLog.debug(tag, "handleChangeBravonixBroadcastConnection() resultCode=$result;jsResultCode=$jsCode")
    callback(jsCode, null, null)
}

/**
 * True only for a CombinedDevice whose isAdvertising() is true; a device of any type that is not a
 * CombinedDevice gives false.
 */
fun BaseDevice<*,*,*,*,*,*>.isCalvoLinDevice(): Boolean = (this as? CombinedDevice)?.isAdvertising() == true

/**
 * Starts the cast companion app by its package name. When the package is missing the launch intent
 * is null and the start fails; any exception sends the user to the store page for that package
 * instead.
 */
fun launchChromecast(activity: Activity) {
    val packageName = "com.google.android.apps.chromecast.app"
    try {
        val intent = activity.packageManager.getLaunchIntentForPackage(packageName)
        activity.startActivity(intent)
    } catch (e: Exception) {
        val pkgName = packageName
        val appUrl = "https://play.google.com/store/apps/details?id=$pkgName"
        openPlayStorePage(pkgName, appUrl, activity)
    }
}

/**
 * Same launch-or-store pattern as launchChromecast, for another companion package.
 */
fun launchHarmanBar(activity: Activity) {
    try {
        val packageName = "com.galsaza.harmanbar"
        val intent = activity.packageManager.getLaunchIntentForPackage(packageName)
        activity.startActivity(intent)
    } catch (e: Exception) {
        val pkgName = "com.galsaza.harmanbar"
        val appUrl = "https://play.google.com/store/apps/details?id=$pkgName"
        openPlayStorePage(pkgName, appUrl, activity)
    }
}
/**
 * Same pattern, but the fallback URL is a download page rather than a store listing;
 * openPlayStorePage still prefers the store app and only opens this URL when the store app is
 * missing or cannot handle the request.
 */
fun launchCalvoLin(activity: Activity) {
    try {
        val packageName = "com.ralteto.calvolin"
        val intent = activity.packageManager.getLaunchIntentForPackage(packageName)
        activity.startActivity(intent)
    } catch (e: Exception) {
        val pkgName = "com.ralteto.calvolin"
        val appUrl = "https://storage.vendor.example/release/partyapp/appqrcode/partyappglobal.html"
        openPlayStorePage(pkgName, appUrl, activity)
    }
}

/**
 * Looks the model config up by pid and checks its capability list for Calibration; a blank pid, an
 * unknown model or a missing capability list all give false.
 */
fun CombinedDevice.isCalibrationSupported(): Boolean {
    val pid = deviceId

    if (pid.isNullOrBlank()) return false

    return ProductConfigHelper.getModelConfig(pid)?.capability
        ?.contains(ProductFeature.Calibration)
        ?: return false
}

/**
 * Delegates to ProductConfigHelper.supportsLeAudio with the raw device id; getDeviceKind relies on
 * it to force link kind 2 for CalvoLin devices.
 */
fun BaseDevice<*, *, *, *, *, *>.isPidSupportedByFc(): Boolean {
    return ProductConfigHelper.supportsLeAudio(deviceId)
}

/**
 * A null or blank configured URL falls back to the default; the chosen URL goes to
 * openUrlInBrowser, which lets ActivityNotFoundException escape when no app can open it.
 */
fun Activity.openUrlOrDefault(config: String?, default: String) {
    this.openUrlInBrowser(if (config.isNullOrBlank()) default else config)
}

/**
 * True only when the model's capability list contains every feature passed. With no features
 * passed, containsAll of an empty list is true, so any model with a capability list passes; a null
 * id, unknown model or null list gives false.
 */
fun BaseDevice<*, *, *, *, *, *>.hasAllFeatures(vararg feature: ProductFeature): Boolean {
    return deviceId?.let { ProductConfigHelper.getModelConfig(it) }?.capability?.containsAll(feature.asList())
        ?: false
}

/**
 * Web-bridge query for the current Bravonix state. A missing device, or one whose feature set does
 * not report assistant support, gets "-1"; otherwise the device is asked for its current source
 * status and the reply is "0" with buildBravonixInfo serialised to JSON.
 */
fun queryBravonixInfo(
    logTag: String,
    device: CalvoLinDevice?,
    data: JsonObject?,
    callback: (String, String?, JSONObject?) -> Unit,
) {
    if (null == device) {
        DebugLog2.error(logTag) { "handleGetBravonixInfo() >>> missing device" }
        callback("-1", null, null)
        return
    }

    DebugLog2.debug(logTag) { "handleGetBravonixInfo() >>> uuid[${device.uuid}] data:$data" }

    if (device.getCalvoLinDevFeat()?.isSupportBravonixAssistant() != true) {
        DebugLog2.error(logTag) { "handleGetBravonixInfo() >>> device.supportBravonixAssistant:false" }
        callback("-1", null, null)
    } else {
        // The status request goes out first, but the reply below is built from the scan callback's
        // broadcaster as it stands now, without waiting for the device's answer.
        device.reqBravonixSource(
            device.getDeviceKind(), BravoNixSourceRequest(EnumReqBravonixSourceActionType.QueryCurrentStatus)
        )
        // Serialised with JsonUtils and re-parsed into an org.json JSONObject because the callback
        // takes that type.
        val passBack = JsonUtils.toJson(buildBravonixInfo(device))
        DebugLog2.debug(logTag) { "handleGetBravonixInfo() passBack=$passBack" }

        callback("0", null, JSONObject(passBack))
    }
}

/**
 * Null-safe: a null dialog counts as not showing.
 */
fun Dialog?.isDialogShowing(): Boolean {
    return null != this && true == this.isShowing
}

/**
 * Does nothing while the fragment has no activity; otherwise behaves like the Activity overload,
 * including its exception when no browser exists.
 */
fun Fragment.openUrlOrDefault(config: String?, default: String) {
    this.activity?.apply {
        this.openUrlInBrowser(if (config.isNullOrBlank()) default else config)
    }
}

/**
 * The structured flag from the device's feature-support info decides first; if it is absent or
 * false, the named feature string decides.
 */
fun CombinedDevice.isDeepSleepSupported(): Boolean {
    if (true == this.getFeatureSupportInfo()?.featureSupport?.deepSleep?.isSupport) {
        return true
    }

    return this.hasFeature("deep_sleep")
}

/**
 * A null device id gives false without consulting the soundbar list.
 */
fun CombinedDevice.isRecognizedPid() = deviceId.let { it != null && ProductConfigHelper.isSoundbar(it) }

/**
 * Formats only the first result entry for the log; an empty or null result list prints every field
 * as null.
 */
fun CheckFWResp.toFirmwareCheckText(): String {
    val result = this.result?.getOrNull(0)

    return "code[${result?.code}]\n" +
            "domain[${result?.domain}]\n" +
            "newOta[${result?.newOta}]\n" +
            "version[${result?.version}]\n" +
            "date[${result?.releaseDate}]\n" +
            "main note[${result?.releaseNotes}]\n" +
            "sub note[${result?.releaseNotesSubject}]\n"
}

/**
 * Only a locally cached device can report support; an uncached device or missing feature info
 * gives false.
 */
fun CombinedDevice.isDiagnosisReportSupported(): Boolean {

    if (this.isCachedLocally()) return this.getFeatureSupportInfo()?.featureSupport?.isDiagnosisReportSupport ?: false
    else return false
}

/**
 * Allows the cast flow only for a device that does not support port forwarding, does not support
 * both voice assistants at once and is not in the CN region.
 */
fun CombinedDevice.canEnterGoogleCastFlow(tag: String): Boolean {
    val nonePlayable = this.isPortForwardSupported()
    val supportGoogleVA = this.supportsGoogleVa()
    val supportAlexaVA = this.supportsAmazonAlexaVa()
    val isCN = this.isChinaRegion()

    DebugLog.debug(
        tag,
        "ableEnterGoogleCastFlow() >>> isNonePlayable[$nonePlayable] SupportGoogleVA[$supportGoogleVA] SupportAlexaVA[$supportAlexaVA] isCN[$isCN]"
    )

    // Example: a device supporting both the Google and the Alexa voice assistant fails the middle
    // term and is refused, while one supporting only Google passes it.
    return !nonePlayable && (!supportGoogleVA || !supportAlexaVA) && !isCN
}

private fun matchesBravonixSource(it: CalvoLinDevice): Boolean {
    return it.isBravonixSource()
}

private fun missingScanStatusDeviceMessage(): String {
    return "handleChangeBravonixBroadcastScanStatus() >>> missing device"
}

private fun matchesCalvoLinV3(it: CalvoLinDevice): Boolean {
    return it.isCalvoLinV3()
}

private fun isOnlineAndBusy(it: HomeV5DeviceInfo): Boolean {
    return it.isBtOnline() && it.isBtBusy()
}

private fun isBtAndBleOnline(it: HomeV5DeviceInfo): Boolean {
    return it.isBtOnline() && it.hasBtDevice()
}

/**
 * Case-insensitive pid check, so "211D" also matches; a null id gives false.
 */
fun CombinedDevice.isPid211d(): Boolean {
    return "211d".equals(deviceId, ignoreCase = true)
}

/**
 * Highest volume among the rear speakers, or null for an empty list.
 */
fun List<Rear>.maxRearVolume(): Int? {
    return maxOfOrNull { it.volume }
}

/**
 * Missing feature info or a missing flag counts as not supported.
 */
fun CombinedDevice.isFeedbackToneSupported(): Boolean {
    return true == this.getFeatureSupportInfo()?.featureSupport?.isFeedbackToneSupport
}

/**
 * Checks the links from strongest to weakest and returns at the first one that counts: Wi-Fi, a
 * ready GATT session, a BR/EDR session, a BR/EDR link, a known-pid CalvoLin V5 over BLE, and
 * finally plain BLE presence for the listed types.
 */
fun BaseDevice<*, *, *, *, *, *>.isDeviceConnected(): Boolean {
    if (isWiFiOnline()) return true

    // A combined device with a pending disconnect does not count its open sessions as connected
    if (true == getGattSession()?.isConnected
        && true != (this as? CombinedDevice)?.pendingDisconnect?.get()
        && getBtDevice()?.isGattReady() == true
    ) {
        return true
    }

    // The BR/EDR session check and the bare BR/EDR link check below also step aside while a
    // combined device has a disconnect pending, so a device being torn down is not reported as
    // connected.
    if (true == getBrEdrSession()?.isConnected()
        && true != (this as? CombinedDevice)?.pendingDisconnect?.get()
    ) {
        return true
    }

    if (isBrEdrConnected() && true != (this as? CombinedDevice)?.pendingDisconnect?.get()) {
        return true
    }

    // A CalvoLin V5 device online only over BLE counts as connected only when its pid is known.
    if (hasBtDevice() && this is CalvoLinV5Device && deviceId?.let { Tools.isKnownPid(it) } == true) {
        return true
    }

    // For these types a known Bluetooth device alone is enough; any other type with only BLE
    // presence counts as not connected.
    return (hasBtDevice() && this is PortableV5Device)
            || (hasBtDevice() && this is HomeV5DeviceInfo)
            || (hasBtDevice() && this is LuxuryV5DeviceInfo)
            || (hasBtDevice() && this is CamV5DeviceInfo)
            || (hasBtDevice() && this is PartyBandDevice)
            || (hasBtDevice() && this is BtV4Device)
            || (hasBtDevice() && this is WirelessMicDevice)
            || (hasBtDevice() && this is BtV4DeviceValid)
}

/**
 * Linear search of every cached secondary-info entry for one with this device's uuid; returns the
 * first match or null.
 */
fun CalvoLinDevice.findSecondaryInfoCache(): CalvoLinSecondaryInfoCache? {
    return LocalCacheAdapter.getCalvoLinSecondaryInfoCaches().values.firstOrNull { this.uuid == it.uuid }
}

/**
 * Compares the resolved controller style; resolveRemoteControllerStyle prefers the model config
 * and falls back to the device's group parameter.
 */
fun CombinedDevice.isRemoteControllerStyle5(): Boolean {
    return resolveRemoteControllerStyle(this) == RemoteControllerStyle.REMOTE_CONTROLLER_STYLE_5
}

/**
 * 3 when any rear speaker is offline, 2 when every rear speaker is online and undocked, 1 otherwise.
 */
fun List<Rear>?.rearSpeakerState(): Int {
    return when {
        !this.isNullOrEmpty() && this.any { it.isOffline() } -> 3
        // An empty list passes all() vacuously and so gives 2; only null, or a list where some
        // online speaker is docked, reaches 1.
        this != null && this.all { !it.docked && it.isOnline() } -> 2
        else -> 1
    }
}

/**
 * Same two-step rule as isDeepSleepSupported, for flex listening.
 */
fun CombinedDevice.isFlexListeningSupported(): Boolean {
    if (true == this.getFeatureSupportInfo()?.featureSupport?.flexListening?.isSupport) {
        return true
    }

    return this.hasFeature("flex_listening")
}

/**
 * Each type uses its own name source: a CalvoLinDevice uses displayName(), a V2 proxy its
 * offline-aware name, and the other listed types getDeviceName(). Types are tested top to bottom,
 * and any unlisted type gives null.
 */
fun BaseDevice<*, *, *, *, *, *>.resolveDeviceName(): String? {
    return when (this) {
        is CombinedDevice -> getDeviceName()
        is CalvoLinDevice -> displayName()
        is V2DeviceProxy -> deviceName2OrOffline
        is PartyBandDevice -> getDeviceName()
        is PortableV5Device -> getDeviceName()
        is HomeV5DeviceInfo -> getDeviceName()
        is CalvoLinV5Device -> getDeviceName()
        is LuxuryV5DeviceInfo -> getDeviceName()
        is CamV5DeviceInfo -> getDeviceName()
        is PartyLightDevice -> getDeviceName()
        else -> null
    }
}

fun CombinedDevice.isRemoteControllerStyle4(): Boolean {
    return resolveRemoteControllerStyle(this) == RemoteControllerStyle.REMOTE_CONTROLLER_STYLE_4
}

/**
 * Null when the device has no id; otherwise the config's stereoIdentifyStyle goes through
 * EnumStereoIdentifyStyle.fromValue, which receives null for an unknown model.
 */
fun BaseDevice<*, *, *, *, *, *>.stereoIdentifyStyle(): EnumStereoIdentifyStyle? {
    val pid = deviceId ?: return null
    return EnumStereoIdentifyStyle.fromValue(ProductConfigHelper.getModelConfig(pid)?.stereoIdentifyStyle)
}

/**
 * Asks the multichannel manager singleton, which receives the raw, possibly null, device id.
 */
fun CombinedDevice.isMultiChannelSupported(): Boolean {
    return MultichannelManager.getInstance().isSupportedProduct(deviceId)
}

fun HomeV5DeviceInfo.findV5SecondaryInfoCache(): CalvoLinSecondaryInfoCache? {
    return LocalCacheAdapter.getCalvoLinSecondaryInfoCaches().values.firstOrNull { this.uuid == it.uuid }
}

/**
 * The Cam, Home and Luxury V5 checks share one order: region first, then the config BLE-control
 * path for models without BLE authentication, then a live Bluetooth or A2DP link with group
 * membership or BLE connectability, then BLE authentication with a Bluetooth device and a cache,
 * then the hub-category path, and last the misc-info availability with a cache. The first passing
 * step returns true.
 */
private fun CamV5DeviceInfo.isCamControllable(): Boolean {
    if (!ProductConfigHelper.isAvailableInRegion(this.getDeviceId())) return false
    if (!supportsBleAuthentication() && ProductConfigHelper.supportsBleControl(this.getDeviceId()) && isBluetoothFeatureEnabled) return true

    if (this.isBtOnline() || this.getBtDevice()?.isA2dpConnected().isTrue()) {
        if (this.isGroupOrStereoMember() || isBluetoothFeatureEnabled) return true
    }

    if (supportsBleAuthentication() && this.hasBtDevice() && isCachedLocally()) return true

    // Grouped device: controllable if either this device or its master is
    if (isV3HubCategory(this)) {
        if (this.isCachedLocally()) return true
        // A grouped device whose own record is missing still counts when its hub master is cached
        // locally.
        getCamHubMaster(this)?.let { master ->
            if (master.isCachedLocally()) return true
        }
    }

    // Last resort: the advertised misc info must say available and the device must be cached
    // locally.
    return (this.getMiscInfo()?.isAvailable() == true) && isCachedLocally()
}

/**
 * Home V5 variant of isCamControllable; only the hub-category test and the master lookup differ.
 */
private fun HomeV5DeviceInfo.isHomeBtControllable(): Boolean {
    if (!ProductConfigHelper.isAvailableInRegion(this.getDeviceId())) return false
    if (!supportsBleAuthentication() && ProductConfigHelper.supportsBleControl(this.getDeviceId()) && isBluetoothFeatureEnabled) return true

    if (this.isBtOnline() || this.getBtDevice()?.isA2dpConnected().isTrue()) {
        if (this.isGroupOrStereoMember() || isBluetoothFeatureEnabled) return true
    }

    if (supportsBleAuthentication() && this.hasBtDevice() && isCachedLocally()) return true

    // Grouped device: controllable if either this device or its master is
    if (isHomeBtV3HubCategory(this)) {
        if (this.isCachedLocally()) return true
        getHomeBtHubMaster(this)?.let { master ->
            if (master.isCachedLocally()) return true
        }
    }

    return (this.getMiscInfo()?.isAvailable() == true) && isCachedLocally()
}

/**
 * Luxury V5 variant of the same rule set.
 */
private fun LuxuryV5DeviceInfo.isLuxuryControllable(): Boolean {
    if (!ProductConfigHelper.isAvailableInRegion(this.getDeviceId())) return false
    if (!supportsBleAuthentication() && ProductConfigHelper.supportsBleControl(this.getDeviceId()) && isBluetoothFeatureEnabled) return true

    if (this.isBtOnline() || this.getBtDevice()?.isA2dpConnected().isTrue()) {
        if  (this.isGroupOrStereoMember() || isBluetoothFeatureEnabled) return true
    }

    if (supportsBleAuthentication() && this.hasBtDevice() && isCachedLocally()) return true

    // Grouped device: controllable if either this device or its master is
    if (isLuxuryV3HubCategory(this)) {
        if (this.isCachedLocally()) return true
        getLuxuryHubMaster(this)?.let { master ->
            if (master.isCachedLocally()) return true
        }
    }
    return (this.getMiscInfo()?.isAvailable() == true) && isCachedLocally()
}

/**
 * Fallback for the other V5 sessions: in region, cached locally, and either a group or stereo
 * member or BLE-connectable.
 */
private fun V5DeviceSession<*>.isWifiControllable(): Boolean {
    if (!ProductConfigHelper.isAvailableInRegion(this.getDeviceId())) return false
    val bluetoothEnabled = this.isBluetoothFeatureEnabled
    return isCachedLocally() && (this.isGroupOrStereoMember() || bluetoothEnabled)
}

/**
 * Uses the Wi-Fi friendly name first, then the Bluetooth device's getColorId() value, then the
 * offline serial, and finally an empty string, so the result is never null.
 */
fun BaseDevice<*, *, *, *, *, *>.getDeviceName(): String {
    val dev = getWiFiDevice()
    return dev?.getFriendlyName() ?: getBtDevice()?.getColorId() ?: getOfflineSerial().orEmpty()
}

/**
 * These three readers fetch the model catalogs from ProductConfigHelper on every call;
 * findModelName consults them in turn.
 */
private fun getProductCatalog(): BravoNixSupportedModels? = ProductConfigHelper.getBravoNixSupportModels()

private fun getSupportConfig(): AppSupportedModels? = ProductConfigHelper.getSupportConfig()

private fun getUpdateService(): AppSupportedModels? = ProductConfigHelper.getAddNewSupportModels()

/** Whether the product of the device is in the Bravonix model catalog. */
fun BaseDevice<*, *, *, *, *, *>.isBravonixCapableDevice(): Boolean {
    // A device with no id is never capable; otherwise the presence of its pid as a key in the
    // Bravonix model list decides, whatever the entry holds.
    val pid = getDeviceId() ?: return false
    return getProductCatalog()?.modelList?.get(pid) != null
}

fun CombinedDevice.isBravoNixQualitySupported(): Boolean =
    getFeatureSupportInfo()?.featureSupport?.isBravoNixQualitySupport == true

/** Resolves the context behind an activity or fragment lifecycle owner */
fun LifecycleOwner.getContextOrNull(): Context? {
    // An activity owner is its own context; a fragment gives its context, which is null while
    // detached; any other owner gives null.
    return when (this) {
        is ComponentActivity -> this
        is Fragment -> this.context
        else -> null
    }
}

/** Returns the device image url for the given mic color and generation version */
fun BaseDevice<*, *, *, *, *, *>?.getImageUrl(micColor: String, genVersion: String?): String {
    // The pid comes from the device id, else from the model whose name matches the combined
    // device's project name; a null device, or no match, ends as an empty pid passed on to
    // ImageLoader.
    val pid = this?.getDeviceId()
        ?: ProductConfigHelper.getModelPidByName((this as? CombinedDevice)?.getProjectName() ?: "")
        ?: ""
    // An unresolved key becomes an empty string, never null.
    return ImageLoader.buildFirmwareKey(pid, micColor, genVersion) ?: ""
}

/**
 * These three adapters invoke an untyped action with one source's current value in a fixed
 * position, so the merge helpers can place the changed value in its own source's slot.
 */
private fun LiveData<*>.notifyObserver(action: (Any?, Any?) -> Unit, observer: Any?) =
    action(this.value, observer)

private fun LiveData<*>.notifyObserverSwapped(action: (Any?, Any?) -> Unit, observer: Any?) =
    action(observer, this.value)

private fun LiveData<*>.notifyObserverPair(action: (Any?, Any?, Any?) -> Unit, other: LiveData<*>, observer: Any?) =
    action(observer, this.value, other.value)

/**
 * A null device gives OFFLINE.
 */
fun BaseDevice<*, *, *, *, *, *>?.getUiConnectStatus(): EnumUIConnectStatus {
    val uiConnectStatus = this?.run {
        // Branches are checked in order and the first match wins, so reordering changes the shown
        // status. A discoverable Bravonix-capable device shows POWERED_OFF even when it is a
        // PortableV5Device, and Wi-Fi online outranks Bluetooth standby.
        when {
            // A TWS earphone proxy shows OFFLINE while its case is closed; isTwsCapsuleOpen always
            // returns false, so every TWS earphone proxy takes this branch.
            this is V2DeviceProxy && isTwsEarphone(this) && !isTwsCapsuleOpen() -> EnumUIConnectStatus.OFFLINE
            isBtDiscoverable() && this.isBravonixCapable -> EnumUIConnectStatus.POWERED_OFF
            // A discoverable portable device shows STANDBY while its V3 Bluetooth link is up and
            // OFFLINE otherwise.
            this is PortableV5Device && isBtDiscoverable() ->
                if (isV3BtConnected()) EnumUIConnectStatus.STANDBY else EnumUIConnectStatus.OFFLINE
            isWiFiOnline() -> EnumUIConnectStatus.WIFI_ONLINE
            // A discoverable device outside the home Bluetooth category shows STANDBY; a
            // home-category device, or one with no id, falls through to the later tests.
            isBtDiscoverable() && getDeviceId()?.let { !isHomeBtCategory(it) } == true -> EnumUIConnectStatus.STANDBY
            this.shouldShowCounterfeitUi() -> EnumUIConnectStatus.COUNTERFEIT
            isVisibleOnline() -> EnumUIConnectStatus.BLUETOOTH_CONNECTED
            // Portable V5 devices are kept out of this branch, so they reach the auto-scan and
            // connection tests below instead.
            isUpdatableDevice() && this !is PortableV5Device -> EnumUIConnectStatus.BLE_CONNECTED
            isEligibleForAutoScan() -> EnumUIConnectStatus.READY_TO_CONNECT
            isDeviceConnected() -> EnumUIConnectStatus.BLE_CONNECTED
            isOffline() -> EnumUIConnectStatus.OFFLINE
            else -> EnumUIConnectStatus.OFFLINE
        }.also {
            // Every evaluation logs the inputs of the decision, which calls getDeviceName and
            // several state checks once more.
            DebugLog.debug("uiConnectStatus",
                "UUID[${getUuid()}] ui[$it] pid[${getDeviceId()}] dev.name[${getDeviceName()}] a2dp: ${isVisibleOnline()}, connect: ${isEligibleForAutoScan()} WiFi[${isWiFiOnline()}] A2DP[${isBtOnline()}] Gatt[${isBtBonded()}] BLE[${hasBtDevice()}] Offline[${isOffline()}] standby[${isBtDiscoverable()}] isNetworkConnected[${isCalvoLinDevice()}] [${getBtDevice()}]objectUniID: [${Tools.identityHash(this)}]"
            )
        }
    } ?: EnumUIConnectStatus.OFFLINE
    return uiConnectStatus
}

/**
 * Log text builders used by handleSetLightControlForGen2.
 */
private fun setLightPatternLog(pattern: EnumLightPattern?): String =
    "handleSetLightControlForGen2() >>> set light pattern[$pattern]"

private fun lightPatternChangedLog(previous: EnumLightPattern?, current: EnumLightPattern?): String =
    "handleSetLightControlForGen2() >>> previous pattern[$previous] is different from current pattern[$current]"

private fun customLightShuffleLog(result: AckResp?): String =
    "handleSetLightControlForGen2() >>> set custom light shuffle result: $result"

/** Gets the Home Audio System combination name, falling back to speaker name */
fun CombinedDevice.getCombinationName(editable: Boolean, combinationItem: CombinationItem): String? =
    if(editable) "Stereo".takeIf { combinationItem.isTwoPointZeroType() } ?: "Bar 1300MK2+One Commander".takeIf { combinationItem.isKnownMultichannelId() } ?: "HOME THEATRE".takeIf { isRecognizedPid() } ?: "HOME AUDIO SYSTEM" else getDeviceName()

/** Whether the model of the device has rear speakers, by its product config. */
fun BaseDevice<*, *, *, *, *, *>.supportsRearSpeaker(): Boolean = hasRearSpeaker(this)

/**
 * A null device, a missing or blank id, or an unknown model gives false; only a capability list
 * containing RearSpeaker gives true.
 */
private fun hasRearSpeaker(p: BaseDevice<*, *, *, *, *, *>?): Boolean {
    return p?.getDeviceId()?.let {
        if (it.isNotBlank()) ProductConfigHelper.getModelConfig(it)?.capability?.contains(ProductFeature.RearSpeaker) == true else false
    }?:false
}

/**
 * V5 sessions use their own device name, then getDisplayName(); a V2 proxy uses its model name,
 * then the resolved name; any other type the resolved name. The result is never null, at worst
 * empty.
 */
fun BaseDevice<*, *, *, *, *, *>.getProductName(): String {
    return when (this) {

        is HomeV5DeviceInfo,
        is LuxuryV5DeviceInfo,
        is CamV5DeviceInfo,
        is PortableV5Device -> {
            (this as V5DeviceSession<*>).getDeviceName() ?: getDisplayName().orEmpty()
        }

        is V2DeviceProxy -> {
            getModelName() ?: resolveDeviceName().orEmpty()
        }

        else -> {
            resolveDeviceName().orEmpty()
        }
    }
}

/**
 * Model type for the pid, or null when the device has no id.
 */
fun BaseDevice<*, *, *, *, *, *>.getProductInfo(): String? {
    return getDeviceId()?.let { ProductConfigHelper.getModelType(it) }
}

/**
 * Returns a deferred for the dongle's remote OTA config. A config already held in the dongle info
 * completes it at once; otherwise the dongle info is read, from the device's general config if not
 * cached, and only a connected dongle with USB OTA support, a pid and a firmware version starts a
 * fetch task whose callback completes it. Every other case completes it with null.
 */
suspend fun CombinedDevice.getJaldeTraMicRemoteUpdateModel(context: Context, logTag: String): CompletableDeferred<RemoteOTAConfig?> =
        CompletableDeferred<RemoteOTAConfig?>().also {
            val remoteUpdateModel = getDongleInfo()?.dongleInfoData?.dongleInfo?.remoteOTAConfig
            if (remoteUpdateModel != null) {
                it.complete(remoteUpdateModel)
            } else {
                // The slow path runs on AppDispatchers.getSingleDispatcher() for the device query
                // and the fetch setup.
                withContext(AppDispatchers.getSingleDispatcher()) {
                    var dongleInfo: DongleInfo? = getDongleInfo()?.dongleInfoData?.dongleInfo
                    if (dongleInfo == null) {
                        // Asks the device for its "Dongle Info" general config; the value comes
                        // back as a JSON element.
                        val response: GeneralConfigResponse? = syncGetGeneralConfig(GeneralConfigType("Dongle Info"), logTag)
                        val value = response?.value
                        val dongleInfoData: DongleInfoData? = if (value != null) {
                            try {
                                if (!value.isJsonNull) {
                                    val gson = Gson()
                                    // Round-trips the element through JSON text to map it onto
                                    // DongleInfoData; a JSON null gives null, and a parse error is
                                    // logged and also gives null.
                                    gson.fromJson(gson.toJson(value), DongleInfoData::class.java)
                                } else {
                                    null
                                }
                            } catch (e: Exception) {
                                val typeName = DongleInfoData::class.simpleName ?: "Unknown"
                                // toString on the value may itself throw, so the text for the log
                                // falls back to a placeholder.
                                var raw = "unprintable"
                                try {
                                    raw = value.toString()
                                } catch (ignored: Exception) {
                                }
                                "GeneralConfigResponse".debug { "parse value as $typeName failed: $e, value: $raw" }
                                null
                            }
                        } else {
                            null
                        }
                        dongleInfo = dongleInfoData?.dongleInfo
                        logTag.debug { "getJaldeTraMicRemoteUpdateModel() >>> get dongle info from general config: $dongleInfo" }
                    }
                    logTag.debug { "getJaldeTraMicRemoteUpdateModel() >>> dongle info: $dongleInfo" }
                    // A disconnected or unknown dongle completes with null.
                    if (dongleInfo?.isConnected == true) {
                        if (!dongleInfo.usbOTASupport()) {
                            logTag.debug { "getJaldeTraMicRemoteUpdateModel() >>> dongle doesn't support usb ota" }
                            it.complete(null)
                            return@withContext
                        }
                        val targetPid = dongleInfo.pid
                        if (targetPid.isNullOrBlank()) {
                            logTag.debug { "getJaldeTraMicRemoteUpdateModel() >>> no suitable targetPid" }
                            it.complete(null)
                            return@withContext
                        }
                        // Called for its effect before the fetch; its return value is not used.
                        ProductConfigHelper.remoteModelConfig(targetPid)
                        val targetFw = dongleInfo.fwVersion
                        if (targetFw.isNullOrEmpty()) {
                            logTag.debug { "getJaldeTraMicRemoteUpdateModel() >>> no suitable targetFw" }
                            it.complete(null)
                            return@withContext
                        }
                        // The task gets the dongle pid, the fixed version "2.8.4" and the dongle
                        // firmware; the deferred is completed inside the task's callback, not in
                        // this block.
                        CalvoLinDeviceOtaFetchTask(
                                targetPid,
                                "2.8.4",
                                targetFw,
                                { task ->
                                    logTag.debug { "syncGetRemoteUpdateModel() >>> result: $task" }
                                    // Builds the config from the task: an update counts as
                                    // available only when the task has a local file, and the
                                    // what's-new map is turned into RemoteOTAConfig.WhatsNew
                                    // entries by a JSON round trip. A null task gives an empty
                                    // config rather than null.
                                    val model = RemoteOTAConfig()
                                    model.localPath = task?.localFilePath
                                    model.version = task?.releaseVersion
                                    model.isUpdateAvailable = task?.hasLocalFile() ?: false
                                    val map = task?.whatsNewMap?.let { whatsNew ->
                                        GsonUtils.fromJson<Map<String, RemoteOTAConfig.WhatsNew>>(
                                                JsonUtils.toJson(whatsNew),
                                                object : TypeToken<Map<String, RemoteOTAConfig.WhatsNew>>() {}.type,
                                        )
                                    }
                                    model.whatsNew = map
                                    model.checkSum = task?.md5
                                    it.complete(model)
                                },
                        ).also { task ->
                            task.execute(context)
                        }
                    } else {
                        it.complete(null)
                    }
                }
            }
        }

/**
 * Hex dump of the light token bytes for the log.
 */
@OptIn(ExperimentalStdlibApi::class)
private fun lightTokensHexString(byteArray: ByteArray) = "lightTokensByteArray: ${byteArray.toHexString()}"

/**
 * Visible when in region and, with a live Bluetooth or A2DP link, GATT-bonded, BLE-connectable or
 * cached; without a live link only a local cache counts.
 */
private fun PortableV5Device.isPortableV5OtaSupported(): Boolean {
    if (!ProductConfigHelper.isAvailableInRegion(getDeviceId())) {
        return false
    }
    return if (isBtOnline() || btDevice?.isA2dpConnected().isTrue()) {
        isBtBonded() || isBluetoothFeatureEnabled || isCachedLocally()
    } else {
        isCachedLocally()
    }
}

/**
 * Invokes the action with (first source's value, the changed value, second source's value); used
 * when the middle source changes.
 */
private fun Function3<Any?, Any?, Any?, Unit>.invokeWithSources(sourceLightTokens: LiveData<*>, sourceFM: LiveData<*>, sourceAW: Any?) {
    this.invoke(sourceLightTokens.value, sourceAW, sourceFM.value)
}

// Without a device id, the pid is looked up by the combined device's project name.
fun BaseDevice<*, *, *, *, *, *>?.buildDeviceKey(): String {
    val deviceId = this?.getDeviceId()
            ?: ProductConfigHelper.getModelPidByName((this as? CombinedDevice)?.getProjectName().orEmpty())
                    .orEmpty()
    // A missing color id defaults to "01"; a null device also gets "01" and an empty pid, and a
    // missing asset gives "".
    val speakerId = this?.getColorId() ?: "01"
    return ProductConfigHelper.getBravoNixAssetImage(deviceId, speakerId).orEmpty()
}

/**
 * Two steps in sequence: get the OTA access point from the device on the worker dispatcher, then
 * post the firmware check to that point on the default dispatcher. A missing access point stops
 * with null; a failed check is logged and also returns null.
 */
suspend fun CombinedDevice.getFwCheckRspWithTimeout(logTag: String): CheckFWResp? {
    val otaAccessPointRsp = withContext(AppDispatchers.workerDispatcher) {
        syncGetOtaAccessPointWithTimeout(this@getFwCheckRspWithTimeout, logTag)
    }
    if (otaAccessPointRsp == null) {
        DebugLog.warn(logTag, "getFwCheckRspWithTimeout() >>> fail to get ota access point")
        return null
    }
    DebugLog.debug(logTag, "getFwCheckRspWithTimeout() >>> ota access point: $otaAccessPointRsp")

    val checkFwRsp = withContext(AppDispatchers.defaultDispatcher) {
        otaAccessPointRsp.checkFwVersion(logTag, this@getFwCheckRspWithTimeout)
    }
    if (checkFwRsp == null) {
        DebugLog.warn(logTag, "getFwCheckRspWithTimeout() >>> fail to get check fw rsp")
    }
    DebugLog.info(logTag, "getFwCheckRspWithTimeout() >>> ${checkFwRsp?.toFirmwareCheckText()}")
    return checkFwRsp
}

fun BaseDevice<*, *, *, *, *, *>.hasBatteryAndBrEdr(): Boolean {
    val device = this
    // A positive battery level or charging is enough; hasBatteryLevel() is always
    // required.
    return device.hasBatteryLevel() && (device.batteryLevel > 0 || device.isCharging)
}

/**
 * && binds tighter than ||, so this reads: Bluetooth online, or (BLE authentication and a
 * Bluetooth device and a local cache).
 */
private fun V2DeviceProxy.isAvailableInRegionAndUiOnline(): Boolean {
    if (!ProductConfigHelper.isAvailableInRegion(deviceId)) {
        return false
    }
    return isBtOnline() || supportsBleAuthentication() && hasBtDevice() && isCachedLocally()
}

/**
 * A null device, or one without an id, gives null; a missing color id defaults to "01".
 */
fun BaseDevice<*,*,*, *, *, *>?.getDeviceIconPath(): String? {
    if (this == null) {
        return null
    }
    val iconDeviceId = deviceId ?: return null
    return ProductConfigHelper.getProductImage(iconDeviceId, getColorId() ?: "01")
}

/**
 * Finds the group member that is both GC and in OTA: it asks the device for the group OTA status,
 * takes the first such entry, then looks its id up among the group members, cached first and
 * queried otherwise. Any missing step gives null.
 */
suspend fun CombinedDevice.getGCMemberInOTA(logTag: String): Member? {
    val groupDevicesOTAStatus = withContext(AppDispatchers.defaultDispatcher) {
        syncGetGroupDevicesOtaStatusWithTimeout(logTag)
    }
    DebugLog.debug(logTag, "getGCMemberInOTA() >>> $groupDevicesOTAStatus")
    if (groupDevicesOTAStatus == null) {
        DebugLog.warn(logTag, "getGCMemberInOTA() >>> all GC are not in OTA")
        return null
    }
    val gc = groupDevicesOTAStatus.devices?.firstOrNull { it.isGC && it.isInOTA }
    if (gc == null) {
        DebugLog.warn(logTag, "getGCMemberInOTA() >>> all GC are not in OTA")
        return null
    }
    DebugLog.debug(logTag, "getGCMemberInOTA() >>> target GC:$gc")
    // The OTA status entry supplies only the id, so the full Member record comes from group info,
    // matched by that id.
    val member = retrieveMembersWithCacheFirst(logTag)?.firstOrNull { it.id == gc.id }
    if (member != null) {
        DebugLog.debug(logTag, "getGCMemberInOTA() >>> find target member:$member")
        return member
    } else {
        DebugLog.warn(logTag, "getGCMemberInOTA() >>> fail to find target member by [$gc]")
        return null
    }
}

/**
 * A package with no launch intent counts as not installed.
 */
fun isSpotifyInstalled(activity: Activity): Boolean {
    return activity.packageManager.getLaunchIntentForPackage("com.spotify.music") != null
}

/**
 * Shares the first two steps of the V5 checks; after them it is Bluetooth online and (grouped or
 * BLE-connectable), or BLE authentication with a Bluetooth device and a cache.
 */
private fun BtV4Device.isBtV4DeviceUiOnline(): Boolean {
    if (!ProductConfigHelper.isAvailableInRegion(deviceId)) {
        return false
    }
    if (!supportsBleAuthentication() &&
        ProductConfigHelper.supportsBleControl(deviceId) &&
        isBluetoothFeatureEnabled
    ) {
        return true
    }
    return isBtOnline() && (isGroupOrStereoMember() || isBluetoothFeatureEnabled) ||
            supportsBleAuthentication() && hasBtDevice() && isCachedLocally()
}

/**
 * Removing first lets the call be repeated, since MediatorLiveData.addSource rejects a source
 * already added with a different observer.
 */
fun <T,S1> MediatorLiveData<T>.observeSource(sourceOne: LiveData<S1>, onChanged: (S1?) -> Unit) {
    removeSource(sourceOne)
    addSource(sourceOne) { value -> onChanged(value) }
}

/**
 * Color key from the member's device name and its trimmed hex color id.
 */
fun Member.getMemberColorKey(): String {
    return ImageLoader.getProjectColorKey(this.deviceName, this.getColorIdHex()?.trim())
}

/**
 * A blank id gives null; a missing color id defaults to "01".
 */
fun BaseDevice<*,*,*,*, *, *>?.getOobeAuthImageForDevice(): String? {
    if (this == null) {
        return null
    }

    val oobeDeviceId = deviceId
    if (oobeDeviceId.isNullOrBlank()) {
        return null
    }

    return ProductConfigHelper.getOobeAuthImage(oobeDeviceId, getColorId() ?: "01")
}

fun isChromecastAppInstalled(activity: Activity): Boolean {
    return activity.packageManager.getLaunchIntentForPackage("com.google.android.apps.chromecast.app") != null
}

private fun buildUiOnlineLog(
    device: BaseDevice<*, *, *, *, *, *>, linkedDevice: BaseDevice<*, *, *, *, *, *>?
) = "device[${device.uuid}] linkedDevice[${linkedDevice?.uuid}] linkedCached[${linkedDevice?.isCachedLocally()}]"

/**
 * Online check for valid BT V4 devices: region gate, config BLE control, a live grouped or
 * connectable Bluetooth link, BLE authentication with a cache, the linked-device path, then a
 * Bluetooth device with a cache.
 */
private fun BaseDevice<*, *, *, *, *, *>.isAudioDeviceUiOnline(): Boolean {
    if (!ProductConfigHelper.isAvailableInRegion(deviceId)) {
        return false
    }
    if (!supportsBleAuthentication() &&
        ProductConfigHelper.supportsBleControl(deviceId) &&
        isBluetoothFeatureEnabled
    ) {
        return true
    }
    if (isBtOnline() && (isGroupOrStereoMember() || isBluetoothFeatureEnabled)) {
        return true
    }
    if (supportsBleAuthentication() && hasBtDevice() && isCachedLocally()) {
        return true
    }
    // Devices with a linked counterpart also count as online when that counterpart is cached.
    if (Tools.hasLinkedDevice(this)) {
        if (isCachedLocally()) {
            return true
        }
        val linkedDevice = Tools.getLinkedDevice(this)
        DebugLog2.debug("isUiOnline") { buildUiOnlineLog(this, linkedDevice) }
        if (linkedDevice != null && linkedDevice.isCachedLocally()) {
            return true
        }
    }
    return hasBtDevice() && isCachedLocally()
}

private const val TAG = "Exts"

// 判断 JBL Link 是否已安装
fun isJblLinkInstalled(activity: Activity): Boolean {
    // 目标应用包名
    val packageName = "com.quavorio.ble.jbllink"
    //获取应用启动 Intent
    val intent: Intent? =
        activity.packageManager.getLaunchIntentForPackage(packageName)
    return intent != null
}

/**
 * Same package check as isJblLinkInstalled.
 */
fun isJblLinkAppInstalled(activity: Activity): Boolean {
    // 目标应用包名
    val packageName = "com.quavorio.ble.jbllink"
    //获取应用启动 Intent
    val intent: Intent? =
        activity.packageManager.getLaunchIntentForPackage(packageName)
    return intent != null
}

fun isGalsaZaAppInstalled(activity: Activity): Boolean {
    // 目标应用包名
    val packageName = "com.galsaza.harmanbar"
    //获取应用启动 Intent
    val intent: Intent? =
        activity.packageManager.getLaunchIntentForPackage(packageName)
    return intent != null
}

fun BaseDevice<*, *, *, *, *, *>?.getDeviceKey(): String {
    // The pid comes from the device id, else the combined device's project name, else empty; the
    // color id defaults to "01", and a null key becomes "".
    val id = this?.deviceId ?: ProductConfigHelper.getModelPidByName((this as? CombinedDevice)?.getProjectName() ?: "")  ?: ""
    return ImageLoader.buildDeviceKey(
        id,
        this?.getColorId()  ?: "01").orEmpty()
}

/**
 * Minimum firmware version the config sets for FOTA; null when the model has none.
 */
fun BaseDevice<*, *, *, *, *, *>.getOtaMinVersion(): String? = ProductConfigHelper.getMinFotaVersion(deviceId)

fun CombinedDevice?.getOtaMaxRebootTimeMillis(): Long {
    if (this == null) {
        // Default for a null device: 60 * 10 * 1000 = 600000 ms.
        return 60 * 10 * 1000L
    }
    val maxRebootMins = deviceId?.let { ProductConfigHelper.getMaxIdleTime(it) }
    DebugLog.debug(TAG, "getOTAMaxRebootTimeMillis>>>> maxRebootMins:$maxRebootMins")
    // A configured value is multiplied by 1000; without one the same 600000 ms default applies.
    return maxRebootMins?.let { it * 1000L } ?: (60 * 10 * 1000L)
}

/**
 * Picks the name to show in three steps: a primary multiroom device's pre-group name when
 * notShowSubfix is true, then the group name in GROUP mode when showGroupName is true, then the
 * resolved device name. A blank candidate falls through to the next step, and a false or null flag
 * skips its step.
 */
fun CombinedDevice.getProcessedName(
    logTag: String = "getProcessedName",
    gInfo: GetGroupInfo? = null,
    notShowSubfix: Boolean? = true,
    showGroupName: Boolean? = true,
): String {
    DebugLog2.debug(logTag) { "UUID=${uuid}, gInfo=${gInfo}, notShowSubfix=$notShowSubfix, showGroupName=$showGroupName" }
    if (notShowSubfix == true) {
        val info = getMultiroomInfoEvent()?.multiroomInfo?.info
        // The role is compared by its raw value with EnumMultiroomRole.PRIMARY; missing multiroom
        // info counts as not primary.
        val isPrimary = info?.role == EnumMultiroomRole.PRIMARY.value
        DebugLog2.debug(logTag) { "UUID=${uuid}, info=${info} isPrimary=$isPrimary" }
        if (isPrimary) {
            val deviceNameBefore = info?.multiroomGroup?.primaryDevice?.deviceNameBefore
            if (!deviceNameBefore.isNullOrBlank()) {
                DebugLog2.debug(logTag) { "UUID=${uuid}, deviceNameBefore=${deviceNameBefore}" }
                return deviceNameBefore
            }
        }
    }
    if (showGroupName == true) {
        // fall back to the cached group info when none was passed in
        val groupInfo = gInfo ?: getGroupInfoResponse()?.groupInfo
        // Group mode is compared by raw value; missing group info counts as not grouped.
        val isGroup = groupInfo?.groupMode == GroupMode.GROUP.value
        DebugLog2.debug(logTag) { "UUID=${uuid}, groupInfo=${groupInfo} isGroup=$isGroup" }
        if (isGroup) {
            val groupName = groupInfo?.groupInfo?.group?.name
            if (!groupName.isNullOrBlank()) {
                DebugLog2.debug(logTag) { "UUID=${uuid}, groupName=${groupName}" }
                return groupName
            }
        }
    }
    return resolveDeviceName().orEmpty()
}

fun BaseDevice<*, *, *, *, *, *>.getDisplayName(): String = resolveDeviceName().orEmpty()

/**
 * Treats the number as dp and converts it to pixels with ConvertUtils.dp2px.
 */
fun Number.toIntRounded(): Int = com.blankj.utilcode.util.ConvertUtils.dp2px(toFloat())

/**
 * Multiplies by the system density, e.g. 8f on a density-2.0 screen gives 16f;
 * Resources.getSystem() reflects the device display, not the app's own configuration.
 */
fun Float.dpToPx(): Float = this * Resources.getSystem().displayMetrics.density

/**
 * 设备是否在线
 */
fun BaseDevice<*, *, *, *, *, *>.isVisibleOnline(): Boolean {
    // Online here means Bluetooth online and BLE control supported by config; supportsBleControl
    // writes a log line on every call.
    val realSupportBLE = this.supportsBleControl()
    return isBtOnline() && realSupportBLE
}

/**
 * The text equals getDeviceName(); the template only wraps it.
 */
fun BaseDevice<*, *, *, *, *, *>.getDeviceIdText(): String {
    return "${getDeviceName()}"
}

fun BaseDevice<*, *, *, *, *, *>.getSerialText(): String {
    // Bluetooth serial number, or "-" when missing.
    return "${getBtSerialNumber() ?: "-"}"
}

fun BaseDevice<*, *, *, *, *, *>.parseHexKey(): Int? {
    // Parses the id as hex, e.g. "20c0" gives 8384; a null or non-hex id gives null.
    return deviceId?.toIntOrNull(16)
}

fun BaseDevice<*, *, *, *, *, *>.parseHexId(): Int? {
    // Same hex parsing as parseHexKey, applied to colorId.
    return getColorId()?.toIntOrNull(16)
}

/**
 * True when a secondary-info cache entry exists for this uuid, whatever it holds.
 */
fun CalvoLinDevice.hasDeviceName(): Boolean = findSecondaryInfoCache() != null

/**
 * For Home, Cam and Luxury V5 devices this returns their hotel-mode flag; every other type gives
 * false. isVisibleDevice hides a device for which it is true.
 */
fun BaseDevice<*, *, *, *, *, *>.isDeviceFamilySupported(): Boolean {
    return when (this) {
            is HomeV5DeviceInfo -> isHotelMode()
            is CamV5DeviceInfo -> isHotelMode()
            is LuxuryV5DeviceInfo -> isHotelMode()
            else -> false
        }
}

/**
 * Decides whether a device appears in the list: hotel-mode V5 devices and party-owner V5 sessions
 * are always hidden, then the first matching type applies its own visibility rule.
 */
fun BaseDevice<*, *, *, *, *, *>.isVisibleDevice(): Boolean {
    if (this.isDeviceFamilySupported()) {
        DebugLog2.debug("isV5HotelMode") { "device[${this.getDeviceName()}] UUID[${this.uuid}] hidden: V5 hotel mode" }
        return false
    }
    if (this.isV8Device()) {
        DebugLog2.debug("isV5DemoMode") { "device[${this.uuid}] hidden: V5 demo mode" }
        return false
    }
    // The when is ordered, so a device matching several type tests uses the first; V5DeviceSession
    // comes after the specific V5 types and only catches the remaining sessions.
    val result = when {
        this is CombinedDevice -> {
            isCachedLocally() && ProductConfigHelper.isAvailableInRegion(deviceId)
        }
        this is BtV4DeviceValid -> {
            isAudioDeviceUiOnline()
        }
        this is WirelessMicDevice -> isVisibleBtDevice()
        this is BtV4Device -> isBtV4DeviceUiOnline()
        this is PartyLightDevice -> isOnline() && ProductConfigHelper.isAvailableInRegion(deviceId)
        this is V2DeviceProxy -> isAvailableInRegionAndUiOnline()
        this is PortableV5Device -> isPortableV5OtaSupported()
        this is HomeV5DeviceInfo -> isHomeBtControllable()
        this is LuxuryV5DeviceInfo -> isLuxuryControllable()
        this is CamV5DeviceInfo -> isCamControllable()
        this is V5DeviceSession -> isWifiControllable()
        else -> false
    }
    DebugLog2.debug("isVisibleDevice") { "device[${this.deviceId}] UUID[${this.uuid}] isVisible => ${result}" }
    return result
}

/**
 * A V5 session that is the party owner; isVisibleDevice hides these.
 */
fun BaseDevice<*, *, *, *, *, *>.isV8Device(): Boolean {
    return this is V5DeviceSession && isPartyOwner()
}

/**
 * Wireless mic variant of the controllable checks, with a secondary-CalvoLin path and a final
 * discoverable-and-cached step.
 */
private fun WirelessMicDevice.isVisibleBtDevice(): Boolean {
    if (!ProductConfigHelper.isAvailableInRegion(deviceId)) return false
    if (!supportsBleAuthentication() && ProductConfigHelper.supportsBleControl(deviceId) && isBluetoothFeatureEnabled) {
        return true
    }
    if (this.isBtOnline() || btDevice?.isA2dpConnected().isTrue()) {
        if (isGroupOrStereoMember() || isBluetoothFeatureEnabled) {
            return true
        }
    }
    if (supportsBleAuthentication() && this.hasBtDevice() && isCachedLocally()) {
        return true
    }
    // a wireless connected device that is not the master is shown if it or its secondary is authed
    if (Tools.isWirelessConnectedNotMaster(this)) {
        if (isCachedLocally()) {
            return true
        }
        Tools.findSecondaryCalvoLin(this)?.let {
            if (it.isCachedLocally()) {
                return true
            }
        }
    }
    return isBtDiscoverable() && isCachedLocally()
}

// Extension functions for LiveData observation with common patterns
fun <T, S1, S2> MediatorLiveData<T>.observeTwoSources(
    sourceOne: LiveData<S1>,
    sourceTwo: LiveData<S2>,
    onChanged: (S1?, S2?) -> Unit
) {
    // Each source's observer passes its new value and reads the other source's current value,
    // which is null until that source has been set.
    removeSource(sourceOne)
    removeSource(sourceTwo)
    addSource(sourceOne) { onChanged(it, sourceTwo.value) }
    addSource(sourceTwo) { onChanged(sourceOne.value, it) }
}

fun <T, S1, S2, S3> MediatorLiveData<T>.observeThreeSources(
    sourceOne: LiveData<S1>,
    sourceTwo: LiveData<S2>,
    sourceThree: LiveData<S3>,
    onChanged: (S1?, S2?, S3?) -> Unit
) {
    // Same pattern for three sources; every observer fills its own slot with the new value and the
    // other slots with the sources' current values.
    removeSource(sourceOne)
    removeSource(sourceTwo)
    removeSource(sourceThree)
    addSource(sourceOne) { onChanged(it, sourceTwo.value, sourceThree.value) }
    addSource(sourceTwo) { onChanged(sourceOne.value, it, sourceThree.value) }
    addSource(sourceThree) { onChanged(sourceOne.value, sourceTwo.value, it) }
}

fun <T, S1, S2, S3, S4> MediatorLiveData<T>.observeFourSources(
    sourceOne: LiveData<S1>,
    sourceTwo: LiveData<S2>,
    sourceThree: LiveData<S3>,
    sourceFour: LiveData<S4>,
    onChanged: (S1?, S2?, S3?, S4?) -> Unit
) {
    removeSource(sourceOne)
    removeSource(sourceTwo)
    removeSource(sourceThree)
    removeSource(sourceFour)
    addSource(sourceOne) { onChanged(it, sourceTwo.value, sourceThree.value, sourceFour.value) }
    addSource(sourceTwo) { onChanged(sourceOne.value, it, sourceThree.value, sourceFour.value) }
    addSource(sourceThree) { onChanged(sourceOne.value, sourceTwo.value, it, sourceFour.value) }
    addSource(sourceFour) { onChanged(sourceOne.value, sourceTwo.value, sourceThree.value, it) }
}

/**
 * Fetches the remote update model for one pid and firmware, suspending until the fetch task calls
 * back; a failure resumes with RemoteUpdateModel.EMPTY rather than null. The request is wrapped in
 * Tools.repeatWithTimeout with 0 and 30000 ms, and the version string sent is "99.99.99" when
 * isOtaDebugMode is true, else "2.8.4".
 */
private suspend fun fetchRemoteUpdate(context: Context, pid: String, firmwareVer: String): RemoteUpdateModel? = Tools.repeatWithTimeout(0, 30000L) {
    suspendCancellableCoroutine { continuation ->
        CalvoLinDeviceOtaFetchTask(
            pid,
            if (!isOtaDebugMode()) {
                "2.8.4"
            } else {
                "99.99.99"
            },
            firmwareVer,
            object : AbstractModelCallback<RemoteUpdateModel>(), FailedParser<RemoteUpdateModel> {

                override fun parseFailed(e: Throwable, code: Int): RemoteUpdateModel? {
                    // isActive is false once the continuation has been cancelled or already
                    // resumed, so a late callback cannot resume it a second time.
                    if (continuation.isActive) {
                        continuation.resume(RemoteUpdateModel.EMPTY) { _, _, _ -> }
                    }
                    // Returns null to the task; the coroutine's result was already set above.
                    return null
                }

                override fun onSuccess(data: RemoteUpdateModel?) {
                    if (data != null && continuation.isActive) {
                        continuation.resume(data) { _, _, _ -> }
                    }
                }

                override fun onFailed(errMsg: String?) {
                    if (continuation.isActive) {
                        continuation.resume(RemoteUpdateModel.EMPTY) { _, _, _ -> }
                    }
                }
            }
        ).execute(context)
    }
}

/**
 * Mic variant: MicOtaFetchTaskCallback resumes with the model on success and with null on failure,
 * under the same repeatWithTimeout arguments.
 */
private suspend fun fetchRemoteUpdateByMics(
    pid: String, micOneVersion: String?, micTwoVersion: String?
) = Tools.repeatWithTimeout(0, 30000L) {
    suspendCancellableCoroutine { continuation ->
        CalvoLinMicOtaFetchTask(pid, micOneVersion, micTwoVersion, MicOtaFetchTaskCallback(continuation))
            .execute()
    }
}

/**
 * Fetches the remote update model for the JaldeTra mic dongle.
 * The returned deferred completes with null if the mic info is missing, OTA is not supported,
 * or the PID/version is blank.
 */
suspend fun CalvoLinDevice.fetchJaldeTraMicRemoteUpdateModel(
    context: Context,
    logTag: String
): CompletableDeferred<RemoteUpdateModel?> {
    val deffer = CompletableDeferred<RemoteUpdateModel?>()
    val device = this
    // Every early exit completes the deferred with null; on the main path it is completed from the
    // fetch task's callback.
    withContext(AppDispatchers.io()) {
        // Uses the cached mic info; otherwise asks the device, and a failed query completes with
        // null. A successful query re-reads the cache, which may still be null and is then caught
        // by the next check.
        val jaldeTraMicInfo = device.getGeneralMicInfo()
            ?: if (!device.syncGetJaldeTraMicInfoWithTimeout(logTag, device.getDeviceKind())) {
                DebugLog.debug(logTag, "syncGetJaldeTraMicRemoteUpdateModel() >>> sync get primary device[${device.uuid}] jaldeTraMicInfo failed.")
                deffer.complete(null)
                return@withContext
            } else {
                device.getGeneralMicInfo()
            }
        if (jaldeTraMicInfo == null || !jaldeTraMicInfo.jaldeTraDongleConnectStatus) {
            DebugLog.debug(logTag, "syncGetJaldeTraMicRemoteUpdateModel() >>> main[${device.uuid}], jaldeTraMicInfo[${device.getGeneralMicInfo()}]")
            deffer.complete(null)
            return@withContext
        }
        // Feature bit 4 must be set, which the log names the USB OTA capability; without it no
        // fetch is made.
        if (!jaldeTraMicInfo.isJaldeTraFeatureBit4Enabled()) {
            DebugLog.debug(logTag, "syncGetJaldeTraMicRemoteUpdateModel() >>> jaldeTraCapability usbOta not support")
            deffer.complete(null)
            return@withContext
        }
        val targetPid = jaldeTraMicInfo.jaldeTraDonglePid
        if (targetPid.isNullOrBlank()) {
            DebugLog.error(logTag, "syncGetJaldeTraMicRemoteUpdateModel() >>> no suitable targetPid")
            deffer.complete(null)
            return@withContext
        }
        // Called for its effect before the fetch; its return value is not used.
        ProductConfigHelper.remoteModelConfig(targetPid)
        val targetFw = jaldeTraMicInfo.jaldeTraDongleSoftwareVersion
        if (targetFw.isNullOrBlank()) {
            DebugLog.error(logTag, "syncGetJaldeTraMicRemoteUpdateModel() >>> no suitable targetFw")
            deffer.complete(null)
            return@withContext
        }
        DebugLog.debug(logTag, "syncGetJaldeTraMicRemoteUpdateModel() >>> targetPid[$targetPid], targetFw[$targetFw]")
        CalvoLinDeviceOtaFetchTask(targetPid, "2.8.4", targetFw) { model ->
            DebugLog.debug(logTag, "syncGetRemoteUpdateModel() >>> result: $model")
            val config = RemoteOTAConfig()
            config.localPath = model?.localFilePath
            config.version = model?.releaseVersion
            config.isUpdateAvailable = model?.hasLocalFile() ?: false
            config.whatsNew = model?.whatsNewMap?.let {
                val type = object : TypeToken<Map<String, RemoteOTAConfig.WhatsNew>>() {}.type
                GsonUtils.fromJson<Map<String, RemoteOTAConfig.WhatsNew>>(JsonUtils.toJson(it), type)
            }
            config.checkSum = model?.md5
            // The derived config is stored on the mic info for later readers, while the deferred
            // receives the task's own model.
            jaldeTraMicInfo.remoteOTAConfig = config
            deffer.complete(model)
        }.execute(context)
    }
    return deffer
}

/**
 * Adapts the mic fetch task's callbacks to a continuation: success resumes with the model, failure
 * with null.
 */
private class MicOtaFetchTaskCallback(private val continuation: Continuation<RemoteUpdateModel?>) :
    CalvoLinMicOtaFetchTask.CalvoLinMicOtaFetchCallback {
    override fun onSuccess(model: RemoteUpdateModel?) {
        continuation.resume(model)
    }

    override fun onFail(code: Int, msg: String?) {
        continuation.resume(null)
    }
}

private fun deviceLogMessage(
    device: BaseDevice<*, *, *, *, *, *>, isUiOnline: Boolean
) = "device[${device.uuid}] deviceName[${device.getDeviceName()}] isUiOnline[${isUiOnline}] type[${device::class.java.simpleName}]"

private fun groupInfoLogMessage(
    device: CombinedDevice, info: GetGroupInfo, notSingle: Boolean
) = "UUID=${device.uuid}, groupInfo=${info} notSingle=${notSingle}"

private fun groupNameLogMessage(
    device: CombinedDevice, groupName: String?
) = "UUID=${device.uuid}, groupName=$groupName"

/**
 * Parses the pid as hex and shows the button only for 8290 and 8291, that is the pids "2062" and
 * "2063"; a null, empty or non-hex pid gives false, the last one after a log line.
 */
fun CalvoLinDevice.isLightShowButtonVisible(): Boolean {
    val pid = getDeviceId()
    if (!pid.isNullOrEmpty()) {
        try {
            val pidValue = pid.toInt(16)
            if (pidValue == 8290 || pidValue == 8291) {
                return true
            }
        } catch (t: Throwable) {
            DebugLog.debug("Exts", "isVisibleLightShowButtonInfo error=${t}.message")
        }
    }
    return false
}

/**
 * Quality support reported by the device, together with no Bravonix assistant support.
 */
fun CombinedDevice.isBravonixV4Support() = this.getFeatureSupportInfo()?.featureSupport?.isBravoNixQualitySupport == true && !isBravonixAssistantSupported()

/**
 * Assistant support plus the device reporting its broadcast as available; missing broadcast state
 * counts as unavailable.
 */
fun CombinedDevice.isBravonixBroadcastAvailableV4Support(): Boolean {
    val assistantSupported = this.isBravonixAssistantSupported()
    val broadcastAvailable = this.getBravonixBroadcastStateInfo()?.deviceBravonixBroadcastInfo?.isAvailable == true
    return assistantSupported && broadcastAvailable
}

// Passes the current values of both sources, then the new value.
private fun invokeWithTwoSources(
    block: (Any?, Any?, Any?) -> Unit, first: LiveData<*>, second: LiveData<*>, value: Any?
) {
    block(first.value, second.value, value)
}

// Passes the new value first, then the current values of the three sources.
private fun invokeWithThreeSources(
    block: (Any?, Any?, Any?, Any?) -> Unit, first: LiveData<*>, second: LiveData<*>, third: LiveData<*>, value: Any?
) {
    block(value, first.value, second.value, third.value)
}

/**
 * Gets the firmware version (connecting and requesting it when none is cached), finds a stereo
 * partner's version, picks the target with chooseNewerFwVersion and fetches the remote update for
 * it. A missing pid, primary version or target gives null.
 */
suspend fun V2DeviceProxy.fetchPBDeviceUpdateModel(context: Context, logTag: String): RemoteUpdateModel? {
    val pid = getDeviceId()
    val protocol = getDeviceKind()
    if (pid.isNullOrBlank()) {
        DebugLog.error(logTag, "fetchPBDeviceUpdateModel() >>> missing pid")
        return null
    }
    DebugLog.debug(logTag, "fetchPBDeviceUpdateModel() >>> try to fetch firmware version. protocol[$protocol]")
    if (getBtFirmware().isNullOrBlank()) {
        withContext(AppDispatchers.getWorkerDispatcher()) {
            // Kind 1 connects over an insecure GATT link and kind 2 over BR/EDR before asking for
            // the version; any other kind leaves a blank version, and the function returns null
            // below.
            when (protocol) {
                1 -> {
                    this@fetchPBDeviceUpdateModel.syncInsecureGattConnectWithTimeout(context)
                    this@fetchPBDeviceUpdateModel.requestFirmwareVersion(protocol = protocol)
                }
                2 -> {
                    this@fetchPBDeviceUpdateModel.syncBrEdrConnectWithTimeout(context)
                    this@fetchPBDeviceUpdateModel.requestFirmwareVersion(protocol = protocol)
                }
                else -> Unit
            }
        }
    }
    val primaryFwVersion = getBtFirmware()
    DebugLog.debug(logTag, "fetchPBDeviceUpdateModel() >>> primary fw ver[$primaryFwVersion]")
    if (primaryFwVersion.isNullOrBlank()) {
        DebugLog.warn(logTag, "fetchPBDeviceUpdateModel() >>> missing firmware version")
        return null
    }
    // Null unless the device is in a wireless party connection; see getSecondaryFwVersion.
    val secondaryFwVersion = getSecondaryFwVersion(this, context, logTag)
    DebugLog.debug(logTag, "fetchPBDeviceUpdateModel() >>> co fw version[$secondaryFwVersion]")
    // Group-OTA support comes from the config for this pid; without it the primary version is used
    // as it is.
    val targetFw = chooseNewerFwVersion(
        ProductConfigHelper.supportsGroupOta(getDeviceId()), primaryFwVersion, secondaryFwVersion
    )
    if (targetFw.isNullOrBlank()) {
        DebugLog.error(logTag, "fetchPBDeviceUpdateModel() >>> no suitable targetFw")
        return null
    }
    DebugLog.debug(logTag, "fetchPBDeviceUpdateModel() >>> target fw[$targetFw]")
    val model = withContext(AppDispatchers.getDefaultDispatcher()) {
        fetchRemoteUpdate(context, pid, targetFw)
    }
    if (model != null) {
        DebugLog.info(logTag, "fetchPBDeviceUpdateModel() >>> fetch success. $model")
        return model
    }
    DebugLog.warn(logTag, "fetchPBDeviceUpdateModel() >>> fetch fail")
    return model
}

private val UPDATE_SERVICE: AppSupportedModels? get() = ProductConfigHelper.getAddNewSupportModels()

fun CombinedDevice.isPid20c0(): Boolean = "20c0".equals(getDeviceId(), true)

/** Either Bluetooth or Wi-Fi is considered online/ready */
fun CombinedDevice.isOnlineOrReady(): Boolean {
    if (this.isWiFiOnline()) return true
    if (this.isBtOnline()) return true
    return false
}

/**
 * Invokes [block] with the latest values of the given sources, passing [secondValue] as the second argument.
 */
private fun <A, B, C, D> dispatchLatestValues(
    block: (A?, B?, C?, D?) -> Unit,
    firstSource: LiveData<A>,
    thirdSource: LiveData<C>,
    fourthSource: LiveData<D>,
    secondValue: B?
) {
    block(firstSource.value, secondValue, thirdSource.value, fourthSource.value)
}

/**
 * CalvoLin variant of fetchPBDeviceUpdateModel: it connects on the device dispatcher, uses the
 * timeout-bounded version query and takes group-OTA support from GroupOtaChecker rather than the
 * config.
 */
suspend fun CalvoLinDevice.fetchPBDeviceUpdateModel(context: Context, logTag: String): RemoteUpdateModel? {
    val pid = deviceId
    val protocol = getDeviceKind()
    if (pid.isNullOrBlank()) {
        DebugLog.error(logTag, "fetchPBDeviceUpdateModel() >>> missing pid")
        return null
    }
    DebugLog.debug(
        logTag,
        "fetchPBDeviceUpdateModel() >>> try to fetch firmware version. protocol[$protocol]"
    )

    // 没有主设备固件版本时，先连接再同步读取，然后重新取一次
    val mainFwVersion = if (!getBtFirmware().isNullOrBlank()) {
        getBtFirmware()
    } else {
        withContext(AppDispatchers.deviceDispatcher()) {
            when (protocol) {
                1 -> {
                    syncInsecureGattConnectWithTimeout(context)
                    syncGetFirmwareVersionWithTimeout(protocol = protocol)
                }
                2 -> {
                    syncBrEdrConnectWithTimeout(context)
                    syncGetFirmwareVersionWithTimeout(protocol = protocol)
                }
                else -> Unit
            }
        }
        getBtFirmware()
    }
    DebugLog.debug(logTag, "fetchPBDeviceUpdateModel() >>> primary fw ver[$mainFwVersion]")
    if (mainFwVersion.isNullOrBlank()) {
        DebugLog.warn(logTag, "fetchPBDeviceUpdateModel() >>> missing firmware version")
        return null
    }

    val coFwVersion = getSecondaryFwVersion(this, context, logTag)
    DebugLog.debug(logTag, "fetchPBDeviceUpdateModel() >>> co fw version[$coFwVersion]")
    val isSupportGroupOta = with(GroupOtaChecker) { isGroupOtaSupported() }
    val targetFw = chooseNewerFwVersion(isSupportGroupOta, mainFwVersion, coFwVersion)
    if (targetFw.isNullOrBlank()) {
        DebugLog.error(logTag, "fetchPBDeviceUpdateModel() >>> no suitable targetFw")
        return null
    }
    DebugLog.debug(logTag, "fetchPBDeviceUpdateModel() >>> target fw[$targetFw]")

    val model = withContext(kotlinx.coroutines.Dispatchers.Default) {
        fetchRemoteUpdate(context, pid, targetFw)
    }
    if (model != null) {
        DebugLog.info(logTag, "fetchPBDeviceUpdateModel() >>> fetch success. $model")
        return model
    }
    DebugLog.warn(logTag, "fetchPBDeviceUpdateModel() >>> fetch fail")
    return model
}

/**
 * Finds the stereo partner's firmware version for a V2 proxy: the cached secondary info first,
 * then the partner device's cached version, and only then a connect and a version request on the
 * partner. Returns null outside a wireless party connection, without a partner, or when the
 * connect fails.
 */
private suspend fun getSecondaryFwVersion(mainDev: V2DeviceProxy, context: Context, logTag: String): String? {
    // Only a wireless party connection counts as a stereo group; any other or missing status returns null.
    if (mainDev.getBtDevice()?.getPartyConnectStatus() != PartyConnectStatus.PARTY_CONNECT_WIRELESS_CONNECTED) {
        DebugLog.debug(
            logTag,
            "getSecondaryFwVersion() >>> not in stereo group.[${mainDev.getBtDevice()?.getPartyConnectStatus()}]"
        )
        return null
    }

    // 先尝试从secondaryInfo中获取
    if (!mainDev.secondaryInfoOrOffline?.firmwareVersion.isNullOrBlank()) {
        DebugLog.debug(
            logTag,
            "getSecondaryFwVersion() >>> use fw in secondaryInfo directly.[${mainDev.secondaryInfoOrOffline?.firmwareVersion}]"
        )
        return mainDev.secondaryInfoOrOffline?.firmwareVersion
    }

    val secondaryDev = Tools.findMatchingCoDevice(mainDev)
    if (secondaryDev == null) {
        DebugLog.warn(logTag, "getSecondaryFwVersion() >>> didn't have secondary device")
        return null
    }
    if (!secondaryDev.getBtFirmware().isNullOrBlank()) {
        DebugLog.debug(
            logTag,
            "getSecondaryFwVersion() >>> use cache fw version in secondary device directly.[${secondaryDev.getBtFirmware()}]"
        )
        return secondaryDev.getBtFirmware()
    }

    val protocol = secondaryDev.getDeviceKind()
    DebugLog.debug(
        logTag,
        "syncGetRemoteUpdateModel() >>> sync get secondaryDev device[${secondaryDev.uuid}] fw. protocol[$protocol]"
    )
    // 按协议版本选择连接方式
    val connected = when (protocol) {
        1 -> secondaryDev.syncInsecureGattConnectWithTimeout(context)
        2 -> secondaryDev.syncBrEdrConnectWithTimeout(context)
        else -> false
    }
    if (!connected) {
        DebugLog.error(logTag, "getSecondaryFwVersion() >>> fail to connect")
        return null
    }
    // The answer is read back through getBtFirmware, which may still be blank after the request.
    secondaryDev.requestFirmwareVersion(protocol = protocol)
    DebugLog.debug(
        logTag,
        "getSecondaryFwVersion() >>> final secondary fw.[${secondaryDev.getBtFirmware()}]"
    )
    return secondaryDev.getBtFirmware()
}

fun BaseDevice<*, *, *, *, *, *>.isUpdatableDevice(): Boolean {
    val configSupport = ProductConfigHelper.supportsBleControl(deviceId)
    val hasCachedFw = isCachedLocally()
    val calvoLin = isCalvoLinDevice()
    val bleAuth = supportsBleAuthentication()
    // A device is updatable on any one of three paths. Non-CalvoLin devices need config support, a
    // local cache and a Bluetooth device. V5 sessions need only the cache and a Bluetooth device.
    // CalvoLin devices without BLE authentication need config support and the Bluetooth feature.
    return (configSupport && hasCachedFw && hasBtDevice() && !calvoLin) ||
            (hasCachedFw && hasBtDevice() && (this is V5DeviceSession)) ||
            (!bleAuth && configSupport && isBluetoothFeatureEnabled && this is CalvoLinDevice)
}

/**
 * Formats as "[1,2,3]" with no spaces, a form parseIntList reads back.
 */
fun List<Int>.toIntegerListString(): String =
    joinToString(",", "[", "]")

private fun invokeWithLatestValues(
    block: (Any?, Any?, Any?, Any?) -> Unit,
    first: LiveData<*>,
    second: LiveData<*>,
    fourth: LiveData<*>,
    value: Any?
) {
    block(first.value, second.value, value, fourth.value)
}

/**
 * Picks the target from the device's own value and its secondary info without connecting, then
 * fetches on the default dispatcher; a missing pid or target gives null.
 */
suspend fun CalvoLinV5Device.fetchCalvoLinDeviceUpdateModel(
    context: Context,
    logTag: String
): RemoteUpdateModel? {
    val pid = deviceId
    if (pid.isNullOrBlank()) {
        DebugLog2.error(logTag) { "fetchCalvoLinDeviceUpdateModel() >>> missing pid" }
        return null
    }
    val canGroupOTA = ProductConfigHelper.supportsGroupOta(pid)
    val finalFw = chooseNewerFwVersion(canGroupOTA, deviceAddress, getSecondaryInfo()?.firmwareVersion)

    if (finalFw.isNullOrBlank()) {
        DebugLog.error(logTag, "fetchCalvoLinDeviceUpdateModel() >>> no suitable targetFw")
        return null
    }
    DebugLog.debug(logTag, "fetchCalvoLinDeviceUpdateModel() >>> target fw[$finalFw]")
    return withContext(Dispatchers.Default) {
        fetchRemoteUpdate(context, pid, finalFw)
    }.also { model ->
        if (model != null) {
            DebugLog.info(logTag, "fetchCalvoLinDeviceUpdateModel() >>> fetch success. $model")
        } else {
            DebugLog.warn(logTag, "fetchCalvoLinDeviceUpdateModel() >>> fetch fail")
        }
    }
}

/**
 * CalvoLin variant: stereo membership is Tools.isWirelessConnectedNotMaster, the partner comes
 * from Tools.findSecondaryDevice and the version query is the timeout-bounded one; the lookup
 * order matches the V2 variant.
 */
private suspend fun getSecondaryFwVersion(mainDev: CalvoLinDevice, context: Context, tag: String): String? {
    if (!Tools.isWirelessConnectedNotMaster(mainDev)) {
        DebugLog.debug(
            tag,
            "getSecondaryFwVersion() >>> not in stereo group.[${mainDev.describeGroupStatus()}]"
        )
        return null
    }
    if (!mainDev.secondaryInfo?.firmwareVersion.isNullOrBlank()) {
        DebugLog.debug(
            tag,
            "getSecondaryFwVersion() >>> use fw in secondaryInfo directly.[${mainDev.secondaryInfo?.firmwareVersion}]"
        )
        return mainDev.secondaryInfo?.firmwareVersion
    }
    val secondaryDev = Tools.findSecondaryDevice(mainDev)
    if (secondaryDev == null) {
        DebugLog.warn(tag, "getSecondaryFwVersion() >>> didn't have secondary device")
        return null
    }

    if (!secondaryDev.getBtFirmware().isNullOrBlank()) {
        DebugLog.debug(
            tag,
            "getSecondaryFwVersion() >>> use cache fw version in secondary device directly.[${secondaryDev.getBtFirmware()}]"
        )
        return secondaryDev.getBtFirmware()
    }
    val protocol = secondaryDev.getDeviceKind()
    DebugLog.debug(
        tag,
        "syncGetRemoteUpdateModel() >>> sync get secondaryDev device[${secondaryDev.uuid}] fw. protocol[${protocol}]"
    )
    // Only protocols 1 and 2 can be connected to read the firmware version
    var connected = false
    when (protocol) {
        1 -> {
            connected = secondaryDev.syncInsecureGattConnectWithTimeout(context)
        }

        2 -> {
            connected = secondaryDev.syncBrEdrConnectWithTimeout(context)
        }
    }
    if (!connected) {
        DebugLog.error(tag, "getSecondaryFwVersion() >>> fail to connect")
        return null
    }

    // As in the V2 variant, the answer is read back from the partner's cached firmware.
    secondaryDev.syncGetFirmwareVersionWithTimeout(protocol = protocol)

    DebugLog.debug(
        tag,
        "getSecondaryFwVersion() >>> final secondary fw.[${secondaryDev.getBtFirmware()}]"
    )
    return secondaryDev.getBtFirmware()
}

fun CombinedDevice.isBeforeGroup(): Boolean {
    return GroupMode.BEFORE_GROUP == Tools.getGroupMode(this)
}

/**
 * Model config found through the project name; a blank project, or a name with no matching pid,
 * gives null.
 */
fun CombinedDevice.getOtaInfo(): ModelConfig? {
    val project = getProjectName()
    if (!project.isNullOrBlank()) {
        return ProductConfigHelper.getModelConfig(ProductConfigHelper.getModelPidByName(project)
            ?: return null)
    }
    return null
}

// Passes the current values of the three sources together with the new value to the block
private fun invokeWithLifecycleValues(
    block: (Boolean?, Boolean?, Int?, Any?) -> Unit,
    isConnect: LiveData<Boolean?>,
    isBTConnect: LiveData<Boolean?>,
    wifiStatus: LiveData<Int?>,
    value: Any?
) {
    block(isConnect.value, isBTConnect.value, wifiStatus.value, value)
}

fun CalvoLinDevice.getLightPatterns(): List<EnumLightPattern> {
    return LightShowProvider.getInstance().getSupportedPatterns((deviceId ?: "").toInt(16))
}

fun CombinedDevice.isChinaRegion(): Boolean {
    // The match ignores case, so "cn" also counts. A null region code gives false.
    return "CN".equals(getRegionCode(), true)
}

/**
 * The Wi-Fi device's project wins; otherwise the pid is matched against the model catalogs by
 * findModelName.
 */
fun BaseDevice<*, *, *, *, *, *>.getDeviceProject(): String? {
    val project = getWiFiDevice()?.deviceItem?.devStatus?.project
    if (!project.isNullOrBlank()) {
        return project
    }
    return deviceId?.findModelName()
}

// Returns the first element matched by the earliest matching predicate, else the first element
fun <T> List<T>?.firstMatchByPriority(vararg predicates: (T) -> Boolean): T? {
    // Example: for [A, B, C] with predicates p1 and p2, if p1 matches nothing and p2 matches B and
    // C, B is returned; if neither matches, A is.
    if (this != null && isNotEmpty()) {
        for (predicate in predicates) {
            val found = firstOrNull(predicate)
            if (found != null) {
                return found
            }
        }
        return getOrNull(0)
    }
    return null
}

/**
 * Makes sure mic info is present, connecting and querying the device when it is not, then fetches
 * by the two mic versions on the network dispatcher; a missing pid or mic info, or a failed fetch,
 * gives null.
 */
suspend fun CalvoLinDevice.fetchCalvoLinMicRemoteUpdateModel(
    context: Context,
    logTag: String,
): RemoteUpdateModel? {
    val pid = deviceId
    val protocol = getDeviceKind()
    if (pid.isNullOrBlank()) {
        DebugLog.error(logTag, "fetchCalvoLinMicRemoteUpdateModel() >>> missing pid")
        return null
    }
    DebugLog.debug(
        logTag,
        "fetchCalvoLinMicRemoteUpdateModel() >>> try to fetch firmware version. protocol[$protocol]",
    )
    // Mic info is queried only when none is cached; the outcome of the connect and query is not
    // inspected, and the null check below decides.
    if (wirelessMicInfo == null) {
        // connect first, then query the mic info from the device
        withContext(AppDispatchers.device) {
            when (protocol) {
                1 -> {
                    syncInsecureGattConnectWithTimeout(context)
                    syncGetMicInfoWithTimeout(logTag, protocol)
                }

                2 -> {
                    syncBrEdrConnectWithTimeout(context)
                    syncGetMicInfoWithTimeout(logTag, protocol)
                }

                else -> Unit
            }
        }
    }
    val micInfo = this.wirelessMicInfo
    DebugLog.debug(logTag, "fetchCalvoLinMicRemoteUpdateModel() >>> micInfo:\n$micInfo")
    if (micInfo == null) {
        DebugLog.warn(logTag, "fetchCalvoLinMicRemoteUpdateModel() >>> missing mic info")
        return null
    }
    val model = withContext(AppDispatchers.network) {
        fetchRemoteUpdateByMics(
            pid,
            micInfo.mic1Version,
            micInfo.mic2Version,
        )
    }
    model?.let {
        DebugLog.info(logTag, "fetchCalvoLinMicRemoteUpdateModel() >>> fetch success. $it")
        return it
    }
    DebugLog.warn(logTag, "fetchCalvoLinMicRemoteUpdateModel() >>> fetch fail")
    return null
}

private val productSupportConfig
    get() = ProductConfigHelper.getSupportConfig()

fun CombinedDevice.isRemoteStyle7(): Boolean {
    return (resolveRemoteControllerStyle(this) == RemoteControllerStyle.REMOTE_CONTROLLER_STYLE_7)
}

/**
 * Try to get a project name for device.
 *
 * 1. From wifi device,
 *          WiFiDevice.deviceItem.devStatus.project, else offlineDevice.devStatus.project
 * 2. From bt device,
 *          BtDevice.productId->ProductConfig.modelList
 *
 * @return project name.
 *
 * */
fun CombinedDevice.getProjectName(): String? {
    // Wi-Fi device project, else the offline device's project; a blank value moves on to the
    // Bluetooth product id lookup in the support config.
    val wiFiProjectName = wiFiDevice?.deviceItem?.devStatus?.project
        ?: offlineDevice?.devStatus?.project
    if (!wiFiProjectName.isNullOrBlank()) {
        return wiFiProjectName
    }
    val productId = btDevice?.productId ?: return null
    return ProductConfigHelper.getSupportConfig()?.modelList?.get(productId)?.modelName
}

/**
 * The same name for any device: a combined device's own lookup, else the BT product id's model name.
 */
fun BaseDevice<*, *, *, *, *, *>.getProjectName(): String? = (this as? CombinedDevice)?.getProjectName()
    ?: btDevice?.productId?.let { ProductConfigHelper.getSupportConfig()?.modelList?.get(it)?.modelName }

/**
 * Global id per type: the serial for combined devices, secondaryString for CalvoLin devices, the
 * party group id for party lights, and the Bluetooth serial for the other listed types; any other
 * type gives null.
 */
fun BaseDevice<*, *, *, *, *, *>.getModelId(): String? {
    return when (this) {
        is CombinedDevice -> {
            // use SN as global id
            getSerialNumber()
        }

        is CalvoLinDevice -> {
            secondaryString
        }

        is PartyLightDevice -> {
            getPartyGroupId()
        }

        is PartyBandDevice -> {
            getBtSerialNumber()
        }

        is PortableV5Device -> {
            getBtSerialNumber()
        }

        is HomeV5DeviceInfo -> {
            getBtSerialNumber()
        }

        is V2DeviceProxy -> {
            getBtSerialNumber()
        }

        is LuxuryV5DeviceInfo -> {
            getBtSerialNumber()
        }

        is CamV5DeviceInfo -> {
            getBtSerialNumber()
        }

        else -> {
            null
        }
    }
}

/**
 * Portable V5 variant: there is no connect step, the target comes from the device's own value and
 * its secondary info, and the fetch runs on Dispatchers.IO.
 */
suspend fun PortableV5Device.fetchPortableDeviceUpdateModel(
    context: Context,
    logTag: String,
): RemoteUpdateModel? {
    val pid = deviceId
    if (pid.isNullOrBlank()) {
        DebugLog.error(logTag, "fetchPortableDeviceUpdateModel() >>> missing pid")
        return null
    }
    val supportGroupOta = ProductConfigHelper.supportsGroupOta(pid)
    val targetFw = chooseNewerFwVersion(supportGroupOta, deviceAddress, secondaryInfo?.firmwareVersion)
    if (targetFw.isNullOrBlank()) {
        DebugLog.error(logTag, "fetchPortableDeviceUpdateModel() >>> no suitable targetFw")
        return null
    }
    DebugLog.debug(logTag, "fetchPortableDeviceUpdateModel() >>> target fw[$targetFw]")

    val remoteModel = withContext(Dispatchers.IO) {
        fetchRemoteUpdate(
            context,
            pid,
            targetFw,
        )
    }
    remoteModel?.let {
        DebugLog.info(logTag, "fetchPortableDeviceUpdateModel() >>> fetch success. $it")
        return it
    }
    DebugLog.warn(logTag, "fetchPortableDeviceUpdateModel() >>> fetch fail")
    return null
}

/**
 * A null device or a blank pid gives null.
 */
fun BaseDevice<*, *, *, *, *, *>?.buildFirmwareKey(): String? {
    if (this == null) return null
    val pid = deviceId.takeIf { !it.isNullOrBlank() } ?: return null
    // A missing colorId falls back to "01".
    val oid = getColorId() ?: "01"
    return ProductConfigHelper.getTopPanelCoverImage(pid, oid)
}

/**
 * Bonded or busy over Bluetooth counts as a group or stereo member.
 */
fun BaseDevice<*, *, *, *, *, *>.isGroupOrStereoMember(): Boolean {
    return isBtBonded() || isBtBusy()
}

// Looks the pid up in each model catalog in turn, keys compared ignoring case.
fun String.findModelName(): String? {
    // Catalogs are tried in the order support config, add-new config, Bravonix config, with keys
    // compared ignoring case, so "20C0" finds "20c0". The first entry with a non-null model name
    // wins; blank input gives null.
    if (this.isBlank()) return null
    return getSupportConfig()?.modelList
        ?.filter { this.equals(it.key, true) }
        ?.firstNotNullOfOrNull { it.value.modelName }
        ?: getUpdateService()?.modelList
            ?.filter { this.equals(it.key, true) }
            ?.firstNotNullOfOrNull { it.value.modelName }
        ?: getProductCatalog()?.modelList
            ?.filter { this.equals(it.key, true) }
            ?.firstNotNullOfOrNull { it.value.modelName }
}

fun BaseDevice<*, *, *, *, *, *>.getIdString(context: Context? = null): String {
    return "${getDeviceName()}"
}

/**
 * Same flow as fetchPBDeviceUpdateModel for V2 proxies; the fetched model is returned, or null
 * when the fetch fails.
 */
suspend fun V2DeviceProxy.fetchRemoteUpdateModel(context: Context, logTag: String): RemoteUpdateModel? {
    val pid = deviceId
    val protocol = getDeviceKind()
    if (pid.isNullOrBlank()) {
        DebugLog.error(logTag, "fetchRemoteUpdateModel() >>> missing pid")
        return null
    }
    DebugLog.debug(logTag, "fetchPBDeviceUpdateModel() >>> try to fetch firmware version. protocol[$protocol]")
    val mainFwVersion = if (!getBtFirmware().isNullOrBlank()) {
        getBtFirmware()
    } else {
        // Ask the device for its firmware version before reading it again.
        withContext(AppDispatchers.workerDispatcher) {
            // Protocol 1 connects over GATT and 2 over BR/EDR; both then ask for the firmware
            // version. Any other kind sends no request, so a blank cached version ends in the null
            // return below.
            when (protocol) {
                1 -> {
                    syncInsecureGattConnectWithTimeout(context)
                    requestFirmwareVersion(protocol = protocol)
                }
                2 -> {
                    syncBrEdrConnectWithTimeout(context)
                    requestFirmwareVersion(protocol = protocol)
                }
                else -> Unit
            }
        }
        getBtFirmware()
    }
    DebugLog.debug(logTag, "fetchPBDeviceUpdateModel() >>> primary fw ver[$mainFwVersion]")
    if (mainFwVersion.isNullOrBlank()) {
        DebugLog.warn(logTag, "fetchPBDeviceUpdateModel() >>> missing firmware version")
        return null
    }
    val coFwVer = getSecondaryFwVersion(this, context, logTag)
    DebugLog.debug(logTag, "fetchPBDeviceUpdateModel() >>> co fw version[$coFwVer]")
    val supportGroupOTA = ProductConfigHelper.supportsGroupOta(deviceId)
    val targetFw = chooseNewerFwVersion(supportGroupOTA, mainFwVersion, coFwVer)
    if (targetFw.isNullOrBlank()) {
        DebugLog.error(logTag, "fetchPBDeviceUpdateModel() >>> no suitable targetFw")
        return null
    }
    DebugLog.debug(logTag, "fetchPBDeviceUpdateModel() >>> target fw[$targetFw]")
    val model = withContext(AppDispatchers.defaultDispatcher) {
        fetchRemoteUpdate(context, pid, targetFw)
    }
    if (model != null) {
        DebugLog.info(logTag, "fetchPBDeviceUpdateModel() >>> fetch success. $model")
    } else {
        DebugLog.warn(logTag, "fetchPBDeviceUpdateModel() >>> fetch fail")
    }
    return model
}

/**
 * Cached counterpart of googleCastEnabledFromRemote: reads the last stored flag without asking the
 * device.
 */
val CombinedDevice.isGoogleCastEnabled: Boolean
    get() = if (isNamedGroup()) {
        getGroupDevicesFlagInfo()?.groupDevicesFlag?.googleCastEnabled == true
    } else {
        getC4aPermissionInfo()?.c4aPermissionStatus?.getEnable() == true
    }

val CombinedDevice.isGroupMode: Boolean
    get() = GroupMode.GROUP == Tools.getGroupMode(this)

/**
 * Opens the store listing in the store app when that app is installed; otherwise, or when the
 * store activity is missing, it opens appUrl with any handler. A second ActivityNotFoundException
 * is swallowed, so this never throws for that reason.
 */
private fun openPlayStorePage(pkgName: String, appUrl: String, activity: Activity) {
    try {
        if (activity.packageManager.getLaunchIntentForPackage("com.android.vending") != null) {
            val playStoreInstall = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=$pkgName"),
            ).apply {
                // Setting the package makes the view intent go only to the store app.
                `package` = "com.android.vending"
            }
            activity.startActivity(playStoreInstall)
        } else {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(appUrl)))
        }
    } catch (_: ActivityNotFoundException) {
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(appUrl)))
        } catch (_: ActivityNotFoundException) {
        }
    }
}

/**
 * Keeps every device isVisibleDevice accepts, in the input order.
 */
fun List<BaseDevice<*, *, *, *, *, *>>.filterSupportedDevices(): List<BaseDevice<*, *, *, *, *, *>> {
    val list = arrayListOf<BaseDevice<*, *, *, *, *, *>>()
    for (device in this) {
        if (device.isVisibleDevice())
            list.add(device)
    }
    return list
}

/**
 * Launches the companion application, falling back to [openPlayStorePage] when it can't be started.
 * 启动配套应用程序，无法启动时回退到 [openPlayStorePage]。
 * @param activity Current activity context / 当前 Activity 上下文
 */
fun launchCompanionApp(activity: Activity) {
    // Same launch-or-store pattern as the other launchers: a missing package leads to the store
    // page.
    try {
        activity.startActivity(activity.packageManager.getLaunchIntentForPackage("com.quavorio.ble.jbllink"))
    } catch (e: Exception) {
        openPlayStorePage("com.quavorio.ble.jbllink", "https://apps.example/release/portable/appqrcode/portableglobal.html", activity)
    }
}

/**
 * Converts Number to an Int through the utility's float conversion.
 * 通过工具类的浮点转换将 Number 转换为整数。
 */
fun Number.toRoundedInt() = com.blankj.utilcode.util.ConvertUtils.sp2px(this.toFloat())

/**
 * Selects primary CalvoLin device from list.
 * 从列表中选择主 CalvoLin 设备。
 */
fun List<CalvoLinDevice>.selectPrimaryDevice(): CalvoLinDevice? {
    // With several devices: if the first has a supported Bluetooth device, the first group or
    // stereo member wins, else the first device; otherwise the predicate sets below choose. A
    // single device is returned as it is, and an empty list gives null.
    return when {
        size > 1 -> when {
            this[0].hasSupportedBtDevice -> {
                firstOrNull { it.isGroupOrStereoMember() } ?: firstOrNull()
            }

            // If any device is not BT discoverable, the linked, Bravonix source and CalvoLin V3
            // predicates are used instead of the default set. How they are prioritised is left to
            // firstMatchByPriority.
            any { !it.isBtDiscoverable() } -> firstMatchByPriority({ it.isLinkedDevice() }, { matchesBravonixSource(it) }, { matchesCalvoLinV3(it) })
            else -> firstMatchByPriority({ it.isCalvoLinSupported() }, { it.isLinkedDevice() }, { it.isGroupOrStereoMember() })
        }

        size == 1 -> firstOrNull()
        else -> null
    }
}

/**
 * Generic activity launcher for device screens.
 *
 * 通用设备页面启动器。
 *
 * @param Clz Activity class / Activity 类型
 * @param target Target activity class / 目标 Activity 类
 * @param device Device whose UUID is passed to intent / 携带 UUID 的目标设备
 * @param intentCallback Optional callback to modify the intent / 可选的 Intent 自定义回调
 * @return Whether launch succeeded | 是否成功启动
 */
fun <Clz> Context?.launchDeviceActivity(
    target: Class<Clz>,
    device: BaseDevice<*, *, *, *, *, *>,
    intentCallback: ((Intent) -> Unit)? = null
): Boolean {
    // A null context or a blank uuid logs and returns false without starting anything.
    if (this == null) {
        DebugLog.error("portal", "portal() >>> missing context")
        return false
    }

    val uuid = device.uuid
    if (uuid.isNullOrBlank()) {
        DebugLog.error("portal", "portal() >>> missing uuid")
        return false
    }

    val intent = Intent(this, target)
    // The uuid travels in the "UUID" extra, which findDeviceFromIntent reads back.
    intent.putExtra("UUID", uuid)
    // The callback may add extras or flags before the start.
    intentCallback?.invoke(intent)
    // Starting from a context that is not an activity needs FLAG_ACTIVITY_NEW_TASK, which callers
    // can add through the callback.
    this.startActivity(intent)
    return true
}

/**
 * Generic activity launcher with startActivityForResult.<br/>
 * 通用设备页面启动器（带 startActivityForResult）。
 *
 * @param Clz Activity class / Activity 类型
 * @param target Target activity class / 目标 Activity 类
 * @param device Device whose UUID is passed to intent / 携带 UUID 的目标设备
 * @param requestCode Request code for result / 结果请求码
 * @param intentCallback Optional callback to modify the intent / 可选的 Intent 自定义回调
 * @return Whether launch succeeded | 是否成功启动
 */
fun <Clz> Activity?.launchDeviceActivityForResult(
    target: Class<Clz>,
    device: BaseDevice<*, *, *, *, *, *>,
    requestCode: Int,
    intentCallback: ((Intent) -> Unit)? = null
): Boolean {
    if (this == null) {
        DebugLog.error(target.javaClass.simpleName, "portal() >>> missing context")
        return false
    }

    val uuid = device.uuid
    if (uuid.isNullOrBlank()) {
        DebugLog.error(target.javaClass.simpleName, "portal() >>> missing uuid")
        return false
    }
    DebugLog.error(target.javaClass.simpleName, "launching settings")

    val intent = Intent(this, target)
    intent.putExtra("UUID", uuid)
    intentCallback?.invoke(intent)
    this.startActivityForResult(intent, requestCode)
    return true
}

/**
 * Extracts BaseDevice from Activity intent UUID.
 *
 * 从 Activity Intent UUID 提取设备。
 *
 * @param productLine Expected product line (for context) / 预期产品线（用于上下文）
 * @return Device or null / 设备或 null
 */
fun Activity.findDeviceFromIntent(productLine: EnumProductLine? = null): BaseDevice<*, *, *, *, *, *>? {
    // Reads the "UUID" extra set by launchDeviceActivity; a missing or blank value, or no device
    // for it in DeviceStore, gives null.
    val uuid = intent?.getStringExtra("UUID")
    if (uuid.isNullOrBlank()) {
        DebugLog.error("portal", "parseAsAnyDevice() >>> fail to parse uuid")
        return null
    }

    val device = DeviceStore.findByUuid(uuid, productLine)
    if (null == device) {
        DebugLog.error("portal", "parseAsAnyDevice() >>> can't find target device based on uuid[$uuid]")
        return null
    }

    return device
}

/**
 * Extracts CombinedDevice from Activity intent UUID.
 *
 * 从 Activity Intent UUID 提取 CombinedDevice。
 */
fun Activity.findOneDeviceFromIntent(): CombinedDevice? {
    // Looks the uuid up in the ONE product line and returns null unless the result is a
    // CombinedDevice.
    val device = findDeviceFromIntent(EnumProductLine.ONE)
    if (null == device || device !is CombinedDevice) return null

    return device
}

/**
 * Extracts CalvoLinDevice from Activity intent UUID.
 *
 * 从 Activity Intent UUID 提取 CalvoLinDevice。
 */
fun Activity.findCalvoLinFromIntent(): CalvoLinDevice? {
    // Same lookup in the PARTY_BOX product line, returning null unless the result is a
    // CalvoLinDevice.
    val device = findDeviceFromIntent(EnumProductLine.PARTY_BOX)
    if (null == device || device !is CalvoLinDevice) return null

    return device
}

/**
 * Handles a scan start/stop request for nearby Bravonix broadcasts and reports the result code.
 *
 * 处理附近 Bravonix 广播的扫描开始/停止请求并回调结果码。
 */
fun handleChangeBravonixBroadcastScanStatus(
    logTag: String,
    device: CalvoLinDevice?,
    data: JsonObject?,
    callback: (String, String?, JSONObject?) -> Unit
) {
    // Same content, bean and device checks as the other handlers, each replying "-1" on failure.
    val content = data?.toString()
    DebugLog2.debug(logTag) { "handleChangeBravonixBroadcastScanStatus() >>> \n$content" }
    if (content.isNullOrBlank()) {
        DebugLog2.debug(logTag) { "handleChangeBravonixBroadcastScanStatus() >>> missing json content" }
        callback.invoke("-1", null, null)
        return
    }

    val params = JsonUtils.fromJson(content, JSScanNearByBroadcastParams::class.java)
    if (null == params) {
        DebugLog2.error(logTag) { "handleChangeBravonixBroadcastScanStatus() >>> fail to unmarshall as json bean" }
        callback.invoke("-1", null, null)
        return
    }

    if (null == device) {
        DebugLog2.debug(logTag) { "handleChangeBravonixBroadcastScanStatus() >>> missing device" }
        callback.invoke("-1", null, null)
        return
    }

    // action 1 starts the scan, any other value stops it
    val type = if (params.action == 1) EnumReqBravonixSourceActionType.StartScan else EnumReqBravonixSourceActionType.StopScan
    // bravonixAssistantScanTimeout supplies the seconds (60 by default); the "0" reply is sent
    // right after reqBravonixSource returns, not when the scan ends.
    val request = BravoNixSourceRequest(type, device.bravonixAssistantScanTimeout)
    device.reqBravonixSource(device.getDeviceKind(), request)
    callback.invoke("0", null, null)
}

/**
 * Checks if device supports BLE authentication.
 *
 * 检查设备是否支持 BLE 认证。
 */
fun BaseDevice<*, *, *, *, *, *>.supportsBleAuthentication(): Boolean {
    // A blank or missing id skips the lookup and gives false.
    val productConfig = deviceId.takeIf { !it.isNullOrBlank() }?.let { ProductConfigHelper.getModelConfig(it) }
    return productConfig?.capability?.contains(ProductFeature.BLEAuthentication) == true
}

/**
 * Checks if BaseDevice supports BLE control.
 *
 * 检查 BaseDevice 是否支持 BLE 控制。
 */
fun BaseDevice<*, *, *, *, *, *>.supportsBleControl(): Boolean {
    // Either config flag is enough; both are read and logged on every call.
    val bleControlSupport = ProductConfigHelper.supportsBleControl(this.deviceId)
    val bleControlOnBT = ProductConfigHelper.supportsBleControlOnBt(this.deviceId)
    DebugLog.debug("supportBLEControl", "UUID[${this.uuid}] GattConnected[${this.isBtBonded()}] isSupportBleControl[$bleControlSupport] isSupportBleControlOnBT[$bleControlOnBT]")
    return bleControlSupport || bleControlOnBT
}

/**
 * Checks if CombinedDevice supports BLE control on BT.
 *
 * 检查 CombinedDevice 是否支持通过 BT 的 BLE 控制。
 */
fun CombinedDevice.supportsBleControlOnBt(): Boolean {
    val modelId = this.deviceId ?: return false
    return ProductConfigHelper.supportsBleControlOnBt(modelId)
}

/**
 * Checks if the model of this device is supported by the product configuration.
 *
 * 检查该设备型号是否被产品配置支持。
 */
fun BaseDevice<*, *, *, *, *, *>.isSupportedModel(): Boolean {
    return ProductConfigHelper.isSupportedModel(this.deviceId)
}

/**
 * Checks if the model of this device is qualified in the product configuration.
 *
 * 检查该设备型号在产品配置中是否符合条件。
 */
fun BaseDevice<*, *, *, *, *, *>.isQualifiedModel(): Boolean {
    // Same lookup as isSupportedModel.
    return ProductConfigHelper.isSupportedModel(this.deviceId)
}

fun BaseDevice<*, *, *, *, *, *>.isProductSupported(): Boolean = ProductConfigHelper.isProductSupported(deviceId)

/**
 * Checks if the model matches in [Tools] and the device has a BT device.
 *
 * 检查型号是否在 [Tools] 中匹配且设备有蓝牙设备。
 */
fun BaseDevice<*, *, *, *, *, *>.isMatchedModelWithBtDevice(): Boolean {
    return Tools.isMatchedModel(this.deviceId) && this.hasBtDevice()
}

/**
 * Looks up the model name for this model id.
 *
 * 根据型号 ID 查找型号名称。
 */
fun String?.toModelName(): String? {
    return this?.let { ProductConfigHelper.getModelName(it) }
}

/**
 * Checks if CombinedDevice supports stereo Bravonix.
 *
 * 检查 CombinedDevice 是否支持立体声 Bravonix。
 */
fun CombinedDevice?.supportsBravonixStereo(): Boolean {
    return this?.deviceId?.let { ProductConfigHelper.getModelConfig(it) }?.capability?.contains(ProductFeature.BravonixStereo) == true
}

/**
 * Checks if BaseDevice is eligible for auto BLE connect.
 *
 * 检查 BaseDevice 是否符合自动 BLE 连接条件。
 *
 * Conditions:
 * 1. Not connected via WiFi / 设备未通过 WiFi 连接
 * 2. Has BT device / 有蓝牙设备
 * 3. Not advertising / 未处于广播状态
 * 4. Has persisted cache / 有本地持久化缓存
 *
 * @return Whether auto connect is eligible / 是否可以自动连接
 */
fun BaseDevice<*, *, *, *, *, *>.isEligibleForAutoScan(): Boolean {
    // Only combined devices can qualify; every other type gives false.
    val combined = (this as? CombinedDevice) ?: return false
    return !combined.isWiFiOnline() && combined.hasBtDevice() && !combined.isAdvertising() && combined.isCachedLocally()
}

/**
 * Checks if device supports auto BLE connect.
 *
 * 检查设备是否支持自动 BLE 连接。
 *
 * @return Whether auto BLE connect is supported / 是否支持自动 BLE 连接
 */
fun BaseDevice<*, *, *, *, *, *>.supportsAutoBleConnect(): Boolean {
    return deviceId?.takeIf { it.isNotBlank() }?.let { ProductConfigHelper.getModelConfig(it) }?.capability?.contains(ProductFeature.AutoBLEConnect) == true
}

/**
 * Checks if CombinedDevice supports Alexa Plus (device feature flag and model streaming capability).<br/>
 * 检查 CombinedDevice 是否支持 Alexa Plus（设备特性标志及型号流媒体能力）。
 *
 * @return Whether Alexa Plus is supported / 是否支持 Alexa Plus
 */
fun CombinedDevice.isAlexaPlusSupported(): Boolean {
    // The device-reported flag and the model's stream-service list must both agree; either missing
    // gives false.
    val deviceInfo = this
    val portFlag = deviceInfo.getFeatureSupportInfo()?.featureSupport?.isSupportAlexaPlus == true
    val modelFlag = this.deviceId?.let { model ->
        ProductConfigHelper.getModelConfig(model)
            ?.streamService
            ?.contains(StreamService.VAAmazonAlexaPlus)
    } ?: false
    return portFlag && modelFlag
}

/**
 * Checks if CombinedDevice supports Bravonix assistant (device feature flag and model capability).<br/>
 * 检查 CombinedDevice 是否支持 Bravonix 助手（设备特性标志及型号能力）。
 *
 * @return Whether Bravonix assistant is supported / 是否支持 Bravonix 助手
 */
fun CombinedDevice.isBravonixAssistantSupported(): Boolean {
    val deviceInfo = this
    val portFlag = deviceInfo.getFeatureSupportInfo()?.featureSupport?.isSupportBravonixAssistant == true
    val modelFlag = this.deviceId?.let { model ->
        ProductConfigHelper.getModelConfig(model)
            ?.capability
            ?.contains(ProductFeature.BravonixAssistant)
    } ?: false
    return portFlag && modelFlag
}

/**
 * Checks if CombinedDevice reports a battery level or its model has the battery feature.<br/>
 * 检查 CombinedDevice 是否上报电池电量或其型号具有电池功能。
 *
 * @return Whether device has battery / 设备是否有电池
 */
fun CombinedDevice?.hasBatteryFeature(): Boolean {
    // A positive Wi-Fi battery percent proves a battery at once; otherwise the model config
    // decides.
    val percent = this?.wiFiDevice?.deviceItem?.devInfoExt?.batteryPercent ?: 0
    if (percent > 0) return true

    val deviceItem = this?.wiFiDevice?.deviceItem ?: this?.offlineDevice
    // The pid comes from the project name of the live or offline device item, else the device id;
    // neither gives false.
    val modelId = deviceItem?.project?.let { ProductConfigHelper.getModelPidByName(it) } ?: this?.deviceId ?: return false
    return ProductConfigHelper.getModelConfig(modelId)?.capability?.contains(ProductFeature.Battery) == true
}

/**
 * Checks if BaseDevice has battery level information.<br/>
 * 检查 BaseDevice 是否有电池电量信息。
 *
 * CombinedDevice uses [hasBatteryFeature] or the reported battery percent, other devices the product configuration.
 * CombinedDevice 使用 [hasBatteryFeature] 或上报的电量，其他设备使用产品配置。
 *
 * @return Whether device has battery level information / 设备是否有电池电量信息
 */
fun BaseDevice<*, *, *, *, *, *>?.hasBatteryLevel(): Boolean {
    val deviceInfo = this ?: return false
    if (deviceInfo is CombinedDevice) {
        if (deviceInfo.hasBatteryFeature()) {
            return true
        } else {
            val percent = deviceInfo.wiFiDevice?.deviceItem?.devInfoExt?.batteryPercent ?: 0
            return percent > 0
        }
    } else {
        return ProductConfigHelper.hasBattery(deviceInfo.deviceId)
    }
}

/**
 * Checks if device supports port forwarding.<br/>
 * 检查设备是否支持端口转发。
 *
 * Port forwarding supported when either:<br/>
 * 以下情况支持端口转发：
 * 1. Has valid address / 具有有效地址
 * 2. Product 214 not in group mode with supportPortForward=true
 * 214 产品非组模式且支持端口转发
 *
 * @return Whether port forwarding is supported / 是否支持端口转发
 */
fun BaseDevice<*, *, *, *, *, *>.isPortForwardSupported(): Boolean {
    // A device that is not a CombinedDevice never supports port forwarding.
    val device = (this as? CombinedDevice) ?: return false
    if (device.hasValidAddress()) return true
    // isProduct214 holds only for a CombinedDevice, so the cast cannot give null here.
    if (this.isProduct214() && !(this as? CombinedDevice)?.isGroupMode!!) {
        val supportPortForward = (this as? CombinedDevice)
            ?.getFeatureSupportInfo()?.featureSupport?.isSupportPortForward == true
        return supportPortForward
    }
    return false
}

/**
 * Checks if CombinedDevice is in group mode and has port2 configured.<br/>
 * 检查 CombinedDevice 是否为组模式并已配置 port2。
 *
 * @return Whether device is a named group member / 设备是否为命名组成员
 */
fun CombinedDevice.isNamedGroup(): Boolean {
    val device = this // 设备组合实例
    if (!device.isProduct214()) {
        return false
    }
    // Named and unnamed groups split GROUP mode by whether port2 is set; both apply only to pid
    // "214d".
    return Tools.getGroupMode(device) == GroupMode.GROUP && !Tools.getPort2(device).isNullOrEmpty()
}

/**
 * Checks if CombinedDevice is in group mode without port2 (unnamed group).<br/>
 * 检查 CombinedDevice 是否为组模式但没有 port2（未命名组）。
 *
 * @return Whether device is an unnamed group member / 设备是否为未命名组成员
 */
fun CombinedDevice.isUnnamedGroup(): Boolean {
    val device = this // 设备组合实例
    if (!device.isProduct214()) {
        return false
    }
    return Tools.getGroupMode(device) == GroupMode.GROUP && Tools.getPort2(device).isNullOrEmpty()
}

/**
 * Looks up the model's flag in the product configuration.<br/>
 * 在产品配置中查找该型号的标志。
 *
 * @return Config flag or null / 配置标志或 null
 */
fun CombinedDevice.lookupProductFlag(): Boolean? {
    val modelId = this.deviceId ?: return null

    return ProductConfigHelper.hasAutoPowerOffOnAcDisconnect(modelId)
}

/**
 * Checks if the device is a product 214.<br/>
 * 检查设备是否为 214 产品。
 *
 * @return Whether device is product 214 / 设备是否为 214 产品
 */
fun BaseDevice<*, *, *, *, *, *>.isProduct214(): Boolean {
    // Case-insensitive match of pid "214d" on a combined device.
    return this is CombinedDevice && "214d".equals(this.deviceId, ignoreCase = true)
}

/**
 * Checks if the device model is in the special product list.<br/>
 * 检查设备型号是否在特殊产品列表中。
 *
 * @return Whether model is in special product list / 型号是否在特殊产品列表中
 */
fun CombinedDevice.isSpecialProductModel(): Boolean {
    val specialModels = listOf("2095", "2167")
    // Lowercased with Locale.ROOT so the match does not vary with the user's locale; a null id
    // gives false.
    return specialModels.contains(this.deviceId?.lowercase(Locale.ROOT))
}

/**
 * Opens a URL in a browser.<br/>
 * 浏览器打开指定 URL。
 *
 * @param url URL to open / 打开的 URL
 */
fun Activity.openUrlInBrowser(url: String) {
    val intent = Intent() // 创建意图
    intent.action = Intent.ACTION_VIEW // 设置动作为查看
    intent.data = Uri.parse(url) // 设置数据为 URL
    startActivity(intent) // 启动活动
}

fun PortableV5Device.findSecondaryInfoCache(): CalvoLinSecondaryInfoCache? {
    return LocalCacheAdapter.secondaryInfoCacheMap.values.find {
        this.uuid == it.uuid
    }
}

fun V2DeviceProxy.findSecondaryInfoCacheForV2(): CalvoLinSecondaryInfoCache? {
    return LocalCacheAdapter.secondaryInfoCacheMap.values.find {
        this.uuid == it.uuid
    }
}

fun MutableLiveData<List<BaseDevice<*, *, *, *, *, *>>>.removeSameDevice(t: BaseDevice<*, *, *,
        *, *, *>) {
    // A null list leaves the value untouched.
    val list = value?.toMutableList() ?: return
    // Removes every entry sharing the uuid, not only the first; entries with a blank uuid are
    // never removed.
    list.removeIf { it.isSameUuid(t) }
    // Assigning a new list notifies observers; as with any setValue, it must run on the main
    // thread.
    value = list
}

private fun BaseDevice<*, *, *, *, *, *>.isSameUuid(last: BaseDevice<*, *, *, *, *, *>): Boolean {
    // A blank uuid on either side never matches.
    return !(last.uuid.isNullOrBlank() || this.uuid.isNullOrBlank())
            && last.uuid == this.uuid
}

fun CombinedDevice?.hasQSymphony(): Boolean {
    return this?.deviceId?.let { ProductConfigHelper.getModelConfig(it) }
        ?.capability?.contains(ProductFeature.QSymphony) == true
}

/**
 * Builds a Glide cache signature that changes when the image version changes, by hashing
 * "path:version".
 */
fun buildImageSignature(
    imgPath: String,
    pid: String?,
    tag: String,
    isBravoNix: Boolean? = false
): MediaStoreSignature {
    val productId = if (pid.isNullOrBlank()) {
        // Without a pid, the pid is derived from the image path.
        ProductConfigHelper.getEmptyParams(imgPath)
    } else {
        pid
    }
    val version = productId?.let {
        // A null isBravoNix is treated as false.
        if (true == isBravoNix) {
            ProductConfigHelper.getBravoNixImageVersion(it)
        } else {
            ProductConfigHelper.getModelName(it)
        }
    } ?: "no image_version"

    DebugLog.debug(tag, "imgPath: $imgPath, \nproductId: $productId, \nversion: $version")
    // The hash sits in the date-modified slot of MediaStoreSignature, so a new version gives a new
    // cache key and the image is loaded again; an unresolved version hashes the fixed "no
    // image_version" text.
    return MediaStoreSignature(
        "image/png",
        "${imgPath}:${version}".hashCode().toLong(),
        0
    )
}

fun CombinedDevice.isRemoteControllerStyle6(): Boolean {
    return resolveRemoteControllerStyle(
        this
    ) == RemoteControllerStyle.REMOTE_CONTROLLER_STYLE_6
}

fun CombinedDevice.isRemoteControllerStyle3(): Boolean {
    return resolveRemoteControllerStyle(
        this
    ) == RemoteControllerStyle.REMOTE_CONTROLLER_STYLE_3
}

fun CombinedDevice.isRemoteControllerStyle2(): Boolean {
    return resolveRemoteControllerStyle(
        this
    ) == RemoteControllerStyle.REMOTE_CONTROLLER_STYLE_2
}

fun CombinedDevice.isRemoteControllerStyle1(): Boolean {
    return resolveRemoteControllerStyle(
        this
    ) == RemoteControllerStyle.REMOTE_CONTROLLER_STYLE_1
}

// Prefers the configured style of the model and falls back to the one reported by the device.
private fun resolveRemoteControllerStyle(device: CombinedDevice): RemoteControllerStyle? {
    return device.deviceId?.let { deviceId ->
        ProductConfigHelper.getRemoteControllerStyle(deviceId)
    } ?: run {
        device.getGroupParameterInfo()?.groupParameter?.getRemoteControllerStyle()
    }
}

fun CombinedDevice.hasPersonalListeningMode(): Boolean {
    return this.getFeatureSupportInfo()?.featureSupport?.personalListeningMode?.isSupport == true
            || this.hasFeature("personal_listening_mode")
}

fun CombinedDevice.hasPureVoice(): Boolean {
    return this.getFeatureSupportInfo()?.featureSupport?.pureVoice?.isSupport() == true
            || this.hasFeature("pure_voice")
}

/**
 * The device feature flag or string must be present, and the model must also list RearSpeaker.
 */
fun CombinedDevice.hasRearSpeakerStatus(): Boolean {
    return (this.getFeatureSupportInfo()?.featureSupport?.rearSpeakerStatus?.isSupport() == true
            || this.hasFeature("rear_speaker_status")) && hasRearSpeaker(this)
}

/**
 * Only PRIMARY and TWS_MASTER count as primary.
 */
fun CalvoLinDevice.isPrimaryRole(): Boolean {
    return when (getGeneralRole()) {
        GeneralRole.PRIMARY, GeneralRole.TWS_MASTER -> true
        else -> false
    }
}

private fun buildRequestLogMessage(requestJson: String?): String {
    return "handleSetBravonixBroadcaster() >>> \n$requestJson"
}

private fun missingJsonContentLog(): String {
    return "handleSetBravonixBroadcaster() >>> missing json content"
}

private fun failUnmarshallLog(): String {
    return "handleSetBravonixBroadcaster() >>> fail to unmarshall as json bean"
}

private fun missingDeviceLog(): String {
    return "handleSetBravonixBroadcaster() >>> missing device"
}

/**
 * Starts or stops the Bravonix broadcast described by [data] and reports "0" on success
 * or "-1" otherwise through [callback].
 */
suspend fun handleSetBravonixBroadcaster(
    tag: String, device: CalvoLinDevice?, data: JsonObject?, callback:
        (String, String?, JSONObject?) -> Unit
) {
    // Logs the raw request as it is read.
    val requestJson = data?.toString().also {
        DebugLog2.debug(tag) { buildRequestLogMessage(it) }
    }

    if (requestJson.isNullOrBlank()) {
        DebugLog2.warn(tag) { missingJsonContentLog() }
        callback.invoke("-1", null, null)
        return
    }

    val params = JsonUtils.fromJson(requestJson, JSSetBravonixBroadcasterParams::class.java) ?: run {
        DebugLog2.warn(tag) { failUnmarshallLog() }
        callback.invoke("-1", null, null)
        return
    }

    val calvoLinDevice = device ?: run {
        DebugLog2.error(tag) { missingDeviceLog() }
        callback.invoke("-1", null, null)
        return
    }

    // An active request starts broadcasting with name, quality, auth type and access code; an
    // inactive one only stops.
    val bravoNixParams = if (params.isActive) {
        val paramQuality = EnumBravonixAssistantBroadcastQuality.fromValue(params.audioQuality)
        val authType = EnumBravonixAssistantAuthType.fromValue(params.needAuth)
        BravoNixParams(
            EnumSetBravonixBroadcasterActionType.Start,
            params.name,
            paramQuality,
            authType,
            params.accessCode
        )
    } else {
        BravoNixParams(
            EnumSetBravonixBroadcasterActionType.Stop
        )
    }

    val deviceType = calvoLinDevice.getDeviceKind()
    val success = calvoLinDevice.syncSetBravonixBroadcasterWithTimeout(
        deviceType,
        bravoNixParams
    )

    if (success) {
        // After a confirmed start, the local scan callback is set to describe this device as the
        // broadcaster with one active sub-group, so buildBravonixInfo reports the Broadcasting
        // role without asking the device.
        if (bravoNixParams.actionType == EnumSetBravonixBroadcasterActionType.Start) {
            DebugLog2.debug(tag) { getBroadcastStartedLog() }
            // Reuses the device's scan callback or creates one, and attaches it to the Bluetooth
            // device.
            val scanCallback = calvoLinDevice.scanCallback ?: BravoNixScanCallback()
            calvoLinDevice.btDevice?.scanCallback = scanCallback
            val descriptor = BravonixBroadcastDescriptor(
                broadcastName = params.name,
                role = EnumBravonixAssistantRole.Broadcasting.value,
                needAuth = bravoNixParams.authType?.value,
                accessCode = bravoNixParams.accessCode,
                subGroups = listOf(
                    BravonixSubGroupInfo(
                        index = 0,
                        active = true,
                        support = true,
                        quality = bravoNixParams.quality?.value
                    )
                )
            )
            scanCallback.broadcaster = descriptor
            scanCallback.sourceList = listOf(descriptor)
        } else {
            DebugLog2.debug(tag) { getBroadcastStoppedLog() }
            // A stop clears only the broadcaster; sourceList keeps its last value.
            val scanCallback = calvoLinDevice.scanCallback
            scanCallback?.broadcaster = null
        }
    }

    DebugLog2.debug(tag) { getSetBroadcasterResultLog(success) }
    // A failed call leaves the local state untouched and replies "-1".
    callback.invoke(if (success) "0" else "-1", null, null)
}

private fun getBroadcastStartedLog() = "handleSetBravonixBroadcaster() >>> broadcasting started, update currentSource"

private fun getBroadcastStoppedLog() = "handleSetBravonixBroadcaster() >>> broadcasting stopped, update currentSource"

private fun getSetBroadcasterResultLog(resultCode: Boolean) =
    "handleSetBravonixBroadcaster() >>> resultCode: $resultCode"

/**
 * Without group OTA the primary version is used, even when blank. With it, a blank side yields the
 * other, both blank yield null, and when VersionUtils.compareVersions(primary, secondary) returns
 * 1 the secondary is returned, otherwise the primary.
 */
private fun chooseNewerFwVersion(
    isSupportGroupOTA: Boolean,
    primaryFwVersion: String?,
    secondaryFwVersion: String?
): String? {
    if (isSupportGroupOTA.not()) {
        return primaryFwVersion
    }
    if (primaryFwVersion.isNullOrBlank() && secondaryFwVersion.isNullOrBlank()) {
        return null
    } else if (primaryFwVersion.isNullOrBlank()) {
        return secondaryFwVersion
    } else if (secondaryFwVersion.isNullOrBlank()) {
        return primaryFwVersion
    } else if (VersionUtils.compareVersions(primaryFwVersion, secondaryFwVersion) == 1) {
        return secondaryFwVersion
    } else {
        return primaryFwVersion
    }
}

val CombinedDevice.supportsMicSensitivity: Boolean
    get() = getFeatureSupportInfo()?.featureSupport?.isSupportMicSensitivity ?: false

/**
 * get group member information
 * 1. check cached group info
 * 2. if no cache, query from device
 */
private suspend fun CombinedDevice.retrieveMembersWithCacheFirst(logTag: String): List<Member>? {
    // Cached group info first; only when it is absent is the device asked, with arguments 0 and
    // 15000 ms.
    var groupInfo = getGroupInfoResponse()?.groupInfo?.groupInfo
    if (groupInfo == null) {
        groupInfo = withContext(AppDispatchers.getDefaultDispatcher()) {
            this@retrieveMembersWithCacheFirst.syncGetBravoNixGroupInfoWithTimeout(
                logTag,
                0,
                15000L
            )?.groupInfo
        }
    }
    val members = groupInfo?.members
    if (members != null) {
        return members
    }
    DebugLog.warn(
        logTag,
        "retrieveMembersWithCacheFirst() >>> fail to fetch group info"
    )
    return null
}

val CombinedDevice.isGroupCapableDevice: Boolean
    get() {
        return supportsGoogleVa() ||
                supportsAmazonAlexaVa() ||
                supportsAlexaPlus()
    }

/**
 * Each type reads its own connectability flag; V5 sessions use misc-info availability, and a
 * missing Bluetooth device or any other type gives false.
 */
val BaseDevice<*, *, *, *, *, *>.isBluetoothFeatureEnabled: Boolean
    get() = if (this is CombinedDevice) {
        btDevice?.getBleConnectable() ?: false
    } else if (this is CalvoLinDevice) {
        btDevice?.isBleConnectable ?: false
    } else if (this is V2DeviceProxy) {
        btDevice?.isBleConnectable() ?: false
    } else if (this is PartyLightDevice) {
        btDevice?.isConnectable() ?: false
    } else if (this is V5DeviceSession) {
        (btDevice as? AbstractBTDeviceInfo)?.miscInfo?.isAvailable() ?: false
    } else {
        false
    }

val BaseDevice<*, *, *, *, *, *>.bravonixAssistantScanTimeout: Int
    get() {
        // Poll interval of the model, or 60 when the device has no id or the config has no value.
        return deviceId?.let { ProductConfigHelper.getPollIntervalSeconds(it) }
            ?: 60
    }

fun CombinedDevice.hasValidAddress(): Boolean {
    return deviceId?.let { ProductConfigHelper.isSubwoofer(it) } ?: false
}

fun <T, S1> MediatorLiveData<T>.observeSourceChanges(
    sourceOne: LiveData<S1>,
    onChanged: (S1) -> Unit
) {
    // Removing first lets the call be repeated without addSource rejecting the source.
    removeSource(sourceOne)
    addSource(sourceOne) { onChanged(it) }
}

/**
 * Cached locally and in the SINGLE or GO role.
 */
val CombinedDevice.isSingleOrGoRole: Boolean
    get() = isCachedLocally() && (getGroupRole() == OneRole.SINGLE || getGroupRole() == OneRole.GO)

val CombinedDevice.broadcastFailureReason: String
    get() {
        // Reason codes 1 and 2 have their own strings; any other or missing code uses the default
        // string.
        return when (getBravonixBroadcastStateInfo()?.deviceBravonixBroadcastInfo?.reasonCode) {
            1 -> StringUtils.getString(ResourceIds3.broadcastFailReason1)!!
            2 -> StringUtils.getString(ResourceIds3.broadcastFailReason2)!!
            else -> StringUtils.getString(ResourceIds3.broadcastFailReasonDefault)!!
        }
    }

/** The link that commands to the device go over: 1 for BR/EDR, 2 for GATT. */
@JvmName("deviceKindOf")
fun getDeviceKind(device: BaseDevice<*, *, *, *, *, *>): Int = device.getDeviceKind()

@get:JvmName("deviceKindProperty")
val BaseDevice<*, *, *, *, *, *>.deviceKind: Int
    get() = getDeviceKind()

val BaseDevice<*, *, *, *, *, *>.kind: Int
    get() = getDeviceKind()

val BaseDevice<*, *, *, *, *, *>.deviceType: Int
    get() = getDeviceKind()

/**
 * Returns 1 or 2; the fetch helpers here connect over an insecure GATT link for 1 and over BR/EDR
 * for 2. CalvoLin devices whose pid supports LE audio always get 2.
 */
fun BaseDevice<*, *, *, *, *, *>.getDeviceKind(): Int {
    if (this is CalvoLinDevice) {
        if (isPidSupportedByFc()) {
            return 2
        }
        return if (isSupportedModel() && isGattOverBrEdrSupported()) {
            1
        } else {
            2
        }
    }
    if (this is V2DeviceProxy) {
        return if (isSupportedModel() && supportsGattOverEdr) {
            1
        } else {
            2
        }
    }
    if (this is PortableV5Device) {
        // V5 types get 1 only for a supported model whose A2DP link is reported down; a null
        // Bluetooth device does not equal false and gives 2.
        if (isSupportedModel() && btDevice?.isA2dpConnected() == false) {
            return 1
        }
        return 2
    } else if (this is HomeV5DeviceInfo) {
        if (isSupportedModel() && btDevice?.isA2dpConnected() == false) {
            return 1
        }
        return 2
    } else if (this is LuxuryV5DeviceInfo) {
        if (isSupportedModel() && btDevice?.isA2dpConnected() == false) {
            return 1
        }
        return 2
    } else if (this is CamV5DeviceInfo) {
        if (isSupportedModel() && btDevice?.isA2dpConnected() == false) {
            return 1
        }
        return 2
    }
    return 2
}

val BaseDevice<*, *, *, *, *, *>.isBravonixCapable: Boolean
    get() = deviceId?.let {
        // Defined by remote power on/off support in the config; getUiConnectStatus shows a
        // discoverable device with it as POWERED_OFF.
        ProductConfigHelper.supportsRemotePowerOnOff(it)
    } == true

/**
 * Posts an encoded firmware check to the access point's domain and resumes with the parsed
 * response, or with null on any failure.
 */
@SuppressLint("CheckResult")
suspend fun GetOtaAccessPointResponse.checkFwVersion(
    logPrefix: String,
    oneDevice: CombinedDevice
): CheckFWResp? {
    return suspendCoroutine { s ->
        val domain = this.url
        // A blank package name becomes "update" for the main firmware image entry.
        val packageName = this.packageName.let { if (it.isNullOrBlank()) "update" else it }
        val deviceItem = oneDevice.getWiFiDevice()?.deviceItem
        // Needs errorCode 0, a non-blank domain and a Wi-Fi device item; otherwise it logs the
        // values and resumes with null.
        if (this.errorCode == 0 && !domain.isNullOrBlank() && deviceItem != null) {
            val imgList = mutableListOf<ImageBean>()
            val mainVersion = deviceItem?.devStatus?.firmware
            // Blank main or MCU versions are left out of the image list.
            if (!mainVersion.isNullOrBlank()) {
                imgList.add(ImageBean(packageName, mainVersion))
            }
            val mcuVersion = deviceItem?.devStatus?.mcu_ver
            if (!mcuVersion.isNullOrBlank()) {
                imgList.add(ImageBean("mcu", mcuVersion))
            }
            val modelConfig = oneDevice.getOtaInfo()
            // The body is a one-element JSON array built from string templates, with newlines
            // removed afterwards; missing values appear as the text null inside quotes.
            val jsonBody = """
        [{
            "mcuName": "${modelConfig?.otaParameters?.mcuName}",
            "fwUid": "${modelConfig?.otaParameters?.fwUid}",
            "version": "1.0",
            "language": "${LocaleLanConfigUtil.getLocaleLanForWeb()}",
            "deviceUid": "${deviceItem?.devStatus?.uuid}",
            "fwVersion": "$mainVersion",
            "macAddr": "${oneDevice.getWiFiDevice()?.deviceItem?.devStatus?.mac}",
            "region": "${deviceItem?.devStatus?.region}",
            "isBackup": 0,
            "imgList": ${GsonUtils.toJson(imgList)}
        }]
    """.trimIndent().replace(Regex("\n"), "")
            val url = "https://${domain}/checkFwVersion"
            DebugLog.debug(logPrefix, "checkFwVersion() >>> url:$url\nbody:$jsonBody")
            // The body is encoded with CloudCodec before sending, and the response is decoded
            // before parsing.
            val encryptedBody: String = CloudCodec.encode(jsonBody)
            RxHttp.postBody(url)
                .setBody(encryptedBody)
                .asString()
                .map { response ->
                    val contents = response
                    DebugLog.debug(logPrefix, "checkFwVersion() >>> response contents: $contents")
                    DebugLog.debug(
                        logPrefix,
                        "checkFwVersion() >>> response contents length: ${contents.length}"
                    )
                    CloudCodec.decode(contents)
                }.subscribe({
                    var checkFWResp: CheckFWResp? = null
                    if (it.isNullOrBlank().not()) {
                        DebugLog.debug(logPrefix, "checkFwVersion() >>> raw rsp: $it")
                        checkFWResp = GsonUtils.fromJson(it, CheckFWResp::class.java)
                    } else {
                        DebugLog.warn(logPrefix, "checkFwVersion() >>> empty rsp")
                    }
                    s.resume(checkFWResp)
                }, {
                    DebugLog.error(
                        logPrefix,
                        "checkFwVersion() >>> exception while request:$it"
                    )
                    s.resume(null)
                })
        } else {
            val errCode = this.errorCode
            val deviceItemIsNull = deviceItem == null
            DebugLog.error(
                logPrefix,
                "checkFwVersion() >>> some params illegal: errCode[$errCode] domain[$domain] deviceItem is null?[$deviceItemIsNull]"
            )
            s.resume(null)
        }
    }

}

/**
 * Parses a string representation of an array into a list of integers.
 *
 * This function converts a string like "[0,1,-1]" into a list of integers [0, 1, -1].
 * The string must be enclosed in square brackets, and values must be comma-separated.
 *
 * @return [List]
 * Returns a list of integers if parsing is successful, or null if parsing fails.
 *
 * @see String.trim
 */
fun String.parseIntList(): List<Int>? {
    // Trim leading and trailing whitespaces from the string
    val cleanString = this.trim()

    // Check if the string starts with '[' and ends with ']'
    if (cleanString.startsWith('[') && cleanString.endsWith(']')) {
        // Catch exceptions that may occur during parsing
        return try {
            // Example: "[1, -2]" gives [1, -2]; "[]" splits into one empty string, which fails
            // toInt, so it gives null rather than an empty list.
            cleanString.removeSurrounding("[", "]")
                .split(",")
                .map { it.trim().toInt() } // Trim spaces and convert to integers
        } catch (_: Exception) {
            // Return null if parsing fails
            null
        }
    }

    // Return null if the string is not in the expected format
    return null
}

fun Int?.buildMomentSong(songName: String?): StatusModel {
    // A null or unknown id gives no enum, and the status text is then null.
    val e = EnumMoment.fromId(this)

    val songNameString = when (e) {
        EnumMoment.MOMENT_PLAYLIST -> {
            // The playlist moment shows the given song name when it is not blank, else its label.
            songName.takeIf { !it.isNullOrBlank() }
                ?: ZentaliaApplication.instance.getString(e.displayNameStringRes)
        }

        null -> null
        else -> {
            val momentLabelRes = e.displayNameStringRes
            ZentaliaApplication.instance.appContext.getString(momentLabelRes)
        }
    }

    return StatusModel(songNameString)
}

fun <T, S1, S2, S3> MediatorLiveData<T>.mergeThreeSources(
    sourceOne: LiveData<S1>,
    sourceTwo: LiveData<S2>,
    sourceThree: LiveData<S3>,
    onChanged: (S1, S2, S3) -> Unit
) {
    removeSource(sourceOne)
    removeSource(sourceTwo)
    removeSource(sourceThree)

    // The cast lets one untyped action be shared by the adapters; each observer places its new
    // value in its own source's slot and reads the other two sources' current values.
    @Suppress("UNCHECKED_CAST")
    val action = onChanged as (Any?, Any?, Any?) -> Unit
    // sourceOne changes pass (new value, sourceTwo value, sourceThree value).
    addSource(sourceOne) { valueOne ->
        sourceTwo.notifyObserverPair(action, sourceThree, valueOne)
    }
    addSource(sourceTwo) { valueTwo ->
        action.invokeWithSources(sourceOne, sourceThree, valueTwo)
    }
    addSource(sourceThree) { valueThree ->
        invokeWithFirstTwoSources(action, sourceOne, sourceTwo, valueThree)
    }
}

private fun invokeWithFirstTwoSources(action: (Any?, Any?, Any?) -> Unit, sourceOne: LiveData<*>, sourceTwo: LiveData<*>, valueThree: Any?) =
    action(sourceOne.value, sourceTwo.value, valueThree)

/**
 * Truncated whole minutes plus one: 0 gives 1, 59999 gives 1, 60000 gives 2; any negative input
 * gives -1.
 */
fun Long.minutesFromMillis(): Int {
    if (this < 0) return -1
    return (this / 1000 / 60).toInt() + 1
}

/**
 * The role comes from the broadcaster held in the device's scan callback; no device, no descriptor
 * or an unknown role value gives None, which carries neither broadcast nor connected info.
 */
fun buildBravonixInfo(device: CalvoLinDevice?): JSBravonixInfo {
    val bravonixAssistantDescriptor = device?.scanCallback?.broadcaster
    val roleValue = bravonixAssistantDescriptor?.role
    val role = EnumBravonixAssistantRole.fromValue(roleValue) ?: EnumBravonixAssistantRole.None
    return when (role) {
        EnumBravonixAssistantRole.None -> {
            JSBravonixInfo(
                role = role.value,
                canUseBravonix = device?.canUseBravonix,
                scanTimeoutSeconds = device?.bravonixAssistantScanTimeout,
                broadCastingInfo = null,
                connectedInfo = null
            )
        }

        EnumBravonixAssistantRole.Connected -> {
            JSBravonixInfo(
                role = role.value,
                canUseBravonix = device?.canUseBravonix,
                scanTimeoutSeconds = device?.bravonixAssistantScanTimeout,
                connectedInfo = bravonixAssistantDescriptor?.toJsBroadcaster()
            )
        }

        EnumBravonixAssistantRole.Broadcasting -> {
            JSBravonixInfo(
                role = role.value,
                canUseBravonix = device?.canUseBravonix,
                scanTimeoutSeconds = device?.bravonixAssistantScanTimeout,
                broadCastingInfo = bravonixAssistantDescriptor?.toJsBroadcaster()
            )
        }
    }
}

/**
 * Read by fetchRemoteUpdate to choose the version string sent to the fetch task.
 */
private fun isOtaDebugMode(): Boolean {
    return DebugPreferences.isBravonixAssistantEnabled
}

/**
 * Applies a light-control request in two parts: the pattern, when the request holds a known one,
 * and an on/off state for the model's light elements, when enable is set and elements are
 * configured.
 */
suspend fun handleSetLightControlForGen2(
    logTag: String,
    device: CalvoLinDevice,
    lightCtrl: CalvoLinBtSetLightControl
) {
    val pattern = lightCtrl.getPatternIdAsByte()?.let { patternValue ->
        EnumLightPattern.fromByte(patternValue)
    }
    if (pattern != null) {
        DebugLog2.d(logTag) { setLightPatternLog(pattern) }
        // Models without light shuffle set the pattern directly; PB310 uses a confirmed call and
        // refreshes light info only on success.
        if (!Tools.supportsLightShuffle(device.deviceId)) {
            if (Tools.isPB310(device.deviceId)) {
                if (device.syncSetLightPatternForPB310WithTimeout(logTag, device.getDeviceKind(), pattern)) {
                    device.reqLightInfo(device.getDeviceKind())
                }
            } else {
                device.setLightPattern(device.getDeviceKind(), pattern)
            }
        } else {
            // With shuffle, the pattern is sent only when it differs from the stored one, and
            // CUSTOM is followed by a shuffle command built from the previous pattern.
            val currentPattern = device.lightSettings?.pattern
            if (currentPattern != pattern) {
                device.setLightPattern(device.getDeviceKind(), pattern)
                DebugLog2.d(logTag) { lightPatternChangedLog(currentPattern, pattern) }
            }
            if (pattern == EnumLightPattern.CUSTOM) {
                val command = CustomLightShuffleRepository.buildCommand(currentPattern)
                val resp = device.sendCmdSync(
                    command,
                    AckResp.Companion::fromPayload,
                    protocol = device.getDeviceKind()
                )
                DebugLog2.d(logTag) { customLightShuffleLog(resp) }
            }
        }
    }

    // A missing enable value or element config ends here, after the pattern step.
    val enable = lightCtrl.enable ?: return
    val enableValue = if (enable) 1 else 0
    val elements = BeanMap.getLightElementConfig(device)?.elements ?: return
    val deviceKind = device.getDeviceKind()
    if (!Tools.isPB310(device.deviceId)) {
        // Each element is sent as the token (element id, 1, enable state).
        val tokens = ArrayList<Byte>()
        for (element in elements) {
            val id = element.id
            // Example: element ids 3 and 7 with enable true give the bytes 03 01 01 07 01 01; a
            // null id is sent as 0.
            tokens.addAll(listOf<Byte>(id?.toByte() ?: 0, 1, enableValue.toByte()))
        }
        val bs = tokens.toByteArray()
        DebugLog2.d(logTag) { lightTokensHexString(bs) }
        device.setLightTokens(deviceKind, bs)
        return
    }

    // PB310 takes the elements 49 and 51 as separate commands.
    val firstResult = device.syncSetLightControlForPB310WithTimeout(
        logTag,
        device.getDeviceKind(),
        byteArrayOf(49, 1, enableValue.toByte())
    )
    val secondResult = device.syncSetLightControlForPB310WithTimeout(
        logTag,
        device.getDeviceKind(),
        byteArrayOf(51, 1, enableValue.toByte())
    )
    // Both commands are sent even if the first fails; light info is refreshed only when both
    // succeed.
    if (secondResult && firstResult) {
        device.reqLightInfo(device.getDeviceKind())
    }
}

fun Boolean?.isTrue(): Boolean {
    return true == this
}

fun <T, S1, S2> MediatorLiveData<T>.mergeTwoSources(
    sourceOne: LiveData<S1>,
    sourceTwo: LiveData<S2>,
    onChanged: (S1, S2) -> Unit
) {
    removeSource(sourceOne)
    removeSource(sourceTwo)

    @Suppress("UNCHECKED_CAST")
    val action = onChanged as (Any?, Any?) -> Unit
    // sourceOne changes pass (new value, sourceTwo value); sourceTwo changes pass (sourceOne
    // value, new value).
    addSource(sourceOne) { valueOne ->
        sourceTwo.notifyObserverSwapped(action, valueOne)
    }
    addSource(sourceTwo) { valueTwo ->
        sourceOne.notifyObserver(action, valueTwo)
    }
}

/** Loads the product image of the device into the view. */
fun loadDeviceImage(view: android.widget.ImageView, device: BaseDevice<*, *, *, *, *, *>?) =
    BindingAdapters.loadDeviceImage(view, device)

/** A speaker with any voice assistant (Google, Alexa, Alexa+) has a microphone. */
fun hasMicrophone(device: CombinedDevice): Boolean =
    device.supportsGoogleVa() || device.supportsAmazonAlexaVa() || device.supportsAlexaPlus()

/** The page's image name of a device: none. */
fun BaseDevice<*, *, *, *, *, *>.getImageName(): String? = null

/** Group battery support beyond the model's Battery capability: none. */
fun CombinedDevice.supportsGroupBattery(): Boolean = false

/** A stereo card's image: the device's own product image, as a group has no image of its own. */
fun CombinedDevice.getDeviceImage(logTag: String, gInfo: GetGroupInfo?): String? {
    DebugLog2.debug(logTag) { "getDeviceImage() >>> UUID=${uuid}, gInfo=${gInfo}" }
    return getDeviceIconPath()
}
