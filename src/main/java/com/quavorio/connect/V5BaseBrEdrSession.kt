/*
 * Runs a request/response protocol over one notify characteristic and one write characteristic.
 * Outgoing V5 commands are split into MTU-sized packages and written one at a time, and each write
 * waits for its GATT write callback. Incoming notifications are buffered until the last package of
 * a command arrives, then reassembled. A reassembled command either completes the future of the
 * command waiting for a reply, or is handled as an unsolicited report. Device info feature
 * payloads are decoded into typed values, grouped so that no group repeats a feature id, applied
 * to the device model and passed to listeners. Synchronous sends run on a per-device single-thread
 * dispatcher that sets sendingCommand and responseFuture before writing and clears them after the
 * reply, a timeout or a failure.
 */
package com.quavorio.connect

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import app.battery.BatteryInfo2
import app.productconfig.ProductConfigHelper
import ble.bytes.HexUtils
import app.locale2.JsonUtils
import app.v5.DirectCommand
import app.v5.DirectQueryCommand
import v5.FeatureDefaultCommand
import app.v5.FeatureIdsCommand
import app.v5.FeatureQueryCommand
import v5.FeatureRawWriteCommand
import app.v5.FeatureWriteCommand
import v5.OtaDataCommand
import app.v5.OtaNotificationParser
import v5.OtaStartCommand
import app.v5.V5DevInfoFeatParser
import app.v5.V5DeviceAnalyticsParser
import com.quavorio.discover.bean.bt.AbstractBTDeviceInfo
import com.quavorio.discover.bean.bt.GattListenerProxy
import com.quavorio.discover.info.GeneralRole
import com.quavorio.discover.info.V5SecondaryInfo
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.v5protocol.V5Command
import com.quavorio.v5protocol.V5Identifier
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.V5Package
import com.quavorio.v5protocol.V5ResponseParseException
import com.quavorio.v5protocol.V5ResponseTimeoutException
import com.quavorio.v5protocol.V5SimpleCommand
import com.quavorio.v5protocol.V5Util
import com.quavorio.v5protocol.V5WriteCmdCharacteristicException
import com.quavorio.v5protocol.V5WriteResponse
import com.quavorio.v5protocol.V5WriteTimeoutException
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
import com.quavorio.v5protocol.bean.devinfofeat.V5DeviceOOBE
import com.quavorio.v5protocol.bean.devinfofeat.V5EqInfoWrap
import com.quavorio.v5protocol.bean.devinfofeat.V5FirmwareVersion
import com.quavorio.v5protocol.bean.devinfofeat.V5HeartBeat
import com.quavorio.v5protocol.bean.devinfofeat.V5LLSConnectionStatus
import com.quavorio.v5protocol.bean.devinfofeat.V5LeftDeviceBatteryStatus
import com.quavorio.v5protocol.bean.devinfofeat.V5LeftSerialNumber
import com.quavorio.v5protocol.bean.devinfofeat.V5PartyConnectionStatus
import com.quavorio.v5protocol.bean.devinfofeat.V5PartyGroupName
import com.quavorio.v5protocol.bean.devinfofeat.V5PartyGroupType
import com.quavorio.v5protocol.bean.devinfofeat.V5PartyGroupTypeEnum
import com.quavorio.v5protocol.bean.devinfofeat.V5PlaytimeBoost
import com.quavorio.v5protocol.bean.devinfofeat.V5RightDeviceBatteryStatus
import com.quavorio.v5protocol.bean.devinfofeat.V5SongName
import com.quavorio.v5protocol.bean.devinfofeat.v5DevInfoFeatIdClzMap
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.newSingleThreadContext
import kotlinx.coroutines.withContext
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.memberFunctions

/**
 * Abstract BR/EDR session for V5 devices. The callbacks handleCharacteristicChanged2 and
 * onCharacteristicWrite feed the receive path and the write acknowledgements. The sync and async
 * send methods feed the write path. Subclasses may override syncSendCommandBlocking to change how
 * one command is sent and awaited.
 */
@OptIn(ExperimentalCoroutinesApi::class, DelicateCoroutinesApi::class, ExperimentalStdlibApi::class)
abstract class V5BaseBrEdrSession(device: AbstractBTDeviceInfo, gattListenerProxy: GattListenerProxy) :
    BaseBrEdrSession<AbstractBTDeviceInfo, GeneralRole, GeneralRole>(device, gattListenerProxy) {
    /**
     * The command currently waiting for a reply. handleReceiveCommand compares an incoming command
     * id against it to decide whether that command is a reply or a report. It is volatile because
     * the GATT callback thread reads it while the sender thread sets it.
     */
    @Volatile @JvmField protected var sendingCommand: V5Command? = null
    /**
     * Completed by handleReceiveCommand with the reassembled reply. The sender thread blocks on it
     * with the command's timeout, and clears it again once the send finishes.
     */
    @Volatile @JvmField protected var responseFuture: CompletableFuture<V5SimpleCommand>? = null
    /**
     * Replaced with a fresh future before each package is written, then completed by
     * onCharacteristicWrite with whether the GATT write status was success.
     */
    private var writeFuture: CompletableFuture<Boolean>? = null
    private val primaryUuid = UUID.fromString("65786365-6C70-6F69-6E74-2E636F6D0001")
    val serviceUuid = UUID.fromString("65786365-6C70-6F69-6E74-2E636F6D0000")
    /**
     * Holds the packages of the command being received, in arrival order. It is filled by
     * handleCharacteristicChanged2 and emptied by handleReceiveCommand once the last package is
     * seen.
     */
    private val packageBuffer = mutableListOf<V5Package>()

    // 单线程 dispatcher，保证命令逐条发送到设备端
    private val dispatcher: ExecutorCoroutineDispatcher by lazy {
        // The thread is created on first use and named after the device uuid, so each session has
        // its own sender thread.
        val tid = "${device.uuid}-sendCmdThread"
        newSingleThreadContext(tid)
    }

    /**
     * Sends one command and waits for its reply, passing devicePID to the parser; it otherwise
     * follows the same three stages as syncSendCommandBlocking. A write failure returns the write
     * exception and notifies listeners through onBrEdrError. A missing reply within the timeout
     * returns V5ResponseTimeoutException. A parser exception returns V5ResponseParseException
     * together with the raw response.
     */
    private fun <Resp> sendCommandWithParser(
        command: V5Command,
        parser: ((payload: ByteArray, devicePID: String) -> Resp)?,
        devicePID: String,
    ): V5WriteResponse<Resp> {
        var simpleCommand: V5SimpleCommand
        try {
            // The pending state must be set before the first package goes out; otherwise a fast
            // reply could arrive while sendingCommand is still null and be treated as an
            // unsolicited report.
            sendingCommand = command
            responseFuture = CompletableFuture()
            dividePackagesWrite(command)
        } catch (e: Exception) {
            // The failure log shows only the first package of the command, re-split with the
            // current mtu.
            val hexPackages = V5Util.toHexString(command.splitIntoPackages(mtu).first().toBytes())

            DebugLog.error(TAG, "syncSendCommand failed $e: $hexPackages")
            listenerProxy.getter.invoke().forEach { it.onBrEdrError(e, this) }
            sendingCommand = null
            responseFuture = null
            return V5WriteResponse(
                isOk = false,
                e = e,
                responseCommand = null,
                resp = null
            )
        }

        try {
            val responseResult = runCatching {
                // Blocks the calling thread, which is the single sender thread when reached
                // through syncSendAnalyticsCommand, for up to the command's own timeout.
                responseFuture!!.get(command.getTimeoutMillis(), TimeUnit.MILLISECONDS)
            }
            // The timeout log runs before getOrThrow rethrows, so a timed-out command is logged
            // before the catch below turns the error into a V5ResponseTimeoutException.
            if (responseResult.exceptionOrNull() != null) {
                DebugLog.error(
                    TAG,
                    "response timeout : [sendingCommand] = ${
                        V5Util.toHexString(
                            sendingCommand!!.splitIntoPackages(
                                mtu
                            ).first().toBytes()
                        )
                    }"
                )
            }
            // Any failure of get, including a TimeoutException or an interrupt, is rethrown here
            // and mapped to the timeout result below.
            simpleCommand = responseResult.getOrThrow()
        } catch (e: Exception) {
            sendingCommand = null
            responseFuture = null
            val exception = V5ResponseTimeoutException(device, command)
            return V5WriteResponse(
                isOk = false,
                e = exception,
                responseCommand = null,
                resp = null
            )
        }

        // A parser failure still returns the raw response, with isOk set to false.
        try {
            return V5WriteResponse(
                isOk = true,
                e = null,
                responseCommand = simpleCommand,
                resp = parser?.invoke(simpleCommand.payload, devicePID)
            )
        } catch (e: Exception) {
            DebugLog.error(
                TAG,
                "parse response error : ${simpleCommand.payload.toHexString()} \n ${e.stackTraceToString()}"
            )
            val exception = V5ResponseParseException(device, command)
            return V5WriteResponse(
                isOk = false,
                e = exception,
                responseCommand = simpleCommand,
                resp = null
            )
        } finally {
            // Runs after both the ok return and the parse-error return, so the pending state is
            // cleared on every path that reached the reply.
            sendingCommand = null
            responseFuture = null
        }
    }

    /**
     * Decodes a payload of little-endian records, each a 2-byte feature id, a 2-byte body length
     * and the body. Example: bytes 01 00 02 00 AA BB give feature id 1 with a 2-byte body AA BB,
     * after which the buffer is empty and the loop ends. Decoding stops at the first truncated
     * record or unexpected error, and the features decoded before that point are kept.
     */
    private fun parseFeatures(payload: ByteArray): List<IV5Payload> {
        val byteBuffer = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN)
        val devInfos = mutableListOf<IV5Payload>()

        while (byteBuffer.hasRemaining()) {
            try {
                // Fewer than 4 trailing bytes cannot hold a record header, so they are ignored.
                if (byteBuffer.remaining() < 4) { // 至少需要4字节 (featId + bodyLen)
                    break
                }
                val featId = byteBuffer.short
                val bodyLen = byteBuffer.short
                // Reads the length as unsigned, so a stored 0xFFFF means 65535 bytes and not -1.
                val bodyLen2 = bodyLen.toInt() and 0xffff
                if (byteBuffer.remaining() >= bodyLen2) {
                    val body = ByteArray(bodyLen2)
                    // The body is consumed before the id lookup, so an unknown id skips exactly
                    // its own record and the next record is read from the correct offset.
                    byteBuffer.get(body)

                    // Feature ids are looked up as Int in v5DevInfoFeatIdClzMap, which gives the
                    // payload class for each known id.
                    val clazzByFeatId = v5DevInfoFeatIdClzMap[featId.toInt()]
                    if (clazzByFeatId == null) {
                        DebugLog.warn(
                            TAG,
                            "featId 0x${featId.toHexString()} from Forward identifier undefined in ${V5DevInfoFeatID::class}."
                        )
                        continue
                    }
                    val companionInstance = clazzByFeatId.companionObjectInstance
                    // Uses reflection to find the first companion-object function annotated with
                    // V5Create. That function is then called with the body bytes to build the
                    // payload object.
                    val createFun = clazzByFeatId.companionObject?.memberFunctions?.firstOrNull {
                        it.annotations.any { annotation -> annotation is V5Create }
                    }
                    if (createFun != null) {
                        try {
                            val devInfo =
                                (createFun.call(companionInstance, body)) as IV5Payload
                            devInfos.add(devInfo)
                        } catch (e: Exception) {
                            // 如果创建对象失败，跳过该特征
                            DebugLog.error(TAG, "Error parsing feature 0x${featId.toHexString()} from Forward identifier: ${e.message}")
                        }
                    } else {
                        DebugLog.warn(
                            TAG,
                            "generate $clazzByFeatId fail for Forward identifier.can not find ${V5Create::class} function in companion object."
                        )
                    }
                } else {
                    DebugLog.warn(
                        TAG,
                        "Not enough data for feature 0x${featId.toHexString()}, expected $bodyLen2 bytes, got ${byteBuffer.remaining()}"
                    )
                    // A body longer than the remaining bytes ends decoding, because no later
                    // record boundary can be trusted after it.
                    break
                }
            } catch (e: Exception) {
                DebugLog.error(TAG, "parse v5 device feat from Forward identifier error : ${payload.toHexString()} \n $e")
                break
            }
        }
        return devInfos
    }

    /**
     * Decodes a device info feature payload and delivers it in groups. Forward payloads whose
     * first two bytes are not both zero go through parseFeatures, and all others go through
     * V5DevInfoFeatParser. isNotify marks whether the data arrived unsolicited, and it controls
     * whether heartbeats are answered.
     */
    private fun handleDeviceInfoFeatData(
        payload: ByteArray,
        isNotify: Boolean,
        identifier: V5Identifier,
    ) {
        val devInfoList: List<IV5Payload> = if (identifier == V5Identifier.Forward  && !isEmptyHeader(payload)) {
            parseFeatures(payload)
        } else {
            V5DevInfoFeatParser.parser.invoke(payload)
        }
        val devInfoMaps = mutableListOf<Map<V5DevInfoFeatID, IV5Payload>>()
        val devInfosM = devInfoList.toMutableList<IV5Payload?>()
        DebugLog.debug(TAG,"handleDeviceInfoFeatData payload = ${payload.size} , devInfosM : ${devInfosM.size}, identifier : $identifier")
        // Splits the list into maps so that no map holds a feature id twice. Each pass takes the
        // first unused entry of every id and marks those entries null. Example: [A, B, A] gives
        // {A, B} on the first pass, {A} on the second, and an empty third pass ends the loop.
        while (true) {
            val devInfoMap = mutableMapOf<V5DevInfoFeatID, IV5Payload>()
            for (index in devInfosM.indices) {
                if (devInfosM[index] == null) continue
                val payload1 = devInfosM[index]!!
                // A repeated id is left unconsumed so that a later pass places it in the next map.
                if (devInfoMap.containsKey(payload1.devFeatId)) continue
                var payload2 = payload1
                val featId = payload2.devFeatId
                // For products that ProductConfigHelper reports as using big-endian EQ data, the
                // decoded EqInfo is replaced by one built with V5EqInfoWrap from the whole payload
                // minus its first six bytes.
                if (payload2.devFeatId == V5DevInfoFeatID.EqInfo && ProductConfigHelper.supportsEqBigEndian(
                        device.productId
                    )
                ) {
                    payload2 = V5EqInfoWrap.fromPayloadPortable(payload.copyOfRange(6, payload.size)) as IV5Payload
                }
                devInfoMap[featId] = payload2
                devInfosM[index] = null
            }
            if (devInfoMap.isNotEmpty()) {
                devInfoMaps.add(devInfoMap)
            } else {
                break
            }
        }
        // Each map is delivered separately and in order, so listeners and onDevFeat see duplicate
        // features as successive updates and never as one merged map.
        devInfoMaps.forEach { map ->
            // 打印每个解析出来的数据
            map.entries.forEach {
                DebugLog.debug(TAG, "parse device info feature: [featureId] = ${it.key.name},[payloadJson] = ${JsonUtils.toJson(it.value)}")
                // A notified heartbeat is answered at once with a feature write carrying a
                // V5HeartBeat value. The answer goes through notifyToDevice, which does not wait
                // for a reply.
                if (it.key == V5DevInfoFeatID.HeartBeat && isNotify) {
                    notifyToDevice(
                        FeatureWriteCommand(
                            listOf(V5HeartBeat())
                        )
                    )
                }
            }
            onDevFeat(map, identifier)
            listenerProxy.getter.invoke().forEach {
                if (it is V5Listener) {
                    it.onDevInfo(map, isNotify)
                }
            }
        }
    }

    /**
     * True only for payloads of at least two bytes whose first two bytes are both zero. A payload
     * that is empty or one byte long returns false.
     */
    private fun isEmptyHeader(payload: ByteArray): Boolean {
        return payload.size >= 2 && payload[0] == 0.toByte() && payload[1] == 0.toByte()
    }

    /**
     * Joins the buffered packages into one command. The identifier and command id come from the
     * first package, and the payload is every package payload concatenated in arrival order, with
     * a null payload adding no bytes. The buffer is cleared before dispatch, so the next
     * notification starts a new command.
     */
    private fun handleReceiveCommand() {

        var payload = ByteArray(0)
        packageBuffer.forEach { payload += (it.payload ?: ByteArray(0)) }
        val simpleCommand = V5SimpleCommand(
            identifier = packageBuffer.first().identifier,
            commandId = packageBuffer.first().commandId,
            payload = payload
        )
        packageBuffer.clear()
        DebugLog.debug(
            TAG,
            "handleReceiveCommand : ${simpleCommand.identifier} = ${simpleCommand.getCommandId().toInt()}, sendingCommand: ${sendingCommand?.getCommandId()}"
        )
        // Copies the volatile field once so that the null check and the id comparison see the same
        // command.
        val pendingCommand = sendingCommand
        // A command whose id differs from the pending command, or that arrives when nothing is
        // pending, is treated as an unsolicited report and goes to onCommand rather than
        // onCommandResult.
        if (pendingCommand == null || simpleCommand.getCommandId() != pendingCommand.getCommandId()) {
            listenerProxy.getter.invoke().forEach {
                if (it is V5Listener) {
                    it.onCommand(simpleCommand)
                }
            }
            // Command ids 1 and 3, and any Forward command, carry device info features. Only id 1
            // is parsed with isNotify false, so ids 3 and Forward reports count as notifications
            // and trigger heartbeat replies.
            if (simpleCommand.getCommandId().toInt() == 1 || 3 == simpleCommand.getCommandId().toInt() || simpleCommand.identifier == V5Identifier.Forward) {
                handleDeviceInfoFeatData(
                    payload,
                    simpleCommand.getCommandId().toInt() != 1,
                    simpleCommand.identifier
                )
            }

            // Command id 260 completes a pending response even when its id does not match the
            // pending command. The isDone check stops a second completion attempt on an already
            // finished future.
            if (260 == simpleCommand.getCommandId().toInt()) {
                responseFuture?.takeIf { !it.isDone }?.complete(simpleCommand)
            }
        } else {
            listenerProxy.getter.invoke().forEach {
                if (it is V5Listener) {
                    it.onCommandResult(simpleCommand)
                }
            }
            // A matching reply with command id 1 is also applied as device info, with isNotify
            // false, before the waiting sender is woken.
            if (simpleCommand.getCommandId().toInt() == 1) {
                handleDeviceInfoFeatData(payload, false, simpleCommand.identifier)
            }
            // Completing the future wakes the sender thread blocked in syncSendCommandBlocking or
            // sendCommandWithParser. This happens after the listeners have run.
            responseFuture?.takeIf { !it.isDone }?.complete(simpleCommand)
        }
    }


    /**
     * Writes a feature command in the session's coroutine scope without setting sendingCommand, so
     * any reply the device sends back is handled as an unsolicited report. Write failures are only
     * logged.
     */
    private fun notifyToDevice(command: FeatureWriteCommand) {
        launch {
            try {
                dividePackagesWrite(command)
            } catch (e: Exception) {
                DebugLog.error(TAG, "notifyToDevice fail. exception:[$e]")
            }
        }
    }

    /**
     * Queries the given feature ids without waiting; the reply is delivered through the receive
     * path and the listeners.
     */
    fun asyncGetDevInfoFeat(vararg ids: V5DevInfoFeatID) {
        DebugLog.debug(TAG, "asyncGetDevInfoFeat called")
        asyncSendCommand(
            FeatureQueryCommand(
                ids.toList()
            )
        )
    }

    /**
     * Sends one block of OTA data at offsetIndex and returns the parsed OTA notification. It
     * returns null when the send fails, the reply times out, parsing fails or an exception is
     * thrown.
     */
    suspend fun syncSendOTAData(offsetIndex: Long, otaBinaryData: ByteArray): V5OtaNotification? {
        try {
            val v5WriteResponse = syncSendCommand(
                command = OtaDataCommand(offsetIndex, otaBinaryData), parser = OtaNotificationParser.parser
            )

            return v5WriteResponse.resp
        } catch (e: Exception) {

            DebugLog.error(
                TAG,
                "parse device analytics data exception,${e.stackTraceToString()}"
            )
        }
        return null
    }

    /**
     * Queries features by raw short ids for the given identifier, so ids not listed in
     * V5DevInfoFeatID can still be requested.
     */
    fun asyncGetDevInfoFeatIds(ids: List<Short>, identifier: V5Identifier) {
        asyncSendCommand(
            FeatureIdsCommand(
                ids, identifier = identifier
            )
        )
    }

    /**
     * Fire-and-forget send: the command still goes through the single sender thread and waits for
     * its reply there, but the result is dropped.
     */
    fun asyncSendCommand(command: V5Command) {
        launch {
            syncSendCommand<Any>(command)
        }
    }

    fun asyncSetDevInfoFeat(vararg featValues: IV5Write) {
        asyncSendCommand(FeatureWriteCommand(featValues.toList()))
    }


    /**
     * Writes raw feature id and byte pairs for the given identifier, with no typed IV5Write
     * encoding.
     */
    fun asyncSetDevInfoFeatPayloads(featPayloadMap: List<Pair<Short, ByteArray>>, identifier: V5Identifier) {
        asyncSendCommand(FeatureRawWriteCommand(featPayloadMap, identifier))
    }

    fun asyncSendDefaultCommand() {
        asyncSendCommand(FeatureDefaultCommand())
    }

    /**
     * Sends one command and blocks the current thread until the reply arrives, the command's
     * timeout passes or a step fails. The result is always a V5WriteResponse, and exceptions are
     * never rethrown. It must run where blocking is acceptable: syncSendCommand calls it on the
     * single sender thread.
     */
    protected open fun <Resp> syncSendCommandBlocking(
        command: V5Command,
        parser: ((payload: ByteArray) -> Resp)?,
    ): V5WriteResponse<Resp> {
        var simpleCommand: V5SimpleCommand
        try {
            // Setting the pending state before the write lets handleReceiveCommand recognise a
            // reply that arrives before dividePackagesWrite returns.
            sendingCommand = command
            responseFuture = CompletableFuture()
            dividePackagesWrite(command)
        } catch (e: Exception) {
            val hexPackages = V5Util.toHexString(command.splitIntoPackages(mtu).first().toBytes())

            DebugLog.error(TAG, "syncSendCommand failed $e: $hexPackages")
            // Only a write failure is reported to listeners; a reply timeout or a parse failure is
            // returned without onBrEdrError.
            listenerProxy.getter.invoke().forEach { it.onBrEdrError(e, this) }
            sendingCommand = null
            responseFuture = null
            return V5WriteResponse(
                isOk = false,
                e = e,
                responseCommand = null,
                resp = null
            )
        }

        try {
            val responseResult = runCatching {
                // The timeout is measured from the end of the last package write, because get
                // starts only after dividePackagesWrite returns.
                responseFuture!!.get(command.getTimeoutMillis(), TimeUnit.MILLISECONDS)
            }
            if (responseResult.exceptionOrNull() != null) {
                DebugLog.error(
                    TAG,
                    "response timeout : [sendingCommand] = ${
                        V5Util.toHexString(
                            sendingCommand!!.splitIntoPackages(
                                mtu
                            ).first().toBytes()
                        )
                    }"
                )
            }
            simpleCommand = responseResult.getOrThrow()
        } catch (e: Exception) {
            // Clearing the pending state here means a reply that arrives after the timeout no
            // longer matches and is handled as an unsolicited report.
            sendingCommand = null
            responseFuture = null
            val exception = V5ResponseTimeoutException(device, command)
            return V5WriteResponse(
                isOk = false,
                e = exception,
                responseCommand = null,
                resp = null
            )
        }

        try {
            return V5WriteResponse(
                isOk = true,
                e = null,
                responseCommand = simpleCommand,
                resp = parser?.invoke(simpleCommand.payload)
            )
        } catch (e: Exception) {
            DebugLog.error(
                TAG,
                "parse response error : ${simpleCommand.payload.toHexString()} \n ${e.stackTraceToString()}"
            )
            val exception = V5ResponseParseException(device, command)
            return V5WriteResponse(
                isOk = false,
                e = exception,
                responseCommand = simpleCommand,
                resp = null
            )
        } finally {
            sendingCommand = null
            responseFuture = null
        }
    }

    /**
     * Finishes connection setup after service discovery. It returns early when the session is no
     * longer connecting, and disconnects when there is no gatt, no services or no usable Rx/Tx
     * pair. On success it stores the Tx characteristic, enables notifications on Rx, waits
     * servicesDelay and then requests a larger MTU.
     */
    override suspend fun onServicesDiscoverSuccess2(gatt: BluetoothGatt?) {
        // Discovery results are ignored unless the session is connecting or still marked as
        // discovering. The flag is cleared right after, so only the first qualifying callback
        // continues.
        if (!isConnecting() && !servicesDiscovering) {
            DebugLog2.info(TAG) {
                "[$deviceAddress] onServicesDiscoverSuccess() >>> not connecting"
            }
            return
        }
        servicesDiscovering = false

        // 如果gatt为空，断开连接
        if (null == gatt) {
            DebugLog.error(TAG, "[$deviceAddress] onServicesDiscoverSuccess() >>> gatt is null")
            disconnect()
            return
        }

        val services = gatt.services
        // 如果未找到服务，断开连接
        if (services.isNullOrEmpty()) {
            DebugLog.error(
                TAG,
                "[$deviceAddress] onServicesDiscoverSuccess() >>> services is null or empty"
            )
            disconnect()
            return
        }

        // Connection state is checked again because it may have changed while discovery was
        // running.
        if (!isConnecting()) {
            DebugLog.warn(
                TAG,
                "[$deviceAddress] onServicesDiscoverSuccess() >>> not connecting after service discovery"
            )
            return
        }

        // 优先使用预设的服务ID，若缺少Rx/Tx特征则在其它服务中查找
        val preferredService = gatt.getService(serviceUuid)
        var txCharacteristic: BluetoothGattCharacteristic? = null
        var rxCharacteristic: BluetoothGattCharacteristic? = null

        if (preferredService != null) {
            rxCharacteristic = preferredService.getCharacteristic(rxCharacteristicUuid)
            txCharacteristic = preferredService.getCharacteristic(txUuid)
            if (rxCharacteristic == null || txCharacteristic == null) {
                DebugLog.warn(
                    TAG,
                    "[$deviceAddress] onServicesDiscoverSuccess() >>> default service ${preferredService.uuid} missing Rx/Tx, fallback scanning all services"
                )
            }
        }

        // When the preferred service is missing or lacks either characteristic, the first service
        // holding both the Rx and Tx UUIDs is used instead.
        if (rxCharacteristic == null || txCharacteristic == null) {
            val fallbackService = services.firstOrNull { service ->
                service.getCharacteristic(rxCharacteristicUuid) != null &&
                    service.getCharacteristic(txUuid) != null
            }

            if (fallbackService != null) {
                DebugLog.warn(
                    TAG,
                    "[$deviceAddress] onServicesDiscoverSuccess() >>> fallback to service ${fallbackService.uuid} for Rx/Tx"
                )
                rxCharacteristic = fallbackService.getCharacteristic(rxCharacteristicUuid)
                txCharacteristic = fallbackService.getCharacteristic(txUuid)
            }
        }

        if (rxCharacteristic == null || txCharacteristic == null) {
            DebugLog.error(
                TAG,
                "[$deviceAddress] onServicesDiscoverSuccess() >>> could not find Rx/Tx characteristics. services=${services.map { it.uuid }}"
            )
            disconnect()
            return
        }

        // Writes without response are used here, but dividePackagesWrite still waits for
        // onCharacteristicWrite for each package before writing the next.
        txCharacteristic.writeType = BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
        this.txCharacteristic = txCharacteristic

        // A failure to enable notifications is only logged and setup continues, though no replies
        // can be received without them.
        if (!enableNotify(true, gatt, rxCharacteristic)) {
            DebugLog.warn(
                TAG,
                "[$deviceAddress] onServicesDiscoverSuccess() >>> fail to set notify",
            )
        }

        DebugLog.info(
            TAG,
            "[$deviceAddress] onServicesDiscoverSuccess() >>> establish BrEdr session success",
        )

        // 延迟
        delay(servicesDelay)

        @Suppress("MagicNumber")
        updateMtu(newMtu = 500)
    }

    /**
     * Suspends until the command finishes. The blocking send runs on the per-device single-thread
     * dispatcher, so concurrent callers are queued and only one command is ever pending on
     * responseFuture at a time.
     */
    suspend fun <Resp> syncSendCommand(
        command: V5Command,
        parser: ((payload: ByteArray) -> Resp)? = null,
    ): V5WriteResponse<Resp> {
        return async {
            withContext(dispatcher) {
                syncSendCommandBlocking(command, parser)
            }
        }.await()
    }

    /**
     * Writes a command package by package. Each package waits for its own write callback, for up
     * to the command's timeout. A write that cannot be started, or a callback with non-success
     * status, throws V5WriteCmdCharacteristicException, and a callback that never arrives throws
     * V5WriteTimeoutException. Example: three packages with a 2000 ms timeout can take up to 6000
     * ms in total.
     */
    @Throws(V5WriteCmdCharacteristicException::class, V5WriteTimeoutException::class)
    fun dividePackagesWrite(command: V5Command) {
        DebugLog.debug(TAG, "dividePackagesWrite called , mtuSize : $mtu")
        // Locking on the session keeps the packages of the fire-and-forget heartbeat writes from
        // interleaving with those of the sender thread.
        synchronized(this@V5BaseBrEdrSession) {
            val packages = command.splitIntoPackages(mtu)
            for (aPackage in packages) {
                // The future must be created before write2, because the write callback may
                // complete it before write2 returns.
                writeFuture = CompletableFuture()
                val writeSuccess = write2(aPackage.toBytes())
                if (!writeSuccess) {
                    throw V5WriteCmdCharacteristicException(device, command)
                }

                val hexPackages = HexUtils.toHexString(aPackage.toBytes(), true)
                DebugLog2.debug(TAG) {
                    describeSentData(hexPackages)
                }
                val writeResult = runCatching {
                    writeFuture!!.get(command.getTimeoutMillis(), TimeUnit.MILLISECONDS)
                }
                if (writeResult.isFailure) {
                    throw V5WriteTimeoutException(device, command)
                }
                if (!writeResult.getOrThrow()) {
                    throw V5WriteCmdCharacteristicException(device, command)
                }
            }
        }
    }

    /**
     * Requests analytics with a parser built for the device's product id, using an empty string
     * when the product id is null. It returns null on any failure.
     */
    suspend fun getGetDeviceAnalyticsData(): List<IV5AnalyticsValue<*>>? {
        try {
            val parser = V5DeviceAnalyticsParser.createParser(device.getProductId().orEmpty())

            val v5WriteResponse = syncSendCommand(
                command = DirectQueryCommand(), parser = parser
            )

            return v5WriteResponse.resp
        } catch (e: Exception) {

            DebugLog.error(
                TAG,
                "parse device analytics data exception,${e.stackTraceToString()}"
            )
        }
        return null
    }


    /**
     * Requests analytics through sendCommandWithParser so that the parser receives devicePID. It
     * returns the parsed map, or null on failure.
     */
    suspend fun getGetPortableDeviceAnalyticsData(devicePID: String): HashMap<String, Any>? {
        try {
            val parser = V5DeviceAnalyticsParser.parser

            val v5WriteResponse = syncSendAnalyticsCommand(
                command = DirectQueryCommand(), devicePID = devicePID, parser = parser
            )
            return v5WriteResponse.resp
        } catch (e: Exception) {
            DebugLog.error(
                TAG,
                "parse device analytics data exception,${e.stackTraceToString()}"
            )
        }
        return null
    }

    fun getSendingCommand(): V5Command? {
        return sendingCommand
    }

    fun getResponseFuture(): CompletableFuture<V5SimpleCommand>? {
        return responseFuture
    }

    /**
     * Applies one feature map to the device model. Forward data describes the secondary device and
     * goes to secondaryInfo, which is created here when absent; other identifiers update the
     * device itself. Features missing from the map leave the matching fields unchanged.
     */
    fun onDevFeat(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, v5Identifier: V5Identifier) {

        DebugLog.debug(
            TAG,
            "onDevFeat called , v5Identifier : $v5Identifier and devInfoMap size : ${devInfoMap.size}"
        )

        // 对于Forward identifier，如果secondaryInfo为空，先初始化
        if (v5Identifier == V5Identifier.Forward && device.secondaryInfo == null) {
            device.secondaryInfo = V5SecondaryInfo()
            DebugLog.debug(TAG, "onDevFeat: Initialized secondaryInfo for Forward identifier")
        }

        (devInfoMap[V5DevInfoFeatID.LeftSerialNumber] as? V5LeftSerialNumber)?.let {
            // 根据identifier设置serialNumber到不同对象：
            // - Forward: 设置到secondaryInfo
            // - Direct等其他: 设置到device本身
            if (v5Identifier == V5Identifier.Forward) {
                device.secondaryInfo?.serialNumber = it.serialNumber
                DebugLog.debug(TAG, "onDevFeat: Set secondaryInfo.serialNumber = ${it.serialNumber}")
            } else {
                device.serialNumber2 = it.serialNumber
                DebugLog.debug(TAG, "onDevFeat: Set device.serialNumber = ${it.serialNumber}")
            }
        }

        (devInfoMap[V5DevInfoFeatID.FirmwareVersion] as? V5FirmwareVersion)?.let {
            // 根据 identifier 设置固件版本到不同对象：
            // - Forward: 固件版本发到 secondaryInfo
            // - Direct 等其他: 固件版本发到 device 本身
            if (v5Identifier == V5Identifier.Forward) {
                device.secondaryInfo?.firmwareVersion = it.version
                DebugLog.debug(TAG, "onDevFeat: Set secondaryInfo.firmwareVersion = ${it.version}")
            } else {
                device.firmwareVersion2 = it.version
                DebugLog.debug(TAG, "onDevFeat: Set device.firmwareVersion = ${it.version}")
            }
        }

        (devInfoMap[V5DevInfoFeatID.PlaytimeBoost] as? V5PlaytimeBoost)?.let {
            device.playtimeBoost = it.isOn
        }

        // Only the presence of this feature matters; its value is not read.
        devInfoMap[V5DevInfoFeatID.BravonixStandardQuality]?.let {
            // 判断广播是否支持品质设置
            device.broadcastQualitySupported = true
        }

        (devInfoMap[V5DevInfoFeatID.DeviceOOBE] as? V5DeviceOOBE)?.let {
           device.oobeInfo = it
        }

        (devInfoMap[V5DevInfoFeatID.AudioVolume] as? V5AudioVolume)?.let {
            // The volume value is stored through setRssi.
            device.setRssi(it.value)
        }

        (devInfoMap[V5DevInfoFeatID.SongName] as? V5SongName)?.let {
            device.setRemark(it.songName)
        }
        (devInfoMap[V5DevInfoFeatID.ArtistName] as? V5ArtistName)?.let {
            device.setDisplayName(it.artistName)
        }

        (devInfoMap[V5DevInfoFeatID.AudioMuteStatus] as? V5AudioMuteStatus)?.let {
            device.muted = it.isMuted
        }

        (devInfoMap[V5DevInfoFeatID.AudioOperation] as? V5AudioOperation)?.let {
            // PLAY sets the flag, PAUSE and STOP clear it, and any other operation keeps the
            // current value.
            device.setGattConnected(
                when (it.operation) {
                    V5AudioOperation.Operation.PLAY -> true
                    V5AudioOperation.Operation.PAUSE, V5AudioOperation.Operation.STOP -> false
                    else -> device.isGattConnectedFlag()
                }
            )
        }

        // 查找所有电池相关的数据
        (devInfoMap[V5DevInfoFeatID.LeftDeviceBatteryStatus] as? V5LeftDeviceBatteryStatus)?.let {
            // 根据 identifier 设置左侧电池状态到不同对象：
            // - Forward: 左侧电池发到主设备的 secondaryInfo
            // - Direct 等其他: 左侧电池发到 device 自身的 batteryInfo
            if (v5Identifier == V5Identifier.Forward) {
                device.secondaryInfo?.batteryLv = it.batteryPercent
                device.secondaryInfo?.charging = if (it.isCharging) 1 else 0
                // A battery percent above 100 sets isAcWithoutBattery, so 101 marks a
                // mains-powered unit without a battery and 100 does not.
                device.secondaryInfo?.isAcWithoutBattery = it.batteryPercent > 100
                DebugLog.debug(TAG, "onDevFeat: Set secondaryInfo.batteryLevel = ${it.batteryPercent}, isCharging = ${it.isCharging}, isAcWithoutBattery = ${it.batteryPercent > 100}")
            } else {
                device.batteryInfo =
                    BatteryInfo2(it.isCharging, it.batteryPercent)
                DebugLog.debug(TAG, "onDevFeat: Set device.batteryInfo = ${it.batteryPercent}, isCharging = ${it.isCharging}")
            }
        }

        (devInfoMap[V5DevInfoFeatID.RightDeviceBatteryStatus] as? V5RightDeviceBatteryStatus)?.let {
            // The right-side battery is applied only for Forward data; a right-side status with
            // any other identifier is ignored.
            if (v5Identifier == V5Identifier.Forward) {
                // Forward identifier: 右侧电池发到主设备的 secondaryInfo
                device.secondaryInfo?.batteryLv = it.batteryPercent
                device.secondaryInfo?.charging = if (it.isCharging) 1 else 0
                DebugLog2.debug(TAG) {
                    describeRightBattery(it)
                }
            }
        }

        // 处理 PartyGroupType 字段
        (devInfoMap[V5DevInfoFeatID.PartyGroupType] as? V5PartyGroupType)?.let { partyGroupType ->
            device.setBravoNixRoleValue(partyGroupType.type.ordinal)
            // Audio sync is enabled only for the AirTouchStereo group type and disabled for every
            // other type.
            device.audioSyncEnabled = partyGroupType.type == V5PartyGroupTypeEnum.AirTouchStereo
        }

        // 处理 PartyGroupName 字段
        (devInfoMap[V5DevInfoFeatID.PartyGroupName] as? V5PartyGroupName)?.let { partyGroupName ->
            device.partyId = partyGroupName.partyGroupName
        }

        (devInfoMap[V5DevInfoFeatID.PartyConnectionStatus] as? V5PartyConnectionStatus)?.let { partyConnectionStatus ->
            DebugLog.debug(TAG,"V5 TWS PartyConnectionStatus   UUID[${device.uuid}] deviceName[${device.deviceName}] status=${partyConnectionStatus.status}")
            device.partyConnectionStatus = partyConnectionStatus.status
        }

        (devInfoMap[V5DevInfoFeatID.LLSConnectionStatus] as? V5LLSConnectionStatus)?.let { lLSConnectionStatus ->
            DebugLog.debug(TAG,"V5 TWS LLSConnectionStatus   UUID[${device.uuid}] deviceName[${device.deviceName}] isOn=${lLSConnectionStatus.isOn}")
            device.isGrouped = lLSConnectionStatus.isOn
        }

        (devInfoMap[V5DevInfoFeatID.ActiveAudioSource] as? V5ActiveAudioSource)?.let { active ->
            DebugLog.debug(TAG, "ActiveAudioSource   UUID[${device.uuid}] deviceName[${device.deviceName}] source=${active.source}")
            device.audioSource = active.source
        }

    }

    /**
     * Writes the given feature values, waits for the reply and returns it parsed as a V5Status. It
     * returns null on a write failure, a timeout or a parse failure.
     */
    suspend fun setDevInfoFeat(featValues: Array<IV5Write>): V5Status? {
        val v5Command = FeatureWriteCommand(featValues.toList())
        val v5WriteResponse = syncSendCommand(
            command = v5Command,
            parser = { data -> V5Status.fromPayload(data) }
        )

        return v5WriteResponse.resp
    }

    /**
     * Same as setDevInfoFeat, but the command is sent with the given identifier, for example to
     * target the Forward path.
     */
    suspend fun setDevInfoFeatWithIdentifier(featValues: Array<IV5Write>, v5Identifier: V5Identifier): V5Status? {
        val v5Command = FeatureWriteCommand(featValues.toList(), v5Identifier)
        val v5WriteResponse = syncSendCommand(
            command = v5Command,
            parser = { data -> V5Status.fromPayload(data) }
        )

        return v5WriteResponse.resp
    }

    fun asyncGetDevInfoFeatWithIdentifier(ids: Array<V5DevInfoFeatID>, v5Identifier: V5Identifier) {
        asyncSendCommand(
            FeatureQueryCommand(
                ids.toList(), identifier = v5Identifier
            )
        )
    }

    /**
     * Reports the GATT write status to dividePackagesWrite, which is waiting on writeFuture. The
     * future is completed after the base class has handled the callback.
     */
    override fun onCharacteristicWrite(
        gatt: BluetoothGatt?,
        characteristic: BluetoothGattCharacteristic?,
        status: Int
    ) {
        @Suppress("DEPRECATION")
        val value = characteristic?.value
        super.onCharacteristicWrite(gatt, characteristic, status)

        // A callback that arrives when no package is waiting completes a future that is already
        // done, and has no effect.
        writeFuture?.complete(status == BluetoothGatt.GATT_SUCCESS)
    }

    /**
     * Lets other code install or clear the pending response future; handleReceiveCommand completes
     * whichever future is set when a matching reply arrives.
     */
    fun setResponseFuture(responseFuture: CompletableFuture<V5SimpleCommand>?) {
        this.responseFuture = responseFuture
    }

    fun setSendingCommand(sendingCommand: V5Command?) {
        this.sendingCommand = sendingCommand
    }

    /**
     * Notifications are expected on the characteristic with primaryUuid;
     * onServicesDiscoverSuccess2 looks it up in the chosen service.
     */
    override val rxCharacteristicUuid: UUID = primaryUuid

    /**
     * Starts an OTA transfer for a file of fileSize bytes and returns the device's OTA
     * notification, or null on failure.
     */
    suspend fun startOTA(fileSize:Long): V5OtaNotification? {
        try {
            val v5WriteResponse = syncSendCommand(
                command = OtaStartCommand(fileSize),parser = OtaNotificationParser.parser
            )
            return v5WriteResponse.resp
        } catch (e: Exception) {
            DebugLog.error(
                TAG,
                "parse device analytics data exception,${e.stackTraceToString()}"
            )
        }
        return null
    }

    /**
     * Receives one notified package. The value must be non-null, because the double-bang throws
     * otherwise. The package is parsed and buffered, and the full command is assembled only when
     * the package index equals the package count minus one.
     */
    override fun handleCharacteristicChanged2(
        gatt: BluetoothGatt?,
        characteristic: BluetoothGattCharacteristic?,
        value: ByteArray?
    ) {
        val hexPackages = HexUtils.toHexString(value, true)
        DebugLog2.debug(TAG) {
            describeReceivedData(hexPackages)
        }
        super.handleCharacteristicChanged2(gatt, characteristic, value)

        val onePackage = V5Package.parse(value!!)
        DebugLog.debug(TAG,"handleCharacteristicChanged onePackage : ${onePackage?.payload?.size}")

        packageBuffer.add(onePackage)

        // 收到最后一个分包后再组装完整命令
        if (onePackage.packageIndex == onePackage.packageCount - 1) {
            handleReceiveCommand()
        }
    }

    /**
     * Suspends while sendCommandWithParser runs on the sender thread, queued behind any other
     * synchronous commands.
     */
    suspend fun <Resp> syncSendAnalyticsCommand(
        command: V5Command,
        devicePID: String,
        parser: ((payload: ByteArray, devicePID: String) -> Resp)?,
    ): V5WriteResponse<Resp> {
        return async {
            withContext(dispatcher) {
                sendCommandWithParser(command, parser, devicePID)
            }
        }.await()
    }

    /**
     * Sends a DirectCommand without waiting, with its reply going only to listeners.
     */
    fun asyncSendInitCommand() {
        asyncSendCommand(DirectCommand())
    }

    companion object {
        private const val TAG = "V5BaseBrEdrSession"

        private fun describeSentData(hexPackages: String) = "portable v5 device :: sent data :: $hexPackages"

        private fun describeReceivedData(hexPackages: String) = "portable v5 device :: received data :: $hexPackages"

        private fun describeRightBattery(it: V5RightDeviceBatteryStatus) = "onDevFeat: Set secondaryInfo.batteryLevel = ${it.batteryPercent}, isCharging = ${it.isCharging}"
    }
}
