package com.quavorio.webview.models

import android.app.Dialog
import app.ids.ResourceIds3
import ble.bytes.JsonUtils
import com.google.gson.JsonObject
import com.quavorio.btstereopair.BTStereoPairActivity
import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.connect.blockGetPlayerStatusWithTimeout
import com.quavorio.connect.hasValidName
import com.quavorio.connect.isSecondaryRole
import com.quavorio.connect.syncGetDjEffectWithTimeout
import com.quavorio.discover.DiscoverListener
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.discover.info.AiVocalRemovalStatus
import com.quavorio.discover.info.AirTouchGroupStatus
import com.quavorio.discover.info.AudioSource
import com.quavorio.discover.info.GeneralRole
import com.quavorio.discover.info.PartyConnectStatus
import com.quavorio.kind
import com.quavorio.launchDeviceActivity
import com.quavorio.log.DebugLog2
import com.quavorio.multichannel.UngroupDialog
import com.quavorio.music.MusicSourceUtils
import com.quavorio.ota.RemoteUpdateModel
import com.quavorio.calvolin.EnumTwsMode
import com.quavorio.calvolin.CalvoLinTwsActivity
import com.quavorio.portable.DeviceTitleDialog
import com.quavorio.webview.AIVocalRemoval
import com.quavorio.webview.AirTouchGroupStatus2
import com.quavorio.webview.DeviceControlHybridActivity
import com.quavorio.webview.JsAudioSourceInfo
import com.quavorio.webview.KnobResetTime
import com.quavorio.webview.MusicPlaybackInfo
import com.quavorio.webview.StudioLightInfo
import com.quavorio.webview.SwitchFeedbackToneReq
import com.quavorio.webview.UniversalLightControlInfo
import device.control.CalvoLinCommands
import java.lang.ref.WeakReference
import org.json.JSONObject

// Handlers that read, set and report party box state for the hybrid web view.
abstract class AbsPBProtocolHybridViewModel : DCHybridViewModelDelegate<CalvoLinCommands, Any, V4BTDevice, GeneralRole, GeneralRole, V4BTDevice, CalvoLinDevice>() {

    /** instance of DeviceControlHybridActivity vm resides in */
    private lateinit var activityRef: WeakReference<DeviceControlHybridActivity>

    /**
     * Used only to label log messages. Reading it before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var uuid: String

    private lateinit var deviceManager: DiscoverListener

    /**
     * Holds the daisy chain warning dialog from enterTwsStereo so its showing state can be checked
     * on the next request.
     */
    private var helper: DeviceTitleDialog? = null
    private var dialog: Dialog? = null
    private var backupRemoteUpdateModel: RemoteUpdateModel? = null
    private var connectionStatusListener: ((EnumConnectionStatus, BaseBrEdrSession<*, *, *>) -> Unit)? = null
    /**
     * On success, local state is updated first, then the web view is notified, then "0" is
     * returned.
     */
    internal fun setIntoNormalGroup(callback: (retCode: String, action: String?, data: Any?) -> Unit) {
        selectedDevice
            ?.let {
                if (it.hasValidName()) {
                    DebugLog2.warn("AbsPBHybridViewModel") {
                        "handleSetIntoNormalGroup() >>> setAirTouchGroupStatus: " + AirTouchGroupStatus.NOT_IN_AIR_TOUCH_GROUP.value + " " + AirTouchGroupStatus.NOT_IN_AIR_TOUCH_GROUP.statusName + " "
                    }
                    it.setAirTouchGroup(it.kind, AirTouchGroupStatus.NOT_IN_AIR_TOUCH_GROUP)
                    notifyAirTouchStatus(
                        AirTouchGroupStatus2(AirTouchGroupStatus.NOT_IN_AIR_TOUCH_GROUP.value)
                    )
                    callback("0", null, null)
                }
                // Returns here whether or not the name check passed, so the missing-device branch
                // below runs only when no device is selected.
                return
            }
        DebugLog2.warn("AbsPBHybridViewModel") { "handleSetIntoNormalGroup() >>> missing device" }
        callback("-1", null, null)
    }

    /**
     * Radio sources and other inputs use different builders, so the fields the web view sees
     * depend on which one applies.
     */
    private fun getDeviceSession(device: CalvoLinDevice): MusicPlaybackInfo {
        return if (MusicSourceUtils.isRadio(device)) {
            buildMusicPlayInfo(device)
        } else {
            buildInputInfo(device)
        }
    }

    /**
     * Snapshot for a radio source. There is no track length or position, so durationMills and
     * currentMills are 0 and inputType is 0. playbackState is 1 while playing and 2 otherwise.
     */
    private fun buildMusicPlayInfo(device: CalvoLinDevice) = MusicPlaybackInfo(
        sourceType = radioTypeCode(MusicSourceUtils.radioTypeOf(device)),
        inputType = 0,
        playbackState = if (MusicSourceUtils.isRadioPlaying(device)) {
            1
        } else {
            2
        },
        radioTitle = MusicSourceUtils.radioSubtitle(device),
        trackName = MusicSourceUtils.radioSourceName(device),
        durationMills = 0,
        currentMills = 0,
        volume = device.volume
    )

    /**
     * The callback reports only that the request was sent. The feature data itself reaches the web
     * view through notifyCalvoLinFeature afterwards.
     */
    internal fun getCalvoLinFeature(callback: (retCode: String, action: String?, data: Any?) -> Unit) {
        selectedDevice
            ?.let {
                DebugLog2.warn("AbsPBHybridViewModel") { "handleGetCalvoLinFeature()" }
                it.requestCalvoLinFeature(it.kind)
                // Retries only when no feature set is held on the device right after the first
                // request.
                if (it.calvoLinDevFeat == null) {
                    it.requestFeatureRetry(it.kind)
                }
                callback("0", null, null)
                notifyCalvoLinFeature()
                return
            }
        DebugLog2.warn("AbsPBHybridViewModel") { "handleGetCalvoLinFeature() >>> device is null" }
        callback("-1", null, null)
    }
    /**
     * A null or blank body, an unparseable body and a missing isOn value all get "-1".
     */
    internal fun switchFeedbackTone(data: JsonObject?, callback: (retCode: String, action: String?, data: Any?) -> Unit) {
        val jsonData = data?.toString()
        if (jsonData == null || jsonData.isBlank()) {
            DebugLog2.warn("AbsPBHybridViewModel") { "handleSwitchFeedbackTone() >>> cannot parse json:$jsonData" }
            callback("-1", null, null)
            return
        }
        val switchFeedbackToneReq = JsonUtils.fromJson(jsonData, SwitchFeedbackToneReq::class.java)
        val isOn = switchFeedbackToneReq?.isOn
        if (switchFeedbackToneReq == null || isOn == null) {
            DebugLog2.warn("AbsPBHybridViewModel") { "handleSwitchFeedbackTone() >>> cannot parse json:$jsonData" }
            callback("-1", null, null)
        } else {
            selectedDevice?.let {
                it.setLeAudioEnabled(it.kind, isOn)
                DebugLog2.info("AbsPBHybridViewModel") { "handleSwitchFeedbackTone() >>> set[$isOn]" }
            } ?: let {
                DebugLog2.error("AbsPBHybridViewModel") { "handleSwitchFeedbackTone() >>> cant find device instance by uuid[$uuid]" }
            }
        }
    }

    /**
     * A wired party connection (daisy chain) blocks stereo and gets "-1". A secondary-role device
     * opens the TWS screen in GEN2_EX mode. Any other device reports "0" or "-1" depending on
     * whether the pair screen launched.
     */
    internal fun enterTwsStereo(activity: DeviceControlHybridActivity, callback: (retCode: String, action: String?, data: Any?) -> Unit) {
        selectedDevice?.let {
            if (it.partyConnectStatus == PartyConnectStatus.PARTY_CONNECT_WIRED) {
                DebugLog2.debug("AbsPBHybridViewModel") { "handleEnterTwsStereo() >>> device is in daisy chain mode, can not create stereo." }
                // Reuses the stored dialog so repeated taps while it is still showing do not stack
                // a second one.
                if (helper == null || helper?.isShowing == false) {
                    val title = activity.getString(ResourceIds3.daisy_chain_stereo_unavailable)
                    val deviceShowHelper = DeviceTitleDialog(activity, it, title)
                    deviceShowHelper.show()
                    helper = deviceShowHelper
                }
                callback("-1", null, null)
            } else if (it.isSecondaryRole()){
                CalvoLinTwsActivity.launch(activity, it, EnumTwsMode.GEN2_EX)
                callback("0", null, null)
            } else {
                if(activity.launchDeviceActivity(BTStereoPairActivity::class.java, it)){
                    callback("0", null, null)
                }else{
                    callback("-1", null, null)
                }
            }
        } ?: let {
            DebugLog2.warn("AbsPBHybridViewModel") { "handleEnterTwsStereo() >>> device is null" }
            callback("-1", null, null)
        }
    }

    /**
     * The raw status value is mapped through AiVocalRemovalStatus.fromValue. volume is passed on
     * unchanged.
     */
    internal fun setAiVocalRemoval(data: JsonObject?, callback: (retCode: String, action: String?, data: Any?) -> Unit) {
        val jsonStr = data?.toString()
        DebugLog2.debug("AbsPBHybridViewModel") { "handleSetAiVocalRemoval() >>> \n$jsonStr" }
        if (jsonStr == null || jsonStr.isBlank()) {
            DebugLog2.warn("AbsPBHybridViewModel") { "handleSetAiVocalRemoval() >>> missing json content" }
            callback("-1", null, null)
        } else {
            val aiVocalRemoval = JsonUtils.fromJson(jsonStr, AIVocalRemoval::class.java)
            if (aiVocalRemoval == null) {
                DebugLog2.warn("AbsPBHybridViewModel") { "handleSetAiVocalRemoval() >>> fail to unmarshall as json bean" }
                callback("-1", null, null)
            } else {
                selectedDevice?.let {
                    val status = AiVocalRemovalStatus.fromValue(aiVocalRemoval.status)
                    val volume = aiVocalRemoval.volume
                    it.setVocalRemoval(it.kind, status, volume)
                    callback("0", null, null)
                }
                    ?: let {
                        DebugLog2.error("AbsPBHybridViewModel") { "handleSetAiVocalRemoval() >>> cant find device instance by uuid[$uuid]" }
                        callback("-1", null, null)
                    }
            }
        }
    }

    internal fun setKnobResetTimer(data: JsonObject?, callback: (retCode: String, action: String?, data: Any?) -> Unit) {
        val jsonStr  = data?.toString()
        DebugLog2.debug("AbsPBHybridViewModel") { "handleSetKnobResetTimer() >>> \n$jsonStr" }
        if (jsonStr == null || jsonStr.isBlank()) {
            DebugLog2.warn("AbsPBHybridViewModel") { "handleSetKnobResetTimer() >>> missing json content" }
            callback("-1", null, null)
        } else {
            // Unlike the other setters, the device is checked before the JSON is parsed, so a
            // missing device wins over a malformed body.
            selectedDevice?.let {
                val knobResetTime = JsonUtils.fromJson(jsonStr, KnobResetTime::class.java)
                DebugLog2.debug("AbsPBHybridViewModel") { "handleSetKnobResetTimer() >>> knobResetTime after parseJsonToBean: $knobResetTime" }
                val time = knobResetTime?.timeSecond
                // A body that parses but lacks timeSecond is rejected the same way as unparseable
                // JSON.
                if (knobResetTime == null || time == null) {
                    DebugLog2.error("AbsPBHybridViewModel") { "handleSetKnobResetTimer() >>> knobResetTime unmarshall failed: $jsonStr" }
                    callback("-1", null, null)
                } else {
                    it.setResetTime(it.kind, time)
                    callback("0", null, null)
                }
            }
                ?: let {
                    DebugLog2.error("AbsPBHybridViewModel") { "handleSetKnobResetTimer() >>> cant find device instance by uuid[$uuid]" }
                    callback("-1", null, null)
                }
        }
    }

    /**
     * Sends no feedback tone command. It opens the TWS screen in GEN3_GEN2_MIX mode and reports
     * "0" whenever a device is selected.
     */
    internal fun switchFeedbackToneCompat(activity: DeviceControlHybridActivity, callback: (retCode: String, action: String?, data: Any?) -> Unit) {
        selectedDevice?.let {
            CalvoLinTwsActivity.launch(activity, it, EnumTwsMode.GEN3_GEN2_MIX)
            callback("0", null, null)
        }
            ?: let {
                DebugLog2.warn("AbsPBHybridViewModel") { "handleEnterTwsStereoPrevious() >>> device is null" }
                callback("-1", null, null)
            }
    }

    /**
     * Suspends until the player status read returns or times out. The snapshot is built only after
     * that wait.
     */
    internal suspend fun getPlayInfo(callback: (retCode: String, action: String?, data: Any?) -> Unit) {
        selectedDevice?.let {
            blockGetPlayerStatusWithTimeout(it, it.kind)
            val playbackInfo = getDeviceSession(it)
            DebugLog2.debug("AbsPBHybridViewModel") { "handleGetPlayInfo() >>> $playbackInfo" }
            callback("0", null, JSONObject(JsonUtils.toJson(playbackInfo)))
        } ?: let {
            DebugLog2.warn("AbsPBHybridViewModel") { "handleGetPlayInfo() >>> missing device" }
            callback("-1", null, null)
        }
    }

    /**
     * "0" means the ungroup dialog was shown, not that the group was dissolved. The dialog is kept
     * in the field so it outlives this call.
     */
    internal fun unGroup(activity: DeviceControlHybridActivity, callback: (retCode: String, action: String?, data: Any?) -> Unit) {
        selectedDevice?.let {
            val dialog = UngroupDialog(it, activity)
            dialog.show()
            this.dialog = dialog
            callback("0", null, null)
        }
        ?: let {
            DebugLog2.warn("AbsPBHybridViewModel") { "handleUnGroup() >>> device is null" }
            callback("-1", null, null)
        }
    }
    /**
     * The callback carries no data. The button state is pushed by notifyActivePartyButtons after
     * the DJ effect read returns or times out.
     */
    internal suspend fun getActivePartyButtons(callback: (retCode: String, action: String?, data: Any?) -> Unit) {
        val device = selectedDevice
        if (null == device) {
            DebugLog2.warn("AbsPBHybridViewModel") { "handleGetActivePartyButtons() >>> device is null" }
            callback("-1", null, null)
            return
        }

        syncGetDjEffectWithTimeout(device, device.kind)

        callback("0", null,null)
        notifyActivePartyButtons()
    }

    /**
     * Checks run in order: body present, device selected, body parsed, source id present. Each
     * failure returns "-1" and stops.
     */
    internal fun setAudioSource(data: JsonObject?, callback: (retCode: String, action: String?, data: Any?) -> Unit) {
        val jsonStr = data?.toString()
        DebugLog2.debug("AbsPBHybridViewModel") { "handleSetAudioSource() >>> \n$jsonStr" }
        if (jsonStr.isNullOrBlank()) {
            DebugLog2.warn("AbsPBHybridViewModel") { "handleSetAudioSource() >>> missing param, i.e. json body" }
            callback("-1", null, null)
            return
        }
        val device = selectedDevice
        if (null == device) {
            DebugLog2.warn("AbsPBHybridViewModel") { "handleSetAudioSource() >>> device is null" }
            callback("-1", null, null)
            return
        }
        val jsAudioSourceInfo = JsonUtils.fromJson(jsonStr, JsAudioSourceInfo::class.java)
        if(jsAudioSourceInfo == null) {
            DebugLog2.warn("AbsPBHybridViewModel") { "handleSetAudioSource() >>> parsing params as json error" }
            callback("-1", null, null)
            return
        }
        jsAudioSourceInfo.activeAudioSourceId?.let {
            // toByte() keeps only the low 8 bits, so an id of 257 arrives as 1. The byte is then
            // looked up through AudioSource.fromValue.
            val audioSource = AudioSource.fromValue(it.toInt().toByte())
            DebugLog2.debug("AbsPBHybridViewModel") { "handleSetAudioSource() >>> audioSource after conversion: $audioSource" }
            device.setAudioSource(device.kind, audioSource)
            callback("0", null, null)
        } ?: let {
            callback("-1", null, null)
            DebugLog2.debug("AbsPBHybridViewModel") { "handleSetAudioSource() >>> $jsAudioSourceInfo" }
        }
    }

    /**
     * Builders for log text. Each message names the handler it belongs to and, where given, the
     * model's uuid.
     */
    companion object {
        private fun partyButtonsDeviceMissingMessage(model: AbsPBProtocolHybridViewModel) =
            "handleSetActivePartyButtons() >>> cant find device instance by uuid[${model.uuid}]"

        private fun startForResultMessage(model: AbsPBProtocolHybridViewModel) =
            "handleStartForResult() >>> re.bind player view model to device[${model.uuid}]"

        private fun studioLightNotFoundMessage(model: AbsPBProtocolHybridViewModel) =
            "notifyStudioLightInfo() >>> cant find device instance by uuid[${model.uuid}]"

        private fun topPanelSettingsDeviceMissingMessage(model: AbsPBProtocolHybridViewModel) =
            "handleEnterTopPanelSettings() >>> cant find device instance by uuid[${model.uuid}]"

        private fun invalidPartyParamsMessage(jsonStr: String?) =
            "handleSetActivePartyButtons() >>> invalid params jsonString=[$jsonStr]"

        private fun studioLightSupportMessage(device: CalvoLinDevice) =
            "notifyStudioLightInfo supportUniversalLighting: ${device.calvoLinDevFeat?.isSupportUniversalLighting}"

        private fun universalLightInfoMissingMessage() =
            "notifyUniversalLightInfo() >>> cant find studio light info"

        private fun universalLightInfoMessage(lightInfo: UniversalLightControlInfo?) =
            "notifyUniversalLightInfo: $lightInfo"

        private fun studioLightInfoMessage(info: StudioLightInfo) =
            "notifyStudioLightInfo : $info"

        private fun studioLightInvalidatedMessage() =
            "notifyStudioLightInfo() >>> light info is invalidated"

        private fun studioLightInfoMissingMessage() =
            "notifyStudioLightInfo() >>> cant find studio light info"

        private fun universalLightSyncMessage(
            model: AbsPBProtocolHybridViewModel,
            device: CalvoLinDevice
        ) = "notifyUniversalLightInfo() >>> uuid[${model.uuid}] syncingStatus:${device.getSecondaryDevice()?.syncingStatus}"

        /**
         * Each change rebuilds the whole playback snapshot and passes the changed field name
         * along. The snapshot is null when no device is selected.
         */
        private fun onDurationChanged(model: AbsPBProtocolHybridViewModel, l: Long?) =
            model.beforeNotifyPlayInfo("durationMills", model.selectedDevice?.let { model.getDeviceSession(it) })

        private fun onCurrentMillsChanged(model: AbsPBProtocolHybridViewModel, l: Long?) =
            model.beforeNotifyPlayInfo("currentMills", model.selectedDevice?.let { model.getDeviceSession(it) })

        private fun onVolumeChanged(model: AbsPBProtocolHybridViewModel, it: Int) =
            model.beforeNotifyPlayInfo("volume", model.selectedDevice?.let { model.getDeviceSession(it) })
    }

    // Maps the device's current input to the source type reported to the web view.
    private fun resolveAudioSourceMode(
        deviceAudioSource: AudioSource?,
        isPlaying: Boolean,
        deviceConnectionStatus: PartyConnectStatus
    ): Int = when {
        deviceConnectionStatus == PartyConnectStatus.PARTY_CONNECT_WIRED -> 3
        else -> when (deviceAudioSource) {
            null -> 0
            AudioSource.LINE_IN, AudioSource.AUX -> 3
            AudioSource.HARMAN_CONNECT, AudioSource.PARTY_CONNECT -> 0
            else -> if (isPlaying) 1 else 2
        }
    }

}
