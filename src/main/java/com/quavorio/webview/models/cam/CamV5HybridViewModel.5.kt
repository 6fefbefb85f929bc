package com.quavorio.webview.models.cam

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.discover.bean.CamV5DeviceInfo
import com.quavorio.discover.bean.bt.AbstractBTDeviceInfo
import com.quavorio.discover.info.GeneralRole
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.v5protocol.bean.devinfofeat.IV5Write
import com.quavorio.v5protocol.bean.devinfofeat.V5LightBrightness
import com.quavorio.v5protocol.bean.devinfofeat.V5LightColorPresets
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingStatus
import com.quavorio.webview.CommonHybridActivity
import com.quavorio.webview.DeviceControlHybridActivity
import com.quavorio.webview.JsBridge
import com.quavorio.webview.LightBrightness
import com.quavorio.webview.LightColorPresets
import com.quavorio.webview.LightState
import com.quavorio.webview.MoodSoundPlayer
import com.quavorio.webview.MoodSoundPlayerParams
import com.quavorio.webview.models.DCHybridViewModelDelegate
import com.quavorio.webview.models.reportError
import com.quavorio.webview.models.reportSuccess
import com.galsaza.view.pagesdevcenter.devicesetting.QuickStartGuideWebActivity
import app.thread.AppDispatchers
import java.lang.ref.WeakReference
import ble.bytes.JsonUtils
import kotlinx.coroutines.flow.d1_2
import kotlinx.coroutines.launch

/**
 * Connects JS requests from the hybrid page to V5 device writes, and sends cached state back to
 * the page as JSON events.
 */
class CamV5HybridViewModel(
    private val activityRef: WeakReference<DeviceControlHybridActivity>
) : DCHybridViewModelDelegate<
        Any, Any, AbstractBTDeviceInfo,
        GeneralRole, GeneralRole, AbstractBTDeviceInfo, CamV5DeviceInfo>() {
    private var device: CamV5DeviceInfo? = null
    private lateinit var bridge: JsBridge
    private lateinit var gattStatusListener: (EnumConnectionStatus, BaseGattSession<*, *, *>) -> Unit
    private lateinit var stateFlow: d1_2<DeviceCommand>
    private lateinit var activityLauncher: ActivityResultLauncher<Intent>
    private val bindingHelper: CamDeviceInfoMapper = CamDeviceInfoMapper()
    /**
     * Holds the last known light, playback and sunset state that the notify methods turn into
     * JSON.
     */
    private val bassBoostState = HomeBtV5JsState()

    companion object {
        private const val TAG = "CamV5HybridViewModel"
    }

    private fun setBedsideLampTemperature(body: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        viewModelScope.launch {
            notifyBedSideLampStatus(true)
        }
    }

    private fun notifyBedSideLampStatus(isOn: Boolean) {
        // Runs on the main dispatcher, so the event is queued and the caller returns before JS
        // receives it.
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            notifyBedsideLampInfo()
        }
    }

    private fun notifyBedsideLampInfo() {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            try {
                val info: MutableMap<String?, Int?> = mutableMapOf<String?, Int?>()
                // Values are clamped before they go to JS: brightness to 0..100 and each colour
                // channel to 0..255, so 300 becomes 255 and -5 becomes 0. Null fields are left out
                // of the payload, not sent as null.
                bassBoostState.lightBrightness.brightness?.let { info["brightness"] = it.coerceIn(0, 100) }
                bassBoostState.lightControlInfoState.red?.let { info["r"] = it.coerceIn(0, 255) }
                bassBoostState.lightControlInfoState.green?.let { info["g"] = it.coerceIn(0, 255) }
                bassBoostState.lightControlInfoState.blue?.let { info["b"] = it.coerceIn(0, 255) }
                DebugLog.debug(TAG, "notifyBedsideLampInfo() >>> sending notification with payload: $info")
                // If jsBridge() returns null, the event is dropped without logging.
                jsBridge()?.onJsonEvent("bedsideLampInfo", Tools.toJson(info))
            } catch (e: Throwable) {
                DebugLog.error(TAG, "notifyBedsideLampInfo() >>> error: $e")
            }
        }
    }

    private fun loadingUrlInAppWebView(activity: CommonHybridActivity, linkUrl: String, title: String) {
        DebugLog.debug(TAG, "loadingUrlInAppWebView Url: $linkUrl")
        QuickStartGuideWebActivity.start(activity, linkUrl, title)
    }

    private fun setLightBrightness(body: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        try {
            // A null body makes `!!` throw; the catch below reports "-1" to the callback, so
            // nothing is written to the device.
            val params = body?.let { JsonUtils.fromJson(it.toString(), LightBrightness::class.java) }!!
            val params1 = params.brightness ?: 0
            targetDevice().sendWrite(
                arrayOf<IV5Write<*>>(
                    V5LightBrightness(
                        V5LightBrightness.Status.ON,
                        params1
                    )
                ),
                targetDevice().writeProtocol()
            )
            // The cache changes only after sendWrite returns without throwing, so a failed write
            // leaves the last brightness for bedsideLampInfo. A missing brightness is written and
            // cached as 0.
            bassBoostState.lightBrightness.brightness = params.brightness ?: 0
            callback.invoke("0", null, null)
        } catch (e: Throwable) {
            callback.invoke("-1", "setLightBrightness failed $e", null)
        }
    }

    private fun notifyLightControlInfoFromState(includePatterns: Boolean = true) {
        // No lightControlInfo event is sent while a lighting reset is in progress.
        if (bassBoostState.isResetLighting) return
        try {
            val effectInfo = bassBoostState.lightControlInfoState.toInfo(includePatterns)
            val info = effectInfo

            DebugLog.debug(
                TAG,
                "notifyLightControlInfoFromState() >>> notifying JS with ${info.effect?.size ?: 0} patterns, active effect=${info.enable}"
            )

            jsBridge()?.onJsonEvent("lightControlInfo", Tools.toJson(info))
        } catch (e: Throwable) {
            DebugLog.error(TAG, "notifyLightControlInfoFromState() >>> error: $e")
        }
    }

    private fun setLightColorPreset(body: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        try {
            // If selectedColorPreset is missing, preset 0 is written. A null body fails as it does
            // in setLightBrightness.
            val params = body?.let { JsonUtils.fromJson(it.toString(), LightColorPresets::class.java) }!!
            targetDevice().sendWrite(
                arrayOf<IV5Write<*>>(V5LightColorPresets(params.selectedColorPreset ?: 0)),
                targetDevice().writeProtocol()
            )
            callback.invoke("0", null, null)
        } catch (e: Throwable) {
            callback.invoke("-1", "setLightColorPreset failed $e", null)
        }
    }

    private fun setLightControlInfo(body: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        viewModelScope.launch {
            // Only re-sends the cached light state to JS, with patterns included; nothing is
            // written to the device.
            notifyLightControlInfoFromState(true)
        }
    }

    private suspend fun clearMoodSoundPlayInfo() {
        try {
            DebugLog2.debug(TAG) { "handleSetMoodSoundState() >>> clearing mood sound info }" }
            // The cached fields are cleared before refreshPlayInfo and the notification, so JS
            // receives the cleared state.
            bassBoostState.playInfoState.setSource(null)
            bassBoostState.playInfoState.setImage(null)
            bassBoostState.playInfoState.setPlaying(false)
            bassBoostState.playInfoState.setArtist(null)
            bassBoostState.playInfoState.setMultiRoom(false)
            refreshPlayInfo()
            notifyPlayInfoFromState()
        } catch (e: Exception) {
            DebugLog2.errorWithThrowable(TAG, e) { "clearMoodSoundPlayInfo() >>> error: ${e.message}" }
        }
    }

    private suspend fun notifyPlayInfoFromState() {
        try {
            val playInfo = bassBoostState.playInfoState.toPlaybackInfo()
            DebugLog.debug(TAG, "notifyPlayInfoFromState() >>> notifying: $playInfo")
            jsBridge()?.onJsonEvent("playInfo", Tools.toJson(playInfo))
        } catch (e: Throwable) {
            DebugLog.error(TAG, "notifyPlayInfoFromState() >>> error: $e")
        }
    }

    private fun setLightState(body: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        try {
            val params = body?.let { JsonUtils.fromJson(it.toString(), LightState::class.java) }
            // A null body or a missing isOn counts as false, so the light is switched off.
            val gen1Light = params?.isOn == true
            targetDevice().sendWrite(
                arrayOf<IV5Write<*>>(
                    V5LightingStatus(
                        gen1Light,
                        false
                    )
                ),
                targetDevice().writeProtocol()
            )
            callback.invoke("0", null, null)
        } catch (e: Throwable) {
            callback.invoke("-1", "setLightState failed $e", null)
        }
    }

    private fun sendSecondaryDevicesInfo() {
        val list = bindingHelper.secondaryInfoList(targetDevice(), TAG)
        DebugLog.debug(TAG, "secondary devices info == ${list?.size}")
        notifySecondaryDeviceInfos(list)
    }

    private fun setMoodSoundPlayerVolume(params: MoodSoundPlayerParams, callback: (String, String?, Any?) -> Unit) {
        val volume = params.data?.volume
        // If data or volume is missing, an error is reported and the player is left unchanged.
        if (volume == null) {
            DebugLog2.warn(TAG) { "setMoodSoundPlayerVolume() >>> missing volume" }
            return reportError(callback)
        }
        // Turns a percentage into a fraction, so 50 becomes 0.5. There is no clamping here, so 150
        // becomes 1.5.
        MoodSoundPlayer.setVolume(volume / 100.0f)
        reportSuccess(callback)
    }

    private suspend fun notifySunsetModeInfoFromState() {
        try {
            val info = bassBoostState.sunsetModeInfoState.get()
            DebugLog.debug(TAG, "notifySunsetModeInfoFromState() >>> notifying: $info")
            jsBridge()?.onJsonEvent("sunsetModeInfo", Tools.toJson(info))
        } catch (e: Throwable) {
            DebugLog.error(TAG, "notifySunsetModeInfoFromState() >>> error: $e")
        }
    }

    private data class SetBedsideLampTemperature(var temperature: Int, var hexColor: String?)
}
