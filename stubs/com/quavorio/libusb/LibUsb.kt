/*
 * Stand-in for the app's native USB layer (libusb behind JNI).
 * It reaches no USB device: every call answers libusb's "no device" error, so opening a USB
 * connection fails and the callers take their failure paths.
 */
package com.quavorio.libusb

object LibUsb {
    /** libusb's LIBUSB_ERROR_NO_DEVICE. */
    private const val ERROR_NO_DEVICE = -4

    interface DataCallback {
        fun onDataReceived(data: ByteArray?)
    }

    @JvmStatic
    fun init(fileDescriptor: Int, interfaceId: Int): Int = ERROR_NO_DEVICE

    @JvmStatic
    fun release(interfaceId: Int): Int = ERROR_NO_DEVICE

    @JvmStatic
    fun switchAlternateSetting(interfaceId: Int, altSetting: Int): Int = ERROR_NO_DEVICE

    @JvmStatic
    fun bulkTransferRead(fileDescriptor: Int, endpoint: Int, data: ByteArray, length: Int, timeoutMs: Int): Int =
        ERROR_NO_DEVICE

    @JvmStatic
    fun bulkTransferWrite(fileDescriptor: Int, endpoint: Int, data: ByteArray, length: Int, timeoutMs: Int): Int =
        ERROR_NO_DEVICE

    @JvmStatic
    fun startFillIsoTransfer(endpoint: Int, transferNum: Int, packNum: Int, maxPacketSize: Int, callback: DataCallback): Int =
        ERROR_NO_DEVICE

    @JvmStatic
    fun stopFillIsoTransfer() {
    }

    @JvmStatic
    fun getUAC1AudioFormatInfo(interfaceId: Int): UACAudioFormatInfo? = null
}
