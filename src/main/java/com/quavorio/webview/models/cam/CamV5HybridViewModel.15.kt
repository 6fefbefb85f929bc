package com.quavorio.webview.models.cam

import androidx.lifecycle.viewModelScope
import app.thread.AppDispatchers
import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.discover.bean.CamV5DeviceInfo
import com.quavorio.discover.bean.bt.AbstractBTDeviceInfo
import com.quavorio.discover.info.GeneralRole
import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.V5SimpleCommand
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5ActiveAudioSource
import com.quavorio.v5protocol.bean.devinfofeat.V5ArtistName
import com.quavorio.v5protocol.bean.devinfofeat.V5AudioMuteStatus
import com.quavorio.v5protocol.bean.devinfofeat.V5AudioOperation
import com.quavorio.v5protocol.bean.devinfofeat.V5AudioVolume
import com.quavorio.v5protocol.bean.devinfofeat.V5BassBoost
import com.quavorio.v5protocol.bean.devinfofeat.V5BassBoostLight
import com.quavorio.v5protocol.bean.devinfofeat.V5ChargingLight
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5DeviceName
import com.quavorio.v5protocol.bean.devinfofeat.V5EqInfo
import com.quavorio.v5protocol.bean.devinfofeat.V5FirmwareVersion
import com.quavorio.v5protocol.bean.devinfofeat.V5LLSConnectionStatus
import com.quavorio.v5protocol.bean.devinfofeat.V5LeftDeviceBatteryStatus
import com.quavorio.v5protocol.bean.devinfofeat.V5LeftSerialNumber
import com.quavorio.v5protocol.bean.devinfofeat.V5LightBrightness
import com.quavorio.v5protocol.bean.devinfofeat.V5LightColorPresets
import com.quavorio.v5protocol.bean.devinfofeat.V5LightShow
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingCustomColor
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingGroupID
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingLoopInfo
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingSpeed
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingStatus
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingSunsetMode
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingTemperature
import com.quavorio.v5protocol.bean.devinfofeat.V5MoodSound
import com.quavorio.v5protocol.bean.devinfofeat.V5PartyChannelType
import com.quavorio.v5protocol.bean.devinfofeat.V5PartyConnectionStatus
import com.quavorio.v5protocol.bean.devinfofeat.V5PartyGroupType
import com.quavorio.v5protocol.bean.devinfofeat.V5PlaytimeBoost
import com.quavorio.v5protocol.bean.devinfofeat.V5PortableMicConnectionStatus
import com.quavorio.v5protocol.bean.devinfofeat.V5RGBColorLooping
import com.quavorio.v5protocol.bean.devinfofeat.V5SongName
import com.quavorio.v5protocol.bean.devinfofeat.V5TotalPlaybackTime
import com.quavorio.v5protocol.discover.PartyInfo
import com.quavorio.webview.models.DCHybridViewModelDelegate
import kotlinx.coroutines.launch

class CamV5HybridViewModel : DCHybridViewModelDelegate<
    Any, Any, AbstractBTDeviceInfo, GeneralRole, GeneralRole, AbstractBTDeviceInfo, CamV5DeviceInfo>() {
    /**
     * This stays null until an EQ payload has been stored.
     */
    private var eqInfo: V5EqInfo? = null
    private val identifier: String
    private val controller: Controller
    private val delegate: kotlin.f_2

    /**
     * hexColor may be null, so a temperature can be held without a colour.
     */
    private data class SetBedsideLampTemperature(var temperature: Int, var hexColor: String?)

    /**
     * As an inner class, each listener keeps a reference to this view model, so its launches use
     * the view model's scope and stop when that scope is cleared.
     */
    inner class MajorDeviceListener(val device: CamV5DeviceInfo) : V5Listener {
        /**
         * A BR/EDR disconnect is reported before the refresh. Both run later on the main
         * dispatcher, but the raw callback below runs right away on the calling thread, so it can
         * see the new status before either has run.
         */
        override fun onBrEdrStatusChanged(status: EnumConnectionStatus, session: BaseBrEdrSession<*, *, *>) {
            if (status == EnumConnectionStatus.DISCONNECTED) {
                viewModelScope.launch(AppDispatchers.mainDispatcher) { this@CamV5HybridViewModel.notifyBrEdrDisconnected() }
            }
            viewModelScope.launch(AppDispatchers.mainDispatcher) { this@CamV5HybridViewModel.refreshBrEdrStatus(this@MajorDeviceListener) }
            brEdrListener?.let { callback ->
                callback(status, session)
            }
        }

        /**
         * The base handler runs first here, unlike the BR/EDR path, which does not call the base
         * handler.
         */
        override fun onGattStatusChanged(status: EnumConnectionStatus, session: BaseGattSession<*, *, *>) {
            super.onGattStatusChanged(status, session)
            if (status == EnumConnectionStatus.DISCONNECTED) {
                viewModelScope.launch(AppDispatchers.mainDispatcher) { this@CamV5HybridViewModel.notifyGattDisconnected() }
            }
            viewModelScope.launch(AppDispatchers.mainDispatcher) { this@CamV5HybridViewModel.refreshGattStatus(this@MajorDeviceListener) }
            gattListener?.let { callback ->
                callback(status, session)
            }
        }

        /**
         * Every command from the device is passed on unchanged, tagged with this listener's
         * device.
         */
        override fun onCommand(command: V5SimpleCommand) {
            getHybridHelper().sendCommand(device, command)
        }

        /**
         * Each feature is optional in any one update, so every lookup stands alone. The `as?`
         * casts skip a payload whose type does not match its ID instead of throwing. Features are
         * handled in the order written, so one map with several IDs is applied top to bottom in a
         * single pass.
         */
        override fun onDevFeat(
            devInfoMap: Map<V5DevInfoFeatID, IV5Payload>,
            isNotify: Boolean
        ) {
            DebugLog.debug("CamV5HybridViewModel", "HomeBTV5 onDevFeat called")
            super.onDevFeat(devInfoMap, isNotify)
            val battery = devInfoMap[V5DevInfoFeatID.LeftDeviceBatteryStatus] as? V5LeftDeviceBatteryStatus
            battery?.let { forwardBatteryStatus(it) }
            val firmware = devInfoMap[V5DevInfoFeatID.FirmwareVersion] as? V5FirmwareVersion
            firmware?.let { applyFirmwareVersion(it) }
            val serialNumber = devInfoMap[V5DevInfoFeatID.LeftSerialNumber] as? V5LeftSerialNumber
            serialNumber?.let { forwardSerialNumber(it) }
            val deviceName = devInfoMap[V5DevInfoFeatID.DeviceName] as? V5DeviceName
            deviceName?.let { applyDeviceName(it) }
            val partyGroupType = devInfoMap[V5DevInfoFeatID.PartyGroupType] as? V5PartyGroupType
            partyGroupType?.let { handlePartyGroupType(it) }
            val totalPlaybackTime = devInfoMap[V5DevInfoFeatID.TotalPlaybackTime] as? V5TotalPlaybackTime
            // The minutes are stored on the device even when no view is listening. The UI sync is
            // queued whether or not btDevice is null.
            totalPlaybackTime?.let { totalPlaybackTimeDevice ->
                DebugLog.debug("CamV5HybridViewModel", "TotalPlaybackTime == ${totalPlaybackTimeDevice.minutes}")
                device.btDevice?.setTimestamp(totalPlaybackTimeDevice.minutes)
                viewModelScope.launch(AppDispatchers.mainDispatcher) { this@CamV5HybridViewModel.syncPlaybackTime(totalPlaybackTimeDevice) }
            }
            val playtimeBoost = devInfoMap[V5DevInfoFeatID.PlaytimeBoost] as? V5PlaytimeBoost
            playtimeBoost?.let { handlePlaytimeBoost(it) }
            val llsConnectionStatus = devInfoMap[V5DevInfoFeatID.LLSConnectionStatus] as? V5LLSConnectionStatus
            // The LLS on/off flag doubles as the device's grouped flag.
            llsConnectionStatus?.let { status ->
                DebugLog.debug("CamV5HybridViewModel", "LLSConnectionStatus isOn=${status.isOn}")
                device.btDevice?.setGrouped(status.isOn)
                viewModelScope.launch(AppDispatchers.mainDispatcher) { this@CamV5HybridViewModel.syncLlsStatus(status, this@MajorDeviceListener) }
            }
            // An `is` check here does the same as the `as?` lookups: a mismatched payload is
            // ignored.
            val partyConnectionStatus = devInfoMap[V5DevInfoFeatID.PartyConnectionStatus]
            if(partyConnectionStatus is V5PartyConnectionStatus) {
                viewModelScope.launch(AppDispatchers.mainDispatcher) { this@CamV5HybridViewModel.syncPartyConnection() }
            }
            val payloadChannelType = devInfoMap[V5DevInfoFeatID.PartyChannelType] as? V5PartyChannelType
            // When partyInfo is null the channel is not stored, but the UI sync below is still
            // queued.
            payloadChannelType?.let { channelPayload ->
                // Channel values without a matching entry fall back to full channel
                device.btDevice?.partyInfo?.let { partyInfo ->
                    partyInfo.channelType = PartyInfo.ChannelType.entries.firstOrNull { it.value == channelPayload.channel.value } ?: PartyInfo.ChannelType.FullChannel
                }
                DebugLog.debug("notifyDeviceInfo", "from 2")
                viewModelScope.launch(AppDispatchers.mainDispatcher) { this@CamV5HybridViewModel.syncPartyChannel(this@MajorDeviceListener) }
            }
            val lightingStatus = devInfoMap[V5DevInfoFeatID.LightingStatus] as? V5LightingStatus
            lightingStatus?.let { onLightingStatus(it) }
            val lightShow = devInfoMap[V5DevInfoFeatID.LightShow] as? V5LightShow
            lightShow?.let { applyLightShow(it) }
            val lightColorPresets = devInfoMap[V5DevInfoFeatID.LightColorPresets] as? V5LightColorPresets
            lightColorPresets?.let { applyLightColorPresets(it) }
            val lightBrightness = devInfoMap[V5DevInfoFeatID.LightBrightness] as? V5LightBrightness
            lightBrightness?.let { applyLightBrightness(it) }
            val bassBoost = devInfoMap[V5DevInfoFeatID.BassBoost] as? V5BassBoost
            bassBoost?.let { applyBassBoost(it) }
            val micConnectionStatus = devInfoMap[V5DevInfoFeatID.MicConnectionStatus] as? V5PortableMicConnectionStatus
            // The mic connection flag is stored as the multiroom sync flag. The handler below
            // still runs when btDevice is null.
            micConnectionStatus?.let { status ->
                device.btDevice?.setMultiroomSync(status.enable)
                onPortableMicConnectionStatus(status)
            }
            val bassBoostLight = devInfoMap[V5DevInfoFeatID.BassBoostLight] as? V5BassBoostLight
            bassBoostLight?.let { applyBassBoostLight(it) }
            val songName = devInfoMap[V5DevInfoFeatID.SongName] as? V5SongName
            songName?.let { forwardSongName(it) }
            val artistName = devInfoMap[V5DevInfoFeatID.ArtistName] as? V5ArtistName
            artistName?.let { setArtistName(it) }
            val audioVolume = devInfoMap[V5DevInfoFeatID.AudioVolume] as? V5AudioVolume
            audioVolume?.let { setAudioVolume(it) }
            val audioMuteStatus = devInfoMap[V5DevInfoFeatID.AudioMuteStatus] as? V5AudioMuteStatus
            audioMuteStatus?.let { setAudioMuteStatus(it) }
            val activeAudioSource = devInfoMap[V5DevInfoFeatID.ActiveAudioSource] as? V5ActiveAudioSource
            activeAudioSource?.let { updateActiveAudioSourceFor(it) }
            val moodSound = devInfoMap[V5DevInfoFeatID.MoodSound] as? V5MoodSound
            moodSound?.let { onMoodSound(it) }
            val lightingSunsetMode = devInfoMap[V5DevInfoFeatID.LightingSunsetMode] as? V5LightingSunsetMode
            lightingSunsetMode?.let { forwardLightingSunsetMode(it) }
            val chargingLight = devInfoMap[V5DevInfoFeatID.ChargingLight] as? V5ChargingLight
            // The charging light state is stored as isLocked. This is a no-op when there is no
            // btDevice.
            chargingLight?.let { light ->
                val maybeBtDevice = device.btDevice
                if (maybeBtDevice != null) {
                    maybeBtDevice.isLocked = light.isOn
                }
            }
            val lightingTemperature = devInfoMap[V5DevInfoFeatID.LightingTemperature] as? V5LightingTemperature
            lightingTemperature?.let { onLightingTemperature(it) }
            val lightingSpeed = devInfoMap[V5DevInfoFeatID.LightingSpeed] as? V5LightingSpeed
            lightingSpeed?.let { onLightingSpeed(it) }
            val lightingCustomColor = devInfoMap[V5DevInfoFeatID.LightingCustomColor] as? V5LightingCustomColor
            lightingCustomColor?.let { applyLightingCustomColor(it) }
            val rgbColorLooping = devInfoMap[V5DevInfoFeatID.RGBColorLooping] as? V5RGBColorLooping
            rgbColorLooping?.let { handleRgbColorLooping(it) }
            val lightingLoopInfo = devInfoMap[V5DevInfoFeatID.LightingLoopInfo] as? V5LightingLoopInfo
            lightingLoopInfo?.let { onLightingLoopInfo(it) }
            val lightingGroupId = devInfoMap[V5DevInfoFeatID.LightingGroupID] as? V5LightingGroupID
            lightingGroupId?.let { applyLightingGroupId(it) }
            val audioOperation = devInfoMap[V5DevInfoFeatID.AudioOperation] as? V5AudioOperation
            audioOperation?.let { handleAudioOperation(it) }
        }
    }
}
