/*
 * Holds the UI state for one speaker's smart-button "moment" screen and turns user actions into
 * device commands. State lives in private MutableLiveData fields, exposed through read-only
 * getters. Device callbacks, discovery updates and alarm-context events feed those fields from
 * outside, while the set methods edit the device's cached smart-button config in place and send
 * the whole config back asynchronously. The class is also a lifecycle observer: onCreate registers
 * the listeners and onDestroy removes them, and each onResume re-reads the moment version and
 * config from the device. Demo-track playback is kept alive by a repeating job held in monitorJob.
 */
package com.quavorio.moment

import android.app.Activity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import app.device.listener.DeviceListener
import app.thread.AppDispatchers
import com.quavorio.moment.BackupQueueListener
import app.upnp.DlnaProviderPool
import com.quavorio.command.one.bean.ControlSoundscapeV2
import com.quavorio.command.one.bean.EnumSoundscapeV2Action
import com.quavorio.command.one.bean.EnumSoundscapeV2State
import com.quavorio.command.one.bean.GetSmartBtnConfigRsp
import com.quavorio.command.one.bean.GetSoundscapeV2ConfigResponse
import com.quavorio.command.one.bean.GetSoundscapeV2StateResponse
import com.quavorio.command.one.bean.KeepAlive
import com.quavorio.command.one.bean.NotifySoundscapeV2MusicState
import com.quavorio.command.one.bean.NotifySoundscapeV2Setting
import com.quavorio.command.one.bean.PreviewSoundscapeRequest
import com.quavorio.command.one.bean.SetSoundscapeV2ConfigRequest
import com.quavorio.command.one.bean.SmartBtnConfig
import com.quavorio.command.one.bean.SmartBtnConfigMusic
import com.quavorio.command.one.bean.SmartBtnConfigSoundscape
import com.quavorio.command.one.bean.SmartBtnConfigSoundscapeV2
import com.quavorio.command.one.bean.SoundscapeV2Item
import com.quavorio.command.one.bean.SpotifyTapInfo
import com.quavorio.connect.getSoundscapeV2List
import com.quavorio.connect.getSoundscapeV2State
import com.quavorio.connect.syncControlSoundscapeV2WithTimeout
import com.quavorio.connect.syncFeatureSupportDefault
import com.quavorio.connect.syncGetSmartBtnConfigWithTimeout
import com.quavorio.connect.syncSetSmartBtnConfigWithTimeout
import com.quavorio.discover.DeviceScanManager
import com.quavorio.discover.DiscoverListener
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog2
import com.quavorio.streaming.spotify.SpotifyTapManager
import com.quavorio.streaming.spotify.SpotifyTapManagerProvider
import com.galsaza.model.DeviceItem
import com.galsaza.model.alarm.AlarmContextItem
import com.galsaza.model.albuminfo.MessageAlbumType
import com.galsaza.utils.AlarmQueueHelper
import device.control.DeviceControlCallbacks
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import playstatus.AlarmEvent
import playstatus.PlayStatusNotifier
import java.util.Observer

/**
 * Lifecycle hooks only run once the instance is added as an observer to a lifecycle. Every
 * listener added in onCreate is removed in onDestroy, so those two must stay paired.
 */
class MomentViewModel(val device: CombinedDevice) : ViewModel(), DefaultLifecycleObserver,
    SpotifyTapManagerProvider {

    /**
     * Seeded from the device's cached active soundscape id; becomes null when that id maps to no
     * EnumMoment.
     */
    private val _activeSoundscape = MutableLiveData(EnumMoment.fromId(device.activeSoundscapeId))
    private val _momentList = MutableLiveData<List<EnumMoment>?>()
    /**
     * Recomputed whenever the active moment or the moment list changes, so the index always
     * matches the latest pair. For example, list [A, B, PLAYLIST] with active B gives 1.
     */
    private val _activeSoundscapeIndex = MediatorLiveData<Int?>().apply {
        addSource(activeSoundscapeLiveData) {
            value = indexOfMoment(momentListLiveData.value, it)
        }
        addSource(momentListLiveData) {
            value = indexOfMoment(it, activeSoundscapeLiveData.value)
        }
    }
    internal val _musicId = MutableLiveData<String?>()
    internal val _albumCover = MutableLiveData<String?>()
    private val _timerEnabled = MutableLiveData<Boolean?>()
    private val _sleepTimer = MutableLiveData<Int?>()
    /**
     * Starts from the device's own V2 flag; getMomentVersion overwrites it once the config has
     * been checked.
     */
    private val _momentVersion = MutableLiveData(
        if (device.isSoundScapeV2Supported()) EnumMomentVersion.V2 else EnumMomentVersion.V1
    )
    internal val _mixWithMusic = MutableLiveData<Boolean?>()
    internal val _volumePercent = MutableLiveData<Int?>()
    /**
     * Both initial values come from cached device info and stay null until the device has reported
     * them.
     */
    private val _soundScapeState = MutableLiveData(device.getActionSoundscapeInfo()?.state)
    internal val _musicState = MutableLiveData<NotifySoundscapeV2MusicState?>()
    private val _soundscapeList = MutableLiveData(device.getSoundscapeV2ListInfo()?.soundscapeV2List)
    /**
     * Built on first getTapManager call and tied to viewModelScope, so it shares the ViewModel's
     * lifetime.
     */
    private val spotifyTapManager = lazy {
        SpotifyTapManager(viewModelScope, device)
    }
    internal val _spotifyTapConnected = MutableLiveData(false)
    internal val _deviceConnected = MutableLiveData<Boolean?>()
    internal val _pendingFlag = MutableLiveData<Boolean?>()

    /**
     * Each callback writes LiveData only inside a coroutine on AppDispatchers.mainDispatcher,
     * because LiveData.setValue must run on the main thread.
     */
    private val deviceListener = object : DeviceListener {
        override fun onSoundscapeV2Config(rsp: GetSoundscapeV2ConfigResponse) {
            DebugLog2.info(TAG) { "onGetSoundscapeV2Config() >>> ${rsp.soundscapeV2List?.let { Tools.listToString(it) }}" }
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                postSoundscapeList(rsp.soundscapeV2List)
            }
        }

        override fun onSoundscapeV2MusicState(state: NotifySoundscapeV2MusicState) {
            DebugLog2.debug(TAG) { "onSoundscapeV2MusicState() >>> $state" }
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                _musicState.value = state
            }
        }

        override fun onPlayStateChanged(isPlay: Boolean) {
            DebugLog2.debug(TAG) { "onPlayStatus() >>> $isPlay" }
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                _pendingFlag.value = isPlay
            }
        }

        override fun onSmartBtnConfig(rsp: GetSmartBtnConfigRsp) {
            DebugLog2.info(TAG) { "onGetSmartBtnConfig() >>> ${rsp.smartConfig}" }
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                updateByConfig(rsp.smartConfig)
            }
        }

        override fun onSoundscapeV2State(rsp: GetSoundscapeV2StateResponse, isNotify: Boolean) {
            DebugLog2.info(TAG) { "onSoundscapeV2State() >>> isNotify[$isNotify] rsp:$rsp" }
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                updateBySoundscapeV2State(rsp, isNotify)
            }
        }

        override fun onSpotifyTapInfo(spotifyTapInfo: SpotifyTapInfo) {
            DebugLog2.debug(TAG) { "onGetSpotifyTapInfo() >>> $spotifyTapInfo" }
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                // Tap counts as connected only while the reported info has a valid token;
                // isSpotifyTapIdle reads this flag.
                _spotifyTapConnected.value = spotifyTapInfo.hasValidToken()
            }
        }

        override fun onSoundscapeV2Setting(setting: NotifySoundscapeV2Setting) {
            DebugLog2.debug(TAG) { "onSoundscapeV2Setting() >>> $setting" }
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                _mixWithMusic.value = setting.isMixWithMusic
                _volumePercent.value = setting.percentOfVolume
            }
        }
    }

    /**
     * Reacts only to discovery events for this ViewModel's own device and republishes its Wi-Fi
     * online state.
     */
    private val hmDeviceObserver = object : DiscoverListener {
        private fun updateDeviceWiFiConnectStatus(changedDevice: BaseDevice<*, *, *, *, *, *>) {
            if (changedDevice != device) {
                return
            }
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                // The callback parameters are also named device, so the outer property is named
                // explicitly here.
                _deviceConnected.value = this@MomentViewModel.device.isWiFiOnline()
            }
        }

        override fun onDeviceAdded(device: BaseDevice<*, *, *, *, *, *>) {
            updateDeviceWiFiConnectStatus(device)
        }

        override fun onDeviceUpdated(device: BaseDevice<*, *, *, *, *, *>) {
            updateDeviceWiFiConnectStatus(device)
        }
    }

    /**
     * PlayStatusNotifier calls this java.util.Observer for every event. Only alarm-context changes
     * whose payload is an AlarmContextItem are handled, and nothing happens when the Wi-Fi device
     * item is absent.
     */
    private val observer = Observer { _, arg ->
        if (arg is AlarmEvent && MessageAlbumType.TYPE_ALARM_CONTEXT_CHANGED == arg.type) {
            val item = arg.payload as? AlarmContextItem
            item?.let {
                device.wiFiDevice?.deviceItem?.let { deviceItem ->
                    backupQueue(item, deviceItem)
                    updateMusicList(it)
                } ?: DebugLog2.warn(TAG) { "albumMetadataObserver >>> missing device item" }
            }
        }
    }

    /**
     * At most one keep-alive loop runs; starting a new one cancels the previous job first.
     */
    private var monitorJob: Job? = null

    companion object {
        private const val TAG = "MomentViewModel"
    }

    /**
     * A null version, as returned by getMomentVersion when soundscape is unsupported, still
     * applies the config but skips the V2 requests.
     */
    private suspend fun syncDeviceState(version: EnumMomentVersion?) {
        DebugLog2.debug(TAG) { "syncDeviceState() >>> start to fetch smart btn config with timeout" }
        // The cached config is used when present, so a device round trip happens only on a cache
        // miss.
        val config = device.getSmartBtnConfigInfo()?.smartBtnConfig
            ?: device.syncGetSmartBtnConfigWithTimeout(TAG)
        updateByConfig(config)
        // The config and state these two calls request are applied by onSoundscapeV2Config and
        // onSoundscapeV2State in deviceListener.
        if (version == EnumMomentVersion.V2) {
            DebugLog2.debug(TAG) { "syncDeviceState() >>> init V2 advanced config" }
            DebugLog2.debug(TAG) { "syncDeviceState() >>> _activeSoundscapeIndex >>> ${_activeSoundscapeIndex.value}" }
            device.getSoundscapeV2Config()
            device.getSoundscapeV2State()
        }
    }

    /**
     * Updates the element value in place and returns the same list.
     */
    private fun updateSoundscapeElementValue(
        list: List<SoundscapeV2Item>,
        soundscapeId: Int,
        elementId: Int,
        elementValue: Int
    ): List<SoundscapeV2Item> {
        // A null soundscape or element id never matches. When nothing matches, the list comes back
        // unchanged.
        list.find { it.soundscapeId?.let { it == soundscapeId } ?: false }
            ?.elementList
            ?.find { it.id?.let { id -> id == elementId } ?: false }
            ?.apply { value = elementValue }
        return list
    }

    /**
     * Each field falls back to null, false or 0 when the config or its section is missing, so a
     * null config resets the whole screen to defaults.
     */
    internal fun updateByConfig(config: SmartBtnConfig?) {
        DebugLog2.debug(TAG) { "updateByConfig() >>> $config" }
        _musicId.value = config?.music?.musicId
        _albumCover.value = config?.music?.albumCover
        // Ids are reordered so id 0 comes last before mapping. For example, [0, 3, 5] becomes [3,
        // 5, 0].
        val ids = sortSupportedMomentIds(config?.soundscape?.supportedList)
        DebugLog2.debug(TAG) { "updateByConfig() sortListById >>> $ids" }
        // Unknown ids are dropped. If none are left, or the config has no list, the playlist
        // moment alone is shown.
        val moments = ids?.mapNotNull { EnumMoment.fromId(it) }
            ?.takeIf { it.isNotEmpty() }
            ?: listOf(EnumMoment.MOMENT_PLAYLIST)
        _momentList.value = moments
        // An invalid or missing active id falls back to the first moment in the list built above.
        val activeMoment = EnumMoment.fromId(config?.soundscape?.activeSoundscapeId)
            ?: moments.getOrNull(0).also {
                DebugLog2.info(TAG) { "updateByConfig() >>> init active soundscape id with[$it] cause value in config is invalid [${config?.soundscape?.activeSoundscapeId}]" }
            }
        _activeSoundscape.value = activeMoment
        DebugLog2.debug(TAG) { "updateByConfig() _activeSoundscape >>> ${_activeSoundscape.value}" }
        _timerEnabled.value = config?.timer?.enabled()
        _sleepTimer.value = config?.timer?.sleepTimer
        // A missing soundscapeV2 section reads as mix disabled and 0 percent volume.
        _mixWithMusic.value = config?.soundscapeV2?.run {
            isMixWithMusicEnabled()
        } ?: false
        _volumePercent.value = config?.soundscapeV2?.percentOfVolume ?: 0
    }

    /**
     * Used both for direct replies and for device notifications; isNotify is only logged.
     */
    internal fun updateBySoundscapeV2State(rsp: GetSoundscapeV2StateResponse, isNotify: Boolean) {
        DebugLog2.debug(TAG) { "updateBySoundscapeV2State() >>> isNotify[$isNotify] $rsp. current active soundscape[${_activeSoundscape.value?.id}]" }
        // A missing id or an id with no EnumMoment ignores the whole response.
        val id = rsp.soundscapeId?.toInt() ?: return
        val soundscape = EnumMoment.fromId(id) ?: return
        // Only a playing soundscape can take over as the active moment.
        if (rsp.playing()) {
            _activeSoundscape.value = soundscape
        }
        // State for a non-active soundscape is dropped. For example, with A active, a stopped
        // report for B changes nothing.
        if (soundscape == _activeSoundscape.value) {
            _soundScapeState.value = rsp.state
        }
    }

    /**
     * Returns -1 for a null or empty list or a null active moment. indexOf also yields -1 when the
     * active moment is not in the list.
     */
    private fun indexOfMoment(
        moments: List<EnumMoment>?,
        active: EnumMoment?
    ): Int {
        return when {
            moments.isNullOrEmpty() -> -1
            active == null -> -1
            else -> {
                moments.indexOf(active)
            }
        }
    }

    /**
     * True only when the tap moment is active and the token check has explicitly reported false; a
     * null flag does not count.
     */
    private fun isSpotifyTapIdle() = EnumMoment.SPOTIFY_TAP == _activeSoundscape.value
            && false == _spotifyTapConnected.value

    private fun updateMusicList(item: AlarmContextItem) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            _musicId.value = item.name
        }
    }

    /**
     * The elvis binds tighter than &&, so with the playlist moment active a null music id counts
     * as empty, just like a blank one.
     */
    private fun isPlaylistMomentEmpty() = EnumMoment.MOMENT_PLAYLIST == _activeSoundscape.value
            && _musicId.value?.isBlank() ?: true

    /**
     * Returns silently on a blank name, and with an error log on a blank XML or a missing DLNA
     * provider for the device uuid.
     */
    private fun backupQueue(item: AlarmContextItem, deviceItem: DeviceItem) {
        DebugLog2.debug(TAG) { "backupQueue() >>> name[${item.name}]" }
        if (item.name.isNullOrBlank()) return
        val xml = AlarmQueueHelper.buildBackupQueueXml(
            item.name,
            item.name,
            deviceItem,
            item
        )
        if (xml.isNullOrBlank()) {
            DebugLog2.error(TAG) { "backupQueue() >>> empty backup queue" }
            return
        }
        val provider = DlnaProviderPool.instance.getProvider(deviceItem.uuid)
        if (null == provider) {
            DebugLog2.error(TAG) { "backupQueue() >>> fail to get provider based on uuid[${deviceItem.uuid}]" }
            return
        }
        // A fixed list id element is inserted right after the closing ListName tag before the
        // queue is sent.
        provider.sendBackupQueue(
            xml.replace(
                "</ListName>",
                "</ListName><ListID>JBLMoment</ListID>"
            ), BackupQueueListener())
    }

    /**
     * Moves id 0 to the end of the list, keeping the order of the other ids.
     */
    private fun sortSupportedMomentIds(ids: List<Int>?): List<Int>? {
        // Null input stays null; otherwise a new list is returned and the input is not modified.
        return ids?.let {
            if (ids.contains(0)) {
                ids.filterNot { it == 0 }
                    .plus(ids.filter { it == 0 })
            } else {
                ids.toList()
            }
        }
    }

    /**
     * Fire-and-forget: no result is awaited and no keep-alive is attached, unlike
     * setDemoPlayingState.
     */
    private fun sendSoundscapeV2Control(moment: EnumMoment, action: EnumSoundscapeV2Action) {
        DebugLog2.info(TAG) { "controlPreviewSoundScapeV2() >>> moment[$moment] action[$action]" }
        val params = ControlSoundscapeV2(
            actionId = action.value,
            soundscapeId = moment.id,
            autoResume = "true",
            fadeOut = "true",
            keepAlive = null
        )
        DebugLog2.debug(TAG) { "controlPreviewSoundScapeV2() >>> req params:${params}" }
        device.controlSoundscapeV2(params)
    }

    /**
     * Null or empty input keeps the previous list instead of clearing it.
     */
    internal fun postSoundscapeList(items: List<SoundscapeV2Item>?) {
        if (!items.isNullOrEmpty()) {
            _soundscapeList.value = items
        }
    }

    /**
     * Every non-null result is also written to _momentVersion. The cached config, when present,
     * decides alone; otherwise feature support is checked first.
     */
    suspend fun getMomentVersion(device: CombinedDevice): EnumMomentVersion? {
        val cachedConfig = device.getSmartBtnConfigInfo()?.smartBtnConfig
        // With a cached config, V2 needs both the V2 flag and valid V2 data; anything else falls
        // to V1 without asking feature support.
        if (cachedConfig != null) {
            if (cachedConfig.supportSoundScapeV2 && hasValidV2Config(device)) {
                DebugLog2.debug(TAG) { "getMomentVersion() >>> support V2 moment cache" }
                val version = EnumMomentVersion.V2
                _momentVersion.value = version
                return version
            }
            DebugLog2.debug(TAG) { "getMomentVersion() >>> support V1 moment cache" }
            val version = EnumMomentVersion.V1
            _momentVersion.value = version
            return version
        }
        // Returns null, leaving _momentVersion untouched, when feature support or its soundscape
        // part cannot be obtained or soundscape is unsupported.
        val featureSupport = device.getFeatureSupportInfo()?.featureSupport
            ?: device.syncFeatureSupportDefault(TAG)
        val soundscape = featureSupport?.soundscape
        if (soundscape == null) {
            DebugLog2.warn(TAG) { "getMomentVersion() >>> fail to fetch feature support or no soundscape support info in it" }
            return null
        }
        DebugLog2.info(TAG) { "getMomentVersion() >>> ${soundscape.support}" }
        if (!soundscape.isSupport) {
            DebugLog2.warn(TAG) { "getMomentVersion() >>> didn't support soundscape" }
            return null
        }
        // A failed or timed-out fetch gives a null config, which yields V1.
        val config = device.syncGetSmartBtnConfigWithTimeout(TAG)
        if (config?.supportSoundScapeV2 == true && hasValidV2Config(device)) {
            DebugLog2.debug(TAG) { "getMomentVersion() >>> support V2 moment" }
            val version = EnumMomentVersion.V2
            _momentVersion.value = version
            return version
        }
        DebugLog2.debug(TAG) { "getMomentVersion() >>> support V1 moment" }
        val version = EnumMomentVersion.V1
        _momentVersion.value = version
        return version
    }

    /**
     * Both cached parts present means valid without a round trip. Otherwise list and state are
     * both fetched, and both must arrive.
     */
    private suspend fun hasValidV2Config(device: CombinedDevice): Boolean {
        return if (device.getSoundscapeV2ListInfo() != null && device.getActionSoundscapeInfo() != null) {
            true
        } else {
            val list = device.getSoundscapeV2List(TAG)
            val state = device.getSoundscapeV2State(TAG)
            null != list && null != state
        }
    }

    /**
     * Each read of this getter builds a new distinctUntilChanged wrapper over the same source.
     */
    val activeSoundscapeLiveData: LiveData<EnumMoment?>
        get() = _activeSoundscape.distinctUntilChanged()

    /**
     * Exposed directly since the mediator is already derived from the distinct sources.
     */
    val activeSoundscapeIndexLiveData: LiveData<Int?>
        get() = _activeSoundscapeIndex

    val musicIdLiveData: LiveData<String?>
        get() = _musicId.distinctUntilChanged()

    val albumCoverLiveData: LiveData<String?>
        get() = _albumCover.distinctUntilChanged()

    val soundscapeStateLiveData: LiveData<String?>
        get() = _soundScapeState

    val momentListLiveData: LiveData<List<EnumMoment>?>
        get() = _momentList.distinctUntilChanged()

    val sleepTimerLiveData: LiveData<Int?>
        get() = _sleepTimer

    val timerEnabledLiveData: LiveData<Boolean?>
        get() = _timerEnabled

    val deviceConnectedLiveData: LiveData<Boolean?>
        get() = _deviceConnected

    val pendingFlagLiveData: LiveData<Boolean?>
        get() = _pendingFlag

    val musicStateLiveData: LiveData<NotifySoundscapeV2MusicState?>
        get() = _musicState.distinctUntilChanged()

    val mixWithMusicLiveData: LiveData<Boolean?>
        get() = _mixWithMusic.distinctUntilChanged()

    val volumePercentLiveData: LiveData<Int?>
        get() = _volumePercent.distinctUntilChanged()

    val soundscapeListLiveData: LiveData<List<SoundscapeV2Item>?>
        get() = _soundscapeList.distinctUntilChanged()

    val momentVersionLiveData: LiveData<EnumMomentVersion>
        get() = _momentVersion.distinctUntilChanged()

    /**
     * True when the active moment has nothing to play: an empty playlist or a tap moment without a
     * valid token.
     */
    fun isMomentNotConfigured(): Boolean {
        return isPlaylistMomentEmpty() || isSpotifyTapIdle()
    }

    fun previewSoundScapeV1(moment: EnumMoment) {
        DebugLog2.info(TAG) { "previewSoundScapeV1() >>> ${moment.name}" }
        device.previewSoundscape(PreviewSoundscapeRequest(moment.id, 30)
        )
    }

    fun previewSoundScapeV2(moment: EnumMoment) {
        sendSoundscapeV2Control(moment, EnumSoundscapeV2Action.PREVIEW_PLAY)
    }

    /**
     * The playlist moment stops the preview, any other moment plays it.
     */
    fun previewSoundscape(moment: EnumMoment) {
        if (EnumMoment.MOMENT_PLAYLIST == moment) {
            sendSoundscapeV2Control(moment, EnumSoundscapeV2Action.PREVIEW_STOP)
            return
        }
        sendSoundscapeV2Control(moment, EnumSoundscapeV2Action.PREVIEW_PLAY)
    }

    /**
     * 设置自定义音量
     *
     * @param volume
     */
    fun setCustomizeVolume(volume: Int) {
        // The LiveData changes at once, whether or not a cached config exists or the send
        // succeeds.
        _volumePercent.value = volume
        device.getSmartBtnConfigInfo()
            ?.smartBtnConfig
            ?.apply {
                // The V2 section is created when missing, so the volume survives in a config that
                // lacked it.
                soundscapeV2 = (soundscapeV2 ?: SmartBtnConfigSoundscapeV2()).apply {
                    percentOfVolume = volume
                }
                // The same mutated config object is sent; its result is only logged.
                viewModelScope.launch(AppDispatchers.mainDispatcher) {
                    val result = device.syncSetSmartBtnConfigWithTimeout(TAG, this@apply)
                    DebugLog2.info(TAG) { "setCustomizeVolume() >>> set result[$result]" }
                }
            } ?: DebugLog2.warn(TAG) { "setCustomizeVolume() >>> missing config instance" }
    }

    /**
     * The request is built synchronously, and the device call plus state changes run in a
     * coroutine.
     */
    fun setDemoPlayingState(playing: Boolean) {
        DebugLog2.info(TAG) { "setDemoPlayingState() >>> playing[$playing]" }
        val params = ControlSoundscapeV2(
            actionId = if (playing) EnumSoundscapeV2Action.DEMO_TRACK_PLAY.value else EnumSoundscapeV2Action.DEMO_TRACK_STOP.value,
            soundscapeId = activeSoundscapeLiveData.value?.id
                ?: run {
                    // This return leaves setDemoPlayingState itself, so nothing is sent when no
                    // moment is active.
                    DebugLog2.warn(TAG) { "setDemoPlayingState() >>> soundscape id" }
                    return
                },
            autoResume = "true",
            fadeOut = "true",
            keepAlive = if (playing) KeepAlive(3) else null
        )
        DebugLog2.debug(TAG) { "setDemoPlayingState() >>> req params:$params" }
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            val ret = device.syncControlSoundscapeV2WithTimeout(TAG, params)
            DebugLog2.debug(TAG) { "setDemoPlayingState() >>> ret[$ret] req params:$params" }
            // On failure the music state and monitor are left as they were. On success a local
            // playing or stopped state for the demo track is posted without waiting for a device
            // notification.
            if (ret) {
                if (playing) {
                    _musicState.value =
                        NotifySoundscapeV2MusicState("demo_track.mp3", "playing")
                    startMonitorSoundscapeV2DemoTrack()
                } else {
                    _musicState.value =
                        NotifySoundscapeV2MusicState("demo_track.mp3", "stopped")
                    stopMonitorSoundscapeV2DemoTrack()
                }
            }
        }
    }

    /**
     * Like setCustomizeVolume, the LiveData is updated first and the full config is sent
     * asynchronously.
     */
    fun setMixWithMusic(on: Boolean) {
        _mixWithMusic.value = on
        device.getSmartBtnConfigInfo()
            ?.smartBtnConfig
            ?.apply {
                soundscapeV2 = (soundscapeV2 ?: SmartBtnConfigSoundscapeV2()).apply {
                    if (on) enableMixWithMusic() else disableMixWithMusic()
                }
                viewModelScope.launch(AppDispatchers.mainDispatcher) {
                    val result = device.syncSetSmartBtnConfigWithTimeout(TAG, this@apply)
                    DebugLog2.info(TAG) { "setMixWithMusic() >>> set result[$result]" }
                }
                // Turning mixing off also stops the demo track, which in turn cancels its
                // keep-alive loop once the stop succeeds.
                if (!on) {
                    setDemoPlayingState(false)
                }
            } ?: DebugLog2.warn(TAG) { "setMixWithMusic() >>> missing config instance" }
    }

    /**
     * Defaults read the current music id and cover, so changing only the moment keeps the chosen
     * playlist.
     */
    fun setSmartBtnConfig(
        moment: EnumMoment,
        newMusicId: String? = musicIdLiveData.value,
        newAlbumCover: String? = albumCoverLiveData.value
    ) {
        _activeSoundscape.value = moment
        device.getSmartBtnConfigInfo()
            ?.smartBtnConfig
            ?.let { config ->
                config.apply {
                    soundscape = (soundscape ?: SmartBtnConfigSoundscape()).apply {
                        activeSoundscapeId = moment.id
                    }
                    if (EnumMoment.MOMENT_PLAYLIST == moment) {
                        // A blank or null new id keeps the existing music entry. A missing cover
                        // is stored as an empty string. Non-playlist moments never touch music.
                        music = if (newMusicId.isNullOrBlank()) {
                            music
                        } else {
                            SmartBtnConfigMusic(
                                albumCover = newAlbumCover ?: "",
                                musicId = newMusicId
                            )
                        }
                    }
                }
                DebugLog2.debug(TAG) { "setSmartBtnConfig() >>> launch config setting:$config" }
                viewModelScope.launch(AppDispatchers.mainDispatcher) {
                    val result = device.syncSetSmartBtnConfigWithTimeout(TAG, config)
                    DebugLog2.info(TAG) { "setSmartBtnConfig() >>> set result[$result]" }
                }
            }
            ?: DebugLog2.warn(TAG) { "setSmartBtnConfig() >>> missing config instance" }
    }

    /**
     * The first call creates the manager; later calls return the same instance.
     */
    override fun getTapManager(): SpotifyTapManager {
        return spotifyTapManager.value
    }

    fun cancelSoundScapeV1() {
        DebugLog2.info(TAG) { "cancelSoundScapeV1() >>>" }
        device.cancelSoundscape()
    }

    fun setSoundscapeV2Element(elementId: Int, elementValue: Int) {
        val moment = activeSoundscapeLiveData.value ?: run {
            DebugLog2.warn(TAG) { "setSoundscapeV2Config() >>> missing active soundscape" }
            return
        }
        val soundScapeId = moment.id
        // A null list stays null; otherwise the element is updated in place before the device
        // request is sent.
        _soundscapeList.value = _soundscapeList.value?.let {
            updateSoundscapeElementValue(it, soundScapeId, elementId, elementValue)
        }
        device.setSoundscapeV2Config(SetSoundscapeV2ConfigRequest(soundScapeId, elementId, elementValue)
        )
    }

    fun stopPlayback() {
        // Does nothing when no moment is active.
        activeSoundscapeLiveData.value?.let { moment ->
            sendSoundscapeV2Control(moment, EnumSoundscapeV2Action.PLAYBACK_STOP)
        }
    }

    /**
     * 设置定时器
     *
     * @param open
     * @param sec
     */
    fun setTimer(open: Boolean, sec: Int?) {
        _timerEnabled.value = open
        _sleepTimer.value = sec
        device.getSmartBtnConfigInfo()
            ?.smartBtnConfig
            ?.apply {
                // A null sec is sent as 0, while _sleepTimer keeps the null.
                timer = timer.apply {
                    timerStatus = if (open) "enabled" else "disabled"
                    sleepTimer = sec ?: 0
                }
                viewModelScope.launch(AppDispatchers.mainDispatcher) {
                    val result = device.syncSetSmartBtnConfigWithTimeout(TAG, this@apply)
                    DebugLog2.info(TAG) { "setTimer() >>> set result[$result]" }
                }
            } ?: DebugLog2.warn(TAG) { "setTimer() >>> missing config instance" }
    }

    fun stopSoundscapePreview(moment: EnumMoment) {
        sendSoundscapeV2Control(moment, EnumSoundscapeV2Action.PREVIEW_STOP)
    }

    /**
     * Undoes onCreate's registrations and stops any demo keep-alive loop.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        DebugLog2.info(TAG) { "onDestroy() >>>" }
        PlayStatusNotifier.getInstance().deleteObserver(observer)
        device.unregisterListener(deviceListener)
        DeviceScanManager.removeObserver(hmDeviceObserver)
        stopMonitorSoundscapeV2DemoTrack()
    }

    /**
     * Re-syncs on every resume, so changes made elsewhere while paused show up here.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        DebugLog2.info(TAG) { "onResume() >>>" }
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            // The version check runs first because syncDeviceState needs it to decide on the V2
            // requests. Tap info is requested only when the tap manager reports support.
            syncDeviceState(getMomentVersion(device))
            if (getTapManager().supportSpotifyTap()) {
                device.getSpotifyTapInfo()
            }
        }
        // These two calls are made directly on the lifecycle callback, not inside the coroutine
        // above.
        DeviceControlCallbacks.syncDeviceAfterResume(device)
        DeviceControlCallbacks.startPolling(device)
    }

    override fun onCreate(owner: LifecycleOwner) {
        PlayStatusNotifier.getInstance().addObserver(observer)
        device.addListener(deviceListener)
        DeviceScanManager.addObserver(hmDeviceObserver)
        // Gives the connection flag a starting value before any discovery event arrives.
        _deviceConnected.value = device.isWiFiOnline()
    }

    fun switchDemoPlayingState() {
        val state = musicStateLiveData.value
        DebugLog2.info(TAG) { "switchDemoPlayingState() >>> prev state[$state]" }
        when {
            state?.isPlaying == true -> setDemoPlayingState(false)
            state?.isStopped == true -> setDemoPlayingState(true)
            else -> setDemoPlayingState(true)
        }
    }

    fun switchMixWithMusic() {
        // A null mix state is left alone with a warning, since there is nothing to invert.
        mixWithMusicLiveData.value?.apply {
            DebugLog2.info(TAG) { "switchMixWithMusic() >>> set state[${!this}]" }
            setMixWithMusic(!this)
        } ?: DebugLog2.warn(TAG) { "switchMixWithMusic() >>> don't have init state" }
    }

    /**
     * Result handling only logs; success and failure leave the LiveData unchanged here.
     */
    fun startSpotifyAuth(context: Activity) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            val result = getTapManager().startSpotifyAuthMoment(context)
            if (result.isSuccess) {
                DebugLog2.debug(TAG) { "startSpotifyAuth() >>> success" }
            }
            result.exceptionOrNull()?.let {
                DebugLog2.errorWithThrowable(TAG, it) { "startSpotifyAuth() >>> failure" }
            }
        }
    }

    val spotifyTapConnectedLiveData: LiveData<Boolean?>
        get() = _spotifyTapConnected.distinctUntilChanged()

    /**
     * Changes local state only; no command goes to the device.
     */
    fun stopSoundScapeV2State() {
        DebugLog2.info(TAG) { "stopSoundScapeV2State() >>>" }
        _soundScapeState.value = EnumSoundscapeV2State.STOPPED.value
    }

    private fun startMonitorSoundscapeV2DemoTrack() {
        DebugLog2.info(TAG) { "startMonitorSoundscapeV2DemoTrack() >>>" }
        // Cancelling first ensures repeated starts never leave two loops resending.
        monitorJob?.cancel()
        // Runs on the worker dispatcher and reads the active moment on each pass, so a moment
        // change is picked up by the next resend.
        monitorJob = viewModelScope.launch(AppDispatchers.workerDispatcher) {
            // The first resend waits, since setDemoPlayingState has just sent the initial play
            // request.
            delay(3000)
            // Keeps the demo track alive by resending the play request every 3 seconds.
            while (true) {
                device.controlSoundscapeV2(
                    ControlSoundscapeV2(
                        actionId = EnumSoundscapeV2Action.DEMO_TRACK_PLAY.value,
                        soundscapeId = _activeSoundscape.value?.id,
                        autoResume = "true",
                        fadeOut = "true",
                        keepAlive = KeepAlive(3)
                    )
                )
                delay(3 * 1000)
            }
        }
    }

    private fun stopMonitorSoundscapeV2DemoTrack() {
        DebugLog2.info(TAG) { "stopMonitorSoundscapeV2DemoTrack() >>>" }
        // Clearing the reference makes a later start begin from a clean state.
        monitorJob?.cancel()
        monitorJob = null
    }

}
