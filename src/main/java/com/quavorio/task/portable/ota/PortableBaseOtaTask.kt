package com.quavorio.task.portable.ota

import app.device.listener.PortableDeviceListener
import com.quavorio.command.calvolin.bean.EnumBtType
import com.quavorio.command.calvolin.gatt.ota.req.ReqDfuApplyCommand
import com.quavorio.command.calvolin.gatt.ota.req.ReqDfuCancelCommand
import com.quavorio.command.calvolin.gatt.ota.req.ReqDfuInfoCommand
import com.quavorio.command.calvolin.gatt.ota.req.ReqDfuStartCommand
import com.quavorio.command.calvolin.gatt.ota.req.ReqSetDfuDataCommand
import com.quavorio.command.common.EnumDfuStatus
import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.info.EnumOtaCrcType
import com.quavorio.discover.util.Tools
import com.quavorio.getDeviceKind
import com.quavorio.log.DebugLog
import com.quavorio.task.ApplyDfuException
import com.quavorio.task.CancelDfuFlowException
import com.quavorio.task.CrcCalculateException
import com.quavorio.task.DfuInfoFetchException
import com.quavorio.task.DisconnectException
import com.quavorio.task.FileLengthException
import com.quavorio.task.NotiDfuErrorException
import com.quavorio.task.SetDataException
import com.quavorio.task.SetDataIOException
import com.quavorio.task.StartDfuException
import frame.BleCommand
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeoutOrNull
import java.io.FileInputStream
import java.io.IOException

/**
 * Portable-device DFU run of PortableOtaViewModel, over the device's own link
 * ([V2DeviceProxy.getDeviceKind]) with the DFU commands that the party speakers' update sends:
 * info (0x23, answered by the version and break point, [PortableDfuInfo]), start (0x25, answered
 * by a status with the break-point offset, [PortableDfuStatus.PortableDfuDataSetStatus]), the
 * image in packages of 768 bytes each after its 4-byte big-endian index (0x26, each answered by a
 * status with the package index, [PortableDfuStatus]), then apply (0x2A). The listener hears the
 * progress of the packages, FINISH once the image is applied, and IDLE with the exception that
 * ended a run.
 */
class PortableBaseOtaTask(private val device: V2DeviceProxy) : PortableDfuCallback {

    private var dfuListener: PortableDfuListener? = null

    private val protocol: Int = device.getDeviceKind()

    private val deviceListener = DeviceListener()

    @Volatile
    private var dfuStatus: EnumPortableDfuStatus = EnumPortableDfuStatus.IDLE

    private val isDfuActive: Boolean
        get() = !dfuStatus.isIdleOrFinished

    fun setDfuListener(listener: PortableDfuListener) {
        dfuListener = listener
    }

    /**
     * Runs the DFU to its apply; true once the device has taken the whole image. A run already
     * going on is reported as true and no second one starts.
     */
    suspend fun startOta(crcType: EnumOtaCrcType?, version: String, filePath: String): Boolean {
        synchronized(this) {
            if (isDfuActive) {
                DebugLog.debug(TAG, "startOta() >>> already in Dfu flow[$dfuStatus]")
                return true
            }
            dfuStatus = EnumPortableDfuStatus.INFO
        }
        device.addListener(deviceListener)
        DebugLog.info(TAG, "startOta() >>> version[$version] crc[$crcType] uuid[${device.uuid}] path:$filePath")
        val dfuInfo = sendAndAwait(ReqDfuInfoCommand(null)) { PortableDfuInfo.fromPayload(it) }
        if (dfuInfo == null) {
            onError(DfuInfoFetchException)
            return false
        }
        if (!moveTo(EnumPortableDfuStatus.PREPARE)) return false
        DebugLog.info(TAG, "startOta() >>> Dfu info:$dfuInfo")
        val crc = crcType?.crc(filePath)?.toInt()
        if (crc == null) {
            onError(CrcCalculateException)
            return false
        }
        val totalBytes = Tools.fileAvailableBytes(filePath)
        if (totalBytes <= 0) {
            onError(FileLengthException)
            return false
        }
        // The device's break point counts only when it keeps this very version; else from the start.
        val resume = dfuInfo.breakPoint > 0 && Tools.compareVersionStrings(dfuInfo.fwVersion, version) == 0
        val breakPointType = if (resume) EnumBtType.RESUME_FROM_BREAKPOINT else EnumBtType.RESET_BREAKPOINT
        if (!moveTo(EnumPortableDfuStatus.START)) return false
        val started = sendAndAwait(ReqDfuStartCommand(crc, totalBytes, version, breakPointType)) {
            PortableDfuStatus.PortableDfuDataSetStatus.fromPayload4(it)
        }
        if (started?.dfuStatus != EnumDfuStatus.READY) {
            onError(StartDfuException)
            return false
        }
        val offset = if (resume) started.offsetBreakPoint.toInt().coerceIn(0, totalBytes) else 0
        return try {
            sendData(filePath, offset, totalBytes)
        } catch (exception: IOException) {
            DebugLog.errorWithThrowable(TAG, "startOta() >>> IOException while sending the image", exception)
            onError(SetDataIOException)
            false
        }
    }

    @Throws(IOException::class)
    private suspend fun sendData(filePath: String, offset: Int, totalBytes: Int): Boolean {
        if (!moveTo(EnumPortableDfuStatus.DATA)) return false
        val image = ByteArray(totalBytes)
        FileInputStream(filePath).use { it.read(image) }
        val totalPackages = (totalBytes + PACKAGE_SIZE - 1) / PACKAGE_SIZE
        var packageIndex = offset / PACKAGE_SIZE
        while (isDfuActive && packageIndex < totalPackages) {
            val start = packageIndex * PACKAGE_SIZE
            val data = Tools.intToBigEndianBytes4(packageIndex) + image.copyOfRange(start, minOf(start + PACKAGE_SIZE, totalBytes))
            val status = sendAndAwait(ReqSetDfuDataCommand(data)) { PortableDfuStatus.fromPayload3(it) }
            dfuListener?.onProgress(packageIndex + 1, totalPackages, (packageIndex + 1).toFloat() / totalPackages)
            when (status?.dfuStatus) {
                EnumDfuStatus.DOWNLOADING -> packageIndex++
                EnumDfuStatus.UPLOADING -> break
                else -> {
                    DebugLog.error(TAG, "sendData() >>> failed at package[$packageIndex] status[$status]")
                    onError(SetDataException)
                    return false
                }
            }
        }
        if (!moveTo(EnumPortableDfuStatus.APPLY)) return false
        // The apply is answered by the general reply (0x00): the command's id, then 0 when taken.
        val applied = sendAndAwait(ReqDfuApplyCommand()) { it.getOrNull(1)?.toInt() == 0 }
        if (applied != true) {
            onError(ApplyDfuException)
            return false
        }
        if (!moveTo(EnumPortableDfuStatus.FINISH)) return false
        device.removeListener(deviceListener)
        return true
    }

    /** Sends [command] over the task's link; the reply's payload read by [parse], or null when none comes in time. */
    private suspend fun <T> sendAndAwait(command: GeneralGattCommand, parse: (ByteArray) -> T): T? {
        val reply = CompletableDeferred<T?>()
        val listener = object : PortableDeviceListener {
            override fun onCommandExchanged(device: BaseBTDevice<*, *>, sendCommand: BleCommand?, receivedCommand: BleCommand) {
                if (sendCommand !== command) return
                this@PortableBaseOtaTask.device.removeListener(this)
                reply.complete(runCatching { parse(receivedCommand.payload ?: ByteArray(0)) }.getOrNull())
            }
        }
        device.addListener(listener)
        device.sendGattCommand(protocol, command)
        return try {
            withTimeoutOrNull(command.requestTimeoutMills) { reply.await() }
        } catch (exception: CancellationException) {
            device.removeListener(deviceListener)
            synchronized(this) { dfuStatus = EnumPortableDfuStatus.IDLE }
            throw exception
        } finally {
            device.removeListener(listener)
        }
    }

    /** Goes on to [status]; false once the run has gone to IDLE. */
    private fun moveTo(status: EnumPortableDfuStatus): Boolean {
        synchronized(this) {
            if (dfuStatus == EnumPortableDfuStatus.IDLE) {
                DebugLog.warn(TAG, "moveTo() >>> [$status] after the run ended")
                return false
            }
            dfuStatus = status
        }
        // The listener hears FINISH through its one status callback, which takes an exception.
        if (status == EnumPortableDfuStatus.FINISH) dfuListener?.onError(status, Exception("DFU finished"))
        return true
    }

    /**
     * As the CalvoLin task's syncIdleStatusWithException: the run goes to IDLE with the exception.
     */
    override fun onError(exception: Exception) {
        device.removeListener(deviceListener)
        synchronized(this) { dfuStatus = EnumPortableDfuStatus.IDLE }
        dfuListener?.onError(EnumPortableDfuStatus.IDLE, exception)
    }

    /**
     * The run is ended and the device told to drop what it received (0x28); true once it confirms.
     */
    override suspend fun awaitNetworkConfirm(): Boolean {
        onError(CancelDfuFlowException)
        return sendAndAwait(ReqDfuCancelCommand()) { true } == true
    }

    /** A link drop on the task's link, or a DFU error status (0x27) from the device, ends a running flow. */
    private inner class DeviceListener : PortableDeviceListener {
        override fun onBrEdrStatusChanged(status: EnumConnectionStatus, session: BaseBrEdrSession<*, *, *>) {
            if (1 == protocol) onStatus(status)
        }

        override fun onGattStatusChanged(status: EnumConnectionStatus, session: BaseGattSession<*, *, *>) {
            if (1 != protocol) onStatus(status)
        }

        private fun onStatus(status: EnumConnectionStatus) {
            if (isDfuActive && EnumConnectionStatus.DISCONNECTED == status) onError(DisconnectException)
        }

        override fun onCommandExchanged(device: BaseBTDevice<*, *>, sendCommand: BleCommand?, receivedCommand: BleCommand) {
            if (isDfuActive && receivedCommand.commandID == 0x27.toByte() &&
                receivedCommand.payload?.let { runCatching { PortableDfuStatus.fromPayload3(it) }.getOrNull() }?.isError() == true
            ) {
                onError(NotiDfuErrorException)
            }
        }
    }

    companion object {
        private const val TAG = "PortableBaseOtaTask"

        /** The image's bytes in each data package, as the party speakers' update sends them. */
        private const val PACKAGE_SIZE = 768
    }
}
