/*
 * Keeps the state of one discovered Bluetooth device and hands out its GATT, BR/EDR and SPP
 * sessions. That state covers addresses, ids, roles, name CRCs, versions, timestamps and link
 * flags. Sessions are built lazily, under the lock on this object, by the create methods that
 * subclasses supply. The GATT session is rebuilt when bleAddress changes while it is idle, but the
 * BR/EDR and SPP sessions are kept once made. Listeners live in one copy-on-write list that every
 * session shares through GattListenerProxy, and those that also implement PlayerListener are
 * called from the open setters with each new value.
 */
package com.quavorio.discover.bean.bt

import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.BaseSppSession
import com.quavorio.connect.ConnectInfo
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.discover.DeviceNameProvider
import com.quavorio.discover.info.BravonixInfo
import com.quavorio.discover.info.BravonixSupport
import com.quavorio.discover.info.EnumDeviceProtocol
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog2
import com.quavorio.connect.listener.IGattListener
import app.device.listener.PlayerListener
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Role and BravoNixRole are only passed on to the GATT and BR/EDR session types. Both touch times
 * default to the moment of construction, and only lastTouchTime can change afterwards.
 */
abstract class BaseBTDevice<Role, BravoNixRole>(
    //要主动连接的蓝牙地址
    //有可能会动态改变
    @Volatile
    @get:JvmName("bleAddress") var bleAddress: String? = null,
    macAddress: String? = null,
    private var vendorID: String,
    var pid: String? = null,
    private var colorID: String? = null,
    private var deviceNameCRC: String? = null,
    private var secondDeviceNameCRC: String? = null,
    @get:JvmName("bravoNixStatus") @set:JvmName("bravoNixStatus") var bravoNixStatus: Int? = null,
    @get:JvmName("groupIdentifier") @set:JvmName("groupIdentifier") var groupIdentifier: String? = null,
    @get:JvmName("deviceName") @set:JvmName("deviceName") var deviceName: String? = null,
    @get:JvmName("roleValue") @set:JvmName("roleValue") var roleValue: Int? = null,
    @get:JvmName("bravoNixRoleValue") @set:JvmName("bravoNixRoleValue") var bravoNixRoleValue: Int? = null,
    var bravoNixSupport: Int? = null,
    private var secureBleSupport: Int? = null,
    private var deviceFullName: String? = null,
    private val firstTouchTime: Long = System.currentTimeMillis(),
    @get:JvmName("lastTouchTime") @set:JvmName("lastTouchTime") var lastTouchTime: Long = System.currentTimeMillis(),
    @get:JvmName("bravonixInfo") @set:JvmName("bravonixInfo") var bravonixInfo: BravonixInfo? = null,
    @get:JvmName("disconnectReason") @set:JvmName("disconnectReason") var disconnectReason: Int? = null,
) : DeviceNameProvider {

    companion object {}

    /**
     * Stays 0 until setRssi is called. Each set is also reported to
     * PlayerListener.onVolumeChanged.
     */
    private var rssi: Int = 0
    /**
     * Cached flag written only by setGattConnected. isGattConnected() asks the live session
     * instead, so the two can disagree.
     */
    private var _gattConnected = false
    private var _macAddress: String? = macAddress
    private var _remark: String? = null
    private var _displayName: String? = null
    private var _hardwareVersion: String? = null
    private var _firmwareVersion: String? = null
    private var _softwareVersion: String? = null
    private var _manufacturerData: String? = null
    private var _lastSeenTime: Long? = null
    private var _lastConnectedTime: Long? = null
    /**
     * Replaced only inside getGattSession while the lock on this is held. getGattConnectionStatus
     * reads it without that lock.
     */
    private var _gattSession: BaseGattSession<*, Role, BravoNixRole>? = null
    /**
     * Created once by getBrEdrSession and not replaced here, even if the MAC address changes
     * later.
     */
    private var _brEdrSession: BaseBrEdrSession<*, Role, BravoNixRole>? = null
    /**
     * Created once by getSppSession from the MAC address known at that moment, and kept
     * afterwards.
     */
    private var _sppSession: BaseSppSession? = null
    /**
     * Plain flag set by setSppConnected and copied by copyFrom. It is not derived from
     * _sppSession.
     */
    private var sppConnected: Boolean = false
    /**
     * Set only through setA2dpConnected. copyFrom leaves it unchanged.
     */
    private var a2dpConnected: Boolean = false
    @get:JvmName("serialNumber") @set:JvmName("serialNumber") var serialNumber: String? = null
    private var ready: Boolean = false
    /**
     * Bit mask of EnumDeviceProtocol values. isBleOnly needs it to equal the BLE value exactly,
     * and disableBleProtocol clears only the BLE bits.
     */
    @get:JvmName("protocolFlags") @set:JvmName("protocolFlags") var protocolFlags: Int = 0 //支持的通讯协议

    /** The get/set functions under the property names that Kotlin callers use, so overrides apply. */
    var macAddress: String?
        @JvmName("macAddress") get() = getMacAddress()
        @JvmName("macAddress") set(value) = setMacAddress(value)
    var remark: String?
        @JvmName("remark") get() = getRemark()
        @JvmName("remark") set(value) = setRemark(value)
    var displayName: String?
        @JvmName("displayName") get() = getDisplayName()
        @JvmName("displayName") set(value) = setDisplayName(value)
    var manufacturerData: String?
        @JvmName("manufacturerData") get() = getManufacturerData()
        @JvmName("manufacturerData") set(value) = setManufacturerData(value)
    var hardwareVersion: String?
        @JvmName("hardwareVersion") get() = getHardwareVersion()
        @JvmName("hardwareVersion") set(value) = setHardwareVersion(value)
    var firmwareVersion: String?
        @JvmName("firmwareVersion") get() = getFirmwareVersion()
        @JvmName("firmwareVersion") set(value) = setFirmwareVersion(value)
    var softwareVersion: String?
        @JvmName("softwareVersion") get() = getSoftwareVersion()
        @JvmName("softwareVersion") set(value) = setSoftwareVersion(value)
    var lastSeenTime: Long?
        @JvmName("lastSeenTime") get() = getLastSeenTime()
        @JvmName("lastSeenTime") set(value) = setLastSeenTime(value)
    var lastConnectedTime: Long?
        @JvmName("lastConnectedTime") get() = getLastConnectedTime()
        @JvmName("lastConnectedTime") set(value) = setLastConnectedTime(value)
    /**
     * Reads the cached flag through isGattConnectedFlag, not isGattConnected(). Writing it
     * notifies listeners but does not touch any session.
     */
    var gattConnected: Boolean
        @JvmName("gattConnected") get() = isGattConnectedFlag()
        @JvmName("gattConnected") set(value) = setGattConnected(value)
    val gattSession: BaseGattSession<*, Role, BravoNixRole>?
        @JvmName("gattSession") get() = getGattSession()
    val brEdrSession: BaseBrEdrSession<*, Role, BravoNixRole>?
        @JvmName("brEdrSession") get() = getBrEdrSession()
    val sppSession: BaseSppSession?
        @JvmName("sppSession") get() = getSppSession()

    /**
     * Builds a tag that tells instances and sessions apart in logs. For example, it gives
     * U[id]M[mac]B[ble]S[123]D[456], where S is the session's identity hash and appears only when
     * a session is passed in.
     */
    private fun getLogPrefix(session: Any? = null): String {
        val result = StringBuilder()
        result.append("U[${this.getUuid()}]")
        result.append("M[${this.getMacAddress()}]")
        result.append("B[${this.bleAddress}]")
        session?.let { result.append("S[${System.identityHashCode(it)}]") }
        result.append("D[${System.identityHashCode(this)}]")
        return result.toString()
    }

    open fun getRemark(): String? {
        return this._remark
    }
    /**
     * Stores the value and then calls onSongChanged on every PlayerListener with it. The call
     * happens on the caller's thread, even when the value has not changed.
     */
    open fun setRemark(
        remark: String?,
    ) {
        this._remark = remark
        getListeners().forEach { it.onSongChanged(remark) }
    }
    open fun getRssi(): Int {
        return this.rssi
    }

    open fun setRssi(
        rssi: Int,
    ) {
        this.rssi = rssi
        getListeners().forEach { it.onVolumeChanged(rssi) }
    }
    open fun getManufacturerData(): String? {
        return this._manufacturerData
    }

    /**
     * Stores the value and reports it through onSourceChanged to each PlayerListener.
     */
    open fun setManufacturerData(
        manufacturerData: String?,
    ) {
        this._manufacturerData = manufacturerData
        getListeners().forEach { it.onSourceChanged(manufacturerData)}
    }
    fun getBleAddress(): String? {
        return this.bleAddress
    }


    /**
     * Open so that subclasses can map the MAC. The macAddress property, getLogPrefix, the session
     * getters and copyFrom all go through this method.
     */
    open fun getMacAddress(): String? {
        return this._macAddress
    }


    fun getVendorId(): String {
        return this.vendorID
    }


    fun getProductId(): String? {
        return this.pid
    }


    fun getColorId(): String? {
        return this.colorID
    }


    fun getDeviceNameCrc(): String? {
        return this.deviceNameCRC
    }


    fun getSecondDeviceNameCrc(): String? {
        return this.secondDeviceNameCRC
    }

    fun getBravoNixStatus(): Int? {
        return this.bravoNixStatus
    }

    fun getGroupIdentifier(): String? {
        return this.groupIdentifier
    }

    fun getDeviceName(): String? {
        return this.deviceName
    }

    fun getRoleValue(): Int? {
        return this.roleValue
    }
    
    fun getBravoNixRoleValue(): Int? {
        return this.bravoNixRoleValue
    }

    fun getSecureBleSupport(): Int? {
        return this.secureBleSupport
    }

    /**
     * Only the exact value 1 counts, so a null or any other number gives false.
     */
    fun isSecureBleSupported(): Boolean {
        return this.secureBleSupport == 1
    }

    fun getDeviceFullName(): String? {
        return this.deviceFullName
    }

    fun getFirstTouchTime(): Long {
        return this.firstTouchTime
    }

    fun getLastTouchTime(): Long {
        return this.lastTouchTime
    }

    fun getBravonixInfo(): BravonixInfo? {
        return this.bravonixInfo
    }

    fun getDisconnectReason(): Int? {
        return this.disconnectReason
    }
    
    fun setDisconnectReason(value: Int?) {
        this.disconnectReason = value
    }
    
    fun setBravonixInfo(value: BravonixInfo?) {
        this.bravonixInfo = value
    }
    
    /**
     * Also feeds isSameDevice, which requires equal touch times.
     */
    fun setLastTouchTime(value: Long) {
        this.lastTouchTime = value
    }

    fun setDeviceFullName(value: String?) {
        this.deviceFullName = value
    }
    
    fun setBravoNixRoleValue(value: Int?) {
        this.bravoNixRoleValue = value
    }
    
    fun setRoleValue(value: Int?) {
        this.roleValue = value
    }
    
    fun setDeviceName(value: String?) {
        this.deviceName = value
    }
    
    fun setGroupIdentifier(value: String?) {
        this.groupIdentifier = value
    }
    
    fun setBravoNixStatus(value: Int?) {
        this.bravoNixStatus = value
    }
    
    fun setSecondDeviceNameCrc(value: String?) {
        this.secondDeviceNameCRC = value
    }
    
    fun setDeviceNameCrc(value: String?) {
        this.deviceNameCRC = value
    }
    
    fun setColorId(value: String?) {
        this.colorID = value
    }
    
    fun setProductId(value: String?) {
        this.pid = value
    }
    
    /**
     * Stores the value and reports it through onArtistChanged. getDisplayName returns only this
     * stored value.
     */
    open fun setDisplayName(value: String?) {
        this._displayName = value
        getListeners().forEach { it.onArtistChanged(value) }
    }
    
    /**
     * Only stores the value; no listener is called. A BR/EDR or SPP session that already exists
     * keeps its old address.
     */
    open fun setMacAddress(value: String?) {
        this._macAddress = value
    }
    
    /**
     * Stores the value and reports it through onAlbumChanged.
     */
    open fun setHardwareVersion(value: String?) {
        this._hardwareVersion = value
        getListeners().forEach { it.onAlbumChanged(value) }
    }
    
    /**
     * Stores the value and reports it through onSourceSelected.
     */
    open fun setSoftwareVersion(value: String?) {
        this._softwareVersion = value
        getListeners().forEach { it.onSourceSelected(value) }
    }
    
    /**
     * Stores the value and reports it through onUrlChanged.
     */
    open fun setFirmwareVersion(value: String?) {
        this._firmwareVersion = value
        getListeners().forEach { it.onUrlChanged(value) }
    }
    
    /**
     * Stores the value and reports it through onDurationChanged.
     */
    open fun setLastSeenTime(value: Long?) {
        this._lastSeenTime = value
        getListeners().forEach { it.onDurationChanged(value) }
    }
    
    /**
     * Stores the value and reports it through onPositionChanged.
     */
    open fun setLastConnectedTime(value: Long?) {
        this._lastConnectedTime = value
        getListeners().forEach { it.onPositionChanged(value) }
    }
    
    /**
     * Changes only the cached flag and calls onPlayStateChanged. The GATT session is neither
     * opened nor closed here.
     */
    open fun setGattConnected(value: Boolean) {
        this._gattConnected = value
        getListeners().forEach { it.onPlayStateChanged(value) }
    }
    
    fun setProtocolFlags(value: Int) {
        this.protocolFlags = value
    }

    fun getProtocolFlags(): Int {
        return this.protocolFlags
    }
    
    fun setA2dpConnected(value: Boolean) {
        this.a2dpConnected = value
    }

    fun isA2dpConnected(): Boolean {
        return a2dpConnected
    }
    
    fun setSppConnected(value: Boolean) {
        this.sppConnected = value
    }
    
    fun setSerialNumber(value: String?) {
        this.serialNumber = value
    }

    fun getSerialNumber(): String? {
        return this.serialNumber
    }

    open fun getHardwareVersion(): String? {
        return this._hardwareVersion
    }

    open fun getSoftwareVersion(): String? {
        return this._softwareVersion
    }


    open fun getFirmwareVersion(): String? {
        return this._firmwareVersion
    }

    open fun getLastConnectedTime(): Long? {
        return this._lastConnectedTime
    }

    open fun getLastSeenTime(): Long? {
        return this._lastSeenTime
    }

    /**
     * Same check as isGattConnected. Because it goes through getGattSession, calling it can create
     * a session when none exists and bleAddress is set.
     */
    fun isGattSessionReady(): Boolean {
        return this.getGattSession()?.isConnected ?: false
    }

    fun isGattConnected(): Boolean {
        return this.getGattSession()?.isConnected ?: false
    }

    /**
     * Can also create or replace the session as a side effect of getGattSession. It gives false
     * when bleAddress is blank and no usable session exists.
     */
    fun isGattConnecting(): Boolean {
        val session = this.getGattSession()
        return session?.isConnecting ?: false
    }

    fun isGattDisconnecting(): Boolean {
        return this.getGattSession()?.isDisconnecting() ?: false
    }

    /**
     * Goes through getBrEdrSession, so the first call with a non-blank MAC creates the BR/EDR
     * session.
     */
    fun isBrEdrConnected(): Boolean {
        return this.getBrEdrSession()?.isConnected() ?: false
    }

    fun isSppConnected(): Boolean {
        return sppConnected
    }

    open fun isReady(): Boolean {
        return ready
    }

    open fun isGattConnectedFlag(): Boolean {
        return _gattConnected
    }

    /**
     * Same result as isSppConnected() || hasDeviceNameCrc(), because both CRC getters return the
     * stored fields.
     */
    fun isSppOrCrcReady(): Boolean {
        return (this.isSppConnected() || Tools.isSelfDeviceName(this.getDeviceNameCrc()) || Tools.isSelfDeviceName(
            this.getSecondDeviceNameCrc()
        ))
    }

    /**
     * Converts the stored number with BravonixSupport.fromValue and checks for SUPPORT.
     */
    fun isBravoNixSupported(): Boolean {
        val support = BravonixSupport.SUPPORT
        val supportValue = this.bravoNixSupport
        return support == BravonixSupport.fromValue(supportValue)
    }

    /**
     * Clears only the bits set in PROTOCOL_BLE.value. For example, with flags 3 and a BLE value of
     * 1, say, the result is 2.
     */
    fun disableBleProtocol() {
        this.protocolFlags = this.protocolFlags and EnumDeviceProtocol.PROTOCOL_BLE.value.inv()
    }

    /** BLE is the only protocol flagged for this device. */
    val isBleOnly: Boolean
        get() = this.protocolFlags == EnumDeviceProtocol.PROTOCOL_BLE.value

    /** The state of each of the device's links. */
    fun getConnectInfo(): ConnectInfo = ConnectInfo(
        getGattConnectionStatus(), getBrEdrConnectionStatus(), isSppConnected(), isA2dpConnected()
    )

    /**
     * Strict match: vendor, product, colour, roles, Bravonix fields, group, name, serial and even
     * lastTouchTime must all be equal, so two sightings with different touch times are not the
     * same device here. The name CRC may match either of the other device's two CRCs.
     */
    open fun isSameDevice(device: BaseBTDevice<*, *>): Boolean {
        // Addresses are compared with Tools.isSameCrc rather than ==. The name-CRC test is
        // one-way: only this.deviceNameCRC is tried against both CRCs of the other device. So
        // a.isSameDevice(b) can be true while b.isSameDevice(a) is false.
        return (Tools.isSameCrc(
            this.bleAddress,
            device.bleAddress
        )) &&
                Tools.isSameCrc(
                    this.getMacAddress(),
                    device.getMacAddress()
                ) &&
                (this.vendorID == device.vendorID &&
                        (this.pid == device.pid &&
                                (this.colorID == device.colorID &&
                                        (this.deviceNameCRC == device.deviceNameCRC ||
                                                this.deviceNameCRC == device.secondDeviceNameCRC) &&
                                        this.roleValue == device.roleValue &&
                                        this.bravoNixRoleValue == device.bravoNixRoleValue &&
                                        this.bravoNixSupport == device.bravoNixSupport &&
                                        this.bravoNixStatus == device.bravoNixStatus &&
                                        this.groupIdentifier == device.groupIdentifier &&
                                        this.lastTouchTime == device.lastTouchTime &&
                                        this.deviceName == device.deviceName &&
                                        this.serialNumber == device.serialNumber)))
    }

    /**
     * Returns 30000 ms unless a subclass overrides it.
     */
    open fun getConnectTimeout(): Long {
        return this.connectTimeout
    }

    // Listeners that are notified of events related to the GATT connection
    protected val _gattListeners = CopyOnWriteArrayList<IGattListener>()

    // Timeout for a connection operation, 30 seconds
    private val connectTimeout = 30 * 1000L

    /**
     * Builds a new list on each call from a snapshot of _gattListeners. A listener added or
     * removed during the notification loop does not change the current pass.
     */
    protected fun getListeners(): List<PlayerListener> {
        // Use fold function to build a list of PlayerListener
        // If a registered listener is an instance of PlayerListener, add it to the list
        return getGattListeners().fold(mutableListOf<PlayerListener>()) { result, listener ->
            if (listener is PlayerListener) {
                // Add the listener to the list
                result.add(listener)
            }
            // Return the updated list
            result
        }
    }

    // This method is used to register a GATT listener
    // It does not add the listener if it is already present
    fun registerGattListener(listener: IGattListener) {
        // Listener equality decides duplicates, so registering the same listener twice leaves a
        // single entry.
        _gattListeners.addIfAbsent(listener)
    }

    // This method is used to unregister a GATT listener
    fun unregisterGattListener(listener: IGattListener) {
        _gattListeners.remove(listener)
    }

    // This method is used to clear all GATT listeners
    fun clearGattListeners() {
        _gattListeners.clear()
    }

    // This method is used to get the list of GATT listeners
    fun getGattListeners(): List<IGattListener> {
        // Returns the live CopyOnWriteArrayList itself, not a copy. Iterating it walks a snapshot,
        // so concurrent register calls do not disturb an iteration.
        return _gattListeners
    }

    // Public method to get the Gatt session of the device
    fun getGattSession(): BaseGattSession<*, Role, BravoNixRole>? {
        // Locks on this, the same monitor that getBrEdrSession and getSppSession use, so only one
        // session getter runs at a time per device.
        synchronized(this) {
            val session = this._gattSession
            val address = this.bleAddress
            // Protocol value derived from the protocol flags, used for logging
            val currentProtocol = Tools.protocolToCount(protocolFlags)
            // If the current Gatt session exists
            if (session != null) {
                // If the Gatt session is in connecting or connected state
                if (session.isConnecting || session.isConnected) {
                    // Return the current Gatt session
                    DebugLog2.debug("BaseBTDevice") { "${this.getLogPrefix(session)} gattSession >>> use latest session [${session.bleAddress}] cause connecting/connected" }
                    // A session that is connecting or connected is kept even if bleAddress has
                    // since changed, so a live link is not dropped.
                    return session
                    // If the BLE address of the current Gatt session is the same as the current BLE address
                } else if (Tools.isSameCrc(session.bleAddress, address)) {
                    // Return the current Gatt session
                    DebugLog2.debug("BaseBTDevice") { "${this.getLogPrefix(session)} gattSession >>> use latest session [${session.bleAddress}] cause ble address didn't changed" }
                    return session
                }
            }
            // If BLE Address is null or blank
            if (address.isNullOrBlank()) {
                // Log the error
                DebugLog2.error("BaseBTDevice") { "${this.getLogPrefix()} gattSession >>> illegal ble address [${address}]" }
                // Return null
                return null
            }
            // If the current Gatt session exists
            if (session != null) {
                // Log the info
                DebugLog2.info("BaseBTDevice") { "${this.getLogPrefix(session)} gattSession >>> disconnect and clear last Gatt session [${session.bleAddress}]" }
                // Disconnect the current Gatt session
                session.disconnect()
                // Destroy the current Gatt session
                session.destroy()
            }
            // Release the current Gatt session
            this._gattSession = null
            // Log the info
            DebugLog2.info("BaseBTDevice") { "${this.getLogPrefix()} gattSession >>> try to gen Gatt session [${address}] protocol[${currentProtocol}]" }
            // Create a new Gatt session
            val newSession =
                this.createGattSession(
                    address,
                    GattListenerProxy(this::_gattListeners,
                        this::registerGattListener,
                        this::unregisterGattListener))
            // Log the info
            DebugLog2.info("BaseBTDevice") { "${this.getLogPrefix(newSession)} gattSession >>> new Gatt session gen [${newSession.bleAddress}]" }
            // Stored only after creation succeeds, so later calls see the new session as long as
            // it is connecting, connected or on the same address.
            this._gattSession = newSession
            // Return the new Gatt session
            return newSession
        }
    }

    /**
     * Called only from getGattSession, while the lock is held and with a non-blank address.
     * Listeners added through the proxy go into this device's _gattListeners list.
     */
    abstract fun createGattSession(
        bleAddress: String?,
        listenerProxy: GattListenerProxy,
    ): BaseGattSession<*, Role, BravoNixRole>

    // Public method to get the BrEdr session of the device
    fun getBrEdrSession(): BaseBrEdrSession<*, Role, BravoNixRole>? {
        synchronized(this) {
            // Unlike GATT, an existing session is returned as it is, whatever its state or the
            // current MAC.
            val session = this._brEdrSession
            // If BrEdr session is not created
            if (session == null) {
                // If MacAddress is null or blank
                if (this.getMacAddress().isNullOrBlank()) {
                    // Return null
                    return null
                }
                // Create a new BrEdr session
                val newSession = createBrEdrSession(
                    GattListenerProxy(this::_gattListeners,
                        this::registerGattListener,
                        this::unregisterGattListener))
                // Log the info
                DebugLog2.info("BaseBTDevice") { "${this.getLogPrefix(newSession)} brEdrSession >>> new BrEdr session gen" }
                this._brEdrSession = newSession
                return newSession
            }
            // Log the info
            DebugLog2.debug("BaseBTDevice") { "${this.getLogPrefix(session)} brEdrSession >>> use latest session [${session.deviceAddress}]" }
            // Return the BrEdr session
            return session
        }
    }

    /**
     * Called once per device, when the MAC is non-blank; it receives the same listener proxy as
     * the GATT session.
     */
    abstract fun createBrEdrSession(listenerProxy: GattListenerProxy): BaseBrEdrSession<*, Role, BravoNixRole>

    // This method is used to get the SPP (Serial Port Profile) session for the device
    fun getSppSession(): BaseSppSession? {
        synchronized(this) {
            val session = this._sppSession
            // Check if the sppSession is null
            if (session == null) {
                // The MAC is read once, so the session is built from the same value that passed
                // the blank check.
                val macAddress = this.getMacAddress()
                // Check if the Bluetooth MAC address is null or blank
                if (macAddress.isNullOrBlank()) {
                    DebugLog2.error("BaseBTDevice") { "${this.getLogPrefix()} sppSession >>> illegal ble address [${macAddress}]" }
                    return null
                }
                // Create a new BaseSppSession for the device
                val newSession = createSppSession(macAddress, this)
                DebugLog2.info("BaseBTDevice") { "${this.getLogPrefix(newSession)} sppSession >>> new SPP session gen [${newSession.macAddress}]" }
                this._sppSession = newSession
                return newSession
            }
            DebugLog2.debug("BaseBTDevice") { "${this.getLogPrefix(session)} sppSession >>> use latest session [${session.macAddress}]" }
            return session
        }
    }

    /**
     * The default passes the device itself to BaseSppSession. Subclasses may override it to build
     * another session type.
     */
    open fun createSppSession(
        macAddress: String,
        btDevice: BaseBTDevice<Role, BravoNixRole>
    ): BaseSppSession {
        return BaseSppSession(macAddress, btDevice)
    }

    /**
     * Reads the field without creating a session, unlike isGattConnected. It is null until
     * getGattSession has stored one.
     */
    fun getGattConnectionStatus(): EnumConnectionStatus? {
        return this._gattSession?.connectionStatus
    }

    /**
     * Like the GATT status, this does not create a session and is null before the first
     * getBrEdrSession.
     */
    fun getBrEdrConnectionStatus(): EnumConnectionStatus? {
        return this._brEdrSession?.connectionStatus
    }

    // This method is used to determine whether the device has a device name CRC.
    // It returns true if either the device name CRC or the second device name CRC
    // is recognized by Tools.isSelfDeviceName.
    fun hasDeviceNameCrc(): Boolean {
        return Tools.isSelfDeviceName(deviceNameCRC) || Tools.isSelfDeviceName(secondDeviceNameCRC)
    }


    /**
     * Drives equals, hashCode, the log prefix and the uuid property.
     */
    abstract fun getUuid(): String?

    /** getProductId() and setProductId() under the property name Kotlin callers use. */
    var productId: String?
        @JvmName("productId") get() = getProductId()
        @JvmName("productId") set(value) = setProductId(value)

    /** getColorId() and setColorId() under the property name Kotlin callers use. */
    var colorId: String?
        @JvmName("colorId") get() = getColorId()
        @JvmName("colorId") set(value) = setColorId(value)

    /** getUuid() under the property name Kotlin callers read. */
    val uuid: String?
        @JvmName("uuid") get() = getUuid()

    abstract fun isBleCapable(): Boolean

    abstract fun isBrEdrCapable(): Boolean

    abstract fun isBravoNixCapable(): Boolean

    abstract fun isSppCapable(): Boolean

    /**
     * bleAddress is overwritten even with null, while the MAC is taken only when non-empty,
     * through setMacAddress so overrides apply. displayName, the versions, deviceFullName,
     * bravonixInfo and firstTouchTime are left unchanged.
     */
    open fun copyFrom(device: BaseBTDevice<*, *>) {
        // Assigned first, so the isGattConnected check below sees the new address. That check can
        // therefore replace an idle GATT session that was made for the old address.
        this.bleAddress = device.bleAddress
        // An empty or null MAC from the other device keeps the current MAC.
        if (!device.getMacAddress().isNullOrEmpty()) {
            this.setMacAddress(device.getMacAddress())
        }
        this.vendorID = device.vendorID
        this.pid = device.pid
        this.colorID = device.colorID
        this.deviceNameCRC = device.deviceNameCRC
        this.secondDeviceNameCRC = device.secondDeviceNameCRC
        this.roleValue = device.roleValue
        this.bravoNixRoleValue = device.bravoNixRoleValue
        this.bravoNixSupport = device.bravoNixSupport
        this.bravoNixStatus = device.bravoNixStatus
        this.groupIdentifier = device.groupIdentifier
        this.lastTouchTime = device.lastTouchTime
        this.secureBleSupport = device.secureBleSupport
        // The name is copied only while neither the GATT nor the BR/EDR link reports connected.
        // Both checks go through the session getters, so they can create sessions.
        if (!this.isGattConnected() && !this.isBrEdrConnected()) {
            this.deviceName = device.deviceName
        }
        this.serialNumber = device.serialNumber
        // protocolFlags, rssi, remark, a2dpConnected and the sessions are not copied.
        this.sppConnected = device.sppConnected
    }

    abstract fun isGattReady(): Boolean

    abstract fun isSameMacAddress(btDeviceMacAddress: String?): Boolean

    /**
     * Implements DeviceNameProvider with the stored _displayName only; there is no fallback to
     * deviceName.
     */
    override fun getDisplayName(): String? {
        return this._displayName
    }

    /**
     * Identity rests on getUuid alone. Two devices whose getUuid both return null count as equal.
     */
    override fun equals(other: Any?): Boolean {
        var result: Boolean
        if (other is BaseBTDevice<*, *>) {
            result = (this.getUuid() == other.getUuid())
        } else {
            result = false
        }
        return result
    }

    /**
     * Kept consistent with equals, so a null uuid hashes to 0.
     */
    override fun hashCode(): Int {
        val uuid = this.getUuid()
        val result = if (uuid != null) {
            uuid.hashCode()
        } else {
            0
        }
        return result
    }


    /**
     * The parts are joined without separators. The identity hash at the end tells apart instances
     * that equals treats as the same device.
     */
    override fun toString(): String {
        val proTile = "pro[${Tools.toProductLine(this)}]"
        val vidTile = "vid[${this.vendorID}]"
        val pidTile = "Pid[${this.pid}]"
        val colorIdTile = "colorID[${this.colorID}]"
        val uuidTile = "UUID[${this.getUuid()}]"
        val bleAddressTile = "BLE[${this.bleAddress}]"
        val macAddressTile = "MAC[${this.getMacAddress()}]"
        val protocolTile = "protocolFlags[${this.protocolFlags}]"
        val deviceNameTile = "deviceName[${this.deviceName}]"
        val deviceNameCrcTile = "deviceNameCRC[${this.deviceNameCRC}]"
        val secondDeviceNameCrcTile = "secondDeviceNameCRC[${this.secondDeviceNameCRC}]"
        val spp = "isSPPConnected[${this.isSppConnected()}]"
        val a2dp = "isA2DPConnected[${this.isSppOrCrcReady()}]"
        val roleValue = "roleValue[${this.roleValue}]"
        val bravoNixRoleValue = "bravoNixRoleValue[${this.bravoNixRoleValue}]"
        val bravoNixSupport = "bravoNixSupport[${this.bravoNixSupport}]"
        val bravoNixStatus = "bravoNixStatus[${this.bravoNixStatus}]"
        val groupIdentifier = "groupIdentifier[${this.groupIdentifier}]"
        val firstTouchTime = "first.ts[${this.firstTouchTime}]"
        val lastTouchTime = "last.ts[${this.lastTouchTime}]"
        val bravonixInfo = "bravonixInfo[${this.bravonixInfo}]"
        val hashCode = "instance hashcode[${System.identityHashCode(this)}]"
        return "$proTile" +
                "$vidTile" +
                "$pidTile" +
                "$colorIdTile" +
                "$uuidTile" +
                "$bleAddressTile" +
                "$macAddressTile" +
                "$protocolTile" +
                "$deviceNameTile" +
                "$deviceNameCrcTile" +
                "$secondDeviceNameCrcTile" +
                "$spp" +
                "$a2dp" +
                "$roleValue" +
                "$bravoNixRoleValue" +
                "$bravoNixSupport" +
                "$bravoNixStatus" +
                "$groupIdentifier" +
                "$firstTouchTime" +
                "$lastTouchTime" +
                "$bravonixInfo" +
                "$hashCode"
    }
}
