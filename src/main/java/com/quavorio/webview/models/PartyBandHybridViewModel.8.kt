package com.quavorio.webview.models

import com.google.gson.JsonObject
import com.quavorio.discover.bean.PartyBandDevice
import com.quavorio.discover.bean.bt.AbstractBTDevice
import com.quavorio.discover.info.GeneralRole
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.SoloMusicianEnum
import com.quavorio.v5protocol.bean.devinfofeat.V5AUXType
import com.quavorio.v5protocol.bean.devinfofeat.V5AudioVolume
import com.quavorio.v5protocol.bean.devinfofeat.V5BravonixMode
import com.quavorio.v5protocol.bean.devinfofeat.V5BravonixModeEnum
import com.quavorio.v5protocol.bean.devinfofeat.V5AuxOutputMode
import com.quavorio.v5protocol.bean.devinfofeat.V5CHInputType
import com.quavorio.v5protocol.bean.devinfofeat.V5ChannelNumber
import com.quavorio.v5protocol.bean.devinfofeat.V5ChannelVolume
import com.quavorio.v5protocol.bean.devinfofeat.V5DeviceOOBE
import com.quavorio.v5protocol.bean.devinfofeat.V5EqInfo
import com.quavorio.v5protocol.bean.devinfofeat.V5MicKeyboardEQInfo
import com.quavorio.webview.EQItem
import com.quavorio.webview.GetEQ
import com.quavorio.webview.JsSetBandBoxModelInfo
import com.galsaza.view.pagesmsccontent.Toaster
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeout
import ble.bytes.JsonUtils

class PartyBandHybridViewModel : DCHybridViewModelDelegate<Any, Any, AbstractBTDevice, GeneralRole, GeneralRole, AbstractBTDevice, PartyBandDevice>() {
    companion object

    private val bandBoxState = BandBoxJsState()
    private val channelStatusSource: BandBoxDevState = BandBoxDevState()

    private suspend fun ungroup(callback: (errno: String, errmsg: String?, data: Any?) -> Unit) {
        // Success is reported to the caller before the write is sent, so a failed exit from
        // Bravonix only shows up as the toast below.
        callback("0", null, null)
        device.sendWrite(V5BravonixMode(V5BravonixModeEnum.Normal))
        // wait up to 6 s for the device to report its Bravonix mode
        val bandDevice = device
        val deferred = CompletableDeferred<IV5Payload>()
        val listener = DevInfoListener(bandDevice, deferred)
        val result = runCatching {
            bandDevice.addListener(listener)
            // Throws if the device does not report its mode within 6000 ms; runCatching turns that
            // into a failed result instead of aborting ungroup.
            withTimeout(6000L) { deferred.await() }
        }
        // The listener is detached here only when the wait failed or timed out.
        if (result.exceptionOrNull() != null) {
            bandDevice.removeListener(listener)
        }
        // After a timeout this is null, which also counts as not being back in Normal mode.
        val state = result.getOrNull() as V5BravonixMode?
        if (state?.mode != V5BravonixModeEnum.Normal) {
            Toaster.showMessage("exit bravonix fail,device should be notify ${V5BravonixModeEnum.Normal}")
        }
    }

    private fun setBandBoxModelInfo(obj: JsonObject?, callback: (errno: String, errmsg: String?, data: Any?) -> Unit) {
        // Any exception, including a null obj or missing trio channel status, reports "-1". Writes
        // already sent before the exception are not undone.
        kotlin.runCatching {
            val data = obj!!.let { JsonUtils.fromJson(it.toString(), JsSetBandBoxModelInfo::class.java) }
            data?.channelVolumn?.let { channelVolumn ->
                when (channelVolumn.id) {
                    0 -> device.sendWrite(V5ChannelVolume(V5ChannelNumber.CH1, V5CHInputType.Guitar, channelVolumn.volumn)) // CH1 guitar
                    // Ids 1 and 8 both drive the CH1 mic volume, and ids 2 and 7 both drive the
                    // overall volume.
                    1, 8 -> device.sendWrite(V5ChannelVolume(V5ChannelNumber.CH1, V5CHInputType.Mic, channelVolumn.volumn)) // CH1 MIC
                    2, 7 -> device.sendWrite(V5AudioVolume(channelVolumn.volumn))
                    // Uses the input type last reported for the trio channel and throws if none
                    // has been reported yet.
                    3 -> device.sendWrite(V5ChannelVolume(V5ChannelNumber.CH1, channelStatusSource.trioCh1Status!!.inputType, channelVolumn.volumn))
                    4 -> device.sendWrite(V5ChannelVolume(V5ChannelNumber.CH2, channelStatusSource.trioCh2Status!!.inputType, channelVolumn.volumn))
                    5 -> device.sendWrite(V5ChannelVolume(V5ChannelNumber.CH3, V5CHInputType.Guitar, channelVolumn.volumn)) // CH3 Guitar
                    6 -> device.sendWrite(V5ChannelVolume(V5ChannelNumber.CH4, V5CHInputType.AUX_INSTRUMENT, channelVolumn.volumn)) // CH4 AUX INSTRUMENT
                    else -> Unit
                }
            }
            // Only values 2 to 4 select a solo musician mode; anything else, or a missing field,
            // sends nothing.
            when (data?.activeModel?.toInt()) {
                2 -> device.sendWrite(V5DeviceOOBE(SoloMusicianEnum.GUITARIST))
                3 -> device.sendWrite(V5DeviceOOBE(SoloMusicianEnum.GUITAR_VOCALIST))
                4 -> device.sendWrite(V5DeviceOOBE(SoloMusicianEnum.SINGER))
                else -> Unit
            }
            when (data?.auxType?.toInt()) {
                1 -> device.sendWrite(V5AUXType(V5AUXType.Type.Music))
                2 -> device.sendWrite(V5AUXType(V5AUXType.Type.Instrument))
                else -> Unit
            }
            data?.masterVolumn?.let {
                device.sendWrite(V5ChannelVolume(V5ChannelNumber.Master, V5CHInputType.Unknown, it.toInt()))
            }
            when (data?.auxOutSetting?.toInt()) {
                1 -> device.sendWrite(V5AuxOutputMode(V5AuxOutputMode.Mode.SilentMode))
                2 -> device.sendWrite(V5AuxOutputMode(V5AuxOutputMode.Mode.MonitorMode))
                else -> Unit
            }
            callback("0", null, null)
        }.onFailure {
            callback("-1", "setBandBoxModelInfo failed", null)
        }

    }

    private fun V5EqInfo.buildEqInfo(cId: Int?): GetEQ {
        return GetEQ(
            isSupport = true,
            eqPreconfig = category.name,
            eqType = "CUSTOM_EQ",
            // cId 7 lists every preset, with this category's bands in place of the stored ones
            eqInfoSet = if (cId == 7) {
                // If no preset list was decoded, eqInfoSet is null rather than empty.
                eqInfoList?.map { eqInfo ->
                    val bands = if (eqInfo.category == category) bandInfos else eqInfo.bandInfos
                    EQItem(eqInfo.name, eqInfo.category.name, bands.map { it.frequency.toInt() }, bands.map { it.gain.toDouble() })
                }
            } else listOf(EQItem(name, "CUSTOM_EQ", bandInfos.map { it.frequency.toInt() }, bandInfos.map { it.gain.toDouble() })),
            cId = cId
        )
    }

    /**
     * Decoded once, on first use; later changes to device.eqInfoSet are not picked up.
     */
    private val eqInfoList: List<V5EqInfo>? by lazy {
        device.eqInfoSet?.decodeEqInfoList()
    }

    private fun V5MicKeyboardEQInfo.buildMicKeyboardEq(): GetEQ? {
        val cId = when (chNum) {
            // In solo mode the id comes from the active channel with the same input type. With no
            // match the whole EQ is dropped.
            V5ChannelNumber.CH1 -> if (device.isSolo()) bandBoxState.bandBoxModelInfo.activeChannels?.firstOrNull { channel -> channel.chInputType == inputType }?.id else 3
            V5ChannelNumber.CH2 -> 4
            V5ChannelNumber.CH4 -> 6
            else -> null
        } ?: return null
        // Only the three gains carry data; the frequencies are all zero and each gain is limited
        // to between -12 and 12.
        return GetEQ(
            isSupport = true,
            eqPreconfig = "CUSTOM_EQ",
            eqType = "CUSTOM_EQ",
            eqInfoSet = listOf(
                EQItem(
                    customEqPreconfig = "",
                    customEqType = "CUSTOM_EQ", listOf(0, 0, 0), listOf(bassGain, midGain, trebleGain).map { it.toDouble() },
                    bandGainRatioUpLimit = 12.toDouble(), bandGainRatioLowerLimit = -12.toDouble()
                )
            ),
            cId = cId
        )
    }
}
