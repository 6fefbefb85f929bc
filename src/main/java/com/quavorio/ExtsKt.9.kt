package com.quavorio

import android.content.Context
import com.quavorio.connect.getMicInfoWithTimeout
import com.quavorio.connect.syncConnectBle
import com.quavorio.connect.syncConnectBrEdr
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CamV5DeviceInfo
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.HomeV5DeviceInfo
import com.quavorio.discover.bean.LuxuryV5DeviceInfo
import com.quavorio.discover.bean.PartyBandDevice
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.PartyLightDevice
import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.log.DebugLog
import com.quavorio.ota.RemoteUpdateModel
import com.ralteto.one.configuration.model.RemoteControllerStyle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.productconfig.ProductConfigHelper
import app.thread.AppDispatchers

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
    // The connect-and-query round trip runs only when no mic info is held yet; otherwise the held
    // value is used as is.
    if (micInfo == null) {
        // connect first, then query the mic info from the device
        withContext(AppDispatchers.device) {
            // Kind 1 connects over BLE and kind 2 over BR/EDR; any other kind skips the query, so
            // micInfo stays null and the function returns null.
            when (protocol) {
                1 -> {
                    syncConnectBle(context)
                    getMicInfoWithTimeout(logTag, protocol)
                }

                2 -> {
                    syncConnectBrEdr(context)
                    getMicInfoWithTimeout(logTag, protocol)
                }

                else -> Unit
            }
        }
    }
    // Re-read the property after the device query so a value set during the query is seen; the
    // local val also allows the smart cast below.
    val micInfo = this.micInfo
    DebugLog.debug(logTag, "fetchCalvoLinMicRemoteUpdateModel() >>> micInfo:\n$micInfo")
    if (micInfo == null) {
        DebugLog.warn(logTag, "fetchCalvoLinMicRemoteUpdateModel() >>> missing mic info")
        return null
    }
    // The update lookup runs on the network dispatcher, keyed by pid and both mic versions.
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
    get() = ProductConfigHelper.supportConfig

fun CombinedDevice.isRemoteStyle7(): Boolean {
    return (remoteControllerStyle() == RemoteControllerStyle.REMOTE_CONTROLLER_STYLE_7)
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
    // The elvis only covers null: a blank WiFi project does not fall back to the offline project,
    // but it does fall through to the BT lookup below.
    val wiFiProjectName = wiFiDevice?.deviceItem?.devStatus?.project
        ?: offlineDevice?.devStatus?.project
    if (!wiFiProjectName.isNullOrBlank()) {
        return wiFiProjectName
    }
    // With no BT device, or no product id on it, there is no name to resolve.
    val productId = btDevice?.productId ?: return null
    return ProductConfigHelper.supportConfig?.modelList?.get(productId)?.modelName
}

fun BaseDevice<*, *, *, *, *, *>.getModelId(): String? {
    // Each device type uses a different field as its id; the first matching branch wins.
    return when (this) {
        is CombinedDevice -> {
            // use SN as global id
            serialNumber
        }

        is CalvoLinDevice -> {
            secondaryString
        }

        is PartyLightDevice -> {
            partyGroupId
        }

        is PartyBandDevice -> {
            serialNumber
        }

        is PortableV5Device -> {
            serialNumber
        }

        is HomeV5DeviceInfo -> {
            serialNumber
        }

        is V2DeviceProxy -> {
            channelIndex
        }

        is LuxuryV5DeviceInfo -> {
            serialNumber
        }

        is CamV5DeviceInfo -> {
            serialNumber
        }

        else -> {
            null
        }
    }
}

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
    // The secondary firmware version is null when there is no secondary info.
    val targetFw = chooseNewerFwVersion(supportGroupOta, deviceAddress, secondaryInfo?.firmwareVersion)
    // A null or blank result means no firmware version to query with, so nothing is fetched.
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
