package bluetooth

import com.quavorio.command.one.bean.AIVocalRemovalInfo
import com.quavorio.command.one.bean.DongleInfoData
import com.quavorio.command.one.bean.MicEQData
import com.quavorio.command.one.bean.MicSensitivity
import com.quavorio.command.one.bean.MicVolumeEx
import com.quavorio.command.one.bean.MicrophoneInfoData
import com.quavorio.command.one.bean.SmartEQV3
import com.quavorio.discover.AIVocalRemovalInfoTs
import com.quavorio.discover.ActionSoundscapeState
import com.quavorio.discover.AlexaCBLStatusTs
import com.quavorio.discover.AutoPowerOffEvent
import com.quavorio.discover.BatterySavingEvent
import com.quavorio.discover.BatteryStatusEvent
import com.quavorio.discover.BluetoothConfigEvent
import com.quavorio.discover.BravonixBroadcastEvent
import com.quavorio.discover.BravonixBroadcastState
import com.quavorio.discover.C4aPermissionEvent
import com.quavorio.discover.CalibrationEvent
import com.quavorio.discover.ChromeCastOptInEvent
import com.quavorio.discover.DeviceAudioSourceState
import com.quavorio.discover.DeviceInfoState
import com.quavorio.discover.DongleInfoEvent
import com.quavorio.discover.EqEvent
import com.quavorio.discover.EqListEvent
import com.quavorio.discover.FeatureSupportEvent
import com.quavorio.discover.FeedbackToneEvent
import com.quavorio.discover.GroupDevicesFlagEvent
import com.quavorio.discover.GroupInfoEvent
import com.quavorio.discover.GroupParameterEvent
import com.quavorio.discover.GuitarStateEvent
import com.quavorio.discover.GuitarVolumeEvent
import com.quavorio.discover.LightInfoState
import com.quavorio.discover.LwaStateResponseTs
import com.quavorio.discover.MicBassLevelTs
import com.quavorio.discover.MicEchoLevelEvent
import com.quavorio.discover.MicEqDataEvent
import com.quavorio.discover.MicSensitivityEvent
import com.quavorio.discover.MicTrebleLevelEvent
import com.quavorio.discover.MicVolumeEvent
import com.quavorio.discover.MicrophoneInfoEvent
import com.quavorio.discover.MultiroomInfoEvent
import com.quavorio.discover.PitchShiftEvent
import com.quavorio.discover.ProdSettingEvent
import com.quavorio.discover.QSymphonyEvent
import com.quavorio.discover.RearSpeakerVolumeEvent
import com.quavorio.discover.SleepTimerState
import com.quavorio.discover.SmartBtnConfigEvent
import com.quavorio.discover.SmartEQState
import com.quavorio.discover.SmartModeState
import com.quavorio.discover.SoundscapeV2ListTs
import com.quavorio.discover.StreamingStatusTs
import com.quavorio.discover.TimestampedData
import com.quavorio.discover.TopPanelLockEvent
import com.quavorio.discover.VoiceLanguageEvent
import com.quavorio.discover.VoiceToneEvent

/**
 * The state that a speaker last reported, kept with the time of each report, as the Bluetooth
 * and the Wi-Fi side of a device both hold it; the set* calls take a report that the general
 * config reply carries.
 */
interface DeviceObserver {
    var groupInfo: GroupInfoEvent?
    val featureSupport: FeatureSupportEvent?
    val smartBtnConfig: SmartBtnConfigEvent?
    val eqList: EqListEvent?
    val eq: EqEvent?
    val batteryStatus: BatteryStatusEvent?
    val soundscapeV2List: SoundscapeV2ListTs?
    val actionSoundscape: ActionSoundscapeState?
    val voiceLanguage: VoiceLanguageEvent?
    val voiceStartTone: VoiceToneEvent?
    val voiceEndTone: VoiceToneEvent?
    val deviceInfo: DeviceInfoState?
    val c4aPermission: C4aPermissionEvent?
    val alexaCBLStatus: AlexaCBLStatusTs?
    val lwaState: LwaStateResponseTs?
    val chromeCastOptIn: ChromeCastOptInEvent?
    val calibration: CalibrationEvent?
    val rearSpeakerVolume: RearSpeakerVolumeEvent?
    val autoPowerOff: AutoPowerOffEvent?
    val bluetoothConfig: BluetoothConfigEvent?
    val feedbackTone: FeedbackToneEvent?
    val batterySaving: BatterySavingEvent?
    val streamingStatus: StreamingStatusTs?
    val sleepTimer: SleepTimerState?
    var groupParameter: GroupParameterEvent?
    val multiroomInfo: MultiroomInfoEvent?
    var prodSetting: ProdSettingEvent?
    val lightInfo: LightInfoState?
    var groupDevicesFlag: GroupDevicesFlagEvent?
    val deviceAudioSource: DeviceAudioSourceState?
    val qSymphony: QSymphonyEvent?
    val smartMode: SmartModeState?
    val topPanelLock: TopPanelLockEvent?
    val ledOn: TimestampedData<Boolean>?
    val smartEQ: SmartEQState?
    val aiVocalRemoval: AIVocalRemovalInfoTs?
    val guitarState: GuitarStateEvent?
    val guitarVolume: GuitarVolumeEvent?
    val pitchShift: PitchShiftEvent?
    val micSensitivity: MicSensitivityEvent?
    val dongleInfo: DongleInfoEvent?
    val microphoneInfo: MicrophoneInfoEvent?
    val micVolume: MicVolumeEvent?
    val micEqData: MicEqDataEvent?
    val micBassLevel: MicBassLevelTs?
    val micTrebleLevel: MicTrebleLevelEvent?
    val micEchoLevel: MicEchoLevelEvent?
    val bravonixBroadcastState: BravonixBroadcastState?
    val bravonixBroadcast: BravonixBroadcastEvent?

    fun setTopPanelLock(topPanelLock: Int)
    fun setAiVocalRemoval(aiVocalRemovalInfo: AIVocalRemovalInfo)
    fun setGuitarState(state: Int)
    fun setGuitarVolume(value: Int)
    fun setPitchShift(value: Int)
    fun setMicSensitivity(micSens: MicSensitivity)
    fun setDongleInfo(dongleInfoData: DongleInfoData)
    fun setMicrophoneInfo(microphoneInfoData: MicrophoneInfoData)
    fun setMicVolumeEx(micVolumeEx: MicVolumeEx)
    fun setMicEq(micEQData: MicEQData)
    fun setMicBassLevel(value: Int)
    fun setMicTrebleLevel(value: Int)
    fun setMicEchoLevel(value: Int)
    fun setSmartEq(smartEQV3: SmartEQV3)
}
