package com.quavorio

import android.content.Context
import androidx.lifecycle.LiveData
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.quavorio.command.one.bean.GetGroupInfo
import com.quavorio.command.calvolin.gatt.ota.RemoteOTAConfig
import com.quavorio.connect.syncGetJaldeTraMicInfoWithTimeout
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.ota.CalvoLinDeviceOtaFetchTask
import com.quavorio.ota.CalvoLinMicOtaFetchTask
import com.quavorio.ota.RemoteUpdateModel
import com.ralteto.one.configuration.model.WhatsNew
import app.productconfig.ProductConfigHelper
import app.jaldetra.isJaldeTraCapabilityEEnabled
import app.thread.AppDispatchers
import ble.bytes.JsonUtils
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

private suspend fun executeCalvoLinMicOtaFetchTask(
    pid: String, micOneVersion: String, micTwoVersion: String
) = Tools.repeatWithTimeout(0, 30000L) {
    // Each fetch attempt suspends until the task's callback resumes it, and a failure resumes with
    // null instead of throwing.
    suspendCancellableCoroutine { continuation ->
        CalvoLinMicOtaFetchTask(pid, micOneVersion, micTwoVersion, CalvoLinMicOtaFetchCallback(continuation))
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
    // This may be returned still pending, because the fetch task completes it from its callback
    // after execute() returns. Callers must await it, and every early exit below completes it with
    // null.
    val deffer = CompletableDeferred<RemoteUpdateModel?>()
    val device = this
    withContext(AppDispatchers.io()) {
        // Cached mic info is used first. Only when it is absent is a synchronous query made, after
        // which the info is read again and may still be null.
        val jaldeTraMicInfo = device.getGeneralMicInfo()
            ?: if (!syncGetJaldeTraMicInfoWithTimeout(device, logTag, device.getDeviceKind())) {
                DebugLog.debug(logTag, "syncGetJaldeTraMicRemoteUpdateModel() >>> sync get primary device[${device.uuid}] jaldeTraMicInfo failed.")
                deffer.complete(null)
                // This leaves only the IO block. The function still returns the deferred, which is
                // already completed with null.
                return@withContext
            } else {
                device.getGeneralMicInfo()
            }
        if (jaldeTraMicInfo == null || !jaldeTraMicInfo.jaldeTraDongleConnectStatus) {
            DebugLog.debug(logTag, "syncGetJaldeTraMicRemoteUpdateModel() >>> main[${device.uuid}], jaldeTraMicInfo[${device.getGeneralMicInfo()}]")
            deffer.complete(null)
            return@withContext
        }
        if (!jaldeTraMicInfo.isJaldeTraCapabilityEEnabled()) {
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
        ProductConfigHelper.loadConfig(targetPid)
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
            // This is false when the model is null or has no local file.
            config.updateAvailable = model?.hasLocalFile() ?: false
            // The map is converted to Map<String, WhatsNew> by a JSON round trip. TypeToken keeps
            // the generic type that erasure would otherwise drop.
            config.whatsNew = model?.whatsNewMap?.let {
                val type = object : TypeToken<Map<String, WhatsNew>>() {}.type
                GsonUtils.fromJson<Map<String, WhatsNew>>(JsonUtils.toJson(it), type)
            }
            config.checkSum = model?.md5
            // The config is attached before completing, so awaiters see it on the mic info.
            jaldeTraMicInfo.remoteOTAConfig = config
            deffer.complete(model)
        }.execute(context)
    }
    return deffer
}

private class CalvoLinMicOtaFetchCallback(private val continuation: Continuation<RemoteUpdateModel?>) :
    CalvoLinMicOtaFetchTask.CalvoLinMicOtaFetchCallback {
    override fun onSuccess(model: RemoteUpdateModel?) {
        continuation.resume(model)
    }

    /**
     * The code and message are dropped, so a failed fetch looks the same to the caller as a null
     * model.
     */
    override fun onFail(code: Int, msg: String?) {
        continuation.resume(null)
    }
}

private fun deviceLogMessage(
    device: BaseDevice<*, *, *, *, *, *>, isUiOnline: Boolean
) = "device[${device.uuid}] deviceName[${device.speakerName2}] isUiOnline[${isUiOnline}] type[${device::class.java.simpleName}]"

private fun groupInfoLogMessage(
    device: CombinedDevice, info: GetGroupInfo, notSingle: Boolean
) = "UUID=${device.uuid}, groupInfo=${info} notSingle=${notSingle}"

private fun groupNameLogMessage(
    device: CombinedDevice, groupName: String?
) = "UUID=${device.uuid}, groupName=$groupName"

fun CalvoLinDevice.isLightShowButtonVisible(): Boolean {
    val pid = getDeviceId()
    if (!pid.isNullOrEmpty()) {
        try {
            // The PID is parsed as hex, so "2062" gives 8290 and "2063" gives 8291. A non-hex PID
            // throws, is caught, and yields false.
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
 * This is false when feature info is null or when the assistant is supported.
 */
fun CombinedDevice.isBravonixV4Support() = this.featureSupportInfo?.featureSupport?.isBravoNixQualitySupport == true && !isBravonixAssistantSupported()

fun CombinedDevice.isBravonixBroadcastAvailableV4Support(): Boolean {
    val assistantSupported = this.isBravonixAssistantSupported()
    // A null timer or broadcast info counts as unavailable.
    val broadcastAvailable = this.timerInfo?.deviceBravonixBroadcastInfo?.isAvailable == true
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
