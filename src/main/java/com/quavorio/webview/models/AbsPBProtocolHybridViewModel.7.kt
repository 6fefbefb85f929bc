package com.quavorio.webview.models

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.viewModelScope
import app.thread.AppDispatchers
import ble.bytes.JsonUtils
import com.google.gson.JsonObject
import com.quavorio.btstereopair.BTStereoPairActivity
import com.quavorio.command.calvolin.gatt.mic.KaraokeTypeEnum
import com.quavorio.command.calvolin.gatt.radio.RadioInfo
import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.discover.info.GeneralRole
import com.quavorio.discover.info.PlayerStatus
import com.quavorio.getDeviceKind
import com.quavorio.launchDeviceActivity
import com.quavorio.log.DebugLog2
import com.quavorio.music.MusicSourceUtils
import com.quavorio.music.player.FullPlayerActivity
import com.quavorio.ota.RemoteUpdateModel
import com.quavorio.calvolin.CalvoLinToneShifterDialog
import com.quavorio.radio.LoadingDialog
import com.quavorio.webview.BeanMap
import com.quavorio.webview.CommonHybridActivity
import com.quavorio.webview.DeviceControlHybridActivity
import com.quavorio.webview.GuitarVolumeInfo
import com.quavorio.webview.KnobResetTime
import com.quavorio.webview.StudioLightInfo
import com.quavorio.webview.repository.HKStudioRepository
import com.galsaza.utils.SeekBarDebouncer
import device.control.CalvoLinCommands
import java.lang.ref.WeakReference
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * This class bridges hybrid page requests to the current CalvoLinDevice. Handlers answer through
 * the callback with "0" for success or "-1" for failure, and the third argument carries a
 * JSONObject payload where there is one.
 */
abstract class AbsPBProtocolHybridViewModel : DCHybridViewModelDelegate<CalvoLinCommands, Any, V4BTDevice, GeneralRole, GeneralRole, V4BTDevice, CalvoLinDevice>() {

    private var remoteUpdateModel: RemoteUpdateModel? = null
    private var connectionStatusListener: ((EnumConnectionStatus, BaseBrEdrSession<*, *, *>) -> Unit)? = null
    internal var pendingCallback: ((String, String?, Any?) -> Unit)? = null
    private var loadingDialog: LoadingDialog? = null
    private var cachedDevice: CalvoLinDevice? = null
    /**
     * The activity is held weakly so the view model does not keep it alive. Reading activityRef
     * before it is assigned throws UninitializedPropertyAccessException.
     */
    private lateinit var activityRef: WeakReference<DeviceControlHybridActivity>
    private lateinit var uuid: String

    internal lateinit var activityResultLauncher: ActivityResultLauncher<Intent>

    private lateinit var seekBarDebouncer: SeekBarDebouncer
    private var hkStudioRepository: HKStudioRepository? = null


    fun handleSetHKStudioLightInfo2(data: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        val device = currentDevice
        if (device == null) {
            DebugLog2.error(TAG) { "handleSetHKStudioLightInfo() >>> cant find device instance by uuid[$uuid]" }
            callback.invoke(
                "-1",
                null,
                null
            )
            return
        }

        DebugLog2.info(TAG) { "handleSetHKStudioLightInfo() >>> uuid[$uuid] data:\n$data" }


        val jsonString = data?.toString()

        if (jsonString.isNullOrBlank()) {
            DebugLog2.warn(TAG) { "handleSetHKStudioLightInfo() >>> missing json content" }
            callback.invoke(
                "-1",
                null,
                null
            )
            return
        }

        DebugLog2.debug(TAG) { "handleSetHKStudioLightInfo() >>> device[$device]" }

        val lightInfo = JsonUtils.fromJson(jsonString, StudioLightInfo::class.java)

        if (lightInfo == null) {
            DebugLog2.warn(TAG) { "handleSetHKStudioLightInfo() >>> fail to unmarshall as json bean" }
            callback.invoke(
                "-1",
                null,
                null
            )
            return
        }

        // The debouncer's tracking state depends only on whether d, h, i and f are all absent. If
        // any one of them is present, the state is reset instead. This runs before the repository
        // call.
        if (lightInfo.d() == null && lightInfo.h() == null && lightInfo.i() == null && lightInfo.f() == null) {
            seekBarDebouncer.setTrackingState2()
        } else {
            seekBarDebouncer.resetTrackingState2()
        }

        // The original JsonObject is forwarded, not the parsed lightInfo, which serves only for
        // the checks above. If hkStudioRepository is null, the callback is never invoked.
        hkStudioRepository?.handleSetHKStudioLightInfo3(device, TAG, data) { responseValue ->
            callback.invoke(responseValue, null, null)
        }
    }

    fun handleEnterCreateASystem(activity: CommonHybridActivity, callback: (String, String?, Any?) -> Unit) {
        val calvoLinDevice = this.currentDevice
        if (calvoLinDevice == null) {
            DebugLog2.error(TAG) { "handleEnterCreateASystem() >>> cant find device instance by uuid[$uuid]" }
            callback.invoke(
                "-1",
                null,
                null
            )
            return
        }

        // When launchDeviceActivity reports that nothing was started, the page receives "-1".
        val launched = activity.launchDeviceActivity(BTStereoPairActivity::class.java, calvoLinDevice)
        callback.invoke(
            if (launched) "0" else "-1",
            null,
            null
        )
    }

    fun handleEnterEditPitchShifter2(activity: CommonHybridActivity, callback: (String, String?, Any?) -> Unit) {
        val calvoLinDevice = this.currentDevice
        if (calvoLinDevice == null) {
            DebugLog2.warn(TAG) { "handleEnterEditPitchShifter() >>> device is null" }
            callback.invoke(
                "-1",
                null,
                null
            )
            return
        }

        CalvoLinToneShifterDialog(activity, calvoLinDevice).show(activity.supportFragmentManager, null)
    }

    fun handlePlayFunction2(data: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        val function = data?.get("function")?.asString
        val calvoLinDevice = this.currentDevice
        if (calvoLinDevice == null) {
            DebugLog2.warn(TAG) { "handlePlayFunction() >>> missing device" }
            callback.invoke(
                "-1",
                null,
                null
            )
            return
        }
        val instance = MusicSourceUtils
        // For FM or DAB radio, only "playOrPause" sends a command, toggling between stop and play
        // based on the current playing state. Every other function still reports "0".
        if (instance.isFmOrDabRadio(calvoLinDevice)) {
            val isRadioPlaying = instance.isRadioPlaying(calvoLinDevice)
            DebugLog2.debug(TAG) { "handlePlayFunction() >>> radio function[$function] isRadioPlay[$isRadioPlaying]" }
            if ("playOrPause" == function) {
                calvoLinDevice.sendRadioCommand(
                    2,
                    if (isRadioPlaying) RadioInfo.Command.FunctionalityStop else RadioInfo.Command.FunctionalityPlay,
                    null
                )
            }
            callback.invoke(
                "0",
                null,
                null
            )
        } else {
            // A null function skips the mapping and is reported as invalid.
            val playerStatus = if (function != null) BeanMap.toPlayerStatusV4(
                function, calvoLinDevice
            ) else null
            if (playerStatus == null) {
                DebugLog2.warn(TAG) { "handlePlayFunction() >>> invalid function[$function]" }
                callback.invoke(
                    "-1",
                    null,
                    null
                )
            } else {
                val deviceKind = calvoLinDevice.getDeviceKind()
                DebugLog2.debug(TAG) { "handlePlayFunction() >>> playerStatus[$playerStatus] deviceKind[$deviceKind]" }
                // PLAY and PAUSE each go through their own device call. Every other status is
                // passed unchanged to setPlayerStatus2.
                if (playerStatus == PlayerStatus.PLAYER_STATE_PLAY) {
                    calvoLinDevice.requestPowerState(deviceKind)
                } else if (playerStatus == PlayerStatus.PLAYER_STATE_PAUSE) {
                    calvoLinDevice.requestFirmware(deviceKind)
                } else {
                    calvoLinDevice.setPlayerStatus2(deviceKind, playerStatus)
                }
                callback.invoke(
                    "0",
                    null,
                    null
                )
            }
        }
    }

    fun handleSetMicEffectInfo2(data: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        val jsonString = data?.toString()
        DebugLog2.debug(TAG) { "handleSetMicEffectInfo() >>> \n$jsonString" }
        if (jsonString.isNullOrBlank()) {
            DebugLog2.warn(TAG) { "handleSetMicEffectInfo() >>> missing json content" }
            callback.invoke(
                "-1",
                null,
                null
            )
            return
        }
        // The JSON is parsed before the device lookup, so malformed content is rejected even when
        // no device is connected.
        val setMic = JsonUtils.fromJson(jsonString, SetMicEffectInfo::class.java)
        if (setMic == null) {
            DebugLog2.warn(TAG) { "handleSetMicEffectInfo() >>> fail to unmarshall as json bean" }
            callback.invoke(
                "-1",
                null,
                null
            )
            return
        }
        val calvoLinDevice = this.currentDevice
        if (calvoLinDevice == null) {
            DebugLog2.error(TAG) { "handleSetMicEffectInfo() >>> cant find device instance by uuid[$uuid]" }
            callback.invoke(
                "-1",
                null,
                null
            )
            return
        }
        val volumeInfo = setMic.volumeInfo
        if (volumeInfo != null) {
            DebugLog2.debug(TAG) { "handleSetMicEffectInfo() >>> volumeInfo: $volumeInfo" }
            val micIndexAlias = volumeInfo.micIndexAlias
            val volumeAlias = volumeInfo.volumeAlias
            if (micIndexAlias != null && volumeAlias != null) {
                // Mic index 0 sets the main volume through setVolume. Any other index goes to
                // setMicVolume with that index. Nothing is sent unless both the index and the
                // volume are present.
                if (micIndexAlias.toInt() == 0) calvoLinDevice.setVolume(
                    calvoLinDevice.getDeviceKind(),
                    volumeAlias
                )
                else calvoLinDevice.setMicVolume(
                    calvoLinDevice.getDeviceKind(),
                    micIndexAlias.toInt(),
                    volumeAlias
                )
            }
        }
        val activeIdHex = setMic.eqPresetActiveId
        if (activeIdHex != null) {
            DebugLog2.debug(TAG) { "handleSetMicEffectInfo() >>> eqPresetActiveId: $activeIdHex" }
            val deviceKind = calvoLinDevice.getDeviceKind()
            // The preset id arrives as a hex string such as "0x01"
            val removePrefix = activeIdHex.removePrefix("0x")
            // toInt(16) throws NumberFormatException on text that is not hex, and only a lowercase
            // "0x" prefix is removed. toByte keeps the low 8 bits: "0x01" gives 1, and "0x1FF"
            // gives 511, which becomes -1.
            calvoLinDevice.setActiveId(deviceKind, removePrefix.toInt(16).toByte())
        }
        val treble = setMic.effects?.treble?.gain
        if (treble != null) calvoLinDevice.setKaraokeType(
            calvoLinDevice.getDeviceKind(), KaraokeTypeEnum.TREBLE, treble
        )
        val echo = setMic.effects?.echo?.gain
        if (echo != null) calvoLinDevice.setKaraokeType(
            calvoLinDevice.getDeviceKind(), KaraokeTypeEnum.ECHO, echo
        )
        val bass = setMic.effects?.bass?.gain
        if (bass != null) calvoLinDevice.setKaraokeType(
            calvoLinDevice.getDeviceKind(), KaraokeTypeEnum.BASS, bass
        )
        // Success is reported even when none of volume, preset or effects were present. Each block
        // above runs independently, in the order volume, preset, treble, echo, bass.
        callback.invoke(
            "0",
            null,
            null
        )
    }

    fun handleGetKnobResetTimer2(callback: (String, String?, Any?) -> Unit) {
        val calvoLinDevice = this.currentDevice
        if (calvoLinDevice == null) {
            DebugLog2.warn(TAG) { "handleGetKnobResetTimer() >>> device is null" }
            callback.invoke(
                "-1",
                null,
                null
            )
            return
        }
        DebugLog2.debug(TAG) { "handleGetKnobResetTimer() >>> knobResetTime[${calvoLinDevice.knobResetTime}]" }
        val knobResetTime = calvoLinDevice.knobResetTime
        if (knobResetTime != null) {
            // The knob reset time is converted with toInt and serialised through Gson, then
            // wrapped as an org.json JSONObject, which is the object type passed back to the page.
            val toJson = JsonUtils.toJson(KnobResetTime(knobResetTime.toInt()))
            DebugLog2.debug(tag) { "handleGetKnobResetTimer() >>> passback:\n$toJson" }
            callback.invoke(
                "0",
                null,
                JSONObject(toJson)
            )
            return
        }
        DebugLog2.error(TAG) { "handleGetKnobResetTimer() >>> knobResetTime is null" }
        callback.invoke(
            "-1",
            null,
            null
        )
    }

    fun handleSetGuitarVolume2(data: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        val jsonString = data?.toString()
        DebugLog2.debug(TAG) { "handleSetGuitarVolume() >>> \n$jsonString" }
        if (jsonString.isNullOrBlank()) {
            DebugLog2.warn(TAG) { "handleSetGuitarVolume() >>> missing json content" }
            callback.invoke(
                "-1",
                null,
                null
            )
            return
        }
        val calvoLinDevice = this.currentDevice
        if (calvoLinDevice == null) {
            DebugLog2.error(TAG) { "handleSetGuitarVolume() >>> cant find device instance by uuid[$uuid]" }
            callback.invoke(
                "-1",
                null,
                null
            )
            return
        }
        val guitarVolumeInfo = JsonUtils.fromJson(jsonString, GuitarVolumeInfo::class.java)
        DebugLog2.debug(TAG) { "handleSetGuitarVolume() >>> guitarVolumeInfo after parseJsonToBean: $guitarVolumeInfo" }
        // If parsing fails or no volume is given, no callback is invoked at all.
        guitarVolumeInfo?.volume?.let {
            calvoLinDevice.setLineVolume(calvoLinDevice.getDeviceKind(), it.toInt())
            callback.invoke(
                "0",
                null,
                null
            )
        }
    }

    /**
     * The reply comes only from the repository callback. If hkStudioRepository is null, this
     * returns without answering.
     */
    suspend fun handleGetHKStudioLightInfo2(callback: (String, String?, Any?) -> Unit) {
        val device = currentDevice
        if (device == null) {
            DebugLog2.error(TAG) { "handleGetHKStudioLightInfo() >>> LIGHT_INFO_RELATED cant find device instance by uuid[$uuid]" }
            callback.invoke(
                "-1",
                null,
                null
            )
            return
        }

        hkStudioRepository?.getStudioLightInfo(device, TAG) { lightInfo: StudioLightInfo ->
            DebugLog2.info(TAG) { "handleGetHKStudioLightInfo() >>> LIGHT_INFO_RELATED lightInfo:\n$lightInfo" }
            val jsonStr = JsonUtils.toJson(lightInfo)
            DebugLog2.info(TAG) { "handleGetHKStudioLightInfo() >>> LIGHT_INFO_RELATED passback:\n$jsonStr" }

            callback.invoke(
                "0",
                null,
                JSONObject(jsonStr)
            )
        }
    }

    /**
     * One LoadingDialog instance is reused and shown only if it is not already added and the
     * activity is still reachable. The default 2 * 1000 gives a 2000 ms auto-dismiss, while 0 or a
     * negative value leaves the dialog shown.
     */
    private fun showLoadingDialog(autoDismissMills: Long = 2 * 1000) {
        if (this.loadingDialog == null) {
            this.loadingDialog = LoadingDialog()
        }
        this.loadingDialog?.let { dialog ->
            if (!dialog.isAdded) {
                val activity = this.activityRef.get()
                if (activity != null) {
                    this.loadingDialog?.show(activity.supportFragmentManager)
                }
            }
        }
        if (autoDismissMills > 0) {
            viewModelScope.launch(AppDispatchers.main) {
                delay(autoDismissMills)
                // dismissAllowingStateLoss avoids an exception if the activity saved its state
                // during the delay. The coroutine belongs to viewModelScope, so it is dropped if
                // the view model is cleared first.
                this@AbsPBProtocolHybridViewModel.loadingDialog?.dismissAllowingStateLoss()
            }
        }
    }

    /**
     * The reset result is computed on the worker dispatcher, and the page is answered before the
     * activity closes. This path passes "" as the message where the other handlers pass null.
     */
    private suspend fun syncFactoryReset(activity: DeviceControlHybridActivity, callback: (String, String?, Any?) -> Unit) {
        val device = this.currentDevice
        if (device == null) {
            DebugLog2.error(TAG) { "syncFactoryReset() >>> cant find device instance by uuid[$uuid]" }
            callback.invoke(
                "-1",
                "",
                null
            )
            return
        }
        DebugLog2.debug(TAG) { "syncFactoryReset() >>> start" }
        val result = withContext(AppDispatchers.worker) { syncFactoryResetResult(device) }
        DebugLog2.debug(TAG) { "syncFactoryReset() >>> result[$result]" }
        callback.invoke(
            if (result) "0" else "-1",
            "",
            null
        )
        if (result) {
            // GlobalScope is used so the reset command is still sent after activity.finish() below
            // and after viewModelScope is cancelled once the view model is cleared. The callback
            // has already reported success by this point.
            GlobalScope.launch(AppDispatchers.worker) { device.sendDoResetBTDeviceCommand() }
            activity.finish()
        }
    }

    /**
     * A null device returns without invoking the callback.
     */
    fun handleEnterFullPlayer2(device: CalvoLinDevice?, activity: CommonHybridActivity, callback: (String, String?, Any?) -> Unit) {
        if (device == null) {
            DebugLog2.error(TAG) { "handleEnterFullPlayer() >>> cant find device instance by uuid[$uuid]" }
            return
        }

        activity.launchDeviceActivity(FullPlayerActivity::class.java, device)
        callback.invoke(
            "0",
            null,
            null
        )
    }

    companion object Helpers {
        private const val TAG = "AbsPBHybridViewModel"
    }
}
