package com.quavorio.webview.models

import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.connect.supportsSmartEq
import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.discover.bean.bt.AbstractBTDeviceInfo
import com.quavorio.discover.info.GeneralRole
import com.quavorio.discover.util.Tools
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.IV5Write
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5JaldeTraIndividualMicVolume
import com.quavorio.v5protocol.bean.devinfofeat.V5JaldeTraKaraokeBass
import com.quavorio.v5protocol.bean.devinfofeat.V5JaldeTraKaraokeEcho
import com.quavorio.v5protocol.bean.devinfofeat.V5JaldeTraKaraokeTreble
import com.quavorio.v5protocol.bean.devinfofeat.V5JaldeTraMicCount
import com.quavorio.v5protocol.bean.devinfofeat.V5JaldeTraMicEffect
import com.quavorio.v5protocol.bean.devinfofeat.V5JaldeTraMicGenerationVersion
import com.quavorio.v5protocol.bean.devinfofeat.V5LightBrightness
import com.quavorio.v5protocol.bean.devinfofeat.V5LightColorPresets
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingStatus
import com.quavorio.v5protocol.bean.devinfofeat.V5PortableEqInfo
import com.quavorio.v5protocol.bean.devinfofeat.V5SmartEQ
import com.quavorio.webview.DeviceControlHybridActivity
import com.quavorio.webview.LightColorPresets
import com.quavorio.webview.LightState
import com.quavorio.webview.SmartEQ
import com.quavorio.webview.SmartEQPayload
import com.quavorio.webview.models.protocol.HybridV5Helper
import ble.bytes.JsonUtils
import app.thread.AppDispatchers
import com.quavorio.log.DebugLog
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import java.lang.ref.WeakReference
import java.util.Locale

class PortableV5HybridViewModel(
) : DCHybridViewModelDelegate<
    Any,
    Any,
    AbstractBTDeviceInfo,
    GeneralRole,
    GeneralRole,
    AbstractBTDeviceInfo,
    PortableV5Device,
    >() {

    private var job: Job? = null
    private var connectionStatusListener: ((EnumConnectionStatus, BaseBrEdrSession<*, *, *>) -> Unit)? = null
    private var isObserving: Boolean = false
    private var isRefreshing: Boolean = false
    private var eqInfoList: List<V5PortableEqInfo>? = null
    private var device: PortableV5Device
    private val activityRef: WeakReference<DeviceControlHybridActivity>
    private val pageIndex: Int
    private val hybridV5Helper: HybridV5Helper by lazy { HybridV5Helper(this) }
    private val moodSoundController: PortableV5JsState
    private val commandDispatcher: SyncCache

    companion object {
        /**
         * Accepted eqPresetActiveId values, all lowercase, so incoming ids are lowercased before
         * the lookup.
         */
        private val commandCodes = listOf("0x03", "0x04", "0x05", "0x06", "0x07", "0x08", "0x09")
    }

    private suspend fun getSmartEQ(data: JsonObject?, callback: Function3<in String, in String?, in Any?, Unit>) {
        // Unsupported devices fail at once, without sending any query.
        if (!selectedDevice.supportsSmartEq()) {
            DebugLog.warn("PortableV5HybridViewModel", "getSmartEQ() >>> device does not support SmartEQ")
            callback.invoke("-1", "getSmartEQ failed: device does not support SmartEQ", null)
            return
        }
        runCatching {
            selectedDevice.asyncGetDevInfoFeat(arrayOf(V5DevInfoFeatID.SmartEQ), selectedDevice.isBtBusy)
            // Wait up to 6 s for the device to report the requested feature; drop the listener if it never does
            val device = selectedDevice
            val deferred = CompletableDeferred<IV5Payload>()
            val listener = AwaitDevInfoListener(device, deferred)
            device.registerDeviceListener(listener)
            val payloadResult = runCatching {
                withTimeout(6000L) { deferred.await() }
            }
            // Only a failed or timed-out wait unregisters the listener here.
            if (payloadResult.exceptionOrNull() != null) {
                device.unregisterDeviceListener(listener)
            }
            // A payload of another type throws here, and the outer runCatching turns that into a
            // "-1" callback.
            val v5SmartEq = payloadResult.getOrNull() as V5SmartEQ?
            if (v5SmartEq != null) {
                DebugLog.debug("PortableV5HybridViewModel", "getSmartEQ() awaitDevInfo >>> value : ${v5SmartEq.value}")
                callback.invoke(
                    "0",
                    null,
                    Tools.toJsonObject(SmartEQPayload(SmartEQ(v5SmartEq.value)))
                )
            } else {
                DebugLog.warn("PortableV5HybridViewModel", "getSmartEQ() awaitDevInfo >>> returned null, device may not support SmartEQ")
                callback.invoke("-1", "getSmartEQ failed: no response from device", null)
            }
        }.onFailure { t ->
            callback.invoke("-1", "getSmartEQ failed $t", null)
        }
    }

    private fun onJaldeTraMicCountChanged(micCount: V5JaldeTraMicCount) {
        // The handler always runs on the main dispatcher, whatever thread this is called from.
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            handleJaldeTraMicCountChanged(micCount, this@PortableV5HybridViewModel)
        }
    }

    private fun setLightColorPreset(data: JsonObject?, callback: Function3<in String, in String?, in Any?, Unit>) {
        try {
            // Null data or a failed parse makes !! throw, which is reported as "-1". A missing
            // selectedColorPreset is sent as 0.
            val lightColorPresets = (if (data != null) JsonUtils.fromJson(data.toString(), LightColorPresets::class.java) else null)!!
            selectedDevice.asyncSetDevInfoFeat(
                arrayOf<IV5Write>(
                    V5LightColorPresets(
                        lightColorPresets.selectedColorPreset ?: 0
                    )
                ), selectedDevice.isBtBusy)
            // The write is only queued, so "0" does not confirm that the device applied it.
            callback.invoke("0", null, null)
        } catch (t: Throwable) {
            callback.invoke("-1", "setLightColorPreset failed $t", null)
        }
    }

    // Rounds a duration in seconds up to whole minutes
    private fun secondsToRoundedMinutes(seconds: Int): Int {
        // Zero and negative durations count as no minutes.
        if (seconds <= 0) {
            return 0
        }
        // Ceiling division that cannot overflow, unlike (seconds + 59) / 60 near Int.MAX_VALUE.
        // For example, 60 gives 1, 61 gives 2 and 1 gives 1.
        return (seconds - 1) / 60 + 1
    }

    private fun onJaldeTraMicEffectChanged(mode: V5JaldeTraMicEffect) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            commandDispatcher.setDeviceName(intToHexString(mode.value, true))
            sendRemotePowerEnableStateToJS()
        }
    }

    private fun setLightControlInfo(data: JsonObject?, callback: Function3<in String, in String?, in Any?, Unit>) {
        // Runs in viewModelScope, so if the view model is cleared first the work is cancelled and
        // the callback may never run.
        viewModelScope.launch {
            applyLightControlInfo(data, callback)
        }
    }

    private fun onJaldeTraMicGenerationChanged(genVersion: V5JaldeTraMicGenerationVersion) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            handleJaldeTraMicGenerationChanged(genVersion, this@PortableV5HybridViewModel)
        }
    }

    private fun setLightState(data: JsonObject?, callback: Function3<in String, in String?, in Any?, Unit>) {
        try {
            // On this branch the on/off change is sent together with the current brightness, so
            // that value is kept. Null or unparsable data turns the light off.
            if (selectedDevice.isGrip == true) {
                val lightBrightness = moodSoundController.getLightBrightness()
                val lightState = data?.let { JsonUtils.fromJson(it.toString(), LightState::class.java) }
                selectedDevice.asyncSetDevInfoFeat(
                    arrayOf<IV5Write>(
                        V5LightBrightness(
                            if (lightState?.isOn == true) V5LightBrightness.Status.ON else V5LightBrightness.Status.OFF,
                            lightBrightness.brightness,
                        )
                    ), selectedDevice.isBtBusy)
            } else {
                // Null or unparsable data sends isOn = false.
                val lightState = data?.let { JsonUtils.fromJson(it.toString(), LightState::class.java) }
                selectedDevice.asyncSetDevInfoFeat(
                    arrayOf<IV5Write>(
                        V5LightingStatus(
                            lightState?.isOn == true,
                            false
                        )
                    ), selectedDevice.isBtBusy,
                )
            }
            callback.invoke("0", null, null)
        } catch (t: Throwable) {
            callback.invoke("-1", "setLightState failed $t", null)
        }
    }

    private fun onJaldeTraMicVolumeChanged(volume: V5JaldeTraIndividualMicVolume) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            handleJaldeTraMicVolumeChanged(volume, this@PortableV5HybridViewModel)
        }
    }

    private fun setMicEffectInfo(data: JsonObject?, callback: Function3<in String, in String?, in Any?, Unit>) {
        if (data == null) {
            callback.invoke("-1", "setMicEffectInfo invalid params", null)
            return
        }
        val micEffectInfo = JsonUtils.fromJson(data.toString(), MicEffectInfo::class.java)
        if (micEffectInfo == null) {
            callback.invoke("-1", "setMicEffectInfo invalid params", null)
            return
        }
        // Writes are sent one by one, so if a later step throws, earlier writes stay applied even
        // though "-1" is returned.
        try {
            // Each effect is optional, and only the fields present are written. Gains are clamped
            // to 0..12, cached in commandDispatcher, then sent.
            micEffectInfo.effects?.bass?.gain?.let {
                val newValue = it.toInt().coerceIn(0, 12)
                commandDispatcher.setFirstValue(newValue)
                selectedDevice.asyncSetDevInfoFeat(arrayOf<IV5Write>(
                    V5JaldeTraKaraokeBass(newValue)), selectedDevice.isBtBusy)
            }

            micEffectInfo.effects?.treble?.gain?.let {
                val newValue = it.toInt().coerceIn(0, 12)
                commandDispatcher.setSecondValue(newValue)
                selectedDevice.asyncSetDevInfoFeat(arrayOf<IV5Write>(V5JaldeTraKaraokeTreble(newValue)), selectedDevice.isBtBusy)
            }

            micEffectInfo.effects?.echo?.gain?.let {
                val newValue = it.toInt().coerceIn(0, 12)
                commandDispatcher.setThirdValue(newValue)
                selectedDevice.asyncSetDevInfoFeat(arrayOf<IV5Write>(V5JaldeTraKaraokeEcho(newValue)), selectedDevice.isBtBusy)
            }

            micEffectInfo.eqPresetActiveId?.let {
                val eqValue = hexStringToInt(it)
                // The id must parse as hex and be one of commandCodes, otherwise it is silently
                // ignored.
                if (eqValue != null && commandCodes.contains(it.lowercase(Locale.ROOT))) {
                    commandDispatcher.setDeviceName(it.lowercase(Locale.ROOT))
                    selectedDevice.asyncSetDevInfoFeat(arrayOf<IV5Write>(V5JaldeTraMicEffect(eqValue)), selectedDevice.isBtBusy)
                }
            }

            micEffectInfo.volumeInfo?.let {
                val volumeType = it.volumeAlias
                if (volumeType != null) {
                    // Volume is clamped to 0..100.
                    val newValue = volumeType.coerceIn(0, 100)
                    // The mic index arrives as a hex string. An unparsable index skips the volume
                    // update.
                    val micIndex = hexStringToInt(it.micIndexAlias)
                    if (micIndex != null) {
                        // The cache key is one-based and the device index is zero-based. Index 2
                        // is cached under 2 and sent as 1; index 0 is raised to 1 and sent as 0.
                        val index = micIndex.coerceAtLeast(1)
                        commandDispatcher.micVolumes.put(index, newValue)
                        selectedDevice.asyncSetDevInfoFeat(arrayOf<IV5Write>(V5JaldeTraIndividualMicVolume(index - 1, newValue)), selectedDevice.isBtBusy)
                    }
                }
            }

            // JS is updated once, after all cached values have changed.
            sendRemotePowerEnableStateToJS()
            callback.invoke("0", null, Tools.toJsonObject(mapOf("status" to "ok")))
        } catch (t: Throwable) {
            DebugLog.error("PortableV5HybridViewModel", "setMicEffectInfo failed: ${t.message}")
            callback.invoke("-1", "setMicEffectInfo failed: ${t.message}", null)
        }
    }

}
