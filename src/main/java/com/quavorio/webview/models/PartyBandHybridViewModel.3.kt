package com.quavorio.webview.models

import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.PartyBandDevice
import com.quavorio.discover.bean.bt.AbstractBTDeviceInfo
import com.quavorio.discover.info.GeneralRole
import com.quavorio.discover.util.Tools
import com.quavorio.home.HomePagesActivity
import com.quavorio.isTrue
import com.quavorio.log.DebugLog2
import com.quavorio.ota.PartyOtaChecker
import com.quavorio.ota.PartyOtaCheckerParams
import com.quavorio.partyband.control.ToneShifterDialog
import com.quavorio.partyband.guitarpreset.GuitarPresetActivity
import com.quavorio.partyband.micsensitivity.MicSensitivityActivity
import com.quavorio.partyband.ota.PartyBandOtaActivity
import com.quavorio.v5protocol.bean.devinfofeat.BandboxSupportFeatureEnum
import com.quavorio.v5protocol.bean.devinfofeat.IV5Write
import com.quavorio.v5protocol.bean.devinfofeat.V5AIStemSeparationTrackTypeQuery
import com.quavorio.v5protocol.bean.devinfofeat.V5AIStemSeparationTrackVolumeQuery
import com.quavorio.v5protocol.bean.devinfofeat.V5BandBoxSupportedFeatureList
import com.quavorio.v5protocol.bean.devinfofeat.V5ChannelNumber
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5LeftSerialNumber
import com.quavorio.v5protocol.bean.devinfofeat.V5Mic1Echo
import com.quavorio.v5protocol.bean.devinfofeat.V5Mic1Reverb
import com.quavorio.v5protocol.bean.devinfofeat.V5Mic2Echo
import com.quavorio.v5protocol.bean.devinfofeat.V5TrackNumber
import com.quavorio.v5protocol.bean.devinfofeat.v5ClzDevInfoFeatIDMap
import app.v5.FeatureQueryCommand
import app.v5.V5DevInfoFeatParser
import com.quavorio.webview.CommonHybridActivity
import com.quavorio.webview.JsBandBoxModelFunction
import com.galsaza.view.pagesmsccontent.Toaster
import jsonutil.JsonUtil
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class PartyBandHybridViewModel(
    override var selectedDevice: PartyBandDevice
) : DCHybridViewModelDelegate<Any, Any, AbstractBTDeviceInfo, GeneralRole, GeneralRole, AbstractBTDeviceInfo, PartyBandDevice>() {
    override val tag: String = this::class.java.toString()
    val eventFlow = MutableSharedFlow<DeviceEvent>()

    private val state by lazy { BandBoxDevState() }

    private val jsState = BandBoxJsState()

    companion object

    private fun enterBandBoxModelFunction(
        activity: CommonHybridActivity,
        obj: JsonObject?,
        callback: (code: String, message: String?, content: Any?) -> Unit,
    ) {
        try {
            // A null obj or an unparsable payload throws here and is answered with code "-1" by
            // the catch below.
            val function = JsonUtil.fromJson(obj!!.toString(), JsBandBoxModelFunction::class.java)!!
            when (function.functionId) {
                1 -> when (function.id) {
                    0, 3 -> GuitarPresetActivity.launch(
                        activity,
                        selectedDevice,
                        mainMicChannelNumber = V5ChannelNumber.CH1
                    )

                    5 -> {
                        GuitarPresetActivity.launch(
                            activity,
                            selectedDevice,
                            mainMicChannelNumber = V5ChannelNumber.CH3
                        )
                    }
                }

                2 -> when (function.id) {
                    3,
                    8 -> MicSensitivityActivity.start(
                        activity,
                        selectedDevice.uuid!!,
                        V5ChannelNumber.CH1
                    )
                    4 -> MicSensitivityActivity.start(
                        activity,
                        selectedDevice.uuid!!,
                        V5ChannelNumber.CH2
                    )
                }

                3 -> {
                    val dialog = ToneShifterDialog(activity, selectedDevice)
                    dialog.show(activity.supportFragmentManager, null)
                }
                4 -> {
                    // These ids map to channels the same way as functionId 1, so ids 0 and 3 use
                    // CH1 and id 5 uses CH3; any other id gets no channel.
                    val channel = when (function.id) {
                        0, 3 -> V5ChannelNumber.CH1
                        5 -> V5ChannelNumber.CH3
                        else -> null
                    }
                    if (channel == null) {
                        Toaster.show("it should not be display")
                    } else {
                        viewModelScope.launch {
                            // Cached features from state are used when present. Otherwise they are
                            // queried over the GATT session, and a missing session gives null.
                            val supportFeatures = state.supportFeatures ?:
                                    //查询功能
                            selectedDevice.gattSession?.let {
                                val response = try {
                                    val cmd = FeatureQueryCommand(
                                        listOf(v5ClzDevInfoFeatIDMap.get(V5BandBoxSupportedFeatureList::class)!!)
                                    )
                                    val resp = it.sendCommand(cmd, V5DevInfoFeatParser.getParser())
                                    // A reply whose first item is not a
                                    // V5BandBoxSupportedFeatureList becomes null, as does an empty
                                    // reply.
                                    resp.resp?.firstOrNull() as? V5BandBoxSupportedFeatureList
                                } catch (e: Exception) {
                                    DebugLog2.error("V5GattSession") {
                                        "parse device info feature data exception ${V5BandBoxSupportedFeatureList::class},${e.stackTraceToString()}"
                                    }
                                    null
                                }
                                response
                            }
                            // With null features, whether from no session, a failed query or a
                            // wrong reply, displayPreset is false.
                            val displayPreset =
                                supportFeatures?.isSupport(BandboxSupportFeatureEnum.ThreeLevelGuitarGain).isTrue()
                            eventFlow.tryEmit(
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
            // Success is reported once the action is dispatched, before the PickUp coroutine
            // finishes. Unknown functionId or id values do nothing and still report "0".
            callback("0", null, null)
        } catch (e: Throwable) {
            callback("-1", "enterBandBoxModelFunction failed", null)
        }
    }

    private fun onLeftSerialNumber(serialNumber: V5LeftSerialNumber) {
        jsState.devInfo.serialNumber = serialNumber.serialNumber
        notifyDeviceInfo2(jsState.devInfo)
    }

    private fun enterOta(
        activity: CommonHybridActivity,
        callback: (code: String, message: String?, content: Any?) -> Unit,
    ) {
        viewModelScope.launch {
            // A null result ends the request with "-1" and nothing is opened.
            val ota = PartyOtaChecker.hasUpdateWithTimeout(
                params = PartyOtaCheckerParams(
                    deviceId = selectedDevice.deviceId!!,
                    macAddress = selectedDevice.deviceAddress
                ),
                100L
            )
            if (ota == null) {
                callback("-1", "there is no newest ota", null)
                return@launch
            }
            // The caller is answered before the OTA screen is shown, so its result never reaches
            // the callback.
            callback("0", null, null)
            val latest = PartyBandOtaActivity.start(activity, selectedDevice.uuid!!, ota)
            // For any result other than true, the app goes back to the home page unless the device
            // is still bonded over Bluetooth.
            if (latest != true) {
                val bean = DeviceStore.findDevice(selectedDevice.uuid ?: "")
                if (bean?.isBtBonded() == true) {
                    return@launch
                }
                HomePagesActivity.start(activity)
            }
        }
    }

    private fun updateMic1Echo(echo: V5Mic1Echo) {
        // Nothing is updated while no web bridge is attached, so the echo value is not kept in
        // jsState either.
        webBridge?.let { bridge ->
            val jsMicInfo = jsState.currentMicInfo
            jsMicInfo.echoVolumn = echo.value
            bridge.onJsonEvent("bandBoxMicInfo", Tools.toJsonString(jsMicInfo))
        }
    }

    private fun updateMic1Reverb(reverb: V5Mic1Reverb) {
        webBridge?.let { bridge ->
            val jsMicInfo = jsState.currentMicInfo
            jsMicInfo.reverbVolumn = reverb.value
            bridge.onJsonEvent("bandBoxMicInfo", Tools.toJsonString(jsMicInfo))
        }
    }

    private fun queryStemSeparation(callback: (code: String, message: String?, content: Any?) -> Unit) {
        // The cached state is returned at once. The queries below only ask the device for fresh
        // values, which arrive later as separate updates.
        callback("0", null, Tools.toJsonString(jsState.aiStemSeparation))

        selectedDevice.queryFeatures(
            V5DevInfoFeatID.AIStemSeparationMode,
            V5DevInfoFeatID.AIStemSeparationKaraokeMode
        )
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
        selectedDevice.writeFeatures(*commands)
    }

    /**
     * Mic 2 echo writes the same currentMicInfo field as mic 1, so the last update from either mic
     * wins.
     */
    private fun updateMic2Echo(echo: V5Mic2Echo) {
        webBridge?.let { bridge ->
            val jsMicInfo = jsState.currentMicInfo
            jsMicInfo.echoVolumn = echo.value
            bridge.onJsonEvent("bandBoxMicInfo", Tools.toJsonString(jsMicInfo))
        }
    }
}
