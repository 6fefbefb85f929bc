package com.quavorio

import androidx.lifecycle.MutableLiveData
import bravonix.BravoNixParams
import bravonix.BravoNixScanCallback
import bravonix.BravonixBroadcastDescriptor
import bravonix.BravonixSubGroupInfo
import com.bumptech.glide.signature.MediaStoreSignature
import com.google.gson.JsonObject
import com.quavorio.command.calvolin.gatt.auracastassistant.EnumBravonixAssistantAuthType
import com.quavorio.command.calvolin.gatt.auracastassistant.EnumBravonixAssistantBroadcastQuality
import com.quavorio.command.calvolin.gatt.auracastassistant.EnumBravonixAssistantRole
import com.quavorio.command.calvolin.gatt.auracastassistant.EnumSetBravonixBroadcasterActionType
import com.quavorio.connect.syncSetBravonixBroadcasterWithTimeout
import com.quavorio.db.CalvoLinSecondaryInfoCache
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.discover.info.GeneralRole
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.oobe.wifi.LocalCacheAdapter
import com.quavorio.webview.JSSetBravonixBroadcasterParams
import com.ralteto.one.configuration.model.ProductFeature
import com.ralteto.one.configuration.model.RemoteControllerStyle
import ble.bytes.JsonUtils
import org.json.JSONObject
import app.productconfig.ProductConfigHelper

fun PortableV5Device.findSecondaryInfoCache(): CalvoLinSecondaryInfoCache? {
    // Returns the first cache entry with the same uuid, or null if none matches.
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
    // A null LiveData value leaves it as it is. Assigning a new list notifies observers, and
    // setValue must run on the main thread.
    val list = value?.toMutableList() ?: return
    list.removeIf { it.isSameUuid(t) }
    value = list
}

private fun BaseDevice<*, *, *, *, *, *>.isSameUuid(last: BaseDevice<*, *, *, *, *, *>): Boolean {
    // A blank uuid on either side never matches, so devices without a uuid are never removed as
    // duplicates.
    return !(last.uuid.isNullOrBlank() || this.uuid.isNullOrBlank())
            && last.uuid == this.uuid
}

fun CombinedDevice?.hasQSymphony(): Boolean {
    // A null device, a null deviceId or a missing config all give false.
    return this?.deviceId?.let { ProductConfigHelper.getModelConfig(it) }
        ?.capability?.contains(ProductFeature.QSymphony) == true
}

fun buildImageSignature(
    imgPath: String,
    pid: String?,
    tag: String,
    isBravoNix: Boolean? = false
): MediaStoreSignature {
    // A blank pid falls back to the folder name taken from the image path.
    val productId = if (pid.isNullOrBlank()) {
        ProductConfigHelper.extractFolderName(imgPath)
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
        device.groupParameterInfo?.groupParameter?.remoteControllerStyle
    }
}

fun CombinedDevice.hasPersonalListeningMode(): Boolean {
    return this.featureSupportInfo?.featureSupport?.personalListeningMode?.isSupport() == true
            || this.hasFeature("personal_listening_mode")
}

fun CombinedDevice.hasPureVoice(): Boolean {
    return this.featureSupportInfo?.featureSupport?.pureVoice?.isSupport() == true
            || this.hasFeature("pure_voice")
}

fun CombinedDevice.hasRearSpeakerStatus(): Boolean {
    // Requires both a feature flag and a rear speaker, unlike the checks above, where either
    // source is enough.
    return (this.featureSupportInfo?.featureSupport?.rearSpeakerStatus?.isSupport() == true
            || this.hasFeature("rear_speaker_status")) && hasRearSpeaker()
}

fun CalvoLinDevice.isPrimaryRole(): Boolean {
    // A TWS master counts as primary.
    return when (role) {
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
    // The raw request is logged before validation, so rejected payloads still show up in the log.
    val requestJson = data?.toString().also {
        DebugLog2.debug(tag) { buildRequestLogMessage(it) }
    }

    // Null or blank data is rejected with "-1" before parsing.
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

    // Stop carries no name, quality or access code, so those request fields only matter when
    // starting.
    val bravoNixParams = if (params.isActive()) {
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
    val success = syncSetBravonixBroadcasterWithTimeout(
        calvoLinDevice,
        deviceType,
        bravoNixParams
    )

    // A failed call leaves the scan callback and its descriptors untouched.
    if (success) {
        if (bravoNixParams.action == EnumSetBravonixBroadcasterActionType.Start) {
            DebugLog2.debug(tag) { getBroadcastStartedLog() }
            // Reuses the device's existing scan callback when there is one, and otherwise falls
            // back to a fresh one.
            val scanCallback = calvoLinDevice.audioSourceStatus ?: BravoNixScanCallback()
            calvoLinDevice.btDevice?.setScanCallback(scanCallback)
            val descriptor = BravonixBroadcastDescriptor(
                broadcasterName = params.name,
                role = EnumBravonixAssistantRole.Broadcasting.value,
                type = bravoNixParams.type?.value,
                passphrase = bravoNixParams.accessCode,
                subGroup = listOf(
                    BravonixSubGroupInfo(
                        subGroupId = 0,
                        isPlaying = true,
                        needSync = true,
                        quality = bravoNixParams.quality?.value
                    )
                )
            )
            // The single descriptor and the descriptor list are set to the same value so both
            // views of the broadcast agree.
            scanCallback.setDescriptor(descriptor)
            scanCallback.setDescriptors(listOf(descriptor))
        } else {
            DebugLog2.debug(tag) { getBroadcastStoppedLog() }
            val scanCallback = calvoLinDevice.audioSourceStatus
            scanCallback?.setDescriptor(null)
        }
    }

    DebugLog2.debug(tag) { getSetBroadcasterResultLog(success) }
    // Only the status code varies; the other two callback arguments are always null.
    callback.invoke(if (success) "0" else "-1", null, null)
}
