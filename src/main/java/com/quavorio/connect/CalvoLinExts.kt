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
import eq.EqSettings
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun CalvoLinDevice.syncAddFavouriteWithTimeout(
    protocol: Int,
    logTag: String,
    station: RadioInfo.Station
): Boolean =
    Tools.repeatWithTimeout(repeatTimes = 0, timeoutMills = 6_000L) {
        // One timed attempt of up to 6 seconds; a null result becomes false.
        syncPlayRadioStation(this, protocol, logTag, station)
    } ?: false

private suspend fun CalvoLinDevice.syncGetJaldeTraMicInfo(logTag: String, protocol: Int): Boolean =
    suspendCancellableCoroutine { cont ->
        // Waits for the device's reply to the mic info request
        object : CommandResponseWaiter<Boolean>(logTag, this, cont, null, { false }, protocol) {
            override fun onReceived() {
                this@syncGetJaldeTraMicInfo.unregisterResponseWaiter(this)
                Tools.safeResume(cont, true)
            }
        }
        DebugLog2.i(logTag) { "syncGetJaldeTraMicInfo() >>> request" }
        requestJaldeTraMicInfo(protocol)
    }

suspend fun CalvoLinDevice.syncStopRadioScanWithTimeout(
    protocol: Int,
    logTag: String
): Boolean =
    Tools.repeatWithTimeout(repeatTimes = 0, timeoutMills = 6_000L) {
        syncStopRadioScan(protocol, logTag)
    } ?: false

private suspend fun awaitDfuStartRsp(session: DfuBtSession, logTag: String): Boolean =
    suspendCancellableCoroutine { cont ->
        val listener = object : DeviceCommandListener {
            override fun onCommandReceived(device: BaseBTDevice<*, *>, receivedCommand: BaseRsp) {
                // Only an ack or a completion notification ends the wait
                if (receivedCommand !is RspNotiAck && receivedCommand !is RspNotiDfuComplete) {
                    // Any other response leaves the listener registered and the wait open.
                    return
                }
                DebugLog2.d(logTag) { "awaitDfuStartRsp() >>> received: $receivedCommand" }
                // Unregistered before resuming, so a later ack or completion cannot resume the
                // continuation a second time, which would throw.
                session.unregisterListener(this)
                // The outcome comes from isSuccessRsp, so a completion notification can still
                // yield false.
                cont.resume(isSuccessRsp(receivedCommand))
            }
        }
        // Hooked up before the listener is registered and the session started, so a cancelled wait
        // always removes the listener.
        cont.invokeOnCancellation {
            session.unregisterListener(listener)
        }
        // Registered before start() so a reply arriving immediately after the session starts is
        // not missed.
        session.registerListener(listener)
        session.start()
    }

suspend fun CalvoLinDevice.syncGetJaldeTraMicInfoWithTimeout(logTag: String, protocol: Int): Boolean {
    return Tools.repeatWithTimeout(repeatTimes = 0, timeoutMills = 6_000L) {
        syncGetJaldeTraMicInfo(logTag, protocol)
    } ?: false
}

private suspend fun syncSetEqSettings(
    device: CalvoLinDevice,
    eqSettings: EqSettings,
    protocol: Int
): CustomEqConfig? = suspendCancellableCoroutine { cont ->
    object : CommandResponseWaiter<CustomEqConfig?>(
        device = device,
        continuation = cont,
        command = null,
        onTimeout = { null },
        protocol = protocol
    ) {
        override fun onReceived() {
            device.unregisterResponseWaiter(this)
            // Resumes with the custom EQ read from the device at reply time, which may be null.
            Tools.safeResume(cont, device.currentCustomEq())
        }
    }
    // Models that support the newer EQ format take a different command
    if (Tools.isEqV2Supported(device.modelPid())) {
        // Both paths get the same multi-band flag for this model.
        device.setEqSettingsV2(protocol, eqSettings, Tools.isMultiBandEq(device.modelPid()))
    } else {
        device.setEqSettings(protocol, eqSettings, Tools.isMultiBandEq(device.modelPid()))
    }
}

private suspend fun CalvoLinDevice.syncStopRadioScan(protocol: Int, logTag: String): Boolean =
    suspendCancellableCoroutine { cont ->
        object : CommandResponseWaiter<Boolean>(logTag, this, cont, null, { false }, protocol) {
            override fun onReceived() {
                this@syncStopRadioScan.unregisterResponseWaiter(this)
                Tools.safeResume(cont, true)
            }
        }
        sendRadioCommand(protocol, RadioInfo.Command.FunctionalityStop, null)
    }
