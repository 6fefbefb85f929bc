/*
 * Adapts a cached V4BTDevice to the CalvoLinCommands interface, so the pages can drive one speaker
 * through a single object. Each command goes through a safe call on btDevice and returns Unit, so
 * callers never learn whether anything was sent. Reads return fields cached in the BT device,
 * usually straight through. Some also fall back to the offline dummy and then to a fixed default,
 * so they can answer before a connection exists. A few calls change cached state or notify the BT
 * device's stateListeners around the send, and the order of those steps differs from call to call.
 * Many members are constant values or log-only methods, and nothing here updates them.
 */
package com.quavorio.discover.bean

import app.eq.model.CustomEqConfig
import app.productconfig.ProductConfigHelper
import com.quavorio.log.DebugLog
import app.eq.model.EqSettings
import app.light.HKPresetPattern
import app.light.RgbColor
import app.light.StudioLightInfo
import bravonix.BravoNixParams
import bravonix.BravoNixScanCallback
import bravonix.BravoNixSourceRequest
import bravonix.SetBravonixConnectionParams
import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.command.calvolin.bean.EnumSoftwareType
import com.quavorio.command.calvolin.gatt.ReqRadioInfoCommand
import com.quavorio.command.calvolin.gatt.aimic.GeneralMicInfo
import com.quavorio.command.calvolin.gatt.alarm.AlarmInfo
import com.quavorio.command.calvolin.gatt.auracastassistant.EnumBravonixAssistantRole
import com.quavorio.command.calvolin.gatt.auth.EnumAuthAction
import com.quavorio.command.calvolin.gatt.battery.EnumBatteryStatusFeature
import com.quavorio.command.calvolin.gatt.identify.EnumIdentifyDevice
import com.quavorio.command.calvolin.gatt.light.EnumLightPattern
import com.quavorio.command.calvolin.gatt.mic.KaraokeMicEQInfo
import com.quavorio.command.calvolin.gatt.mic.KaraokeTypeEnum
import com.quavorio.command.calvolin.gatt.mic.WirelessMicInfo
import com.quavorio.command.calvolin.gatt.radio.RadioInfo
import com.quavorio.command.calvolin.gatt.sleep.SleepModeInfo
import com.quavorio.connect.disconnectGattSession
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.LightSettings
import com.quavorio.discover.bean.bt.CalvoLinDevFeat
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.discover.info.AiVocalRemovalStatus
import com.quavorio.discover.info.AirTouchGroupStatus
import com.quavorio.discover.info.AmbientLightInfo
import com.quavorio.discover.info.AudioChannel
import com.quavorio.discover.info.AudioSource
import com.quavorio.discover.info.BravoNixStatus
import com.quavorio.discover.info.GeneralRole
import com.quavorio.discover.info.InstantPairStatus
import com.quavorio.discover.info.LeAudioStatus
import com.quavorio.discover.info.LeAudioStatus.Companion.toBoolean
import com.quavorio.discover.info.LockTopPanelStatus
import com.quavorio.discover.info.CalvoLinSecondaryInfo
import com.quavorio.discover.info.PartyConnectStatus
import com.quavorio.discover.info.PlayerStatus
import com.quavorio.discover.info.ScreenDisplayInfo
import com.quavorio.discover.util.Tools
import com.quavorio.v5protocol.discover.DeviceMiscInfo
import com.quavorio.webview.LightPatternStatus
import device.control.CalvoLinCommands
import calvolin.CalvoLinDevState

/**
 * Wraps a V4BTDevice and forwards every CalvoLinCommands call to it with the protocol unchanged.
 * Reads prefer the live device, and some fall back to the offline dummy. Calls made while no
 * device is cached are dropped, not queued for later.
 */
open class CalvoLinDevice(
    bleDevice: BaseBTDevice<*, *>? = null,
    offlineDummy: V4BTDevice? = null
) : BaseDevice<CalvoLinCommands, Any, V4BTDevice, GeneralRole, GeneralRole, V4BTDevice>(
    bleDevice, null, offlineDummy
), CalvoLinCommands {

    /**
     * The feature list is forwarded as given; an empty list is passed on without any check here.
     */
    override fun reqBatteryStatus(protocol: Int, features: List<EnumBatteryStatusFeature>) {
        btDevice?.reqBatteryStatus(protocol, features)
    }

    /** The device's own serial number, as its device info gives it (not the advertisement's hex). */
    fun getSerialNumber(): String? = btDevice?.serialNumber2

    /** The playing track's name, as the player info reply (its "44" entry) left it in the BT device. */
    fun getDeviceString(): String? = btDevice?.songName

    /**
     * Writes only the cached track name that getDeviceString reads back. No command is sent, so
     * the speaker itself keeps its own value.
     */
    fun setDeviceString(value: String?) {
        btDevice?.songName = value
    }

    /**
     * Changes only the BT device's local name. setRemoteDeviceName is the call that also sends the
     * rename to the speaker and notifies listeners.
     */
    fun setDeviceName(value: String?) {
        btDevice?.setDeviceName(value)
    }

    /** The protocols that have connected (CalvoLinStateMaintainer records each on CONNECTED). */
    private val connectedProtocols = mutableSetOf<Int>()

    /**
     * The backing store is a set, so a protocol reported CONNECTED twice is stored once; nothing
     * in this class removes entries.
     */
    fun addConnectedProtocol(protocol: Int) {
        connectedProtocols.add(protocol)
    }

    /** Whether the device can use Bravonix; nothing sets it. */
    val canUseBravonix: Boolean? = null

    /** Standby support, as the advertisement's standby bit gives it. */
    fun isStandbySupported(): Boolean = btDevice?.isBleStandbySupported() == true

    /*
     * States that the hybrid pages read and that nothing sets: the type's empty value.
     */
    val isPhone: Boolean = false
    /** The knob menu's reset time, as its set and the device info's sub-command 0x5F keep it in the BT device. */
    val knobResetTime: Int?
        get() = btDevice?.bassLevel
    val usbPortWorkingMode: Int? = null
    val leAudioEnabled: Boolean? = null
    val lockTopPanelEnabled: Boolean? = null
    val guitarVolumeEnabled: Boolean? = null
    val mic1Level: Int? = null
    val mic2Level: Int? = null
    /** The AI vocal removal level, as its set and the device info's sub-command 0x5B keep it in the BT device. */
    val vocalRemovalLevel: Int?
        get() = btDevice?.karaokeLevel
    val isPlaytimeBoostOn: Boolean? = null

    /*
     * The OTA page reads the first as its battery gate and sets the second while a device OTA
     * transfers or installs; nothing sets the one and nothing reads the other.
     */
    val isBatteryFull: Boolean = false
    var mOtaFlag: Boolean = false

    /* The player page's track position, duration and cover URL; the player info reply carries none. */
    val longValue: Long? = null
    val longValueAlt: Long? = null
    val albumArt: String? = null

    /**
     * Reads false both when no device is cached and when the device reports false, so the two
     * cases look the same to callers.
     */
    fun isAcWithoutBattery(): Boolean {
        return btDevice?.isAcWithoutBattery ?: false
    }

    /**
     * Reads false when no device is cached, the same answer as a device that reports itself not
     * connectable.
     */
    fun isBleConnectable(): Boolean {
        return btDevice?.isBleConnectable ?: false
    }

    /**
     * Uses the same standby check as isStandByMode, so discoverable and standby always give the
     * same answer here.
     */
    override fun isBtDiscoverable(): Boolean {
        return btDevice?.isStandByMode() ?: false
    }

    /**
     * 0 when there is no device, which callers cannot tell apart from a real level 0.
     */
    override val batteryLevel: Int
        get() = btDevice?.batteryLevelPercent ?: 0

    /**
     * Reads false when no device is cached, the same as a device whose advertisement lacks
     * GATT-over-BR/EDR support.
     */
    fun isGattOverBrEdrSupported(): Boolean {
        return btDevice?.isGattOverEdrSupported ?: false
    }

    /**
     * Reads false when no device is cached, so callers cannot tell "not scanning" from "no
     * device".
     */
    fun isScanning(): Boolean {
        return btDevice?.scanning ?: false
    }

    /**
     * True when the bravonix assistant role is either connected or broadcasting.
     */
    fun isBravonixAssistantActive(): Boolean {
        // Compares the broadcaster's raw role with each enum's value. A missing device, scan
        // callback or broadcaster makes the chain null, which matches neither value, so the result
        // is false. For example, a role equal to Broadcasting.value fails the first test and
        // passes the second.
        return btDevice?.scanCallback?.broadcaster?.role == EnumBravonixAssistantRole.Connected.value
                || btDevice?.scanCallback?.broadcaster?.role == EnumBravonixAssistantRole.Broadcasting.value
    }

    /**
     * A device that is not cached counts as not ready.
     */
    fun isReady(): Boolean {
        return btDevice?.isReady() ?: false
    }

    /**
     * Reads false when no device is cached.
     */
    fun isDetectingMicFlag(): Boolean {
        return btDevice?.isDetectingMic ?: false
    }

    /**
     * Three results are possible: null when there is no device or no reported level, true only
     * when the level is exactly 1, and false for any other value. For example, a level of 2 gives
     * false, not true.
     */
    fun getMicLevelFlag(): Boolean? {
        return btDevice?.micLevel?.let { it.toInt() == 1 }
    }

    /**
     * This passes the cached value through unchanged; setFlag is the method that writes it.
     */
    fun getKaraokeOnFlag(): Boolean? {
        return btDevice?.karaokeOn
    }

    /**
     * Reads false when no device is cached.
     */
    fun isNfcEnabled(): Boolean {
        return btDevice?.nfcEnabled ?: false
    }

    /**
     * Never null. It uses the live role first, then the offline dummy's role, then NORMAL, so an
     * unknown device is treated as a normal one.
     */
    fun getGeneralRole(): GeneralRole {
        return btDevice?.generalRole ?: offlineDevice?.generalRole ?: GeneralRole.NORMAL
    }

    /**
     * Gives -1 when there is no device or no value, which keeps "absent" apart from a real 0.
     */
    val deviceLong: Long
        get() = btDevice?.secondaryTime ?: -1L

    /**
     * Prefers the live label and falls back to the offline dummy's label, so a name can show
     * before connecting.
     */
    val secondaryString: String?
        get() = btDevice?.deviceLabel ?: offlineDevice?.deviceLabel

    /**
     * The same rule as getMicLevelFlag: null when unknown, true only for a level of exactly 1.
     */
    val echoFlag: Boolean?
        get() = btDevice?.echoLevel?.let { it.toInt() == 1 }

    override val isCharging: Boolean
        get() = btDevice?.isCharging ?: false

    fun isStandByMode(): Boolean {
        return btDevice?.isStandByMode() ?: false
    }

    /**
     * Delegates to isStandByMode, which shares its source with isBtDiscoverable.
     */
    override fun isStandby(): Boolean = isStandByMode()

    /**
     * The same rule as echoFlag: null when unknown, true only when the tone level equals 1.
     */
    val toneFlag: Boolean?
        get() = btDevice?.toneLevel?.let { it.toInt() == 1 }

    val karaokeVolume: Int?
        get() = btDevice?.karaokeVolume

    /**
     * Reads the same BT field as vocalRemovalLevel, so the two properties always agree.
     */
    val karaokeLevel: Int?
        get() = btDevice?.karaokeLevel

    /**
     * Null when there is no device or no mic info yet. Otherwise it takes the main mic's volume
     * from GeneralMicInfo.
     */
    val micVolume: Int?
        get() = btDevice?.micInfo?.getMainMicVolume()

    val karaokeMicEq: KaraokeMicEQInfo?
        get() = btDevice?.karaokeMicEQ

    /**
     * getLightPatternInfo builds its result from this value, so it also returns null until the
     * light info is cached.
     */
    val lightSettings: LightSettings?
        get() = btDevice?.devicemisc

    override fun setBravoNixSqMode(protocol: Int, isOn: Boolean) {
        btDevice?.setBravoNixSqMode(protocol, isOn)
    }

    override fun setFeedbackTone(protocol: Int, isOn: Boolean) {
        btDevice?.setFeedbackTone(protocol, isOn)
    }

    override fun setMaxVolume(protocol: Int, isOn: Boolean) {
        btDevice?.setMaxVolume(protocol, isOn)
    }

    override fun setLightMainSwitch(protocol: Int, on: Boolean) {
        btDevice?.setLightMainSwitch(protocol, on)
    }

    override fun setLightElementSwitch(protocol: Int, element: Byte, on: Boolean) {
        btDevice?.setLightElementSwitch(protocol, element, on)
    }

    /**
     * The element is an Int here, while setLightElementSwitch takes a Byte. Both are forwarded
     * without conversion.
     */
    override fun setElement(protocol: Int, element: Int) {
        btDevice?.setElement(protocol, element)
    }

    /**
     * The volume is forwarded raw. Only setRemoteVolume converts its value through
     * Tools.convertLevel first.
     */
    override fun setVolume(protocol: Int, volume: Int) {
        btDevice?.setVolume(protocol, volume)
    }

    override fun setAdvancedEQLE(protocol: Int, eqSettings: EqSettings, isNeedAlgorithm: Boolean?) {
        btDevice?.setAdvancedEQLE(protocol, eqSettings, isNeedAlgorithm)
    }

    override fun setSimpleEQ(protocol: Int, eqSettings: EqSettings) {
        btDevice?.setSimpleEQ(protocol, eqSettings)
    }

    /**
     * The cached hasLeAudio flag is set from the requested status before the command goes out. The
     * cache therefore shows the request, not any reply from the speaker.
     */
    override fun setLeAudioConnection(protocol: Int, status: LeAudioStatus) {
        btDevice?.hasLeAudio = status.toBoolean()
        btDevice?.setLeAudioConnection(protocol, status)
    }

    /**
     * The secondary is handed over as its CalvoLinDevice wrapper, not as its BT device, and may be
     * null.
     */
    override fun setPrimaryChannel(protocol: Int, channel: AudioChannel, secondaryDevice: CalvoLinDevice?) {
        btDevice?.setPrimaryChannel(protocol, channel, secondaryDevice)
    }

    override fun gen2GroupTws(
        protocol: Int,
        audioChannel: AudioChannel,
        connectStatus: PartyConnectStatus,
        secondaryDevice: CalvoLinDevice?
    ) {
        btDevice?.gen2GroupTws(protocol, audioChannel, connectStatus, secondaryDevice)
    }

    override fun gen3GroupStereo(
        protocol: Int,
        audioChannel: AudioChannel,
        connectStatus: PartyConnectStatus,
        groupID: String,
        groupName: String,
        secondaryDevice: CalvoLinDevice?
    ) {
        // The group ID and name are forwarded unchanged. The cached stereoGroupName is not updated
        // here, unlike in gen3RenameStereo.
        btDevice?.gen3GroupStereo(
            protocol,
            audioChannel,
            connectStatus,
            groupID,
            groupName,
            secondaryDevice
        )
    }

    override fun setAirTouchGroupStatus(protocol: Int, airTouchGroupStatus: AirTouchGroupStatus) {
        btDevice?.setAirTouchGroupStatus(protocol, airTouchGroupStatus)
    }

    /**
     * There is no offline fallback here, so this is null whenever no device is cached.
     */
    val audioChannel: AudioChannel?
        get() = this.btDevice?.audioChannel

    val partyConnectStatus: PartyConnectStatus?
        get() = this.btDevice?.partyConnectStatus

    /**
     * Falls back to the offline dummy's party group ID when no live value exists.
     */
    val partyGroupId: String?
        get() = btDevice?.partyGroupId ?: offlineDevice?.partyGroupId

    val secondaryInfo: CalvoLinSecondaryInfo?
        get() = btDevice?.secondaryInfo ?: offlineDevice?.secondaryInfo

    /**
     * Java callers see the getter as btGroupId(). The lookup goes live groupIdentifier, then the
     * secondary info's (itself live first, then offline), then the offline dummy's. For example, a
     * live device with no group ID but with secondary info that holds one returns the secondary's
     * ID.
     */
    @get:JvmName("btGroupId")
    val groupId: String?
        get() = btDevice?.groupIdentifier ?: secondaryInfo?.groupIdentifier ?: offlineDevice?.groupIdentifier

    /**
     * Uses the same three-step fallback as groupId, applied to the stereo group name.
     */
    val stereoGroupName: String?
        get() = btDevice?.stereoGroupName ?: secondaryInfo?.stereoGroupName ?: offlineDevice?.stereoGroupName

    /**
     * Never null. With no device or no status it reports NOT_IN_AIR_TOUCH_GROUP.
     */
    val airTouchGroupStatus: AirTouchGroupStatus
        get() = this.btDevice?.airTouchGroupStatus ?: AirTouchGroupStatus.NOT_IN_AIR_TOUCH_GROUP

    override fun getDisplayName(): String? = btDevice?.displayName

    /**
     * Open so subclasses can replace it. It changes only the cached display name and sends
     * nothing.
     */
    open fun setDisplayName(value: String?) {
        btDevice?.displayName = value
    }

    /**
     * Java callers see the getter as btDeviceName(). It is null with no device and has no offline
     * fallback.
     */
    @get:JvmName("btDeviceName")
    val deviceName: String?
        get() = btDevice?.deviceName

    /**
     * Stores the remark on the BT device only; no command is sent.
     */
    open fun setRemark(value: String?) {
        btDevice?.remark = value
    }

    /**
     * The first time is read through a method and the last time through a property. Both are null
     * when no device is cached.
     */
    open val firstTimestamp: Long?
        get() = btDevice?.getFirstTouchTime()

    open val lastTimestamp: Long?
        get() = btDevice?.lastTouchTime

    override fun reqBravonixSource(protocol: Int, params: BravoNixSourceRequest) {
        btDevice?.reqBravonixSource(protocol, params)
    }

    override fun sendBravonixConnection(protocol: Int, params: SetBravonixConnectionParams) {
        btDevice?.sendBravonixConnection(protocol, params)
    }

    override fun sendBravoNixParams(protocol: Int, params: BravoNixParams) {
        btDevice?.sendBravoNixParams(protocol, params)
    }

    /**
     * Falls back to the offline dummy's Bravonix mode when no live value exists.
     */
    val bravoNixMode: Int?
        get() = btDevice?.bravoNixMode ?: offlineDevice?.bravoNixMode

    val scanCallback: BravoNixScanCallback?
        get() = btDevice?.scanCallback

    val effectLevel: Int?
        get() = btDevice?.effectLevel

    /**
     * The AI vocal removal switch (sub-command 90) as last reported or acknowledged; null before
     * any report.
     */
    val aiVocalRemovalEnable: Boolean?
        get() = btDevice?.djEffectLevel?.let { AiVocalRemovalStatus.fromValue(it) == AiVocalRemovalStatus.ON }

    /**
     * Returns the BT device's connectionInfo, typed as CustomEqConfig.
     */
    fun getLAudioInfo(): CustomEqConfig? {
        return btDevice?.connectionInfo
    }

    val radioInfo: RadioInfo?
        get() = btDevice?.radioInfo

    override fun setRadioInfo(protocol: Int, cmd: RadioInfo.Command, cmdBytes: ByteArray?) {
        btDevice?.setRadioInfo(protocol, cmd, cmdBytes)
    }

    override fun reqRadioInfo(protocol: Int, cmd: ReqRadioInfoCommand) {
        btDevice?.reqRadioInfo(protocol, cmd)
    }

    /**
     * Both null and false are stored as false. After any call, getKaraokeOnFlag returns a non-null
     * value while the device stays cached.
     */
    fun setFlag(value: Boolean?) {
        btDevice?.karaokeOn = value == true
    }

    override fun reqFeedbackTone(protocol: Int) {
        btDevice?.reqFeedbackTone(protocol)
    }

    override fun sendAmbientLightCommand(
        protocol: Int,
        ambientLightInfo: AmbientLightInfo,
        command: AmbientLightInfo.Command
    ) {
        btDevice?.sendAmbientLightCommand(protocol, ambientLightInfo, command)
    }

    override fun setLightBrightness(protocol: Int, brightness: Int) {
        btDevice?.setLightBrightness(protocol, brightness)
    }

    override fun setDisplayStatus(protocol: Int, status: Int) {
        btDevice?.setDisplayStatus(protocol, status)
    }

    override fun setLightColor(protocol: Int, color: RgbColor) {
        btDevice?.setLightColor(protocol, color)
    }

    override fun setActivePattern(protocol: Int, activePattern: HKPresetPattern?) {
        btDevice?.setActivePattern(protocol, activePattern)
    }

    override fun setActivePatternId(protocol: Int, patternID: String) {
        btDevice?.setActivePatternId(protocol, patternID)
    }

    override fun setPatternLevel(protocol: Int, activePatternId: String, level: Int) {
        btDevice?.setPatternLevel(protocol, activePatternId, level)
    }

    override fun setLightEnabled(protocol: Int, isOn: Boolean) {
        btDevice?.setLightEnabled(protocol, isOn)
    }

    override fun setLightPattern(protocol: Int, pattern: EnumLightPattern) {
        btDevice?.setLightPattern(protocol, pattern)
    }

    override fun setLightPatternState(protocol: Int, pattern: EnumLightPattern, enabled: Boolean) {
        btDevice?.setLightPatternState(protocol, pattern, enabled)
    }

    fun getAmbientLightInfo(): AmbientLightInfo? {
        return btDevice?.ambientLightInfo
    }

    override fun setAlarmInfo(
        protocol: Int,
        alarm: AlarmInfo.Alarm?,
        setting: AlarmInfo.Setting?,
        cmd: AlarmInfo.Command
    ) {
        btDevice?.setAlarmInfo(protocol, alarm, setting, cmd)
    }

    override fun reqSimpleEQ(protocol: Int) {
        btDevice?.reqSimpleEQ(protocol)
    }

    override fun reqScreenDisplayInfo(protocol: Int) {
        btDevice?.reqScreenDisplayInfo(protocol)
    }

    override fun reqOneAnalyticsData(protocol: Int) {
        btDevice?.reqOneAnalyticsData(protocol)
    }

    override fun reqLightInfo(protocol: Int) {
        btDevice?.reqLightInfo(protocol)
    }

    override fun reqCalvoLinAnalytics(protocol: Int) {
        btDevice?.reqCalvoLinAnalytics(protocol)
    }

    override fun reqJaldeTraMicInfo(protocol: Int) {
        btDevice?.reqJaldeTraMicInfo(protocol)
    }

    override fun reqKaraoke(protocol: Int) {
        btDevice?.reqKaraoke(protocol)
    }

    override fun requestEqSettings(protocol: Int) {
        btDevice?.requestEqSettings(protocol)
    }

    override fun reqAdvancedEQ(protocol: Int) {
        btDevice?.reqAdvancedEQ(protocol)
    }

    override fun reqMicInfo(protocol: Int) {
        btDevice?.reqMicInfo(protocol)
    }

    override fun requestMicStatus(protocol: Int) {
        btDevice?.requestMicStatus(protocol)
    }

    override fun reqPlayerInfo(protocol: Int) {
        btDevice?.reqPlayerInfo(protocol)
    }

    override fun reqDeviceFeatureInfo(protocol: Int) {
        btDevice?.reqDeviceFeatureInfo(protocol)
    }

    override fun pauseMusic(protocol: Int) {
        btDevice?.pauseMusic(protocol)
    }

    override fun playMusic(protocol: Int) {
        btDevice?.playMusic(protocol)
    }

    override fun prevMusic(protocol: Int) {
        btDevice?.prevMusic(protocol)
    }

    override fun nextMusic(protocol: Int) {
        btDevice?.nextMusic(protocol)
    }

    override fun requestPairing(protocol: Int) {
        btDevice?.requestPairing(protocol)
    }

    override fun factoryReset(protocol: Int) {
        btDevice?.factoryReset(protocol)
    }

    override fun reqDeviceInfo(protocol: Int) {
        btDevice?.reqDeviceInfo(protocol)
    }

    override fun reqLeAudioConnection(protocol: Int) {
        btDevice?.reqLeAudioConnection(protocol)
    }

    // The extra-info request: log only.
    fun reqExtraInfo(protocol: Int) = DebugLog.debug("CalvoLinDevice", "reqExtraInfo() >>> protocol[$protocol]")

    // The advanced-info request: log only.
    fun reqAdvancedInfo(protocol: Int) = DebugLog.debug("CalvoLinDevice", "reqAdvancedInfo() >>> protocol[$protocol]")

    // The player's skip-next request (no command under this name): log only.
    fun skipNext(protocol: Int) = DebugLog.debug("CalvoLinDevice", "skipNext() >>> protocol[$protocol]")

    // The status refresh request (no command under this name): log only.
    fun refreshStatus(protocol: Int) = DebugLog.debug("CalvoLinDevice", "refreshStatus() >>> protocol[$protocol]")

    override fun requestVolume(protocol: Int) {
        btDevice?.requestVolume(protocol)
    }

    override fun openLightPatternLoop(protocol: Int) {
        btDevice?.openLightPatternLoop(protocol)
    }

    override fun requestSource(protocol: Int) {
        btDevice?.requestSource(protocol)
    }

    override fun reqBassBoost(protocol: Int) {
        btDevice?.reqBassBoost(protocol)
    }

    override fun powerOn(protocol: Int) {
        btDevice?.powerOn(protocol)
    }

    override fun setAutoOff(protocol: Int, isOn: Boolean) {
        btDevice?.setAutoOff(protocol, isOn)
    }

    /**
     * The command goes out first. The cached name and every listener's onDeviceNameChanged are
     * updated right after it, without waiting for a reply.
     */
    override fun setRemoteDeviceName(protocol: Int, name: String) {
        btDevice?.setRemoteDeviceName(protocol, name)
        // The device is re-read from btDevice, so if it has become null since the send, the local
        // update and notifications are skipped.
        btDevice?.let { device ->
            device.setDeviceName(name)
            device.stateListeners.forEach { it.onDeviceNameChanged(name) }
        }
    }

    override fun gen3RenameStereo(protocol: Int, groupName: String) {
        // This runs in the opposite order to setRemoteDeviceName. The cached stereoGroupName and the
        // listeners change before the command is sent, so observers already see the new name while
        // the send is still pending.
        btDevice?.let { device ->
            device.stereoGroupName = groupName
            device.stateListeners.forEach { it.onGroupNameChanged(groupName) }
        }
        btDevice?.gen3RenameStereo(protocol, groupName)
    }

    override fun setAdvancedEQBE(protocol: Int, eqSettings: EqSettings, isNeedAlgorithm: Boolean?) {
        btDevice?.setAdvancedEQBE(protocol, eqSettings, isNeedAlgorithm)
    }

    override fun unGroup(protocol: Int, secondaryDevice: CalvoLinDevice?) {
        btDevice?.unGroup(protocol, secondaryDevice)
    }

    /**
     * Reads the same field as the volumeLevel property and isGattReady.
     */
    fun getLineVolume(): Int? {
        return btDevice?.volumeLevel
    }

    override fun setMasterVolume(protocol: Int, volume: Int) {
        btDevice?.setMasterVolume(protocol, volume)
    }

    override fun setBravoNixStatus(protocol: Int, status: BravoNixStatus) {
        btDevice?.setBravoNixStatus(protocol, status)
    }

    override fun setInstantPair(protocol: Int, status: InstantPairStatus) {
        btDevice?.setInstantPair(protocol, status)
    }

    /**
     * knobResetTime reads the stored value back from the BT device's bassLevel field.
     */
    override fun setResetTime(protocol: Int, resetTime: Int) {
        btDevice?.setResetTime(protocol, resetTime)
    }

    override fun setPlayerStatus(protocol: Int, status: PlayerStatus) {
        btDevice?.setPlayerStatus(protocol, status)
    }

    override fun setStatus(protocol: Int, status: Int) {
        btDevice?.setStatus(protocol, status)
    }

    override fun setDjEffectVoice(protocol: Int, voiceID: Int) {
        btDevice?.setDjEffectVoice(protocol, voiceID)
    }

    override fun setDjEffectFilter(protocol: Int, djFilterID: Int, level: Int) {
        btDevice?.setDjEffectFilter(protocol, djFilterID, level)
    }

    override fun setGainLevel(protocol: Int, level: Int) {
        btDevice?.setGainLevel(protocol, level)
    }

    override fun setMicGain(protocol: Int, level: Int) {
        btDevice?.setMicGain(protocol, level)
    }

    /**
     * The mic index is an Int here, while setMicLevelByte takes it as a Byte.
     */
    override fun setMicVolume(protocol: Int, micIndex: Int, volume: Int) {
        btDevice?.setMicVolume(protocol, micIndex, volume)
    }

    override fun setDjEffect(protocol: Int, buttonNumber: Int, djEffectId: Int) {
        btDevice?.setDjEffect(protocol, buttonNumber, djEffectId)
    }

    /**
     * A null status or volume is passed through. The results are read back through
     * aiVocalRemovalEnable and vocalRemovalLevel.
     */
    override fun setAiVocalRemoval(protocol: Int, status: AiVocalRemovalStatus?, volume: Int?) {
        btDevice?.setAiVocalRemoval(protocol, status, volume)
    }

    override fun setKaraoke(protocol: Int, type: KaraokeTypeEnum, level: Int) {
        btDevice?.setKaraoke(protocol, type, level)
    }

    override fun setLevel(protocol: Int, value: Int) {
        btDevice?.setLevel(protocol, value)
    }

    override fun setMicLevel(protocol: Int, value: Int) {
        btDevice?.setMicLevel(protocol, value)
    }

    override fun setMicLevelByte(protocol: Int, micIndex: Byte, value: Int) {
        btDevice?.setMicLevelByte(protocol, micIndex, value)
    }

    override fun setAuth(protocol: Int, action: EnumAuthAction, durationSeconds: Int) {
        btDevice?.setAuth(protocol, action, durationSeconds)
    }

    override fun identifyDevice(
        protocol: Int,
        mainIdentify: EnumIdentifyDevice?,
        coIdentify: EnumIdentifyDevice?
    ) {
        btDevice?.identifyDevice(protocol, mainIdentify, coIdentify)
    }

    override fun setBassBoost(protocol: Int, bassBoost: DeviceMiscInfo.BassBoost) {
        btDevice?.setBassBoost(protocol, bassBoost)
    }

    override fun flashLight(protocol: Int, primary: Boolean, secondary: Boolean) {
        btDevice?.flashLight(protocol, primary, secondary)
    }

    override fun setActiveId(protocol: Int, activeId: Byte) {
        btDevice?.setActiveId(protocol, activeId)
    }

    override fun setDeviceInfo(protocol: Int, contentBytes: ByteArray) {
        btDevice?.setDeviceInfo(protocol, contentBytes)
    }

    override fun sendCommand(protocol: Int, sendCommand: GeneralGattCommand) {
        btDevice?.sendCommand(protocol, sendCommand)
    }

    override fun setAudioSource(protocol: Int, audioSource: AudioSource) {
        btDevice?.setAudioSource(protocol, audioSource)
    }

    fun getAudioSource(): AudioSource? {
        return btDevice?.audioSource
    }

    override fun setTimerSeconds(protocol: Int, seconds: Int) {
        btDevice?.setTimerSeconds(protocol, seconds)
    }

    fun getStandbyTimer(): Int? {
        return btDevice?.standbyTimer
    }

    override fun updateScreenDisplayInfo(
        protocol: Int,
        screenDisplayInfo: ScreenDisplayInfo,
        command: ScreenDisplayInfo.Command
    ) {
        btDevice?.updateScreenDisplayInfo(protocol, screenDisplayInfo, command)
    }

    fun getScreenDisplayInfo(): ScreenDisplayInfo? {
        return btDevice?.screenDisplayInfo
    }

    override fun setSleepModeInfo(protocol: Int, sleepModeInfo: SleepModeInfo?, command: SleepModeInfo.Command) {
        btDevice?.setSleepModeInfo(protocol, sleepModeInfo, command)
    }

    fun getSleepModeInfo(): SleepModeInfo? {
        return btDevice?.sleepModeInfo
    }

    /**
     * The value is converted with Tools.convertLevel before it is forwarded, so callers pass the
     * page's scale and not the device's.
     */
    override fun setRemoteVolume(protocol: Int, value: Int) {
        btDevice?.setRemoteVolume(protocol, Tools.convertLevel(value))
    }

    override fun setLightTokens(protocol: Int, lightTokens: ByteArray) {
        btDevice?.setLightTokens(protocol, lightTokens)
    }

    fun getBrightness(): Int? {
        return btDevice?.brightness
    }

    fun getEqLevel(): Int? {
        return btDevice?.eqLevel
    }

    /**
     * Reads the same field as knobResetTime.
     */
    fun getBassLevelValue(): Int? {
        return btDevice?.bassLevel
    }

    override fun cleanOneAnalyticsData(protocol: Int, command: Byte) {
        btDevice?.cleanOneAnalyticsData(protocol, command)
    }

    override fun setDjEffectTone(protocol: Int, toneID: Int) {
        btDevice?.setDjEffectTone(protocol, toneID)
    }

    val volumeLevel: Int?
        get() = btDevice?.volumeLevel

    /**
     * Never null. With no device or no value it reports Off.
     */
    val bassBoost: DeviceMiscInfo.BassBoost
        get() = btDevice?.bassBoost ?: DeviceMiscInfo.BassBoost.Off

    override fun setTopPanelLock(protocol: Int, status: LockTopPanelStatus) {
        btDevice?.setTopPanelLock(protocol, status)
    }

    override fun reqPlayAnalytics(protocol: Int) {
        btDevice?.reqPlayAnalytics(protocol)
    }

    /**
     * Returns the BT device's deviceFeatureSet, typed as StudioLightInfo.
     */
    val eqInfo: StudioLightInfo?
        get() = btDevice?.deviceFeatureSet

    val alarmInfo: AlarmInfo?
        get() = btDevice?.alarmInfo

    override fun reqAlarmInfo(protocol: Int, requestType: AlarmInfo.RequestType) {
        btDevice?.reqAlarmInfo(protocol, requestType)
    }

    /**
     * A safe cast: a BT instance of any other type gives null, and every forwarding call then does
     * nothing.
     */
    override fun getBtDevice(): V4BTDevice? = getBtInstance() as? V4BTDevice

    /**
     * Uses the BT device's poll interval, or 5000 ms when no device is cached.
     */
    val timeoutMillis: Long
        get() = btDevice?.pollIntervalMs ?: 5000L

    fun getCalvoLinDevFeat(): CalvoLinDevFeat? {
        return btDevice?.devFeat
    }

    fun getGeneralMicInfo(): GeneralMicInfo? {
        return btDevice?.micInfo
    }

    /**
     * Null when there is no device, no mic info or no wireless mic info.
     */
    val wirelessMicInfo: WirelessMicInfo?
        get() = btDevice?.micInfo?.wirelessMicInfo

    /**
     * Open so subclasses can replace it. A null software type is passed through unchanged.
     */
    open fun setSoftwareType(softwareType: EnumSoftwareType?) {
        btDevice?.sendSoftwareInfo(softwareType)
    }

    val deviceState: CalvoLinDevState?
        get() = btDevice?.deviceState

    /**
     * Each property is evaluated at call time, so with no device the line shows null or false. The
     * base class's text is appended last.
     */
    override fun toString(): String {
        var info = "audioChannel[${audioChannel}]"

        info += "\npartyConnectStatus[${partyConnectStatus}]"
        info += "\ngroupID[${groupId}]"
        info += "\nisStandByMode[${isStandByMode()}]"
        info += "\nsupportGattOverBrEdr[${isGattOverBrEdrSupported()}]"
        info += "\n${super.toString()}\n"
        return info
    }

    /** TWS compatibility: the product's PairStereo capability. */
    fun isTwsCompatible(): Boolean = ProductConfigHelper.supportsPairStereo(deviceId)

    /** Party compatibility: no capability or feature marks it. */
    fun isPartyCompatible(): Boolean = false

    /** Whether the speaker reported its EQ list: nothing sets it. */
    var eqListInfo: Boolean? = null

    /** Pending firmware or MCU updates: nothing reports them for the page. */
    fun hasFirmwareUpdate(): Boolean = false

    fun hasMcuUpdate(): Boolean = false

    /** What picks the primary of a party pair (a Bravonix source, a V3 speaker, a linked device, CalvoLin support): none is reported, so each is false. */
    fun isBravonixSource(): Boolean = false

    fun isCalvoLinV3(): Boolean = false

    fun isLinkedDevice(): Boolean = false

    fun isCalvoLinSupported(): Boolean = false

    /**
     * No command binds the chosen secondary on its own (setPrimaryChannel and
     * gen2GroupTws need a channel), so the choice is only logged.
     */
    fun bindTwsSecondary(protocol: Int, secondary: CalvoLinDevice?) {
        // Logs the secondary's deviceId, which prints as null when no secondary is given.
        DebugLog.info("CalvoLinDevice", "bindTwsSecondary() >>> protocol[$protocol] secondary[${secondary?.deviceId}]")
    }

    /** The mic level the speaker last reported. */
    val micLevel: Int?
        get() = btDevice?.micLevel

    /** V4BTDevice's playMusic/pauseMusic set and clear this flag (their comments call it isPlaying). */
    val isPlaying: Boolean
        get() = btDevice?.isGattConnectedFlag() == true

    /** Nothing sets these states. */
    val audioSourceStatus: Any? = null
    val playPosition: Long? = null
    val playDuration: Long? = null

    /*
     * The effects on the three party buttons (vocal, vibe tone, DJ sound), as the DJ effect reply
     * (0x52) keeps them in the BT device, in the page's "0x##" form.
     */
    val isGattReady: String?
        get() = btDevice?.volumeLevel?.let { partyButtonHex(it) }
    /**
     * Built from eqLevel, and shown in the same "0x##" form as isGattReady.
     */
    val isGattDisconnecting: String?
        get() = btDevice?.eqLevel?.let { partyButtonHex(it) }
    /**
     * Built from brightness, and shown in the same "0x##" form.
     */
    val isGattConnected: String?
        get() = btDevice?.brightness?.let { partyButtonHex(it) }

    /**
     * Keeps only the low byte and pads it to two lowercase hex digits. For example, 10 gives
     * "0x0a", 0x1F3 gives "0xf3", and -1 gives "0xff".
     */
    private fun partyButtonHex(effect: Int) = "0x" + (effect and 0xFF).toString(16).padStart(2, '0')

    /** The light's current pattern and whether it is switched on, as the light info replies keep them (null before any). */
    fun getLightPatternInfo(): LightPatternStatus? =
        lightSettings?.let { s -> s.pattern?.let { LightPatternStatus(it.toJsString(), it !in s.inActivePatterns) } }

    /** No pending request is kept for a device kind: only logged. */
    fun markRequestPending(protocol: Int) {
        // Only logs the protocol; no state changes.
        DebugLog.info("CalvoLinDevice", "markRequestPending() >>> protocol[$protocol]")
    }

    /**
     * The BT device after a factory reset: its GATT link is closed and it leaves the device store,
     * so the product, found again as it restarts, is read anew (none of its earlier replies kept).
     */
    fun sendDoResetBTDeviceCommand() {
        // The log is written before the null check, so it appears even when no device is cached.
        DebugLog.info("CalvoLinDevice", "sendDoResetBTDeviceCommand() >>> [${deviceId}]")
        // Captures btDevice once, so the disconnect and the store removal both act on the same
        // instance.
        val bleDevice = btDevice ?: return
        // The GATT session is closed first, and only then is the device taken out of DeviceStore.
        bleDevice.disconnectGattSession()
        DeviceStore.removeBleDevice(bleDevice)
    }

    companion object
}
