package com.quavorio.webview.models.luxury

import androidx.lifecycle.viewModelScope
import app.thread.AppDispatchers
import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.discover.DiscoverListener
import com.quavorio.discover.bean.LuxuryV5DeviceInfo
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
import com.quavorio.webview.models.DCHybridViewModelDelegate
import kotlinx.coroutines.launch

/**
 * View model for the hybrid page of one Luxury V5 device. Device events reach it through
 * MajorDeviceListener and are forwarded to the page.
 */
class LuxuryV5HybridViewModel(
    private val deviceId: String,
    private val bridge: DiscoverListener,
    private val eventHandler: LuxuryV5DeviceRepository,
) : DCHybridViewModelDelegate<Any, Any, AbstractBTDeviceInfo, GeneralRole, GeneralRole, AbstractBTDeviceInfo, LuxuryV5DeviceInfo>() {

    private var eqInfo: V5EqInfo? = null

    private data class BedsideLampTemperature(
        var temperature: Int, var hexColor: String?
    ) {
        override fun toString(): String {
            return "SetBedsideLampTemperature(temperature=" + temperature +
                    ", hexColor=" + hexColor + ")"
        }
    }

    /**
     * Inner class, so it can use the view model's scope and helpers. Coroutines it starts in
     * viewModelScope are cancelled when the view model is cleared. Each instance is bound to one
     * device, which onCommand and the btDevice setters use.
     */
    inner class MajorDeviceListener(
        private val device: LuxuryV5DeviceInfo

    ) : V5Listener {
        private fun updateModelFromDevice() {
            // 从设备获取最新的数据
            notifyDeviceInfo2(
                eventHandler.buildDeviceInfo(device)
            )
        }

        override fun onBrEdrStatusChanged2(
            status: EnumConnectionStatus, session: BaseBrEdrSession<*, *, *>
        ) {
            // The disconnect notice is launched before the status refresh. On a dispatcher that
            // runs tasks in order, the page therefore learns of the disconnect before it gets the
            // refreshed status.
            if (status == EnumConnectionStatus.DISCONNECTED) {
                viewModelScope.launch(AppDispatchers.mainDispatcher) {
                    this@LuxuryV5HybridViewModel.notifyBrEdrDisconnected()
                }
            }
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                refreshBrEdrStatus(this@LuxuryV5HybridViewModel)

            }

            // This callback is not dispatched. It runs on the calling thread, so it can fire
            // before the queued main-thread work above. A null callback is skipped.
            brEdrStatusCallback?.invoke(status, session)
        }

        override fun onBrEdrData(bytes: ByteArray?) {
            super@MajorDeviceListener.onBrEdrData(bytes)
        }

        override fun onGattStatusChanged2(
            status: EnumConnectionStatus, session: BaseGattSession<*, *, *>
        ) {
            // Here super is called first. The BR/EDR status handler above never calls super.
            super@MajorDeviceListener.onGattStatusChanged2(status, session)
            if (status == EnumConnectionStatus.DISCONNECTED) {
                viewModelScope.launch(AppDispatchers.mainDispatcher) {
                    this@LuxuryV5HybridViewModel.notifyGattDisconnected()
                }
            }
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                refreshGattStatus(this@LuxuryV5HybridViewModel)
            }

            gattStatusCallback?.invoke(status, session)

        }

        override fun onGattSizeChanged(size: Int, gattSession: BaseGattSession<*, *, *>?) {
            super@MajorDeviceListener.onGattSizeChanged(size, gattSession)
        }

        override fun onGattData(bytes: ByteArray?) {
            super@MajorDeviceListener.onGattData(bytes)
        }

        override fun onGattError(error: Exception?, gattSession: BaseGattSession<*, *, *>?) {
            super@MajorDeviceListener.onGattError(error, gattSession)
        }

        override fun onBrEdrSizeChanged(size: Int, brEdrSession: BaseBrEdrSession<*, *, *>?) {
            super@MajorDeviceListener.onBrEdrSizeChanged(size, brEdrSession)
        }

        override fun onBrEdrError(error: Exception?, brEdrSession: BaseBrEdrSession<*, *, *>?) {
            super@MajorDeviceListener.onBrEdrError(error, brEdrSession)
        }

        override fun onCommand(command: V5SimpleCommand) {
            // The raw command is forwarded together with this listener's device, not looked up by
            // deviceId.
            hybridHelper.sendCommand(device, command)
        }

        /**
         * The map can be partial. Every feature is looked up by id and cast with as?, so a missing
         * key or a payload of another type is skipped. Handlers run in the order written here, not
         * in map order. Calls that are not launched finish on the calling thread before any of the
         * main-dispatcher coroutines queued here start.
         */
        override fun onDevInfo(
            devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean
        ) {
            DebugLog.debug("LuxuryV5HybridViewModel", "HomeBTV5 onDevFeat called")
            super@MajorDeviceListener.onDevInfo(devInfoMap, isNotify)

            val battery = devInfoMap[V5DevInfoFeatID.LeftDeviceBatteryStatus] as? V5LeftDeviceBatteryStatus
            battery?.let {
                applyLeftBatteryStatus(this@LuxuryV5HybridViewModel, it)
            }

            val version = devInfoMap[V5DevInfoFeatID.FirmwareVersion] as? V5FirmwareVersion
            version?.let {
                applyFirmwareVersion(this@LuxuryV5HybridViewModel, it)
            }

            val sn = devInfoMap[V5DevInfoFeatID.LeftSerialNumber] as? V5LeftSerialNumber
            sn?.let {
                updateSerialNumber(this@LuxuryV5HybridViewModel, it)
            }

            val deviceName = devInfoMap[V5DevInfoFeatID.DeviceName] as? V5DeviceName
            deviceName?.let {
                forwardDeviceName(this@LuxuryV5HybridViewModel, it)
            }

            val partyGroupType = devInfoMap[V5DevInfoFeatID.PartyGroupType] as? V5PartyGroupType
            partyGroupType?.let { forwardPartyGroupType(this@LuxuryV5HybridViewModel, it) }

            val totalPlaybackTime =
                devInfoMap[V5DevInfoFeatID.TotalPlaybackTime] as? V5TotalPlaybackTime
            // The minutes value is stored as is through setTimestamp on the calling thread. The
            // page update is queued on the main dispatcher and runs later.
            totalPlaybackTime?.let {
                DebugLog.debug("LuxuryV5HybridViewModel", "TotalPlaybackTime == ${it.minutes}")
                device.btDevice?.setTimestamp(it.minutes)
                viewModelScope.launch(AppDispatchers.mainDispatcher) {
                    updateTotalPlaybackTime(listener = this@MajorDeviceListener, totalPlaybackTime = it )
                }
            }

            // Despite its name, this variable holds the PlaytimeBoost payload. BassBoost is
            // handled separately further down.
            val bassBoostStatus = devInfoMap[V5DevInfoFeatID.PlaytimeBoost] as? V5PlaytimeBoost
            bassBoostStatus?.let {
                forwardPlaytimeBoost(this@LuxuryV5HybridViewModel, it)
            }

            (devInfoMap[V5DevInfoFeatID.LLSConnectionStatus] as? V5LLSConnectionStatus)?.let {
                // isOn is stored through setGrouped before the main-thread update is queued. The
                // update itself receives the payload, this listener and the view model.
                DebugLog.debug("LuxuryV5HybridViewModel", "LLSConnectionStatus isOn=" + it.isOn)
                device.btDevice?.setGrouped(it.isOn)
                viewModelScope.launch(AppDispatchers.mainDispatcher) {
                    updateLlsStatus(
                        luxuryV5LLSConnectionStatus = it,
                        listener = this@MajorDeviceListener,
                        model = this@LuxuryV5HybridViewModel
                    )
                }
            }
            (devInfoMap[V5DevInfoFeatID.PartyConnectionStatus] as? V5PartyConnectionStatus)?.let {
                // The payload itself is not passed on. Its presence in the map only triggers a
                // report of the party connection.
                viewModelScope.launch(AppDispatchers.mainDispatcher) {
                    reportPartyConnection(this@LuxuryV5HybridViewModel)
                }
            }
            val channelType = devInfoMap[V5DevInfoFeatID.PartyChannelType] as? V5PartyChannelType
            // The same applies to the channel type: only its presence matters, and its value is
            // not read here.
            if (channelType != null) {
                DebugLog.debug("notifyDeviceInfo", "from 2")
                viewModelScope.launch(AppDispatchers.mainDispatcher) {
                    reportPartyChannel(
                        model = this@LuxuryV5HybridViewModel,
                        listener = this@MajorDeviceListener,
                    )
                }
            }

            val lightingStatus = devInfoMap[V5DevInfoFeatID.LightingStatus] as? V5LightingStatus
            lightingStatus?.let { dispatchLightingStatus(this@LuxuryV5HybridViewModel, it) }

            //-灯效类型属性值
            val lightShow = devInfoMap[V5DevInfoFeatID.LightShow] as? V5LightShow
            lightShow?.let { pushLightShow(this@LuxuryV5HybridViewModel, it) }

            val lightColorPresets =
                devInfoMap[V5DevInfoFeatID.LightColorPresets] as? V5LightColorPresets
            lightColorPresets?.let { pushLightColorPresets(this@LuxuryV5HybridViewModel, it) }

            val lightBrightness = devInfoMap[V5DevInfoFeatID.LightBrightness] as? V5LightBrightness
            lightBrightness?.let { pushLightBrightness(this@LuxuryV5HybridViewModel, it) }

            val bassBoost = devInfoMap[V5DevInfoFeatID.BassBoost] as? V5BassBoost
            bassBoost?.let { forwardBassBoost(this@LuxuryV5HybridViewModel, it) }

            val micConnectionStatus = devInfoMap[V5DevInfoFeatID.MicConnectionStatus] as? V5PortableMicConnectionStatus
            micConnectionStatus?.also {
                // The enable flag is written through setMultiroomSync. The mic status is then
                // dispatched right away, without a main-dispatcher launch.
                device.btDevice?.setMultiroomSync(it.enable)
                dispatchMicConnectionStatus(
                    model = this@LuxuryV5HybridViewModel,
                    status = it,
                )
            }
            val bassBoostLight = devInfoMap[V5DevInfoFeatID.BassBoostLight] as? V5BassBoostLight
            bassBoostLight?.let { forwardBassBoostLight(this@LuxuryV5HybridViewModel, it) }
            val songName = devInfoMap[V5DevInfoFeatID.SongName] as? V5SongName
            songName?.let { onSongNameChanged(this@LuxuryV5HybridViewModel, it) }
            val artistName = devInfoMap[V5DevInfoFeatID.ArtistName] as? V5ArtistName
            artistName?.let { updateArtistName(this@LuxuryV5HybridViewModel, it) }

            val audioVolume = devInfoMap[V5DevInfoFeatID.AudioVolume] as? V5AudioVolume
            audioVolume?.let { forwardAudioVolume(this@LuxuryV5HybridViewModel, it) }

            val audioMuteStatus = devInfoMap[V5DevInfoFeatID.AudioMuteStatus] as? V5AudioMuteStatus
            audioMuteStatus?.let { updateAudioMuteStatus(this@LuxuryV5HybridViewModel, it) }

            (devInfoMap[V5DevInfoFeatID.ActiveAudioSource] as? V5ActiveAudioSource)?.let {
                updateActiveAudioSource(
                    this@LuxuryV5HybridViewModel, it
                )
            }

            (devInfoMap[V5DevInfoFeatID.MoodSound] as? V5MoodSound)?.let {
                forwardMoodSound(this@LuxuryV5HybridViewModel, it)
            }

            (devInfoMap[V5DevInfoFeatID.LightingSunsetMode] as? V5LightingSunsetMode)?.let {
                onSunsetModeChanged(this@LuxuryV5HybridViewModel, it)
            }

            (devInfoMap[V5DevInfoFeatID.ChargingLight] as? V5ChargingLight)?.let {
                // ChargingLight only updates btDevice through setLocked. Nothing is sent to the
                // page for it in this handler.
                device.btDevice?.setLocked(it.isOn)
            }

            (devInfoMap[V5DevInfoFeatID.LightingTemperature] as? V5LightingTemperature)?.let {
                dispatchLightingTemperature(this@LuxuryV5HybridViewModel, it)
            }

            (devInfoMap[V5DevInfoFeatID.LightingSpeed] as? V5LightingSpeed)?.let {
                dispatchLightingSpeed(this@LuxuryV5HybridViewModel, it)
            }

            (devInfoMap[V5DevInfoFeatID.LightingCustomColor] as? V5LightingCustomColor)?.let {
                pushLightingCustomColor(this@LuxuryV5HybridViewModel, it)
            }

            (devInfoMap[V5DevInfoFeatID.RGBColorLooping] as? V5RGBColorLooping)?.let {
                onRgbColorLoopingChanged(
                    this@LuxuryV5HybridViewModel, it
                )
            }

            (devInfoMap[V5DevInfoFeatID.LightingLoopInfo] as? V5LightingLoopInfo)?.let {
                dispatchLightingLoopInfo(this@LuxuryV5HybridViewModel, it)
            }

            (devInfoMap[V5DevInfoFeatID.LightingGroupID] as? V5LightingGroupID)?.let {
                dispatchLightingGroupId(this@LuxuryV5HybridViewModel, it)
            }

            (devInfoMap[V5DevInfoFeatID.AudioOperation] as? V5AudioOperation)?.let {
                applyAudioOperation(this@LuxuryV5HybridViewModel, it)
            }

        }
    }
}
