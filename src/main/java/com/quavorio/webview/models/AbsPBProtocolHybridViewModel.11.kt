package com.quavorio.webview.models

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import com.quavorio.command.calvolin.gatt.radio.RadioInfo
import com.quavorio.command.calvolin.gatt.sleep.SleepModeInfo
import com.quavorio.connect.hasMicInfo
import com.quavorio.connect.isMicEffectSupported
import com.quavorio.connect.syncGetLightInfoWithTimeout
import com.quavorio.deviceKind
import com.quavorio.discover.DiscoverListener
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.discover.info.AudioSource
import com.quavorio.discover.info.GeneralRole
import com.quavorio.discover.info.PartyConnectStatus
import com.quavorio.launchDeviceActivity
import com.quavorio.log.DebugLog2
import com.quavorio.music.EnumInputSource
import com.quavorio.music.MusicSourceUtils
import com.quavorio.music.player.getPlayingTitle
import com.quavorio.music.player.resolveInputSource
import com.quavorio.product.rename.RenameDeviceActivity
import com.quavorio.product.setting.ActionListener
import com.quavorio.product.setting.SimpleDialog
import com.quavorio.radio.LoadingDialog
import com.quavorio.replaceObserver
import com.quavorio.webview.AIVocalRemoval
import com.quavorio.webview.ActivePartyButtons
import com.quavorio.webview.CommonHybridActivity
import com.quavorio.webview.DeviceControlHybridActivity
import com.quavorio.webview.GuitarVolumeInfo
import com.quavorio.webview.MusicPlaybackInfo
import com.quavorio.webview.CalvoLinFeature
import com.quavorio.webview.CalvoLinLightInfo
import com.quavorio.webview.repository.CustomEQRepository
import com.quavorio.webview.toFeatureLevel
import com.quavorio.webview.toJSSmartEQ
import com.quavorio.webview.toPreviousModelsConnectInfo
import com.galsaza.app.ZentaliaApplication
import com.galsaza.utils.SeekBarDebouncer
import device.control.CalvoLinCommands
import ble.bytes.JsonUtils
import kotlinx.coroutines.launch
import mic.supportsMicLevel
import mic.supportsVocalRemoval
import app.productconfig.ProductConfigHelper
import app.thread.AppDispatchers
import app.util.DrawableTextUtils
import java.lang.ref.WeakReference

abstract class AbsPBProtocolHybridViewModel(
    activity: DeviceControlHybridActivity,
    private val uuid: String
) : DCHybridViewModelDelegate<CalvoLinCommands, Any, V4BTDevice, GeneralRole, GeneralRole, V4BTDevice, CalvoLinDevice>() {

    private var productSettings: SimpleDialog? = null
    private var sleepModeInfo: SleepModeInfo? = null
    private lateinit var resultCallback: (taskId: String?, status: String?, value: Any?) -> Unit
    private var loadingDialog: LoadingDialog? = null
    /**
     * A weak reference keeps this view model from holding the activity alive after it is
     * destroyed.
     */
    private val activityRef: WeakReference<DeviceControlHybridActivity> = WeakReference(activity)
    private val deviceManager: DiscoverListener = DiscoverListener()
    private lateinit var customEqRepository: CustomEQRepository
    private val seekBarDebouncer: SeekBarDebouncer = SeekBarDebouncer()

    companion object

    /**
     * Only enable=true sends anything: a sleep-mode PreviewLight command carrying the given
     * brightness and temperature. When enable is false or absent, nothing is sent. The callback
     * fires only when the JSON is missing.
     */
    internal fun handleSetTemporaryAmbient(
        activity: Activity,
        data: JsonObject?,
        callback: (taskId: String?, status: String?, value: Any?) -> Unit
    ) {
        val json = data?.toString()
        DebugLog2.debug("AbsPBHybridViewModel") { temporaryAmbientMessage(json) }
        // A null object gives a null string here. An empty object serializes to "{}", which is not
        // blank, so it passes and reaches the defaults below.
        if (json.isNullOrBlank()) {
            DebugLog2.warn("AbsPBHybridViewModel") { temporaryAmbientMissingJsonMessage() }
            callback("-1", null, null)
            return
        }

        // An absent key makes get return null, so enable falls back to false and brightness and
        // temperature fall back to 0.
        val enable = data?.get("enable")?.asBoolean ?: false
        val brightness = data?.get("brightness")?.asInt ?: 0
        val temperatureColor = data?.get("temperature")?.asInt ?: 0

        if (enable) {
            // if enable is true, send sleep mode command
            val sleepInfo = SleepModeInfo().apply {
                this.lightBrightness = brightness
                this.temperatureColor = temperatureColor
            }
            // With no selected device, the preview is dropped without a callback.
            getSelectedDevice()?.let { device ->
                device.sendSleepMode(
                    device.deviceKind,
                    sleepInfo,
                    SleepModeInfo.Command.PreviewLight
                )
            }
        }
    }

    private fun lightInfoNotFoundMessage(): String {
        return "notifyCalvoLinBtLightInfo() >>> cant find studio light info"
    }

    private fun standbyMessage(): String {
        return "syncStandby() >>> try to standby"
    }

    /**
     * Without a player view model, nothing is bound and the method only logs.
     */
    private fun bindPlayInfoRelatedData2(owner: LifecycleOwner) {
        val playerVM = getCalvoLinPlayerViewModel()
        if (playerVM == null) {
            DebugLog2.warn("AbsPBHybridViewModel") { bindPlayInfoMissingPlayerMessage() }
            return
        }
        DebugLog2.debug("AbsPBHybridViewModel") { bindPlayInfoPrefixMessage() }
        playerVM.isPlaying.replaceObserver(owner, Observer {
            onPlayingChanged(this, it)
        })

        playerVM.inputSource.replaceObserver(owner, Observer {
            onInputSourceChanged(this, it)
        })

        playerVM.albumArt.replaceObserver(owner, Observer {
            onSongNameChanged(this, it)
        })

        playerVM.imageUrl.replaceObserver(owner, Observer {
            onArtistNameChanged(this, it)
        })

        playerVM.position.replaceObserver(owner, Observer {
            onDurationChanged(this, it)
        })

        playerVM.duration.replaceObserver(owner, Observer {
            onCurrentMillsChanged(this, it)
        })

        playerVM.bufferProgress.replaceObserver(owner, Observer {
            onVolumeChanged(this, it)
        })
    }

    private fun productSupportMessage(pidFromJS: String?, data: String?): String {
        return ("handleEnterProductSupport pid: $pidFromJS, \n" +
                "urls: $data")
    }

    private fun lightInfoMessage(value: String?): String {
        return "handleGetLightInfo() >>> passback:\n$value"
    }

    /**
     * Any earlier dialog is dismissed first, so productSettings holds at most one. The reset runs
     * only from onRestoreClick, on the background dispatcher, and the callback is handed to
     * restoreFactorySettings.
     */
    internal fun handleRestoreFactorySettings(
        activity: DeviceControlHybridActivity,
        callback: (taskId: String?, status: String?, value: Any?) -> Unit
    ) {
        DebugLog2.debug("AbsPBHybridViewModel") { restoreFactorySettingsStartMessage() }

        // Have a dialog before reset device
        productSettings?.dismiss()
        val dialog = SimpleDialog(activity, object : ActionListener {
            // Does nothing. Only the restore click leads to a reset.
            override fun onAction() {

            }

            override fun onRestoreClick() {
                viewModelScope.launch(AppDispatchers.background()) {
                    restoreFactorySettings(activity, callback)
                }
            }
        })
        dialog.show()
        productSettings = dialog
    }

    private fun screenBrightnessMessage(brightness: Int): String {
        return "setScreenBrightness=${brightness}"
    }

    private fun temporaryAmbientMessage(value: String?): String {
        return "SLEEP_MODE_RELATED handleSetTemporaryAmbient() >>> $value"
    }

    private fun bt6LightInfoMessage(info: CalvoLinLightInfo?): String {
        return "notifyCalvoLinBtLightInfo : $info"
    }

    private fun standbyResultMessage(status: Boolean): String {
        return "syncStandby() >>> standby rst[$status]"
    }

    private fun bindPlayInfoMissingPlayerMessage(): String {
        return "bindPlayInfoRelatedData() >>> missing playerViewModel"
    }

    /**
     * "0" is sent only when the pid, model config, url and QSG URL are all non-null. In every
     * other case no callback fires.
     */
    internal fun handleEnterQSG(
        activity: CommonHybridActivity,
        callback: (taskId: String?, status: String?, value: Any?) -> Unit,
        pidFromJS: String?
    ) {
        DebugLog2.debug("AbsPBHybridViewModel") { handleEnterQSGMessage() }
        if (pidFromJS != null) {
            val modelConfig = ProductConfigHelper.getModelConfig(pidFromJS)
            if (modelConfig != null) {
                val url = modelConfig.url
                if (url != null) {
                    val qsgUrl = url.urlQsg
                    if (qsgUrl != null) {
                        DebugLog2.debug("AbsPBHybridViewModel") {
                            launchQsgMessage(
                                pidFromJS,
                                qsgUrl
                            )
                        }
                        val title = DrawableTextUtils.getString("jbl_Quick_Start_Guide")
                        // open url
                        openQuickStartGuide(activity, qsgUrl, title)
                        callback("0", null, null)
                    }
                }
            }
        }
    }

    private fun lightInfoFetchFailedMessage(): String {
        return "handleGetLightInfo() >>> fail to fetch full light info"
    }

    private fun restoreFactorySettingsStartMessage(): String {
        return "handleRestoreFactorySettings() >>> start"
    }

    private fun aimicAmbientStatusMessage(status: Boolean): String {
        return "updateAmbientLightInfo Status=$status"
    }

    private fun temporaryAmbientMissingJsonMessage(): String {
        return "SLEEP_MODE_RELATED handleSetTemporaryAmbient() >>> missing json content"
    }

    /**
     * Builds the feature snapshot for the page. Each optional part is null when the device does
     * not support it.
     */
    private fun notifyCalvoLinFeature() {
        val device = getSelectedDevice()
        if (device == null) {
            DebugLog2.error("AbsPBHybridViewModel") { calvoLinFeatureDeviceMissingMessage(this) }
            return
        }
        // Mic level is reported when the device declares mic-level support directly, or when it
        // has general mic support and its mic info allows a level. Otherwise it is null.
        val micLevel = if (device.devFeat?.isMicLevelSupported == true) {
            device.micLevel
        } else if (device.devFeat?.isGeneralMicSupported == true &&
            device.generalMicInfo?.supportsMicLevel() == true
        ) {
            device.micLevel
        } else {
            null
        }
        val guitarVolumeEnabled = device.guitarVolumeEnabled
        val guitarVolume = device.guitarVolume
        // Guitar volume is sent only when both the enabled flag and the level are known. If either
        // is null, the whole entry is null.
        val guitarVolumeInfo = if (guitarVolumeEnabled != null && guitarVolume != null) {
            GuitarVolumeInfo(guitarVolumeEnabled, guitarVolume)
        } else {
            null
        }
        // Vocal removal follows the same two routes as mic level: direct support, or general mic
        // support whose mic info allows it.
        val aiVocalRemoval = if (device.devFeat?.isAIVocalRemovalSupported == true ||
            (device.devFeat?.isGeneralMicSupported == true &&
                    device.generalMicInfo?.supportsVocalRemoval() == true)
        ) {
            AIVocalRemoval(device.vocalRemovalStatus, device.vocalRemovalLevel)
        } else {
            null
        }
        val playtimeBoost = device.isPlaytimeBoostOn
        DebugLog2.debug("AbsPBHybridViewModel") { playtimeBoostMessage(playtimeBoost) }
        val smartEQ = if (device.devFeat?.isSmartEQSupported == true) device.toJSSmartEQ() else null
        val previousModelsConnectInfo = device.toPreviousModelsConnectInfo()
        val featureLevel = device.toFeatureLevel()
        postCalvoLinFeature(
            CalvoLinFeature(
                aiVocalRemoval, micLevel, guitarVolumeInfo, playtimeBoost,
                previousModelsConnectInfo, featureLevel, smartEQ
            )
        )
    }

    /**
     * A null type, or any type other than DAB, falls back to 7, the code FM gets, so a missing
     * radio type is reported as FM.
     */
    private fun RadioInfo.Type?.radioTypeCode(): Int {
        return when (this) {
            RadioInfo.Type.FM -> 7

            RadioInfo.Type.DAB -> 8

            else -> 7
        }
    }

    private fun bindPlayInfoPrefixMessage(): String {
        return "bindPlayInfoRelatedData() >>> "
    }

    private fun handleEnterQSGMessage(): String {
        return "handleEnterQSG()"
    }

    /**
     * Suspends while the light info is fetched with a timeout. "0" is answered after that wait
     * whatever the fetch returned, and then the page is notified. With no device, "-1" is sent and
     * nothing is fetched.
     */
    internal suspend fun handleGetLightPatternStatus(
        callback: (taskId: String?, status: String?, value: Any?) -> Unit
    ) {
        val device = getSelectedDevice()
        if (device == null) {
            DebugLog2.warn("AbsPBHybridViewModel") { lightPatternDeviceNullMessage() }
            callback("-1", null, null)
            return
        }

        device.syncGetLightInfoWithTimeout("AbsPBHybridViewModel", device.deviceKind)

        callback("0", null, null)
        notifyLightPatternStatus3()
    }

    internal fun handleSetActivePartyButtons(
        data: JsonObject?,
        callback: (taskId: String?, status: String?, value: Any?) -> Unit
    ) {
        val json = data?.toString()
        DebugLog2.debug("AbsPBHybridViewModel") { setActivePartyButtonsMessage(json) }
        // The same blank check as for the temporary ambient request applies: "{}" passes and then
        // goes to parsing.
        if (json.isNullOrBlank()) {
            DebugLog2.warn("AbsPBHybridViewModel") { setActivePartyButtonsMissingJsonMessage() }
            callback("-1", null, null)
            return
        }

        // An unparseable body yields null and answers "-1" before any device lookup.
        val buttons = JsonUtils.fromJson(json, ActivePartyButtons::class.java)
        if (buttons == null) {
            DebugLog2.warn("AbsPBHybridViewModel") { activePartyButtonsParseErrorMessage() }
            callback("-1", null, null)
            return
        }

        val device = getSelectedDevice()
        if (device == null) {
            DebugLog2.error("AbsPBHybridViewModel") { partyButtonsDeviceMissingMessage(this) }
            callback("-1", null, null)
            return
        }

        // Each button arrives as a hex string. A value that does not convert stays null, and that
        // button is left untouched below.
        val vocal = buttons.activeVocal.hexStringToInt()
        val djSound = buttons.activeDJSound.hexStringToInt()
        val vibeTone = buttons.activeVibeTone.hexStringToInt()
        // The request is rejected only when all three values are null. One usable value is enough
        // to send commands and answer "0".
        if (vocal == null && djSound == null && vibeTone == null) {
            DebugLog2.error("AbsPBHybridViewModel") { invalidPartyParamsMessage(json) }
            callback("-1", null, null)
            return
        }

        // Vocal goes to effect slot 1, vibe tone to slot 2 and DJ sound to slot 3. Each set is
        // followed by a tone for the same value, and they are sent in that order, not in the order
        // the values were parsed.
        if (vocal != null) {
            device.setDjEffect2(device.deviceKind, 1, vocal)
            device.playTone(device.deviceKind, vocal)
        }
        if (vibeTone != null) {
            device.setDjEffect2(device.deviceKind, 2, vibeTone)
            device.playTone(device.deviceKind, vibeTone)
        }
        if (djSound != null) {
            device.setDjEffect2(device.deviceKind, 3, djSound)
            device.playTone(device.deviceKind, djSound)
        }
        callback("0", null, null)
    }

    private fun aimicLightInfoMessage(brightness: Int): String {
        return "updateAmbientLightInfo Brightness=$brightness"
    }

    private fun startForResultMessage(result: ActivityResult?): String {
        return "handleStartForResult() >>> $result"
    }

    private fun calvoLinFeatureDeviceMissingMessage(model: AbsPBProtocolHybridViewModel): String {
        return "notifyCalvoLinFeature() >>> cant find device instance by uuid[${model.uuid}]"
    }

    /**
     * Maps the speaker's source to the numeric code handed to the page. A wired party connection
     * wins over the source and always gives 11. MIC and GUITAR share 3, and a null or unlisted
     * source gives 0. FM and DAB give 7 and 8, the same codes radioTypeCode uses.
     */
    private fun audioSourceCode(audioSource: AudioSource?, partyConnectStatus: PartyConnectStatus?): Int {
        if (partyConnectStatus == PartyConnectStatus.PARTY_CONNECT_WIRED) {
            return 11
        }
        return when (audioSource) {
            AudioSource.BLUETOOTH -> 12
            AudioSource.OPTICAL -> 6
            AudioSource.USB -> 4
            AudioSource.AUX -> 2
            AudioSource.MIC -> 3
            AudioSource.FM -> 7
            AudioSource.DAB -> 8
            AudioSource.HDMI -> 9
            AudioSource.GUITAR -> 3
            else -> 0
        }
    }

    /**
     * The new playing value is not passed on. Only the key and the device session, or null when no
     * device is selected, are.
     */
    private fun onPlayingChanged(model: AbsPBProtocolHybridViewModel, isPlaying: Boolean?) {
        val device = model.getSelectedDevice()
        model.beforeNotifyPlayInfo2("isPlaying", with(model) { device?.getDeviceSession() })
    }

    private fun launchQsgMessage(pidFromJS: String?, qsg: String?): String {
        return ("launchQsg pid: $pidFromJS, \n" +
                "urls: $qsg")
    }

    private fun lightPatternDeviceNullMessage(): String {
        return "handleGetLightPatternStatus() >>> device is null"
    }

    private fun setActivePartyButtonsMessage(value: String?): String {
        return "handleSetActivePartyButtons() >>> \n$value"
    }

    private fun aimicTemperatureColorMessage(temperatureColor: Int): String {
        return "updateAmbientLightInfo TemperatureColor=$temperatureColor"
    }

    private fun startForResultMissingContextMessage(): String {
        return "handleStartForResult() >>> missing context"
    }

    private fun playtimeBoostMessage(isPlaytimeBoostOn: Boolean?): String {
        return "device.isPlaytimeBoostOn: $isPlaytimeBoostOn"
    }

    /**
     * saveAudioSource runs before audioSource is read for the source, code and mode below.
     */
    private fun CalvoLinDevice.buildMusicPlaybackInfo(): MusicPlaybackInfo {
        saveAudioSource()
        val source = resolveInputSource(audioSource, partyConnectStatus)
        val title = getPlayingTitle(this)
        val sourceName = MusicSourceUtils.buildSourceName(deviceName, null, source)
        var opticalName: String? = null
        // The localized optical name is set only for the OPTICAL source and is null for every
        // other source.
        if (source == EnumInputSource.OPTICAL) {
            opticalName = getLocalizedString(ZentaliaApplication.me, EnumInputSource.nameKeyOf(source))
        }
        DebugLog2.info("AbsPBHybridViewModel") { describePlayInfo(this, this) }
        DebugLog2.info("AbsPBHybridViewModel") { describeInputPlayInfo(source, title, sourceName) }
        // The code is computed from the raw audioSource and connect status, separately from the
        // resolved source used for the names.
        val sourceCode = audioSourceCode(audioSource, partyConnectStatus)
        val sourceMode = audioSource.resolveAudioSourceMode(isPlaying, partyConnectStatus)
        // Position and duration are converted to seconds and narrowed to Int.
        val position = MusicSourceUtils.toSeconds(playPosition).toInt()
        val duration = MusicSourceUtils.toSeconds(playDuration).toInt()
        val currentVolume = volume
        // The second field is always 0.
        return MusicPlaybackInfo(
            sourceCode, 0, opticalName, sourceMode, title, sourceName,
            position, duration, currentVolume
        )
    }

    /**
     * Play info is refreshed first, then the audio source is synced.
     */
    private fun onInputSourceChanged(model: AbsPBProtocolHybridViewModel, source: EnumInputSource?) {
        val device = model.getSelectedDevice()
        model.beforeNotifyPlayInfo2("inputSource", with(model) { device?.getDeviceSession() })
        model.syncAudioSource()
    }

    /**
     * Answers "-1" when no device is selected or when the rename activity launch reports failure,
     * and "0" only when it succeeds.
     */
    internal fun handleEnterRename(
        activity: CommonHybridActivity,
        callback: (taskId: String?, status: String?, value: Any?) -> Unit
    ) {
        val device = getSelectedDevice()
        if (device == null) {
            DebugLog2.error("AbsPBHybridViewModel") { enterRenameFailureMessage(this) }
            callback("-1", null, null)
            return
        }
        if (activity.launchDeviceActivity(RenameDeviceActivity::class.java, device)) {
            callback("0", null, null)
            return
        }
        callback("-1", null, null)
    }

    /**
     * "0" is sent as soon as a device exists, before the support check. An unsupported device gets
     * "0" and no further requests.
     */
    internal fun handleGetMicEffectInfo(
        callback: (taskId: String?, status: String?, value: Any?) -> Unit
    ) {
        val device = getSelectedDevice()
        if (device == null) {
            DebugLog2.warn("AbsPBHybridViewModel") { micEffectNullDeviceMessage() }
            callback("-1", null, null)
            return
        }
        callback("0", null, null)
        if (!device.isMicEffectSupported()) {
            return
        }
        val deviceKind = device.deviceKind
        // Mic info is requested only when the device lacks it. Mic effect info is requested every
        // time, then the page is notified.
        if (!device.hasMicInfo()) {
            device.requestMicInfo(deviceKind)
        }
        device.requestMicEffectInfo(deviceKind)
        notifyMicEffectInfo3()
    }

    private fun setActivePartyButtonsMissingJsonMessage(): String {
        return "handleSetActivePartyButtons() >>> missing json content"
    }

    private fun horizon3ScreenDisplayFailedMessage(): String {
        return "handlerGetHorizon3ScreenDisplay >>> syncSetSleepModeInfo false"
    }

    private fun startForResultDeviceMissingMessage(model: AbsPBProtocolHybridViewModel): String {
        return "handleStartForResult() >>> cant find device instance by uuid[${model.uuid}]"
    }
}
