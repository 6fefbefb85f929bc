/*
 * Backs a hybrid web page that runs Bravonix Assistant broadcast features on one V5 device,
 * turning page events into V5 feature writes and device reports into JSON pushed back to the page.
 * Events enter through processCustomEventAsync, are parsed from JSON into parameter objects, and
 * are sent to the device; the page hears back through the event callback and through the notify
 * methods, which rebuild JSBravonixInfo, the nearby source list or the device info from shared
 * fields. Device traffic arrives through V5Listener objects tracked in deviceListeners, and
 * handleBravonixAssistantInfo folds status reports into connectionMode, the connected group, the
 * subgroup data and the playing flag that the builders read. Scan results sit in a synchronized
 * list plus per-address subgroup caches that are emptied whenever a scan starts or stops. onCreate
 * must register the main listener before device reports can reach this class, and onCleared
 * removes every tracked listener.
 */
package com.quavorio.webview.models.luxury

import com.quavorio.webview.models.webBridge
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import com.quavorio.discover.DiscoverListener
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.LuxuryV5DeviceInfo
import com.quavorio.discover.bean.bt.AbstractBTDeviceInfo
import com.quavorio.discover.info.GeneralRole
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
import com.quavorio.v5protocol.bean.devinfofeat.V5BravonixAssistantInfo.BravonixStatus
import com.quavorio.v5protocol.bean.devinfofeat.V5BravonixAssistantScanControl
import com.quavorio.v5protocol.bean.devinfofeat.V5BravonixAssistantSubgroupInfo
import com.quavorio.v5protocol.bean.devinfofeat.V5BravonixAssistantSubgroupPlay
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.webview.BravonixAssistantHybridActivity
import com.quavorio.webview.CommonHybridActivity
import com.quavorio.webview.JSBravonixBroadcaster
import com.quavorio.webview.JSBravonixBroadcasterSubGroup
import com.quavorio.webview.JSBravonixInfo
import com.quavorio.webview.JSConnectBravonixParams
import com.quavorio.webview.JSNearbyBravonixBroadcasterInfo
import com.quavorio.webview.JSScanNearByBroadcastParams
import com.quavorio.webview.JSSetBravonixBroadcasterParams
import com.quavorio.webview.JsEventCallback
import com.quavorio.webview.models.AAHybridViewModelDelegate
import com.quavorio.webview.models.HybridUiEvent
import com.quavorio.webview.models.protocol.HybridV5Helper
import app.thread.AppDispatchers
import com.blankj.utilcode.util.GsonUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.util.Collections
import java.util.Locale

/**
 * V5 Bravonix Assistant Hybrid ViewModel
 *
 * Implements the Bravonix Assistant hybrid view behavior for V5 devices.
 */
class LuxuryV5AAHybridViewModel(
    private val weakActivity: WeakReference<BravonixAssistantHybridActivity>,
    device: LuxuryV5DeviceInfo,
    private val launcher: ActivityResultLauncher<Intent>?
): AAHybridViewModelDelegate<Any, Any, AbstractBTDeviceInfo, GeneralRole, GeneralRole, AbstractBTDeviceInfo, LuxuryV5DeviceInfo>() {

    private val device: LuxuryV5DeviceInfo = device
    private val featureHandler = createDeviceScannerObserver()

    override fun getSelectedDevice(): LuxuryV5DeviceInfo = device

    override fun getDeviceScannerObserver(): DiscoverListener = featureHandler

    /**
     * Turns the device into the payload that notifyDeviceInfo pushes to the page.
     */
    private val deviceInfoBuilder = LuxuryV5DeviceRepository()

    companion object {
        private const val LOG_TAG = "HomeBTV5AuracastAssistantHybridViewModel"
    }

    override fun getTag(): String = LOG_TAG

    /**
     * Scan results in arrival order, one entry per groupAddress. The wrapper locks single calls,
     * but iteration and check-then-act sequences must hold synchronized(scannedBroadcasters), as
     * the methods below do.
     */
    internal val scannedBroadcasters: MutableList<V5BravonixAssistantGroupInfo> =
        Collections.synchronizedList(ArrayList())

    /**
     * Set by handleSetBroadcaster. buildBravonixInfo reports the local broadcaster only while this
     * is true and connectionMode is 2.
     */
    internal var broadcasterActive: Boolean = false
    /**
     * highQuality and standardQuality are set as opposites when a broadcaster starts and both
     * cleared when it stops, so buildBravonixInfo emits at most one quality subgroup.
     */
    internal var highQuality: Boolean = false
    internal var standardQuality: Boolean = false
    /**
     * Null means no name was given, so buildBravonixInfo falls back to the device name.
     */
    internal var broadcasterName: String? = null
    /**
     * Kept as reported to the page. Null or blank means the broadcaster shows needAuth false.
     */
    internal var accessCode: String? = null
    /**
     * 0 means no selected source and no local broadcaster, 1 means a source is selected (from
     * device status), 2 means the local broadcaster is active. Sent to the page as
     * JSBravonixInfo.role.
     */
    internal var connectionMode: Int = 0
    /**
     * Set when a scan is stopped and consumed by the next handleBravonixAssistantInfo call, which
     * resets it whatever the status.
     */
    private var scanStopped: Boolean = false
    /**
     * True for the scanning statuses in handleBravonixAssistantInfo. buildBravonixInfo publishes
     * it as the scanning flag.
     */
    internal var playing: Boolean = false
    /**
     * Holds the callback of the latest custom event that the superclass did not handle.
     */
    private var pendingCallback: ((String, String?, Any?) -> Unit)? = null
    /**
     * The group the device reports as selected. It is read by notifySourceListChanged and
     * buildBravonixInfo only while connectionMode is 1.
     */
    internal var connectedGroupInfo: V5BravonixAssistantGroupInfo? = null
    internal var subgroupInfo: V5BravonixAssistantSubgroupInfo? = null
    /**
     * Subgroup names for the connected group, keyed by subgroup index. An empty map makes
     * buildBravonixInfo use the names cached per address instead.
     */
    internal var subgroupNames: Map<Int, String> = emptyMap()
    /**
     * Index of the subgroup the device reports as playing, kept in 0..254. Null makes the builders
     * pick the first subgroup.
     */
    internal var playingSubgroupIndex: Int? = null
    /**
     * Per-address subgroup lists and names, looked up by the exact groupAddress string. Both maps
     * are cleared on every scan start and stop.
     */
    internal val subgroupsByAddress: MutableMap<String, List<V5BravonixAssistantSubgroupInfo.SubgroupInfoItem>> = mutableMapOf()
    internal val subgroupNamesByAddress: MutableMap<String, Map<Int, String>> = mutableMapOf()
    /**
     * Address of the latest group seen in a scan result. Reset to null on scan start and stop and
     * when the selection is lost.
     */
    internal var lastGroupAddress: String? = null
    /**
     * addressType values keyed by normalized address and masked to 0..255, the last fallback in
     * resolveConnectedAddressType.
     */
    private val addressTypeCache: MutableMap<String, Int> = mutableMapOf()
    /**
     * Exposed read-only through getStateLiveData.
     */
    private val _state = MutableLiveData<HybridUiEvent>()
    override fun getStateLiveData(): LiveData<HybridUiEvent> = _state

    /**
     * Page bridge injected through setWebBridge. Null until the host sets it.
     */
    private var bridgeValue: JsEventCallback? = null
    override fun getWebBridge(): JsEventCallback? = bridgeValue
    override fun setWebBridge(bridge: JsEventCallback?) {
        bridgeValue = bridge
    }

    /** Helper for fusion data requests and V5 commands. */
    private val hybridHelper: HybridV5Helper by lazy {
        // Built on first use with the device UUID, or an empty string when there is none. The
        // bridge is passed as a lambda, so it is read when the lambda runs, not captured at
        // creation.
        HybridV5Helper(device.getUuid() ?: "", viewModelScope) { webBridge }
    }

    /** Device listeners registered with their devices, keyed by device UUID. */
    private val deviceListeners = mutableMapOf<String, ListenerEntry>()

    // ==========================================================================
    // Listener Management
    // ==========================================================================

    /**
     * Tracks a listener registered on a device.
     */
    private data class ListenerEntry(
        val device: LuxuryV5DeviceInfo,
        val listener: V5Listener
    )

    /**
     * Basic listener for device commands.
     * Registered onDeviceConnected, unregistered onDeviceDisconnected.
     */
    inner class BasicDeviceListener(
        private val device: LuxuryV5DeviceInfo,
    ) : V5Listener {

        // Both command callbacks hand the raw command, tagged with this listener's device, to the
        // helper as fusion data.
        override fun onCommandResult(command: V5SimpleCommand) {
            hybridHelper.notifyFusionData(device, command)
        }

        override fun onCommand(command: V5SimpleCommand) {
            hybridHelper.notifyFusionData(device, command)
        }
    }

    /**
     * Main listener for device session events.
     * Registered onCreate, unregistered in onCleared.
     */
    inner class MajorDeviceListener(
        val device: LuxuryV5DeviceInfo
    ) : V5Listener {

        /**
         * Besides forwarding commands like BasicDeviceListener, this listener receives feature
         * reports from the main device.
         */
        override fun onDevInfo(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
            super.onDevInfo(devInfoMap, isNotify)
            DebugLog.d(LOG_TAG, "onDevFeat() >>> received device features, isNotify=$isNotify")

            // Device callbacks may come off the main thread. The report is moved to the main
            // dispatcher before handleDevFeat touches view-model state and notifies the page.
            viewModelScope.launch(AppDispatchers.main()) {
                handleDevFeat(devInfoMap, this@LuxuryV5AAHybridViewModel, this@MajorDeviceListener)
            }
        }

        override fun onCommandResult(command: V5SimpleCommand) {
            hybridHelper.notifyFusionData(device, command)
        }

        override fun onCommand(command: V5SimpleCommand) {
            hybridHelper.notifyFusionData(device, command)
        }
    }

    /**
     * Empty string when the device has no UUID. Used in logs and in onDeviceDisconnected to tell
     * the main device from other devices.
     */
    private fun getDeviceUuid(): String = device.getUuid() ?: ""

    /**
     * Canonical form for comparing addresses. " FF11223344556677 " becomes "11223344556677":
     * trimmed, lowercased, and the "ff" dropped because the length is 16. "FFEEDDCCBBAA" only
     * becomes "ffeeddccbbaa" because 12 characters is not long enough. Null or blank input gives
     * null.
     */
    internal fun normalizeAddress(address: String?): String? {
        return address
            ?.trim()
            ?.lowercase(Locale.ROOT)
            ?.takeIf { it.isNotBlank() }
            ?.let {
                // Strip the "ff" prefix of long addresses
                if (it.length > 12 && it.startsWith("ff")) { it.drop(2) }
                else it
            }
    }

    /**
     * Compares two addresses after normalizeAddress. Two nulls or two blanks count as different,
     * so a missing address never matches.
     */
    internal fun sameModelAddress(left: String?, right: String?): Boolean {
        val normalizedLeft = normalizeAddress(left)
        val normalizedRight = normalizeAddress(right)
        return normalizedLeft != null && normalizedLeft == normalizedRight
    }

    /**
     * Overrides each subgroup name found in the map by id and keeps the rest. With names {1:
     * "English"}, subgroup 1 is renamed and subgroup 2 keeps its own name. An empty name in the
     * map leaves the original.
     */
    private fun applySubgroupNames(
        subGroups: List<JSBravonixBroadcasterSubGroup>?,
        subgroupNames: Map<Int, String>
    ): List<JSBravonixBroadcasterSubGroup>? {
        if (subGroups == null) return null
        return subGroups.map { sg ->
            val name = sg.id?.let { subgroupNames[it] }
            if (!name.isNullOrEmpty()) {
                sg.copy(name = name)
            } else {
                sg
            }
        }
    }

    override fun getCoroutineScope(): CoroutineScope = viewModelScope

    /**
     * Called when device becomes connected.
     * Registers a device listener, reusing an existing one for the same UUID.
     */
    fun onDeviceConnected(device: BaseDevice<*, *, *, *, *, *>) {
        // Devices of other types are ignored, and so is a device without a UUID, because listeners
        // are tracked by UUID.
        if (device is LuxuryV5DeviceInfo) {
            val uuid = device.getUuid() ?: return
            val existingEntry = deviceListeners[uuid]

            // An entry left over for this UUID is added again to the device instead of creating a
            // second listener. For the main device this re-attaches the MajorDeviceListener kept
            // across a disconnect.
            if (existingEntry != null) {
                device.addListener(existingEntry.listener)
                return
            }

            // Register basic listener
            val basicListener = BasicDeviceListener(device)
            // Recorded before adding the listener, so onDeviceDisconnected and onCleared can find
            // and remove it.
            deviceListeners[uuid] = ListenerEntry(device, basicListener)
            device.addListener(basicListener)
        }
    }

    /**
     * Called when device becomes disconnected.
     * Unregisters the device listener registered for its UUID.
     */
    override fun onDeviceDisconnected(device: BaseDevice<*, *, *, *, *, *>) {
        if (device is LuxuryV5DeviceInfo) {
            val uuid = device.getUuid() ?: return
            // The main device's entry is only read, so the MajorDeviceListener stays tracked and
            // onDeviceConnected re-adds it on reconnect. Other devices lose their entry, so a
            // reconnect builds a new BasicDeviceListener.
            val entry = (if (uuid == getDeviceUuid()) deviceListeners[uuid] else deviceListeners.remove(uuid)) ?: return
            device.removeListener(entry.listener)
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

        // The main listener is stored under the device UUID, so later connect and disconnect calls
        // reuse it and onCleared removes it.
        val majorListener = MajorDeviceListener(device)

        device.getUuid()?.let { uuid ->
            deviceListeners[uuid] = ListenerEntry(device, majorListener)
        }

        device.addListener(majorListener)

        // Disable mic effect when entering Bravonix
        setMicEffect(false)

        DebugLog.d(LOG_TAG, "onCreate() >>> Device listener registered for UUID[${getDeviceUuid()}]")
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        DebugLog.d(LOG_TAG, "onResume() >>> UUID[${getDeviceUuid()}]")

        if (device == null) {
            DebugLog.e(LOG_TAG, "onResume() >>> cant find device instance by UUID[${getDeviceUuid()}]")
            weakActivity.get()?.finish()
            return
        }

        DebugLog.d(LOG_TAG, "onResume() >>> Notifying current state")
        // Each resume pushes fresh device info, so the page reflects changes made while the
        // activity was in the background.
        notifyDeviceInfo()
    }

    /**
     * Called when ViewModel is cleared. Unregister all device listeners.
     */
    override fun onCleared() {
        super.onCleared()

        // Detaches every tracked listener from the device it was added to, including the main one,
        // and then empties the map.
        deviceListeners.values.forEach { entry ->
            entry.device.removeListener(entry.listener)
        }
        deviceListeners.clear()
    }

    // ==========================================================================
    // Custom Event Handling
    // ==========================================================================

    override suspend fun processCustomEventAsync(
        activity: CommonHybridActivity,
        eventName: String?,
        data: JsonObject?,
        callback: (String, String?, Any?) -> Unit
    ): Boolean {
        // The superclass gets the first chance. Only events it does not consume are routed here.
        if (super.processCustomEventAsync(activity, eventName, data, callback)) {
            return true
        }

        // Store callback for later use in async operations
        pendingCallback = callback

        DebugLog.w(LOG_TAG, "onCustomEvent() >>> eventName: $eventName")

        // Each branch accepts two event names for the same handler. Unknown names return false so
        // the caller can handle them.
        return when (eventName) {
            "requestFusionData" -> {
                hybridHelper.handleRequestFusionData(data, callback)
                true
            }
            "changeBravonixBroadcastScanStatus", "scanNearbyBroadcasters" -> {
                handleChangeScanStatus(data, callback)
                true
            }
            "changeBravonixBroadcastConnection", "connectBroadcast" -> {
                handleChangeConnection(data, callback)
                true
            }
            "setBravonixBroadcaster", "setBroadcaster" -> {
                DebugLog.d(LOG_TAG, "onCustomEvent() >>> Received SET_BRAVONIX_BROADCASTER event")
                handleSetBroadcaster(data, callback)
                true
            }
            "getBaseInfo", "getDeviceInfo" -> {
                handleGetDeviceInfo(callback)
                true
            }
            "getBravonixInfo" -> {
                handleEnterBravonix(data, callback)
                true
            }
            else -> false
        }
    }

    /**
     * The page entering the Bravonix screen triggers a status refresh from the device and turns
     * the mic effect off.
     */
    private fun handleEnterBravonix(data: JsonObject?, callback: (String, String?, JSONObject?) -> Unit) {
        val currentDevice = device ?: run {
            DebugLog.e(LOG_TAG, "handleEnterBravonixAssistant() >>> cant find device instance by uuid[${getDeviceUuid()}]")
            callback.invoke("-1", null, null)
            return
        }

        // Request device status when entering Bravonix
        DebugLog.d(LOG_TAG, "handleEnterBravonixAssistant() >>> Requesting device status (0x0B80 and 0x0B86)")
        // Requests the assistant status and the broadcaster enable state in one asynchronous call.
        // The reply is not awaited here.
        currentDevice.asyncGetDevInfoFeat(
            arrayOf(V5DevInfoFeatID.BravonixAssistantInfo, V5DevInfoFeatID.BravonixAssistantBroadcasterEnable),
            currentDevice.isBtBusy()
        )

        // Disable mic effect when entering Bravonix
        setMicEffect(false)

        // Success is returned right after the request. The status payload arrives later through
        // onDevInfo.
        callback.invoke("0", null, null)
    }

    /**
     * Action 1 starts a device scan and any other action value stops it. Both paths empty the scan
     * caches and reply "0" before the device confirms.
     */
    private fun handleChangeScanStatus(data: JsonObject?, callback: (String, String?, JSONObject?) -> Unit) {
        val jsonStr = data?.toString()
        DebugLog.d(LOG_TAG, "handleChangeBravonixBroadcastScanStatus() >>> \n$jsonStr")

        if (jsonStr.isNullOrBlank()) {
            DebugLog.w(LOG_TAG, "handleChangeBravonixBroadcastScanStatus() >>> missing json content")
            callback.invoke("-1", null, null)
            return
        }

        // Bad JSON, a missing action or an unparsable payload all end in a "-1" reply, and nothing
        // is sent to the device.
        val params = parseScanParams(jsonStr)
        if (params == null) {
            DebugLog.w(LOG_TAG, "handleChangeBravonixBroadcastScanStatus() >>> fail to unmarshall as json bean")
            callback.invoke("-1", null, null)
            return
        }

        val currentDevice = device ?: run {
            DebugLog.e(LOG_TAG, "handleChangeBravonixBroadcastScanStatus() >>> cant find device instance by uuid[${getDeviceUuid()}]")
            callback.invoke("-1", null, null)
            return
        }

        // Only the value 1 starts a scan. Both scan commands carry 60, the same value reported to
        // the page as scanTimeoutSeconds.
        if (params.action == 1) { // START
            DebugLog.d(LOG_TAG, "handleChangeBravonixBroadcastScanStatus() >>> Starting scan")
            // Start scanning
            val ctrl = V5BravonixAssistantScanControl(
                V5BravonixAssistantScanControl.ScanAction.START,
                60
            )
            // Clear previous scan data before starting new scan
            scannedBroadcasters.clear()
            subgroupsByAddress.clear()
            subgroupNamesByAddress.clear()
            // Cleared before the start command is sent, so results from the new scan are not
            // merged with stale entries.
            lastGroupAddress = null
            currentDevice.asyncSetDevInfoFeat(arrayOf<IV5Write>(ctrl), currentDevice.isBtBusy())
        } else { // STOP (action == 0)
            DebugLog.d(LOG_TAG, "handleChangeBravonixBroadcastScanStatus() >>> Stopping scan")
            val ctrl = V5BravonixAssistantScanControl(
                V5BravonixAssistantScanControl.ScanAction.STOP,
                60
            )
            // The stop command is queued first and the local list is cleared right after, without
            // waiting for the device.
            currentDevice.asyncSetDevInfoFeat(arrayOf<IV5Write>(ctrl), currentDevice.isBtBusy())

            // Clear scanned broadcasters when scan stops
            synchronized(scannedBroadcasters) {
                scannedBroadcasters.clear()
            }
            subgroupsByAddress.clear()
            subgroupNamesByAddress.clear()
            lastGroupAddress = null
            // Lets the next handleBravonixAssistantInfo keep mode 2 if the device reports no
            // selection while the broadcaster is still active.
            scanStopped = true

            DebugLog.d(LOG_TAG, "handleChangeBravonixBroadcastScanStatus() >>> Cleared scanned broadcasters list")

        }

        // Always notify with current list (empty when stopping)
        viewModelScope.launch(AppDispatchers.main()) {
            // The page is sent the list after the clear, so it drops old results at once. The
            // update is posted to the main dispatcher.
            notifySourceListChanged()
        }

        // Success here means the command was queued, not that the scan state changed on the
        // device.
        callback.invoke("0", null, null)
    }

    /**
     * After the same validation as the scan handler, the device write runs in a coroutine, and
     * that coroutine, not this method, sends the success reply.
     */
    private fun handleChangeConnection(data: JsonObject?, callback: (String, String?, JSONObject?) -> Unit) {
        val jsonStr = data?.toString()
        DebugLog.d(LOG_TAG, "handleChangeBravonixBroadcastConnection() >>> \n$jsonStr")

        if (jsonStr.isNullOrBlank()) {
            DebugLog.w(LOG_TAG, "handleChangeBravonixBroadcastConnection() >>> missing json content")
            callback.invoke("-1", null, null)
            return
        }

        val params = parseConnectParams(jsonStr)
        if (params == null) {
            DebugLog.w(LOG_TAG, "handleChangeBravonixBroadcastConnection() >>> fail to unmarshall as json bean")
            callback.invoke("-1", null, null)
            return
        }

        val currentDevice = device ?: run {
            DebugLog.e(LOG_TAG, "handleChangeBravonixBroadcastConnection() >>> cant find device instance by uuid[${getDeviceUuid()}]")
            callback.invoke("-1", null, null)
            return
        }

        // Launched on viewModelScope, so the write is dropped if the view model is cleared first.
        viewModelScope.launch {
            handleConnectBravonix(params, currentDevice, callback)
        }
    }

    private suspend fun handleConnectBravonix(
        params: JSConnectBravonixParams,
        device: LuxuryV5DeviceInfo,
        callback: (String, String?, JSONObject?) -> Unit
    ) {
        // Any action other than 1 disconnects. Action 1 with a blank or missing accessCode
        // connects without a password, otherwise with a password. For example action 1 with
        // accessCode "1234" gives CONNECT_WITH_PASSWORD, which buildSubgroupPlay turns into PLAY.
        val groupAction = when {
            params.action != 1 -> V5BravonixAssistantGroupSelection.GroupAction.DISCONNECT
            params.accessCode.isNullOrBlank() -> V5BravonixAssistantGroupSelection.GroupAction.CONNECT_WITHOUT_PASSWORD
            else -> V5BravonixAssistantGroupSelection.GroupAction.CONNECT_WITH_PASSWORD
        }

        val play = buildSubgroupPlay(params, groupAction)
        // The "0" reply follows once setDevInfoFeat returns.
        device.setDevInfoFeat(arrayOf<IV5Write>(play), device.isBtBusy())
        callback.invoke("0", null, null)
    }

    /**
     * Adds a scanned broadcaster to the list, or updates it if its address is already listed.
     */
    internal fun handleScannedGroupInfo(groupInfo: V5BravonixAssistantGroupInfo) {
        // Update or add to scanned broadcasters list
        synchronized(scannedBroadcasters) {
            // Entries are matched on the raw groupAddress string, not through normalizeAddress, so
            // a repeat report of a broadcaster replaces its entry in place and keeps its list
            // position.
            val existingIndex = scannedBroadcasters.indexOfFirst { it.groupAddress == groupInfo.groupAddress }
            if (existingIndex >= 0) {
                // Update existing broadcaster
                DebugLog.d(LOG_TAG, "handleScannedGroupInfo() >>> Updating existing broadcaster at index $existingIndex: name=${groupInfo.groupName}, address=${groupInfo.groupAddress}")
                scannedBroadcasters[existingIndex] = groupInfo
            } else {
                // Add new broadcaster
                DebugLog.d(LOG_TAG, "handleScannedGroupInfo() >>> Adding NEW broadcaster: name=${groupInfo.groupName}, address=${groupInfo.groupAddress}")
                scannedBroadcasters.add(groupInfo)
            }
            // lastGroupAddress and the address type cache are updated inside the same lock as the
            // list change.
            lastGroupAddress = groupInfo.groupAddress
            // The signed byte value is passed on and cacheAddressType masks it, so a byte of -1 is
            // stored as 255.
            cacheAddressType(groupInfo.groupAddress, groupInfo.addressType.value.toInt())
            DebugLog.d(LOG_TAG, "handleScannedGroupInfo() >>> Total scanned broadcasters: ${scannedBroadcasters.size}, All addresses: ${scannedBroadcasters.map { it.groupAddress }}")
        }

        // Notify with updated source list
        notifySourceListChanged()
    }

    /**
     * Folds a device status report into connectionMode, the playing flag and the connected-group
     * state, then pushes a fresh JSBravonixInfo to the page.
     */
    internal fun handleBravonixAssistantInfo(info: V5BravonixAssistantInfo) {
        // A selection exists for the four SELECTED statuses, with or without scanning and playing.
        val hasSelection = info.status == BravonixStatus.SELECTED_NOT_PLAYING ||
            info.status == BravonixStatus.SELECTED_AND_PLAYING ||
            info.status == BravonixStatus.SCANNING_SELECTED_NOT_PLAYING ||
            info.status == BravonixStatus.SCANNING_SELECTED_AND_PLAYING

        // Statuses without a selection give mode 0 and statuses with one give mode 1. Mode 2 comes
        // only from the adjustment below or from handleSetBroadcaster.
        connectionMode = when (info.status) {
            BravonixStatus.NOT_SCANNING,
            BravonixStatus.IS_SCANNING -> 0
            BravonixStatus.SELECTED_NOT_PLAYING,
            BravonixStatus.SCANNING_SELECTED_NOT_PLAYING,
            BravonixStatus.SELECTED_AND_PLAYING,
            BravonixStatus.SCANNING_SELECTED_AND_PLAYING -> 1
        }
        // Keep broadcaster mode after a scan was stopped while broadcasting
        if (connectionMode == 0 && scanStopped && broadcasterActive) {
            // Example: a broadcaster is running (mode 2), the page stops the scan, and the device
            // then reports NOT_SCANNING. That maps to 0, but scanStopped and broadcasterActive are
            // both true, so mode stays 2.
            connectionMode = 2
        }
        // Reset on every report, so the adjustment above applies only to the first report after a
        // stop.
        scanStopped = false

        // True for IS_SCANNING and the two SCANNING_SELECTED statuses, and false for every
        // non-scanning status.
        playing = when (info.status) {
            BravonixStatus.IS_SCANNING,
            BravonixStatus.SCANNING_SELECTED_NOT_PLAYING,
            BravonixStatus.SCANNING_SELECTED_AND_PLAYING -> true
            else -> false
        }

        // Losing the selection wipes all connected-group state before notifying, so the page no
        // longer shows the old source.
        if (!hasSelection) {
            connectedGroupInfo = null
            subgroupInfo = null
            subgroupNames = emptyMap()
            playingSubgroupIndex = null
            lastGroupAddress = null
            notifyBravonixInfoChanged()
            return
        }

        // Values outside 0..254, such as 255, become null, and the builders then fall back to the
        // first subgroup.
        playingSubgroupIndex = info.playingSubgroupIndex?.takeIf { it in 0 until 255 }

        // With a selection, connectionMode is 1 here. The connected group is taken from the report
        // when it has one, and the else branch below clears it when it does not.
        if (connectionMode == 1 && info.groupInfo != null) {
            val previousAddress = connectedGroupInfo?.groupAddress
            val newAddress = info.groupInfo?.groupAddress
            // Counts as a change only when both addresses are non-empty and differ, so the first
            // connection (no previous address) does not clear anything.
            val sourceChanged = !previousAddress.isNullOrEmpty() && !newAddress.isNullOrEmpty() &&
                previousAddress != newAddress

            connectedGroupInfo = info.groupInfo
            // The connected group's address type is cached so resolveConnectedAddressType can
            // still answer after scan results are cleared.
            cacheAddressType(connectedGroupInfo?.groupAddress, connectedGroupInfo?.addressType?.value?.toInt())

            val subgroupList = info.subgroupInfoList?.takeIf { it.isNotEmpty() }
            if (subgroupList != null) {
                // The reported list is copied into a new subgroup info, and each codec is looked
                // up by its byte value in SubgroupCodec, falling back to IGNORE when no entry
                // matches.
                subgroupInfo = V5BravonixAssistantSubgroupInfo(subgroupList.map { item ->
                    val codec = V5BravonixAssistantSubgroupInfo.SubgroupCodec.entries
                        .firstOrNull { it.value == item.codec.value }
                        ?: V5BravonixAssistantSubgroupInfo.SubgroupCodec.IGNORE
                    V5BravonixAssistantSubgroupInfo.SubgroupInfoItem(item.subgroupIndex, codec, item.sampleRateKbps)
                })
                DebugLog.d(LOG_TAG, "handleBravonixAssistantInfo() >>> Stored ${subgroupList.size} subgroups")
                DebugLog.d(LOG_TAG, "requestConnectedSubgroupNamesIfNeeded() >>> requesting 0x0B8B ")
                // A fresh subgroup list triggers a request for subgroup names. The reply is not
                // awaited, so names may lag behind the list.
                device.asyncGetDevInfoFeat(arrayOf(V5DevInfoFeatID.BravonixAssistantSubgroupName), device.isBtBusy())
            } else if (sourceChanged) {
                // A new source without its own subgroup list must not keep the previous source's
                // subgroups and names.
                subgroupInfo = null
                subgroupNames = emptyMap()
                DebugLog.d(LOG_TAG, "handleBravonixAssistantInfo() >>> Connected source changed [$previousAddress -> $newAddress] without subgroup list; cleared cached subgroup info")
            }
        } else if (connectionMode == 1 || connectionMode == 0) {
            // Reached when a selection exists but the report carries no groupInfo. The connected
            // state is dropped as if nothing were selected.
            connectedGroupInfo = null
            subgroupInfo = null
            subgroupNames = emptyMap()
            playingSubgroupIndex = null
            lastGroupAddress = null
        }

        notifyBravonixInfoChanged()
    }

    /**
     * isActive false stops the broadcaster. Otherwise name, optional password, start and enable
     * are written to the device in one call, and the local state is set to match for
     * buildBravonixInfo.
     */
    private suspend fun handleSetBroadcaster(data: JsonObject?, callback: (String, String?, JSONObject?) -> Unit) {
        val jsonStr = data?.toString()
        DebugLog.d(LOG_TAG, "handleSetBravonixBroadcaster() >>> \n$jsonStr")

        if (jsonStr.isNullOrBlank()) {
            DebugLog.w(LOG_TAG, "handleSetBravonixBroadcaster() >>> missing json content")
            callback.invoke("-1", null, null)
            return
        }

        val params = parseSetBroadcasterParams(jsonStr)
        if (params == null) {
            DebugLog.w(LOG_TAG, "handleSetBravonixBroadcaster() >>> fail to unmarshall as json bean")
            callback.invoke("-1", null, null)
            return
        }

        val currentDevice = device ?: run {
            DebugLog.e(LOG_TAG, "handleSetBravonixBroadcaster() >>> cant find device instance by uuid[${getDeviceUuid()}]")
            callback.invoke("-1", null, null)
            return
        }

        // The stop path sends only the enable=false write and resets quality and mode, but keeps
        // broadcasterName and accessCode.
        if (!params.isActive) {
            // Stop broadcaster
            DebugLog.d(LOG_TAG, "handleSetBravonixBroadcaster() >>> Stopping broadcaster")
            val bellEnableStop = V5BravonixAssistantBroadcasterEnable(false)
            currentDevice.asyncSetDevInfoFeat(arrayOf<IV5Write>(bellEnableStop), currentDevice.isBtBusy())

            broadcasterActive = false
            highQuality = false
            standardQuality = false
            connectionMode = 0
        } else {
            // Start broadcaster with multiple bells
            DebugLog.d(LOG_TAG, "handleSetBravonixBroadcaster() >>> Starting broadcaster")

            // The device receives "Bravonix" when no name is given, but broadcasterName stays
            // null, so buildBravonixInfo shows the device name instead.
            val name = V5BravonixAssistantBroadcasterName(params.name ?: "Bravonix")
            // The raw parameter is stored, not the "Bravonix" fallback sent to the device.
            broadcasterName = params.name

            // Build bells list for broadcaster (password is optional)
            val broadcasterBells = mutableListOf<IV5Write>(name)
            // Cleared first, so a start without needAuth reports no access code even if an earlier
            // start had one.
            accessCode = ""
            // needAuth must be exactly true. Null or false sends no password write.
            if (params.needAuth == true) {
                // When needAuth is true and password is provided, use it; otherwise use default (\u00ff\u00ff\u00ff\u00ff)
                val password = if (params.needAuth == true && !params.accessCode.isNullOrBlank()) {
                    params.accessCode
                } else {
                    "\u00ff\u00ff\u00ff\u00ff"
                }
                broadcasterBells.add(V5BravonixAssistantBroadcasterPassword(password))
                // Stores the page's code, which is null when the page sent none even though the
                // default password string went to the device.
                accessCode = params.accessCode
            }

            // Quality 0 means high and any other value, including null, means standard. "hq"
            // parses to 0 and gives highQuality true and standardQuality false.
            val isHighQuality = params.audioQuality == 0

            highQuality = isHighQuality
            standardQuality = !isHighQuality

            // Writes go out in list order: name, optional password, start carrying the quality
            // flag, then enable.
            broadcasterBells.add(V5BravonixAssistantBroadcasterStart(highQuality))
            broadcasterBells.add(V5BravonixAssistantBroadcasterEnable(true))

            currentDevice.setDevInfoFeat(broadcasterBells.toTypedArray(), currentDevice.isBtBusy())

            broadcasterActive = true
            // Mode 2 and broadcasterActive together make buildBravonixInfo include the broadcaster
            // info.
            connectionMode = 2
        }

        // Refresh Bravonix info
        viewModelScope.launch(AppDispatchers.main()) {
            // Posted to the main dispatcher, so the page is notified after this handler has
            // replied "0".
            notifyBravonixInfoChanged()
        }

        callback.invoke("0", null, null)
    }

    /**
     * Replies at once and then pushes the device info as a separate event.
     */
    private fun handleGetDeviceInfo(callback: (String, String?, Any?) -> Unit) {
        callback.invoke("0", null, null)
        notifyDeviceInfo()
    }

    /**
     * Picks the first GroupStatus entry whose byte value is 0xFF. If no entry has that value, the
     * result is NOT_ENCRYPTED.
     */
    internal fun resolveGroupStatus(): V5BravonixAssistantGroupSelection.GroupStatus {
        return V5BravonixAssistantGroupSelection.GroupStatus.entries
            .firstOrNull { it.value == 0xFF.toByte() }
            ?: V5BravonixAssistantGroupSelection.GroupStatus.NOT_ENCRYPTED
    }

    /**
     * The status byte is masked to 0..255 and compared with 0x01, so the byte's sign does not
     * matter.
     */
    internal fun isHighQuality(cmd: V5BravonixAssistantGroupSelection): Boolean {
        return (cmd.status.value.toInt() and 0xFF) == 0x01
    }

    // ==========================================================================
    // Notification Methods
    // ==========================================================================

    internal fun notifyBravonixInfoChanged() {
        val devUuid = getDeviceUuid()
        val v5 = device ?: run {
            DebugLog.e(LOG_TAG, "notifyBravonixInfoChanged() >>> cant find device instance by uuid[$devUuid]")
            return
        }

        // Rebuilds the whole info object from current state, so every caller sends a complete
        // snapshot rather than a diff.
        val info = buildBravonixInfo(v5)
        notifyBravonixInfo(info)
    }

    internal fun notifySourceListChanged() {
        // The list and the connected-group merge are built under the scan-list lock. The
        // notification happens after the lock is released.
        val broadcasters = synchronized(scannedBroadcasters) {
            val list = scannedBroadcasters.map {
                // Each scanned group is joined with the subgroups and names cached under its exact
                // address.
                it.toBroadcasterWithSubgroups(subgroupsByAddress[it.groupAddress], subgroupNamesByAddress[it.groupAddress])
            }.toMutableList()

            // Include connected group
            val groupInfo = connectedGroupInfo
            if (groupInfo != null && connectionMode == 1) {
                val broadcaster = groupInfo.toBroadcasterWithSubgroups(subgroupInfo?.subgroupInfoList, subgroupNames)
                // Filter out the selected subgroup
                val selectedId = playingSubgroupIndex ?: broadcaster.subGroups?.firstOrNull()?.id
                // Example: connected group with subgroups 0, 1 and 2, playingSubgroupIndex 1. The
                // group is listed as role 0 with subgroups 0 and 2. With only subgroup 0, playing
                // 0, nothing remains, so the group is removed from the list.
                val filteredSubgroups = broadcaster.subGroups
                    ?.filterNot { it.id == selectedId }
                    ?.takeIf { it.isNotEmpty() }
                if (filteredSubgroups != null) {
                    // Listed as type 0 with its remaining subgroups. buildBravonixInfo reports the
                    // same broadcaster as type 1.
                    val updated = broadcaster.copy(role = 0, subGroups = filteredSubgroups)
                    val existingIndex = list.indexOfFirst { it.id == updated.id }
                    if (existingIndex >= 0) {
                        list[existingIndex] = updated
                    } else {
                        list.add(updated)
                    }
                } else {
                    // Removes any entry whose id equals the connected group's address, so a source
                    // with no other subgroups is not offered again.
                    list.removeAll { it.id == groupInfo.groupAddress }
                }
            }
            list
        }

        DebugLog.d(LOG_TAG, "notifyBravonixSourceListChanged() >>> Notifying ${broadcasters.size} broadcasters: ${broadcasters.map { "name=${it.name}, id=${it.id}" }}")
        // Sent even when the list is empty, which is how the page learns that a scan stopped.
        notifyNearbyBravonixBroadcasters2(JSNearbyBravonixBroadcasterInfo(broadcasters))
    }

    internal fun notifyDeviceInfo() {
        val d = device ?: run {
            DebugLog.e(LOG_TAG, "notifyDeviceInfo() >>> cant find device instance by uuid[${getDeviceUuid()}]")
            return
        }
        // Does nothing when no device is available, so the page keeps its last info.
        notifyDeviceInfo2(deviceInfoBuilder.toDeviceInfo(d))
    }

    // ==========================================================================
    // Mic Effect
    // ==========================================================================

    /**
     * Set mic effect state.
     *
     * @param enabled true to enable mic effect, false to disable
     */
    private fun setMicEffect(enabled: Boolean) {
        // Sends a micEffect event with the easyingMicActive flag. Without a bridge the call is
        // skipped.
        webBridge?.onJsonEvent(
            "micEffect",
            JSONObject().put("easyingMicActive", enabled)
        )
    }


    /**
     * Produces a snapshot whose role is connectionMode, with broadcaster info present only in mode
     * 2 while active and connected info present only in mode 1 with a connected group.
     */
    private fun buildBravonixInfo(device: LuxuryV5DeviceInfo): JSBravonixInfo {
        // The local broadcaster's id is the device's Bluetooth MAC address, or empty when there is
        // none. Its name is broadcasterName, then the device name, then "Bravonix".
        val available = if (connectionMode == 2 && broadcasterActive) {
            JSBravonixBroadcaster(
                id = device.getBtDevice()?.getMacAddress() ?: "",
                role = 2,
                name = broadcasterName ?: device.getDeviceName() ?: "Bravonix",
                needAuth = !accessCode.isNullOrBlank() && accessCode != "\u00ff\u00ff\u00ff\u00ff",
                accessCode = if (accessCode == "\u00ff\u00ff\u00ff\u00ff") "" else (accessCode ?: ""),
                subGroups = mutableListOf<JSBravonixBroadcasterSubGroup>().apply {
                    // Subgroup 0 (high) or 1 (standard) is added from the quality flags.
                    // handleSetBroadcaster sets exactly one of them, so a started broadcaster
                    // reports a single subgroup.
                    if (highQuality) {
                        add(JSBravonixBroadcasterSubGroup(
                            id = 0,
                            name = "High Quality",
                            isActive = true,
                            isSupported = true,
                            audioQuality = 0
                        ))
                    }
                    if (standardQuality) {
                        add(JSBravonixBroadcasterSubGroup(
                            id = 1,
                            name = "Standard Quality",
                            isActive = true,
                            isSupported = true,
                            audioQuality = 1
                        ))
                    }
                }
            )
        } else {
            null
        }

        var connectedBroadcaster: JSBravonixBroadcaster? = null
        val groupInfo = connectedGroupInfo
        // The connected source is built from connectedGroupInfo and enriched with subgroups and
        // names, preferring fresh data over cached data.
        if (connectionMode == 1 && groupInfo != null) {
            val broadcasterBase = groupInfo.toBroadcaster()
            val groupAddress = groupInfo.groupAddress
            // Cached subgroups and names are looked up under the connected group's exact address
            // and are used only when the fresher values are absent.
            val subgroupsFromCache = groupAddress?.let { subgroupsByAddress[it] }?.takeIf { it.isNotEmpty() }
            val subgroupNamesFromCache = groupAddress?.let { subgroupNamesByAddress[it] } ?: emptyMap()
            // Names from subgroupNames win when it has any entry. Otherwise the names cached for
            // the address are used, and with neither the map is empty.
            val namesFromChanel5 = if (subgroupNames.isNotEmpty()) subgroupNames else subgroupNamesFromCache
            val subgroupsFromCacheDirect = subgroupInfo?.subgroupInfoList?.takeIf { it.isNotEmpty() }
            // Subgroup source order: subgroupInfo from the latest status report, then the
            // per-address cache, then the subgroups toBroadcaster already carries.
            val subgroupsBase = when {
                subgroupsFromCacheDirect != null -> buildSubgroupsFromInfo(subgroupsFromCacheDirect, namesFromChanel5)
                subgroupsFromCache != null -> buildSubgroupsFromInfo(subgroupsFromCache, namesFromChanel5)
                else -> broadcasterBase.subGroups
            }
            val subgroupsWithNames = applySubgroupNames(subgroupsBase, namesFromChanel5)
            // Mark selected subgroup as active
            val selectedId = playingSubgroupIndex
            // Exactly one subgroup is marked active. Example: subgroups 0 and 1 with
            // playingSubgroupIndex 5, where 5 is not found, so a warning is logged and subgroup 0
            // becomes active.
            val activeSubgroups = subgroupsWithNames?.takeIf { it.isNotEmpty() }?.let { subList ->
                val selected = subList.firstOrNull { it.id == selectedId }
                val selectedIdToUse = selected?.id ?: run {
                    // Fallback to first subgroup if playingSubgroupIndex not found
                    val firstId = subList.firstOrNull()?.id
                    if (selectedId != null) {
                        DebugLog.w(LOG_TAG, "collectBravonixAssistantInfo() >>> playingSubgroupIndex[$selectedId] not found in connected subgroups=${subList.map { it.id }}, fallback to first subgroup")
                    }
                    firstId
                }
                subList.map { sg ->
                    sg.copy(isActive = (sg.id == selectedIdToUse))
                }
            }
            // Reported with role 1 and all its subgroups, while notifySourceListChanged lists the
            // same group as role 0 without the playing one.
            connectedBroadcaster = broadcasterBase.copy(role = 1, subGroups = activeSubgroups)
        }

        // The scan timeout reported to the page is 60, the same value carried by the scan
        // commands.
        return JSBravonixInfo(
            role = connectionMode,
            scanning = playing,
            scanTimeoutSeconds = 60,
            broadCastingInfo = available,
            connectedInfo = connectedBroadcaster
        )
    }

    /**
     * Reads the fields by hand when "action" parses. Otherwise the whole string is mapped with
     * Gson. {"action":"connect","subGroupId":"2"} gives action 1, subGroupId 2, and id and
     * accessCode null.
     */
    private fun parseConnectParams(jsonString: String): JSConnectBravonixParams? {
        // Malformed JSON gives a null object, so every field is null and the Gson path is taken.
        val jsonObj = runCatching { JSONObject(jsonString) }.getOrNull()
        val action = parseConnectAction(jsonObj?.opt("action"))
        // optString returns an empty string for a missing key, and takeIf turns blank values into
        // null.
        val id = jsonObj?.optString("id")?.takeIf { it.isNotBlank() }
        val subGroupId = parseSubgroupId(jsonObj?.opt("subGroupId"))
        val accessCode = jsonObj?.optString("accessCode")?.takeIf { it.isNotBlank() }
        return if (action != null) {
            JSConnectBravonixParams(
                action = action,
                id = id,
                subGroupId = subGroupId,
                accessCode = accessCode
            )
        } else {
            GsonUtils.fromJson(jsonString, JSConnectBravonixParams::class.java)
        }
    }

    /**
     * Same scheme as parseConnectParams: "start"/"stop" or a number for action, otherwise Gson
     * maps the string.
     */
    private fun parseScanParams(jsonString: String): JSScanNearByBroadcastParams? {
        val jsonObj = runCatching { JSONObject(jsonString) }.getOrNull()
        val action = parseScanAction(jsonObj?.opt("action"))
        return if (action != null) {
            JSScanNearByBroadcastParams(action)
        } else {
            GsonUtils.fromJson(jsonString, JSScanNearByBroadcastParams::class.java)
        }
    }

    /**
     * The manual path runs only when isActive is a real JSON boolean. A string such as "true" goes
     * to Gson instead.
     */
    private fun parseSetBroadcasterParams(jsonString: String): JSSetBravonixBroadcasterParams? {
        val jsonObj = runCatching { JSONObject(jsonString) }.getOrNull()
        val isActive = jsonObj?.opt("isActive")
        return if (isActive is Boolean) {
            val name = jsonObj.optString("name").takeIf { it.isNotBlank() }
            val audioQuality = parseAudioQuality(jsonObj.opt("audioQuality"))
            // needAuth is kept only when it is a JSON boolean. Any other type becomes null, which
            // handleSetBroadcaster treats as no authentication.
            val needAuth = jsonObj.opt("needAuth") as? Boolean
            val accessCode = jsonObj.optString("accessCode").takeIf { it.isNotBlank() }
            JSSetBravonixBroadcasterParams(
                isActive = isActive,
                name = name,
                audioQuality = audioQuality,
                needAuth = needAuth,
                accessCode = accessCode
            )
        } else {
            GsonUtils.fromJson(jsonString, JSSetBravonixBroadcasterParams::class.java)
        }
    }

    /**
     * Numbers are truncated, so 1.7 becomes 1. "HQ" and "sq" map to 0 and 1 regardless of case,
     * numeric strings are parsed, and anything else is null.
     */
    private fun parseAudioQuality(value: Any?): Int? {
        return when (value) {
            is Number -> value.toInt()
            is String -> {
                when {
                    value.equals("hq", ignoreCase = true) -> 0
                    value.equals("sq", ignoreCase = true) -> 1
                    else -> value.toIntOrNull()
                }
            }
            else -> null
        }
    }

    /**
     * "connect" maps to 1 and "disconnect" to 0, regardless of case. Numbers and numeric strings
     * pass through. Null means the Gson fallback is used.
     */
    private fun parseConnectAction(value: Any?): Int? = when (value) {
        is Number -> value.toInt()
        is String -> when {
            value.equals("connect", ignoreCase = true) -> 1
            value.equals("disconnect", ignoreCase = true) -> 0
            else -> value.toIntOrNull()
        }
        else -> null
    }

    /**
     * Numbers and numeric strings become an index. Out-of-range values are left for
     * buildSubgroupPlay to reject.
     */
    private fun parseSubgroupId(value: Any?): Int? = when (value) {
        is Number -> value.toInt()
        is String -> value.toIntOrNull()
        else -> null
    }

    /**
     * "start" maps to 1 and "stop" to 0, regardless of case. Numbers and numeric strings pass
     * through.
     */
    private fun parseScanAction(value: Any?): Int? = when (value) {
        is Number -> value.toInt()
        is String -> when {
            value.equals("start", ignoreCase = true) -> 1
            value.equals("stop", ignoreCase = true) -> 0
            else -> value.toIntOrNull()
        }
        else -> null
    }

    /**
     * Stores the low byte under the normalized address. A null or blank address, or a null type,
     * stores nothing, and a later value for the same address overwrites the earlier one.
     */
    internal fun cacheAddressType(groupAddress: String?, addressType: Int?) {
        val normalized = normalizeAddress(groupAddress)
        if (normalized != null && addressType != null) {
            addressTypeCache[normalized] = addressType and 0xFF
        }
    }

    /**
     * Resolve addressType for a group address.
     * Priority:
     * 1) Scanned list by groupAddress
     * 2) Current connected group info
     * 3) Cached addressType by groupAddress
     * 4) Default 0
     */
    internal fun resolveConnectedAddressType(targetGroupAddress: String): Pair<Int, String> {
        // Returns the type together with a label naming where it was found, for callers to log.
        val normalizedTarget = normalizeAddress(targetGroupAddress)

        val addrTypeFromScanned = synchronized(scannedBroadcasters) {
            // Matching uses sameModelAddress, so case and "ff"-prefix differences still find the
            // scanned entry.
            val scann = scannedBroadcasters.firstOrNull { sameModelAddress(it.groupAddress, targetGroupAddress) }
            scann?.addressType?.let { it.value.toInt() and 0xFF }
        }
        if (addrTypeFromScanned != null) return addrTypeFromScanned to "scannedBroadcasters"

        // A blank target accepts the connected group whatever its address.
        val addrTypeFromConnected = connectedGroupInfo
            ?.takeIf { sameModelAddress(it.groupAddress, targetGroupAddress) || targetGroupAddress.isBlank() }
            ?.addressType
            ?.let { it.value.toInt() and 0xFF }
        if (addrTypeFromConnected != null) return addrTypeFromConnected to "currentConnectedInfo"

        val addrTypeFromCache = normalizedTarget?.let { addressTypeCache[it] }
        if (addrTypeFromCache != null) return addrTypeFromCache to "addressTypeCache"

        // No source knows the address, so 0 is returned with the label "default".
        return 0 to "default"
    }

    internal fun buildSubgroupPlay(
        params: JSConnectBravonixParams,
        action: V5BravonixAssistantGroupSelection.GroupAction,
    ): V5BravonixAssistantSubgroupPlay {
        // The index is the requested one if it is in 0..255, then the playing index, then 0. For
        // action 0 with no subGroupId and playing index 3, a STOP for subgroup 3 is built.
        val subgroupIndex = params.subGroupId
            ?.takeIf { it in 0..255 }
            ?: playingSubgroupIndex?.takeIf { it in 0..255 }
            ?: 0x00

        // Both connect actions play, and DISCONNECT or any other action stops.
        val operation = when (action) {
            V5BravonixAssistantGroupSelection.GroupAction.CONNECT_WITHOUT_PASSWORD,
            V5BravonixAssistantGroupSelection.GroupAction.CONNECT_WITH_PASSWORD -> V5BravonixAssistantSubgroupPlay.Operation.PLAY
            else -> V5BravonixAssistantSubgroupPlay.Operation.STOP
        }

        // The page's id is used as the cache key when the connected subgroup list lacks this
        // index.
        val quality = findSubgroupQuality(subgroupIndex, params.id)
        DebugLog.d(LOG_TAG, "buildSubgroupPlayForGroupAction() >>> combined send 0x0B83 + 0x0B85, operation=${operation.name}, subgroupIndex=$subgroupIndex, quality=${quality.name}")
        return V5BravonixAssistantSubgroupPlay(operation, subgroupIndex, quality)
    }

    /**
     * Looks up the item with this index in the connected subgroup list first, then in the cache
     * under the exact address. IGNORE is returned when neither has it or no address was given.
     */
    private fun findSubgroupQuality(subgroupIndex: Int, groupAddress: String?): V5BravonixAssistantSubgroupPlay.Quality {
        val item = subgroupInfo
            ?.subgroupInfoList
            ?.firstOrNull { it.subgroupIndex == subgroupIndex }
            ?: groupAddress?.let { subgroupsByAddress[it] }?.firstOrNull { it.subgroupIndex == subgroupIndex }
        // The item's sampleRateKbps is converted to a play quality by toV5Quality.
        return if (item != null) toV5Quality(item.sampleRateKbps) else V5BravonixAssistantSubgroupPlay.Quality.IGNORE
    }

    /**
     * A non-blank requested id wins. Otherwise the connected group's address is used, or an empty
     * string when there is none.
     */
    internal fun resolveGroupAddress(requestedId: String?): String {
        return if (!requestedId.isNullOrBlank()) {
            requestedId
        } else {
            connectedGroupInfo?.groupAddress ?: ""
        }
    }

    /**
     * audioQuality is derived from each item's sampleRateKbps by toQualityIndex. buildBravonixInfo
     * uses the result as the connected subgroups before applying names and the active flag.
     */
    private fun buildSubgroupsFromInfo(
        subgroups: List<V5BravonixAssistantSubgroupInfo.SubgroupInfoItem>,
        names: Map<Int, String>
    ): List<JSBravonixBroadcasterSubGroup> {
        // Missing names become empty strings. isActive is false for every item here and is set
        // later by buildBravonixInfo.
        return subgroups.map { sub ->
            JSBravonixBroadcasterSubGroup(
                id = sub.subgroupIndex,
                name = names[sub.subgroupIndex] ?: "",
                isActive = false,
                isSupported = true,
                audioQuality = toQualityIndex(sub.sampleRateKbps)
            )
        }
    }
}
