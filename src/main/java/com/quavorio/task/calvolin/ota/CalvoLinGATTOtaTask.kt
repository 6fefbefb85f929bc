/*
 * checkOtaCrc runs the whole flow in one suspend call. It moves dfuStatus through INFO, PREPARE,
 * START, DATA, APPLY and FINISH, telling listeners of each step, and loopSetData sends the
 * packages. Every step after INFO goes through syncCheckAndUpdateStatus. So once cancelOta, a link
 * drop or an error notification seen by DeviceListener sets IDLE, the next step is refused and the
 * call returns false. Status changes are made under statusLock, while the send loop reads the
 * volatile status without it.
 */
package com.quavorio.task.calvolin.ota

import app.device.listener.CalvoLinListener
import com.quavorio.command.calvolin.bean.EnumBtType
import com.quavorio.command.calvolin.gatt.ota.req.ReqDfuInfoCommand
import com.quavorio.command.calvolin.gatt.ota.req.ReqDfuStartCommand
import com.quavorio.command.common.EnumDfuStatus
import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.connect.sendCmdSync
import com.quavorio.connect.syncApplyDfuWithTimeout
import com.quavorio.connect.syncDfuCancelWithTimeout
import com.quavorio.connect.syncSetDfuDataWithTimeout
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.info.EnumOtaCrcType
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog2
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
import java.io.ByteArrayInputStream
import java.io.FileInputStream
import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The firmware DFU of CalvoLinOtaTask, sent through the device over [protocol] (1 BR/EDR, else
 * GATT) with the device's DFU commands, as CalvoLinTransFileTask sends a file.
 */
class CalvoLinGATTOtaTask(
    private val device: CalvoLinDevice,
    private val protocol: Int,
) : OtaTask {

    /**
     * A copy-on-write list lets listeners be added while a notification is being sent from another
     * thread; addIfAbsent keeps one entry per listener.
     */
    private val listeners = CopyOnWriteArrayList<DfuListener>()

    /**
     * Registered when a flow starts, and removed when it ends in IDLE or FINISH.
     */
    private val deviceListener = DeviceListener()

    /**
     * Written only under statusLock, but read without it by isDfuActive in the send loop and the
     * device callbacks.
     */
    @Volatile
    private var dfuStatus: EnumCalvoLinDfuStatus = EnumCalvoLinDfuStatus.IDLE

    private val statusLock = Any()

    private val isDfuActive: Boolean
        get() = !dfuStatus.isIdleOrFinished()

    /** The status goes to IDLE before the cancel is sent, so the send loop stops either way. */
    override suspend fun cancelOta(): Boolean {
        syncIdleStatusWithException(CancelDfuFlowException)
        return device.syncDfuCancelWithTimeout(protocol)
    }

    /**
     * Any status, running or not, goes to IDLE. Listeners get IDLE together with e, so they can
     * tell the failure apart by its type; they are called while the lock is held.
     */
    override fun syncIdleStatusWithException(e: Exception) {
        device.removeListener(deviceListener)
        synchronized(statusLock) {
            DebugLog2.errorWithThrowable(TAG, e) { "" }
            dfuStatus = EnumCalvoLinDfuStatus.IDLE
            notifyStatus(EnumCalvoLinDfuStatus.IDLE, e)
        }
    }

    override suspend fun checkOtaCrc(
        otaCrcType: EnumOtaCrcType?,
        remoteFirmwareVersion: String,
        otaFilePath: String,
    ): Boolean {
        device.addListener(deviceListener)
        synchronized(statusLock) {
            // A flow already running is reported as success, and a second one is not started.
            if (isDfuActive) {
                DebugLog2.debug(TAG) { "startOrResumeDfuFlow() >>> already in Dfu flow[$dfuStatus]" }
                device.removeListener(deviceListener)
                return true
            }
            // Forced, as this is the only step that may leave IDLE.
            syncCheckAndUpdateStatus(EnumCalvoLinDfuStatus.INFO, true)
        }
        DebugLog2.info(TAG) { "startOrResumeDfuFlow() >>> version[$remoteFirmwareVersion] path:$otaFilePath" }
        val dfuInfo = device.sendCmdSync(ReqDfuInfoCommand(null), DfuInfo.Companion::fromPayload, protocol = protocol)
        if (null == dfuInfo) {
            syncIdleStatusWithException(DfuInfoFetchException)
            return false
        }
        if (!syncCheckAndUpdateStatus(EnumCalvoLinDfuStatus.PREPARE)) {
            return false
        }
        DebugLog2.info(TAG) { "startOrResumeDfuFlow() >>> Dfu info:$dfuInfo" }
        val breakPointOffset = resolveStartOffset(dfuInfo, remoteFirmwareVersion)
        // A breakpoint above 0 asks the device to resume; 0 resets it.
        val breakPointType =
            if (breakPointOffset > 0) EnumBtType.RESUME_FROM_BREAKPOINT else EnumBtType.RESET_BREAKPOINT
        // A null CRC type gives null here too.
        val crc = otaCrcType?.crc(otaFilePath)?.toInt()
        if (crc == null) {
            syncIdleStatusWithException(CrcCalculateException)
            return false
        }
        val totalBytes = Tools.fileAvailableBytes(otaFilePath)
        if (totalBytes <= 0) {
            syncIdleStatusWithException(FileLengthException)
            return false
        }
        if (!syncCheckAndUpdateStatus(EnumCalvoLinDfuStatus.START)) {
            return false
        }
        DebugLog2.info(TAG) { "startOrResumeDfuFlow() >>> crc[$crc] len[$totalBytes]" }
        // A missing reply counts as not started, as does a status that is not ready.
        val started = device.sendCmdSync(
            ReqDfuStartCommand(crc, totalBytes, remoteFirmwareVersion, breakPointType),
            DfuStatus.Companion::fromPayload,
            protocol = protocol
        )?.isReady() == true
        if (!started) {
            syncIdleStatusWithException(StartDfuException)
            return false
        }
        // Reading the file can throw; that ends the flow with SetDataIOException instead of
        // failing the call.
        return try {
            loopSetData(otaFilePath, breakPointType, breakPointOffset, totalBytes)
        } catch (exception: IOException) {
            DebugLog2.errorWithThrowable(TAG, exception) { "startOrResumeDfuFlow() >>> IOException happened in loopSetData" }
            syncIdleStatusWithException(SetDataIOException)
            false
        }
    }

    /** Sends the file in packages of 768 bytes, each after its 4-byte big-endian index, as CalvoLinOtaTask does. */
    @Throws(IOException::class)
    private suspend fun loopSetData(
        otaFilePath: String,
        breakPointType: EnumBtType,
        breakPointOffset: Int,
        totalBytes: Int,
    ): Boolean {
        val resume = breakPointType == EnumBtType.RESUME_FROM_BREAKPOINT
        // Resume starts at the package after the one holding the breakpoint: offset 2000 gives
        // 2000 / 768 = 2, plus 1, so package 3 at byte 2304; a reset starts at 0.
        val startPackageIndex = (breakPointOffset / 768) + if (resume) 1 else 0
        var packageIndex = startPackageIndex
        val fileOffset = startPackageIndex * 768
        // Rounded up: 2000 bytes make 3 packages, the last of 2000 - 1536 = 464 bytes.
        val totalPackageCount = (totalBytes / 768) + if (0 == totalBytes % 768) 0 else 1
        if (!syncCheckAndUpdateStatus(EnumCalvoLinDfuStatus.DATA)) {
            return false
        }
        // The whole file is held in memory, then skipped to the first package to send.
        val buffer = ByteArray(totalBytes)
        FileInputStream(otaFilePath).use { it.read(buffer) }
        ByteArrayInputStream(buffer).use {
            it.skip(fileOffset.toLong())
            // isDfuActive is read each round, so a cancel, link drop or error notification stops
            // the sending after the current package.
            while (isDfuActive && packageIndex < totalPackageCount) {
                val currentSize =
                    if (packageIndex == totalPackageCount - 1) totalBytes - (packageIndex * 768) else 768
                val buff = ByteArray(currentSize + 4)
                System.arraycopy(Tools.intToBigEndianBytes4(packageIndex), 0, buff, 0, 4)
                it.read(buff, 4, currentSize)
                val status = device.syncSetDfuDataWithTimeout(protocol, buff, true).dfuStatus
                // Progress uses the index just sent, before it is counted: with 3 packages from 0
                // the listeners get 0/3, 1/3 and 2/3.
                notifyProgress(startPackageIndex, packageIndex, totalPackageCount)
                when (status) {
                    EnumDfuStatus.DOWNLOADING -> ++packageIndex
                    // UPLOADING ends the sending early and the flow goes on to apply; any other
                    // status ends it in IDLE.
                    EnumDfuStatus.UPLOADING -> break
                    else -> {
                        DebugLog2.error(TAG) { "loopSetData() >>> exception happened at idx[$packageIndex]" }
                        syncIdleStatusWithException(SetDataException)
                        break
                    }
                }
            }
        }
        // After an IDLE from the loop or a cancel this refuses, so apply is not sent.
        if (!syncCheckAndUpdateStatus(EnumCalvoLinDfuStatus.APPLY)) {
            return false
        }
        if (!device.syncApplyDfuWithTimeout(protocol)) {
            syncIdleStatusWithException(ApplyDfuException)
            return false
        }
        if (!syncCheckAndUpdateStatus(EnumCalvoLinDfuStatus.FINISH)) {
            return false
        }
        // Every failure path removes the listener through syncIdleStatusWithException; success
        // removes it here.
        device.removeListener(deviceListener)
        return true
    }

    private fun notifyProgress(offset: Int, current: Int, total: Int) {
        // Inputs out of order are dropped. The percent is a fraction, so 2 of 4 gives 0.5.
        if (offset < 0 || current < 0 || total < 0 || offset > current || offset > total || current > total) {
            return
        }
        val percent = current.toFloat() / total
        listeners.forEach { it.onProgress(current, total, percent) }
    }

    override fun addDfuListener(dfuListener: DfuListener) {
        listeners.addIfAbsent(dfuListener)
    }

    private fun notifyStatus(status: EnumCalvoLinDfuStatus, exception: Exception? = null) {
        // Both callers hold statusLock here, so listeners run inside the lock.
        listeners.forEach { it.onStatusChanged(status, exception) }
    }

    /** Once the flow has gone to IDLE, later non-forced steps are refused. */
    private fun syncCheckAndUpdateStatus(toWhichStatus: EnumCalvoLinDfuStatus, force: Boolean = false): Boolean {
        synchronized(statusLock) {
            // Only IDLE is checked; the other steps may follow one another in any order.
            if (!force && EnumCalvoLinDfuStatus.IDLE == dfuStatus) {
                DebugLog2.warn(TAG) { "syncCheckAndUpdateStatus() >>> terminal" }
                return false
            }
            dfuStatus = toWhichStatus
            notifyStatus(toWhichStatus)
            return true
        }
    }

    /** The device's breakpoint counts only when its stored version is the target's; else from 0. */
    private fun resolveStartOffset(dfuInfo: DfuInfo, remoteFirmwareVersion: String): Int {
        val stored = Tools.hexToIntArray(dfuInfo.fwVersion)
        val target = Tools.parseIntArray(remoteFirmwareVersion)
        if (Tools.isGreaterThanArray(target, stored)) {
            return 0
        }
        // A negative breakpoint is read as 0.
        return if (Tools.startsWithIntArray(target, stored)) Math.max(dfuInfo.breakPoint, 0) else 0
    }

    /** A link drop on the task's transport or a DFU error notification (0x27) ends a running flow. */
    private inner class DeviceListener : CalvoLinListener {
        override fun onBrEdrStatusChanged(status: EnumConnectionStatus, session: BaseBrEdrSession<*, *, *>) {
            // protocol 1 follows BR/EDR events only and any other value GATT events only, matching
            // the transport the commands use.
            if (1 == protocol) onStatus(status)
        }

        override fun onGattStatusChanged(status: EnumConnectionStatus, session: BaseGattSession<*, *, *>) {
            if (1 != protocol) onStatus(status)
        }

        private fun onStatus(status: EnumConnectionStatus) {
            // Only a disconnect during a running flow counts; other statuses, and any status while
            // idle, are ignored.
            if (isDfuActive && EnumConnectionStatus.DISCONNECTED == status) {
                syncIdleStatusWithException(DisconnectException)
            }
        }

        override fun onCommandExchanged(device: BaseBTDevice<*, *>, sendCommand: BleCommand?, receivedCommand: BleCommand) {
            // The payload is read as a DfuStatus; a missing payload or a status that is not an
            // error is ignored.
            if (isDfuActive && receivedCommand.commandID == 39.toByte()) {
                if (receivedCommand.payload?.let { DfuStatus.fromPayload(it) }?.isError() == true) {
                    syncIdleStatusWithException(NotiDfuErrorException)
                }
            }
        }
    }

    companion object {
        private const val TAG = "CalvoLinGATTOtaTask"
    }
}
