/*
 * Holds one device found in a BLE advertisement. It keeps three things: the advertised identity
 * fields, a cache of the latest reply for each device setting, and a pass-through to the device's
 * control session. Builder collects the advertised values and calls the private constructor. The
 * constructor hands the shared values to BaseBTDevice and keeps the rest (version, status bits,
 * BravoNix flags, MAC CRC) in private fields. Replies arrive through the set and on methods, which
 * wrap each payload in an event or state object and store it, in a few cases merging it with the
 * value held before. Requests go the other way: most command methods forward to the current
 * session when it implements DeviceControlCallbacks, and a few send nothing at all.
 */
package com.quavorio.discover.bean.bt

import com.quavorio.command.one.bean.AIVocalRemovalInfo
import com.quavorio.command.one.bean.AlexaCBLStatusResponse
import com.quavorio.command.one.bean.BatteryStatusResponse
import com.quavorio.command.one.bean.C4aPermissionStatusResponse
import com.quavorio.command.one.bean.Calibration
import com.quavorio.command.one.bean.ChromeCastOpt
import com.quavorio.command.one.bean.ColorPicker
import com.quavorio.command.one.bean.ConnectBravonixBroadcastRequest
import com.quavorio.command.one.bean.ControlSoundscapeV2
import com.quavorio.command.one.bean.DJPad
import com.quavorio.command.one.bean.DebugMode
import com.quavorio.command.one.bean.DeviceAudioSourceInfo
import com.quavorio.command.one.bean.DeviceBravonixBroadcastInfo
import com.quavorio.command.one.bean.DeviceInfo
import com.quavorio.command.one.bean.DongleInfoData
import com.quavorio.command.one.bean.EQListResponse
import com.quavorio.command.one.bean.EQResponse
import com.quavorio.command.one.bean.EQSetting
import com.quavorio.command.one.bean.EnumBatterySavingStatus
import com.quavorio.command.one.bean.EnumBluetoothConfig
import com.quavorio.command.one.bean.EnumC4aPermissionStatus
import com.quavorio.command.one.bean.EnumFeedbackToneConfig
import com.quavorio.command.one.bean.EnumVoiceSource
import com.quavorio.command.one.bean.FeatureSupport
import com.quavorio.command.one.bean.GeneralConfig
import com.quavorio.command.one.bean.GeneralConfigType
import com.quavorio.command.one.bean.GetGroupDevicesFlagRsp
import com.quavorio.command.one.bean.GetGroupInfo
import com.quavorio.command.one.bean.GetGroupParameterRsp
import com.quavorio.command.one.bean.GetSoundscapeV2StateResponse
import com.quavorio.command.one.bean.GroupDeviceAction
import com.quavorio.command.one.bean.JoinMultiroomParam
import com.quavorio.command.one.bean.LWAInfo
import com.quavorio.command.one.bean.LightInfo
import com.quavorio.command.one.bean.MediaResponse
import com.quavorio.command.one.bean.MetaDataNotify
import com.quavorio.command.one.bean.MicEQData
import com.quavorio.command.one.bean.MicSensitivity
import com.quavorio.command.one.bean.MicVolumeEx
import com.quavorio.command.one.bean.MicrophoneInfoData
import com.quavorio.command.one.bean.PreviewSoundscapeRequest
import com.quavorio.command.one.bean.ProdSettingResponse
import com.quavorio.command.one.bean.QSymphonyInfo
import com.quavorio.command.one.bean.RearSpeakerVolumeResponse
import com.quavorio.command.one.bean.ScanBravonixBroadcastRequest
import com.quavorio.command.one.bean.SendAppControllerRequest
import com.quavorio.command.one.bean.SetActiveEQItemRequest
import com.quavorio.command.one.bean.SetBravonixBroadcastRequest
import com.quavorio.command.one.bean.SetDeviceAudioSourceRequest
import com.quavorio.command.one.bean.SetLightInfoRequest
import com.quavorio.command.one.bean.SetSmartModeRequest
import com.quavorio.command.one.bean.SetSoundscapeV2ConfigRequest
import com.quavorio.command.one.bean.SetVoiceToneRequest
import com.quavorio.command.one.bean.SetWifiNetworkRequest
import com.quavorio.command.one.bean.SmartBtnConfig
import com.quavorio.command.one.bean.SmartEQV3
import com.quavorio.command.one.bean.SmartModeInfo
import com.quavorio.command.one.bean.SoundscapeV2Item
import com.quavorio.command.one.bean.SpotifyTapToken
import com.quavorio.command.one.bean.StreamingStatus
import com.quavorio.command.one.bean.SwitchSubGroupRequest
import com.quavorio.command.one.bean.VAAuthResult
import com.quavorio.command.one.bean.VolumeAndMuteResponse
import com.quavorio.command.one.command.EnumMuteStatus
import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.OneGattSession
import com.quavorio.connect.UuidBrEdrSession
import com.quavorio.discover.AIVocalRemovalInfoTs
import com.quavorio.discover.ActionSoundscapeState
import com.quavorio.discover.AlexaCBLStatusTs
import com.quavorio.discover.BravonixBroadcastEvent
import com.quavorio.discover.BravonixBroadcastState
import com.quavorio.discover.AutoPowerOffEvent
import com.quavorio.discover.BatterySavingEvent
import com.quavorio.discover.BatteryStatusEvent
import com.quavorio.discover.BluetoothConfigEvent
import com.quavorio.discover.C4aPermissionEvent
import com.quavorio.discover.CalibrationEvent
import com.quavorio.discover.ChromeCastOptInEvent
import com.quavorio.discover.DeviceAudioSourceState
import com.quavorio.discover.DeviceInfoState
import com.quavorio.discover.DeviceNameProvider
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
import com.quavorio.discover.TimestampedData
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
import com.quavorio.discover.TopPanelLockEvent
import com.quavorio.discover.VoiceLanguageEvent
import com.quavorio.discover.VoiceToneEvent
import com.quavorio.discover.info.EnumOneAuthentication
import com.quavorio.discover.info.OneBravonixRole
import com.quavorio.discover.info.OneRole
import com.quavorio.discover.info.PlayerStatus
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import app.command.KeepAlive2
import bluetooth.DeviceObserver
import bluetooth.VolumeConverter
import device.control.DeviceControlCallbacks

/**
 * Device parsed from a BLE advertisement. It is built only through Builder. Fields the base class
 * doesn't keep (version, status bits, BravoNix flags, CRCs) are held here and are compared in
 * isSameDevice.
 */
class V3BTDevice private constructor(
    bleAddress: String?, //BLE address
    macAddress: String?, // mac address

    vendor: String,
    pid: String?,
    colorID: String?,
    role: Int?, //enum role
    bravoNixRole: Int?, //enum bravonix role
    deviceNameCRC: String?, //DeviceName CRC
    bravoNixSupport: Int?, //Bravonix support
    groupIdentifier: String?,
    deviceName: String?, //Device Name
    secondDeviceNameCRC: String?, //Second DeviceName CRC
    secureBleSupport: Int?,
    version: String?,
    macAddressCRC: String?,
    status: Int?,
    networkConnected: Int?,
    _groupType: Int?,
    _bravoNixPlayState: Int?,
    _bravoNixDisabled: Int?,
    _bravoNixPhysicalBtn: Int?,
) : BaseBTDevice<OneRole, OneBravonixRole>(
    bleAddress,
    macAddress,
    vendor,
    pid,
    colorID,
    deviceNameCRC,
    secondDeviceNameCRC,
    null,
    groupIdentifier,
    deviceName,
    role,
    bravoNixRole,
    bravoNixSupport,
    secureBleSupport,
), DeviceControlCallbacks, DeviceNameProvider, DeviceObserver {

    /**
     * Latest group info. It is publicly writable, and onGroupInfo either replaces it with a new
     * event or clears it when the reply is null.
     */
    override var groupInfo: GroupInfoEvent? = null
    /**
     * Cached reply states start here. Each stays null until its first reply arrives. The ones with
     * a private setter can only be written by the set and on methods of this class, so outside
     * code just reads them.
     */
    override var featureSupport: FeatureSupportEvent? = null
        private set
    override var smartBtnConfig: SmartBtnConfigEvent? = null
        private set
    override var eqList: EqListEvent? = null
        private set
    override var eq: EqEvent? = null
        private set
    override var batteryStatus: BatteryStatusEvent? = null
        private set
    /**
     * Replaced whole by onSoundscapeV2List. onSoundscapeV2Config works on the list held here and
     * never creates one.
     */
    override var soundscapeV2List: SoundscapeV2ListTs? = null
        private set
    /**
     * A single ActionSoundscapeState object is reused across updates. onSoundscapeV2State and
     * onControlSoundscapeV2 change its fields in place and only create it when none is held, so
     * anyone holding the reference sees later changes.
     */
    override var actionSoundscape: ActionSoundscapeState? = null
        private set
    override var voiceLanguage: VoiceLanguageEvent? = null
        private set
    override var voiceStartTone: VoiceToneEvent? = null
        private set
    override var voiceEndTone: VoiceToneEvent? = null
        private set
    override var deviceInfo: DeviceInfoState? = null
        private set
    override var c4aPermission: C4aPermissionEvent? = null
        private set
    override var alexaCBLStatus: AlexaCBLStatusTs? = null
        private set
    override var lwaState: LwaStateResponseTs? = null
        private set
    override var chromeCastOptIn: ChromeCastOptInEvent? = null
        private set
    override var calibration: CalibrationEvent? = null
        private set
    override var rearSpeakerVolume: RearSpeakerVolumeEvent? = null
        private set
    override var autoPowerOff: AutoPowerOffEvent? = null
        private set
    override var bluetoothConfig: BluetoothConfigEvent? = null
        private set
    override var feedbackTone: FeedbackToneEvent? = null
        private set
    override var batterySaving: BatterySavingEvent? = null
        private set
    override var streamingStatus: StreamingStatusTs? = null
        private set
    override var sleepTimer: SleepTimerState? = null
        private set
    /**
     * Publicly writable. onGroupParameter merges each new reply into the value held here instead
     * of replacing it.
     */
    override var groupParameter: GroupParameterEvent? = null
    override var multiroomInfo: MultiroomInfoEvent? = null
        private set
    /**
     * Publicly writable, and replaced whole by onProdSetting.
     */
    override var prodSetting: ProdSettingEvent? = null
    override var lightInfo: LightInfoState? = null
        private set
    /**
     * Publicly writable, and replaced whole by onGroupDevicesFlag on every reply.
     */
    override var groupDevicesFlag: GroupDevicesFlagEvent? = null
    override var deviceAudioSource: DeviceAudioSourceState? = null
        private set
    override var qSymphony: QSymphonyEvent? = null
        private set
    override var smartMode: SmartModeState? = null
        private set
    override var topPanelLock: TopPanelLockEvent? = null
        private set
    /**
     * Written by setLedOn, which wraps the flag with a null second argument.
     */
    override var ledOn: TimestampedData<Boolean>? = null
        private set
    override var smartEQ: SmartEQState? = null
        private set
    /**
     * Merged field by field in setAiVocalRemoval, so a partial reply keeps the fields it leaves
     * out.
     */
    override var aiVocalRemoval: AIVocalRemovalInfoTs? = null
        private set
    override var guitarState: GuitarStateEvent? = null
        private set
    override var guitarVolume: GuitarVolumeEvent? = null
        private set
    override var pitchShift: PitchShiftEvent? = null
        private set
    /**
     * Merged per microphone in setMicSensitivity, so a reply that covers only one mic keeps the
     * stored values of the others.
     */
    override var micSensitivity: MicSensitivityEvent? = null
        private set
    override var dongleInfo: DongleInfoEvent? = null
        private set
    override var microphoneInfo: MicrophoneInfoEvent? = null
        private set
    override var micVolume: MicVolumeEvent? = null
        private set
    override var micEqData: MicEqDataEvent? = null
        private set
    override var micBassLevel: MicBassLevelTs? = null
        private set
    override var micTrebleLevel: MicTrebleLevelEvent? = null
        private set
    override var micEchoLevel: MicEchoLevelEvent? = null
        private set

    /**
     * Replaced on every onGetDeviceBravonixBroadcastInfo call. A null info clears it.
     */
    override var bravonixBroadcastState: BravonixBroadcastState? = null
        private set
    /**
     * Broadcast record from the connect side. setConnectedBravonixInfo sets it on a connect or
     * sub-group switch success and clears it on a disconnect success.
     */
    override var bravonixBroadcast: BravonixBroadcastEvent? = null
        private set
    /**
     * Broadcast record for the start and stop side, kept apart from bravonixBroadcast.
     * setBroadcastingBravonixInfo sets it on a start success and clears it on a stop success.
     */
    private var broadcastBravonix: BravonixBroadcastEvent? = null
    /**
     * Last mute status from onVolumeAndMute. isGattReady compares it with MUTE, so it stays null
     * and reads as not muted until the first reply with a mute status.
     */
    private var muteStatus: EnumMuteStatus? = null
    var ownerId: Int? = null

    /** The playback duration from the product usage reply; CombinedDevice reads it as its device number. */
    var deviceNumber: Int? = null

    /** ProductInfoViewModel keeps the product usage reply's playback duration here. */
    fun setEffectLevel(duration: Int) {
        deviceNumber = duration
    }

    /**
     * Advertised fields BaseBTDevice doesn't hold. copyFrom overwrites all of them from another
     * V3BTDevice, and isSameDevice compares them one by one.
     */
    private var version: String? = version
    var macAddressCrc: String? = macAddressCRC
        private set
    /**
     * Bit field from the advertisement. Bit 0 feeds authentication, bit 4 feeds supportsSecureBle
     * and bit 5 feeds getBleConnectable.
     */
    private var status: Int? = status
    private var networkConnected: Int? = networkConnected
    private var groupType: Int? = _groupType
    private var bravoNixPlayState: Int? = _bravoNixPlayState
    private var bravoNixDisabled: Int? = _bravoNixDisabled
    private var bravoNixPhysicalBtn: Int? = _bravoNixPhysicalBtn

    /**
     * Connect timeout in milliseconds, returned unchanged by getConnectTimeout.
     */
    private val connectTimeout = 30000L

    // the current session, if it understands device control commands
    private val deviceControl: DeviceControlCallbacks?
        get() {
            // Evaluated on every access, so it follows whatever session getGattSession returns at
            // that moment. The safe cast gives null when there is no session or the session
            // doesn't implement DeviceControlCallbacks, and each forwarding method then does
            // nothing, with no error and no callback.
            return getGattSession() as? DeviceControlCallbacks
        }

    /**
     * Recomputed from the base role value on every read, so it reflects any later copyFrom.
     */
    val role: OneRole
        get() = OneRole.fromValue(super.getRoleValue())

    /**
     * Null while status is unknown. Otherwise bit 0 of status selects the ordinal: status 0x13
     * gives 0x13 and 1 = 1, so ordinal 1, and status 0x12 gives ordinal 0.
     */
    val authentication: EnumOneAuthentication?
        get() = this.status?.let { EnumOneAuthentication.fromOrdinal(it and 0x1) }

    /**
     * Recomputed from the base BravoNix role value on every read. isBravoNixCapable, isSppCapable
     * and isBrEdrCapable all branch on it.
     */
    val bravonixRole: OneBravonixRole
        get() = OneBravonixRole.fromValue(super.getBravoNixRoleValue())

    fun setLedOn(isOn: Boolean) {
        // Replaces the held value on each call instead of updating it in place.
        this.ledOn = TimestampedData(isOn, null)
    }

    fun setQSymphonyInfo(qSymphonyInfo: QSymphonyInfo?) {
        // A null info clears qSymphony rather than keeping the old value, unlike the nullable
        // setters further down, which ignore null.
        this.qSymphony = qSymphonyInfo?.let { QSymphonyEvent(it) }
    }

    /**
     * A field left null in the reply falls back to the stored one. With stored (true, 5) and reply
     * (null, 8) the result is (true, 8); with nothing stored, a null field stays null.
     */
    override fun setAiVocalRemoval(aiVocalRemovalInfo: AIVocalRemovalInfo) {
        val last = aiVocalRemoval?.aiVocalRemoval
        val enable = aiVocalRemovalInfo.enable ?: last?.enable
        val level = aiVocalRemovalInfo.level ?: last?.level
        this.aiVocalRemoval = AIVocalRemovalInfoTs(AIVocalRemovalInfo(enable, level))
    }

    override fun setSmartEq(smartEQV3: SmartEQV3) {
        // The new value is combined with the previous SmartEQV3 through withFallback. Before the
        // first reply the fallback passed in is null.
        this.smartEQ = SmartEQState(smartEQV3.withFallback(smartEQ?.smartEQV3))
    }

    fun setSmartMode(smartMode: SmartModeInfo) {
        this.smartMode = SmartModeState(smartMode)
    }

    fun setDeviceAudioSource(deviceAudioSourceInfo: DeviceAudioSourceInfo) {
        this.deviceAudioSource = DeviceAudioSourceState(deviceAudioSourceInfo)
    }

    fun setLightInfo(lightInfo: LightInfo) {
        this.lightInfo = LightInfoState(lightInfo)
    }

    /**
     * The seconds are stored as given; no command is sent from here.
     */
    fun setSleepTimerSecs(time: Int) {
        sleepTimer = SleepTimerState(time)
    }

    /**
     * Null until setPersonalListeningMode is first called. Nothing in this class reads it.
     */
    var personalListeningMode: Boolean? = null

    fun setPersonalListeningMode(isOn: Boolean) {
        this.personalListeningMode = isOn
    }

    fun setStreamingStatus(streamingStatus: StreamingStatus?) {
        // A null reply is ignored so the previous status stays. The battery saving, feedback tone,
        // Bluetooth config, delay, device info, rear speaker volume, ChromeCast and Alexa and C4A
        // setters below follow the same rule.
        if (streamingStatus == null) {
            return
        }
        this.streamingStatus = StreamingStatusTs(streamingStatus)
    }

    fun setBatterySavingStatus(status: EnumBatterySavingStatus?) {
        if (status == null) {
            return
        }

        this.batterySaving = BatterySavingEvent(status)
    }

    fun setFeedbackToneConfig(feedbackToneConfig: EnumFeedbackToneConfig?) {
        if (feedbackToneConfig == null) {
            return
        }
        this.feedbackTone = FeedbackToneEvent(feedbackToneConfig)
    }

    fun setBluetoothConfig(bluetoothConfig: EnumBluetoothConfig?) {
        if (bluetoothConfig == null) {
            return
        }
        this.bluetoothConfig = BluetoothConfigEvent(bluetoothConfig)
    }

    /**
     * The delay is stored as the auto power off value. A null delay keeps the earlier one.
     */
    fun setDelay(delay: Int?) {
        if (delay == null) {
            return
        }
        this.autoPowerOff = AutoPowerOffEvent(delay)
    }

    fun setDeviceInfo(deviceInfo: DeviceInfo?) {
        if (deviceInfo == null) {
            return
        }
        this.deviceInfo = DeviceInfoState(deviceInfo)
    }

    fun setFeatureSupport(featureSupport: FeatureSupport) {
        this.featureSupport = FeatureSupportEvent(featureSupport)
    }

    fun setEqList(eqList: EQListResponse) {
        this.eqList = EqListEvent(eqList)
    }

    fun setEqResponse(eqResponse: EQResponse) {
        this.eq = EqEvent(eqResponse)
    }

    /**
     * Only stores the value locally; setTopPanelLockValue also lands here, and neither sends a
     * command.
     */
    override fun setTopPanelLock(topPanelLock: Int) {
        this.topPanelLock = TopPanelLockEvent(topPanelLock)
    }

    /**
     * Each of mic1, mic2 and jaldeTraMics takes the reply value when it is non-null and the stored
     * one otherwise. For example, stored (3, 4, 1) and reply (null, 6, null) give (3, 6, 1).
     */
    override fun setMicSensitivity(micSens: MicSensitivity) {
        val last = micSensitivity?.micSensitivity
        val mic1 = if (micSens.mic1 != null) micSens.mic1 else last?.mic1
        val mic2 = if (micSens.mic2 != null) micSens.mic2 else last?.mic2
        val easyMic = if (micSens.jaldeTraMics != null) micSens.jaldeTraMics else last?.jaldeTraMics
        this.micSensitivity = MicSensitivityEvent(MicSensitivity(mic1, mic2, easyMic))
    }

    /**
     * Unlike micSensitivity, the microphone info, volume, bass, EQ, dongle, guitar, echo, pitch
     * and treble setters replace their value whole, with no merge.
     */
    override fun setMicrophoneInfo(microphoneInfoData: MicrophoneInfoData) {
        microphoneInfo = MicrophoneInfoEvent(microphoneInfoData)
    }

    override fun setMicVolumeEx(micVolumeEx: MicVolumeEx) {
        this.micVolume = MicVolumeEvent(micVolumeEx)
    }

    override fun setMicBassLevel(value: Int) {
        micBassLevel = MicBassLevelTs(value)
    }

    override fun setMicEq(micEQData: MicEQData) {
        this.micEqData = MicEqDataEvent(micEQData)
    }

    override fun setDongleInfo(dongleInfoData: DongleInfoData) {
        dongleInfo = DongleInfoEvent(dongleInfoData)
    }

    override fun setGuitarState(state: Int) {
        guitarState = GuitarStateEvent(state)
    }

    override fun setGuitarVolume(value: Int) {
        guitarVolume = GuitarVolumeEvent(value)
    }

    override fun setMicEchoLevel(value: Int) {
        micEchoLevel = MicEchoLevelEvent(value)
    }

    override fun setPitchShift(value: Int) {
        pitchShift = PitchShiftEvent(value)
    }

    override fun setMicTrebleLevel(value: Int) {
        micTrebleLevel = MicTrebleLevelEvent(value)
    }

    fun setRearSpeakerVolume(rearSpeakerVolume: RearSpeakerVolumeResponse?) {
        if (rearSpeakerVolume == null) {
            return
        }
        this.rearSpeakerVolume = RearSpeakerVolumeEvent(rearSpeakerVolume)
    }

    fun setBatteryStatus(batteryStatus: BatteryStatusResponse) {
        this.batteryStatus = BatteryStatusEvent(batteryStatus)
    }

    fun setChromeCastOpt(chromeCastOpt: ChromeCastOpt?) {
        if (chromeCastOpt == null) {
            return
        }
        this.chromeCastOptIn = ChromeCastOptInEvent(chromeCastOpt)
    }

    fun setCalibration(calibration: Calibration) {
        this.calibration = CalibrationEvent(calibration)
    }

    fun setAlexaCbl(alexaCbl: AlexaCBLStatusResponse?) {
        if (alexaCbl == null) {
            return
        }
        this.alexaCBLStatus = AlexaCBLStatusTs(alexaCbl)
    }

    fun setC4aPermission(c4aPermission: C4aPermissionStatusResponse?) {
        if (c4aPermission == null) {
            return
        }
        this.c4aPermission = C4aPermissionEvent(c4aPermission)
    }

    /**
     * Writes the base deviceName directly; copyFrom later overwrites it with the other device's
     * name.
     */
    fun setBtDeviceName(name: String?) {
        deviceName = name
    }

    /**
     * A volume level, when present, is converted by VolumeConverter and stored through the base
     * setRssi. A mute status, when present, is looked up and stored first, and only then is every
     * listener given onMuteChanged with isGattReady, so listeners read the new status. A reply
     * with neither field changes nothing.
     */
    fun onVolumeAndMute(rsp: VolumeAndMuteResponse) {
        rsp.volumeLevel?.let { level ->
            super.setRssi(VolumeConverter.convert(level))
        }
        rsp.muteStatus?.let { status ->
            muteStatus = EnumMuteStatus.findByValue(status)
            getListeners().forEach { it.onMuteChanged(isGattReady()) }
        }
    }

    /**
     * The stored state is replaced first. Then the connected and broadcasting records are updated
     * from the same info. A null info clears bravonixInfo2 but leaves the other two records
     * unchanged.
     */
    fun onGetDeviceBravonixBroadcastInfo(info: DeviceBravonixBroadcastInfo?) {
        DebugLog2.d("V3BTDevice") { "onGetDeviceBravonixBroadcastInfo() >>> $info" }
        // The state is rebuilt from the info, or set to null when the info is null, before the two
        // helpers run.
        bravonixBroadcastState = info?.let { BravonixBroadcastState(it) }
        setConnectedBravonixInfo(info)
        setBroadcastingBravonixInfo(info)
    }

    /**
     * A start success stores a copy of the info's broadcast, or null when the info carries none. A
     * stop success clears it. If both flags hold, the stop check runs second and clearing wins. A
     * null info or any other result leaves the record unchanged.
     */
    private fun setBroadcastingBravonixInfo(info: DeviceBravonixBroadcastInfo?) {
        DebugLog2.d("V3BTDevice") { "setBroadcastingBravonixInfo() >>> $info" }
        if (info != null && info.isStartBroadcastSuccess()) {
            broadcastBravonix = info.broadcast?.copy()?.let { BravonixBroadcastEvent(it) }
        }
        if (info != null && info.isStopBroadcastSuccess()) {
            broadcastBravonix = null
        }
    }

    /**
     * A connect or sub-group switch success stores a copy of the broadcast. A disconnect success
     * clears it, and because it runs second it wins when both hold. A null info leaves the record
     * as it was.
     */
    private fun setConnectedBravonixInfo(info: DeviceBravonixBroadcastInfo?) {
        DebugLog2.d("V3BTDevice") { "setConnectedBravonixInfo() >>> $info" }
        if (info != null && (info.isConnectSuccess() || info.isSwitchSubGroupSuccess())) {
            bravonixBroadcast = info.broadcast?.copy()?.let { BravonixBroadcastEvent(it) }
        }
        if (info != null && info.isDisconnectSuccess()) {
            bravonixBroadcast = null
        }
    }

    fun onGroupDevicesFlag(rsp: GetGroupDevicesFlagRsp) {
        DebugLog.d("V3BTDevice", "onGroupDevicesFlag() >>> $rsp")
        groupDevicesFlag = GroupDevicesFlagEvent(rsp)
    }

    /**
     * A null reply clears the group info, unlike the setters that ignore null.
     */
    fun onGroupInfo(groupInfo: GetGroupInfo?) {
        if (groupInfo == null) {
            this.groupInfo = null
            return
        }
        this.groupInfo = GroupInfoEvent(groupInfo)
    }

    /**
     * A null reply clears the parameters. Otherwise copyWith merges the reply into what is stored,
     * and before the first reply the reply itself becomes the value.
     */
    fun onGroupParameter(status: GetGroupParameterRsp?) {
        if (status == null) {
            groupParameter = null
            return
        }
        // merge the update into the parameters known so far
        val merged = groupParameter?.groupParameter?.copyWith(status) ?: status
        groupParameter = GroupParameterEvent(merged)
    }

    /**
     * The play state changes, and listeners hear about it, only when the response carries a media
     * status. The medium type is always recomputed with the current type as input, and listeners
     * are always notified of it.
     */
    fun onMediaSourceStatus(rsp: MediaResponse) {
        DebugLog.d("V3BTDevice", "onMediaSourceStatus() >>> $rsp")
        rsp.mediaStatus?.let { mediaStatus ->
            super.setGattConnected(PlayerStatus.PLAYER_STATE_PLAY == Tools.toPlayStatus(mediaStatus))
        }
        // mapToMediumType receives the current base manufacturer data and its result replaces it.
        // This runs even when mediaStatus is null.
        super.setManufacturerData(rsp.mapToMediumType(super.getManufacturerData()))
    }

    /**
     * Every metadata field is taken from the notification, including fields the notification
     * leaves null. Each base setter notifies the player listeners.
     */
    fun onMetaData(metaNotify: MetaDataNotify) {
        // Base fields are reused for metadata: remark takes the title, display name the artist,
        // hardware version the album, firmware version the cover from Tools.getAlbumCover,
        // software version the provider app, last seen time the duration and last connected time
        // the position.
        super.setRemark(metaNotify.title)
        super.setDisplayName(metaNotify.artist)
        super.setHardwareVersion(metaNotify.album)
        super.setFirmwareVersion(Tools.getAlbumCover(metaNotify))
        super.setSoftwareVersion(metaNotify.providerApp)
        super.setLastSeenTime(metaNotify.duration)
        super.setLastConnectedTime(metaNotify.position)
    }

    fun onProdSetting(rsp: ProdSettingResponse<String, String>) {
        prodSetting = ProdSettingEvent(rsp)
    }

    fun onSmartBtnConfig(config: SmartBtnConfig) {
        smartBtnConfig = SmartBtnConfigEvent(config)
    }

    /**
     * The held list and the request go to Tools.updateSoundscapeList, and any result is discarded.
     * Before the first onSoundscapeV2List the config update is dropped.
     */
    fun onSoundscapeV2Config(req: SetSoundscapeV2ConfigRequest) {
        soundscapeV2List?.soundscapeV2List?.let { Tools.updateSoundscapeList(it, req) }
    }

    fun onSoundscapeV2List(list: List<SoundscapeV2Item>) {
        soundscapeV2List = SoundscapeV2ListTs(list)
    }

    /**
     * The id and state are both overwritten, null included, and the timestamp is reset. When the
     * reply has an id and playing() is true, the stored smart button config's activeSoundscapeId
     * is set to that id in place. With no smart button config or soundscape stored, that step is
     * skipped.
     */
    fun onSoundscapeV2State(rsp: GetSoundscapeV2StateResponse) {
        val state = actionSoundscape ?: ActionSoundscapeState()
        state.soundscapeId = rsp.soundscapeId
        state.state = rsp.state
        state.resetTimestamp()
        actionSoundscape = state
        rsp.soundscapeId?.let { soundscapeId ->
            if (rsp.playing()) {
                smartBtnConfig?.smartBtnConfig?.soundscape?.activeSoundscapeId = soundscapeId
            }
        }
    }

    /**
     * Works like onSoundscapeV2State but writes actionId, so the state field keeps its last value.
     */
    fun onControlSoundscapeV2(control: ControlSoundscapeV2) {
        val state = actionSoundscape ?: ActionSoundscapeState()
        state.soundscapeId = control.soundscapeId
        state.actionId = control.actionId
        state.resetTimestamp()
        actionSoundscape = state
    }

    /**
     * True only for the BROADCAST role.
     */
    override fun isBravoNixCapable(): Boolean {
        return OneBravonixRole.BROADCAST == bravonixRole
    }

    /**
     * True only for the RECEIVER role.
     */
    override fun isSppCapable(): Boolean {
        return OneBravonixRole.RECEIVER == bravonixRole
    }

    /**
     * BR/EDR requires BravoNix support and a broadcast or receiver role. A NORMAL role, or no
     * BravoNix support, gives false.
     */
    override fun isBrEdrCapable(): Boolean {
        if (isBravoNixSupported()) {
            when (bravonixRole) {
                OneBravonixRole.BROADCAST, OneBravonixRole.RECEIVER -> {
                    return true
                }

                OneBravonixRole.NORMAL -> {
                }
            }
        }
        return false
    }

    /**
     * True only when the advertised bravoNixDisabled flag is exactly 1. A null flag gives false.
     */
    override fun isBleCapable(): Boolean {
        return this.bravoNixDisabled == 1
    }

    /**
     * True only when the last mute status is MUTE. It is false before any volume-and-mute reply.
     */
    override fun isGattReady(): Boolean {
        return EnumMuteStatus.MUTE == muteStatus
    }

    fun isNetworkConnected(): Boolean {
        // True only for the value 1. A null flag gives false.
        return this.networkConnected?.toInt() == 1
    }

    /**
     * Infix shr and and run before ==, so this is (status shr 4) and 1. Status 0x10 gives true,
     * status 0x20 gives false, and a null status gives false.
     */
    fun supportsSecureBle(): Boolean {
        return this.status?.let {
            it.toInt() shr 4 and 1 == 1
        } ?: false
    }

    /**
     * Only another V3BTDevice can match. After the base check, version, status, network flag,
     * group type and the three BravoNix flags must be equal, the MAC CRCs must pass
     * Tools.isCrcMatch, and the second name CRCs must be equal. Any single difference, such as one
     * changed status bit, makes the two different devices.
     */
    override fun isSameDevice(otherDevice: BaseBTDevice<*, *>): Boolean {
        if (otherDevice is V3BTDevice && super.isSameDevice(otherDevice)) {
            return this.version == otherDevice.version && Tools.isCrcMatch(
                this.macAddressCrc, otherDevice.macAddressCrc
            ) && this.status == otherDevice.status && this.networkConnected == otherDevice.networkConnected && this.groupType == otherDevice.groupType && this.bravoNixPlayState == otherDevice.bravoNixPlayState && this.bravoNixDisabled == otherDevice.bravoNixDisabled && this.bravoNixPhysicalBtn == otherDevice.bravoNixPhysicalBtn && this.getSecondDeviceNameCrc() == otherDevice.getSecondDeviceNameCrc()
        }

        return false
    }

    fun getBleConnectable(): Boolean {
        // Bit 5 of status, inverted: 0 means connectable. Status 0x20 gives 1 and so false, while
        // 0x10 gives 0 and so true. With no status the flag defaults to 1, so the device reads as
        // not connectable.
        val flag = this.status?.let { it shr 5 } ?: 1
        return (flag and 0x1) == 0
    }

    /**
     * Either test is enough: the given MAC fits the advertised MAC CRC, or Tools.isSameCrc accepts
     * it against the base MAC address.
     */
    override fun isSameMacAddress(deviceMacAddress: String?): Boolean {
        return Tools.isMacMatchingCrc(deviceMacAddress, this.macAddressCrc) || Tools.isSameCrc(
            deviceMacAddress, super.getMacAddress()
        )
    }

    /**
     * Appends the fields kept here after the base text, and calls getBleConnectable so the derived
     * flag shows as well.
     */
    override fun toString(): String {
        return (StringBuilder(super.toString()).append("version[").append(version).append("]")
            .append("macAddressCRC[").append(this.macAddressCrc).append("]").append("status[")
            .append(this.status).append("]").append("networkConnected[")
            .append(this.networkConnected).append("]").append("secondDeviceNameCRC[")
            .append(this.getSecondDeviceNameCrc()).append("]").append("secureBleSupport[")
            .append(this.getSecureBleSupport()).append("]").append("_groupType[")
            .append(this.groupType).append("]").append("_bravoNixPlayState[")
            .append(this.bravoNixPlayState).append("]").append("_bravoNixDisabled[")
            .append(this.bravoNixDisabled).append("]").append("_bravoNixPhysicalBtn[")
            .append(this.bravoNixPhysicalBtn).append("]").append("bleConnectable[")
            .append(this.getBleConnectable())).toString()
    }

    /**
     * vendorID and macAddressCRC are required and read-only. Every other value defaults to null
     * and can be set before build.
     */
    data class Builder(
        val vendorID: String,
        var bleAddress: String? = null,
        val macAddressCRC: String?,
        var macAddress: String? = null,
        var version: String? = null,
        var pid: String? = null,
        var colorID: String? = null,
        var role: Int? = null,
        var bravoNixRole: Int? = null,
        var isPlaying: Int? = null,
        var deviceNameCRC: String? = null,
        var bravoNixSupport: Int? = null,
        var secureBleSupport: Int? = null,
        var groupIdCRC: String? = null,
        var status: Int? = null,
        var networkConnected: Int? = null,
        var groupType: Int? = null,
        var bravoNixPlayState: Int? = null,
        var bravoNixDisabled: Int? = null,
        var bravoNixPhysicalBtn: Int? = null,
        var deviceName: String? = null,
        var secondDeviceNameCRC: String? = null,
    ) {

        /**
         * Each call makes a new device from the current values. vendorID becomes the base vendor
         * and groupIdCRC the base groupIdentifier, and the arguments follow the constructor's
         * order, which differs from the field order here.
         */
        fun build(): V3BTDevice {
            return V3BTDevice(
                bleAddress,
                macAddress,
                vendorID,
                pid,
                colorID,
                role,
                bravoNixRole,
                deviceNameCRC,
                bravoNixSupport,
                groupIdCRC,
                deviceName,
                secondDeviceNameCRC,
                secureBleSupport,
                version,
                macAddressCRC,
                status,
                networkConnected,
                groupType,
                bravoNixPlayState,
                bravoNixDisabled,
                bravoNixPhysicalBtn
            )
        }

    }

    /**
     * The base copy runs first. The fields kept here are copied only when other is also a
     * V3BTDevice; otherwise just the base part changes. The cached reply states are not touched
     * here, so they survive an advertisement refresh.
     */
    override fun copyFrom(other: BaseBTDevice<*, *>) {
        super.copyFrom(other)
        if (other is V3BTDevice) {
            this.version = other.version
            this.macAddressCrc = other.macAddressCrc
            this.status = other.status
            this.networkConnected = other.networkConnected
            this.groupType = other.groupType
            this.bravoNixPlayState = other.bravoNixPlayState
            this.bravoNixDisabled = other.bravoNixDisabled
            this.bravoNixPhysicalBtn = other.bravoNixPhysicalBtn
            this.setSecondDeviceNameCrc(other.getSecondDeviceNameCrc())
            deviceName = other.deviceName
        }
    }

    /**
     * Builds the OneGattSession with this device as owner and a fresh listener proxy over this
     * device's listener list and its register and unregister functions.
     */
    override fun createGattSession(bleAddress: String?, listenerProxy: GattListenerProxy): OneGattSession {
        return OneGattSession(
            bleAddress,
            this,
            GattListenerProxy(this::_gattListeners, this::registerGattListener, this::unregisterGattListener)
        )
    }

    /**
     * Builds the UuidBrEdrSession the same way, with this device as owner and a fresh listener
     * proxy over its own listener functions.
     */
    override fun createBrEdrSession(listenerProxy: GattListenerProxy): BaseBrEdrSession<*, OneRole, OneBravonixRole> {
        return UuidBrEdrSession(
            this,
            GattListenerProxy(this::_gattListeners, this::registerGattListener, this::unregisterGattListener)
        )
    }

    /**
     * The MAC CRC in lower case serves as the UUID. It is null when no CRC was advertised.
     */
    override fun getUuid(): String? {
        return macAddressCrc?.lowercase()
    }

    override fun getConnectTimeout(): Long {
        return connectTimeout
    }

    /**
     * From here on, each command hands its arguments and port to deviceControl unchanged. When no
     * control session is present the call is dropped silently.
     */
    override fun getDeviceInfo(port: String?) {
        deviceControl?.getDeviceInfo(port)
    }

    /**
     * Only updates the cached topPanelLock through setTopPanelLock. No command reaches the device.
     */
    override fun setTopPanelLockValue(value: Int) {
        setTopPanelLock(value)
    }

    override fun setAutoPowerOffTimer(secs: Int, port: String?) {
        deviceControl?.setAutoPowerOff(secs, port)
    }

    override fun getFeatureSupport(port: String?) {
        deviceControl?.getFeatureSupport(port)
    }

    override fun startAuth(timeoutSecs: Int, port: String?) {
        deviceControl?.startAuth(timeoutSecs, port)
    }

    override fun joinMultiroom(primaryDevice: JoinMultiroomParam, port: String?) {
        deviceControl?.setJoinMultiroom(primaryDevice, port)
    }

    override fun setPlayPartySound(partySound: Int, port: String?) {
        deviceControl?.setPartySound(partySound, port)
    }

    override fun setLWAAuthCode(lwaInfo: LWAInfo, port: String?) {
        deviceControl?.setLwaAuth(lwaInfo, port)
    }

    override fun getSmartBtnConfig(port: String?) {
        deviceControl?.getSmartBtnConfig(port)
    }

    override fun setLightWandEffect(id: Int, port: String?) {
        deviceControl?.setLightEffect(id, port)
    }

    override fun setBatterySavingStatus(status: EnumBatterySavingStatus, port: String?) {
        deviceControl?.setBatterySavingMode(status, port)
    }

    override fun setEQ(eq: EQSetting, port: String?) {
        deviceControl?.setEq(eq, port)
    }

    override fun sendPayloadJson(payloadJson: String, port: String?) {
        deviceControl?.sendAppPayload(payloadJson, port)
    }

    override fun getEQList(port: String?) {
        deviceControl?.getEQList(port)
    }

    /**
     * Battery status is requested through the product usage command, the same call getProductUsage
     * makes.
     */
    override fun getBatteryStatus(port: String?) {
        deviceControl?.getProductUsage(port)
    }

    override fun setDeviceAudioSource(req: SetDeviceAudioSourceRequest, port: String?) {
        deviceControl?.changeDeviceAudioSource(req, port)
    }

    override fun getSoundscapeV2Config(port: String?) {
        deviceControl?.getSoundscapeV2Config(port)
    }

    override fun getSoundscapeV2State(port: String?) {
        deviceControl?.getSoundscapeV2State(port)
    }

    override fun getC4aPermissionStatus(port: String?) {
        deviceControl?.getC4aPermissionStatus(port)
    }

    /**
     * Accepted but sends nothing and changes no state, like the other methods below that only
     * carry a skip note.
     */
    override fun cancelDemoSound(port: String?) {
        // skip command
    }

    override fun alexaCBLStatus(port: String?) {
        deviceControl?.getAlexaCBLStatus(port)
    }

    override fun getLWAState(port: String?) {
        deviceControl?.getLwaState(port)
    }

    override fun getChromeCastOptIn(port: String?) {
        deviceControl?.getChromeCastOptIn(port)
    }

    override fun previewSoundscape(request: PreviewSoundscapeRequest, port: String?) {
        deviceControl?.preview(request, port)
    }

    override fun getCalibrationState(port: String?) {
        deviceControl?.getCalibration(port)
    }

    override fun startCalibration(port: String?) {
        deviceControl?.startCalibration(port)
    }

    override fun cancelCalibration(port: String?) {
        deviceControl?.cancelCalibration(port)
    }

    override fun playTone(payload: String, port: String?) {
        deviceControl?.playTone(payload, port)
    }

    override fun setWifiCountryCode(code: String, port: String?) {
        deviceControl?.setWiFiCountryCode(code, port)
    }

    override fun getRearSpeakerVolume(port: String?) {
        deviceControl?.getRearSpeakerVolume(port)
    }

    override fun getAutoPowerOffTimer(port: String?) {
        deviceControl?.getAutoPowerOff(port)
    }

    override fun getBluetoothConfig(port: String?) {
        deviceControl?.getBluetoothConfig(port)
    }

    /**
     * The config type selects what is requested; it is passed on unchanged.
     */
    override fun getGeneralConfig(type: GeneralConfigType, port: String?) {
        deviceControl?.getGeneralConfig(type, port)
    }

    override fun getFeedbackTone(port: String?) {
        deviceControl?.getFeedbackTone(port)
    }

    override fun getBatterySavingStatus(port: String?) {
        deviceControl?.getBatterySavingStatus(port)
    }

    /**
     * The date string is ignored and no command is sent.
     */
    override fun setTimeZone(formatDate: String, port: String?) {
        // skip command
    }

    override fun getVoiceRequestStartTone(source: EnumVoiceSource, port: String?) {
        deviceControl?.getVoiceRequestStartTone(source, port)
    }

    override fun setColorPicker(picker: ColorPicker, port: String?) {
        deviceControl?.setColorPicker(picker, port)
    }

    override fun getStreamingStatus(port: String?) {
        deviceControl?.getStreamingStatus(port)
    }

    override fun getSleepTimer(port: String?) {
        deviceControl?.getSleepTimer(port)
    }

    override fun getGroupParameter(port: String?) {
        deviceControl?.getGroupParameter(port)
    }

    override fun selectMediaSource(source: String, port: String?) {
        // skip command
    }

    override fun getMultiroomInfo(port: String?) {
        deviceControl?.getMultiroomInfo(port)
    }

    override fun requestProdSetting(port: String?) {
        deviceControl?.getProdSetting(port)
    }

    override fun setChromeCastOptIn(optIn: ChromeCastOpt, port: String?) {
        deviceControl?.setChromeCastOptin(optIn, port)
    }

    override fun setSource(source: String, port: String?) {
        // skip command
    }

    override fun renameGroup(name: String, port: String?) {
        deviceControl?.renameGroup(name, port)
    }

    override fun getLightInfo(port: String?) {
        deviceControl?.getLightInfo(port)
    }

    override fun getGroupDevicesFlag(port: String?) {
        deviceControl?.getGroupDevicesFlag(port)
    }

    /**
     * Disposes only the control session, and only when it implements DeviceControlCallbacks. This
     * device's cached state stays as it is.
     */
    override fun dispose() {
        deviceControl?.dispose()
    }

    override fun getDeviceAudioSource(port: String?) {
        deviceControl?.getDeviceAudioSource(port)
    }

    override fun getSourceList(port: String?) {
        // skip command
    }

    override fun setLightInfo(req: SetLightInfoRequest, port: String?) {
        deviceControl?.setLightInfo(req, port)
    }

    override fun getQSymphonyInfo(port: String?) {
        deviceControl?.getQSymphonyInfo(port)
    }

    /**
     * The step is passed as given, null included.
     */
    override fun adjustVolume(step: Int?, port: String?) {
        deviceControl?.adjustVolume(step, port)
    }

    override fun setSmartBtnConfig(config: SmartBtnConfig, port: String?) {
        deviceControl?.setSmartBtnConfig(config, port)
    }

    override fun switchSubGroup(req: SwitchSubGroupRequest, port: String?) {
        deviceControl?.groupSwitchSubGroup(req, port)
    }

    override fun setDebugMode(debugMode: DebugMode, port: String?) {
        deviceControl?.setDebugMode(debugMode, port)
    }

    override fun resetMediaSource(source: String, port: String?) {
        // skip command
    }

    override fun getSmartMode(port: String?) {
        deviceControl?.getSmartMode(port)
    }

    override fun getTopPanelLock(port: String?) {
        deviceControl?.getTopPanelLock(port)
    }

    override fun getLedStatus(port: String?) {
        deviceControl?.getLedStatus(port)
    }

    override fun setCustomValue(value: String, port: String?) {
        deviceControl?.setCustomValue(value, port)
    }

    override fun getSmartEQ(port: String?) {
        deviceControl?.getSmartEQ(port)
    }

    override fun getAIVocalRemoval(port: String?) {
        deviceControl?.getAIVocalRemoval(port)
    }

    override fun getGuitarState(port: String?) {
        deviceControl?.getGuitarState(port)
    }

    /**
     * The anchor and step go to moveAnchor unchanged.
     */
    override fun groupCalibration(anchor: String, step: Int, port: String?) {
        deviceControl?.moveAnchor(anchor, step, port)
    }

    override fun setSoundscapeV2Config(req: SetSoundscapeV2ConfigRequest, port: String?) {
        deviceControl?.setSoundscapeV2Config(req, port)
    }

    override fun setActiveEQ(item: SetActiveEQItemRequest, port: String?) {
        deviceControl?.setActiveEQ(item, port)
    }

    override fun setSmartMode(req: SetSmartModeRequest, port: String?) {
        deviceControl?.setSmartMode(req, port)
    }

    override fun playSource(source: String, port: String?) {
        // skip command
    }

    override fun getGuitarVolume(port: String?) {
        deviceControl?.getGuitarVolume(port)
    }

    /**
     * Forwarded without a port. Nothing here changes the cached state.
     */
    override fun onTransportEmpty() {
        deviceControl?.onTransportEmpty()
    }

    override fun controlSoundscapeV2(req: ControlSoundscapeV2, port: String?) {
        deviceControl?.controlSoundscapeV2(req, port)
    }

    override fun getPitchShift(port: String?) {
        deviceControl?.getPitchShift(port)
    }

    override fun getMicSensitivity(port: String?) {
        deviceControl?.getMicSensitivity(port)
    }

    override fun getDongleInfo(port: String?) {
        deviceControl?.getDongleInfo(port)
    }

    override fun getVoiceRequestEndTone(source: EnumVoiceSource, port: String?) {
        deviceControl?.getVoiceRequestEndTone(source, port)
    }

    override fun getMicrophoneInfo(port: String?) {
        deviceControl?.getMicrophoneInfo(port)
    }

    override fun setGroupDevicesAction(req: GroupDeviceAction, port: String?) {
        deviceControl?.setDevice(req, port)
    }

    override fun startPairing(timeoutSecs: Int, port: String?) {
        deviceControl?.startPairing(timeoutSecs, port)
    }

    override fun getMicVolume(port: String?) {
        deviceControl?.getMicVolume(port)
    }

    override fun getMicEQ(port: String?) {
        deviceControl?.getMicEQ(port)
    }

    override fun getMicBassLevel(port: String?) {
        deviceControl?.getMicBassLevel(port)
    }

    override fun getMicTrebleLevel(port: String?) {
        deviceControl?.getMicTrebleLevel(port)
    }

    override fun startScan(timeoutSecs: Int, port: String?) {
        deviceControl?.startScan(timeoutSecs, port)
    }

    override fun scanBravonixBroadcast(req: ScanBravonixBroadcastRequest, port: String?) {
        deviceControl?.setScanBravonixRequest(req, port)
    }

    override fun getMicEchoLevel(port: String?) {
        deviceControl?.getMicEchoLevel(port)
    }

    /**
     * Only sends the request. Stored state changes when the reply is given to
     * onGetDeviceBravonixBroadcastInfo.
     */
    override fun getDeviceBravonixBroadcastInfo(port: String?) {
        deviceControl?.getBravonixBroadcastInfo(port)
    }

    override fun setC4aPermissionStatus(status: EnumC4aPermissionStatus, port: String?) {
        deviceControl?.setC4aPermissionStatus(status, port)
    }

    override fun stopSource(source: String, port: String?) {
        // skip command
    }

    override fun getMediaSourceStatus(port: String?) {
        deviceControl?.getMediaSourceStatus(port)
    }

    override fun getMediaSourceMetaData(port: String?) {
        deviceControl?.getMetaData(port)
    }

    override fun getVolumeAndMute(port: String?) {
        deviceControl?.getVolumeAndMute(port)
    }

    override fun getGroupInfo(port: String?) {
        deviceControl?.getGroupInfo(port)
    }

    override fun getDeviceName(port: String?) {
        deviceControl?.requestDeviceName(port)
    }

    override fun getSoftwareVersion(port: String?) {
        deviceControl?.getSoftwareVersion(port)
    }

    override fun reboot(port: String?) {
        deviceControl?.reboot(port)
    }

    override fun getVoiceLanguage(source: EnumVoiceSource, port: String?) {
        deviceControl?.getVoiceLanguage(source, port)
    }

    override fun setFactoryRestore(port: String?) {
        deviceControl?.factoryReset(port)
    }

    override fun requestDeviceOta(port: String?) {
        deviceControl?.requestOta(port)
    }

    override fun exitBravoNix(port: String?) {
        deviceControl?.exitBravonix(port)
    }

    override fun getSpotifyTapInfo(port: String?) {
        deviceControl?.getSpotifyTapInfo(port)
    }

    override fun alexaCBLLogout(port: String?) {
        deviceControl?.alexaCBLLogout(port)
    }

    override fun requestLWALogout(port: String?) {
        deviceControl?.requestLwaLogout(port)
    }

    override fun getVaLocale(port: String?) {
        deviceControl?.getVaLocale(port)
    }

    override fun connectBravonixBroadcast(req: ConnectBravonixBroadcastRequest, port: String?) {
        deviceControl?.connectBravonixBroadcast(req, port)
    }

    override fun getGeneralConfigList(port: String?) {
        deviceControl?.getGeneralConfigList(port)
    }

    /**
     * Like getVAInfo, setEnv, clearQueue and sendCommand, this forward takes no port.
     */
    override fun getColor() {
        deviceControl?.getColor()
    }

    override fun selectById(id: String, port: String?) {
        deviceControl?.selectById(id, port)
    }

    override fun playNotify(port: String?) {
        deviceControl?.playNotify(port)
    }

    override fun getVAInfo() {
        deviceControl?.getVAInfo()
    }

    /**
     * The keep-alive may be null and is passed through as is.
     */
    override fun setBravoNixSqMode(on: Boolean, keepAlive: KeepAlive2?, port: String?) {
        deviceControl?.setBravoNixSQMode(on, keepAlive, port)
    }

    override fun setEnv(value: Int) {
        deviceControl?.setEnv(value)
    }

    override fun setFeedbackTone(config: EnumFeedbackToneConfig, port: String?) {
        deviceControl?.setFeedbackTone(config, port)
    }

    override fun getSystemStatus(port: String?) {
        deviceControl?.getSystemStatus(port)
    }

    /**
     * The auth result is ignored, null included, and nothing is sent.
     */
    override fun reportVoiceAuth(vAAuthResult: VAAuthResult?, port: String?) {
        // skip command
    }

    override fun setVoiceRequestStartTone(setVoiceToneRequest: SetVoiceToneRequest, port: String?) {
        deviceControl?.setVoiceRequestStartTone(setVoiceToneRequest, port)
    }

    override fun sendSetDeviceName(name: String, port: String?) {
        deviceControl?.renameDevice(name, port)
    }

    override fun setDJPad(djPad: DJPad, port: String?) {
        deviceControl?.setDJPad(djPad, port)
    }

    override fun getMuteStatus(port: String?) {
        deviceControl?.getMuteStatus(port)
    }

    override fun setGeneralConfig(req: GeneralConfig, port: String?) {
        deviceControl?.setGeneralConfig(req, port)
    }

    override fun startDiscovery(timeoutSecs: Int, port: String?) {
        deviceControl?.startDiscovery(timeoutSecs, port)
    }

    override fun setVoiceRequestEndTone(setVoiceToneRequest: SetVoiceToneRequest, port: String?) {
        deviceControl?.setVoiceRequestEndTone(setVoiceToneRequest, port)
    }

    override fun switchLed(isOn: Boolean, port: String?) {
        deviceControl?.switchLed(isOn, port)
    }

    override fun clearQueue() {
        deviceControl?.clearQueue()
    }

    /**
     * Sends a raw command id with an optional payload, no port.
     */
    override fun sendCommand(commandID: Int, payload: String?) {
        deviceControl?.sendCommand(commandID, payload)
    }

    override fun setCastGroup(payloadJson: String, port: String?) {
        deviceControl?.setCastGroup(payloadJson, port)
    }

    override fun setSpotifyTapToken(tokenInfo: SpotifyTapToken, port: String?) {
        deviceControl?.setSpotifyTapToken(tokenInfo, port)
    }

    override fun sendAppController(req: SendAppControllerRequest, port: String?) {
        deviceControl?.setAppController(req, port)
    }

    /**
     * Leaving multiroom goes through exitGroup.
     */
    override fun quitMultiroom(port: String?) {
        deviceControl?.exitGroup(port)
    }

    override fun setBluetoothConfig(config: EnumBluetoothConfig, port: String?) {
        deviceControl?.sendBluetoothConfig(config, port)
    }

    override fun setBravonixBroadcast(req: SetBravonixBroadcastRequest, port: String?) {
        deviceControl?.setBravonixBroadcast(req, port)
    }

    override fun setSourceLocale(source: String, locale: String, port: String?) {
        // skip command
    }

    override fun renameBravoNixGroup(name: String, port: String?) {
        deviceControl?.setBravoNixGroupName(name, port)
    }

    override fun setWifiNetwork(req: SetWifiNetworkRequest, port: String?) {
        deviceControl?.setNetwork(req, port)
    }

    override fun getGroupDevicesOtaStatus(port: String?) {
        deviceControl?.getGroupDevicesOtaStatus(port)
    }

    override fun setSleepTimer(secs: Int, port: String?) {
        deviceControl?.setSleepTimer(secs, port)
    }

    /**
     * Same request as getBatteryStatus.
     */
    override fun getProductUsage(port: String?) {
        deviceControl?.getProductUsage(port)
    }

    companion object
}
