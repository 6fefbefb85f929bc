/*
 * Runs a one-at-a-time command channel to a portable device over GATT. Each outgoing command
 * either becomes the current command and is written to the Tx characteristic, or waits in a FIFO
 * queue guarded by queueLock. A written command that still expects a reply is held as awaitingAck.
 * It is released either by a matching notification in handleCharacteristicChanged2 or by its
 * timeout job, and either path calls sendNext4 to post the next queued command. Incoming packets
 * that no awaited command claims go to PortableCommandProcessor and, if recognized, are dispatched
 * to every PortableDeviceListener by command ID. onServicesDiscoverSuccess2 locates Rx/Tx, stores
 * txCharacteristic and enables notifications on Rx.
 */
package com.quavorio.connect

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import com.quavorio.command.TimeoutException
import com.quavorio.command.WriteCmdCharacteristicException
import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.command.common.GeneralGattCommandLongBE
import com.quavorio.command.common.GeneralGattCommandLongLE
import com.quavorio.command.calvolin.gatt.ReqPlayerInfoCommand
import com.quavorio.command.calvolin.gatt.auth.EnumAuthAction
import com.quavorio.command.portable.ClearDeviceAnalyticsCommand
import com.quavorio.command.portable.ClearPlayAnalyticsCommand
import com.quavorio.command.portable.CreateStereoCommand
import com.quavorio.command.portable.EnumSetLinkMode
import com.quavorio.command.portable.GetBatteryStatusCommand
import com.quavorio.command.portable.IdentifyDeviceCommand
import com.quavorio.command.portable.PortableCommandProcessor
import com.quavorio.command.portable.ReqAdvEQCommand
import com.quavorio.command.portable.ReqBravonixGroupInfoCommand
import com.quavorio.command.portable.ReqDeviceAnalyticsCommand
import com.quavorio.command.portable.ReqFeedbackToneCommand
import com.quavorio.command.portable.ReqMicStatusCommand
import com.quavorio.command.portable.ReqPlayAnalyticsCommand
import com.quavorio.command.portable.ReqPlaytimeBoostCommand
import com.quavorio.command.portable.ReqPortableDevInfoCommand
import com.quavorio.command.portable.ReqPortableRadioInfoCommand
import com.quavorio.command.portable.ReqScreenDisplayCommand
import com.quavorio.command.portable.ReqSerialNumberCommand
import com.quavorio.command.portable.ReqVerCommand
import com.quavorio.command.portable.SetAdvEQCommand
import com.quavorio.command.portable.SetAuthCommand
import com.quavorio.command.portable.SetDevInfoCommand
import com.quavorio.command.portable.SetDeviceNameCommand
import com.quavorio.command.portable.SetFeedbackToneCommand
import com.quavorio.command.portable.SetLinkModeCommand
import com.quavorio.command.portable.SetPlaytimeBoostCommand
import com.quavorio.command.portable.SetPortableRadioInfoCommand
import com.quavorio.command.portable.SetScreenDisplayCommand
import com.quavorio.command.portable.SwitchAudioChannelCommand
import com.quavorio.command.portable.gatt.auracastassistant.PortableReqBravonixSourceCommand
import com.quavorio.command.portable.gatt.auracastassistant.PortableSetBravonixBroadcasterCommand
import com.quavorio.command.portable.gatt.auracastassistant.PortableSetBravonixConnectionCommand
import com.quavorio.command.calvolin.gatt.radio.RadioInfo
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.GattListenerProxy
import com.quavorio.discover.bean.bt.V2BTDevice
import com.quavorio.discover.info.AudioChannel
import com.quavorio.discover.info.GeneralRole
import com.quavorio.discover.info.GroupAction
import com.quavorio.discover.info.GroupType
import com.quavorio.discover.info.PlayerStatus
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.log.LazyLog
import ble.bytes.HexUtils
import app.thread.AppDispatchers
import app.device.listener.PortableDeviceListener
import app.eq.EqSettings
import bravonix.assistant.BroadcasterSetParams
import bravonix.assistant.ConnectionSetParams
import bravonix.assistant.SourceRequestParams
import device.control.PortableCommands
import frame.BleCommand
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.LinkedList
import java.util.UUID

/**
 * Implements PortableCommands by turning each call into a GeneralGattCommand and feeding it
 * through the send queue below. write2, enableNotify, disconnect, updateMtu and listenerProxy are
 * used here but not declared in this class.
 */
class PortableBrEdrSession(device: V2BTDevice, gattListenerProxy: GattListenerProxy) :
    BaseBrEdrSession<V2BTDevice, GeneralRole, GeneralRole>(device, gattListenerProxy), PortableCommands {
    
    /**
     * The same string is used as rxUuid in onServicesDiscoverSuccess2, so this is the Rx
     * characteristic UUID rather than one of the service UUIDs ending in 0000.
     */
    private val serviceUuid: UUID =
        UUID.fromString("65786365-6C70-6F69-6E74-2E636F6D0001")

    /**
     * Reports the Rx characteristic UUID, identical to the one searched for during service
     * discovery.
     */
    override val rxCharacteristicUuid: UUID
        get() = serviceUuid

    /**
     * Exposed only as connectDelay. The per-command timeout job does not use it; it waits each
     * command's own requestTimeoutMills.
     */
    private val timeoutMillis: Long = 600L

    override val connectDelay: Long
        get() = timeoutMillis

    /**
     * onServicesDiscoverSuccess2 suspends for this long after enabling notifications and before
     * calling updateMtu.
     */
    private val postDelayMillis: Long = 500L
    override val servicesDelay: Long
        get() = postDelayMillis

    /**
     * Guards waitQueue, currentCommand and the hand-off of awaitingAck, so the reply path and the
     * timeout path cannot both release the same command.
     */
    private val queueLock: Any = Any()
    /**
     * Commands posted while another is current. sendNext4 takes them from the head, so they go out
     * in arrival order, apart from displacement in enqueueWaiting.
     */
    private val waitQueue: LinkedList<GeneralGattCommand> = LinkedList<GeneralGattCommand>()

    /**
     * The timeout coroutine for the command in awaitingAck. It is replaced after each write that
     * needs a reply and cancelled by sendNext4(true).
     */
    @Volatile
    private var timeoutJob: Job? = null

    /**
     * Owns the channel from the moment a command is accepted until the next sendNext4. While it is
     * non-null, every new command is queued instead of posted.
     */
    @Volatile
    private var currentCommand: GeneralGattCommand? = null

    /**
     * Set only after a successful write of a command that is not yet processed. It is cleared by
     * whichever of the matching reply or the timeout job takes it first under queueLock.
     */
    @Volatile
    private var awaitingAck: GeneralGattCommand? = null

    // ── AwaitingAck handling ──

    private fun onNoAwaitingAck4(cmd: GeneralGattCommand) {
        // Handles a packet that no awaited command accepted. PortableCommandProcessor gets first
        // look, and listeners hear of the packet only when it returns true, with a null wait
        // command.
        if (!PortableCommandProcessor.processCommand4(device, cmd)) {
            DebugLog.debug(
                "PortableBrEdrSession",
                "handleAsNotifyCommand() >>> ignore undefined: " + cmd.dataHexString()
            )
        } else {
            notifyCommandExchanged(device, null, cmd)
        }
    }

    /**
     * Entry point for every PortableCommands method. If enqueueWaiting made the command current it
     * is posted now; otherwise it stays queued until a later sendNext4 polls it.
     */
    private fun sendOrWait4(command: GeneralGattCommand) {
        if (enqueueWaiting(command)) {
            DebugLog.debug(
                "PortableBrEdrSession",
                "[" + deviceAddress + "] sendOrWait() >>> put command in waiting queue:[" + Tools.identityHash(command) + "] " + command.dataHexString()
            )
        } else {
            DebugLog.debug(
                "PortableBrEdrSession",
                "[" + deviceAddress + "] sendOrWait() >>> post command directly:[" + Tools.identityHash(command) + "]"
            )
            postCommandDelay3(command)
        }
    }

    /**
     * Returns true when the command was queued and false when it became current. Example: on an
     * idle session the first command becomes current (false); a second one sent before the first
     * is released is queued (true).
     */
    private fun enqueueWaiting(command: GeneralGattCommand): Boolean {
        var result = false
        synchronized(queueLock) {
            // A command is queued while one is current or others are waiting. Otherwise it becomes
            // current and is posted directly.
            if (currentCommand != null || waitQueue.size != 0) {
                // Before appending, queued commands with the same commandID are dropped, so only
                // the newest of that ID waits. Example: queue [A(0x12), B(0x20)] plus C(0x12) with
                // the flag becomes [B, C]. The current command is never touched, even if its ID
                // matches.
                if (command.displaceSameInQueue) {
                    val it = waitQueue.iterator()
                    while (it.hasNext()) {
                        if (isSameCommandId(command, it.next())) {
                            it.remove()
                        }
                    }
                }
                // offer on a LinkedList always appends at the tail.
                waitQueue.offer(command)
                result = true
            } else {
                currentCommand = command
            }
        }
        return result
    }

    /**
     * Runs the write in a coroutine on AppDispatchers.singleDispatcher, so the caller returns at
     * once. Retries in writeCharacteristic3 block inside that coroutine with Thread.sleep.
     */
    private fun postCommandDelay3(command: GeneralGattCommand) {
        DebugLog.debug(
            "PortableBrEdrSession",
            "[" + deviceAddress + "] postCommandDelay() >>> post:[" + Tools.identityHash(command) + "]"
        )
        launch(AppDispatchers.singleDispatcher) {
            val commandId = command.commandID

            // Commands with ID 0x44, 0x43, 0x4a or 0x4d are written at once; every other ID waits
            // 50 ms first. The same four IDs also get no pause between write retries.
            if (commandId == 0x44.toByte() ||
                commandId == 0x43.toByte() ||
                commandId == 0x4a.toByte() ||
                commandId == 0x4d.toByte()
            ) {
                DebugLog.info(
                    "PortableBrEdrSession",
                    "[" + deviceAddress + "] postCommandDelay() >>> executing write immediately (no delay for OTA/data commands)"
                )
                writeCharacteristic3(command)
            } else {
                delay(50)
                DebugLog.info(
                    "PortableBrEdrSession",
                    "[" + deviceAddress + "] postCommandDelay() >>> executing write after 50ms delay"
                )
                writeCharacteristic3(command)
            }
        }
    }

    /**
     * Sends the exception to each listener that is a PortableDeviceListener and skips all others.
     * It is used for write failures and timeouts.
     */
    private fun notifyError(exception: Exception) {
        for (listener in listenerProxy.getter.invoke()) {
            if (listener !is PortableDeviceListener) {
                continue
            }

            listener.onBrEdrError(exception, this)
        }
    }

    /**
     * Releases the current command and posts the head of the queue. Pass true to cancel the
     * pending timeout job first, as the reply and write-failure paths do. The timeout job itself
     * passes false because the job being run is the one that fired.
     */
    private fun sendNext4(timeoutCheckPending: Boolean) {
        var nextCmd: GeneralGattCommand? = null
        synchronized(queueLock) {
            if (timeoutCheckPending) {
                try {
                    DebugLog.debug(
                        "PortableBrEdrSession",
                        "[" + deviceAddress + "] sendNext() >>> cancel timeout check"
                    )
                    // Any throwable from cancel is swallowed, so the queue still advances.
                    timeoutJob?.cancel()
                } catch (_: Throwable) {
                }
            }
            // An empty queue makes poll return null, which also clears currentCommand. The next
            // sendOrWait4 then posts directly instead of queueing.
            currentCommand = waitQueue.poll()
            nextCmd = currentCommand
        }
        // Nothing left to send; the session stays idle until the next sendOrWait4.
        if (nextCmd == null) {
            DebugLog.warn("PortableBrEdrSession", "sendNext() >>> no more next command")
            return
        }
        DebugLog.debug(
            "PortableBrEdrSession",
            "[" + deviceAddress + "] sendNext() >>> poll next command:[" + Tools.identityHash(nextCmd) + "] " + nextCmd.dataHexString()
        )
        postCommandDelay3(nextCmd)
    }

    // ── Command writing ──

    private fun writeCharacteristic3(command: GeneralGattCommand) {
        // Encodes the command once, tries write2 up to three times, then takes one of three
        // endings. On failure it reports an error and moves on. On success for an already
        // processed command it moves on with no timeout. Otherwise it sets awaitingAck and starts
        // a timeout job.
        val data = command.data()
        DebugLog.info(
            "PortableBrEdrSession",
            "[" + deviceAddress + "] writeCharacteristic() >>> about to write command:[" + Tools.identityHash(command) + "] data size:" + data.size + ", hex:" + command.dataHexString()
        )
        DebugLog.info(
            "PortableBrEdrSession", "[" + deviceAddress + "] writeCharacteristic() >>> command details - commandID:" + command
                .commandID + ", payloadLen:" + command.payloadLen + ", payload:" + (command.payload?.let {
                HexUtils.toHexString(it)
            } ?: "null")
        )

        // True only for command ID 17 (0x11); it is used just for the log line below.
        val hasActionType = command.commandID.toInt() == 17
        var written = false
        var attempt = 0

        val commandByte = command.commandID
        val isOtaOrDataCommand =
            commandByte == 0x44.toByte() ||
                    commandByte == 0x43.toByte() ||
                    commandByte == 0x4a.toByte() ||
                    commandByte == 0x4d.toByte()
        // Zero for the four IDs that also skip the post delay, 100 ms for the rest.
        val writeRetryDelayMs = if (isOtaOrDataCommand) 0L else 100L

        if (hasActionType) {
            DebugLog.debug(
                "PortableBrEdrSession",
                "[" + deviceAddress + "] writeCharacteristic() >>> CreateStereo command (aa11xx) detected"
            )
        }

        // write2 is called at most three times. Example: fail, fail, success gives attempt 2 and
        // two 100 ms sleeps. Three failures give attempt 3 but only two sleeps, since no sleep
        // follows the last try.
        while (!written && attempt < 3) {
            written = write2(data)
            if (!written) {
                attempt++
                if (attempt < 3 && writeRetryDelayMs > 0) {
                    DebugLog.warn(
                        "PortableBrEdrSession",
                        "[" + deviceAddress + "] writeCharacteristic() >>> write attempt " + attempt + " failed, retrying in " + writeRetryDelayMs + "ms..."
                    )
                    // Thread.sleep blocks the dispatcher thread running this coroutine; it does
                    // not suspend.
                    Thread.sleep(writeRetryDelayMs)
                }
            }
        }

        if (written) {
            val data1 = HexUtils.toHexString(data, true)
            LazyLog.debug("PortableBrEdrSession") {
                "portable v2 device :: sent data :: $data1"
            }
        }

        if (!written) {
            DebugLog.warn(
                "PortableBrEdrSession",
                "[" + deviceAddress + "] writeCharacteristic() >>> fail to write after 3 attempts:[" + Tools.identityHash(
                    command
                ) + "] " + command.dataHexString()
            )
            // The failed command is not tried again. After the error report, sendNext4(true) keeps
            // the queue moving so later commands are not stuck behind it.
            notifyError(WriteCmdCharacteristicException(device, command))
            sendNext4(true)
        } else if (command.isProcessed) {
            DebugLog.info(
                "PortableBrEdrSession",
                "[" + deviceAddress + "] writeCharacteristic() >>> write success, this request doesn't need to timeout check:[" + Tools.identityHash(
                    command
                ) + "] " + command.dataHexString()
            )
            sendNext4(false)
        } else {
            DebugLog.info(
                "PortableBrEdrSession",
                "[" + deviceAddress + "] writeCharacteristic() >>> write success, post timeout check:[" + Tools.identityHash(
                    command
                ) + "] " + command.dataHexString()
            )
            // awaitingAck is published under the lock so the reply and timeout paths see it
            // through the same monitor they use to claim it.
            synchronized(queueLock) {
                awaitingAck = command
            }
            timeoutJob = postTimeoutCheckJob(command)
        }
    }

    // ── Timeout handling ──

    private fun postTimeoutCheckJob(command: GeneralGattCommand): Job {
        // Waits requestTimeoutMills on workerDispatcher, then acts only if this same command
        // (compared with ==) is still awaitingAck. If the reply path already claimed it,
        // awaitingAck is null or another command, and nothing happens.
        return launch(AppDispatchers.workerDispatcher) {
            delay(command.requestTimeoutMills)
            synchronized(queueLock) {
                if (awaitingAck != null && command == awaitingAck) {
                    DebugLog.error(
                        "PortableBrEdrSession",
                        "[" + deviceAddress + "] postTimeoutCheckJob() >>> timeout happened while sending:" + command.dataHexString()
                    )
                    // The listeners and sendNext4 run while queueLock is held. sendNext4 takes
                    // queueLock again, which works because JVM monitors are reentrant.
                    notifyError(TimeoutException(device, command))
                    awaitingAck = null
                    sendNext4(false)
                }
            }
        }
    }

    // ── F8 pid lookup ──

    /**
     * V2: get Service UUID by F8 PID
     */
    fun getF8ServiceUUID(gatt: BluetoothGatt): String? {
        // Finds the device's service among the discovered ones by matching a pid built from the
        // stored deviceId. The device is looked up by MAC address, and when none matches the
        // literal default is used.
        val deviceInfo = DeviceStore.getAllDevices2().firstOrNull { it.getMacAddress() == gatt.device.address }
        val deviceId = deviceInfo?.deviceId ?: "2107"
        // Moves the first two characters to the end, for example "ABCD" gives "CDAB". deviceId
        // needs at least two characters, or substring throws.
        val pid = deviceId.substring(2) + deviceId.substring(0, 2)
        DebugLog.debug(
            "PortableBrEdrSession",
            "portable check pid == " + pid + " == " + gatt.device.address + " == " + deviceInfo?.getMacAddress()
        )

        for (service in gatt.services) {
            val uuid = service.uuid.toString()
            // A standard 36-character UUID string has its last group starting at index 24, so
            // substring(26) is the last 10 hex digits. A match needs them to start with "04ff" and
            // contain the pid anywhere, ignoring case.
            if (uuid.length > 26) {
                var suuid = uuid.substring(26)
                if (suuid.startsWith("04ff") && suuid.contains(pid, ignoreCase = true)) {
                    return service.uuid?.toString()
                } else {
                    // Otherwise it checks for the byte-reversed layout: text from index 6 starting
                    // "ff-04" means the first group ends in ff and the second starts with 04.
                    // After reverseUUID those bytes land at index 26 as "04ff", the same spot the
                    // direct check reads.
                    val subUuid = uuid.substring(6)
                    if (subUuid.startsWith("ff-04")) {
                        suuid = reverseUUID(uuid)
                        DebugLog.debug("PortableBrEdrSession", "reverseUUID : $suuid")
                        suuid = suuid.substring(26)
                        if (suuid.startsWith("04ff") && suuid.contains(pid, ignoreCase = true)) {
                            // Returns the reversed form, not the UUID as the service reports it.
                            return reverseUUID(uuid)
                        }
                    }
                }
            }
        }
        // The same base UUID that onServicesDiscoverSuccess2 adds as its second candidate, so a
        // miss here just leaves one candidate after distinct.
        return "65786365-6C70-6F69-6E74-2E636F6D0000"
    }

    // Reverses the byte order of the UUID, re-inserting the dashes
    private fun reverseUUID(str: String): String {
        // Drops the dashes and walks the 32 hex digits from the last byte to the first. It adds a
        // dash after the bytes from hex positions 24, 20, 16 and 12, which rebuilds the 8-4-4-4-12
        // layout. Example: 00112233-4455-6677-8899-aabbccddeeff gives
        // ffeeddcc-bbaa-9988-7766-554433221100.
        val hex = str.replace("-", "")
        val builder = StringBuilder()
        for (index in hex.length - 2 downTo 0 step 2) {
            builder.append(hex.substring(index, index + 2))
            if (index == 12 || index == 16 || index == 20 || index == 24) {
                builder.append("-")
            }
        }
        return builder.toString()
    }

    // ── Callback handling ──

    override fun handleCharacteristicChanged2(
        gatt: BluetoothGatt?,
        characteristic: BluetoothGattCharacteristic?,
        value: ByteArray?
    ) {
        // The base handler runs first. This method then parses the packet and routes it either to
        // the awaited command or to the unsolicited path.
        super.handleCharacteristicChanged2(gatt, characteristic, value)

        val data1 = HexUtils.toHexString(value, true)
        LazyLog.debug("PortableBrEdrSession") {
            "portable v2 device :: received data :: $data1"
        }

        value?.let {
            DebugLog.debug(
                "PortableBrEdrSession",
                "handleCharacteristicChanged() >>> receive original payload:" + HexUtils.toHexString(it)
            )
        }

        // Packets that are null or shorter than 3 bytes are dropped before parsing. awaitingAck is
        // left alone, so its timeout can still fire.
        if (value == null || value.size < 3) {
            DebugLog.warn(
                "PortableBrEdrSession",
                "handleCharacteristicChanged() >>> invalid characteristic packet"
            )
            return
        }

        // A null productId is passed to the Tools checks as an empty string.
        val productId = device.productId ?: ""
        // The checks run in this order and the first true one picks the byte-order parser.
        // Anything matching none is parsed as a plain GeneralGattCommand.
        val command = when {
            Tools.isPortableMessage(value, productId) -> {
                GeneralGattCommandLongBE(value)
            }
            Tools.isInvalidMicPayload(value, productId) -> {
                GeneralGattCommandLongLE(value)
            }
            Tools.isValidMicPayload(value, productId) -> {
                GeneralGattCommandLongBE(value)
            }
            else -> {
                GeneralGattCommand(value)
            }
        }

        // awaitingAck is read once without the lock. onNotify decides whether the packet belongs
        // to it; if there is no awaited command or it declines, the packet takes the unsolicited
        // path.
        val waitCommand = awaitingAck
        val hex = command.dataHexString()
        if (waitCommand == null || !waitCommand.onNotify(device, command)) {
            DebugLog.debug(
                "PortableBrEdrSession",
                "handleCharacteristicChanged() >>> receive notify payload:" + hex
            )
            onNoAwaitingAck4(command)
        } else if (!waitCommand.isProcessed) {
            DebugLog.debug(
                "PortableBrEdrSession",
                "handleCharacteristicChanged() >>> payload un-processed yet:" + hex
            )
        } else {
            DebugLog.info(
                "PortableBrEdrSession",
                "handleCharacteristicChanged() >>> receive send command payload:[" + Tools.identityHash(
                    waitCommand
                ) + "] " + hex + ", payloadLen: " + command.payloadLen
            )
            // The identity check under the lock lets only one of this path and the timeout job
            // release the command. If the timeout already cleared it, listeners are not told and
            // the queue is not advanced a second time.
            var claimed = false
            synchronized(queueLock) {
                if (awaitingAck === waitCommand) {
                    awaitingAck = null
                    claimed = true
                }
            }
            if (claimed) {
                notifyCommandExchanged(device, waitCommand, command)
                sendNext4(true)
            }
        }
    }

    /**
     * Sets up the link after discovery. It checks state and services, finds Rx and Tx first in the
     * candidate services and then in any service, makes Tx write-without-response, enables Rx
     * notifications, waits servicesDelay and requests a 500 MTU. Missing gatt, services or
     * characteristics disconnect.
     */
    override suspend fun onServicesDiscoverSuccess2(gatt: BluetoothGatt?) {

        // Goes on if either connecting or a discovery flag is set. The flag is cleared right
        // after, so a repeated callback returns here.
        if (!isConnecting() && !servicesDiscovering) {
            LazyLog.warn("PortableBrEdrSession") {
                "[$deviceAddress] onServicesDiscoverSuccess() >>> not connecting"
            }
            return
        }

        servicesDiscovering = false
        if (gatt == null) {
            DebugLog.error(
                "PortableBrEdrSession",
                "[$deviceAddress] onServicesDiscoverSuccess() >>> gatt is null"
            )
            disconnect()
            return
        }

        val services = gatt.services
        if (services.isNullOrEmpty()) {
            DebugLog.error(
                "PortableBrEdrSession",
                "[$deviceAddress] onServicesDiscoverSuccess() >>> services is null or empty"
            )
            disconnect()
            return
        }

        // Checked again because the first guard also passes when only servicesDiscovering was set.
        // This case returns without disconnecting.
        if (!isConnecting()) {
            DebugLog.warn(
                "PortableBrEdrSession",
                "[$deviceAddress] onServicesDiscoverSuccess() >>> not connecting after service discovery"
            )
            return
        }

        val rxUuid = UUID.fromString("65786365-6C70-6F69-6E74-2E636F6D0001")
        val txUuid = UUID.fromString("65786365-6C70-6F69-6E74-2E636F6D0002")

        // Build candidate service UUIDs: F8-based first, then fallback base UUID.
        val f8UuidStr = getF8ServiceUUID(gatt)
        // listOfNotNull drops a null F8 result, and distinct removes the second copy when
        // getF8ServiceUUID returned the base UUID itself.
        val candidateUuids = listOfNotNull(f8UuidStr, "65786365-6C70-6F69-6E74-2E636F6D0000").distinct()

        var rx: BluetoothGattCharacteristic? = null
        var tx: BluetoothGattCharacteristic? = null

        for (uuidStr in candidateUuids) {
            // Unparseable UUID strings and services the gatt does not have are skipped. rx and tx
            // are overwritten for each service tried, and the loop stops only when both are found
            // in the same service.
            val serviceUuid = runCatching { UUID.fromString(uuidStr) }.getOrNull() ?: continue
            val service = gatt.getService(serviceUuid) ?: continue
            rx = service.getCharacteristic(rxUuid)
            tx = service.getCharacteristic(txUuid)
            if (rx != null && tx != null) {
                break
            }
        }

        // Fallback: scan all services for expected characteristics.
        if (rx == null || tx == null) {
            // Used when no candidate had both characteristics. The first service holding both the
            // Rx and Tx UUIDs wins.
            val fallbackService = gatt.services?.firstOrNull { s ->
                s.getCharacteristic(rxUuid) != null && s.getCharacteristic(txUuid) != null
            }
            if (fallbackService != null) {
                rx = fallbackService.getCharacteristic(rxUuid)
                tx = fallbackService.getCharacteristic(txUuid)
                DebugLog.warn(
                    "PortableBrEdrSession",
                    "[" + deviceAddress + "] onServicesDiscoverSuccess() >>> fallback to service " + fallbackService.uuid + " for Rx/Tx"
                )
            }
        }

        if (rx == null || tx == null) {
            DebugLog.error(
                "PortableBrEdrSession",
                "[" + deviceAddress + "] onServicesDiscoverSuccess() >>> could not find Rx/Tx characteristics, closing session"
            )
            disconnect()
            return
        }

        // Tx is set to write without response before it is stored as txCharacteristic.
        tx.writeType = BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
        txCharacteristic = tx

        // A failed notification setup is only logged; the session still goes on to the MTU
        // request.
        if (!enableNotify(true, gatt, rx)) {
            DebugLog.warn("PortableBrEdrSession", "[${deviceAddress}] onServicesDiscoverSuccess() >>> fail to set notify")
        }

        DebugLog.info(
            "PortableBrEdrSession",
            "[${deviceAddress}] onServicesDiscoverSuccess() >>> establish BrEdr session with [${deviceAddress}] success"
        )

        // Suspends rather than blocks, then asks for an MTU of 500.
        delay(servicesDelay)
        DebugLog.info(
            "PortableBrEdrSession",
            "[${deviceAddress}] onServicesDiscoverSuccess() >>> device[${device.uuid}] BR_EDR regard as connect success"
        )

        updateMtu(500)
    }

    // ── Dispatch callbacks ──

    private fun notifyCommandExchanged(
        device: BaseBTDevice<*, *>,
        waitCommand: BleCommand?,
        receiveCommand: BleCommand
    ) {
        // Reads and clears one-shot device flags once. Then, for each PortableDeviceListener, it
        // reports the exchange and calls the callbacks tied to the received command ID.
        val v2Device = device as? V2BTDevice
        val receivedId = (receiveCommand.commandID as Number).toByte()
        var portableReset = false
        var micMuted = false
        var micCountFresh = false
        // For ID 0x12 both flags are read and cleared before any listener runs. Every listener
        // then sees the same values, and a later 0x12 packet does not repeat onPortableReset or
        // onMicMuted unless the flags are set again.
        if (v2Device != null && receivedId == 0x12.toByte()) {
            portableReset = v2Device.getScanningFlag()
            if (portableReset) v2Device.setScanningFlag(false)
            micMuted = v2Device.getSetupDone()
            if (micMuted) v2Device.setSetupDone(false)
        }
        // For ID 0xd2 isSecondaryInfoFresh is taken and cleared the same way; it gates
        // onMicCountChanged below.
        if (v2Device != null && receivedId == 0xd2.toByte()) {
            micCountFresh = v2Device.isSecondaryInfoFresh
            if (micCountFresh) v2Device.isSecondaryInfoFresh = false
        }
        // Everything below runs once for each PortableDeviceListener. The device flags are read
        // and cleared once above, before any listener is called.
        for (listener in listenerProxy.getter.invoke()) {
            if (listener !is PortableDeviceListener) {
                continue
            }


            listener.onCommandExchanged(device, waitCommand, receiveCommand)

            // state dispatch based on commandID
            DebugLog.debug(
                "PortableBrEdrSession",
                "received commandID: " + receiveCommand.commandID
            )

            // Compared as bytes because IDs above 0x7f are negative as Byte. For example 0x94 is
            // 148 as an Int but -108 after toByte, so the literals are converted too.
            val commandID = (receiveCommand.commandID as Number).toByte()
            if (commandID == 0x12.toByte()) {
                // device info update
                DebugLog.debug("PortableBrEdrSession", "notifyReceive device info updated")
                if (device is V2BTDevice) {
                    if (portableReset) {
                        DebugLog.debug("PortableBrEdrSession", "notifyReceive battery status updated")
                        listener.onPortableReset()
                    }
                }
                if (device is V2BTDevice) {
                    if (micMuted) {
                        DebugLog.debug("PortableBrEdrSession", "notifyReceive ai vocal removal updated")
                        listener.onMicMuted()
                    }
                }
                // Only GeneralGattCommand carries a payload here; any other BleCommand gives null
                // and skips the payload checks.
                val payload = (receiveCommand as? GeneralGattCommand)?.payload
                // This looks for the byte anywhere in the payload, not at a specific position.
                if ((payload != null && payload.contains(0x4f.toByte())) || (payload != null && payload.contains(0x51.toByte()))) {
                    DebugLog.debug(
                        "PortableBrEdrSession",
                        "long lasting stereo connected (or air touch) - notifyReceive onBravonixGroupInfoUpdated"
                    )
                    listener.onChargingStopped()
                }
                if (payload != null && payload.contains(0x53.toByte())) {
                    DebugLog.debug(
                        "PortableBrEdrSession",
                        "mic connection status - notifyReceive onMicStatusUpdated"
                    )
                    listener.onPlaybackStarted()
                }
            }
            if (commandID == 0x16.toByte()) {
                DebugLog.debug("PortableBrEdrSession", "role changed")
                listener.onVolumeMax()
            }
            if (commandID.toByte() == 0x94.toByte()) {
                listener.onChargingStarted()
            }
            if (commandID.toByte() == 0x96.toByte()) {
                listener.onInputSwitched()
            }
            if (commandID.toByte() == 0xa2.toByte()) {
                DebugLog.debug("PortableBrEdrSession", "notifyReceive onBravonixGroupInfoUpdated")
                listener.onChargingStopped()
            }
            // Logs the current source and nearby sources from the device's Bravonix listener. Any
            // exception while building the log is caught, so onChargingStopped is still called for
            // 0xe8.
            if (commandID.toByte() == 0xe8.toByte() || commandID.toInt() == 0xe8) {
                try {
                    val d = device as? V2BTDevice
                    val ai = if (d != null) d.getBravonixListener() else null
                    if (ai != null) {
                        val s = ai.currentSource
                        val current = if (s != null) {
                            val name = s.name; val addr = s.address
                            "name=" + name + ", addr=" + addr + ", role=" + s.role + ", subGroups=" + s.subGroups?.size
                        } else "null"
                        val list = ai.nearbySourceList
                        DebugLog.debug(
                            "PortableBrEdrSession",
                            "notifyReceive RET_BRAVONIX_ASSISTANT_SOURCE (0xE8) - bravonixInfos: current=" + current + " nearbyCount=" + list?.size
                        )
                        list?.forEachIndexed { i, srcX ->
                            DebugLog.debug(
                                "PortableBrEdrSession",
                                "notifyReceive RET_BRAVONIX_ASSISTANT_SOURCE nearby[$i]: name=" + srcX.name + " addr=" + srcX.address + " role=" + srcX.role + " subGroups=" + srcX.subGroups?.size
                            )
                        }
                    } else {
                        DebugLog.debug(
                            "PortableBrEdrSession",
                            "notifyReceive RET_BRAVONIX_ASSISTANT_SOURCE (0xE8) - bravonixInfos: null on device"
                        )
                    }
                } catch (e: Exception) {
                    DebugLog.error("PortableBrEdrSession", "notifyReceive RET_BRAVONIX_ASSISTANT_SOURCE >>> dump error:" + e.message)
                }
                DebugLog.debug(
                    "PortableBrEdrSession",
                    "notifyReceive RET_BRAVONIX_ASSISTANT_SOURCE (0xE8) - onBravonixGroupInfoUpdated, commandID=" + receiveCommand.commandID
                )
                listener.onChargingStopped()
            }
            if (commandID.toByte() == 0x66.toByte()) {
                DebugLog.debug("PortableBrEdrSession", "notifyReceive onFeedbackToneReceived")
                listener.onPortableError()
            }
            if (commandID.toByte() == 0x9e.toByte()) {
                DebugLog.debug("PortableBrEdrSession", "notifyReceive onDeviceUsageReceived")
                listener.onMicUnmuted()
            }
            if (commandID.toByte() == 0x7b.toByte()) {
                DebugLog.debug("PortableBrEdrSession", "notifyReceive onSerialNumberReceived")
                listener.onPlaybackStopped()
            }
            if (commandID.toByte() == 0x99.toByte()) {
                DebugLog.debug("PortableBrEdrSession", "notifyReceive onAdvanceEQUpdate")
                listener.onPortableDisconnected()
            }
            if (commandID.toByte() == 0xb0.toByte()) {
                DebugLog.debug("PortableBrEdrSession", "notifyReceive onBravonixSQModeReceived")
                listener.onEqReset()
            }
            if (commandID.toByte() == 0xb8.toByte()) {
                DebugLog.debug("PortableBrEdrSession", "notifyReceive onScreenDisplayReceived")
                listener.onPortableConnected()
            }
            if (commandID.toByte() == 0xd2.toByte()) {
                DebugLog.debug("PortableBrEdrSession", "notifyReceive onJaldeTraMicInfoUpdated")
                val d = device as? V2BTDevice
                // Called for every 0xd2 packet. The mic count is reported only when the secondary
                // info is fresh (the mic count reply changed it).
                listener.onBtPairingCompleted()
                if (d != null) {
                    if (micCountFresh) {
                        // The flag was cleared above, before the count is read and sent to the listener.
                        val c = d.getRetryCount()
                        DebugLog.debug("PortableBrEdrSession", "notifyReceive onMicCountChanged count=" + c)
                        listener.onMicCountChanged(c)
                    }
                }
            }
        }
    }

    // ── PortableCommands interface ──

    override fun requestPortableState(protocol: Int) {
        // Each PortableCommands override below builds one command and hands it to sendOrWait4. The
        // protocol argument is not used except in sendGroupAction's log lines.
        sendOrWait4(ReqPlaytimeBoostCommand())
    }

    override fun requestPortableMode(protocol: Int) {
        sendOrWait4(ClearPlayAnalyticsCommand())
    }

    override fun setPortablePower(protocol: Int, isOn: Boolean) {
        sendOrWait4(SetFeedbackToneCommand(isOn))
    }

    override fun sendAuthAction(protocol: Int, action: EnumAuthAction, durationSeconds: Int) {
        sendOrWait4(SetAuthCommand(action, durationSeconds))
    }

    override fun requestPortableEq(protocol: Int) {
        sendOrWait4(ReqAdvEQCommand())
    }

    override fun setEqWithXtreme(
        protocol: Int,
        eqSettings: EqSettings,
        isNeedAlgorithm: Boolean?,
        isXtreme4: Boolean?
    ) {
        sendOrWait4(SetAdvEQCommand(eqSettings, isNeedAlgorithm, isXtreme4))
    }

    override fun requestPortableName(protocol: Int) {
        sendOrWait4(ReqSerialNumberCommand())
    }

    override fun setPortableName(protocol: Int, newName: String) {
        // The device's getTimeoutSettingValue() result is passed to the command along with the new
        // name.
        sendOrWait4(SetDeviceNameCommand(device.getTimeoutSettingValue(), newName))
    }

    override fun requestPortableVolume(protocol: Int) {
        sendOrWait4(ReqVerCommand())
    }

    override fun requestPortableRadio(protocol: Int) {
        sendOrWait4(ClearDeviceAnalyticsCommand())
    }

    override fun setPortableChannel(protocol: Int, channel: Int) {
        sendOrWait4(SwitchAudioChannelCommand(channel))
    }

    override fun requestPortableInfo(protocol: Int) {
        sendOrWait4(ReqPlayAnalyticsCommand())
    }

    override fun requestPortableStatus(protocol: Int) {
    }

    override fun requestLinkMode(protocol: Int) {
    }

    override fun setLinkMode(protocol: Int, mode: EnumSetLinkMode) {
        sendOrWait4(SetLinkModeCommand(mode))
    }

    override fun requestPortableSource(protocol: Int) {
        sendOrWait4(ReqPlayerInfoCommand())
    }

    override fun setPlayerStatus(protocol: Int, status: PlayerStatus) {
    }

    override fun setDeviceIndex(protocol: Int, deviceIndex: Int) {
        sendOrWait4(ReqMicStatusCommand(deviceIndex))
    }

    override fun setDevIndex(protocol: Int, devIndex: Int) {
        sendOrWait4(IdentifyDeviceCommand(devIndex))
    }

    override fun requestScreenDisplay(protocol: Int) {
        sendOrWait4(ReqScreenDisplayCommand())
    }

    override fun setPortableStatus(protocol: Int, status: Byte) {
        sendOrWait4(SetScreenDisplayCommand(status))
    }

    override fun sendRadioInfoRequest(protocol: Int, cmd: ReqPortableRadioInfoCommand) {
        // The caller's own command object is queued as is, so its displaceSameInQueue,
        // requestTimeoutMills and onNotify govern queueing and reply matching.
        sendOrWait4(cmd)
    }

    override fun sendPortableRadioCommand(
        protocol: Int,
        cmd: RadioInfo.Command,
        cmdBytes: ByteArray?
    ) {
        sendOrWait4(SetPortableRadioInfoCommand(cmd, cmdBytes))
    }

    override fun requestPortableAudio(protocol: Int) {
        sendOrWait4(GetBatteryStatusCommand())
    }

    override fun requestPortablePlayback(protocol: Int) {
        sendOrWait4(ReqFeedbackToneCommand())
    }

    override fun requestDeviceState(protocol: Int) {
        // general info request
        sendOrWait4(ReqPortableDevInfoCommand())
    }

    override fun requestPortableAlarm(protocol: Int) {
        sendOrWait4(ReqDeviceAnalyticsCommand())
    }

    override fun requestPortableLight(protocol: Int) {
        sendOrWait4(ReqBravonixGroupInfoCommand())
    }

    override fun sendPortableParams(
        protocol: Int,
        params: SourceRequestParams
    ) {
        sendOrWait4(PortableReqBravonixSourceCommand(params))
    }

    override fun sendPortableQuery(protocol: Int, params: ConnectionSetParams) {
        sendOrWait4(
            PortableSetBravonixConnectionCommand(
                params
            )
        )
    }

    override fun sendPortableSettings(
        protocol: Int,
        params: BroadcasterSetParams
    ) {
        sendOrWait4(PortableSetBravonixBroadcasterCommand(params))
    }

    override fun sendRawBytes(protocol: Int, contentBytes: ByteArray) {
        sendOrWait4(SetDevInfoCommand(contentBytes))
    }

    override fun sendGattCommand(
        protocol: Int,
        sendCommand: GeneralGattCommand
    ) {
        // A caller-built command goes through the same queue; passing an object that is already
        // queued puts it in the queue twice.
        sendOrWait4(sendCommand)
    }

    override fun setPortableFlag(protocol: Int, isOn: Boolean) {
        // Sends true as byte 1 and false as byte 0.
        sendOrWait4(SetPlaytimeBoostCommand((if (isOn) 1 else 0).toByte()))
    }

    override fun setPortableLevel(protocol: Int, value: Int) {
    }

    override fun sendGroupAction(
        protocol: Int,
        action: GroupAction,
        actionType: GroupType,
        role: GeneralRole,
        channel: AudioChannel,
        groupId: String,
        groupName: String,
        secondaryMacAddress: ByteArray
    ) {
        DebugLog.info(
            "PortableBrEdrSession",
            "[${this@PortableBrEdrSession.deviceAddress}] gen3GroupStereo() >>> protocol:$protocol, action:$action, actionType:${actionType}, role:$role, channel:$channel"
        )
        DebugLog.info(
            "PortableBrEdrSession",
            "[${this@PortableBrEdrSession.deviceAddress}] gen3GroupStereo() >>> groupId:[$groupId], groupName:[$groupName], secondaryMacAddress:${HexUtils.toMacString(secondaryMacAddress)}"
        )
        // Each enum is sent as its raw value, in the order CreateStereoCommand takes them.
        sendOrWait4(
            CreateStereoCommand(
                action.value,
                actionType.value,
                role.value,
                channel.value,
                groupId,
                groupName,
                secondaryMacAddress
            )
        )
    }

    companion object {
        /**
         * Compares only commandID, so displacement in enqueueWaiting replaces a queued command
         * even when its payload differs.
         */
        private fun isSameCommandId(command: GeneralGattCommand, waitCmd: GeneralGattCommand): Boolean {
            return waitCmd.commandID == command.commandID
        }
    }
}
