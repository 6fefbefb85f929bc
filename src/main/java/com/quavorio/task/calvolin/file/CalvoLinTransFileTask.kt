/*
 * Sends a file to a CalvoLin device with DFU commands over a BR/EDR session. syncFileTransFlow
 * drops GATT, resolves the file path (copying "assets/" entries into the cache dir), connects
 * BR/EDR and picks the CRC type from product config. It then runs the flow through the statuses
 * INFO, PREPARE, START, DATA, APPLY and FINISH. The status field is shared with SessionListener
 * and cancel(), which can reset it to IDLE through syncIdleStatusWithException. After that, every
 * later syncCheckAndUpdateStatus call is refused and the flow returns false. Registered listeners
 * receive status changes and per-package progress.
 */
package com.quavorio.task.calvolin.file

import android.content.Context
import com.quavorio.command.common.EnumDfuStatus
import com.quavorio.command.calvolin.bean.EnumBtType
import com.quavorio.command.calvolin.bean.EnumSoftwareType
import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.connect.*
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.info.EnumOtaCrcType
import com.quavorio.discover.util.Tools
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
import com.quavorio.task.calvolin.ota.DfuStatus
import com.blankj.utilcode.util.FileUtils
import com.quavorio.task.calvolin.file.EnumCalvoLinTransFileStatus.Companion.isIdleOrFinished
import app.device.listener.CalvoLinListener
import app.productconfig.ProductConfigHelper
import frame.BleCommand
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.delay

/**
 *   Sending a file to a CalvoLin device through the DFU commands over a BREDR session.
 */

class CalvoLinTransFileTask(private val device: CalvoLinDevice) {

    companion object {}

    /**
     * observers notified of progress and status changes.
     */
    private val listeners = CopyOnWriteArrayList<TransFileListener>()

    /**
     * The single SessionListener instance, added to the device when the flow enters INFO and
     * removed on teardown; reusing one instance lets removeListener match the one that was added.
     */
    private val listener = SessionListener()

    /**
     * Volatile so that isRunning(), called from device callbacks and from the data loop, reads the
     * latest value. A flow can start only while this is idle or finished.
     */
    @Volatile
    private var status = EnumCalvoLinTransFileStatus.IDLE

    /**
     * check status machine and update at the same time, since app could invoke concurrently.
     * the switch is refused once the flow went back to idle, unless [force] is set.
     */
    private fun syncCheckAndUpdateStatus(newStatus: EnumCalvoLinTransFileStatus, force: Boolean = false): Boolean {
        // Only the INFO switch at flow start passes force, because status is IDLE then and a plain
        // switch would be refused. For example, after cancel() sets IDLE, the APPLY switch in
        // loopSetData returns false, so no apply command is sent.
        synchronized(status) {
            return if (force || EnumCalvoLinTransFileStatus.IDLE != status) {
                DebugLog.info(
                    "CalvoLinTransFileTask",
                    "syncCheckAndUpdateStatus() >>> switch to $newStatus"
                )
                status = newStatus
                notifyStatus(newStatus)
                true
            } else {
                DebugLog.warn(
                    "CalvoLinTransFileTask",
                    "syncCheckAndUpdateStatus() >>> terminal"
                )
                false
            }
        }
    }

    /**
     * Shared failure and cancel path, reachable from the flow, cancel() and SessionListener. The
     * listener is removed before disconnecting, so it is no longer registered when the disconnect
     * is requested. IDLE is set without a check, so repeated calls each notify listeners again
     * with their exception.
     */
    private fun syncIdleStatusWithException(exception: Exception) {
        DebugLog.info(
            "CalvoLinTransFileTask",
            "syncIdleStatusWithException() >>> "
        )
        device.removeListener(listener)
        device.disconnectBrEdr()
        synchronized(status) {
            DebugLog.error(
                "CalvoLinTransFileTask",
                exception.toString()
            )
            status = EnumCalvoLinTransFileStatus.IDLE
            notifyStatus(status, exception)
        }
        deleteTempFile()
        DebugLog.info(
            "CalvoLinTransFileTask",
            "syncIdleStatusWithException() >>> complete"
        )
    }

    /**
     * Drops negative or out-of-range pairs. loopSetData passes the index before checking the
     * reply: with 4 packages it reports 0/4 = 0.0 up to 3/4 = 0.75.
     */
    private fun notifyProgress(current: Int, total: Int) {
        if (current < 0 || total < 0 || current > total) {
            return
        }
        val progress = current.toFloat() / total.toFloat()
        for (l in listeners) {
            l.onProgress(current, total, progress)
        }
    }

    private fun notifyStatus(status: EnumCalvoLinTransFileStatus, exception: Exception? = null) {
        for (l in listeners) {
            l.onStatusChanged(status, exception)
        }
    }

    /**
     * Used as the data loop guard and by both listener callbacks to decide whether an event should
     * end the flow.
     */
    fun isRunning() = !status.isIdleOrFinished()

    /**
     * for Asset dir, copy it to cache dir and return absolute path of new file.
     */

    private fun copyAssetToCacheDir(context: Context, assetPath: String): String? {
        // Uses the text after the last '/'; callers pass paths starting with "assets/", so
        // "assets/fw/a.bin" becomes "a.bin" and the fallback name is not reached from here.
        val fileName = assetPath.substringAfterLast('/', "temp_file")

        return try {
            val outputFile = File(context.cacheDir, fileName)
            // AssetManager paths are relative to the assets root, so "assets/fw/a.bin" is opened
            // as "fw/a.bin". An existing cache file with the same name is overwritten.
            val inputStream = context.getAssets().open(assetPath.removePrefix("assets/"))

            // use is at first will close at finally block inside.
            inputStream.use { input ->
                outputFile.outputStream().use { output ->
                    input.copyTo(output)
                }
            }

            DebugLog.info(
                "CalvoLinTransFileTask",
                "copyAssetToCacheDir() >>> copy asset file from[$assetPath] to cache dir[${outputFile.absolutePath}]"
            )
            // Recorded only after a successful copy, so deleteTempFile has something to remove.
            tempFilePath = outputFile.absolutePath
            outputFile.absolutePath
        } catch (e: Exception) {
            DebugLog.error(
                "CalvoLinTransFileTask",
                "copyAssetToCacheDir() >>> Failed to copy asset file from[$assetPath]: $e"
            )
            null
        }
    }

    /**
     * Set only by copyAssetToCacheDir; deleteTempFile reads it on every teardown path.
     */
    private var tempFilePath: String? = null

    /**
     * Does nothing while no asset copy has been made.
     */
    private fun deleteTempFile() {
        tempFilePath?.let {
            FileUtils.delete(it)
            DebugLog.info(
                "CalvoLinTransFileTask",
                "deleteTempFile() >>> deleted temp file at[$it]"
            )
        }
    }

    /**
     * Sends the file package by package and then applies it. Returns true only when the status
     * reaches FINISH; it returns false if the flow was reset to IDLE at any checkpoint, or if the
     * apply fails.
     */
    private suspend fun loopSetData(
        filePath: String,
        fileLen: Int
    ): Boolean {
        // Package count is a ceiling division by 500: fileLen 1234 gives 2 full packages plus 1
        // partial, so 3; a fileLen of 1000 gives exactly 2.
        var i = 0
        // get count of package
        val pkgCount = fileLen / 500 + if (fileLen % 500 == 0) 0 else 1

        // try update status as updating.

        if (!syncCheckAndUpdateStatus(EnumCalvoLinTransFileStatus.DATA)) {
            // Reached when a cancel, disconnect or device error already reset the flow during the
            // earlier steps.
            return false
        }
        DebugLog.info(
            "CalvoLinTransFileTask",
            """
            loopSetData() >>> start pkg.index[$i] total pkg count[$pkgCount]
            fileLen[$fileLen]
            filePath:${filePath}
        """.trimIndent()
        )
        // send 500 bytes package every time, prefixed with 4 bytes of package index.
        val fileData = ByteArray(fileLen)
        // The whole file is read into memory once, and the ByteArrayInputStream below hands it out
        // in order, one block per loop pass.
        val fileInputStream = FileInputStream(filePath)
        fileInputStream.use { stream ->
            stream.read(fileData)
        }
        var status: Int
        ByteArrayInputStream(fileData).use { stream ->
            while (isRunning() && i < pkgCount) {
                val isLast = i == pkgCount - 1
                // Every block is 500 bytes except the last: for fileLen 1234 the third block is
                // 1234 - 2*500 = 234 bytes, sent in a 238-byte frame after the 4-byte big-endian
                // index.
                val blockSize = if (isLast) (fileLen - (pkgCount - 1) * 500) else 500
                DebugLog.debug(
                    "CalvoLinTransFileTask",
                    "loopSetData() >>> idx[$i] total[$pkgCount] pkg.size[${blockSize}]"
                )
                val byteArray = ByteArray(blockSize + 4)
                val indexBytes = Tools.intToBigEndianBytes4(i)
                System.arraycopy(indexBytes, 0, byteArray, 0, 4)
                stream.read(byteArray, 4, blockSize)

                // A null result, for example when no reply arrives, maps to -1 below and fails the
                // transfer like any status other than DOWNLOADING or UPLOADING.
                val dfuStatus = Tools.repeatWithTimeout(2, 15000L) {
                    device.syncSetDfuDataWithTimeout(
                        1,
                        byteArray,
                        true
                    )
                }?.dfuStatus
                // Progress is reported before the reply is checked, so even a package that fails
                // produces a progress event.
                notifyProgress(i, pkgCount)

                status = when(dfuStatus) {
                    null -> -1
                    EnumDfuStatus.DOWNLOADING -> {
                        1
                    }
                    EnumDfuStatus.UPLOADING -> {2}
                    else -> {0}
                }
                // The index advances only on DOWNLOADING, so each pass consumes exactly one block
                // and the stream stays aligned with i.
                when (status) {
                    1 -> {
                        // just go next
                        DebugLog.info("CalvoLinTransFileTask", "loopSetData() >>> next package")
                        i += 1
                        continue
                    }
                    2 -> {
                        // break loop finished.
                        DebugLog.info("CalvoLinTransFileTask", "loopSetData() >>> trans finish and uploading")
                        // UPLOADING ends sending even if packages remain, and control goes to the
                        // apply step; a loop that ends because i reached pkgCount also goes there.
                        break
                    }
                    else -> {
                        DebugLog.error("CalvoLinTransFileTask","loopSetData() >>> exception happened at idx[$i]")
                        // This sets IDLE, so the APPLY switch just below is refused and the method
                        // returns false without applying.
                        syncIdleStatusWithException(SetDataException)
                        break
                    }
                }
            }
        }
        // apply DFU to finish trans file trigger.
        if (!syncCheckAndUpdateStatus(EnumCalvoLinTransFileStatus.APPLY)) {
            return false
        }
        DebugLog.info("CalvoLinTransFileTask", "loopSetData() >>> try to apply")
        // Only an explicit false counts as failure; any other result moves on to FINISH.
        val applyRstBool = device.syncApplyDfuWithTimeout(1)

        when(applyRstBool) {
            false -> {
                syncIdleStatusWithException(ApplyDfuException)
                return false
            }
            else -> {
                if (!syncCheckAndUpdateStatus(EnumCalvoLinTransFileStatus.FINISH)) {
                    return false
                }
                DebugLog.info("CalvoLinTransFileTask", "loopSetData() >>> apply success")
                return true
            }
        }
    }

    /**
     * Returns the device's answer to the cancel command, but the local flow is reset to IDLE with
     * CancelDfuFlowException whatever that answer is. The reset also disconnects BR/EDR and
     * deletes any temp copy.
     */
    suspend fun cancel(): Boolean {
        // The cancel command is sent while the session is still connected. After that the local
        // status goes to IDLE, so the running loop's isRunning() check stops it and its later
        // status switches are refused.
        val rst = device.syncDfuCancelWithTimeout(1)

        syncIdleStatusWithException(CancelDfuFlowException)
        DebugLog.info(
            "CalvoLinTransFileTask",
            "cancel() >>> rst[$rst]"
        )
        return rst
    }

    /**
     * Returns whether the BR/EDR connect succeeded within its timeout; failure is only logged.
     */
    private suspend fun syncBrEdrSession(context: Context): Boolean {
        val bool = device.syncBrEdrConnectWithTimeout(context)
        if (!bool) {
            DebugLog.warn(
                "CalvoLinTransFileTask",
                "syncSppSession() >>> device[${device.uuid}] fail to did BREDR connect"
            )
            return false
        }
        DebugLog.info(
            "CalvoLinTransFileTask",
            "syncSppSession() >>> device[${device.uuid}] connect BREDR"
        )
        return true
    }

    /**
     * full flow below:
     * 1. get dfu info.
     * 2. prepare file length and crc.
     * 3. send start command.
     * 4. trans data and apply.
     * 5. disconnect BREDR session.
     */
    suspend fun syncFileTransFlow(context: Context, filePath: String): Boolean {

        // GATT is dropped before any check, so it is disconnected even when the flow fails right
        // after.
        device.disconnectGatt()

        // first, calculate filePath indeed. if assets dir, to copy it and get cache dir. else return current path.

        val realFilePath = if (filePath.startsWith("assets/")) copyAssetToCacheDir(context, filePath) else filePath
        // Null only when copying an asset failed; a non-asset path is used as given.
        if (realFilePath == null) {
            DebugLog.error(
                "CalvoLinTransFileTask",
                "syncFileTransFlow() >>> fail to get valid workspace path from[$filePath]"
            )
            return false
        }

        // second, trigger connect spp session by spp first, delete file cache when there is some exception happened.

        if (!syncBrEdrSession(context)) {
            // Status has not changed yet, so only the temp copy needs cleaning up.
            deleteTempFile()
            return false
        }

        // get ota crc type by pid of device.
        val crcType = EnumOtaCrcType.fromName(
            device.deviceId?.let { ProductConfigHelper.getDeviceImageUrl(it) }
        )

        // When fromName yields no CRC type, the flow stops before any status switch.
        if (crcType == null) {
            DebugLog.warn(
                "CalvoLinTransFileTask",
                "syncFileTransFlow() >>> fail to get ota crc type by pid[${device.deviceId}]"
            )
            deleteTempFile()
            return false
        }

        // third, check flow if it is running then update state as running.

        synchronized(status) {
            // A second call while a flow runs returns true without touching that flow; the asset
            // copy and the connect above have already happened by then.
            if (!status.isIdleOrFinished()) {
                DebugLog.debug(
                    "CalvoLinTransFileTask",
                    "syncFileTransFlow() >>> already in file trans flow[$status]"
                )
                return true
            }
            // Forced because the status is idle or finished here, and a non-forced switch from
            // IDLE would be refused.
            syncCheckAndUpdateStatus(EnumCalvoLinTransFileStatus.INFO, true)
        }
        // register listener for device callback
        device.addListener(listener)
        // forth, get dfu info
        val dfuInfo = syncGetDfuInfoWithTimeout(device, 1, EnumSoftwareType.AMBIENT_SOUND)
        if (dfuInfo == null) {
            DebugLog.warn(
                "CalvoLinTransFileTask",
                "syncFileTransFlow() >>> device[${device.uuid}] fail to get dfu info"
            )
            syncIdleStatusWithException(DfuInfoFetchException)
            return false
        }

        if (!syncCheckAndUpdateStatus(EnumCalvoLinTransFileStatus.PREPARE)) {
            return false
        }
        DebugLog.info("CalvoLinTransFileTask", "syncFileTransFlow() >>> Dfu info:$dfuInfo")

        // fifth, to check crc and length, not to be 0.

        val fileLen = Tools.fileAvailableBytes(realFilePath)
        // A file length of zero or less stops the flow before any start command is sent.
        if (fileLen <= 0) {
            DebugLog.warn(
                "CalvoLinTransFileTask",
                "syncFileTransFlow() >>> fail to get file length of $realFilePath"
            )
            syncIdleStatusWithException(FileLengthException)
            return false
        }

        // The CRC is passed to the device as an Int together with the byte length.
        val crc = crcType.crc(realFilePath)?.toInt()
        if (crc == null) {
            DebugLog.warn(
                "CalvoLinTransFileTask",
                "syncFileTransFlow() >>> fail to calculate crc[$crcType] of $realFilePath"
            )
            syncIdleStatusWithException(CrcCalculateException)
            return false
        }
        // sixth, send start dfu info.
        if (!syncCheckAndUpdateStatus(EnumCalvoLinTransFileStatus.START)) {
            return false
        }
        DebugLog.info(
            "CalvoLinTransFileTask",
            "syncFileTransFlow() >>> crc[$crc] len[$fileLen]"
        )
        val startRstBool = device.syncStartOrResumeDfuFlowWithTimeout(
            1,
            crc,
            fileLen,
            "00.00.00",
            EnumBtType.RESET_BREAKPOINT,
            EnumSoftwareType.AMBIENT_SOUND
        )

        // Only an explicit false fails; any other result goes on to sending data.
        when(startRstBool) {
            false -> {
                syncIdleStatusWithException(StartDfuException)
                return false
            }
            else -> {
                DebugLog.info("CalvoLinTransFileTask", "syncFileTransFlow() >>> start Dfu success")
            }
        }

        // Only IOException from reading the file is turned into SetDataIOException; other
        // exceptions leave this method.
        val bytesBool = try {
            loopSetData(realFilePath, fileLen)
        } catch (e: IOException) {
            DebugLog.error(
                "CalvoLinTransFileTask",
                "syncFileTransFlow() >>> IOException happened in loopSetData:$e"
            )
            syncIdleStatusWithException(SetDataIOException)
            false
        }
        DebugLog.info("CalvoLinTransFileTask", "syncFileTransFlow() >>> trans file success")

        // Teardown below runs whether or not the transfer succeeded; on success the status stays
        // at FINISH.
        delay(500L)

        device.removeListener(listener)

        // 3.1 try to disconnect by BREDR
        device.disconnectBrEdr()

        // 3.2 delete temp file from assets
        deleteTempFile()

        val bedrDisconnectBool = device.syncBrEdrDisconnectWithTimeout(context)
        // Reports success only when the transfer finished and the BR/EDR disconnect also
        // succeeded.
        return bytesBool && bedrDisconnectBool
    }

    /**
     * Listener of session to deal with event dispatch.
     * 1. BREDR session status changed as disconnect.
     * 2. DFU error notified by the device.
     */
    private inner class SessionListener : CalvoLinListener {
        override fun onBrEdrStatusChanged(
            status: EnumConnectionStatus,
            session: BaseBrEdrSession<*, *, *>
        ) {
            // disconnect could interrupt a running flow.
            DebugLog.debug(
                "CalvoLinTransFileTask",
                "onBrEdrStatusChanged() >>> status[$status] isRunning[${isRunning()}]"
            )
            // A disconnect while idle is ignored; during a running flow it resets the flow with
            // DisconnectException.
            if (status == EnumConnectionStatus.DISCONNECTED && isRunning()) {
                syncIdleStatusWithException(DisconnectException)
            }
        }

        override fun onCommandExchanged(
            device: BaseBTDevice<*, *>,
            sendCommand: BleCommand?,
            receivedCommand: BleCommand
        ) {
            if (isRunning()) {
                // command 39 carries a DFU status payload
                if ((receivedCommand.commandID as Number).toByte() == 39.toByte()) {
                    receivedCommand.payload?.let {
                        DfuStatus.fromPayload(it)?.let { status ->
                            if (status.isError()) {
                                syncIdleStatusWithException(NotiDfuErrorException)
                            }
                        }
                    }
                }
            }
        }
    }
}
