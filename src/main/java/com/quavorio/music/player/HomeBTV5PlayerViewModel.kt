/*
 * Drives the player screen for a Bluetooth V5 home device, turning device info replies and the
 * shared MoodSoundPlayer into LiveData the UI observes. onCreate registers the instance in a weak
 * companion slot and, when the owner is a Context, adds v5Listener and asks the device for song,
 * source, volume, play state, artist, mute and sleep fields; payloads arriving at the listener are
 * applied on the main dispatcher. Each overridden player command launches a coroutine that sends a
 * V5 feature set or get, and several of them drive the sleep timer rather than playback, as their
 * bodies show. A local one-second ticker counts the sleep timer down between device reports and is
 * restarted whenever a SleepSetting or SleepCountDown arrives or a new time is set. While
 * MoodSoundPlayer has a current sound, its name, image and state override song, artist, cover,
 * play state and input source.
 */
package com.quavorio.music.player

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.quavorio.connect.supportsCustomName
import com.quavorio.discover.bean.EnumMusicQuality
import com.quavorio.discover.bean.HomeV5DeviceInfo
import com.quavorio.music.EnumInputSource
import com.quavorio.music.service.EnumMusicServiceSource
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5ArtistName
import com.quavorio.v5protocol.bean.devinfofeat.V5AudioOperation
import com.quavorio.v5protocol.bean.devinfofeat.V5AudioVolume
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5MoodSound
import com.quavorio.v5protocol.bean.devinfofeat.V5SleepCountDown
import com.quavorio.v5protocol.bean.devinfofeat.V5SleepSetting
import com.quavorio.v5protocol.bean.devinfofeat.V5SongName
import com.quavorio.v5protocol.bean.devinfofeat.V5UnsupportedFeatureList
import com.quavorio.webview.MoodSound
import com.quavorio.webview.MoodSoundPlayer
import com.quavorio.log.DebugLog
import app.thread.AppDispatchers
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import java.lang.ref.WeakReference

/**
 * Takes the V5 device info that the base class holds as device; connectDevice later reassigns that
 * same property before connecting.
 */
class HomeBTV5PlayerViewModel(device: HomeV5DeviceInfo) :
    BasePlayerViewModel<HomeV5DeviceInfo>(device) {
    /**
     * Holds at most one instance through a WeakReference, so the static helpers reach whichever
     * view model ran onCreate last and do nothing once it has been cleared or collected.
     */
    companion object {

        // Static reference to the currently active ViewModel for global access
        private var currentInstance: WeakReference<HomeBTV5PlayerViewModel>? = null

        /**
         * Static method to clear mood sound data from anywhere in the app
         */
        fun clearMoodSoundData() {
            // Returns at once: the instance method only launches work on that view model's
            // viewModelScope.
            currentInstance?.get()?.clearMoodSoundData()
        }

        /**
         * Static method to update mood sound state from anywhere in the app
         */
        fun updateMoodSoundState() {
            currentInstance?.get()?.updateMoodSoundState()
        }
    }

    // device name, or the custom name when the device supports one
    private val showTitle: LiveData<String> = MutableLiveData(resolveDeviceName())

    // playing state of the device player
    private val showIsPlaying = MutableLiveData(false)

    /**
     * Shared by play(), toggleMoodSoundPlayback, updateMoodSoundState and AudioOperation reports,
     * where PLAY maps to true and every other operation to false.
     */
    override val isPlaying get() = showIsPlaying

    // song name, initially taken from the device
    private val showSongName = MutableLiveData<String>(device.getDeviceAddressText())

    // artist, initially the device display name
    private val showArtist = MutableLiveData<String>(device.getDisplayName())

    private val showAlbum: LiveData<String> = MutableLiveData()

    /**
     * Starts null, which keeps progress null until both duration and position hold values.
     */
    private val showDuration = MutableLiveData<Long>(null)

    private val showPosition = MutableLiveData<Long>()

    override val duration get() = showDuration

    override val position get() = showPosition

    // calculate by position and duration
    override val progress = MediatorLiveData<Int>()

    // volume reported by the device
    private val showVolume = MutableLiveData(device.getVolume())

    /**
     * Debounce window in milliseconds for device volume reports: postDeviceVolume publishes only
     * the value still pending after 100 ms, so a burst of reports gives one update.
     */
    private val volumeDelay = 100L

    internal val seekDelay = 220L

    // current input source
    private val showInputOption = MutableLiveData<EnumInputSource>(null)

    private val showServiceSource: LiveData<EnumMusicServiceSource> = MutableLiveData()

    private val showMusicQuality: LiveData<EnumMusicQuality> = MutableLiveData()

    override val serviceSource get() = showServiceSource
    override val quality get() = showMusicQuality

    private val showMoodSoundImage: LiveData<String?> = MutableLiveData(null)

    // album cover, set to the mood sound asset image while a mood sound is active
    private val showAlbumCoverUrl = MutableLiveData<String>(null)

    // sleep timer seconds from the device setting
    private val showSleepTimerCountdown = MutableLiveData(device.sleepTimerSecs)

    /**
     * Remaining sleep seconds as the UI sees them; set from user input, from SleepSetting and
     * SleepCountDown replies and at each ticker step, with 0 meaning off.
     */
    internal val sleepTimerValue = MutableLiveData<Int>(null)

    /**
     * volume publishes the sleep timer seconds rather than the device volume, which goes out
     * through bufferProgress instead.
     */
    override val volume get() = sleepTimerValue

    private val showMuted: LiveData<Boolean> = MutableLiveData(false)

    // whether the device supports SleepSetting
    private val isSleepSettingSupported = MutableLiveData(false)

    // mood sound playing state
    private val isMoodSoundPlaying = MutableLiveData(false)

    // mood sound name state (Forest, Ocean, Rain, etc.)
    private val showMoodSoundName = MutableLiveData<String?>(null)

    // Store image path for mood sounds
    private val showMoodImagePath = MutableLiveData<String?>(null)

    override val isMuted get() = showMuted

    override val isRepeat: LiveData<Boolean> = MutableLiveData(false)

    /**
     * Read-only view of SleepSetting support; seekTo and skipNext log and return while it is not
     * true, and requestSleepCountDownCorrection returns early.
     */
    val sleepTimerSupported get() = isSleepSettingSupported

    /**
     * bufferProgress carries the debounced device volume written by postDeviceVolume.
     */
    override val bufferProgress get() = showVolume

    override val title get() = showTitle

    override val inputSource get() = showInputOption

    /**
     * artist carries the album cover URL, which holds the asset path of the current mood sound
     * image or null.
     */
    override val artist get() = showAlbumCoverUrl

    override val album get() = showAlbum

    /**
     * albumArt carries the song name, which becomes the capitalised mood sound name while one is
     * current.
     */
    override val albumArt get() = showSongName

    /**
     * imageUrl carries the artist, set to Mood Sound while a mood sound is current.
     */
    override val imageUrl get() = showArtist

    /**
     * Pending debounce for a device volume report; each new report cancels it and starts a fresh
     * one.
     */
    private var volumeJob: Job? = null

    // while set, volume reports from the device are ignored
    internal var volumeJobSuppressed = false

    /**
     * Local countdown coroutine; refreshSleepTimerTicker cancels it before any restart, so at most
     * one ticker runs.
     */
    private var sleepTimerJob: Job? = null

    private var pollingJob: Job? = null

    init {
        // Either source changing reruns updateProgress, so progress follows both duration and
        // position.
        progress.addSource(showDuration) { updateProgress() }
        progress.addSource(showPosition) { updateProgress() }
        initGattListener()
    }

    // V5 Listener
    private val v5Listener = object : V5Listener {
        // Handles replies and notifications alike, since isNotify is not read.
        override fun onDevInfo(
            devInfoMap: Map<V5DevInfoFeatID, IV5Payload>,
            isNotify: Boolean
        ) {
            // Hops to the main dispatcher because the LiveData writes below use value, which must
            // be set on the main thread; payloads are applied in map iteration order.
            viewModelScope.launch(AppDispatchers.main()) {
                // Any payload type not listed falls to else and is dropped; volume goes through
                // the debounce instead of being written directly.
                devInfoMap.values.forEach { payload ->
                    when (payload) {
                        is V5UnsupportedFeatureList -> updateTimerSupport(payload)
                        is V5SongName -> showSongName.value = payload.songName
                        is V5ArtistName -> showArtist.value = payload.artistName
                        is V5AudioVolume -> postDeviceVolume(payload.value)
                        is V5AudioOperation -> showIsPlaying.value = payload.operation == V5AudioOperation.Operation.PLAY
                        is V5SleepSetting -> applySleepSetting(payload)
                        is V5SleepCountDown -> applySleepCountDown(payload)
                        else -> Unit
                    }
                }
            }
        }
    }

    /**
     * Acts as a play/pause toggle: if a mood sound is current and playing it is switched off and
     * the regular player is left alone; otherwise the opposite of the current playing flag is
     * sent.
     */
    override fun play() {
        viewModelScope.launch(AppDispatchers.main()) {
            try {
                // First check and handle mood sound state
                if (toggleMoodSoundPlayback()) {
                    DebugLog.debug("HomeBTV5PlayerViewModel", "playOrPause() >>> mood sound handled")
                    return@launch
                }

                // Handle regular player logic
                val operation = if (showIsPlaying.value == true) {
                    V5AudioOperation.Operation.PAUSE
                } else {
                    V5AudioOperation.Operation.PLAY
                }

                device.asyncSetDevInfoFeat(arrayOf(V5AudioOperation(operation)), device.isBtBusy())

                // Update playing state based on operation
                showIsPlaying.value = (operation == V5AudioOperation.Operation.PLAY)
                DebugLog.debug("HomeBTV5PlayerViewModel", "playOrPause() >>> operation: $operation")
            } catch (e: Throwable) {
                DebugLog.error("HomeBTV5PlayerViewModel", "playOrPause() >>> error: $e")
            }
        }
    }

    /**
     * Sets the device sleep timer to secs seconds: negative values clamp to 0 and 0 sends status
     * OFF. For example -5 sends OFF with 0 and stops the ticker, while 900 sends ON with 900 and
     * starts a 900 second local countdown.
     */
    override fun seekTo(secs: Int) {
        viewModelScope.launch(AppDispatchers.main()) {
            // Does nothing until a SleepSetting reply, or a feature list without SleepSetting in
            // it, has set support to true.
            if (isSleepSettingSupported.value != true) {
                DebugLog.debug(
                    "HomeBTV5PlayerViewModel",
                    "setSleepTimer() >>> SleepSetting is not supported, secs: $secs"
                )
                return@launch
            }

            try {
                val safeSecs = secs.coerceAtLeast(0)
                val status = if (safeSecs > 0) {
                    V5SleepSetting.Status.ON
                } else {
                    V5SleepSetting.Status.OFF
                }

                device.asyncSetDevInfoFeat(
                    arrayOf(V5SleepSetting(status, safeSecs)),
                    device.isBtBusy()
                )
                // Also cached on the device info, so skipNext can show it before the device
                // answers.
                device.sleepTimerSecs = safeSecs

                showSleepTimerCountdown.value = safeSecs
                sleepTimerValue.value = safeSecs
                refreshSleepTimerTicker(safeSecs)

                DebugLog.debug(
                    "HomeBTV5PlayerViewModel",
                    "setSleepTimer() >>> sent SleepSetting status=$status secs=$safeSecs"
                )
            } catch (e: Throwable) {
                DebugLog.error("HomeBTV5PlayerViewModel", "setSleepTimer() >>> error: $e")
            }
        }
    }

    /**
     * Reads the sleep timer back from the device: shows the cached seconds first, sends a
     * SleepSetting get, then waits up to 6 seconds for a reply carrying SleepSetting and applies
     * it.
     */
    override fun skipNext() {
        viewModelScope.launch(AppDispatchers.main()) {
            if (isSleepSettingSupported.value != true) {
                DebugLog.debug("HomeBTV5PlayerViewModel", "getSleepTimer() >>> SleepSetting is not supported")
                return@launch
            }
            try {
                showSleepTimerCountdown.value = device.sleepTimerSecs
                device.asyncGetDevInfoFeat(
                    arrayOf(V5DevInfoFeatID.SleepSetting),
                    device.isBtBusy()
                )
                // wait for the SleepSetting reply from the device
                val deferred = CompletableDeferred<IV5Payload>()
                // One-shot listener: ignores callbacks without a SleepSetting entry and removes
                // itself on the first one, so later notifications never touch the completed
                // deferred.
                val listener = object : V5Listener {
                    override fun onDevInfo(
                        devInfoMap: Map<V5DevInfoFeatID, IV5Payload>,
                        isNotify: Boolean
                    ) {
                        val payload = devInfoMap[V5DevInfoFeatID.SleepSetting] ?: return
                        device.removeListener(this)
                        deferred.complete(payload)
                    }
                }
                device.addListener(listener)
                // runCatching keeps the timeout out of the outer catch; after a timeout the
                // listener is still registered, so it is removed below and nothing is applied.
                val result = runCatching {
                    withTimeout(6000L) {
                        deferred.await()
                    }
                }
                if (result.exceptionOrNull() != null) {
                    device.removeListener(listener)
                }
                (result.getOrNull() as V5SleepSetting?)?.let {
                    applySleepSetting(it)
                }
                DebugLog.debug("HomeBTV5PlayerViewModel", "getSleepTimer() >>> requested SleepSetting")
            } catch (e: Throwable) {
                DebugLog.error("HomeBTV5PlayerViewModel", "getSleepTimer() >>> error: $e")
            }
        }
    }

    /**
     * Sends the new volume to the device; showVolume is not changed here and only follows a later
     * AudioVolume report through postDeviceVolume.
     */
    override fun setVolume3(newVolume: Int) {
        viewModelScope.launch(AppDispatchers.main()) {
            try {
                device.asyncSetDevInfoFeat(
                    arrayOf(V5AudioVolume(newVolume)),
                    device.isBtBusy()
                )

                // keep the BT device's volume in sync
                device.btDevice?.setRssi(newVolume)

                DebugLog.debug("HomeBTV5PlayerViewModel", "setVolume() >>> volume: $newVolume")
            } catch (e: Throwable) {
                DebugLog.error("HomeBTV5PlayerViewModel", "setVolume() >>> error: $e")
            }
        }
    }

    /**
     * Percent seeking sends nothing to the device; the call only logs.
     */
    override fun seekToPercent(percentage: Int) {
        // V5 devices don't require manual seek by progress
        DebugLog.debug("HomeBTV5PlayerViewModel", "seek() >>> not supported for V5 devices")
    }

    /**
     * True whenever MoodSoundPlayer has a current mood sound, whether playing or paused.
     */
    override fun canSeek() = MoodSoundPlayer.getCurrentMoodSound() != null

    /**
     * True only while the mood sound player is playing; toggleMoodSoundPlayback needs this and
     * canSeek together, and isIdleSource and requestPlayerInfo treat a playing mood sound as not
     * idle.
     */
    override fun canSkip() = MoodSoundPlayer.isPlaying()

    /**
     * Sends the NEXT operation and changes no local state.
     */
    override fun skipPrevious() {
        viewModelScope.launch(AppDispatchers.main()) {
            try {
                device.asyncSetDevInfoFeat(
                    arrayOf(V5AudioOperation(V5AudioOperation.Operation.NEXT)),
                    device.isBtBusy()
                )
                DebugLog.debug("HomeBTV5PlayerViewModel", "next() >>> sent")
            } catch (e: Throwable) {
                DebugLog.error("HomeBTV5PlayerViewModel", "next() >>> error: $e")
            }
        }
    }

    /**
     * Sends the PREV operation and changes no local state.
     */
    override fun pause() {
        viewModelScope.launch(AppDispatchers.main()) {
            try {
                device.asyncSetDevInfoFeat(
                    arrayOf(V5AudioOperation(V5AudioOperation.Operation.PREV)),
                    device.isBtBusy()
                )
                DebugLog.debug("HomeBTV5PlayerViewModel", "previous() >>> sent")
            } catch (e: Throwable) {
                DebugLog.error("HomeBTV5PlayerViewModel", "previous() >>> error: $e")
            }
        }
    }

    /**
     * Registers this instance for the companion helpers first, so they reach it even when the
     * owner is not a Context and the rest is skipped.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Set this as the current active instance
        currentInstance = WeakReference(this)
        // Connecting needs a Context, so an owner that is not one, such as a Fragment, leaves the
        // listener unregistered, no info requested and the initial mood sound check skipped.
        val context = owner as? Context ?: return
        connectDevice(device, context)

        // Check initial mood sound state
        updateMoodSoundState()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Runs on every resume, so the countdown shown after returning comes from the device
        // rather than only from the local ticker.
        requestSleepCountDownCorrection()
    }

    /**
     * Stops all three jobs and removes the shared listener but leaves MoodSoundPlayer alone, so a
     * playing mood sound keeps going.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        volumeJob?.cancel()
        pollingJob?.cancel()
        sleepTimerJob?.cancel()

        // Remove listeners
        device.removeListener(v5Listener)

        // Clear current instance if this is the active one
        if (currentInstance?.get() == this) {
            currentInstance = null
        }

        DebugLog.debug(
            "HomeBTV5PlayerViewModel",
            "onDestroy() >>> ViewModel destroyed, mood sound continues if playing"
        )
    }

    private fun connectDevice(info: HomeV5DeviceInfo, context: Context) {
        // Replaces the base device with info before connecting, so the listener and requests below
        // target it.
        this.device = info
        connect(context)
    }

    private fun connect(context: Context) {
        viewModelScope.launch(AppDispatchers.main()) {
            // Added before requestPlayerInfo so the replies to that request reach v5Listener.
            device.addListener(v5Listener)
            requestPlayerInfo()
        }
    }

    /**
     * Evaluated once when showTitle is built: a device with custom name support shows its custom
     * name, falling back to the device name when none is set; other devices show the device name.
     */
    private fun resolveDeviceName(): String? {
        if (device.supportsCustomName()) {
            return device.customName ?: device.getDeviceName()
        }
        return device.getDeviceName()
    }

    private fun loadMoodSoundImage(moodSound: MoodSound) {
        try {
            // Always use asset path
            val assetsUrl = "assets://${moodSound.imagePath}"
            showMoodImagePath.value = assetsUrl
            showAlbumCoverUrl.value = assetsUrl
            DebugLog.debug(
                "HomeBTV5PlayerViewModel",
                "loadMoodSoundImage() >>> Image path set for ${moodSound.name}: $assetsUrl"
            )
        } catch (e: Throwable) {
            DebugLog.error("HomeBTV5PlayerViewModel", "loadMoodSoundImage() >>> Failed to set image path: $e")
            showMoodImagePath.value = null
            showAlbumCoverUrl.value = null
        }
    }

    /**
     * Centralized mapping of mood sound name to V5MoodSound.Mode using Kotlin's when expression
     */
    private fun mapMoodSoundNameToMode(soundName: String?): V5MoodSound.Mode {
        // Matching ignores surrounding spaces and case, so " Ocean " maps to OCEAN; null or any
        // unlisted name falls back to FOREST.
        return when (soundName?.trim()?.lowercase()) {
            "forest" -> V5MoodSound.Mode.FOREST
            "ocean" -> V5MoodSound.Mode.OCEAN
            "rain" -> V5MoodSound.Mode.RAIN
            "fireplace" -> V5MoodSound.Mode.FIREPLACE
            "aurora" -> V5MoodSound.Mode.AURORA
            "calm" -> V5MoodSound.Mode.CALM
            "glow" -> V5MoodSound.Mode.AURORA //glow to aurora
            else -> {
                DebugLog.debug(
                    "HomeBTV5PlayerViewModel",
                    "mapMoodSoundNameToV5Mode() >>> unknown mood sound '$soundName', defaulting to FOREST"
                )
                V5MoodSound.Mode.FOREST
            }
        }
    }

    /**
     * Only acts when a mood sound is current and playing: it sends V5MoodSound OFF with the mode
     * matching the sound's name, pauses the local player, clears the playing flag and returns true
     * so play() skips the regular toggle. A failed send is logged and the local pause still
     * happens; otherwise it returns false and changes nothing.
     */
    fun toggleMoodSoundPlayback(): Boolean {
        if (canSeek() && canSkip()) {
            val currentMoodSound = MoodSoundPlayer.getCurrentMoodSound()
            // The stored display name is used only if the player's current sound is gone by this
            // point.
            val soundName = currentMoodSound?.name ?: showMoodSoundName.value
            val mode = mapMoodSoundNameToMode(soundName)
            try {
                device.asyncSetDevInfoFeat(
                    arrayOf(
                        V5MoodSound(V5MoodSound.Status.OFF, mode),
                    ),
                    device.isBtBusy()
                )
                DebugLog.debug(
                    "HomeBTV5PlayerViewModel",
                    "toggleMoodSoundPlayback() >>> sent V5MoodSound OFF with mode: $mode"
                )
            } catch (e: Throwable) {
                DebugLog.error(
                    "HomeBTV5PlayerViewModel",
                    "toggleMoodSoundPlayback() >>> failed to send V5MoodSound OFF: $e"
                )
            }
            MoodSoundPlayer.pause()
            showIsPlaying.value = false
            DebugLog.debug("HomeBTV5PlayerViewModel", "toggleMoodSoundPlayback() >>> mood sound paused")
            return true
        }
        return false
    }

    /**
     * Resets the mood fields and re-requests device info so the device's replies refill song,
     * artist and play state; until they arrive, song name and artist keep their mood values.
     */
    fun clearMoodSoundData() {
        viewModelScope.launch(AppDispatchers.main()) {
            isMoodSoundPlaying.value = false
            showMoodSoundName.value = null
            showMoodImagePath.value = null
            showAlbumCoverUrl.value = null

            // Reset to default device info when no mood sound is playing
            requestPlayerInfo()
            DebugLog.debug("HomeBTV5PlayerViewModel", "clearMoodSoundData() >>> Mood sound data cleared")
        }
    }

    /**
     * Copies MoodSoundPlayer's state into the screen: with a current sound, playing or paused, it
     * overrides song, artist, cover, play state and input source; with none it clears the mood
     * fields and sets the source to BT unless the screen is idle.
     */
    fun updateMoodSoundState() {
        viewModelScope.launch(AppDispatchers.main()) {
            val moodSoundPlayer = MoodSoundPlayer
            val isPlaying = moodSoundPlayer.isPlaying()
            val currentMoodSound = moodSoundPlayer.getCurrentMoodSound()

            DebugLog.debug(
                "HomeBTV5PlayerViewModel",
                "updateMoodSoundState() >>> isPlaying: $isPlaying, currentMoodSound: ${currentMoodSound?.name}"
            )

            // Update LiveData values
            isMoodSoundPlaying.value = isPlaying

            // Always reflect current state (active or stopped)
            if (currentMoodSound != null) {
                // Capitalises only the first character and keeps the rest: forest becomes Forest,
                // rain_storm becomes Rain_storm, and an empty name stays empty.
                var soundName = currentMoodSound.name
                if (soundName.isNotEmpty()) {
                    val first = soundName[0]
                    soundName = (if (first.isLowerCase()) first.titlecase() else first.toString()) +
                            soundName.substring(1)
                }
                showMoodSoundName.value = soundName
                loadMoodSoundImage(currentMoodSound)

                // Use mood sound name as song name for main title display
                showSongName.value = showMoodSoundName.value

                showArtist.value = "Mood Sound"
                // Show playing status based on isPlaying state
                showIsPlaying.value = isPlaying

                // Keep UI source as MOOD while a mood sound is active
                showInputOption.value = EnumInputSource.MOOD

                DebugLog.debug(
                    "HomeBTV5PlayerViewModel",
                    "updateMoodSoundState() >>> Mood sound active: ${currentMoodSound.name}, playing: $isPlaying, albumCoverUrl: ${showAlbumCoverUrl.value}, inputSource: ${showInputOption.value}"
                )
            } else {
                // No active mood sound, clear all mood sound data
                showMoodSoundName.value = null
                showMoodImagePath.value = null
                showAlbumCoverUrl.value = null
                // BT still ends up null through applyInputSource when nothing plays and both song
                // name and artist are blank.
                applyInputSource(EnumInputSource.BT)
                DebugLog.debug(
                    "HomeBTV5PlayerViewModel",
                    "updateMoodSoundState() >>> Mood sound stopped - source restored with Pulse fallback"
                )
                DebugLog.debug(
                    "HomeBTV5PlayerViewModel",
                    "updateMoodSoundState() >>> No active mood sound, albumCoverUrl cleared"
                )
            }
        }
    }

    /**
     * Restarts the local countdown from delayTime seconds without contacting the device: the old
     * ticker is always cancelled, and 0 or less leaves none running. The new ticker lowers both
     * sleep LiveData once a second down to 0, so 3 publishes 2, 1 and 0 over three seconds.
     */
    private fun refreshSleepTimerTicker(delayTime: Int) {
        DebugLog.debug(
            "HomeBTV5PlayerViewModel",
            "refreshSleepTimerTicker() >>> cancel auto sleep timer [$delayTime]"
        )
        sleepTimerJob?.cancel()
        if (delayTime <= 0) {
            return
        }
        sleepTimerJob = viewModelScope.launch(AppDispatchers.main()) {
            var remainSecs = delayTime
            while (remainSecs > 0) {
                delay(1000)
                remainSecs--
                showSleepTimerCountdown.value = remainSecs
                sleepTimerValue.value = remainSecs
            }
        }
    }

    /**
     * Asks for all player fields in one get, with the replies arriving through v5Listener rather
     * than as a return value. Afterwards, unless a mood sound is playing, the current source is
     * passed back through applyInputSource, which nulls it when the screen is idle.
     */
    private suspend fun requestPlayerInfo() {
        try {
            device.asyncGetDevInfoFeat(
                arrayOf(
                    V5DevInfoFeatID.SongName,
                    V5DevInfoFeatID.ActiveAudioSource,
                    V5DevInfoFeatID.AudioVolume,
                    V5DevInfoFeatID.AudioOperation,
                    V5DevInfoFeatID.ArtistName,
                    V5DevInfoFeatID.AudioMuteStatus,
                    V5DevInfoFeatID.SleepSetting,
                    V5DevInfoFeatID.SleepCountDown,
                    V5DevInfoFeatID.AudioMuteStatus
                ),
                device.isBtBusy()
            )
            if (!canSkip()) {
                applyInputSource(showInputOption.value)
            }
        } catch (e: Throwable) {
            DebugLog.error("HomeBTV5PlayerViewModel", "requestPlayerInfo() >>> error: $e")
        }
    }

    // asks the device for the current SleepCountDown to correct the local ticker
    private fun requestSleepCountDownCorrection() {
        viewModelScope.launch(AppDispatchers.main()) {
            // Skipped until SleepSetting support is true, so a resume before any SleepSetting
            // reply sends nothing.
            if (isSleepSettingSupported.value != true) return@launch
            try {
                device.asyncGetDevInfoFeat(
                    arrayOf(V5DevInfoFeatID.SleepCountDown),
                    device.isBtBusy()
                )
                // wait for the SleepCountDown reply from the device
                val deferred = CompletableDeferred<IV5Payload>()
                // Same one-shot pattern as skipNext, keyed on SleepCountDown; a 6 second timeout
                // removes it and leaves the ticker as it was.
                val listener = object : V5Listener {
                    override fun onDevInfo(
                        devInfoMap: Map<V5DevInfoFeatID, IV5Payload>,
                        isNotify: Boolean
                    ) {
                        val payload = devInfoMap[V5DevInfoFeatID.SleepCountDown] ?: return
                        device.removeListener(this)
                        deferred.complete(payload)
                    }
                }
                device.addListener(listener)
                val result = runCatching {
                    withTimeout(6000L) {
                        deferred.await()
                    }
                }
                if (result.exceptionOrNull() != null) {
                    device.removeListener(listener)
                }
                (result.getOrNull() as V5SleepCountDown?)?.let {
                    applySleepCountDown(it)
                }
                DebugLog.debug(
                    "HomeBTV5PlayerViewModel",
                    "requestSleepCountDownCorrection() >>> requested SleepCountDown"
                )
            } catch (e: Throwable) {
                DebugLog.error("HomeBTV5PlayerViewModel", "requestSleepCountDownCorrection() >>> error: $e")
            }
        }
    }

    private fun applyInputSource(newInputSource: EnumInputSource?) {
        // Idle wins over the requested source: while isIdleSource holds the source becomes null
        // whatever is passed.
        showInputOption.value = if (isIdleSource()) {
            null
        } else {
            newInputSource
        }
    }

    private fun applySleepCountDown(countDown: V5SleepCountDown) {
        // Only status ON keeps the device's seconds; any other status counts as 0 and stops the
        // ticker. Unlike applySleepSetting it leaves device.sleepTimerSecs and
        // showSleepTimerCountdown alone, so they keep the configured length.
        val remainSecs = if (countDown.status == V5SleepSetting.Status.ON) {
            countDown.timeInSeconds
        } else 0

        sleepTimerValue.value = remainSecs
        refreshSleepTimerTicker(remainSecs)
        DebugLog.debug(
            "HomeBTV5PlayerViewModel",
            "applySleepCountDown() >>> status=${countDown.status}, remainSecs=$remainSecs"
        )
    }

    private fun applySleepSetting(sleepSetting: V5SleepSetting) {
        // Receiving a SleepSetting marks the feature supported, even after a feature list had
        // cleared it.
        isSleepSettingSupported.value = true

        // An ON setting of 600 stores 600 on the device info and both LiveData and restarts the
        // ticker from 600; OFF stores 0 everywhere and stops it.
        val targetSecs = if (sleepSetting.status == V5SleepSetting.Status.ON) {
            sleepSetting.timeInSeconds
        } else {
            0
        }
        device.sleepTimerSecs = targetSecs
        showSleepTimerCountdown.value = targetSecs
        sleepTimerValue.value = targetSecs
        refreshSleepTimerTicker(targetSecs)
        DebugLog.debug(
            "HomeBTV5PlayerViewModel",
            "applySleepSetting() >>> status=${sleepSetting.status}, secs=$targetSecs"
        )
    }

    private fun isIdleSource(): Boolean {
        // Idle means no mood sound playing, the player not marked playing (null counts as not),
        // and both song name and artist null or blank.
        return !canSkip() && showIsPlaying.value != true && showSongName.value.isNullOrBlank() && showArtist.value.isNullOrBlank()
    }

    // progress in percent of the duration
    private fun updateProgress() {
        val total = showDuration.value
        val secs = showPosition.value
        // Integer percent, truncated: position 45 of duration 180 gives 25. A null or non-positive
        // duration, or a null position, gives null.
        if (total != null && total > 0 && secs != null) {
            progress.value = (secs.toFloat() / total * 100).toInt()
            return
        }
        progress.value = null
    }

    private fun postDeviceVolume(volume: Int) {
        // Reports are dropped while volumeJobSuppressed is set, checked both on arrival and after
        // the 100 ms wait; only the last value of a burst is published.
        if (volumeJobSuppressed) return
        volumeJob?.cancel()
        volumeJob = viewModelScope.launch(AppDispatchers.main()) {
            delay(volumeDelay)
            if (volumeJobSuppressed) {
                return@launch
            }
            // Equal values are not written again, so observers are not notified twice for the same
            // volume.
            if (showVolume.value == null || showVolume.value != volume) {
                showVolume.value = volume
            }
        }
    }

    private fun updateTimerSupport(devInfo: V5UnsupportedFeatureList) {
        // The list names unsupported features by id; when SleepSetting's id is absent the timer
        // counts as supported.
        val supported = !devInfo.unsupported.contains(V5DevInfoFeatID.SleepSetting.id)
        isSleepSettingSupported.value = supported
        // When unsupported, every stored timer value is zeroed and the ticker stopped; a later
        // SleepSetting reply still sets support back to true in applySleepSetting.
        if (!supported) {
            device.sleepTimerSecs = 0
            showSleepTimerCountdown.value = 0
            sleepTimerValue.value = 0
            refreshSleepTimerTicker(0)
        }
        DebugLog.debug(
            "HomeBTV5PlayerViewModel",
            "updateTimerSupport() >>> sleepSettingSupported=$supported, unsupported=${devInfo.unsupported}"
        )
    }

    private fun initGattListener() {
    }

}
