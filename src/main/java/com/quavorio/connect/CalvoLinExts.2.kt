package com.quavorio.connect

import com.quavorio.command.calvolin.gatt.alarm.AlarmInfo
import com.quavorio.command.calvolin.gatt.ota.req.ReqDfuApplyCommand
import com.quavorio.command.calvolin.gatt.radio.RadioInfo
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.util.Tools
import app.eq.model.CustomEqConfig
import eq.EqSettings
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun GenericGattSession.syncApplyDfuWithTimeout(
    logTag: String,
    repeatTimes: Int = 0,
    timeoutMills: Long = 15000
): Boolean {
    // repeatWithTimeout can yield null; comparing with true turns null into false as well.
    return Tools.repeatWithTimeout(repeatTimes, timeoutMills) {
        checkCalvoLinReady(this, logTag)
    } == true
}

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
        FeedbackToneErrorMapper.instance
    )
    // The waiter is built before the request goes out, so a reply that comes back quickly already
    // has something to resume the continuation.
    requestFeedbackTone(protocol)
}

suspend fun CalvoLinDevice.syncSetAdvancedEQWithTimeout(
    eqSettings: EqSettings,
    protocol: Int,
): CustomEqConfig? = Tools.repeatWithTimeout(0, 6000) {
    syncEqSettingsWithTimeout(this, eqSettings, protocol)
}

suspend fun CalvoLinDevice.syncStopStationWithTimeout(
    protocol: Int,
    logTag: String
): Boolean {
    return Tools.repeatWithTimeout(0, 6000) {
        syncReconnectWithTimeout(this, protocol, logTag)
    } ?: false
}

suspend fun CalvoLinDevice.syncApplyDfuWithTimeout(
    protocol: Int
): Boolean {
    // A null result from sendCommandAndAwait counts as failure.
    return sendCommandAndAwait(this, ReqDfuApplyCommand(), responseMatcher = {
        it.matchCommandId()
    }, protocol = protocol) == true
}

suspend fun CalvoLinDevice.syncGetFeedbackToneWithTimeout(
    logTag: String,
    protocol: Int
): Boolean {
    return Tools.repeatWithTimeout(0, 6000) {
        syncConnectSpecificWithTimeout(this, logTag, protocol)
    } ?: false
}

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
        protocol,
        AlarmExceptionFilter.instance
    )
    sendAlarmCommand(protocol, alarm, setting, cmd)
}

private suspend fun CalvoLinDevice.switchRadioTypeCommand(
    radioType: RadioInfo.Type,
    protocol: Int,
    logTag: String
): Boolean = suspendCancellableCoroutine { continuation ->
    // Constructed for its side effects; the instance is not kept.
    RadioTypeAckWaiter(
        logTag,
        this,
        continuation,
        protocol,
        RadioTypeExceptionFilter.instance
    )
    sendRadioCommand(
        protocol,
        RadioInfo.Command.FunctionalitySwitchRadioType,
        byteArrayOf(
            RadioInfo.Command.RadioType.cmd.toByte(),
            1.toByte(),
            radioType.code.toByte()
        )
    )
}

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
            ExtraInfoExceptionMapper.instance
        )
        requestExtraInfo(protocol)
    }
}
