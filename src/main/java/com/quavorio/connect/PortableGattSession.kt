/*
 * Sends commands to a portable device over a BLE GATT link one at a time and passes incoming
 * notifications to listeners. Each request method builds a command and hands it to sendOrWait,
 * which either makes it the current command or appends it to waitQueue. The current command is
 * written on singleDispatcher after an 80 ms delay, and a successful write starts a timeout job on
 * workerDispatcher. dispatchData parses each notification; once the current command reports itself
 * processed, listeners are notified and the queue moves on, while packets it does not claim go to
 * PortableCommandProcessor. currentCommand, waitQueue and timeoutJob are shared across these
 * coroutines and changed under the waitQueue lock.
 */
package com.quavorio.connect

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic

import bravonix.assistant.BroadcasterSetParams
import bravonix.assistant.ConnectionSetParams
import bravonix.assistant.SourceRequestParams

import ble.bytes.HexUtils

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
import com.quavorio.log.DebugLog2

import device.control.PortableCommands

import app.eq.EqSettings

import frame.BleCommand

import app.device.listener.PortableDeviceListener

import app.thread.singleDispatcher
import app.thread.workerDispatcher

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import java.util.LinkedList
import java.util.UUID

import kotlin.math.min

/**
 * GATT session for portable devices. Commands are written after a short delay and
 * watched by a response timeout.
 */
class PortableGattSession(
    bleAddress: String?,
    device: V2BTDevice,
    gattListenerProxy: GattListenerProxy
) : BaseGattSession<V2BTDevice, GeneralRole, GeneralRole>(bleAddress, device, gattListenerProxy), PortableCommands {

    override val rxServiceUuid: UUID = UUID.fromString("65786365-6C70-6F69-6E74-2E636F6D0001")

    /**
     * Millisecond values overridden for the base session; nothing in this class reads them
     * directly.
     */
    override val serviceDiscoverDelayMs = 800L
    override val connectDelayMs = 1000L

    /** Commands waiting to be written. */
    private val waitQueue = LinkedList<GeneralGattCommand>()

    /**
     * The command that has been written or is about to be written and is still waiting for its
     * reply; null means the link is idle, so the next sendOrWait writes at once. It is set under
     * the waitQueue lock but read without it in dispatchData, which is why it is volatile.
     */
    @Volatile
    private var currentCommand: GeneralGattCommand? = null

    /**
     * Timeout watcher for the most recent successful write. It is replaced after every write and
     * cancelled by sendNext(true).
     */
    @Volatile
    private var timeoutJob: Job? = null

    /**
     * Packets shorter than 3 bytes are only logged. Longer ones are parsed, offered to the current
     * command first, and otherwise treated as unsolicited.
     */
    override fun dispatchData(gatt: BluetoothGatt?, characteristic: BluetoothGattCharacteristic?, value: ByteArray?) {
        super.dispatchData(gatt, characteristic, value)
        DebugLog.debug(NAME, "handleCharacteristicChanged() >>> " + HexUtils.toHexString(value))

        if (value != null && value.size >= 3) {

            // The Tools checks run in this order and the first match picks the parser class, so a
            // packet that passes isPortableMessage is never tested against the mic payload checks.
            val command = if (Tools.isPortableMessage(value, device.productId.orEmpty())) {
                GeneralGattCommandLongBE(value)
            } else if (Tools.isInvalidMicPayload(value, device.productId.orEmpty())) {
                DebugLog.debug(NAME, "handleCharacteristicChanged() >>> GeneralGattCommandLongLE")
                GeneralGattCommandLongLE(value)
            } else if (Tools.isValidMicPayload(value, device.productId.orEmpty())) {
                DebugLog.debug(NAME, "handleCharacteristicChanged() >>> GeneralGattCommandLongBE")
                GeneralGattCommandLongBE(value)
            } else {
                DebugLog.debug(NAME, "handleCharacteristicChanged() >>> GeneralGattCommand")
                GeneralGattCommand(value)
            }

            val payload = command.dataHexString()
            // currentCommand is read once into a local so the onNotify, isProcessed and identity
            // checks below all use the same command, even if the timeout job advances the queue in
            // the meantime.
            val sendCommand = currentCommand
            if (sendCommand == null) {
                DebugLog.debug(NAME, "handleCharacteristicChanged() >>> receive notify payload:$payload")
                handleNonProcessingCmd(command)
            } else if (sendCommand.onNotify(device, command)) {
                DebugLog.debug(NAME, "non processed commands and ids == " + sendCommand.responseCommandIDs.size + " == " + sendCommand.responseCommandIDs)
                // A command can expect several response IDs. Until isProcessed reports all of
                // them received, the command stays current and its timeout stays armed.
                if (sendCommand.isProcessed) {
                    DebugLog.debug(
                        NAME,
                        "handleCharacteristicChanged() >>> receive send command payload:$payload, payloadLen: ${command.payloadLen}"
                    )
                    notifyReceive(device, sendCommand, command)
                    // The reply arrived, so the pending timeout is cancelled before the next
                    // command is taken from the queue. If the timeout job has already moved the
                    // queue on, the queue is left as it is.
                    synchronized(waitQueue) {
                        if (currentCommand === sendCommand) sendNext(true)
                    }
                } else {
                    DebugLog.debug(NAME, "handleCharacteristicChanged() >>> payload un-processed yet:$payload")
                }
            } else {
                DebugLog.debug(NAME, "handleCharacteristicChanged() >>> receive notify payload:$payload")
                handleNonProcessingCmd(command)
            }
        } else {
            DebugLog.warn(NAME, "handleCharacteristicChanged() >>> invalid characteristic packet")
        }
    }

    /**
     * Only packets that PortableCommandProcessor recognises reach listeners, and they arrive with
     * a null sent command. Unrecognised packets are logged and dropped.
     */
    private fun handleNonProcessingCmd(receiveCommand: GeneralGattCommand) {
        if (!PortableCommandProcessor.processCommand4(device, receiveCommand)) {
            DebugLog.debug(NAME, "handleNonProcessingCmd() >>> ignore undefined: ${receiveCommand.dataHexString()}")
        } else {
            notifyReceive(device, null, receiveCommand)
        }
    }

    /**
     * @return true if enqueued or waiting, false if you can send directly
     */
    private fun queueIfBusy(sendCommand: GeneralGattCommand): Boolean {
        synchronized(waitQueue) {
            if (currentCommand != null || waitQueue.size != 0) {
                waitQueue.offer(sendCommand)
                return true
            }
            currentCommand = sendCommand
            return false
        }
    }

    /**
     * Only proxy listeners that are PortableDeviceListener receive the error; any other listener
     * type is skipped.
     */
    override fun notifyError(e: Exception) {
        listenerProxy.getter.invoke().forEach {
            if (it is PortableDeviceListener) {
                it.onGattError(e, this)
            }
        }
    }

    /**
     * Performs the actual write for one command once postCommandDelay's delay has passed. On
     * success it arms the timeout; on failure it reports WriteCmdCharacteristicException and moves
     * straight to the next queued command, so one failed write does not stall the queue.
     */
    private inner class ConnectedRunnable(sendCommand: GeneralGattCommand) : Runnable {
        private val command: GeneralGattCommand = sendCommand
        override fun run() {
            val writeSuccess = writeData(command.data())
            if (writeSuccess) {
                DebugLog.info(
                    NAME,
                    "[" + bleAddress + "] ConnectedRunnable >>> write success, post timeout check:" + command.dataHexString()
                )
                timeoutJob = postTimeoutCheckJob(command)
            } else {
                DebugLog.warn(
                    NAME,
                    "[" + bleAddress + "] ConnectedRunnable >>> fail to write:" + command.dataHexString()
                )
                notifyError(WriteCmdCharacteristicException(device, command))
                sendNext(true)
            }
        }
    }

    /**
     * Cancels the pending timeout when asked, then makes the queue head current, or sets null when
     * the queue is empty, all under the lock. The write itself is posted after the lock is
     * released. The timeout job passes false because it is the job that would be cancelled.
     */
    private fun sendNext(cancelTimeoutCheck: Boolean) {
        var needSend: GeneralGattCommand? = null
        DebugLog.debug(NAME, "sending next command")
        synchronized(waitQueue) {
            if (cancelTimeoutCheck) {
                try {
                    DebugLog.debug(NAME, "[$bleAddress] sendNext() >>> cancel timeout check")
                    timeoutJob?.cancel()
                } catch (e: Throwable) {
                }
            }
            // poll returns null on an empty queue, which puts the session back into the idle state
            // that queueIfBusy checks for. For example, with A current and B, C queued, a reply to
            // A makes B current and leaves C queued.
            currentCommand = waitQueue.poll()
            needSend = currentCommand
        }

        needSend?.let {
            DebugLog.debug(NAME, "[$bleAddress] sendNext() >>> post next command:" + it.dataHexString())
            postCommandDelay(it)
        }
    }

    /**
     * Entry point for every request method: the command is either queued behind the current one or
     * posted for writing right away.
     */
    private fun sendOrWait(sendCommand: GeneralGattCommand) {
        if (queueIfBusy(sendCommand)) {
            DebugLog.debug(NAME, "[$bleAddress] sendOrWait() >>> put command in waiting queue:" + sendCommand.dataHexString())
        } else {
            DebugLog.debug(NAME, "[$bleAddress] sendOrWait() >>> post command directly:" + sendCommand.dataHexString())
            if (sendCommand.displaceSameInQueue) {
                waitQueue.removeAll { isSameCommandId(sendCommand, it) }
            }
            postCommandDelay(sendCommand)
        }
    }

    /**
     * Every write, including the first one after idle, waits 80 ms on singleDispatcher before
     * ConnectedRunnable runs.
     */
    private fun postCommandDelay(sendCommand: GeneralGattCommand) {
        launch(singleDispatcher) {
            delay(80)
            DebugLog.debug(NAME, "[$bleAddress] postCommandDelay() >>> do real write after delay")
            ConnectedRunnable(sendCommand).run()
        }
    }

    /**
     * After requestTimeoutMills the job checks, under the lock, whether this command is still
     * current. If a reply has already advanced the queue, it does nothing; otherwise it reports
     * TimeoutException and moves to the next command without cancelling itself. A timeout of zero
     * or less runs the check right away, because delay returns at once for such values.
     */
    private fun postTimeoutCheckJob(innerSendCmd: GeneralGattCommand): Job {
        return launch(workerDispatcher) {
            val timeout = innerSendCmd.requestTimeoutMills
            delay(timeout)
            synchronized(waitQueue) {
                if (currentCommand != null && innerSendCmd == currentCommand) {
                    DebugLog.error(NAME, "[$bleAddress] postTimeoutCheckJob() >>> timeout happened while sending:" + innerSendCmd.dataHexString())
                    notifyError(TimeoutException(device, innerSendCmd))
                    sendNext(false)
                }
            }
        }
    }

    /**
     * Calls every PortableDeviceListener with the sent command (null for unsolicited packets) and
     * the received one, then fires extra callbacks chosen by the received command ID. The ID
     * checks are separate ifs, so one packet can trigger several callbacks.
     */
    private fun notifyReceive(device: BaseBTDevice<*, *>, sendCommand: BleCommand?, receiveCommand: BleCommand) {
        // The device flags are read and cleared once here, before any listener is called, so every
        // listener sees the same change and the flags clear even with no listener.
        val v2Device = device as? V2BTDevice
        val isDeviceInfo = receiveCommand.commandID.toByte() == 0x12.toByte()
        val portableReset = isDeviceInfo && v2Device?.getScanningFlag() == true
        val streaming = isDeviceInfo && v2Device?.isStreaming == true
        val micMuted = isDeviceInfo && v2Device?.getSetupDone() == true
        val micCountFresh = receiveCommand.commandID.toByte() == 0xD2.toByte() && v2Device?.isSecondaryInfoFresh == true
        if (portableReset) v2Device?.setScanningFlag(false)
        if (streaming) v2Device?.setStreaming(false)
        if (micMuted) v2Device?.setSetupDone(false)
        if (micCountFresh) v2Device?.isSecondaryInfoFresh = false
        listenerProxy.getter.invoke().forEach {
            if (it is PortableDeviceListener) {
                it.onCommandExchanged(device, sendCommand, receiveCommand)
                DebugLog.debug(NAME, "received commandID: " + receiveCommand.commandID)
                // Inside this branch each device-flag check is independent, so one notification
                // can fire several callbacks.
                if (receiveCommand.commandID.toByte() == 0x12.toByte()) {
                    DebugLog.debug(NAME, "notifyReceive device info updated")
                    if (portableReset) {
                        DebugLog.debug(NAME, "notifyReceive battery status updated")
                        it.onPortableReset()
                    }

                    if (streaming) {
                        DebugLog.debug(NAME, "notifyReceive audio source status updated")
                        it.onRecordingStarted()
                    }

                    if (micMuted) {
                        DebugLog.debug(NAME, "notifyReceive ai vocal removal updated")
                        it.onMicMuted()
                    }

                    // These look for a byte anywhere in the payload, so more than one of them can
                    // match the same packet.
                    val payload = receiveCommand.payload
                    if (payload?.contains(0x4f.toByte()) == true || payload?.contains(0x51.toByte()) == true) {
                        DebugLog.debug(NAME, "long lasting stereo connected (or air touch) - notifyReceive onBravonixGroupInfoUpdated")
                        it.onChargingStopped()
                    }

                    if (payload?.contains(0x53.toByte()) == true) {
                        DebugLog.debug(NAME, "mic connection status - notifyReceive onMicStatusUpdated")
                        it.onPlaybackStarted()
                    }

                    if (payload?.contains(0x50.toByte()) == true) {
                        DebugLog.debug(NAME, "dab firmware version - notifyReceive onDabFirmwareVersionReceived")
                        it.onEqChanged()
                    }
                }

                // 0xA2 also matches the check further down, so each listener gets
                // onChargingStopped first and then onBtPairingStarted for the same packet.
                if (receiveCommand.commandID.toByte() == 0xA2.toByte()) {
                    DebugLog.debug(NAME, "notifyReceive onBravonixGroupInfoUpdated")
                    it.onChargingStopped()
                }
                if (receiveCommand.commandID.toByte() == 0xE8.toByte()) {
                    DebugLog.debug(NAME, "notifyReceive RET_BRAVONIX_ASSISTANT_SOURCE - onBravonixGroupInfoUpdated")
                    it.onChargingStopped()
                }
                if (receiveCommand.commandID.toByte() == 0x66.toByte()) {
                    DebugLog.debug(NAME, "notifyReceive onFeedbackToneReceived")
                    it.onPortableError()
                }
                if (receiveCommand.commandID.toByte() == 0x94.toByte()) {
                    it.onChargingStarted()
                }
                if (receiveCommand.commandID.toByte() == 0x9E.toByte()) {
                    DebugLog.debug(NAME, "notifyReceive onDeviceUsageReceived")
                    it.onMicUnmuted()
                }
                if (receiveCommand.commandID.toByte() == 0x99.toByte()) {
                    DebugLog.debug(NAME, "notifyReceive onAdvanceEQUpdate")
                    it.onPortableDisconnected()
                }
                if (receiveCommand.commandID.toByte() == 0xB0.toByte()) {
                    DebugLog.debug(NAME, "notifyReceive onBravonixSQModeReceived")
                    it.onEqReset()
                }
                if (receiveCommand.commandID.toByte() == 0xB8.toByte()) {
                    DebugLog.debug(NAME, "notifyReceive onScreenDisplayReceived")
                    it.onPortableConnected()
                }
                if (receiveCommand.commandID.toByte() == 0xD2.toByte()) {
                    DebugLog.debug(NAME, "notifyReceive onJaldeTraMicInfoUpdated")
                    val boxDevice = device as? V2BTDevice
                    // onBtPairingCompleted fires for every 0xD2. The count callback happens only when
                    // the secondary info was fresh.
                    it.onBtPairingCompleted()
                    if (boxDevice != null && micCountFresh) {
                        val count = boxDevice.getRetryCount()
                        DebugLog.debug(NAME, "notifyReceive onMicCountChanged count=$count")
                        it.onMicCountChanged(count)
                    }
                }
                if (receiveCommand.commandID.toByte() == 0xA2.toByte()) {
                    DebugLog.debug(NAME, "notifyReceive stereo group acknowledged")
                    it.onBtPairingStarted()
                }
                if (receiveCommand.commandID.toByte() == 0xF2.toByte()) {
                    DebugLog.debug(NAME, "notifyReceive Authentication acknowledged")
                    it.onPortableSuccess(true)
                }
                // Listeners get a deep copy of the device's radio info, not the device's own
                // object. When the functionality is FunctionalitySwitchRadioType, a preset request
                // is queued: FM preset if the current type is FMRadio, otherwise DAB preset,
                // including when the type is null. This block runs once per matching listener, so
                // each such listener queues its own request.
                if (receiveCommand.commandID.toByte() == 0xB5.toByte()) {
                    DebugLog2.debug(NAME) { radioInfoLogMessage() }
                    val boxDevice = device as V2BTDevice
                    var radioInfoCopy = boxDevice.radioInfo?.deepCopy()
                    it.onPortableRadioChanged(radioInfoCopy, radioInfoCopy?.functionality)
                    if (boxDevice.radioInfo?.functionality == RadioInfo.Command.FunctionalitySwitchRadioType) {
                        DebugLog2.debug(NAME) { radioPresetLogMessage() }
                        if (boxDevice.radioInfo?.currentRadioType == RadioInfo.Type.FMRadio) {
                            sendOrWait(ReqPortableRadioInfoCommand(RadioInfo.RequestType.FMPreset))
                        } else {
                            sendOrWait(ReqPortableRadioInfoCommand(RadioInfo.RequestType.DABPreset))
                        }
                    }
                }
                if (receiveCommand.commandID.toByte() == 0x16.toByte()) {
                    DebugLog.debug(NAME, "notifyReceive() >>> notify role changed")
                    it.onVolumeMax()
                }
            }
        }
    }

    /**
     * The status becomes CONNECTED only once under statusLock; later calls skip the status
     * notification but still update the MTU. Listeners hear about the status change in a launched
     * coroutine rather than inline under the lock.
     */
    override fun onGattConnected(mtu: Int) {
        DebugLog2.info(NAME) { gattConnectedLogMessage(mtu) }
        synchronized(statusLock) {
            if (connectionStatus != EnumConnectionStatus.CONNECTED) {
                connectionStatus = EnumConnectionStatus.CONNECTED
                launch {
                    notifyStatusChanged(listenerProxy.getter.invoke(), EnumConnectionStatus.CONNECTED)
                }
            }
        }
        // The stored MTU is capped at 500; for example, 517 becomes 500, while 185 stays 185.
        this.mtu = min(mtu, 500)
        notifyMtuChanged(listenerProxy.getter.invoke(), this.mtu)
    }

    /**
     * The callback is handled only if the base session set mtuRequested; the flag is cleared at
     * once, so an unrequested or repeated callback is only logged. Status 0 (GATT success)
     * completes the connection with the new MTU, and any other status closes the session.
     */
    override fun onMtuChanged(gatt: BluetoothGatt?, mtu: Int, status: Int) {
        super.onMtuChanged(gatt, mtu, status)
        DebugLog2.info(NAME) { mtuChangedLogMessage(mtu) }
        if (mtuRequested) {
            mtuRequested = false
        } else {
            DebugLog2.info(NAME) { mtuIgnoredLogMessage() }
            return
        }
        if (status == 0) {
            onGattConnected(mtu)
            return
        }
        DebugLog2.error(NAME) { mtuIllegalStatusLogMessage(status) }
        closeSession()
    }

    /**
     * This method and the other one-line request methods below only build their command and pass
     * it to sendOrWait, so each one obeys the queue, delay and timeout rules above.
     */
    override fun requestPortableInfo(protocol: Int) {
        sendOrWait(ReqPlayAnalyticsCommand())
    }

    override fun requestPortableState(protocol: Int) {
        sendOrWait(ReqPlaytimeBoostCommand())
    }

    override fun setPortableFlag(protocol: Int, isOn: Boolean) {
        // The on/off flag is sent as a single byte, 0x01 for on and 0x00 for off.
        sendOrWait(SetPlaytimeBoostCommand(if (isOn) 0x01.toByte() else 0x00.toByte()))
    }

    override fun sendPortableRadioCommand(protocol: Int, cmd: RadioInfo.Command, cmdBytes: ByteArray?) {
        sendOrWait(SetPortableRadioInfoCommand(cmd, cmdBytes))
    }

    override fun requestPortableAlarm(protocol: Int) {
        sendOrWait(ReqDeviceAnalyticsCommand())
    }

    override fun requestPortableMode(protocol: Int) {
        sendOrWait(ClearPlayAnalyticsCommand())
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
        DebugLog.info(NAME, "[$bleAddress] gen3GroupStereo() >>> protocol:$protocol, action:$action, actionType:$actionType, role:$role, channel:$channel")
        DebugLog.info(NAME, "[$bleAddress] gen3GroupStereo() >>> groupId:[$groupId], groupName:[$groupName], secondaryMacAddress:" + HexUtils.toHexString(secondaryMacAddress))
        // Each enum argument is sent as its value field. The MAC bytes are logged in hex before
        // the command is queued.
        sendOrWait(CreateStereoCommand(action.value, actionType.value, role.value, channel.value, groupId, groupName, secondaryMacAddress))
    }

    override fun requestPortableRadio(protocol: Int) {
        sendOrWait(ClearDeviceAnalyticsCommand())
    }

    override fun requestPortableName(protocol: Int) {
        sendOrWait(ReqSerialNumberCommand())
    }

    override fun setPortableName(protocol: Int, newName: String) {
        // The command is built with the device's getTimeoutSettingValue() alongside the new name.
        sendOrWait(SetDeviceNameCommand(device.getTimeoutSettingValue(), newName))
    }

    override fun setPortableLevel(protocol: Int, value: Int) {

    }

    override fun requestPortablePlayback(protocol: Int) {
        sendOrWait(ReqFeedbackToneCommand())
    }

    override fun setLinkMode(protocol: Int, mode: EnumSetLinkMode) {
        sendOrWait(SetLinkModeCommand(mode))
    }

    /**
     * Accepts a command the caller has already built and sends it through the same queue as the
     * built-in requests.
     */
    override fun sendGattCommand(protocol: Int, sendCommand: GeneralGattCommand) {
        sendOrWait(sendCommand)
    }

    override fun requestPortableAudio(protocol: Int) {
        sendOrWait(GetBatteryStatusCommand())
    }

    override fun requestPortableConfig(protocol: Int) {

    }

    override fun setPlayerStatus(protocol: Int, status: PlayerStatus) {

    }

    override fun requestScreenDisplay(protocol: Int) {
        sendOrWait(ReqScreenDisplayCommand())
    }

    override fun sendAuthAction(protocol: Int, action: EnumAuthAction, durationSeconds: Int) {
        sendOrWait(SetAuthCommand(action, durationSeconds))
    }

    override fun requestPortableLight(protocol: Int) {
        sendOrWait(ReqBravonixGroupInfoCommand())
    }

    override fun setPortablePower(protocol: Int, isOn: Boolean) {
        sendOrWait(SetFeedbackToneCommand(isOn))
    }

    override fun setDevIndex(protocol: Int, devIndex: Int) {
        sendOrWait(IdentifyDeviceCommand(devIndex))
    }

    override fun sendPortableSettings(protocol: Int, params: BroadcasterSetParams) {
        sendOrWait(PortableSetBravonixBroadcasterCommand(params))
    }

    override fun requestPortableVolume(protocol: Int) {
        sendOrWait(ReqVerCommand())
    }

    override fun setPortableStatus(protocol: Int, status: Byte) {
        sendOrWait(SetScreenDisplayCommand(status))
    }

    override fun sendPortableParams(protocol: Int, params: SourceRequestParams) {
        sendOrWait(PortableReqBravonixSourceCommand(params))
    }

    override fun setPortableChannel(protocol: Int, channel: Int) {
        sendOrWait(SwitchAudioChannelCommand(channel))
    }

    override fun sendPortableQuery(protocol: Int, params: ConnectionSetParams) {
        sendOrWait(PortableSetBravonixConnectionCommand(params))
    }

    override fun setDeviceIndex(protocol: Int, deviceIndex: Int) {
        sendOrWait(ReqMicStatusCommand(deviceIndex))
    }

    override fun setEqWithXtreme(protocol: Int, eqSettings: EqSettings, isNeedAlgorithm: Boolean?, isXtreme4: Boolean?) {
        sendOrWait(SetAdvEQCommand(eqSettings, isNeedAlgorithm, isXtreme4))
    }

    override fun requestPortableEq(protocol: Int) {
        DebugLog.debug(NAME, "reqAdvancedEQ() >>>")
        sendOrWait(ReqAdvEQCommand())
    }

    override fun sendRawBytes(protocol: Int, contentBytes: ByteArray) {
        sendOrWait(SetDevInfoCommand(contentBytes))
    }

    override fun requestLinkMode(protocol: Int) {

    }

    override fun requestDeviceState(protocol: Int) {
        sendOrWait(ReqPortableDevInfoCommand())
    }

    override fun requestPortableSource(protocol: Int) {
        sendOrWait(ReqPlayerInfoCommand())
    }

    /**
     * The caller supplies the radio request, for example an FM or DAB preset request like those
     * queued from notifyReceive.
     */
    override fun sendRadioInfoRequest(protocol: Int, cmd: ReqPortableRadioInfoCommand) {
        sendOrWait(cmd)
    }

    /**
     * Text builders for the lambdas passed to DebugLog2 in the MTU and connect paths, all tagged
     * with the session's BLE address.
     */
    private fun gattConnectedLogMessage(size: Int): String {
        return "[" + bleAddress + "] onGattConnected() >>> size[" + size + "] bytes"
    }

    private fun mtuChangedLogMessage(mtu: Int): String {
        return "[" + bleAddress + "] onMtuChanged() >>> mtu[" + mtu + "]"
    }

    private fun mtuIgnoredLogMessage(): String {
        return "[" + bleAddress + "] onMtuChanged() >>> ignore callback cause had not request mtu positively"
    }

    private fun mtuIllegalStatusLogMessage(status: Int): String {
        return "[" + bleAddress + "] onMtuChanged() >>> illegal status[" + status + "]"
    }

    /**
     * NAME is the tag used for every log line in this class.
     */
    companion object {
        private const val NAME = "PortableGattSession"
    }
}

/**
 * Text for the DebugLog2 lambdas used when a 0xB5 packet arrives and when it triggers a preset
 * request.
 */
private fun radioInfoLogMessage(): String {
    return "notifyReceive() >>> notify RET_RADIO_INFO"
}

private fun radioPresetLogMessage(): String {
    return "notifyReceive() >>> FunctionalitySwitchRadioType , so request for Preset"
}

/**
 * Two commands count as the same when their IDs are equal after each is converted with toByte().
 */
private fun isSameCommandId(
    command: GeneralGattCommand,
    waitCmd: GeneralGattCommand
): Boolean = waitCmd.commandID.toByte() == command.commandID.toByte()
