/*
 * Routes each parsed message from a device to state updates and listener callbacks. dispatch
 * parses the raw JSON text with parseMessage and first checks separately for a channel event. It
 * then walks one long if/else-if chain of type checks, so at most one branch of that chain runs
 * per message. A typical branch turns the reply's success flag into an error code, records the new
 * value in the optional DeviceSynchronizer or in GeneralConfigStore, and then calls one or more
 * methods on every listener that ListenerProxy returns. Some Set replies carry no value in their
 * result, so those branches read the value from passback and store it only when its runtime type
 * matches. The private handle helpers hold the steps that a reply and its matching notify share,
 * so both paths update state and listeners in the same order.
 */
package dispatch

import com.quavorio.command.one.bean.BravoNixSqModelResponse
import com.quavorio.command.one.bean.BasicResponse
import com.quavorio.command.one.bean.BatteryStatusResponse
import com.quavorio.command.one.bean.C4aPermissionStatusResponse
import com.quavorio.command.one.bean.Calibration
import com.quavorio.command.one.bean.ChromeCastOpt
import com.quavorio.command.one.bean.ColorPickerResp
import com.quavorio.command.one.bean.ControlSoundscapeV2
import com.quavorio.command.one.bean.DJPadResponse
import com.quavorio.command.one.bean.DeviceNameRspUnion
import com.quavorio.command.one.bean.EQListResponse
import com.quavorio.command.one.bean.EQResponse
import com.quavorio.command.one.bean.EnumBatterySavingStatus
import com.quavorio.command.one.bean.EnumBluetoothConfig
import com.quavorio.command.one.bean.EnumFeedbackToneConfig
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
import com.quavorio.command.one.bean.GetMediaSourceProgressResponse
import com.quavorio.command.one.bean.GetMediaSourceResponse
import com.quavorio.command.one.bean.GetMediaSourceStatusResponse
import com.quavorio.command.one.bean.GetOtaAccessPointResponse
import com.quavorio.command.one.bean.GetProductUsageResponse
import com.quavorio.command.one.bean.GetScanningBravonixBroadcastResponse
import com.quavorio.command.one.bean.GetSleepTimerRsp
import com.quavorio.command.one.bean.GetSmartBtnConfigRsp
import com.quavorio.command.one.bean.GetSoundscapeV2StateResponse
import com.quavorio.command.one.bean.GetStreamingStatusRsp
import com.quavorio.command.one.bean.GetSupportedVoiceLanguageResponse
import com.quavorio.command.one.bean.GetVoiceLanguageResponse
import com.quavorio.command.one.bean.GetVoiceToneResponse
import com.quavorio.command.one.bean.LwaStateResponse
import com.quavorio.command.one.bean.MultiroomInfoRsp
import com.quavorio.command.one.bean.NotifyPersonalListeningMode
import com.quavorio.command.one.bean.NotifyQSymphonyInfo
import com.quavorio.command.one.bean.NotifyVAAuthResult
import com.quavorio.command.one.bean.NotifyVAAuthStatus
import com.quavorio.command.one.bean.SetSoundscapeV2ConfigRequest
import com.quavorio.command.one.bean.SmartBtnConfig
import com.quavorio.command.one.bean.VAAuthParamsResponse
import com.quavorio.command.one.bean.VAAuthStatusResponse
import com.quavorio.command.one.bean.VALocale
import com.quavorio.connect.DeviceSynchronizer
import com.quavorio.discover.bean.WiFiDevice
import com.quavorio.discover.bean.bt.ListenerProxy
import com.quavorio.discover.util.Tools
import app.audio.BassLevel
import app.audio.Codec
import app.audio.Metadata
import app.audio.TrebleLevel
import app.audio.VolumeLevel
import com.google.gson.JsonObject
import com.quavorio.command.one.bean.Rear
import reply.SoundLevel
import config.GeneralConfigStore
import app.locale2.JsonUtils
import com.quavorio.command.calvolin.gatt.alarm.AlarmInfo.Alarm
import notify.AudioSyncNotify
import notify.AuraCastSqModelEvent
import notify.AuracastBroadcastInfoEvent
import notify.BassNotify
import notify.BatteryNotify
import notify.ButtonNotify
import notify.C4aPermissionNotify
import notify.CalibrationNotify
import notify.ChannelEventNotify
import notify.ChannelSettingNotify
import notify.ChromeCastOptNotify
import notify.CodecNotify
import notify.DeviceNameNotify
import notify.EqListNotify
import notify.EqNotify
import notify.FeedbackToneNotify
import notify.GeneralConfigNotify
import notify.GroupCalibrationNotify
import notify.GroupDevicesChangeEvent
import notify.GroupInfoChangeNotify
import notify.GroupInfoEvent
import notify.GroupParameterEvent
import notify.GroupParameterNotify
import notify.GroupStateNotify
import notify.InputSourceNotify
import notify.LightInfoNotify
import notify.MediaProgressNotify
import notify.MediaSourceNotify
import notify.MediaSourceStatusEvent
import notify.MetadataNotify
import notify.MultiroomInfoEvent
import notify.OtaStatusNotify
import notify.PersonalListeningNotify
import notify.PlaybackInfoNotify
import notify.PlaybackNotify
import notify.PowerStateNotify
import notify.ProdSettingNotify
import notify.ProductStateNotify
import notify.QSymphonyInfoNotify
import notify.RearsNotify
import notify.ScanningAuracastEvent
import notify.SleepTimerNotify
import notify.SmartModeEvent
import notify.SoundLevelNotify
import notify.SoundscapeMusicEvent
import notify.SoundscapeSettingEvent
import notify.SoundscapeStateNotify
import notify.StandbyTimerNotify
import notify.StreamingStatusNotify
import notify.SurroundModeNotify
import notify.TrebleNotify
import notify.VaAuthResultNotify
import notify.VaAuthStatusNotify
import notify.VaLocaleEvent
import notify.VaStateNotify
import notify.VolumeNotify
import reply.AlarmList
import reply.AlexaLogoutReply
import reply.C4aPermissionChangeReply
import reply.CancelCalibrationReply
import reply.CancelSleepTimerReply
import reply.ConnectWifiReply
import reply.ControlSoundscapeReply
import reply.CreateGroupReply
import reply.DestroyBravoNixGroupReply
import reply.SetBravoNixGroupReply
import reply.DeleteAlarmReply
import reply.DeleteGroupReply
import reply.DeviceCapability
import reply.FactoryResetReply
import reply.GetAlarmListReply
import reply.GetAlexaCblStatusReply
import reply.GetAudioSourceListReply
import reply.GetAudioSyncReply
import reply.GetAuraCastSqModelReply
import reply.GetAuracastBroadcastInfoReply
import reply.GetBassReply
import reply.GetBatterySavingReply
import reply.GetBatteryStatusReply
import reply.GetBluetoothConfigReply
import reply.GetC4aPermissionReply
import reply.GetCalibrationReply
import reply.GetChannelSettingReply
import reply.GetChromeCastOptReply
import reply.GetCodecReply
import reply.GetColorPickerReply
import reply.GetDeviceCapabilityReply
import reply.GetDeviceInfoReply
import reply.GetDeviceNameReply
import reply.GetDjPadReply
import reply.GetEqListReply
import reply.GetEqReply
import reply.GetFeatureSupportReply
import reply.GetFeedbackToneReply
import reply.GetGeneralConfigReply
import reply.GetGroupBatteryReply
import reply.GetGroupCalibrationReply
import reply.GetGroupDeviceOtaStatusReply
import reply.GetGroupDevicesFlagReply
import reply.GetGroupInfoReply
import reply.GetGroupModeReply
import reply.GetGroupParameterReply
import reply.GetLightInfoReply
import reply.GetLocaleReply
import reply.GetLwaStateReply
import reply.GetMediaProgressReply
import reply.GetMediaSourceReply
import reply.GetMediaSourceStatusReply
import reply.GetMetadataReply
import reply.GetMultiroomInfoReply
import reply.GetOtaAccessPointReply
import reply.GetOtaStatusReply
import reply.GetPersonalListeningReply
import reply.GetPlaybackInfoReply
import reply.GetPlayerStateReply
import reply.GetPresetListReply
import reply.GetProdSettingReply
import reply.GetProductNameReply
import reply.GetProductUsageReply
import reply.GetQSymphonyInfoReply
import reply.GetRearsReply
import reply.GetRegionReply
import reply.GetScanningAuracastReply
import reply.GetSleepStateReply
import reply.GetSleepTimerReply
import reply.GetSmartBtnConfigReply
import reply.GetSmartModeReply
import reply.GetSoundLevelReply
import reply.GetSoundscapeConfigReply
import reply.GetSoundscapeStateReply
import reply.GetStandbyTimerReply
import reply.GetStreamingStatusReply
import reply.GetSupportedVoiceLanguageReply
import reply.GetTimeZoneReply
import reply.GetTrebleReply
import reply.GetUserPreferenceReply
import reply.GetVaAuthParamsReply
import reply.GetVaAuthStatusReply
import reply.GetVaLocaleReply
import reply.GetVoiceLanguageReply
import reply.GetVoiceToneReply
import reply.GetVoiceVolumeReply
import reply.GetVolumeReply
import reply.HeartbeatReply
import reply.JoinAuracastReply
import reply.JoinGroupReply
import reply.LeaveAuracastReply
import reply.LeaveGroupReply
import reply.LwaAuthCodeReply
import reply.LwaLogoutReply
import reply.NextReply
import reply.PauseReply
import reply.PlayReply
import reply.PresetList
import reply.PreviewSoundscapeReply
import reply.PreviewVoiceReply
import reply.PreviousReply
import reply.ProofReply
import reply.RebootReply
import reply.RemoveGroupDeviceReply
import reply.RenameGroupReply
import reply.RequestAlexaCblReply
import reply.RequestGoogleCastReply
import reply.RequestLwaReply
import reply.ResetCalibrationReply
import reply.ResetGroupCalibrationReply
import reply.ResetLightReply
import reply.ResetNetworkReply
import reply.RevokeC4aPermissionReply
import reply.SetAlarmReply
import reply.SetAudioSourceReply
import reply.SetAudioSyncReply
import reply.SetAuraCastSqModelReply
import reply.SetAuracastCodeReply
import reply.SetAuracastNameReply
import reply.SetAutoPowerOffReply
import reply.SetAutoPowerOffV2Reply
import reply.SetBatterySavingReply
import reply.SetBluetoothConfigReply
import reply.SetChannelReply
import reply.SetChromeCastOptReply
import reply.SetColorPickerReply
import reply.SetColorReply
import reply.SetDeviceNameReply
import reply.SetDjEffectReply
import reply.SetDjPadReply
import reply.SetFeedbackToneReply
import reply.SetGeneralConfigReply
import reply.SetGroupDeviceReply
import reply.SetGroupDevicesFlagReply
import reply.SetGroupModeReply
import reply.SetGroupNameReply
import reply.SetGroupParameterReply
import reply.SetGroupSettingReply
import reply.SetGroupStateReply
import reply.SetGroupVolumeReply
import reply.SetInputReply
import reply.SetLightInfoReply
import reply.SetLightPatternReply
import reply.SetLocaleReply
import reply.SetMediaSourceReply
import reply.SetMicReply
import reply.SetNetworkReply
import reply.SetNetworkV2Reply
import reply.SetPersonalListeningReply
import reply.SetPlayModeReply
import reply.SetPresetReply
import reply.SetProdSettingReply
import reply.SetProductReply
import reply.SetRegionReply
import reply.SetRoomReply
import reply.SetSleepTimerReply
import reply.SetSmartBtnConfigReply
import reply.SetSmartModeReply
import reply.SetSoundscapeConfigReply
import reply.SetSpeakerReply
import reply.SetStandbyTimerReply
import reply.SetTimeReply
import reply.SetVaLocaleReply
import reply.SetVaWakeWordReply
import reply.SetVoiceLanguageReply
import reply.SetVoicePromptReply
import reply.SetVoiceToneReply
import reply.SetVoiceVolumeReply
import reply.SetWifiCountryReply
import reply.StandbyReply
import reply.StartAuracastBroadcastReply
import reply.StartAuracastScanReply
import reply.StartCalibrationReply
import reply.StartGroupCalibrationReply
import reply.StartOtaReply
import reply.StartProofReply
import reply.StartVaAuthReply
import reply.StopAuracastBroadcastReply
import reply.StopAuracastScanReply
import reply.StopGroupCalibrationReply
import reply.SwitchSourceReply
import reply.SyncGroupReply
import reply.UngroupReply
import reply.UserPreference
import reply.VaLogoutReply
import request.DeleteAlarmRequest
import request.PresetRequest

/**
 * التحكم الكامل: يفسّر الرسائل ويحدث الحالة (Synchronizer)
 * ثم هذا الكلاس يوزع على الـ listeners.
 */
class ResponseDispatcher {

    /**
     * Every listener call here is a direct call made in the order that listenerProxy.listeners()
     * yields the listeners. A null synchronizer turns each safe call into a no-op, so state is not
     * recorded but listeners are still told. Only a few Set reply branches and the alarm and
     * preset branches read passback, and they read it by type test or safe cast. A parse result
     * that matches none of the tested types, including null, selects no branch, and the call then
     * ends without effect.
     */
    fun dispatch(
        device: WiFiDevice,
        jsonString: String?,
        listenerProxy: ListenerProxy,
        synchronizer: DeviceSynchronizer?,
        passback: Any?
    ) {
        // Each branch below depends on Kotlin smart-casting this local val after an is check. It
        // must therefore stay a local val: a var or a property would not smart-cast, and the
        // branches would not compile.
        val any = parseMessage(jsonString)

        // This is a standalone if rather than the head of the chain. A ChannelEventNotify is
        // handed to handleChannelEvent here and is then still tested against the else-if chain
        // that starts below.
        if (any is ChannelEventNotify) {
            val from = any.header?.channel
            val event = any.payload?.event
            // The channel name comes from the header and the event name from the payload. The
            // payload data is turned back into JSON text, so listeners receive the event
            // properties as a string rather than as a typed object.
            val props = JsonUtils.toJson(any.payload?.data)
            handleChannelEvent(listenerProxy, from, event, props)
        }
        // The exclusive chain starts here, and the first type that matches wins. In this branch
        // the synchronizer stores the whole reply before any listener is called.
        if(any is GetMediaSourceReply){
            synchronizer?.updateMediaSource(any)
            // This method codes every outcome the same way: 0 when result.success is exactly true
            // and -1 otherwise. A reply with no result gives null == true, which is false. That
            // reply therefore yields code -1 together with a null source.
            val response = GetMediaSourceResponse(
                if (any.result?.success == true) 0 else -1,
                any.result?.data?.source
            )
            // Each listener gets two callbacks for this one reply: the wrapped response, and then
            // the bare source. The bare source is passed even when the reply failed.
            for (listener in listenerProxy.listeners()) {
                listener.onMediaSource(response)
                listener.onMediaSourceChanged(any.result?.data?.source)
            }
        }
        else if(any is SetMediaSourceReply){
            // BasicResponse holds only the code. Listeners learn whether the set succeeded, but
            // the new source is not echoed back to them.
            val response = BasicResponse(
                if (any.result?.success == true) 0 else -1
            )
            for (listener in listenerProxy.listeners()) {
                listener.onSetMediaSource(response)
            }
        }
        else if(any is SetPlayModeReply){

        }
        else if(any is StartProofReply || any is ProofReply){
        }
        else if(any is SetDeviceNameReply){
            // The reply body holds no name, so the name comes from passback. Listeners are told
            // only when success is true and passback is a String. A failed rename, or a passback
            // of any other type, reaches no listener. In this path the name is always reported
            // with the editable flag set to true.
            if (any.result?.success == true){
                if(passback is String){
                    for (listener in listenerProxy.listeners()) {
                        listener.onDeviceName(
                            DeviceNameRspUnion(
                                passback,
                                true
                            )
                        )
                    }
                }
            }
        }
        else if(any is GetDeviceNameReply){
            // Listeners get nothing when the reply failed or has no data block. When data is
            // present, both the name and its editable flag are taken from the device's answer.
            if(any.result?.success == true) {
                any.result?.data?.let {
                    val deviceNameRsp = DeviceNameRspUnion(it.name, it.editable)
                    for (listener in listenerProxy.listeners()) {
                        listener.onDeviceName(deviceNameRsp)
                    }
                }
            }
        }
        else if(any is SetProductReply){

        }
        else if(any is GetProductNameReply){
            // Success is not checked here. Listeners get productName, which is null whenever the
            // result or data block is missing.
            val productName = any.result?.data?.productName
            for (listener in listenerProxy.listeners()) {
                listener.onProductName(productName)
            }
        }
        else if(any is SetRegionReply){
        }
        else if(any is GetRegionReply){
        }
        else if(any is GetProductUsageReply){
            // The usage value is passed on whatever the outcome. Listeners tell a failed reply
            // apart only by the code, 0 or -1.
            val product_usage = any.result?.data?.usage
            val response = GetProductUsageResponse(
                if(any.result?.success == true) 0 else -1,
                product_usage
            )
            for (listener in listenerProxy.listeners()) {
                listener.onProductUsage(response)
            }
        }
        else if(any is GetFeatureSupportReply){
            // The branch acts only when featureSupport is present, and it never looks at success.
            // A reply that carries data but has success false still updates the synchronizer and
            // all listeners.
            any.result?.data?.featureSupport?.let { support ->
                synchronizer?.updateFeatureSupport(support)
                for (listener in listenerProxy.listeners()) {
                    listener.onFeatureSupport(support)
                }
            }
        }
        else if(any is GetLocaleReply){
        }
        else if(any is SetLocaleReply){
        }
        else if(any is GetProdSettingReply){
            // The synchronizer stores the setting only when the reply succeeded and setting is
            // non-null. Listeners are always called, and they receive null when the data block is
            // missing.
            val setting = any.result?.data
            if(any.result?.success == true && setting != null){
                synchronizer?.updateProdSetting(setting)
            }
            for (listener in listenerProxy.listeners()) {
                listener.onProdSetting(setting)
            }
        }
        else if(any is SetProdSettingReply){
            val response = BasicResponse(
                if(any.result?.success == true) 0 else -1
            )
            for (listener in listenerProxy.listeners()) {
                listener.onSetProdSetting(response)
            }
        }
        else if(any is SetTimeReply){

        }
        else if(any is FactoryResetReply){
            // The outcome is reduced to a plain Boolean before the loop, so every listener sees
            // the same value. A missing result counts as false.
            val result = any.result?.success == true
            for (listener in listenerProxy.listeners()) {
                listener.onFactoryReset(result)
            }
        }
        else if(any is RebootReply){
            for (listener in listenerProxy.listeners()) {
                listener.onReboot(any.result?.success == true)
            }
        }
        else if(any is SetSmartBtnConfigReply){
            // A failed reply leaves the stored button config alone and skips to the listeners with
            // false. For example, success true with a SmartBtnConfig passback stores that config
            // and reports true, while success false reports false whatever passback holds.
            if(any.result?.success == true){
                if(passback is SmartBtnConfig){
                    synchronizer?.updateSmartBtnConfig(passback)
                }else{
                    // The early return only matters after a successful reply. The value to store
                    // comes from the passback, so a passback of any other type stores nothing and
                    // no listener is called.
                    return
                }
            }
            for (listener in listenerProxy.listeners()) {
                listener.onCommandResult(any.result?.success == true)
            }
        }
        else if(any is GetSmartBtnConfigReply){
            // When config is missing, a default SmartBtnConfig() takes its place. The synchronizer
            // update below is not gated on success, so whichever config is built here, the default
            // included, gets stored.
            val config = any.result?.data?.config ?: SmartBtnConfig()
            val response = GetSmartBtnConfigRsp(
                if(any.result?.success == true) 0 else -1,
                config
            )
            synchronizer?.updateSmartBtnConfig(config)
            for (listener in listenerProxy.listeners()) {
                listener.onSmartBtnConfig(response)
            }
        }
        else if(any is StandbyReply){
            for (listener in listenerProxy.listeners()) {
                listener.onStandby(any.result?.success == true)
            }
        }
        else if(any is SetBluetoothConfigReply){
            // For this reply only the synchronizer is touched, and only when success is true and
            // passback is an EnumBluetoothConfig. No listener is called for this reply, so the
            // return below exits dispatch with the same effect as reaching the end of the branch.
            if(any.result?.success == true){
                if(passback is EnumBluetoothConfig){
                    synchronizer?.updateBluetoothConfig(passback)
                }else{
                    return
                }
            }
        }
        else if(any is GetBluetoothConfigReply){
            // Unlike the set branch, this one reports to listeners, and the value comes from the
            // device rather than from passback. A missing config skips both the store and the
            // listeners, and success is not checked.
            any.result?.data?.config?.let { config ->
                synchronizer?.updateBluetoothConfig(config)
                for (listener in listenerProxy.listeners()) {
                    listener.onBluetoothConfig(config)
                }
            }
        }
        else if(any is SetFeedbackToneReply){
            // This branch follows the same pattern as the Bluetooth set branch. On success, the
            // EnumFeedbackToneConfig passback is stored, and no listener is called.
            if(any.result?.success == true){
                if(passback is EnumFeedbackToneConfig){
                    synchronizer?.updateFeedbackTone(passback)
                }else{
                    return
                }
            }
        }
        else if(any is GetFeedbackToneReply){
            // The config reported by the device is stored and sent to listeners whenever it is
            // present, with no success check.
            any.result?.data?.config?.let { config ->
                synchronizer?.updateFeedbackTone(config)
                for (listener in listenerProxy.listeners()) {
                    listener.onFeedbackToneConfig(config)
                }
            }
        }
        else if(any is SetBatterySavingReply){
            // This branch follows the same pattern again. A successful reply stores the
            // EnumBatterySavingStatus from passback, and listeners hear nothing.
            if(any.result?.success == true){
                if(passback is EnumBatterySavingStatus){
                    synchronizer?.updateBatterySaving(passback)
                }else{
                    return
                }
            }
        }
        else if(any is GetBatterySavingReply){
            // The device's own status is stored and reported whenever it is present, whatever the
            // success flag says.
            any.result?.data?.status?.let { status ->
                synchronizer?.updateBatterySaving(status)
                for (listener in listenerProxy.listeners()) {
                    listener.onBatterySavingStatus(status)
                }
            }
        }
        else if(any is SetPersonalListeningReply){
        }
        else if(any is GetPersonalListeningReply){
            // A failed reply and a missing data block both come out as false. That false is still
            // written to the synchronizer and sent to listeners. isOn() is read only after
            // success, so a failed reply whose data says on still gives false.
            var volumeSwitch = false
            if(any.result?.success == true){
                volumeSwitch = any.result?.data?.isOn() == true
            }
            synchronizer?.updatePersonalListeningMode(volumeSwitch)
            for (listener in listenerProxy.listeners()) {
                listener.onPersonalListeningMode(volumeSwitch)
            }
        }
        else if(any is SetSmartModeReply){
        }
        else if(any is GetSmartModeReply){
            // copy receives the 0 or -1 code as its first argument and keeps the other fields of
            // data. Listeners are called before the synchronizer here, and the synchronizer
            // receives the converted info only when result.success() is true. Nothing happens when
            // the data block is missing.
            any.result?.data?.let {
                val result = it.copy(
                    if(any.result?.success == true) 0 else -1
                )
                for (listener in listenerProxy.listeners()) {
                    listener.onSmartMode(result)
                }
                if(result.success()) {
                    synchronizer?.updateSmartMode(
                        result.toSmartModeInfo()
                    )
                }
            }
        }
        else if(any is ControlSoundscapeReply){
            // The ControlSoundscapeV2 passback is stored only after a successful reply. Listeners
            // always get the coded response. The fully qualified BasicResponse below is the same
            // class as the one imported.
            if(any.result?.success == true){
                if(passback is ControlSoundscapeV2){
                    synchronizer?.updateSoundscapeControl(passback)
                }
            }
            val result = com.quavorio.command.one.bean.BasicResponse(
                if(any.result?.success == true) 0 else -1
            )
            for (listener in listenerProxy.listeners()) {
                listener.onControlSoundscapeV2(result)
            }
        }
        else if(any is GetSoundscapeStateReply){
            // On success the synchronizer is updated before listeners are called. The second
            // argument is false here and true in the SoundscapeStateNotify branch, so the flag
            // tells the reply path apart from the pushed path.
            any.result?.data?.let {
                val result = it.copy(
                    if(any.result?.success == true) 0 else -1
                )
                if(result.success()) {
                    synchronizer?.updateSoundscapeState(result)
                }
                for (listener in listenerProxy.listeners()) {
                    listener.onSoundscapeV2State(result, false)
                }
            }
        }
        else if(any is SetSoundscapeConfigReply){
            // The SetSoundscapeV2ConfigRequest passback is stored only when the reply succeeded.
            // Listeners are told the coded outcome either way.
            val success = any.result?.success == true
            if(success && passback is SetSoundscapeV2ConfigRequest){
                synchronizer?.updateSoundscapeConfig(passback)
            }
            val result = BasicResponse(
                if(success) 0 else -1
            )
            for (listener in listenerProxy.listeners()) {
                listener.onSetSoundscapeV2Config(result)
            }
        }
        else if(any is GetSoundscapeConfigReply){
            // The soundscape list is stored only when the reply succeeded and the list is present.
            // Listeners receive the re-coded response in every case where data exists.
            any.result?.data?.let {
                val result = it.copy(
                    if(any.result?.success == true) 0 else -1
                )
                if(any.result?.success == true) {
                    result.soundscapeV2List?.let { list ->
                        synchronizer?.updateSoundscapeList(list)
                    }
                }
                for (listener in listenerProxy.listeners()) {
                    listener.onSoundscapeV2Config(result)
                }
            }
        }
        else if(any is PreviewSoundscapeReply){
            // Previewing changes no stored state. Listeners get only the coded outcome.
            val response = BasicResponse(
                if(any.result?.success == true) 0 else -1
            )
            for (listener in listenerProxy.listeners()) {
                listener.onPreviewSoundscape(response)
            }
        }
        else if(any is GetLightInfoReply){
            // This response type takes its code as the text "0" or "-1", unlike the Int codes used
            // in most branches. success() on the copied response then decides whether lightInfo is
            // stored, and a null lightInfo is not stored.
            any.result?.data?.let {
                val response = it.copy(
                    if(any.result?.success == true) "0" else "-1"
                )
                if(response.success()) {
                    response.lightInfo?.let { lightInfo ->
                        synchronizer?.updateLightInfo(lightInfo)
                    }
                }
                for (listener in listenerProxy.listeners()) {
                    listener.onLightInfo(response)
                }
            }
        }
        else if(any is SetLightInfoReply){
            // Setting light info stores nothing here. The new values are not echoed, and listeners
            // see only the code.
            val response = BasicResponse(
                if(any.result?.success == true) 0 else -1
            )
            for (listener in listenerProxy.listeners()) {
                listener.onSetLightInfo(response)
            }
        }
        else if(any is ResetLightReply){
            // A reset reports its outcome through onResetLightPatternColor. No stored light state
            // is cleared here.
            val response = BasicResponse(
                if(any.result?.success == true) 0 else -1
            )
            for (listener in listenerProxy.listeners()) {
                listener.onResetLightPatternColor(response)
            }
        }
        else if(any is GetQSymphonyInfoReply){
            // response is null when data is missing, and listeners then receive null. On success
            // the synchronizer receives response?.qSymphonyInfo, which is null in that same case,
            // so a successful reply with no data passes null to updateQSymphonyInfo.
            val response = any.result?.data?.copy(
                if(any.result?.success == true) "0" else "-1"
            )
            if(any.result?.success == true) {
                synchronizer?.updateQSymphonyInfo(
                    response?.qSymphonyInfo
                )
            }
            for (listener in listenerProxy.listeners()) {
                listener.onQSymphonyInfo(response)
            }
        }
        else if(any is GetAlexaCblStatusReply){
            // The branch acts only when data is present. The status is stored only on success but
            // is reported to listeners even when the reply failed.
            any.result?.data?.let { status ->
                if(any.result?.success == true) {
                    synchronizer?.updateAlexaCblStatus(status)
                }
                for (listener in listenerProxy.listeners()) {
                    listener.onAlexaCblStatus(status)
                }
            }
        }
        else if(any is GetLwaStateReply){
            // state and meta are passed through on failure as well. Only a successful response is
            // stored, so a failed query does not replace the stored state.
            val success = any.result?.success == true
            val response = LwaStateResponse(
                if(success) 0 else -1,
                any.result?.data?.state,
                any.result?.data?.meta,
            )
            if(success){
                synchronizer?.updateLwaState(response)
            }
            for (listener in listenerProxy.listeners()) {
                listener.onLwaState(response)
            }
        }
        else if(any is AlexaLogoutReply){
            // On success, the stored Alexa status is cleared by passing null. A failed logout
            // leaves the status in place and reports -1.
            val success = any.result?.success == true
            val response = BasicResponse(
                if(success) 0 else -1
            )
            if(success){
                synchronizer?.updateAlexaCblStatus(null)
            }
            for (listener in listenerProxy.listeners()) {
                listener.onAlexaCblLogout(response)
            }
        }
        else if(any is RequestAlexaCblReply){

        }
        else if(any is RequestLwaReply){

        }
        else if(any is LwaAuthCodeReply){
        }
        else if(any is LwaLogoutReply){
            // On success, the stored login state is cleared before listeners hear the outcome, so
            // the store has already changed when the callbacks run.
            val success = any.result?.success == true
            if(success){
                synchronizer?.updateLwaState(null)
            }
            val response = BasicResponse(
                if(success) 0 else -1
            )
            for (listener in listenerProxy.listeners()) {
                listener.onLwaLogout(response)
            }
        }
        else if(any is SetVaLocaleReply){
            // Only the outcome is reported. The new locale is neither stored nor echoed here.
            val response = BasicResponse(
                if(any.result?.success == true) 0 else -1
            )
            for (listener in listenerProxy.listeners()) {
                listener.onSetVaLocale(response)
            }
        }
        else if(any is GetVaAuthStatusReply){
            // Without a data block no listener is called. A missing timestamp becomes 0L and a
            // missing status falls back to a default, so the response is always built with
            // non-null fields.
            any.result?.data?.let {
                val response = VAAuthStatusResponse(
                    if(any.result?.success == true) 0 else -1,
                    it.timestamp ?: 0L,
                    it.status ?: ""
                )
                for (listener in listenerProxy.listeners()) {
                    listener.onVaAuthStatus(response)
                }
            }
        }
        else if(any is GetVaAuthParamsReply){
            // The auth params are passed as sent by the device, and they are null when the data
            // block is missing.
            val response = VAAuthParamsResponse(
                if(any.result?.success == true) 0 else -1,
                any.result?.data?.params
            )
            for (listener in listenerProxy.listeners()) {
                listener.onVaAuthParams(response)
            }
        }
        else if(any is StartVaAuthReply){
            // This branch and the others that use ?: false report exactly what == true would: a
            // missing result or null success gives false.
            for (listener in listenerProxy.listeners()) {
                listener.onStartVaAuth(any.result?.success ?: false)
            }
        }
        else if(any is VaLogoutReply){
            for (listener in listenerProxy.listeners()) {
                listener.onVaLogout(any.result?.success ?: false)
            }
        }
        else if(any is SetVaWakeWordReply){
            for (listener in listenerProxy.listeners()) {
                listener.onSetVaWakeWord(any.result?.success ?: false)
            }
        }
        else if(any is SetGeneralConfigReply){
            // On success, the GeneralConfig passback is turned into JSON and parsed back with
            // parseFlexibleOrNull into a GeneralConfigResponse. The store receives that response
            // together with the device, and a null parse result saves nothing. Listeners get the
            // bare success flag either way.
            val success = any.result?.success == true
            if (success && passback is GeneralConfig) {
                val general = GeneralConfigResponse.parseFlexibleOrNull(JsonUtils.toJson(passback))
                if (general != null) {
                    GeneralConfigStore.save(general, device)
                }
            }
            for (listener in listenerProxy.listeners()) {
                listener.onSetGeneralConfig(success)
            }
        }
        else if(any is GetGeneralConfigReply){
            // The response is saved for this device unconditionally. A failed reply therefore
            // saves a response with code -1 and whatever type and config fields came back.
            val response = GeneralConfigResponse(
                if(any.result?.success == true) 0 else -1,
                any.result?.data?.type,
                any.result?.data?.config
            )
            GeneralConfigStore.save(response, device)
            for (listener in listenerProxy.listeners()) {
                listener.onGeneralConfig(response)
            }
        }
        else if(any is GetVaLocaleReply){
            // locale and displayName are read straight from result and not from a data block. A
            // missing display name falls back to a default, so listeners always get a VALocale.
            val vaLocale = VALocale(any.result?.locale, any.result?.displayName ?: "")
            for (listener in listenerProxy.listeners()) {
                listener.onVaLocale(vaLocale)
            }
        }
        else if(any is GetC4aPermissionReply){
            // Here success is used directly as a Boolean condition, so it is non-null for this
            // result type. The branch does nothing when result itself is missing.
            any.result?.let {
                val response = C4aPermissionStatusResponse(
                    if(it.success) 0 else -1,
                    it.data?.status
                )
                if(it.success) {
                    synchronizer?.updateC4aPermission(response)
                }
                for (listener in listenerProxy.listeners()) {
                    listener.onC4aPermission(response)
                }
            }
        }
        else if(any is C4aPermissionChangeReply){
            // This branch has the same steps as the query branch above. A permission change reply
            // is stored and reported as a status response through the same onC4aPermission
            // callback.
            any.result?.let {
                val response = C4aPermissionStatusResponse(
                    if(it.success) 0 else -1,
                    it.data?.status
                )
                if(it.success) {
                    synchronizer?.updateC4aPermission(response)
                }
                for (listener in listenerProxy.listeners()) {
                    listener.onC4aPermission(response)
                }
            }
        }
        else if(any is SetChromeCastOptReply){
            val success = any.result?.success == true
            // The reply has no opt-in value, so it comes from passback. If success is true and
            // passback is a ChromeCastOpt, that option is stored and its value is reported. If
            // success is false, listeners get -1 with a null value even when passback was valid.
            val opt = passback as? ChromeCastOpt
            val response = GetChromeCastOptInResponse(
                if(success) 0 else -1,
                if (success) opt?.value else null
            )
            if(success && opt != null) {
                synchronizer?.updateChromeCastOpt(opt)
            }
            for (listener in listenerProxy.listeners()) {
                listener.onChromeCastOptIn(response)
            }
        }
        else if(any is GetChromeCastOptReply){
            // Two different fields are used: listeners receive data.value, while the synchronizer
            // receives data.opt. The synchronizer is updated only on success.
            val success = any.result?.success == true
            val response = GetChromeCastOptInResponse(
                if(success) 0 else -1,
                any.result?.data?.value
            )
            if(success) {
                synchronizer?.updateChromeCastOpt(any.result?.data?.opt)
            }
            for (listener in listenerProxy.listeners()) {
                listener.onChromeCastOptIn(response)
            }
        }
        else if(any is RevokeC4aPermissionReply){
            // A successful revoke clears the stored permission by passing null.
            val success = any.result?.success == true
            if(success) {
                synchronizer?.updateC4aPermission(null)
            }
            val response = BasicResponse(
                if(success) 0 else -1
            )
            for (listener in listenerProxy.listeners()) {
                listener.onRevokeC4aPermission(response)
            }
        }
        else if(any is RequestGoogleCastReply){
        }
        else if(any is GetMultiroomInfoReply){
            // When data is missing, a fresh MultiroomInfoRsp that holds only the code is used, so
            // listeners never get null. Only a successful response is stored.
            val success = any.result?.success == true
            val multiroomInfoRsp = any.result?.data?.copy(
                if(success) 0 else -1
            ) ?: MultiroomInfoRsp(if(success) 0 else -1)
            if(success) {
                synchronizer?.updateMultiroomInfo(multiroomInfoRsp)
            }
            for (listener in listenerProxy.listeners()) {
                listener.onMultiroomInfo(multiroomInfoRsp)
            }
        }
        else if(any is JoinGroupReply || any is LeaveGroupReply || any is CreateGroupReply || any is DeleteGroupReply || any is RenameGroupReply){

        }
        else if(any is GetAuraCastSqModelReply){
            // The data object itself becomes the response, and its text errorCode is overwritten
            // in place. A missing data block gives a new default BravoNixSqModelResponse, so every
            // listener receives a non-null object. The local named sync holds the success flag.
            val sync = any.result?.success == true
            val response = any.result?.data ?: BravoNixSqModelResponse()
            response.errorCode = if(sync) "0" else "-1"
            for (listener in listenerProxy.listeners()) {
                listener.onBravonixSqModel(response)
            }
        }
        else if(any is SetBravoNixGroupReply){
            for (listener in listenerProxy.listeners()) {
                listener.onSetResult(any.result?.success ?: false)
            }
        }
        else if(any is DestroyBravoNixGroupReply){
            for (listener in listenerProxy.listeners()) {
                listener.onDestroyBravoNixGroup(any.result?.success ?: false)
            }
        }
        else if(any is SetAuraCastSqModelReply){
            for (listener in listenerProxy.listeners()) {
                listener.onSetBravoNixSqModel(any.result?.success ?: false)
            }
        }
        else if(any is SetGroupModeReply){
            for (listener in listenerProxy.listeners()) {
                listener.onSetGroupMode(any.result?.success ?: false)
            }
        }
        else if(any is SetGroupNameReply){
            for (listener in listenerProxy.listeners()) {
                listener.onSetGroupName(any.result?.success ?: false)
            }
        }
        else if(any is SetGroupVolumeReply){
            for (listener in listenerProxy.listeners()) {
                listener.onSetGroupVolume(any.result?.success ?: false)
            }
        }
        else if(any is UngroupReply){
            for (listener in listenerProxy.listeners()) {
                listener.onUngroupResult(any.result?.success ?: false)
            }
        }
        else if(any is GetGroupInfoReply){
            // The data object is reused, and its Int errorCode is set in place. This branch stores
            // the response even when the reply failed, in that case with errorCode -1, and it
            // reports through onGetGroupInfo.
            val success = any.result?.success == true
            val response = any.result?.data ?: GetGroupInfoRsp()
            response.errorCode = if(success) 0 else -1
            synchronizer?.updateGroupInfo(response)
            for (listener in listenerProxy.listeners()) {
                listener.onGetGroupInfo(response)
            }
        }
        else if(any is SetGroupSettingReply){
            for (listener in listenerProxy.listeners()) {
                listener.onSetGroupSetting(any.result?.success ?: false)
            }
        }
        else if(any is GetGroupCalibrationReply){
            // This calibration state is reported but not stored, both here and in the
            // GroupCalibrationNotify branch.
            val success = any.result?.success == true
            val response = GetGroupCalibrationStateRsp(
                if(success) 0 else -1,
                any.result?.data?.calibration,
            )
            for (listener in listenerProxy.listeners()) {
                listener.onGroupCalibrationState(response)
            }
        }
        else if(any is StartGroupCalibrationReply){
            for (listener in listenerProxy.listeners()) {
                listener.onStartGroupCalibration(any.result?.success ?: false)
            }
        }
        else if(any is StopGroupCalibrationReply){
            for (listener in listenerProxy.listeners()) {
                listener.onStopGroupCalibration(any.result?.success ?: false)
            }
        }
        else if(any is ResetGroupCalibrationReply){
            for (listener in listenerProxy.listeners()) {
                listener.onResetGroupCalibration(any.result?.success ?: false)
            }
        }
        else if(any is SetGroupDeviceReply || any is RemoveGroupDeviceReply){}
        else if(any is SyncGroupReply){
            for (listener in listenerProxy.listeners()) {
                listener.onSyncGroup(any.result?.success ?: false)
            }
        }
        else if(any is GetGroupModeReply){
            // A fresh GetGroupInfoRsp is filled from groupMode and groupInfo, and it is stored
            // only on success. It is reported through onGroupInfo, the same callback as the pushed
            // GroupInfoEvent, and not through the onGetGroupInfo callback used by the
            // GetGroupInfoReply branch.
            val response = GetGroupInfoRsp()
            val content = any.result
            response.errorCode = if(content?.success == true) 0 else -1
            response.groupMode = content?.data?.groupMode
            response.groupInfo = content?.data?.groupInfo
            if(any.result?.success == true) {
                synchronizer?.updateGroupInfo(response)
            }
            for (listener in listenerProxy.listeners()) {
                listener.onGroupInfo(response)
            }
        }
        else if(any is GetGroupBatteryReply){
            // Group battery data is put into a GetGroupParameterRsp from members and batteries. It
            // is reported through onGroupParameter, which is also used for pushed parameters. The
            // GetGroupParameterReply branch below uses onGetGroupParameter instead.
            val success = any.result?.success == true
            val response = GetGroupParameterRsp(
                if(success) 0 else -1,
                any.result?.data?.members,
                any.result?.data?.batteries,
            )
            if(success) {
                synchronizer?.updateGroupParameter(response)
            }
            for (listener in listenerProxy.listeners()) {
                listener.onGroupParameter(response)
            }
        }
        else if(any is GetGroupParameterReply){
            // This branch builds the same response and uses the same success-gated store as the
            // battery branch above, but it reports through onGetGroupParameter.
            val success = any.result?.success == true
            val response = GetGroupParameterRsp(
                if(success) 0 else -1,
                any.result?.data?.members,
                any.result?.data?.batteries,
            )
            if(success) {
                synchronizer?.updateGroupParameter(response)
            }
            for (listener in listenerProxy.listeners()) {
                listener.onGetGroupParameter(response)
            }
        }
        else if(any is SetGroupParameterReply){
            for (listener in listenerProxy.listeners()) {
                listener.onSetGroupParameterResult(any.result?.success ?: false)
            }
        }
        else if(any is GetAuracastBroadcastInfoReply){
            // The copy carries a text code, and a default response holding only that code is used
            // when data is missing. On success, response.info is stored, and it may be null when
            // the default was used.
            val success = any.result?.success == true
            val response = any.result?.data?.copy(
                if(success) "0" else "-1"
            ) ?: GetDeviceBravonixBroadcastInfoResponse(
                if(success) "0" else "-1"
            )
            if(success) {
                synchronizer?.updateBravonixBroadcastInfo(response.info)
            }
            for (listener in listenerProxy.listeners()) {
                listener.onDeviceBravonixBroadcastInfo(response)
            }
        }
        else if(any is StartAuracastBroadcastReply){
            val response = BasicResponse(
                if(any.result?.success == true) 0 else -1
            )
            for (listener in listenerProxy.listeners()) {
                listener.onStartBravonixBroadcast(response)
            }
        }
        else if(any is GetScanningAuracastReply){
            // Scan results are reported but not stored. A fallback response holding only the code
            // stands in when data is missing.
            val success = any.result?.success == true
            val response = any.result?.data?.copy(
                if(success) "0" else "-1"
            ) ?: GetScanningBravonixBroadcastResponse(
                if(success) "0" else "-1"
            )
            for (listener in listenerProxy.listeners()) {
                listener.onScanningBravonixBroadcast(response)
            }
        }
        else if(any is StartAuracastScanReply){
            val response = BasicResponse(
                if(any.result?.success == true) 0 else -1
            )
            for (listener in listenerProxy.listeners()) {
                listener.onStartBravonixScan(response)
            }
        }
        else if(any is StopAuracastScanReply){
            val response = BasicResponse(
                if(any.result?.success == true) 0 else -1
            )
            for (listener in listenerProxy.listeners()) {
                listener.onStopBravonixScan(response)
            }
        }
        else if(any is JoinAuracastReply){
            val response = BasicResponse(
                if(any.result?.success == true) 0 else -1
            )
            for (listener in listenerProxy.listeners()) {
                listener.onJoinBravonix(response)
            }
        }
        else if(any is LeaveAuracastReply){
            for (listener in listenerProxy.listeners()) {
                listener.onLeaveBravonix(any.result?.success ?: false)
            }
        }
        else if(any is StopAuracastBroadcastReply || any is SetAuracastNameReply || any is SetAuracastCodeReply){}
        else if(any is SetSleepTimerReply){
            // The timer value being set is not stored here. The stored timer changes only through
            // the GetSleepTimerReply and SleepTimerNotify branches.
            val response = BasicResponse(
                if(any.result?.success == true) 0 else -1
            )
            for (listener in listenerProxy.listeners()) {
                listener.onSetSleepTimer(response)
            }
        }
        else if(any is CancelSleepTimerReply || any is GetSleepStateReply){}
        else if(any is GetSleepTimerReply){
            // Listeners get the full response first, including on failure. After that, and only on
            // success, sleepTimerSec is stored and each listener gets a second callback,
            // onRemainingTime, when remainingTimeSec is present. For example, success with 600 and
            // 120 stores 600 and calls onSleepTimer and then onRemainingTime(120).
            val success = any.result?.success == true
            val content = any.result?.data
            val response = GetSleepTimerRsp(
                if(success) 0 else -1,
                content?.sleepTimerSec,
                content?.remainingTimeSec
            )
            for (listener in listenerProxy.listeners()) {
                listener.onSleepTimer(response)
            }
            if(success) {
                response.sleepTimerSec?.let {
                    synchronizer?.updateSleepTimer(it)
                }
                response.remainingTimeSec?.let {
                    for (listener in listenerProxy.listeners()) {
                        listener.onRemainingTime(response.remainingTimeSec)
                    }
                }
            }
        }
        else if(any is SetStandbyTimerReply){
            // The value comes from passback and must be an Int. When the reply succeeded and
            // passback is any other type, dispatch returns. That has the same effect as the end of
            // the branch, because no listener is called for this reply.
            if(any.result?.success == true){
                if (passback !is Int) return
                synchronizer?.updateStandbyTimer(passback)
            }
        }
        else if(any is GetStandbyTimerReply){
            // The device's timer is stored and reported whenever it is present, with no success
            // check.
            any.result?.data?.timer?.let { timer ->
                synchronizer?.updateStandbyTimer(timer)
                for (listener in listenerProxy.listeners()) {
                    listener.onAutoPowerOffTimer(timer)
                }
            }
        }
        else if(any is GetBatteryStatusReply){
            // The battery level is converted to Float for batteryCapacity, and charging status is
            // mapped to dcAcMode. Here listeners are called before the synchronizer, which is the
            // reverse of the BatteryNotify branch. The store is not gated on success.
            val content = any.result?.data
            val response = BatteryStatusResponse(
                if(any.result?.success == true) 0 else -1,
                batteryCapacity = content?.level?.toFloat(),
                dcAcMode = content?.chargingStatus
            )
            for (listener in listenerProxy.listeners()) {
                listener.onBatteryStatus(response)
            }
            synchronizer?.updateBatteryStatus(response)
        }
        else if(any is GetDeviceInfoReply){
            // The synchronizer takes the whole reply object rather than the built response, and it
            // takes it whatever the outcome.
            val response = GetDeviceInfoResponse(
                if(any.result?.success == true) 0 else -1,
                any.result?.data?.deviceInfo
            )
            synchronizer?.updateDeviceInfo(any)
            for (listener in listenerProxy.listeners()) {
                listener.onDeviceInfo(response)
            }
        }
        else if(any is GetPlayerStateReply){
            // The whole reply is stored before any check. Listeners hear only when playerState is
            // present, and success is not consulted.
            synchronizer?.updatePlayerState(any)
            any.result?.let {
                it.data?.playerState?.let { state ->
                    for (listener in listenerProxy.listeners()) {
                        listener.onPlayerState(state)
                    }
                }
            }
        }
        else if(any is GetAudioSourceListReply){
            // This response type takes a text code. The reply is stored only when it succeeded,
            // but listeners always get the source info, which is null when data is missing.
            val success = any.result?.success == true
            if(success) {
                synchronizer?.updateAudioSourceList(any)
            }
            val response = GetDeviceAudioSourceListResponse(
                if(success) "0" else "-1",
                any.result?.data?.sourceInfo
            )
            for (listener in listenerProxy.listeners()) {
                listener.onAudioSourceList(response)
            }
        }
        else if(any is SetAudioSourceReply || any is SetInputReply || any is SwitchSourceReply || any is PlayReply || any is PauseReply || any is NextReply || any is PreviousReply){
        }
        else if(any is SetAudioSyncReply){
            for (listener in listenerProxy.listeners()) {
                listener.onSetAudioSync(any.result?.success ?: false)
            }
        }
        else if(any is GetAudioSyncReply){
            for (listener in listenerProxy.listeners()) {
                listener.onAudioSync(any.result?.data)
            }
        }
        else if(any is SetAutoPowerOffReply){
            for (listener in listenerProxy.listeners()) {
                listener.onSetAutoPowerOff(any.result?.success ?: false)
            }
        }
        else if(any is SetMicReply){
            for (listener in listenerProxy.listeners()) {
                listener.onSetMic(any.result?.success ?: false)
            }
        }
        else if(any is GetStreamingStatusReply){
            // Without data nothing happens. When status is present it is stored, and
            // onAtmosChanged is called on every listener before the separate loop that delivers
            // onStreamingStatus.
            any.result?.data?.let {response ->
                val parsedResponse = GetStreamingStatusRsp(
                    if(any.result?.success == true) 0 else -1,
                    response.status
                )
                response.status?.let {status ->
                    synchronizer?.updateStreamingStatus(status)
                    for (listener in listenerProxy.listeners()) {
                        listener.onAtmosChanged(status.isAtoms())
                    }
                }
                for (listener in listenerProxy.listeners()) {
                    listener.onStreamingStatus(parsedResponse)
                }
            }
        }
        else if(any is AudioSyncNotify){
            // The pushed value arrives as text and is parsed to Int. Text that is not an integer,
            // or a missing field, calls no listener. For example, "1" gives onAudioSyncChanged(1).
            any.payload?.data?.audio_sync?.toIntOrNull()?.let { audioSyncStat ->
                for (listener in listenerProxy.listeners()) {
                    listener.onAudioSyncChanged(audioSyncStat)
                }
            }
        }
        else if(any is StreamingStatusNotify){
            // A push carries no result, so the code is fixed at 0. The steps and callback order
            // are otherwise the same as in the GetStreamingStatusReply branch.
            any.payload?.data?.let {response ->
                val parsedResponse = GetStreamingStatusRsp(
                    0,
                    response.status
                )
                response.status?.let {status ->
                    synchronizer?.updateStreamingStatus(status)
                    for (listener in listenerProxy.listeners()) {
                        listener.onAtmosChanged(status.isAtoms())
                    }
                }
                for (listener in listenerProxy.listeners()) {
                    listener.onStreamingStatus(parsedResponse)
                }
            }
        }
        else if(any is C4aPermissionNotify){
            // The status text is parsed with toIntOrNull. Text that is not an integer becomes a
            // null status, which is still stored and reported with code 0.
            val result = C4aPermissionStatusResponse(
                0,
                any.payload?.data?.status?.toIntOrNull()
            )
            synchronizer?.updateC4aPermission(result)
            for (listener in listenerProxy.listeners()) {
                listener.onC4aPermission(result)
            }
        }
        else if(any is ChromeCastOptNotify){
            // Listeners receive the raw value, while the synchronizer receives it only after
            // ChromeCastOpt.fromValue maps it to an option.
            val optValue = any.payload?.data?.value
            val result = GetChromeCastOptInResponse(
                0,
                optValue
            )
            optValue?.let { ChromeCastOpt.fromValue(it) }?.let {
                synchronizer?.updateChromeCastOpt(it)
            }
            for (listener in listenerProxy.listeners()) {
                listener.onChromeCastOptIn(result)
            }
        }
        else if(any is MultiroomInfoEvent.Notify){
            // The pushed object has its errorCode set to 0 in place, so it has the same shape as a
            // successful reply before it is stored and reported.
            any.payload?.data?.let {
                it.errorCode = 0
                synchronizer?.updateMultiroomInfo(it)
                for (listener in listenerProxy.listeners()) {
                    listener.onMultiroomInfo(it)
                }
            }
        }
        else if(any is AuraCastSqModelEvent.Notify){
            // This push is marked with the text code "0", because this response type uses text
            // codes. It is not stored.
            any.payload?.data?.let {
                it.errorCode = "0"
                for (listener in listenerProxy.listeners()) {
                    listener.onBravonixSqModel(it)
                }
            }
        }
        else if(any is GroupInfoEvent.Notify){
            // Like the multiroom push, the pushed group info is given code 0 in place and stored.
            // It is reported through onGroupInfo.
            any.payload?.data?.let {
                it.errorCode = 0
                synchronizer?.updateGroupInfo(it)
                for (listener in listenerProxy.listeners()) {
                    listener.onGroupInfo(it)
                }
            }
        }
        else if(any is GroupParameterEvent.Notify){
            // The pushed parameters are marked 0, stored, and reported through onGroupParameter,
            // the same path that group battery replies take.
            any.payload?.data?.let {
                it.errorCode = 0
                synchronizer?.updateGroupParameter(it)
                for (listener in listenerProxy.listeners()) {
                    listener.onGroupParameter(it)
                }
            }
        }
        else if(any is AuracastBroadcastInfoEvent.Notify){
            // The broadcast info is stored before the listeners are notified. A push has no
            // result, so the store is not gated on success.
            any.payload?.data?.let {
                synchronizer?.updateBravonixBroadcastInfo(it.info)
                for (listener in listenerProxy.listeners()) {
                    listener.onNotifyBravonixBroadcastInfo(it)
                }
            }
        }
        else if(any is ScanningAuracastEvent.Notify){
            // Scan pushes are only forwarded. Nothing is stored, and nothing happens without data.
            any.payload?.data?.let {
                for (listener in listenerProxy.listeners()) {
                    listener.onNotifyScanningBravonix(it)
                }
            }
        }
        else if(any is GroupCalibrationNotify){
            // The calibration value may be null, yet a response with code 0 is still sent to every
            // listener.
            val response = GetGroupCalibrationStateRsp(
                0,
                any.payload?.data?.calibration
            )
            for (listener in listenerProxy.listeners()) {
                listener.onGroupCalibrationState(response)
            }
        }
        else if(any is GroupDevicesChangeEvent.Notify){
            // Only a non-null value from getGC() reaches listeners. Group membership is not stored
            // here.
            any.payload?.data?.getGC()?.let { change ->
                for (listener in listenerProxy.listeners()) {
                    listener.onGroupDevicesChanged(change)
                }
            }
        }
        else if(any is VaAuthStatusNotify){
            // Missing fields fall back to the same defaults as in the reply branch, so a listener
            // gets a notification even for an empty push.
            val authStatus = any.payload?.data
            val notification = NotifyVAAuthStatus(
                authStatus?.timestamp ?: 0L,
                authStatus?.status ?: ""
            )
            for (listener in listenerProxy.listeners()) {
                listener.onVaAuthStatusNotify(notification)
            }
        }
        else if(any is VaAuthResultNotify){
            // result and detail are passed as they are and may be null.
            val authResult = any.payload?.data
            val notification = NotifyVAAuthResult(
                authResult?.result,
                authResult?.detail
            )
            for (listener in listenerProxy.listeners()) {
                listener.onVaAuthResult(notification)
            }
        }
        else if(any is VaLocaleEvent.Notify){
            any.payload?.data?.let { locale ->
                for (listener in listenerProxy.listeners()) {
                    listener.onVaLocale(locale)
                }
            }
        }
        else if(any is VaStateNotify){
            // A missing state falls back to a default value, so onVaState is called for every
            // push.
            val state = any.payload?.data?.state ?: ""
            for (listener in listenerProxy.listeners()) {
                listener.onVaState(state)
            }
        }
        else if(any is FeedbackToneNotify){
            // Listeners receive the raw value wrapped in FeedbackToneStatus. The synchronizer is
            // updated only when EnumFeedbackToneConfig.fromValue yields a config, so a value it
            // cannot map is reported but not stored.
            val content = any.payload?.data
            val feedBackTones = FeedbackToneStatus(
                content?.value
            )
            EnumFeedbackToneConfig.fromValue(content?.value)?.let {
                synchronizer?.updateFeedbackTone(it)
            }
            for (listener in listenerProxy.listeners()) {
                listener.onFeedbackToneStatus(feedBackTones)
            }
        }
        else if(any is PersonalListeningNotify){
            // The mode is wrapped even when content is null. The synchronizer then gets
            // mode.isOn() with no null guard or success check.
            val content = any.payload?.data
            val mode = NotifyPersonalListeningMode(
                content?.mode
            )
            synchronizer?.updatePersonalListeningMode(mode.isOn())
            for (listener in listenerProxy.listeners()) {
                listener.onPersonalListeningModeNotify(mode)
            }
        }
        else if(any is SmartModeEvent.Notify){
            // Unlike the GetSmartModeReply branch, this push goes only to listeners, and nothing
            // is stored.
            any.payload?.data?.let {
                for (list in listenerProxy.listeners()) {
                    list.onSmartModeChanged(it)
                }
            }
        }
        else if(any is SoundscapeStateNotify) {
            // The pushed state is stored with no condition, even when id or state is null. It then
            // reaches listeners with the pushed flag set to true.
            val content = any.payload?.data
            val newState = GetSoundscapeV2StateResponse(
                0,
                content?.id,
                content?.state
            )
            synchronizer?.updateSoundscapeState(newState)
            for (list in listenerProxy.listeners()) {
                list.onSoundscapeV2State(newState, true)
            }
        }
        else if(any is SoundscapeMusicEvent.Notify){
            any.payload?.data?.let {
                for (list in listenerProxy.listeners()) {
                    list.onSoundscapeMusicState(it)
                }
            }
        }
        else if(any is SoundscapeSettingEvent.Notify){
            any.payload?.data?.let {
                for (list in listenerProxy.listeners()) {
                    list.onSoundscapeV2Setting(it)
                }
            }
        }
        else if(any is LightInfoNotify){
            // The payload data is forwarded as it is, null included, and nothing is stored.
            val gestures = any.payload?.data
            for (list in listenerProxy.listeners()) {
                list.onLightInfoChanged(gestures)
            }
        }
        else if(any is QSymphonyInfoNotify){
            // info is stored before listeners are told, and it is stored even when it is null.
            val info = any.payload?.data?.info
            synchronizer?.updateQSymphonyInfo(info)
            val response = NotifyQSymphonyInfo(
                info
            )
            for (list in listenerProxy.listeners()) {
                list.onQSymphonyInfoNotify(response)
            }
        }
        else if(any is GroupParameterNotify){
            // This push carries a fourth field, feature, which neither reply branch passes. It is
            // stored with no condition and reported with code 0.
            val payload = any.payload?.data
            val response = GetGroupParameterRsp(
                0,
                payload?.members,
                payload?.batteries,
                payload?.feature
            )
            synchronizer?.updateGroupParameter(response)
            for (list in listenerProxy.listeners()) {
                list.onGroupParameter(response)
            }
        }
        else if(any is PlaybackNotify || any is PowerStateNotify || any is ButtonNotify || any is HeartbeatReply){
        }
        else if(any is GetOtaStatusReply){
            // The status is reported only when it is present. This branch neither stores it nor
            // checks success.
            any.result?.data?.status?.let {
                for (list in listenerProxy.listeners()) {
                    list.onOtaStatus(it)
                }
            }
        }
        else if(any is GetOtaAccessPointReply){
            // When data is missing, a default response holding only the code is used, so listeners
            // always get an object.
            val response = any.result?.data?.copy(
                if(any.result?.success == true) 0 else -1
            ) ?: GetOtaAccessPointResponse(
                if(any.result?.success == true) 0 else -1
            )
            for (listener in listenerProxy.listeners()) {
                listener.onOtaAccessPoint(response)
            }
        }
        else if(any is StartOtaReply){
            val success = any.result?.success == true
            val response = BasicResponse(
                if(success) 0 else -1
            )
            for (listener in listenerProxy.listeners()) {
                listener.onStartOta(response)
            }
        }
        else if(any is SetNetworkReply){
            // This listener call takes the bare Int code and not a BasicResponse.
            // SetNetworkV2Reply reports through the same callback.
            val success = any.result?.success == true
            val response = if(success) 0 else -1
            for (listener in listenerProxy.listeners()) {
                listener.onSetNetwork(response)
            }
        }
        else if(any is ResetNetworkReply){
            val success = any.result?.success == true
            val response = if(success) 0 else -1
            for (listener in listenerProxy.listeners()) {
                listener.onResetNetwork(response)
            }
        }
        else if(any is GetEqReply){
            // The response is stored even on failure, in that case with text code "-1" and the
            // setting as received.
            val success = any.result?.success == true
            val response = EQResponse(
                if(success) "0" else "-1",
                any.result?.data?.setting
            )
            synchronizer?.updateEq(response)
            for (listener in listenerProxy.listeners()) {
                listener.onEq(response)
            }
        }
        else if(any is GetEqListReply){
            // A missing data block gives a default EQListResponse. Its text errorCode is set in
            // place, and it is stored whatever the outcome.
            val response = any.result?.data ?: EQListResponse()
            response.errorCode = if(any.result?.success == true) "0" else "-1"
            synchronizer?.updateEqList(response)
            for (listener in listenerProxy.listeners()) {
                listener.onEqList(response)
            }
        }
        else if(any is ResetCalibrationReply){
            // A successful reset stores a default Calibration(), so the stored calibration is
            // reset without waiting for a later query.
            val success = any.result?.success == true
            val response = BasicResponse(
                if(success) 0 else -1
            )
            if(success) {
                synchronizer?.updateCalibration(
                    Calibration()
                )
            }
            for (listener in listenerProxy.listeners()) {
                listener.onResetCalibration(response)
            }
        }
        else if(any is GetCalibrationReply){
            // The calibration is stored and reported whenever it is present, without checking
            // success.
            any.result?.data?.calibration?.let {
                synchronizer?.updateCalibration(it)
                for (listener in listenerProxy.listeners()) {
                    listener.onCalibration(it)
                }
            }
        }
        else if(any is StartCalibrationReply){
        }
        else if(any is CancelCalibrationReply){
            val success = any.result?.success == true
            val response = BasicResponse(
                if(success) 0 else -1
            )
            for (listener in listenerProxy.listeners()) {
                listener.onCancelCalibration(response)
            }
        }
        else if(any is SetRoomReply || any is SetSpeakerReply || any is SetChannelReply){

        }
        else if(any is GetMediaSourceStatusReply){
            // The whole reply is stored before anything is checked. playing is true only when
            // status is non-null and Tools.isPlaying accepts it, so a missing status reports
            // false. Each listener gets three callbacks, in this order: the response, the source,
            // and the playing state.
            synchronizer?.updateMediaSourceStatus(any)
            val info = any.result?.data
            val response = GetMediaSourceStatusResponse(
                if((any.result?.success == true)) 0 else -1,
                info?.source,
                info?.status
            )
            val playing = info?.status?.let { Tools.isPlaying(it) } == true
            for (listener in listenerProxy.listeners()) {
                listener.onMediaSourceStatus(response)
                listener.onMediaSourceChanged(info?.source)
                listener.onPlayingStateChanged(playing)
            }
        }
        else if(any is GetVolumeReply){
            // The reply path updates volume only on success, while the VolumeNotify branch calls
            // handleLevel without such a check.
            if(any.result?.success == true){
                handleLevel(
                    listenerProxy,
                    any.result?.data,
                    synchronizer
                )
            }
        }
        else if(any is GetBassReply){
            // As with volume, the bass reply is gated on success and the BassNotify branch is not.
            if(any.result?.success == true){
                handleBassLevel(
                    listenerProxy,
                    any.result?.data
                )
            }
        }
        else if(any is GetTrebleReply){
            if(any.result?.success == true){
                handleTrebleLevel(
                    listenerProxy,
                    any.result?.data
                )
            }
        }
        else if(any is GetRearsReply){
            // handleRears takes a non-null list, so a missing rears list is filtered out here, and
            // success is not checked.
            any.result?.data?.rears?.let {
                handleRears(
                    listenerProxy,
                    it,
                    synchronizer
                )
            }
        }
        else if(any is GetSoundLevelReply){
            // Success is not checked here. handleSoundLevel itself drops a null level.
            handleSoundLevel(
                listenerProxy,
                any.result?.data,
                synchronizer
            )
        }
        else if(any is GetChannelSettingReply){
            // Listeners are told only when result exists and its non-null success is true. The
            // setting is not stored on this path, whereas the ChannelSettingNotify branch does
            // store it.
            val result = any.result
            if (result != null && result.success) {
                for (listener in listenerProxy.listeners()) {
                    listener.onChannelSetting(result.data)
                }
            }
        }
        else if(any is GetMediaProgressReply){
            // The whole reply is stored first. Each listener then gets four callbacks, in this
            // order: id, duration, position, and the combined response.
            synchronizer?.updateMediaProgress(any)
            val progress = any.result?.data?.progress
            val response = GetMediaSourceProgressResponse(
                if(any.result?.success == true) 0 else -1,
                progress?.id,
                progress?.durationInMs,
                progress?.positionInMs
            )
            for (listener in listenerProxy.listeners()) {
                listener.onProgressSource(progress?.id)
                listener.onDurationChanged(progress?.durationInMs)
                listener.onPositionChanged(progress?.positionInMs)
                listener.onMediaSourceProgress(response)
            }
        }
        else if(any is GetMetadataReply){
            // The synchronizer stores the reply, and the shared metadata helper then reports it,
            // passing device so that the cover URL can use its IP.
            synchronizer?.updateMetadata(any)
            val metadata = any.result?.data?.metadata
            val extension = any.result?.data?.extension
            handleMetadata(listenerProxy, metadata, extension, device)
        }
        else if(any is GetCodecReply){
            // Listeners get onCodec here first. handleCodec then updates the synchronizer and
            // calls the per-feature callbacks, so each listener is visited twice for one reply.
            val codec = any.result?.data?.codec
            for (listener in listenerProxy.listeners()) {
                listener.onCodec(codec)
            }
            handleCodec(listenerProxy, codec, synchronizer)
        }
        else if(any is GetPlaybackInfoReply){
            // The whole reply is stored before listeners get the source, the state and the full
            // info, in that order. None of these depends on success.
            synchronizer?.updatePlaybackInfo(any)
            val info = any.result?.data?.playbackInfo
            for (listener in listenerProxy.listeners()) {
                listener.onMediaSourceChanged(info?.source)
                listener.onPlaybackState(info?.state)
                listener.onPlaybackInfo(info)
            }
        }
        else if(any is MetadataNotify){
            // The push goes into its own synchronizer method, and listeners are then reported
            // through the same helper as GetMetadataReply.
            synchronizer?.updateMetadataFromNotify(any)
            val metadata = any.payload?.data?.metadata
            val extension = any.payload?.data?.extension
            handleMetadata(listenerProxy, metadata, extension, device)
        }
        else if(any is ProductStateNotify){
            // The product state is only forwarded and is not stored.
            any.payload?.data?.let { state ->
                for (listener in listenerProxy.listeners()) {
                    listener.onProductState(state)
                }
            }
        }
        else if(any is ProdSettingNotify){
            // The pushed setting is stored with no condition before listeners get it through
            // onProdSettingNotify.
            any.payload?.data?.let { setting ->
                synchronizer?.updateProdSetting(setting)
                for (listener in listenerProxy.listeners()) {
                    listener.onProdSettingNotify(setting)
                }
            }
        }
        else if(any is InputSourceNotify){
            val inputSource = any.payload?.data?.inputSource
            for (listener in listenerProxy.listeners()) {
                listener.onInputSource(inputSource)
            }
        }
        else if(any is BatteryNotify){
            // A push has no result, so the code is 0. The synchronizer is updated before
            // listeners, which is the reverse of the GetBatteryStatusReply branch.
            val content = any.payload?.data
            val response = BatteryStatusResponse(
                0,
                batteryCapacity = content?.level?.toFloat(),
                dcAcMode = content?.chargingStatus
            )
            synchronizer?.updateBatteryStatus(response)
            for (listener in listenerProxy.listeners()) {
                listener.onBatteryStatus(response)
            }
        }
        else if(any is VolumeNotify){
            handleLevel(listenerProxy, any.payload?.data, synchronizer)
        }
        else if(any is BassNotify){
            handleBassLevel(listenerProxy, any.payload?.data)
        }
        else if(any is GeneralConfigNotify){
            // The parsed form is saved for the device when parsing works, but listeners receive
            // the raw pushed config rather than the parsed one.
            any.payload?.data?.let { config ->
                val general = GeneralConfigResponse.parseFlexibleOrNull(JsonUtils.toJson(config))
                if (general != null) {
                    GeneralConfigStore.save(general, device)
                }
                for (listener in listenerProxy.listeners()) {
                    listener.onGeneralConfig(config)
                }
            }
        }
        else if(any is TrebleNotify){
            handleTrebleLevel(listenerProxy, any.payload?.data)
        }
        else if(any is MediaSourceStatusEvent.Notify){
            // This push updates only the source and the playing state. Unlike the reply branch, it
            // makes no onMediaSourceStatus call.
            synchronizer?.updateMediaSourceStatusFromNotify(any)
            val source = any.payload?.data?.source
            val playing = any.payload?.data?.status?.let { Tools.isPlaying(it) } == true
            for (listener in listenerProxy.listeners()) {
                listener.onMediaSourceChanged(source)
                listener.onPlayingStateChanged(playing)
            }
        }
        else if(any is MediaSourceNotify){
            synchronizer?.updateMediaSourceFromNotify(any)
            val source = any.payload?.data?.source
            for (listener in listenerProxy.listeners()) {
                listener.onMediaSourceChanged(source)
            }
        }
        else if(any is MediaProgressNotify){
            // Each listener gets the position first and then the duration, which is the reverse of
            // the reply branch's order.
            synchronizer?.updateMediaProgressFromNotify(any)
            val progress = any.payload?.data?.progress
            for (listener in listenerProxy.listeners()) {
                listener.onPositionChanged(progress?.positionInMs)
                listener.onDurationChanged(progress?.durationInMs)
            }
        }
        else if(any is CodecNotify){
            handleCodec(listenerProxy, any.payload?.data?.codec, synchronizer)
        }
        else if(any is SoundLevelNotify){
            handleSoundLevel(listenerProxy, any.payload?.data, synchronizer)
        }
        else if(any is RearsNotify){
            any.payload?.data?.rears?.let {
                handleRears(listenerProxy, it, synchronizer)
            }
        }
        else if(any is ChannelSettingNotify){
            // The whole notify is stored, and listeners then receive data, which may be null.
            synchronizer?.updateChannelSetting(any)
            for (listener in listenerProxy.listeners()) {
                listener.onChannelSetting(any.payload?.data)
            }
        }
        else if(any is SurroundModeNotify){
            val surroundMode = any.payload?.data?.surroundMode
            for (listener in listenerProxy.listeners()) {
                listener.onSurroundMode(surroundMode)
            }
        }
        else if(any is OtaStatusNotify){
            any.payload?.data?.status?.let { status ->
                for (listener in listenerProxy.listeners()) {
                    listener.onOtaStatus(status)
                }
            }
        }
        else if(any is SleepTimerNotify){
            // sleepTimerSec is looked at only when remainingTimeSec is present. A push that
            // carries only sleepTimerSec therefore stores nothing and calls no listener.
            any.payload?.data?.remainingTimeSec?.let { remaining ->
                for (listener in listenerProxy.listeners()) {
                    listener.onSleepTimerRemaining(remaining)
                }
                any.payload?.data?.sleepTimerSec?.let { sleepTimer ->
                    synchronizer?.updateSleepTimer(sleepTimer)
                }
            }
        }
        else if(any is StandbyTimerNotify){
            // A missing value skips both the store and the listeners. A push has no success flag
            // to check.
            any.payload?.data?.value?.let { timer ->
                synchronizer?.updateStandbyTimer(timer)
                for (listener in listenerProxy.listeners()) {
                    // The pushed standby timer value is reported through `onAutoPowerOffTimer`, the
                    // same callback the standby timer reply uses.
                    listener.onAutoPowerOffTimer(timer)
                }
            }
        }
        else if(any is CalibrationNotify){
            any.payload?.data?.calibration?.let { calibration ->
                synchronizer?.updateCalibration(calibration)
                for (listener in listenerProxy.listeners()) {
                    listener.onCalibration(calibration)
                }
            }
        }
        else if(any is EqNotify){
            // The push goes through updateEqFromNotify rather than the updateEq method that the
            // reply uses, and it always has code "0", even with a null setting.
            val response = EQResponse(
                "0",
                any.payload?.data?.setting
            )
            synchronizer?.updateEqFromNotify(response)
            for (listener in listenerProxy.listeners()) {
                listener.onEq(response)
            }
        }
        else if(any is EqListNotify){
            any.payload?.data?.let { response ->
                synchronizer?.updateEqList(response)
                for (listener in listenerProxy.listeners()) {
                    listener.onEqList(response)
                }
            }
        }
        else if(any is DeviceNameNotify){
            // A pushed name is always reported as editable (true). A missing name calls no
            // listener.
            any.payload?.data?.name?.let { name ->
                val deviceNameRsp = DeviceNameRspUnion(name, true)
                for (listener in listenerProxy.listeners()) {
                    listener.onDeviceName(deviceNameRsp)
                }
            }
        }
        else if(any is PlaybackInfoNotify){
            // The push is stored first. Each listener then gets onNotifyPlaybackInfo, then the
            // source, then the state, which is a different order from the reply branch.
            synchronizer?.updatePlaybackInfoFromNotify(any)
            val info = any.payload?.data?.playbackInfo
            for (listener in listenerProxy.listeners()) {
                listener.onNotifyPlaybackInfo(info)
                listener.onMediaSourceChanged(info?.source)
                listener.onPlaybackState(info?.state)
            }
        }
        else if(any is SetDjEffectReply || any is SetDjPadReply){
        }
        else if(any is GetDjPadReply){
            // The text code is worked out once and goes either into the copy of data or into a
            // default DJPadResponse, so every listener gets an object.
            val code = if(any.result?.success == true) "0" else "-1"
            val response = any.result?.data?.copy(code) ?: DJPadResponse(code)
            for (listener in listenerProxy.listeners()) {
                listener.onDjPad(response)
            }
        }
        else if(any is SetColorReply || any is SetColorPickerReply){
        }
        else if(any is GetColorPickerReply){
            val code = if(any.result?.success == true) "0" else "-1"
            // This branch follows the same fallback pattern as the DJ pad branch, using
            // ColorPickerResp.
            val response = any.result?.data?.copy(code) ?: ColorPickerResp(code)
            for (listener in listenerProxy.listeners()) {
                listener.onColorPicker(response)
            }
        }
        else if(any is SetLightPatternReply){
            val response = BasicResponse(
                if(any.result?.success == true) 0 else -1
            )
            for (listener in listenerProxy.listeners()) {
                listener.onSetLightPattern(response)
            }
        }
        else if(any is GetVoiceToneReply){
            val success = any.result?.success == true
            // The value arrives as text and is parsed with toIntOrNull, so text that is not an
            // integer gives a null tone while the code still shows success. Only a successful
            // response is stored.
            val response = GetVoiceToneResponse(
                if(success) 0 else -1,
                any.result?.data?.value?.toIntOrNull()
            )
            if(success) {
                synchronizer?.updateVoiceTone(response)
            }
            for (listener in listenerProxy.listeners()) {
                listener.onVoiceTone(response)
            }
        }
        else if(any is SetVoiceToneReply){
            val response = BasicResponse(
                if(any.result?.success == true) 0 else -1
            )
            for (listener in listenerProxy.listeners()) {
                listener.onSetVoiceTone(response)
            }
        }
        else if(any is GetVoiceVolumeReply){
            val success = any.result?.success == true
            // The voice volume is carried in a GetVoiceToneResponse, the same type used for voice
            // tone. It is stored with updateVoiceVolume and reported through onVoiceVolume.
            val response = GetVoiceToneResponse(
                if(success) 0 else -1,
                any.result?.data?.value?.toIntOrNull()
            )
            if(success) {
                synchronizer?.updateVoiceVolume(response)
            }
            for (listener in listenerProxy.listeners()) {
                listener.onVoiceVolume(response)
            }
        }
        else if(any is GetVoiceLanguageReply){
            val success = any.result?.success == true
            // The language is stored only on success, and listeners get it even when it is null.
            val response = GetVoiceLanguageResponse(
                if(success) 0 else -1,
                any.result?.data?.language
            )
            if(success) {
                synchronizer?.updateVoiceLanguage(response)
            }
            for (listener in listenerProxy.listeners()) {
                listener.onVoiceLanguage(response)
            }
        }
        else if(any is GetSupportedVoiceLanguageReply){
            val code = if(any.result?.success == true) 0 else -1
            // A missing data block gives a default response holding only the code, so listeners
            // always receive an object.
            val response = any.result?.data?.copy(code) ?: GetSupportedVoiceLanguageResponse(code)
            for (listener in listenerProxy.listeners()) {
                listener.onSupportedVoiceLanguages(response)
            }
        }
        else if(any is SetVoiceLanguageReply || any is SetVoiceVolumeReply || any is PreviewVoiceReply){
        }
        else if(any is SetVoicePromptReply){
            val response = BasicResponse(
                if(any.result?.success == true) 0 else -1
            )
            for (listener in listenerProxy.listeners()) {
                listener.onSetVoicePrompt(response)
            }
        }
        else if(any is GetDeviceCapabilityReply){
            // No code is attached here, so a failed reply and a successful one with no data both
            // deliver a default DeviceCapability().
            val capability = any.result?.data ?: DeviceCapability()
            for (listener in listenerProxy.listeners()) {
                listener.onDeviceCapability(capability)
            }
        }
        else if(any is GetUserPreferenceReply){
            // This branch has the same default-on-missing pattern, again without a code. Listeners
            // cannot tell a failed reply from an empty preference.
            val preference = any.result?.data ?: UserPreference()
            for (listener in listenerProxy.listeners()) {
                listener.onUserPreference(preference)
            }
        }
        else if(any is SetPresetReply){
            // Listeners receive the request from passback rather than anything from the reply.
            // Success is not checked, and a passback that is not a PresetRequest calls no
            // listener.
            val request = passback as? PresetRequest
            if (request != null) {
                for (listener in listenerProxy.listeners()) {
                    listener.onSetPreset(request)
                }
            }
        }
        else if(any is GetPresetListReply){
            // A missing list becomes an empty default PresetList(), so listeners always get a list
            // object.
            val presetList = any.result?.data ?: PresetList()
            for (listener in listenerProxy.listeners()) {
                listener.onPresetList(presetList)
            }
        }
        else if(any is GetTimeZoneReply){
            val timeZone = any.result?.data
            for (listener in listenerProxy.listeners()) {
                listener.onTimeZone(timeZone)
            }
        }
        else if(any is GetAlarmListReply){
            val alarmList = any.result?.data ?: AlarmList()
            for (listener in listenerProxy.listeners()) {
                listener.onAlarmList(alarmList)
            }
        }
        else if(any is SetAlarmReply){
            // Unlike the preset and delete-alarm branches, listeners are called even when passback
            // is not an Alarm, in which case they receive null alongside the success flag.
            val alarm = passback as? Alarm
            for (listener in listenerProxy.listeners()) {
                listener.onSetAlarm(any.result?.success == true, alarm)
            }
        }
        else if(any is DeleteAlarmReply){
            // Listeners get the DeleteAlarmRequest from passback only when the cast works. The
            // reply's success flag is not passed on.
            val request = passback as? DeleteAlarmRequest
            if (request != null) {
                for (listener in listenerProxy.listeners()) {
                    listener.onDeleteAlarm(request)
                }
            }
        }
        else if(any is GetGroupDeviceOtaStatusReply){
            any.result?.data?.let { status ->
                for (listener in listenerProxy.listeners()) {
                    listener.onGroupDeviceOtaStatus(status)
                }
            }
        }
        else if(any is GetGroupDevicesFlagReply){
            // flag and value are passed through on failure as well, and only a successful response
            // is stored.
            val success = any.result?.success == true
            val data = any.result?.data
            val response = GetGroupDevicesFlagRsp(
                if(success) 0 else -1,
                data?.flag,
                data?.value
            )
            if(success) {
                synchronizer?.updateGroupDevicesFlag(response)
            }
            for (listener in listenerProxy.listeners()) {
                listener.onGroupDevicesFlag(response)
            }
        }
        else if(any is SetGroupDevicesFlagReply){
        }
        else if(any is GroupStateNotify){
            val groupState = any.payload?.data?.groupState
            for (listener in listenerProxy.listeners()) {
                listener.onGroupState(groupState)
            }
        }
        else if(any is SetGroupStateReply){
        }
        else if(any is SetNetworkV2Reply){
            // The V2 reply reports through the same onSetNetwork callback with the same bare Int
            // code as SetNetworkReply.
            val response = if(any.result?.success == true) 0 else -1
            for (listener in listenerProxy.listeners()) {
                listener.onSetNetwork(response)
            }
        }
        else if(any is SetAutoPowerOffV2Reply){
            // The V2 reply shares the onSetAutoPowerOff callback with SetAutoPowerOffReply, so
            // listeners cannot tell the two apart.
            for (listener in listenerProxy.listeners()) {
                listener.onSetAutoPowerOff(any.result?.success ?: false)
            }
        }
        else if(any is ConnectWifiReply){
            for (listener in listenerProxy.listeners()) {
                // The result is read again for each listener. The success flag, Wi-Fi info and
                // reason are passed separately, and the last two may be null.
                val result = any.result
                listener.onConnectWifi(result?.success == true, result?.wifiInfo, result?.reason)
            }
        }
        else if(any is SetWifiCountryReply){
            val response = BasicResponse(
                if(any.result?.success == true) 0 else -1
            )
            for (listener in listenerProxy.listeners()) {
                listener.onSetWifiCountry(response)
            }
        }
        else if(any is GroupInfoChangeNotify){
            // The group info is paired with this device's id as a string, so a listener can tell
            // which device the change came from. A missing groupInfo calls no listener.
            any.payload?.data?.groupInfo?.let { groupInfo ->
                for (listener in listenerProxy.listeners()) {
                    listener.onGroupInfoChanged(device.deviceId().toString(), groupInfo)
                }
            }
        }
    }

    /**
     * Both channel and event must be non-empty, or no listener is called. propertiesJson may still
     * be null or empty and is passed on as it is.
     */
    private fun handleChannelEvent(listenerProxy: ListenerProxy, channel: String?, event: String?, propertiesJson: String?) {
        if (channel.isNullOrEmpty() || event.isNullOrEmpty()) return
        for (listener in listenerProxy.listeners()) {
            listener.onChannelEvent(channel, event, propertiesJson)
        }
    }

    /**
     * The early return on a null volume means a null level or a null volumeInt updates nothing.
     * Once past it, volumeLevel is known to be non-null, so isMuted is read without a safe call.
     * The synchronizer gets volume and mute together before any listener.
     */
    private fun handleLevel(listenerProxy: ListenerProxy, volumeLevel: VolumeLevel?, synchronizer: DeviceSynchronizer?) {
        val volume = volumeLevel?.volumeInt ?: return
        val muted = volumeLevel.isMuted
        synchronizer?.onVolumeMute(volume, muted)
        for (listener in listenerProxy.listeners()) {
            listener.onVolumeChanged(volume)
            listener.onMuteChanged(muted)
        }
    }

    /**
     * A null level or a null bassLevelInt returns early, and nothing is stored for bass on either
     * path.
     */
    private fun handleBassLevel(listenerProxy: ListenerProxy, bassLevel: BassLevel?) {
        val level = bassLevel?.bassLevelInt ?: return
        for (listener in listenerProxy.listeners()) {
            listener.onLevelChanged(level)
        }
    }

    /**
     * This helper follows the same pattern for treble. A missing trebleInt returns early, and only
     * listeners are told.
     */
    private fun handleTrebleLevel(listenerProxy: ListenerProxy, trebleLevel: TrebleLevel?) {
        val level = trebleLevel?.trebleInt ?: return
        for (listener in listenerProxy.listeners()) {
            listener.onTrebleChanged(level)
        }
    }

    /**
     * There is no null guard here, because both callers only pass a rears list that is present.
     * The synchronizer is told before listeners.
     */
    private fun handleRears(listenerProxy: ListenerProxy, rears: List<Rear>, synchronizer: DeviceSynchronizer?) {
        synchronizer?.onRearSpeakers(rears)
        for (listener in listenerProxy.listeners()) {
            listener.onRearSpeakers(rears)
        }
    }

    /**
     * A null soundLevel or a null level returns before the synchronizer, so a failed
     * GetSoundLevelReply without data changes nothing.
     */
    private fun handleSoundLevel(listenerProxy: ListenerProxy, soundLevel: SoundLevel?, synchronizer: DeviceSynchronizer?) {
        val level = soundLevel?.soundLevel ?: return
        synchronizer?.onSoundLevel(level)
        for (listener in listenerProxy.listeners()) {
            listener.onSoundLevel(level)
        }
    }

    /**
     * Each listener gets five callbacks, one per codec feature. Boolean features collapse to false
     * when codec is null because of the == true checks, while the id and sample rate are passed as
     * null.
     */
    private fun handleCodec(listenerProxy: ListenerProxy, codec: Codec?, synchronizer: DeviceSynchronizer?) {
        // The synchronizer hears a null codec too, and before any listener.
        synchronizer?.onCodec(codec)
        for (listener in listenerProxy.listeners()) {
            listener.onChannelIdOrSource(codec?.id)
            listener.onSpatialSupport(codec?.isSpatialAudio == true)
            listener.onDolbyAudioSupport(codec?.isDolbyAudio == true)
            listener.onHighResolutionSupport(codec?.isHighResolution == true)
            listener.onSampleRate(codec?.highResSampleRate)
        }
    }

    /**
     * A null metadata still reaches every listener, so each field is cleared rather than skipped.
     */
    private fun handleMetadata(listenerProxy: ListenerProxy, metadata: Metadata?, metadataExt: JsonObject?, device: WiFiDevice) {
        // Every callback below is made for each listener even when metadata is null.
        for (listener in listenerProxy.listeners()) {
            listener.onChannelIdOrSource(metadata?.id)
            listener.onMetadata(metadata, metadataExt)
            listener.onAlbumChanged(metadata?.album)
            // The cover URL is built by Tools.buildCoverUrl from the album cover reference and the
            // device's IP, so the same metadata gives different URLs for different devices.
            listener.onUrlChanged(Tools.buildCoverUrl(metadata?.getAlbumCover(), device.IP))
            listener.onArtistChanged(metadata?.artist)
            listener.onDurationChanged(metadata?.durationInMs)
            listener.onPositionChanged(metadata?.positionInMs)
            listener.onSongChanged(metadata?.title)
            // The media source and the provider app are reported through two separate callbacks,
            // onSourceSelected and onSourceChanged.
            listener.onSourceSelected(metadata?.mediaSource)
            listener.onSourceChanged(metadata?.providerApp)
        }
    }
}
