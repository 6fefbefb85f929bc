/*
 * Connects one party band device to a hybrid web page, in both directions. The page sends named
 * events to processCustomEventAsync, which routes each one to a handler. A handler either writes
 * feature values to the device, queries it, opens a native screen, or answers through the callback
 * with code "0" or "-1". Device reports come in through MajorDeviceListener.onDevInfo, which
 * passes the feature map to applyDeviceFeatures on viewModelScope. Those handlers keep raw
 * payloads in channelStatusSource and the page-facing objects in bandBoxState, then push JSON
 * events through the web bridge. Solo devices build their channel list with updateActiveChannels
 * and other devices with updateActiveChannelsFromInputs, while deviceSessions tracks one listener
 * per device uuid from init until onCleared or a disconnect.
 */
package com.quavorio.webview.models

import android.content.Intent
import androidx.core.os.bundleOf
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import app.locale2.JsonUtils
import app.thread.AppDispatchers
import app.v5.FeatureQueryCommand
import app.v5.V5DevInfoFeatParser
import app.productconfig.ProductConfigHelper
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.galsaza.view.pagesmsccontent.Toaster
import com.google.gson.JsonObject
import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.connect.syncInsecureGattConnectWithTimeout
import com.quavorio.discover.DeviceScanManager
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.DiscoverListener
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.PartyBandDevice
import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.discover.bean.bt.AbstractBTDeviceInfo
import com.quavorio.discover.info.GeneralRole
import com.quavorio.discover.util.Tools
import com.quavorio.getContextOrNull
import com.quavorio.home.HomePagesActivity
import com.quavorio.isTrue
import com.quavorio.log.DebugLog2
import com.quavorio.ota.PartyOtaChecker
import com.quavorio.ota.PartyOtaCheckerParams
import com.quavorio.partyband.control.ToneShifterDialog
import com.quavorio.partyband.drummetronome.DrumFlagHolder
import com.quavorio.partyband.drummetronome.DrumMetronomeActivity
import com.quavorio.partyband.guitarpreset.GuitarPresetActivity
import com.quavorio.partyband.guitarpreset.OnDevicePresetActivity
import com.quavorio.partyband.looper.LooperActivity
import com.quavorio.partyband.micsensitivity.MicSensitivityActivity
import com.quavorio.partyband.ota.PartyBandOtaActivity
import com.quavorio.partyband.output.OutputActivity
import com.quavorio.partyband.tuner.TunerActivity
import com.quavorio.product.info.ProductInfoActivity
import com.quavorio.product.setting.activity.BaseProductSettingsActivity
import com.quavorio.report.AnalyticsReportFormatter
import com.quavorio.report.OneCloudReporter
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.IV5Listener
import com.quavorio.v5protocol.V5SimpleCommand
import com.quavorio.v5protocol.bean.devinfofeat.BandboxSupportFeatureEnum
import com.quavorio.v5protocol.bean.devinfofeat.EQCategoryEnum
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.IV5Write
import com.quavorio.v5protocol.bean.devinfofeat.InUseEnum
import com.quavorio.v5protocol.bean.devinfofeat.SoloMusicianEnum
import com.quavorio.v5protocol.bean.devinfofeat.UseStateEnum
import com.quavorio.v5protocol.bean.devinfofeat.V5AIStemSeparationKaraokeMode
import com.quavorio.v5protocol.bean.devinfofeat.V5AIStemSeparationMode
import com.quavorio.v5protocol.bean.devinfofeat.V5AIStemSeparationTrackType
import com.quavorio.v5protocol.bean.devinfofeat.V5AIStemSeparationTrackTypeQuery
import com.quavorio.v5protocol.bean.devinfofeat.V5AIStemSeparationTrackVolume
import com.quavorio.v5protocol.bean.devinfofeat.V5AIStemSeparationTrackVolumeQuery
import com.quavorio.v5protocol.bean.devinfofeat.V5AUXType
import com.quavorio.v5protocol.bean.devinfofeat.V5ActiveAudioSource
import com.quavorio.v5protocol.bean.devinfofeat.V5AudioSource
import com.quavorio.v5protocol.bean.devinfofeat.V5AudioVolume
import com.quavorio.v5protocol.bean.devinfofeat.V5AuxOutputMode
import com.quavorio.v5protocol.bean.devinfofeat.V5BandBoxSupportedFeatureList
import com.quavorio.v5protocol.bean.devinfofeat.V5BravonixMode
import com.quavorio.v5protocol.bean.devinfofeat.V5BravonixModeEnum
import com.quavorio.v5protocol.bean.devinfofeat.V5CHInputType
import com.quavorio.v5protocol.bean.devinfofeat.V5ChannelInputStatus
import com.quavorio.v5protocol.bean.devinfofeat.V5ChannelInputStatusQuery
import com.quavorio.v5protocol.bean.devinfofeat.V5ChannelNumber
import com.quavorio.v5protocol.bean.devinfofeat.V5ChannelVolume
import com.quavorio.v5protocol.bean.devinfofeat.V5ChannelVolumeQuery
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5DeviceName
import com.quavorio.v5protocol.bean.devinfofeat.V5DeviceOOBE
import com.quavorio.v5protocol.bean.devinfofeat.V5DrumStartEnd
import com.quavorio.v5protocol.bean.devinfofeat.V5EqInfo
import com.quavorio.v5protocol.bean.devinfofeat.V5EqInfoQuery
import com.quavorio.v5protocol.bean.devinfofeat.V5EqInfoWrap
import com.quavorio.v5protocol.bean.devinfofeat.V5LeftDeviceBatteryStatus
import com.quavorio.v5protocol.bean.devinfofeat.V5LeftSerialNumber
import com.quavorio.v5protocol.bean.devinfofeat.V5LooperRecordPlayOperation
import com.quavorio.v5protocol.bean.devinfofeat.V5MasterControlEQInfo
import com.quavorio.v5protocol.bean.devinfofeat.V5MasterControlEQInfoQuery
import com.quavorio.v5protocol.bean.devinfofeat.V5MetronomeStartEnd
import com.quavorio.v5protocol.bean.devinfofeat.V5Mic1Echo
import com.quavorio.v5protocol.bean.devinfofeat.V5Mic1Reverb
import com.quavorio.v5protocol.bean.devinfofeat.V5Mic2Echo
import com.quavorio.v5protocol.bean.devinfofeat.V5Mic2Reverb
import com.quavorio.v5protocol.bean.devinfofeat.V5MicKeyboardEQInfo
import com.quavorio.v5protocol.bean.devinfofeat.V5MicKeyboardEQInfoQuery
import com.quavorio.v5protocol.bean.devinfofeat.V5PageInUseStatus
import com.quavorio.v5protocol.bean.devinfofeat.V5PartyGroupType
import com.quavorio.v5protocol.bean.devinfofeat.V5PitchChange
import com.quavorio.v5protocol.bean.devinfofeat.V5SyncTimeFeature
import com.quavorio.v5protocol.bean.devinfofeat.V5TrackNumber
import com.quavorio.v5protocol.bean.devinfofeat.v5ClzDevInfoFeatIDMap
import com.quavorio.webview.BandBoxIdentities
import com.quavorio.webview.BatteryInfo
import com.quavorio.webview.BeanMap
import com.quavorio.webview.CommonHybridActivity
import com.quavorio.webview.DeviceCapabilities
import com.quavorio.webview.EQItem
import com.quavorio.webview.GetEQ
import com.quavorio.webview.JsAISetStemSeparation
import com.quavorio.webview.JsAIStemSeparation
import com.quavorio.webview.JsBandBoxFeatureList
import com.quavorio.webview.JsBandBoxFunction
import com.quavorio.webview.JsBandBoxMicInfo
import com.quavorio.webview.JsBandBoxModelFunction
import com.quavorio.webview.JsBandBoxModelInfo
import com.quavorio.webview.JsBandBoxToolsStatus
import com.quavorio.webview.JsEventCallback
import com.quavorio.webview.JsGetBandBoxEq
import com.quavorio.webview.JsGetBandBoxMicInfo
import com.quavorio.webview.JsSetBandBoxMicInfo
import com.quavorio.webview.JsSetBandBoxModelInfo
import com.quavorio.webview.SetEQ
import com.quavorio.webview.models.DevInfoListener
import com.quavorio.webview.models.protocol.HybridV5Helper
import com.ralteto.one.configuration.model.Firmware
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

// View model that bridges a party band device to its hybrid web pages.

class PartyBandHybridViewModel(
    var device: PartyBandDevice,
): DCHybridViewModelDelegate<Any, Any, AbstractBTDeviceInfo, GeneralRole, GeneralRole, AbstractBTDeviceInfo, PartyBandDevice>() {
    // Applies every device feature present in the reported map to the view model.
    private fun applyDeviceFeatures(model: PartyBandHybridViewModel, devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean, listener: MajorDeviceListener) {
        (devInfoMap[V5DevInfoFeatID.AIStemSeparationTrackType] as? V5AIStemSeparationTrackType)?.let { model.setTrackType(it) }
        (devInfoMap[V5DevInfoFeatID.AIStemSeparationTrackVolume] as? V5AIStemSeparationTrackVolume)?.let { model.setTrackVolume(it) }
        (devInfoMap[V5DevInfoFeatID.AIStemSeparationKaraokeMode] as? V5AIStemSeparationKaraokeMode)?.let { model.setKaraokeMode(it) }
        (devInfoMap[V5DevInfoFeatID.AIStemSeparationMode] as? V5AIStemSeparationMode)?.let { model.setStemMode(it) }
        (devInfoMap[V5DevInfoFeatID.DeviceOOBE] as? V5DeviceOOBE)?.let { model.applyDeviceOobe(it) }
        (devInfoMap[V5DevInfoFeatID.ChannelVolume] as? V5ChannelVolume)?.let { model.handleChannelVolume(it) }
        (devInfoMap[V5DevInfoFeatID.ActiveAudioSource] as? V5ActiveAudioSource)?.let { model.handleActiveAudioSource(it) }
        (devInfoMap[V5DevInfoFeatID.AudioVolume] as? V5AudioVolume)?.let { model.handleAudioVolume(it) }
        (devInfoMap[V5DevInfoFeatID.ChannelInputStatus] as? V5ChannelInputStatus)?.let { model.handleChannelInputStatus(it) }
        (devInfoMap[V5DevInfoFeatID.AUXType] as? V5AUXType)?.let { model.handleAuxType(it) }
        (devInfoMap[V5DevInfoFeatID.Mic1Echo] as? V5Mic1Echo)?.let { model.updateMic1Echo(it) }
        (devInfoMap[V5DevInfoFeatID.Mic1Reverb] as? V5Mic1Reverb)?.let { model.updateMic1Reverb(it) }
        (devInfoMap[V5DevInfoFeatID.Mic2Echo] as? V5Mic2Echo)?.let { model.updateMic2Echo(it) }
        (devInfoMap[V5DevInfoFeatID.Mic2Reverb] as? V5Mic2Reverb)?.let { model.sendReverbVolume(it) }
        (devInfoMap[V5DevInfoFeatID.LeftDeviceBatteryStatus] as? V5LeftDeviceBatteryStatus)?.let { model.handleBatteryInfo(it) }
        (devInfoMap[V5DevInfoFeatID.LeftSerialNumber] as? V5LeftSerialNumber)?.let { model.onLeftSerialNumber(it) }
        (devInfoMap[V5DevInfoFeatID.DeviceName] as? V5DeviceName)?.let { model.handleDeviceName(it) }
        (devInfoMap[V5DevInfoFeatID.PartyGroupType] as? V5PartyGroupType)?.let { model.setGroupType2(it) }
        (devInfoMap[V5DevInfoFeatID.MasterControlEQInfo] as? V5MasterControlEQInfo)?.let { model.applyMasterControlEq(it) }
        (devInfoMap[V5DevInfoFeatID.MicKeyboardEQInfo] as? V5MicKeyboardEQInfo)?.let { if (isNotify) model.sendMicEqInfo(it) }
        (devInfoMap[V5DevInfoFeatID.PitchChange] as? V5PitchChange)?.let { model.applyPitchChange(it) }
        (devInfoMap[V5DevInfoFeatID.DrumStartEnd] as? V5DrumStartEnd)?.let { model.updateToolsStatus(true, it.start) }
        (devInfoMap[V5DevInfoFeatID.MetronomeStartEnd] as? V5MetronomeStartEnd)?.let { model.updateToolsStatus(false, it.start) }
        (devInfoMap[V5DevInfoFeatID.LooperRecordPlayOperation] as? V5LooperRecordPlayOperation)?.let { model.updateToolsForLooperOp(it.op) }
        (devInfoMap[V5DevInfoFeatID.BandBoxSupportedFeatureList] as? V5BandBoxSupportedFeatureList)?.let { newSupportedFeatureList ->
            model.channelStatusSource.supportFeatures = newSupportedFeatureList
            // The new list is stored for every device type, but only solo devices recompute from
            // it at once. Aux-out support reads its AuxOutSetting flag, and the solo channel
            // builder reads its ThreeLevelGuitarGain flag. Trio devices keep the list for later
            // lookups, such as the pick-up preset check in enterBandBoxModelFunction.
            if (listener.device.isSolo) {
                // Runs before updateActiveChannels and pushModelInfo so that the single model push
                // already carries the new supportAuxOutSetting value.
                model.updateAuxOutSetting()
                model.updateActiveChannels()
                model.pushModelInfo()
            }
        }
        (devInfoMap[V5DevInfoFeatID.AuxOutputMode] as? V5AuxOutputMode)?.let { newAuxOutputMode ->
            model.channelStatusSource.auxOutputMode = newAuxOutputMode
            // The JS model's aux-out value is refreshed for every device type, but only solo
            // devices push it here. On a trio device the page sees it with the next pushModelInfo
            // from another report.
            model.bandBoxState.bandBoxModelInfo.auxOutSetting = JsBandBoxModelInfo.toAuxOutputValue(newAuxOutputMode)
            if (listener.device.isSolo) {
                // updateChannelDisableType reads channelStatusSource.auxOutputMode, so that field
                // must be stored first. Otherwise a switch to monitor mode would not yet yield
                // disable type 2.
                model.updateChannelDisableType()
                model.updateActiveChannels()
                model.pushModelInfo()
            }
        }
    }

    // Completes [sink] with the first mic/keyboard EQ info the device reports.
    class MicKeyboardEqListener (
        private val session: V5DeviceSession<*>,
        private val sink: CompletableDeferred<V5MicKeyboardEQInfo>
    ) : V5Listener {
        /**
         * Takes the first map that contains a mic/keyboard EQ payload, removes itself from the
         * session, then completes the deferred. Maps without that payload return early and leave
         * the listener registered.
         */
        override fun onDevInfo(
            devInfoMap: Map<V5DevInfoFeatID, IV5Payload>,
            isNotify: Boolean
        ) {
            super.onDevInfo(devInfoMap, isNotify)
            // Matches on the payload's type, not on its key, so the EQ info is found under
            // whichever feature id the map uses for it.
            val payload = devInfoMap.entries.firstOrNull {
                it.value is V5MicKeyboardEQInfo
            }?.value
            val micKeyboardInfo = (payload as? V5MicKeyboardEQInfo) ?: return
            // Removing the listener before completing keeps later EQ reports from reaching this
            // listener once its deferred holds a value.
            session.removeListener(this)
            sink.complete(micKeyboardInfo)
        }
    }

    /**
     * Builds the log text only when invoked, so the stack trace is formatted only if the message
     * is actually requested. The text always names V5BandBoxSupportedFeatureList, whatever feature
     * failed to parse.
     */
    class FeatureParseErrorMessage(
        private val e: Exception
    ) : () -> String {
        override fun invoke(): String {
            return "parse device info feature data exception ${(V5BandBoxSupportedFeatureList::class)},${e.stackTraceToString()}"
        }
    }

    // Completes [sink] with the first master control EQ info the device reports.
    class MasterControlEqListener (
        private val session: V5DeviceSession<*>,
        private val sink: CompletableDeferred<V5MasterControlEQInfo>
    ) : V5Listener {
        /**
         * Same one-shot pattern as MicKeyboardEqListener: maps without master control EQ info are
         * skipped, and the first one found unregisters the listener and completes the sink.
         */
        override fun onDevInfo(
            devInfoMap: Map<V5DevInfoFeatID, IV5Payload>,
            isNotify: Boolean
        ) {
            super.onDevInfo(devInfoMap, isNotify)
            val payload = devInfoMap.entries.firstOrNull {
                it.value is V5MasterControlEQInfo
            }?.value
            val masterControlInfo = (payload as? V5MasterControlEQInfo) ?: return
            session.removeListener(this)
            sink.complete(masterControlInfo)
        }
    }

    /**
     * Null until setWebBridge is called. Every push goes through getWebBridge()?, so events
     * produced while no bridge is attached are dropped, not queued.
     */
    private var jsBridge: JsEventCallback? = null

    private val tag: String = "PartyBandHybridViewModel"

    /**
     * Created once with the view model. channelState reads this same object through
     * getDeviceScannerObserver, so init and onCleared add and remove the same observer instance.
     */
    private val bandDiscoverer = createDeviceScannerObserver()

    /**
     * A replay of 1 keeps the latest DeviceEvent for a collector that subscribes later. The extra
     * buffer slot gives tryEmit in enterBandBoxModelFunction room for one more event before it
     * would return false.
     */
    internal val stateFlow = MutableSharedFlow<DeviceEvent>(1, 1)

    /**
     * Lazy so that it resolves through the overridable getDeviceScannerObserver at first use in
     * init, not during field initialisation.
     */
    private val channelState by lazy {
        getDeviceScannerObserver()
    }

    /**
     * Each holds only the last listener passed to its add method; a new call replaces the old one.
     * MajorDeviceListener forwards GATT status changes to gattStatusCallback.
     */
    private var gattStatusCallback: ((EnumConnectionStatus, BaseGattSession<*, *, *>) -> Unit)? = null
    private var brEdrStatusCallback: ((EnumConnectionStatus, BaseBrEdrSession<*, *, *>) -> Unit)? = null

    /**
     * Keyed by device uuid, with one listener per device. A linked map keeps insertion order.
     * Entries are added in init and onDeviceAttached, removed in onDeviceDisconnected, and all are
     * cleared in onCleared.
     */
    private val deviceSessions: MutableMap<String, DeviceSession> = linkedMapOf()

    /**
     * Holds the raw V5 payloads as the device last reported them: solo and trio channel statuses
     * and volumes, music source, master EQ, musician, feature list and aux output mode. The update
     * helpers derive bandBoxState's channel list and flags from these.
     */
    private val channelStatusSource = BandBoxDevState()

    /**
     * Holds the objects that are serialised for the page. currentMicInfo starts with channel id -1
     * until the page selects a mic channel through getBandBoxMicInfo or setBandBoxMicInfo.
     */
    private val bandBoxState = BandBoxJsState(
        aiStemSeparation = JsAIStemSeparation.createDefault(),
        bandBoxModelInfo = JsBandBoxModelInfo.fromPartyBandDevice(device),
        currentMicInfo = JsBandBoxMicInfo(-1),
        devInfo = with(BeanMap) { device.toPartyBandDeviceInfo() },
        bandboxToolsStatus = JsBandBoxToolsStatus()
    )

    /**
     * The main listener is added before the time sync write, so the view model hears anything the
     * device reports in response. A device without a uuid still gets the listener but has no
     * deviceSessions entry.
     */
    init {
        val listener = MajorDeviceListener(device)
        device.uuid?.let {
            deviceSessions[it] = DeviceSession(device, listener)
        }
        device.addListener(listener)
        // Writes the phone's current time to the device as soon as the view model exists.
        device.asyncSetDevInfoFeat(arrayOf<IV5Write>(V5SyncTimeFeature.now()))
        // Registers the shared scanner observer so onDeviceAttached and onDeviceDisconnected
        // receive events, then stops any scan in progress.
        DeviceScanManager.addObserver(channelState)
        DeviceScanManager.stopScan(Utils.getApp(), false)
    }

    /**
     * Stores the source, then rebuilds channels with the solo or trio builder, because the music
     * channel's entry depends on the source. The model is pushed before the stem separation state
     * is updated. The page receives a separate "AIStemSeparation" event only if the mapped source
     * number changed.
     */
    private fun handleActiveAudioSource(value: V5ActiveAudioSource) {
        channelStatusSource.musicSource = value
        if (device.isSolo) {
            updateActiveChannels()
        } else {
            DebugLog2.debug(tag) { "called from onActiveAudioSource $value" }
            updateActiveChannelsFromInputs()
        }
        pushModelInfo()
        // Maps the device source to the page's numbering: UAC gives 2, USBFlashDisk gives 3, AUX
        // gives 4, and any other source gives 1. For example, a reported AUX source yields
        // musicSource 4.
        val newStemSeparation = bandBoxState.aiStemSeparation.copy(musicSource = when (value.source) {
            V5AudioSource.UAC -> {
                2
            }
            V5AudioSource.AUX -> {
                4
            }
            V5AudioSource.USBFlashDisk -> {
                3
            }
            else -> {
                1
            }
        })
        applyAIStemSeparation(newStemSeparation)
    }

    /**
     * The music channel shows this volume, so the channel list is rebuilt with the matching
     * builder and the whole model is pushed again.
     */
    private fun handleAudioVolume(value: V5AudioVolume) {
        channelStatusSource.musicVolume = value
        if (device.isSolo) {
            updateActiveChannels()
        } else {
            DebugLog2.debug(tag) { "called from onAudioVolume $value" }
            updateActiveChannelsFromInputs()
        }
        pushModelInfo()
    }

    /**
     * Always takes the trio path, whatever the device type. The page's auxType is computed from
     * both the stored CH4 input status and this AUX type, so it is recomputed whenever either one
     * changes.
     */
    private fun handleAuxType(value: V5AUXType) {
        channelStatusSource.trioAuxType = value
        DebugLog2.debug(tag) { "called from onAuxType $value" }
        bandBoxState.bandBoxModelInfo.auxType = JsBandBoxModelInfo.toAuxSourceType(channelStatusSource.trioCh4Status, channelStatusSource.trioAuxType)
        updateActiveChannelsFromInputs()
        pushModelInfo()
    }

    /**
     * Handles the "bandBoxFunction" event by opening the native screen that matches functionId. A
     * successful launch sends no callback. A missing or unknown id, a null uuid hit by !!, or a
     * parse failure sends "-1" with the stack trace.
     */
    private fun onJsFunctionCall(
        hybridActivity: CommonHybridActivity,
        data: JsonObject?,
        webViewCallback: (String, String?, Any?) -> Unit
    ) {
        kotlin.runCatching {
            // A null data object becomes the text "null" through Kotlin's nullable toString. Any
            // parse result of null then fails at !!, which runCatching turns into the "-1" reply.
            val form = JsonUtils.fromJson(data.toString(), JsBandBoxFunction::class.java)!!
            val func = form.functionId ?: throw Exception("do not support function")
            when (func) {
                "scale_practice" -> {
                    Toaster.showToast("developing...")
                }

                "looper" -> {
                    // looper, metronome, drum and tuner require a non-null uuid (!!). output
                    // passes an empty string instead when the uuid is null.
                    LooperActivity.start(hybridActivity, device.uuid!!)
                }

                "output" -> {
                    OutputActivity.start(hybridActivity, device.uuid.orEmpty())
                }
                "metronome" -> {
                    // metronome and drum open the same activity, told apart only by the mode
                    // argument: 2 for metronome, 1 for drum.
                    DrumMetronomeActivity.start(hybridActivity, 2, device.uuid!!)
                }
                "drum" -> {
                    DrumMetronomeActivity.start(hybridActivity, 1, device.uuid!!)
                }
                "tone" -> {
                    // The tone dialog is shown on the hosting activity's fragment manager with no
                    // tag.
                    ToneShifterDialog(hybridActivity, device).show(hybridActivity.supportFragmentManager, null)
                }
                "on_product_presset" -> {
                    // The on-product and favourite preset entries both start
                    // OnDevicePresetActivity with the uuid under the "uuid" extra. Nothing else in
                    // the intent tells them apart.
                    hybridActivity.startActivity(
                        Intent(hybridActivity, OnDevicePresetActivity::class.java).apply {
                            bundleOf("uuid" to device.uuid).let {
                                putExtras(it)
                            }
                        },
                    )
                }
                "my_favorite_presset" -> {
                    hybridActivity.startActivity(
                        Intent(hybridActivity, OnDevicePresetActivity::class.java).apply {
                            bundleOf("uuid" to device.uuid).let {
                                putExtras(it)
                            }
                        },
                    )
                }
                "tuner" -> {
                    TunerActivity.start(hybridActivity, device.uuid!!)
                }
                else -> throw Exception("do not support function")
            }
        }.onFailure {
            webViewCallback("-1", it.stackTraceToString(), null)
        }
    }

    /**
     * Solo devices react only to CH1 and CH4. CH4 also recomputes aux-out support, which depends
     * on CH4 detection. Trio devices store each of the four channels and rebuild from inputs; CH4
     * also recomputes auxType from the new status and the stored AUX type.
     */
    private fun handleChannelInputStatus(value: V5ChannelInputStatus) {
        if (device.isSolo) {
            when (value.channelNumber) {
                V5ChannelNumber.CH1 -> {
                    channelStatusSource.soloCh1Status = value
                    updateActiveChannels()
                    updateChannelDisableType()
                    pushModelInfo()
                }
                V5ChannelNumber.CH4 -> {
                    channelStatusSource.soloCh4Status = value
                    // updateAuxOutSetting and updateChannelDisableType both read soloCh4Status, so
                    // the assignment above must come first.
                    updateAuxOutSetting()
                    updateActiveChannels()
                    updateChannelDisableType()
                    pushModelInfo()
                }
                else -> {}
            }
        } else {
            when (value.channelNumber) {
                V5ChannelNumber.CH1 -> {
                    channelStatusSource.trioCh1Status = value
                    DebugLog2.debug(tag) { "called from onChannelInputStatus $value" }
                    updateActiveChannelsFromInputs()
                    pushModelInfo()
                }
                V5ChannelNumber.CH2 -> {
                    channelStatusSource.trioCh2Status = value
                    DebugLog2.debug(tag) { "called from onChannelInputStatus $value" }
                    updateActiveChannelsFromInputs()
                    pushModelInfo()
                }
                V5ChannelNumber.CH3 -> {
                    channelStatusSource.trioCh3Status = value
                    DebugLog2.debug(tag) { "called from onChannelInputStatus $value" }
                    updateActiveChannelsFromInputs()
                    pushModelInfo()
                }
                V5ChannelNumber.CH4 -> {
                    channelStatusSource.trioCh4Status = value
                    DebugLog2.debug(tag) { "called from onChannelInputStatus $value" }
                    updateActiveChannelsFromInputs()
                    // auxType is recomputed after trioCh4Status has been replaced, so it combines
                    // the new CH4 status with the last reported AUX type.
                    bandBoxState.bandBoxModelInfo.auxType = JsBandBoxModelInfo.toAuxSourceType(channelStatusSource.trioCh4Status, channelStatusSource.trioAuxType)
                    pushModelInfo()
                }
                else -> {}
            }
        }
    }

    /**
     * Solo devices keep CH1 volume separately for guitar and mic input; other solo channels are
     * ignored. Trio devices store per channel and per input type. A volume of an input type that
     * has no slot returns early with no push.
     */
    private fun handleChannelVolume(value: V5ChannelVolume) {
        if (device.isSolo) {
            when (value.channelNumber) {
                V5ChannelNumber.CH1 -> {
                    when (value.inputType) {
                        V5CHInputType.Guitar -> channelStatusSource.soloCh1GuitarVolume = value
                        V5CHInputType.Mic -> channelStatusSource.soloCh1MicVolume = value
                        else -> return
                    }
                    updateActiveChannels()
                    pushModelInfo()
                }
                else -> {}
            }
        } else {
            when (value.channelNumber) {
                V5ChannelNumber.Master -> {
                    channelStatusSource.trioMasterVolume = value
                    DebugLog2.debug(tag) { "called from onChannelVolume $value" }
                    // The trio master volume only feeds masterVolumn and is not part of the
                    // channel list, so the list is not rebuilt here.
                    bandBoxState.bandBoxModelInfo.masterVolumn = JsBandBoxModelInfo.getVolumeValue(value)
                    pushModelInfo()
                }
                V5ChannelNumber.CH1 -> {
                    when (value.inputType) {
                        V5CHInputType.Guitar -> channelStatusSource.trioCh1GuitarVolume = value
                        V5CHInputType.Mic -> channelStatusSource.trioCh1MicVolume = value
                        else -> return
                    }
                    // A channel shows only the volume of its current input, so a volume for the
                    // other input type is stored but not shown. For example, with CH1 on Mic, a
                    // reported Guitar volume fills trioCh1GuitarVolume and pushes nothing. It
                    // appears once CH1 switches to Guitar.
                    if (value.inputType == channelStatusSource.trioCh1Status?.inputType) {
                        DebugLog2.debug(tag) { "called from onChannelVolume $value" }
                        updateActiveChannelsFromInputs()
                        pushModelInfo()
                    }
                }
                V5ChannelNumber.CH2 -> {
                    when (value.inputType) {
                        V5CHInputType.LineIn -> channelStatusSource.trioCh2LineInVolume = value
                        V5CHInputType.Mic -> channelStatusSource.trioCh2MicVolume = value
                        else -> return
                    }
                    if (value.inputType == channelStatusSource.trioCh2Status?.inputType) {
                        DebugLog2.debug(tag) { "called from onChannelVolume $value" }
                        updateActiveChannelsFromInputs()
                        pushModelInfo()
                    }
                }
                // CH3 and CH4 have one volume slot each, stored whatever the input type, and
                // always trigger a rebuild and a push.
                V5ChannelNumber.CH4 -> {
                    channelStatusSource.trioCh4Volume = value
                    DebugLog2.debug(tag) { "called from onChannelVolume $value" }
                    updateActiveChannelsFromInputs()
                    pushModelInfo()
                }
                V5ChannelNumber.CH3 -> {
                    channelStatusSource.trioCh3Volume = value
                    DebugLog2.debug(tag) { "called from onChannelVolume $value" }
                    updateActiveChannelsFromInputs()
                    pushModelInfo()
                }
            }
        }
    }

    /**
     * Device name, battery, serial number and group type all update the one shared devInfo object
     * and resend it whole through notifyDeviceInfo2.
     */
    private fun handleDeviceName(value: V5DeviceName) {
        bandBoxState.devInfo.deviceName = value.name
        notifyDeviceInfo2(bandBoxState.devInfo)
    }

    private fun openProductInfo(hybridActivity: CommonHybridActivity, webViewCallback: (String, String?, Any?) -> Unit) {
        ProductInfoActivity.launch(hybridActivity, device)
        webViewCallback("0", null, null)
    }

    private fun openProductSettings(hybridActivity: CommonHybridActivity, webViewCallback: (String, String?, Any?) -> Unit) {
        // The last argument is passed through to the settings portal as given. The page gets "0"
        // right after the launch call returns.
        BaseProductSettingsActivity.portal(hybridActivity, device, 233)
        webViewCallback("0", null, null)
    }

    private fun handleBatteryInfo(value: V5LeftDeviceBatteryStatus) {
        // The battery list always holds a single entry built from the left device status, with no
        // value for its second field.
        bandBoxState.devInfo.batteryInfos = listOf(BatteryInfo(value.isCharging, null, value.batteryPercent))
        notifyDeviceInfo2(bandBoxState.devInfo)
    }

    val eventFlow = MutableSharedFlow<DeviceEvent>()

    /**
     * functionId 1 opens guitar presets on CH1 for ids 0 and 3, and on CH3 for id 5. functionId 2
     * opens mic sensitivity on CH1 for ids 3 and 8, and on CH2 for id 4. functionId 3 opens the
     * tone dialog, and functionId 4 emits a pick-up event. Unmatched combinations do nothing but
     * still reply "0". A throw replies "-1".
     */
    private fun enterBandBoxModelFunction(
        activity: CommonHybridActivity,
        obj: JsonObject?,
        callback: (code: String, message: String?, content: Any?) -> Unit,
    ) {
        try {
            val function = JsonUtils.fromJson(obj!!.toString(), JsBandBoxModelFunction::class.java)!!
            when (function.functionId) {
                1 -> when (function.id) {
                    0, 3 -> GuitarPresetActivity.launch(
                        activity,
                        selectedDevice,
                        chNum = V5ChannelNumber.CH1
                    )

                    5 -> {
                        GuitarPresetActivity.launch(
                            activity,
                            selectedDevice,
                            chNum = V5ChannelNumber.CH3
                        )
                    }
                }

                2 -> when (function.id) {
                    3,
                    8 -> with(MicSensitivityActivity) { activity.start(
                        selectedDevice.uuid!!,
                        V5ChannelNumber.CH1
                    ) }
                    4 -> with(MicSensitivityActivity) { activity.start(
                        selectedDevice.uuid!!,
                        V5ChannelNumber.CH2
                    ) }
                }

                3 -> {
                    val dialog = ToneShifterDialog(activity, selectedDevice)
                    dialog.show(activity.supportFragmentManager, null)
                }
                4 -> {
                    val channel = when (function.id) {
                        0, 3 -> V5ChannelNumber.CH1
                        5 -> V5ChannelNumber.CH3
                        else -> null
                    }
                    // Only ids 0, 3 and 5 map to a pick-up channel. Any other id shows a toast,
                    // and the callback below still reports "0".
                    if (channel == null) {
                        Toaster.show("it should not be display")
                    } else {
                        viewModelScope.launch {
                            // The feature list stored from device reports is used first. Only when
                            // none is stored does the code query the device over GATT. A query
                            // result is used only for this call and is not saved into
                            // channelStatusSource.
                            val supportFeatures = channelStatusSource.supportFeatures ?:
                                    //查询功能
                            selectedDevice.getGattSession()?.let {
                                val response = try {
                                    val cmd = FeatureQueryCommand(
                                        listOf(v5ClzDevInfoFeatIDMap.get(V5BandBoxSupportedFeatureList::class)!!)
                                    )
                                    val resp = it.syncSendCommand(cmd, V5DevInfoFeatParser.parser)
                                    resp.resp?.firstOrNull() as? V5BandBoxSupportedFeatureList
                                } catch (e: Exception) {
                                    DebugLog2.error("V5GattSession") {
                                        "parse device info feature data exception ${V5BandBoxSupportedFeatureList::class},${e.stackTraceToString()}"
                                    }
                                    null
                                }
                                response
                            }
                            // The pick-up dialog offers presets only when the device supports
                            // three-level guitar gain. A missing feature list leads to no preset.
                            val displayPreset =
                                supportFeatures?.isSupport(BandboxSupportFeatureEnum.ThreeLevelGuitarGain).isTrue()
                            // Sent on stateFlow, the flow the page's UI controller collects to show the pick-up dialog.
                            stateFlow.tryEmit(
                                DeviceEvent.PickUp(
                                    selectedDevice,
                                    channel,
                                    displayPreset
                                )
                            )
                        }
                    }
                }
            }
            // Runs right after the coroutine is launched, so for functionId 4 the page gets "0"
            // before the feature lookup finishes and before the pick-up event is emitted.
            callback("0", null, null)
        } catch (e: Throwable) {
            callback("-1", "enterBandBoxModelFunction failed", null)
        }
    }

    private fun onLeftSerialNumber(serialNumber: V5LeftSerialNumber) {
        bandBoxState.devInfo.serialNumber = serialNumber.serialNumber
        notifyDeviceInfo2(bandBoxState.devInfo)
    }

    /**
     * Checks for an update with a limit of 100L, then answers "-1" when there is none. Otherwise
     * it answers "0" and suspends while the OTA activity runs. If the activity does not return
     * true, the user is sent back to the dashboard, unless the stored device is still bonded.
     */
    private fun enterOta(
        activity: CommonHybridActivity,
        callback: (code: String, message: String?, content: Any?) -> Unit,
    ) {
        viewModelScope.launch {
            val ota = PartyOtaChecker.hasUpdateWithTimeout(
                params = PartyOtaCheckerParams(
                    pid = selectedDevice.deviceId!!,
                    deviceFirmwareVer = selectedDevice.deviceAddress
                ),
                100L
            )
            if (ota == null) {
                callback("-1", "there is no newest ota", null)
                return@launch
            }
            callback("0", null, null)
            val latest = PartyBandOtaActivity.start(activity, selectedDevice.uuid!!, ota)
            if (latest != true) {
                // The device is looked up again in DeviceStore by uuid, since its bond state after
                // the OTA screen decides whether to leave this page. A null uuid searches for an
                // empty string.
                val bean = DeviceStore.findDevice(selectedDevice.uuid ?: "")
                if (bean?.isBtBonded() == true) {
                    return@launch
                }
                HomePagesActivity.resumeDashboard(activity)
            }
        }
    }

    /**
     * The echo value is written into the shared currentMicInfo only while a bridge is attached, so
     * without one the report is dropped. Mic 1 and mic 2 write the same fields, so the object
     * holds whichever mic reported last.
     */
    private fun updateMic1Echo(echo: V5Mic1Echo) {
        webBridge?.let { bridge ->
            val jsMicInfo = bandBoxState.currentMicInfo
            jsMicInfo.echoVolumn = echo.value
            bridge.onJsonEvent("bandBoxMicInfo", Tools.toJsonObject(jsMicInfo))
        }
    }

    private fun updateMic1Reverb(reverb: V5Mic1Reverb) {
        webBridge?.let { bridge ->
            val jsMicInfo = bandBoxState.currentMicInfo
            jsMicInfo.reverbVolumn = reverb.value
            bridge.onJsonEvent("bandBoxMicInfo", Tools.toJsonObject(jsMicInfo))
        }
    }

    /**
     * Replies at once with the cached stem separation state, then asks the device for mode,
     * karaoke mode, the types of tracks 1 and 2, and the volumes of tracks 1 to 3. The answers
     * come back through applyDeviceFeatures into the set* helpers. These raise an
     * "AIStemSeparation" event only when the state actually changes.
     */
    private fun queryStemSeparation(callback: (code: String, message: String?, content: Any?) -> Unit) {
        callback("0", null, Tools.toJsonString(bandBoxState.aiStemSeparation))

        selectedDevice.asyncGetDevInfoFeat(arrayOf(
            V5DevInfoFeatID.AIStemSeparationMode,
            V5DevInfoFeatID.AIStemSeparationKaraokeMode
        ))
        val track1 = V5TrackNumber.Track1
        val track2 = V5TrackNumber.Track2
        //send command
        val commands = arrayOf<IV5Write>(
            V5AIStemSeparationTrackTypeQuery(track1),
            V5AIStemSeparationTrackTypeQuery(track2),

            V5AIStemSeparationTrackVolumeQuery(track1),
            V5AIStemSeparationTrackVolumeQuery(track2),
            V5AIStemSeparationTrackVolumeQuery(V5TrackNumber.Track3),
        )
        selectedDevice.asyncSetDevInfoFeat(commands)
    }

    private fun updateMic2Echo(echo: V5Mic2Echo) {
        webBridge?.let { bridge ->
            val jsMicInfo = bandBoxState.currentMicInfo
            jsMicInfo.echoVolumn = echo.value
            bridge.onJsonEvent("bandBoxMicInfo", Tools.toJsonObject(jsMicInfo))
        }
    }

    /**
     * Answers getBandBoxEQ by querying the device and waiting up to 6000 ms for each pushed reply.
     * Channels 2 and 7 read the current EQ, channels 1, 3, 4, 6 and 8 read the channel's
     * mic/keyboard EQ, and a null channel reads the master EQ. On a timeout the payload stays
     * null, the !! below throws, and the outer catch replies "-1".
     */
    private suspend fun getBandBoxEq(
        jsonObject: JsonObject?,
        callback: (String, String?, Any?) -> Unit
    ) {
        try {
            val json = jsonObject!!.toString()
            val channelId = JsonUtils.fromJson(json, JsGetBandBoxEq::class.java)!!.channelId
            when (channelId) {
                2, 7 -> {
                    getSelectedDevice().asyncSetDevInfoFeat(
                        arrayOf<IV5Write>(V5EqInfoQuery(EQCategoryEnum.CURRENT_EQ))
                    )

                    // Waits for the device's reply; the listener is removed again if none arrives in time
                    val currentDevice = getSelectedDevice()
                    val currentDeferred = CompletableDeferred<IV5Payload>()
                    // Any V5EqInfoWrap push completes the deferred, so the first one that arrives
                    // after the query is taken as the answer. The listener removes itself before
                    // completing, so it fires once.
                    val currentListener = object : IV5Listener {
                        override fun onFeaturePush(feature: V5DevInfoFeatID?, payload: IV5Payload?) {
                            if (payload is V5EqInfoWrap) {
                                currentDevice.removeListener(this)
                                currentDeferred.complete(payload)
                            }
                        }
                    }
                    // withTimeout throws when no reply arrives in time. runCatching catches it, so
                    // the code goes on to remove the listener instead of leaving the coroutine.
                    val currentResult = runCatching {
                        currentDevice.addListener(currentListener)
                        withTimeout(6000L) { currentDeferred.await() }
                    }
                    if (currentResult.exceptionOrNull() != null) {
                        currentDevice.removeListener(currentListener)
                    }
                    val payload = currentResult.getOrNull()

                    val info = (payload!! as V5EqInfoWrap).info
                    // When the current EQ is already the custom one, it becomes deviceCustomEq
                    // directly and no second query is needed.
                    if (info.category == EQCategoryEnum.CUSTOM_EQ) deviceCustomEq = info
                    // For a preset EQ the custom EQ is fetched as well, so a later setBandBoxEQ
                    // with "CUSTOM_EQ" has device values to copy. A timeout on this second query
                    // is tolerated: wrap stays null and the reply is still built.
                    if (info.category != EQCategoryEnum.CUSTOM_EQ) {
                        getSelectedDevice().asyncSetDevInfoFeat(arrayOf<IV5Write>(V5EqInfoQuery(EQCategoryEnum.CUSTOM_EQ)))

                        val customDevice = getSelectedDevice()
                        val customDeferred = CompletableDeferred<IV5Payload>()
                        val customListener = object : IV5Listener {
                            override fun onFeaturePush(feature: V5DevInfoFeatID?, payload: IV5Payload?) {
                                if (payload is V5EqInfoWrap) {
                                    customDevice.removeListener(this)
                                    customDeferred.complete(payload)
                                }
                            }
                        }
                        val customResult = runCatching {
                            customDevice.addListener(customListener)
                            withTimeout(6000L) { customDeferred.await() }
                        }
                        if (customResult.exceptionOrNull() != null) {
                            customDevice.removeListener(customListener)
                        }
                        val wrap = customResult.getOrNull() as V5EqInfoWrap?
                        if (wrap != null) {
                            // Reading cloudPresetEqList here triggers its one-time load if it has
                            // not run yet. The custom entry is replaced in place, so eqInfoList,
                            // which refers to the same list, sees the device's custom bands too.
                            deviceCustomEq = wrap.info
                            // Refresh the cached custom EQ entry with the device's values
                            cloudPresetEqList
                                ?.indexOfFirst { it.category == EQCategoryEnum.CUSTOM_EQ }
                                ?.let { found -> cloudPresetEqList?.let { list -> list[found] = list[found].copyWith(wrap.info) } }
                        }
                    }
                    // The reply is built from the current EQ, not the custom one. For channel 7
                    // that means every preset is listed, with the current category's bands
                    // substituted.
                    val eqInfo = info.buildEqInfo(channelId)
                    val data = Tools.toJsonFormat(eqInfo)
                    callback("0", null, data)
                }

                1, 3, 4, 6, 8 -> {
                    // Uses the page's channel id to find channel number and input type. An id with
                    // no known status makes the !! throw, and the caller gets "-1".
                    val channelInputStatus = getChannelInputStatus(channelId!!)!!
                    getSelectedDevice().asyncSetDevInfoFeat(
                        arrayOf<IV5Write>(
                            V5MicKeyboardEQInfoQuery(
                                channelInputStatus.channelNumber,
                                channelInputStatus.inputType
                            )
                        )
                    )

                    val micDevice = getSelectedDevice()
                    val micDeferred = CompletableDeferred<IV5Payload>()
                    val micListener = object : IV5Listener {
                        override fun onFeaturePush(feature: V5DevInfoFeatID?, payload: IV5Payload?) {
                            if (payload is V5MicKeyboardEQInfo) {
                                micDevice.removeListener(this)
                                micDeferred.complete(payload)
                            }
                        }
                    }
                    val micResult = runCatching {
                        micDevice.addListener(micListener)
                        withTimeout(6000L) { micDeferred.await() }
                    }
                    if (micResult.exceptionOrNull() != null) {
                        micDevice.removeListener(micListener)
                    }
                    val payload = micResult.getOrNull()

                    // buildMicKeyboardEq returns null when the channel has no page id or a gain is
                    // missing. The !! turns that into the "-1" reply.
                    val info = (payload!! as V5MicKeyboardEQInfo).buildMicKeyboardEq()!!
                    val data = Tools.toJsonFormat(info)
                    callback("0", null, data)
                }

                // A null channel id is the master EQ. It is queried with the custom category and,
                // like channels 2 and 7, also refreshes the device's custom EQ when the master
                // reports a preset.
                null -> {
                    getSelectedDevice().asyncSetDevInfoFeat(
                        arrayOf<IV5Write>(V5MasterControlEQInfoQuery(EQCategoryEnum.CUSTOM_EQ))
                    )

                    val masterDevice = getSelectedDevice()
                    val masterDeferred = CompletableDeferred<IV5Payload>()
                    val masterListener = object : IV5Listener {
                        override fun onFeaturePush(feature: V5DevInfoFeatID?, payload: IV5Payload?) {
                            if (payload is V5MasterControlEQInfo) {
                                masterDevice.removeListener(this)
                                masterDeferred.complete(payload)
                            }
                        }
                    }
                    val masterResult = runCatching {
                        masterDevice.addListener(masterListener)
                        withTimeout(6000L) { masterDeferred.await() }
                    }
                    if (masterResult.exceptionOrNull() != null) {
                        masterDevice.removeListener(masterListener)
                    }
                    val payload = masterResult.getOrNull()

                    val info = (payload!! as V5MasterControlEQInfo).info
                    if (info.category != EQCategoryEnum.CUSTOM_EQ) {
                        getSelectedDevice().asyncSetDevInfoFeat(arrayOf<IV5Write>(V5EqInfoQuery(EQCategoryEnum.CUSTOM_EQ)))

                        val customDevice = getSelectedDevice()
                        val customDeferred = CompletableDeferred<IV5Payload>()
                        val customListener = object : IV5Listener {
                            override fun onFeaturePush(feature: V5DevInfoFeatID?, payload: IV5Payload?) {
                                if (payload is V5EqInfoWrap) {
                                    customDevice.removeListener(this)
                                    customDeferred.complete(payload)
                                }
                            }
                        }
                        val customResult = runCatching {
                            customDevice.addListener(customListener)
                            withTimeout(6000L) { customDeferred.await() }
                        }
                        if (customResult.exceptionOrNull() != null) {
                            customDevice.removeListener(customListener)
                        }
                        val wrap = customResult.getOrNull() as V5EqInfoWrap?
                        if (wrap != null) {
                            deviceCustomEq = wrap.info
                            // Refresh the cached custom EQ entry with the device's values
                            cloudPresetEqList
                                ?.indexOfFirst { it.category == EQCategoryEnum.CUSTOM_EQ }
                                ?.let { found -> cloudPresetEqList?.let { list -> list[found] = list[found].copyWith(wrap.info) } }
                        }
                    }
                    // With a null channel id, buildEqInfo never takes the channel 7 branch, so the
                    // reply holds a single item with the master EQ's bands.
                    val eqInfo = info.buildEqInfo(channelId)
                    val data = Tools.toJsonFormat(eqInfo)
                    callback("0", null, data)
                }

                else -> {
                    throw Exception("wrong channel id")
                }
            }
        } catch (e: Throwable) {
            callback("-1", "getBandBoxEq failed $e", null)
        }
    }

    /**
     * appJS API: getBandBoxModelInfo
     * @param callback js callback function, "callback(bridgeResponse,errCode,value)"
     */
    private suspend fun getBandBoxModelInfo(callback: (String, String?, Any?) -> Unit) {
        // Replies at once with the cached model, then sends queries whose answers update the model
        // and reach the page as "bandBoxModelInfo" events. Solo devices first read OOBE
        // synchronously over GATT. If no value comes back, because there is no session or parsing
        // failed, an error toast is shown and no query is sent.
        callback("0", null, Tools.toJsonObject(bandBoxState.bandBoxModelInfo))
        if (device.isSolo) {
            val oobe:V5DeviceOOBE?  = device.getGattSession()?.run {
                try {
                    v5ClzDevInfoFeatIDMap[V5DeviceOOBE::class]!!.let { featId ->
                        kotlin.run {
                            syncSendCommand(
                                FeatureQueryCommand(listOf(featId)),
                                V5DevInfoFeatParser.parser
                            )
                        }
                    }.resp?.firstOrNull() as? V5DeviceOOBE
                } catch (ex: Exception) {
                    DebugLog2.error("V5GattSession") { "parse device info feature data exception ${ex.stackTraceToString()}" }
                    null
                }
            }
             // The OOBE read only decides whether the queries below are sent; the value itself is
             // not stored here.
             if (oobe==null){
                Toaster.showError("oobe data error")
                return
             }
            // Solo refresh: music source, music volume, pitch and aux output mode, both CH1
            // volumes (guitar and mic), and the input status of CH1 and CH4, the only channels the
            // solo handlers use.
            device.asyncGetDevInfoFeat(
                arrayOf(V5DevInfoFeatID.ActiveAudioSource, V5DevInfoFeatID.AudioVolume, V5DevInfoFeatID.PitchChange, V5DevInfoFeatID.AuxOutputMode)
            )
            device.asyncSetDevInfoFeat(
                arrayOf(
                    V5ChannelVolumeQuery(V5ChannelNumber.CH1, V5CHInputType.Guitar),
                    V5ChannelVolumeQuery(V5ChannelNumber.CH1, V5CHInputType.Mic),
                    V5ChannelInputStatusQuery(V5ChannelNumber.CH1),
                    V5ChannelInputStatusQuery(V5ChannelNumber.CH4)
                )
            )
        } else {
            // Trio refresh: the same music values plus AUX type, the master volume, every channel
            // and input volume pair that handleChannelVolume stores, and the input status of all
            // four channels.
            device.asyncGetDevInfoFeat(
                arrayOf(V5DevInfoFeatID.ActiveAudioSource,V5DevInfoFeatID.AudioVolume, V5DevInfoFeatID.AUXType, V5DevInfoFeatID.PitchChange)
            )
            device.asyncSetDevInfoFeat(
                arrayOf(
                    V5ChannelVolumeQuery(V5ChannelNumber.Master, V5CHInputType.Unknown),
                    V5ChannelVolumeQuery(V5ChannelNumber.CH1, V5CHInputType.Guitar),
                    V5ChannelVolumeQuery(V5ChannelNumber.CH1, V5CHInputType.Mic),
                    V5ChannelVolumeQuery(V5ChannelNumber.CH2, V5CHInputType.LineIn),
                    V5ChannelVolumeQuery(V5ChannelNumber.CH2, V5CHInputType.Mic),
                    V5ChannelVolumeQuery(V5ChannelNumber.CH3, V5CHInputType.Guitar),
                    V5ChannelVolumeQuery(V5ChannelNumber.CH4, V5CHInputType.AUX_INSTRUMENT),
                    V5ChannelInputStatusQuery(V5ChannelNumber.CH1),
                    V5ChannelInputStatusQuery(V5ChannelNumber.CH2),
                    V5ChannelInputStatusQuery(V5ChannelNumber.CH3),
                    V5ChannelInputStatusQuery(V5ChannelNumber.CH4),
                )
            )
        }
    }

    /**
     * appJS API: getBandBoxFeatureList
     * @param callback js callback function, "callback(bridgeResponse,errCode,value)"
     */
    private fun getBandBoxFeatureList(callback: (String, String?, Any?) -> Unit) {
        // Queries the supported feature list synchronously inside a coroutine and replies only
        // after the answer. The result is not stored in channelStatusSource.
        viewModelScope.launch {
            val featureList = device.getGattSession()?.run {
                try {
                    v5ClzDevInfoFeatIDMap[V5BandBoxSupportedFeatureList::class]!!.let { featId ->
                        kotlin.run {
                            syncSendCommand(
                                FeatureQueryCommand(listOf(featId)),
                                V5DevInfoFeatParser.parser
                            )
                        }
                    }.resp?.firstOrNull() as? V5BandBoxSupportedFeatureList
                } catch (ex: Exception) {
                    DebugLog2.error("V5GattSession") { "parse device info feature data exception ${ex.stackTraceToString()}" }
                    null
                }
            }
            if (featureList != null) {
                callback(
                    "0",
                    null,
                    Tools.toJsonObject(
                        JsBandBoxFeatureList(
                            false,
                            featureList.isSupport(BandboxSupportFeatureEnum.Drum),
                            featureList.isSupport(BandboxSupportFeatureEnum.Looper),
                            false,
                            featureList.isSupport(BandboxSupportFeatureEnum.AITrackTypeOfBass)
                        )
                    )
                )
            } else {
                callback("-1", "can not get bandbox supported feature data.", null)
            }
        }
    }

    private fun setGroupType2(type: V5PartyGroupType) {
        // Maps the device's group type to the page's value with BeanMap and resends devInfo whole.
        val groupType = BeanMap.run { device.toGroupType(v5GroupType = type.type) }
        bandBoxState.devInfo.groupType = groupType
        notifyDeviceInfo2(bandBoxState.devInfo)
    }

    /**
     * Ids 1, 3 and 8 read mic 1 echo and reverb, and id 4 reads mic 2. Any other id throws before
     * channelId changes and replies "-1". The reply sends currentMicInfo at once, so its echo and
     * reverb are still the last stored values; fresh ones follow as "bandBoxMicInfo" events.
     */
    private fun handleMicChannelSelect(JSONObject: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        try {
            val data = JsonUtils.fromJson(JSONObject.toString(), JsGetBandBoxMicInfo::class.java)!!
            val userId = data.id
            when (userId) {
                1, 3, 8 -> {
                    device.asyncGetDevInfoFeat(
                        arrayOf(V5DevInfoFeatID.Mic1Echo, V5DevInfoFeatID.Mic1Reverb)
                    )
                }

                4 -> {
                    device.asyncGetDevInfoFeat(
                        arrayOf(V5DevInfoFeatID.Mic2Echo, V5DevInfoFeatID.Mic2Reverb)
                    )
                }

                else -> {
                    throw Exception("Unknown id ${userId}")
                }
            }
            bandBoxState.currentMicInfo.channelId=userId
            callback("0", null, Tools.toJsonObject(bandBoxState.currentMicInfo))
        } catch (ex: Throwable) {
            callback("-1", "getBandBoxMicInfo failed $ex", null)
        }
    }

    /**
     * Same as the mic 1 handlers, for mic 2 reverb: the value lands in the shared currentMicInfo
     * only while a bridge is attached.
     */
    private fun sendReverbVolume(info: V5Mic2Reverb) {
        this.webBridge?.let {
            val micInfo = bandBoxState.currentMicInfo
            micInfo.apply {
                this.reverbVolumn = info.value
            }
            it.onJsonEvent("bandBoxMicInfo", Tools.toJsonObject(micInfo))
        }
    }

    /**
     * Reached only for notify reports, which applyDeviceFeatures checks. Nothing is sent when
     * buildMicKeyboardEq returns null because of an unknown channel or a missing gain.
     */
    private fun sendMicEqInfo(data: V5MicKeyboardEQInfo){
        val getEQ = data.buildMicKeyboardEq()
        getEQ?.let {
            this.webBridge?.onJsonEvent("bandBoxEQ", Tools.toJsonObject(getEQ))
        }
    }


    private fun applyPitchChange(pitch: V5PitchChange) {
        // A pitch of 0 is stored as null, any other value as given. For example, 0 gives
        // pitchValue null and -2 gives -2. The same value goes into both the model info and the
        // stem separation state.
        val p = if (pitch.value == 0) null else pitch.value
        bandBoxState.bandBoxModelInfo.pitchValue = p
        pushModelInfo()
        applyAIStemSeparation(bandBoxState.aiStemSeparation.copy(pitchValue = p))
    }

    // Trio: fixed identities; Solo: identities derived from the device OOBE state
    private suspend fun getBandboxIdentities(callback: (String, String?, Any?) -> Unit) {
        // Trio devices always get identity 1 with no guide. Solo devices read OOBE over GATT.
        // Devices that are neither get a default BandBoxIdentities.
        val identities = when {
            selectedDevice.isTrio -> BandBoxIdentities(showIdentityGuide = false, activityIdentity = 1, supportIdentities = listOf(1))

            selectedDevice.isSolo -> {
                val s = selectedDevice.getGattSession()

                var oobe: V5DeviceOOBE? = null
                try {
                    oobe = s?.let { session ->
                        val featId = v5ClzDevInfoFeatIDMap[V5DeviceOOBE::class]!!
                        val feats = listOf(
                            featId,
                        )
                        val request = FeatureQueryCommand(feats)
                        val response = session.syncSendCommand(request, V5DevInfoFeatParser.parser)
                        response.resp?.firstOrNull() as? V5DeviceOOBE
                    }
                } catch (e: Exception) {
                    DebugLog2.error("V5GattSession") {
                        "parse device info feature data exception ${V5DeviceOOBE::class},${e.stackTraceToString()}"
                    }
                }
                when {
                    // A failed or missing OOBE read is only logged above and leaves oobe null,
                    // which shows a toast and hides the identity guide.
                    oobe == null -> {
                        Toaster.show("can not get musician")
                        BandBoxIdentities(showIdentityGuide = false)
                    }
                    else -> {
                        // The preference defaults to true, so an install that never saved it
                        // counts as first use.
                        val isFirstUse = SPUtils.getInstance().getBoolean("isAppFirstUseBandBoxSolo", true)
                        // The guide is shown when the device reports a reset or on the app's first
                        // use. For example, on first use with isReset false the guide is shown and
                        // the flag is saved as false; on the next call with isReset still false,
                        // no guide appears.
                        if (!oobe.isReset && !isFirstUse) {
                            BandBoxIdentities(showIdentityGuide = false)
                        } else {
                            if (isFirstUse) {
                                SPUtils.getInstance().put("isAppFirstUseBandBoxSolo", false)
                            }

                            BandBoxIdentities(
                                showIdentityGuide = true,
                                activityIdentity = JsBandBoxModelInfo.musicianToModel(oobe),
                                supportIdentities = bandBoxState.bandBoxModelInfo.supportModels
                            )
                        }
                    }
                }
            }
            else -> BandBoxIdentities()
        }
      callback("0", null, Tools.toJsonObject(identities))
    }

    /**
     * Stores the musician first, because updateChannelDisableType and updateActiveChannels both
     * read soloMusician. On-product presets are offered only to guitarist and guitar vocalist.
     */
    private fun applyDeviceOobe(oobe: V5DeviceOOBE) {
        channelStatusSource.soloMusician = oobe
        bandBoxState.bandBoxModelInfo.activeModel = JsBandBoxModelInfo.musicianToModel(oobe)
        bandBoxState.bandBoxModelInfo.supportOnProductPreset = when(oobe.musician) {
            SoloMusicianEnum.GUITARIST, SoloMusicianEnum.GUITAR_VOCALIST -> true
            else -> false
        }
        updateChannelDisableType()
        updateActiveChannels()
        pushModelInfo()
    }

    /**
     * Replies with the cached drum, metronome and looper state, then asks the device for all
     * three. The answers arrive through updateToolsStatus and updateToolsForLooperOp as
     * "bandboxToolsStatus" events.
     */
    private fun sendInitialState(cb: (String, String?, Any?) -> Unit) {
        cb("0", null, Tools.toJsonObject(bandBoxState.bandboxToolsStatus))
        selectedDevice.asyncGetDevInfoFeat(arrayOf(
            V5DevInfoFeatID.DrumStartEnd,
            V5DevInfoFeatID.MetronomeStartEnd,
            V5DevInfoFeatID.LooperRecordPlayOperation
        ))
    }

    private fun applyMasterControlEq(message: V5MasterControlEQInfo) {
        // Only stored, not pushed. setBandBoxEq copies this value for a master EQ write and fails
        // with "-1" while no master EQ has been reported.
        channelStatusSource.trioMasterEq = message.info
    }

    /**
     * Page ids 0, 1 and 8 come from the model's active channel list and always map to CH1 with
     * that entry's input type. Ids 3 to 6 return the stored trio statuses of CH1 to CH4. Any other
     * id gives null. For example, id 8 with an active entry of Mic input gives a detected CH1 Mic
     * status.
     */
    private fun getChannelInputStatus(cId: Int): V5ChannelInputStatus? = when(cId) {
        0, 1 -> {
            val contains = bandBoxState.bandBoxModelInfo.activeChannels?.firstOrNull { it.id == cId }
            // The return inside the inline let exits getChannelInputStatus itself, so an entry
            // without an input type yields null, just like a missing entry.
            contains?.let { V5ChannelInputStatus(channelNumber = V5ChannelNumber.CH1, isDetected = true, inputType = it.chInputType ?: return null) }
        }
        8 -> {
            val contains = bandBoxState.bandBoxModelInfo.activeChannels?.firstOrNull { it.id == cId }
            contains?.let { V5ChannelInputStatus(channelNumber = V5ChannelNumber.CH1, isDetected = true, inputType = it.chInputType ?: return null) }
        }

        3 -> channelStatusSource.trioCh1Status
        4 -> channelStatusSource.trioCh2Status
        5 -> channelStatusSource.trioCh3Status
        6 -> channelStatusSource.trioCh4Status
        else -> null
    }

    // Cloud EQ presets of the device, parsed once on first access
    private val cloudPresetEqList by lazy {
        try {
            // The cached result is null when the device id or the preset list is null or any
            // exception is thrown. A toast is shown and, because the lazy value keeps that null,
            // loading is not tried again.
            ProductConfigHelper.getPresetEqList(selectedDevice.deviceId!!)!!
                .map { V5EqInfo.fromCloudPreset(it) }
                .toMutableList()
        } catch (e: Exception) {
            Toaster.show("parse cloud preset eq fail $e")
            null
        }
    }

    // The custom EQ that the device last reported, for a custom write when no cloud preset holds one
    private var deviceCustomEq: V5EqInfo? = null

    private fun reportV5Analytics(lifeCycle: LifecycleOwner) {
        // Stops early unless the reporter allows an upload for this device and type "513". The
        // success branch below records the upload time that this check depends on.
        if (!OneCloudReporter.isUploadAvailable(selectedDevice, "513")) return;

        // The context may be null, and it is passed to the connect call as is.
        val appContext = lifeCycle.getContextOrNull();
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            // Runs on the main dispatcher and needs a link: a bonded device, or an insecure GATT
            // connection made within its timeout. Collecting the report runs on the default
            // dispatcher.
            val report = if (selectedDevice.isBtBonded() || selectedDevice.syncInsecureGattConnectWithTimeout(appContext)) {
                withContext(AppDispatchers.defaultDispatcher) {
                    reportV5AnalyticsData()
                }
            } else {
                DebugLog2.warn("PartyBandHybridViewModel") { "reportV5Analytics() >>> fail to generate ble connection with [${selectedDevice.serialNumber}]" }
                null
            }
            DebugLog2.info("PartyBandHybridViewModel") { "reportV5Analytics() >>> data:\n$report" }
            if (report == null) {
                return@launch
            }
            // Formatting and string conversion happen before the upload. A conversion failure is
            // logged and ends the report without uploading.
            val reportObj = AnalyticsReportFormatter.formatPartyBandReport(selectedDevice, report)
            val reportInfo = try {
                reportObj.toString()
            } catch (e: Exception) {
                DebugLog2.error("PartyBandHybridViewModel") { "reportV5Analytics() >>> exception while converting report json obj to string" }
                return@launch
            }
            // send analytics report in background thread
            val result = withContext(AppDispatchers.defaultDispatcher) {
                reportV5AnalyticsUpload(reportInfo)
            }
            DebugLog2.info("PartyBandHybridViewModel") { "reportV5Analytics() >>> report result[$result]" }
            // Only after a successful upload is the time recorded and the device asked to clear
            // its analytics data. A failed upload keeps the data on the device for the next try.
            if (result) {
                OneCloudReporter.recordUploadTime(selectedDevice, "513")
                selectedDevice.asyncCleanDeviceAnalyticsData()
            }
        }
    }



    /**
     * Sends no callback. It requests serial number, battery and group type, then resends the
     * cached devInfo at once. Each requested value later resends devInfo again through its own
     * handler.
     */
    private fun getDeviceInfo() {
        viewModelScope.launch {
            selectedDevice.asyncGetDevInfoFeat(
                arrayOf(
                    V5DevInfoFeatID.LeftSerialNumber,
                    V5DevInfoFeatID.LeftDeviceBatteryStatus,
                    V5DevInfoFeatID.PartyGroupType
                )
            )
            notifyDeviceInfo2(bandBoxState.devInfo)
        }
    }

    /**
     *
     * Sets the AI stem separation settings based on the provided JSON object.
     *
     * This method parses the JSON object into a `JsAISetStemSeparation` object and updates
     * the AI stem separation parameters that are present for the selected device. On failure
     * the callback receives "-1" and the stack trace of the exception.
     *
     * @param obj The JSON object containing the AI stem separation settings.
     * @param callback Receives the result code, an error message and a result value.
     */
    private fun setAiStemSeparation(obj: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        // Every field that is present is sent as its own write, in the order below. If a later
        // step throws, the earlier writes have already been sent and the page still gets "-1".
        try {
            // Parse the JSON object into a JsAISetStemSeparation object
            val separation = JsonUtils.fromJson(obj.toString(), JsAISetStemSeparation::class.java)!!

            // Set the AI stem separation enable state if provided
            separation.enable?.let {
                selectedDevice.asyncSetDevInfoFeat(arrayOf<IV5Write>(V5AIStemSeparationMode(it)))
            }

            // Set the AI stem separation Karaoke enable state if provided
            separation.karaokeEnable?.let {
                selectedDevice.asyncSetDevInfoFeat(arrayOf<IV5Write>(V5AIStemSeparationKaraokeMode(it)))
            }

            // Set the track1 type if provided
            separation.toV5TrackType(separation.track1Type)?.let {
                selectedDevice.asyncSetDevInfoFeat(
                    arrayOf<IV5Write>(V5AIStemSeparationTrackType(V5TrackNumber.Track1, it))
                )
            }

            // Set the track2 type if provided
            separation.toV5TrackType(separation.track2Type)?.let {
                selectedDevice.asyncSetDevInfoFeat(
                    arrayOf<IV5Write>(V5AIStemSeparationTrackType(V5TrackNumber.Track2, it))
                )
            }

            // Set the track1 value if provided
            separation.track1Value?.toInt()?.let {
                selectedDevice.asyncSetDevInfoFeat(
                    arrayOf<IV5Write>(V5AIStemSeparationTrackVolume(V5TrackNumber.Track1, it))
                )
            }

            // Set the track2 value if provided
            separation.track2Value?.toInt()?.let {
                selectedDevice.asyncSetDevInfoFeat(
                    arrayOf<IV5Write>(V5AIStemSeparationTrackVolume(V5TrackNumber.Track2, it))
                )
            }

            // Set the track3 value if provided
            separation.track3Value?.toInt()?.let {
                selectedDevice.asyncSetDevInfoFeat(
                    arrayOf<IV5Write>(V5AIStemSeparationTrackVolume(V5TrackNumber.Track3, it))
                )
            }

            // Notify the caller that the operation succeeded
            callback("0", null, null)
        } catch (ex: Throwable) {
            // Notify the caller of any failure
            callback("-1", ex.stackTraceToString(), null)
        }
    }

    /**
     * Sets the EQ (Equalization) settings for the BandBox device.
     *
     * @param obj A JSON object containing the EQ settings to apply.
     * @param callback Receives the result code, an error message and a result value.
     *
     * For the channels 3, 4, 6, 8 and 1 it writes the input channel's EQ with the first three gains.
     * If the channel ID is `null`, it writes a copy of the master EQ with the given gains. For the
     * channels 7 and 2 it writes a copy of the custom EQ with the given gains, or the preset EQ whose
     * category matches the EQ id. Any other channel ID throws an exception. In case of failure, it
     * notifies the caller via the callback.
     */
    private fun setBandBoxEq(obj: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        // Sends the write and replies "0" without waiting for the device. The local EQ copies
        // change only when the device reports back.
        try {
            // Parse JSON object into SetEQ object
            val json = JsonUtils.fromJson(obj!!.toString(), SetEQ::class.java)!!

            // Validate the channel ID and proceed with applying the EQ settings
            when (json.channelId) {
                // Input channels use the first three gains in order. The !! fails when the page's
                // id has no known status, and fewer than three gains throws on indexing; both end
                // in "-1".
                3, 4, 6, 8, 1 -> {
                    // For specific channels, apply the EQ based on channel status and gain values
                    val status = getChannelInputStatus(json.channelId!!)!!
                    selectedDevice.asyncSetDevInfoFeat(
                        arrayOf<IV5Write>(
                            V5MicKeyboardEQInfo(
                                status.channelNumber,
                                status.inputType,
                                json.gains!![0].toFloat(),
                                json.gains[1].toFloat(),
                                json.gains[2].toFloat()
                            )
                        )
                    )
                }

                null, 7, 2 -> {
                    // Handle case for master EQ channel or general channels
                    val info = if (json.channelId == null) {
                        // If channelId is null, copy the master EQ settings and update the gain values
                        val copy = GsonUtils.fromJson(
                            GsonUtils.toJson(channelStatusSource.trioMasterEq!!),
                            V5EqInfo::class.java
                        )
                        copy.bandInfos.forEachIndexed { index, bandInfo ->
                            bandInfo.gain = json.gains!![index].toFloat() // Set the gain from the JSON input
                        }
                        copy
                    } else if (json.eqId == "CUSTOM_EQ") {
                        // Copy the custom EQ settings and update the gain values
                        val copy = GsonUtils.fromJson(
                            GsonUtils.toJson(eqInfoList?.find { it.category == EQCategoryEnum.CUSTOM_EQ } ?: deviceCustomEq!!),
                            V5EqInfo::class.java
                        )
                        copy.bandInfos.forEachIndexed { index, bandInfo ->
                            bandInfo.gain = json.gains!![index].toFloat() // Set the gain from the JSON input
                        }
                        copy
                    } else {
                        // Otherwise, use the preset EQ info based on the eqId
                        eqInfoList?.find { it.category.name == json.eqId }!!
                    }

                    // Apply the EQ settings to the device
                    selectedDevice.asyncSetDevInfoFeat(
                        arrayOf<IV5Write>(
                            if (json.channelId == null) {
                                V5MasterControlEQInfo(info) // Apply master EQ
                            } else {
                                V5EqInfoWrap(info) // Apply general channel EQ
                            }
                        )
                    )
                }

                else -> {
                    // If the channelId is unknown, throw an exception
                    throw Exception("wrong channel id")
                }
            }

            // Notify caller of success
            callback("0", null, null)
        } catch (ex: Throwable) {
            // Notify caller of any failure
            callback("-1", "setBandBoxEq failed $ex", null)
        }
    }

    /**
     * A blank or missing product id is reported as "no update" with code "0", not as an error.
     * Otherwise it waits for PartyOtaChecker.hasUpdate, without the 100L limit enterOta uses, and
     * reports whether a firmware came back.
     */
    private suspend fun getOtaStatus(callback: (String, String?, Any?) -> Unit) {
        DebugLog2.debug("PartyBandHybridViewModel") { otaStatusLogMessage() }
        val pid = selectedDevice.deviceId.orEmpty()
        if (pid.isBlank()) {
            DebugLog2.warn("PartyBandHybridViewModel") { missingPidMessage() }
            callback(
                "0",
                null,
                Tools.toJsonObject(DeviceCapabilities(available = false))
            )
            return
        }

        val params = PartyOtaCheckerParams(
            pid = pid,
            deviceFirmwareVer = selectedDevice.deviceAddress
        )

        val firmware: Firmware? = PartyOtaChecker.hasUpdate(params)

        DebugLog2.debug("PartyBandHybridViewModel") { fetchEndMessage(firmware) }

        callback(
            "0",
            null,
            Tools.toJsonObject(DeviceCapabilities(available = firmware != null))
        )
    }

    /**
     * Set BandBox MIC info based on the provided JSON object.
     *
     * This function parses the provided JSON object, sets the echo and reverb volumes
     * that are present for the given channel, and stores the channel id in the current
     * MIC info. On success it returns the current MIC info to the caller; on failure it
     * notifies the caller with a failure message.
     *
     * @param obj The JSON object containing the MIC settings.
     * @param callback Receives the result code, an error message and a result value.
     */
    private fun setBandBoxMicInfo(obj: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        try {
            // A null object or a failed parse both end at !!, and the catch replies "-1".
            val json = obj?.let { JsonUtils.fromJson(it.toString(), JsSetBandBoxMicInfo::class.java) }!!

            // Check the channelId and apply corresponding echo and reverb values
            when (json.channelId) {
                // The same page ids that handleMicChannelSelect maps to mic 1 (1, 3 and 8) and mic
                // 2 (4) are used here, so reads and writes address the same device mic.
                1, 8, 3 -> {
                    // Set echo and reverb for channels 1, 8, or 3
                    json.echoVolumn?.toInt()?.let { selectedDevice.asyncSetDevInfoFeat(arrayOf<IV5Write>(V5Mic1Echo(it))) }
                    json.reverbVolumn?.toInt()?.let { selectedDevice.asyncSetDevInfoFeat(arrayOf<IV5Write>(V5Mic1Reverb(it))) }
                }

                4 -> {
                    // Set echo and reverb for channel 4
                    json.echoVolumn?.toInt()?.let { selectedDevice.asyncSetDevInfoFeat(arrayOf<IV5Write>(V5Mic2Echo(it))) }
                    json.reverbVolumn?.toInt()?.let { selectedDevice.asyncSetDevInfoFeat(arrayOf<IV5Write>(V5Mic2Reverb(it))) }
                }

                else -> {
                    // Throw exception for unknown channelId
                    throw (Exception("Unknown id ${json.channelId}"))
                }
            }

            // Update the channel status
            bandBoxState.currentMicInfo.channelId = json.channelId
            // The reply carries currentMicInfo with only channelId changed. Echo and reverb are
            // updated only when the device later reports the new values.
            callback(
                "0",
                null,
                Tools.toJsonObject(bandBoxState.currentMicInfo)
            )
        } catch (ex: Throwable) {
            // If an exception occurs, notify the caller with failure
            callback("-1", "setBandBoxMicInfo failed $ex", null)
        }
    }

    private suspend fun ungroup(callback: (errno: String, errmsg: String?, data: Any?) -> Unit) {
        // Success is reported to the caller before the write is sent, so a failed exit from
        // Bravonix only shows up as the toast below.
        callback("0", null, null)
        device.asyncSetDevInfoFeat(arrayOf(V5BravonixMode(V5BravonixModeEnum.Normal)))
        // wait up to 6 s for the device to report its Bravonix mode
        val bandDevice = device
        val deferred = CompletableDeferred<V5BravonixMode>()
        val listener = DevInfoListener(bandDevice, deferred)
        val result = runCatching {
            bandDevice.addListener(listener)
            withTimeout(6000L) { deferred.await() }
        }
        // On a timeout runCatching catches the exception and the listener is removed here. state
        // then stays null, which does not equal Normal, so the toast is shown.
        if (result.exceptionOrNull() != null) {
            bandDevice.removeListener(listener)
        }
        val state = result.getOrNull() as V5BravonixMode?
        if (state?.mode != V5BravonixModeEnum.Normal) {
            Toaster.showMessage("exit bravonix fail,device should be notify ${V5BravonixModeEnum.Normal}")
        }
    }

    /**
     * Each field that is present is sent as a separate write, and nothing is pushed locally; the
     * page sees changes only when the device reports them. A null object throws at !! and replies
     * "-1".
     */
    private fun setBandBoxModelInfo(obj: JsonObject?, callback: (errno: String, errmsg: String?, data: Any?) -> Unit) {
        kotlin.runCatching {
            val data = obj!!.let { JsonUtils.fromJson(it.toString(), JsSetBandBoxModelInfo::class.java) }
            data?.channelVolumn?.let { channelVolumn ->
                when (channelVolumn.id) {
                    // Page ids 0, 1 and 8 address CH1 with a fixed input type, while ids 2 and 7
                    // set the music volume, not a channel volume.
                    0 -> device.asyncSetDevInfoFeat(arrayOf(V5ChannelVolume(V5ChannelNumber.CH1, V5CHInputType.Guitar, channelVolumn.volumn))) // CH1 guitar
                    1, 8 -> device.asyncSetDevInfoFeat(arrayOf(V5ChannelVolume(V5ChannelNumber.CH1, V5CHInputType.Mic, channelVolumn.volumn))) // CH1 MIC
                    2, 7 -> device.asyncSetDevInfoFeat(arrayOf(V5AudioVolume(channelVolumn.volumn)))
                    // Ids 3 and 4 use the trio channel's current input type and need its status to
                    // be known already; otherwise !! throws and the whole call replies "-1".
                    3 -> device.asyncSetDevInfoFeat(arrayOf(V5ChannelVolume(V5ChannelNumber.CH1, channelStatusSource.trioCh1Status!!.inputType, channelVolumn.volumn)))
                    4 -> device.asyncSetDevInfoFeat(arrayOf(V5ChannelVolume(V5ChannelNumber.CH2, channelStatusSource.trioCh2Status!!.inputType, channelVolumn.volumn)))
                    5 -> device.asyncSetDevInfoFeat(arrayOf(V5ChannelVolume(V5ChannelNumber.CH3, V5CHInputType.Guitar, channelVolumn.volumn))) // CH3 Guitar
                    6 -> device.asyncSetDevInfoFeat(arrayOf(V5ChannelVolume(V5ChannelNumber.CH4, V5CHInputType.AUX_INSTRUMENT, channelVolumn.volumn))) // CH4 AUX INSTRUMENT
                    else -> Unit
                }
            }
            // activeModel 2, 3 and 4 set the solo musician to guitarist, guitar vocalist and
            // singer. Other values send nothing.
            when (data?.activeModel?.toInt()) {
                2 -> device.asyncSetDevInfoFeat(arrayOf(V5DeviceOOBE(SoloMusicianEnum.GUITARIST)))
                3 -> device.asyncSetDevInfoFeat(arrayOf(V5DeviceOOBE(SoloMusicianEnum.GUITAR_VOCALIST)))
                4 -> device.asyncSetDevInfoFeat(arrayOf(V5DeviceOOBE(SoloMusicianEnum.SINGER)))
                else -> Unit
            }
            // auxType 1 selects music and 2 selects instrument. Other values, or a missing field,
            // leave the AUX type unchanged.
            when (data?.auxType?.toInt()) {
                1 -> device.asyncSetDevInfoFeat(arrayOf(V5AUXType(V5AUXType.Type.Music)))
                2 -> device.asyncSetDevInfoFeat(arrayOf(V5AUXType(V5AUXType.Type.Instrument)))
                else -> Unit
            }
            data?.masterVolumn?.let {
                // The master volume is written on channel Master with input type Unknown, the same
                // pair the trio refresh queries.
                device.asyncSetDevInfoFeat(arrayOf(V5ChannelVolume(V5ChannelNumber.Master, V5CHInputType.Unknown, it.toInt())))
            }
            // auxOutSetting 1 selects silent mode and 2 selects monitor mode. The device's report
            // then feeds the AuxOutputMode branch of applyDeviceFeatures.
            when (data?.auxOutSetting?.toInt()) {
                1 -> device.asyncSetDevInfoFeat(arrayOf(V5AuxOutputMode(V5AuxOutputMode.Mode.SilentMode)))
                2 -> device.asyncSetDevInfoFeat(arrayOf(V5AuxOutputMode(V5AuxOutputMode.Mode.MonitorMode)))
                else -> Unit
            }
            callback("0", null, null)
        }.onFailure {
            callback("-1", "setBandBoxModelInfo failed", null)
        }
    }

    private fun V5EqInfo.buildEqInfo(cId: Int?): GetEQ {
        // currentEQId is the receiver's category name even when the list holds one CUSTOM_EQ item.
        // For example, a preset category with channel 2 yields that preset's name as currentEQId,
        // plus one item labelled "CUSTOM_EQ" that carries the preset's bands.
        return GetEQ(
            isEnable = true,
            currentEQId = category.name,
            customEQId = "CUSTOM_EQ",
            // cId 7 lists every preset, with this category's bands in place of the stored ones
            eqList = if (cId == 7) {
                // Lists every cloud preset and replaces the bands of the preset whose category
                // matches this EQ. Frequencies are cut to whole numbers. When the cloud list
                // failed to load, eqList is null.
                eqInfoList?.map { eqInfo ->
                    val bands = if (eqInfo.category == category) bandInfos else eqInfo.bandInfos
                    EQItem(eqInfo.name, eqInfo.category.name, bands.map { it.frequency.toInt() }, bands.map { it.gain.toDouble() })
                }
            } else listOf(EQItem(name, "CUSTOM_EQ", bandInfos.map { it.frequency.toInt() }, bandInfos.map { it.gain.toDouble() })),
            channelId = cId
        )
    }

    /**
     * The cloud presets, as cloudPresetEqList holds them.
     */
    private val eqInfoList: List<V5EqInfo>? by lazy {
        // Reading it forces cloudPresetEqList to load. Both refer to the same mutable list, so the
        // in-place custom updates in getBandBoxEq show up here.
        cloudPresetEqList
    }

    private fun V5MicKeyboardEQInfo.buildMicKeyboardEq(): GetEQ? {
        // Solo CH1 takes the id of the active channel whose input type matches. Trio CH1 is always
        // 3, CH2 is 4 and CH4 is 6, and any other channel returns null. For example, trio CH2 with
        // gains 2, 0 and -3 gives channel 4 with gains [2.0, 0.0, -3.0].
        val cId = when (chNum) {
            V5ChannelNumber.CH1 -> if (device.isSolo) bandBoxState.bandBoxModelInfo.activeChannels?.firstOrNull { channel -> channel.chInputType == inputType }?.id else 3
            V5ChannelNumber.CH2 -> 4
            V5ChannelNumber.CH4 -> 6
            else -> null
        } ?: return null
        // A gain the device did not report drops the whole EQ, as an unknown channel does.
        val gains = listOf(bassGain, midGain, trebleGain).map { it?.toDouble() ?: return null }
        // The mic/keyboard EQ is always presented as one three-band custom item with zero
        // frequencies and a gain range from -12 to 12.
        return GetEQ(
            isEnable = true,
            currentEQId = "CUSTOM_EQ",
            customEQId = "CUSTOM_EQ",
            eqList = listOf(
                EQItem(
                    eqName = "",
                    eqId = "CUSTOM_EQ", fs = listOf(0, 0, 0), gain = gains,
                    max = 12.toDouble(), min = -12.toDouble()
                )
            ),
            channelId = cId
        )
    }

    // ── Dependencies ────────────────────────────────────────────────────────

    private val hybridV5Helper: Lazy<HybridV5Helper> =
        lazy {
            // Built at the first fusion data request or the first device command. The bridge is
            // passed as a lambda, so the helper reads the current bridge each time and sees a
            // later setWebBridge.
            HybridV5Helper(
                selectedDevice.uuid.orEmpty(),
                viewModelScope,
            ) { getWebBridge() }
        }

    // ── Channel state helpers ───────────────────────────────────────────────

    private fun updateChannelDisableType() {
        val chain = channelStatusSource.soloCh4Status
        val auxConnected = chain?.isDetected == true
        val currentModel = bandBoxState.bandBoxModelInfo
        val musician = channelStatusSource.soloMusician?.musician
        // Only singers and guitar vocalists get a disable type: 1 when channel 4 is not detected, 2
        // when it is detected and the aux output is in monitor mode. Every other case clears it to
        // null.
        val disableType = when (musician) {
            SoloMusicianEnum.SINGER, SoloMusicianEnum.GUITAR_VOCALIST -> {
                when {
                    !auxConnected -> 1
                    channelStatusSource.auxOutputMode?.mode == V5AuxOutputMode.Mode.MonitorMode -> 2
                    else -> null
                }
            }
            else -> null
        }
        // Only sets the field; the caller pushes it. For example, a singer with CH4 detected and
        // the aux output in monitor mode gets 2, while a guitarist always gets null.
        currentModel.channelDisableType = disableType
    }

    private fun updateToolsStatus(isDrum: Boolean, isStart: Boolean) {
        // When a drum or metronome stop arrives and DrumFlagHolder is not enabled, the device is
        // told that neither page is in use. Both pages are released whichever tool stopped.
        if (!isStart && !DrumFlagHolder.isEnabled) {
            selectedDevice.asyncSetDevInfoFeat(
                arrayOf<IV5Write>(
                    V5PageInUseStatus(InUseEnum.Drum, UseStateEnum.NoInUse),
                    V5PageInUseStatus(InUseEnum.Metronome, UseStateEnum.NoInUse),
                ),
            )
        }
        // The status is copied instead of mutated, so the stored object is replaced whole. Only
        // the tool that reported changes: 1 when started, 0 when stopped.
        val updated =
            if (isDrum) {
                bandBoxState.bandboxToolsStatus.copy(drumStatus = if (isStart) 1 else 0)
            } else {
                bandBoxState.bandboxToolsStatus.copy(metronomeStatus = if (isStart) 1 else 0)
            }
        bandBoxState.bandboxToolsStatus = updated
        getWebBridge()?.onJsonEvent("bandboxToolsStatus", Tools.toJsonObject(updated))
    }

    /**
     * Builds the solo channel list and the default model flag from the stored solo values, the
     * music values, the three-level guitar support flag and the aux output mode. It only writes
     * the model; callers push it.
     */
    private fun updateActiveChannels() {
        val musician = channelStatusSource.soloMusician
        val (activeChannels, defaultModel) =
            JsBandBoxModelInfo.buildChannelsForMusician(
                musician = musician,
                ch1Status = channelStatusSource.soloCh1Status,
                ch1MicVolume = channelStatusSource.soloCh1MicVolume,
                ch1GuitarVolume = channelStatusSource.soloCh1GuitarVolume,
                ch4Status = channelStatusSource.soloCh4Status,
                musicSource = channelStatusSource.musicSource,
                musicVolume = channelStatusSource.musicVolume,
                isSupport3LevelGuitar = channelStatusSource.supportFeatures?.isSupport(BandboxSupportFeatureEnum.ThreeLevelGuitarGain),
                auxSetting = channelStatusSource.auxOutputMode,
            )
        val current = bandBoxState.bandBoxModelInfo
        current.activeChannels = activeChannels
        current.isDefaultModel = defaultModel
    }

    private fun updateToolsForLooperOp(operation: V5LooperRecordPlayOperation.Operation) {
        val updated =
            when (operation) {
                V5LooperRecordPlayOperation.Operation.Start,
                V5LooperRecordPlayOperation.Operation.Resume,
                -> bandBoxState.bandboxToolsStatus.copy(looperStatus = 1)

                V5LooperRecordPlayOperation.Operation.Stop,
                V5LooperRecordPlayOperation.Operation.Pause,
                -> bandBoxState.bandboxToolsStatus.copy(looperStatus = 0)
            }
        bandBoxState.bandboxToolsStatus = updated
        getWebBridge()?.onJsonEvent("bandboxToolsStatus", Tools.toJsonObject(updated))
    }

    private fun updateActiveChannelsFromInputs() {
        val current = bandBoxState.bandBoxModelInfo
        // Each aux-in channel shows the volume of its current input type. For example, CH1 on
        // Guitar uses trioCh1GuitarVolume. An unknown input type passes a null volume.
        val ch1AuxInVolume =
            when (channelStatusSource.trioCh1Status?.inputType) {
                V5CHInputType.Mic -> channelStatusSource.trioCh1MicVolume
                V5CHInputType.Guitar -> channelStatusSource.trioCh1GuitarVolume
                else -> null
            }
        val ch2AuxInVolume =
            when (channelStatusSource.trioCh2Status?.inputType) {
                V5CHInputType.Mic -> channelStatusSource.trioCh2MicVolume
                V5CHInputType.LineIn -> channelStatusSource.trioCh2LineInVolume
                else -> null
            }
        current.activeChannels =
            JsBandBoxModelInfo.buildChannelList(
                channelStatusSource.trioCh1Status,
                channelStatusSource.trioCh2Status,
                channelStatusSource.trioCh3Status,
                channelStatusSource.trioCh4Status,
                ch1AuxInVolume,
                ch2AuxInVolume,
                channelStatusSource.trioCh3Volume,
                channelStatusSource.trioCh4Volume,
                channelStatusSource.trioAuxType,
                channelStatusSource.musicSource,
                channelStatusSource.musicVolume,
            )
    }

    // ── AI Stem Separation ──────────────────────────────────────────────────

    private fun applyAIStemSeparation(newState: JsAIStemSeparation) {
        // Equality against the stored state skips identical pushes. The set* helpers therefore
        // always pass a new object: if they changed the stored one in place, this check would see
        // no change and drop the event.
        if (newState == bandBoxState.aiStemSeparation) return
        bandBoxState.aiStemSeparation = newState
        getWebBridge()?.onJsonEvent("AIStemSeparation", Tools.toJsonObject(bandBoxState.aiStemSeparation))
    }

    private fun updateAuxOutSetting() {
        val current = bandBoxState.bandBoxModelInfo
        // True only when the feature list includes AuxOutSetting and solo CH4 is detected. A
        // missing list or CH4 status gives false.
        current.supportAuxOutSetting =
            channelStatusSource.supportFeatures?.isSupport(BandboxSupportFeatureEnum.AuxOutSetting) == true &&
                channelStatusSource.soloCh4Status?.isDetected == true
    }

    // ── Misc ────────────────────────────────────────────────────────────────

    private fun pushModelInfo() {
        // Serialises the whole model each time, so the page always receives a full snapshot rather
        // than a delta.
        getWebBridge()?.onJsonEvent("bandBoxModelInfo", Tools.toJsonObject(bandBoxState.bandBoxModelInfo))
    }

    private fun setKaraokeMode(value: V5AIStemSeparationKaraokeMode) {
        val current = bandBoxState.aiStemSeparation
        applyAIStemSeparation(current.copy(karaokeEnable = value.isOn))
    }

    private fun setStemMode(value: V5AIStemSeparationMode) {
        val current = bandBoxState.aiStemSeparation
        applyAIStemSeparation(current.copy(enable = value.isOn))
    }

    private fun setTrackType(value: V5AIStemSeparationTrackType) {
        // Deep copy through JSON so the stored state is not changed in place.
        val current: JsAIStemSeparation =
            GsonUtils.fromJson(GsonUtils.toJson(bandBoxState.aiStemSeparation), JsAIStemSeparation::class.java)
        current.updateTracksWithTrackType(value)
        applyAIStemSeparation(current)
    }

    private fun setTrackVolume(value: V5AIStemSeparationTrackVolume) {
        // Deep copy through JSON so the stored state is not changed in place.
        val current: JsAIStemSeparation =
            GsonUtils.fromJson(GsonUtils.toJson(bandBoxState.aiStemSeparation), JsAIStemSeparation::class.java)
        current.updateTracksWithTrackVolume(value)
        applyAIStemSeparation(current)
    }

    override fun addGattConnectionListener(listener: ((EnumConnectionStatus, BaseGattSession<*, *, *>) -> Unit)?) {
        // Replaces any earlier listener. Passing null removes the forwarding target for
        // MajorDeviceListener.
        gattStatusCallback = listener
    }

    override fun addBrEdrConnectionListener(listener: ((EnumConnectionStatus, BaseBrEdrSession<*, *, *>) -> Unit)?) {
        brEdrStatusCallback = listener
    }

    override fun setWebBridge(bridge: JsEventCallback?) {
        jsBridge = bridge
    }

    override fun getWebBridge() = jsBridge

    override fun getDeviceScannerObserver() = bandDiscoverer

    /**
     * Non-party devices and devices without a uuid are ignored. A uuid that already has a session
     * gets its existing listener added again. An unknown uuid gets a PassiveDeviceListener, which
     * forwards only commands, not device info.
     */
    override fun onDeviceAttached(device: BaseDevice<*, *, *, *, *, *>) {
        val d = (device as? PartyBandDevice) ?: return
        val uuid = d.uuid ?: return
        deviceSessions[uuid]?.let {
            d.addListener(it.listener)
            return
        }
        val newListener = PassiveDeviceListener(d)
        deviceSessions[uuid] = DeviceSession(d, newListener)
        d.addListener(newListener)
    }

    /**
     * Removes every recorded listener from its device, then unregisters the scanner observer added
     * in init.
     */
    override fun onCleared() {
        super.onCleared()
        deviceSessions.values.forEach { it.device.removeListener(it.listener) }
        deviceSessions.clear()
        DeviceScanManager.removeObserver(channelState)
    }

    /**
     * Pushes an "OTAStatus" event rather than answering a callback. A null device id throws at !!
     * out to the caller.
     */
    suspend fun fetchOtaStatus() {
        val firmware: Firmware? =
            PartyOtaChecker.hasUpdate(
                PartyOtaCheckerParams(
                    pid = selectedDevice.deviceId!!,
                    deviceFirmwareVer = selectedDevice.deviceAddress,
                ),
            )
        getWebBridge()?.onJsonEvent(
            "OTAStatus",
            Tools.toJsonObject(
                DeviceCapabilities(
                    available = firmware != null,
                ),
            ),
        )
    }

    // ── Companion ───────────────────────────────────────────────────────────

  override fun getTag(): String = tag

  override fun getCoroutineScope(): CoroutineScope {
    return viewModelScope
  }

  /**
   * Pairs a device with the listener registered on it, so the same listener object can be removed
   * later.
   */
  internal data class DeviceSession(
    val device: PartyBandDevice,
    val listener: V5Listener
  )

  /**
   * Returns the live map, so changes made through it affect which listeners onCleared and
   * onDeviceDisconnected remove.
   */
  internal fun getRequestMap(): MutableMap<String, DeviceSession> = deviceSessions

  /** The page's device under its property name, non-null as the getter below gives it. */
  internal val selectedDevice: PartyBandDevice
    get() = getSelectedDevice()

  /**
   * Returns the current value of the var device. Reassigning device changes the target of every
   * handler, while the listener added in init stays on the earlier object.
   */
  override fun getSelectedDevice(): PartyBandDevice {
    return device
  }

  override fun onDeviceDisconnected(device: BaseDevice<*, *, *, *, *, *>) {
    if(device !is PartyBandDevice){
      return
    }
    // Removing the session means a later onDeviceAttached for the same uuid installs a
    // PassiveDeviceListener, even for the main device, so its device info no longer reaches
    // applyDeviceFeatures.
    val uuid = device.uuid ?: return
    deviceSessions.remove(uuid)?.let { session->
      device.removeListener(session.listener)
    }
  }

  override suspend fun processCustomEventAsync(
    activity: CommonHybridActivity, eventName: String?,
    transData: JsonObject?,
    callback: (String, String?, Any?) -> Unit
  ): Boolean {
    // The base class gets the first chance at each event. Anything it does not handle is routed
    // below.
    if (super.processCustomEventAsync(activity, eventName, transData, callback)) {
      return true
    }
    // Returns true for a null name and for every name, even one not listed, which then gets no
    // callback. Suspending handlers such as getBandBoxEQ and ungroup hold the caller until their
    // waits end.
    eventName ?: return true

    when (eventName) {
      "enterBandBoxModelFunction" -> enterBandBoxModelFunction(activity, transData, callback)
      "ungroup" -> ungroup(callback)
      "getBandBoxEQ" -> getBandBoxEq(transData, callback)
      "setBandBoxEQ" -> setBandBoxEq(transData, callback)
      "setBandBoxMicInfo" -> setBandBoxMicInfo(transData, callback)
      "bandBoxFunction" -> onJsFunctionCall(activity, transData, callback)
      "getBandboxToolsStatus" -> sendInitialState(callback)
      "getBandBoxMicInfo" -> handleMicChannelSelect(transData, callback)
      "getBandBoxFeatureList" -> getBandBoxFeatureList(callback)
      "getAIStemSeparation" -> queryStemSeparation(callback)
      "setAIStemSeparation" -> setAiStemSeparation(transData, callback)
      "getDeviceInfo" -> getDeviceInfo()
      "getBandBoxModelInfo" -> getBandBoxModelInfo(callback)
      "setBandBoxModelInfo" -> setBandBoxModelInfo(transData, callback)
      "getBandBoxIdentities" -> getBandboxIdentities(callback)
      "getOTAStatus" -> getOtaStatus(callback)
      "enterProductInfo" -> openProductInfo(activity, callback)
      "enterProductSettings" -> openProductSettings(activity, callback)
      "enterOTA" -> enterOta(activity, callback)
      "requestFusionData" -> hybridV5Helper.value.handleRequestFusionData(transData, callback)
    }
    return true
  }

  fun getStateFlow(): MutableSharedFlow<DeviceEvent> {
    return stateFlow
  }

  fun getStatusCallback(): ((EnumConnectionStatus, BaseGattSession<*, *, *>)->Unit)? {
    return gattStatusCallback
  }

  /**
   * Analytics reporting starts once, when the owner's lifecycle is created.
   */
  override fun onCreate(owner: LifecycleOwner) {
    super.onCreate(owner)
    // Called after the base onCreate has run.
    reportV5Analytics(owner)
  }

  /**
   * The full listener for devices whose reports should change page state. It forwards GATT status
   * to the stored callback and commands and command results to the fusion helper.
   */
  inner class MajorDeviceListener(val device: PartyBandDevice) :
    V5Listener {
    override fun onBrEdrStatusChanged(
      status: EnumConnectionStatus,
      brEdrClient: com.quavorio.connect.BaseBrEdrSession<*, *, *>
    ) {
      super.onBrEdrStatusChanged(status, brEdrClient)
    }

    override fun onBrEdrData(data: ByteArray) {
      super.onBrEdrData(data)
    }

    override fun onGattStatusChanged(
      status: EnumConnectionStatus,
      session: com.quavorio.connect.BaseGattSession<*, *, *>
    ) {
      super.onGattStatusChanged(status, session)
      this@PartyBandHybridViewModel.getStatusCallback()?.invoke(status, session)
    }

    override fun onGattSizeChanged(
      size: Int,
      gattClient: com.quavorio.connect.BaseGattSession<*, *, *>
    ) {
      super.onGattSizeChanged(size, gattClient)
    }

    override fun onGattData(data: ByteArray) {
      super.onGattData(data)
    }

    override fun onGattError(
      error: Exception,
      gattClient: com.quavorio.connect.BaseGattSession<*, *, *>
    ) {
      super.onGattError(error, gattClient)
    }

    override fun onBrEdrSizeChanged(
      size: Int,
      brEdrClient: com.quavorio.connect.BaseBrEdrSession<*, *, *>
    ) {
      super.onBrEdrSizeChanged(size, brEdrClient)
    }

    override fun onBrEdrError(
      error: Exception,
      brEdrClient: com.quavorio.connect.BaseBrEdrSession<*, *, *>
    ) {
      super.onBrEdrError(error, brEdrClient)
    }

    override fun onCommand(command: V5SimpleCommand) {
      hybridV5Helper.value.notifyFusionData(device, command)
    }

    override fun onDevInfo(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
      super.onDevInfo(devInfoMap, isNotify)
      // Runs on viewModelScope, which Android binds to the main dispatcher, so all state updates
      // from device reports happen on the main thread and in report order.
      viewModelScope.launch {
        applyDeviceFeatures(this@PartyBandHybridViewModel, devInfoMap, isNotify, this@MajorDeviceListener)
      }
    }

    override fun onCommandResult(command: V5SimpleCommand) {
      hybridV5Helper.value.notifyFusionData(device, command)
    }
  }

  /**
   * Registered for other devices that attach. It forwards only commands and command results to the
   * fusion helper; its onDevInfo changes no state.
   */
  inner class PassiveDeviceListener(private val device: PartyBandDevice) :
    V5Listener {
    override fun onBrEdrStatusChanged(
      status: EnumConnectionStatus,
      brEdrClient: com.quavorio.connect.BaseBrEdrSession<*, *, *>
    ) {
      super.onBrEdrStatusChanged(status, brEdrClient)
    }

    override fun onBrEdrData(data: ByteArray) {
      super.onBrEdrData(data)
    }

    override fun onGattStatusChanged(
      status: EnumConnectionStatus,
      gattClient: com.quavorio.connect.BaseGattSession<*, *, *>
    ) {
      super.onGattStatusChanged(status, gattClient)
    }

    override fun onGattSizeChanged(
      size: Int,
      gattClient: com.quavorio.connect.BaseGattSession<*, *, *>
    ) {
      super.onGattSizeChanged(size, gattClient)
    }

    override fun onGattData(data: ByteArray) {
      super.onGattData(data)
    }

    override fun onGattError(
      error: Exception,
      gattClient: com.quavorio.connect.BaseGattSession<*, *, *>
    ) {
      super.onGattError(error, gattClient)
    }

    override fun onBrEdrSizeChanged(
      size: Int,
      brEdrClient: com.quavorio.connect.BaseBrEdrSession<*, *, *>
    ) {
      super.onBrEdrSizeChanged(size, brEdrClient)
    }

    override fun onBrEdrError(
      error: Exception,
      brEdrClient: com.quavorio.connect.BaseBrEdrSession<*, *, *>
    ) {
      super.onBrEdrError(error, brEdrClient)
    }

    override fun onCommand(command: V5SimpleCommand) {
      hybridV5Helper.value.notifyFusionData(device, command)
    }

    override fun onDevInfo(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
      super.onDevInfo(devInfoMap, isNotify)
    }

    override fun onCommandResult(command: V5SimpleCommand) {
      hybridV5Helper.value.notifyFusionData(device, command)
    }
  }

    /**
     * Builds the getOtaStatus log text only inside the logging lambdas.
     */
    companion object {
        private fun otaStatusLogMessage() = "getOtaStatus() >>> fetch start"
        private fun missingPidMessage() = "getOtaStatus() >>> missing pid"
        private fun fetchEndMessage(firmware: Firmware?) = "getOtaStatus() >>> fetch end, firmware[$firmware]"
    }
}
