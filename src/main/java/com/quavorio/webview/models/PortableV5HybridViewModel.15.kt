package com.quavorio.webview.models

import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.connect.isMoodSoundSupported
import com.quavorio.connect.isRemotePowerSupported
import com.quavorio.connect.isSunsetModeSupported
import com.quavorio.discover.DiscoverListener
import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.discover.bean.bt.AbstractBTDeviceInfo
import com.quavorio.discover.info.GeneralRole
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.v5protocol.bean.devinfofeat.IV5Write
import com.quavorio.v5protocol.bean.devinfofeat.V5AIVocalRemoval
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingStatus
import com.quavorio.v5protocol.bean.devinfofeat.V5ManualPowerOff
import com.quavorio.v5protocol.bean.devinfofeat.V5ManualPowerOn
import com.quavorio.v5protocol.bean.devinfofeat.V5PowerStatus
import com.quavorio.v5protocol.bean.devinfofeat.V5RGBColorLooping
import com.quavorio.v5protocol.bean.devinfofeat.V5SongName
import com.quavorio.webview.AIVocalRemovalInfo2
import com.quavorio.webview.DeviceControlHybridActivity
import com.quavorio.webview.MoodSoundSupport
import com.quavorio.webview.SunsetModeSupport
import app.thread.AppDispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import java.lang.ref.WeakReference

class PortableV5HybridViewModel : DCHybridViewModelDelegate<Any, Any, AbstractBTDeviceInfo, GeneralRole, GeneralRole, AbstractBTDeviceInfo, PortableV5Device>() {
    private lateinit var connectionStatusListener: (EnumConnectionStatus, BaseBrEdrSession<*, *, *>) -> Unit

    /**
     * Set while a remote power-off has been requested and not yet undone by a confirmed power-on.
     */
    private var powerOffRequested = false

    /**
     * Set while a remote power-on is being sent and confirmed.
     */
    private var powerOnInProgress = false

    private var connectionReady: Boolean = false

    private var device: PortableV5Device? = null

    /**
     * Reference to the parent activity, weakly held to prevent memory leaks.
     */
    private val activityRef: WeakReference<DeviceControlHybridActivity>

    private val tag: String

    private val bridge2: DiscoverListener

    private val eventFlow: MutableSharedFlow<DeviceControlState>

    private val lazyHolder: Lazy<*>

    private val jsState: PortableV5JsState

    private val cache: PortableV5Cache

    companion object

    private fun notifyMoodSoundSupport() {
        // Unsupported devices get no event at all, not a "false" one.
        if (selectedDevice.isMoodSoundSupported()) {
            val json = Tools.toJSONObject(MoodSoundSupport(true))
            webBridge?.onEvent("MoodSoundCard", json)
        }
    }

    private fun handleSetMoodSound(data: JsonObject, callback: (String, String?, Any?) -> Unit) {
        viewModelScope.launch {
            setMoodSound(data, callback)
        }
    }

    private fun onRGBCustomColorChanged(customColor: V5RGBColorLooping) {
        viewModelScope.launch(AppDispatchers.defaultDispatcher) {
            applyRGBCustomColor(customColor)
        }
    }

    private fun turnOnLightState(callback: (String, String?, Any?) -> Unit) {
        viewModelScope.launch {
            DebugLog.info(
                "PortableV5HybridViewModel",
                "turnOnLightState() >>> turning on light state due to lighting control change"
            )
            val status = V5LightingStatus(true, false)
            // The JS lighting state is set only after the write returns, and the callback follows
            // that.
            selectedDevice.writeDevInfo(arrayOf<IV5Write>(status), selectedDevice.connectionProtocol)
            jsState.lightingState.setOn(true)
            callback("0", null, null)
        }
    }

    private fun notifySunsetModeSupport() {
        if (selectedDevice.isSunsetModeSupported()) {
            val json = Tools.toJSONObject(SunsetModeSupport(true))
            webBridge?.onEvent("SunsetModeCard", json)
        }
    }

    private fun handleSetMoodSoundState(data: JsonObject, callback: (String, String?, Any?) -> Unit) {
        viewModelScope.launch {
            setMoodSoundState(data, callback)
        }
    }

    /**
     * Replies "-1" without touching any state when the device has no remote power support.
     */
    private fun onRemotePowerOff(callback: (String, String?, Any?) -> Unit) {
        if (!selectedDevice.isRemotePowerSupported()) {
            callback("-1", "onRemotePowerOff not supported", null)
            return
        }
        // A power-off during the power-on poll is rejected, so the poll's final state cannot be
        // overwritten mid-flight.
        if (powerOnInProgress) {
            DebugLog.info("PortableV5HybridViewModel", "onRemotePowerOff ignored, power-on in progress")
            callback("-1", "onRemotePowerOff ignored, power-on in progress", null)
            return
        }
        // The flag and the optimistic "off" state reach JS before the write, so the page updates
        // at once. A failed write still leaves both as they are.
        powerOffRequested = true
        sendRemotePowerStateToJS(false, "optimistic")
        runCatching {
            // "0" is reported only if the write returns without throwing.
            selectedDevice.writeDevInfo(arrayOf<IV5Write>(V5ManualPowerOff(0)), selectedDevice.connectionProtocol)
            callback("0", null, null)
        }.onFailure {
            callback("-1", "onRemotePowerOff failed $it", null)
        }
    }

    private suspend fun resetHybridCard(callback: (String, String?, Any?) -> Unit) {
        callback("0", null, null)
        // Callback comes first. tryEmit does not suspend, so the event is dropped if the flow
        // cannot take it right away.
        eventFlow.tryEmit(DeviceControlState.ResetHybridCard(selectedDevice))
    }

    private suspend fun clearMoodSoundPlayInfo() {
        try {
            DebugLog2.info("PortableV5HybridViewModel") { "handleSetMoodSoundState() >>> clearing mood sound info }" }
            jsState.moodSoundPlayInfo.setSoundId(null)
            jsState.moodSoundPlayInfo.setSoundName(null)
            jsState.moodSoundPlayInfo.setPlaying(false)
            jsState.moodSoundPlayInfo.setStartTime(null)
            jsState.moodSoundPlayInfo.setLoop(false)
            // Fields are cleared before the refresh so that the refreshed play info goes out
            // empty.
            refreshPlayInfo()
            fetchDeviceInfo()
        } catch (e: Exception) {
            DebugLog2.error("PortableV5HybridViewModel", e) { "clearMoodSoundPlayInfo() >>> failed: $e" }
        }
    }

    private fun handleSetSunsetMode(data: JsonObject, callback: (String, String?, Any?) -> Unit) {
        viewModelScope.launch {
            setSunsetMode(data, callback)
        }
    }

    private fun onRemotePowerOn(callback: (String, String?, Any?) -> Unit) {
        if (!selectedDevice.isRemotePowerSupported()) {
            callback("-1", "onRemotePowerOn not supported", null)
            return
        }
        // "0" only means the request was accepted. The actual result reaches JS later through
        // sendRemotePowerStateToJS.
        callback("0", null, null)
        viewModelScope.launch {
            // Set inside the coroutine, so power-off requests are blocked for the whole
            // write-and-poll sequence.
            powerOnInProgress = true
            runCatching {
                selectedDevice.writeDevInfo(arrayOf<IV5Write>(V5ManualPowerOn()), selectedDevice.connectionProtocol)
                // First read comes 1 s after the write, then one every 200 ms until the 15 s
                // window ends. Since awaitDevInfo may take its own time, the number of reads
                // varies.
                delay(1000L)
                // Poll the power status for up to 15 s until the device reports it is on.
                val startTime = System.currentTimeMillis()
                var poweredOn = false
                while (System.currentTimeMillis() - startTime < 15000L) {
                    selectedDevice.readDevInfo(
                        arrayOf(V5DevInfoFeatID.PowerStatus),
                        selectedDevice.connectionProtocol
                    )
                    val status = selectedDevice.awaitDevInfo<V5PowerStatus>()
                    if (status != null && status.isOn) {
                        poweredOn = true
                        break
                    }
                    delay(200L)
                }
                // If the device never reports on within the window, JS keeps the last state it was
                // sent and powerOffRequested stays set.
                if (poweredOn) {
                    sendRemotePowerStateToJS(true, "remotePowerOn")
                    powerOffRequested = false
                }
            }.onFailure {
                DebugLog.error("PortableV5HybridViewModel", "onRemotePowerOn async flow failed $it")
            }
            // Runs after runCatching, so it is cleared whether the sequence succeeded, timed out
            // or threw.
            powerOnInProgress = false
        }
    }

    private fun updateAIVocalRemoval(aiVocalRemoval: V5AIVocalRemoval, shouldNotify: Boolean) {
        val current = jsState.aiVocalRemovalInfo
        // Any status other than ON counts as off.
        val isOn = aiVocalRemoval.status == V5AIVocalRemoval.Status.ON
        // A missing level keeps the previous one. A present one is a percentage converted with
        // percentToVolume.
        val level = aiVocalRemoval.level?.let { percentToVolume(it.toInt()) } ?: current.level
        val info = AIVocalRemovalInfo2(isOn, level)
        jsState.aiVocalRemovalInfo = info
        if (shouldNotify) {
            notifyAIVocalRemovalChanged(info)
        }
    }

    /**
     * Returns true when the cache is inactive or holds every entry for indices 1..itemCount.
     */
    private fun isCacheComplete(): Boolean {
        // An inactive cache never holds up the caller.
        if (!cache.isActive) {
            return true
        }
        if (cache.settings != null && cache.mode != null && cache.status != null && cache.version != null) {
            val itemCount = cache.itemCount
            // With zero or negative itemCount, the four base fields alone make the cache complete.
            if (itemCount <= 0) {
                return true
            }
            // For example, itemCount 3 needs keys 1, 2 and 3 in each of the three maps.
            return (1..itemCount).all {
                cache.itemNames.containsKey(it) && cache.itemDetails.containsKey(it) && cache.itemStates.containsKey(it)
            }
        }
        // Any of the four base fields still null means incomplete.
        return false
    }

    private fun onSongNameChanged(songName: V5SongName) {
        viewModelScope.launch(AppDispatchers.defaultDispatcher) {
            applySongName(songName)
        }
    }
}
