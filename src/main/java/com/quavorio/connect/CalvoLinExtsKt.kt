/*
 * Extension functions that turn CalvoLinDevice request and reply exchanges into suspending calls,
 * plus helpers that read battery state from the primary device or its secondary. Each suspending
 * call builds a waiter or awaiter around the coroutine continuation first and sends the request
 * second, so the waiter exists when the reply comes. The waiter then decides the result. The
 * WithTimeout variants run one attempt inside Tools.repeatWithTimeout, and the Boolean ones turn a
 * null outcome into false. The battery helpers pick between the two devices' values using
 * timestamps kept on the primary.
 */
package com.quavorio.connect

import com.quavorio.command.TimeoutException
import com.quavorio.command.WriteCmdCharacteristicException
import com.quavorio.command.calvolin.gatt.PowerOffCommand
import com.quavorio.command.calvolin.gatt.alarm.AlarmInfo
import com.quavorio.command.calvolin.gatt.radio.RadioInfo
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.util.Tools
import app.eq.model.CustomEqConfig
import kotlinx.coroutines.suspendCancellableCoroutine
import app.productconfig.ProductConfigHelper
import android.content.Context
import com.quavorio.command.calvolin.gatt.battery.EnumBatteryStatusFeature
import com.quavorio.discover.TimestampedData
import com.quavorio.log.HarmanLog
import com.quavorio.log.DebugLog2
import com.quavorio.log.debug
import com.quavorio.discover.bean.bt.BaseBTDevice
import frame.BleCommand

/**
 * Only syncGetAdvancedEQWithTimeout calls this. errorResult is null, so any failure that
 * ErrorCodeNeg31Mapper matches yields a null EQ config rather than a throw.
 */
private suspend fun CalvoLinDevice.syncGetAdvancedEQ(protocol: Int): CustomEqConfig? {
    return suspendCancellableCoroutine { cont ->
        object : CalvoLinConnectAwaiter<CustomEqConfig?>(
            calvoLinDevice = this,
            continuation = cont,
            errorResult = null,
            matcher = ErrorCodeNeg31Mapper,
            protocol = protocol
        ) {
            // On the advanced EQ reply (0xE2, ReqAdvEQCommand's reply id) this awaiter is removed
            // as a listener, then resumes with the device's current lAudioInfo.
            override fun onCommandExchanged(device: BaseBTDevice<*, *>, sendCommand: BleCommand?, receivedCommand: BleCommand) {
                // Ids are compared as bytes on both sides, so a commandID of 226 and 0xE2 (-30 as
                // a byte) match. Any other reply returns early and leaves the awaiter listening.
                if (0xE2.toByte() != receivedCommand.commandID.toByte()) return
                // Removing the awaiter before resuming means a later 0xE2 reply cannot reach it
                // again.
                this@syncGetAdvancedEQ.removeListener(this)
                Tools.safeResume(cont, this@syncGetAdvancedEQ.getLAudioInfo())
            }
        }
        // The request goes out only after the awaiter object above has been built in this same
        // block.
        reqAdvancedEQ(protocol)
    }
}

/**
 * Asks for the simple EQ and waits for its reply (0x92, ReqSimpleEQCommand's reply id), which the
 * processor stores in the same field as the advanced EQ; null after 15000 ms.
 */
suspend fun CalvoLinDevice.syncGetSimpleEQWithTimeout(protocol: Int): CustomEqConfig? =
    Tools.repeatWithTimeout(0, 15000L) {
        // Each attempt builds a new continuation and awaiter, so nothing is carried over from a
        // timed-out attempt.
        suspendCancellableCoroutine { cont ->
            object : CalvoLinConnectAwaiter<CustomEqConfig?>(
                calvoLinDevice = this,
                continuation = cont,
                errorResult = null,
                matcher = Command0x91ErrorMapper,
                protocol = protocol
            ) {
                override fun onCommandExchanged(device: BaseBTDevice<*, *>, sendCommand: BleCommand?, receivedCommand: BleCommand) {
                    // Replies with any id other than 0x92 are ignored, and the awaiter keeps
                    // waiting.
                    if (0x92.toByte() != receivedCommand.commandID.toByte()) return
                    this@syncGetSimpleEQWithTimeout.removeListener(this)
                    // The result is read from the device after the reply arrives, not from the
                    // received command itself.
                    Tools.safeResume(cont, this@syncGetSimpleEQWithTimeout.getLAudioInfo())
                }
            }
            reqSimpleEQ(protocol)
        }
    }

/**
 * The Boolean result is whatever SetRadioInfoWaiter resumes with. Failures are matched by
 * ErrorCode119Mapper.
 */
private suspend fun CalvoLinDevice.syncPlayStation(protocol: Int, logTag: String): Boolean {
    return suspendCancellableCoroutine { cont ->
        SetRadioInfoWaiter(logTag, this, cont, protocol, ErrorCode119Mapper)
        // Play carries no payload, unlike scan.
        setRadioInfo(
            protocol,
            RadioInfo.Command.FunctionalityPlay,
            null
        )
    }
}

private suspend fun CalvoLinDevice.startRadioScan(
    radioType: RadioInfo.Type, protocol: Int, logTag: String
): Boolean {
    return suspendCancellableCoroutine { continuation ->
        RadioInfoAckWaiter(logTag, this, continuation, protocol, ExceptionFilterRadio119A)
        setRadioInfo(
            protocol,
            RadioInfo.Command.FunctionalityScan,
            byteArrayOf(RadioInfo.Command.RadioType.cmd.toByte(), 1, radioType.code)
        )
    }
}

suspend fun CalvoLinDevice.syncStartRadioScanWithTimeout(
    radioType: RadioInfo.Type, protocol: Int, logTag: String
): Boolean {
    // The elvis operator turns a null outcome from the 6000 ms wrapper into false.
    return Tools.repeatWithTimeout(0, 6000L) {
        startRadioScan(radioType, protocol, logTag)
    } ?: false
}

suspend fun CalvoLinDevice.requestAlarm(
    logTag: String, protocol: Int, requestType: AlarmInfo.RequestType
): Boolean {
    // Unlike the radio and EQ calls, this one has no timeout wrapper. It suspends until
    // AlarmInfoAckWaiter resumes it or the coroutine is cancelled.
    return suspendCancellableCoroutine { continuation ->
        AlarmInfoAckWaiter(logTag, this, continuation, protocol, ErrorCode120Mapper)
        reqAlarmInfo(protocol, requestType)
    }
}

suspend fun CalvoLinDevice.syncPowerOffDeviceWithTimeout(protocol: Int): Boolean {
    // isPowerOffReceived decides which reply counts. Comparing with == true makes a null result
    // from sendCmdSync false.
    return sendCmdSync(
        PowerOffCommand(),
        commandParser = { received -> isPowerOffReceived(received) },
        protocol = protocol
    ) == true
}

fun String?.isNonEmptyString(): Boolean {
    // A null receiver returns false without calling ProductConfigHelper. The == true check also
    // turns a null answer from supportsLightControl into false.
    return this != null && ProductConfigHelper.supportsLightControl(this) == true
}

fun CalvoLinDevice.supportsTimeSyncInOobe(): Boolean {
    return ProductConfigHelper.supportsTimeSyncInOobe(deviceId)
}

suspend fun CalvoLinDevice.syncGetAdvancedEQWithTimeout(protocol: Int): CustomEqConfig? {
    return Tools.repeatWithTimeout(0, 15000L) {
        syncGetAdvancedEQ(protocol)
    }
}

private fun Exception.matchesCommandId(command: Byte): Boolean {
    return (this is WriteCmdCharacteristicException && command == sendCommand.commandID.toByte()) || (this is TimeoutException && command == sendCommand.commandID.toByte())
}

suspend fun CalvoLinDevice.syncPlayStationWithTimeout(protocol: Int, logTag: String): Boolean {
    return Tools.repeatWithTimeout(0, 6000L) {
        syncPlayStation(protocol, logTag)
    } ?: false
}

suspend fun CalvoLinDevice.syncPowerOnDeviceWithTimeout(logTag: String, context: Context): Boolean {
    // A device that is already bonded over Bluetooth skips the reconnect step entirely.
    val s = if (isBtBonded()) {
        true
    } else {
        syncReconnectBLEIfNecessary(this, logTag, context, 2)
    }
    if (!s) {
        // The message is built only if the logger evaluates the lambda.
        HarmanLog.error(logTag) { powerOnGattFailMessage() }
        return false
    }
    // The mic status is requested only once a bond or a reconnect has succeeded.
    requestMicStatus(2)
    return true
}

internal suspend fun CalvoLinDevice.syncSkipStationWithTimeout(
    protocol: Int,
    logTag: String,
    isPrev: Boolean
): Boolean = suspendCancellableCoroutine { con ->
    RadioInfoAckWaiter(
        logTag, this, con, protocol, ErrorCode119Mapper
    )
    setRadioInfo(
        protocol,
        if (isPrev) RadioInfo.Command.FunctionalityPreviousStation else RadioInfo.Command.FunctionalityNextStation,
        null
    )
}

private fun CalvoLinDevice.brEdrConnectFailMessage() =
    "syncStereoWithTimeout() >>> fail to BR/EDR connect with secondary device:$uuid"

private fun CalvoLinDevice.connectingStatusFailMessage() =
    "syncStereoWithTimeout() >>> fail to set connecting status on secondary device:$uuid"

private fun CalvoLinDevice.connectSecondarySuccessMessage() =
    "syncStereoWithTimeout() >>> connect secondary device success:$uuid"

private fun CalvoLinDevice.gattConnectPrimaryFailMessage() =
    "syncStereoWithTimeout() >>> fail to gatt connect with primary device:$uuid"

private fun CalvoLinDevice.powerOnGattFailMessage() =
    "syncPowerOnDeviceWithTimeout() >>> [$uuid] fail to connect gatt"

private suspend fun CalvoLinDevice.syncSendCommandWithTimeout(logTag: String, protocol: Int): Boolean =
    suspendCancellableCoroutine {
        SyncCommandCallback(logTag, this, it, protocol, SyncCommandCompletion)
        HarmanLog.debug(logTag, SyncCommandLogSupplier)
        reqDeviceFeatureInfo(protocol)
    }

/**
 * The result comes from BassBoostAckWaiter. The request is logged before it is sent.
 */
private suspend fun CalvoLinDevice.awaitBassBoost(logTag: String, protocol: Int): Boolean =
    suspendCancellableCoroutine {
        BassBoostAckWaiter(logTag, this, it, protocol)
        logTag.debug(log = BassBoostReqLogMessage)
        reqBassBoost(protocol)
    }

suspend fun CalvoLinDevice.syncGetBassBoostWithTimeout(logTag: String, protocol: Int): Boolean {
    // 6 * 1000L is 6000 ms, the same window as the radio calls. A null outcome becomes false.
    return Tools.repeatWithTimeout(0, 6 * 1000L) {
        awaitBassBoost(logTag, protocol)
    } ?: false
}

suspend fun CalvoLinDevice.syncGetAutoStandbyInfoWithTimeout(logTag: String, protocol: Int): Boolean {
    return Tools.repeatWithTimeout(0, 6 * 1000L) {
        // Each attempt calls queryAutoStandbyTimer again with the same tag and protocol.
        queryAutoStandbyTimer(logTag, protocol)
    } ?: false
}

// Picks the value of the primary device or of its secondary, whichever is newer.
fun CalvoLinDevice.getBatteryLevel(): Int? {
    // resolvePrimary may return null, so four cases follow. If neither device is known, the result
    // is null. If only one side is known, its value is used directly, for example a secondary
    // level of 40 with no primary gives 40.
    val primary = Tools.resolvePrimary(this)
    val info = secondaryInfo
    if (primary == null && info == null) {
        return null
    }
    if (primary == null) {
        return info?.batteryLevel
    }
    if (info == null) {
        return primary.batteryLevel
    }
    // The secondary's timestamp is primary.secondaryTime, not a field of info. Both timestamps
    // therefore come from the primary object. A null from maxVersionDevice gives a null level.
    return Tools.maxVersionDevice(
        TimestampedData(primary.batteryLevel, primary.infoTimestamp),
        TimestampedData(info.batteryLevel, primary.secondaryTime)
    )?.data
}


/**
 * Same four-case shape as getBatteryLevel. On the secondary this is a call, info.isCharging(); on
 * the primary it is the isCharging property.
 */
fun CalvoLinDevice.isCharging(): Boolean? {
    val primary = Tools.resolvePrimary(this)
    val info = secondaryInfo
    if (primary == null && info == null) {
        return null
    }
    if (primary == null) {
        return info?.isCharging()
    }
    if (info == null) {
        return primary.isCharging
    }
    return Tools.maxVersionDevice(
        TimestampedData(primary.isCharging, primary.infoTimestamp),
        TimestampedData(info.isCharging(), primary.secondaryTime)
    )?.data
}


/**
 * Same four-case selection, using the primary's acWithoutBattery property and the secondary's
 * isAcWithoutBattery.
 */
fun CalvoLinDevice.isAcWithoutBattery(): Boolean? {
    val primary = Tools.resolvePrimary(this)
    val info = secondaryInfo
    if (primary == null && info == null) {
        return null
    }
    if (primary == null) {
        return info?.isAcWithoutBattery
    }
    if (info == null) {
        return primary.acWithoutBattery
    }
    return Tools.maxVersionDevice(
        TimestampedData(primary.acWithoutBattery, primary.infoTimestamp),
        TimestampedData(info.isAcWithoutBattery, primary.secondaryTime)
    )?.data
}


internal suspend fun CalvoLinDevice.syncSetBatteryFeaturesWithTimeout(
    logTag: String, protocol: Int, features: List<EnumBatteryStatusFeature>
): Boolean = suspendCancellableCoroutine {
    BatteryStatusReqWaiter(logTag, this, it, protocol)
    reqBatteryStatus(protocol, features)
}

/** GS link: no capability or feature marks it, so it is not supported. */
fun CalvoLinDevice.isSupportGsLink(): Boolean = false

/** The party connect info is not requested on its own; the step is only logged. */
fun CalvoLinDevice.syncPartyConnectInfo(protocol: Int, logTag: String) {
    DebugLog2.debug(logTag) { "syncPartyConnectInfo() >>> protocol[$protocol]: not requested" }
}

/** The room correction info is not requested; the step is only logged. */
fun CalvoLinDevice.syncRoomCorrectionInfo(protocol: Int, logTag: String) {
    DebugLog2.debug(logTag) { "syncRoomCorrectionInfo() >>> protocol[$protocol]: not requested" }
}

/**
 * If getCalvoLinDevFeat returns null, this is false.
 */
fun CalvoLinDevice.hasFeedbackTone(): Boolean = getCalvoLinDevFeat()?.isFeedbackTone() == true

/** Whether the light's on state follows its pattern, and whether the page shows the MAC address: neither does. */
fun CalvoLinDevice.isLightOnByPattern(): Boolean = false

fun CalvoLinDevice.isShowMacAddress(): Boolean = false
