package com.quavorio.connect

import frame.BleCommand
import com.quavorio.command.calvolin.gatt.ReqRadioInfoCommand
import com.quavorio.command.calvolin.gatt.radio.RadioInfo
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.discover.util.Tools
import kotlinx.coroutines.suspendCancellableCoroutine
import app.light.RgbColor
import app.productconfig.ProductConfigHelper
import bluetooth.VolumeConverter

private suspend fun CalvoLinDevice.awaitRadioSetting(protocol: Int, logTag: String): RadioInfo.Setting? {
    return suspendCancellableCoroutine { continuation ->
        val awaiter = object :
            CalvoLinConnectAwaiter<RadioInfo.Setting>(logTag, this, continuation, null, {}, targetProtocol = protocol) {
            override fun onCommandReceived(
                device: BaseBTDevice<*, *>,
                sendCommand: BleCommand?,
                receivedCommand: BleCommand
            ) {
                if (device is V4BTDevice && ReqRadioInfoCommand.isResponse(receivedCommand)) {
                    // The listener comes off before resuming, so a later radio-info response does
                    // not reach this finished awaiter.
                    this@awaitRadioSetting.removeDeviceListener(this)
                    val radioInfo = device.radioInfo
                    // Resumes with null when the device holds no radio info yet.
                    Tools.safeResume(continuation, radioInfo?.setting)
                }
            }
        }

        // The awaiter is built before the request goes out, so the response has a handler when it
        // arrives.
        sendCommand(protocol, ReqRadioInfoCommand(RadioInfo.RequestType.RadioSetting))
    }
}

private suspend fun CalvoLinDevice.awaitPresetRadioInfo(
    protocol: Int,
    logTag: String
): RadioInfo? {
    return suspendCancellableCoroutine { continuation ->
        val awaiter =
            object : CalvoLinConnectAwaiter<RadioInfo>(logTag, this, continuation, null, {}, targetProtocol = protocol) {
                override fun onCommandReceived(
                    device: BaseBTDevice<*, *>,
                    sendCommand: BleCommand?,
                    receivedCommand: BleCommand
                ) {
                    if (device is V4BTDevice && ReqRadioInfoCommand.isResponse(receivedCommand)) {
                        // The listener comes off before resuming, so a later radio-info response
                        // does not reach this finished awaiter.
                        this@awaitPresetRadioInfo.removeDeviceListener(this)
                        Tools.safeResume(continuation, device.radioInfo)
                    }
                }
            }
        sendCommand(protocol, ReqRadioInfoCommand(RadioInfo.RequestType.AllPreset))
    }
}



suspend fun CalvoLinDevice.syncExecuteWithTimeout(
    protocol: Int
) {
    return suspendCancellableCoroutine { continuation ->
        val awaiter = object : CalvoLinConnectAwaiter<Unit>(
            device = this,
            continuation = continuation,
            defaultValue = Unit,
            onTimeout = {},
            targetProtocol = protocol
        ) {
            override fun onExecuted() {
                // The listener comes off before resuming, so a later execution callback does not
                // reach this finished awaiter.
                this@syncExecuteWithTimeout.removeDeviceListener(this)
                Tools.safeResume(continuation, Unit)
            }
        }
        execute(protocol)
    }
}

// ---- 分离出来的同步方法 ----
suspend fun CalvoLinDevice.syncGetRadioSettingsWithTimeout(
    protocol: Int,
    logTag: String
): RadioInfo.Setting? = Tools.repeatWithTimeout(0, 6000L) {
    awaitRadioSetting(protocol, logTag)
}

suspend fun CalvoLinDevice.syncGetPresetRadioListWithTimeout(
    protocol: Int,
    logTag: String
): RadioInfo? = Tools.repeatWithTimeout(0, 6000L) {
    awaitPresetRadioInfo(protocol, logTag)
}

suspend fun CalvoLinDevice.syncSetLightColorForPB310WithTimeout(
    logTag: String,
    protocol: Int,
    color: RgbColor
): Boolean = Tools.repeatWithTimeout(0, 6000L) {
    // A null result is reported as false.
    sendLightPattern(logTag, protocol, "lightColor", null, null, color)
} ?: false

suspend fun CalvoLinDevice.syncSetLightControlForPB310WithTimeout(
    logTag: String,
    protocol: Int,
    lightTokens: ByteArray
): Boolean = Tools.repeatWithTimeout(0, 6000L) {
    // A null result is reported as false.
    sendLightPattern(logTag, protocol, "lightControl", lightTokens, null, null)
} ?: false

private fun describeMixGroupState(
    primary: CalvoLinDevice,
    secondary: CalvoLinDevice,
    primaryProtocol: Int,
    secondaryProtocol: Int
): String {
    return "syncGen23MixGroupTwsWithTimeout(" +
            " primary[${primary.deviceId} ${primary.uuid} ${primary.btAddress}]" +
            " secondary[${secondary.deviceId} ${secondary.uuid} ${secondary.btDevice}]" +
            " primaryProtocol[$primaryProtocol] secondaryProtocol[$secondaryProtocol]"
}



fun CalvoLinDevice.isSecondaryRole(): Boolean {
    // A null deviceId is looked up as an empty string, and a missing model config gives false.
    val modelConfig = ProductConfigHelper.getModelConfig(deviceId ?: "")
    // Only generation 2 counts as the secondary role.
    return modelConfig?.generation == 2
}





private fun describeGattFailure(device: CalvoLinDevice): String {
    return "syncGen23MixGroupTwsWithTimeout() >>> fail to gatt connect with secondary device:" + device.uuid
}

private fun describeBrEdrFailure(device: CalvoLinDevice): String {
    return "syncGen23MixGroupTwsWithTimeout() >>> fail to BR/EDR connect with secondary device:" + device.uuid
}

fun CalvoLinDevice.isSecondaryDeviceReady(): Boolean {
    // Both a V4 device and a valid id are needed.
    return hasV4BtDevice() && btDevice?.isDeviceIdValid() == true
}

fun V4BTDevice.isDeviceIdValid(): Boolean {
    // A null colorId gives false.
    return colorId?.let { Tools.is20Pid(it) } ?: false
}

fun CalvoLinDevice.isMixGroupReady(): Boolean {
    // A device stays ready only while it is not BT online.
    return (isHomeBtDevice() || isCalvoLinDevice()) && !isBtOnline
}

// Products whose maximum volume is at most 32 need the raw value converted; an unknown pid counts as 100.
fun adjustRawForPid(pid: String?, raw: Int): Int {
    // With no pid, or a pid with no configured maximum, this is 100 and the raw value is returned
    // unchanged. A configured maximum of 32 converts the value, while 50 keeps it.
    val adjustedRaw = pid?.let { ProductConfigHelper.getMaxVolume(it) } ?: 100
    return if (adjustedRaw <= 32) {
        VolumeConverter.convert(raw)
    } else {
        raw
    }
}
fun V4BTDevice.adjustRawForDevice(raw: Int): Int {
    return adjustRawForPid( this.productId,raw)
}
