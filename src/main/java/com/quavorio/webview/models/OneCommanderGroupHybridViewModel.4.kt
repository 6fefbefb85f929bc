package com.quavorio.webview.models

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import com.quavorio.checkFirmwareUpdate
import com.quavorio.command.one.bean.EQListItem
import com.quavorio.command.one.bean.EQListResponse
import com.quavorio.command.one.bean.EQResponse
import com.quavorio.command.one.bean.EQSetting
import com.quavorio.command.one.bean.FeatureSupport
import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.discover.DiscoverListener
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.bt.V3BTDevice
import com.quavorio.discover.info.OneBravonixRole
import com.quavorio.discover.info.OneRole
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog2
import com.quavorio.oobe.wifi.LocalCacheAdapter
import com.quavorio.openUrlOrDefault
import com.quavorio.ota.one.OneOtaActivity
import com.quavorio.streaming.roon.CampaignResponse
import com.quavorio.webview.CommonHybridActivity
import com.quavorio.webview.DeviceCapabilities
import com.quavorio.webview.EQItem
import com.quavorio.webview.NetworkInfo2
import com.zentalia.linkplayokhttp.okhttp.cloudRequest.model.CheckFWResp
import com.galsaza.app.ZentaliaApplication
import com.galsaza.model.DeviceItem
import com.galsaza.view.pagesdevcenter.devicesetting.QuickStartGuideWebActivity
import app.productconfig.ProductConfigHelper
import app.thread.AppDispatchers
import device.control.DeviceControlCallbacks
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Hybrid WebView delegate for the devices of the One Commander group.
 */
class OneCommanderGroupHybridViewModel : DCHybridViewModelDelegate<DeviceControlCallbacks, Any, V3BTDevice, OneRole, OneBravonixRole, DeviceItem, CombinedDevice>() {
    companion object {
        private const val DEBUG_TAG = "OneCommanderGroupHybridViewModel"
    }

    private lateinit var connectionListener: (EnumConnectionStatus, BaseBrEdrSession<*, *, *>) -> Unit

    private var checkFwResponse: CheckFWResp? = null
    private var campaignResponse: CampaignResponse? = null

    private var essid: String? = null

    @Volatile
    private var essidLoading = false
    /**
     * Construction fails with IllegalArgumentException if no device is provided at that point.
     */
    override val device: CombinedDevice = requireNotNull(provideDevice()) {
        "Device is not prepared yet."
    }

    private val deviceIdle = MutableLiveData<Boolean>()

    override fun onCreate() {
        DebugLog2.debug(DEBUG_TAG){ "onCreate() >>> device[${device.uuid}]" }
        assertDeviceIdle()
        startListenBtConnectionStatus()
    }

    override fun shouldFetchDeviceState(response: DeviceControlResponse<CombinedDevice>): Boolean {
        return super.shouldFetchDeviceState(response)
    }

    override fun onHybridVisible() {
        super.onHybridVisible()
        startNetworkInfoRefreshing()
    }

    private fun startListenBtConnectionStatus() {
        connectionListener = { connectionStatus, session ->
            if (session == device.brEdrSession) {
                if (connectionStatus == EnumConnectionStatus.CONNECTED) {
                    // A connection on this session with a different device id is reported as
                    // status false, and no state or OTA fetch is made.
                    if (device.uuidInt == session.deviceId) {
                        appendStatusInfo(true)
                        fetchDeviceState()
                        fetchOTAStatus()
                    } else {
                        viewModelScope.launch(AppDispatchers.mainDispatcher) {
                            appendStatusInfo(false)
                        }
                    }
                } else {
                    // Any status other than CONNECTED closes the WebView.
                    viewModelScope.launch(AppDispatchers.mainDispatcher) {
                        eventChannel.send(Event.CloseWebview)
                    }
                }
            }
        }
        // `connectionListener` must be assigned before this call, because the lambda returns the
        // lateinit property.
        listenToDeviceConnection { connectionListener }
    }

    //---------------------------------------------------Device Status---------------------------------------------------------
    private fun startNetworkInfoRefreshing() {
        viewModelScope.launch(coroutineExceptionHandler) {
            deviceVisibilityFlow.collect { visible ->
                notifyNetworkInfo(visible)
            }
        }
    }

    private suspend fun notifyNetworkInfo(isVisible: Boolean) {
        // While the page is hidden, the live SSID and signal strength are still posted, but with
        // the not-displayed style.
        if (!isVisible) {
            postNetworkInfo(
                NetworkInfo2(
                    EnumNetworkCardViewStyle.NOT_DISPLAYED.value,
                    device.ssid,
                    device.wifiDevice?.signalStrength
                )
            )
            return
        }
        val ssid = eSSIDFromCache()
        // A non-blank cached SSID means the device was set up on a network before. A null or blank
        // SSID is reported as never set up.
        val style = if (ssid != null && !ssid.isBlank()) {
            EnumNetworkCardViewStyle.NETWORK_NOT_CONNECTED
        } else {
            EnumNetworkCardViewStyle.NEVER_SETUP_BEFORE
        }
        postNetworkInfo(NetworkInfo2(style.value, ssid))
    }

    // The cache is read only once; later calls return the stored result.
    private suspend fun eSSIDFromCache(): String? {
        // The flag is set before the read starts, so a call that arrives while the read is still
        // running returns the current `essid` (null at that point) instead of starting a second
        // read. A null result, for example from a missing context or uuid, is stored and never
        // retried.
        if (essidLoading) return essid
        essidLoading = true

        return withContext(AppDispatchers.singleDispatcher) {
            val context = ZentaliaApplication.instance ?: return@withContext null
            val uuid = device.uuid ?: return@withContext null
            LocalCacheAdapter.queryDeviceCache(context, uuid)
        }?.let { LocalCacheAdapter.maskIfEncrypted(it.eSSID, it.isEncrypted) }
            .also {
                essid = it
            }
    }
    //----------------------------------------------------------OTA-------------------------------------------------------

    private fun checkOtaStatus() {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            // The page sees "not available" first. If the firmware check returns null, that value
            // is never replaced.
            forwardEvent(DeviceCapabilities(available = false))
            fetchOTAStatus(device)?.let { forwardEvent(it) }
        }
    }

    private suspend fun fetchOTAStatus(device: CombinedDevice): DeviceCapabilities? {
        val resp = checkFirmwareUpdate(device = device, logTag = DEBUG_TAG)
        if (resp == null) {
            DebugLog2.warn(DEBUG_TAG) { "fetchOTAStatus() >>> fail to get check fw rsp" }
            return null
        }
        // Only a successful check overwrites the stored response. A failed check keeps the earlier
        // one.
        checkFwResponse = resp
        val available = OneOtaActivity.isOtaAvailable(device, resp)
        DebugLog2.debug(DEBUG_TAG) { "fetchOTAStatus() >>> available[$available]" }
        return DeviceCapabilities(available = available)
    }

    //----------------------------------------------------------EQ-------------------------------------------------------

    private suspend fun fetchEQ(device: CombinedDevice): EQResponse = suspendCancellableCoroutine { continuation ->
        val listener = object : DiscoverListener {
            override fun onEQResponse(response: EQResponse) {
                // The listener removes itself before resuming, so later responses of the same kind
                // do not reach this continuation.
                device.unregisterDeviceListener(this)
                continuation.resume(response)
            }
        }
        // None of these fetches has a timeout. The coroutine stays suspended until the matching
        // response arrives or the caller is cancelled, and cancellation removes the listener.
        continuation.invokeOnCancellation { device.unregisterDeviceListener(listener) }
        device.registerDeviceListener(listener)
        device.requestEQ(Tools.protocolOf(device))
    }

    private suspend fun fetchEQList(device: CombinedDevice): EQListResponse = suspendCancellableCoroutine { continuation ->
        val listener = object : DiscoverListener {
            override fun onEQListResponse(response: EQListResponse) {
                device.unregisterDeviceListener(this)
                continuation.resume(response)
            }
        }
        continuation.invokeOnCancellation { device.unregisterDeviceListener(listener) }
        device.registerDeviceListener(listener)
        device.requestEQList(Tools.protocolOf(device))
    }

    private suspend fun fetchFeatureSupport(device: CombinedDevice): FeatureSupport = suspendCancellableCoroutine { continuation ->
        val listener = object : DiscoverListener {
            override fun onFeatureSupport(featureSupport: FeatureSupport) {
                device.unregisterDeviceListener(this)
                continuation.resume(featureSupport)
            }
        }
        continuation.invokeOnCancellation { device.unregisterDeviceListener(listener) }
        device.registerDeviceListener(listener)
        device.requestFeatureSupport(Tools.protocolOf(device))
    }

    /**
     * `eqID` is compared as the string "0", not as a number.
     */
    private fun EQListItem.isEqIdZero(): Boolean = "0" == eqID

    private fun EQSetting?.toEQItems(): List<EQItem>? {
        if (this == null) return null
        // Returns one item, or null when there is no setting. Every item is given a fixed gain
        // range of +6.0 to -6.0.
        return listOf(
            EQItem(
                eqName,
                eqID,
                eqPayload?.fs?.map { it.toInt() },
                eqPayload?.gain?.map { it.toDouble() },
                6.0,
                -6.0
            )
        )
    }

    private fun List<EQListItem>?.toEQItemList(): List<EQItem>? {
        if (this == null) return null
        return map { item ->
            EQItem(
                item.eqName,
                item.eqID,
                item.eqListPayload?.fs?.map { it.toInt() },
                item.eqListPayload?.gain?.map { it.toDouble() },
                6.0,
                -6.0
            )
        }
    }
    //---------------------------------------------------Subclass Implementation---------------------------------------------------------

    override fun getFirstContinuation(): Continuation<DeviceControlResponse<CombinedDevice>> = super.getFirstContinuation().apply {
        // Obtaining the first continuation also starts the OTA check.
        fetchOTAStatus()
    }

    override fun fetchOTAStatus() {
        checkOtaStatus()
    }

    override fun fetchDeviceCapabilities() {
        super.fetchDeviceCapabilities()// here fetch campaign
        viewModelScope.launch(coroutineExceptionHandler) {
            // The campaign result arrives later, so a Roon request made before it completes finds
            // no coupon and does nothing.
            campaignResponse = batchCampaignTags()
        }
    }

    override fun handleRequest(
        action: String?,
        data: JsonObject?,
        callback: (String?, String?, Any?) -> Unit
    ) {
        DebugLog2.debug(DEBUG_TAG) { "handleRequest action[$action] data[$data]" }

        when (action) {
            "setFlexListeningFeature" -> handleSetFlexListeningFeature(data, callback)
            "setSoundbarFeature" -> handleSetSoundbarFeature(data, callback)
            else -> super.handleRequest(action, data, callback)
        }
    }

    override fun handleVolumeChange(
        device: CombinedDevice,
        data: JsonObject?,
        callback: (String?, String?, Any?) -> Unit
    ) {
        handleVolumeChange3(device, data, callback)
    }

    private fun handleVolumeChange3(
        device: CombinedDevice,
        data: JsonObject?,
        callback: (String?, String?, Any?) -> Unit
    ) {
        // Without a "volume" value, the request ends here and the callback is never invoked.
        val volume = data?.get("volume")?.asInt ?: return
        DebugLog2.info(DEBUG_TAG) { "handleVolumeChange() >>> volume[$volume]" }
        device.setVolume(Tools.toDeviceVolume(volume))
        // "0" is reported as the result code once the volume has been sent.
        callback("0", null, null)
    }

    override fun onCustomEvent(
        event: String?,
        data: JsonObject?,
        callback: (String?, String?, Any?) -> Unit,
        context: CommonHybridActivity
    ) {
        DebugLog2.debug(DEBUG_TAG) { "onCustomEvent() >>> event[$event] $data" }
        think(device){
            when (event) {
                "setLED" -> {
                    // The LED payload is aligned before it is submitted. A null payload is passed
                    // on as an empty string.
                    alignLedBeforeSubmit(d = device, payloadJson = data?.toString().orEmpty()) { aligned ->
                        handleDeviceEvent(d=device, event = event, data = aligned, callback = callback)
                    }
                }

                "toRoonReadyWeb" -> {
                    handleToRoonReady(context, callback)
                }
                else -> {
                    super.onCustomEvent(event, data, callback, context)
                }
            }
        }
    }

    override fun handleEqResponse(model: DCHybridViewModel<*, *, *, *, *, DeviceCapabilities, NetworkInfo2, DeviceItem, CombinedDevice>) {
        notifyEQResponse(model)
    }

    override fun forwardEvent(capability: DeviceCapabilities) {
        super.forwardEvent(capability)
        viewModelScope.launch(coroutineExceptionHandler) {
            // Every capability update also reposts the network card as visible.
            notifyNetworkInfo(true)
        }
    }

    override fun onRearsVolumeChanged(rears: List<Rear>) {
        super.onRearsVolumeChanged(rears)
        updateJsSoundbarFeature2(rears)
    }

    override fun onActiveVc(active: Boolean?) {
        super.onActiveVc(active)
        updateSoundbarStatus(active)
    }

    override fun onVcLevel(integer: Int?) {
        super.onVcLevel(integer)
        setSoundbarLevel(integer)
    }

    //---------------------------------------- WebView callback implementation -----------------------------------------------------

    /** Flex listening feature callback. */
    private fun handleSetFlexListeningFeature(data: JsonObject?, callback: (String?, String?, Any?) -> Unit) {
        viewModelScope.launch {
            DarkMatterFactory().create<IntelligentSpeakModule>(device).setFlexListeningFeature(data, callback)
        }
    }

    /** Soundbar feature callback. */
    private fun handleSetSoundbarFeature(data: JsonObject?, callback: (String?, String?, Any?) -> Unit) {
        viewModelScope.launch {
            DarkMatterFactory().create<IntelligentSpeakModule>(device).setSoundbarFeature(data, callback)
        }
    }

    private fun handleToRoonReady(activity: CommonHybridActivity, callback: (String?, String?, Any?) -> Unit) {
        DebugLog2.debug(DEBUG_TAG) { "onCustomEvent() >>> handleToRoonReadyWeb" }
        val couponCode = campaignResponse?.couponCampaign?.data?.deviceCouponCode
        // Nothing is opened unless a non-blank coupon code exists.
        if (couponCode != null && !couponCode.isBlank()) {
            val feedbackUrlFormate = ProductConfigHelper.feedbackUrl
            // The configured feedback URL is a format string that receives the coupon code. When
            // it is not configured, null is passed and the redeem link is the only URL given.
            val feedbackUrl = if (feedbackUrlFormate != null) {
                String.format(format = feedbackUrlFormate, couponCode)
            } else {
                null
            }
            val intentData = String.format("https://roon.link/redeem?code=%s", couponCode)
            activity.openUrlOrDefault(feedbackUrl, intentData)
        }
    }

    private fun loadingUrlInAppWebView(activity: CommonHybridActivity, linkUrl: String, title: String) {
        DebugLog2.debug(DEBUG_TAG) { "loadingUrlInAppWebView Url: $linkUrl" }
        QuickStartGuideWebActivity.start(activity, linkUrl, title)
    }

    private fun assertDeviceIdle() {
        deviceIdle.p(!device.isBusy())
    }
}
