package com.quavorio.webview.models

import androidx.lifecycle.viewModelScope
import androidx.lifecycle.z_2
import cloudeq.CloudEqPresetParser
import com.blankj.utilcode.util.SPUtils
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.connect.ensureBleConnection
import com.quavorio.discover.bean.PartyBandDevice
import com.quavorio.discover.bean.bt.AbstractBTDevice
import com.quavorio.discover.info.GeneralRole
import com.quavorio.discover.util.Tools
import com.quavorio.getContextOf
import com.quavorio.log.DebugLog2
import com.quavorio.report.AnalyticsReportFormatter
import com.quavorio.report.OneCloudReporter
import com.quavorio.v5protocol.bean.devinfofeat.SoloMusicianEnum
import com.quavorio.v5protocol.bean.devinfofeat.V5ChannelInputStatus
import com.quavorio.v5protocol.bean.devinfofeat.V5ChannelNumber
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5DeviceOOBE
import com.quavorio.v5protocol.bean.devinfofeat.V5EqInfo
import com.quavorio.v5protocol.bean.devinfofeat.V5MasterControlEQInfo
import com.quavorio.v5protocol.bean.devinfofeat.V5PitchChange
import com.quavorio.v5protocol.bean.devinfofeat.v5ClzDevInfoFeatIDMap
import com.quavorio.webview.BandBoxIdentities
import com.quavorio.webview.JsBandBoxModelInfo
import com.quavorio.webview.JsEventCallback
import com.galsaza.view.pagesmsccontent.Toaster
import app.thread.AppDispatchers
import app.v5.FeatureQueryCommand
import app.v5.V5DevInfoFeatParser
import kotlinx.coroutines.flow.d1_2
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PartyBandHybridViewModel : DCHybridViewModelDelegate<
        Any, Any, AbstractBTDevice, GeneralRole,
        GeneralRole, AbstractBTDevice, PartyBandDevice>() {

    private lateinit var device: PartyBandDevice
    private val tag: String
    private val eventFlow: d1_2<PartyBandEvent>
    private val channelStatusSource: BandBoxChannelStatus
    private val state: JsBandBoxState
    private lateinit var outputRef: JsEventCallback
    private lateinit var statusCallback: ((EnumConnectionStatus, BaseGattSession<*, *, *>) -> Unit)

    companion object

    private fun applyPitchChange(pitch: V5PitchChange) {
        // A pitch of 0 is stored as null in both the model info and the AI stem separation state.
        val p = if (pitch.value == 0) null else pitch.value
        state.bandBoxModelInfo.pitchValue = p
        pushModelInfo()
        applyAIStemSeparation(state.aiStemSeparation.copy(pitchValue = p))
    }

    // Trio: fixed identities; Solo: identities derived from the device OOBE state
    private suspend fun getBandboxIdentities(callback1: (String, String?, Any?) -> Unit) {
        val identities = when {

            // Trio has a fixed single musician 1 and never shows the picker.
            selectedDevice.isTrio -> BandBoxIdentities(defState = false, musician = 1, musiciansList = listOf(1))

            selectedDevice.isSolo -> {

                val s = selectedDevice.gattSession

                var oobe: V5DeviceOOBE? = null
                try {
                    oobe = s?.let { session ->
                        val featId = v5ClzDevInfoFeatIDMap[V5DeviceOOBE::class]!!
                        val feats = listOf(
                            featId,
                        )
                        val request = FeatureQueryCommand(requestedFeatures = feats)
                        val response = session.sendFeatQuery(request, V5DevInfoFeatParser.parser)
                        response.resp?.firstOrNull() as? V5DeviceOOBE
                    }
                } catch (e: Exception) {
                    DebugLog2.error("V5GattSession") {
                        "parse device info feature data exception ${V5DeviceOOBE::class},${e.stackTraceToString()}"
                    }
                }
                when {
                    // Null covers a missing GATT session, a failed or throwing query, and a first
                    // response that is not a V5DeviceOOBE.
                    oobe == null -> {
                        Toaster.show("can not get musician")
                        BandBoxIdentities(defState = false)
                    }
                    else -> {
                        // The flag defaults to true, so the first Solo session in this app install
                        // gets the identity picker even when the device has not been reset.
                        val isFirstUse = SPUtils.getInstance().getBoolean("isAppFirstUseBandBoxSolo", true)
                        if (!oobe.isReset && !isFirstUse) {
                            BandBoxIdentities(defState = false)
                        } else {
                            if (isFirstUse) {
                                // The flag is cleared only once; after that the picker appears
                                // only when the device reports a reset.
                                SPUtils.getInstance().put("isAppFirstUseBandBoxSolo", false)
                            }

                            BandBoxIdentities(
                                defState = true,
                                musician = JsBandBoxModelInfo.modelOf(oobe),
                                musiciansList = state.bandBoxModelInfo.supportModels
                            )
                        }
                    }
                }
            }
            else -> BandBoxIdentities()
        }
      // The code is always "0", even when the identities only carry defState = false after a
      // failed query.
      callback1("0", null, Tools.toJsonObject(identities))
    }

    private fun applyDeviceOobe(oobe: V5DeviceOOBE) {
        channelStatusSource.setSoloMusician(oobe)
        state.bandBoxModelInfo.activeModel = JsBandBoxModelInfo.modelOf(oobe)
        // Only the guitarist and guitar-vocalist roles support on-product presets.
        state.bandBoxModelInfo.supportOnProductPreset = when(oobe.musician) {
            SoloMusicianEnum.GUITARIST, SoloMusicianEnum.GUITAR_VOCALIST -> true
            else -> false
        }
        updateChannelDisableType()
        updateActiveChannels()
        // Pushed after both channel updates so the page receives the new channel lists.
        pushModelInfo()
    }

    private fun sendInitialState(cb: (String, String?, Any?) -> Unit) {
        cb("0", null, Tools.toJsonObject(state.bandboxToolsStatus))
        // The cached tool status is sent first; this query then asks the device for current drum,
        // metronome and looper state.
        selectedDevice.asyncGetDevInfoFeat(arrayOf(
            V5DevInfoFeatID.DrumStartEnd,
            V5DevInfoFeatID.MetronomeStartEnd,
            V5DevInfoFeatID.LooperRecordPlayOperation
        ))
    }

    private fun applyMasterControlEq(message: V5MasterControlEQInfo) {
        channelStatusSource.setTrioMasterEq(message.info)
    }


    private fun getChannelInputStatus(cId: Int): V5ChannelInputStatus? = when(cId) {
        0, 1 -> {
            val contains = state.bandBoxModelInfo.activeChannels?.firstOrNull { it.id == cId }
            // The `return null` leaves getChannelInputStatus itself, so an active channel without
            // an input type yields null rather than a status.
            contains?.let { V5ChannelInputStatus(channelNumber = V5ChannelNumber.CH1, chInputStatus = true, chInputType = it.chInputType ?: return null) }
        }
        8 -> {
            val contains = state.bandBoxModelInfo.activeChannels?.firstOrNull { it.id == cId }
            contains?.let { V5ChannelInputStatus(channelNumber = V5ChannelNumber.CH1, chInputStatus = true, chInputType = it.chInputType ?: return null) }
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
            // The cached result is null when the preset JSON is null, the parser returns null or
            // any exception is thrown. A toast is shown and, because the lazy value keeps that
            // null, parsing is not tried again.
            CloudEqPresetParser.parse(selectedDevice.cloudEqPresetJson!!)!!
                .map { V5EqInfo.fromCloudPreset(it) }
                .toMutableList()
        } catch (e: Exception) {
            Toaster.show("parse cloud preset eq fail $e")
            null
        }
    }

    private fun reportV5Analytics(lifeCycle: z_2) {

        // Checked before launching, so no connection is attempted when an upload is not due.
        if (!OneCloudReporter.isUploadAvailable2(selectedDevice, "513")) return;

        val appContext = getContextOf(lifeCycle);
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            // A bonded device skips the BLE connect attempt; otherwise a failed connect ends the
            // job with no report.
            val report = if (selectedDevice.isBtBonded || selectedDevice.ensureBleConnection(appContext)) {
                withContext(AppDispatchers.defaultDispatcher) {
                    buildReportData(this@PartyBandHybridViewModel)
                }
            } else {
                DebugLog2.warn("PartyBandHybridViewModel") { "reportV5Analytics() >>> fail to generate ble connection with [${selectedDevice.getPrioritySn()}]" }
                null
            }
            DebugLog2.info("PartyBandHybridViewModel") { "reportV5Analytics() >>> data:\n$report" }
            if (report == null) {
                return@launch
            }
            val reportObj = AnalyticsReportFormatter.formatPartyBandReport(selectedDevice, report)
            // If the JSON cannot be turned into a string, the job ends without sending anything.
            val reportInfo = try {
                reportObj.toString()
            } catch (e: Exception) {
                DebugLog2.error("PartyBandHybridViewModel") { "reportV5Analytics() >>> exception while converting report json obj to string" }
                return@launch
            }
            // send analytics report in background thread
            val result = withContext(AppDispatchers.defaultDispatcher) {
                sendAnalyticsReport(reportInfo)
            }
            DebugLog2.info("PartyBandHybridViewModel") { "reportV5Analytics() >>> report result[$result]" }
            // Upload time is recorded and device analytics data cleared only on success, so after
            // a failure the data stays on the device for a later report.
            if (result) {
                OneCloudReporter.recordUploadTime(selectedDevice, "513")
                selectedDevice.asyncCleanDeviceAnalyticsData()
            }
        }

    }

}
