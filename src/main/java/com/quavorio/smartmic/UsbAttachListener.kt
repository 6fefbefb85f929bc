/*
 * Receives a UsbDevice when one is attached and again when it is detached.
 */
package com.quavorio.smartmic

import android.hardware.usb.UsbDevice

interface UsbAttachListener {
    fun onDeviceAttached(usbDevice: UsbDevice)
    fun onDeviceDetached(usbDevice: UsbDevice)
}
