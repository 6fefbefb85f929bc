package com.quavorio.webview.models.cam

import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.discover.bean.CamV5DeviceInfo
import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.discover.bean.bt.AbstractBTDeviceInfo
import com.quavorio.discover.info.GeneralRole
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.music.player.HomeBTV5PlayerViewModel
import com.quavorio.v5protocol.IV5DevInfoListener
import com.quavorio.v5protocol.bean.devinfofeat.EQCategoryEnum
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.IV5Write
import com.quavorio.v5protocol.bean.devinfofeat.PortableEQCategoryEnum
import com.quavorio.v5protocol.bean.devinfofeat.V5AudioVolume
import com.quavorio.v5protocol.bean.devinfofeat.V5BassBoost
import com.quavorio.v5protocol.bean.devinfofeat.V5BassBoostLight
import com.quavorio.v5protocol.bean.devinfofeat.V5EqInfoPortableWrap
import com.quavorio.v5protocol.bean.devinfofeat.V5EqInfoQuery
import com.quavorio.v5protocol.bean.devinfofeat.V5EqInfoWrap
import com.quavorio.v5protocol.bean.devinfofeat.V5FirmwareVersion
import com.quavorio.webview.DeviceControlHybridActivity
import com.quavorio.webview.HybridEqInfo
import com.quavorio.webview.HybridEqItem
import com.quavorio.webview.MoodSoundPlayer
import com.quavorio.webview.MoodSoundPlayerParams
import com.quavorio.webview.models.DCHybridViewModelDelegate
import com.quavorio.webview.models.callbackError
import com.quavorio.webview.models.callbackSuccess
import app.thread.AppDispatchers
import app.productconfig.ProductConfigHelper
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import java.lang.ref.WeakReference

/**
 * CAM V5 variant of the JSBridge ViewModel delegate.
 *
 * @property activityRef Weak reference to avoid Activity memory leaks
 * @property lazyHolder Lazy holder initialized on first use
 */
class CamV5HybridViewModel(
    private val activityRef: WeakReference<DeviceControlHybridActivity>,
    private val lazyHolder: Lazy<Any>,
) : DCHybridViewModelDelegate<Any, Any, AbstractBTDeviceInfo, GeneralRole, GeneralRole, AbstractBTDeviceInfo, CamV5DeviceInfo>() {

    companion object {
        private const val TAG = "CamV5HybridViewModel"
    }

    private var onConnectionStatusChanged: ((EnumConnectionStatus, BaseGattSession<*, *, *>) -> Unit)? = null
    private var isPresetEq = false
    private var identifyDeviceJob: Job? = null
    /**
     * Reading device before it is assigned throws UninitializedPropertyAccessException.
     */
    override lateinit var device: CamV5DeviceInfo
    private val tag = TAG
    private val uiStateFlow = MutableSharedFlow<CamV5UiState>()
    private val firmwareVersionFlow = MutableSharedFlow<V5FirmwareVersion>()
    private val jsState = HomeBtV5JsState()

    private data class SetBedsideLampTemperature(
        var temperature: Int = 0,
        var hexColor: String? = null,
    )

    /**
     * Queries the current EQ from the device and waits up to 6 seconds for the
     * reply, then merges it into the preset EQ list.
     */
    private suspend fun getEQFromDevice(eqCategoryEnum: EQCategoryEnum): HybridEqInfo {
        if (ProductConfigHelper.isPortable(device.pid)) {
            device.writeV5(arrayOf<IV5Write>(V5EqInfoQuery(eqCategoryEnum)), device.writeListener)
            val session: V5DeviceSession = device
            val deferred = CompletableDeferred<IV5Payload>()
            val listener = object : IV5DevInfoListener {
                override fun onDevInfo(payload: IV5Payload) {
                    if (payload is V5EqInfoPortableWrap) {
                        session.removeDevInfoListener(this)
                        deferred.complete(payload)
                    }
                }
            }
            val result = runCatching {
                session.addDevInfoListener(listener)
                // withTimeout throws when no matching reply arrives within 6 seconds, and
                // runCatching turns that into a failed result instead of letting it escape.
                withTimeout(6000L) { deferred.await() }
            }
            // The listener removes itself only after a matching reply, so on timeout or any other
            // failure it is removed here to keep it from staying registered on the session.
            if (result.exceptionOrNull() != null) {
                session.removeDevInfoListener(listener)
            }
            // On failure getOrNull gives null, so the next line throws NullPointerException and
            // the caller gets no partial EQ.
            val wrap = result.getOrNull() as V5EqInfoPortableWrap?
            val info = wrap?.info ?: throw NullPointerException("Failed to get V5EqInfoPortableWrap from device")
            DebugLog.debug(TAG, "current eq info == " + Gson().toJson(info))
            // Every portable category other than CUSTOM counts as a preset.
            isPresetEq = info.category != PortableEQCategoryEnum.CUSTOM
            val presetList = presetEqListPortable
            val eqList = if (presetList != null) {
                presetList.map { preset ->
                    val bandInfos = if (preset.category == info.category) info.bandInfos else preset.bandInfos
                    HybridEqItem(
                        preset.name,
                        preset.category.name,
                        bandInfos.map { it.frequency.toInt() },
                        bandInfos.map { it.gain },
                    )
                }
            } else {
                DebugLog.warn(TAG, "presetEqListPortable is null, returning empty EQ list")
                emptyList()
            }
            // The portable branch reports the device category name as is, including CUSTOM.
            return HybridEqInfo(true, info.category.name, "CUSTOM", eqList)
        }

        device.writeV5(arrayOf<IV5Write>(V5EqInfoQuery(eqCategoryEnum)), device.writeListener)
        val session: V5DeviceSession = device
        val deferred = CompletableDeferred<IV5Payload>()
        val listener = object : IV5DevInfoListener {
            override fun onDevInfo(payload: IV5Payload) {
                if (payload is V5EqInfoWrap) {
                    session.removeDevInfoListener(this)
                    deferred.complete(payload)
                }
            }
        }
        val result = runCatching {
            session.addDevInfoListener(listener)
            withTimeout(6000L) { deferred.await() }
        }
        // Same cleanup as the portable branch: remove the listener when no reply completed the
        // deferred.
        if (result.exceptionOrNull() != null) {
            session.removeDevInfoListener(listener)
        }
        val wrap = result.getOrNull() as V5EqInfoWrap?
        val info = wrap?.info ?: throw NullPointerException("Failed to get V5EqInfoWrap from device")
        DebugLog.debug(TAG, "current eq info == " + Gson().toJson(info))
        // Both CUSTOM_EQ and CUSTOM count as custom.
        val isPreset = info.category != EQCategoryEnum.CUSTOM_EQ && info.category != EQCategoryEnum.CUSTOM
        isPresetEq = isPreset
        // Both custom categories are folded into CUSTOM so that the CUSTOM preset entry is the one
        // that receives the device's bands.
        val currentCategory = if (isPreset) info.category else EQCategoryEnum.CUSTOM
        val presetList = presetMusicEqList
        val eqList = if (presetList != null) {
            presetList.map { preset ->
                val bandInfos = if (preset.category == currentCategory) info.bandInfos else preset.bandInfos
                DebugLog.debug(TAG, "band info == " + Gson().toJson(info) + " == " + Gson().toJson(bandInfos))
                HybridEqItem(
                    preset.name,
                    preset.category.name,
                    bandInfos.map { it.frequency.toInt() },
                    bandInfos.map { it.gain },
                )
            }
        } else {
            DebugLog.warn(TAG, "presetMusicEqList is null, returning empty EQ list")
            emptyList()
        }
        // A custom EQ is reported as "CUSTOM" even when the device answered CUSTOM_EQ.
        return HybridEqInfo(true, if (isPresetEq) info.category.name else "CUSTOM", "CUSTOM", eqList)
    }

    private fun onAudioVolumeChanged(audioVolume: V5AudioVolume) {
        // Device state is applied on the main dispatcher.
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            DebugLog2.debug(tag) {
                "audioVolumeChanged(d=${device.deviceId}) -> audioVolume(value=${audioVolume.value})"
            }
            applyAudioVolume(audioVolume)
        }
    }

    /** Sends the identify command to [device] every 3 seconds until the task is cancelled. */
    private fun startIdentifyDeviceTask(device: CamV5DeviceInfo) {
        // Returns early so that repeated calls never start a second identify loop alongside a
        // running one.
        if (identifyDeviceJob?.isActive == true) {
            DebugLog2.debug(TAG) { "startIdentifyDeviceTask() >>> identify device task already running" }
            return
        }
        // Runs in viewModelScope, so the loop also stops when the ViewModel is cleared.
        identifyDeviceJob = viewModelScope.launch {
            while (isActive) {
                // A failed send is logged and the loop goes on, so one error does not stop
                // identification.
                runCatching {
                    sendIdentifyCommand(device)
                }.onFailure { error ->
                    DebugLog2.warn(TAG) { "startIdentifyDeviceTask() >>> send identify command failed: $error" }
                }
                // The delay is also the point where cancellation ends the loop between sends.
                delay(3000L)
            }
        }
    }

    private fun onBassBoostChanged(bassBoost: V5BassBoost) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            DebugLog2.debug(tag) {
                "bassBoostChanged(d=${device.deviceId}) -> " +
                    "EApproachLevelBass=${bassBoost.EApproachLevelBass} uBassFrequency=${bassBoost.uBassFrequency} eBassBoostMode=${bassBoost.eBassBoostMode}"
            }
            applyBassBoost(bassBoost)
        }
    }

    private fun onBassBoostLightChanged(bassBoostLight: V5BassBoostLight) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            DebugLog2.debug(tag) {
                "bassBoostLightChanged(d=${device.deviceId}) -> index=${bassBoostLight.index} progress=${bassBoostLight.progress}"
            }
            applyBassBoostLight(bassBoostLight)
        }
    }

    private fun playMoodSound(params: MoodSoundPlayerParams, callback: (String, String, Any?) -> Unit) {
        val moodSound = params.data?.moodSound
        // A null or empty sound name fails the callback without playing anything or touching
        // state.
        if (moodSound.isNullOrEmpty()) {
            DebugLog2.warn(TAG) { "playMoodSound() >>> moodSound is null or empty" }
            callback.callbackError()
            return
        }
        // The Bluetooth Classic address is preferred; the BLE address is used only when it is
        // null.
        val deviceAddress = device.btAddress ?: device.bleAddress
        if (MoodSoundPlayer.play(moodSound, deviceAddress)) {
            // State is marked playing, the player is paused and the play info is saved only after
            // play returns true. A failed play changes none of these.
            jsState.setMoodSoundPlaying(true)
            HomeBTV5PlayerViewModel.pausePlayer()
            saveMoodSoundPlayInfo(moodSound, deviceAddress)
            callback.callbackSuccess()
            return
        }
        DebugLog2.warn(TAG) { "playMoodSound() >>> play $moodSound failed" }
        callback.callbackError()
    }
}
