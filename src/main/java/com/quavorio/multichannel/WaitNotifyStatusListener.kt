/*
 * Holds a suspended caller until a device reports a wanted group mode. The listener expects to be
 * registered on combinedDevice, because it removes itself from there when it is done. Its one
 * active callback, onGroupInfo2, checks each group-info notify against the device's uuid and the
 * expected groupMode. On the first notify that matches both, it unregisters and resumes the
 * continuation with true. Every other callback of the four listener interfaces only calls that
 * interface's own implementation, so those events pass through and neither end nor change the
 * wait.
 */
package com.quavorio.multichannel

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
import com.quavorio.command.one.bean.GetGroupInfo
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
import com.quavorio.command.one.bean.GroupMode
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
import com.quavorio.command.one.bean.QSymphonyInfo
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
import com.quavorio.command.one.bean.upnp.SetAnchorResult
import com.quavorio.command.one.bean.upnp.SodState
import com.quavorio.command.one.bean.upnp.TvStreamInfo
import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.EnumMusicQuality
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.support.UpnpEventListener
import com.galsaza.model.DataFragInfo
import app.command.FirmwareInfo
import app.command.SetCustomerIDParams
import kotlinx.coroutines.CancellableContinuation
import app.device.listener.DeviceListener
import app.device.listener.PlayerListener
import app.device.listener.SessionListener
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

/**
 * Each instance serves a single wait. It holds the device to watch, the group mode that device
 * must report, and the continuation to resume with true on a match. After that match it removes
 * itself from combinedDevice, so it is not reused. The internal constructor limits creation to
 * this module.
 */
class WaitNotifyStatusListener internal constructor(
    private val combinedDevice: CombinedDevice,
    private val groupMode: GroupMode,
    private val continuation: CancellableContinuation<Boolean>
) : DeviceListener, UpnpEventListener, SessionListener, PlayerListener {

    /**
     * Countdown ticks are passed on. This listener keeps no timer of its own and does not end the
     * wait on a countdown.
     */
    override fun onDummyCountdown(value: Int) {
        super<DeviceListener>.onDummyCountdown(value)
    }

    /**
     * Apply responses, like the other BasicResponse callbacks below, are not taken as confirmation
     * of the group mode.
     */
    override fun onApplyResponse(response: BasicResponse?) {
        super<DeviceListener>.onApplyResponse(response)
    }

    override fun onSpeakerParams(params: ResultParams) {
        super<DeviceListener>.onSpeakerParams(params)
    }

    /**
     * Streaming status changes do not count as the awaited confirmation. Only onGroupInfo2 can
     * finish the wait.
     */
    override fun onStreamingStatus(rsp: GetStreamingStatusRsp) {
        super<DeviceListener>.onStreamingStatus(rsp)
    }

    override fun onSetResult(value: Boolean) {
        super<DeviceListener>.onSetResult(value)
    }

    /**
     * Authentication outcomes go to the DeviceListener default, including failures carried in
     * error, and the waiting caller stays suspended.
     */
    override fun onAuthResult(value: Boolean, params: AuthParams?, error: ErrorPayload?) {
        super<DeviceListener>.onAuthResult(value, params, error)
    }

    override fun onSpecParams(params: SpecParams?) {
        super<DeviceListener>.onSpecParams(params)
    }

    /**
     * Raw UPnP notify text is not parsed here. The group-mode check relies on the GetGroupInfo
     * value delivered to onGroupInfo2.
     */
    override fun onUpnpNotify(uuid: String, value: String) {
        super<UpnpEventListener>.onUpnpNotify(uuid, value)
    }

    override fun onSoundscapeV2Config(response: GetSoundscapeV2ConfigResponse) {
        super<DeviceListener>.onSoundscapeV2Config(response)
    }

    override fun onLevelChanged(value: Int) {
        super<DeviceListener>.onLevelChanged(value)
    }

    /**
     * This single-argument form goes to DeviceListener, while the overload taking a uuid further
     * down goes to UpnpEventListener. Neither plays a part in the wait.
     */
    override fun onGroupCalibrationState(rsp: GetGroupCalibrationStateRsp) {
        super<DeviceListener>.onGroupCalibrationState(rsp)
    }

    override fun onTvStreamInfo(info: TvStreamInfo) {
        super<DeviceListener>.onTvStreamInfo(info)
    }

    override fun onPowerStateProps(props: PowerStateProps) {
        super<DeviceListener>.onPowerStateProps(props)
    }

    override fun onConfirmResponse(response: BasicResponse) {
        super<DeviceListener>.onConfirmResponse(response)
    }

    override fun onConfigParams(params: DebugModeParams) {
        super<DeviceListener>.onConfigParams(params)
    }

    override fun onCancelResponse(response: BasicResponse) {
        super<DeviceListener>.onCancelResponse(response)
    }

    /**
     * A change in group membership is not treated as confirmation. The caller is resumed only when
     * onGroupInfo2 sees the expected group mode.
     */
    override fun onGroupDevicesChanged(item: GroupDevicesChangeItem?) {
        super<DeviceListener>.onGroupDevicesChanged(item)
    }

    override fun onScanningBravonixBroadcast(response: GetScanningBravonixBroadcastResponse) {
        super<DeviceListener>.onScanningBravonixBroadcast(response)
    }

    /**
     * Device error codes do not fail the wait. The continuation is left pending and the listener
     * stays registered.
     */
    override fun onErrorCode(code: Int?) {
        super<DeviceListener>.onErrorCode(code)
    }

    /**
     * A BR/EDR connection status change, a drop included, neither unregisters this listener nor
     * resumes the continuation.
     */
    override fun onBrEdrStatusChanged(status: EnumConnectionStatus, session: BaseBrEdrSession<*, *, *>) {
        super<SessionListener>.onBrEdrStatusChanged(status, session)
    }

    override fun onSaveResponse(response: BasicResponse?) {
        super<DeviceListener>.onSaveResponse(response)
    }

    /**
     * Goes to UpnpEventListener even though it carries no uuid, as onAction, onOpenedChanged and
     * onGroupAddChanged also do.
     */
    override fun onDataFragChanged(info: DataFragInfo?, value: Int) {
        super<UpnpEventListener>.onDataFragChanged(info, value)
    }

    override fun onProdSetting(response: ProdSettingResponse<String, String>?) {
        super<DeviceListener>.onProdSetting(response)
    }

    override fun onControlCapability(capability: ControlCap?) {
        super<DeviceListener>.onControlCapability(capability)
    }

    /**
     * Raw BR/EDR bytes are not inspected. The wait depends only on the parsed group info.
     */
    override fun onBrEdrData(data: ByteArray) {
        super<SessionListener>.onBrEdrData(data)
    }

    override fun onApplyResult(value: Boolean) {
        super<DeviceListener>.onApplyResult(value)
    }

    /**
     * Group parameter replies are separate from the group mode check and leave the wait open.
     */
    override fun onGroupParameter(rsp: GetGroupParameterRsp) {
        super<DeviceListener>.onGroupParameter(rsp)
    }

    override fun onVaAuthParams(response: VAAuthParamsResponse) {
        super<DeviceListener>.onVaAuthParams(response)
    }

    override fun onSaveResult(value: Boolean) {
        super<DeviceListener>.onSaveResult(value)
    }

    override fun onUpdateResult(value: Boolean) {
        super<DeviceListener>.onUpdateResult(value)
    }

    override fun onSendResult(value: Boolean) {
        super<DeviceListener>.onSendResult(value)
    }

    override fun onSoundscapeMusicState(state: NotifySoundscapeV2MusicState) {
        super<DeviceListener>.onSoundscapeMusicState(state)
    }

    override fun onResetResult(value: Boolean) {
        super<DeviceListener>.onResetResult(value)
    }

    /**
     * Playback callbacks such as this one go to PlayerListener and have no bearing on the group
     * wait.
     */
    override fun onTrackId(value: String?) {
        super<PlayerListener>.onTrackId(value)
    }

    override fun onRearSpeakers(rears: List<Rear>) {
        super<DeviceListener>.onRearSpeakers(rears)
    }

    override fun onUpdateResponse(response: BasicResponse?) {
        super<DeviceListener>.onUpdateResponse(response)
    }

    /**
     * As with BR/EDR, a GATT status change leaves the listener registered and the caller
     * suspended.
     */
    override fun onGattStatusChanged(status: EnumConnectionStatus, session: BaseGattSession<*, *, *>) {
        super<SessionListener>.onGattStatusChanged(status, session)
    }

    /**
     * Raw command text is not scanned for group info here, so a group reply arriving only in this
     * form does not complete the wait.
     */
    override fun onRawCommand(cmd: String?, content: String?, port: String?, token: String?) {
        super<DeviceListener>.onRawCommand(cmd, content, port, token)
    }

    override fun onResetResponse(response: BasicResponse) {
        super<DeviceListener>.onResetResponse(response)
    }

    /**
     * Despite the similar name, this GroupInfo callback only forwards to DeviceListener.
     * Completion happens in onGroupInfo2, which receives a GetGroupInfo together with the
     * reporting uuid.
     */
    override fun onGroupInfo(info: GroupInfo?) {
        super<DeviceListener>.onGroupInfo(info)
    }

    override fun onSyncResponse(response: BasicResponse) {
        super<DeviceListener>.onSyncResponse(response)
    }

    override fun onDeviceProperty(property: DeviceProperty2?) {
        super<DeviceListener>.onDeviceProperty(property)
    }

    /**
     * Changes to the GATT session size are ignored here.
     */
    override fun onGattSizeChanged(size: Int, session: BaseGattSession<*, *, *>) {
        super<SessionListener>.onGattSizeChanged(size, session)
    }

    override fun onGroupDeviceOtaStatus(rsp: GroupDeviceOTAStatusRsp) {
        super<DeviceListener>.onGroupDeviceOtaStatus(rsp)
    }

    override fun onStartResult(value: Boolean) {
        super<DeviceListener>.onStartResult(value)
    }

    override fun onGeneralConfigResponse(response: GeneralConfigResponse) {
        super<DeviceListener>.onGeneralConfigResponse(response)
    }

    override fun onGattData(data: ByteArray) {
        super<SessionListener>.onGattData(data)
    }

    override fun onPositionChanged(position: Long?) {
        super<PlayerListener>.onPositionChanged(position)
    }

    /**
     * A GATT error is not turned into a false result or an exception on the continuation. The
     * caller keeps waiting.
     */
    override fun onGattError(error: Exception, session: BaseGattSession<*, *, *>) {
        super<SessionListener>.onGattError(error, session)
    }

    override fun onSoundConfig(config: UniLightConfig?) {
        super<DeviceListener>.onSoundConfig(config)
    }

    override fun onStopResult(value: Boolean) {
        super<DeviceListener>.onStopResult(value)
    }

    /**
     * The uuid-taking OTA form goes to UpnpEventListener, while the single-argument onOtaStatus
     * below goes to DeviceListener.
     */
    override fun onOtaStatus2(uuid: String, status: OtaStatus) {
        super<UpnpEventListener>.onOtaStatus2(uuid, status)
    }

    override fun onCalibration(calibration: Calibration) {
        super<DeviceListener>.onCalibration(calibration)
    }

    override fun onBrEdrSizeChanged(size: Int, session: BaseBrEdrSession<*, *, *>) {
        super<SessionListener>.onBrEdrSizeChanged(size, session)
    }

    override fun onControlCapabilityChanged(capability: ControlCap?) {
        super<DeviceListener>.onControlCapabilityChanged(capability)
    }

    /**
     * Firmware update status does not touch the wait in either form.
     */
    override fun onOtaStatus(status: OtaStatus) {
        super<DeviceListener>.onOtaStatus(status)
    }

    /**
     * This uuid-taking form, spelled with a capital N, goes to UpnpEventListener.
     * onBravonixSqModel, which takes only the response, goes to DeviceListener.
     */
    override fun onBravoNixSqModel(uuid: String, response: BravoNixSqModelResponse) {
        super<UpnpEventListener>.onBravoNixSqModel(uuid, response)
    }

    override fun onPlayStateChanged(value: Boolean) {
        super<PlayerListener>.onPlayStateChanged(value)
    }

    override fun onSmartModeSet(request: SetSmartModeRequest) {
        super<DeviceListener>.onSmartModeSet(request)
    }

    override fun onEnableResult(value: Boolean) {
        super<DeviceListener>.onEnableResult(value)
    }

    override fun onVaAuthStatus(response: VAAuthStatusResponse) {
        super<DeviceListener>.onVaAuthStatus(response)
    }

    override fun onLightInfo(response: GetLightInfoResponse?) {
        super<DeviceListener>.onLightInfo(response)
    }

    override fun onDisableResult(value: Boolean) {
        super<DeviceListener>.onDisableResult(value)
    }

    /**
     * Multiroom info is not used to confirm the group mode, even though it may describe grouping.
     */
    override fun onMultiroomInfo(rsp: MultiroomInfoRsp) {
        super<DeviceListener>.onMultiroomInfo(rsp)
    }

    /**
     * Volume changes on the player interface differ from onVolumeLevel, the uuid-carrying form
     * that goes to UpnpEventListener.
     */
    override fun onVolumeChanged(value: Int) {
        super<PlayerListener>.onVolumeChanged(value)
    }

    override fun onRemainSecs(value: Int) {
        super<DeviceListener>.onRemainSecs(value)
    }

    override fun onConfirmResult(value: Boolean) {
        super<DeviceListener>.onConfirmResult(value)
    }

    override fun onRemoteControllerStyle(rsp: RemoteControllerStyleRsp) {
        super<DeviceListener>.onRemoteControllerStyle(rsp)
    }

    override fun onGroupParameterUpdated(rsp: GetGroupParameterRsp) {
        super<DeviceListener>.onGroupParameterUpdated(rsp)
    }

    /**
     * The plain form goes to DeviceListener. onSodState2, which also takes a uuid, goes to
     * UpnpEventListener.
     */
    override fun onSodState(state: SodState) {
        super<DeviceListener>.onSodState(state)
    }

    /**
     * Even with a uuid that could be matched, calibration state is not part of the completion
     * check.
     */
    override fun onGroupCalibrationState(uuid: String, rsp: GetGroupCalibrationStateRsp) {
        super<UpnpEventListener>.onGroupCalibrationState(uuid, rsp)
    }

    override fun onRawBytes(data: ByteArray) {
        super<DeviceListener>.onRawBytes(data)
    }

    override fun onSleepTimer(rsp: GetSleepTimerRsp) {
        super<DeviceListener>.onSleepTimer(rsp)
    }

    override fun onSourceChanged(value: String?) {
        super<PlayerListener>.onSourceChanged(value)
    }

    override fun onSwitchResponse(response: BasicResponse) {
        super<DeviceListener>.onSwitchResponse(response)
    }

    override fun onChannelEvent(channel: String, event: String, properties: String?) {
        super<DeviceListener>.onChannelEvent(channel, event, properties)
    }

    override fun onApList(items: List<APItem>?) {
        super<DeviceListener>.onApList(items)
    }

    override fun onLevelUpdated(value: Int) {
        super<DeviceListener>.onLevelUpdated(value)
    }

    override fun onCancelResult(value: Boolean) {
        super<DeviceListener>.onCancelResult(value)
    }

    override fun onStartResponse(response: BasicResponse) {
        super<DeviceListener>.onStartResponse(response)
    }

    /**
     * A BR/EDR error, like a GATT error, leaves the continuation untouched.
     */
    override fun onBrEdrError(error: Exception, session: BaseBrEdrSession<*, *, *>) {
        super<SessionListener>.onBrEdrError(error, session)
    }

    override fun onFileNameParams(params: FileNameParams) {
        super<DeviceListener>.onFileNameParams(params)
    }

    override fun onMediaSourceStatus(response: GetMediaSourceStatusResponse?) {
        super<DeviceListener>.onMediaSourceStatus(response)
    }

    override fun onCountdownSecs(value: Int) {
        super<DeviceListener>.onCountdownSecs(value)
    }

    override fun onDJPadResponse(response: DJPadResponse) {
        super<DeviceListener>.onDJPadResponse(response)
    }

    override fun onSmartMode(rsp: GetSmartModeRsp) {
        super<DeviceListener>.onSmartMode(rsp)
    }

    override fun onCalibration2(uuid: String, calibration: Calibration) {
        super<UpnpEventListener>.onCalibration2(uuid, calibration)
    }

    override fun onStopResponse(response: BasicResponse) {
        super<DeviceListener>.onStopResponse(response)
    }

    override fun onSyncResult(value: Boolean) {
        super<DeviceListener>.onSyncResult(value)
    }

    /**
     * The uuid-taking overload of onTvStreamInfo goes to UpnpEventListener. The single-argument
     * one earlier goes to DeviceListener.
     */
    override fun onTvStreamInfo(uuid: String, info: TvStreamInfo) {
        super<UpnpEventListener>.onTvStreamInfo(uuid, info)
    }

    override fun onToggleResponse(response: BasicResponse) {
        super<DeviceListener>.onToggleResponse(response)
    }

    /**
     * GetGroupInfoRsp replies, and the onGroupInfoChanged notify below, are both left to
     * DeviceListener. The wait checks only the GetGroupInfo form.
     */
    override fun onGroupInfoRsp(rsp: GetGroupInfoRsp) {
        super<DeviceListener>.onGroupInfoRsp(rsp)
    }

    /**
     * A group info change delivered here does not resume the caller, even if it carries the
     * expected mode.
     */
    override fun onGroupInfoChanged(rsp: GetGroupInfoRsp) {
        super<DeviceListener>.onGroupInfoChanged(rsp)
    }

    override fun onSupportedVoiceLanguages(response: GetSupportedVoiceLanguageResponse) {
        super<DeviceListener>.onSupportedVoiceLanguages(response)
    }

    override fun onUrlChanged(value: String?) {
        super<PlayerListener>.onUrlChanged(value)
    }

    override fun onSetGeneralConfig(value: Boolean) {
        super<DeviceListener>.onSetGeneralConfig(value)
    }

    override fun onSourceSelected(value: String?) {
        super<PlayerListener>.onSourceSelected(value)
    }

    override fun onProductUsage(response: GetProductUsageResponse) {
        super<DeviceListener>.onProductUsage(response)
    }

    override fun onLightInfoSet(request: SetLightInfoRequest?) {
        super<DeviceListener>.onLightInfoSet(request)
    }

    override fun onAlbumChanged(value: String?) {
        super<PlayerListener>.onAlbumChanged(value)
    }

    override fun onCodec(codec: Codec?) {
        super<DeviceListener>.onCodec(codec)
    }

    /**
     * Unlike onArtistChanged, which goes to PlayerListener, this artist-id callback is a
     * DeviceListener member, as is onAlbumId.
     */
    override fun onArtistId(value: String?) {
        super<DeviceListener>.onArtistId(value)
    }

    override fun onControlParams(params: SetCustomerIDParams) {
        super<DeviceListener>.onControlParams(params)
    }

    override fun onBleEncryptionKey(response: BleGetEncryptionKeyResponse) {
        super<DeviceListener>.onBleEncryptionKey(response)
    }

    override fun onWriteResponse(response: BasicResponse) {
        super<DeviceListener>.onWriteResponse(response)
    }

    override fun onMetadata(metadata: Metadata?, json: JsonObject?) {
        super<DeviceListener>.onMetadata(metadata, json)
    }

    override fun onMediaSource(response: GetMediaSourceResponse?) {
        super<DeviceListener>.onMediaSource(response)
    }

    override fun onPassback(value: Boolean, params: UniLightConfigParams?) {
        super<DeviceListener>.onPassback(value, params)
    }

    override fun onSampleRate(value: String?) {
        super<DeviceListener>.onSampleRate(value)
    }

    override fun onVaAuthStatusNotify(status: NotifyVAAuthStatus) {
        super<DeviceListener>.onVaAuthStatusNotify(status)
    }

    override fun onDeviceInfo(response: GetDeviceInfoResponse) {
        super<DeviceListener>.onDeviceInfo(response)
    }

    override fun onFeatureSupport(support: FeatureSupport) {
        super<DeviceListener>.onFeatureSupport(support)
    }

    /**
     * A command error leaves the continuation pending. Nothing here resumes it with an exception.
     */
    override fun onCommandError(cmd: String?, error: Exception, port: String?) {
        super<DeviceListener>.onCommandError(cmd, error, port)
    }

    /**
     * Group device flags are not compared with groupMode.
     */
    override fun onGroupDevicesFlag(rsp: GetGroupDevicesFlagRsp) {
        super<DeviceListener>.onGroupDevicesFlag(rsp)
    }

    override fun onSoundscapeV2MusicState(uuid: String, state: NotifySoundscapeV2MusicState) {
        super<UpnpEventListener>.onSoundscapeV2MusicState(uuid, state)
    }

    override fun onAlbumId(value: String?) {
        super<DeviceListener>.onAlbumId(value)
    }

    override fun onVoiceTone(response: GetVoiceToneResponse) {
        super<DeviceListener>.onVoiceTone(response)
    }

    override fun onQSymphonyInfo(response: GetQSymphonyInfoResponse?) {
        super<DeviceListener>.onQSymphonyInfo(response)
    }

    override fun onArtistChanged(value: String?) {
        super<PlayerListener>.onArtistChanged(value)
    }

    override fun onSmartBtnConfig(rsp: GetSmartBtnConfigRsp) {
        super<DeviceListener>.onSmartBtnConfig(rsp)
    }

    override fun onDeviceName(union: DeviceNameRspUnion) {
        super<DeviceListener>.onDeviceName(union)
    }

    override fun onEq(response: EQResponse) {
        super<DeviceListener>.onEq(response)
    }

    /**
     * Generic responses and their frames are not decoded for group info.
     */
    override fun onGenericResponse(value: String?, frame: Frame7?) {
        super<DeviceListener>.onGenericResponse(value, frame)
    }

    override fun onClearResponse(response: BasicResponse) {
        super<DeviceListener>.onClearResponse(response)
    }

    override fun onSettingParams(info: FirmwareInfo) {
        super<DeviceListener>.onSettingParams(info)
    }

    override fun onErrorCodeReported(code: Int?) {
        super<DeviceListener>.onErrorCodeReported(code)
    }

    override fun onProdSettingChanged(response: ProdSettingResponse<String, String>?) {
        super<DeviceListener>.onProdSettingChanged(response)
    }

    override fun onVaAuthResult(result: NotifyVAAuthResult) {
        super<DeviceListener>.onVaAuthResult(result)
    }

    /**
     * The uuid-taking state form goes to UpnpEventListener. onSoundscapeV2State, taking a response
     * and a flag, goes to DeviceListener.
     */
    override fun onSoundscapeV2State2(uuid: String, response: GetSoundscapeV2StateResponse) {
        super<UpnpEventListener>.onSoundscapeV2State2(uuid, response)
    }

    override fun onSoundscapeV2State(response: GetSoundscapeV2StateResponse, value: Boolean) {
        super<DeviceListener>.onSoundscapeV2State(response, value)
    }

    /**
     * A join response is not read as confirmation. The device still has to report the mode through
     * onGroupInfo2.
     */
    override fun onJoinResponse(response: BasicResponse) {
        super<DeviceListener>.onJoinResponse(response)
    }

    override fun onEqList(response: EQListResponse) {
        super<DeviceListener>.onEqList(response)
    }

    override fun onOtaAccessPoint(response: GetOtaAccessPointResponse) {
        super<DeviceListener>.onOtaAccessPoint(response)
    }

    override fun onDeviceBravonixBroadcastInfo(response: GetDeviceBravonixBroadcastInfoResponse) {
        super<DeviceListener>.onDeviceBravonixBroadcastInfo(response)
    }

    override fun onAudioSourceList(response: GetDeviceAudioSourceListResponse?) {
        super<DeviceListener>.onAudioSourceList(response)
    }

    override fun onToggleResult(value: Boolean) {
        super<DeviceListener>.onToggleResult(value)
    }

    override fun onBatteryStatus(response: BatteryStatusResponse) {
        super<DeviceListener>.onBatteryStatus(response)
    }

    override fun onAlexaLanguage(value: String) {
        super<DeviceListener>.onAlexaLanguage(value)
    }

    override fun onQSymphonyInfoNotify(info: NotifyQSymphonyInfo?) {
        super<DeviceListener>.onQSymphonyInfoNotify(info)
    }

    /**
     * Per-uuid speaker levels are forwarded without any uuid matching.
     */
    override fun onSpeakerLevel(uuid: String, value: Int) {
        super<UpnpEventListener>.onSpeakerLevel(uuid, value)
    }

    override fun onBluetoothConfig(config: EnumBluetoothConfig) {
        super<DeviceListener>.onBluetoothConfig(config)
    }

    override fun onLwaState(response: LwaStateResponse) {
        super<DeviceListener>.onLwaState(response)
    }

    override fun onEnableResponse(response: BasicResponse) {
        super<DeviceListener>.onEnableResponse(response)
    }

    override fun onSongChanged(value: String?) {
        super<PlayerListener>.onSongChanged(value)
    }

    /**
     * An anchor result for a uuid is not taken as group confirmation.
     */
    override fun onSetAnchorResult(uuid: String, result: SetAnchorResult) {
        super<UpnpEventListener>.onSetAnchorResult(uuid, result)
    }

    override fun onDisableResponse(response: BasicResponse) {
        super<DeviceListener>.onDisableResponse(response)
    }

    override fun onWriteResult(value: Boolean) {
        super<DeviceListener>.onWriteResult(value)
    }

    /**
     * A leave response also leaves the wait open, whatever it reports.
     */
    override fun onLeaveResponse(response: BasicResponse) {
        super<DeviceListener>.onLeaveResponse(response)
    }

    override fun onAlexaCblStatus(response: AlexaCBLStatusResponse) {
        super<DeviceListener>.onAlexaCblStatus(response)
    }

    override fun onPairResponse(response: BasicResponse) {
        super<DeviceListener>.onPairResponse(response)
    }

    override fun onNetworkInfo(info: NetworkInfo2) {
        super<DeviceListener>.onNetworkInfo(info)
    }

    override fun onLevelReported(value: Int) {
        super<DeviceListener>.onLevelReported(value)
    }

    override fun onSupportChanged(value: Boolean) {
        super<DeviceListener>.onSupportChanged(value)
    }

    override fun onMediaSourceProgress(response: GetMediaSourceProgressResponse?) {
        super<DeviceListener>.onMediaSourceProgress(response)
    }

    override fun onDiagnosisStatus(response: DiagnosisStatusResponse) {
        super<DeviceListener>.onDiagnosisStatus(response)
    }

    override fun onVoiceToneChanged(response: GetVoiceToneResponse) {
        super<DeviceListener>.onVoiceToneChanged(response)
    }

    override fun onVaLocale(locale: VALocale) {
        super<DeviceListener>.onVaLocale(locale)
    }

    override fun onPersonalListeningMode(mode: NotifyPersonalListeningMode?) {
        super<DeviceListener>.onPersonalListeningMode(mode)
    }

    override fun onGeneralConfig(config: GeneralConfig) {
        super<DeviceListener>.onGeneralConfig(config)
    }

    /**
     * The DeviceListener counterpart of onBravoNixSqModel, taking no uuid.
     */
    override fun onBravonixSqModel(response: BravoNixSqModelResponse) {
        super<DeviceListener>.onBravonixSqModel(response)
    }

    override fun onC4aPermission(response: C4aPermissionStatusResponse) {
        super<DeviceListener>.onC4aPermission(response)
    }

    override fun onCountryCode(value: String?) {
        super<DeviceListener>.onCountryCode(value)
    }

    /**
     * Actions are passed to UpnpEventListener untouched.
     */
    override fun onAction(value: String) {
        super<UpnpEventListener>.onAction(value)
    }

    override fun onAudioSync(sync: AudioSync?) {
        super<DeviceListener>.onAudioSync(sync)
    }

    override fun onFeedbackToneConfig(config: EnumFeedbackToneConfig) {
        super<DeviceListener>.onFeedbackToneConfig(config)
    }

    override fun onScanningBravonixBroadcastNotify(broadcast: NotifyScanningBravonixBroadcast) {
        super<DeviceListener>.onScanningBravonixBroadcastNotify(broadcast)
    }

    override fun onSupportQueried(value: Boolean) {
        super<DeviceListener>.onSupportQueried(value)
    }

    override fun onSpotifyTapInfo(info: SpotifyTapInfo) {
        super<DeviceListener>.onSpotifyTapInfo(info)
    }

    override fun onBatterySavingStatus(status: EnumBatterySavingStatus) {
        super<DeviceListener>.onBatterySavingStatus(status)
    }

    /**
     * The uuid-taking diagnosis form goes to UpnpEventListener. The earlier single-argument one
     * goes to DeviceListener.
     */
    override fun onDiagnosisStatus(uuid: String, response: DiagnosisStatusResponse) {
        super<UpnpEventListener>.onDiagnosisStatus(uuid, response)
    }

    override fun onClearResult(value: Boolean) {
        super<DeviceListener>.onClearResult(value)
    }

    override fun onChromeCastOptIn(response: GetChromeCastOptInResponse) {
        super<DeviceListener>.onChromeCastOptIn(response)
    }

    override fun onRearSpeakerVolume(response: RearSpeakerVolumeResponse) {
        super<DeviceListener>.onRearSpeakerVolume(response)
    }

    override fun onRestoreResponse(response: BasicResponse) {
        super<DeviceListener>.onRestoreResponse(response)
    }

    /**
     * Join results, like onJoinResponse, do not resume the caller.
     */
    override fun onJoinResult(value: Boolean) {
        super<DeviceListener>.onJoinResult(value)
    }

    override fun onRefreshResponse(response: BasicResponse) {
        super<DeviceListener>.onRefreshResponse(response)
    }

    override fun onWifiSetupEnd(response: WifiSetupEndResponse) {
        super<DeviceListener>.onWifiSetupEnd(response)
    }

    /**
     * Another UpnpEventListener callback without a uuid. It is forwarded as is.
     */
    override fun onOpenedChanged(value: Boolean) {
        super<UpnpEventListener>.onOpenedChanged(value)
    }

    override fun onFeedbackToneStatus(status: FeedbackToneStatus) {
        super<DeviceListener>.onFeedbackToneStatus(status)
    }

    override fun onConnectStatus(value: String?) {
        super<DeviceListener>.onConnectStatus(value)
    }

    override fun onRegisterResponse(response: BasicResponse) {
        super<DeviceListener>.onRegisterResponse(response)
    }

    override fun onSupportReported(value: Boolean) {
        super<DeviceListener>.onSupportReported(value)
    }

    override fun onDeviceBravonixBroadcastInfoNotify(info: NotifyDeviceBravonixBroadcastInfo) {
        super<DeviceListener>.onDeviceBravonixBroadcastInfoNotify(info)
    }

    override fun onVoiceLanguage(response: GetVoiceLanguageResponse) {
        super<DeviceListener>.onVoiceLanguage(response)
    }

    override fun onLevelSet(value: Int) {
        super<DeviceListener>.onLevelSet(value)
    }

    /**
     * Completes the wait when a group-info notify arrives for the target device carrying the
     * expected group mode. Each notify passes two filters in turn, uuid first and then group mode,
     * and either mismatch logs and returns. Example: with target uuid A and expected mode X, a
     * notify (B, X) is dropped at the uuid check and (A, Y) at the mode check. A notify (A, X)
     * removes the listener and resumes with true.
     */
    override fun onGroupInfo2(uuid: String, result: GetGroupInfo?) {
        DebugLog.debug(
            "BravoNixGroupHelper",
            "IOneDeviceListener#onUpnpSetCastGroup() >>> receive notify uuid $uuid, result $result"
        )

        // The Wi-Fi device's uuid takes precedence whenever wiFiDevice is present, and the
        // Bluetooth uuid is used only without it. If wiFiDevice exists but its deviceItem is null,
        // targetUuid is null and can never equal the non-null uuid. If both devices are absent,
        // toString on the null receiver gives the text "null".
        val targetUuid = if (combinedDevice.wiFiDevice != null)
            combinedDevice.wiFiDevice?.deviceItem?.uuid
        else
            combinedDevice.btDevice?.uuid.toString()

        // Compare uuid and result groupMode
        if (uuid != targetUuid) {
            DebugLog.debug(
                "BravoNixGroupHelper",
                "IOneDeviceListener#onUpnpSetCastGroup() >>>  skip for mismatch uuid target uuid $targetUuid, notify uuid $uuid"
            )
            // Returning without removing the listener keeps it registered, so a later notify for
            // the right device can still complete the wait.
            return
        }

        // The notify's raw groupMode is compared with groupMode.value. A null result yields a null
        // groupMode, so it is skipped whenever groupMode.value is not null.
        if (result?.groupMode != groupMode.value) {
            DebugLog.debug(
                "BravoNixGroupHelper",
                "IOneDeviceListener#onUpnpSetCastGroup() >>>  skip for mismatch group_modetarget groupMode ${groupMode.value}, notify groupMode ${result?.groupMode}"
            )
            // A wrong mode from the right device also keeps the listener in place, waiting for a
            // notify that carries the expected mode.
            return
        }

        DebugLog.debug(
            "BravoNixGroupHelper",
            "IOneDeviceListener#onUpnpSetCastGroup() >>> match uuid: $targetUuid, result: $result"
        )

        // Removal comes before the resume, so the listener is already off combinedDevice when the
        // waiting coroutine continues.
        combinedDevice.removeListener(this)

        // Hands true to the suspended caller through Tools.safeResume. This is the only place the
        // class resumes the continuation, and never with false or an exception, so without a
        // matching notify it stays suspended here.
        Tools.safeResume(continuation, true)
    }

    /**
     * Mute changes come through PlayerListener and are forwarded unchanged.
     */
    override fun onMuteChanged(value: Boolean) {
        super<PlayerListener>.onMuteChanged(value)
    }

    override fun onSendResponse(response: BasicResponse?) {
        super<DeviceListener>.onSendResponse(response)
    }

    /**
     * Leave results do not affect the group wait.
     */
    override fun onLeaveResult(value: Boolean) {
        super<DeviceListener>.onLeaveResult(value)
    }

    override fun onActionResult(result: ActionResult) {
        super<DeviceListener>.onActionResult(result)
    }

    override fun onSourceParams(params: ConfigParams) {
        super<DeviceListener>.onSourceParams(params)
    }

    override fun onSoundscapeV2Setting(setting: NotifySoundscapeV2Setting) {
        super<DeviceListener>.onSoundscapeV2Setting(setting)
    }

    /**
     * The uuid-taking counterpart of onSodState, routed to UpnpEventListener.
     */
    override fun onSodState2(uuid: String, state: SodState) {
        super<UpnpEventListener>.onSodState2(uuid, state)
    }

    override fun onCommandPayload(command: String, payload: String?) {
        super<DeviceListener>.onCommandPayload(command, payload)
    }

    override fun onPairResult(value: Boolean) {
        super<DeviceListener>.onPairResult(value)
    }

    override fun onTriggerResponse(response: BasicResponse) {
        super<DeviceListener>.onTriggerResponse(response)
    }

    override fun onRestoreResult(value: Boolean) {
        super<DeviceListener>.onRestoreResult(value)
    }

    /**
     * Per-uuid volume levels are forwarded without comparing the uuid to the target device.
     */
    override fun onVolumeLevel(uuid: String, value: Int) {
        super<UpnpEventListener>.onVolumeLevel(uuid, value)
    }

    override fun onRefreshResult(value: Boolean) {
        super<DeviceListener>.onRefreshResult(value)
    }

    override fun onDurationChanged(duration: Long?) {
        super<PlayerListener>.onDurationChanged(duration)
    }

    /**
     * The uuid-taking symphony info goes to UpnpEventListener, separate from the DeviceListener
     * onQSymphonyInfo callbacks.
     */
    override fun onSymphonyInfo(uuid: String, info: QSymphonyInfo?) {
        super<UpnpEventListener>.onSymphonyInfo(uuid, info)
    }

    /**
     * A group-add flag change alone does not resume the caller. The expected mode must be seen in
     * onGroupInfo2.
     */
    override fun onGroupAddChanged(value: Boolean) {
        super<UpnpEventListener>.onGroupAddChanged(value)
    }

    override fun onRegisterResult(value: Boolean) {
        super<DeviceListener>.onRegisterResult(value)
    }

    override fun onCommitResponse(response: BasicResponse) {
        super<DeviceListener>.onCommitResponse(response)
    }

    /**
     * The uuid-taking battery form goes to UpnpEventListener, and the earlier single-argument one
     * to DeviceListener.
     */
    override fun onBatteryStatus(uuid: String, response: BatteryStatusResponse) {
        super<UpnpEventListener>.onBatteryStatus(uuid, response)
    }

    override fun onColorPicker(resp: ColorPickerResp) {
        super<DeviceListener>.onColorPicker(resp)
    }

    /**
     * The uuid-taking soundscape setting goes to UpnpEventListener, and the other overload to
     * DeviceListener.
     */
    override fun onSoundscapeV2Setting(uuid: String, setting: NotifySoundscapeV2Setting) {
        super<UpnpEventListener>.onSoundscapeV2Setting(uuid, setting)
    }

    override fun onPowerState(value: Boolean) {
        super<DeviceListener>.onPowerState(value)
    }

    override fun onDeviceStatus(status: BluetoothStatus?) {
        super<DeviceListener>.onDeviceStatus(status)
    }

    override fun onTriggerResult(value: Boolean) {
        super<DeviceListener>.onTriggerResult(value)
    }

    override fun onSubwooferState(state: SubwooferState?) {
        super<DeviceListener>.onSubwooferState(state)
    }

    override fun onMusicQuality(quality: EnumMusicQuality?) {
        super<DeviceListener>.onMusicQuality(quality)
    }

    /**
     * Unlike onGroupInfo2, this uuid-carrying group event does no uuid or mode matching and simply
     * forwards.
     */
    override fun onGroupDevicesChanged(uuid: String, item: GroupDevicesChangeItem?) {
        super<UpnpEventListener>.onGroupDevicesChanged(uuid, item)
    }

    /**
     * Generic response objects are not examined for a group mode.
     */
    override fun onRspObject(value: Any) {
        super<DeviceListener>.onRspObject(value)
    }
}
