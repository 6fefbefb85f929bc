/*
 * Gives each command of a Wi-Fi speaker its own reply class, a subclass of Reply whose type
 * argument is the class the reply's data is read into: Any for commands with no typed data, an
 * imported class where one fits, or a nested Data class whose @SerializedName keys map JSON names
 * onto Kotlin properties that often differ from them. replyWireNames ties each wire command name
 * to its class, and many class names do not follow their wire names. Every Data parameter has a
 * default, so Kotlin emits a no-argument constructor and Gson leaves missing keys at those
 * defaults.
 */
package reply

import app.audio.BassLevel
import app.audio.Codec
import app.audio.Metadata
import app.audio.Progress
import app.audio.TrebleLevel
import app.audio.VolumeLevel
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.quavorio.command.one.bean.AlexaCBLStatusResponse
import com.quavorio.command.one.bean.AudioSync
import com.quavorio.command.one.bean.BatteryStatusResponse
import com.quavorio.command.one.bean.BravoNixSqModelResponse
import com.quavorio.command.one.bean.Calibration
import com.quavorio.command.one.bean.ChromeCastOpt
import com.quavorio.command.one.bean.ColorPickerResp
import com.quavorio.command.one.bean.DJPadResponse
import com.quavorio.command.one.bean.DeviceAudioSourceInfo
import com.quavorio.command.one.bean.DeviceInfo
import com.quavorio.command.one.bean.EQListResponse
import com.quavorio.command.one.bean.EQSetting
import com.quavorio.command.one.bean.EnumBatterySavingStatus
import com.quavorio.command.one.bean.EnumBluetoothConfig
import com.quavorio.command.one.bean.EnumFeedbackToneConfig
import com.quavorio.command.one.bean.FeatureSupport
import com.quavorio.command.one.bean.GetDeviceBravonixBroadcastInfoResponse
import com.quavorio.command.one.bean.GetGroupInfoRsp
import com.quavorio.command.one.bean.GetLightInfoResponse
import com.quavorio.command.one.bean.GetOtaAccessPointResponse
import com.quavorio.command.one.bean.GetQSymphonyInfoResponse
import com.quavorio.command.one.bean.GetScanningBravonixBroadcastResponse
import com.quavorio.command.one.bean.GetSmartModeRsp
import com.quavorio.command.one.bean.GetSoundscapeV2ConfigResponse
import com.quavorio.command.one.bean.GetSoundscapeV2StateResponse
import com.quavorio.command.one.bean.GetSupportedVoiceLanguageResponse
import com.quavorio.command.one.bean.GroupDeviceOTAStatusRsp
import com.quavorio.command.one.bean.GroupInfo
import com.quavorio.command.one.bean.LwaMeta
import com.quavorio.command.one.bean.MultiroomInfoRsp
import com.quavorio.command.one.bean.OtaStatus
import com.quavorio.command.one.bean.ParameterMember
import com.quavorio.command.one.bean.ProdSettingResponse
import com.quavorio.command.one.bean.ProductUsage
import com.quavorio.command.one.bean.Rear
import com.quavorio.command.one.bean.SmartBtnConfig
import com.quavorio.command.one.bean.StatusResp
import com.quavorio.command.one.bean.StreamingStatus
import com.quavorio.command.one.bean.VAAuthParams

/*
 * The replies of a Wi-Fi speaker, one class a command; the JSON keys of their data are those of
 * the params classes of app.protocol where one stands for the command. parseMessage (package
 * dispatch) picks the class by the reply's command name, which [wireNames] lists.
 */

class GetMediaSourceReply : Reply<GetMediaSourceReply.Data>() {
    /**
     * Gson fills source from the key media_source and leaves it null when the key is absent.
     */
    data class Data(
        @SerializedName("media_source")
        val source: String? = null,
    )
}

/**
 * Like the other Reply<Any> classes below, this answers a command (here setMediaSource) without a
 * data class of its own.
 */
class SetMediaSourceReply : Reply<Any>()

class SetPlayModeReply : Reply<Any>()

class StartProofReply : Reply<Any>()

class ProofReply : Reply<Any>()

/**
 * Answers setDeviceName; the name is read back through GetDeviceNameReply.
 */
class SetDeviceNameReply : Reply<Any>()

class GetDeviceNameReply : Reply<GetDeviceNameReply.Data>() {
    /**
     * editable is the only non-nullable property among these Data classes: a missing name_editable
     * key reads as false, not null, because the defaulted constructor runs.
     */
    data class Data(
        @SerializedName("device_name")
        val name: String? = null,
        @SerializedName("name_editable")
        val editable: Boolean = false,
    )
}

class SetProductReply : Reply<Any>()

class GetProductNameReply : Reply<GetProductNameReply.Data>() {
    /**
     * product_name fills productName, which stays null when the key is absent.
     */
    data class Data(
        @SerializedName("product_name")
        val productName: String? = null,
    )
}

class SetRegionReply : Reply<Any>()

/**
 * Answers getRegion; although a read, its data is typed as Any, so callers get no typed region
 * field.
 */
class GetRegionReply : Reply<Any>()

class GetProductUsageReply : Reply<GetProductUsageReply.Data>() {
    /**
     * Wraps the ProductUsage object found under product_usage.
     */
    data class Data(
        @SerializedName("product_usage")
        val usage: ProductUsage? = null,
    )
}

class GetFeatureSupportReply : Reply<GetFeatureSupportReply.Data>() {
    /**
     * Wraps FeatureSupport from feature_support; the whole object is null when the speaker omits
     * the key.
     */
    data class Data(
        @SerializedName("feature_support")
        val featureSupport: FeatureSupport? = null,
    )
}

/**
 * Answers getLocale with data typed as Any, like getRegion.
 */
class GetLocaleReply : Reply<Any>()

class SetLocaleReply : Reply<Any>()

/**
 * Answers getProdSetting; its data is a ProdSettingResponse with both type arguments String, read
 * without a Data wrapper.
 */
class GetProdSettingReply : Reply<ProdSettingResponse<String, String>>()

class SetProdSettingReply : Reply<Any>()

class SetTimeReply : Reply<Any>()

/**
 * Registered under the wire name setFactoryRestore.
 */
class FactoryResetReply : Reply<Any>()

/**
 * Registered under rebootDevice.
 */
class RebootReply : Reply<Any>()

/**
 * Registered under setSmartButtonConfig.
 */
class SetSmartBtnConfigReply : Reply<Any>()

class GetSmartBtnConfigReply : Reply<GetSmartBtnConfigReply.Data>() {
    /**
     * The config is read from smart_config, not from a key matching the property name.
     */
    data class Data(
        @SerializedName("smart_config")
        val config: SmartBtnConfig? = null,
    )
}

/**
 * Registered under setPowerState.
 */
class StandbyReply : Reply<Any>()

class SetBluetoothConfigReply : Reply<Any>()

class GetBluetoothConfigReply : Reply<GetBluetoothConfigReply.Data>() {
    /**
     * The raw string from the key automatic is kept in value; config is declared in the body, so
     * it is computed on each read and left out of the data class's equals, hashCode and toString.
     */
    data class Data(
        @SerializedName("automatic")
        val value: String? = null,
    ) {
        /** The config as the enum ("auto"/"manual"), or null for a value it does not name. */
        val config: EnumBluetoothConfig?
            get() = EnumBluetoothConfig.fromValue(value)
    }
}

/**
 * Registered under setFeedbackToneConfig.
 */
class SetFeedbackToneReply : Reply<Any>()

class GetFeedbackToneReply : Reply<GetFeedbackToneReply.Data>() {
    /**
     * The key status fills value; config, declared in the body, is derived from value on every
     * access and stays out of equals and toString.
     */
    data class Data(
        @SerializedName("status")
        val value: String? = null,
    ) {
        /** The tones as the enum ("on"/"off"), or null for a value it does not name. */
        val config: EnumFeedbackToneConfig?
            get() = EnumFeedbackToneConfig.fromValue(value)
    }
}

/**
 * Registered under setBatterySavingMode.
 */
class SetBatterySavingReply : Reply<Any>()

class GetBatterySavingReply : Reply<GetBatterySavingReply.Data>() {
    /**
     * The key status fills value, while the property named status is the enum computed from value
     * each time it is read.
     */
    data class Data(
        @SerializedName("status")
        val value: String? = null,
    ) {
        /** The mode as the enum ("on"/"off"), or null for a value it does not name. */
        val status: EnumBatterySavingStatus?
            get() = EnumBatterySavingStatus.fromValue(value)
    }
}

/**
 * Registered under setPersonalListeningMode.
 */
class SetPersonalListeningReply : Reply<Any>()

/**
 * Registered under getPersonalListeningMode; its data is a StatusResp read directly.
 */
class GetPersonalListeningReply : Reply<StatusResp>()

class SetSmartModeReply : Reply<Any>()

/**
 * Answers getSmartMode with a GetSmartModeRsp as its data.
 */
class GetSmartModeReply : Reply<GetSmartModeRsp>()

/**
 * Registered under controlSoundscapeV2.
 */
class ControlSoundscapeReply : Reply<Any>()

/**
 * Registered under getSoundscapeV2State; the class name drops the V2.
 */
class GetSoundscapeStateReply : Reply<GetSoundscapeV2StateResponse>()

/**
 * Registered under setSoundscapeV2Config.
 */
class SetSoundscapeConfigReply : Reply<Any>()

/**
 * Registered under getSoundscapeV2Config.
 */
class GetSoundscapeConfigReply : Reply<GetSoundscapeV2ConfigResponse>()

/**
 * Registered under previewSoundscape, a wire name without V2.
 */
class PreviewSoundscapeReply : Reply<Any>()

class GetLightInfoReply : Reply<GetLightInfoResponse>()

class SetLightInfoReply : Reply<Any>()

/**
 * Registered under resetLightPatternColor.
 */
class ResetLightReply : Reply<Any>()

class GetQSymphonyInfoReply : Reply<GetQSymphonyInfoResponse>()

/**
 * Registered under getCBLStatus.
 */
class GetAlexaCblStatusReply : Reply<AlexaCBLStatusResponse>()

class GetLwaStateReply : Reply<GetLwaStateReply.Data>() {
    /**
     * state is a nullable Int, so a missing key gives null rather than 0; meta holds the LwaMeta
     * object.
     */
    data class Data(
        @SerializedName("state")
        val state: Int? = null,
        @SerializedName("meta")
        val meta: LwaMeta? = null,
    )
}

/**
 * Registered under CBLLogout, the only wire name in the map that starts with a capital letter.
 */
class AlexaLogoutReply : Reply<Any>()

/**
 * Registered under requestAlexaCBL.
 */
class RequestAlexaCblReply : Reply<Any>()

/**
 * Registered under requestLWA.
 */
class RequestLwaReply : Reply<Any>()

/**
 * Registered under setLWAAuthCode.
 */
class LwaAuthCodeReply : Reply<Any>()

/**
 * Registered under requestLWALogout.
 */
class LwaLogoutReply : Reply<Any>()

/**
 * Registered under setVALocale.
 */
class SetVaLocaleReply : Reply<Any>()

class GetVaAuthStatusReply : Reply<GetVaAuthStatusReply.Data>() {
    /**
     * timestamp is a nullable Long, so values beyond the Int range are read without overflow.
     */
    data class Data(
        @SerializedName("timestamp")
        val timestamp: Long? = null,
        @SerializedName("status")
        val status: String? = null,
    )
}

class GetVaAuthParamsReply : Reply<GetVaAuthParamsReply.Data>() {
    /**
     * params comes from a JSON object whose member names become the map's keys and whose values
     * each become a VAAuthParams.
     */
    data class Data(
        @SerializedName("params")
        val params: Map<String, VAAuthParams>? = null,
    )
}

/**
 * Registered under initVAAuth.
 */
class StartVaAuthReply : Reply<Any>()

/**
 * Registered under logoutVA.
 */
class VaLogoutReply : Reply<Any>()

/**
 * Registered under setVAWakeWord.
 */
class SetVaWakeWordReply : Reply<Any>()

class SetGeneralConfigReply : Reply<Any>()

class GetGeneralConfigReply : Reply<GetGeneralConfigReply.Data>() {
    /**
     * config stays a raw JsonElement from the key value, so it may be an object, an array or a
     * primitive; Gson maps it no further.
     */
    data class Data(
        @SerializedName("type")
        val type: String? = null,
        @SerializedName("value")
        val config: JsonElement? = null,
    )
}

/**
 * Registered under getC4aPermissionStatus.
 */
class GetC4aPermissionReply : Reply<GetC4aPermissionReply.Data>() {
    /**
     * status is an Int here, unlike the string status keys of the tone and battery-saving replies.
     */
    data class Data(
        @SerializedName("status")
        val status: Int? = null,
    )
}

/**
 * Registered under setC4aPermissionStatus; unlike most set replies it carries data.
 */
class C4aPermissionChangeReply : Reply<C4aPermissionChangeReply.Data>() {
    /**
     * Same shape as the get reply's Data, so both read status as a nullable Int.
     */
    data class Data(
        @SerializedName("status")
        val status: Int? = null,
    )
}

/**
 * Registered under setChromecastOptIn.
 */
class SetChromeCastOptReply : Reply<Any>()

class GetChromeCastOptReply : Reply<GetChromeCastOptReply.Data>() {
    /**
     * opt_in fills value; opt calls ChromeCastOpt.fromValue only when value is present, so a null
     * value gives null without the call.
     */
    data class Data(
        @SerializedName("opt_in")
        val value: String? = null,
    ) {
        /** The opt-in as the enum, or null for a value it does not name. */
        val opt: ChromeCastOpt?
            get() = value?.let { ChromeCastOpt.fromValue(it) }
    }
}

class RevokeC4aPermissionReply : Reply<Any>()

/**
 * Registered under requestGoogleLogout.
 */
class RequestGoogleCastReply : Reply<Any>()

/**
 * Answers getMultiroomInfo with a MultiroomInfoRsp.
 */
class GetMultiroomInfoReply : Reply<MultiroomInfoRsp>()

/**
 * Registered under joinMultiroom.
 */
class JoinGroupReply : Reply<Any>()

/**
 * Registered under quitMultiroom.
 */
class LeaveGroupReply : Reply<Any>()

/**
 * Registered under setCastGroup.
 */
class CreateGroupReply : Reply<Any>()

/**
 * Registered under destroyCastGroup.
 */
class DeleteGroupReply : Reply<Any>()

class RenameGroupReply : Reply<Any>()

class SetBravoNixGroupReply : Reply<Any>()

class DestroyBravoNixGroupReply : Reply<Any>()

/**
 * Registered under getBravonixSQMode.
 */
class GetAuraCastSqModelReply : Reply<BravoNixSqModelResponse>()

/**
 * Registered under setBravonixSQMode.
 */
class SetAuraCastSqModelReply : Reply<Any>()

class SetGroupModeReply : Reply<Any>()

class SetGroupNameReply : Reply<Any>()

class SetGroupVolumeReply : Reply<Any>()

class UngroupReply : Reply<Any>()

/**
 * Answers getGroupInfo with a GetGroupInfoRsp.
 */
class GetGroupInfoReply : Reply<GetGroupInfoRsp>()

class SetGroupSettingReply : Reply<Any>()

class GetGroupCalibrationReply : Reply<GetGroupCalibrationReply.Data>() {
    /**
     * Registered under getGroupCalibrationState; same shape as GetCalibrationReply's Data, but a
     * separate class so each command keeps its own type.
     */
    data class Data(
        @SerializedName("calibration")
        val calibration: Calibration? = null,
    )
}

/**
 * Registered under groupCalibration.
 */
class StartGroupCalibrationReply : Reply<Any>()

class StopGroupCalibrationReply : Reply<Any>()

class ResetGroupCalibrationReply : Reply<Any>()

/**
 * Registered under setGroupDevicesAction.
 */
class SetGroupDeviceReply : Reply<Any>()

class RemoveGroupDeviceReply : Reply<Any>()

class SyncGroupReply : Reply<Any>()

/**
 * Registered under getBravoNixGroupInfo.
 */
class GetGroupModeReply : Reply<GetGroupModeReply.Data>() {
    /**
     * group_mode arrives as a raw string and group_info as a GroupInfo object.
     */
    data class Data(
        @SerializedName("group_mode")
        val groupMode: String? = null,
        @SerializedName("group_info")
        val groupInfo: GroupInfo? = null,
    )
}

class GetGroupBatteryReply : Reply<GetGroupBatteryReply.Data>() {
    /**
     * members and batteries are separate lists from separate keys, and nothing here pairs their
     * elements by index.
     */
    data class Data(
        @SerializedName("members")
        val members: List<ParameterMember>? = null,
        @SerializedName("battery")
        val batteries: List<BatteryStatusResponse>? = null,
    )
}

class GetGroupParameterReply : Reply<GetGroupParameterReply.Data>() {
    /**
     * Same keys and types as the group-battery Data, so the same JSON reads into either class.
     */
    data class Data(
        @SerializedName("members")
        val members: List<ParameterMember>? = null,
        @SerializedName("battery")
        val batteries: List<BatteryStatusResponse>? = null,
    )
}

class SetGroupParameterReply : Reply<Any>()

/**
 * Registered under getDeviceBravonixBroadcastInfo.
 */
class GetAuracastBroadcastInfoReply : Reply<GetDeviceBravonixBroadcastInfoResponse>()

/**
 * Registered under setBravonixBroadcast.
 */
class StartAuracastBroadcastReply : Reply<Any>()

/**
 * Registered under getScanningBravonixBroadcast.
 */
class GetScanningAuracastReply : Reply<GetScanningBravonixBroadcastResponse>()

/**
 * Registered under scanBravonixBroadcast.
 */
class StartAuracastScanReply : Reply<Any>()

/**
 * Registered under stopScanBravonixBroadcast.
 */
class StopAuracastScanReply : Reply<Any>()

/**
 * Registered under connectBravonixBroadcast.
 */
class JoinAuracastReply : Reply<Any>()

/**
 * Registered under exitBravonix.
 */
class LeaveAuracastReply : Reply<Any>()

/**
 * Registered under stopBravonixBroadcast.
 */
class StopAuracastBroadcastReply : Reply<Any>()

/**
 * Registered under setBravonixBroadcastName.
 */
class SetAuracastNameReply : Reply<Any>()

/**
 * Registered under setBravonixBroadcastCode.
 */
class SetAuracastCodeReply : Reply<Any>()

class SetSleepTimerReply : Reply<Any>()

class CancelSleepTimerReply : Reply<Any>()

/**
 * Answers getSleepState with data typed as Any; the timer values come through GetSleepTimerReply.
 */
class GetSleepStateReply : Reply<Any>()

class GetSleepTimerReply : Reply<GetSleepTimerReply.Data>() {
    /**
     * The two keys are read independently: a reply carrying only remaining_time leaves
     * sleepTimerSec null.
     */
    data class Data(
        @SerializedName("sleep_timer")
        val sleepTimerSec: Int? = null,
        @SerializedName("remaining_time")
        val remainingTimeSec: Int? = null,
    )
}

/**
 * Registered under setAutoPowerOffTimer.
 */
class SetStandbyTimerReply : Reply<Any>()

/**
 * Registered under getAutoPowerOffTimer.
 */
class GetStandbyTimerReply : Reply<GetStandbyTimerReply.Data>() {
    /**
     * The value comes from the key timer as a nullable Int.
     */
    data class Data(
        @SerializedName("timer")
        val timer: Int? = null,
    )
}

class GetBatteryStatusReply : Reply<GetBatteryStatusReply.Data>() {
    /**
     * battery_capacity fills level and dc_ac_mode fills chargingStatus; both are Ints, null when
     * their key is missing.
     */
    data class Data(
        @SerializedName("battery_capacity")
        val level: Int? = null,
        @SerializedName("dc_ac_mode")
        val chargingStatus: Int? = null,
    )
}

class GetDeviceInfoReply : Reply<GetDeviceInfoReply.Data>() {
    /**
     * device_info is one nested object, read into DeviceInfo.
     */
    data class Data(
        @SerializedName("device_info")
        val deviceInfo: DeviceInfo? = null,
    )
}

class GetPlayerStateReply : Reply<GetPlayerStateReply.Data>() {
    /**
     * The state is kept as a raw string, with no enum applied here.
     */
    data class Data(
        @SerializedName("player_state")
        val playerState: String? = null,
    )
}

/**
 * Registered under getDeviceAudioSourceList.
 */
class GetAudioSourceListReply : Reply<GetAudioSourceListReply.Data>() {
    /**
     * Read from audiosource_info, written as one word on the wire.
     */
    data class Data(
        @SerializedName("audiosource_info")
        val sourceInfo: DeviceAudioSourceInfo? = null,
    )
}

/**
 * Registered under setDeviceAudioSource.
 */
class SetAudioSourceReply : Reply<Any>()

class SetInputReply : Reply<Any>()

class SwitchSourceReply : Reply<Any>()

class PlayReply : Reply<Any>()

class PauseReply : Reply<Any>()

class NextReply : Reply<Any>()

class PreviousReply : Reply<Any>()

class SetAudioSyncReply : Reply<Any>()

/**
 * Answers getAudioSync; its data is an AudioSync read directly.
 */
class GetAudioSyncReply : Reply<AudioSync>()

class SetAutoPowerOffReply : Reply<Any>()

class SetMicReply : Reply<Any>()

class GetStreamingStatusReply : Reply<GetStreamingStatusReply.Data>() {
    /**
     * status here is a StreamingStatus object, not a string as under the other status keys.
     */
    data class Data(
        @SerializedName("status")
        val status: StreamingStatus? = null,
    )
}

class GetOtaStatusReply : Reply<GetOtaStatusReply.Data>() {
    /**
     * ota_status is read into OtaStatus.
     */
    data class Data(
        @SerializedName("ota_status")
        val status: OtaStatus? = null,
    )
}

/**
 * Registered under getOTAAccessPoint.
 */
class GetOtaAccessPointReply : Reply<GetOtaAccessPointResponse>()

/**
 * Registered under requestDeviceOta.
 */
class StartOtaReply : Reply<Any>()

/**
 * Registered under setWifiNetwork.
 */
class SetNetworkReply : Reply<Any>()

/**
 * Registered under setAPReprovision.
 */
class ResetNetworkReply : Reply<Any>()

/**
 * Registered under getEQ.
 */
class GetEqReply : Reply<GetEqReply.Data>() {
    /**
     * eq_setting is read into EQSetting.
     */
    data class Data(
        @SerializedName("eq_setting")
        val setting: EQSetting? = null,
    )
}

/**
 * Registered under getEQList.
 */
class GetEqListReply : Reply<EQListResponse>()

class ResetCalibrationReply : Reply<Any>()

/**
 * Registered under getCalibrationState.
 */
class GetCalibrationReply : Reply<GetCalibrationReply.Data>() {
    data class Data(
        @SerializedName("calibration")
        val calibration: Calibration? = null,
    )
}

/**
 * Registered under setCalibration.
 */
class StartCalibrationReply : Reply<Any>()

class CancelCalibrationReply : Reply<Any>()

class SetRoomReply : Reply<Any>()

class SetSpeakerReply : Reply<Any>()

/**
 * Registered under switchStereoChannel.
 */
class SetChannelReply : Reply<Any>()

class GetMediaSourceStatusReply : Reply<GetMediaSourceStatusReply.Data>() {
    /**
     * Both values are raw strings: media_source as in GetMediaSourceReply, plus media_status.
     */
    data class Data(
        @SerializedName("media_source")
        val source: String? = null,
        @SerializedName("media_status")
        val status: String? = null,
    )
}

/**
 * Registered under getVolumeLevel.
 */
class GetVolumeReply : Reply<VolumeLevel>()

/**
 * Registered under getBassLevel.
 */
class GetBassReply : Reply<BassLevel>()

/**
 * Registered under getTrebleLevel.
 */
class GetTrebleReply : Reply<TrebleLevel>()

/**
 * Registered under getRearSpeakerStatus.
 */
class GetRearsReply : Reply<GetRearsReply.Data>() {
    /**
     * rears is a list read from the key of the same name, null when absent rather than empty.
     */
    data class Data(
        @SerializedName("rears")
        val rears: List<Rear>? = null,
    )
}

class GetSoundLevelReply : Reply<SoundLevel>()

class GetChannelSettingReply : Reply<ChannelSetting>()

/**
 * Registered under getMediaSourceProgress.
 */
class GetMediaProgressReply : Reply<GetMediaProgressReply.Data>() {
    data class Data(
        @SerializedName("progress")
        val progress: Progress? = null,
    )
}

/**
 * Registered under getMediaSourceMetaData.
 */
class GetMetadataReply : Reply<GetMetadataReply.Data>() {
    /**
     * metadata_ext stays a raw JsonObject, so members beyond Metadata's fields are kept for
     * callers to read by name.
     */
    data class Data(
        @SerializedName("metadata")
        val metadata: Metadata? = null,
        @SerializedName("metadata_ext")
        val extension: JsonObject? = null,
    )
}

/**
 * Registered under getMediaSourceCodecInfo.
 */
class GetCodecReply : Reply<GetCodecReply.Data>() {
    data class Data(
        @SerializedName("codec")
        val codec: Codec? = null,
    )
}

class GetPlaybackInfoReply : Reply<GetPlaybackInfoReply.Data>() {
    data class Data(
        @SerializedName("playback_info")
        val playbackInfo: PlaybackInfo? = null,
    )
}

class HeartbeatReply : Reply<Any>()

/**
 * Registered under setDJEvent.
 */
class SetDjEffectReply : Reply<Any>()

/**
 * Registered under setDJPad.
 */
class SetDjPadReply : Reply<Any>()

/**
 * Registered under getDJPad.
 */
class GetDjPadReply : Reply<DJPadResponse>()

/**
 * Registered under setLightColor.
 */
class SetColorReply : Reply<Any>()

/**
 * Registered under setLightColorPicker.
 */
class SetColorPickerReply : Reply<Any>()

/**
 * Registered under getLightColorPicker.
 */
class GetColorPickerReply : Reply<ColorPickerResp>()

class SetLightPatternReply : Reply<Any>()

/**
 * Registered under getVoiceRequestStartTone.
 */
class GetVoiceToneReply : Reply<GetVoiceToneReply.Data>() {
    /**
     * The tone state comes from the status key as a raw string, with no enum here.
     */
    data class Data(
        @SerializedName("status")
        val value: String? = null,
    )
}

/**
 * Registered under setVoiceRequestStartTone.
 */
class SetVoiceToneReply : Reply<Any>()

class GetVoiceVolumeReply : Reply<GetVoiceVolumeReply.Data>() {
    /**
     * volume is read as a String, so a numeric volume on the wire comes through as its text.
     */
    data class Data(
        @SerializedName("volume")
        val value: String? = null,
    )
}

class GetVoiceLanguageReply : Reply<GetVoiceLanguageReply.Data>() {
    /**
     * The locale key fills language.
     */
    data class Data(
        @SerializedName("locale")
        val language: String? = null,
    )
}

class GetSupportedVoiceLanguageReply : Reply<GetSupportedVoiceLanguageResponse>()

class SetVoiceLanguageReply : Reply<Any>()

class SetVoiceVolumeReply : Reply<Any>()

class PreviewVoiceReply : Reply<Any>()

/**
 * Registered under setVoiceRequestEndTone: the end tone, whereas SetVoiceToneReply answers the
 * start tone.
 */
class SetVoicePromptReply : Reply<Any>()

class GetDeviceCapabilityReply : Reply<DeviceCapability>()

class GetUserPreferenceReply : Reply<UserPreference>()

class SetPresetReply : Reply<Any>()

/**
 * Answers getPresetList with a PresetList read directly.
 */
class GetPresetListReply : Reply<PresetList>()

/**
 * Answers getTimeZone; its data is a plain String, with no wrapper object.
 */
class GetTimeZoneReply : Reply<String>()

class GetAlarmListReply : Reply<AlarmList>()

class SetAlarmReply : Reply<Any>()

class DeleteAlarmReply : Reply<Any>()

/**
 * Registered under getGroupDevicesOTAStatus.
 */
class GetGroupDeviceOtaStatusReply : Reply<GroupDeviceOTAStatusRsp>()

class GetGroupDevicesFlagReply : Reply<GetGroupDevicesFlagReply.Data>() {
    /**
     * The key calibration fills flag and googlecast fills value, so the property names do not tell
     * which flag each holds.
     */
    data class Data(
        @SerializedName("calibration")
        val flag: String? = null,
        @SerializedName("googlecast")
        val value: String? = null,
    )
}

class SetGroupDevicesFlagReply : Reply<Any>()

class SetGroupStateReply : Reply<Any>()

/**
 * Registered under setWifiNetworkV2, beside SetNetworkReply for setWifiNetwork.
 */
class SetNetworkV2Reply : Reply<Any>()

/**
 * Registered under setAutoPowerOffTimerV2.
 */
class SetAutoPowerOffV2Reply : Reply<Any>()

/**
 * Registered under setWifiCountryCode.
 */
class SetWifiCountryReply : Reply<Any>()

/** The class of each command's reply, by its name on the wire. */
val replyWireNames: Map<String, Class<*>> = mapOf(
    "getMediaSource" to GetMediaSourceReply::class.java,
    "setMediaSource" to SetMediaSourceReply::class.java,
    "setPlayMode" to SetPlayModeReply::class.java,
    "startProof" to StartProofReply::class.java,
    "proof" to ProofReply::class.java,
    "setDeviceName" to SetDeviceNameReply::class.java,
    "getDeviceName" to GetDeviceNameReply::class.java,
    "setProduct" to SetProductReply::class.java,
    "getProductName" to GetProductNameReply::class.java,
    "setRegion" to SetRegionReply::class.java,
    "getRegion" to GetRegionReply::class.java,
    "getProductUsage" to GetProductUsageReply::class.java,
    "getFeatureSupport" to GetFeatureSupportReply::class.java,
    "getLocale" to GetLocaleReply::class.java,
    "setLocale" to SetLocaleReply::class.java,
    "getProdSetting" to GetProdSettingReply::class.java,
    "setProdSetting" to SetProdSettingReply::class.java,
    "setTime" to SetTimeReply::class.java,
    "setFactoryRestore" to FactoryResetReply::class.java,
    "rebootDevice" to RebootReply::class.java,
    "setSmartButtonConfig" to SetSmartBtnConfigReply::class.java,
    "getSmartButtonConfig" to GetSmartBtnConfigReply::class.java,
    "setPowerState" to StandbyReply::class.java,
    "setBluetoothConfig" to SetBluetoothConfigReply::class.java,
    "getBluetoothConfig" to GetBluetoothConfigReply::class.java,
    "setFeedbackToneConfig" to SetFeedbackToneReply::class.java,
    "getFeedbackToneConfig" to GetFeedbackToneReply::class.java,
    "setBatterySavingMode" to SetBatterySavingReply::class.java,
    "getBatterySavingMode" to GetBatterySavingReply::class.java,
    "setPersonalListeningMode" to SetPersonalListeningReply::class.java,
    "getPersonalListeningMode" to GetPersonalListeningReply::class.java,
    "setSmartMode" to SetSmartModeReply::class.java,
    "getSmartMode" to GetSmartModeReply::class.java,
    "controlSoundscapeV2" to ControlSoundscapeReply::class.java,
    "getSoundscapeV2State" to GetSoundscapeStateReply::class.java,
    "setSoundscapeV2Config" to SetSoundscapeConfigReply::class.java,
    "getSoundscapeV2Config" to GetSoundscapeConfigReply::class.java,
    "previewSoundscape" to PreviewSoundscapeReply::class.java,
    "getLightInfo" to GetLightInfoReply::class.java,
    "setLightInfo" to SetLightInfoReply::class.java,
    "resetLightPatternColor" to ResetLightReply::class.java,
    "getQSymphonyInfo" to GetQSymphonyInfoReply::class.java,
    "getCBLStatus" to GetAlexaCblStatusReply::class.java,
    "getLWAState" to GetLwaStateReply::class.java,
    "CBLLogout" to AlexaLogoutReply::class.java,
    "requestAlexaCBL" to RequestAlexaCblReply::class.java,
    "requestLWA" to RequestLwaReply::class.java,
    "setLWAAuthCode" to LwaAuthCodeReply::class.java,
    "requestLWALogout" to LwaLogoutReply::class.java,
    "setVALocale" to SetVaLocaleReply::class.java,
    "getVAAuthStatus" to GetVaAuthStatusReply::class.java,
    "getVAAuthParams" to GetVaAuthParamsReply::class.java,
    "initVAAuth" to StartVaAuthReply::class.java,
    "logoutVA" to VaLogoutReply::class.java,
    "setVAWakeWord" to SetVaWakeWordReply::class.java,
    "setGeneralConfig" to SetGeneralConfigReply::class.java,
    "getGeneralConfig" to GetGeneralConfigReply::class.java,
    "getC4aPermissionStatus" to GetC4aPermissionReply::class.java,
    "setC4aPermissionStatus" to C4aPermissionChangeReply::class.java,
    "setChromecastOptIn" to SetChromeCastOptReply::class.java,
    "getChromecastOptIn" to GetChromeCastOptReply::class.java,
    "revokeC4aPermission" to RevokeC4aPermissionReply::class.java,
    "requestGoogleLogout" to RequestGoogleCastReply::class.java,
    "getMultiroomInfo" to GetMultiroomInfoReply::class.java,
    "joinMultiroom" to JoinGroupReply::class.java,
    "quitMultiroom" to LeaveGroupReply::class.java,
    "setCastGroup" to CreateGroupReply::class.java,
    "destroyCastGroup" to DeleteGroupReply::class.java,
    "renameGroup" to RenameGroupReply::class.java,
    "getBravonixSQMode" to GetAuraCastSqModelReply::class.java,
    "setBravonixSQMode" to SetAuraCastSqModelReply::class.java,
    "setGroupMode" to SetGroupModeReply::class.java,
    "setGroupName" to SetGroupNameReply::class.java,
    "setGroupVolume" to SetGroupVolumeReply::class.java,
    "ungroup" to UngroupReply::class.java,
    "getGroupInfo" to GetGroupInfoReply::class.java,
    "setGroupSetting" to SetGroupSettingReply::class.java,
    "getGroupCalibrationState" to GetGroupCalibrationReply::class.java,
    "groupCalibration" to StartGroupCalibrationReply::class.java,
    "stopGroupCalibration" to StopGroupCalibrationReply::class.java,
    "resetGroupCalibration" to ResetGroupCalibrationReply::class.java,
    "setGroupDevicesAction" to SetGroupDeviceReply::class.java,
    "removeGroupDevice" to RemoveGroupDeviceReply::class.java,
    "syncGroup" to SyncGroupReply::class.java,
    "getBravoNixGroupInfo" to GetGroupModeReply::class.java,
    "setBravoNixGroup" to SetBravoNixGroupReply::class.java,
    "destroyBravoNixGroup" to DestroyBravoNixGroupReply::class.java,
    "getGroupBattery" to GetGroupBatteryReply::class.java,
    "getGroupParameter" to GetGroupParameterReply::class.java,
    "setGroupParameter" to SetGroupParameterReply::class.java,
    "getDeviceBravonixBroadcastInfo" to GetAuracastBroadcastInfoReply::class.java,
    "setBravonixBroadcast" to StartAuracastBroadcastReply::class.java,
    "getScanningBravonixBroadcast" to GetScanningAuracastReply::class.java,
    "scanBravonixBroadcast" to StartAuracastScanReply::class.java,
    "stopScanBravonixBroadcast" to StopAuracastScanReply::class.java,
    "connectBravonixBroadcast" to JoinAuracastReply::class.java,
    "exitBravonix" to LeaveAuracastReply::class.java,
    "stopBravonixBroadcast" to StopAuracastBroadcastReply::class.java,
    "setBravonixBroadcastName" to SetAuracastNameReply::class.java,
    "setBravonixBroadcastCode" to SetAuracastCodeReply::class.java,
    "setSleepTimer" to SetSleepTimerReply::class.java,
    "cancelSleepTimer" to CancelSleepTimerReply::class.java,
    "getSleepState" to GetSleepStateReply::class.java,
    "getSleepTimer" to GetSleepTimerReply::class.java,
    "setAutoPowerOffTimer" to SetStandbyTimerReply::class.java,
    "getAutoPowerOffTimer" to GetStandbyTimerReply::class.java,
    "getBatteryStatus" to GetBatteryStatusReply::class.java,
    "getDeviceInfo" to GetDeviceInfoReply::class.java,
    "getPlayerState" to GetPlayerStateReply::class.java,
    "getDeviceAudioSourceList" to GetAudioSourceListReply::class.java,
    "setDeviceAudioSource" to SetAudioSourceReply::class.java,
    "setInput" to SetInputReply::class.java,
    "switchSource" to SwitchSourceReply::class.java,
    "play" to PlayReply::class.java,
    "pause" to PauseReply::class.java,
    "next" to NextReply::class.java,
    "previous" to PreviousReply::class.java,
    "setAudioSync" to SetAudioSyncReply::class.java,
    "getAudioSync" to GetAudioSyncReply::class.java,
    "setMic" to SetMicReply::class.java,
    "getStreamingStatus" to GetStreamingStatusReply::class.java,
    "getOtaStatus" to GetOtaStatusReply::class.java,
    "getOTAAccessPoint" to GetOtaAccessPointReply::class.java,
    "requestDeviceOta" to StartOtaReply::class.java,
    "setWifiNetwork" to SetNetworkReply::class.java,
    "setAPReprovision" to ResetNetworkReply::class.java,
    "getEQ" to GetEqReply::class.java,
    "getEQList" to GetEqListReply::class.java,
    "resetCalibration" to ResetCalibrationReply::class.java,
    "getCalibrationState" to GetCalibrationReply::class.java,
    "setCalibration" to StartCalibrationReply::class.java,
    "cancelCalibration" to CancelCalibrationReply::class.java,
    "setRoom" to SetRoomReply::class.java,
    "setSpeaker" to SetSpeakerReply::class.java,
    "switchStereoChannel" to SetChannelReply::class.java,
    "getMediaSourceStatus" to GetMediaSourceStatusReply::class.java,
    "getVolumeLevel" to GetVolumeReply::class.java,
    "getBassLevel" to GetBassReply::class.java,
    "getTrebleLevel" to GetTrebleReply::class.java,
    "getRearSpeakerStatus" to GetRearsReply::class.java,
    "getSoundLevel" to GetSoundLevelReply::class.java,
    "getChannelSetting" to GetChannelSettingReply::class.java,
    "getMediaSourceProgress" to GetMediaProgressReply::class.java,
    "getMediaSourceMetaData" to GetMetadataReply::class.java,
    "getMediaSourceCodecInfo" to GetCodecReply::class.java,
    "getPlaybackInfo" to GetPlaybackInfoReply::class.java,
    "heartbeat" to HeartbeatReply::class.java,
    "setDJEvent" to SetDjEffectReply::class.java,
    "setDJPad" to SetDjPadReply::class.java,
    "getDJPad" to GetDjPadReply::class.java,
    "setLightColor" to SetColorReply::class.java,
    "setLightColorPicker" to SetColorPickerReply::class.java,
    "getLightColorPicker" to GetColorPickerReply::class.java,
    "setLightPattern" to SetLightPatternReply::class.java,
    "getVoiceRequestStartTone" to GetVoiceToneReply::class.java,
    "setVoiceRequestStartTone" to SetVoiceToneReply::class.java,
    "getVoiceVolume" to GetVoiceVolumeReply::class.java,
    "getVoiceLanguage" to GetVoiceLanguageReply::class.java,
    "getSupportedVoiceLanguage" to GetSupportedVoiceLanguageReply::class.java,
    "setVoiceLanguage" to SetVoiceLanguageReply::class.java,
    "setVoiceVolume" to SetVoiceVolumeReply::class.java,
    "previewVoice" to PreviewVoiceReply::class.java,
    "setVoiceRequestEndTone" to SetVoicePromptReply::class.java,
    "getDeviceCapability" to GetDeviceCapabilityReply::class.java,
    "getUserPreference" to GetUserPreferenceReply::class.java,
    "setPreset" to SetPresetReply::class.java,
    "getPresetList" to GetPresetListReply::class.java,
    "getTimeZone" to GetTimeZoneReply::class.java,
    "getAlarmList" to GetAlarmListReply::class.java,
    "setAlarm" to SetAlarmReply::class.java,
    "deleteAlarm" to DeleteAlarmReply::class.java,
    "getGroupDevicesOTAStatus" to GetGroupDeviceOtaStatusReply::class.java,
    "getGroupDevicesFlag" to GetGroupDevicesFlagReply::class.java,
    "setGroupDevicesFlag" to SetGroupDevicesFlagReply::class.java,
    "setGroupState" to SetGroupStateReply::class.java,
    "setWifiNetworkV2" to SetNetworkV2Reply::class.java,
    "setAutoPowerOffTimerV2" to SetAutoPowerOffV2Reply::class.java,
    "setWifiCountryCode" to SetWifiCountryReply::class.java,
)
