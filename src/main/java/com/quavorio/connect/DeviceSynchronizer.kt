/*
 * Declares one-way update hooks from the WebSocket reply path into a speaker's state. Each method
 * takes a decoded reply, notify or command bean and returns nothing, so callers learn no outcome.
 * Many values have two hooks: one for a polled reply and one suffixed FromNotify for a pushed
 * change, which lets an implementation treat the two sources differently while tracking the same
 * value. Later hooks take beans from the command package, and the final on-prefixed ones take
 * plain values rather than whole replies.
 */
package com.quavorio.connect

import app.audio.Codec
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
import notify.ChannelSettingNotify
import notify.MediaProgressNotify
import notify.MediaSourceNotify
import notify.MediaSourceStatusEvent
import notify.MetadataNotify
import notify.PlaybackInfoNotify
import reply.GetAudioSourceListReply
import reply.GetDeviceInfoReply
import reply.GetMediaProgressReply
import reply.GetMediaSourceReply
import reply.GetMediaSourceStatusReply
import reply.GetMetadataReply
import reply.GetPlaybackInfoReply
import reply.GetPlayerStateReply

/**
 * Keeps a Wi-Fi speaker's state in step with what its WebSocket replies and notifies report. The
 * reply dispatch calls it for each reply or notify that carries state; what a null does is each
 * update's own (it clears or keeps the value, as the device's GATT-side setter does).
 */
interface DeviceSynchronizer {
    /**
     * Polled counterpart of updateMediaSourceFromNotify; the same reply and notify pairing repeats
     * for source status, progress, metadata and playback info.
     */
    fun updateMediaSource(reply: GetMediaSourceReply)
    fun updateMediaSourceFromNotify(notify: MediaSourceNotify)
    fun updateMediaSourceStatus(reply: GetMediaSourceStatusReply)
    /**
     * Takes the Notify nested in MediaSourceStatusEvent, not the event itself.
     */
    fun updateMediaSourceStatusFromNotify(notify: MediaSourceStatusEvent.Notify)
    fun updateMediaProgress(reply: GetMediaProgressReply)
    fun updateMediaProgressFromNotify(notify: MediaProgressNotify)
    fun updateMetadata(reply: GetMetadataReply)
    fun updateMetadataFromNotify(notify: MetadataNotify)
    fun updatePlaybackInfo(reply: GetPlaybackInfoReply)
    fun updatePlaybackInfoFromNotify(notify: PlaybackInfoNotify)
    /**
     * No notify counterpart is declared for player state, device info or the audio source list, so
     * these change only through replies.
     */
    fun updatePlayerState(reply: GetPlayerStateReply)
    fun updateDeviceInfo(reply: GetDeviceInfoReply)
    fun updateAudioSourceList(reply: GetAudioSourceListReply)
    fun updateChannelSetting(notify: ChannelSettingNotify)
    fun updateFeatureSupport(featureSupport: FeatureSupport)
    fun updateProdSetting(setting: ProdSettingResponse<String, String>)
    fun updateSmartBtnConfig(config: SmartBtnConfig)
    fun updateBluetoothConfig(config: EnumBluetoothConfig)
    fun updateFeedbackTone(config: EnumFeedbackToneConfig)
    fun updateBatterySaving(status: EnumBatterySavingStatus)
    fun updatePersonalListeningMode(isOn: Boolean)
    fun updateSmartMode(info: SmartModeInfo)
    fun updateSoundscapeControl(control: ControlSoundscapeV2)
    fun updateSoundscapeState(state: GetSoundscapeV2StateResponse)
    /**
     * Takes the outgoing set request type, not a response.
     */
    fun updateSoundscapeConfig(req: SetSoundscapeV2ConfigRequest)
    fun updateSoundscapeList(list: List<SoundscapeV2Item>)
    fun updateLightInfo(lightInfo: LightInfo)
    /**
     * Nullable parameter, as are those of the next four hooks, updateBravonixBroadcastInfo and
     * onCodec.
     */
    fun updateQSymphonyInfo(info: QSymphonyInfo?)
    fun updateAlexaCblStatus(status: AlexaCBLStatusResponse?)
    fun updateLwaState(state: LwaStateResponse?)
    fun updateC4aPermission(response: C4aPermissionStatusResponse?)
    fun updateChromeCastOpt(opt: ChromeCastOpt?)
    fun updateMultiroomInfo(rsp: MultiroomInfoRsp)
    fun updateGroupInfo(rsp: GetGroupInfoRsp)
    fun updateGroupParameter(rsp: GetGroupParameterRsp)
    fun updateGroupDevicesFlag(rsp: GetGroupDevicesFlagRsp)
    fun updateBravonixBroadcastInfo(info: DeviceBravonixBroadcastInfo?)
    fun updateSleepTimer(secs: Int)
    fun updateStandbyTimer(secs: Int)
    fun updateBatteryStatus(response: BatteryStatusResponse)
    fun updateStreamingStatus(status: StreamingStatus)
    fun updateEq(response: EQResponse)
    /**
     * Takes the same EQResponse type as updateEq, so only the hook chosen tells a pushed EQ change
     * apart from a queried one.
     */
    fun updateEqFromNotify(response: EQResponse)
    fun updateEqList(response: EQListResponse)
    fun updateCalibration(calibration: Calibration)
    fun updateVoiceTone(response: GetVoiceToneResponse)
    /**
     * Receives GetVoiceToneResponse, the same type as updateVoiceTone, so voice volume arrives in
     * the tone response type.
     */
    fun updateVoiceVolume(response: GetVoiceToneResponse)
    fun updateVoiceLanguage(response: GetVoiceLanguageResponse)
    /**
     * Volume and mute come together in one call, so both can be updated at once.
     */
    fun onVolumeMute(volume: Int, isMute: Boolean)
    /**
     * Carries the whole rear speaker list at once rather than one speaker per call.
     */
    fun onRearSpeakers(rears: List<Rear>)
    fun onRearVolume(response: RearSpeakerVolumeResponse)
    /**
     * Sound level arrives as a String, not a number.
     */
    fun onSoundLevel(level: String)
    fun onCodec(codec: Codec?)
}
