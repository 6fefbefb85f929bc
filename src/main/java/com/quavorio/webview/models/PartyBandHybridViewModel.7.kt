package com.quavorio.webview.models

import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.JsonObject
import com.quavorio.discover.bean.PartyBandDevice
import com.quavorio.discover.bean.bt.AbstractBTDeviceInfo
import com.quavorio.discover.bean.getDevInfoFeat
import com.quavorio.discover.bean.setDevInfoFeat
import com.quavorio.discover.info.GeneralRole
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog2
import com.quavorio.ota.PartyOtaChecker
import com.quavorio.ota.PartyOtaCheckerParams
import com.quavorio.v5protocol.bean.devinfofeat.EQCategoryEnum
import com.quavorio.v5protocol.bean.devinfofeat.IV5Write
import com.quavorio.v5protocol.bean.devinfofeat.V5AIStemSeparationKaraokeMode
import com.quavorio.v5protocol.bean.devinfofeat.V5AIStemSeparationMode
import com.quavorio.v5protocol.bean.devinfofeat.V5AIStemSeparationTrackType
import com.quavorio.v5protocol.bean.devinfofeat.V5AIStemSeparationTrackVolume
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5EqInfo
import com.quavorio.v5protocol.bean.devinfofeat.V5EqInfoWrap
import com.quavorio.v5protocol.bean.devinfofeat.V5MasterControlEQInfo
import com.quavorio.v5protocol.bean.devinfofeat.V5Mic1Echo
import com.quavorio.v5protocol.bean.devinfofeat.V5Mic1Reverb
import com.quavorio.v5protocol.bean.devinfofeat.V5Mic2Echo
import com.quavorio.v5protocol.bean.devinfofeat.V5Mic2Reverb
import com.quavorio.v5protocol.bean.devinfofeat.V5MicKeyboardEQInfo
import com.quavorio.v5protocol.bean.devinfofeat.V5TrackNumber
import com.quavorio.webview.DeviceCapabilities
import com.quavorio.webview.JsAISetStemSeparation
import com.quavorio.webview.JsSetBandBoxMicInfo
import com.quavorio.webview.SetEQ
import com.ralteto.one.configuration.model.Firmware
import ble.bytes.JsonUtils
import kotlinx.coroutines.flow.d1_2
import kotlinx.coroutines.launch

/**
 * Handles web-view requests for a PartyBandDevice. Each request handler reports through its
 * callback with "0" on success and "-1" plus a message on failure.
 */
class PartyBandHybridViewModel : DCHybridViewModelDelegate<Any?, Any?, AbstractBTDeviceInfo, GeneralRole, GeneralRole, AbstractBTDeviceInfo?, PartyBandDevice>() {
    private var device: PartyBandDevice? = null

    private val deviceUuid: String

    private val eventFlow: d1_2<PartyBandEvent>

    private val deviceListener: Lazy<*>

    private val channelStatusSource: ChannelStatusSource

    private val bandBoxState = BandBoxJsState()

    companion object {
        private fun otaStatusLogMessage() = "getOtaStatus() >>> fetch start"
    }

    private fun getDeviceInfo() {
        viewModelScope.launch {
            selectedDevice.getDevInfoFeat(
                arrayOf(
                    V5DevInfoFeatID.LeftSerialNumber,
                    V5DevInfoFeatID.LeftDeviceBatteryStatus,
                    V5DevInfoFeatID.PartyGroupType
                )
            )
            // This runs after the getDevInfoFeat call returns and sends whatever
            // bandBoxState.devInfo holds at that point.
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
        // Each field present is written as a separate call, in this order. If a later write
        // throws, the earlier writes stay applied even though the caller gets "-1".
        try {
            // Parse the JSON object into a JsAISetStemSeparation object
            val separation = JsonUtils.fromJson(obj.toString(), JsAISetStemSeparation::class.java)!!

            // Set the AI stem separation enable state if provided
            separation.enable?.let {
                selectedDevice.setDevInfoFeat(arrayOf<IV5Write>(V5AIStemSeparationMode(it)))
            }

            // Set the AI stem separation Karaoke enable state if provided
            separation.karaokeEnable?.let {
                selectedDevice.setDevInfoFeat(arrayOf<IV5Write>(V5AIStemSeparationKaraokeMode(it)))
            }

            // Set the track1 type if provided
            separation.toV5TrackType(separation.track1Type)?.let {
                selectedDevice.setDevInfoFeat(
                    arrayOf<IV5Write>(V5AIStemSeparationTrackType(V5TrackNumber.Track1, it))
                )
            }

            // Set the track2 type if provided
            separation.toV5TrackType(separation.track2Type)?.let {
                selectedDevice.setDevInfoFeat(
                    arrayOf<IV5Write>(V5AIStemSeparationTrackType(V5TrackNumber.Track2, it))
                )
            }

            // Set the track1 value if provided
            separation.track1Value?.toInt()?.let {
                selectedDevice.setDevInfoFeat(
                    arrayOf<IV5Write>(V5AIStemSeparationTrackVolume(V5TrackNumber.Track1, it))
                )
            }

            // Set the track2 value if provided
            separation.track2Value?.toInt()?.let {
                selectedDevice.setDevInfoFeat(
                    arrayOf<IV5Write>(V5AIStemSeparationTrackVolume(V5TrackNumber.Track2, it))
                )
            }

            // Set the track3 value if provided
            separation.track3Value?.toInt()?.let {
                selectedDevice.setDevInfoFeat(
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
        // Unlike setAiStemSeparation, the failure message here holds only the exception text, not
        // its stack trace.
        try {
            // Parse JSON object into SetEQ object
            val json = JsonUtils.fromJson(obj!!.toString(), SetEQ::class.java)!!

            // Validate the channel ID and proceed with applying the EQ settings
            when (json.channelId) {
                // These input channels write only gains[0..2]. Fewer than three gains, or no input
                // status for the channel, throws and reports "-1".
                3, 4, 6, 8, 1 -> {
                    // For specific channels, apply the EQ based on channel status and gain values
                    val status = getChannelInputStatus(json.channelId!!)!!
                    selectedDevice.setDevInfoFeat(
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

                // A null channelId means the master EQ. Channels 7 and 2 take either the custom EQ
                // or a preset chosen by eqId.
                null, 7, 2 -> {
                    // Handle case for master EQ channel or general channels
                    val info = if (json.channelId == null) {
                        // If channelId is null, copy the master EQ settings and update the gain values
                        val copy = GsonUtils.fromJson(
                            GsonUtils.toJson(channelStatusSource.trioMasterEq!!),
                            V5EqInfo::class.java
                        )
                        // Gains are matched to the copied bands by index. With fewer gains than
                        // bands the lookup throws and the caller gets "-1"; extra gains are
                        // ignored. The JSON round trip above builds a separate object, so changing
                        // its gains leaves channelStatusSource.trioMasterEq as it was.
                        copy.bandInfos.forEachIndexed { index, bandInfo ->
                            bandInfo.gain = json.gains!![index].toFloat() // Set the gain from the JSON input
                        }
                        copy
                    } else if (json.eqId == "CUSTOM_EQ") {
                        // Copy the custom EQ settings and update the gain values
                        val copy = GsonUtils.fromJson(
                            GsonUtils.toJson(eqInfoList?.find { it.category == EQCategoryEnum.CUSTOM_EQ }!!),
                            V5EqInfo::class.java
                        )
                        // Same index rule as the master copy. The copy keeps the CUSTOM_EQ entry
                        // in eqInfoList unchanged until the device reports it.
                        copy.bandInfos.forEachIndexed { index, bandInfo ->
                            bandInfo.gain = json.gains!![index].toFloat() // Set the gain from the JSON input
                        }
                        // Preset EQs are sent as found, with no copy and no gain change. A missing
                        // eqInfoList or an eqId that matches no category name throws, which
                        // reports "-1".
                        copy
                    } else {
                        // Otherwise, use the preset EQ info based on the eqId
                        eqInfoList?.find { it.category.name == json.eqId }!!
                    }

                    // Apply the EQ settings to the device
                    selectedDevice.setDevInfoFeat(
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
     * Every result uses code "0"; "available" means an update was found. If hasUpdate throws,
     * nothing catches it here, so the callback never runs and the exception reaches the caller.
     */
    private suspend fun getOtaStatus(callback: (String, String?, Any?) -> Unit) {
        DebugLog2.debug("PartyBandHybridViewModel") { otaStatusLogMessage() }
        val pid = selectedDevice.deviceId.orEmpty()
        // A null deviceId becomes "" through orEmpty. A blank id skips the update query and
        // reports no update available.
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
            productId = pid,
            macAddress = selectedDevice.deviceAddress
        )

        // A null result means no update was found.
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
            // A null obj or an unparsable body throws on !! and reports "-1".
            val json = obj?.let { JsonUtils.fromJson(it.toString(), JsSetBandBoxMicInfo::class.java) }!!

            // Check the channelId and apply corresponding echo and reverb values
            when (json.channelId) {
                // Channels 1, 8 and 3 all share the Mic1 echo and reverb settings, and channel 4
                // maps to Mic2. Any other id, including 6 which setBandBoxEq accepts, is rejected.
                1, 8, 3 -> {
                    // Set echo and reverb for channels 1, 8, or 3
                    json.echoVolumn?.toInt()?.let { selectedDevice.setDevInfoFeat(arrayOf<IV5Write>(V5Mic1Echo(it))) }
                    json.reverbVolumn?.toInt()?.let { selectedDevice.setDevInfoFeat(arrayOf<IV5Write>(V5Mic1Reverb(it))) }
                }

                4 -> {
                    // Set echo and reverb for channel 4
                    json.echoVolumn?.toInt()?.let { selectedDevice.setDevInfoFeat(arrayOf<IV5Write>(V5Mic2Echo(it))) }
                    json.reverbVolumn?.toInt()?.let { selectedDevice.setDevInfoFeat(arrayOf<IV5Write>(V5Mic2Reverb(it))) }
                }

                else -> {
                    // Throw exception for unknown channelId
                    throw (Exception("Unknown id ${json.channelId}"))
                }
            }

            // Update the channel status
            bandBoxState.currentMicInfo.channelId = json.channelId
            // channelId is stored only after the writes succeed, so an unknown channel leaves the
            // previous value. The reply is the whole currentMicInfo, not just the fields set in
            // this call.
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
}
