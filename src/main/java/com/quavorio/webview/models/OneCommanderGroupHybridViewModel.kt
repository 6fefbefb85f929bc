package com.quavorio.webview.models

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.thread.AppDispatchers
import ble.bytes.JsonUtils
import com.quavorio.command.one.bean.EQListResponse
import com.quavorio.command.one.bean.EQResponse
import com.quavorio.command.one.bean.FeatureSupport
import com.quavorio.command.one.bean.Rear
import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.connect.requestFlexListeningFeature
import com.quavorio.control.controller.RemoteControllerActivity
import com.quavorio.discover.DiscoverListener
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.bt.V3BTDevice
import com.quavorio.discover.info.OneBravonixRole
import com.quavorio.discover.info.OneRole
import com.quavorio.discover.util.Tools
import com.quavorio.launchDeviceActivity
import com.quavorio.log.DebugLog2
import com.quavorio.moment.MomentViewModel
import com.quavorio.music.player.BasePlayerViewModel
import com.quavorio.streaming.roon.CampaignResponse
import com.quavorio.webview.CommonHybridActivity
import com.quavorio.webview.GetEQ
import com.quavorio.webview.JsEventCallback
import com.quavorio.webview.MusicPlaybackInfo
import com.zentalia.linkplayokhttp.okhttp.cloudRequest.model.CheckFWResp
import com.galsaza.model.DeviceItem
import device.control.DeviceControlCallbacks
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import org.json.JSONObject

class OneCommanderGroupHybridViewModel(
    private val device: CombinedDevice,
    private val activityLauncher: ActivityResultLauncher<Intent>?,
    private val momentViewModel: MomentViewModel?,
    private val musicPlayer: BasePlayerViewModel<*>?
) : DCHybridViewModelDelegate<DeviceControlCallbacks, Any, V3BTDevice, OneRole, OneBravonixRole, DeviceItem, CombinedDevice>() {

    companion object

    private val TAG = "OneCommanderGroupHybridViewModel"

    private var featureSupport: FeatureSupport? = null

    private var hybridView: JsEventCallback? = null
    private var gattSessionCallback: ((state: EnumConnectionStatus, session: BaseGattSession<*, *, *>) -> Unit)? =
        null
    private var connectionListener: ((state: EnumConnectionStatus, session: BaseBrEdrSession<*, *, *>) -> Unit)? =
        null
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var eqListResponse: EQListResponse
    private var checkFwResponse: CheckFWResp? = null
    private var rearSpeakers: List<Rear>? = null

    private var campaignResponse: CampaignResponse? = null

    private var deviceListener: OneDeviceListenerProxy? = null
    private var essid: String? = null

    /**
     * Volatile so a write from one thread is seen by checks on another.
     */
    @Volatile private var essidLoading = false

    private var roonReadyState = UiState()
    private val deviceSession: DiscoverListener = createDeviceScannerObserver()
    private val loadingState = MutableLiveData<Boolean>(false)
    private val errorMessage = MutableLiveData<String?>(selectedDevice.smartBtnConfigInfo?.smartBtnConfig?.music?.musicId)

    /**
     * Without replay, an event emitted while no collector is subscribed is lost. One extra buffer
     * slot lets a single event wait for a slow collector.
     */
    private val stateFlow = MutableSharedFlow<HybridEvent>(extraBufferCapacity = 1)
    /**
     * No replay and one buffer slot: tryEmit never suspends, and an event is dropped if no
     * collector is active or the slot is still full.
     */
    private val commandFlow = MutableSharedFlow<HybridEvent.SetEQEvent>(replay = 0, extraBufferCapacity = 1)
    private val brEdrStateFlow = MutableSharedFlow<HybridEvent.GetEQEvent>(replay = 0, extraBufferCapacity = 1)


    private val scanObserver: DiscoverListener = object : DiscoverListener {
        override fun onDeviceOnlineOrUpdate(device: BaseDevice<*, *, *, *, *, *>) {
            // Only updates for the currently selected combined device refresh the page. Publishing
            // is moved to the main dispatcher because scan callbacks may arrive on other threads.
            if (device is CombinedDevice && device == selectedDevice) {
                viewModelScope.launch(AppDispatchers.mainDispatcher()) { publishBeanMap() }
            }
        }

        override fun onDeviceOffline(device: BaseDevice<*, *, *, *, *, *>) {
            if (device is CombinedDevice && device == selectedDevice) {
                viewModelScope.launch(AppDispatchers.mainDispatcher()) { publishBeanMap() }
            }
        }
    }


    private fun handleOpenRemoteController(
        activity: CommonHybridActivity,
        callback: (code: String?, message: String?, data: Any?) -> Unit
    ) {
        val success = activity.launchDeviceActivity(
            targetActivity = RemoteControllerActivity::class.java,
            selectedDevice = selectedDevice
        )
        // The page expects the code as a string: "0" on success, "-1" on failure.
        callback(if (success) "0" else "-1", null, null)
    }

    private suspend fun handleGetEQ(
        device: CombinedDevice,
        callback: (code: String?, message: String?, data: Any?) -> Unit
    ) {
        // If no EQ can be built, the callback is never invoked and no EQ notification is sent.
        val getEQ = syncBuildGetEQ(device) ?: return
        val data = JSONObject(JsonUtils.toJson(getEQ))
        callback("0", null, data)
        // The callback is answered before the EQ info is broadcast.
        notifyEqInfo(getEQ)
    }

    private suspend fun syncBuildNon7BandsGetEQ(eqRsp: EQResponse?): GetEQ {
        // With no response passed in, the EQ is fetched from selectedDevice, not from a device
        // argument.
        val eqRsp = eqRsp ?: fetchEqSetting(selectedDevice)
        DebugLog2.debug(TAG) { "syncBuildNon7BandsGetEQ() >>> eqRsp:\n${JsonUtils.toJson(eqRsp)}" }
        return GetEQ(
            isEnable = eqRsp.success(),
            currentEQId = eqRsp.eqSetting?.eqID,
            customEQId = eqRsp.eqSetting?.eqID,
            eqList = eqRsp.eqSetting.convertEqSetting()
        )
    }

    private fun handleGetFlexListeningFeature(callback: (code: String?, message: String?, data: Any?) -> Unit) {
        viewModelScope.launch {
            // The feature is requested only when pure voice is supported. Otherwise null is passed
            // on to sendProdSetting.
            val prod = if (currentFeatureSupport()?.pureVoice?.isSupport() == true) {
                selectedDevice.requestFlexListeningFeature(
                    tag = "OneCommanderGroupHybridViewModel.handleGetFlexListeningFeature",
                    port = Tools.getPort2(selectedDevice)
                )
            } else null

            sendProdSetting(callback, prod)
        }
    }

    private suspend fun handleGetOtaStatus(
        device: CombinedDevice,
        callback: (code: String?, message: String?, data: Any?) -> Unit
    ) {
        val otaStatus = fetchOTAStatus2(device)
        // A null status is reported as "-1" and is not broadcast.
        if (otaStatus != null) {
            callback("0", null, JSONObject(JsonUtils.toJson(otaStatus)))
        } else {
            callback("-1", null, null)
        }
        if (otaStatus != null) {
            super.notifyOtaStatus2(otaStatus)
        }
    }

    suspend fun emitGetEqEvent(eqRsp: EQResponse? = null, eqListResponse: EQListResponse? = null) {
        // The tryEmit result is ignored, so an event that does not fit the single buffer slot is
        // silently discarded.
        brEdrStateFlow.tryEmit(HybridEvent.GetEQEvent(eqResponse = eqRsp, eqListResponse = eqListResponse))
    }

    private fun handleWirelessTvSource(activity: FragmentActivity, device: CombinedDevice, callback: (code: String?, message: String?, data: Any?) -> Unit) {
        // The request is acknowledged before the fixed playback info is pushed.
        callback("0", null, null)
        super.notifyPlayInfo2(
            MusicPlaybackInfo(
                musicSource = 5,
                musicName = "Audio",
                artistName = "Wireless TV",
            )
        )
    }

}
