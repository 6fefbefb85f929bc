/*
 * Turns one JSON text message into a typed object. It reads the message's top-level "payload"
 * object and tests it against a long ordered chain of predicate objects. The whole message is then
 * deserialized with the shared WsConnectionPool.gson into the class paired with the first
 * predicate that accepts it. Blank input, a missing payload and an unmatched payload give null
 * without logging, while any exception thrown while parsing, matching or deserializing is logged
 * and also gives null. The private helpers below take already parsed values (bass, treble, volume,
 * codec, rear speakers, metadata, channel events) and pass them to every listener of a
 * WiFiListenerProxy, calling an optional DeviceSynchronizer before the listeners where one is
 * passed.
 */
package app.broadcast

import com.google.gson.JsonObject
import com.quavorio.command.one.bean.Rear
import com.quavorio.command.one.bean.RearSpeakerVolumeResponse
import com.quavorio.connect.DeviceSynchronizer
import com.quavorio.discover.bean.WiFiDevice
import com.quavorio.discover.bean.bt.WiFiListenerProxy
import com.quavorio.discover.util.Tools
import app.audio.Metadata
import app.audio.RearSpeakerVolumeLevel
import app.audio.TrebleLevel
import app.audio.VolumeLevel
import app.audio.BassLevel
import app.audio.Codec
import com.quavorio.log.DebugLog2
import callbacks.WsConnectionPool
import app.notify.MediaMetadataProps
import app.notify.MediaMetadataMessage
import app.notify.MediaSourceProps
import app.notify.MediaSourceMessage
import app.notify.PowerStateProps
import app.notify.PowerStateResponse
import app.notify.VolumeLevelMatcher
import app.notify.DeviceMessage
import app.notify.BassLevelMatcher
import app.notify.GeneralConfigNotify
import app.notify.GeneralConfigResponse2
import app.notify.TrebleLevelNotify
import app.notify.TrebleLevelResponse
import app.notify.BatteryStatusProps
import app.notify.BatteryStatusMessage
import app.notify.MediaSourceStatusNotify
import app.notify.MediaSourceProgressProps
import app.notify.MediaSourceProgressMessage
import app.notify.CodecProps
import app.notify.AuxMessage
import app.notify.MediaSourceCapabilityProps
import app.notify.MediaSourceCapabilityMessage
import app.notify.RearSpeakerVolumeNotifier
import app.notify.StatusMessage
import app.notify.RearSpeakerStatusMatcher
import app.notify.ModuleMessage2
import app.notify.SubwooferStateNotify
import app.notify.SubwooferStateResponse
import app.notify.BluetoothStatusProps
import app.notify.BluetoothStatusMessage
import app.notify.OtaStatusProps
import app.notify.OtaStatusResponse
import app.notify.SleepTimerNotifier
import app.notify.SettingsMessage
import app.notify.AutoPowerOffTimerNotify
import app.notify.AutoPowerOffTimerResponse
import app.notify.CalibrationProps2
import app.notify.CalibrationMessage
import app.notify.EqSettingProps
import app.notify.GenericMessage
import app.notify.EqListNotify
import app.notify.EqListResponse
import app.notify.DeviceNameProps
import app.notify.DeviceNameMessage
import app.notify.DeviceStatusProps
import app.notify.DeviceStatusMessage
import app.notify.AtmosConfigNotify
import app.notify.ProtocolMessage
import app.notify.PureVoiceStateMatcher
import app.notify.ModuleMessage
import app.notify.AudioSyncNotify
import app.notify.AudioSyncResponse2
import app.notify.StreamingStatusNotify
import app.notify.StreamingStatusMessage
import app.notify.C4aPermissionStatusProps
import app.notify.VolumeLevelMessage
import app.notify.ChromecastOptInProps
import app.notify.ChromecastOptInMessage
import app.notify.MultiroomInfoNotify
import app.notify.BravonixSqModeNotify
import app.notify.BravoNixGroupInfoNotify
import app.notify.BravoNixGroupParameterNotify
import app.notify.GroupDevicesChangeMatcher
import app.notify.GroupParameterProps
import app.notify.GroupParameterMessage
import app.notify.DeviceBravonixBroadcastMatcher
import app.notify.ScanningBravonixNotifier
import app.notify.ProdSettingMatcher
import app.notify.ProdSettingMessage
import app.notify.DevicePropertyProps
import app.notify.DevicePropertyMessage
import app.notify.VaAuthStatusProps
import app.notify.VaAuthStatusMessage
import app.notify.VaAuthResultProps
import app.notify.EventPayload4
import app.notify.VALocaleMatcher
import app.notify.AlexaLanguageProps
import app.notify.AlexaLanguageMessage
import app.notify.FeedbackToneConfigProps
import app.notify.FeedbackToneConfigResponse
import app.notify.PersonalListeningModeProps
import app.notify.PersonalListeningModeResponse
import app.notify.SmartModeNotifier
import app.notify.SoundscapeStateProps
import app.notify.SoundscapeStateMessage
import app.notify.SoundscapeMusicStateMatcher
import app.notify.SoundscapeSettingMatcher
import app.notify.LightInfoMatcher
import app.notify.SetLightInfoMessage
import app.notify.QSymphonyInfoProps
import app.notify.QSymphonyInfoMessage
import app.notify.GroupInfoProps
import app.notify.GroupInfoMessage
import notify.GroupDevicesChangeMatcher2
import notify.GroupDevicesChangeMessage2
import app.protocol.MediaSourcePayload2
import app.protocol.MediaSourceFrame
import app.protocol.SetMediaSourcePayload
import app.protocol.ModeSettingFrame
import app.protocol.PlayableSourcePayload
import app.protocol.MediaFrame
import app.protocol.SetVolumeLevelPayload
import app.protocol.GenericFrame2
import app.protocol.SetBassLevelPayload
import app.protocol.ChunkFrame
import app.protocol.DeviceNamePayload
import app.protocol.AckFrame2
import app.protocol.DeviceNamePayload2
import app.protocol.DeviceNameFrame
import app.protocol.SetWifiCountryCodePayload
import app.protocol.ControlFrame4
import app.protocol.WifiCountryCodeCommand
import app.protocol.StatusFrame6
import app.protocol.SetSysSettingPayload
import app.protocol.Frame
import app.protocol.SysSettingPayload
import app.protocol.EventFrame7
import app.protocol.GetProductUsagePayload
import app.protocol.StatusFrame2
import app.protocol.FeatureSupportPayload
import app.protocol.FeatureSupportFrame
import app.protocol.HistoryOneOSVersionCommand
import app.protocol.VolumeFrame
import app.protocol.HistoryPayload
import app.protocol.AlexaFrame
import app.protocol.ProdSettingPayload
import app.protocol.ConfigFrame
import app.protocol.SetProdSettingPayload
import app.protocol.StatusFrame7
import app.protocol.SetBluetoothStatusPayload
import app.protocol.ControlFrame2
import app.protocol.SetFactoryRestorePayload
import app.protocol.ResponseFrame5
import app.protocol.SetIrLearnPayload
import app.protocol.ActionFrame
import app.protocol.SmartButtonPayload3
import app.protocol.StatusFrame15
import app.protocol.SmartButtonPayload2
import app.protocol.PayloadFiveFrame
import app.protocol.SmartButtonPayload
import app.protocol.SwitchFrame
import app.protocol.BluetoothConfigPayload
import app.protocol.DetailFrame
import app.protocol.BluetoothConfigPayload2
import app.protocol.ResponseFrame15
import app.protocol.FeedbackTonePayload
import app.protocol.DeviceFrame2
import app.protocol.CommandPayload
import app.protocol.HeaderFrame
import app.protocol.BatterySavingPayload
import app.protocol.DeviceFrame
import app.protocol.GetBatterySavingModePayload
import app.protocol.CommandFrame4
import app.protocol.SetPersonalListeningModePayload
import app.protocol.NotificationFrame
import app.protocol.StatusResponsePayload
import app.protocol.Frame43
import app.protocol.SetSmartModePayload
import app.protocol.HeaderFrameC
import app.protocol.SmartModePayload
import app.protocol.Frame5
import app.protocol.ControlSoundscapeV2Payload
import app.protocol.StatusFrame4
import app.protocol.SoundscapeCommandPayload
import app.protocol.ResponseFrame16
import app.protocol.SoundscapeConfigPayload
import app.protocol.NotifyFrame6
import app.protocol.SoundscapeV2ConfigPayload
import app.protocol.StatusFrame16
import app.protocol.LightInfoPayload
import app.protocol.EventFrame18
import app.protocol.GetLightInfoPayload
import app.protocol.ResponseFrame13
import app.protocol.ResetLightPatternColorPayload
import app.protocol.RawFrame
import app.protocol.SetLightWandEffectPayload
import app.protocol.ResponseFrame2
import app.protocol.QSymphonyInfoPayload
import app.protocol.EventFrame9
import app.protocol.CblStatusPayload
import app.protocol.UpdateFrame
import app.protocol.LWAStatePayload
import app.protocol.Frame32
import app.protocol.CBLLogoutPayload
import app.protocol.ControlFrame
import app.protocol.SetAlexaLanguagePayload
import app.protocol.EventFrame6
import app.protocol.CommandPayload3
import app.protocol.NotifyFrame5
import app.protocol.AvsInfoCommand
import app.protocol.ControlFrame3
import app.protocol.RequestLwaLogoutPayload
import app.protocol.NotificationFrame2
import app.protocol.LwaAuthPayload
import app.protocol.RequestFrame6
import app.protocol.VaAuthStatusPayload
import app.protocol.VaAuthStatusFrame
import app.protocol.VaAuthPayload
import app.protocol.PayloadSixFrame
import app.protocol.VAAuthResultPayload
import app.protocol.SettingsFrame3
import app.protocol.LogoutVaPayload
import app.protocol.FirmwareFrame
import app.protocol.SetVaLocalePayload
import app.protocol.ResponseFrame8
import app.protocol.SetGeneralConfigResponse
import app.protocol.EventFrame12
import app.protocol.GeneralConfigPayload
import app.protocol.BravonixInfoFrame
import app.protocol.LocalizedPayload
import app.protocol.Frame63
import app.protocol.C4aPermissionStatusPayload
import app.protocol.C4aPermissionStatusFrame
import app.protocol.GetC4aPermissionStatusPayload
import app.protocol.StatusFrame
import app.protocol.SetChromecastOptInPayload
import app.protocol.FrameA
import app.protocol.CommandPayload2
import app.protocol.ConfigFrame4
import app.protocol.RequestGoogleLogoutPayload
import app.protocol.PayloadEightFrame
import app.protocol.ApReprovisionPayload
import app.protocol.EventFrame
import app.protocol.MultiroomInfoPayload
import app.protocol.StatusFrame8
import app.protocol.JoinMultiroomPayload
import app.protocol.EventFrame15
import app.protocol.QuitMultiroomPayload
import app.protocol.AckFrame
import app.protocol.EnterBravonixPayload
import app.protocol.Frame0
import app.protocol.ExitBravonixPayload
import app.protocol.ResponseFrame12
import app.protocol.SetBravonixSQModePayload
import app.protocol.PayloadNineFrame
import app.protocol.GetBravonixSqModePayload
import app.protocol.QueryFrame2
import app.protocol.BravoNixGroupPayload
import app.protocol.NotifyFrame4
import app.protocol.DestroyBravoNixGroupPayload
import app.protocol.ResponseFrame10
import app.protocol.SetCastGroupResponse
import app.protocol.ResultFrame
import app.protocol.StatusPayload
import app.protocol.StatusFrame9
import app.protocol.CommandStatusPayload
import app.protocol.PayloadFrame3
import app.protocol.GroupInfoPayload
import app.protocol.EventFrame16
import app.protocol.GroupCalibrationPayload
import app.protocol.EventFrame13
import app.protocol.GroupCalibrationPayload2
import app.protocol.FrameE
import app.protocol.SwitchStereoChannelPayload
import app.protocol.StatusFrame17
import app.protocol.CastLedPayload
import app.protocol.LightFrame
import app.protocol.SkipDemoSoundPayload
import app.protocol.ParamsFrame
import app.protocol.SetAnchorIndicatePayload
import app.protocol.NotifyFrame
import app.protocol.AnchorCancelPayload
import app.protocol.AnchorCancelFrame
import app.protocol.RenameGroupResponse
import app.protocol.StatusFrame10
import app.protocol.BravoNixGroupInfoPayload
import app.protocol.MessageFrame
import app.protocol.GetBravoNixGroupParameterPayload
import app.protocol.SettingsFrame
import app.protocol.GroupParameterPayload
import app.protocol.ResponseFrame7
import app.protocol.SwitchBravonixStereoChannelPayload
import app.protocol.HeaderFrameD
import app.protocol.BravonixInfoPayload
import app.protocol.ModeFrame
import app.protocol.ScanBravonixPayload
import app.protocol.ErrorFrame2
import app.protocol.ScanningBravonixBroadcastPayload
import app.protocol.HeaderFrameE
import app.protocol.ConnectBravonixBroadcastResponse
import app.protocol.QueryFrame3
import app.protocol.SwitchSubgroupPayload
import app.protocol.CastLedFrame
import app.protocol.SetBravonixBroadcastPayload
import app.protocol.PayloadFrame2
import app.protocol.PartySoundPayload
import app.protocol.ResponseFrame4
import app.protocol.DjPadPayload
import app.protocol.AlexaResponseFrame
import app.protocol.DJPadPayload
import app.protocol.DjPadFrame
import app.protocol.SetDjEventPayload
import app.protocol.StatusFrame13
import app.protocol.SetLightColorPickerPayload
import app.protocol.HeaderFrameB
import app.protocol.GetLightColorPickerPayload
import app.protocol.PayloadThreeFrame
import app.protocol.SetVoiceTonePayload
import app.protocol.FrameD
import app.protocol.VoiceTonePayload
import app.protocol.SettingsFrame2
import app.protocol.SetVoiceRequestEndToneResponse
import app.protocol.NotifyFrame3
import app.protocol.ParamsPayload
import app.protocol.EventFrame2
import app.protocol.VoiceLanguagePayload
import app.protocol.ResponseFrame
import app.protocol.SupportedVoiceLanguagePayload
import app.protocol.EventFrame5
import app.protocol.InitVAAuthPayload
import app.protocol.PayloadSevenFrame
import app.protocol.RebootDeviceCommand
import app.protocol.Frame3
import app.protocol.SetTrebleLevelPayload
import app.protocol.EventFrame3
import app.protocol.SetRearVolumePayload
import app.protocol.FrameC
import app.protocol.SetSleepTimerPayload
import app.protocol.DeviceFrame3
import app.protocol.SetPowerStatePayload
import app.protocol.DataFrame
import app.protocol.PowerStatePayload
import app.protocol.WrapperFrame
import app.protocol.SleepTimerPayload
import app.protocol.ReplyFrame
import app.protocol.AutoPowerOffPayload2
import app.protocol.Frame9
import app.protocol.AutoPowerOffPayload
import app.protocol.Frame2
import app.protocol.BatteryStatusPayload
import app.protocol.StatusFrame14
import app.protocol.DeviceInfoPayload
import app.protocol.QueryFrame
import app.protocol.NetworkInfoPayload
import app.protocol.Frame4
import app.protocol.DeviceAudioSourceListPayload
import app.protocol.PacketFrame
import app.protocol.DevicePropertyPayload
import app.protocol.RequestFrame3
import app.protocol.SetDevicePropertyPayload
import app.protocol.ValueFrame
import app.protocol.DeviceStatusPayload
import app.protocol.ProbeFrame
import app.protocol.AtmosConfigCommand
import app.protocol.LegacyFrame
import app.protocol.AtmosConfigPayload
import app.protocol.ServiceFrame
import app.protocol.SetPureVoiceStateResponse
import app.protocol.ErrorFrame
import app.protocol.PureVoiceStatePayload
import app.protocol.PureVoiceStateFrame
import app.protocol.SetAudioSyncResponse
import app.protocol.ResultFrame2
import app.protocol.AudioSyncPayload
import app.protocol.Frame10
import app.protocol.PlayDemoSoundPayload
import app.protocol.RequestFrame
import app.protocol.CancelDemoSoundPayload
import app.protocol.RequestFrame2
import app.protocol.StreamingStatusPayload
import app.protocol.PayloadFrame
import app.protocol.BluetoothStatusPayload
import app.protocol.EnvelopeFrame
import app.protocol.OtaStatusPayload
import app.protocol.OtaStatusFrame
import app.protocol.OtaAccessPointPayload
import app.protocol.RequestFrame5
import app.protocol.SetCalibrationPayload
import app.protocol.NotifyFrame2
import app.protocol.SetEqPayload
import app.protocol.BatterySavingFrame
import app.protocol.EqPayload
import app.protocol.EventFrame4
import app.protocol.CancelCalibrationPayload
import app.protocol.ApReprovisionFrame
import app.protocol.GetCalibrationStatePayload
import app.protocol.ResponseFrame9
import app.protocol.EqPayload2
import app.protocol.PayloadTwoFrame
import app.protocol.EQListPayload2
import app.protocol.RequestFrame4
import app.protocol.CalibrationRoomPayload
import app.protocol.CalibrationRoomFrame
import app.protocol.OtaRequestPayload
import app.protocol.StatusFrame11
import app.protocol.SendAppControllerPayload
import app.protocol.StreamFrame
import app.protocol.SetSecretPayload
import app.protocol.EventFrame14
import app.protocol.PlayStatusControlPayload
import app.protocol.StatusFrame3
import app.protocol.MediaSourceStatusPayload
import app.protocol.EventFrame10
import app.protocol.VolumeLevelPayload
import app.protocol.EventFrame8
import app.protocol.BassLevelResponse
import app.protocol.ResponseFrame11
import app.protocol.TrebleLevelPayload
import app.protocol.StatusFrame5
import app.protocol.GetRearSpeakerStatusPayload
import app.protocol.SourceFrame
import app.protocol.CommandWithParams
import app.protocol.CommandFrame3
import app.protocol.SubwooferStatePayload
import app.protocol.ReportFrame
import app.protocol.GetMediaSourceProgressPayload
import app.protocol.CommandFrame2
import app.protocol.MediaSourcePayload
import app.protocol.ResponseFrame3
import app.protocol.GetMediaSourceCodecInfoPayload
import app.protocol.RequestFrame7
import app.protocol.MediaSourceCapabilityPayload
import app.protocol.SmartModeFrame
import app.protocol.GetFlexParameterPayload
import app.protocol.GenericFrame
import app.protocol.SetFlexParameterPayload
import app.protocol.ConnectFrame
import app.protocol.SetFlexRotationPayload
import app.protocol.EventFrame11
import app.protocol.SetDebugModePayload
import app.protocol.HeaderFrameA
import app.protocol.DebugModePayload
import app.protocol.MessageFrame2
import app.protocol.CustomerIdPayload
import app.protocol.ResponseFrame14
import app.protocol.UploadDeviceLogPayload
import app.protocol.ReplyFrame2
import app.protocol.GetGroupDevicesFlagPayload
import app.protocol.FrameB
import app.protocol.SetGroupDevicesPayload
import app.protocol.FrameEight
import app.protocol.PlayTonePayload
import app.protocol.ConfigFrame5
import app.protocol.SetGroupEqPayload
import app.protocol.CommandFrame
import app.protocol.PlayGroupDemoSoundPayload
import app.protocol.ConfigFrame3
import app.protocol.SetAuthPayload
import app.protocol.ResponseFrame6
import app.protocol.SetVoiceLanguagePayload
import app.protocol.PlaybackFrame
import app.protocol.SetCustomerIdPayload
import app.protocol.ConfigFrame2
import app.protocol.GroupOtaStatusPayload
import app.protocol.Frame8
import app.protocol.UniLightSpecPayload
import protocol.ResponseFrame17
import app.protocol.UniLightConfigPayload
import app.protocol.SetUniLightConfigPayload
import app.protocol.PlayToneFrame
import app.protocol.StatusFrame12
import app.protocol.ResetPayload

/**
 * Stateless dispatcher that turns one JSON text message into a typed object, or null. The result
 * is declared Any?, so callers have to pick the concrete class with an `is` check or a cast. The
 * object holds no fields of its own. The only shared state it touches is the gson instance on
 * WsConnectionPool plus whatever the matchers read. It also forwards parsed device messages to the
 * registered device listeners.
 */
object MessageParser {

    /**
     * 按 payload 匹配将 JSON 消息解析为对应的消息类型；为空、无法匹配或解析失败时返回 null。
     */
    fun parseMessage(jsonString: String?): Any? {
        // isNullOrBlank treats null, an empty string and whitespace-only text alike, so input such
        // as "   " returns here before gson is touched and leaves no log entry, unlike the
        // malformed-JSON path further down.
        if (jsonString.isNullOrBlank()) return null

        // The try is used as an expression: its value is either the result of the when or the null
        // from the catch. The `return null` on the payload lookup is a return from parseMessage
        // itself, not only from the try, so it skips the when entirely.
        return try {
            // The text is parsed once into a JsonObject tree only to reach its top-level "payload"
            // member, and the chosen branch then parses the same text a second time into its
            // target class, so every matched message costs two full parses. With Gson,
            // getAsJsonObject yields null when the member is absent, which the elvis turns into a
            // quiet null. It throws when "payload" is a string, number or array, and that
            // exception is caught and logged below.
            val payload = WsConnectionPool.gson.fromJson(jsonString, JsonObject::class.java)
                .getAsJsonObject("payload") ?: return null
            // Branches are tested strictly from top to bottom, and evaluation stops at the first
            // predicate that returns true. When two predicates would both accept a payload, the
            // earlier entry decides the returned class and the later predicate is never even
            // called. A new entry must therefore go above any broader predicate that would also
            // accept its payload.
            when {
                // Every branch hands the full jsonString to gson, not the payload object, so the
                // target class is filled from the whole message, including any fields that sit
                // outside "payload".
                MediaSourcePayload2.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, MediaSourceFrame::class.java)
                // Tried only after MediaSourcePayload2 has declined. A payload that both accept
                // comes back as MediaSourceFrame, never as ModeSettingFrame.
                SetMediaSourcePayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, ModeSettingFrame::class.java)
                // Predicate methods are not all called matches. Names such as isSetPlayableSource
                // are used the same way: they take the payload as their only argument, and their
                // Boolean result picks the branch.
                PlayableSourcePayload.isSetPlayableSource(payload) -> WsConnectionPool.gson.fromJson(jsonString, MediaFrame::class.java)
                // These set-volume and set-bass entries come from app.protocol and run long before
                // VolumeLevelMatcher and BassLevelMatcher in the app.notify block. A payload
                // accepted by both kinds becomes GenericFrame2 or ChunkFrame rather than a
                // notification object.
                SetVolumeLevelPayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, GenericFrame2::class.java)
                SetBassLevelPayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, ChunkFrame::class.java)
                // DeviceNamePayload is checked before DeviceNamePayload2 and well before
                // DeviceNameProps. A payload accepted by more than one of them becomes an
                // AckFrame2.
                DeviceNamePayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, AckFrame2::class.java)
                DeviceNamePayload2.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, DeviceNameFrame::class.java)
                // The two Wi-Fi country code entries are separate predicates with separate result
                // classes. Swapping them changes the result for any payload that both accept.
                SetWifiCountryCodePayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, ControlFrame4::class.java)
                WifiCountryCodeCommand.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, StatusFrame6::class.java)
                // The system setting set and get entries sit next to each other. SysSettingPayload
                // is consulted only after SetSysSettingPayload has returned false.
                SetSysSettingPayload.isSetSysSetting(payload) -> WsConnectionPool.gson.fromJson(jsonString, Frame::class.java)
                SysSettingPayload.isGetSysSetting(payload) -> WsConnectionPool.gson.fromJson(jsonString, EventFrame7::class.java)
                GetProductUsagePayload.isGetProductUsage(payload) -> WsConnectionPool.gson.fromJson(jsonString, StatusFrame2::class.java)
                FeatureSupportPayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, FeatureSupportFrame::class.java)
                // The frame class for a predicate is fixed only by this pairing. VolumeFrame
                // appears in no other branch, so a caller testing for VolumeFrame receives exactly
                // the payloads HistoryOneOSVersionCommand accepts and nothing else.
                HistoryOneOSVersionCommand.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, VolumeFrame::class.java)
                HistoryPayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, AlexaFrame::class.java)
                // ProdSettingPayload and SetProdSettingPayload both run long before
                // ProdSettingMatcher in the app.notify block. ProdSettingMessage is therefore
                // produced only for payloads that both of these reject.
                ProdSettingPayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, ConfigFrame::class.java)
                SetProdSettingPayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, StatusFrame7::class.java)
                // SetBluetoothStatusPayload is tried here, far above BluetoothStatusPayload and
                // BluetoothStatusProps. A payload that more than one of them accepts becomes a
                // ControlFrame2.
                SetBluetoothStatusPayload.isSetBluetoothStatus(payload) -> WsConnectionPool.gson.fromJson(jsonString, ControlFrame2::class.java)
                SetFactoryRestorePayload.isSetFactoryRestoreCommand(payload) -> WsConnectionPool.gson.fromJson(jsonString, ResponseFrame5::class.java)
                SetIrLearnPayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, ActionFrame::class.java)
                // The smart button entries run in the order SmartButtonPayload3,
                // SmartButtonPayload2, SmartButtonPayload. A payload that several of them accept
                // is typed by whichever appears first in that order.
                SmartButtonPayload3.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, StatusFrame15::class.java)
                SmartButtonPayload2.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, PayloadFiveFrame::class.java)
                SmartButtonPayload.matchesSmartButton(payload) -> WsConnectionPool.gson.fromJson(jsonString, SwitchFrame::class.java)
                // The two Bluetooth configuration predicates are tried in this order, so
                // DetailFrame wins over ResponseFrame15 when both accept.
                BluetoothConfigPayload.matchesBluetoothConfig(payload) -> WsConnectionPool.gson.fromJson(jsonString, DetailFrame::class.java)
                BluetoothConfigPayload2.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, ResponseFrame15::class.java)
                // FeedbackTonePayload precedes FeedbackToneConfigProps in the notify block by a
                // wide margin. Overlapping payloads become DeviceFrame2.
                FeedbackTonePayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, DeviceFrame2::class.java)
                CommandPayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, HeaderFrame::class.java)
                BatterySavingPayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, DeviceFrame::class.java)
                GetBatterySavingModePayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, CommandFrame4::class.java)
                // StatusResponsePayload on the next line is consulted only after the set command
                // predicate here has declined. Both run before PersonalListeningModeProps.
                SetPersonalListeningModePayload.isSetPersonalListeningModeCommand(payload) -> WsConnectionPool.gson.fromJson(jsonString, NotificationFrame::class.java)
                StatusResponsePayload.isPersonalListeningModeCommand(payload) -> WsConnectionPool.gson.fromJson(jsonString, Frame43::class.java)
                // SetSmartModePayload runs before SmartModePayload and before SmartModeNotifier. A
                // payload that they share is therefore returned as a HeaderFrameC.
                SetSmartModePayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, HeaderFrameC::class.java)
                SmartModePayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, Frame5::class.java)
                // The four soundscape entries that begin here run in a fixed order:
                // ControlSoundscapeV2Payload, SoundscapeCommandPayload, SoundscapeConfigPayload,
                // SoundscapeV2ConfigPayload. They all run before SoundscapeStateProps,
                // SoundscapeMusicStateMatcher and SoundscapeSettingMatcher further down.
                ControlSoundscapeV2Payload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, StatusFrame4::class.java)
                SoundscapeCommandPayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, ResponseFrame16::class.java)
                SoundscapeConfigPayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, NotifyFrame6::class.java)
                SoundscapeV2ConfigPayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, StatusFrame16::class.java)
                // LightInfoPayload and GetLightInfoPayload run ahead of LightInfoMatcher. A
                // payload that the matcher also accepts is never turned into SetLightInfoMessage.
                LightInfoPayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, EventFrame18::class.java)
                GetLightInfoPayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, ResponseFrame13::class.java)
                ResetLightPatternColorPayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, RawFrame::class.java)
                SetLightWandEffectPayload.isSetLightWandEffect(payload) -> WsConnectionPool.gson.fromJson(jsonString, ResponseFrame2::class.java)
                // QSymphonyInfoPayload is tried here, and QSymphonyInfoProps only near the end of
                // the notify block. Shared payloads become EventFrame9.
                QSymphonyInfoPayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, EventFrame9::class.java)
                CblStatusPayload.isGetCblStatus(payload) -> WsConnectionPool.gson.fromJson(jsonString, UpdateFrame::class.java)
                // The CBL and LWA entries that start here run before any of the VA authentication
                // entries below, so their order relative to those also decides the result class.
                LWAStatePayload.isLWAStateCommand(payload) -> WsConnectionPool.gson.fromJson(jsonString, Frame32::class.java)
                CBLLogoutPayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, ControlFrame::class.java)
                // SetAlexaLanguagePayload precedes AlexaLanguageProps, so AlexaLanguageMessage is
                // produced only for payloads this predicate rejects.
                SetAlexaLanguagePayload.isSetAlexaLanguage(payload) -> WsConnectionPool.gson.fromJson(jsonString, EventFrame6::class.java)
                CommandPayload3.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, NotifyFrame5::class.java)
                AvsInfoCommand.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, ControlFrame3::class.java)
                RequestLwaLogoutPayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, NotificationFrame2::class.java)
                LwaAuthPayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, RequestFrame6::class.java)
                // VaAuthStatusPayload runs before VaAuthStatusProps, and VAAuthResultPayload two
                // lines below runs before VaAuthResultProps. In each pair the app.protocol frame
                // wins for payloads that both accept.
                VaAuthStatusPayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, VaAuthStatusFrame::class.java)
                VaAuthPayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, PayloadSixFrame::class.java)
                VAAuthResultPayload.isSetVAAuthResult(payload) -> WsConnectionPool.gson.fromJson(jsonString, SettingsFrame3::class.java)
                LogoutVaPayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, FirmwareFrame::class.java)
                // Three locale-related entries are spread out: SetVaLocalePayload here,
                // LocalizedPayload.isVALocaleCommand three lines below, and VALocaleMatcher in the
                // notify block. For a shared payload, the earliest in that order decides the
                // class.
                SetVaLocalePayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, ResponseFrame8::class.java)
                // SetGeneralConfigResponse is a predicate object like its neighbours, and it is
                // tried before GeneralConfigPayload and GeneralConfigNotify.
                SetGeneralConfigResponse.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, EventFrame12::class.java)
                GeneralConfigPayload.isGeneralConfigCommand(payload) -> WsConnectionPool.gson.fromJson(jsonString, BravonixInfoFrame::class.java)
                LocalizedPayload.isVALocaleCommand(payload) -> WsConnectionPool.gson.fromJson(jsonString, Frame63::class.java)
                // The C4a permission entries here precede C4aPermissionStatusProps. That notify
                // matcher produces VolumeLevelMessage, not a frame named after permissions.
                C4aPermissionStatusPayload.isSetC4aPermissionStatus(payload) -> WsConnectionPool.gson.fromJson(jsonString, C4aPermissionStatusFrame::class.java)
                GetC4aPermissionStatusPayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, StatusFrame::class.java)
                // The Chromecast opt-in set and get entries run before ChromecastOptInProps.
                // Payloads accepted by more than one become FrameA or ConfigFrame4.
                SetChromecastOptInPayload.isSetChromecastOptIn(payload) -> WsConnectionPool.gson.fromJson(jsonString, FrameA::class.java)
                CommandPayload2.isGetChromecastOptIn(payload) -> WsConnectionPool.gson.fromJson(jsonString, ConfigFrame4::class.java)
                RequestGoogleLogoutPayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, PayloadEightFrame::class.java)
                ApReprovisionPayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, EventFrame::class.java)
                // MultiroomInfoPayload is tried before JoinMultiroomPayload, QuitMultiroomPayload
                // and MultiroomInfoNotify. Overlaps resolve to StatusFrame8.
                MultiroomInfoPayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, StatusFrame8::class.java)
                JoinMultiroomPayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, EventFrame15::class.java)
                QuitMultiroomPayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, AckFrame::class.java)
                // The Bravonix enter, exit, sound-quality mode and group entries form a block. Its
                // position ahead of BravonixSqModeNotify and BravoNixGroupInfoNotify decides
                // overlapping cases.
                EnterBravonixPayload.isEnterBravonix(payload) -> WsConnectionPool.gson.fromJson(jsonString, Frame0::class.java)
                ExitBravonixPayload.isExitBravonix(payload) -> WsConnectionPool.gson.fromJson(jsonString, ResponseFrame12::class.java)
                SetBravonixSQModePayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, PayloadNineFrame::class.java)
                GetBravonixSqModePayload.isGetBravonixSqModeCommand(payload) -> WsConnectionPool.gson.fromJson(jsonString, QueryFrame2::class.java)
                BravoNixGroupPayload.isSetBravoNixGroupCommand(payload) -> WsConnectionPool.gson.fromJson(jsonString, NotifyFrame4::class.java)
                DestroyBravoNixGroupPayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, ResponseFrame10::class.java)
                // SetCastGroupResponse acts as an ordinary predicate here, with the same
                // first-match placement as the entries around it.
                SetCastGroupResponse.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, ResultFrame::class.java)
                // StatusPayload comes from the protocol package rather than app.protocol, like
                // ModeSetting, ParamsPayload and ConfigPayload. Its place in the
                // sequence still follows the same first-match rule as its neighbours.
                StatusPayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, StatusFrame9::class.java)
                // CommandStatusPayload is tried immediately after StatusPayload, so PayloadFrame3
                // is returned only when StatusPayload has declined.
                CommandStatusPayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, PayloadFrame3::class.java)
                // GroupInfoPayload is checked here, but GroupInfoProps only near the bottom of the
                // chain. A payload both accept therefore becomes EventFrame16.
                GroupInfoPayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, EventFrame16::class.java)
                // The two group calibration predicates use different methods on different objects.
                // The command check runs before the state check.
                GroupCalibrationPayload.isGroupCalibrationCommand(payload) -> WsConnectionPool.gson.fromJson(jsonString, EventFrame13::class.java)
                GroupCalibrationPayload2.isGroupCalibrationState(payload) -> WsConnectionPool.gson.fromJson(jsonString, FrameE::class.java)
                SwitchStereoChannelPayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, StatusFrame17::class.java)
                CastLedPayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, LightFrame::class.java)
                SkipDemoSoundPayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, ParamsFrame::class.java)
                SetAnchorIndicatePayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, NotifyFrame::class.java)
                // AnchorCancelPayload is reached only after SetAnchorIndicatePayload has declined.
                // A shared payload becomes NotifyFrame.
                AnchorCancelPayload.isSetAnchorCancel(payload) -> WsConnectionPool.gson.fromJson(jsonString, AnchorCancelFrame::class.java)
                RenameGroupResponse.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, StatusFrame10::class.java)
                // The BravoNix group info and parameter entries run before
                // BravoNixGroupInfoNotify, BravoNixGroupParameterNotify and GroupParameterProps
                // further down.
                BravoNixGroupInfoPayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, MessageFrame::class.java)
                GetBravoNixGroupParameterPayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, SettingsFrame::class.java)
                GroupParameterPayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, ResponseFrame7::class.java)
                SwitchBravonixStereoChannelPayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, HeaderFrameD::class.java)
                BravonixInfoPayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, ModeFrame::class.java)
                // ScanBravonixPayload and ScanningBravonixBroadcastPayload both precede
                // ScanningBravonixNotifier. The notifier's message type is produced only for
                // payloads that both of these decline.
                ScanBravonixPayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, ErrorFrame2::class.java)
                ScanningBravonixBroadcastPayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, HeaderFrameE::class.java)
                ConnectBravonixBroadcastResponse.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, QueryFrame3::class.java)
                SwitchSubgroupPayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, CastLedFrame::class.java)
                SetBravonixBroadcastPayload.isSetBravonixBroadcast(payload) -> WsConnectionPool.gson.fromJson(jsonString, PayloadFrame2::class.java)
                // The party sound entry runs before the DJ pad entries below.
                PartySoundPayload.matchesPartySound(payload) -> WsConnectionPool.gson.fromJson(jsonString, ResponseFrame4::class.java)
                // DjPadPayload and DJPadPayload on the next line are two distinct imported types
                // whose names differ only in letter case. The first one decides when both accept.
                DjPadPayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, AlexaResponseFrame::class.java)
                DJPadPayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, DjPadFrame::class.java)
                SetDjEventPayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, StatusFrame13::class.java)
                SetLightColorPickerPayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, HeaderFrameB::class.java)
                GetLightColorPickerPayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, PayloadThreeFrame::class.java)
                // The voice request start and end tone entries alternate between set and get
                // predicates. For a shared payload, the earlier of the four decides the result.
                SetVoiceTonePayload.isSetVoiceRequestStartTone(payload) -> WsConnectionPool.gson.fromJson(jsonString, FrameD::class.java)
                VoiceTonePayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, SettingsFrame2::class.java)
                SetVoiceRequestEndToneResponse.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, NotifyFrame3::class.java)
                ParamsPayload.matchesVoiceRequestEndTone(payload) -> WsConnectionPool.gson.fromJson(jsonString, EventFrame2::class.java)
                // VoiceLanguagePayload runs before SupportedVoiceLanguagePayload and long before
                // SetVoiceLanguagePayload near the end of the chain.
                VoiceLanguagePayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, ResponseFrame::class.java)
                SupportedVoiceLanguagePayload.isSupportedVoiceLanguageCommand(payload) -> WsConnectionPool.gson.fromJson(jsonString, EventFrame5::class.java)
                InitVAAuthPayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, PayloadSevenFrame::class.java)
                RebootDeviceCommand.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, Frame3::class.java)
                // SetTrebleLevelPayload is tried before TrebleLevelPayload and TrebleLevelNotify,
                // so a payload accepted by several of them comes back as EventFrame3.
                SetTrebleLevelPayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, EventFrame3::class.java)
                // SetRearVolumePayload is checked long before RearSpeakerVolumeNotifier. Its
                // result type therefore takes priority for shared payloads.
                SetRearVolumePayload.isSetRearSpeakerVolume(payload) -> WsConnectionPool.gson.fromJson(jsonString, FrameC::class.java)
                // SetSleepTimerPayload and SleepTimerPayload are three entries apart, with power
                // state entries between them. Both still run before SleepTimerNotifier.
                SetSleepTimerPayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, DeviceFrame3::class.java)
                // The power state set entry runs before the get entry, and both run before
                // PowerStateProps in the notify block.
                SetPowerStatePayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, DataFrame::class.java)
                PowerStatePayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, WrapperFrame::class.java)
                SleepTimerPayload.isSleepTimerCommand(payload) -> WsConnectionPool.gson.fromJson(jsonString, ReplyFrame::class.java)
                // AutoPowerOffPayload2 is tried before AutoPowerOffPayload. Overlapping payloads
                // become Frame9, not Frame2.
                AutoPowerOffPayload2.isAutoPowerOffTimerCommand(payload) -> WsConnectionPool.gson.fromJson(jsonString, Frame9::class.java)
                AutoPowerOffPayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, Frame2::class.java)
                // BatteryStatusPayload precedes BatteryStatusProps, so BatteryStatusMessage is
                // produced only for payloads this predicate rejects.
                BatteryStatusPayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, StatusFrame14::class.java)
                DeviceInfoPayload.isGetDeviceInfo(payload) -> WsConnectionPool.gson.fromJson(jsonString, QueryFrame::class.java)
                NetworkInfoPayload.isNetworkInfo(payload) -> WsConnectionPool.gson.fromJson(jsonString, Frame4::class.java)
                DeviceAudioSourceListPayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, PacketFrame::class.java)
                // DevicePropertyPayload is tried before SetDevicePropertyPayload, and both are
                // tried before DevicePropertyProps in the notify block.
                DevicePropertyPayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, RequestFrame3::class.java)
                SetDevicePropertyPayload.isSetDeviceProperty(payload) -> WsConnectionPool.gson.fromJson(jsonString, ValueFrame::class.java)
                // DeviceStatusPayload runs before DeviceStatusProps, so a shared payload becomes
                // ProbeFrame.
                DeviceStatusPayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, ProbeFrame::class.java)
                // Three Atmos entries exist: AtmosConfigCommand, AtmosConfigPayload, and
                // AtmosConfigNotify further down. They run in that order.
                AtmosConfigCommand.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, LegacyFrame::class.java)
                AtmosConfigPayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, ServiceFrame::class.java)
                // The pure voice and audio sync entries each place their set response first and
                // their get predicate second. Both come ahead of PureVoiceStateMatcher and
                // AudioSyncNotify.
                SetPureVoiceStateResponse.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, ErrorFrame::class.java)
                PureVoiceStatePayload.isGetPureVoiceState(payload) -> WsConnectionPool.gson.fromJson(jsonString, PureVoiceStateFrame::class.java)
                SetAudioSyncResponse.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, ResultFrame2::class.java)
                AudioSyncPayload.isAudioSyncCommand(payload) -> WsConnectionPool.gson.fromJson(jsonString, Frame10::class.java)
                PlayDemoSoundPayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, RequestFrame::class.java)
                CancelDemoSoundPayload.isCancelDemoSoundCommand(payload) -> WsConnectionPool.gson.fromJson(jsonString, RequestFrame2::class.java)
                // StreamingStatusPayload, BluetoothStatusPayload and OtaStatusPayload all run
                // before their app.notify counterparts at StreamingStatusNotify,
                // BluetoothStatusProps and OtaStatusProps.
                StreamingStatusPayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, PayloadFrame::class.java)
                BluetoothStatusPayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, EnvelopeFrame::class.java)
                OtaStatusPayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, OtaStatusFrame::class.java)
                OtaAccessPointPayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, RequestFrame5::class.java)
                // The calibration and EQ entries are interleaved. Their relative order, and their
                // position before CalibrationProps2, EqSettingProps and EqListNotify, decides
                // which class is returned for overlapping payloads.
                SetCalibrationPayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, NotifyFrame2::class.java)
                SetEqPayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, BatterySavingFrame::class.java)
                // EqPayload uses matchesActiveEq rather than matches. It is tried before
                // EqPayload2 and EQListPayload2.
                EqPayload.matchesActiveEq(payload) -> WsConnectionPool.gson.fromJson(jsonString, EventFrame4::class.java)
                CancelCalibrationPayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, ApReprovisionFrame::class.java)
                GetCalibrationStatePayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, ResponseFrame9::class.java)
                EqPayload2.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, PayloadTwoFrame::class.java)
                EQListPayload2.isEQListCommand(payload) -> WsConnectionPool.gson.fromJson(jsonString, RequestFrame4::class.java)
                CalibrationRoomPayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, CalibrationRoomFrame::class.java)
                OtaRequestPayload.isRequestDeviceOTACommand(payload) -> WsConnectionPool.gson.fromJson(jsonString, StatusFrame11::class.java)
                SendAppControllerPayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, StreamFrame::class.java)
                SetSecretPayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, EventFrame14::class.java)
                PlayStatusControlPayload.isPlayStatusControl(payload) -> WsConnectionPool.gson.fromJson(jsonString, StatusFrame3::class.java)
                // MediaSourceStatusPayload is tried before MediaSourceStatusNotify in the notify
                // block. Overlaps resolve to EventFrame10.
                MediaSourceStatusPayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, EventFrame10::class.java)
                VolumeLevelPayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, EventFrame8::class.java)
                // This BassLevelResponse is the app.protocol type imported above and acts as a
                // predicate. The app.notify class with the same simple name appears further down
                // as a result class.
                BassLevelResponse.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, ResponseFrame11::class.java)
                TrebleLevelPayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, StatusFrame5::class.java)
                GetRearSpeakerStatusPayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, SourceFrame::class.java)
                CommandWithParams.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, CommandFrame3::class.java)
                SubwooferStatePayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, ReportFrame::class.java)
                GetMediaSourceProgressPayload.isGetMediaSourceProgress(payload) -> WsConnectionPool.gson.fromJson(jsonString, CommandFrame2::class.java)
                // MediaSourcePayload sits far below MediaSourcePayload2. A payload both accept has
                // already been returned as MediaSourceFrame before this line runs.
                MediaSourcePayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, ResponseFrame3::class.java)
                GetMediaSourceCodecInfoPayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, RequestFrame7::class.java)
                MediaSourceCapabilityPayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, SmartModeFrame::class.java)
                // From here through QSymphonyInfoProps, every predicate and result class comes
                // from app.notify. These entries are tried only after every app.protocol predicate
                // above has declined, so a payload accepted by both kinds becomes the app.protocol
                // frame.
                MediaMetadataProps.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, MediaMetadataMessage::class.java)
                MediaSourceProps.isMediaSourceNotification(payload) -> WsConnectionPool.gson.fromJson(jsonString, MediaSourceMessage::class.java)
                PowerStateProps.matchesNotification(payload) -> WsConnectionPool.gson.fromJson(jsonString, PowerStateResponse::class.java)
                // Volume notifications accepted here come back as DeviceMessage.
                // VolumeLevelMessage is used elsewhere, by the C4a permission entry.
                VolumeLevelMatcher.isVolumeLevel(payload) -> WsConnectionPool.gson.fromJson(jsonString, DeviceMessage::class.java)
                // The package is spelled out because the simple name BassLevelResponse already
                // refers to the imported app.protocol type. Without it, this branch would
                // deserialize into the predicate type instead.
                BassLevelMatcher.isBassLevel(payload) -> WsConnectionPool.gson.fromJson(jsonString, app.notify.BassLevelResponse::class.java)
                GeneralConfigNotify.matchesNotification(payload) -> WsConnectionPool.gson.fromJson(jsonString, GeneralConfigResponse2::class.java)
                TrebleLevelNotify.matchesNotification(payload) -> WsConnectionPool.gson.fromJson(jsonString, TrebleLevelResponse::class.java)
                BatteryStatusProps.isBatteryStatus(payload) -> WsConnectionPool.gson.fromJson(jsonString, BatteryStatusMessage::class.java)
                // The result type is a class nested inside the matcher object. The multiroom,
                // Bravonix, group change, broadcast, locale, smart mode and soundscape entries
                // below follow the same pattern.
                MediaSourceStatusNotify.matchesNotification(payload) -> WsConnectionPool.gson.fromJson(jsonString, MediaSourceStatusNotify.MediaSourceStatusResponse::class.java)
                MediaSourceProgressProps.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, MediaSourceProgressMessage::class.java)
                CodecProps.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, AuxMessage::class.java)
                MediaSourceCapabilityProps.isMediaSourceCapabilityNotification(payload) -> WsConnectionPool.gson.fromJson(jsonString, MediaSourceCapabilityMessage::class.java)
                // Rear speaker volume notifications are checked before rear speaker status. A
                // payload accepted by both becomes StatusMessage.
                RearSpeakerVolumeNotifier.isRearSpeakerVolumeNotification(payload) -> WsConnectionPool.gson.fromJson(jsonString, StatusMessage::class.java)
                RearSpeakerStatusMatcher.isRearSpeakerStatus(payload) -> WsConnectionPool.gson.fromJson(jsonString, ModuleMessage2::class.java)
                SubwooferStateNotify.matchesNotification(payload) -> WsConnectionPool.gson.fromJson(jsonString, SubwooferStateResponse::class.java)
                BluetoothStatusProps.isBluetoothStatus(payload) -> WsConnectionPool.gson.fromJson(jsonString, BluetoothStatusMessage::class.java)
                OtaStatusProps.matchesNotification(payload) -> WsConnectionPool.gson.fromJson(jsonString, OtaStatusResponse::class.java)
                SleepTimerNotifier.isSleepTimerNotification(payload) -> WsConnectionPool.gson.fromJson(jsonString, SettingsMessage::class.java)
                AutoPowerOffTimerNotify.matchesNotification(payload) -> WsConnectionPool.gson.fromJson(jsonString, AutoPowerOffTimerResponse::class.java)
                CalibrationProps2.isCalibrationStateNotification(payload) -> WsConnectionPool.gson.fromJson(jsonString, CalibrationMessage::class.java)
                EqSettingProps.matchesNotification(payload) -> WsConnectionPool.gson.fromJson(jsonString, GenericMessage::class.java)
                EqListNotify.matchesNotification(payload) -> WsConnectionPool.gson.fromJson(jsonString, EqListResponse::class.java)
                DeviceNameProps.isDeviceNameNotification(payload) -> WsConnectionPool.gson.fromJson(jsonString, DeviceNameMessage::class.java)
                DeviceStatusProps.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, DeviceStatusMessage::class.java)
                AtmosConfigNotify.matchesNotification(payload) -> WsConnectionPool.gson.fromJson(jsonString, ProtocolMessage::class.java)
                PureVoiceStateMatcher.isPureVoiceState(payload) -> WsConnectionPool.gson.fromJson(jsonString, ModuleMessage::class.java)
                AudioSyncNotify.matchesNotification(payload) -> WsConnectionPool.gson.fromJson(jsonString, AudioSyncResponse2::class.java)
                StreamingStatusNotify.matchesNotification(payload) -> WsConnectionPool.gson.fromJson(jsonString, StreamingStatusMessage::class.java)
                // VolumeLevelMessage appears only in this branch. A caller checking for it
                // receives C4a permission status notifications, while volume notifications arrive
                // as DeviceMessage.
                C4aPermissionStatusProps.isC4aPermissionStatus(payload) -> WsConnectionPool.gson.fromJson(jsonString, VolumeLevelMessage::class.java)
                ChromecastOptInProps.isChromecastOptInNotification(payload) -> WsConnectionPool.gson.fromJson(jsonString, ChromecastOptInMessage::class.java)
                MultiroomInfoNotify.matchesNotification(payload) -> WsConnectionPool.gson.fromJson(jsonString, MultiroomInfoNotify.MultiroomInfoResponse::class.java)
                BravonixSqModeNotify.matchesNotification(payload) -> WsConnectionPool.gson.fromJson(jsonString, BravonixSqModeNotify.BravonixSqModeResponse::class.java)
                BravoNixGroupInfoNotify.matchesNotification(payload) -> WsConnectionPool.gson.fromJson(jsonString, BravoNixGroupInfoNotify.BravoNixGroupInfoResponse::class.java)
                BravoNixGroupParameterNotify.matchesNotification(payload) -> WsConnectionPool.gson.fromJson(jsonString, BravoNixGroupParameterNotify.BravoNixGroupParameterResponse::class.java)
                // GroupDevicesChangeMatcher here runs long before GroupDevicesChangeMatcher2 at
                // the very end. A payload both accept therefore never becomes
                // GroupDevicesChangeMessage2.
                GroupDevicesChangeMatcher.isGroupDevicesChange(payload) -> WsConnectionPool.gson.fromJson(jsonString, GroupDevicesChangeMatcher.GroupDevicesChangeMessage::class.java)
                GroupParameterProps.isGroupParameter(payload) -> WsConnectionPool.gson.fromJson(jsonString, GroupParameterMessage::class.java)
                DeviceBravonixBroadcastMatcher.isDeviceBravonixBroadcastInfo(payload) -> WsConnectionPool.gson.fromJson(jsonString, DeviceBravonixBroadcastMatcher.DeviceBravonixBroadcastMessage::class.java)
                ScanningBravonixNotifier.isBravonixBroadcastNotification(payload) -> WsConnectionPool.gson.fromJson(jsonString, ScanningBravonixNotifier.BravonixBroadcastMessage::class.java)
                ProdSettingMatcher.isProdSetting(payload) -> WsConnectionPool.gson.fromJson(jsonString, ProdSettingMessage::class.java)
                DevicePropertyProps.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, DevicePropertyMessage::class.java)
                VaAuthStatusProps.isVaAuthStatus(payload) -> WsConnectionPool.gson.fromJson(jsonString, VaAuthStatusMessage::class.java)
                VaAuthResultProps.isVaAuthResult(payload) -> WsConnectionPool.gson.fromJson(jsonString, EventPayload4::class.java)
                VALocaleMatcher.isVALocale(payload) -> WsConnectionPool.gson.fromJson(jsonString, VALocaleMatcher.VALocaleMessage::class.java)
                AlexaLanguageProps.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, AlexaLanguageMessage::class.java)
                FeedbackToneConfigProps.matchesNotification(payload) -> WsConnectionPool.gson.fromJson(jsonString, FeedbackToneConfigResponse::class.java)
                PersonalListeningModeProps.matchesNotification(payload) -> WsConnectionPool.gson.fromJson(jsonString, PersonalListeningModeResponse::class.java)
                SmartModeNotifier.isSmartModeNotification(payload) -> WsConnectionPool.gson.fromJson(jsonString, SmartModeNotifier.SmartModeMessage::class.java)
                SoundscapeStateProps.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, SoundscapeStateMessage::class.java)
                SoundscapeMusicStateMatcher.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, SoundscapeMusicStateMatcher.SoundscapeMusicStateMessage::class.java)
                SoundscapeSettingMatcher.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, SoundscapeSettingMatcher.SoundscapeSettingMessage::class.java)
                LightInfoMatcher.isLightInfo(payload) -> WsConnectionPool.gson.fromJson(jsonString, SetLightInfoMessage::class.java)
                QSymphonyInfoProps.isQSymphonyInfo(payload) -> WsConnectionPool.gson.fromJson(jsonString, QSymphonyInfoMessage::class.java)
                // Back to app.protocol predicates after the notify block. These flex, debug,
                // customer id, log, group and light entries are reached only when no notification
                // matcher above accepted the payload.
                GetFlexParameterPayload.isGetFlexParameter(payload) -> WsConnectionPool.gson.fromJson(jsonString, GenericFrame::class.java)
                SetFlexParameterPayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, ConnectFrame::class.java)
                SetFlexRotationPayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, EventFrame11::class.java)
                SetDebugModePayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, HeaderFrameA::class.java)
                DebugModePayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, MessageFrame2::class.java)
                CustomerIdPayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, ResponseFrame14::class.java)
                UploadDeviceLogPayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, ReplyFrame2::class.java)
                GetGroupDevicesFlagPayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, FrameB::class.java)
                SetGroupDevicesPayload.isSetGroupDevicesAction(payload) -> WsConnectionPool.gson.fromJson(jsonString, FrameEight::class.java)
                PlayTonePayload.isPlayTone(payload) -> WsConnectionPool.gson.fromJson(jsonString, PlayToneFrame::class.java)
                SetGroupEqPayload.isSetGroupEq(payload) -> WsConnectionPool.gson.fromJson(jsonString, ConfigFrame5::class.java)
                PlayGroupDemoSoundPayload.isPlayGroupDemoSound(payload) -> WsConnectionPool.gson.fromJson(jsonString, CommandFrame::class.java)
                // SetAuthPayload and GroupOtaStatusPayload four entries below both deserialize
                // into ResponseFrame6. A caller holding a ResponseFrame6 cannot tell from its
                // class which predicate accepted it.
                SetAuthPayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, ResponseFrame6::class.java)
                SetVoiceLanguagePayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, ConfigFrame3::class.java)
                SetCustomerIdPayload.isSetCustomerId(payload) -> WsConnectionPool.gson.fromJson(jsonString, StatusFrame12::class.java)
                // GroupInfoProps is an app.notify matcher placed among the trailing app.protocol
                // entries rather than in the notify block. It runs only after everything above it
                // has declined.
                GroupInfoProps.isGroupInfo(payload) -> WsConnectionPool.gson.fromJson(jsonString, GroupInfoMessage::class.java)
                GroupOtaStatusPayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, ResponseFrame6::class.java)
                // ResponseFrame17 comes from the protocol package, not app.protocol.
                UniLightSpecPayload.isUniLightSpecCommand(payload) -> WsConnectionPool.gson.fromJson(jsonString, ResponseFrame17::class.java)
                UniLightConfigPayload.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, PlaybackFrame::class.java)
                SetUniLightConfigPayload.isSetUniLightConfigCommand(payload) -> WsConnectionPool.gson.fromJson(jsonString, ConfigFrame2::class.java)
                ResetPayload.isResetUniLightCommand(payload) -> WsConnectionPool.gson.fromJson(jsonString, Frame8::class.java)
                // GroupDevicesChangeMatcher2 and its message type come from the notify package,
                // not app.notify. As the last entry it runs only after every other predicate has
                // declined. If it declines too, the else branch returns null with nothing logged.
                GroupDevicesChangeMatcher2.matches(payload) -> WsConnectionPool.gson.fromJson(jsonString, GroupDevicesChangeMessage2::class.java)
                else -> null
            }
        } catch (e: Exception) {
            // Every Exception from the tree parse, the payload lookup, a predicate or the final
            // deserialization lands here. The tag and the message built by describeParseError are
            // passed to DebugLog2, the message as a lambda. Throwables that are not Exceptions are
            // not caught and propagate to the caller.
            DebugLog2.error("WSMessageParser") { describeParseError(e) }
            // Callers get the same null for blank input, a missing payload, an unmatched payload
            // and any caught failure. Only the failures leave a log line, so the log is the only
            // way to tell those cases apart.
            null
        }
    }


    /**
     * Reads bassLevelInt and passes it to onLevelChanged on every listener of the proxy. For
     * example, a bassLevelInt of 4 gives onLevelChanged(4) once per listener. Unlike the codec,
     * rear and volume helpers, no synchronizer is involved.
     */
    private fun applyBassLevel(proxy: WiFiListenerProxy, bassLevel: BassLevel?) {
        // The elvis return covers both a null BassLevel and a null bassLevelInt, so listeners
        // never receive a null level and nothing is sent in either case.
        val level = bassLevel?.bassLevelInt ?: return
        // Listeners are called in the order proxy.listeners() returns them. Every helper in this
        // object iterates the same way.
        for (listener in proxy.listeners()) {
            listener.onLevelChanged(level)
        }
    }

    /**
     * Calls the optional synchronizer first and then gives every listener the codec id plus four
     * capability values. The synchronizer call has no null guard, so it receives null when no
     * codec is supplied, while listeners still get all five callbacks.
     */
    private fun applyCodec(proxy: WiFiListenerProxy, codec: Codec?, synchronizer: DeviceSynchronizer?) {
        synchronizer?.onCodec(codec)
        for (listener in proxy.listeners()) {
            // The id and highResSampleRate are passed through as nullable values, while the three
            // flags below compare with true, so a null codec turns them into false rather than
            // null. For example, a null codec yields onChannelIdOrSource(null), three false flags
            // and onSampleRate(null).
            listener.onChannelIdOrSource(codec?.id)
            listener.onSpatialSupport(codec?.isSpatialAudio == true)
            listener.onDolbyAudioSupport(codec?.isDolbyAudio == true)
            listener.onHighResolutionSupport(codec?.isHighResolution == true)
            listener.onSampleRate(codec?.highResSampleRate)
        }
    }

    /**
     * Passes one channel event to every listener, but only when both channel and event are
     * non-null and non-empty. propertiesJson is not checked and may reach listeners as null or
     * empty.
     */
    private fun sendEvent(proxy: WiFiListenerProxy, channel: String?, event: String?, propertiesJson: String?) {
        // After this guard, channel and event are smart-cast to String. For example, a channel of
        // "" or a null event returns before any listener is called.
        if (channel.isNullOrEmpty() || event.isNullOrEmpty()) return
        for (listener in proxy.listeners()) {
            listener.onChannelEvent(channel, event, propertiesJson)
        }
    }

    /**
     * Hands the same rear speaker list to the optional synchronizer and then to each listener,
     * without filtering. An empty list is passed on as is, so receivers get an empty list rather
     * than no call.
     */
    private fun applyRears(proxy: WiFiListenerProxy, rears: List<Rear>, synchronizer: DeviceSynchronizer?) {
        synchronizer?.onRearSpeakers(rears)
        for (listener in proxy.listeners()) {
            listener.onRearSpeakers(rears)
        }
    }

    /**
     * Converts the level into a RearSpeakerVolumeResponse once and reuses that single object for
     * the synchronizer and all listeners. Nothing is sent when level is null.
     */
    private fun applyRearSpeakerVolume(proxy: WiFiListenerProxy, level: RearSpeakerVolumeLevel?, synchronizer: DeviceSynchronizer?) {
        val response: RearSpeakerVolumeResponse = level?.toResponse() ?: return
        // The synchronizer is called before the listeners, in the same order used by applyCodec,
        // applyRears and applyVolumeLevel.
        synchronizer?.onRearVolume(response)
        for (listener in proxy.listeners()) {
            listener.onRearSpeakerVolume(response)
        }
    }

    /**
     * Mirrors applyBassLevel for treble. A null TrebleLevel or a null trebleInt sends nothing;
     * otherwise a trebleInt of 3 gives onTrebleChanged(3) on every listener.
     */
    private fun applyTrebleLevel(proxy: WiFiListenerProxy, trebleLevel: TrebleLevel?) {
        val level = trebleLevel?.trebleInt ?: return
        for (listener in proxy.listeners()) {
            listener.onTrebleChanged(level)
        }
    }

    /**
     * Sends volume and mute state together. The synchronizer receives both in one onVolumeMute
     * call, and each listener receives onVolumeChanged followed by onMuteChanged. A null volumeInt
     * stops everything, including the mute update, so a level that carries a mute flag but no
     * volume sends nothing.
     */
    private fun applyVolumeLevel(proxy: WiFiListenerProxy, volumeLevel: VolumeLevel?, synchronizer: DeviceSynchronizer?) {
        val volume = volumeLevel?.volumeInt ?: return
        // volumeLevel cannot be null here, because a null one made the line above return, so
        // isMuted is read without a safe call.
        val muted = volumeLevel.isMuted
        synchronizer?.onVolumeMute(volume, muted)
        for (listener in proxy.listeners()) {
            listener.onVolumeChanged(volume)
            listener.onMuteChanged(muted)
        }
    }

    /**
     * Gives every listener ten callbacks on each call, even when metadata is null; in that case
     * every value taken from metadata is null. metadataExt is passed on untouched next to
     * metadata. There is no guard, so skipping an update means not calling this at all.
     */
    private fun applyMetadata(proxy: WiFiListenerProxy, metadata: Metadata?, metadataExt: JsonObject?, device: com.quavorio.discover.bean.WiFiDevice) {
        for (listener in proxy.listeners()) {
            // applyCodec also calls onChannelIdOrSource, with the codec id, so listeners receive
            // this callback from two different sources.
            listener.onChannelIdOrSource(metadata?.id)
            listener.onMetadata(metadata, metadataExt)
            listener.onAlbumChanged(metadata?.album)
            // Cover URL is resolved against the device's IP address
            listener.onUrlChanged(Tools.buildCoverUrl(metadata?.getAlbumCover(), device.IP))
            listener.onArtistChanged(metadata?.artist)
            // Duration and position are passed exactly as the millisecond values read from
            // metadata. No unit conversion or clamping happens here.
            listener.onDurationChanged(metadata?.durationInMs)
            listener.onPositionChanged(metadata?.positionInMs)
            listener.onSongChanged(metadata?.title)
            // mediaSource goes to onSourceSelected and providerApp goes to onSourceChanged. These
            // are two separate fields delivered through two separate callbacks.
            listener.onSourceSelected(metadata?.mediaSource)
            listener.onSourceChanged(metadata?.providerApp)
        }
    }

    /**
     * Builds the log text from e.message alone. When an exception has no message, the Kotlin
     * string template prints "null", giving "parse() >>> Failed to parse JSON: null". The
     * exception class and stack trace are not part of the text.
     */
    private fun describeParseError(e: Exception) = "parse() >>> Failed to parse JSON: ${e.message}"
}
