package com.quavorio.smartmic

import com.quavorio.log.DebugLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

/**
 * The checks run in order: find the device, get permission, then open it. The first failure
 * reports Idle with that step's error and stops. Success reports USBPrepared with no error.
 * Callbacks always run on Main.
 */
internal suspend fun CoroutineScope.checkDongleConnect(
    onStateChanged: (USBState, USBError?) -> Unit
) {
    // check usb device exist
    val usbDevice = JaldeTraMicOTAManagerImpl.findUsbDevice()
    // A cancelled scope is reported with the same error as a failed step, so callers cannot tell
    // the two apart.
    if (usbDevice == null || !isActive) {
        DebugLog.error(
            "MicSmartOTAManager",
            "ota failed,Can Not Find Device"
        )
        withContext(Dispatchers.Main) { onStateChanged(USBState.Idle, USBError.CanNotFindUsbDevice) }
        return
    }

    // check usb permission
    val hasUsbPermission = JaldeTraMicOTAManagerImpl.requestUsbPermission(device = usbDevice)
    if (!hasUsbPermission || !isActive) {
        DebugLog.error(
            "MicSmartOTAManager",
            "ota failed,No usb Permission"
        )
        withContext(Dispatchers.Main) { onStateChanged(USBState.Idle, USBError.NoUsbPermission) }
        return
    }

    // open usb device
    val openSerialPortSuccess = JaldeTraMicOTAManagerImpl.openUsbDevice(device = usbDevice)
    if (!openSerialPortSuccess || !isActive) {
        DebugLog.error(
            "MicSmartOTAManager",
            "ota failed,Open Device Fail"
        )
        withContext(Dispatchers.Main) { onStateChanged(USBState.Idle, USBError.OpenUsbDeviceFail) }
        return
    }
    DebugLog.debug("MicSmartOTAManager", "UsbDevice Checked OK.")

    // checked all ok
    withContext(Dispatchers.Main) { onStateChanged(USBState.USBPrepared, null) }
}
