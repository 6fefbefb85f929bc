package device.control

import app.command.KeepAlive2
import com.quavorio.command.one.bean.AudioSync
import com.quavorio.command.one.bean.ChromeCastOpt
import com.quavorio.command.one.bean.ColorPicker
import com.quavorio.command.one.bean.ConnectBravonixBroadcastRequest
import com.quavorio.command.one.bean.ControlSoundscapeV2
import com.quavorio.command.one.bean.DJPad
import com.quavorio.command.one.bean.DebugMode
import com.quavorio.command.one.bean.EQSetting
import com.quavorio.command.one.bean.EnumBatterySavingStatus
import com.quavorio.command.one.bean.EnumBluetoothConfig
import com.quavorio.command.one.bean.EnumC4aPermissionStatus
import com.quavorio.command.one.bean.EnumFeedbackToneConfig
import com.quavorio.command.one.bean.EnumVoiceSource
import com.quavorio.command.one.bean.GeneralConfig
import com.quavorio.command.one.bean.GeneralConfigType
import com.quavorio.command.one.bean.GroupDeviceAction
import com.quavorio.command.one.bean.JoinMultiroomParam
import com.quavorio.command.one.bean.LWAInfo
import com.quavorio.command.one.bean.PreviewSoundscapeRequest
import com.quavorio.command.one.bean.ScanBravonixBroadcastRequest
import com.quavorio.command.one.bean.SendAppControllerRequest
import com.quavorio.command.one.bean.SetActiveEQItemRequest
import com.quavorio.command.one.bean.SetBravonixBroadcastRequest
import com.quavorio.command.one.bean.SetDeviceAudioSourceRequest
import com.quavorio.command.one.bean.SetLightInfoRequest
import com.quavorio.command.one.bean.SetSmartModeRequest
import com.quavorio.command.one.bean.SetSoundscapeV2ConfigRequest
import com.quavorio.command.one.bean.SetVoiceToneRequest
import com.quavorio.command.one.bean.SetWifiNetworkRequest
import com.quavorio.command.one.bean.SmartBtnConfig
import com.quavorio.command.one.bean.SpotifyTapToken
import com.quavorio.command.one.bean.SwitchSubGroupRequest
import com.quavorio.command.one.bean.TriggerDiagnosisRequest
import com.quavorio.command.one.bean.VAAuthResult

// Every command has an empty default implementation; `port` optionally selects the target channel.
interface DeviceControlCallbacks {
    /**
     * Has no port. With the empty default, a caller relying on this to pause gets no delay unless
     * the implementation overrides it.
     */
    fun waitSeconds(secs: Long) {}

    /**
     * Kotlin forbids overrides from restating default values, so `port = null` here applies to
     * every implementation. Removing or changing a default changes all call sites that omit the
     * argument.
     */
    fun getDeviceInfo(port: String? = null) {}
    /**
     * Unlike most getters, port has no default, so callers must pass it explicitly, even if only
     * as null.
     */
    fun getDeviceStatus(port: String?) {}
    fun getMediaSource(port: String? = null) {}
    fun setLWAAuthCode(lwaInfo: LWAInfo, port: String? = null) {}

    fun getSystemStatus(port: String?) {}
    fun getBroadcastStatus(port: String?) {}
    fun selectMediaSource(source: String, port: String?) {}
    fun resetMediaSource(source: String, port: String?) {}
    fun triggerSmartButton(port: String? = null) {}
    fun playDemoSound(port: String? = null) {}
    fun getDeviceName(port: String? = null) {}
    fun sendSetDeviceName(name: String, port: String? = null) {}

    fun getMultiroomStatus(port: String?) {}
    fun getMultiroomInfo(port: String? = null) {}
    fun getMediaSourceMetaData(port: String? = null) {}
    /**
     * Every mode argument is nullable and port has no default, so a call must list all five
     * values. The interface says nothing about what null means for a single mode.
     */
    fun setListeningModes(
        pureVoice: String?,
        flexListening: String?,
        deepSleep: String?,
        smartDetails: String?,
        port: String?
    ) {}
    fun setPlayPartySound(partySound: Int, port: String? = null) {}
    fun getMediaSourceProgress(port: String? = null) {}
    fun getMediaSourceCodecInfo(port: String? = null) {}
    fun getMediaSourceCapability(port: String? = null) {}
    fun getMediaSourceStatus(port: String? = null) {}
    fun getPersonalListeningMode(port: String? = null) {}
    fun setPersonalListeningMode(isOn: Boolean, port: String? = null) {}
    fun setBatterySavingStatus(status: EnumBatterySavingStatus, port: String?) {}
    fun getBatteryStatus(port: String? = null) {}
    fun getSmartMode(port: String? = null) {}
    fun getEQ(port: String? = null) {}
    fun getGroupParameter(port: String? = null) {}
    fun setDjEvent(value: String, port: String? = null) {}
    fun getGroupDevicesOtaStatus(port: String? = null) {}
    fun getGroupDevicesFlag(port: String? = null) {}
    fun getGroupInfo(port: String? = null) {}
    fun cancelDemoSound(port: String? = null) {}
    fun getProductUsage(port: String? = null) {}
    fun getLWAState(port: String? = null) {}
    fun getOtaStatus(port: String? = null) {}
    fun startAuth(timeoutSecs: Int, port: String? = null) {}
    fun scanBravonixBroadcast(req: ScanBravonixBroadcastRequest, port: String?) {}
    fun joinMultiroom(primaryDevice: JoinMultiroomParam, port: String? = null) {}
    fun setSmartBtnConfig(config: SmartBtnConfig, port: String? = null) {}
    fun getSmartBtnConfig(port: String? = null) {}
    fun getBluetoothConfig(port: String? = null) {}
    fun setBluetoothConfig(config: EnumBluetoothConfig, port: String? = null) {}
    fun getSourceList(port: String?) {}
    fun getEQList(port: String? = null) {}
    fun quitMultiroom(port: String? = null) {}
    fun setSoundscapeV2Config(req: SetSoundscapeV2ConfigRequest, port: String? = null) {}
    fun getSoundscapeV2Config(port: String? = null) {}
    fun getGeneralConfig(type: GeneralConfigType, port: String? = null) {}
    fun setGeneralConfig(req: GeneralConfig, port: String? = null) {}
    fun playTone(payload: String, port: String? = null) {}
    fun getNetworkInfo(port: String? = null) {}
    fun triggerCastLED(port: String? = null) {}
    fun getStreamingStatus(port: String? = null) {}
    fun setWifiNetwork(req: SetWifiNetworkRequest, port: String? = null) {}
    fun setWifiCountryCode(code: String, port: String? = null) {}
    fun setLightWandEffect(id: Int, port: String? = null) {}
    fun calibration(port: String?) {}
    fun getGroupCalibrationState(port: String? = null) {}
    /**
     * Step is nullable with no default, so callers must choose between a number and null
     * explicitly.
     */
    fun setCalibration(step: Int?, port: String? = null) {}
    fun getCalibrationState(port: String? = null) {}
    fun getAPList(port: String? = null) {}
    fun getDJPad(port: String? = null) {}
    /**
     * Both parameters default to null, so a bare call sends neither a key nor a port.
     */
    fun getProdSetting(key: String? = null, port: String? = null) {}


    fun triggerDiagnosis(req: TriggerDiagnosisRequest, port: String? = null) {}
    fun setChromeCastOptIn(optIn: ChromeCastOpt, port: String? = null) {}
    fun getChromeCastOptIn(port: String? = null) {}
    fun enterBravoNix(port: String? = null) {}
    fun setColorPicker(picker: ColorPicker, port: String? = null) {}
    fun getColorPicker(port: String? = null) {}
    /**
     * Only command that takes a raw numeric ID and no port, so it cannot pick a channel. Payload
     * may be null.
     */
    fun sendCommand(commandID: Int, payload: String?) {}
    fun authPair(timeoutSecs: Int, port: String? = null) {}
    fun requestLWALogout(port: String? = null) {}
    fun setOtaAccessPoint(port: String?) {}
    fun getOtaAccessPoint(port: String? = null) {}
    fun getOOBEEncryptionKey(port: String? = null) {}
    fun setVoiceRequestStartTone(setVoiceToneRequest: SetVoiceToneRequest, port: String? = null) {}
    fun getVoiceRequestStartTone(source: EnumVoiceSource, port: String? = null) {}
    fun setVoiceRequestEndTone(setVoiceToneRequest: SetVoiceToneRequest, port: String? = null) {}
    fun getVoiceRequestEndTone(source: EnumVoiceSource, port: String? = null) {}
    fun getVoiceLanguage(source: EnumVoiceSource, port: String? = null) {}
    fun connectBravonixBroadcast(req: ConnectBravonixBroadcastRequest, port: String? = null) {}
    fun getLightInfo(port: String? = null) {}
    fun selectSource(source: String, port: String?) {}
    fun setSource(source: String, port: String?) {}

    /**
     * No bound on secs is declared here. Zero or negative values reach the implementation
     * unchanged.
     */
    fun setIdleTimeout(secs: Int, port: String?) {}
    fun setFeedbackTone(config: EnumFeedbackToneConfig, port: String?) {}
    fun getFeatureSupport(port: String? = null) {}
    fun getVALocale(source: String, port: String? = null) {}
    fun setSourceLocale(source: String, locale: String, port: String?) {}
    fun requestDeviceOta(port: String? = null) {}
    fun getAudioSync(port: String? = null) {}
    fun setAudioSync(audioSync: AudioSync, port: String?) {}
    fun getVoiceStatus(port: String?) {}
    fun getSleepTimer(port: String? = null) {}
    /**
     * Same as the idle timeout: secs is an unrestricted Int, and port may be omitted here.
     */
    fun setSleepTimer(secs: Int, port: String? = null) {}
    fun setFactoryRestore(port: String? = null) {}
    /**
     * Takes no port, so it cannot target one channel. The empty default means nothing is closed
     * unless it is overridden.
     */
    fun disconnect() {}
    /**
     * The auth result may be null and port has no default, so both must be given at every call
     * site.
     */
    fun reportVoiceAuth(vAAuthResult: VAAuthResult?, port: String?) {}
    fun setTimeZone(formatDate: String, port: String? = null) {}

    fun cancelAuth(port: String? = null) {}
    fun alexaCBLStatus(port: String? = null) {}
    fun alexaCBLLogout(port: String? = null) {}

    fun setDJPad(djPad: DJPad, port: String? = null) {}

    fun getSpotifyTapInfo(port: String? = null) {}
    fun setSpotifyTapToken(tokenInfo: SpotifyTapToken, port: String? = null) {}

    fun setLightInfo(req: SetLightInfoRequest, port: String? = null) {}
    fun setDeviceAudioSource(req: SetDeviceAudioSourceRequest, port: String? = null) {}
    fun setDebugMode(debugMode: DebugMode, port: String? = null) {}

    fun previewSoundscape(request: PreviewSoundscapeRequest, port: String? = null) {}
    fun controlSoundscapeV2(req: ControlSoundscapeV2, port: String? = null) {}
    fun cancelSoundscape(port: String? = null) {}
    fun getSoundscapeV2State(port: String? = null) {}
    fun skipDemoSound(port: String? = null) {}
    fun clearHistoryOneOSVersion(port: String? = null) {}

    fun groupCalibration(anchor: String, step: Int, port: String? = null) {}
    fun getSystemInfo(port: String?) {}

    fun setSmartMode(req: SetSmartModeRequest, port: String? = null) {}

    fun resetLightPatternColor(id: String, port: String? = null) {}
    fun setActiveEQ(item: SetActiveEQItemRequest, port: String? = null) {}
    fun setEQ(eq: EQSetting, port: String? = null) {}
    fun switchSubGroup(req: SwitchSubGroupRequest, port: String? = null) {}
    fun getRemoteControllerStyle(port: String? = null) {}
    fun sendAppController(req: SendAppControllerRequest, port: String?) {}
    fun getBravoNixGroupInfo(port: String? = null) {}
    fun getBravoNixSqMode(port: String? = null) {}
    fun getBravoNixGroupParameter(port: String? = null) {}
    fun getRearSpeakerStatus(port: String? = null) {}
    /**
     * The keep-alive value is nullable but has no default, so callers must pass it even when they
     * have none. Only port may be omitted.
     */
    fun setBravoNixSqMode(on: Boolean, keepAlive: KeepAlive2?, port: String? = null) {}


    fun exitBravoNix(port: String? = null) {}
    fun setBravonixBroadcast(req: SetBravonixBroadcastRequest, port: String?) {}

    fun requestGoogleLogout(port: String? = null) {}

    fun renameGroup(name: String, port: String? = null) {}

    fun setCastGroup(payloadJson: String, port: String? = null) {}
    fun sendPayloadJson(payloadJson: String, port: String?) {}
    fun destroyCastGroup(port: String? = null) {}

    /**
     * Like clear, the later dispose, reset and clearState hooks take no arguments and default to
     * doing nothing. The interface defines no order between them, so each implementation decides
     * what each one drops.
     */
    fun clear() {}

    /**
     * No port and no declared range. Any limit on the level must come from the implementation.
     */
    fun setVolumeLevel(value: Int) {}
    fun dispose() {}
    fun reset() {}

    fun getDeviceAudioSourceList(port: String? = null) {}
    fun getDeviceBravonixBroadcastInfo(port: String? = null) {}

    fun renameBravoNixGroup(name: String, port: String? = null) {}

    fun getDeviceCastStatus(port: String?) {}

    fun getC4aPermissionStatus(port: String? = null) {}
    fun setC4aPermissionStatus(status: EnumC4aPermissionStatus, port: String? = null) {}

    /**
     * The timeout is an unrestricted Int, as it is for startAuth and authPair.
     */
    fun setAnchorIndicate(timeoutSecs: Int, port: String? = null) {}
    fun setGroupDevicesAction(req: GroupDeviceAction, port: String? = null) {}

    fun clearState() {}
}
