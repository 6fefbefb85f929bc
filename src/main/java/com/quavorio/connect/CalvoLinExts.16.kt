package com.quavorio.connect

import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.command.calvolin.gatt.battery.EnumBatteryStatusFeature
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.util.Tools
import frame.BleCommand
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeoutOrNull
import app.device.listener.CalvoLinListener

/**
 * Sends [command] over the given [protocol] and waits for its response.
 * The response is parsed by [bytesParser] if given, else by [commandParser].
 * Returns null when the transport is not connected, parsing fails or no response arrives in time.
 */
suspend fun <Resp> CalvoLinDevice.sendCmdSync(
    command: GeneralGattCommand,
    bytesParser: ((ByteArray) -> Resp)? = null,
    commandParser: ((BleCommand) -> Resp)? = null,
    protocol: Int
): Resp? {
    // Any other protocol value skips the connection check.
    when (protocol) {
        1 -> if (!isGattConnected()) return null
        2 -> if (!isBrEdrConnected()) return null
    }

    val completer = CompletableDeferred<Resp?>()

    val listener = object : CalvoLinListener {
        override fun onCommandExchanged(
            device: BaseBTDevice<*, *>,
            sendCommand: BleCommand?,
            receivedCommand: BleCommand
        ) {
            // Only the exchange for this exact command counts; other traffic is ignored.
            if (sendCommand == command) {
                try {
                    // Removed before parsing, so each call completes the deferred only once.
                    this@sendCmdSync.unregisterDeviceListener(this)
                    if (bytesParser != null) {
                        completer.complete(bytesParser.invoke(receivedCommand.payload!!))
                        return
                    }
                    if (commandParser == null) {
                        throw Exception("there is no parser to parse response")
                    }
                    completer.complete(commandParser.invoke(receivedCommand))
                } catch (e: Exception) {
                    // A parser error, a null payload or a missing parser yields null instead of
                    // throwing inside the callback.
                    completer.complete(null)
                }
            }
        }
    }

    // Registered before sending, so a response that arrives quickly is still caught.
    registerDeviceListener(listener)
    sendCommand(protocol, command)
    val ret = withTimeoutOrNull(command.requestTimeoutMills) {
        completer.await()
    }
    // Also runs after a timeout, when the callback never fired, so the listener is not left
    // registered.
    unregisterDeviceListener(listener)
    return ret
}

suspend fun CalvoLinDevice.syncGetBatteryStatusWithTimeout(
    logTag: String,
    protocol: Int,
    features: List<EnumBatteryStatusFeature>
): Boolean {
    // A null result counts as failure.
    return Tools.repeatWithTimeout(0, 6000L) {
        syncGetBatteryStatus(logTag, protocol, features)
    } ?: false
}

suspend fun CalvoLinDevice.syncPrevStationWithTimeout(
    protocol: Int,
    logTag: String
): Boolean {
    return Tools.repeatWithTimeout(0, 6000L) {
        syncSkipStation(protocol, logTag, true)
    } ?: false
}

private fun stereoConnectFailMessage(device: CalvoLinDevice): String =
    "syncStereoWithTimeout() >>> fail to BR/EDR connect with primary device:" + device.getDeviceName()
