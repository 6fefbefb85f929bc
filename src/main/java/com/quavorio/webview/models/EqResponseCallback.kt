/*
 * Waits for one equalizer reading from a CombinedDevice and hands it to a suspended coroutine.
 * EqResponseCallback implements DeviceListener and holds the device it listens on plus a
 * CancellableContinuation typed to EQResponse. Of all the overrides, only onEq acts: it detaches
 * this callback from the device, then passes the response and the stored continuation to
 * Tools.safeResume. Every other event goes unchanged to the DeviceListener default of the same
 * name, so no other event, including errors and disconnects, ends the wait. Nothing in this class
 * adds it to the device, so the code that creates it must register it before the EQ reply can
 * arrive.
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
import com.galsaza.model.DataFragInfo
import app.command.FirmwareInfo
import app.command.SetCustomerIDParams
import kotlinx.coroutines.CancellableContinuation
import app.device.listener.DeviceListener
import app.notify.PowerStateProps
import app.protocol.AuthParams
import app.protocol.Frame7
import app.protocol.ConfigParams
import app.protocol.DebugModeParams
import app.protocol.ErrorPayload
import app.protocol.FileNameParams
import app.protocol.NetworkInfo2
import app.protocol.ResultParams
import app.protocol.SpecParams
import app.protocol.UniLightConfig

/**
 * device is read only in onEq, to remove this listener. continuation is the single output and is
 * completed with the EQResponse given to onEq. A kotlinx.coroutines CancellableContinuation may be
 * resumed only once, and a second resume throws IllegalStateException. For that reason the one
 * completing path also deregisters, so this listener is not offered another EQ event afterwards.
 */
class EqResponseCallback(
    private val device: CombinedDevice, private val continuation: CancellableContinuation<EQResponse>
) : DeviceListener {

    /**
     * Countdown ticks are forwarded with the int unchanged. The pending EQ request is neither
     * resumed nor cancelled by them.
     */
    override fun onDummyCountdown(countdown: Int) {
        super.onDummyCountdown(countdown)
    }

    /**
     * The BasicResponse may be null and is forwarded exactly as received. An apply acknowledgement
     * is not treated as an EQ reply, so the continuation stays suspended.
     */
    override fun onApplyResponse(response: BasicResponse?) {
        super.onApplyResponse(response)
    }

    override fun onSpeakerParams(params: ResultParams) {
        super.onSpeakerParams(params)
    }

    override fun onStreamingStatus(rsp: GetStreamingStatusRsp) {
        super.onStreamingStatus(rsp)
    }

    /**
     * Boolean outcome callbacks like this one carry no EQResponse. A false value therefore neither
     * cancels nor resumes the waiting coroutine.
     */
    override fun onSetResult(success: Boolean) {
        super.onSetResult(success)
    }

    /**
     * An authentication failure reported with error set to true is only forwarded. The coroutine
     * waiting for the EQ result is not resumed with an exception, and params or cfg may each be
     * null.
     */
    override fun onAuthResult(error: Boolean, params: AuthParams?, cfg: ErrorPayload?) {
        super.onAuthResult(error, params, cfg)
    }

    override fun onSpecParams(params: SpecParams?) {
        super.onSpecParams(params)
    }

    /**
     * UPnP notifications arrive as a uuid and raw text. msg is not parsed here, so EQ data carried
     * in such a message does not complete the wait.
     */
    override fun onUpnpNotify(
        uuid: String, msg: String
    ) {
        super.onUpnpNotify(uuid, msg)
    }

    override fun onSoundscapeV2Config(response: GetSoundscapeV2ConfigResponse) {
        super.onSoundscapeV2Config(response)
    }

    override fun onLevelChanged(level: Int) {
        super.onLevelChanged(level)
    }

    /**
     * This overload has no uuid; a second onGroupCalibrationState further down takes one. Both
     * only forward their arguments, so either can be removed from this class without changing how
     * the EQ wait ends.
     */
    override fun onGroupCalibrationState(rsp: GetGroupCalibrationStateRsp) {
        super.onGroupCalibrationState(rsp)
    }

    /**
     * This is the uuid-less onTvStreamInfo overload; the uuid variant appears later. Neither
     * inspects the stream info.
     */
    override fun onTvStreamInfo(tvStreamInfo: TvStreamInfo) {
        super.onTvStreamInfo(tvStreamInfo)
    }

    override fun onPowerStateProps(props: PowerStateProps) {
        super.onPowerStateProps(props)
    }

    override fun onConfirmResponse(response: BasicResponse) {
        super.onConfirmResponse(response)
    }

    override fun onConfigParams(params: DebugModeParams) {
        super.onConfigParams(params)
    }

    override fun onCancelResponse(response: BasicResponse) {
        super.onCancelResponse(response)
    }

    /**
     * This is the single-argument onGroupDevicesChanged; a uuid-keyed overload sits near the end
     * of the class. A null item is forwarded as is.
     */
    override fun onGroupDevicesChanged(item: GroupDevicesChangeItem?) {
        super.onGroupDevicesChanged(item)
    }

    override fun onScanningBravonixBroadcast(response: GetScanningBravonixBroadcastResponse) {
        super.onScanningBravonixBroadcast(response)
    }

    /**
     * Error codes, including a null code, are forwarded without touching the continuation. The EQ
     * wait continues until onEq runs or the coroutine is cancelled by its owner.
     */
    override fun onErrorCode(code: Int?) {
        super.onErrorCode(code)
    }

    /**
     * A BR/EDR status change, even a disconnect, passes through unchanged. The listener stays
     * attached to device and the continuation stays pending.
     */
    override fun onBrEdrStatusChanged(
        status: EnumConnectionStatus, session: BaseBrEdrSession<*, *, *>
    ) {
        super.onBrEdrStatusChanged(status, session)
    }

    override fun onSaveResponse(response: BasicResponse?) {
        super.onSaveResponse(response)
    }

    /**
     * Fragment info may be null. capacity is passed as given; this class applies no range check to
     * it.
     */
    override fun onDataFragChanged(info: DataFragInfo?, capacity: Int) {
        super.onDataFragChanged(info, capacity)
    }

    /**
     * Both type arguments of the ProdSettingResponse are String, and the whole response may be
     * null. It is forwarded without being read.
     */
    override fun onProdSetting(response: ProdSettingResponse<String, String>?) {
        super.onProdSetting(response)
    }

    override fun onControlCapability(cap: ControlCap?) {
        super.onControlCapability(cap)
    }

    /**
     * Raw BR/EDR bytes are forwarded undecoded. This class turns nothing into a result except the
     * EQResponse handed to onEq.
     */
    override fun onBrEdrData(data: ByteArray) {
        super.onBrEdrData(data)
    }

    override fun onEnableResult(success: Boolean) {
        super.onEnableResult(success)
    }

    override fun onGroupParameter(rsp: GetGroupParameterRsp) {
        super.onGroupParameter(rsp)
    }

    override fun onVaAuthParams(response: VAAuthParamsResponse) {
        super.onVaAuthParams(response)
    }

    override fun onSwitchResult(success: Boolean) {
        super.onSwitchResult(success)
    }

    override fun onToggleResult(success: Boolean) {
        super.onToggleResult(success)
    }

    override fun onApplyResult(success: Boolean) {
        super.onApplyResult(success)
    }

    override fun onSoundscapeMusicState(state: NotifySoundscapeV2MusicState) {
        super.onSoundscapeMusicState(state)
    }

    override fun onSaveResult(success: Boolean) {
        super.onSaveResult(success)
    }

    override fun onTrackId(trackId: String?) {
        super.onTrackId(trackId)
    }

    /**
     * The rear speaker list is forwarded as given, whether empty or not. No element is examined.
     */
    override fun onRearSpeakers(speakers: List<Rear>) {
        super.onRearSpeakers(speakers)
    }

    override fun onUpdateResponse(response: BasicResponse?) {
        super.onUpdateResponse(response)
    }

    /**
     * A GATT connection status change is forwarded along with its session. Losing the link here
     * does not detach this callback from device.
     */
    override fun onGattStatusChanged(
        status: EnumConnectionStatus, session: BaseGattSession<*, *, *>
    ) {
        super.onGattStatusChanged(status, session)
    }

    /**
     * All four strings may be null, and the trailing comma after value is allowed Kotlin syntax.
     * The raw command result is not matched against any EQ request.
     */
    override fun onRawCommand(
        operator: String?,
        cmd: String?,
        successMsg: String?,
        value: String?,
    ) {
        super.onRawCommand(operator, cmd, successMsg, value)
    }

    override fun onResetResponse(response: BasicResponse) {
        super.onResetResponse(response)
    }

    override fun onGroupInfo(info: GroupInfo?) {
        super.onGroupInfo(info)
    }

    override fun onSyncResponse(response: BasicResponse) {
        super.onSyncResponse(response)
    }

    override fun onDeviceProperty(property: DeviceProperty2?) {
        super.onDeviceProperty(property)
    }

    /**
     * A GATT size change reaches the default with both size and session unchanged. No size is
     * stored or checked here.
     */
    override fun onGattSizeChanged(
        size: Int, session: BaseGattSession<*, *, *>
    ) {
        super.onGattSizeChanged(size, session)
    }

    override fun onGroupDeviceOtaStatus(rsp: GroupDeviceOTAStatusRsp) {
        super.onGroupDeviceOtaStatus(rsp)
    }

    override fun onResetResult(success: Boolean) {
        super.onResetResult(success)
    }

    override fun onGeneralConfigResponse(response: GeneralConfigResponse) {
        super.onGeneralConfigResponse(response)
    }

    override fun onGattData(data: ByteArray) {
        super.onGattData(data)
    }

    /**
     * position is a nullable Long and reaches the default even when null. This class keeps no
     * playback state.
     */
    override fun onPositionChanged(position: Long?) {
        super.onPositionChanged(position)
    }

    /**
     * A GATT error is only forwarded. Neither the exception nor the session is passed into the
     * continuation, so a caller awaiting the EQ reply is not woken by it.
     */
    override fun onGattError(
        error: Exception, session: BaseGattSession<*, *, *>
    ) {
        super.onGattError(error, session)
    }

    override fun onSoundConfig(config: UniLightConfig?) {
        super.onSoundConfig(config)
    }

    override fun onStartResult(success: Boolean) {
        super.onStartResult(success)
    }

    override fun onOtaStatus2(
        uuid: String, otaStatus: OtaStatus
    ) {
        super.onOtaStatus2(uuid, otaStatus)
    }

    /**
     * The parameter is named eq, but its type is Calibration, not EQResponse. Receiving it does
     * not resume the continuation.
     */
    override fun onCalibration(eq: Calibration) {
        super.onCalibration(eq)
    }

    override fun onBrEdrSizeChanged(size: Int, session: BaseBrEdrSession<*, *, *>) {
        super.onBrEdrSizeChanged(size, session)
    }

    override fun onControlCapabilityChanged(cap: ControlCap?) {
        super.onControlCapabilityChanged(cap)
    }

    override fun onOtaStatus(otaStatus: OtaStatus) {
        super.onOtaStatus(otaStatus)
    }

    /**
     * This is the uuid-keyed BravoNix SQ model callback; a separate single-argument
     * onBravonixSqModel appears later. Both only forward.
     */
    override fun onBravoNixSqModel(
        uuid: String, resp: BravoNixSqModelResponse
    ) {
        super.onBravoNixSqModel(uuid, resp)
    }

    override fun onPlayStateChanged(play: Boolean) {
        super.onPlayStateChanged(play)
    }

    override fun onSmartModeSet(request: SetSmartModeRequest) {
        super.onSmartModeSet(request)
    }

    override fun onStopResult(success: Boolean) {
        super.onStopResult(success)
    }

    override fun onVaAuthStatus(response: VAAuthStatusResponse) {
        super.onVaAuthStatus(response)
    }

    override fun onLightInfo(light: GetLightInfoResponse?) {
        super.onLightInfo(light)
    }

    override fun onDisableResult(success: Boolean) {
        super.onDisableResult(success)
    }

    override fun onMultiroomInfo(rsp: MultiroomInfoRsp) {
        super.onMultiroomInfo(rsp)
    }

    /**
     * Volume changes pass through. The stored device is not consulted here and no value is cached.
     */
    override fun onVolumeChanged(volume: Int) {
        super.onVolumeChanged(volume)
    }

    override fun onRemainSecs(secs: Int) {
        super.onRemainSecs(secs)
    }

    override fun onRefreshResult(success: Boolean) {
        super.onRefreshResult(success)
    }

    override fun onRemoteControllerStyle(rsp: RemoteControllerStyleRsp) {
        super.onRemoteControllerStyle(rsp)
    }

    override fun onGroupParameterUpdated(rsp: GetGroupParameterRsp) {
        super.onGroupParameterUpdated(rsp)
    }

    override fun onSodState(state: SodState) {
        super.onSodState(state)
    }

    override fun onGroupCalibrationState(uuid: String, rsp: GetGroupCalibrationStateRsp) {
        super.onGroupCalibrationState(uuid, rsp)
    }

    /**
     * Raw byte arrays are forwarded without decoding. An EQ reading that arrives only in this form
     * would not complete the wait.
     */
    override fun onRawBytes(data: ByteArray) {
        super.onRawBytes(data)
    }

    override fun onSleepTimer(rsp: GetSleepTimerRsp) {
        super.onSleepTimer(rsp)
    }

    override fun onSourceChanged(sourceName: String?) {
        super.onSourceChanged(sourceName)
    }

    override fun onSwitchResponse(response: BasicResponse) {
        super.onSwitchResponse(response)
    }

    override fun onChannelEvent(channel: String, event: String, properties: String?) {
        super.onChannelEvent(channel, event, properties)
    }

    /**
     * The access point list may be null or empty. Either case is forwarded unchanged.
     */
    override fun onApList(data: List<APItem>?) {
        super.onApList(data)
    }

    override fun onLevelReported(level: Int) {
        super.onLevelReported(level)
    }

    override fun onRegisterResult(success: Boolean) {
        super.onRegisterResult(success)
    }

    override fun onStartResponse(response: BasicResponse) {
        super.onStartResponse(response)
    }

    /**
     * A BR/EDR error is forwarded with its session. As with GATT errors, the continuation is not
     * resumed with the exception.
     */
    override fun onBrEdrError(
        error: Exception, session: BaseBrEdrSession<*, *, *>
    ) {
        super.onBrEdrError(error, session)
    }

    override fun onFileNameParams(params: FileNameParams) {
        super.onFileNameParams(params)
    }

    override fun onMediaSourceStatus(response: GetMediaSourceStatusResponse?) {
        super.onMediaSourceStatus(response)
    }

    override fun onCountdownSecs(secs: Int) {
        super.onCountdownSecs(secs)
    }

    override fun onDJPadResponse(response: DJPadResponse) {
        super.onDJPadResponse(response)
    }

    override fun onSmartMode(rsp: GetSmartModeRsp) {
        super.onSmartMode(rsp)
    }

    /**
     * The uuid-keyed calibration callback also receives a Calibration rather than an EQResponse,
     * so it leaves the wait open.
     */
    override fun onCalibration2(uuid: String, eq: Calibration) {
        super.onCalibration2(uuid, eq)
    }

    override fun onStopResponse(response: BasicResponse) {
        super.onStopResponse(response)
    }

    override fun onUpdateResult(success: Boolean) {
        super.onUpdateResult(success)
    }

    /**
     * This is the uuid-keyed counterpart of the earlier onTvStreamInfo. Both arguments are
     * forwarded in the same order.
     */
    override fun onTvStreamInfo(uuid: String, tvStreamInfo: TvStreamInfo) {
        super.onTvStreamInfo(uuid, tvStreamInfo)
    }

    override fun onToggleResponse(response: BasicResponse) {
        super.onToggleResponse(response)
    }

    override fun onGroupInfoRsp(rsp: GetGroupInfoRsp) {
        super.onGroupInfoRsp(rsp)
    }

    override fun onGroupInfoChanged(rsp: GetGroupInfoRsp) {
        super.onGroupInfoChanged(rsp)
    }

    override fun onSupportedVoiceLanguages(languages: GetSupportedVoiceLanguageResponse) {
        super.onSupportedVoiceLanguages(languages)
    }

    override fun onUrlChanged(url: String?) {
        super.onUrlChanged(url)
    }

    override fun onSyncResult(success: Boolean) {
        super.onSyncResult(success)
    }

    override fun onSourceSelected(source: String?) {
        super.onSourceSelected(source)
    }

    override fun onProductUsage(response: GetProductUsageResponse) {
        super.onProductUsage(response)
    }

    override fun onLightInfoSet(lightInfo: SetLightInfoRequest?) {
        super.onLightInfoSet(lightInfo)
    }

    override fun onAlbumChanged(name: String?) {
        super.onAlbumChanged(name)
    }

    override fun onCodec(codec: Codec?) {
        super.onCodec(codec)
    }

    override fun onArtistId(id: String?) {
        super.onArtistId(id)
    }

    override fun onControlParams(params: SetCustomerIDParams) {
        super.onControlParams(params)
    }

    override fun onBleEncryptionKey(response: BleGetEncryptionKeyResponse) {
        super.onBleEncryptionKey(response)
    }

    override fun onWriteResponse(response: BasicResponse) {
        super.onWriteResponse(response)
    }

    /**
     * metadata and raw are both nullable. The JsonObject from Gson is passed through without being
     * read or copied here.
     */
    override fun onMetadata(
        metadata: Metadata?,
        raw: JsonObject?,
    ) {
        super.onMetadata(metadata, raw)
    }

    override fun onMediaSource(response: GetMediaSourceResponse?) {
        super.onMediaSource(response)
    }

    override fun onPassback(param: Boolean, config: UniLightConfigParams?) {
        super.onPassback(param, config)
    }

    override fun onSampleRate(value: String?) {
        super.onSampleRate(value)
    }

    override fun onVaAuthStatusNotify(rsp: NotifyVAAuthStatus) {
        super.onVaAuthStatusNotify(rsp)
    }

    override fun onDeviceInfo(response: GetDeviceInfoResponse) {
        super.onDeviceInfo(response)
    }

    override fun onFeatureSupport(support: FeatureSupport) {
        super.onFeatureSupport(support)
    }

    /**
     * A failed command is forwarded whatever operator it names. It is not converted into a
     * resumeWithException, so the caller stays suspended.
     */
    override fun onCommandError(
        operator: String?,
        error: Exception,
        msg: String?,
    ) {
        super.onCommandError(operator, error, msg)
    }

    override fun onGroupDevicesFlag(rsp: GetGroupDevicesFlagRsp) {
        super.onGroupDevicesFlag(rsp)
    }

    override fun onSoundscapeV2MusicState(
        uuid: String, state: NotifySoundscapeV2MusicState
    ) {
        super.onSoundscapeV2MusicState(uuid, state)
    }

    override fun onAlbumId(id: String?) {
        super.onAlbumId(id)
    }

    override fun onVoiceTone(response: GetVoiceToneResponse) {
        super.onVoiceTone(response)
    }

    override fun onQSymphonyInfo(response: GetQSymphonyInfoResponse?) {
        super.onQSymphonyInfo(response)
    }

    override fun onArtistChanged(name: String?) {
        super.onArtistChanged(name)
    }

    override fun onSmartBtnConfig(rsp: GetSmartBtnConfigRsp) {
        super.onSmartBtnConfig(rsp)
    }

    override fun onDeviceName(values: DeviceNameRspUnion) {
        super.onDeviceName(values)
    }

    /**
     * Completes the wait. The listener is detached from device first, and only then is eqResponse
     * handed with the continuation to Tools.safeResume. Because of that order, an EQ event
     * delivered after removal no longer reaches this object, so the single-resume continuation is
     * not offered a second value from here. Any EQResponse received is passed on as is, with no
     * check of its contents.
     */
    override fun onEq(eqResponse: EQResponse) {
        device.removeListener(this)
        // safeResume receives the same continuation given at construction. How an already
        // cancelled coroutine is handled is left to Tools and is not decided in this class.
        Tools.safeResume(continuation, eqResponse)
    }

    /**
     * Generic frames are forwarded with their operator. The Frame7 is not inspected for an EQ
     * payload.
     */
    override fun onGenericResponse(operator: String?, frame: Frame7?) {
        super.onGenericResponse(operator, frame)
    }

    override fun onClearResponse(response: BasicResponse) {
        super.onClearResponse(response)
    }

    override fun onSettingParams(params: FirmwareInfo) {
        super.onSettingParams(params)
    }

    override fun onErrorCodeReported(code: Int?) {
        super.onErrorCodeReported(code)
    }

    override fun onProdSettingChanged(response: ProdSettingResponse<String, String>?) {
        super.onProdSettingChanged(response)
    }

    override fun onVaAuthResult(rsp: NotifyVAAuthResult) {
        super.onVaAuthResult(rsp)
    }

    override fun onSoundscapeV2State2(
        uuid: String, response: GetSoundscapeV2StateResponse
    ) {
        super.onSoundscapeV2State2(uuid, response)
    }

    /**
     * The extra Boolean flag is forwarded in position alongside the response. Its meaning is not
     * interpreted here.
     */
    override fun onSoundscapeV2State(response: GetSoundscapeV2StateResponse, bool: Boolean) {
        super.onSoundscapeV2State(response, bool)
    }

    override fun onJoinResponse(response: BasicResponse) {
        super.onJoinResponse(response)
    }

    /**
     * An EQListResponse is a different type from EQResponse and arrives here rather than in onEq.
     * Receiving it forwards only and leaves the pending request open.
     */
    override fun onEqList(response: EQListResponse) {
        super.onEqList(response)
    }

    override fun onOtaAccessPoint(response: GetOtaAccessPointResponse) {
        super.onOtaAccessPoint(response)
    }

    override fun onDeviceBravonixBroadcastInfo(response: GetDeviceBravonixBroadcastInfoResponse) {
        super.onDeviceBravonixBroadcastInfo(response)
    }

    override fun onAudioSourceList(response: GetDeviceAudioSourceListResponse?) {
        super.onAudioSourceList(response)
    }

    override fun onTriggerResult(success: Boolean) {
        super.onTriggerResult(success)
    }

    /**
     * This is the single-argument battery callback; the uuid-keyed overload appears further down.
     * Neither affects the EQ wait.
     */
    override fun onBatteryStatus(response: BatteryStatusResponse) {
        super.onBatteryStatus(response)
    }

    override fun onAlexaLanguage(getLanguageRsp: String) {
        super.onAlexaLanguage(getLanguageRsp)
    }

    override fun onQSymphonyInfoNotify(info: NotifyQSymphonyInfo?) {
        super.onQSymphonyInfoNotify(info)
    }

    override fun onSpeakerLevel(uuid: String, level: Int) {
        super.onSpeakerLevel(uuid, level)
    }

    override fun onBluetoothConfig(config: EnumBluetoothConfig) {
        super.onBluetoothConfig(config)
    }

    override fun onLwaState(response: LwaStateResponse) {
        super.onLwaState(response)
    }

    override fun onEnableResponse(response: BasicResponse) {
        super.onEnableResponse(response)
    }

    override fun onSongChanged(name: String?) {
        super.onSongChanged(name)
    }

    override fun onSetAnchorResult(uuid: String, result: SetAnchorResult) {
        super.onSetAnchorResult(uuid, result)
    }

    override fun onDisableResponse(response: BasicResponse) {
        super.onDisableResponse(response)
    }

    override fun onWriteResult(success: Boolean) {
        super.onWriteResult(success)
    }

    override fun onLeaveResponse(response: BasicResponse) {
        super.onLeaveResponse(response)
    }

    override fun onAlexaCblStatus(response: AlexaCBLStatusResponse) {
        super.onAlexaCblStatus(response)
    }

    override fun onPairResponse(response: BasicResponse) {
        super.onPairResponse(response)
    }

    override fun onNetworkInfo(info: NetworkInfo2) {
        super.onNetworkInfo(info)
    }

    override fun onLevelSet(level: Int) {
        super.onLevelSet(level)
    }

    override fun onSupportChanged(support: Boolean) {
        super.onSupportChanged(support)
    }
    override fun onMediaSourceProgress(response: GetMediaSourceProgressResponse?) {
        super.onMediaSourceProgress(response)
    }
    /**
     * This is the uuid-less diagnosis overload. A uuid-keyed version follows later with the same
     * forwarding body.
     */
    override fun onDiagnosisStatus(response: DiagnosisStatusResponse) {
        super.onDiagnosisStatus(response)
    }

    override fun onVoiceToneChanged(response: GetVoiceToneResponse) {
        super.onVoiceToneChanged(response)
    }

    override fun onVaLocale(locale: VALocale) {
        super.onVaLocale(locale)
    }

    override fun onPersonalListeningMode(mode: NotifyPersonalListeningMode?) {
        super.onPersonalListeningMode(mode)
    }

    override fun onGeneralConfig(config: GeneralConfig) {
        super.onGeneralConfig(config)
    }

    override fun onBravonixSqModel(response: BravoNixSqModelResponse) {
        super.onBravonixSqModel(response)
    }

    override fun onC4aPermission(response: C4aPermissionStatusResponse) {
        super.onC4aPermission(response)
    }

    override fun onCountryCode(code: String?) {
        super.onCountryCode(code)
    }

    override fun onAction(action: String) {
        super.onAction(action)
    }

    override fun onAudioSync(sync: AudioSync?) {
        super.onAudioSync(sync)
    }

    override fun onFeedbackToneConfig(config: EnumFeedbackToneConfig) {
        super.onFeedbackToneConfig(config)
    }

    override fun onScanningBravonixBroadcastNotify(info: NotifyScanningBravonixBroadcast) {
        super.onScanningBravonixBroadcastNotify(info)
    }

    override fun onSupportQueried(supported: Boolean) {
        super.onSupportQueried(supported)
    }

    override fun onSpotifyTapInfo(info: SpotifyTapInfo) {
        super.onSpotifyTapInfo(info)
    }

    override fun onBatterySavingStatus(status: EnumBatterySavingStatus) {
        super.onBatterySavingStatus(status)
    }

    /**
     * This is the uuid-keyed onDiagnosisStatus. It forwards uuid and response in the order
     * received.
     */
    override fun onDiagnosisStatus(
        uuid: String, response: DiagnosisStatusResponse
    ) {
        super.onDiagnosisStatus(uuid, response)
    }

    override fun onPairResult(success: Boolean) {
        super.onPairResult(success)
    }

    override fun onChromeCastOptIn(response: GetChromeCastOptInResponse) {
        super.onChromeCastOptIn(response)
    }

    override fun onRearSpeakerVolume(response: RearSpeakerVolumeResponse) {
        super.onRearSpeakerVolume(response)
    }

    override fun onRestoreResponse(response: BasicResponse) {
        super.onRestoreResponse(response)
    }

    override fun onJoinResult(success: Boolean) {
        super.onJoinResult(success)
    }

    override fun onRefreshResponse(response: BasicResponse) {
        super.onRefreshResponse(response)
    }

    override fun onWifiSetupEnd(response: WifiSetupEndResponse) {
        super.onWifiSetupEnd(response)
    }

    /**
     * Open or closed state changes are forwarded. A closed device does not cancel the continuation
     * here.
     */
    override fun onOpenedChanged(opened: Boolean) {
        super.onOpenedChanged(opened)
    }

    override fun onFeedbackToneStatus(status: FeedbackToneStatus) {
        super.onFeedbackToneStatus(status)
    }

    override fun onConnectStatus(name: String?) {
        super.onConnectStatus(name)
    }

    override fun onRegisterResponse(response: BasicResponse) {
        super.onRegisterResponse(response)
    }

    override fun onSupportReported(supported: Boolean) {
        super.onSupportReported(supported)
    }

    override fun onDeviceBravonixBroadcastInfoNotify(info: NotifyDeviceBravonixBroadcastInfo) {
        super.onDeviceBravonixBroadcastInfoNotify(info)
    }

    override fun onVoiceLanguage(response: GetVoiceLanguageResponse) {
        super.onVoiceLanguage(response)
    }

    override fun onLevelUpdated(level: Int) {
        super.onLevelUpdated(level)
    }

    override fun onGroupInfo2(uuid: String, info: GetGroupInfo?) {
        super.onGroupInfo2(uuid, info)
    }

    override fun onMuteChanged(mute: Boolean) {
        super.onMuteChanged(mute)
    }

    override fun onSendResponse(response: BasicResponse?) {
        super.onSendResponse(response)
    }

    override fun onLeaveResult(success: Boolean) {
        super.onLeaveResult(success)
    }

    override fun onActionResult(result: ActionResult) {
        super.onActionResult(result)
    }

    override fun onSourceParams(params: ConfigParams) {
        super.onSourceParams(params)
    }

    /**
     * This is the single-argument soundscape setting callback; a uuid-keyed overload appears
     * further down.
     */
    override fun onSoundscapeV2Setting(setting: NotifySoundscapeV2Setting) {
        super.onSoundscapeV2Setting(setting)
    }

    override fun onSodState2(uuid: String, state: SodState) {
        super.onSodState2(uuid, state)
    }

    /**
     * Unlike onRawCommand, operator is non-null here while payload may be null. Both are forwarded
     * unchanged.
     */
    override fun onCommandPayload(
        operator: String,
        payload: String?,
    ) {
        super.onCommandPayload(operator, payload)
    }

    override fun onConfirmResult(success: Boolean) {
        super.onConfirmResult(success)
    }

    override fun onTriggerResponse(response: BasicResponse) {
        super.onTriggerResponse(response)
    }

    override fun onCancelResult(success: Boolean) {
        super.onCancelResult(success)
    }

    override fun onVolumeLevel(uuid: String, level: Int) {
        super.onVolumeLevel(uuid, level)
    }

    override fun onRestoreResult(success: Boolean) {
        super.onRestoreResult(success)
    }

    /**
     * duration is nullable and reaches the default unchanged. This class holds no playback state.
     */
    override fun onDurationChanged(duration: Long?) {
        super.onDurationChanged(duration)
    }

    override fun onSymphonyInfo(uuid: String, info: QSymphonyInfo?) {
        super.onSymphonyInfo(uuid, info)
    }

    override fun onGroupAddChanged(add: Boolean) {
        super.onGroupAddChanged(add)
    }

    override fun onClearResult(success: Boolean) {
        super.onClearResult(success)
    }

    override fun onCommitResponse(response: BasicResponse) {
        super.onCommitResponse(response)
    }

    /**
     * This is the uuid-keyed battery overload, the counterpart of the earlier single-argument
     * onBatteryStatus.
     */
    override fun onBatteryStatus(
        uuid: String, response: BatteryStatusResponse
    ) {
        super.onBatteryStatus(uuid, response)
    }

    override fun onColorPicker(resp: ColorPickerResp) {
        super.onColorPicker(resp)
    }

    /**
     * This is the uuid-keyed soundscape setting overload. It forwards exactly as the
     * single-argument form does.
     */
    override fun onSoundscapeV2Setting(
        uuid: String, setting: NotifySoundscapeV2Setting
    ) {
        super.onSoundscapeV2Setting(uuid, setting)
    }

    /**
     * A power state change, including power off, is only forwarded. The callback stays registered
     * and the EQ wait continues.
     */
    override fun onPowerState(power: Boolean) {
        super.onPowerState(power)
    }

    override fun onDeviceStatus(status: BluetoothStatus?) {
        super.onDeviceStatus(status)
    }

    override fun onSendResult(success: Boolean) {
        super.onSendResult(success)
    }

    override fun onSubwooferState(state: SubwooferState?) {
        super.onSubwooferState(state)
    }

    override fun onMusicQuality(quality: EnumMusicQuality?) {
        super.onMusicQuality(quality)
    }

    /**
     * This is the uuid-keyed onGroupDevicesChanged, and its item may be null. It forwards both
     * arguments to the default.
     */
    override fun onGroupDevicesChanged(uuid: String, item: GroupDevicesChangeItem?) {
        super.onGroupDevicesChanged(uuid, item)
    }

    /**
     * Responses typed as Any are forwarded without a type check. Even an EQResponse delivered
     * through this generic path would not resume the continuation; only onEq does that.
     */
    override fun onRspObject(rspObject: Any) {
        super.onRspObject(rspObject)
    }
}
