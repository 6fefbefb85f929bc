/*
 * Holds the Wi-Fi side of one speaker. That is the current DeviceItem, which copyWith or
 * updateDeviceItem can swap, plus a WebSocket session created lazily from the item's IP and an
 * HTTP session created once. Both sessions are handed this object as their DeviceSynchronizer. The
 * sessions' replies and notifies come back through the update methods, which store wrapped state
 * in the overridden properties. Volume, mute, play medium, play status and track source go into
 * the item's devInfoExt rather than into fields. Listeners live in a concurrent queue and are
 * handed out only as snapshot lists.
 */
package com.quavorio.discover.bean

import app.device.listener.DeviceListener
import bluetooth.DeviceObserver
import app.audio.Codec
import app.audio.Metadata
import app.audio.Progress
import com.quavorio.command.one.bean.AlexaCBLStatusResponse
import com.quavorio.command.one.bean.C4aPermissionStatusResponse
import com.quavorio.command.one.bean.Calibration
import com.quavorio.command.one.bean.ControlSoundscapeV2
import com.quavorio.command.one.bean.EQListResponse
import com.quavorio.command.one.bean.EQResponse
import com.quavorio.command.one.bean.EnumBatterySavingStatus
import com.quavorio.command.one.bean.EnumBluetoothConfig
import com.quavorio.command.one.bean.FeatureSupport
import com.quavorio.command.one.bean.GetGroupDevicesFlagRsp
import com.quavorio.command.one.bean.GetGroupInfoRsp
import com.quavorio.command.one.bean.GetVoiceLanguageResponse
import com.quavorio.command.one.bean.GetVoiceToneResponse
import com.quavorio.command.one.bean.LightInfo
import com.quavorio.command.one.bean.LwaStateResponse
import com.quavorio.command.one.bean.SetSoundscapeV2ConfigRequest
import com.quavorio.command.one.bean.SmartBtnConfig
import com.quavorio.command.one.bean.SmartModeInfo
import com.quavorio.command.one.bean.SoundscapeV2Item
import com.quavorio.command.one.bean.StreamingStatus
import com.quavorio.command.one.command.EnumMuteStatus
import com.quavorio.connect.DeviceSynchronizer
import com.quavorio.connect.OneWiFiSession
import com.quavorio.connect.OneWsSession
import notify.ChannelSettingNotify
import notify.MediaProgressNotify
import notify.MediaSourceNotify
import notify.MediaSourceStatusEvent
import notify.MetadataNotify
import notify.PlaybackInfoNotify
import reply.ChannelSetting
import reply.GetAudioSourceListReply
import reply.GetDeviceInfoReply
import reply.GetMediaProgressReply
import reply.GetMediaSourceReply
import reply.GetMediaSourceStatusReply
import reply.GetMetadataReply
import reply.GetPlaybackInfoReply
import reply.GetPlayerStateReply
import reply.PlaybackInfo
import com.quavorio.discover.bean.bt.WiFiListenerProxy
import com.quavorio.hkone.GroupMemberHelper
import com.galsaza.model.DeviceItem
import com.quavorio.discover.util.Tools
import com.quavorio.command.one.bean.AIVocalRemovalInfo
import com.quavorio.command.one.bean.BatteryStatusResponse
import com.quavorio.command.one.bean.ChromeCastOpt
import com.quavorio.command.one.bean.DeviceBravonixBroadcastInfo
import com.quavorio.command.one.bean.DiagnosisStatusResponse
import com.quavorio.command.one.bean.DongleInfoData
import com.quavorio.command.one.bean.EnumFeedbackToneConfig
import com.quavorio.command.one.bean.GetGroupInfo
import com.quavorio.command.one.bean.GetGroupParameterRsp
import com.quavorio.command.one.bean.GetSoundscapeV2StateResponse
import com.quavorio.command.one.bean.MicEQData
import com.quavorio.command.one.bean.MicSensitivity
import com.quavorio.command.one.bean.MicVolumeEx
import com.quavorio.command.one.bean.MicrophoneInfoData
import com.quavorio.command.one.bean.MultiroomInfoRsp
import com.quavorio.command.one.bean.ProdSettingResponse
import com.quavorio.command.one.bean.QSymphonyInfo
import com.quavorio.command.one.bean.Rear
import com.quavorio.command.one.bean.RearSpeakerVolumeResponse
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
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * The Wi-Fi side of a device: the DeviceItem that discovery found, the state the speaker last
 * reported over Wi-Fi, and the listeners told of it.
 */
class WiFiDevice(
    private var item: DeviceItem,
    private var secureBleSupported: Boolean,
) : DeviceObserver, DeviceSynchronizer {

    /**
     * A concurrent queue, so listeners can be added or removed while another thread walks the
     * queue. addListener keeps each listener in it at most once.
     */
    private val listeners = ConcurrentLinkedQueue<DeviceListener>()
    /**
     * Taken once, at construction. It survives copyWith because copyWith returns this object.
     */
    private val firstTouchTime: Long = System.currentTimeMillis()

    val deviceItem: DeviceItem
        @JvmName("deviceItemValue") get() = item

    fun getDeviceItem(): DeviceItem = item

    fun deviceItem(): DeviceItem = item

    /**
     * Null while the item has no uuid. Like every item-backed getter, it reads the current item,
     * so the result follows updateDeviceItem.
     */
    fun deviceId(): String? = item.uuid

    val uuid: String?
        get() = item.uuid

    /** The colour that the speaker reports in its status (hm_dev_color). */
    val colorId: String?
        get() = GroupMemberHelper.getInstance().getDeviceColor(item)

    /**
     * The proxy gets a lambda that returns the live queue itself, so it sees listeners that are
     * added or removed later, along with references to this object's own add and remove methods.
     */
    private val listenerProxy = WiFiListenerProxy({ listeners }, ::addListener, ::removeListener)

    /**
     * Volatile, so isWsConnected, which reads the field without the lock, sees what the
     * synchronized getWsSession and onWsDisconnected last wrote.
     */
    @Volatile
    private var wsSession: OneWsSession? = null

    /** The speaker's WebSocket session, made on first use while the speaker has an IP. */
    @Synchronized
    fun getWsSession(): OneWsSession? {
        // Once made, the session is returned even if the item's IP has since changed. Only
        // onWsDisconnected lets a new one be built.
        wsSession?.let { return it }
        // A null or blank IP makes no session and returns null; for example, IP "" gives null
        // until an item with an address arrives.
        val ip = item.IP?.takeIf { it.isNotBlank() } ?: return null
        return OneWsSession(ip, this, listenerProxy, this).also { wsSession = it }
    }

    /**
     * Made eagerly and never replaced, unlike the WebSocket session.
     */
    private val wiFiSession = OneWiFiSession(this)

    /** The speaker's plain HTTP command session. */
    fun getWiFiSession(): OneWiFiSession = wiFiSession

    /**
     * False while no session exists.
     */
    val isWsConnected: Boolean
        get() = wsSession?.isConnected() == true

    /** On Wi-Fi the device is active while its WebSocket is connected. */
    val isActive: Boolean
        get() = isWsConnected

    /** The speaker has an address and its WebSocket is not connected: none was made yet, or it ended. */
    fun isWsReconnectNeeded(): Boolean = !item.IP.isNullOrBlank() && !isWsConnected

    /** The session ended: the next getWsSession() makes a new one, at the speaker's current IP. */
    @Synchronized
    fun onWsDisconnected() {
        wsSession = null
    }

    val IP: String?
        @JvmName("IPValue") get() = item.IP

    val ipAddress: String?
        get() = item.IP

    /** Keeps the state and listeners for the same device (same uuid); null for another one. */
    fun copyWith(device: DeviceItem): WiFiDevice? {
        // Compared with Kotlin equality, so two null uuids count as a match.
        if (device.uuid != item.uuid) {
            return null
        }
        // Returns this object, not a copy: listeners, sessions, stored state and firstTouchTime
        // all carry over, and an existing WebSocket session keeps its old address.
        updateDeviceItem(device)
        return this
    }

    fun updateDeviceItem(device: DeviceItem) {
        // Values that the update methods wrote into the old item's devInfoExt (volume, mute, play
        // medium, play status, track source) are replaced by whatever the new item holds.
        this.item = device
    }

    fun isSecureBleSupported(): Boolean = secureBleSupported

    fun setSecureBleSupported(supported: Boolean) {
        this.secureBleSupported = supported
    }

    fun getFirstTouchTime(): Long = firstTouchTime

    fun getSpeakerName(): String? = item.getSpeakerName()

    fun getFriendlyName(): String? = item.getSpeakerName()

    /**
     * Null while the item has no devStatus.
     */
    fun getMacAddress(): String? = item.devStatus?.mac

    /**
     * Reads the volume that onVolumeMute writes into devInfoExt; null while the item has none.
     */
    fun getVolume(): Int? = item.devInfoExt?.getDlnaCurrentVolume()

    fun getDeviceNumber(): Int? = Tools.getDeviceNumber(item)

    val serialNumber: String?
        get() = item.serialNum

    /** The source of the track the speaker plays, as reported over Wi-Fi. */
    val wifiStatus: String?
        get() = item.devInfoExt?.getDlnaTrackSource()

    /** The network (ESSID) the speaker is joined to. */
    val ssid: String?
        get() = item.devStatus?.essid

    /**
     * Returns a snapshot, so callers can loop over it while listeners are added or removed.
     */
    fun getListeners(): List<DeviceListener> = listeners.toList()

    /** The listeners to call back on a notify. */
    fun callbacks(): List<DeviceListener> = listeners.toList()

    fun addListener(listener: DeviceListener?) {
        // Null and duplicate listeners are skipped, so one listener is never called twice for the
        // same event.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: DeviceListener?) {
        if (listener != null) {
            listeners.remove(listener)
        }
    }

    fun release() {
        // Clears only the listeners; the sessions and all stored state stay.
        listeners.clear()
    }

    /**
     * groupInfo, groupParameter, prodSetting and groupDevicesFlag keep public setters. Every other
     * overridden property here changes only through this class's own methods.
     */
    override var groupInfo: GroupInfoEvent? = null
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
    override var soundscapeV2List: SoundscapeV2ListTs? = null
        private set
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
    override var groupParameter: GroupParameterEvent? = null
    override var multiroomInfo: MultiroomInfoEvent? = null
        private set
    override var prodSetting: ProdSettingEvent? = null
    override var lightInfo: LightInfoState? = null
        private set
    override var groupDevicesFlag: GroupDevicesFlagEvent? = null
    override var deviceAudioSource: DeviceAudioSourceState? = null
        private set
    override var qSymphony: QSymphonyEvent? = null
        private set
    override var smartMode: SmartModeState? = null
        private set
    override var topPanelLock: TopPanelLockEvent? = null
        private set
    override var ledOn: TimestampedData<Boolean>? = null
        private set
    override var smartEQ: SmartEQState? = null
        private set
    override var aiVocalRemoval: AIVocalRemovalInfoTs? = null
        private set
    override var guitarState: GuitarStateEvent? = null
        private set
    override var guitarVolume: GuitarVolumeEvent? = null
        private set
    override var pitchShift: PitchShiftEvent? = null
        private set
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
    override var bravonixBroadcastState: BravonixBroadcastState? = null
        private set
    override var bravonixBroadcast: BravonixBroadcastEvent? = null
        private set

    /** The state that only the Wi-Fi side reports. */
    var soundscapeV2State: GetSoundscapeV2StateResponse? = null
        private set
    var diagnosisStatus: DiagnosisStatusResponse? = null
        private set
    var rears: List<Rear>? = null
        private set
    var personalListeningMode: Boolean? = null
        private set

    /** A null response clears the group info. */
    fun setGroupInfo(groupInfo: GetGroupInfo?) {
        // Unlike setFeedbackToneConfig and setChromeCastOpt, a null here replaces the stored value
        // with null.
        this.groupInfo = groupInfo?.let { GroupInfoEvent(it) }
    }

    fun setGroupParameter(groupParameter: GetGroupParameterRsp) {
        this.groupParameter = GroupParameterEvent(groupParameter)
    }

    fun setBatteryStatus(batteryStatus: BatteryStatusResponse) {
        this.batteryStatus = BatteryStatusEvent(batteryStatus)
    }

    fun setSoundscapeV2State(state: GetSoundscapeV2StateResponse) {
        this.soundscapeV2State = state
    }

    fun setDiagnosisStatus(status: DiagnosisStatusResponse) {
        this.diagnosisStatus = status
    }

    fun setRears(rears: List<Rear>) {
        this.rears = rears
    }

    /** A null input clears the stored info. */
    fun setQSymphonyInfo(qSymphonyInfo: QSymphonyInfo?) {
        this.qSymphony = qSymphonyInfo?.let { QSymphonyEvent(it) }
    }

    fun setPersonalListeningMode(isOn: Boolean) {
        this.personalListeningMode = isOn
    }

    fun setProdSetting(rsp: ProdSettingResponse<String, String>) {
        this.prodSetting = ProdSettingEvent(rsp)
    }

    fun setMultiroomInfo(rsp: MultiroomInfoRsp) {
        this.multiroomInfo = MultiroomInfoEvent(rsp)
    }

    /** A null info clears the stored state. */
    fun setBravonixBroadcastInfo(info: DeviceBravonixBroadcastInfo?) {
        this.bravonixBroadcastState = info?.let { BravonixBroadcastState(it) }
    }

    fun setFeedbackToneConfig(feedbackToneConfig: EnumFeedbackToneConfig?) {
        // A null config is ignored and the last known tone stays.
        if (feedbackToneConfig == null) {
            return
        }
        this.feedbackTone = FeedbackToneEvent(feedbackToneConfig)
    }

    fun setChromeCastOpt(chromeCastOpt: ChromeCastOpt?) {
        // A null option is ignored and the last stored opt-in stays.
        if (chromeCastOpt == null) {
            return
        }
        this.chromeCastOptIn = ChromeCastOptInEvent(chromeCastOpt)
    }

    /** A field that is null in the new info keeps its last known value. */
    override fun setAiVocalRemoval(aiVocalRemovalInfo: AIVocalRemovalInfo) {
        val last = aiVocalRemoval?.aiVocalRemoval
        // For example, stored enable=true, level=3 plus new enable=null, level=5 stores
        // enable=true, level=5. Before any earlier value exists, a null field stays null.
        val enable = aiVocalRemovalInfo.enable ?: last?.enable
        val level = aiVocalRemovalInfo.level ?: last?.level
        this.aiVocalRemoval = AIVocalRemovalInfoTs(AIVocalRemovalInfo(enable, level))
    }

    override fun setSmartEq(smartEQV3: SmartEQV3) {
        // withFallback gets the previous SmartEQV3, which is null on the first call.
        this.smartEQ = SmartEQState(smartEQV3.withFallback(smartEQ?.smartEQV3))
    }

    override fun setTopPanelLock(topPanelLock: Int) {
        this.topPanelLock = TopPanelLockEvent(topPanelLock)
    }

    /** Each microphone field is merged on its own; a null keeps the previous value. */
    override fun setMicSensitivity(micSens: MicSensitivity) {
        val last = micSensitivity?.micSensitivity
        // For example, stored mic1=4, mic2=2 plus new mic1=null, mic2=7 stores mic1=4, mic2=7, and
        // jaldeTraMics is merged the same way.
        val mic1 = if (micSens.mic1 != null) micSens.mic1 else last?.mic1
        val mic2 = if (micSens.mic2 != null) micSens.mic2 else last?.mic2
        val easyMic = if (micSens.jaldeTraMics != null) micSens.jaldeTraMics else last?.jaldeTraMics
        this.micSensitivity = MicSensitivityEvent(MicSensitivity(mic1, mic2, easyMic))
    }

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

    /** What only the Wi-Fi replies report: the playback, the progress, the metadata and so on. */
    var metadata: Metadata? = null
        private set
    var progress: Progress? = null
        private set

    /*
     * The playing track, under the names CombinedDevice's readers use for both sides (the BT
     * device keeps the same values from its metadata notify, see V3BTDevice.onMetaData).
     */
    /** The track's duration in ms; the progress reply is the fresher one. */
    val lastSeen: Long?
        get() = progress?.durationInMs ?: metadata?.durationInMs

    /** The track's position in ms. */
    val sessionId: Long?
        get() = progress?.positionInMs ?: metadata?.positionInMs

    /** The app that provides the track. */
    val model: String?
        get() = metadata?.providerApp

    /** The track's title. */
    val address: String?
        get() = metadata?.title

    /** The album cover, made absolute against the speaker's address. */
    val ip: String?
        get() = Tools.buildCoverUrl(metadata?.getAlbumCover(), item.IP)

    /** The track's album. */
    val mac: String?
        get() = metadata?.album

    /** The track's artist. */
    val displayName: String?
        get() = metadata?.artist

    /** The volume (the BT side's counterpart is its rssi, as in BaseDevice.getVolume). */
    val groupId: Int?
        get() = getVolume()
    /**
     * playbackInfo and channelSetting change only when a reply or notify carries data. codec is
     * stored as given, so onCodec(null) clears it.
     */
    var playbackInfo: PlaybackInfo? = null
        private set
    var channelSetting: ChannelSetting? = null
        private set
    var soundLevel: String? = null
        private set
    var codec: Codec? = null
        private set
    /**
     * Kept as the raw response, with no wrapper.
     */
    var voiceVolume: GetVoiceToneResponse? = null
        private set

    // DeviceSynchronizer: the Wi-Fi replies and notifies kept as the GATT side keeps them.

    override fun updateMediaSource(reply: GetMediaSourceReply) {
        // The source goes into the item's devInfoExt rather than a field, and is dropped when the
        // item has no devInfoExt.
        reply.result?.data?.source?.let { item.devInfoExt?.setDlnaPlayMedium(it) }
    }

    override fun updateMediaSourceFromNotify(notify: MediaSourceNotify) {
        notify.payload?.data?.source?.let { item.devInfoExt?.setDlnaPlayMedium(it) }
    }

    override fun updateMediaSourceStatus(reply: GetMediaSourceStatusReply) {
        // A reply without data changes nothing. Otherwise source and status are written
        // separately, and each only when present.
        val data = reply.result?.data ?: return
        data.source?.let { item.devInfoExt?.setDlnaPlayMedium(it) }
        data.status?.let { item.devInfoExt?.setDlnaPlayStatus(it) }
    }

    override fun updateMediaSourceStatusFromNotify(notify: MediaSourceStatusEvent.Notify) {
        val data = notify.payload?.data ?: return
        data.source?.let { item.devInfoExt?.setDlnaPlayMedium(it) }
        data.status?.let { item.devInfoExt?.setDlnaPlayStatus(it) }
    }

    override fun updateMediaProgress(reply: GetMediaProgressReply) {
        // The reply and the notify overwrite the same field. lastSeen and sessionId read progress
        // before metadata, so the last progress wins over the metadata's values.
        reply.result?.data?.progress?.let { progress = it }
    }

    override fun updateMediaProgressFromNotify(notify: MediaProgressNotify) {
        notify.payload?.data?.progress?.let { progress = it }
    }

    override fun updateMetadata(reply: GetMetadataReply) {
        // The provider app is also copied into the item's track source, so after a metadata update
        // wifiStatus and model name the same app.
        reply.result?.data?.metadata?.let { metadata = it; it.providerApp?.let { app -> item.devInfoExt?.setDlnaTrackSource(app) } }
    }

    override fun updateMetadataFromNotify(notify: MetadataNotify) {
        notify.payload?.data?.metadata?.let { metadata = it; it.providerApp?.let { app -> item.devInfoExt?.setDlnaTrackSource(app) } }
    }

    override fun updatePlaybackInfo(reply: GetPlaybackInfoReply) {
        reply.result?.data?.playbackInfo?.let { playbackInfo = it }
    }

    override fun updatePlaybackInfoFromNotify(notify: PlaybackInfoNotify) {
        notify.payload?.data?.playbackInfo?.let { playbackInfo = it }
    }

    override fun updatePlayerState(reply: GetPlayerStateReply) {
        // Writes the same play status as the media source status methods do, so whichever arrives
        // last is what the item shows.
        reply.result?.data?.playerState?.let { item.devInfoExt?.setDlnaPlayStatus(it) }
    }

    override fun updateDeviceInfo(reply: GetDeviceInfoReply) {
        reply.result?.data?.deviceInfo?.let { deviceInfo = DeviceInfoState(it) }
    }

    override fun updateAudioSourceList(reply: GetAudioSourceListReply) {
        reply.result?.data?.sourceInfo?.let { deviceAudioSource = DeviceAudioSourceState(it) }
    }

    override fun updateChannelSetting(notify: ChannelSettingNotify) {
        // Stores the payload's data object itself.
        notify.payload?.data?.let { channelSetting = it }
    }

    override fun updateFeatureSupport(featureSupport: FeatureSupport) {
        this.featureSupport = FeatureSupportEvent(featureSupport)
    }

    override fun updateProdSetting(setting: ProdSettingResponse<String, String>) {
        // Goes through setProdSetting, so this path and the direct setter produce the same
        // wrapper.
        setProdSetting(setting)
    }

    override fun updateSmartBtnConfig(config: SmartBtnConfig) {
        smartBtnConfig = SmartBtnConfigEvent(config)
    }

    override fun updateBluetoothConfig(config: EnumBluetoothConfig) {
        bluetoothConfig = BluetoothConfigEvent(config)
    }

    override fun updateFeedbackTone(config: EnumFeedbackToneConfig) {
        setFeedbackToneConfig(config)
    }

    override fun updateBatterySaving(status: EnumBatterySavingStatus) {
        batterySaving = BatterySavingEvent(status)
    }

    override fun updatePersonalListeningMode(isOn: Boolean) {
        setPersonalListeningMode(isOn)
    }

    override fun updateSmartMode(info: SmartModeInfo) {
        smartMode = SmartModeState(info)
    }

    /** Reuses the soundscape state object; only the id and the action are replaced. */
    override fun updateSoundscapeControl(control: ControlSoundscapeV2) {
        // The object is reused, so a state stored by updateSoundscapeState survives when a control
        // changes only the id and the action.
        val state = actionSoundscape ?: ActionSoundscapeState()
        state.soundscapeId = control.soundscapeId
        state.actionId = control.actionId
        state.resetTimestamp()
        actionSoundscape = state
    }

    /**
     * Reuses the soundscape state object; a playing soundscape also becomes the active one of the
     * stored smart-button config.
     */
    override fun updateSoundscapeState(state: GetSoundscapeV2StateResponse) {
        setSoundscapeV2State(state)
        val action = actionSoundscape ?: ActionSoundscapeState()
        action.soundscapeId = state.soundscapeId
        action.state = state.state
        action.resetTimestamp()
        actionSoundscape = action
        // The smart-button config is changed in place, and only when the soundscape id is
        // non-null, the state is playing, and a config with a soundscape part is already stored.
        state.soundscapeId?.let { soundscapeId ->
            if (state.playing()) {
                smartBtnConfig?.smartBtnConfig?.soundscape?.activeSoundscapeId = soundscapeId
            }
        }
    }

    /** Changes the stored list in place; dropped while no list has been received. */
    override fun updateSoundscapeConfig(req: SetSoundscapeV2ConfigRequest) {
        soundscapeV2List?.soundscapeV2List?.let { Tools.updateSoundscapeList(it, req) }
    }

    override fun updateSoundscapeList(list: List<SoundscapeV2Item>) {
        soundscapeV2List = SoundscapeV2ListTs(list)
    }

    override fun updateLightInfo(lightInfo: LightInfo) {
        this.lightInfo = LightInfoState(lightInfo)
    }

    override fun updateQSymphonyInfo(info: QSymphonyInfo?) {
        setQSymphonyInfo(info)
    }

    /** A null status keeps the last known one. */
    override fun updateAlexaCblStatus(status: AlexaCBLStatusResponse?) {
        status?.let { alexaCBLStatus = AlexaCBLStatusTs(it) }
    }

    /** A null state keeps the last known one. */
    override fun updateLwaState(state: LwaStateResponse?) {
        state?.let { lwaState = LwaStateResponseTs(it) }
    }

    /** A null response keeps the last known one. */
    override fun updateC4aPermission(response: C4aPermissionStatusResponse?) {
        response?.let { c4aPermission = C4aPermissionEvent(it) }
    }

    override fun updateChromeCastOpt(opt: ChromeCastOpt?) {
        setChromeCastOpt(opt)
    }

    override fun updateMultiroomInfo(rsp: MultiroomInfoRsp) {
        setMultiroomInfo(rsp)
    }

    override fun updateGroupInfo(rsp: GetGroupInfoRsp) {
        // Passes the response to setGroupInfo, so the stored event wraps this response.
        setGroupInfo(rsp)
    }

    /** Merged into the parameters known so far; the first response is stored as it is. */
    override fun updateGroupParameter(rsp: GetGroupParameterRsp) {
        val merged = groupParameter?.groupParameter?.copyWith(rsp) ?: rsp
        groupParameter = GroupParameterEvent(merged)
    }

    override fun updateGroupDevicesFlag(rsp: GetGroupDevicesFlagRsp) {
        groupDevicesFlag = GroupDevicesFlagEvent(rsp)
    }

    /**
     * Replaces the stored state; a successful connect or sub-group switch replaces the connected
     * broadcast, and a successful disconnect clears it.
     */
    override fun updateBravonixBroadcastInfo(info: DeviceBravonixBroadcastInfo?) {
        setBravonixBroadcastInfo(info)
        // On a successful connect or sub-group switch, the stored broadcast becomes a copy of
        // info.broadcast; if that broadcast is null, the stored one becomes null too.
        if (info != null && (info.isConnectSuccess() || info.isSwitchSubGroupSuccess())) {
            bravonixBroadcast = info.broadcast?.copy()?.let { BravonixBroadcastEvent(it) }
        }
        // A null info clears bravonixBroadcastState through the setter above but leaves the last
        // bravonixBroadcast in place.
        if (info != null && info.isDisconnectSuccess()) {
            bravonixBroadcast = null
        }
    }

    override fun updateSleepTimer(secs: Int) {
        sleepTimer = SleepTimerState(secs)
    }

    override fun updateStandbyTimer(secs: Int) {
        // The standby timer is stored under autoPowerOff.
        autoPowerOff = AutoPowerOffEvent(secs)
    }

    override fun updateBatteryStatus(response: BatteryStatusResponse) {
        setBatteryStatus(response)
    }

    override fun updateStreamingStatus(status: StreamingStatus) {
        streamingStatus = StreamingStatusTs(status)
    }

    override fun updateEq(response: EQResponse) {
        eq = EqEvent(response)
    }

    override fun updateEqFromNotify(response: EQResponse) {
        // Stored exactly as updateEq stores it, so the reply and the notify are treated alike.
        eq = EqEvent(response)
    }

    override fun updateEqList(response: EQListResponse) {
        eqList = EqListEvent(response)
    }

    override fun updateCalibration(calibration: Calibration) {
        this.calibration = CalibrationEvent(calibration)
    }

    override fun updateVoiceTone(response: GetVoiceToneResponse) {
        // Stored under voiceStartTone.
        voiceStartTone = VoiceToneEvent(response)
    }

    override fun updateVoiceVolume(response: GetVoiceToneResponse) {
        // A GetVoiceToneResponse as well, but kept raw in voiceVolume.
        voiceVolume = response
    }

    override fun updateVoiceLanguage(response: GetVoiceLanguageResponse) {
        voiceLanguage = VoiceLanguageEvent(response)
    }

    override fun onVolumeMute(volume: Int, isMute: Boolean) {
        // Both values go into devInfoExt, where getVolume and groupId read the volume back; mute
        // is stored as the EnumMuteStatus value. Nothing is kept when the item has no devInfoExt.
        item.devInfoExt?.setDlnaCurrentVolume(volume)
        item.devInfoExt?.setDlnaDesireMute(if (isMute) EnumMuteStatus.MUTE.value else EnumMuteStatus.UN_MUTE.value)
    }

    override fun onRearSpeakers(rears: List<Rear>) {
        setRears(rears)
    }

    override fun onRearVolume(response: RearSpeakerVolumeResponse) {
        rearSpeakerVolume = RearSpeakerVolumeEvent(response)
    }

    override fun onSoundLevel(level: String) {
        // Replaced on every call.
        soundLevel = level
    }

    override fun onCodec(codec: Codec?) {
        this.codec = codec
    }
}
