package com.quavorio

import android.content.Context
import androidx.lifecycle.LiveData
import com.quavorio.connect.ensureConnected
import com.quavorio.connect.ensureConnectedV2
import com.quavorio.connect.requestFirmwareVersion
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.log.DebugLog
import com.quavorio.ota.RemoteUpdateModel
import app.config.AppSupportedModels
import app.productconfig.ProductConfigHelper
import app.thread.AppDispatchers
import kotlinx.coroutines.withContext

suspend fun V2DeviceProxy.fetchPBDeviceUpdateModel(context: Context, logTag: String): RemoteUpdateModel? {
    val pid = getPid()
    val protocol = getDeviceKind()
    if (pid.isNullOrBlank()) {
        DebugLog.error(logTag, "fetchPBDeviceUpdateModel() >>> missing pid")
        return null
    }
    DebugLog.debug(logTag, "fetchPBDeviceUpdateModel() >>> try to fetch firmware version. protocol[$protocol]")
    // Firmware is requested only when no main version is cached. Protocol 1 and 2 each need their
    // own connect call first, and any other protocol skips the request, so it ends at the
    // missing-version check below.
    if (getMainFwVersion().isNullOrBlank()) {
        withContext(AppDispatchers.getWorkerDispatcher()) {
            when (protocol) {
                1 -> {
                    this@fetchPBDeviceUpdateModel.ensureConnected(context)
                    this@fetchPBDeviceUpdateModel.requestFirmwareVersion(protocol = protocol)
                }
                2 -> {
                    this@fetchPBDeviceUpdateModel.ensureConnectedV2(context)
                    this@fetchPBDeviceUpdateModel.requestFirmwareVersion(protocol = protocol)
                }
                else -> Unit
            }
        }
    }
    // Read again because the request above may have filled in the main version.
    val primaryFwVersion = getMainFwVersion()
    DebugLog.debug(logTag, "fetchPBDeviceUpdateModel() >>> primary fw ver[$primaryFwVersion]")
    if (primaryFwVersion.isNullOrBlank()) {
        DebugLog.warn(logTag, "fetchPBDeviceUpdateModel() >>> missing firmware version")
        return null
    }
    val secondaryFwVersion = getSecondaryFwVersion(this, context, logTag)
    DebugLog.debug(logTag, "fetchPBDeviceUpdateModel() >>> co fw version[$secondaryFwVersion]")
    // Whether this pid supports group OTA is passed in, so it can decide how the secondary version
    // counts toward the target.
    val targetFw = chooseNewerFwVersion(
        ProductConfigHelper.supportsGroupOta(getPid()), primaryFwVersion, secondaryFwVersion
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
    // Always null here, because a non-null model returned above.
    return model
}

private val UPDATE_SERVICE: AppSupportedModels get() = ProductConfigHelper.getSupportList()

/**
 * Matches case-insensitively, so "20C0" also counts, and a null pid gives false.
 */
fun CombinedDevice.isPid20c0(): Boolean = "20c0".equals(getPid(), true)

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
    // Each LiveData value is null until it is first set.
    block(firstSource.value, secondValue, thirdSource.value, fourthSource.value)
}
