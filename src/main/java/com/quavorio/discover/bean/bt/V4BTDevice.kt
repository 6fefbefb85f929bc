/*
 * Represents one speaker through the values read from its advertisement and the state filled in
 * from later replies, and routes CalvoLinCommands calls to a transport session. Builder.build
 * creates the device from advertised values. copyFrom merges in another device object's values,
 * and isSameDevice compares the advertised flags to tell whether anything differs. Each command
 * method passes its arguments to the session that sessionForProtocol picks, protocol 1 for BR/EDR
 * and 2 for GATT, and silently drops the call when none fits. A few methods also change local
 * state and call the CalvoLinListener entries found among the GATT listeners, while getUuid caches
 * the device key together with the MAC it was computed from.
 */
package com.quavorio.discover.bean.bt

import android.util.Log
import audio.AudioEffectSettings
import bravonix.BravoNixParams
import bravonix.BravoNixScanCallback
import bravonix.BravoNixSourceRequest
import bravonix.SetBravonixConnectionParams
import feature.battery.BatteryStatusFeature
import ble.bytes.HexUtils
import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.command.calvolin.bean.AutoStandbyInfo
import com.quavorio.command.calvolin.bean.EnumSoftwareType
import com.quavorio.command.calvolin.gatt.ReqRadioInfoCommand
import com.quavorio.command.calvolin.gatt.aimic.GeneralMicInfo
import com.quavorio.command.calvolin.gatt.alarm.AlarmInfo
import com.quavorio.command.calvolin.gatt.auracastassistant.EnumReqBravonixSourceActionType
import com.quavorio.command.calvolin.gatt.auth.EnumAuthAction
import com.quavorio.command.calvolin.gatt.battery.EnumBatteryStatusFeature
import com.quavorio.command.calvolin.gatt.identify.EnumIdentifyDevice
import com.quavorio.command.calvolin.gatt.light.EnumLightPattern
import com.quavorio.command.calvolin.gatt.mic.KaraokeMicEQInfo
import com.quavorio.command.calvolin.gatt.mic.KaraokeTypeEnum
import com.quavorio.command.calvolin.gatt.radio.RadioInfo
import com.quavorio.command.calvolin.gatt.sleep.SleepModeInfo
import com.quavorio.command.calvolin.gatt.smarteq.EnumSmartEQ
import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.BaseSppSession
import com.quavorio.connect.GenericGattSession
import com.quavorio.connect.CalvoLinBrEdrSession
import com.quavorio.connect.CalvoLinGattSession
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.info.AiVocalRemovalStatus
import com.quavorio.discover.info.AirTouchGroupStatus
import com.quavorio.discover.info.AmbientLightInfo
import com.quavorio.discover.info.AudioChannel
import com.quavorio.discover.info.AudioSource
import com.quavorio.discover.info.BravoNixStatus
import com.quavorio.discover.info.Connectable
import com.quavorio.discover.info.EnumOtaCrcType
import com.quavorio.discover.info.EnumSyncOnOff
import com.quavorio.discover.info.GattOverBrEdrMode
import com.quavorio.discover.info.GeneralRole
import com.quavorio.discover.info.HotelMode
import com.quavorio.discover.info.InstantPairStatus
import com.quavorio.discover.info.LeAudioStatus
import com.quavorio.discover.info.LockTopPanelStatus
import com.quavorio.discover.info.MuteStatus
import com.quavorio.discover.info.CalvoLinBatteryCharging
import com.quavorio.discover.info.CalvoLinSecondaryInfo
import com.quavorio.discover.info.PartyConnectStatus
import com.quavorio.discover.info.PlayerStatus
import com.quavorio.discover.info.ScreenDisplayInfo
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.discover.DeviceMiscInfo
import device.control.CalvoLinCommands
import app.eq.model.CustomEqConfig
import app.eq.model.EqSettings
import app.light.HKPresetPattern
import app.light.RgbColor
import app.light.StudioLightInfo
import app.device.listener.CalvoLinListener
import calvolin.CalvoLinDevState

// platform is accepted but not passed on or stored
class V4BTDevice private constructor(
    bleAddress: String?,
    macAddress: String?,
    vendorID: String,
    pid: String?,
    colorID: String?,
    role: Int?,
    bravoNixRole: Int?,
    deviceNameCRC: String?,
    bravoNixSupport: Int?,
    bravoNixStatus: Int?,
    groupId: String?,
    deviceName: String?,
    platform: EnumOtaCrcType?,
    secondDeviceNameCRC: String?,
    charging: Int?,
    batteryLv: Int?,
    acWithoutBattery: Boolean?,
    rawPartyConnectStatus: Int?,
    mute: Int?,
    connectable: Int?,
    btConnectionInfo: Int?,
    bleStandbySupport: Int?,
    micConnectionInfo: Int?,
    spotifyQuickAccess: Int?,
    supportGattEdr: Int?,
    hotelMode: Int?,
    supportHotelMode: Int?,
    isBravoNixDisabled: Int?
) : BaseBTDevice<GeneralRole, GeneralRole>(
    bleAddress = bleAddress,
    macAddress = macAddress,
    vendorID = vendorID,
    pid = pid,
    colorID = colorID,
    deviceNameCRC = deviceNameCRC,
    secondDeviceNameCRC = secondDeviceNameCRC,
    bravoNixStatus = bravoNixStatus,
    groupIdentifier = groupId,
    deviceName = deviceName,
    roleValue = role,
    bravoNixRoleValue = bravoNixRole,
    bravoNixSupport = bravoNixSupport
), CalvoLinCommands {

    /**
     * Read in this class only by toString, where it opens the first line of the dump.
     */
    var stereoGroupName: String? = null

    /**
     * Each assignment moves secondaryTime to the current wall-clock time, including null or a
     * value equal to the current one. secondaryTime therefore records when this was last set, not
     * when its content last changed.
     */
    var secondaryInfo: CalvoLinSecondaryInfo? = null
        set(value) {
            field = value
            // System.currentTimeMillis is wall-clock time, so a clock change on the phone can make
            // secondaryTime jump backwards or forwards; compare it only with other
            // currentTimeMillis values.
            secondaryTime = System.currentTimeMillis()
        }

    var deviceLabel: String? = null

    /** The serial number that the device info reply gives; serialNumber holds the advertisement's hex. */
    var serialNumber2: String? = null

    var partyGroupId: String? = null

    var bravoNixMode: Int? = null

    var connectionInfo: CustomEqConfig? = null

    var devFeat: CalvoLinDevFeat? = null

    var devicemisc: LightSettings? = null

    var isDetectingMic = false

    var ready2 = false

    /**
     * A val created with the device, so the same BatteryStatusFeature instance stays attached for
     * the device's whole life; copyFrom does not replace it.
     */
    val hotelSettings: BatteryStatusFeature = BatteryStatusFeature()

    /**
     * As with hotelSettings, there is one StudioLightInfo per device, never reassigned and not
     * touched by copyFrom.
     */
    val deviceFeatureSet: StudioLightInfo = StudioLightInfo()

    var screenDisplayInfo: ScreenDisplayInfo? = null

    var alarmInfo: AlarmInfo? = null

    var sleepModeInfo: SleepModeInfo? = null

    var ambientLightInfo: AmbientLightInfo? = null

    var radioInfo: RadioInfo? = null

    var lightSettings: Map<String, Int>? = null

    var audioEffectSettings: AudioEffectSettings? = null

    var autoStandbyInfo: AutoStandbyInfo? = null

    var karaokeMicEQ: KaraokeMicEQInfo? = null

    /**
     * A stored value, separate from volume below. volume has no field of its own: it reads and
     * writes the rssi, and assigning null to it stores 0, so it then reads back 0 rather than
     * null.
     */
    var volumeLevel: Int? = null

    /**
     * Player volume in percent, from the player info reply; kept as the device's volume (rssi).
     */
    var volume: Int?
        get() = getRssi()
        set(value) = setRssi(value ?: 0)

    var artistName: String? = null

    var deviceState: CalvoLinDevState? = null

    var songName: String? = null

    var eqLevel: Int? = null

    var brightness: Int? = null

    var effectLevel: Int? = null

    var djEffectLevel: Int? = null

    var karaokeLevel: Int? = null

    var standbyTimer: Int? = null

    var micLevel: Int? = null

    var echoLevel: Int? = null

    var bassLevel: Int? = null

    var karaokeVolume: Int? = null

    var lightLevel: Int? = null

    var toneLevel: Int? = null

    var smartEQ: EnumSmartEQ? = null

    var nfcEnabled = false

    var karaokeOn = false

    var hasLeAudio = false

    /**
     * Set true by a StartScan and false by a StopScan passed to reqBravonixSource, before the
     * request is forwarded. It tracks requests made, not a device reply, and changes even when no
     * session takes the request.
     */
    var scanning = false

    /**
     * Its sourceList is emptied on each StartScan or StopScan request; when it is null those
     * resets are skipped.
     */
    var scanCallback: BravoNixScanCallback? = null

    /**
     * The MAC that cachedDeviceKey was last computed from. getUuid compares it with the current
     * MAC to decide whether the key must be recomputed, and setMacAddress and copyFrom update both
     * together.
     */
    private var cachedMac: String? = macAddress

    /**
     * Normalised form of cachedMac via Tools.normalizeMacAddress, returned by getUuid; null
     * whenever cachedMac is null.
     */
    private var cachedDeviceKey: String? = macAddress?.let { Tools.normalizeMacAddress(it) }

    /**
     * Keeps the last standby state that notifyStandbyModeChanged recorded, under the key
     * "isStandByMode"; no other key is written in this class. copyFrom does not copy it, so each
     * device keeps its own record.
     */
    private val stateCache: MutableMap<String, Any> = LinkedHashMap()

    /**
     * The value getConnectTimeout returns: 30 000 ms, that is 30 seconds.
     */
    private val connectTimeoutMs = 30_000L

    /**
     * Starts as NONE_AUDIO and is never null; setAudioSource only sends the request and leaves
     * this field unchanged.
     */
    var audioSource: AudioSource = AudioSource.NONE_AUDIO

    var syncOnOff: EnumSyncOnOff = EnumSyncOnOff.OFF

    /**
     * Holds -1 until secondaryInfo is first assigned, then epoch milliseconds. Because the setter
     * is private, only the secondaryInfo setter writes it.
     */
    var secondaryTime: Long = -1L
        private set

    /**
     * When this device's own advertised values (battery, charging) were read: its creation, or the
     * source's time on copyFrom.
     */
    var infoTimestamp: Long = System.currentTimeMillis()
        /**
         * The private setter leaves copyFrom as the only writer after construction.
         */
        private set

    /**
     * Starts as NONE_CHANNEL. setPrimaryChannel, gen2GroupTws and gen3GroupStereo send a channel
     * but do not write this field; toString prints it.
     */
    var audioChannel: AudioChannel = AudioChannel.NONE_CHANNEL

    /**
     * Never null: it starts as a fresh GeneralMicInfo, the setter is private and no method here
     * reassigns it, so outside code always sees the instance created with the device.
     */
    var micInfo: GeneralMicInfo = GeneralMicInfo()
        private set

    /**
     * setBassBoost only sends the value and does not write this field.
     */
    var bassBoost: DeviceMiscInfo.BassBoost = DeviceMiscInfo.BassBoost.Off

    /**
     * setAirTouchGroupStatus only sends the value and does not write this field.
     */
    var airTouchGroupStatus: AirTouchGroupStatus = AirTouchGroupStatus.NOT_IN_AIR_TOUCH_GROUP

    /**
     * The getter floors the value at 1 000 ms while the field keeps what was assigned. Assigning
     * 200 or -5 reads back as 1 000, 7 500 reads back as 7 500, and the default reads as 5 000.
     */
    var pollIntervalMs: Long = 5_000L
        get() {
            if (field < 1_000L) {
                return 1_000L
            }
            return field
        }

    /**
     * Null when there is no BR/EDR session or it is not a CalvoLinBrEdrSession. Protocol 1
     * commands are then dropped.
     */
    private val calvoLinBrEdrSession: CalvoLinBrEdrSession?
        get() = brEdrSession as? CalvoLinBrEdrSession

    /**
     * Null when the GATT session does not implement CalvoLinCommands. Protocol 2 commands are then
     * dropped.
     */
    private val gattProtocolSession: CalvoLinCommands?
        get() = gattSession as? CalvoLinCommands

    /**
     * Cast from sppSession and null when that is null or of another type. createSppSession below
     * returns a GenericGattSession, which is what this cast expects. Only sendSoftwareInfo uses
     * it.
     */
    private val genericGattSession: GenericGattSession?
        get() = sppSession as? GenericGattSession

    /**
     * The fields from here to bravoNixDisabled hold advertised values passed to the constructor.
     * copyFrom overwrites each of them and isSameDevice compares each of them. A new advertised
     * field therefore needs a line in both, plus a Builder property and a build argument in the
     * matching position.
     */
    var charging: Int? = charging

    var batteryLevel: Int? = batteryLv

    var acWithoutBattery: Boolean? = acWithoutBattery

    var rawPartyConnectStatus: Int? = rawPartyConnectStatus

    var mute: Int? = mute

    private var connectable: Int? = connectable

    private var btConnectionInfo: Int? = btConnectionInfo

    private var bleStandbySupport: Int? = bleStandbySupport

    /**
     * Only the exact value 1 counts; null, 0 and every other value give false.
     */
    fun isBleStandbySupported(): Boolean = bleStandbySupport == 1

    private var micConnectionInfo: Int? = micConnectionInfo

    private var spotifyQuickAccess: Int? = spotifyQuickAccess

    private var supportGattEdr: Int? = supportGattEdr

    private var hotelMode: Int? = hotelMode

    private var supportHotelMode: Int? = supportHotelMode

    /**
     * isBravoNixDisabled() reads this field; only the exact value 1 counts as disabled, while null
     * and other values do not.
     */
    private var bravoNixDisabled: Int? = isBravoNixDisabled

    /**
     * Decoded from rawPartyConnectStatus on every read, so assigning the raw Int directly changes
     * it at once. A direct assignment, though, skips the listener calls that
     * updatePartyConnectStatus makes.
     */
    val partyConnectStatus: PartyConnectStatus
        get() = PartyConnectStatus.fromValue(rawPartyConnectStatus)

    /**
     * Derived from the plain role. currentRole below uses the BravoNix role instead. Unknown or
     * null values fall back to NORMAL in both.
     */
    val generalRole: GeneralRole
        get() = GeneralRole.fromValue(super.roleValue) ?: GeneralRole.NORMAL

    /**
     * isPrimary, isSecondary and isStandByMode all use this BravoNix-role value, not generalRole.
     */
    val currentRole: GeneralRole
        get() = GeneralRole.fromValue(super.bravoNixRoleValue) ?: GeneralRole.NORMAL

    /**
     * Computed on every read by Tools.clampPercentBoxed from the nullable batteryLevel. toString
     * prints this value, not the raw batteryLevel, while isSameDevice compares the raw one.
     */
    val batteryLevelPercent: Int
        get() = Tools.clampPercentBoxed(batteryLevel)

    /**
     * A null acWithoutBattery reads as false.
     */
    val isAcWithoutBattery: Boolean
        get() = acWithoutBattery ?: false

    val isCharging: Boolean
        get() = CalvoLinBatteryCharging.CHARGING == CalvoLinBatteryCharging.fromValue(charging)

    /**
     * Null reads as false. Copying to a local makes the null check and the comparison use a single
     * read of the mutable field.
     */
    val isHotelMode: Boolean
        get() {
            val hotelMode = hotelMode
            return hotelMode != null && HotelMode.HOTEL_MODE.value == hotelMode
        }

    /**
     * Follows the same pattern as isHotelMode: a null supportGattEdr reads as unsupported.
     * toString prints it as supportGattOverBrEdr.
     */
    val isGattOverEdrSupported: Boolean
        get() {
            val flag = supportGattEdr
            return flag != null && GattOverBrEdrMode.SUPPORT_GATT_OVER_EDR.value == flag
        }

    /**
     * Decoded from connectable on every read; toString prints it as bleConnectable.
     */
    val isBleConnectable: Boolean
        get() = Connectable.CONNECTABLE == Connectable.fromValue(connectable)

    /**
     * A fresh filtered copy on every access. Only gattListeners that are CalvoLinListener receive
     * the callbacks fired in this class, and BR/EDR or SPP listeners are never notified here.
     */
    val stateListeners: List<CalvoLinListener>
        get() = getGattListeners().filterIsInstance<CalvoLinListener>()

    /**
     * Does nothing when the new MAC equals the current one, so repeated assignments of the same
     * value leave the cache alone. On a change the base class is updated first, then cachedMac and
     * cachedDeviceKey together. The next getUuid then hits the cache and returns the new
     * normalised key; a null MAC gives a null key.
     */
    override fun setMacAddress(value: String?) {
        if (super.getMacAddress() != value) {
            super.setMacAddress(value)
            cachedMac = value
            cachedDeviceKey = value?.let { Tools.normalizeMacAddress(it) }
        }
    }

    /**
     * Compares the current standby state with the last one recorded under "isStandByMode" in
     * stateCache. On the first call getOrPut stores the current value and compares it with itself,
     * so nothing fires. On later calls a flip in either direction, into or out of standby, records
     * the new value and calls onPowerOn on each CalvoLinListener. Example: with false recorded and
     * currentRole now STANDBY with a productId for which Tools.is2117Pid is false, listeners are
     * called once and true is stored; a repeat call with no change does nothing.
     */
    private fun notifyStandbyModeChanged() {
        val cached = stateCache.getOrPut("isStandByMode") { isStandByMode() }
        if (cached != isStandByMode()) {
            stateCache["isStandByMode"] = isStandByMode()
            for (listener in stateListeners) {
                listener.onPowerOn()
            }
        }
    }

    // 1 = BR/EDR session, 2 = GATT session
    private fun sessionForProtocol(protocol: Int): CalvoLinCommands? {
        // Protocol numbers other than 1 and 2, a missing session, or a session of another type all
        // give null. Each forwarding method below then skips the call with no error or return
        // value. A dropped command shows only in the debug line that some of them write first.
        return when (protocol) {
            1 -> calvoLinBrEdrSession
            2 -> gattProtocolSession
            else -> null
        }
    }

    /**
     * Stores the raw value before the callbacks, so a listener that reads partyConnectStatus
     * already sees the new status. Nothing is sent to the device, and listeners are called even
     * when the status has not changed.
     */
    fun updatePartyConnectStatus(status: PartyConnectStatus) {
        rawPartyConnectStatus = status.value
        for (listener in stateListeners) {
            listener.onPartyConnectStatusChanged(status)
        }
    }

    override fun isBravoNixCapable(): Boolean = isPrimary()

    fun isPrimary(): Boolean {
        return GeneralRole.PRIMARY == currentRole
    }

    override fun isSppCapable(): Boolean = isSecondary()

    fun isSecondary(): Boolean {
        return GeneralRole.SECONDARY == currentRole
    }

    override fun isGattReady(): Boolean = isMute()

    fun isMute(): Boolean {
        return MuteStatus.MUTE_ON == MuteStatus.fromValue(mute)
    }

    override fun isBleCapable(): Boolean = isBravoNixDisabled()

    fun isBravoNixDisabled(): Boolean {
        val disabled = bravoNixDisabled
        return disabled != null && 1 == disabled
    }

    /**
     * The status is ignored when BravoNix is not supported, so an ON status alone is not enough.
     */
    override fun isBrEdrCapable(): Boolean = isBravoNixOn()

    fun isBravoNixOn(): Boolean {
        return isBravoNixSupported() && BravoNixStatus.ON == BravoNixStatus.fromValue(bravoNixStatus)
    }

    /**
     * Requires a STANDBY BravoNix role and a known productId. A null productId, or one for which
     * Tools.is2117Pid is true, never reports standby.
     */
    fun isStandByMode(): Boolean {
        if (GeneralRole.STANDBY == currentRole) {
            val pid = productId
            if (pid != null && !Tools.is2117Pid(pid)) {
                return true
            }
        }
        return false
    }

    /**
     * Uses Tools.isSameCrc on the argument and the base-class MAC, the same comparison
     * isSameDevice applies to the two devices' MACs.
     */
    override fun isSameMacAddress(btDeviceMacAddress: String?): Boolean {
        return Tools.isSameCrc(btDeviceMacAddress, super.macAddress)
    }

    /**
     * Compares the current MAC with cachedMac on every call and normalises again only on a
     * mismatch, then records the MAC it used. After a change the first call computes the key and
     * later calls reuse it. A null MAC yields a null key, which stays cached until the MAC
     * changes.
     */
    override fun getUuid(): String? {
        return if (macAddress == cachedMac) {
            cachedDeviceKey
        } else {
            cachedDeviceKey = macAddress?.let { Tools.normalizeMacAddress(it) }
            cachedMac = macAddress
            cachedDeviceKey
        }
    }

    override fun getConnectTimeout(): Long {
        return connectTimeoutMs
    }

    /**
     * Unlike the CalvoLinCommands methods it takes no protocol number. It always goes to the
     * SPP-held GenericGattSession and does nothing when there is none.
     */
    fun sendSoftwareInfo(softwareType: EnumSoftwareType?) {
        genericGattSession?.sendSoftwareInfo(softwareType)
    }

    /**
     * The debug line is written before routing, so it appears even when sessionForProtocol returns
     * null and nothing is sent. The same protocol number is handed on to the session, as in the
     * other forwarding methods.
     */
    override fun reqOneAnalyticsData(protocol: Int) {
        DebugLog.debug("V4BTDevice", "reqOneAnalyticsData >>> [${getUuid()}] protocol[$protocol]")
        sessionForProtocol(protocol)?.reqOneAnalyticsData(protocol)
    }

    /**
     * Forwards without a debug line, as several setters below do, so when such a call is dropped
     * nothing is logged.
     */
    override fun setLightEnabled(protocol: Int, isOn: Boolean) {
        sessionForProtocol(protocol)?.setLightEnabled(protocol, isOn)
    }

    override fun reqLightInfo(protocol: Int) {
        DebugLog.debug("V4BTDevice", "reqLightInfo() >>> [${getUuid()}] protocol[$protocol]")
        sessionForProtocol(protocol)?.reqLightInfo(protocol)
    }

    /**
     * secondaryDevice may be null; the log then prints null for its deviceId and the session
     * receives the null unchanged.
     */
    override fun unGroup(protocol: Int, secondaryDevice: CalvoLinDevice?) {
        DebugLog.debug(
            "V4BTDevice",
            "unGroup() >>> [${getUuid()}] protocol[$protocol] secondaryDevice[${secondaryDevice?.deviceId}]"
        )
        sessionForProtocol(protocol)?.unGroup(protocol, secondaryDevice)
    }

    /**
     * cmdBytes is hex-formatted for the log before routing, so the formatting runs even when no
     * session takes the command.
     */
    override fun setRadioInfo(protocol: Int, cmd: RadioInfo.Command, cmdBytes: ByteArray?) {
        DebugLog.debug(
            "V4BTDevice",
            "setRadioInfo() >>> [${getUuid()}] protocol[$protocol] cmd[${cmd.cmd}] cmdBytes[${HexUtils.toHexString(cmdBytes)}]"
        )
        sessionForProtocol(protocol)?.setRadioInfo(protocol, cmd, cmdBytes)
    }

    override fun nextMusic(protocol: Int) {
        DebugLog.debug("V4BTDevice", "nextMusic() >>> [${getUuid()}] protocol[$protocol]")
        sessionForProtocol(protocol)?.nextMusic(protocol)
    }

    override fun setLightBrightness(protocol: Int, brightness: Int) {
        sessionForProtocol(protocol)?.setLightBrightness(protocol, brightness)
    }

    override fun setDisplayStatus(protocol: Int, status: Int) {
        sessionForProtocol(protocol)?.setDisplayStatus(protocol, status)
    }

    override fun setLightElementSwitch(protocol: Int, element: Byte, on: Boolean) {
        DebugLog.debug(
            "V4BTDevice",
            "setLightElementSwitch() >>> [${getUuid()}] protocol[$protocol] element[$element] on[$on]"
        )
        sessionForProtocol(protocol)?.setLightElementSwitch(protocol, element, on)
    }

    override fun sendAmbientLightCommand(
        protocol: Int,
        ambientLightInfo: AmbientLightInfo,
        command: AmbientLightInfo.Command
    ) {
        sessionForProtocol(protocol)?.sendAmbientLightCommand(
            protocol,
            ambientLightInfo,
            command
        )
    }

    override fun setSimpleEQ(protocol: Int, eqSettings: EqSettings) {
        DebugLog.debug(
            "V4BTDevice",
            "setSimpleEQ() >>> [${getUuid()}] protocol[$protocol] eqSettings[$eqSettings]"
        )
        sessionForProtocol(protocol)?.setSimpleEQ(protocol, eqSettings)
    }

    override fun requestEqSettings(protocol: Int) {
        sessionForProtocol(protocol)?.requestEqSettings(protocol)
    }

    override fun reqMicInfo(protocol: Int) {
        DebugLog.debug("V4BTDevice", "reqMicInfo() >>> [${getUuid()}] protocol[$protocol]")
        sessionForProtocol(protocol)?.reqMicInfo(protocol)
    }

    override fun openLightPatternLoop(protocol: Int) {
        DebugLog.debug("V4BTDevice", "openLightPatternLoop() >>> [${getUuid()}] protocol[$protocol]")
        sessionForProtocol(protocol)?.openLightPatternLoop(protocol)
    }

    override fun setLightMainSwitch(protocol: Int, on: Boolean) {
        DebugLog.debug("V4BTDevice", "setLightMainSwitch() >>> [${getUuid()}] protocol[$protocol] on[$on]")
        sessionForProtocol(protocol)?.setLightMainSwitch(protocol, on)
    }

    override fun setBravoNixSqMode(protocol: Int, isOn: Boolean) {
        DebugLog.debug("V4BTDevice", "setBravoNixSqMode() >>> [${getUuid()}] protocol[$protocol]")
        sessionForProtocol(protocol)?.setBravoNixSqMode(protocol, isOn)
    }

    override fun reqKaraoke(protocol: Int) {
        DebugLog.debug("V4BTDevice", "reqKaraoke() >>> [${getUuid()}] protocol[$protocol]")
        sessionForProtocol(protocol)?.reqKaraoke(protocol)
    }

    override fun setActivePattern(protocol: Int, activePattern: HKPresetPattern?) {
        sessionForProtocol(protocol)?.setActivePattern(protocol, activePattern)
    }

    override fun setLightTokens(protocol: Int, lightTokens: ByteArray) {
        sessionForProtocol(protocol)?.setLightTokens(protocol, lightTokens)
    }

    /**
     * Local scan state is updated before forwarding and whether or not a session exists, so
     * scanning can read true after a StartScan that was never sent. QueryCurrentStatus leaves
     * local state as it is.
     */
    override fun reqBravonixSource(protocol: Int, params: BravoNixSourceRequest) {
        when (params.action) {
            EnumReqBravonixSourceActionType.QueryCurrentStatus -> {
            }

            EnumReqBravonixSourceActionType.StartScan -> {
                scanning = true
                // Emptied at the start of a scan, so sources from an earlier scan do not carry
                // over into the new list.
                scanCallback?.sourceList = emptyList()
            }

            EnumReqBravonixSourceActionType.StopScan -> {
                // Emptied on stop as well, so the list is empty once a stop has been requested.
                scanning = false
                scanCallback?.sourceList = emptyList()
            }
        }
        sessionForProtocol(protocol)?.reqBravonixSource(protocol, params)
    }

    override fun setActivePatternId(protocol: Int, patternID: String) {
        sessionForProtocol(protocol)?.setActivePatternId(protocol, patternID)
    }

    override fun setMicVolume(protocol: Int, micIndex: Int, volume: Int) {
        sessionForProtocol(protocol)?.setMicVolume(protocol, micIndex, volume)
    }

    override fun sendBravonixConnection(protocol: Int, params: SetBravonixConnectionParams) {
        sessionForProtocol(protocol)?.sendBravonixConnection(protocol, params)
    }

    override fun requestMicStatus(protocol: Int) {
        sessionForProtocol(protocol)?.requestMicStatus(protocol)
    }

    override fun setLevel(protocol: Int, value: Int) {
        sessionForProtocol(protocol)?.setLevel(protocol, value)
    }

    override fun setAiVocalRemoval(protocol: Int, status: AiVocalRemovalStatus?, volume: Int?) {
        sessionForProtocol(protocol)?.setAiVocalRemoval(protocol, status, volume)
    }

    /**
     * Only sends the value; the local volume and volumeLevel fields are not changed by this call.
     */
    override fun setVolume(protocol: Int, volume: Int) {
        sessionForProtocol(protocol)?.setVolume(protocol, volume)
    }

    override fun requestVolume(protocol: Int) {
        sessionForProtocol(protocol)?.requestVolume(protocol)
    }

    override fun reqSimpleEQ(protocol: Int) {
        DebugLog.debug("V4BTDevice", "reqSimpleEQ() >>> [${getUuid()}] protocol[$protocol]")
        sessionForProtocol(protocol)?.reqSimpleEQ(protocol)
    }

    override fun requestSource(protocol: Int) {
        sessionForProtocol(protocol)?.requestSource(protocol)
    }

    /**
     * Sends the request only; none of the cached fields on this object are cleared.
     */
    override fun factoryReset(protocol: Int) {
        DebugLog.debug("V4BTDevice", "factoryReset() >>> [${getUuid()}] protocol[$protocol]")
        sessionForProtocol(protocol)?.factoryReset(protocol)
    }

    override fun setPrimaryChannel(protocol: Int, channel: AudioChannel, secondaryDevice: CalvoLinDevice?) {
        DebugLog.debug(
            "V4BTDevice",
            "setPrimaryChannel() >>> [${getUuid()}] protocol[$protocol] channel[$channel] secondaryDevice[${secondaryDevice?.deviceId}]"
        )
        sessionForProtocol(protocol)?.setPrimaryChannel(protocol, channel, secondaryDevice)
    }

    override fun reqFeedbackTone(protocol: Int) {
        DebugLog.debug("V4BTDevice", "reqFeedbackTone() >>> [${getUuid()}] protocol[$protocol]")
        sessionForProtocol(protocol)?.reqFeedbackTone(protocol)
    }

    override fun setStatus(protocol: Int, status: Int) {
        sessionForProtocol(protocol)?.setStatus(protocol, status)
    }

    override fun setAlarmInfo(
        protocol: Int,
        alarm: AlarmInfo.Alarm?,
        setting: AlarmInfo.Setting?,
        cmd: AlarmInfo.Command
    ) {
        DebugLog.debug("V4BTDevice", "setAlarmInfo() >>> [${getUuid()}] protocol[$protocol]")
        sessionForProtocol(protocol)?.setAlarmInfo(protocol, alarm, setting, cmd)
    }

    override fun setPatternLevel(protocol: Int, activePatternId: String, level: Int) {
        sessionForProtocol(protocol)?.setPatternLevel(protocol, activePatternId, level)
    }

    override fun setKaraoke(protocol: Int, type: KaraokeTypeEnum, level: Int) {
        DebugLog.debug(
            "V4BTDevice",
            "seqKaraoke() >>> [${getUuid()}] protocol[$protocol] type[$type] level[$level]"
        )
        sessionForProtocol(protocol)?.setKaraoke(protocol, type, level)
    }

    override fun setInstantPair(protocol: Int, status: InstantPairStatus) {
        DebugLog.debug(
            "V4BTDevice",
            "setInstantPair() >>> [${getUuid()}] protocol[$protocol] status[${status.value}]"
        )
        sessionForProtocol(protocol)?.setInstantPair(protocol, status)
    }

    override fun setAutoOff(protocol: Int, isOn: Boolean) {
        sessionForProtocol(protocol)?.setAutoOff(protocol, isOn)
    }

    override fun cleanOneAnalyticsData(protocol: Int, command: Byte) {
        DebugLog.debug(
            "V4BTDevice",
            "cleanOneAnalyticsData >>> [${getUuid()}] protocol[$protocol] command[$command]"
        )
        sessionForProtocol(protocol)?.cleanOneAnalyticsData(protocol, command)
    }

    override fun setDjEffectFilter(protocol: Int, djFilterID: Int, level: Int) {
        DebugLog.debug(
            "V4BTDevice",
            "setDjEffectFilter() >>> [${getUuid()}] protocol[$protocol] djFilterID[$djFilterID] level[$level]"
        )
        sessionForProtocol(protocol)?.setDjEffectFilter(protocol, djFilterID, level)
    }

    override fun reqCalvoLinAnalytics(protocol: Int) {
        DebugLog.debug("V4BTDevice", "reqCalvoLinAnalytics >>> [${getUuid()}] protocol[$protocol]")
        sessionForProtocol(protocol)?.reqCalvoLinAnalytics(protocol)
    }

    override fun setBassBoost(protocol: Int, bassBoost: DeviceMiscInfo.BassBoost) {
        DebugLog.debug("V4BTDevice", "setBassBoost() >>> [${getUuid()}] protocol[$protocol] bassBoost[$bassBoost]")
        sessionForProtocol(protocol)?.setBassBoost(protocol, bassBoost)
    }

    override fun setAdvancedEQBE(protocol: Int, eqSettings: EqSettings, isNeedAlgorithm: Boolean?) {
        DebugLog.debug(
            "V4BTDevice",
            "setAdvancedEQBE() >>> [${getUuid()}] protocol[$protocol] eqSettings[$eqSettings]"
        )
        sessionForProtocol(protocol)?.setAdvancedEQBE(protocol, eqSettings, isNeedAlgorithm)
    }

    override fun setFeedbackTone(protocol: Int, isOn: Boolean) {
        DebugLog.debug(
            "V4BTDevice",
            "setFeedbackTone() >>> [${getUuid()}] protocol[$protocol] isOn[$isOn]"
        )
        sessionForProtocol(protocol)?.setFeedbackTone(protocol, isOn)
    }

    /**
     * A generic route for a prebuilt GeneralGattCommand. Despite the type name it follows
     * sessionForProtocol like the rest, so protocol 1 hands it to the BR/EDR session.
     */
    override fun sendCommand(protocol: Int, sendCommand: GeneralGattCommand) {
        DebugLog.debug(
            "V4BTDevice",
            "sendCommand() >>> [${getUuid()}] protocol[$protocol] sendCommand[$sendCommand]"
        )
        sessionForProtocol(protocol)?.sendCommand(protocol, sendCommand)
    }

    override fun setTopPanelLock(protocol: Int, status: LockTopPanelStatus) {
        sessionForProtocol(protocol)?.setTopPanelLock(protocol, status)
    }

    override fun playMusic(protocol: Int) {
        DebugLog.debug("V4BTDevice", "playMusic() >>> [${getUuid()}] protocol[$protocol]")
        sessionForProtocol(protocol)?.playMusic(protocol)
        // This step and the callbacks below run after the forward, whether or not a session took
        // the command.
        super.setGattConnected(true)
        for (listener in stateListeners) {
            listener.onMuteToggled()
        }
    }

    override fun setDeviceInfo(protocol: Int, contentBytes: ByteArray) {
        DebugLog.debug(
            "V4BTDevice",
            "setDeviceInfo() >>> [${getUuid()}] protocol[$protocol] contentBytes[${HexUtils.toHexString(contentBytes)}]"
        )
        sessionForProtocol(protocol)?.setDeviceInfo(protocol, contentBytes)
    }

    override fun setMaxVolume(protocol: Int, isOn: Boolean) {
        sessionForProtocol(protocol)?.setMaxVolume(protocol, isOn)
    }

    override fun reqJaldeTraMicInfo(protocol: Int) {
        DebugLog.debug("V4BTDevice", "reqJaldeTraMicInfo() >>> [${getUuid()}] protocol[$protocol]")
        sessionForProtocol(protocol)?.reqJaldeTraMicInfo(protocol)
    }

    override fun reqDeviceInfo(protocol: Int) {
        DebugLog.debug("V4BTDevice", "reqDeviceInfo() >>> [${getUuid()}] protocol[$protocol]")
        sessionForProtocol(protocol)?.reqDeviceInfo(protocol)
    }

    override fun setActiveId(protocol: Int, activeId: Byte) {
        sessionForProtocol(protocol)?.setActiveId(protocol, activeId)
    }

    override fun reqPlayerInfo(protocol: Int) {
        DebugLog.debug("V4BTDevice", "reqPlayerInfo() >>> [${getUuid()}] protocol[$protocol]")
        sessionForProtocol(protocol)?.reqPlayerInfo(protocol)
    }

    override fun setAudioSource(protocol: Int, audioSource: AudioSource) {
        sessionForProtocol(protocol)?.setAudioSource(protocol, audioSource)
    }

    override fun setAuth(protocol: Int, action: EnumAuthAction, durationSeconds: Int) {
        DebugLog.debug(
            "V4BTDevice",
            "setAuth() >>> [${getUuid()}] protocol[$protocol] action[$action] durationSeconds[$durationSeconds]"
        )
        sessionForProtocol(protocol)?.setAuth(protocol, action, durationSeconds)
    }

    override fun sendBravoNixParams(protocol: Int, params: BravoNixParams) {
        sessionForProtocol(protocol)?.sendBravoNixParams(protocol, params)
    }

    override fun setRemoteDeviceName(protocol: Int, name: String) {
        DebugLog.debug(
            "V4BTDevice",
            "setRemoteDeviceName() >>> [${getUuid()}] protocol[$protocol] name[$name]"
        )
        sessionForProtocol(protocol)?.setRemoteDeviceName(protocol, name)
    }

    override fun reqAdvancedEQ(protocol: Int) {
        DebugLog.debug("V4BTDevice", "reqAdvancedEQ() >>> [${getUuid()}] protocol[$protocol]")
        sessionForProtocol(protocol)?.reqAdvancedEQ(protocol)
    }

    override fun reqRadioInfo(protocol: Int, cmd: ReqRadioInfoCommand) {
        DebugLog.debug(
            "V4BTDevice",
            "reqRadioInfo() >>> [${getUuid()}] protocol[$protocol] cmd[$cmd]"
        )
        sessionForProtocol(protocol)?.reqRadioInfo(protocol, cmd)
    }

    override fun setGainLevel(protocol: Int, value: Int) {
        sessionForProtocol(protocol)?.setGainLevel(protocol, value)
    }

    override fun setMasterVolume(protocol: Int, volume: Int) {
        sessionForProtocol(protocol)?.setMasterVolume(protocol, volume)
    }

    /**
     * The listenerProxy argument is not used. A new proxy is built on this device's GATT listener
     * list, read on each call rather than captured at creation. The last argument is 80 when Tools reports productId as an empty code
     * or slug, and 0 otherwise.
     */
    override fun createGattSession(bleAddress: String?, listenerProxy: GattListenerProxy): CalvoLinGattSession {
        // Each of the three helper objects is given this device, which is how the new session
        // reaches the device's GATT listener list.
        return CalvoLinGattSession(
            bleAddress,
            this,
            GattListenerProxy(
                V4BTDeviceGattListenersGetter(this),
                V4BTDeviceGattRegisterListener(this),
                V4BTDeviceGattUnregisterListener(this)
            ),
            if (Tools.isEmptyCode(productId) || Tools.isEmptySlug(productId)) 80L else 0L
        )
    }

    override fun setPlayerStatus(protocol: Int, status: PlayerStatus) {
        DebugLog.debug(
            "V4BTDevice",
            "setPlayerStatus() >>> [${getUuid()}] protocol[$protocol] status[$status]"
        )
        sessionForProtocol(protocol)?.setPlayerStatus(protocol, status)
    }

    override fun setDjEffectTone(protocol: Int, toneID: Int) {
        DebugLog.debug("V4BTDevice", "setDjEffectTone() >>> [${getUuid()}] protocol[$protocol] toneID[$toneID]")
        sessionForProtocol(protocol)?.setDjEffectTone(protocol, toneID)
    }

    override fun setDjEffect(protocol: Int, buttonNumber: Int, djEffectId: Int) {
        DebugLog.debug(
            "V4BTDevice",
            "setDjEffect() >>> [${getUuid()}] protocol[$protocol] tonebuttonNumberID[$buttonNumber] djEffectId[$djEffectId]"
        )
        sessionForProtocol(protocol)?.setDjEffect(protocol, buttonNumber, djEffectId)
    }

    override fun setMicLevel(protocol: Int, level: Int) {
        sessionForProtocol(protocol)?.setMicLevel(protocol, level)
    }

    override fun setLightPattern(protocol: Int, pattern: EnumLightPattern) {
        DebugLog.debug(
            "V4BTDevice",
            "setLightPattern() >>> [${getUuid()}] protocol[$protocol] pattern[$pattern]"
        )
        sessionForProtocol(protocol)?.setLightPattern(protocol, pattern)
    }

    override fun pauseMusic(protocol: Int) {
        DebugLog.debug("V4BTDevice", "pauseMusic() >>> [${getUuid()}] protocol[$protocol]")
        sessionForProtocol(protocol)?.pauseMusic(protocol)
        // As in playMusic, this runs whether or not pauseMusic reached a session.
        super.setGattConnected(false)
        for (listener in stateListeners) {
            listener.onMuteToggled()
        }
    }

    override fun reqScreenDisplayInfo(protocol: Int) {
        DebugLog.debug("V4BTDevice", "reqScreenDisplayInfo() >>> [${getUuid()}] protocol[$protocol]")
        sessionForProtocol(protocol)?.reqScreenDisplayInfo(protocol)
    }

    override fun updateScreenDisplayInfo(
        protocol: Int,
        screenDisplayInfo: ScreenDisplayInfo,
        command: ScreenDisplayInfo.Command
    ) {
        DebugLog.debug(
            "V4BTDevice",
            "updateScreenDisplayInfo() >>> [${getUuid()}] protocol[$protocol]"
        )
        sessionForProtocol(protocol)?.updateScreenDisplayInfo(protocol, screenDisplayInfo, command)
    }

    override fun setRemoteVolume(protocol: Int, value: Int) {
        DebugLog.debug(
            "V4BTDevice",
            "setRemoteVolume() >>> [${getUuid()}] protocol[$protocol] value[$value]"
        )
        sessionForProtocol(protocol)?.setRemoteVolume(protocol, value)
    }

    override fun setLightPatternState(protocol: Int, pattern: EnumLightPattern, enabled: Boolean) {
        DebugLog.debug(
            "V4BTDevice",
            "setLightPatternState() >>> [${getUuid()}] protocol[$protocol] pattern[$pattern] enabled[$enabled]"
        )
        sessionForProtocol(protocol)?.setLightPatternState(protocol, pattern, enabled)
    }

    override fun reqPlayAnalytics(protocol: Int) {
        DebugLog.debug("V4BTDevice", "reqPlayAnalytics() >>> [${getUuid()}] protocol[$protocol]")
        sessionForProtocol(protocol)?.reqPlayAnalytics(protocol)
    }

    override fun setMicGain(protocol: Int, level: Int) {
        sessionForProtocol(protocol)?.setMicGain(protocol, level)
    }

    override fun flashLight(protocol: Int, primary: Boolean, secondary: Boolean) {
        DebugLog.debug(
            "V4BTDevice",
            "flashLight() >>> [${getUuid()}] protocol[$protocol] primary[$primary] secondary[$secondary]"
        )
        sessionForProtocol(protocol)?.flashLight(protocol, primary, secondary)
    }

    override fun setSleepModeInfo(
        protocol: Int,
        sleepModeInfo: SleepModeInfo?,
        command: SleepModeInfo.Command
    ) {
        DebugLog.debug("V4BTDevice", "setAlarmInfo() >>> [${getUuid()}] protocol[$protocol]")
        sessionForProtocol(protocol)?.setSleepModeInfo(protocol, sleepModeInfo, command)
    }

    override fun reqDeviceFeatureInfo(protocol: Int) {
        DebugLog.debug("V4BTDevice", "reqDeviceFeatureInfo() >>> [${getUuid()}] protocol[$protocol]")
        sessionForProtocol(protocol)?.reqDeviceFeatureInfo(protocol)
    }

    override fun reqBassBoost(protocol: Int) {
        DebugLog.debug("V4BTDevice", "retBassBoost() >>> [${getUuid()}] protocol[$protocol]")
        sessionForProtocol(protocol)?.reqBassBoost(protocol)
    }

    override fun requestPairing(protocol: Int) {
        DebugLog.debug("V4BTDevice", "setAlarmInfo() >>> [${getUuid()}] protocol[$protocol]")
        sessionForProtocol(protocol)?.requestPairing(protocol)
    }

    override fun setResetTime(protocol: Int, resetTime: Int) {
        sessionForProtocol(protocol)?.setResetTime(protocol, resetTime)
    }

    /**
     * Only sends the status; the bravoNixStatus held by the base class, which isBravoNixOn reads,
     * is not changed here.
     */
    override fun setBravoNixStatus(protocol: Int, status: BravoNixStatus) {
        DebugLog.debug(
            "V4BTDevice",
            "setBravoNixStatus() >>> [${getUuid()}] protocol[$protocol] status[$status]"
        )
        sessionForProtocol(protocol)?.setBravoNixStatus(protocol, status)
    }

    /**
     * The channel and party status are only sent; this device's audioChannel and
     * rawPartyConnectStatus stay as they are. updatePartyConnectStatus is the method that changes
     * the local status.
     */
    override fun gen2GroupTws(
        protocol: Int,
        audioChannel: AudioChannel,
        connectStatus: PartyConnectStatus,
        secondaryDevice: CalvoLinDevice?
    ) {
        DebugLog.debug(
            "V4BTDevice",
            "gen2GroupTws() >>> [${getUuid()}] protocol[$protocol] audioChannel[$audioChannel] connectStatus[$connectStatus] secondaryDevice[${secondaryDevice?.deviceId}]"
        )
        sessionForProtocol(protocol)?.gen2GroupTws(
            protocol,
            audioChannel,
            connectStatus,
            secondaryDevice
        )
    }

    /**
     * stereoGroupName on this object is not updated by the rename; only the request is sent.
     */
    override fun gen3RenameStereo(protocol: Int, groupName: String) {
        DebugLog.debug(
            "V4BTDevice",
            "gen3RenameStereo() >>> [${getUuid()}] protocol[$protocol] groupName[$groupName]"
        )
        sessionForProtocol(protocol)?.gen3RenameStereo(protocol, groupName)
    }

    override fun reqAlarmInfo(protocol: Int, requestType: AlarmInfo.RequestType) {
        DebugLog.debug("V4BTDevice", "reqAlarmInfo() >>> [${getUuid()}] protocol[$protocol]")
        sessionForProtocol(protocol)?.reqAlarmInfo(protocol, requestType)
    }

    /**
     * As with createGattSession, the argument proxy is ignored in favour of one that looks the
     * listener lists up lazily.
     */
    override fun createBrEdrSession(listenerProxy: GattListenerProxy): BaseBrEdrSession<*, GeneralRole, GeneralRole> {
        return CalvoLinBrEdrSession(
            this,
            GattListenerProxy(
                V4BTDeviceBrEdrListenersGetter(this),
                V4BTDeviceBrEdrRegisterListener(this),
                V4BTDeviceBrEdrUnregisterListener(this)
            )
        )
    }

    override fun powerOn(protocol: Int) {
        sessionForProtocol(protocol)?.powerOn(protocol)
    }

    override fun setDjEffectVoice(protocol: Int, voiceID: Int) {
        DebugLog.debug("V4BTDevice", "setDjEffectVoice() >>> [${getUuid()}] protocol[$protocol] voiceID[$voiceID]")
        sessionForProtocol(protocol)?.setDjEffectVoice(protocol, voiceID)
    }

    override fun setTimerSeconds(protocol: Int, seconds: Int) {
        sessionForProtocol(protocol)?.setTimerSeconds(protocol, seconds)
    }

    /**
     * Logs through android.util.Log rather than DebugLog and without the device key, as
     * setLeAudioConnection does.
     */
    override fun reqLeAudioConnection(protocol: Int) {
        Log.d("V4BTDevice", "reqLeAudioConnection: ")
        sessionForProtocol(protocol)?.reqLeAudioConnection(protocol)
    }

    override fun setAirTouchGroupStatus(protocol: Int, airTouchGroupStatus: AirTouchGroupStatus) {
        sessionForProtocol(protocol)?.setAirTouchGroupStatus(protocol, airTouchGroupStatus)
    }

    /**
     * genericGattSession accepts only a GenericGattSession, which is what this returns; another
     * BaseSppSession type here would make sendSoftwareInfo do nothing.
     */
    override fun createSppSession(
        macAddress: String,
        btDevice: BaseBTDevice<GeneralRole, GeneralRole>
    ): BaseSppSession {
        return GenericGattSession(macAddress, btDevice)
    }

    override fun setAdvancedEQLE(protocol: Int, eqSettings: EqSettings, isNeedAlgorithm: Boolean?) {
        DebugLog.debug(
            "V4BTDevice",
            "setAdvancedEQLE() >>> [${getUuid()}] protocol[$protocol] eqSettings[$eqSettings]"
        )
        sessionForProtocol(protocol)?.setAdvancedEQLE(protocol, eqSettings, isNeedAlgorithm)
    }

    override fun setMicLevelByte(protocol: Int, micIndex: Byte, value: Int) {
        sessionForProtocol(protocol)?.setMicLevelByte(protocol, micIndex, value)
    }

    override fun prevMusic(protocol: Int) {
        DebugLog.debug("V4BTDevice", "prevMusic() >>> [${getUuid()}] protocol[$protocol]")
        sessionForProtocol(protocol)?.prevMusic(protocol)
    }

    override fun identifyDevice(
        protocol: Int,
        mainIdentify: EnumIdentifyDevice?,
        coIdentify: EnumIdentifyDevice?
    ) {
        DebugLog.debug(
            "V4BTDevice",
            "identifyDevice() >>> [${getUuid()}] protocol[$protocol] mainIdentify[$mainIdentify] coIdentify[$coIdentify]"
        )
        sessionForProtocol(protocol)?.identifyDevice(protocol, mainIdentify, coIdentify)
    }

    override fun setElement(protocol: Int, element: Int) {
        sessionForProtocol(protocol)?.setElement(protocol, element)
    }

    override fun setLightColor(protocol: Int, color: RgbColor) {
        DebugLog.debug("V4BTDevice", "setLightColor() >>> [${getUuid()}] protocol[$protocol] color[$color]")
        sessionForProtocol(protocol)?.setLightColor(protocol, color)
    }

    /**
     * An empty features list is still logged and forwarded; no check is made here.
     */
    override fun reqBatteryStatus(protocol: Int, features: List<EnumBatteryStatusFeature>) {
        DebugLog.debug(
            "V4BTDevice",
            "reqBatteryStatus() >>> [${getUuid()}] protocol[$protocol] features[${Tools.listToString(features)}]"
        )
        sessionForProtocol(protocol)?.reqBatteryStatus(protocol, features)
    }

    override fun setLeAudioConnection(protocol: Int, status: LeAudioStatus) {
        Log.d("V4BTDevice", "setLeAudioConnection: ")
        sessionForProtocol(protocol)?.setLeAudioConnection(protocol, status)
    }

    override fun gen3GroupStereo(
        protocol: Int,
        audioChannel: AudioChannel,
        connectStatus: PartyConnectStatus,
        groupID: String,
        groupName: String,
        secondaryDevice: CalvoLinDevice?
    ) {
        DebugLog.debug(
            "V4BTDevice",
            "gen3GroupStereo() >>> [${getUuid()}] protocol[$protocol] audioChannel[$audioChannel] connectStatus[$connectStatus] groupID[$groupID] groupName[$groupName] secondaryDevice[${secondaryDevice?.deviceId}]"
        )
        sessionForProtocol(protocol)?.gen3GroupStereo(
            protocol,
            audioChannel,
            connectStatus,
            groupID,
            groupName,
            secondaryDevice
        )
    }

    /**
     * Builds a multi-line dump. The first line runs stereoGroupName, groupIdentifier and
     * audioChannel together, then one item follows per line, with groupIdentifier printed again
     * under the groupID label. Battery uses batteryLevelPercent, and the base class's toString
     * closes the text.
     */
    override fun toString(): String {
        return "stereoGroupName[" + stereoGroupName + "]" +
            "groupIdentifier[" + groupIdentifier + "]" +
            "audioChannel[" + audioChannel + "]" + "\n" +
            "partyConnectStatus[" + partyConnectStatus + "]" + "\n" +
            "bleConnectable[" + isBleConnectable + "]" + "\n" +
            "isGattConnected[" + isGattConnected() + "]" + "\n" +
            "groupID[" + groupIdentifier + "]" + "\n" +
            "isStandByMode[" + isStandByMode() + "]" + "\n" +
            "supportGattOverBrEdr[" + isGattOverEdrSupported + "]" + "\n" +
            "Battery[" + "isAcWithoutBattery=" + isAcWithoutBattery + ", isCharging=" + isCharging +
            ", batteryLevel=" + batteryLevelPercent + "]" + "\n" +
            super.toString() + "\n"
    }

    /**
     * The base-class part is copied for any source type, but the fields of this class only when
     * the source is also a V4BTDevice. For any other type it returns early, so no standby
     * notification fires.
     */
    override fun copyFrom(device: BaseBTDevice<*, *>) {
        super.copyFrom(device)
        if (device !is V4BTDevice) {
            return
        }
        // Assigning macAddress runs the overridden setMacAddress. The cache pair is then copied
        // straight from the source, so this device's key equals the source's even when
        // setMacAddress saw an equal value and did nothing.
        this.macAddress = device.macAddress
        this.cachedMac = device.cachedMac
        this.cachedDeviceKey = device.cachedDeviceKey
        // The advertised flags from here to bravoNixDisabled are overwritten unconditionally, so a
        // null in the source clears the local value.
        this.connectable = device.connectable
        this.mute = device.mute
        this.charging = device.charging
        this.batteryLevel = device.batteryLevel
        this.acWithoutBattery = device.acWithoutBattery
        this.infoTimestamp = device.infoTimestamp
        this.rawPartyConnectStatus = device.rawPartyConnectStatus
        this.btConnectionInfo = device.btConnectionInfo
        this.bleStandbySupport = device.bleStandbySupport
        this.micConnectionInfo = device.micConnectionInfo
        this.spotifyQuickAccess = device.spotifyQuickAccess
        this.supportHotelMode = device.supportHotelMode
        this.hotelMode = device.hotelMode
        this.supportGattEdr = device.supportGattEdr
        this.bravoNixDisabled = device.bravoNixDisabled
        // Unlike the advertised flags above, these three keep the local value when the source
        // holds null, so a source without them does not clear data already held here. Other
        // reply-derived fields, such as volumeLevel or radioInfo, are not copied at all.
        this.devFeat = device.devFeat ?: this.devFeat
        this.djEffectLevel = device.djEffectLevel ?: this.djEffectLevel
        this.karaokeLevel = device.karaokeLevel ?: this.karaokeLevel
        // Called after every field is copied, so the standby check sees the merged state. If no
        // standby state has been recorded yet, it only records one and notifies nobody.
        notifyStandbyModeChanged()
    }

    /**
     * True only for another V4BTDevice that the base class also counts as the same and whose MAC,
     * second name CRC and every advertised flag listed below match; null equals null. The MAC is
     * matched with Tools.isSameCrc, the second name CRC with Tools.isCrcMatch and the other values
     * with ==. Reply-derived fields and infoTimestamp are not compared. Example: two objects that
     * differ only in batteryLevel, 80 against 79, are not the same device here.
     */
    override fun isSameDevice(device: BaseBTDevice<*, *>): Boolean {
        if (device !is V4BTDevice || !super.isSameDevice(device)) {
            return false
        }
        return Tools.isSameCrc(macAddress, device.macAddress) &&
            Tools.isCrcMatch(getSecondDeviceNameCrc(), device.getSecondDeviceNameCrc()) &&
            connectable == device.connectable &&
            mute == device.mute &&
            charging == device.charging &&
            batteryLevel == device.batteryLevel &&
            acWithoutBattery == device.acWithoutBattery &&
            rawPartyConnectStatus == device.rawPartyConnectStatus &&
            btConnectionInfo == device.btConnectionInfo &&
            bleStandbySupport == device.bleStandbySupport &&
            micConnectionInfo == device.micConnectionInfo &&
            spotifyQuickAccess == device.spotifyQuickAccess &&
            supportHotelMode == device.supportHotelMode &&
            hotelMode == device.hotelMode &&
            supportGattEdr == device.supportGattEdr &&
            bravoNixDisabled == device.bravoNixDisabled
    }

    /**
     * A data class, so equality, hashCode and copy derive from every property. vendorID and
     * macAddress are required vals; the rest are vars defaulting to null that may be set before
     * build. Its partyConnectStatus becomes rawPartyConnectStatus on the device, and
     * isBravoNixDisabled becomes bravoNixDisabled.
     */
    data class Builder(
        val vendorID: String,
        var bleAddress: String? = null,
        val macAddress: String?,
        var pid: String? = null,
        var colorID: String? = null,
        var role: Int? = null,
        var bravoNixRole: Int? = null,
        var deviceNameCRC: String? = null,
        var bravoNixSupport: Int? = null,
        var groupId: String? = null,
        var connectable: Int? = null,
        var mute: Int? = null,
        var charging: Int? = null,
        var batteryLv: Int? = null,
        var acWithoutBattery: Boolean? = null,
        var partyConnectStatus: Int? = null,
        var btConnectionInfo: Int? = null,
        var bleStandbySupport: Int? = null,
        var secondDeviceNameCRC: String? = null,
        var micConnectionInfo: Int? = null,
        var bravoNixStatus: Int? = null,
        var spotifyQuickAccess: Int? = null,
        var supportGattEdr: Int? = null,
        var hotelMode: Int? = null,
        var supportHotelMode: Int? = null,
        var isBravoNixDisabled: Int? = null,
        var deviceName: String? = null,
        var platform: EnumOtaCrcType? = null
    ) {
        /**
         * Arguments are positional and many are Int? or String?, so a swapped pair such as role
         * and bravoNixRole would still compile. The order must match the private constructor
         * exactly.
         */
        fun build(): V4BTDevice {
            // Each call creates a new device from the builder's current values. The builder can be
            // changed and built again, and such changes do not reach devices already built.
            return V4BTDevice(
                bleAddress,
                macAddress,
                vendorID,
                pid,
                colorID,
                role,
                bravoNixRole,
                deviceNameCRC,
                bravoNixSupport,
                bravoNixStatus,
                groupId,
                deviceName,
                platform,
                secondDeviceNameCRC,
                charging,
                batteryLv,
                acWithoutBattery,
                partyConnectStatus,
                mute,
                connectable,
                btConnectionInfo,
                bleStandbySupport,
                micConnectionInfo,
                spotifyQuickAccess,
                supportGattEdr,
                hotelMode,
                supportHotelMode,
                isBravoNixDisabled
            )
        }
    }

    companion object
}
