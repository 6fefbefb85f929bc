package com.quavorio.connect

import android.content.Context
import app.dfu.response.RspDfuInfo
import app.device.listener.ConnectionListener
import app.light.RgbColor
import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.command.calvolin.bean.EnumSoftwareType
import com.quavorio.command.calvolin.gatt.ReqDjEffectCommand
import com.quavorio.command.calvolin.gatt.WirelessMicOTACommand
import com.quavorio.command.calvolin.gatt.light.EnumLightPattern
import com.quavorio.command.calvolin.gatt.ota.req.ReqDfuInfoCommand
import com.quavorio.command.calvolin.gatt.radio.RadioInfo
import com.quavorio.command.calvolin.gatt.radio.RadioInfo.Command.FunctionalityActiveStation
import com.quavorio.command.calvolin.gatt.radio.RadioInfo.Command.FunctionalityStopScan
import com.quavorio.command.calvolin.gatt.radio.RadioInfo.Command.FunctionalityUpdateStation
import com.quavorio.command.partylight.AckResp
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.util.Tools
import com.quavorio.task.calvolin.ota.DfuInfo
import frame.BleCommand
import kotlinx.coroutines.suspendCancellableCoroutine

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
        protocol,
        ExceptionFilterRadio119D.instance
    )
    // The waiter is created before the command goes out, so it already holds the continuation when
    // the ack arrives.
    device.sendRadioCommand(protocol, FunctionalityActiveStation, station.activeStationInfoBytes())
}

suspend fun syncGetDfuInfoWithTimeout(
    device: CalvoLinDevice,
    protocol: Int,
    softwareType: EnumSoftwareType,
): DfuInfo? = sendCommandAndWait(
    device,
    ReqDfuInfoCommand(softwareType),
    DfuInfo.Companion::fromPayload,
    protocol = protocol
)

private suspend fun awaitGattCommand(
    calvoLin: CalvoLinDevice,
    protocol: Int
): GeneralGattCommand? {
    // Protocol 1 goes ahead only while Bluetooth is busy, and protocol 2 only when bonded. Any
    // other protocol value skips both checks.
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
        object : CalvoLinConnectAwaiter<GeneralGattCommand>(null, calvoLin, continuation, null,
            ErrorCode17Mapper.instance, protocol) {
            override fun onCommandExchanged(
                device: BaseBTDevice<*, *>,
                sendCommand: BleCommand?,
                receivedCommand: BleCommand
            ) {
                calvoLin.registerListener(this)
                // Any reply that is not a GeneralGattCommand resumes with null.
                Tools.safeResume(continuation, receivedCommand as? GeneralGattCommand)
            }
        }
        // The battery request is sent only after the awaiter holding the continuation exists. Its
        // reply is what resumes the caller.
        calvoLin.requestBatteryStatus(protocol)
    }
}

suspend fun syncStopMicOtaWithTimeout(device: CalvoLinDevice, protocol: Int): Boolean = sendCommandAndWait<Boolean>(device, WirelessMicOTACommand(false), check = {
    // null keeps waiting for a matching reply
    if ((it.commandID as Number).toByte() == 0.toByte()) true else null
}, protocol = protocol) == true

suspend fun sendDfuData(
    session: DfuBtSession,
    logTag: String,
    dfuData: ByteArray
): EnumDfuStatus = awaitDfuStatus(session, logTag, dfuData)

suspend fun syncActiveStationWithTimeout(
    device: CalvoLinDevice,
    protocol: Int,
    logTag: String,
    station: RadioInfo.Station
): Boolean = Tools.repeatWithTimeout(0, 6000L) {
    syncWaitAdvMatch(device, protocol, logTag, station)
} ?: false

suspend fun syncSoftwareWithDefaults(
    session: DfuBtSession,
    type: EnumSoftwareType,
    repeatTimes: Int = 0,
    timeoutMills: Long = 15000
): RspDfuInfo? = syncGetDfuInfoWithTimeout(session, type, repeatTimes, timeoutMills)

suspend fun syncSppConnect(
    device: CalvoLinDevice,
    context: Context
): Boolean {
    val session = device.getBtSettings()
    // Skip connecting when the session already reports a connection.
    if (session?.isConnected() == true) return true
    return suspendCancellableCoroutine<Boolean> { continuation ->
        val session = device.getBtSettings() ?: run {
            Tools.safeResume(continuation, false)
            return@suspendCancellableCoroutine
        }
        val listener = object : ConnectionListener {
            override fun onBytesReceived(bs: ByteArray?) {
                super.onBytesReceived(bs)
            }

            override fun onConnectionStatusChanged(
                mStatus: EnumConnectionStatus,
                mSession: SppSession
            ) {
                when(mStatus){
                    EnumConnectionStatus.CONNECTED -> {
                        // Detach before resuming, so a later status change does not reach a
                        // continuation that has already finished.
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
        // If the caller is cancelled, detach the listener so the session does not keep a reference
        // to it.
        continuation.invokeOnCancellation {
            session.removeListener(listener)
        }
        // The listener is attached before connect6, so a status change from this attempt cannot be
        // missed.
        session.addListener(listener)
        session.connect6(context)
    }
}

suspend fun sendLightPattern(
    device: CalvoLinDevice,
    logTag: String,
    protocol: Int,
    type: String,
    lightTokens: ByteArray,
    pattern: EnumLightPattern,
    color: RgbColor
): Boolean = syncSetLightSettingWithTimeout(device, logTag, protocol, type, lightTokens, pattern, color)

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
        protocol,
        ExceptionFilterRadio119F.instance
    )
    device.sendRadioCommand(protocol, FunctionalityUpdateStation, station.infoBytes())
}

suspend fun syncGetDjEffectWithTimeout(
    device: CalvoLinDevice,
    protocol: Int
): Boolean {
    val resp = sendCommandAndWait(device, ReqDjEffectCommand(), AckResp.Companion::fromPayload, protocol = protocol)
    // No reply gives null and counts as failure. The ack must also be OK and echo request 81.
    return resp != null && resp.isOk && resp.reqCmd == 81
}


suspend fun syncSPPConnectWithTimeout(
    device: CalvoLinDevice,
    context: Context,
    repeatTimes: Int,
    timeoutMills: Long
): Boolean {
    // Null means every attempt timed out, which is reported as false.
    return Tools.repeatWithTimeout(repeatTimes, timeoutMills) {
        syncSppConnect(device, context)
    } ?: false
}

private suspend fun syncStopScan(device: CalvoLinDevice, protocol: Int, logTag: String): Boolean = suspendCancellableCoroutine { continuation ->
    RadioInfoAckWaiterC(
        logTag,
        device,
        continuation,
        protocol,
        ExceptionFilterRadio119C.instance
    )
    device.sendRadioCommand(protocol, FunctionalityStopScan, null)
}
