package com.quavorio.connect

import audio.AudioSource2
import com.google.gson.Gson
import com.quavorio.command.one.bean.AIVocalRemovalInfo
import com.quavorio.command.one.bean.BatteryStatusResponse
import com.quavorio.command.one.bean.DJPadResponse
import com.quavorio.command.one.bean.EnumBluetoothConfig
import com.quavorio.command.one.bean.GeneralConfigResponse
import com.quavorio.command.one.bean.SwitchSubGroupRequest
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog2
import com.ralteto.one.configuration.model.ProductFeature
import kotlinx.coroutines.suspendCancellableCoroutine
import app.productconfig.ProductConfigHelper

private const val TAG = "OneExtsTag"


fun CombinedDevice.isInSameMultiroomGroup(entryPoint: CombinedDevice): Boolean {
    val groupId = getMultiroomGroupObject()?.groupId
    // A missing or blank group id never counts as a match, whatever the entry point's group MAC
    // is.
    return !groupId.isNullOrBlank()
            && getMultiroomGroupObject()?.groupId == Tools.getGroupMacNoColon(
        entryPoint
    )
}


/**
 * Extended interface.
 * Supports getting device battery status with default timeout of 15 seconds.
 * @param logTag
 * @return  battery status.
 */
suspend fun CombinedDevice.syncGetBatteryStatusWithTimeout(logTag: String): BatteryStatusResponse? {
    // 0 retries with a 15000 ms limit, so this is a single attempt of up to 15 seconds.
    return Tools.repeatWithTimeout(0, 15000) {
        getBatteryStatus(this, logTag)
    }
}

// Sends the request and waits until the registered listener reports the result.
private suspend fun syncInitVAAuth(
    device: CombinedDevice,
    logTag: String,
    source: String,
    port: String?
): Boolean {
    return suspendCancellableCoroutine { continuation ->
        object : DeviceResponseListener<Boolean>(logTag, device, continuation, null) {
            override fun onInitVAAuth(success: Boolean) {
                // Unregistered before resuming, so this request's listener stops receiving further
                // callbacks once it has answered.
                device.unregisterListener(this)
                Tools.safeResume(continuation, success)
            }
        }
        // The listener object is built before the request is sent, so a quick reply is not missed.
        device.initVAAuth(source, port)
    }
}

/**
 * Initialize Voice Assistant authorization.
 * @param logTag
 * @param source voice assistant source
 * @param port
 * @return  initialization result.
 */
suspend fun CombinedDevice.syncInitVAAuthWithTimeout(
    logTag: String,
    source: String,
    port: String? = null
): Boolean {
    val result = Tools.repeatWithTimeout(0, 15_000) {
        setVAAuthSource(this, logTag, source, port)
    }
    // A timeout or any non-Boolean result is reported as false.
    return when (result) {
        is Boolean -> result
        else -> false

    }
}


suspend fun CombinedDevice.syncSwitchSubGroupWithTimeout(
    logTag: String, params: SwitchSubGroupRequest,
    onTimeout: () -> Unit,
    repeatTimes: Int,
    timeoutMills: Long,
    port: String
): Boolean {
    val result = Tools.repeatWithTimeoutImpl(repeatTimes, timeoutMills, {
        syncSwitchSubGroup(
            this, logTag, params, port
        )
    }, onTimeout)
    // Any result that is not a Boolean, such as after a timeout, counts as failure.
    return result is Boolean && result
}


/**
 * Check whether the current device supports audio source switching.
 */
fun CombinedDevice.supportsAudioSourceSwitch(): Boolean {
    val did = deviceId ?: return false
    val support = featureSupportInfo?.featureSupport ?: return false
    DebugLog2.d(TAG) { "AUDIO_SOURCE isSupportAudioSourceSwitch:${support.isSupportAudioSourceSwitch}" }
    DebugLog2.d(TAG) { "AUDIO_SOURCE capability:${ProductConfigHelper.getModelConfig(did)?.capability}" }
    // Both checks must pass: the model config must list AudioSource, and the device must report
    // isSupportAudioSourceSwitch. A missing model config counts as unsupported.
    return ProductConfigHelper.getModelConfig(did)?.capability
        ?.contains(ProductFeature.AudioSource) == true && support.isSupportAudioSourceSwitch
}

private suspend fun syncGetBluetoothConfig(device: CombinedDevice, logTag: String): EnumBluetoothConfig {
    return suspendCancellableCoroutine { continuation ->
        object : DeviceResponseListener<EnumBluetoothConfig>(logTag, device, continuation, null) {
            override fun onBluetoothConfig(config: EnumBluetoothConfig) {
                device.unregisterListener(this)
                Tools.safeResume(continuation, config)
            }
        }
        device.getBluetoothConfig()
    }
}

suspend fun CombinedDevice.syncGetDJPad(logTag: String = "syncGetDJPad"): DJPadResponse? {
    return Tools.repeatWithTimeout(0, 15000) {
        suspendCancellableCoroutine<DJPadResponse> { continuation ->
            object : DeviceResponseListener<DJPadResponse>(logTag, this@syncGetDJPad, continuation, null) {
                override fun onDJPad(response: DJPadResponse) {
                    this@syncGetDJPad.unregisterListener(this)
                    Tools.safeResume(continuation, response)
                }
            }
            getDJPad()
        }
    }
}


fun String.toAudioSourceType(): AudioSource2 {
    // Keys are matched exactly and case-sensitively. HDMI, HDMI2 and HDMI3 all map to HdmiSource,
    // and unlisted strings map to UnknownSource.
    return when (this) {
        "BT" -> AudioSource2.BluetoothSource
        "TV" -> AudioSource2.TvSource
        "AUX" -> AudioSource2.AuxSource
        "UAC" -> AudioSource2.UacSource
        "USB" -> AudioSource2.UsbSource
        "HDMI" -> AudioSource2.HdmiSource
        "HDMI2" -> AudioSource2.HdmiSource
        "HDMI3" -> AudioSource2.HdmiSource
        "Optical" -> AudioSource2.OpticalSource
        "COXIAL" -> AudioSource2.CoaxialSource
        else -> AudioSource2.UnknownSource
    }
}

fun GeneralConfigResponse.toAIVocalRemovalInfo(): AIVocalRemovalInfo? {
    // The type is compared ignoring case. Any other config type gives null.
    return if ("AI Vocal Removal".equals(this.type, ignoreCase = true)) {
        this.value?.let { jsonElement ->
            try {
                if (!jsonElement.isJsonNull) {
                    val gson = Gson()
                    // The JsonElement is turned back into a JSON string so Gson can bind it to
                    // AIVocalRemovalInfo. A JSON null or a parse failure gives null instead of
                    // throwing.
                    val jsonString = gson.toJson(this.value)
                    gson.fromJson(jsonString, AIVocalRemovalInfo::class.java)
                } else {
                    null
                }
            } catch (e: Exception) {
                val typeName = AIVocalRemovalInfo::class.simpleName ?: "Unknown"
                // Guarded so that logging the bad value cannot throw out of the catch block.
                val printable = try {
                    jsonElement.toString()
                } catch (ignored: Exception) {
                    "unprintable"
                }
                DebugLog2.d("GeneralConfigResponse") {
                    "getValueAs<$typeName> failed: ${e.message}, value: $printable"
                }
                null
            }
        }
    } else {
        null
    }
}

// Sends the request and waits until the registered listener reports the result.
private suspend fun syncSetSource(
    device: CombinedDevice,
    logTag: String,
    source: String,
    port: String?
): Boolean {
    return suspendCancellableCoroutine { continuation ->
        object : DeviceResponseListener<Boolean>(logTag, device, continuation, null) {
            override fun onSetSource(success: Boolean) {
                device.unregisterListener(this)
                Tools.safeResume(continuation, success)
            }
        }
        device.setSource(source, port)
    }
}
