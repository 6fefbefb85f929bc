/*
 * Gathers one device's usage durations, serial number, mic and dongle versions, DAB firmware
 * version and OTA availability, and publishes them as LiveData. As a lifecycle observer, onCreate
 * branches on the device's runtime type. It shows cached values, adds a type-specific listener,
 * requests fresh data and starts checkOtaStatus, and onDestroy removes that listener. Listener
 * callbacks and OTA fetch coroutines write results with postValue, so the last posted value wins
 * on the main thread. A scan-manager observer, registered in init and removed in onCleared, swaps
 * device when a device with the same key reappears under another deviceId.
 */
package com.quavorio.product.info

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.Utils
import com.google.gson.Gson
import com.quavorio.isDeviceConnected
import com.quavorio.fetchJaldeTraMicRemoteUpdateModel
import com.quavorio.fetchCalvoLinMicRemoteUpdateModel
import com.quavorio.fetchPBDeviceUpdateModel
import com.quavorio.fetchRemoteUpdateModel
import com.quavorio.isNamedGroup
import com.quavorio.getUiConnectStatus
import com.quavorio.getDeviceKind
import com.quavorio.command.one.bean.DongleInfoData
import com.quavorio.command.one.bean.GeneralConfigResponse
import com.quavorio.command.one.bean.GetProductUsageResponse
import com.quavorio.command.one.bean.GroupMode
import com.quavorio.command.calvolin.gatt.aimic.GeneralMicInfo
import com.quavorio.command.calvolin.gatt.battery.EnumBatteryStatusFeature
import com.quavorio.command.calvolin.gatt.mic.WirelessMicInfo
import com.quavorio.connect.getOtaAccessPoint
import com.quavorio.discover.DeviceScanManager
import com.quavorio.discover.DiscoverListener
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.getDeviceKey
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.HomeV5DeviceInfo
import com.quavorio.discover.bean.PartyBandDevice
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.discover.bean.bt.V3BTDevice
import com.quavorio.discover.info.PortableAudioSource
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.oobe.wifi.LocalCacheAdapter
import com.quavorio.ota.PartyOtaCheckerParams
import com.quavorio.ota.PartyOtaChecker
import com.quavorio.ota.RemoteUpdateModel
import com.quavorio.ota.one.OneOtaActivity
import com.quavorio.product.list.EnumUIConnectStatus
import com.zentalia.linkplayokhttp.okhttp.cloudRequest.model.CheckFWResp
import com.galsaza.app.ZentaliaApplication
import com.galsaza.app.debug.DebugOtaConfig
import app.thread.AppDispatchers
import app.productconfig.ProductConfigHelper
import app.jaldetra.isJaldeTraFeatureBit3Enabled
import app.locale2.JsonUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import app.device.listener.DeviceListener
import app.device.listener.CalvoLinListener
import app.device.listener.PortableDeviceListener
import devices.WirelessMicDevice
import res.R

/**
 * targetDevice seeds both device and deviceLiveData, and only device is reassigned afterwards.
 */
class ProductInfoViewModel(targetDevice: BaseDevice<*, *, *, *, *, *>) : ViewModel(), DefaultLifecycleObserver {

    /**
     * Current device for listeners and OTA checks; onDeviceAdded may reassign it, while
     * deviceLiveData keeps the construction-time value because nothing in this class sets it
     * again.
     */
    var device: BaseDevice<*, *, *, *, *, *> = targetDevice
    internal val deviceLiveData: MutableLiveData<BaseDevice<*, *, *, *, *, *>> = MutableLiveData(this.device)

    private val powerOnDuration: MutableLiveData<String> = MutableLiveData()
    private val serialNumber = MutableLiveData<String>()
    private val playbackDuration: MutableLiveData<String> = MutableLiveData()

    // OTA关联
    internal val checkFwResponse = MutableLiveData<CheckFWResp>()
    internal val remoteUpdateModel = MutableLiveData<RemoteUpdateModel>()
    internal val micRemoteUpdateModel = MutableLiveData<RemoteUpdateModel?>()
    internal val otaAvailable = MutableLiveData<Boolean>(false)
    /**
     * These initial values read device at construction, which works only because device is
     * declared above and Kotlin runs property initializers in declaration order; a device that is
     * not a WirelessMicDevice gives false and null.
     */
    internal val micOtaSupported = MutableLiveData<Boolean>(getMicDevice()?.isWirelessMicReady() ?: false)
    internal val bothMicsOtaAvailable = MutableLiveData<Boolean>(false)
    private val mic1Version = MutableLiveData<String?>(getMicDevice()?.wirelessMicInfo?.mic1Version)
    private val mic2Version = MutableLiveData<String?>(getMicDevice()?.wirelessMicInfo?.mic2Version)
    internal val dongleInfoSupported = MutableLiveData<Boolean>()
    internal val jaldeTraDongleVersion = MutableLiveData<String?>()
    /**
     * Written by updateDongleInfo, updateJaldeTraMicInfo and both JaldeTra fetch functions; it can
     * be null when the source config carries no availability value.
     */
    internal val jaldeTraDongleOtaAvailable = MutableLiveData<Boolean?>(false)
    // DAB Firmware version（Tuner3 专用）
    internal val dabFirmwareVersion = MutableLiveData<String?>()

    /**
     * Stays null until onCreate, in which case onDestroy's when matches no branch and removes
     * nothing.
     */
    private var listenedDevice: BaseDevice<*, *, *, *, *, *>? = null

    private fun getMicDevice(): WirelessMicDevice? {
        return device as? WirelessMicDevice
    }

    /**
     * Only onDeviceAdded does any work; every other override just calls the interface default.
     */
    private val deviceListener = object : DiscoverListener {
        override fun onDevicesFound(devices: List<BaseDevice<*, *, *, *, *, *>>) {
            super.onDevicesFound(devices)
        }

        override fun onError(code: Int) {
            super.onError(code)
        }

        override fun onConnectedDevices(devices: List<BaseDevice<*, *, *, *, *, *>>) {
            super.onConnectedDevices(devices)
        }

        override fun onDisconnectedDevices(devices: List<BaseDevice<*, *, *, *, *, *>>) {
            super.onDisconnectedDevices(devices)
        }

        override fun onDeviceAdded(device: BaseDevice<*, *, *, *, *, *>) {
            super.onDeviceAdded(device)
            // The swap needs the same key but a different deviceId; a repeat of the current
            // deviceId keeps the existing object, and neither the listeners nor deviceLiveData
            // follow the new one.
            if (device.getDeviceKey() == this@ProductInfoViewModel.device.getDeviceKey() && device.deviceId != this@ProductInfoViewModel.device.deviceId) {
                this@ProductInfoViewModel.device = device
            }
        }

        override fun onDeviceRemoved(device: BaseDevice<*, *, *, *, *, *>) {
            super.onDeviceRemoved(device)
        }

        override fun onDeviceUpdated(device: BaseDevice<*, *, *, *, *, *>) {
            super.onDeviceUpdated(device)
        }

        override fun onConnectedDevicesChanged(devices: List<BaseDevice<*, *, *, *, *, *>>) {
            super.onConnectedDevicesChanged(devices)
        }

        override fun onDisconnectedDevicesChanged(devices: List<BaseDevice<*, *, *, *, *, *>>) {
            super.onDisconnectedDevicesChanged(devices)
        }
    }

    /**
     * Placed after deviceListener because property initializers and init blocks run in declaration
     * order; any earlier and the listener would not yet be initialized.
     */
    init {
        DeviceScanManager.addObserver(deviceListener)
    }

    private val jblOneDeviceListener = object : DeviceListener {

        override fun onGeneralConfig(value: GeneralConfigResponse) {
            super.onGeneralConfig(value)
            DebugLog2.i(TAG) { "onGeneralConfig() >>> [${device.getDeviceKey()}]:$value" }

            // Only the "Dongle Info" config type is handled; every other type is logged and
            // ignored.
            if ("Dongle Info" == value.type) {
                val jsonElement = value.value
                val dongleInfoData = if (jsonElement != null) {
                    try {
                        if (!jsonElement.isJsonNull) {
                            val gson = Gson()
                            // Round-trips through Gson: value.value is serialized back to JSON,
                            // then parsed as DongleInfoData. A null element, a JSON null or a
                            // parse failure all yield null, and nothing is updated.
                            gson.fromJson(gson.toJson(value.value), DongleInfoData::class.java)
                        } else {
                            null
                        }
                    } catch (e: Exception) {
                        // The JSON text is printed inside its own try so a failing toString cannot
                        // escape this catch block.
                        val className = DongleInfoData::class.simpleName ?: "Unknown"
                        val json = try {
                            jsonElement.toString()
                        } catch (ignored: Exception) {
                            "unprintable"
                        }
                        DebugLog2.d("GeneralConfigResponse") {
                            "failed to convert JsonElement to $className; cause:$e\n[JSON object] : $json"
                        }
                        null
                    }
                } else {
                    null
                }

                dongleInfoData?.let {
                    val oneDevice = this@ProductInfoViewModel.device as? CombinedDevice

                    // Stores the parsed data on the dongle info, then republishes; if
                    // getDongleInfo() is null the store is skipped, yet updateDongleInfo still
                    // runs and posts false.
                    oneDevice?.let {
                        it.getDongleInfo()?.dongleInfoData = dongleInfoData
                        updateDongleInfo(it)
                    }
                }
            }
        }

        // Both totals are treated as minutes by formatUsageDuration; a missing field becomes the
        // default zero-hour text.
        override fun onProductUsage(rsp: GetProductUsageResponse) {
            DebugLog2.d(TAG) { "onProductUsage() >>> [${device.getDeviceKey()}]:$rsp" }
            val usage = rsp.productUsage
            val powerOnDuration = usage?.powerOnDuration?.let { duration ->
                formatUsageDuration(duration.toLong())
            } ?: defaultDurationText()
            // Besides formatting, the raw playback value is saved for the Wi-Fi device item and
            // passed to setEffectLevel when the BT device is a V3BTDevice; both steps are skipped
            // when playbackDuration is null.
            val playbackDuration = rsp.productUsage?.playbackDuration?.let { duration ->
                device.getWiFiDevice()?.deviceItem?.let { deviceItem ->
                    Tools.savePlaybackDuration(deviceItem, duration)
                }
                (device.btDevice as? V3BTDevice)?.setEffectLevel(duration)
                formatUsageDuration(duration.toLong())
            } ?: defaultDurationText()
            // Posting runs in a new CoroutineScope on the main dispatcher rather than
            // viewModelScope, so onCleared does not cancel it, and the cache update on
            // singleDispatcher has no ordering relative to it.
            CoroutineScope(AppDispatchers.mainDispatcher).launch {
                setPlaybackDuration(playbackDuration)
                setPowerOnDuration(powerOnDuration)
            }
            CoroutineScope(AppDispatchers.singleDispatcher).launch {
                upsertProductUsageCache(this@ProductInfoViewModel)
            }
        }
    }

    private val portableDeviceListener = object : PortableDeviceListener {
        // The sessions fire the serial-number, usage and DAB-version notifications under these names
        // (their logs: "notifyReceive onSerialNumberReceived" and so on).
        override fun onPlaybackStopped() {
            // Republishes the serial number already stored on the device; nothing is posted while
            // it is still null.
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                updateSerialNumber()
            }
        }

        override fun onMicUnmuted() {
            // Recomputes both durations from the V2DeviceProxy fields; any other device type is
            // ignored.
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                (device as? V2DeviceProxy)?.let { updateUsageDurations(it) }
            }
        }

        override fun onEqChanged() {
            // Returns without posting when the device is not a V2DeviceProxy or has no DAB version
            // yet, so the previous value stays.
            val dev = device as? V2DeviceProxy ?: return
            val version = dev.dabFirmwareVersion ?: return
            DebugLog2.d(TAG) { "onDabFirmwareVersionReceived() >>> version[$version]" }
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                dabFirmwareVersion.postValue(version)
            }
        }
    }

    private val calvoLinDeviceListener = object : CalvoLinListener {

        override fun onWirelessMicChanged(wirelessMicInfo: WirelessMicInfo) {
            DebugLog2.i(TAG) { "onMicInfoUpdate >>> wirelessMicInfo $wirelessMicInfo" }
            // Versions are pushed straight from the notification; checkOtaStatus below then
            // republishes them from the device inside fetchMicOtaStatus.
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                getMic1Version().postValue(wirelessMicInfo.mic1Version)
                getMic2VersionLiveData().postValue(wirelessMicInfo.mic2Version)
            }

            // Each call starts new fetch coroutines without cancelling earlier ones, so
            // overlapping runs can post in either order.
            checkOtaStatus()
        }

        // DeviceNotifyDispatcher fires the battery-status notification as onReset.
        override fun onReset() {
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                updateDurations()
            }
            // Durations are reread from hotelSettings on main, while the follow-up handler runs on
            // singleDispatcher in its own scope, independent of the ViewModel's lifetime.
            CoroutineScope(AppDispatchers.singleDispatcher).launch {
                onCalvoLinBatteryStatusUpdated()
            }
        }

        override fun onGeneralMicChanged(generalMicInfo: GeneralMicInfo) {
            super.onGeneralMicChanged(generalMicInfo)

            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                updateJaldeTraMicInfo(generalMicInfo)
            }

            checkOtaStatus()
        }
    }

    /**
     * Applies only to a CombinedDevice: getDeviceNumber is formatted as minutes, and null gives
     * the default text.
     */
    private fun updatePlaybackDuration() {
        val dev = device as? CombinedDevice ?: return
        val playbackDuration = dev.getDeviceNumber()?.let { duration ->
            formatUsageDuration(duration.toLong())
        } ?: defaultDurationText()
        setPlaybackDuration(playbackDuration)
    }

    /**
     * The default playback text is posted first, so device types that no branch handles still show
     * zero hours.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        setPlaybackDuration(defaultDurationText())
        listenedDevice = device
        when (val dev = listenedDevice) {
            is CombinedDevice -> {
                updatePlaybackDuration()
                updateDongleInfo(dev)
                dev.addListener(jblOneDeviceListener)
                // Cached values are shown first, and the listener is added before
                // requestDeviceInfo so callbacks triggered by the request reach this ViewModel.
                dev.requestDeviceInfo()
            }

            is V2DeviceProxy -> {
                updateUsageDurations(dev)
                dev.addListener(portableDeviceListener)
                // getProductInfo checks deviceLiveData rather than dev, so it acts on the device
                // given at construction.
                getProductInfo()

                //  当前设备是Tuner3，检查缓存中的DAB固件版本并展示
                val pid = dev.deviceId
                // The cached DAB version is posted only when non-blank; otherwise
                // dabFirmwareVersion stays unset until onEqChanged finds a version on the proxy.
                if (pid != null && Tools.isTuner3(pid)) {
                    val cachedDabVersion = dev.dabFirmwareVersion
                    if (!cachedDabVersion.isNullOrBlank()) {
                        DebugLog2.d(TAG) { "onCreate() >>> Tuner3 cached dabFirmwareVersion[$cachedDabVersion]" }
                        dabFirmwareVersion.postValue(cachedDabVersion)
                    }
                }
            }

            is CalvoLinDevice -> {
                updateDurations()
                updateJaldeTraMicInfo(dev.getGeneralMicInfo())
                dev.addListener(calvoLinDeviceListener)
                // Requests the two lifetime totals; until onReset triggers updateDurations again,
                // the screen shows whatever hotelSettings already held.
                dev.reqBatteryStatus(
                    dev.getDeviceKind(),
                    listOf(
                        EnumBatteryStatusFeature.TOTAL_POWER_ON_DURATION,
                        EnumBatteryStatusFeature.TOTAL_PLAYBACK_TIME_DURATION
                    )
                )
            }

            is PartyBandDevice -> {
                // Device info is synced only while the device is BT discoverable; otherwise only
                // the default playback text is shown.
                if (dev.isBtDiscoverable()) {
                    viewModelScope.launch {
                        dev.syncDeviceInfo()
                    }
                }
            }

            is PortableV5Device -> {
                // A null timestamp becomes 0, which formatUsageDuration turns into the default
                // zero-hour text; both V5 branches treat the value as minutes.
                val duration = dev.timestamp ?: 0L
                setPlaybackDuration(formatUsageDuration(duration))
            }

            is HomeV5DeviceInfo -> {
                val duration = dev.getTotalPlayBackTime() ?: 0L
                setPlaybackDuration(formatUsageDuration(duration))
            }
        }
        // 检查是否有OTA可用
        checkOtaStatus()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Listeners are removed from the device they were added to in onCreate, even after
        // onDeviceAdded has replaced device.
        val dev = listenedDevice
        // Only the three types that get a listener in onCreate are matched, in the same branch
        // order; PartyBand and V5 devices added none.
        when (dev) {
            is CombinedDevice -> {
                dev.removeListener(jblOneDeviceListener)
            }
            is V2DeviceProxy -> {
                dev.removeListener(portableDeviceListener)
            }
            is CalvoLinDevice -> {
                dev.removeListener(calvoLinDeviceListener)
            }
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    /**
     * Applies only to a CalvoLinDevice: it reads the hotelSettings totals as minutes, e.g. 150
     * power-on minutes shows 2 hours, and a missing btDevice, settings or field gives the default
     * text.
     */
    private fun updateDurations() {
        val dev = device as? CalvoLinDevice ?: return
        val powerOnDuration =
            dev.btDevice?.hotelSettings?.totalPowerOnDurationMins?.let { powerOnDuration ->
                formatUsageDuration(powerOnDuration.toLong())
            } ?: defaultDurationText()
        val playbackDuration = dev.btDevice?.hotelSettings?.totalPlaybackTimeDurationMins?.let { playbackDuration ->
            formatUsageDuration(playbackDuration.toLong())
        } ?: defaultDurationText()
        setPlaybackDuration(playbackDuration)
        setPowerOnDuration(powerOnDuration)
    }

    /**
     * Both fields are multiplied by 60 before formatting, which divides by 60 again, so a stored 5
     * shows as 5 hours, 1 shows the singular form and 0 shows the default text.
     */
    private fun updateUsageDurations(dev: V2DeviceProxy) {
        val powerOnDuration = formatUsageDuration((dev.protocolIndexOrZero * 60).toLong())
        val playbackDuration = formatUsageDuration((dev.secondaryDeviceIndex * 60).toLong())
        DebugLog2.d(TAG) { "powerOnDuration: $powerOnDuration, playbackDuration: $playbackDuration" }
        setPlaybackDuration(playbackDuration)
        setPowerOnDuration(powerOnDuration)
    }

    /**
     * Posts support true with version and availability only when the dongle reports connected
     * (null counts as not) and usbOTASupport() holds; every other case, including missing data,
     * posts only false and leaves the version fields as they were.
     */
    private fun updateDongleInfo(dev: CombinedDevice) {
        dev.getDongleInfo()?.dongleInfoData?.dongleInfo?.let { dongleInfo ->
            DebugLog2.d(TAG) { "updateDongleInfo() >>> dongleInfo:$dongleInfo" }

            if (dongleInfo.isConnected == true && dongleInfo.usbOTASupport()) {
                dongleInfoSupported.postValue(true)
                jaldeTraDongleVersion.postValue(dongleInfo.fwVersion)
                jaldeTraDongleOtaAvailable.postValue(dongleInfo.remoteOTAConfig?.isUpdateAvailable)
            } else {
                dongleInfoSupported.postValue(false)
            }
        } ?: run {
            DebugLog2.d(TAG) { "updateDongleInfo() >>> missing dongle info data" }
            dongleInfoSupported.postValue(false)
        }
    }

    /**
     * Writes the same three LiveData as updateDongleInfo, from the CalvoLin mic info; support
     * needs a non-null info with isJaldeTraFeatureBit3Enabled, and a null info posts null version
     * and availability.
     */
    internal fun updateJaldeTraMicInfo(generalMicInfo: GeneralMicInfo?) {
        dongleInfoSupported.postValue(generalMicInfo != null && generalMicInfo.isJaldeTraFeatureBit3Enabled())
        jaldeTraDongleVersion.postValue(generalMicInfo?.jaldeTraDongleSoftwareVersion)
        jaldeTraDongleOtaAvailable.postValue(generalMicInfo?.remoteOTAConfig?.isUpdateAvailable)
    }

    /**
     * usage_hour formatted with "0": the text shown for missing or sub-hour durations.
     */
    private fun defaultDurationText() =
        String.format(
            ZentaliaApplication.instance.getString(R.string.usage_hour),
            "0"
        )

    /**
     * Reads duration as minutes and shows whole hours by integer division: 59 gives the default
     * text, 119 gives 1 with the singular string and the text "1", and 150 gives 2 with the plural
     * string and a Long argument.
     */
    private fun formatUsageDuration(duration: Long): String {
        DebugLog2.d(TAG) { "getUsageTimeFormatString() >>> duration[$duration]" }

        if (duration < 60) {
            return defaultDurationText()
        }

        val time = duration / 60
        val hours = ZentaliaApplication.instance.getString(
            if (time > 1) {
                R.string.usage_hours
            } else {
                R.string.usage_hour
            }
        )
        return if (time > 1) {
            String.format(
                hours,
                time
            )
        } else {
            String.format(
                hours,
                time.toString()
            )
        }
    }

    fun getSerialNumberLiveData(): LiveData<String> {
        return serialNumber
    }

    /**
     * Requests device info, then reads the serial number 350 ms later; if it is still null it also
     * requests the portable name, but the cache is written at once with whatever serial is
     * present, possibly null.
     */
    fun getProductInfo() {
        viewModelScope.launch {
            if (deviceLiveData.value !is V2DeviceProxy) {
                return@launch
            }
            val dev = deviceLiveData.value as V2DeviceProxy
            dev.requestDeviceInfo(dev.getDeviceKind())
            delay(350L)
            DebugLog2.d(TAG) { "dev.serialNumber >>> ${dev.getSerialNumber()}" }
            if (dev.getSerialNumber() == null) {
                dev.requestPortableName(dev.getDeviceKind())
            }
            LocalCacheAdapter.cacheDeviceInfo(dev, dev.getSerialNumber())
        }
    }

    fun getPlaybackDurationLiveData(): LiveData<String> {
        return playbackDuration
    }

    /**
     * 获取DAB Firmware版本（Tuner3 专用）
     */
    fun getDabFirmwareVersion(): LiveData<String?> = dabFirmwareVersion

    fun getCheckFwResponse(): LiveData<CheckFWResp> {
        return checkFwResponse
    }

    fun getRemoteUpdateModel(): LiveData<RemoteUpdateModel> {
        return remoteUpdateModel
    }

    fun getRemoteUpdateModelMic(): LiveData<RemoteUpdateModel?> {
        return micRemoteUpdateModel
    }

    fun getOtaAvailable(): MutableLiveData<Boolean> {
        return otaAvailable
    }

    fun getMicOtaSupported(): MutableLiveData<Boolean> {
        return micOtaSupported
    }

    fun getBothMicsOtaAvailable(): MutableLiveData<Boolean> {
        return bothMicsOtaAvailable
    }

    fun getMic1Version(): MutableLiveData<String?> {
        return mic1Version
    }

    fun getMic2VersionLiveData(): MutableLiveData<String?> {
        return mic2Version
    }

    fun getDongleInfoSupported(): LiveData<Boolean> {
        return dongleInfoSupported
    }

    fun getJaldeTraDongleVersion(): LiveData<String?> {
        return jaldeTraDongleVersion
    }

    fun getJaldeTraDongleOtaAvailable(): MutableLiveData<Boolean?> {
        return jaldeTraDongleOtaAvailable
    }

    fun getDeviceLiveData(): LiveData<BaseDevice<*, *, *, *, *, *>> {
        return deviceLiveData
    }

    /**
     * Overrides otaAvailable with the debug setting; any checkOtaStatus coroutine that posts
     * afterwards replaces it again.
     */
    fun refreshOtaAvailable() {
        otaAvailable.postValue(DebugOtaConfig.isOtaAvailable())
    }

    /**
     * Undoes only the init registration; the per-device listeners are removed in onDestroy, so
     * both callbacks are needed for full cleanup.
     */
    override fun onCleared() {
        super.onCleared()
        DeviceScanManager.removeObserver(deviceListener)
    }

    /**
     * Awaits the deferred mic model; availability means the model has a local file, and a null
     * model posts false.
     */
    private suspend fun fetchJaldeTraMicOtaStatusPb(device: CalvoLinDevice) {
        DebugLog2.d(TAG) { "fetchJaldeTraMicOtaStatus() >>> start jaldetra mic ota fetch" }
        val remoteUpdateModel = device.fetchJaldeTraMicRemoteUpdateModel(Utils.getApp(), TAG).await()
        if (remoteUpdateModel != null) {
            DebugLog2.i(TAG) { "fetchJaldeTraMicOtaStatus() >>> fetch model suc.\n$remoteUpdateModel" }

            jaldeTraDongleOtaAvailable.postValue(remoteUpdateModel.hasLocalFile())
        } else {
            jaldeTraDongleOtaAvailable.postValue(false)
        }
    }

    private suspend fun fetchJaldeTraMicOtaStatus(device: CombinedDevice) {
        // A null anywhere in the feature-support chain counts as unsupported, and the early return
        // posts nothing, leaving whatever updateDongleInfo last set.
        val dongleInfoFeatureSupport = device.getFeatureSupportInfo()?.featureSupport?.isSupportDongleInfo == true
        DebugLog2.d(TAG) { "fetchJaldeTraMicOtaStatus() >>> start jaldetra mic ota fetch dongleInfoFeatureSupport[$dongleInfoFeatureSupport]" }
        if (!dongleInfoFeatureSupport) {
            return
        }
        // Bounded to 15000 ms; a timeout and a null config are handled alike and post false.
        val remoteOTAConfig = withTimeoutOrNull(15000L) { fetchJaldeTraMicRemoteOtaConfig(device) }
        if (remoteOTAConfig == null) {
            DebugLog2.d(TAG) { "fetchJaldeTraMicOtaStatus() >>> fail to get dongle remote update model" }
            jaldeTraDongleOtaAvailable.postValue(false)
            return
        }

        DebugLog2.d(TAG) { "fetchJaldeTraMicOtaStatus() >>> remoteUpdateModel:$remoteOTAConfig" }
        // Writes the config back onto the dongle info, so a later updateDongleInfo works from this
        // config instead of an older one.
        device.getDongleInfo()?.dongleInfoData?.dongleInfo?.remoteOTAConfig = remoteOTAConfig
        jaldeTraDongleOtaAvailable.postValue(remoteOTAConfig.otaAvailable())
    }

    /**
     * Mic versions are republished from the device first, even when no fetch follows; a missing
     * mic device or isAnyMicOtaAvailable() returning false posts false without fetching.
     */
    private suspend fun fetchMicOtaStatus() {
        val microphoneInfo = getMicDevice()?.wirelessMicInfo
        mic1Version.postValue(microphoneInfo?.mic1Version)
        mic2Version.postValue(getMicDevice()?.wirelessMicInfo?.mic2Version)

        if (getMicDevice() == null || getMicDevice()?.isAnyMicOtaAvailable() == false) {
            DebugLog2.i(TAG) { "fetchMicOtaStatus() >>> both mics not ota available" }
            bothMicsOtaAvailable.postValue(false)
            return
        }

        DebugLog2.d(TAG) { "fetchMicOtaStatus() >>> start mic ota fetch" }
        val dev = getMicDevice()
        if (dev == null) {
            bothMicsOtaAvailable.postValue(false)
            return
        }

        val remoteUpdateModel = dev.fetchCalvoLinMicRemoteUpdateModel(Utils.getApp(), TAG)
        if (remoteUpdateModel != null) {
            DebugLog2.i(TAG) { "fetchMicOtaStatus() >>> fetch model suc.\n$remoteUpdateModel" }
            // The model is posted before the flag, so its dispatch on the main thread comes first
            // and an observer reacting to true can read it.
            micRemoteUpdateModel.postValue(remoteUpdateModel)
            bothMicsOtaAvailable.postValue(true)
        } else {
            bothMicsOtaAvailable.postValue(false)
        }
    }

    /**
     * Any non-null model counts as an update for the device itself and is published through
     * remoteUpdateModel; null posts false.
     */
    private suspend fun fetchDeviceOtaStatus(device: CalvoLinDevice) {
        DebugLog2.d(TAG) { "fetchDeviceOtaStatus() >>> start fetching Ota Status for device[${device.getDeviceKey()}]" }
        val remoteUpdateModel = device.fetchPBDeviceUpdateModel(Utils.getApp(), TAG)
        if (remoteUpdateModel != null) {
            DebugLog2.i(TAG) { "fetchDeviceOtaStatus() >>> fetch model suc.\n$remoteUpdateModel" }
            this.remoteUpdateModel.postValue(remoteUpdateModel)
            otaAvailable.postValue(true)
        } else {
            otaAvailable.postValue(false)
            DebugLog2.e(TAG) { "fetchDeviceOtaStatus() >>> fetch model fail" }
        }
    }

    private suspend fun fetchOtaStatusHome(device: HomeV5DeviceInfo) {
        // deviceId must be non-null, or the !! throws inside the launching coroutine; any non-null
        // result from hasUpdate means an update is available.
        val update = PartyOtaChecker.hasUpdate(PartyOtaCheckerParams(device.deviceId!!, device.deviceAddress))
        otaAvailable.postValue(update != null)
    }

    private suspend fun fetchPortableOtaStatus(device: PortableV5Device) {
        // Same rule as fetchOtaStatusHome, including the non-null deviceId precondition.
        val update = PartyOtaChecker.hasUpdate(PartyOtaCheckerParams(device.deviceId!!, device.deviceAddress))

        otaAvailable.postValue(update != null)
    }

    /**
     * The model is posted whenever fetched, but a Tuner3 playing FM or DAB still gets otaAvailable
     * false; a Tuner3 on another source, or any other product, gets true.
     */
    private suspend fun fetchOtaStatusForProxy(device: V2DeviceProxy, tag: String) {
        DebugLog2.d(TAG) { "fetchOtaStatus() >>> start fetching Ota Status for device[${device.getDeviceKey()}]" }
        val remoteUpdateModel = device.fetchRemoteUpdateModel(Utils.getApp(), tag)
        if (remoteUpdateModel != null) {
            DebugLog2.i(TAG) { "fetchDeviceOtaStatus() >>> fetch model suc.\n$remoteUpdateModel" }
            this.remoteUpdateModel.postValue(remoteUpdateModel)

            // Tuner3 在 FM 或 DAB 模式下不支持 OTA 检测
            val pid = device.deviceId
            if (pid != null && Tools.isTuner3(pid) &&
                (device.portableAudioSource == PortableAudioSource.FM_AUDIO || device.portableAudioSource == PortableAudioSource.DAB_AUDIO)
            ) {
                DebugLog2.i(TAG) { "fetchOtaStatus() >>> Tuner3 FM/DAB mode, skip ota available" }
                otaAvailable.postValue(false)
            } else {
                otaAvailable.postValue(true)
            }
        } else {
            DebugLog2.e(TAG) { "fetchDeviceOtaStatus() >>> fetch model fail" }
            otaAvailable.postValue(false)
        }
    }

    /**
     * Posts nothing when the device cannot take commands or shows OFFLINE or STANDBY, so
     * otaAvailable keeps its previous value in those cases.
     */
    fun checkOtaStatus() {
        if (!device.isDeviceConnected()) {
            DebugLog2.d(TAG) { "unable to send cmd, skip fetchOtaStatus" }
            return
        }

        val status = device.getUiConnectStatus()
        DebugLog2.d(TAG) { "fetchOtaStatus() >>> uiConnectStatus：$status" }
        if (EnumUIConnectStatus.OFFLINE == status || EnumUIConnectStatus.STANDBY == status) {
            return
        }

        // A device matching several branches takes only the first. PortableV5Device is tested
        // before V2BaseDevice, and CombinedDevice before CalvoLinDevice.
        when (val dev = device) {
            is CombinedDevice -> {
                // Group firmware check runs first, then the JaldeTra dongle check, one after the
                // other in a single coroutine.
                viewModelScope.launch(AppDispatchers.mainDispatcher) {
                    // The checkFw request inside switches to ioDispatcher itself, so starting this
                    // coroutine on main does not block on the network call.
                    fetchCalvoLinOtaStatusGroup(dev)
                    fetchJaldeTraMicOtaStatus(dev)
                }
            }

            is CalvoLinDevice -> {
                // Device, wireless mic and JaldeTra checks run in this order. Each finishes before
                // the next starts.
                viewModelScope.launch(AppDispatchers.mainDispatcher) {
                    // The first two fetches report failure by posting false rather than returning
                    // early, so a null device model does not stop the mic and JaldeTra checks.
                    fetchDeviceOtaStatus(dev)
                    fetchMicOtaStatus()
                    fetchJaldeTraMicOtaStatusPb(dev)
                }
            }

            is PartyBandDevice -> {
                // No dispatcher is given, so this runs on viewModelScope's default main dispatcher
                // and is cancelled when the ViewModel is cleared.
                viewModelScope.launch {
                    fetchPartyBandOtaStatus(dev)
                }
            }

            is PortableV5Device -> {
                viewModelScope.launch {
                    fetchPortableOtaStatus(dev)
                }
            }

            is V2DeviceProxy -> {
                viewModelScope.launch(AppDispatchers.mainDispatcher) {
                    fetchOtaStatusForProxy(dev, TAG)
                }
            }

            is HomeV5DeviceInfo -> {
                viewModelScope.launch {
                    fetchOtaStatusHome(dev)
                }
            }
        }
    }

    private suspend fun fetchPartyBandOtaStatus(device: PartyBandDevice) {
        val update = PartyOtaChecker.hasUpdate(PartyOtaCheckerParams(device.deviceId!!, device.deviceAddress))

        otaAvailable.postValue(update != null)
    }

    /**
     * Gets the access point, runs the firmware check on ioDispatcher, then requires both
     * OneOtaActivity.isOtaAvailable and, in GROUP mode, ProductConfigHelper.supportsGroupOta; e.g.
     * available true in a group whose product lacks group OTA posts false, while outside a group
     * it posts true.
     */
    private suspend fun fetchCalvoLinOtaStatusGroup(device: CombinedDevice) {
        DebugLog2.d(TAG) { "fetchOtaStatus() >>> start fetching Ota Status for device[${device.getDeviceKey()}]" }
        val otaAccessPoint = getOtaAccessPoint(device, TAG)
        if (otaAccessPoint == null) {
            DebugLog2.e(TAG) { "fetchOtaStatus() >>> fail to get ota access point" }
            otaAvailable.postValue(false)
        } else {
            DebugLog2.d(TAG) { "fetchOtaStatus() >>> ota access point:${JsonUtils.toJson(otaAccessPoint)}" }
            val checkFwRsp = withContext(AppDispatchers.ioDispatcher) {
                fetchCheckFwResponse(otaAccessPoint, device)
            }

            if (checkFwRsp == null) {
                DebugLog2.e(TAG) { "fetchOtaStatus() >>> fail to get check fw rsp" }
                otaAvailable.postValue(false)
            } else {
                checkFwResponse.postValue(checkFwRsp)

                val available = OneOtaActivity.isOtaAvailable(device, checkFwRsp)
                DebugLog2.d(TAG) { "fetchOtaStatus() >>> available[$available] check fw rsp:${JsonUtils.toJson(checkFwRsp)}" }
                val availableInGroup = if (Tools.getGroupMode(device) == GroupMode.GROUP) {
                    ProductConfigHelper.supportsGroupOta(device.deviceId)
                } else {
                    true
                }

                val finalAvailable = availableInGroup && available
                DebugLog2.d(TAG) { "fetchOTAStatus() >>> available[$available] isOneCommanderGroup[${device.isNamedGroup()}] availableInGroup[$availableInGroup]" }
                otaAvailable.postValue(finalAvailable)
            }
        }
    }

    companion object {
        private const val TAG = "ProductInfoViewModel"
    }

    /**
     * Reads deviceLiveData, so it follows the construction-time device; a null serial leaves the
     * last posted value in place.
     */
    internal fun updateSerialNumber() {
        val dev = deviceLiveData.value as? V2DeviceProxy ?: return
        DebugLog2.d(TAG) { "serialNumber: ${dev.getSerialNumber()}" }
        dev.getSerialNumber()?.let {
            setSerialNumber(it)
        }
    }

    /**
     * These setters use postValue, so they can be called from any thread; when several posts land
     * before the main thread runs, only the last reaches observers.
     */
    fun setPowerOnDuration(powerOnDuration: String) {
        this.powerOnDuration.postValue(powerOnDuration)
    }

    fun setPlaybackDuration(playbackDuration: String) {
        this.playbackDuration.postValue(playbackDuration)
    }

    fun setSerialNumber(serialNumber: String) {
        this.serialNumber.postValue(serialNumber)
    }
}
