package com.quavorio.webview.models

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import com.quavorio.EventUtils.Dimension.EnumCoulsonEntry
import com.quavorio.command.one.bean.EQListResponse
import com.quavorio.command.one.bean.FeatureSupport
import com.quavorio.command.one.bean.ProdSettingResponse
import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.discover.DeviceScanManager
import com.quavorio.discover.DiscoverListener
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.bt.V3BTDevice
import com.quavorio.discover.info.OneBravonixRole
import com.quavorio.discover.info.OneRole
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog2
import com.quavorio.multichannel.DeviceRefreshScheduler
import com.quavorio.music.player.BasePlayerViewModel
import com.quavorio.streaming.google.GooglePortalHelper
import com.quavorio.streaming.roon.CampaignResponse
import com.quavorio.webview.BeanMap
import com.quavorio.webview.CommonHybridActivity
import com.quavorio.webview.EnumDeviceInfoStatus
import com.quavorio.webview.JsEventCallback
import com.zentalia.linkplayokhttp.okhttp.cloudRequest.model.CheckFWResp
import com.galsaza.model.DeviceItem
import device.control.DeviceControlCallbacks
import app.thread.AppDispatchers
import app.device.listener.DeviceListener
import app.productconfig.ProductConfigHelper
import app.util.DrawableTextUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch

class OneCommanderGroupHybridViewModel : DCHybridViewModelDelegate<DeviceControlCallbacks, Any, V3BTDevice, OneRole, OneBravonixRole, DeviceItem, CombinedDevice>() {

    private val tag: String = "OneCommanderGroupHybridViewModel"

    private lateinit var device: CombinedDevice
    private lateinit var musicPlayer: BasePlayerViewModel<*>
    private var hybridView: JsEventCallback? = null
    private var gattSessionCallback: ((EnumConnectionStatus, BaseGattSession<*, *, *>) -> Unit)? = null
    private var connectionListener: ((EnumConnectionStatus, BaseBrEdrSession<*, *, *>) -> Unit)? = null
    private val stateFlow: MutableSharedFlow<HybridEvent> = MutableSharedFlow()
    private val commandFlow = MutableSharedFlow<HybridEvent.SetEQEvent>()
    private val brEdrStateFlow = MutableSharedFlow<HybridEvent.GetEQEvent>()
    private var roonReadyState: UiState? = null

    private lateinit var activityLauncher: ActivityResultLauncher<Intent>
    private lateinit var deviceSession: DiscoverListener
    private var checkFwResponse: CheckFWResp? = null
    private var deviceListener: OneDeviceListenerProxy? = null
    private var campaignResponse: CampaignResponse? = null
    lateinit var eqListCache: EQListResponse
    private var featureSupport: FeatureSupport? = null
    private val loadingState = MutableLiveData<Boolean>()
    private val scanObserver = ScanObserver()

    override suspend fun processCustomEventAsync(
        activity: CommonHybridActivity,
        eventName: String?,
        data: JsonObject?,
        callback: (String?, String?, Any?) -> Unit
    ): Boolean {
        // The base delegate gets the first chance at every event; if it reports the event handled,
        // none of the cases below run.
        val handled = super.processCustomEventAsync(activity, eventName, data, callback)
        if (handled) return true

        DebugLog2.debug(tag) { "processCustomEventAsync eventName:$eventName data:${data?.toString()}" }
        when (eventName) {
            "getDeviceInfo" -> {
                updateDeviceInfo()
                publishBeanMap()
            }
            "ungroup" -> stateFlow.tryEmit(HybridEvent.Ungroup)
            "getNetworkInfo" -> {
                // The LiveData holds null until a value is set, and null is reported to the page
                // as false.
                val network = getNetworkStatus().value ?: false
                notifyNetworkInfo3(network)
            }
            "getSoundbarFeature" -> handleGetSoundbarFeature2(callback)
            "setSoundbarFeature" -> handleSetSoundbarFeature(data, callback)
            "setBroadcastingInfo" -> handleSetFlexListeningFeature(data, callback)
            "getBroadcastingInfo" -> handleGetBroadcastingInfo(callback)
            "getEQ" -> handleGetEq(getSelectedDevice(), callback)
            "setEQ" -> handleSetEq(getSelectedDevice(), data, callback)
            "enterProductInfo" -> handleEnterProductInfo2(activity, getSelectedDevice(), callback)
            "enterProductSupport" -> handleEnterProductSupport3(activity, callback, data?.get("pId")?.asString)
            "enableGoogleCast" -> viewModelScope.launch(AppDispatchers.background()) {
                GooglePortalHelper.enableGoogleCast(getSelectedDevice(), activity, tag, EnumCoulsonEntry.POST_OOBE_TOP_BANNER)
            }
            "enterProductSettings" -> handleEnterProductSettings(activity, getSelectedDevice(), callback)
            "enterCalibration" -> handleEnterCalibration(callback)
            "enterRemoteControl" -> handleEnterRemoteControl(activity, callback)
            "hidePrimaryGreenLED" -> setDeviceLed(getSelectedDevice(), false)
            "showPrimaryGreenLED" -> setDeviceLed(getSelectedDevice(), true)
            "enterPersonalListeningMode" -> {
                handleEnterNightListening(activity, callback)
            }
            "getRoonReadyStatus" -> handleGetRoonReadyStatus2(activity, callback)
            "redeemToRoonWebsite" -> handleToRoonReady(activity, callback)
            "getOTAStatus" -> handleGetOtaStatus(getSelectedDevice(), callback)
            "copyCouponCode" -> handleCopyCouponCode(activity, callback)
            "enterOTA" -> handleEnterOta(activity, getSelectedDevice(), callback)
            "enterQSG" -> handleEnterQsg(activity, callback, data?.get("pId")?.asString)
            "clickRoonReadyCard" -> handleClickRoonReadyCard()
            "showRoonReadyLaterTips" -> stateFlow.tryEmit(HybridEvent.ShowRoonReadyLaterTips)
            "volumeChange" -> handleVolumeChange3(getSelectedDevice(), data, callback)
            "getPlayInfo" -> handleGetPlayInfo(activity, getSelectedDevice(), callback)
            else -> {}
        }

        // Events not handled above are still reported as consumed
        return true
    }

    fun getUngroupEvents(): MutableSharedFlow<HybridEvent> = stateFlow

    fun getNetworkStatus(): LiveData<Boolean> {
        // Repeated equal values are dropped, so observers see only changes. Each call returns a
        // new LiveData wrapping loadingState.
        return loadingState.distinctUntilChanged()
    }

    fun getRoonStatusEvents(): MutableSharedFlow<HybridEvent.SetEQEvent> = commandFlow

    fun getSecondaryEvents(): MutableSharedFlow<HybridEvent.GetEQEvent> = brEdrStateFlow

    /**
     * This pushes the broadcasting state to the page unprompted. sendProdSetting maps the same
     * bean but answers a single request through its callback.
     */
    fun pushBroadcastingInfo(prodSetting: ProdSettingResponse<*, *>?) {
        val bean = BeanMap.toFlexListening(prodSetting)
        DebugLog2.debug(tag) { "pushBroadcastingInfo notify bean:$bean" }
        val json = Tools.toJsonObject(bean)
        getWebBridge()?.onJsonEvent("broadcastingInfo", json)
    }

    fun sendProdSetting(callback: (String?, String?, Any?) -> Unit, prodSetting: ProdSettingResponse<*, *>?) {
        val bean = BeanMap.toFlexListening(prodSetting)
        DebugLog2.debug(tag) { "sendProdSetting bean:$bean" }
        // The callback takes a code, a message and a payload, in the same order the other handlers
        // in this class use.
        callback.invoke(
            "0",
            null,
            Tools.toJsonObject(bean)
        )
    }

    private fun handleEnterQsg(activity: CommonHybridActivity, callback: (String?, String?, Any?) -> Unit, pid: String?) {
        DebugLog2.debug(tag) { "handleEnterQSG()" }
        // The page gets a reply only when the pid, its model config and a QSG URL are all present.
        // Otherwise the callback is never invoked.
        if (pid != null) {
            val modelConfig = ProductConfigHelper.getModelConfig(pid)
            if (modelConfig != null) {
                modelConfig.url?.urlQsg?.let {
                    DebugLog2.debug(tag) { "launchQsg pid: $pid, \nurls: $it" }
                    val title = DrawableTextUtils.getDisplayString("jbl_Quick_Start_Guide")
                    loadUrlInAppWebView(activity, it, title)
                    callback.invoke("0", null, null)
                }
            }
        }
    }


    override fun getWebBridge(): JsEventCallback? {
        return hybridView
    }

    override fun setWebBridge(webBridge: JsEventCallback?) {
        this.hybridView = webBridge
    }

    /**
     * The scanner observer is lateinit, so it must be assigned before the base class asks for it.
     */
    override fun getDeviceScannerObserver(): DiscoverListener {
        return deviceSession
    }

    override fun addGattConnectionListener(gattSessionCallback: ((EnumConnectionStatus, BaseGattSession<*, *, *>) -> Unit)?) {
        this.gattSessionCallback = gattSessionCallback
    }

    override fun addBrEdrConnectionListener(connectionListener: ((EnumConnectionStatus, BaseBrEdrSession<*, *, *>) -> Unit)?) {
        this.connectionListener = connectionListener
    }

    /**
     * The device is lateinit and must be set before onCreate3, which reads it. Reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    override fun getSelectedDevice(): CombinedDevice {
        return device
    }

    override fun getGattStatusCallback(): ((EnumConnectionStatus, BaseGattSession<*, *, *>) -> Unit)? {
        return gattSessionCallback
    }

    override fun getCoroutineScope(): CoroutineScope {
        return viewModelScope
    }

    override fun getTag(): String {
        return tag
    }

    fun setCampaign(response: CampaignResponse?) {
        this.campaignResponse = response
    }

    fun getCampaign(): CampaignResponse? {
        return this.campaignResponse
    }

    fun setFeatureSupport(support: FeatureSupport?) {
        this.featureSupport = support
    }

    fun getFeatureSupport(): FeatureSupport? {
        return this.featureSupport
    }

    override fun onCreate3(owner: LifecycleOwner) {
        super.onCreate3(owner)

        DebugLog2.info(tag) { "onCreate >>> $this" }

        // The proxy is kept in a field so onDestroy can remove this same instance from the device.
        deviceListener = OneDeviceListenerProxy(owner).apply { getSelectedDevice().addListener(this) }

        assertDeviceIdle()
        DeviceScanManager.addObserver(scanObserver)
        updateMetadata(owner)

        viewModelScope.launch {
            // Only the last EQ event in a burst is handled, once 300 ms pass with no newer event.
            // Events at 0, 100 and 200 ms are handled once, at about 500 ms, using the 200 ms
            // event.
            getRoonStatusEvents().debounce(300L).collect { handleSetEqEvent(it) }
            getSecondaryEvents().debounce(300L).collect { handleEqResponse(it) }
        }

    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)

        // Device info and OTA status are refreshed on every resume, so the page shows changes made
        // while it was paused.
        updateDeviceInfo()
        publishBeanMap()
        checkOtaStatus()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)

        // This undoes the listener and observer registrations made in onCreate3, so the device and
        // scanner stop calling into this view model after it is destroyed.
        getSelectedDevice().removeListener(deviceListener)
        DeviceScanManager.removeObserver(scanObserver)
        DeviceRefreshScheduler.stopScheduler()
    }

    fun updateDeviceInfo() {
        val device = getSelectedDevice()
        // Wi-Fi takes precedence. A device that is not Wi-Fi online is always reported as BLE
        // connected.
        val connectedStatus = if (device.isWiFiOnline()) EnumDeviceInfoStatus.WIFI_CONNECTED else EnumDeviceInfoStatus.BLE_CONNECTED
        notifyDeviceInfo2(BeanMap.toDeviceInfoV3(device, connectedStatus, device.groupInfoResponse?.groupInfo))
    }

    companion object

    inner class OneDeviceListenerProxy(private val owner: LifecycleOwner) : DeviceListener {

        /**
         * This is null when the owner is not a FragmentActivity.
         */
        private val activity = owner as? FragmentActivity
    }
}
