package com.quavorio.connect

import com.quavorio.command.one.bean.BasicResponse
import com.quavorio.command.one.bean.EnumFeedbackToneConfig
import com.quavorio.command.one.bean.GeneralConfigResponse
import com.quavorio.command.one.bean.GeneralConfigType
import com.quavorio.command.one.bean.GetGroupCalibrationStateRsp
import com.quavorio.command.one.bean.MicrophoneInfoData
import com.quavorio.command.one.bean.SmartEQV3
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.util.Tools
import ble.bytes.JsonUtils
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * A null result, which a timeout can give, and a false result both become false, so callers only
 * ever see a plain Boolean.
 */
suspend fun CombinedDevice.syncRenameBravoNixGroupWithTimeout(
    logTag: String,
    name: String,
    repeatTimes: Int = 1,
    timeoutMills: Long = 15_000L,
    port: String? = null
) : Boolean = Tools.repeatWithTimeout(repeatTimes, timeoutMills) {
    switchSubGroup(logTag, name, port)
} == true

/**
 * The type must equal this exact text, ignoring case. Any other type returns null, the same as a
 * missing value.
 */
fun GeneralConfigResponse.getMicrophoneInfo(): MicrophoneInfoData? =  if("Micphone Info".equals(type, ignoreCase = true)) {
    getValueAs<MicrophoneInfoData>()
}else null

private fun CombinedDevice.pairStatusLogMessage(status: EnumConnectionStatus) = "[" + getBtAddress() + "] secureBleGattConnect() >>> pairStatus[" + status + "]"

private suspend fun CombinedDevice.syncGetFeedbackToneConfig(tag: String, port: String?) = suspendCancellableCoroutine<EnumFeedbackToneConfig?> { cont ->
    object : DeviceRequestContinuation<EnumFeedbackToneConfig?>(tag, this, cont) {
        override fun onFeedbackToneConfig(config: EnumFeedbackToneConfig) {
            registerListener(this)
            Tools.safeResume(cont, config)
        }
    }
    requestOnPort(port)
}

fun GeneralConfigResponse.getPitchShift() = if("Pitch Shift".equals(type, ignoreCase = true)) {
    intValue
}else null

private fun CombinedDevice.pairStatusWithPairedLogMessage(state: EnumConnectionStatus, paired: Boolean) = "[" + getBtAddress() + "] secureBleGattConnect() >>> pairStatus[" + state + "] isPaired:[" + paired + "]"

/**
 * The result is nullable, because the timeout wrapper can end without a config.
 */
suspend fun CombinedDevice.syncGetGeneralConfig(type: GeneralConfigType, logTag: String = "syncGetGeneralConfig") = Tools.repeatWithTimeout(0, 15_000L) {
    suspendCancellableCoroutine<GeneralConfigResponse?> { cont ->
        object: DeviceRequestContinuation<GeneralConfigResponse?>(logTag, this, cont) {
            override fun onGeneralConfig(config: GeneralConfigResponse) {
                registerListener(this)
                Tools.safeResume(cont, config)
            }
        }
        getGeneralConfig(type)
    }
}

private suspend fun CombinedDevice.syncWaitBasicResponse(tag: String) = suspendCancellableCoroutine<BasicResponse?> { cont ->
    object : DeviceRequestContinuation<BasicResponse?>(tag, this, cont) {
        override fun onRawCommand(cmd: String?, content: String?, port: String?, token: String?) {
            registerListener(this)
            // Null or blank content resumes with null instead of parsing, so an empty reply is
            // reported as no response.
            val basicRsp = if (!content.isNullOrBlank()) JsonUtils.fromJson(content, BasicResponse::class.java) else null
            Tools.safeResume(cont, basicRsp)
        }
    }
    getBasicStatus()
}

fun GeneralConfigResponse.getSmartEQ(): SmartEQV3? = if("Smart EQ".equals(type, ignoreCase = true)) {
    getValueAs<SmartEQV3>()
}else null

private fun CombinedDevice.pairStatusAfterPairedLogMessage(status: EnumConnectionStatus) = "[" + getBtAddress() + "] secureBleGattConnect() >>> get pairStatus after Paired, ignore this status[" + status + "]"

/**
 * This waits at most 15 000 ms for getBasicResponse4 to answer.
 */
suspend fun CombinedDevice.syncRequestDeviceOtaWithTimeout(logTag: String):BasicResponse? = Tools.repeatWithTimeout(0, 15_000L) {
    getBasicResponse4(logTag)
}

fun GeneralConfigResponse.getTopPanelLock() = if("Top Panel Lock".equals(type, ignoreCase = true)) {
    intValue
}else null

private suspend fun CombinedDevice.syncWaitBasicSuccess(tag: String) = suspendCancellableCoroutine<Boolean?> { cont ->
    object : DeviceRequestContinuation<Boolean?>(tag, this, cont) {
        override fun onBasicResponse(rsp: BasicResponse) {
            registerListener(this)
            // Only the success flag is passed on, so the rest of the BasicResponse is dropped
            // here.
            Tools.safeResume(cont, rsp.success())
        }
    }
    sendBasicRequest()
}

/**
 * When getBtDevice() is null, the safe call gives null and toString() renders it as "null", so
 * this message is always built.
 */
private fun CombinedDevice.disconnectReasonLogMessage() = "[" + getBtAddress() + "] secureBleGattConnect() >>> disconnectReason: " + getBtDevice()?.disconnectReason.toString()

private suspend fun syncGetGroupCalibrationState(device: CombinedDevice, tag: String) = suspendCancellableCoroutine<GetGroupCalibrationStateRsp?> { cont ->
    object : DeviceRequestContinuation<GetGroupCalibrationStateRsp?>(tag, device, cont) {
        override fun onGroupCalibrationState(rsp: GetGroupCalibrationStateRsp) {
            device.registerListener(this)
            Tools.safeResume(cont, rsp)
        }
    }
    device.getGroupCalibrationState()
}

private suspend fun CombinedDevice.syncWaitBoolean(tag: String) = suspendCancellableCoroutine<Boolean?> { cont ->
    object : DeviceRequestContinuation<Boolean?>(tag, this, cont) {
        override fun onBooleanResult(success: Boolean) {
            registerListener(this)
            Tools.safeResume(cont, success)
        }
    }
    getBooleanStatus()
}
