/*
 * Wraps callback-driven device commands as suspend calls that return a value. Most features come
 * as a pair of functions. A private helper opens a suspendCancellableCoroutine, creates a waiter
 * or listener before it sends the request, and gets resumed from that callback. A public
 * ...WithTimeout wrapper runs the helper through Tools.repeatWithTimeout and turns a null outcome
 * into false, null or an error default. sendCmdSync is a generic form that matches the reply to
 * the command object that was sent and parses it. The grouping flows chain these calls in a fixed
 * order and close the links they opened, and the DFU calls listen on a GenericGattSession instead
 * of the device.
 */
package com.quavorio.connect

import com.quavorio.command.calvolin.gatt.radio.RadioInfo
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog2
import app.device.listener.DeviceCommandListener
import app.dfu.response.BaseRsp
import app.dfu.response.RspNotiAck
import app.dfu.response.RspNotiDfuComplete
import app.eq.model.CustomEqConfig
import app.eq.model.EqSettings
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import com.quavorio.command.calvolin.gatt.alarm.AlarmInfo
import com.quavorio.command.calvolin.gatt.ota.req.ReqDfuApplyCommand
import com.quavorio.command.calvolin.gatt.auth.EnumAuthAction
import com.quavorio.discover.info.BravoNixStatus
import frame.BleCommand
import bravonix.BravoNixParams
import com.quavorio.log.Logger
import android.content.Context
import bravonix.SetBravonixConnectionParams
import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.command.calvolin.gatt.ReqRadioInfoCommand
import com.quavorio.command.calvolin.gatt.SetAdvEQCommandBE
import com.quavorio.command.calvolin.gatt.SetAdvEQCommandLE
import com.quavorio.command.calvolin.gatt.SetBravonixConnectionCommand
import com.quavorio.command.calvolin.gatt.auracastassistant.EnumSetBravonixConnectionResultCode
import com.quavorio.discover.DeviceScanManager
import com.quavorio.discover.EnumScanPerformance
import com.quavorio.discover.bean.bt.V4BTDevice
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import com.quavorio.discover.DiscoverListener
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.v5protocol.discover.DeviceMiscInfo
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.CancellationException
import app.dfu.response.RspDfuStatus
import com.quavorio.command.common.EnumDfuStatus
import com.quavorio.discover.util.Tools.repeatWithTimeout
import com.quavorio.discover.util.Tools.safeResume
import app.productconfig.ProductConfigHelper
import com.quavorio.command.calvolin.gatt.aimic.GeneralMicInfo
import devices.WirelessMicDevice
import com.quavorio.command.calvolin.gatt.ota.EnumDfuOffsetStatus
import com.quavorio.command.calvolin.gatt.ota.req.ReqSetDfuDataCommand
import com.quavorio.command.partylight.ReqDfuSetDataCommand
import com.quavorio.task.calvolin.ota.DfuStatus
import com.quavorio.discover.info.AudioChannel
import com.quavorio.discover.info.CalvoLinSecondaryInfo
import com.quavorio.discover.info.PartyConnectStatus
import com.quavorio.log.HarmanLog
import app.light.RgbColor
import bluetooth.VolumeConverter
import com.quavorio.command.calvolin.gatt.sleep.SleepModeInfo
import devices.BtV4DeviceValid
import com.quavorio.command.calvolin.bean.EnumBtType
import com.quavorio.command.calvolin.bean.EnumSoftwareType
import com.quavorio.command.calvolin.gatt.ReqPlayerInfoCommand
import com.quavorio.command.calvolin.gatt.ReqScreenDisplayCommand
import com.quavorio.command.calvolin.gatt.WirelessMicOTACommand
import com.quavorio.command.calvolin.gatt.identify.EnumIdentifyDevice
import com.ralteto.one.configuration.model.ProductCategory
import com.quavorio.command.calvolin.gatt.ota.req.ReqDfuStartCommand
import com.quavorio.command.calvolin.gatt.PowerOffCommand
import com.quavorio.command.calvolin.gatt.ReqAutoStandbyTimerCommand
import com.quavorio.command.calvolin.gatt.Gen3StereoRenameCommand
import com.quavorio.command.calvolin.gatt.SetRadioInfoCommand
import com.quavorio.command.calvolin.gatt.ReqSleepModeInfoCommand
import kotlinx.coroutines.CancellableContinuation
import com.quavorio.discover.info.PartyConnectStatus.PARTY_CONNECT_WIRELESS_CONNECTED
import com.quavorio.discover.info.PartyConnectStatus.PARTY_CONNECT_WIRELESS_CONNECTING
import com.quavorio.log.DebugLog2.debug
import com.quavorio.log.DebugLog2.error
import com.quavorio.log.DebugLog2.info
import com.quavorio.command.calvolin.gatt.battery.EnumBatteryStatusFeature
import app.device.listener.CalvoLinListener
import com.quavorio.command.calvolin.gatt.ReqDeviceFeatureInfoCommand
import com.quavorio.discover.bean.bt.CalvoLinDevFeat
import app.dfu.response.RspDfuInfo
import app.device.listener.ConnectionListener
import com.quavorio.command.calvolin.gatt.ReqDjEffectCommand
import com.quavorio.command.calvolin.gatt.light.EnumLightPattern
import com.quavorio.command.calvolin.gatt.ota.req.ReqDfuInfoCommand
import com.quavorio.command.calvolin.gatt.radio.RadioInfo.Command.FunctionalityActiveStation
import com.quavorio.command.calvolin.gatt.radio.RadioInfo.Command.FunctionalityStopScan
import com.quavorio.command.calvolin.gatt.radio.RadioInfo.Command.FunctionalityUpdateStation
import com.quavorio.command.partylight.AckResp
import com.quavorio.task.calvolin.ota.DfuInfo
import com.quavorio.command.calvolin.gatt.ReqDeviceFeatureInfoCommand.Companion.isFeatureInfo
import com.quavorio.command.calvolin.gatt.ReqRadioInfoCommand.Companion.isValidResponse
import com.quavorio.command.calvolin.gatt.SetBravonixConnectionCommand.Companion.isConnectionResponse

/**
 * Goes through syncUpdateStation, which sends FunctionalityUpdateStation with station.infoBytes(),
 * and waits up to 6_000 ms. A null from repeatWithTimeout becomes false, so the caller gets false
 * both when nothing came back in time and when the helper itself resolved false.
 */
suspend fun CalvoLinDevice.syncAddFavouriteWithTimeout(
    protocol: Int,
    logTag: String,
    station: RadioInfo.Station
): Boolean =
    Tools.repeatWithTimeout(repeatTimes = 0, timeoutMills = 6_000L) {
        syncUpdateStation(this, protocol, logTag, station)
    } ?: false

/**
 * The waiter is built inside the suspend block with the continuation it must resume, and before
 * reqJaldeTraMicInfo goes out. The lambda { false } fills the same argument slot where other
 * waiters in this file get a named mapper object.
 */
private suspend fun CalvoLinDevice.syncGetJaldeTraMicInfo(logTag: String, protocol: Int): Boolean =
    suspendCancellableCoroutine { cont ->
        // Waits for the device's reply to the mic info request
        GeneralMicInfoAckWaiter(logTag, this, cont, protocol, { false })
        DebugLog2.i(logTag) { "syncGetJaldeTraMicInfo() >>> request" }
        // Sent last, so the waiter already exists when the device answers.
        reqJaldeTraMicInfo(protocol)
    }

/**
 * Uses syncStopScan, which sends FunctionalityStopScan with no data. syncStopStationWithTimeout
 * sends FunctionalityStop instead, through syncStopRadioScan, so the two stop calls issue
 * different radio functions.
 */
suspend fun CalvoLinDevice.syncStopRadioScanWithTimeout(
    protocol: Int,
    logTag: String
): Boolean =
    Tools.repeatWithTimeout(repeatTimes = 0, timeoutMills = 6_000L) {
        syncStopScan(this, protocol, logTag)
    } ?: false

/**
 * Attaches a DeviceCommandListener to the session and then calls sendEnterDfu. Responses of any
 * other type are skipped and the wait continues. The wait ends on the first RspNotiAck or
 * RspNotiDfuComplete. This helper has no timeout of its own; the session's syncApplyDfuWithTimeout
 * supplies one.
 */
private suspend fun awaitDfuStartRsp(session: GenericGattSession, logTag: String): Boolean =
    suspendCancellableCoroutine { cont ->
        val listener = object : DeviceCommandListener {
            override fun onCommandReceived(device: BaseBTDevice<*, *>, receivedCommand: BaseRsp) {
                // Only an ack or a completion notification ends the wait
                if (receivedCommand !is RspNotiAck && receivedCommand !is RspNotiDfuComplete) {
                    return
                }
                DebugLog2.d(logTag) { "awaitDfuStartRsp() >>> received: $receivedCommand" }
                session.removeListener(this)
                // The outcome comes from isTerminalState, so a completion notification can still
                // yield false.
                cont.resume(receivedCommand.isTerminalState())
            }
        }
        // If the coroutine is cancelled before a matching reply, the listener is detached here.
        // Otherwise it would stay on the session and later receive responses for a continuation
        // that has already ended.
        cont.invokeOnCancellation {
            session.removeListener(listener)
        }
        // Added before sendEnterDfu, so a reply arriving right after the send is still delivered.
        session.addListener(listener)
        session.sendEnterDfu()
    }

/**
 * Same 6_000 ms pattern as the other wrappers. The result is true or false only as
 * syncGetJaldeTraMicInfo resolves it, and null becomes false.
 */
suspend fun CalvoLinDevice.syncGetJaldeTraMicInfoWithTimeout(logTag: String, protocol: Int): Boolean {
    return Tools.repeatWithTimeout(repeatTimes = 0, timeoutMills = 6_000L) {
        syncGetJaldeTraMicInfo(logTag, protocol)
    } ?: false
}

/**
 * The returned config is not decoded from the reply. Once the exchange for the EQ command is seen,
 * the device's getLAudioInfo() is read, so the caller gets whatever audio info the device object
 * holds at that moment. errorResult is null, so null is the value handed to the awaiter for its
 * error path.
 */
private suspend fun syncSetEqSettings(
    device: CalvoLinDevice,
    eqSettings: EqSettings,
    protocol: Int
): CustomEqConfig? = suspendCancellableCoroutine { cont ->
    object : CalvoLinConnectAwaiter<CustomEqConfig?>(
        calvoLinDevice = device,
        continuation = cont,
        errorResult = null,
        matcher = ErrorCodeNeg29Mapper,
        protocol = protocol
    ) {
        // Only the type of the sent command is checked, not the reply contents. The first exchange
        // whose sent command is either EQ variant ends the wait.
        override fun onCommandExchanged(btDevice: BaseBTDevice<*, *>, sendCommand: BleCommand?, receivedCommand: BleCommand) {
            // Only the reply to the EQ command sent below ends the wait.
            if (sendCommand !is SetAdvEQCommandLE && sendCommand !is SetAdvEQCommandBE) return
            // Removed before resuming, so later exchanges no longer reach this awaiter.
            device.removeListener(this)
            Tools.safeResume(cont, device.getLAudioInfo())
        }
    }
    // Models that support the newer EQ format take a different command
    if (Tools.isEqV2Supported(device.deviceId)) {
        // Both branches pass the same isMultiBandEq flag; only the command variant (LE or BE)
        // depends on isEqV2Supported.
        device.setAdvancedEQLE(protocol, eqSettings, Tools.isMultiBandEq(device.deviceId))
    } else {
        device.setAdvancedEQBE(protocol, eqSettings, Tools.isMultiBandEq(device.deviceId))
    }
}

/**
 * Sends FunctionalityStop with null data and waits on SetRadioInfoWaiter. It is called only from
 * syncStopStationWithTimeout.
 */
private suspend fun CalvoLinDevice.syncStopRadioScan(protocol: Int, logTag: String): Boolean =
    suspendCancellableCoroutine { cont ->
        SetRadioInfoWaiter(logTag, this, cont, protocol, { false })
        setRadioInfo(protocol, RadioInfo.Command.FunctionalityStop, null)
    }

/**
 * Runs awaitDfuStartRsp, which sends the enter-DFU request. repeatTimes comes from the caller and
 * the timeout defaults to 15000 ms. The comparison '== true' turns both null and false into false.
 */
suspend fun GenericGattSession.syncApplyDfuWithTimeout(
    logTag: String,
    repeatTimes: Int = 0,
    timeoutMills: Long = 15000
): Boolean {
    return Tools.repeatWithTimeout(repeatTimes, timeoutMills) {
        awaitDfuStartRsp(this, logTag)
    } == true
}

/**
 * Sends reqFeedbackTone and resolves through FeedbackToneAckWaiter with FeedbackToneErrorMapper.
 * In this code it is reached only from syncGetFeedbackToneWithTimeout.
 */
private suspend fun CalvoLinDevice.syncConnectWithLogTag(
    logTag: String,
    protocol: Int
): Boolean = suspendCancellableCoroutine { continuation ->
    // Constructed for its side effects; the instance is not kept.
    FeedbackToneAckWaiter(
        logTag,
        this,
        continuation,
        protocol,
        FeedbackToneErrorMapper
    )
    reqFeedbackTone(protocol)
}

/**
 * Returns the CustomEqConfig read from the device after the EQ exchange, or null. The caller
 * cannot tell a timeout from the awaiter's null errorResult.
 */
suspend fun CalvoLinDevice.syncSetAdvancedEQWithTimeout(
    eqSettings: EqSettings,
    protocol: Int,
): CustomEqConfig? = Tools.repeatWithTimeout(0, 6000) {
    syncSetEqSettings(this, eqSettings, protocol)
}

/**
 * The request here is FunctionalityStop, not FunctionalityStopScan; see
 * syncStopRadioScanWithTimeout for the latter.
 */
suspend fun CalvoLinDevice.syncStopStationWithTimeout(
    protocol: Int,
    logTag: String
): Boolean {
    return Tools.repeatWithTimeout(0, 6000) {
        syncStopRadioScan(protocol, logTag)
    } ?: false
}

/**
 * Goes through sendCmdSync, so the wait length is ReqDfuApplyCommand's requestTimeoutMills, not a
 * fixed 6000 ms. The parser matchCommandId returns true for reply id 0 or 0x29 and null for
 * anything else. sendCmdSync completes on the first exchange for this command with whatever the
 * parser returns, so any other id gives null, and '== true' makes that false.
 */
suspend fun CalvoLinDevice.syncApplyDfuWithTimeout(
    protocol: Int
): Boolean {
    return sendCmdSync(ReqDfuApplyCommand(), commandParser = {
        matchCommandId(it)
    }, protocol = protocol) == true
}

/**
 * The request is reqFeedbackTone, issued through syncConnectWithLogTag. A null outcome within 6000
 * ms becomes false.
 */
suspend fun CalvoLinDevice.syncGetFeedbackToneWithTimeout(
    logTag: String,
    protocol: Int
): Boolean {
    return Tools.repeatWithTimeout(0, 6000) {
        syncConnectWithLogTag(logTag, protocol)
    } ?: false
}

/**
 * Adds no timeout of its own: the call suspends until AlarmSetAckWaiter resumes the continuation
 * or the caller's coroutine is cancelled. alarm and setting may each be null and are passed to
 * setAlarmInfo unchanged together with cmd.
 */
suspend fun CalvoLinDevice.setAlarm(
    logTag: String,
    protocol: Int,
    alarm: AlarmInfo.Alarm? = null,
    setting: AlarmInfo.Setting? = null,
    cmd: AlarmInfo.Command
): Boolean = suspendCancellableCoroutine { continuation ->
    // Constructed for its side effects; the instance is not kept.
    AlarmSetAckWaiter(
        logTag,
        this,
        continuation,
        protocol
    )
    setAlarmInfo(protocol, alarm, setting, cmd)
}

/**
 * Sends FunctionalitySwitchRadioType and resolves through SetRadioInfoWaiter with
 * ErrorCode119Mapper. queryRadioListAndWait uses the same mapper and the same three-byte payload
 * layout.
 */
private suspend fun CalvoLinDevice.switchRadioTypeCommand(
    radioType: RadioInfo.Type,
    protocol: Int,
    logTag: String
): Boolean = suspendCancellableCoroutine { continuation ->
    // Constructed for its side effects; the instance is not kept.
    SetRadioInfoWaiter(
        logTag,
        this,
        continuation,
        protocol,
        ErrorCode119Mapper
    )
    // The payload is exactly three bytes, in this order: RadioInfo.Command.RadioType.cmd, then 1,
    // then radioType.code.
    setRadioInfo(
        protocol,
        RadioInfo.Command.FunctionalitySwitchRadioType,
        byteArrayOf(
            RadioInfo.Command.RadioType.cmd.toByte(),
            1.toByte(),
            radioType.code.toByte()
        )
    )
}

/**
 * The guard reads as (protocol 1 and not isBtBusy) or (protocol 2 and not isBtBonded), because &&
 * binds tighter than ||. For example, protocol 2 on a device that is not bonded returns false with
 * nothing sent. Any protocol other than 1 or 2 passes the guard, and the request is sent anyway.
 * awaitGattCommand pairs the protocols with the links in the same way.
 */
private suspend fun CalvoLinDevice.syncConnectProtocol(
    protocol: Int
): Boolean {
    // Give up early when the link required by the protocol is not available.
    if (protocol == 1 && !isBtBusy() ||
        protocol == 2 && !isBtBonded()
    ) {
        return false
    }
    return suspendCancellableCoroutine { continuation ->
        // Constructed for its side effects; the instance is not kept.
        AckWithExtraInfoCallback(
            this,
            continuation,
            protocol,
            ErrorCode17MapperA
        )
        // The request issued is reqDeviceInfo; AckWithExtraInfoCallback with ErrorCode17MapperA
        // decides the Boolean.
        reqDeviceInfo(protocol)
    }
}

/** Sends the switch radio type command with a 6000 ms timeout; false if it times out or gives no result */
internal suspend fun CalvoLinDevice.syncSwitchRadioTypeWithTimeout(
    radioType: RadioInfo.Type,
    protocol: Int, logTag: String,
): Boolean {
    return Tools.repeatWithTimeout(repeatTimes = 0, timeoutMills = 6000L) {
        this@syncSwitchRadioTypeWithTimeout.switchRadioTypeCommand(radioType, protocol, logTag = logTag)
    } ?: false
}

// Matches the command by its ID: either 0 or 0x29
private fun matchCommandId(command: BleCommand): Boolean? {
    // Both sides are compared as bytes. Returning null rather than false matters for sendCmdSync
    // only through the caller's '== true', which treats both the same.
    if (command.commandID.toByte() == 0.toByte() || command.commandID.toByte() == 0x29.toByte()) return true
    return null
}

/** Sends a firmware version query with a timeout; false if it times out or gives no result */
internal suspend fun CalvoLinDevice.syncGetFirmwareVersionWithTimeout(
    repeatTimes: Int = 0,
    timeoutMills: Long = 6000L,
    protocol: Int,
): Boolean {
    // What is sent is reqDeviceInfo, via syncConnectProtocol. When the link check there fails,
    // false comes back at once, without using the timeout.
    return Tools.repeatWithTimeout(repeatTimes, timeoutMills) {
        this@syncGetFirmwareVersionWithTimeout.syncConnectProtocol(protocol)
    } ?: false
}

/** Suspends and waits for the result of sending the Aura Cast on/off command */
private suspend fun CalvoLinDevice.setConnecting(logTag: String, open: Boolean, protocol: Int): Boolean {
    return suspendCancellableCoroutine { continuation ->
        val duplexBuilder = BravoNixStatusMatcher
        // The waiter is built before the command is sent so it is already in place when the reply
        // arrives. BravoNixCommand is a SetDevInfoCommand: its reply is the SetDevInfo reply.
        SetDevInfoCallback(this, continuation, protocol, duplexBuilder)
        val commandStatus = if (open) {
            BravoNixStatus.ON
        } else {
            BravoNixStatus.OFF
        }
        // Sent after SetDevInfoCallback was built above, with protocol and BravoNixStatusMatcher
        // passed to it.
        setBravoNixStatus(protocol, commandStatus)
    }
}

/** Suspends and waits for the result of sending the ungroup command */
private suspend fun CalvoLinDevice.unGroup(logTag: String, secondaryDevice: CalvoLinDevice, protocol: Int): Boolean {
    return suspendCancellableCoroutine { continuation ->
        // secondaryDevice goes to both the waiter and the command, so both devices are marked
        // off once the reply comes.
        SetDevInfoAckWaiter(logTag, this, continuation, protocol, secondaryDevice, SetDevInfoErrorMapper)
        // This is the member unGroup(protocol, secondaryDevice), not a recursive call: the
        // argument types differ from the private extension.
        unGroup(protocol, secondaryDevice)
    }
}

/** Suspends and waits for the result of sending the authentication command */
private suspend fun CalvoLinDevice.auth(logTag: String, action: EnumAuthAction, durationSeconds: Int, protocol: Int): Boolean {
    return suspendCancellableCoroutine { continuation ->
        val duplexBuilder = AuthResultMatcher
        LeafAckWaiterListener(
            logTag = logTag,
            device = this,
            continuation = continuation,
            protocol = protocol,
            matchError = duplexBuilder
        )
        // setAuth gets the action and durationSeconds; the logTag is used only by
        // LeafAckWaiterListener, with AuthResultMatcher as its error matcher.
        setAuth(protocol, action, durationSeconds)
    }
}

/** Sets the Aura Cast status with a 6000 ms timeout; false if it times out or gives no result */
internal suspend fun CalvoLinDevice.syncSetBravoNixStatusWithTimeout(
    logTag: String,
    open: Boolean,
    protocol: Int,
): Boolean {
    return Tools.repeatWithTimeout(repeatTimes = 0, timeoutMills = 6000L) {
        this@syncSetBravoNixStatusWithTimeout.setConnecting(logTag, open, protocol)
    } ?: false
}

/** Sends the ungroup command with a 6000 ms timeout; false if it times out or gives no result */
internal suspend fun CalvoLinDevice.syncUnGroupWithTimeout(
    logTag: String,
    secondaryDevice: CalvoLinDevice,
    protocol: Int,
): Boolean {
    return Tools.repeatWithTimeout(repeatTimes = 0, timeoutMills = 6000L) {
        this@syncUnGroupWithTimeout.unGroup(logTag, secondaryDevice, protocol)
    } ?: false
}

// Runs the authentication action within the given timeout; a missing result counts as false.
suspend fun CalvoLinDevice.syncAuthenticationWithTimeout(
    timeoutMills: Long,
    logTag: String,
    action: EnumAuthAction,
    durationSeconds: Int,
    protocol: Int
): Boolean {

    // Unlike most wrappers here, the caller chooses the timeout; repeatTimes is fixed at 0.
    val authSendResponse = Tools.repeatWithTimeout(0, timeoutMills) {
        this.auth(logTag, action, durationSeconds, protocol)
    }
    // A null from repeatWithTimeout becomes false, so only a resolved true counts as success.
    return (authSendResponse as Boolean?) ?: false
}

/**
 * Sends reqKaraoke and resolves through KaraokeAckCallback with KaraokeExceptionMapper. The debug
 * log is written just before the send.
 */
private suspend fun CalvoLinDevice.awaitKaraokeInfo(logTag: String, protocol: Int): Boolean {
    return suspendCancellableCoroutine { continuation ->
        KaraokeAckCallback(logTag, this, continuation, protocol, KaraokeExceptionMapper)
        Logger.debug(logTag) { "getKaraokeInfo" }
        this.reqKaraoke(protocol)
    }
}

/**
 * Sends the BravoNixParams and waits on BravonixBroadcasterAckWaiter. The public wrapper allows
 * 10000 ms, longer than the 6000 ms most calls here use.
 */
private suspend fun CalvoLinDevice.awaitSetParams(protocol: Int, params: BravoNixParams): Boolean {
    return suspendCancellableCoroutine { continuation ->
        BravonixBroadcasterAckWaiter(this, continuation, protocol, BravonixBroadcasterAckErrorMapper)
        this.sendBravoNixParams(protocol, params)
    }
}

/**
 * Same 6000 ms shape as the other wrappers; null becomes false.
 */
suspend fun CalvoLinDevice.syncGetKaraokeInfoWithTimeout(logTag: String, protocol: Int): Boolean {
    val karaokeInfoResponse = Tools.repeatWithTimeout(0, 6000L) {
        this.awaitKaraokeInfo(logTag, protocol)
    }
    return (karaokeInfoResponse as Boolean?) ?: false
}

/**
 * Unlike awaitDfuStartRsp, this listener does not filter. The first BaseRsp of any type after
 * sendExitDfu ends the wait. Only an acknowledged RspNotiAck or an RspNotiDfuComplete gives true
 * (see isTerminalState); any other response type gives false at once.
 */
private suspend fun GenericGattSession.awaitReceivedCommand(): Boolean {
    return suspendCancellableCoroutine { continuation ->
        val commandListener = object : DeviceCommandListener {
            override fun onCommandReceived(
                device: BaseBTDevice<*, *>,
                receivedCommand: BaseRsp
            ) {
                this@awaitReceivedCommand.removeListener(this)
                // The listener is removed before resume, so a second response cannot resume the
                // same continuation.
                continuation.resume(receivedCommand.isTerminalState())
            }
        }
        // Registered before addListener and sendExitDfu, so cancellation at any point still
        // detaches the listener.
        continuation.invokeOnCancellation { this.removeListener(commandListener) }
        this.addListener(commandListener)
        this.sendExitDfu()
    }
}

/**
 * 10000 ms budget; a null result becomes false.
 */
suspend fun CalvoLinDevice.syncSetBravonixBroadcasterWithTimeout(protocol: Int, params: BravoNixParams): Boolean {
    val setParamsResponse = Tools.repeatWithTimeout(0, 10000L) {
        this.awaitSetParams(protocol, params)
    }
    return (setParamsResponse as Boolean?) ?: false
}

/**
 * Checks the current state first: a device that already matches returns true with no scan, and a
 * timeout of zero or less returns false with no scan. Otherwise it adds an AdvMatchListener for
 * this device's uuid, starts a HIGH scan and waits under withTimeoutOrNull. A timeout yields null,
 * which becomes false.
 */
suspend fun CalvoLinDevice.syncWaitAdvMatchWithTimeout(
    logTag: String,
    context: Context,
    timeoutMills: Long,
    matcher: (CalvoLinDevice) -> Boolean
): Boolean {
    // The direct match comes first, so timeoutMills = 0 on a device that already matches still
    // returns true.
    if (matcher(this)) {
        DebugLog2.debug(logTag) { describeDirectMatch(this) }
        return true
    }

    if (timeoutMills <= 0) {
        DebugLog2.debug(logTag) { invalidTimeoutMessage(this, timeoutMills) }
        return false
    }

    DebugLog2.info(logTag) { startObserveMessage(this, timeoutMills) }

    // When the timeout expires, the suspended block is cancelled, which runs AdvMatchErrorHandler
    // with the listener.
    return withTimeoutOrNull(timeoutMills) {
        suspendCancellableCoroutine<Boolean> { continuation ->
            // Only updates of this device are checked, so other speakers' advertisements never
            // resolve the wait.
            val listener = AdvMatchListener(uuid, matcher, logTag, continuation)

            // On timeout or caller cancellation the listener is removed, so later updates are not
            // delivered to a finished continuation.
            continuation.invokeOnCancellation(AdvMatchErrorHandler(listener))

            // The observer is added before startScan, so updates from the new scan reach it.
            DeviceScanManager.addObserver(listener)
            DeviceScanManager.startScan(context, EnumScanPerformance.HIGH)
        }
    } ?: false
}

/**
 * A completion notification is always true, an RspNotiAck only when isAck() holds, and every other
 * response type is false. awaitDfuStartRsp filters to the two matching types before calling this;
 * awaitReceivedCommand does not.
 */
private fun BaseRsp.isTerminalState(): Boolean {
    return when (this) {
        is RspNotiAck -> isAck()
        is RspNotiDfuComplete -> true
        else -> false
    }
}

/**
 * Runs awaitReceivedCommand, which sends exit-DFU; the default timeout 15 * 1000 is 15000 ms. Both
 * null and false become false.
 */
suspend fun GenericGattSession.syncCancelDfuWithTimeout(repeatTimes: Int = 0, timeoutMills: Long = 15 * 1000): Boolean {
    return Tools.repeatWithTimeout(repeatTimes = repeatTimes, timeoutMills = timeoutMills) {
        awaitReceivedCommand()
    } == true
}

/**
 * Requests the last radio station from the box.
 *
 * @return the current station of the reported radio info, or null if there is none.
 */
private suspend fun CalvoLinDevice.requestLastStation(
    protocol: Int,
    logTag: String
): RadioInfo.Station? = suspendCancellableCoroutine { continuation ->
    object : CommandAwaiterBase<RadioInfo.Station?>(
        logTag = logTag,
        device = this,
        continuation = continuation,
        defaultValue = null,
        exceptionFilter = ErrorCode117Mapper,
        protocol = protocol
    ) {
        override fun onCommandExchanged(
            device: BaseBTDevice<*, *>,
            sendCommand: BleCommand?,
            receivedCommand: BleCommand
        ) {
            // Only a V4BTDevice exposes radioInfo. The station is read from the device's state
            // once the valid reply has been seen; it is not parsed from receivedCommand here.
            if (device is V4BTDevice && receivedCommand.isValidResponse()) {
                this@requestLastStation.removeListener(this)
                val state = (device).radioInfo
                val current = state?.currentStation
                // A valid reply whose radio info has no current station resumes with null, the
                // same value as defaultValue.
                Tools.safeResume(continuation, current)
            }
        }
    }

    // awaitRadioSetting and awaitPresetRadioInfo send the same command class, with RadioSetting
    // and AllPreset as the request type.
    sendCommand(protocol, ReqRadioInfoCommand(RadioInfo.RequestType.LastStation))
}

/**
 * Sends an bravonix connection request and waits for its result code.
 *
 * @return the result code read from the response payload, or UnknownError by default.
 */
private suspend fun CalvoLinDevice.setBravonixConnection(
    protocol: Int,
    params: SetBravonixConnectionParams
): EnumSetBravonixConnectionResultCode = suspendCancellableCoroutine { continuation ->
    object : CommandAwaiterBase<EnumSetBravonixConnectionResultCode>(
        device = this,
        continuation = continuation,
        defaultValue = EnumSetBravonixConnectionResultCode.UnknownError,
        exceptionFilter = Command0xECErrorMapper,
        protocol = protocol
    ) {
        override fun onCommandExchanged(
            device: BaseBTDevice<*, *>,
            sendCommand: BleCommand?,
            receivedCommand: BleCommand
        ) {
            if (receivedCommand.isConnectionResponse()) {
                this@setBravonixConnection.removeListener(this)
                // The result code is read from payload index 1. For example, a payload whose
                // second byte is 3 passes 3 to fromValue. A null payload, or one shorter than two
                // bytes, passes null.
                val extraInfo = receivedCommand.payload?.getOrNull(1)?.toInt()
                // fromValue maps the raw value, or null, to an enum entry; the result is not
                // checked further before resuming.
                val resultCode = EnumSetBravonixConnectionResultCode.fromValue(extraInfo)
                Tools.safeResume(continuation, resultCode)
            }
        }
    }

    sendBravonixConnection(protocol, params)
}

/**
 * setBravonixConnection within 10 seconds; UnknownError when no result arrives in time.
 */
suspend fun CalvoLinDevice.syncSetBravonixConnectionWithTimeout(
    protocol: Int,
    params: SetBravonixConnectionParams
): EnumSetBravonixConnectionResultCode {
    // A null outcome within 10000 ms becomes UnknownError, the same code that is given to the
    // awaiter as defaultValue.
    return Tools.repeatWithTimeout(0, 10000L) {
        this.setBravonixConnection(protocol, params)
    } ?: EnumSetBravonixConnectionResultCode.UnknownError
}

/**
 * Message text for syncWaitAdvMatchWithTimeout, built inside its logging lambda; it carries only
 * the device uuid.
 */
private fun describeDirectMatch(device: CalvoLinDevice): String {
    return "syncWaitAdvMatchWithTimeout() >>> [${device.uuid}] match directly"
}

private fun invalidTimeoutMessage(device: CalvoLinDevice, timeoutMills: Long) =
    "syncWaitAdvMatchWithTimeout() >>> [${device.uuid}] invalid timeoutMills[$timeoutMills]"

private fun startObserveMessage(device: CalvoLinDevice, timeoutMills: Long) =
    "syncWaitAdvMatchWithTimeout() >>> [${device.uuid}] start to observe adv in ${timeoutMills}ms"

/**
 * Sends a general command asynchronously to a party box device, without waiting for a response.
 *
 * The command is only sent when one of the device's sessions is available; otherwise it is
 * silently ignored. It is launched in the scope of that session.
 *
 * @receiver CalvoLinDevice The target device to receive the command.
 * @param command GeneralGattCommand The command to send.
 * @param protocol Int The protocol to use for the command.
 *
 * @see sendGattCommand
 */
fun CalvoLinDevice.asyncCmd(command: GeneralGattCommand, protocol: Int) {
    // Bonded is checked first, so when both links are up the GATT session is used as the launch
    // scope. protocol only decides how sendCommand sends; it does not choose the scope.
    if (isBtBonded() || isBtBusy()) {
        val scope = if(isBtBonded()) getGattSession() else getBrEdrSession()
        // The chosen session may be null; then launch is skipped and nothing is reported. The call
        // returns before the command is sent, since it runs inside the launched coroutine.
        scope?.launch {
            this@asyncCmd.sendCommand(protocol, command)
        }
    }
}

/**
 * Returns null both when nothing arrives within 6000 ms and when the device has no current
 * station.
 */
suspend fun CalvoLinDevice.syncGetLastStationWithTimeout(protocol: Int, logTag: String): RadioInfo.Station? {
    return Tools.repeatWithTimeout(repeatTimes = 0, timeoutMills = 6000) {
        requestLastStation(protocol, logTag)
    }
}

/**
 * 等待BLE设备上线；如果超时或出错，返回null，否则返回BLE设备对象
 */
suspend fun syncWaitBleOnline(uuid: String, context: Context, timeoutMills: Long): CalvoLinDevice? {
    // The deferred lets either callback set the outcome. A second complete has no effect, so an
    // onError after a match does not replace the device.
    val completer = CompletableDeferred<CalvoLinDevice?>()
    // 先注册监听，再开始扫描
    val listener = object : DiscoverListener {
        override fun onDeviceAdded(device: BaseDevice<*, *, *, *, *, *>) {
            // Only the uuid and the CalvoLinDevice type are checked here; unlike
            // waitForCalvoLinOnline, isBtOnline is not required.
            if (device.uuid == uuid && device is CalvoLinDevice) {
                DeviceScanManager.removeObserver(this)
                completer.complete(device)
            }
        }

        override fun onError(errorCode: Int) {
            DeviceScanManager.removeObserver(this)
            completer.complete(null)
        }
    }
    DeviceScanManager.addObserver(listener)
    DeviceScanManager.startScan(context, EnumScanPerformance.HIGH)

    // On success the listener has already removed itself in onDeviceAdded or onError; the catch
    // below handles the timeout path.
    return try {
        withTimeout(timeoutMills) {
            completer.await()
        }
    } catch (e: Exception) {
        DeviceScanManager.removeObserver(listener)
        // A TimeoutCancellationException from withTimeout, or any other Exception, returns null
        // after the observer is removed. A CancellationException that is not a timeout means the
        // caller was cancelled, and it is rethrown so the cancellation keeps propagating.
        if (e is CancellationException && e !is TimeoutCancellationException) throw e
        null
    }
}

/**
 * 设置重低音（带超时）
 */
suspend fun CalvoLinDevice.syncSetBassBoostWithTimeout(
    protocol: Int,
    bassBoost: DeviceMiscInfo.BassBoost
): Boolean = Tools.repeatWithTimeout(
    0,
    6000L
) {
    syncSetBassBoost(this, protocol, bassBoost)
} ?: false

/**
 * Sends setBassBoost with the given value and resolves through SetBassBoostAckWaiter with
 * BassBoostErrorMapper. It has no timeout of its own; the public wrapper above allows 6000 ms.
 */
private suspend fun syncSetBassBoost(
    device: CalvoLinDevice,
    protocol: Int,
    bassBoost: DeviceMiscInfo.BassBoost
): Boolean = suspendCancellableCoroutine { continuation ->
    SetBassBoostAckWaiter(device, continuation, protocol, BassBoostErrorMapper)
    device.setBassBoost(protocol, bassBoost)
}

/**
 * Sends factoryReset and resolves through FactoryResetAckWaiter with FactoryResetErrorMapper. The
 * timeout comes from syncFactoryResetWithTimeout.
 */
private suspend fun syncFactoryReset(device: CalvoLinDevice, logTag: String, protocol: Int): Boolean =
    suspendCancellableCoroutine { continuation ->
        FactoryResetAckWaiter(logTag, device, continuation, protocol, FactoryResetErrorMapper)
        device.factoryReset(protocol)
    }

/**
 * 是否存在额外信息100（仅命令ID为18时）
 */
private fun BleCommand.hasExtraInfo100(): Boolean {
    // Any command id other than 18 returns false before the cast. commandID is narrowed to a byte
    // before the comparison.
    if (18.toByte() != (this.commandID as Number).toByte()) return false
    // A command that is not a GeneralGattCommand also gives false, because the safe cast yields
    // null.
    return (this as? GeneralGattCommand)?.getExtraInfo("100") != null
}

/**
 * 工厂重置
 */
suspend fun CalvoLinDevice.syncFactoryResetWithTimeout(
    logTag: String,
    protocol: Int
): Boolean = Tools.repeatWithTimeout(
    0,
    6000L
) { syncFactoryReset(this, logTag, protocol) } ?: false

/**
 * 获取点灯类型，并等待种值
 */
suspend fun CalvoLinDevice.syncGetLightInfoWithTimeout(
    logTag: String,
    protocol: Int
): Boolean = Tools.repeatWithTimeout(
    0,
    6000L
) { awaitSwitchState(this, logTag, protocol) } ?: false

/**
 * Sends reqLightInfo and waits on LightInfoAckWaiter2 with ErrorCode49Mapper. awaitRadioState
 * sends the same request but waits on a different waiter and mapper.
 */
private suspend fun awaitSwitchState(device: CalvoLinDevice, logTag: String, protocol: Int): Boolean =
    suspendCancellableCoroutine { continuation ->
        LightInfoAckWaiter2(logTag, device, continuation, protocol, ErrorCode49Mapper)
        device.reqLightInfo(protocol)
    }

/**
 * Waits for the first RspDfuStatus after sendDfuData and skips other responses. It has no timeout
 * of its own: sendDfuData calls it bare, while the session's syncSetDfuDataWithTimeout wraps it.
 */
private suspend fun awaitDfuStatus(dfu: GenericGattSession, logTag: String, dfuData: ByteArray) =
    suspendCancellableCoroutine { continuation ->
        val reciever = object : DeviceCommandListener {
            override fun onCommandReceived(device: BaseBTDevice<*, *>, receivedCommand: BaseRsp) {
                if (receivedCommand is RspDfuStatus) {
                    dfu.removeListener(this)
                    (receivedCommand.getDfuStatus() ?: run {
                        // A reply without a status is reported as EnumDfuStatus.ERROR, the same
                        // value the timed wrapper returns when nothing arrives.
                        DebugLog2.warn(logTag) { "DFU: response missing status" }
                        EnumDfuStatus.ERROR
                    }).let { continuation.resume(it) }
                }
            }
        }

        continuation.invokeOnCancellation { dfu.removeListener(reciever) }
        dfu.addListener(reciever)
        dfu.sendDfuData(dfuData)
    }

/**
 * Resumes only for a device with this uuid that reports isBtOnline(). A WirelessMicDevice must
 * also be unbonded or of generation 3 or later, so a bonded generation-2 mic is skipped and the
 * wait goes on. onError resumes with null. There is no timeout here; the String receiver wrapper
 * adds one.
 */
suspend fun waitForCalvoLinOnline(address: String, context: Context): CalvoLinDevice? =
    suspendCancellableCoroutine { continuation ->
        val observer = object : DiscoverListener {
            override fun onDeviceAdded(device: BaseDevice<*, *, *, *, *, *>) {
                if (device is CalvoLinDevice) {
                    device.takeIf {
                        it.uuid == address && it.isBtOnline()
                    }?.takeIf {
                        // For a device that is not a WirelessMicDevice the first test is already
                        // true, so only the uuid and online checks apply.
                        it !is WirelessMicDevice || !it.isBtBonded() || it.isGenerationAtLeast(3)
                    }?.let {
                        DeviceScanManager.removeObserver(this)
                        continuation.safeResume(device)
                    }
                }
            }

            override fun onError(errorCode: Int) {
                DeviceScanManager.removeObserver(this)
                continuation.safeResume(null)
            }
        }
        continuation.invokeOnCancellation {
            DeviceScanManager.removeObserver(observer)
        }
        DeviceScanManager.addObserver(observer)
        DeviceScanManager.startScan(context, EnumScanPerformance.HIGH)
    }

/**
 * A missing model config counts as generation 0. For example, isGenerationAtLeast(3) is then false
 * while isGenerationAtLeast(0) is true.
 */
fun CalvoLinDevice.isGenerationAtLeast(generation: Int) =
    (ProductConfigHelper.getModelConfig(deviceId ?: "")?.generation ?: 0) >= generation

/**
 * Adds no timeout of its own. The waiter gets { true } in the slot where other waiters take a
 * named mapper, and flashLight then sends the primary and secondary flags.
 */
suspend fun CalvoLinDevice.setFlashLight(
    logTag: String,
    primary: Boolean,
    secondary: Boolean,
    protocol: Int
): Boolean = suspendCancellableCoroutine { continuation ->
    LightInfoAckWaiter(logTag, this, continuation, protocol, { true })
    flashLight(protocol, primary, secondary)
}

/**
 * Sends reqMicInfo and waits on MicInfoAckWaiter with { true }; the debug line is logged just
 * before the send.
 */
private suspend fun CalvoLinDevice.sendProtocolCommand(logTag: String, protocol: Int): Boolean =
    suspendCancellableCoroutine { continuation ->
        MicInfoAckWaiter(logTag, this, continuation, protocol, { true })
        DebugLog2.debug(logTag) { "MIC: sending mic info sync command" }
        reqMicInfo(protocol)
    }

/**
 * Wraps awaitDfuStatus with caller-chosen repeatTimes and timeoutMills; a null outcome becomes
 * EnumDfuStatus.ERROR.
 */
suspend fun GenericGattSession.syncSetDfuDataWithTimeout(
    logTag: String, dfuData: ByteArray, repeatTimes: Int, timeoutMills: Long
): EnumDfuStatus = repeatWithTimeout(repeatTimes, timeoutMills) {
    awaitDfuStatus(this, logTag, dfuData)
} ?: EnumDfuStatus.ERROR

/**
 * The receiver string is the device uuid. The result is the CalvoLinDevice from
 * waitForCalvoLinOnline, or null on a scan error or when timeoutMills runs out.
 */
suspend fun String.syncWaitCalvoLinOnlineAndA2DPReconnectWithTimeout(context: Context, timeoutMills: Long) =
    repeatWithTimeout(0, timeoutMills) {
        waitForCalvoLinOnline(this, context)
    }

/**
 * True only when getBtDevice() is non-null and its productId passes Tools.isValidName; a missing
 * device or productId gives false.
 */
fun CalvoLinDevice.hasV4BtDevice() = getBtDevice()?.hasValidName() == true

/**
 * Returns Boolean? without a default, so callers see null on timeout, unlike most wrappers here.
 */
suspend fun CalvoLinDevice.syncFlashLightWithTimeout(
    logTag: String,
    primary: Boolean,
    secondary: Boolean,
    protocol: Int
): Boolean? = repeatWithTimeout(0, 6000L) {
    setFlashLight(logTag, primary, secondary, protocol)
}

/**
 * The request is reqMicInfo, via sendProtocolCommand; a null outcome within 6000 ms becomes false.
 */
suspend fun CalvoLinDevice.syncGetMicInfoWithTimeout(logTag: String, protocol: Int): Boolean =
    repeatWithTimeout(0, 6000L) {
        sendProtocolCommand(logTag, protocol)
    } ?: false

suspend fun CalvoLinDevice.syncSetDfuDataWithTimeout(
    protocol: Int,
    dfuData: ByteArray,
    isLongCommand: Boolean
): DfuStatus {
    // isLongCommand only chooses the command class; both get the same dfuData, and the reply is
    // parsed the same way.
    val gattCommand: GeneralGattCommand = if (isLongCommand) {
        ReqSetDfuDataCommand(dfuData)
    } else {
        ReqDfuSetDataCommand(dfuData)
    }

    // No reply, a link that is down, or an exception in DfuStatus.fromPayload (caught inside
    // sendCmdSync) all lead to DfuStatus(ERROR, 0, EMPTY).
    return sendCmdSync(
        command = gattCommand,
        bytesParser = DfuStatus.Companion::fromPayload,
        protocol = protocol
    ) ?: DfuStatus(EnumDfuStatus.ERROR, 0, EnumDfuOffsetStatus.EMPTY)
}

/**
 * A device for which isWirelessConnectedNotMaster holds shows its stereoGroupName; any other shows
 * deviceName. A missing name gives an empty string, never null.
 */
fun CalvoLinDevice.displayName(): String = if (Tools.isWirelessConnectedNotMaster(this)) {
    stereoGroupName.orEmpty()
} else {
    deviceName.orEmpty()
}

/** False when the device reports no product id. */
fun V4BTDevice.hasValidName(): Boolean = productId?.let { Tools.isValidName(it) } ?: false

/**
 * Groups two speakers in a fixed order. It connects the secondary, checks cross-TWS support when
 * the secondary is generation 3 or later, and sets the secondary to CONNECTING. It then connects
 * the primary, checks it the same way, and sets it to CONNECTING while waiting for CONNECTED. A
 * channel step may follow. The first failing step returns its own TwsResult, and an exception
 * becomes ErrorOther. Every outcome then passes through the trailing let that closes links.
 */
suspend fun CalvoLinDevice.syncGen23MixGroupTwsWithTimeout(logTag: String, context: Context, secondaryDevice: CalvoLinDevice, primaryProtocol: Int, secondaryProtocol: Int, primaryAudioChannel: AudioChannel?, secondaryAudioChannel: AudioChannel?): TwsResult {
    // Connections opened here are closed again at the end unless the device was already connected before
    val isSecondaryConnectedBeforeConnect = secondaryDevice.isBtBonded() || secondaryDevice.isBtBusy()
    val isPrimaryConnectedBeforeConnect = isBtBonded() || isBtBusy()

    // runCatching catches every Throwable, cancellation included, so each exit path reaches the
    // disconnect step after getOrElse.
    return runCatching {
        HarmanLog.d(logTag) { describeMixGroupState(this, secondaryDevice, primaryProtocol, secondaryProtocol) }

        // 1. Connect the secondary device over its protocol.
        if (secondaryProtocol == 1) {
            // Protocol values other than 1 or 2 skip this connect entirely and go on with whatever
            // link exists.
            if (!secondaryDevice.syncBrEdrConnectWithTimeout(context)) {
                HarmanLog.e(logTag) { describeBrEdrFailure(secondaryDevice) }
                return@runCatching TwsResult.ErrorConnectSecondaryFail
            }
        } else if (secondaryProtocol == 2) {
            if (!secondaryDevice.syncInsecureGattConnectWithTimeout(context)) {
                HarmanLog.e(logTag) { describeGattFailure(secondaryDevice) }
                return@runCatching TwsResult.ErrorConnectSecondaryFail
            }
        }
        HarmanLog.d(logTag) { logSecondaryConnectMessage(secondaryDevice, secondaryProtocol) }

        // 2. If generation >= 3, verify secondary supports TWS
        if (secondaryDevice.isGenerationAtLeast(3)) {
            // forceRefresh is left false, so a CalvoLinDevFeat already stored on the device is
            // returned without a request. A null result, for example after a timeout, counts as
            // not supporting cross TWS.
            val featureInfo = secondaryDevice.syncGetDeviceFeatureInfoWithTimeout(secondaryProtocol)
            if (featureInfo?.isCrossTws() != true) {
                HarmanLog.w(logTag) { logSecondaryNotCrossTwsMessage() }
                return@runCatching TwsResult.ErrorGen3SecondaryNotSupport
            }
        }

        // 3. Set secondary device connecting status
        if (!secondaryDevice.syncGen2GroupTwsWithTimeout(secondaryAudioChannel ?: AudioChannel.NONE_CHANNEL, PartyConnectStatus.PARTY_CONNECT_WIRELESS_CONNECTING, null, null, secondaryProtocol)) {
            // Reached when the secondary did not resolve true within the 30000 ms of
            // syncGen2GroupTwsWithTimeout. The secondary is given null as its target status and no
            // partner device, unlike the primary step below.
            HarmanLog.e(logTag) { logConnectingStatusFailMessage(secondaryDevice, secondaryProtocol) }
            return@runCatching TwsResult.ErrorSecondaryTWS
        }

        // 4. Connect the primary device over its protocol.
        if (primaryProtocol == 2) {
            if(!syncInsecureGattConnectWithTimeout(context)) {
                HarmanLog.e(logTag) { logGattConnectFailMessage(this) }
                return@runCatching TwsResult.ErrorConnectPrimaryFail
            }
        } else if (primaryProtocol == 1) {
            if (!syncBrEdrConnectWithTimeout(context)) {
                HarmanLog.e(logTag) { buildBrEdrConnectFailLog(this) }
                return@runCatching TwsResult.ErrorConnectPrimaryFail
            }
        }

        // 5. Verify primary device supports TWS
        if (isGenerationAtLeast(3)) {
            val featureInfo = syncGetDeviceFeatureInfoWithTimeout(primaryProtocol)
            if (featureInfo?.isCrossTws() != true) {
                HarmanLog.w(logTag) { buildCrossTwsUnsupportedLog() }
                return@runCatching TwsResult.ErrorGen3PrimaryNotSupport
            }
        }

        // 6. Set primary device connecting status
        HarmanLog.d(logTag) { buildConnectPrimaryLog(this, primaryProtocol) }
        // The primary sends CONNECTING with CONNECTED as the status to wait for, and gets the
        // secondary device as the partner, within the same 30000 ms budget.
        if (!syncGen2GroupTwsWithTimeout(primaryAudioChannel ?: AudioChannel.NONE_CHANNEL, PartyConnectStatus.PARTY_CONNECT_WIRELESS_CONNECTING, PartyConnectStatus.PARTY_CONNECT_WIRELESS_CONNECTED, secondaryDevice, primaryProtocol)) {
            HarmanLog.e(logTag) { buildSetConnectingFailLog(this) }
            return@runCatching TwsResult.ErrorPrimaryTWS
        }

        // 7. Set audio channel if specified
        if (primaryAudioChannel != null && isSecondaryRole()) {
            // isSecondaryRole() is true only for generation-2 models, so this runs when
            // primaryAudioChannel is set and the primary is generation 2. Its Boolean result does
            // not change the returned TwsResult.
            syncSetPrimaryChannelWithTimeout(this, primaryAudioChannel, secondaryDevice, primaryProtocol)
        }

        HarmanLog.i(logTag) { buildGroupSuccessLog(this, secondaryDevice) }
        // Stores the secondary's identity on the primary's btDevice. When btDevice is null this is
        // skipped and Success is still returned.
        btDevice?.let {
            val calvoLinSecondaryInfo = CalvoLinSecondaryInfo()
            calvoLinSecondaryInfo.pid = secondaryDevice.deviceId
            calvoLinSecondaryInfo.colorID = secondaryDevice.getColorId()
            calvoLinSecondaryInfo.macAddress = secondaryDevice.resolveMacAddress()
            calvoLinSecondaryInfo.deviceName = secondaryDevice.deviceName
            it.secondaryInfo = calvoLinSecondaryInfo
        }
        TwsResult.Success
    }.getOrElse {
        // Any exception thrown by a step becomes ErrorOther before the cleanup runs.
        TwsResult.ErrorOther
    }.let { result ->
        if (!isSecondaryConnectedBeforeConnect) {
            // The cleanup runs for every result, Success included. A grouping that succeeded over
            // a link opened by this call therefore still ends with that link closed.
            if (secondaryProtocol == 1) {
                secondaryDevice.disconnectBrEdr()
            } else if (secondaryProtocol == 2) {
                secondaryDevice.disconnectGatt()
            }
        }
        if (!isPrimaryConnectedBeforeConnect) {
            if (primaryProtocol == 1) {
                this.disconnectBrEdr()
            } else if (primaryProtocol == 2) {
                this.disconnectGatt()
            }
        }
        // The TwsResult is returned unchanged; disconnecting does not alter it.
        result
    }
}

/**
 * Sends ReqRadioInfoCommand(RadioSetting) and, after a valid radio reply, returns
 * radioInfo.setting from the device. The result is null when the device holds no radio info or no
 * setting.
 */
private suspend fun CalvoLinDevice.awaitRadioSetting(protocol: Int, logTag: String): RadioInfo.Setting? {
    return suspendCancellableCoroutine { continuation ->
        val awaiter = object :
            CalvoLinConnectAwaiter<RadioInfo.Setting?>(logTag, this, continuation, null, ExceptionFilterPos117A, protocol = protocol) {
            override fun onCommandExchanged(
                device: BaseBTDevice<*, *>,
                sendCommand: BleCommand?,
                receivedCommand: BleCommand
            ) {
                if (device is V4BTDevice && receivedCommand.isValidResponse()) {
                    this@awaitRadioSetting.removeListener(this)
                    val radioInfo = device.radioInfo
                    // Like requestLastStation, the value comes from the device state and not from
                    // receivedCommand.
                    Tools.safeResume(continuation, radioInfo?.setting)
                }
            }
        }

        // Sent after the awaiter was built in the block above; the local val awaiter is not read
        // again.
        sendCommand(protocol, ReqRadioInfoCommand(RadioInfo.RequestType.RadioSetting))
    }
}

/**
 * Returns the device's whole RadioInfo after a valid reply to the AllPreset request, not only the
 * preset list.
 */
private suspend fun CalvoLinDevice.awaitPresetRadioInfo(
    protocol: Int,
    logTag: String
): RadioInfo? {
    return suspendCancellableCoroutine { continuation ->
        val awaiter =
            object : CalvoLinConnectAwaiter<RadioInfo?>(logTag, this, continuation, null, ExceptionFilterPos117B, protocol = protocol) {
                override fun onCommandExchanged(
                    device: BaseBTDevice<*, *>,
                    sendCommand: BleCommand?,
                    receivedCommand: BleCommand
                ) {
                    if (device is V4BTDevice && receivedCommand.isValidResponse()) {
                        this@awaitPresetRadioInfo.removeListener(this)
                        // May resume with null when the V4BTDevice holds no radio info yet.
                        Tools.safeResume(continuation, device.radioInfo)
                    }
                }
            }
        sendCommand(protocol, ReqRadioInfoCommand(RadioInfo.RequestType.AllPreset))
    }
}



// ---- 分离出来的同步方法 ----
suspend fun CalvoLinDevice.syncGetRadioSettingsWithTimeout(
    protocol: Int,
    logTag: String
): RadioInfo.Setting? = Tools.repeatWithTimeout(0, 6000L) {
    // Returns null both on timeout and when the device has no radio setting.
    awaitRadioSetting(protocol, logTag)
}

/**
 * Returns null on timeout or when no RadioInfo is held.
 */
suspend fun CalvoLinDevice.syncGetPresetRadioListWithTimeout(
    protocol: Int,
    logTag: String
): RadioInfo? = Tools.repeatWithTimeout(0, 6000L) {
    awaitPresetRadioInfo(protocol, logTag)
}

/**
 * Goes through sendLightPattern with type "lightColor" and only color set; since color is non-null
 * here, the send step is always built.
 */
suspend fun CalvoLinDevice.syncSetLightColorForPB310WithTimeout(
    logTag: String,
    protocol: Int,
    color: RgbColor
): Boolean = Tools.repeatWithTimeout(0, 6000L) {
    sendLightPattern(this, logTag, protocol, "lightColor", null, null, color)
} ?: false

/**
 * Same path with type "lightPattern"; only the pattern argument is filled.
 */
suspend fun CalvoLinDevice.syncSetLightPatternForPB310WithTimeout(
    logTag: String,
    protocol: Int,
    pattern: EnumLightPattern
): Boolean = Tools.repeatWithTimeout(0, 6000L) {
    sendLightPattern(this, logTag, protocol, "lightPattern", null, pattern, null)
} ?: false

/**
 * Same path with type "lightControl"; the raw lightTokens bytes are sent through setLightTokens.
 */
suspend fun CalvoLinDevice.syncSetLightControlForPB310WithTimeout(
    logTag: String,
    protocol: Int,
    lightTokens: ByteArray
): Boolean = Tools.repeatWithTimeout(0, 6000L) {
    sendLightPattern(this, logTag, protocol, "lightControl", lightTokens, null, null)
} ?: false

/**
 * Log text only. The secondary is printed with its btDevice rather than a MAC address.
 */
private fun describeMixGroupState(
    primary: CalvoLinDevice,
    secondary: CalvoLinDevice,
    primaryProtocol: Int,
    secondaryProtocol: Int
): String {
    return "syncGen23MixGroupTwsWithTimeout(" +
            " primary[${primary.deviceId} ${primary.uuid} ${primary.getMacAddress()}]" +
            " secondary[${secondary.deviceId} ${secondary.uuid} ${secondary.btDevice}]" +
            " primaryProtocol[$primaryProtocol] secondaryProtocol[$secondaryProtocol]"
}



/**
 * True only when a model config exists and its generation is exactly 2. Generation 3 or a missing
 * config gives false.
 */
fun CalvoLinDevice.isSecondaryRole(): Boolean {
    val modelConfig = ProductConfigHelper.getModelConfig(deviceId ?: "")
    return modelConfig?.generation == 2
}





/**
 * Failure message for the secondary GATT connect in syncGen23MixGroupTwsWithTimeout; the helpers
 * below build the other step messages the same way.
 */
private fun describeGattFailure(device: CalvoLinDevice): String {
    return "syncGen23MixGroupTwsWithTimeout() >>> fail to gatt connect with secondary device:" + device.uuid
}

private fun describeBrEdrFailure(device: CalvoLinDevice): String {
    return "syncGen23MixGroupTwsWithTimeout() >>> fail to BR/EDR connect with secondary device:" + device.uuid
}

private fun logSecondaryConnectMessage(device: CalvoLinDevice, protocol: Int) =
    "syncGen23MixGroupTwsWithTimeout() >>> connect secondary device[${device.uuid}] protocol[$protocol]"

private fun logSecondaryNotCrossTwsMessage() =
    "syncGen23MixGroupTwsWithTimeout() >>> secondary above gen3 device didn't support cross tws"

private fun logConnectingStatusFailMessage(device: CalvoLinDevice, protocol: Int) =
    "syncGen23MixGroupTwsWithTimeout() >>> fail to set connecting status on secondary device:${device.uuid} protocol[$protocol]"

private fun logGattConnectFailMessage(device: CalvoLinDevice) =
    "syncGen23MixGroupTwsWithTimeout() >>> fail to gatt connect with primary device:${device.uuid}"

/**
 * Both checks read btDevice: hasValidName tests productId, isDeviceIdValid tests colorId. A null
 * btDevice gives false.
 */
fun CalvoLinDevice.isSecondaryDeviceReady(): Boolean {
    return hasV4BtDevice() && btDevice?.isDeviceIdValid() == true
}

/**
 * Checks colorId, not productId, with Tools.is20Pid; a null colorId gives false.
 */
fun V4BTDevice.isDeviceIdValid(): Boolean {
    return colorId?.let { Tools.is20Pid(it) } ?: false
}

/**
 * True for a home-BT-category or CalvoLin device only while isBtOnline() is false.
 */
fun CalvoLinDevice.isMixGroupReady(): Boolean {
    return (isHomeBtCategory(deviceId) || isCalvoLinDevice()) && !isBtOnline()
}

// Products whose maximum volume is at most 32 need the raw value converted; an unknown pid counts as 100.
fun adjustRawForPid(pid: String?, raw: Int): Int {
    // For example, a pid whose configured maximum volume is 32 has raw converted by
    // VolumeConverter. A maximum of 33, or a null pid or lookup (taken as 100), returns raw
    // unchanged.
    val adjustedRaw = pid?.let { ProductConfigHelper.getMaxVolume(it) } ?: 100
    return if (adjustedRaw <= 32) {
        VolumeConverter.convert(raw)
    } else {
        raw
    }
}
/**
 * Uses the device's productId as the pid; a null productId leaves raw unchanged.
 */
fun V4BTDevice.adjustRawForDevice(raw: Int): Int {
    return adjustRawForPid( this.productId,raw)
}

/**
 * Connects [this] party box device over [protocol] and suspends until the registered waiter resumes with the result.
 */
suspend fun CalvoLinDevice.syncConnectWithTimeout(logTag: String, protocol: Int): Boolean {
    // What is sent is ReqSleepModeInfoCommand, awaited by SleepModeInfoAckWaiter with
    // SleepModeInfoErrorMapper. A null outcome within 6000 ms becomes false.
    return Tools.repeatWithTimeout(0, 6000L) {
        suspendCancellableCoroutine<Boolean> { continuation ->
            SleepModeInfoAckWaiter(logTag, this@syncConnectWithTimeout, continuation, protocol, SleepModeInfoErrorMapper)
            // Sent after the waiter was built on the line above, inside the same suspend block.
            sendCommand(protocol, ReqSleepModeInfoCommand())
        }
    } ?: false
}

/**
 * Adds no timeout of its own; syncSetSimpleEQWithTimeout wraps it in 6000 ms. It sends setSimpleEQ
 * and waits on SimpleEqAckWaiter.
 */
private suspend fun CalvoLinDevice.syncSetEqSettingsWithTimeout(protocol: Int, eqSettings: EqSettings): Boolean =
    suspendCancellableCoroutine { continuation ->
        SimpleEqAckWaiter(this, continuation, protocol, ErrorCodeNeg109Mapper)
        setSimpleEQ(protocol, eqSettings)
    }


/**
 * True only when deviceId is exactly "2117"; a null deviceId gives false.
 */
val CalvoLinDevice.isPrimaryModel2117
    get()= deviceId.isModel2117


private fun buildBrEdrConnectFailLog(primaryDev: CalvoLinDevice) =
    "syncGen23MixGroupTwsWithTimeout() >>> fail to BR/EDR connect with primary device:${primaryDev.uuid}"

/**
 * Sends the same reqLightInfo request as awaitSwitchState, but waits on StudioLightInfoAckWaiter
 * with StudioLightInfoErrorMapper.
 */
private suspend fun CalvoLinDevice.awaitRadioState(logTag: String, protocol: Int): Boolean =
    suspendCancellableCoroutine { continuation ->
        StudioLightInfoAckWaiter(logTag, this, continuation, protocol, StudioLightInfoErrorMapper)
        reqLightInfo(protocol)
    }

/**
 * Sets simple EQ params for the party box device, giving up after 6 seconds.
 */
suspend fun CalvoLinDevice.syncSetSimpleEQWithTimeout(protocol: Int, eqSettings: EqSettings): Boolean =
    Tools.repeatWithTimeout(0, 6000L) {
        // Null becomes false, so a timeout and a rejected EQ both end as false.
        syncSetEqSettingsWithTimeout(protocol, eqSettings)
    } ?: false


/**
 * Plain string equality on a nullable receiver: null and any other text give false.
 */
val String?.isModel2117 get()=this=="2117"

private fun buildCrossTwsUnsupportedLog() = "syncGen23MixGroupTwsWithTimeout() >>> primary above gen3 device didn't support cross tws"

/**
 * The request is reqLightInfo, via awaitRadioState.
 */
suspend fun CalvoLinDevice.syncGetStudioLightInfoWithTimeout(logTag: String, protocol: Int): Boolean =
    Tools.repeatWithTimeout(0, 6000L) {
         awaitRadioState(logTag, protocol)
    } ?: false


/**
 * Sends setSleepModeInfo with the info and command and resolves through SleepModeAckWaiter with
 * ErrorCodeNeg116Mapper within 6000 ms.
 */
suspend fun CalvoLinDevice.syncSetSleepModeWithTimeout(logTag: String, protocol: Int, sleepModeInfo: SleepModeInfo, command: SleepModeInfo.Command): Boolean =
    Tools.repeatWithTimeout(0, 6000L) {
        suspendCancellableCoroutine<Boolean> { continuation ->
            SleepModeAckWaiter(logTag, this@syncSetSleepModeWithTimeout, continuation, protocol, ErrorCodeNeg116Mapper)
            setSleepModeInfo(protocol, sleepModeInfo, command)
        }
    } ?: false

private fun buildConnectPrimaryLog(primaryDev: CalvoLinDevice, i: Int) =
    "syncGen23MixGroupTwsWithTimeout() >>> connect primary device[${primaryDev.uuid}] protocol[$i]"

/**
 * Adds no timeout of its own; syncGen3GroupStereoWithTimeout wraps it in 30000 ms. expectedStatus
 * goes to DevInfoStatusAckWaiter, while gen3GroupStereo gets the channel, the status to send, the
 * group data and the partner device.
 */
private suspend fun CalvoLinDevice.syncSetGroupInfoWithTimeout(audioChannel: AudioChannel, partyConnectStatus: PartyConnectStatus, groupId: String, groupName: String, expectedStatus: PartyConnectStatus?, secondaDev: CalvoLinDevice, protocol: Int): Boolean =
    suspendCancellableCoroutine {continuation ->
        DevInfoStatusAckWaiter(this, continuation, protocol, expectedStatus, DevInfoStatusErrorMapper)
        gen3GroupStereo(protocol, audioChannel, partyConnectStatus, groupId, groupName, secondaDev)

    }

/**
 * Powers the device off first. If that fails, it returns false without scanning. Otherwise it
 * waits up to timeoutMills (default 30000) for a state the matcher accepts. The matcher is tried
 * once at once, so a device that already matches after power-off returns true with no scan.
 */
suspend fun CalvoLinDevice.syncStandbyBizWithTimeout(logTag: String, context: Context, timeoutMills: Long = 30000.toLong(), matcher: (CalvoLinDevice) -> Boolean, protocol: Int): Boolean {
    val sleepRet=syncPowerOffDeviceWithTimeout(protocol)
    if(!sleepRet)return false
    return syncWaitAdvMatchWithTimeout(logTag,context,timeoutMills,matcher)
}


/**
 * Delegates to isSupportedBtDevice on btDevice; a null btDevice gives false.
 */
val CalvoLinDevice.hasSupportedBtDevice get() = btDevice?.isSupportedBtDevice ?: false

private fun buildSetConnectingFailLog(primaryDev: CalvoLinDevice) =
    "syncGen23MixGroupTwsWithTimeout() >>> fail to set connecting or wait for connected status on primary device:${primaryDev.uuid}"


/**
 * Returns Boolean?. The result is null when the link is down (awaitGattCommand returns before
 * sending), when the reply is not a GeneralGattCommand, or when nothing arrives within 10000 ms.
 * Otherwise it is whether the reply has command id 18 and an extra info under "100".
 */
suspend fun CalvoLinDevice.syncHasAirTouchGroupStatusWithTimeout(protocol: Int): Boolean? =
    Tools.repeatWithTimeout(0, 10000.toLong()) {
        val parseCmd=awaitGattCommand(this,protocol)
        // A reply with any id other than 18 gives false, not null.
        parseCmd?.let { it.hasExtraInfo100() }
    }


/**
 * Tests productId with Tools.isEmptyEntry; a null productId gives false.
 */
val V4BTDevice.isSupportedBtDevice: Boolean get() = productId?.let { Tools.isEmptyEntry(it) }?:false

private fun buildGroupSuccessLog(primaryDev: CalvoLinDevice, secondaDev: CalvoLinDevice) =
    "syncGen23MixGroupTwsWithTimeout() >>> success. primary[${primaryDev.uuid}] secondary[${secondaDev.uuid}]"

/**
 * main and co go unchanged to identifyDevice, and co may be null. A null outcome within 6000 ms
 * becomes false.
 */
suspend fun CalvoLinDevice.syncIdentifyWithTimeout(
    main: EnumIdentifyDevice,
    co: EnumIdentifyDevice?,
    protocol: Int,
): Boolean {
    return Tools.repeatWithTimeout(0, 6000L) {
        awaitIdentifyDevice(protocol, main, co)
    } ?: false
}

/**
 * Sends gen2GroupTws with the status to set, while targetPartyConnectStatus goes only to
 * SetDevInfoStatusCallback. The grouping flow passes null there for the secondary and CONNECTED
 * for the primary.
 */
private suspend fun CalvoLinDevice.awaitGroupTwsConnect(
    audioChannel: AudioChannel,
    connectStatus: PartyConnectStatus,
    targetPartyConnectStatus: PartyConnectStatus?,
    secondaryDevice: CalvoLinDevice?,
    protocol: Int,
): Boolean {
    return suspendCancellableCoroutine { continuation ->
        SetDevInfoStatusCallback(
            this,
            continuation,
            protocol,
            targetPartyConnectStatus,
            DevInfoStatusErrorMapper
        )
        gen2GroupTws(protocol, audioChannel, connectStatus, secondaryDevice)
    }
}

/**
 * Budget of 30000 ms, five times the 6000 ms that single-reply calls here use; a null outcome
 * becomes false.
 */
private suspend fun CalvoLinDevice.syncGen2GroupTwsWithTimeout(
    audioChannel: AudioChannel,
    connectStatus: PartyConnectStatus,
    targetPartyConnectStatus: PartyConnectStatus?,
    secondaryDevice: CalvoLinDevice?,
    protocol: Int,
): Boolean {
    return Tools.repeatWithTimeout(0, 30000L) {
       awaitGroupTwsConnect(audioChannel, connectStatus, targetPartyConnectStatus, secondaryDevice, protocol)
    } ?: false
}

/**
 * it is the continuation; { false } fills the mapper slot of IdentifyDeviceCallback.
 */
private suspend fun CalvoLinDevice.awaitIdentifyDevice(
    protocol: Int,
    main: EnumIdentifyDevice,
    co: EnumIdentifyDevice?,
): Boolean {
    return suspendCancellableCoroutine {
        IdentifyDeviceCallback(this, it, protocol, { false })
        identifyDevice(protocol, main, co)
    }
}

/**
 * Case-insensitive comparison of the CalvoLin category with the platform folder of deviceId. A
 * null receiver passes a null deviceId to getPlatformFolder.
 */
fun CalvoLinDevice?.isCalvoLinDevice(): Boolean {
    return ProductCategory.CalvoLin.category.equals(
        ProductConfigHelper.getPlatformFolder(this?.deviceId),
        true
    )
}

/**
 * Forwards false as the direction flag to syncSkipStationWithTimeout; syncPrevStationWithTimeout
 * passes true.
 */
suspend fun CalvoLinDevice.syncNextStationWithTimeout(protocol: Int, logTag: String): Boolean {
    return Tools.repeatWithTimeout(0, 6000L) {
        syncSkipStationWithTimeout(protocol, logTag, false)
    } ?: false
}

/**
 * True for either subtype, whatever the device's connection state.
 */
fun CalvoLinDevice.isLegacyDevice(): Boolean {
    return this is WirelessMicDevice || this is BtV4DeviceValid
}

/**
 * Only a command id of 0 gives true. Any other id gives null, which sendCmdSync completes with, so
 * syncStartMicOtaWithTimeout reports false.
 */
private fun BleCommand.toBooleanResult(): Boolean? {
    return if (commandID == 0.toByte()) true else null
}

/**
 * Waits for the first RspDfuStatus after sendDfuStart and resolves with its isReady(). Other
 * responses are skipped, and there is no timeout of its own.
 */
private suspend fun GenericGattSession.startOtaAndAwaitAck(
    dfuCrc: Int,
    dfuSize: Int,
    dfuVersion: String,
    bpType: EnumBtType,
    softwareType: EnumSoftwareType?
): Boolean {
    return suspendCancellableCoroutine { continuation ->
        val listener = object : DeviceCommandListener {
            override fun onCommandReceived(device: BaseBTDevice<*, *>, receivedCommand: BaseRsp) {
                // Responses of other types leave the listener attached.
                if (receivedCommand !is RspDfuStatus) return

                this@startOtaAndAwaitAck.removeListener(this)
                continuation.resume(receivedCommand.isReady())
            }
        }

        continuation.invokeOnCancellation {
            this.removeListener(listener)
        }
        this.addListener(listener)
        this.sendDfuStart(
            dfuCrc,
            dfuSize,
            dfuVersion,
            bpType,
            softwareType
        )
    }
}

/**
 * Sends WirelessMicOTACommand(true); syncStopMicOtaWithTimeout sends the same class with false.
 * The wait length is the command's requestTimeoutMills.
 */
suspend fun CalvoLinDevice.syncStartMicOtaWithTimeout(protocol: Int): Boolean {
    return sendCmdSync(
        command = WirelessMicOTACommand(true),
        protocol = protocol,
        commandParser = BleCommand::toBooleanResult,
    ) == true
}

/**
 * Checks productId with Tools.isValidProductId; a null productId gives false.
 */
fun V4BTDevice.hasValidAddress(): Boolean {
    return productId?.let { Tools.isValidProductId(it) } ?: false
}

/**
 * 发送立体声组名，等待设备回复
 */
private suspend fun CalvoLinDevice.setGroupNameAndWait(
    protocol: Int,
    groupName: String
): Boolean = suspendCancellableCoroutine { continuation ->
    val isAccepted: (ByteArray) -> Boolean = { payload -> payload.isNotEmpty() }
    // 监听对象在创建时注册，收到回复后注销并恢复协程
    // Registering at creation, before the send below, ensures a reply that arrives immediately is
    // not missed.
    object : CalvoLinConnectAwaiter<Boolean>(
        calvoLinDevice = this, continuation = continuation, errorResult = false,
        matcher = SetDevInfoErrorMapper, protocol = protocol
    ) {
        override fun onCommandExchanged(device: BaseBTDevice<*, *>, sendCommand: BleCommand?, receivedCommand: BleCommand) {
            // Only the exchange whose sent command is a Gen3StereoRenameCommand counts. Acceptance
            // means a non-empty reply payload, and a null payload is treated as empty, so it
            // resolves false.
            if (sendCommand !is Gen3StereoRenameCommand) return
            removeListener(this)
            // The isActive check skips the resume when the continuation has already finished, for
            // example after cancellation.
            if (continuation.isActive) {
                continuation.resume(isAccepted(receivedCommand.payload ?: ByteArray(0)))
            }
        }
    }
    // gen3RenameStereo sends the name; the awaiter built above was created before this call.
    gen3RenameStereo(protocol, groupName)
}

/**
 * 查询当前电台列表，等待设备回复
 */
private suspend fun CalvoLinDevice.queryRadioListAndWait(
    radioType: RadioInfo.Type,
    protocol: Int,
    logTag: String?
): Boolean = suspendCancellableCoroutine { continuation ->
    val isAccepted: (ByteArray) -> Boolean = { payload -> payload.isNotEmpty() }
    // 监听对象在创建时注册，收到回复后注销并恢复协程
    // Registered before the radio command is sent, so a fast reply still reaches this listener.
    object : CalvoLinConnectAwaiter<Boolean>(
        logTag = logTag ?: "CalvoLinExts", calvoLinDevice = this, continuation = continuation,
        errorResult = false, matcher = ErrorCode119Mapper, protocol = protocol
    ) {
        override fun onCommandExchanged(device: BaseBTDevice<*, *>, sendCommand: BleCommand?, receivedCommand: BleCommand) {
            // Here the received command is tested with SetRadioInfoCommand.matches, unlike
            // setGroupNameAndWait, which tests the sent command. Any matching SetRadioInfo reply
            // ends the wait.
            if (!SetRadioInfoCommand.matches(receivedCommand)) return
            removeListener(this)
            if (continuation.isActive) {
                continuation.resume(isAccepted(receivedCommand.payload ?: ByteArray(0)))
            }
        }
    }
    // Same three-byte layout as switchRadioTypeCommand: RadioType.cmd, then 1, then
    // radioType.code. A null logTag falls back to "CalvoLinExts" for the awaiter.
    setRadioInfo(
        protocol,
        RadioInfo.Command.FunctionalityCurrentRadioList,
        byteArrayOf(RadioInfo.Command.RadioType.cmd.toByte(), 1, radioType.code)
    )
}

/**
 * 在超时内重复尝试启动或恢复DFU升级
 */
suspend fun GenericGattSession.syncStartOrResumeDfuFlowWithTimeout(
    dfuCrc: Int,
    dfuSize: Int,
    dfuVersion: String,
    bpType: EnumBtType,
    softwareType: EnumSoftwareType?,
    repeatTimes: Int,
    timeoutMills: Long
): Boolean = Tools.repeatWithTimeout(repeatTimes, timeoutMills) {
    // The comparison '== true' turns both null and false into false.
    startOtaAndAwaitAck(dfuCrc, dfuSize, dfuVersion, bpType, softwareType)
} == true

/**
 * True only when deviceId is non-null and supportsLightControl returns exactly true; null or false
 * from the helper give false.
 */
fun CalvoLinDevice.haveAlias(): Boolean {
    val pid = deviceId
    return pid != null && ProductConfigHelper.supportsLightControl(pid) == true
}

/**
 * Resolves true when the rename reply has a non-empty payload; a null outcome within 6000 ms
 * becomes false.
 */
suspend fun CalvoLinDevice.syncGen3RenameStereoWithTimeout(
    groupName: String,
    protocol: Int
): Boolean = Tools.repeatWithTimeout(0, 6000L) {
    setGroupNameAndWait(protocol, groupName)
} ?: false

/**
 * A null logTag is allowed and is replaced inside queryRadioListAndWait.
 */
suspend fun CalvoLinDevice.syncNotifyRadioListNotifyWithTimeout(
    radioType: RadioInfo.Type,
    protocol: Int,
    logTag: String?
): Boolean = Tools.repeatWithTimeout(0, 6000L) {
    queryRadioListAndWait(radioType, protocol, logTag)
} ?: false

/**
 * 发送DFU启动命令，设备回复就绪状态时返回true
 */
suspend fun CalvoLinDevice.syncStartOrResumeDfuFlowWithTimeout(
    protocol: Int,
    dfuCrc: Int, dfuSize: Int, dfuVersion: String,
    bpType: EnumBtType,
    softwareType: EnumSoftwareType
): Boolean {
    val command = ReqDfuStartCommand(dfuCrc, dfuSize, dfuVersion, bpType, softwareType)
    // The reply payload is parsed by DfuStatus.fromPayload. A link that is down, a timeout (the
    // command's requestTimeoutMills) or a parse failure gives null.
    val dfuStatus = sendCmdSync(command, DfuStatus.Companion::fromPayload, protocol = protocol)
    // A null status counts as not ready.
    return dfuStatus?.isReady() == true
}

/**
 * Sends requestEqSettings and waits on AmbientLightInfoListener for up to 6000 ms; a timeout
 * becomes false. Here the listener is added explicitly and removed on cancellation.
 */
suspend fun CalvoLinDevice.syncGetAmbientLightInfo(protocol: Int): Boolean {
    val device = this
    return withTimeoutOrNull(6_000L) {
        suspendCancellableCoroutine<Boolean> { continuation ->
            val listener = AmbientLightInfoListener(continuation, device)
            // Registered before addListener, so a timeout at any point detaches the listener.
            continuation.invokeOnCancellation { device.removeListener(listener) }
            device.addListener(listener)
            device.requestEqSettings(protocol)
            DebugLog2.info(tag = "CalvoLinExts", messageProvider = { "syncGetAmbientLightInfo() request sent" })
        }
    } ?: false
}

/**
 * check if received command is power off cmd.
 */
internal fun isPowerOffReceived(received: BleCommand): Boolean {
    // Delegates entirely to PowerOffCommand.isPowerOffResponse.
    return PowerOffCommand.isPowerOffResponse(received)
}

/**
 * Wraps syncSetGroupInfoWithTimeout in a 30 * 1000 = 30000 ms budget; null becomes false.
 */
private suspend fun CalvoLinDevice.syncGen3GroupStereoWithTimeout(
    audioChannel: AudioChannel,
    connectStatus: PartyConnectStatus,
    groupID: String,
    groupName: String,
    targetPartyConnectStatus: PartyConnectStatus?,
    secondaryDevice: CalvoLinDevice,
    protocol: Int
): Boolean {

    val call: suspend () -> Boolean = {
        syncSetGroupInfoWithTimeout(
            audioChannel,
            connectStatus,
            groupID,
            groupName,
            targetPartyConnectStatus,
            secondaryDevice,
            protocol
        )
    }
    // The suspend lambda is passed as the block argument of repeatWithTimeout.
    return Tools.repeatWithTimeout(0, 30 * 1000L, call) ?: false
}

/**
 * Checks colorId with Tools.is22Pid; a null colorId gives false.
 */
fun V4BTDevice.isDeviceNameSupported(): Boolean {
    return this.colorId?.let { Tools.is22Pid(it) } ?: false
}

// Requests the auto-standby timer and waits for the device's ack.
internal suspend fun CalvoLinDevice.queryAutoStandbyTimer(logTag: String, protocol: Int): Boolean {
    return suspendCancellableCoroutine {
        // { false } fills the mapper slot; ReqAutoStandbyTimerCommand is sent after the waiter is
        // built.
        AutoStandbyTimerAckWaiter(logTag, this, it, protocol, { false })
        sendCommand(protocol, ReqAutoStandbyTimerCommand())
    }
}

/**
 * execute a full process to power on biz and bring the ble go up and power on the device.
 */
suspend fun CalvoLinDevice.syncPowerOnBizWithTimeout(
    logTag: String,
    context: Context,
    timeoutMills: Long,
    matcher: (CalvoLinDevice) -> Boolean,
    protocol: Int
): Boolean {

    // Three steps in order: power on, wait for a matching advertisement, then make sure the link
    // for protocol exists. Each failure stops the chain with false.
    if (!syncPowerOnDeviceWithTimeout(logTag, context)) {
        return false
    }

    if (!syncWaitAdvMatchWithTimeout(logTag, context, timeoutMills, matcher)) {
        return false
    }
    // Connects over protocol if that link is not already up, dropping the other link first.
    return syncReconnectBLEIfNecessary(this, logTag, context, protocol)
}

/**
 * Groups two speakers for a generation-3 stereo pair. It connects the secondary and sets it to
 * CONNECTING with the opposite channel and the group data, then connects the primary and sets
 * CONNECTING while waiting for CONNECTED. There is no feature check and no separate channel step.
 * The disconnect cleanup runs after runCatching for every outcome.
 */
suspend fun CalvoLinDevice.syncStereoWithTimeout(
    logTag: String, context: Context,
    secondaryDevice: CalvoLinDevice,
    primaryAudioChannel: AudioChannel,
    groupID: String,
    groupName: String,
    primaryProtocol: Int,
    secondaryProtocol: Int
): TwsResult {
    // clearBredr holds the secondary's state and clearBledr the primary's, whatever their
    // protocols. true means the link was already up and is left alone afterwards.
    var clearBredr: Boolean = secondaryDevice.isBtBonded() || secondaryDevice.isBtBusy()
    var clearBledr: Boolean = isBtBonded() || isBtBusy()
    // runCatching catches every Throwable, cancellation included, so the cleanup below always
    // runs; an exception yields ErrorOther.
    val result = runCatching sync@{
        debug(logTag) {
            return@debug buildStereoStatusLog(this, secondaryDevice,
                primaryAudioChannel, groupID, groupName, primaryProtocol, secondaryProtocol)
        }

        // Protocol values other than 1 or 2 skip the connect and go on with the current link.
        if (secondaryProtocol == 1) {
            if (!secondaryDevice.syncBrEdrConnectWithTimeout(context))
            {
                error(logTag) { brEdrConnectFailMessage(secondaryDevice) }
                return@sync TwsResult.ErrorConnectSecondaryFail
            }
        } else if (secondaryProtocol == 2) {

            if (!secondaryDevice.syncInsecureGattConnectWithTimeout(context))
            {
                error(logTag) { logGattConnectFailure3(secondaryDevice) }
                return@sync TwsResult.ErrorConnectSecondaryFail
            }
        }
        debug(logTag) { connectSecondarySuccessMessage(secondaryDevice) }
        // The secondary gets the opposite channel of primaryAudioChannel, so the two speakers do
        // not receive the same channel value.
        val protocolCo = primaryAudioChannel.opposite()
        // The secondary passes null as the status to wait for and the primary (this) as its
        // partner device.
        val onSuccess=secondaryDevice.
            syncGen3GroupStereoWithTimeout(
            protocolCo,
            PARTY_CONNECT_WIRELESS_CONNECTING,
            groupID,
            groupName,
            null,
            this,
            secondaryProtocol
        )

        // False also covers a null outcome after the 30000 ms budget.
        if (!onSuccess) {
            error(logTag) { connectingStatusFailMessage(secondaryDevice) }
            return@sync TwsResult.ErrorSecondaryTWS
        }

        if (primaryProtocol == 1) {
            if (!syncBrEdrConnectWithTimeout(context))
            {
                error(logTag) { stereoFailMessage(this) }
                return@sync TwsResult.ErrorConnectPrimaryFail
            }
        } else if (primaryProtocol == 2) {
            if (!syncInsecureGattConnectWithTimeout(context))
            {
                error(logTag) { gattConnectPrimaryFailMessage(this) }
                return@sync TwsResult.ErrorConnectPrimaryFail
            }
        }
        debug(logTag) { logConnectPrimarySuccess3(this) }
        // The primary sends CONNECTING and waits for CONNECTED, with the secondary as its partner
        // and the unchanged primaryAudioChannel.
        val onSuccess2 = syncGen3GroupStereoWithTimeout(
            primaryAudioChannel,
            PARTY_CONNECT_WIRELESS_CONNECTING,
            groupID,
            groupName,
            PARTY_CONNECT_WIRELESS_CONNECTED,
            secondaryDevice,
            primaryProtocol
        )
        // A primary that does not reach the expected state gives ErrorPrimaryTWS, while the
        // secondary may already hold CONNECTING.
        if (!onSuccess2) {
            error(logTag) { logPrimaryConnectFailure3(this) }
            return@sync TwsResult.ErrorPrimaryTWS
        }

        info(logTag) { logStereoSuccess3(this, secondaryDevice) }

        return@sync TwsResult.Success
    }

    // Disconnect the devices that were not already connected before the sync.
    if (!clearBredr) {
        when (secondaryProtocol) {
            1 -> {
                secondaryDevice.disconnectBrEdr()
            }
            2 -> {
                secondaryDevice.disconnectGatt()
            }
        }
    }
    if (!clearBledr) {
        when (primaryProtocol) {
            1 -> {
                disconnectBrEdr()
            }
            2 -> {
                disconnectGatt()
            }
        }
    }

    // getOrNull yields null only for a caught exception, since every step inside returns a
    // non-null TwsResult; that null becomes ErrorOther.
    return result.getOrNull() ?: TwsResult.ErrorOther
}

/**
 * True only when hasV4BtDevice() holds and btDevice's colorId passes is22Pid; a null btDevice
 * gives false.
 */
fun CalvoLinDevice.hasBluetoothV4Device2():Boolean{
    if (hasV4BtDevice()){
        if (btDevice?.isDeviceNameSupported()==true){
            return true
        }
    }
    return false
}

/**
 * Log text helpers for syncStereoWithTimeout; each reads getDisplayName() of the device passed in.
 */
private inline fun stereoFailMessage(calvoLin: CalvoLinDevice): String =
    "connectSecondaryDevice, ${calvoLin.getDisplayName()} BR connect failed"

private inline fun brEdrConnectFailMessage(calvoLin: CalvoLinDevice): String =
    "co_calvoLin.connectBluetoothByBlueEDR =false, ${calvoLin.getDisplayName()} BR connect failed"

private inline fun connectingStatusFailMessage(calvoLin: CalvoLinDevice): String =
    "syncGen3GroupStereoWithTimeout $PARTY_CONNECT_WIRELESS_CONNECTING calvoLin ${calvoLin.getDisplayName()} failed"

private inline fun connectSecondarySuccessMessage(calvoLin: CalvoLinDevice): String =
    "connect co_calvoLin successfully, ${calvoLin.getDisplayName()} BR Connected"

private inline fun gattConnectPrimaryFailMessage(calvoLin: CalvoLinDevice): String =
    "m0 =false this_calvoLin ${calvoLin.getDisplayName()}"

private inline fun logConnectPrimarySuccess3(calvoLin: CalvoLinDevice): String =
    "connect this_calvoLin successfully, ${calvoLin.getDisplayName()} LE Connected"

private inline fun logPrimaryConnectFailure3(calvoLin: CalvoLinDevice): String =
    "syncGen3GroupStereoWithTimeout $PARTY_CONNECT_WIRELESS_CONNECTING this_calvoLin ${calvoLin.getDisplayName()} failed"

private fun logStereoSuccess3(primaryBox: CalvoLinDevice, secondaryBox: CalvoLinDevice): String =
    "launchStereo this_calvoLin=${primaryBox.getDisplayName()}, co_calvoLin =${secondaryBox.getDisplayName()} success"

private inline fun logGattConnectFailure3(calvoLin: CalvoLinDevice): String =
    "co_calvoLin.m0 fail to disconnect ${calvoLin.getDisplayName()}"

private inline fun buildStereoStatusLog(
    primaryBox: CalvoLinDevice,
    secondaryBox: CalvoLinDevice,
    primaryAudioChannel: AudioChannel,
    groupID: String,
    groupName: String,
    primaryProtocol: Int,
    secondaryProtocol: Int
): String =
        "launchStereo date: CalvoLinName " +
                "=${primaryBox.getDisplayName()},  " +
                "co_calvoLin.calvoLinName = ${secondaryBox.getDisplayName()},  " +
                "this_channel =$primaryAudioChannel, groupID=$groupID, groupName=$groupName,  " +
                "BT_protocol_this=$primaryProtocol BT_protocol_co=$secondaryProtocol"

/**
 * Sends [command] over the given [protocol] and waits for its response.
 * The response is parsed by [bytesParser] if given, else by [commandParser].
 * Returns null when the transport is not connected, parsing fails or no response arrives in time.
 */
suspend fun <Resp> CalvoLinDevice.sendCmdSync(
    command: GeneralGattCommand,
    bytesParser: ((ByteArray) -> Resp)? = null,
    commandParser: ((BleCommand) -> Resp)? = null,
    protocol: Int
): Resp? {
    // Link check per protocol: 1 needs isBrEdrConnected() and 2 needs isBtBonded(). Any other
    // value skips the check. A failed check returns null with nothing sent and no listener added.
    when (protocol) {
        1 -> if (!isBrEdrConnected()) return null
        2 -> if (!isBtBonded()) return null
    }

    // Completed at most once, from the listener; a later complete call is ignored.
    val completer = CompletableDeferred<Resp?>()

    val listener = object : CalvoLinListener {
        override fun onCommandExchanged(
            device: BaseBTDevice<*, *>,
            sendCommand: BleCommand?,
            receivedCommand: BleCommand
        ) {
            // The match is decided only by equality of the sent command with command.
            // receivedCommand itself is not inspected for the match.
            if (sendCommand == command) {
                try {
                    // Removed before parsing, so the listener ends after the first matching
                    // exchange even if a parser throws.
                    this@sendCmdSync.removeListener(this)
                    if (bytesParser != null) {
                        // bytesParser wins when both parsers are given. A null payload throws on
                        // !!, and the catch turns that into a null result.
                        completer.complete(bytesParser.invoke(receivedCommand.payload!!))
                        return
                    }
                    if (commandParser == null) {
                        throw Exception("there is no parser to parse response")
                    }
                    // Whatever commandParser returns, null included, completes the wait; a null
                    // result does not keep it open.
                    completer.complete(commandParser.invoke(receivedCommand))
                } catch (e: Exception) {
                    // Any exception from a parser, or from having no parser at all, completes with
                    // null rather than propagating.
                    completer.complete(null)
                }
            }
        }
    }

    addListener(listener)
    sendCommand(protocol, command)
    // The timeout is the command's own requestTimeoutMills; on expiry ret is null.
    val ret = withTimeoutOrNull(command.requestTimeoutMills) {
        completer.await()
    }
    // Covers the timeout path, where the callback never ran and so never removed itself.
    removeListener(listener)
    return ret
}

suspend fun CalvoLinDevice.syncGetBatteryStatusWithTimeout(
    logTag: String,
    protocol: Int,
    features: List<EnumBatteryStatusFeature>
): Boolean {
    return Tools.repeatWithTimeout(0, 6000L) {
        // Passes the features list to syncSetBatteryFeaturesWithTimeout; a null outcome within
        // 6000 ms becomes false.
        syncSetBatteryFeaturesWithTimeout(logTag, protocol, features)
    } ?: false
}

/**
 * Forwards true as the direction flag; syncNextStationWithTimeout passes false.
 */
suspend fun CalvoLinDevice.syncPrevStationWithTimeout(
    protocol: Int,
    logTag: String
): Boolean {
    return Tools.repeatWithTimeout(0, 6000L) {
        syncSkipStationWithTimeout(protocol, logTag, true)
    } ?: false
}

private fun stereoConnectFailMessage(device: CalvoLinDevice): String =
    "syncStereoWithTimeout() >>> fail to BR/EDR connect with primary device:" + device.getDeviceName()

/**
 * Without forceRefresh, a CalvoLinDevFeat already on the device is returned at once with no
 * request. Otherwise reqDeviceFeatureInfo is sent, and the value is read back from the device once
 * a matching exchange passes the optional condition; it is not parsed here.
 */
private suspend fun syncGetDeviceFeatureInfo(
    device: CalvoLinDevice,
    protocol: Int,
    forceRefresh: Boolean,
    condition: ((BleCommand) -> Boolean)?
): CalvoLinDevFeat? {
    if (!forceRefresh && device.getCalvoLinDevFeat() != null) {
        return device.getCalvoLinDevFeat()
    }
    return suspendCancellableCoroutine { cont ->
        val dev = device.getCalvoLinDevFeat().takeIf { !forceRefresh }

        object : CalvoLinConnectAwaiter<CalvoLinDevFeat?>(
            calvoLinDevice = device,
            continuation = cont,
            errorResult = dev,
            matcher = FeatureInfoMatcher,
            protocol = protocol
        ) {
            override fun onCommandExchanged(
                btDevice: BaseBTDevice<*, *>,
                sendCommand: BleCommand?,
                receivedCommand: BleCommand
            ) {
                // 0xA1 is the id of the device feature info request
                if (sendCommand != null && sendCommand.commandID.toByte() == 0xA1.toByte() &&
                    receivedCommand.isFeatureInfo()
                ) {
                    // A reply that fails condition leaves the awaiter registered, so a later
                    // feature-info reply can still resolve it before the caller's timeout.
                    if (condition == null || condition(receivedCommand)) {
                        device.unregisterListener(this)
                        Tools.safeResume(cont, device.getCalvoLinDevFeat())
                    }
                }
            }
        }
        // Sent after the awaiter was built, inside the suspend block.
        device.reqDeviceFeatureInfo(protocol)
    }
}

/**
 * Brings up the link named by protocol. For 1, an active BR/EDR link (isBtBusy) returns true at
 * once; otherwise an LE link is dropped first and a BR/EDR connect is awaited. Protocol 2 mirrors
 * this for LE. Any other value returns false.
 */
internal suspend fun syncReconnectBLEIfNecessary(
    device: CalvoLinDevice,
    logTag: String,
    context: Context,
    protocol: Int
): Boolean {
    when (protocol) {
        // BR/EDR
        1 -> {
            if (device.isBtBusy()) {
                DebugLog2.debug(logTag) { logAlreadyBrEdrConnected() }
                return true
            }
            // Existing LE link is disconnected before the BR/EDR connect starts.
            if (device.isBtBonded()) {
                device.disconnectGatt()
            }
            val result = device.syncBrEdrConnect(context)
            DebugLog2.info("CalvoLinExts") { logBrEdrConnectResult(result) }
            return result
        }

        // LE
        2 -> {
            if (device.isBtBonded()) {
                DebugLog2.debug(logTag) { logAlreadyLeConnected() }
                return true
            }
            // Existing BR/EDR link is disconnected before the LE connect starts.
            if (device.isBtBusy()) {
                device.disconnectBrEdr()
            }
            val result = device.syncInsecureGattConnectWithTimeout(context)
            DebugLog2.info(logTag) { logLeConnectResult(result) }
            return result
        }
    }
    // Reached only for protocol values other than 1 or 2.
    return false
}

/**
 * Waits for the first RspDfuInfo after sendSoftwareInfo and skips other responses. There is no
 * timeout here; the session's syncGetDfuInfoWithTimeout supplies one.
 */
private suspend fun awaitDfuInfo(
    session: GenericGattSession,
    softwareType: EnumSoftwareType?,
): RspDfuInfo {
    return suspendCancellableCoroutine { cont ->
        val callback = object : DeviceCommandListener {
            override fun onCommandReceived(
                device: BaseBTDevice<*, *>,
                receivedCommand: BaseRsp,
            ) {
                if (receivedCommand is RspDfuInfo) {
                    session.removeListener(this)
                    cont.resume(receivedCommand)
                }
            }
        }
        cont.invokeOnCancellation { session.removeListener(callback) }
        session.addListener(callback)
        // softwareType may be null and is passed on unchanged.
        session.sendSoftwareInfo(softwareType)
    }
}

private fun logAlreadyBrEdrConnected(): String {
    return "syncReconnectBLEIfNecessary() >>> already BR-EDR connected"
}

/**
 * With the default forceRefresh = false, a cached CalvoLinDevFeat returns without any wait.
 * condition defaults to null, which accepts the first feature-info reply.
 */
suspend fun CalvoLinDevice.syncGetDeviceFeatureInfoWithTimeout(
    protocol: Int,
    forceRefresh: Boolean = false,
    condition: ((BleCommand) -> Boolean)? = null
): CalvoLinDevFeat? {
    return Tools.repeatWithTimeout(repeatTimes = 0, timeoutMills = 6000L) {
        syncGetDeviceFeatureInfo(this, protocol, forceRefresh, condition)
    }
}

private fun logAlreadyLeConnected(): String {
    return "syncReconnectBLEIfNecessary() >>> already LE connected"
}

/**
 * Reads only the cached feature info and never sends a request. A null device or a missing
 * CalvoLinDevFeat gives false.
 */
fun CalvoLinDevice?.isPrimaryFeatureEnabled(): Boolean {
    return this?.getCalvoLinDevFeat()?.isAutoOff() == true
}

/**
 * Wraps syncActivePresetStation in 6000 ms; null becomes false.
 */
suspend fun CalvoLinDevice.syncActivePresetStationWithTimeout(
    protocol: Int,
    logTag: String,
    station: RadioInfo.Station
): Boolean {
    return Tools.repeatWithTimeout(repeatTimes = 0, timeoutMills = 6000L) {
        syncActivePresetStation(protocol, logTag, station)
    } ?: false
}

private fun logGattConnectFailure(device: CalvoLinDevice): String {
    return "syncStereoWithTimeout() >>> fail to gatt connect with secondary device:${device.getUuid()}"
}

private fun logBrEdrConnectResult(result: Boolean): String {
    return "syncReconnectBLEIfNecessary() >>> BR-EDR connect result[$result]"
}

private fun logLeConnectResult(result: Boolean): String {
    return "syncReconnectBLEIfNecessary() >>> LE connect result[$result]"
}

suspend fun CalvoLinDevice.syncActivePresetStation(
    protocol: Int,
    logTag: String,
    station: RadioInfo.Station
): Boolean {
    return suspendCancellableCoroutine { cont ->
        // True on the SetRadioInfo ack; false on an error of that command or a disconnect.
        RadioInfoAckWaiter(logTag, this@syncActivePresetStation, cont, protocol, ErrorCode119Mapper)
        // Preset bytes from the station. syncActiveStation sends the same
        // FunctionalityActiveStation but with activeStationInfoBytes() and a different waiter.
        val data = station.presetInfoBytes()
        setRadioInfo(protocol, RadioInfo.Command.FunctionalityActiveStation, data)
    }
}

/**
 * Returns the RspDfuInfo, or null when repeatWithTimeout yields no result within timeoutMills.
 */
suspend fun GenericGattSession.syncGetDfuInfoWithTimeout(
    softwareType: EnumSoftwareType?,
    repeatTimes: Int,
    timeoutMills: Long,
): RspDfuInfo? {
    return Tools.repeatWithTimeout(repeatTimes = repeatTimes, timeoutMills = timeoutMills) {
        awaitDfuInfo(this, softwareType)
    }
}

private fun logConnectPrimarySuccess(device: CalvoLinDevice): String {
    return "syncStereoWithTimeout() >>> connect primary device success:${device.getUuid()}"
}

private fun logStereoSuccess(primary: CalvoLinDevice, secondary: CalvoLinDevice): String {
    return "syncStereoWithTimeout() >>> success. primary[${primary.getUuid()}] secondary[${secondary.getUuid()}]"
}

private fun logPrimaryConnectFailure(device: CalvoLinDevice): String {
    return "syncStereoWithTimeout() >>> fail to set connecting or wait for connected status on primary device:${device.getUuid()}"
}

private fun logStereoStart(
    primary: CalvoLinDevice,
    secondary: CalvoLinDevice,
    primaryAudioChannel: AudioChannel,
    groupId: String?,
    groupName: String?,
    primaryProtocol: Int,
    secondaryProtocol: Int
): String {
    return "syncStereoWithTimeout() >>> primary[${primary.getUuid()} ${primary.getMacAddress()}] " +
        "secondary[${secondary.getUuid()} ${secondary.btDevice}] " +
        "primaryAudioChannel[${primaryAudioChannel.channelName}] groupID[$groupId] groupName[$groupName] " +
        "primaryProtocol[$primaryProtocol] secondaryProtocol[$secondaryProtocol]"
}

/**
 * Plain status text built from partyConnectStatus, groupId and stereoGroupName.
 */
fun CalvoLinDevice.describeGroupStatus(): String {
    return "mode:${partyConnectStatus},group id:${groupId},group name:${stereoGroupName}"
}

/**
 * Sends FunctionalityActiveStation with activeStationInfoBytes() and resolves through
 * RadioInfoAckWaiterD; it has no timeout of its own.
 */
private suspend fun syncActiveStation(
    device: CalvoLinDevice,
    protocol: Int,
    logTag: String,
    station: RadioInfo.Station
): Boolean = suspendCancellableCoroutine { continuation ->
    RadioInfoAckWaiterD(
        logTag,
        device,
        continuation,
        protocol
    )
    device.setRadioInfo(protocol, FunctionalityActiveStation, station.activeStationInfoBytes())
}

/**
 * Top-level counterpart of the session extension with the same name. It goes through sendCmdSync
 * and DfuInfo.fromPayload and returns null when the link is down, on timeout or on a parse
 * failure.
 */
suspend fun syncGetDfuInfoWithTimeout(
    device: CalvoLinDevice,
    protocol: Int,
    softwareType: EnumSoftwareType,
): DfuInfo? = device.sendCmdSync(
    ReqDfuInfoCommand(softwareType),
    DfuInfo.Companion::fromPayload,
    protocol = protocol
)

/**
 * Returns null before sending when the link for protocol is not up: 1 needs isBtBusy, 2 needs
 * isBtBonded. Other protocol values skip the check.
 */
private suspend fun awaitGattCommand(
    calvoLin: CalvoLinDevice,
    protocol: Int
): GeneralGattCommand? {
    when(protocol){
        1 -> {
            if (!calvoLin.isBtBusy()) {
                return null
            }
        }
        2 -> {
            if (!calvoLin.isBtBonded()) {
                return null
            }
        }
    }
    return suspendCancellableCoroutine { continuation ->
        object : CalvoLinConnectAwaiter<GeneralGattCommand?>(calvoLinDevice = calvoLin, continuation = continuation,
            errorResult = null, matcher = ErrorCode17Mapper, protocol = protocol) {
            override fun onCommandExchanged(
                device: BaseBTDevice<*, *>,
                sendCommand: BleCommand?,
                receivedCommand: BleCommand
            ) {
                // There is no match test: the first command exchange of any kind after the awaiter
                // is built ends the wait, not only the reply to reqDeviceInfo.
                calvoLin.removeListener(this)
                // A received command that is not a GeneralGattCommand resumes with null.
                Tools.safeResume(continuation, receivedCommand as? GeneralGattCommand)
            }
        }
        calvoLin.reqDeviceInfo(protocol)
    }
}

/**
 * True only when the exchange for WirelessMicOTACommand(false) brings back a command id of 0. Any
 * other id, a link that is down or a timeout gives false.
 */
suspend fun syncStopMicOtaWithTimeout(device: CalvoLinDevice, protocol: Int): Boolean = device.sendCmdSync<Boolean?>(WirelessMicOTACommand(false), commandParser = {
    // null keeps waiting for a matching reply
    if ((it.commandID as Number).toByte() == 0.toByte()) true else null
}, protocol = protocol) == true

/**
 * Calls awaitDfuStatus with no timeout, so it suspends until an RspDfuStatus arrives or the caller
 * is cancelled.
 */
suspend fun sendDfuData(
    session: GenericGattSession,
    logTag: String,
    dfuData: ByteArray
): EnumDfuStatus = awaitDfuStatus(session, logTag, dfuData)

/**
 * 6000 ms budget; a null outcome becomes false.
 */
suspend fun syncActiveStationWithTimeout(
    device: CalvoLinDevice,
    protocol: Int,
    logTag: String,
    station: RadioInfo.Station
): Boolean = Tools.repeatWithTimeout(0, 6000L) {
    syncActiveStation(device, protocol, logTag, station)
} ?: false

/**
 * Defaults: no repeats and 15000 ms.
 */
suspend fun syncSoftwareWithDefaults(
    session: GenericGattSession,
    type: EnumSoftwareType?,
    repeatTimes: Int = 0,
    timeoutMills: Long = 15000
): RspDfuInfo? = session.syncGetDfuInfoWithTimeout(type, repeatTimes, timeoutMills)

/**
 * Returns true at once if the SPP session is already connected. Otherwise it connects and waits
 * for the next CONNECTED (true) or DISCONNECTED (false) status; other statuses are ignored. A
 * missing session resolves false. There is no timeout here; syncSPPConnectWithTimeout adds one.
 */
suspend fun syncSppConnect(
    device: CalvoLinDevice,
    context: Context
): Boolean {
    val session = device.btDevice?.getSppSession()
    // A null session fails this test, and the block below handles it.
    if (session?.isConnected == true) return true
    return suspendCancellableCoroutine<Boolean> { continuation ->
        val session = device.btDevice?.getSppSession() ?: run {
            // Resolves false and leaves the block without adding a listener or connecting.
            Tools.safeResume(continuation, false)
            return@suspendCancellableCoroutine
        }
        val listener = object : ConnectionListener {
            override fun onBytesReceived(bs: ByteArray) {
                super.onBytesReceived(bs)
            }

            override fun onConnectionStatusChanged(
                mStatus: EnumConnectionStatus,
                mSession: BaseSppSession
            ) {
                // The listener removes itself from mSession, the session passed to the callback,
                // before resuming.
                when(mStatus){
                    EnumConnectionStatus.CONNECTED -> {
                        mSession.removeListener(this)
                        Tools.safeResume(continuation, true)
                    }
                    EnumConnectionStatus.DISCONNECTED ->{
                        mSession.removeListener(this)
                        Tools.safeResume(continuation, false)
                    }
                    else -> {}
                }
            }

        }
        continuation.invokeOnCancellation {
            session.removeListener(listener)
        }
        // The listener is attached before connect, so a status change from this attempt cannot be
        // missed.
        session.addListener(listener)
        // connect is called only after the listener is attached.
        session.connect(context)
    }
}

/**
 * Sets the primary's channel with the secondary passed along. A null outcome within 6000 ms
 * becomes false.
 */
suspend fun syncSetPrimaryChannelWithTimeout(
    device: CalvoLinDevice,
    channel: AudioChannel,
    secondaryDevice: CalvoLinDevice?,
    protocol: Int
): Boolean = Tools.repeatWithTimeout(0, 6000L) {
    suspendCancellableCoroutine { continuation ->
        // SetPrimaryChannelCommand is a SetDevInfoCommand: its reply is the SetDevInfo reply.
        SetDevInfoWaiter(device, continuation, protocol, SetDevInfoErrorMapper)
        // Called after SetDevInfoWaiter was built with SetDevInfoErrorMapper.
        device.setPrimaryChannel(protocol, channel, secondaryDevice)
    }
} ?: false

/**
 * Thin forwarder; all logic lives in syncSetLightSettingWithTimeout.
 */
suspend fun sendLightPattern(
    device: CalvoLinDevice,
    logTag: String,
    protocol: Int,
    type: String,
    lightTokens: ByteArray?,
    pattern: EnumLightPattern?,
    color: RgbColor?
): Boolean = syncSetLightSettingWithTimeout(device, logTag, protocol, type, lightTokens, pattern, color)

/**
 * Sends the light setting that type names (lightColor, lightPattern or lightControl) and waits for
 * its ack; false when the value for that type is missing.
 */
private suspend fun syncSetLightSettingWithTimeout(
    device: CalvoLinDevice,
    logTag: String,
    protocol: Int,
    type: String,
    lightTokens: ByteArray?,
    pattern: EnumLightPattern?,
    color: RgbColor?
): Boolean = suspendCancellableCoroutine { continuation ->
    val send: (() -> Unit)? = when (type) {
        "lightColor" -> color?.let { { device.setLightColor(protocol, it) } }
        "lightPattern" -> pattern?.let { { device.setLightPattern(protocol, it) } }
        "lightControl" -> lightTokens?.let { { device.setLightTokens(protocol, it) } }
        else -> null
    }
    // A type outside the three names, or a null value for the named one, resolves false with no
    // waiter and nothing sent. For example, "lightColor" with color = null returns false.
    if (send == null) {
        Tools.safeResume(continuation, false)
        return@suspendCancellableCoroutine
    }
    // The waiter is built only after the send action is known to exist, and before send() runs.
    SetLightCtrlCallback(logTag, device, continuation, protocol, ExceptionMapper51)
    send()
}

/**
 * Sends FunctionalityUpdateStation with station.infoBytes() and resolves through
 * RadioInfoAckWaiterF; it has no timeout of its own.
 */
private suspend fun syncUpdateStation(
    device: CalvoLinDevice,
    protocol: Int,
    logTag: String,
    station: RadioInfo.Station
): Boolean = suspendCancellableCoroutine { continuation ->
    RadioInfoAckWaiterF(
        logTag,
        device,
        continuation,
        protocol
    )
    device.setRadioInfo(protocol, FunctionalityUpdateStation, station.infoBytes())
}

/**
 * True only when AckResp.fromPayload succeeds, isOk holds and reqCmd equals 81. A link that is
 * down, a timeout or a parse failure gives a null resp and so false.
 */
suspend fun syncGetDjEffectWithTimeout(
    device: CalvoLinDevice,
    protocol: Int
): Boolean {
    val resp = device.sendCmdSync(ReqDjEffectCommand(), AckResp.Companion::fromPayload, protocol = protocol)
    return resp != null && resp.isOk && resp.reqCmd == 81.toByte()
}


/**
 * Caller-chosen repeatTimes and timeoutMills around syncSppConnect; null becomes false.
 */
suspend fun syncSPPConnectWithTimeout(
    device: CalvoLinDevice,
    context: Context,
    repeatTimes: Int,
    timeoutMills: Long
): Boolean {
    return Tools.repeatWithTimeout(repeatTimes, timeoutMills) {
        syncSppConnect(device, context)
    } ?: false
}

/**
 * Sends FunctionalityStopScan with no data and resolves through RadioInfoAckWaiterC.
 */
private suspend fun syncStopScan(device: CalvoLinDevice, protocol: Int, logTag: String): Boolean = suspendCancellableCoroutine { continuation ->
    RadioInfoAckWaiterC(
        logTag,
        device,
        continuation,
        protocol
    )
    device.setRadioInfo(protocol, FunctionalityStopScan, null)
}

/**
 * Waits up to timeoutMills for the BR/EDR link to go down; true when it is down, false on timeout.
 */
suspend fun CalvoLinDevice.syncBrEdrDisconnectWithTimeout(
    context: Context?,
    timeoutMills: Long = 15 * 1000L
): Boolean = withTimeoutOrNull(timeoutMills) {
    suspendCancellableCoroutine<Boolean> { continuation ->
        val listener = object : CalvoLinListener {
            override fun onBrEdrStatusChanged(status: EnumConnectionStatus, session: BaseBrEdrSession<*, *, *>) {
                if (EnumConnectionStatus.DISCONNECTED == status) {
                    removeListener(this)
                    Tools.safeResume(continuation, true)
                }
            }
        }
        continuation.invokeOnCancellation { removeListener(listener) }
        // Registered before the check, so a disconnect in between is not missed.
        addListener(listener)
        // If BR/EDR is not busy the link already counts as down, so the call resolves true without
        // waiting.
        if (!isBtBusy()) {
            removeListener(listener)
            Tools.safeResume(continuation, true)
        }
    }
} ?: false

/**
 * A BtV4DeviceValid in hotel mode (BTStereoPairViewModel logs this value as isHotelMode).
 */
val CalvoLinDevice.isTwsDeviceReady
    get() = this is BtV4DeviceValid && isHotelMode()

/**
 * Requests the screen display info and waits for its reply; the info then stands in
 * getScreenDisplayInfo().
 */
suspend fun CalvoLinDevice.syncGetScreenDisplayInfo(protocol: Int): Boolean =
    sendCmdSync(ReqScreenDisplayCommand(), commandParser = { true }, protocol = protocol) == true

/**
 * Requests the player info and waits for its reply; the play state, volume and song then stand in
 * the device.
 */
suspend fun blockGetPlayerStatusWithTimeout(device: CalvoLinDevice, protocol: Int): Boolean =
    device.sendCmdSync(ReqPlayerInfoCommand(), commandParser = { true }, protocol = protocol) == true

/** Mic effects follow the product's MicSupport capability (near name). */
fun CalvoLinDevice.isMicEffectSupported(): Boolean = ProductConfigHelper.supportsMicSupport(deviceId)

/** No JaldeTraCapability bit is read for these: nothing sets them, they stay false. */
fun GeneralMicInfo.supportsMicLevel(): Boolean = false

fun GeneralMicInfo.supportsVocalRemoval(): Boolean = false

/**
 * Ignores info and returns false for every input, like the two GeneralMicInfo extensions above.
 */
fun isJaldeTraCapabilityBEnabled(info: GeneralMicInfo): Boolean = false
