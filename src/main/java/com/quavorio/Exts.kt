package com.quavorio

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.thread.AppDispatchers
import bravonix.SetBravonixConnectionParams
import bravonix.assistant.ConnectionSetParams
import ble.bytes.JsonUtils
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

fun <T> LiveData<T>.replaceObserver(
    owner: LifecycleOwner,
    observer: Observer<in T>
) {
    // This removes every observer tied to `owner`, not only a previous copy of `observer`.
    // Afterwards this owner has exactly one observer, even after repeated calls.
    removeObservers(owner)
    observe(owner, observer)
}

fun List<HomeV5DeviceInfo>.findFirstMatchingDevice(): HomeV5DeviceInfo? {
    return findFirstMatching(
        { device -> device.matchesBandState() },
        { device -> device.matchesBandPlaying() },
        { device -> device.isZ7Enabled() },
        { device -> device.isConnectedDevice() },
        { device -> device.isPrimaryRole() },
        { device -> device.isAvailableDevice() },
        { device -> device.isBleControlSupportedDevice() }
    )
}

fun BaseDevice<*,*,*,*,*,*>.isCachedLocally(): Boolean {
    // CombinedDevice counts as cached when it is online over Wi-Fi or BT. The kinds listed next
    // count only BT. Any other kind relies only on the fast-auth cache for its uuid.
    return when (this) {
        is CombinedDevice -> {
            isWiFiOnline() || isBtOnline() || LocalCacheAdapter.isFastHadAuthed(uuid)
        }

        is V2DeviceProxy,
        is PartyBandDevice,
        is HomeV5DeviceInfo,
        is LuxuryV5DeviceInfo,
        is CamV5DeviceInfo -> {
            isBtOnline() || LocalCacheAdapter.isFastHadAuthed(uuid)
        }

        else -> LocalCacheAdapter.isFastHadAuthed(uuid)
    }
}

fun CombinedDevice.isSupportedProductId(): Boolean {
    // Lowercased so that hex IDs match in either case. A null ID becomes "" and is unsupported.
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
    // With these literals, this always returns false.
    return "jblone".contains("hkone")
}

// Checks the app flavour name.
fun isDefaultAppFlavor(): Boolean {
    // With these literals, this always returns true.
    return "jblone".contains("jblone")
}

fun CombinedDevice.isUngroupedDevice(): Boolean {
    val isSupported = isBravonixAssistantSupported()
    val isNotGrouped = Tools.getGroupMode(this) != GroupMode.GROUP
    return isSupported && isNotGrouped
}

fun BaseDevice<*,*,*,*,*,*>.isStandaloneDevice(): Boolean {
    // True only when auto BLE connect is supported and the device is not bonded, not flagged by
    // isBluetoothFeatureEnabled, and not connecting.
    val isFound = isBluetoothFeatureEnabled()
    return supportsAutoBleConnect() && isBtBonded() == false
            && isFound == false
            && isBtConnecting() == false
}

fun List<V2DeviceProxy>.findFirstAvailableDevice(): V2DeviceProxy? {
    // Returns the first BT-online proxy whose address text gives a non-zero group id. Returns null
    // for an empty list.
    return firstOrNull { it.isBtOnline() && Tools.isNonZeroGroupId(it.getDeviceAddressText()) }
}

fun List<PortableV5Device>.findFirstAvailablePortable(): PortableV5Device? {
    return firstOrNull { it.isBtOnline() && Tools.isNonZeroGroupId(it.getDeviceAddress2()) }
}

/**
 * Result codes sent back to the web layer. "-1" is separate from these and means the request was
 * rejected before any device call.
 */
private const val JS_BRAVONIX_CONNT_RESULT_SUCCESS = "0"
private const val JS_BRAVONIX_CONNT_RESULT_UNKWON_ERROR = "1"
private const val JS_BRAVONIX_CONNT_RESULT_WRONG_PASSWORD = "2"
private const val JS_BRAVONIX_CONNT_RESULT_CONNECT_TIMEOUT = "3"

suspend fun CombinedDevice.googleCastEnabledFromRemote(logTag: String): Boolean {
    // Runs on the worker dispatcher. A null result from the timed call counts as disabled, because
    // of `== true`.
    return withContext(AppDispatchers.workerDispatcher) {
        // Named groups read the group-devices flag. Other devices read the C4a permission status.
        if (isNamedGroup()) {
            getGroupDevicesFlagWithTimeout(logTag) == true
        } else {
            getC4aPermissionStatusWithTimeout(logTag) == true
        }
    }
}

suspend fun handleChangeBravonixBroadcastConnection(
    logTag: String,
    device: V2DeviceProxy?,
    data: JsonObject?,
    callback: (code: String?, subCode: String?, data: JSONObject?) -> Unit
) {
    val rawContent = data?.toString()
    // Every failure before the device call answers "-1" and returns, so the device is never
    // contacted. The checks run in this order: empty body, unparsable body, null device, unknown
    // action.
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
    val actionType = PortableEnumSetBravonixConnectionActionType.Companion.fromValue(jsReqData.action)
    if (actionType == null) {
        DebugLog2.warn(logTag) { "handleChangeBravonixBroadcastConnection() >>> invalid action type value[${jsReqData.action}]" }
        callback("-1", null, null)
        return
    }
    // Only Connect carries the broadcast id, sub-group id and access code. Every other action
    // sends the action type alone.
    val params = if (actionType == PortableEnumSetBravonixConnectionActionType.Connect) {
        ConnectionSetParams(actionType, jsReqData.id, jsReqData.subGroupId, jsReqData.accessCode)
    } else {
        ConnectionSetParams(actionType)
    }
    val result = device.setPortableBravonixConnection(device.getDeviceKind(), params)
    // This `when` has no `else`, so a new result code must be given a JS code here before it
    // compiles.
    val jsCode = when (result) {
        PortableEnumSetBravonixConnectionResultCode.Success -> JS_BRAVONIX_CONNT_RESULT_SUCCESS
        PortableEnumSetBravonixConnectionResultCode.WrongAccessCode -> JS_BRAVONIX_CONNT_RESULT_WRONG_PASSWORD
        PortableEnumSetBravonixConnectionResultCode.ConnectTimeout -> JS_BRAVONIX_CONNT_RESULT_CONNECT_TIMEOUT
        PortableEnumSetBravonixConnectionResultCode.UnknownError -> JS_BRAVONIX_CONNT_RESULT_UNKWON_ERROR
    }
    DebugLog2.debug(logTag) { "handleChangeBravonixBroadcastConnection() resultCode=${result};jsResultCode=${jsCode}" }
    callback(jsCode, null, null)
}

suspend fun handleChangeBravonixBroadcastConnection(
    tag: String,
    device: CalvoLinDevice?,
    data: JsonObject?,
    callback: (code: String?, subCode: String?, data: JSONObject?) -> Unit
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
    // Same rule as the portable handler: only Connect sends id, sub-group id and access code.
    val params = if (actionType == EnumSetBravonixConnectionActionType.Connect) {
        SetBravonixConnectionParams(actionType, jsReqData.id, jsReqData.subGroupId, jsReqData.accessCode)
    } else {
        SetBravonixConnectionParams(actionType)
    }
    val result = device.syncSetBravonixConnectionWithTimeout(device.getDeviceKind(),params)
    // This `when` has no `else`; every result code needs a JS mapping.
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
 * Any device that is not a CombinedDevice gives false.
 */
fun BaseDevice<*,*,*,*,*,*>.isCalvoLinDevice(): Boolean = (this as? CombinedDevice)?.isAdvertising() == true

fun launchChromecast(activity: Activity) {
    val packageName = "com.google.android.apps.chromecast.app"
    // Any exception from resolving or starting the launch intent falls back to opening a store
    // page for the package.
    try {
        val intent = activity.packageManager.getLaunchIntentForPackage(packageName)
        activity.startActivity(intent)
    } catch (e: Exception) {
        val pkgName = packageName
        val appUrl = "https://play.google.com/store/apps/details?id=$pkgName"
        openPlayStorePage(pkgName, appUrl, activity)
    }
}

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
