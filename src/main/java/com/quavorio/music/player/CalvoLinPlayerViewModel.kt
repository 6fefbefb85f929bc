/*
 * Bridges a CalvoLinDevice to the player screen's LiveData fields. Fields are seeded from the
 * device when the model is built. A single listener object, added in bindDevice and removed in
 * attachDevice or onDestroy, copies later device changes into those fields on the main dispatcher.
 * Binding starts from onCreate only when the lifecycle owner is a Context. It opens a GATT or SPP
 * connection chosen by getDeviceKind unless the device reports itself as BT-discoverable. A
 * sleep-timer value pushed by the device is then counted down locally by one cancellable job.
 */
package com.quavorio.music.player

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import com.quavorio.command.calvolin.gatt.aimic.GeneralMicInfo
import com.quavorio.command.calvolin.gatt.alarm.AlarmInfo
import com.quavorio.command.calvolin.gatt.analytics.GeneralParser
import com.quavorio.command.calvolin.gatt.analytics.PlayParser
import com.quavorio.command.calvolin.gatt.mic.KaraokeMicEQInfo
import com.quavorio.command.calvolin.gatt.mic.WirelessMicInfo
import com.quavorio.command.calvolin.gatt.radio.RadioInfo
import com.quavorio.command.calvolin.gatt.sleep.SleepModeInfo
import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.connect.displayName
import com.quavorio.connect.isPrimaryFeatureEnabled
import com.quavorio.connect.syncInsecureGattConnectWithTimeout
import com.quavorio.connect.syncSppConnect
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.EnumMusicQuality
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.discover.info.AirTouchGroupStatus
import com.quavorio.discover.info.PartyConnectStatus
import com.quavorio.getDeviceKind
import com.quavorio.log.DebugLog
import com.quavorio.music.EnumInputSource
import com.quavorio.music.service.EnumMusicServiceSource
import com.quavorio.v5protocol.discover.DeviceMiscInfo
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.device.listener.CalvoLinListener
import app.device.listener.PlayerListener
import app.device.listener.SessionListener
import frame.BleCommand
import app.thread.AppDispatchers
import audio.AudioEffectSettings

/**
 * The device is a reassignable property of the base class, and every command and callback reads it
 * at call time. After attachDevice, they all act on the new device.
 */
class CalvoLinPlayerViewModel(device: CalvoLinDevice) :
    BasePlayerViewModel<CalvoLinDevice>(device) {
    override val position: LiveData<Long> = MutableLiveData(device.longValueAlt)
    override val duration: LiveData<Long> = MutableLiveData()
    override val title: LiveData<String> = MutableLiveData(deviceNameOf())
    private val _album = MutableLiveData<String>()
    override val album: LiveData<String> = _album
    private val _artist = MutableLiveData<String>(device.getDeviceString())
    override val artist: LiveData<String> = _artist
    override val albumArt: LiveData<String> = MutableLiveData<String>(device.albumArt)
    private val _isPlaying = MutableLiveData(device.isActive())
    /**
     * Each read builds a new LiveData over _isPlaying. That LiveData emits only when the value
     * differs from the one it last emitted, so repeated refreshes with the same play state reach
     * observers once.
     */
    override val isPlaying: LiveData<Boolean>
        get() = _isPlaying.distinctUntilChanged()

    override val isMuted: LiveData<Boolean> = MutableLiveData(false)

    override val isRepeat: LiveData<Boolean> = MutableLiveData(false)

    override val bufferProgress: LiveData<Int> = MutableLiveData()

    /**
     * Holds device.volumeOrZero, never the raw level. onMuteToggled, onVolumeChanged and
     * onMuteChanged all re-read that property, so a muted or unknown volume shows as the device
     * reports it.
     */
    override val volume = MutableLiveData(device.volumeOrZero)

    override val quality: LiveData<EnumMusicQuality> = MutableLiveData()

    override val progress: LiveData<Int> = MediatorLiveData()
    override val imageUrl: LiveData<String>
        get() = isSsid
    /**
     * Derived from both the audio source and the party-connect status. It is recomputed from the
     * same two inputs in onDeviceInfoUpdate.
     */
    override val inputSource: LiveData<EnumInputSource> = MutableLiveData(
        toInputSource(device.getAudioSource(),device.partyConnectStatus)
    )
    override val serviceSource: LiveData<EnumMusicServiceSource> =  MutableLiveData()
    private val isSsid: MutableLiveData<String> = MutableLiveData(null)
    private val isGroupName: MutableLiveData<String?> = MutableLiveData(null)
    private val isSpeakerId: MutableLiveData<Int?> = MutableLiveData(null)
    /**
     * Remaining sleep-timer seconds. It stays null until the first onResponse. After that,
     * onResponse overwrites it and the ticker job decrements it by one each second.
     */
    val isSleepTimer: LiveData<Int?> = MutableLiveData(null)

    /**
     * Seeded from the device, then rewritten only in onSyncStarted.
     */
    val isDeviceFeatureEnabled: LiveData<Boolean> = MutableLiveData(device.isPrimaryFeatureEnabled())

    /**
     * At most one countdown runs at a time. refreshSleepTimerTicker cancels this job before
     * starting a replacement, so a new device value restarts the count instead of adding a second
     * ticker.
     */
    private var sleepTimerJob: Job? = null
    private fun deviceNameOf(): String {
        return device.displayName()
    }

    /**
     * An owner that is not a Context makes this return early. In that case no listener is added
     * and no connection is attempted.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        val context = owner as? Context ?: return
        bindDevice(device, context)
    }

    /**
     * The local play state is flipped before the command is sent, so the UI changes at once.
     * onMuteToggled later overwrites it with device.isActive().
     */
    override fun play() {
        // A null value counts as not playing. The first press on an unknown state therefore sends
        // playMusic.
        if (true == _isPlaying.value) {
            _isPlaying.value = false
            device.pauseMusic(getDeviceKind(device))
        } else {
            _isPlaying.value = true
            device.playMusic(getDeviceKind(device))
        }
    }

    override fun pause() {
       device.prevMusic(getDeviceKind(device))

    }

    override fun seekTo(secs: Int) {
        device.setTimerSeconds(getDeviceKind(device), secs)
    }

    override fun seekToPercent(percentage: Int) {
    }

    override fun skipNext() {
        device.skipNext(getDeviceKind(device))
    }

    override fun skipPrevious() {
        device.nextMusic(getDeviceKind(device))
    }

    override fun setVolume3(volume: Int) {
        device.setVolume(getDeviceKind(device),volume )
    }

    fun attachDevice(device: CalvoLinDevice, context: Context) {
        // The listener is removed from the previous device before this.device is replaced. bindDevice
        // then adds the listener to the new device.
        this.device.removeListener(deviceListener)
        this.device = device
        bindDevice(device, context)
    }

    /**
     * Order matters here: the title is refreshed and the listener is added before any connection
     * starts. This way, callbacks raised while connecting already reach this model.
     */
    private fun bindDevice(device: CalvoLinDevice, context: Context) {
        (title as MutableLiveData<String>).value = device.displayName()
        device.addListener(deviceListener)

        if (!device.isBtDiscoverable()) {
            connectDevice(context)
        }
    }

    /**
     * The connection runs on the worker dispatcher, and its follow-up runs back on the main
     * dispatcher. The coroutine belongs to viewModelScope, so it is cancelled when the model is
     * cleared.
     */
    private fun connectDevice(context: Context) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            val deviceKind = getDeviceKind(device)
            val success = withContext(AppDispatchers.workerDispatcher) {
                // Kind 1 uses the insecure GATT connect with timeout, and kind 2 uses SPP. Any
                // other kind yields false, which skips every follow-up step below.
                when (deviceKind) {
                    1 -> device.syncInsecureGattConnectWithTimeout(context)
                    2 -> syncSppConnect(device, context)
                    else -> false
                }
            }

            // After a successful connect, status is refreshed first. Feature info is then
            // requested only if the device has none cached. Finally, skipNext is sent only when
            // the primary feature is enabled, matching what onSyncStarted does.
            if (success) {
                device.refreshStatus(deviceKind)
                if (device.getCalvoLinDevFeat() == null) {
                    device.reqDeviceFeatureInfo(deviceKind)
                }
                if (device.isPrimaryFeatureEnabled()) {
                    device.skipNext(deviceKind)
                }
            }
        }
    }
    /**
     * Most overrides only call the interface default. Callbacks that change state switch to the
     * main dispatcher, because LiveData.value may only be set on the main thread and the device
     * may call back from other threads.
     */
    private val deviceListener = object : CalvoLinListener, SessionListener, PlayerListener {
        override fun onDeviceNameChanged(name: String) {
            super.onDeviceNameChanged(name)
            // Name changes and group-name changes both go through syncDeviceName, so the title
            // always comes from device.displayName() and not from the argument.
            viewModelScope.launch(AppDispatchers.mainDispatcher){ syncDeviceName() }
        }
        override fun onBassBoostChanged(bassBoost: DeviceMiscInfo.BassBoost) {super.onBassBoostChanged(bassBoost)}

        override fun onSuccess(success: Boolean) {
            super.onSuccess(success)
        }

        override fun onResultMessage(
            eventId: Byte?,
            message: String?
        ) {
            super.onResultMessage(eventId, message)
        }

        override fun onFirmwareUpdateFinished() {
            super.onFirmwareUpdateFinished()
        }

        override fun onCommandExchanged(
            device: BaseBTDevice<*, *>,
            command: BleCommand?,
            action: BleCommand) {
            super.onCommandExchanged(device, command, action)
        }

        override fun onDeviceResponse(
            device: V4BTDevice,
            parseRsp: PlayParser.AnalyticsParseRsp) {
            super.onDeviceResponse(device, parseRsp)
        }

        override fun onRadioInfoChanged(
            radioInfo: RadioInfo?,
            cmd: RadioInfo.Command?
        ) {
            super.onRadioInfoChanged(radioInfo, cmd)
        }

        override fun onPairingCompleted() {
            super.onPairingCompleted()
        }

        override fun onGeneralMicChanged(micInfo: GeneralMicInfo) {
            super.onGeneralMicChanged(micInfo)
        }

        override fun onReset() {
            super.onReset()
        }

        override fun onLeAudioChanged(isLeAudioOn: Boolean) {
            super.onLeAudioChanged(isLeAudioOn)
        }

        override fun onSetupStarted() {
            super.onSetupStarted()
        }

        override fun onBatteryLow() {
            super.onBatteryLow()
        }

        override fun onPartyConnectStatusChanged(status: PartyConnectStatus) {
            super.onPartyConnectStatusChanged(status)
        }

        override fun onFirmwareUpdateStarted() {
            super.onFirmwareUpdateStarted()
        }

        override fun onAirTouchGroupStatusChanged(status: AirTouchGroupStatus) {
            super.onAirTouchGroupStatusChanged(status)
        }

        override fun onKaraokeMicEqChanged(micEQInfo: KaraokeMicEQInfo) {
            super.onKaraokeMicEqChanged(micEQInfo)
        }

        override fun onSleepModeChanged(sleepModeInfo: SleepModeInfo?) {
            super.onSleepModeChanged(sleepModeInfo)
        }

        override fun onSongChanged(song: String?) {
            // The super<PlayerListener> form is needed wherever more than one of the three
            // interfaces declares a default for the same member. Kotlin rejects an unqualified
            // super call there.
            super<PlayerListener>.onSongChanged(song)
        }

        override fun onAlbumChanged(album: String?) {
            super<PlayerListener>.onAlbumChanged(album)
        }

        // The device pushes the remaining auto-off time here. The value is stored first and the
        // ticker restarted second, because the ticker counts down from the stored value.
        override fun onResponse(response: AudioEffectSettings?) {
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                DebugLog.debug(TAG, "onAutoOffTimerUpdate() >>> remainSecs[${response?.remainSecs}]")
               // A null response or null remainSecs becomes 0. That stores 0 and lets
               // refreshSleepTimerTicker stop any running countdown.
               val _isSleepTimer = response?.remainSecs ?: 0
                (isSleepTimer as MutableLiveData<Int>).value=_isSleepTimer
                    refreshSleepTimerTicker(_isSleepTimer)
            }
        }

        override fun onArtistChanged(artist: String?) {
            super<PlayerListener>.onArtistChanged(artist)
        }

        override fun onGattSizeChanged(size: Int, session: BaseGattSession<*, *, *>) {
            super<SessionListener>.onGattSizeChanged(size, session)
        }

        override fun onBrEdrSizeChanged(size: Int, session: BaseBrEdrSession<*, *, *>) {
            super<SessionListener>.onBrEdrSizeChanged(size, session)
        }

        override fun onPairingStarted() {
            super.onPairingStarted()
        }

        // Refreshes the title and recomputes inputSource from the device's current audio source
        // and party-connect status. The same formula is used to seed the field.
        override fun onDeviceInfoUpdate() {
            super.onDeviceInfoUpdate()
            viewModelScope.launch(AppDispatchers.mainDispatcher){
                syncDeviceName()
                (inputSource  as MutableLiveData<EnumInputSource>).value=toInputSource(device.getAudioSource(),device.partyConnectStatus)
            }
        }

        override fun onBrEdrStatusChanged(
            status: EnumConnectionStatus,
            session: BaseBrEdrSession<*, *, *>) {
            super<SessionListener>.onBrEdrStatusChanged(status, session)
        }

        override fun onBrEdrError(
            e: Exception,
            session: BaseBrEdrSession<*, *, *>
        ) {
            super<SessionListener>.onBrEdrError(e, session)
        }

        override fun onGroupNameChanged(groupName: String) {
            super.onGroupNameChanged(groupName)
            viewModelScope.launch(AppDispatchers.mainDispatcher){ syncDeviceName() }
        }

        override fun onPowerOn() {
            super.onPowerOn()
        }

        override fun onDeviceStatusReceived(
            device: V4BTDevice,
            rsp: GeneralParser.AnalyticsParseRsp
        ) {
            super.onDeviceStatusReceived(device, rsp)
        }

        override fun onGattStatusChanged(
            status: EnumConnectionStatus,
            session: BaseGattSession<*, *, *>) {
            super<SessionListener>.onGattStatusChanged(status, session)
        }

        override fun onAlarmInfoChanged(alarmInfo: AlarmInfo?) {
            super.onAlarmInfoChanged(alarmInfo)
        }

        override fun onSetupFinished() {
            super.onSetupFinished()
        }

        override fun onAnalyticsReported(infoMap: Map<String, Int>?) {
            super.onAnalyticsReported(infoMap)
        }

        override fun onWirelessMicChanged(wMicInfo: WirelessMicInfo) {
            super.onWirelessMicChanged(wMicInfo)
        }

        // Publishes whether the primary feature is enabled. When it is, skipNext is also sent, as
        // connectDevice does after a successful connect.
        override fun onSyncStarted() {
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                if (device.isPrimaryFeatureEnabled()) {
                    (isDeviceFeatureEnabled as MutableLiveData<Boolean>).value=true
                    device.skipNext(getDeviceKind(device))
                } else {
                    (isDeviceFeatureEnabled as MutableLiveData<Boolean>).value=false
                }
            }
        }

        override fun onPowerOff() {
            super.onPowerOff()
        }

        override fun onBrEdrData(data: ByteArray) {
            super<SessionListener>.onBrEdrData(data)
        }

        override fun onGattData(data: ByteArray) {
            super<SessionListener>.onGattData(data)
        }

        override fun onGattError(
            e: Exception,
            session: BaseGattSession<*, *, *>
        ) {
            super<SessionListener>.onGattError(e, session)
        }

        override fun onStandbyExited() {
            super.onStandbyExited()
        }

        override fun onDisconnected() {
            super.onDisconnected()
        }

        override fun onConnected() {
            super.onConnected()
        }

        override fun onUrlChanged(url: String?) {
            super<PlayerListener>.onUrlChanged(url)
        }

        override fun onSourceSelected(source: String?) {
            super<PlayerListener>.onSourceSelected(source)
        }

        override fun onSourceChanged(source: String?) {
            super<PlayerListener>.onSourceChanged(source)
        }

        override fun onPositionChanged(time: Long?) {
            super<PlayerListener>.onPositionChanged(time)
        }

        override fun onDurationChanged(duration: Long?) {
            super<PlayerListener>.onDurationChanged(duration)
        }

        override fun onPlayStateChanged(playing: Boolean) {
            super<PlayerListener>.onPlayStateChanged(playing)
        }

        // Refreshes play state, volume, artist and album art together from the device's current
        // properties. This is the only callback that corrects the optimistic value written by
        // play().
        override fun onMuteToggled() {
            viewModelScope.launch(AppDispatchers.mainDispatcher){
                _isPlaying.value = device.isActive()
                (volume  as MutableLiveData<Int>).value=device.volumeOrZero
                DebugLog.debug(TAG,"onPlayerInfoUpdate() >>> volumeTrace [${device.volumeOrZero}] ")
                _artist.value = device.getDeviceString()
                (albumArt as MutableLiveData<String?>).value = device.albumArt
            }
        }

        // The level argument appears only in the log. The published value is re-read from
        // device.volumeOrZero so that it matches the mute-aware value used elsewhere.
        override fun onVolumeChanged(level: Int) {
            viewModelScope.launch(AppDispatchers.mainDispatcher){
                DebugLog.debug(TAG,"onVolume() >>> volumeTrace volume[$level] device.volumeWithMute[${device.volumeOrZero}] ")
                (volume  as MutableLiveData<Int>).value=device.volumeOrZero
            }
        }

        // A mute change only republishes device.volumeOrZero. isMuted is not touched here.
        override fun onMuteChanged(muted: Boolean) {
            viewModelScope.launch(AppDispatchers.mainDispatcher){
                DebugLog.debug(TAG,"onMute() >>> volumeTrace [${device.volumeOrZero}] ")
                (volume  as MutableLiveData<Int>).value=device.volumeOrZero
            }
        }
    }


    /**
     * Setting a LiveData value notifies observers even when the value is equal. The comparison
     * avoids a redundant emission when name and group-name callbacks arrive back to back.
     */
    private fun syncDeviceName() {
        val name = device.displayName()
        if ((title as MutableLiveData<String?>).value != name) {
            (title as MutableLiveData<String?>).value = name
        }
    }


    /**
     * Example: remainSecs 3 stores 3 through onResponse, and this starts a job. After 1 s the
     * value is 2, after 2 s it is 1, and after 3 s it is 0, where the loop ends. A new onResponse
     * mid-count overwrites the value and restarts the job.
     */
    private fun refreshSleepTimerTicker( remainSecs: Int) {
        DebugLog.debug(TAG, "refreshSleepTimerTicker() >>> cancel auto sleep timer [$remainSecs]")
        sleepTimerJob?.cancel()
        // The old job is cancelled even when the new value is 0 or negative. Such a value
        // therefore stops the countdown without starting another.
        if (remainSecs <= 0) return
        sleepTimerJob = viewModelScope.launch(AppDispatchers.mainDispatcher) {
            DebugLog.debug(TAG, "refreshSleepTimerTicker() >>> start [$remainSecs]")
            // The loop reads isSleepTimer.value on every pass instead of a local copy. Any value
            // written meanwhile by onResponse is therefore what gets decremented.
            delay(1000)
            // Count the remaining seconds down once per second until zero
            while ((isSleepTimer.value ?: 0) > 0) {
                (isSleepTimer  as MutableLiveData<Int>).value=isSleepTimer.value!!-1
                delay(1000)
            }
        }


    }

    /**
     * Removes the listener from whichever device is current. attachDevice has already detached it
     * from any earlier device.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        device.removeListener(deviceListener)
    }

    companion object {
        private const val TAG = "CalvoLinPlayerViewModel"
    }
}
