/*
 * Declares the callbacks through which decoded device responses and notifications reach an
 * implementer, one method per kind of data. Arguments arrive already decoded: response beans,
 * protocol frame and message types, enums, or plain Int and Boolean values. Every method returns
 * Unit, so data flows only into the implementer, and the interface fixes no order between calls.
 */
package com.quavorio.connect

import app.audio.Codec
import notify.LanguageFrame
import app.notify.MediaMetadataMessage
import app.notify.MediaSourceCapabilityMessage
import app.notify.MediaSourceMessage
import app.notify.MediaSourceProgressMessage
import app.notify.MediaSourceStatusNotify
import app.protocol.CommandFrame2
import app.protocol.EventFrame10
import app.protocol.FrameFour
import app.protocol.Frame4
import app.protocol.PacketFrame
import app.protocol.QueryFrame
import app.protocol.ResponseFrame3
import app.protocol.SmartModeFrame
import com.quavorio.command.one.bean.AlexaCBLStatusResponse
import com.quavorio.command.one.bean.BatteryStatusResponse
import com.quavorio.command.one.bean.C4aPermissionStatusResponse
import com.quavorio.command.one.bean.Calibration
import com.quavorio.command.one.bean.ChromeCastOpt
import com.quavorio.command.one.bean.ControlSoundscapeV2
import com.quavorio.command.one.bean.DeviceBravonixBroadcastInfo
import com.quavorio.command.one.bean.EQListResponse
import com.quavorio.command.one.bean.EQResponse
import com.quavorio.command.one.bean.EnumBatterySavingStatus
import com.quavorio.command.one.bean.EnumBluetoothConfig
import com.quavorio.command.one.bean.EnumFeedbackToneConfig
import com.quavorio.command.one.bean.FeatureSupport
import com.quavorio.command.one.bean.GetGroupDevicesFlagRsp
import com.quavorio.command.one.bean.GetGroupInfoRsp
import com.quavorio.command.one.bean.GetGroupParameterRsp
import com.quavorio.command.one.bean.GetSoundscapeV2StateResponse
import com.quavorio.command.one.bean.GetVoiceLanguageResponse
import com.quavorio.command.one.bean.GetVoiceToneResponse
import com.quavorio.command.one.bean.LightInfo
import com.quavorio.command.one.bean.LwaStateResponse
import com.quavorio.command.one.bean.MultiroomInfoRsp
import com.quavorio.command.one.bean.ProdSettingResponse
import com.quavorio.command.one.bean.QSymphonyInfo
import com.quavorio.command.one.bean.Rear
import com.quavorio.command.one.bean.RearSpeakerVolumeResponse
import com.quavorio.command.one.bean.SetSoundscapeV2ConfigRequest
import com.quavorio.command.one.bean.SmartBtnConfig
import com.quavorio.command.one.bean.SmartModeInfo
import com.quavorio.command.one.bean.SoundscapeV2Item
import com.quavorio.command.one.bean.StreamingStatus

/**
 * No member has a default body, so any implementing class must override all 52 callbacks, even
 * those it does not use.
 */
interface DeviceResponseListener {
    /**
     * A bare Int of seconds, like onSecondsUpdate; the interface enforces no range or sign on
     * either value.
     */
    fun onTimeoutSeconds(secs: Int)
    fun onSecondsUpdate(secs: Int)
    fun onSoundscapeItems(list: List<SoundscapeV2Item>)
    fun onGroupParameter(rsp: GetGroupParameterRsp)
    fun onLightInfo(lightInfo: LightInfo)
    fun onCodec(codec: Codec)
    fun onSoundscapeState(response: GetSoundscapeV2StateResponse)
    fun onQSymphonyInfo(info: QSymphonyInfo)
    fun onRearSpeakers(rears: List<Rear>)
    fun onStreamingStatus(status: StreamingStatus)
    fun onSmartMode(info: SmartModeInfo)
    /**
     * Volume and mute state come together in one call, so an implementer always gets both values
     * at the same moment.
     */
    fun onVolumeMute(volume: Int,isMute:Boolean)
    fun onBravonixBroadcastInfo(info: DeviceBravonixBroadcastInfo)
    fun onSoundscapeConfigRequest(req: SetSoundscapeV2ConfigRequest)
    fun onChromeCastOption(optIn: ChromeCastOpt)
    fun onConfigFrame(frame: Frame4)
    fun onSettingFrame(frame: CommandFrame2)
    fun onTimingFrame(frame: EventFrame10)
    /**
     * The response type has two String type arguments; nothing here constrains its contents.
     */
    fun onProductSetting(response: ProdSettingResponse<String,String>)
    fun onFeatureSupport(featureSupport: FeatureSupport)
    fun onInputFrame(frame: ResponseFrame3)
    fun onPowerFrame(frame: SmartModeFrame)
    /**
     * The argument is a MediaMetadataMessage; a Codec value arrives only through onCodec.
     */
    fun onCodecFrame(frame: MediaMetadataMessage)
    fun onStatusFrame(frame: FrameFour)
    /**
     * The argument is a MediaSourceMessage, not a network-specific type.
     */
    fun onNetworkFrame(frame: MediaSourceMessage)
    /**
     * Takes the same EQResponse type as onEqResponse, so one response type can reach an
     * implementer through two separate callbacks.
     */
    fun onEqState(eq: EQResponse)
    fun onFeedbackFrame(frame: MediaSourceProgressMessage)
    fun onModeFrame(frame: PacketFrame)
    fun onSoundscapeControl(control: ControlSoundscapeV2)
    fun onDeviceFrame(frame: QueryFrame)
    fun onRearVolume(rsp: RearSpeakerVolumeResponse)
    fun onPermissionStatus(rsp: C4aPermissionStatusResponse)
    /**
     * The argument is the nested MediaSourceStatusNotify.MediaSourceStatusResponse type, not a
     * volume value.
     */
    fun onVolumeFrame(frame: MediaSourceStatusNotify.MediaSourceStatusResponse)
    /**
     * Shares GetVoiceToneResponse with onVoiceToneUpdate, so an implementer handling both should
     * expect the same type from either.
     */
    fun onVoiceTone(rsp: GetVoiceToneResponse)
    /**
     * Unlike the other frame types, LanguageFrame comes from the notify package.
     */
    fun onLanguageFrame(frame: LanguageFrame)
    fun onPromptFrame(frame: MediaSourceCapabilityMessage)
    fun onGroupInfo(rsp: GetGroupInfoRsp)
    fun onGroupDevicesFlag(rsp: GetGroupDevicesFlagRsp)
    fun onBatteryStatus(status: BatteryStatusResponse)
    fun onMultiroomInfo(rsp: MultiroomInfoRsp)
    fun onCalibration(state: Calibration)
    fun onSmartButtonConfig(config: SmartBtnConfig)
    /**
     * Tone config, battery saving and Bluetooth config arrive as enum values rather than response
     * objects.
     */
    fun onFeedbackToneConfig(config: EnumFeedbackToneConfig)
    fun onEqResponse(eqRsp: EQResponse)
    fun onVoiceLanguage(rsp: GetVoiceLanguageResponse)
    fun onVoiceToneUpdate(rsp: GetVoiceToneResponse)
    fun onEqList(eqListResponse: EQListResponse)
    fun onAlexaStatus(rsp: AlexaCBLStatusResponse)
    fun onLwaState(rsp: LwaStateResponse)
    /**
     * A bare Boolean with no response object around it.
     */
    fun onOnOffState(isOn: Boolean)
    fun onBatterySavingStatus(status: EnumBatterySavingStatus)
    fun onBluetoothConfig(config: EnumBluetoothConfig)
}
