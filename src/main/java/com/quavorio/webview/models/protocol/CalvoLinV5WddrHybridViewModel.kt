/*
 * Connects a V5 speaker device to a hybrid web page. A protocol listener, registered at
 * construction, turns device commands and device-info updates into JS events. A custom-event
 * handler answers JS requests for OTA status, fusion data, OTA entry and power handling.
 * Device-info updates are applied on the main dispatcher to a shared play-info cache, and some
 * fields are also copied to the device's btDevice; the whole cache is then pushed to the web
 * bridge as one playInfo event. Until setWebBridge supplies a bridge, those pushes reach no page,
 * and the listener added in init is removed in onDestroy.
 */
package com.quavorio.webview.models.protocol

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.discover.DeviceScanManager
import com.quavorio.discover.DiscoverListener
import com.quavorio.discover.bean.CalvoLinV5Device
import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.discover.bean.bt.AbstractBTDeviceInfo
import com.quavorio.discover.info.GeneralRole
import com.quavorio.discover.util.Tools
import com.quavorio.fetchCalvoLinDeviceUpdateModel
import com.quavorio.log.DebugLog
import com.quavorio.log.debug
import com.quavorio.log.error
import com.quavorio.log.errorWithThrowable
import com.quavorio.log.info
import com.quavorio.log.warn
import com.quavorio.ota.PartyOtaChecker
import com.quavorio.ota.PartyOtaCheckerParams
import com.quavorio.ota.RemoteUpdateModel
import com.quavorio.ota.v5.V5OTAActivity
import com.quavorio.product.list.PBBottomConfirmDialog
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.V5SimpleCommand
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5ActiveAudioSource
import com.quavorio.v5protocol.bean.devinfofeat.V5ArtistName
import com.quavorio.v5protocol.bean.devinfofeat.V5AudioMuteStatus
import com.quavorio.v5protocol.bean.devinfofeat.V5AudioVolume
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5SongName
import com.quavorio.webview.CommonHybridActivity
import com.quavorio.webview.DeviceCapabilities
import com.quavorio.webview.DeviceControlHybridActivity
import com.quavorio.webview.JsEventCallback
import com.quavorio.webview.models.DCHybridViewModelDelegate
import com.galsaza.app.ZentaliaApplication
import app.thread.AppDispatchers
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * One instance serves one device, and launcher may be null; it is handed as-is to the OTA screen
 * launch in enterOta.
 */
open class CalvoLinV5WddrHybridViewModel(
    private val device: CalvoLinV5Device, private val launcher: ActivityResultLauncher<Intent>?
) : DCHybridViewModelDelegate<Any, Any, AbstractBTDeviceInfo, GeneralRole, GeneralRole, AbstractBTDeviceInfo, V5DeviceSession<AbstractBTDeviceInfo>>() {

    /**
     * At most one confirm dialog is held here, because showPowerOffConfirm dismisses the previous
     * one before replacing it.
     */
    private var confirmDialog: PBBottomConfirmDialog? = null
    private val tag = "PartyBoxV5WddrHybridViewModel"
    private var webView: JsEventCallback? = null
    /**
     * This observer is created once at construction, so getDeviceScannerObserver returns the same
     * instance on every call.
     */
    private val config = createDeviceScannerObserver()
    /**
     * addGattConnectionListener stores this callback, and a second call replaces it rather than
     * adding to it.
     */
    private var gattStatusCallback: ((EnumConnectionStatus, BaseGattSession<*, *, *>) -> Unit)? = null
    private var brEdrStatusCallback: ((EnumConnectionStatus, BaseBrEdrSession<*, *, *>) -> Unit)? = null
    override fun getTag() = tag
    /**
     * The helper is built lazily on first fusion-data use. It receives a lambda instead of the
     * bridge, so it reads whichever bridge is current when it sends. A null UUID becomes an empty
     * string.
     */
    private val hybridHelperLazy = lazy {
        HybridV5Helper(device.getUuid() ?: "", viewModelScope) { getWebBridge() }
    }
    /**
     * This cache keeps the latest song, artist, mute, source and volume values, so each playInfo
     * event carries all fields and not only the one that changed.
     */
    private val playInfoCache: V5WddrJsState = V5WddrJsState()

    override fun getDeviceScannerObserver(): DiscoverListener = config
    override fun getSelectedDevice() = device
    override fun getCoroutineScope(): CoroutineScope = viewModelScope

    private fun hybridHelperOf(): HybridV5Helper = hybridHelperLazy.value

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Removing the listener added in init stops the device from calling into this view model
        // after destruction.
        this.device.removeListener(protocolListener)
    }

    /**
     * listens for V5 protocol events from the device
     */
    private val protocolListener = object : V5Listener {
        override fun onBrEdrSizeChanged(maxSize: Int, session: BaseBrEdrSession<*, *, *>) {
            super.onBrEdrSizeChanged(maxSize, session)
        }

        override fun onGattStatusChanged(status: EnumConnectionStatus, session: BaseGattSession<*, *, *>) {
            super.onGattStatusChanged(status, session)
        }

        override fun onGattData(data: ByteArray) {
            super.onGattData(data)
        }

        override fun onBrEdrStatusChanged(status: EnumConnectionStatus, session: BaseBrEdrSession<*, *, *>) {
            super.onBrEdrStatusChanged(status, session)
        }

        override fun onBrEdrError(error: Exception, session: BaseBrEdrSession<*, *, *>) {
            super.onBrEdrError(error, session)
        }

        override fun onGattSizeChanged(size: Int, session: BaseGattSession<*, *, *>) {
            super.onGattSizeChanged(size, session)
        }

        override fun onGattError(error: Exception, session: BaseGattSession<*, *, *>) {
            super.onGattError(error, session)
        }

        override fun onBrEdrData(bytes: ByteArray) {
            super.onBrEdrData(bytes)
        }

        // Commands pushed by the device and results of sent commands both go down the same
        // fusion-data path.
        override fun onCommand(command: V5SimpleCommand) {
            hybridHelperOf().notifyFusionData(device, command)
        }

        override fun onCommandResult(command: V5SimpleCommand) {
            hybridHelperOf().notifyFusionData(device, command)
        }

        // One update may carry several features, and each one present is dispatched on its own.
        // For example, a map holding SongName and AudioVolume launches two coroutines and sends
        // two playInfo events. A payload that is not of the expected type is skipped by the safe
        // cast.
        override fun onDevInfo(dev: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
            super.onDevInfo(dev, isNotify)
            (dev[V5DevInfoFeatID.SongName] as? V5SongName)?.let { songName ->
                onSongNameChanged(songName)
            }
            (dev[V5DevInfoFeatID.ArtistName] as? V5ArtistName)?.let { artistName ->
                onArtistNameChanged(artistName)
            }
            (dev[V5DevInfoFeatID.AudioVolume] as? V5AudioVolume)?.let { audioVolume ->
                onAudioVolumeChanged(audioVolume)
            }
            (dev[V5DevInfoFeatID.AudioMuteStatus] as? V5AudioMuteStatus)?.let { muteStatus ->
                onAudioMuteStatusChanged(muteStatus)
            }
            (dev[V5DevInfoFeatID.ActiveAudioSource] as? V5ActiveAudioSource)?.let { source ->
                onActiveAudioSourceChanged(source)
            }
        }
    }

    /**
     * Property initializers and init run in source order, so protocolListener is already built
     * when it is registered here.
     */
    init {
        DeviceScanManager.startScan(ZentaliaApplication.instance)
        this.device.addListener(protocolListener)
    }

    // <editor-fold defaultstate="collapsed" desc="Js call handler">

    /**
     * 处理JS端可用的事件回调
     */
    override suspend fun processCustomEventAsync(
        activity: CommonHybridActivity, eventName: String?, data: JsonObject?, callback: (String, String?, Any?) -> Unit
    ): Boolean {
        // The base delegate gets the first chance at each event, and only events it leaves
        // unhandled reach the when below.
        val eventHandled = super.processCustomEventAsync(activity, eventName, data, callback)
        if (eventHandled) return true
        // An unknown name returns false to the caller. Each listed branch returns true at once,
        // even when its work is still running in a launched coroutine.
        when (eventName) {
            "getOTAStatus" -> getOtaStatus(activity as DeviceControlHybridActivity, callback)
            "requestFusionData" -> hybridHelperOf().handleRequestFusionData(data, callback)
            "enterOTA" -> enterOta(activity, callback)
            "powerOn" -> powerOn(activity, callback)
            else -> return false
        }
        return true
    }

    /**
     * powered off / powered on logic
     */
    open fun powerOn(activity: CommonHybridActivity, callback: (String, String?, Any?) -> Unit) {
        // When the device is in standby this path only logs; otherwise a confirm dialog is shown
        // whose type depends on charging state.
        if (device.isStandby()) {
            info(tag) { "handlePowerOnOff() >>> standby mode. try to power on" }
        } else {
            info(tag) { "handlePowerOnOff() >>> normal mode. try to power off" }
            showPowerOffConfirm(device, activity)
        }
    }

    /**
     * handle get device ota status
     */
    private fun getOtaStatus(activity: DeviceControlHybridActivity, callback: (String, String?, Any?) -> Unit) {
        // This runs on viewModelScope, so no reply is sent if the scope is cancelled before the
        // fetch finishes.
        viewModelScope.launch {
            // hasNew ends true only when a model was fetched and hasLocalFile() returns true. A
            // null model, or an exception thrown by hasLocalFile, yields false.
            var hasNew = true
            val tempModel = syncGetRemoteUpdateModel(activity).await()
            tempModel?.let {
                try {
                    val shouldUpdateLocalFw = it.hasLocalFile()
                    hasNew = shouldUpdateLocalFw
                } catch (e: Exception) {
                    errorWithThrowable(tag, throwable = e) { "handleGetOtaStatus() >>> syncGetRemoteUpdateModel error = $e" }
                    hasNew = false
                }
            } ?: run {
                hasNew = false
            }
            // Only the first capability flag is computed from the model; the other two are passed
            // as false here.
            val deviceCapabilities = DeviceCapabilities(hasNew, false, false)
            // Code "0" with a null message is the success shape used for every reply in this
            // class.
            callback("0", null, Tools.toJsonObject(deviceCapabilities))
        }
    }

    /**
     * handle OTA logic
     */
    private fun enterOta(activity: CommonHybridActivity, callback: (String, String?, Any?) -> Unit) {
        viewModelScope.launch {
            DebugLog.debug("PartyOtaChecker", "device FW version : " + device.getFirmwareVersion())
            // The check runs with a 100L timeout argument, and a null result is reported to JS as
            // code "-1". The !! on deviceId throws if the id is absent.
            val hasUpdate = PartyOtaChecker.hasUpdateWithTimeout(
                PartyOtaCheckerParams(
                    device.deviceId!!, device.deviceAddress
                ), 100L
            )
            if (hasUpdate == null) {
                callback("-1", "there is no newest ota", null)
                return@launch
            }
            // Success is reported before the UUID check, so the page receives "0" even when a null
            // UUID stops the OTA screen from launching.
            callback("0", null, null)
            val deviceUuid = device.getUuid()
            if (deviceUuid == null) {
                warn(tag) { "handleEnterOta() >>> device UUID is null, cannot report analytics" }
            } else {
                V5OTAActivity.launch(activity, launcher, deviceUuid, hasUpdate)
            }
        }
    }

    // </editor-fold>

    private fun showPowerOffConfirm(targetDevice: V5DeviceSession<*>, activity: CommonHybridActivity) {
        debug(tag) { "handlePowerOff() >>> show confirm dialog" }
        // Dismissing the old dialog first keeps repeated power taps from stacking several dialogs.
        confirmDialog?.dismiss()
        confirmDialog = PBBottomConfirmDialog(activity, object : PBBottomConfirmDialog.Listener {
            override fun onConfirm(type: PBBottomConfirmDialog.DIALOG_TYPE) {
                super.onConfirm(type)
            }

            override fun onCancel(type: PBBottomConfirmDialog.DIALOG_TYPE) {
                super.onCancel(type)
                if (targetDevice.isCharging) {
                    debug(tag) { "handlePowerOff() >>> charging. power off and quit page directly." }
                } else {
                    debug(tag) { "handlePowerOff() >>> battery mode. send power off cmd and finish page." }
                }
            }
        })
        confirmDialog?.apply {
            // A charging device gets the STANDBY dialog type and others get POWER_OFF; onCancel
            // picks its log message with the same isCharging check.
            applyType(if (targetDevice.isCharging) PBBottomConfirmDialog.DIALOG_TYPE.STANDBY else PBBottomConfirmDialog.DIALOG_TYPE.POWER_OFF)
            show()
        }
    }

    override fun setWebBridge(bridge: JsEventCallback?) {
        // Passing null detaches the page, and later playInfo pushes then reach no page.
        this.webView = bridge
    }

    override fun getWebBridge(): JsEventCallback? = webView

    override fun addGattConnectionListener(listener: ((EnumConnectionStatus, BaseGattSession<*, *, *>) -> Unit)?) {
        gattStatusCallback = listener
    }

    override fun addBrEdrConnectionListener(listener: ((EnumConnectionStatus, BaseBrEdrSession<*, *, *>) -> Unit)?) {
        brEdrStatusCallback = listener
    }

    /**
     * The whole cached state is serialized, so fields never received keep whatever values
     * V5WddrJsState starts with. Any Throwable raised while building or sending the event is
     * logged and swallowed here.
     */
    private suspend fun notifyPlayInfoFromState() {
        try {
            val musicPlaybackInfo = playInfoCache.playInfoState.toPlayRequest()
            debug(tag) { "notifyPlayInfoFromState() >>> notifying: $musicPlaybackInfo" }
            getWebBridge()?.onJsonEvent("playInfo", Tools.toJsonObject(musicPlaybackInfo))
        } catch (e: Throwable) {
            error(tag, "notifyPlayInfoFromState() >>> error: $e")
        }
    }

    private fun onSongNameChanged(songName: V5SongName) {
        // Each handler mutates the shared cache and then reads all of it. Running them all on the
        // main dispatcher keeps those steps from interleaving across threads.
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            debug(tag) { "onSongNameChanged() >>> songName: ${songName.songName}" }
            playInfoCache.playInfoState.songName = songName.songName
            // The song name is also written to btDevice through setRemark, and this step is
            // skipped when btDevice is null.
            device.btDevice?.setRemark(songName.songName)

            notifyPlayInfoFromState()
        }
    }

    private fun onArtistNameChanged(artistName: V5ArtistName) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            debug(tag) { "onArtistNameChanged() >>> artistName: ${artistName.artistName}" }
            playInfoCache.playInfoState.artistName = artistName.artistName
            // The artist name is copied to btDevice as its display name before the event is sent.
            device.btDevice?.setDisplayName(artistName.artistName)
            notifyPlayInfoFromState()
        }
    }

    private fun onAudioMuteStatusChanged(muteStatus: V5AudioMuteStatus) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            debug(tag) { "onAudioMuteStatusChanged() >>> isMuted: ${muteStatus.isMuted}" }
            playInfoCache.playInfoState.isMuted = muteStatus.isMuted
            // The mute flag is mirrored onto btDevice so both places hold the same value.
            device.btDevice?.muted = muteStatus.isMuted
            notifyPlayInfoFromState()
        }
    }

    private fun onActiveAudioSourceChanged(activeSource: V5ActiveAudioSource) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            debug(tag) { "onActiveAudioSourceChanged() >>> source: ${activeSource.source}" }
            // Unlike the other handlers, the source is only cached and is not copied to btDevice.
            playInfoCache.playInfoState.audioSource = activeSource.source
            notifyPlayInfoFromState()
        }
    }

    private fun onAudioVolumeChanged(audioVolume: V5AudioVolume) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            debug(tag) { "onAudioVolumeChanged() >>> volume: ${audioVolume.value}" }
            playInfoCache.playInfoState.volume = audioVolume.value
            // The volume value is also passed to btDevice through setRssi.
            device.btDevice?.setRssi(audioVolume.value)
            notifyPlayInfoFromState()
        }
    }

    /**
     * The fetch runs on the single dispatcher, and the deferred is completed inside withContext
     * before this returns. The await in getOtaStatus therefore gets an already-known result, and a
     * null fetch completes it with null.
     */
    private suspend fun syncGetRemoteUpdateModel(context: Context): Deferred<RemoteUpdateModel?> {
        val deferred: CompletableDeferred<RemoteUpdateModel?> = CompletableDeferred()
        withContext(AppDispatchers.singleDispatcher) {
            val model = this@CalvoLinV5WddrHybridViewModel.device.fetchCalvoLinDeviceUpdateModel(context, tag)
            model?.let {
                debug(tag) { "syncGetRemoteUpdateModel() >>> deviceOtaModel:${model}" }
                deferred.complete(model)
            } ?: run {
                deferred.complete(null)
            }
        }
        return deferred
    }

    companion object {}

}
