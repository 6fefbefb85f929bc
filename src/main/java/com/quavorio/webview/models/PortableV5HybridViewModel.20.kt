package com.quavorio.webview.models

import app.thread.AppDispatchers
import androidx.lifecycle.viewModelScope
import com.quavorio.connect.supportsRemotePowerOn
import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.discover.bean.bt.AbstractBTDeviceInfo
import com.quavorio.discover.info.GeneralRole
import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5AIVocalRemoval
import com.quavorio.v5protocol.bean.devinfofeat.V5ActiveAudioSource
import com.quavorio.v5protocol.bean.devinfofeat.V5ArtistName
import com.quavorio.v5protocol.bean.devinfofeat.V5AudioContentDetected
import com.quavorio.v5protocol.bean.devinfofeat.V5AudioMuteStatus
import com.quavorio.v5protocol.bean.devinfofeat.V5AudioOperation
import com.quavorio.v5protocol.bean.devinfofeat.V5AudioVolume
import com.quavorio.v5protocol.bean.devinfofeat.V5BravonixAssistantBroadcasterEnable
import com.quavorio.v5protocol.bean.devinfofeat.V5BravonixAssistantInfo
import com.quavorio.v5protocol.bean.devinfofeat.V5BassBoost
import com.quavorio.v5protocol.bean.devinfofeat.V5BassBoostLight
import com.quavorio.v5protocol.bean.devinfofeat.V5ChargingLight
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5DeviceName
import com.quavorio.v5protocol.bean.devinfofeat.V5JaldeTraIndividualMicVolume
import com.quavorio.v5protocol.bean.devinfofeat.V5JaldeTraKaraokeBass
import com.quavorio.v5protocol.bean.devinfofeat.V5JaldeTraKaraokeEcho
import com.quavorio.v5protocol.bean.devinfofeat.V5JaldeTraKaraokeTreble
import com.quavorio.v5protocol.bean.devinfofeat.V5JaldeTraMicBattery
import com.quavorio.v5protocol.bean.devinfofeat.V5JaldeTraMicCount
import com.quavorio.v5protocol.bean.devinfofeat.V5JaldeTraMicEffect
import com.quavorio.v5protocol.bean.devinfofeat.V5JaldeTraMicGenerationVersion
import com.quavorio.v5protocol.bean.devinfofeat.V5EqInfoPortableWrap
import com.quavorio.v5protocol.bean.devinfofeat.V5EqInfoWrap
import com.quavorio.v5protocol.bean.devinfofeat.V5FirmwareVersion
import com.quavorio.v5protocol.bean.devinfofeat.V5LLSConnectionStatus
import com.quavorio.v5protocol.bean.devinfofeat.V5LeftDeviceBatteryStatus
import com.quavorio.v5protocol.bean.devinfofeat.V5LeftSerialNumber
import com.quavorio.v5protocol.bean.devinfofeat.V5LightBrightness
import com.quavorio.v5protocol.bean.devinfofeat.V5LightColorPresets
import com.quavorio.v5protocol.bean.devinfofeat.V5LightShow
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingCustomColor
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingEffectInfoList
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingGroupID
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingSpeed
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingStatus
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingSunsetMode
import com.quavorio.v5protocol.bean.devinfofeat.V5MoodSound
import com.quavorio.v5protocol.bean.devinfofeat.V5PartyChannelType
import com.quavorio.v5protocol.bean.devinfofeat.V5PartyConnectionStatus
import com.quavorio.v5protocol.bean.devinfofeat.V5PartyGroupType
import com.quavorio.v5protocol.bean.devinfofeat.V5PartyRole
import com.quavorio.v5protocol.bean.devinfofeat.V5PlaytimeBoost
import com.quavorio.v5protocol.bean.devinfofeat.V5PortableMicConnectionStatus
import com.quavorio.v5protocol.bean.devinfofeat.V5PowerStatus
import com.quavorio.v5protocol.bean.devinfofeat.V5RGBColorLooping
import com.quavorio.v5protocol.bean.devinfofeat.V5RemotePowerEnableStatus
import com.quavorio.v5protocol.bean.devinfofeat.V5SongName
import com.quavorio.v5protocol.bean.devinfofeat.V5TotalPlaybackTime
import com.quavorio.v5protocol.discover.PartyInfo
import com.quavorio.webview.JsEventCallback
import kotlinx.coroutines.launch

/**
 * View model for PortableV5Device that connects the device's V5 feature updates to the hybrid web
 * view. The type arguments fix both roles to GeneralRole and both device-info slots to
 * AbstractBTDeviceInfo.
 */
class PortableV5HybridViewModel : DCHybridViewModelDelegate<
    Any, Any, AbstractBTDeviceInfo, GeneralRole, GeneralRole, AbstractBTDeviceInfo, PortableV5Device
>() {

    private var connectionReady = false

    private var bridge: JsEventCallback? = null

    // Receives device feature updates and passes each recognised value on to the view model's handlers.
    inner class MajorDeviceListener(private val device: PortableV5Device) : V5Listener {

        /**
         * Each feature ID is looked up on its own, so a map with only some features triggers only
         * those handlers. A key that is absent, or whose payload is not the expected class, is
         * skipped silently by the safe cast rather than throwing. Handlers run in the order
         * written here, not the order the features arrived in the map.
         */
        override fun onDevInfo(
            devInfoMap: Map<V5DevInfoFeatID, IV5Payload>,
            isNotify: Boolean
        ) {
            DebugLog.debug("PortableV5HybridViewModel", "PortableV5 onDevFeat called")
            // The base listener sees the whole map before any feature is handled here.
            super.onDevInfo(devInfoMap, isNotify)

            devInfoMap[V5DevInfoFeatID.LeftDeviceBatteryStatus]
                ?.let { it as? V5LeftDeviceBatteryStatus }
                ?.let {
                    handleBatteryStatus(it)
                }
            devInfoMap[V5DevInfoFeatID.FirmwareVersion]
                ?.let { it as? V5FirmwareVersion }
                ?.let {
                    onFirmwareVersionChanged(it)
                }
            devInfoMap[V5DevInfoFeatID.LeftSerialNumber]
                ?.let { it as? V5LeftSerialNumber }
                ?.let {
                    handleSerialNumber(it)
                }
            devInfoMap[V5DevInfoFeatID.DeviceName]
                ?.let { it as? V5DeviceName }
                ?.let {
                    applyDeviceName(it)
                }
            devInfoMap[V5DevInfoFeatID.PartyGroupType]
                ?.let { it as? V5PartyGroupType }
                ?.let {
                    onPartyGroupTypeChanged(it)
                }
            devInfoMap[V5DevInfoFeatID.PartyRole]
                ?.let { it as? V5PartyRole }
                ?.let {
                    onPartyRoleChanged(it)
                }
            devInfoMap[V5DevInfoFeatID.BravonixAssistantBroadcasterEnable]
                ?.let { it as? V5BravonixAssistantBroadcasterEnable }
                ?.let {
                    onBravonixBroadcasterEnableChanged(it)
                }
            devInfoMap[V5DevInfoFeatID.BravonixAssistantInfo]
                ?.let { it as? V5BravonixAssistantInfo }
                ?.let {
                    onBravonixAssistantInfoChanged(it)
                }

            devInfoMap[V5DevInfoFeatID.TotalPlaybackTime]
                ?.let { it as? V5TotalPlaybackTime }
                ?.let {
                    DebugLog.debug("PortableV5HybridViewModel", "TotalPlaybackTime == ${it.minutes}")
                    // The cached minutes on btDevice are written right away on the calling thread.
                    // Only the UI update waits for the main dispatcher, so code reading btDevice
                    // afterwards already sees the new value. When btDevice is null the cache is
                    // skipped, but the UI update is still posted.
                    device.btDevice?.totalPlaybackMinutes = it.minutes
                    // The coroutine captures this payload, so a later notification cannot change
                    // the value it reports.
                    viewModelScope.launch(AppDispatchers.mainDispatcher) { totalPlaybackTimeUpdate(it) }
                }

            devInfoMap[V5DevInfoFeatID.PlaytimeBoost]
                ?.let { it as? V5PlaytimeBoost }
                ?.let {
                    onPlaytimeBoost(it)
                }

            devInfoMap[V5DevInfoFeatID.LLSConnectionStatus]
                ?.let { it as? V5LLSConnectionStatus }
                ?.let {
                    DebugLog.debug("PortableV5HybridViewModel", "LLSConnectionStatus isOn=${it.isOn()}")
                    // isGrouped follows the LLS on/off state and is set before the main-thread
                    // update is queued.
                    device.btDevice?.isGrouped = it.isOn()
                    viewModelScope.launch(AppDispatchers.mainDispatcher) { llsConnectionStatusUpdate(it, this@MajorDeviceListener) }
                }

            devInfoMap[V5DevInfoFeatID.PartyConnectionStatus]
                ?.let { it as? V5PartyConnectionStatus }
                ?.let {
                    // Only the presence of the feature matters here. The payload value is not
                    // passed on, so any PartyConnectionStatus entry causes a refresh.
                    viewModelScope.launch(AppDispatchers.mainDispatcher) { partyConnectionUpdate() }
                }

            // Unknown channel values fall back to FullChannel.
            devInfoMap[V5DevInfoFeatID.PartyChannelType]?.let { it as? V5PartyChannelType }?.let {
                // If btDevice or its partyInfo is null, the channel type is not stored, but
                // channelTypeUpdate is still launched below.
                device.btDevice?.partyInfo?.updateChannelType(
                    PartyInfo.ChannelType.values().find { v -> v.value == it.channel.value }
                        ?: PartyInfo.ChannelType.FullChannel
                )
                DebugLog.debug("notifyDeviceInfo", "from 2")
                viewModelScope.launch(AppDispatchers.mainDispatcher) { channelTypeUpdate(this@MajorDeviceListener) }
            }

            devInfoMap[V5DevInfoFeatID.LightingStatus]
                ?.let { it as? V5LightingStatus }
                ?.let {
                    applyLightingStatus(it)
                }
            devInfoMap[V5DevInfoFeatID.LightShow]
                ?.let { it as? V5LightShow }
                ?.let {
                    setLightShow(it)
                }
            // EqInfoPortable and EqInfo are checked independently. A map carrying both posts two
            // separate main-thread updates, in this order.
            devInfoMap[V5DevInfoFeatID.EqInfoPortable]?.let { it as? V5EqInfoPortableWrap }?.let {
                viewModelScope.launch(AppDispatchers.mainDispatcher) { eqInfoPortableUpdate(it) }
            }
            devInfoMap[V5DevInfoFeatID.EqInfo]?.let { it as? V5EqInfoWrap }?.let {
                viewModelScope.launch(AppDispatchers.mainDispatcher) { eqInfoUpdate(it) }
            }
            devInfoMap[V5DevInfoFeatID.LightColorPresets]
                ?.let { it as? V5LightColorPresets }
                ?.let {
                    handleLightColorPresets(it)
                }
            devInfoMap[V5DevInfoFeatID.LightBrightness]
                ?.let { it as? V5LightBrightness }
                ?.let {
                    handleLightBrightness(it)
                }
            devInfoMap[V5DevInfoFeatID.BassBoost]
                ?.let { it as? V5BassBoost }
                ?.let {
                    applyBassBoost(it)
                }
            devInfoMap[V5DevInfoFeatID.AIVocalRemoval]
                ?.let { it as? V5AIVocalRemoval }
                ?.let {
                    applyAiVocalRemoval(it)
                }
            devInfoMap[V5DevInfoFeatID.MicConnectionStatus]
                ?.let { it as? V5PortableMicConnectionStatus }?.let {
                    device.btDevice?.isMultiroomSync = it.enable
                    onMicConnectionChanged(it)
                }
            devInfoMap[V5DevInfoFeatID.JaldeTraMicEffect]
                ?.let { it as? V5JaldeTraMicEffect }
                ?.let {
                    updateMicEffect(it)
                }
            devInfoMap[V5DevInfoFeatID.JaldeTraMicCount]
                ?.let { it as? V5JaldeTraMicCount }
                ?.let {
                    updateMicCount(it)
                }
            devInfoMap[V5DevInfoFeatID.JaldeTraIndividualMicVolume]
                ?.let { it as? V5JaldeTraIndividualMicVolume }
                ?.let {
                    onIndividualMicVolumeChanged(it)
                }
            devInfoMap[V5DevInfoFeatID.JaldeTraMicGenerationVersion]
                ?.let { it as? V5JaldeTraMicGenerationVersion }
                ?.let {
                    onGenVersionChanged(it)
                }
            devInfoMap[V5DevInfoFeatID.JaldeTraMicBattery]
                ?.let { it as? V5JaldeTraMicBattery }
                ?.let {
                    applyJaldeTraMicBattery(it)
                }
            devInfoMap[V5DevInfoFeatID.JaldeTraKaraokeBass]
                ?.let { it as? V5JaldeTraKaraokeBass }
                ?.let {
                    applyJaldeTraBass(it)
                }
            devInfoMap[V5DevInfoFeatID.JaldeTraKaraokeTreble]
                ?.let { it as? V5JaldeTraKaraokeTreble }
                ?.let {
                    applyJaldeTraTreble(it)
                }
            devInfoMap[V5DevInfoFeatID.JaldeTraKaraokeEcho]
                ?.let { it as? V5JaldeTraKaraokeEcho }
                ?.let {
                    applyJaldeTraEcho(it)
                }
            devInfoMap[V5DevInfoFeatID.BassBoostLight]
                ?.let { it as? V5BassBoostLight }
                ?.let {
                    applyBassBoostLight(it)
                }
            devInfoMap[V5DevInfoFeatID.SongName]
                ?.let { it as? V5SongName }
                ?.let { onSongName(it) }
            devInfoMap[V5DevInfoFeatID.ArtistName]
                ?.let { it as? V5ArtistName }
                ?.let { onArtistName(it) }
            devInfoMap[V5DevInfoFeatID.AudioVolume]
                ?.let { it as? V5AudioVolume }
                ?.let { applyAudioVolume(it) }
            devInfoMap[V5DevInfoFeatID.AudioMuteStatus]
                ?.let { it as? V5AudioMuteStatus }
                ?.let { onAudioMuteStatus(it) }
            devInfoMap[V5DevInfoFeatID.ActiveAudioSource]
                ?.let { it as? V5ActiveAudioSource }
                ?.let { applyActiveAudioSource(it) }
            devInfoMap[V5DevInfoFeatID.AudioContentDetected]
                ?.let { it as? V5AudioContentDetected }
                ?.let { onAudioContentDetected(it) }
            devInfoMap[V5DevInfoFeatID.MoodSound]
                ?.let { it as? V5MoodSound }
                ?.let { onMoodSoundChanged3(it) }
            devInfoMap[V5DevInfoFeatID.LightingSunsetMode]
                ?.let { it as? V5LightingSunsetMode }
                ?.let { onLightingSunsetModeChanged(it) }
            devInfoMap[V5DevInfoFeatID.ChargingLight]
                ?.let { it as? V5ChargingLight }
                ?.also { device.btDevice?.isLocked = it.isOn }
            devInfoMap[V5DevInfoFeatID.LightingSpeed]
                ?.let { it as? V5LightingSpeed }
                ?.let { setLightingSpeed(it) }
            devInfoMap[V5DevInfoFeatID.LightingCustomColor]
                ?.let { it as? V5LightingCustomColor }
                ?.let { setCustomColor(it) }
            devInfoMap[V5DevInfoFeatID.RGBColorLooping]
                ?.let { it as? V5RGBColorLooping }
                ?.let { onRgbColorLooping(it) }
            devInfoMap[V5DevInfoFeatID.LightingLoopInfo]
            devInfoMap[V5DevInfoFeatID.LightingGroupID]
                ?.let { it as? V5LightingGroupID }
                ?.let { setLightingGroupId(it) }
            devInfoMap[V5DevInfoFeatID.LightingEffectInfoList]
                ?.let { it as? V5LightingEffectInfoList }
                ?.let { setLightingEffectInfoList(it) }
            devInfoMap[V5DevInfoFeatID.AudioOperation]
                ?.let { it as? V5AudioOperation }
                ?.let { applyAudioOperation(it) }
            devInfoMap[V5DevInfoFeatID.RemotePowerEnableStatus]
                ?.let { it as? V5RemotePowerEnableStatus }
                ?.let { status ->
                    DebugLog.debug("PortableV5HybridViewModel", "onDevFeat RemotePowerEnableStatus enabled=${status.enabled}")
                    setMoodSoundEnabled(status.enabled)
                }
            devInfoMap[V5DevInfoFeatID.PowerStatus]
                ?.let { it as? V5PowerStatus }
                ?.let { status ->
                    DebugLog.debug("PortableV5HybridViewModel", "onDevFeat PowerStatus isOn=${status.isOn()}")
                    // applyOnFor always receives the power state. The remote power path is added
                    // only for devices that support remote power on.
                    applyOnFor(status.isOn())
                    if (device.supportsRemotePowerOn()) {
                        // setPowerState is skipped entirely for devices without remote power on,
                        // so they never get a "remotePowerOn" state from this listener.
                        setPowerState(status.isOn(), "remotePowerOn")
                    }
                    // A power-on report clears the active flag. A power-off report leaves the flag
                    // as it was.
                    if (status.isOn()) {
                        setActive(false)
                    }
                }
        }
    }
}
