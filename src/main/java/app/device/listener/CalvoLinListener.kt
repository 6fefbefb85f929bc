/*
 * Declares the callbacks a device session sends to its observer: lifecycle events such as power,
 * connection, setup, pairing, firmware update and standby, state changes that carry a parsed info
 * object, and raw command traffic. Every member has an empty default body, so an implementer
 * overrides only the events it needs and the others are dropped. Because it also extends
 * SessionListener and PlayerListener, one object receives session, player and device events
 * together.
 */
package app.device.listener

import audio.AudioEffectSettings
import com.quavorio.command.calvolin.gatt.aimic.GeneralMicInfo
import com.quavorio.command.calvolin.gatt.alarm.AlarmInfo
import com.quavorio.command.calvolin.gatt.analytics.PlayParser
import com.quavorio.command.calvolin.gatt.analytics.GeneralParser
import com.quavorio.command.calvolin.gatt.mic.KaraokeMicEQInfo
import com.quavorio.command.calvolin.gatt.mic.WirelessMicInfo
import com.quavorio.command.calvolin.gatt.radio.RadioInfo
import com.quavorio.command.calvolin.gatt.sleep.SleepModeInfo
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.discover.info.AirTouchGroupStatus
import com.quavorio.discover.info.PartyConnectStatus
import com.quavorio.v5protocol.discover.DeviceMiscInfo
import frame.BleCommand

interface CalvoLinListener : SessionListener, PlayerListener {

    fun onSuccess(success: Boolean) {}
    fun onPowerOn() {}
    fun onPowerOff() {}
    fun onConnected() {}
    fun onDisconnected() {}
    fun onSyncStarted() {}
    fun onSetupStarted() {}
    fun onSetupFinished() {}

    /**
     * sleepModeInfo is nullable, so an override must handle a change reported without details; the
     * alarm, radio and audio effect callbacks below have the same rule.
     */
    fun onSleepModeChanged(sleepModeInfo: SleepModeInfo?) {}
    fun onPairingStarted() {}
    fun onPairingCompleted() {}
    fun onBravonixAssistantSourceChanged() {}
    fun onFirmwareUpdateStarted() {}
    fun onFirmwareUpdateFinished() {}
    fun onStandbyEntered() {}
    fun onStandbyExited() {}
    fun onDeviceInfoUpdate() {}
    fun onLightInfoChanged() {}
    fun onScreenDisplayInfo() {}
    fun onAmbientLightInfo() {}
    fun onMuteToggled() {}
    fun onBatteryLow() {}
    fun onReset() {}
    fun onDeviceNameChanged(name: String) {}
    fun onGroupNameChanged(groupName: String) {}
    fun onAirTouchGroupStatusChanged(status: AirTouchGroupStatus) {}
    fun onLeAudioChanged(isLeAudioOn: Boolean) {}
    fun onPartyConnectStatusChanged(status: PartyConnectStatus) {}

    /**
     * sendCommand is nullable and receivedCommand is not, so an override must accept a received
     * command that arrives with no sent command alongside it.
     */
    fun onCommandExchanged(
        device: BaseBTDevice<*, *>,
        sendCommand: BleCommand?,
        receivedCommand: BleCommand,
    ) {
    }

    fun onWirelessMicChanged(wirelessMicInfo: WirelessMicInfo) {}

    fun onGeneralMicChanged(generalMicInfo: GeneralMicInfo) {}

    /**
     * The radio state and the command are nullable separately, so either one may be null without
     * the other.
     */
    fun onRadioInfoChanged(radioInfo: RadioInfo?, functionality: RadioInfo.Command?) {}

    fun onAlarmInfoChanged(alarmInfo: AlarmInfo?) {}

    /**
     * PlayParser.AnalyticsParseRsp and GeneralParser.AnalyticsParseRsp are distinct types that
     * share a simple name.
     */
    fun onDeviceResponse(device: V4BTDevice, rsp: PlayParser.AnalyticsParseRsp) {}

    /**
     * The whole map may be null, so check it before reading any key.
     */
    fun onAnalyticsReported(analyticsData: Map<String, Int>?) {}

    fun onDeviceStatusReceived(device: V4BTDevice, rsp: GeneralParser.AnalyticsParseRsp) {}

    fun onKaraokeMicEqChanged(karaokeMicEQInfo: KaraokeMicEQInfo) {}

    fun onBassBoostChanged(bassBoost: DeviceMiscInfo.BassBoost) {}

    fun onResponse(response: AudioEffectSettings?) {}

    /**
     * The result byte and the message are nullable separately, so either may be null.
     */
    fun onResultMessage(result: Byte?, message: String?) {}
}
