/*
 * Holds a device's feature-support answer, mapped by Gson from the JSON keys in each
 * SerializedName to nested per-feature objects, and turns it into boolean flags. Each nested field
 * stays null when its key is absent, except diagnosisReport and veltabexConnect, which are mutable
 * and start as new objects. Every flag getter tests its field for null first, and && stops there,
 * so a missing feature reads as false. Only when the object is present does the getter ask it for
 * its own support value. Some keys, such as flex_listening or pure_voice, have no derived flag in
 * this class.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Being Serializable, Java serialization of this object also writes every non-null nested feature
 * object, so those types need to be serializable as well.
 */
class FeatureSupport : Serializable {
    @SerializedName("alexa_plus")
    val alexaPlus: AlexaPlusFeature? = null

    @SerializedName("audio_source_switch")
    val audioSourceSwitch: AudioSourceSwitch? = null

    @SerializedName("OOBE_encryption")
    val OOBEEncryption: OOBEEncryption? = null

    @SerializedName("soundscape")
    val soundscape: SoundScape? = null

    @SerializedName("qsymphony")
    val qSymphony: QSymphony? = null

    @SerializedName("lighting")
    val lighting: Lighting? = null

    @SerializedName("spotify_tap")
    val spotifyTap: SpotifyTap? = null

    @SerializedName("user_eq")
    val userEQ: UserEQ? = null

    @SerializedName("smart_eq")
    val smartEQ: SmartEQFeature? = null

    @SerializedName("personal_listening_mode")
    val personalListeningMode: PersonalListeningMode? = null

    @SerializedName("flex_listening")
    val flexListening: FlexListening? = null

    @SerializedName("pure_voice")
    val pureVoice: PureVoice? = null

    @SerializedName("roon_ready")
    val roonReady: RoonReady? = null

    @SerializedName("google_logout")
    val googleLogout: GoogleLogout? = null

    @SerializedName("le_audio_mode")
    val leAudioMode: LEAudioMode? = null

    @SerializedName("self_tuning_calibration")
    val selfTuningCalibration: SelfTuningCalibration? = null

    @SerializedName("top_panel_lock")
    val topPanelLock: TopPanelLock? = null

    @SerializedName("dongle_info")
    val dongleInfoFeature: DongleInfoFeature? = null

    @SerializedName("lwa_login")
    val lwaLogin: LWALogin? = null

    @SerializedName("auto_power_off_timer")
    val autoPowerOffTimer: AutoPowerOffTimer? = null

    @SerializedName("product_usage_time")
    val productUsageTime: ProductUsageTime? = null

    @SerializedName("harman_cast")
    val harmanCast: HarmanCast? = null

    @SerializedName("battery_saving_mode")
    val batterySavingMode: BatterySavingMode? = null

    @SerializedName("rear_speaker_status")
    val rearSpeakerStatus: RearSpeakerStatus? = null

    @SerializedName("bravonix_sq_mode")
    val bravoNixSqMode: BravoNixSqMode? = null

    @SerializedName("IR_learn")
    val irLearn: IRLearn? = null

    @SerializedName("deep_sleep")
    val deepSleep: DeepSleep? = null

    @SerializedName("feedback_tone_config")
    val feedbackToneConfig: FeedbackToneConfig? = null

    @SerializedName("remote_controller")
    val remoteController: RemoteController? = null

    @SerializedName("hiplay")
    val hiPlay: HiPlay? = null

    /**
     * Starts as a new DiagnosisReport rather than null, so when diagnosis_report is missing,
     * isDiagnosisReportSupport reads that default object's support value; being a var, it can also
     * be replaced after parsing.
     */
    @SerializedName("diagnosis_report")
    var diagnosisReport: DiagnosisReport? = DiagnosisReport()

    @SerializedName("media_player")
    val mediaPlayer: MediaPlayer? = null

    @SerializedName("micphone_info")
    val microphoneInfoFeature: MicrophoneInfoFeature? = null

    @SerializedName("bravonix_assistant")
    val bravonixAssistant: BravonixAssistant? = null

    @SerializedName("multiroom")
    val multiroom: MultiroomFeature? = null

    @SerializedName("tidal_connect")
    val tidalConnect: TidalConnect? = null

    /**
     * Like diagnosisReport, this defaults to a new object and is mutable; no flag in this class
     * reads it.
     */
    @SerializedName("veltabex_connect")
    var veltabexConnect: VeltabexConnect? = VeltabexConnect()

    @SerializedName("smart_mode")
    val smartMode: SmartMode? = null

    @SerializedName("smart_sound_mode")
    val smartSoundMode: SmartSoundMode? = null

    @SerializedName("ai_vocal_removal")
    val aiVocalRemoval: AIVocalRemovalFeature? = null

    @SerializedName("mic_sensitivity")
    val micSensitivity: MicSensitivityFeature? = null

    @SerializedName("guitar_volume")
    val guitarVolume: GuitarVolumeFeature? = null

    @SerializedName("mic_eq")
    val micEQFeature: MicEQFeature? = null

    @SerializedName("mic_volume_ex")
    val micVolumeExFeature: MicVolumeExFeature? = null

    @SerializedName("flex_rendering")
    val flexRendering: FlexRendering? = null

    @SerializedName("pitch_shift")
    val pitchShift: PitchShiftFeature? = null

    @SerializedName("websocket_connect")
    val webSocketConnect: WebSocketConnect? = null

    /**
     * Each flag in this group works the same way: a null field gives false without calling
     * anything, and otherwise the nested support accessor's result passes through
     * java.lang.Boolean.valueOf.
     */
    val isBatterySavingSupport: Boolean
        get() = batterySavingMode != null && java.lang.Boolean.valueOf(batterySavingMode.isSupport())
    val isSmartEQSupport: Boolean
        get() = smartEQ != null && java.lang.Boolean.valueOf(smartEQ.isSupport)
    val isSmartModeSupport: Boolean
        get() = smartMode != null && java.lang.Boolean.valueOf(smartMode.isSupport) as Boolean
    val isSmartSoundModeSupport: Boolean
        get() = smartSoundMode != null && java.lang.Boolean.valueOf(smartSoundMode.isSupport) as Boolean

    val isSupportMicSensitivity: Boolean
        get() = micSensitivity != null && java.lang.Boolean.valueOf(micSensitivity.isSupport())

    val isSupportGuitarVolume: Boolean
        get() = guitarVolume != null && java.lang.Boolean.valueOf(guitarVolume.isSupport())

    val isSupportMicEQFeature: Boolean
        get() = micEQFeature != null && java.lang.Boolean.valueOf(micEQFeature.isSupport())

    val isSupportMicVolumeEx: Boolean
        get() = micVolumeExFeature != null && java.lang.Boolean.valueOf(micVolumeExFeature.isSupport())

    val isSupportFlexRendering: Boolean
        get() = flexRendering != null && java.lang.Boolean.valueOf(flexRendering.isSupport())

    /**
     * harmanCast feeds two independent flags, port forwarding here and multichannel just below,
     * each from its own accessor on the same object.
     */
    val isSupportPortForward: Boolean
        get() = harmanCast != null && java.lang.Boolean.valueOf(harmanCast.isSupportPortForward())

    val isSupportMultichannel: Boolean
        get() = harmanCast != null && java.lang.Boolean.valueOf(harmanCast.isSupportMultichannel())

    val isSupportTopPanelLock: Boolean
        get() = topPanelLock != null && java.lang.Boolean.valueOf(topPanelLock.isSupport)

    val isSupportDongleInfo: Boolean
        get() = dongleInfoFeature != null && java.lang.Boolean.valueOf(dongleInfoFeature.isSupport())


    /**
     * Compares band to the string "7" exactly, so a missing user_eq, a null band or any other
     * value such as "5" gives false.
     */
    val is7BandSupport: Boolean
        get() = userEQ?.band == "7"

    /**
     * Uses FeedbackToneConfig.isSupport, which ignores case, so a support value of "TRUE" counts
     * here, while a null support string gives false.
     */
    val isFeedbackToneSupport: Boolean
        get() = feedbackToneConfig != null && feedbackToneConfig.isSupport

    val isSupportAlexaPlus: Boolean
        get() = alexaPlus != null && java.lang.Boolean.valueOf(alexaPlus.isSupport())

    val isSupportSpotifyTap: Boolean
        get() = spotifyTap != null && java.lang.Boolean.valueOf(spotifyTap.isSupport())


    /**
     * Unlike its neighbours this is a function, so callers write supportQSymphony() rather than
     * reading a property; the null rule is the same.
     */
    fun supportQSymphony(): Boolean =
        qSymphony != null && java.lang.Boolean.valueOf(qSymphony.isSupport())

    val isSoundScapeSupport:Boolean
        get() = soundscape != null && java.lang.Boolean.valueOf(soundscape.isSupport)

    val isMediaPlayerSupport: Boolean
        get() = mediaPlayer != null && java.lang.Boolean.valueOf(mediaPlayer.isSupport())

    val isMultiroomSupport: Boolean
        get() = multiroom != null && java.lang.Boolean.valueOf(multiroom.isSupport())

    /**
     * Needs both lighting and its projectionLight entry. Lighting's own isSupport() is not
     * consulted, so this can be true while isLightingSupport is false.
     */
    val isProjectionLightSupport: Boolean
        get() = lighting != null && lighting.projectionLight != null && java.lang.Boolean.valueOf(
            lighting.projectionLight!!.isSupport()
        )

    /**
     * Case-sensitive: "true" passes but "TRUE" does not, unlike supportBravoNixStereo.
     */
    val isBravoNixQualitySupport: Boolean
        get() = "true" == bravoNixSqMode?.support

    /**
     * Same two-level check as isProjectionLightSupport, applied to the lightElement entry.
     */
    val isSupportLightElement: Boolean
        get() = lighting != null && lighting.lightElement != null && java.lang.Boolean.valueOf(
            lighting.lightElement!!.isSupport()
        )

    /**
     * Reads only the top-level lighting support value and says nothing about projectionLight or
     * lightElement.
     */
    val isLightingSupport: Boolean
        get() = lighting != null && java.lang.Boolean.valueOf(lighting.isSupport())

    val isSupportAIVocalRemoval: Boolean
        get() = aiVocalRemoval != null && java.lang.Boolean.valueOf(aiVocalRemoval.isSupport())

    val isSupportAudioSourceSwitch: Boolean
        get() = audioSourceSwitch != null && java.lang.Boolean.valueOf(audioSourceSwitch.isSupport())

    val isSupportMicrophoneInfo: Boolean
        get() = microphoneInfoFeature != null && java.lang.Boolean.valueOf(microphoneInfoFeature.isSupport())

    val isSupportBravonixAssistant: Boolean
        get() = bravonixAssistant != null && java.lang.Boolean.valueOf(bravonixAssistant.isSupport())

    val isWebSocketConnect: Boolean
        get() = webSocketConnect != null && java.lang.Boolean.valueOf(webSocketConnect.isSupport())

    val isSupportPitchShift: Boolean
        get() = pitchShift != null && java.lang.Boolean.valueOf(pitchShift.isSupport)

    /**
     * Exact match, as in isBravoNixQualitySupport: a support value of "True" from lwa_login gives
     * false.
     */
    val isLwaSupport: Boolean
        get() = "true" == lwaLogin?.support

    /**
     * Needs both le_audio_mode and its bravoNix entry. Here any casing of "true" counts.
     */
    fun supportBravoNixStereo(): Boolean {
        // A missing le_audio_mode, or a missing bravoNix inside it, leaves this null, and equals
        // with a null argument returns false.
        val bravoNix = leAudioMode?.bravoNix
        return "true".equals(bravoNix?.support, ignoreCase = true)
    }

    /**
     * Reads deepSleep.isSupport directly as a Boolean, without the valueOf wrapping used above; a
     * null deepSleep gives false.
     */
    val isDeepSleepSupport: Boolean
        get() = deepSleep != null && deepSleep.isSupport

    /**
     * Same exact "true" match, so a missing roon_ready or any other casing reads as false.
     */
    val isRoonReadySupport: Boolean
        get() = "true" == roonReady?.support

    /**
     * Reports irLearn's isSupport() result, and false when the IR_learn key is absent.
     */
    val isLRLearningSupport: Boolean
        get() = irLearn != null && irLearn.isSupport()

    /**
     * Exact "true" match against diagnosisReport, which holds a default object unless it has been
     * set to null.
     */
    val isDiagnosisReportSupport: Boolean
        get() = "true" == diagnosisReport?.support
}
