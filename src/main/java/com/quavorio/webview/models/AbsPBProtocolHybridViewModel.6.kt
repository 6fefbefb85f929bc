package com.quavorio.webview.models

import android.content.Intent
import android.graphics.Color
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.viewModelScope
import app.light.RgbColor
import app.thread.AppDispatchers
import com.google.gson.JsonObject
import com.quavorio.command.calvolin.gatt.light.EnumLightPattern
import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.connect.syncGetFeedbackToneWithTimeout
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.discover.info.AudioSource
import com.quavorio.discover.info.GeneralRole
import com.quavorio.discover.util.Tools
import com.quavorio.eq.EqSettingsConverter
import com.quavorio.getDeviceKind
import com.quavorio.isTrue
import com.quavorio.log.DebugLog2
import com.quavorio.product.controls.screendisplay.horizon.SetBedtimeActivity
import com.quavorio.product.controls.screendisplay.horizon.SetScreenSaverActivity
import com.quavorio.product.setting.activity.BravoNixBroadcastQualityActivity
import com.quavorio.radio.RadioActivity
import com.quavorio.webview.BassBoostState
import com.quavorio.webview.CommonHybridActivity
import com.quavorio.webview.DeviceControlHybridActivity
import com.quavorio.webview.GetEQ
import com.quavorio.webview.JSFeedbackToneStatus
import com.quavorio.webview.JSMoodStatus
import com.quavorio.webview.PlayDjSound
import com.quavorio.webview.SetLightControlInfo
import com.quavorio.webview.StudioLightInfo
import com.quavorio.webview.repository.CustomEQRepository
import com.quavorio.webview.repository.HKStudioRepository
import com.quavorio.widget.ColorPickerDialog
import com.galsaza.view.pagesdevcenter.devicesetting.horizon3.BTHorizonAlarmsActivity
import device.control.CalvoLinCommands
import kotlinx.coroutines.launch
import ble.bytes.JsonUtils
import java.lang.ref.WeakReference
import org.json.JSONObject

/**
 * Abstract bridge between the hybrid web page and a selected CalvoLin device. Handlers answer the
 * page through a callback whose first argument is RESULT_SUCCESS or RESULT_FAIL.
 */
abstract class AbsPBProtocolHybridViewModel(
    activity: DeviceControlHybridActivity,
    private val uuid: String,
    internal val activityLauncher: ActivityResultLauncher<Intent>,
) :
    DCHybridViewModelDelegate<CalvoLinCommands, Any, V4BTDevice, GeneralRole, GeneralRole, V4BTDevice, CalvoLinDevice>() {

    companion object {
        private const val TAG = "AbsPBHybridViewModel"
        /**
         * The page receives these codes as strings, not numbers: "0" means the request was handled
         * and "-1" means it was rejected or failed.
         */
        private const val RESULT_SUCCESS = "0"
        private const val RESULT_FAIL    = "-1"
    }

    private var audioSource: AudioSource? = null
    private var gattStatusListener: Function2<EnumConnectionStatus, BaseGattSession<*, *, *>, Unit>? = null
    private var brEdrStatusListener: Function2<EnumConnectionStatus, BaseBrEdrSession<*, *, *>, Unit>? = null
    internal var pendingCallback: Function3<String, String?, Any?, Unit>? = null
    /**
     * Held weakly so this view model never keeps the activity alive. notifyEQInfo stops early once
     * it has been cleared.
     */
    private val activityRef = WeakReference(activity)
    private var customEQRepository: CustomEQRepository? = null
    private var hkStudioRepository: HKStudioRepository? = null

    internal fun handleSetBassBoostInfo2(
        callback: Function3<String, String?, Any?, Unit>,
        data: JsonObject,
    ) {
        val device = selectedDevice
        if (device == null) {
            DebugLog2.warn(TAG) { "handleSetBassBoostInfo() >>> missing device" }
            callback.invoke(RESULT_FAIL, null, null)
            return
        }
        // A null here means the payload could not be mapped to BassBoostState. The page is told it
        // failed before any command reaches the device.
        val bassBoostState = JsonUtils.fromJson(data.toString(), BassBoostState::class.java)
        if (bassBoostState == null) {
            DebugLog2.warn(TAG) { "handleSetBassBoostInfo() >>> fail to unmarshall to JSBassboostInfo:\n$data" }
            callback.invoke(RESULT_FAIL, null, null)
            return
        }
        val bassBoost = bassBoostState.toBassBoost()
        DebugLog2.debug(TAG) { "handleSetBassBoostInfo() >>> raw:$data\nafter map:${bassBoost.name}" }
        // The callback runs inside the coroutine, after setBassBoost has returned or thrown. Any
        // exception is reported to the page as RESULT_FAIL instead of propagating.
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            val result = runCatching {
                device.setBassBoost(getDeviceKind(device), bassBoost)
                DebugLog2.info(TAG) { "handleSetBassBoostInfo() >>> setBassBoost:$bassBoost" }
                RESULT_SUCCESS
            }.getOrElse { e ->
                DebugLog2.error(TAG) { "handleSetBassBoostInfo() >>> exception:${e.message}" }
                RESULT_FAIL
            }
            callback.invoke(result, null, null)
        }
    }

    private fun describeSetLightColor(color: RgbColor): String =
        "handleSetLightControl() >>> set color:$color"

    private fun describeGetAudioSource(source: String): String =
        "handleGetAudioSource() >>> $source"

    private fun queryStatusIfSupported() {
        val device = selectedDevice
        if (device != null) {
            val feat = device.devFeat
            if (feat?.supportsStatusQuery.isTrue()) {
                device.queryStatus(getDeviceKind(device))
            }
        }
    }

    private fun describeEnterBravonixAssistantMissing(model: AbsPBProtocolHybridViewModel): String =
        "handleEnterBravonixAssistant() >>> cant find device instance by uuid[${model.uuid}]"

    private fun describeGetEqInfo(info: GetEQ): String =
        "handleGetEQ() >>> info:$info"

    internal fun handleHorizon3Feature(
        activity: DeviceControlHybridActivity,
        data: JsonObject?,
        callback: Function3<String, String?, Any?, Unit>,
    ) {
        val device = selectedDevice
        if (device == null) {
            DebugLog2.error(TAG) { describeHorizon3MissingDevice(this) }
            callback.invoke(RESULT_FAIL, null, null)
            return
        }
        DebugLog2.debug(TAG) { describeHorizon3Data(data) }
        // A missing or unrecognised event opens no screen, yet the page still gets RESULT_SUCCESS
        // below. The alarm and radio screens report back through activityLauncher.
        when (data?.get("event")?.asString) {
            "bedtime" -> SetBedtimeActivity.start(activity, uuid)
            "screenSaver" -> SetScreenSaverActivity.start(activity, uuid)
            "alarm" -> BTHorizonAlarmsActivity.startForResult(activity, activityLauncher, device)
            "radio" -> RadioActivity.startForResult(activity, activityLauncher, device)
        }
        callback.invoke(RESULT_SUCCESS, null, null)
    }

    internal fun handleSetLightControlInfo2(data: JsonObject?, callback: Function3<String, String?, Any?, Unit>) {
        val device = selectedDevice
        if (device == null) {
            DebugLog2.warn(TAG) { "handleSetLightControlInfo() >>> device is null" }
            callback.invoke(RESULT_FAIL, null, null)
            return
        }
        // The page's answer comes only from the repository callback. With no repository set, this
        // handler sends no result.
        hkStudioRepository?.setUniversalLightInfo2(device, TAG, data) { result -> callback.invoke(result, null, null) }

        // This mood-status check runs apart from the repository call above. The notification can
        // reach the page before or after the request's own result.
        data?.toString()?.let { json ->
            val lightControlInfo = JsonUtils.fromJson(json, SetLightControlInfo::class.java)
            DebugLog2.info(TAG) { "handleSetLightControlInfo() >>> lightControlInfo:$lightControlInfo" }
            // An enable-only request while the mood source plays reports the mood status as disabled
            if (lightControlInfo != null && data?.isEnableOnly() == true && Tools.isKnownPid(device) && device.audioSource == AudioSource.MOOD) {
                notifyHKStudioLightInfo2(StudioLightInfo(moodStatus = JSMoodStatus.Disable.status))
            }
        }
    }

    private fun describeGetAudioSourceNull(): String =
        "handleGetAudioSource() >>> device.audioSource is null"

    private fun querySettingsIfSupported() {
        val device = selectedDevice
        if (device != null) {
            val feat = device.devFeat
            if (feat?.supportsSettingsQuery.isTrue()) {
                selectedDevice?.querySettings(getDeviceKind(device))
            }
        }
    }

    private fun describeEnterBravonixAssistant(): String =
        "handleEnterBravonixAssistant() >>> "

    private fun describeGetEqPassback(passback: String): String =
        "handleGetEQ() >>> passback: $passback"

    private fun describeHorizon3MissingDevice(model: AbsPBProtocolHybridViewModel): String =
        "handleHorizon3Feature() >>> cant find device instance by uuid[${model.uuid}]"

    private fun queryConfigIfSupported() {
        val device = selectedDevice
        if (device != null) {
            // A device with no feature set counts as not supporting the config query, so nothing
            // is sent.
            if (device.devFeat?.supportsConfigQuery == true) {
                selectedDevice?.queryConfig(getDeviceKind(device))
            }
        }
    }

    internal fun handleEnterBravonixQuality(
        activity: DeviceControlHybridActivity,
        callback: Function3<String, String?, JSONObject?, Unit>,
    ) {
        val device = selectedDevice
        if (device == null) {
            DebugLog2.error(TAG) { describeEnterBravonixQualityMissing(this) }
            return
        }
        DebugLog2.debug(TAG) { describeEnterBravonixQuality() }
        BravoNixBroadcastQualityActivity.start(activity, device)
    }

    /**
     * This suspends until the synchronous feedback-tone fetch ends. The status is then read from
     * the device, so the reply reflects whatever that fetch left in place.
     */
    internal suspend fun handleGetFeedbackToneStatus(callback: Function3<String, String?, Any?, Unit>) {
        val device = selectedDevice
        if (device == null) {
            DebugLog2.warn(TAG) { describeGetFeedbackMissing() }
            callback.invoke(RESULT_FAIL, null, null)
            return
        }
        device.syncGetFeedbackToneWithTimeout(TAG, getDeviceKind(device))
        val status = device.feedbackToneStatus
        DebugLog2.debug(TAG) { describeFeedbackToneStatus(this, status) }
        val json = JsonUtils.toJson(JSFeedbackToneStatus(status))
        DebugLog2.debug(TAG) { describeFeedbackToneResult(this, json) }
        // The Gson output is rebuilt as an org.json object because this callback carries the
        // payload in that form.
        callback.invoke(RESULT_SUCCESS, null, JSONObject(json))
    }

    private fun describeHorizon3Data(data: JsonObject?): String =
        "handleHorizon3Feature data = ${data?.toString()}"

    private fun describeNotifyDeviceInfoMissing(model: AbsPBProtocolHybridViewModel): String =
        "notifyDeviceInfo() >>> cant find device instance by uuid[${model.uuid}]"

    private fun describeEnterBravonixQualityMissing(model: AbsPBProtocolHybridViewModel): String =
        "handleEnterBravonixQualty() >>> cant find device instance by uuid[${model.uuid}]"

    private fun describeGetFeedbackMissing(): String =
        "handleGetFeedbackToneStatus() >>> device is null"

    internal fun handlePlayDjSound(data: JsonObject?, callback: Function3<String, String?, Any?, Unit>) {
        val json = data?.toString()
        DebugLog2.debug(TAG) { describePlayDjSound(json) }
        // Checks run in order: a non-blank payload, a parsable PlayDjSound, a non-null soundId,
        // then a selected device. Each failure answers RESULT_FAIL and stops.
        if (!json.isNullOrBlank()) {
            val sound = JsonUtils.fromJson(json, PlayDjSound::class.java)
            if (sound == null) {
                DebugLog2.warn(TAG) { djSoundParseErrorLog() }
                callback.invoke(RESULT_FAIL, null, null)
                return
            }
            val soundId = sound.soundId
            if (soundId == null) {
                DebugLog2.warn(TAG) { djSoundIdNullLog() }
                callback.invoke(RESULT_FAIL, null, null)
                return
            }
            val device = selectedDevice
            if (device == null) {
                DebugLog2.error(TAG) { djSoundMissingDeviceLog(this) }
                callback.invoke(RESULT_FAIL, null, null)
                return
            }
            DebugLog2.info(TAG) { djToneIdLog(soundId) }
            device.playDjSound(getDeviceKind(device), soundId)
            // Success is reported as soon as playDjSound returns, not when the device confirms the
            // sound.
            callback.invoke(RESULT_SUCCESS, null, null)
            return
        }
        DebugLog2.warn(TAG) { describePlayDjMissingJson() }
        callback.invoke(RESULT_FAIL, null, null)
    }

    internal suspend fun handleSetEQ(
        data: JsonObject,
        callback: Function3<String, String?, Any?, Unit>,
        activity: DeviceControlHybridActivity,
    ) {
        val device = selectedDevice
        if (device == null) {
            DebugLog2.warn(TAG) { describeSetEqMissing() }
            callback.invoke(RESULT_FAIL, null, null)
            return
        }
        // The repository's message becomes the callback's second argument. With no repository set,
        // no answer is sent.
        customEQRepository?.setEQ(activity, device, TAG, data) { result, message ->
            callback.invoke(result, message, null)
        }
    }

    private fun describeAudioSourceChange(
        model: AbsPBProtocolHybridViewModel,
        device: CalvoLinDevice,
    ): String =
        "notifyDeviceInfo() >>> audio source change:${model.audioSource}, current ${device.audioSource}"

    private fun describeRequestHomeBtInfo(): String =
        "requestHomeBTInfo() >>>"

    private fun describeEnterBravonixQuality(): String =
        "handleEnterBravonixQualty() >>> "

    private fun describeFeedbackToneStatus(
        model: AbsPBProtocolHybridViewModel,
        status: Boolean,
    ): String = "handleGetFeedbackToneStatus() >>> uuid[${model.uuid}] feedbackToneStatus:$status"

    private fun describePlayDjSound(json: String?): String =
        "handlePlayDjSound() >>> $json"

    private fun describeSetEqMissing(): String =
        "handleSetEQ() >>> missing device"

    internal fun handleSetLightPatternStatus(data: JsonObject?, callback: Function3<String, String?, Any?, Unit>) {
        val json = data?.toString()
        DebugLog2.debug(TAG) { describeSetLightPattern(json) }
        if (!json.isNullOrBlank()) {
            val request = JsonUtils.fromJson(json, LightPatternRequest::class.java)
            if (request == null) {
                DebugLog2.warn(TAG) { lightPatternParseErrorLog() }
                callback.invoke(RESULT_FAIL, null, null)
                return
            }
            val device = selectedDevice
            if (device == null) {
                DebugLog2.error(TAG) { lightPatternMissingDeviceLog(this) }
                callback.invoke(RESULT_FAIL, null, null)
                return
            }
            val patternName = request.pattern
            val enable = request.enable
            // Unknown pattern names end up here as a null pattern. A request needs both a known
            // pattern and an explicit enable flag, otherwise it is rejected below.
            val pattern = EnumLightPattern.fromValue(parseLightPatternId(patternName))
            if (pattern != null && enable != null) {
                device.setLightPattern(getDeviceKind(device), pattern, request.enable)
                callback.invoke(RESULT_SUCCESS, null, null)
                return
            }
            DebugLog2.error(TAG) { lightPatternInvalidParamsLog(json) }
            callback.invoke(RESULT_FAIL, null, null)
            return
        }
        DebugLog2.warn(TAG) { lightPatternMissingJsonLog() }
        callback.invoke(RESULT_FAIL, null, null)
    }

    private suspend fun notifyEQInfo() {
        val activity = activityRef.get()
        if (activity == null) {
            DebugLog2.error(TAG) { describeNotifyEqMissing() }
            return
        }
        val device = selectedDevice
        if (device == null) {
            DebugLog2.error(TAG) { notifyEQInfoMissingDeviceLog(this) }
            return
        }
        DebugLog2.debug(TAG) { eqSettingsRawLog(device) }
        // The conversion needs the activity as context, which is why a cleared activity reference
        // aborts the notification earlier.
        val eqSettings = EqSettingsConverter.convert(device, activity)
        if (eqSettings == null) {
            DebugLog2.error(TAG) { eqSettingsConvertFailLog() }
            return
        }
        val repository = customEQRepository
        if (repository != null) {
            val eqInfo = repository.getEQInfo(device, eqSettings, activity, TAG)
            if (eqInfo != null) {
                // No EQ notification is sent while the repository reports an edit in progress. The
                // current device EQ is still logged.
                val isEditing = customEQRepository?.isEditing() == true
                DebugLog2.debug(TAG) { eqInfoNotifyLog(device, isEditing, eqInfo) }
                if (isEditing) {
                    return
                }
                notifyEqInfo(eqInfo)
                return
            }
        }
        // Reached when there is no repository or it returns no EQ info. The page gets no update in
        // either case.
        DebugLog2.error(TAG) { eqGetFailLog() }
    }

    internal fun handleEnterColorPicker(
        activity: CommonHybridActivity,
        callback: Function3<String, String?, Any?, Unit>,
    ) {
        val device = selectedDevice
        if (device == null) {
            DebugLog2.error(TAG) { describeEnterColorPickerMissing(this) }
            callback.invoke(RESULT_FAIL, null, null)
            return
        }
        // The picked colour goes straight to the device. The page is not called again after the
        // pick.
        val onColorPicked: (Int) -> Unit = { rgb -> setColorPickerFromRgb(device, rgb) }
        val color = device.lightSettings?.color
        // Color.rgb packs the channels into an opaque ARGB int, e.g. red 255, green 128, blue 0
        // gives 0xFFFF8000. With no colour known, the dialog gets null as its starting colour.
        val initialColor: Int? = if (color != null) {
            Color.rgb(color.red, color.green, color.blue)
        } else {
            null
        }
        ColorPickerDialog(activity, onColorPicked, initialColor).show()
        // Success means only that the dialog was shown, not that a colour was chosen.
        callback.invoke(RESULT_SUCCESS, null, null)
    }

    private fun describeFeedbackToneResult(
        model: AbsPBProtocolHybridViewModel,
        json: String,
    ): String = "handleGetFeedbackToneStatus() >>> uuid[${model.uuid}]:$json"

    private fun describePlayDjMissingJson(): String =
        "handlePlayDjSound() >>> missing json content"

    private fun describeSetLightPattern(json: String?): String =
        "handleSetLightPatternStatus() >>> \n$json"

    private fun describeNotifyEqMissing(): String =
        "notifyEQInfo() >>> missing context"

    private fun describeEnterColorPickerMissing(model: AbsPBProtocolHybridViewModel): String =
        "handleEnterColorPicker() >>> cant find device instance by uuid[${model.uuid}]"
}
