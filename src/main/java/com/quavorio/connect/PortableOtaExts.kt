/*
 * Two suspending waits for a portable device. awaitPortableDevice registers a discovery observer,
 * starts a high-performance scan and waits until the wanted V2DeviceProxy is added.
 * awaitDeviceInfo registers a command listener, requests the device info and waits for the 0x12
 * reply. Each completes a CompletableDeferred from a callback, bounds the wait with a timeout and
 * takes its listener off afterwards.
 */
package com.quavorio.connect

import android.content.Context
import app.device.listener.PortableDeviceListener
import com.quavorio.discover.DeviceScanManager
import com.quavorio.discover.DiscoverListener
import com.quavorio.discover.EnumScanPerformance
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.log.DebugLog
import frame.BleCommand
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Waits for the portable device [uuid] to come online, as syncWaitBleOnline does for CalvoLin;
 * null on a timeout or a scan error.
 */
suspend fun awaitPortableDevice(uuid: String, protocol: Int, context: Context, timeoutMills: Long): V2DeviceProxy? {
    DebugLog.debug("PortableOtaExts", "awaitPortableDevice() >>> uuid[$uuid] protocol[$protocol]")
    val completer = CompletableDeferred<V2DeviceProxy?>()
    val listener = object : DiscoverListener {
        override fun onDeviceAdded(device: BaseDevice<*, *, *, *, *, *>) {
            // Both the uuid and the type must match, so a device with this uuid that is not a
            // V2DeviceProxy is ignored and the wait goes on.
            if (device.uuid == uuid && device is V2DeviceProxy) {
                DeviceScanManager.removeObserver(this)
                completer.complete(device)
            }
        }

        // Any scan error ends the wait at once with null instead of waiting out the timeout.
        override fun onError(errorCode: Int) {
            DeviceScanManager.removeObserver(this)
            completer.complete(null)
        }
    }
    // The observer is registered before the scan starts, so a device reported as soon as scanning
    // begins still reaches it.
    DeviceScanManager.addObserver(listener)
    DeviceScanManager.startScan(context, EnumScanPerformance.HIGH)

    return try {
        withTimeout(timeoutMills) {
            completer.await()
        }
    } catch (e: Exception) {
        DeviceScanManager.removeObserver(listener)
        // withTimeout signals a timeout with TimeoutCancellationException, which becomes null; any
        // other cancellation is rethrown so the caller's cancellation still propagates.
        if (e is CancellationException && e !is TimeoutCancellationException) throw e
        null
    }
}

/**
 * Asks the portable device for its device info (which carries its firmware version) over
 * [protocol] and waits for the reply (0x12); false when none comes within [timeoutMills].
 */
suspend fun V2DeviceProxy.awaitDeviceInfo(protocol: Int, timeoutMills: Long = 10 * 1000L): Boolean {
    DebugLog.debug("PortableOtaExts", "awaitDeviceInfo() >>> uuid[$uuid] protocol[$protocol]")
    val replied = CompletableDeferred<Boolean>()
    val listener = object : PortableDeviceListener {
        override fun onCommandExchanged(device: BaseBTDevice<*, *>, sendCommand: BleCommand?, receivedCommand: BleCommand) {
            // Any received 0x12 completes the wait, even one that was not sent in answer to this
            // request.
            if (receivedCommand.commandID.toByte() == 0x12.toByte()) replied.complete(true)
        }
    }
    // The listener is added before the request is sent so a fast reply is not missed; the finally
    // block removes it on success, timeout and cancellation.
    addListener(listener)
    return try {
        requestDeviceInfo(protocol)
        withTimeoutOrNull(timeoutMills) { replied.await() } ?: false
    } finally {
        removeListener(listener)
    }
}
