/*
 * Drives a player screen for a speaker reached over the V5 feature protocol, exposing play state,
 * track text, volume, input source and mood-sound state as LiveData. When onCreate gets an owner
 * that is a Context, it registers a device listener and runs requestPlayerInfo, which queries six
 * features one after another. After that, onDevInfo applies the updates the device pushes. A
 * locally playing mood sound takes priority: device song, artist and source reports are ignored,
 * and play() stops the mood sound instead of toggling device playback. Volume changes pass through
 * two short delay windows so that device echoes do not overwrite the user's own setting.
 */
package com.quavorio.music.player

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.thread.AppDispatchers
import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.discover.bean.CamV5DeviceInfo
import com.quavorio.discover.bean.EnumMusicQuality
import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.log.DebugLog
import com.quavorio.music.EnumInputSource
import com.quavorio.music.service.EnumMusicServiceSource
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.V5SimpleCommand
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
import java.lang.ref.WeakReference
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

/**
 * Device state only appears after onCreate has run with an owner that is a Context; until then the
 * fields keep their initial values.
 */
class CamV5PlayerViewModel(device: CamV5DeviceInfo) :
    BasePlayerViewModel<CamV5DeviceInfo>(device) {

    companion object {
        private const val TAG = "CamV5PlayerViewModel"

        /**
         * Held weakly so the static slot never keeps a destroyed ViewModel alive; it is set in
         * onCreate and cleared in onDestroy only while it still points at this instance.
         */
        private var currentInstance: WeakReference<CamV5PlayerViewModel>? = null
    }

    private val deviceName = MutableLiveData<String>(device.getDeviceName())
    private val _playing = MutableLiveData(false)
    internal val songName = MutableLiveData<String>(null)
    internal val artistName = MutableLiveData<String>(null)
    private val subtitle = MutableLiveData<String>() // Used for album name
    private val _duration = MutableLiveData<Long>(null)
    private val _position = MutableLiveData<Long>()
    /**
     * Percentage derived from _duration and _position, wired in init; as a MediatorLiveData it
     * only recomputes while something observes it.
     */
    private val progressPercent = MediatorLiveData<Int>()
    private val _volume = MutableLiveData(0)
    /**
     * Pending job that applies a device-reported volume after deviceVolumeDelayMs; every newer
     * device report cancels and replaces it.
     */
    private var deviceVolumeJob: Job? = null
    private var localVolumeJob: Job? = null
    /**
     * True for localVolumeDelayMs after the user sets a volume; while it is true, device volume
     * reports are dropped so they cannot undo the user's change.
     */
    private var localVolumeActive = false
    private val deviceVolumeDelayMs = 100L
    private val localVolumeDelayMs = 220L
    private val _inputSource = MutableLiveData<EnumInputSource>(null)
    private val _serviceSource = MutableLiveData<EnumMusicServiceSource>()
    private val _quality = MutableLiveData<EnumMusicQuality>()
    private val lastTitle = MutableLiveData<String>(null)
    internal val albumCoverUrl = MutableLiveData<String>(null)
    private val currentTrack = MutableLiveData<Int>(null)
    private val totalTracks = MutableLiveData<Int>(null)
    private val shuffleEnabled = MutableLiveData(false)
    private val repeatEnabled = MutableLiveData(false)
    internal val moodSoundPlaying = MutableLiveData(false)
    /**
     * Capitalised display name of the current mood sound, such as "Rain"; toggleMoodSoundPlayback
     * falls back to it when the player reports no current sound.
     */
    internal val moodSoundName = MutableLiveData<String?>(null)
    internal val moodSoundImage = MutableLiveData<String?>(null)

    private fun connect(context: Context) {
        // The listener is added before the query starts, so updates pushed while requestPlayerInfo
        // is waiting are applied as well.
        viewModelScope.launch(AppDispatchers.getMainDispatcher()) {
            device.addListener(v5GattListener)
            requestPlayerInfo()
        }
    }

    override val title get() = deviceName
    override val isPlaying get() = _playing
    override val inputSource get() = _inputSource
    override val volume get() = totalTracks
    override val quality get() = _quality
    override val serviceSource get() = _serviceSource
    override val imageUrl get() = artistName
    override val album get() = subtitle
    override val albumArt get() = songName
    override val artist get() = albumCoverUrl
    override val bufferProgress get() = _volume
    override val progress get() = progressPercent
    override val position get() = _position
    override val duration get() = _duration
    override val isRepeat get() = shuffleEnabled
    override val isMuted get() = repeatEnabled
    /**
     * Across this class canSkip also works as the "mood sound is playing" test that blocks device
     * song, artist and source reports.
     */
    override fun canSkip() = MoodSoundPlayer.isPlaying() // Allow skipping when mood sound is active
    /**
     * True whenever the mood sound player holds a current sound, even a paused one;
     * toggleMoodSoundPlayback requires both this and canSkip.
     */
    override fun canSeek() = MoodSoundPlayer.getCurrentMoodSound() != null
    private fun setInputSource(preferredSource: EnumInputSource?) {
        // Example: preferredSource AUX while paused, with no mood sound and blank song and artist,
        // yields null; once a song name arrives, the same call yields AUX.
        _inputSource.value = if (isNoMediaActive()) {
            null
        } else {
            preferredSource
        }
    }

    init {
        // Recalculate progress whenever duration or position changes
        progressPercent.addSource(_duration) { updateProgress() }
        progressPercent.addSource(_position) { updateProgress() }
        initialize()
    }

    /**
     * Only onDevInfo adds behaviour; every other callback defers to the V5Listener default. The
     * listener is registered in connect and removed in onDestroy.
     */
    private val v5GattListener = object : V5Listener {
        override fun onGattStatusChanged(
            status: EnumConnectionStatus,
            session: BaseGattSession<*, *, *>
        ) {
            super.onGattStatusChanged(status, session)
        }

        override fun onGattData(bs: ByteArray) {
            super.onGattData(bs)
        }

        override fun onGattSizeChanged(size: Int, session: BaseGattSession<*, *, *>) {
            super.onGattSizeChanged(size, session)
        }

        override fun onGattError(error: Exception, session: BaseGattSession<*, *, *>) {
            super.onGattError(error, session)
        }

        override fun onBrEdrStatusChanged(
            status: EnumConnectionStatus,
            session: BaseBrEdrSession<*, *, *>
        ) {
            super.onBrEdrStatusChanged(status, session)
        }

        override fun onBrEdrData(bs: ByteArray) {
            super.onBrEdrData(bs)
        }

        override fun onBrEdrSizeChanged(size: Int, session: BaseBrEdrSession<*, *, *>) {
            super.onBrEdrSizeChanged(size, session)
        }

        override fun onBrEdrError(error: Exception, session: BaseBrEdrSession<*, *, *>) {
            super.onBrEdrError(error, session)
        }

        override fun onCommand(command: V5SimpleCommand) {
            super.onCommand(command)
        }

        override fun onCommandResult(command: V5SimpleCommand) {
            super.onCommandResult(command)
        }

        override fun onDevInfo(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
            // The work hops to the main dispatcher because LiveData.value may only be set on the
            // main thread; payloads in one map are applied in the map's iteration order.
            viewModelScope.launch(AppDispatchers.getMainDispatcher()) {
                // Apply device info pushed by the device to the player state
                for (payload in devInfoMap.values) {
                    // While canSkip is true, the device's song, artist and source are skipped so
                    // the mood sound's title, its "Mood Sound" artist and the MOOD source stay
                    // shown; play state and volume are still applied.
                    when (payload) {
                        is V5AudioOperation ->
                            _playing.value = payload.operation == V5AudioOperation.Operation.PLAY
                        is V5SongName ->
                            if (!canSkip()) songName.value = payload.songName
                        is V5ArtistName ->
                            if (!canSkip()) artistName.value = payload.artistName
                        is V5AudioVolume -> postDeviceVolume(payload.value)
                        is V5ActiveAudioSource ->
                            if (!canSkip()) setInputSource(toInputSource(payload.source))
                        else -> Unit
                    }
                }
            }
        }
    }

    /**
     * Request all player information from the device
     */
    internal suspend fun requestPlayerInfo() {
        // The six features are queried strictly in sequence, each waiting up to 6000 ms, so a
        // silent device holds this coroutine for about 36 s; a missing answer only skips that one
        // step.
        try {
            // 1. Audio Operation (PLAY/PAUSE/etc)
            device.asyncGetDevInfoFeat(
                arrayOf(V5DevInfoFeatID.AudioOperation),
                isBredrConnected = device.isBtBusy()
            )
            // From here on, device names this cast session and shadows the property for the rest
            // of the method.
            val device = device as V5DeviceSession<*>
            val audioOperationDeferred = CompletableDeferred<IV5Payload>()
            // The deferred is handed to the listener and awaited below; a timeout or any other
            // throwable removes the listener and yields null, so the next feature is still
            // requested.
            val audioOperationListener = AudioOperationListener(device, audioOperationDeferred)
            val audioOperation = (try {
                device.addListener(audioOperationListener)
                withTimeout(6000) {
                    audioOperationDeferred.await()
                }
            } catch (e: Throwable) {
                device.removeListener(audioOperationListener)
                null
            }) as V5AudioOperation?

            audioOperation?.let {
                // Update play/pause state from device
                _playing.value = it.operation == V5AudioOperation.Operation.PLAY
                DebugLog.debug(
                    TAG,
                    "requestPlayerInfo() >>> AudioOperation: ${it.operation}, isPlaying: ${_playing.value}"
                )
            }

            // 2. Song Name
            device.asyncGetDevInfoFeat(
                arrayOf(V5DevInfoFeatID.SongName),
                isBredrConnected = device.isBtBusy()
            )
            val songNameDeferred = CompletableDeferred<IV5Payload>()
            // Same request, listen and await pattern as the audio operation step, with its own
            // deferred and listener.
            val songNameListener = SongNameListener(device, songNameDeferred)
            val songNamePayload = (try {
                device.addListener(songNameListener)
                withTimeout(6000) {
                    songNameDeferred.await()
                }
            } catch (e: Throwable) {
                device.removeListener(songNameListener)
                null
            }) as V5SongName?

            songNamePayload?.let {
                // Only update if not playing mood sound
                if (!canSkip()) {
                    songName.value = it.songName
                    DebugLog.debug(TAG, "requestPlayerInfo() >>> SongName: ${it.songName}")
                } else {
                    DebugLog.debug(
                        TAG,
                        "requestPlayerInfo() >>> ignoring SongName - mood sound is playing"
                    )
                }
            }

            // 3. Artist Name
            device.asyncGetDevInfoFeat(
                arrayOf(V5DevInfoFeatID.ArtistName),
                isBredrConnected = device.isBtBusy()
            )
            val artistNameDeferred = CompletableDeferred<IV5Payload>()
            val artistNameListener = ArtistNameListener(device, artistNameDeferred)
            val artistNamePayload = (try {
                device.addListener(artistNameListener)
                withTimeout(6000) {
                    artistNameDeferred.await()
                }
            } catch (e: Throwable) {
                device.removeListener(artistNameListener)
                null
            }) as V5ArtistName?

            artistNamePayload?.let {
                // Only update if not playing mood sound
                if (!canSkip()) {
                    artistName.value = it.artistName
                    DebugLog.debug(TAG, "requestPlayerInfo() >>> ArtistName: ${it.artistName}")
                } else {
                    DebugLog.debug(
                        TAG,
                        "requestPlayerInfo() >>> ignoring ArtistName - mood sound is playing"
                    )
                }
            }

            // 4. Audio Volume
            device.asyncGetDevInfoFeat(
                arrayOf(V5DevInfoFeatID.AudioVolume),
                isBredrConnected = device.isBtBusy()
            )
            val audioVolumeDeferred = CompletableDeferred<IV5Payload>()
            val audioVolumeListener = AudioVolumeListener(device, audioVolumeDeferred)
            val audioVolumePayload = (try {
                device.addListener(audioVolumeListener)
                withTimeout(6000) {
                    audioVolumeDeferred.await()
                }
            } catch (e: Throwable) {
                device.removeListener(audioVolumeListener)
                null
            }) as V5AudioVolume?

            audioVolumePayload?.let {
                // Update volume from device
                postDeviceVolume(it.value)
                DebugLog.debug(TAG, "requestPlayerInfo() >>> AudioVolume: ${it.value}")
            }

            // 5. Audio Mute Status
            device.asyncGetDevInfoFeat(
                arrayOf(V5DevInfoFeatID.AudioMuteStatus),
                isBredrConnected = device.isBtBusy()
            )
            val audioMuteStatusDeferred = CompletableDeferred<IV5Payload>()
            val audioMuteStatusListener = AudioMuteStatusListener(device, audioMuteStatusDeferred)
            val audioMuteStatusPayload = (try {
                device.addListener(audioMuteStatusListener)
                withTimeout(6000) {
                    audioMuteStatusDeferred.await()
                }
            } catch (e: Throwable) {
                device.removeListener(audioMuteStatusListener)
                null
            }) as V5AudioMuteStatus?

            audioMuteStatusPayload?.let {
                // The mute status is only logged; no field of this class stores it.
                DebugLog.debug(TAG, "requestPlayerInfo() >>> mute status: ${it.isMuted}")
            }

            // 6. Active Audio Source
            device.asyncGetDevInfoFeat(
                arrayOf(V5DevInfoFeatID.ActiveAudioSource),
                isBredrConnected = device.isBtBusy()
            )
            val activeAudioSourceDeferred = CompletableDeferred<IV5Payload>()
            val activeAudioSourceListener = ActiveAudioSourceListener(device, activeAudioSourceDeferred)
            val activeAudioSourcePayload = (try {
                device.addListener(activeAudioSourceListener)
                withTimeout(6000) {
                    activeAudioSourceDeferred.await()
                }
            } catch (e: Throwable) {
                device.removeListener(activeAudioSourceListener)
                null
            }) as V5ActiveAudioSource?

            activeAudioSourcePayload?.let {
                // Only update if not playing mood sound
                if (!canSkip()) {
                    // Map device source to UI input source
                    setInputSource(toInputSource(it.source))
                    DebugLog.debug(
                        TAG,
                        "requestPlayerInfo() >>> ActiveAudioSource: ${it.source}, mapped to: ${_inputSource.value}"
                    )
                } else {
                    DebugLog.debug(
                        TAG,
                        "requestPlayerInfo() >>> ignoring ActiveAudioSource - mood sound is playing, keeping MOOD source"
                    )
                }
            }

            // Re-apply the input source so it is cleared when no media is active
            if (!canSkip()) {
                // Runs last because isNoMediaActive reads the play state, song and artist gathered
                // above; for example, a BT source becomes null when the device is paused and both
                // names are blank.
                setInputSource(_inputSource.value)
            }

        } catch (throwable: Throwable) {
            // Any throwable that escapes the per-feature catches ends the remaining queries; state
            // already set stays as it is.
            DebugLog.error(TAG, "requestPlayerInfo() >>> error: $throwable")
        }
    }

    /**
     * Check if there is any media currently playing
     * Returns true if no mood sound, no playing state and no track information is present
     */
    private fun isNoMediaActive(): Boolean {
        // Check if mood sound is playing
        if (canSkip()) {
            return false
        }

        // Check if device is playing
        if (_playing.value == true) {
            return false
        }

        // Check if we have any track information
        val hasSongInfo = !songName.value.isNullOrBlank() ||
                         !artistName.value.isNullOrBlank()

        // Example: paused, song "" and artist null give hasSongInfo false, so the result is true;
        // an artist of "A" alone makes it false.
        return !hasSongInfo
    }

    /**
     * Nothing to set up yet; state is filled in from the device
     */
    private fun initialize() {
    }

    /**
     * Update calculated progress value when duration or position changes
     */
    private fun updateProgress() {
        val dur = _duration.value
        val pos = _position.value
        // Example: duration 200 and position 50 give (50/200)*100 = 25, and toInt truncates, so
        // 199/200 gives 99. A null or zero duration, or a null position, publishes null instead of
        // dividing.
        if (dur != null && dur > 0 && pos != null) {
            progressPercent.value = ((pos.toFloat() / dur.toFloat()) * 100).toInt()
        } else {
            progressPercent.value = null
        }
    }

    override fun play() {
        viewModelScope.launch(AppDispatchers.getMainDispatcher()) {
            try {
                // If a mood sound is playing, pause it instead
                if (toggleMoodSoundPlayback()) {
                    DebugLog.debug(TAG, "playOrPause() >>> mood sound handled")
                    return@launch
                }
                // For regular audio playback control
                val operation = if (_playing.value == true) {
                    V5AudioOperation.Operation.PAUSE
                } else {
                    V5AudioOperation.Operation.PLAY
                }

                val device = device
                device.asyncSetDevInfoFeat(
                    featValues = arrayOf(V5AudioOperation(operation)),
                    isBredrConnected = device.isBtBusy()
                )
                // Set right after the request, without waiting for the device; a later
                // AudioOperation push in onDevInfo overwrites it. If the request throws, this line
                // is skipped and the state is unchanged.
                _playing.value = operation == V5AudioOperation.Operation.PLAY

                DebugLog.debug(TAG, "playOrPause() >>> operation: $operation")
            } catch (throwable: Throwable) {
                DebugLog.error(TAG, "playOrPause() >>> error: $throwable")
            }
        }
    }

    override fun pause() {
        viewModelScope.launch(AppDispatchers.getMainDispatcher()) {
            try {
                val device = device
                device.asyncSetDevInfoFeat(
                    featValues = arrayOf(V5AudioOperation(V5AudioOperation.Operation.PREV)),
                    isBredrConnected = device.isBtBusy()
                )

                DebugLog.debug(TAG, "previous() >>> sent")
            } catch (throwable: Throwable) {
                DebugLog.error(TAG, "previous() >>> error: $throwable")
            }
        }
    }

    override fun skipPrevious() {
        viewModelScope.launch(AppDispatchers.getMainDispatcher()) {
            try {
                val device = device
                device.asyncSetDevInfoFeat(
                    featValues = arrayOf(V5AudioOperation(V5AudioOperation.Operation.NEXT)),
                    isBredrConnected = device.isBtBusy()
                )

                DebugLog.debug(TAG, "next() >>> sent")
            } catch (throwable: Throwable) {
                DebugLog.error(TAG, "next() >>> error: $throwable")
            }
        }
    }

    override fun seekToPercent(percentage: Int) {
        // CAM V5 doesn't support seeking - no-op
        DebugLog.debug(TAG, "seek() >>> not supported for V5 devices")
    }

    override fun seekTo(secs: Int) {
        // CAM V5 doesn't support a sleep timer - no-op
        DebugLog.debug(TAG, "setSleepTimer() >>> not supported for V5 devices, secs: $secs")
    }

    override fun skipNext() {
        // CAM V5 doesn't support a sleep timer - no-op
        DebugLog.debug(TAG, "getSleepTimer() >>> not supported for V5 devices")
    }

    override fun setVolume3(volume: Int) {
        viewModelScope.launch(AppDispatchers.getMainDispatcher()) {
            try {
                val device = device
                device.asyncSetDevInfoFeat(
                    featValues = arrayOf(V5AudioVolume(volume)),
                    isBredrConnected = device.isBtBusy()
                )
                // The local volume and its delay window are applied only after the request is
                // issued; if the request throws, neither changes.
                postLocalVolume(volume)
                DebugLog.debug(TAG, "setVolume() >>> volume: $volume")
            } catch (throwable: Throwable) {
                DebugLog.error(TAG, "setVolume() >>> error: $throwable")
            }
        }
    }

    /**
     * Pause mood sound playback if a mood sound is active
     * Returns true if mood sound was handled, false if normal audio control should apply
     */
    fun toggleMoodSoundPlayback(): Boolean {
        // Returns false unless a mood sound is both current and playing, which leaves play() to
        // toggle device playback; a paused mood sound is therefore not resumed here.
        if (!canSeek() || !canSkip()) {
            return false
        }

        // The name comes from the player first, then from the stored display name; the mapper
        // trims and lowercases it, so "Rain" and "rain" both reach RAIN.
        val moodSoundToPause = MoodSoundPlayer.getCurrentMoodSound()?.name ?: moodSoundName.value

        val v5ModeToStop = mapMoodSoundNameToV5Mode(moodSoundToPause)

        // Send V5 OFF command always when pausing
        try {
            val device = device
            // The OFF command carries the mode of the sound being stopped; an unknown or null name
            // sends FOREST.
            device.asyncSetDevInfoFeat(
                featValues = arrayOf(V5MoodSound(V5MoodSound.Status.OFF, v5ModeToStop)),
                isBredrConnected = device.isBtBusy()
            )
            DebugLog.debug(
                TAG,
                "toggleMoodSoundPlayback() >>> sent V5MoodSound OFF with mode: $v5ModeToStop"
            )
        } catch (err: Throwable) {
            DebugLog.error(
                TAG,
                "toggleMoodSoundPlayback() >>> failed to send V5MoodSound OFF: $err"
            )
            // Continue with local pause even if V5 command failed
        }

        // Always pause the mood sound since we're sending an OFF command
        MoodSoundPlayer.pause()

        // _playing is written with setValue, so callers must be on the main thread; play() calls
        // this from its main-dispatcher coroutine.
        _playing.value = false
        DebugLog.debug(TAG, "toggleMoodSoundPlayback() >>> mood sound paused")
        return true
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Just remove the device listener; leave mood sound (and V5) running
        deviceVolumeJob?.cancel()
        // Cancelling both volume jobs stops their delayed writes from running after the screen is
        // gone.
        localVolumeJob?.cancel()
        device.removeListener(v5GattListener)
        // Cleared only when it still refers to this instance, so a newer ViewModel's registration
        // from its own onCreate is kept.
        if (currentInstance?.get() == this) {
            currentInstance = null
        }
        DebugLog.debug(TAG, "onDestroy() >>> ViewModel destroyed, mood sound continues if playing")
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        currentInstance = WeakReference(this)
        val currentDevice = device
        // Only an owner that is itself a Context goes on; any other owner returns here, so no
        // listener is added, no query runs and the mood sound state is not refreshed.
        val context = owner as? Context ?: return
        connectDevice(currentDevice, context)
        updateMoodSoundState()
    }

    private fun connectDevice(device: CamV5DeviceInfo, context: Context) {
        // Reassigns the base class's device before listening; here it is the same object read in
        // onCreate.
        this.device = device
        this.connect(context)
    }

    fun updateMoodSoundState() {
        viewModelScope.launch(AppDispatchers.getMainDispatcher()) {
            // Reads the player's state once per call rather than subscribing to it.
            val isMoodSoundPlaying = MoodSoundPlayer.isPlaying()
            val currentMood = MoodSoundPlayer.getCurrentMoodSound()

            DebugLog.debug(TAG, "updateMoodSoundState() >>> isPlaying: $isMoodSoundPlaying, currentMoodSound: ${currentMood?.name}")

            moodSoundPlaying.value = isMoodSoundPlaying

            if (currentMood != null) {
                val rawName = currentMood.name
                // Example: "rain" becomes "Rain"; a name that is already capitalised, or an empty
                // one, is left unchanged.
                val displayName = rawName.replaceFirstChar { ch ->
                    if (ch.isLowerCase()) ch.titlecase() else ch.toString()
                }
                moodSoundName.value = displayName

                // Point the image at the mood sound's asset
                setMoodSoundImagePath(currentMood)

                // Update main player UI to show mood sound info
                this@CamV5PlayerViewModel.songName.value = moodSoundName.value
                artistName.value = "Mood Sound"
                _playing.value = isMoodSoundPlaying
                // Written directly instead of through setInputSource, so the MOOD source is never
                // replaced by null.
                this@CamV5PlayerViewModel._inputSource.value = EnumInputSource.MOOD

                DebugLog.debug(TAG, "updateMoodSoundState() >>> Mood sound active: ${currentMood.name}, playing: $isMoodSoundPlaying, albumCoverUrl: ${albumCoverUrl.value}, inputSource: ${this@CamV5PlayerViewModel._inputSource.value}")
            } else {
                // Reset mood sound state when not active
                moodSoundName.value = null
                moodSoundImage.value = null
                albumCoverUrl.value = null // Clear main player image when mood sound stops
                // Fall back to BT unless no media is active
                setInputSource(EnumInputSource.BT)
                DebugLog.debug(TAG, "updateMoodSoundState() >>> Mood sound stopped - source restored with Pulse fallback")
                DebugLog.debug(TAG, "updateMoodSoundState() >>> No active mood sound, albumCoverUrl cleared")
                
            }
        }
    }

    /**
     * Point the mood sound image at its asset path
     */
    private fun setMoodSoundImagePath(moodSound: MoodSound) {
        try {
            val imageUrl = "assets://" + moodSound.imagePath

            moodSoundImage.value = imageUrl
            // Also show it as the main player's cover image
            albumCoverUrl.value = imageUrl

            DebugLog.debug(TAG, "loadMoodSoundImage() >>> Image path set for ${moodSound.name}: $imageUrl")

        } catch (throwable: Throwable) {
            DebugLog.error(TAG, "loadMoodSoundImage() >>> Failed to set image path: $throwable")
            moodSoundImage.value = null
            albumCoverUrl.value = null // Clear on error too
        }
    }

    /**
     * Map a mood sound display name to the proper V5 Mode enum
     */
    private fun mapMoodSoundNameToV5Mode(moodSoundName: String?): V5MoodSound.Mode {
        // The name is trimmed and lowercased before matching; "glow" and "aurora" both give
        // AURORA, and null or any other name gives FOREST.
        val name = moodSoundName?.trim()?.lowercase()
        return when (name) {
            "forest" -> V5MoodSound.Mode.FOREST
            "rain" -> V5MoodSound.Mode.RAIN
            "ocean" -> V5MoodSound.Mode.OCEAN
            "fireplace" -> V5MoodSound.Mode.FIREPLACE
            "calm" -> V5MoodSound.Mode.CALM
            "glow" -> V5MoodSound.Mode.AURORA
            "aurora" -> V5MoodSound.Mode.AURORA
            else -> {
                DebugLog.debug(TAG, "mapMoodSoundNameToV5Mode() >>> unknown mood sound '$moodSoundName', defaulting to FOREST")
                V5MoodSound.Mode.FOREST
            }
        }
    }

    /**
     * Converts device audio source to UI input source
     */
    private fun toInputSource(source: V5AudioSource): EnumInputSource {
        // Four device sources map one to one; every other V5AudioSource value falls back to BT.
        return when (source) {
            V5AudioSource.BT -> EnumInputSource.BT
            V5AudioSource.AUX -> EnumInputSource.AUX
            V5AudioSource.USBFlashDisk -> EnumInputSource.USB
            V5AudioSource.Bravonix -> EnumInputSource.BRAVONIX_SINK
            else -> EnumInputSource.BT
        }
    }

    private fun postDeviceVolume(level: Int) {
        // Device reports are dropped outright while the user's own change is still inside its
        // window.
        if (localVolumeActive) return
        deviceVolumeJob?.cancel()
        // Each report cancels the pending one, so a burst keeps only the last level; for example,
        // reports of 8, 9 and 10 within 100 ms publish just 10, 100 ms after it arrived.
        deviceVolumeJob = viewModelScope.launch(AppDispatchers.getMainDispatcher()) {
            delay(deviceVolumeDelayMs)
            // Checked again after the delay, because the user may have set a volume in the
            // meantime.
            if (localVolumeActive) return@launch
            // Writes only when the level differs from the current value, or when that value is
            // null, so observers are not notified of an unchanged level.
            _volume.value?.takeIf { it == level } ?: run { _volume.value = level }
        }
    }

    private fun postLocalVolume(level: Int) {
        // Applied at once. Example: the user sets 12 at t=0 and the device echoes an old 10 at
        // t=50, which is dropped; at t=220 the window closes, and later reports apply after their
        // 100 ms delay.
        _volume.value?.takeIf { it == level } ?: run { _volume.value = level }
        localVolumeActive = true
        // A new local change cancels the old window and restarts the 220 ms count from its own
        // time.
        localVolumeJob?.cancel()
        localVolumeJob = viewModelScope.launch(AppDispatchers.getMainDispatcher()) {
            delay(localVolumeDelayMs)
            localVolumeActive = false
        }
    }
}
