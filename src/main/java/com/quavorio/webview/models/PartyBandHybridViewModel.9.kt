package com.quavorio.webview.models

import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.GsonUtils
import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.discover.DeviceScanManager
import com.quavorio.discover.DiscoverListener
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.PartyBandDevice
import com.quavorio.discover.bean.bt.AbstractBTDeviceInfo
import com.quavorio.discover.info.GeneralRole
import com.quavorio.discover.util.Tools
import com.quavorio.ota.PartyOtaChecker
import com.quavorio.ota.PartyOtaCheckerParams
import com.quavorio.partyband.drummetronome.DrumFlagHolder
import com.quavorio.v5protocol.bean.devinfofeat.BandboxSupportFeatureEnum
import com.quavorio.v5protocol.bean.devinfofeat.IV5Write
import com.quavorio.v5protocol.bean.devinfofeat.InUseEnum
import com.quavorio.v5protocol.bean.devinfofeat.SoloMusicianEnum
import com.quavorio.v5protocol.bean.devinfofeat.UseStateEnum
import com.quavorio.v5protocol.bean.devinfofeat.V5AIStemSeparationKaraokeMode
import com.quavorio.v5protocol.bean.devinfofeat.V5AIStemSeparationMode
import com.quavorio.v5protocol.bean.devinfofeat.V5AIStemSeparationTrackType
import com.quavorio.v5protocol.bean.devinfofeat.V5AIStemSeparationTrackVolume
import com.quavorio.v5protocol.bean.devinfofeat.V5AuxOutputMode
import com.quavorio.v5protocol.bean.devinfofeat.V5CHInputType
import com.quavorio.v5protocol.bean.devinfofeat.V5LooperRecordPlayOperation
import com.quavorio.v5protocol.bean.devinfofeat.V5PageInUseStatus
import com.quavorio.webview.DeviceCapabilities
import com.quavorio.webview.JsAIStemSeparation
import com.quavorio.webview.JsBandBoxModelInfo
import com.quavorio.webview.JsEventCallback
import com.quavorio.webview.models.protocol.HybridV5Helper
import com.ralteto.one.configuration.model.Firmware
import kotlinx.coroutines.flow.d1_2

class PartyBandHybridViewModel :
    DCHybridViewModelDelegate<Any, Any, AbstractBTDeviceInfo, GeneralRole, GeneralRole, AbstractBTDeviceInfo, PartyBandDevice>() {
    private lateinit var deviceSessions: MutableMap<String, DeviceSession>

    // ── Dependencies ────────────────────────────────────────────────────────

    private lateinit var bandBoxState: BandBoxJsState
    private lateinit var channelStatusSource: BandBoxDevState
    /**
     * The uuid is read once, on first access. It falls back to an empty string if null, and later
     * changes to selectedDevice are not seen.
     */
    private val hybridV5Helper: Lazy<HybridV5Helper> =
        lazy {
            HybridV5Helper(
                selectedDevice.uuid.orEmpty(),
                viewModelScope,
            ) { getWebBridge() }
        }

    private lateinit var bandDiscoverer: DiscoverListener
    private lateinit var stateFlow: d1_2<DeviceEvent>
    private lateinit var tag: String
    private var device: PartyBandDevice? = null

    private var gattStatusCallback: ((EnumConnectionStatus, BaseGattSession<*, *, *>) -> Unit)? = null
    private var brEdrStatusCallback: ((EnumConnectionStatus, BaseBrEdrSession<*, *, *>) -> Unit)? = null
    private var jsBridge: JsEventCallback? = null

    // ── Channel state helpers ───────────────────────────────────────────────

    private fun updateChannelDisableType() {
        val chain = channelStatusSource.soloCh4Status
        val auxConnected = chain?.isDetected == true
        val currentModel = bandBoxState.bandBoxModelInfo
        val musician = channelStatusSource.soloMusician?.musician
        // Only Voice or Vocal musicians get a disable type: 1 when channel 4 is not detected, 2
        // when it is detected and the aux output is in monitor mode. Every other case clears it to
        // null.
        val disableType = when (musician) {
            SoloMusicianEnum.Voice, SoloMusicianEnum.Vocal -> {
                when {
                    !auxConnected -> 1
                    channelStatusSource.auxOutputMode?.mode == V5AuxOutputMode.Mode.MonitorMode -> 2
                    else -> null
                }
            }
            else -> null
        }
        // This only mutates the shared model; the web side learns of it when pushModelInfo sends
        // the whole model.
        currentModel.channelDisableType = disableType
    }

    private fun updateToolsStatus(isDrum: Boolean, isStart: Boolean) {
        // When a tool stops and DrumFlagHolder is not enabled, both the Drum and Metronome pages
        // are marked not in use, whichever of the two stopped.
        if (!isStart && !DrumFlagHolder.isEnabled) {
            selectedDevice.writeInUse(
                arrayOf<IV5Write>(
                    V5PageInUseStatus(InUseEnum.Drum, UseStateEnum.NoInUse),
                    V5PageInUseStatus(InUseEnum.Metronome, UseStateEnum.NoInUse),
                ),
            )
        }
        // Drum state lives in the second slot and the other tool in the first, as 1 for running
        // and 0 for stopped; the third slot belongs to the looper.
        val updated =
            if (isDrum) {
                bandBoxState.bandboxToolsStatus.copy(second = if (isStart) 1 else 0)
            } else {
                bandBoxState.bandboxToolsStatus.copy(first = if (isStart) 1 else 0)
            }
        bandBoxState.bandboxToolsStatus = updated
        getWebBridge()?.onJsonEvent("bandboxToolsStatus", Tools.toJsonObject(updated))
    }

    private fun updateActiveChannels() {
        val musician = channelStatusSource.soloMusician
        val (activeChannels, defaultModel) =
            JsBandBoxModelInfo.buildChannelsForMusician(
                musician = musician,
                ch1Status = channelStatusSource.soloCh1Status,
                micVolume = channelStatusSource.soloCh1MicVolume,
                guitarVolume = channelStatusSource.soloCh1GuitarVolume,
                ch4Status = channelStatusSource.soloCh4Status,
                musicSource = channelStatusSource.musicSource,
                musicVolume = channelStatusSource.musicVolume,
                isThreeLevel = channelStatusSource.supportFeatures?.isSupport(BandboxSupportFeatureEnum.ThreeLevelGuitarGain),
                auxOutputMode = channelStatusSource.auxOutputMode,
            )
        val current = bandBoxState.bandBoxModelInfo
        current.activeChannels = activeChannels
        current.defaultModel = defaultModel
    }

    private fun updateToolsForLooperOp(operation: V5LooperRecordPlayOperation.Operation) {
        val updated =
            when (operation) {
                // Start and Resume set the looper slot to 1, Stop and Pause set it to 0; the when
                // covers all four operations.
                V5LooperRecordPlayOperation.Operation.Start,
                V5LooperRecordPlayOperation.Operation.Resume,
                -> bandBoxState.bandboxToolsStatus.copy(third = 1)

                V5LooperRecordPlayOperation.Operation.Stop,
                V5LooperRecordPlayOperation.Operation.Pause,
                -> bandBoxState.bandboxToolsStatus.copy(third = 0)
            }
        bandBoxState.bandboxToolsStatus = updated
        getWebBridge()?.onJsonEvent("bandboxToolsStatus", Tools.toJsonObject(updated))
    }

    private fun updateActiveChannelsFromInputs() {
        val current = bandBoxState.bandBoxModelInfo
        val ch1AuxInVolume =
            when (channelStatusSource.trioCh1Status?.inputType) {
                V5CHInputType.Microphone -> channelStatusSource.trioCh1MicVolume
                V5CHInputType.Guitar -> channelStatusSource.trioCh1GuitarVolume
                else -> null
            }
        val ch2AuxInVolume =
            when (channelStatusSource.trioCh2Status?.inputType) {
                V5CHInputType.Microphone -> channelStatusSource.trioCh2MicVolume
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
        // An unchanged state is dropped here, so the web side gets an AIStemSeparation event only
        // when something actually differs.
        if (newState == bandBoxState.aiStemSeparation) return
        bandBoxState.aiStemSeparation = newState
        getWebBridge()?.onJsonEvent("AIStemSeparation", Tools.toJsonObject(bandBoxState.aiStemSeparation))
    }

    private fun updateAuxOutSetting() {
        val current = bandBoxState.bandBoxModelInfo
        // A null feature set or channel 4 status counts as false, so the setting is offered only
        // when the feature is supported and channel 4 is detected.
        current.supportAuxOutSetting =
            channelStatusSource.supportFeatures?.isSupport(BandboxSupportFeatureEnum.AuxOutSetting) == true &&
                channelStatusSource.soloCh4Status?.isDetected == true
    }

    // ── Misc ────────────────────────────────────────────────────────────────

    private fun pushModelInfo() {
        getWebBridge()?.onJsonEvent("bandBoxModelInfo", Tools.toJsonObject(bandBoxState.bandBoxModelInfo))
    }

    private fun setKaraokeMode(value: V5AIStemSeparationKaraokeMode) {
        val current = bandBoxState.aiStemSeparation
        applyAIStemSeparation(current.copy(fourth = value.isOn))
    }

    private fun setStemMode(value: V5AIStemSeparationMode) {
        val current = bandBoxState.aiStemSeparation
        applyAIStemSeparation(current.copy(first = value.isOn))
    }

    private fun setTrackType(value: V5AIStemSeparationTrackType) {
        // Deep copy through JSON so the stored state is not changed in place.
        val current: JsAIStemSeparation =
            GsonUtils.fromJson(GsonUtils.toJson(bandBoxState.aiStemSeparation), JsAIStemSeparation::class.java)
        // Mutating the copy is what lets the change through: if the stored object were changed in
        // place, the equality check in applyAIStemSeparation would find no difference and skip the
        // push.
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

    override fun addGattConnectionListener(listener: (EnumConnectionStatus, BaseGattSession<*, *, *>) -> Unit) {
        // Only one listener is kept; a later call replaces the earlier one.
        gattStatusCallback = listener
    }

    override fun addBrEdrConnectionListener(listener: (EnumConnectionStatus, BaseBrEdrSession<*, *, *>) -> Unit) {
        brEdrStatusCallback = listener
    }

    override fun setWebBridge(bridge: JsEventCallback?) {
        jsBridge = bridge
    }

    override fun getWebBridge() = jsBridge

    override fun getDeviceScannerObserver() = bandDiscoverer

    override fun onDeviceAttached(device: BaseDevice<*, *, *, *, *, *>) {
        val d = (device as? PartyBandDevice) ?: return
        // Devices that are not PartyBandDevice, or that have no uuid, are ignored.
        val uuid = d.uuid ?: return
        // A known uuid re-attaches its existing listener and returns early, so one device never
        // gets a second session.
        deviceSessions[uuid]?.let {
            d.addListener(it.listener)
            return
        }
        val newListener = PassiveDeviceListener(d)
        deviceSessions[uuid] = DeviceSession(d, newListener)
        d.addListener(newListener)
    }

    override fun onCleared() {
        super.onCleared()
        deviceSessions.values.forEach { it.device.registerListener(it.listener) }
        deviceSessions.clear()
        DeviceScanManager.removeListener(getScanListener())
    }

    suspend fun fetchOtaStatus() {
        val firmware: Firmware? =
            PartyOtaChecker.hasUpdate(
                PartyOtaCheckerParams(
                    deviceId = selectedDevice.deviceId!!,
                    deviceAddress = selectedDevice.deviceAddress,
                ),
            )
        getWebBridge()?.onJsonEvent(
            "OTAStatus",
            Tools.toJsonObject(
                DeviceCapabilities(
                    isOTASupport = firmware != null,
                ),
            ),
        )
    }

    // ── Companion ───────────────────────────────────────────────────────────

    companion object
}
