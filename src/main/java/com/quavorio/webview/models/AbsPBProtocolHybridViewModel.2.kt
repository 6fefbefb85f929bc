package com.quavorio.webview.models

import android.app.Dialog
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.viewModelScope
import app.device.listener.CalvoLinListener
import app.thread.AppDispatchers
import com.quavorio.command.calvolin.gatt.ReqRadioInfoCommand
import com.quavorio.command.calvolin.gatt.aimic.GeneralMicInfo
import com.quavorio.command.calvolin.gatt.alarm.AlarmInfo
import com.quavorio.command.calvolin.gatt.analytics.GeneralParser
import com.quavorio.command.calvolin.gatt.analytics.PlayParser
import com.quavorio.command.calvolin.gatt.mic.KaraokeMicEQInfo
import com.quavorio.command.calvolin.gatt.mic.WirelessMicInfo
import com.quavorio.command.calvolin.gatt.radio.RadioInfo
import com.quavorio.command.calvolin.gatt.sleep.SleepModeInfo
import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.connect.isCalvoLinDevice
import com.quavorio.connect.isPrimaryModel2117
import com.quavorio.control.StereoSwitchChannelDialog
import com.quavorio.discover.DiscoverListener
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.discover.info.AirTouchGroupStatus
import com.quavorio.discover.info.AudioSource
import com.quavorio.discover.info.GeneralRole
import com.quavorio.discover.info.PartyConnectStatus
import com.quavorio.getDeviceKind
import com.quavorio.log.DebugLog2
import com.quavorio.ota.RemoteUpdateModel
import com.quavorio.portable.DeviceTitleDialog
import com.quavorio.product.list.PBBottomConfirmDialog
import com.quavorio.product.setting.SimpleDialog
import com.quavorio.radio.LoadingDialog
import com.quavorio.v5protocol.discover.DeviceMiscInfo
import com.quavorio.webview.DeviceControlHybridActivity
import com.quavorio.webview.JsEventCallback
import com.quavorio.webview.JsGetHorizon3FeatureInfo
import com.quavorio.webview.Radio
import com.quavorio.webview.repository.CustomEQRepository
import com.quavorio.webview.repository.HKStudioRepository
import com.galsaza.utils.SeekBarDebouncer
import device.control.CalvoLinCommands
import frame.BleCommand
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Base view model that turns CalvoLin device callbacks into updates for the hybrid page. The
 * activity is held through a WeakReference so this view model never keeps it alive.
 */
abstract class AbsPBProtocolHybridViewModel(
    private val activityRef: WeakReference<DeviceControlHybridActivity>,
    protected val uuid: String,
    internal val activityResultLauncher: ActivityResultLauncher<Intent>?
) : DCHybridViewModelDelegate<CalvoLinCommands, Any, V4BTDevice, GeneralRole, GeneralRole, V4BTDevice, CalvoLinDevice>() {

    private val deviceManager: DiscoverListener = createDeviceScannerObserver()

    private var currentDevice: CalvoLinDevice? = null
    private var active = false
    private var productSettings: SimpleDialog? = null

    private val commandBridge: CalvoLinListener = DefaultDeviceListener()

    private var audioSource: AudioSource? = null
    open var gattStatusCallback: ((EnumConnectionStatus, BaseGattSession<*, *, *>) -> Unit)? = null
    open var connectionStatusListener: ((EnumConnectionStatus, BaseBrEdrSession<*, *, *>) -> Unit)? =
        null
    internal var resultCallback: ((String, String, Any?) -> Unit)? = null
    private var stateFlag = false
    private var helper: DeviceTitleDialog? = null
    private var customEqRepository = CustomEQRepository()
    private var hkStudioRepository = HKStudioRepository()
    private var extraFlag = false
    private var remoteUpdateModel: RemoteUpdateModel? = null
    private var backupRemoteUpdateModel: RemoteUpdateModel? = null
    private var jsEventCallback: JsEventCallback? = null
    private var stereoSwitchDialog: StereoSwitchChannelDialog? = null
    private var dialog: Dialog? = null
    private var sleepModeInfo: SleepModeInfo? = null
    private var loadingDialog: LoadingDialog? = null
    private var confirmDialog: PBBottomConfirmDialog? = null
    /**
     * Debounce window is 1000 ms and runs in viewModelScope, so pending work is cancelled when the
     * view model is cleared. Its tracking flag is logged by both light-info callbacks.
     */
    private val seekBarDebouncer = SeekBarDebouncer(1000L, viewModelScope)

    private val logTag = "AbsPBHybridViewModel"
    /**
     * Device callbacks can arrive on any thread. Page-facing handlers are posted to the main
     * dispatcher through viewModelScope, so callbacks after the view model is cleared are dropped.
     */
    private val deviceListener = object : CalvoLinListener {
        override fun onBrEdrData(data: ByteArray) {
            super.onBrEdrData(data)
        }

        override fun onSetupStarted() {
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                onSetDeviceInfo(this@AbsPBProtocolHybridViewModel)
            }
        }

        // Replays the bass boost state the device holds at the end of setup. Nothing is sent when
        // there is no selected device or bassBoost is null.
        override fun onSetupFinished() {
            selectedDevice?.let {
                it.bassBoost?.let { bassBoost ->
                    onBassBoostChanged(bassBoost)
                }
            }
        }

        override fun onDeviceFeatureUpdate() {
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                onDeviceFeatureUpdate(this@AbsPBProtocolHybridViewModel)
            }
        }

        override fun onDeviceInfoUpdate() {
            // Nothing happens, not even the page update, while no device is selected.
            val device = selectedDevice ?: return
            // Sources that need extra info request it only on non-CalvoLin devices. Radio instead
            // asks the device for its last station, so station data arrives later through
            // onRadioInfoChanged.
            if (AudioSource.needsSourceInfo(device.audioSource)) {
                if (!isCalvoLinDevice(device)) {
                    device.requestSourceInfo(getDeviceKind(device))
                }
            } else if (AudioSource.isRadio(device.audioSource)) {
                device.sendCommand(2, ReqRadioInfoCommand(RadioInfo.RequestType.LastStation))
            }
            // Two overloads run here: a main-thread one that gets the view model, and an io-thread
            // one that gets only the device. They run concurrently, with no ordering between them.
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                onDeviceInfoUpdate(device, this@AbsPBProtocolHybridViewModel)
            }
            viewModelScope.launch(AppDispatchers.ioDispatcher) {
                onDeviceInfoUpdate(device)
            }
        }

        // The bassBoost argument is not forwarded. onBassBoostUpdate receives only the view model.
        override fun onBassBoostChanged(bassBoost: DeviceMiscInfo.BassBoost) {
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                onBassBoostUpdate(this@AbsPBProtocolHybridViewModel)
            }
        }

        override fun onReset() {
            super.onReset()
        }

        override fun onPowerOn() {
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                onStandByModeChanged(this@AbsPBProtocolHybridViewModel)
            }
        }

        override fun onMuteChanged(mute: Boolean) {
            super.onMuteChanged(mute)
        }

        override fun onSleepModeChanged(info: SleepModeInfo) {
            super.onSleepModeChanged(info)
        }

        override fun onAlarmInfoChanged(alarmInfo: AlarmInfo?) {
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                onAlarmInfo(alarmInfo, this@AbsPBProtocolHybridViewModel)
            }
        }

        override fun onDeviceNameChanged(name: String) {
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                onDeviceNameUpdated(this@AbsPBProtocolHybridViewModel)
            }
        }


        override fun onFeedbackTone() {
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                onFeedbackTone(this@AbsPBProtocolHybridViewModel)
            }
        }

        override fun onAdvanceEQChanged() {
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                onAdvanceEQUpdate(this@AbsPBProtocolHybridViewModel)
            }
        }

        override fun onLightInfoChanged() {
            DebugLog2.info(logTag) { "onLightInfoUpdate() >>> LIGHT_INFO_RELATED uuid[${this@AbsPBProtocolHybridViewModel.uuid}] seekBar isTracking:${seekBarDebouncer.tracking}" }
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                onLightInfoUpdate(this@AbsPBProtocolHybridViewModel)
            }
        }

        override fun onStereoGroupNameChanged(name: String) {
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                onStereoGroupNameUpdated(this@AbsPBProtocolHybridViewModel)
            }
        }

        override fun onGen2LightInfoChange() {
            DebugLog2.info(logTag) { "onGen2LightInfoUpdate() >>> LIGHT_INFO_RELATED uuid[${this@AbsPBProtocolHybridViewModel.uuid}] seekBar isTracking:${seekBarDebouncer.tracking}" }
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                onGen2LightInfoUpdate(this@AbsPBProtocolHybridViewModel)
            }
        }

        override fun onResultMessage(command: Byte?, result: String?) {
            super.onResultMessage(command, result)
        }

        override fun onGattStatusChanged2(
            status: EnumConnectionStatus,
            session: BaseGattSession<*, *, *>
        ) {
            // gattStatusCallback runs synchronously on the calling thread, before the main-thread
            // update is posted.
            DebugLog2.info(logTag) { "onGattStatusChanged() >>> status:$status" }
            gattStatusCallback?.invoke(status, session)
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                onGattStatusChanged(this@AbsPBProtocolHybridViewModel)
            }

            selectedDevice?.let {
                // On a DISCONNECTED primary 2117 model, onGattStatusChanged also runs in
                // GlobalScope on IO. That scope is not tied to viewModelScope, so this call still
                // runs after the view model is cleared. In this case the handler runs twice.
                if (isPrimaryModel2117(it) && status == EnumConnectionStatus.DISCONNECTED) {
                    GlobalScope.launch(Dispatchers.IO) {
                        onGattStatusChanged(this@AbsPBProtocolHybridViewModel)
                    }
                }
            }
        }

        override fun onBrEdrStatusChanged2(
            status: EnumConnectionStatus,
            session: BaseBrEdrSession<*, *, *>
        ) {
            // Invoked synchronously on the calling thread, before the main-thread post.
            connectionStatusListener?.invoke(status, session)
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                onBrEdrStatusChanged(this@AbsPBProtocolHybridViewModel)
            }
        }

        override fun onWirelessMicChanged(wirelessMicInfo: WirelessMicInfo) {
            DebugLog2.info(logTag) { "onMicInfoUpdate >>> wirelessMicInfo $wirelessMicInfo" }
            // runFhBridge and notifyGetOtaStatus2 run on the callback's own thread, not through
            // viewModelScope.
            runFhBridge(this@AbsPBProtocolHybridViewModel)
            notifyGetOtaStatus2()
        }

        override fun onGeneralMicChanged(generalMicInfo: GeneralMicInfo) {
            DebugLog2.info(logTag) { "onJaldeTraMicInfoUpdate >>> jaldeTraMicInfo $generalMicInfo" }
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                onJaldeTraMicInfoUpdate(this@AbsPBProtocolHybridViewModel)
            }
            runFhBridge(this@AbsPBProtocolHybridViewModel)
            notifyGetOtaStatus2()
        }

        override fun onKaraokeMicEqChanged(karaokeMicEQInfo: KaraokeMicEQInfo) {
            DebugLog2.info(logTag) { "onKaraokeUpdate >>> karaokeMicEQInfo $karaokeMicEQInfo" }
            runFhBridge(this@AbsPBProtocolHybridViewModel)
        }

        override fun onRadioInfoChanged(
            radioInfo: RadioInfo?,
            functionality: RadioInfo.Command?
        ) {
            DebugLog2.info(logTag) { "onRadioInfo >>> device audioSource ${selectedDevice?.audioSource}" }
            DebugLog2.info(logTag) { "onRadioInfo >>> radioInfo $radioInfo" }
            // radios stays at its default when radioInfo or its preset list is null. A null
            // stationIndex maps to id 0, and playing is true only for State.Playing. For example,
            // [index 3 Playing, index null Stopped] becomes [Radio(3, true), Radio(0, false)]. The
            // list is copied into an ArrayList before mapping, so the map walks a snapshot.
            val jsBean = JsGetHorizon3FeatureInfo()
            radioInfo?.presetStationList?.let { stationList ->
                jsBean.radios = ArrayList(stationList).map {
                    Radio(
                        id = it.stationIndex?.toInt() ?: 0,
                        playing = it.state == RadioInfo.State.Playing
                    )
                }
            }

            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                onRadioInfo(jsBean, this@AbsPBProtocolHybridViewModel)
            }
        }

        override fun onDeviceResponse(
            device: V4BTDevice,
            analytics: PlayParser.AnalyticsParseRsp
        ) {
            super.onDeviceResponse(device, analytics)
        }

        override fun onCommandExchanged(
            device: BaseBTDevice<*, *>,
            command: BleCommand,
            payload: BleCommand
        ) {
            super.onCommandExchanged(device, command, payload)
        }

        override fun onAirTouchGroupStatusChanged(status: AirTouchGroupStatus) {
            // The super implementation runs before the page update is posted.
            super.onAirTouchGroupStatusChanged(status)
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                onAirTouchGroupStatusChanged(this@AbsPBProtocolHybridViewModel,status)
            }
        }

        override fun onBravonixAssistantSourceChanged() {
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                onBravonixAssistantSourceChanged(this@AbsPBProtocolHybridViewModel)
            }
        }

        override fun onDeviceStatusReceived(
            device: V4BTDevice,
            analytics: GeneralParser.AnalyticsParseRsp
        ) {
            super.onDeviceStatusReceived(device, analytics)
        }

        override fun onPartyConnectStatusChanged(status: PartyConnectStatus) {
            super.onPartyConnectStatusChanged(status)
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                onPartyConnectStatusChanged(this@AbsPBProtocolHybridViewModel)
            }
        }
    }

    /**
     * Built on first access of value, not during construction. getCalvoLinPlayerViewModel
     * therefore receives this only after all fields above are initialised, as long as nothing
     * reads it from an initialiser. Kotlin's default lazy is synchronized, so it is created once.
     */
    private val dispatcher = lazy {
        getCalvoLinPlayerViewModel(this)
    }

    /**
     * The callback is applied before syncAudioSource runs, so anything that sync reports can reach
     * the new callback.
     */
    internal fun setCustomEventCallback(callback: (eventName: String, id: String, data: Any?) -> Unit) {
        callback.applyCallback()
        syncAudioSource()
    }

    companion object
}
