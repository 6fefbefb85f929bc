/*
 * Runs a device firmware update over a GATT session. checkOtaCrc reads the device's DFU info and
 * picks a fresh start or a resume from a breakpoint. It then checks the file's CRC and length,
 * starts the flow, and streams the file in 768-byte packages, each prefixed with a 4-byte
 * big-endian index. Finally it applies the update and disconnects. One status field guarded by
 * statusLock tracks the stage. Once cancelOta, a device error or a disconnect reported to
 * SessionCallback resets it to IDLE, every later stage check fails and the send loop exits.
 */
package com.quavorio.task.calvolin.ota

import com.quavorio.command.common.EnumDfuStatus
import com.quavorio.command.calvolin.bean.EnumBtType
import com.quavorio.connect.BaseSppSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.connect.GenericGattSession
import com.quavorio.connect.CalvoLinGattSession
import com.quavorio.connect.syncApplyDfuWithTimeout
import com.quavorio.connect.syncCancelDfuWithTimeout
import com.quavorio.connect.syncSetDfuDataWithTimeout
import com.quavorio.connect.syncSoftwareWithDefaults
import com.quavorio.connect.syncStartOrResumeDfuFlowWithTimeout
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.info.EnumOtaCrcType
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog2
import com.quavorio.task.ApplyDfuException
import com.quavorio.task.CancelDfuFlowException
import com.quavorio.task.CrcCalculateException
import com.quavorio.task.DfuInfoFetchException
import com.quavorio.task.FileLengthException
import com.quavorio.task.NotiDfuErrorException
import com.quavorio.task.SetDataException
import com.quavorio.task.SetDataIOException
import com.quavorio.task.SppDisconnectException
import com.quavorio.task.StartDfuException
import java.io.ByteArrayInputStream
import java.io.FileInputStream
import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList
import app.device.listener.DeviceCommandListener
import app.dfu.response.BaseRsp
import app.dfu.response.BaseRsp.Companion.isDfuError
import app.dfu.response.RspDfuInfo

/**
 * When isGen2 is false, the optional gattSession is also disconnected after a successful apply.
 */
class CalvoLinOtaTask(
    private val sppSession: GenericGattSession,
    private val isGen2: Boolean = false,
    private val gattSession: CalvoLinGattSession? = null,
) : OtaTask {

    /**
     * Registered when a flow starts and removed when the status is reset to IDLE or the flow
     * finishes.
     */
    private val sessionCallback = SessionCallback()
    /**
     * Copy-on-write lets notifications iterate while other threads add or remove listeners.
     */
    private val listeners = CopyOnWriteArrayList<DfuListener>()

    /**
     * Volatile so isDfuActive can read it without the lock. Writes happen inside statusLock.
     */
    @Volatile
    private var dfuStatus: EnumCalvoLinDfuStatus = EnumCalvoLinDfuStatus.IDLE

    private val statusLock = Any()

    /**
     * True for every stage from INFO through APPLY. The send loop and SessionCallback use it to
     * notice a reset.
     */
    val isDfuActive: Boolean
        get() =
            when (dfuStatus) {
                EnumCalvoLinDfuStatus.IDLE, EnumCalvoLinDfuStatus.FINISH -> false
                else -> true
            }

    fun removeListener(listener: DfuListener) {
        listeners.remove(listener)
    }

    /**
     * Resets local state first, so the send loop stops and later stage checks fail, then asks the
     * device to cancel and returns its answer.
     */
    override suspend fun cancelOta(): Boolean {
        syncIdleStatusWithException(CancelDfuFlowException)
        return sppSession.syncCancelDfuWithTimeout()
    }

    /**
     * Stops session callbacks, then sets IDLE and passes the exception to listeners. Any stage may
     * call this.
     */
    override fun syncIdleStatusWithException(e: Exception) {
        sppSession.removeListener(sessionCallback)
        synchronized(statusLock) {
            DebugLog2.errorWithThrowable(TAG, e) { "" }
            dfuStatus = EnumCalvoLinDfuStatus.IDLE
            notifyStatus(EnumCalvoLinDfuStatus.IDLE, e)
        }
    }

    /**
     * Runs the whole update despite its name. It returns true at once if a flow is already
     * running, and false after resetting to IDLE on any failure.
     */
    override suspend fun checkOtaCrc(
        otaCrcType: EnumOtaCrcType?,
        remoteFirmwareVersion: String,
        otaFilePath: String,
    ): Boolean {
        sppSession.addListener(sessionCallback)
        synchronized(statusLock) {
            if (!dfuStatus.isIdleOrFinished()) {
                DebugLog2.debug(TAG) { "startOrResumeDfuFlow() >>> already in Dfu flow[$dfuStatus]" }
                sppSession.removeListener(sessionCallback)
                return true
            }
            // Forced because the status is IDLE or FINISH here, and an unforced switch out of IDLE
            // is refused.
            syncCheckAndUpdateStatus(EnumCalvoLinDfuStatus.INFO, true)
        }
        DebugLog2.info(TAG) { "startOrResumeDfuFlow() >>> version[$remoteFirmwareVersion] path:$otaFilePath" }
        // A null answer means no DFU info could be read.
        val dfuInfo = syncSoftwareWithDefaults(sppSession, null, 2)
        if (null == dfuInfo) {
            syncIdleStatusWithException(DfuInfoFetchException)
            return false
        }
        // Fails if a cancel, error or disconnect reset the status while the info was fetched.
        if (!syncCheckAndUpdateStatus(EnumCalvoLinDfuStatus.PREPARE)) {
            return false
        }
        DebugLog2.info(TAG) { "startOrResumeDfuFlow() >>> Dfu info:$dfuInfo" }
        // A positive offset means the device kept a breakpoint, so the breakpoint type becomes
        // RESUME_FROM_BREAKPOINT. Zero means RESET_BREAKPOINT.
        val breakPointOffset = resolveStartOffset(dfuInfo, remoteFirmwareVersion)
        val breakPointType = breakpointTypeFor(breakPointOffset)
        // A null CRC type and a failed CRC calculation both end in CrcCalculateException.
        val crc = otaCrcType?.crc(otaFilePath)?.toInt()
        if (crc == null) {
            syncIdleStatusWithException(CrcCalculateException)
            return false
        }
        DebugLog2.info(TAG) { "startOrResumeDfuFlow() >>> ota file crc[$crc]" }
        val totalBytes = Tools.fileAvailableBytes(otaFilePath)
        // An empty or unreadable file (zero or fewer bytes) aborts before the device is contacted.
        if (totalBytes <= 0) {
            syncIdleStatusWithException(FileLengthException)
            return false
        }
        if (!syncCheckAndUpdateStatus(EnumCalvoLinDfuStatus.START)) {
            return false
        }
        DebugLog2.info(TAG) { "startOrResumeDfuFlow() >>> crc[$crc] len[$totalBytes]" }
        // The device is given the CRC, length, version and breakpoint type, with a 15000 ms
        // timeout.
        val startResult =
            sppSession.syncStartOrResumeDfuFlowWithTimeout(crc, totalBytes, remoteFirmwareVersion, breakPointType, null, 0, 15000L)
        if (!startResult) {
            syncIdleStatusWithException(StartDfuException)
            return false
        }
        DebugLog2.info(TAG) { "startOrResumeDfuFlow() >>> start Dfu success" }
        // Only IOException is caught here. Other exceptions propagate to the caller.
        return try {
            loopSetData(otaFilePath, breakPointType, breakPointOffset, totalBytes)
        } catch (exception: IOException) {
            DebugLog2.errorWithThrowable(TAG, exception) {
                "startOrResumeDfuFlow() >>> IOException happened in loopSetData"
            }
            syncIdleStatusWithException(SetDataIOException)
            false
        }
    }

    @Throws(IOException::class)
    private suspend fun loopSetData(
        otaMemory: String,
        breakPointType: EnumBtType,
        breakPointOffset: Int,
        totalBytes: Int,
    ): Boolean {
        // first package index and byte offset to continue from
        val startPackageIndex: Int =
            (breakPointOffset / 768) +
                if (breakPointType == EnumBtType.RESUME_FROM_BREAKPOINT) 1 else 0
        var packageIndex = startPackageIndex
        val fileOffset: Int = startPackageIndex * 768
        // Ceiling division. For example, 2000 bytes gives 2 full packages plus 1, and the last one
        // holds 2000 - 1536 = 464 bytes.
        val totalPackageCount: Int =
            (totalBytes / 768) + if (0 == totalBytes % 768) 0 else 1
        // Unforced, so a reset that happened during the start call stops the flow here.
        if (!syncCheckAndUpdateStatus(EnumCalvoLinDfuStatus.DATA, false)) {
            return false
        }
        DebugLog2.info(TAG) {
            """
                loopSetData() >>> start pkg.index[$packageIndex] total pkg count[$totalPackageCount]
                offset[$breakPointOffset]
                fileOffset[$fileOffset]
                fileLen[$totalBytes]
                bpType[${breakPointType.desc}]
                filePath:$otaMemory
            """.trimIndent()
        }
        // The whole file is loaded into memory with a single read call, sized by the length
        // measured earlier.
        val buffer = ByteArray(totalBytes)
        FileInputStream(otaMemory).use { inputStream ->
            // 填充缓冲区
            inputStream.read(buffer)
        }
        ByteArrayInputStream(buffer).use {
            // Skipping to fileOffset keeps the stream position in step with packageIndex times
            // 768.
            it.skip(fileOffset.toLong())
            // Ends when all packages are sent, or as soon as any reset makes the flow inactive.
            while (isDfuActive && packageIndex < totalPackageCount) {
                val currentSize =
                    if (packageIndex == totalPackageCount - 1) {
                        totalBytes - (packageIndex * 768)
                    } else {
                        768
                    }
                DebugLog2.debug(TAG) {
                    "loopSetData() >>> idx[$packageIndex] total[$totalPackageCount] pkg.size[$currentSize]"
                }
                // The first 4 bytes hold the package index and the rest hold the payload.
                val buff = ByteArray(currentSize + 4)
                System.arraycopy(
                    Tools.intToBigEndianBytes4(packageIndex),
                    0,
                    buff,
                    0,
                    4,
                )
                it.read(buff, 4, currentSize)
                // This local shadows the status field. It holds the device's reply to this
                // package.
                val dfuStatus =
                    sppSession.syncSetDfuDataWithTimeout(
                        TAG,
                        buff,
                        repeatTimes = 2,
                        timeoutMills = 15000L,
                    )
                // Progress is reported after each send, before the reply is checked, using the
                // current index rather than the count sent.
                notifyProgress(startPackageIndex, packageIndex, totalPackageCount)
                when (dfuStatus) {
                    // The device accepted the package and expects the next one.
                    EnumDfuStatus.DOWNLOADING -> {
                        DebugLog2.info(TAG) { "loopSetData() >>> next package" }
                        ++packageIndex
                    }

                    // The device reports it has all the data, so the loop ends before the last
                    // index if needed.
                    EnumDfuStatus.UPLOADING -> {
                        DebugLog2.info(TAG) { "loopSetData() >>> trans finish and uploading" }
                        break
                    }

                    else -> {
                        // Any other reply resets the flow. After the break, the APPLY check below
                        // then fails.
                        DebugLog2.error(TAG) {
                            "loopSetData() >>> exception happened at idx[$packageIndex]"
                        }
                        syncIdleStatusWithException(SetDataException)
                        break
                    }
                }
            }
        }
        // Also returns false when the loop ended because of a cancel or disconnect.
        if (!syncCheckAndUpdateStatus(EnumCalvoLinDfuStatus.APPLY, false)) {
            return false
        }
        DebugLog2.info(TAG) { "loopSetData() >>> try to apply" }
        // The apply command is tried up to 2 times.
        val applied = sppSession.syncApplyDfuWithTimeout(TAG, repeatTimes = 2)
        if (!applied) {
            syncIdleStatusWithException(ApplyDfuException)
            return false
        }
        if (!syncCheckAndUpdateStatus(EnumCalvoLinDfuStatus.FINISH, false)) {
            return false
        }
        DebugLog2.info(TAG) { "loopSetData() >>> apply success, disconnect spp and gatt session." }
        // The status is already FINISH, so the disconnect that follows is not treated as a
        // failure.
        sppSession.removeListener(sessionCallback)
        sppSession.disconnect()
        if (!isGen2) {
            gattSession?.disconnect()
        }
        return true
    }

    private fun notifyProgress(
        offset: Int,
        current: Int,
        total: Int,
    ) {
        // Inconsistent values are dropped silently. For example, current 5 with total 3 sends no
        // progress.
        if (offset < 0 ||
            current < 0 ||
            total < 0 ||
            offset > current ||
            offset > total ||
            current > total
        ) {
            return
        }
        // A fraction from 0 to 1. For example, index 2 of 4 gives 0.5.
        val percent = current.toFloat() / total
        listeners.forEach {
            it.onProgress(
                current,
                total,
                percent,
            )
        }
    }

    override fun addDfuListener(dfuListener: DfuListener) {
        // The same listener is never registered twice.
        listeners.addIfAbsent(dfuListener)
    }

    /**
     * Callers hold statusLock, so listener callbacks run while the lock is held.
     */
    private fun notifyStatus(
        dfuStatus: EnumCalvoLinDfuStatus,
        exception: Exception? = null,
    ) {
        listeners.forEach {
            it.onStatusChanged(dfuStatus, exception)
        }
    }

    /**
     * Refuses to leave IDLE unless forced, which is how a reset stops later stages. FINISH is not
     * blocked.
     */
    private fun syncCheckAndUpdateStatus(
        toWhichStatus: EnumCalvoLinDfuStatus,
        force: Boolean = false,
    ): Boolean {
        synchronized(statusLock) {
            if (!force && EnumCalvoLinDfuStatus.IDLE == dfuStatus) {
                DebugLog2.warn(TAG) {
                    "syncCheckAndUpdateStatus() >>> terminal"
                }
                return false
            }
            DebugLog2.info(TAG) { "syncCheckAndUpdateStatus() >>> switch to $toWhichStatus" }
            dfuStatus = toWhichStatus
            notifyStatus(toWhichStatus)
            return true
        }
    }

    /**
     * The offset stays 0 when the version check below fails or the device reports no breakpoint. A
     * negative breakpoint is clamped to 0.
     */
    private fun resolveStartOffset(
        dfuInfo: RspDfuInfo,
        remoteFirmwareVersion: String,
    ): Int {
        // This is also true when the device reports no firmware version, which forces a fresh
        // start.
        if (dfuInfo.isBelowMinVersion(remoteFirmwareVersion)) {
            return 0
        }
        if (dfuInfo.isAboveVersion(remoteFirmwareVersion)) {
            val value = dfuInfo.getBreakPoint()
            return if (null == value) 0 else Math.max(value, 0)
        }
        return 0
    }

    private fun breakpointTypeFor(breakPointOffset: Int): EnumBtType {
        if (breakPointOffset > 0) {
            return EnumBtType.RESUME_FROM_BREAKPOINT
        }
        return EnumBtType.RESET_BREAKPOINT
    }

    private fun RspDfuInfo.isAboveVersion(remoteFirmwareVersion: String): Boolean {
        // False when the device reports no version. Otherwise it checks that the parsed remote
        // version starts with the device's version digits.
        return getFwVersion()
            ?.let(Tools::hexToIntArray)
            ?.let {
                Tools.startsWithIntArray(Tools.parseIntArray(remoteFirmwareVersion), it)
            } ?: false
    }

    private fun RspDfuInfo.isBelowMinVersion(remoteFirmwareVersion: String): Boolean {
        return getFwVersion()
            ?.let(Tools::hexToIntArray)
            ?.let { Tools.isGreaterThanArray(Tools.parseIntArray(remoteFirmwareVersion), it) }
            ?: true
    }

    /**
     * Resets the flow on a DFU error command or a disconnect, but only while a flow is active.
     */
    private inner class SessionCallback : DeviceCommandListener {
        override fun onCommandReceived(
            device: BaseBTDevice<*, *>,
            receivedCommand: BaseRsp,
        ) {
            if (isDfuActive && receivedCommand.isDfuError()) {
                syncIdleStatusWithException(NotiDfuErrorException)
            }
        }

        override fun onBytesReceived(bytes: ByteArray) {
            super.onBytesReceived(bytes)
        }

        override fun onConnectionStatusChanged(
            status: EnumConnectionStatus,
            session: BaseSppSession,
        ) {
            super.onConnectionStatusChanged(status, session)
            if (isDfuActive && EnumConnectionStatus.DISCONNECTED == status) {
                syncIdleStatusWithException(SppDisconnectException)
            }
        }
    }

    companion object {
        private const val TAG = "CalvoLinDfuTask"
    }
}
