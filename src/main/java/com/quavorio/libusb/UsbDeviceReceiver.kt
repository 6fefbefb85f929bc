/*
 * Keeps a USBCommunication in step with plug events. A detach of its current device frees the
 * connection and reports false. Any attach triggers a fresh scan, which reports true on a match.
 */
package com.quavorio.libusb

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Parcelable

internal class UsbDeviceReceiver(private val communication: USBCommunication) :
    BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        intent?.action?.let {
            when (it) {
                UsbManager.ACTION_USB_DEVICE_DETACHED -> {
                    communication.device?.let { localDevice ->
                        (intent?.getParcelableExtra<Parcelable>(UsbManager.EXTRA_DEVICE) as? UsbDevice)?.let { detachedDevice ->
                            if (localDevice.deviceId == detachedDevice.deviceId) {
                                communication.releaseUsb()
                                communication.attachChangedListener?.invoke(false)
                            }
                        }
                    }
                }

                UsbManager.ACTION_USB_DEVICE_ATTACHED -> {
                    // The scan reassigns communication.device and clears it when nothing matches,
                    // and no false is reported in that case.
                    if (communication.findUsbDevice()) {
                        communication.attachChangedListener?.invoke(true)
                    }
                }
            }
        }
    }

}
