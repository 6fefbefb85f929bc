package com.quavorio.webview.models.luxury

import androidx.lifecycle.viewModelScope
import app.thread.AppDispatchers
import ble.bytes.JsonUtils
import com.google.gson.JsonObject
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.discover.bean.LuxuryV5DeviceInfo
import com.quavorio.discover.bean.bt.AbstractBTDeviceInfo
import com.quavorio.discover.info.GeneralRole
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.bean.devinfofeat.V5BassBoost
import com.quavorio.v5protocol.bean.devinfofeat.V5BassBoostLight
import com.quavorio.v5protocol.bean.devinfofeat.V5LightBrightness
import com.quavorio.v5protocol.bean.devinfofeat.V5LightColorPresets
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingStatus
import com.quavorio.webview.BassBoostLight
import com.quavorio.webview.CommonHybridActivity
import com.quavorio.webview.DeviceControlHybridActivity
import com.quavorio.webview.LightBrightness
import com.quavorio.webview.LightColorPresets
import com.quavorio.webview.LightControlInfo
import com.quavorio.webview.LightState
import com.quavorio.webview.models.DCHybridViewModelDelegate
import com.galsaza.view.pagesdevcenter.devicesetting.QuickStartGuideWebActivity
import kotlinx.coroutines.flow.d1_2
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

class LuxuryV5HybridViewModel : DCHybridViewModelDelegate<
    Any,
    Any,
    AbstractBTDeviceInfo,
    GeneralRole,
    GeneralRole,
    AbstractBTDeviceInfo,
    LuxuryV5DeviceInfo> {

    private var connectionStatusListener: ((EnumConnectionStatus, BaseGattSession<*, *, *>) -> Unit)? = null

    private var device: LuxuryV5DeviceInfo

    private val activityRef: WeakReference<DeviceControlHybridActivity>

    private val eventFlow: d1_2<LuxuryEvent>

    private val lampSettings = BedsideLampSettings()

    companion object

    private data class SetBedsideLampTemperature(val temperature: Int, val hexColor: String?)

    private fun setBassBoostLightInfo(
            json: JsonObject?,
            callback: (status: String, message: String?, data: Any?) -> Unit
    ) {
        runCatching {
            // A null json or a failed parse ends at the !!; runCatching turns that into the "-1"
            // callback instead of a crash.
            val bassBoostLight = (if (json != null) JsonUtils.fromJson(json.toString(), BassBoostLight::class.java) else null)!!
            // Only an explicit isOn == true switches bass boost on; false or a missing field sends
            // OFF.
            val bassBoostValue = if (bassBoostLight.isOn == true) V5BassBoost.Status.ON else V5BassBoost.Status.OFF

            DebugLog.debug("LuxuryV5HybridViewModel",
                "setBassBoostLightInfo status == ${bassBoostValue} == $json")

            selectedDevice.asyncSetDevInfoFeat(
                arrayOf(V5BassBoostLight(bassBoostValue)),
                selectedDevice.shouldWaitResponse()
            )

            // Callbacks use "0" for success and "-1" for failure. Success means only that the
            // request call returned without throwing. The parsed object is echoed back as JSON.
            callback("0", null, Tools.toJsonObject(bassBoostLight))
        }.onFailure { throwable ->
            callback("-1", "setBassBoostLightInfo failed $throwable", null)
        }
    }


    /**
     * Open a URL in an in-app WebView using QuickStartGuideWebActivity.
     */
    private fun openLinkInAppWebView(activity: CommonHybridActivity, urlString: String, title: String) {
        DebugLog.debug("LuxuryV5HybridViewModel", "loadingUrlInAppWebView Url: $urlString")
        QuickStartGuideWebActivity.open(activity, urlString, title)
    }



    /**
     * Applies the bedside lamp temperature sent from JS
     */
    private fun setBedsideLampTemperature(
            json: JsonObject?,
            callback: (status: String, message: String?, data: Any?) -> Unit
    ) {
        // Runs in viewModelScope, so the callback fires after this function has already returned.
        // runCatching sits inside the coroutine so parse errors still reach the callback.
        viewModelScope.launch {
            runCatching {
                // A null json turns into the text "null" here. The !! makes a missing result fail
                // through the "-1" branch.
                val lampTemperature = JsonUtils.fromJson(json.toString(), SetBedsideLampTemperature::class.java)!!
                DebugLog.debug("LuxuryV5HybridViewModel", "setBedsideLampTemperature() >>> $lampTemperature")
                callback("0", null, null)
            }.onFailure { throwable ->
                callback("-1", "setBedsideLampTemperature failed $throwable", null)
            }
        }
    }

    /**
     * Notifies the bedside lamp on/off status
     */
    private fun notifyBedSideLampStatus(isOn: Boolean) {
        // Uses the main dispatcher, and the local state is updated before the status is sent to
        // JS.
        viewModelScope.launch(AppDispatchers.getMainDispatcher()) {
            lampSettings.updateLampStatus(isOn)
            sendBedSideLampStatus(isOn)
        }
    }

    /**
     * Notify bedside lamp complete info
     */
    private fun notifyBedsideLampInfo() {
        viewModelScope.launch(AppDispatchers.getMainDispatcher()) {
            runCatching {
                // A key is added only when its value is non-null, so the payload may be empty.
                // Values are clamped, e.g. brightness 150 becomes 100, and r -5 becomes 0.
                val lampInfo = buildMap {
                    lampSettings.lightBrightness.brightness?.let {
                        put("brightness", it.coerceIn(0, 100))
                    }
                    lampSettings.lightControlInfoState.r?.let {
                        put("r", it.coerceIn(0, 255))
                    }
                    lampSettings.lightControlInfoState.g?.let {
                        put("g", it.coerceIn(0, 255))
                    }
                    lampSettings.lightControlInfoState.b?.let {
                        put("b", it.coerceIn(0, 255))
                    }
                }

                DebugLog.debug(
                    "LuxuryV5HybridViewModel",
                    "notifyBedsideLampInfo() >>> sending notification with payload: $lampInfo"
                )
                // With no webBridge the event is dropped silently.
                webBridge?.onJsonEvent(
                    "bedsideLampInfo",
                    Tools.toJsonObject(lampInfo)
                )
            }.onFailure { throwable ->
                DebugLog.error(
                    "LuxuryV5HybridViewModel",
                    "notifyBedsideLampInfo() >>> error: $throwable"
                )
            }
        }
    }

    private fun setLightBrightness(
            json: JsonObject?,
            callback: (status: String, message: String?, data: Any?) -> Unit
    ) {
        runCatching {
            val lightBrightness = (if (json != null) JsonUtils.fromJson(json.toString(), LightBrightness::class.java) else null)!!

            // The status is always ON, and a missing brightness is sent as 0. Local state is
            // updated only if this call does not throw.
            selectedDevice.asyncSetDevInfoFeat(
                arrayOf(V5LightBrightness(V5LightBrightness.Status.ON, lightBrightness.brightness ?: 0)),
                selectedDevice.shouldWaitResponse()
            )

            // Update shared state
            lampSettings.lightBrightness.brightness = lightBrightness.brightness ?: 0
            callback("0", null, null)
        }.onFailure { throwable ->
            callback("-1", "setLightBrightness failed $throwable", null)
        }
    }



    /**
     * Notifies JS with the light control info from local state
     */
    internal fun notifyLightControlInfoFromState(sendAllPatterns: Boolean = true) {
        // Guard: Skip notification if in reset state
        if (lampSettings.resetLighting) {
            return
        }

        runCatching {
            // With the default true, complete is requested. Callers pass false for a reduced
            // payload.
            val payload = lampSettings.lightControlInfoState.toLightControlInfo(complete = sendAllPatterns)
            DebugLog.debug(
                "LuxuryV5HybridViewModel",
                "notifyLightControlInfoFromState() >>> notifying JS with ${payload.patterns?.size ?: 0} patterns, active effect=${payload.enable}"
            )
            // A null webBridge skips the event, and errors are only logged.
            webBridge?.onJsonEvent(
                "lightControlInfo",
                Tools.toJsonObject(payload)
            )
        }.onFailure { throwable ->
            DebugLog.error(
                "LuxuryV5HybridViewModel",
                "notifyLightControlInfoFromState() >>> error: $throwable"
            )
        }
    }

    private fun setLightColorPreset(
            json: JsonObject?,
            callback: (status: String, message: String?, data: Any?) -> Unit
    ) {

        runCatching {
            // A missing selectedColorPreset is sent as preset 0.
            val lightBrightness = (if (json != null) JsonUtils.fromJson(json.toString(), LightColorPresets::class.java) else null)!!

            selectedDevice.asyncSetDevInfoFeat(
                arrayOf(V5LightColorPresets(lightBrightness.selectedColorPreset ?: 0)),
                selectedDevice.shouldWaitResponse()
            )
            callback("0", null, null)
        }.onFailure { throwable ->
            callback("-1", "setLightColorPreset failed $throwable", null)
        }
    }



    /**
     * Applies the light control info sent from JS
     */
    private fun setLightControlInfo(
            json: JsonObject?,
            callback: (status: String, message: String?, data: Any?) -> Unit
    ) {

        viewModelScope.launch {
            runCatching {
                // A null json becomes "null" and fails at the !!, giving the "-1" callback.
                val lightControlInfoData = JsonUtils.fromJson(json.toString(), LightControlInfo::class.java)!!
                selectedDevice.asyncSetDevInfoFeat(
                    arrayOf(V5LightingStatus(lightControlInfoData.enable == true, false)),
                    selectedDevice.shouldWaitResponse()
                )
                callback("0", null, null)
            }.onFailure { throwable ->
                callback("-1", "setLightControlInfo failed $throwable", null)
            }
        }
    }

    /**
     * Notifies JS with the current play info from local state
     */
    private suspend fun notifyPlayInfoFromState() {

        // Failures are logged and not rethrown, so callers never see an exception from this
        // notification.
        runCatching {
            val playbackInfo = lampSettings.playInfoState.toPlaybackInfo()
            DebugLog.debug("LuxuryV5HybridViewModel", "notifyPlayInfoFromState() >>> notifying: $playbackInfo")
            webBridge?.onJsonEvent(
                "playInfo",
                Tools.toJsonObject(playbackInfo)
            )
        }.onFailure { throwable ->
            DebugLog.error("LuxuryV5HybridViewModel", "notifyPlayInfoFromState() >>> error: $throwable")
        }

    }

    private fun setLightState(
            json: JsonObject?,
            callback: (status: String, message: String?, data: Any?) -> Unit
    ) {

        runCatching {
            // Unlike the other setters, a null json is not an error here. It falls through to
            // enable = false, so lighting is switched off.
            val lightBrightness = if (json != null) JsonUtils.fromJson(json.toString(), LightState::class.java) else null
            val enable = lightBrightness?.isOn ?: false

            selectedDevice.asyncSetDevInfoFeat(
                arrayOf(V5LightingStatus(enable,false)),
                selectedDevice.shouldWaitResponse()
            )
            callback("0", null, null)
        }.onFailure { throwable ->
            callback("-1", "setLightState failed $throwable", null)
        }
    }

}
