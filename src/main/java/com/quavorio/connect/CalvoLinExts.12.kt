package com.quavorio.connect

import app.device.listener.DeviceCommandListener
import app.dfu.response.BaseRsp
import app.dfu.response.RspDfuStatus
import app.productconfig.ProductConfigHelper
import com.quavorio.command.calvolin.bean.EnumBtType
import com.quavorio.command.calvolin.bean.EnumSoftwareType
import com.quavorio.command.calvolin.gatt.WirelessMicOTACommand
import com.quavorio.command.calvolin.gatt.identify.EnumIdentifyDevice
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.discover.info.AudioChannel
import com.quavorio.discover.info.PartyConnectStatus
import com.quavorio.discover.util.Tools
import com.ralteto.one.configuration.model.ProductCategory
import devices.BtV4DeviceValid
import devices.WirelessMicDevice
import frame.BleCommand
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

suspend fun CalvoLinDevice.syncIdentifyWithTimeout(
    main: EnumIdentifyDevice,
    co: EnumIdentifyDevice,
    protocol: Int,
): Boolean {
    // A null result from the 6000 ms wait becomes false.
    return Tools.repeatWithTimeout(0, 6000L) {
        awaitIdentifyDevice(protocol, main, co)
    } ?: false
}

private suspend fun CalvoLinDevice.awaitGroupTwsConnect(
    audioChannel: AudioChannel,
    connectStatus: PartyConnectStatus,
    targetPartyConnectStatus: PartyConnectStatus,
    secondaryDevice: CalvoLinDevice,
    protocol: Int,
): Boolean {
    return suspendCancellableCoroutine { continuation ->
        SetDevInfoStatusCallback(
            this,
            continuation,
            protocol,
            targetPartyConnectStatus,
            ::exMapper
        )
        setPartyConnect(protocol, audioChannel, connectStatus, secondaryDevice)
    }
}

private suspend fun CalvoLinDevice.syncGen2GroupTwsWithTimeout(
    audioChannel: AudioChannel,
    connectStatus: PartyConnectStatus,
    targetPartyConnectStatus: PartyConnectStatus,
    secondaryDevice: CalvoLinDevice,
    protocol: Int,
): Boolean {
    // Grouping gets 30000 ms; a null result becomes false.
    return Tools.repeatWithTimeout(0, 30000L) {
       awaitGroupTwsConnect(audioChannel, connectStatus, targetPartyConnectStatus, secondaryDevice, protocol)
    } ?: false
}

private suspend fun CalvoLinDevice.awaitIdentifyDevice(
    protocol: Int,
    main: EnumIdentifyDevice,
    co: EnumIdentifyDevice,
): Boolean {
    return suspendCancellableCoroutine {
        IdentifyDeviceCallback(this, it, protocol, ::exMapper)
        identifyDevice2(protocol, main, co)
    }
}

fun CalvoLinDevice?.isCalvoLinDevice(): Boolean {
    // A null receiver passes a null deviceId, and the category match ignores case.
    return ProductCategory.CalvoLin.category.equals(
        ProductConfigHelper.getPlatformFolder(this?.deviceId),
        true
    )
}

suspend fun CalvoLinDevice.syncNextStationWithTimeout(protocol: Int, logTag: String): Boolean {
    return Tools.repeatWithTimeout(0, 6000L) {
        syncSkipStationWithTimeout(protocol, logTag, false)
    } ?: false
}

fun CalvoLinDevice.isLegacyDevice(): Boolean {
    return this is WirelessMicDevice || this is BtV4DeviceValid
}

private fun BleCommand.toBooleanResult(): Boolean? {
    // A commandID of zero maps to true; anything else gives null rather than false.
    return if (commandID == 0.toByte()) true else null
}

private suspend fun DfuBtSession.startOtaAndAwaitAck(
    dfuCrc: Int,
    dfuSize: Int,
    dfuVersion: String,
    bpType: EnumBtType,
    softwareType: EnumSoftwareType
): Boolean {
    return suspendCancellableCoroutine { continuation ->
        val listener = object : DeviceCommandListener {
            override fun onCommandReceived(device: BaseBTDevice<*, *>, receivedCommand: BaseRsp) {
                // Only a DFU status reply settles the wait; any other response leaves it pending.
                if (receivedCommand !is RspDfuStatus) return

                // Removing itself before resuming means a later RspDfuStatus cannot resume the
                // same continuation a second time, which would throw.
                this@startOtaAndAwaitAck.removeListener(this)
                continuation.resume(receivedCommand.isReady())
            }
        }

        // On cancellation the listener is dropped, so an abandoned wait leaves nothing registered.
        continuation.invokeOnCancellation {
            this.removeListener(listener)
        }
        // The listener is attached before the start command goes out, so an immediate reply is not
        // missed.
        this.addListener(listener)
        this.sendDfuStart(
            dfuCrc,
            dfuSize,
            dfuVersion,
            bpType,
            softwareType
        )
    }
}

suspend fun CalvoLinDevice.syncStartMicOtaWithTimeout(protocol: Int): Boolean {
    return sendCommandAndAwait(
        command = WirelessMicOTACommand(true),
        protocol = protocol,
        successHandler = BleCommand::toBooleanResult,
    ) == true
}

fun V4BTDevice.hasValidAddress(): Boolean {
    // A missing productId counts as invalid.
    return productId?.let { Tools.isValidProductId(it) } ?: false
}
