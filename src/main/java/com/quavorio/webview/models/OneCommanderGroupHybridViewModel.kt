/*
 * Backs a hybrid web page for a grouped soundbar: the page's named events arrive through
 * processCustomEventAsync, which answers on a (code, message, data) callback with "0" or "-1",
 * while later changes are pushed to the page as named JSON events over the web bridge. Device
 * replies reach the view model through OneDeviceListenerProxy, registered in onCreate and removed
 * in onDestroy, and through one-shot suspend requests that wait on a DeviceListener reply. Feature
 * support, the EQ list, the firmware check, the campaign and the soundbar feature are kept in
 * fields, so order matters: enterOTA needs a firmware check first, setting an active EQ needs the
 * list loaded by getEQ, and rear speaker updates build on the stored soundbar feature. EQ set and
 * get events pass through debounced shared flows whose collectors start in onCreate.
 */
package com.quavorio.webview.models

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import app.device.listener.DeviceListener
import app.locale2.JsonUtils
import app.productconfig.ProductConfigHelper
import app.thread.AppDispatchers
import app.util.DrawableTextUtils
import com.galsaza.app.ZentaliaApplication
import com.galsaza.model.DeviceItem
import com.galsaza.view.pagesdevcenter.devicesetting.QuickStartGuideWebActivity
import com.google.gson.JsonObject
import com.quavorio.EventUtils.Dimension.EnumCoulsonEntry
import com.quavorio.EventUtils.Dimension.EnumDiActionType
import com.quavorio.FirebaseEventManager
import com.quavorio.getFwCheckRspWithTimeout
import com.quavorio.calibration.CalibrationBaseActivity
import com.quavorio.command.one.EnumCommandMapping
import com.quavorio.command.one.bean.BatteryStatusResponse
import com.quavorio.command.one.bean.C4aPermissionStatusResponse
import com.quavorio.command.one.bean.EQListItem
import com.quavorio.command.one.bean.EQListPayload
import com.quavorio.command.one.bean.EQListResponse
import com.quavorio.command.one.bean.EQPayload
import com.quavorio.command.one.bean.EQResponse
import com.quavorio.command.one.bean.EQSetting
import com.quavorio.command.one.bean.FeatureSupport
import com.quavorio.command.one.bean.GetDeviceInfoResponse
import com.quavorio.command.one.bean.GetGroupDevicesFlagRsp
import com.quavorio.command.one.bean.GetGroupInfo
import com.quavorio.command.one.bean.GetGroupParameterRsp
import com.quavorio.command.one.bean.GetSmartModeRsp
import com.quavorio.command.one.bean.GroupDevicesChangeItem
import com.quavorio.command.one.bean.ProdSettingResponse
import com.quavorio.command.one.bean.Rear
import com.quavorio.command.one.bean.RearSpeakerVolumeResponse
import com.quavorio.command.one.bean.SetActiveEQItemRequest
import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.command.one.bean.ProdSetting
import com.quavorio.connect.syncGetProdSettingWithTimeout
import com.quavorio.connect.syncGetAudioSyncWithTimeout
import com.quavorio.connect.syncGetGroupParameterWithTimeout
import com.quavorio.control.controller.RemoteControllerActivity
import com.quavorio.discover.DeviceScanManager
import com.quavorio.discover.DiscoverListener
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.bt.V3BTDevice
import com.quavorio.discover.info.OneBravonixRole
import com.quavorio.discover.info.OneRole
import com.quavorio.discover.util.Tools
import com.quavorio.discover.util.Tools.toJsonObject
import com.quavorio.rearSpeakerState
import com.quavorio.launchDeviceActivity
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.moment.MomentViewModel
import com.quavorio.multichannel.DeviceRefreshScheduler
import com.quavorio.multichannel.SoundTuningActivity
import com.quavorio.music.player.BasePlayerViewModel
import com.quavorio.nightlistening.NightListeningActivity
import com.quavorio.oobe.wifi.LocalCacheAdapter
import com.quavorio.openUrlOrDefault
import com.quavorio.ota.one.OneOtaActivity
import com.quavorio.product.info.ProductInfoActivity
import com.quavorio.product.setting.activity.BaseProductSettingsActivity
import com.quavorio.streaming.google.GooglePortalHelper
import com.quavorio.streaming.roon.CampaignResponse
import com.quavorio.streaming.roon.RoonReadyManager
import com.quavorio.webview.BeanMap
import com.quavorio.webview.CommonHybridActivity
import com.quavorio.webview.DeviceCapabilities
import com.quavorio.webview.EQItem
import com.quavorio.webview.EnumDeviceInfoStatus
import com.quavorio.webview.GetEQ
import com.quavorio.webview.JsEventCallback
import com.quavorio.webview.MusicPlaybackInfo
import com.quavorio.webview.NetworkInfo2
import com.quavorio.webview.RoonReadyInfo
import com.quavorio.webview.SetEQ
import com.quavorio.webview.SoundbarFeature
import com.quavorio.webview.models.protocol.JsonConverter
import com.zentalia.linkplayokhttp.okhttp.cloudRequest.model.CheckFWResp
import device.control.DeviceControlCallbacks
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.json.JSONObject

/*
 * Roon Ready status handling, soundbar feature updates and the
 * log helpers used around them.
 */

class OneCommanderGroupHybridViewModel(
    private val device: CombinedDevice,
    private val activityLauncher: ActivityResultLauncher<Intent>?,
    private val momentViewModel: MomentViewModel?,
    private val musicPlayer: BasePlayerViewModel<*>?
) : DCHybridViewModelDelegate<DeviceControlCallbacks, Any, V3BTDevice, OneRole, OneBravonixRole, DeviceItem, CombinedDevice>() {
    private val TAG = "OneCommanderGroupHybridViewModel"

    /**
     * Null until handleGetSoundbarFeature or syncBuildGetEQ fetches it from the device, and each
     * of those fetches only while it is null, so one successful fetch serves every later call;
     * setFeatureSupport can replace it from outside.
     */
    internal var featureSupport: FeatureSupport? = null

    /**
     * The page bridge behind getWebBridge and setWebBridge; every soundbarFeature, networkInfo and
     * broadcastingInfo push goes through it and is skipped while it is null.
     */
    private var hybridView: JsEventCallback? = null
    /**
     * Set through addGattConnectionListener and called by
     * OneDeviceListenerProxy.onGattStatusChanged; a later add replaces the earlier callback rather
     * than adding a second one.
     */
    private var gattSessionCallback: ((state: EnumConnectionStatus, session: BaseGattSession<*, *, *>) -> Unit)? =
        null
    /**
     * Set by startListenBtConnectionStatus in onCreate and replaceable through
     * addBrEdrConnectionListener; the proxy's onBrEdrStatusChanged calls whichever callback was
     * stored last.
     */
    private var connectionListener: ((state: EnumConnectionStatus, session: BaseBrEdrSession<*, *, *>) -> Unit)? =
        null
    /**
     * Written only by syncBuild7BandsGetEQ, so it stays uninitialized until a 7-band getEQ has
     * run; retrieve7BandsEQRequest checks isInitialized before reading it, and setActiveEQ writes
     * to it only after that check has passed.
     */
    lateinit var eqListResponse: EQListResponse
    /**
     * Stored by fetchOTAStatus on each successful firmware check, and required by handleEnterOta,
     * which answers "-1" while it is still null.
     */
    private var checkFwResponse: CheckFWResp? = null
    internal var rearSpeakers: List<Rear>? = null

    /**
     * Filled by the Roon Ready status request, by fetchDeviceCapabilities and by setCampaign;
     * handleToRoonReady and handleCopyCouponCode read the coupon code from whichever response was
     * stored last.
     */
    private var campaignResponse: CampaignResponse? = null

    private var deviceListener: OneDeviceListenerProxy? = null
    private var essid: String? = null

    /**
     * Set before the cache read starts, so eSSIDFromCache reads the device cache at most once; it
     * is volatile because that read runs on another dispatcher.
     */
    @Volatile private var essidLoading = false

    /**
     * Holds jsSoundbarFeature, the state every soundbarFeature push is built from; each update
     * swaps in a copy, changing one part and keeping the rest.
     */
    internal var roonReadyState = UiState()
    /**
     * Returned by getDeviceScannerObserver; it is not the scanObserver registered with
     * DeviceScanManager in onCreate.
     */
    private val deviceSession: DiscoverListener = createDeviceScannerObserver()
    /**
     * Backs getNetworkStatus, whose values drive the metadata refresh in updateMetadata and the
     * networkInfo reply to "getNetworkInfo".
     */
    private val loadingState = MutableLiveData<Boolean>(false)
    private val errorMessage = MutableLiveData<String?>(device.getSmartBtnConfigInfo()?.smartBtnConfig?.music?.musicId)

    /**
     * Carries ungroup, Action and ShowRoonReadyLaterTips events out through getUngroupEvents; with
     * no replay, tryEmit drops an event when nobody collects and, with one buffer slot, when the
     * slot is already full.
     */
    private val stateFlow = MutableSharedFlow<HybridEvent>(extraBufferCapacity = 1)
    /**
     * Exposed by getRoonStatusEvents; onCreate collects it with a 300 ms debounce, and each
     * surviving SetEQEvent is handled by SetEqCollector.
     */
    private val commandFlow = MutableSharedFlow<HybridEvent.SetEQEvent>(replay = 0, extraBufferCapacity = 1)
    /**
     * Exposed by getSecondaryEvents and fed by emitGetEqEvent; onCreate collects it with a 300 ms
     * debounce, and each surviving event goes to GetEqCollector.
     */
    private val brEdrStateFlow = MutableSharedFlow<HybridEvent.GetEQEvent>(replay = 0, extraBufferCapacity = 1)

    /**
     * Registered with DeviceScanManager in onCreate and removed in onDestroy; it reacts only when
     * the scanned device equals this page's device, and republishes the secondary device list on
     * the main dispatcher both when that device appears or updates and when it is removed.
     */
    private val scanObserver: DiscoverListener = object : DiscoverListener {
        override fun onDeviceOnlineOrUpdate(device: BaseDevice<*, *, *, *, *, *>) {
            if (device is CombinedDevice && device == selectedDevice) {
                viewModelScope.launch(AppDispatchers.mainDispatcher()) { publishBeanMap() }
            }
        }

        override fun onDeviceRemoved(device: BaseDevice<*, *, *, *, *, *>) {
            if (device is CombinedDevice && device == selectedDevice) {
                viewModelScope.launch(AppDispatchers.mainDispatcher()) { publishBeanMap() }
            }
        }
    }

    /**
     * Answers "0" when the remote controller screen was launched for this page's device and "-1"
     * otherwise, with no message or data.
     */
    private fun handleOpenRemoteController(
        activity: CommonHybridActivity,
        callback: (code: String, message: String?, data: Any?) -> Unit
    ) {
        val success = activity.launchDeviceActivity(RemoteControllerActivity::class.java, device)
        callback(if (success) "0" else "-1", null, null)
    }

    /**
     * Passing null for both responses makes syncBuildGetEQ fetch fresh data from the device; on
     * success the same GetEQ is sent twice, first as the reply's JSON data and then as the EQ
     * notification.
     */
    private suspend fun handleGetEQ(
        device: CombinedDevice,
        callback: (code: String, message: String?, data: Any?) -> Unit
    ) {
        // If no EQ can be built, the page gets "-1" and no EQ notification is sent.
        val getEQ = syncBuildGetEQ(device, null, null) ?: return callback("-1", "fail to get eq", null)
        val data = JSONObject(JsonUtils.toJson(getEQ))
        callback("0", null, data)
        notifyEqInfo2(getEQ)
    }

    /**
     * Used when the device lacks 7-band support; a null argument triggers a fetch. The single
     * current setting becomes both currentEQId and customEQId and a one-item list, and isEnable
     * mirrors the reply's success.
     */
    private suspend fun syncBuildNon7BandsGetEQ(eqRsp: EQResponse?): GetEQ {
        val eqRsp = eqRsp ?: fetchEQ(device)
        DebugLog2.debug(TAG) { "syncBuildNon7BandsGetEQ() >>> eqRsp:\n${JsonUtils.toJson(eqRsp)}" }
        return GetEQ(
            isEnable = eqRsp.success(),
            currentEQId = eqRsp.eqSetting?.eqID,
            customEQId = eqRsp.eqSetting?.eqID,
            eqList = eqRsp.eqSetting.toEQItems()
        )
    }

    /**
     * The flex listening query is sent only when pureVoice is supported; otherwise null goes to
     * sendProdSetting, which still answers "0" with whatever BeanMap.toFlexListening builds from
     * null.
     */
    private fun handleGetFlexListeningFeature(callback: (code: String, message: String?, data: Any?) -> Unit) {
        viewModelScope.launch {
            val prod = if (featureSupport?.pureVoice?.isSupport() == true) {
                device.syncGetProdSettingWithTimeout(
                    "OneCommanderGroupHybridViewModel.handleGetFlexListeningFeature",
                    ProdSetting.FlexListening.value,
                    Tools.getPort2(device)
                )
            } else null

            sendProdSetting(callback, prod)
        }
    }

    /**
     * The page gets "0" with the status as JSON or "-1"; only a non-null status is also pushed
     * through notifyOtaStatus2, after the reply.
     */
    private suspend fun handleGetOtaStatus(
        device: CombinedDevice,
        callback: (code: String, message: String?, data: Any?) -> Unit
    ) {
        val otaStatus = fetchOTAStatus(device)
        if (otaStatus != null) {
            callback("0", null, JSONObject(JsonUtils.toJson(otaStatus)))
        } else {
            callback("-1", null, null)
        }
        if (otaStatus != null) {
            notifyOtaStatus2(otaStatus)
        }
    }

    /**
     * tryEmit never suspends, so this returns at once; with one buffer slot, an event emitted
     * while the slot is full is dropped, and the debounced collector in onCreate keeps only the
     * last event of a burst.
     */
    suspend fun emitGetEqEvent(eqRsp: EQResponse? = null, eqListResponse: EQListResponse? = null) {
        brEdrStateFlow.tryEmit(HybridEvent.GetEQEvent(eqResponse = eqRsp, eqListResponse = eqListResponse))
    }

    /**
     * Always answers "0" and then pushes a fixed playback entry, with music name "Audio" and
     * artist "Wireless TV", whatever the device is playing.
     */
    private fun handleWirelessTvSource(activity: FragmentActivity, device: CombinedDevice, callback: (code: String, message: String?, data: Any?) -> Unit) {
        callback("0", null, null)
        super.notifyPlayInfo2(
            MusicPlaybackInfo(
                musicSource = 5,
                musicName = "Audio",
                artistName = "Wireless TV",
            )
        )
    }

    /**
     * Support comes from the device's cached feature info. A reply is sent only inside the
     * launched block, when the card flag for the device's uuid is not true and Roon Ready is
     * supported; in every other case this handler does not answer the callback.
     */
    private fun handleGetRoonReadyStatus2(
        activity: CommonHybridActivity,
        callback: (code: String, message: String?, data: Any?) -> Unit
    ) {
        val featPropertyData = device.getFeatureSupportInfo()
        val isSupport = featPropertyData?.featureSupport?.isRoonReadySupport ?: false
        DebugLog2.debug(TAG) { "handleGetRoonReadyStatus() roonReady support $isSupport" }
        DebugLog2.debug(TAG) { "handleGetRoonReadyStatus() featSupport ${device.getFeatureSupportInfo()?.featureSupport}" }
        viewModelScope.launch(AppDispatchers.defaultDispatcher) {
            // handleClickRoonReadyCard sets this flag to true, so after the card has been clicked
            // no campaign is loaded here again.
            if (RoonReadyManager.getRoonReadyCardFlag(getSelectedDevice().uuid.orEmpty()) != true && isSupport) {
                setCampaign(RoonReadyManager.loadCachedCampaign(getSelectedDevice().uuid))
                var deviceCouponCode = getCampaign()
                    ?.getCouponCampaign()
                    ?.data
                    ?.deviceCouponCode

                // No cached coupon code: fetch the campaign for the device remotely
                if (deviceCouponCode.isNullOrBlank()) {
                    setCampaign(RoonReadyManager.getRemoteCouponCampaign(getSelectedDevice()))
                    deviceCouponCode = getCampaign()
                        ?.getCouponCampaign()
                        ?.data
                        ?.deviceCouponCode
                    // With a remote campaign the reply's availability follows the coupon code: a
                    // blank or missing code gives false with that code, and the banner is tracked
                    // only when a code exists.
                    val roon = RoonReadyInfo(
                        !deviceCouponCode.isNullOrBlank(),
                        deviceCouponCode
                    )
                    if (!deviceCouponCode.isNullOrBlank()) {
                        trackCampaignBanner(getSelectedDevice(), getCampaign())
                    }
                    callback("0", null, JSONObject(Tools.toJsonString(roon)))
                    return@launch
                }

                // Reached only when the cached campaign already had a non-blank code, so the reply
                // is always available with that code and the banner is tracked without another
                // check.
                val roon = RoonReadyInfo(
                    true,
                    deviceCouponCode
                )
                trackCampaignBanner(getSelectedDevice(), getCampaign())
                callback("0", null, JSONObject(Tools.toJsonString(roon)))
            }
        }
    }

    /**
     * Only the rear speaker status is changed, with null for a null list. If the stored feature
     * has no rearSpeaker, the copy is skipped and the pushed event still shows rearSpeaker as
     * null.
     */
    internal fun updateJsSoundbarFeature2(rears: List<Rear>?) {
        DebugLog2.debug(TAG) { "updateJsSoundbarFeature() >>> [${getSelectedDevice().uuid}] rear_speaker_status rsp:${rears}" }

        val rearSpeaker = roonReadyState.jsSoundbarFeature.rearSpeaker?.copy(
            status = if (rears != null) rears.rearSpeakerState() else null
        )
        val newJsSoundbarFeature =  roonReadyState.jsSoundbarFeature.copy(
            rearSpeaker = rearSpeaker
        )
        roonReadyState =
            roonReadyState.copy(jsSoundbarFeature = newJsSoundbarFeature)
        getWebBridge()?.onJsonEvent("soundbarFeature", roonReadyState.jsSoundbarFeature.toJsonObject())
    }

    /**
     * Replaces only pureVoiceStatus in the stored feature and pushes the whole feature as
     * "soundbarFeature"; null is stored and sent as is.
     */
    internal fun updateSoundbarStatus(status: Boolean?) {
        val newJsSoundbarFeature = roonReadyState.jsSoundbarFeature.copy(
            pureVoiceStatus = status
        )

        roonReadyState = roonReadyState.copy(
            jsSoundbarFeature = newJsSoundbarFeature
        )

        getWebBridge()?.onJsonEvent("soundbarFeature", roonReadyState.jsSoundbarFeature.toJsonObject())
    }


    /**
     * Gathers the soundbar state with sequential device requests: feature support if not yet
     * known, audio sync, then rear speaker volume and pure voice only when supported. It builds a
     * fresh SoundbarFeature, stores it and answers "0"; fields without support or without a reply
     * stay null.
     */
    private fun handleGetSoundbarFeature(callback: (String, String?, Any?) -> Unit) {
        viewModelScope.launch {
            if (featureSupport == null) {
                featureSupport = fetchFeatureSupport(device)
            }
            // Every request in this handler is sent to the port that Tools.getPort2 gives for this
            // device.
            val destValue = Tools.getPort2(device)
            val audioSyncResp = device.syncGetAudioSyncWithTimeout("OneCommanderGroupHybridViewModel", destValue)
            var rearResp: RearSpeakerVolumeResponse? = null
            if (featureSupport?.rearSpeakerStatus?.isSupport() == true) {
                // Sent over Wi-Fi or BLE, whichever link the device has
                rearResp = fetchRearSpeakerVolume(device)
            }

            var pureVoiceResp: ProdSettingResponse<*, *>? = null
            if (featureSupport?.pureVoice?.isSupport() == true) {
                pureVoiceResp = device.syncGetProdSettingWithTimeout("OneCommanderGroupHybridViewModel.handleGetSoundbarFeature", port = Tools.getPort2(device))
            }
            DebugLog2.debug("OneCommanderGroupHybridViewModel") { "handleGetSoundbarFeature() >>> featureSupport: $featureSupport" }
            // Only requests the smart mode here; the reply comes back through
            // OneDeviceListenerProxy.onSmartMode, which stores it in the smartMode part of the
            // stored feature.
            if (featureSupport?.isSmartSoundModeSupport == true) {
                device.getSmartMode(Tools.getPort2(device))
            }
            val personalListening = featureSupport?.personalListeningMode?.isSupport == true
            val pureVoice = pureVoiceResp?.isPureVoiceOn()
            // A reply from the device always gives enable true, with the reply's int value as the
            // level; no reply leaves audioSync null.
            val audioSync = audioSyncResp?.let {
                SoundbarFeature.AudioSync(level = it.intValue(), enable = true)
            }
            val rearSpeaker = rearResp?.let {
                SoundbarFeature.RearSpeaker(it.volume?.toInt(), it.getRearSpeakerStatus())
            }
            val flexListening = featureSupport?.flexListening?.isSupport == true

            // Sound tuning is offered only while the group still needs calibration
            val needCalibration = device.getGroupInfoResponse()?.groupInfo?.groupInfo?.notNeedCalibration() == false
            // needCalibration is true only when notNeedCalibration() returns false, so a missing
            // group info leaves sound tuning off. No hdmiEarc is passed: SoundbarFeature has no
            // such field.
            val soundbarFeature = SoundbarFeature(audioSync = audioSync, rearSpeaker = rearSpeaker, supportPersonalListeningMode = personalListening, supportSoundTuning = needCalibration, supportBroadcasting = flexListening, pureVoiceStatus = pureVoice)
            DebugLog2.debug("OneCommanderGroupHybridViewModel") { "JsSoundbarFeature: $soundbarFeature" }
            // The result is stored in roonReadyState before replying, because setSoundbarLevel later
            // builds on this stored feature.
            roonReadyState = roonReadyState.copy(jsSoundbarFeature = soundbarFeature)
            callback("0", null, Tools.toJsonObject(soundbarFeature))
        }
    }

    /**
     * Replaces only the rear speaker's level and pushes the result; when the stored feature has no
     * rearSpeaker, nothing changes except the push, which still goes out.
     */
    internal fun setSoundbarLevel(level: Int?) {
        val soundbarFeature = roonReadyState.jsSoundbarFeature
        val rearSpeaker = soundbarFeature.rearSpeaker?.copy(level = level)
        val updatedSoundbarFeature = soundbarFeature.copy(rearSpeaker = rearSpeaker)
        roonReadyState = roonReadyState.copy(jsSoundbarFeature = updatedSoundbarFeature)
        webBridge?.onJsonEvent("soundbarFeature", Tools.toJsonObject(roonReadyState.jsSoundbarFeature))
    }

    /**
     * Showing starts the refresh scheduler and adds this device to it; hiding stops the whole
     * scheduler, as onDestroy also does.
     */
    private fun setDeviceLed(device: CombinedDevice, showLED: Boolean) {
        if (showLED) {
            DeviceRefreshScheduler.startScheduler()
            DeviceRefreshScheduler.addDevice(device)
        } else {
            DeviceRefreshScheduler.stopScheduler()
        }
    }

    /**
     * Run once from onCreate: it asks the device for status and product settings and, only when no
     * group parameter is cached yet, requests one on the main dispatcher.
     */
    private fun updateMetadata(owner: LifecycleOwner) {
        device.requestDeviceStatus()
        device.requestProdSetting()
        if (device.getGroupParameterInfo() == null) {
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                device.syncGetGroupParameterWithTimeout("OneCommanderGroupHybridViewModel", 3, 3000L)
            }
        }
        // getNetworkStatus applies distinctUntilChanged, so each change of the network flag, and
        // not each repeated value, runs UpdateMetadata on the main dispatcher while the owner is
        // active.
        getNetworkStatus().observe(owner) { isConnected ->
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                UpdateMetadata(this@OneCommanderGroupHybridViewModel, isConnected)()
            }
        }
    }

    /**
     * Builds the secondary device list from this page's device through BeanMap and sends it to the
     * page; scanObserver, getDeviceInfo and onResume call it.
     */
    internal fun publishBeanMap() {
        notifySecondaryDeviceInfos2(with(BeanMap) { device.toOneSecondaryDeviceInfoList() })
    }

    /**
     * Sends the active EQ change through the device and then mirrors it in the cached list: the
     * active id always, and the gains only for the custom item. A null request means
     * retrieve7BandsEQRequest has already answered "-1", so only a warning is logged here.
     */
    internal fun setActiveEQ(device: CombinedDevice, setEQ: SetEQ, callback: (String, String?, Any?) -> Unit) {
        val eqRequest = retrieve7BandsEQRequest(device, setEQ, callback)
        if (eqRequest == null) {
            DebugLog2.warn(LOG_TAG) { "fail to retrieve set active eq request" }
        } else {
            device.setActiveEQ(eqRequest, Tools.getPort2(device))
            // Keeps the cached list in step with what was sent, so the next
            // retrieve7BandsEQRequest lookup and any GetEQ built from this cached list show the
            // new choice.
            eqListResponse.activeEQID = eqRequest.activeEQID
            if (eqRequest.isCustomEQActive()) {
                eqListResponse.findCustomEQ()?.eqListPayload?.gain = eqRequest.eqPayload?.gain
            }
            callback("0", "set preset eq success", null)
        }
    }

    /**
     * An unparsable body gets "-1" at once; a parsed SetEQ is queued with its callback on
     * commandFlow, so its reply comes later from SetEqCollector after the 300 ms debounce. The
     * callback of an event replaced within a burst is not called by this path.
     */
    private fun handleSetEq(device: CombinedDevice, data: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        val setEQ = JsonUtils.fromJson(data?.toString(), SetEQ::class.java)
        if (setEQ == null) {
            DebugLog2.warn("OneCommanderGroupHybridViewModel") { setEqParseErrorLog(data) }
            callback("-1", "fail to parse set eq bean", null)
        } else {
            commandFlow.tryEmit(HybridEvent.SetEQEvent(setEQ = setEQ, callback = callback))
        }
    }

    /**
     * Sends the modified setting over the device's port and also applies it to the device
     * instance, which is where retrieveEqSetting reads the current setting next time; a null
     * request has already been answered with "-1".
     */
    internal fun setEq(device: CombinedDevice, setEQ: SetEQ, callback: (String, String?, Any?) -> Unit) {
        val eqReq = retrieveEqSetting(device, setEQ, callback)
        if (eqReq == null) {
            DebugLog2.warn(LOG_TAG) { "fail to retrieve set eq request" }
        } else {
            device.setEQ(eqReq, Tools.getPort2(device))
            device.applyEQSetting(eqReq)
            callback("0", "set eq success", null)
        }
    }

    /**
     * Posted by assertDeviceIdle as the inverse of the device's Bluetooth busy flag.
     */
    private val deviceIdle = MutableLiveData<Boolean>()

    /**
     * Each start calls startNetworkInfoRefreshing, which keeps at most one active collector on the
     * visibility flow.
     */
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        startNetworkInfoRefreshing()
    }

    /**
     * The stored callback reacts only to this device's BR/EDR session. A connect with a matching
     * uuid marks the page live and refreshes device info and OTA status; a connect with another
     * uuid marks it not live; any other status sets booleanFlow on the main dispatcher.
     */
    private fun startListenBtConnectionStatus() {
        connectionListener = { connectionStatus, session ->
            if (session == device.getBrEdrSession()) {
                if (connectionStatus == EnumConnectionStatus.CONNECTED) {
                    if (device.uuid == session.device.uuid) {
                        notifyPageStatus(true)
                        updateDeviceInfo()
                        fetchOTAStatus()
                    } else {
                        viewModelScope.launch(AppDispatchers.mainDispatcher) {
                            notifyPageStatus(false)
                        }
                    }
                } else {
                    viewModelScope.launch(AppDispatchers.mainDispatcher) {
                        booleanFlow.value = true
                    }
                }
            }
        }
    }

    //---------------------------------------------------Device Status---------------------------------------------------------
    /** The network card's visibility, set through setVisibleSuspend as the Wi-Fi link comes and goes. */
    private val deviceVisibilityFlow = MutableSharedFlow<Boolean>()

    /**
     * The flow has no replay and no buffer, so this suspends until the collector from
     * startNetworkInfoRefreshing takes the value, and a value emitted while nobody collects is
     * lost.
     */
    internal suspend fun setVisibleSuspend(visible: Boolean) = deviceVisibilityFlow.emit(visible)

    private fun postNetworkInfo(info: NetworkInfo2) {
        // The event name follows the NetworkInfo bean's, as the page asks for it with "getNetworkInfo".
        getWebBridge()?.onJsonEvent("networkInfo", JsonConverter.toJSONObject(info))
    }

    /**
     * Tracks the single collector of deviceVisibilityFlow; onStart checks it so a second start
     * does not add another collector.
     */
    private var networkInfoJob: Job? = null

    private fun startNetworkInfoRefreshing() {
        if (networkInfoJob?.isActive == true) return
        networkInfoJob = viewModelScope.launch {
            deviceVisibilityFlow.collect { visible ->
                notifyNetworkInfo(visible)
            }
        }
    }

    /**
     * A hidden card is still posted, as NOT_DISPLAYED with the device's ssid and its rssi text
     * parsed as an int, for example "-55" to -55 and "" to null. A visible card uses the cached
     * ESSID: non-blank gives NETWORK_NOT_CONNECTED, and null or blank gives NEVER_SETUP_BEFORE.
     */
    private suspend fun notifyNetworkInfo(isVisible: Boolean) {
        if (!isVisible) {
            postNetworkInfo(
                NetworkInfo2(
                    EnumNetworkCardViewStyle.NOT_DISPLAYED.value,
                    device.getSsid(),
                    device.getWiFiDevice()?.deviceItem?.devStatus?.rssi?.toIntOrNull()
                )
            )
            return
        }
        val ssid = eSSIDFromCache()
        val style = if (ssid != null && !ssid.isBlank()) {
            EnumNetworkCardViewStyle.NETWORK_NOT_CONNECTED
        } else {
            EnumNetworkCardViewStyle.NEVER_SETUP_BEFORE
        }
        postNetworkInfo(NetworkInfo2(style.value, ssid))
    }

    // The cache is read only once; later calls return the stored result.
    private suspend fun eSSIDFromCache(): String? {
        // A call made while the first read is still running returns the stored essid, which is
        // still null at that point.
        if (essidLoading) return essid
        essidLoading = true

        // The cache is read on the single dispatcher. A missing application instance or uuid, or a
        // missing cache entry, gives null, and null is stored too, so later calls return null
        // without reading the cache again.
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
        // Pushes "not available" first, so the page has no stale OTA state while the firmware
        // check runs, then pushes the real result; a failed check leaves the false state in place.
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            forwardEvent(DeviceCapabilities(available = false))
            fetchOTAStatus(device)?.let { forwardEvent(it) }
        }
    }

    /**
     * A null firmware check reply gives null and keeps the earlier checkFwResponse; a reply is
     * stored for handleEnterOta before availability is worked out by
     * OneOtaActivity.isOtaAvailable.
     */
    private suspend fun fetchOTAStatus(device: CombinedDevice): DeviceCapabilities? {
        val resp = device.getFwCheckRspWithTimeout(DEBUG_TAG)
        if (resp == null) {
            DebugLog2.warn(DEBUG_TAG) { "fetchOTAStatus() >>> fail to get check fw rsp" }
            return null
        }
        checkFwResponse = resp
        val available = OneOtaActivity.isOtaAvailable(device, resp)
        DebugLog2.debug(DEBUG_TAG) { "fetchOTAStatus() >>> available[$available]" }
        return DeviceCapabilities(available = available)
    }

    //----------------------------------------------------------EQ-------------------------------------------------------

    private suspend fun fetchEQ(device: CombinedDevice): EQResponse = suspendCancellableCoroutine { continuation ->
        val listener = object : DeviceListener {
            override fun onEq(response: EQResponse) {
                device.removeListener(this)
                continuation.resume(response)
            }
        }
        // The cancel handler removes the listener when the waiting coroutine is cancelled; the
        // listener is added before the request goes out, so a reply that comes back at once is not
        // missed.
        continuation.invokeOnCancellation { device.removeListener(listener) }
        device.addListener(listener)
        device.getEQ(Tools.protocolOf(device))
    }

    /**
     * Same one-shot pattern as fetchEQ: it waits for the first onEqList reply with no timeout of
     * its own and removes the listener on reply or cancellation.
     */
    private suspend fun fetchEQList(device: CombinedDevice): EQListResponse = suspendCancellableCoroutine { continuation ->
        val listener = object : DeviceListener {
            override fun onEqList(response: EQListResponse) {
                device.removeListener(this)
                continuation.resume(response)
            }
        }
        continuation.invokeOnCancellation { device.removeListener(listener) }
        device.addListener(listener)
        device.getEQList(Tools.protocolOf(device))
    }

    /**
     * Same one-shot pattern for feature support, used by handleGetSoundbarFeature and
     * syncBuildGetEQ only while featureSupport is null.
     */
    private suspend fun fetchFeatureSupport(device: CombinedDevice): FeatureSupport = suspendCancellableCoroutine { continuation ->
        val listener = object : DeviceListener {
            override fun onFeatureSupport(featureSupport: FeatureSupport) {
                device.removeListener(this)
                continuation.resume(featureSupport)
            }
        }
        continuation.invokeOnCancellation { device.removeListener(listener) }
        device.addListener(listener)
        device.getFeatureSupport(Tools.protocolOf(device))
    }

    /**
     * Asked as connect's syncCmd sends a command: over Wi-Fi while the speaker is online there,
     * else over BLE while it is bonded; null with neither link, after 15 s, or for an unreadable reply.
     */
    private suspend fun fetchRearSpeakerVolume(device: CombinedDevice): RearSpeakerVolumeResponse? {
        val mapping = EnumCommandMapping.GET_REAR_SPEAKER_VOLUME
        val wifi = device.isWiFiOnline()
        // Neither Wi-Fi online nor Bluetooth bonded means no link to ask over, so null is returned
        // before any listener is added.
        if (!wifi && !device.isBtBonded()) return null
        val wifiReply = CompletableDeferred<RearSpeakerVolumeResponse?>()
        val bleReply = CompletableDeferred<Any?>()
        // The listener matches the link chosen above, Wi-Fi when it is online; the finally block
        // removes it whether a reply, a timeout or an exception ends the wait.
        val listener: DeviceListener = if (wifi) SoundbarFeatureCallback(mapping, device, wifiReply) else SoundbarFeatureBleCallback(mapping, device, bleReply)
        device.addListener(listener)
        try {
            if (wifi) {
                device.getWiFiSession()?.sendRawCommand(mapping.wifiCmd, null, null)
            } else {
                getSoundbarFeatureSyncCmd(device, SoundbarFeatureCommand(mapping, null, null))
            }
            // The BLE reply is typed Any?, so a reply of another type becomes null through the
            // safe cast instead of throwing.
            return Tools.repeatWithTimeout(0, 15000L) { if (wifi) wifiReply.await() else bleReply.await() as? RearSpeakerVolumeResponse }
        } finally {
            device.removeListener(listener)
        }
    }

    /**
     * An id of exactly "0" marks the item whose gains come from the page in
     * retrieve7BandsEQRequest; syncBuild7BandsGetEQ also reports "0" as the custom id.
     */
    private fun EQListItem.isEqIdZero(): Boolean = "0" == eqID

    private fun EQSetting?.toEQItems(): List<EQItem>? {
        if (this == null) return null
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

    /**
     * Maps every list entry the same way as toEQItems, keeping order and size; a null list stays
     * null.
     */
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

    private fun fetchOTAStatus() {
        // Delegates to checkOtaStatus, which pushes "not available" before the real result; the
        // BR/EDR connect callback calls this version.
        checkOtaStatus()
    }

    /**
     * Only stores the remote campaign for this device; nothing is pushed to the page, but
     * handleToRoonReady and handleCopyCouponCode read what is stored.
     */
    private fun fetchDeviceCapabilities() {
        viewModelScope.launch {
            campaignResponse = RoonReadyManager.getRemoteCouponCampaign(device)
        }
    }

    /**
     * Only the flex listening and soundbar feature setters are routed here; any other action, null
     * included, is dropped without answering the callback.
     */
    private fun handleRequest(
        action: String?,
        data: JsonObject?,
        callback: (String, String?, Any?) -> Unit
    ) {
        DebugLog2.debug(DEBUG_TAG) { "handleRequest action[$action] data[$data]" }

        when (action) {
            "setFlexListeningFeature" -> handleSetFlexListeningFeature(data, callback)
            "setSoundbarFeature" -> handleSetSoundbarFeature(data, callback)
            else -> {}
        }
    }

    private fun handleVolumeChange(
        device: CombinedDevice,
        data: JsonObject?,
        callback: (String, String?, Any?) -> Unit
    ) {
        handleVolumeChange3(device, data, callback)
    }

    /**
     * Data without a "volume" member returns without any reply. Otherwise the page value is
     * converted with Tools.toDeviceVolume before it is set, and "0" is sent whether or not the
     * device applies it.
     */
    private fun handleVolumeChange3(
        device: CombinedDevice,
        data: JsonObject?,
        callback: (String, String?, Any?) -> Unit
    ) {
        val volume = data?.get("volume")?.asInt ?: return
        DebugLog2.info(DEBUG_TAG) { "handleVolumeChange() >>> volume[$volume]" }
        device.setVolume(Tools.toDeviceVolume(volume))
        callback("0", null, null)
    }

    /**
     * Receives every event processCustomEventAsync does not match; only "toRoonReadyWeb" is acted
     * on, and all others get no reply.
     */
    private fun onCustomEvent(
        event: String?,
        data: JsonObject?,
        callback: (String, String?, Any?) -> Unit,
        context: CommonHybridActivity
    ) {
        DebugLog2.debug(DEBUG_TAG) { "onCustomEvent() >>> event[$event] $data" }
        // "setLED" is not handled here: the form of this function with that branch (think,
        // alignLedBeforeSubmit, handleDeviceEvent, defined nowhere) is kept out of the build in
        // OneCommanderGroupHybridViewModelNotGiven.kt.
        when (event) {
            "toRoonReadyWeb" -> {
                handleToRoonReady(context, callback)
            }
            else -> {}
        }
    }

    /**
     * A new collector is made for each debounced event, so nothing is carried from one event to
     * the next through a collector.
     */
    private suspend fun handleEqResponse(event: HybridEvent.GetEQEvent) = GetEqCollector(this).emit(event)

    private suspend fun handleSetEqEvent(event: HybridEvent.SetEQEvent) = SetEqCollector(this).emit(event)

    /**
     * Each OTA status push is followed by a network card refresh with visibility true, launched on
     * viewModelScope so it does not hold up the caller.
     */
    private fun forwardEvent(capability: DeviceCapabilities) {
        notifyOtaStatus2(capability)
        viewModelScope.launch {
            notifyNetworkInfo(true)
        }
    }

    /**
     * The public entry points below let outside code feed rear speaker, pure voice and level
     * changes into the same stored feature the page reads.
     */
    fun onRearsVolumeChanged(rears: List<Rear>) {
        updateJsSoundbarFeature2(rears)
    }

    fun onActiveVc(active: Boolean?) {
        updateSoundbarStatus(active)
    }

    fun onVcLevel(integer: Int?) {
        setSoundbarLevel(integer)
    }

    //---------------------------------------- WebView callback implementation -----------------------------------------------------

    /** Flex listening feature callback. */
    private fun handleSetFlexListeningFeature(data: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        // setFlexListeningFeature runs in viewModelScope and answers the callback itself.
        viewModelScope.launch {
            setFlexListeningFeature(this@OneCommanderGroupHybridViewModel, data, callback)
        }
    }

    /** Soundbar feature callback. */
    private fun handleSetSoundbarFeature(data: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        // SetSoundbarFeatureRunner gets this view model and answers the callback itself.
        viewModelScope.launch {
            SetSoundbarFeatureRunner(data, callback, this@OneCommanderGroupHybridViewModel).run()
        }
    }

    /**
     * Nothing happens, and no reply is sent, unless the stored campaign has a non-blank coupon
     * code.
     */
    private fun handleToRoonReady(activity: CommonHybridActivity, callback: (String, String?, Any?) -> Unit) {
        DebugLog2.debug(DEBUG_TAG) { "onCustomEvent() >>> handleToRoonReadyWeb" }
        val couponCode = campaignResponse?.getCouponCampaign()?.data?.deviceCouponCode
        if (couponCode != null && !couponCode.isBlank()) {
            val feedbackUrlFormate = ProductConfigHelper.feedbackUrl
            // The configured feedback URL is a format string filled with the coupon code; without
            // a configured format, null is passed and openUrlOrDefault gets only the redeem
            // address built from the code.
            val feedbackUrl = if (feedbackUrlFormate != null) {
                String.format(format = feedbackUrlFormate, couponCode)
            } else {
                null
            }
            val intentData = String.format("https://roon.link/redeem?code=%s", couponCode)
            activity.openUrlOrDefault(feedbackUrl, intentData)
        }
    }

    /**
     * Opens the address in the quick start guide web screen with the given title; both the support
     * and the QSG handlers use it.
     */
    private fun loadingUrlInAppWebView(activity: CommonHybridActivity, linkUrl: String, title: String) {
        DebugLog2.debug(DEBUG_TAG) { "loadingUrlInAppWebView Url: $linkUrl" }
        QuickStartGuideWebActivity.launch(activity, linkUrl, title)
    }

    /**
     * postValue can be called from any thread and delivers the value on the main thread; it is
     * called once, from onCreate.
     */
    private fun assertDeviceIdle() {
        deviceIdle.postValue(!device.isBtBusy())
    }

    /********************* roon ready start *********************/

    private fun roonReadyLogMessage(s: String): String {
        return "roon_ready_firebase $s"
    }

    /**
     * Nothing is reported when the campaign or its list is null. Campaign ids are joined with ";"
     * and reported as di_campaign_ids, for example ids 7 and 9 give "7;9".
     */
    private fun trackCampaignBanner(
        dut: BaseDevice<*, *, *, *, *, *>,
        campaignResponse: CampaignResponse?
    ) {
        if (campaignResponse == null) return

        val campaigns = campaignResponse.campaigns
        if (campaigns == null) return

        val campaignIds = campaigns.map { camp -> camp.id }.joinToString(";")

        DebugLog2.debug(LOG_TAG) {
            roonReadyLogMessage(campaignIds)
        }

        FirebaseEventManager.reportDeviceEvent(
            "event_campaign_banner", dut, mapOf("di_campaign_ids" to campaignIds)
        )
    }

    /**
     * Setting the card flag for the device's uuid makes handleGetRoonReadyStatus2 skip the
     * campaign from then on; the click is reported only when the coupon campaign has an id.
     */
    private fun handleClickRoonReadyCard() {
        viewModelScope.launch {
            val host = getSelectedDevice().uuid.orEmpty()
            RoonReadyManager.setRoonReadyCardFlag(host, true)

            val campaign = getCampaign()
            campaign?.getCouponCampaign()?.id?.let { id ->
                FirebaseEventManager.reportDeviceEvent(
                    "event_action",
                    getSelectedDevice(),
                    mapOf(
                        "di_action_type" to EnumDiActionType.ACTION_MAIN_SCREEN.value,
                        "di_action_item" to "campaign_click_$id"
                    )
                )
            }
        }
    }

    private fun handleCopyCouponCodeLogMessage(): String {
        return "onCustomEvent() >>> handleCopyCouponCode"
    }

    /**
     * Copies the stored coupon code as plain text and answers "0". A blank or missing code, or a
     * clipboard service that is not a ClipboardManager, ends without a reply.
     */
    private fun handleCopyCouponCode(
        activity: CommonHybridActivity,
        callback: (String, String?, Any?) -> Unit
    ) {
        DebugLog2.debug(LOG_TAG) {
            handleCopyCouponCodeLogMessage()
        }
		var txt: String? = campaignResponse?.getCouponCampaign()?.data?.deviceCouponCode
		if(txt.isNullOrBlank() == false) {
			((activity.getSystemService(Activity.CLIPBOARD_SERVICE)) as? ClipboardManager ?: return).setPrimaryClip(
				ClipData.newPlainText(
					"Copied Text", txt
				)
			)
			callback("0", null, null)
		}
    }

    /********************* roon ready end *********************/

    /********************* eq start *********************/

    private fun retrieve7BandsEQRequest(
        device: CombinedDevice,
        setEQ: SetEQ,
        callback: (String, String?, Any?) -> Unit
    ): SetActiveEQItemRequest? {
        // Builds the request from the cached EQ list, not the device: with no cached list, or no
        // entry whose id equals the page's eqId, it answers "-1" itself and returns null, so
        // callers must not answer again.
        val response = if (this::eqListResponse.isInitialized) this.eqListResponse else null
        if (response == null) {
            DebugLog2.warn(LOG_TAG) {
                retrieve7BandsEQLogMessage()
            }
            callback("-1", "eq list is empty", null)
            return null
        }

        val item = response.eqList?.firstOrNull { it.eqID == setEQ.eqId }
        if (item == null) {
            DebugLog2.warn(LOG_TAG) {
                eqNotFoundLogMessage(setEQ)
            }
            callback("-1", "didn't find target eq item match id[${setEQ.eqId}]", null)
            return null
        }

        // the gains come from the page for this kind of item, otherwise from the device's own list
        val gain = if (item.isEqIdZero()) {
            // For the "0" item the page's gains are converted with toFloat, so 2.5 becomes 2.5f; a
            // page without gains gives null gains.
            setEQ.gains?.map { it.toFloat() }?.toMutableList()
        } else {
            item.eqListPayload?.gain
        }
        // The band and frequencies always come from the matched list item; only the gains can come
        // from the page.
        val payload = EQListPayload(gain, item.eqListPayload?.fs)
        return SetActiveEQItemRequest(item.eqID, item.band, payload)
    }

    private fun retrieve7BandsEQLogMessage(): String {
        return "retrieve7BandsEQRequest() >>> empty eq list from device instance"
    }

    /**
     * Publishes an Action event on stateFlow and then answers "0"; the tryEmit result is not
     * checked, so a dropped event still gets the "0" reply.
     */
    private fun emitSuccess(callback: (String, String?, Any?) -> Unit) {
        stateFlow.tryEmit(HybridEvent.Action)
        callback("0", null, null)
    }

    private fun eqNotFoundLogMessage(setEQ: SetEQ): String {
        return "setEQOnPresetEQSupport() >>> didn't find target eq item match id[${setEQ.eqId}]"
    }

    private fun handleEnterOtaLogMessage(): String {
        return "handleEnterOTA() >>> missing checkFwRsp"
    }

    /**
     * The launch uses the firmware reply stored by the last successful fetchOTAStatus; the reply
     * is "0" only when OneOtaActivity.launchOta reports that it launched.
     */
    private fun handleEnterOta(
        activity: Activity,
        device: CombinedDevice,
        callback: (String, String?, Any?) -> Unit
    ) {
        if (checkFwResponse == null) {
            DebugLog2.error(LOG_TAG) {
                handleEnterOtaLogMessage()
            }
            callback("-1", null, null)
            return
        }
        callback(
            if (OneOtaActivity.launchOta(
                    activity,
                    activityLauncher,
                    device,
                    checkFwResponse!!
                )
            ) "0" else "-1", null, null
        )
    }

    private fun retrieveEqSetting(
        device: CombinedDevice,
        setEQ: SetEQ,
        callback: (String, String?, Any?) -> Unit
    ): EQSetting? {
        // Only the device instance's current EQ setting is used; when it is missing, "-1" is
        // answered here and null returned.
        val eqSetting = device.getEqInfo()?.eq?.eqSetting
        if (eqSetting != null) {
            // keeps the device's current setting and only replaces the gains
            val payload = EQPayload(
                eqSetting.eqPayload?.type,
                eqSetting.eqPayload?.q,
                setEQ.gains?.map { it.toFloat() },
                eqSetting.eqPayload?.fs
            )
            return EQSetting(eqSetting.eqName, eqSetting.eqID, eqSetting.eqStatus, eqSetting.band, payload)
        }

        DebugLog2.warn(LOG_TAG) {
            retrieveEqSettingLogMessage()
        }
        callback("-1", "eq list is empty", null)
        return null
    }

    private fun retrieveEqSettingLogMessage(): String {
        return "retrieveEqSetting() >>> empty eq settings from device instance"
    }

    /**
     * Reached only from syncBuildGetEQ when the device supports 7 bands; null means the list reply
     * did not succeed and has already been logged.
     */
    private suspend fun syncBuild7BandsGetEQ(eqListResponse: EQListResponse?): GetEQ? {
        // The list passed in is stored as is. Only a null argument triggers a fetch from the
        // selected device. The list is stored before eqListResponse is read below, so the reads see
        // this list.
        this.eqListResponse = eqListResponse ?: fetchEQList(getSelectedDevice())
        DebugLog2.debug(LOG_TAG) {
            syncBuild7BandsGetEqLogMessage(this)
        }

        if (this.eqListResponse.success()) {
            // without preset support only the item with id "0" is offered
            val eqItems = this.eqListResponse.eqList.toEQItemList()?.filter { item ->
                featureSupport?.userEQ?.presetSupport == "true" || item.eqId == "0"
            }
            // The enable flag is always true here, the active id comes from the list, and the
            // custom id is always "0", matching the item that takes page gains. A null list stays
            // null after the filter.
            return GetEQ(true, this.eqListResponse.activeEQID, "0", eqItems)
        }

        DebugLog2.warn(LOG_TAG) {
            syncBuild7BandsGetEqFailLogMessage()
        }
        return null
    }

    private fun syncBuild7BandsGetEqLogMessage(model: OneCommanderGroupHybridViewModel): String {
        return "syncBuild7BandsGetEQ() >>> eqList:\n" + JsonUtils.toJson(model.eqListResponse)
    }

    private fun syncBuild7BandsGetEqFailLogMessage(): String {
        return "syncBuild7BandsGetEQ() >>> fail to get eq list"
    }

    private fun syncBuildGetEqCachedTag(model: OneCommanderGroupHybridViewModel): String {
        return "syncBuildGetEQ() >>> cached featureSupport:${model.featureSupport}"
    }

    private fun syncBuildGetEqTag(model: OneCommanderGroupHybridViewModel): String {
        return "syncBuildGetEQ() >>> featureSupport:${model.featureSupport}"
    }

    private fun getBandLogMessage(band: Any?): String {
        return "syncBuildGetEQ() >>> band:$band"
    }

    private fun setEqParseErrorLog(data: JsonObject?): String {
        return "handleSetEq() >>> fail to parse set eq bean:\n$data"
    }

    /**
     * Fetches feature support once if needed, then picks the 7-band path or the non-7-band path by
     * is7BandSupport; each path uses its own response argument or, when null, fetches fresh data.
     */
    internal suspend fun syncBuildGetEQ(
        device: CombinedDevice,
        eqResponse: EQResponse?,
        eqListResponse: EQListResponse?
    ): GetEQ? {
        DebugLog2.debug(LOG_TAG) {
            syncBuildGetEqCachedTag(this)
        }
        // This fetch has no timeout of its own, so getEQ waits until the device answers feature
        // support or the scope is cancelled.
        if (featureSupport == null) {
            featureSupport = fetchFeatureSupport(device)
        }

        val band = featureSupport?.userEQ?.band
        DebugLog2.debug(LOG_TAG) {
            syncBuildGetEqTag(this)
        }
        DebugLog2.debug(LOG_TAG) {
            getBandLogMessage(band)
        }

        // A null featureSupport or a false flag takes the non-7-band path.
        if (featureSupport?.is7BandSupport == true) {
            return syncBuild7BandsGetEQ(eqListResponse)
        }
        return syncBuildNon7BandsGetEQ(eqResponse)
    }

    /********************* eq end *********************/

    /********************* product info *********************/

    private fun handleEnterProductInfoLogMessage(): String {
        return "handleEnterProductInfo()"
    }

    /**
     * Always answers "0" after the launch call, since ProductInfoActivity.launch reports no result
     * here.
     */
    private fun handleEnterProductInfo(
        activity: Activity,
        device: CombinedDevice,
        callback: (String, String?, Any?) -> Unit
    ): Unit {
        DebugLog2.debug(LOG_TAG) {
            handleEnterProductInfoLogMessage()
        }

        ProductInfoActivity.launch(activity, device)
        callback("0", null, null)
    }

    /********************* product settings *********************/

    private fun handleEnterProductSettings(
        activity: CommonHybridActivity,
        device: CombinedDevice,
        callback: (String, String?, Any?) -> Unit
    ): Unit {
        // The reply follows the boolean that BaseProductSettingsActivity.portal returns for this
        // device.
        val result = BaseProductSettingsActivity.portal(
            activity,
            device,
            233
        )

        callback(if (result) "0" else "-1", null, null)
    }

    /**
     * Calibration starts for the selected device, which is this page's device.
     */
    private fun handleEnterCalibration(activity: CommonHybridActivity, callback: (String, String?, Any?) -> Unit) {
        // The page gets "0" only if the calibration screen was launched.
        callback(if (CalibrationBaseActivity.start(activity, getSelectedDevice())) "0" else "-1", null, null)
    }

    /********************* night listening *********************/

    private fun handleEnterNightListening(
        activity: CommonHybridActivity,
        callback: (String, String?, Any?) -> Unit
    ): Unit {
        // Reached from the page's "enterPersonalListeningMode" event; it answers "0" only when the
        // night listening screen was launched.
        val result = activity.launchDeviceActivity(
            NightListeningActivity::class.java,
            getSelectedDevice(),
        )

        callback(if (result) "0" else "-1", null, null)
    }

    /********************* support *********************/

    private fun handleEnterProductSupportLogMessage(): String {
        return "handleEnterProductSupport()"
    }

    private fun handleEnterProductSupportMessage(pid: String, urlSupport: String): String {
        return "handleEnterProductSupport pid: $pid, \nurls: $urlSupport"
    }

    /**
     * The support page is opened only when the page sent a pId and that model's configuration has
     * a support address; otherwise it returns without a reply.
     */
    private fun handleEnterProductSupport(
        activity: CommonHybridActivity,
        callback: (String, String?, Any?) -> Unit,
        pidFromJS: String?
    ) {
        DebugLog2.debug(LOG_TAG) {
            handleEnterProductSupportLogMessage()
        }

        /***
         * load urlSupport in app webview_control
         * **/
        pidFromJS ?: return
        val url = ProductConfigHelper.getModelConfig(pidFromJS)?.url?.urlSupport ?: return
        DebugLog2.debug(LOG_TAG) {
            handleEnterProductSupportMessage(pidFromJS, url)
        }

        val title = DrawableTextUtils.getDisplayString("harmanbar_jbl_Product_Support")
        loadingUrlInAppWebView(activity, url, title)
        callback("0", null, null)
    }

    private val tag: String = "OneCommanderGroupHybridViewModel"


    /**
     * The base class gets the first chance at every event; only events it does not handle reach
     * the branches below, and the method then reports them as handled too.
     */
    override suspend fun processCustomEventAsync(
        activity: CommonHybridActivity,
        eventName: String?,
        data: JsonObject?,
        callback: (String, String?, Any?) -> Unit
    ): Boolean {
        val handled = super.processCustomEventAsync(activity, eventName, data, callback)
        if (handled) return true

        DebugLog2.debug(tag) { "processCustomEventAsync eventName:$eventName data:${data?.toString()}" }
        // Several branches push events or start work without answering the callback:
        // getDeviceInfo, ungroup, getNetworkInfo, enableGoogleCast, the two LED events,
        // clickRoonReadyCard and showRoonReadyLaterTips.
        when (eventName) {
            "getDeviceInfo" -> {
                updateDeviceInfo()
                publishBeanMap()
            }
            "ungroup" -> stateFlow.tryEmit(HybridEvent.SingletonEventK)
            "getNetworkInfo" -> {
                // A null network flag is treated as false, so the network card is posted as not
                // displayed.
                val network = getNetworkStatus().value ?: false
                notifyNetworkInfo(network)
            }
            "getSoundbarFeature" -> handleGetSoundbarFeature(callback)
            "setSoundbarFeature" -> handleSetSoundbarFeature(data, callback)
            "setBroadcastingInfo" -> handleSetFlexListeningFeature(data, callback)
            "getBroadcastingInfo" -> handleGetFlexListeningFeature(callback)
            "getEQ" -> handleGetEQ(getSelectedDevice(), callback)
            "setEQ" -> handleSetEq(getSelectedDevice(), data, callback)
            "enterProductInfo" -> handleEnterProductInfo(activity, getSelectedDevice(), callback)
            "enterProductSupport" -> handleEnterProductSupport(activity, callback, data?.get("pId")?.asString)
            "enableGoogleCast" -> viewModelScope.launch(AppDispatchers.background()) {
                // Google Cast or voice assistant setup is started on a background dispatcher for
                // this device.
                GooglePortalHelper.portalCastOrVA(getSelectedDevice(), activity, tag, EnumCoulsonEntry.POST_OOBE_TOP_BANNER)
            }
            "enterProductSettings" -> handleEnterProductSettings(activity, getSelectedDevice(), callback)
            "enterCalibration" -> handleEnterCalibration(activity, callback)
            // the group's sound tuning (the page offers it as its soundbar feature's supportSoundTuning)
            "enterSoundTuning" -> callback(if (activity.launchDeviceActivity(SoundTuningActivity::class.java, getSelectedDevice())) "0" else "-1", null, null)
            "enterRemoteControl" -> handleOpenRemoteController(activity, callback)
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
            "getPlayInfo" -> handleWirelessTvSource(activity, getSelectedDevice(), callback)
            else -> onCustomEvent(eventName, data, callback, activity)
        }

        // Events not handled above are still reported as consumed
        return true
    }

    /**
     * Besides ungroup, this flow also carries Action from emitSuccess and ShowRoonReadyLaterTips.
     */
    fun getUngroupEvents(): MutableSharedFlow<HybridEvent> = stateFlow

    /**
     * Each call returns a new distinctUntilChanged wrapper around loadingState, so repeated equal
     * values do not reach its observers.
     */
    fun getNetworkStatus(): LiveData<Boolean> {
        return loadingState.distinctUntilChanged()
    }

    /**
     * Gives outside code the queue of pending set-EQ events; onCreate's debounced collector reads
     * the same flow.
     */
    fun getRoonStatusEvents(): MutableSharedFlow<HybridEvent.SetEQEvent> = commandFlow

    fun getSecondaryEvents(): MutableSharedFlow<HybridEvent.GetEQEvent> = brEdrStateFlow

    /**
     * Pushes the flex listening state to the page as a "broadcastingInfo" event, built the same
     * way as the sendProdSetting reply.
     */
    fun pushBroadcastingInfo(prodSetting: ProdSettingResponse<*, *>?) {
        val bean = BeanMap.toFlexListening(prodSetting)
        DebugLog2.debug(tag) { "pushBroadcastingInfo notify bean:$bean" }
        val json = Tools.toJsonObject(bean)
        getWebBridge()?.onJsonEvent("broadcastingInfo", json)
    }

    /**
     * Always answers "0", also for a null product setting, with the bean BeanMap.toFlexListening
     * builds from it.
     */
    fun sendProdSetting(callback: (String, String?, Any?) -> Unit, prodSetting: ProdSettingResponse<*, *>?) {
        val bean = BeanMap.toFlexListening(prodSetting)
        DebugLog2.debug(tag) { "sendProdSetting bean:$bean" }
        callback.invoke(
            "0",
            null,
            Tools.toJsonObject(bean)
        )
    }

    /**
     * The guide opens and "0" is sent only when the pid, its model configuration and its QSG
     * address all exist; otherwise there is no reply.
     */
    private fun handleEnterQsg(activity: CommonHybridActivity, callback: (String, String?, Any?) -> Unit, pid: String?) {
        DebugLog2.debug(tag) { "handleEnterQSG()" }
        if (pid != null) {
            val modelConfig = ProductConfigHelper.getModelConfig(pid)
            if (modelConfig != null) {
                modelConfig.url?.urlQsg?.let {
                    DebugLog2.debug(tag) { "launchQsg pid: $pid, \nurls: $it" }
                    val title = DrawableTextUtils.getDisplayString("jbl_Quick_Start_Guide")
                    loadingUrlInAppWebView(activity, it, title)
                    callback.invoke("0", null, null)
                }
            }
        }
    }

    /**
     * The bridge is only held here; every push above reads it through this getter or webBridge and
     * skips the event while it is null.
     */
    override fun getWebBridge(): JsEventCallback? {
        return hybridView
    }

    override fun setWebBridge(webBridge: JsEventCallback?) {
        this.hybridView = webBridge
    }

    override fun getDeviceScannerObserver(): DiscoverListener {
        return deviceSession
    }

    /**
     * Stores the callback that OneDeviceListenerProxy.onGattStatusChanged calls; null clears it.
     */
    override fun addGattConnectionListener(gattSessionCallback: ((EnumConnectionStatus, BaseGattSession<*, *, *>) -> Unit)?) {
        this.gattSessionCallback = gattSessionCallback
    }

    /**
     * Replaces the callback installed by startListenBtConnectionStatus; null stops BR/EDR status
     * handling.
     */
    override fun addBrEdrConnectionListener(connectionListener: ((EnumConnectionStatus, BaseBrEdrSession<*, *, *>) -> Unit)?) {
        this.connectionListener = connectionListener
    }

    /**
     * Always the device given at construction, so every handler works on the same device.
     */
    override fun getSelectedDevice(): CombinedDevice {
        return device
    }

    /** The page's device under its property name, non-null as the getter above gives it. */
    internal val selectedDevice: CombinedDevice
        get() = device

    /**
     * Returns whatever addGattConnectionListener last stored, or null.
     */
    fun getGattStatusCallback(): ((EnumConnectionStatus, BaseGattSession<*, *, *>) -> Unit)? {
        return gattSessionCallback
    }

    override fun getCoroutineScope(): CoroutineScope {
        return viewModelScope
    }

    override fun getTag(): String {
        return tag
    }

    /**
     * Also written by handleGetRoonReadyStatus2 with the cached campaign and then the remote one,
     * so a later read sees the most recent of these.
     */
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

    /**
     * Registers the proxy listener first, then records the idle state, installs the BR/EDR
     * callback, adds the scan observer and starts the metadata refresh; onDestroy undoes the
     * listener and observer registrations.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

        DebugLog2.info(tag) { "onCreate >>> $this" }

        deviceListener = OneDeviceListenerProxy(owner).apply { getSelectedDevice().addListener(this) }

        assertDeviceIdle()
        startListenBtConnectionStatus()
        DeviceScanManager.addObserver(scanObserver)
        updateMetadata(owner)

        // Only the last EQ event in a burst is handled, once 300 ms pass with no newer event.
        // Events at 0, 100 and 200 ms are handled once, at about 500 ms, using the 200 ms event.
        // Each flow has its own collector, as a shared flow's collect never returns.
        viewModelScope.launch { getRoonStatusEvents().debounce(300L).collect { handleSetEqEvent(it) } }
        // Both collectors run in viewModelScope and stop only when it is cancelled.
        viewModelScope.launch { getSecondaryEvents().debounce(300L).collect { handleEqResponse(it) } }
    }

    /**
     * Each resume republishes device info and the secondary list and runs a firmware check, which
     * refreshes checkFwResponse for enterOTA.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)

        updateDeviceInfo()
        publishBeanMap()
        checkOtaStatus()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)

        // This undoes the listener and observer registrations made in onCreate, so the device and
        // scanner stop calling into this view model after it is destroyed.
        getSelectedDevice().removeListener(deviceListener)
        DeviceScanManager.removeObserver(scanObserver)
        // Stops the LED refresh scheduler too, in case showPrimaryGreenLED left it running.
        DeviceRefreshScheduler.stopScheduler()
    }

    /**
     * The status is WIFI_CONNECTED when Wi-Fi is online and BLE_CONNECTED in every other case; the
     * device info bean also carries the cached group info, which may be null.
     */
    fun updateDeviceInfo() {
        val device = getSelectedDevice()
        val connectedStatus = if (device.isWiFiOnline()) EnumDeviceInfoStatus.WIFI_CONNECTED else EnumDeviceInfoStatus.BLE_CONNECTED
        notifyDeviceInfo2(with(BeanMap) { device.toOneDeviceInfo(connectedStatus, device.getGroupInfoResponse()?.groupInfo) })
    }



    /*****************************
            DeviceListener
     *****************************/
    inner class OneDeviceListenerProxy(private val owner: LifecycleOwner) : DeviceListener {
        /**
         * Device info is handed on only when the reply succeeded, has a body and the application
         * instance exists; the view model's handler runs on the worker dispatcher.
         */
        override fun onDeviceInfo(rsp: GetDeviceInfoResponse) {
            val application = ZentaliaApplication.instance ?: return
            val deviceInfo = rsp.deviceInfo
            if (rsp.success() && deviceInfo != null) {
                viewModelScope.launch(AppDispatchers.workerDispatcher) {
                    this@OneCommanderGroupHybridViewModel.onDeviceInfo(application)
                }
            }
        }

        /**
         * The base handling runs first; the view model's group parameter handling then runs on the
         * main dispatcher.
         */
        override fun onGetGroupParameter(rsp: GetGroupParameterRsp) {
            super.onGetGroupParameter(rsp)
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                this@OneCommanderGroupHybridViewModel.onGetGroupParameter()
            }
        }

        /**
         * Passes both the reply and this proxy to the view model's handler on the main dispatcher.
         */
        override fun onGroupDevicesFlag(rsp: GetGroupDevicesFlagRsp) {
            DebugLog2.d("OneCommanderGroupHybridViewModel") { "onGroupDeviceFlag() >>> rsp:$rsp" }
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                this@OneCommanderGroupHybridViewModel.onGroupDeviceFlag(rsp, this@OneDeviceListenerProxy)
            }
        }

        /**
         * Forwards to the stored callback and does nothing while none is stored.
         */
        override fun onGattStatusChanged(status: EnumConnectionStatus, session: BaseGattSession<*, *, *>) {
            gattSessionCallback?.invoke(status, session)
        }

        /**
         * Forwards to the BR/EDR callback, which itself ignores sessions that are not this
         * device's.
         */
        override fun onBrEdrStatusChanged(status: EnumConnectionStatus, session: BaseBrEdrSession<*, *, *>) {
            connectionListener?.invoke(status, session)
        }

        /**
         * These two methods are not overrides; they only log the device's uuid, the given uuid and
         * the Wi-Fi device's uuid.
         */
        fun onUpnpNotifyGroupDevicesChange(deviceUuid: String, rsp: GroupDevicesChangeItem) {
            DebugLog2.d("OneCommanderGroupHybridViewModel") {
                "onUpnpNotifyGroupDevicesChange() >>> [${device.uuid}] [$deviceUuid] [${device.getWiFiDevice()?.deviceItem?.uuid}] $rsp"
            }
        }

        fun onUpnpSetCastGroup(deviceUuid: String, rsp: GetGroupInfo) {
            DebugLog2.d("OneCommanderGroupHybridViewModel") {
                "onUpnpSetCastGroup() >>> [${device.uuid}] [$deviceUuid] [${device.getWiFiDevice()?.deviceItem?.uuid}] $rsp"
            }
        }

        /**
         * The base handling runs before the view model is told; onSpeakerRearNotify runs in
         * viewModelScope on its default dispatcher.
         */
        override fun onRearSpeakers(rears: List<Rear>) {
            DebugLog2.d("OneCommanderGroupHybridViewModel") { "onSpeakerRearNotify() >>> [${device.uuid}] rsp:$rears" }
            super.onRearSpeakers(rears)

            viewModelScope.launch {
                this@OneCommanderGroupHybridViewModel.onSpeakerRearNotify(rears)
            }
        }

        override fun onSmartMode(response: GetSmartModeRsp) {
            super.onSmartMode(response)
            DebugLog2.d("OneCommanderGroupHybridViewModel") { "onGetSmartMode() >>> [${device.uuid}] rsp:$response" }

            // mode 0 is not offered as a manual choice
            val filteredSupportManualModes =
                response.supportManualModes?.filter { it != 0 }
            // Auto switch is on when autoModeSwitch equals 1 or the reply says it is on. With
            // supportManualModes [0, 1, 2], supportList becomes [1, 2], and the active index is
            // the reply's manualMode unchanged.
            val jsSmartMode = SoundbarFeature.SmartMode(
                autoSwitch = response.autoModeSwitch == 1 || response.isOn,
                activeIndex = response.manualMode,
                supportList = filteredSupportManualModes
            )

            // Only smartMode is replaced. roonReadyState is reassigned before the launch, so
            // smartModeUpdate gets the same feature that is now stored.
            val soundbarFeature = roonReadyState.jsSoundbarFeature.copy(smartMode = jsSmartMode)
            roonReadyState = roonReadyState.copy(jsSoundbarFeature = soundbarFeature)

            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                this@OneCommanderGroupHybridViewModel.onGetSmartMode(soundbarFeature)
            }
        }
        /**
         * Null when the owner is not a FragmentActivity.
         */
        internal val activity = owner as? FragmentActivity
    
        /**
         * Every EQ reply is logged and then handed to the view model's onEQ on the main
         * dispatcher.
         */
        override fun onEq(eqResponse: EQResponse) {
            DebugLog2.debug(TAG) {
                "onEq: eqSetting=${eqResponse.eqSetting}"
            }
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                this@OneCommanderGroupHybridViewModel.onEQ(eqResponse)
            }
        }

        /**
         * Every EQ list reply is handed to onEQList on the main dispatcher; it does not replace
         * the cached eqListResponse here.
         */
        override fun onEqList(eqListResponse: EQListResponse) {
            DebugLog2.debug(TAG) {
                "onEqList: activeEQID=${eqListResponse.activeEQID} eqLists=${eqListResponse.eqList?.size}"
            }
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                this@OneCommanderGroupHybridViewModel.onEQList(eqListResponse)
            }
        }

        /**
         * The reply itself is not passed on; it only triggers the view model's battery handling.
         */
        override fun onBatteryStatus(rsp: BatteryStatusResponse) {
            viewModelScope.launch {
                this@OneCommanderGroupHybridViewModel.onBatteryStatus()
            }
        }

        /**
         * The reply is not passed on; it only triggers the view model's C4A permission handling on
         * the main dispatcher.
         */
        override fun onC4aPermissionStatus(rsp: C4aPermissionStatusResponse) {
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                this@OneCommanderGroupHybridViewModel.onC4aPermissionStatus()
            }
        }

        /**
         * The success flag goes only to the base handling; the view model's onSetCastGroup runs
         * without it.
         */
        override fun onSetCastGroup(success: Boolean) {
            super.onSetCastGroup(success)

            DebugLog2.debug(TAG) {
                "onSetCastGroup"
            }

            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                this@OneCommanderGroupHybridViewModel.onSetCastGroup()
            }
        }

        /**
         * The uuid is compared with the Wi-Fi device's uuid; with no Wi-Fi device that side is
         * null, and a non-null uuid never matches it.
         */
        override fun onGroupInfo2(uuid: String, result: GetGroupInfo?) {
            super.onGroupInfo2(uuid, result)

            DebugLog2.debug(TAG) {
                "onUpnpSetCastGroup: uuid=${uuid} compareIds=${device.getWiFiDevice()?.deviceItem?.uuid} model=${result}"
            }

            // Only react to events of the currently selected device
            if (uuid == device.getWiFiDevice()?.deviceItem?.uuid) {
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                this@OneCommanderGroupHybridViewModel.onUpnpSetCastGroup()
            }
            }
        }

        /**
         * Uses the same uuid check as onGroupInfo2; the possibly null change item is passed on
         * unchanged.
         */
        override fun onGroupDevicesChanged(uuid: String, result: GroupDevicesChangeItem?) {
            DebugLog2.debug(TAG) {
                "onUpnpNotifyGroupDevicesChange: deviceId=${uuid} model=${result}"
            }
            super.onGroupDevicesChanged(uuid, result)

            // Only react to events of the currently selected device
            if (uuid == device.getWiFiDevice()?.deviceItem?.uuid) {
                viewModelScope.launch {
                    this@OneCommanderGroupHybridViewModel.onUpnpNotifyGroupDevicesChange(result)
                }
            }
        }
    }

    private lateinit var booleanLiveData: MutableLiveData<Boolean>
    private lateinit var stringLiveData: MutableLiveData<String>
    private lateinit var deviceEventFlow: MutableSharedFlow<DeviceEvent>

    private var pendingValue: String? = null


    /**
     * All three constants hold the same text; the instance TAG declared at the top of the class is
     * the one that code inside the class reads.
     */
    companion object {
        private const val TAG = "OneCommanderGroupHybridViewModel"

        private const val DEBUG_TAG = "OneCommanderGroupHybridViewModel"

        private const val LOG_TAG = "OneCommanderGroupHybridViewModel"
    }
}
