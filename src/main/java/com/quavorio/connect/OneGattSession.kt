package com.quavorio.connect

import android.annotation.SuppressLint
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import com.quavorio.command.WriteBytesCharacteristicException
import com.quavorio.command.one.CommandBase
import com.quavorio.command.one.CommandProcessor
import com.quavorio.command.one.EnumCommandMapping
import com.quavorio.command.one.EnumCommandMapping.Companion.getWifiCmdByBleCmd
import com.quavorio.command.one.bean.*
import com.quavorio.command.one.command.EnumMuteStatus
import com.quavorio.discover.bean.bt.GattListenerProxy
import com.quavorio.discover.bean.bt.V3BTDevice
import com.quavorio.discover.info.OneBravonixRole
import com.quavorio.discover.info.OneRole
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog2
import ble.command.*
import bluetooth.applyConfig
import device.control.DeviceControlCallbacks
import app.command.KeepAlive2
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.newSingleThreadContext
import app.device.listener.DeviceListener
import org.json.JSONObject
import ble.PacketSplitter
import action.ActionResult
import ble.bytes.ByteUtils
import ble.bytes.HexUtils
import app.locale2.JsonUtils
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Exposes the DeviceControlCallbacks methods over a BaseGattSession; bleAddress, device and
 * gattListenerProxy are passed straight to the base class.
 */
class OneGattSession(
    bleAddress: String?,
    device: V3BTDevice,
    gattListenerProxy: GattListenerProxy
) : BaseGattSession<V3BTDevice, OneRole, OneBravonixRole>(bleAddress, device, gattListenerProxy),
    DeviceControlCallbacks {

    companion object {
        private const val LOG_TAG = "OneGattSession"
    }

    /**
     * Copy of the base class's txUuid taken once at construction; rxServiceUuid returns it, so the
     * session reports the same UUID for both directions.
     */
    private val sessionUuid: UUID = txUuid
    /**
     * Both delays the base class asks for come from the 500 ms constants below: connectDelayMs
     * from sendTimeoutMs and serviceDiscoverDelayMs from ackTimeoutMs. The getters read the fields
     * each time they are called.
     */
    override val connectDelayMs: Long
        get() {
            return sendTimeoutMs
        }
    override val serviceDiscoverDelayMs: Long
        get() {
            return ackTimeoutMs
        }

    private val sendTimeoutMs = 500L

    private val ackTimeoutMs = 500L

    /**
     * Held while a notified packet is processed, so packets go through handleRawPacket one at a
     * time; this matters because pendingResponse carries a partial result from one packet into the
     * next.
     */
    private val lock = ReentrantLock()
    /**
     * Each dispatcher owns one thread named after the device uuid. writePart blocks that thread
     * while it waits for the write callback, so commands launched on the same dispatcher are
     * written strictly one after another. Plain and secure commands use separate threads. The lazy
     * wrapper means a mode that is never used never starts its thread.
     */
    private val sendCmdDispatcherLazy = lazy {
        newSingleThreadContext("${device.uuid}-sendCmdThread")
    }
    private val sendCmdDispatcher by sendCmdDispatcherLazy
    private val secureSendCmdDispatcherLazy = lazy {
        newSingleThreadContext("${device.uuid}-sendCmdThreadSecure")
    }
    private val secureSendCmdDispatcher by secureSendCmdDispatcherLazy

    /**
     * Closes only the dispatchers that were created; reading sendCmdDispatcher without the
     * isInitialized check would create a thread just to close it.
     */
    override fun onClose() {
        super.onClose()
        if (sendCmdDispatcherLazy.isInitialized()) sendCmdDispatcher.close()
        if (secureSendCmdDispatcherLazy.isInitialized()) secureSendCmdDispatcher.close()
    }

    /**
     * Maps a commandID to the job of a displacing command that is queued but has not started yet;
     * enqueueCommand cancels that job when a newer command with the same ID arrives, and each job
     * removes its entry as soon as it starts.
     */
    private val pendingJobs = ConcurrentHashMap<Int, Job>()
    /**
     * A fresh one-count latch is stored here before each part that must wait; the send thread
     * awaits it and onCharacteristicWrite counts it down, so the field is shared between the send
     * threads and the GATT callback.
     */
    private var writeLatch: CountDownLatch? = null

    /**
     * The command whose reply is awaited: set by the send job before its first part, read by
     * handleResponse for values the reply does not carry, and cleared after a final reply or after
     * a part fails or times out. Volatile because the send thread writes it and the
     * packet-handling thread reads it.
     */
    @Volatile
    private var currentCommand: BaseCommand? = null

    // 非最终响应缓存
    @Volatile
    private var pendingResponse: ActionResult? = null

    override val rxServiceUuid: UUID
        get() = sessionUuid

    /**
     * Adds nothing to disconnect; the qualified super call selects BaseGattSession's
     * implementation.
     */
    override fun disconnect() {
        super<BaseGattSession>.disconnect()
    }


    /**
     * Calls cb on every object from listenerProxy.getter() that is a DeviceListener, in the order
     * returned; other objects are skipped. cb runs on the calling thread, which for replies is the
     * thread that delivered the packet.
     */
    private fun forEachListener(cb: (DeviceListener) -> Unit) {
        listenerProxy.getter()
            .filterIsInstance<DeviceListener>()
            .forEach { cb(it) }
    }

    /**
     * Queues cmd and returns at once. The secure flag is fixed here, at enqueue time, and picks
     * both the dispatcher and the write path, so a command queued before secure mode was ready
     * still goes out plain. Inside the job the frame is split by mtu, currentCommand is set, and
     * the parts are written in order; the loop stops at the first part that writeData refuses or
     * whose write callback does not arrive within 60 seconds.
     */
    private fun enqueueCommand(cmd: BaseCommand) {
        // For a displacing command, an earlier job with the same commandID that has not started is
        // cancelled, so only the newest request of that kind is written; a job that is already
        // writing has removed itself from the map and runs on.
        if (cmd.displaceSameInQueue) {
            pendingJobs.remove(cmd.commandID)?.also { oldJob ->
                DebugLog2.warn(LOG_TAG) { "sendOrWait() >>> dequeue job and cancel it. command[${cmd.commandID}]" }
                oldJob.cancel()
            }
        }
        // All three must hold: the device supports secure BLE, the session is in secure mode, and
        // secureTxCharacteristicValue is present; if any is false the plain dispatcher and plain
        // write are used.
        val secure =
            device.isSecureBleSupported() && isSecure && secureTxCharacteristicValue != null
        DebugLog2.debug(LOG_TAG) { "sendOrWait() >>> secure[$secure] command[${cmd.commandID}] payload:${HexUtils.toHex(cmd.toFrame())}" }

        // launch is called on the session itself as CoroutineScope, on the chosen single-thread
        // dispatcher, so parts of different commands on that dispatcher never interleave.
        val newJob = launch(if (secure) secureSendCmdDispatcher else sendCmdDispatcher) {
            DebugLog2.debug(LOG_TAG) { "sendOrWait() after launch >>> secure[$secure] command[${cmd.commandID}] payload:${HexUtils.toHex(cmd.toFrame())}" }
            // Removing the entry as the job starts keeps a later displacing command from
            // cancelling a send that is already under way.
            pendingJobs.remove(cmd.commandID)

            val bytes = cmd.toFrame()
            // 留出16字节余量，按MTU分包
            val maxPayload =
                (if (mtu > 16 && bytes.size > mtu - 3) mtu - 16 else mtu)
                    .coerceAtLeast(1)
            // A frame longer than mtu - 3 bytes is cut into parts of mtu - 16 bytes: mtu 185 and a
            // 400-byte frame give 169 + 169 + 62. A shorter frame is split at mtu itself and goes
            // out as one part. An mtu of 16 or less is used as it is, and the part size never
            // drops below 1.
            val bytesList = PacketSplitter.split(bytes, maxPayload)
            // An empty split ends the job with an error to the listeners; nothing is written and
            // currentCommand is left as it was.
            if (bytesList.isEmpty()) {
                notifyError(Exception("this command: $cmd send bytes is empty."))
                return@launch
            }
            // Set before the first write so that a reply arriving during or after the writes is
            // matched against this command in handleResponse.
            currentCommand = cmd
            for (pktBytes in bytesList) {
                // Parts of the AUTH_PAIR command are written without waiting for the write
                // callback; every other command waits for each part's callback before writing the
                // next.
                val isSuccess =
                    writePart(
                        pktBytes,
                        secure = secure,
                        needWaiting = EnumCommandMapping.AUTH_PAIR.bleCmd != cmd.commandID
                    )
                // The rest of the frame is dropped and currentCommand cleared, so a late reply is
                // not matched to this command. A refused write has already been reported by
                // writePart; a timeout reports nothing.
                if (!isSuccess) {
                    currentCommand = null
                    break
                }
            }
            DebugLog2.debug(LOG_TAG) { "sendOrWait() sendCmdThreadCtx finish >>> secure[$secure] command[${cmd.commandID}] payload:${HexUtils.toHex(cmd.toFrame())}" }
        }
        // Only displacing commands are recorded, so no other command can be cancelled through
        // pendingJobs.
        if (cmd.displaceSameInQueue) {
            pendingJobs[cmd.commandID] = newJob
            DebugLog2.debug(LOG_TAG) { "sendOrWait() >>> enqueue job. command[${cmd.commandID}] payload:${HexUtils.toHex(cmd.toFrame())}" }
        }
    }

    /**
     * 全局的发送指令的入口
     */
    fun sendCommand(cmd: BaseCommand) {
        enqueueCommand(cmd)
    }

    /**
     * Writes one part and returns whether the next may follow: true when writeData accepted it and
     * the write callback came within 60 seconds, or no wait was needed; false when writeData
     * refused it or the wait timed out. onCharacteristicWrite counts the latch down for failed
     * statuses too, so a GATT error status still yields true here.
     */
    private fun writePart(partBytes: ByteArray, secure: Boolean?, needWaiting: Boolean): Boolean {
        // Start time for the write cost logged in onCharacteristicWrite.
        writeStartTime = System.currentTimeMillis()
        // The latch is made before writeData so the callback cannot fire before it exists. When
        // needWaiting is false no new latch is made and the await below uses whatever writeLatch
        // holds: null gives true at once, and so does a latch already at zero.
        if (needWaiting) {
            writeLatch = CountDownLatch(1)
        }
        // writeData comes from the base class and gets the secure flag chosen in enqueueCommand.
        if (!writeData(partBytes, secure)) {
            writeStartTime = 0L
            // Releases the latch so no thread stays blocked on a part that was never sent.
            if (needWaiting) writeLatch?.countDown()
            DebugLog2.warn(LOG_TAG) { "[$bleAddress], secure[$secure] ConnectedRunnable >>> fail to write:${HexUtils.toHex(partBytes)}" }
            // The failure reaches listeners as a WriteBytesCharacteristicException carrying the
            // device and the refused part.
            notifyError(WriteBytesCharacteristicException(device, partBytes))
            return false
        } else {
            DebugLog2.debug(LOG_TAG) { "[$bleAddress], secure[$secure] ConnectedRunnable >>> write success:${HexUtils.toHex(partBytes)}" }
            // Listeners get each part's raw bytes once writeData has accepted it, before the write
            // is confirmed.
            notifyRawBytes(partBytes)
            DebugLog2.debug(LOG_TAG) { "[$bleAddress], secure[$secure] ConnectedRunnable >>> writeWaitingCountDownLatch:${writeLatch}" }
            // 等待写回调后再写下一包
            val canWriteNext = writeLatch?.await(60L, TimeUnit.SECONDS) ?: true
            DebugLog2.debug(LOG_TAG) { "[$bleAddress], secure[$secure] ConnectedRunnable >>> canWriteNext:${canWriteNext}" }
            return canWriteNext
        }
    }

    private fun notifyRawBytes(bytes: ByteArray) {
        forEachListener { it.onRawBytes(bytes) }
    }

    /**
     * Delivers every processed result, final or not: the two setup codes are acted on first, then
     * each DeviceListener gets the whole ActionResult through onActionResult.
     */
    private fun dispatchResponse(rsp: ActionResult) {
        DebugLog2.debug(LOG_TAG) {
            "notifyReceived() >>> : wifiCommandName = ${
                rsp.code.getWifiCmdByBleCmd()
            } response = $rsp"
        }
        // These two codes start prePair or onGattConnected with the current mtu, before any
        // listener sees the reply.
        if (4116 == rsp.code) {
            prePair()
        } else if (4115 == rsp.code) {
            onGattConnected(mtu)
        }
        forEachListener { it.onActionResult(rsp) }
    }

    /**
     * Feeds one packet to CommandProcessor together with the partial result kept from earlier
     * packets. A processing error drops that partial result so the next packet starts fresh, and a
     * null result means there is nothing to deliver yet. A non-final result replaces the partial
     * one and is broadcast, but its payload is not parsed by handleResponse.
     */
    private fun handleRawPacket(value: ByteArray) {
        val result: ActionResult = try {
            CommandProcessor.processPacket(device, value, pendingResponse)
        } catch (e: Exception) {
            DebugLog2.error(LOG_TAG) { "handleCharacteristicChanged() >>> Exception while processing command, clear unCatchAllRsp. $e" }
            pendingResponse = null
            null
        } ?: return

        // Order matters here: handleResponse reads currentCommand, so it runs before the clear at
        // the end of this branch, and listeners get the typed callbacks from handleResponse before
        // the generic onActionResult.
        if (result.isFinal) {
            pendingResponse = null
            handleResponse(result)
            dispatchResponse(result)
            currentCommand = null
        } else {
            // Passed back into processPacket with the next packet.
            pendingResponse = result
            dispatchResponse(result)
        }
    }

    // 按设备返回的BLE命令码解析业务数据
    private fun handleResponse(response: ActionResult) {
        // Each branch parses the JSON payload into the bean for its code and stops silently if
        // parsing gives null, then updates the device's cached state, calls listeners, or both.
        // Replies to set requests carry only a BasicResponse, so those branches take the requested
        // values from currentCommand. Where both are done the device is updated first in most
        // branches; 6151, 6152, 6185, 6196, 6199 and 6418 call a listener first.
        when (response.code) {
            4102 -> {
                val rsp = JsonUtils.parse(response.payload, WifiSetupEndResponse::class.java) ?: return
                forEachListener { it.onWifiSetupEnd(rsp) }
            }

            4103 -> {
                val rsp = JsonUtils.parse(response.payload, APListResponse::class.java) ?: return
                // A reply without apList notifies no one.
                val apList = rsp.apList ?: return
                forEachListener { it.onApList(apList) }
            }

            4113 -> {
                val rsp = JsonUtils.parse(response.payload, FeatureSupportResponse::class.java) ?: return
                val featureSupport = rsp.featureSupport ?: return
                device.setFeatureSupport(featureSupport)
                forEachListener { it.onFeatureSupport(featureSupport) }
            }

            4114 -> {
                val rsp = JsonUtils.parse(response.payload, BleGetEncryptionKeyResponse::class.java) ?: return
                forEachListener { it.onBleEncryptionKey(rsp) }
            }

            4617 -> {
                val rsp = JsonUtils.parse(response.payload, AlexaCBLStatusResponse::class.java) ?: return
                device.setAlexaCbl(rsp)
                forEachListener { it.onAlexaCblStatus(rsp) }
            }

            4618 -> {
                val rsp = JsonUtils.parse(response.payload, BasicResponse::class.java) ?: return
                // A successful logout clears the device's stored CBL status by setting it to null;
                // listeners hear about failed logouts too.
                if (rsp.success()) {
                    device.setAlexaCbl(null)
                }
                forEachListener { it.onAlexaCblLogout(rsp) }
            }

            6145 -> {
                val rsp = JsonUtils.parse(response.payload, BasicResponse::class.java) ?: return
                // The reply does not echo the name, so it comes from the SetDeviceNameCommand2
                // still held in currentCommand. The device and listeners are updated only when the
                // reply succeeds and that command is current, and the name is then reported as
                // editable; a failure reports nothing.
                val commandLocal = currentCommand as? SetDeviceNameCommand2
                if (rsp.success() && commandLocal != null) {
                    device.setBtDeviceName(commandLocal.name)
                    forEachListener { it.onDeviceName(DeviceNameRspUnion(commandLocal.name, true)) }
                }
            }

            6146 -> {
                val rsp = JsonUtils.parse(response.payload, GetDeviceNameResponse::class.java) ?: return
                // A failed reply updates nothing and notifies no one.
                if (rsp.success()) {
                    device.setBtDeviceName(rsp.deviceName)
                    forEachListener { it.onDeviceName(DeviceNameRspUnion(rsp.deviceName, rsp.editable())) }
                }
            }

            6160 -> {
                val rsp = JsonUtils.parse(response.payload, RearSpeakerVolumeResponse::class.java) ?: return
                device.setRearSpeakerVolume(rsp)
                forEachListener { it.onRearSpeakerVolume(rsp) }
            }

            6161 -> {
                val rsp = JsonUtils.parse(response.payload, BasicResponse::class.java) ?: return
                forEachListener { it.onSetRearSpeakerVolume(rsp) }
            }

            4097 -> {
                val rsp = JsonUtils.parse(response.payload, GetDeviceInfoResponse::class.java) ?: return
                // Device info is stored only on success, but listeners get every parsed reply.
                if (rsp.success()) {
                    device.setDeviceInfo(rsp.deviceInfo)
                }
                forEachListener { it.onDeviceInfo(rsp) }
            }

            5891 -> {
                val rsp = JsonUtils.parse(response.payload, GetProductUsageResponse::class.java) ?: return
                forEachListener { it.onProductUsage(rsp) }
            }

            6168, 6170 -> {
                // This branch and the 6169/6172 and 6171 branches only update the device; no
                // listener method is called here, though dispatchResponse still passes the result
                // on.
                val rsp = JsonUtils.parse(response.payload, VolumeAndMuteResponse::class.java) ?: return
                device.onVolumeAndMute(rsp)
            }

            6169, 6172 -> {
                val rsp = JsonUtils.parse(response.payload, MediaResponse::class.java) ?: return
                device.onMediaSourceStatus(rsp)
            }

            6171 -> {
                val rsp = JsonUtils.parse(response.payload, MetaDataNotify::class.java) ?: return
                device.onMetaData(rsp)
            }

            6173 -> {
                val rsp = JsonUtils.parse(response.payload, BasicResponse::class.java) ?: return
                // The delay stored on success is the secs of the SetAutoPowerOffTimerCommand in
                // currentCommand, or null when currentCommand holds another command; no listener
                // method is called for this code.
                val command = currentCommand as? SetAutoPowerOffTimerCommand
                if (rsp.success()) {
                    device.setDelay(command?.secs)
                }
            }

            6174 -> {
                val rsp = JsonUtils.parse(response.payload, GetAutoPowerOffTimerRsp::class.java) ?: return
                val timer = rsp.timer ?: return
                device.setDelay(timer)
                forEachListener { it.onAutoPowerOffTimer(timer) }
            }

            6175 -> {
                val rsp = JsonUtils.parse(response.payload, BasicResponse::class.java) ?: return
                // Same rule as 6173: the stored config comes from currentCommand, null if it holds
                // another command type, and listeners are not called.
                val command = currentCommand as? SetFeedbackToneConfigCommand
                if (rsp.success()) {
                    device.setFeedbackToneConfig(command?.config)
                }
            }

            6176 -> {
                val rsp = JsonUtils.parse(response.payload, GetFeedbackToneRsp::class.java) ?: return
                // When getEnum() returns null nothing is stored or reported; 6180 and 6164 follow
                // the same rule.
                val config = rsp.getEnum() ?: return
                device.setFeedbackToneConfig(config)
                forEachListener { it.onFeedbackToneConfig(config) }
            }

            6179 -> {
                val rsp = JsonUtils.parse(response.payload, BasicResponse::class.java) ?: return
                val command = currentCommand as? SetBatterySavingModeCommand
                if (rsp.success()) {
                    device.setBatterySavingStatus(command?.status)
                }
            }

            6180 -> {
                val rsp = JsonUtils.parse(response.payload, GetBatterySavingStatusRsp::class.java) ?: return
                val status = rsp.getEnum() ?: return
                device.setBatterySavingStatus(status)
                forEachListener { it.onBatterySavingStatus(status) }
            }

            6183 -> {
                val rsp = JsonUtils.parse(response.payload, StatusResp::class.java) ?: return
                // On only for a successful reply whose status is exactly "on"; a failed reply or
                // any other status stores and reports off.
                val isOn = rsp.success() && rsp.status == "on"
                device.setPersonalListeningMode(isOn)
                forEachListener { it.onPersonalListeningMode(isOn) }
            }

            6185 -> {
                val rsp = JsonUtils.parse(response.payload, GetSmartModeRsp::class.java) ?: return
                // Listeners are told before the device copy is updated, and the copy changes only
                // on success.
                forEachListener { it.onSmartMode(rsp) }
                if (rsp.success()) {
                    device.setSmartMode(rsp.toSmartModeInfo())
                }
            }

            6187 -> {
                DebugLog2.debug(LOG_TAG) { "NOTIFY_PERSONAL_LISTENING_MODE() >>> UUID[${device.uuid}] response:${response.payload}" }
                val rsp = JsonUtils.parse(response.payload, NotifyPersonalListeningMode::class.java) ?: return
                device.setPersonalListeningMode(rsp.isOn())
                forEachListener { it.onPersonalListeningModeNotify(rsp) }
            }

            6188 -> {
                val rsp = JsonUtils.parse(response.payload, BasicResponse::class.java) ?: return
                val command = currentCommand
                // The applied request comes from the ControlSoundscapeV2Command in currentCommand;
                // the device copy changes only when the reply succeeds and that command is
                // current, while listeners always get the reply.
                if (rsp.success() && command is ControlSoundscapeV2Command) {
                    device.onControlSoundscapeV2(command.request)
                }
                forEachListener { it.onControlSoundscapeV2(rsp) }
            }

            6189, 6190 -> {
                val rsp = JsonUtils.parse(response.payload, GetSoundscapeV2StateResponse::class.java) ?: return
                if (rsp.success()) {
                    device.onSoundscapeV2State(rsp)
                }
                // Both codes reach listeners with false as the second argument.
                forEachListener { it.onSoundscapeV2State(rsp, false) }
            }

            6191 -> {
                val rsp = JsonUtils.parse(response.payload, BasicResponse::class.java) ?: return
                val command = currentCommand
                if (rsp.success() && command is SetSoundscapeV2ConfigCommand) {
                    device.onSoundscapeV2Config(command.request)
                }
                forEachListener { it.onSetSoundscapeV2Config(rsp) }
            }

            6192 -> {
                val rsp = JsonUtils.parse(response.payload, GetSoundscapeV2ConfigResponse::class.java) ?: return
                val soundscapeV2List = rsp.soundscapeV2List
                // The list is stored whenever present, whether or not the reply reports success.
                if (soundscapeV2List != null) {
                    device.onSoundscapeV2List(soundscapeV2List)
                }
                forEachListener { it.onSoundscapeV2Config(rsp) }
            }

            6193 -> {
                val rsp = JsonUtils.parse(response.payload, NotifySoundscapeV2MusicState::class.java) ?: return
                forEachListener { it.onSoundscapeV2MusicState(rsp) }
            }

            6195 -> {
                DebugLog2.debug(LOG_TAG) { "LIGHT_INFO_RELATED setLightInfo() >>> UUID[${device.uuid}] response:${response.payload}" }
                val rsp = JsonUtils.parse(response.payload, BasicResponse::class.java) ?: return
                forEachListener { it.onSetLightInfo(rsp) }
            }

            6196 -> {
                DebugLog2.debug(LOG_TAG) { "LIGHT_INFO_RELATED getLightInfo() >>> UUID[${device.uuid}] response:${response.payload}" }
                val rsp = JsonUtils.parse(response.payload, GetLightInfoResponse::class.java) ?: return
                // Listeners get the reply first; the device copy is set only on success and when
                // lightInfo is present.
                forEachListener { it.onLightInfo(rsp) }
                if (rsp.success()) {
                    val lightInfo = rsp.lightInfo
                    if (lightInfo != null) {
                        device.setLightInfo(lightInfo)
                    }
                }
            }

            6197 -> {
                DebugLog2.debug(LOG_TAG) { "LIGHT_INFO_RELATED notifyLightInfo() >>> UUID[${device.uuid}] response:${response.payload}" }
                // The notification is parsed with the same class as the set request and only
                // passed on; nothing is stored.
                val rsp = JsonUtils.parse(response.payload, SetLightInfoRequest::class.java) ?: return
                forEachListener { it.onLightInfoNotify(rsp) }
            }

            6198 -> {
                DebugLog2.debug(LOG_TAG) { "LIGHT_INFO_RELATED resetLightPatternColor() >>> UUID[${device.uuid}] response:${response.payload}" }
                val rsp = JsonUtils.parse(response.payload, BasicResponse::class.java) ?: return
                forEachListener { it.onResetLightPatternColor(rsp) }
            }

            6199 -> {
                DebugLog2.debug(LOG_TAG) { "AUDIO_SOURCE getDeviceAudioSource() >>> UUID[${device.uuid}] response:${response.payload}" }
                val rsp = JsonUtils.parse(response.payload, GetDeviceAudioSourceListResponse::class.java) ?: return
                forEachListener { it.onDeviceAudioSourceList(rsp) }
                if (rsp.success()) {
                    val audioSourceInfo = rsp.audioSourceInfo
                    if (audioSourceInfo != null) {
                        device.setDeviceAudioSource(audioSourceInfo)
                    }
                }
            }

            6200 -> {
                // Parsed as the set request class and only passed to listeners.
                val rsp = JsonUtils.parse(response.payload, SetSmartModeRequest::class.java) ?: return
                forEachListener { it.onSmartModeNotify(rsp) }
            }

            6201 -> {
                DebugLog2.debug(LOG_TAG) { "parseSpecBusinessResponse() >>> GET_Q_SYMPHONY_INFO rsp receivedUUID[${device.uuid}] response:${response.payload}" }
                // Unlike most branches, a null parse does not stop here: setQSymphonyInfo receives
                // null and listeners get a null response.
                val rsp = JsonUtils.parse(response.payload, GetQSymphonyInfoResponse::class.java)
                device.setQSymphonyInfo(rsp?.qSymphonyInfo)
                forEachListener { it.onQSymphonyInfo(rsp) }
            }

            6202 -> {
                DebugLog2.debug(LOG_TAG) { "parseSpecBusinessResponse() >>> NOTIFY_Q_SYMPHONY_INFO rsp receivedUUID[${device.uuid}] response:${response.payload}" }
                val rsp = JsonUtils.parse(response.payload, NotifyQSymphonyInfo::class.java)
                device.setQSymphonyInfo(rsp.qSymphonyInfo)
                forEachListener { it.onQSymphonyInfoNotify(rsp) }
            }

            6203 -> {
                DebugLog2.debug(LOG_TAG) { "LIGHT_INFO_RELATED setLightWandEffect() >>> UUID[${device.uuid}] response:${response.payload}" }
                val rsp = JsonUtils.parse(response.payload, BasicResponse::class.java) ?: return
                forEachListener { it.onSetLightWandEffect(rsp) }
            }

            6204 -> {
                DebugLog2.debug(LOG_TAG) { "parseSpecBusinessResponse() >>> NOTIFY_FEEDBACK_TONE_CONFIG UUID[${device.uuid}] response:${response.payload}" }
                val rsp = JsonUtils.parse(response.payload, FeedbackToneStatus::class.java) ?: return
                // A status that EnumFeedbackToneConfig.fromValue does not recognise ends the
                // branch before the device or listeners hear of it.
                val config = EnumFeedbackToneConfig.fromValue(rsp.status) ?: return
                device.setFeedbackToneConfig(config)
                forEachListener { it.onFeedbackToneStatus(rsp) }
            }

            6205 -> {
                DebugLog2.debug(LOG_TAG) { "parseSpecBusinessResponse() >>> GET_SPOTIFY_TAP_INFO UUID[${device.uuid}] response:${response.payload}" }
                val rsp = JsonUtils.parse(response.payload, SpotifyTapInfo::class.java) ?: return
                // 6205 and 6206 both reach listeners through onSpotifyTapInfo, so a listener
                // cannot tell a reply from a notification.
                forEachListener { it.onSpotifyTapInfo(rsp) }
            }

            6206 -> {
                DebugLog2.debug(LOG_TAG) { "parseSpecBusinessResponse() >>> NOTIFY_SPOTIFY_TAP_INFO UUID[${device.uuid}] response:${response.payload}" }
                val rsp = JsonUtils.parse(response.payload, SpotifyTapInfo::class.java) ?: return
                forEachListener { it.onSpotifyTapInfo(rsp) }
            }

            6207 -> {
                DebugLog2.debug(LOG_TAG) { "parseSpecBusinessResponse() >>> SET_SPOTIFY_TAP_TOKEN UUID[${device.uuid}] response:${response.payload}" }
                val rsp = JsonUtils.parse(response.payload, BasicResponse::class.java) ?: return
                forEachListener { it.onSetSpotifyTapToken(rsp.success()) }
            }

            6401 -> {
                val rsp = JsonUtils.parse(response.payload, BasicResponse::class.java) ?: return
                // Listeners get only the error code, not the whole reply; 6422 does the same.
                forEachListener { it.onSetEqResult(rsp.errorCode) }
            }

            6402 -> {
                val rsp = JsonUtils.parse(response.payload, EQResponse::class.java) ?: return
                device.setEqResponse(rsp)
                forEachListener { it.onEq(rsp) }
            }

            6405 -> {
                val rsp = JsonUtils.parse(response.payload, BasicResponse::class.java) ?: return
                forEachListener { it.onStartCalibration(rsp) }
            }

            6415 -> {
                val rsp = JsonUtils.parse(response.payload, BasicResponse::class.java) ?: return
                if (rsp.success()) {
                    // A successful cancel replaces the device's calibration with a new default
                    // Calibration object.
                    device.setCalibration(Calibration())
                }
                forEachListener { it.onCancelCalibration(rsp) }
            }

            6418 -> {
                val rsp = JsonUtils.parse(response.payload, GetStreamingStatusRsp::class.java) ?: return
                forEachListener { it.onStreamingStatus(rsp) }
                val status = rsp.status
                if (status != null) {
                    device.setStreamingStatus(status)
                    // A reply with a status stores it and also sends onAtmosChanged with its
                    // isAtoms() value; a reply without a status is reported only through
                    // onStreamingStatus.
                    forEachListener { it.onAtmosChanged(status.isAtoms()) }
                }
            }

            6419 -> {
                val rsp = JsonUtils.parse(response.payload, CalibrationState::class.java) ?: return
                val calibration = rsp.calibration ?: return
                device.setCalibration(calibration)
                forEachListener { it.onCalibration(calibration) }
            }

            6422 -> {
                val rsp = JsonUtils.parse(response.payload, BasicResponse::class.java) ?: return
                forEachListener { it.onSetEqListResult(rsp.errorCode) }
            }

            6423 -> {
                val rsp = JsonUtils.parse(response.payload, EQListResponse::class.java) ?: return
                device.setEqList(rsp)
                forEachListener { it.onEqList(rsp) }
            }

            6913, 6914 -> {
                val rsp = JsonUtils.parse(response.payload, C4aPermissionStatusResponse::class.java) ?: return
                if (rsp.success()) {
                    device.setC4aPermission(rsp)
                }
                forEachListener { it.onC4aPermissionStatus(rsp) }
            }

            6915 -> {
                val rsp = JsonUtils.parse(response.payload, BasicResponse::class.java) ?: return
                // The opt-in value comes from the ChromecastOptInCommand in currentCommand.
                // Listeners get a GetChromeCastOptInResponse built here from the reply's error
                // code, with the requested value only when the reply succeeded and the command was
                // found, otherwise null.
                val chromeCastOpt = (currentCommand as? ChromecastOptInCommand)?.opt
                if (rsp.success()) {
                    device.setChromeCastOpt(chromeCastOpt)
                }
                forEachListener {
                    it.onChromeCastOptIn(
                        GetChromeCastOptInResponse(
                            rsp.errorCode,
                            if (rsp.success() && chromeCastOpt != null) chromeCastOpt.value else null
                        )
                    )
                }
            }

            6916 -> {
                val rsp = JsonUtils.parse(response.payload, GetChromeCastOptInResponse::class.java) ?: return
                if (rsp.success()) {
                    // optIn is mapped through ChromeCastOpt.fromValue; a missing optIn stores
                    // null.
                    device.setChromeCastOpt(rsp.optIn?.let { ChromeCastOpt.fromValue(it) })
                }
                forEachListener { it.onChromeCastOptIn(rsp) }
            }

            7425 -> {
                val rsp = JsonUtils.parse(response.payload, BasicResponse::class.java) ?: return
                // This group code and those that follow up to 7434 reduce the reply to
                // rsp.success() for listeners.
                forEachListener { it.onCreateGroupResult(rsp.success()) }
            }

            7426 -> {
                val rsp = JsonUtils.parse(response.payload, BasicResponse::class.java) ?: return
                forEachListener { it.onUngroupResult(rsp.success()) }
            }

            7427 -> {
                val rsp = JsonUtils.parse(response.payload, GetGroupInfoRsp::class.java) ?: return
                device.onGroupInfo(rsp)
                forEachListener { it.onGroupInfo(rsp) }
            }

            7428 -> {
                val rsp = JsonUtils.parse(response.payload, BasicResponse::class.java) ?: return
                forEachListener { it.onJoinGroupResult(rsp.success()) }
            }

            7429 -> {
                val rsp = JsonUtils.parse(response.payload, BasicResponse::class.java) ?: return
                forEachListener { it.onLeaveGroupResult(rsp.success()) }
            }

            7430 -> {
                val rsp = JsonUtils.parse(response.payload, BasicResponse::class.java) ?: return
                forEachListener { it.onRenameGroupResult(rsp.success()) }
            }

            7431 -> {
                val rsp = JsonUtils.parse(response.payload, BasicResponse::class.java) ?: return
                forEachListener { it.onSetGroupParameterResult(rsp.success()) }
            }

            7434 -> {
                val rsp = JsonUtils.parse(response.payload, BasicResponse::class.java) ?: return
                forEachListener { it.onGroupCalibrationResult(rsp.success()) }
            }

            7435 -> {
                val rsp = JsonUtils.parse(response.payload, GetGroupParameterRsp::class.java) ?: return
                device.onGroupParameter(rsp)
                forEachListener { it.onGroupParameter(rsp) }
            }

            7436 -> {
                // The group parameters sit inside a nested "payload" object, which is cut out and
                // parsed again. Any error, including a missing key, is printed and swallowed; only
                // the device is updated and no listener method is called.
                runCatching {
                    val rsp = JsonUtils.parse(
                        JSONObject(response.payload).getJSONObject("payload").toString(),
                        GetGroupParameterRsp::class.java
                    )
                    device.onGroupParameter(rsp)
                }.exceptionOrNull()?.printStackTrace()
            }

            7442 -> {
                val rsp = JsonUtils.parse(response.payload, GroupDeviceOTAStatusRsp::class.java) ?: return
                forEachListener { it.onGroupDeviceOtaStatus(rsp) }
            }

            7443 -> {
                val rsp = JsonUtils.parse(response.payload, GetGroupDevicesFlagRsp::class.java) ?: return
                device.onGroupDevicesFlag(rsp)
                forEachListener { it.onGroupDevicesFlag(rsp) }
            }

            7681 -> {
                val rsp = JsonUtils.parse(response.payload, BasicResponse::class.java) ?: return
                if (rsp.success()) {
                    val config = (currentCommand as? SetGeneralConfigCommand)?.req
                    if (config != null) {
                        // The request that was sent is written to JSON and read back by
                        // parseFlexibleOrNull as a GeneralConfigResponse, so applyConfig writes
                        // the requested values to the device the same way a 7682 reply does.
                        // Listeners get the success flag whether or not this step found a config.
                        val resp = GeneralConfigResponse.parseFlexibleOrNull(JsonUtils.toJson(config))
                        if (resp != null) {
                            resp.applyConfig(device)
                        }
                    }
                }
                forEachListener { it.onSetGeneralConfig(rsp.success()) }
            }

            7682 -> {
                DebugLog2.debug(LOG_TAG) { "parseSpecBusinessResponse() >>> GET_GENERAL_CONFIG UUID[${device.uuid}] response:${response.payload}" }
                // parseFlexibleOrNull reads the payload here instead of JsonUtils.parse; a null
                // result notifies no one.
                val rsp = GeneralConfigResponse.parseFlexibleOrNull(response.payload) ?: return
                rsp.applyConfig(device)
                forEachListener { it.onGeneralConfig(rsp) }
            }

            7685 -> {
                val rsp = JsonUtils.parse(response.payload, DJPadResponse::class.java) ?: return
                forEachListener { it.onDjPad(rsp) }
            }

            7688 -> {
                val rsp = JsonUtils.parse(response.payload, ColorPickerResp::class.java) ?: return
                forEachListener { it.onColorPicker(rsp) }
            }

            7689 -> {
                val rsp = JsonUtils.parse(response.payload, GeneralConfigResp::class.java) ?: return
                // Only the inner payload field of the parsed reply goes to listeners.
                forEachListener { it.onGeneralConfigPayload(rsp.payload) }
            }

            7941 -> {
                val rsp = JsonUtils.parse(response.payload, BravoNixSqModelResponse::class.java) ?: return
                forEachListener { it.onBravoNixSqMode(rsp) }
            }

            7942 -> {
                DebugLog2.debug(LOG_TAG) { "parseSpecBusinessResponse() >>> SET_AURA_CAST_GROUP rsp receivedUUID[${device.uuid}] response:${response.payload}" }
                val rsp = JsonUtils.parse(response.payload, BasicResponse::class.java) ?: return
                // Reported through the generic onSetResult with the success flag.
                forEachListener { it.onSetResult(rsp.success()) }
            }

            7943 -> {
                DebugLog2.debug(LOG_TAG) { "parseSpecBusinessResponse() >>> DESTROY_AURA_CAST_GROUP rsp receivedUUID[${device.uuid}] response:${response.payload}" }
                val rsp = JsonUtils.parse(response.payload, BasicResponse::class.java) ?: return
                forEachListener { it.onDestroyBravoNixGroup(rsp.success()) }
            }

            7944 -> {
                DebugLog2.debug(LOG_TAG) { "parseSpecBusinessResponse() >>> GET_AURA_CAST_GROUP_INFO rsp receivedUUID[${device.uuid}] response:${response.payload}" }
                val rsp = JsonUtils.parse(response.payload, GetGroupInfoRsp::class.java) ?: return
                // Stored with onGroupInfo, the same device method used for 7427, but reported
                // through onBravoNixGroupInfo.
                device.onGroupInfo(rsp)
                forEachListener { it.onBravoNixGroupInfo(rsp) }
            }

            7945 -> {
                DebugLog2.debug(LOG_TAG) { "parseSpecBusinessResponse() >>> GET_AURA_CAST_GROUP_PARAMETER rsp receivedUUID[${device.uuid}] response:${response.payload}" }
                val rsp = JsonUtils.parse(response.payload, GetGroupParameterRsp::class.java) ?: return
                device.onGroupParameter(rsp)
                forEachListener { it.onBravoNixGroupParameter(rsp) }
            }

            7946 -> {
                DebugLog2.debug(LOG_TAG) { "parseSpecBusinessResponse() >>> RENAME_AURA_CAST_GROUP_NAME rsp receivedUUID[${device.uuid}] response:${response.payload}" }
                val rsp = JsonUtils.parse(response.payload, BasicResponse::class.java) ?: return
                forEachListener { it.onRenameBravoNixGroup(rsp.success()) }
            }

            7947 -> {
                DebugLog2.debug(LOG_TAG) { "parseSpecBusinessResponse() >>> NOTIFY_AURA_CAST_GROUP_INFO rsp receivedUUID[${device.uuid}] response:${response.payload}" }
                // As in 7436 the data sits inside a nested "payload" object, but here a missing or
                // malformed wrapper ends the branch quietly, and on success listeners are told,
                // with the device uuid passed as a string.
                val content = runCatching {
                    JSONObject(response.payload).getJSONObject("payload").toString()
                }.getOrNull() ?: return
                val rsp = JsonUtils.parse(content, GetGroupInfoRsp::class.java) ?: return
                device.onGroupInfo(rsp)
                forEachListener { it.onBravoNixGroupInfoNotify(device.uuid.toString(), rsp) }
            }

            7948 -> {
                DebugLog2.debug(LOG_TAG) { "parseSpecBusinessResponse() >>> NOTIFY_AURA_CAST_GROUP_PARAMETER rsp receivedUUID[${device.uuid}] response:${response.payload}" }
                val content = runCatching {
                    JSONObject(response.payload).getJSONObject("payload").toString()
                }.getOrNull() ?: return
                val rsp = JsonUtils.parse(content, GetGroupParameterRsp::class.java) ?: return
                device.onGroupParameter(rsp)
                forEachListener { it.onBravoNixGroupParameter(rsp) }
            }

            7949 -> {
                DebugLog2.debug(LOG_TAG) { "parseSpecBusinessResponse() >>> SWITCH_BRAVONIX_STEREO_CHANNEL rsp receivedUUID[${device.uuid}] response:${response.payload}" }
                val rsp = JsonUtils.parse(response.payload, BasicResponse::class.java) ?: return
                forEachListener { it.onSwitchBravonixStereoChannel(rsp.success()) }
            }

            7950 -> {
                DebugLog2.debug(LOG_TAG) { "parseSpecBusinessResponse() >>> GET_DEVICE_BRAVONIX_BROADCAST_INFO receivedUUID[${device.uuid}] response:${response.payload}" }
                val rsp = JsonUtils.parse(response.payload, GetDeviceBravonixBroadcastInfoResponse::class.java) ?: return
                // 7950 and 7951 store the broadcast info the same way and differ only in the
                // listener method.
                device.onGetDeviceBravonixBroadcastInfo(rsp.info)
                forEachListener { it.onDeviceBravonixBroadcastInfo(rsp) }
            }

            7951 -> {
                DebugLog2.debug(LOG_TAG) { "parseSpecBusinessResponse() >>> NOTIFY_DEVICE_BRAVONIX_BROADCAST_INFO received UUID[${device.uuid}] response:${response.payload}" }
                val rsp = JsonUtils.parse(response.payload, NotifyDeviceBravonixBroadcastInfo::class.java) ?: return
                device.onGetDeviceBravonixBroadcastInfo(rsp.info)
                forEachListener { it.onDeviceBravonixBroadcastInfoNotify(rsp) }
            }

            7952 -> {
                DebugLog2.debug(LOG_TAG) { "parseSpecBusinessResponse() >>> SCAN_BRAVONIX_BROADCAST receivedUUID[${device.uuid}] response:${response.payload}" }
                val rsp = JsonUtils.parse(response.payload, BasicResponse::class.java) ?: return
                forEachListener { it.onScanBravonixBroadcast(rsp) }
            }

            7953 -> {
                DebugLog2.debug(LOG_TAG) { "parseSpecBusinessResponse() >>> GET_SCANNING_BRAVONIX_BROADCAST receivedUUID[${device.uuid}] response:${response.payload}" }
                val rsp = JsonUtils.parse(response.payload, GetScanningBravonixBroadcastResponse::class.java) ?: return
                forEachListener { it.onScanningBravonixBroadcast(rsp) }
            }

            7954 -> {
                DebugLog2.debug(LOG_TAG) { "parseSpecBusinessResponse() >>> NOTIFY_SCANNING_BRAVONIX_BROADCAST receivedUUID[${device.uuid}] response:${response.payload}" }
                val rsp = JsonUtils.parse(response.payload, NotifyScanningBravonixBroadcast::class.java) ?: return
                forEachListener { it.onScanningBravonixBroadcastNotify(rsp) }
            }

            7955 -> {
                DebugLog2.debug(LOG_TAG) { "parseSpecBusinessResponse() >>> CONNECT_BRAVONIX_BROADCAST receivedUUID[${device.uuid}] response:${response.payload}" }
                val rsp = JsonUtils.parse(response.payload, BasicResponse::class.java) ?: return
                forEachListener { it.onConnectBravonixBroadcast(rsp) }
            }

            7956 -> {
                DebugLog2.debug(LOG_TAG) { "parseSpecBusinessResponse() >>> SWITCH_SUB_GROUP receivedUUID[${device.uuid}] response:${response.payload}" }
                val rsp = JsonUtils.parse(response.payload, BasicResponse::class.java) ?: return
                forEachListener { it.onSwitchSubGroup(rsp) }
            }

            7957 -> {
                DebugLog2.debug(LOG_TAG) { "parseSpecBusinessResponse() >>> SET_BRAVONIX_BROADCAST receivedUUID[${device.uuid}] response:${response.payload}" }
                val rsp = JsonUtils.parse(response.payload, BasicResponse::class.java) ?: return
                forEachListener { it.onSetBravonixBroadcast(rsp) }
            }

            4870 -> {
                val rsp = JsonUtils.parse(response.payload, GetOtaStatusResponse::class.java) ?: return
                // A reply without otaStatus notifies no one.
                val otaStatus = rsp.otaStatus ?: return
                forEachListener { it.onOtaStatus(otaStatus) }
            }

            4871 -> {
                val rsp = JsonUtils.parse(response.payload, BasicResponse::class.java) ?: return
                forEachListener { it.onRequestOtaResult(rsp) }
            }

            4872 -> {
                val rsp = JsonUtils.parse(response.payload, GetOtaAccessPointResponse::class.java) ?: return
                forEachListener { it.onOtaAccessPoint(rsp) }
            }

            5896 -> {
                DebugLog2.debug(LOG_TAG) { "SET_PROD_SETTING() >>> UUID[${device.uuid}] response:${response.payload}" }
                val rsp = JsonUtils.parse(response.payload, BasicResponse::class.java) ?: return
                forEachListener { it.onSetProdSetting(rsp) }
            }

            5897 -> {
                DebugLog2.debug(LOG_TAG) { "GET_PROD_SETTING() >>> UUID[${device.uuid}] response:${response.payload}" }
                // Parsed with the raw ProdSettingResponse class and cast to
                // ProdSettingResponse<String, String>; type arguments are erased at run time, so
                // the cast checks only the class. 5898 is handled the same way but reported
                // through onProdSettingNotify.
                val rsp = JsonUtils.parse(response.payload, ProdSettingResponse::class.java) as? ProdSettingResponse<String, String>
                    ?: return
                device.onProdSetting(rsp)
                forEachListener { it.onProdSetting(rsp) }
            }

            5898 -> {
                DebugLog2.debug(LOG_TAG) { "NOTIFY_PROD_SETTING() >>> UUID[${device.uuid}] response:${response.payload}" }
                val rsp = JsonUtils.parse(response.payload, ProdSettingResponse::class.java) as? ProdSettingResponse<String, String>
                    ?: return
                device.onProdSetting(rsp)
                forEachListener { it.onProdSettingNotify(rsp) }
            }

            6149 -> {
                DebugLog2.debug(LOG_TAG) { "AUDIO_SOURCE setDeviceAudioSource() >>> UUID[${device.uuid}] response:${response.payload}" }
                val rsp = JsonUtils.parse(response.payload, BasicResponse::class.java) ?: return
                // Each listener gets two calls: the full reply, then its success flag through
                // onSetResult.
                forEachListener {
                    it.onSetDeviceAudioSource(rsp)
                    it.onSetResult(rsp.success())
                }
            }

            6150 -> {
                DebugLog2.debug(LOG_TAG) { "AUDIO_SOURCE getMediaSource() >>> UUID[${device.uuid}] response:${response.payload}" }
                val rsp = JsonUtils.parse(response.payload, GetMediaSourceResponse::class.java) ?: return
                forEachListener { it.onMediaSource(rsp) }
            }

            6151 -> {
                val rsp = JsonUtils.parse(response.payload, BasicResponse::class.java) ?: return
                forEachListener { it.onSetSleepTimer(rsp) }
                // Listeners are told before the device is updated; the stored seconds come from
                // the SetSleepTimerCommand in currentCommand and are stored only when that command
                // is current and the reply succeeded.
                val command = currentCommand
                if (rsp.success() && command is SetSleepTimerCommand) {
                    device.setSleepTimerSecs(command.secs)
                }
            }

            6152 -> {
                val rsp = JsonUtils.parse(response.payload, GetSleepTimerRsp::class.java) ?: return
                forEachListener { it.onSleepTimer(rsp) }
                if (rsp.success()) {
                    // Each field is used only when present: sleepTimerSec is stored on the device,
                    // remainingTimeSec goes to listeners in a second call.
                    if (rsp.sleepTimerSec != null) {
                        device.setSleepTimerSecs(rsp.sleepTimerSec)
                    }
                    if (rsp.remainingTimeSec != null) {
                        forEachListener { it.onSleepTimerRemaining(rsp.remainingTimeSec) }
                    }
                }
            }

            6153 -> {
                val rsp = JsonUtils.parse(response.payload, BasicResponse::class.java) ?: return
                forEachListener { it.onTriggerResult(rsp.success()) }
            }

            6154 -> {
                val rsp = JsonUtils.parse(response.payload, BasicResponse::class.java) ?: return
                forEachListener { it.onResetResult(rsp.success()) }
            }

            6155 -> {
                val rsp = JsonUtils.parse(response.payload, BasicResponse::class.java) ?: return
                val command = currentCommand
                // Only the device copy changes, using the config from currentCommand; no listener
                // method is called.
                if (rsp.success() && command is SetSmartBtnConfigCommand) {
                    device.onSmartBtnConfig(command.config)
                }
            }

            6156 -> {
                val rsp = JsonUtils.parse(response.payload, GetSmartBtnConfigRsp::class.java) ?: return
                val smartConfig = rsp.smartConfig
                if (smartConfig != null) {
                    device.onSmartBtnConfig(smartConfig)
                }
                forEachListener { it.onSmartBtnConfig(rsp) }
            }

            6163 -> {
                val rsp = JsonUtils.parse(response.payload, BasicResponse::class.java) ?: return
                // Same rule as 6173: on success the config of the current
                // SetBluetoothConfigCommand is stored, or null if another command is current.
                val command = currentCommand as? SetBluetoothConfigCommand
                if (rsp.success()) {
                    device.setBluetoothConfig(command?.config)
                }
            }

            6164 -> {
                val rsp = JsonUtils.parse(response.payload, GetBluetoothConfigRsp::class.java) ?: return
                val config = rsp.getEnum() ?: return
                device.setBluetoothConfig(config)
                forEachListener { it.onBluetoothConfig(config) }
            }

            6165, 6166 -> {
                val rsp = JsonUtils.parse(response.payload, BatteryStatusResponse::class.java) ?: return
                device.setBatteryStatus(rsp)
                forEachListener { it.onBatteryStatus(rsp) }
            }

            else -> {
                // 未单独处理的命令按当前命令声明的类型解析
                val spec = currentCommand
                // Reached for any code not listed above. If the current command is a CommandBase
                // with the same ID and declares a target class, the payload is parsed into that
                // class and handed to onCustomResponse. For example, code 9000 while the current
                // command has commandID 9000 and a target class is delivered; with any other
                // command current it is not, and the result reaches listeners only through
                // dispatchResponse.
                if (spec is CommandBase && response.code == spec.commandID) {
                    val targetClass = spec.getTargetClass()
                    if (targetClass != null) {
                        val bean = JsonUtils.parse(response.payload, targetClass) ?: return
                        forEachListener { it.onCustomResponse(bean) }
                    }
                }
            }
        }
    }

    /**
     * Start of the current part's write in milliseconds; reset to 0 after a confirmed success or a
     * refused write.
     */
    private var writeStartTime = 0L

    /**
     * Ends the wait in writePart. The latch is counted down for every status, so the send thread
     * moves on whether the write succeeded or not; a failed status is only logged.
     */
    override fun onCharacteristicWrite(
        gatt: BluetoothGatt?,
        characteristic: BluetoothGattCharacteristic?,
        status: Int
    ) {
        super.onCharacteristicWrite(gatt, characteristic, status)
        if (status == BluetoothGatt.GATT_SUCCESS) {
            DebugLog2.debug(LOG_TAG) { "onCharacteristicWrite() >>> SUCCESS. cost[${System.currentTimeMillis() - writeStartTime}]ms. raw value: ${ByteUtils.toHexString(characteristic?.value)} " }
            writeStartTime = 0L
        } else {
            DebugLog2.error(LOG_TAG) { "onCharacteristicWrite() >>> FAIL[$status]. raw value: ${ByteUtils.toHexString(characteristic?.value)} " }
        }
        writeLatch?.countDown()
    }

    /**
     * Does not call the base implementation. Only a callback that follows this session's own MTU
     * request is acted on, and the flag is cleared first so a repeated callback is ignored. On
     * success, secure mode needs setupSecureCharacteristic on the device's gattSession to return
     * true before the mtu is stored and prePair runs; if it returns false or gattSession is null,
     * nothing more happens here. Any other status closes the session.
     */
    @SuppressLint("MissingSuperCall")
    override fun onMtuChanged(gatt: BluetoothGatt?, mtu: Int, status: Int) {
        DebugLog2.info(LOG_TAG) { "onMtuChanged() >>> [$bleAddress] mtu[$mtu] status[$status] isSecureBleSupport[${device.isSecureBleSupported()}] secureConnect[$isSecure]" }
        if (!mtuRequested) {
            DebugLog2.info(LOG_TAG) { "[$bleAddress] onMtuChanged() >>> ignore callback cause had not request mtu positively" }
            return
        }
        mtuRequested = false
        // status返回的是本次requestMtu操作的执行情况，而非最新的mtu。最新mtu通过该方法传来的mtu参数来确定
        if (status == BluetoothGatt.GATT_SUCCESS) {
            if (device.isSecureBleSupported() && isSecure) {
                if (device.gattSession?.setupSecureCharacteristic() == true) {
                    // enqueueCommand splits frames by this field and dispatchResponse passes it to
                    // onGattConnected, so it is set before prePair runs.
                    this.mtu = mtu
                    prePair()
                }
            } else {
                // In plain mode the new mtu goes straight to onGattConnected without being stored
                // here first.
                onGattConnected(mtu)
            }
        } else {
            DebugLog2.error(LOG_TAG) { "[$bleAddress] onMtuChanged() >>> illegal status[$status]" }
            closeSession()
        }
    }

    @SuppressLint("MissingPermission")
    override fun onServicesDiscovered(gatt: BluetoothGatt?, status: Int) {
        // High connection priority is requested once services are found and before the base class
        // handles the discovery; a failed discovery skips the request.
        if (status == BluetoothGatt.GATT_SUCCESS) gatt?.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH)
        super.onServicesDiscovered(gatt, status)
    }

    /**
     * The base class sees each notified value first; the value is then run through handleRawPacket
     * under lock so two packets are never processed at the same time.
     */
    override fun dispatchData(
        gatt: BluetoothGatt?,
        characteristic: BluetoothGattCharacteristic?,
        value: ByteArray?
    ) {
        super.dispatchData(gatt, characteristic, value)
        // A null packet is handled as an empty one, as the base class passes it to listeners.
        val value = value ?: ByteArray(0)
        DebugLog2.debug(LOG_TAG) { "handleCharacteristicChanged() >>> raw value: ${ByteUtils.toHexString(value)}" }
        // Off the main thread the caller waits as long as the lock needs. On the main thread it
        // waits at most 5 seconds and, if the lock is still held, processes the packet without it,
        // so the main thread is never held longer than that.
        if (!Tools.isMainThread()) {
            lock.withLock { handleRawPacket(value) }
        } else {
            if (lock.tryLock(5, TimeUnit.SECONDS)) {
                try {
                    handleRawPacket(value)
                } finally {
                    lock.unlock()
                }
            } else handleRawPacket(value)
        }
    }

    /**
     * Each control method below builds one command and queues it through enqueueCommand; the port
     * argument is never used, and the reply arrives later through handleResponse and the
     * listeners.
     */
    override fun getPersonalListeningMode(port: String?) {
        enqueueCommand(GetPersonalListeningModeCommand())
    }

    override fun setSleepTimer(secs: Int, port: String?) {
        // secs stays in the command so the 6151 branch of handleResponse can store it once the
        // device confirms.
        enqueueCommand(SetSleepTimerCommand(secs))
    }

    override fun exitBravoNix(port: String?) {
        enqueueCommand(ExitBravoNixCommand())
    }

    /**
     * Empty overrides such as this one accept the call and send nothing.
     */
    override fun joinMultiroom(primaryDevice: JoinMultiroomParam, port: String?) {
    }

    override fun setPlayPartySound(partySound: Int, port: String?) {
        // The payload is built by hand: partySound 3 gives {"index":3}.
        val json = String.format("{\"index\":%d}", partySound)
        enqueueCommand(PartySoundCommand(json))
    }

    override fun setLWAAuthCode(lwaInfo: LWAInfo, port: String?) {
    }

    override fun getBravoNixSqMode(port: String?) {
        enqueueCommand(GetBravoNixSqModeCommand())
    }

    override fun setLightWandEffect(id: Int, port: String?) {
        // The logged hex comes from a separate SetLightWandEffectCommand; the one queued is built
        // again with the same id.
        val command = HexUtils.toHex(SetLightWandEffectCommand(id).toFrame())
        DebugLog2.debug(LOG_TAG) { "LIGHT_INFO_RELATED setLightWandEffect() >>> UUID[${device.uuid}] command:$command" }
        enqueueCommand(SetLightWandEffectCommand(id))
    }

    override fun setBatterySavingStatus(status: EnumBatterySavingStatus, port: String?) {
        // The 6179 branch reads status back from this command when the reply succeeds.
        enqueueCommand(SetBatterySavingModeCommand(status))
    }

    override fun setEQ(eq: EQSetting, port: String?) {
        enqueueCommand(SetEqCommand(eq))
    }

    override fun setBravoNixGroupParameter(payloadJson: String, port: String?) {
        enqueueCommand(SetBravoNixGroupParameterCommand(payloadJson))
    }

    override fun playTone(payload: String, port: String?) {
        enqueueCommand(PlayToneCommand(payload))
    }

    override fun getSleepTimer(port: String?) {
        enqueueCommand(GetSleepTimerCommand())
    }

    override fun setProdSetting(
        pureVoice: String?,
        flexListening: String?,
        deepSleep: String?,
        smartDetails: String?,
        port: String?
    ) {
        // All four settings go in one command, and null arguments are passed on as null.
        enqueueCommand(SetProdSettingCommand(pureVoice, flexListening, deepSleep, smartDetails))
    }

    override fun getQSymphonyInfo(port: String?) {
        enqueueCommand(RawCommand6201())
    }

    override fun setDeviceAudioSource(req: SetDeviceAudioSourceRequest, port: String?) {
        // The hex and the JSON of req are only logged; a fresh command built from the same req is
        // what gets queued.
        val command = HexUtils.toHex(SetDeviceAudioSourceCommand(req).toFrame())
        val json = JsonUtils.toJson(req)
        DebugLog2.debug(LOG_TAG) { "AUDIO_SOURCE setDeviceAudioSource() >>> UUID[${device.uuid}] parseBeanToJson:$json" }
        DebugLog2.debug(LOG_TAG) { "AUDIO_SOURCE setDeviceAudioSource() >>> UUID[${device.uuid}] command:$command" }
        enqueueCommand(SetDeviceAudioSourceCommand(req))
    }

    override fun cancelCalibration(port: String?) {
        enqueueCommand(CancelCalibrationCommand())
    }

    override fun destroyCastGroup(port: String?) {
        enqueueCommand(DestroyBravoNixGroupCommand())
    }

    override fun setFactoryRestore(port: String?) {
        enqueueCommand(SetFactoryRestoreCommand())
    }

    override fun getOOBEEncryptionKey(port: String?) {
        enqueueCommand(RawCommand4114())
    }

    override fun getAPList(port: String?) {
        enqueueCommand(GetApListCommand())
    }

    override fun getBravoNixGroupInfo(port: String?) {
        enqueueCommand(GetBravoNixGroupInfoCommand())
    }

    override fun startLwaLogin(port: String?) {
    }

    override fun previewSoundscape(request: PreviewSoundscapeRequest, port: String?) {
        enqueueCommand(PreviewSoundscapeCommand(request))
    }

    override fun getGroupDevicesOtaStatus(port: String?) {
        enqueueCommand(GetGroupDevicesOtaStatusCommand())
    }

    override fun requestDeviceOta(port: String?) {
        enqueueCommand(RequestDevOtaCommand())
    }

    override fun getOtaStatus(port: String?) {
        enqueueCommand(RawCommand4870())
    }

    override fun sendPortalCommand(payload: String, port: String?) {
        enqueueCommand(PortalCommand(payload))
    }

    override fun setWifiCountryCode(code: String, port: String?) {
        enqueueCommand(SetWifiCountryCodeCommand(code))
    }

    override fun getMediaSourceMetaData(port: String?) {
        enqueueCommand(GetMetaDataCommand())
    }

    override fun getStreamingStatus(port: String?) {
        enqueueCommand(GetStreamingStatusCommand())
    }

    override fun getDeviceAudioSourceList(port: String?) {
        val command = HexUtils.toHex(GetDeviceAudioSourceListCommand().toFrame())
        DebugLog2.debug(LOG_TAG) { "AUDIO_SOURCE getDeviceAudioSourceList() >>> UUID[${device.uuid}] command:$command" }
        enqueueCommand(GetDeviceAudioSourceListCommand())
    }

    override fun getGeneralConfig(type: GeneralConfigType, port: String?) {
        enqueueCommand(GetGeneralConfigCommand(type))
    }

    override fun getBluetoothConfig(port: String?) {
        enqueueCommand(GetBluetoothConfigCommand())
    }

    override fun switchBravonixStereoChannel(port: String?) {
        enqueueCommand(SwitchBravonixStereoChannelCommand())
    }

    override fun setTimeZone(formatDate: String, port: String?) {
    }

    override fun setVoiceSource(source: EnumVoiceSource, port: String?) {
    }

    override fun setColorPicker(picker: ColorPicker, port: String?) {
        enqueueCommand(SetLightColorPickerCommand(picker))
    }

    override fun getSpotifyTapInfo(port: String?) {
        enqueueCommand(GetSpotifyTapInfoCommand())
    }

    override fun requestVoiceLanguage(port: String?) {
    }

    override fun getWifiSetupEndStatus(port: String?) {
        enqueueCommand(GetWifiSetupEndStatusCommand())
    }

    override fun enableVa(source: String, port: String?) {
    }

    override fun getBravoNixGroupParameter(port: String?) {
        enqueueCommand(GetBravoNixGroupParameterCommand())
    }

    override fun authPair(port: String?) {
        enqueueCommand(AuthPairCommand())
    }

    override fun setChromeCastOptIn(optIn: ChromeCastOpt, port: String?) {
        // The 6915 branch reads optIn back from this command, both to store it and to report it.
        enqueueCommand(ChromecastOptInCommand(optIn))
    }

    override fun disableVa(source: String, port: String?) {
    }

    override fun renameBravoNixGroup(name: String, port: String?) {
        enqueueCommand(RenameBravoNixGroupNameCommand(name))
    }

    override fun requestProdSetting(port: String?) {
        enqueueCommand(GetProdSettingCommand())
    }

    override fun quitMultiroom(port: String?) {
        enqueueCommand(LeaveGroupCommand())
    }

    override fun previousTrack() {
        enqueueCommand(PrevMusicCommand())
    }

    override fun getCalibrationState(port: String?) {
        enqueueCommand(GetCalibrationStateCommand())
    }

    override fun playDemoSound(port: String?) {
        enqueueCommand(PlayDemoSoundCommand())
    }

    override fun setLightInfo(req: SetLightInfoRequest, port: String?) {
        // As in setDeviceAudioSource, the JSON of req and the hex frame are logged before a fresh
        // command is queued.
        val command = HexUtils.toHex(SetLightInfoCommand2(req).toFrame())
        val json = JsonUtils.toJson(req)
        DebugLog2.debug(LOG_TAG) { "LIGHT_INFO_RELATED setLightInfo() >>> UUID[${device.uuid}] parseBeanToJson:$json" }
        DebugLog2.debug(LOG_TAG) { "LIGHT_INFO_RELATED setLightInfo() >>> UUID[${device.uuid}] command:$command" }
        enqueueCommand(SetLightInfoCommand2(req))
    }

    override fun getAutoPowerOffTimer(port: String?) {
        enqueueCommand(RawCommand6174())
    }

    override fun setCalibration(step: Int?, port: String?) {
        enqueueCommand(SetCalibrationCommand(step))
    }

    override fun setSmartBtnConfig(config: SmartBtnConfig, port: String?) {
        // The 6155 branch stores this config on the device once the reply succeeds.
        enqueueCommand(SetSmartBtnConfigCommand(config))
    }

    override fun switchSubGroup(req: SwitchSubGroupRequest, port: String?) {
        enqueueCommand(SwitchSubGroupCommand(req))
    }

    override fun setDebugMode(debugMode: DebugMode, port: String?) {
    }

    override fun getVALocale(source: String, port: String?) {
    }

    override fun getDeviceBravonixBroadcastInfo(port: String?) {
        enqueueCommand(GetDeviceBravonixBroadcastInfoCommand())
    }

    override fun getBatterySavingStatus(port: String?) {
        enqueueCommand(GetBatterySavingModeCommand())
    }

    override fun cancelAuth(port: String?) {
        enqueueCommand(AuthCancelCommand())
    }

    override fun setState(value: String, port: String?) {
        // value is inserted as given: "on" gives {"set": "on"}.
        val json = String.format("{\"set\": \"%s\"}", value)
        enqueueCommand(SetStateCommand(json))
    }

    override fun enterBravoNix(port: String?) {
        enqueueCommand(EnterBravoNixCommand())
    }

    override fun getSoundscapeV2Config(port: String?) {
        enqueueCommand(GetSoundscapeV2ConfigCommand())
    }

    override fun setBravoNixGroup(port: String?) {
        enqueueCommand(SetBravoNixGroupCommand())
    }

    override fun groupCalibration(anchor: String, step: Int, port: String?) {
        enqueueCommand(GroupCalibrationCommand(anchor, step))
    }

    override fun setSoundscapeV2Config(req: SetSoundscapeV2ConfigRequest, port: String?) {
        // The 6191 branch copies this request to the device once the reply succeeds.
        enqueueCommand(SetSoundscapeV2ConfigCommand(req))
    }

    override fun setActiveEQ(item: SetActiveEQItemRequest, port: String?) {
        enqueueCommand(SetActiveEqCommand(item))
    }

    override fun setSmartMode(req: SetSmartModeRequest, port: String?) {
        enqueueCommand(SetSmartModeCommand(req))
    }

    override fun logoutVa(source: String, port: String?) {
    }

    override fun getC4aPermissionStatus(port: String?) {
        enqueueCommand(GetC4aPermissionStatusCommand())
    }

    override fun nextTrack() {
        enqueueCommand(NextMusicCommand())
    }

    override fun controlSoundscapeV2(req: ControlSoundscapeV2, port: String?) {
        // The 6188 branch copies this request to the device once the reply succeeds.
        enqueueCommand(ControlSoundscapeV2Command(req))
    }

    override fun getSmartBtnConfig(port: String?) {
        enqueueCommand(GetSmartBtnConfigCommand())
    }

    override fun getDeviceInfo(port: String?) {
        enqueueCommand(GetDeviceInfoCommand())
    }

    override fun reboot(port: String?) {
        enqueueCommand(RebootCommand())
    }

    override fun getEQ(port: String?) {
        enqueueCommand(GetEqCommand())
    }

    override fun enableVoiceSource(source: EnumVoiceSource, port: String?) {
    }

    override fun stopCalibration(port: String?) {
        enqueueCommand(StopCalibrationCommand())
    }

    override fun setGroupDevicesAction(req: GroupDeviceAction, port: String?) {
    }

    override fun getMediaSource(port: String?) {
        enqueueCommand(RawCommand6169())
    }

    override fun setPairingTimeout(timeoutSecs: Int, port: String?) {}

    override fun getBatteryStatus(port: String?) {
        enqueueCommand(GetBatteryStatusCommand2())
    }

    override fun stopPairing(port: String?) {}

    override fun getGroupDevicesFlag(port: String?) {
        enqueueCommand(GetGroupDevicesFlagCommand())
    }

    override fun getSmartMode(port: String?) {
        enqueueCommand(GetSmartModeCommand())
    }

    override fun setIdleTimeout(timeoutSecs: Int, port: String?) {
        enqueueCommand(SetIdleTimeoutCommand(timeoutSecs))
    }

    override fun scanBravonixBroadcast(req: ScanBravonixBroadcastRequest, port: String?) {
        enqueueCommand(ScanBravonixBroadcastCommand(req))
    }

    override fun getGroupInfo(port: String?) {
        enqueueCommand(GetGroupInfoCommand())
    }

    override fun getChromeCastOptIn(port: String?) {
        enqueueCommand(GetChromecastOptInCommand())
    }

    override fun setC4aPermissionStatus(status: EnumC4aPermissionStatus, port: String?) {
        enqueueCommand(SetC4aPermissionStatusCommand(status))
    }

    /**
     * GetDeviceUsageCommand is built without arguments, so key does not reach the device.
     */
    override fun getProductUsage(key: String?, port: String?) {
        enqueueCommand(GetDeviceUsageCommand())
    }

    override fun getVaAuthStatus(source: String, port: String?) {
    }

    override fun cancelSoundscape(port: String?) {
        enqueueCommand(CancelSoundscapePreviewCommand())
    }

    override fun startGroupDeviceOta(port: String?) {
        enqueueCommand(StartGroupDeviceOtaCommand())
    }

    override fun getGroupParameter(port: String?) {
        enqueueCommand(GetGroupParameterCommand())
    }

    override fun getPairingStatus(port: String?) {}

    override fun getOtaAccessPoint(port: String?) {
        enqueueCommand(GetOtaAccessPointCommand())
    }

    override fun getVolume(port: String?) {
        enqueueCommand(FixedIdCommand())
    }

    override fun getDeviceName(port: String?) {
        enqueueCommand(GetDeviceNameCommand())
    }

    override fun disableVoiceSource(source: EnumVoiceSource, port: String?) {
    }

    override fun startPairing(port: String?) {}

    override fun getFeatureSupport(port: String?) {
        enqueueCommand(GetFeatureSupportCommand())
    }

    override fun getSupportedLanguages(port: String?) {}

    override fun getColorPicker(port: String?) {
        enqueueCommand(GetLightColorPickerCommand())
    }

    override fun getSoundscapeV2State(port: String?) {
        enqueueCommand(GetSoundscapeV2StateCommand())
    }

    override fun getEQList(port: String?) {
        enqueueCommand(GetEqListCommand())
    }

    override fun getDJPad(port: String?) {
        enqueueCommand(GetDjPadCommand())
    }

    override fun connectBravonixBroadcast(req: ConnectBravonixBroadcastRequest, port: String?) {
        enqueueCommand(ConnectBravonixBroadcastCommand(req))
    }

    override fun endWifiSetup(port: String?) {
        enqueueCommand(WifiSetupEndCommand())
    }

    /**
     * Play and pause send the same PlayPauseMusicCommand. Listeners are told the new state at once,
     * before the device answers.
     */
    override fun pauseMusic() {
        DebugLog2.debug(LOG_TAG) { "pauseMusic() >>> " }
        enqueueCommand(PlayPauseMusicCommand())
        forEachListener { it.onPlayStateChanged(false) }
    }

    override fun resetLightPatternColor(id: String, port: String?) {
        val command = HexUtils.toHex(ResetLightPatternColorCommand(id).toFrame())
        DebugLog2.debug(LOG_TAG) { "LIGHT_INFO_RELATED resetLightPatternColor() >>> UUID[${device.uuid}] command:$command" }
        enqueueCommand(ResetLightPatternColorCommand(id))
    }

    override fun alexaCBLStatus(port: String?) {
        enqueueCommand(GetAlexaCblStatusCommand())
    }

    override fun powerOff() {
        enqueueCommand(PowerOffCommand())
    }

    override fun setBravoNixSqMode(on: Boolean, keepAlive: KeepAlive2?, port: String?) {
        // Both on and the optional keepAlive go into one KeepAliveCommand.
        enqueueCommand(KeepAliveCommand(on, keepAlive))
    }

    override fun setVolumeLevel(value: Int) {
        DebugLog2.debug(LOG_TAG) { "setRemoteVolume() >>> value[$value]" }
        // The level is always sent with the unmuted status, and listeners get the new value at
        // once, before any reply.
        enqueueCommand(SetVolumeAndMuteCommand(value, EnumMuteStatus.UN_MUTE))
        forEachListener { it.onVolumeChanged(value) }
    }

    override fun setFeedbackTone(config: EnumFeedbackToneConfig, port: String?) {
        // The 6175 branch reads config back from this command when the reply succeeds.
        enqueueCommand(SetFeedbackToneConfigCommand(config))
    }

    override fun getLightInfo(port: String?) {
        val command = HexUtils.toHex(GetLightInfoCommand().toFrame())
        DebugLog2.debug(LOG_TAG) { "LIGHT_INFO_RELATED getLightInfo() >>> UUID[${device.uuid}] command:$command" }
        enqueueCommand(GetLightInfoCommand())
    }

    override fun reportVoiceAuth(vAAuthResult: VAAuthResult?, port: String?) {}

    override fun setVoiceTone(setVoiceToneRequest: SetVoiceToneRequest, port: String?) {
    }

    override fun sendSetDeviceName(name: String, port: String?) {
        // The name stays in the command so the 6145 branch can store and report it once the device
        // confirms.
        enqueueCommand(SetDeviceNameCommand2(name))
    }

    override fun setDJPad(djPad: DJPad, port: String?) {
        enqueueCommand(SetDjPadCommand(djPad))
    }

    override fun getRearSpeakerVolume(port: String?) {
        enqueueCommand(GetRearSpeakerVolumeCommand())
    }

    override fun setGeneralConfig(req: GeneralConfig, port: String?) {
        // The 7681 branch reads req back from this command and applies it to the device after a
        // successful reply.
        enqueueCommand(SetGeneralConfigCommand(req))
    }

    override fun startAuth(timeoutSecs: Int, port: String?) {
        enqueueCommand(AuthStartCommand(timeoutSecs))
    }

    override fun previewVoiceTone(setVoiceToneRequest: SetVoiceToneRequest, port: String?) {
    }

    override fun setPersonalListeningMode(isOn: Boolean, port: String?) {
        // The device copy is set before any reply; a later 6183 or 6187 result overwrites it with
        // what the device reports.
        enqueueCommand(StatusCommand(StatusReq(if (isOn) "on" else "off")))
        device.setPersonalListeningMode(isOn)
    }

    override fun playMusic() {
        DebugLog2.debug(LOG_TAG) { "playMusic() >>> " }
        enqueueCommand(PlayPauseMusicCommand())
        forEachListener { it.onPlayStateChanged(true) }
    }

    override fun sendCommand(commandID: Int, payload: String?) {
        // Sends any command ID with any payload; a reply whose code handleResponse does not list
        // reaches listeners through dispatchResponse, and through onCustomResponse only when the
        // RawCommand is a CommandBase with a target class.
        enqueueCommand(RawCommand(commandID, payload))
    }

    override fun sendPayloadJson(payloadJson: String, port: String?) {
        enqueueCommand(SendAppPayloadCommand(payloadJson))
    }

    override fun setSpotifyTapToken(tokenInfo: SpotifyTapToken, port: String?) {
        enqueueCommand(SpotifyTapTokenCommand(tokenInfo))
    }

    override fun sendAppController(req: SendAppControllerRequest, port: String?) {
        enqueueCommand(SendAppControllerCommand(req))
    }

    override fun getVoiceStatus(port: String?) {}

    override fun setBluetoothConfig(config: EnumBluetoothConfig, port: String?) {
        // The 6163 branch stores this config on the device when the reply succeeds.
        enqueueCommand(SetBluetoothConfigCommand(config))
    }

    override fun setBravonixBroadcast(req: SetBravonixBroadcastRequest, port: String?) {
        enqueueCommand(SetBravonixBroadcastCommand(req))
    }

    override fun setSourceLocale(source: String, locale: String, port: String?) {
    }

    override fun renameGroup(name: String, port: String?) {
        enqueueCommand(RenameGroupCommand(name))
    }

    override fun setWifiNetwork(req: SetWifiNetworkRequest, port: String?) {
        enqueueCommand(SetWifiNetworkCommand(req))
    }

    override fun alexaCBLLogout(port: String?) {
        enqueueCommand(AlexaCblLogoutCommand())
    }

    override fun setAutoPowerOffTimer(secs: Int, port: String?) {
        // The 6173 branch reads secs back from this command while it is still currentCommand.
        enqueueCommand(SetAutoPowerOffTimerCommand(secs))
    }

    override fun getDebugInfo(port: String?) {
        enqueueCommand(GetDebugInfoCommand())
    }
}
