package com.quavorio.connect

import android.content.Context
import com.quavorio.command.calvolin.bean.EnumSoftwareType
import com.quavorio.command.calvolin.gatt.ReqDeviceFeatureInfoCommand
import com.quavorio.command.calvolin.gatt.radio.RadioInfo
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.CalvoLinDevFeat
import com.quavorio.discover.info.AudioChannel
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog2
import frame.BleCommand
import app.dfu.response.BaseRsp
import app.dfu.response.RspDfuInfo
import kotlinx.coroutines.suspendCancellableCoroutine
import app.device.listener.DeviceCommandListener
import kotlin.coroutines.resume

private suspend fun syncGetDeviceFeatureInfo(
    device: CalvoLinDevice,
    protocol: Int,
    forceRefresh: Boolean,
    condition: ((BleCommand) -> Boolean)?
): CalvoLinDevFeat? {
    // Cached feature info is returned without a round trip unless forceRefresh is set; only a
    // missing cache or a forced refresh sends a request.
    if (!forceRefresh && device.getCalvoLinDevFeat() != null) {
        return device.getCalvoLinDevFeat()
    }
    return suspendCancellableCoroutine { cont ->
        val dev = device.getCalvoLinDevFeat().takeIf { !forceRefresh }

        object : CalvoLinConnectAwaiter<CalvoLinDevFeat>(
            device = device,
            continuation = cont,
            dev = dev,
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
                    ReqDeviceFeatureInfoCommand.isValidRsp(receivedCommand)
                ) {
                    // A valid reply that fails condition is ignored: the listener stays registered
                    // and the call keeps waiting, so the outer timeout ends it.
                    if (condition == null || condition(receivedCommand)) {
                        device.unregisterListener(this)
                        // The result is read back from the device after the reply, not parsed from
                        // receivedCommand.
                        Tools.safeResume(cont, device.getCalvoLinDevFeat())
                    }
                }
            }
        }
        device.requestDeviceFeatureInfo(protocol)
    }
}

private suspend fun syncReconnectBLEIfNecessary(
    device: CalvoLinDevice,
    logTag: String,
    context: Context,
    protocol: Int
): Boolean {
    // Only protocol 1 (BR/EDR) and 2 (LE) are handled; any other value returns false without
    // connecting.
    when (protocol) {
        // BR/EDR
        1 -> {
            // In this branch isBtBusy() is taken as an existing BR/EDR link, so no reconnect is
            // made.
            if (device.isBtBusy()) {
                DebugLog2.debug(logTag) { logAlreadyBrEdrConnected() }
                return true
            }
            if (device.isBtBonded()) {
                // When bonded, the GATT link is dropped before the BR/EDR connect.
                disconnectGatt(device)
            }
            val result = syncBrEdrConnect(device, context)
            DebugLog2.info("CalvoLinExts") { logBrEdrConnectResult(result) }
            return result
        }

        // LE
        2 -> {
            // In this branch isBtBonded() is taken as an existing LE link.
            if (device.isBtBonded()) {
                DebugLog2.debug(logTag) { logAlreadyLeConnected() }
                return true
            }
            if (device.isBtBusy()) {
                // When busy, the BR/EDR link is dropped before the GATT connect.
                disconnectBrEdr(device)
            }
            val result = syncGattConnect(device, context)
            DebugLog2.info(logTag) { logLeConnectResult(result) }
            return result
        }
    }
    return false
}

private suspend fun awaitDfuInfo(
    session: DfuBtSession,
    softwareType: EnumSoftwareType,
): RspDfuInfo {
    return suspendCancellableCoroutine { cont ->
        val callback = object : DeviceCommandListener {
            override fun onCommandReceived(
                device: BaseBTDevice<*, *>,
                receivedCommand: BaseRsp,
            ) {
                if (receivedCommand is RspDfuInfo) {
                    // The listener is removed before resuming so later RspDfuInfo replies cannot
                    // resume the continuation a second time; other responses are ignored.
                    session.removeCommandListener(this)
                    cont.resume(receivedCommand)
                }
            }
        }
        // A cancelled wait, such as a timeout, also unregisters the listener.
        cont.invokeOnCancellation { session.removeCommandListener(callback) }
        // The listener is registered before the request is sent so that a fast reply is not
        // missed.
        session.addCommandListener(callback)
        session.sendSoftwareInfo(softwareType)
    }
}

private fun logAlreadyBrEdrConnected(): String {
    return "syncReconnectBLEIfNecessary() >>> already BR-EDR connected"
}

suspend fun CalvoLinDevice.syncGetDeviceFeatureInfoWithTimeout(
    protocol: Int,
    forceRefresh: Boolean = false,
    condition: ((BleCommand) -> Boolean)? = null
): CalvoLinDevFeat? {
    return Tools.repeatWithTimeout(maxRepeat = 0, timeout = 6000L) {
        syncGetDeviceFeatureInfo(this, protocol, forceRefresh, condition)
    }
}

private fun logAlreadyLeConnected(): String {
    return "syncReconnectBLEIfNecessary() >>> already LE connected"
}

fun CalvoLinDevice?.isPrimaryFeatureEnabled(): Boolean {
    // Reads only cached feature info; a null device or missing info gives false, and nothing is
    // fetched.
    return this?.getCalvoLinDevFeat()?.isAutoOff() == true
}

suspend fun CalvoLinDevice.syncActivePresetStationWithTimeout(
    protocol: Int,
    logTag: String,
    station: RadioInfo.Station
): Boolean {
    // A null result from repeatWithTimeout becomes false.
    return Tools.repeatWithTimeout(maxRepeat = 0, timeout = 6000L) {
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
        object : PresetStationCallback(
            logTag,
            this@syncActivePresetStation, cont,
            protocol,
            ActivePresetStationMatcher
        ) {
            override fun onResponseError(
                stationKey: String?,
                station: RadioInfo.Station?,
                error: RadioOperationError?
            ) {
                cont.resume(false)
            }

            override fun onActivePresetStationSuccess(
                protocol: Int,
                stationKey: String,
                station: RadioInfo.Station,
                slotInfo: RadioInfo.PresetSlotInfo
            ) {
                cont.resume(true)
            }
        }
        val data = station.presetInfoBytes()
        sendRadioCommand(protocol, RadioInfo.Command.FunctionalityActiveStation, data)
    }
}

suspend fun DfuBtSession.syncGetDfuInfoWithTimeout(
    softwareType: EnumSoftwareType,
    repeatTimes: Int,
    timeoutMills: Long,
): RspDfuInfo? {
    return Tools.repeatWithTimeout(maxRepeat = repeatTimes, timeout = timeoutMills) {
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
        "secondary[${secondary.getUuid()} ${secondary.getV4Device()}] " +
        "primaryAudioChannel[${primaryAudioChannel.channelName}] groupID[$groupId] groupName[$groupName] " +
        "primaryProtocol[$primaryProtocol] secondaryProtocol[$secondaryProtocol]"
}

fun CalvoLinDevice.describeGroupStatus(): String {
    return "mode:${getPartyConnectStatus()},group id:${getGroupId5()},group name:${getStereoGroupName()}"
}
