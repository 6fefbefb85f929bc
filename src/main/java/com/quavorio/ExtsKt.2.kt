package com.quavorio

import android.content.Context
import androidx.lifecycle.g0_2
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.quavorio.command.one.bean.DongleInfo
import com.quavorio.command.one.bean.DongleInfoData
import com.quavorio.command.one.bean.GeneralConfigResponse
import com.quavorio.command.one.bean.GeneralConfigType
import com.quavorio.command.calvolin.gatt.ota.RemoteOTAConfig
import com.quavorio.connect.syncGetGeneralConfig
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.log.debug
import com.quavorio.ota.CalvoLinDeviceOtaFetchTask
import com.ralteto.one.configuration.model.WhatsNew
import ble.bytes.JsonUtils
import app.productconfig.ProductConfigHelper
import app.thread.AppDispatchers
import kotlin.jvm.functions.Function3
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withContext

/**
 * Every exit path completes the deferred. On the fetch path it is completed inside the task's
 * callback rather than before this function returns.
 */
suspend fun CombinedDevice.getJaldeTraMicRemoteUpdateModel(context: Context, logTag: String): CompletableDeferred<RemoteOTAConfig?> =
        CompletableDeferred<RemoteOTAConfig?>().also {
            // Fast path: a cached remote config is returned without switching dispatchers or
            // querying the device.
            val remoteUpdateModel = (getDongleInfoProvider())?.getDongleInfoData()?.getDongleInfo()?.getRemoteOTAConfig()
            if (remoteUpdateModel != null) {
                it.complete(remoteUpdateModel)
            } else {
                withContext(AppDispatchers.getSingleDispatcher()) {
                    // Read again on the single dispatcher, because the cache may have filled since
                    // the check above.
                    var dongleInfo: DongleInfo? = (getDongleInfoProvider())?.getDongleInfoData()?.getDongleInfo()
                    if (dongleInfo == null) {
                        val response: GeneralConfigResponse? = syncGetGeneralConfig(GeneralConfigType("Dongle Info"), logTag)
                        val value = response?.value
                        val dongleInfoData: DongleInfoData? = if (value != null) {
                            try {
                                if (!value.isJsonNull) {
                                    val gson = Gson()
                                    // The JSON element is serialized and parsed again to bind it
                                    // to DongleInfoData.
                                    gson.fromJson(gson.toJson(value), DongleInfoData::class.java)
                                } else {
                                    null
                                }
                            } catch (e: Exception) {
                                val typeName = DongleInfoData::class.simpleName ?: "Unknown"
                                // toString() can itself throw, so a placeholder keeps logging from
                                // escaping the catch.
                                var raw = "unprintable"
                                try {
                                    raw = value.toString()
                                } catch (ignored: Exception) {
                                }
                                "GeneralConfigResponse" debug { "parse value as $typeName failed: $e, value: $raw" }
                                // A parse failure is treated as missing dongle info, and the
                                // deferred completes with null.
                                null
                            }
                        } else {
                            null
                        }
                        dongleInfo = dongleInfoData?.getDongleInfo()
                        logTag debug { "getJaldeTraMicRemoteUpdateModel() >>> get dongle info from general config: $dongleInfo" }
                    }
                    logTag debug { "getJaldeTraMicRemoteUpdateModel() >>> dongle info: $dongleInfo" }
                    // A null or disconnected dongle yields null, not an error.
                    if (dongleInfo?.isConnected() == true) {
                        if (!dongleInfo.usbOTASupport()) {
                            logTag debug { "getJaldeTraMicRemoteUpdateModel() >>> dongle doesn't support usb ota" }
                            it.complete(null)
                            return@withContext
                        }
                        val targetPid = dongleInfo.getPid()
                        // A blank pid is rejected here, but an empty firmware version is rejected
                        // only below.
                        if (targetPid.isNullOrBlank()) {
                            logTag debug { "getJaldeTraMicRemoteUpdateModel() >>> no suitable targetPid" }
                            it.complete(null)
                            return@withContext
                        }
                        ProductConfigHelper.getConfig(targetPid)
                        val targetFw = dongleInfo.getFwVersion()
                        if (targetFw.isNullOrEmpty()) {
                            logTag debug { "getJaldeTraMicRemoteUpdateModel() >>> no suitable targetFw" }
                            it.complete(null)
                            return@withContext
                        }
                        CalvoLinDeviceOtaFetchTask(
                                targetPid,
                                "2.8.4",
                                targetFw,
                                { task ->
                                    logTag debug { "syncGetRemoteUpdateModel() >>> result: $task" }
                                    // A null task still yields a non-null model with no path,
                                    // version or checksum and no update available.
                                    val model = RemoteOTAConfig()
                                    model.setLocalPath(task?.getLocalFilePath())
                                    model.setVersion(task?.getReleaseVersion())
                                    model.setUpdateAvailable(task?.hasLocalFile() ?: false)
                                    // The TypeToken keeps the generic Map type that erasure would
                                    // drop, so values parse as WhatsNew.
                                    val map = task?.getWhatsNewMap()?.let { whatsNew ->
                                        GsonUtils.fromJson<Map<String, WhatsNew>>(
                                                JsonUtils.toJson(whatsNew),
                                                object : TypeToken<Map<String, WhatsNew>>() {}.type,
                                        )
                                    }
                                    model.setWhatsNew(map)
                                    model.setCheckSum(task?.getMd5())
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

@OptIn(ExperimentalStdlibApi::class)
private fun lightTokensHexString(byteArray: ByteArray) = "lightTokensByteArray: ${byteArray.toHexString()}"

/**
 * The region check comes first. When BT is online or A2DP is connected, bonding or the feature
 * flag also qualifies; otherwise only a local cache does.
 */
private fun PortableV5Device.isPortableV5OtaSupported(): Boolean {
    if (!ProductConfigHelper.isAvailableInRegion(getDeviceId())) {
        return false
    }
    return if (isBtOnline || btDevice?.isA2dpConnected.isTrue()) {
        isBtBonded || isBluetoothFeatureEnabled() || isCachedLocally()
    } else {
        isCachedLocally()
    }
}

private fun Function3<Any?, Any?, Any?, Unit>.invokeWithSources(sourceLightTokens: g0_2<*>, sourceFM: g0_2<*>, sourceAW: Any?) {
    // The arguments are passed as light tokens, AW, then FM, which is not the parameter order.
    this.invoke(sourceLightTokens.e(), sourceAW, sourceFM.e())
}

// Without a device id, the pid is looked up by the combined device's project name.
fun BaseDevice<*, *, *, *, *, *>?.buildDeviceKey(): String {
    // A null receiver resolves through an empty project name, and an unresolved pid becomes an
    // empty string.
    val deviceId = this?.getDeviceId()
            ?: ProductConfigHelper.getModelPidByName((this as? CombinedDevice)?.getProjectName().orEmpty())
                    .orEmpty()
    // Without a speaker id, "01" is used.
    val speakerId = this?.getSpeakerId() ?: "01"
    return ProductConfigHelper.getBravoNixAssetImage(deviceId, speakerId)
}
