/*
 * Represents a portable Bluetooth speaker found by scanning. It keeps the raw advertised fields
 * (channel, connectable flag, battery bit string, stereo and streaming values) as nullable ints or
 * strings and decodes them only when asked, through the enum helpers. Instances come from Builder.
 * copyFrom refreshes one from a newer scan, and isSameDevice tells whether any advertised value
 * changed. The rest is app-side state that callers set, such as names, flags, EQ, radio data and
 * timestamped secondary info. Each PortableCommands call carries a protocol number: 1 sends it to
 * the base class's BR/EDR session and 2 to its GATT session, and the call is dropped when no
 * matching session exists.
 */
package com.quavorio.discover.bean.bt

import bravonix.assistant.AssistantInfos
import bravonix.assistant.BroadcasterSetParams
import bravonix.assistant.ConnectionSetParams
import bravonix.assistant.SourceRequestParams
import app.eq.EqConfig
import app.eq.EqSettings
import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.command.calvolin.gatt.auth.EnumAuthAction
import com.quavorio.command.portable.EnumSetLinkMode
import com.quavorio.command.portable.ReqPortableRadioInfoCommand
import com.quavorio.command.portable.gatt.auracastassistant.PortableEnumReqBravonixSourceActionType
import com.quavorio.command.calvolin.gatt.radio.RadioInfo
import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.PortableBrEdrSession
import com.quavorio.connect.PortableGattSession
import com.quavorio.discover.info.AudioChannel
import com.quavorio.discover.info.BravoNixStatus
import com.quavorio.discover.info.Connectable
import com.quavorio.discover.info.EnumOtaCrcType
import com.quavorio.discover.info.GattOverBrEdrMode
import com.quavorio.discover.info.GeneralRole
import com.quavorio.discover.info.GroupAction
import com.quavorio.discover.info.GroupType
import com.quavorio.discover.info.PartyConnectStatus
import com.quavorio.discover.info.PlayerStatus
import com.quavorio.discover.info.PortableAudioSource
import com.quavorio.discover.info.PortableBravoNixSupportType
import com.quavorio.discover.info.PortableBatteryLevel
import com.quavorio.discover.info.PortableSecondaryInfo
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import device.control.PortableCommands
import mic.EasySingMicInfo
import java.util.ArrayList
import java.util.HashMap

/**
 * 蓝牙设备V2版本
 * 在BTDevice的基础上
 */
class V2BTDevice private constructor(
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

    macAddressCRC: String?,
    private var channel: Int? = null,
    private var connectable: Int? = null,
    private var batteryLevel: String? = null,
    private var spotifyQuick: Int? = null,
    private var longLastingStereo: Int? = null,
    private var bravoNixDisabled: Int? = null,
    var stereoPartnerStatus: Int? = null,
    private var gattOverEdrSupport: Int? = null,
    private var gattOverEdrMode: Int? = null,
    private var rawPartyConnectStatus: Int? = null,
    private var streamingStatus: Int? = null,

    ) : BaseBTDevice<GeneralRole, GeneralRole>(
    bleAddress,
    macAddress,
    vendorID,
    pid,
    colorID,
    deviceNameCRC,
    bravoNixStatus = bravoNixStatus,
    groupIdentifier = groupId,
    deviceName = deviceName,
    roleValue = role, bravoNixRoleValue = bravoNixRole, bravoNixSupport = bravoNixSupport
), PortableCommands {

    /**
     * Tag passed to every DebugLog and DebugLog2 call in this class.
     */
    companion object {
        private const val TAG = "V2BTDevice"
    }

    /**
     * Readable from anywhere but written only inside the class, by the constructor and copyFrom.
     * getUuid lowercases it, and isSameMacAddress matches a real MAC against it.
     */
    var macAddressCRC: String? = macAddressCRC
        private set

    /**
     * Starts null. In this class it is written only by copyFrom, and isSameDevice compares it.
     */
    private var secondaryMacCrc: String? = null

    /**
     * The base class copies its shared fields first. If the source is not a V2BTDevice, only those
     * base fields change and every field below keeps its value. gattOverEdrMode,
     * gattOverEdrSupport and rawPartyConnectStatus are not copied, and neither is any app-side
     * state such as names, flags or retryCount.
     */
    override fun copyFrom(device: BaseBTDevice<*, *>) {
        super.copyFrom(device)
        // Smart cast: after this line, device is treated as V2BTDevice, which gives access to its
        // private fields.
        if (device !is V2BTDevice) return
        macAddressCRC = device.macAddressCRC
        connectable = device.connectable

        batteryLevel = device.batteryLevel
        spotifyQuick = device.spotifyQuick
        channel = device.channel
        longLastingStereo = device.longLastingStereo
        bravoNixDisabled = device.bravoNixDisabled
        stereoPartnerStatus = device.stereoPartnerStatus
        streamingStatus = device.streamingStatus
        secondaryMacCrc = device.secondaryMacCrc
    }

    /**
     * Returns true only when the other object is a V2BTDevice, the base comparison agrees, the MAC
     * CRCs match through Tools.isCrcMatch, and every listed advertised field is equal (null equals
     * null). Party status, GATT-over-EDR mode and app-side state are not compared, so two scans
     * that differ only in party status count as the same device.
     */
    override fun isSameDevice(device: BaseBTDevice<*, *>): Boolean {
        if (device is V2BTDevice && super.isSameDevice(device)) {
            return Tools.isCrcMatch(macAddressCRC, device.macAddressCRC)
                    && connectable == device.connectable
                    && batteryLevel == device.batteryLevel
                    && spotifyQuick == device.spotifyQuick
                    && channel == device.channel
                    && longLastingStereo == device.longLastingStereo
                    && bravoNixDisabled == device.bravoNixDisabled
                    && stereoPartnerStatus == device.stereoPartnerStatus
                    && streamingStatus == device.streamingStatus
                    && secondaryMacCrc == device.secondaryMacCrc
        }
        // Reached when the other device is of another type or the base comparison already fails.
        return false
    }

    /**
     * Lowercasing makes the id independent of case, so a CRC of "A1B2" and one of "a1b2" give the
     * same uuid. A null CRC gives a null uuid.
     */
    override fun getUuid(): String? {
        return macAddressCRC?.lowercase()
    }

    /**
     * First tests the given MAC against the advertised CRC. If that fails, it falls back to a
     * direct comparison with the base macAddress. This lets a device known only by its CRC still
     * be matched to a MAC.
     */
    override fun isSameMacAddress(btDeviceMacAddress: String?): Boolean {
        return Tools.isMacMatchesCrc(btDeviceMacAddress, macAddressCRC) ||
                Tools.isSameMacAddress(btDeviceMacAddress, super.macAddress)
    }

    /**
     * vendorID and macAddressCRC must be given at construction. Everything else starts null and is
     * filled through the setters before build is called. partyStatus and retryCountValue are
     * public vars that callers assign directly. Because this is a data class, equals and copy
     * cover every constructor property.
     */
    data class Builder(
        private val vendorID: String,
        private var bleAddress: String? = null,
        /**
         * Used as the device UUID.
         */
        private val macAddressCRC: String?,
        private var macAddress: String? = null,

        private var pid: String? = null,
        private var colorID: String? = null,
        private var role: Int? = null,
        private var deviceNameCRC: String? = null,
        private var bravoNixSupport: Int? = null,
        private var groupId: String? = null,
        private var _supportGattEdr: Int? = null,
        private var connectable: Int? = null,
        private var batteryLv: String? = null,
        private var bravoNixStatus: Int? = null,
        private var spotifyQuickAccess: Int? = null,
        private var channel: Int? = null,
        private var longLastingStereoSupport: Int? = null,
        private var isBravoNixDisabled: Int? = null,
        private var stereoPartnerStatus: Int? = null,
        private var streamingStatus: Int? = null,

        private var deviceName: String? = null,
        private var platform: EnumOtaCrcType? = null,
        var partyStatus: Int? = null,
        var retryCountValue: Int? = null,

        ) {

        /**
         * Each setter returns Unit, so calls cannot be chained. Each one overwrites its field, and
         * passing null clears it.
         */
        fun setRole(data: Int?) {
            role = data
        }

        fun setDeviceNameCrc(data: String?) {
            this.deviceNameCRC = data
        }

        fun setDeviceNameValue(data: String?) {
            this.deviceName = data
        }

        fun setColorId(data: String?) {
            this.colorID = data
        }

        fun setBravoNixSupport(data: Int?) {
            this.bravoNixSupport = data
        }

        /**
         * Stores the raw channel number. The built device decodes it later through getChannel.
         */
        fun setChannelValueBuilder(data: Int?) {
            this.channel = data
        }

        fun setConnectable(data: Int?) {
            this.connectable = data
        }

        fun setBravoNixDisabledValue(data: Int?) {
            this.isBravoNixDisabled = data
        }

        /**
         * This value goes to the base class, where isBravoNixOn reads it through
         * getBravoNixStatus.
         */
        fun setBravoNixStatus(data: Int?) {
            this.bravoNixStatus = data
        }

        fun setSpotifyQuickAccessValue(data: Int?) {
            this.spotifyQuickAccess = data
        }

        fun setGroupIdValue(data: String?) {
            this.groupId = data
        }

        fun setPid(data: String?) {
            this.pid = data
        }

        fun setStereoPartnerValue(data: Int?) {
            this.stereoPartnerStatus = data
        }

        /**
         * Becomes the device's longLastingStereo. isLongLastingStereoSupported treats only the
         * value 1 as supported.
         */
        fun setStereoSupportValue(data: Int?) {
            this.longLastingStereoSupport = data
        }

        /**
         * Raw battery bit string. getBatteryLevel parses it with
         * PortableBatteryLevel.fromBitString.
         */
        fun setBatteryLevel(data: String?) {
            this.batteryLv = data
        }

        fun setPlatform(data: EnumOtaCrcType?) {
            this.platform = data
        }

        fun setStreamingValue(data: Int?) {
            this.streamingStatus = data
        }

        fun setSupportGattEdr(data: Int?) {
            this._supportGattEdr = data
        }

        /**
         * The only getter besides the constructor properties. It lets a caller read the name
         * before calling build.
         */
        fun getDeviceName(): String? = deviceName

        /**
         * The single role value is passed twice, so bravoNixRole always equals role on a device
         * made by this builder. The _supportGattEdr value becomes gattOverEdrMode, which
         * isSupportGattOverEdr later reads.
         */
        fun build(): V2BTDevice {
            // Arguments up to streamingStatus are passed by position, so their order must match
            // the private constructor. gattOverEdrSupport is never passed and stays null.
            // retryCount is set only when retryCountValue is non-null; otherwise the device keeps
            // the default 0.
            return V2BTDevice(
                bleAddress,
                macAddress,
                vendorID,
                pid,
                colorID,
                role,
                role,
                deviceNameCRC,
                bravoNixSupport,
                bravoNixStatus,

                groupId, deviceName, platform, macAddressCRC, channel, connectable,
                batteryLv, spotifyQuickAccess, longLastingStereoSupport,
                isBravoNixDisabled,
                stereoPartnerStatus,
                gattOverEdrMode = _supportGattEdr,
                rawPartyConnectStatus = partyStatus,
                streamingStatus = streamingStatus
            ).apply { retryCountValue?.let { setRetryCount(it) } }
        }
    }

    private val extraMap = HashMap<String, Any>()

    /**
     * Defaults to 0. Builder.build overwrites it when retryCountValue was given.
     */
    private var retryCount: Int = 0

    fun setRetryCount(data: Int) {
        retryCount = data
    }

    fun getRetryCount(): Int {
        return retryCount
    }

    /**
     * A Kotlin var named partyMode would produce JVM methods getPartyMode and
     * setPartyMode(boolean), which would clash with the explicit functions below. Renaming both
     * accessors to partyMode avoids that clash. The same pattern is used on the other annotated
     * properties.
     */
    @get:JvmName("partyMode") @set:JvmName("partyMode") var partyMode: Boolean = false

    fun setPartyMode(boolean: Boolean) {
        this.partyMode = boolean
    }

    fun getPartyMode(): Boolean {
        return partyMode
    }

    private var setupDone: Boolean = false

    fun setSetupDone(isSetupDone: Boolean) {
        this.setupDone = isSetupDone
    }

    fun getSetupDone(): Boolean {
        return setupDone
    }

    /**
     * Only the setter is renamed. The generated getter, getSpotifyConnected, does not clash with
     * the explicit isSpotifyConnected function.
     */
    @set:JvmName("spotifyConnected") var spotifyConnected: Boolean = false

    fun setSpotifyConnected(isSpotifyConnected: Boolean) {
        this.spotifyConnected = isSpotifyConnected
    }

    fun isSpotifyConnected(): Boolean {
        return spotifyConnected
    }

    /** The mic status (ReqMicStatusCommand and the 0xD2 report) is held in spotifyConnected. */
    fun isMicConnected(): Boolean = spotifyConnected

    /**
     * Only stored here. The explicit getter and setter are the same as the renamed accessors, kept
     * for callers that use either form.
     */
    @get:JvmName("dabFirmwareVersion") @set:JvmName("dabFirmwareVersion") var dabFirmwareVersion: String? = null

    fun setDabFirmwareVersion(data: String?) {
        dabFirmwareVersion = data
    }

    fun getDabFirmwareVersion(): String? {
        return dabFirmwareVersion
    }

    fun setChannelValue(channel: Int?) {
        this.channel = channel
    }

    /**
     * Passes the raw channel to AudioChannel.fromInt and returns its result unchanged. The return
     * type is nullable, so callers must handle a missing channel.
     */
    fun getChannel(): AudioChannel? {
        return AudioChannel.fromInt(this.channel)
    }

    /**
     * The enum constant is on the left, so a null from fromValue makes the comparison false
     * instead of failing.
     */
    fun isBleConnectable(): Boolean {
        return Connectable.CONNECTABLE == Connectable.fromValue(this.connectable)
    }

    /**
     * A null bit string returns null without calling the parser.
     */
    fun getBatteryLevel(): PortableBatteryLevel? {
        return this.batteryLevel?.let { PortableBatteryLevel.fromBitString(it) }
    }

    /**
     * The raw value is set only through Builder.partyStatus, and copyFrom does not carry it over.
     */
    fun getPartyConnectStatus(): PartyConnectStatus? {
        return PartyConnectStatus.fromValue(this.rawPartyConnectStatus)
    }

    /**
     * Only exactly 1 counts as supported. Null, 0 or any other number returns false.
     */
    fun isLongLastingStereoSupported(): Boolean {
        return longLastingStereo == 1
    }

    /**
     * A null mode returns false, because Int? == Int is false when the left side is null.
     */
    fun isSupportGattOverEdr(): Boolean {
        return gattOverEdrMode == GattOverBrEdrMode.SUPPORT_GATT_OVER_EDR.value
    }

    override fun isBleCapable(): Boolean = isBravoNixDisabled()

    /**
     * Only exactly 1 means disabled. A null value reads as not disabled.
     */
    fun isBravoNixDisabled(): Boolean {
        return bravoNixDisabled == 1
    }

    /**
     * The raw BravoNix status comes from the base class and must map to ON exactly.
     */
    override fun isBrEdrCapable(): Boolean = isBravoNixOn()

    /**
     * The constant is on the left, so a null status from fromValue returns false.
     */
    fun isBravoNixOn(): Boolean {
        return BravoNixStatus.ON == BravoNixStatus.fromValue(getBravoNixStatus())
    }

    override fun isGattReady(): Boolean = isCalvoLin()

    fun isCalvoLin(): Boolean {
        return false
    }

    /**
     * 蓝牙本体 Name
     */
    @get:JvmName("bleName") @set:JvmName("bleName") var bleName: String? = null

    fun setBleName(name: String?) {
        this.bleName = name
    }

    fun getBleName(): String? {
        return bleName
    }

    @get:JvmName("deviceName2") @set:JvmName("deviceName2") var deviceName2: String? = null

    fun setDeviceName2(name: String?) {
        this.deviceName2 = name
    }

    fun getDeviceName2(): String? {
        return deviceName2
    }

    /**
     * 经典蓝牙Name
     */
    @get:JvmName("btName") @set:JvmName("btName") var btName: String? = null

    fun setBtName(name: String?) {
        this.btName = name
    }

    fun getBtName(): String? {
        return btName
    }

    /**
     * The custom setter only stores the value. It has no side effect, unlike the secondaryInfo
     * setter.
     */
    var soundName2: String? = null
        set(value) {
            field = value
        }

    @get:JvmName("groupName") @set:JvmName("groupName") var groupName: String? = null

    fun setGroupName(name: String?) {
        this.groupName = name
    }

    fun getGroupName(): String? {
        return groupName
    }

    /**
     * Starts at 0 and changes only when a caller sets it.
     */
    @get:JvmName("protocolCounter") @set:JvmName("protocolCounter") var protocolCounter: Int = 0

    fun getProtocolCounter(): Int {
        return protocolCounter
    }

    fun setProtocolCounter(counter: Int) {
        this.protocolCounter = counter
    }

    private var statusValue: Int = 0

    fun setStatusValue(value: Int) {
        this.statusValue = value
    }

    fun getStatusValue(): Int {
        return statusValue
    }

    private var modeValue: Int = 0

    fun setModeValue(value: Int) {
        this.modeValue = value
    }

    fun getModeValue(): Int {
        return modeValue
    }

    /**
     * This property is separate from the constructor's private spotifyQuick. spotifyQuick holds
     * the advertised value, which copyFrom copies, isSameDevice compares and toString prints.
     * Setting either one never changes the other.
     */
    @get:JvmName("spotifyQuickAccess") @set:JvmName("spotifyQuickAccess") var spotifyQuickAccess: Int? = null

    fun setSpotifyQuickAccess(value: Int?) {
        this.spotifyQuickAccess = value
    }

    fun getSpotifyQuickAccess(): Int? {
        return spotifyQuickAccess
    }

    private var extraStatus: Int? = null

    fun setExtraStatus(value: Int?) {
        this.extraStatus = value
    }

    private var stereoFlag: Boolean = false

    fun setStereoFlagValue(boolean: Boolean) {
        this.stereoFlag = boolean
    }

    /**
     * Returns the same value as getRole. Either way, NORMAL is used when GeneralRole.fromValue
     * gives null.
     */
    fun getRoleOrNormal(): GeneralRole {
        return GeneralRole.fromValue(getRoleValue()) ?: GeneralRole.NORMAL
    }

    /**
     * Because of the fallback, this never returns null. The raw value comes from Builder.role,
     * which the builder also uses for bravoNixRole.
     */
    fun getRole(): GeneralRole {
        return GeneralRole.fromValue(getRoleValue()) ?: GeneralRole.NORMAL
    }

    override fun isBravoNixCapable(): Boolean = isPrimary()

    /**
     * getRole is non-null, so this always gives a definite answer. An unknown role counts as
     * NORMAL and therefore as not primary.
     */
    fun isPrimary(): Boolean {
        return GeneralRole.PRIMARY == getRole()
    }

    override fun isSppCapable(): Boolean = isSecondary()

    fun isSecondary(): Boolean {
        return GeneralRole.SECONDARY == getRole()
    }

    override fun getConnectTimeout(): Long = 30000

    /**
     * The setter stores the caller's list reference without copying it. Later changes made through
     * that reference show up here.
     */
    private var groupMembers: ArrayList<HashMap<String, Any>>? = null

    fun getGroupMembers(): ArrayList<HashMap<String, Any>>? {
        return groupMembers
    }

    fun setGroupMembers(groupMem: ArrayList<HashMap<String, Any>>?) {
        this.groupMembers = groupMem
    }

    private var streamingFlag: Boolean = false

    fun setStreamingFlag(boolean: Boolean) {
        this.streamingFlag = boolean
    }

    fun getStreamingFlag(): Boolean {
        return streamingFlag
    }

    private var stereoReady: Boolean = false

    fun setStereoReady(boolean: Boolean) {
        this.stereoReady = boolean
    }

    fun isStereoReady(): Boolean {
        return stereoReady
    }

    /**
     * Independent of isOnline below. setIsOnline writes only this field, while setOnline and
     * getOnline use isOnline, and nothing keeps the two in step.
     */
    private var onlineFlag: Boolean = false

    fun setIsOnline(boolean: Boolean) {
        this.onlineFlag = boolean
    }

    /**
     * Besides the explicit setter, sendPortableParams writes this flag when a scan starts or
     * stops.
     */
    private var scanningFlag: Boolean = false

    fun setScanningFlag(boolean: Boolean) {
        scanningFlag = boolean
    }

    fun getScanningFlag(): Boolean {
        return scanningFlag
    }

    /**
     * Kotlin names the accessors isRegistered() and setRegistered(boolean), so setIsRegister and
     * getIsRegistered can sit beside them without a JVM name clash.
     */
    var isRegistered: Boolean = false

    fun setIsRegister(boolean: Boolean) {
        this.isRegistered = boolean
    }

    fun getIsRegistered(): Boolean {
        return isRegistered
    }

    /**
     * The default setter would be setOnline(boolean), which clashes with the explicit setOnline.
     * It is renamed to isOnline(boolean), and the getter stays isOnline().
     */
    @set:JvmName("isOnline") var isOnline: Boolean = false

    fun setOnline(online: Boolean) {
        this.isOnline = online
    }

    fun getOnline(): Boolean {
        return isOnline
    }

    // Play time boost status from the 0xB3 reply (ReqPlaytimeBoostCommand).
    var playtimeBoostEnabled: Boolean = false

    private var isConnecting = false

    fun setConnecting(isConnect: Boolean) {
        this.isConnecting = isConnect
    }

    fun getConnecting(): Boolean {
        return isConnecting
    }

    /**
     * This is the third separate streaming value, beside streamingFlag and the advertised
     * streamingStatus. None of the three updates the others.
     */
    private var mIsStreaming: Boolean = false

    fun setStreaming(boolean: Boolean) {
        this.mIsStreaming = boolean
    }

    val isStreaming: Boolean
        get() = mIsStreaming

    private var connectionPending: Boolean = false

    fun setConnectionPending(boolean: Boolean) {
        this.connectionPending = boolean
    }

    fun getConnectionPending(): Boolean {
        return connectionPending
    }

    /**
     * Non-null. It starts as NONE_AUDIO until a caller assigns a source.
     */
    var audioSource: PortableAudioSource = PortableAudioSource.NONE_AUDIO

    /**
     * sendPortableParams empties this listener's nearbySourceList when a scan starts or stops. A
     * null listener is skipped.
     */
    @get:JvmName("bravonixListener") @set:JvmName("bravonixListener") var bravonixListener: AssistantInfos? = null

    fun setBravonixListener(listener: AssistantInfos?) {
        this.bravonixListener = listener
    }

    fun getBravonixListener(): AssistantInfos? {
        return bravonixListener
    }

    @get:JvmName("eqSettings") @set:JvmName("eqSettings") var eqSettings: EqConfig? = null

    fun setEqSettings(eqSettings: EqConfig?) {
        this.eqSettings = eqSettings
    }

    fun getEqSettings(): EqConfig? {
        return eqSettings
    }

    @get:JvmName("radioInfo") @set:JvmName("radioInfo") var radioInfo: RadioInfo? = null

    fun setRadioInfo(info: RadioInfo?) {
        this.radioInfo = info
    }

    fun getRadioInfo(): RadioInfo? {
        return radioInfo
    }

    private var bravoNixSupportType: PortableBravoNixSupportType = PortableBravoNixSupportType.UNKNOWN
    fun setBravoNixSupportType(type: PortableBravoNixSupportType) {
        bravoNixSupportType = type
    }

    /**
     * The setter keeps the caller's array reference. Changing the array afterwards changes what
     * this device holds.
     */
    @get:JvmName("specialBytes") @set:JvmName("specialBytes") var specialBytes: ByteArray? = null
    fun setSpecialBytes(data: ByteArray?) {
        specialBytes = data
    }

    fun getSpecialBytes(): ByteArray? {
        return specialBytes
    }

    @get:JvmName("extraData") @set:JvmName("extraData") var extraData: HashMap<String, Any>? = null

    @get:JvmName("stateHolder") @set:JvmName("stateHolder") var stateHolder: EasySingMicInfo? = null

    fun setExtraData(data: HashMap<String, Any>?) {
        this.extraData = data
    }

    fun getExtraData(): HashMap<String, Any>? {
        return extraData
    }

    fun setStateHolder(data: EasySingMicInfo?) {
        this.stateHolder = data
    }

    fun getStateHolder(): EasySingMicInfo? {
        return stateHolder
    }

    /**
     * -1 is the initial value, in place until setTimeoutSettingValue is called.
     */
    private var timeoutSetting: Int = -1
    /**
     * Assigning through the property or through setSecondaryInfo both run the custom setter, so
     * every write stamps secondaryInfoTime.
     */
    var secondaryInfo: PortableSecondaryInfo? = null
        @JvmName("secondaryInfo") get
        /**
         * The time is stamped even when null is assigned. secondaryInfoTime therefore records the
         * last write, not the last time valid info arrived.
         */
        @JvmName("secondaryInfo") set(value) {
            field = value
            secondaryInfoTime = System.currentTimeMillis()
        }

    fun getTimeoutSettingValue(): Int {
        return timeoutSetting
    }

    fun setTimeoutSettingValue(value: Int) {
        this.timeoutSetting = value
    }

    fun getSecondaryInfo(): PortableSecondaryInfo? {
        return secondaryInfo
    }

    fun setSecondaryInfo(value: PortableSecondaryInfo?) {
        secondaryInfo = value
    }

    /**
     * Stays at -1 until the first secondaryInfo write or updateSecondaryInfoTime. Because the
     * setter is private, those are the only two ways it changes.
     */
    @get:JvmName("secondaryInfoTime") var secondaryInfoTime: Long = -1
        private set

    fun getSecondaryInfoTime(): Long {
        return secondaryInfoTime
    }

    /**
     * Refreshes the timestamp to the current wall-clock milliseconds without replacing
     * secondaryInfo.
     */
    fun updateSecondaryInfoTime() {
        secondaryInfoTime = System.currentTimeMillis()
    }

    /**
     * Playback time in minutes, from the battery status reply (0x0C).
     */
    var secondaryIndex: Int = 0

    /**
     * Power-on duration in minutes, from the battery status reply (0x0B).
     */
    var protocolIndex: Int = 0

    /**
     * A plain flag that callers maintain. Neither the secondaryInfo setter nor
     * updateSecondaryInfoTime changes it.
     */
    var isSecondaryInfoFresh: Boolean = false

    var deviceNickname: String? = null

    private var playAnalyticsList: ArrayList<HashMap<String, Any>>? = null

    fun setPlayAnalyticsList(list: ArrayList<HashMap<String, Any>>?) {
        this.playAnalyticsList = list
    }

    private var mid: String? = null

    fun setMid(value: String?) {
        this.mid = value
    }

    private var longLastingStereoConnected: Boolean = false

    fun setLongLastingStereoConnected(connected: Boolean) {
        this.longLastingStereoConnected = connected
    }

    private var airTouchStereoConnected: Boolean = false

    fun setAirTouchStereoConnected(connected: Boolean) {
        this.airTouchStereoConnected = connected
    }

    /**
     * Reads only longLastingStereoConnected. The air-touch stereo flag does not affect the result.
     */
    fun isStereoConnected(): Boolean = longLastingStereoConnected

    private var originalDeviceName: String? = null

    fun setOriginalDeviceName(name: String?) {
        this.originalDeviceName = name
    }

    private var partyMode2: String? = null

    fun setPartyMode2(status: String?) {
        this.partyMode2 = status
    }

    private var groupLeaderName: String? = null

    fun setGroupLeaderName(name: String?) {
        this.groupLeaderName = name
    }

    /**
     * The safe cast gives null when the base class has no GATT session or its session does not
     * implement PortableCommands.
     */
    private fun getGattSession2(): PortableCommands? = this.gattSession as? PortableCommands

    /**
     * Gives null unless the base BR/EDR session is a PortableBrEdrSession.
     */
    private fun getPortableBrEdrSession(): PortableBrEdrSession? =
        this.brEdrSession as? PortableBrEdrSession

    // Protocol 1 goes to the BR/EDR session, protocol 2 to the GATT session.
    private fun getSessionForProtocol(protocol: Int): PortableCommands? = when (protocol) {
        // Any other number, such as 0 or 3, falls to else and yields null. The callers' safe calls
        // then do nothing, with no error or log.
        1 ->
            getPortableBrEdrSession()
        2 ->
            getGattSession2()
        else -> null
    }

    /**
     * Like most overrides below, this passes the same protocol number on to the selected session.
     * When no session is found, it does nothing.
     */
    override fun setDeviceIndex(protocol: Int, deviceIndex: Int) {
        getSessionForProtocol(protocol)?.setDeviceIndex(protocol, deviceIndex)
    }

    override fun setDevIndex(protocol: Int, devInt: Int) {
        getSessionForProtocol(protocol)?.setDevIndex(protocol, devInt)
    }

    override fun setPortableFlag(protocol: Int, isOn: Boolean) {
        getSessionForProtocol(protocol)?.setPortableFlag(protocol, isOn)
    }

    /**
     * The debug line is logged before dispatch, so it appears even when the call is then dropped
     * for lack of a session.
     */
    override fun requestPortableEq(protocol: Int) {
        DebugLog.debug(TAG, "reqAdvancedEQ() >>> [${getUuid()}] protocol[${protocol}]")
        getSessionForProtocol(protocol)?.requestPortableEq(protocol)
    }

    /**
     * Unlike the other forwarders, this one logs the chosen session and warns before returning
     * when the session is null. Its log text uses the name setBravonixBroadcaster.
     */
    override fun sendPortableSettings(
        protocol: Int,
        params: BroadcasterSetParams,
    ) {
        val session = getSessionForProtocol(protocol)
        DebugLog2.debug(TAG) {
            "setBravonixBroadcaster() >>> protocol=$protocol, session=$session, " +
                    "params.actionType=${params.actionType}, params.name=${params.name}"
        }
        if (session == null) {
            DebugLog2.warn(TAG) { "setBravonixBroadcaster() >>> session is null for protocol=$protocol" }
            return
        }
        DebugLog2.debug(TAG) { "setBravonixBroadcaster() >>> calling session.setBravonixBroadcaster()" }
        session.sendPortableSettings(protocol, params)
    }

    override fun requestPortableLight(protocol: Int) {
        getSessionForProtocol(protocol)?.requestPortableLight(protocol)
    }

    override fun requestPortableAudio(protocol: Int) {
        getSessionForProtocol(protocol)?.requestPortableAudio(protocol)
    }

    override fun requestPortableConfig(protocol: Int) {
        getSessionForProtocol(protocol)?.requestPortableConfig(protocol)
    }

    override fun requestPortableAlarm(protocol: Int) {
        getSessionForProtocol(protocol)?.requestPortableAlarm(protocol)
    }

    override fun requestPortableInfo(protocol: Int) {
        getSessionForProtocol(protocol)?.requestPortableInfo(protocol)
    }

    override fun requestPortableMode(protocol: Int) {
        getSessionForProtocol(protocol)?.requestPortableMode(protocol)
    }

    override fun requestPortableRadio(protocol: Int) {
        getSessionForProtocol(protocol)?.requestPortableRadio(protocol)
    }

    /**
     * The radio-info request arrives as a ready-built command object and is forwarded unchanged.
     */
    override fun sendRadioInfoRequest(protocol: Int, cmd: ReqPortableRadioInfoCommand) {
        getSessionForProtocol(protocol)?.sendRadioInfoRequest(protocol, cmd)
    }

    /**
     * cmdBytes may be null and is passed on as given. Any interpretation happens in the session.
     */
    override fun sendPortableRadioCommand(
        protocol: Int,
        cmd: RadioInfo.Command,
        cmdBytes: ByteArray?,
    ) {
        getSessionForProtocol(protocol)?.sendPortableRadioCommand(
            protocol,
            cmd,
            cmdBytes
        )
    }

    override fun requestPortablePlayback(protocol: Int) {
        getSessionForProtocol(protocol)?.requestPortablePlayback(protocol)
    }

    override fun requestPortableVolume(protocol: Int) {
        getSessionForProtocol(protocol)?.requestPortableVolume(protocol)
    }

    override fun requestPortableSource(protocol: Int) {
        getSessionForProtocol(protocol)?.requestPortableSource(protocol)
    }

    /**
     * Local scan state is updated before the session lookup, and whether or not a session exists.
     * StartScan sets scanningFlag true, StopScan sets it false, and QueryCurrentStatus leaves
     * local state as it is.
     */
    override fun sendPortableParams(
        protocol: Int,
        params: SourceRequestParams,
    ) {
        when (params.actionType) {
            PortableEnumReqBravonixSourceActionType.QueryCurrentStatus -> {
            }
            PortableEnumReqBravonixSourceActionType.StartScan -> {
                scanningFlag = true
                // The list is emptied at both scan start and scan stop. Only results that arrive
                // after a StartScan can refill it.
                bravonixListener?.nearbySourceList = emptyList()
            }
            PortableEnumReqBravonixSourceActionType.StopScan -> {
                scanningFlag = false
                bravonixListener?.nearbySourceList = emptyList()
            }
        }
        val session = getSessionForProtocol(protocol)
        session?.sendPortableParams(protocol, params)
    }

    override fun setPortableName(protocol: Int, newName: String) {
        getSessionForProtocol(protocol)?.setPortableName(protocol, newName)
    }

    override fun requestPortableName(protocol: Int) {
        getSessionForProtocol(protocol)?.requestPortableName(protocol)
    }

    override fun requestPortableRole(protocol: Int) {
        getSessionForProtocol(protocol)?.requestPortableRole(protocol)
    }

    override fun requestPortableState(protocol: Int) {
        getSessionForProtocol(protocol)?.requestPortableState(protocol)
    }

    override fun requestDeviceState(protocol: Int) {
        getSessionForProtocol(protocol)?.requestDeviceState(protocol)
    }

    override fun sendPortableQuery(protocol: Int, params: ConnectionSetParams) {
        getSessionForProtocol(protocol)?.sendPortableQuery(protocol, params)
    }

    /**
     * The status byte is forwarded as is. This class applies no range check.
     */
    override fun setPortableStatus(protocol: Int, status: Byte) {
        getSessionForProtocol(protocol)?.setPortableStatus(protocol, status)
    }

    override fun setPlayerStatus(protocol: Int, status: PlayerStatus) {
        getSessionForProtocol(protocol)?.setPlayerStatus(protocol, status)
    }

    override fun setPortablePower(protocol: Int, isOn: Boolean) {
        getSessionForProtocol(protocol)?.setPortablePower(protocol, isOn)
    }

    override fun setPortableChannel(protocol: Int, channel: Int) {
        getSessionForProtocol(protocol)?.setPortableChannel(protocol, channel)
    }

    override fun setPortableLevel(protocol: Int, value: Int) {
        getSessionForProtocol(protocol)?.setPortableLevel(protocol, value)
    }

    override fun requestLinkMode(protocol: Int) {
        getSessionForProtocol(protocol)?.requestLinkMode(protocol)
    }

    /**
     * The link mode enum goes to whichever session the protocol selects. requestLinkMode reads it
     * back the same way.
     */
    override fun setLinkMode(protocol: Int, mode: EnumSetLinkMode) {
        getSessionForProtocol(protocol)?.setLinkMode(protocol, mode)
    }

    /**
     * durationSeconds is forwarded unchanged, and the session decides what happens for zero or
     * negative values.
     */
    override fun sendAuthAction(
        protocol: Int,
        action: EnumAuthAction,
        durationSeconds: Int,
    ) {
        getSessionForProtocol(protocol)?.sendAuthAction(
            protocol,
            action,
            durationSeconds
        )
    }

    /**
     * The two nullable flags are forwarded as given, including null. The log prints eqSettings
     * through its toString before dispatch.
     */
    override fun setEqWithXtreme(
        protocol: Int,
        eqSettings: EqSettings,
        isNeedAlgorithm: Boolean?,
        isXtreme4: Boolean?,
    ) {
        DebugLog.debug(TAG, "setAdvancedEQLE() >>> [${getUuid()}] protocol[${protocol}] eqSettings[${eqSettings}]")
        getSessionForProtocol(protocol)?.setEqWithXtreme(protocol, eqSettings, isNeedAlgorithm, isXtreme4)
    }

    /**
     * Logs the command and then forwards it. As with the other calls, protocol 2 sends it over
     * GATT and protocol 1 over BR/EDR.
     */
    override fun sendGattCommand(
        protocol: Int,
        sendCommand: GeneralGattCommand,
    ) {
        DebugLog.debug(TAG, "sendCommand() >>> [${getUuid()}] protocol[${protocol}] sendCommand[${sendCommand}]")
        getSessionForProtocol(protocol)?.sendGattCommand(protocol, sendCommand)
    }

    /**
     * The new session receives this device and a GattListenerProxy built from a property reference
     * to _gattListeners plus the register and unregister functions. Through these, the session
     * reads and changes this device's listener list.
     */
    override fun createGattSession(
        bleAddress: String?,
        listenerProxy: GattListenerProxy,
    ): PortableGattSession {
        return PortableGattSession(
            bleAddress, this,
            GattListenerProxy(
                this::_gattListeners,
                ::registerGattListener,
                ::unregisterGattListener
            )
        )
    }

    /**
     * Built the same way as the GATT session, with this device and a proxy over the same listener
     * list. The role generics are GeneralRole, matching the class.
     */
    override fun createBrEdrSession(listenerProxy: GattListenerProxy): BaseBrEdrSession<*, GeneralRole, GeneralRole> =
        PortableBrEdrSession(
            this,
            GattListenerProxy(
                this::_gattListeners,
                ::registerGattListener,
                ::unregisterGattListener
            )
        )

    /**
     * The parts are appended straight onto the base string with no separators. Raw advertised
     * values are printed as stored, except the connectable flag, which is decoded. App-side state
     * is not included.
     */
    override fun toString(): String = super.toString() + StringBuilder()
        .append("macAddressCRC[${macAddressCRC}]")
        .append("_channel[${channel}]")
        .append("bleConnectable[${isBleConnectable()}]")
        .append("_batteryLv[${batteryLevel}]")
        .append("_spotifyQuickAccess[${spotifyQuick}]")
        .append("_longLastingStereoSupport[${longLastingStereo}]")
        .append("_isBravoNixDisabled[${bravoNixDisabled}]")
        .append("_stereoPartnerStatus[${stereoPartnerStatus}]")
        .append("_streamingStatus[${streamingStatus}]")
        .toString()

    /**
     * The bytes are handed over as the same array reference, with no framing added here.
     */
    override fun sendRawBytes(protocol: Int, contentBytes: ByteArray) {
        getSessionForProtocol(protocol)?.sendRawBytes(protocol, contentBytes)

    }

    /**
     * All group details, including the secondary MAC as raw bytes, are passed through unchanged to
     * the session chosen by protocol.
     */
    override fun sendGroupAction(
        protocol: Int,
        action: GroupAction,
        actionType: GroupType,
        role: GeneralRole,
        channel: AudioChannel,
        groupId: String,
        groupName: String,
        secondaryMacAddress: ByteArray,
    ) {
        getSessionForProtocol(protocol)?.sendGroupAction(
            protocol,
            action,
            actionType,
            role,
            channel,
            groupId,
            groupName,
            secondaryMacAddress
        )
    }

}
