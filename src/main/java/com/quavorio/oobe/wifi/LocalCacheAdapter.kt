/*
 * LocalCacheAdapter keeps per-uuid device rows, authenticated flags, stereo-partner infos and
 * counterfeit records in concurrent maps mirrored in the database through DeviceDbProvider, with
 * per-device "shown" flags in a lazily made MmkvStorage. reset loads the maps from the database on
 * an IO coroutine. The mark, update and save methods take the uuid from a device, return early
 * when it is null, and hand the write to package-level functions, such as updateCalvoLinDevice and
 * updateCamDevice, which put the new row in deviceCaches and then insert it into the database.
 * Offline devices are rebuilt from a row by its productLine ordinal. Deletion clears memory, then
 * the database, then emits a DeviceCacheDeleted event.
 */
package com.quavorio.oobe.wifi

import android.content.Context
import app.keystore.KeystoreHelper
import app.productconfig.ProductConfigHelper
import app.battery.BatteryInfo2
import battery.DeviceCapabilities
import battery.PartyMethodInfo
import com.blankj.utilcode.util.Utils
import com.galsaza.model.DeviceItem
import com.quavorio.db.CalvoLinSecondaryInfoCache
import com.quavorio.db.DeviceCache
import com.quavorio.db.DeviceDbProvider
import com.quavorio.db.counterfeit.CounterfeitCache
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.CalvoLinV5Device
import com.quavorio.discover.bean.CamV5DeviceInfo
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.HomeV5DeviceInfo
import com.quavorio.discover.bean.LuxuryV5DeviceInfo
import com.quavorio.discover.bean.PartyBandDevice
import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.discover.bean.bt.AbstractBTDeviceInfo
import com.quavorio.discover.bean.bt.CalvoLinV5BTDevice
import com.quavorio.discover.bean.bt.CamV5BTDevice
import com.quavorio.discover.bean.bt.HomeBTV5BTDevice
import com.quavorio.discover.bean.bt.LuxuryV5BTDevice
import com.quavorio.discover.bean.bt.PartyBandV5BTDevice
import com.quavorio.discover.bean.bt.PortableV5BTDevice
import com.quavorio.discover.bean.bt.V2BTDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.discover.info.CalvoLinSecondaryInfo
import com.quavorio.discover.info.EnumProductLine
import com.quavorio.discover.info.PortableSecondaryInfo
import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.discover.DeviceMiscInfo
import com.quavorio.v5protocol.discover.PartyInfo
import devices.BtV2Device
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Local cache of the speakers that were set up or seen: the rows of table_device_cache, the
 * secondary (stereo partner) infos and the counterfeit checks, kept in memory and in the database.
 * Offline devices are rebuilt from these rows. Sensitive fields (serial number, MAC, SSID) are
 * stored encrypted with a key of the Android keystore.
 */
object LocalCacheAdapter {

    /**
     * Used as the log tag of every DebugLog call in this object.
     */
    private const val TAG = "LocalCacheAdapter"

    /** Alias of the keystore key that encrypts the sensitive fields of the cache. */
    private const val KEY_ALIAS = "LocalCacheAdapter"

    /**
     * Flag keys are this prefix plus the device id, so a null id gives the one shared key
     * "stereo_guide_shown_null".
     */
    private const val KEY_STEREO_GUIDE_SHOWN = "stereo_guide_shown_"
    /**
     * Same scheme as the stereo guide key: "remote_power_on_shown_" plus the device id, with a
     * null id turning into the text "null".
     */
    private const val KEY_REMOTE_POWER_ON_SHOWN = "remote_power_on_shown_"

    /**
     * Events sent on eventFlow; the one subclass shown carries the uuid whose rows
     * deleteDeviceCache removed.
     */
    sealed class CacheEvent {
        data class DeviceCacheDeleted(val uuid: String) : CacheEvent()
    }

    /** Rows of table_device_cache by uuid. */
    val deviceCaches = ConcurrentHashMap<String, DeviceCache>()

    /** Whether the device of a uuid was ever authenticated. */
    val authedMap = ConcurrentHashMap<String, Boolean>()

    /** Secondary infos by the uuid of their main device. */
    val secondaryInfoCacheMap = ConcurrentHashMap<String, CalvoLinSecondaryInfoCache>()

    /**
     * Counterfeit checks by uuid; reset fills them from the database and getCounterfeitCache reads
     * them.
     */
    val counterfeitCaches = ConcurrentHashMap<String, CounterfeitCache>()

    /**
     * With no replay, an event emitted while nobody collects is lost; with collectors, up to 16
     * events can wait in the buffer before emit suspends.
     */
    private val eventFlow = MutableSharedFlow<CacheEvent>(extraBufferCapacity = 16)

    /**
     * The storage object is made on the first flag read or write, not when the object loads.
     */
    private val storage by lazy { MmkvStorage() }

    /** Cached devices that carry a diagnosis report id. */
    val diagnosedDevices: List<DeviceCache>
        get() = deviceCaches.values.filter { !it.diagnosisReportId.isNullOrBlank() }

    /**
     * Returns the live map itself, so a caller's put or remove changes the cache seen by every
     * other method here.
     */
    fun getDeviceCacheMap(): MutableMap<String, DeviceCache> = deviceCaches

    /**
     * Also the live map, keyed by the uuid of the main device, not of the secondary one.
     */
    fun getCalvoLinSecondaryInfoCaches(): MutableMap<String, CalvoLinSecondaryInfoCache> = secondaryInfoCacheMap

    /**
     * Callers get the read-only SharedFlow type; only this object can emit into eventFlow.
     */
    fun getEventFlow(): SharedFlow<CacheEvent> = eventFlow

    /**
     * Reads hadAuthed from the rows themselves, not from authedMap, so a uuid set only in
     * authedMap is not listed.
     */
    fun getHadAuthedDevices(): List<DeviceCache> = deviceCaches.values.filter { it.hadAuthed }

    /**
     * Clears the memory and loads it again from the database, off the calling thread.
     */
    fun reset() {
        // All four maps are emptied at once, before the reload; until the IO coroutine below
        // refills them, every lookup misses and isFastHadAuthed answers false.
        deviceCaches.clear()
        authedMap.clear()
        secondaryInfoCacheMap.clear()
        counterfeitCaches.clear()
        // The reload runs in a new scope that nobody keeps or waits on, so reset returns before
        // any row is back in memory.
        CoroutineScope(Dispatchers.IO).launch {
            val ctx = Utils.getApp()
            // authedMap is rebuilt from each row's hadAuthed, so after a reset it matches the
            // database.
            DeviceDbProvider.getDeviceCaches(ctx).forEach {
                deviceCaches[it.uuid] = it
                authedMap[it.uuid] = it.hadAuthed
            }
            DeviceDbProvider.getCalvoLinSecondaryInfoCaches(ctx).forEach { secondaryInfoCacheMap[it.uuid] = it }
            DeviceDbProvider.getCounterfeitCaches(ctx).forEach { counterfeitCaches[it.uuid] = it }
            // Logs the two counts after all three tables are loaded; counterfeit rows are loaded
            // but not counted here.
            DebugLog.debug(TAG, "reset() >>> loaded devices[${deviceCaches.size}] secondary[${secondaryInfoCacheMap.size}]")
        }
    }

    // ------------------------------------------------------------------ fields

    /** Encrypts a sensitive field; null or empty stays as it is. */
    fun encryptField(value: String?): String? {
        // Null and "" come back unchanged, so an empty field is stored as empty rather than as
        // ciphertext.
        if (value.isNullOrEmpty()) return value
        // Any other text goes to KeystoreHelper.encrypt under KEY_ALIAS; maskIfEncrypted must use
        // the same alias to read it back.
        return KeystoreHelper.encrypt(value, KEY_ALIAS)
    }

    /** Gives the plain value of a field that was stored encrypted. */
    fun maskIfEncrypted(value: String?, isEncrypted: Boolean): String? {
        // A row not flagged as encrypted, or an empty value, returns the stored text as is;
        // otherwise it goes to KeystoreHelper.decrypt with KEY_ALIAS.
        if (!isEncrypted || value.isNullOrEmpty()) return value
        return KeystoreHelper.decrypt(value, KEY_ALIAS)
    }

    /**
     * Same result as maskIfEncrypted for the serial number field.
     */
    fun decryptSerialNumber(serialNumber: String?, isEncrypted: Boolean): String? =
        maskIfEncrypted(serialNumber, isEncrypted)

    /** Null, blank and the text "null" all count as no value. */
    fun normalizeNullString(value: String?): String? =
        if (value.isNullOrBlank() || value == "null") null else value

    /**
     * Gives exactly the result of normalizeNullString.
     */
    fun invokeNormalizeNullString(value: String?): String? = normalizeNullString(value)

    // ------------------------------------------------------------------ flags

    fun isFastHadAuthed(uuid: String?): Boolean = uuid != null && authedMap[uuid] == true

    /**
     * Only the presence of the key counts; the stored value is never read.
     */
    fun isStereoGuideShown(deviceId: String?): Boolean = storage.contains(KEY_STEREO_GUIDE_SHOWN + deviceId)

    fun markStereoGuideShown(deviceId: String?) {
        // Stores the text "true", but any value would make isStereoGuideShown answer true.
        storage.put(KEY_STEREO_GUIDE_SHOWN + deviceId, true.toString())
    }

    /**
     * Presence check on the key made from KEY_REMOTE_POWER_ON_SHOWN and the device id.
     */
    fun isRemotePowerOnShown(deviceId: String?): Boolean = storage.contains(KEY_REMOTE_POWER_ON_SHOWN + deviceId)

    fun markRemotePowerOnShown(deviceId: String?) {
        // As with the stereo guide flag, the key's presence is what isRemotePowerOnShown checks.
        storage.put(KEY_REMOTE_POWER_ON_SHOWN + deviceId, true.toString())
    }

    // ------------------------------------------------------------------ queries

    fun getCounterfeitCache(uuid: String?): CounterfeitCache? = uuid?.let { counterfeitCaches[it] }

    /**
     * The package-qualified name is needed because inside this object the bare name would resolve
     * to this member and call itself.
     */
    suspend fun getTargetDeviceCache(context: Context, uuid: String): DeviceCache? =
        com.quavorio.oobe.wifi.getTargetDeviceCache(context, uuid)

    /** The row in memory, else the one in the database. */
    suspend fun queryDeviceCache(context: Context, uuid: String): DeviceCache? =
        deviceCaches[uuid] ?: com.quavorio.oobe.wifi.getTargetDeviceCache(context, uuid)

    /** Offline devices of every authenticated row. */
    fun getOfflineDevices(): List<BaseDevice<*, *, *, *, *, *>> =
        deviceCaches.values.filter { it.hadAuthed }.mapNotNull { toOfflineDevice(it) }

    /** Offline devices of every row. */
    fun getAllDiscoveredDevices(): List<BaseDevice<*, *, *, *, *, *>> =
        deviceCaches.values.mapNotNull { toOfflineDevice(it) }

    /**
     * Memory is tried before the database, through queryDeviceCache, and a row whose product line
     * maps to no device gives null.
     */
    suspend fun getOfflineDevice(context: Context, uuid: String): BaseDevice<*, *, *, *, *, *>? =
        queryDeviceCache(context, uuid)?.let { toOfflineDevice(it) }

    /**
     * Unlike queryDeviceCache, this always reads the database row, even when memory already holds
     * one.
     */
    suspend fun restoreDevice(context: Context, uuid: String): BaseDevice<*, *, *, *, *, *>? {
        val cache = com.quavorio.oobe.wifi.getTargetDeviceCache(context, uuid) ?: return null
        // The row read is put back in memory and authedMap is set from it before the device is
        // built, so later fast lookups see it.
        deviceCaches[uuid] = cache
        authedMap[uuid] = cache.hadAuthed
        return toOfflineDevice(cache)
    }

    /**
     * Picks the device class by the stored productLine ordinal, so the meaning of stored rows
     * depends on EnumProductLine's declaration order.
     */
    private fun toOfflineDevice(cache: DeviceCache): BaseDevice<*, *, *, *, *, *>? {
        // A null productLine becomes -1, and getOrNull gives null for it and for any ordinal past
        // the last entry, so such rows fall to else and give no device.
        return when (EnumProductLine.entries.getOrNull(cache.productLine ?: -1)) {
            EnumProductLine.ONE -> CombinedDevice(offlineDummy = toDeviceItem(cache))
            EnumProductLine.PARTY_BOX -> CalvoLinDevice(offlineDummy = mapCalvoLinBTDevice(cache))
            EnumProductLine.PORTABLE -> BtV2Device(mapPortableBTDevice2(cache))
            EnumProductLine.PORTABLE_V5 -> PortableV5Device(null, toPortableV5BTDevice(cache))
            EnumProductLine.HOME_BT_V5 -> HomeV5DeviceInfo(null, toHomeBTV5BTDevice(cache))
            EnumProductLine.Luxury -> LuxuryV5DeviceInfo(null, toLuxuryV5BTDevice(cache))
            EnumProductLine.Cam -> CamV5DeviceInfo(null, toCamV5BTDevice(cache))
            // toBandOrCalvoLinV5Device builds a PartyBandV5BTDevice for a BAND_BOX row, so this
            // as? cast gets that object and not null.
            EnumProductLine.BAND_BOX -> PartyBandDevice(null, toBandOrCalvoLinV5Device(cache) as? PartyBandV5BTDevice)
            EnumProductLine.PARTY_BOX_V5 -> CalvoLinV5Device(null, toBandOrCalvoLinV5Device(cache))
            else -> null
        }
    }

    // ------------------------------------------------------------------ offline dummies

    fun toDeviceItem(cache: DeviceCache): DeviceItem = DeviceItem().apply {
        // The offline item carries only the uuid, name, product title from the pid, and firmware
        // version.
        uuid = cache.uuid
        Name = cache.deviceName
        project = ProductConfigHelper.getProductTitle(cache.pid)
        // When the row has no firmware version, the item's existing Version is kept.
        Version = cache.firmwareVer ?: Version
    }

    /**
     * The uuid stands in the MAC address field and the vendor id is left empty.
     */
    fun mapCalvoLinBTDevice(cache: DeviceCache): V4BTDevice = V4BTDevice.Builder(
        vendorID = "",
        macAddress = cache.uuid,
        pid = cache.pid,
        colorID = cache.cid,
        groupId = cache.groupId,
        deviceName = cache.deviceName,
    ).build()

    /**
     * For this builder the uuid goes in macAddressCRC, not in a MAC address field.
     */
    fun mapPortableBTDevice2(cache: DeviceCache): V2BTDevice = V2BTDevice.Builder(
        vendorID = "",
        macAddressCRC = cache.uuid,
        pid = cache.pid,
        colorID = cache.cid,
        groupId = cache.groupId,
        deviceName = cache.deviceName,
    ).build()

    /**
     * removePrefix drops a leading "V5_" only, so "V5_ABC" becomes "ABC" and "ABC" stays "ABC";
     * null strings become "" and all runtime infos start as new empty objects.
     */
    fun toPortableV5BTDevice(cache: DeviceCache): PortableV5BTDevice = PortableV5BTDevice(
        cache.uuid.removePrefix("V5_"), cache.firmwareVer ?: "", BatteryInfo2(), PartyMethodInfo(), PartyInfo(), DeviceMiscInfo(),
        DeviceCapabilities(), cache.pid ?: "", cache.cid ?: "", "", cache.deviceName ?: "", "",
        serialNumber = maskIfEncrypted(cache.serialNumber, cache.isEncrypted),
    )

    /**
     * Built like the portable V5 dummy, with the serial number read back through maskIfEncrypted
     * when the row is flagged encrypted.
     */
    fun toHomeBTV5BTDevice(cache: DeviceCache): HomeBTV5BTDevice = HomeBTV5BTDevice(
        cache.uuid.removePrefix("V5_"), cache.firmwareVer ?: "", BatteryInfo2(), PartyMethodInfo(), PartyInfo(), DeviceMiscInfo(),
        DeviceCapabilities(), cache.pid ?: "", cache.cid ?: "", "", cache.deviceName ?: "", "",
        serialNumber = maskIfEncrypted(cache.serialNumber, cache.isEncrypted),
    )

    /**
     * Same construction as the other V5 dummies, for the luxury line.
     */
    fun toLuxuryV5BTDevice(cache: DeviceCache): LuxuryV5BTDevice = LuxuryV5BTDevice(
        cache.uuid.removePrefix("V5_"), cache.firmwareVer ?: "", BatteryInfo2(), PartyMethodInfo(), PartyInfo(), DeviceMiscInfo(),
        DeviceCapabilities(), cache.pid ?: "", cache.cid ?: "", "", cache.deviceName ?: "", "",
        serialNumber = maskIfEncrypted(cache.serialNumber, cache.isEncrypted),
    )

    /**
     * Same construction as the other V5 dummies, for the cam line.
     */
    fun toCamV5BTDevice(cache: DeviceCache): CamV5BTDevice = CamV5BTDevice(
        cache.uuid.removePrefix("V5_"), cache.firmwareVer ?: "", BatteryInfo2(), PartyMethodInfo(), PartyInfo(), DeviceMiscInfo(),
        DeviceCapabilities(), cache.pid ?: "", cache.cid ?: "", "", cache.deviceName ?: "", "",
        serialNumber = maskIfEncrypted(cache.serialNumber, cache.isEncrypted),
    )

    /** A band box row gives a band box device, any other V5 party box row a party box one. */
    fun toBandOrCalvoLinV5Device(cache: DeviceCache): AbstractBTDeviceInfo =
        if (cache.productLine == EnumProductLine.BAND_BOX.ordinal) {
            // Reached only when productLine equals the BAND_BOX ordinal.
            PartyBandV5BTDevice(
                cache.uuid.removePrefix("V5_"), cache.firmwareVer ?: "", BatteryInfo2(), PartyMethodInfo(), PartyInfo(), DeviceMiscInfo(),
                DeviceCapabilities(), cache.pid ?: "", cache.cid ?: "", "", cache.deviceName ?: "", "",
                serialNumber = maskIfEncrypted(cache.serialNumber, cache.isEncrypted),
            )
        } else {
            // Any other productLine, including null, lands here and gives a party box V5 device.
            CalvoLinV5BTDevice(
                cache.uuid.removePrefix("V5_"), cache.firmwareVer ?: "", BatteryInfo2(), PartyMethodInfo(), PartyInfo(), DeviceMiscInfo(),
                DeviceCapabilities(), cache.pid ?: "", cache.cid ?: "", "", cache.deviceName ?: "", "",
                serialNumber = maskIfEncrypted(cache.serialNumber, cache.isEncrypted),
            )
        }

    // ------------------------------------------------------------------ authentication

    suspend fun markAuthedDevice(device: CombinedDevice, ctx: Context) {
        // A device without a uuid is not marked and nothing is logged.
        val uuid = device.uuid ?: return
        markAuthedCombined(ctx, uuid, device)
    }

    /**
     * No uuid check happens here; the package-level function gets the whole device.
     */
    suspend fun markAuthedCalvoLin(device: CalvoLinDevice, ctx: Context) {
        com.quavorio.oobe.wifi.markAuthedCalvoLin(device, ctx)
    }

    suspend fun markAuthedPortable(device: V2DeviceProxy, ctx: Context) {
        // Returns early on a null uuid before anything is written.
        val uuid = device.uuid ?: return
        markAuthed(ctx, uuid, device)
    }

    suspend fun markAuthedPortableV5(device: PortableV5Device, ctx: Context) {
        val uuid = device.uuid ?: return
        com.quavorio.oobe.wifi.markAuthedPortableV5(ctx, uuid, device)
        // authedMap is set only after the delegated write returns, so isFastHadAuthed answers true
        // afterwards without a database read; if that call throws, the flag is not set.
        authedMap[uuid] = true
    }

    suspend fun markAuthedHomeBt(dev: HomeV5DeviceInfo, context: Context) {
        // Returns early on a null uuid before anything is written.
        val uuid = dev.uuid ?: return
        markAuthedHomeV5(context, uuid, dev)
    }

    suspend fun markAuthedLuxury(dev: LuxuryV5DeviceInfo, context: Context) {
        // Returns early on a null uuid before anything is written.
        val uuid = dev.uuid ?: return
        markAuthedLuxuryV5(context, uuid, dev)
    }

    suspend fun markAuthedCam(device: CamV5DeviceInfo, ctx: Context) {
        // Returns early on a null uuid before anything is written.
        val uuid = device.uuid ?: return
        markAuthedCamV5(ctx, uuid, device)
    }

    /**
     * The session is passed in both parameter positions of markAuthedV5.
     */
    suspend fun universalV5MarkAuthed(device: V5DeviceSession<*>) = coroutineScope {
        markAuthedV5(device, device)
    }

    // ------------------------------------------------------------------ updates

    suspend fun upsert(device: CombinedDevice, ctx: Context) {
        // Returns early on a null uuid; otherwise the whole row is built and written by
        // upsertCombinedDevice.
        val uuid = device.uuid ?: return
        upsertCombinedDevice(ctx, uuid, device)
    }

    suspend fun updateDeviceForCalvoLin(device: CalvoLinDevice, ctx: Context) {
        // With a uuid, updateCalvoLinDevice rebuilds the row from the device, keeping stored
        // values where the device has none.
        val uuid = device.uuid ?: return
        updateCalvoLinDevice(ctx, uuid, device)
    }

    /**
     * The proxy is passed twice, in two parameter positions of updatePortableDevice.
     */
    suspend fun updateDeviceForPortable(device: V2DeviceProxy, ctx: Context) {
        val uuid = device.uuid ?: return
        updatePortableDevice(ctx, uuid, device, device)
    }

    suspend fun updateDeviceForPortableV5(device: PortableV5Device, ctx: Context) {
        val uuid = device.uuid ?: return
        // The write runs through an UpdatePortableV5Device object, built per call and then
        // updated.
        UpdatePortableV5Device(ctx, uuid, device).update()
    }

    suspend fun updateDeviceForHomeBt(device: HomeV5DeviceInfo, ctx: Context) {
        // Returns early on a null uuid before anything is written.
        val uuid = device.uuid ?: return
        updateHomeBtV5Device(ctx, uuid, device)
    }

    suspend fun updateDeviceForLuxury(device: LuxuryV5DeviceInfo, ctx: Context) {
        // Returns early on a null uuid before anything is written.
        val uuid = device.uuid ?: return
        updateLuxuryDevice(ctx, uuid, device)
    }

    suspend fun updateDeviceForCam(device: CamV5DeviceInfo, ctx: Context) {
        val uuid = device.uuid ?: return
        // With a uuid, updateCamDevice builds the row, mostly from the device, with stored values
        // as fallback.
        updateCamDevice(ctx, uuid, device)
    }

    /** Patches the cached row of a V5 device with the non-blank values given. */
    suspend fun universalV5UpdateCache(
        device: V5DeviceSession<*>,
        serialNumber: String? = null,
        firmwareVer: String? = null,
        deviceName: String? = null,
    ) = coroutineScope {
        // Only serial number, firmware version and name are passed; which ones reach the row is
        // decided in updateCacheV5.
        updateCacheV5(device, serialNumber, firmwareVer, deviceName)
    }

    /** Patches the cached row of a portable (V2) device with the non-blank values given. */
    suspend fun cacheDeviceInfo(device: V2DeviceProxy, serialNumber: String? = null) = coroutineScope {
        // Only the serial number is passed; the other four arguments are null.
        updateCacheDevice(device, serialNumber, null, null, null, null)
    }

    /** Patches the cached row of a cam device. */
    suspend fun cacheDeviceInfo(device: CamV5DeviceInfo, groupId: String?) = coroutineScope {
        // Only the group id is passed; playback time and the others stay null.
        updateCachePlayBackTime(device, null, groupId, null, null, null)
    }

    suspend fun saveDeviceInfo(
        device: V2DeviceProxy,
        dabVersion: String? = null,
        cblEnabled: Any? = null,
    ) = coroutineScope {
        // Only dabVersion reaches updateCacheDevice; cblEnabled is not passed on.
        updateCacheDevice(device, null, null, null, null, dabVersion)
    }

    suspend fun saveSerialNumber(device: V2DeviceProxy?, firmwareVer: String?, serialNumber: String?) {
        // A null device returns before any scope is opened.
        device ?: return
        // Passes both serial number and firmware version in one call.
        coroutineScope { updateCacheDevice(device, serialNumber, firmwareVer, null, null, null) }
    }

    suspend fun saveDeviceCache(device: PortableV5Device, groupId: String?) {
        // Only the group id is set; the playback time argument is null.
        UpdatePortableV5Cache(device, null, groupId, null, null, null).update()
    }

    suspend fun saveDeviceCache(device: HomeV5DeviceInfo, groupId: String?) {
        // Only the group id is set; the playback time argument is null.
        UpdateHomeV5Cache(device, null, groupId, null, null, null).update()
    }

    /** Patches the cached row of a V5 device with a serial number or a firmware version. */
    suspend fun updateCacheForDevice(
        device: V5DeviceSession<*>,
        serialNumber: String? = null,
        version: String? = null,
    ) = coroutineScope {
        // The version argument is passed in the firmware version position; the name is null.
        updateCacheV5(device, serialNumber, version, null)
    }

    /** Patches the playback time, in minutes, or the group id of a cached portable V5 row. */
    suspend fun updateDeviceCache(
        device: PortableV5Device,
        groupId: String? = null,
        totalPlaybackTime: Int? = null,
    ) {
        // The minutes are multiplied by 60 before the write, so 90 becomes 5400; a null stays
        // null.
        UpdatePortableV5Cache(device, null, groupId, null, null, totalPlaybackTime?.times(60)).update()
    }

    /** Patches the playback time, in minutes, or the group id of a cached cam row. */
    suspend fun updateDeviceCache(
        device: CamV5DeviceInfo,
        groupId: String? = null,
        totalPlaybackTime: Int? = null,
    ) = coroutineScope {
        // Same conversion as the portable variant: 90 minutes becomes 5400, null stays null.
        updateCachePlayBackTime(device, null, groupId, null, null, totalPlaybackTime?.times(60))
    }

    /** Patches the playback time, in minutes, or the group id of a cached luxury row. */
    suspend fun updateDeviceCache(
        device: LuxuryV5DeviceInfo,
        groupId: String? = null,
        totalPlaybackTime: Int? = null,
    ) {
        // Same conversion: 90 minutes becomes 5400, null stays null.
        UpdateLuxuryV5Cache(device, null, groupId, null, null, totalPlaybackTime?.times(60)).update()
    }

    // ------------------------------------------------------------------ secondary (stereo partner)

    suspend fun saveCalvoLinSecondaryInfo(
        info: CalvoLinSecondaryInfo,
        ctx: Context,
        mainDevice: CalvoLinDevice,
        secondaryDevice: CalvoLinDevice?,
    ) {
        val mainUUID = mainDevice.uuid
        // A blank main uuid or a missing partner stops here with a warning, so no partial
        // secondary row is saved.
        if (mainUUID.isNullOrBlank() || secondaryDevice == null) {
            DebugLog.warn(TAG, "saveCalvoLinSecondaryInfo() >>> no main uuid or secondary device. main[$mainUUID]")
            return
        }
        // After the checks, mainUUID is known to be non-blank and secondaryDevice non-null.
        saveSecondaryInfoAndMarkAuthed(mainUUID, info, mainDevice, secondaryDevice, ctx)
    }

    suspend fun invokeSaveSecondaryInfo(
        ctx: Context,
        mainUUID: String,
        secondaryDevice: CalvoLinDevice,
        info: CalvoLinSecondaryInfo,
    ) {
        // The row is keyed by the main device's uuid, and encrypted = 1 marks that macAddress and
        // serialNumber went through encryptField while the other fields stay plain; colour, pid
        // and name fall back to the secondary device's own values when the info lacks them.
        saveSecondaryInfoCache(
            ctx,
            CalvoLinSecondaryInfoCache(
                uuid = mainUUID,
                charging = info.charging,
                batteryLv = info.batteryLv,
                isAcWithoutBattery = info.isAcWithoutBattery,
                macAddress = encryptField(info.macAddress),
                colorID = info.colorID ?: secondaryDevice.getColorId(),
                pid = info.pid ?: secondaryDevice.deviceId,
                serialNumber = encryptField(info.serialNumber),
                firmwareVersion = info.firmwareVersion,
                deviceName = info.deviceName ?: secondaryDevice.deviceName,
                audioChannel = info.audioChannel.value.toString(),
                groupIdentifier = info.groupIdentifier,
                stereoGroupName = info.stereoGroupName,
                roleValue = info.roleValue,
                encrypted = 1,
            )
        )
    }

    /**
     * Only logs and marks the main device as authenticated; the info is used for the log line
     * alone.
     */
    suspend fun invokeMarkDummyAuthed(
        ctx: Context,
        mainUUID: String,
        info: CalvoLinSecondaryInfo,
        mainDevice: CalvoLinDevice,
    ) {
        DebugLog.debug(TAG, "invokeMarkDummyAuthed() >>> main[$mainUUID] stereo group[${info.stereoGroupName}]")
        com.quavorio.oobe.wifi.markAuthedCalvoLin(mainDevice, ctx)
    }

    suspend fun savePortableSecondaryInfo(
        info: PortableSecondaryInfo,
        ctx: Context,
        mainDevice: V2DeviceProxy,
        secondaryDevice: V2DeviceProxy?,
    ) {
        // Same checks as for the party box: a blank main uuid or null partner ends with a warning.
        val mainUUID = mainDevice.uuid
        if (mainUUID.isNullOrBlank() || secondaryDevice == null) {
            DebugLog.warn(TAG, "savePortableSecondaryInfo() >>> no main uuid or secondary device. main[$mainUUID]")
            return
        }
        // After the checks, the save runs inside a coroutineScope.
        coroutineScope { saveSecondaryInfoToDatabase(mainUUID, secondaryDevice, ctx, info, mainDevice) }
    }

    suspend fun invokeSaveSecondaryInfoPortable(
        ctx: Context,
        mainUUID: String,
        secondaryDevice: V2DeviceProxy,
        info: PortableSecondaryInfo,
    ) {
        // Built like the party box row, with the same encrypted fields and the same fallbacks to
        // the secondary proxy's colour, pid and name.
        saveSecondaryInfoCache(
            ctx,
            CalvoLinSecondaryInfoCache(
                uuid = mainUUID,
                charging = info.charging,
                batteryLv = info.batteryLv,
                isAcWithoutBattery = info.isAcWithoutBattery,
                macAddress = encryptField(info.macAddress),
                colorID = info.colorID ?: secondaryDevice.getColorId(),
                pid = info.pid ?: secondaryDevice.deviceId,
                serialNumber = encryptField(info.serialNumber),
                firmwareVersion = info.firmwareVersion,
                deviceName = info.deviceName ?: secondaryDevice.getDeviceName(),
                audioChannel = info.audioChannel.value.toString(),
                groupIdentifier = info.groupIdentifier,
                stereoGroupName = info.stereoGroupName,
                roleValue = info.roleValue,
                encrypted = 1,
            )
        )
    }

    /**
     * Unlike the party box variant, this also sets authedMap itself once markAuthed returns.
     */
    suspend fun invokeMarkDummyAuthedPortable(
        ctx: Context,
        mainUUID: String,
        info: PortableSecondaryInfo,
        mainDevice: V2DeviceProxy,
    ) {
        DebugLog.debug(TAG, "invokeMarkDummyAuthedPortable() >>> main[$mainUUID] stereo group[${info.stereoGroupName}]")
        markAuthed(ctx, mainUUID, mainDevice)
        authedMap[mainUUID] = true
    }

    /**
     * Memory is updated before the database insert, so a failed insert still leaves the new row in
     * the map.
     */
    private suspend fun saveSecondaryInfoCache(ctx: Context, cache: CalvoLinSecondaryInfoCache) {
        secondaryInfoCacheMap[cache.uuid] = cache
        // The insert is moved to Dispatchers.IO, so callers on the main thread are not blocked by
        // it.
        withContext(Dispatchers.IO) { DeviceDbProvider.insertCalvoLinSecondaryInfoCaches(ctx, cache) }
    }

    // ------------------------------------------------------------------ deletion

    suspend fun deleteSecondaryInfo(device: BaseDevice<*, *, *, *, *, *>, ctx: Context) {
        // A device without a uuid leaves both memory and database untouched.
        val uuid = device.uuid ?: return
        secondaryInfoCacheMap.remove(uuid)
        // The database side is left to the device's own deleteSecondaryInfo.
        device.deleteSecondaryInfo(ctx, uuid)
    }

    /** Drops every cached row of the device and tells the listeners. */
    suspend fun deleteDeviceCache(device: BaseDevice<*, *, *, *, *, *>, ctx: Context) {
        // A device without a uuid is not deleted and no event is sent.
        val uuid = device.uuid ?: return
        // Memory is cleared first, so lookups miss at once even while the database delete is still
        // running.
        deviceCaches.remove(uuid)
        authedMap.remove(uuid)
        secondaryInfoCacheMap.remove(uuid)
        com.quavorio.oobe.wifi.deleteDeviceCache(ctx, uuid)
        DebugLog.debug(TAG, "deleteDeviceCache() >>> done. [$uuid]")
        // The event goes out last, so listeners that react to it no longer find the rows in memory
        // or database.
        eventFlow.emit(CacheEvent.DeviceCacheDeleted(uuid))
    }

    /**
     * Gives exactly the result of deleteDeviceCache.
     */
    suspend fun deleteDeviceCache2(device: BaseDevice<*, *, *, *, *, *>, ctx: Context) =
        deleteDeviceCache(device, ctx)
}
