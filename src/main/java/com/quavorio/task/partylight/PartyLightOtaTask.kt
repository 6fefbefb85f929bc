/*
 * Runs a firmware update for a party-light device over its GATT session: connect, start the update
 * with the file's CRC and length, stream the file in indexed packets, then apply it.
 * prepareAndStartOtaFlow drives the sequence through launchDfuFlow and loopSetData. Each device
 * command step suspends until a one-shot listener sees the matching command exchange. A shared
 * status guarded by statusLock tracks progress; abortDfu resets it to IDLE from any path (cancel,
 * connection loss, error notification, failed step), after which non-forced status updates return
 * false so the running flow unwinds. Registered listeners receive every status change and
 * per-packet progress.
 */
package com.quavorio.task.partylight

import android.content.Context
import com.quavorio.command.common.EnumDfuStatus
import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.command.calvolin.bean.EnumBtType
import com.quavorio.command.partylight.ReqDfuApplyCommand
import com.quavorio.command.partylight.ReqDfuSetDataCommand
import com.quavorio.command.partylight.ReqDfuStartCommand
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.connect.EnumConnectionStatus.DISCONNECTED
import com.quavorio.connect.PartyLightGattSession
import com.quavorio.discover.bean.PartyLightDevice
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.info.EnumOtaCrcType
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.task.ApplyDfuException
import com.quavorio.task.CancelDfuFlowException
import com.quavorio.task.CrcCalculateException
import com.quavorio.task.DisconnectException
import com.quavorio.task.FileLengthException
import com.quavorio.task.GattConnectTimeoutException
import com.quavorio.task.NotiDfuErrorException
import com.quavorio.task.SetDataException
import com.quavorio.task.SetDataIOException
import com.quavorio.task.StartDfuException
import com.quavorio.task.partylight.EnumPartyLightDfuStatus.CONNECTED
import com.quavorio.task.partylight.EnumPartyLightDfuStatus.FINISH
import com.quavorio.task.partylight.EnumPartyLightDfuStatus.IDLE
import frame.BleCommand
import java.io.ByteArrayInputStream
import java.io.FileInputStream
import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import app.device.listener.DeviceCommandSendListener

/**
 * Holds one update run for one device; the same instance keeps its status and cached session
 * across calls, so a new prepareAndStartOtaFlow call forces the status back out of IDLE before
 * starting again.
 */
class PartyLightOtaTask(
        var device: PartyLightDevice,
        private val remoteFirmwareVersion: String,
        private val otaFilePath: String
) {

    /**
     * Registered on the session only after a successful connect; it aborts the flow on GATT
     * errors, disconnects or device error notifications while an update is in progress.
     */
    private val flowListener = FlowListener()

    fun addListener(listener: PartyLightOtaListener) {
        // addIfAbsent keeps a listener from being notified twice when it is added more than once.
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: PartyLightOtaListener) {
        listeners.remove(listener)
    }

    /**
     * Sends the cancel command to the device and resets the local dfu status.
     */
    fun cancelOta() {
        // Reuses the cached session when it is still connected or connecting, so the cancel goes
        // to the same link the flow is using.
        val session = obtainGattSession()
        if (session == null) {
            DebugLog.error(TAG, "cancelOta() >>> fail to fetch gatt session.")
            return
        }
        DebugLog.debug(TAG, "cancelOta() >>> Gatt session address[${session.bleAddress}]")

        // The device is told to cancel first; abortDfu then sets IDLE, which makes the packet loop
        // and every later non-forced status update stop the running flow.
        session.cancelDfu()
        abortDfu(CancelDfuFlowException)
    }

    /**
     * Copy-on-write, so listeners can be added or removed from another thread while a notification
     * loop iterates over them.
     */
    private val listeners = CopyOnWriteArrayList<PartyLightOtaListener>()

    /**
     * Cached session, read and replaced only inside obtainGattSession under a lock on this
     * instance.
     */
    private var gattSession: PartyLightGattSession? = null

    /**
     * Current dfu flow status.
     */
    @Volatile private var dfuStatus = EnumPartyLightDfuStatus.IDLE

    /**
     * Guards every read-modify-write of dfuStatus so a check and the following transition cannot
     * interleave with an abort.
     */
    private val statusLock = Any()

    /**
     * @param otaCrcType OTA file CRC generation method.
     * @param crc used instead of calculating by [otaCrcType] if given.
     * @param fileLen used instead of reading the ota file length if given.
     */
    suspend fun prepareAndStartOtaFlow(
            context : Context?,
        otaCrcType: EnumOtaCrcType?,
        crc: Int? = null,
        fileLen: Int? = null
    ): Boolean {
        // Forced, because a previous run or abort leaves the status at IDLE and a non-forced
        // update would be refused.
        syncUpdateStatus(EnumPartyLightDfuStatus.BEFORE_CONNECT,true)
        // 0. connect
        val gattSession = obtainGattSession()
        if (gattSession == null) {
            DebugLog.error(TAG, "prepareAndStartOtaFlow() >>> fail to fetch gatt session.")
            abortDfu(GattConnectTimeoutException)
            return false
        }
        DebugLog.debug(TAG, "prepareAndStartOtaFlow() >>> Gatt session address[${gattSession.bleAddress}]")
        // A false result is reported as a connection timeout through abortDfu.
        val success = gattSession.syncConnect(context)
        if (success) {
            syncUpdateStatus(CONNECTED,true)
            DebugLog.info(TAG, "prepareAndStartOtaFlow() >>> connect success[${gattSession.bleAddress}]")
            // 1. listen connection and dfu error
            gattSession.listenerProxy.register(flowListener)

            // 2. calculate crc or get crc
            val checkValue = crc ?: otaCrcType?.crc(otaFilePath)?.toInt()
            if (checkValue == null) {
                abortDfu(CrcCalculateException)
                return false
            }
            DebugLog.info(TAG, "prepareAndStartOtaFlow() >>> ota file crc[$checkValue]")

            // 3. read ota file len or get len
            val byteLen = fileLen ?: Tools.fileAvailableBytes(otaFilePath)
            if (byteLen <= 0) {
                DebugLog.error(TAG, "prepareAndStartOtaFlow() >>> illegal ota file len[$otaFilePath]")
                abortDfu(FileLengthException)
                return false
            }

            // 4. set data and apply dfu
            return launchDfuFlow(gattSession, checkValue, byteLen)
        } else {
            DebugLog.error(TAG, "prepareAndStartOtaFlow() >>> fail to connect gatt within timeout[${gattSession.bleAddress}]")
            abortDfu(GattConnectTimeoutException)
        }
        return false
    }

    /**
     * Starts dfu, sends the ota file and applies it.
     * Returns directly if the status is no longer [EnumPartyLightDfuStatus.CONNECTED]: `false` if it
     * was reset to IDLE, otherwise `true`.
     *
     * @param gattSession connected gatt session.
     * @param crc crc of the ota file.
     * @param fileLen length of the ota file.
     */
    private suspend fun launchDfuFlow(gattSession: PartyLightGattSession, crc: Int, fileLen: Int): Boolean {
        // The check and the switch to PREPARE happen under one lock, so only one caller moves out
        // of CONNECTED; a second concurrent call sees PREPARE or later and returns true without
        // sending anything.
        synchronized(statusLock) {
            // already in dfu flow, don't dfu again
            if (!dfuStatus.isConnected()) {
                DebugLog.debug(TAG, "launchDfuFlow() >>> already in Dfu flow[$dfuStatus]")
                // Returns false only if an abort already reset the status to IDLE.
                return dfuStatus != IDLE
            } else {
                syncUpdateStatus(EnumPartyLightDfuStatus.PREPARE,true)
            }
        }
        DebugLog.info(TAG, "launchDfuFlow() >>> version[$remoteFirmwareVersion] path:$otaFilePath")
        // Start dfu flow
        if (!syncUpdateStatus(EnumPartyLightDfuStatus.START)) {
            return false
        }

        DebugLog.info(TAG, "launchDfuFlow() >>> crc[$crc] len[$fileLen]")
        val result =
            startDfu(
                gattSession,
                crc,
                fileLen,
                remoteFirmwareVersion,
                EnumBtType.RESET_BREAKPOINT.value
            )

        // A false start result is turned into StartDfuException, which resets the status to IDLE.
        if (!result) {
            abortDfu(StartDfuException)
            return false
        }

        DebugLog.info(TAG, "launchDfuFlow() >>> start Dfu success")

        // An IOException while reading the OTA file is reported as SetDataIOException; other
        // failures inside loopSetData return false after their own abortDfu.
        val applyResult: Boolean = try {
            loopSetData(gattSession, otaFilePath, fileLen)
        } catch (e: IOException) {
            DebugLog.error(TAG, "launchDfuFlow() >>> IOException happened in loopSetData:$e")
            abortDfu(SetDataIOException)
            false
        }
        // stop listening to connection changes and dfu error notifications.
        gattSession.listenerProxy.unregister(flowListener)
        DebugLog.info(TAG, "launchDfuFlow() >>> result[$applyResult]")
        return applyResult
    }

    /**
     * @return `false` if error happened in setData procedure or apply.
     */
    @Throws(IOException::class)
    private suspend fun loopSetData(gattSession: PartyLightGattSession, filePath: String, fileLen: Int): Boolean {
        // Payload bytes per packet; each packet sent is this size plus a 4-byte index header.
        val mtu = 251
        var pkgIdx = 0
        // Ceiling division: for fileLen 600, 600 / 251 is 2 with remainder 98, so 3 packets are
        // sent.
        val totalPkgCount = fileLen / mtu + if (fileLen % mtu == 0) 0 else 1

        // --------------------------------------------------------------------------------------
        // setData loop
        // --------------------------------------------------------------------------------------

        if (!syncUpdateStatus(EnumPartyLightDfuStatus.DATA)) {
            return false
        }
        DebugLog.info(
            TAG, """
        loopSetData() >>> start pkg.index[$pkgIdx] total pkg count[$totalPkgCount]
        fileLen[$fileLen]
        filePath:$filePath
""".trimIndent()
        )

        // The buffer is sized by fileLen, so a caller-supplied length decides how many bytes are
        // read and sent.
        val localOTABytes = ByteArray(fileLen)
        // read the whole ota file into memory.
        FileInputStream(filePath).use { fis -> fis.read(localOTABytes) }
        ByteArrayInputStream(localOTABytes).use { byteArrayInputStream ->

            while (isDfuInProgress() && pkgIdx < totalPkgCount) {
                // pkg byte[] offset length
                val bufferLen: Int = if (pkgIdx == totalPkgCount - 1) {
                    // the last package size
                    fileLen - pkgIdx * mtu
                } else {
                    mtu
                }
                DebugLog.debug(TAG, "loopSetData() >>> idx[$pkgIdx] total[$totalPkgCount] pkg.size[$bufferLen]")

                // The packet index leads each packet as 4 big-endian bytes, so index 2 becomes 00
                // 00 00 02.
                val pkgIdxArray = Tools.intToBigEndianBytes4(pkgIdx)

                // buffer needs 4 (index) byte space
                val writeSameData = ByteArray(bufferLen + 4)

                // arraycopy index bytes to buffer or inputstream read bytes to buffer
                System.arraycopy(pkgIdxArray, 0, writeSameData, 0, 4)
                // bytes written to specify area of the buffer. dfu data begins from offset 4 bytes.
                byteArrayInputStream.read(writeSameData, 4, bufferLen)

                // send dfu data repeatedly.
                val dataNoti = Tools.repeatWithTimeout(
                    0,
                    timeoutMills = 60 * 1000L,
                    task = { sendDfuData(gattSession, writeSameData) })
                // Progress uses the 0-based index of the packet just sent, so for 3 packets
                // listeners see 0/3, 1/3 and 2/3.
                notifyProgress(pkgIdx, totalPkgCount)
                // DOWNLOADING means the device wants the next packet; UPLOADING means it has all
                // the data, so the loop ends without an abort; any other value, null included,
                // aborts with SetDataException.
                if (dataNoti != EnumDfuStatus.DOWNLOADING) {
                    if (dataNoti != EnumDfuStatus.UPLOADING) {
                        DebugLog.error(TAG, "loopSetData() >>> exception happened at idx[$pkgIdx]")
                        abortDfu(SetDataException)
                    } else {
                        DebugLog.info(TAG, "loopSetData() >>> trans finish and uploading")
                    }
                    break
                }

                DebugLog.info(TAG, "loopSetData() >>> next package")
                // next package.
                pkgIdx++
            }
        }

        // --------------------------------------------------------------------------------------
        // apply
        // --------------------------------------------------------------------------------------

        if (!syncUpdateStatus(EnumPartyLightDfuStatus.APPLY)) {
            return false
        }
        DebugLog.info(TAG, "loopSetData() >>> try to apply")

        // Any result other than true, null included, aborts with ApplyDfuException.
        val applyResult: Boolean? = Tools.repeatWithTimeout(
            0,
            timeoutMills = 60 * 1000L,
            task = { awaitApplyDfu(gattSession) })
        if (applyResult != true) {
            abortDfu(ApplyDfuException)

            return false
        }

        // A non-forced switch to FINISH still returns false if an abort arrived during apply.
        val flowResult = syncUpdateStatus(EnumPartyLightDfuStatus.FINISH)
        if (!flowResult) {
            return false
        }
        DebugLog.info(TAG, "loopSetData() >>> apply success, disconnect spp and gatt session.")

        // stop listening to connection changes and dfu error notifications.
        gattSession.listenerProxy.unregister(flowListener)

        return true
    }

    private suspend fun awaitApplyDfu(gattSession: PartyLightGattSession): Boolean {
        // The listener is registered before the command is sent, so a fast response cannot arrive
        // before anyone is waiting for it; the listener resumes the coroutine.
        return suspendCancellableCoroutine {
            gattSession.listenerProxy.register(ApplyListener(gattSession, it))

            gattSession.applyDfu()
        }
    }

    private suspend fun sendDfuData(gattSession: PartyLightGattSession, dfuData: ByteArray): EnumDfuStatus? {
        // One listener per packet; it removes itself after the first set-data exchange, so each
        // packet waits only for its own response.
        return suspendCancellableCoroutine {
            gattSession.listenerProxy.register(SetDataListener(gattSession, it))

            gattSession.setDfuData(dfuData)
        }
    }

    private suspend fun startDfu(
        gattSession: PartyLightGattSession,
        dfuCrc: Int,
        dfuSize: Int,
        dfuVersion: String,
        bpType: Byte
    ): Boolean {
        // Resumes once the start command exchange is seen; the coroutine stays suspended until
        // then or until it is cancelled.
        return suspendCancellableCoroutine {
            gattSession.listenerProxy.register(StartListener(gattSession, it))

            gattSession.startDfu(
                dfuCrc = dfuCrc,
                dfuSize = dfuSize,
                dfuVersion = dfuVersion,
                bpType = bpType
            )
        }
    }

    private fun notifyProgress(pkgIdx: Int, pkgTotalCount: Int) {
        // Ignores out-of-range values; pkgIdx equal to pkgTotalCount is allowed and would give
        // 1.0.
        if(pkgIdx < 0 || pkgTotalCount < 0 || pkgIdx > pkgTotalCount) {
            return
        }

        // Multiplying by 1f forces float division, so index 1 of 3 gives about 0.333 instead of
        // integer 0.
        val progress = 1f * pkgIdx / pkgTotalCount
        listeners.forEach {
            it.onProgress(this, pkgIdx, pkgTotalCount, progress)
        }
    }

    private fun notifyStatus(newStatus: EnumPartyLightDfuStatus, exception: Exception? = null) {
        // Called while statusLock is held, so listener callbacks run inside the lock and must not
        // block on it from another thread.
        listeners.forEach { it.onStatusChanged(this, newStatus, exception) }
    }

    private fun syncUpdateStatus(newStatus: EnumPartyLightDfuStatus, force : Boolean = false): Boolean {
        synchronized(statusLock) {
            // A forced update always applies; otherwise any status except IDLE may be replaced,
            // which makes IDLE terminal for the running flow.
            return if (force || IDLE != dfuStatus) {
                DebugLog.info(TAG, "syncCheckAndUpdateStatus() >>> switch to $newStatus")
                dfuStatus = newStatus
                notifyStatus(newStatus)
                true
            } else {
                DebugLog.warn(TAG, "syncCheckAndUpdateStatus() >>> terminal")
                false
            }
        }
    }

    /**
     * Resets dfu status to idle and notifies listeners with [exception].
     */
    private fun abortDfu(exception: Exception) {
        // Unregistered first so FlowListener cannot trigger a second abort for the same failure.
        gattSession?.listenerProxy?.unregister(flowListener)
        synchronized(statusLock) {
            DebugLog.error(TAG, exception.toString())
            dfuStatus = IDLE
            notifyStatus(IDLE, exception)
        }
    }

    private fun EnumPartyLightDfuStatus.isConnected() : Boolean {
        // Only CONNECTED counts; launchDfuFlow relies on this to refuse a second start once
        // PREPARE or later is reached.
        return when(this) {
            CONNECTED -> true
            else -> false
        }
    }

    /**
     * @return `true` if dfu flow is neither idle nor finished.
     */
    fun isDfuInProgress(): Boolean {
        // Both FINISH and IDLE end the flow; every other status, including BEFORE_CONNECT and
        // CONNECTED, counts as in progress.
        return when(dfuStatus) {
            FINISH, IDLE -> false
            else -> true
        }
    }

    private fun BleCommand.checkDfuErrorNotification(): Boolean {
        // A notification counts as a device error only when it is a GeneralGattCommand with
        // command ID 0x27 whose first payload byte maps to EnumDfuStatus.ERROR.
        if(this !is GeneralGattCommand) return false
        if(commandID.toInt() != 0x27) {
            return false
        }

        return EnumDfuStatus.fromValue(payload?.getOrNull(0)) == EnumDfuStatus.ERROR
    }

    private fun obtainGattSession(): PartyLightGattSession? {
        // Locks on the instance rather than statusLock, so fetching a session never waits behind
        // status updates.
        synchronized(this) {
            val gattSession = gattSession
            // The cached session is kept while it is connected or connecting; otherwise the device
            // is asked for a session again.
            if(gattSession == null || (!gattSession.isConnected && !gattSession.isConnecting)) {
            } else {
                DebugLog.info(TAG, "gattSession >>> [${device.uuid}] last gatt session[${gattSession.bleAddress}]")
                return gattSession
            }

            // The safe cast yields null when the device returns a different session type, which
            // callers treat as a failure.
            this.gattSession = device.getGattSession() as? PartyLightGattSession
            DebugLog.info(TAG, "gattSession >>> [${device.uuid}] new gatt session[${this.gattSession?.bleAddress}]")
            return this.gattSession
        }
    }

    private class ApplyListener(
        private val gattSession: PartyLightGattSession,
        private val continuation: CancellableContinuation<Boolean>
    ) : DeviceCommandSendListener {

        override fun onCommandExchanged(
            device: BaseBTDevice<*, *>,
            sendCommand: BleCommand?,
            receivedCommand: BleCommand
        ) {
            super.onCommandExchanged(device, sendCommand, receivedCommand)

            // Matches on the sent command type only and resumes with true whatever the received
            // payload says.
            if (sendCommand is ReqDfuApplyCommand) {
                gattSession.listenerProxy.unregister(this)
                continuation.resume(true)
            }
        }
    }

    /**
     * Resumes with the dfu status of the set data response:
     * [EnumDfuStatus.DOWNLOADING] [EnumDfuStatus.UPLOADING] [EnumDfuStatus.ERROR]
     */
    private class SetDataListener(
        private val gattSession: PartyLightGattSession,
        private val continuation: CancellableContinuation<EnumDfuStatus?>
    ) : DeviceCommandSendListener {

        override fun onCommandExchanged(
            device: BaseBTDevice<*, *>,
            sendCommand: BleCommand?,
            receivedCommand: BleCommand
        ) {
            super.onCommandExchanged(device, sendCommand, receivedCommand)

            // The first byte of the response payload carries the device's status for this packet.
            if (sendCommand is ReqDfuSetDataCommand) {
                val dfuStatus = EnumDfuStatus.fromValue(receivedCommand.payload?.getOrNull(0))
                // Unregistered before resuming, so a later exchange cannot resume the same
                // continuation a second time.
                gattSession.listenerProxy.unregister(this)
                continuation.resume(dfuStatus)
            }
        }
    }

    private class StartListener(
        private val gattSession: PartyLightGattSession,
        private val continuation: CancellableContinuation<Boolean>
    ) : DeviceCommandSendListener {

        override fun onCommandExchanged(
            device: BaseBTDevice<*, *>,
            sendCommand: BleCommand?,
            receivedCommand: BleCommand
        ) {
            super.onCommandExchanged(device, sendCommand, receivedCommand)

            // Matches on the sent command type only and resumes with true whatever the received
            // payload says.
            if (sendCommand is ReqDfuStartCommand) {
                gattSession.listenerProxy.unregister(this)
                continuation.resume(true)
            }
        }
    }

    private inner class FlowListener : DeviceCommandSendListener {
        override fun onGattError(e: Exception, session: BaseGattSession<*, *, *>) {
            // Errors arriving after FINISH or after an abort are ignored, so one failure produces
            // only one IDLE notification.
            if (isDfuInProgress()) {
                abortDfu(e)
            }
        }

        override fun onCommandExchanged(
            device: BaseBTDevice<*, *>,
            sendCommand: BleCommand?,
            receivedCommand: BleCommand
        ) {
            // Checks every received command while the update is in progress, not only responses to
            // this flow's own requests.
            if (isDfuInProgress() && receivedCommand.checkDfuErrorNotification()) {
                abortDfu(NotiDfuErrorException)
            }
        }

        override fun onGattStatusChanged(
            status: EnumConnectionStatus,
            session: BaseGattSession<*, *, *>
        ) {
            // Only DISCONNECTED aborts; other connection status changes during the update are
            // ignored.
            if (isDfuInProgress() && status == DISCONNECTED) {
                abortDfu(DisconnectException)
            }
        }
    }

    companion object {
        private const val TAG = "PartyLightOtaTask"
    }
}
