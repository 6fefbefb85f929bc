/*
 * Presents a portable V5 speaker as a music player by turning device feature reports into LiveData
 * for the player screen and sending user commands back as feature writes. Data comes in two ways:
 * a long-lived listener receives pushed and polled device info, and requestPlayerInfo asks for
 * each feature in turn, waiting for each reply. Mood sound state is read from MoodSoundPlayer and
 * takes priority: while a mood sound plays, device song, artist and source reports are ignored and
 * the input source is shown as MOOD. Volume uses two timed jobs that share a flag, so a value the
 * user just set is not overwritten by older device reports. The static instance reference lets
 * other screens refresh or clear the mood sound state of the live view model.
 */
package com.quavorio.music.player

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import app.productconfig.ProductConfigHelper
import app.thread.AppDispatchers
import app.util.DrawableTextUtils
import com.quavorio.discover.bean.EnumMusicQuality
import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.discover.bean.V5DeviceSession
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
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import java.lang.ref.WeakReference

/**
 * View model for one PortableV5Device; the device passed here is also the one read and written by
 * every command below.
 */
class PortableV5PlayerViewModel(device: PortableV5Device) : BasePlayerViewModel<PortableV5Device>(device) {

    private val _title = MutableLiveData<String>(device.getDeviceName())
    private val playing = MutableLiveData<Boolean>(false)
    internal val songName = MutableLiveData<String>(null)
    private val artistName = MutableLiveData<String>(null)
    internal val subtitle = MutableLiveData<String>()
    private val _duration = MutableLiveData<Long>(null)
    private val _position = MutableLiveData<Long>()
    /**
     * Percentage from 0 to 100 derived from _duration and _position by updateProgress, or null
     * while either is unknown.
     */
    override val progress = MediatorLiveData<Int>()

    private val _volume = MutableLiveData<Int>(0)
    /**
     * Pending job that applies a device-reported volume after deviceVolumeDelay; a newer report
     * cancels it, so only the last report in a burst is applied.
     */
    private var deviceVolumeJob: Job? = null
    /**
     * Job that clears localVolumeChanging after localVolumeDelay; restarted on every local volume
     * change.
     */
    private var localVolumeJob: Job? = null
    /**
     * True for localVolumeDelay ms after the user sets the volume; while set, device volume
     * reports are dropped. Volatile because the volume jobs read and write it from
     * default-dispatcher threads.
     */
    @Volatile private var localVolumeChanging = false
    /**
     * Debounce for device volume reports in ms; shorter than localVolumeDelay, so a report that
     * arrives during a local change is rechecked against the flag after the wait.
     */
    private val deviceVolumeDelay = 100L
    private val localVolumeDelay = 220L

    private val _inputSource = MutableLiveData<EnumInputSource>(null)
    private val _serviceSource = MutableLiveData<EnumMusicServiceSource>()
    private val _musicQuality = MutableLiveData<EnumMusicQuality>()
    private val _lastMessage = MutableLiveData<String?>(null)
    /**
     * Also holds the mood sound image path while a mood sound is active, and is cleared when it
     * ends.
     */
    private val _albumCoverUrl = MutableLiveData<String>(null)
    private val _sleepTimer = MutableLiveData<Int?>(null)
    private val _sleepTimeRemaining = MutableLiveData<Int>(null)
    private val _shuffleEnabled = MutableLiveData<Boolean>(false)
    private val _repeatEnabled = MutableLiveData<Boolean>(false)

    // Mood sound state for V5 device display
    private val moodSoundPlaying = MutableLiveData<Boolean?>(false)
    /**
     * Capitalised name of the current mood sound, also used as a fallback name when sending the
     * mood sound OFF command.
     */
    private val moodSoundName = MutableLiveData<String?>(null)
    private val moodSoundImagePath = MutableLiveData<String?>(null)

    init {
        // Monitor duration/position to calculate progress
        progress.addSource(_duration) { onDurationChanged(it) }
        // Either source changing recomputes the whole percentage, because progress needs both
        // values.
        progress.addSource(_position) { onPositionChanged(it) }

        initialize()
    }

    private fun initialize() {}

    /**
     * The device state is checked at post time, so a non-null preferred source is still posted as
     * null when the device is connected, idle and has no track names.
     */
    private fun setInputSource(preferredSource: EnumInputSource?) {
        // If the device has no music information, do not advertise a physical input.
        _inputSource.postValue(if (isEmptyState()) null else preferredSource)
    }

    /**
     * Receives every feature report from the device, both replies and notifications, and updates
     * the matching LiveData on the default dispatcher.
     */
    private val v5GattListener = object : V5Listener {
        override fun onDevInfo(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
            viewModelScope.launch(AppDispatchers.defaultDispatcher) {
                devInfoMap.forEach {

                    // Logging is skipped for notifications, which arrive often, and kept for
                    // direct replies.
                    if (!isNotify) {
                        DebugLog.debug(TAG, "AddDevInfoListener.onDevInfo() >>> ${it.key}: ${it.value}")
                    }
                    when (it.value) {
                        is V5AudioMuteStatus -> {

                        }

                        is V5AudioVolume -> {
                            val volume = (it.value as V5AudioVolume).value
                            if (!isNotify) {
                                DebugLog.info(
                                    TAG,
                                    "onDataReceived() >>> AudioVolume: $volume <> ${_volume.value}"
                                )
                            }

                            // Goes through the debounce, so the reported value may be dropped if
                            // the user is changing the volume.
                            postDeviceVolume(volume)
                        }

                        is V5AudioOperation -> {

                            // Only PLAY, PAUSE and FROZEN change the playing state; NEXT, PREV and
                            // any other operation leave it as it is.
                            when ((it.value as V5AudioOperation).operation) {
                                V5AudioOperation.Operation.PLAY -> {
                                    playing.postValue(true)
                                }

                                // FROZEN is shown the same as a paused player.
                                V5AudioOperation.Operation.PAUSE, V5AudioOperation.Operation.FROZEN -> {
                                    playing.postValue(false)
                                }

                                V5AudioOperation.Operation.NEXT, V5AudioOperation.Operation.PREV -> {

                                }

                                else -> {

                                }
                            }
                        }

                        is V5SongName -> {
                            // While a mood sound plays, the song title shows the mood sound name,
                            // so device track names are dropped instead of replacing it.
                            if (!canSkip()) {
                                val songName = (it.value as V5SongName).songName
                                this@PortableV5PlayerViewModel.songName.postValue(songName)
                                if (!isNotify) com.quavorio.log.DebugLog.debug(
                                    TAG,
                                    "onDevInfo() >>> SongName: $songName"
                                )
                            } else {
                                if (!isNotify) com.quavorio.log.DebugLog.debug(
                                    TAG,
                                    "onDevInfo() >>> ignoring SongName - mood sound is playing"
                                )
                            }
                        }

                        is V5ArtistName -> {
                            if (!canSkip()) {
                                val artistName = (it.value as V5ArtistName).artistName
                                this@PortableV5PlayerViewModel.artistName.postValue(artistName)
                                if (!isNotify) com.quavorio.log.DebugLog.debug(
                                    TAG,
                                    "onDevInfo() >>> ArtistName: $artistName"
                                )
                            } else {
                                if (!isNotify) com.quavorio.log.DebugLog.debug(
                                    TAG,
                                    "onDevInfo() >>> ignoring ArtistName - mood sound is playing"
                                )
                            }
                        }

                        is V5ActiveAudioSource -> {

                            val source = (it.value as V5ActiveAudioSource).source
                            // While a mood sound plays the source stays MOOD; the log that follows
                            // may still show the previous source because postValue updates value
                            // later on the main thread.
                            if (!canSkip()) setInputSource(mapAudioSource(source))
                            if (!isNotify)DebugLog.info(TAG, "onDevInfo() >>> source: ${source}, mapped to: ${_inputSource.value}")
                        }

                        else -> {

                        }
                    }
                }
            }
        }

    }

    override val title: LiveData<String>
        get() = _title

    override val serviceSource: LiveData<EnumMusicServiceSource>
        get() = _serviceSource

    override val artist: LiveData<String>
        get() = _albumCoverUrl

    override val album: LiveData<String>
        get() = subtitle

    override val albumArt: LiveData<String>
        get() = songName

    override val imageUrl: LiveData<String>
        get() = artistName

    override val duration: LiveData<Long>
        get() = _duration

    override val position: LiveData<Long>
        get() = _position

    override val bufferProgress: LiveData<Int>
        get() = _volume

    override val volume: LiveData<Int>
        get() = _sleepTimeRemaining

    override fun seekToPercent(percentage: Int) {
        // Seeking is not supported on V5 devices
        DebugLog.debug(TAG, "seek() >>> not supported for V5 devices")
    }

    override val quality: LiveData<EnumMusicQuality>
        get() = _musicQuality

    override val isPlaying: LiveData<Boolean>
        get() = playing

    override val isMuted: LiveData<Boolean>
        get() = _repeatEnabled

    override val inputSource: LiveData<EnumInputSource>
        get() = _inputSource

    /**
     * Callers in this class use this check to decide whether device-reported song, artist and
     * source are ignored.
     */
    override fun canSkip(): Boolean {
        // True while a mood sound is playing
        return MoodSoundPlayer.isPlaying()
    }

    override fun canSeek(): Boolean {
        // True when a mood sound is selected
        return MoodSoundPlayer.getCurrentMoodSound() != null
    }


    /**
     * The local volume is only posted after the write call returns, so a failed write leaves the
     * shown volume and the suppression flag unchanged.
     */
    override fun setVolume3(volume: Int) {
        viewModelScope.launch(AppDispatchers.defaultDispatcher) {
            try {
                device.asyncSetDevInfoFeat(arrayOf(V5AudioVolume(volume)), device.isBtBusy())
                // Shows the new value at once and opens the window in which device volume reports
                // are ignored.
                postLocalVolume(volume)
                DebugLog.debug(TAG, "setVolume() >>> volume: $volume")
            } catch (th: Throwable) {
                DebugLog.error(TAG, "setVolume() >>> error: $th")
            }
        }
    }

    override fun seekTo(secs: Int) {
        // Sleep timer is not supported on V5 devices
        DebugLog.debug(TAG, "setSleepTimer() >>> not supported for V5 devices, secs: $secs")
    }

    /**
     * Runs on the default dispatcher; any failure from the mood sound handling or the device write
     * is logged, not thrown.
     */
    override fun play() {
        viewModelScope.launch(AppDispatchers.defaultDispatcher) {
            try {
                // Let the mood sound logic handle it first
                val handled = toggleMoodSoundPlayback()
                if (handled) {
                    DebugLog.debug(TAG, "playOrPause() >>> mood sound handled")
                    return@launch
                }

                // Fallback to regular audio operation
                val isPlaying = playing.value == true
                // The command is the opposite of the cached state: playing true sends PAUSE; false
                // or not yet known sends PLAY.
                val operation = if (isPlaying) V5AudioOperation.Operation.PAUSE else V5AudioOperation.Operation.PLAY
                val payload = V5AudioOperation(operation)
                device.asyncSetDevInfoFeat(arrayOf(payload), device.isBtBusy())
                // Optimistic update; a later AudioOperation report from the device overrides it.
                playing.postValue(operation == V5AudioOperation.Operation.PLAY)
                DebugLog.debug(TAG, "playOrPause() >>> operation: $operation")

            } catch (th: Throwable) {
                DebugLog.error(TAG, "playOrPause() >>> error: $th")
            }
        }

    }

    override fun pause() {
        viewModelScope.launch(AppDispatchers.defaultDispatcher) {
            try {
                val payload = V5AudioOperation(V5AudioOperation.Operation.PREV)
                device.asyncSetDevInfoFeat(arrayOf(payload), device.isBtBusy())
                DebugLog.debug(TAG, "previous() >>> sent")
            } catch (th: Throwable) {
                DebugLog.error(TAG, "previous() >>> error: $th")
            }
        }
    }

    override fun skipNext() {
        DebugLog.debug(TAG, "getSleepTimer() >>> not supported for V5 devices")
    }

    override val isRepeat: LiveData<Boolean>
        get() = _shuffleEnabled

    override fun skipPrevious() {
        viewModelScope.launch(AppDispatchers.defaultDispatcher) {
            try {
                val payload = V5AudioOperation(V5AudioOperation.Operation.NEXT)
                device.asyncSetDevInfoFeat(arrayOf(payload), device.isBtBusy())
                DebugLog.debug(TAG, "next() >>> sent")
            } catch (th: Throwable) {
                DebugLog.error(TAG, "next() >>> error: $th")
            }
        }
    }





    /**
     * Reassigns the device held by the base class and then starts listening and requesting its
     * state.
     */
    private fun attachDevice(device: PortableV5Device, context: Context) {
        this.device = device
        connect(context)
    }

    /**
     * Does nothing beyond the base call for devices without music player support, or when the
     * owner is not a Context.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

        // For supported V5 devices, read the current device state and expose it through LiveData.
        if (ProductConfigHelper.supportsMusicPlayer(device.deviceId)) {
            // Registers this as the instance reached by the companion methods; the weak reference
            // does not keep the view model alive.
            instance = WeakReference(this)
            device.let {
                if (owner is Context) {
                    attachDevice(it, owner)
                    // Runs after connect has been started, but both launch their own coroutines,
                    // so mood sound state and device state may be posted in either order.
                    updateMoodSoundState()
                }
            }
        }
    }

    /**
     * Cancels both volume jobs so no volume is posted after destruction, and stops the device
     * listener.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        deviceVolumeJob?.cancel()
        localVolumeJob?.cancel()
        device.removeListener(v5GattListener)
        // Clears the static reference only if it still points here, so a newer instance that
        // registered itself stays reachable.
        if (instance?.get() == this) {
            instance = null
        }
        // Mood sound data is not cleared here, so a mood sound keeps playing in background.
        DebugLog.debug(TAG, "onDestroy() >>> ViewModel destroyed, mood sound continues if playing")
    }

    /**
     * The listener is added before the initial requests so notifications sent while they run are
     * not lost.
     */
    private fun connect(context: Context) {
        viewModelScope.launch(AppDispatchers.defaultDispatcher) {
            device.addListener(v5GattListener)
            requestPlayerInfo()
        }
    }

    /**
     * Writes the same asset path to both the mood image and the album cover, and clears both if
     * building or posting it throws.
     */
    private fun loadMoodSoundImage(moodSound: MoodSound) {
        try {
            val imagePath =  "assets://${moodSound.imagePath}"

            // Set both mood sound image path and album cover URL for player display
            moodSoundImagePath.postValue(imagePath)
            _albumCoverUrl.postValue(imagePath)

            DebugLog.debug(TAG, "loadMoodSoundImage() >>> Image path set for ${moodSound.name}: $imagePath")
        } catch (e: Throwable) {
            DebugLog.error(TAG, "loadMoodSoundImage() >>> Failed to set image path: $e")
            moodSoundImagePath.postValue(null)
            _albumCoverUrl.postValue(null)
        }
    }

    /**
     * Matches ignoring case and outer spaces: " Glow " maps to AURORA. Null or any name not listed
     * maps to FOREST.
     */
    private fun mapMoodSoundNameToV5Mode(moodSoundName: String?): V5MoodSound.Mode {
        return when (moodSoundName?.trim()?.lowercase()) {
            "aurora", "glow" -> V5MoodSound.Mode.AURORA
            "forest" -> V5MoodSound.Mode.FOREST
            "fireplace" -> V5MoodSound.Mode.FIREPLACE
            "calm" -> V5MoodSound.Mode.CALM
            "rain" -> V5MoodSound.Mode.RAIN
            "ocean" -> V5MoodSound.Mode.OCEAN
            else -> {
                DebugLog.debug(TAG, "mapMoodSoundNameToV5Mode() >>> unknown mood sound '$moodSoundName', defaulting to FOREST")
                V5MoodSound.Mode.FOREST
            }
        }
    }

    /**
     * Any source other than BT, AUX and USBFlashDisk is shown as BT.
     */
    private fun mapAudioSource(source: V5AudioSource): EnumInputSource {
        return when (source) {
            V5AudioSource.BT -> EnumInputSource.BT
            V5AudioSource.AUX -> EnumInputSource.AUX
            V5AudioSource.USBFlashDisk -> EnumInputSource.USB
            else -> EnumInputSource.BT
        }
    }

    /**
     * Requests six features one after another, each waiting up to 6 s, so a silent device can take
     * about 36 s. A missing reply only skips that feature; an exception stops the remaining
     * requests and is logged.
     */
    private suspend fun requestPlayerInfo() {
        try {
            if (!ProductConfigHelper.supportsMusicPlayer(device.deviceId)) {
                return
            }

            val audioOperation = requestFeature<V5AudioOperation>(
                device,
                V5DevInfoFeatID.AudioOperation
            )
            audioOperation?.let {
                // Only PLAY counts as playing here; every other reported operation shows as
                // paused.
                playing.postValue(it.operation == V5AudioOperation.Operation.PLAY)
                DebugLog.debug(
                    TAG,
                    "requestPlayerInfo() >>> AudioOperation: ${it.operation}, isPlaying: ${playing.value}"
                )
            }

            val songName = requestFeature<V5SongName>(
                device,
                V5DevInfoFeatID.SongName
            )
            songName?.let {
                if (!canSkip()) {
                    this@PortableV5PlayerViewModel.songName.postValue(it.songName)
                    DebugLog.debug(TAG, "requestPlayerInfo() >>> SongName: ${it.songName}")
                } else {
                    DebugLog.debug(TAG, "requestPlayerInfo() >>> ignoring SongName - mood sound is playing")
                }
            }

            val artistName = requestFeature<V5ArtistName>(
                device,
                V5DevInfoFeatID.ArtistName
            )
            artistName?.let {
                if (!canSkip()) {
                    this@PortableV5PlayerViewModel.artistName.postValue(it.artistName)
                    DebugLog.debug(TAG, "requestPlayerInfo() >>> ArtistName: ${it.artistName}")
                } else {
                    DebugLog.debug(TAG, "requestPlayerInfo() >>> ignoring ArtistName - mood sound is playing")
                }
            }

            val audioVolume = requestFeature<V5AudioVolume>(
                device,
                V5DevInfoFeatID.AudioVolume
            )
            audioVolume?.let {
                postDeviceVolume(it.value)
                DebugLog.debug(TAG, "requestPlayerInfo() >>> AudioVolume: ${it.value}")
            }

            // The mute status is only logged; no LiveData is updated from it.
            val audioMuteStatus = requestFeature<V5AudioMuteStatus>(
                device,
                V5DevInfoFeatID.AudioMuteStatus
            )
            audioMuteStatus?.let {
                DebugLog.debug(TAG, "requestPlayerInfo() >>> mute status: ${it.isMuted}")
            }

            val activeAudioSource = requestFeature<V5ActiveAudioSource>(
                device,
                V5DevInfoFeatID.ActiveAudioSource
            )
            activeAudioSource?.let {
                if (!canSkip()) {
                    setInputSource(mapAudioSource(it.source))
                    DebugLog.debug(TAG, "requestPlayerInfo() >>> ActiveAudioSource: ${it.source}, mapped to: ${_inputSource.value}")
                } else {
                    DebugLog.debug(TAG, "requestPlayerInfo() >>> ignoring ActiveAudioSource - mood sound is playing, keeping MOOD source")
                }
            }

            // Don't override the input source if mood sound is playing
            if (!canSkip()) {
                // Re-applies the current source through the empty-state check, so an idle device
                // with no track names ends with a null source. This runs only while no mood sound
                // plays, so MOOD is kept.
                setInputSource(_inputSource.value)
            }
        } catch (th: Throwable) {
            DebugLog.error(TAG, "requestPlayerInfo() >>> error: $th")
        }
    }

    /**
     * Reports are dropped at once while the user is changing the volume, and checked again after
     * the 100 ms wait. Example: the user sets 10 at 0 ms, the device reports 8 at 50 ms and it is
     * dropped; a report of 10 at 300 ms is applied at 400 ms only if the shown value differs.
     */
    private fun postDeviceVolume(volume: Int) {
        if (localVolumeChanging) return
        deviceVolumeJob?.cancel()
        deviceVolumeJob = viewModelScope.launch(AppDispatchers.defaultDispatcher) {
            delay(deviceVolumeDelay)
            // Skips posting when the value is unchanged to avoid redundant observer updates.
            if (!localVolumeChanging && (_volume.value == null || _volume.value != volume)) {
                _volume.postValue(volume)
            }
        }
    }

    /**
     * Each call restarts the 220 ms window, so rapid slider moves keep device reports blocked
     * until 220 ms after the last move.
     */
    private fun postLocalVolume(volume: Int) {
        if (_volume.value == null || _volume.value != volume) {
            _volume.postValue(volume)
        }
        localVolumeChanging = true
        localVolumeJob?.cancel()
        localVolumeJob = viewModelScope.launch(AppDispatchers.defaultDispatcher) {
            delay(localVolumeDelay)
            localVolumeChanging = false
        }
    }

    // Asks the device for one feature and waits up to 6 s for its payload; null on failure.
    private suspend fun <T : IV5Payload> requestFeature(
        session: V5DeviceSession<*>,
        feature: V5DevInfoFeatID
    ): T? {
        // Completed once with the first payload for the requested feature.
        val result = CompletableDeferred<IV5Payload>()
        val listener = object : V5Listener {
            override fun onDevInfo(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
                // Reports that do not contain the requested feature are ignored, and the listener
                // stays registered for a later reply.
                devInfoMap[feature]?.let {
                    // The listener removes itself on the first match, so a later report cannot
                    // complete the deferred a second time.
                    session.removeListener(this)
                    result.complete(it)
                }
            }
        }

        // Registered before the request is sent so a reply that arrives before await is not
        // missed.
        session.addListener(listener)
        try {
            device.asyncGetDevInfoFeat(arrayOf(feature), device.isBtBusy())
        } catch (th: Throwable) {
            // Unregisters before rethrowing so a failed send leaves no listener behind; the
            // exception reaches the caller.
            session.removeListener(listener)
            throw th
        }
        // A timeout is caught here and turned into a null result instead of failing the caller.
        val payload = runCatching { withTimeout(6_000) { result.await() } }
        // On success the listener has already removed itself; after a timeout or cancellation it
        // is removed here.
        if (payload.isFailure) {
            session.removeListener(listener)
        }
        // A cancellation that is not a timeout is rethrown so the calling coroutine still stops
        // when its scope is cancelled.
        payload.exceptionOrNull()?.let { if (it is CancellationException && it !is TimeoutCancellationException) throw it }
        // The cast is unchecked because T is erased; a payload of another type would only fail
        // where the caller uses it as T.
        @Suppress("UNCHECKED_CAST")
        return payload.getOrNull() as T?
    }

    /**
     * True only when the device is connected, no mood sound plays, playback is not known to be
     * playing and both song and artist are null or blank.
     */
    private fun isEmptyState(): Boolean {
        return device.isBtConnected() && !canSkip() &&
            playing.value != true &&
            songName.value.isNullOrBlank() &&
            artistName.value.isNullOrBlank()
    }

    /**
     * The new value is ignored because updateProgress reads both sources again.
     */
    private fun onDurationChanged(value: Long?) {
        updateProgress()
    }

    private fun onPositionChanged(value: Long?) {
        updateProgress()
    }

    private fun updateProgress() {
        val duration = _duration.value
        val position = _position.value
        if (duration != null && duration > 0 && position != null) {
            // Example: position 30 and duration 120 give (30 / 120) * 100 = 25; a position past
            // the duration gives more than 100.
            progress.postValue(((position.toFloat() / duration.toFloat()) * 100).toInt())
        } else {
            // Posted when the duration is unknown or 0, which also avoids dividing by zero.
            progress.postValue(null)
        }
    }

    companion object {
        private const val TAG = "PortableV5PlayerViewModel"

        /**
         * Weak reference to the view model that last ran onCreate for a supported device; null
         * when none is registered or it was collected.
         */
        private var instance : WeakReference<PortableV5PlayerViewModel>? = null

        /**
         * Clears the mood sound data of the active instance, if any.
         */
        fun clearActiveMoodSound() {
            // Does nothing when no instance is registered or it was collected.
            instance?.get()?.let { currentInstance ->
                currentInstance.clearMoodSoundData()
            }
        }

        /**
         * Refreshes the mood sound state of the active instance, if any.
         */
        fun updateActiveMoodSound() {
            // Does nothing when no instance is registered or it was collected.
            instance?.get()?.let { currentInstance ->
                currentInstance.updateMoodSoundState()
            }
        }
    }

    /**
     * Pauses the mood sound if one is playing and tells the device to turn it off.
     * @return true if mood sound was handled, false if not mood sound mode
     */
    fun toggleMoodSoundPlayback(): Boolean {
        // Both conditions are needed: a mood sound that is selected but paused is not handled
        // here, so play() sends a device operation instead.
        if (MoodSoundPlayer.getCurrentMoodSound() != null && MoodSoundPlayer.isPlaying()) {
            // Uses the player's current mood sound name and falls back to the stored display name
            // only if that name is null.
            val moodSoundModeName = MoodSoundPlayer.getCurrentMoodSound()?.name ?: moodSoundName.value
            val v5Mode = mapMoodSoundNameToV5Mode(moodSoundModeName)

            try {
                // A failed OFF command is logged only; the local mood sound is still paused and
                // true is still returned.
                device.asyncSetDevInfoFeat(arrayOf(V5MoodSound(V5MoodSound.Status.OFF, v5Mode)), device.isBtBusy())
                DebugLog.debug(TAG, "toggleMoodSoundPlayback() >>> sent V5MoodSound OFF with mode: $v5Mode")
            } catch (e: Throwable) {
                DebugLog.error(TAG, "toggleMoodSoundPlayback() >>> failed to send V5MoodSound OFF: $e")
            }

            // Only pauses; the mood sound stays selected, so canSeek stays true and the mood
            // display remains until the state is refreshed.
            MoodSoundPlayer.pause()
            playing.postValue(false)
            
            DebugLog.debug(TAG, "toggleMoodSoundPlayback() >>> mood sound paused")
            return true
        }

        return false
    }

    /**
     * Update mood sound state from MoodSoundPlayer
     */
    fun updateMoodSoundState() {
        // Reads MoodSoundPlayer once on the default dispatcher and posts either the mood sound
        // display or the cleared mood state.
        viewModelScope.launch(AppDispatchers.defaultDispatcher) {
            val isPlaying = MoodSoundPlayer.isPlaying()
            val currentMood = MoodSoundPlayer.getCurrentMoodSound()

            DebugLog.debug(TAG, "updateMoodSoundState() >>> isPlaying: $isPlaying, currentMoodSound: ${currentMood?.name}")

            moodSoundPlaying.postValue(isPlaying)
            currentMood?.let { moodSound ->
                val name = moodSound.name.replaceFirstChar { if (it.isLowerCase()) it.titlecase() else it.toString() }
                // The name has its first letter upper-cased: "rain" becomes "Rain".
                moodSoundName.postValue(name)
                
                // Set mood sound image path for player display
                loadMoodSoundImage(moodSound)

                // Update LiveData properties for player display
                songName.postValue(name)  // Show the mood sound name as the song title
                // The artist line shows a fixed localised label instead of a device artist name.
                artistName.postValue(DrawableTextUtils.getDisplayString("mood_sound"))

                // Update other properties to match mood sound state
                playing.postValue(isPlaying)

                // Set input source to MOOD so UI hides unrelated controls
                _inputSource.postValue(EnumInputSource.MOOD)

                // The logged LiveData values may still be the old ones, because the postValue
                // calls above have not yet been applied on the main thread.
                DebugLog.debug(TAG, "updateMoodSoundState() >>> Mood sound active: ${moodSound.name}, playing: $isPlaying, albumCoverUrl: ${_albumCoverUrl.value}, inputSource: ${_inputSource.value}")
            } ?: run {
                // No active mood sound: clear LiveData so player can restore Pulse/input view
                moodSoundName.postValue(null)
                // Only mood-specific data and the cover are cleared here; song and artist names
                // are left as they are until the device reports new ones.
                moodSoundImagePath.postValue(null)
                _albumCoverUrl.postValue(null)
                // Restore source to BT
                setInputSource(EnumInputSource.BT)
                // The BT source goes through the empty-state check, so it can still be posted as
                // null.
                DebugLog.debug(TAG, "updateMoodSoundState() >>> Mood sound stopped - source restored with Pulse fallback")
                
                DebugLog.debug(TAG, "updateMoodSoundState() >>> No active mood sound, albumCoverUrl cleared")
            }
        }
    }

    /**
     * Clears all mood sound related data and reloads the player info from the device.
     */
    fun clearMoodSoundData() {
        // Clears the mood display data and then reloads the device state; if MoodSoundPlayer still
        // reports playing, requestPlayerInfo keeps ignoring device song, artist and source.
        viewModelScope.launch(AppDispatchers.defaultDispatcher) {
            moodSoundPlaying.postValue(false)
            moodSoundName.postValue(null)
            moodSoundImagePath.postValue(null)
            _albumCoverUrl.postValue(null)
            requestPlayerInfo()

            DebugLog.debug(TAG, "clearMoodSoundData() >>> Mood sound data cleared")
        }
    }
}
