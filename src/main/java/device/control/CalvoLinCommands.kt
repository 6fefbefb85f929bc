/*
 * Declares one device's command set as a single flat interface. Every method takes an Int protocol
 * first and returns Unit, so a call gives its caller no reply. Arguments are plain values, enums,
 * raw bytes, or info objects paired with a Command selector. Several grouping calls also carry a
 * nullable secondary CalvoLinDevice. The two advanced EQ setters are the only members with a
 * default argument; every other argument must be passed.
 */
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
import app.light.HKPresetPattern
import app.light.RgbColor
import bravonix.BravoNixParams
import bravonix.BravoNixSourceRequest
import bravonix.SetBravonixConnectionParams

interface CalvoLinCommands {

    /**
     * Pairs with cleanOneAnalyticsData, which takes a Byte command where this takes none.
     */
    fun reqOneAnalyticsData(protocol: Int)
    fun setLightEnabled(protocol: Int, isOn: Boolean)
    fun reqLightInfo(protocol: Int)
    /**
     * The whole CalvoLinDevice is passed, not just an address.
     */
    fun unGroup(protocol: Int, secondaryDevice: CalvoLinDevice?)
    /**
     * cmdBytes is nullable, so implementations must accept a command with no byte payload.
     * reqRadioInfo uses its own ReqRadioInfoCommand type rather than RadioInfo.Command.
     */
    fun setRadioInfo(protocol: Int, cmd: RadioInfo.Command, cmdBytes: ByteArray?)
    fun nextMusic(protocol: Int)
    fun setLightBrightness(protocol: Int, brightness: Int)
    fun setDisplayStatus(protocol: Int, status: Int)
    /**
     * element is a Byte here but an Int in setElement, so an Int has to be narrowed first. For
     * example, 200.toByte() becomes -56.
     */
    fun setLightElementSwitch(protocol: Int, element: Byte, on: Boolean)
    /**
     * The info object is passed together with a Command that picks the operation. updateScreenDisplayInfo
     * and setSleepModeInfo take the same pair.
     */
    fun sendAmbientLightCommand(protocol: Int, ambientLightInfo: AmbientLightInfo, command: AmbientLightInfo.Command)
    /**
     * Takes the same EqSettings type as setAdvancedEQBE and setAdvancedEQLE, but has no
     * isNeedAlgorithm flag.
     */
    fun setSimpleEQ(protocol: Int, eqSettings: EqSettings)
    fun requestEqSettings(protocol: Int)
    fun reqMicInfo(protocol: Int)
    fun openLightPatternLoop(protocol: Int)
    fun setLightMainSwitch(protocol: Int, on: Boolean)
    fun setBravoNixSqMode(protocol: Int, isOn: Boolean)
    fun reqKaraoke(protocol: Int)
    /**
     * activePattern is nullable, so implementations must handle a call that carries no pattern.
     */
    fun setActivePattern(protocol: Int, activePattern: HKPresetPattern?)
    /**
     * Takes raw light tokens. setActivePattern takes an HKPresetPattern instead.
     */
    fun setLightTokens(protocol: Int, lightTokens: ByteArray)
    fun sendBravoNixParams(protocol: Int, params: BravoNixParams)
    /**
     * setPatternLevel takes the pattern id in the same String form; setActiveId takes a Byte
     * instead.
     */
    fun setActivePatternId(protocol: Int, patternID: String)
    /**
     * micIndex is an Int here but a Byte in setMicLevelByte.
     */
    fun setMicVolume(protocol: Int, micIndex: Int, volume: Int)
    fun sendBravonixConnection(protocol: Int, params: SetBravonixConnectionParams)
    fun requestMicStatus(protocol: Int)
    fun setLevel(protocol: Int, value: Int)
    /**
     * status and volume are nullable independently, so a caller can pass one and leave the other
     * null.
     */
    fun setAiVocalRemoval(protocol: Int, status: AiVocalRemovalStatus?, volume: Int?)
    fun setVolume(protocol: Int, volume: Int)
    fun requestVolume(protocol: Int)
    fun reqSimpleEQ(protocol: Int)
    fun requestSource(protocol: Int)
    fun factoryReset(protocol: Int)
    /**
     * secondaryDevice is nullable here, as it is in unGroup and the grouping calls.
     */
    fun setPrimaryChannel(protocol: Int, channel: AudioChannel, secondaryDevice: CalvoLinDevice?)
    fun reqFeedbackTone(protocol: Int)
    fun setStatus(protocol: Int, status: Int)
    /**
     * Only cmd is required. alarm and setting are both nullable, so a call may carry either, both
     * or neither.
     */
    fun setAlarmInfo(protocol: Int, alarm: AlarmInfo.Alarm?, setting: AlarmInfo.Setting?, cmd: AlarmInfo.Command)
    fun setPatternLevel(protocol: Int, activePatternId: String, level: Int)
    fun setKaraoke(protocol: Int, type: KaraokeTypeEnum, level: Int)
    fun setInstantPair(protocol: Int, status: InstantPairStatus)
    fun setAutoOff(protocol: Int, isOn: Boolean)
    fun cleanOneAnalyticsData(protocol: Int, command: Byte)
    fun setDjEffectFilter(protocol: Int, djFilterID: Int, level: Int)
    fun reqCalvoLinAnalytics(protocol: Int)
    fun setBassBoost(protocol: Int, bassBoost: DeviceMiscInfo.BassBoost)
    /**
     * isNeedAlgorithm defaults to false. Kotlin overrides cannot redeclare defaults, so any call
     * that omits it passes false to every implementation. An explicit null is also accepted
     * because the type is Boolean?.
     */
    fun setAdvancedEQBE(protocol: Int, eqSettings: EqSettings, isNeedAlgorithm: Boolean? = false)
    fun setFeedbackTone(protocol: Int, isOn: Boolean)
    /**
     * Takes a prebuilt GeneralGattCommand, the same type that GattCommandSender.sendGattCommand
     * accepts.
     */
    fun sendCommand(protocol: Int, sendCommand: GeneralGattCommand)
    fun setTopPanelLock(protocol: Int, status: LockTopPanelStatus)
    fun playMusic(protocol: Int)
    fun setDeviceInfo(protocol: Int, contentBytes: ByteArray)
    fun setMaxVolume(protocol: Int, isOn: Boolean)
    fun reqJaldeTraMicInfo(protocol: Int)
    fun reqDeviceInfo(protocol: Int)
    fun setActiveId(protocol: Int, activeId: Byte)
    fun reqPlayerInfo(protocol: Int)
    fun setAudioSource(protocol: Int, audioSource: AudioSource)
    fun setAuth(protocol: Int, action: EnumAuthAction, durationSeconds: Int)
    fun reqBravonixSource(protocol: Int, params: BravoNixSourceRequest)
    fun setRemoteDeviceName(protocol: Int, name: String)
    fun reqAdvancedEQ(protocol: Int)
    fun reqRadioInfo(protocol: Int, cmd: ReqRadioInfoCommand)
    fun setGainLevel(protocol: Int, value: Int)
    fun setMasterVolume(protocol: Int, volume: Int)
    fun setPlayerStatus(protocol: Int, status: PlayerStatus)
    fun setDjEffectTone(protocol: Int, toneID: Int)
    fun setDjEffect(protocol: Int, buttonNumber: Int, djEffectId: Int)
    fun setMicLevel(protocol: Int, level: Int)
    fun setLightPattern(protocol: Int, pattern: EnumLightPattern)
    fun pauseMusic(protocol: Int)
    fun reqScreenDisplayInfo(protocol: Int)
    fun updateScreenDisplayInfo(protocol: Int, screenDisplayInfo: ScreenDisplayInfo, command: ScreenDisplayInfo.Command)
    fun setRemoteVolume(protocol: Int, value: Int)
    fun setLightPatternState(protocol: Int, pattern: EnumLightPattern, enabled: Boolean)
    fun reqPlayAnalytics(protocol: Int)
    fun setMicGain(protocol: Int, level: Int)
    /**
     * Two independent flags, so a single call can select both, either or neither.
     */
    fun flashLight(protocol: Int, primary: Boolean, secondary: Boolean)
    /**
     * sleepModeInfo is nullable while command is not, so an implementation may receive a command
     * without info.
     */
    fun setSleepModeInfo(protocol: Int, sleepModeInfo: SleepModeInfo?, command: SleepModeInfo.Command)
    fun reqDeviceFeatureInfo(protocol: Int)
    fun reqBassBoost(protocol: Int)
    fun requestPairing(protocol: Int)
    /**
     * The unit of resetTime is not given by its type. setTimerSeconds, by contrast, takes seconds.
     */
    fun setResetTime(protocol: Int, resetTime: Int)
    fun setBravoNixStatus(protocol: Int, status: BravoNixStatus)
    /**
     * Takes the channel, connect status and secondary device together. gen3GroupStereo adds a
     * group ID and name to the same set.
     */
    fun gen2GroupTws(protocol: Int, audioChannel: AudioChannel, connectStatus: PartyConnectStatus, secondaryDevice: CalvoLinDevice?)
    fun gen3RenameStereo(protocol: Int, groupName: String)
    fun reqAlarmInfo(protocol: Int, requestType: AlarmInfo.RequestType)
    fun powerOn(protocol: Int)
    fun setDjEffectVoice(protocol: Int, voiceID: Int)
    fun setTimerSeconds(protocol: Int, seconds: Int)
    fun reqLeAudioConnection(protocol: Int)
    fun setAirTouchGroupStatus(protocol: Int, airTouchGroupStatus: AirTouchGroupStatus)
    /**
     * Same rule as setAdvancedEQBE: an omitted isNeedAlgorithm arrives as false.
     */
    fun setAdvancedEQLE(protocol: Int, eqSettings: EqSettings, isNeedAlgorithm: Boolean? = false)
    /**
     * Byte counterpart of setMicVolume's Int micIndex; a Byte holds only -128 to 127.
     */
    fun setMicLevelByte(protocol: Int, micIndex: Byte, value: Int)
    fun prevMusic(protocol: Int)
    /**
     * Both identify targets are nullable, so a call may name only one, or none.
     */
    fun identifyDevice(protocol: Int, mainIdentify: EnumIdentifyDevice?, coIdentify: EnumIdentifyDevice?)
    fun setElement(protocol: Int, element: Int)
    fun setLightColor(protocol: Int, color: RgbColor)
    /**
     * features is a List, the only collection argument in this interface.
     */
    fun reqBatteryStatus(protocol: Int, features: List<EnumBatteryStatusFeature>)
    fun setLeAudioConnection(protocol: Int, status: LeAudioStatus)
    /**
     * groupID and groupName are non-null Strings while secondaryDevice stays nullable.
     * gen3RenameStereo takes the name alone.
     */
    fun gen3GroupStereo(protocol: Int, audioChannel: AudioChannel, connectStatus: PartyConnectStatus, groupID: String, groupName: String, secondaryDevice: CalvoLinDevice?)

}
