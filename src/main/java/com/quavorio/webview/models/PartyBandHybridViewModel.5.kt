package com.quavorio.webview.models

import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import com.quavorio.discover.bean.PartyBandDevice
import com.quavorio.discover.bean.bt.AbstractBTDeviceInfo
import com.quavorio.discover.info.GeneralRole
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog2
import com.quavorio.v5protocol.bean.devinfofeat.BandboxSupportFeatureEnum
import com.quavorio.v5protocol.bean.devinfofeat.V5BandBoxSupportedFeatureList
import com.quavorio.v5protocol.bean.devinfofeat.V5CHInputType
import com.quavorio.v5protocol.bean.devinfofeat.V5ChannelInputStatusQuery
import com.quavorio.v5protocol.bean.devinfofeat.V5ChannelNumber
import com.quavorio.v5protocol.bean.devinfofeat.V5ChannelVolumeQuery
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5DeviceOOBE
import com.quavorio.v5protocol.bean.devinfofeat.V5Mic2Reverb
import com.quavorio.v5protocol.bean.devinfofeat.V5MicKeyboardEQInfo
import com.quavorio.v5protocol.bean.devinfofeat.V5PartyGroupType
import com.quavorio.v5protocol.bean.devinfofeat.v5ClzDevInfoFeatIDMap
import com.quavorio.webview.BeanMap
import com.quavorio.webview.JsBandBoxFeatureList
import com.quavorio.webview.JsGetBandBoxMicInfo
import app.v5.FeatureQueryCommand
import app.v5.V5DevInfoFeatParser
import ble.bytes.JsonUtils
import com.galsaza.view.pagesmsccontent.Toaster
import kotlinx.coroutines.launch

class PartyBandHybridViewModel : DCHybridViewModelDelegate<
        Any,
        Any,
        AbstractBTDeviceInfo,
        GeneralRole,
        GeneralRole,
        AbstractBTDeviceInfo,
        PartyBandDevice>() {

    private val bandBoxState = BandBoxJsState()

    /**
     * appJS API: getBandBoxModelInfo
     * @param callback js callback function, "callback(bridgeResponse,errCode,value)"
     */
    private suspend fun getBandBoxModelInfo(callback: (String, String?, Any?) -> Unit) {
        // The JS callback is answered at once with the cached model info. The queries below only
        // start device reads, so their results are not part of this response.
        callback("0", null, Tools.toJsonObject(bandBoxState.bandBoxModelInfo))
        if (device().isSolo) {
            // On solo devices the OOBE record must be read before anything else is requested. A
            // missing session, a failed query or a first response of another type all give null
            // here.
            val oobe:V5DeviceOOBE?  = device().gattSession?.run {
                try {
                    // If the map has no ID for this class, the NullPointerException is caught
                    // below and treated like a failed query.
                    v5ClzDevInfoFeatIDMap[V5DeviceOOBE::class]!!.let { featId ->
                        kotlin.run {
                            query(
                                FeatureQueryCommand(listOf(featId)),
                                V5DevInfoFeatParser.getParser()
                            )
                        }
                    }.resp?.firstOrNull() as? V5DeviceOOBE
                } catch (ex: Exception) {
                    DebugLog2.error("V5GattSession") { "parse device info feature data exception ${ex.stackTraceToString()}" }
                    null
                }

            }
             // Without OOBE data nothing further is requested. JS has already had its callback, so
             // only the toast reports the failure.
             if (oobe==null){
                Toaster.showError("oobe data error")
                return
             }
            // The solo branch reads AuxOutputMode and only the CH1 and CH4 channel data. The other
            // branch reads AUXType and the master volume plus CH1 to CH4.
            device().requestFeatures(
                arrayOf(V5DevInfoFeatID.ActiveAudioSource, V5DevInfoFeatID.AudioVolume, V5DevInfoFeatID.PitchChange, V5DevInfoFeatID.AuxOutputMode)
            )
            device().sendWrites(
                arrayOf(
                    V5ChannelVolumeQuery(V5ChannelNumber.CH1, V5CHInputType.Guitar),
                    V5ChannelVolumeQuery(V5ChannelNumber.CH1, V5CHInputType.Mic),
                    V5ChannelInputStatusQuery(V5ChannelNumber.CH1),
                    V5ChannelInputStatusQuery(V5ChannelNumber.CH4)
                )
            )
        } else {
            device().requestFeatures(
                arrayOf(V5DevInfoFeatID.ActiveAudioSource,V5DevInfoFeatID.AudioVolume, V5DevInfoFeatID.AUXType, V5DevInfoFeatID.PitchChange)
            )
            device().sendWrites(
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
        // This runs after the function returns, so the callback always comes from the coroutine,
        // never synchronously.
        viewModelScope.launch {

            val featureList = device().gattSession?.run {
                try {
                    v5ClzDevInfoFeatIDMap[V5BandBoxSupportedFeatureList::class]!!.let { featId ->
                        kotlin.run {
                            query(
                                FeatureQueryCommand(listOf(featId)),
                                V5DevInfoFeatParser.getParser()
                            )
                        }
                    }.resp?.firstOrNull() as? V5BandBoxSupportedFeatureList
                } catch (ex: Exception) {
                    DebugLog2.error("V5GattSession") { "parse device info feature data exception ${ex.stackTraceToString()}" }
                    null
                }

            }
            // Null covers a missing session, a thrown query and an unexpected response type. All
            // of these report "-1".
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
        // The group type is stored in devInfo before the notify, so the notified object carries
        // it.
        val groupType = BeanMap.run { device().toGroupType(type = type.type) }
        bandBoxState.devInfo.groupType = groupType
        notifyDeviceInfo2(bandBoxState.devInfo)
    }

    private fun handleMicChannelSelect(JSONObject: JsonObject, callback: (String, String?, Any?) -> Unit) {
        try {
            // A null parse result throws here and ends in the "-1" callback.
            val data = JsonUtils.fromJson(JSONObject.toString(), JsGetBandBoxMicInfo::class.java)!!
            val userId = data.id
            when (userId) {
                // IDs 1, 3 and 8 share the Mic1 echo and reverb features. ID 4 uses Mic2. Any
                // other ID throws, so channelId stays unchanged.
                1, 3, 8 -> {
                    device().requestFeatures(
                        arrayOf(V5DevInfoFeatID.Mic1Echo, V5DevInfoFeatID.Mic1Reverb)
                    )
                }

                4 -> {
                    device().requestFeatures(
                        arrayOf(V5DevInfoFeatID.Mic2Echo, V5DevInfoFeatID.Mic2Reverb)
                    )
                }

                else -> {
                    throw Exception("Unknown id ${userId}")
                }
            }
            // The reply holds the cached mic info with the new channel ID, not the values just
            // requested.
            bandBoxState.currentMicInfo.channelId=userId
            callback("0", null, Tools.toJsonObject(bandBoxState.currentMicInfo))
        } catch (ex: Throwable) {
            callback("-1", "getBandBoxMicInfo failed $ex", null)
        }

    }

    private fun sendReverbVolume(info: V5Mic2Reverb) {

        // With no bridge, reverbVolumn is not updated either, because the assignment sits inside
        // this block.
        this.webBridge?.let {
            val micInfo = bandBoxState.currentMicInfo
            // This changes the shared currentMicInfo in place, so later mic info replies include
            // this volume.
            micInfo.apply {
                this.reverbVolumn = info.value
            }
            it.onJsonEvent("bandBoxMicInfo", Tools.toJsonObject(micInfo))
        }
    }

    private fun sendMicEqInfo(data: V5MicKeyboardEQInfo){
        val getEQ = buildMicKeyboardEq(data)
        // A null EQ sends no event.
        getEQ?.let {
            this.webBridge?.onJsonEvent("bandBoxEQ", Tools.toJsonObject(getEQ))
        }
    }

    companion object
}
