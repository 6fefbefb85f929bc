package com.quavorio.connect

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic

import bravonix.BravoNixParams
import bravonix.BravoNixSourceRequest
import bravonix.SetBravonixConnectionParams

import app.device.listener.CalvoLinListener
import device.control.CalvoLinCommands
import app.eq.model.EqSettings
import app.light.HKPresetPattern
import app.light.RgbColor
import app.productconfig.ProductConfigHelper
import app.thread.AppDispatchers

import ble.bytes.HexUtils

import bluetooth.VolumeConverter

import com.quavorio.command.TimeoutException
import com.quavorio.command.WriteCmdCharacteristicException
import com.quavorio.command.analytics.CleanOneAnalyticsCommand
import com.quavorio.command.analytics.ReqOneAnalyticsCommand
import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.command.common.GeneralGattCommandLongBE
import com.quavorio.command.common.GeneralGattCommandLongLE
import com.quavorio.command.calvolin.gatt.BravoNixCommand
import com.quavorio.command.calvolin.gatt.FactoryResetCommand
import com.quavorio.command.calvolin.gatt.FlashCommand
import com.quavorio.command.calvolin.gatt.Gen3StereoRenameCommand
import com.quavorio.command.calvolin.gatt.GetFeedbackToneCommand
import com.quavorio.command.calvolin.gatt.GroupCommand
import com.quavorio.command.calvolin.gatt.IdentifyDeviceCommand
import com.quavorio.command.calvolin.gatt.CalvoLinGattCommandProcessor
import com.quavorio.command.calvolin.gatt.ReqAdvEQCommand
import com.quavorio.command.calvolin.gatt.ReqAlarmInfoCommand
import com.quavorio.command.calvolin.gatt.ReqAmbientLightCommand
import com.quavorio.command.calvolin.gatt.ReqBravonixSourceCommand
import com.quavorio.command.calvolin.gatt.ReqBassBoostCommand
import com.quavorio.command.calvolin.gatt.ReqBatteryStatusCommand
import com.quavorio.command.calvolin.gatt.ReqDevInfoCommand
import com.quavorio.command.calvolin.gatt.ReqDeviceFeatureInfoCommand
import com.quavorio.command.calvolin.gatt.ReqGeneralMicInfoCommand
import com.quavorio.command.calvolin.gatt.ReqKaraokeCommand
import com.quavorio.command.calvolin.gatt.ReqLeAudioStatusCommand
import com.quavorio.command.calvolin.gatt.ReqLightInfoCommand
import com.quavorio.command.calvolin.gatt.ReqMicInfoCommand
import com.quavorio.command.calvolin.gatt.ReqPBGeneralAnalyticsCommand
import com.quavorio.command.calvolin.gatt.ReqPBPlayAnalyticsCommand
import com.quavorio.command.calvolin.gatt.ReqPlayerInfoCommand
import com.quavorio.command.calvolin.gatt.ReqRadioInfoCommand
import com.quavorio.command.calvolin.gatt.ReqScreenDisplayCommand
import com.quavorio.command.calvolin.gatt.ReqSimpleEQCommand
import com.quavorio.command.calvolin.gatt.ReqSleepModeInfoCommand
import com.quavorio.command.calvolin.gatt.ReqStudioLightInfoCommand
import com.quavorio.command.calvolin.gatt.SetAdvEQCommandBE
import com.quavorio.command.calvolin.gatt.SetAdvEQCommandLE
import com.quavorio.command.calvolin.gatt.SetAiVocalRemovalCommand
import com.quavorio.command.calvolin.gatt.SetAirTouchStatusCommand
import com.quavorio.command.calvolin.gatt.SetAlarmInfoCommand
import com.quavorio.command.calvolin.gatt.SetAmbientLightCommand
import com.quavorio.command.calvolin.gatt.SetAudioSourceCommand
import com.quavorio.command.calvolin.gatt.SetBravonixBroadcasterCommand
import com.quavorio.command.calvolin.gatt.SetBravonixConnectionCommand
import com.quavorio.command.calvolin.gatt.SetAuthCommand
import com.quavorio.command.calvolin.gatt.SetBassBoostCommand
import com.quavorio.command.calvolin.gatt.SetCoreCommand
import com.quavorio.command.calvolin.gatt.SetDevInfoCommand
import com.quavorio.command.calvolin.gatt.SetDeviceNameCommand
import com.quavorio.command.calvolin.gatt.SetDjEffectCommand
import com.quavorio.command.calvolin.gatt.SetDjEffectToneCommand
import com.quavorio.command.calvolin.gatt.SetDjEffectVoiceCommand
import com.quavorio.command.calvolin.gatt.SetDjFilterCommand
import com.quavorio.command.calvolin.gatt.SetJaldeTraMainVolumeCommand
import com.quavorio.command.calvolin.gatt.SetJaldeTraMicEqualizerCommand
import com.quavorio.command.calvolin.gatt.SetJaldeTraMicSensitivityCommand
import com.quavorio.command.calvolin.gatt.SetJaldeTraMicVolumeCommand
import com.quavorio.command.calvolin.gatt.SetFeedbackToneCommand
import com.quavorio.command.calvolin.gatt.SetGuitarVolumeCommand
import com.quavorio.command.calvolin.gatt.SetInstantPairCommand
import com.quavorio.command.calvolin.gatt.SetKaraokeCommand
import com.quavorio.command.calvolin.gatt.SetKnobMenuResetTimeCommand
import com.quavorio.command.calvolin.gatt.SetLeAudioStatusCommand
import com.quavorio.command.calvolin.gatt.SetLightColorCommand
import com.quavorio.command.calvolin.gatt.SetLightCtrlMainSwitchForGen2Command
import com.quavorio.command.calvolin.gatt.SetLightElementCommand
import com.quavorio.command.calvolin.gatt.SetLightMainSwitchCommand
import com.quavorio.command.calvolin.gatt.SetLightPatternCommand
import com.quavorio.command.calvolin.gatt.SetLightPatternLoopCommand
import com.quavorio.command.calvolin.gatt.SetLightPatternStateCommand
import com.quavorio.command.calvolin.gatt.SetLockPanelTopCommand
import com.quavorio.command.calvolin.gatt.SetMicSensitivityCommand
import com.quavorio.command.calvolin.gatt.SetPitchShifterLevelCommand
import com.quavorio.command.calvolin.gatt.SetPlayTimeBoostStatusCommand
import com.quavorio.command.calvolin.gatt.SetPlayerStatusCommand
import com.quavorio.command.calvolin.gatt.SetPrimaryChannelCommand
import com.quavorio.command.calvolin.gatt.SetProjectionCommand
import com.quavorio.command.calvolin.gatt.SetRadioInfoCommand
import com.quavorio.command.calvolin.gatt.SetRemoteVolumeCommand
import com.quavorio.command.calvolin.gatt.SetResetAllPatternColorCommand
import com.quavorio.command.calvolin.gatt.SetResetPatternColorCommand
import com.quavorio.command.calvolin.gatt.SetSQBoardcastCommand
import com.quavorio.command.calvolin.gatt.SetScreenDisplayCommand
import com.quavorio.command.calvolin.gatt.SetSimpleEQCommand
import com.quavorio.command.calvolin.gatt.SetSleepModeCommand
import com.quavorio.command.calvolin.gatt.SetStudioLightBrightnessCommand
import com.quavorio.command.calvolin.gatt.SetStudioLightDynamicLevelCommand
import com.quavorio.command.calvolin.gatt.SetStudioLightElementCommand
import com.quavorio.command.calvolin.gatt.SetStudioLightPatternCommand
import com.quavorio.command.calvolin.gatt.SetUSBPortWorkingModeCommand
import com.quavorio.command.calvolin.gatt.SetUniversalStudioLightPatternCommand
import com.quavorio.command.calvolin.gatt.alarm.AlarmInfo
import com.quavorio.command.calvolin.gatt.auth.EnumAuthAction
import com.quavorio.command.calvolin.gatt.battery.EnumBatteryStatusFeature
import com.quavorio.command.calvolin.gatt.identify.EnumIdentifyDevice
import com.quavorio.command.calvolin.gatt.light.EnumLightDynamicLevel
import com.quavorio.command.calvolin.gatt.light.EnumLightElement
import com.quavorio.command.calvolin.gatt.light.EnumLightPattern
import com.quavorio.command.calvolin.gatt.light.EnumLightSwitch
import com.quavorio.command.calvolin.gatt.light.EnumLightSwitch.Companion.fromBoolean
import com.quavorio.command.calvolin.gatt.mic.KaraokeTypeEnum
import com.quavorio.command.calvolin.gatt.radio.RadioInfo
import com.quavorio.command.calvolin.gatt.sleep.SleepModeInfo
import com.quavorio.command.calvolin.gatt.timer.ReqAutoOffTimerCommand
import com.quavorio.command.calvolin.gatt.timer.SetAutoOffTimerCommand
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.bt.GattListenerProxy
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.discover.info.AiVocalRemovalStatus
import com.quavorio.discover.info.AirTouchGroupStatus
import com.quavorio.discover.info.AmbientLightInfo
import com.quavorio.discover.info.AudioChannel
import com.quavorio.discover.info.AudioSource
import com.quavorio.discover.info.BravoNixStatus
import com.quavorio.discover.info.GeneralRole
import com.quavorio.discover.info.InstantPairStatus
import com.quavorio.discover.info.LeAudioStatus
import com.quavorio.discover.info.LockTopPanelStatus
import com.quavorio.discover.info.PartyConnectStatus
import com.quavorio.discover.info.PlayerStatus
import com.quavorio.discover.info.ScreenDisplayInfo
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog2
import com.quavorio.v5protocol.discover.DeviceMiscInfo

import java.util.LinkedList
import java.util.UUID

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * CalvoLin V4 BLE GATT session: the same commands as CalvoLinBrEdrSession, over GATT.
 */
class CalvoLinGattSession(
    bleAddress: String?,
    device: V4BTDevice,
    listenerProxy: GattListenerProxy,
    /**
     * Wait before each write, in milliseconds.
     */
    private val writeDelayMs: Long
) : BaseGattSession<V4BTDevice, GeneralRole, GeneralRole>(
    bleAddress, device, listenerProxy
), CalvoLinCommands {

    override val rxServiceUuid: UUID = UUID.fromString("65786365-6C70-6F69-6E74-2E636F6D0001")

    /**
     * Owns the send slot. While it is non-null, new commands wait in waitingQueue. sendNext()
     * hands it to the next queued command, or sets it to null when the queue is empty.
     */
    @Volatile
    private var currentSendCommand: GeneralGattCommand? = null

    /**
     * The command that has been written and is waiting for its reply. The reply path clears it,
     * and the timeout job checks it to see whether its own command is still outstanding.
     */
    @Volatile
    private var pendingCommand: GeneralGattCommand? = null

    /**
     * FIFO of commands waiting for the slot. It is also the lock for currentSendCommand and
     * pendingCommand. LinkedList is not thread-safe, so touch it only inside
     * synchronized(waitingQueue).
     */
    private val waitingQueue = LinkedList<GeneralGattCommand>()

    /**
     * Only the job for the most recent write is kept. Storing a new job does not cancel an older
     * one; if the older one fires, it finds pendingCommand changed and does nothing.
     */
    @Volatile
    private var timeoutCheckJob: Job? = null

    /**
     * Every outgoing command comes through here, so only one command is in flight at a time. It is
     * written at once if the slot is free; otherwise it is queued and sendNext() posts it later.
     */
    private fun sendOrWait(sendCommand: GeneralGattCommand) {
        // tryStartSend() returns true when it queued the command, not when it started it.
        if (tryStartSend(sendCommand)) {
            DebugLog2.debug("CalvoLinGattSession") {
                "[$bleAddress] sendOrWait() >>> put command in waiting queue:[${Tools.identityHash(sendCommand)}] ${sendCommand.dataHexString()}"
            }
            return
        }

        DebugLog2.debug("CalvoLinGattSession") {
            "[$bleAddress] sendOrWait() >>> post command directly:[${Tools.identityHash(sendCommand)}] ${sendCommand.dataHexString()}"
        }
        // The slot was free and now belongs to sendCommand.
        postCommandDelay(sendCommand)
    }

    // tryStartSend() returned true, current command doesn't finish, put to waiting queue
    private fun tryStartSend(sendCommand: GeneralGattCommand): Boolean {
        // Checking and setting currentSendCommand under one lock stops two callers from both
        // taking the free slot.
        synchronized(waitingQueue) {
            if (currentSendCommand != null) {
                // current command doesn't finish yet, put to waiting queue
                if (sendCommand.displaceSameInQueue) {
                    // When displaceSameInQueue is set, queued commands with the same commandID are
                    // dropped so only the newest waits. Example: queue [A(0x10), B(0x20)] plus
                    // C(0x10) becomes [B, C]. The command already in flight is never displaced.
                    waitingQueue.removeAll { waitCmd -> waitCmd.commandID == sendCommand.commandID }
                }
                waitingQueue.offer(sendCommand)
                return true
            }

            // current command finish, start current command
            currentSendCommand = sendCommand
            return false
        }
    }

    /**
     * All writes run on singleDispatcher, so they happen one at a time, in launch order.
     */
    private fun postCommandDelay(sendCommand: GeneralGattCommand) {
        DebugLog2.debug("CalvoLinGattSession") {
            "[$bleAddress] postCommandDelay() >>> post:[${Tools.identityHash(sendCommand)}]"
        }
        GlobalScope.launch(AppDispatchers.singleDispatcher) {
            DebugLog2.info("CalvoLinGattSession") { "[$bleAddress] postCommandDelay() >>>" }
            // Every write waits writeDelayMs first, including writes chained from sendNext().
            delay(writeDelayMs)
            writeCharacteristic(sendCommand)
        }
    }

    /**
     * The command is recorded as pending before it is written, so an early reply can already
     * match it.
     */
    private fun writeCharacteristic(sendCommand: GeneralGattCommand) {
        synchronized(waitingQueue) {
            pendingCommand = sendCommand
        }
        if (writeData(sendCommand.data())) {

            // If isProcessed is already true right after the write, no reply is expected. The slot
            // is released at once, unless a reply came during the write and the reply path
            // released it already. false is passed because no timeout job was started for this
            // command.
            if (sendCommand.isProcessed) {
                DebugLog2.info("CalvoLinGattSession") {
                    "[$bleAddress] writeCharacteristic() >>> write success, this request doesn't need to timeout check:[${Tools.identityHash(sendCommand)}] ${sendCommand.dataHexString()}"
                }
                if (synchronized(waitingQueue) { pendingCommand === sendCommand }) sendNext(false)
            } else {
                DebugLog2.info("CalvoLinGattSession") {
                    "[$bleAddress] writeCharacteristic() >>> write success, post timeout check:[${Tools.identityHash(sendCommand)}] ${sendCommand.dataHexString()}"
                }

                // Runs only when a reply is expected; the reply path cancels this job through
                // sendNext(true).
                timeoutCheckJob = postTimeoutCheckJob(sendCommand)
            }

        } else {
            DebugLog2.warn("CalvoLinGattSession") {
                "[$bleAddress] writeCharacteristic() >>> fail to write:[${Tools.identityHash(sendCommand)}] ${sendCommand.dataHexString()}"
            }
            // A failed write still releases the slot, so queued commands are not stalled behind
            // it.
            synchronized(waitingQueue) {
                if (pendingCommand === sendCommand) pendingCommand = null
            }
            notifyErrorToListeners(
                WriteCmdCharacteristicException(
                    device,
                    sendCommand
                )
            )
            sendNext(true)
        }
    }

    /**
     * Fires once, after requestTimeoutMills. If the command is still pending, listeners get a
     * TimeoutException and the next command is sent. If a reply has already cleared or replaced
     * pendingCommand, it does nothing.
     */
    private fun postTimeoutCheckJob(innerSendCmd: GeneralGattCommand): Job {

        // Waits on workerDispatcher, so the wait does not hold up writes on singleDispatcher.
        return GlobalScope.launch(AppDispatchers.workerDispatcher) {
            delay(innerSendCmd.requestTimeoutMills)

            // Uses the same lock as the reply path, so clearing pendingCommand and this check
            // cannot interleave.
            synchronized(waitingQueue) {
                pendingCommand?.let {
                    if (innerSendCmd == pendingCommand) {
                        DebugLog2.error("CalvoLinGattSession") {
                            "[$bleAddress] postTimeoutCheckJob() >>> timeout happened while sending:${innerSendCmd.dataHexString()}"
                        }
                        // Listener callbacks and sendNext() run while this lock is held. JVM
                        // monitors are reentrant, so sendNext() can take the lock again without
                        // deadlocking.
                        notifyErrorToListeners(
                            TimeoutException(
                                device,
                                innerSendCmd
                            )
                        )
                        pendingCommand = null
                        // next
                        sendNext(false)
                    }
                }
            }
        }
    }

    /**
     * Hands the slot to the next queued command. If the queue is empty, the slot becomes free and
     * the next sendOrWait() posts directly.
     */
    private fun sendNext(cancelTimeoutCheck: Boolean) {
        val w = synchronized(waitingQueue) {
            // The reply path and failed writes pass true; the no-reply and timeout paths pass
            // false.
            if (cancelTimeoutCheck) {
                try {
                    DebugLog2.debug("CalvoLinGattSession") { "[$bleAddress] sendNext() >>> cancel timeout check" }
                    // Cancels whichever job was stored last, which belongs to the most recently
                    // written command.
                    timeoutCheckJob?.cancel()
                } catch (e: Throwable) {
                    //nothing to do
                }
            }

            // poll() returns null on an empty queue, and that null is what frees the slot.
            currentSendCommand = waitingQueue.poll()
            currentSendCommand
        }

        if (w == null) {
            DebugLog2.warn("CalvoLinGattSession") { "sendNext() >>> no more next command" }
            return
        }

        DebugLog2.debug("CalvoLinGattSession") {
            "[$bleAddress] sendNext() >>> poll next command:[${Tools.identityHash(w)}] ${w.dataHexString()}"
        }
        postCommandDelay(w)
    }

    /**
     * protocol is ignored here and in every override below; all commands share the one queue.
     */
    override fun sendCommand(protocol: Int, sendCommand: GeneralGattCommand) {
        sendOrWait(sendCommand)
    }

    /**
     * No-op, as in CalvoLinBrEdrSession.
     */
    override fun powerOn(protocol: Int) {
    }

    override fun identifyDevice(
        protocol: Int,
        mainIdentify: EnumIdentifyDevice?,
        coIdentify: EnumIdentifyDevice?
    ) {
        sendOrWait(IdentifyDeviceCommand(mainIdentify, coIdentify))
    }

    override fun setInstantPair(protocol: Int, status: InstantPairStatus) {
        sendOrWait(SetInstantPairCommand(status))
    }

    override fun reqOneAnalyticsData(protocol: Int) {
        sendOrWait(ReqOneAnalyticsCommand())
    }

    /**
     * Goes through setPlayerStatus(), so this sends a PAUSE player-status packet.
     */
    override fun pauseMusic(protocol: Int) {
        setPlayerStatus(protocol, PlayerStatus.PLAYER_STATE_PAUSE)
    }

    override fun playMusic(protocol: Int) {
        setPlayerStatus(protocol, PlayerStatus.PLAYER_STATE_PLAY)
    }

    override fun nextMusic(protocol: Int) {
        setPlayerStatus(protocol, PlayerStatus.PLAYER_STATE_NEXT)
    }

    override fun setBassBoost(protocol: Int, bassBoost: DeviceMiscInfo.BassBoost) {
        sendOrWait(SetBassBoostCommand(bassBoost))
    }

    override fun prevMusic(protocol: Int) {
        // Goes through setPlayerStatus() with PREV.
        setPlayerStatus(protocol, PlayerStatus.PLAYER_STATE_PREV)
    }

    override fun setAdvancedEQLE(
        protocol: Int,
        eqSettings: EqSettings,
        isNeedAlgorithm: Boolean?
    ) {
        sendOrWait(SetAdvEQCommandLE(eqSettings, isNeedAlgorithm))
    }

    override fun setTopPanelLock(protocol: Int, status: LockTopPanelStatus) {
        sendOrWait(SetLockPanelTopCommand(status))
    }

    override fun setGainLevel(protocol: Int, value: Int) {
        sendOrWait(SetUSBPortWorkingModeCommand(value))
    }

    override fun setMasterVolume(protocol: Int, volume: Int) {
        sendOrWait(SetGuitarVolumeCommand(volume))
    }

    override fun setLeAudioConnection(protocol: Int, status: LeAudioStatus) {
        DebugLog2.debug("CalvoLinGattSession") { "setLeAudioConnection: " }
        sendOrWait(SetLeAudioStatusCommand(status))
    }

    override fun factoryReset(protocol: Int) {
        sendOrWait(FactoryResetCommand())
    }

    override fun requestSource(protocol: Int) {
        sendOrWait(SetResetAllPatternColorCommand())
    }

    override fun setPrimaryChannel(
        protocol: Int,
        channel: AudioChannel,
        secondaryDevice: CalvoLinDevice?
    ) {
        sendOrWait(SetPrimaryChannelCommand(channel, secondaryDevice))
    }

    override fun gen3GroupStereo(
        protocol: Int,
        audioChannel: AudioChannel,
        connectStatus: PartyConnectStatus,
        groupID: String,
        groupName: String,
        secondaryDevice: CalvoLinDevice?
    ) {
        // groupID is parsed as hex first. If hexToBytes throws, the text's own bytes are sent
        // instead, capped at 8.
        val groupIDBytes = try {
            Tools.hexToBytes(groupID)
        } catch (e: Exception) {
            DebugLog2.warn("CalvoLinGattSession") {
                "groupGen3Stereo() >>> illegal hex groupID[${groupID}], will encode to ASCII code"
            }
            Tools.toBytesLimited(groupID, 8)
        }


        // Group names are capped at 16 bytes.
        val groupNameBytes = Tools.toBytesLimited(groupName, 16)

        // These hex strings show what was actually encoded after the fallback and truncation. They
        // are logged and also passed along with the bytes.
        val actualGroupID = HexUtils.normalizeHex(HexUtils.bytesToHex(groupIDBytes))
        val actualGroupName = HexUtils.normalizeHex(HexUtils.bytesToHex(groupNameBytes))

        DebugLog2.info("CalvoLinGattSession") {
            "groupGen3Stereo() >>>\ngroup.id[${groupID}] actual[${actualGroupID}]\ngroup.name[${groupName}] actual[${actualGroupName}]"
        }

        sendOrWait(
            GroupCommand(
                audioChannel,
                connectStatus,
                groupIDBytes,
                groupNameBytes,
                actualGroupID,
                actualGroupName,
                secondaryDevice
            )
        )
    }

    override fun gen3RenameStereo(protocol: Int, groupName: String) {
        val groupNameBytes = Tools.toBytesLimited(groupName, 16)
        val actualGroupName = HexUtils.normalizeHex(HexUtils.bytesToHex(groupNameBytes))

        DebugLog2.info("CalvoLinGattSession") {
            "groupGen3Stereo() >>> group.name[${groupName}] actual[${actualGroupName}]"
        }

        sendOrWait(Gen3StereoRenameCommand(groupNameBytes, actualGroupName))
    }

    /**
     * Same GroupCommand as setPartyGroup(), but with no group ID or name, so only the channel and
     * connect state are sent.
     */
    override fun gen2GroupTws(
        protocol: Int,
        audioChannel: AudioChannel,
        connectStatus: PartyConnectStatus,
        secondaryDevice: CalvoLinDevice?
    ) {
        sendOrWait(
            GroupCommand(
                audioChannel,
                connectStatus,
                null,
                null,
                null,
                null,
                secondaryDevice
            )
        )
    }

    override fun setPlayerStatus(protocol: Int, status: PlayerStatus) {
        // Fixed 4-byte payload; only the last byte varies. "41".toByte(16) parses hex, so it
        // equals 0x41. status.value.toByte() keeps the low 8 bits, e.g. 0x105 is sent as 0x05.
        val playerStatusBytes = byteArrayOf(
            0x00.toByte(),
            "41".toByte(16),
            0x01.toByte(),
            status.value.toByte()
        )

        sendOrWait(
            SetPlayerStatusCommand(
                playerStatusBytes
            )
        )
    }

    override fun setAudioSource(protocol: Int, audioSource: AudioSource) {
        sendOrWait(SetAudioSourceCommand(audioSource))
    }

    override fun setDisplayStatus(protocol: Int, status: Int) {
        sendOrWait(SetPlayTimeBoostStatusCommand(status))
    }

    override fun setBravoNixStatus(protocol: Int, status: BravoNixStatus) {
        sendOrWait(BravoNixCommand(status))
    }

    override fun reqDeviceInfo(protocol: Int) {
        sendOrWait(ReqDevInfoCommand())
    }

    override fun reqBatteryStatus(protocol: Int, features: List<EnumBatteryStatusFeature>) {
        sendOrWait(ReqBatteryStatusCommand(features))
    }

    override fun setRemoteDeviceName(protocol: Int, name: String) {
        sendOrWait(SetDeviceNameCommand(name))
    }

    override fun setAuth(protocol: Int, action: EnumAuthAction, durationSeconds: Int) {
        sendOrWait(SetAuthCommand(action, durationSeconds))
    }

    override fun requestMicStatus(protocol: Int) {
        sendOrWait(ReqStudioLightInfoCommand())
    }

    override fun reqRadioInfo(protocol: Int, cmd: ReqRadioInfoCommand) {
        sendOrWait(cmd)
    }

    override fun setRadioInfo(protocol: Int, cmd: RadioInfo.Command, cmdBytes: ByteArray?) {
        sendOrWait(SetRadioInfoCommand(cmd, cmdBytes))
    }

    override fun setLightTokens(protocol: Int, lightTokens: ByteArray) {
        sendOrWait(SetLightCtrlMainSwitchForGen2Command(lightTokens))
    }

    override fun setAlarmInfo(
        protocol: Int,
        alarm: AlarmInfo.Alarm?,
        setting: AlarmInfo.Setting?,
        cmd: AlarmInfo.Command
    ) {
        sendOrWait(SetAlarmInfoCommand(alarm, setting, cmd))
    }

    override fun setLightMainSwitch(protocol: Int, on: Boolean) {
        sendOrWait(SetLightMainSwitchCommand(on.fromBoolean()))
    }

    override fun setAutoOff(protocol: Int, isOn: Boolean) {
        sendOrWait(
            SetCoreCommand(
                isOn.fromBoolean()
            )
        )
    }

    override fun openLightPatternLoop(protocol: Int) {
        sendOrWait(SetLightPatternLoopCommand())
    }

    override fun setLightPattern(protocol: Int, pattern: EnumLightPattern) {
        sendOrWait(SetLightPatternCommand(pattern))
    }

    override fun setActivePattern(protocol: Int, activePattern: HKPresetPattern?) {
        // With a null pattern this sends OCEAN, no preset colour, and RGB 0,0,0.
        sendOrWait(
            SetUniversalStudioLightPatternCommand(
                activePattern?.pattern ?: EnumLightPattern.OCEAN,
                activePattern?.presetColorId,
                activePattern?.r ?: 0,
                activePattern?.g ?: 0,
                activePattern?.b ?: 0
            )
        )
    }

    override fun setLightPatternState(protocol: Int, pattern: EnumLightPattern, enabled: Boolean) {
        sendOrWait(SetLightPatternStateCommand(pattern, enabled))
    }

    override fun setActivePatternId(protocol: Int, patternID: String) {
        // Unrecognised IDs map to UNKNOWN here, whereas setPatternLevel() falls back to OCEAN.
        sendOrWait(
            SetResetPatternColorCommand(
                EnumLightPattern.fromName(patternID) ?: EnumLightPattern.UNKNOWN
            )
        )
    }

    override fun setPatternLevel(protocol: Int, activePatternId: String, level: Int) {
        // Unrecognised IDs fall back to OCEAN.
        sendOrWait(
            SetStudioLightPatternCommand(
                EnumLightPattern.fromName(activePatternId) ?: EnumLightPattern.OCEAN,
                level
            )
        )
    }

    override fun setLightEnabled(protocol: Int, isOn: Boolean) {
        sendOrWait(SetLightMainSwitchCommand(isOn.fromBoolean()))
    }

    override fun setElement(protocol: Int, element: Int) {
        sendOrWait(SetStudioLightElementCommand(EnumLightElement.getByElement(element)))
    }

    override fun setLightBrightness(protocol: Int, brightness: Int) {
        sendOrWait(SetStudioLightBrightnessCommand(brightness))
    }

    override fun setLightColor(protocol: Int, color: RgbColor) {
        sendOrWait(SetLightColorCommand(color))
    }

    override fun setLightElementSwitch(protocol: Int, element: Byte, on: Boolean) {
        sendOrWait(
            SetLightElementCommand(
                element,
                on.fromBoolean()
            )
        )
    }

    override fun setLevel(protocol: Int, level: Int) {
        sendOrWait(
            SetStudioLightDynamicLevelCommand(
                EnumLightDynamicLevel.getByLevel(
                    level
                )
            )
        )
    }

    override fun reqScreenDisplayInfo(protocol: Int) {
        sendOrWait(ReqScreenDisplayCommand())
    }

    override fun updateScreenDisplayInfo(
        protocol: Int,
        screenDisplayInfo: ScreenDisplayInfo,
        command: ScreenDisplayInfo.Command
    ) {
        sendOrWait(SetScreenDisplayCommand(screenDisplayInfo, command))
    }

    override fun reqBravonixSource(protocol: Int, params: BravoNixSourceRequest) {
        sendOrWait(ReqBravonixSourceCommand(params))
    }

    override fun sendBravonixConnection(protocol: Int, params: SetBravonixConnectionParams) {
        sendOrWait(SetBravonixConnectionCommand(params))
    }

    override fun sendBravoNixParams(protocol: Int, params: BravoNixParams) {
        sendOrWait(SetBravonixBroadcasterCommand(params))
    }

    override fun setDjEffectTone(protocol: Int, toneID: Int) {
        sendOrWait(SetDjEffectToneCommand(toneID))
    }

    override fun setDjEffectVoice(protocol: Int, voiceID: Int) {
        sendOrWait(SetDjEffectVoiceCommand(voiceID))
    }

    override fun setKaraoke(protocol: Int, type: KaraokeTypeEnum, level: Int) {
        sendOrWait(SetKaraokeCommand(type, level))
    }

    override fun setAdvancedEQBE(protocol: Int, eqSettings: EqSettings, isNeedAlgorithm: Boolean?) {
        sendOrWait(SetAdvEQCommandBE(eqSettings, isNeedAlgorithm))
    }

    override fun setDjEffect(protocol: Int, buttonNumber: Int, djEffectId: Int) {
        sendOrWait(SetDjEffectCommand(buttonNumber, djEffectId))
    }

    override fun setDjEffectFilter(protocol: Int, djFilterID: Int, level: Int) {
        sendOrWait(SetDjFilterCommand(djFilterID, level))
    }

    override fun setBravoNixSqMode(protocol: Int, isOn: Boolean) {
        sendOrWait(SetSQBoardcastCommand(isOn))
    }

    override fun setSleepModeInfo(protocol: Int, sleepModeInfo: SleepModeInfo?, command: SleepModeInfo.Command) {
        sendOrWait(SetSleepModeCommand(sleepModeInfo, command))
    }

    override fun setResetTime(protocol: Int, resetTime: Int) {
        sendOrWait(SetKnobMenuResetTimeCommand(resetTime))
    }

    override fun setAirTouchGroupStatus(protocol: Int, airTouchGroupStatus: AirTouchGroupStatus) {
        sendOrWait(SetAirTouchStatusCommand(airTouchGroupStatus))
    }

    override fun sendAmbientLightCommand(
        protocol: Int,
        ambientLightInfo: AmbientLightInfo,
        command: AmbientLightInfo.Command
    ) {
        sendOrWait(SetAmbientLightCommand(ambientLightInfo, command))
    }

    override fun setAiVocalRemoval(protocol: Int, status: AiVocalRemovalStatus?, volume: Int?) {
        sendOrWait(SetAiVocalRemovalCommand(status, volume))
    }

    override fun setMicLevelByte(protocol: Int, micIndex: Byte, value: Int) {
        sendOrWait(SetMicSensitivityCommand(micIndex, value))
    }

    override fun setVolume(protocol: Int, volume: Int) {
        sendOrWait(SetJaldeTraMainVolumeCommand(volume))
    }

    override fun setMicVolume(protocol: Int, micIndex: Int, volume: Int) {
        sendOrWait(SetJaldeTraMicVolumeCommand(micIndex, volume))
    }

    override fun setMicLevel(protocol: Int, value: Int) {
        sendOrWait(SetJaldeTraMicSensitivityCommand(value))
    }

    override fun setActiveId(protocol: Int, activeId: Byte) {
        sendOrWait(SetJaldeTraMicEqualizerCommand(activeId))
    }

    override fun cleanOneAnalyticsData(protocol: Int, command: Byte) {
        sendOrWait(CleanOneAnalyticsCommand(command))
    }

    override fun setFeedbackTone(protocol: Int, isOn: Boolean) {
        sendOrWait(SetFeedbackToneCommand(isOn))
    }

    override fun requestVolume(protocol: Int) {
        sendOrWait(ReqAutoOffTimerCommand())
    }

    override fun setTimerSeconds(protocol: Int, seconds: Int) {
        sendOrWait(SetAutoOffTimerCommand(seconds))
    }

    override fun reqLightInfo(protocol: Int) {
        sendOrWait(ReqLightInfoCommand())
    }

    override fun reqKaraoke(protocol: Int) {
        sendOrWait(ReqKaraokeCommand())
    }

    override fun reqMicInfo(protocol: Int) {
        sendOrWait(ReqGeneralMicInfoCommand())
    }

    override fun requestEqSettings(protocol: Int) {
        sendOrWait(ReqAmbientLightCommand())
    }

    override fun requestPairing(protocol: Int) {
        sendOrWait(ReqMicInfoCommand())
    }

    override fun reqLeAudioConnection(protocol: Int) {
        DebugLog2.debug("CalvoLinGattSession") { "reqLeAudioConnection: " }
        sendOrWait(ReqLeAudioStatusCommand())
    }

    override fun reqFeedbackTone(protocol: Int) {
        sendOrWait(GetFeedbackToneCommand())
    }

    override fun reqPlayerInfo(protocol: Int) {
        sendOrWait(ReqPlayerInfoCommand())
    }

    override fun reqJaldeTraMicInfo(protocol: Int) {
        sendOrWait(ReqSleepModeInfoCommand())
    }

    override fun reqAdvancedEQ(protocol: Int) {
        sendOrWait(ReqAdvEQCommand())
    }

    override fun reqSimpleEQ(protocol: Int) {
        sendOrWait(ReqSimpleEQCommand())
    }

    override fun setDeviceInfo(protocol: Int, contentBytes: ByteArray) {
        sendOrWait(SetDevInfoCommand(contentBytes))
    }

    override fun unGroup(protocol: Int, secondaryDevice: CalvoLinDevice?) {
        // Clears grouping: no channel, party connect off, and no group ID or name. Only
        // secondaryDevice is carried.
        sendOrWait(
            GroupCommand(
                AudioChannel.NONE_CHANNEL,
                PartyConnectStatus.PARTY_CONNECT_OFF,
                null,
                null,
                null,
                null,
                secondaryDevice
            )
        )
    }

    override fun setRemoteVolume(protocol: Int, value: Int) {
        // If productId is null or has no configured maximum, 100 is assumed, which takes the
        // unconverted branch.
        val maxVolume = device.productId?.let {
            ProductConfigHelper.getMaxVolume(it)
        } ?: 100

        // If the maximum is 32 or less, the value goes through VolumeConverter; otherwise it is
        // sent unchanged. toByte() keeps the low 8 bits, so 100 stays 100 but 200 becomes -56.
        val convertedVolume = if (maxVolume <= 32) {
            VolumeConverter.convert(value)
        } else {
            value
        }

        // The command carries both the raw value and the converted byte.
        sendOrWait(
            SetRemoteVolumeCommand(
                value,
                convertedVolume.toByte()
            )
        )

        device.setRssi(value)
    }

    override fun setSimpleEQ(protocol: Int, eqSettings: EqSettings) {
        sendOrWait(SetSimpleEQCommand(eqSettings))
    }

    override fun reqDeviceFeatureInfo(protocol: Int) {
        sendOrWait(ReqDeviceFeatureInfoCommand())
    }

    override fun reqCalvoLinAnalytics(protocol: Int) {
        sendOrWait(ReqPBGeneralAnalyticsCommand())
    }

    override fun reqPlayAnalytics(protocol: Int) {
        sendOrWait(ReqPBPlayAnalyticsCommand())
    }

    override fun reqBassBoost(protocol: Int) {
        sendOrWait(ReqBassBoostCommand())
    }

    override fun reqAlarmInfo(protocol: Int, requestType: AlarmInfo.RequestType) {
        sendOrWait(ReqAlarmInfoCommand(requestType))
    }

    override fun setMaxVolume(protocol: Int, isOn: Boolean) {
        sendOrWait(SetProjectionCommand(isOn.fromBoolean()))
    }

    override fun setMicGain(protocol: Int, level: Int) {
        sendOrWait(SetPitchShifterLevelCommand(level))
    }

    override fun flashLight(protocol: Int, primary: Boolean, secondary: Boolean) {

        // Each side gets both of its bytes or neither. A false flag leaves that side's two fields
        // null in FlashCommand.
        val primaryRecord = if (primary) 0x14.toByte() else null
        val primaryTts = if (primary) 0x01.toByte() else null

        val secondaryRecord = if (secondary) 0x14.toByte() else null
        val secondaryTts = if (secondary) 0x01.toByte() else null

        sendOrWait(
            FlashCommand(
                primaryRecord,
                primaryTts,
                secondaryRecord,
                secondaryTts
            )
        )
    }

    /**
     * Only status 2 selects MOOD; every other value sends NONE_AUDIO.
     */
    override fun setStatus(protocol: Int, status: Int) {
        sendOrWait(
            SetAudioSourceCommand(
                if (status == 2) {
                    AudioSource.MOOD
                } else {
                    AudioSource.NONE_AUDIO
                }
            )
        )
    }

    /**
     * Only listeners that are CalvoLinListener receive errors; others are skipped without notice.
     */
    private fun notifyErrorToListeners(e: Exception) {
        listenerProxy.getter().forEach {
            (it as? CalvoLinListener)
                ?.onGattError(e, this)
        }
    }

    /**
     * Each packet either completes the pending command, which advances the queue, or is handled as
     * an unsolicited notification, which leaves the queue as it is.
     */
    override fun dispatchData(
        gatt: BluetoothGatt?,
        characteristic: BluetoothGattCharacteristic?,
        value: ByteArray?
    ) {
        // The base class handles every packet first, including the ones dropped below.
        super.dispatchData(gatt, characteristic, value)

        // Packets under 3 bytes are dropped without touching the pending command or its timeout.
        if (value == null || value.size < 3) {
            DebugLog2.warn("CalvoLinGattSession") { "dispatchData() >>> invalid characteristic packet" }
            return
        }

        // The order of the checks decides the parser: isInvalidMicPayload is tested before
        // isValidMicPayload, and everything else uses the plain parser.
        val isInvalidMicPayload = Tools.isInvalidMicPayload(value, device.productId ?: "")
        val receiveCommand: GeneralGattCommand = when {
            isInvalidMicPayload -> {
                GeneralGattCommandLongLE(value)
            }

            Tools.isValidMicPayload(value, device.productId ?: "") -> {
                GeneralGattCommandLongBE(value)
            }

            else -> {
                GeneralGattCommand(value)
            }
        }

        // pendingCommand is read once so the whole method works from one value, even if the
        // timeout job changes the field meanwhile.
        val pendingSendCommand = pendingCommand
        val payloadHexString = receiveCommand.dataHexString()
        // commandID 0x27 skips onNotify() and always completes, even when nothing is pending; in
        // that case null is passed on as the sender.
        when (receiveCommand.commandID) {
            (0x27).toByte() -> {
                // 0x27 replies finish the pending command without onNotify()
            }

            else -> {
                // If nothing is pending, or the pending command does not accept the packet, it is
                // handled as a notification. The pending command and its timeout are left in
                // place.
                if (pendingSendCommand == null || !pendingSendCommand.onNotify(device, receiveCommand)) {
                    handleAsNotifyCommand(receiveCommand)
                    return
                } else if (!pendingSendCommand.isProcessed) {
                    return
                }

                DebugLog2.info("CalvoLinGattSession") {
                    "dispatchData() >>> receive send command payload:[${Tools.identityHash(pendingSendCommand)}] $payloadHexString, payloadLen: ${receiveCommand.payloadLen}"
                }
            }
        }

        // Clearing pendingCommand under the lock lets a timeout job that fires later see that the
        // command is no longer pending.
        synchronized(waitingQueue) {
            pendingCommand = null
        }

        DeviceNotifyDispatcher.notifyReceive3(
            "CalvoLinGattSession",
            device,
            pendingSendCommand,
            receiveCommand,
            listenerProxy,
            getListeners()
        )

        // true cancels the timeout job of the command that just completed.
        sendNext(true)
    }

    private fun handleAsNotifyCommand(receiveCommand: GeneralGattCommand) {
        DebugLog2.debug("CalvoLinGattSession") {
            "handleAsNotifyCommand() >>> receiveCommand:" + receiveCommand.dataHexString()
        }

        // The first value of the pair says whether the processor recognised the command.
        // Unrecognised notifications reach no listener.
        val parseResult = CalvoLinGattCommandProcessor.processCommand2(device, receiveCommand)
        if (!parseResult.first) {
            DebugLog2.debug("CalvoLinGattSession") {
                "handleAsNotifyCommand() >>> ignore undefined: " + receiveCommand.dataHexString()
            }
            return
        }

        DeviceNotifyDispatcher.notifyReceive3(
            "CalvoLinGattSession",
            device,
            null,
            receiveCommand,
            listenerProxy,
            getListeners(),
            parseResult
        )
    }

    /**
     * Builds a new filtered list from the proxy on each call.
     */
    private fun getListeners(): List<CalvoLinListener> = listenerProxy.getter()
        .filterIsInstance<CalvoLinListener>()

    companion object
}
