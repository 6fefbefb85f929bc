package com.quavorio.webview.models

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.galsaza.model.DeviceItem
import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.discover.DiscoverListener
import com.quavorio.discover.bean.bt.V3BTDevice
import com.quavorio.discover.info.OneBravonixRole
import com.quavorio.discover.info.OneRole
import com.quavorio.moment.MomentViewModel
import com.quavorio.music.player.BasePlayerViewModel
import com.quavorio.webview.JsEventCallback
import device.control.DeviceControlCallbacks
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import com.quavorio.music.service.MusicServiceSDKHelper
import com.quavorio.webview.models.protocol.HybridV3Helper
import com.quavorio.discover.util.Tools.toJsonObject
import com.quavorio.command.one.bean.QSymphonyInfo
import com.quavorio.command.one.bean.Rear
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.log.DebugLog2
import action.ActionResult
import app.locale2.JsonUtils
import com.google.gson.JsonObject
import com.quavorio.command.one.EnumCommandMapping
import com.quavorio.command.one.bean.AudioSync
import com.quavorio.command.one.bean.ColorPickerResp
import com.quavorio.command.one.bean.DeviceAudioSourceInfo
import com.quavorio.command.one.bean.ProdSetting
import com.quavorio.command.one.bean.ProdSettingResponse
import com.quavorio.command.one.bean.RearSpeakerVolume
import com.quavorio.command.one.bean.SetDeviceAudioSourceRequest
import com.quavorio.command.one.bean.SetSmartModeRequest
import com.quavorio.connect.CommandMappingRequest
import com.quavorio.connect.setAudioSync
import com.quavorio.connect.syncCmdSuspend
import com.quavorio.connect.setRearSpeakerVolume
import com.quavorio.connect.syncGetAudioSyncWithTimeout
import com.quavorio.connect.syncGetProdSettingWithTimeout
import com.quavorio.multichannel.SoundTuningActivity
import com.quavorio.music.player.FullPlayerActivity
import com.quavorio.webview.MusicPlaybackInfo
import com.quavorio.webview.NetworkInfo2
import app.productconfig.ProductConfigHelper
import app.util.DrawableTextUtils
import com.galsaza.view.pagesdevcenter.devicesetting.QuickStartGuideWebActivity
import com.quavorio.rearSpeakerState
import com.quavorio.webview.EnumDeviceInfoStatus
import com.quavorio.webview.models.protocol.JsonConverter
import com.quavorio.webview.BeanMap
import com.quavorio.webview.BeanMap.isPureVoiceEnabled
import com.quavorio.webview.BeanMap.toJsAudioSourceInfo
import com.quavorio.webview.JsAudioSourceInfo
import com.quavorio.webview.SoundbarFeature
import com.quavorio.webview.StudioLightInfo
import androidx.activity.result.ActivityResult
import app.thread.AppDispatchers
import com.quavorio.EventUtils.Dimension.EnumCoulsonEntry
import com.quavorio.calibration.CalibrationBaseActivity
import com.quavorio.command.one.bean.EQListPayload
import com.quavorio.command.one.bean.EQListResponse
import com.quavorio.command.one.bean.EQPayload
import com.quavorio.command.one.bean.EQResponse
import com.quavorio.command.one.bean.EQSetting
import com.quavorio.command.one.bean.FeatureSupport
import com.quavorio.command.one.bean.SetActiveEQItemRequest
import com.quavorio.connect.syncGetFeatureSupportWithTimeout
import com.quavorio.connect.uploadDeviceLog
import com.quavorio.control.controller.RemoteControllerActivity
import com.quavorio.discover.util.Tools
import com.quavorio.getFwCheckRspWithTimeout
import com.quavorio.launchDeviceActivity
import com.quavorio.resolveDeviceName
import com.quavorio.multichannel.DeviceRefreshScheduler
import com.quavorio.music.service.EnumMusicServiceSource
import com.quavorio.nightlistening.NightListeningActivity
import com.quavorio.ota.one.OneOtaActivity
import com.quavorio.product.info.ProductInfoActivity
import com.quavorio.product.setting.activity.BaseProductSettingsActivity
import com.quavorio.streaming.google.GooglePortalHelper
import com.quavorio.webview.CommonHybridActivity
import com.quavorio.webview.DeviceCapabilities
import com.quavorio.webview.EQItem
import com.quavorio.webview.EnterMusicService
import com.quavorio.webview.GetEQ
import com.quavorio.webview.SetEQ
import com.quavorio.webview.models.one.AccountCoordinator
import com.quavorio.webview.models.one.ImageCoordinator
import com.zentalia.linkplayokhttp.okhttp.cloudRequest.model.CheckFWResp
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject

class OneHybridViewModel(
	private val device: CombinedDevice,
	private val launcher: ActivityResultLauncher<Intent>?,
	private val momentViewModel: MomentViewModel?,
	private val playerViewModel: BasePlayerViewModel<*>?
) : DCHybridViewModelDelegate<DeviceControlCallbacks, Any, V3BTDevice, OneRole, OneBravonixRole, DeviceItem, CombinedDevice>() {

	private var webBridgeRef: JsEventCallback? = null
	private val scannerObserver: DiscoverListener = createDeviceScannerObserver()
	private var gattConnectionListener: ((EnumConnectionStatus, BaseGattSession<*, *, *>) -> Unit)? = null
	private var brEdrConnectionListener: ((EnumConnectionStatus, BaseBrEdrSession<*, *, *>) -> Unit)? = null

	/** Whether the page's bottom player shows. */
	private val booleanLiveData = MutableLiveData<Boolean>()

	/** The page's current music: the album name of the queue, or the smart button's music id. */
	internal val stringLiveData = MutableLiveData<String>()

	private val hybridV3Helper by lazy { HybridV3Helper(device, viewModelScope) { webBridge } }

	/** The page's state: colour picker, light, device info and soundbar feature. */
	private var uiState = UiState()

	override fun getTag(): String = "OneHybridViewModel"

	override fun getCoroutineScope(): CoroutineScope = viewModelScope

	override fun getWebBridge(): JsEventCallback? = webBridgeRef

	override fun setWebBridge(bridge: JsEventCallback?) {
		webBridgeRef = bridge
	}

	override fun getSelectedDevice(): CombinedDevice = device

	/** The page's device under its property name, non-null as the getter above gives it. */
	internal val selectedDevice: CombinedDevice
		get() = device

	override fun getDeviceScannerObserver(): DiscoverListener = scannerObserver

	override fun addGattConnectionListener(listener: ((EnumConnectionStatus, BaseGattSession<*, *, *>) -> Unit)?) {
		gattConnectionListener = listener
	}

	override fun addBrEdrConnectionListener(listener: ((EnumConnectionStatus, BaseBrEdrSession<*, *, *>) -> Unit)?) {
		brEdrConnectionListener = listener
	}

	fun bottomPlayerVisible(): LiveData<Boolean> = booleanLiveData

	/** The events for the page's UI controller (dialogs, Wi-Fi setup, OTA guide). */
	private val uiEvents = MutableSharedFlow<HybridEvent>()

	fun uiEventFlow(): MutableSharedFlow<HybridEvent> = uiEvents

	/**
	 * The music-service sign-in helper that the UI controller opens services with. A service's
	 * sign-in page hides the page's bottom player; its main content page shows it.
	 */
	private val musicServiceSDKHelper = MusicServiceSDKHelper(getTag(), viewModelScope) { device }.apply {
		addListener(object : HybridCallback {
			override fun onAccept() = setMusicServiceOpenedState(false)

			override fun onCancel() = setMusicServiceOpenedState(true)
		})
	}

	fun musicServiceHelper(): MusicServiceSDKHelper? = musicServiceSDKHelper

	private fun notifySoundbarFeature(feature: SoundbarFeature) {
		getWebBridge()?.onJsonEvent("soundbarFeature", feature.toJsonObject())
	}

	/** As OneCommanderGroupHybridViewModel's updateDeviceInfo: Wi-Fi online, else BLE connected. */
	internal fun refreshDeviceInfo() {
		val connectedStatus = if (device.isWiFiOnline()) EnumDeviceInfoStatus.WIFI_CONNECTED else EnumDeviceInfoStatus.BLE_CONNECTED
		notifyDeviceInfo2(with(BeanMap) { device.toOneDeviceInfo(connectedStatus, device.getGroupInfoResponse()?.groupInfo) })
	}

	/** As OneCommanderGroupHybridViewModel's publishBeanMap, which follows its device info refresh the same way. */
	private fun onDefaultBeanMapRequested() {
		notifySecondaryDeviceInfos2(with(BeanMap) { device.toOneSecondaryDeviceInfoList() })
	}

	/** As OneCommanderGroupHybridViewModel's updateJsSoundbarFeature2: the rear speakers' status goes into the soundbar feature. */
	private fun updateFirmwareList(rears: List<Rear>?) {
		val rearSpeaker = uiState.jsSoundbarFeature.rearSpeaker?.copy(
			status = if (rears != null) rears.rearSpeakerState() else null
		)
		uiState = uiState.copy(jsSoundbarFeature = uiState.jsSoundbarFeature.copy(rearSpeaker = rearSpeaker))
		notifySoundbarFeature(uiState.jsSoundbarFeature)
	}

	/** As OneCommanderGroupHybridViewModel's setSoundbarLevel: the level goes to the rear speaker, when one is known. */
	private fun updateVolumeLevel(level: Int?) {
		val rearSpeaker = uiState.jsSoundbarFeature.rearSpeaker?.copy(level = level)
		uiState = uiState.copy(jsSoundbarFeature = uiState.jsSoundbarFeature.copy(rearSpeaker = rearSpeaker))
		notifySoundbarFeature(uiState.jsSoundbarFeature)
	}

	private fun notifyQSymphonyInfo2(info: QSymphonyInfo) {
		// The event name follows the QSymphonyInfo bean's.
		getWebBridge()?.onJsonEvent("qSymphonyInfo", JsonConverter.toJSONObject(info))
	}

	private fun notifyAudioSource2(info: JsAudioSourceInfo) {
		// The event name follows the JsAudioSourceInfo bean's.
		getWebBridge()?.onJsonEvent("audioSourceInfo", JsonConverter.toJSONObject(info))
	}

	private fun notifyHKStudioLightInfo2(info: StudioLightInfo) {
		// The event name follows the StudioLightInfo bean's.
		getWebBridge()?.onJsonEvent("studioLightInfo", JsonConverter.toJSONObject(info))
	}

	private fun speakerRearNotified(rears: List<Rear>) {
		refreshDeviceInfo()
		updateFirmwareList(rears)
	}

	private fun surroundStateChanged(level: Int) {
		updateVolumeLevel(level)
	}

	private fun upnpSetCastGroupChanged() {
		refreshDeviceInfo()
		onDefaultBeanMapRequested()
	}

	private fun setMusicServiceOpenedState(isOpened: Boolean) {
		if (isOpened) {
			DebugLog2.warn("OneHybridViewModel") { "showBottomPlayer is true from setMusicServiceOpened,this may be not accurate " }
			booleanLiveData.postValue(true)
		} else {
			DebugLog2.debug("OneHybridViewModel") { "showBottomPlayer is false from setMusicServiceOpened" }
			booleanLiveData.postValue(false)
		}
	}

	private fun deviceOffline() {
		DebugLog2.info("OneHybridViewModel") { "onDeviceOffline() >>> emit finishActivity" }
		// Emitting true asks observers to finish the activity.
		booleanFlow.postValue(true)
	}

	private class ErrorForwarderA(
		private val device: CombinedDevice,
		private val callback: OneHybridViewModelEqCallback
	) : (Throwable?) -> Unit {

		// Called with the cause, which may be null
		override fun invoke(p1: Throwable?) {
			// The cause is ignored: null or not, the callback is removed from the device.
			device.removeListener(callback)
		}
	}

	private class ErrorForwarderB(
		private val device: CombinedDevice,
		private val callback: EqListCallback
	) : (Throwable?) -> Unit {

		// Called with the cause, which may be null
		override fun invoke(p1: Throwable?) {
			device.removeListener(callback)
		}
	}

	fun onGetAudioSync(audioSync: AudioSync?): Unit {
	  // A null response leaves the state untouched.
	  if (audioSync == null) return
	  val newAudioSync: SoundbarFeature.AudioSync =
	      SoundbarFeature.AudioSync(audioSync.audio_sync?.toIntOrNull(), true)
	  val oldPlayer: UiState = this.uiState
	  val oldSoundbar: SoundbarFeature = oldPlayer.jsSoundbarFeature
	  val newSoundbar: SoundbarFeature = oldSoundbar.copy(newAudioSync)
	  // An unchanged feature skips both the state update and the notification.
	  if (newSoundbar == oldSoundbar) return
	  val newPlayerViewModel: UiState = oldPlayer.copy(jsSoundbarFeature = newSoundbar)
	  this.uiState = newPlayerViewModel
	  this.notifySoundbarFeature(newSoundbar)
	}

	fun onGetColorPicker(resp: ColorPickerResp): Unit {
	  // A failed response leaves the player state unchanged.
	  if (resp.isSuccess()) {
	    this.uiState = this.uiState.copy(resp.convert2ColorPicker())
	  }
	}

	fun onGetDeviceAudioSourceList(action: DeviceAudioSourceInfo): Unit {
	  // Only notifies with the mapped info; no state is stored here.
	  this.notifyAudioSource2(action.toJsAudioSourceInfo())
	}

	fun onGetGroupParameter(): Unit {
	  // Device info is refreshed before the default bean map is requested.
	  this.refreshDeviceInfo()
	  this.onDefaultBeanMapRequested()
	}

	fun onGetLightInfo(targetInfo: StudioLightInfo): Unit {
	  // Passes the info straight through; nothing is stored here.
	  this.notifyHKStudioLightInfo2(targetInfo)
	}

	/**
	 * Both the get and notify smart-mode events reach notifySoundbarFeature2 unchanged.
	 */
	fun onGetSmartMode(jsSoundbarFeature: SoundbarFeature) {
	    notifySoundbarFeature(jsSoundbarFeature)
	}

	/**
	 * Passes the medium source info to notifyAudioSource2 as is, with no filtering.
	 */
	fun onMediumSource(targetInfo: JsAudioSourceInfo) {
	    notifyAudioSource2(targetInfo)
	}

	/**
	 * Forwards light info as is, without comparing it to earlier state.
	 */
	fun onNotifyLightInfo(jsStudioLightInfo: StudioLightInfo) {
	    notifyHKStudioLightInfo2(jsStudioLightInfo)
	}

	/**
	 * Handled exactly like onGetSmartMode, through the same notifySoundbarFeature2 call.
	 */
	fun onNotifySmartMode(jsSoundbarFeature: SoundbarFeature) {
	    notifySoundbarFeature(jsSoundbarFeature)
	}

	/**
	 * Command and payload are passed on unmodified and in this order.
	 */
	fun onPassThrough(command: String, payload: String) {
	    hybridV3Helper.notifyFusionCommand(command, payload)
	}

	/**
	 * The three-argument overload passes channel, event and properties on unmodified.
	 */
	fun onPassThrough(
	    channel: String,
	    event: String,
	    properties: String
	) {
	    hybridV3Helper.notifyFusionEvent(channel, event, properties)
	}

	fun onProdSettingStatus(rsp: ProdSettingResponse<String, String>?) {
	    // A null response, or one without the PureVoice key, leaves state untouched.
	    if (rsp == null) {
	        return
	    }
	    if (!rsp.containsKey(ProdSetting.PureVoice.value)) {
	        return
	    }

	    val old = uiState.jsSoundbarFeature
	    val new = old.copy(pureVoiceStatus = rsp.isPureVoiceEnabled())
	    // When pureVoice is unchanged, there is no state callback and no notification.
	    if (new == old) {
	        return
	    }
	    // 将新的jsSoundbarFeature更新到playerViewModel
	    uiState = uiState.copy(jsSoundbarFeature = new)

	    notifySoundbarFeature(new)
	}

	fun onResponseReceived(response: ActionResult) {
	    // Every ActionResult is handed on here, with no filtering.
	    hybridV3Helper.notifyFusionResponse(response)
	}

	fun onSetCastGroup() {
	    // Device info is refreshed before the default bean map is requested.
	    refreshDeviceInfo()
	    onDefaultBeanMapRequested()
	}

	internal suspend fun handleSetSoundbarFeature(
	    data: JsonObject?,
	    callback: (status: String, message: String?, errorData: Any?) -> Unit
	) {
	    try {
	        // A null request body makes the !! throw, which the catch below reports as "-1".
	        val soundbarFeature = data?.let {
	            JsonUtils.fromJson(
	                it.toString(),
	                SoundbarFeature.SetSoundbarFeature::class.java
	            )
	        }!!
	        // Each field is optional and handled on its own; absent fields leave state and device
	        // untouched.
	        soundbarFeature.audioSync?.let {
	            val level = it.toInt()
	            // If audioSync2 is null, state keeps null there, but the level is still sent to the
	            // device.
	            val audioSync2 = uiState.jsSoundbarFeature.audioSync?.copy(level, true)
	            // State is updated before the device command, so the UI shows the new value even if
	            // sending fails.
	            uiState = uiState.copy(jsSoundbarFeature = uiState.jsSoundbarFeature.copy(audioSync = audioSync2))
	            setAudioSync(device, "OneHybridViewModel", AudioSync(level.toString()))
	        }
	        soundbarFeature.rearSpeakerLevel?.let {
	            val level = it.toInt()
	            // Over the WebSocket as the mapping's Wi-Fi command (setRearSpeakerVolume) while the
	            // speaker is connected there, as selectSession() sends the device's other setters; else over BLE.
	            val wsSession = if (device.isWiFiOnline() && device.isWiFiConnected()) device.getWsSession() else null
	            if (wsSession != null) wsSession.setRearSpeakerVolume(level) else device.syncCmdSuspend(
	                CommandMappingRequest(EnumCommandMapping.SET_REAR_SPEAKER_VOLUME, null, JsonUtils.toJson(RearSpeakerVolume(level.toString())))
	            )
	        }
	        soundbarFeature.pureVoiceStatus?.let {
	            uiState = uiState.copy(jsSoundbarFeature = uiState.jsSoundbarFeature.copy(pureVoiceStatus = it))
	            // the device expects "1" for on and "0" for off
	            device.setProdSetting(if (it) "1" else "0", null, null, null, null)
	        }
	        soundbarFeature.smartMode?.let {
	            DebugLog2.info(
	                "OneHybridViewModel"
	            ) { "SMART_MODE handleSet() >>> [${device.uuid}] smartMode:$it" }
	            // A null switch status is treated as off, giving index 0 and "off".
	            val activeIndex = if (it.autoSwitch == true) 1 else 0
	            val setSmartModeRequest = SetSmartModeRequest(
	                if (it.autoSwitch == true) "on" else "off",
	                activeIndex,
	                it.activeIndex
	            )
	            DebugLog2.debug(
	                "OneHybridViewModel"
	            ) { "SMART_MODE handleSet() >>> [${device.uuid}] setSmartModeRequest:$setSmartModeRequest" }
	            uiState = uiState.copy(jsSoundbarFeature = uiState.jsSoundbarFeature.copy(smartMode = it))
	            device.setSmartMode(setSmartModeRequest)
	        }
	        callback("0", null, null)
	    } catch (e: Throwable) {
	        e.printStackTrace()
	        callback("-1", e.message, null)
	    }
	}

	/** The speaker's feature support, asked once: its 7-band flag picks the EQ path. */
	private var featureSupport: FeatureSupport? = null

	/** The 7-band EQ list last read from the speaker, which a set is matched against. */
	private var eqListResponse: EQListResponse? = null

	/** The last firmware check, which the OTA page opens with. */
	private var checkFwResponse: CheckFWResp? = null

	/**
	 * The page's events for a single speaker, as the speaker group's page takes them; the events
	 * that no case names are answered by nothing, and reported as consumed.
	 */
	override suspend fun processCustomEventAsync(
		activity: CommonHybridActivity,
		eventName: String?,
		data: JsonObject?,
		callback: (String, String?, Any?) -> Unit
	): Boolean {
		if (super.processCustomEventAsync(activity, eventName, data, callback)) return true
		DebugLog2.debug(getTag()) { "processCustomEventAsync eventName:$eventName data:$data" }
		when (eventName) {
			"getDeviceInfo" -> {
				refreshDeviceInfo()
				onDefaultBeanMapRequested()
			}
			"getNetworkInfo" -> handleGetNetworkInfo(callback)
			"getPowerStatus" -> callback("0", null, JSONObject().put("isOn", device.isOnline()))
			"playFunction" -> handlePlayFunction(data, callback)
			"getPlayInfo" -> handleGetPlayInfo(callback)
			"enterQSG", "enterProductSupport" -> handleEnterGuide(activity, eventName, data?.get("pId")?.asString, callback)
			"enterFullPlayer" -> callback(if (activity.launchDeviceActivity(FullPlayerActivity::class.java, device)) "0" else "-1", null, null)
			"enterSoundTuning" -> callback(if (activity.launchDeviceActivity(SoundTuningActivity::class.java, device)) "0" else "-1", null, null)
			"getSoundbarFeature" -> handleGetSoundbarFeature(callback)
			"setSoundbarFeature" -> handleSetSoundbarFeature(data, callback)
			"setBroadcastingInfo", "setFlexListeningFeature" -> handleSetFlexListeningFeature(data, callback, this)
			"getBroadcastingInfo" -> {
				// As the group page reads it: the speaker's FlexListening setting, asked when it supports flex listening.
				val support = featureSupport ?: device.syncGetFeatureSupportWithTimeout(getTag(), Tools.getPort2(device)).also { featureSupport = it }
				val prod = if (support?.flexListening?.isSupport == true) device.syncGetProdSettingWithTimeout(getTag(), ProdSetting.FlexListening.value, Tools.getPort2(device)) else null
				callback("0", null, Tools.toJsonObject(BeanMap.toFlexListening(prod)))
			}
			"setBassboostInfo" -> data?.let { handleSetBassBoostInfo(it, this, callback) }
			"getEQ" -> handleGetEQ(callback)
			"setEQ" -> handleSetEQ(data, callback)
			"setAudioSource" -> {
				// The page names a source by the id that its source list gave: the speaker's own source name.
				val source = JsonUtils.fromJson(data?.toString(), JsAudioSourceInfo::class.java)?.activeAudioSourceId
				source?.let { device.setDeviceAudioSource(SetDeviceAudioSourceRequest(it)) }
				callback(if (source != null) "0" else "-1", null, null)
			}
			"volumeChange" -> data?.get("volume")?.asInt?.let {
				device.setVolume(Tools.toDeviceVolume(it))
				callback("0", null, null)
			}
			"enterProductInfo" -> {
				ProductInfoActivity.launch(activity, device)
				callback("0", null, null)
			}
			"enterProductSettings" -> callback(if (BaseProductSettingsActivity.portal(activity, device, 233)) "0" else "-1", null, null)
			"enterCalibration" -> callback(if (CalibrationBaseActivity.start(activity, device)) "0" else "-1", null, null)
			"enterRemoteControl" -> callback(if (activity.launchDeviceActivity(RemoteControllerActivity::class.java, device)) "0" else "-1", null, null)
			"enterPersonalListeningMode" -> callback(if (activity.launchDeviceActivity(NightListeningActivity::class.java, device)) "0" else "-1", null, null)
			"enterBravonixAssistant" -> handleBravonixAssistant(data, activity, callback)
			"showPrimaryGreenLED" -> {
				DeviceRefreshScheduler.startScheduler()
				DeviceRefreshScheduler.addDevice(device)
			}
			"hidePrimaryGreenLED" -> DeviceRefreshScheduler.stopScheduler()
			"enableGoogleCast" -> viewModelScope.launch(AppDispatchers.background()) {
				GooglePortalHelper.portalCastOrVA(device, activity, getTag(), EnumCoulsonEntry.POST_OOBE_TOP_BANNER)
			}
			"getOTAStatus" -> handleGetOtaStatus(callback)
			"enterOTA" -> {
				val checkFwRsp = checkFwResponse
				callback(if (checkFwRsp != null && OneOtaActivity.launchOta(activity, launcher, device, checkFwRsp)) "0" else "-1", null, null)
			}
			"ungroup" -> uiEvents.emit(HybridEvent.SingletonEventK)
			"requestFusionData" -> hybridV3Helper.handleRequestFusionData(activity, data, callback)
			"enterMusicService" -> handleEnterMusicService(activity, data, callback)
			"uploadDeviceLog" -> {
				val session = device.getWsSession()
				session?.uploadDeviceLog()
				callback(if (session != null) "0" else "-1", null, null)
			}
			// The event names follow the handlers' own (handleEnterSignIn, handleGetAccountInfo,
			// handleClientShare, ...), as "enterProductInfo" goes to handleEnterProductInfo.
			"enterSignIn" -> launcher?.let { AccountCoordinator.enterSignIn(activity, it, data, viewModelScope, callback) }
			"getAccountInfo" -> AccountCoordinator.getAccountInfo(callback)
			"clientShare" -> ImageCoordinator.handleClientShare(activity, data, viewModelScope, callback)
			"saveImageToClientAlbum" -> ImageCoordinator.handleSaveImageToClientAlbum(activity, data, viewModelScope, callback)
			"scanQRCode" -> launcher?.let { ImageCoordinator.handleScanQRCode(activity, it, data, viewModelScope, callback) }
		}
		return true
	}

	/**
	 * As the group page's network card: not shown while the speaker is on Wi-Fi (with its network
	 * and signal strength), else the card for a network it was or was never set up on.
	 */
	private fun handleGetNetworkInfo(callback: (String, String?, Any?) -> Unit) {
		val ssid = device.getSsid()
		val info = when {
			device.isWiFiOnline() -> NetworkInfo2(EnumNetworkCardViewStyle.NOT_DISPLAYED.value, ssid, device.getWiFiDevice()?.deviceItem?.devStatus?.rssi?.toIntOrNull())
			!ssid.isNullOrBlank() -> NetworkInfo2(EnumNetworkCardViewStyle.NETWORK_NOT_CONNECTED.value, ssid)
			else -> NetworkInfo2(EnumNetworkCardViewStyle.NEVER_SETUP_BEFORE.value)
		}
		callback("0", null, JsonConverter.toJSONObject(info))
		getWebBridge()?.onJsonEvent("networkInfo", JsonConverter.toJSONObject(info))
	}

	/** Whether the speaker plays, as its UPnP transport state tells. */
	private fun isPlaying() = "PLAYING".equals(device.getWiFiDevice()?.deviceItem?.devInfoExt?.dlnaPlayStatus, true)

	/** The dashboard's play, pause and skip, sent as the mini player plays or pauses the speaker. */
	private fun handlePlayFunction(data: JsonObject?, callback: (String, String?, Any?) -> Unit) {
		when (data?.get("function")?.asString) {
			"playOrPause" -> if (isPlaying()) device.pauseMusic() else device.playMusic()
			"next" -> device.nextTrack()
			"previous" -> device.previousTrack()
			else -> {
				callback("-1", "Unsupported play function", null)
				return
			}
		}
		callback("0", null, null)
	}

	/** The speaker's track as its mini player shows it, acknowledged and then pushed as the group page pushes its play info. */
	private fun handleGetPlayInfo(callback: (String, String?, Any?) -> Unit) {
		val ext = device.getWiFiDevice()?.deviceItem?.devInfoExt
		val title = ext?.albumInfo?.title
		callback("0", null, null)
		notifyPlayInfo2(MusicPlaybackInfo(
			status = if (title.isNullOrBlank()) 0 else if (isPlaying()) 1 else 2,
			musicName = title.orEmpty(),
			artistName = ext?.albumInfo?.artist?.takeIf { it.isNotBlank() } ?: device.resolveDeviceName(),
			volume = device.getVolume(),
		))
	}

	/** The model's quick start guide or product support page in the app's web view, as the group page opens them. */
	private fun handleEnterGuide(activity: CommonHybridActivity, eventName: String, pid: String?, callback: (String, String?, Any?) -> Unit) {
		val urls = pid?.let { ProductConfigHelper.getModelConfig(it) }?.url
		val url = if (eventName == "enterQSG") urls?.urlQsg else urls?.urlSupport
		if (url == null) {
			callback("-1", null, null)
			return
		}
		val title = DrawableTextUtils.getDisplayString(if (eventName == "enterQSG") "jbl_Quick_Start_Guide" else "harmanbar_jbl_Product_Support")
		QuickStartGuideWebActivity.launch(activity, url, title)
		callback("0", null, null)
	}

	/**
	 * As the group page answers it: the speaker's audio sync, its pure voice when it supports it, and
	 * the features it supports, kept as the page's soundbar feature (with the rear speakers' state
	 * that the speaker reported).
	 */
	private suspend fun handleGetSoundbarFeature(callback: (String, String?, Any?) -> Unit) {
		val port = Tools.getPort2(device)
		val support = featureSupport ?: device.syncGetFeatureSupportWithTimeout(getTag(), port).also { featureSupport = it }
		val audioSync = device.syncGetAudioSyncWithTimeout(getTag(), port)?.let { SoundbarFeature.AudioSync(it.intValue(), true) }
		val pureVoice = if (support?.pureVoice?.isSupport() == true) device.syncGetProdSettingWithTimeout(getTag(), port = port)?.isPureVoiceOn() else null
		val needCalibration = device.getGroupInfoResponse()?.groupInfo?.groupInfo?.notNeedCalibration() == false
		uiState = uiState.copy(jsSoundbarFeature = uiState.jsSoundbarFeature.copy(
			audioSync = audioSync,
			supportPersonalListeningMode = support?.personalListeningMode?.isSupport == true,
			supportSoundTuning = needCalibration,
			supportBroadcasting = support?.flexListening?.isSupport == true,
			pureVoiceStatus = pureVoice,
		))
		callback("0", null, uiState.jsSoundbarFeature.toJsonObject())
	}

	/** A result of the pages this page opened: the account page and the QR code scanner. */
	override fun handleStartForResult(result: ActivityResult) {
		AccountCoordinator.onActivityResult2(result) { notifyPageStatus(it) }
		ImageCoordinator.onScanResult(result)
	}

	/**
	 * A music service that the page names opens its pages, and none opens the list of the
	 * speaker's services; a streaming or voice service that the page lists beside them opens its
	 * own page.
	 */
	private suspend fun handleEnterMusicService(activity: CommonHybridActivity, data: JsonObject?, callback: (String, String?, Any?) -> Unit) {
		val id = JsonUtils.fromJson(data?.toString(), EnterMusicService::class.java)?.id
		val source = EnumMusicServiceSource.findByStrValue(id)
		if (!id.isNullOrBlank() && source == null) {
			hybridV3Helper.handleWiFiStreamOrVA(activity, data, callback)
			return
		}
		uiEvents.emit(HybridEvent.PopMusicServiceDialogEvent(source))
		callback("0", null, null)
	}

	private suspend fun handleGetOtaStatus(callback: (String, String?, Any?) -> Unit) {
		val checkFwRsp = device.getFwCheckRspWithTimeout(getTag())
		if (checkFwRsp == null) {
			callback("-1", null, null)
			return
		}
		checkFwResponse = checkFwRsp
		val otaStatus = DeviceCapabilities(available = OneOtaActivity.isOtaAvailable(device, checkFwRsp))
		callback("0", null, JSONObject(JsonUtils.toJson(otaStatus)))
		notifyOtaStatus2(otaStatus)
	}

	private suspend fun fetchEQ(): EQResponse = suspendCancellableCoroutine { continuation ->
		val callback = OneHybridViewModelEqCallback(device, continuation)
		continuation.invokeOnCancellation(ErrorForwarderA(device, callback))
		device.addListener(callback)
		device.getEQ(Tools.protocolOf(device))
	}

	private suspend fun fetchEQList(): EQListResponse = suspendCancellableCoroutine { continuation ->
		val callback = EqListCallback(device, continuation)
		continuation.invokeOnCancellation(ErrorForwarderB(device, callback))
		device.addListener(callback)
		device.getEQList(Tools.protocolOf(device))
	}

	/**
	 * As the speaker group's page builds it: a 7-band speaker offers its EQ list (only the custom
	 * EQ, id "0", without preset support), another its current EQ, with gains from -6 to 6.
	 */
	private suspend fun handleGetEQ(callback: (String, String?, Any?) -> Unit) {
		val support = featureSupport ?: device.syncGetFeatureSupportWithTimeout(getTag(), Tools.getPort2(device))
		featureSupport = support
		val getEQ = if (support?.is7BandSupport == true) {
			val list = fetchEQList().also { eqListResponse = it }
			if (!list.success()) null else GetEQ(true, list.activeEQID, "0", list.eqList
				?.filter { support.userEQ?.presetSupport == "true" || it.eqID == "0" }
				?.map { EQItem(it.eqName, it.eqID, it.eqListPayload?.fs?.map(Float::toInt), it.eqListPayload?.gain?.map(Float::toDouble), 6.0, -6.0) })
		} else {
			val eq = fetchEQ()
			val setting = eq.eqSetting
			GetEQ(eq.success(), setting?.eqID, setting?.eqID, setting?.let {
				listOf(EQItem(it.eqName, it.eqID, it.eqPayload?.fs?.map(Float::toInt), it.eqPayload?.gain?.map(Float::toDouble), 6.0, -6.0))
			})
		}
		if (getEQ == null) {
			callback("-1", "fail to get eq list", null)
			return
		}
		callback("0", null, JSONObject(JsonUtils.toJson(getEQ)))
		notifyEqInfo2(getEQ)
	}

	/**
	 * A 7-band speaker takes the chosen item of its list, with the page's gains for the custom EQ
	 * (id "0"); another keeps its current EQ and takes the page's gains.
	 */
	private fun handleSetEQ(data: JsonObject?, callback: (String, String?, Any?) -> Unit) {
		val setEQ = JsonUtils.fromJson(data?.toString(), SetEQ::class.java)
		if (setEQ == null) {
			callback("-1", "fail to parse set eq bean", null)
			return
		}
		val list = eqListResponse
		if (featureSupport?.is7BandSupport == true && list != null) {
			val item = list.eqList?.firstOrNull { it.eqID == setEQ.eqId }
			if (item == null) {
				callback("-1", "didn't find target eq item match id[${setEQ.eqId}]", null)
				return
			}
			val gain = if ("0" == item.eqID) setEQ.gains?.map { it.toFloat() }?.toMutableList() else item.eqListPayload?.gain
			device.setActiveEQ(SetActiveEQItemRequest(item.eqID, item.band, EQListPayload(gain, item.eqListPayload?.fs)), Tools.getPort2(device))
			list.activeEQID = item.eqID
		} else {
			val setting = device.getEqInfo()?.eq?.eqSetting
			if (setting == null) {
				callback("-1", "eq list is empty", null)
				return
			}
			val payload = EQPayload(setting.eqPayload?.type, setting.eqPayload?.q, setEQ.gains?.map { it.toFloat() }, setting.eqPayload?.fs)
			val eqSetting = EQSetting(setting.eqName, setting.eqID, setting.eqStatus, setting.band, payload)
			device.setEQ(eqSetting, Tools.getPort2(device))
			device.applyEQSetting(eqSetting)
		}
		callback("0", null, null)
	}
}
