package device.control

import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.command.calvolin.gatt.ReqRadioInfoCommand
import com.quavorio.command.calvolin.gatt.alarm.AlarmInfo
import com.quavorio.command.calvolin.gatt.auth.EnumAuthAction
import com.quavorio.command.calvolin.gatt.battery.EnumBatteryStatusFeature
import com.quavorio.command.calvolin.gatt.identify.EnumIdentifyDevice
import com.quavorio.command.calvolin.gatt.light.EnumLightPattern
import com.quavorio.command.calvolin.gatt.mic.KaraokeTypeEnum
import com.quavorio.command.calvolin.gatt.radio.RadioInfo
import com.quavorio.command.calvolin.gatt.sleep.SleepModeInfo
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.info.AiVocalRemovalStatus
import com.quavorio.discover.info.AirTouchGroupStatus
import com.quavorio.discover.info.AmbientLightInfo
import com.quavorio.discover.info.AudioChannel
import com.quavorio.discover.info.AudioSource
import com.quavorio.discover.info.BravoNixStatus
import com.quavorio.discover.info.InstantPairStatus
import com.quavorio.discover.info.LeAudioStatus
import com.quavorio.discover.info.LockTopPanelStatus
import com.quavorio.discover.info.PartyConnectStatus
import com.quavorio.discover.info.PlayerStatus
import com.quavorio.discover.info.ScreenDisplayInfo
import com.quavorio.v5protocol.discover.DeviceMiscInfo

import app.eq.model.EqSettings
import app.light.PresetPattern
import app.light.RgbColor
import bravonix.BravoNixParams
import bravonix.BravoNixSourceRequest
import bravonix.SetBravonixConnectionParams

/**
 * Every method takes protocol first and returns nothing, so replies have to arrive through some
 * other path.
 */
interface CalvoLinCommands {

    fun requestAlarmInfo(protocol: Int)
    fun setLightEnable(protocol: Int, isOn: Boolean)
    fun requestBravoNixStatus(protocol: Int)
    /**
     * The whole CalvoLinDevice is passed, not just an address.
     */
    fun setSecondaryDevice(protocol: Int, secondaryDevice: CalvoLinDevice)
    fun setRadioCommand(protocol: Int, cmd: RadioInfo.Command, cmdBytes: ByteArray)
    fun requestAudioSource(protocol: Int)
    fun setLightBrightness(protocol: Int, brightness: Int)
    fun setSleepModeStatus(protocol: Int, status: Int)
    fun setElementSwitchInfo(protocol: Int, element: Byte, on: Boolean)
    /**
     * The info object is passed together with a Command that picks the operation. setScreenDisplay
     * and setSleepMode take the same pair.
     */
    fun setAmbientLightState(protocol: Int, ambientLightInfo: AmbientLightInfo, command: AmbientLightInfo.Command)
    fun setEqSettings(protocol: Int, eqSettings: EqSettings)
    fun requestEqSettings(protocol: Int)
    fun requestAdvancedEQ(protocol: Int)
    fun requestLightInfo(protocol: Int)
    fun power(protocol: Int, on: Boolean)
    fun setMuted(protocol: Int, isOn: Boolean)
    fun requestLightPattern(protocol: Int)
    fun setLightPattern(protocol: Int, activePattern: PresetPattern)
    /**
     * Takes raw light tokens. setLightPattern takes a PresetPattern instead.
     */
    fun setRawLightPattern(protocol: Int, lightTokens: ByteArray)
    fun setBravoNixParams(protocol: Int, params: BravoNixParams)
    fun setActivePatternID(protocol: Int, patternID: String)
    /**
     * micIndex is an Int here but a Byte in setMicValue.
     */
    fun setMicVolume(protocol: Int, micIndex: Int, volume: Int)
    fun sendBravonixConnectSettings(protocol: Int, params: SetBravonixConnectionParams)
    fun requestMicInfo(protocol: Int)
    fun setEcho(protocol: Int, value: Int)
    /**
     * volume is nullable, so the status can be sent without it.
     */
    fun setVocalRemoval(protocol: Int, status: AiVocalRemovalStatus, volume: Int?)
    fun setLineVolume(protocol: Int, volume: Int)
    fun requestKaraokeInfo(protocol: Int)
    fun requestRadioStatus(protocol: Int)
    fun requestSleepMode(protocol: Int)
    fun requestScreenDisplay(protocol: Int)
    fun setSecondaryChannel(protocol: Int, channel: AudioChannel, secondaryDevice: CalvoLinDevice)
    fun requestAmbientLight(protocol: Int)
    fun setStandbyStatus(protocol: Int, status: Int)
    fun setAlarm(protocol: Int, alarm: AlarmInfo.Alarm, setting: AlarmInfo.Setting, cmd: AlarmInfo.Command)
    fun setLightPatternLevel(protocol: Int, activePatternId: String, level: Int)
    fun setKaraokeLevel(protocol: Int, type: KaraokeTypeEnum, level: Int)
    fun setInstantPairStatus(protocol: Int, status: InstantPairStatus)
    fun setBravonixEnabled(protocol: Int, isOn: Boolean)
    /**
     * Sends a single command byte.
     */
    fun sendCommandByte(protocol: Int, command: Byte)
    fun setDjFilter(protocol: Int, djFilterID: Int, level: Int)
    fun requestBassBoost(protocol: Int)
    fun setBassBoost(protocol: Int, bassBoost: DeviceMiscInfo.BassBoost)
    /**
     * The default isNeedAlgorithm = false is declared on the interface. Kotlin overrides cannot
     * redeclare it, so it applies to every implementation.
     */
    fun setAdvancedEQBE(protocol: Int, eqSettings: EqSettings, isNeedAlgorithm: Boolean? = false)
    fun setLeAudioAdapterEnable(protocol: Int, isOn: Boolean)
    /**
     * Takes a command that is already built.
     */
    fun setGattCommand(protocol: Int, sendCommand: GeneralGattCommand)
    fun setLockTopPanelStatus(protocol: Int, status: LockTopPanelStatus)
    fun requestDeviceInfo(protocol: Int)
    /**
     * contentBytes are passed as given.
     */
    fun sendRawBytes(protocol: Int, contentBytes: ByteArray)
    fun setSwitchState(protocol: Int, isOn: Boolean)
    fun requestLeAudioStatus(protocol: Int)
    fun requestFeatureSupport(protocol: Int)
    fun setActiveId(protocol: Int, activeId: Byte)
    fun requestFirmwareVersion(protocol: Int)
    fun setAudioSource(protocol: Int, audioSource: AudioSource)
    fun setAuthAction(protocol: Int, action: EnumAuthAction, durationSeconds: Int)
    fun setBravonixPlaybackParams(protocol: Int, params: BravoNixSourceRequest)
    fun setDeviceName(protocol: Int, name: String)
    fun requestDeviceName(protocol: Int)
    fun requestRadioInfo(protocol: Int, cmd: ReqRadioInfoCommand)
    fun setVoiceGain(protocol: Int, value: Int)
    fun setVolume(protocol: Int, volume: Int)
    fun setPlayerStatus(protocol: Int, status: PlayerStatus)
    fun playTone(protocol: Int, toneID: Int)
    fun setDjEffect(protocol: Int, buttonNumber: Int, djEffectId: Int)
    fun setMicrophoneLevel(protocol: Int, level: Int)
    fun selectLightPattern(protocol: Int, pattern: EnumLightPattern)
    fun requestPlayerInfo(protocol: Int)
    fun requestLockTopPanelStatus(protocol: Int)
    fun setScreenDisplay(protocol: Int, screenDisplayInfo: ScreenDisplayInfo, command: ScreenDisplayInfo.Command)
    fun setLevel(protocol: Int, value: Int)
    fun setLightPatternEnabled(protocol: Int, pattern: EnumLightPattern, enabled: Boolean)
    fun requestInstantPairStatus(protocol: Int)
    fun setKaraokeAutoLevel(protocol: Int, level: Int)
    /**
     * The primary and secondary speakers are switched independently in one call.
     */
    fun setSpeakersEnabled(protocol: Int, primary: Boolean, secondary: Boolean)
    fun setSleepMode(protocol: Int, sleepModeInfo: SleepModeInfo, command: SleepModeInfo.Command)
    fun requestPartyConnectStatus(protocol: Int)
    fun requestAirTouchGroupStatus(protocol: Int)
    fun requestDjEffect(protocol: Int)
    /**
     * The unit of resetTime is not given by its type. setTimer, by contrast, takes seconds.
     */
    fun setResetTime(protocol: Int, resetTime: Int)
    fun setBravoNixStatus(protocol: Int, status: BravoNixStatus)
    /**
     * Takes the channel, connect status and secondary device together. setCalvoLinGroup adds a
     * group ID and name to the same set.
     */
    fun setAudioChannel(
        protocol: Int,
        audioChannel: AudioChannel,
        connectStatus: PartyConnectStatus,
        secondaryDevice: CalvoLinDevice
    )
    fun setGroupName(protocol: Int, groupName: String)
    fun requestAlarmType(protocol: Int, requestType: AlarmInfo.RequestType)
    fun requestVolume(protocol: Int)
    fun setVoiceId(protocol: Int, voiceID: Int)
    fun setTimer(protocol: Int, seconds: Int)
    fun requestAudioChannel(protocol: Int)
    fun setAirTouchGroupStatus(protocol: Int, airTouchGroupStatus: AirTouchGroupStatus)
    /**
     * Same interface-level default as setAdvancedEQBE.
     */
    fun setAdvancedEQLE(protocol: Int, eqSettings: EqSettings, isNeedAlgorithm: Boolean? = false)
    fun setMicValue(protocol: Int, micIndex: Byte, value: Int)
    fun requestVocalRemoval(protocol: Int)
    /**
     * Takes two identify values, one for the main device and one for the co-device.
     */
    fun identifyDevice(protocol: Int, mainIdentify: EnumIdentifyDevice, coIdentify: EnumIdentifyDevice)
    fun setElementLevel(protocol: Int, element: Int)
    fun setLightColor(protocol: Int, color: RgbColor)
    /**
     * Takes the list of battery features to request, unlike the Portable variant, which takes
     * none.
     */
    fun requestBatteryStatus(protocol: Int, features: List<EnumBatteryStatusFeature>)
    fun setLeAudioStatus(protocol: Int, status: LeAudioStatus)
    fun setCalvoLinGroup(
        protocol: Int,
        audioChannel: AudioChannel,
        connectStatus: PartyConnectStatus,
        groupID: String,
        groupName: String,
        secondaryDevice: CalvoLinDevice
    )

}
