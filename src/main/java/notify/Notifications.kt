/*
 * Gson targets for the speaker's notifications. Each class fixes the type parameter of
 * Notification, which lets Gson resolve the properties field when it is handed only the class
 * taken from the map at the end. Nested Data classes give an event's properties their own shape,
 * while the rest take a shared bean as the whole properties object. Every field declared here is
 * nullable with a default, so absent keys leave null instead of failing. Some beans appear in two
 * shapes, such as group info taken whole or nested under a group_info key.
 */
package notify

import app.audio.BassLevel
import app.audio.Codec
import app.audio.Metadata
import app.audio.Progress
import app.audio.TrebleLevel
import app.audio.VolumeLevel
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.quavorio.command.one.bean.BatteryStatusResponse
import com.quavorio.command.one.bean.BravoNixSqModelResponse
import com.quavorio.command.one.bean.Calibration
import com.quavorio.command.one.bean.EQListResponse
import com.quavorio.command.one.bean.EQSetting
import com.quavorio.command.one.bean.GeneralConfig
import com.quavorio.command.one.bean.GetDeviceBravonixBroadcastInfoResponse
import com.quavorio.command.one.bean.GetGroupInfoRsp
import com.quavorio.command.one.bean.GetGroupParameterRsp
import com.quavorio.command.one.bean.GetScanningBravonixBroadcastResponse
import com.quavorio.command.one.bean.GroupDevicesChange
import com.quavorio.command.one.bean.GroupFeature
import com.quavorio.command.one.bean.LightInfo
import com.quavorio.command.one.bean.MultiroomInfoRsp
import com.quavorio.command.one.bean.NotifySoundscapeV2MusicState
import com.quavorio.command.one.bean.NotifySoundscapeV2Setting
import com.quavorio.command.one.bean.OtaStatus
import com.quavorio.command.one.bean.ParameterMember
import com.quavorio.command.one.bean.ProdSettingResponse
import com.quavorio.command.one.bean.QSymphonyInfo
import com.quavorio.command.one.bean.Rear
import com.quavorio.command.one.bean.SmartModeInfo
import com.quavorio.command.one.bean.StreamingStatus
import com.quavorio.command.one.bean.VALocale
import reply.ChannelSetting
import reply.PlaybackInfo
import reply.SoundLevel

/*
 * The notifications of a Wi-Fi speaker, one class an event; parseMessage (package dispatch) picks
 * the class by the event name, which [wireNames] lists.
 */

class AudioSyncNotify : Notification<AudioSyncNotify.Data>() {
    /**
     * Data classes whose parameters all have defaults get a no-argument constructor on the JVM,
     * which Gson uses, so a key missing from the JSON keeps its null default.
     */
    data class Data(
        @SerializedName("audio_sync")
        val audio_sync: String? = null,
    )
}

/**
 * Here status is a StreamingStatus bean, while C4aPermissionNotify below reads the same key as a
 * plain string, so one key name carries different types by event.
 */
class StreamingStatusNotify : Notification<StreamingStatusNotify.Data>() {
    data class Data(
        @SerializedName("status")
        val status: StreamingStatus? = null,
    )
}

class C4aPermissionNotify : Notification<C4aPermissionNotify.Data>() {
    data class Data(
        @SerializedName("status")
        val status: String? = null,
    )
}

/**
 * The Kotlin name value differs from the key opt_in. Gson matches by the annotation, so renaming
 * the property is harmless, but changing the string breaks the mapping.
 */
class ChromeCastOptNotify : Notification<ChromeCastOptNotify.Data>() {
    data class Data(
        @SerializedName("opt_in")
        val value: String? = null,
    )
}

/**
 * These wrapper objects only name a Notify class and hold no state. The properties object maps
 * straight onto the imported bean.
 */
object MultiroomInfoEvent {
    class Notify : Notification<MultiroomInfoRsp>()
}

/**
 * Mapped from notifyBravonixSQMode; class names and wire names are spelled differently, so search
 * the map rather than the class name.
 */
object AuraCastSqModelEvent {
    class Notify : Notification<BravoNixSqModelResponse>()
}

/**
 * Properties are the group info bean itself, while GroupInfoChangeNotify reads the same bean
 * nested under group_info.
 */
object GroupInfoEvent {
    class Notify : Notification<GetGroupInfoRsp>()
}

/**
 * The same split as group info: this one takes GetGroupParameterRsp whole, and
 * GroupParameterNotify spells out members, battery and group_feature.
 */
object GroupParameterEvent {
    class Notify : Notification<GetGroupParameterRsp>()
}

object AuracastBroadcastInfoEvent {
    class Notify : Notification<GetDeviceBravonixBroadcastInfoResponse>()
}

object ScanningAuracastEvent {
    class Notify : Notification<GetScanningBravonixBroadcastResponse>()
}

/**
 * Same Data shape as CalibrationNotify; only the wire name notifyGroupCalibrationState tells a
 * group calibration from a single one.
 */
class GroupCalibrationNotify : Notification<GroupCalibrationNotify.Data>() {
    data class Data(
        @SerializedName("calibration")
        val calibration: Calibration? = null,
    )
}

/**
 * Properties are read into GroupDevicesChange as a whole, while GroupDevicesChangeMessage2 reads
 * the same event's properties as a GroupDevicesChangeItem.
 */
object GroupDevicesChangeEvent {
    class Notify : Notification<GroupDevicesChange>()
}

/**
 * A timestamp that is not a whole number, or a non-numeric string, makes Gson throw for the whole
 * notification rather than leave null.
 */
class VaAuthStatusNotify : Notification<VaAuthStatusNotify.Data>() {
    data class Data(
        @SerializedName("timestamp")
        val timestamp: Long? = null,
        @SerializedName("status")
        val status: String? = null,
    )
}

/**
 * detail stays an untyped JsonObject tree, and a non-object value there, such as a string, fails
 * the parse.
 */
class VaAuthResultNotify : Notification<VaAuthResultNotify.Data>() {
    data class Data(
        @SerializedName("result")
        val result: String? = null,
        @SerializedName("detail")
        val detail: JsonObject? = null,
    )
}

object VaLocaleEvent {
    class Notify : Notification<VALocale>()
}

class VaStateNotify : Notification<VaStateNotify.Data>() {
    data class Data(
        @SerializedName("state")
        val state: String? = null,
    )
}

class FeedbackToneNotify : Notification<FeedbackToneNotify.Data>() {
    data class Data(
        @SerializedName("status")
        val value: String? = null,
    )
}

/**
 * The key status is read as mode here, named value in FeedbackToneNotify and kept as status
 * elsewhere.
 */
class PersonalListeningNotify : Notification<PersonalListeningNotify.Data>() {
    data class Data(
        @SerializedName("status")
        val mode: String? = null,
    )
}

object SmartModeEvent {
    class Notify : Notification<SmartModeInfo>()
}

/**
 * soundscape_id is read as Int, so an id sent as a fractional number fails the parse, while a
 * quoted whole number still parses.
 */
class SoundscapeStateNotify : Notification<SoundscapeStateNotify.Data>() {
    data class Data(
        @SerializedName("soundscape_id")
        val id: Int? = null,
        @SerializedName("state")
        val state: String? = null,
    )
}

object SoundscapeMusicEvent {
    class Notify : Notification<NotifySoundscapeV2MusicState>()
}

object SoundscapeSettingEvent {
    class Notify : Notification<NotifySoundscapeV2Setting>()
}

/**
 * Takes LightInfo as the whole properties object, with no wrapper key.
 */
class LightInfoNotify : Notification<LightInfo>()

class QSymphonyInfoNotify : Notification<QSymphonyInfoNotify.Data>() {
    data class Data(
        @SerializedName("info")
        val info: QSymphonyInfo? = null,
    )
}

/**
 * battery is a list here, unlike the single level and mode pair in BatteryNotify, and each of the
 * three keys may be absent on its own.
 */
class GroupParameterNotify : Notification<GroupParameterNotify.Data>() {
    data class Data(
        @SerializedName("members")
        val members: List<ParameterMember>? = null,
        @SerializedName("battery")
        val batteries: List<BatteryStatusResponse>? = null,
        @SerializedName("group_feature")
        val feature: GroupFeature? = null,
    )
}

/**
 * With Any as the type, Gson builds plain maps, lists, strings, booleans and doubles, so integer
 * values arrive as Double and callers must cast.
 */
class PlaybackNotify : Notification<Any>()

class PowerStateNotify : Notification<Any>()

class ButtonNotify : Notification<Any>()

/**
 * metadata is typed, while metadata_ext is kept as a raw JsonObject tree that callers read key by
 * key.
 */
class MetadataNotify : Notification<MetadataNotify.Data>() {
    data class Data(
        @SerializedName("metadata")
        val metadata: Metadata? = null,
        @SerializedName("metadata_ext")
        val extension: JsonObject? = null,
    )
}

/**
 * Properties stay a JsonObject, the same raw form that ChannelEventNotify uses for events with no
 * class.
 */
class ProductStateNotify : Notification<JsonObject>()

/**
 * ProdSettingResponse is fixed to String, String here, so Gson resolves both of its type
 * parameters to strings.
 */
class ProdSettingNotify : Notification<ProdSettingResponse<String, String>>()

class InputSourceNotify : Notification<InputSourceNotify.Data>() {
    data class Data(
        @SerializedName("input_source")
        val inputSource: String? = null,
    )
}

/**
 * battery_capacity is exposed as level and dc_ac_mode as chargingStatus. Both are Int, so a
 * fractional value such as 55.5 fails the parse.
 */
class BatteryNotify : Notification<BatteryNotify.Data>() {
    data class Data(
        @SerializedName("battery_capacity")
        val level: Int? = null,
        @SerializedName("dc_ac_mode")
        val chargingStatus: Int? = null,
    )
}

class VolumeNotify : Notification<VolumeLevel>()

class BassNotify : Notification<BassLevel>()

class GeneralConfigNotify : Notification<GeneralConfig>()

class TrebleNotify : Notification<TrebleLevel>()

/**
 * Takes both media_source and media_status, while MediaSourceNotify below reads only media_source,
 * under a different wire name.
 */
object MediaSourceStatusEvent {
    class Notify : Notification<Notify.Data>() {
        data class Data(
            @SerializedName("media_source")
            val source: String? = null,
            @SerializedName("media_status")
            val status: String? = null,
        )
    }
}

class MediaSourceNotify : Notification<MediaSourceNotify.Data>() {
    data class Data(
        @SerializedName("media_source")
        val source: String? = null,
    )
}

class MediaProgressNotify : Notification<MediaProgressNotify.Data>() {
    data class Data(
        @SerializedName("progress")
        val progress: Progress? = null,
    )
}

class CodecNotify : Notification<CodecNotify.Data>() {
    data class Data(
        @SerializedName("codec")
        val codec: Codec? = null,
    )
}

class SoundLevelNotify : Notification<SoundLevel>()

class RearsNotify : Notification<RearsNotify.Data>() {
    data class Data(
        @SerializedName("rears")
        val rears: List<Rear>? = null,
    )
}

class ChannelSettingNotify : Notification<ChannelSetting>()

class SurroundModeNotify : Notification<SurroundModeNotify.Data>() {
    data class Data(
        @SerializedName("surround_mode")
        val surroundMode: String? = null,
    )
}

class OtaStatusNotify : Notification<OtaStatusNotify.Data>() {
    data class Data(
        @SerializedName("ota_status")
        val status: OtaStatus? = null,
    )
}

/**
 * Both fields are nullable, so a notification carrying only sleep_timer leaves remainingTimeSec
 * null rather than zero.
 */
class SleepTimerNotify : Notification<SleepTimerNotify.Data>() {
    data class Data(
        @SerializedName("sleep_timer")
        val sleepTimerSec: Int? = null,
        @SerializedName("remaining_time")
        val remainingTimeSec: Int? = null,
    )
}

/**
 * Mapped from notifyAutoPowerOffTimer, so a search for standby among the wire names will not find
 * it.
 */
class StandbyTimerNotify : Notification<StandbyTimerNotify.Data>() {
    data class Data(
        @SerializedName("timer")
        val value: Int? = null,
    )
}

class CalibrationNotify : Notification<CalibrationNotify.Data>() {
    data class Data(
        @SerializedName("calibration")
        val calibration: Calibration? = null,
    )
}

/**
 * eq_setting maps to the EQSetting bean; the full list arrives separately in EqListNotify as the
 * whole properties object.
 */
class EqNotify : Notification<EqNotify.Data>() {
    data class Data(
        @SerializedName("eq_setting")
        val setting: EQSetting? = null,
    )
}

class EqListNotify : Notification<EQListResponse>()

class DeviceNameNotify : Notification<DeviceNameNotify.Data>() {
    data class Data(
        @SerializedName("device_name")
        val name: String? = null,
    )
}

class PlaybackInfoNotify : Notification<PlaybackInfoNotify.Data>() {
    data class Data(
        @SerializedName("playback_info")
        val playbackInfo: PlaybackInfo? = null,
    )
}

/**
 * group_state is a plain string, while GroupInfoChangeNotify below carries the structured group
 * info.
 */
class GroupStateNotify : Notification<GroupStateNotify.Data>() {
    data class Data(
        @SerializedName("group_state")
        val groupState: String? = null,
    )
}

/**
 * Mapped from notifyBravoNixGroupInfo, not from notifyGroupInfo, which goes to
 * GroupInfoEvent.Notify.
 */
class GroupInfoChangeNotify : Notification<GroupInfoChangeNotify.Data>() {
    data class Data(
        @SerializedName("group_info")
        val groupInfo: GetGroupInfoRsp? = null,
    )
}

/** The class of each event's notification, by its name on the wire. */
val notifyWireNames: Map<String, Class<*>> = mapOf(
    "notifyAudioSync" to AudioSyncNotify::class.java,
    "notifyStreamingStatus" to StreamingStatusNotify::class.java,
    "notifyC4aPermissionStatus" to C4aPermissionNotify::class.java,
    "notifyChromecastOptIn" to ChromeCastOptNotify::class.java,
    "notifyMultiroomInfo" to MultiroomInfoEvent.Notify::class.java,
    "notifyBravonixSQMode" to AuraCastSqModelEvent.Notify::class.java,
    "notifyGroupInfo" to GroupInfoEvent.Notify::class.java,
    "notifyBravoNixGroupParameter" to GroupParameterEvent.Notify::class.java,
    "notifyDeviceBravonixBroadcastInfo" to AuracastBroadcastInfoEvent.Notify::class.java,
    "notifyScanningBravonixBroadcast" to ScanningAuracastEvent.Notify::class.java,
    "notifyGroupCalibrationState" to GroupCalibrationNotify::class.java,
    "notifyGroupDevicesChange" to GroupDevicesChangeEvent.Notify::class.java,
    "notifyVAAuthStatus" to VaAuthStatusNotify::class.java,
    "notifyVAAuthResult" to VaAuthResultNotify::class.java,
    "notifyVALocale" to VaLocaleEvent.Notify::class.java,
    "notifyVAState" to VaStateNotify::class.java,
    "notifyFeedbackToneConfig" to FeedbackToneNotify::class.java,
    "notifyPersonalListeningMode" to PersonalListeningNotify::class.java,
    "notifySmartMode" to SmartModeEvent.Notify::class.java,
    "notifySoundscapeV2State" to SoundscapeStateNotify::class.java,
    "notifySoundscapeV2MusicState" to SoundscapeMusicEvent.Notify::class.java,
    "notifySoundscapeSetting" to SoundscapeSettingEvent.Notify::class.java,
    "notifyLightInfo" to LightInfoNotify::class.java,
    "notifyQSymphonyInfo" to QSymphonyInfoNotify::class.java,
    "notifyGroupParameter" to GroupParameterNotify::class.java,
    "notifyPlayback" to PlaybackNotify::class.java,
    "notifyPowerState" to PowerStateNotify::class.java,
    "notifyButton" to ButtonNotify::class.java,
    "notifyMediaSourceMetaData" to MetadataNotify::class.java,
    "notifyProductState" to ProductStateNotify::class.java,
    "notifyProdSetting" to ProdSettingNotify::class.java,
    "notifyInputSource" to InputSourceNotify::class.java,
    "notifyBatteryStatus" to BatteryNotify::class.java,
    "notifyVolumeLevel" to VolumeNotify::class.java,
    "notifyBassLevel" to BassNotify::class.java,
    "notifyGeneralConfig" to GeneralConfigNotify::class.java,
    "notifyTrebleLevel" to TrebleNotify::class.java,
    "notifyMediaSourceStatus" to MediaSourceStatusEvent.Notify::class.java,
    "notifyMediaSource" to MediaSourceNotify::class.java,
    "notifyMediaSourceProgress" to MediaProgressNotify::class.java,
    "notifyMediaSourceCodecInfo" to CodecNotify::class.java,
    "notifySoundLevel" to SoundLevelNotify::class.java,
    "notifyRearSpeakerStatus" to RearsNotify::class.java,
    "notifyChannelSetting" to ChannelSettingNotify::class.java,
    "notifySurroundMode" to SurroundModeNotify::class.java,
    "notifyOtaStatus" to OtaStatusNotify::class.java,
    "notifySleepTimer" to SleepTimerNotify::class.java,
    "notifyAutoPowerOffTimer" to StandbyTimerNotify::class.java,
    "notifyCalibrationState" to CalibrationNotify::class.java,
    "notifyEQ" to EqNotify::class.java,
    "notifyEQList" to EqListNotify::class.java,
    "notifyDeviceName" to DeviceNameNotify::class.java,
    "notifyPlaybackInfo" to PlaybackInfoNotify::class.java,
    "notifyGroupState" to GroupStateNotify::class.java,
    "notifyBravoNixGroupInfo" to GroupInfoChangeNotify::class.java,
)
