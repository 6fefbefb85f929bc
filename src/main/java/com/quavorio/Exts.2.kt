package com.quavorio

import android.app.Activity
import android.app.Dialog
import androidx.fragment.app.Fragment
import bravonix.BravoNixSourceRequest
import ble.bytes.JsonUtils
import com.google.gson.JsonObject
import com.quavorio.btstereopair.EnumStereoIdentifyStyle
import com.quavorio.command.one.bean.Rear
import com.quavorio.command.calvolin.gatt.auracastassistant.EnumReqBravonixSourceActionType
import com.quavorio.db.CalvoLinSecondaryInfoCache
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CamV5DeviceInfo
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.HomeV5DeviceInfo
import com.quavorio.discover.bean.LuxuryV5DeviceInfo
import com.quavorio.discover.bean.PartyBandDevice
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.CalvoLinV5Device
import com.quavorio.discover.bean.PartyLightDevice
import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.discover.bean.supportsAmazonAlexaVa
import com.quavorio.discover.bean.supportsGoogleVa
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.multichannel.MultichannelManager
import com.quavorio.oobe.wifi.LocalCacheAdapter
import com.ralteto.one.configuration.model.ProductFeature
import com.ralteto.one.configuration.model.RemoteControllerStyle
import com.zentalia.linkplayokhttp.okhttp.cloudRequest.model.CheckFWResp
import devices.BtV4Device
import devices.BtV4DeviceValid
import devices.WirelessMicDevice
import org.json.JSONObject
import app.productconfig.ProductConfigHelper

fun CombinedDevice.isCalibrationSupported(): Boolean {
    val pid = deviceId

    if (pid.isNullOrBlank()) return false

    // A missing model config or capability list gives false rather than null.
    return ProductConfigHelper.getModelConfig(pid)?.capability
        ?.contains(ProductFeature.Calibration)
        ?: return false
}

fun BaseDevice<*, *, *, *, *, *>.isPidSupportedByFc(): Boolean {
    return ProductConfigHelper.supportsLeAudio(deviceId)
}

fun Activity.openUrlOrDefault(config: String?, default: String) {
    this.openUrlInBrowser(if (config.isNullOrBlank()) default else config)
}

fun BaseDevice<*, *, *, *, *, *>.hasAllFeatures(vararg feature: ProductFeature): Boolean {
    // With no features passed, this is true for any pid that has a capability list, and false when
    // the pid or config is missing.
    return deviceId?.let { ProductConfigHelper.getModelConfig(it) }?.capability?.containsAll(feature.asList())
        ?: false
}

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

    if (device.calvoLinDevFeat?.isSupportBravonixAssistant() != true) {
        DebugLog2.error(logTag) { "handleGetBravonixInfo() >>> device.supportBravonixAssistant:false" }
    } else {
        device.sendBravonixRequest(
            device.getDeviceKind(), BravoNixSourceRequest(EnumReqBravonixSourceActionType.QueryCurrentStatus)
        )
        val passBack = JsonUtils.toJson(buildBravonixInfo(device))
        DebugLog2.debug(logTag) { "handleGetBravonixInfo() passBack=$passBack" }

        callback("0", null, JSONObject(passBack))
    }
}

fun Dialog?.isDialogShowing(): Boolean {
    // A null dialog counts as not showing.
    return null != this && true == this.isShowing
}

fun Fragment.openUrlOrDefault(config: String?, default: String) {
    // Nothing is opened when the fragment is not attached to an activity.
    this.activity?.apply {
        this.openUrlInBrowser(if (config.isNullOrBlank()) default else config)
    }
}

fun CombinedDevice.isDeepSleepSupported(): Boolean {
    // The feature support flag is checked first; the "deep_sleep" feature string is the fallback.
    if (true == this.featureSupportInfo?.featureSupport?.deepSleep?.isSupport) {
        return true
    }

    return this.hasFeature("deep_sleep")
}

fun CombinedDevice.isRecognizedPid() = deviceId.let { it != null && ProductConfigHelper.isSoundbar(it) }

fun CheckFWResp.toFirmwareCheckText(): String {
    // Only the first result is shown; a null or empty result list prints "null" in every field.
    val result = this.result?.getOrNull(0)

    return "code[${result?.code}]\n" +
            "domain[${result?.domain}]\n" +
            "newOta[${result?.newOta}]\n" +
            "version[${result?.version}]\n" +
            "date[${result?.releaseDate}]\n" +
            "main note[${result?.releaseNotes}]\n" +
            "sub note[${result?.releaseNotesSubject}]\n"
}

fun CombinedDevice.isDiagnosisReportSupported(): Boolean {

    // Devices not cached locally never report diagnosis support, whatever their feature flags say.
    if (this.isCachedLocally()) return this.featureSupportInfo?.featureSupport?.isDiagnosisReportSupport ?: false
    else return false
}

fun CombinedDevice.canEnterGoogleCastFlow(tag: String): Boolean {
    val nonePlayable = this.isPortForwardSupported()
    val supportGoogleVA = this.supportsGoogleVa()
    val supportAlexaVA = this.supportsAmazonAlexaVa()
    val isCN = this.isChinaRegion()

    DebugLog.debug(
        tag,
        "ableEnterGoogleCastFlow() >>> isNonePlayable[$nonePlayable] SupportGoogleVA[$supportGoogleVA] SupportAlexaVA[$supportAlexaVA] isCN[$isCN]"
    )

    // Cast flow is refused when port forwarding is supported, in China region, or when both Google
    // and Alexa assistants are supported; a single assistant does not block it.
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
    return it.isBtOnline && it.isBusy
}

private fun isBtAndBleOnline(it: HomeV5DeviceInfo): Boolean {
    return it.isBtOnline && it.isBleOnline
}

fun CombinedDevice.isPid211d(): Boolean {
    // The comparison ignores case, so "211D" also matches; a null deviceId gives false.
    return "211d".equals(deviceId, ignoreCase = true)
}

fun List<Rear>.maxRearVolume(): Int? {
    // An empty list gives null, not zero.
    return maxOfOrNull { it.volume }
}

fun CombinedDevice.isFeedbackToneSupported(): Boolean {
    return true == this.featureSupportInfo?.featureSupport?.isFeedbackToneSupport
}

fun BaseDevice<*, *, *, *, *, *>.isDeviceConnected(): Boolean {
    // Wi-Fi online counts as connected even while a combined device has a pending disconnect.
    if (isWiFiOnline) return true

    // A combined device with a pending disconnect does not count its open sessions as connected
    if (true == gattSession?.isConnected
        && true != (this as? CombinedDevice)?.pendingDisconnect?.get()
        && isGattReady
    ) {
        // An open GATT session alone is not enough; the GATT link must also be ready.
        return true
    }

    if (true == brEdrSession?.isConnected
        && true != (this as? CombinedDevice)?.pendingDisconnect?.get()
    ) {
        return true
    }

    if (isBrEdrOnline && true != (this as? CombinedDevice)?.pendingDisconnect?.get()) {
        return true
    }

    // A CalvoLin V5 device online only over BLE counts as connected only when its pid is known.
    if (isBleOnline && this is CalvoLinV5Device && deviceId?.let { Tools.isKnownPid(it) } == true) {
        return true
    }

    // For these device types, being online over BLE alone counts as connected.
    return (isBleOnline && this is PortableV5Device)
            || (isBleOnline && this is HomeV5DeviceInfo)
            || (isBleOnline && this is LuxuryV5DeviceInfo)
            || (isBleOnline && this is CamV5DeviceInfo)
            || (isBleOnline && this is PartyBandDevice)
            || (isBleOnline && this is BtV4Device)
            || (isBleOnline && this is WirelessMicDevice)
            || (isBleOnline && this is BtV4DeviceValid)
}

fun CalvoLinDevice.findSecondaryInfoCache(): CalvoLinSecondaryInfoCache? {
    // When several caches share this uuid, the first in the map's iteration order is returned.
    return LocalCacheAdapter.getCalvoLinSecondaryInfoCaches().values.firstOrNull { this.uuid == it.uuid }
}

fun CombinedDevice.isRemoteControllerStyle5(): Boolean {
    return remoteControllerStyle() == RemoteControllerStyle.REMOTE_CONTROLLER_STYLE_5
}

/**
 * 3 when any rear speaker is offline, 2 when every rear speaker is online and undocked, 1 otherwise.
 */
fun List<Rear>?.rearSpeakerState(): Int {
    return when {
        // The offline check runs first, so one offline rear gives 3 even if the others are
        // undocked and online.
        !this.isNullOrEmpty() && this.any { it.isOffline } -> 3
        // all() is true on an empty list, so an empty list gives 2 while a null list gives 1.
        this != null && this.all { !it.docked && it.isOnline } -> 2
        else -> 1
    }
}

fun CombinedDevice.isFlexListeningSupported(): Boolean {
    // The feature support flag is checked first; the "flex_listening" feature string is the
    // fallback.
    if (true == this.featureSupportInfo?.featureSupport?.flexListening?.isSupport) {
        return true
    }

    return this.hasFeature("flex_listening")
}

fun BaseDevice<*, *, *, *, *, *>.resolveDeviceName(): String? {
    return when (this) {
        is CombinedDevice -> oneDeviceName
        is CalvoLinDevice -> calvoLinDeviceName
        is V2DeviceProxy -> proxyDeviceName
        is PartyBandDevice -> bleDeviceName
        is PortableV5Device -> bleDeviceName
        is HomeV5DeviceInfo -> bleDeviceName
        is CalvoLinV5Device -> v5DeviceName
        is LuxuryV5DeviceInfo -> bleDeviceName
        is CamV5DeviceInfo -> bleDeviceName
        is PartyLightDevice -> bleDeviceName
        else -> null
    }
}

fun CombinedDevice.isRemoteControllerStyle4(): Boolean {
    return remoteControllerStyle() == RemoteControllerStyle.REMOTE_CONTROLLER_STYLE_4
}

fun BaseDevice<*, *, *, *, *, *>.stereoIdentifyStyle(): EnumStereoIdentifyStyle? {
    // A device without a pid has no stereo identify style.
    val pid = deviceId ?: return null
    return EnumStereoIdentifyStyle.fromValue(ProductConfigHelper.stereoIdentifyStyleOf(pid))
}

fun CombinedDevice.isMultiChannelSupported(): Boolean {
    return MultichannelManager.getInstance().supportMultiChannelByPid(deviceId)
}

fun HomeV5DeviceInfo.findV5SecondaryInfoCache(): CalvoLinSecondaryInfoCache? {
    return LocalCacheAdapter.getCalvoLinSecondaryInfoCaches().values.firstOrNull { this.uuid == it.uuid }
}
