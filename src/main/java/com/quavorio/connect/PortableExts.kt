package com.quavorio.connect

import bravonix.assistant.ConnectionSetParams
import com.quavorio.command.calvolin.gatt.SetBravonixConnectionCommand.Companion.isConnectionResponse
import com.quavorio.command.calvolin.gatt.auth.EnumAuthAction
import com.quavorio.command.portable.gatt.auracastassistant.PortableEnumSetBravonixConnectionResultCode
import com.quavorio.command.calvolin.gatt.radio.RadioInfo
import com.quavorio.command.portable.EnumSetLinkMode
import com.quavorio.command.portable.ReqPortableRadioInfoCommand
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.info.AudioChannel
import com.quavorio.discover.util.Tools
import frame.BleCommand
import com.quavorio.log.DebugLog
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Sets the link mode over [protocol] (1 BR/EDR, 2 GATT) and waits for the reply (107); false on
 * disconnect or timeout.
 */
suspend fun V2DeviceProxy.setLinkModeWithTimeout(logTag: String, mode: EnumSetLinkMode, protocol: Int): Boolean =
    Tools.repeatWithTimeout(0, 15000L) { syncSetLinkMode(logTag, mode, protocol) } == true

private suspend fun V2DeviceProxy.syncSetLinkMode(logTag: String, mode: EnumSetLinkMode, protocol: Int): Boolean =
    suspendCancellableCoroutine { cont ->
        LinkModeWaiter(logTag, this, cont, protocol, { false })
        setLinkMode(protocol, mode)
    }

/**
 * Switches the stereo channel over [protocol] and waits up to 6 s for the device info write's ack
 * (command 0); false on disconnect or timeout.
 */
suspend fun V2DeviceProxy.switchPortableChannel(channel: AudioChannel, protocol: Int): Boolean =
    Tools.repeatWithTimeout(0, 6000L) {
        suspendCancellableCoroutine { cont ->
            ZeroCommandWaiter(this, cont, protocol, { false })
            setPortableChannel(protocol, channel.value)
        }
    } ?: false

/**
 * Sends the auth action over [protocol] and waits for the auth reply, as
 * CalvoLinDevice.syncAuthenticationWithTimeout does; false on a failed reply, disconnect or timeout.
 */
suspend fun V2DeviceProxy.getAuthResult(
    timeoutMills: Long, logTag: String, action: EnumAuthAction, durationSeconds: Int, protocol: Int
): Boolean = Tools.repeatWithTimeout(0, timeoutMills) {
    suspendCancellableCoroutine { cont ->
        PortableAuthWaiter(logTag, this, cont, protocol)
        sendAuthAction(protocol, action, durationSeconds)
    }
} ?: false

/**
 * Sends the Bravonix connection request over [protocol] and waits up to 10 s for its result code,
 * as CalvoLinDevice.syncSetBravonixConnectionWithTimeout does; UnknownError when none arrives.
 */
suspend fun V2DeviceProxy.setPortableBravonixConnection(
    protocol: Int, params: ConnectionSetParams
): PortableEnumSetBravonixConnectionResultCode = Tools.repeatWithTimeout(0, 10000L) {
    suspendCancellableCoroutine { cont ->
        object : PortableConnectAwaiter<PortableEnumSetBravonixConnectionResultCode>(
            portableDevice = this,
            continuation = cont,
            errorResult = PortableEnumSetBravonixConnectionResultCode.UnknownError,
            matcher = Command0xECErrorMapper,
            protocol = protocol
        ) {
            override fun onCommandExchanged(device: BaseBTDevice<*, *>, sendCommand: BleCommand?, receivedCommand: BleCommand) {
                if (receivedCommand.isConnectionResponse()) {
                    this@setPortableBravonixConnection.removeListener(this)
                    // The result code is the second payload byte, as in the party speakers' wait.
                    Tools.safeResume(cont, PortableEnumSetBravonixConnectionResultCode.fromValue(receivedCommand.payload?.getOrNull(1)?.toInt()))
                }
            }
        }
        setBravonixConnectionParams(protocol, params)
    }
} ?: PortableEnumSetBravonixConnectionResultCode.UnknownError

/**
 * Sends one radio sub-command over [protocol] and waits up to 6 s for the set-radio-info ack; false
 * on disconnect, a 119 write error or timeout.
 */
private suspend fun sendRadioCommand(
    device: V2DeviceProxy, protocol: Int, logTag: String, cmd: RadioInfo.Command, cmdBytes: ByteArray?
): Boolean = Tools.repeatWithTimeout(0, 6000L) {
    suspendCancellableCoroutine { cont ->
        RadioInfoWaitCallback(logTag, device, cont, protocol, ErrorCode119MapperA)
        device.sendPortableRadioCommand(protocol, cmd, cmdBytes)
    }
} ?: false

private fun radioTypeBytes(radioType: RadioInfo.Type) =
    byteArrayOf(RadioInfo.Command.RadioType.cmd.toByte(), 1, radioType.code)

suspend fun sendStartRadioScan(device: V2DeviceProxy, radioType: RadioInfo.Type, protocol: Int, logTag: String) =
    sendRadioCommand(device, protocol, logTag, RadioInfo.Command.FunctionalityScan, radioTypeBytes(radioType))

suspend fun sendStopRadioScan(device: V2DeviceProxy, protocol: Int, logTag: String) =
    sendRadioCommand(device, protocol, logTag, RadioInfo.Command.FunctionalityStopScan, null)

suspend fun sendSwitchRadioType(device: V2DeviceProxy, radioType: RadioInfo.Type, protocol: Int, logTag: String) =
    sendRadioCommand(device, protocol, logTag, RadioInfo.Command.FunctionalitySwitchRadioType, radioTypeBytes(radioType))

/** Asks for the scanned station list of [radioType]; the list comes back through onPortableRadioChanged. */
suspend fun sendCachedScanStations(device: V2DeviceProxy, radioType: RadioInfo.Type, protocol: Int, logTag: String) =
    sendRadioCommand(device, protocol, logTag, RadioInfo.Command.FunctionalityCurrentRadioList, radioTypeBytes(radioType))

suspend fun sendActiveStation(device: V2DeviceProxy, protocol: Int, logTag: String, station: RadioInfo.Station) =
    sendRadioCommand(device, protocol, logTag, RadioInfo.Command.FunctionalityActiveStation, station.activeStationInfoBytes())

/** Updates the station's preset flag and index (adds or removes a preset). */
suspend fun sendPresetStation(device: V2DeviceProxy, protocol: Int, logTag: String, station: RadioInfo.Station) =
    sendRadioCommand(device, protocol, logTag, RadioInfo.Command.FunctionalityUpdateStation, station.infoBytes())

suspend fun sendPlayStation(device: V2DeviceProxy, protocol: Int, logTag: String) =
    sendRadioCommand(device, protocol, logTag, RadioInfo.Command.FunctionalityPlay, null)

suspend fun sendStopStation(device: V2DeviceProxy, protocol: Int, logTag: String) =
    sendRadioCommand(device, protocol, logTag, RadioInfo.Command.FunctionalityStop, null)

suspend fun sendSwitchToNextStation(device: V2DeviceProxy, protocol: Int, logTag: String) =
    sendRadioCommand(device, protocol, logTag, RadioInfo.Command.FunctionalityNextStation, null)

suspend fun sendSwitchToPrevStation(device: V2DeviceProxy, protocol: Int, logTag: String) =
    sendRadioCommand(device, protocol, logTag, RadioInfo.Command.FunctionalityPreviousStation, null)

/** The radio requests: the reply (RET_RADIO_INFO) comes back through onPortableRadioChanged. */
fun sendPreset(device: V2DeviceProxy, protocol: Int, logTag: String, requestType: RadioInfo.RequestType) {
    DebugLog.debug(logTag, "sendPreset() >>> $requestType")
    device.sendRadioInfoRequest(protocol, ReqPortableRadioInfoCommand(requestType))
}

fun sendLastStation(device: V2DeviceProxy, protocol: Int, logTag: String) =
    sendPreset(device, protocol, logTag, RadioInfo.RequestType.LastStation)

fun sendRadioSettings(device: V2DeviceProxy, protocol: Int, logTag: String) =
    sendPreset(device, protocol, logTag, RadioInfo.RequestType.RadioSetting)

/** The other online portable of [device]'s stereo group (the same group identifier), as Tools.findStereoPartner finds a CalvoLin's. */
fun stereoPartner(device: PortableV5Device): PortableV5Device? {
    val groupId = device.deviceAddress2?.takeIf { Tools.isValidGroupId(it) } ?: return null
    return DeviceStore.getAllDevices2().filterIsInstance<PortableV5Device>().firstOrNull {
        it.uuid != device.uuid && it.deviceAddress2.equals(groupId, ignoreCase = true) && it.isBtOnline()
    }
}
