package com.quavorio.webview.models.homebt

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import app.locale2.JsonUtils
import com.google.gson.JsonObject
import com.quavorio.discover.bean.bt.AbstractBTDeviceInfo
import com.quavorio.discover.info.GeneralRole
import com.quavorio.discover.DiscoverListener
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.HomeV5DeviceInfo
import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.V5SimpleCommand
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.IV5Write
import com.quavorio.v5protocol.bean.devinfofeat.V5BravonixAssistantBroadcasterEnable
import com.quavorio.v5protocol.bean.devinfofeat.V5BravonixAssistantBroadcasterName
import com.quavorio.v5protocol.bean.devinfofeat.V5BravonixAssistantBroadcasterPassword
import com.quavorio.v5protocol.bean.devinfofeat.V5BravonixAssistantBroadcasterStart
import com.quavorio.v5protocol.bean.devinfofeat.V5BravonixAssistantGroupInfo
import com.quavorio.v5protocol.bean.devinfofeat.V5BravonixAssistantGroupSelection
import com.quavorio.v5protocol.bean.devinfofeat.V5BravonixAssistantInfo
import com.quavorio.v5protocol.bean.devinfofeat.V5BravonixAssistantScanControl
import com.quavorio.v5protocol.bean.devinfofeat.V5BravonixAssistantSubgroupInfo
import com.quavorio.v5protocol.bean.devinfofeat.V5BravonixAssistantSubgroupPlay
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.webview.BravonixAssistantHybridActivity
import com.quavorio.webview.CommonHybridActivity
import com.quavorio.webview.JsEventCallback
import com.quavorio.webview.JSBravonixBroadcaster
import com.quavorio.webview.JSBravonixBroadcasterSubGroup
import com.quavorio.webview.JSBravonixInfo
import com.quavorio.webview.JSConnectBravonixParams
import com.quavorio.webview.JSNearbyBravonixBroadcasterInfo
import com.quavorio.webview.JSScanNearByBroadcastParams
import com.quavorio.webview.JSSetBravonixBroadcasterParams
import com.quavorio.webview.models.AAHybridViewModelDelegate
import com.quavorio.webview.models.HybridUiEvent
import com.quavorio.webview.models.protocol.HybridV5Helper
import com.quavorio.webview.BeanMap
import com.quavorio.webview.models.cam.toPlayQuality
import com.quavorio.webview.models.cam.toQualityIndex
import app.thread.AppDispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.util.Collections

/**
 * The Bravonix assistant page of a home BT V5 speaker, as CamV5AAHybridViewModel for the CAM ones.
 */
class HomeBTV5AAHybridViewModel(
    activity: WeakReference<BravonixAssistantHybridActivity>,
    device: HomeV5DeviceInfo,
    activityLauncher: ActivityResultLauncher<Intent>?
) : AAHybridViewModelDelegate<Any, Any, AbstractBTDeviceInfo, GeneralRole, GeneralRole, AbstractBTDeviceInfo, HomeV5DeviceInfo>() {
    private val activityRef = activity
    private val targetDevice = device
    private val launcher = activityLauncher
    private var jsBridge: JsEventCallback? = null
    private var pendingCallback: ((String, String?, Any?) -> Unit)? = null
    private val tag = "HomeBTV5AuracastAssistantHybridViewModel"
    private val stateLiveData = MutableLiveData<HybridUiEvent>()
    /**
     * Scan reports and list rebuilds both go through this list's own lock.
     */
    internal val scannedBroadcasters = Collections.synchronizedList(mutableListOf<V5BravonixAssistantGroupInfo>())
    internal var selectedGroupAddress: String? = null
    // Cache subgroup info by groupAddress
    internal val subgroupInfoByAddress = mutableMapOf<String, List<V5BravonixAssistantSubgroupInfo.SubgroupInfoItem>>()
    internal val subgroupNamesByAddress = mutableMapOf<String, Map<Int, String>>()
    // Cache addressType by groupAddress
    private val addressTypeCache = mutableMapOf<String, Int>()
    
    // MODE: Track current connection state (0=disconnected, 1=connected, 2=broadcasting)
    internal var connectionMode = 0
    // Track if broadcaster is active
    internal var broadcasterActive = false
    // Track if scan was just stopped (to preserve broadcaster state)
    private var scanStopPending = false
    
    // Broadcaster configuration (for local broadcaster)
    internal var highQualityEnabled = false
    internal var standardQualityEnabled = false

    /**
     * Null before any broadcaster start, and an empty string after a start without auth.
     */
    internal var accessCode:String?=null

    private val featureHandler = createDeviceScannerObserver()
    /**
     * The helper is built on first use and captures the device UUID at that moment. The bridge is
     * read through the lambda on every call, so a bridge set later is still seen.
     */
    @get:JvmName("fusionHelperByLazy")
    private val fusionHelper: HybridV5Helper by lazy { createFusionHelper() }
    private val listenerRegistry = mutableMapOf<String, ListenerEntry>()

    companion object {}

    override fun setWebBridge(bridge: JsEventCallback?) {
        jsBridge = bridge
    }

    override fun getWebBridge(): JsEventCallback? = jsBridge

    override fun getSelectedDevice(): HomeV5DeviceInfo = targetDevice

    private fun getDevice(): HomeV5DeviceInfo = targetDevice

    override fun getDeviceScannerObserver(): DiscoverListener = featureHandler

    override fun getCoroutineScope(): CoroutineScope = viewModelScope

    override fun onCleared() {
        super.onCleared()
        // Each listener is unregistered from the device it was registered on, which is why the
        // entry keeps the device.
        for (entry in listenerRegistry.values) {
            entry.device.removeListener(entry.listener)
        }
        listenerRegistry.clear()
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        val listener = MajorDeviceListener(getDevice())
        // The listener is stored under the UUID so that onDeviceConnected re-registers this same
        // listener instead of adding a ForwardingListener. A device without a UUID is registered
        // but not stored, so onRelease does not unregister it.
        getDevice().getUuid()?.let { listenerRegistry[it] = ListenerEntry(getDevice(), listener) }
        getDevice().addListener(listener)
        setEasyingMicActive(false)
        DebugLog.d(tag, "onCreate() >>> Device listener registered for UUID[${getDeviceUuid()}]")
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        DebugLog.d(tag, "onResume() >>> UUID[${getDeviceUuid()}]")
        if (getDevice() == null) {
            DebugLog.e(tag, "onResume() >>> cant find device instance by UUID[${getDeviceUuid()}]")
            activityRef.get()?.finish()
            return
        }
        DebugLog.d(tag, "onResume() >>> Notifying current state")
        notifyDeviceInfo()
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    fun onDeviceConnected(device: BaseDevice<*, *, *, *, *, *>) {
        if (device !is HomeV5DeviceInfo) return
        val deviceUuid = device.getUuid() ?: return
        val existing = listenerRegistry[deviceUuid]
        // A known device gets its existing listener back rather than a second one.
        if (existing != null) {
            device.addListener(existing.listener)
            return
        }
        val listener = ForwardingListener(device)
        listenerRegistry[deviceUuid] = ListenerEntry(device, listener)
        device.addListener(listener)
    }

    override fun onDeviceDisconnected(device: BaseDevice<*, *, *, *, *, *>) {
        if (device !is HomeV5DeviceInfo) return
        val deviceUuid = device.getUuid() ?: return
        // The entry is kept here so that a later reconnect of this UUID re-registers the same
        // listener instead of a ForwardingListener.
        listenerRegistry[deviceUuid]?.let { device.removeListener(it.listener) }
    }

    override suspend fun processCustomEventAsync(
        activity: CommonHybridActivity,
        eventName: String?,
        data: JsonObject?,
        callback: (String, String?, Any?) -> Unit
    ): Boolean {
        if (super.processCustomEventAsync(activity, eventName, data, callback)) return true
        pendingCallback = callback
        DebugLog.w(tag, "onCustomEvent() >>> eventName: $eventName")
        // Each action accepts two event names. Unknown names return false so the caller can handle
        // them.
        return when (eventName) {
            "requestFusionData" -> {
                getFusionHelper().handleRequestFusionData(data, callback)
                true
            }
            "changeBravonixBroadcastScanStatus", "scanNearbyBroadcasters" -> {
                handleChangeBravonixBroadcastScanStatus(data, callback)
                true
            }
            "changeBravonixBroadcastConnection", "connectBroadcast" -> {
                handleChangeBravonixBroadcastConnection(data, callback)
                true
            }
            "setBravonixBroadcaster", "setBroadcaster" -> {
                DebugLog.d(tag, "onCustomEvent() >>> Received SET_BRAVONIX_BROADCASTER event")
                handleSetBravonixBroadcaster(data, callback)
                true
            }
            "getBaseInfo", "getDeviceInfo" -> {
                handleGetBaseInfo(callback)
                true
            }
            "getBravonixInfo" -> {
                handleEnterBravonixAssistant(data, callback)
                true
            }
            else -> false
        }
    }

    override fun getTag(): String = tag

    override fun getStateLiveData(): LiveData<HybridUiEvent> = stateLiveData

    /**
     * Used for devices that connect after creation; it forwards command traffic to the helper
     * only.
     */
    inner class ForwardingListener(private val device: HomeV5DeviceInfo) : V5Listener {
        override fun onCommandResult(command: V5SimpleCommand) {
            getFusionHelper().notifyFusionData(device, command)
        }
        override fun onCommand(command: V5SimpleCommand) {
            getFusionHelper().notifyFusionData(device, command)
        }
    }

    inner class MajorDeviceListener(val device: HomeV5DeviceInfo) : V5Listener {

        override fun onDevInfo(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
            super.onDevInfo(devInfoMap, isNotify)
            DebugLog.d(tag, "onDevFeat() >>> received device features, isNotify=$isNotify")
            // Payload handling is posted to the main dispatcher before any state field is changed.
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                devInfoMap.values.forEach { payload ->
                    when (payload) {
                        is V5BravonixAssistantInfo -> handleBravonixAssistantInfo(payload)
                        is V5BravonixAssistantGroupInfo -> handleScannedGroupInfo(payload)
                        else -> Unit
                    }
                }
            }
        }

        override fun onCommandResult(command: V5SimpleCommand) {
            getFusionHelper().notifyFusionData(device, command)
        }

        override fun onCommand(command: V5SimpleCommand) {
            getFusionHelper().notifyFusionData(device, command)
        }
    }

    private data class ListenerEntry(
        val device: HomeV5DeviceInfo,
        val listener: V5Listener
    )

    private fun getDeviceUuid(): String = getDevice().getUuid().orEmpty()

    private fun getFusionHelper(): HybridV5Helper = fusionHelper

    private fun createFusionHelper(): HybridV5Helper = HybridV5Helper(getDeviceUuid(), viewModelScope) {
        getWebBridge()
    }

    private fun notifyDeviceInfo() {
        val device = getDevice()
        if (device == null) {
            DebugLog.e(tag, "notifyDeviceInfo() >>> cant find device instance by uuid[${getDeviceUuid()}]")
            return
        }

        notifyDeviceInfo2(with(BeanMap) { device.toHomeDeviceInfo() })
    }

    private fun notifyBravonixInfoChanged() {
        val device = getDevice()
        if (device == null) {
            DebugLog.e(tag, "notifyBravonixInfoChanged() >>> cant find device instance by uuid[${getDeviceUuid()}]")
            return
        }
        notifyBravonixInfo(collectBravonixAssistantInfo(device))
    }

    private fun notifySourceListChangedInternal() {
        // The list is a synchronizedList, but iterating it still needs its lock held. map()
        // iterates, so the whole rebuild runs inside the block.
        val broadcasters = synchronized(scannedBroadcasters) {
            val broadcasters = scannedBroadcasters.map { group ->
                group.toBroadcasterWithSubgroups(subgroupInfoByAddress[group.groupAddress], subgroupNamesByAddress[group.groupAddress])
            }.toMutableList()

            val currentConnectedGroup = connectedGroupInfo
            // The connected group's entry in the nearby list shows only its subgroups that are not
            // playing, with connectionState 0. For example, subgroups 0, 1 and 2 with 1 playing
            // leave 0 and 2. A single subgroup that is playing removes the group from the list.
            if (currentConnectedGroup != null && connectionMode == 1) {
                val connectedBroadcaster = currentConnectedGroup.toBroadcasterWithSubgroups(
                    subgroupInfoList = connectedSubgroupInfo?.subgroupInfoList,
                    subgroupNames = connectedSubgroupNames
                )
                // When no playing index is known, the first subgroup is treated as the active one
                // and is hidden from the list.
                val activeSubgroupId = playingSubgroupIndex ?: connectedBroadcaster.subGroups?.firstOrNull()?.id
                val connectedSubGroups = connectedBroadcaster.subGroups
                    ?.filter { it.id != activeSubgroupId }
                    ?.takeIf { it.isNotEmpty() }
                if (connectedSubGroups != null) {
                    val filteredConnectedBroadcaster = connectedBroadcaster.copy(
                        role = 0,
                        subGroups = connectedSubGroups
                    )
                    val index = broadcasters.indexOfFirst { it.id == filteredConnectedBroadcaster.id }
                    if (index >= 0) {
                        broadcasters[index] = filteredConnectedBroadcaster
                    } else {
                        broadcasters.add(filteredConnectedBroadcaster)
                    }
                } else {
                    broadcasters.removeAll { it.id == currentConnectedGroup.groupAddress }
                }
            }
            broadcasters
        }
        
        DebugLog.d(tag, "notifyBravonixSourceListChanged() >>> Notifying ${broadcasters.size} broadcasters: ${broadcasters.map { "name=${it.name}, id=${it.id}" }}")
        notifyNearbyBravonixBroadcasters2(JSNearbyBravonixBroadcasterInfo(broadcasters))
    }

    /**
     * MODE: Collect Bravonix Assistant Info based on current connection mode
     * Mode 2 (broadcasting): local broadcaster is filled in
     * Mode 1 (connected): connected remote broadcaster is filled in
     */
    private fun collectBravonixAssistantInfo(device: HomeV5DeviceInfo): JSBravonixInfo {
        // A local broadcaster is described only in mode 2 with the broadcaster active. Starting
        // one always enables exactly one quality flag, so the list holds one subgroup.
        val localBroadcaster = if (connectionMode == 2 && broadcasterActive) {
            // Mode 2: Local broadcaster is streaming
            val subGroups = mutableListOf<JSBravonixBroadcasterSubGroup>().apply {
                if (highQualityEnabled) {
                    add(JSBravonixBroadcasterSubGroup(
                        id = 0,
                        name = "High Quality",
                        isActive = true,
                        isSupported = true,
                        audioQuality = 0
                    ))
                }
                if (standardQualityEnabled) {
                    add(JSBravonixBroadcasterSubGroup(
                        id = 1,
                        name = "Standard Quality",
                        isActive = true,
                        isSupported = true,
                        audioQuality = 1
                    ))
                }
            }
            
            JSBravonixBroadcaster(
                id = device.getBtDevice()?.getMacAddress() ?: "",
                role = 2,
                name = broadcasterName ?: device.getDeviceName() ?: "Bravonix",
                needAuth = accessCode?.isNotBlank() == true && accessCode != "\u00ff\u00ff\u00ff\u00ff",
                accessCode = if (accessCode == "\u00ff\u00ff\u00ff\u00ff") "" else accessCode ?: "",
                subGroups = subGroups
            )
        } else null

        // Connected remote broadcaster
        val connectedBroadcaster = if (connectionMode == 1) {
            // In mode 1 before any group info has arrived, the result is returned early with
            // connectedBroadcaster null.
            val currentConnectedGroup = connectedGroupInfo ?: return JSBravonixInfo(
                role = connectionMode,
                scanning = playing,
                scanTimeoutSeconds = 60,
                broadCastingInfo = localBroadcaster,
                connectedInfo = null
            )
            val baseBroadcaster = currentConnectedGroup.toBroadcaster()
            val connectedGroupAddress = connectedGroupInfo?.groupAddress
            val cachedSubgroupInfo = connectedGroupAddress
                ?.let { subgroupInfoByAddress[it] }
                ?.takeIf { it.isNotEmpty() }
            val cachedSubgroupNames = connectedGroupAddress
                ?.let { subgroupNamesByAddress[it] }
                .orEmpty()
            // Names from the connected reply win over the scan cache. The subgroup list comes from
            // the connected info first, then the cache for that address, then the base
            // broadcaster.
            val subgroupNameSource = if (connectedSubgroupNames.isNotEmpty()) connectedSubgroupNames else cachedSubgroupNames
            val subgroupList = connectedSubgroupInfo?.subgroupInfoList?.takeIf { it.isNotEmpty() }
                ?.let { subgroupInfoToSubGroups(it, subgroupNameSource) }
                ?: cachedSubgroupInfo?.let { subgroupInfoToSubGroups(it, subgroupNameSource) }
                ?: baseBroadcaster.subGroups
            val subgroupsFromLatestInfo = applySubgroupNames(subgroupList, subgroupNameSource)
            // Exactly one subgroup ends up selected: the playing one, or the first when the
            // playing index is missing or not in the list. For example, ids [0, 1] with a playing
            // index of 5 select 0 and log a warning.
            val resolvedSubgroups = subgroupsFromLatestInfo
                ?.takeIf { it.isNotEmpty() }
                ?.let { caches ->
                    val playingIndex = playingSubgroupIndex
                    val playingId = caches.firstOrNull { it.id == playingIndex }?.id
                        ?: caches.firstOrNull()?.id
                    if (playingIndex != null && caches.none { it.id == playingIndex }) {
                        DebugLog.w(
                            tag,
                            "collectBravonixAssistantInfo() >>> playingSubgroupIndex[$playingIndex] not found in connected subgroups=${caches.map { it.id }}, fallback to first subgroup"
                        )
                    }
                    caches.map { cache ->
                        cache.copy(isActive = cache.id == playingId)
                    }
                }
            
            baseBroadcaster.copy(
                role = 1,
                subGroups = resolvedSubgroups
            )
        } else null

        val result = JSBravonixInfo(
            role = connectionMode,
            scanning = playing,
            scanTimeoutSeconds = 60,
            broadCastingInfo = localBroadcaster,
            connectedInfo = connectedBroadcaster
        )
        
        return result
    }

    /**
     * The source-list notification is posted to the main dispatcher rather than run in the caller.
     */
    internal fun notifySourceListOf() {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            notifySourceListChangedInternal()
        }
    }

    internal fun notifyBravonixInfoOf() {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            notifyBravonixInfoChanged()
        }
    }

    /**
     * MODE: Handle CHANGE_BRAVONIX_BROADCAST_SCAN_STATUS event
     * Start/Stop scanning with V5BravonixAssistantScanControl
     */
    private fun handleChangeBravonixBroadcastScanStatus(json: JsonObject?, callback: (String, String?, JSONObject?) -> Unit) {
        val jsonString = json?.toString()
        DebugLog.d(tag, "handleChangeBravonixBroadcastScanStatus() >>> \n$jsonString")

        if (jsonString.isNullOrBlank()) {
            DebugLog.w(tag, "handleChangeBravonixBroadcastScanStatus() >>> missing json content")
            callback("-1", null, null)
            return
        }

        val unmarshalled = parseScanParams(jsonString)
        if (unmarshalled == null) {
            DebugLog.w(tag, "handleChangeBravonixBroadcastScanStatus() >>> fail to unmarshall as json bean")
            callback("-1", null, null)
            return
        }

        val device = getDevice()
        if (device == null) {
            DebugLog.e(tag, "handleChangeBravonixBroadcastScanStatus() >>> cant find device instance by uuid[${getDeviceUuid()}]")
            callback("-1", null, null)
            return
        }
        if (unmarshalled.action == 1) {
            DebugLog.d(tag, "handleChangeBravonixBroadcastScanStatus() >>> Starting scan")
            val command = V5BravonixAssistantScanControl(V5BravonixAssistantScanControl.ScanAction.START, 60)
            // A new scan drops groups and subgroup caches from the previous scan. addressTypeCache
            // is kept, so a later connect can still resolve a known group's type.
            scannedBroadcasters.clear()
            subgroupInfoByAddress.clear()
            subgroupNamesByAddress.clear()
            selectedGroupAddress = null
            device.asyncSetDevInfoFeat(arrayOf<IV5Write>(command), device.isBtBusy())
        } else {
            DebugLog.d(tag, "handleChangeBravonixBroadcastScanStatus() >>> Stopping scan")
            val command = V5BravonixAssistantScanControl(V5BravonixAssistantScanControl.ScanAction.STOP, 60)
            device.asyncSetDevInfoFeat(arrayOf<IV5Write>(command), device.isBtBusy())
            
            // A stop also sets scanStopPending so that the next info report can keep mode 2 for an
            // active broadcaster.
            synchronized(scannedBroadcasters) {
                scannedBroadcasters.clear()
            }
            subgroupInfoByAddress.clear()
            subgroupNamesByAddress.clear()
            selectedGroupAddress = null
            scanStopPending = true
            DebugLog.d(tag, "handleChangeBravonixBroadcastScanStatus() >>> Cleared scanned broadcasters list")
        }

        notifySourceListOf()
        callback("0", null, null)
    }
    
    /**
     * Handle CONNECT_BROADCAST / CHANGE_BRAVONIX_BROADCAST_CONNECTION event
     */
    private fun handleChangeBravonixBroadcastConnection(json: JsonObject?, callback: (String, String?, JSONObject?) -> Unit) {
        val jsonString = json?.toString()
        DebugLog.d(tag, "handleChangeBravonixBroadcastConnection() >>> \n$jsonString")

        if (jsonString.isNullOrBlank()) {
            DebugLog.w(tag, "handleChangeBravonixBroadcastConnection() >>> missing json content")
            callback("-1", null, null)
            return
        }

        val params = parseConnectParams(jsonString)
        if (params == null) {
            DebugLog.w(tag, "handleChangeBravonixBroadcastConnection() >>> fail to unmarshall as json bean")
            callback("-1", null, null)
            return
        }

        val device = getDevice()
        if (device == null) {
            DebugLog.e(tag, "handleChangeBravonixBroadcastConnection() >>> cant find device instance by uuid[${getDeviceUuid()}]")
            callback("-1", null, null)
            return
        }
        viewModelScope.launch {
            changeBroadcastConnection(params, device, callback)
        }
    }

    private fun changeBroadcastConnection(
        params: JSConnectBravonixParams,
        device: HomeV5DeviceInfo,
        callback: (String, String?, JSONObject?) -> Unit
    ) {
        // The request id wins over the last selected group. resolveRequestAddress then falls back
        // to the connected group's address, and the result can be an empty string.
        val targetAddress = params.id ?: selectedGroupAddress
        val accessCode = params.accessCode
        val identifier = resolveRequestAddress(targetAddress)

        // Only action 1 connects. Any other value, including unknown numbers, takes the disconnect
        // path.
        if (params.action == 1) {
            if (!targetAddress.isNullOrBlank()) {
                selectedGroupAddress = targetAddress
            }
            val (addressType, source) = lookupAddressType(identifier)
            DebugLog.d(tag, "changeBravonixBroadcastConnection() >>> resolved addressType[$addressType] from $source")
            val selection = if (accessCode.isNullOrBlank()) {
                V5BravonixAssistantGroupSelection(
                    addressType = addressType.toByte(),
                    address = identifier,
                                        action = V5BravonixAssistantGroupSelection.GroupAction.CONNECT_WITHOUT_PASSWORD,
                    status = groupStatus()
                )
            } else {
                V5BravonixAssistantGroupSelection(
                    addressType = addressType.toByte(),
                    address = identifier,
                                        action = V5BravonixAssistantGroupSelection.GroupAction.CONNECT_WITH_PASSWORD,
                    status = groupStatus(),
                    accessCode = accessCode
                )
            }
            device.asyncSetDevInfoFeat(arrayOf<IV5Write>(selection), device.isBtBusy())
            // The play command follows the selection only when the selection status reads 1. A
            // disconnect always sends a STOP play command.
            val isGroupSelected = checkGroupSelected(selection)
            val playCommand = buildSubgroupPlayForGroupAction(params, selection.action)
            if (isGroupSelected) {
                device.asyncSetDevInfoFeat(arrayOf<IV5Write>(playCommand), device.isBtBusy())
            }
            // After a connect request, local connected state is reset to mode 0. Mode 1 and the
            // group info are set again only by the next device info report.
            selectedGroupAddress = identifier
            connectionMode = 0
            connectedGroupInfo = null
            connectedSubgroupInfo = null
            connectedSubgroupNames = emptyMap()
            playingSubgroupIndex = null
        } else {
            // A disconnect sends address type 0 without looking it up.
            val selection = V5BravonixAssistantGroupSelection(
                addressType = 0,
                address = identifier,
                                action = V5BravonixAssistantGroupSelection.GroupAction.DISCONNECT,
                status = groupStatus()
            )
            device.asyncSetDevInfoFeat(arrayOf<IV5Write>(selection), device.isBtBusy())
            val playCommand = buildSubgroupPlayForGroupAction(params, V5BravonixAssistantGroupSelection.GroupAction.DISCONNECT)
            device.asyncSetDevInfoFeat(arrayOf<IV5Write>(playCommand), device.isBtBusy())
            connectionMode = 0
            connectedGroupInfo = null
            connectedSubgroupInfo = null
            connectedSubgroupNames = emptyMap()
            playingSubgroupIndex = null
            selectedGroupAddress = null
        }

        notifySourceListOf()
        notifyBravonixInfoOf()
        callback("0", null, null)
    }

    /**
     * MODE: Handle SET_BRAVONIX_BROADCASTER event
     * Start/Stop local broadcaster
     */
    private suspend fun handleSetBravonixBroadcaster(json: JsonObject?, callback: (String, String?, JSONObject?) -> Unit) {
        val jsonString = json?.toString()
        DebugLog.d(tag, "handleSetBravonixBroadcaster() >>> \n$jsonString")

        if (jsonString.isNullOrBlank()) {
            DebugLog.w(tag, "handleSetBravonixBroadcaster() >>> missing json content")
            callback("-1", null, null)
            return
        }

        val unmarshalled = parseSetBroadcasterParams(jsonString)
        if (unmarshalled == null) {
            DebugLog.w(tag, "handleSetBravonixBroadcaster() >>> fail to unmarshall as json bean")
            callback("-1", null, null)
            return
        }

        val device = getDevice()
        if (device == null) {
            DebugLog.e(tag, "handleSetBravonixBroadcaster() >>> cant find device instance by uuid[${getDeviceUuid()}]")
            callback("-1", null, null)
            return
        }
        // Stopping clears both quality flags and sets mode 0, so the local broadcaster disappears
        // from the next info.
        if (!unmarshalled.isActive) {
            DebugLog.d(tag, "handleSetBravonixBroadcaster() >>> Stopping broadcaster")
            val config = V5BravonixAssistantBroadcasterEnable(isEnabled = false)
            device.asyncSetDevInfoFeat(arrayOf<IV5Write>(config), device.isBtBusy())
            // Stop broadcaster
            broadcasterActive = false
            highQualityEnabled = false
            standardQualityEnabled = false
            connectionMode = 0
        } else {
            DebugLog.d(tag, "handleSetBravonixBroadcaster() >>> Starting broadcaster")            
            // Set broadcaster name first
            val nameV5 = V5BravonixAssistantBroadcasterName(unmarshalled.name ?: "Bravonix")
            broadcasterName= unmarshalled.name
            val configs = arrayListOf<IV5Write>(nameV5)

            // The stored code is reset on every start, so a start without auth reports no access
            // code. When auth is on but no code is given, the placeholder goes to the device while
            // accessCode stores the request's value.
            accessCode=""
            if (unmarshalled.needAuth == true) {
                // Set password if provided, or the all-0xFF code as default
                val defaultAccessCode:String =
                    if (unmarshalled.needAuth == true && !unmarshalled.accessCode.isNullOrBlank()) {
                        unmarshalled.accessCode
                    } else {
                        "\u00ff\u00ff\u00ff\u00ff"
                    }
                val passwordCommand = V5BravonixAssistantBroadcasterPassword(defaultAccessCode)
                configs.add(passwordCommand)
                accessCode= unmarshalled.accessCode
            }

            // 0 selects high quality. 1, any other number or a missing value selects standard
            // quality.
            when (unmarshalled.audioQuality) {
                0 -> {
                    // High Quality
                    highQualityEnabled = true
                    standardQualityEnabled = false
                }
                1 -> {
                    // Standard Quality
                    highQualityEnabled = false
                    standardQualityEnabled = true
                }
                else -> {
                    // Default to Standard Quality
                    highQualityEnabled = false
                    standardQualityEnabled = true
                }
            }
            // Start and enable broadcaster
            val broadcasterStart = V5BravonixAssistantBroadcasterStart(highQualityEnabled)
            configs.add(broadcasterStart)
            val slidersEnable = V5BravonixAssistantBroadcasterEnable(true)
            configs.add(slidersEnable)
            // All writes go out in one call and in list order: name, then password if any, then
            // start, then enable.
            device.asyncSetDevInfoFeat(configs.toTypedArray(), device.isBtBusy())
            
            // Only update broadcasterActive and connectionMode after actual commands are sent
            broadcasterActive = true
            connectionMode = 2
            
        }

        notifyBravonixInfoOf()
        callback("0", null, null)
    }

    /**
     * MODE: Handle GET_BASE_INFO / GET_DEVICE_INFO
     */
    private fun handleGetBaseInfo(callback: (String, String?, Any?) -> Unit) {
        // The callback is answered before device info is pushed to the page.
        callback("0", null, null)
        notifyDeviceInfo()
    }


    /**
     * Handle ENTER_BRAVONIX_ASSISTANT (UI entry point)
     * Requests the current Bravonix status from the device
     */
    private fun handleEnterBravonixAssistant(data: JsonObject?, callback: (String, String?, JSONObject?) -> Unit) {
        val device = getDevice()
        if (device == null) {
            DebugLog.e(tag, "handleEnterBravonixAssistant() >>> cant find device instance by uuid[${getDeviceUuid()}]")
            callback("-1", null, null)
            return
        }
        DebugLog.d(tag, "handleEnterBravonixAssistant() >>> Requesting device status (0x0B80 and 0x0B86)")
        // Both replies come back through the device listener's onDevFeat.
        device.asyncGetDevInfoFeat(
            arrayOf(V5DevInfoFeatID.BravonixAssistantInfo, V5DevInfoFeatID.BravonixAssistantBroadcasterEnable),
            device.isBtBusy()
        )
        setEasyingMicActive(false)
        callback("0", null, null)
    }

    private fun setEasyingMicActive(active: Boolean) {
        getWebBridge()?.onJsonEvent("micEffect", JSONObject().put("easyingMicActive", active))
    }

    /**
     * Handle scanned group info from V5
     */
    private fun handleScannedGroupInfo(g: V5BravonixAssistantGroupInfo) {
        // Finding the index and then replacing or adding is one compound step. The lock keeps
        // another thread from changing the list between the two.
        synchronized(scannedBroadcasters) {
            val existingIndex = scannedBroadcasters.indexOfFirst {
                it.groupAddress == g.groupAddress
            }
            val isExisting = existingIndex >= 0
            
            if (isExisting) {
                DebugLog.d(tag, "handleScannedGroupInfo() >>> Updating existing broadcaster at index $existingIndex: name=${g.groupName}, address=${g.groupAddress}")
                scannedBroadcasters[existingIndex] = g
            } else {
                DebugLog.d(tag, "handleScannedGroupInfo() >>> Adding NEW broadcaster: name=${g.groupName}, address=${g.groupAddress}")
                scannedBroadcasters.add(g)
            }
            // Every scan report makes its group the selected one. A connect request without an id
            // therefore targets the most recently reported group.
            selectedGroupAddress = g.groupAddress
            cacheAddressType(g.groupAddress, g.addressType.value.toInt())
            
            val totalCount = scannedBroadcasters.size
            val allAddresses = scannedBroadcasters.map { it.groupAddress }
            DebugLog.d(tag, "handleScannedGroupInfo() >>> Total scanned broadcasters: $totalCount, All addresses: $allAddresses")
        }
        notifySourceListChangedInternal()
    }
    

    private fun handleBravonixAssistantInfo(info: V5BravonixAssistantInfo) {
        // Scanning-only states map to 0 and every selected state maps to 1. This `when` has no
        // else, so adding a status constant breaks compilation until it is mapped here.
        connectionMode = when (info.status) {
            V5BravonixAssistantInfo.BravonixStatus.NOT_SCANNING,
            V5BravonixAssistantInfo.BravonixStatus.IS_SCANNING -> 0
            V5BravonixAssistantInfo.BravonixStatus.SELECTED_NOT_PLAYING,
            V5BravonixAssistantInfo.BravonixStatus.SCANNING_SELECTED_NOT_PLAYING,
            V5BravonixAssistantInfo.BravonixStatus.SELECTED_AND_PLAYING,
            V5BravonixAssistantInfo.BravonixStatus.SCANNING_SELECTED_AND_PLAYING -> 1
        }

        // If a scan stop was just sent while the local broadcaster runs, a non-connected report
        // restores mode 2 instead of dropping to 0. The flag is cleared by the first info report
        // either way, so it only affects one report.
        if (connectionMode == 0 && scanStopPending && broadcasterActive) {
            connectionMode = 2
        }
        scanStopPending = false

        playing = when (info.status) {
            V5BravonixAssistantInfo.BravonixStatus.IS_SCANNING,
            V5BravonixAssistantInfo.BravonixStatus.SCANNING_SELECTED_NOT_PLAYING,
            V5BravonixAssistantInfo.BravonixStatus.SCANNING_SELECTED_AND_PLAYING -> true
            else -> false
        }

        val hasActiveSource = when (info.status) {
            V5BravonixAssistantInfo.BravonixStatus.SELECTED_NOT_PLAYING,
            V5BravonixAssistantInfo.BravonixStatus.SELECTED_AND_PLAYING,
            V5BravonixAssistantInfo.BravonixStatus.SCANNING_SELECTED_NOT_PLAYING,
            V5BravonixAssistantInfo.BravonixStatus.SCANNING_SELECTED_AND_PLAYING -> true
            else -> false
        }

        // Without a selected source, all connected state is dropped and the page is notified at
        // once. The connected-group update below is skipped.
        if (!hasActiveSource) {
            connectedGroupInfo = null
            connectedSubgroupInfo = null
            connectedSubgroupNames = emptyMap()
            playingSubgroupIndex = null
            selectedGroupAddress = null
            notifyBravonixInfoChanged()
            return
        }

        // MODE: Update connectedGroupInfo in V5 protocol mode
        playingSubgroupIndex = info.playingSubgroupIndex?.takeIf { it in 0..254 }
        if (connectionMode == 1 && info.groupInfo != null) {
            val previousConnectedAddress = connectedGroupInfo?.groupAddress
            val newConnectedAddress = info.groupInfo?.groupAddress
            // A missing address on either side counts as the same group. In that case a report
            // without a subgroup list keeps the cached subgroup info and names.
            val isSameConnectedGroup = previousConnectedAddress.isNullOrEmpty() ||
                newConnectedAddress.isNullOrEmpty() ||
                previousConnectedAddress == newConnectedAddress
            connectedGroupInfo = info.groupInfo
            cacheAddressType(connectedGroupInfo?.groupAddress, connectedGroupInfo?.addressType?.value?.toInt())
            val subgroupInfoList = info.subgroupInfoList?.takeIf { it.isNotEmpty() }
            if (subgroupInfoList != null) {
                // Each reported item is copied into a subgroup item. The codec is matched by its
                // numeric value, and an unknown value becomes IGNORE.
                val modernSubgroupItems = subgroupInfoList.map { item ->
                    V5BravonixAssistantSubgroupInfo.SubgroupInfoItem(
                        subgroupIndex = item.subgroupIndex,
                        codec = com.quavorio.v5protocol.bean.devinfofeat.V5BravonixAssistantSubgroupInfo.SubgroupCodec.entries.firstOrNull { it.value == item.codec.value }
                            ?: com.quavorio.v5protocol.bean.devinfofeat.V5BravonixAssistantSubgroupInfo.SubgroupCodec.IGNORE,
                        sampleRateKbps = item.sampleRateKbps
                    )
                }
                connectedSubgroupInfo = V5BravonixAssistantSubgroupInfo(modernSubgroupItems)
                DebugLog.d(tag, "handleBravonixAssistantInfo() >>> Stored ${modernSubgroupItems.size} subgroups")
                // Note: Don't clear connectedSubgroupNames - we'll update it after fetching names
                requestConnectedSubgroupNamesIfNeeded()
            } else {
                if (!isSameConnectedGroup) {
                    connectedSubgroupInfo = null
                    connectedSubgroupNames = emptyMap()
                    DebugLog.d(tag, "handleBravonixAssistantInfo() >>> Connected source changed [${previousConnectedAddress} -> ${newConnectedAddress}] without subgroup list; cleared cached subgroup info")
                }
            }

        } else if (connectionMode == 1 || connectionMode == 0) {
            connectedGroupInfo = null
            connectedSubgroupInfo = null
            connectedSubgroupNames = emptyMap()
            playingSubgroupIndex = null
            selectedGroupAddress = null
        }
        
        notifyBravonixInfoChanged()
    }
    
    private fun requestConnectedSubgroupNamesIfNeeded() {
        val device = getDevice()
        DebugLog.d(tag, "requestConnectedSubgroupNamesIfNeeded() >>> requesting 0x0B8B ")
        device.asyncGetDevInfoFeat(
            arrayOf(V5DevInfoFeatID.BravonixAssistantSubgroupName),
            device.isBtBusy()
        )
    }
    
    // ============================================
    // MODE: Private State Variables
    // ============================================
    
    // Store connected group info from V5 protocol
    internal var connectedGroupInfo: V5BravonixAssistantGroupInfo? = null
    
    // Store connected subgroup info (V5 protocol)
    internal var connectedSubgroupInfo: V5BravonixAssistantSubgroupInfo? = null
    internal var connectedSubgroupNames: Map<Int, String> = emptyMap()
    // True while the device reports a scanning state
    private var playing = false
    // Track currently playing subgroup index in running state
    internal var playingSubgroupIndex: Int? = null
    // Store broadcaster name
    internal var broadcasterName: String? = null

    private fun checkGroupSelected(groupSelection: V5BravonixAssistantGroupSelection): Boolean {
        // Only the low byte of the status is compared with 1.
        val isGroupSelected = (groupSelection.status.value.toInt() and 0xFF) == 1
        return isGroupSelected
    }

    /**
     * The address type is resolved in a fixed order: the scanned list first, then the connected
     * group, then the type cache, then 0. Every value is masked to 0..255. The second part of the
     * pair only names the source for the log.
     */
    private fun lookupAddressType(targetAddress: String): Pair<Int, String> {
        val normalizedAddress = normalizeGroupAddress(targetAddress)
        val scannedType = synchronized(scannedBroadcasters) {
            scannedBroadcasters.firstOrNull { addressesMatch(it.groupAddress, targetAddress) }
                ?.addressType
                ?.value
                ?.toInt()
                ?.and(0xFF)
        }
        if (scannedType != null) return scannedType to "scannedBroadcasters"

        // A blank target also takes the connected group's type, which covers a connect request
        // that carries no id while a group is connected.
        val connectedType = connectedGroupInfo
            ?.takeIf { addressesMatch(it.groupAddress, targetAddress) || targetAddress.isBlank() }
            ?.addressType
            ?.value
            ?.toInt()
            ?.and(0xFF)
        if (connectedType != null) return connectedType to "currentConnectedInfo"

        val cachedType = normalizedAddress?.let { addressTypeCache[it] }
        if (cachedType != null) return cachedType to "addressTypeCache"
        return 0 to "default"
    }

    /**
     * Picks the status entry whose value is the byte -1, otherwise NOT_ENCRYPTED.
     */
    private fun groupStatus(): V5BravonixAssistantGroupSelection.GroupStatus {
        return V5BravonixAssistantGroupSelection.GroupStatus.entries
            .firstOrNull { it.value == (-1).toByte() }
            ?: V5BravonixAssistantGroupSelection.GroupStatus.NOT_ENCRYPTED
    }

    private fun resolveRequestAddress(
        requestAddress: String?
    ): String {
        return requestAddress?.takeIf { it.isNotBlank() }
            ?: connectedGroupInfo?.groupAddress.orEmpty()
    }

    /**
     * Numbers are truncated by toInt(), so 1.9 becomes 1. "start" and "stop" are matched ignoring
     * case, other strings must parse as integers, and anything else gives null.
     */
    private fun parseScanAction(value: Any?): Int? {
        return when (value) {
            is Number -> value.toInt()
            is String -> when {
                value.equals("start", ignoreCase = true) -> 1
                value.equals("stop", ignoreCase = true) -> 0
                else -> value.toIntOrNull()
            }
            else -> null
        }
    }

    private fun parseConnectAction(value: Any?): Int? {
        return when (value) {
            is Number -> value.toInt()
            is String -> when {
                value.equals("connect", ignoreCase = true) -> 1
                value.equals("disconnect", ignoreCase = true) -> 0
                else -> value.toIntOrNull()
            }
            else -> null
        }
    }

    /**
     * "hq" maps to 0 and "sq" to 1, ignoring case. Other strings must be integers.
     */
    private fun parseAudioQuality(value: Any?): Int? {
        return when (value) {
            is Number -> value.toInt()
            is String -> when {
                value.equals("hq", ignoreCase = true) -> 0
                value.equals("sq", ignoreCase = true) -> 1
                else -> value.toIntOrNull()
            }
            else -> null
        }
    }

    private fun parseSubGroupId(value: Any?): Int? {
        return when (value) {
            is Number -> value.toInt()
            is String -> value.toIntOrNull()
            else -> null
        }
    }

    private fun normalizeGroupAddress(groupAddress: String?): String? {
        val normalized = groupAddress?.trim()?.lowercase()?.takeIf { it.isNotBlank() } ?: return null
        // Group addresses are compared after trimming and lowercasing, and a leading "ff" is
        // dropped only when the string is longer than 12 characters. For example, "
        // FF1A2B3C4D5E6F" becomes "1a2b3c4d5e6f", while a 12-character "ff1a2b3c4d5e" is kept
        // whole. A null or blank address gives null.
        if (normalized.length > 12 && normalized.startsWith("ff")) {
            return normalized.drop(2)
        }
        return normalized
    }

    private fun addressesMatch(left: String?, right: String?): Boolean {
        val leftNormalized = normalizeGroupAddress(left)
        val rightNormalized = normalizeGroupAddress(right)
        // Two missing or blank addresses never match, because a null normalized value fails the
        // first check.
        return leftNormalized != null && leftNormalized == rightNormalized
    }

    private fun cacheAddressType(groupAddress: String?, addressTypeValue: Int?) {
        val key = normalizeGroupAddress(groupAddress)
        if (key != null && addressTypeValue != null) {
            addressTypeCache[key] = addressTypeValue and 0xFF
        }
    }

    private fun buildSubgroupPlayForGroupAction(
        params: JSConnectBravonixParams,
        action: V5BravonixAssistantGroupSelection.GroupAction
    ): V5BravonixAssistantSubgroupPlay {
        // The index comes from the request when it is in 0..255, then from the playing index, and
        // otherwise defaults to 0. For example, a subGroupId of 300 falls through to the playing
        // index.
        val subgroupIndex = params.subGroupId?.takeIf { it in 0..255 }
            ?: playingSubgroupIndex?.takeIf { it in 0..255 }
            ?: 0
        val operation = when (action) {
            V5BravonixAssistantGroupSelection.GroupAction.CONNECT_WITHOUT_PASSWORD,
            V5BravonixAssistantGroupSelection.GroupAction.CONNECT_WITH_PASSWORD -> V5BravonixAssistantSubgroupPlay.Operation.PLAY
            else -> V5BravonixAssistantSubgroupPlay.Operation.STOP
        }
        val quality = resolveQuality(subgroupIndex, params.id)
        DebugLog.d(tag, "buildSubgroupPlayForGroupAction() >>> combined send 0x0B83 + 0x0B85, operation=${operation.name}, subgroupIndex=$subgroupIndex, quality=${quality.name}")
        return V5BravonixAssistantSubgroupPlay(
            operation = operation,
            subgroupIndex = subgroupIndex,
            quality = quality
        )
    }

    /**
     * The connected group's subgroups are checked before the scan cache. The cache lookup uses the
     * request id unnormalized, and IGNORE is used when neither has the index.
     */
    private fun resolveQuality(subgroupIndex: Int, groupAddress: String?): V5BravonixAssistantSubgroupPlay.Quality {
        val connectedSubgroup = connectedSubgroupInfo?.subgroupInfoList?.firstOrNull { it.subgroupIndex == subgroupIndex }
        val cachedSubgroup = when {
            connectedSubgroup != null -> connectedSubgroup
            groupAddress != null -> subgroupInfoByAddress[groupAddress]?.firstOrNull { it.subgroupIndex == subgroupIndex }
            else -> null
        }
        return cachedSubgroup?.let { toPlayQuality(it.sampleRateKbps) }
            ?: V5BravonixAssistantSubgroupPlay.Quality.IGNORE
    }

    /**
     * When the action can be read from the JSON directly, the params are built by hand. Missing or
     * blank id and accessCode become null. Otherwise parsing falls back to JsonUtils.
     */
    private fun parseConnectParams(jsonString: String): JSConnectBravonixParams? {
        val jsonObj = runCatching { JSONObject(jsonString) }.getOrNull()
        val action = parseConnectAction(jsonObj?.opt("action"))
        val id = jsonObj?.optString("id")?.takeIf { it.isNotBlank() }
        val subGroupId = parseSubGroupId(jsonObj?.opt("subGroupId"))
        val accessCode = jsonObj?.optString("accessCode")?.takeIf { it.isNotBlank() }
        if (action != null) {
            return JSConnectBravonixParams(
                action = action,
                id = id,
                subGroupId = subGroupId,
                accessCode = accessCode
            )
        }
        return JsonUtils.fromJson(jsonString, JSConnectBravonixParams::class.java)
    }

    private fun parseScanParams(jsonString: String): JSScanNearByBroadcastParams? {
        val jsonObj = runCatching { JSONObject(jsonString) }.getOrNull()
        val action = parseScanAction(jsonObj?.opt("action"))
        if (action != null) {
            return JSScanNearByBroadcastParams(action = action)
        }
        return JsonUtils.fromJson(jsonString, JSScanNearByBroadcastParams::class.java)
    }

    private fun parseSetBroadcasterParams(jsonString: String): JSSetBravonixBroadcasterParams? {
        val jsonObj = runCatching { JSONObject(jsonString) }.getOrNull()
        // isActive must be a JSON boolean; a string "true" falls through to JsonUtils.
        val isActive = jsonObj?.opt("isActive") as? Boolean
        if (isActive != null && jsonObj != null) {
            return JSSetBravonixBroadcasterParams(
                isActive = isActive,
                name = jsonObj.optString("name").takeIf { it.isNotBlank() },
                audioQuality = parseAudioQuality(jsonObj.opt("audioQuality")),
                needAuth = jsonObj.opt("needAuth") as? Boolean,
                accessCode = jsonObj.optString("accessCode").takeIf { it.isNotBlank() }
            )
        }
        return JsonUtils.fromJson(jsonString, JSSetBravonixBroadcasterParams::class.java)
    }

    private fun subgroupInfoToSubGroups(
        subgroupInfoList: List<V5BravonixAssistantSubgroupInfo.SubgroupInfoItem>,
        subgroupNames: Map<Int, String>
    ): List<JSBravonixBroadcasterSubGroup> {
        return subgroupInfoList.map { item ->
            JSBravonixBroadcasterSubGroup(
                id = item.subgroupIndex,
                name = subgroupNames[item.subgroupIndex] ?: "",
                isActive = false,
                isSupported = true,
                audioQuality = toQualityIndex(item.sampleRateKbps)
            )
        }
    }

    private fun applySubgroupNames(
        subGroups: List<JSBravonixBroadcasterSubGroup>?,
        subgroupNames: Map<Int, String>
    ): List<JSBravonixBroadcasterSubGroup>? {
        return subGroups?.map { subGroup ->
            val subgroupId = subGroup.id
            // Only a non-empty name replaces the current one, so subgroups without a known name
            // keep the empty name set at 1017.
            val nameFromFields = subgroupId?.let { subgroupNames[it] }?.takeIf { it.isNotEmpty() }
            if (nameFromFields != null) subGroup.copy(name = nameFromFields) else subGroup
        }
    }
}
