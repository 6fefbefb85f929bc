/*
 * Runs a GATT session with a party light, turning commands and firmware-update (DFU) requests into
 * characteristic writes and matching incoming notifications to the command awaiting a reply. Each
 * send is queued on a per-device single-thread dispatcher, which sets pendingCommand and a fresh
 * ackLatch, writes the bytes, then blocks until dispatchData releases the latch or the command's
 * own timeout expires. Notifications the pending command does not accept, or that arrive with
 * nothing pending, go to PartyLightCommandProcessor and, if handled, to listeners with no sent
 * command. syncConnect suspends until the first GATT size change or error reported through the
 * listener proxy.
 */
package com.quavorio.connect

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.content.Context
import com.blankj.utilcode.util.ConvertUtils
import com.quavorio.command.TimeoutException
import com.quavorio.command.WriteCmdCharacteristicException
import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.command.partylight.PartyLightCommandProcessor
import com.quavorio.command.partylight.ReqDfuApplyCommand
import com.quavorio.command.partylight.ReqDfuCancelCommand
import com.quavorio.command.partylight.ReqDfuSetDataCommand
import com.quavorio.command.partylight.ReqDfuStartCommand
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.GattListenerProxy
import com.quavorio.discover.bean.bt.PartyLightBTDevice
import com.quavorio.discover.info.PartyLightRole
import com.quavorio.log.DebugLog2
import device.control.GattCommandSender
import frame.BleCommand
import ble.bytes.HexUtils
import app.device.listener.DeviceCommandSendListener
import app.device.listener.SessionListener
import java.util.UUID
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.newSingleThreadContext
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

class PartyLightGattSession(
    bleAddress: String?,
    device: PartyLightBTDevice,
    gattListenerProxy: GattListenerProxy
) :
    BaseGattSession<PartyLightBTDevice, PartyLightRole, PartyLightRole>(
        bleAddress,
        device,
        gattListenerProxy
    ), GattCommandSender {
    /**
     * Reuses the 600 ms write timeout value as the connect delay.
     */
    override val connectDelayMs: Long
        get() = writeTimeoutMillis
    /**
     * Reuses the 500 ms response timeout value as the service discovery delay.
     */
    override val serviceDiscoverDelayMs: Long
        get() = responseTimeoutMillis
    override val rxServiceUuid: UUID
        get() = serviceUuid2

    private val serviceUuid2: UUID = UUID.fromString("65786365-6C70-6F69-6E74-2E636F6D0001")
    private val writeTimeoutMillis: Long = 600L
    private val responseTimeoutMillis: Long = 500L

    /**
     * Volatile because it is written on the send thread and read in dispatchData, which runs on
     * whatever thread delivers GATT callbacks.
     */
    @Volatile
    private var pendingCommand: GeneralGattCommand? = null
    @Volatile
    private var ackLatch: CountDownLatch? = null
    /**
     * Kept as an explicit Lazy so onClose can check whether the thread was ever created.
     */
    private val sendDispatcherLazy = lazy { createSendDispatcher(device) }
    private val sendDispatcher by sendDispatcherLazy

    override fun onClose() {
        super.onClose()
        // Closing only an initialized dispatcher avoids starting a thread just to shut it down.
        if (sendDispatcherLazy.isInitialized()) sendDispatcher.close()
    }

    override fun sendGattCommand(sendCommand: GeneralGattCommand) {
        sendOrWait(sendCommand)
    }

    fun applyDfu() {
        sendOrWait(ReqDfuApplyCommand())
    }

    fun cancelDfu() {
        sendOrWait(ReqDfuCancelCommand())
    }

    fun setDfuData(bytes: ByteArray) {
        sendOrWait(ReqDfuSetDataCommand(bytes))
    }

    fun startDfu(
        dfuCrc: Int,
        dfuSize: Int,
        dfuVersion: String,
        bpType: Byte
    ) {
        sendOrWait(ReqDfuStartCommand(dfuCrc, dfuSize, dfuVersion, bpType))
    }

    /**
     * Waits at most 30 seconds (30 * 1000 ms) for the connection.
     */
    suspend fun syncConnect(context: Context?): Boolean {
        return syncConnect(context, 30 * 1000L)
    }

    public override fun dispatchData(
        gatt: BluetoothGatt?,
        characteristic: BluetoothGattCharacteristic?,
        value: ByteArray?
    ) {
        // After the base handling, the payload is parsed and routed: to the pending command first,
        // otherwise to the unsolicited-command path.
        super.dispatchData(gatt, characteristic, value)
        DebugLog2.debug("PartyLightGattSession") {
            describeNotifyPayloadBytes(value)
        }
        if (value != null) {
            try {
                val receiveCommand = GeneralGattCommand(value)
                val actualCommandBytes = HexUtils.toHexString(value)
                val pendingCommand1 = pendingCommand
                if (pendingCommand1 != null) {
                    // A false result means the notification does not belong to the pending
                    // command, so it is treated as unsolicited and the pending command keeps
                    // waiting.
                    if (!pendingCommand1.onNotify(device, receiveCommand)) {
                        DebugLog2.debug("PartyLightGattSession") {
                            describeNotifyPayloadText(
                                actualCommandBytes
                            )
                        }
                        handleNonProcessingCommand(receiveCommand)
                        return
                    }
                    // The reply is complete: listeners get the sent and received pair, the slot is
                    // cleared and the sender thread is released. Otherwise the command has
                    // accepted a partial reply and stays pending for further notifications.
                    if (pendingCommand1.isProcessed) {
                        DebugLog2.debug("PartyLightGattSession") {
                            describeSendCommandPayload(
                                actualCommandBytes
                            )
                        }
                        notifyListeners(device, pendingCommand1, receiveCommand)
                        pendingCommand = null
                        ackLatch?.countDown()
                    } else {
                        DebugLog2.debug("PartyLightGattSession") {
                            describeUnprocessedPayload(
                                actualCommandBytes
                            )
                        }
                    }
                    return
                }
                DebugLog2.debug("PartyLightGattSession") { describeNotifyPayload(actualCommandBytes) }
                handleNonProcessingCommand(receiveCommand)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun notifyError(exception: Exception) {
        // Only listeners that are DeviceCommandSendListener receive the error; others are skipped.
        for (listener in listenerProxy.getter()) {
            if (listener !is DeviceCommandSendListener) {
                continue
            }
            listener.onGattError(exception, this)
        }
    }

    private suspend fun syncConnect(
        context: Context?,
        timeoutMills: Long
    ): Boolean {
        if (isConnected) {
            return true
        }
        // An in-progress connection is simply awaited; otherwise a null context or a failed
        // connect() call returns false without waiting.
        if (!isConnecting && (context == null || !connect(context))) {
            return false
        }
        // Zero or a negative timeout means wait without limit.
        if (timeoutMills <= 0L) {
            return awaitConnected()
        }
        // A timeout makes withTimeoutOrNull return null, and any thrown exception becomes null via
        // runCatching; both end as false.
        return runCatching {
            withTimeoutOrNull(timeoutMills) { awaitConnected() }
        }.getOrNull() ?: false
    }

    /**
     * Resolves true on the first GATT size change and false on the first GATT error; the listener
     * removes itself either way, and cancellation by the timeout also removes it.
     */
    private suspend fun awaitConnected(): Boolean = suspendCancellableCoroutine { cont ->
        val listener = object : SessionListener {
            override fun onGattSizeChanged(
                size: Int,
                session: BaseGattSession<*, *, *>
            ) {
                listenerProxy.unregister(this)
                cont.resume(true)
            }

            override fun onGattError(
                exception: Exception,
                session: BaseGattSession<*, *, *>
            ) {
                listenerProxy.unregister(this)
                cont.resume(false)
            }
        }
        listenerProxy.register(listener)
        cont.invokeOnCancellation {
            listenerProxy.unregister(listener)
        }
    }

    /**
     * Returns at once; the work runs on the single send thread, and because sendAndAwaitAck blocks
     * that thread, queued commands go out one at a time in launch order.
     */
    private fun sendOrWait(cmd: GeneralGattCommand) {
        launch(sendDispatcher) {
            val data: ByteArray = cmd.data()
            // Set before writing so that a reply arriving right after the write is matched to this
            // command.
            pendingCommand = cmd
            val sent = sendAndAwaitAck(data)
            // A false result comes from a failed write or an expired wait; either way listeners
            // get a TimeoutException and the slot is cleared so later notifications are not
            // matched to this command.
            if (!sent) {
                notifyError(TimeoutException(device, cmd))
                pendingCommand = null
            }
        }
    }

    private fun handleNonProcessingCommand(receiveCommand: GeneralGattCommand) {
        // Commands the processor does not handle are logged and dropped; handled ones reach
        // listeners with a null sent command.
        if (!PartyLightCommandProcessor.processCommand3(
                device,
                receiveCommand
            )
        ) {
            DebugLog2.debug("PartyLightGattSession") {
                describeIgnoredCommand(
                    receiveCommand
                )
            }
            return
        }
        notifyListeners(device, null, receiveCommand)
    }

    private fun notifyListeners(
        device: BaseBTDevice<*, *>,
        sendCommand: BleCommand?,
        receiveCommand: BleCommand
    ) {
        for (listener in listenerProxy.getter()) {
            if (listener !is DeviceCommandSendListener) {
                continue
            }
            listener.onCommandExchanged(device, sendCommand, receiveCommand)
        }
    }

    private fun sendAndAwaitAck(bytes: ByteArray?): Boolean {
        // Released in dispatchData once the response to the pending command is processed
        ackLatch = CountDownLatch(1)
        val latch = ackLatch
        // A null payload or a failed write reports WriteCmdCharacteristicException here;
        // sendOrWait then also reports a TimeoutException on the false result.
        if (bytes == null || !writeData(bytes)) {
            DebugLog2.warn("PartyLightGattSession") { describeWriteFailure(this, bytes) }
            notifyError(WriteCmdCharacteristicException(device, pendingCommand!!))
            return false
        }
        DebugLog2.info("PartyLightGattSession") { describeWriteSuccess(this, bytes) }
        val cmd = pendingCommand
        // Blocks the send thread for up to the command's requestTimeoutMills; true only if
        // dispatchData counted the latch down in time.
        return latch!!.await(cmd!!.requestTimeoutMills, TimeUnit.MILLISECONDS)
    }

    companion object {
        private fun createSendDispatcher(device: PartyLightBTDevice): ExecutorCoroutineDispatcher {
            // One named thread per session, built from the device uuid, so sends for different
            // devices never block each other.
            return newSingleThreadContext(device.uuid + "-sendCmdThread")
        }

        /**
         * The describe helpers only build log text for DebugLog2 and have no side effects.
         */
        private fun describeNotifyPayloadBytes(value: ByteArray?): String {
            return "handleCharacteristicChanged() >>> receive notify payload:" + HexUtils.toHexString(value)
        }

        private fun describeNotifyPayload(actualCommandBytes: String): String {
            return "handleCharacteristicChanged() >>> receive notify payload:$actualCommandBytes"
        }

        private fun describeNotifyPayloadText(actualCommandBytes: String): String {
            return "handleCharacteristicChanged() >>> receive notify payload:$actualCommandBytes"
        }

        private fun describeUnprocessedPayload(actualCommandBytes: String): String {
            return "handleCharacteristicChanged() >>> payload un-processed yet:$actualCommandBytes"
        }

        private fun describeSendCommandPayload(actualCommandBytes: String): String {
            return "handleCharacteristicChanged() >>> receive send command payload:$actualCommandBytes"
        }

        private fun describeIgnoredCommand(receiveCommand: GeneralGattCommand): String {
            return "handleNonProcessingCmd() >>> ignore undefined: " + receiveCommand.dataHexString()
        }

        private fun describeWriteFailure(
            session: PartyLightGattSession,
            bytes: ByteArray?
        ): String {
            // The address and hex bytes let a failed write be traced to a device and payload in
            // the log.
            return "[" + session.bleAddress + "]" + " ConnectedRunnable >>> fail to write:" + ConvertUtils.bytes2HexString(
                bytes
            )
        }

        private fun describeWriteSuccess(
            session: PartyLightGattSession,
            bytes: ByteArray?
        ): String {
            return "[" + session.bleAddress + "]" + " ConnectedRunnable >>> write success, post timeout check:" + ConvertUtils.bytes2HexString(
                bytes
            )
        }
    }
}
