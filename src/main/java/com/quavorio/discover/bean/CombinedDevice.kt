/*
 * Presents one speaker, reachable over Bluetooth GATT, WiFi or both, with an optional offline
 * record, as a single DeviceControlCallbacks object. Most command methods pick a session at the
 * moment of the call through selectSession (WebSocket, plain WiFi or GATT) and forward to it,
 * dropping the command silently when that session is null. Cached-state getters hand the WiFi copy
 * and the BT copy of the same event to Tools.pickValue, which chooses. Identity values such as
 * serial number, firmware, device number and colour instead fall back in a fixed order from WiFi
 * to device info or BT and then to the offline record. The methods here also keep the last
 * previewed soundscape id and the last country code and time zone sent, and use the last two to
 * skip repeated sends.
 */
package com.quavorio.discover.bean

import callbacks.WsMessage
import app.command.KeepAlive2
import device.control.DeviceControlCallbacks
import app.device.listener.DeviceListener
import app.productconfig.ProductConfigHelper

import com.quavorio.command.one.bean.AudioSync
import com.quavorio.command.one.bean.ChromeCastOpt
import com.quavorio.command.one.bean.ColorPicker
import com.quavorio.command.one.bean.ConnectBravonixBroadcastRequest
import com.quavorio.command.one.bean.ControlSoundscapeV2
import com.quavorio.command.one.bean.DJPad
import com.quavorio.command.one.bean.DebugMode
import com.quavorio.command.one.bean.DeviceNameRspUnion
import com.quavorio.command.one.bean.EQSetting
import com.quavorio.command.one.bean.EnumBatterySavingStatus
import com.quavorio.command.one.bean.EnumBluetoothConfig
import com.quavorio.command.one.bean.EnumC4aPermissionStatus
import com.quavorio.command.one.bean.EnumFeedbackToneConfig
import com.quavorio.command.one.bean.EnumVoiceSource
import com.quavorio.command.one.bean.GeneralConfig
import com.quavorio.command.one.bean.GeneralConfigType
import com.quavorio.command.one.bean.GroupDeviceAction
import com.quavorio.command.one.bean.GroupMode
import com.quavorio.command.one.bean.JoinMultiroomParam
import com.quavorio.command.one.bean.LWAInfo
import com.quavorio.command.one.bean.PreviewSoundscapeRequest
import com.quavorio.command.one.bean.Rear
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
import com.quavorio.discover.AIVocalRemovalInfoTs
import com.quavorio.discover.ActionSoundscapeState
import com.quavorio.discover.AlexaCBLStatusTs
import com.quavorio.discover.BravonixBroadcastEvent
import com.quavorio.discover.BravonixBroadcastState
import com.quavorio.discover.AutoPowerOffEvent
import com.quavorio.discover.BatterySavingEvent
import com.quavorio.discover.BatteryStatusEvent
import com.quavorio.discover.BluetoothConfigEvent
import com.quavorio.discover.C4aPermissionEvent
import com.quavorio.discover.ChromeCastOptInEvent
import com.quavorio.discover.DeviceAudioSourceState
import com.quavorio.discover.DeviceInfoState
import com.quavorio.discover.DeviceNameProvider
import com.quavorio.discover.DongleInfoEvent
import com.quavorio.discover.EqEvent
import com.quavorio.discover.EqListEvent
import com.quavorio.discover.FeatureSupportEvent
import com.quavorio.discover.FeedbackToneEvent
import com.quavorio.discover.GroupDevicesFlagEvent
import com.quavorio.discover.GroupInfoEvent
import com.quavorio.discover.GroupParameterEvent
import com.quavorio.discover.GuitarStateEvent
import com.quavorio.discover.GuitarVolumeEvent
import com.quavorio.discover.TimestampedData
import com.quavorio.discover.LightInfoState
import com.quavorio.discover.LwaStateResponseTs
import com.quavorio.discover.MicBassLevelTs
import com.quavorio.discover.MicEchoLevelEvent
import com.quavorio.discover.MicEqDataEvent
import com.quavorio.discover.MicSensitivityEvent
import com.quavorio.discover.MicTrebleLevelEvent
import com.quavorio.discover.MicVolumeEvent
import com.quavorio.discover.MicrophoneInfoEvent
import com.quavorio.discover.MultiroomInfoEvent
import com.quavorio.discover.PitchShiftEvent
import com.quavorio.discover.ProdSettingEvent
import com.quavorio.discover.QSymphonyEvent
import com.quavorio.discover.SleepTimerState
import com.quavorio.discover.SmartBtnConfigEvent
import com.quavorio.discover.SmartEQState
import com.quavorio.discover.SmartModeState
import com.quavorio.discover.SoundscapeV2ListTs
import com.quavorio.discover.TopPanelLockEvent
import com.quavorio.discover.VoiceLanguageEvent
import com.quavorio.discover.VoiceToneEvent
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V3BTDevice
import com.quavorio.discover.info.OneBravonixRole
import com.quavorio.discover.info.OneRole
import com.quavorio.discover.util.EnumJBLOneColorID
import com.quavorio.discover.util.Tools
import com.ralteto.one.configuration.model.ProductFeature
import com.galsaza.model.DeviceItem

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Each constructor argument may be null and is passed unchanged to BaseDevice. The code below
 * reaches them only through getBtDevice, getWiFiDevice and getOfflineDevice, so a missing
 * transport shows up there as null. Each ?. chain then yields null, false or the next fallback in
 * its order.
 */
open class CombinedDevice(
    bleDevice: BaseBTDevice<*, *>? = null,
    wifiDevice: DeviceItem? = null,
    offlineDummy: DeviceItem? = null,
) : BaseDevice<DeviceControlCallbacks, Any, V3BTDevice, OneRole, OneBravonixRole, DeviceItem>(
    bleDevice,
    wifiDevice,
    offlineDummy
), DeviceControlCallbacks, DeviceNameProvider {
    var isOnline2: Boolean = false

    // Soundscape id of the last preview request, cleared when the preview is stopped.
    var soundscapeId: Int? = null
        /**
         * Only previewSoundscape and stopPreviewSoundscape write it. It is set before the request
         * goes out, so it holds the id even when no session was found to carry the preview.
         */
        private set
    /**
     * Last time-zone string passed on by setTimeZone. It starts null, so the first call made while
     * WiFi is online goes out. Nothing here resets it when WiFi drops, so the same string sent
     * again after a reconnect is skipped.
     */
    private var lastFormatDate: String? = null
    /**
     * Last country code handled by setWifiCountryCode. It is recorded before sending, so a code
     * counts as sent even when selectSession returned null and nothing went out.
     */
    private var lastCode: String? = null
    val loginFlag: AtomicBoolean = AtomicBoolean(false)
    // Read by isDeviceConnected; nothing sets it, so its readers take the not-pending branch.
    val pendingDisconnect: AtomicBoolean = AtomicBoolean(false)

    /**
     * Fallback order: the WiFi device's serial first, then the device-info serial when that one is
     * null or blank, then the offline record's serial. A blank value from the first two sources is
     * never returned, but the offline value is returned as it is, blank or null. Example: a WiFi
     * serial of "  " and a device-info serial of "SN1" give "SN1".
     */
    private fun findSerialNumber(): String? {
        var serialNum: String? = getWiFiDevice()?.serialNumber
        if (serialNum.isNullOrBlank()) {
            serialNum = getDeviceInfoResponse()?.deviceInfo?.serialNumber
        }
        if (!serialNum.isNullOrBlank()) {
            return serialNum
        }
        return getOfflineDevice()?.serialNum
    }

    // WebSocket when the WiFi device is online and connected, plain WiFi when only online, GATT otherwise.
    private fun selectSession(): DeviceControlCallbacks? {
        // The checks run again on every call, so two commands sent one after the other can take
        // different routes. When WiFi is online and connected, a null WebSocket session is
        // returned as it is and the command is dropped; the plain WiFi and GATT sessions are not
        // tried.
        if (isWiFiOnline() && isWiFiConnected()) {
            return getWsSession()
        }
        if (isWiFiOnline()) {
            return getWiFiSession()
        }
        // Reached only when WiFi is offline. getOneGattSession yields null both when there is no
        // GATT session and when the session is not a DeviceControlCallbacks.
        return getOneGattSession()
    }

    /**
     * Role reported by the BT device, or SINGLE when there is none. getGroupRole falls back to it
     * when no group info is cached.
     */
    private fun getBtRole(): OneRole {
        return getBtDevice()?.role ?: OneRole.SINGLE
    }

    /**
     * Pattern shared by most command methods below: pick a session at call time and forward the
     * call. The port is passed through untouched, and nothing is returned, so the caller cannot
     * tell whether any session took the command.
     */
    override fun getAudioSync(port: String?) {
        selectSession()?.requestAudioSync(port)
    }

    /**
     * The seconds are passed on unchecked. Unlike setVolume, no clamping is done here.
     */
    override fun setSleepTimer(secs: Int, port: String?) {
        selectSession()?.setSleepTimer(secs, port)
    }

    override fun getRearSpeakerStatus(port: String?) {
        selectSession()?.requestRearSpeakerStatus(port)
    }

    /**
     * Pattern shared by the cached-state getters: the WiFi copy goes to Tools.pickValue first and
     * the BT copy second. Either copy may be null when that transport is absent, and pickValue
     * makes the choice between them.
     */
    open fun getVoiceStartToneInfo(): VoiceToneEvent? {
        return Tools.pickValue(getWiFiDevice()?.voiceStartTone, getBtDevice()?.voiceStartTone)
    }

    /**
     * Both conditions must hold: the product config for this device id lists Moment, and the
     * device's own feature report marks soundscape as supported. A null device id, a missing model
     * config or a missing report each give false.
     */
    fun isMomentSupported(): Boolean {
        val capabilities =
            getDeviceId()?.let { ProductConfigHelper.getModelConfig(it) }?.capability
        return (capabilities?.contains(ProductFeature.Moment) == true
                && getFeatureSupportInfo()?.featureSupport?.soundscape?.isSupport == true)
    }

    override fun joinMultiroom(primaryDevice: JoinMultiroomParam, port: String?) {
        selectSession()?.joinMultiroom(primaryDevice, port)
    }

    /**
     * Reaches the session as setPartySound. The int is not checked here.
     */
    override fun setPlayPartySound(partySound: Int, port: String?) {
        selectSession()?.setPartySound(partySound, port)
    }

    /**
     * False when no battery status is cached. isCharging reads this same value.
     */
    open fun isAcModeEnabled(): Boolean {
        return getBatteryStatusInfo()?.batteryStatus?.isACMode() ?: false
    }

    open fun getEqInfo(): EqEvent? {
        return Tools.pickValue(getWiFiDevice()?.eq, getBtDevice()?.eq)
    }

    /**
     * Uses the same Moment capability check as isMomentSupported, but takes its second condition
     * from the smart-button config instead of the feature-support report. The two checks can
     * therefore give different answers for the same device.
     */
    fun isSoundScapeV2Supported(): Boolean {
        val capabilities =
            getDeviceId()?.let { ProductConfigHelper.getModelConfig(it) }?.capability
        return (capabilities?.contains(ProductFeature.Moment) == true
                && getSmartBtnConfigInfo()?.smartBtnConfig?.supportSoundScapeV2 == true)
    }

    override fun setLWAAuthCode(lwaInfo: LWAInfo, port: String?) {
        selectSession()?.setLWAAuthCode(lwaInfo, port)
    }

    open fun getEqListInfo(): EqListEvent? {
        return Tools.pickValue(getWiFiDevice()?.eqList, getBtDevice()?.eqList)
    }

    open fun getTopPanelLockInfo(): TopPanelLockEvent? {
        return Tools.pickValue(getWiFiDevice()?.topPanelLock, getBtDevice()?.topPanelLock)
    }

    override fun requestSoundscapeStatus(port: String?) {
        selectSession()?.requestSoundscapeStatus(port)
    }

    override fun setActiveSoundscape(id: Int, port: String?) {
        selectSession()?.setActiveSoundscape(id, port)
    }

    /**
     * Forwarded like any command. With no session the call returns at once and does nothing.
     */
    override fun waitSeconds(secs: Long) {
        selectSession()?.waitSeconds(secs)
    }

    override fun setBatterySavingStatus(status: EnumBatterySavingStatus, port: String?) {
        selectSession()?.setBatterySavingStatus(status, port)
    }

    override fun setEQ(eq: EQSetting, port: String?) {
        selectSession()?.setEQ(eq, port)
    }

    open fun getFeatureSupportInfo(): FeatureSupportEvent? {
        // Source for isLwaSupported, is7BandSupported, isBatterySavingSupported,
        // isSmartEQSupported and isPresetEQSupported. It also supplies the second check of
        // isMomentSupported, isIRLearningSupported and isSmartSoundModeSupported.
        return Tools.pickValue(getWiFiDevice()?.featureSupport, getBtDevice()?.featureSupport)
    }

    /**
     * The display name, model, product, brand, BLE name, region code, device type, creation time
     * and polling timestamp are all worked out by OneDeviceHelper from this object.
     */
    override fun getDisplayName(): String? {
        return OneDeviceHelper.getDisplayName(this)
    }

    override fun sendJsonCommand(payloadJson: String, port: String?) {
        selectSession()?.sendJsonCommand(payloadJson, port)
    }

    override fun getSystemStatus(port: String?) {
        selectSession()?.requestSystemStatus(port)
    }

    /**
     * Runs the default body that DeviceControlCallbacks gives requestSystemInfo on this object,
     * instead of going through selectSession. getNetworkInfo, getSoftwareVersion, getLightInfo,
     * getVolume and the setVolumeLevel overload with a port do the same.
     */
    override fun getSystemInfo(port: String?) {
        super<DeviceControlCallbacks>.requestSystemInfo(port)
    }

    override fun triggerSmartButton(port: String?) {
        selectSession()?.triggerSmartButton(port)
    }

    open fun getFeedbackToneInfo(): FeedbackToneEvent? {
        return Tools.pickValue(getWiFiDevice()?.feedbackTone, getBtDevice()?.feedbackTone)
    }

    override fun setProdSetting(
        pureVoice: String?,
        flexListening: String?,
        deepSleep: String?,
        smartDetails: String?,
        port: String?,
    ) {
        // Reaches the session as setSmartFeatures with the four strings in the same order. Any of
        // them may be null and is passed on as it is.
        selectSession()?.setSmartFeatures(pureVoice, flexListening, deepSleep, smartDetails, port)
    }

    override fun getC4aPermissionStatus(port: String?) {
        selectSession()?.requestC4aPermissionStatus(port)
    }

    /**
     * The firmware in the WiFi status wins whenever it is non-null, even when it is an empty
     * string. Only a null falls through, first to device info and then to the offline record's
     * status.
     */
    override fun getFirmwareVersion(): String? {
        val wiFiFirmware = getWiFiDevice()?.deviceItem?.devStatus?.firmware
        if (wiFiFirmware != null) {
            return wiFiFirmware
        }
        return getDeviceInfoResponse()?.deviceInfo?.firmware
            ?: getOfflineDevice()?.devStatus?.firmware
    }

    open fun getVoiceLanguageInfo(): VoiceLanguageEvent? {
        return Tools.pickValue(getWiFiDevice()?.voiceLanguage, getBtDevice()?.voiceLanguage)
    }

    override fun setDeviceAudioSource(req: SetDeviceAudioSourceRequest, port: String?) {
        selectSession()?.setDeviceAudioSource(req, port)
    }

    override fun stopPreviewSoundscape(port: String?) {
        // Cleared before the stop is sent, so it is null afterwards whether or not a session was
        // found.
        soundscapeId = null
        selectSession()?.stopPreviewSoundscape(port)
    }

    override fun getSpotifyTapInfo(port: String?) {
        selectSession()?.requestSpotifyTapInfo(port)
    }

    override fun isOnline(): Boolean {
        // Kotlin binds && tighter than ||, so this reads as (BT device present and not
        // isAdvertising) or WiFi online or SPP online. Example: a BT device is present,
        // isAdvertising is true, and WiFi and SPP are offline, which gives false. The same state
        // with WiFi online gives true.
        return hasBtDevice() && !isAdvertising() || isWiFiOnline() || isSppOnline()
    }

    fun getOneGattSession(): DeviceControlCallbacks? {
        // The safe cast yields null for a GATT session of any other type. Every GATT route in this
        // class treats that null like having no session.
        return getGattSession() as? DeviceControlCallbacks
    }

    fun getHmCastShortVersion(): String? {
        // Cuts the version at its first dot. Example: "5.3.1" gives "5", ".2" gives an empty
        // string, "5" with no dot gives "5", and a null version gives null. getHmCastVersion is
        // run again for each use, so a value that changes between the calls shows in the result.
        val index = getHmCastVersion()?.indexOf(".")
        if (index != null && index != -1) {
            return getHmCastVersion()?.substring(0, index)
        }
        return getHmCastVersion()
    }

    override fun getVoiceStatus(port: String?) {
        selectSession()?.requestVoiceStatus(port)
    }

    override fun getBroadcastStatus(port: String?) {
        selectSession()?.requestBroadcastStatus(port)
    }

    override fun getDeviceCastStatus(port: String?) {
        selectSession()?.requestCastStatus(port)
    }

    override fun getStreamingStatus(port: String?) {
        selectSession()?.requestStreamingStatus(port)
    }

    open fun getGroupDevicesFlagInfo(): GroupDevicesFlagEvent? {
        return Tools.pickValue(getWiFiDevice()?.groupDevicesFlag, getBtDevice()?.groupDevicesFlag)
    }

    fun isAIVocalRemovalEnabled(): Boolean {
        return getAIVocalRemovalInfo()?.aiVocalRemoval?.enable ?: false
    }

    override fun getDeviceAudioSourceList(port: String?) {
        selectSession()?.requestDeviceAudioSourceList(port)
    }

    override fun previewSoundscape(request: PreviewSoundscapeRequest, port: String?) {
        // Remembered before sending, so it stays set even when no session exists. Only
        // stopPreviewSoundscape clears it; cancelSoundscape does not touch it.
        soundscapeId = request.soundscapeId
        selectSession()?.previewSoundscape(request, port)
    }

    open fun isBravonixSupported(): Boolean {
        return OneDeviceHelper.isBravonixSupported(this)
    }

    fun getValidGroupId(): String? {
        return getGroupInfoResponse()?.groupInfo?.groupInfo?.getValidGroupId()
    }

    /**
     * The flag picks the source: true reads the LWA state and false reads the Alexa CBL status.
     * The other source is never consulted, and a missing status gives false.
     */
    fun isAlexaLogged(supportAlexaVA: Boolean): Boolean {
        if (supportAlexaVA) {
            return getLwaStateInfo()?.status?.logged ?: false
        }
        return getAlexaCBLStatusInfo()?.status?.logged ?: false
    }

    override fun getSleepTimer(port: String?) {
        selectSession()?.requestSleepTimer(port)
    }

    override fun cancelSoundscape(port: String?) {
        selectSession()?.cancelSoundscape(port)
    }

    override fun getSmartMode(port: String?) {
        selectSession()?.requestSmartMode(port)
    }

    override fun sendPayload(payload: String, port: String?) {
        selectSession()?.sendPayload(payload, port)
    }

    override fun setBravoNixGroupParameter(payloadJson: String, port: String?) {
        selectSession()?.setBravoNixGroupParameter(payloadJson, port)
    }

    override fun playTone(payload: String, port: String?) {
        selectSession()?.playTone(payload, port)
    }

    // Only sent over WiFi and only when the code differs from the last one sent.
    override fun setWifiCountryCode(code: String, port: String?) {
        // lastCode is updated before selectSession runs, so a code that found no session still
        // counts as sent. Example: "DE" is dropped for lack of a session, a second "DE" is then
        // skipped, "FR" is sent, and after that "DE" is sent again. While WiFi is offline nothing
        // is sent or recorded.
        if (isWiFiOnline() && lastCode != code) {
            lastCode = code
            selectSession()?.setCountryCode(code, port)
        }
    }

    override fun getSoundscapeV2Config(port: String?) {
        selectSession()?.requestSoundscapeV2Config(port)
    }

    /**
     * The group info used by getValidGroupId, getGroupRole and saveGroupName.
     */
    open fun getGroupInfoResponse(): GroupInfoEvent? {
        return Tools.pickValue(getWiFiDevice()?.groupInfo, getBtDevice()?.groupInfo)
    }

    /**
     * getEnable must return exactly true. A null or false value, or a missing status, gives false.
     */
    fun isC4aPermissionEnabled(): Boolean {
        return getC4aPermissionInfo()?.c4aPermissionStatus?.getEnable() == true
    }

    override fun getSoundscapeV2State(port: String?) {
        selectSession()?.requestSoundscapeV2State(port)
    }

    open fun getGroupParameterInfo(): GroupParameterEvent? {
        return Tools.pickValue(getWiFiDevice()?.groupParameter, getBtDevice()?.groupParameter)
    }

    override fun getDeviceName(port: String?) {
        selectSession()?.requestDeviceName(port)
    }

    override fun getGeneralConfig(type: GeneralConfigType, port: String?) {
        selectSession()?.requestGeneralConfig(type, port)
    }

    open fun getGuitarStateInfo(): GuitarStateEvent? {
        return Tools.pickValue(getWiFiDevice()?.guitarState, getBtDevice()?.guitarState)
    }

    fun isLwaSupported(): Boolean {
        return getFeatureSupportInfo()?.featureSupport?.isLwaSupport ?: false
    }

    override fun getGroupDevicesFlag(port: String?) {
        selectSession()?.requestGroupDevicesFlag(port)
    }

    override fun getBatteryStatus(port: String?) {
        selectSession()?.requestBatteryStatus(port)
    }

    open fun getGuitarVolumeInfo(): GuitarVolumeEvent? {
        return Tools.pickValue(getWiFiDevice()?.guitarVolume, getBtDevice()?.guitarVolume)
    }

    /**
     * Returns the BT device's isNetworkConnected, or false with no BT device. isOnline treats a
     * true value here as meaning the BT link does not count.
     */
    fun isAdvertising(): Boolean {
        return getBtDevice()?.isNetworkConnected() ?: false
    }

    // Only sent over WiFi and only when the date differs from the last one sent.
    override fun setTimeZone(formatDate: String, port: String?) {
        // Unlike setWifiCountryCode, this uses the plain WiFi session directly and never the
        // WebSocket one, even when the WebSocket is connected. lastFormatDate is updated even when
        // that session is null.
        if (isWiFiOnline() && lastFormatDate != formatDate) {
            lastFormatDate = formatDate
            getWiFiSession()?.setTimeZone(formatDate, port)
        }
    }

    override fun triggerDiagnosis(req: TriggerDiagnosisRequest, port: String?) {
        selectSession()?.triggerDiagnosis(req, port)
    }

    override fun getVoiceRequestStartTone(source: EnumVoiceSource, port: String?) {
        selectSession()?.requestVoiceRequestStartTone(source, port)
    }

    override fun setColorPicker(picker: ColorPicker, port: String?) {
        selectSession()?.setColorPicker(picker, port)
    }

    fun getHmCastVersion(): String? {
        // Tools.getHmCastVer reads the WiFi device item, and only a null from it falls back to
        // device info. With no WiFi device the item is null and device info is used directly.
        val item = getWiFiDevice()?.deviceItem
        if (item != null) {
            val hmCastVer = Tools.getHmCastVer(item)
            if (hmCastVer != null) {
                return hmCastVer
            }
        }
        return getDeviceInfoResponse()?.deviceInfo?.hmCastVer
    }

    /**
     * Reads the data field of getLedOnInfo, or false when nothing is cached.
     */
    fun isLedOn(): Boolean {
        return getLedOnInfo()?.data ?: false
    }

    override fun getDJPad(port: String?) {
        // Sent as requestDjStatus. setDJPad is the matching write.
        selectSession()?.requestDjStatus(port)
    }

    override fun requestRecordingState(port: String?) {
        selectSession()?.requestRecordingState(port)
    }

    override fun getMultiroomStatus(port: String?) {
        selectSession()?.requestMultiroomStatus(port)
    }

    /**
     * setSource, selectSource, playSource, pauseAudioSource and stopSource reach the session as
     * setAudioSource, switchAudioSource, playAudioSource, pauseAudioSource and stopAudioSource.
     * The source string is passed on unchecked.
     */
    override fun setSource(source: String, port: String?) {
        selectSession()?.setAudioSource(source, port)
    }

    fun isSmartEQEnabled(): Boolean {
        return getSmartEQInfo()?.smartEQV3?.enable ?: false
    }

    override fun getSourceList(port: String?) {
        selectSession()?.requestSourceList(port)
    }

    override fun getDeviceAudioSource(port: String?) {
        selectSession()?.requestDeviceAudioSource(port)
    }

    override fun setChromeCastOptIn(optIn: ChromeCastOpt, port: String?) {
        selectSession()?.setChromeCastOptIn(optIn, port)
    }

    override fun selectSource(source: String, port: String?) {
        selectSession()?.switchAudioSource(source, port)
    }

    open fun getLightInfoState(): LightInfoState? {
        return Tools.pickValue(getWiFiDevice()?.lightInfo, getBtDevice()?.lightInfo)
    }

    /**
     * The playing medium: the Wi-Fi player's while Wi-Fi is online, else the one that the BT media
     * source status left in the BT device (V3BTDevice.onMediaSourceStatus).
     */
    val discoveryMode: String?
        get() = if (isWiFiOnline()) getWiFiDevice()?.deviceItem?.devInfoExt?.dlnaPlayMedium else getBtDevice()?.manufacturerData

    /** The playing track's title: the Wi-Fi metadata's, else the BT metadata notify's (V3BTDevice.onMetaData). */
    val someFirmwareLabel: String?
        get() = if (isWiFiOnline()) getWiFiDevice()?.address else getBtDevice()?.remark

    /** The playing track's album cover URL, taken the same way. */
    val deviceStatus: String?
        get() = if (isWiFiOnline()) getWiFiDevice()?.ip else getBtDevice()?.firmwareVersion

    /** The playing track's album, taken the same way. */
    val deviceFlags: String?
        get() = if (isWiFiOnline()) getWiFiDevice()?.mac else getBtDevice()?.hardwareVersion

    /**
     * False with no BT device, so a device known only over WiFi never counts as BLE-only.
     */
    fun isBleOnly(): Boolean {
        return getBtDevice()?.isBleOnly == true
    }

    override fun renameGroup(name: String, port: String?) {
        // The local group name changes before the command goes out, so it changes even when no
        // session is found. Only the copy that saveGroupName reaches is renamed.
        saveGroupName(name)
        selectSession()?.renameGroup(name, port)
    }

    override fun getPairingStatus(port: String?) {
        selectSession()?.requestPairingStatus(port)
    }

    open fun getLwaStateInfo(): LwaStateResponseTs? {
        return Tools.pickValue(getWiFiDevice()?.lwaState, getBtDevice()?.lwaState)
    }

    fun isWiFiConnected(): Boolean {
        // True only when the WiFi device reports its WebSocket as connected. A WiFi device being
        // present is not enough, and selectSession relies on this to pick the WebSocket route.
        return getWiFiDevice()?.isWsConnected == true
    }

    override fun getBravoNixGroupInfo(port: String?) {
        selectSession()?.requestBravoNixGroupInfo(port)
    }

    override fun startPairing() {
        selectSession()?.startPairing()
    }

    override fun requestBravonixBroadcastInfo(port: String?) {
        selectSession()?.requestBravonixBroadcastInfo(port)
    }

    override fun getMacAddress(): String? {
        // Taken only from the BT device's CRC field. It is null with no BT device, even when WiFi
        // is present.
        return getBtDevice()?.macAddressCrc
    }

    override fun getModelName(): String? {
        return OneDeviceHelper.getModelName(this)
    }

    fun saveChromeCastOpt(optIn: ChromeCastOpt?) {
        // Written to both copies, so whichever copy pickValue later picks holds the value. A null
        // optIn is written as well.
        getWiFiDevice()?.setChromeCastOpt(optIn)
        getBtDevice()?.setChromeCastOpt(optIn)
    }

    /**
     * Sends the request. getDeviceInfoResponse is the getter that returns the cached reply.
     */
    override fun getDeviceInfo(port: String?) {
        selectSession()?.requestDeviceInfo(port)
    }

    override fun setLightInfo(req: SetLightInfoRequest, port: String?) {
        selectSession()?.setLightInfo(req, port)
    }

    open fun getMicBassLevelInfo(): MicBassLevelTs? {
        return Tools.pickValue(getWiFiDevice()?.micBassLevel, getBtDevice()?.micBassLevel)
    }

    fun saveGroupName(name: String?) {
        // Writes into whichever copy getGroupInfoResponse picks and leaves the other one
        // untouched. A null at any link in the chain makes the call a no-op.
        getGroupInfoResponse()?.groupInfo?.groupInfo?.group?.name = name
    }

    override val batteryLevel: Int
        get() {
            // No cached battery status gives 0. Otherwise the reported level goes through
            // Tools.clampPercent.
            val response = getBatteryStatusInfo()?.batteryStatus ?: return 0
            return Tools.clampPercent(response.getBatteryLevel())
        }

    /** On AC power the speaker charges. */
    override val isCharging: Boolean
        get() = isAcModeEnabled()

    override fun getOtaAccessPoint(port: String?) {
        selectSession()?.requestOtaAccessPoint(port)
    }

    open fun getMicEqDataInfo(): MicEqDataEvent? {
        return Tools.pickValue(getWiFiDevice()?.micEqData, getBtDevice()?.micEqData)
    }

    open fun sendRequest(req: WsMessage<*>) {
        // Bypasses selectSession: only the WebSocket session is used, and without it the message
        // is dropped.
        getWsSession()?.passThroughWebSocket(req)
    }

    override fun setCalibration(step: Int?, port: String?) {
        selectSession()?.setCalibration(step, port)
    }

    override fun setSmartBtnConfig(config: SmartBtnConfig, port: String?) {
        selectSession()?.setSmartBtnConfig(config, port)
    }

    override fun switchSubGroup(req: SwitchSubGroupRequest, port: String?) {
        selectSession()?.switchSubGroup(req, port)
    }

    open fun getMicEchoLevelInfo(): MicEchoLevelEvent? {
        return Tools.pickValue(getWiFiDevice()?.micEchoLevel, getBtDevice()?.micEchoLevel)
    }

    open fun sendWiFiCommand(command: String, payload: String?, token: String?) {
        // Uses only the plain WiFi session. The command, payload and token are passed on raw,
        // without the port that other commands carry.
        getWiFiSession()?.sendRawCommand(command, payload, token)
    }

    override fun setDebugMode(debugMode: DebugMode, port: String?) {
        selectSession()?.setDebugMode(debugMode, port)
    }

    open fun getMicSensitivityInfo(): MicSensitivityEvent? {
        return Tools.pickValue(getWiFiDevice()?.micSensitivity, getBtDevice()?.micSensitivity)
    }

    fun sendAppControllerCommand(req: SendAppControllerRequest) {
        // The port comes from Tools.getPort for this device rather than from the caller. The
        // request then goes through sendAppController and so through selectSession.
        sendAppController(req, Tools.getPort(this))
    }

    override fun playSource(source: String, port: String?) {
        selectSession()?.playAudioSource(source, port)
    }

    open fun getMicTrebleLevelInfo(): MicTrebleLevelEvent? {
        return Tools.pickValue(getWiFiDevice()?.micTrebleLevel, getBtDevice()?.micTrebleLevel)
    }

    override fun getMediaSourceStatus(port: String?) {
        selectSession()?.requestMediaSourceStatus(port)
    }

    override fun getAPList(port: String?) {
        selectSession()?.requestAPList(port)
    }

    override fun getMultiroomInfo(port: String?) {
        selectSession()?.requestMultiroomInfo(port)
    }

    open fun getMicVolumeInfo(): MicVolumeEvent? {
        return Tools.pickValue(getWiFiDevice()?.micVolume, getBtDevice()?.micVolume)
    }

    fun hasFeature(feature: String): Boolean {
        // Checks a string key against the cached group parameter, and gives false when none is
        // cached. isSmartSoundModeSupported calls it with "smart_sound_mode".
        return getGroupParameterInfo()?.groupParameter?.isSupportFeature(feature) ?: false
    }

    override fun setRearSpeakerBalance(value: String, port: String?) {
        selectSession()?.setRearSpeakerBalance(value, port)
    }

    override fun alexaCBLStatus(port: String?) {
        selectSession()?.requestAlexaCBLStatus(port)
    }

    override fun alexaCBLLogout(port: String?) {
        selectSession()?.alexaCBLLogout(port)
    }

    open fun getMicrophoneInfo(): MicrophoneInfoEvent? {
        // Returns cached state. Its overload that takes a port sends a request instead.
        return Tools.pickValue(getWiFiDevice()?.microphoneInfo, getBtDevice()?.microphoneInfo)
    }

    fun applyActiveEQItem(request: SetActiveEQItemRequest) {
        // The active id is set on both copies. The custom entry's gain is copied only when the
        // request marks the custom EQ as active, and a null eqPayload then writes a null gain. A
        // copy without an EQ list or without a custom entry is skipped. Nothing is sent to the
        // device here; setActiveEQ does the sending.
        getWiFiDevice()?.eqList?.eqList?.activeEQID = request.activeEQID
        getBtDevice()?.eqList?.eqList?.activeEQID = request.activeEQID
        if (request.isCustomEQActive()) {
            getWiFiDevice()?.eqList?.eqList?.findCustomEQ()?.eqListPayload?.gain =
                request.eqPayload?.gain
            getBtDevice()?.eqList?.eqList?.findCustomEQ()?.eqListPayload?.gain =
                request.eqPayload?.gain
        }
    }

    override fun enterBravoNix(port: String?) {
        selectSession()?.enterBravoNix(port)
    }

    override fun groupCalibration(anchor: String, step: Int, port: String?) {
        selectSession()?.groupCalibration(anchor, step, port)
    }

    override fun setSoundscapeV2Config(req: SetSoundscapeV2ConfigRequest, port: String?) {
        selectSession()?.setSoundscapeV2Config(req, port)
    }

    override fun setActiveEQ(item: SetActiveEQItemRequest, port: String?) {
        selectSession()?.setActiveEQ(item, port)
    }

    open fun getMultiroomInfoEvent(): MultiroomInfoEvent? {
        return Tools.pickValue(getWiFiDevice()?.multiroomInfo, getBtDevice()?.multiroomInfo)
    }

    fun applyEQSetting(settings: EQSetting) {
        // Replaces the setting in both copies without sending anything; setEQ is the method that
        // sends.
        getWiFiDevice()?.eq?.eq?.eqSetting = settings
        getBtDevice()?.eq?.eq?.eqSetting = settings
    }

    override fun setSmartMode(req: SetSmartModeRequest, port: String?) {
        selectSession()?.setSmartMode(req, port)
    }

    override fun pauseAudioSource(source: String, port: String?) {
        selectSession()?.pauseAudioSource(source, port)
    }

    override fun getEQList(port: String?) {
        selectSession()?.requestEQList(port)
    }

    fun getOneOsVersion(): String? {
        // Device info is tried first, and the offline record's Version is used only when that
        // value is null.
        return getDeviceInfoResponse()?.deviceInfo?.oneOsVer ?: getOfflineDevice()?.Version
    }

    override fun disconnect() {
        // Goes to whichever session selectSession picks at this moment. With WiFi online that is a
        // WiFi or WebSocket session, so the GATT session is not the one asked to disconnect.
        selectSession()?.disconnect()
    }

    override fun controlSoundscapeV2(req: ControlSoundscapeV2, port: String?) {
        selectSession()?.controlSoundscapeV2(req, port)
    }

    // A One device's secondary-info text: empty default.
    fun getSecondaryInfo(): String? = null

    // A One device's product info: empty default.
    val deviceProductInfo: DeviceProductInfo? = null

    fun getDeviceNumber(): Int? {
        // Order: the number from the WiFi item, then the BT device's number, then the offline
        // record's. A WiFi item that yields no number falls through instead of returning null.
        val item = getWiFiDevice()?.deviceItem
        if (item != null) {
            val number = Tools.getDeviceNumber(item)
            if (number != null) {
                return number
            }
        }
        return getBtDevice()?.deviceNumber
            ?: getOfflineDevice()?.let { Tools.getDeviceNumber(it) }
    }

    override fun getEQ(port: String?) {
        selectSession()?.requestEQ(port)
    }

    override fun getNetworkInfo(port: String?) {
        super<DeviceControlCallbacks>.requestNetworkInfo(port)
    }

    override fun getFeatureSupport(port: String?) {
        selectSession()?.requestFeatureSupport(port)
    }

    override fun getGroupInfo(port: String?) {
        selectSession()?.requestGroupInfo(port)
    }

    override fun getGroupParameter(port: String?) {
        selectSession()?.requestGroupParameter(port)
    }

    open fun getLedOnInfo(): TimestampedData<Boolean>? {
        return Tools.pickValue(getWiFiDevice()?.ledOn, getBtDevice()?.ledOn)
    }

    override fun getVoiceRequestEndTone(source: EnumVoiceSource, port: String?) {
        selectSession()?.requestVoiceRequestEndTone(source, port)
    }

    override fun getLWAState(port: String?) {
        selectSession()?.requestLwaState(port)
    }

    override fun setGroupDevicesAction(req: GroupDeviceAction, port: String?) {
        selectSession()?.setGroupDevicesAction(req, port)
    }

    open fun getPitchShiftInfo(): PitchShiftEvent? {
        return Tools.pickValue(getWiFiDevice()?.pitchShift, getBtDevice()?.pitchShift)
    }

    override fun getSoftwareVersion(port: String?) {
        // Asks for the version through the interface default requestFirmwareInfo.
        // getFirmwareVersion is the method that reads cached values.
        super<DeviceControlCallbacks>.requestFirmwareInfo(port)
    }

    override fun setIdleTimeout(timeoutSecs: Int, port: String?) {
        selectSession()?.setIdleTimeout(timeoutSecs, port)
    }

    override fun getAutoPowerOffTimer(port: String?) {
        selectSession()?.requestAutoPowerOff(port)
    }

    override fun getBatterySavingStatus(port: String?) {
        selectSession()?.requestBatterySavingStatus(port)
    }

    override fun getBluetoothConfig(port: String?) {
        selectSession()?.requestBluetoothConfig(port)
    }

    /**
     * Null when the smart-button config, its soundscape or the id is missing. soundscapeId holds a
     * previewed id, not this active one.
     */
    val activeSoundscapeId: Int?
        get() = getSmartBtnConfigInfo()?.smartBtnConfig?.soundscape?.activeSoundscapeId

    fun getPrevOneOsVersion(): String? {
        return getDeviceInfoResponse()?.deviceInfo?.prevOneOsVer
    }

    open fun getProductName(): String? {
        return OneDeviceHelper.getProductName(this)
    }

    override fun getChromeCastOptIn(port: String?) {
        selectSession()?.requestChromeCastOptIn(port)
    }

    override fun setAutoPowerOffTimer(timeoutSecs: Int, port: String?) {
        // Forwarded as setAutoPowerOffTimeout. The seconds are not checked here, while volume is
        // clamped.
        selectSession()?.setAutoPowerOffTimeout(timeoutSecs, port)
    }

    open fun getAIVocalRemovalInfo(): AIVocalRemovalInfoTs? {
        return Tools.pickValue(getWiFiDevice()?.aiVocalRemoval, getBtDevice()?.aiVocalRemoval)
    }

    override fun getLightInfo(port: String?) {
        // Asks through the interface default requestLightStatus. getLightInfoState returns the
        // cached light state.
        super<DeviceControlCallbacks>.requestLightStatus(port)
    }

    open fun getBrandName(): String? {
        return OneDeviceHelper.getBrandName(this)
    }

    open fun getProdSettingInfo(): ProdSettingEvent? {
        return Tools.pickValue(getWiFiDevice()?.prodSetting, getBtDevice()?.prodSetting)
    }

    override fun scanBravonixBroadcast(req: ScanBravonixBroadcastRequest, port: String?) {
        selectSession()?.scanBravonixBroadcast(req, port)
    }

    open fun getBleName(): String? {
        return OneDeviceHelper.getBleName(this)
    }

    open fun getQSymphonyInfo(): QSymphonyEvent? {
        // Returns cached state. getQSymphonyInfo with a port sends requestQSymphony instead.
        return Tools.pickValue(getWiFiDevice()?.qSymphony, getBtDevice()?.qSymphony)
    }

    override fun requestActionSoundscape(port: String?) {
        selectSession()?.requestActionSoundscape(port)
    }

    override fun getSmartEQ(port: String?) {
        selectSession()?.requestSmartEQ(port)
    }

    override fun setC4aPermissionStatus(status: EnumC4aPermissionStatus, port: String?) {
        selectSession()?.setC4aPermissionStatus(status, port)
    }

    override fun requestConfigValue(key: String?, port: String?) {
        selectSession()?.requestConfigValue(key, port)
    }

    override fun stopSource(source: String, port: String?) {
        selectSession()?.stopAudioSource(source, port)
    }

    open fun getAlexaCBLStatusInfo(): AlexaCBLStatusTs? {
        return Tools.pickValue(getWiFiDevice()?.alexaCBLStatus, getBtDevice()?.alexaCBLStatus)
    }

    fun getRears(): List<Rear>? {
        // Read from WiFi only, with no BT fallback. getIpAddress, getWifiStatus and getSsid work
        // the same way and give null without a WiFi device.
        return getWiFiDevice()?.rears
    }

    override fun getSmartBtnConfig(port: String?) {
        selectSession()?.requestSmartBtnConfig(port)
    }

    // Always goes over the WebSocket session with its default port.
    override fun getDeviceStatus(port: String?) {
        getWsSession()?.queryDeviceStatus()
    }

    override fun getPitchShift(port: String?) {
        selectSession()?.requestPitchShift(port)
    }

    open fun getAutoPowerOffInfo(): AutoPowerOffEvent? {
        return Tools.pickValue(getWiFiDevice()?.autoPowerOff, getBtDevice()?.autoPowerOff)
    }

    open fun getIpAddress(): String? {
        return getWiFiDevice()?.ipAddress
    }

    override fun requestProdSetting(port: String?) {
        selectSession()?.requestProdSetting(port)
    }

    override fun getProdSetting(key: String?, port: String?) {
        selectSession()?.getProdSetting(key, port)
    }

    override fun getGroupDevicesOtaStatus(port: String?) {
        selectSession()?.getGroupDevicesOtaStatus(port)
    }

    override fun getOOBEEncryptionKey(port: String?) {
        selectSession()?.getOOBEEncryptionKey(port)
    }

    override fun destroyCastGroup(port: String?) {
        selectSession()?.destroyCastGroup(port)
    }

    override fun switchBravonixStereoChannel(port: String?) {
        selectSession()?.switchBravonixStereoChannel(port)
    }

    override fun requestLWALogout(port: String?) {
        selectSession()?.requestLWALogout(port)
    }

    override fun setFactoryRestore(port: String?) {
        selectSession()?.setFactoryRestore(port)
    }

    override fun requestDeviceOta(port: String?) {
        selectSession()?.requestDeviceOta(port)
    }

    override fun getRemoteControllerStyle(port: String?) {
        selectSession()?.getRemoteControllerStyle(port)
    }

    override fun getBravoNixSqMode(port: String?) {
        selectSession()?.getBravoNixSqMode(port)
    }

    override fun getColorPicker(port: String?) {
        selectSession()?.getColorPicker(port)
    }

    override fun getScanningBravonixBroadcast(port: String?) {
        selectSession()?.getScanningBravonixBroadcast(port)
    }

    override fun getDeviceBravonixBroadcastInfo(port: String?) {
        selectSession()?.getDeviceBravonixBroadcastInfo(port)
    }

    override fun requestGoogleLogout(port: String?) {
        selectSession()?.requestGoogleLogout(port)
    }

    override fun exitBravoNix(port: String?) {
        selectSession()?.exitBravoNix(port)
    }

    override fun getPersonalListeningMode(port: String?) {
        selectSession()?.getPersonalListeningMode(port)
    }

    override fun setPersonalListeningMode(isOn: Boolean, port: String?) {
        selectSession()?.setPersonalListeningMode(isOn, port)
    }

    override fun getVoiceLanguage(source: EnumVoiceSource, port: String?) {
        selectSession()?.getVoiceLanguage(source, port)
    }

    /**
     * playMusic, pauseMusic, nextTrack, previousTrack and seek carry no port, unlike most commands
     * here.
     */
    override fun playMusic() {
        selectSession()?.playMusic()
    }

    override fun pauseMusic() {
        selectSession()?.pauseMusic()
    }

    // The Wi-Fi session sends the track skips as nextMusic and prevMusic; their defaults reach
    // nextTrack and previousTrack of the other sessions.
    override fun nextTrack() {
        selectSession()?.nextMusic()
    }

    override fun previousTrack() {
        selectSession()?.prevMusic()
    }

    override fun playDemoSound(port: String?) {
        selectSession()?.playDemoSound(port)
    }

    override fun cancelDemoSound(port: String?) {
        selectSession()?.cancelDemoSound(port)
    }

    override fun getRearSpeakerVolume(port: String?) {
        selectSession()?.getRearSpeakerVolume(port)
    }

    override fun getMediaSourceMetaData(port: String?) {
        selectSession()?.getMediaSourceMetaData(port)
    }

    override fun getMediaSourceProgress(port: String?) {
        selectSession()?.getMediaSourceProgress(port)
    }

    override fun seek(secs: Long) {
        // The seconds are passed on unchecked.
        selectSession()?.seek(secs)
    }

    override fun quitMultiroom(port: String?) {
        selectSession()?.quitMultiroom(port)
    }

    override fun setDjEvent(value: String, port: String?) {
        selectSession()?.setDjEvent(value, port)
    }

    override fun setVoiceSource(source: EnumVoiceSource, port: String?) {
        selectSession()?.setVoiceSource(source, port)
    }

    override fun disableVoiceSource(source: EnumVoiceSource, port: String?) {
        selectSession()?.disableVoiceSource(source, port)
    }

    override fun enableVoiceSource(source: EnumVoiceSource, port: String?) {
        selectSession()?.enableVoiceSource(source, port)
    }

    // The Wi-Fi session sends these three under the names below; their defaults reach
    // destroyCastGroup, switchBravonixStereoChannel and getVaAuthStatus of the GATT session.
    override fun destroyBravoNixGroup(port: String?) {
        selectSession()?.destroyBravoNixGroup(port)
    }

    override fun switchBravoNixStereoChannel(port: String?) {
        selectSession()?.switchBravoNixStereoChannel(port)
    }

    override fun getVAAuthStatus(source: String, port: String?) {
        selectSession()?.getVAAuthStatus(source, port)
    }

    // sendAppPayload (the group's test tones) reaches this through its default.
    override fun sendPayloadJson(payloadJson: String, port: String?) {
        selectSession()?.sendPayloadJson(payloadJson, port)
    }

    override fun getGroupCalibrationState(port: String?) {
        selectSession()?.getGroupCalibrationState(port)
    }

    override fun getCalibrationState(port: String?) {
        selectSession()?.getCalibrationState(port)
    }

    override fun renameBravoNixGroup(name: String, port: String?) {
        selectSession()?.renameBravoNixGroup(name, port)
    }

    override fun getVAAuthParams(source: String, port: String?) {
        selectSession()?.getVAAuthParams(source, port)
    }

    override fun getVaAuthStatus(source: String, port: String?) {
        selectSession()?.getVaAuthStatus(source, port)
    }

    override fun initVAAuth(source: String, port: String?) {
        selectSession()?.initVAAuth(source, port)
    }

    override fun getQSymphonyInfo(port: String?) {
        selectSession()?.requestQSymphony(port)
    }

    override fun requestVoiceLanguage(port: String?) {
        selectSession()?.requestVoiceLanguage(port)
    }

    open fun getBatterySavingInfo(): BatterySavingEvent? {
        return Tools.pickValue(getWiFiDevice()?.batterySaving, getBtDevice()?.batterySaving)
    }

    fun getGroupRole(): OneRole {
        // With no cached group info, the BT role is used, which is SINGLE when there is no BT
        // device.
        val info = getGroupInfoResponse()?.groupInfo ?: return getBtRole()
        // A group mode equal to the SINGLE value gives SINGLE without looking at any MAC.
        if (info.groupMode == GroupMode.SINGLE.value) {
            return OneRole.SINGLE
        }
        // Otherwise the group owner is found by comparing this device's MAC without colons to the
        // group id as plain strings: equal gives GO and unequal gives GC. If both are null they
        // are equal and give GO. The comparison is case-sensitive, so "AABB" and "aabb" give GC.
        val groupMac = Tools.getGroupMacNoColon(this)
        return if (groupMac == info.groupInfo?.group?.id) OneRole.GO else OneRole.GC
    }

    override fun getFeedbackTone(port: String?) {
        // The Wi-Fi session answers under getFeedbackToneConfig; the others' default comes back here.
        selectSession()?.getFeedbackToneConfig(port)
    }

    override fun getColorId(): String? {
        val wiFiDevice = getWiFiDevice()
        if (wiFiDevice != null) {
            // The WiFi colour arrives as a hex string and is turned back into lowercase, unpadded
            // hex through the enum's int. Example: an entry whose intValue is 26 gives "1a", and
            // one with 1 gives "1". A string the enum does not know gives null, which falls
            // through to the BT colour and then to black.
            val colorId = EnumJBLOneColorID.fromHexString(wiFiDevice.colorId)?.intValue?.toString(16)
            if (colorId != null) {
                return colorId
            }
        }
        return getBtDevice()?.getColorId() ?: getDefaultColorId()
    }

    /** Black, the colour that the app shows when a speaker reports none (as "01" elsewhere). */
    private fun getDefaultColorId(): String = EnumJBLOneColorID.BLACK.intValue.toString(16)

    open fun getBatteryStatusInfo(): BatteryStatusEvent? {
        // Backs batteryLevel, isAcModeEnabled and the battery part of toString.
        return Tools.pickValue(getWiFiDevice()?.batteryStatus, getBtDevice()?.batteryStatus)
    }

    override fun getMicrophoneInfo(port: String?) {
        // Sends a request. getMicrophoneInfo without arguments returns the cached reply.
        selectSession()?.requestMicrophoneInfo(port)
    }

    override fun requestVoiceSourceConfig(source: EnumVoiceSource, port: String?) {
        selectSession()?.requestVoiceSourceConfig(source, port)
    }

    override fun getMicVolume(port: String?) {
        selectSession()?.requestMicVolume(port)
    }

    override fun getMicSensitivity(port: String?) {
        selectSession()?.requestMicSensitivity(port)
    }

    override fun getMicEQ(port: String?) {
        // Sent as requestMicEqData. getMicEqDataInfo reads the cached result.
        selectSession()?.requestMicEqData(port)
    }

    open fun getDeviceType(): Int {
        return OneDeviceHelper.getDeviceType(this)
    }

    /** A pending firmware update: nothing sets it. */
    fun hasFirmwareUpdate(): Boolean = false

    override fun getBtDevice(): V3BTDevice? {
        // A stored BT instance that is not a V3BTDevice reads as null here, so every BT fallback
        // in this class is skipped for it.
        return getBtInstance() as? V3BTDevice
    }

    fun getSerialNumber(): String? {
        return findSerialNumber()
    }

    override fun getMicEchoLevel(port: String?) {
        selectSession()?.requestMicEchoLevel(port)
    }

    override fun getMicBassLevel(port: String?) {
        selectSession()?.requestMicBassLevel(port)
    }

    override fun getMicTrebleLevel(port: String?) {
        selectSession()?.requestMicTrebleLevel(port)
    }

    override fun getGuitarState(port: String?) {
        selectSession()?.requestGuitarState(port)
    }

    open fun getBluetoothConfigInfo(): BluetoothConfigEvent? {
        return Tools.pickValue(getWiFiDevice()?.bluetoothConfig, getBtDevice()?.bluetoothConfig)
    }

    open fun getSleepTimerInfo(): SleepTimerState? {
        return Tools.pickValue(getWiFiDevice()?.sleepTimer, getBtDevice()?.sleepTimer)
    }

    override fun connectBravonixBroadcast(req: ConnectBravonixBroadcastRequest, port: String?) {
        selectSession()?.connectBravonixBroadcast(req, port)
    }

    override fun getGuitarVolume(port: String?) {
        selectSession()?.requestGuitarVolume(port)
    }

    open fun getC4aPermissionInfo(): C4aPermissionEvent? {
        return Tools.pickValue(getWiFiDevice()?.c4aPermission, getBtDevice()?.c4aPermission)
    }

    open fun getSmartBtnConfigInfo(): SmartBtnConfigEvent? {
        // Source for isSoundScapeV2Supported and activeSoundscapeId.
        return Tools.pickValue(getWiFiDevice()?.smartBtnConfig, getBtDevice()?.smartBtnConfig)
    }

    override fun connect() {
        // With WiFi offline this goes to the GATT session; with no session at all, nothing
        // happens. reconnect picks its route the same way.
        selectSession()?.connect()
    }

    open fun getChromeCastOptInInfo(): ChromeCastOptInEvent? {
        return Tools.pickValue(getWiFiDevice()?.chromeCastOptIn, getBtDevice()?.chromeCastOptIn)
    }

    open fun getSmartEQInfo(): SmartEQState? {
        return Tools.pickValue(getWiFiDevice()?.smartEQ, getBtDevice()?.smartEQ)
    }

    override fun selectById(id: String, port: String?) {
        // The id goes to the session's setSelectedId as it is.
        selectSession()?.setSelectedId(id, port)
    }

    override fun getTopPanelLock(port: String?) {
        selectSession()?.requestTopPanelLock(port)
    }

    open fun getBravonixBroadcastInfo(): BravonixBroadcastEvent? {
        return Tools.pickValue(getWiFiDevice()?.bravonixBroadcast, getBtDevice()?.bravonixBroadcast)
    }

    open fun getSmartModeInfo(): SmartModeState? {
        return Tools.pickValue(getWiFiDevice()?.smartMode, getBtDevice()?.smartMode)
    }

    override fun reconnect() {
        selectSession()?.reconnect()
    }

    override fun setBravoNixSqMode(on: Boolean, keepAlive: KeepAlive2?, port: String?) {
        // Sent as setKeepAlive with the flag and the optional keep-alive value unchanged.
        selectSession()?.setKeepAlive(on, keepAlive, port)
    }

    override fun setVolume(value: Int) {
        // Clamped through Tools.clampPercent before sending. setVolumeLevel without a port comes
        // here too, while the overload with a port goes through the interface default.
        selectSession()?.setVolume(Tools.clampPercent(value))
    }

    override fun setVolumeLevel(value: Int) = setVolume(value)

    open fun getActionSoundscapeInfo(): ActionSoundscapeState? {
        return Tools.pickValue(getWiFiDevice()?.actionSoundscape, getBtDevice()?.actionSoundscape)
    }

    open fun getRegionCode(): String? {
        return OneDeviceHelper.getRegionCode(this)
    }

    override fun setFeedbackTone(config: EnumFeedbackToneConfig, port: String?) {
        selectSession()?.setFeedbackToneConfig(config, port)
    }

    override fun setAudioSync(audioSync: AudioSync, port: String?) {
        selectSession()?.setAudioSync(audioSync, port)
    }

    override fun requestSoundscapeV2List(port: String?) {
        selectSession()?.requestSoundscapeV2List(port)
    }

    override fun reportVoiceAuth(vAAuthResult: VAAuthResult?, port: String?) {
        // Forwarded as setVAAuthResult. A null result is passed on.
        selectSession()?.setVAAuthResult(vAAuthResult, port)
    }

    open fun getCreationTime(): Long? {
        return OneDeviceHelper.getCreationTime(this)
    }

    open fun getSoundscapeV2ListInfo(): SoundscapeV2ListTs? {
        return Tools.pickValue(getWiFiDevice()?.soundscapeV2List, getBtDevice()?.soundscapeV2List)
    }

    override fun setVoiceRequestStartTone(setVoiceToneRequest: SetVoiceToneRequest, port: String?) {
        selectSession()?.setVoiceRequestStartTone(setVoiceToneRequest, port)
    }

    // Renames the device and notifies the Bluetooth and WiFi listeners of the new name.
    override fun sendSetDeviceName(name: String, port: String?) {
        // The command goes first, then both local copies are renamed and their listeners told.
        // This happens even when no session was found to send it. Bluetooth listeners are filtered
        // to DeviceListener; every WiFi listener is called.
        selectSession()?.setDeviceName(name, port)
        val btDevice = getBtDevice()
        if (btDevice != null) {
            btDevice.setBtDeviceName(name)
            btDevice.getGattListeners().filterIsInstance<DeviceListener>().forEach {
                it.onDeviceName(DeviceNameRspUnion(name, true))
            }
        }
        val wiFiDevice = getWiFiDevice()
        if (wiFiDevice != null) {
            wiFiDevice.deviceItem.Name = name
            wiFiDevice.getListeners().forEach {
                it.onDeviceName(DeviceNameRspUnion(name, true))
            }
        }
    }

    open fun getDeviceAudioSourceInfo(): DeviceAudioSourceState? {
        return Tools.pickValue(getWiFiDevice()?.deviceAudioSource, getBtDevice()?.deviceAudioSource)
    }

    open fun getVoiceEndToneInfo(): VoiceToneEvent? {
        return Tools.pickValue(getWiFiDevice()?.voiceEndTone, getBtDevice()?.voiceEndTone)
    }

    /**
     * Debug text built from live lookups, so each call reruns the fallbacks of getColorId and
     * getSerialNumber. It prints the battery level from the WiFi item next to the one from the
     * cached battery status.
     */
    override fun toString() = StringBuilder()
        .append(super.toString())
        .append("pid[${getDeviceId()}]\n")
        .append("cid[${getColorId()}]\n")
        .append("serialNum[${getSerialNumber()}]\n")
        .append("deviceName[${getDeviceName()}]\n")
        .append("Mac From WiFi[${getWiFiDevice()?.getMacAddress()}]\n")
        .append("DeviceItem.UUID[${getWiFiDevice()?.deviceItem?.uuid}]\n")
        .append("batteryLv source DeviceItem[${getWiFiDevice()?.deviceItem?.devInfoExt?.batteryPercent}]" +
                "BatteryStatusExt[${getBatteryStatusInfo()?.batteryStatus?.getBatteryLevel()}]" +
                "hashCode[${hashCode()}]\n")
        .toString()

    override fun setDJPad(djPad: DJPad, port: String?) {
        selectSession()?.setDJPad(djPad, port)
    }

    override fun getDongleInfo(port: String?) {
        selectSession()?.requestDongleInfo(port)
    }

    override fun setGeneralConfig(req: GeneralConfig, port: String?) {
        selectSession()?.setGeneralConfig(req, port)
    }

    override fun setVolumeLevel(value: Int, port: String?) {
        super<DeviceControlCallbacks>.setVolumeLevel(value, port)
    }

    open fun getBravonixBroadcastStateInfo(): BravonixBroadcastState? {
        return Tools.pickValue(getWiFiDevice()?.bravonixBroadcastState, getBtDevice()?.bravonixBroadcastState)
    }

    fun is7BandSupported(): Boolean {
        return getFeatureSupportInfo()?.featureSupport?.is7BandSupport == true
    }

    override fun setVoiceRequestEndTone(setVoiceToneRequest: SetVoiceToneRequest, port: String?) {
        selectSession()?.setVoiceRequestEndTone(setVoiceToneRequest, port)
    }

    override fun getVolume(port: String?) {
        super<DeviceControlCallbacks>.requestVolume(port)
    }

    override fun switchLed(isOn: Boolean, port: String?) {
        // Forwarded as setLightOn. getLedStatus asks with requestLedOn, and isLedOn reads the
        // cached answer.
        selectSession()?.setLightOn(isOn, port)
    }

    open fun getDeviceInfoResponse(): DeviceInfoState? {
        // Backs the fallbacks for serial number, firmware, HmCast version, OneOS version and
        // previous OneOS version. Which copy is returned is left to pickValue.
        return Tools.pickValue(getWiFiDevice()?.deviceInfo, getBtDevice()?.deviceInfo)
    }

    fun isBatterySavingSupported(): Boolean {
        return getFeatureSupportInfo()?.featureSupport?.isBatterySavingSupport ?: false
    }

    override fun stopPairing() {
        selectSession()?.stopPairing()
    }

    // Always goes over the GATT session.
    override fun sendCommand(commandID: Int, payload: String?) {
        getOneGattSession()?.sendGattCommand(commandID, payload)
    }

    override fun sendJsonRequest(payloadJson: String, port: String?) {
        selectSession()?.sendJsonRequest(payloadJson, port)
    }

    fun getWifiStatus(): String? {
        return getWiFiDevice()?.wifiStatus
    }

    fun isIRLearningSupported(): Boolean {
        val capabilities =
            getDeviceId()?.let { ProductConfigHelper.getModelConfig(it) }?.capability
        // Both must hold: the product config lists IRLearning, and the device reports
        // isLRLearningSupport as true. Either one missing gives false.
        return (capabilities?.contains(ProductFeature.IRLearning) == true
                && getFeatureSupportInfo()?.featureSupport?.isLRLearningSupport == true)
    }

    override fun setSpotifyTapToken(tokenInfo: SpotifyTapToken, port: String?) {
        selectSession()?.setSpotifyTapToken(tokenInfo, port)
    }

    override fun sendAppController(req: SendAppControllerRequest, port: String?) {
        selectSession()?.sendAppController(req, port)
    }

    override fun getLedStatus(port: String?) {
        selectSession()?.requestLedOn(port)
    }

    override fun triggerCastLED(port: String?) {
        selectSession()?.triggerCastLED(port)
    }

    override fun setAnchorIndicate(timeoutSecs: Int, port: String?) {
        selectSession()?.setAnchorIndicate(timeoutSecs, port)
    }

    override fun setCastGroup(payloadJson: String, port: String?) {
        selectSession()?.setCastGroup(payloadJson, port)
    }

    /** The C4A exemption and the onecast id: nothing reports them. */
    fun isC4aExempt(): Boolean = false

    fun getOnecastId(): String? = null

    /** Power support: no request or field holds it, so nothing is asked. */
    fun verifySpeakerPowerSupport() {}

    /** Power support: no request or field holds it, so none. */
    fun hasPowerSupport(): Boolean = false

    open fun getDongleInfo(): DongleInfoEvent? {
        // Returns cached state. getDongleInfo with a port sends requestDongleInfo instead.
        return Tools.pickValue(getWiFiDevice()?.dongleInfo, getBtDevice()?.dongleInfo)
    }

    fun isPresetEQSupported(): Boolean {
        // Compared with the exact string "true", so "TRUE", "1" or null give false.
        return getFeatureSupportInfo()?.featureSupport?.userEQ?.presetSupport == "true"
    }

    override fun setBluetoothConfig(config: EnumBluetoothConfig, port: String?) {
        selectSession()?.setBluetoothConfig(config, port)
    }

    override fun setBravonixBroadcast(req: SetBravonixBroadcastRequest, port: String?) {
        selectSession()?.setBravonixBroadcast(req, port)
    }

    override fun setSourceLocale(source: String, locale: String, port: String?) {
        // The Wi-Fi session takes it as setVALocale, whose default hands it to setSourceLocale.
        selectSession()?.setVALocale(source, locale, port)
    }

    override fun renameSubGroup(name: String, port: String?) {
        // As in renameGroup, the local name changes first and only in the copy that saveGroupName
        // reaches.
        saveGroupName(name)
        selectSession()?.renameSubGroup(name, port)
    }

    open fun getPollingTimestamp(): Long? {
        return OneDeviceHelper.getPollingTimestamp(this)
    }

    fun isSmartEQSupported(): Boolean {
        return getFeatureSupportInfo()?.featureSupport?.isSmartEQSupport == true
    }

    override fun setWifiNetwork(req: SetWifiNetworkRequest, port: String?) {
        selectSession()?.setWifiNetwork(req, port)
    }

    override fun getAIVocalRemoval(port: String?) {
        selectSession()?.requestAIVocalRemoval(port)
    }

    override fun setStandbyTime(secs: Int, port: String?) {
        selectSession()?.setStandbyTime(secs, port)
    }

    override fun requestBravonixBroadcastState(port: String?) {
        selectSession()?.requestBravonixBroadcastState(port)
    }

    fun getSsid(): String? {
        return getWiFiDevice()?.ssid
    }

    fun isSmartSoundModeSupported(): Boolean {
        // Either source is enough: the feature-support flag, or the group parameter listing
        // "smart_sound_mode".
        return getFeatureSupportInfo()?.featureSupport?.isSmartSoundModeSupport == true
                || hasFeature("smart_sound_mode")
    }
}
