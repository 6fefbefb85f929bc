package com.quavorio.connect

import com.quavorio.command.one.bean.AudioSyncResp
import com.quavorio.command.one.bean.DeviceNameRspUnion
import com.quavorio.command.one.bean.GetGroupInfoRsp
import com.quavorio.command.one.bean.GetScanningBravonixBroadcastResponse
import com.quavorio.command.one.bean.GetSmartBtnConfigRsp
import com.quavorio.command.one.bean.MultiroomGroupDevice
import com.quavorio.command.one.bean.MultiroomGroupObject
import com.quavorio.command.one.bean.SmartBtnConfig
import com.quavorio.command.one.bean.VAAuthResult
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.util.Tools
import kotlinx.coroutines.suspendCancellableCoroutine

// Coroutine wrappers that send device commands and wait for their replies, plus small lookups on the combined device.

private suspend fun awaitScanningBravonixBroadcast(device: CombinedDevice, logTag: String, port: String): GetScanningBravonixBroadcastResponse {
    return suspendCancellableCoroutine { cont ->
        object : DeviceRequestContinuation<GetScanningBravonixBroadcastResponse>(logTag, device, cont) {

            override fun onScanningBravonixBroadcast(response: GetScanningBravonixBroadcastResponse) {
                device.registerListener(this)
                Tools.safeResume(cont, response)
            }
        }
        device.getCastStatus(port)
    }
}

private suspend fun awaitSetDeviceName(device: CombinedDevice, name: String, maxByteLength: Int, logTag: String): DeviceNameRspUnion{
    return suspendCancellableCoroutine { cont ->
        val deviceName = Tools.truncateToByteLength(name, maxByteLength)
        object :
            DeviceRequestContinuation<DeviceNameRspUnion>(logTag, device, cont) {

            override fun onDeviceName(union: DeviceNameRspUnion) {
                device.registerListener(this)
                Tools.safeResume(cont, union)
            }

        }
        device.setDeviceName(deviceName)
    }
}

/**
 * Null whenever log info or any nested multiroom field is absent.
 */
val CombinedDevice.multiroomStatus: String?
    get() = logInfo?.multiroomInfo?.info?.status

suspend fun CombinedDevice.syncGetAudioSyncWithTimeout(
    logTag: String,
    port: String
): AudioSyncResp? {
    // No repeats and a 15000 ms limit; the result is null when nothing arrives in time.
    return Tools.repeatWithTimeout<AudioSyncResp>(0, 15000) {
        syncAudioSync(this, logTag, port)
    }
}

suspend fun CombinedDevice.syncGetScanningBravonixBroadcastWithTimeout(
    logTag: String,
    repeatTimes: Int = 0,
    timeoutMills: Long = 15000L,
    port: String? = null,
): GetScanningBravonixBroadcastResponse? {
    // Defaults match the audio sync call, with no repeats and 15000 ms, but port may be null here.
    return Tools.repeatWithTimeout<GetScanningBravonixBroadcastResponse>(repeatTimes, timeoutMills) {
        getScanningBravonixBroadcast(this, logTag, port)
    }
}

private suspend fun CombinedDevice.awaitSetSmartBtnConfig(
    logTag: String,
    config: SmartBtnConfig,
): Boolean {
    return suspendCancellableCoroutine { cont ->
        object : DeviceRequestContinuation<Boolean>(logTag, this, cont) {
            override fun onCommandResult(success: Boolean) {
                // Plain this here is the anonymous continuation object, so the labelled receiver
                // is needed to reach the device.
                this@awaitSetSmartBtnConfig.registerListener(this)
                Tools.safeResume(cont, success)
            }
        }
        setSmartBtnConfig(config)
    }
}

val CombinedDevice.multiroomGroupObject: MultiroomGroupObject?
    get() = logInfo?.multiroomInfo?.info?.multiroomGroup?.multiroomGroup

private suspend fun awaitGroupInfo(device: CombinedDevice, logTag: String): GetGroupInfoRsp{
    return suspendCancellableCoroutine { cont ->
        object :
            DeviceRequestContinuation<GetGroupInfoRsp>(logTag, device, cont) {

            override fun onGroupInfo(rsp: GetGroupInfoRsp) {
                device.registerListener(this)
                Tools.safeResume(cont, rsp)
            }
        }
        device.getGroupInfo()
    }
}

/**
 * A null from repeatWithTimeout becomes false, so a caller cannot tell "no reply within 15000 ms"
 * apart from a reported failure.
 */
suspend fun CombinedDevice.syncSetSmartBtnConfigWithTimeout(logTag: String, config: SmartBtnConfig): Boolean {
    return Tools.repeatWithTimeout<Boolean>(0, 15000) {
        awaitSetSmartBtnConfig(logTag, config)
    } ?: false
}

val CombinedDevice.multiroomPrimaryDevice: MultiroomGroupDevice?
    get() = logInfo?.multiroomInfo?.info?.multiroomGroup?.primaryDevice

suspend fun CombinedDevice.syncGetBravoNixGroupInfoWithTimeout(
    logTag: String,
    repeatTimes: Int = 0,
    timeoutMills: Long = 15000L,
): GetGroupInfoRsp? {
    return Tools.repeatWithTimeout<GetGroupInfoRsp>(repeatTimes, timeoutMills) {
        getGroupInfo(this, logTag)
    }
}

private suspend fun awaitSmartBtnConfig(device: CombinedDevice, logTag: String): SmartBtnConfig {
    return suspendCancellableCoroutine { cont ->
        object :
            DeviceRequestContinuation<SmartBtnConfig>(logTag, device, cont) {

            override fun onSmartBtnConfig(rsp: GetSmartBtnConfigRsp) {
                device.registerListener(this)
                // Only the config goes back to the caller; the rest of the response is dropped.
                Tools.safeResume(cont, rsp.smartConfig)
            }
        }
        device.getSmartBtnConfig()
    }
}

private suspend fun awaitVaAuthResult(device: CombinedDevice, vaAuthResult: VAAuthResult, logTag: String, port: String): Boolean{
    return suspendCancellableCoroutine { cont ->
        object :
            DeviceRequestContinuation<Boolean>(logTag, device, cont) {

            override fun onCommandResult(success: Boolean) {
                device.registerListener(this)
                Tools.safeResume(cont, success)
            }
        }
        device.reportVoiceAuth(vaAuthResult, port)
    }
}

val CombinedDevice.isAutoPowerOffTimerSupported: Boolean
    get() = featureSupportInfo?.featureSupport?.autoPowerOffTimer?.isSupport == true
