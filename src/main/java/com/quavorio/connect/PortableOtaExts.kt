package com.quavorio.connect

import android.content.Context
import com.quavorio.discover.DeviceScanManager
import com.quavorio.discover.DiscoverListener
import com.quavorio.discover.EnumScanPerformance
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.log.DebugLog
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeout

/**
 * Waits for the portable device [uuid] to come online, as syncWaitBleOnline does for CalvoLin;
 * null on a timeout or a scan error.
 */
suspend fun awaitPortableDevice(uuid: String, protocol: Int, context: Context, timeoutMills: Long): V2DeviceProxy? {
    DebugLog.debug("PortableOtaExts", "awaitPortableDevice() >>> uuid[$uuid] protocol[$protocol]")
    val completer = CompletableDeferred<V2DeviceProxy?>()
    val listener = object : DiscoverListener {
        override fun onDeviceAdded(device: BaseDevice<*, *, *, *, *, *>) {
            if (device.uuid == uuid && device is V2DeviceProxy) {
                DeviceScanManager.removeObserver(this)
                completer.complete(device)
            }
        }

        override fun onError(errorCode: Int) {
            DeviceScanManager.removeObserver(this)
            completer.complete(null)
        }
    }
    DeviceScanManager.addObserver(listener)
    DeviceScanManager.startScan(context, EnumScanPerformance.HIGH)

    return try {
        withTimeout(timeoutMills) {
            completer.await()
        }
    } catch (e: Exception) {
        DeviceScanManager.removeObserver(listener)
        null
    }
}

/** No device-info exchange is run for a portable device after OTA: it answers failure. */
suspend fun V2DeviceProxy.awaitDeviceInfo(protocol: Int): Boolean {
    DebugLog.debug("PortableOtaExts", "awaitDeviceInfo() >>> uuid[$uuid] protocol[$protocol]")
    return false
}
