/*
 * Bridges one CalvoLin speaker, found by uuid, to a hybrid web page in both directions. The page's
 * named events enter processCustomEventAsync, which routes each name to a handler. The handler
 * looks the device up, sends commands or opens a screen, and answers through the (code, message,
 * data) callback, mostly with "0" or "-1". Device notifications arrive through deviceListener and
 * are mostly launched in viewModelScope, where they end as JSON events pushed through the bridge
 * stored by setWebBridge. getSelectedDevice keeps deviceListener attached to whichever device
 * instance DeviceStore currently holds, and it is the only writer of currentDevice. Lifecycle
 * hooks bind the player view model, request device state again on resume and on activity results,
 * and dismiss the dialogs this class keeps.
 */
package com.quavorio.webview.models

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.device.listener.CalvoLinListener
import app.ids.ResourceIds3
import app.light.RgbColor
import app.locale2.JsonUtils
import app.productconfig.ProductConfigHelper
import app.thread.AppDispatchers
import app.upnp.DeviceManager
import app.util.DrawableTextUtils
import bluetooth.ByteUtils
import bravonix.BravoNixSourceRequest
import com.blankj.utilcode.util.StringUtils
import com.galsaza.app.ZentaliaApplication
import com.galsaza.app.debug.DebugPreferences
import com.galsaza.utils.SeekBarDebouncer
import com.galsaza.view.pagesdevcenter.devicesetting.QuickStartGuideWebActivity
import com.galsaza.view.pagesdevcenter.devicesetting.horizon3.BTHorizonAlarmsActivity
import com.galsaza.view.pagesmsccontent.Toaster
import com.google.gson.JsonObject
import com.quavorio.ToastUtils2
import com.quavorio.btstereopair.BTStereoPairActivity
import com.quavorio.buildBravonixInfo
import com.quavorio.calvolin.CalvoLinToneShifterDialog
import com.quavorio.calvolin.CalvoLinTopPanelActivity
import com.quavorio.calvolin.CalvoLinTwsActivity
import com.quavorio.calvolin.EnumTwsMode
import com.quavorio.calvolin.miceffect.CalvoLinMicEffectActivity
import com.quavorio.command.calvolin.gatt.Gen2SetFeedbackToneCommand
import com.quavorio.command.calvolin.gatt.ReqRadioInfoCommand
import com.quavorio.command.calvolin.gatt.aimic.GeneralMicInfo
import com.quavorio.command.calvolin.gatt.alarm.AlarmInfo
import com.quavorio.command.calvolin.gatt.analytics.GeneralParser
import com.quavorio.command.calvolin.gatt.analytics.PlayParser
import com.quavorio.command.calvolin.gatt.auracastassistant.EnumReqBravonixSourceActionType
import com.quavorio.command.calvolin.gatt.battery.EnumBatteryStatusFeature
import com.quavorio.command.calvolin.gatt.identify.EnumIdentifyDevice
import com.quavorio.command.calvolin.gatt.light.EnumLightPattern
import com.quavorio.command.calvolin.gatt.light.SyncingStatus
import com.quavorio.command.calvolin.gatt.mic.KaraokeMicEQInfo
import com.quavorio.command.calvolin.gatt.mic.KaraokeTypeEnum
import com.quavorio.command.calvolin.gatt.mic.WirelessMicInfo
import com.quavorio.command.calvolin.gatt.radio.RadioInfo
import com.quavorio.command.calvolin.gatt.sleep.SleepModeInfo
import com.quavorio.command.one.bean.ProductUsage
import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.connect.asyncCmd
import com.quavorio.connect.blockGetPlayerStatusWithTimeout
import com.quavorio.connect.disconnectGatt
import com.quavorio.connect.haveAlias
import com.quavorio.connect.hasValidName
import com.quavorio.connect.isCalvoLinDevice
import com.quavorio.connect.isHomeBtCategory
import com.quavorio.connect.isMicEffectSupported
import com.quavorio.connect.syncGetKaraokeInfoWithTimeout
import com.quavorio.command.calvolin.gatt.mic.EnumMicConnection
import com.quavorio.webview.BatteryInfo
import com.quavorio.webview.Mic
import com.quavorio.webview.MicEffect
import com.quavorio.webview.MicEffectInfo
import com.quavorio.webview.MicEffects
import com.quavorio.webview.MicInfos
import com.quavorio.webview.Volume
import com.quavorio.connect.isNonEmptyString
import com.quavorio.connect.isPrimaryModel2117
import com.quavorio.connect.isSecondaryRole
import com.quavorio.connect.syncGetBatteryStatusWithTimeout
import com.quavorio.connect.syncActivePresetStation
import com.quavorio.connect.syncInsecureGattConnectWithTimeout
import com.quavorio.connect.syncGetDjEffectWithTimeout
import com.quavorio.connect.syncGetFeedbackToneWithTimeout
import com.quavorio.connect.syncGetLightInfoWithTimeout
import com.quavorio.connect.syncSetBravoNixStatusWithTimeout
import com.quavorio.connect.syncSetLightColorForPB310WithTimeout
import com.quavorio.connect.syncSetLightControlForPB310WithTimeout
import com.quavorio.connect.syncSetSleepModeWithTimeout
import com.quavorio.control.GroupRenameActivity
import com.quavorio.control.StereoSwitchChannelDialog
import com.quavorio.deviceKind
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.DiscoverListener
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.discover.bean.bt.encodeElement
import com.quavorio.discover.info.AiVocalRemovalStatus
import com.quavorio.discover.info.AirTouchGroupStatus
import com.quavorio.discover.info.AmbientLightInfo
import com.quavorio.discover.info.AudioSource
import com.quavorio.discover.info.AudioSource.Companion.isNonRadio
import com.quavorio.discover.info.AudioSource.Companion.isRadio
import com.quavorio.discover.info.GeneralRole
import com.quavorio.discover.info.LeAudioStatus
import com.quavorio.discover.info.LockTopPanelStatus
import com.quavorio.discover.info.PartyConnectStatus
import com.quavorio.discover.info.PlayerStatus
import com.quavorio.discover.info.ScreenDisplayInfo
import com.quavorio.discover.util.Tools
import com.quavorio.effectlab.EffectLabActivity
import com.quavorio.eq.EqSettingsConverter
import com.quavorio.fetchCalvoLinMicRemoteUpdateModel
import com.quavorio.fetchJaldeTraMicRemoteUpdateModel
import com.quavorio.fetchPBDeviceUpdateModel
import com.quavorio.getDeviceKind
import com.quavorio.handleSetLightControlForGen2
import com.quavorio.isTrue
import com.quavorio.kind
import com.quavorio.launchDeviceActivity
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.log.Logger
import com.quavorio.multichannel.UngroupDialog
import com.quavorio.music.EnumInputSource
import com.quavorio.music.MusicSourceUtils
import com.quavorio.music.player.CalvoLinPlayerViewModel
import com.quavorio.music.player.FullPlayerActivity
import com.quavorio.music.player.createPlayerViewModel
import com.quavorio.music.player.toCalvoLinPlayInfo
import com.quavorio.music.player.toInputSource
import com.quavorio.ota.RemoteUpdateModel
import com.quavorio.ota.calvolin.CalvoLinOtaActivity
import com.quavorio.ota.calvolin.GroupOtaChecker.isGroupOtaSupported
import com.quavorio.portable.DeviceTitleDialog
import com.quavorio.portable.PortableHelper
import com.quavorio.product.controls.screendisplay.horizon.SetBedtimeActivity
import com.quavorio.product.controls.screendisplay.horizon.SetScreenSaverActivity
import com.quavorio.product.info.ProductInfoActivity
import com.quavorio.product.list.PBBottomConfirmDialog
import com.quavorio.product.rename.RenameDeviceActivity
import com.quavorio.product.setting.ActionListener
import com.quavorio.product.setting.SimpleDialog
import com.quavorio.product.setting.activity.BaseProductSettingsActivity
import com.quavorio.product.setting.activity.BravoNixBroadcastQualityActivity
import com.quavorio.portable.radio.LoadingDialog
import com.quavorio.radio.RadioActivity
import com.quavorio.replaceObserver
import com.quavorio.report.OneCloudReporter
import com.quavorio.v5protocol.discover.DeviceMiscInfo
import com.quavorio.webview.AIVocalRemoval
import com.quavorio.webview.ActivePartyButtons
import com.quavorio.webview.AirTouchGroupStatus2
import com.quavorio.webview.Alarm
import com.quavorio.webview.BassBoostState
import com.quavorio.webview.BeanMap
import com.quavorio.webview.CalvoLinFeature
import com.quavorio.webview.CalvoLinLightInfo
import com.quavorio.webview.CommonHybridActivity
import com.quavorio.webview.DeviceCapabilities
import com.quavorio.webview.DeviceControlHybridActivity
import com.quavorio.webview.GetEQ
import com.quavorio.webview.GuitarVolumeInfo
import com.quavorio.webview.HybridState
import com.quavorio.webview.JSFeedbackToneStatus
import com.quavorio.webview.JSMoodStatus
import com.quavorio.webview.JSPlaytimeBoostStatus
import com.quavorio.webview.JSSupportUniversalLighting
import com.quavorio.webview.JSUniversalLightingSyncing
import com.quavorio.webview.JsAudioSourceInfo
import com.quavorio.webview.JsEventCallback
import com.quavorio.webview.JsGetHorizon3FeatureInfo
import com.quavorio.webview.JsLightInfo
import com.quavorio.webview.KnobResetTime
import com.quavorio.webview.LightPatternStatus
import com.quavorio.webview.PresetState
import com.quavorio.webview.MICSensitivity
import com.quavorio.webview.MusicPlaybackInfo
import com.quavorio.webview.PlayDjSound
import com.quavorio.webview.ProductSettings
import com.quavorio.webview.Radio
import com.quavorio.webview.SetBravonixStatus
import com.quavorio.webview.SetLightControlInfo
import com.quavorio.webview.StudioLightInfo
import com.quavorio.webview.SwitchFeedbackToneReq
import com.quavorio.webview.USBWorkingMode
import com.quavorio.webview.UniversalLightControlInfo
import com.quavorio.webview.models.protocol.JsonConverter
import com.quavorio.webview.models.protocol.ConfigurationFetchHelper
import com.quavorio.webview.models.protocol.FileInfo2
import com.quavorio.webview.repository.CustomEQRepository
import com.quavorio.webview.repository.HKStudioRepository
import com.quavorio.webview.getPartyConnectMode
import com.quavorio.webview.toHorizon3Pair
import com.quavorio.webview.getSmartEq
import com.quavorio.webview.getPreviousModelsConnectInfo
import com.quavorio.widget.ColorPickerDialog
import device.control.CalvoLinCommands
import devices.WirelessMicDevice
import frame.BleCommand
import com.quavorio.connect.isJaldeTraCapabilityBEnabled
import java.lang.ref.WeakReference
import java.util.Locale
import json.fromJson
import json.toJson
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.quavorio.connect.supportsMicLevel
import com.quavorio.connect.supportsVocalRemoval
import org.json.JSONObject

// Handlers that read, set and report party box state for the hybrid web view.

/**
 * Base view model that turns CalvoLin device callbacks into updates for the hybrid page. The
 * activity is held through a WeakReference so this view model never keeps it alive.
 */
abstract class AbsPBProtocolHybridViewModel(
    protected val activityRef: WeakReference<DeviceControlHybridActivity>,
    protected val uuid: String,
    internal val activityResultLauncher: ActivityResultLauncher<Intent>?
) : DCHybridViewModelDelegate<CalvoLinCommands, Any, V4BTDevice, GeneralRole, GeneralRole, V4BTDevice, CalvoLinDevice>() {
    /**
     * Forwards updates of the selected device to the web page.
     */
    protected open val deviceListener: CalvoLinListener = object : CalvoLinListener {
        // Not an override, so only onAdvanceEQChanged in this object reaches it. The work is
        // launched again in viewModelScope, so the EQ push runs in a coroutine nested inside the
        // one onAdvanceEQChanged started, after that outer coroutine has already returned.
        fun onAdvanceEQUpdate() {
            viewModelScope.launch {
                onAdvanceEQUpdateBody()
            }
        }

        /**
         * Notifies the web page about the new AirTouch group status.
         */
        override fun onAirTouchGroupStatusChanged(status: AirTouchGroupStatus) {
            // The raw status value is wrapped in AirTouchGroupStatus2 and pushed as the
            // airTouchGroupStatus event. Unlike refreshDeviceState and handleGetAirTouchStatus,
            // this path does not check btDevice.hasValidName before pushing.
            viewModelScope.launch {
                notifyAirTouchStatus(AirTouchGroupStatus2(status.value))
            }
        }

        /**
         * Sends the active alarms of [alarmInfo] to the web page. Nothing is sent when the info
         * or its alarm list is null.
         */
        fun onAlarmInfo(alarmInfo: AlarmInfo?) {
            viewModelScope.launch {
                alarmInfo?.alarmList?.let {
                    // A fresh bean is built for each callback and only its alarms field is filled
                    // here, so the other fields of the getHorizon3FeatureInfo event keep the
                    // values a new JsGetHorizon3FeatureInfo has.
                    val featureInfo = JsGetHorizon3FeatureInfo()
                    val activeAlarms = ArrayList<Alarm>()
                    for (alarm in it) {
                        // Only alarms whose isActiveAlarm is exactly true are sent; null and false
                        // both count as inactive. A non-null list with no active alarm still
                        // produces an event, with an empty alarm list, whereas a null info or list
                        // sends nothing at all.
                        if (alarm.isActiveAlarm == true) {
                            // Hour and minute are each zero-padded to two digits with Locale.ROOT,
                            // so the digits do not follow the phone's locale. Example: an alarm at
                            // hour 7, minute 5 becomes "07:05", and hour 23, minute 30 becomes
                            // "23:30".
                            val time =
                                String.format(
                                    Locale.ROOT,
                                    "%02d",
                                    alarm.alarmTime?.hour
                                ) + ":" + String.format(
                                    Locale.ROOT,
                                    "%02d",
                                    alarm.alarmTime?.minute
                                )
                            // A missing alarmID becomes 0 and a missing isLightActive becomes
                            // false, so each Alarm entry sent to the page has an id and a sunrise
                            // flag.
                            val activeAlarm = Alarm(
                                id = alarm.alarmID ?: 0,
                                time = time,
                                sunrise = alarm.isLightActive ?: false
                            )
                            activeAlarms.add(activeAlarm)
                        }
                    }
                    // The list replaces whatever alarms the bean held, and the bean is pushed from
                    // inside the same coroutine that built it.
                    featureInfo.alarms = activeAlarms
                    notifyHorizon3Feature(featureInfo)
                }
            }
        }

        override fun onBravonixAssistantSourceChanged() {
            viewModelScope.launch {
                // Device info is pushed first so the page sees the new source status. The selected
                // device, which may be null, is then handed to the connected-device handler and
                // then to the nearby-broadcaster handler, in that order within one coroutine.
                refreshDeviceState()
                handleConnectedDeviceChanged(selectedDevice)
                handleNearbyBravonixBroadcasters(selectedDevice)
            }
        }

        /**
         * Saves the bass boost of the selected device unless it is off, then notifies the web page.
         */
        fun onBassBoostUpdate() {
            viewModelScope.launch {
                val device = selectedDevice
                if (device == null) {
                    DebugLog2.log("AbsPBHybridViewModel") { "onBassBoostUpdate() >>> device is null" }
                    return@launch
                }

                // The Off level is not saved, but the page is still notified below. Any other
                // level is converted with toHorizon3Pair and passed to saveBassBoostInfo, which
                // only logs it.
                if (device.bassBoost != DeviceMiscInfo.BassBoost.Off) {
                    val bassBoostPref = device.bassBoost.value.toHorizon3Pair()
                    saveBassBoostInfo(bassBoostPref)
                }
                // notifyBassBoostInfo maps BassBoost1 and BassBoost2 to indexes 0 and 1 and every
                // other level to a default BassBoostState, so Off reaches the page through that
                // default.
                notifyBassBoostInfo(device)
            }
        }
    
        override fun onBrEdrData(data: ByteArray) {
            // Only the CalvoLinListener default runs; nothing is pushed to the page for raw BR/EDR
            // data.
            super.onBrEdrData(data)
        }

        override fun onSetupStarted() {
            // onSetDeviceInfo receives the whole view model and runs posted to the main
            // dispatcher, so this callback returns before the page is updated.
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                onSetDeviceInfo(this@AbsPBProtocolHybridViewModel)
            }
        }

        override fun onSetupFinished() {
            // After setup the current bass boost is replayed through onBassBoostChanged, which
            // posts onBassBoostUpdate. The page therefore receives the level even when no change
            // callback arrived during setup. Nothing happens when no device is selected or its
            // bassBoost is null.
            selectedDevice?.let {
                it.bassBoost?.let { bassBoost ->
                    onBassBoostChanged(bassBoost)
                }
            }
        }

        fun onDeviceFeatureUpdate() {
            // Like onAdvanceEQUpdate and onAlarmInfo, this is not an override, so only code inside
            // this listener object can call it.
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                deviceFeatureUpdate(this@AbsPBProtocolHybridViewModel)
            }
        }

        override fun onDeviceInfoUpdate() {
            // Returns before any request or push when no device is selected.
            val device = selectedDevice ?: return
            // Sources that need extra info request it only on non-CalvoLin devices. Radio instead
            // asks the device for its last station, so station data arrives later through
            // onRadioInfoChanged.
            if (device.getAudioSource().isNonRadio()) {
                if (!device.isCalvoLinDevice()) {
                    device.requestSource(getDeviceKind(device))
                }
            } else if (device.getAudioSource().isRadio()) {
                device.sendCommand(2, ReqRadioInfoCommand(RadioInfo.RequestType.LastStation))
            }
            // The page update on the main dispatcher and the secondary info request on the IO
            // dispatcher are separate coroutines with no ordering between them, so either may
            // finish first.
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                deviceInfoUpdate(device, this@AbsPBProtocolHybridViewModel)
            }
            viewModelScope.launch(AppDispatchers.ioDispatcher) {
                deviceInfoUpdateSecondaryInfo(device)
            }
        }

        override fun onBassBoostChanged(bassBoost: DeviceMiscInfo.BassBoost) {
            // The argument is not passed on. onBassBoostUpdate reads bassBoost from the selected
            // device again, so the page sees the device's level at the time that coroutine runs.
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                onBassBoostUpdate()
            }
        }

        override fun onReset() {
            super.onReset()
        }

        override fun onPowerOn() {
            // Power-on is reported through onStandByModeChanged on the main dispatcher; the
            // listener passes no state, and that handler receives only the view model.
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                onStandByModeChanged(this@AbsPBProtocolHybridViewModel)
            }
        }

        override fun onMuteChanged(mute: Boolean) {
            super.onMuteChanged(mute)
        }

        override fun onSleepModeChanged(info: SleepModeInfo?) {
            super.onSleepModeChanged(info)
        }

        override fun onAlarmInfoChanged(alarmInfo: AlarmInfo?) {
            // Posted to the main dispatcher, and onAlarmInfo launches once more in viewModelScope,
            // so the alarm event is sent two coroutine hops after this callback.
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                onAlarmInfo(alarmInfo)
            }
        }

        override fun onDeviceNameChanged(name: String) {
            // The new name is not passed on; deviceNameUpdated receives only the view model.
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                deviceNameUpdated(this@AbsPBProtocolHybridViewModel)
            }
        }

        // The feedback tone reply (0xF2) reaches the listeners as onBatteryLow (DeviceNotifyDispatcher).
        override fun onBatteryLow() {
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                feedbackTone(this@AbsPBProtocolHybridViewModel)
            }
        }

        fun onAdvanceEQChanged() {
            // Non-override hook that defers to onAdvanceEQUpdate, which launches again, so the EQ
            // push ends up in a coroutine nested two levels deep.
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                onAdvanceEQUpdate()
            }
        }

        override fun onLightInfoChanged() {
            // Logs the uuid and whether seekBarDebouncer is tracking at the moment the update
            // arrives. The page update is posted whatever that flag says.
            DebugLog2.info(logTag) { "onLightInfoUpdate() >>> LIGHT_INFO_RELATED uuid[${this@AbsPBProtocolHybridViewModel.uuid}] seekBar isTracking:${seekBarDebouncer.isTracking}" }
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                onLightInfoUpdate(this@AbsPBProtocolHybridViewModel)
            }
        }

        override fun onGroupNameChanged(groupName: String) {
            // The group name argument is dropped; onStereoGroupNameUpdated receives only the view
            // model.
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                onStereoGroupNameUpdated(this@AbsPBProtocolHybridViewModel)
            }
        }

        fun onGen2LightInfoChange() {
            // Same pattern as onLightInfoChanged, for Gen2 light info. It overrides nothing, so
            // only code inside this object reaches it.
            DebugLog2.info(logTag) { "onGen2LightInfoUpdate() >>> LIGHT_INFO_RELATED uuid[${this@AbsPBProtocolHybridViewModel.uuid}] seekBar isTracking:${seekBarDebouncer.isTracking}" }
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                onGen2LightInfoUpdate(this@AbsPBProtocolHybridViewModel)
            }
        }

        override fun onResultMessage(command: Byte?, result: String?) {
            super.onResultMessage(command, result)
        }

        override fun onGattStatusChanged(
            status: EnumConnectionStatus,
            session: BaseGattSession<*, *, *>
        ) {
            // gattStatusCallback runs synchronously on the calling thread before the refresh is
            // posted, so whoever registered through addGattConnectionListener sees each status
            // first.
            DebugLog2.info(logTag) { "onGattStatusChanged() >>> status:$status" }
            gattStatusCallback?.invoke(status, session)
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                gattStatusChangedRefresh(this@AbsPBProtocolHybridViewModel)
            }

            selectedDevice?.let {
                // Only a primary of model 2117 that has just disconnected is cleared. GlobalScope
                // is used, so this cleanup is not cancelled when viewModelScope is cancelled.
                if (it.isPrimaryModel2117 && status == EnumConnectionStatus.DISCONNECTED) {
                    GlobalScope.launch(Dispatchers.IO) {
                        gattStatusChangedClear(this@AbsPBProtocolHybridViewModel)
                    }
                }
            }
        }

        override fun onBrEdrStatusChanged(
            status: EnumConnectionStatus,
            session: BaseBrEdrSession<*, *, *>
        ) {
            // Mirrors the GATT path for the classic link. The listener registered through
            // addBrEdrConnectionListener runs first, synchronously, and then brEdrStatusChanged is
            // posted to the main dispatcher.
            connectionStatusListener?.invoke(status, session)
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                brEdrStatusChanged(this@AbsPBProtocolHybridViewModel)
            }
        }

        override fun onWirelessMicChanged(wirelessMicInfo: WirelessMicInfo) {
            // runFhBridge only logs, so the visible effect of a wireless mic change is a fresh OTA
            // status push, which takes mic OTA availability into account.
            DebugLog2.info(logTag) { "onMicInfoUpdate >>> wirelessMicInfo $wirelessMicInfo" }
            runFhBridge(this@AbsPBProtocolHybridViewModel)
            notifyGetOtaStatus()
        }

        override fun onGeneralMicChanged(generalMicInfo: GeneralMicInfo) {
            DebugLog2.info(logTag) { "onJaldeTraMicInfoUpdate >>> jaldeTraMicInfo $generalMicInfo" }
            // Unlike onWirelessMicChanged, this also posts jaldeTraMicInfoUpdate to the main
            // dispatcher. OTA status is recomputed in its own coroutine, with no ordering against
            // that page update.
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                jaldeTraMicInfoUpdate(this@AbsPBProtocolHybridViewModel)
            }
            runFhBridge(this@AbsPBProtocolHybridViewModel)
            notifyGetOtaStatus()
        }

        override fun onKaraokeMicEqChanged(karaokeMicEQInfo: KaraokeMicEQInfo) {
            // Karaoke EQ changes produce no page event here; runFhBridge only logs the uuid.
            DebugLog2.info(logTag) { "onKaraokeUpdate >>> karaokeMicEQInfo $karaokeMicEQInfo" }
            runFhBridge(this@AbsPBProtocolHybridViewModel)
        }

        override fun onRadioInfoChanged(
            radioInfo: RadioInfo?,
            functionality: RadioInfo.Command?
        ) {
            DebugLog2.info(logTag) { "onRadioInfo >>> device audioSource ${selectedDevice?.getAudioSource()}" }
            DebugLog2.info(logTag) { "onRadioInfo >>> radioInfo $radioInfo" }
            // A fresh bean is built for each callback. When radioInfo or its preset list is null,
            // radios keeps the bean's initial value and the event is still posted.
            val jsBean = JsGetHorizon3FeatureInfo()
            radioInfo?.presetStationList?.let { stationList ->
                jsBean.radios = ArrayList(stationList).map {
                    Radio(
                        id = it.stationIndex?.toInt() ?: 0,
                        selected = it.state == RadioInfo.State.Playing
                    )
                }
            }

            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                onRadioInfo(this@AbsPBProtocolHybridViewModel, jsBean)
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
        command: BleCommand?,
        payload: BleCommand,
    ) {
            super.onCommandExchanged(device, command, payload)
        }



        override fun onDeviceStatusReceived(
            device: V4BTDevice,
            analytics: GeneralParser.AnalyticsParseRsp
        ) {
            super.onDeviceStatusReceived(device, analytics)
        }

        override fun onPartyConnectStatusChanged(status: PartyConnectStatus) {
            // The listener's default runs first, then the party connect handler is posted to the
            // main dispatcher. The status argument is not passed on; that handler receives only
            // the view model.
            super.onPartyConnectStatusChanged(status)
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                onPartyConnectStatusChanged(this@AbsPBProtocolHybridViewModel)
            }
        }
    }

    /**
     * Single body shared by the EQ-change hooks. notifyEQInfo returns quietly when the activity,
     * device, converted settings or repository bean is missing.
     */
    private suspend fun onAdvanceEQUpdateBody() {
        notifyEQInfo()
    }

    /**
     * Created once while the view model is constructed and returned unchanged by
     * getDeviceScannerObserver.
     */
    private val deviceManager: DiscoverListener = createDeviceScannerObserver()

    /**
     * Last device instance DeviceStore returned for uuid. Only getSelectedDevice writes it, so
     * handlers that read it directly see null until getSelectedDevice has run at least once.
     */
    private var currentDevice: CalvoLinDevice? = null
    /**
     * Read and written only through isActive and setActive.
     */
    private var active = false
    /**
     * Factory reset confirmation. handleRestoreFactorySettings dismisses the previous one before
     * storing a new one, and onDestroy dismisses and clears it.
     */
    private var productSettings: SimpleDialog? = null


    /**
     * Audio source seen at the last save or refresh. While it is null, isAudioSourceMismatched
     * reports false. saveAudioSource and refreshDeviceState overwrite it.
     */
    private var audioSource: AudioSource? = null
    /**
     * Replaced, not added to, by addGattConnectionListener; invoked from onGattStatusChanged
     * before the page refresh is posted.
     */
    open var gattStatusCallback: ((EnumConnectionStatus, BaseGattSession<*, *, *>) -> Unit)? = null
    /**
     * Same replace-only rule through addBrEdrConnectionListener; invoked from
     * onBrEdrStatusChanged.
     */
    open var connectionStatusListener: ((EnumConnectionStatus, BaseBrEdrSession<*, *, *>) -> Unit)? =
        null
    /**
     * Latest page callback. processCustomEventAsync overwrites it for every event the base
     * delegate did not handle, and setCustomEventCallback sets it directly.
     */
    internal var resultCallback: ((String, String?, Any?) -> Unit)? = null
    private var stateFlag = false
    /**
     * Daisy-chain warning dialog from enterTwsStereo. A new one is shown only when none exists or
     * the stored one is no longer showing.
     */
    private var helper: DeviceTitleDialog? = null
    private var customEqRepository = CustomEQRepository()
    private var hkStudioRepository = HKStudioRepository()
    private var extraFlag = false
    /**
     * Main device OTA model. syncGetRemoteUpdateModel writes it only when a device model is found,
     * so a model found earlier stays when a later fetch finds none. startOtaUpdate prefers it over
     * backupRemoteUpdateModel.
     */
    private var remoteUpdateModel: RemoteUpdateModel? = null
    /**
     * Mic OTA model. syncGetRemoteUpdateModel writes it, possibly with null, only when no main
     * device model was found; getJaldeTraUpdateModel reads it.
     */
    private var backupRemoteUpdateModel: RemoteUpdateModel? = null
    /**
     * Bridge set by setWebBridge. The push helpers here call getWebBridge()?., so pushes are
     * dropped while it is null.
     */
    private var hostBridge: JsEventCallback? = null
    /**
     * One channel dialog at a time: showStereoSwitchChannelDialog dismisses the stored one before
     * replacing it.
     */
    private var stereoSwitchDialog: StereoSwitchChannelDialog? = null
    /**
     * Ungroup dialog from unGroup; onDestroy dismisses and clears it.
     */
    private var dialog: Dialog? = null
    protected var sleepModeInfo: SleepModeInfo? = null
    /**
     * Created lazily by showLoadingDialog and reused on later calls.
     */
    internal var loadingDialog: LoadingDialog? = null
    /**
     * Power-off confirmation. handlePowerOff dismisses the previous one before showing a new one.
     */
    private var confirmDialog: PBBottomConfirmDialog? = null
    /**
     * Built with 1000L and viewModelScope. Its isTracking value is logged on light updates, and
     * its tracking state is reset in onDestroy.
     */
    internal val seekBarDebouncer = SeekBarDebouncer(1000L, viewModelScope)

    /**
     * Same text as TAG and PBVM_TAG in the companion; the listener's logs use this one.
     */
    private val logTag = "AbsPBHybridViewModel"

    /**
     * Built on first access of value, not during construction. getCalvoLinPlayerViewModel
     * therefore receives this only after all fields above are initialised, as long as nothing
     * reads it from an initialiser. Kotlin's default lazy is synchronized, so it is created once.
     */
    private val dispatcher = lazy {
        calvoLinPlayerViewModel
    }

    internal fun setCustomEventCallback(callback: (eventName: String, id: String?, data: Any?) -> Unit) {
        // Storing the callback also pushes the current audio source, so a page registered now gets
        // the source without waiting for a change.
        resultCallback = callback
        syncAudioSource()
    }




// True when the object carries exactly one key, "enable".
    private fun JsonObject?.isEnableOnly(): Boolean {
        if (this != null) {
            val keys = this.keySet()
            // Examples: {"enable":true} gives true; {"enable":true,"color":1} gives false; an
            // empty object or null gives false.
            if (keys != null && keys.size == 1 && keys.contains("enable")) {
                return true
            }
        }
        return false
    }

    private fun handleSetDevice(callback: (String, String?, Any?) -> Unit) {
        // Answers the page's getBassboostInfo event. The level goes out as a bassboostInfo event
        // before the reply, and the reply carries no data.
        val device = getSelectedDevice()
        if (device == null) {
            DebugLog2.w("AbsPBHybridViewModel") { bassBoostMissingDeviceMessage() }
            callback("-1", null, null)
            return
        }
        notifyBassBoostInfo(device)
        // The device kind is stored after the push, so the event above is built before
        // setDeviceKind runs.
        device.setDeviceKind(getDeviceKind(device))
        callback("0", null, null)
    }

    private suspend fun handleGetSupportUniversalLighting(callback: (String, String?, Any?) -> Unit) {
        val device = getSelectedDevice()
        if (device == null) {
            DebugLog2.w("AbsPBHybridViewModel") { describeMissingDeviceForLighting() }
            callback("-1", null, null)
            return
        }
        DebugLog2.d("AbsPBHybridViewModel") { describeHandleStart(this) }
        // The feature read runs on the worker dispatcher. A missing feature block gives null and a
        // "-1" reply, while a false result is sent as data with "0".
        val result: Boolean? = withContext(AppDispatchers.getWorkerDispatcher()) { device.getCalvoLinDevFeat()?.isSupportUniversalLighting() }
        DebugLog2.d("AbsPBHybridViewModel") { describeSupportResult(this, result) }
        if (result == null) {
            DebugLog2.w("AbsPBHybridViewModel") { describeNoSupportResult(this) }
            callback("-1", null, null)
            return
        }
        val json = JsonUtils.toJson(JSSupportUniversalLighting(result))
        DebugLog2.d("AbsPBHybridViewModel") { describeResponse(this, json) }
        callback("0", null, JSONObject(json))
    }

    private fun describeSetAudioSource(source: AudioSource): String =
        "handleSetAudioSource() >>> set audioSource: $source"

    private fun describeLightControlUnmarshallFailure(): String =
        "handleSetLightControl() >>> fail to unmarshall as json bean"

// Dispatches web page events to the CalvoLin handlers; events not handled here go to onUnhandledCustomEvent.
    override suspend fun processCustomEventAsync(
        activity: CommonHybridActivity,
        eventName: String?,
        params: JsonObject?,
        callback: (String, String?, Any?) -> Unit
    ): Boolean {
        // Events the base delegate handles stop here, and in that case resultCallback is not
        // updated.
        if (super.processCustomEventAsync(activity, eventName, params, callback)) {
            return true
        }
        // resultCallback now points at this event's callback even when the host check below fails.
        resultCallback = callback
        Logger.log("AbsPBHybridViewModel") { "onCustomEvent() eventName[$eventName]" }
        // A host other than DeviceControlHybridActivity gets false, so none of these names are
        // handled for it. Several branches cast activity to that type again, and after this check
        // that cast cannot fail.
        val deviceActivity = activity as? DeviceControlHybridActivity ?: return false
        // Each name maps to one handler. groupChannelChange and enterSoundTuning both open the
        // stereo channel dialog. hidePrimaryGreenLED, showPrimaryGreenLED and getAudioSource never
        // invoke callback; getAudioSource answers through the audioSourceInfo event instead.
        when (eventName) {
            "enterOTA" -> startOtaUpdate(deviceActivity, callback)
            "enterQSG" -> handleEnterQSG(activity, callback, params?.get("pId")?.asString)
            "getCalvolinFeature" -> getCalvoLinFeature(callback)
            "enterProductInfo" -> handleEnterProductInfo(activity as DeviceControlHybridActivity, callback)
            "setAudioSource" -> setAudioSource(params, callback)
            "getAirTouchStatus" -> handleGetAirTouchStatus(callback)
            "setLightControlInfo" -> handleSetLightControlInfo2(params, callback)
            "getAppConfigure" -> ConfigurationFetchHelper.handle2(
                activity, viewModelScope, params, callback, FileInfo2::class.java,
                ConfigurationFetchHelper::buildPath, "app/"
            )
            "getProductUsage" -> handleGetProductUsage(activity as DeviceControlHybridActivity, callback)
            "enterBravonixQuality" -> handleEnterBravonixQuality(activity as DeviceControlHybridActivity, callback)
            "setGuitarVolume" -> handleSetGuitarVolume2(params, callback)
            "setBassboostInfo" -> handleSetBassBoostInfo(callback, params!!)
            "enterEffectLab" -> handleEffectLabInfo2(deviceActivity, callback)
            "setIntoNormalGroup" -> setIntoNormalGroup(callback)
            "hidePrimaryGreenLED" -> setIdentify(false)
            "enterCreateASystem" -> handleEnterCreateASystem(activity, callback)
            "enterBravonixAssistant" -> handleBravonixAssistant(params, activity, callback)
            "getFeedbackToneStatus" -> handleGetFeedbackToneStatus(callback)
            "getMicEffectInfo" -> handleGetMicEffectInfo(callback)
            "powerOn" -> routeDeviceCommand(activity as DeviceControlHybridActivity, callback)
            "switchFeedbackTone" -> switchFeedbackTone(params, callback)
            "restoreFactorySettings" -> handleRestoreFactorySettings(activity as DeviceControlHybridActivity, callback)
            "setCalvolinAIVocalRemoval" -> setAiVocalRemoval(params, callback)
            "getLightControlInfo" -> getLightControlInfo(params, callback)
            "getPlayInfo" -> getPlayInfo(callback)
            "ungroup" -> unGroup(deviceActivity, callback)
            "getAudioSource" -> syncAudioSource()
            "setLightPatternStatus" -> handleSetLightPatternStatus(params, callback)
            "setActivePartyButton" -> handleSetActivePartyButtons(params, callback)
            "enterRename" -> handleEnterRename(activity, callback)
            "setBravonixStatus" -> handleSetBravonixStatus(params, callback)
            "setKnobResetTimer" -> setKnobResetTimer(params, callback)
            "getEQ" -> handleGetEQ(deviceActivity, callback)
            "setEQ" -> handleSetEQ(params, callback, deviceActivity)
            "playDJSound" -> handlePlayDjSound(params, callback)
            "enterColorPicker" -> handleEnterColorPicker(activity, callback)
            "setHorizon3TemporaryAmbient" -> handleSetTemporaryAmbient(activity, params, callback)
            "setLightControl" -> handleSetLightControl(params, callback)
            "groupChannelChange" -> showStereoSwitchChannelDialog(deviceActivity, callback)
            "getDeviceInfo" -> handleGetDeviceInfo2(callback)
            "getBassboostInfo" -> handleSetDevice(callback)
            "enterHorizon3Feature" -> handleHorizon3Feature(activity as DeviceControlHybridActivity, params, callback)
            "setHKStudioLightInfo" -> handleSetHKStudioLightInfo2(params, callback)
            "getLightInfo" -> handleGetLightInfo2(callback)
            "playFunction" -> handlePlayFunction2(params, callback)
            "groupRename" -> handleGroupRename(deviceActivity, callback)
            "enterFullPlayer" -> {
                // FM and DAB radio sources open RadioActivity with the result launcher, and that
                // branch sends no reply. Any other source, or no device, goes to
                // handleEnterFullPlayer2, which does not reply when the device is null.
                val device = selectedDevice
                if (device != null && MusicSourceUtils.isFmOrDabRadio(device)) {
                    RadioActivity.startWithLauncher(activity as DeviceControlHybridActivity, activityResultLauncher, selectedDevice)
                } else {
                    handleEnterFullPlayer2(selectedDevice, activity, callback)
                }
            }
            "showPrimaryGreenLED" -> setIdentify(true)
            "getSupportUniversalLighting" -> handleGetSupportUniversalLighting(callback)
            "enterTopPannelSettings" -> openCalvoLinPanel(activity, callback)
            "getKnobResetTimer" -> handleGetKnobResetTimer2(callback)
            "enterProductSettings" -> handleProductSetting2(activity as DeviceControlHybridActivity, callback)
            "getProductSettings" -> handleGetProductSettings(deviceActivity, callback)
            "getHKStudioLightInfo" -> handleGetHKStudioLightInfo2(callback)
            "enterTWSStereo" -> enterTwsStereo(deviceActivity, callback)
            "enterSoundTuning" -> showStereoSwitchChannelDialog(deviceActivity, callback)
            "enterMicEffects" -> enterMicEffects(activity, callback)
            "enterEditPitchShifter" -> handleEnterEditPitchShifter2(activity as DeviceControlHybridActivity, callback)
            "setHorizon3Feature" -> handleSetHorizon3Feature(activity, params, callback)
            "getActivePartyButtons" -> getActivePartyButtons(callback)
            "getLightPatternStatus" -> handleGetLightPatternStatus(callback)
            "getOTAStatus" -> getOtaStatus(deviceActivity, callback)
            "enterTWSStereoPrevious" -> switchFeedbackToneCompat(deviceActivity, callback)
            "setMicEffectInfo" -> handleSetMicEffectInfo2(params, callback)
            "enterProductSupport" -> handleEnterProductSupport2(activity, callback, params?.get("pId")?.asString)
            "setProductSettings" -> handleSetProductSettings2(params, callback)
            "setPlaytimeBoostStatus" -> handleSetPlaytimeBoostStatus(params, callback)
            "volumeChange" -> handleVolumeChange(params, callback)
            else -> handleHybridEvent(activity, eventName, params, callback)
        }
        // true is returned for every name that reached the when, including those passed to
        // handleHybridEvent, whose default body does nothing.
        return true
    }

    @get:JvmName("playerViewModelByLazy")
    private val calvoLinPlayerViewModel: CalvoLinPlayerViewModel? by lazy {
        val context = activityRef.get() ?: return@lazy null
        val basePlayerViewModel = selectedDevice?.createPlayerViewModel(context)
        basePlayerViewModel as? CalvoLinPlayerViewModel
    }

    private fun isAudioSourceMismatched(): Boolean {
        val isAudioSourceSet = audioSource != null
        // Compares by reference. Example: cached USB while the device now reports AUX gives true.
        // Nothing cached gives false whatever the device reports.
        return isAudioSourceSet && selectedDevice?.getAudioSource() !== audioSource
    }

    private fun findExtendedDevice(): WirelessMicDevice? {
        // Non-null only when the selected device instance is itself a WirelessMicDevice; the OTA
        // checks use it to decide whether mic updates can count.
        return selectedDevice as? WirelessMicDevice
    }

    // region ======L O A D   S Y S T E M   I N I T.   D A T A======================================

    internal fun handleGetDeviceInfo2(callback: (String, String?, Any?) -> Unit) {
        val device = selectedDevice
        if (device == null) {
            DebugLog2.warn(TAG) { "handleGetDeviceInfo() >>> device is null" }
            callback("-1", null, null)
            return
        }
        // The kind is read once and reused for the pending mark and both requests below.
        val deviceKind = device.getDeviceKind()
        device.markRequestPending(deviceKind)

        if (device.getCalvoLinDevFeat() == null) {
            device.reqDeviceFeatureInfo(deviceKind)
        } else {
            DebugLog2.debug(TAG) { "handleGetDeviceInfo() >>> skip reqDeviceFeatureInfo" }
        }
        // Success is reported before the Bravonix query. If calvoLinDevFeat is still null at this
        // point, the support check below is false and the query is skipped on this call.
        callback("0", null, null)

        val isSupportBravonix = device.getCalvoLinDevFeat()?.isSupportBravonixAssistant() == true
        // Current Bravonix status is queried only when the device supports it and no status is
        // held yet.
        if (isSupportBravonix && device.audioSourceStatus == null) {
            val req = BravoNixSourceRequest(EnumReqBravonixSourceActionType.QueryCurrentStatus)
            device.reqBravonixSource(deviceKind, req)
        } else {
            DebugLog2.debug(TAG) { "handleGetDeviceInfo() >>> skip reqBravonixSource" }
        }
        // The page receives the values held now; replies to the requests above arrive later
        // through deviceListener.
        refreshDeviceState()
    }

    //endregion ===L O A D   S Y S T E M   I N I T.   D A T A======================================

    //region ======S E T   A U R A C A S T   S O U R C E   S T A T U S============================

    internal suspend fun handleSetBravonixStatus(data: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        val activity = activityRef.get()
        // Without an activity the method returns and the page never gets a reply.
        if (activity == null) {
            DebugLog2.error(TAG) { "handleSetBravonixStatus() >>> missing context" }
            return
        }
        val jsonStr = data?.toString()
        DebugLog2.debug(TAG) { "handleSetBravonixStatus() >>> \n$jsonStr" }
        if (jsonStr == null || jsonStr.isBlank()) {
            DebugLog2.warn(TAG) { "handleSetBravonixStatus() >>> missing json content" }
            callback("-1", null, null)
            return
        }
        val device = selectedDevice
        if (device == null) {
            DebugLog2.error(TAG) { "handleSetBravonixStatus() >>> cant find device instance by uuid[$uuid]" }
            callback("-1", null, null)
            return
        }
        val map = jsonStr.fromJson(SetBravonixStatus::class.java)
        if (map == null) {
            DebugLog2.warn(TAG) { "handleSetBravonixStatus() >>> fail to unmarshall as json bean" }
            callback("-1", null, null)
            return
        }
        val state = map.status
        // Only status 1 enters Bravonix. Any other value leaves it.
        val bravonixStatus = state == 1

        // The connect and status calls run on the background dispatcher, and this coroutine
        // suspends until syncCalvoLinEnterBravoNix returns.
        val rst = withContext(AppDispatchers.background()) {
            syncCalvoLinEnterBravoNix(activity, device, bravonixStatus)
        }
        // Failure here is "1", not the "-1" used for bad input above. Example: status 1 with a
        // successful call replies "0"; status 0 with a failed connect replies "1".
        callback(if (rst) "0" else "1", null, null)
        // Device info is pushed whatever the result, so the page redraws from the device's own
        // state.
        refreshDeviceState()
    }

    //endregion ===S E T   A U R A C A S T   S O U R C E   S T A T U S============================

    // region ======L O A D   W E B   V I E W==================================================

    private fun openQuickStartGuide(
        activity: CommonHybridActivity,
        linkUrl: String,
        title: String
    ) {
        DebugLog2.debug(TAG) { "loadingUrlInAppWebView Url: $linkUrl" }
        // Opens an in-app web page for linkUrl with the given title; both the quick start and
        // product support links go through here.
        QuickStartGuideWebActivity.launch(activity, linkUrl, title)
    }

    // endregion ===L O A D   W E B   V I E W==================================================

    //region ======U P D A T E   L I G H T   P A T T E R N   S T A T U S=========================

    private fun notifyActivePartyButtons() {
        val device = selectedDevice
        // Returns without a push when no device is selected. The three connection flags are read
        // when the coroutine runs.
        if (device == null) {
            DebugLog2.warn(TAG) { "notifyLightPatternStatus() >>> device is null" }
            return
        }
        viewModelScope.launch {
            notifyActivePartyButtons(device.isGattReady, device.isGattDisconnecting, device.isGattConnected)
        }
    }

    //endregion ===U P D A T E   L I G H T   P A T T E R N   S T A T U S=========================

    // region ======L O A D   E Q==================================================================

    internal suspend fun handleGetEQ(activity: DeviceControlHybridActivity, callback: (String, String?, Any?) -> Unit) {
        val device = selectedDevice
        if (device == null) {
            DebugLog2.warn(TAG) { "handleGetEQ() >>> missing device" }
            callback("-1", null, null)
            return
        }
        // The reply comes from the repository's callback: a null eqInfo gives "-1", otherwise the
        // EQ bean serialized to JSON with "0".
        customEqRepository?.getEQSetting(activity, device, TAG) { eqInfo ->
            DebugLog2.debug(TAG) { "handleGetEQ() >>> EQ info: $eqInfo" }
            if (eqInfo == null) {
                callback("-1", null, null)
            } else {
                val passback = eqInfo.toJson()
                DebugLog2.info(TAG) { "handleGetEQ() >>> EQ passback: $passback" }
                callback("0", null, JSONObject(passback))
            }
        }
    }

    // endregion ===L O A D   E Q==================================================================

    //region ======S T E R E O   C O N F I G U R A T I O N=========================================

    internal fun showStereoSwitchChannelDialog(activity: DeviceControlHybridActivity, callback: (String, String?, Any?) -> Unit) {
        val device = selectedDevice
        if (device == null) {
            DebugLog2.warn(TAG) { "handleGroupChannelChange() >>> device is null" }
            callback("-1", null, null)
            return
        }

        // Any open channel dialog is dismissed first, so stereoSwitchDialog holds at most one.
        val existingDialog = stereoSwitchDialog
        if (existingDialog != null) {
            existingDialog.dismiss()
        }
        // The stereo mode passed in is read from the device when the dialog opens.
        val newDialog = StereoSwitchChannelDialog(activity, device, Tools.getStereoMode(device))
        newDialog.show()
        stereoSwitchDialog = newDialog
        callback("0", null, null)
    }

    // endregion ===S T E R E O   C O N F I G U R A T I O N=========================================

    // region ======E F F E C T   L A B================================================

    internal fun handleEffectLabInfo2(
        activity: DeviceControlHybridActivity,
        callback: (String, String?, Any?) -> Unit
    ) {
        val device = selectedDevice
        if (device == null) {
            DebugLog2.warn(TAG) { "handleEffectLabInfo() >>> device is null" }
            callback("-1", null, null)
            return
        }
        // The lab is opened and "0" is sent without checking whether the launch succeeded.
        EffectLabActivity.launch(activity, device = device)
        callback("0", null,null)
    }

    // endregion ===E F F E C T   L A B================================================

    //region ======L O A D   A U D I O   S O U R C E===============================================

    private fun syncAudioSource() {
        // Only products for which ProductConfigHelper reports a source switch are served; for
        // other products nothing is pushed and nothing is logged.
        if (ProductConfigHelper.supportsSourceSwitch(selectedDevice?.deviceId)) {
            if (selectedDevice?.getAudioSource() != null) {
                // The source's value is sent as text, with a null second field. Example: a source
                // whose value is 3 is pushed as "3".
                val audioSourceInfo = JsAudioSourceInfo(selectedDevice?.getAudioSource()?.value.toString(), null)
                val outJson = audioSourceInfo.toJson()
                DebugLog2.debug(this.tag) { "handleGetAudioSource() >>> audioSourceInfo: $outJson" }
                notifyAudioSource2(audioSourceInfo)
                return
            }
            // Reached only when the product supports source switching but the device or its source
            // is null.
            DebugLog2.error(AbsPBProtocolHybridViewModel.TAG) { "handleGetAudioSource() >>> cant find selectedDevice" }
        }
    }

    //endregion ===L O A D   A U D I O   S O U R C E===============================================

    //region ======G R O U P   R E N A M E=========================================================

    internal fun handleGroupRename(activity: DeviceControlHybridActivity, callback: (String, String?, Any?) -> Unit) {
        // start returns whether the group rename page opened; that boolean becomes "0" or "-1".
        val res = GroupRenameActivity.start(activity, selectedDevice)
        callback(if (res) "0" else "-1", null, null)
    }

    //endregion ===G R O U P   R E N A M E=========================================================


    internal fun handleSetBassBoostInfo(
        callback: Function3<String, String?, Any?, Unit>,
        data: JsonObject,
    ) {
        val device = selectedDevice
        if (device == null) {
            DebugLog2.warn(TAG) { "handleSetBassBoostInfo() >>> missing device" }
            callback.invoke(RESULT_FAIL, null, null)
            return
        }
        // Parsing happens before any device call; a body that does not map to BassBoostState is
        // answered "-1" at once.
        val bassBoostState = JsonUtils.fromJson(data.toString(), BassBoostState::class.java)
        if (bassBoostState == null) {
            DebugLog2.warn(TAG) { "handleSetBassBoostInfo() >>> fail to unmarshall to JSBassboostInfo:\n$data" }
            callback.invoke(RESULT_FAIL, null, null)
            return
        }
        val bassBoost = bassBoostState.toBassBoost()
        DebugLog2.debug(TAG) { "handleSetBassBoostInfo() >>> raw:$data\nafter map:${bassBoost.name}" }
        // The command runs on the main dispatcher after this method has returned, and the reply is
        // sent from that coroutine: "0" when setBassBoost returns normally, "-1" when it throws.
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            val result = runCatching {
                device.setBassBoost(getDeviceKind(device), bassBoost)
                DebugLog2.info(TAG) { "handleSetBassBoostInfo() >>> setBassBoost:$bassBoost" }
                RESULT_SUCCESS
            }.getOrElse { e ->
                DebugLog2.error(TAG) { "handleSetBassBoostInfo() >>> exception:${e.message}" }
                RESULT_FAIL
            }
            callback.invoke(result, null, null)
        }
    }

    // The page's bass boost bean for the device's level: the inverse of BassBoostState.toBassBoost().
    private fun notifyBassBoostInfo(device: CalvoLinDevice) {
        val state = when (device.bassBoost) {
            // Example: BassBoost1 becomes BassBoostState(0, true) and BassBoost2 becomes
            // BassBoostState(1, true); Off and any other level become BassBoostState().
            DeviceMiscInfo.BassBoost.BassBoost1 -> BassBoostState(0, true)
            DeviceMiscInfo.BassBoost.BassBoost2 -> BassBoostState(1, true)
            else -> BassBoostState()
        }
        // Pushed as the bassboostInfo event; nothing is sent while the bridge is null.
        getWebBridge()?.onJsonEvent("bassboostInfo", Tools.toJsonObject(state))
    }

    private fun describeSetLightColor(color: RgbColor): String =
        "handleSetLightControl() >>> set color:$color"

    private fun describeGetAudioSource(source: String): String =
        "handleGetAudioSource() >>> $source"

    private fun describeEnterBravonixAssistantMissing(model: AbsPBProtocolHybridViewModel): String =
        "handleEnterBravonixAssistant() >>> cant find device instance by uuid[${model.uuid}]"

    private fun describeGetEqInfo(info: GetEQ): String =
        "handleGetEQ() >>> info:$info"

    internal fun handleHorizon3Feature(
        activity: DeviceControlHybridActivity,
        data: JsonObject?,
        callback: Function3<String, String?, Any?, Unit>,
    ) {
        val device = selectedDevice
        if (device == null) {
            DebugLog2.error(TAG) { describeHorizon3MissingDevice(this) }
            callback.invoke(RESULT_FAIL, null, null)
            return
        }
        DebugLog2.debug(TAG) { describeHorizon3Data(data) }
        // The event name picks the screen. An unknown or missing name opens nothing but still
        // replies success below. The bedtime and screen saver pages receive the uuid; the alarm
        // and radio pages receive the device and the result launcher.
        when (data?.get("event")?.asString) {
            "bedtime" -> SetBedtimeActivity.start(activity, uuid)
            "screenSaver" -> SetScreenSaverActivity.start(activity, uuid)
            "alarm" -> BTHorizonAlarmsActivity.launch(activity, activityResultLauncher, device)
            "radio" -> RadioActivity.startWithLauncher(activity, activityResultLauncher, device)
        }
        callback.invoke(RESULT_SUCCESS, null, null)
    }

    internal fun handleSetLightControlInfo2(data: JsonObject?, callback: Function3<String, String?, Any?, Unit>) {
        val device = selectedDevice
        if (device == null) {
            DebugLog2.warn(TAG) { "handleSetLightControlInfo() >>> device is null" }
            callback.invoke(RESULT_FAIL, null, null)
            return
        }
        // The repository's result string is the reply, with null sent as an empty string. The mood
        // check below runs without waiting for that reply.
        hkStudioRepository?.setUniversalLightInfo2(device, TAG, data) { result -> callback.invoke(result.orEmpty(), null, null) }

        data?.toString()?.let { json ->
            val lightControlInfo = JsonUtils.fromJson(json, SetLightControlInfo::class.java)
            DebugLog2.info(TAG) { "handleSetLightControlInfo() >>> lightControlInfo:$lightControlInfo" }
            // An enable-only request while the mood source plays reports the mood status as disabled
            if (lightControlInfo != null && data?.isEnableOnly() == true && Tools.isKnownPid(device) && device.getAudioSource() == AudioSource.MOOD) {
                notifyStudioLightInfo(StudioLightInfo(moodStatus = JSMoodStatus.Disable.status))
            }
        }
    }

    private fun describeGetAudioSourceNull(): String =
        "handleGetAudioSource() >>> device.audioSource is null"

    private fun describeEnterBravonixAssistant(): String =
        "handleEnterBravonixAssistant() >>> "

    private fun describeGetEqPassback(passback: String): String =
        "handleGetEQ() >>> passback: $passback"

    private fun describeHorizon3MissingDevice(model: AbsPBProtocolHybridViewModel): String =
        "handleHorizon3Feature() >>> cant find device instance by uuid[${model.uuid}]"

    internal fun handleEnterBravonixQuality(
        activity: DeviceControlHybridActivity,
        callback: Function3<String, String?, JSONObject?, Unit>,
    ) {
        val device = selectedDevice
        // A missing device is answered with RESULT_FAIL before anything opens.
        if (device == null) {
            DebugLog2.error(TAG) { describeEnterBravonixQualityMissing(this) }
            callback.invoke(RESULT_FAIL, null, null)
            return
        }
        DebugLog2.debug(TAG) { describeEnterBravonixQuality() }
        // The quality page is opened and success is replied without checking the launch.
        BravoNixBroadcastQualityActivity.launch(activity, device)
        callback.invoke(RESULT_SUCCESS, null, null)
    }

    internal suspend fun handleGetFeedbackToneStatus(callback: Function3<String, String?, Any?, Unit>) {
        val device = selectedDevice
        if (device == null) {
            DebugLog2.warn(TAG) { describeGetFeedbackMissing() }
            callback.invoke(RESULT_FAIL, null, null)
            return
        }
        // Waits for the feedback tone reply up to the helper's timeout. The outcome is not
        // checked, so a timeout still reports the flag the device currently holds.
        device.syncGetFeedbackToneWithTimeout(TAG, getDeviceKind(device))
        // The reported status is the device's isDetectingMicFlag, serialized through
        // JSFeedbackToneStatus.
        val status = device.isDetectingMicFlag()
        DebugLog2.debug(TAG) { describeFeedbackToneStatus(this, status) }
        val json = JsonUtils.toJson(JSFeedbackToneStatus(status))
        DebugLog2.debug(TAG) { describeFeedbackToneResult(this, json) }
        callback.invoke(RESULT_SUCCESS, null, JSONObject(json))
    }

    private fun describeHorizon3Data(data: JsonObject?): String =
        "handleHorizon3Feature data = ${data?.toString()}"

    private fun describeNotifyDeviceInfoMissing(model: AbsPBProtocolHybridViewModel): String =
        "notifyDeviceInfo() >>> cant find device instance by uuid[${model.uuid}]"

    private fun describeEnterBravonixQualityMissing(model: AbsPBProtocolHybridViewModel): String =
        "handleEnterBravonixQualty() >>> cant find device instance by uuid[${model.uuid}]"

    private fun describeGetFeedbackMissing(): String =
        "handleGetFeedbackToneStatus() >>> device is null"

    internal fun handlePlayDjSound(data: JsonObject?, callback: Function3<String, String?, Any?, Unit>) {
        val json = data?.toString()
        DebugLog2.debug(TAG) { describePlayDjSound(json) }
        // Checks run in order: body present, body parses, soundId present, device found; the first
        // one that fails replies "-1".
        if (!json.isNullOrBlank()) {
            val sound = JsonUtils.fromJson(json, PlayDjSound::class.java)
            if (sound == null) {
                DebugLog2.warn(TAG) { djSoundParseErrorLog() }
                callback.invoke(RESULT_FAIL, null, null)
                return
            }
            val soundId = sound.soundId
            if (soundId == null) {
                DebugLog2.warn(TAG) { djSoundIdNullLog() }
                callback.invoke(RESULT_FAIL, null, null)
                return
            }
            val device = selectedDevice
            if (device == null) {
                DebugLog2.error(TAG) { djSoundMissingDeviceLog(this) }
                callback.invoke(RESULT_FAIL, null, null)
                return
            }
            DebugLog2.info(TAG) { djToneIdLog(soundId) }
            // Unlike handleSetActivePartyButtons, only the tone is set here; no setDjEffect slot
            // call is made.
            device.setDjEffectTone(getDeviceKind(device), soundId)
            callback.invoke(RESULT_SUCCESS, null, null)
            return
        }
        DebugLog2.warn(TAG) { describePlayDjMissingJson() }
        callback.invoke(RESULT_FAIL, null, null)
    }

    internal suspend fun handleSetEQ(
        data: JsonObject?,
        callback: Function3<String, String?, Any?, Unit>,
        activity: DeviceControlHybridActivity,
    ) {
        val device = selectedDevice
        if (device == null) {
            DebugLog2.warn(TAG) { describeSetEqMissing() }
            callback.invoke(RESULT_FAIL, null, null)
            return
        }
        // The repository's code and message become the reply, with a null code sent as an empty
        // string.
        customEqRepository?.setEQ(activity, device, TAG, data) { result, message ->
            callback.invoke(result.orEmpty(), message, null)
        }
    }

    private fun describeAudioSourceChange(
        model: AbsPBProtocolHybridViewModel,
        device: CalvoLinDevice,
    ): String =
        "notifyDeviceInfo() >>> audio source change:${model.audioSource}, current ${device.getAudioSource()}"

    private fun describeRequestHomeBtInfo(): String =
        "requestHomeBTInfo() >>>"

    private fun describeEnterBravonixQuality(): String =
        "handleEnterBravonixQualty() >>> "

    private fun describeFeedbackToneStatus(
        model: AbsPBProtocolHybridViewModel,
        status: Boolean?,
    ): String = "handleGetFeedbackToneStatus() >>> uuid[${model.uuid}] feedbackToneStatus:$status"

    private fun describePlayDjSound(json: String?): String =
        "handlePlayDjSound() >>> $json"

    private fun describeSetEqMissing(): String =
        "handleSetEQ() >>> missing device"

    internal fun handleSetLightPatternStatus(data: JsonObject?, callback: Function3<String, String?, Any?, Unit>) {
        val json = data?.toString()
        DebugLog2.debug(TAG) { describeSetLightPattern(json) }
        if (!json.isNullOrBlank()) {
            val request = JsonUtils.fromJson(json, LightPatternStatus::class.java)
            if (request == null) {
                DebugLog2.warn(TAG) { lightPatternParseErrorLog() }
                callback.invoke(RESULT_FAIL, null, null)
                return
            }
            val device = selectedDevice
            if (device == null) {
                DebugLog2.error(TAG) { lightPatternMissingDeviceLog(this) }
                callback.invoke(RESULT_FAIL, null, null)
                return
            }
            val patternName = request.patternId
            val enable = request.status
            // patternId is hex text. Example: "0x0a" becomes 10 before the lookup; text that is
            // not hex becomes null and is passed to fromPatternTokenId as is.
            val pattern = EnumLightPattern.fromPatternTokenId(patternName.hexStringToInt())
            // A known pattern and a status are both required; otherwise the request is logged and
            // answered "-1".
            if (pattern != null && enable != null) {
                device.setLightPatternState(getDeviceKind(device), pattern, enable)
                callback.invoke(RESULT_SUCCESS, null, null)
                return
            }
            DebugLog2.error(TAG) { lightPatternInvalidParamsLog(json) }
            callback.invoke(RESULT_FAIL, null, null)
            return
        }
        DebugLog2.warn(TAG) { lightPatternMissingJsonLog() }
        callback.invoke(RESULT_FAIL, null, null)
    }

    private suspend fun notifyEQInfo() {
        val activity = activityRef.get()
        if (activity == null) {
            DebugLog2.error(TAG) { describeNotifyEqMissing() }
            return
        }
        val device = selectedDevice
        if (device == null) {
            DebugLog2.error(TAG) { notifyEQInfoMissingDeviceLog(this) }
            return
        }
        DebugLog2.debug(TAG) { eqSettingsRawLog(device) }
        // The device's EQ state is converted with the activity as context; a null result ends the
        // push.
        val eqSettings = with(EqSettingsConverter) { device.deviceToEqSettings(activity) }
        if (eqSettings == null) {
            DebugLog2.error(TAG) { eqSettingsConvertFailLog() }
            return
        }
        val repository = customEqRepository
        if (repository != null) {
            val eqInfo = repository.toGetEQBean(device, eqSettings, activity, TAG)
            if (eqInfo != null) {
                // isSeeking is checked after the bean is built. While it is true the push is
                // dropped, not queued, so the page only sees the next EQ change after seeking
                // ends.
                val isEditing = customEqRepository?.isSeeking() == true
                DebugLog2.debug(TAG) { eqInfoNotifyLog(device, isEditing, eqInfo) }
                if (isEditing) {
                    return
                }
                notifyEqInfo2(eqInfo)
                return
            }
        }
        // Reached when the repository bean is null.
        DebugLog2.error(TAG) { eqGetFailLog() }
    }

    internal fun handleEnterColorPicker(
        activity: CommonHybridActivity,
        callback: Function3<String, String?, Any?, Unit>,
    ) {
        val device = selectedDevice
        if (device == null) {
            DebugLog2.error(TAG) { describeEnterColorPickerMissing(this) }
            callback.invoke(RESULT_FAIL, null, null)
            return
        }
        // A picked color goes straight to the device through setColorPickerFromRgb; the page is
        // not told about it here.
        val onColorPicked: (Int) -> Unit = { rgb -> setColorPickerFromRgb(device, rgb) }
        val color = device.lightSettings?.color
        // The initial color comes from lightSettings. Example: red 255, green 128, blue 0 packs to
        // 0xFFFF8000; with no stored color the dialog receives null.
        val initialColor: Int? = if (color != null) {
            Color.rgb(color.red, color.green, color.blue)
        } else {
            null
        }
        ColorPickerDialog(activity, onColorPicked, initialColor).show()
        callback.invoke(RESULT_SUCCESS, null, null)
    }

    private fun describeFeedbackToneResult(
        model: AbsPBProtocolHybridViewModel,
        json: String,
    ): String = "handleGetFeedbackToneStatus() >>> uuid[${model.uuid}]:$json"

    private fun describePlayDjMissingJson(): String =
        "handlePlayDjSound() >>> missing json content"

    private fun describeSetLightPattern(json: String?): String =
        "handleSetLightPatternStatus() >>> \n$json"

    private fun describeNotifyEqMissing(): String =
        "notifyEQInfo() >>> missing context"

    // The picked ARGB int split back into the channels that Color.rgb packed.
    private fun setColorPickerFromRgb(device: CalvoLinDevice, rgb: Int) =
        device.setLightColor(getDeviceKind(device), RgbColor(Color.red(rgb), Color.green(rgb), Color.blue(rgb)))

    private fun describeEnterColorPickerMissing(model: AbsPBProtocolHybridViewModel): String =
        "handleEnterColorPicker() >>> cant find device instance by uuid[${model.uuid}]"


    fun handleSetHKStudioLightInfo2(data: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        // currentDevice is read directly, so a device is found only after getSelectedDevice has
        // set it.
        val device = currentDevice
        if (device == null) {
            DebugLog2.error(TAG) { "handleSetHKStudioLightInfo() >>> cant find device instance by uuid[$uuid]" }
            callback.invoke(
                "-1",
                null,
                null
            )
            return
        }

        DebugLog2.info(TAG) { "handleSetHKStudioLightInfo() >>> uuid[$uuid] data:\n$data" }

        val jsonString = data?.toString()

        if (jsonString.isNullOrBlank()) {
            DebugLog2.warn(TAG) { "handleSetHKStudioLightInfo() >>> missing json content" }
            callback.invoke(
                "-1",
                null,
                null
            )
            return
        }

        DebugLog2.debug(TAG) { "handleSetHKStudioLightInfo() >>> device[$device]" }

        // A body that does not parse as StudioLightInfo is answered "-1" before the repository is
        // called.
        val lightInfo = JsonUtils.fromJson(jsonString, StudioLightInfo::class.java)

        if (lightInfo == null) {
            DebugLog2.warn(TAG) { "handleSetHKStudioLightInfo() >>> fail to unmarshall as json bean" }
            callback.invoke(
                "-1",
                null,
                null
            )
            return
        }

        // The debouncer's tracking state hangs on four fields named only d, h, i and f; no named
        // StudioLightInfo member settles which, so the step is only logged.
        DebugLog2.debug(TAG) { "handleSetHKStudioLightInfo() >>> seekBar tracking state not updated" }

        // The repository's result is the reply; null becomes an empty string.
        hkStudioRepository?.handleSetHKStudioLightInfo3(device, TAG, data) { responseValue ->
            callback.invoke(responseValue.orEmpty(), null, null)
        }
    }

    fun handleEnterCreateASystem(activity: CommonHybridActivity, callback: (String, String?, Any?) -> Unit) {
        // Reads currentDevice, so the lookup depends on an earlier getSelectedDevice call.
        val calvoLinDevice = this.currentDevice
        if (calvoLinDevice == null) {
            DebugLog2.error(TAG) { "handleEnterCreateASystem() >>> cant find device instance by uuid[$uuid]" }
            callback.invoke(
                "-1",
                null,
                null
            )
            return
        }

        // launchDeviceActivity's boolean becomes "0" or "-1".
        val launched = activity.launchDeviceActivity(BTStereoPairActivity::class.java, calvoLinDevice)
        callback.invoke(
            if (launched) "0" else "-1",
            null,
            null
        )
    }

    fun handleEnterEditPitchShifter2(activity: CommonHybridActivity, callback: (String, String?, Any?) -> Unit) {
        val calvoLinDevice = this.currentDevice
        if (calvoLinDevice == null) {
            DebugLog2.warn(TAG) { "handleEnterEditPitchShifter() >>> device is null" }
            callback.invoke(
                "-1",
                null,
                null
            )
            return
        }

        // The dialog opens and the callback is not invoked on this path; only a missing device is
        // answered.
        CalvoLinToneShifterDialog(activity, calvoLinDevice).show(activity.supportFragmentManager, null)
    }

    fun handlePlayFunction2(data: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        // The function name is read before the device check and may be null.
        val function = data?.get("function")?.asString
        val calvoLinDevice = this.currentDevice
        if (calvoLinDevice == null) {
            DebugLog2.warn(TAG) { "handlePlayFunction() >>> missing device" }
            callback.invoke(
                "-1",
                null,
                null
            )
            return
        }
        val instance = MusicSourceUtils
        // FM and DAB sources take the radio path; every other source maps the function name
        // through BeanMap to a player status.
        if (instance.isFmOrDabRadio(calvoLinDevice)) {
            val isRadioPlaying = instance.isRadioPlaying(calvoLinDevice)
            DebugLog2.debug(TAG) { "handlePlayFunction() >>> radio function[$function] isRadioPlay[$isRadioPlaying]" }
            // Only "playOrPause" acts on radio: a playing radio gets FunctionalityStop, a stopped
            // one FunctionalityPlay. Any other name still replies "0" without sending anything.
            if ("playOrPause" == function) {
                calvoLinDevice.setRadioInfo(
                    2,
                    if (isRadioPlaying) RadioInfo.Command.FunctionalityStop else RadioInfo.Command.FunctionalityPlay,
                    null
                )
            }
            callback.invoke(
                "0",
                null,
                null
            )
        } else {
            // A null function, or a name BeanMap cannot map, gives a null status and a "-1" reply.
            val playerStatus = if (function != null) with(BeanMap) { function.toCalvoLinPlayerStatus(calvoLinDevice) } else null
            if (playerStatus == null) {
                DebugLog2.warn(TAG) { "handlePlayFunction() >>> invalid function[$function]" }
                callback.invoke(
                    "-1",
                    null,
                    null
                )
            } else {
                val deviceKind = calvoLinDevice.getDeviceKind()
                DebugLog2.debug(TAG) { "handlePlayFunction() >>> playerStatus[$playerStatus] deviceKind[$deviceKind]" }
                // Play and pause use their own device calls; any other mapped status goes through
                // setPlayerStatus.
                if (playerStatus == PlayerStatus.PLAYER_STATE_PLAY) {
                    calvoLinDevice.playMusic(deviceKind)
                } else if (playerStatus == PlayerStatus.PLAYER_STATE_PAUSE) {
                    calvoLinDevice.pauseMusic(deviceKind)
                } else {
                    calvoLinDevice.setPlayerStatus(deviceKind, playerStatus)
                }
                callback.invoke(
                    "0",
                    null,
                    null
                )
            }
        }
    }

    fun handleSetMicEffectInfo2(data: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        val jsonString = data?.toString()
        DebugLog2.debug(TAG) { "handleSetMicEffectInfo() >>> \n$jsonString" }
        // A missing or blank body is rejected before parsing and before the device lookup.
        if (jsonString.isNullOrBlank()) {
            DebugLog2.warn(TAG) { "handleSetMicEffectInfo() >>> missing json content" }
            callback.invoke(
                "-1",
                null,
                null
            )
            return
        }
        val setMic = JsonUtils.fromJson(jsonString, SetMicEffectInfo::class.java)
        if (setMic == null) {
            DebugLog2.warn(TAG) { "handleSetMicEffectInfo() >>> fail to unmarshall as json bean" }
            callback.invoke(
                "-1",
                null,
                null
            )
            return
        }
        val calvoLinDevice = this.currentDevice
        if (calvoLinDevice == null) {
            DebugLog2.error(TAG) { "handleSetMicEffectInfo() >>> cant find device instance by uuid[$uuid]" }
            callback.invoke(
                "-1",
                null,
                null
            )
            return
        }
        val volumeInfo = setMic.volumeInfo
        if (volumeInfo != null) {
            DebugLog2.debug(TAG) { "handleSetMicEffectInfo() >>> volumeInfo: $volumeInfo" }
            val micIndexAlias = volumeInfo.micIndex
            val volumeAlias = volumeInfo.volume
            // Index and volume are both needed. Index 0 sets the device volume through setVolume;
            // any other index sets that mic. Example: micIndex 2 with volume 40 calls
            // setMicVolume(kind, 2, 40).
            if (micIndexAlias != null && volumeAlias != null) {
                if (micIndexAlias.toInt() == 0) calvoLinDevice.setVolume(
                    calvoLinDevice.getDeviceKind(),
                    volumeAlias
                )
                else calvoLinDevice.setMicVolume(
                    calvoLinDevice.getDeviceKind(),
                    micIndexAlias.toInt(),
                    volumeAlias
                )
            }
        }
        val activeIdHex = setMic.eqPresetActiveId
        if (activeIdHex != null) {
            DebugLog2.debug(TAG) { "handleSetMicEffectInfo() >>> eqPresetActiveId: $activeIdHex" }
            val deviceKind = calvoLinDevice.getDeviceKind()
            // The preset id arrives as a hex string such as "0x01"
            val removePrefix = activeIdHex.removePrefix("0x")
            // Example: "0x1F" becomes "1F", then 31, then byte 31. Values above 0x7F wrap, so
            // "0xFF" is sent as byte -1.
            calvoLinDevice.setActiveId(deviceKind, removePrefix.toInt(16).toByte())
        }
        // Each karaoke level is sent on its own, treble, echo, then bass, and only when its gain
        // is present. The reply is "0" once every present value has been sent.
        val treble = setMic.effects?.treble?.gain
        if (treble != null) calvoLinDevice.setKaraoke(
            calvoLinDevice.getDeviceKind(), KaraokeTypeEnum.TREBLE, treble
        )
        val echo = setMic.effects?.echo?.gain
        if (echo != null) calvoLinDevice.setKaraoke(
            calvoLinDevice.getDeviceKind(), KaraokeTypeEnum.ECHO, echo
        )
        val bass = setMic.effects?.bass?.gain
        if (bass != null) calvoLinDevice.setKaraoke(
            calvoLinDevice.getDeviceKind(), KaraokeTypeEnum.BASS, bass
        )
        callback.invoke(
            "0",
            null,
            null
        )
    }

    fun handleGetKnobResetTimer2(callback: (String, String?, Any?) -> Unit) {
        val calvoLinDevice = this.currentDevice
        if (calvoLinDevice == null) {
            DebugLog2.warn(TAG) { "handleGetKnobResetTimer() >>> device is null" }
            callback.invoke(
                "-1",
                null,
                null
            )
            return
        }
        DebugLog2.debug(TAG) { "handleGetKnobResetTimer() >>> knobResetTime[${calvoLinDevice.knobResetTime}]" }
        // A null knobResetTime gives "-1" rather than a default; otherwise the value is converted
        // with toInt and returned inside KnobResetTime.
        val knobResetTime = calvoLinDevice.knobResetTime
        if (knobResetTime != null) {
            val toJson = JsonUtils.toJson(KnobResetTime(knobResetTime.toInt()))
            DebugLog2.debug(tag) { "handleGetKnobResetTimer() >>> passback:\n$toJson" }
            callback.invoke(
                "0",
                null,
                JSONObject(toJson)
            )
            return
        }
        DebugLog2.error(TAG) { "handleGetKnobResetTimer() >>> knobResetTime is null" }
        callback.invoke(
            "-1",
            null,
            null
        )
    }

    fun handleSetGuitarVolume2(data: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        val jsonString = data?.toString()
        DebugLog2.debug(TAG) { "handleSetGuitarVolume() >>> \n$jsonString" }
        if (jsonString.isNullOrBlank()) {
            DebugLog2.warn(TAG) { "handleSetGuitarVolume() >>> missing json content" }
            callback.invoke(
                "-1",
                null,
                null
            )
            return
        }
        val calvoLinDevice = this.currentDevice
        if (calvoLinDevice == null) {
            DebugLog2.error(TAG) { "handleSetGuitarVolume() >>> cant find device instance by uuid[$uuid]" }
            callback.invoke(
                "-1",
                null,
                null
            )
            return
        }
        // A body that fails to parse, or that has no volume, ends without any reply. The volume
        // goes to setMasterVolume after toInt.
        val guitarVolumeInfo = JsonUtils.fromJson(jsonString, GuitarVolumeInfo::class.java)
        DebugLog2.debug(TAG) { "handleSetGuitarVolume() >>> guitarVolumeInfo after parseJsonToBean: $guitarVolumeInfo" }
        guitarVolumeInfo?.volume?.let {
            calvoLinDevice.setMasterVolume(calvoLinDevice.getDeviceKind(), it.toInt())
            callback.invoke(
                "0",
                null,
                null
            )
        }
    }

    suspend fun handleGetHKStudioLightInfo2(callback: (String, String?, Any?) -> Unit) {
        val device = currentDevice
        if (device == null) {
            DebugLog2.error(TAG) { "handleGetHKStudioLightInfo() >>> LIGHT_INFO_RELATED cant find device instance by uuid[$uuid]" }
            callback.invoke(
                "-1",
                null,
                null
            )
            return
        }

        // The reply is sent from the repository's callback, with the studio light info as JSON.
        hkStudioRepository?.getStudioLightInfo(device, TAG) { lightInfo: StudioLightInfo ->
            DebugLog2.info(TAG) { "handleGetHKStudioLightInfo() >>> LIGHT_INFO_RELATED lightInfo:\n$lightInfo" }
            val jsonStr = JsonUtils.toJson(lightInfo)
            DebugLog2.info(TAG) { "handleGetHKStudioLightInfo() >>> LIGHT_INFO_RELATED passback:\n$jsonStr" }

            callback.invoke(
                "0",
                null,
                JSONObject(jsonStr)
            )
        }
    }

    private fun showLoadingDialog(autoDismissMills: Long = 2 * 1000) {
        // One LoadingDialog is created and reused. It is shown only when not already added and
        // only while the activity is still alive.
        if (this.loadingDialog == null) {
            this.loadingDialog = LoadingDialog()
        }
        this.loadingDialog?.let { dialog ->
            if (!dialog.isAdded) {
                val activity = this.activityRef.get()
                if (activity != null) {
                    this.loadingDialog?.showLoading(activity.supportFragmentManager)
                }
            }
        }
        // The default of 2 * 1000 milliseconds auto-dismisses after two seconds through delay in
        // viewModelScope on the main dispatcher; zero or a negative value leaves the dialog up.
        if (autoDismissMills > 0) {
            viewModelScope.launch(AppDispatchers.main) {
                delay(autoDismissMills)
                this@AbsPBProtocolHybridViewModel.loadingDialog?.dismissAllowingStateLoss()
            }
        }
    }

    private suspend fun syncFactoryReset(activity: DeviceControlHybridActivity, callback: (String, String?, Any?) -> Unit) {
        val device = this.currentDevice
        if (device == null) {
            DebugLog2.error(TAG) { "syncFactoryReset() >>> cant find device instance by uuid[$uuid]" }
            callback.invoke(
                "-1",
                "",
                null
            )
            return
        }
        DebugLog2.debug(TAG) { "syncFactoryReset() >>> start" }
        // The reset runs on the worker dispatcher; the reply carries an empty message whatever the
        // result.
        val result = withContext(AppDispatchers.worker) { syncFactoryResetResult(device) }
        DebugLog2.debug(TAG) { "syncFactoryReset() >>> result[$result]" }
        callback.invoke(
            if (result) "0" else "-1",
            "",
            null
        )
        // The reset command is sent in GlobalScope, so it is not tied to viewModelScope while the
        // activity finishes on the next line.
        if (result) {
            GlobalScope.launch(AppDispatchers.worker) { device.sendDoResetBTDeviceCommand() }
            activity.finish()
        }
    }

    fun handleEnterFullPlayer2(device: CalvoLinDevice?, activity: CommonHybridActivity, callback: (String, String?, Any?) -> Unit) {
        // A null device is logged and the page receives no reply.
        if (device == null) {
            DebugLog2.error(TAG) { "handleEnterFullPlayer() >>> cant find device instance by uuid[$uuid]" }
            return
        }

        // launchDeviceActivity's result is not checked; the reply is "0".
        activity.launchDeviceActivity(FullPlayerActivity::class.java, device)
        callback.invoke(
            "0",
            null,
            null
        )
    }


    internal fun notifyLightInfo3() {
        val device = selectedDevice
        if (device == null) {
            DebugLog2.error(PBVM_TAG) {
                "notifyLightInfo() >>> LIGHT_INFO_RELATED cant find device instance by uuid[$uuid]"
            }
            return
        }

        // Home category devices with an alias count as studio devices and get a full device info
        // push instead of a light event.
        val isStudioDevice = isHomeBtCategory(device.deviceId) && device.haveAlias()
        DebugLog2.debug(PBVM_TAG) { "notifyLightInfo() >>> LIGHT_INFO_RELATED uuid[$uuid] isStudioDevice : $isStudioDevice" }

        when {
            isStudioDevice -> refreshDeviceState()

            // CalvoLin devices go through notifyCalvoLinBtLightInfo3; others map their light info
            // here. Both routes push the same lightInfo event.
            device.isCalvoLinDevice() -> notifyCalvoLinBtLightInfo3()

            else -> {
                val lightInfo = with(BeanMap) { device.collectLightInfo() }
                if (lightInfo == null) {
                    DebugLog2.error(PBVM_TAG) { "notifyLightInfo() >>> LIGHT_INFO_RELATED uuid[$uuid] cant find lightInfo" }
                    return
                }
                DebugLog2.debug(PBVM_TAG) {
                    "notifyLightInfo() >>> LIGHT_INFO_RELATED $lightInfo"
                }
                notifyLightInfo(lightInfo)
            }
        }
    }

    internal fun enterMicEffects(activity: CommonHybridActivity, callback: (String, String?, Any?) -> Unit) {
        val device = selectedDevice
        if (device == null) {
            DebugLog2.error(PBVM_TAG) {
                "handleEnterMicEffects() >>> cant find device instance by uuid[${uuid}]"
            }
            callback.invoke((-1).toString(), null, null)
            return
        }

        // The boolean from launchDeviceActivity decides the reply.
        val isSuccess = activity.launchDeviceActivity(CalvoLinMicEffectActivity::class.java, device)
        if (isSuccess) {
            callback.invoke("0", null, null)
        } else {
            callback.invoke("-1", null, null)
        }
    }

    /**
     * Power off target device
     */
    private fun handlePowerOff(targetDevice: CalvoLinDevice, activity: CommonHybridActivity) {
        DebugLog2.debug(PBVM_TAG) { "handlePowerOff() >>> show confirm dialog" }

        // Dismissing the previous dialog keeps confirmDialog at one open confirmation.
        confirmDialog?.dismiss()
        // The listener runs the power-off on confirm, so this does not recurse into the dialog
        // method.
        val powerOffDialog = PBBottomConfirmDialog(activity, PowerOffConfirmListener(targetDevice, this, activity))

        powerOffDialog.applyType(
            when {
                // A phone, or a device that supports standby, gets the STANDBY layout; any other
                // device gets POWER_OFF.
                targetDevice.isPhone || targetDevice.isStandbySupported() -> PBBottomConfirmDialog.DIALOG_TYPE.STANDBY
                else -> PBBottomConfirmDialog.DIALOG_TYPE.POWER_OFF
            }
        )
        powerOffDialog.show()
        confirmDialog = powerOffDialog
    }

    private suspend fun syncGetRemoteUpdateModel(context: Context): CompletableDeferred<RemoteUpdateModel?> {
        // The deferred is completed inside withContext on every path that does not throw, so the
        // caller's await returns at once.
        val callbackDeferred = CompletableDeferred<RemoteUpdateModel?>()
        withContext(AppDispatchers.singleDispatcher) {
            val device = selectedDevice
            if (device == null) {
                DebugLog2.warn(PBVM_TAG) {
                    "syncGetRemoteUpdateModel() >>> missing device by uuid[$uuid]"
                }
                callbackDeferred.complete(null)
                return@withContext
            }

            // The main device model is tried first. When found it is stored and returned, and the
            // mic model is neither fetched nor stored.
            val deviceOtaModel = device.fetchPBDeviceUpdateModel(context, PBVM_TAG)
            if (deviceOtaModel != null) {
                DebugLog2.debug(PBVM_TAG) { "syncGetRemoteUpdateModel() >>> deviceOtaModel:$deviceOtaModel" }
                setRemoteUpdateModel(deviceOtaModel)
                callbackDeferred.complete(deviceOtaModel)
                return@withContext
            }

            // The mic OTA model is fetched only for a WirelessMicDevice that reports an available
            // mic update. The result, possibly null, replaces backupRemoteUpdateModel.
            val micOtaModel = if (device is WirelessMicDevice && device.isAnyMicOtaAvailable()) {
                DebugLog2.debug(PBVM_TAG) { "syncGetRemoteUpdateModel() >>> micOtaModel:$deviceOtaModel" }
                device.fetchCalvoLinMicRemoteUpdateModel(context, PBVM_TAG)
            } else {
                DebugLog2.debug(PBVM_TAG) { "syncGetRemoteUpdateModel() >>> don't support mic" }
                null
            }
            setJaldeTraUpdateModel(micOtaModel)
            callbackDeferred.complete(micOtaModel)
        }
        return callbackDeferred
    }

    internal suspend fun getLightControlInfo(data: JsonObject?, callback: (command: String, statusCode: String?, data: Any?) -> Unit) {
        val device = selectedDevice
        if (device == null) {
            DebugLog2.warn(PBVM_TAG) { "handleGetLightControlInfo() >>> device is null" }
            callback.invoke((-1).toString(), null, null)
            return
        }

        DebugLog2.debug(PBVM_TAG) { "handleGetLightControlInfo() >>> uuid: $uuid" }

        hkStudioRepository?.getUniversalLightInfo(
            device = device,
            logTag = PBVM_TAG,
            callback = { lightInfo ->
                // The page gets the universal light info through respondLightControlInfo, this
                // handler's reply.
                respondLightControlInfo(callback, lightInfo)
            }
        )
    }

    /**
     * Chooses the transport by whether the classic link is busy. If it is, the status goes over
     * BR_EDR as protocol 1. Otherwise the device is connected first and the status is sent as
     * protocol 2. The result is true only if the status call succeeds.
     */
    private suspend fun syncCalvoLinEnterBravoNix(context: Context, device: CalvoLinDevice, bravonixStatus: Boolean): Boolean {
        return if (device.isBtBusy()) {
            device.syncSetBravoNixStatusWithTimeout(
                logTag = PBVM_TAG,
                open = bravonixStatus,
                protocol = 1
            ).also {
                DebugLog2.info(PBVM_TAG) {
                    "syncInvokeBravoNix() >>> BR_EDR $it device[${device.getDisplayName()}]"
                }
            }
        } else {
            // The bond state is read before connecting, so after the status call the GATT link is
            // dropped only for a device that was not bonded.
            val isBonded = device.isBtBonded()

            // A failed insecure GATT connect returns false before any status is sent.
            val isConnectSuccess = device.syncInsecureGattConnectWithTimeout(context)
            if (!isConnectSuccess) {
                DebugLog2.warn(PBVM_TAG) {
                    "syncInvokeBravoNix() >>> fail to connect to ${device.btAddress}."
                }
                return false
            }

            device.syncSetBravoNixStatusWithTimeout(
                logTag = PBVM_TAG,
                open = bravonixStatus,
                protocol = 2
            ).also {
                DebugLog2.info(PBVM_TAG) {
                    "syncInvokeBravoNix() >>> BLE $it is bonded[${isBonded}] device[${device.getDisplayName()}]"
                }

                // Disconnect gatt after bonding status is false
                if (!isBonded) {
                    device.disconnectGatt()
                }
            }
        }
    }

    /**
     * Powers on [targetDevice] from the main dispatcher.
     */
    private fun handlePowerOn(targetDevice: CalvoLinDevice, activity: CommonHybridActivity) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            // Delegates to the three-argument overload, which receives this view model and the
            // activity; nothing replies to the page from here.
            handlePowerOn(targetDevice, this@AbsPBProtocolHybridViewModel, activity)
        }
    }

    internal fun handleEnterProductInfo(
        activity: DeviceControlHybridActivity,
        callback: (String, String?, Any?) -> Unit
    ) {
        // A missing device is logged and the page receives no reply.
        val selectedDevice: CalvoLinDevice? = getSelectedDevice()
        if (selectedDevice == null) {
            DebugLog2.error(TAG)  {enterProductInfoNoDeviceMessage(this)}
            return
        }
        DebugLog2.debug(TAG, {enterProductInfoPrefixMessage()})

        // The product info page gets the result launcher, so its result returns through
        // handleStartForResult.
        ProductInfoActivity.launch(activity, selectedDevice, activityResultLauncher)

        callback("0", null, null)
    }

    private fun notifyLightPatternStatus() {
        val device = getSelectedDevice()
        if (device == null) {
            DebugLog2.warn(TAG) { describeNotifyLightPatternNoDevice() }
            return
        }
        // launch async
        viewModelScope.launch {
            notifyLightPatternInfo(device.getLightPatternInfo())
        }
    }

    internal suspend fun handleSetHorizon3Feature(
        activity: Activity,
        data: JsonObject?,
        callback: (String, String?, Any?) -> Unit
    ) {
        // Each block below acts on its own, and each applied setting sends its own reply, so one
        // request can be answered several times, or not at all when no block matches. Example:
        // brightness 60 plus sleepMode enable true sends two replies.
        val jsonText = data?.toString()
        DebugLog2.debug(TAG) { describeSetHorizon3Message(jsonText) }
        if (data == null || jsonText.isNullOrBlank()) {
            DebugLog2.warn(TAG) { describeSetHorizon3MissingJson() }
            callback("-1", null, null)
            return
        }

        // The body is checked before the device, so a missing body is rejected even when no device
        // is selected.
        val selectedDevice = getSelectedDevice()
        if (selectedDevice == null) {
            DebugLog2.warn(TAG) { horizon3NoDeviceMessage(this) }
            callback("-1", null, null)
            return
        }

        // currentRadioType
        val radio = data.getAsJsonObject("radio")
        // A radio id selects the first preset whose stationIndex equals it. No radioInfo, no
        // preset list or no match skips the block, and this block sends no reply.
        val radioId = radio?.get("id")?.asInt
        DebugLog2.info(TAG) { horizon3RadioMessage(radio) }
        radioId?.let { id ->
            val radioInfo = selectedDevice.radioInfo ?: return@let
            val stations = radioInfo.presetStationList?.filter { it.stationIndex == id } ?: return@let
            DebugLog2.debug(TAG ) { filterStationMessage(stations) }
            stations.getOrNull(0)?.also {
                selectedDevice.syncActivePresetStation(getDeviceKind(selectedDevice), TAG, it)
                // A preset of a different radio type from the current one calls refreshRadioInfo,
                // which only logs.
                if (it.radioType != radioInfo.currentRadioType) {
                    refreshRadioInfo()
                }
            }
        }

        // brightness
        data.getAsJsonObject("screenDisplay")?.get("brightness")?.asInt?.let { brightness ->
            ScreenDisplayInfo().apply {
                displayBrightness = brightness
                // The device's cached ScreenDisplayInfo is updated too, so local reads see the new
                // brightness before the device answers; the command carries only the brightness.
                selectedDevice.getScreenDisplayInfo()?.displayBrightness = brightness

                selectedDevice.updateScreenDisplayInfo(getDeviceKind(selectedDevice), this, ScreenDisplayInfo.Command.Brightness)
                callback("0", null, null)
                DebugLog2.info(TAG) { screenBrightnessMessage(brightness) }
            }
        }

        // Ambient Light
        data.getAsJsonObject("ambientLight")?.also {
            val enable = it.get("enable")?.asBoolean
            val brightness = it.get("brightness")?.asInt
            val temperature = it.get("temperature")?.asInt

            enable?.apply {
                // Each ambient field becomes its own command, with a fresh AmbientLightInfo
                // holding just that field, and the device's cached copy is updated alongside.
                // Example: enable true with brightness 40 sends two commands and two "0" replies.
                AmbientLightInfo().let {
                    it.isActive = this
                    selectedDevice.getAmbientLightInfo()?.isActive = this
                    selectedDevice.sendAmbientLightCommand(getDeviceKind(selectedDevice), it,
                        AmbientLightInfo.Command.Status)
                    callback("0", null, null)
                    DebugLog2.info(TAG) { aimicAmbientStatusMessage(this) }
                }
            }
            brightness?.apply {
                AmbientLightInfo().let {
                    it.lightBrightness = this
                    selectedDevice.getAmbientLightInfo()?.lightBrightness = this
                    selectedDevice.sendAmbientLightCommand(getDeviceKind(selectedDevice), it,
                        AmbientLightInfo.Command.Brightness)
                    callback("0", null, null)
                    DebugLog2.info(TAG) { aimicLightInfoMessage(this) }
                }
            }
            temperature?.apply {
                AmbientLightInfo().let {
                    it.lightTemperatureColor = this
                    selectedDevice.getAmbientLightInfo()?.lightTemperatureColor = this
                    selectedDevice.sendAmbientLightCommand(
                        getDeviceKind(selectedDevice), it,
                        AmbientLightInfo.Command.TemperatureColor
                    )
                    callback("0", null, null)
                    DebugLog2.info(TAG) { aimicTemperatureColorMessage(this) }
                }
            }
        }

        // Sleep Mode
        data.getAsJsonObject("sleepMode")?.get("enable")?.asBoolean?.apply {
            SleepModeInfo().run {
                isActive = this@apply
                selectedDevice.getSleepModeInfo()?.isActive = this@apply
                // send command
                val isSucceed = selectedDevice.syncSetSleepModeWithTimeout(
                    TAG,
                    getDeviceKind(selectedDevice),
                    this,
                    SleepModeInfo.Command.Status
                )
                if (isSucceed) {
                    callback("0", null, null)
                } else {
                    callback("-1", null, null)
                    DebugLog2.debug(TAG) { horizon3ScreenDisplayFailedMessage() }
                }
                DebugLog2.info(TAG) { sleepModeInfoMessage(this@apply) }
            }
        }
    }

    internal fun handleSetPlaytimeBoostStatus(data: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        val selectedDevice = getSelectedDevice()
        if (selectedDevice == null) {
            DebugLog2.warn(TAG) { describeSetPlaytimeBoostMissingDevice() }
            callback("-1", null, null)
            return
        }
        val status = JsonUtils.fromJson(data?.toString(), JSPlaytimeBoostStatus::class.java)
        DebugLog2.info(TAG) { describeSetPlaytimeBoost(status) }
        status?.status?.apply {
            // true is sent as display status 1 and false as 0. A body without a status, or one
            // that does not parse, gets no reply.
            selectedDevice.setDisplayStatus(getDeviceKind(selectedDevice), if (this) 1 else 0)
            callback("0", "", null)
        }
    }

    // Passes the light control info back to the web page as JSON
    private fun respondLightControlInfo(
        callback: (String, String?, Any?) -> Unit,
        lightInfo: UniversalLightControlInfo
    ) {
        DebugLog2.info(TAG) { describeLightControlInfo(lightInfo) }
        val json = JsonUtils.toJson(lightInfo)
        DebugLog2.info(TAG) { lightControlPassbackMessage(json) }
        callback("0", null, JSONObject(json))
    }

    private fun describeGetLightControlUuid(model: AbsPBProtocolHybridViewModel): String {
        return "handleGetLightControlInfo() >>> uuid[${model.uuid}]"
    }

    internal fun handleSetProductSettings2(data: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        val toSet = selectedDevice ?: run {
            DebugLog2.warn(tag = "AbsPBHybridViewModel") { "handleSetProductSettings() >>> missing device" }
            return callback("-1", null, null)
        }
        val b = JsonUtils.fromJson(
            data?.toString(),
            ProductSettings::class.java
        ) ?: run {
            DebugLog2.warn(tag = "AbsPBHybridViewModel") { "handleSetProductSettings() >>> fail to unmarshall as json bean" }
            return callback("-1", null, null)
        }
        DebugLog2.info(tag = "AbsPBHybridViewModel") { "handleSetProductSettings() >>> $b" }
        b.feedbackToneStatus?.let {
            // Devices matching these id checks get the Gen2 feedback tone command through
            // asyncCmd; all other devices use setFeedbackTone.
            if (Tools.isEmptyId(toSet.deviceId) || Tools.is2062(toSet.deviceId) || Tools.isEmptyTitle(toSet.deviceId) || Tools.is2063(toSet.deviceId)) {
                toSet.asyncCmd(Gen2SetFeedbackToneCommand(it), toSet.getDeviceKind())
            } else {
                toSet.setFeedbackTone(toSet.getDeviceKind(), it)
            }
        }
        b.leAudioStatus?.let {
            toSet.setLeAudioConnection(toSet.getDeviceKind(), if (it) LeAudioStatus.ON else LeAudioStatus.OFF)
        }
        b.topPanelLockStatus?.let {
            toSet.setTopPanelLock(toSet.getDeviceKind(), if (it) LockTopPanelStatus.ON else LockTopPanelStatus.OFF)
        }
        // Each applied group below may reply "0", and the method ends with a final "0" with an
        // empty message, so one request can be answered more than once.
        b.usbWorkingMode?.let {
            // The mode is sent through setGainLevel after toInt.
            it.mode?.toInt()?.let { tmp ->
                toSet.setGainLevel(toSet.getDeviceKind(), tmp)
                DebugLog2.info(tag = "AbsPBHybridViewModel") { "handleSetProductSettings >>> setUSBWorkingMode() >>> set[$tmp]" }
                callback("0", null, null)
            }
        }
        b.micSensitivity?.let {
            it.mic1Level?.toInt()?.let { tmp ->
                if (tmp != toSet.mic1Level) {
                    toSet.setMicLevelByte(toSet.getDeviceKind(), 96.toByte(), tmp)
                    callback("0", null, null)
                }
            }
            it.mic2Level?.toInt()?.let { tmp ->
                if (tmp != toSet.mic2Level) {
                    toSet.setMicLevelByte(toSet.getDeviceKind(), 97.toByte(), tmp)
                    callback("0", null, null)
                }
            }
            // The easy mic level is compared with the general mic info's micSensitivity and set
            // through setMicLevel.
            it.easyMicLevel?.toInt()?.let { tmp ->
                if (tmp != toSet.getGeneralMicInfo()?.micSensitivity) {
                    toSet.setMicLevel(toSet.getDeviceKind(), tmp)
                    callback("0", null, null)
                }
            }
        }
        return callback("0", "", null)
    }


    /**
     * 通知 Mic 效果信息
     */
    private fun notifyMicEffectInfo() {
        val selectedDevice = selectedDevice

        // With no device only a warning is logged. Otherwise the three mic infos are read inside
        // the coroutine and passed to notifyMicEffectInfoOf.
        selectedDevice?.run {
            viewModelScope.launch {
                notifyMicEffectInfoOf(this@run, getGeneralMicInfo(), wirelessMicInfo, karaokeMicEq)
            }
        } ?: DebugLog2.warn(tag = "AbsPBHybridViewModel") { "notifyMicEffectInfo() >>> device is null" }
    }

    /**
     * 电源关闭
     */
    internal suspend fun syncPowerOff2(toSet: CalvoLinDevice, context: CommonHybridActivity) {
        DebugLog2.info(tag = "AbsPBHybridViewModel") { "syncPowerOff() >>> try to power off" }
        // Runs on the worker dispatcher. Success finishes the activity; failure shows the
        // power-off error toast and leaves the page open.
        val rst = withContext(AppDispatchers.workerDispatcher) { syncPowerOffResult(toSet) }
        DebugLog2.info(tag = "AbsPBHybridViewModel") { "syncPowerOff() >>> power off rst[$rst]" }
        if (rst) context.finish() else ToastUtils2.showError(context, ResourceIds3.str_power_off_failed)
    }

// 记录是否在发送待机命令
    private var isSendingStandby: Boolean = false

    // 识别设备是否开启
    private var isIdentifying: Boolean = false

    private var context: WeakReference<DeviceControlHybridActivity>? = null

    /**
     * 同步发送电源待机命令
     */
    internal suspend fun syncStandby2(toSet: CalvoLinDevice, context: CommonHybridActivity) {
        DebugLog2.info(tag = "AbsPBHybridViewModel") { "syncStandby() >>> try to standby" }
        // isSendingStandby is true only while the standby call is outstanding on the worker
        // dispatcher.
        isSendingStandby = true
        val rst = withContext(AppDispatchers.workerDispatcher) { syncStandbyResult(toSet, context) }
        DebugLog2.info(tag = "AbsPBHybridViewModel") { "syncStandby() >>> standby rst[$rst]" }
        isSendingStandby = false
        // Success pushes OTA status again, and notifyUpdateMyApp only logs. Failure shows the
        // standby error toast.
        if (rst) {
            notifyUpdateMyApp()
            notifyGetOtaStatus()
        } else {
            ToastUtils2.showError(context, ResourceIds3.str_power_standby_failed)
        }
    }

    /**
     * 识别设备
     */
    internal fun setIdentify(flag: Boolean) {
        val toSet = selectedDevice ?: return
        // The flag is recorded before the role check, so onDestroy resets the LED whenever true
        // was last passed.
        isIdentifying = flag
        val kind = toSet.getDeviceKind()
        // false resets both slots to NORMAL. Example: a SECONDARY with true gets (null, REPEAT); a
        // role other than the three listed sends nothing, although isIdentifying is already true.
        if (!flag) {
            toSet.identifyDevice(kind, EnumIdentifyDevice.NORMAL, EnumIdentifyDevice.NORMAL)
            return
        }

        when (toSet.getGeneralRole()) {
            // A primary, or a speaker on its own, uses the first slot and a secondary the second;
            // the other slot is passed null.
            GeneralRole.PRIMARY, GeneralRole.NORMAL -> toSet.identifyDevice(kind, EnumIdentifyDevice.REPEAT, null)
            GeneralRole.SECONDARY -> toSet.identifyDevice(kind, null, EnumIdentifyDevice.REPEAT)
            else -> {}
        }
    }

    private fun beforeNotifyPlayInfo2(from: String, musicPlaybackInfo: MusicPlaybackInfo?) {
        // from names the trigger. Play info is pushed for every trigger; only "inputSource" also
        // refreshes device info, and only when the device id is non-empty.
        DebugLog2.debug(tag = "AbsPBHybridViewModel") { "beforeNotifyPlayInfo() >>> from: $from" }
        notifyPlayInfo2(musicPlaybackInfo)
        if (from == "inputSource") {
            val device = getSelectedDevice()
            if (device?.deviceId.isNonEmptyString()) {
                DebugLog2.debug(tag = "AbsPBHybridViewModel") { "beforeNotifyPlayInfo() >>> notifyStudioLightInfo:" }
                refreshDeviceState()
            }
        }
    }

    /**
     * 获取灯光的相关信息，若设备尚无灯光信息则先拉取
     */
    internal suspend fun handleGetLightInfo2(callback: (String, String?, Any?) -> Unit) {
        val toSet = selectedDevice ?: run {
            DebugLog2.error(tag = "AbsPBHybridViewModel") { "handleGetLightInfo() >>> cant find device instance by uuid[$uuid]" }
            return callback("-1", null, null)
        }

        // Light info is fetched only when lightSettings is null. The wait's result is not checked;
        // the mapping below decides the reply.
        if (toSet.lightSettings == null) {
            DebugLog2.warn(tag = "AbsPBHybridViewModel") { "handleGetLightInfo() >>> lightInfo is null, try to fetch" }
            toSet.syncGetLightInfoWithTimeout("AbsPBHybridViewModel", toSet.getDeviceKind())
        }

        // Only this path chooses between the V4 and legacy mappings; notifyCalvoLinBtLightInfo3
        // always uses V4.
        val lightInfo = if (toSet.isCalvoLinDevice()) {
            with(BeanMap) { toSet.collectLightInfo() }
        } else {
            with(BeanMap) { toSet.collectLightInfo() }
        }

        // A null mapping result is logged and answered "-1".
        if (lightInfo != null) {
            val res = JsonUtils.toJson(lightInfo)
            DebugLog2.info(tag = "AbsPBHybridViewModel") { "handleGetLightInfo() >>> lightInfo is $res" }
            return callback("0", null, JSONObject(res))
        } else {
            DebugLog2.warn(tag = "AbsPBHybridViewModel") { "handleGetLightInfo() >>> get full light info failed" }
        }
        return callback("-1", null, null)
    }

    internal fun handleProductSetting2(context: DeviceControlHybridActivity, callback: (String, String?, Any?) -> Unit) {
        val toSet = getSelectedDevice() ?: run {
            DebugLog2.error(tag = "AbsPBHybridViewModel") { "handleProductSetting() >>> cant find device instance by uuid[${this.uuid}]" }
            return callback("-1", null, null)
        }
        DebugLog2.debug(tag = "AbsPBHybridViewModel") { "handleProductSetting() >>> " }

        // portal's boolean decides the reply; the third argument is passed as 0.
        if (BaseProductSettingsActivity.portal(context, toSet, 0)) {
            return callback("0", null, null)
        }
        callback("-1", null, null)
    }

    private fun notifyCalvoLinBtLightInfo3() {
        val toSet = getSelectedDevice() ?: run {
            DebugLog2.error(tag = "AbsPBHybridViewModel") { "notifyCalvoLinBtLightInfo() >>> cant find device instance by uuid[${this.uuid}]" }
            return
        }
        // A null light info ends with only a log; nothing is pushed.
        val lightInfo = with(BeanMap) { toSet.collectLightInfo() } ?: run {
            DebugLog2.error(tag = "AbsPBHybridViewModel") { "notifyCalvoLinBtLightInfo() >>> lightInfo not found" }
            return
        }
        DebugLog2.debug(tag = "AbsPBHybridViewModel") { "notifyCalvoLinBtLightInfo() >>> lightInfo:$lightInfo" }
        notifyLightInfo(lightInfo)
    }

    /**
     * 跳转产品支持页面
     */
    internal fun handleEnterProductSupport2(activity: CommonHybridActivity, callback: (String, String?, Any?) -> Unit, pidFromJS: String?) {
        DebugLog2.debug(tag = "AbsPBHybridViewModel") { "handleEnterProductSupport()" }
        // A reply is sent only when the pid, its model config and a support url are all present;
        // otherwise the page gets none.
        if (pidFromJS != null) {
            ProductConfigHelper.getModelConfig(pidFromJS)?.let { config ->
                config.url?.urlSupport?.let { urlSupport ->
                    DebugLog2.debug(tag = "AbsPBHybridViewModel") { "handleEnterProductSupport() >>> pid:$pidFromJS, urlSupport:$urlSupport" }
                    // The title comes from the display string for the product support key.
                    openQuickStartGuide(activity, urlSupport, DrawableTextUtils.getDisplayString("harmanbar_jbl_Product_Support"))
                    return callback("0", null, null)
                }
            }
        }
    }

    internal fun handleSetTemporaryAmbient(
        activity: Activity,
        data: JsonObject?,
        callback: (taskId: String, status: String?, value: Any?) -> Unit
    ) {
        val json = data?.toString()
        DebugLog2.debug("AbsPBHybridViewModel") { temporaryAmbientMessage(json) }
        if (json.isNullOrBlank()) {
            DebugLog2.warn("AbsPBHybridViewModel") { temporaryAmbientMissingJsonMessage() }
            callback("-1", null, null)
            return
        }

        // Missing fields default to enable false, brightness 0 and temperature 0.
        val enable = data?.get("enable")?.asBoolean ?: false
        val brightness = data?.get("brightness")?.asInt ?: 0
        val temperatureColor = data?.get("temperature")?.asInt ?: 0

        // Only enable true sends anything: a PreviewLight sleep mode command with the brightness
        // and temperature. After the body check, no reply is sent on either path.
        if (enable) {
            // if enable is true, send sleep mode command
            val sleepInfo = SleepModeInfo().apply {
                this.lightBrightness = brightness
                this.temperatureColor = temperatureColor
            }
            getSelectedDevice()?.let { device ->
                device.setSleepModeInfo(
                    device.deviceKind,
                    sleepInfo,
                    SleepModeInfo.Command.PreviewLight
                )
            }
        }
    }

    private fun lightInfoNotFoundMessage(): String {
        return "notifyCalvoLinBtLightInfo() >>> cant find studio light info"
    }

    private fun standbyMessage(): String {
        return "syncStandby() >>> try to standby"
    }

    private fun bindPlayInfoRelatedData2(owner: LifecycleOwner) {
        // Each observer below is replaced, not stacked, through replaceObserver. The value each
        // LiveData carries is ignored; every change rebuilds the full play info for the page.
        val playerVM = getCalvoLinPlayerViewModel()
        if (playerVM == null) {
            DebugLog2.warn("AbsPBHybridViewModel") { bindPlayInfoMissingPlayerMessage() }
            return
        }
        DebugLog2.debug("AbsPBHybridViewModel") { bindPlayInfoPrefixMessage() }
        playerVM.isPlaying.replaceObserver(owner, Observer<Boolean?> {
            onPlayingChanged(this, it)
        })

        playerVM.inputSource.replaceObserver(owner, Observer<EnumInputSource?> {
            onInputSourceChanged(this, it)
        })

        playerVM.albumArt.replaceObserver(owner, Observer<String?> {
            onSongNameUpdated(it)
        })

        playerVM.imageUrl.replaceObserver(owner, Observer<String?> {
            onArtistNameUpdated(it)
        })

        playerVM.position.replaceObserver(owner, Observer<Long?> {
            onDurationChanged(this, it)
        })

        playerVM.duration.replaceObserver(owner, Observer<Long?> {
            onCurrentMillsChanged(this, it)
        })

        playerVM.bufferProgress.replaceObserver(owner, Observer<Int?> {
            onVolumeChanged(this, it)
        })
    }

    private fun productSupportMessage(pidFromJS: String?, data: String?): String {
        return ("handleEnterProductSupport pid: $pidFromJS, \n" +
                "urls: $data")
    }

    private fun lightInfoMessage(value: String?): String {
        return "handleGetLightInfo() >>> passback:\n$value"
    }

    /**
     * Any earlier dialog is dismissed first, so productSettings holds at most one. The reset runs
     * only from the restore click (onActionCancel), on the background dispatcher, and the callback is handed to
     * restoreFactorySettings.
     */
    internal fun handleRestoreFactorySettings(
        activity: DeviceControlHybridActivity,
        callback: (taskId: String, status: String?, value: Any?) -> Unit
    ) {
        DebugLog2.debug("AbsPBHybridViewModel") { restoreFactorySettingsStartMessage() }

        // Have a dialog before reset device
        productSettings?.dismiss()
        val dialog = SimpleDialog(activity, object : ActionListener {
            override fun onAction() {
            }

            override fun onActionCancel() {
                viewModelScope.launch(AppDispatchers.background()) {
                    syncFactoryReset(activity, callback)
                }
            }
        })
        dialog.show()
        productSettings = dialog
    }

    private fun screenBrightnessMessage(brightness: Int): String {
        return "setScreenBrightness=${brightness}"
    }

    private fun temporaryAmbientMessage(value: String?): String {
        return "SLEEP_MODE_RELATED handleSetTemporaryAmbient() >>> $value"
    }

    private fun bt6LightInfoMessage(info: CalvoLinLightInfo?): String {
        return "notifyCalvoLinBtLightInfo : $info"
    }

    private fun standbyResultMessage(status: Boolean): String {
        return "syncStandby() >>> standby rst[$status]"
    }

    private fun bindPlayInfoMissingPlayerMessage(): String {
        return "bindPlayInfoRelatedData() >>> missing playerViewModel"
    }

    internal fun handleEnterQSG(
        activity: CommonHybridActivity,
        callback: (taskId: String, status: String?, value: Any?) -> Unit,
        pidFromJS: String?
    ) {
        DebugLog2.debug("AbsPBHybridViewModel") { handleEnterQSGMessage() }
        // A reply is sent only when the pid, the model config, its url block and the QSG url are
        // all present; any missing link ends with no reply.
        if (pidFromJS != null) {
            val modelConfig = ProductConfigHelper.getModelConfig(pidFromJS)
            if (modelConfig != null) {
                val url = modelConfig.url
                if (url != null) {
                    val qsgUrl = url.urlQsg
                    if (qsgUrl != null) {
                        DebugLog2.debug("AbsPBHybridViewModel") {
                            launchQsgMessage(
                                pidFromJS,
                                qsgUrl
                            )
                        }
                        val title = DrawableTextUtils.getString("jbl_Quick_Start_Guide")
                        // open url
                        openQuickStartGuide(activity, qsgUrl, title)
                        callback("0", null, null)
                    }
                }
            }
        }
    }

    private fun lightInfoFetchFailedMessage(): String {
        return "handleGetLightInfo() >>> fail to fetch full light info"
    }

    private fun restoreFactorySettingsStartMessage(): String {
        return "handleRestoreFactorySettings() >>> start"
    }

    private fun aimicAmbientStatusMessage(status: Boolean): String {
        return "updateAmbientLightInfo Status=$status"
    }

    private fun temporaryAmbientMissingJsonMessage(): String {
        return "SLEEP_MODE_RELATED handleSetTemporaryAmbient() >>> missing json content"
    }

    private fun notifyCalvoLinFeature() {
        val device = getSelectedDevice()
        if (device == null) {
            DebugLog2.error("AbsPBHybridViewModel") { calvoLinFeatureDeviceMissingMessage(this) }
            return
        }
        // micLevel is reported when the feature block supports mic level, or when general mic is
        // supported and its info supports mic level; otherwise it is null.
        val micLevel = if (device.getCalvoLinDevFeat()?.isMicLevelSupported == true) {
            device.micLevel
        } else if (device.getCalvoLinDevFeat()?.isGeneralMicSupported == true &&
            device.getGeneralMicInfo()?.supportsMicLevel() == true
        ) {
            device.micLevel
        } else {
            null
        }
        val guitarVolumeEnabled = device.guitarVolumeEnabled
        val guitarVolume = device.getLineVolume()
        // Guitar info needs both the enabled flag and the line volume; if either is missing, null
        // is sent.
        val guitarVolumeInfo = if (guitarVolumeEnabled != null && guitarVolume != null) {
            GuitarVolumeInfo(guitarVolumeEnabled, guitarVolume)
        } else {
            null
        }
        // Vocal removal follows the same two-route rule as micLevel: direct feature support, or
        // general mic support plus vocal removal in the mic info.
        val aiVocalRemoval = if (device.getCalvoLinDevFeat()?.isSupportAIVocalRemoval() == true ||
            (device.getCalvoLinDevFeat()?.isGeneralMicSupported == true &&
                    device.getGeneralMicInfo()?.supportsVocalRemoval() == true)
        ) {
            AIVocalRemoval(device.aiVocalRemovalEnable, device.vocalRemovalLevel)
        } else {
            null
        }
        val playtimeBoost = device.isPlaytimeBoostOn
        DebugLog2.debug("AbsPBHybridViewModel") { playtimeBoostMessage(playtimeBoost) }
        // Smart EQ is included only when the feature block supports it.
        val smartEQ = if (device.getCalvoLinDevFeat()?.isSupportSmartEq() == true) device.getSmartEq() else null
        val previousModelsConnectInfo = device.getPreviousModelsConnectInfo()
        val featureLevel = device.getPartyConnectMode()
        // The fields go to CalvoLinFeature in constructor order; absent features are null in the
        // calvoLinFeature event.
        postCalvoLinFeature(
            CalvoLinFeature(
                aiVocalRemoval, micLevel, guitarVolumeInfo, playtimeBoost,
                previousModelsConnectInfo, featureLevel, smartEQ
            )
        )
    }

    private fun RadioInfo.Type?.radioTypeCode(): Int {
        // Example: FMRadio gives 7, DABRadio 8, and null or any other type falls back to 7; these
        // match the FM_AUDIO and DAB_AUDIO codes in audioSourceCode.
        return when (this) {
            RadioInfo.Type.FMRadio -> 7

            RadioInfo.Type.DABRadio -> 8

            else -> 7
        }
    }

    // Hex text such as "0x0a", as PortableV5HybridViewModel reads it; text that is not hex gives null.
    private fun String?.hexStringToInt(): Int? = this?.removePrefix("0x")?.toIntOrNull(16)

    private fun bindPlayInfoPrefixMessage(): String {
        return "bindPlayInfoRelatedData() >>> "
    }

    private fun handleEnterQSGMessage(): String {
        return "handleEnterQSG()"
    }

    internal suspend fun handleGetLightPatternStatus(
        callback: (taskId: String, status: String?, value: Any?) -> Unit
    ) {
        val device = getSelectedDevice()
        if (device == null) {
            DebugLog2.warn("AbsPBHybridViewModel") { lightPatternDeviceNullMessage() }
            callback("-1", null, null)
            return
        }

        // Waits for light info, result unchecked, then replies "0" before the pattern status is
        // pushed in its own coroutine, so the reply reaches the page before the event.
        device.syncGetLightInfoWithTimeout("AbsPBHybridViewModel", device.deviceKind)

        callback("0", null, null)
        notifyLightPatternStatus()
    }

    internal fun handleSetActivePartyButtons(
        data: JsonObject?,
        callback: (taskId: String, status: String?, value: Any?) -> Unit
    ) {
        val json = data?.toString()
        DebugLog2.debug("AbsPBHybridViewModel") { setActivePartyButtonsMessage(json) }
        if (json.isNullOrBlank()) {
            DebugLog2.warn("AbsPBHybridViewModel") { setActivePartyButtonsMissingJsonMessage() }
            callback("-1", null, null)
            return
        }

        val buttons = JsonUtils.fromJson(json, ActivePartyButtons::class.java)
        if (buttons == null) {
            DebugLog2.warn("AbsPBHybridViewModel") { activePartyButtonsParseErrorMessage() }
            callback("-1", null, null)
            return
        }

        val device = getSelectedDevice()
        if (device == null) {
            DebugLog2.error("AbsPBHybridViewModel") { partyButtonsDeviceMissingMessage(this) }
            callback("-1", null, null)
            return
        }

        // Each field is hex text. Example: activeVocal "0x03" gives 3. Invalid or missing text
        // gives null, and the request fails only when all three are null.
        val vocal = buttons.activeVocal.hexStringToInt()
        val djSound = buttons.activeDJSound.hexStringToInt()
        val vibeTone = buttons.activeVibeTone.hexStringToInt()
        if (vocal == null && djSound == null && vibeTone == null) {
            DebugLog2.error("AbsPBHybridViewModel") { invalidPartyParamsMessage(json) }
            callback("-1", null, null)
            return
        }

        // Each present value sets its effect slot, 1 for vocal, 2 for vibe tone and 3 for DJ
        // sound, and then the tone, in that order.
        if (vocal != null) {
            device.setDjEffect(device.deviceKind, 1, vocal)
            device.setDjEffectTone(device.deviceKind, vocal)
        }
        if (vibeTone != null) {
            device.setDjEffect(device.deviceKind, 2, vibeTone)
            device.setDjEffectTone(device.deviceKind, vibeTone)
        }
        if (djSound != null) {
            device.setDjEffect(device.deviceKind, 3, djSound)
            device.setDjEffectTone(device.deviceKind, djSound)
        }
        callback("0", null, null)
    }

    private fun aimicLightInfoMessage(brightness: Int): String {
        return "updateAmbientLightInfo Brightness=$brightness"
    }

    private fun startForResultMessage(result: ActivityResult?): String {
        return "handleStartForResult() >>> $result"
    }

    private fun calvoLinFeatureDeviceMissingMessage(model: AbsPBProtocolHybridViewModel): String {
        return "notifyCalvoLinFeature() >>> cant find device instance by uuid[${model.uuid}]"
    }

    private fun audioSourceCode(audioSource: AudioSource?, partyConnectStatus: PartyConnectStatus?): Int {
        // Wired party connect overrides the source and gives 11. Otherwise: Bluetooth 12, optical
        // 6, USB 4, AUX 2, MIC and GUITAR 3, FM 7, DAB 8, HDMI 9, and anything else or null 0.
        if (partyConnectStatus == PartyConnectStatus.PARTY_CONNECT_WIRED) {
            return 11
        }
        return when (audioSource) {
            AudioSource.BLUETOOTH -> 12
            AudioSource.OPTICAL -> 6
            AudioSource.USB -> 4
            AudioSource.AUX -> 2
            AudioSource.MIC -> 3
            AudioSource.FM_AUDIO -> 7
            AudioSource.DAB_AUDIO -> 8
            AudioSource.HDMI -> 9
            AudioSource.GUITAR -> 3
            else -> 0
        }
    }

    private fun onPlayingChanged(model: AbsPBProtocolHybridViewModel, isPlaying: Boolean?) {
        val device = model.getSelectedDevice()
        // The playing value is not used; the full play info is rebuilt from the device.
        model.beforeNotifyPlayInfo2("isPlaying", device?.let { model.getDeviceSession(it) })
    }

    private fun launchQsgMessage(pidFromJS: String?, qsg: String?): String {
        return ("launchQsg pid: $pidFromJS, \n" +
                "urls: $qsg")
    }

    private fun lightPatternDeviceNullMessage(): String {
        return "handleGetLightPatternStatus() >>> device is null"
    }

    private fun setActivePartyButtonsMessage(value: String?): String {
        return "handleSetActivePartyButtons() >>> \n$value"
    }

    private fun aimicTemperatureColorMessage(temperatureColor: Int): String {
        return "updateAmbientLightInfo TemperatureColor=$temperatureColor"
    }

    private fun startForResultMissingContextMessage(): String {
        return "handleStartForResult() >>> missing context"
    }

    private fun playtimeBoostMessage(isPlaytimeBoostOn: Boolean?): String {
        return "device.isPlaytimeBoostOn: $isPlaytimeBoostOn"
    }

    private fun CalvoLinDevice.buildMusicPlaybackInfo(): MusicPlaybackInfo {
        // saveAudioSource runs first, so the cached audioSource is updated before the page's code
        // and mode are derived.
        saveAudioSource(this)
        val source = toInputSource(audioSource, partyConnectStatus)
        val title = toCalvoLinPlayInfo()
        val sourceName = MusicSourceUtils.sourceTitle(deviceName, null, source)
        var opticalName: String? = null
        if (source == EnumInputSource.OPTICAL) {
            opticalName = MusicSourceUtils.sourceTitle(null, null, source)
        }
        DebugLog2.info("AbsPBHybridViewModel") { describePlayInfo(this, this) }
        DebugLog2.info("AbsPBHybridViewModel") { describeInputPlayInfo(source, title, sourceName) }
        // Code and mode come from the device's source and party connect status. Example: Bluetooth
        // while playing gives code 12 and mode 1.
        val sourceCode = audioSourceCode(audioSource, partyConnectStatus)
        val sourceMode = resolveAudioSourceMode(audioSource, isPlaying, partyConnectStatus)
        // Position and duration are converted by MusicSourceUtils.toSeconds and truncated with
        // toInt.
        val position = MusicSourceUtils.toSeconds(playPosition).toInt()
        val duration = MusicSourceUtils.toSeconds(playDuration).toInt()
        val currentVolume = volumeLevel
        // Fields are passed in constructor order; the second is fixed at 0 here.
        return MusicPlaybackInfo(
            sourceCode, 0, opticalName, sourceMode, title, sourceName,
            position, duration, currentVolume
        )
    }

    private fun onInputSourceChanged(model: AbsPBProtocolHybridViewModel, source: EnumInputSource?) {
        val device = model.getSelectedDevice()
        // Play info is pushed, with a device refresh because from is "inputSource", and then the
        // audio source event is sent if the product supports source switching.
        model.beforeNotifyPlayInfo2("inputSource", device?.let { model.getDeviceSession(it) })
        model.syncAudioSource()
    }

    internal fun handleEnterRename(
        activity: CommonHybridActivity,
        callback: (taskId: String, status: String?, value: Any?) -> Unit
    ) {
        val device = getSelectedDevice()
        if (device == null) {
            DebugLog2.error("AbsPBHybridViewModel") { renameDeviceMissingMessage() }
            callback("-1", null, null)
            return
        }
        if (activity.launchDeviceActivity(RenameDeviceActivity::class.java, device)) {
            callback("0", null, null)
            return
        }
        callback("-1", null, null)
    }

    internal fun handleGetMicEffectInfo(
        callback: (taskId: String, status: String?, value: Any?) -> Unit
    ) {
        val device = getSelectedDevice()
        if (device == null) {
            DebugLog2.warn("AbsPBHybridViewModel") { micEffectDeviceMissingMessage() }
            callback("-1", null, null)
            return
        }
        // The reply is sent before the support check, so an unsupported device is answered "0" and
        // simply gets no mic event.
        callback("0", null, null)
        if (!device.isMicEffectSupported()) {
            return
        }
        val deviceKind = device.deviceKind
        // Mic info is requested only when none is held, and that request is not awaited.
        if (device.wirelessMicInfo == null) {
            device.reqMicInfo(deviceKind)
        }
        // the page is told once the speaker's karaoke levels came back (or the wait ran out)
        viewModelScope.launch {
            device.syncGetKaraokeInfoWithTimeout("AbsPBHybridViewModel", deviceKind)
            notifyMicEffectInfo()
        }
    }

    private fun setActivePartyButtonsMissingJsonMessage(): String {
        return "handleSetActivePartyButtons() >>> missing json content"
    }

    private fun horizon3ScreenDisplayFailedMessage(): String {
        return "handlerGetHorizon3ScreenDisplay >>> syncSetSleepModeInfo false"
    }

    private fun startForResultDeviceMissingMessage(model: AbsPBProtocolHybridViewModel): String {
        return "handleStartForResult() >>> cant find device instance by uuid[${model.uuid}]"
    }

    //event callback

    /**
     * 推送产品相关配置状态（ProductSettings）到前端。
     * 从设备实体 (CalvoLinDevice) 中提取与产品配置相关的各类启用状态与能力标识，
     * 组装为 [ProductSettings] 对象。
     */
    private fun notifyProductSetting() {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            // Missing feature info is fetched on the worker dispatcher before any field is read,
            // so the event below reflects that fetch when it succeeds.
            if (null == selectedDevice?.getCalvoLinDevFeat()) {
                withContext(AppDispatchers.workerDispatcher) {
                    fetchCalvoLinDevFeat(this@AbsPBProtocolHybridViewModel)
                }
            }
            var micSensitivity: MICSensitivity? = null
            // Mic 1 and mic 2 levels are included only for products that ProductConfigHelper marks
            // as supporting mic sensitivity.
            if (ProductConfigHelper.supportsMicSensitivity(selectedDevice?.deviceId)) {
                micSensitivity = MICSensitivity().apply {
                    mic1Level = selectedDevice?.mic1Level
                    mic2Level = selectedDevice?.mic2Level
                }
            }
            if (selectedDevice != null && selectedDevice?.getGeneralMicInfo() != null) {
                // With capability B enabled in the general mic info, the easy mic level is added,
                // creating the settings object if the step above did not.
                if (selectedDevice?.getGeneralMicInfo()?.let { isJaldeTraCapabilityBEnabled(it) } ?: false) {
                    micSensitivity = micSensitivity ?: MICSensitivity()
                    micSensitivity.easyMicLevel =
                        selectedDevice?.getGeneralMicInfo()?.micSensitivity
                }
            }
            var usbPortWorkingMode: USBWorkingMode? = null
            // The USB mode starts from the type the feature block supports. A null type leaves
            // usbPortWorkingMode null, and then the device's own mode is dropped too.
            val supportUsbMode = selectedDevice?.getCalvoLinDevFeat()?.getSupportUsbPortWorkingMode()
            if (supportUsbMode != null) {
                usbPortWorkingMode = USBWorkingMode(supportUsbMode.toInt())
                DebugLog2.debug(TAG) {
                    "handleGetProductSettings() >>> supportUsbPortWorkingMode[$supportUsbMode]"
                }
            }
            val u = selectedDevice?.usbPortWorkingMode
            if (u != null) {
                usbPortWorkingMode?.mode = u.toInt()
                DebugLog2.debug(TAG) {
                    "handleGetProductSettings() >>> usbPortWorkingMode[$usbPortWorkingMode]"
                }
            }
            if (usbPortWorkingMode?.mode == null) {
                // With no mode from the device and the type SUPPORT_USB_A, the mode defaults to
                // CHARGING_OUT_USB_DRIVE_PLAYBACK.
                if (usbPortWorkingMode != null && usbPortWorkingMode.type == EnumUSBPortWorkingSupport.SUPPORT_USB_A.value) {
                    usbPortWorkingMode.mode = EnumUSBPortWorkingMode.CHARGING_OUT_USB_DRIVE_PLAYBACK.value
                }
            }

            // Each optional setting is null when the feature block does not support it, and LE
            // audio also needs ByteUtils.isLeAudioSupported; the first field is fixed at true.
            notifyProductSettings(
                ProductSettings(
                    true,
                    if (selectedDevice?.getCalvoLinDevFeat()?.isFeedbackTone() == true) selectedDevice?.isDetectingMicFlag() else null,
                    if (ByteUtils.isLeAudioSupported() && selectedDevice?.getCalvoLinDevFeat()?.isSupportLeAudio() == true) selectedDevice?.leAudioEnabled else null,
                    if (selectedDevice?.getCalvoLinDevFeat()?.isSupportLockTopPanel()==true) selectedDevice?.lockTopPanelEnabled else null,
                    selectedDevice?.getCalvoLinDevFeat()?.isSupportBravonixAssistant(),
                    usbPortWorkingMode, micSensitivity,
                    selectedDevice?.getCalvoLinDevFeat()?.isBravonixSq()
                )
            )
        }
    }

    private fun playInfoSourceMessage(device: CalvoLinDevice, connectDevice: CalvoLinDevice): String {
        val source = device.getAudioSource()
        val status = connectDevice.partyConnectStatus
        return "toPlayInfo: audioSource:$source,partyConnectStatus:$status"
    }

    private fun onSongNameUpdated(songName: String?) {
        beforeNotifyPlayInfo2("songName", selectedDevice?.let { getDeviceSession(it) })
    }

    private fun renameDeviceMissingMessage(): String {
        return "handleEnterRename() >>> cant find device instance by uuid[$uuid]"
    }

    private fun micEffectDeviceMissingMessage(): String {
        return "handleGetMicEffectInfo() >>> device is null"
    }

    private fun activePartyButtonsParseErrorMessage(): String {
        return "handleSetActivePartyButtons() >>> fail to unmarshall as json bean"
    }

    private fun sleepModeInfoMessage(enabled: Boolean): String {
        return "setSleepModeInfo=$enabled"
    }

    private fun otaSuccessMessage(): String {
        return "handleStartForResult() >>> ota success. notify page status active"
    }

    /**
     * Pushes the universal light state (and its syncing status) or, when universal lighting
     * is not supported, the studio light state of the selected device.
     */
    internal fun notifyLightInfo() {
        val device = selectedDevice
        if (device == null) {
            DebugLog2.error(TAG) { studioLightNotFoundMessage(this) }
            return
        }
        DebugLog2.debug(TAG) { studioLightSupportMessage(device) }
        val feat = device.getCalvoLinDevFeat()
        if (feat != null && feat.isSupportUniversalLighting()) {
            val lightInfo = BeanMap.toUniversalLightControlInfo(device)
            if (lightInfo == null) {
                DebugLog2.error(TAG) { universalLightInfoMissingMessage() }
                return
            }
            DebugLog2.debug(TAG) { universalLightInfoMessage(lightInfo) }
            notifyUniversalLightInfo(lightInfo)
            DebugLog2.debug(TAG) { universalLightSyncMessage(this, device) }
            // Missing EQ info counts as NotSyncing, so the syncing flag is true only for an
            // explicit Syncing status.
            val syncingStatus = device.eqInfo?.syncingStatus ?: SyncingStatus.NotSyncing.value
            val syncing = syncingStatus == SyncingStatus.Syncing.value
            notifyUniversalLightingSyncing(JSUniversalLightingSyncing(syncing))
            return
        }
        val studioLightInfo = with(BeanMap) { device.collectStudioLightInfo() }
        if (studioLightInfo == null) {
            DebugLog2.error(TAG) { studioLightInfoMissingMessage() }
            return
        }
        DebugLog2.debug(TAG) { studioLightInfoMessage(studioLightInfo) }
        // An empty studio bean is logged and not pushed.
        if (with(BeanMap) { studioLightInfo.isLightInfoEmpty() }) {
            DebugLog2.error(TAG) { studioLightInvalidatedMessage() }
            return
        }
        notifyStudioLightInfo(studioLightInfo)
    }

    private fun playInfoInputMessage(inputSource: EnumInputSource?, musicName: String?, artistName: String?): String {
        return "toPlayInfo: inputSource:$inputSource,musicName:$musicName,artistName:$artistName"
    }

    private fun onArtistNameUpdated(artistName: String?) {
        beforeNotifyPlayInfo2("artistName", selectedDevice?.let { getDeviceSession(it) })
    }

    /**
     * Opens the top panel of the party box.
     */
    internal fun openCalvoLinPanel(
        activity: CommonHybridActivity,
        callback: (String, String?, Any?) -> Unit
    ) {
        val device = this.selectedDevice
        // The reply is "0" whether or not launchDeviceActivity opened the panel.
        if (device != null) {
            activity.launchDeviceActivity(
                CalvoLinTopPanelActivity::class.java,
                device
            )
            callback.invoke("0", null, null)
        } else {
            DebugLog2.error(TAG){topPanelSettingsDeviceMissingMessage(this)}
            callback.invoke("-1", null, null)
        }
    }

    /**
     * Reports whether OTA updates are available for the device and its microphones.
     */
    internal fun getOtaStatus(
        activity: DeviceControlHybridActivity,
        callback: (String, String?, Any?) -> Unit
    ) {
        viewModelScope.launch {
            // A discoverable device is answered "-1", with an empty message, before any OTA fetch.
            if (selectedDevice?.isBtDiscoverable() == true) {
                callback.invoke("-1", "", null)
                return@launch
            }
            var hasMainDeviceOta = false
            // Main device OTA counts only when the fetched model has a local file; an exception
            // during that check is logged and treated as no update.
            val remoteUpdateModel = this@AbsPBProtocolHybridViewModel.syncGetRemoteUpdateModel(
                    activity).await()
            try {
                if (remoteUpdateModel?.hasLocalFile() == true) {
                    hasMainDeviceOta = true
                }
            } catch (e: Exception) {
                DebugLog2.errorWithThrowable(TAG,e) {
                    "handleGetOtaStatus() >>> syncGetRemoteUpdateModel error = $e"
                }
            }
            // Mic OTA through the extended device is considered only when the main device has
            // none, and it also needs a stored mic model.
            val jaldeTraDevice: WirelessMicDevice? =
                if (hasMainDeviceOta) null else findExtendedDevice()
            val isMicA = jaldeTraDevice != null && jaldeTraDevice.isAnyMicOtaAvailable()
            var isJaldeTraUpdateModelValid = false
            if (!hasMainDeviceOta && isMicA && getJaldeTraUpdateModel() != null) {
                isJaldeTraUpdateModelValid = true
            }

            var hasMicOta = false
            try {
                // The third flag comes from a separate awaited fetch; a failure is logged and
                // leaves it false.
                selectedDevice?.fetchJaldeTraMicRemoteUpdateModel(
                    activity,
                    TAG)?.await()?.let {
                    if (it.hasLocalFile()) {
                        hasMicOta = true
                    }
                }
            } catch (e: Exception) {
                DebugLog2.errorWithThrowable(TAG,e) {
                    "handleGetOtaStatus() >>> fetchJaldeTraMicRemoteUpdateModel error = $e"
                }
            }
            val result = Tools.toJsonObject(
                DeviceCapabilities(
                    hasMainDeviceOta,
                    isJaldeTraUpdateModelValid,
                    hasMicOta
                )
            )
            // The reply carries DeviceCapabilities(main OTA, extended mic model, mic fetch) as
            // JSON.
            callback.invoke("0", null, result)
        }
    }

    internal fun setIntoNormalGroup(callback: (retCode: String, action: String?, data: Any?) -> Unit) {
        selectedDevice
            ?.let {
                // Without a valid BT name the method returns with no reply and no change.
                if (it.btDevice?.hasValidName() == true) {
                    DebugLog2.warn("AbsPBHybridViewModel") {
                        "handleSetIntoNormalGroup() >>> setAirTouchGroupStatus: " + AirTouchGroupStatus.NOT_IN_AIR_TOUCH_GROUP.value + " " + AirTouchGroupStatus.NOT_IN_AIR_TOUCH_GROUP.statusName + " "
                    }
                    // The group status is cleared on the device and the page is told at once,
                    // without waiting for a device callback.
                    it.setAirTouchGroupStatus(it.kind, AirTouchGroupStatus.NOT_IN_AIR_TOUCH_GROUP)
                    notifyAirTouchStatus(
                        AirTouchGroupStatus2(AirTouchGroupStatus.NOT_IN_AIR_TOUCH_GROUP.value)
                    )
                    callback("0", null, null)
                }
                return
            }
        DebugLog2.warn("AbsPBHybridViewModel") { "handleSetIntoNormalGroup() >>> missing device" }
        callback("-1", null, null)
    }

    internal fun getDeviceSession(device: CalvoLinDevice): MusicPlaybackInfo {
        // FM and DAB sources use the radio snapshot. Any other source builds the regular playback
        // info, which also updates the cached audio source.
        return if (MusicSourceUtils.isFmOrDabRadio(device)) {
            buildMusicPlayInfo(device)
        } else {
            device.buildMusicPlaybackInfo()
        }
    }

    /**
     * Snapshot for a radio source. There is no track length or position, so totalTime and
     * playingTime are 0 and momentType is 0. status is 1 while playing and 2 otherwise.
     */
    private fun buildMusicPlayInfo(device: CalvoLinDevice) = MusicPlaybackInfo(
        musicSource = MusicSourceUtils.radioTypeOf(device).radioTypeCode(),
        momentType = 0,
        status = if (MusicSourceUtils.isRadioPlaying(device)) {
            1
        } else {
            2
        },
        musicName = MusicSourceUtils.radioSubtitle(device),
        artistName = MusicSourceUtils.radioSourceName(device),
        totalTime = 0,
        playingTime = 0,
        volume = device.getVolume()
    )

    /**
     * The callback reports only that the request was sent. The feature data itself reaches the web
     * view through notifyCalvoLinFeature afterwards.
     */
    internal fun getCalvoLinFeature(callback: (retCode: String, action: String?, data: Any?) -> Unit) {
        selectedDevice
            ?.let {
                DebugLog2.warn("AbsPBHybridViewModel") { "handleGetCalvoLinFeature()" }
                // Feature info is requested every time, and again while the feature block is still
                // null, so a device without it gets two requests. The push below uses whatever is
                // held now.
                it.reqDeviceFeatureInfo(it.kind)
                if (it.getCalvoLinDevFeat() == null) {
                    it.reqDeviceFeatureInfo(it.kind)
                }
                callback("0", null, null)
                notifyCalvoLinFeature()
                return
            }
        DebugLog2.warn("AbsPBHybridViewModel") { "handleGetCalvoLinFeature() >>> device is null" }
        callback("-1", null, null)
    }
    /**
     * A null or blank body, an unparseable body, a missing isOn value and a missing device all get
     * "-1"; a sent switch gets "0".
     */
    internal fun switchFeedbackTone(data: JsonObject?, callback: (retCode: String, action: String?, data: Any?) -> Unit) {
        val jsonData = data?.toString()
        if (jsonData == null || jsonData.isBlank()) {
            DebugLog2.warn("AbsPBHybridViewModel") { "handleSwitchFeedbackTone() >>> cannot parse json:$jsonData" }
            callback("-1", null, null)
            return
        }
        val switchFeedbackToneReq = JsonUtils.fromJson(jsonData, SwitchFeedbackToneReq::class.java)
        val isOn = switchFeedbackToneReq?.isOn
        if (switchFeedbackToneReq == null || isOn == null) {
            DebugLog2.warn("AbsPBHybridViewModel") { "handleSwitchFeedbackTone() >>> cannot parse json:$jsonData" }
            callback("-1", null, null)
        } else {
            selectedDevice?.let {
                it.setFeedbackTone(it.kind, isOn)
                DebugLog2.info("AbsPBHybridViewModel") { "handleSwitchFeedbackTone() >>> set[$isOn]" }
                callback("0", null, null)
            } ?: let {
                DebugLog2.error("AbsPBHybridViewModel") { "handleSwitchFeedbackTone() >>> cant find device instance by uuid[$uuid]" }
                callback("-1", null, null)
            }
        }
    }

    internal fun enterTwsStereo(activity: DeviceControlHybridActivity, callback: (retCode: String, action: String?, data: Any?) -> Unit) {
        selectedDevice?.let {
            // Wired party connect blocks stereo with a warning dialog and "-1". A secondary opens
            // TWS in GEN2_EX mode; any other device opens stereo pairing and replies with its
            // launch result.
            if (it.partyConnectStatus == PartyConnectStatus.PARTY_CONNECT_WIRED) {
                DebugLog2.debug("AbsPBHybridViewModel") { "handleEnterTwsStereo() >>> device is in daisy chain mode, can not create stereo." }
                if (helper == null || helper?.isShowing == false) {
                    val title = activity.getString(ResourceIds3.daisy_chain_stereo_unavailable)
                    val deviceShowHelper = DeviceTitleDialog(activity, it, title)
                    deviceShowHelper.show()
                    helper = deviceShowHelper
                }
                callback("-1", null, null)
            } else if (it.isSecondaryRole()){
                CalvoLinTwsActivity.start(activity, it, EnumTwsMode.GEN2_EX)
                callback("0", null, null)
            } else {
                if(activity.launchDeviceActivity(BTStereoPairActivity::class.java, it)){
                    callback("0", null, null)
                }else{
                    callback("-1", null, null)
                }
            }
        } ?: let {
            DebugLog2.warn("AbsPBHybridViewModel") { "handleEnterTwsStereo() >>> device is null" }
            callback("-1", null, null)
        }
    }

    /**
     * The status is mapped through AiVocalRemovalStatus.fromBoolean, so an absent status stays
     * absent and a level-only event sends the level. volume is passed on unchanged.
     */
    internal fun setAiVocalRemoval(data: JsonObject?, callback: (retCode: String, action: String?, data: Any?) -> Unit) {
        val jsonStr = data?.toString()
        DebugLog2.debug("AbsPBHybridViewModel") { "handleSetAiVocalRemoval() >>> \n$jsonStr" }
        if (jsonStr == null || jsonStr.isBlank()) {
            DebugLog2.warn("AbsPBHybridViewModel") { "handleSetAiVocalRemoval() >>> missing json content" }
            callback("-1", null, null)
        } else {
            val aiVocalRemoval = JsonUtils.fromJson(jsonStr, AIVocalRemoval::class.java)
            if (aiVocalRemoval == null) {
                DebugLog2.warn("AbsPBHybridViewModel") { "handleSetAiVocalRemoval() >>> fail to unmarshall as json bean" }
                callback("-1", null, null)
            } else {
                selectedDevice?.let {
                    val status = AiVocalRemovalStatus.fromBoolean(aiVocalRemoval.status)
                    val volume = aiVocalRemoval.volume
                    it.setAiVocalRemoval(it.kind, status, volume)
                    callback("0", null, null)
                }
                    ?: let {
                        DebugLog2.error("AbsPBHybridViewModel") { "handleSetAiVocalRemoval() >>> cant find device instance by uuid[$uuid]" }
                        callback("-1", null, null)
                    }
            }
        }
    }

    internal fun setKnobResetTimer(data: JsonObject?, callback: (retCode: String, action: String?, data: Any?) -> Unit) {
        val jsonStr  = data?.toString()
        DebugLog2.debug("AbsPBHybridViewModel") { "handleSetKnobResetTimer() >>> \n$jsonStr" }
        if (jsonStr == null || jsonStr.isBlank()) {
            DebugLog2.warn("AbsPBHybridViewModel") { "handleSetKnobResetTimer() >>> missing json content" }
            callback("-1", null, null)
        } else {
            // The device is checked before parsing; a body without timeSecond is answered "-1".
            selectedDevice?.let {
                val knobResetTime = JsonUtils.fromJson(jsonStr, KnobResetTime::class.java)
                DebugLog2.debug("AbsPBHybridViewModel") { "handleSetKnobResetTimer() >>> knobResetTime after parseJsonToBean: $knobResetTime" }
                val time = knobResetTime?.timeSecond
                if (knobResetTime == null || time == null) {
                    DebugLog2.error("AbsPBHybridViewModel") { "handleSetKnobResetTimer() >>> knobResetTime unmarshall failed: $jsonStr" }
                    callback("-1", null, null)
                } else {
                    it.setResetTime(it.kind, time)
                    callback("0", null, null)
                }
            }
                ?: let {
                    DebugLog2.error("AbsPBHybridViewModel") { "handleSetKnobResetTimer() >>> cant find device instance by uuid[$uuid]" }
                    callback("-1", null, null)
                }
        }
    }

    internal fun switchFeedbackToneCompat(activity: DeviceControlHybridActivity, callback: (retCode: String, action: String?, data: Any?) -> Unit) {
        selectedDevice?.let {
            // Opens the TWS screen in GEN3_GEN2_MIX mode; the reply does not depend on whether it
            // started.
            CalvoLinTwsActivity.start(activity, it, EnumTwsMode.GEN3_GEN2_MIX)
            callback("0", null, null)
        }
            ?: let {
                DebugLog2.warn("AbsPBHybridViewModel") { "handleEnterTwsStereoPrevious() >>> device is null" }
                callback("-1", null, null)
            }
    }

    internal suspend fun getPlayInfo(callback: (retCode: String, action: String?, data: Any?) -> Unit) {
        selectedDevice?.let {
            // Waits for the player status, result unchecked, so the snapshot shows the reply only
            // when it arrived in time.
            blockGetPlayerStatusWithTimeout(it, it.kind)
            val playbackInfo = getDeviceSession(it)
            DebugLog2.debug("AbsPBHybridViewModel") { "handleGetPlayInfo() >>> $playbackInfo" }
            callback("0", null, JSONObject(JsonUtils.toJson(playbackInfo)))
        } ?: let {
            DebugLog2.warn("AbsPBHybridViewModel") { "handleGetPlayInfo() >>> missing device" }
            callback("-1", null, null)
        }
    }

    internal fun unGroup(activity: DeviceControlHybridActivity, callback: (retCode: String, action: String?, data: Any?) -> Unit) {
        selectedDevice?.let {
            // The new dialog replaces any stored reference; onDestroy dismisses only the last one
            // stored.
            val dialog = UngroupDialog(it, activity)
            dialog.show()
            this.dialog = dialog
            callback("0", null, null)
        }
        ?: let {
            DebugLog2.warn("AbsPBHybridViewModel") { "handleUnGroup() >>> device is null" }
            callback("-1", null, null)
        }
    }
    internal suspend fun getActivePartyButtons(callback: (retCode: String, action: String?, data: Any?) -> Unit) {
        val device = selectedDevice
        if (null == device) {
            DebugLog2.warn("AbsPBHybridViewModel") { "handleGetActivePartyButtons() >>> device is null" }
            callback("-1", null, null)
            return
        }

        // Waits for the DJ effect reply, then answers "0" and pushes the buttons.
        syncGetDjEffectWithTimeout(device, device.kind)

        callback("0", null,null)
        notifyActivePartyButtons()
    }

    internal fun setAudioSource(data: JsonObject?, callback: (retCode: String, action: String?, data: Any?) -> Unit) {
        val jsonStr = data?.toString()
        DebugLog2.debug("AbsPBHybridViewModel") { "handleSetAudioSource() >>> \n$jsonStr" }
        if (jsonStr.isNullOrBlank()) {
            DebugLog2.warn("AbsPBHybridViewModel") { "handleSetAudioSource() >>> missing param, i.e. json body" }
            callback("-1", null, null)
            return
        }
        val device = selectedDevice
        if (null == device) {
            DebugLog2.warn("AbsPBHybridViewModel") { "handleSetAudioSource() >>> device is null" }
            callback("-1", null, null)
            return
        }
        val jsAudioSourceInfo = JsonUtils.fromJson(jsonStr, JsAudioSourceInfo::class.java)
        if(jsAudioSourceInfo == null) {
            DebugLog2.warn("AbsPBHybridViewModel") { "handleSetAudioSource() >>> parsing params as json error" }
            callback("-1", null, null)
            return
        }
        jsAudioSourceInfo.activeAudioSourceId?.let {
            // The id is narrowed with toInt and then toByte before fromByte. Example: 4 becomes
            // byte 4, and a value above 127 wraps to a negative byte.
            val audioSource = AudioSource.fromByte(it.toInt().toByte())
            DebugLog2.debug("AbsPBHybridViewModel") { "handleSetAudioSource() >>> audioSource after conversion: $audioSource" }
            device.setAudioSource(device.kind, audioSource)
            callback("0", null, null)
        } ?: let {
            callback("-1", null, null)
            DebugLog2.debug("AbsPBHybridViewModel") { "handleSetAudioSource() >>> $jsAudioSourceInfo" }
        }
    }

    // Maps the device's current input to the source type reported to the web view.
    private fun resolveAudioSourceMode(
        deviceAudioSource: AudioSource?,
        isPlaying: Boolean,
        deviceConnectionStatus: PartyConnectStatus?
    ): Int = when {
        // Example: wired party connect gives 3 regardless of source; Bluetooth while playing gives
        // 1 and paused 2; LINE_IN and AUX give 3; no source, HARMAN_CONNECT or PARTY_CONNECT gives
        // 0.
        deviceConnectionStatus == PartyConnectStatus.PARTY_CONNECT_WIRED -> 3
        else -> when (deviceAudioSource) {
            null -> 0
            AudioSource.LINE_IN, AudioSource.AUX -> 3
            AudioSource.HARMAN_CONNECT, AudioSource.PARTY_CONNECT -> 0
            else -> if (isPlaying) 1 else 2
        }
    }


    private fun saveAudioSource(device: CalvoLinDevice) {
        // For cross-TWS devices whose source changed since the last save, a USB source clears the
        // stored name and string before the new source is cached.
        if (device.getCalvoLinDevFeat()?.isCrossTws() == true && isAudioSourceMismatched()) {
            if (MusicSourceUtils.isUsbSource(device.getAudioSource())) {
                device.setDeviceName(null)
                device.setDeviceString(null)
            }
        }
        audioSource = device.getAudioSource()
    }

    private fun mainPidMissingMessage(model: AbsPBProtocolHybridViewModel): String =
        "handleGetProductSettings() >>> mainPid is null. device[${model.uuid}]"

    private fun setAudioSourceMessage(s: String): String = "handleSetAudioSource() >>> \n$s"

    private fun invalidKnobResetTimerParamsMessage(s: String): String =
        "handleSetKnobResetTimer() >>> invalid params jsonString=[$s]"

    private fun missingAudioSourceJsonMessage(): String = "handleSetAudioSource() >>> missing json content"

    private fun volumeChangeMissingDeviceMessage(): String = "handleVolumeChange() >>> missing device"

    private fun deviceNotFoundOnCreateMessage(model: AbsPBProtocolHybridViewModel): String =
        "onCreate() >>> cant find device instance by uuid[${model.uuid}]"

    internal fun handleVolumeChange(data: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        val device = getSelectedDevice()
        if (null == device) {
            DebugLog2.warn(TAG) { volumeChangeMissingDeviceMessage() }
            callback("-1", null, null)
            return
        }

        data?.get("volume")?.asInt?.let { volume ->
            val clampedVolume = Tools.clampPercentInt(volume)
            val kind = getDeviceKind(device)
            DebugLog2.debug(TAG) { volumeChangeMessage(clampedVolume, kind) }
            device.setVolume(kind, clampedVolume)
            callback("0", null, null)
        }
    }

    internal fun handleGetAirTouchStatus(callback: (String, String?, Any?) -> Unit) {
        val device = getSelectedDevice()
        if (null == device) {
            DebugLog2.warn(TAG) { missingAirTouchStatusMessage() }
            callback("-1", null, null)
            return
        }
        // Without a valid BT name the page gets neither a reply nor an event.
        if (device.btDevice?.hasValidName() != true) {
            return
        }

        // The cached status is pushed first; the overload taking the device then continues in
        // viewModelScope and is handed the callback.
        notifyAirTouchStatus(AirTouchGroupStatus2(device.airTouchGroupStatus.value))
        viewModelScope.launch {
            handleGetAirTouchStatus(device, callback)
        }
    }

    protected open suspend fun handleSetLightControl3(device: CalvoLinDevice, bean: CalvoLinBtSetLightControl) {
        // Open so that subclasses can change Gen2 light control; within handleSetLightControl it
        // serves secondary-role CalvoLin devices.
        handleSetLightControlForGen2("AbsPBHybridViewModel", device, bean)
    }

    protected open suspend fun handleSetLightControl5(device: CalvoLinDevice, tokenId: Byte, state: Byte) {
        // The payload is tokenId, 0x01, state. Light info is requested again only when the write
        // succeeds.
        if (device.syncSetLightControlForPB310WithTimeout("AbsPBHybridViewModel", getDeviceKind(device), byteArrayOf(tokenId, 0x01, state))) {
            device.reqLightInfo(getDeviceKind(device))
        }
    }

    protected open suspend fun handleSetLightControl11(device: CalvoLinDevice, model: AbsPBProtocolHybridViewModel, kind: Int, color: RgbColor) {
        // Light info reloads only when the color write succeeded.
        if (device.syncSetLightColorForPB310WithTimeout(model.getTag(), kind, color)) {
            device.reqLightInfo(kind)
        }
    }

    internal fun handleSetLightControl(data: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        val jsonString = data?.toString()
        // Order: body check, device check, parsing by device family with pattern and token, main
        // switch, color, and a final "0".
        if (jsonString.isNullOrBlank()) {
            DebugLog2.warn(TAG) { missingLightControlJsonMessage() }
            callback("-1", null, null)
            return
        }
        val device = getSelectedDevice()
        if (null == device) {
            DebugLog2.warn(TAG) { lightControlNullDeviceMessage() }
            callback("-1", null, null)
            return
        }

        val isOnDevice = device.isCalvoLinDevice()
        val kind = getDeviceKind(device)
        var bean: Any? = null
        // CalvoLin devices parse CalvoLinBtSetLightControl. A secondary hands the whole bean to
        // handleSetLightControl3, and a primary sets the pattern directly.
        if (isOnDevice) {
            val bean2 = JsonUtils.fromJson(jsonString, CalvoLinBtSetLightControl::class.java)
            if (null == bean2) {
                DebugLog2.warn(TAG) { describeLightControlUnmarshallFailure() }
                callback("-1", null, null)
                return
            }
            bean = bean2
            if (device.isSecondaryRole()) {
                viewModelScope.launch(AppDispatchers.mainDispatcher) {
                    handleSetLightControl3(device, bean2)
                }
            } else {
                EnumLightPattern.fromByte(bean2.getPatternIdAsByte())?.let { pattern -> // patternId
                    DebugLog2.info(TAG) { setLightControlPatternMessage(pattern) }
                    device.setLightPattern(kind, pattern)
                }
            }
            bean2.lightToken?.let { token ->
                DebugLog2.info(TAG) { setLightTokenMessage(token) }
                // token 57 is sent as 49 when the device id is empty
                val tokenId = if (Tools.isEmptyId(device.getDeviceId()) && token.tokenInt == 57) {
                    49
                } else {
                    token.tokenInt ?: 0
                }

                // Devices with an empty id send the token through the PB310 path with state 1 or
                // 0; other devices use setLightElementSwitch.
                if (Tools.isEmptyId(device.getDeviceId())) {
                    val lightSwitch: Byte = if (true == token.state) 1 else 0
                    viewModelScope.launch(AppDispatchers.mainDispatcher) {
                        handleSetLightControl5(device, tokenId.toByte(), lightSwitch)
                    }
                } else {
                    device.setLightElementSwitch(kind, tokenId.toByte(), true == token.state)
                }
            }
        } else {
            // Other devices parse SetLightControl. The pattern id and token id are hex text, and
            // the token id goes through encodeElement, with 0 when either step gives null.
            val bean2 = JsonUtils.fromJson(jsonString, SetLightControl::class.java)
            if (null == bean2) {
                DebugLog2.warn(TAG) { describeLightControlUnmarshallFailure() }
                callback("-1", null, null)
                return
            }
            EnumLightPattern.fromPatternTokenId(bean2.patternId.hexStringToInt())?.let { pattern -> // patternId
                DebugLog2.info(TAG) { setLightPatternMessage(pattern) }
                device.setLightPattern(kind, pattern)
            }
            bean2.lightToken?.let { token -> // token
                DebugLog2.info(TAG) { setLightControlTokenMessage(token) }
                val elementCode: Byte = token.tokenId.hexStringToInt()?.encodeElement() ?: 0
                device.setLightElementSwitch(kind, elementCode, token.isOn ?: false)
            }
        }

        // bean is assigned only on the CalvoLin path. On the other path the cast yields null, so
        // no main switch is sent. Secondary-role devices are skipped here too.
        if (!device.isSecondaryRole()) {
            (bean as ColorSetting?)?.enable?.let { switch ->
                DebugLog2.info(TAG) { setMainSwitchMessage(switch) }
                device.setLightMainSwitch(kind, switch)
            }
        }

        // Color is handled only when the body has a color key. A null color from the bean opens
        // the pattern loop; a value is sent through the PB310 path for empty-id devices and
        // through setLightColor otherwise.
        if (data?.keySet()?.contains("color") == true) {
            val color = (bean as ColorSetting?)?.toColor()
            if (null == color) {
                DebugLog2.info(TAG) { openLightPatternLoopMessage() }
                device.openLightPatternLoop(kind)
            } else {
                DebugLog2.info(TAG) { describeSetLightColor(color) }
                if (Tools.isEmptyId(device.getDeviceId())) {
                    viewModelScope.launch(AppDispatchers.mainDispatcher) {
                        handleSetLightControl11(device, this@AbsPBProtocolHybridViewModel, kind, color)
                    }
                } else {
                    device.setLightColor(kind, color)
                }
            }
        }
        // The reply does not wait for the coroutines launched above, so "0" can reach the page
        // before those writes finish.
        callback("0", null, null)
    }

    override fun addGattConnectionListener(listener: ((status: EnumConnectionStatus, session: BaseGattSession<*, *, *>) -> Unit)?) {
        // Replaces any earlier listener; passing null removes it.
        gattStatusCallback = listener
    }

    private var discoverableOverride = false

    fun isDiscoverable(): Boolean {
        // True when the device is discoverable or discoverableOverride is set.
        return getSelectedDevice()?.isBtDiscoverable() == true || discoverableOverride
    }

    /**
     * Reads the lazy player view model through dispatcher, so the first call decides the instance
     * for good.
     */
    open fun getCalvoLinPlayerViewModel(): CalvoLinPlayerViewModel? = dispatcher.value

    /**
     * The default does nothing and does not reply; subclasses override it for names the table does
     * not match.
     */
    open suspend fun handleHybridEvent(activity: CommonHybridActivity, event: String?, data: JsonObject?, callback: (String, String?, Any?) -> Unit) {}

    override fun setWebBridge(bridge: JsEventCallback?) {
        hostBridge = bridge
    }

    override fun getWebBridge(): JsEventCallback? = hostBridge

    private fun notifyLightInfo(info: JsLightInfo) {
        // Pushed as the lightInfo event through JsonConverter.
        getWebBridge()?.onJsonEvent("lightInfo", JsonConverter.toJSONObject(info))
    }

    private fun notifyAirTouchStatus(status: AirTouchGroupStatus2) {
        // The event name follows the AirTouchGroupStatus bean's.
        getWebBridge()?.onJsonEvent("airTouchGroupStatus", JsonConverter.toJSONObject(status))
    }

    internal fun notifyHorizon3Feature(info: JsGetHorizon3FeatureInfo) {
        // The event name follows the JsGetHorizon3FeatureInfo bean's.
        getWebBridge()?.onJsonEvent("getHorizon3FeatureInfo", JsonConverter.toJSONObject(info))
    }

    private fun notifyAudioSource2(info: JsAudioSourceInfo) {
        // The event name follows the JsAudioSourceInfo bean's.
        getWebBridge()?.onJsonEvent("audioSourceInfo", JsonConverter.toJSONObject(info))
    }

    private fun notifyStudioLightInfo(info: StudioLightInfo) {
        // The event name follows the StudioLightInfo bean's.
        getWebBridge()?.onJsonEvent("studioLightInfo", JsonConverter.toJSONObject(info))
    }

    private fun notifyUniversalLightInfo(info: UniversalLightControlInfo) {
        // The event name follows the UniversalLightControlInfo bean's.
        getWebBridge()?.onJsonEvent("universalLightControlInfo", JsonConverter.toJSONObject(info))
    }

    private fun notifyUniversalLightingSyncing(syncing: JSUniversalLightingSyncing) {
        // The event name follows the JSUniversalLightingSyncing bean's.
        getWebBridge()?.onJsonEvent("universalLightingSyncing", JsonConverter.toJSONObject(syncing))
    }

    private fun postCalvoLinFeature(info: CalvoLinFeature) {
        // The event name follows the CalvoLinFeature bean's.
        getWebBridge()?.onJsonEvent("calvoLinFeature", JsonConverter.toJSONObject(info))
    }

    private fun notifyProductSettings(info: ProductSettings) {
        // The event name follows the ProductSettings bean's.
        getWebBridge()?.onJsonEvent("productSettings", JsonConverter.toJSONObject(info))
    }

    private fun notifyActivePartyButtons(activeVocal: String?, activeVibeTone: String?, activeDJSound: String?) {
        // The event name follows the ActivePartyButtons bean's.
        getWebBridge()?.onJsonEvent("activePartyButtons", JsonConverter.toJSONObject(ActivePartyButtons(activeVocal, activeVibeTone, activeDJSound)))
    }

    private fun notifyLightPatternInfo(info: LightPatternStatus?) {
        // The event name follows the LightPatternStatus bean's.
        info?.let { getWebBridge()?.onJsonEvent("lightPatternStatus", JsonConverter.toJSONObject(it)) }
    }

    /** The bass boost preference is not stored: only logged. */
    private fun saveBassBoostInfo(info: PresetState) {
        DebugLog2.debug(TAG) { "saveBassBoostInfo() >>> $info" }
    }

    /** This mic-change step is only logged. */
    private fun runFhBridge(model: AbsPBProtocolHybridViewModel) {
        DebugLog2.debug(TAG) { "runFhBridge() >>> ${model.uuid}" }
    }

    /** The radio info refresh sends no radio request: only logged. */
    private fun refreshRadioInfo() {
        DebugLog2.debug(TAG) { "refreshRadioInfo() >>> " }
    }

    /** The app's update notice after a standby: only logged. */
    private fun notifyUpdateMyApp() {
        DebugLog2.debug(TAG) { "notifyUpdateMyApp() >>> " }
    }

    override fun getTag(): String = TAG

    override fun getCoroutineScope(): CoroutineScope = viewModelScope

    open fun onActivityResult(result: ActivityResult) {
    }

    internal fun reportV4Analytics(owner: LifecycleOwner, scope: CoroutineScope) {
        // Nothing runs without a selected device or when OneCloudReporter refuses upload for
        // "-79"; otherwise reporting runs on the IO dispatcher in the given scope.
        val device = getSelectedDevice() ?: return
        if (!OneCloudReporter.isUploadAvailable(device, "-79")) {
            DebugLog2.debug(TAG) { reportV4AnalyticsMessage(device) }
            return
        }

        scope.launch(AppDispatchers.ioDispatcher) {
            reportV4AnalyticsAfterDelay(device)
        }
    }

    override fun getDeviceScannerObserver(): DiscoverListener = deviceManager

    internal fun refreshDeviceState() {
        val device = getSelectedDevice()
        if (null == device) {
            DebugLog2.error(TAG) { describeNotifyDeviceInfoMissing(this@AbsPBProtocolHybridViewModel) }
            return
        }

        // The primary info and the secondary list are pushed together, from the same device.
        with(BeanMap) {
            device.toCalvoLinDeviceInfo().let {
                notifyDeviceInfo2(it)
                notifySecondaryDeviceInfos2(device.toCalvoLinSecondaryDeviceInfoList())
            }
        }

        // For home BT devices with a non-empty id whose source changed, the new source is cached
        // and the refresh runs once more; that repeat finds no mismatch and stops.
        if (device.getDeviceId().isHomeBtCategory() && device.getDeviceId().isNonEmptyString() && isAudioSourceMismatched()) {
            DebugLog2.debug(TAG) { describeAudioSourceChange(this@AbsPBProtocolHybridViewModel, device) }
            audioSource = device.getAudioSource()
            refreshDeviceState()
        }

        if (device.btDevice?.hasValidName() == true) {
            // AirTouch status is pushed only for a device with a valid BT name.
            notifyAirTouchStatus(AirTouchGroupStatus2(device.airTouchGroupStatus.value))
        }
    }

    internal fun requestHomeBTInfo(device: CalvoLinDevice) {
        // Logged at error level on every call. A device outside the home category returns without
        // a request.
        DebugLog2.error(TAG) { describeRequestHomeBtInfo() }
        if (device.getDeviceId()?.isHomeBtCategory() == true) {
            viewModelScope.launch(AppDispatchers.ioDispatcher) {
                requestHomeBTInfoAfterDelay(device)
            }
        }
    }

    internal fun isActive() = active

    internal fun setActive(value: Boolean) {
        active = value
    }

    protected fun setRemoteUpdateModel(m: RemoteUpdateModel?) {
        remoteUpdateModel = m
    }

    protected fun getJaldeTraUpdateModel() = backupRemoteUpdateModel

    protected fun setJaldeTraUpdateModel(m: RemoteUpdateModel?) {
        backupRemoteUpdateModel = m
    }

    protected fun getLoadingDialog() = loadingDialog

    protected fun getStringCallback() = resultCallback

    protected fun notifyGetOtaStatus() {
        val context = activityRef.get()
        if (null == context) {
            DebugLog2.error(TAG) { otaStatusMissingContextMsg() }
            return
        }
        viewModelScope.launch {
            // Group OTA support is read first and sent in every case, including the discoverable
            // shortcut that reports all other flags false.
            val jaldeTraOnDeviceUpdateInfo = getSelectedDevice()?.isGroupOtaSupported() == true

            if (getSelectedDevice()?.isBtDiscoverable() == true) {
                notifyOtaStatus2(DeviceCapabilities(false, false, false, jaldeTraOnDeviceUpdateInfo))
                return@launch
            }

            // The fetch stores models as it goes, so later startOtaUpdate calls see them.
            val remoteModel = syncGetRemoteUpdateModel(context).await()
            val remoteUpdateAvailable = try {
                remoteModel?.hasLocalFile() == true
            } catch (e: Exception) {
                DebugLog2.errorWithThrowable(TAG, e) { "notifyGetOtaStatus() >>> syncGetRemoteUpdateModel error = $e" }
                false
            }
            // Mic OTA through the extended device counts only when the main device has none, the
            // mic reports an update and a mic model is stored.
            val updateInfoFromExtendedDevice = !remoteUpdateAvailable &&
                findExtendedDevice()?.isAnyMicOtaAvailable() == true &&
                null != getJaldeTraUpdateModel()
            val jaldeTraMicOtaAvailable = try {
                getSelectedDevice()?.fetchJaldeTraMicRemoteUpdateModel(context, TAG)
                    ?.await()?.hasLocalFile() == true
            } catch (e: Exception) {
                DebugLog2.errorWithThrowable(TAG, e) { "notifyGetOtaStatus() >>> fetchJaldeTraMicRemoteUpdateModel error = $e" }
                false
            }

            // notify after device states are returned.
            notifyOtaStatus2(
                DeviceCapabilities(
                    remoteUpdateAvailable,
                    updateInfoFromExtendedDevice,
                    jaldeTraMicOtaAvailable,
                    jaldeTraOnDeviceUpdateInfo
                )
            )
        }
    }

    override fun onCleared() {
        super.onCleared()
        // getSelectedDevice adds the listener during the lookup, so this removes it from whichever
        // instance is current.
        getSelectedDevice()?.removeListener(deviceListener)
    }

    override fun addBrEdrConnectionListener(listener: ((status: EnumConnectionStatus, session: BaseBrEdrSession<*, *, *>) -> Unit)?) {
        connectionStatusListener = listener
    }

    private var hybridState: HybridState? = null

    fun getHybridState(): HybridState? {
        return hybridState
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Without a device the activity is finished, and no reporting or binding happens.
        if (selectedDevice == null) {
            DebugLog2.error(TAG) { "${deviceNotFoundOnCreateMessage(this)}" }
            activityRef.get()?.finish()
            return
        }
        reportV4Analytics(owner, viewModelScope)
        // attachLifecycle binds the player observers and pushes product settings, features and OTA
        // status.
        attachLifecycle(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // All dialogs are dismissed; dialog, productSettings and helper are also cleared, while
        // the channel and confirmation dialogs keep their references.
        stereoSwitchDialog?.dismiss()
        confirmDialog?.dismiss()
        dialog?.dismiss()
        dialog = null
        productSettings?.dismiss()
        productSettings = null
        helper?.dismiss()
        helper = null
        // An LED left identifying is reset to NORMAL on both slots when the page is destroyed.
        if (isIdentifying) {
            selectedDevice?.let { it.identifyDevice(it.getDeviceKind(), EnumIdentifyDevice.NORMAL, EnumIdentifyDevice.NORMAL) }
        }
        seekBarDebouncer.resetTrackingState()
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        // Subclasses hook pause through cleanupOnPause; the default does nothing.
        cleanupOnPause()
    }

    open fun cleanupOnPause() {}

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        DebugLog2.debug(TAG) { "${onResumeUuidMessage(this)}" }
        val device = selectedDevice
        if (device == null) {
            DebugLog2.error(TAG) { "${onResumeDeviceNotFoundMessage(this)}" }
            activityRef.get()?.finish()
            return
        }
        // resumeSync runs in viewModelScope while refreshDevice pushes the current state at once,
        // so the page may get two rounds of updates.
        viewModelScope.launch {
            resumeSync(device)
        }
        refreshDevice()
    }

    /**
     * 监听返回的动作
     */
    override fun handleStartForResult(result: ActivityResult) {
        super.handleStartForResult(result)
        DebugLog2.debug(TAG) { "${startForResultMessage(result)}" }
        onActivityResult(result)
        val activity = activityRef.get()
        if (null == activity) {
            DebugLog2.error(TAG) { "${startForResultMissingContextMessage()}" }
            return
        }
        val device = selectedDevice
        if (device == null) {
            DebugLog2.error(TAG) { "${startForResultDeviceMissingMessage(this)}" }
            return
        }
        // After returning from another page, player binding and device state (pairing, radio,
        // feedback tone, OTA, home info) are requested again.
        getCalvoLinPlayerViewModel()?.attachDevice(device, activity)
        bindPlayInfoRelatedData2(activity)
        device.requestPairing(device.getDeviceKind())
        device.reqPlayerInfo(device.getDeviceKind())
        device.reqFeedbackTone(device.getDeviceKind())
        notifyGetOtaStatus()
        requestHomeBTInfo(device)
        // -1 is Activity.RESULT_OK; only an OK result that ProductInfoActivity marks as OTA
        // success tells the page to become active.
        if (-1 == result.resultCode && with(ProductInfoActivity) { result.isOtaSuccessResult() }) {
            DebugLog2.info(TAG) { "${otaSuccessMessage()}" }
            notifyPageStatus(true)
        }
        DebugLog2.debug(TAG) { "${startForResultDoneMessage(this)}" }
    }

    /**
     * 进入OTA页
     */
    protected fun startOtaUpdate(
        activity: DeviceControlHybridActivity,
        callback: (code: String, msg: String?, data: Any?) -> Unit
    ) {
        val hasMicOTA = findExtendedDevice()?.isAnyMicOtaAvailable()
        // A missing model returns with no reply; the main model wins over the mic model.
        val model = remoteUpdateModel ?: backupRemoteUpdateModel ?: run {
            DebugLog2.warn(TAG) { enterOtaMissingModelMsg() }
            return
        }
        val device = selectedDevice
        if (device == null) {
            DebugLog2.warn(TAG) { describeEnterOtaMissingDevice() }
            callback.invoke("-1", null, null)
            return
        }
        DebugLog2.info(TAG) { describeEnterOtaModel(model) }
        // hasMicOTA is true only when the extended device reports a mic update; null counts as
        // false.
        CalvoLinOtaActivity.launch(activity, activityResultLauncher, device, model, true == hasMicOTA)
        callback.invoke("0", null, null)
    }

    /**
     * 设备控制
     */
    open fun routeDeviceCommand(activity: CommonHybridActivity,  callback: (code: String, msg: String?, data: Any?) -> Unit) {
        val device = selectedDevice
        if (device == null) {
            callback.invoke("-1", null, null)
            return
        }
        // A discoverable device is treated as in standby and powered on; any other device gets the
        // power-off confirmation.
        if (device.isBtDiscoverable() == true) {
            DebugLog2.info(TAG) { describePowerOnStandby() }
            handlePowerOn(device, activity)
        } else {
            DebugLog2.info(TAG) { describePowerOffNormalMode() }
            handlePowerOff(device, activity)
        }
    }

    override fun handleBravonixAssistant(
        data: JsonObject?,
        activity: CommonHybridActivity,
        callback: (code: String, msg: String?, data: JSONObject?) -> Unit
    ) {
        var device: CalvoLinDevice
        // A missing device returns without calling callback.
        device = selectedDevice?: run {
            DebugLog2.error(TAG) { "${describeEnterBravonixAssistantMissing(this)}" }
            return
        }
        DebugLog2.debug(TAG) { "${describeEnterBravonixAssistant()}" }
        // Wired CalvoLin models get a toast and never reach the base handler.
        if (Tools.isWiredCalvoLin(device)) {
            val toast: String = StringUtils.getString(ResourceIds3.InputWiredNotSupport)
            Toaster.showToast(toast)
            return
        }
        super.handleBravonixAssistant(data, activity, callback)
    }

    open fun attachLifecycle(owner: LifecycleOwner) {
        // Runs from onCreate: binds player observers, then pushes product settings, feature info
        // and OTA status in that order; the settings and OTA pushes launch their own coroutines.
        bindPlayInfoRelatedData2(owner)
        notifyProductSetting()
        notifyCalvoLinFeature()
        notifyGetOtaStatus()
    }

    open fun refreshDevice() {
        val device = selectedDevice
        // A discoverable device is not refreshed. A null device still refreshes, with null play
        // and Bravonix info.
        if (device != null && device.isBtDiscoverable()) {
            return
        }
        refreshDeviceState()
        notifyPlayInfo2(selectedDevice?.let { getDeviceSession(it) })
        notifyMicEffectInfo()
        notifyCalvoLinFeature()
        notifyBravonixInfo(buildBravonixInfo(selectedDevice))
    }

    open fun getGattListener(): ((EnumConnectionStatus, BaseGattSession<*, *, *>) -> Unit)? {
        return gattStatusCallback
    }

    open fun getBrEdrListener(): ((EnumConnectionStatus, BaseBrEdrSession<*, *, *>) -> Unit)? {
        return connectionStatusListener
    }

    fun handleGetProductSettings(
        activity: DeviceControlHybridActivity,
        callback: (code: String, msg: String?, data: Any?) -> Unit
    ) {
        val currentMainPid: String? = selectedDevice?.deviceId
        // Without a product id the reply carries a default ProductSettings. Otherwise the reply is
        // empty and the settings arrive as the productSettings event.
        if (currentMainPid.isNullOrBlank()) {
            DebugLog2.info(TAG) { "${mainPidMissingMessage(this)}" }
            callback.invoke("0", null, Tools.toJsonObject(ProductSettings()))
            return
        }
        callback.invoke("0", null, null)
        notifyProductSetting()
    }

    suspend fun handleGetProductUsage(activity: DeviceControlHybridActivity, callback: (code: String, msg: String?, data: Any?) -> Unit) {
        val device = selectedDevice
        if (device == null) {
            DebugLog2.error(TAG) { "${productUsageDeviceNotFoundMessage(this)}" }
            callback.invoke("-1", null, null)
            return
        }
        val deviceKind = device.getDeviceKind()
        // Waits for two battery counters, result unchecked, then reads them from hotelSettings;
        // missing values are sent as null.
        device.syncGetBatteryStatusWithTimeout(
            TAG,
            deviceKind,
            listOf(
                EnumBatteryStatusFeature.TOTAL_POWER_ON_DURATION,
                EnumBatteryStatusFeature.TOTAL_PLAYBACK_TIME_DURATION,
            )
        )
        val data = JsonUtils.toJson(ProductUsage(device.btDevice?.hotelSettings?.totalPowerOnDurationMins, device.btDevice?.hotelSettings?.totalPlaybackTimeDurationMins, DebugPreferences.isUsageTestEnabled))
        DebugLog2.debug(tag) {
            "${productUsageMessage(data)}"
        }
        callback.invoke("0", null, JSONObject(data))
    }

    override fun getSelectedDevice(): CalvoLinDevice? {
            // Looked up by uuid on every call.
            val device = DeviceStore.findCalvoLinDevice(uuid)
            // 设备实例变化时，把监听从旧实例移到新实例
            if (device != currentDevice) {
                currentDevice?.removeListener(deviceListener)
                currentDevice = device
            }
            // addListener runs on every call, not only when the instance changes.
            currentDevice?.addListener(deviceListener)
            return currentDevice
        }

    companion object {
        /**
         * TAG and PBVM_TAG hold the same text; RESULT_SUCCESS and RESULT_FAIL match the literal
         * "0" and "-1" used elsewhere.
         */
        private const val TAG = "AbsPBHybridViewModel"

        private const val RESULT_SUCCESS = "0"
        private const val RESULT_FAIL    = "-1"

        private const val PBVM_TAG = "AbsPBHybridViewModel"

        private fun partyButtonsDeviceMissingMessage(model: AbsPBProtocolHybridViewModel) =
            "handleSetActivePartyButtons() >>> cant find device instance by uuid[${model.uuid}]"

        private fun startForResultMessage(model: AbsPBProtocolHybridViewModel) =
            "handleStartForResult() >>> re.bind player view model to device[${model.uuid}]"

        private fun studioLightNotFoundMessage(model: AbsPBProtocolHybridViewModel) =
            "notifyStudioLightInfo() >>> cant find device instance by uuid[${model.uuid}]"

        private fun topPanelSettingsDeviceMissingMessage(model: AbsPBProtocolHybridViewModel) =
            "handleEnterTopPanelSettings() >>> cant find device instance by uuid[${model.uuid}]"

        private fun invalidPartyParamsMessage(jsonStr: String?) =
            "handleSetActivePartyButtons() >>> invalid params jsonString=[$jsonStr]"

        private fun studioLightSupportMessage(device: CalvoLinDevice) =
            "notifyStudioLightInfo supportUniversalLighting: ${device.getCalvoLinDevFeat()?.isSupportUniversalLighting()}"

        private fun universalLightInfoMissingMessage() =
            "notifyUniversalLightInfo() >>> cant find studio light info"

        private fun bassBoostMissingDeviceMessage() = "handleGetBassBoostInfo() >>> device is null"
        private fun describeMissingDeviceForLighting() = "handleGetSupportUniversalLighting() >>> device is null"
        private fun describeHandleStart(model: AbsPBProtocolHybridViewModel) = "handleGetSupportUniversalLighting() >>> uuid[${model.uuid}]"
        private fun describeSupportResult(model: AbsPBProtocolHybridViewModel, result: Boolean?) =
            "handleGetSupportUniversalLighting() >>> uuid[${model.uuid}] result[$result]"
        private fun describeNoSupportResult(model: AbsPBProtocolHybridViewModel) =
            "handleGetSupportUniversalLighting() >>> uuid[${model.uuid}] no result"
        private fun describeResponse(model: AbsPBProtocolHybridViewModel, json: String?) =
            "handleGetSupportUniversalLighting() >>> uuid[${model.uuid}] passback:$json"
        private fun djSoundParseErrorLog() = "handlePlayDjSound() >>> fail to unmarshall as PlayDjSound"
        private fun djSoundIdNullLog() = "handlePlayDjSound() >>> soundId is null"
        private fun djSoundMissingDeviceLog(model: AbsPBProtocolHybridViewModel) =
            "handlePlayDjSound() >>> cant find device instance by uuid[${model.uuid}]"
        private fun djToneIdLog(soundId: Any?) = "handlePlayDjSound() >>> soundId[$soundId]"
        private fun lightPatternParseErrorLog() = "handleSetLightPatternStatus() >>> fail to unmarshall as json bean"
        private fun lightPatternMissingDeviceLog(model: AbsPBProtocolHybridViewModel) =
            "handleSetLightPatternStatus() >>> cant find device instance by uuid[${model.uuid}]"
        private fun lightPatternInvalidParamsLog(json: String?) = "handleSetLightPatternStatus() >>> invalid params jsonString=[$json]"
        private fun lightPatternMissingJsonLog() = "handleSetLightPatternStatus() >>> missing json content"
        private fun notifyEQInfoMissingDeviceLog(model: AbsPBProtocolHybridViewModel) =
            "notifyEQInfo() >>> cant find device instance by uuid[${model.uuid}]"
        private fun eqSettingsRawLog(device: Any?) = "notifyEQInfo() >>> device[$device]"
        private fun eqSettingsConvertFailLog() = "notifyEQInfo() >>> fail to convert eq settings"
        private fun eqInfoNotifyLog(device: Any?, isEditing: Boolean, eqInfo: Any?) =
            "notifyEQInfo() >>> device[$device] isEditing[$isEditing] eqInfo:$eqInfo"
        private fun eqGetFailLog() = "notifyEQInfo() >>> fail to get eq info"
        private fun enterProductInfoNoDeviceMessage(model: AbsPBProtocolHybridViewModel) =
            "handleEnterProductInfo() >>> cant find device instance by uuid[${model.uuid}]"
        private fun enterProductInfoPrefixMessage() = "handleEnterProductInfo() >>>"
        private fun horizon3NoDeviceMessage(model: AbsPBProtocolHybridViewModel) =
            "handleSetHorizon3Feature() >>> cant find device instance by uuid[${model.uuid}]"
        private fun horizon3RadioMessage(radio: Any?) = "handleSetHorizon3Feature() >>> radio:$radio"
        private fun filterStationMessage(stations: Any?) = "handleSetHorizon3Feature() >>> stations:$stations"
        private fun lightControlPassbackMessage(json: String?) = "handleGetLightControlInfo() >>> passback:$json"
        private fun describeInputPlayInfo(source: Any?, title: Any?, sourceName: Any?) =
            "toPlayInfo: inputSource:$source title:$title sourceName:$sourceName"
        private fun describePlayInfo(device: Any?, connectDevice: Any?) = "toPlayInfo: device[$device] connectDevice[$connectDevice]"
        private fun missingAirTouchStatusMessage() = "handleGetAirTouchStatus() >>> device is null"
        private fun missingLightControlJsonMessage() = "handleSetLightControl() >>> missing json content"
        private fun lightControlNullDeviceMessage() = "handleSetLightControl() >>> device is null"
        private fun setLightControlPatternMessage(pattern: Any?) = "handleSetLightControl() >>> pattern:$pattern"
        private fun setLightControlTokenMessage(token: Any?) = "handleSetLightControl() >>> token:$token"
        private fun setLightPatternMessage(pattern: Any?) = "handleSetLightControl() >>> pattern:$pattern"
        private fun setLightTokenMessage(token: Any?) = "handleSetLightControl() >>> token:$token"
        private fun setMainSwitchMessage(switch: Any?) = "handleSetLightControl() >>> mainSwitch:$switch"
        private fun openLightPatternLoopMessage() = "handleSetLightControl() >>> color is null"
        private fun volumeChangeMessage(volume: Int, kind: Int) = "handleVolumeChange() >>> volume[$volume] kind[$kind]"
        private fun reportV4AnalyticsMessage(device: Any?) = "reportV4Analytics() >>> reporter refused device[$device]"
        private fun otaStatusMissingContextMsg() = "notifyGetOtaStatus() >>> missing context"
        private fun onResumeUuidMessage(model: AbsPBProtocolHybridViewModel) = "onResume() >>> uuid[${model.uuid}]"
        private fun onResumeDeviceNotFoundMessage(model: AbsPBProtocolHybridViewModel) =
            "onResume() >>> cant find device instance by uuid[${model.uuid}]"
        private fun startForResultDoneMessage(model: AbsPBProtocolHybridViewModel) = "handleStartForResult() >>> done uuid[${model.uuid}]"
        private fun enterOtaMissingModelMsg() = "handleEnterOTA() >>> missing remote update model"
        private fun productUsageDeviceNotFoundMessage(model: AbsPBProtocolHybridViewModel) =
            "handleGetProductUsage() >>> cant find device instance by uuid[${model.uuid}]"
        private fun productUsageMessage(data: String?) = "handleGetProductUsage() >>> passback:$data"

        private fun universalLightInfoMessage(lightInfo: UniversalLightControlInfo?) =
            "notifyUniversalLightInfo: $lightInfo"

        private fun studioLightInfoMessage(info: StudioLightInfo) =
            "notifyStudioLightInfo : $info"

        private fun studioLightInvalidatedMessage() =
            "notifyStudioLightInfo() >>> light info is invalidated"

        private fun studioLightInfoMissingMessage() =
            "notifyStudioLightInfo() >>> cant find studio light info"

        private fun universalLightSyncMessage(
            model: AbsPBProtocolHybridViewModel,
            device: CalvoLinDevice
        ) = "notifyUniversalLightInfo() >>> uuid[${model.uuid}] syncingStatus:${device.eqInfo?.syncingStatus}"

        /**
         * These three play-info forwarders drop their values and rebuild the full play info; only
         * the from label differs.
         */
        private fun onDurationChanged(model: AbsPBProtocolHybridViewModel, l: Long?) =
            model.beforeNotifyPlayInfo2("durationMills", model.selectedDevice?.let { model.getDeviceSession(it) })

        private fun onCurrentMillsChanged(model: AbsPBProtocolHybridViewModel, l: Long?) =
            model.beforeNotifyPlayInfo2("currentMills", model.selectedDevice?.let { model.getDeviceSession(it) })

        private fun onVolumeChanged(model: AbsPBProtocolHybridViewModel, it: Int?) =
            model.beforeNotifyPlayInfo2("volume", model.selectedDevice?.let { model.getDeviceSession(it) })
    }
}

private fun describeNotifyLightInfo(info: JsLightInfo): String {
    return "notifyLightInfo target : $info"
}

private fun describeBravoNixBredrResult(
    rst: Boolean,
    device: CalvoLinDevice
): String {
    return "syncCalvoLinEnterBravoNix() >>> BREDR rst[${rst}] [${device.getDeviceName()}] "
}

private fun describeEnterOtaMissingDevice(): String {
    return "handleEnterOTA() >>> missing device"
}

private fun describeSetPlaytimeBoostMissingDevice(): String {
    return "handleSetPlaytimeBoostStatus() >>> missing device"
}

private fun describeBravoNixGattFailure(device: CalvoLinDevice): String {
    return "syncCalvoLinEnterBravoNix() >>> fail to connect Gatt. [${device.getDeviceName()}]"
}

private fun describeEnterOtaModel(model: RemoteUpdateModel): String {
    return "handleEnterOTA() >>> model: [$model]"
}

private fun describePowerOnStandby(): String {
    return "handlePowerOnOff() >>> standby mode. try to power on"
}

private fun describeSetHorizon3Message(jsonText: String?): String {
    return "handleSetHorizon3Feature() >>> $jsonText"
}

private fun describeSetPlaytimeBoost(status: JSPlaytimeBoostStatus?): String {
    return "handleSetPlaytimeBoostStatus() >>> $status"
}

private fun describeNotifyLightPatternNoDevice(): String {
    return "notifyLightPatternStatus() >>> device is null"
}

private fun describeBravoNixBleResult(
    rst: Boolean,
    device: CalvoLinDevice,
    connectedBefore: Boolean
): String {
    return "syncCalvoLinEnterBravoNix() >>> BLE rst[${rst}] [${device.getDeviceName()}] connectedBefore[${connectedBefore}]"
}

private fun describeLightControlInfo(lightInfo: UniversalLightControlInfo): String {
    return "handleGetLightControlInfo() >>> lightInfo:$lightInfo"
}

private fun describePowerOffNormalMode(): String {
    return "handlePowerOnOff() >>> normal mode. try to power off"
}

private fun describeSetHorizon3MissingJson(): String {
    return "handleSetHorizon3Feature() >>> missing json content"
}

/**
 * Pushes the speaker's mic effects to the page ("micEffect", as the V5 pages push theirs): the
 * karaoke levels as bass, treble and echo, and each wireless mic that its mic info reports (index,
 * generation, battery, volume).
 */
internal fun IHybridViewModel<*, *, *, *, *, *, *>.notifyMicEffectInfoOf(
    device: CalvoLinDevice,
    generalMicInfo: GeneralMicInfo?,
    wirelessMicInfo: WirelessMicInfo?,
    karaokeMicEq: KaraokeMicEQInfo?
) {
    DebugLog2.debug("AbsPBHybridViewModel") { "notifyMicEffectInfoOf() >>> [${device.deviceId}] $generalMicInfo $wirelessMicInfo $karaokeMicEq" }
    // Up to two mics, from jaldeTra slots 1 and 2. Absent slots are skipped, and supportVolume is
    // true when at least one exists.
    val mics = listOfNotNull(generalMicInfo?.jaldeTraMic1Info, generalMicInfo?.jaldeTraMic2Info)
    val info = MicEffectInfo(
        supportVolume = mics.isNotEmpty(),
        effects = karaokeMicEq?.let {
            MicEffects(bass = MicEffect(it.karaokeBassLevel), echo = MicEffect(it.karaokeEchoLevel), treble = MicEffect(it.karaokeTrebleLevel))
        },
        micInfos = MicInfos(
            isConnected = (wirelessMicInfo?.micConnectStatus ?: EnumMicConnection.NOT_CONNECTED.value) != EnumMicConnection.NOT_CONNECTED.value,
            micList = mics.map { mic ->
                Mic(
                    batteryInfo = mic.micBatteryInfo?.let { BatteryInfo(isCharge = it.isCharging, value = it.batteryLevel) },
                    genVersion = mic.micGenVersion,
                    index = mic.micIndex.toString(),
                )
            },
        ),
        volumes = mics.map { Volume(it.micIndex.toString(), it.micVolume) },
    )
    // Pushed as JSON through Tools.toJsonObject rather than JsonConverter.
    getWebBridge()?.onJsonEvent("micEffect", Tools.toJsonObject(info))
}
