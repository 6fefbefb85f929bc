/*
 * Defines one callback surface for device events. Every method has an empty default body, so an
 * implementer overrides only the events it handles and the rest do nothing. Through its three
 * parent interfaces, one implementation also receives the session, player and UPnP callbacks. Many
 * events come in pairs: a Boolean outcome such as onApplyResult and a counterpart carrying a
 * BasicResponse such as onApplyResponse. Several reply types also arrive through more than one
 * method, so overriding one name does not catch calls made through another. No method returns a
 * value, so an implementer cannot pass a result back through these calls.
 */
package app.device.listener

import action.ActionResult
import app.audio.BluetoothStatus
import app.audio.Codec
import app.audio.ControlCap
import app.audio.DeviceProperty2
import app.audio.Metadata
import app.audio.SubwooferState
import app.audio.UniLightConfigParams
import com.google.gson.JsonObject
import com.quavorio.command.one.bean.APItem
import com.quavorio.command.one.bean.AlexaCBLStatusResponse
import com.quavorio.command.one.bean.AudioSync
import com.quavorio.command.one.bean.BravoNixSqModelResponse
import com.quavorio.command.one.bean.BasicResponse
import com.quavorio.command.one.bean.BatteryStatusResponse
import com.quavorio.command.one.bean.BleGetEncryptionKeyResponse
import com.quavorio.command.one.bean.C4aPermissionStatusResponse
import com.quavorio.command.one.bean.Calibration
import com.quavorio.command.one.bean.ColorPickerResp
import com.quavorio.command.one.bean.DJPadResponse
import com.quavorio.command.one.bean.DeviceNameRspUnion
import com.quavorio.command.one.bean.DiagnosisStatusResponse
import com.quavorio.command.one.bean.EQListResponse
import com.quavorio.command.one.bean.EQResponse
import com.quavorio.command.one.bean.EnumBatterySavingStatus
import com.quavorio.command.one.bean.EnumBluetoothConfig
import com.quavorio.command.one.bean.EnumFeedbackToneConfig
import com.quavorio.command.one.bean.FeatureSupport
import com.quavorio.command.one.bean.FeedbackToneStatus
import com.quavorio.command.one.bean.GeneralConfig
import com.quavorio.command.one.bean.GeneralConfigResponse
import com.quavorio.command.one.bean.GetChromeCastOptInResponse
import com.quavorio.command.one.bean.GetDeviceAudioSourceListResponse
import com.quavorio.command.one.bean.GetDeviceBravonixBroadcastInfoResponse
import com.quavorio.command.one.bean.GetDeviceInfoResponse
import com.quavorio.command.one.bean.GetGroupCalibrationStateRsp
import com.quavorio.command.one.bean.GetGroupDevicesFlagRsp
import com.quavorio.command.one.bean.GetGroupInfoRsp
import com.quavorio.command.one.bean.GetGroupParameterRsp
import com.quavorio.command.one.bean.GetLightInfoResponse
import com.quavorio.command.one.bean.GetMediaSourceProgressResponse
import com.quavorio.command.one.bean.GetMediaSourceResponse
import com.quavorio.command.one.bean.GetMediaSourceStatusResponse
import com.quavorio.command.one.bean.GetOtaAccessPointResponse
import com.quavorio.command.one.bean.GetProductUsageResponse
import com.quavorio.command.one.bean.GetQSymphonyInfoResponse
import com.quavorio.command.one.bean.GetScanningBravonixBroadcastResponse
import com.quavorio.command.one.bean.GetSleepTimerRsp
import com.quavorio.command.one.bean.GetSmartBtnConfigRsp
import com.quavorio.command.one.bean.GetSmartModeRsp
import com.quavorio.command.one.bean.GetSoundscapeV2ConfigResponse
import com.quavorio.command.one.bean.GetSoundscapeV2StateResponse
import com.quavorio.command.one.bean.GetStreamingStatusRsp
import com.quavorio.command.one.bean.GetSupportedVoiceLanguageResponse
import com.quavorio.command.one.bean.GetVoiceLanguageResponse
import com.quavorio.command.one.bean.GetVoiceToneResponse
import com.quavorio.command.one.bean.GroupDeviceOTAStatusRsp
import com.quavorio.command.one.bean.GroupDevicesChangeItem
import com.quavorio.command.one.bean.GroupInfo
import com.quavorio.command.one.bean.LwaStateResponse
import com.quavorio.command.one.bean.MultiroomInfoRsp
import com.quavorio.command.one.bean.NotifyDeviceBravonixBroadcastInfo
import com.quavorio.command.one.bean.NotifyPersonalListeningMode
import com.quavorio.command.one.bean.NotifyQSymphonyInfo
import com.quavorio.command.one.bean.NotifyScanningBravonixBroadcast
import com.quavorio.command.one.bean.NotifySoundscapeV2MusicState
import com.quavorio.command.one.bean.NotifySoundscapeV2Setting
import com.quavorio.command.one.bean.NotifyVAAuthResult
import com.quavorio.command.one.bean.NotifyVAAuthStatus
import com.quavorio.command.one.bean.OtaStatus
import com.quavorio.command.one.bean.ProdSettingResponse
import com.quavorio.command.one.bean.Rear
import com.quavorio.command.one.bean.RearSpeakerVolumeResponse
import com.quavorio.command.one.bean.RemoteControllerStyleRsp
import com.quavorio.command.one.bean.SetLightInfoRequest
import com.quavorio.command.one.bean.SetSmartModeRequest
import com.quavorio.command.one.bean.SpotifyTapInfo
import com.quavorio.command.one.bean.VAAuthParamsResponse
import com.quavorio.command.one.bean.VAAuthStatusResponse
import com.quavorio.command.one.bean.VALocale
import com.quavorio.command.one.bean.WifiSetupEndResponse
import com.quavorio.command.one.bean.upnp.SodState
import com.quavorio.command.one.bean.upnp.TvStreamInfo
import com.quavorio.discover.bean.EnumMusicQuality
import com.quavorio.support.UpnpEventListener
import app.command.FirmwareInfo
import app.command.SetCustomerIDParams
import app.notify.PowerStateProps
import app.protocol.AuthParams
import app.protocol.ConfigParams
import app.protocol.DebugModeParams
import app.protocol.ErrorPayload
import app.protocol.FileNameParams
import app.protocol.Frame7
import app.protocol.NetworkInfo2
import app.protocol.ResultParams
import app.protocol.SpecParams
import app.protocol.UniLightConfig
import com.quavorio.command.calvolin.gatt.alarm.AlarmInfo.Alarm
import com.quavorio.command.one.bean.LightInfo
import com.quavorio.command.one.bean.SmartModeInfo
import reply.AlarmList
import reply.ChannelSetting
import reply.DeviceCapability
import reply.PlaybackInfo
import reply.PresetList
import reply.UserPreference
import request.DeleteAlarmRequest
import request.PresetRequest

/**
 * Every member below is a default no-op, so an object implementing DeviceListener compiles with no
 * overrides at all. Overloaded names such as onGroupInfo, onGeneralConfig and
 * onPersonalListeningMode are chosen by the argument's static type at the call site, not by the
 * implementer.
 */
interface DeviceListener : SessionListener, PlayerListener, UpnpEventListener {

    /**
     * The countdown arrives as a non-null Int with no range check here, so zero or negative values
     * reach the implementer unchanged.
     */
    fun onDummyCountdown(dummyRemainSecs: Int) {}

    /**
     * The response is nullable, unlike onStartResponse and most other BasicResponse callbacks, so
     * an override must handle a missing response; onApplyResult carries only the Boolean outcome.
     */
    fun onApplyResponse(response: BasicResponse?) {}

    /**
     * Takes ConfigParams from app.protocol, while onConfigParams takes DebugModeParams; the two
     * names are separate methods and do not overload each other.
     */
    fun onSourceParams(params: ConfigParams) {}

    fun onStreamingStatus(rsp: GetStreamingStatusRsp) {}

    fun onSetResult(success: Boolean) {}

    /**
     * Both params and error are nullable, and nothing in the signature ties either one to success,
     * so an override should test each rather than assume error is null whenever success is true.
     */
    fun onAuthResult(success: Boolean, params: AuthParams?, error: ErrorPayload?) {}

    fun onSpecParams(params: SpecParams?) {}

    fun onSoundscapeV2Config(rsp: GetSoundscapeV2ConfigResponse) {}

    /**
     * One of four Int level callbacks, with onLevelUpdated, onLevelReported and onLevelSet; each
     * is a separate method, so overriding this one does not receive calls to the others.
     */
    fun onLevelChanged(level: Int) {}

    fun onGroupCalibrationState(rsp: GetGroupCalibrationStateRsp) {}

    fun onTvStreamInfo(info: TvStreamInfo) {}

    fun onPowerStateProps(props: PowerStateProps) {}

    fun onConfirmResponse(rsp: BasicResponse) {}

    fun onConfigParams(params: DebugModeParams) {}

    fun onCancelResponse(rsp: BasicResponse) {}

    /**
     * The result is nullable, so a group change can arrive with no item to read.
     */
    fun onGroupDevicesChanged(result: GroupDevicesChangeItem?) {}

    fun onScanningBravonixBroadcast(response: GetScanningBravonixBroadcastResponse) {}

    /**
     * errCode is nullable, so an override must cope with an error event that has no code;
     * onErrorCodeReported has the same shape.
     */
    fun onErrorCode(errCode: Int?) {}

    fun onSaveResponse(response: BasicResponse?) {}

    /**
     * ProdSettingResponse has both type arguments fixed to String here, in onProdSettingChanged
     * and in onProdSettingNotify, but only onProdSettingNotify takes a non-null response.
     */
    fun onProdSetting(response: ProdSettingResponse<String, String>?) {}

    /**
     * ControlCap is nullable here and in onControlCapabilityChanged, so both overrides need a null
     * branch.
     */
    fun onControlCapability(controlCap: ControlCap?) {}

    fun onApplyResult(success: Boolean) {}

    /**
     * onGroupParameter, onGetGroupParameter, onGroupParameterUpdated and onBravoNixGroupParameter
     * all take GetGroupParameterRsp, so an implementer wanting every such reply has to override
     * all four.
     */
    fun onGroupParameter(rsp: GetGroupParameterRsp) {}
    fun onGetGroupParameter(rsp: GetGroupParameterRsp) {}

    fun onVaAuthParams(response: VAAuthParamsResponse) {}

    fun onSaveResult(success: Boolean) {}

    fun onUpdateResult(success: Boolean) {}

    fun onSendResult(success: Boolean) {}

    fun onSoundscapeMusicState(state: NotifySoundscapeV2MusicState) {}

    fun onResetResult(success: Boolean) {}

    /**
     * The list parameter is non-null, so "no rear speakers" can only arrive as an empty list, and
     * the default body does nothing with either case.
     */
    fun onRearSpeakers(rears: List<Rear>) {}

    fun onUpdateResponse(response: BasicResponse?) {}

    /**
     * All four strings are nullable, so a raw command can arrive without a command name, content,
     * port or token.
     */
    fun onRawCommand(cmd: String?, content: String?, port: String?, token: String?) {}

    fun onResetResponse(response: BasicResponse) {}

    /**
     * Overloads onGroupInfo(rsp: GetGroupInfoRsp) further down. Only this version accepts null, so
     * a call such as onGroupInfo(null) resolves here, while an argument typed GetGroupInfoRsp
     * resolves to the other.
     */
    fun onGroupInfo(groupInfo: GroupInfo?) {}

    fun onSyncResponse(rsp: BasicResponse) {}

    fun onDeviceProperty(property: DeviceProperty2?) {}

    fun onGroupDeviceOtaStatus(rsp: GroupDeviceOTAStatusRsp) {}

    fun onStartResult(success: Boolean) {}

    fun onGeneralConfigResponse(value: GeneralConfigResponse) {}

    /**
     * Carries a nullable UniLightConfig; onPassback carries the related UniLightConfigParams
     * instead.
     */
    fun onSoundConfig(config: UniLightConfig?) {}

    fun onStopResult(success: Boolean) {}

    fun onCalibration(calibration: Calibration) {}

    fun onControlCapabilityChanged(controlCap: ControlCap?) {}

    fun onOtaStatus(status: OtaStatus) {}

    /**
     * Receives the SetSmartModeRequest type rather than a response type; onSmartModeNotify takes
     * the same type as a non-null value.
     */
    fun onSmartModeSet(response: SetSmartModeRequest) {}

    fun onEnableResult(success: Boolean) {}

    fun onVaAuthStatus(response: VAAuthStatusResponse) {}

    fun onLightInfo(response: GetLightInfoResponse?) {}

    fun onDisableResult(success: Boolean) {}

    fun onMultiroomInfo(rsp: MultiroomInfoRsp) {}

    /**
     * onRemainSecs, onCountdownSecs, onRemainingTime, onSleepTimerRemaining, onAutoPowerOffTimer
     * and onStandbyTimer all pass a bare non-null Int. The meaning of the value comes only from
     * which of these methods is called.
     */
    fun onRemainSecs(remainSecs: Int) {}

    fun onConfirmResult(success: Boolean) {}

    fun onRemoteControllerStyle(rsp: RemoteControllerStyleRsp) {}

    fun onGroupParameterUpdated(rsp: GetGroupParameterRsp) {}

    fun onSodState(state: SodState) {}

    /**
     * The bytes arrive as a ByteArray with no offset or length, so the whole array is the payload.
     */
    fun onRawBytes(bytes: ByteArray) {}

    fun onSleepTimer(rsp: GetSleepTimerRsp) {}

    fun onSwitchResponse(rsp: BasicResponse) {}

    /**
     * channel and event are non-null, while properties may be null, so only the last needs a null
     * check.
     */
    fun onChannelEvent(channel: String, event: String, properties: String?) {}

    /**
     * apList itself is nullable, so null and an empty list are distinct cases that an override may
     * need to treat differently.
     */
    fun onApList(apList: List<APItem>?) {}

    fun onLevelUpdated(level: Int) {}

    fun onCancelResult(success: Boolean) {}

    fun onStartResponse(response: BasicResponse) {}

    fun onSpeakerParams(params: ResultParams) {}

    fun onMediaSourceStatus(response: GetMediaSourceStatusResponse?) {}

    fun onCountdownSecs(secs: Int) {}

    fun onDJPadResponse(value: DJPadResponse) {}

    fun onSmartMode(response: GetSmartModeRsp) {}

    fun onStopResponse(response: BasicResponse) {}

    fun onSyncResult(success: Boolean) {}

    fun onToggleResponse(rsp: BasicResponse) {}

    /**
     * onGroupInfoRsp, onGroupInfoChanged, onGetGroupInfo and onBravoNixGroupInfo all take
     * GetGroupInfoRsp. onGroupInfoChanged also has a two-argument overload that adds a uuid.
     */
    fun onGroupInfoRsp(rsp: GetGroupInfoRsp) {}

    fun onGroupInfoChanged(rsp: GetGroupInfoRsp) {}

    fun onGetGroupInfo(rsp: GetGroupInfoRsp) {}

    fun onSetGeneralConfig(success: Boolean) {}

    fun onSupportedVoiceLanguages(rsp: GetSupportedVoiceLanguageResponse) {}

    fun onSwitchResult(success: Boolean) {}

    fun onProductUsage(rsp: GetProductUsageResponse) {}

    /**
     * Takes a nullable SetLightInfoRequest, while onLightInfoNotify takes the same type as a
     * non-null value.
     */
    fun onLightInfoSet(response: SetLightInfoRequest?) {}

    fun onCodec(codec: Codec?) {}

    fun onArtistId(artistId: String?) {}

    fun onControlParams(params: SetCustomerIDParams) {}

    fun onBleEncryptionKey(response: BleGetEncryptionKeyResponse) {}

    fun onWriteResponse(rsp: BasicResponse) {}

    /**
     * metadata and metadataExt are both nullable and independent, so either may be present without
     * the other. metadataExt is a raw Gson JsonObject that the override must parse itself.
     */
    fun onMetadata(metadata: Metadata?, metadataExt: JsonObject?) {}

    fun onMediaSource(response: GetMediaSourceResponse?) {}

    /**
     * passback is nullable even when success is true, so an override cannot assume a value came
     * back with a successful result.
     */
    fun onPassback(success: Boolean, passback: UniLightConfigParams?) {}

    fun onSampleRate(sampleRate: String?) {}

    fun onVaAuthStatusNotify(vaAuthStatus: NotifyVAAuthStatus) {}

    fun onDeviceInfo(rsp: GetDeviceInfoResponse) {}

    fun onFeatureSupport(featureSupport: FeatureSupport) {}

    /**
     * The exception is always non-null while cmd and port may be null, so an override can always
     * log e but cannot rely on knowing which command failed.
     */
    fun onCommandError(cmd: String?, e: Exception, port: String?) {}

    fun onGroupDevicesFlag(rsp: GetGroupDevicesFlagRsp) {}

    fun onAlbumId(albumId: String?) {}

    fun onVoiceTone(rsp: GetVoiceToneResponse) {}

    /**
     * onQSymphonyInfo takes a nullable response, while onQSymphonyInfoNotify carries a separate
     * notify type. The same split exists for Bravonix broadcast info, Bravonix scanning and VA
     * auth status.
     */
    fun onQSymphonyInfo(rsp: GetQSymphonyInfoResponse?) {}

    fun onSmartBtnConfig(rsp: GetSmartBtnConfigRsp) {}

    fun onDeviceName(union: DeviceNameRspUnion) {}

    fun onEq(eqResponse: EQResponse) {}

    /**
     * Both requestId and genericRsp are nullable, so a reply may arrive without an identifier to
     * match it to a request.
     */
    fun onGenericResponse(requestId: String?, genericRsp: Frame7?) {}

    fun onClearResponse(rsp: BasicResponse) {}

    fun onSettingParams(params: FirmwareInfo) {}

    fun onErrorCodeReported(errCode: Int?) {}

    fun onProdSettingChanged(rsp: ProdSettingResponse<String, String>?) {}

    fun onVaAuthResult(vaAuthResult: NotifyVAAuthResult) {}

    /**
     * A single method receives both cases, and isNotify tells them apart; onSoundscapeState has
     * the same pair but allows a null response.
     */
    fun onSoundscapeV2State(rsp: GetSoundscapeV2StateResponse, isNotify: Boolean) {}

    fun onJoinResponse(rsp: BasicResponse) {}

    fun onEqList(eqListResponse: EQListResponse) {}

    fun onOtaAccessPoint(rsp: GetOtaAccessPointResponse) {}

    fun onDeviceBravonixBroadcastInfo(response: GetDeviceBravonixBroadcastInfoResponse) {}

    fun onAudioSourceList(response: GetDeviceAudioSourceListResponse?) {}

    fun onToggleResult(success: Boolean) {}

    /**
     * onBatteryStatus and onBattery both take BatteryStatusResponse as separate methods, so an
     * override of one misses calls to the other.
     */
    fun onBatteryStatus(rsp: BatteryStatusResponse) {}

    fun onAlexaLanguage(alexaLanguage: String) {}

    fun onQSymphonyInfoNotify(info: NotifyQSymphonyInfo?) {}

    fun onBluetoothConfig(config: EnumBluetoothConfig) {}

    fun onLwaState(rsp: LwaStateResponse) {}

    fun onEnableResponse(response: BasicResponse) {}

    fun onDisableResponse(response: BasicResponse) {}

    fun onWriteResult(success: Boolean) {}

    fun onLeaveResponse(rsp: BasicResponse) {}

    fun onAlexaCblStatus(rsp: AlexaCBLStatusResponse) {}

    fun onPairResponse(rsp: BasicResponse) {}

    fun onNetworkInfo(info: NetworkInfo2) {}

    fun onLevelReported(level: Int) {}

    /**
     * onSupportChanged, onSupportQueried and onSupportReported each pass only a Boolean, so the
     * difference between them lies entirely in which method fires.
     */
    fun onSupportChanged(support: Boolean) {}

    fun onMediaSourceProgress(response: GetMediaSourceProgressResponse?) {}

    fun onDiagnosisStatus(rsp: DiagnosisStatusResponse) {}

    fun onVoiceToneChanged(rsp: GetVoiceToneResponse) {}

    fun onVaLocale(vALocale: VALocale) {}

    /**
     * Overloaded by onPersonalListeningMode(isOn: Boolean). A null argument can only match this
     * nullable version, while a Boolean argument picks the other.
     */
    fun onPersonalListeningMode(response: NotifyPersonalListeningMode?) {}

    fun onGeneralConfig(value: GeneralConfig) {}

    fun onBravonixSqModel(response: BravoNixSqModelResponse) {}

    fun onC4aPermission(rsp: C4aPermissionStatusResponse) {}

    fun onCountryCode(countryCode: String?) {}

    fun onAudioSync(audioSync: AudioSync?) {}

    fun onFeedbackToneConfig(config: EnumFeedbackToneConfig) {}

    fun onScanningBravonixBroadcastNotify(response: NotifyScanningBravonixBroadcast) {}

    fun onSupportQueried(support: Boolean) {}

    fun onSpotifyTapInfo(spotifyTapInfo: SpotifyTapInfo) {}

    fun onBatterySavingStatus(status: EnumBatterySavingStatus) {}

    fun onClearResult(success: Boolean) {}

    fun onChromeCastOptIn(rsp: GetChromeCastOptInResponse) {}

    fun onRearSpeakerVolume(rsp: RearSpeakerVolumeResponse) {}

    fun onRestoreResponse(rsp: BasicResponse) {}

    fun onJoinResult(success: Boolean) {}

    fun onRefreshResponse(rsp: BasicResponse) {}

    fun onWifiSetupEnd(rsp: WifiSetupEndResponse) {}

    fun onFeedbackToneStatus(response: FeedbackToneStatus) {}

    /**
     * The status is a nullable String, not the EnumConnectionStatus used by the session listeners,
     * so an override compares text values.
     */
    fun onConnectStatus(status: String?) {}

    fun onRegisterResponse(rsp: BasicResponse) {}

    fun onSupportReported(support: Boolean) {}

    fun onDeviceBravonixBroadcastInfoNotify(response: NotifyDeviceBravonixBroadcastInfo) {}

    fun onVoiceLanguage(rsp: GetVoiceLanguageResponse) {}

    fun onLevelSet(level: Int) {}

    fun onSendResponse(response: BasicResponse?) {}

    fun onLeaveResult(success: Boolean) {}

    /**
     * onActionResult and onResponse both take ActionResult as separate methods.
     */
    fun onActionResult(response: ActionResult) {}

    fun onFileNameParams(params: FileNameParams) {}

    fun onSoundscapeV2Setting(setting: NotifySoundscapeV2Setting) {}

    /**
     * onCommandPayload and onPassThrough share the same shape, with a non-null command and a
     * nullable payload.
     */
    fun onCommandPayload(command: String, payload: String?) {}

    fun onPairResult(success: Boolean) {}

    fun onTriggerResponse(rsp: BasicResponse) {}

    fun onRestoreResult(success: Boolean) {}

    fun onRefreshResult(success: Boolean) {}

    fun onRegisterResult(success: Boolean) {}

    fun onCommitResponse(rsp: BasicResponse) {}

    fun onColorPicker(colorPickerResp: ColorPickerResp) {}

    /**
     * Passes a bare Boolean, while onPowerStateProps carries the fuller PowerStateProps object.
     */
    fun onPowerState(isOn: Boolean) {}

    fun onDeviceStatus(status: BluetoothStatus?) {}

    fun onTriggerResult(success: Boolean) {}

    fun onSubwooferState(state: SubwooferState?) {}

    fun onMusicQuality(quality: EnumMusicQuality?) {}

    /**
     * onLipSync and onSurroundLevel each pass a bare Int level with no range enforced here.
     */
    fun onLipSync(level: Int) {}

    fun onSurroundLevel(level: Int) {}

    fun onPassThrough(command: String, payload: String?) {}

    fun onBattery(response: BatteryStatusResponse) {}

    /**
     * The response may be null here even though isNotify is still supplied, so an override checks
     * the response before reading it.
     */
    fun onSoundscapeState(response: GetSoundscapeV2StateResponse?, isNotify: Boolean) {}

    fun onDiagnosis(response: DiagnosisStatusResponse) {}

    /**
     * A nullable counterpart of onBravonixSqModel and onBravoNixSqMode, which take the same type
     * as a non-null value; onSetBravoNixSqModel reports only a Boolean.
     */
    fun onBravoNixModel(response: BravoNixSqModelResponse?) {}

    fun onSoundscapeSetting(setting: NotifySoundscapeV2Setting?) {}

    fun onPersonalListening(mode: NotifyPersonalListeningMode?) {}

    /**
     * The nullable methods from here through onSpotifyTap parallel non-null ones above:
     * onDeviceBravonixBroadcastInfoNotify, onScanningBravonixBroadcastNotify, onVaAuthStatusNotify
     * and onSpotifyTapInfo. An override of one does not catch calls to its counterpart.
     */
    fun onDeviceBravonixNotify(info: NotifyDeviceBravonixBroadcastInfo?) {}

    fun onScanningBravonixNotify(broadcast: NotifyScanningBravonixBroadcast?) {}

    fun onVaAuthNotify(status: NotifyVAAuthStatus?) {}

    fun onSpotifyTap(info: SpotifyTapInfo?) {}

    /**
     * Typed as Any, so an override must test the runtime type with is or as before using the
     * value; onCustomResponse has the same shape.
     */
    fun onRspObject(rsp: Any) {}

    // The GATT session's events (OneGattSession), under their long names.
    fun onResponse(rsp: ActionResult) {}
    fun onCustomResponse(bean: Any) {}
    fun onAlexaCblLogout(rsp: BasicResponse) {}
    fun onSetRearSpeakerVolume(rsp: BasicResponse) {}
    fun onAutoPowerOffTimer(secs: Int) {}
    /**
     * This Boolean-only overload takes no response object, while onPersonalListeningModeNotify
     * takes a non-null NotifyPersonalListeningMode.
     */
    fun onPersonalListeningMode(isOn: Boolean) {}
    fun onPersonalListeningModeNotify(rsp: NotifyPersonalListeningMode) {}
    fun onControlSoundscapeV2(rsp: BasicResponse) {}
    fun onSetSoundscapeV2Config(rsp: BasicResponse) {}
    fun onSoundscapeV2MusicState(state: NotifySoundscapeV2MusicState) {}
    fun onSetLightInfo(rsp: BasicResponse) {}
    fun onLightInfoNotify(rsp: SetLightInfoRequest) {}
    fun onResetLightPatternColor(rsp: BasicResponse) {}
    fun onDeviceAudioSourceList(rsp: GetDeviceAudioSourceListResponse) {}
    fun onSmartModeNotify(rsp: SetSmartModeRequest) {}
    fun onSetLightWandEffect(rsp: BasicResponse) {}
    /**
     * Reports only a Boolean outcome, so neither the token nor an error reaches the listener.
     */
    fun onSetSpotifyTapToken(success: Boolean) {}
    /**
     * errorCode is nullable, so null is a possible outcome distinct from any numeric code;
     * onSetEqListResult follows the same rule.
     */
    fun onSetEqResult(errorCode: Int?) {}
    fun onSetEqListResult(errorCode: Int?) {}
    fun onCommandResult(success: Boolean) {}
    fun onSetSource(success: Boolean) {}
    fun onStartCalibration(rsp: BasicResponse) {}
    fun onAtmosChanged(isAtmos: Boolean) {}
    fun onC4aPermissionStatus(rsp: C4aPermissionStatusResponse) {}
    /**
     * The group results from onCreateGroupResult through onGroupCalibrationResult carry only a
     * Boolean, so a failure reaches the listener without a reason.
     */
    fun onCreateGroupResult(success: Boolean) {}
    fun onUngroupResult(success: Boolean) {}
    fun onJoinGroupResult(success: Boolean) {}
    fun onLeaveGroupResult(success: Boolean) {}
    fun onRenameGroupResult(success: Boolean) {}
    fun onSetGroupParameterResult(success: Boolean) {}
    fun onSetCastGroup(success: Boolean) {}
    fun onGroupCalibrationResult(success: Boolean) {}
    /**
     * Takes GeneralConfig, the same type as onGeneralConfig(value: GeneralConfig), but as a
     * separately named method.
     */
    fun onGeneralConfigPayload(payload: GeneralConfig) {}
    fun onBravoNixSqMode(response: BravoNixSqModelResponse) {}
    fun onDestroyBravoNixGroup(success: Boolean) {}
    fun onBravoNixGroupInfo(rsp: GetGroupInfoRsp) {}
    /**
     * Adds a non-null uuid string alongside the reply, unlike the one-argument
     * onBravoNixGroupInfo.
     */
    fun onBravoNixGroupInfoNotify(uuid: String, rsp: GetGroupInfoRsp) {}
    fun onBravoNixGroupParameter(rsp: GetGroupParameterRsp) {}
    fun onRenameBravoNixGroup(success: Boolean) {}
    fun onSwitchBravonixStereoChannel(success: Boolean) {}
    fun onScanBravonixBroadcast(rsp: BasicResponse) {}
    fun onConnectBravonixBroadcast(rsp: BasicResponse) {}
    fun onSwitchSubGroup(rsp: BasicResponse) {}
    fun onSetBravonixBroadcast(rsp: BasicResponse) {}
    fun onRequestOtaResult(rsp: BasicResponse) {}
    /**
     * This is the only one of the three ProdSettingResponse callbacks whose response is non-null.
     */
    fun onProdSettingNotify(rsp: ProdSettingResponse<String, String>) {}
    fun onSetDeviceAudioSource(rsp: BasicResponse) {}
    /**
     * Selected when the argument's static type is GetGroupInfoRsp; a GroupInfo or a null argument
     * goes to the nullable overload above.
     */
    fun onGroupInfo(rsp: GetGroupInfoRsp) {}
    /**
     * Overloads onGeneralConfig(value: GeneralConfig) by parameter type and shares
     * GeneralConfigResponse with onGeneralConfigResponse. An override receives only the calls made
     * through this exact signature.
     */
    fun onGeneralConfig(rsp: GeneralConfigResponse) {}

    // The Wi-Fi reply dispatcher's events (dispatch/ResponseDispatcher).
    fun onAlarmList(alarmList: AlarmList) {}

    /**
     * Passes a bare Int, while onAudioSync carries a nullable AudioSync object and onSetAudioSync
     * only a Boolean.
     */
    fun onAudioSyncChanged(value: Int) {}

    fun onCancelCalibration(response: BasicResponse) {}

    fun onChannelIdOrSource(value: String?) {}

    fun onChannelSetting(channelSetting: ChannelSetting?) {}

    /**
     * wifiInfo and reason are both nullable, and the type does not tie either one to success.
     */
    fun onConnectWifi(success: Boolean, wifiInfo: JsonObject?, reason: String?) {}

    /**
     * Receives a request type, DeleteAlarmRequest, just as onSetPreset receives PresetRequest.
     */
    fun onDeleteAlarm(deleteAlarmRequest: DeleteAlarmRequest) {}

    fun onDeviceCapability(deviceCapability: DeviceCapability) {}

    fun onDjPad(dJPadResponse: DJPadResponse?) {}

    fun onDolbyAudioSupport(value: Boolean) {}

    fun onFactoryReset(success: Boolean) {}

    fun onGroupState(value: String?) {}

    fun onHighResolutionSupport(value: Boolean) {}

    fun onInputSource(value: String?) {}

    fun onJoinBravonix(response: BasicResponse) {}

    fun onLeaveBravonix(success: Boolean) {}

    fun onLightInfoChanged(lightInfo: LightInfo?) {}

    fun onLwaLogout(response: BasicResponse) {}

    fun onMediaSourceChanged(value: String?) {}

    /**
     * onNotifyPlaybackInfo and onPlaybackInfo take the same nullable PlaybackInfo as separate
     * methods.
     */
    fun onNotifyPlaybackInfo(playbackInfo: PlaybackInfo?) {}

    fun onPlaybackInfo(playbackInfo: PlaybackInfo?) {}

    /**
     * onPlaybackState takes a nullable String while onPlayerState takes a non-null one.
     * onPlayingStateChanged and PlayerListener.onPlayStateChanged pass a Boolean instead.
     */
    fun onPlaybackState(value: String?) {}

    fun onPlayerState(value: String) {}

    fun onPlayingStateChanged(value: Boolean) {}

    fun onPresetList(presetList: PresetList) {}

    fun onPreviewSoundscape(response: BasicResponse) {}

    fun onProductName(value: String?) {}

    /**
     * Receives a raw Gson JsonObject, so the override, not the compiler, has to check field names
     * and types.
     */
    fun onProductState(jsonObject: JsonObject) {}

    fun onProgressSource(value: String?) {}

    fun onReboot(success: Boolean) {}

    fun onRemainingTime(value: Int) {}

    fun onResetCalibration(response: BasicResponse) {}

    fun onResetGroupCalibration(success: Boolean) {}

    /**
     * onResetNetwork and onSetNetwork pass an Int rather than a Boolean success flag.
     */
    fun onResetNetwork(value: Int) {}

    fun onRevokeC4aPermission(response: BasicResponse) {}

    /**
     * alarm is nullable and uses the Alarm type nested in AlarmInfo from the GATT alarm package,
     * not a type from the reply package.
     */
    fun onSetAlarm(success: Boolean, alarm: Alarm?) {}

    fun onSetAudioSync(success: Boolean) {}

    fun onSetAutoPowerOff(success: Boolean) {}

    fun onSetBravoNixSqModel(success: Boolean) {}

    fun onSetGroupMode(success: Boolean) {}

    fun onSetGroupName(success: Boolean) {}

    fun onSetGroupSetting(success: Boolean) {}

    fun onSetGroupVolume(success: Boolean) {}

    fun onSetLightPattern(response: BasicResponse) {}

    fun onSetMediaSource(response: BasicResponse) {}

    fun onSetMic(success: Boolean) {}

    fun onSetNetwork(value: Int) {}

    fun onSetPreset(presetRequest: PresetRequest) {}

    fun onSetProdSetting(response: BasicResponse) {}

    fun onSetSleepTimer(response: BasicResponse) {}

    fun onSetVaLocale(response: BasicResponse) {}

    fun onSetVaWakeWord(success: Boolean) {}

    fun onSetVoicePrompt(response: BasicResponse) {}

    fun onSetVoiceTone(response: BasicResponse) {}

    fun onSetWifiCountry(response: BasicResponse) {}

    fun onSleepTimerRemaining(value: Int) {}

    fun onSmartModeChanged(smartModeInfo: SmartModeInfo) {}

    /**
     * The level arrives as a String here, unlike the Int levels in the other level callbacks.
     */
    fun onSoundLevel(value: String) {}

    fun onSpatialSupport(value: Boolean) {}

    fun onStandby(success: Boolean) {}

    fun onStandbyTimer(value: Int) {}

    fun onStartBravonixBroadcast(response: BasicResponse) {}

    fun onStartBravonixScan(response: BasicResponse) {}

    fun onStartGroupCalibration(success: Boolean) {}

    fun onStartOta(response: BasicResponse) {}

    fun onStartVaAuth(success: Boolean) {}

    fun onStopBravonixScan(response: BasicResponse) {}

    fun onStopGroupCalibration(success: Boolean) {}

    fun onSurroundMode(value: String?) {}

    fun onSyncGroup(success: Boolean) {}

    fun onTimeZone(value: String?) {}

    fun onTrebleChanged(value: Int) {}

    fun onUserPreference(userPreference: UserPreference) {}

    fun onVaLogout(success: Boolean) {}

    fun onVaState(value: String) {}

    /**
     * Takes GetVoiceToneResponse, the same type as onVoiceTone and onVoiceToneChanged.
     */
    fun onVoiceVolume(getVoiceToneResponse: GetVoiceToneResponse) {}

    /**
     * onNotifyBravonixBroadcastInfo and onNotifyScanningBravonix take the Get response types.
     * onDeviceBravonixBroadcastInfoNotify and onScanningBravonixBroadcastNotify take the Notify
     * types instead.
     */
    fun onNotifyBravonixBroadcastInfo(response: GetDeviceBravonixBroadcastInfoResponse) {}

    fun onNotifyScanningBravonix(response: GetScanningBravonixBroadcastResponse) {}

    /**
     * Overloads onGroupInfoChanged(rsp) by adding a non-null uuid, and any two-argument call
     * resolves here.
     */
    fun onGroupInfoChanged(uuid: String, rsp: GetGroupInfoRsp) {}

}
