/*
 * Serves a hybrid web page for one combined device: it answers named web events with the device's
 * Bravonix broadcast state and sends broadcast, scan and connection commands to the device.
 * processCustomEventAsync offers each event to the base class first. Otherwise it sends the event
 * to a handler that parses the JSON params into a device request, runs it and waits for a matching
 * device notification. The outcome is turned into a callback code: "0" success, "2" wrong access
 * code (connection changes only), "1" for every other failure. The selected device is always the
 * constructor's device, and the web bridge is whatever setWebBridge last stored. onCreate
 * registers the device listener and the scan manager observer, and onDestroy removes them, so the
 * two must stay paired.
 */
package com.quavorio.webview.models

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import device.control.DeviceControlCallbacks
import app.device.listener.DeviceListener
import app.thread.AppDispatchers
import com.google.gson.JsonObject
import com.quavorio.command.one.bean.BravonixBroadcastObject
import com.quavorio.command.one.bean.ConnectBravonixBroadcastRequest
import com.quavorio.command.one.bean.DeviceBravonixBroadcastInfo
import com.quavorio.command.one.bean.NotifyDeviceBravonixBroadcastInfo
import com.quavorio.command.one.bean.ScanBravonixBroadcastRequest
import com.quavorio.command.one.bean.SetBravonixBroadcastRequest
import com.quavorio.command.one.bean.Subgroup
import com.quavorio.command.one.bean.SwitchSubGroupRequest
import com.quavorio.command.calvolin.gatt.auracastassistant.EnumOperationResult
import com.quavorio.command.calvolin.gatt.auracastassistant.EnumSetBravonixConnectionActionType
import com.quavorio.connect.getDeviceBravonixBroadcastInfo
import com.quavorio.discover.DeviceScanManager
import com.quavorio.discover.DiscoverListener
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.bt.V3BTDevice
import com.quavorio.discover.info.OneBravonixRole
import com.quavorio.discover.info.OneRole
import com.quavorio.bravonixAssistantScanTimeout
import com.quavorio.log.DebugLog2
import com.quavorio.webview.BeanMap
import com.quavorio.webview.CommonHybridActivity
import com.quavorio.webview.EnumDeviceInfoStatus
import com.quavorio.webview.JSBravonixBroadcaster
import com.quavorio.webview.JSBravonixBroadcasterSubGroup
import com.quavorio.webview.JSBravonixInfo
import com.quavorio.webview.JSConnectBravonixParams
import com.quavorio.webview.JSNearbyBravonixBroadcasterInfo
import com.quavorio.webview.JSScanNearByBroadcastParams
import com.quavorio.webview.JSSetBravonixBroadcasterParams
import com.quavorio.webview.JsEventCallback
import com.quavorio.webview.models.protocol.HybridV3Helper
import com.galsaza.model.DeviceItem
import json.fromJson
import json.toJson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import org.json.JSONObject
import action.ActionResult

/**
 * Binds the base delegate's type parameters to DeviceControlCallbacks, V3BTDevice, the One roles,
 * DeviceItem and CombinedDevice. activityLauncher is stored, but none of the methods here read it.
 */
class OneBravonixAssistantHybridViewModel(
    private val device: CombinedDevice,
    private val activityLauncher: ActivityResultLauncher<Intent>?
) :
    AAHybridViewModelDelegate<DeviceControlCallbacks, Any, V3BTDevice, OneRole, OneBravonixRole, DeviceItem, CombinedDevice>() {
    /**
     * Used as the log tag, returned by getTag and passed to getDeviceBravonixBroadcastInfo.
     */
    private val TAG = "OneBravonixAssistantHybridViewModel"

    /**
     * Null until setWebBridge is called; getWebBridge returns it as is.
     */
    private var hybridView: JsEventCallback? = null

    /**
     * Built on first use. The lambda reads webBridge each time it runs, so the helper sees a
     * bridge set after it was created.
     */
    internal val helper by lazy { HybridV3Helper(device, viewModelScope) { webBridge } }


    /**
     * Created once at construction and handed out unchanged by getDeviceScannerObserver.
     */
    private val deviceListener = createDeviceScannerObserver()

    internal val liveData = MutableLiveData<HybridUiEvent>()

    /**
     * Added to the device in onCreate and removed in onDestroy.
     */
    private val oneDeviceListener = OneDeviceListener(this)
    /**
     * Reacts only when the removed device equals the selected one; removals of other devices are
     * ignored. The offline emit is moved onto the main dispatcher.
     */
    private val deviceOfflineObserver = object : DiscoverListener {
        override fun onDeviceRemoved(device: BaseDevice<*, *, *, *, *, *>) {
            if (device != selectedDevice) return
            viewModelScope.launch(AppDispatchers.getMainDispatcher()) {
                this@OneBravonixAssistantHybridViewModel.emitDeviceOfflineFinish(device)
            }
        }
    }

    /**
     * Starts as null.
     */
    internal var nearbyInfo = null as JSNearbyBravonixBroadcasterInfo?

    internal fun BravonixBroadcastObject.toBroadcaster(): JSBravonixBroadcaster {
        // Status 1 and 2 pass through, and any other status becomes 0. A null subgroup list
        // becomes an empty list, and a subgroup counts as active only when activeStatus is exactly
        // 1.
        return JSBravonixBroadcaster(
            address,
            when (status) {
                1 -> 1
                2 -> 2
                else -> 0
            },
            name,
            needAccessCode,
            accessCode,
            subgroup?.map { subgroup ->
                JSBravonixBroadcasterSubGroup(
                    subgroup.index,
                    subgroup.name,
                    subgroup.activeStatus == 1,
                    subgroup.isSupport,
                    subgroup.quality
                )
            } ?: emptyList())
    }

    /**
     * The broadcast is placed in one of two slots by deviceStatus. With status 2 it fills the
     * first broadcaster argument and leaves the second null. With status 1 the reverse holds. With
     * any other or null status both are null. A null isScanning becomes false.
     */
    internal fun DeviceBravonixBroadcastInfo.toBravonixInfo() =
        JSBravonixInfo(
            deviceStatus,
            isScanning ?: false,
            requestTimeoutSeconds.toInt(),
            when (deviceStatus?.toInt()) {
                2 -> broadcast?.toBroadcaster()
                else -> null
            },
            when (deviceStatus?.toInt()) {
                1 -> broadcast?.toBroadcaster()
                else -> null
            },
        )

    /**
     * Gives the device's own scan timeout when both the device and that value exist, and 60
     * otherwise. It is read again on every access.
     */
    private val requestTimeoutSeconds: Long
        get() {
            return selectedDevice?.bravonixAssistantScanTimeout?.toLong() ?: 60L
        }

    /**
     * Runs [trigger] and waits up to 15 seconds for a broadcast info notification
     * that [handler] maps to a result.
     */
    private suspend fun awaitNotifyDeviceBravonixBroadcastInfo(
        tag: String,
        trigger: suspend () -> Unit,
        handler: (NotifyDeviceBravonixBroadcastInfo) -> EnumOperationResult?
    ): EnumOperationResult {
        // Declared outside withTimeout so both catch blocks can unregister the listener that was
        // added inside it.
        var listener: DeviceListener? = null
        return try {
            // The 15 second limit covers the trigger call as well as the wait for the
            // notification.
            withTimeout(15_000L) {
                var result: EnumOperationResult? = null
                // The handler returns null for notifications that do not settle the operation, and
                // these are ignored. The first non-null result is stored and the listener removes
                // itself, so later notifications cannot overwrite it.
                val sessionListener = object : DeviceListener {
                    override fun onDeviceBravonixBroadcastInfoNotify(data: NotifyDeviceBravonixBroadcastInfo) {
                        handler.invoke(data)?.let {
                            result = it
                            selectedDevice?.removeListener(listener)
                        }
                    }
                }
                // Assigned before registration so that removeListener inside the callback refers
                // to this same listener.
                listener = sessionListener;
                selectedDevice?.addListener(sessionListener)
                // The trigger runs only after the listener is registered, so a notification sent
                // straight back by the device is not missed.
                trigger.invoke()
                // Polls the shared result every 368 ms. A result that arrives just after a check
                // is returned up to that long later. When the limit expires, delay is cancelled
                // and TimeoutCancellationException leaves the loop.
                while (true) {
                    result?.let { return@withTimeout it }
                    delay(368L)
                }
                // Never reached; it only gives the block the declared result type.
                @Suppress("UNREACHABLE_CODE")
                EnumOperationResult.UnknownError
            }
        } catch (error: TimeoutCancellationException) {
            DebugLog2.errorWithThrowable(TAG, error) {
                "$tag() >>> awaitNotifyDeviceBravonixBroadcastInfo timeout: ${error.message}"
            }
            selectedDevice?.removeListener(listener)
            EnumOperationResult.Timeout
        } catch (error: Throwable) {
            DebugLog2.errorWithThrowable(TAG, error) {
                "$tag() >>> awaitNotifyDeviceBravonixBroadcastInfo error: ${error.message}"
            }
            selectedDevice?.removeListener(listener)
            EnumOperationResult.UnknownError
        }
    }

    /**
     * Only the Connect action value maps to request type 1. Every other action value, not just
     * disconnect, maps to 2.
     */
    private fun JSConnectBravonixParams.toConnectRequest() =
        ConnectBravonixBroadcastRequest(
            if (action == EnumSetBravonixConnectionActionType.Connect.value) 1 else 2,
            id,
            subGroupId,
            accessCode
        )

    /**
     * Action 1 starts a scan. Any other value stops it, and both requests carry
     * requestTimeoutSeconds.
     */
    private fun JSScanNearByBroadcastParams.toScanRequest() =
        when (action) {
            1 -> ScanBravonixBroadcastRequest.buildStartScanRequest(
                requestTimeoutSeconds
            )

            else -> ScanBravonixBroadcastRequest.buildStopScanRequest(
                requestTimeoutSeconds
            )
        }

    /**
     * An active request becomes type 1 with a single broadcast object. Its name, access code and
     * auth flag come from the params, its address is the device's MAC upper-cased (null when the
     * device or MAC is missing), and its status is 2. An inactive request is type 2 with no
     * broadcast object.
     */
    private fun JSSetBravonixBroadcasterParams.toSetRequest(): SetBravonixBroadcastRequest {
        return if (isActive) {
            val needAuth = needAuth
            val accessCode = accessCode
            val name = name
            val address = selectedDevice?.resolveMacAddress()?.uppercase()
            val subgroup = Subgroup(1, 0, true, null, audioQuality)
            val bravonix = BravonixBroadcastObject(
                accessCode = accessCode,
                address = address,
                name = name,
                needAccessCode = needAuth,
                status = 2,
                subgroup = listOf(subgroup)
            )
            SetBravonixBroadcastRequest(1, bravonix)
        } else {
            SetBravonixBroadcastRequest(2, null)
        }
    }

    /**
     * Carries only the subgroup id and access code; the broadcast id in params is not sent.
     */
    private fun JSConnectBravonixParams.toSwitchSubGroupRequest() =
        SwitchSubGroupRequest(
            subGroupId,
            accessCode
        )

    /**
     * Selects which notification flags end the wait from the same action test as toConnectRequest.
     * A connect waits for success, access code error or failure, and anything else waits for
     * disconnect success or error. If the device is null the trigger does nothing, so the call
     * ends as Timeout after 15 seconds.
     */
    private suspend fun connectBravonixBroadcastInternal(params: JSConnectBravonixParams) =
        awaitNotifyDeviceBravonixBroadcastInfo(
            tag = "connectBravonixBroadcastInternal",
            trigger = {
                selectedDevice?.connectBravonixBroadcast(params.toConnectRequest())
            },
            handler = { data ->
                if (params.action == EnumSetBravonixConnectionActionType.Connect.value) {
                    // Checks run in order, so if one notification sets several flags, success wins
                    // over access code error, which wins over failure.
                    when {
                        data.info?.isConnectSuccess() == true -> EnumOperationResult.Success
                        data.info?.isConnectAccessCodeError() == true -> EnumOperationResult.WrongAccessCode
                        data.info?.isConnectFailed() == true -> EnumOperationResult.UnknownError
                        else -> null
                    }
                } else {
                    when {
                        data.info?.isDisconnectSuccess() == true -> EnumOperationResult.Success
                        data.info?.isDisconnectError() == true -> EnumOperationResult.UnknownError
                        else -> null
                    }
                }
            }
        )

    /**
     * Settles on success, access code error or failure of the subgroup switch, checked in that
     * order; other notifications keep it waiting.
     */
    private suspend fun switchSubgroupInternal(params: JSConnectBravonixParams) =
        awaitNotifyDeviceBravonixBroadcastInfo(
            tag = "switchSubgroupInternal",
            trigger = {
                selectedDevice?.switchSubGroup(params.toSwitchSubGroupRequest())
            },
            handler = { data ->
                when {
                    data.info?.isSwitchSubGroupSuccess() == true -> EnumOperationResult.Success
                    data.info?.isSwitchSubgroupAccessCodeError() == true -> EnumOperationResult.WrongAccessCode
                    data.info?.isSwitchSubGroupFailed() == true -> EnumOperationResult.UnknownError
                    else -> null
                }
            }
        )

    /**
     * The callback receives "0" for Success and "2" for WrongAccessCode. Every other outcome,
     * including Timeout, a missing device and bad params, gives "1".
     */
    private suspend fun handleChangeBravonixBroadcastConnection(
        data: JsonObject?,
        callback: (String, String?, Any?) -> Unit
    ) {
        DebugLog2.debug(TAG) { "handleChangeBravonixBroadcastConnection() >>> data: $data" }
        // This local shadows the property, so the rest of the method works on one non-null device.
        val selectedDevice = selectedDevice ?: return callback("1", "device not found", null)
        // A null data object is turned into its string form before parsing. A parse exception is
        // reported through the callback here, and the result becomes null.
        val params = try {
            data.toString().fromJson(JSConnectBravonixParams::class.java)
        } catch (error: Throwable) {
            DebugLog2.errorWithThrowable(TAG, error) { "handleChangeBravonixBroadcastConnection() >>> parse params error" }
            callback("1", error.message.toString(), null)
            null
        }
        // No callback is made on this branch; the only parse report is the one in the catch block
        // above.
        if (params == null) return Unit.also {
            DebugLog2.warn(TAG) {
                "handleChangeBravonixBroadcastConnection() >>> parse params error"
            }
        };

        // Compares the address of the broadcast the device currently has with the requested id.
        val connectedBravonixInfo = selectedDevice.getBravonixBroadcastInfo()?.bravonixBroadcastObject
        val isConnectInfoMatch = connectedBravonixInfo?.address == params.id;
        val isConnectType = params.action == EnumSetBravonixConnectionActionType.Connect.value;
        // Connecting to the already connected broadcast only switches its subgroup
        val needSwitchSubgroup = isConnectInfoMatch && isConnectType;

        DebugLog2.debug(TAG) {
            "handleChangeBravonixBroadcastConnection() >>> needSwitchSubgroup: $needSwitchSubgroup " +
                    "connectedBravonixInfo: $connectedBravonixInfo " +
                    "params: $params"
        }

        val result =
            if (!needSwitchSubgroup) connectBravonixBroadcastInternal(params) else switchSubgroupInternal(params);
        DebugLog2.debug(TAG) {
            "handleChangeBravonixBroadcastConnection() >>> result: $result"
        }

        // Result callbacks are made on the main dispatcher, while the device wait itself runs in
        // the caller's context.
        withContext(AppDispatchers.getMainDispatcher()) {
            when (result) {
                EnumOperationResult.Success -> {
                    callback("0", "success", null)
                }

                EnumOperationResult.WrongAccessCode -> {
                    callback("2", "AccessCodeError", null)
                }

                else -> {
                    callback("1", "unknown error", null)
                }
            }
        }
    }

    /**
     * Only success or failure is reported; Timeout and errors both become "1".
     */
    private suspend fun handleChangeBravonixBroadcastScanStatus(
        data: JsonObject?,
        callback: (String, String?, Any?) -> Unit
    ) {
        DebugLog2.debug(TAG) { "handleChangeBravonixBroadcastScanStatus() >>> data: $data" }
        val selectedDevice = selectedDevice ?: return callback("1", "device not found", null)
        val params = try {
            data.toString().fromJson(JSScanNearByBroadcastParams::class.java)
        } catch (error: Throwable) {
            DebugLog2.errorWithThrowable(TAG, error) { "handleChangeBravonixBroadcastScanStatus() >>> parse params error" }
            callback("1", error.message.toString(), null)
            null
        }
        if (params == null) return Unit.also {
            DebugLog2.warn(TAG) {
                "handleChangeBravonixBroadcastScanStatus() >>> parse params error"
            }
        };

        // Built once so the handler checks the start or stop type of the very request that was
        // sent.
        val request = params.toScanRequest();
        val result = awaitNotifyDeviceBravonixBroadcastInfo(
            tag = "handleChangeBravonixBroadcastScanStatus",
            trigger = {
                selectedDevice.scanBravonixBroadcast(request, null)
            },
            handler = { data ->
                if (request.isStartScanRequest()) {
                    when {
                        data.info?.isStartScanSuccess() == true -> EnumOperationResult.Success
                        data.info?.isStartScanFailed() == true -> EnumOperationResult.UnknownError
                        else -> null
                    }
                } else {
                    when {
                        data.info?.isStopScanSuccess() == true -> EnumOperationResult.Success
                        data.info?.isStopScanFailed() == true -> EnumOperationResult.UnknownError
                        else -> null
                    }
                }
            }
        )

        DebugLog2.debug(TAG) {
            "handleChangeBravonixBroadcastScanStatus() >>> result: $result"
        }
        withContext(AppDispatchers.getMainDispatcher()) {
            if (result == EnumOperationResult.Success) callback("0", "success", null)
            else callback("1", "unknown error", null)
        }
    }

    /**
     * The device query and the mapping run on the default dispatcher. The callback then runs in
     * the caller's context, with the mapped info serialized to JSON and wrapped in a JSONObject. A
     * missing response, or one without info, reports "1".
     */
    private suspend fun handleGetBravonixInfo(callback: (String, String?, Any?) -> Unit) {
        DebugLog2.debug(TAG) { "handleGetBravonixInfo()" }
        val selectedDevice = selectedDevice ?: return callback("1", "device not found", null)
        val response = withContext(AppDispatchers.getDefaultDispatcher()) {
            getDeviceBravonixBroadcastInfo(selectedDevice, TAG)?.info?.toBravonixInfo()
        }

        if (response != null) {
            val response = response.toJson()
            DebugLog2.debug(TAG) { "handleGetBravonixInfo() >>> response: $response" }
            callback("0", "success", JSONObject(response))
        } else {
            DebugLog2.debug(TAG) { "handleGetBravonixInfo() >>> response is null" }
            callback("1", "unknown error", null)
        }
    }

    /**
     * Sends the broadcaster start or stop built by toSetRequest. Success gives "0", and Timeout or
     * any failure gives "1".
     */
    private suspend fun handleSetBravonixBroadcaster(
        data: JsonObject?,
        callback: (String, String?, Any?) -> Unit
    ) {
        DebugLog2.debug(TAG) { "handleSetBravonixBroadcaster() >>> data: $data" }
        val selectedDevice = selectedDevice ?: return callback("1", "device not found", null)
        val params = try {
            data.toString().fromJson(JSSetBravonixBroadcasterParams::class.java)
        } catch (error: Throwable) {
            DebugLog2.errorWithThrowable(TAG, error) { "handleSetBravonixBroadcaster() >>> parse params error" }
            callback("1", error.message.toString(), null)
            null
        }
        if (params == null) return Unit.also {
            DebugLog2.warn(TAG) {
                "handleSetBravonixBroadcaster() >>> parse params error"
            }
        };

        // The request is logged before sending. Its isActionStart decides whether the handler
        // waits for start or stop flags.
        val request = params.toSetRequest();
        DebugLog2.debug(TAG) {
            "handleSetBravonixBroadcaster() >>> request: $request"
        }

        val result = awaitNotifyDeviceBravonixBroadcastInfo(
            tag = "handleSetBravonixBroadcaster",
            trigger = {
                selectedDevice.setBravonixBroadcast(request, null)
            },
            handler = { data ->
                if (request.isActionStart()) {
                    when {
                        data.info?.isStartBroadcastSuccess() == true -> EnumOperationResult.Success
                        data.info?.isStartBroadcastFailed() == true -> EnumOperationResult.UnknownError
                        else -> null
                    }
                } else {
                    when {
                        data.info?.isStopBroadcastSuccess() == true -> EnumOperationResult.Success
                        data.info?.isStopBroadcastFailed() == true -> EnumOperationResult.UnknownError
                        else -> null
                    }
                }
            }
        )

        DebugLog2.debug(TAG) {
            "handleSetBravonixBroadcaster() >>> result: $result"
        }
        withContext(AppDispatchers.getMainDispatcher()) {
            if (result == EnumOperationResult.Success) callback("0", "success", null)
            else callback("1", "unknown error", null)
        }
    }

    /**
     * Reports WIFI_CONNECTED when the device is online over Wi-Fi and BLE_CONNECTED otherwise,
     * together with its group info. Nothing happens when there is no selected device.
     */
    internal fun refreshDeviceInfo() {
        return selectedDevice?.let { device ->
            notifyDeviceInfo2(
                with(BeanMap) {
                    device.toOneDeviceInfo(
                        if (device.isWiFiOnline()) EnumDeviceInfoStatus.WIFI_CONNECTED else EnumDeviceInfoStatus.BLE_CONNECTED,
                        device.getGroupInfoResponse()?.groupInfo
                    )
                }
            )
        } ?: Unit
    }

    /**
     * Stores the bridge that getWebBridge and the helper's lambda later read.
     */
    override fun setWebBridge(bridge: JsEventCallback?) {
        this.hybridView = bridge
    }

    override fun getDeviceScannerObserver() = deviceListener

    /**
     * Always the device passed to the constructor.
     */
    override fun getSelectedDevice(): CombinedDevice? {
        return device
    }

    override fun getWebBridge(): JsEventCallback? {
        return hybridView
    }

    /**
     * Returns true when the base class or one of the named events here handles the event, and
     * false for unknown names. Each handler is awaited, so its callback has already run when this
     * returns. "getDeviceInfo" answers through notifyDeviceInfo2 and never calls the callback.
     */
    override suspend fun processCustomEventAsync(
        activity: CommonHybridActivity,
        eventName: String?,
        data: JsonObject?,
        callback: (String, String?, Any?) -> Unit
    ): Boolean {
        if (!super.processCustomEventAsync(activity, eventName, data, callback)) {
            val handled = when (eventName) {
                "getDeviceInfo" -> {
                    refreshDeviceInfo();
                    true
                }

                "getBravonixInfo" -> {
                    handleGetBravonixInfo(callback);
                    true
                }

                "setBravonixBroadcaster" -> {
                    handleSetBravonixBroadcaster(data, callback)
                    true
                }

                "changeBravonixBroadcastScanStatus" -> {
                    handleChangeBravonixBroadcastScanStatus(data, callback)
                    true
                }

                "changeBravonixBroadcastConnection" -> {
                    handleChangeBravonixBroadcastConnection(data, callback)
                    true
                }

                "requestFusionData" -> {
                    helper.handleRequestFusionData(activity, data, callback)
                    true
                }

                else -> false
            };

            return handled
        }
        return true
    }

    /**
     * Handlers launched through the base class run in viewModelScope and are cancelled with the
     * view model.
     */
    override fun getCoroutineScope(): CoroutineScope {
        return viewModelScope
    }

    override fun getStateLiveData(): LiveData<HybridUiEvent> {
        return liveData
    }

    override fun getTag(): String {
        return TAG
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Undoes the registrations made in onCreate. Otherwise the device and scan manager keep
        // references to this view model.
        super.onDestroy(owner)
        selectedDevice?.removeListener(oneDeviceListener)
        DeviceScanManager.removeObserver(deviceOfflineObserver)
    }

    /**
     * Device info is pushed at once. Broadcast info is then fetched on the single dispatcher and
     * applied on the main dispatcher, and applyBravonixInfoOnResume gets null when there is no
     * device or no info.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        refreshDeviceInfo()
        viewModelScope.launch(AppDispatchers.getSingleDispatcher()) {
            val selectedDevice = selectedDevice;
            val response = selectedDevice?.let { getDeviceBravonixBroadcastInfo(it, TAG) }
            val data = response?.info;
            withContext(AppDispatchers.getMainDispatcher()) {
                applyBravonixInfoOnResume(data)
            }
        }
    }

    /**
     * These registrations must be undone in onDestroy; DeviceScanManager is a shared object that
     * would otherwise keep this observer.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        selectedDevice?.addListener(oneDeviceListener)
        DeviceScanManager.addObserver(deviceOfflineObserver)
    }

    /**
     * 获取 Bravonix 组播参数
     */
    internal suspend fun onGetGroupParameter() {
        // 更新设备信息
        refreshDeviceInfo()
    }

    /**
     * 透传 Bravonix 事件应答数据
     *
     * @param response 响应结果
     */
    internal suspend fun onResponseReceived(
        response: ActionResult,
    ) {
        // 透传 Bravonix 事件应答数据
        helper.notifyFusionResponse(response)
    }

    /**
     * 设置 Bravonix 组播
     */
    internal suspend fun onSetCastGroup() {
        // 更新设备信息
        refreshDeviceInfo()
    }
}
