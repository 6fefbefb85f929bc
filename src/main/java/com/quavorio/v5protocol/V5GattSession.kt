/*
 * Runs a request/response command protocol with one device over a BLE GATT connection, plus the
 * unsolicited data the device sends. Outgoing commands run one at a time on a per-device
 * single-thread dispatcher. sendAndWait records the current command and a response future,
 * writeCommand writes each MTU-sized package and blocks on its write callback, and the caller then
 * waits on the response future. Incoming characteristic data enters through dispatchData and is
 * reassembled from packages in decodeHexToPackages. dispatchResponse treats a message as a reply
 * when its command id matches the current command, and otherwise as a notification; device-info
 * payloads are split into features, applied to the device model and passed to V5Listener
 * instances. A broadcast receiver, registered while GATT is connected, watches classic Bluetooth
 * ACL and bond events to request the MTU again or to report a missing bond.
 */
package com.quavorio.v5protocol

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothProfile
import android.content.IntentFilter
import app.battery.BatteryInfo2
import com.blankj.utilcode.util.Utils
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.discover.bean.bt.AbstractBTDeviceInfo
import com.quavorio.discover.bean.bt.GattListenerProxy
import com.quavorio.discover.info.GeneralRole
import com.quavorio.discover.info.V5SecondaryInfo
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog2
import com.quavorio.v5protocol.bean.V5OtaNotification
import com.quavorio.v5protocol.bean.V5Status
import com.quavorio.v5protocol.bean.analytics.IV5AnalyticsValue
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.IV5Write
import com.quavorio.v5protocol.bean.devinfofeat.V5ActiveAudioSource
import com.quavorio.v5protocol.bean.devinfofeat.V5ArtistName
import com.quavorio.v5protocol.bean.devinfofeat.V5AudioMuteStatus
import com.quavorio.v5protocol.bean.devinfofeat.V5AudioOperation
import com.quavorio.v5protocol.bean.devinfofeat.V5AudioVolume
import com.quavorio.v5protocol.bean.devinfofeat.V5Create
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5DeviceName
import com.quavorio.v5protocol.bean.devinfofeat.V5DeviceOOBE
import com.quavorio.v5protocol.bean.devinfofeat.V5FirmwareVersion
import com.quavorio.v5protocol.bean.devinfofeat.V5HeartBeat
import com.quavorio.v5protocol.bean.devinfofeat.V5LLSConnectionStatus
import com.quavorio.v5protocol.bean.devinfofeat.V5LeftDeviceBatteryStatus
import com.quavorio.v5protocol.bean.devinfofeat.V5LeftSerialNumber
import com.quavorio.v5protocol.bean.devinfofeat.V5PartyConnectionStatus
import com.quavorio.v5protocol.bean.devinfofeat.V5PartyGroupName
import com.quavorio.v5protocol.bean.devinfofeat.V5PartyGroupType
import com.quavorio.v5protocol.bean.devinfofeat.V5PartyGroupTypeEnum
import com.quavorio.v5protocol.bean.devinfofeat.V5RightDeviceBatteryStatus
import com.quavorio.v5protocol.bean.devinfofeat.V5SongName
import com.quavorio.v5protocol.bean.devinfofeat.v5DevInfoFeatIdClzMap
import v5.FeatureDefaultCommand
import app.v5.DirectCommand
import app.v5.DirectQueryCommand
import app.v5.FeatureIdsCommand
import v5.FeatureRawWriteCommand
import app.v5.FeatureQueryCommand
import app.v5.FeatureWriteCommand
import v5.OtaDataCommand
import app.v5.OtaNotificationParser
import v5.OtaStartCommand
import app.v5.V5DevInfoFeatParser
import app.v5.V5DeviceAnalyticsParser
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.newSingleThreadContext
import kotlinx.coroutines.withContext
import ble.bytes.HexUtils
import app.locale2.JsonUtils
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.functions

/**
 * Base session for V5 devices; subclasses may override shouldForward, applyDevInfo,
 * onDevInfoPayload and the analytics hook. forwardWithoutStatusCheck is only read by the default
 * shouldForward.
 */
@OptIn(ExperimentalStdlibApi::class)
abstract class V5GattSession<DeviceType : AbstractBTDeviceInfo>(
    device: DeviceType,
    listenerProxy: GattListenerProxy,
    private val forwardWithoutStatusCheck: Boolean
) : BaseGattSession<DeviceType, GeneralRole, GeneralRole>(device.getBleAddress()!!, device, listenerProxy) {

    /**
     * Receives classic Bluetooth ACL and bond-state events. It is registered in
     * onConnectionStateChange on connect and unregistered on disconnect and in onClose.
     */
    private val btReceiver = V5BluetoothReceiver { btDev, state -> onBtStateChanged(this, device, listenerProxy, btDev, state) }
    /**
     * Packages of the message currently being reassembled, in arrival order. Guarded by
     * packageLock, and cleared after a complete message or after any package fails to parse.
     */
    private val pendingPackages = mutableListOf<V5Package>()
    private val packageLock = Any()
    /**
     * The Lazy object is kept so that onClose can test isInitialized and close the thread only if
     * a command was ever sent, without creating one just to close it.
     */
    private val dispatcherLazy = lazy { createSendDispatcher(device) }
    private val dispatcher by dispatcherLazy
    /**
     * Future that sendAndWait blocks on. dispatchResponse completes it with the reply. It is
     * replaced, not cleared, by the next sendAndWait.
     */
    private var pendingResponse: CompletableFuture<V5SimpleCommand>? = null
    /**
     * Future for the package being written. writeCommand replaces it for each package, and
     * onCharacteristicWrite completes it with the write status.
     */
    private var pendingWrite: CompletableFuture<Boolean>? = null
    /**
     * Command that sendAndWait is waiting on. dispatchResponse compares its command id with
     * incoming messages to tell replies from notifications. It is reset to null after every
     * outcome of sendAndWait.
     */
    private var pendingCommand: V5Command? = null

    override val rxServiceUuid: UUID = UUID.fromString("65786365-6C70-6F69-6E74-2E636F6D0001")

    /**
     * When true, Forward-identified device-info payloads that do not start with two zero bytes are
     * parsed as tag/length/value by parseDevInfoPayloads instead of V5DevInfoFeatParser.
     */
    open fun shouldForward(): Boolean = forwardWithoutStatusCheck
    fun handleDebugData(debugData: ByteArray) {}

    /**
     * Receives the session explicitly as self because it is called from the receiver lambda built
     * during construction.
     */
    private fun onBtStateChanged(
        self: V5GattSession<DeviceType>,
        device: DeviceType,
        listenerProxy: GattListenerProxy,
        btDev: BluetoothDevice,
        state: V5BluetoothReceiver.State
    ) {
        DebugLog2.debug(TAG) { "BT state changed.device>>>name=${device.getDeviceName()},bleAddress=${device.getBleAddress()}" +
            ", btDev.address=${btDev.address} state=$state" }

        when (state) {
            // requestMtuIfBonded checks only that the MAC address matches. The bond state is
            // checked here only for BTConnected; disconnect and bonded events request the MTU
            // directly.
            V5BluetoothReceiver.State.BTDisconnected -> {
                // request mtu after disconnected from phone
                self.requestMtuIfBonded(btDev)
            }
            V5BluetoothReceiver.State.BTConnected -> {
                if (btDev.bondState == BluetoothDevice.BOND_BONDED) self.requestMtuIfBonded(btDev)
            }
            V5BluetoothReceiver.State.BondNone -> {
                // Matches either the device's MAC address or its BLE address (case-insensitive).
                // Only then does every listener get a V5BondNoneException through onGattError.
                if (device.isSameMacAddress(btDev.address) || device.getBleAddress().equals(btDev.address, true)) {
                    DebugLog2.debug(TAG) {
                        "BT connection is detected, but the device is not bonded, notify BondNoneException for pairing flow " +
                            "device>>>name=${device.getDeviceName()},bleAddress=${device.getBleAddress()}"
                    }
                    listenerProxy.getter().forEach{it.onGattError(V5BondNoneException(device), self)}
                }
            }
            V5BluetoothReceiver.State.Bonded -> self.requestMtuIfBonded(btDev)
            V5BluetoothReceiver.State.Bonding -> {}
        }
    }

    @SuppressLint("MissingPermission")
    private fun requestMtuIfBonded(btDev: BluetoothDevice) {
        if (device.isSameMacAddress(btDev.address)) {
            device.getGattSession()?.getBluetoothGatt()?.let { gatt ->
                DebugLog2.debug(TAG) {
                    "There is a BLE connection, and the BT connection is detected, and the MTU is requested again. " +
                    "device>>>name=${device.getDeviceName()},bleAddress=${device.getBleAddress()}"
                }
                gatt.requestMtu(MAX_MTU_LEN)
            }
        }
    }

    /**
     * Reassembles one logical message from packages. Example: with packageCount 3, packages at
     * index 0 and 1 are stored. When index 2 arrives, all three payloads are joined in arrival
     * order (a null payload adds nothing), and the identifier and command id are taken from the
     * first stored package. The indices are not sorted or checked for gaps.
     */
    private fun decodeHexToPackages(value: ByteArray?) {
        DebugLog2.info(TAG) { "[${bleAddress}] UUID[${device.getUuid()}] THIS_ID[${Tools.identityHash(this)}] handleCharacteristicChanged ${HexUtils.toHexString(value)}" }
        if (value == null) return

        // The lock keeps packages from overlapping callbacks from being interleaved in
        // pendingPackages.
        synchronized(packageLock) {
            try {
                V5Package.parse(value)
            } catch (ex: Throwable) {
                // One bad package discards every partial package, so the whole message being
                // assembled is dropped.
                pendingPackages.clear()
                DebugLog2.error(TAG) { "handleCharacteristicChanged error. value is ${value.toHexString()} , $ex" }
                null
            }?.let {
                pendingPackages.add(it)
                // packageIndex is zero-based, so the last package of a message has index
                // packageCount - 1.
                if (it.packageIndex == it.packageCount.toInt() - 1) {
                    val payload = pendingPackages.fold(ByteArray(0)) { acc, cur -> acc + (cur.payload ?: ByteArray(0)) }
                    val message = pendingPackages.first()
                        .let { first -> V5SimpleCommand(first.identifier, first.commandId, payload) }
                    pendingPackages.clear()
                    // Dispatch runs in a coroutine, so the GATT data callback does not wait for
                    // listeners or for the code waiting on the response future.
                    launch {
                        dispatchResponse(this@V5GattSession, message)
                    }
                }
            }
        }
    }

    /**
     * Replies and notifications are routed differently. Example: the current command has id 0x01
     * and a message with id 0x01 arrives; listeners get onCommandResult, the payload is parsed as
     * device info with expectNotification false, and pendingResponse is completed. If no command
     * is pending or the ids differ, listeners get onCommand. Ids 0x01 and 0x03 are parsed as
     * device info, with expectNotification true only for 0x03, and id 0x0104 also completes
     * pendingResponse.
     */
    private fun dispatchResponse(self: V5GattSession<*>, responseCommand: V5SimpleCommand) {
        val pending = pendingCommand
        val commandId = responseCommand.getCommandId().toInt()
        if (pending != null && commandId == pending.getCommandId().toInt()) {
            self.listenerProxy.getter().forEach { (it as? V5Listener)?.onCommandResult(responseCommand) }

            if (commandId == 0x01) {
                self.handleDeviceInfoData(responseCommand.payload, false, responseCommand.identifier)
            }
            pendingResponse?.complete(responseCommand)
        } else {
            self.listenerProxy.getter().forEach { (it as? V5Listener)?.onCommand(responseCommand) }

            if (0x03 == commandId || 0x01 == commandId) {
                self.handleDeviceInfoData(responseCommand.payload, commandId != 0x01, responseCommand.identifier)
            }
            if (0x0104 == commandId) {
                pendingResponse?.complete(responseCommand)
            }
        }
    }

    /**
     * Sends without setting pendingCommand or pendingResponse, so no reply is awaited. Write
     * failures and timeouts are only logged.
     */
    private fun notifyToDevice(command: FeatureWriteCommand) {
        launch {
            try {
                writeCommand(command)
            } catch (e: Exception) {
                DebugLog2.error(TAG) { "notifyToDevice fail. exception:[$e]" }
            }
        }
    }

    // writes the command package by package, waiting for the write callback of each one
    @Throws(V5WriteCmdCharacteristicException::class, V5WriteTimeoutException::class)
    private fun writeCommand(command: V5Command) {
        // Serialises writers on different threads, such as notifyToDevice coroutines and the send
        // dispatcher, so only one pendingWrite is outstanding at a time.
        synchronized(this) {
            for (pkg in command.splitIntoPackages(mtu)) {
                // The future must exist before the write starts, because onCharacteristicWrite may
                // complete it before writeData returns.
                pendingWrite = CompletableFuture()
                // Secure mode is re-evaluated for each package. It needs device support, an
                // established secure session and a secure TX characteristic value.
                val secure = device.isSecureBleSupported() && isSecure && secureTxCharacteristicValue != null
                if (!writeData(pkg.toBytes(), secure)) {
                    throw V5WriteCmdCharacteristicException(device, command)
                }
                // A timeout or interruption while waiting becomes V5WriteTimeoutException. A false
                // result (write status not GATT_SUCCESS) becomes
                // V5WriteCmdCharacteristicException. Example: three packages where the second
                // write fails; the exception is thrown and the third package is never written.
                val written = runCatching { pendingWrite!![command.getTimeoutMillis(), TimeUnit.MILLISECONDS] }
                    .getOrElse { throw V5WriteTimeoutException(device, command) }
                if (!written) {
                    throw V5WriteCmdCharacteristicException(device, command)
                }
            }
        }
    }

    private fun handleDeviceInfoData(payload: ByteArray, expectNotification: Boolean, identifier: V5Identifier) {
        // Non-Forward payloads, and Forward payloads when shouldForward is false or the payload
        // starts with two zero bytes, all go through V5DevInfoFeatParser.
        val devInfoSeq = if (identifier == V5Identifier.Forward && shouldForward() && !isZeroHeader(payload)) {
            parseDevInfoPayloads(payload)
        } else {
            V5DevInfoFeatParser.parser(payload)
        }

        val listResults = mutableListOf<Map<V5DevInfoFeatID, IV5Payload>>()
        val pending = devInfoSeq.toMutableList<IV5Payload?>()
        DebugLog2.debug(TAG) { "handleDeviceInfoFeatData payload = ${payload.size} , devInfosM : ${pending.size}, identifier : $identifier" }

        // Splits features into maps that each hold at most one payload per feature id, in list
        // order. Example: [A1, B1, A2] gives {A: A1, B: B1} on the first pass and {A: A2} on the
        // second; the third pass finds nothing and stops. Each map is applied and reported
        // separately, so a later duplicate overrides an earlier one.
        while (true) {
            val results = mutableMapOf<V5DevInfoFeatID, IV5Payload>()
            for (i in pending.indices) {
                val dev = pending[i]
                if (dev != null && !results.containsKey(dev.devFeatId)) {
                    // onDevInfoPayload may replace the parsed object. Its result is what gets
                    // applied and reported.
                    results[dev.devFeatId] = onDevInfoPayload(payload, dev)
                    pending[i] = null
                }
            }
            if (results.isEmpty()) break
            listResults.add(results)
        }

        for (results in listResults) {
            for (entry in results) {
                // A failure while serialising a value for the log only logs an error; the rest of
                // the features are still handled.
                try {
                    DebugLog2.debug(TAG) { "parse device info feature:[${this.bleAddress}][${this.device.getDeviceName()}][${this.device.getProductId()}][$identifier]>>>${entry.key}>>>${JsonUtils.toJson(entry.value)}" }
                } catch (e: Throwable) {
                    DebugLog2.error(TAG) { "parse device info feature failed, [${this.bleAddress}][${this.device.getDeviceName()}][${this.device.getProductId()}][$identifier]>>>${entry.key}>>> message: ${e.message}" }
                }
                // answer a heart beat notification with a heart beat command to the device
                if (entry.key == V5DevInfoFeatID.HeartBeat && expectNotification) {
                    // A heart beat is answered only when expectNotification is true, which happens
                    // for an unsolicited message with command id 0x03. A reply to a query is not
                    // answered.
                    notifyToDevice(FeatureWriteCommand(listOf(V5HeartBeat())))
                }
            }

            // The device model is updated before listeners are called, so listeners read the new
            // values.
            applyDevInfo(results, identifier)
            listenerProxy.getter().forEach { (it as? V5Listener)?.onDevInfo(results, expectNotification) }
        }
    }

    /**
     * Forward-identified values go into secondaryInfo, which is created the first time a Forward
     * map arrives. Other values go to the device's own fields. A feature that is absent, or not of
     * the expected type, is skipped by the safe casts.
     */
    open fun applyDevInfo(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, v5Identifier: V5Identifier) {
        if (v5Identifier == V5Identifier.Forward && device.secondaryInfo == null) {
            device.secondaryInfo = V5SecondaryInfo()
            DebugLog2.debug(TAG) { "onDevFeat: Initialized secondaryInfo for Forward identifier" }
        }

        (devInfoMap[V5DevInfoFeatID.LeftSerialNumber] as? V5LeftSerialNumber)?.let {
            if (v5Identifier == V5Identifier.Forward) {
                device.secondaryInfo?.serialNumber = it.serialNumber
                DebugLog2.debug(TAG) { "onDevFeat: Set secondaryInfo.serialNumber = ${it.serialNumber}" }
            } else {
                device.serialNumber2 = it.serialNumber
                DebugLog2.debug(TAG) { "onDevFeat: Set device.serialNumber = ${it.serialNumber}" }
            }
        }

        (devInfoMap[V5DevInfoFeatID.FirmwareVersion] as? V5FirmwareVersion)?.let {
            if (v5Identifier == V5Identifier.Forward) {
                device.secondaryInfo?.firmwareVersion = it.version
                DebugLog2.debug(TAG) { "onDevFeat: Set secondaryInfo.firmwareVersion = ${it.version}" }
            } else {
                device.firmwareVersion2 = it.version
                DebugLog2.debug(TAG) { "onDevFeat: Set device.firmwareVersion = ${it.version}" }
            }
        }

        (devInfoMap[V5DevInfoFeatID.BravonixStandardQuality] as? IV5Payload)?.let {
            // The presence of this feature sets the flag; nothing here ever sets it back to false.
            device.broadcastQualitySupported = true
        }

        (devInfoMap[V5DevInfoFeatID.DeviceOOBE] as? V5DeviceOOBE)?.let { device.oobeInfo = it }

        (devInfoMap[V5DevInfoFeatID.LeftDeviceBatteryStatus] as? V5LeftDeviceBatteryStatus)?.let {
            if (v5Identifier == V5Identifier.Forward) {
                device.secondaryInfo?.batteryLv = it.batteryPercent
                // secondaryInfo stores charging as 1 or 0, while the non-Forward path builds a
                // BatteryInfo2.
                device.secondaryInfo?.charging = if (it.isCharging) 1 else 0
                DebugLog2.debug(TAG) { "onDevFeat: Set secondaryInfo.batteryLevel = ${it.batteryPercent}, isCharging = ${it.isCharging}" }
            } else {
                device.batteryInfo = BatteryInfo2(it.isCharging, it.batteryPercent)
                DebugLog2.debug(TAG) { "onDevFeat: Set device.batteryInfo = ${it.batteryPercent}, isCharging = ${it.isCharging}" }
            }
        }

        (devInfoMap[V5DevInfoFeatID.RightDeviceBatteryStatus] as? V5RightDeviceBatteryStatus)?.let {
            // Used only for Forward. It writes the same secondaryInfo fields as the left battery,
            // so when both are present the right value wins, because it is applied later.
            if (v5Identifier == V5Identifier.Forward) {
                device.secondaryInfo?.batteryLv = it.batteryPercent
                device.secondaryInfo?.charging = if (it.isCharging) 1 else 0
                DebugLog2.debug(TAG) { "onDevFeat: Set secondaryInfo.batteryLevel = ${it.batteryPercent}, isCharging = ${it.isCharging}" }
            }
        }

        (devInfoMap[V5DevInfoFeatID.DeviceName] as? V5DeviceName)?.let {
            if (v5Identifier == V5Identifier.Forward) {
                device.secondaryInfo?.deviceName = it.name
            } else {
                device.setDeviceName(it.name)
            }
        }

        (devInfoMap[V5DevInfoFeatID.PartyGroupType] as? V5PartyGroupType)?.let {
            // Stores the enum ordinal, so reordering V5PartyGroupTypeEnum changes the stored role
            // value.
            device.setBravoNixRoleValue(it.type.ordinal)
            device.audioSyncEnabled = it.type == V5PartyGroupTypeEnum.AirTouchStereo
        }

        (devInfoMap[V5DevInfoFeatID.AudioVolume] as? V5AudioVolume)?.let { device.setRssi(it.value) }
        (devInfoMap[V5DevInfoFeatID.SongName] as? V5SongName)?.let { device.setRemark(it.songName) }
        (devInfoMap[V5DevInfoFeatID.ArtistName] as? V5ArtistName)?.let { device.setDisplayName(it.artistName) }
        (devInfoMap[V5DevInfoFeatID.AudioMuteStatus] as? V5AudioMuteStatus)?.let { device.muted = it.isMuted }

        (devInfoMap[V5DevInfoFeatID.AudioOperation] as? V5AudioOperation)?.let {
            // Operations other than PLAY, PAUSE and STOP keep the current flag value.
            device.setGattConnected(when (it.operation) {
                V5AudioOperation.Operation.PLAY -> true
                V5AudioOperation.Operation.PAUSE, V5AudioOperation.Operation.STOP -> false
                else -> device.isGattConnectedFlag()
            })
        }

        (devInfoMap[V5DevInfoFeatID.PartyGroupName] as? V5PartyGroupName)?.let { device.partyId = it.partyGroupName }

        (devInfoMap[V5DevInfoFeatID.PartyConnectionStatus] as? V5PartyConnectionStatus)?.let {
            DebugLog2.debug(TAG) { "V5 TWS PartyConnectionStatus   UUID[${this.device?.getUuid()}] deviceName[${this.device?.getDeviceName()}] status=${it.status}" }
            device.partyConnectionStatus = it.status
        }

        (devInfoMap[V5DevInfoFeatID.LLSConnectionStatus] as? V5LLSConnectionStatus)?.let {
            DebugLog2.debug(TAG) { "V5 TWS LLSConnectionStatus   UUID[${this.device?.getUuid()}] deviceName[${this.device?.getDeviceName()}] isOn=${it.isOn}" }
            device.isGrouped = it.isOn
        }

        (devInfoMap[V5DevInfoFeatID.ActiveAudioSource] as? V5ActiveAudioSource)?.let {
            DebugLog2.debug(TAG) { "ActiveAudioSource   UUID[${this.device?.getUuid()}] deviceName[${this.device?.getDeviceName()}] source=${it.source}" }
            device.audioSource = it.source
        }
    }

    /**
     * These send helpers do not wait: each launches syncSendCommand and discards the
     * V5WriteResponse. Write failures still reach listeners through onGattError in sendAndWait.
     */
    fun sendDirect() = asyncSendCommand(DirectCommand())

    fun queryFeatures(vararg ids: V5DevInfoFeatID) = asyncSendCommand(FeatureQueryCommand(ids.toList()))

    fun queryFeaturesWithIdentifier(ids: Array<V5DevInfoFeatID>, v5Identifier: V5Identifier) =
        asyncSendCommand(FeatureQueryCommand(ids.toList(), v5Identifier))

    fun sendFeatureIds(ids: List<Short>, identifier: V5Identifier) =
        asyncSendCommand(FeatureIdsCommand(ids, identifier))

    fun setFeatures(vararg featValues: IV5Write) = asyncSendCommand(FeatureWriteCommand(featValues.toList()))

    /**
     * Suspends until the reply arrives or the send fails, and reads the reply through
     * V5Status.fromPayload.
     */
    suspend fun setDevInfoFeat(featValues: Array<IV5Write>): V5Status? =
        syncSendCommand(FeatureWriteCommand(featValues.toList()), V5Status::fromPayload).resp

    suspend fun setDevInfoFeatWithIdentifier(featValues: Array<IV5Write>, v5Identifier: V5Identifier): V5Status? =
        syncSendCommand(FeatureWriteCommand(featValues.toList(), v5Identifier), V5Status::fromPayload).resp

    fun sendFeatPayloads(featPayloadMap: List<Pair<Short, ByteArray>>, identifier: V5Identifier) =
        asyncSendCommand(FeatureRawWriteCommand(featPayloadMap, identifier))

    /**
     * Fire-and-forget. The command still runs on the send dispatcher, in turn with other commands.
     */
    fun asyncSendCommand(command: V5Command) {
        launch { syncSendCommand<Any?>(command) }
    }

    /**
     * Any exception that escapes the send is logged and turned into a null result.
     */
    suspend fun startOTA(fileSize: Long): V5OtaNotification? = try {
        syncSendCommand(OtaStartCommand(fileSize), OtaNotificationParser.parser).resp
    } catch (e: Exception) {
        DebugLog2.error(TAG) { "parse startOTA exception," + e.stackTraceToString() }
        null
    }

    suspend fun syncSendOTAData(offsetIndex: Long, otaBinaryData: ByteArray): V5OtaNotification? = try {
        syncSendCommand(OtaDataCommand(offsetIndex, otaBinaryData), OtaNotificationParser.parser).resp
    } catch (e: Exception) {
        DebugLog2.error(TAG) { "parse SendOTAData exception," + e.stackTraceToString() }
        null
    }

    fun sendBaseDebug() = asyncSendCommand(FeatureDefaultCommand())

    /** Writes the bytes as they are, in one write (the debug page's raw command). */
    fun writeRawBytes(bytes: ByteArray): Boolean = writeData(bytes)

    /**
     * Default hook that returns null. Subclasses may supply portable-device analytics.
     */
    open suspend fun getGetPortableDeviceAnalyticsData(devicePID: String): HashMap<String, Any>? = null

    suspend fun getGetDeviceAnalyticsData(): List<IV5AnalyticsValue<*>>? = try {
        // The analytics parser depends on the product id; a missing id is passed as an empty
        // string.
        syncSendCommand(DirectQueryCommand(), V5DeviceAnalyticsParser.createParser(device.getProductId().orEmpty())).resp
    } catch (e: Exception) {
        DebugLog2.error(TAG) { "parse device analytics data exception," + e.stackTraceToString() }
        null
    }

    /**
     * Per-feature hook called from handleDeviceInfoData. The default returns the payload
     * unchanged.
     */
    protected open fun onDevInfoPayload(payload: ByteArray, iV5Payload: IV5Payload): IV5Payload = iV5Payload

    /**
     * Example: [0x00, 0x00, ...] gives true; a payload shorter than two bytes gives false.
     */
    private fun isZeroHeader(payload: ByteArray): Boolean =
        payload.size >= 2 && payload[0] == 0x00.toByte() && payload[1] == 0x00.toByte()

    // parses tag/length/value features and builds each through the V5Create function of its companion object
    private fun parseDevInfoPayloads(buffer: ByteArray): List<IV5Payload> {
        // The layout is a 2-byte tag, a 2-byte little-endian length, then that many value bytes.
        // Example: 05 00 02 00 AA BB gives tag 5, length 2 and value AA BB, and leaves the buffer
        // empty.
        ByteBuffer.wrap(buffer).order(ByteOrder.LITTLE_ENDIAN).let { buf ->
            val payloads = mutableListOf<IV5Payload>()
            // A full 4-byte header is required, so 1 to 3 trailing bytes are ignored.
            while (buf.hasRemaining() && buf.remaining() >= 4) {
                try {
                    val featureTag = buf.short
                    // The mask reads the length as unsigned, so bytes FF FF mean 65535, not -1.
                    val length = buf.short.toInt() and 0xFFFF

                    // A truncated value stops parsing, and the features parsed so far are still
                    // returned.
                    if (buf.remaining() >= length) {
                        val payloadData = ByteArray(length)
                        buf.get(payloadData)

                        // The value bytes are already consumed, so an unknown tag is logged and
                        // parsing goes on with the next feature.
                        v5DevInfoFeatIdClzMap[featureTag.toInt()]
                            ?.let { kClass ->
                                val cmp = kClass.companionObjectInstance
                                // Uses reflection to find the companion-object function marked
                                // with V5Create. It is called with the companion instance as
                                // receiver and the value bytes as its argument.
                                val functionV5Create = kClass.companionObject?.functions?.find { m ->
                                    m.annotations.any { it is V5Create }
                                }
                                if (functionV5Create != null) {
                                    try {
                                        val payload = functionV5Create.call(cmp, payloadData) as IV5Payload
                                        payloads.add(payload)
                                    } catch (e: Exception) {
                                        DebugLog2.error(TAG) { "Error parsing feature 0x${featureTag.toHexString()} from Forward identifier: ${e.message}" }
                                    }
                                } else {
                                    DebugLog2.warn(TAG) { "generate $kClass fail for Forward identifier.can not find V5Create function in companion object." }
                                }
                            }
                            ?: DebugLog2.warn(TAG) { "featId 0x${featureTag.toHexString()} from Forward identifier undefined in V5DevInfoFeatID." }
                    } else {
                        DebugLog2.warn(TAG) { "Not enough data for feature 0x${featureTag.toHexString()}, expected $length bytes, got ${buf.remaining()}" }
                        break
                    }
                } catch (e: Exception) {
                    // Any other failure, such as reading past the end, ends parsing with the
                    // results so far.
                    DebugLog2.error(TAG) { "parse v5 device feat from Forward identifier error : ${buffer.toHexString()} \n $e" }
                    break
                }
            }
            return payloads
        }
    }

    /**
     * This callback only logs. Reassembly happens through dispatchData, and write completion
     * through onCharacteristicWrite.
     */
    override val dataCallback: ((ByteArray, Boolean, Boolean) -> Unit)? =
        { a, b, c -> handleCharacteristicValue(this, a, b, c) }

    private fun handleCharacteristicValue(session: V5GattSession<*>, value: ByteArray, expectNotification: Boolean, isOk: Boolean) {
        val message = HexUtils.toHexString(value)
        if (expectNotification) {
            if (isOk) {
                DebugLog2.debug(TAG) { "write success [${session.bleAddress}][${session.device.getDeviceName()}][${session.device.getProductId()}]: $message" }
            } else {
                DebugLog2.error(TAG) { "write fail [${session.bleAddress}][${session.device.getDeviceName()}][${session.device.getProductId()}]: $message" }
            }
        } else {
            DebugLog2.debug(TAG) { "characteristic changed [${session.bleAddress}][${session.device.getDeviceName()}][${session.device.getProductId()}]: $message" }
        }
    }

    override fun onCharacteristicWrite(gatt: BluetoothGatt?, characteristic: BluetoothGattCharacteristic?, status: Int) {
        super.onCharacteristicWrite(gatt, characteristic, status)
        // Completing the future unblocks writeCommand. A callback with no write waiting has no
        // effect on an already completed future.
        pendingWrite?.complete(status == BluetoothGatt.GATT_SUCCESS)
    }

    override fun onConnectionStateChange(gatt: BluetoothGatt?, status: Int, newState: Int) {
        super.onConnectionStateChange(gatt, status, newState)
        if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            // Android throws when unregistering a receiver that is not registered; runCatching
            // ignores that, since disconnect and onClose may both unregister.
            runCatching { Utils.getApp().unregisterReceiver(btReceiver) }
        } else if (newState == BluetoothProfile.STATE_CONNECTED) {
            runCatching {
                Utils.getApp().registerReceiver(btReceiver, IntentFilter().apply {
                    addAction(BluetoothDevice.ACTION_ACL_CONNECTED)
                    addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED)
                    addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                })
            }
        }
    }

    @SuppressLint("MissingSuperCall")
    override fun onMtuChanged(gatt: BluetoothGatt?, mtu: Int, status: Int) {
        DebugLog2.info(TAG) { "[${bleAddress}] onMtuChanged() >>> mtu[$mtu], status: [$status], device.isSecureBleSupport:[" +
            "${device.isSecureBleSupported()}], secureConnect: [${isSecure}]" }
        // Callbacks not started by this session's own MTU request are ignored, and the flag is
        // reset so that only one result is acted on.
        if (!mtuRequested) {
            DebugLog2.info(TAG) { "[${bleAddress}] onMtuChanged() >>> ignore callback cause had not request mtu positively" }
            return
        }
        mtuRequested = false
        when (status) {
            BluetoothGatt.GATT_SUCCESS -> {
                // pairing device is supported secure connect
                if (device.isSecureBleSupported() && isSecure) {
                    device.getGattSession()?.let {
                        if (it.setupSecureCharacteristic()) {
                            this.mtu = mtu
                            prePair()
                        }
                    }
                } else {
                    onGattConnected(mtu)
                }
            }
            else -> {
                DebugLog2.error(TAG) { "[${bleAddress}] onMtuChanged() >>> illegal status[$status]" }
                // A failed MTU exchange closes the whole session.
                closeSession()
            }
        }
    }

    @SuppressLint("MissingPermission")
    override fun onServicesDiscovered(gatt: BluetoothGatt?, status: Int) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            // High connection priority is requested before the base class handles discovery.
            gatt?.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH)
        }
        super.onServicesDiscovered(gatt, status)
    }

    // create send command thread for each device separately
    private fun createSendDispatcher(device: AbstractBTDeviceInfo) =
        newSingleThreadContext("${device.getUuid()}-sendCmdThread")

    override fun onGattConnected(mtu: Int) {
        DebugLog2.info(TAG) { "[${bleAddress}] onGattConnected() >>> size[$mtu] bytes" }
        // The CONNECTED status is set and announced only on the transition, under statusLock. The
        // MTU is capped and reported on every call.
        synchronized(statusLock) {
            if (connectionStatus != EnumConnectionStatus.CONNECTED) {
                connectionStatus = EnumConnectionStatus.CONNECTED
                launch { notifyStatusChanged(listenerProxy.getter(), EnumConnectionStatus.CONNECTED) }
            }
        }
        // Example: a reported MTU of 517 is stored as 500, and 185 is stored unchanged. Packages
        // are split by this value.
        this.mtu = min(mtu, MAX_MTU_LEN)
        notifyMtuChanged(listenerProxy.getter(), this.mtu)
    }

    override fun dispatchData(gatt: BluetoothGatt?, characteristic: BluetoothGattCharacteristic?, value: ByteArray?) {
        super.dispatchData(gatt, characteristic, value)
        // The base class handles the data first; then the bytes are added to the reassembly
        // buffer.
        decodeHexToPackages(value)
    }

    override fun onClose() {
        super.onClose()
        runCatching { Utils.getApp().unregisterReceiver(btReceiver) }
        if (dispatcherLazy.isInitialized()) dispatcher.close()
    }

    /**
     * Accessors let subclasses drive their own send flow on the same shared state and dispatcher.
     */
    protected fun setPendingResponseFuture(value: CompletableFuture<V5SimpleCommand>?) { pendingResponse = value }
    protected fun setPendingWriteFuture(value: CompletableFuture<Boolean>?) { pendingWrite = value }
    protected fun setCurrentCommand(value: V5Command?) { pendingCommand = value }
    protected fun currentPendingResponse() = pendingResponse
    protected fun pendingWriteFuture() = pendingWrite
    protected fun currentCommand() = pendingCommand
    protected fun sendDispatcher(): ExecutorCoroutineDispatcher = dispatcher

    /**
     * Always runs the send on the session's send dispatcher. Without a parser, no parsed value is
     * produced.
     */
    suspend fun <Resp> syncSendCommand(command: V5Command, parser: ((ByteArray) -> Resp)? = null): V5WriteResponse<Resp> =
        async {
            withContext(sendDispatcher()) { parser?.let { sendAndWait(command, it) } ?: sendAndWait(command, null) }
        }.await()

    /**
     * There are three outcomes: a write failure, a response timeout, or a reply that is then
     * parsed. Each one clears the current command.
     */
    private fun <T> sendAndWait(op: V5Command, parser: ((ByteArray) -> T)?): V5WriteResponse<T> {
        var commandResponse: V5SimpleCommand? = null

        try {
            // The current command and a fresh response future are set before writing, so a reply
            // that arrives while packages are still being written is matched and completes the
            // future.
            setCurrentCommand(op)
            setPendingResponseFuture(CompletableFuture())
            writeCommand(op)
        } catch (ex: Exception) {
            // The log shows only the first package of the failed command.
            val sending = HexUtils.toHexString(currentCommand()!!.splitIntoPackages(mtu).first().toBytes())
            val failMessage = "syncSendCommand failed $ex: $sending"
            DebugLog2.error(TAG) { failMessage }
            // Only write failures are reported to listeners; response timeouts and parse failures
            // are only returned.
            listenerProxy.getter().forEach { it.onGattError(ex, this) }
            setCurrentCommand(null)
            return V5WriteResponse(false, ex, null, null)
        }

        runCatching {
            // The wait on the reply uses the command's own timeout. Any failure, including a
            // timeout or interruption, gives V5ResponseTimeoutException.
            commandResponse = currentPendingResponse()!![op.getTimeoutMillis(), TimeUnit.MILLISECONDS]
        }.onFailure {
            val sendingCmd = HexUtils.toHexString(currentCommand()!!.splitIntoPackages(mtu).first().toBytes())
            val timeoutMessage = "response timeout : [sendingCommand] = $sendingCmd"
            DebugLog2.error(TAG) { timeoutMessage }
            setCurrentCommand(null)
            return V5WriteResponse(false, V5ResponseTimeoutException(device, op), null, null)
        }

        try {
            // With no parser, the reply is returned as successful with no parsed value. A parser
            // exception gives V5ResponseParseException but keeps the raw reply.
            val parsed = parser?.invoke(commandResponse!!.payload)
            return V5WriteResponse(true, null, commandResponse, parsed)
        } catch (ex: Exception) {
            val errMessage = "parse response error : ${commandResponse!!.payload.toHexString()} \n ${ex.stackTraceToString()}"
            DebugLog2.error(TAG) { errMessage }
            return V5WriteResponse(false, V5ResponseParseException(device, op), commandResponse, null)
        } finally {
            setCurrentCommand(null)
        }
    }

    companion object {
        private const val TAG = "V5GattSession"
        /**
         * Cap used both for MTU requests and for the MTU stored by onGattConnected.
         */
        private const val MAX_MTU_LEN = 500
    }
}
