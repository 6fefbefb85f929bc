/*
 * Receives device notifications and menu requests through the DeviceMenuController overrides and
 * fans them out. A body given to sendCommand goes raw to every registered UpnpEventListener. Then
 * parseSpecNotify tries several JSON shapes and passes each parsed one to a handler. Most handlers
 * return early when their key field is null; otherwise they tell listeners and the callbacks of
 * the device DeviceStore finds for the uuid, and often store the value on it. Pass-through bodies
 * are decoded by a custom Gson adapter into one typed field chosen by the command string, which
 * handlePassThrough switches on again. UI calls go to the optional SideMenuController delegate.
 */
package com.quavorio.support

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.net.https.NoOpCallback
import app.locale2.JsonUtils
import bluetooth.ByteUtils
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.quavorio.command.one.EnumCommandMapping
import com.quavorio.command.one.bean.BravoNixSqModelResponse
import com.quavorio.command.one.bean.BatteryStatusResponse
import com.quavorio.command.one.bean.CalibrationState
import com.quavorio.command.one.bean.DiagnosisStatusResponse
import com.quavorio.command.one.bean.EQListResponse
import com.quavorio.command.one.bean.EQResponse
import com.quavorio.command.one.bean.EnumFeedbackToneConfig
import com.quavorio.command.one.bean.EnumOtaStatus
import com.quavorio.command.one.bean.FeedbackToneStatus
import com.quavorio.command.one.bean.GeneralConfig
import com.quavorio.command.one.bean.GeneralConfigResponse
import com.quavorio.command.one.bean.GetGroupCalibrationStateRsp
import com.quavorio.command.one.bean.GetGroupInfo
import com.quavorio.command.one.bean.GetGroupInfoRsp
import com.quavorio.command.one.bean.GetGroupParameterRsp
import com.quavorio.command.one.bean.GetSoundscapeV2StateResponse
import com.quavorio.command.one.bean.GroupDevicesChange
import com.quavorio.command.one.bean.MultiroomInfoRsp
import com.quavorio.command.one.bean.NotifyDeviceAudioSourceResponse
import com.quavorio.command.one.bean.NotifyDeviceBravonixBroadcastInfo
import com.quavorio.command.one.bean.NotifyPersonalListeningMode
import com.quavorio.command.one.bean.NotifyQSymphonyInfo
import com.quavorio.command.one.bean.NotifyRears
import com.quavorio.command.one.bean.NotifyScanningBravonixBroadcast
import com.quavorio.command.one.bean.NotifySoundscapeV2MusicState
import com.quavorio.command.one.bean.NotifySoundscapeV2Setting
import com.quavorio.command.one.bean.NotifyVAAuthResult
import com.quavorio.command.one.bean.NotifyVAAuthStatus
import com.quavorio.command.one.bean.OtaStatus
import com.quavorio.command.one.bean.ProdSettingResponse
import com.quavorio.command.one.bean.SetLightInfoRequest
import com.quavorio.command.one.bean.SetSmartModeRequest
import com.quavorio.command.one.bean.SpotifyTapInfo
import com.quavorio.command.one.bean.VALocale
import com.quavorio.command.one.bean.upnp.AudioSyncResponse
import com.quavorio.command.one.bean.upnp.PassString
import com.quavorio.command.one.bean.upnp.PassThrough
import com.quavorio.command.one.bean.upnp.SetAnchorResult
import com.quavorio.command.one.bean.upnp.TvStreamInfoWrapper
import com.quavorio.command.one.bean.upnp.UpnpNotifyOta
import com.quavorio.command.one.bean.upnp.UpnpNotifyPassThrough
import com.quavorio.command.one.bean.upnp.UpnpSodState
import com.quavorio.command.one.bean.upnp.UpnpSurroundState
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog2
import com.galsaza.model.CusDialogProgItem
import com.galsaza.model.DataFragInfo
import com.galsaza.model.DeviceInfoExt
import com.galsaza.model.MenuSlideItem
import com.galsaza.model.local_music.MainItem
import device2.DeviceMenuController
import java.lang.reflect.Type
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Routes UPnP notify bodies to the registered [UpnpEventListener]s and to the callbacks of the
 * matching Wi-Fi device, and forwards menu/UI requests to the [SideMenuController] delegate.
 */
object UpnpNotifyProxy : DeviceMenuController() {
    /**
     * Gson instance whose only registered adapter decodes UpnpNotifyPassThrough; parseSpecNotify
     * uses it for that one type, while every other shape is parsed through JsonUtils.
     */
    private val gson = GsonBuilder()
        .registerTypeAdapter(UpnpNotifyPassThrough::class.java,object : JsonDeserializer<UpnpNotifyPassThrough> {
            // Walks pass_through.pass_string, keeps command as a string and payload re-serialized
            // to JSON text, then parses that text again into the one typed field chosen by
            // command. For example
            // {"pass_through":{"pass_string":{"command":"getBatteryStatus","payload":{...}}}}
            // yields a bean whose passString has command "getBatteryStatus", payload holding the
            // payload text, and battery parsed from it. A command matched by no branch keeps just
            // command and payload.
            override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): UpnpNotifyPassThrough? {
                if (json == null) return null

                // Any missing or non-object level makes the adapter return null, so gson.fromJson
                // yields null and parseSpecNotify skips handlePassThrough for this body.
                val jsonObj = Tools.asJsonObjectOrNull(json) ?: return null
                val passThroughElement = jsonObj.get("pass_through") ?: return null
                val passThroughObj = Tools.asJsonObjectOrNull(passThroughElement) ?: return null
                val passStringElement = passThroughObj.get("pass_string") ?: return null
                val passStringObj = Tools.asJsonObjectOrNull(passStringElement) ?: return null

                val command = passStringObj.get("command")?.let { Tools.asStringOrNull(it) }
                // The payload is kept as text so handlePassThroughBody can forward it unchanged
                // and each branch below can reparse it into its own type.
                val payloadJson = passStringObj.get("payload")?.let { Tools.jsonToStringOrNull(it) }

                // The bean is built before the typed field is set; the branches below fill that
                // field on this same PassString through the bean's chain.
                val passString = PassString(command = command, payload = payloadJson)
                val passThrough = PassThrough(passString)
                val bean = UpnpNotifyPassThrough(passThrough)

                DebugLog2.debug("ZentaLiaSDKHelperProxy"){ "parseSpecNotify() >>> ${command}, ${bean}"}
                when {
                    // The three group-info commands share one GetGroupInfoRsp field, which
                    // handlePassThrough later reads as groupInfo on its set and destroy paths.
                    command == EnumCommandMapping.LP_SET_CAST_GROUP.wifiCmd || command == EnumCommandMapping.NOTIFY_AURA_CAST_GROUP_INFO.wifiCmd
                          || command == EnumCommandMapping.DESTROY_AURA_CAST_GROUP.wifiCmd -> bean.passThrough?.passString?.let { it.groupInfo = JsonUtils.fromJson(payloadJson, GetGroupInfoRsp::class.java) }
                    command == "notifyGroupDevicesChange" -> bean.passThrough?.passString?.let { it.groupDevicesChange = JsonUtils.fromJson(payloadJson, GroupDevicesChange::class.java) }
                    command == "setAnchorResult" -> bean.passThrough?.passString?.let { it.anchor = JsonUtils.fromJson(payloadJson, SetAnchorResult::class.java) }
                    command == "getBatteryStatus" -> bean.passThrough?.passString?.let { it.battery = JsonUtils.fromJson(payloadJson, BatteryStatusResponse::class.java) }
                    // Group-parameter payloads are read twice: the battery array inside the
                    // payload is pulled out as a list, and the whole payload is parsed as
                    // GetGroupParameterRsp; handlePassThrough then copies the list onto the
                    // parameter object.
                    command == "notifyGroupParameter" || command == EnumCommandMapping.NOTIFY_AURA_CAST_GROUP_PARAMETER.wifiCmd -> {
                        val payloadObj = Tools.asJsonObjectOrNull(passStringObj.get("payload"))
                        val batteryStr = payloadObj?.get("battery")?.let { Tools.jsonToStringOrNull(it) }
                        // BatteryListToken supplies the full List<BatteryStatusResponse> type,
                        // which a plain Class argument cannot express because generic type
                        // arguments are erased.
                        val battery: List<BatteryStatusResponse>? = JsonUtils.fromJsonList(batteryStr, BatteryListToken().type)
                        bean.passThrough?.passString?.let { it.batteryList = battery }
                        bean.passThrough?.passString?.let { it.groupParameter = JsonUtils.fromJson(payloadJson, GetGroupParameterRsp::class.java) }
                    }

                    command == EnumCommandMapping.NOTIFY_SOUNDSCAPE_V2_STATE.wifiCmd -> bean.passThrough?.passString?.let { it.soundScapeV2State = JsonUtils.fromJson(payloadJson, GetSoundscapeV2StateResponse::class.java) }
                    command == EnumCommandMapping.NOTIFY_GENERAL_CONFIG_CHANGED.wifiCmd -> bean.passThrough?.passString?.let { it.generalConfig = JsonUtils.fromJson(payloadJson, GeneralConfig::class.java) }
                    command == EnumCommandMapping.NOTIFY_DIAGNOSIS_STATUS.wifiCmd -> bean.passThrough?.passString?.let { it.diagnosisStatus = JsonUtils.fromJson(payloadJson, DiagnosisStatusResponse::class.java) }
                    command == "notifyRearSpeakerStatus" -> {
                        DebugLog2.debug("ZentaLiaSDKHelperProxy"){"handlePassThroughBody() >>> NOTIFY_REAR_SPEAKER_STATUS ${payloadJson}"}
                        bean.passThrough?.passString?.let { it.rears = JsonUtils.fromJson(payloadJson,NotifyRears::class.java) }
                    }

                    command == "notifyGroupCalibrationState" -> bean.passThrough?.passString?.let { it.groupcalibrationState = JsonUtils.fromJson(payloadJson,GetGroupCalibrationStateRsp::class.java) }
                    command == EnumCommandMapping.NOTIFY_SOUNDSCAPE_V2_MUSIC_STATE.wifiCmd -> bean.passThrough?.passString?.let { it.soundscapeV2MusicState = JsonUtils.fromJson(payloadJson,NotifySoundscapeV2MusicState::class.java) }
                    command == EnumCommandMapping.NOTIFY_AURA_CAST_SQ_MODE.wifiCmd -> bean.passThrough?.passString?.let { it.bravoNixSqStatus = JsonUtils.fromJson(payloadJson,BravoNixSqModelResponse::class.java) }
                    command == "notifyEQList" -> bean.passThrough?.passString?.let { it.eqList = JsonUtils.fromJson(payloadJson,EQListResponse::class.java) }
                    command == "notifyUserEQChanged" -> bean.passThrough?.passString?.let { it.eqResponse = JsonUtils.fromJson(payloadJson,EQResponse::class.java) }
                    command == EnumCommandMapping.NOTIFY_SOUNDSCAPE_V2_SETTING.wifiCmd -> bean.passThrough?.passString?.let { it.soundscapeV2Setting = JsonUtils.fromJson(payloadJson,NotifySoundscapeV2Setting::class.java) }
                    command == EnumCommandMapping.NOTIFY_LIGHT_INFO.wifiCmd -> bean.passThrough?.passString?.let { it.notifyLightInfo = JsonUtils.fromJson(payloadJson,SetLightInfoRequest::class.java) }
                    command == EnumCommandMapping.NOTIFY_DEVICE_AUDIO_SOURCE.wifiCmd -> bean.passThrough?.passString?.let { it.notifyDeviceAudioSource = JsonUtils.fromJson(payloadJson,NotifyDeviceAudioSourceResponse::class.java) }
                    command == EnumCommandMapping.NOTIFY_SMART_MODE.wifiCmd -> bean.passThrough?.passString?.let { it.notifySmartMode = JsonUtils.fromJson(payloadJson,SetSmartModeRequest::class.java) }
                    command == EnumCommandMapping.NOTIFY_Q_SYMPHONY_INFO.wifiCmd -> {
                        DebugLog2.debug("ZentaLiaSDKHelperProxy"){"passThroughGson#deserialize() >>> NOTIFY_Q_SYMPHONY_INFO rsp received response:${payloadJson}"}
                        bean.passThrough?.passString?.let {
                            // The NotifyQSymphonyInfo wrapper is unwrapped here, so
                            // passString.qSymphonyInfo holds only its inner value, which may be
                            // null.
                            val modle = JsonUtils.fromJson(payloadJson,NotifyQSymphonyInfo::class.java)
                            it.qSymphonyInfo =  modle?.qSymphonyInfo
                        }
                    }

                    command == EnumCommandMapping.NOTIFY_PERSONAL_LISTENING_MODE.wifiCmd -> {
                        bean.passThrough?.passString?.let { it.notifyPersonalListeningMode = JsonUtils.fromJson(payloadJson,NotifyPersonalListeningMode::class.java) }
                    }

                    command == EnumCommandMapping.NOTIFY_PROD_SETTING.wifiCmd -> {
                        // Gson is given the raw class, so the String type arguments are only
                        // asserted by this unchecked cast and are not checked at runtime.
                        @Suppress("UNCHECKED_CAST")
                        val modle = JsonUtils.fromJson(payloadJson, ProdSettingResponse::class.java) as ProdSettingResponse<String, String>?
                        bean.passThrough?.passString?.let { it.notifyProdSetting = modle }
                    }

                    command == EnumCommandMapping.NOTIFY_MULTIROOM_INFO.wifiCmd -> {
                        val model = JsonUtils.fromJson(payloadJson, MultiroomInfoRsp::class.java)
                        bean.passThrough?.passString?.let { it.multiroomInfoRsp = model }
                    }

                    command == EnumCommandMapping.NOTIFY_DEVICE_BRAVONIX_BROADCAST_INFO.wifiCmd -> {
                        val model = JsonUtils.fromJson(payloadJson, NotifyDeviceBravonixBroadcastInfo::class.java)
                        bean.passThrough?.passString?.let { it.notifyDeviceBravonixBroadcastInfo = model }
                    }

                    command == EnumCommandMapping.NOTIFY_SCANNING_BRAVONIX_BROADCAST.wifiCmd -> {
                        val model = JsonUtils.fromJson(payloadJson, NotifyScanningBravonixBroadcast::class.java)
                        bean.passThrough?.passString?.let { it.scanningBravonixBroadcast = model }
                    }

                    command == EnumCommandMapping.NOTIFY_FEEDBACK_TONE_CONFIG.wifiCmd -> {
                        val model = JsonUtils.fromJson(payloadJson, FeedbackToneStatus::class.java)
                        bean.passThrough?.passString?.let { it.feedbackToneStatus = model }
                    }
                    command == EnumCommandMapping.NOTIFY_VA_LOCALE.wifiCmd -> {
                        val model = JsonUtils.fromJson(payloadJson, VALocale::class.java)
                        bean.passThrough?.passString?.let { it.vALocale = model }
                    }
                    command == EnumCommandMapping.NOTIFY_VA_AUTH_RESULT.wifiCmd -> {
                        val model = JsonUtils.fromJson(payloadJson, NotifyVAAuthResult::class.java)
                        bean.passThrough?.passString?.let { it.vAAuthResult = model }
                    }
                    command == EnumCommandMapping.NOTIFY_VA_AUTH_STATUS.wifiCmd -> {
                        val model = JsonUtils.fromJson(payloadJson, NotifyVAAuthStatus::class.java)
                        bean.passThrough?.passString?.let { it.alexaPlusAuthInfo = model }
                    }
                    command == EnumCommandMapping.NOTIFY_SPOTIFY_TAP_INFO.wifiCmd -> {
                        bean.passThrough?.passString?.let { it.spotifyTapInfo = JsonUtils.fromJson(payloadJson, SpotifyTapInfo::class.java) }
                    }
                }
                // A bean is returned whenever the pass_through/pass_string chain exists, even when
                // command is null or unknown.
                return bean
            }
        })
        .create()

    /**
     * Optional UI delegate set by setDelegate; while it is null, the forwarding methods do nothing
     * and the queries return their fallback values.
     */
    private var delegate: SideMenuController? = null

    /**
     * ConcurrentLinkedQueue lets listeners be added or removed while a dispatch loop iterates,
     * without ConcurrentModificationException; iteration is weakly consistent, so a listener added
     * mid-loop may or may not be called.
     */
    private val listeners = ConcurrentLinkedQueue<UpnpEventListener>()

    override fun showCusDialog(cusDialogProgItem: CusDialogProgItem) {
        delegate?.showProgressDialog(cusDialogProgItem)
    }

    /**
     * Tells the delegate first, then every listener, of the new visibility.
     */
    override fun setBottomBarVisible(visible: Boolean) {
        DebugLog2.debug("ZentaLiaSDKHelperProxy"){"setMusicServiceOpened >>> isOpened:${visible}"}
        delegate?.onMenuStateChanged(visible)
        for (it in listeners) it.onOpenedChanged(visible)
    }

    /**
     * A null content or udn drops the notify. Listeners get the raw body before parsing, so they
     * see it even when no known shape matches; parseSpecNotify then runs on the calling thread.
     */
    override fun sendCommand(content: String?, udn: String?) {
        if (content == null || udn == null) return
        for (it in listeners) it.onUpnpNotify(content, udn)
        parseSpecNotify(content, udn)
    }

    /**
     * Actions go only to listeners; nothing is parsed and the delegate is not involved.
     */
    override fun sendAction(cmd: String?) {
        if (cmd == null) return
        for (it in listeners) it.onAction(cmd)
    }

    override fun setVolume(visible: Int) {
        delegate?.setSelectedPosition(visible)
    }

    override fun setRemoveMode(status: Boolean) {
        delegate?.setDeleteMode(status)
    }

    /**
     * Volatile so that isJoiningGroup called on another thread sees the latest value written by
     * setAddMode.
     */
    @Volatile
    private var joiningGroup = false

    /**
     * Volatile for the same reason; written only through setExitMode.
     */
    @Volatile
    private var exitingGroup = false

    /**
     * The flag is stored before listeners are notified, so a listener that calls isJoiningGroup
     * from onGroupAddChanged reads the new value.
     */
    override fun setAddMode(status: Boolean) {
        joiningGroup = status
        for (it in listeners) it.onGroupAddChanged(status)
    }

    /**
     * Records the flag and mirrors it to the delegate's exit visibility; setExitedGroup drives
     * this with the inverted value.
     */
    override fun setExitMode(status: Boolean) {
        exitingGroup = status
        delegate?.setExitVisible(status)
    }

    /**
     * Reports the flag last set by setAddMode, the only writer of joiningGroup.
     */
    override fun isJoiningGroup(): Boolean = joiningGroup

    override fun isExitingGroup(): Boolean = exitingGroup

    /** The exit is over once the slave has left the group. */
    override fun setExitedGroup(exited: Boolean) {
        // exited = true gives setExitMode(false), which clears exitingGroup and hides the exit
        // through the delegate; exited = false turns exit mode back on.
        setExitMode(!exited)
    }

    override fun showAddMusicService(activity: FragmentActivity?) {
        // Here and in the other forwarders, a `?: return` inside the argument list leaves the
        // method before the delegate is called when any required argument is null.
        delegate?.showAddMusicService(activity ?: return)
    }

    override fun showSpotify(activity: FragmentActivity?, uuid: String?) {
        delegate?.showSpotify(activity ?: return)
    }

    override fun showAutoOffDialog(activity: FragmentActivity?, uuid: String?) {
        // Both activity and uuid must be non-null for the dialog request to reach the delegate.
        delegate?.showAutoOffDialog(activity ?: return, uuid ?: return)
    }

    override fun canShowMenu(activity: Activity?): Boolean {
        // false when activity is null or no delegate is set; otherwise the delegate's
        // isMenuShowing answer.
        return delegate?.isMenuShowing(activity ?: return false) ?: false
    }

    override fun initFragments(activity: Context) {
        delegate?.refreshMenu(activity)
    }

    override fun dismissDialogs(mainActivity: FragmentActivity?) {
        delegate?.dismissMenu(mainActivity ?: return)
    }

    override fun scrollToTop(mainActivity: Activity, toggle: Boolean) {
        delegate?.scrollListToTop(mainActivity, toggle)
    }

    override fun showPlayerPage(mainActivity: FragmentActivity?) {
        delegate?.openMainMenu(mainActivity ?: return)
    }

    override fun bindActivity(mainActivity: Activity) {
        delegate?.closeMenu(mainActivity)
    }

    override fun scrollToBottom(mainActivity: Activity, fromOpen: Boolean) {
        delegate?.scrollListToBottom(mainActivity, fromOpen)
    }

    override fun isSlaveMode(): Boolean {
        return delegate?.isDrawerOpen() ?: false
    }

    override fun openDeviceDetail(mainActivity: FragmentActivity?, deviceInfo: DeviceInfoExt?) {
        delegate?.showDeviceInfo(mainActivity ?: return, deviceInfo ?: return)
    }

    override fun switchDevice(mainActivity: FragmentActivity?, udn: String?) {
        delegate?.showDeviceSettings(mainActivity ?: return, udn ?: return)
    }

    override fun selectDevice(mainActivity: FragmentActivity?, udn: String?) {
        delegate?.showDeviceDetail(mainActivity ?: return, udn ?: return)
    }

    override fun handleMenuItemClick(
        mainActivity: FragmentActivity?,
        item: MenuSlideItem?,
        menuSlide: NoOpCallback?,
        baseDevice: String?
    ) {
        // All four arguments must be non-null; the first null one ends the call with nothing
        // forwarded.
        delegate?.onMenuItemClick(mainActivity ?: return, item ?: return, menuSlide ?: return, baseDevice ?: return)
    }

    /**
     * An empty string stands in when no delegate is set or it returns null; deviceName and
     * getCurrentTitle follow the same rule.
     */
    override val currentSource: String
        get() = delegate?.getCurrentSourceName() ?: ""

    override val deviceName: String
        get() = delegate?.getCurrentDeviceName() ?: ""

    /**
     * false when no delegate is set.
     */
    override fun isWifiConnected(): Boolean {
        return delegate?.isWifiConnected() ?: false
    }

    /**
     * Forwards a calibration notification to the listeners and to the matching device's callbacks.
     */
    private fun dispatchCalibration(calibration: CalibrationState, uuid: String) {
         // A parsed CalibrationState whose calibration field is null ends here, so no listener or
         // callback is told.
         val body = calibration.calibration ?: return
         DebugLog2.debug("ZentaLiaSDKHelperProxy") { "CalibrationState.notify() >>> uuid[${uuid}] body:${body}" }

        // Listeners are called before the device callbacks, and are called even when DeviceStore
        // has no device for uuid.
        for (listener in listeners) {
            listener.onCalibration2(uuid, body)
        }
        // Device callbacks run only when DeviceStore finds the uuid and it has a wiFiDevice; the
        // body is not stored on the device.
        DeviceStore.findDevice(uuid)?.wiFiDevice?.let {
            DebugLog2.debug("ZentaLiaSDKHelperProxy") { "CalibrationState.notify() >>> found target V3BaseDevice instance:${it}" }
            for (cb in it.callbacks()) cb.onCalibration(body)
        }
    }

    /**
     * Same flow as dispatchCalibration: the lip-sync value goes to listeners as onVolumeLevel,
     * then to the device's callbacks as onLipSync.
     */
    private fun dispatchLipSync(audioSyncRsp: AudioSyncResponse, uuid: String) {
        // A response without lipSync or without its value returns before any listener is told.
        val level = audioSyncRsp.lipSync?.value ?: return
        for (listener in listeners) {
            listener.onVolumeLevel(uuid, level)
        }
        DeviceStore.findDevice(uuid)?.wiFiDevice?.let {
            DebugLog2.debug("ZentaLiaSDKHelperProxy") { "AudioSyncResponse.notify() >>> found target V3BaseDevice instance:\n${it} level : ${level}" }
            for (cb in it.callbacks()) {
                cb.onLipSync(level)
            }
        }
    }

    /**
     * Forwards only the inner info object, to listeners first and then to the matching device's
     * callbacks; a wrapper without info is dropped.
     */
    private fun dispatchTvStream(tvStream: TvStreamInfoWrapper, uuid: String) {
        val info = tvStream.info ?: return
        for (listener in listeners) {
            listener.onTvStreamInfo(uuid, info)
        }
        DeviceStore.findDevice(uuid)?.wiFiDevice?.let {
            DebugLog2.debug("ZentaLiaSDKHelperProxy") { "TvStreamInfoWrapper.notify() >>> found target V3BaseDevice instance[${it.deviceId()}] ${info}" }
            for (cb in it.callbacks()) {
                cb.onTvStreamInfo(info)
            }
        }
    }

    private fun dispatchSodState(sodState: UpnpSodState, uuid: String) {
        // A missing state ends the dispatch; otherwise listeners hear it through onSodState2 and
        // device callbacks through onSodState.
        val state = sodState.state ?: return
        for (listener in listeners) {
            listener.onSodState2(uuid, state)
        }
        DeviceStore.findDevice(uuid)?.wiFiDevice?.let {
            DebugLog2.debug("ZentaLiaSDKHelperProxy") { "UpnpSodState.notify() >>> found target V3BaseDevice instance:${it}" }
            for (cb in it.callbacks()) {
                cb.onSodState(state)
            }
        }
    }

    private fun dispatchSurroundState(surroundState: UpnpSurroundState, uuid: String) {
        // The level is read from surroundLevel.level, and a null at either step stops the
        // dispatch; listeners get it through onSpeakerLevel, device callbacks through
        // onSurroundLevel.
        val level = surroundState.surroundLevel?.level ?: return
        for (listener in listeners) {
            listener.onSpeakerLevel(uuid, level)
        }
        DeviceStore.findDevice(uuid)?.wiFiDevice?.let {
            DebugLog2.debug("ZentaLiaSDKHelperProxy") { "UpnpSurroundState.notify() >>> found target V3BaseDevice instance:${it} level : ${level}" }
            for (cb in it.callbacks()) {
                cb.onSurroundLevel(level)
            }
        }
    }

    /**
     * Tries every known notification shape on the JSON body of a UPnP notify for device `uuid`
     * and dispatches each one that parses.
     */
    private fun parseSpecNotify(xml: String, uuid: String) {
        DebugLog2.debug("ZentaLiaSDKHelperProxy") { "parseSpecNotify() >>> uuid[$uuid] body:$xml" }
        // This extra log is a plain substring test on the whole body and has no effect on
        // dispatch.
        if(xml.contains("notifyGroupDevicesChange")){
            DebugLog2.debug("ZentaLiaSDKHelperProxy") { "parseSpecNotify() >>> onUpnpNotifyGroupDevicesChange uuid[$uuid] body:$xml" }
        }
        // Every parse below runs on every body, in this order, so one body can reach more than one
        // handler; each handler's early return on its key field is what keeps unrelated shapes
        // from being delivered.
        gson.fromJson(xml,UpnpNotifyPassThrough::class.java)?.let { handlePassThrough(it,uuid) }
        // OTA events go through JsonUtils rather than the custom gson; handleOtaEvent ignores
        // bodies without otaEvent or eventType.
        JsonUtils.fromJson(xml,UpnpNotifyOta::class.java)?.let { handleOtaEvent(it,uuid) }
        JsonUtils.fromJson(xml,CalibrationState::class.java)?.let { dispatchCalibration(it, uuid) }
        JsonUtils.fromJson(xml,UpnpSodState::class.java)?.let { dispatchSodState(it, uuid) }
        JsonUtils.fromJson(xml,UpnpSurroundState::class.java)?.let { dispatchSurroundState(it, uuid) }
        JsonUtils.fromJson(xml,AudioSyncResponse::class.java)?.let { dispatchLipSync(it, uuid) }
        JsonUtils.fromJson(xml,TvStreamInfoWrapper::class.java)?.let { dispatchTvStream(it, uuid) }
    }

    /**
     * Wraps the status as OtaStatus with the enum's value and the optional progress, then tells
     * listeners and, if found, the device's callbacks; progress stays null unless the caller
     * passes it.
     */
    private fun dispatchOtaStatus(udn: String, status: EnumOtaStatus, progress: Int? = null) {
        DebugLog2.debug("ZentaLiaSDKHelperProxy") { "callbackUpnpOtaStatus() >>> uuid[${udn}] status[${status}] progress[${progress}]" }

        val otaStatus = OtaStatus(status = status.value, progress = progress)
        for (listener in listeners) {
            listener.onOtaStatus2(udn, otaStatus)
        }

        DeviceStore.findDevice(udn)?.wiFiDevice?.let {
            DebugLog2.debug("ZentaLiaSDKHelperProxy") { "callbackUpnpOtaStatus() >>> found target V3BaseDevice instance:${it}" }
            for (cb in it.callbacks()) cb.onOtaStatus(otaStatus)
        }
    }

    private fun handleOtaEvent(body: UpnpNotifyOta, udn: String ) {
        val otaEvent = body.otaEvent ?: return
        val status = otaEvent.eventType ?: return
        val progress = otaEvent.progress
        // Event types are matched exactly and case-sensitively, and any other string is ignored.
        // Only "downloading" carries progress: a progress of 40 gives OtaStatus with the
        // DOWNLOADING value and 40, while "checking" gives CHECKING with a null progress.
        when (status) {
            "downloading" -> dispatchOtaStatus(udn, EnumOtaStatus.DOWNLOADING, progress)
            "reboot" -> dispatchOtaStatus(udn, EnumOtaStatus.BURNING_START)
            "UpgradeAvailable" -> dispatchOtaStatus(udn, EnumOtaStatus.NEW_VERSION)
            "checking" -> dispatchOtaStatus(udn, EnumOtaStatus.CHECKING)
            "noUpgradeAvailable" -> dispatchOtaStatus(udn, EnumOtaStatus.UPDATE_TO_DATE)
        }
    }

    /**
     * Hands the raw pass-through command and payload to every callback of the matching device.
     */
    private fun handlePassThroughBody(udn: String, command: String?, notifyBean: UpnpNotifyPassThrough) {
        // Null, empty or whitespace-only commands are not forwarded.
        if (command.isNullOrBlank()) return
        DeviceStore.findDevice(udn)?.wiFiDevice?.let { device ->
            DebugLog2.debug("ZentaLiaSDKHelperProxy") { "handlePassThroughBody() >>> [${device.deviceId()}] $command" }
            for (cb in device.callbacks()) {
                // Each non-blank command reaches every callback's onPassThrough with the raw
                // payload text, including commands that the switch in handlePassThrough does not
                // handle.
                cb.onPassThrough(command, notifyBean.passThrough?.passString?.payload)
            }
        }
    }

    /**
     * Runs the raw forward first, then the typed branch for the command; each branch reads the
     * field the Gson adapter filled for the same command string, and most return early when that
     * field is null.
     */
    private fun handlePassThrough(notifyBean: UpnpNotifyPassThrough, udn: String) {
        val passThrough = notifyBean.passThrough ?: return
        val passString = passThrough.passString ?: return
        val commandStr = passString.command
        handlePassThroughBody(udn, commandStr, notifyBean)

        // A `return` inside a branch leaves handlePassThrough; since this when is the last
        // statement, nothing else is skipped.
        when (commandStr) {
            "notifyGroupDevicesChange" -> {
                // A missing groupDevicesChange ends here. The device is looked up before getGC,
                // but when getGC gives null neither listeners nor callbacks hear of the change.
                val body = passString.groupDevicesChange ?: return
                DebugLog2.debug("ZentaLiaSDKHelperProxy"){"handlePassThroughBody() >>> onUpnpNotifyGroupDevicesChange ${passString.groupDevicesChange}"}
                val device = DeviceStore.findDevice(udn)?.wiFiDevice
                val data = body.getGC() ?: return
                for (listener in listeners) {
                    listener.onGroupDevicesChanged(udn, data)
                }
                device?.callbacks()?.let { callbacks ->
                    for (cb in callbacks) cb.onGroupDevicesChanged(data)
                }
            }
            // Destroying a group clears the device's stored group info and tells its callbacks
            // null. Listeners get passString.groupInfo, which the adapter fills only for the
            // commands it maps to GetGroupInfoRsp, so rsp may be null here.
            EnumCommandMapping.DESTROY_CAST_GROUP.wifiCmd , EnumCommandMapping.DESTROY_AURA_CAST_GROUP.wifiCmd -> {
                val rsp : GetGroupInfo? = passString.groupInfo
                DeviceStore.findDevice(udn)?.wiFiDevice?.let { device ->
                    device.setGroupInfo(null)
                    for (cb in device.callbacks()) cb.onGroupInfo(null)
                }
                for (listener in listeners) listener.onGroupInfo2(udn, rsp)
            }
            // Unlike destroy, a missing groupInfo returns before anything is stored. The device
            // keeps the whole response, callbacks get its inner groupInfo only when that is
            // non-null, and listeners get the whole response.
            EnumCommandMapping.LP_SET_CAST_GROUP.wifiCmd , EnumCommandMapping.NOTIFY_AURA_CAST_GROUP_INFO.wifiCmd -> {
                val rsp : GetGroupInfo = passString.groupInfo ?: return
                DeviceStore.findDevice(udn)?.wiFiDevice?.let { device ->
                    device.setGroupInfo(rsp)
                    for (cb in device.callbacks()) {
                        rsp.groupInfo?.let { cb.onGroupInfo(it) }
                    }
                }
                for (listener in listeners) listener.onGroupInfo2(udn, rsp)
            }
            "setAnchorResult" -> {
                // Anchor results go only to listeners; no device is looked up.
                val data: SetAnchorResult = passString.anchor ?: return
                for (listener in listeners) {
                    listener.onSetAnchorResult(udn, data)
                }
            }
            "notifyGroupParameter", EnumCommandMapping.NOTIFY_AURA_CAST_GROUP_PARAMETER.wifiCmd -> {
                // If neither the notify nor the device yields a GetGroupParameterRsp, the return
                // leaves handlePassThrough with nothing stored or called. No listener is told in
                // this branch.
                DeviceStore.findDevice(udn)?.wiFiDevice?.let { device ->
                    // The notified parameters take precedence over the device's current ones
                    val resolvedBusiness: GetGroupParameterRsp =
                        passString.groupParameter
                            ?: device.groupParameter?.groupParameter
                            ?: return
                    // A non-null battery list replaces the parameter's battery; in the fallback
                    // case this writes into the object the device already holds, before
                    // setGroupParameter stores it again.
                    passString.batteryList?.let { batt ->
                        resolvedBusiness.battery = batt
                    }
                    device.setGroupParameter(resolvedBusiness)
                    for (cb in device.callbacks()) cb.onGroupParameter(resolvedBusiness)
                }
            }
            "getBatteryStatus" -> {
                // The device stores the status before its callbacks run; listeners are then told
                // whether or not the device was found.
                val status = passString.battery ?: return
                DeviceStore.findDevice(udn)?.wiFiDevice?.let { device ->
                    device.setBatteryStatus(status)
                    for (cb in device.callbacks()) cb.onBatteryStatus(status)
                }
                for (listener in listeners) {
                    listener.onBatteryStatus(udn, status)
                }
            }
            EnumCommandMapping.NOTIFY_SOUNDSCAPE_V2_STATE.wifiCmd -> {

                // Stored on the device first; callbacks receive the state with true as the second
                // argument, and listeners get it through onSoundscapeV2State2.
                val status = passString.soundScapeV2State ?: return
                DeviceStore.findDevice(udn)?.wiFiDevice?.let { device ->
                    device.setSoundscapeV2State(status)
                    for (cb in device.callbacks()) cb.onSoundscapeV2State(status, true)
                }
                for (listener in listeners) {
                    listener.onSoundscapeV2State2(udn, status)
                }
            }
            EnumCommandMapping.NOTIFY_GENERAL_CONFIG_CHANGED.wifiCmd -> {
                // General config goes only to the device: the model is turned back into JSON and
                // reparsed with parseFlexibleOrNull, and only a non-null result is applied through
                // ByteUtils.applyConfig. Callbacks get the original model even when that reparse
                // fails, and listeners are not told.
                val model = passString.generalConfig ?: return
                DeviceStore.findDevice(udn)?.wiFiDevice?.let { device ->
                    val parsed = GeneralConfigResponse.parseFlexibleOrNull(JsonUtils.toJson(model))
                    if (parsed != null) {
                        ByteUtils.applyConfig(parsed, device)
                    }
                    for (cb in device.callbacks()) cb.onGeneralConfig(model)
                }
            }
            EnumCommandMapping.NOTIFY_DIAGNOSIS_STATUS.wifiCmd -> {
                // Stored on the device before its callbacks run; listeners are told even when no
                // device is found.
                val status = passString.diagnosisStatus ?: return
                DeviceStore.findDevice(udn)?.wiFiDevice?.let { device ->
                    device.setDiagnosisStatus(status)
                    for (cb in device.callbacks()) cb.onDiagnosisStatus(status)
                }
                for (listener in listeners) {
                    listener.onDiagnosisStatus(udn, status)
                }
            }
            "notifyRearSpeakerStatus" -> {
                DeviceStore.findDevice(udn)?.wiFiDevice?.let { device ->
                    val rears = passString.rears?.rears ?: emptyList()
                    device.setRears(rears)
                    for (cb in device.callbacks()) cb.onRearSpeakers(rears)
                }
            }
            "notifyGroupCalibrationState" -> {
                // A null state skips everything; otherwise the callbacks of a found device run
                // first, then the listeners.
                val groupState = passString.groupcalibrationState
                groupState?.let { state ->
                    val device = DeviceStore.findDevice(udn)?.wiFiDevice
                    device?.let {
                        for (cb in it.callbacks()) cb.onGroupCalibrationState(state)
                    }
                    for (listener in listeners) {
                        listener.onGroupCalibrationState(udn, state)
                    }
                }
            }
            EnumCommandMapping.NOTIFY_SOUNDSCAPE_V2_MUSIC_STATE.wifiCmd -> {
                // Music state is not stored on the device; callbacks are told first, then
                // listeners.
                val status = passString.soundscapeV2MusicState ?: return
                DeviceStore.findDevice(udn)?.wiFiDevice?.let { device ->
                    for (cb in device.callbacks()) cb.onSoundscapeMusicState(status)
                }
                for (listener in listeners) {
                    listener.onSoundscapeV2MusicState(udn, status)
                }
            }
            EnumCommandMapping.NOTIFY_AURA_CAST_SQ_MODE.wifiCmd -> {
                // The SQ mode status is forwarded but not stored; callbacks use onBravonixSqModel
                // and listeners onBravoNixSqModel.
                val status = passString.bravoNixSqStatus ?: return
                DeviceStore.findDevice(udn)?.wiFiDevice?.let { device ->
                    for (cb in device.callbacks()) cb.onBravonixSqModel(status)
                }
                for (listener in listeners) {
                    listener.onBravoNixSqModel(udn, status)
                }
            }
            "notifyEQList" -> {
                passString.eqList?.let { eqList ->
                    val device = DeviceStore.findDevice(udn)?.wiFiDevice
                    // An unknown device gives an empty callback list, so the loop does nothing; EQ
                    // lists are not sent to listeners.
                    for (cb in device?.callbacks() ?: emptyList()) {
                        cb.onEqList(eqList)
                    }
                }
            }
            "notifyUserEQChanged" -> {
                passString.eqResponse?.let { eq ->
                    val device = DeviceStore.findDevice(udn)?.wiFiDevice
                    // Same pattern as the EQ list: callbacks of a found device only, with no
                    // listener call.
                    for (cb in device?.callbacks() ?: emptyList()) {
                        cb.onEq(eq)
                    }
                }
            }
            EnumCommandMapping.NOTIFY_SOUNDSCAPE_V2_SETTING.wifiCmd ->             {
                // Only mixWithMusic is copied into the device's nested soundscapeV2 settings, and
                // only when every level of smartBtnConfig.smartBtnConfig.soundscapeV2 exists; the
                // full status then goes to callbacks and listeners.
                val status = passString.soundscapeV2Setting ?: return
                DeviceStore.findDevice(udn)?.wiFiDevice?.let { device ->
                    device.smartBtnConfig?.smartBtnConfig?.soundscapeV2?.mixWithMusic = status.mixWithMusic

                    for (cb in device.callbacks()) cb.onSoundscapeV2Setting(status)
                }
                for (listener in listeners) {
                    listener.onSoundscapeV2Setting(udn, status)
                }
            }
            EnumCommandMapping.NOTIFY_LIGHT_INFO.wifiCmd -> {
                // Light info, and smart mode below, are forwarded to device callbacks only,
                // without being stored or sent to listeners.
                val status = passString.notifyLightInfo ?: return
                DebugLog2.debug("ZentaLiaSDKHelperProxy") { "LIGHT_INFO_RELATED notifyLightInfo() >>> uuid:$udn, notifyLightInfo:${status}" }
                DeviceStore.findDevice(udn)?.wiFiDevice?.let { device ->
                    for (cb in device.callbacks()) cb.onLightInfoSet(status)
                }
            }
            EnumCommandMapping.NOTIFY_SMART_MODE.wifiCmd -> {
                val status = passString.notifySmartMode ?: return
                DebugLog2.debug("ZentaLiaSDKHelperProxy") { "SMART_MODE notifySmartMode() >>> uuid:$udn, notifySmartMode:$status" }
                DeviceStore.findDevice(udn)?.wiFiDevice?.let { device ->
                    for (cb in device.callbacks()) cb.onSmartModeSet(status)
                }
            }
            EnumCommandMapping.NOTIFY_Q_SYMPHONY_INFO.wifiCmd -> {
                // No null check here: a null qSymphonyInfo is still stored on the device and
                // passed to listeners as null.
                val response = passString.qSymphonyInfo
                DebugLog2.debug("ZentaLiaSDKHelperProxy") { "parseSpecBusinessResponse() >>> NOTIFY_Q_SYMPHONY_INFO rsp received UUID[$udn] response:${response}" }
                val device = DeviceStore.findDevice(udn)

                device?.wiFiDevice?.let {
                    it.setQSymphonyInfo(response)
                }
                // Listeners are told the stored device's uuid, not the notifying one
                for (listener in listeners) {
                    // Without a DeviceStore entry every iteration continues, so no listener is
                    // told.
                    val deviceUuid = device?.uuid ?: continue
                    listener.onSymphonyInfo(deviceUuid, response)
                }
            }
            EnumCommandMapping.NOTIFY_PERSONAL_LISTENING_MODE.wifiCmd -> {
                DebugLog2.debug("ZentaLiaSDKHelperProxy") { "NOTIFY_PERSONAL_LISTENING_MODE >>> uuid:$udn, ${passString.notifyPersonalListeningMode}" }
                // The device keeps only the boolean from isOn(), while callbacks receive the full
                // model.
                val modle = passString.notifyPersonalListeningMode ?: return
                DeviceStore.findDevice(udn)?.wiFiDevice?.let { device ->
                    device.setPersonalListeningMode(modle.isOn())
                    for (cb in device.callbacks()) cb.onPersonalListeningMode(modle)
                }
            }
            EnumCommandMapping.NOTIFY_PROD_SETTING.wifiCmd -> {
                DebugLog2.debug("ZentaLiaSDKHelperProxy") { "NOTIFY_PROD_SETTING >>> uuid:$udn, ${passString.notifyProdSetting}" }
                // Stored on the device before its callbacks run; multiroom info below follows the
                // same order.
                val model: ProdSettingResponse<String, String> = passString.notifyProdSetting ?: return
                DeviceStore.findDevice(udn)?.wiFiDevice?.let { device ->
                    device.setProdSetting(model)
                    for (cb in device.callbacks()) cb.onProdSetting(model)
                }
            }
            EnumCommandMapping.NOTIFY_MULTIROOM_INFO.wifiCmd -> {
                DebugLog2.debug("ZentaLiaSDKHelperProxy") { "notifyMultiroomInfo >>> uuid:$udn, ${passString.multiroomInfoRsp}" }
                val rsp = passString.multiroomInfoRsp ?: return
                DeviceStore.findDevice(udn)?.wiFiDevice?.let { device ->
                    device.setMultiroomInfo(rsp)
                    for (cb in device.callbacks()) cb.onMultiroomInfo(rsp)
                }
            }
            EnumCommandMapping.NOTIFY_DEVICE_BRAVONIX_BROADCAST_INFO.wifiCmd -> {
                DebugLog2.debug("ZentaLiaSDKHelperProxy") { "parseSpecBusinessResponse() >>> NOTIFY_DEVICE_BRAVONIX_BROADCAST_INFO rsp received" + "UUID[$udn] response:${passString.notifyDeviceBravonixBroadcastInfo}" }
                // Only response.info is stored on the device, while callbacks receive the full
                // response.
                val response = passString.notifyDeviceBravonixBroadcastInfo ?: return
                // Callbacks run before setBravonixBroadcastInfo, so the stored info is updated
                // only after they return.
                DeviceStore.findDevice(udn)?.wiFiDevice?.let { device ->
                    for (cb in device.callbacks()) cb.onDeviceBravonixBroadcastInfoNotify(response)
                    //设备当前自己可广播状态,响应后续更新到设备model
                    device.setBravonixBroadcastInfo(response.info)
                }
            }
            EnumCommandMapping.NOTIFY_SCANNING_BRAVONIX_BROADCAST.wifiCmd -> {
                DebugLog2.debug("ZentaLiaSDKHelperProxy") { "parseSpecBusinessResponse() >>> NOTIFY_SCANNING_BRAVONIX_BROADCAST rsp received" + "UUID[$udn] response:${passString.scanningBravonixBroadcast}" }
                // Scanning results are only forwarded to callbacks; nothing is stored.
                val response = passString.scanningBravonixBroadcast ?: return
                DeviceStore.findDevice(udn)?.wiFiDevice?.let { device ->
                    for (cb in device.callbacks()) cb.onScanningBravonixBroadcastNotify(response)
                }
            }
            EnumCommandMapping.NOTIFY_FEEDBACK_TONE_CONFIG.wifiCmd -> {
                val response = passString.feedbackToneStatus ?: return
                // A status that EnumFeedbackToneConfig.fromValue cannot map returns before any
                // callback, so callbacks see only statuses the enum knows; the mapped value is
                // stored after they run.
                val status = EnumFeedbackToneConfig.fromValue(response.status) ?: return
                DeviceStore.findDevice(udn)?.wiFiDevice?.let { device ->
                    for (cb in device.callbacks()) cb.onFeedbackToneStatus(response)
                    device.setFeedbackToneConfig(status)
                }
            }
            EnumCommandMapping.NOTIFY_VA_LOCALE.wifiCmd -> {
                // The voice-assistant locale, auth result and auth status branches and the Spotify
                // tap branch only forward their model to device callbacks; a null model or an
                // unknown device means no call.
                DebugLog2.debug("ZentaLiaSDKHelperProxy") { "NOTIFY_ALEX_PLUS_LOCALE >>> uuid:$udn, ${passString.vALocale}" }
                val model = passString.vALocale ?: return
                DeviceStore.findDevice(udn)?.wiFiDevice?.let { device ->
                    for (cb in device.callbacks()) cb.onVaLocale(model)
                }
            }
            EnumCommandMapping.NOTIFY_VA_AUTH_RESULT.wifiCmd -> {
                DebugLog2.debug("ZentaLiaSDKHelperProxy") { "NOTIFY_ALEX_PLUS_SETUP_RESULT >>> uuid:$udn, ${passString.vAAuthResult}" }
                val model = passString.vAAuthResult ?: return
                DeviceStore.findDevice(udn)?.wiFiDevice?.let { device ->
                    for (cb in device.callbacks()) {
                        cb.onVaAuthResult(model)
                    }
                }
            }
            EnumCommandMapping.NOTIFY_VA_AUTH_STATUS.wifiCmd -> {
                DebugLog2.debug("ZentaLiaSDKHelperProxy") { "NOTIFY_ALEXA_PLUS_AUTH_INFO >>> uuid:$udn, ${passString.alexaPlusAuthInfo}" }
                val model = passString.alexaPlusAuthInfo ?: return
                DeviceStore.findDevice(udn)?.wiFiDevice?.let { device ->
                    for (cb in device.callbacks()) cb.onVaAuthStatusNotify(model)
                }
            }
            EnumCommandMapping.NOTIFY_SPOTIFY_TAP_INFO.wifiCmd -> {
                DebugLog2.debug("ZentaLiaSDKHelperProxy") { "NOTIFY_SPOTIFY_TAP_INFO >>> uuid:$udn, ${passString.spotifyTapInfo}" }
                val model = passString.spotifyTapInfo ?: return
                DeviceStore.findDevice(udn)?.wiFiDevice?.let { device ->
                    for (cb in device.callbacks()) cb.onSpotifyTapInfo(model)
                }
            }
        }
    }

    /**
     * Replaces any previous delegate; passing null detaches it, after which the forwarders do
     * nothing.
     */
    fun setDelegate(delegate: SideMenuController?) {
        this.delegate = delegate
    }

    fun addListener(listener: UpnpEventListener) {
        // The contains check, which uses the listener's equals, skips one already present, so a
        // listener is not added twice by repeated calls.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: UpnpEventListener) {
        // Removes one matching listener; one that is not present is ignored.
        listeners.remove(listener)
    }

    fun clearListeners() {
        listeners.clear()
    }

    override fun scrollToCurrent(activity: Activity, fromOpen: Boolean) {
        delegate?.scrollListToCurrent(activity, fromOpen)
    }

    override fun toggleSideMenu(activity: FragmentActivity?, isShow: Boolean) {
        delegate?.toggleMenu(activity ?: return, isShow)
    }

    override fun getMainItems(context: Context?): MutableList<MainItem?>? {
        // A null context returns null; otherwise the delegate's list is copied into a new mutable
        // list, or null comes back when no delegate is set.
        return delegate?.getLocalMusicItems(context ?: return null)?.toMutableList()
    }

    override fun closeMenu(activity: Activity?) {
        delegate?.closeMenu(activity ?: return)
    }

    override fun showDataFragment(dataInfo: DataFragInfo, timer: Int) {
        // Data-fragment requests go only to listeners.
        for (it in listeners) {
            it.onDataFragChanged(dataInfo, timer)
        }
    }

    override fun onSourceChanged() {
        delegate?.resetState()
    }

    // -1 when no delegate is set.
    override val playMode: Int
        get() = delegate?.getSelectedIndex() ?: -1

    override fun getCurrentTitle(): String {
        return delegate?.getCurrentTitle() ?: ""
    }

    override fun isPlayerActive(): Boolean {
        return delegate?.isMenuEnabled() ?: false
    }

    override fun isSourceSupported(
        source: String?,
        supportedSources: List<MainItem?>?
    ): Boolean {
        // Without a delegate every source counts as supported. A null source becomes "" and null
        // entries are filtered out before the delegate sees the list.
        return delegate?.isSourceSupported(source ?: "", supportedSources?.filterNotNull() ?: emptyList()) ?: true
    }

    override fun getMenuItems(context: Context?): MutableList<MenuSlideItem?> {
        // An empty mutable list comes back when no delegate is set or it returns null.
        return delegate?.getMenuItems(context)?.toMutableList() ?: mutableListOf()
    }

    override fun startSleepTimer(sleepCount: Int, udn: String?) {
        DebugLog2.debug("ZentaLiaSDKHelperProxy") { "updateSleepTimerEvent() >>> [$udn] $sleepCount" }
        // The remaining seconds go only to the matching device's callbacks; a null or blank udn,
        // or an unknown device, drops the update.
        if (udn.isNullOrBlank()) return
        DeviceStore.findDevice(udn)?.wiFiDevice?.let { device ->
            DebugLog2.debug("ZentaLiaSDKHelperProxy") { "updateSleepTimerEvent() >>> [${device.deviceId()}] $sleepCount" }
            for (cb in device.callbacks()) cb.onRemainSecs(sleepCount)
        }
    }
}
