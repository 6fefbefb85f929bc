/*
 * Waits for a single EQ reading from a CombinedDevice and passes it to a suspended coroutine. An
 * instance implements the device, session, player and UPnP listener interfaces. When onEq fires,
 * it removes itself from the device and resumes the CancellableContinuation with the EQResponse.
 * Only onEq reads the two constructor values; every other override calls the default of the
 * interface named in its super qualifier and adds nothing. The class keeps no other state, so the
 * only ordering it imposes is detaching from the device before resuming. Nothing else completes
 * the continuation, so errors, disconnects and unrelated responses leave the coroutine waiting.
 */
package com.quavorio.webview.models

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
import app.protocol.NetworkInfo2
import app.protocol.Frame7
import app.protocol.ResultParams
import app.protocol.SpecParams
import app.protocol.UniLightConfig

/**
 * device is used only to detach this listener, and continuation only to deliver the result; both
 * are private and never reassigned. The continuation's type argument fixes the result to a single
 * EQResponse, so no other callback's data can complete it.
 */
class OneHybridViewModelEqCallback(private val device : CombinedDevice, private val continuation: CancellableContinuation<EQResponse>) : DeviceListener,
    SessionListener, PlayerListener, UpnpEventListener {
    /**
     * The countdown value goes to the DeviceListener default unchanged; no range check or clamping
     * is done here, so zero or negative values pass through as they are.
     */
    override fun onDummyCountdown(value: Int) {
        super<DeviceListener>.onDummyCountdown(value)
    }

    /**
     * The response is nullable and is not inspected, so a null apply response reaches
     * DeviceListener exactly as received and does not affect the pending EQ wait.
     */
    override fun onApplyResponse(response: BasicResponse?) {
        super<DeviceListener>.onApplyResponse(response)
    }

    /**
     * Speaker parameters do not feed the EQ result; only onEq completes the continuation.
     */
    override fun onSpeakerParams(params: ResultParams) {
        super<DeviceListener>.onSpeakerParams(params)
    }

    /**
     * Streaming status is forwarded and otherwise ignored by this one-shot EQ listener.
     */
    override fun onStreamingStatus(response: GetStreamingStatusRsp) {
        super<DeviceListener>.onStreamingStatus(response)
    }

    override fun onSetResult(value: Boolean) {
        super<DeviceListener>.onSetResult(value)
    }

    /**
     * A failed authentication, with a non-null error and false value, is only forwarded. The
     * continuation is not failed here, so the coroutine keeps waiting for onEq.
     */
    override fun onAuthResult(value: Boolean, params: AuthParams?, error: ErrorPayload?) {
        super<DeviceListener>.onAuthResult(value, params, error)
    }

    override fun onSpecParams(params: SpecParams?) {
        super<DeviceListener>.onSpecParams(params)
    }

    /**
     * This is the first of several events routed to UpnpEventListener rather than DeviceListener.
     * The qualifier picks which interface's default body runs, so changing it would change
     * behaviour even though the signature would still compile.
     */
    override fun onUpnpNotify(id: String, value: String) {
        super<UpnpEventListener>.onUpnpNotify(id, value)
    }

    override fun onSoundscapeV2Config(response: GetSoundscapeV2ConfigResponse) {
        super<DeviceListener>.onSoundscapeV2Config(response)
    }

    override fun onLevelChanged(level: Int) {
        super<DeviceListener>.onLevelChanged(level)
    }

    /**
     * This single-argument overload belongs to DeviceListener. The overload taking an id plus the
     * same response goes to UpnpEventListener further down, so keep the two qualifiers distinct
     * when editing either one.
     */
    override fun onGroupCalibrationState(response: GetGroupCalibrationStateRsp) {
        super<DeviceListener>.onGroupCalibrationState(response)
    }

    /**
     * The TvStreamInfo overload without an id goes to DeviceListener. Its id-carrying twin is
     * routed to UpnpEventListener.
     */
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
     * The nullable change item is forwarded without a null check. The id-taking overload near the
     * end of the class uses the UpnpEventListener default instead.
     */
    override fun onGroupDevicesChanged(item: GroupDevicesChangeItem?) {
        super<DeviceListener>.onGroupDevicesChanged(item)
    }

    override fun onScanningBravonixBroadcast(response: GetScanningBravonixBroadcastResponse) {
        super<DeviceListener>.onScanningBravonixBroadcast(response)
    }

    /**
     * Error codes, including a null code, reach only the DeviceListener default; they do not
     * cancel or resume the EQ continuation.
     */
    override fun onErrorCode(code: Int?) {
        super<DeviceListener>.onErrorCode(code)
    }

    /**
     * Classic Bluetooth session status comes through SessionListener. A disconnect reported here
     * leaves the continuation pending, because only onEq completes it.
     */
    override fun onBrEdrStatusChanged(
        status: EnumConnectionStatus,
        session: BaseBrEdrSession<*, *, *>
    ) {
        super<SessionListener>.onBrEdrStatusChanged(status, session)
    }

    override fun onSaveResponse(response: BasicResponse?) {
        super<DeviceListener>.onSaveResponse(response)
    }

    /**
     * The fragment info may be null and is forwarded together with its integer unchanged to
     * UpnpEventListener.
     */
    override fun onDataFragChanged(info: DataFragInfo?, value: Int) {
        super<UpnpEventListener>.onDataFragChanged(info, value)
    }

    /**
     * The ProdSettingResponse type arguments are fixed to String and String to match the
     * overridden signature; null is forwarded as is.
     */
    override fun onProdSetting(response: ProdSettingResponse<String, String>?) {
        super<DeviceListener>.onProdSetting(response)
    }

    override fun onControlCapability(capability: ControlCap?) {
        super<DeviceListener>.onControlCapability(capability)
    }

    /**
     * Raw classic Bluetooth bytes are not parsed here. Any EQ payload inside them has to come back
     * through onEq to complete the wait.
     */
    override fun onBrEdrData(data: ByteArray) {
        super<SessionListener>.onBrEdrData(data)
    }

    override fun onToggleResult(value: Boolean) {
        super<DeviceListener>.onToggleResult(value)
    }

    override fun onGroupParameter(response: GetGroupParameterRsp) {
        super<DeviceListener>.onGroupParameter(response)
    }

    override fun onVaAuthParams(response: VAAuthParamsResponse) {
        super<DeviceListener>.onVaAuthParams(response)
    }

    override fun onSwitchResult(value: Boolean) {
        super<DeviceListener>.onSwitchResult(value)
    }

    override fun onSaveResult(value: Boolean) {
        super<DeviceListener>.onSaveResult(value)
    }

    override fun onSendResult(value: Boolean) {
        super<DeviceListener>.onSendResult(value)
    }

    override fun onSoundscapeMusicState(state: NotifySoundscapeV2MusicState) {
        super<DeviceListener>.onSoundscapeMusicState(state)
    }

    override fun onEnableResult(value: Boolean) {
        super<DeviceListener>.onEnableResult(value)
    }

    /**
     * Player metadata callbacks such as this one use the PlayerListener default. Similar-sounding
     * DeviceListener callbacks like onArtistId and onAlbumId use a different qualifier.
     */
    override fun onTrackId(trackId: String?) {
        super<PlayerListener>.onTrackId(trackId)
    }

    override fun onRearSpeakers(rears: List<Rear>) {
        super<DeviceListener>.onRearSpeakers(rears)
    }

    override fun onUpdateResponse(response: BasicResponse?) {
        super<DeviceListener>.onUpdateResponse(response)
    }

    /**
     * GATT status changes go through SessionListener and do not touch the continuation.
     */
    override fun onGattStatusChanged(
        status: EnumConnectionStatus,
        session: BaseGattSession<*, *, *>
    ) {
        super<SessionListener>.onGattStatusChanged(status, session)
    }

    /**
     * All four strings are nullable and are forwarded positionally, so their order must match the
     * DeviceListener declaration.
     */
    override fun onRawCommand(first: String?, second: String?, third: String?, fourth: String?) {
        super<DeviceListener>.onRawCommand(first, second, third, fourth)
    }

    override fun onResetResponse(response: BasicResponse) {
        super<DeviceListener>.onResetResponse(response)
    }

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
     * The new GATT size is passed through with its session; no minimum or maximum is enforced
     * here.
     */
    override fun onGattSizeChanged(size: Int, session: BaseGattSession<*, *, *>) {
        super<SessionListener>.onGattSizeChanged(size, session)
    }

    override fun onGroupDeviceOtaStatus(response: GroupDeviceOTAStatusRsp) {
        super<DeviceListener>.onGroupDeviceOtaStatus(response)
    }

    override fun onStartResult(value: Boolean) {
        super<DeviceListener>.onStartResult(value)
    }

    override fun onGeneralConfigResponse(response: GeneralConfigResponse) {
        super<DeviceListener>.onGeneralConfigResponse(response)
    }

    /**
     * Incoming GATT bytes are handed to the SessionListener default without decoding. This class
     * reacts only after they have been turned into an onEq call.
     */
    override fun onGattData(data: ByteArray) {
        super<SessionListener>.onGattData(data)
    }

    override fun onPositionChanged(position: Long?) {
        super<PlayerListener>.onPositionChanged(position)
    }

    /**
     * A GATT exception is forwarded, not rethrown, and is not passed to the continuation, so the
     * coroutine stays suspended after a GATT error.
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
     * OTA status with an id goes to UpnpEventListener; the id-less onOtaStatus below goes to
     * DeviceListener.
     */
    override fun onOtaStatus2(id: String, status: OtaStatus) {
        super<UpnpEventListener>.onOtaStatus2(id, status)
    }

    override fun onCalibration(calibration: Calibration) {
        super<DeviceListener>.onCalibration(calibration)
    }

    /**
     * As with the GATT variant, a classic Bluetooth size change is forwarded with its session and
     * not checked.
     */
    override fun onBrEdrSizeChanged(size: Int, session: BaseBrEdrSession<*, *, *>) {
        super<SessionListener>.onBrEdrSizeChanged(size, session)
    }

    override fun onControlCapabilityChanged(capability: ControlCap?) {
        super<DeviceListener>.onControlCapabilityChanged(capability)
    }

    override fun onOtaStatus(status: OtaStatus) {
        super<DeviceListener>.onOtaStatus(status)
    }

    /**
     * The id-carrying BravoNix overload goes to UpnpEventListener; onBravonixSqModel, spelled
     * differently and without an id, goes to DeviceListener.
     */
    override fun onBravoNixSqModel(id: String, response: BravoNixSqModelResponse) {
        super<UpnpEventListener>.onBravoNixSqModel(id, response)
    }

    /**
     * Play state does not affect the EQ wait.
     */
    override fun onPlayStateChanged(value: Boolean) {
        super<PlayerListener>.onPlayStateChanged(value)
    }

    override fun onSmartModeSet(request: SetSmartModeRequest) {
        super<DeviceListener>.onSmartModeSet(request)
    }

    override fun onDisableResult(value: Boolean) {
        super<DeviceListener>.onDisableResult(value)
    }

    override fun onVaAuthStatus(response: VAAuthStatusResponse) {
        super<DeviceListener>.onVaAuthStatus(response)
    }

    override fun onLightInfo(response: GetLightInfoResponse?) {
        super<DeviceListener>.onLightInfo(response)
    }

    override fun onConfirmResult(value: Boolean) {
        super<DeviceListener>.onConfirmResult(value)
    }

    override fun onMultiroomInfo(response: MultiroomInfoRsp) {
        super<DeviceListener>.onMultiroomInfo(response)
    }

    /**
     * Volume from the player path goes to PlayerListener; onVolumeLevel, which carries an id, is
     * routed to UpnpEventListener.
     */
    override fun onVolumeChanged(volume: Int) {
        super<PlayerListener>.onVolumeChanged(volume)
    }

    override fun onRemainSecs(seconds: Int) {
        super<DeviceListener>.onRemainSecs(seconds)
    }

    override fun onResetResult(value: Boolean) {
        super<DeviceListener>.onResetResult(value)
    }

    override fun onRemoteControllerStyle(response: RemoteControllerStyleRsp) {
        super<DeviceListener>.onRemoteControllerStyle(response)
    }

    override fun onGroupParameterUpdated(response: GetGroupParameterRsp) {
        super<DeviceListener>.onGroupParameterUpdated(response)
    }

    override fun onSodState(state: SodState) {
        super<DeviceListener>.onSodState(state)
    }

    /**
     * This id-taking overload goes to UpnpEventListener, while the single-argument one above goes
     * to DeviceListener. Both are kept so each interface's default still runs for its own event.
     */
    override fun onGroupCalibrationState(id: String, response: GetGroupCalibrationStateRsp) {
        super<UpnpEventListener>.onGroupCalibrationState(id, response)
    }

    /**
     * Raw bytes reported through DeviceListener are forwarded undecoded; the EQ result is not
     * extracted from them here.
     */
    override fun onRawBytes(data: ByteArray) {
        super<DeviceListener>.onRawBytes(data)
    }

    override fun onSleepTimer(response: GetSleepTimerRsp) {
        super<DeviceListener>.onSleepTimer(response)
    }

    override fun onSourceChanged(source: String?) {
        super<PlayerListener>.onSourceChanged(source)
    }

    override fun onSwitchResponse(response: BasicResponse) {
        super<DeviceListener>.onSwitchResponse(response)
    }

    override fun onChannelEvent(first: String, second: String, third: String?) {
        super<DeviceListener>.onChannelEvent(first, second, third)
    }

    /**
     * The access point list may be null or empty; either case is forwarded unchanged.
     */
    override fun onApList(list: List<APItem>?) {
        super<DeviceListener>.onApList(list)
    }

    override fun onLevelUpdated(level: Int) {
        super<DeviceListener>.onLevelUpdated(level)
    }

    override fun onTriggerResult(value: Boolean) {
        super<DeviceListener>.onTriggerResult(value)
    }

    override fun onStartResponse(response: BasicResponse) {
        super<DeviceListener>.onStartResponse(response)
    }

    /**
     * A classic Bluetooth error is forwarded to SessionListener and does not end the wait, just
     * like the GATT error path.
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

    override fun onCountdownSecs(seconds: Int) {
        super<DeviceListener>.onCountdownSecs(seconds)
    }

    override fun onDJPadResponse(response: DJPadResponse) {
        super<DeviceListener>.onDJPadResponse(response)
    }

    override fun onSmartMode(response: GetSmartModeRsp) {
        super<DeviceListener>.onSmartMode(response)
    }

    /**
     * The id-taking calibration overload goes to UpnpEventListener; onCalibration without an id
     * goes to DeviceListener.
     */
    override fun onCalibration2(id: String, calibration: Calibration) {
        super<UpnpEventListener>.onCalibration2(id, calibration)
    }

    override fun onStopResponse(response: BasicResponse) {
        super<DeviceListener>.onStopResponse(response)
    }

    override fun onSyncResult(value: Boolean) {
        super<DeviceListener>.onSyncResult(value)
    }

    /**
     * Paired with the id-less onTvStreamInfo above, this overload is routed to UpnpEventListener.
     */
    override fun onTvStreamInfo(id: String, info: TvStreamInfo) {
        super<UpnpEventListener>.onTvStreamInfo(id, info)
    }

    override fun onToggleResponse(response: BasicResponse) {
        super<DeviceListener>.onToggleResponse(response)
    }

    override fun onGroupInfoRsp(response: GetGroupInfoRsp) {
        super<DeviceListener>.onGroupInfoRsp(response)
    }

    override fun onGroupInfoChanged(response: GetGroupInfoRsp) {
        super<DeviceListener>.onGroupInfoChanged(response)
    }

    override fun onSupportedVoiceLanguages(response: GetSupportedVoiceLanguageResponse) {
        super<DeviceListener>.onSupportedVoiceLanguages(response)
    }

    override fun onUrlChanged(url: String?) {
        super<PlayerListener>.onUrlChanged(url)
    }

    override fun onCancelResult(value: Boolean) {
        super<DeviceListener>.onCancelResult(value)
    }

    override fun onSourceSelected(source: String?) {
        super<PlayerListener>.onSourceSelected(source)
    }

    override fun onProductUsage(response: GetProductUsageResponse) {
        super<DeviceListener>.onProductUsage(response)
    }

    override fun onLightInfoSet(request: SetLightInfoRequest?) {
        super<DeviceListener>.onLightInfoSet(request)
    }

    override fun onAlbumChanged(album: String?) {
        super<PlayerListener>.onAlbumChanged(album)
    }

    override fun onCodec(codec: Codec?) {
        super<DeviceListener>.onCodec(codec)
    }

    override fun onArtistId(artistId: String?) {
        super<DeviceListener>.onArtistId(artistId)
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

    /**
     * Both the parsed metadata and the raw JsonObject are nullable, and both are passed on
     * unchanged, including when only one of them is present.
     */
    override fun onMetadata(metadata: Metadata?, json: JsonObject?) {
        super<DeviceListener>.onMetadata(metadata, json)
    }

    override fun onMediaSource(response: GetMediaSourceResponse?) {
        super<DeviceListener>.onMediaSource(response)
    }

    override fun onPassback(value: Boolean, params: UniLightConfigParams?) {
        super<DeviceListener>.onPassback(value, params)
    }

    override fun onSampleRate(sampleRate: String?) {
        super<DeviceListener>.onSampleRate(sampleRate)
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
     * A command failure is reported only to the DeviceListener default. It is neither rethrown nor
     * used to resume the continuation with an exception.
     */
    override fun onCommandError(command: String?, error: Exception, message: String?) {
        super<DeviceListener>.onCommandError(command, error, message)
    }

    override fun onGroupDevicesFlag(response: GetGroupDevicesFlagRsp) {
        super<DeviceListener>.onGroupDevicesFlag(response)
    }

    /**
     * The id-carrying music state event uses UpnpEventListener; onSoundscapeMusicState, which has
     * no id, uses DeviceListener.
     */
    override fun onSoundscapeV2MusicState(id: String, state: NotifySoundscapeV2MusicState) {
        super<UpnpEventListener>.onSoundscapeV2MusicState(id, state)
    }

    override fun onAlbumId(albumId: String?) {
        super<DeviceListener>.onAlbumId(albumId)
    }

    override fun onVoiceTone(response: GetVoiceToneResponse) {
        super<DeviceListener>.onVoiceTone(response)
    }

    override fun onQSymphonyInfo(response: GetQSymphonyInfoResponse?) {
        super<DeviceListener>.onQSymphonyInfo(response)
    }

    override fun onArtistChanged(artist: String?) {
        super<PlayerListener>.onArtistChanged(artist)
    }

    override fun onSmartBtnConfig(response: GetSmartBtnConfigRsp) {
        super<DeviceListener>.onSmartBtnConfig(response)
    }

    override fun onDeviceName(name: DeviceNameRspUnion) {
        super<DeviceListener>.onDeviceName(name)
    }

    /**
     * Detaching comes before resuming, so by the time the waiting coroutine resumes, this listener
     * is already off the device and will not be handed later events by it. This is the only
     * override that skips its super call, so the interface defaults never see the EQ response.
     */
    override fun onEq(eqResponse: EQResponse) {
        device.removeListener(this)
        // Hands the received EQ to the coroutine waiting for it
        Tools.safeResume(continuation, eqResponse)
    }

    /**
     * The generic value and frame are nullable and forwarded as received.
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
     * The id-carrying soundscape state overload goes to UpnpEventListener; onSoundscapeV2State
     * below, which takes a response and a flag, goes to DeviceListener.
     */
    override fun onSoundscapeV2State2(id: String, response: GetSoundscapeV2StateResponse) {
        super<UpnpEventListener>.onSoundscapeV2State2(id, response)
    }

    override fun onSoundscapeV2State(response: GetSoundscapeV2StateResponse, value: Boolean) {
        super<DeviceListener>.onSoundscapeV2State(response, value)
    }

    override fun onJoinResponse(response: BasicResponse) {
        super<DeviceListener>.onJoinResponse(response)
    }

    /**
     * An EQ list response does not complete the wait; only onEq with a single EQResponse resumes
     * the continuation.
     */
    override fun onEqList(response: EQListResponse) {
        super<DeviceListener>.onEqList(response)
    }

    override fun onOtaAccessPoint(response: GetOtaAccessPointResponse) {
        super<DeviceListener>.onOtaAccessPoint(response)
    }

    override fun onDeviceBravonixBroadcastInfo(response: GetDeviceBravonixBroadcastInfoResponse) {
        super<DeviceListener>.onDeviceBravonixBroadcastInfo(response)
    }

    /**
     * A null audio source list is forwarded without substitution.
     */
    override fun onAudioSourceList(response: GetDeviceAudioSourceListResponse?) {
        super<DeviceListener>.onAudioSourceList(response)
    }

    override fun onPairResult(value: Boolean) {
        super<DeviceListener>.onPairResult(value)
    }

    override fun onBatteryStatus(response: BatteryStatusResponse) {
        super<DeviceListener>.onBatteryStatus(response)
    }

    override fun onAlexaLanguage(language: String) {
        super<DeviceListener>.onAlexaLanguage(language)
    }

    override fun onQSymphonyInfoNotify(info: NotifyQSymphonyInfo?) {
        super<DeviceListener>.onQSymphonyInfoNotify(info)
    }

    /**
     * The speaker level with an id is handled by UpnpEventListener; the id-less level callbacks in
     * this class are DeviceListener ones.
     */
    override fun onSpeakerLevel(id: String, level: Int) {
        super<UpnpEventListener>.onSpeakerLevel(id, level)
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

    override fun onSongChanged(song: String?) {
        super<PlayerListener>.onSongChanged(song)
    }

    override fun onSetAnchorResult(id: String, result: SetAnchorResult) {
        super<UpnpEventListener>.onSetAnchorResult(id, result)
    }

    override fun onDisableResponse(response: BasicResponse) {
        super<DeviceListener>.onDisableResponse(response)
    }

    override fun onRegisterResult(value: Boolean) {
        super<DeviceListener>.onRegisterResult(value)
    }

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

    override fun onLevelReported(level: Int) {
        super<DeviceListener>.onLevelReported(level)
    }

    override fun onSupportChanged(value: Boolean) {
        super<DeviceListener>.onSupportChanged(value)
    }

    override fun onMediaSourceProgress(response: GetMediaSourceProgressResponse?) {
        super<DeviceListener>.onMediaSourceProgress(response)
    }

    /**
     * This single-argument diagnosis overload goes to DeviceListener; the version taking an id
     * goes to UpnpEventListener.
     */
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

    override fun onBravonixSqModel(response: BravoNixSqModelResponse) {
        super<DeviceListener>.onBravonixSqModel(response)
    }

    override fun onC4aPermission(response: C4aPermissionStatusResponse) {
        super<DeviceListener>.onC4aPermission(response)
    }

    override fun onCountryCode(countryCode: String?) {
        super<DeviceListener>.onCountryCode(countryCode)
    }

    /**
     * Action strings go to UpnpEventListener, while ActionResult objects arrive separately through
     * onActionResult on DeviceListener.
     */
    override fun onAction(action: String) {
        super<UpnpEventListener>.onAction(action)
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
     * The UpnpEventListener twin of the id-less onDiagnosisStatus above.
     */
    override fun onDiagnosisStatus(id: String, response: DiagnosisStatusResponse) {
        super<UpnpEventListener>.onDiagnosisStatus(id, response)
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
     * The opened flag is forwarded to UpnpEventListener and plays no part in the EQ wait.
     */
    override fun onOpenedChanged(opened: Boolean) {
        super<UpnpEventListener>.onOpenedChanged(opened)
    }

    override fun onFeedbackToneStatus(status: FeedbackToneStatus) {
        super<DeviceListener>.onFeedbackToneStatus(status)
    }

    override fun onConnectStatus(status: String?) {
        super<DeviceListener>.onConnectStatus(status)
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

    override fun onLevelSet(level: Int) {
        super<DeviceListener>.onLevelSet(level)
    }

    /**
     * The group info with an id, possibly null, goes to UpnpEventListener; the id-less onGroupInfo
     * takes a different type and goes to DeviceListener.
     */
    override fun onGroupInfo2(id: String, info: GetGroupInfo?) {
        super<UpnpEventListener>.onGroupInfo2(id, info)
    }

    override fun onMuteChanged(muted: Boolean) {
        super<PlayerListener>.onMuteChanged(muted)
    }

    override fun onSendResponse(response: BasicResponse?) {
        super<DeviceListener>.onSendResponse(response)
    }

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
        // The id-less soundscape setting goes to DeviceListener; the overload with an id further
        // down uses UpnpEventListener.
        super<DeviceListener>.onSoundscapeV2Setting(setting)
    }

    override fun onSodState2(id: String, state: SodState) {
        super<UpnpEventListener>.onSodState2(id, state)
    }

    override fun onCommandPayload(command: String, payload: String?) {
        super<DeviceListener>.onCommandPayload(command, payload)
    }

    override fun onUpdateResult(value: Boolean) {
        super<DeviceListener>.onUpdateResult(value)
    }

    override fun onTriggerResponse(response: BasicResponse) {
        super<DeviceListener>.onTriggerResponse(response)
    }

    override fun onRestoreResult(value: Boolean) {
        super<DeviceListener>.onRestoreResult(value)
    }

    /**
     * A volume level with an id is routed to UpnpEventListener, separate from the PlayerListener
     * onVolumeChanged.
     */
    override fun onVolumeLevel(id: String, level: Int) {
        super<UpnpEventListener>.onVolumeLevel(id, level)
    }

    override fun onRefreshResult(value: Boolean) {
        super<DeviceListener>.onRefreshResult(value)
    }

    override fun onDurationChanged(duration: Long?) {
        super<PlayerListener>.onDurationChanged(duration)
    }

    override fun onSymphonyInfo(id: String, info: QSymphonyInfo?) {
        super<UpnpEventListener>.onSymphonyInfo(id, info)
    }

    override fun onGroupAddChanged(value: Boolean) {
        super<UpnpEventListener>.onGroupAddChanged(value)
    }

    override fun onWriteResult(value: Boolean) {
        super<DeviceListener>.onWriteResult(value)
    }

    override fun onCommitResponse(response: BasicResponse) {
        super<DeviceListener>.onCommitResponse(response)
    }

    /**
     * The id-carrying battery status is sent to UpnpEventListener; onBatteryStatus with only the
     * response goes to DeviceListener.
     */
    override fun onBatteryStatus(id: String, response: BatteryStatusResponse) {
        super<UpnpEventListener>.onBatteryStatus(id, response)
    }

    override fun onColorPicker(response: ColorPickerResp) {
        super<DeviceListener>.onColorPicker(response)
    }

    /**
     * Completes the soundscape setting pair: this id-taking overload uses UpnpEventListener.
     */
    override fun onSoundscapeV2Setting(id: String, setting: NotifySoundscapeV2Setting) {
        super<UpnpEventListener>.onSoundscapeV2Setting(id, setting)
    }

    override fun onPowerState(value: Boolean) {
        super<DeviceListener>.onPowerState(value)
    }

    override fun onDeviceStatus(status: BluetoothStatus?) {
        super<DeviceListener>.onDeviceStatus(status)
    }

    override fun onApplyResult(value: Boolean) {
        super<DeviceListener>.onApplyResult(value)
    }

    override fun onSubwooferState(state: SubwooferState?) {
        super<DeviceListener>.onSubwooferState(state)
    }

    override fun onMusicQuality(quality: EnumMusicQuality?) {
        super<DeviceListener>.onMusicQuality(quality)
    }

    /**
     * Completes the group devices pair: the overload with an id goes to UpnpEventListener, and the
     * one without goes to DeviceListener.
     */
    override fun onGroupDevicesChanged(id: String, item: GroupDevicesChangeItem?) {
        super<UpnpEventListener>.onGroupDevicesChanged(id, item)
    }

    /**
     * The response object is typed as Any and forwarded without a type check, so even an EQ-like
     * object arriving here will not resume the continuation.
     */
    override fun onRspObject(value: Any) {
        super<DeviceListener>.onRspObject(value)
    }
}
