/*
 * Merges up to three views of one speaker into a single object: a BT device instance, a WiFiDevice
 * wrapper built from a DeviceItem, and an offline placeholder that is either a DeviceItem or a BT
 * device. Most queries try these sources in a fixed order, usually WiFi, then BT, then offline.
 * Only the uuid follows BT, then WiFi, then offline. Swapping the BT or WiFi slot happens under
 * one lock. Both update paths end with updateUuid, while removals leave the cached uuid as it was.
 * Whenever both sides exist, listeners are mirrored between them. equals and hashCode depend on
 * the uuid. Subclasses supply getBtDevice, which most BT queries read instead of the raw
 * btInstance field.
 */
package com.quavorio.discover.bean

import com.quavorio.discover.bean.bt.AbstractBTDeviceInfo
import app.device.listener.DeviceListener
import app.device.listener.SessionListener
import app.productconfig.ProductConfigHelper
import app.util.crc.DeviceIdKey
import com.quavorio.command.one.command.EnumMuteStatus
import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.ConnectInfo
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.connect.OneWiFiSession
import com.quavorio.connect.OneWsSession
import com.quavorio.discover.DeviceNameProvider
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V2BTDevice
import com.quavorio.discover.bean.bt.V3BTDevice
import com.quavorio.discover.info.EnumProductLine
import com.quavorio.discover.util.Tools
import com.quavorio.hkone.GroupMemberHelper
import com.quavorio.log.DebugLog
import com.galsaza.model.DeviceItem
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 设备基类：统一管理 BLE/BR-EDR/WiFi 三种连接形态。
 */
abstract class BaseDevice<GattBusiness,SppBusiness, BTDeviceType : BaseBTDevice<Role, BravoNixRole>, Role, BravoNixRole,OfflineDummyType>(
    btDevice: BaseBTDevice<*, *>? = null,
    deviceItem: DeviceItem? = null,
    offlineDummy: OfflineDummyType? = null
) :DeviceNameProvider{

    private val lock = Any()                                        // 同步锁对象
    /**
     * Written only by updateUuid and never reset to null, so after both live sources are removed
     * it keeps the last uuid it resolved.
     */
    private var currentUuid: String? = null                         // 设备唯一标识
    /**
     * Filled on the first non-blank resolution and never cleared, so later MAC changes on the WiFi
     * or BT side do not change what getMacAddress returns.
     */
    private var normalizedMac: String? = null                       // 规范化后的 MAC 地址缓存
    private var groupId: String? = null                             // 分组标识
    @Volatile
    private var btInstance: BaseBTDevice<*, *>? = null               // BLE/BR-EDR 设备实例（单实例模式）
    @Volatile
    private var wifiDevice: WiFiDevice? = null                      // WiFi 设备实例
    @Volatile
    private var offlineInstance: OfflineDummyType?                // 离线模拟设备（用于未连接时）

    init {
        // 初始化：若传入 BLE 设备，注入
        if (btDevice != null) {
            // Set before updateUuid at the end of init, so a BT uuid takes priority from
            // construction onward.
            this.btInstance = btDevice
            DebugLog.debug("BaseDevice", "init() >>> [${Tools.identityHash(this)}][${this.getUuid()}] update bt instance [${Tools.identityHash(btDevice)}][${btDevice.getUuid()}]")
        }
        if (deviceItem != null) {
            // The wrapper starts with the secure-BLE flag taken from whatever BT device
            // getBtDevice reports at this point.
            wifiDevice = WiFiDevice(deviceItem, this.isV3BtOnline())
        }

        // 注入离线 Dummy（用于未连接时的占位）
        this.offlineInstance = offlineDummy

        // 更新唯一标识
        updateUuid()
    }

    /**
     * 查询 BT 设备是否为 V3 设备且支持安全 BLE。
     */
    private fun isV3BtOnline(): Boolean {
        // False when there is no BT device or when it is not a V3BTDevice. Only a V3 device is
        // asked about secure BLE.
        return getBtDevice() is V3BTDevice && (getBtDevice() as V3BTDevice).isSecureBleSupported()
    }

    /**
     * 查询 WS 是否处于活动状态
     */
    private fun isWsSessionActive(): Boolean {
        // Reads the session of the wrapper currently installed. It is false when there is no WiFi
        // device or no ws session.
        return getWsSession()?.isConnected()==true
    }

    /** 获取或转换 WiFiDevice */
    private fun obtainWiFiDevice(device: DeviceItem): WiFiDevice {
        // With an existing wrapper, copyWith(device) is tried and its result gets the current
        // secure-BLE flag. If there is no wrapper, or copyWith returns null, a new WiFiDevice is
        // built with the flag passed in directly.
        return wifiDevice?.let {
            it.copyWith(device)?.also {
                it.setSecureBleSupported(this.isV3BtOnline())
            }
        }?:WiFiDevice(device, this.isV3BtOnline())
    }

    /** 离线地址（离线 Dummy 对应的 MAC） */
    private fun getOfflineAddress(): String? = when (val info = offlineInstance) {
        is DeviceItem -> Tools.getBtMac(info)
        is BaseBTDevice<*, *> -> info.getMacAddress()
        else -> null
    }

    /** 离线 UUID */
    private fun getOfflineUuid(): String? = when (val info = offlineInstance) {
        is DeviceItem -> with(DeviceIdKey) { info.deviceKey }
        is BaseBTDevice<*, *> -> info.getUuid()
        else -> null
    }

    /** 离线 MAC */
    private fun getOfflineMac(): String? = when (val info = offlineInstance) {
        is DeviceItem -> Tools.getMacAddress(info) ?: info.devStatus?.mac
        is BaseBTDevice<*, *> -> info.getMacAddress()
        else -> null
    }

    /** 将所有监听器同步到目标设备實例 */
    private fun syncListeners(
        btDevice: BaseBTDevice<*, *>?, wiFiDevice: WiFiDevice?,
    ) {
        // Runs only when both sides exist. WiFi listeners are registered as GATT listeners on BT,
        // and BT GATT listeners are added to WiFi. Any listener that is not a DeviceListener
        // reaches the WiFi side as null.
        if (btDevice != null && wiFiDevice != null) {
            wiFiDevice.getListeners().forEach {
                btDevice.registerGattListener(it)
            }
            btDevice.getGattListeners().forEach {
                wiFiDevice.addListener(it as? DeviceListener)
            }
        }
    }

    /**
     * 1. 优先使用 BT 的 uuid
     * 2. 其次使用 WiFi 设备生成的 uuid
     * 3. 最后使用离线对象的 uuid
     */
    private fun updateUuid() {
        // A source wins only with a non-blank value. If all three are null or blank, currentUuid
        // keeps its previous value. For example, a blank BT uuid and a DeviceItem yielding
        // "AA:BB…" give the WiFi value.
        val btUuid = btInstance?.getUuid()
        if (!btUuid.isNullOrBlank()) {
            currentUuid = btUuid
            return
        }

        // The WiFi-side identity comes from Tools.getOrCacheMac on the DeviceItem, so a WiFi-only
        // device is identified by that derived MAC string.
        val wifiUuid = wifiDevice?.getDeviceItem()?.let { Tools.getOrCacheMac(it) }
        if (!wifiUuid.isNullOrBlank()) {
            currentUuid = wifiUuid
            return
        }

        val offlineUuid = getOfflineUuid()
        if (!offlineUuid.isNullOrBlank()) {
            currentUuid = offlineUuid
            return
        }
    }

    /** MAC 规范化并缓存 */
    private fun getNormalizedMac(): String? {
        // A cached non-blank value is returned at once. Otherwise resolveMacAddress is normalized
        // and cached. The result is null when resolution yields null or blank, and nothing is
        // cached then.
        normalizedMac?.let { if (it.isNotBlank()) return normalizedMac }
        return resolveMacAddress()?.takeIf { it.isNotBlank() }?.let {
            normalizedMac = Tools.normalizeMacAddress(it)
            return normalizedMac
        }
    }

    /** 查询 BLE 电量或等级 */
    fun getBtLevel(): Int? = getBtDevice()?.getRoleValue()

    /** 查询 BLE 是否就绪（基础状态） */
    open fun isBtReady(): Boolean = getBtDevice()?.isBravoNixCapable() ?: false

    /** 从旧的设备中拷贝状态（BLE 与 WiFi） */
    fun copyFrom(src: BaseDevice<*,*, *, *, *, *>?) {
        // The BT state is merged first and then the WiFi item. The source's wifiDevice field is
        // read directly rather than through a getter.
        src?.getBtDevice()?.let { addOrUpdateBtDevice(it) }
        src?.wifiDevice?.getDeviceItem()?.let { updateWiFiDevice(it) }
    }

    /** 查询是否已配对/已绑定 */
    fun isBtBonded(): Boolean = getBtDevice()?.isGattConnected() == true

    /** 查询是否正在连接中 */
    fun  isBtConnecting(): Boolean =  getBtDevice()?.isGattConnecting() == true

    /** 查询是否静音(默认为WiFi状态。如果不存在WiFi状态则返回BT状态.) */
    fun isMuted(): Boolean {
        // When the WiFi DeviceItem carries a DLNA mute value, its interpretation by EnumMuteStatus
        // decides the result. Any null along that chain falls through to the BT side.
        wifiDevice?.getDeviceItem()?.devInfoExt?.getDlnaDesireMute()?.let { EnumMuteStatus.isMuted(it) }?.let { return it }
        return getBtDevice()?.isGattReady() ?: false
    }

    /** 设备离线 */
    fun isOffline(): Boolean = !isOnline()

    /**
     * isBtOnline reads getBtDevice() too and is false without a BT device, so the result equals
     * hasBtDevice() || isWiFiOnline().
     */
    open   fun   isOnline(): Boolean = hasBtDevice() || isWiFiOnline() || isBtOnline()

    fun   isBtConnected():Boolean = getBtDevice()?.isGattDisconnecting()==true

    /** 更新 WiFi 设备状态 */
    fun  updateWiFiDevice(device:DeviceItem){

        // The whole swap runs under the lock so that concurrent add, update and remove calls see
        // either the old wrapper or the finished new one.
        synchronized(lock) {

            val next = obtainWiFiDevice(device)

            // Listeners are mirrored onto the new wrapper before it is published, so a WiFi
            // wrapper replaced mid-session keeps receiving the BT side's callbacks.
            syncListeners(this.getBtDevice(), next)

            // Only the new wrapper decides whether its ws session needs reconnecting, and connect
            // is called on that wrapper's session.
            if(next.isWsReconnectNeeded()){
                next.getWsSession()?.connect()
            }

            // This checks the session of the wrapper still installed, not next. While that session
            // is connected, next keeps the item that copyWith or the constructor gave it.
            if(!isWsSessionActive()) {
                next.updateDeviceItem(device)
            }

            // Published only after listener sync, reconnect and item update, so readers never see
            // a half-prepared wrapper.
            this.wifiDevice = next

            // Recomputed because a new DeviceItem may give a different WiFi uuid. It matters only
            // when the BT uuid is blank.
            updateUuid()
        }
    }

    open fun isActive(): Boolean {
        // With a WiFi wrapper present, its isActive flag decides. Otherwise the BT GATT-connected
        // flag decides. A null from either gives false.
        return (if(isWiFiOnline()){
            wifiDevice?.isActive
        }else{
            getBtDevice()?.isGattConnectedFlag()
        }) ?: false
    }

    /** 查询 SPP 是否启用 */
    open fun isBtEnabled(): Boolean = getBtDevice()?.isSppCapable() ?: false

    /** BravoNix is on: the BT device's isBrEdrCapable (V2BTDevice.isBravoNixOn). */
    fun isBtSyncing(): Boolean = getBtDevice()?.isBrEdrCapable() ?: false

    /** BravoNix is disabled: the BT device's isBleCapable (the advertised disabled flag). */
    open val isBtActive: Boolean
        get() = getBtDevice()?.isBleCapable() ?: false

    /** 查询 SPP 是否在线 */
    fun isSppOnline(): Boolean = getBtDevice()?.isSppConnected() ?: false

    /** 查询 BLE 是否已连接或就绪 */
    fun isV3BtConnected(): Boolean = getBtDevice()?.isSecureBleSupported() == true

    /**
     * 查询 BLE 是否绑定。
     */
    fun isBtAuthorized(): Boolean = getBtDevice()?.isGattSessionReady() == true

    /**
     * 查询是否可被发现/可叫醒
     */
    open fun isBtDiscoverable(): Boolean = getBtDevice()?.isReady() ?: false

    /**
     * 查询 WiFi 是否在线
     */
    fun isWiFiOnline(): Boolean = wifiDevice!=null

    /**
     * 设备的连接地址：优先 WiFi MAC，其次 BT 地址，再次离线信息
     */
    open fun getMacAddress(): String?=getNormalizedMac()

    /** Battery level in percent. */
    abstract val batteryLevel: Int

    abstract val isCharging: Boolean

    /** Whether the product supports BR/EDR (its model configuration). */
    open fun supportsBrEdr(): Boolean = ProductConfigHelper.supportsBrEdr(getDeviceId())

    /** 获取 BR-EDR 会话 */
    open fun  getBrEdrSession(): BaseBrEdrSession<*,*,*>? = getBtDevice()?.getBrEdrSession()

    /**
     * Implemented by subclasses. Nearly every BT query in this class goes through it rather than
     * btInstance, so the subclass decides which BT object the device exposes.
     */
    abstract fun getBtDevice(): BTDeviceType?

    /** getBtDevice() under the property name Kotlin callers read. */
    val btDevice: BTDeviceType?
        @JvmName("btDevice") get() = getBtDevice()

    /** getDeviceId() under the property name Kotlin callers read. */
    val deviceId: String?
        @JvmName("deviceId") get() = getDeviceId()

    /** getWiFiDevice() under the property name Kotlin callers read. */
    val wiFiDevice: WiFiDevice?
        @JvmName("wiFiDevice") get() = getWiFiDevice()

    /** getOfflineDevice() under the property name Kotlin callers read. */
    val offlineDevice: OfflineDummyType?
        @JvmName("offlineDevice") get() = offlineInstance

    /** 获取离线设备 */
    fun getOfflineDevice(): OfflineDummyType? = offlineInstance

    /**
     * 设备标识
     * 优先级：BT 设备 --> Wifi设备 --> 离线设备
     */
    fun  getDeviceId(): String? = getBtDevice()?.getProductId() ?: wifiDevice?.getDeviceItem()?.let { Tools.getProjectName(it) }  ?: getOfflineName()

    /**
     * Despite the name, this yields a colour: a DeviceItem's colour from GroupMemberHelper, or a
     * BT placeholder's colour id. getColorId uses it as its last fallback.
     */
    fun  getOfflineSerial(): String? = when (val info = offlineInstance) {
        is DeviceItem -> GroupMemberHelper.getInstance().getDeviceColor(info)
        is BaseBTDevice<*, *> -> info.getColorId()
        else -> null
    }

    /** 离线对象的扬声器名称 */
    fun getOfflineSpeakerName(): String? = when (val info = offlineInstance) {
        is DeviceItem -> info.getSpeakerName()
        is BaseBTDevice<*, *> -> info.getDeviceName()
        else -> null
    }

    /**
     * 离线对象的名称
     */
    fun  getOfflineName(): String? = when (val info = offlineInstance) {
        is DeviceItem -> Tools.getProjectName(info)
        is BaseBTDevice<*, *> -> info.getProductId()
        else -> null
    }

    /**
     * 判断是否为同一设备
     */
    open fun  isSameDevice(device: BaseDevice<*,*,*, *, *, *>?):Boolean{
        // A null argument never matches.
        if(device==null){
            return false
        }
        // Devices of different runtime subclasses never match, even with equal BT and WiFi state.
        if(this.javaClass!=device.javaClass){
            return false
        }
        val ra=this.getBtDevice()
        val rb=device.getBtDevice()
        // WiFiDevice values are compared with ==. For example, two devices with no BT and no WiFi
        // wrapper are considered the same.
        if(ra==null && rb==null){
            //如果都为null 那么如果Wifi设备相同才认为是同一个设备.
            return wifiDevice==device.wifiDevice
        }
        //如果两者必须都存在,且必须都是同一个设备,且必须是同一个WiFi设备.
        return ra!=null&&rb!=null && ra.isSameDevice(rb) &&wifiDevice==device.wifiDevice
    }

    /**
     * 添加或更新 BT 设备状态
     */
    fun addOrUpdateBtDevice(device: BaseBTDevice<*, *>) {
        // With a BT instance already present, that object copies state from the new one and keeps
        // its own identity and listeners. The run block installs the new device after syncing its
        // secure-BLE flag and listeners with WiFi. It runs when btInstance is null, or when
        // copyFrom yields null.
        synchronized(lock) {
            btInstance?.copyFrom(device) ?: run {
                wifiDevice?.setSecureBleSupported(device.isSecureBleSupported())
                syncListeners(device,wifiDevice)
                btInstance = device
                DebugLog.debug("BaseDevice", "addOrUpdate() >>> [${Tools.identityHash(this)}][${this.getUuid()}] update bt instance [${Tools.identityHash(device)}][${device.getUuid()}]")
            }
            // Recomputed on both branches so a uuid that arrived in the copied state is picked up.
            updateUuid()
        }
    }

    /**
     * 移除 BT 设备实例，返回设备是否已离线
     */
    fun removeBtDevice(device: BaseBTDevice<*, *>): Boolean {
        synchronized(lock) {
            val current = btInstance
            // Compared by reference, so a different object describing the same speaker does not
            // clear the slot.
            if (current != null && current === device) {
                DebugLog.debug("BaseDevice", "remove() >>> [${Tools.identityHash(this)}][${this.getUuid()}] clear bt instance [${Tools.identityHash(device)}][${device.getUuid()}]")
                btInstance = null
            }
        }
        // Read after leaving the lock, so a concurrent add can change the answer before the caller
        // acts on it.
        return isOffline()
    }

    /**
     * 移除 WiFi 设备实例，返回设备是否已离线
     */
    fun removeWiFiDevice(device: DeviceItem): Boolean {
        // The session is captured before the slot is cleared. It is disconnected whether or not
        // the DeviceItem matched.
        synchronized(lock) {
            val item = wifiDevice?.getDeviceItem()
            val wsSession = getWsSession()
            if (item != null && Tools.isSameDeviceItem(item, device)) {
                wifiDevice = null
            }
            wsSession?.disconnect()
        }
        return isOffline()
    }

    fun setGroupId(groupId: String?) {
        // 设置分组标识
        this.groupId = groupId
    }

    /** 更新离线对象 */
    fun setOfflineDevice(offlineDevice: OfflineDummyType?) {
        // Does not call updateUuid. getUuid still falls back to the new placeholder's uuid while
        // currentUuid is null.
        this.offlineInstance = offlineDevice
    }

    /** 获取设备首次接触时间（毫秒），不存在时返回 -1 */
    fun getFirstTouchTimeMillis(): Long {
        // Takes the earliest of the available times. For example, WiFi 1000 and BT 500 give 500.
        // With neither present the result is -1.
        return listOfNotNull(wifiDevice?.getFirstTouchTime(), getBtDevice()?.getFirstTouchTime()).minOrNull() ?: -1L
    }

    /** 获取首次接触时间的格式化字符串 */
    fun getFirstTouchTimeFormatted(): String {
        val timestamp = getFirstTouchTimeMillis()

        // Also covers the -1 that getFirstTouchTimeMillis returns when no source has a time.
        if (timestamp <= 0) {
            // 如果时间戳无效
            return "N/A"
        }

        // A new formatter is made on each call, using the default locale and the JVM's default
        // time zone.
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        val date = Date(timestamp)
        return sdf.format(date)
    }

    /**
     * 统一移除监听：从 BT 与 WiFi 两端移除
     */
    fun removeListener(listener:SessionListener?) {
        // The BT side gets the listener as is. On the WiFi side a listener that is not a
        // DeviceListener arrives as null.
        if (listener != null) {
            getBtDevice()?.unregisterGattListener(listener)
            wifiDevice?.removeListener(listener as? DeviceListener)
        }
    }

    /**
     * 添加监听：注册到 BT 与 WiFi 两端
     *
     * @param listener :SessionListener 监听器
     */
    fun addListener(listener:SessionListener?) {
        // Attaches the listener only to the sides present now. A side attached later picks it up
        // through syncListeners.
        if (listener != null) {
            getBtDevice()?.registerGattListener(listener)
            wifiDevice?.addListener(listener as? DeviceListener)
        }
    }

    /**
     * Alias of addListener.
     */
    fun registerListener(listener: SessionListener?) = addListener(listener)

    /**
     * Alias of removeListener.
     */
    fun unregisterListener(listener: SessionListener?) = removeListener(listener)

    open fun getGattSession(): BaseGattSession<*, *, *>?{
        return  getBtDevice()?.getGattSession()
    }

    /** 更新 WiFi 设备信息 */
    fun setWiFiDeviceItem(device:DeviceItem) {
        // Does nothing while the ws session is connected or when there is no WiFi wrapper. Unlike
        // updateWiFiDevice it never recomputes the uuid or touches listeners.
        if(!isWsSessionActive()) {
            wifiDevice?.updateDeviceItem(device)
        }
    }

    /**
     * 返回 GATT 连接状态
     */
    fun  getConnectionStatus(): EnumConnectionStatus? =  getBtDevice()?.getGattConnectionStatus()

    /**
     * 返回 BR-EDR 连接状态
     */
    fun getBtConnectionStatus(): EnumConnectionStatus? {
        return getBtDevice()?.getBrEdrConnectionStatus()
    }

    /** 查询 BT 最后活跃时间，不存在时返回 -1 */
    fun getBtLastSeen(): Long = getBtDevice()?.getLastTouchTime() ?: -1L

    /**
     * 解析当前可用的 MAC 地址（优先 WiFi MAC，其次 BT，再次离线信息）
     */
    fun resolveMacAddress(): String? =  Tools.validMacOrNull(wifiDevice?.getMacAddress())
        ?: Tools.validMacOrNull(getBtDevice()?.getMacAddress())
        ?: Tools.validMacOrNull(getOfflineAddress())

    /**
     * 按 uuid（忽略大小写）判断两个设备是否相等
     */
    override fun equals(other: Any?): Boolean {

        // Any non-BaseDevice is unequal. When either uuid is null or blank, the result is false.
        if(other !is BaseDevice<*, *, *, *, *, *>){
            return false
        }

        val uuid1 = this.getUuid()

        val uuid2 = other.getUuid()

        return uuid1?.isNotBlank()==true&&uuid2?.isNotBlank()==true&&uuid1.equals(uuid2,true)

    }

    override fun hashCode(): Int {
        // Lower-casing with Locale.ROOT keeps the hash consistent with the case-insensitive
        // equals. Without a uuid, the identity hash is used.
        return getUuid()?.lowercase(Locale.ROOT)?.hashCode() ?: super.hashCode()
    }

    /** 产品线：存在 WiFi 设备时为 ONE，其次按 BT 设备，再次按离线 BT 设备 */
    fun getProductLine(): EnumProductLine? {
        // Any WiFi wrapper forces ONE, whatever the BT device reports.
        if (wifiDevice != null) {
            return EnumProductLine.ONE
        }
        getBtDevice()?.let { Tools.getProductLine(it) }?.let { return it }
        (offlineInstance as? BaseBTDevice<*, *>)?.let { return Tools.getProductLine(it) }
        // Reached when there is no WiFi wrapper, the BT lookup is null or absent, and the
        // placeholder is not a BT device.
        return EnumProductLine.UNKNOWN
    }

    fun getBtModel(): String? = getBtDevice()?.getDeviceFullName()

    fun getConnectInfo(): ConnectInfo? = getBtDevice()?.getConnectInfo()

    /** 设备唯一标识，未生成时使用离线对象的 uuid */
    fun getUuid(): String? = currentUuid ?: getOfflineUuid()

    /**
     * Exposes getUuid() under the property name that Kotlin callers read.
     */
    val uuid: String?
        @JvmName("uuid") get() = getUuid()

    /** 释放 BT 与 WiFi 两端资源 */
    fun release() {
        // Clears the BT GATT listeners and releases the WiFi wrapper but keeps both references, so
        // queries still answer from them afterward.
        getBtDevice()?.clearGattListeners()
        wifiDevice?.release()
    }

    /** 颜色标识：优先 WiFi，其次 BT，再次离线信息 */
    open fun getColorId(): String? = wifiDevice?.colorId ?: getBtDevice()?.getColorId() ?: getOfflineSerial()

    fun getBtSerialNumber(): String? = getBtDevice()?.getSerialNumber()

    fun getBleAddress(): String? = getBtDevice()?.getBleAddress()

    /** The MAC address of the BT side, as the debug dashboard reads it. */
    val btAddress: String? get() = getBtDevice()?.getMacAddress()

    fun getGroupId(): String? = groupId

    /** 音量：WiFi 在线时取 WiFi，否则取 BT */
    open fun getVolume(): Int {
        // With a WiFi wrapper, its volume is used. Otherwise the BT device's getRssi() value is
        // used. Null from either gives 0.
        return (if (isWiFiOnline()) {
            wifiDevice?.getVolume()
        } else {
            getBtDevice()?.getRssi()
        }) ?: 0
    }

    /** 音量，无值时为 0 */
    val volumeOrZero: Int
        get() = getVolume()

    /** 静音时返回 0，否则返回音量 */
    fun getEffectiveVolume(): Int {
        // A muted device reports 0 regardless of its stored volume.
        if (isMuted()) {
            return 0
        }
        return getVolume()
    }

    /** 设备名称：优先 WiFi，其次 BT，再次离线信息 */
    fun getDeviceName(): String? {
        // Blank WiFi and BT names are skipped. The offline name is returned as is, so it may be
        // blank or null.
        wifiDevice?.getSpeakerName()?.let { if (it.isNotBlank()) return it }
        getBtDevice()?.getDeviceName()?.let { if (it.isNotBlank()) return it }
        return getOfflineSpeakerName()
    }

    fun getWiFiDevice(): WiFiDevice? = wifiDevice

    fun getWiFiSession(): OneWiFiSession? = wifiDevice?.getWiFiSession()

    /** A V5 speaker's lock, as its page writes it on the BT device; other speakers are never locked. */
    fun isLocked(): Boolean = (btDevice as? AbstractBTDeviceInfo)?.isLocked == true

    /** Whether the device blocks Back: nothing reports it. */
    fun isBackBlocked(): Boolean = false

    /** Standby: only a party speaker reports it (CalvoLinDevice); the others never are. */
    open fun isStandby(): Boolean = false

    /** A speaker that is not in standby counts as on. */
    fun isPowerOn(): Boolean = !isStandby()

    fun getBtFirmware(): String? = getBtDevice()?.getFirmwareVersion()

    open fun getFirmwareVersion(): String? = getBtFirmware()

    /** The product's full name from the model configuration of its pid. */
    open fun getModelName(): String? = getDeviceId()?.let { ProductConfigHelper.getModelConfig(it) }?.defaultFullName

    /** WLAN MAC：优先 WiFi，其次 V3 BT 设备信息，再次离线信息 */
    fun getWlanMac(): String? = Tools.validMacOrNull(wifiDevice?.getMacAddress())
        ?: Tools.validMacOrNull((getBtDevice() as? V3BTDevice)?.deviceInfo?.deviceInfo?.wlan0Mac)
        ?: Tools.validMacOrNull(getOfflineMac())

    /**
     * Null when there is no WiFi wrapper or it has no ws session.
     */
    fun getWsSession(): OneWsSession? = wifiDevice?.getWsSession()

    /**
     * The raw slot for subclasses. It can differ from what getBtDevice returns.
     */
    protected fun getBtInstance(): BaseBTDevice<*, *>? = btInstance

    open fun isBrEdrConnected(): Boolean = getBtDevice()?.isBrEdrConnected() ?: false

    fun isBrEdrConnecting(): Boolean = getBtDevice()?.getBrEdrSession()?.isConnecting() ?: false

    /**
     * Defaults to true without a BT device, unlike the neighbouring checks, which default to
     * false.
     */
    open fun isBtAvailable(): Boolean = getBtDevice()?.isBravoNixSupported() ?: true

    fun hasBtDevice(): Boolean = getBtDevice() != null

    /**
     * Same test as isBrEdrConnected, but it is not open.
     */
    fun isBtBusy(): Boolean = getBtDevice()?.isBrEdrConnected() ?: false

    /** The link kind (1 BR/EDR, 2 GATT) that a hybrid page last chose for this device. */
    private var chosenKind: Int? = null

    /**
     * Only records the kind. Nothing in this class reads chosenKind.
     */
    fun setDeviceKind(kind: Int) {
        chosenKind = kind
    }

    /**
     * True when the BT device reports SPP or CRC readiness or an A2DP connection. Without a BT
     * device it is false.
     */
    fun isBtOnline(): Boolean = getBtDevice()?.let { it.isSppOrCrcReady() || it.isA2dpConnected() } ?: false

    /**
     * Only a V2BTDevice can report streaming. Every other BT type gives false.
     */
    fun isBtStreaming(): Boolean = (getBtDevice() as? V2BTDevice)?.isStreaming == true

    /**
     * Builds a multi-line summary of the uuid, the BT device, the WiFi fields and the online
     * flags, together with the formatted first-touch time.
     */
    override fun toString(): String {
        return StringBuilder()
            .append("UUID[${getUuid()}]").append("\n")
            .append("BT: ${getBtDevice()?.toString()}").append("\n")
            .append("WiFi.uuid[${wifiDevice?.getDeviceItem()?.uuid}]\n")
            .append("WiFi.speakerName[${wifiDevice?.getSpeakerName()}]\n")
            .append("WiFi.MAC[${wifiDevice?.getMacAddress()}]\n")
            .append("WiFi.IP[${wifiDevice?.getDeviceItem()?.IP}]\n")
            .append("isBLEOnline[${hasBtDevice()}]\n")
            .append("isWiFiOnline[${isWiFiOnline()}]\n")
            .append("isSPPOnline[${isSppOnline()}]\n")
            .append("type[${javaClass}]").append("\n")
            .append("firstTouchTimeFormatted[${getUuid()} : ${getFirstTouchTimeFormatted()}]").append("\n")
            .toString()
    }

    companion object {

    }
}
