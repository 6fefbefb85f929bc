/*
 * Declares one callback surface for device commands in which every member has a default body, so
 * an implementor overrides only the commands its transport handles, and a call to anything else
 * runs with no effect and no error. The first block holds the commands themselves, most of which
 * take a nullable `port` for the target channel. The later block holds other names that each
 * forward their arguments unchanged to one command in the first block, so one override of that
 * command serves every spelling. A few overloads chain to each other: getProductUsage,
 * startPairing, stopPairing and setVolume. The companion's helpers take the device as an argument;
 * all but clearAcMode only write a DebugLog line.
 */
package device.control

import com.quavorio.log.DebugLog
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
     * Has no port and an empty default body, so by default it does not pause the caller; any
     * waiting exists only in an implementor's override.
     */
    fun waitSeconds(secs: Long) {}

    /**
     * In this block `port` defaults to null on some commands but has no default on others, such as
     * getDeviceStatus, getSystemStatus and getSourceList; those others need an explicit argument,
     * even if it is null.
     */
    fun getDeviceInfo(port: String? = null) {}
    /**
     * Has no default for `port`; requestDeviceStatus forwards here with null when the caller omits
     * it, so `requestDeviceStatus()` compiles where `getDeviceStatus()` does not.
     */
    fun getDeviceStatus(port: String?) {}
    fun getMediaSource(port: String? = null) {}
    /**
     * Target of both setLwaAuth and setLwaInfo, which pass the same LWAInfo and port unchanged.
     */
    fun setLWAAuthCode(lwaInfo: LWAInfo, port: String? = null) {}

    fun getSystemStatus(port: String?) {}
    fun getBroadcastStatus(port: String?) {}
    /**
     * Target of setMediaSource. It is distinct from selectSource and setSource, which other
     * aliases reach.
     */
    fun selectMediaSource(source: String, port: String?) {}
    fun resetMediaSource(source: String, port: String?) {}
    fun triggerSmartButton(port: String? = null) {}
    fun playDemoSound(port: String? = null) {}
    fun getDeviceName(port: String? = null) {}
    /**
     * Target of renameDevice and setDeviceName, so all three names end here with the same name
     * string.
     */
    fun sendSetDeviceName(name: String, port: String? = null) {}

    fun getMultiroomStatus(port: String?) {}
    fun getMultiroomInfo(port: String? = null) {}
    fun getMediaSourceMetaData(port: String? = null) {}
    /**
     * Takes the same four nullable strings as setProdSetting, but no alias forwards to it.
     * setSmartFeatures goes to setProdSetting instead, so overriding only this method leaves those
     * calls empty.
     */
    fun setListeningModes(
        pureVoice: String?,
        flexListening: String?,
        deepSleep: String?,
        smartDetails: String?,
        port: String?
    ) {}
    /**
     * Target of playPartySound and setPartySound, which both pass partySound unchanged.
     */
    fun setPlayPartySound(partySound: Int, port: String? = null) {}
    fun getMediaSourceProgress(port: String? = null) {}
    fun getMediaSourceCodecInfo(port: String? = null) {}
    fun getMediaSourceCapability(port: String? = null) {}
    fun getMediaSourceStatus(port: String? = null) {}
    fun getPersonalListeningMode(port: String? = null) {}
    fun setPersonalListeningMode(isOn: Boolean, port: String? = null) {}
    /**
     * Requires a port argument; setBatterySavingMode forwards here and supplies null when it is
     * omitted.
     */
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
    /**
     * Forwards to the two-argument overload with key = null. For example, getProductUsage("p")
     * runs getProductUsage(null, "p"), so an implementor that overrides only the two-argument form
     * handles both call shapes.
     */
    fun getProductUsage(port: String? = null) = getProductUsage(null, port)
    fun getLWAState(port: String? = null) {}
    fun getOtaStatus(port: String? = null) {}
    /**
     * Also reached by setAuthTimeout, which passes its timeout unchanged. A call under that name
     * therefore starts this auth command rather than only storing a value.
     */
    fun startAuth(timeoutSecs: Int, port: String? = null) {}
    fun scanBravonixBroadcast(req: ScanBravonixBroadcastRequest, port: String?) {}
    fun joinMultiroom(primaryDevice: JoinMultiroomParam, port: String? = null) {}
    fun setSmartBtnConfig(config: SmartBtnConfig, port: String? = null) {}
    fun getSmartBtnConfig(port: String? = null) {}
    fun getBluetoothConfig(port: String? = null) {}
    fun setBluetoothConfig(config: EnumBluetoothConfig, port: String? = null) {}
    /**
     * Requires a port argument; requestSourceList forwards here with a null default.
     */
    fun getSourceList(port: String?) {}
    fun getEQList(port: String? = null) {}
    fun quitMultiroom(port: String? = null) {}
    fun setSoundscapeV2Config(req: SetSoundscapeV2ConfigRequest, port: String? = null) {}
    fun getSoundscapeV2Config(port: String? = null) {}
    /**
     * Target of requestGeneralConfig, which forwards the GeneralConfigType unchanged.
     */
    fun getGeneralConfig(type: GeneralConfigType, port: String? = null) {}
    fun setGeneralConfig(req: GeneralConfig, port: String? = null) {}
    fun playTone(payload: String, port: String? = null) {}
    fun getNetworkInfo(port: String? = null) {}
    fun triggerCastLED(port: String? = null) {}
    fun getStreamingStatus(port: String? = null) {}
    fun setWifiNetwork(req: SetWifiNetworkRequest, port: String? = null) {}
    /**
     * Target of setCountryCode and setWiFiCountryCode; those two names differ from this one only
     * in spelling and capitalisation.
     */
    fun setWifiCountryCode(code: String, port: String? = null) {}
    fun setLightWandEffect(id: Int, port: String? = null) {}
    fun calibration(port: String?) {}
    fun getGroupCalibrationState(port: String? = null) {}
    /**
     * `step` is nullable. The two-argument startCalibration forwards here, so startCalibration(2)
     * runs setCalibration(2, null).
     */
    fun setCalibration(step: Int?, port: String? = null) {}
    fun getCalibrationState(port: String? = null) {}
    fun getAPList(port: String? = null) {}
    fun getDJPad(port: String? = null) {}
    /**
     * Both parameters default to null, so getProdSetting() with no arguments is legal.
     * requestConfigValue forwards its key unchanged but requires the key argument itself.
     */
    fun getProdSetting(key: String? = null, port: String? = null) {}


    fun triggerDiagnosis(req: TriggerDiagnosisRequest, port: String? = null) {}
    fun setChromeCastOptIn(optIn: ChromeCastOpt, port: String? = null) {}
    fun getChromeCastOptIn(port: String? = null) {}
    fun enterBravoNix(port: String? = null) {}
    fun setColorPicker(picker: ColorPicker, port: String? = null) {}
    fun getColorPicker(port: String? = null) {}
    /**
     * Has no port parameter. sendGattCommand and sendRawCommand forward commandID and the nullable
     * payload here unchanged.
     */
    fun sendCommand(commandID: Int, payload: String?) {}
    /**
     * Overloads the authPair that takes only a port. Neither overload forwards to the other, so an
     * implementor must override each shape it supports.
     */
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
    /**
     * Target of switchAudioSource. setAudioSource goes to setSource instead, and setMediaSource
     * goes to selectMediaSource, so the three source-changing names reach three different
     * commands.
     */
    fun selectSource(source: String, port: String?) {}
    fun setSource(source: String, port: String?) {}

    fun setIdleTimeout(secs: Int, port: String?) {}
    fun setFeedbackTone(config: EnumFeedbackToneConfig, port: String?) {}
    fun getFeatureSupport(port: String? = null) {}
    fun getVALocale(source: String, port: String? = null) {}
    /**
     * Target of setSourceLanguage, setVALocale and setVaLocale; each passes source and locale
     * unchanged and supplies a null default for port, which this method requires.
     */
    fun setSourceLocale(source: String, locale: String, port: String?) {}
    /**
     * Target of both requestOta and requestOtaUpgrade.
     */
    fun requestDeviceOta(port: String? = null) {}
    fun getAudioSync(port: String? = null) {}
    fun setAudioSync(audioSync: AudioSync, port: String?) {}
    fun getVoiceStatus(port: String?) {}
    fun getSleepTimer(port: String? = null) {}
    fun setSleepTimer(secs: Int, port: String? = null) {}
    /**
     * Target of factoryReset.
     */
    fun setFactoryRestore(port: String? = null) {}
    /**
     * connect, disconnect and reconnect take no port. Their default bodies are independent, so the
     * default reconnect does not call disconnect or connect.
     */
    fun disconnect() {}
    fun connect() {}
    fun reconnect() {}
    /**
     * Accepts a null result and requires a port argument. sendVaAuthResult and setVAAuthResult
     * forward here and default port to null.
     */
    fun reportVoiceAuth(vAAuthResult: VAAuthResult?, port: String?) {}
    /**
     * setCurrentTime and setDateTime pass their formatDate string here unchanged, so all three
     * names end in this one command.
     */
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

    /**
     * Target of moveAnchor, which forwards anchor and step in the same order.
     */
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
     * `keepAlive` may be null. setBravoNixSQMode and setKeepAlive both forward here, so
     * setKeepAlive also passes `on` to this SQ-mode command.
     */
    fun setBravoNixSqMode(on: Boolean, keepAlive: KeepAlive2?, port: String? = null) {}


    fun exitBravoNix(port: String? = null) {}
    fun setBravonixBroadcast(req: SetBravonixBroadcastRequest, port: String?) {}

    fun requestGoogleLogout(port: String? = null) {}

    fun renameGroup(name: String, port: String? = null) {}

    fun setCastGroup(payloadJson: String, port: String? = null) {}
    fun sendPayloadJson(payloadJson: String, port: String?) {}
    /**
     * Also the target of destroyBravoNixGroup, so an override here serves that name as well.
     */
    fun destroyCastGroup(port: String? = null) {}

    fun clear() {}

    /**
     * The single-argument form with no port. setVolume and setRemoteVolume forward here, not to
     * the two-argument overload further down.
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

    fun setAnchorIndicate(timeoutSecs: Int, port: String? = null) {}
    fun setGroupDevicesAction(req: GroupDeviceAction, port: String? = null) {}

    fun clearState() {}

    // ---- the commands under the names that the sessions and the devices implement ----
    fun adjustVolume(step: Int?, port: String? = null) {}
    fun applyDefault(value: String) {}
    fun cancelCalibration(port: String? = null) {}
    fun clearQueue() {}
    fun disableVa(source: String, port: String? = null) {}
    fun disableVoiceSource(source: EnumVoiceSource, port: String? = null) {}
    fun enableVa(source: String, port: String? = null) {}
    fun enableVoiceSource(source: EnumVoiceSource, port: String? = null) {}
    fun endWifiSetup(port: String? = null) {}
    fun getAIVocalRemoval(port: String? = null) {}
    fun getAutoPowerOffTimer(port: String? = null) {}
    fun getBatterySavingStatus(port: String? = null) {}
    fun getDebugInfo(port: String? = null) {}
    fun getDeviceAudioSource(port: String? = null) {}
    fun getDongleInfo(port: String? = null) {}
    fun getFeedbackTone(port: String? = null) {}
    fun getGeneralConfigList(port: String? = null) {}
    fun getGuitarState(port: String? = null) {}
    fun getGuitarVolume(port: String? = null) {}
    fun getLedStatus(port: String? = null) {}
    fun getMicBassLevel(port: String? = null) {}
    fun getMicEQ(port: String? = null) {}
    fun getMicEchoLevel(port: String? = null) {}
    fun getMicSensitivity(port: String? = null) {}
    fun getMicTrebleLevel(port: String? = null) {}
    fun getMicVolume(port: String? = null) {}
    fun getMicrophoneInfo(port: String? = null) {}
    fun getMuteStatus(port: String? = null) {}
    fun getPairingStatus(port: String? = null) {}
    fun getPitchShift(port: String? = null) {}
    fun getQSymphonyInfo(port: String? = null) {}
    fun getRearSpeakerVolume(port: String? = null) {}
    /**
     * Takes no port, unlike getVolume, which takes an optional one.
     */
    fun getRemoteVolume() {}
    fun getScanningBravonixBroadcast(port: String? = null) {}
    fun getSmartEQ(port: String? = null) {}
    fun getSoftwareVersion(port: String? = null) {}
    fun getSupportedLanguages(port: String? = null) {}
    fun getTopPanelLock(port: String? = null) {}
    fun getVAAuthParams(source: String, port: String? = null) {}
    fun getVaAuthStatus(source: String, port: String? = null) {}
    /**
     * Takes only a nullable port and has no default. The getVaLocale overload that also takes a
     * source forwards to getVALocale instead, so the two same-named methods reach different
     * bodies.
     */
    fun getVaLocale(port: String?) {}
    fun getVolume(port: String? = null) {}
    fun getVolumeAndMute(port: String? = null) {}
    fun getWifiSetupEndStatus(port: String? = null) {}
    fun initVAAuth(source: String, port: String? = null) {}
    fun logoutVa(source: String, port: String? = null) {}
    fun nextTrack() {}
    fun pauseAudioSource(source: String, port: String? = null) {}
    fun pauseMusic() {}
    fun playMusic() {}
    fun playNotify(port: String? = null) {}
    fun playSource(source: String, port: String? = null) {}
    fun powerOff() {}
    fun previewVoiceTone(setVoiceToneRequest: SetVoiceToneRequest, port: String? = null) {}
    fun previousTrack() {}
    fun reboot(port: String? = null) {}
    fun renameSubGroup(name: String, port: String? = null) {}
    fun requestActionSoundscape(port: String? = null) {}
    fun requestRecordingState(port: String? = null) {}
    fun requestSoundscapeStatus(port: String? = null) {}
    fun requestSoundscapeV2List(port: String? = null) {}
    fun requestVoiceLanguage(port: String? = null) {}
    fun requestVoiceSourceConfig(source: EnumVoiceSource, port: String? = null) {}
    /**
     * Takes seconds as a Long and no port, matching waitSeconds rather than the Int second counts
     * used by the timer commands.
     */
    fun seek(secs: Long) {}
    fun selectById(id: String, port: String? = null) {}
    fun sendPortalCommand(payload: String, port: String? = null) {}
    fun setActiveSoundscape(id: Int, port: String? = null) {}
    fun setAutoPowerOffTimer(secs: Int, port: String? = null) {}
    fun setBravoNixGroupParameter(payloadJson: String, port: String? = null) {}
    fun setCustomValue(value: String, port: String? = null) {}
    fun setEnv(value: Int) {}
    fun setIRLearn(port: String? = null) {}
    fun setPairingTimeout(timeoutSecs: Int, port: String? = null) {}
    /**
     * Target of setSmartFeatures, which forwards all four nullable strings and the port in order.
     */
    fun setProdSetting(pureVoice: String?, flexListening: String?, deepSleep: String?, smartDetails: String?, port: String? = null) {}
    fun setRearSpeakerBalance(value: String, port: String? = null) {}
    fun setStandbyTime(secs: Int, port: String? = null) {}
    fun setState(value: String, port: String? = null) {}
    fun setTopPanelLockValue(value: Int) {}
    fun setVoiceSource(source: EnumVoiceSource, port: String? = null) {}
    fun setVoiceTone(setVoiceToneRequest: SetVoiceToneRequest, port: String? = null) {}
    /**
     * A call with one argument can only match the single-argument setVolumeLevel, because the
     * other overload has no default for port. For example, setVolume(30) runs setVolumeLevel(30).
     */
    fun setVolume(value: Int) = setVolumeLevel(value)
    /**
     * This one-parameter form is its own empty command. The startCalibration that also takes a
     * step forwards to setCalibration instead.
     */
    fun startCalibration(port: String?) {}
    fun startDiscovery(timeoutSecs: Int, port: String? = null) {}
    fun startGroupDeviceOta(port: String? = null) {}
    fun startLwaLogin(port: String? = null) {}
    /**
     * One of three startPairing overloads. Only the no-argument one forwards anywhere, and it
     * skips this timeout version.
     */
    fun startPairing(timeoutSecs: Int, port: String?) {}
    fun startScan(timeoutSecs: Int, port: String? = null) {}
    fun stopCalibration(port: String? = null) {}
    fun stopPairing(port: String?) {}
    fun stopPreviewSoundscape(port: String? = null) {}
    fun stopSource(source: String, port: String? = null) {}
    fun switchBravonixStereoChannel(port: String? = null) {}
    fun switchLed(isOn: Boolean, port: String? = null) {}
    /**
     * Target of the no-argument startPairing.
     */
    fun startPairing(port: String?) {}
    fun onTransportEmpty() {}
    fun getColor() {}
    fun getVAInfo() {}
    /**
     * null cannot be an Int, so this call resolves to startPairing(port: String?) and not to the
     * overload that takes a timeout.
     */
    fun startPairing() = startPairing(null)
    fun authPair(port: String?) {}
    fun setBravoNixGroup(port: String? = null) {}
    fun requestProdSetting(port: String? = null) {}
    /**
     * Neither parameter has a default, so a caller reaches this overload only by passing two
     * arguments. The one-argument getProductUsage does exactly that, with key = null.
     */
    fun getProductUsage(key: String?, port: String?) {}
    /**
     * Requires a port argument. No alias in this interface forwards here; setVolume and
     * setRemoteVolume reach the portless overload.
     */
    fun setVolumeLevel(value: Int, port: String?) {}
    /**
     * null resolves to stopPairing(port: String?), the only other stopPairing overload.
     */
    fun stopPairing() = stopPairing(null)

    // ---- other spellings of the commands above: each one calls the command it names ----
    fun cancelSoundscapePreview(port: String? = null) = cancelSoundscape(port)
    /**
     * Each alias below is an expression body that returns whatever its target returns and adds no
     * logic. Override the target, not the alias: an override of an alias changes only the calls
     * made under that alias's name.
     */
    fun changeDeviceAudioSource(req: SetDeviceAudioSourceRequest, port: String? = null) = setDeviceAudioSource(req, port)
    fun controlGroupDevice(req: GroupDeviceAction, port: String? = null) = setGroupDevicesAction(req, port)
    /**
     * Forwards to destroyCastGroup, not to a BravoNix-named command.
     */
    fun destroyBravoNixGroup(port: String? = null) = destroyCastGroup(port)
    fun enterBravonixMode(port: String? = null) = enterBravoNix(port)
    fun exitBravonix(port: String? = null) = exitBravoNix(port)
    fun exitBravonixMode(port: String? = null) = exitBravoNix(port)
    /**
     * exitGroup and leaveGroup both forward to quitMultiroom.
     */
    fun exitGroup(port: String? = null) = quitMultiroom(port)
    fun factoryReset(port: String? = null) = setFactoryRestore(port)
    /**
     * getAlexaCBLStatus, getAlexaCblStatus and requestAlexaCBLStatus all end in alexaCBLStatus.
     */
    fun getAlexaCBLStatus(port: String? = null) = alexaCBLStatus(port)
    fun getAlexaCblStatus(port: String? = null) = alexaCBLStatus(port)
    fun getApList(port: String? = null) = getAPList(port)
    /**
     * getAutoPowerOff and requestAutoPowerOff both forward to getAutoPowerOffTimer.
     */
    fun getAutoPowerOff(port: String? = null) = getAutoPowerOffTimer(port)
    /**
     * Forwards to getOOBEEncryptionKey.
     */
    fun getBleEncryptionKey(port: String? = null) = getOOBEEncryptionKey(port)
    fun getBravonixBroadcastInfo(port: String? = null) = getDeviceBravonixBroadcastInfo(port)
    /**
     * Forwards to getCalibrationState, not to getGroupCalibrationState.
     */
    fun getCalibration(port: String? = null) = getCalibrationState(port)
    fun getDjPad(port: String? = null) = getDJPad(port)
    fun getEq(port: String? = null) = getEQ(port)
    fun getEqList(port: String? = null) = getEQList(port)
    fun getFeedbackToneConfig(port: String? = null) = getFeedbackTone(port)
    fun getGroupDeviceOtaStatus(port: String? = null) = getGroupDevicesOtaStatus(port)
    fun getLwaState(port: String? = null) = getLWAState(port)
    fun getMetaData(port: String? = null) = getMediaSourceMetaData(port)
    /**
     * Differs from its target only in capitalisation and forwards source and port unchanged.
     */
    fun getVAAuthStatus(source: String, port: String? = null) = getVaAuthStatus(source, port)
    fun groupSwitchSubGroup(req: SwitchSubGroupRequest, port: String? = null) = switchSubGroup(req, port)
    fun leaveGroup(port: String? = null) = quitMultiroom(port)
    fun logoutAlexaCbl(port: String? = null) = alexaCBLLogout(port)
    fun logoutVA(source: String, port: String? = null) = logoutVa(source, port)
    fun moveAnchor(anchor: String, step: Int, port: String? = null) = groupCalibration(anchor, step, port)
    fun nextMusic() = nextTrack()
    fun playAudioSource(source: String, port: String? = null) = playSource(source, port)
    fun playPartySound(partySound: Int, port: String? = null) = setPlayPartySound(partySound, port)
    fun prevMusic() = previousTrack()
    fun preview(request: PreviewSoundscapeRequest, port: String? = null) = previewSoundscape(request, port)
    fun renameDevice(name: String, port: String? = null) = sendSetDeviceName(name, port)
    fun requestAIVocalRemoval(port: String? = null) = getAIVocalRemoval(port)
    /**
     * Together with getApList, forwards to getAPList.
     */
    fun requestAPList(port: String? = null) = getAPList(port)
    fun requestAlexaCBLStatus(port: String? = null) = alexaCBLStatus(port)
    fun requestAudioSync(port: String? = null) = getAudioSync(port)
    fun requestAutoPowerOff(port: String? = null) = getAutoPowerOffTimer(port)
    fun requestBatterySavingStatus(port: String? = null) = getBatterySavingStatus(port)
    fun requestBatteryStatus(port: String? = null) = getBatteryStatus(port)
    fun requestBluetoothConfig(port: String? = null) = getBluetoothConfig(port)
    fun requestBravoNixGroupInfo(port: String? = null) = getBravoNixGroupInfo(port)
    // A BravoNix status request asks for the SQ mode: its reply stands as bravoNixSqStatus.
    fun requestBravoNixStatus(port: String? = null) = getBravoNixSqMode(port)
    /**
     * getBravonixBroadcastInfo, requestBravonixBroadcastInfo and requestBravonixBroadcastState all
     * forward to getDeviceBravonixBroadcastInfo.
     */
    fun requestBravonixBroadcastInfo(port: String? = null) = getDeviceBravonixBroadcastInfo(port)
    fun requestBravonixBroadcastState(port: String? = null) = getDeviceBravonixBroadcastInfo(port)
    /**
     * Supplies a null default for getBroadcastStatus, whose port has none.
     */
    fun requestBroadcastStatus(port: String? = null) = getBroadcastStatus(port)
    fun requestC4aPermissionStatus(port: String? = null) = getC4aPermissionStatus(port)
    fun requestCastStatus(port: String? = null) = getDeviceCastStatus(port)
    fun requestChromeCastOptIn(port: String? = null) = getChromeCastOptIn(port)
    /**
     * Requires `key`, even though the target getProdSetting defaults it to null.
     */
    fun requestConfigValue(key: String?, port: String? = null) = getProdSetting(key, port)
    fun requestDeviceAudioSource(port: String? = null) = getDeviceAudioSource(port)
    fun requestDeviceAudioSourceList(port: String? = null) = getDeviceAudioSourceList(port)
    fun requestDeviceInfo(port: String? = null) = getDeviceInfo(port)
    fun requestDeviceName(port: String? = null) = getDeviceName(port)
    fun requestDeviceStatus(port: String? = null) = getDeviceStatus(port)
    /**
     * Forwards to getDJPad, the same target as getDjPad.
     */
    fun requestDjStatus(port: String? = null) = getDJPad(port)
    fun requestDongleInfo(port: String? = null) = getDongleInfo(port)
    fun requestEQ(port: String? = null) = getEQ(port)
    fun requestEQList(port: String? = null) = getEQList(port)
    fun requestFeatureSupport(port: String? = null) = getFeatureSupport(port)
    fun requestFeedbackTone(port: String? = null) = getFeedbackTone(port)
    /**
     * Forwards to getSoftwareVersion.
     */
    fun requestFirmwareInfo(port: String? = null) = getSoftwareVersion(port)
    fun requestGeneralConfig(type: GeneralConfigType, port: String? = null) = getGeneralConfig(type, port)
    fun requestGroupDevicesFlag(port: String? = null) = getGroupDevicesFlag(port)
    fun requestGroupInfo(port: String? = null) = getGroupInfo(port)
    fun requestGroupParameter(port: String? = null) = getGroupParameter(port)
    fun requestGuitarState(port: String? = null) = getGuitarState(port)
    fun requestGuitarVolume(port: String? = null) = getGuitarVolume(port)
    /**
     * Forwards to the read command getLedStatus. Switching the LED goes through switchLed or
     * setLightOn instead.
     */
    fun requestLedOn(port: String? = null) = getLedStatus(port)
    /**
     * Forwards to getLightInfo.
     */
    fun requestLightStatus(port: String? = null) = getLightInfo(port)
    fun requestLwaLogout(port: String? = null) = requestLWALogout(port)
    fun requestLwaState(port: String? = null) = getLWAState(port)
    fun requestMediaSourceStatus(port: String? = null) = getMediaSourceStatus(port)
    fun requestMicBassLevel(port: String? = null) = getMicBassLevel(port)
    fun requestMicEchoLevel(port: String? = null) = getMicEchoLevel(port)
    fun requestMicEqData(port: String? = null) = getMicEQ(port)
    fun requestMicSensitivity(port: String? = null) = getMicSensitivity(port)
    fun requestMicTrebleLevel(port: String? = null) = getMicTrebleLevel(port)
    fun requestMicVolume(port: String? = null) = getMicVolume(port)
    fun requestMicrophoneInfo(port: String? = null) = getMicrophoneInfo(port)
    fun requestMultiroomInfo(port: String? = null) = getMultiroomInfo(port)
    fun requestMultiroomStatus(port: String? = null) = getMultiroomStatus(port)
    fun requestNetworkInfo(port: String? = null) = getNetworkInfo(port)
    fun requestOta(port: String? = null) = requestDeviceOta(port)
    fun requestOtaAccessPoint(port: String? = null) = getOtaAccessPoint(port)
    fun requestOtaUpgrade(port: String? = null) = requestDeviceOta(port)
    fun requestPairingStatus(port: String? = null) = getPairingStatus(port)
    fun requestPitchShift(port: String? = null) = getPitchShift(port)
    fun requestQSymphony(port: String? = null) = getQSymphonyInfo(port)
    fun requestRearSpeakerStatus(port: String? = null) = getRearSpeakerStatus(port)
    fun requestSleepTimer(port: String? = null) = getSleepTimer(port)
    fun requestSmartBtnConfig(port: String? = null) = getSmartBtnConfig(port)
    fun requestSmartEQ(port: String? = null) = getSmartEQ(port)
    fun requestSmartMode(port: String? = null) = getSmartMode(port)
    fun requestSoundscapeV2Config(port: String? = null) = getSoundscapeV2Config(port)
    fun requestSoundscapeV2State(port: String? = null) = getSoundscapeV2State(port)
    fun requestSourceList(port: String? = null) = getSourceList(port)
    fun requestSpotifyTapInfo(port: String? = null) = getSpotifyTapInfo(port)
    fun requestStreamingStatus(port: String? = null) = getStreamingStatus(port)
    fun requestSystemInfo(port: String? = null) = getSystemInfo(port)
    fun requestSystemStatus(port: String? = null) = getSystemStatus(port)
    fun requestTopPanelLock(port: String? = null) = getTopPanelLock(port)
    /**
     * requestVaStatus and requestVoiceStatus both forward to getVoiceStatus, supplying the null
     * default it lacks.
     */
    fun requestVaStatus(port: String? = null) = getVoiceStatus(port)
    fun requestVoiceRequestEndTone(source: EnumVoiceSource, port: String? = null) = getVoiceRequestEndTone(source, port)
    fun requestVoiceRequestStartTone(source: EnumVoiceSource, port: String? = null) = getVoiceRequestStartTone(source, port)
    fun requestVoiceStatus(port: String? = null) = getVoiceStatus(port)
    fun requestVolume(port: String? = null) = getVolume(port)
    /**
     * sendAppPayload, sendJsonCommand, sendJsonRequest and sendPayload all forward their string to
     * sendPayloadJson.
     */
    fun sendAppPayload(payloadJson: String, port: String? = null) = sendPayloadJson(payloadJson, port)
    fun sendBluetoothConfig(config: EnumBluetoothConfig, port: String? = null) = setBluetoothConfig(config, port)
    /**
     * sendGattCommand and sendRawCommand both forward to sendCommand, which has no port.
     */
    fun sendGattCommand(commandID: Int, payload: String?) = sendCommand(commandID, payload)
    fun sendJsonCommand(payloadJson: String, port: String? = null) = sendPayloadJson(payloadJson, port)
    fun sendJsonRequest(payloadJson: String, port: String? = null) = sendPayloadJson(payloadJson, port)
    fun sendPayload(payload: String, port: String? = null) = sendPayloadJson(payload, port)
    fun sendRawCommand(commandID: Int, payload: String?) = sendCommand(commandID, payload)
    fun sendVaAuthResult(vAAuthResult: VAAuthResult?, port: String? = null) = reportVoiceAuth(vAAuthResult, port)
    fun setActiveEqItem(item: SetActiveEQItemRequest, port: String? = null) = setActiveEQ(item, port)
    fun setAppController(req: SendAppControllerRequest, port: String? = null) = sendAppController(req, port)
    /**
     * Forwards to setSource, while setMediaSource reaches selectMediaSource and switchAudioSource
     * reaches selectSource.
     */
    fun setAudioSource(source: String, port: String? = null) = setSource(source, port)
    /**
     * Despite the name, forwards to startAuth and passes timeoutSecs unchanged.
     */
    fun setAuthTimeout(timeoutSecs: Int, port: String? = null) = startAuth(timeoutSecs, port)
    fun setAutoPowerOff(secs: Int, port: String? = null) = setAutoPowerOffTimer(secs, port)
    /**
     * Passes timeoutSecs as the secs argument of setAutoPowerOffTimer, the same target as
     * setAutoPowerOff.
     */
    fun setAutoPowerOffTimeout(timeoutSecs: Int, port: String? = null) = setAutoPowerOffTimer(timeoutSecs, port)
    fun setBatterySavingMode(status: EnumBatterySavingStatus, port: String? = null) = setBatterySavingStatus(status, port)
    /**
     * Forwards to renameBravoNixGroup, not to renameGroup.
     */
    fun setBravoNixGroupName(name: String, port: String? = null) = renameBravoNixGroup(name, port)
    fun setBravoNixSQMode(on: Boolean, keepAlive: KeepAlive2?, port: String? = null) = setBravoNixSqMode(on, keepAlive, port)
    fun setChromeCastOptin(optIn: ChromeCastOpt, port: String? = null) = setChromeCastOptIn(optIn, port)
    fun setCountryCode(code: String, port: String? = null) = setWifiCountryCode(code, port)
    /**
     * setCurrentTime and setDateTime both forward their formatDate string to setTimeZone.
     */
    fun setCurrentTime(formatDate: String, port: String? = null) = setTimeZone(formatDate, port)
    fun setDateTime(formatDate: String, port: String? = null) = setTimeZone(formatDate, port)
    /**
     * setDevice and controlGroupDevice both forward to setGroupDevicesAction.
     */
    fun setDevice(req: GroupDeviceAction, port: String? = null) = setGroupDevicesAction(req, port)
    fun setDeviceName(name: String, port: String? = null) = sendSetDeviceName(name, port)
    fun setDjPad(djPad: DJPad, port: String? = null) = setDJPad(djPad, port)
    fun setEq(eq: EQSetting, port: String? = null) = setEQ(eq, port)
    fun setFeedbackToneConfig(config: EnumFeedbackToneConfig, port: String? = null) = setFeedbackTone(config, port)
    fun setJoinMultiroom(primaryDevice: JoinMultiroomParam, port: String? = null) = joinMultiroom(primaryDevice, port)
    /**
     * Forwards to setBravoNixSqMode with `on` and keepAlive unchanged, the same call that
     * setBravoNixSQMode makes.
     */
    fun setKeepAlive(on: Boolean, keepAlive: KeepAlive2?, port: String? = null) = setBravoNixSqMode(on, keepAlive, port)
    fun setLightEffect(id: Int, port: String? = null) = setLightWandEffect(id, port)
    /**
     * Forwards isOn to switchLed.
     */
    fun setLightOn(isOn: Boolean, port: String? = null) = switchLed(isOn, port)
    fun setLwaAuth(lwaInfo: LWAInfo, port: String? = null) = setLWAAuthCode(lwaInfo, port)
    fun setLwaInfo(lwaInfo: LWAInfo, port: String? = null) = setLWAAuthCode(lwaInfo, port)
    fun setMediaSource(source: String, port: String? = null) = selectMediaSource(source, port)
    fun setNetwork(req: SetWifiNetworkRequest, port: String? = null) = setWifiNetwork(req, port)
    fun setPartySound(partySound: Int, port: String? = null) = setPlayPartySound(partySound, port)
    /**
     * Resolves to the portless setVolumeLevel, as setVolume does.
     */
    fun setRemoteVolume(value: Int) = setVolumeLevel(value)
    fun setScanBravonixRequest(req: ScanBravonixBroadcastRequest, port: String? = null) = scanBravonixBroadcast(req, port)
    fun setSelectedId(id: String, port: String? = null) = selectById(id, port)
    /**
     * Forwards to setProdSetting, not to setListeningModes, although both take the same four
     * strings.
     */
    fun setSmartFeatures(pureVoice: String?, flexListening: String?, deepSleep: String?, smartDetails: String?, port: String? = null) = setProdSetting(pureVoice, flexListening, deepSleep, smartDetails, port)
    fun setSourceLanguage(source: String, locale: String, port: String? = null) = setSourceLocale(source, locale, port)
    fun setVAAuthResult(vAAuthResult: VAAuthResult?, port: String? = null) = reportVoiceAuth(vAAuthResult, port)
    fun setVALocale(source: String, locale: String, port: String? = null) = setSourceLocale(source, locale, port)
    fun setVaLocale(source: String, locale: String, port: String? = null) = setSourceLocale(source, locale, port)
    fun setWiFiCountryCode(code: String, port: String? = null) = setWifiCountryCode(code, port)
    fun stopAudioSource(source: String, port: String? = null) = stopSource(source, port)
    fun switchAudioSource(source: String, port: String? = null) = selectSource(source, port)
    fun switchBravoNixStereoChannel(port: String? = null) = switchBravonixStereoChannel(port)
    /**
     * Overloads the portless-default startCalibration by adding a nullable step, and forwards to
     * setCalibration.
     */
    fun startCalibration(step: Int?, port: String? = null) = setCalibration(step, port)
    /**
     * Forwards to getVALocale, unlike the port-only getVaLocale, which is its own empty command.
     */
    fun getVaLocale(source: String, port: String? = null) = getVALocale(source, port)

    /**
     * Each helper takes the device as a parameter rather than acting on an instance. All log under
     * the fixed tag "DeviceControlCallbacks" and embed the device through string interpolation.
     */
    companion object {
        /** The moment page calls both on resume; each only records the step. */
        fun syncDeviceAfterResume(device: DeviceControlCallbacks) =
            DebugLog.debug("DeviceControlCallbacks", "syncDeviceAfterResume() >>> $device")

        fun startPolling(device: DeviceControlCallbacks) =
            DebugLog.debug("DeviceControlCallbacks", "startPolling() >>> $device")

        /** The debug dashboard turns the mode on with C4a permission ON; clearing sets it OFF. */
        fun clearAcMode(device: DeviceControlCallbacks) =
            device.setC4aPermissionStatus(EnumC4aPermissionStatus.OFF)

        /** Debug dashboard actions; each only records the step. */
        fun resetPlayer(device: DeviceControlCallbacks) =
            DebugLog.debug("DeviceControlCallbacks", "resetPlayer() >>> $device")

        // Only writes a log line and calls no request method on the device.
        fun requestStatus(device: DeviceControlCallbacks) =
            DebugLog.debug("DeviceControlCallbacks", "requestStatus() >>> $device")

        // Only writes a log line and sends no setting to the device.
        fun applySetting(device: DeviceControlCallbacks) =
            DebugLog.debug("DeviceControlCallbacks", "applySetting() >>> $device")
    }
}
