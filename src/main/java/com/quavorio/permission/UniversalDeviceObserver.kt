/*
 * Receives device online or update events as a DiscoverListener, runs each on a background
 * coroutine scope, and routes it by runtime type to a handler that attaches the cached offline
 * record and writes or marks the device as authed through LocalCacheAdapter. A newer event for the
 * same uuid replaces and cancels the older one's job, and most handlers share a five-second
 * throttle kept in lastSeenTimes. reportCalvoLinAnalytics separately drives a two-step analytics
 * exchange. It registers an AnalyticsCalvoLinDeviceListener, which collects general and then play
 * analytics packets from the device. The listener then uploads a formatted report through
 * OneCloudReporter and, on success, asks the device to clear the uploaded data.
 */
package com.quavorio.permission

import com.quavorio.command.calvolin.gatt.ReqPBGeneralAnalyticsCommand
import com.quavorio.command.calvolin.gatt.ReqPBPlayAnalyticsCommand
import com.quavorio.command.calvolin.gatt.analytics.EnumFeatureCate
import com.quavorio.command.calvolin.gatt.analytics.EnumFeatureInDetail
import com.quavorio.command.calvolin.gatt.analytics.EnumPlayFeatID
import com.quavorio.command.calvolin.gatt.analytics.GeneralParser
import com.quavorio.command.calvolin.gatt.analytics.PlayParser
import com.quavorio.connect.isCalvoLinDevice
import com.quavorio.connect.isSecondaryRole
import com.quavorio.connect.disconnectBrEdr
import com.quavorio.connect.syncGetDeviceFeatureInfoWithTimeout
import com.quavorio.discover.DiscoverListener
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CamV5DeviceInfo
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.HomeV5DeviceInfo
import com.quavorio.discover.bean.LuxuryV5DeviceInfo
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.discover.bean.bt.AbstractBTDeviceInfo
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.discover.info.GeneralRole
import com.quavorio.discover.util.Tools
import com.quavorio.getDeviceKind
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.oobe.wifi.LocalCacheAdapter
import com.quavorio.report.AnalyticsReportFormatter
import com.quavorio.report.OneCloudReporter
import com.galsaza.action.DeviceRequests
import com.galsaza.app.ZentaliaApplication
import devices.BtV4Device
import devices.BtV4DeviceValid
import devices.WirelessMicDevice
import app.device.listener.CalvoLinListener
import app.productconfig.ProductConfigHelper
import app.thread.AppDispatchers
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private const val TAG = "UniversalDeviceObserver"

/**
 * Being an object, its maps and scope are shared by every event for the whole process.
 */
object UniversalDeviceObserver : DiscoverListener {

    /**
     * Last accepted processing time per device uuid. It is written only by recordLastSeen, which
     * is called only from shouldProcessUpdate's throttle callback, and no entry is ever removed
     * here.
     */
    private val lastSeenTimes = ConcurrentHashMap<String, Long>()
    
    /**
     * 后台设备处理scope
     * 特性：
     * 1. SupervisorJob: 子协程失败不影响兄弟协程和父协程
     * 2. 长期存活: 整个应用生命周期有效，不会因页面销毁而取消
     */
    private val scope = CoroutineScope(
        SupervisorJob() + AppDispatchers.singleDispatcher)
    
    /**
     * 设备处理任务管理
     * Key: 设备UUID
     * Value: 当前正在处理该设备的Job
     *
     * 用途：新事件前取消旧Job，避免同设备串行积压，提升响应
     */
    private val jobs = ConcurrentHashMap<String, Job>()

    /**
     * Analytics listener last registered per CalvoLin device by reportCalvoLinAnalytics, which
     * unregisters and replaces any earlier one before registering a new one.
     */
    private val listeners = mutableMapOf<CalvoLinDevice, AnalyticsCalvoLinDeviceListener>()

    /**
     * Returns true only when the device is online over Wi-Fi or Bluetooth, has a non-blank uuid,
     * passes the lastSeenTimes check and passes the five-second throttle; only then is it marked
     * authed here. Every false return leaves the cache untouched by this method, and
     * onOneDeviceOnlineOrUpdate then upserts instead.
     */
    private suspend fun handleAuth(device: CombinedDevice): Boolean {
        val isValid = device.isWiFiOnline() || device.isBtOnline()
        if (!isValid) return false
        val key = device.uuid
        val hasValidKey = !key.isNullOrBlank()
        if (!hasValidKey) {
            return false
        }
        val hasReported = lastSeenTimes.contains(key)
        if (hasReported) {
            return false
        }
        
        // 如果距离上次处理不足5秒，忽略
        if (!shouldProcessUpdate(device)) {
            return false
        }
        
        LocalCacheAdapter.markAuthedDevice(device, ZentaliaApplication.instance)
        return true
    }

    /**
     * Copies the diagnosisReportId of a matching cached diagnosed device into the group id, then
     * picks the handler by runtime type. A when checks its branches top to bottom, so a device
     * matching several types goes to the first listed one, and a device matching none is ignored.
     */
    private suspend fun dispatchOnlineOrUpdate(device: BaseDevice<*, *, *, *, *, *>) {
        val diagnosedDevices = LocalCacheAdapter.diagnosedDevices
        // A null diagnosedDevices list or no uuid match leaves the group id unchanged.
        diagnosedDevices?.find { it.uuid == device.uuid }?.let {
            device.setGroupId(it.diagnosisReportId)
        }

        when (device) {
            is CombinedDevice -> onOneDeviceOnlineOrUpdate(device)

            is BtV4DeviceValid,
            is WirelessMicDevice -> {
                // Both types are handled as CalvoLinDevice. The cast throws ClassCastException if
                // either one is not a CalvoLinDevice.
                onCalvoLinDeviceOnlineOrUpdate(device as CalvoLinDevice)
            }

            is BtV4Device -> {
                onAccessoryDevOnlineOrUpdate(device)
            }

            is V2DeviceProxy -> {
                onPortableDeviceOnlineOrUpdate(device)
            }

            is PortableV5Device -> {
                onPortableDeviceOnlineOrUpdate(device)
            }

            is HomeV5DeviceInfo-> {
                onHomeBTV5DeviceOnlineOrUpdate(device)
            }

            is LuxuryV5DeviceInfo -> {
                onLuxuryV5DeviceOnlineOrUpdate(device)
            }

            is CamV5DeviceInfo -> {
                onCamV5DeviceOnlineOrUpdate(device)
            }

            is V5DeviceSession<*> -> {
                onUniversalV5DeviceOnlineOrUpdate(device as V5DeviceSession<AbstractBTDeviceInfo>)
            }
        }
    }

    /**
     * All three conditions must hold: feature info that reports analytics support, an upload
     * allowed by OneCloudReporter for the "-79" tag, and a Bluetooth role equal to
     * GeneralRole.NORMAL. A null role gives false.
     */
    private fun isAbleReqGeneralAnalytics(device: CalvoLinDevice): Boolean {
        if (device.uuid.isNullOrBlank()) return false
        
        val feat = device.getCalvoLinDevFeat() ?: return false

        // req general analytics if device feat info exist
        val isDeviceAnalyticsInfo = feat.isDeviceAnalyticsInfo()
        val isUploadAvailable = OneCloudReporter.isUploadAvailable(device, "-79")
        val bravoNixRole = device.getBtLevel()
        val isBravonixNormalRole = bravoNixRole != null && bravoNixRole == GeneralRole.NORMAL.value

        DebugLog.debug(TAG,
            "isAbleReqGeneralAnalytics() >>> feat[${isDeviceAnalyticsInfo}] cloud[${isUploadAvailable}] bravoNixRole[${bravoNixRole}] isBravonixNormalRole[${isBravonixNormalRole}]")

        val isAble =  isDeviceAnalyticsInfo && isUploadAvailable && isBravonixNormalRole
        if (isAble) {
            // The upload time is recorded as soon as the request is allowed, before any analytics
            // arrive or any upload runs, and with the same tag passed to isUploadAvailable.
            OneCloudReporter.recordUploadTime(device, "-79")
        }

        return isAble
    }

    /**
     * reportCalvoLinAnalytics uses this to decide whether feature info must be fetched before the
     * analytics gate.
     */
    private fun isFeatureMissing(device: CalvoLinDevice): Boolean {
        return device.getCalvoLinDevFeat() == null
    }

    /**
     * 避免频繁更新同一个设备, 在 5 秒只能更新一次
     */
    private fun shouldProcessUpdate(device: BaseDevice<*, *, *, *, *, *>): Boolean {
        val uuid = device.uuid
        if (uuid.isNullOrBlank()) {
            return false
        }
        // A uuid with no recorded time is passed -1 as its last time; the callback stores whatever
        // timestamp Tools.throttle supplies under that uuid, so later calls compare against it.
        val last = lastSeenTimes[uuid] ?: -1L
        return Tools.throttle(last, 5_000) { recordLastSeen(uuid, it) }
    }

    private fun recordLastSeen(key: String, value: Long) {
        lastSeenTimes[key] = value
    }

    /**
     * The cached record, converted to the home type, is attached as the offline device even when
     * the device is offline. The cache is written only when Bluetooth is online and the throttle
     * allows. Marking as authed also needs a serial number and the lastSeenTimes check, while the
     * device update runs for every accepted event.
     */
    private suspend fun onHomeBTV5DeviceOnlineOrUpdate(device: HomeV5DeviceInfo) {
        val uuid = device.uuid
        if (uuid.isNullOrBlank()) {
            return
        }

        val devInfo = LocalCacheAdapter.getDeviceCacheMap()[uuid]
        // A device with no cache entry is given null as its offline device.
        device.setOfflineDevice(if (devInfo != null) LocalCacheAdapter.toHomeBTV5BTDevice(devInfo) else null)

        DebugLog.debug("uiConnectStatus", " onPortableV5DeviceOnlineOrUpdate: ${uuid} == ${device.offlineDevice}")

        if (!device.isBtOnline()) return
        if (!shouldProcessUpdate(device)) return
        if (!lastSeenTimes.contains(uuid) && device.getSerialNumber() != null) {
            LocalCacheAdapter.markAuthedHomeBt(device, ZentaliaApplication.instance)
        }

        LocalCacheAdapter.updateDeviceForHomeBt(device, ZentaliaApplication.instance)
    }

    private fun unsupportedDeviceLog(device: BaseDevice<*, *, *, *, *, *>): String {
        return "onDeviceOnlineOrUpdate() >>> unsupported device:${device.uuid} with pid:${device.deviceId}, skip handling."
    }

    /**
     * Same sequence as onHomeBTV5DeviceOnlineOrUpdate, using the cam conversion, auth and update
     * calls.
     */
    private suspend fun onCamV5DeviceOnlineOrUpdate(device: CamV5DeviceInfo){
        val uuid = device.uuid
        if (uuid.isNullOrBlank()) {
            return
        }

        val devInfo = LocalCacheAdapter.getDeviceCacheMap()[uuid]
        device.setOfflineDevice(if (devInfo != null) LocalCacheAdapter.toCamV5BTDevice(devInfo) else null)

        DebugLog.debug("uiConnectStatus", " onPortableV5DeviceOnlineOrUpdate: ${uuid} == ${device.offlineDevice}")

        if (!device.isBtOnline()) return
        if (!shouldProcessUpdate(device)) return
        if (!lastSeenTimes.contains(uuid) && device.getSerialNumber() != null) {
            LocalCacheAdapter.markAuthedCam(device, ZentaliaApplication.instance)
        }

        LocalCacheAdapter.updateDeviceForCam(device, ZentaliaApplication.instance)
    }

    /**
     * Same sequence as onHomeBTV5DeviceOnlineOrUpdate, using the luxury conversion, auth and
     * update calls.
     */
    private suspend fun onLuxuryV5DeviceOnlineOrUpdate(device: LuxuryV5DeviceInfo){
        val uuid = device.uuid
        if (uuid.isNullOrBlank()) {
            return
        }

        val devInfo = LocalCacheAdapter.getDeviceCacheMap()[uuid]
        device.setOfflineDevice(if (devInfo != null) LocalCacheAdapter.toLuxuryV5BTDevice(devInfo) else null)

        DebugLog.debug("uiConnectStatus", " onPortableV5DeviceOnlineOrUpdate: ${uuid} == ${device.offlineDevice}")

        if (!device.isBtOnline()) return
        if (!shouldProcessUpdate(device)) return
        if (!lastSeenTimes.contains(uuid) && device.getSerialNumber() != null) {
            LocalCacheAdapter.markAuthedLuxury(device, ZentaliaApplication.instance)
        }

        LocalCacheAdapter.updateDeviceForLuxury(device, ZentaliaApplication.instance)
    }

    /**
     * Only a null uuid returns here; a blank uuid goes on, fails in handleAuth and so reaches
     * upsert.
     */
    private suspend fun onOneDeviceOnlineOrUpdate(device: CombinedDevice) {
        val uuid = device.uuid ?: return

        val devInfo = LocalCacheAdapter.getDeviceCacheMap()[uuid]
        device.setOfflineDevice(if (devInfo != null) LocalCacheAdapter.toDeviceItem(devInfo) else null)

        val isExpectedAuth  = handleAuth(device)
        if (!isExpectedAuth) {
            LocalCacheAdapter.upsert(device, ZentaliaApplication.instance)
        }

        // The Wi-Fi property fetch runs on every event, whichever of auth or upsert wrote the
        // cache.
        notifyWiFiDeviceUpdate(device)
    }

    /**
     * Unlike the home, cam and luxury handlers, this one marks the device as authed on every
     * accepted event, without a serial-number or lastSeenTimes check, and then updates it.
     */
    private suspend fun onCalvoLinDeviceOnlineOrUpdate(device: CalvoLinDevice) {
        DebugLog2.debug(TAG) {
            "onCalvoLinDeviceOnlineOrUpdate() >>> device:${device.uuid} " +
            "isBTConnected:${device.isBtOnline()} " +
            "isWiFiOnline:${device.isWiFiOnline()}"
        }

        val uuid = device.uuid
        if (uuid.isNullOrBlank()) {
            return
        }

        val devInfo = LocalCacheAdapter.getDeviceCacheMap()[uuid]
        device.setOfflineDevice(if (devInfo == null) null else LocalCacheAdapter.mapCalvoLinBTDevice(devInfo))

        // 仅处理蓝牙在线的设备
        if (!device.isBtOnline()) return
        if (!shouldProcessUpdate(device)) return

        LocalCacheAdapter.markAuthedCalvoLin(device, ZentaliaApplication.instance)

        LocalCacheAdapter.updateDeviceForCalvoLin(device, ZentaliaApplication.instance)
    }

    /**
     * Like the home handler, but marking as authed does not require a serial number.
     */
    private suspend fun onPortableDeviceOnlineOrUpdate(device: PortableV5Device) {
        val uuid = device.uuid
        if (uuid.isNullOrBlank()) {
            return
        }

        val devInfo = LocalCacheAdapter.getDeviceCacheMap()[uuid]
        device.setOfflineDevice(if (devInfo != null) {
            LocalCacheAdapter.toPortableV5BTDevice(devInfo)
        }else {
            null
        })

        DebugLog.debug("uiConnectStatus", " onPortableV5DeviceOnlineOrUpdate: ${uuid} == ${device.offlineDevice}")
        if (!device.isBtOnline()) return
        if (!shouldProcessUpdate(device)) return
        if (!lastSeenTimes.contains(uuid)) {
            LocalCacheAdapter.markAuthedPortableV5(device, ZentaliaApplication.instance)
        }

        LocalCacheAdapter.updateDeviceForPortableV5(device, ZentaliaApplication.instance)
    }

    /**
     * Also handles a busy link: a device whose deviceId counts as empty by any of the three Tools
     * checks, and that is busy but not available, is disconnected over BR/EDR before the online
     * check. The cache update runs for every Bluetooth-online event, and the throttle gates only
     * the auth marking, which is skipped once the cached record has hadAuthed set.
     */
    private suspend fun onPortableDeviceOnlineOrUpdate(device: V2DeviceProxy) {
        val uuid = device.uuid
        if (uuid.isNullOrBlank()) {
            return
        }

        val devInfo = LocalCacheAdapter.getDeviceCacheMap()[uuid]
        device.setOfflineDevice(if (devInfo == null) null else LocalCacheAdapter.mapPortableBTDevice2(devInfo))
        DebugLog.debug("uiConnectStatus", " onPortableDeviceOnlineOrUpdate: ${uuid} == ${device.offlineDevice}")

        // A null deviceId becomes an empty string, so the emptiness checks still run on it.
        val deviceId = device.deviceId?.lowercase() ?: ""
        val isEmpty = Tools.isEmptyValue(deviceId) || Tools.isEmptyText(deviceId) || Tools.isEmptyName(deviceId)
        val idle = device.isBtAvailable()
        val isBtBusy = device.isBtBusy()
        if (isEmpty && !idle && isBtBusy) {
            device.disconnectBrEdr()
        }
        
        // 仅处理蓝牙在线的设备
        if (!device.isBtOnline()) return
        if (devInfo == null || !devInfo.hadAuthed) {
            if (shouldProcessUpdate(device)) {
                LocalCacheAdapter.markAuthedPortable(device, ZentaliaApplication.instance)
            }
        }

        LocalCacheAdapter.updateDeviceForPortable(device, ZentaliaApplication.instance)
    }

    /**
     * Makes three separate cache writes, each behind its own shouldProcessUpdate call: auth
     * marking when Bluetooth is online and not yet authed, a firmwareVer write when deviceAddress
     * differs from the cached firmwareVer, and a deviceName write when the names differ. Each call
     * consults the same lastSeenTimes entry and a passing one may store a new time, so later
     * writes in the same pass can be throttled out. With no cache entry the comparisons are
     * against null, so any non-null address or name counts as changed.
     */
    private suspend fun onUniversalV5DeviceOnlineOrUpdate(device: V5DeviceSession<AbstractBTDeviceInfo>) {
        val uuid = device.uuid ?: return

        val devInfo = LocalCacheAdapter.getDeviceCacheMap()[uuid]
        device.setOfflineDevice(if (devInfo == null) null else LocalCacheAdapter.toBandOrCalvoLinV5Device(devInfo))

        if (device.isBtOnline() && (devInfo == null || !devInfo.hadAuthed)) {
            if (shouldProcessUpdate(device)) {
                LocalCacheAdapter.universalV5MarkAuthed(device)
            }
        }

        if(device.deviceAddress != devInfo?.firmwareVer) {
            if (shouldProcessUpdate(device)) {
                LocalCacheAdapter.universalV5UpdateCache(device, firmwareVer = device.deviceAddress)
            }
        }

        // With no cache entry and a null deviceName, both sides are null and the name update is
        // skipped.
        if(device.getDeviceName() == devInfo?.deviceName) {
            return
        }

        if (shouldProcessUpdate(device)) {
            LocalCacheAdapter.universalV5UpdateCache(device, deviceName = device.getDeviceName())
        }
    }

    private fun analyticsStartLog(device: CalvoLinDevice) :String {
        return "calvoLinAnalytics() >>> start report analytics for device:${device.uuid}"
    }

    private fun analyticsFeatReqLog(device: CalvoLinDevice) :String {
        return "calvoLinAnalytics() >>> req device feature for device:${device.uuid}"
    }

    private fun analyticsGeneralReqLog(device: CalvoLinDevice) :String {
        return "calvoLinAnalytics() >>> req general analytics for device:${device.uuid}"
    }

    /**
     * Does nothing when the device has no Wi-Fi side or no deviceItem; otherwise requests the
     * item's properties with a DeviceNameCallback bound to it.
     */
    private fun notifyWiFiDeviceUpdate(device: CombinedDevice) {
        val deviceItem = device.wiFiDevice?.deviceItem
        deviceItem?.let {
            DeviceRequests.fetchDeviceProperty(it, DeviceNameCallback(it))
        }
    }

    /**
     * Unthrottled, and it acts only on devices already in the cache. It writes the device when its
     * name differs from the cached name, and marks it authed when it is Bluetooth-online and the
     * cached record lacks hadAuthed, both through the CalvoLin cache calls.
     */
    suspend fun onAccessoryDevOnlineOrUpdate(device: BtV4Device) {
        val cacheDevice = LocalCacheAdapter.getDeviceCacheMap()[device.uuid] ?: return
        if (cacheDevice.deviceName != device.deviceName) {
            LocalCacheAdapter.updateDeviceForCalvoLin(device, ZentaliaApplication.instance)
        }

        if (device.isBtOnline() && !cacheDevice.hadAuthed) {
            LocalCacheAdapter.markAuthedCalvoLin(device, ZentaliaApplication.instance)
        }
    }

    /**
     * Fetches feature info first when it is missing, since isAbleReqGeneralAnalytics returns false
     * without it. It then registers a fresh listener and requests general analytics, and the
     * listener's callbacks carry the rest. A non-CalvoLin device or a failed gate registers
     * nothing.
     */
    suspend fun reportCalvoLinAnalytics(device: CalvoLinDevice) {
        DebugLog2.debug(TAG) {
            analyticsStartLog(device)
        }
        
        if (!device.isCalvoLinDevice()) return
        if (isFeatureMissing(device)) {
            DebugLog2.debug(TAG) {
                analyticsFeatReqLog(device)
            }
            // If feature info is still missing after this call, the gate below returns false and
            // no request is sent.
            device.syncGetDeviceFeatureInfoWithTimeout(getDeviceKind(device))
        }

        if (isAbleReqGeneralAnalytics(device)) {
            DebugLog2.debug(TAG) {
                analyticsGeneralReqLog(device)
            }

            // Unregistering and dropping an earlier listener first keeps at most one listener per
            // device tracked in listeners.
            listeners[device]?.let {
                device.unregisterListener(it)
                listeners.remove(device)
            }

            val listener = AnalyticsCalvoLinDeviceListener(device)
            listeners[device] = listener
            device.registerListener(listener)

            // The listener is registered before the request is sent, so it is in place when the
            // first response arrives.
            device.reqCalvoLinAnalytics(getDeviceKind(device))
        }
    }

    /**
     * 设备上线或更新时调用
     *
     * 处理流程：
     * 1. 检查设备是否受支持
     * 2. 以UUID作为任务key
     * 3. 取消旧的处理任务 - 避免同一设备的并发处理
     * 4. 在后台协程中处理设备 - 不阻塞主线程
     * 5. 使用LAZY模式启动协程，确保Job先加入map再执行
     * @param device 上线或更新的设备
     */
    override fun onDeviceOnlineOrUpdate(device: BaseDevice<*, *, *, *, *, *>) {
        // 检查设备是否受支持
        val isAvailable = ProductConfigHelper.isAvailableInRegion(device.deviceId)
        // Devices whose deviceId is not available in the current region are dropped before any job
        // is created.
        if (!isAvailable) {
            DebugLog2.debug(TAG) { unsupportedDeviceLog(device) }
            return
        }
    
        // 获取设备UUID
        val uuid = device.uuid
        val noUuid = uuid.isNullOrBlank()
        // Without a uuid there is no key to cancel by, so later events never replace such a job.
        if (noUuid) {
            // 无UUID的设备：不做任务管理，直接在scope中处理
            scope.launch {
                dispatchOnlineOrUpdate(device)
            }
            return
        }

        // 创建处理Job（LAZY模式：创建但不启动）
        val newJob = scope.launch(start = CoroutineStart.LAZY) {
            dispatchOnlineOrUpdate(device)
            // Two-argument remove deletes the entry only while it still maps to this job, so a
            // finishing job never removes a newer job for the same uuid.
            jobs.remove(uuid, coroutineContext.job)
        }
        
        // 将Job加入map，并取消同设备的旧Job
        val oldJob = jobs.put(uuid, newJob)
        // Cancellation stops the old job at its next suspension point; LocalCacheAdapter writes it
        // has already made remain.
        oldJob?.cancel()  // 取消旧的处理任务
        
        // 启动Job（此时已在map中）
        newJob.start()
    }

    /**
     * Collects one analytics run for mainDevice. General packets arrive through
     * onDeviceStatusReceived, then, for non-secondary devices, play packets arrive through
     * onDeviceResponse. It unregisters itself and launches an upload after the last packet, or
     * when the device reports no play data. Counters and maps are never reset, so each instance
     * holds a single run.
     */
    class AnalyticsCalvoLinDeviceListener(private val mainDevice: CalvoLinDevice) : CalvoLinListener {

        /**
         * Running total of general feature entries merged, fed by the per-package count from
         * mergeFeatures and passed to isLastAck2.
         */
        private var mergedCount = 0
        /**
         * Running play count, advanced only through the callback given to isLastAck3.
         */
        private var playCount = 0
        /**
         * Merged general data grouped by feature category; LinkedHashMap keeps categories in
         * first-arrival order.
         */
        private val deviceFeatsMap = LinkedHashMap<EnumFeatureCate, MutableMap<EnumFeatureInDetail, ByteArray>>()
        /**
         * Merged play data, handed to the report coroutine as the same map instance together with
         * deviceFeatsMap.
         */
        private val playFeatsMap = LinkedHashMap<Int, MutableMap<EnumPlayFeatID, ByteArray>>()

        /**
         * step 1
         */
        override fun onDeviceStatusReceived(
            device: V4BTDevice,
            rsp: GeneralParser.AnalyticsParseRsp
        ) {
            // A failed parse drops this packet without changing any state, and the listener stays
            // registered for later packets.
            if (!rsp.result) {
                DebugLog2.warn(TAG) {
                    "onPBDeviceAnalyticsRsp() >>> parse analytics data failed for device:${device.uuid}"
                }
                return
            }

            // Validate device ownership
            if (mainDevice.uuid != device.uuid) {
                // Responses whose uuid differs from mainDevice are ignored.
                DebugLog2.warn(TAG) {
                    "onPBDeviceAnalyticsRsp() >>> receive analytics for unknown device:${device.uuid}"
                }
                return
            }

            DebugLog2.debug(TAG) {
                "onPBDeviceAnalyticsRsp() >>> receive analytics for device:${device.uuid}"
            }

            // Validate analytics data
            val analyticsData = rsp.deviceAnalyticsData
            if (analyticsData.isNullOrEmpty()) {
                DebugLog2.warn(TAG) {
                    "onPBDeviceAnalyticsRsp() >>> receive empty analytics data for device:${device.uuid}"
                }
                return
            }

            // Merge analytics data
            val rspMap = analyticsData
            // mergeFeatures is a GeneralParser extension brought into scope by with. Its callback
            // gives how many entries this package added, and that count is added to mergedCount
            // before the last-package check.
            with(GeneralParser) { deviceFeatsMap.mergeFeatures(rspMap) { countInThisPkg ->
                DebugLog2.debug(TAG) {
                    "merge countInThisPkg = $countInThisPkg， deviceAnalyticsData.size = ${analyticsData.size}, deviceAnalyticsData = $analyticsData"
                }
                mergedCount += countInThisPkg
            } }

            // The empty callback discards what isLastAck2 passes to it; only the returned flag
            // decides whether the general step is complete.
            val isLastPkg = ReqPBGeneralAnalyticsCommand.isLastAck2(mergedCount, rsp.countInThisPkg, rsp.totalPkgCount) { }

            // Check for last package
            if (!isLastPkg) {
                return
            }
            
            // Decide next step by the main device's role
            val isSecondaryRole = mainDevice.isSecondaryRole()
            // A secondary-role device reports general data alone and stops listening. Other roles
            // keep this listener registered and request play analytics, whose replies arrive in
            // onDeviceResponse.
            if (isSecondaryRole) {
                mainDevice.unregisterListener(this)
                // The upload runs on the worker dispatcher in GlobalScope, outside the per-device
                // jobs, so cancelling a device's job does not stop it.
                GlobalScope.launch(AppDispatchers.workerDispatcher) {
                    handlePBDeviceAnalyticsReport(mainDevice, deviceFeatsMap)
                }
            } else {
                mainDevice.reqPlayAnalytics(getDeviceKind(mainDevice))
            }
        }

        override fun onDeviceResponse(
            device: V4BTDevice,
            rsp: PlayParser.AnalyticsParseRsp
        ) {
            DebugLog2.debug(TAG) {
                "onPBPlayAnalyticsData() >>> receive play analytics data for device:${device.uuid}, rsp:$rsp"
            }

            if (!rsp.result) {
                DebugLog2.debug(TAG) {
                    "onPBPlayAnalyticsData() >>> parse play analytics data failed for device:${device.uuid}"
                }
                return
            }

            // Validate device ownership
            if (mainDevice.uuid != device.uuid) {
                DebugLog2.warn(TAG) {
                    "onPBPlayAnalyticsData() >>> receive analytics for unknown device:${device.uuid}"
                }
                return
            }

            DebugLog2.debug(TAG) {
                "onPBPlayAnalyticsData() >>> receive analytics for device:${device.uuid}"
            }

            // Check if play count is zero (no play data available)
            val hasNoPlayData = (rsp.currentPlayCount == 0 && rsp.totalPlayCount == 0)
            // Both counts zero means the device has no play data. For example, currentPlayCount 0
            // and totalPlayCount 0 ends the run with a general-only report, while 0 and 5 goes on
            // to the featMap check.
            if (hasNoPlayData) {
                // Device has no playback data, unregister listener and report general analytics only
                mainDevice.unregisterListener(this)
                
                GlobalScope.launch(AppDispatchers.workerDispatcher) {
                    handlePBDeviceAnalyticsReport(mainDevice, deviceFeatsMap)
                }
                
                DebugLog2.debug(TAG) {
                    "onPBPlayAnalyticsData() >>> receive empty play count for device:${device.uuid}, " +
                    "treat as no play data and report general analytics only."
                }
                return
            }

            // Validate play analytics data
            val playAnalyticsData = rsp.featMap
            // An empty featMap with nonzero counts is ignored, and the listener stays registered
            // for later packets.
            if (playAnalyticsData.isNullOrEmpty()) {
                DebugLog2.debug(TAG) {
                    "onPBPlayAnalyticsData() >>> receive empty featMap for device:${device.uuid}"
                }
                return
            }

            // Merge play analytics data
            with(PlayParser) { playFeatsMap.mergeFeatMaps(playAnalyticsData) }

            // The callback adds the count that isLastAck3 supplies to playCount; the returned flag
            // alone decides whether the run ends.
            val isLastPkg = ReqPBPlayAnalyticsCommand.isLastAck3(playCount, rsp.currentPlayCount, rsp.totalPlayCount) { mergedCount -> playCount += mergedCount }

            // Check for last package, accumulate play count and report
            if (isLastPkg) {
                // On the last play package the listener unregisters itself and uploads general and
                // play data together.
                mainDevice.unregisterListener(this)
                GlobalScope.launch(AppDispatchers.workerDispatcher) {
                    handleWholePBAnalyticsReport(mainDevice, deviceFeatsMap, playFeatsMap)
                }
            }
        }

        /**
         * step 2
         */
        private suspend fun handlePBDeviceAnalyticsReport(
            device: CalvoLinDevice,
            deviceFeatsMap: Map<EnumFeatureCate, Map<EnumFeatureInDetail, ByteArray>>
        ) {
            // Format analytics report (only device feature data)
            val reportJObject = try {
                // Any exception while formatting or converting to a string ends this step without
                // uploading, so nothing is cleared on the device.
                AnalyticsReportFormatter
                    .formatCalvoLinReport(device, deviceFeatsMap)
                    .toString()
            } catch (e: Exception) {
                DebugLog.warn(
                    TAG,
                    "handlePBGeneralAnalyticsReport() >>> Exception while trans jobj to str:$e"
                )
                return
            }

            // Send report to server
            val reportResult = withContext(AppDispatchers.defaultDispatcher) {
                // The upload runs on the default dispatcher, and its Boolean result decides
                // whether device data is cleared.
                OneCloudReporter.upload(reportJObject)
            }

            DebugLog.debug(
                TAG,
                "handlePBGeneralAnalyticsReport() >>> report rst[$reportResult]， reportJObjStr[$reportJObject]"
            )

            // Notify the device if the report succeeded
            if (reportResult) {
                // A general-only report clears only the 0xB2 data; a failed upload sends no clear.
                device.cleanOneAnalyticsData(getDeviceKind(device), 0xB2.toByte())
            }
        }

        /**
         * step 2
         */
        private suspend fun handleWholePBAnalyticsReport(
            device: CalvoLinDevice,
            deviceFeatsMap: Map<EnumFeatureCate, Map<EnumFeatureInDetail, ByteArray>>,
            playFeatsMap: Map<Int, Map<EnumPlayFeatID, ByteArray>>
        ) {
            // Format analytics report with device and play data
            val reportJObject = try {
                // Same flow as handlePBDeviceAnalyticsReport, except that the report includes play
                // data next to the general data.
                AnalyticsReportFormatter
                    .formatCalvoLinReportWithPlay(
                        device = device,
                        deviceValue = deviceFeatsMap,
                        playValue = playFeatsMap
                    ).toString()
            } catch (e: Exception) {
                DebugLog.warn(
                    TAG,
                    "handleWholePBAnalyticsReport() >>> Exception while trans jobj to str:$e"
                )
                return
            }

            // Send report to server
            val reportResult = withContext(AppDispatchers.defaultDispatcher) {
                OneCloudReporter.upload(reportJObject)
            }

            DebugLog.debug(
                TAG,
                "handleWholePBAnalyticsReport() >>> report rst[$reportResult]， reportJObjStr[$reportJObject]"
            )

            // Notify the device if the report succeeded
            if (reportResult) {
                device.cleanOneAnalyticsData(getDeviceKind(device), 0xB2.toByte())
                // After a successful combined report, the 0xB2 data is cleared first and then the
                // 0xB4 data.
                device.cleanOneAnalyticsData(getDeviceKind(device), 0xB4.toByte())
            }
        }
    }
}
