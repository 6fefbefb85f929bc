/*
 * Wraps one USB device, picked by hex product and vendor IDs, and one of its interfaces for bulk
 * and isochronous transfer through LibUsb. Construction registers a plug receiver and a
 * permission-result receiver, then scans for the device once the main thread is idle and reports
 * the result to attachChangedListener. After that, callers run checkAndRequestPermission, then
 * openDevice, then the read, write or iso calls. Bulk transfers use the connection that openDevice
 * stores. release unregisters both receivers and frees the connection and the LibUsb interface
 * handle.
 */
package com.quavorio.libusb

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbManager
import android.os.Looper
import com.quavorio.log.DebugLog
import kotlinx.coroutines.CompletableDeferred
import java.nio.ByteBuffer

/**
 * Endpoint addresses, bulk buffer size and iso counts are optional. A call that needs one of them
 * while it is null returns null or false without transferring.
 */
class USBCommunication(
    private val ctx: Context,
    private val productIdHex: String,
    private val vendorIdHex: String,
    private val interfaceId: Int,
    private val epInAddress: Int? = null,
    private val epOutAddress: Int? = null,
    private val bulkMtuSize: Int? = null, // bulk read buffer size
    private val bulkReadTimeoutMs: Int = 1000,
    private val bulkWriteTimeoutMs: Int = 1000,
    // iso
    private val isoPackNum: Int? = null,
    private val isoTransferNum: Int? = null,
    internal val attachChangedListener: ((Boolean) -> Unit)? = null,
) {
    companion object {
        private const val TAG = "USBCommunication"
    }

    private val um by lazy { ctx.getSystemService(UsbManager::class.java) }

    /**
     * Built from the package name and used both by the PendingIntent and by the filter registered
     * in init, so the permission broadcast reaches usbPermissionReceiver.
     */
    private val actionUsbPermission = ctx.packageName + ".USB_PERMISSION"
    private var usbPermissionReqCompleter: CompletableDeferred<Unit>? = null

    private val usbPermissionReceiver: BroadcastReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Granted and denied results both resume the waiting caller;
                // checkAndRequestPermission then reads the outcome from UsbManager, not from this
                // intent.
                usbPermissionReqCompleter?.complete(Unit)
            }
        }


    // Detect USB device plug in and out lifecycle change
    private val usbDeviceReceiver by lazy { UsbDeviceReceiver(this) }

    init {
        ctx.registerReceiver(
            usbDeviceReceiver,
            IntentFilter().apply {
                addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED)
                addAction(UsbManager.ACTION_USB_DEVICE_DETACHED)
            }
        )
        // receives the result of the USB permission request
        ctx.registerReceiver(
            usbPermissionReceiver,
            IntentFilter(actionUsbPermission),
            Context.RECEIVER_EXPORTED
        )

        // Returning false removes the handler after its first run, so the initial scan and
        // listener call happen once, after the constructor and any queued main-thread work.
        Looper.getMainLooper().queue.addIdleHandler {
            attachChangedListener?.invoke(findUsbDevice())
            false
        }
    }

    private var conn: UsbDeviceConnection? = null

    internal var device: UsbDevice? = null

    /**
     * Close errors are swallowed so that LibUsb.release still runs, including when conn is already
     * null. UsbDeviceReceiver also calls this on detach.
     */
    internal fun releaseUsb() {
        try {
            conn?.close()
            conn = null
        } catch (e: Throwable) {

        }
        // release the native libusb handle of the interface
        LibUsb.release(interfaceId)
    }

    /**
     * Needs device set by an earlier successful findUsbDevice, otherwise returns false. When
     * permission is missing, it suspends until usbPermissionReceiver completes the deferred, then
     * rechecks.
     */
    suspend fun checkAndRequestPermission(): Boolean {
        val device = this.device ?: return false
        if (!um.hasPermission(device)) {
            um.requestPermission(
                device,
                PendingIntent.getBroadcast(
                    ctx, 0, Intent(actionUsbPermission),
                    PendingIntent.FLAG_IMMUTABLE
                )
            )
            usbPermissionReqCompleter = CompletableDeferred()
            usbPermissionReqCompleter?.await()
        }
        return um.hasPermission(device)
    }

    @OptIn(ExperimentalStdlibApi::class)
    fun findUsbDevice(): Boolean {
        val deivces = um.deviceList
        device = deivces.firstNotNullOfOrNull {
            // Each ID is cut to 16 bits and written big-endian, giving four lowercase hex digits:
            // productId 0x1A2B becomes "1a2b" and matches "1A2B", and 0x00FF becomes "00ff". IDs
            // must therefore be given as four digits with no prefix. The first matching map entry
            // wins, and device becomes null when none matches.
            if (ByteBuffer.allocate(2).putShort(it.value.productId.toShort()).array()
                    .toHexString()
                    .equals(productIdHex, ignoreCase = true) &&
                ByteBuffer.allocate(2).putShort(it.value.vendorId.toShort()).array()
                    .toHexString()
                    .equals(vendorIdHex, ignoreCase = true)
            ) it.value else null
        }
        return device != null
    }

    fun getUAC1AudioFormatInfo(): UACAudioFormatInfo? {
        return LibUsb.getUAC1AudioFormatInfo(interfaceId)
    }

    fun openDevice(): Boolean {
        return try {
            // A repeat call while connected returns true without reopening.
            if (conn == null) {
                val connection = um.openDevice(device) ?: throw Exception("open device failed")
                if (LibUsb.init(connection.fileDescriptor, interfaceId) != 0) {
                    // Closed here because conn is not yet assigned, so releaseUsb would not reach
                    // this connection.
                    connection.close()
                    throw Exception("LibUsb init failed")
                }
                conn = connection
            }
            true
        } catch (ex: Exception) {
            DebugLog.error(TAG, "openDevice fail ${ex.stackTraceToString()}")
            false
        }
    }

    fun readWithLibUsb(timeoutMs: Int = bulkReadTimeoutMs): ByteArray? {
        val cnn = this.conn ?: return null
        bulkMtuSize?.also { len ->
            epInAddress?.let {
                val data = ByteArray(len)
                val bytes =
                    LibUsb.bulkTransferRead(cnn.fileDescriptor, it, data, data.size, timeoutMs)
                // The result is trimmed to the bytes received: with bulkMtuSize 512 and a 64-byte
                // transfer, a 64-byte array is returned. Zero or negative counts give null.
                if (bytes > 0) {
                    return data.copyOf(bytes)
                }
                return null
            }
        }
        return null
    }

    fun release() {
        // unregisterReceiver throws when a receiver is not registered. A repeated release is
        // caught here and still reaches releaseUsb.
        kotlin.runCatching {
            ctx.unregisterReceiver(usbDeviceReceiver)
            ctx.unregisterReceiver(usbPermissionReceiver)
        }
        releaseUsb()
    }

    fun startIsoTransfer(callback: LibUsb.DataCallback): Boolean {
        return if (epInAddress != null && isoPackNum != null && isoTransferNum != null) {
            device?.let {
                var maxPacketSize = -1
                // stop at the first endpoint of the interface that matches the input address
                outer@ for (i in 0 until it.interfaceCount) {
                    // Android lists each alternate setting as its own UsbInterface sharing the
                    // same id. The first setting that holds the endpoint supplies maxPacketSize.
                    val intf = it.getInterface(i)
                    if (intf.id == interfaceId) {
                        for (j in 0 until intf.endpointCount) {
                            val epIntf = intf.getEndpoint(j)
                            if (epIntf.address == this.epInAddress) {
                                maxPacketSize = epIntf.maxPacketSize
                                break@outer
                            }
                        }
                    }
                }
                // Stays -1 when no endpoint matched, and a descriptor value of 0 is rejected the
                // same way.
                if (maxPacketSize <= 0) {
                    DebugLog.error(TAG, "startIsoTransfer fail.can not get maxPacketSize.")
                    false
                } else {
                    val startRet: Int = LibUsb.startFillIsoTransfer(
                        epInAddress, isoTransferNum, isoPackNum,
                        maxPacketSize,
                        callback
                    )
                    // LibUsb reports success as 0; any other value makes this return false.
                    0 == startRet
                }

            } ?: run {
                DebugLog.error(TAG, "startIsoTransfer fail.usb device is null.")
                false
            }
        } else {
            false
        }
    }

    fun stopIsoTransfer() {
        LibUsb.stopFillIsoTransfer()
    }

    fun switchAlternateSetting(altSetting: Int): Boolean {
        // A LibUsb result of 0 counts as success.
        return LibUsb.switchAlternateSetting(interfaceId, altSetting) == 0
    }

    fun writeWithLibUsb(data: ByteArray, timeoutMs: Int = bulkWriteTimeoutMs): Boolean {
        val cnn = this.conn ?: return false
        // Returns false without calling LibUsb when epOutAddress is null. Any non-negative result,
        // including 0 bytes written, counts as success.
        return epOutAddress != null && LibUsb.bulkTransferWrite(
            cnn.fileDescriptor,
            epOutAddress, data, data.size, timeoutMs
        ) >= 0
    }
}
