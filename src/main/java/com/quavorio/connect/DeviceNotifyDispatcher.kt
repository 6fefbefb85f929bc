/*
 * Turns one BLE command received from a device into callbacks on app listeners. The dispatcher
 * first checks that the device is a V4BTDevice and logs the exchange. It then tells every
 * CalvoLinListener in the proxy about the raw send/receive pair, and picks one branch by the
 * received command ID. Most branches hand listeners values already stored on the V4BTDevice, such
 * as radioInfo, micInfo or alarmInfo. A few parse the payload themselves (-83, -46), and the -59,
 * -78 and -76 branches read the parsed object that the caller passes in result.second.
 */
package com.quavorio.connect

import app.bytes.MicOtaResult
import app.device.listener.CalvoLinListener
import ble.bytes.toHex
import com.quavorio.command.analytics.OneDeviceAnalyticsParser
import com.quavorio.command.calvolin.gatt.SetAuthCommand.Companion.isAuthSuccess
import com.quavorio.command.calvolin.gatt.aimic.GeneralMicInfo
import com.quavorio.command.calvolin.gatt.analytics.GeneralParser
import com.quavorio.command.calvolin.gatt.analytics.PlayParser
import com.quavorio.command.calvolin.gatt.mic.KaraokeMicEQInfo
import com.quavorio.command.calvolin.gatt.mic.WirelessMicInfo
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.GattListenerProxy
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog2
import com.quavorio.v5protocol.discover.DeviceMiscInfo
import frame.BleCommand

/**
 * Holds no state of its own; everything it reports comes from the arguments or from fields on the
 * device object.
 */
internal object DeviceNotifyDispatcher {

    /**
     * Dispatches one received BLE command for a V4BTDevice. Every matching CalvoLinListener in the
     * proxy first gets onCommandExchanged. The first matching branch of the when below then
     * decides which deviceListeners callback runs. result carries parsed output for the branches
     * that read it; other branches ignore it.
     */
    fun notifyReceive3(
        logTag: String,
        device: BaseBTDevice<*, *>,
        sendCommand: BleCommand?,
        receiveCommand: BleCommand,
        listenerProxy: GattListenerProxy,
        deviceListeners: List<CalvoLinListener>,
        result: Pair<Boolean, *>? = null,
    ) {
        // Non-V4BTDevice devices return here, before the proxy loop, so neither proxy listeners
        // nor deviceListeners hear about the command.
        if (device !is V4BTDevice) {
            DebugLog2.debug(logTag) {
                "notifyReceive() >>> device type is not match: uuid[${device.uuid}], type[${device::class.java}]"
            }
            return
        }
        // A null sendCommand is logged with command ID 0, the same as a real command whose ID is
        // 0.
        DebugLog2.debug(logTag) {
            "notifyReceive() >>> send cmd[0x${byteArrayOf(sendCommand?.commandID ?: 0).toHex()}] received cmd[0x${byteArrayOf(receiveCommand.commandID).toHex()}] result[${result?.first}, ${result?.second}] payload[${receiveCommand.payload.toHex()}]"
        }
        // This runs for every command, before and regardless of the per-ID dispatch below. Proxy
        // entries that are not CalvoLinListener are skipped.
        listenerProxy.getter.invoke().forEach {
            DebugLog2.debug(logTag) { "notifyReceive() >>> notify onCommandReceived" }
            if (it is CalvoLinListener) {
                it.onCommandExchanged(device, sendCommand, receiveCommand)
            }
        }
        when {
            // IDs are written as signed byte values, so IDs of 0x80 and above appear as negative
            // numbers. The when has no else branch, so an ID that matches nothing only reaches the
            // proxy listeners above. Only the first matching branch runs.
            Tools.matchesCommandId(receiveCommand, 66) -> {
                DebugLog2.debug(logTag) { "notifyReceive() >>> notify player info update" }
                deviceListeners.forEach { it.onMuteToggled() }
            }
            Tools.matchesCommandId(receiveCommand, -30) -> {
                DebugLog2.debug(logTag) { "notifyReceive() >>> notify advanced eq update" }
                deviceListeners.forEach { it.onDisconnected() }
            }
            Tools.matchesCommandId(receiveCommand, 18) -> {
                DebugLog2.debug(logTag) { "notifyReceive() >>> notify device info update" }
                deviceListeners.forEach { it.onDeviceInfoUpdate() }
                // onDeviceInfoUpdate has already fired at this point. Extra info 57 is checked
                // before 100, and each check returns. So a command that carries both only reports
                // party connect status.
                if (Tools.hasExtraInfo(receiveCommand, 57)) {
                    // When partyConnectStatus is null, no listener callback fires, but the return
                    // still skips the 100 check.
                    DebugLog2.debug(logTag) { "notifyReceive() >>> notify party connect status[${(device as V4BTDevice).partyConnectStatus?.statusName}]" }
                    (device).partyConnectStatus?.let { info -> deviceListeners.forEach { it.onPartyConnectStatusChanged(info) } }
                    return
                }
                if (Tools.hasExtraInfo(receiveCommand, 100)) {
                    // The same holds here: a null airTouchGroupStatus sends no callback, and the
                    // method returns.
                    DebugLog2.debug(logTag) { "notifyReceive() >>> notify air touch group status[${(device as V4BTDevice).airTouchGroupStatus?.statusName}]" }
                    (device).airTouchGroupStatus?.let { info -> deviceListeners.forEach { it.onAirTouchGroupStatusChanged(info) } }
                    return
                }
            }
            Tools.matchesCommandId(receiveCommand, -94) -> {
                DebugLog2.debug(logTag) { "notifyReceive() >>> notify device feature update" }
                deviceListeners.forEach { it.onSyncStarted() }
            }
            Tools.matchesCommandId(receiveCommand, 50, 52) -> {
                DebugLog2.debug(logTag) { "notifyReceive() >>> notify light info update" }
                deviceListeners.forEach { it.onLightInfoChanged() }
            }
            Tools.matchesCommandId(receiveCommand, -14) -> {
                DebugLog2.debug(logTag) { "notifyReceive() >>> notify feedback tone" }
                deviceListeners.forEach { it.onBatteryLow() }
            }
            Tools.matchesCommandId(receiveCommand, -98) -> {
                DebugLog2.debug(logTag) { "notifyReceive() >>> notify battery status updated" }
                deviceListeners.forEach { it.onReset() }
            }
            // Set auth
            Tools.matchesCommandId(receiveCommand, -10) -> {
                // The success flag is taken from the received command itself, not from result.
                // Each listener gets the same boolean.
                val isAuthOk = receiveCommand.isAuthSuccess()
                DebugLog2.debug(logTag) { "notifyReceive() >>> notify authentication rsp. [$isAuthOk]" }
                deviceListeners.forEach { it.onSuccess(isAuthOk) }
            }
            Tools.matchesCommandId(receiveCommand, -121) -> {
                deviceListeners.forEach { it.onConnected() }
            }
            Tools.matchesCommandId(receiveCommand, 121) -> {
                deviceListeners.forEach { it.onAlarmInfoChanged((device as V4BTDevice).alarmInfo) }
            }
            // ID 0 is handled as a generic reply, so the callback depends on which command was
            // sent. For example, sent 19 with reply 0 calls onSetupStarted. A null sendCommand, or
            // a sent ID not listed, falls into else and notifies no one.
            Tools.matchesCommandId(receiveCommand, 0) -> {
                when (sendCommand?.commandID) {
                    19.toByte() -> deviceListeners.forEach { it.onSetupStarted() }

                    (-120).toByte() -> deviceListeners.forEach { it.onConnected() }

                    (-128).toByte() -> deviceListeners.forEach { it.onFirmwareUpdateFinished() }

                    // The productId check runs inside the loop, once per listener. For a given
                    // device it gives the same answer each time, so every listener gets either
                    // onPowerOff or onPairingStarted.
                    51.toByte() -> {
                        deviceListeners.forEach {
                            if (Tools.isKnownMediumName((device as V4BTDevice).productId)) {
                                it.onPowerOff()
                            } else {
                                it.onPairingStarted()
                            }
                        }
                    }

                    (-109).toByte() -> deviceListeners.forEach { it.onStandbyExited() }

                    99.toByte() ->  deviceListeners.forEach { it.onSetupFinished() }

                    else -> Unit
                }
            }
            Tools.matchesCommandId(receiveCommand, 123) -> {
                deviceListeners.forEach { it.onFirmwareUpdateFinished() }
            }

            Tools.matchesCommandId(receiveCommand, 118) -> {
                DebugLog2.debug(logTag) { "notifyReceive() >>> notify RET_RADIO_INFO" }
                // one copy is shared by all listeners
                val info = (device as V4BTDevice).radioInfo?.deepCopy()
                // Listeners get both the copy and its functionality. When radioInfo is null, both
                // arguments are null.
                deviceListeners.forEach {
                    it.onRadioInfoChanged(info, info?.functionality)
                }
            }

            Tools.matchesCommandId(receiveCommand, -74) -> {
                deviceListeners.forEach { it.onResponse((device as V4BTDevice).audioEffectSettings) }
            }
            Tools.matchesCommandId(receiveCommand, -83) -> {
                // A null payload skips the branch. The payload must hold more than 2 bytes: with 3
                // bytes it is parsed and stored, while with 2 the stored lightSettings stays as it
                // was and no listener is called.
                receiveCommand.payload?.run {
                    if (size > 2) {
                        (device as V4BTDevice).lightSettings = OneDeviceAnalyticsParser.parse(this)
                        // The parsed value is written to the device before this loop, so listeners
                        // receive the value just stored.
                        deviceListeners.forEach { it.onAnalyticsReported(device.lightSettings) }
                    }
                }
            }
            Tools.matchesCommandId(receiveCommand, -117) -> {
                deviceListeners.forEach { it.onSleepModeChanged((device as V4BTDevice).sleepModeInfo) }
            }
            Tools.matchesCommandId(receiveCommand, 116, 114) -> {
                // If the device has no karaoke EQ yet, a default KaraokeMicEQInfo is built so
                // listeners always receive a non-null object. That default is not saved back to
                // the device.
                val karaokeMicInfo = (device as V4BTDevice).karaokeMicEQ ?: KaraokeMicEQInfo()
                DebugLog2.debug(logTag) { "notifyReceive() >>> notify NOTIFY_KARAOKE_STATUS | RET_KARAOKE_STATUS" }
                deviceListeners.forEach { it.onKaraokeMicEqChanged(karaokeMicInfo) }
            }
            Tools.matchesCommandId(receiveCommand, -62, -61) -> {
                // This falls back to a new default WirelessMicInfo when none is stored. The
                // fallback is not written back to micInfo.
                val micInfo = (device as V4BTDevice).micInfo.wirelessMicInfo ?: WirelessMicInfo()
                DebugLog2.debug(logTag) { "notifyReceive() >>> notify RET_MIC_INFO_STATUS | RET_WIRELESS_MIC_INFO_STATUS" }
                deviceListeners.forEach { it.onWirelessMicChanged(micInfo) }
            }
            Tools.matchesCommandId(receiveCommand, -46) -> {
                val payload = receiveCommand.payload
                // This drops the first payload byte. minOf keeps the start index in range: a
                // 5-byte payload yields bytes 1..4, an empty payload yields an empty array, and a
                // null payload passes null on to fillFrom.
                val byteArray = payload?.copyOfRange(minOf(1, payload.size), payload.size)
                GeneralMicInfo.fillFrom(byteArray, (device as V4BTDevice).micInfo)
                DebugLog2.debug(logTag) { "notifyReceive() >>> notify RET_JALDETRA_MIC_INFO_STATUS jaldeTraMicInfo: ${device.micInfo}" }
                // The same micInfo object handed to fillFrom is the one given to every listener.
                deviceListeners.forEach { it.onGeneralMicChanged((device as V4BTDevice).micInfo) }
            }
            Tools.matchesCommandId(receiveCommand, 98) -> {
                val bassBoost: DeviceMiscInfo.BassBoost = (device as V4BTDevice).bassBoost
                DebugLog2.debug(logTag) { "notifyReceive() >>> notify RET_BASS_BOOST" }
                deviceListeners.forEach { it.onBassBoostChanged(bassBoost) }
            }
            Tools.matchesCommandId(receiveCommand, -59) -> {
                // The callback only fires when result.second is a MicOtaResult. A null result or
                // any other type is logged and nothing is sent.
                DebugLog2.debug(logTag) { "notifyReceive() >>> notify RET_MIC_UPDATE_RESULT, result: ${result?.first}, message = ${(result?.second as? MicOtaResult)?.toString()}" }
                (result?.second as? MicOtaResult)?.let { dd ->
                    deviceListeners.forEach { it.onResultMessage(dd.result, dd.message) }
                }
            }
            Tools.matchesCommandId(receiveCommand, -27) -> {
                // This reads the flag already stored on the device; the payload of this command is
                // not examined here.
                val isSupportLEAudio = (device as V4BTDevice).hasLeAudio
                DebugLog2.debug(logTag) { "notifyReceive() >>> notify RET_LE_AUDIO" }
                deviceListeners.forEach { it.onLeAudioChanged(isSupportLEAudio) }
            }
            Tools.matchesCommandId(receiveCommand, -110) -> {
                DebugLog2.debug(logTag) { "notifyReceive() >>> notify RET_SIMPLE_EQ" }
                deviceListeners.forEach { it.onStandbyExited() }
            }
            Tools.matchesCommandId(receiveCommand, -78) -> {
                DebugLog2.debug(logTag) { "notifyReceive() >>> notify DEVICE_ANALYTICS_RESPONSE" }
                // The caller must pass a GeneralParser.AnalyticsParseRsp in result.second. If
                // result is null or holds another type, a warning is logged and the method returns
                // without a callback.
                var partyBoxfeatRsp = result?.second as? GeneralParser.AnalyticsParseRsp
                if (null == partyBoxfeatRsp) {
                    DebugLog2.warn(logTag) { "notifyReceive() >>> DEVICE_ANALYTICS_RESPONSE but pbGeneralFeatRsp is null, ignore notify." }
                    // This return ends the whole method. Because this branch runs last for its ID,
                    // skipping the forEach is its only effect.
                    return
                }
                deviceListeners.forEach { it.onDeviceStatusReceived(device, partyBoxfeatRsp) }
            }
            Tools.matchesCommandId(receiveCommand, -76) -> {
                DebugLog2.debug(logTag) { "notifyReceive() >>> notify DEVICE_PLAY_ANALYTICS_REQUEST" }
                // Same rule as the -78 branch, but the expected type is
                // PlayParser.AnalyticsParseRsp.
                var playFeatRsp = result?.second as? PlayParser.AnalyticsParseRsp
                if (null == playFeatRsp) {
                    DebugLog2.warn(logTag) { "notifyReceive() >>> DEVICE_PLAY_ANALYTICS_REQUEST but pbPlayFeatRsp is null, ignore notify." }
                    return
                }
                // The device itself is passed along with the parsed play analytics, so listeners
                // can tell which speaker reported it.
                deviceListeners.forEach { it.onDeviceResponse(device, playFeatRsp) }
            }
            Tools.matchesCommandId(receiveCommand, -24) -> {
                DebugLog2.debug(logTag) { "notifyReceive() >>> notify RET_BRAVONIX_ASSISTANT_SOURCE" }
                // No payload or device field is read here; the callback only signals that this
                // command ID arrived.
                deviceListeners.forEach { it.onBravonixAssistantSourceChanged() }
            }
        }
    }

}
