/*
 * Receives USB attach and detach broadcasts, reads the UsbDevice extra from each intent and passes
 * it to every registered UsbAttachListener. Listeners sit in a plain list and are called in the
 * order they were added. addCallback does not check for duplicates, so a listener added twice is
 * called twice, and removeCallback removes one entry. A null intent or another action does
 * nothing, and a missing device is only logged.
 */
package com.quavorio.smartmic

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Build
import com.quavorio.log.DebugLog

class UsbReceiver: BroadcastReceiver() {

    companion object {
        private const val TAG = "UsbReceiver"
    }

    private val callbacks = arrayListOf<UsbAttachListener>()

    private fun notifyAttached(device: UsbDevice) {
        callbacks.forEach {
            it.onDeviceDetached(device)
        }
    }

    private fun notifyDetached(device: UsbDevice) {
        callbacks.forEach {
            it.onDeviceAttached(device)
        }
    }

    fun addCallback(listener: UsbAttachListener) {
        callbacks.add(listener)
    }

    fun removeCallback(listener: UsbAttachListener) {
        callbacks.remove(listener)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        when(intent?.action) {
            UsbManager.ACTION_USB_DEVICE_ATTACHED -> {
                // From API 33 the type-safe getParcelableExtra overload is used. Older versions
                // need the deprecated untyped call, hence the suppression.
                val device =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        intent.getParcelableExtra(UsbManager.EXTRA_DEVICE, UsbDevice::class.java)
                    }else {
                        @Suppress("DEPRECATION")
                        intent.getParcelableExtra<UsbDevice>(UsbManager.EXTRA_DEVICE)
                    }
                DebugLog.debug(TAG, "USB device is attached: ${device?.deviceName}")
                // A null device is logged with a null name, and no listener is called.
                device?.let {
                    notifyAttached(device)
                }
            }
            UsbManager.ACTION_USB_DEVICE_DETACHED -> {
                val device =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        intent.getParcelableExtra(UsbManager.EXTRA_DEVICE, UsbDevice::class.java)
                    }else {
                        @Suppress("DEPRECATION")
                        intent.getParcelableExtra<UsbDevice>(UsbManager.EXTRA_DEVICE)
                    }
                DebugLog.debug(TAG, "USB device is detached: ${device?.deviceName}")
                device?.let {
                    notifyDetached(device)
                }
            }
        }
    }
}
