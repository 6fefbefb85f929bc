package com.quavorio.webview.models

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.discover.DeviceScanManager
import com.quavorio.discover.DiscoverListener
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.discover.bean.bt.AbstractBTDevice
import com.quavorio.discover.info.GeneralRole
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.ota.RemoteUpdateModel
import com.quavorio.v5protocol.V5Identifier
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.discover.PartyInfo
import com.quavorio.webview.CommonHybridActivity
import com.quavorio.webview.DeviceControlHybridActivity
import com.quavorio.webview.JsEventCallback
import com.quavorio.webview.MoodSoundHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.d1_2
import kotlinx.coroutines.q1_2
import java.lang.ref.WeakReference

class PortableV5HybridViewModel : DCHybridViewModelDelegate<Any, Any, AbstractBTDevice, GeneralRole, GeneralRole, AbstractBTDevice, PortableV5Device>() {
    // ==================== 内部状态 ====================
    val activityRef: WeakReference<DeviceControlHybridActivity>
    private var job: q1_2? = null
    private var device: PortableV5Device
    private var remoteUpdateModel: RemoteUpdateModel? = null
    private var bridge: JsEventCallback? = null
    private val tag: String
    private val bridge2: DiscoverListener
    private val moodSoundController: MoodSoundController

    /** 状态流 */
    private val eventFlow: d1_2<DeviceControlState>

    /** 设备连接状态 BR/EDR 监听 */
    private var connectionStatusListener: ((EnumConnectionStatus, BaseBrEdrSession<*, *, *>) -> Unit)? = null

    /** 设备连接状态 GATT 监听 */
    private var gattStatusListener: ((EnumConnectionStatus, BaseGattSession<*, *, *>) -> Unit)? = null

    private val sessionId: Int

    /** 按设备 uuid 保存已注册的监听器 */
    private val deviceListeners: MutableMap<String, DeviceEntry> = mutableMapOf()

    /** 供外部订阅状态变化 */
    val statusFlow: d1_2<DeviceControlState>
        get() = eventFlow

    /** 供外部获取连接状态监听接口 */
    override val brEdrStatusCallback: ((EnumConnectionStatus, BaseBrEdrSession<*, *, *>) -> Unit)?
        get() = connectionStatusListener

    /**
     * This returns the listener last passed to addGattConnectionListener, or null if none was set.
     */
    override val gattStatusCallback: ((EnumConnectionStatus, BaseGattSession<*, *, *>) -> Unit)?
        get() = gattStatusListener

    /** 供外部获取当前设备 */
    override fun getSelectedDevice(): PortableV5Device = device

    override fun setWebBridge(bridge: JsEventCallback?) {
        this.bridge = bridge
    }

    override fun getWebBridge(): JsEventCallback? {
        return bridge
    }

    /**
     * 处理自定义事件
     *
     * @param eventName 事件名称
     * @param data 事件数据
     * @param callback 回调函数，用于返回处理结果
     * @return 是否已处理该事件
     */
    override suspend fun onCustomEvent(
        activity: CommonHybridActivity,
        eventName: String?,
        data: JsonObject?,
        callback: (String, String, Any?) -> Unit
    ): Boolean {
        // The base class gets the first chance at every event, so a name it handles never reaches
        // the branches below.
        if (super.onCustomEvent(activity, eventName, data, callback)) {
            return true
        }

        // An event name can appear in only one branch; the first match wins and the rest are
        // skipped.
        when (eventName) {
            "setSmartEQ" -> {
                setSmartEQ(data, callback)
            }

            "onDisabledLightControlCardClick" -> {
                turnOnLightState(data, callback)
                return true
            }

            "showPlaytimeBoostInfo" -> {
                showPlaytimeBoostInfo(callback)
                return true
            }

            "showSmartEQInfo" -> {
                showSmartEQInfo(callback)
                return true
            }

            "getMoodSoundInfo" -> {
                handleGetMoodSoundInfo(callback)
                return true
            }

            "getSmartEQInfo" -> {
                fetchSmartEq(data, callback)
                return true
            }

            "getAIVocalRemovalInfo" -> {
                handleGetAiVocalRemovalInfo(callback)
                return true
            }

            "getRemotePowerEnableStatus" -> {
                getRemotePowerEnableStatus(callback)
                return true
            }

            "getRemotePowerState" -> {
                getRemotePowerState(callback)
                return true
            }

            "getJaldeTraMicStatus" -> {
                getJaldeTraMicStatus(data, callback)
                return true
            }

            "getDeviceInfo" -> {
                // This branch never uses the callback, so any reply has to come from
                // requestDeviceInfo itself.
                requestDeviceInfo()
                return true
            }

            "getPowerStatus" -> {
                getPowerStatus(callback)
                return true
            }

            "getBassboostInfo" -> {
                getBassBoostInfo(data, callback)
                return true
            }

            "setBassboostInfo" -> {
                setBassBoostInfo(data, callback)
                return true
            }

            "getBassBoostLightInfo" -> {
                getBassBoostLightInfo(data, callback)
                return true
            }

            "onDisabledPBCardClick" -> {
                onDisabledPBCardClick(callback)
                return true
            }

            "onJaldeTraMicDisabledCardClick" -> {
                handleGetDefaultState(callback)
                return true
            }

            "onDisabledEQCardClick" -> {
                handleGetDeviceStatus(callback)
                return true
            }

            "getMicEffectInfo" -> {
                getMicEffectInfo(callback)
                return true
            }

            "getPlayInfo" -> {
                handleGetPlayInfo(callback)
                return true
            }

            "getSunsetModeInfo" -> {
                handleGetSunsetModeInfo(callback)
                return true
            }

            "setBassBoostLightInfo" -> {
                setBassBoostLightInfo(data, callback)
                return true
            }

            "setBedsideLampTemperature" -> {
                setBedsideLampTemperature(data, callback)
                return true
            }

            "enterProductSettings" -> {
                openProductSettings(activity, callback)
                return true
            }

            "getEQ" -> {
                getPortableEQ(data, callback)
                return true
            }

            "setMicEffectInfo" -> {
                setMicEffectInfo(data, callback)
                return true
            }

            "getLightControlInfo" -> {
                getLightControlInfo(callback)
                return true
            }

            "getFeedbackToneStatus" -> {
                handleGetFeedbackToneStatus(callback)
                return true
            }

            "setEQ" -> {
                setPortableEQ(data, callback)
                return true
            }

            "getPlaytimeBoostInfo" -> {
                getPlayTimeBoostInfo(data, callback)
                return true
            }

            "getOTAStatus" -> {
                getOtaStatus(callback)

            }

            "requestFusionData" -> {
                getHybridV5Helper().requestFusionData(
                    data,
                    callback
                )
            }

            "setPlaytimeboostInfo" -> {
                setPlaytimeBoostInfo(data, callback)
                return true
            }

            "saveStereoGroup" -> {
                saveStereoGroup(callback)
                return true
            }

            "setLightBrightness" -> {
                setLightBrightness(data, callback)
                return true
            }

            "setLightState" -> {
                setLightState(data, callback)
                return true
            }

            "channelAssignmentClicked" -> {
                onChannelAssignmentClicked(callback)
                return true
            }

            "setMoodSound" -> {
                setMoodSound(data, callback)
                return true
            }

            "setMoodSoundState" -> {
                setMoodSoundState(data, callback)
                return true
            }

            "setLightControlInfo" -> {
                setLightControlInfo(data, callback)
                return true
            }

            "setFeedbackToneStatus" -> {
                setFeedbackToneStatus(data, callback)
                return true
            }

            "setAIVocalRemovalInfo" -> {
                handleSetAIVocalRemovalInfo(data, callback)
                return true
            }

            "setSunsetMode" -> {
                setSunsetMode(data, callback)
                return true
            }

            "setBedsideLampBrightness" -> {
                // The bedside lamp brightness event reuses the general light brightness handler,
                // so both events take the same data.
                setLightBrightness(data, callback)
                return true
            }

            "setRemotePowerEnableStatus" -> {
                setRemotePowerEnableStatus(data, callback)
                return true
            }

            "setLightColorPreset" -> {
                setLightColorPreset(data, callback)
                return true
            }

            "changeLightShow" -> {
                changeLightShow(data, callback)
                return true
            }

            "CustomColorChanged" -> {
                changeCustomColor(data, callback)
                return true
            }

            "showStereoStandalonePopup" -> {
                showStereoStandalonePopup(callback)
                return true
            }

            "enterQSG" -> {
                // pId is null when data is null or has no "pId" key, and is passed on as null in
                // that case.
                val pId = data?.get("pId")?.asString
                handleEnterQsg(activity,callback, pId)
                return true
            }

            "enterProductInfo" -> {
                openProductInfo(activity,callback)
                return true
            }

            "enterOTA" -> {
                enterOta(activity,callback)
                return true
            }

            "enterFullPlayer" -> {
                openFullPlayer(activity,callback)
                return true
            }

            "ungroup" -> {
                emitStateChanged(callback)

            }

            "playFunction" -> {
                handlePlayFunction(data, callback)

            }

            "enterCreateASystem" -> {
                openBtStereoPair(activity,callback)
            }

            "moodSoundPlayer" -> {
                handleMoodSoundPlayer(data, callback)

            }

            "onRemotePowerOn" -> {
                onRemotePowerOn(callback)
                return true
            }

            "onRemotePowerOff" -> {
                onRemotePowerOff(callback)

            }

            "onResetLighting" -> {
                resetLighting(callback)
                return true
            }

            "openBedsideLampSettings" -> {
                // The same handler serves opening and leaving the bedside lamp view; only the flag
                // differs.
                updateBedSideLampLightingStatus(callback, true)

            }

            "exitBedsideLampDetail" -> {
                updateBedSideLampLightingStatus(callback, false)
                return true
            }

            "stopSunsetMode" -> {
                cancelSunsetMode(callback)
                return true
            }
        }
        // Every path returns true, including unknown or null event names and the branches without
        // their own return, so callers never see an event reported as unhandled.
        return true
    }

    /**
     * Each call replaces the previous listener instead of adding one, and passing null removes it;
     * brEdrStatusCallback returns whatever was set last.
     */
    override fun addBrEdrConnectionListener(listener: ((EnumConnectionStatus, BaseBrEdrSession<*, *, *>) -> Unit)?) {
        connectionStatusListener = listener
    }

    /**
     * Same replace rule as the BR/EDR listener, for GATT sessions.
     */
    override fun addGattConnectionListener(listener: ((EnumConnectionStatus, BaseGattSession<*, *, *>) -> Unit)?) {
        gattStatusListener = listener
    }

    override fun getTag(): String = tag

    /**
     * viewModelScope is cancelled when the ViewModel is cleared, so work started in it stops with
     * onCleared.
     */
    override fun getCoroutineScope(): CoroutineScope = viewModelScope

    /**
     * 更新播放信息以匹配 MoodSound
     * 将氛围音效标记为正在播放：moodSoundPlaying = true, artistName = "Mood Sound"
     */
    private suspend fun updatePlayInfoForMoodSound(patternId: String) {
        // Any exception is logged and not rethrown. If it happens after the play info fields are
        // set, those fields keep their new values.
        try {
            DebugLog2.debug(TAG) { describeUpdatingPattern(patternId) }
            val moodInfo = MoodSoundHelper.getMoodSoundById(patternId)
            // An unknown patternId leaves the current play info unchanged.
            if (moodInfo == null) {
                DebugLog2.warn(TAG) { describeMoodSoundNotFound(patternId) }
                return
            }

            // 加载封面图
            val coverBase64 = loadMoodSoundImageAsBase64(moodInfo.imagePath)

            // 更新播放信息，歌曲名首字母大写
            moodSoundController.playInfoState.songName = moodInfo.name.replaceFirstChar { if (it.isLowerCase()) it.titlecase() else it.toString() }
            // Only the first character of the song name is title-cased, so "ocean waves" becomes
            // "Ocean waves".
            moodSoundController.playInfoState.artistName = "Mood Sound"
            moodSoundController.playInfoState.playing = true
            moodSoundController.playInfoState.imageSrc = coverBase64
            moodSoundController.playInfoState.moodSoundPlaying = true

            DebugLog2.debug(TAG) { describeMoodSoundUpdated(moodInfo, coverBase64) }

            // 更新播放信息后请求设备信息
            fetchDeviceInfo()
        } catch (e: Exception) {
            DebugLog2.errorWithThrowable(TAG, e) { updatePlayInfoForMoodSoundError(e) }
        }
    }

    override fun onDeviceAdded(device: BaseDevice<*, *, *, *, *, *>) {
        // 为设备注册监听器，已有记录时复用原监听器
        if (device is PortableV5Device) {
            // A device without a uuid gets no listener and no map entry, so it receives no device
            // info callbacks here.
            device.uuid?.let { uuid ->
                deviceListeners[uuid]?.let {
                    // An existing entry keeps the device object and listener from when it was
                    // first stored; the listener is attached to the new device object, but the
                    // entry is not updated.
                    device.addListener(it.listener)
                } ?: run {
                    val listener = DevInfoListener(device)
                    // The map holds at most one listener per uuid, so a device that is added again
                    // does not get a second listener instance.
                    deviceListeners[uuid] = DeviceEntry(device, listener)
                    device.addListener(listener)
                }
            }
        }
    }

    override fun onDeviceDisconnected(device: BaseDevice<*, *, *, *, *, *>) {
        if (device is PortableV5Device) {
            device.uuid?.let {
                // Removing the entry makes the next onDeviceAdded for this uuid build a new
                // listener. A device without a uuid, or one with no entry, is left as it is.
                deviceListeners.remove(it)?.let { entry ->
                    device.removeListener(entry.listener)
                }
            }
        }
    }

    override fun getDeviceScannerObserver(): DiscoverListener {
        return bridge2
    }

    /**
     * The ViewModel does not stop mood sound playback when it is cleared; it only detaches itself
     * from devices and the scanner.
     */
    override fun onCleared() {
        super.onCleared()
        // Listeners are detached before the map is cleared. This keeps devices from holding
        // listeners of a cleared ViewModel.
        deviceListeners.values.forEach {
            it.device.removeListener(it.listener)
        }
        deviceListeners.clear()

        // Without this, the scan manager would still hold the state holder and report discovery
        // events after the ViewModel is gone.
        DeviceScanManager.removeObserver(getStateHolder())

        DebugLog.debug(TAG, "onCleared() >>> ViewModel cleared, mood sound continues playing")
    }

    /**
     * The stereo-only request asks for firmware version and left serial number with the Forward
     * identifier, over the protocol the device is currently connected with.
     */
    override fun u(owner: LifecycleOwner) {
        super.u(owner)
        // 立体声组合时额外读取固件版本和左声道序列号
        if (getSelectedDevice().groupType == PartyInfo.GroupType.Stereo) {
            getSelectedDevice().requestDevInfo(
                arrayOf(V5DevInfoFeatID.FirmwareVersion, V5DevInfoFeatID.LeftSerialNumber),
                V5Identifier.Forward,
                getSelectedDevice().connectedProtocol
            )
        }
        // The refresh runs for every group type, after the extra stereo request has been sent.
        refreshOnResume()
    }

    /**
     * Swapping the device leaves the entries in deviceListeners untouched. Listeners registered
     * for earlier devices stay attached until they disconnect or onCleared runs.
     */
    override fun setDevice(device: PortableV5Device) {
        this.device = device
    }

    protected fun setRemoteUpdateModel(remoteUpdateModel: RemoteUpdateModel?) {
        this.remoteUpdateModel = remoteUpdateModel
    }

    companion object {
        private const val TAG = "PortableV5HybridViewModel"
    }
}
