/*
 * Backs a player screen for a V5 speaker with LiveData fed along two paths. One is a single
 * sequence of feature requests in requestPlayerInfo, each awaited through a listener that removes
 * itself; the other is the long-lived v5GattListener, which applies updates the device pushes. A
 * local mood sound takes priority: while MoodSoundPlayer reports playing, song, artist and source
 * updates from the device are ignored, and updateMoodSoundState fills those fields from the mood
 * sound. Device volume reports are debounced and held off briefly after a local change. onCreate
 * attaches the listener and starts the requests; onDestroy detaches it and cancels pending volume
 * jobs.
 */
package com.quavorio.music.player

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.thread.AppDispatchers
import com.quavorio.discover.bean.EnumMusicQuality
import com.quavorio.discover.bean.LuxuryV5DeviceInfo
import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.discover.bean.bt.AbstractBTDeviceInfo
import com.quavorio.log.DebugLog
import com.quavorio.music.EnumInputSource
import com.quavorio.music.service.EnumMusicServiceSource
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5ActiveAudioSource
import com.quavorio.v5protocol.bean.devinfofeat.V5ArtistName
import com.quavorio.v5protocol.bean.devinfofeat.V5AudioMuteStatus
import com.quavorio.v5protocol.bean.devinfofeat.V5AudioOperation
import com.quavorio.v5protocol.bean.devinfofeat.V5AudioSource
import com.quavorio.v5protocol.bean.devinfofeat.V5AudioVolume
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5MoodSound
import com.quavorio.v5protocol.bean.devinfofeat.V5SongName
import com.quavorio.webview.MoodSound
import com.quavorio.webview.MoodSoundPlayer
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import java.lang.ref.WeakReference

/**
 * Takes a LuxuryV5DeviceInfo that serves both as the device commands are sent to and as the V5
 * session that listeners are added to.
 */
class LuxuryV5PlayerViewModel(device: LuxuryV5DeviceInfo) :
    BasePlayerViewModel<LuxuryV5DeviceInfo>(device) {

    companion object {
        private const val TAG = "LuxuryV5PlayerViewModel"
        /**
         * Set to the most recently created instance; onDestroy clears it only while it still
         * refers to the instance being destroyed.
         */
        private var currentInstance: WeakReference<LuxuryV5PlayerViewModel>? = null
    }

    private val deviceName = MutableLiveData<String>(device.getDeviceName())
    private val _isPlaying = MutableLiveData(false)
    internal val songName = MutableLiveData<String>(null)
    internal val artistName = MutableLiveData<String>(null)
    private val albumName = MutableLiveData<String>()
    private val _duration = MutableLiveData<Long>(null)
    private val _position = MutableLiveData<Long>()
    /**
     * Derived from _duration and _position; a change to either recomputes the percentage through
     * updateProgress.
     */
    private val _progress = MediatorLiveData<Int>()
    private val _volume = MutableLiveData<Int>(0)
    /**
     * A device volume report is applied only after this wait, and a newer report within it
     * replaces the pending one.
     */
    private val deviceVolumeDelayMs = 100L
    /**
     * After a local volume change, device volume reports are ignored for this long.
     */
    private val localVolumeDelayMs = 220L
    private val _inputSource = MutableLiveData<EnumInputSource>(null)
    private val musicServiceSource = MutableLiveData<EnumMusicServiceSource>()
    private val musicQuality = MutableLiveData<EnumMusicQuality>()
    private val subtitle = MutableLiveData<String?>(null)
    internal val albumCoverUrl = MutableLiveData<String>(null)
    private val sleepTimerCountdown = MutableLiveData<Int?>(null)
    private val sleepTimerSecs = MutableLiveData<Int>(null)
    private val isRepeatEnabled = MutableLiveData(false)
    private val isShuffleEnabled = MutableLiveData(false)

    // ========================= Mood Sound LiveData =========================
    internal val isMoodSoundPlaying = MutableLiveData(false)
    /**
     * Name of the current mood sound with its first letter capitalised, null when none is loaded.
     */
    internal val moodSoundName = MutableLiveData<String?>(null)
    /**
     * Asset path of the mood sound image, also copied into albumCoverUrl.
     */
    internal val imagePath = MutableLiveData<String?>(null)

    /**
     * True for localVolumeDelayMs after each local volume change; while it is set,
     * postDeviceVolume drops device reports.
     */
    private var localVolumeBusy = false
    private var deviceVolumeJob: Job? = null
    private var localVolumeJob: Job? = null

    /**
     * As with any MediatorLiveData, _progress observes these sources only while it has active
     * observers.
     */
    init {
        _progress.apply {
            addSource(_duration) { onDurationChanged(it) }
            addSource(_position) { onPositionChanged(it) }
        }
        init()
    }

    /**
     * Added in connect and removed in onDestroy. Unlike the one-shot request listeners, it handles
     * every map, notifications included, and applies whichever of its features the map contains.
     */
    private val v5GattListener: V5Listener = object : V5Listener {
        override fun onDevInfo(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
            // Hops to the main dispatcher so LiveData can be set through value.
            viewModelScope.launch(AppDispatchers.mainDispatcher()) {
                (devInfoMap[V5DevInfoFeatID.AudioOperation] as? V5AudioOperation)?.let {
                    _isPlaying.value = it.operation == V5AudioOperation.Operation.PLAY
                }
                (devInfoMap[V5DevInfoFeatID.AudioVolume] as? V5AudioVolume)?.let {
                    postDeviceVolume(it.value)
                }
                // Metadata and source are left alone while a mood sound plays
                if (!canSkip()) {
                    (devInfoMap[V5DevInfoFeatID.SongName] as? V5SongName)?.let {
                        songName.value = it.songName
                    }
                    (devInfoMap[V5DevInfoFeatID.ArtistName] as? V5ArtistName)?.let {
                        artistName.value = it.artistName
                    }
                    (devInfoMap[V5DevInfoFeatID.ActiveAudioSource] as? V5ActiveAudioSource)?.let {
                        // A source with no mapping becomes BT, and setPreferredSource may still
                        // store null if the player looks idle.
                        setPreferredSource(mapAudioSource(it.source))
                    }
                }
            }
        }
    }

    private fun init() {}

    /**
     * Replaces the held device first, so the listener and the requests go to the given device.
     */
    private fun connect(device: LuxuryV5DeviceInfo, context: Context) {
        this.device = device
        connect(context)
    }

    /**
     * Adds the push listener before the request sequence starts, so updates that arrive while it
     * runs are applied as well.
     */
    private fun connect(context: Context) {
        viewModelScope.launch(AppDispatchers.mainDispatcher()) {
            device.addListener(v5GattListener)
            requestPlayerInfo()
        }
    }

    /**
     * Copies MoodSoundPlayer's state into this model. A loaded mood sound, playing or paused,
     * takes over the song, artist, cover and source fields. With none loaded, the mood fields and
     * cover are cleared and BT is requested, which setPreferredSource turns into null when the
     * player looks idle.
     */
    fun updateMoodSoundState() {
        viewModelScope.launch(AppDispatchers.mainDispatcher()) {
            val isPlaying = MoodSoundPlayer.isPlaying()
            val currentMoodSound = MoodSoundPlayer.getCurrentMoodSound()

            DebugLog.debug(TAG, "updateMoodSoundState() >>> isPlaying: $isPlaying, currentMoodSound: ${currentMoodSound?.name}")

            isMoodSoundPlaying.value = isPlaying

            if (currentMoodSound != null) {
                // Capitalises only the first character, so forest becomes Forest.
                val name = currentMoodSound.name.replaceFirstChar {
                    if (it.isLowerCase()) it.titlecase() else it.toString()
                }
                moodSoundName.value = name
                // Load and set image path for mood sound
                loadMoodSoundImage(currentMoodSound)
                songName.value = moodSoundName.value
                artistName.value = "Mood Sound"
                _isPlaying.value = isPlaying
                // Set directly rather than through setPreferredSource, so the idle check cannot
                // clear it.
                _inputSource.value = EnumInputSource.MOOD

                DebugLog.debug(TAG, "updateMoodSoundState() >>> Mood sound active: ${currentMoodSound.name}, playing: $isPlaying, albumCoverUrl: ${albumCoverUrl.value}, inputSource: ${_inputSource.value}")
            } else {
                moodSoundName.value = null
                imagePath.value = null
                albumCoverUrl.value = null
                setPreferredSource(EnumInputSource.BT)
                DebugLog.debug(TAG, "updateMoodSoundState() >>> Mood sound stopped - source restored with Pulse fallback")
                DebugLog.debug(TAG, "updateMoodSoundState() >>> No active mood sound, albumCoverUrl cleared")
            }
        }
    }

    private fun loadMoodSoundImage(moodSound: MoodSound) {
        try {
            val assetPath = "assets://${moodSound.imagePath}"
            imagePath.value = assetPath
            albumCoverUrl.value = assetPath
            DebugLog.debug(TAG, "loadMoodSoundImage() >>> Image path set for ${moodSound.name}: $assetPath")
        } catch (e: Throwable) {
            DebugLog.error(TAG, "loadMoodSoundImage() >>> Failed to set image path: $e")
            imagePath.value = null
            albumCoverUrl.value = null
        }
    }

    /**
     * Matching ignores case and surrounding spaces, so " Rain " gives RAIN. Glow shares AURORA,
     * and null or any unknown name falls back to FOREST.
     */
    private fun mapMoodSoundNameToV5Mode(moodSoundName: String?): V5MoodSound.Mode {
        return when (moodSoundName?.trim()?.lowercase()) {
            "aurora" -> V5MoodSound.Mode.AURORA
            "forest" -> V5MoodSound.Mode.FOREST
            "fireplace" -> V5MoodSound.Mode.FIREPLACE
            "calm" -> V5MoodSound.Mode.CALM
            "glow" -> V5MoodSound.Mode.AURORA
            "rain" -> V5MoodSound.Mode.RAIN
            "ocean" -> V5MoodSound.Mode.OCEAN
            else -> {
                DebugLog.debug(TAG, "mapMoodSoundNameToV5Mode() >>> unknown mood sound '$moodSoundName', defaulting to FOREST")
                V5MoodSound.Mode.FOREST
            }
        }
    }

    /**
     * Asks for six features one after another, each waited on for up to 6000 ms, so a silent
     * device keeps the sequence running for about 36 seconds. A feature that times out is skipped
     * and the next one is requested. Song, artist and source answers are dropped while a mood
     * sound plays. Any exception thrown outside awaitPayload, such as a failed cast, ends the
     * sequence and is only logged.
     */
    internal suspend fun requestPlayerInfo() {
        val session = device
        try {
            awaitPayload(
                session = session,
                devInfoFeatID = V5DevInfoFeatID.AudioOperation,
                listener = ::AudioOperationListener
            )?.let {
                // The cast assumes the listener completes only with the payload stored under the
                // requested feature ID; a payload of another type throws here and stops the
                // remaining requests.
                it as V5AudioOperation
                _isPlaying.value = it.operation == V5AudioOperation.Operation.PLAY
                DebugLog.debug(TAG, "requestPlayerInfo() >>> AudioOperation: ${it.operation}, isPlaying: ${_isPlaying.value}")
            }


            awaitPayload(
                session = session,
                devInfoFeatID = V5DevInfoFeatID.SongName,
                listener = ::SongNameListener
            )?.let {
                it as V5SongName
                if (!canSkip()) {
                    songName.value = it.songName
                    DebugLog.debug(TAG, "requestPlayerInfo() >>> SongName: ${it.songName}")
                } else {
                    DebugLog.debug(TAG, "requestPlayerInfo() >>> ignoring SongName - mood sound is playing")
                }
            }

            awaitPayload(
                session = session,
                devInfoFeatID = V5DevInfoFeatID.ArtistName,
                listener = ::ArtistNameListener
            )?.let {
                it as V5ArtistName
                if (!canSkip()) {
                    artistName.value = it.artistName
                    DebugLog.debug(TAG, "requestPlayerInfo() >>> ArtistName: ${it.artistName}")
                } else {
                    DebugLog.debug(TAG, "requestPlayerInfo() >>> ignoring ArtistName - mood sound is playing")
                }
            }

            awaitPayload(
                session = session,
                devInfoFeatID = V5DevInfoFeatID.AudioVolume,
                listener = ::AudioVolumeListener
            )?.let {
                it as V5AudioVolume
                postDeviceVolume(it.value)
                DebugLog.debug(TAG, "requestPlayerInfo() >>> AudioVolume: ${it.value}")
            }

            awaitPayload(
                session = session,
                devInfoFeatID = V5DevInfoFeatID.AudioMuteStatus,
                listener = ::AudioMuteStatusListener
            )?.let {
                it as V5AudioMuteStatus
                DebugLog.debug(TAG, "requestPlayerInfo() >>> mute status: ${it.isMuted}")
            }

            // Request audio source
            awaitPayload(
                session = session,
                devInfoFeatID = V5DevInfoFeatID.ActiveAudioSource,
                listener = ::AudioSourceListener
            )?.let {
                it as V5ActiveAudioSource
                if (!canSkip()) {
                    setPreferredSource(mapAudioSource(it.source))
                    DebugLog.debug(TAG, "requestPlayerInfo() >>> ActiveAudioSource: ${it.source}, mapped to: ${_inputSource.value}")
                } else {
                    DebugLog.debug(TAG, "requestPlayerInfo() >>> ignoring ActiveAudioSource - mood sound is playing, keeping MOOD source")
                }
            }
            // If no source answer arrived, this still applies the idle check to the stored value,
            // so a stopped player with blank song and artist ends up with a null source.
            if (!canSkip()) {
                setPreferredSource(_inputSource.value)
            }

        } catch (t: Throwable) {
            DebugLog.error(TAG, "requestPlayerInfo() >>> error: $t")
        }
    }

    /**
     * Any V5 source not listed maps to BT.
     */
    internal fun mapAudioSource(source: V5AudioSource): EnumInputSource {
        return when (source) {
            V5AudioSource.BT -> EnumInputSource.BT
            V5AudioSource.AUX -> EnumInputSource.AUX
            V5AudioSource.USBFlashDisk -> EnumInputSource.USB
            V5AudioSource.Bravonix -> EnumInputSource.BRAVONIX_SINK
            // Default to BT (Pulse)
            else -> EnumInputSource.BT
        }
    }

    /**
     * Stores null instead of the given source while isDefaultSourceEligible holds. For example, a
     * stopped device with blank song and artist that reports AUX ends up with no source.
     */
    internal fun setPreferredSource(preferredSource: EnumInputSource?) {
        _inputSource.value = if (isDefaultSourceEligible()) {
            null
        } else {
            preferredSource
        }
    }

    /**
     * True when no mood sound is playing, playback is stopped and there is no song or artist
     * metadata; the input source is then left empty.
     */
    private fun isDefaultSourceEligible(): Boolean {
        return !canSkip() && _isPlaying.value != true && songName.value.isNullOrBlank() &&
            artistName.value.isNullOrBlank()
    }

    /**
     * Requests one feature and waits up to 6000 ms for the matching listener to deliver it. A
     * timeout or any other failure returns null, and the caller then skips that field; a
     * cancelled caller is cancelled on.
     */
    private suspend fun awaitPayload(
        session: V5DeviceSession<AbstractBTDeviceInfo>,
        devInfoFeatID: V5DevInfoFeatID,
        listener: (V5DeviceSession<AbstractBTDeviceInfo>, CompletableDeferred<IV5Payload>) -> V5Listener
    ): IV5Payload? {
        // A new deferred for each call; the listener factory binds it to the session, so only this
        // request's listener completes it.
        val deferred = CompletableDeferred<IV5Payload>()
        val v5Listener = listener(session, deferred)
        return try {
            // The request goes out once the listener is in place, so a quick answer is not missed.
            session.addListener(v5Listener)
            device.asyncGetDevInfoFeat(arrayOf(devInfoFeatID), device.isBtBusy())
            // After 6000 ms withTimeout throws TimeoutCancellationException, which is handled by
            // the catch below.
            withTimeout(6000) {
                deferred.await()
            }
        } catch (e: Throwable) {
            // On success the listener detaches itself
            session.removeListener(v5Listener)
            // TimeoutCancellationException is itself a CancellationException, so it is excluded
            // here: a timeout returns null, while a real cancellation of the caller is rethrown.
            if (e is CancellationException && e !is TimeoutCancellationException) throw e
            null
        }
    }

    /**
     * Takes position over duration as a percentage and truncates it; position 45000 with duration
     * 180000 gives 25. A missing or zero duration, or a missing position, gives null instead of
     * dividing by zero.
     */
    private fun updateProgress() {
        val duration = _duration.value
        val position = _position.value
        if (duration != null && duration > 0L && position != null) {
            _progress.value = ((position.toFloat() / duration) * 100).toInt()
        } else {
            _progress.value = null
        }
    }

    /**
     * Both handlers ignore the value they receive and recompute from both sources.
     */
    private fun onDurationChanged(ms: Long?) = updateProgress()
    private fun onPositionChanged(ms: Long?) = updateProgress()

    override val title: LiveData<String>
        get() = deviceName
    override val isPlaying: LiveData<Boolean>
        get() = _isPlaying
    override val albumArt: LiveData<String>
        get() = songName
    override val imageUrl: LiveData<String>
        get() = artistName
    override val artist: LiveData<String>
        get() = albumCoverUrl
    override val album: LiveData<String>
        get() = albumName
    override val volume: LiveData<Int>
        get() = sleepTimerSecs
    override val quality: LiveData<EnumMusicQuality>
        get() = musicQuality
    override val inputSource: LiveData<EnumInputSource>
        get() = _inputSource
    override val serviceSource: LiveData<EnumMusicServiceSource>
        get() = musicServiceSource
    override val duration: LiveData<Long>
        get() = _duration
    override val position: LiveData<Long>
        get() = _position
    override val progress: LiveData<Int>
        get() = _progress
    override val isMuted: LiveData<Boolean>
        get() = isShuffleEnabled
    override val isRepeat: LiveData<Boolean>
        get() = isRepeatEnabled
    override val bufferProgress: LiveData<Int>
        get() = _volume

    /**
     * Sends the new volume, then records it locally, which opens the window in which device
     * reports are ignored. If the send throws, the local value stays unchanged.
     */
    override fun setVolume3(volume: Int) {
        viewModelScope.launch(AppDispatchers.mainDispatcher()) {
            try {
                device.asyncSetDevInfoFeat(arrayOf(V5AudioVolume(volume)), device.isBtBusy())
                postLocalVolume(volume)
                DebugLog.debug(TAG, "setVolume() >>> volume: $volume")
            } catch (t: Throwable) {
                DebugLog.error(TAG, "setVolume() >>> error: $t")
            }
        }
    }

    override fun seekToPercent(percentage: Int) {
        DebugLog.debug(TAG, "seek() >>> not supported for V5 devices")
    }

    override fun seekTo(secs: Int) {
        DebugLog.debug(TAG, "setSleepTimer() >>> not supported for V5 devices, secs: $secs")
    }

    override fun skipNext() {
        DebugLog.debug(TAG, "getSleepTimer() >>> not supported for V5 devices")
    }

    override fun skipPrevious() {
        viewModelScope.launch(AppDispatchers.mainDispatcher()) {
            try {
                device.asyncSetDevInfoFeat(arrayOf(V5AudioOperation(V5AudioOperation.Operation.NEXT)), device.isBtBusy())
                DebugLog.debug(TAG, "next() >>> sent")
            } catch (t: Throwable) {
                DebugLog.error(TAG, "next() >>> error: $t")
            }
        }
    }

    /**
     * A playing mood sound is paused instead, and no play or pause is sent to the device.
     * Otherwise the operation is chosen from the cached state, with null counting as stopped.
     * _isPlaying is updated at once without waiting for the device, and later device reports
     * overwrite it.
     */
    override fun play() {
        viewModelScope.launch(AppDispatchers.mainDispatcher()) {
            try {
                val handledMoodSound = toggleMoodSoundPlayback()
                if (handledMoodSound) {
                    DebugLog.debug(TAG, "playOrPause() >>> mood sound handled")
                    return@launch
                }

                val current = _isPlaying.value
                val operation = if (current == true) {
                    V5AudioOperation.Operation.PAUSE
                } else {
                    V5AudioOperation.Operation.PLAY
                }
                device.asyncSetDevInfoFeat(arrayOf(V5AudioOperation(operation)), device.isBtBusy())
                _isPlaying.value = operation == V5AudioOperation.Operation.PLAY
                DebugLog.debug(TAG, "playOrPause() >>> operation: $operation")
            } catch (t: Throwable) {
                DebugLog.error(TAG, "playOrPause() >>> error: $t")
            }
        }
    }

    /**
     * Returns true only if a mood sound is present and playing and was paused here.
     */
    fun toggleMoodSoundPlayback(): Boolean {
        // Continues only when a mood sound is loaded (canSeek) and is playing (canSkip).
        if (!canSeek() || !canSkip()) {
            return false
        }

        val currentMoodSound = MoodSoundPlayer.getCurrentMoodSound()
        val currentMoodSoundName = currentMoodSound?.name ?: moodSoundName.value
        val v5Mode = mapMoodSoundNameToV5Mode(currentMoodSoundName)

        // A failed send is only logged; the local player is paused and true is returned either
        // way.
        try {
            device.asyncSetDevInfoFeat(arrayOf(V5MoodSound(V5MoodSound.Status.OFF, v5Mode)), device.isBtBusy())
            DebugLog.debug(TAG, "toggleMoodSoundPlayback() >>> sent V5MoodSound OFF with mode: $v5Mode")
        } catch (t: Throwable) {
            DebugLog.error(TAG, "toggleMoodSoundPlayback() >>> failed to send V5MoodSound OFF: $t")
        }

        MoodSoundPlayer.pause()

        _isPlaying.value = false
        DebugLog.debug(TAG, "toggleMoodSoundPlayback() >>> mood sound paused")
        return true
    }


    override fun pause() {
        viewModelScope.launch(AppDispatchers.mainDispatcher()) {
            try {
                device.asyncSetDevInfoFeat(arrayOf(V5AudioOperation(V5AudioOperation.Operation.PREV)), device.isBtBusy())
                DebugLog.debug(TAG, "previous() >>> sent")
            } catch (t: Throwable) {
                DebugLog.error(TAG, "previous() >>> error: $t")
            }
        }
    }

    /**
     * True whenever a mood sound is loaded, whether or not it is playing.
     */
    override fun canSeek(): Boolean = MoodSoundPlayer.getCurrentMoodSound() != null

    /**
     * True only while the mood sound is playing; most checks in this class use it to decide
     * whether device metadata is ignored.
     */
    override fun canSkip(): Boolean = MoodSoundPlayer.isPlaying()

    /**
     * Debounces device reports: each call restarts a 100 ms wait, and the last value wins. Reports
     * are dropped while a local change is in progress, checked both at call time and after the
     * wait. For example, after a local set at 0 ms, a report at 150 ms is dropped, and one at 300
     * ms is applied at 400 ms.
     */
    private fun postDeviceVolume(volume: Int) {
        if (localVolumeBusy) return
        deviceVolumeJob?.cancel()
        deviceVolumeJob = viewModelScope.launch(AppDispatchers.mainDispatcher()) {
            delay(deviceVolumeDelayMs)
            if (!localVolumeBusy && _volume.value != volume) {
                _volume.value = volume
            }
        }
    }

    /**
     * Applies the local value at once and opens a 220 ms window; a further local change cancels
     * the old timer and restarts the window.
     */
    private fun postLocalVolume(volume: Int) {
        if (_volume.value != volume) {
            _volume.value = volume
        }
        localVolumeBusy = true
        localVolumeJob?.cancel()
        localVolumeJob = viewModelScope.launch(AppDispatchers.mainDispatcher()) {
            delay(localVolumeDelayMs)
            localVolumeBusy = false
        }
    }

    /**
     * Records this instance, then connects only if the owner is a Context. Otherwise it returns
     * before connecting and before reading the mood sound state.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        currentInstance = WeakReference(this)
        connect(device, owner as? Context ?: return)
        updateMoodSoundState()
    }

    /**
     * Cancels the pending volume jobs and removes the push listener; the mood sound player is not
     * touched. The shared reference is cleared only if no newer instance has replaced it.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        deviceVolumeJob?.cancel()
        localVolumeJob?.cancel()
        device.removeListener(v5GattListener)

        if (currentInstance?.get() === this) {
            currentInstance = null
        }
        DebugLog.debug(TAG, "onDestroy() >>> ViewModel destroyed, mood sound continues if playing")
    }

    /**
     * One-shot listener for awaitPayload. On the first map that contains its feature, it removes
     * itself and completes the deferred; maps without that feature are ignored. The isCompleted
     * check stops a second delivery from completing the deferred again.
     */
    private class AudioOperationListener(private val session: V5DeviceSession<AbstractBTDeviceInfo>,
        private val result: CompletableDeferred<IV5Payload>
    ) : V5Listener {
        override fun onDevInfo(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
            devInfoMap[V5DevInfoFeatID.AudioOperation]?.let {
                session.removeListener(this)
                if (!result.isCompleted) result.complete(it)
            }
        }
    }

    /**
     * Same one-shot pattern as AudioOperationListener, keyed on SongName.
     */
    private class SongNameListener(private val session: V5DeviceSession<AbstractBTDeviceInfo>,
        private val result: CompletableDeferred<IV5Payload>
    ) : V5Listener {
        override fun onDevInfo(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
            devInfoMap[V5DevInfoFeatID.SongName]?.let {
                session.removeListener(this)
                if (!result.isCompleted) result.complete(it)
            }
        }
    }

    /**
     * Same one-shot pattern, keyed on ArtistName.
     */
    private class ArtistNameListener(private val session: V5DeviceSession<AbstractBTDeviceInfo>,
        private val result: CompletableDeferred<IV5Payload>
    ) : V5Listener {
        override fun onDevInfo(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
            devInfoMap[V5DevInfoFeatID.ArtistName]?.let {
                session.removeListener(this)
                if (!result.isCompleted) result.complete(it)
            }
        }
    }

    /**
     * Same one-shot pattern, keyed on AudioVolume.
     */
    private class AudioVolumeListener(private val session: V5DeviceSession<AbstractBTDeviceInfo>,
        private val result: CompletableDeferred<IV5Payload>
    ) : V5Listener {
        override fun onDevInfo(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
            devInfoMap[V5DevInfoFeatID.AudioVolume]?.let {
                session.removeListener(this)
                if (!result.isCompleted) result.complete(it)
            }
        }
    }

    /**
     * Same one-shot pattern, keyed on AudioMuteStatus.
     */
    private class AudioMuteStatusListener(private val session: V5DeviceSession<AbstractBTDeviceInfo>,
        private val result: CompletableDeferred<IV5Payload>
    ) : V5Listener {
        override fun onDevInfo(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
            devInfoMap[V5DevInfoFeatID.AudioMuteStatus]?.let {
                session.removeListener(this)
                if (!result.isCompleted) result.complete(it)
            }
        }
    }

    /**
     * Same one-shot pattern, keyed on ActiveAudioSource.
     */
    private class AudioSourceListener(private val session: V5DeviceSession<AbstractBTDeviceInfo>,
        private val result: CompletableDeferred<IV5Payload>
    ) : V5Listener {
        override fun onDevInfo(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
            devInfoMap[V5DevInfoFeatID.ActiveAudioSource]?.let {
                session.removeListener(this)
                if (!result.isCompleted) result.complete(it)
            }
        }
    }
}
