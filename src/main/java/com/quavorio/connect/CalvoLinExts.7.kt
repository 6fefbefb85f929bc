package com.quavorio.connect

import android.content.Context
import app.dfu.response.BaseRsp
import app.dfu.response.RspDfuStatus
import com.quavorio.command.common.EnumDfuStatus
import com.quavorio.discover.DeviceScanManager
import com.quavorio.discover.DiscoverListener
import com.quavorio.discover.EnumScanPerformance
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.util.Tools.repeatWithTimeout
import com.quavorio.discover.util.Tools.safeResume
import com.quavorio.log.DebugLog2
import app.productconfig.ProductConfigHelper
import kotlinx.coroutines.suspendCancellableCoroutine
import app.device.listener.DeviceCommandListener
import devices.WirelessMicDevice
import kotlin.coroutines.resume

private suspend fun awaitDfuStatus(dfu: DfuBtSession, logTag: String, dfuData: ByteArray) =
    suspendCancellableCoroutine { continuation ->
        val reciever = object : DeviceCommandListener {
            override fun onCommandReceived(device: BaseBTDevice<*, *>, receivedCommand: BaseRsp) {
                if (receivedCommand is RspDfuStatus) {
                    // Detaches on the first status reply, so later replies cannot resume twice.
                    // Other responses are ignored and waiting continues.
                    dfu.removeListener(this)
                    (receivedCommand.dfuStatus ?: run {
                        DebugLog2.warn(logTag) { "DFU: response missing status" }
                        EnumDfuStatus.ERROR
                    }).let { continuation.resume(it) }
                }
            }
        }

        // Registered before the listener is added, so a cancel at any point, such as a timeout,
        // always detaches it.
        continuation.invokeOnCancellation { dfu.removeListener(reciever) }
        // The listener is attached before the data is sent, so a quick status reply is not missed.
        dfu.addListener(reciever)
        dfu.sendDfuData(dfuData)
    }

suspend fun waitForCalvoLinOnline(address: String, context: Context): CalvoLinDevice? =
    suspendCancellableCoroutine { continuation ->
        val observer = object : DiscoverListener {
            override fun onDeviceAdded(device: BaseDevice<*, *, *, *, *, *>) {
                if (device is CalvoLinDevice) {
                    device.takeIf {
                        it.uuid == address && it.isBtOnline
                    }?.takeIf {
                        // A bonded wireless mic below generation 3 is skipped, and the scan keeps
                        // waiting for a later report.
                        it !is WirelessMicDevice || !it.isBtBonded || it.isGenerationAtLeast(3)
                    }?.let {
                        DeviceScanManager.removeObserver(this)
                        continuation.safeResume(device)
                    }
                }
            }

            override fun onError(errorCode: Int) {
                DeviceScanManager.removeObserver(this)
                continuation.safeResume(null)
            }
        }
        continuation.invokeOnCancellation {
            DeviceScanManager.removeObserver(observer)
        }
        DeviceScanManager.startScan(context, EnumScanPerformance.HIGH)
        DeviceScanManager.addObserver(observer)
    }

fun CalvoLinDevice.isGenerationAtLeast(generation: Int) =
    (ProductConfigHelper.getModelConfig(deviceId ?: "")?.generation ?: 0) >= generation

suspend fun CalvoLinDevice.setFlashLight(
    logTag: String,
    primary: Boolean,
    secondary: Boolean,
    protocol: Int
): Boolean = suspendCancellableCoroutine { continuation ->
    object : LightInfoAckWaiter(logTag, this, continuation, protocol, { true }) {}
    setPrimarySecondary(protocol, primary, secondary)
}

private suspend fun CalvoLinDevice.sendProtocolCommand(logTag: String, protocol: Int): Boolean =
    suspendCancellableCoroutine { continuation ->
        object : MicInfoAckWaiter(logTag, this, continuation, protocol, { true }) {}
        DebugLog2.debug(logTag) { "MIC: sending mic info sync command" }
        requestSecondaryInfo(protocol)
    }

suspend fun DfuBtSession.syncSetDfuDataWithTimeout(
    logTag: String, dfuData: ByteArray, repeatTimes: Int, timeoutMills: Long
): EnumDfuStatus = repeatWithTimeout(repeatTimes, timeoutMills) {
    awaitDfuStatus(this, logTag, dfuData)
} ?: EnumDfuStatus.ERROR

suspend fun String.syncWaitCalvoLinOnlineAndA2DPReconnectWithTimeout(context: Context, timeoutMills: Long) =
    repeatWithTimeout(0, timeoutMills) {
        waitForCalvoLinOnline(this, context)
    }

fun CalvoLinDevice.hasV4BtDevice() = getBtDevice()?.hasValidName() == true

suspend fun CalvoLinDevice.syncFlashLightWithTimeout(
    logTag: String,
    primary: Boolean,
    secondary: Boolean,
    protocol: Int
): Boolean? = repeatWithTimeout(0, 6000L) {
    setFlashLight(logTag, primary, secondary, protocol)
}

suspend fun CalvoLinDevice.syncGetMicInfoWithTimeout(logTag: String, protocol: Int): Boolean =
    repeatWithTimeout(0, 6000L) {
        sendProtocolCommand(logTag, protocol)
    } ?: false
