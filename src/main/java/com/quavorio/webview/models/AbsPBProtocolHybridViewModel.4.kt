package com.quavorio.webview.models

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.google.gson.JsonObject
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.discover.info.GeneralRole
import com.quavorio.log.Logger
import com.quavorio.music.MusicHelper
import com.quavorio.portable.DeviceTitleDialog
import com.quavorio.radio.RadioActivity
import com.quavorio.webview.CommonHybridActivity
import com.quavorio.webview.DeviceControlHybridActivity
import com.quavorio.webview.models.protocol.AppConfigure
import com.quavorio.webview.models.protocol.ConfigurationFetchHelper
import device.control.CalvoLinCommands
import java.lang.ref.WeakReference

/**
 * Routes web page events for a CalvoLin device to the matching handler and replies through the
 * given callback.
 */
abstract class AbsPBProtocolHybridViewModel : DCHybridViewModelDelegate<CalvoLinCommands, Any, V4BTDevice, GeneralRole, GeneralRole, V4BTDevice, CalvoLinDevice> {
    /**
     * Callback of the most recent event that passed the base delegate, kept for replies sent after
     * dispatch returns.
     */
    var resultCallback: ((String?, String?, Any?) -> Unit)? = null
    private var helper: DeviceTitleDialog? = null
    private var active = false
    /**
     * Held weakly so this view model does not keep the activity reachable. The reference may
     * already be cleared when read.
     */
    private val activityRef: WeakReference<DeviceControlHybridActivity>
    private val uuid: String
    val activityResultLauncher: ActivityResultLauncher<Intent>

    companion object

    // Dispatches web page events to the CalvoLin handlers; events not handled here go to onUnhandledCustomEvent.
    override suspend fun onCustomEvent(
        activity: CommonHybridActivity,
        eventName: String?,
        params: JsonObject?,
        callback: (String?, String?, Any?) -> Unit
    ): Boolean {
        // The base delegate gets the first chance. If it consumes the event, resultCallback keeps
        // its previous value.
        if (super.onCustomEvent(activity, eventName, params, callback)) {
            return true
        }
        // Stored before the host check, so the callback is kept even when this returns false. Each
        // event overwrites it, so only the latest caller's callback is held.
        resultCallback = callback
        Logger.log("AbsPBHybridViewModel") { "onCustomEvent() eventName[$eventName]" }
        // Hosts other than DeviceControlHybridActivity return false before any dispatch, so the
        // plain `as DeviceControlHybridActivity` casts in the branches below cannot fail.
        val deviceActivity = activity as? DeviceControlHybridActivity ?: return false
        // Event names are matched exactly, including spellings such as "enterTopPannelSettings".
        // Renaming a key here breaks the web page call that uses it.
        when (eventName) {
            "enterOTA" -> enterOTA(deviceActivity, callback)
            "enterQSG" -> enterQSG(activity, callback, params?.get("pId")?.asString)
            "getCalvolinFeature" -> getCalvolinFeature(callback)
            "enterProductInfo" -> enterProductInfo(activity as DeviceControlHybridActivity, callback)
            "setAudioSource" -> setAudioSource(params, callback)
            "getAirTouchStatus" -> getAirTouchStatus(callback)
            "setLightControlInfo" -> setLightControlInfo(params, callback)
            "getAppConfigure" -> ConfigurationFetchHelper.fetch(
                activity, scope(), params, callback, AppConfigure::class.java,
                { config -> config }, "app/"
            )
            "getProductUsage" -> getProductUsage(activity as DeviceControlHybridActivity, callback)
            "enterBravonixQuality" -> enterBravonixQuality(activity as DeviceControlHybridActivity, callback)
            "setGuitarVolume" -> setGuitarVolume(params, callback)
            "setBassboostInfo" -> setBassboostInfo(callback, params!!)
            "enterEffectLab" -> enterEffectLab(deviceActivity, callback)
            "setIntoNormalGroup" -> setIntoNormalGroup(callback)
            "hidePrimaryGreenLED" -> setPrimaryGreenLEDVisible(false)
            "enterCreateASystem" -> enterCreateASystem(activity, callback)
            "enterBravonixAssistant" -> enterBravonixAssistant(params, activity, callback)
            "getFeedbackToneStatus" -> getFeedbackToneStatus(callback)
            "getMicEffectInfo" -> getMicEffectInfo(callback)
            "powerOn" -> powerOn(activity as DeviceControlHybridActivity, callback)
            "switchFeedbackTone" -> switchFeedbackTone(params, callback)
            "restoreFactorySettings" -> restoreFactorySettings(activity as DeviceControlHybridActivity, callback)
            "setCalvolinAIVocalRemoval" -> setCalvolinAIVocalRemoval(params, callback)
            "getLightControlInfo" -> getLightControlInfo(params, callback)
            "getPlayInfo" -> getPlayInfo(callback)
            "ungroup" -> ungroup(deviceActivity, callback)
            "getAudioSource" -> getAudioSource(callback)
            "setLightPatternStatus" -> setLightPatternStatus(params, callback)
            "setActivePartyButton" -> setActivePartyButton(params, callback)
            "enterRename" -> enterRename(activity, callback)
            "setBravonixStatus" -> setBravonixStatus(params, callback)
            "setKnobResetTimer" -> setKnobResetTimer(params, callback)
            "getEQ" -> getEQ(deviceActivity, callback)
            "setEQ" -> setEQ(params, callback, deviceActivity)
            "playDJSound" -> playDJSound(params, callback)
            "enterColorPicker" -> enterColorPicker(activity, callback)
            "setHorizon3TemporaryAmbient" -> setHorizon3TemporaryAmbient(activity, params, callback)
            "setLightControl" -> setLightControl(params, callback)
            "groupChannelChange" -> groupChannelChange(deviceActivity, callback)
            "getDeviceInfo" -> getDeviceInfo(callback)
            "getBassboostInfo" -> getBassboostInfo(callback)
            "enterHorizon3Feature" -> enterHorizon3Feature(activity as DeviceControlHybridActivity, params, callback)
            "setHKStudioLightInfo" -> setHKStudioLightInfo(params, callback)
            "getLightInfo" -> getLightInfo(callback)
            "playFunction" -> playFunction(params, callback)
            "groupRename" -> groupRename(deviceActivity, callback)
            "enterFullPlayer" -> {
                val device = currentDevice()
                // Only a present device on a radio source opens RadioActivity. A null device falls
                // through to the full player.
                if (device != null && MusicHelper.isRadioSource(device)) {
                    // The launcher is passed so RadioActivity is started for a result through this
                    // view model's registration.
                    RadioActivity.launch(activity as DeviceControlHybridActivity, activityResultLauncher, currentDevice())
                } else {
                    // Also reached when currentDevice() is null, so enterFullPlayer receives that
                    // null as is.
                    enterFullPlayer(currentDevice(), activity, callback)
                }
            }
            "showPrimaryGreenLED" -> setPrimaryGreenLEDVisible(true)
            "getSupportUniversalLighting" -> getSupportUniversalLighting(callback)
            "enterTopPannelSettings" -> enterTopPanelSettings(activity, callback)
            "getKnobResetTimer" -> getKnobResetTimer(callback)
            "enterProductSettings" -> enterProductSettings(activity as DeviceControlHybridActivity, callback)
            "getProductSettings" -> getProductSettings(deviceActivity, callback)
            "getHKStudioLightInfo" -> getHKStudioLightInfo(callback)
            "enterTWSStereo" -> enterTWSStereo(deviceActivity, callback)
            "enterSoundTuning" -> groupChannelChange(deviceActivity, callback)
            "enterMicEffects" -> enterMicEffects(activity, callback)
            "enterEditPitchShifter" -> enterEditPitchShifter(activity as DeviceControlHybridActivity, callback)
            "setHorizon3Feature" -> setHorizon3Feature(activity, params, callback)
            "getActivePartyButtons" -> getActivePartyButtons(callback)
            "getLightPatternStatus" -> getLightPatternStatus(callback)
            "getOTAStatus" -> getOTAStatus(deviceActivity, callback)
            "enterTWSStereoPrevious" -> enterTWSStereoPrevious(deviceActivity, callback)
            "setMicEffectInfo" -> setMicEffectInfo(params, callback)
            "enterProductSupport" -> enterProductSupport(activity, callback, params?.get("pId")?.asString)
            "setProductSettings" -> setProductSettings(params, callback)
            "setPlaytimeBoostStatus" -> setPlaytimeBoostStatus(params, callback)
            "volumeChange" -> changeVolume(params, callback)
            else -> onUnhandledCustomEvent(activity, eventName, params, callback)
        }
        // Any event that reaches the when is reported as handled. This includes events passed to
        // onUnhandledCustomEvent, whose result is ignored.
        return true
    }
}
