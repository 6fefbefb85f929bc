package com.quavorio.webview.models

import android.content.Intent
import androidx.core.os.bundleOf
import com.blankj.utilcode.util.Utils
import com.google.gson.JsonObject
import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.discover.DeviceScanManager
import com.quavorio.discover.bean.PartyBandDevice
import com.quavorio.discover.bean.bt.AbstractBTDeviceInfo
import com.quavorio.discover.info.GeneralRole
import com.quavorio.log.DebugLog2
import com.quavorio.partyband.control.ToneShifterDialog
import com.quavorio.partyband.drummetronome.DrumMetronomeActivity
import com.quavorio.partyband.guitarpreset.OnDevicePresetActivity
import com.quavorio.partyband.looper.LooperActivity
import com.quavorio.partyband.output.OutputActivity
import com.quavorio.partyband.tuner.TunerActivity
import com.quavorio.product.info.ProductInfoActivity
import com.quavorio.product.setting.activity.BaseProductSettingsActivity
import com.quavorio.v5protocol.bean.devinfofeat.IV5Write
import com.quavorio.v5protocol.bean.devinfofeat.V5AUXType
import com.quavorio.v5protocol.bean.devinfofeat.V5ActiveAudioSource
import com.quavorio.v5protocol.bean.devinfofeat.V5AudioSource
import com.quavorio.v5protocol.bean.devinfofeat.V5AudioVolume
import com.quavorio.v5protocol.bean.devinfofeat.V5CHInputType
import com.quavorio.v5protocol.bean.devinfofeat.V5ChannelInputStatus
import com.quavorio.v5protocol.bean.devinfofeat.V5ChannelNumber
import com.quavorio.v5protocol.bean.devinfofeat.V5ChannelVolume
import com.quavorio.v5protocol.bean.devinfofeat.V5DeviceName
import com.quavorio.v5protocol.bean.devinfofeat.V5LeftDeviceBatteryStatus
import com.quavorio.v5protocol.bean.devinfofeat.V5SyncTimeFeature
import com.quavorio.webview.BatteryInfo
import com.quavorio.webview.BeanMap
import com.quavorio.webview.CommonHybridActivity
import com.quavorio.webview.JsAIStemSeparation
import com.quavorio.webview.JsBandBoxFunction
import com.quavorio.webview.JsBandBoxMicInfo
import com.quavorio.webview.JsBandBoxModelInfo
import com.quavorio.webview.JsBandBoxToolsStatus
import com.quavorio.webview.JsEventCallback
import com.quavorio.webview.models.protocol.HybridV5Helper
import com.galsaza.view.pagesmsccontent.Toaster
import ble.bytes.JsonUtils
import kotlinx.coroutines.flow.MutableSharedFlow

// View model that bridges a party band device to its hybrid web pages.
class PartyBandHybridViewModel(
    var device: PartyBandDevice,
): DCHybridViewModelDelegate<Any, Any, AbstractBTDeviceInfo, GeneralRole, GeneralRole, AbstractBTDeviceInfo, PartyBandDevice>() {

    private var jsBridge: JsEventCallback? = null

    override val tag: String = "PartyBandHybridViewModel"

    private val bandDiscoverer = createDeviceScannerObserver()

    /**
     * Replay of 1 hands late collectors the latest event, and the extra buffer slot lets one more
     * emit succeed without suspending.
     */
    private val stateFlow = MutableSharedFlow<DeviceEvent>(1, 1)

    private val hybridV5Helper: HybridV5Helper by lazy {
        createHybridHelper(this)
    }
    /**
     * Cloud EQ presets are loaded only when this lazy value is first read, not when the view model
     * is built.
     */
    private val lazyValue = lazy {
        loadCloudEqPresets(this)
    }

    private val channelState by lazy {
        createCallback(this)
    }

    private var gattStatusCallback: ((EnumConnectionStatus, BaseGattSession<*, *, *>) -> Unit)? = null
    private var brEdrStatusCallback: ((EnumConnectionStatus, BaseBrEdrSession<*, *, *>) -> Unit)? = null

    private val deviceSessions: MutableMap<String, DeviceSession> = linkedMapOf()


    private val channelStatusSource = BandBoxDevState()

    private val bandBoxState = BandBoxJsState(
        aiStemSeparation = JsAIStemSeparation.createDefault(),
        bandBoxModelInfo = JsBandBoxModelInfo.fromDevice(device),
        bandBoxMicStatus = JsBandBoxMicInfo(-1),
        devInfo = with(BeanMap) { device.toDeviceInfo() },
        toolsStatus = JsBandBoxToolsStatus()
    )

    /**
     * The listener goes into deviceSessions only when the device has a uuid, but it is attached to
     * the device either way.
     */
    init {
        val listener = MajorDeviceListener(device)
        device.uuid?.let {
            deviceSessions[it] = DeviceSession(device, listener)
        }
        device.addListener(listener)
        // The clock is synced once, when the view model is created.
        device.writeFeatures(arrayOf<IV5Write>(V5SyncTimeFeature.now()))
        DeviceScanManager.registerListener(channelState)
        // Scanning stops here, so no new devices are discovered while this page is open.
        DeviceScanManager.stopScan(Utils.getApp(), false)
    }

    /**
     * Solo devices rebuild the active channels from the solo state, while other devices rebuild
     * them from the per-channel inputs.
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
        // Maps the source to the web page's inputSource code: UAC is 2, USBFlashDisk is 3, AUX is
        // 4, and every other source is 1.
        val newStemSeparation = bandBoxState.aiStemSeparation.copy(inputSource = when (value.source) {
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

    private fun handleAuxType(value: V5AUXType) {
        channelStatusSource.trioAuxType = value
        DebugLog2.debug(tag) { "called from onAuxType $value" }
        // auxType depends on both the CH4 status and the AUX type, so it is recomputed when either
        // one changes.
        bandBoxState.bandBoxModelInfo.auxType = JsBandBoxModelInfo.resolveAuxType(channelStatusSource.trioCh4Status, channelStatusSource.trioAuxType)
        updateActiveChannelsFromInputs()
        pushModelInfo()
    }

    private fun onJsFunctionCall(
        hybridActivity: CommonHybridActivity,
        data: JsonObject?,
        webViewCallback: (String, String?, Any?) -> Unit
    ) {
        // Any failure is reported to the page as "-1" with the stack trace. This covers bad JSON,
        // a missing or unknown functionId, and a null uuid hitting !!. Successful calls never
        // invoke the callback here.
        kotlin.runCatching {
            val form = JsonUtils.fromJson(data.toString(), JsBandBoxFunction::class.java)!!
            val func = form.functionId ?: throw Exception("do not support function")
            when (func) {
                "scale_practice" -> {
                    Toaster.showToast("developing...")
                }

                "looper" -> {
                    // device.uuid!! throws when uuid is null, and runCatching turns that into a
                    // "-1" reply.
                    LooperActivity.start(hybridActivity, device.uuid!!)
                }

                "output" -> {
                    OutputActivity.start(hybridActivity, device.uuid.orEmpty())
                }
                "metronome" -> {
                    // Metronome and drum open the same activity and differ only in the int
                    // argument.
                    DrumMetronomeActivity.start(hybridActivity, 2, device.uuid!!)
                }
                "drum" -> {
                    DrumMetronomeActivity.start(hybridActivity, 1, device.uuid!!)
                }
                "tone" -> {
                    ToneShifterDialog(hybridActivity, device).show(hybridActivity.supportFragmentManager, null)
                }
                "on_product_presset" -> {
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
            // "-1" marks failure, while the open* helpers reply "0" for success.
            webViewCallback("-1", it.stackTraceToString(), null)
        }
    }

    /**
     * Solo devices react only to CH1 and CH4, and input status for other channels is ignored.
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
                    // The AUX out setting is refreshed before the active channels are rebuilt from
                    // the new CH4 status.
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
                    // Active channels are rebuilt before auxType is recomputed, and both finish
                    // before the single push.
                    updateActiveChannelsFromInputs()
                    bandBoxState.bandBoxModelInfo.auxType = JsBandBoxModelInfo.resolveAuxType(channelStatusSource.trioCh4Status, channelStatusSource.trioAuxType)
                    pushModelInfo()
                }
                else -> {}
            }
        }
    }

    private fun handleChannelVolume(value: V5ChannelVolume) {
        if (device.isSolo) {
            when (value.channelNumber) {
                V5ChannelNumber.CH1 -> {
                    // Only Guitar and Mic volumes are kept for a solo device. Any other input type
                    // returns without a refresh or push.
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
                // Master volume changes only masterVolumn, and the channel list is not rebuilt.
                V5ChannelNumber.Master -> {
                    channelStatusSource.trioMasterVolume = value
                    DebugLog2.debug(tag) { "called from onChannelVolume $value" }
                    bandBoxState.bandBoxModelInfo.masterVolumn = JsBandBoxModelInfo.toMasterVolume(value)
                    pushModelInfo()
                }
                V5ChannelNumber.CH1 -> {
                    // The volume is stored for each input type, even when that type is not the one
                    // in use.
                    when (value.inputType) {
                        V5CHInputType.Guitar -> channelStatusSource.trioCh1GuitarVolume = value
                        V5CHInputType.Mic -> channelStatusSource.trioCh1MicVolume = value
                        else -> return
                    }
                    // The page is refreshed only when the volume belongs to CH1's current input
                    // type. While trioCh1Status is null this never matches, so nothing is pushed.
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
                    // Same rule as CH1. A CH2 volume for an inactive input type is stored silently
                    // and is used once CH2 switches to that type.
                    if (value.inputType == channelStatusSource.trioCh2Status?.inputType) {
                        DebugLog2.debug(tag) { "called from onChannelVolume $value" }
                        updateActiveChannelsFromInputs()
                        pushModelInfo()
                    }

                }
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

    private fun handleDeviceName(value: V5DeviceName) {
        // The name is written into the shared devInfo before the whole object is re-sent.
        bandBoxState.devInfo.deviceName = value.name
        notifyDeviceInfo2(bandBoxState.devInfo)
    }

    private fun openProductInfo(hybridActivity: CommonHybridActivity, webViewCallback: (String, String?, Any?) -> Unit) {
        ProductInfoActivity.start(hybridActivity, device)
        webViewCallback("0", null, null)
    }

    private fun openProductSettings(hybridActivity: CommonHybridActivity, webViewCallback: (String, String?, Any?) -> Unit) {
        // The settings screen is started with request code 233, and the page is told "0" right
        // away, without waiting for a result.
        BaseProductSettingsActivity.startForResult(hybridActivity, device, 233)
        webViewCallback("0", null, null)
    }

    private fun handleBatteryInfo(value: V5LeftDeviceBatteryStatus) {
        // Only one battery entry is reported, built from the left device status, and its second
        // field is always null.
        bandBoxState.devInfo.batteryInfos = listOf(BatteryInfo(value.isCharging, null, value.batteryPercent))
        notifyDeviceInfo2(bandBoxState.devInfo)
    }

}
