package com.quavorio.webview

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.audiofx.LoudnessEnhancer
import androidx.annotation.Keep
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.blankj.utilcode.util.Utils
import com.quavorio.log.DebugLog

/**
 * Singleton player for mood sounds (background sounds/soundscapes)
 * Uses ExoPlayer with repeat mode to loop the sound
 * Handles audio focus changes (stop, pause, duck), handles
 * ACTION_AUDIO_BECOMING_NOISY, and exposes a volume control that combines
 * player volume and LoudnessEnhancer.
 */
@Keep
object MoodSoundPlayer {

    private const val TAG = "MoodSoundPlayer"

    // Default player-level volume when no explicit volume is set
    private const val DEFAULT_PLAYER_VOLUME = 1.0f

    // Duck multiplier applied when another component requests temporary focus
    private const val DUCK_VOLUME_MULTIPLIER = 0.6f

    // LoudnessEnhancer gain targets (millibels)
    private const val DEFAULT_LOUDNESS_GAIN_MB = 900
    private const val MAX_LOUDNESS_GAIN_MB = 1200

    private var exoPlayer: ExoPlayer? = null
    private var currentMoodSound: MoodSound? = null
    internal var isPlaying = false
    private var pausedByFocusLoss = false
    private var currentDeviceAddress: String? = null

    // Audio focus management
    private var audioManager: AudioManager? = null
    private var audioFocusRequest: AudioFocusRequest? = null

    // Volume state
    private var targetVolume = DEFAULT_PLAYER_VOLUME
    private var focusDuckMultiplier = 1.0f

    // Loudness enhancer for boosting beyond ExoPlayer's 100% cap
    private var loudnessEnhancer: LoudnessEnhancer? = null
    private var isReceiverRegistered = false

    // Broadcast receiver for ACTION_AUDIO_BECOMING_NOISY
    private val noisyReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == AudioManager.ACTION_AUDIO_BECOMING_NOISY) {
                DebugLog.debug(TAG, "Audio becoming noisy (device disconnected), stopping mood sound")
                // A noisy event persists the disabled state and notifies stop listeners, like a
                // user stop.
                stop(persistState = true, notifyListeners = true)
            }
        }
    }

    /** Registered listeners */
    private val moodSoundPlayListeners = mutableListOf<(MoodSound) -> Unit>()
    private val moodSoundStopListeners = mutableListOf<() -> Unit>()
    private val moodSoundPauseListeners = mutableListOf<() -> Unit>()
    private val audioFocusLostListeners = mutableListOf<() -> Unit>()

    // ── Callbacks ────────────────────────────────────────────────────────────

    /**
     * Callback triggered when a mood sound is successfully started
     */
    var onMoodSoundStartedCallback: ((String) -> Unit)? = null

    /**
     * Callback for permanent audio focus loss — manages the first audio-focus-lost listener.
     */
    var onAudioFocusLostCallback: (() -> Unit)?
        get() = audioFocusLostListeners.firstOrNull()
        set(value) {
            // The property aliases slot 0 of the list. Setting null removes whichever listener is
            // first, including one added through addAudioFocusLostListener-style calls. Setting a
            // value replaces slot 0 without adding.
            if (audioFocusLostListeners.isEmpty()) {
                value?.let { audioFocusLostListeners.add(it) }
            } else if (value != null) {
                audioFocusLostListeners[0] = value
            } else {
                audioFocusLostListeners.removeAt(0)
            }
        }

    /**
     * Callback that manages the first 'play' listener.
     */
    var onMoodSoundPlayCallback: ((MoodSound) -> Unit)?
        get() = moodSoundPlayListeners.firstOrNull()
        set(value) {
            // Same slot-0 aliasing as onAudioFocusLostCallback.
            if (moodSoundPlayListeners.isEmpty()) {
                value?.let { moodSoundPlayListeners.add(it) }
            } else if (value != null) {
                moodSoundPlayListeners[0] = value
            } else {
                moodSoundPlayListeners.removeAt(0)
            }
        }

    /**
     * Callback that manages the first 'stop' listener.
     */
    var onMoodSoundStopCallback: (() -> Unit)?
        get() = moodSoundStopListeners.firstOrNull()
        set(value) {
            if (moodSoundStopListeners.isEmpty()) {
                value?.let { moodSoundStopListeners.add(it) }
            } else if (value != null) {
                moodSoundStopListeners[0] = value
            } else {
                moodSoundStopListeners.removeAt(0)
            }
        }

    /**
     * Callback that manages the first 'pause' listener.
     */
    var onMoodSoundPauseCallback: (() -> Unit)?
        get() = moodSoundPauseListeners.firstOrNull()
        set(value) {
            if (moodSoundPauseListeners.isEmpty()) {
                value?.let { moodSoundPauseListeners.add(it) }
            } else if (value != null) {
                moodSoundPauseListeners[0] = value
            } else {
                moodSoundPauseListeners.removeAt(0)
            }
        }

    // ── Listener management ─────────────────────────────────────────────────

    fun addMoodSoundPlayListener(listener: (MoodSound) -> Unit) {
        // Duplicates are found by equals. To remove a listener, pass the same lambda instance that
        // was added.
        if (!moodSoundPlayListeners.contains(listener)) {
            moodSoundPlayListeners.add(listener)
        }
    }

    fun removeMoodSoundPlayListener(listener: (MoodSound) -> Unit) {
        moodSoundPlayListeners.remove(listener)
    }

    fun addMoodSoundStopListener(listener: () -> Unit) {
        if (!moodSoundStopListeners.contains(listener)) {
            moodSoundStopListeners.add(listener)
        }
    }

    fun removeMoodSoundStopListener(listener: () -> Unit) {
        moodSoundStopListeners.remove(listener)
    }

    fun addMoodSoundPauseListener(listener: () -> Unit) {
        if (!moodSoundPauseListeners.contains(listener)) {
            moodSoundPauseListeners.add(listener)
        }
    }

    fun removeMoodSoundPauseListener(listener: () -> Unit) {
        moodSoundPauseListeners.remove(listener)
    }

    private var isInitialized = false

    init {
        // Clean up state when the application process is destroyed
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                when (event) {
                    Lifecycle.Event.ON_STOP -> {
                        // App moved to background — keep mood sound playing
                        DebugLog.debug(TAG, "App moved to background, mood sound continues playing")
                    }
                    Lifecycle.Event.ON_DESTROY -> {
                        DebugLog.debug(TAG, "App process destroying, stopping mood sound and clearing state")
                        // Marks the device disabled but fires no stop listeners.
                        stopAndClearState()
                    }
                    else -> {}
                }
            }
        })
        isInitialized = true
    }

    /**
     * Plays a mood sound by name
     * @param soundName Sound name to play
     * @param deviceAddress Optional device address to associate with this mood sound
     * @param context Application context
     * @return true if started successfully, false otherwise
     */
    fun play(
        soundName: String,
        deviceAddress: String? = null,
        context: Context = Utils.getApp()
    ): Boolean {
        return try {
            val moodSound = MoodSoundHelper.getMoodSoundByName(soundName, context)
            if (moodSound == null) {
                DebugLog.warn(TAG, "Mood sound not found: $soundName")
                return false
            }

            play(moodSound, deviceAddress, context)
        } catch (e: Exception) {
            DebugLog.errorWithThrowable(TAG, "Error playing mood sound: $soundName", e)
            false
        }
    }

    /**
     * Plays a mood sound object
     * @param moodSound MoodSound to play
     * @param deviceAddress Optional device address to associate with this mood sound
     * @param context Application context
     * @return true if started successfully, false otherwise
     */
    fun play(
        moodSound: MoodSound,
        deviceAddress: String? = null,
        context: Context = Utils.getApp()
    ): Boolean {
        return try {
            DebugLog.debug(TAG, "Playing mood sound: ${moodSound.name} from ${moodSound.audioPath}, device: $deviceAddress")

            // If the same sound is already playing, skip the stop/start cycle
            if (currentMoodSound?.name == moodSound.name && isPlaying && exoPlayer?.isPlaying == true) {
                DebugLog.debug(TAG, "Same mood sound already playing: ${moodSound.name}, skipping restart")
                return true
            }

            // Stop current playback without persisting state or notifying listeners
            this.stop(persistState = false, notifyListeners = false)

            // Initialize audio manager
            if (audioManager == null) {
                audioManager = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
            }

            // Request audio focus
            if (!requestAudioFocus(context)) {
                DebugLog.warn(TAG, "Failed to request audio focus, but continuing playback")
            }

            // Verify the asset path is accessible before creating the player
            val assetStream = context.assets.open(moodSound.audioPath)
            assetStream.close()

            // Register for noisy audio events (headphone disconnect, etc.)
            registerNoisyReceiver(context)

            // Create and configure ExoPlayer
            val player = ExoPlayer.Builder(context).build()

            // Set audio attributes for music
            val audioAttributes = androidx.media3.common.AudioAttributes.Builder()
                .setUsage(C.USAGE_MEDIA)
                .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
                .build()
            // Focus is requested in requestAudioFocus, so passing true here would make ExoPlayer
            // request focus a second time.
            player.setAudioAttributes(audioAttributes, false)  // false = don't handle audio focus (we do it manually)

            // Re-bind the LoudnessEnhancer whenever the audio session changes
            player.addListener(object : Player.Listener {
                override fun onAudioSessionIdChanged(audioSessionId: Int) {
                    configureLoudnessEnhancer(audioSessionId)
                }
            })

            // Create media item with asset URI
            val mediaItem = MediaItem.fromUri("asset:///${moodSound.audioPath}")

            player.setMediaItem(mediaItem)
            player.repeatMode = Player.REPEAT_MODE_ALL
            // Effective volume is target times duck multiplier, clamped to 0..1. For example,
            // target 0.8 while ducked (0.6) gives 0.48.
            player.volume = (targetVolume * focusDuckMultiplier).coerceIn(0f, 1f)
            player.prepare()
            player.play()

            // The enhancer is bound right away when a session already exists, in case no change
            // callback follows.
            configureLoudnessEnhancer(player.audioSessionId)

            // State fields are set only after play() returns, so a failure above leaves them as
            // stop() left them.
            this@MoodSoundPlayer.exoPlayer = player
            currentMoodSound = moodSound
            isPlaying = true
            currentDeviceAddress = deviceAddress

            // Update state manager if device address is provided
            if (deviceAddress != null) {
                MoodSoundStateManager.updateEnabledState(deviceAddress, true)
            }

            DebugLog.debug(TAG, "Mood sound started successfully: ${moodSound.name}")

            // Notify play listeners
            for (listener in moodSoundPlayListeners.toList()) {
                listener(moodSound)
            }

            // Notify callback if set
            if (deviceAddress != null) {
                onMoodSoundStartedCallback?.invoke(deviceAddress)
                DebugLog.debug(TAG, "Notified callback to pause device playback")
            }

            true
        } catch (e: java.io.IOException) {
            DebugLog.errorWithThrowable(TAG, "Error playing mood sound: ${moodSound.name}", e)
            abandonAudioFocus()
            exoPlayer?.release()
            exoPlayer = null
            currentMoodSound = null
            isPlaying = false
            false
        } catch (e: Exception) {
            DebugLog.errorWithThrowable(TAG, "Unexpected error playing mood sound: ${moodSound.name}", e)
            abandonAudioFocus()
            exoPlayer?.release()
            exoPlayer = null
            currentMoodSound = null
            isPlaying = false
            false
        }
    }

    /**
     * Stops the currently playing mood sound
     * @param persistState If false, prevents updating MoodSoundStateManager (used during transitions)
     */
    fun stop(persistState: Boolean = true, notifyListeners: Boolean = true) {
        try {
            exoPlayer?.let { player ->
                if (player.isPlaying) {
                    player.stop()
                    DebugLog.debug(TAG, "Mood sound stopped: ${currentMoodSound?.name}")
                }
                player.release()
            }

            // Abandon audio focus
            abandonAudioFocus()

            // Only update state manager if explicitly persisting (not during transitions)
            if (persistState) {
                // This must run before the finally block clears currentDeviceAddress.
                currentDeviceAddress?.let { address ->
                    MoodSoundStateManager.updateEnabledState(address, false)
                }
            }

            // Notify stop listener
            if (notifyListeners) {
                for (listener in moodSoundStopListeners.toList()) {
                    listener()
                }
            }
        } catch (e: Exception) {
            DebugLog.errorWithThrowable(TAG, "Error stopping mood sound", e)
        } finally {
            unregisterNoisyReceiver()
            releaseLoudnessEnhancer()
            exoPlayer = null
            currentMoodSound = null
            isPlaying = false
            focusDuckMultiplier = 1.0f
            pausedByFocusLoss = false
            currentDeviceAddress = null
        }
    }

    /**
     * Stops playback and clears all state (called when app process is destroyed)
     */
    private fun stopAndClearState() {
        try {
            exoPlayer?.let { player ->
                if (player.isPlaying) {
                    player.stop()
                    DebugLog.debug(TAG, "Mood sound stopped due to app destruction")
                }
                player.release()
            }

            currentDeviceAddress?.let { address ->
                MoodSoundStateManager.updateEnabledState(address, false)
                DebugLog.debug(TAG, "Mood sound state cleared for device: $address")
            }
        } catch (e: Exception) {
            DebugLog.errorWithThrowable(TAG, "Error stopping and clearing mood sound state", e)
        } finally {
            exoPlayer = null
            currentMoodSound = null
            isPlaying = false
            currentDeviceAddress = null
        }
    }

    /**
     * Pauses the currently playing mood sound
     */
    fun pause() {
        try {
            // isPlaying and pause listeners change only if playback was requested (playing or about to play).
            exoPlayer?.let { player ->
                if (player.playWhenReady) {
                    player.pause()
                    isPlaying = false
                    DebugLog.debug(TAG, "Mood sound paused: ${currentMoodSound?.name}")

                    // Notify pause listener
                    for (listener in moodSoundPauseListeners.toList()) {
                        listener()
                    }
                }
            }
        } catch (e: Exception) {
            DebugLog.errorWithThrowable(TAG, "Error pausing mood sound", e)
        }
    }

    /**
     * Resumes the currently paused mood sound
     */
    fun resume() {
        try {
            exoPlayer?.let { player ->
                if (!player.isPlaying) {
                    // Play listeners are not notified on resume. They fire only from play().
                    player.play()
                    isPlaying = true
                    DebugLog.debug(TAG, "Mood sound resumed: ${currentMoodSound?.name}")
                }
            }
        } catch (e: Exception) {
            DebugLog.errorWithThrowable(TAG, "Error resuming mood sound", e)
        }
    }

    /**
     * Releases all resources
     */
    fun release() {
        // The device enabled state is kept, but stop listeners are told.
        stop(persistState = false, notifyListeners = true)
    }

    /**
     * Checks if a mood sound is currently playing
     */
    fun isPlaying(): Boolean = isPlaying && exoPlayer?.isPlaying == true

    /**
     * Gets the currently playing mood sound
     */
    fun getCurrentMoodSound(): MoodSound? = currentMoodSound

    /**
     * Sets the volume for mood sound playback
     * Uses both player volume and LoudnessEnhancer for maximum loudness (up to 1200mB)
     * @param volume Volume level (0.0 to 1.0)
     */
    fun setVolume(volume: Float) {
        try {
            // Out-of-range input is clamped. For example, 1.5 becomes 1.0 and -0.2 becomes 0.
            targetVolume = volume.coerceIn(0f, 1f)
            applyEffectiveVolume()
        } catch (e: Exception) {
            DebugLog.errorWithThrowable(TAG, "Error setting volume", e)
        }
    }

    // ═════════════════════════════════════════════════════════════════════════
    // Audio Focus
    // ═════════════════════════════════════════════════════════════════════════

    /**
     * Requests AUDIOFOCUS_GAIN for the media stream and sets the focus
     * change listener.
     *
     * Focus change responses:
     * - AUDIOFOCUS_LOSS: stop the player.
     * - AUDIOFOCUS_LOSS_TRANSIENT: pause the player — resume when focus returns.
     * - AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK: apply DUCK_VOLUME_MULTIPLIER — restore
     *   when focus returns.
     * - AUDIOFOCUS_GAIN: restore full volume and resume if it was paused.
     */
    private fun requestAudioFocus(context: Context): Boolean {
        // Returns false when no AudioManager was obtained. play() still proceeds.
        val am = audioManager ?: return false
        return try {
            val focusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                .setAudioAttributes(
                    AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build()
                )
                .setAcceptsDelayedFocusGain(false)
                .setWillPauseWhenDucked(false)
                .setOnAudioFocusChangeListener { focusChange -> handleAudioFocusChange(focusChange) }
                .build()
            // Stored before the request so abandonAudioFocus can release it even when the request
            // is denied.
            audioFocusRequest = focusRequest
            val result = am.requestAudioFocus(focusRequest)
            DebugLog.debug(TAG, "Audio focus request result (API 26+): $result")
            // Only GRANTED counts. Delayed gain is disabled above, so DELAYED is not expected.
            result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
        } catch (e: Exception) {
            DebugLog.errorWithThrowable(TAG, "Error requesting audio focus", e)
            false
        }
    }

    /**
     * Abandons audio focus.
     */
    private fun abandonAudioFocus() {
        val am = audioManager ?: return
        try {
            audioFocusRequest?.let {
                am.abandonAudioFocusRequest(it)
                DebugLog.debug(TAG, "Audio focus abandoned (API 26+)")
            }
            audioFocusRequest = null
        } catch (e: Exception) {
            DebugLog.errorWithThrowable(TAG, "Error abandoning audio focus", e)
        }
    }

    @Suppress("DEPRECATION")
    private fun handleAudioFocusChange(focusChange: Int) {
        when (focusChange) {
            // Both branches clear ducking. A gain while isPlaying is false calls resume() only after a
            // transient-loss pause. After stop() exoPlayer is null, so that call does nothing.
            AudioManager.AUDIOFOCUS_GAIN -> {
                DebugLog.debug(TAG, "Audio focus gained, restoring steady volume")
                if (isPlaying) {
                    focusDuckMultiplier = 1.0f
                    applyEffectiveVolume()
                } else {
                    // Was paused by transient loss — resume now that focus is back
                    focusDuckMultiplier = 1.0f
                    applyEffectiveVolume()
                    if (pausedByFocusLoss) resume()
                }
                pausedByFocusLoss = false
            }
            AudioManager.AUDIOFOCUS_LOSS -> {
                DebugLog.debug(TAG, "Audio focus lost permanently, stopping mood sound")
                // Focus-lost listeners run before stop(), so they still see the current sound and
                // device.
                for (listener in audioFocusLostListeners.toList()) {
                    listener()
                }
                stop(persistState = true, notifyListeners = true)
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                // Temporary loss — pause immediately
                DebugLog.debug(TAG, "Audio focus lost temporarily, pausing mood sound")
                val wasPlaying = isPlaying
                pause()
                pausedByFocusLoss = wasPlaying && !isPlaying
            }
            // Ducking scales only the player volume. The LoudnessEnhancer gain stays at its
            // targetVolume level.
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                // Ducking allowed — apply duck multiplier
                DebugLog.debug(TAG, "Audio focus lost with ducking, applying temporary attenuation")
                focusDuckMultiplier = DUCK_VOLUME_MULTIPLIER
                applyEffectiveVolume()
            }
        }
    }

    // ═════════════════════════════════════════════════════════════════════════
    // BroadcastReceiver — ACTION_AUDIO_BECOMING_NOISY
    // ═════════════════════════════════════════════════════════════════════════

    private fun registerNoisyReceiver(context: Context) {
        // The guard prevents double registration across consecutive play() calls.
        if (isReceiverRegistered) return
        try {
            val filter = IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
            // The application context is used for both register and unregister so the two calls
            // match, whatever context play() received.
            Utils.getApp().registerReceiver(noisyReceiver, filter)
            isReceiverRegistered = true
            DebugLog.debug(TAG, "Registered ACTION_AUDIO_BECOMING_NOISY receiver")
        } catch (e: Exception) {
            DebugLog.errorWithThrowable(TAG, "Error registering noisy receiver", e)
        }
    }

    private fun unregisterNoisyReceiver() {
        if (!isReceiverRegistered) return
        try {
            Utils.getApp().unregisterReceiver(noisyReceiver)
            // The flag is cleared only after a successful unregister.
            isReceiverRegistered = false
            DebugLog.debug(TAG, "Unregistered ACTION_AUDIO_BECOMING_NOISY receiver")
        } catch (e: Exception) {
            DebugLog.errorWithThrowable(TAG, "Error unregistering noisy receiver", e)
        }
    }

    // ═════════════════════════════════════════════════════════════════════════
    // Volume — unified model (target volume + duck multiplier → effective)
    // ═════════════════════════════════════════════════════════════════════════

    /** Applies the effective volume (target × duck multiplier) to ExoPlayer and updates LoudnessEnhancer. */
    private fun applyEffectiveVolume() {
        // Example: target 1.0 with duck 0.6 gives an effective volume of 0.6. The loudness gain
        // stays at 1200 mB.
        val effective = (targetVolume * focusDuckMultiplier).coerceIn(0f, 1f)
        exoPlayer?.volume = effective
        updateLoudnessEnhancerGain()
        DebugLog.debug(TAG, "Volume applied target=$targetVolume duck=$focusDuckMultiplier effective=$effective")
    }

    /**
     * Calculates the LoudnessEnhancer gain based on the target volume.
     *
     * The gain curve is designed so that:
     *   - Volume below 60 % → gain proportional to volume (900 mB × volume)
     *   - Volume 60 %–89 %  → default boost (900 mB)
     *   - Volume 90 %+      → maximum boost (1200 mB)
     */
    private fun calculateLoudnessGainMb(): Int {
        // Gain follows targetVolume only, not the duck multiplier, so ducking lowers the player
        // volume but leaves the boost unchanged. Worked values: 0.5 gives 450 mB, 0.59 gives 531
        // mB, 0.6 gives 900 mB, 0.9 and above give 1200 mB. The curve jumps at 0.6 and 0.9 instead
        // of rising smoothly.
        return when {
            targetVolume >= 0.9f -> MAX_LOUDNESS_GAIN_MB            // max boost at 90 %+
            targetVolume >= 0.6f -> DEFAULT_LOUDNESS_GAIN_MB   // default at 60 %+
            else -> (DEFAULT_LOUDNESS_GAIN_MB * targetVolume).toInt()
                .coerceIn(0, DEFAULT_LOUDNESS_GAIN_MB)
        }
    }

    /** Initializes (or refreshes) the LoudnessEnhancer for the given audio session. */
    private fun configureLoudnessEnhancer(audioSessionId: Int) {
        // Session 0 is the global output mix in the Android effect API, so attaching here would
        // boost all audio. Binding waits for onAudioSessionIdChanged to report a real session.
        if (audioSessionId == 0) return

        try {
            // Releasing first keeps at most one enhancer bound, because a session change creates a
            // new one.
            releaseLoudnessEnhancer()

            val gainMb = calculateLoudnessGainMb()
            val enhancer = LoudnessEnhancer(audioSessionId)
            enhancer.setTargetGain(gainMb)
            enhancer.setEnabled(true)
            loudnessEnhancer = enhancer

            DebugLog.debug(TAG, "LoudnessEnhancer enabled, gain=${gainMb}mB session=$audioSessionId")
        } catch (e: Exception) {
            DebugLog.warn(TAG, "LoudnessEnhancer not available: ${e.message}")
            releaseLoudnessEnhancer()
        }
    }

    /** Updates the LoudnessEnhancer gain when the volume changes. */
    private fun updateLoudnessEnhancerGain() {
        try {
            val gainMb = calculateLoudnessGainMb()
            loudnessEnhancer?.setTargetGain(gainMb)
            if (loudnessEnhancer != null) {
                DebugLog.debug(TAG, "LoudnessEnhancer gain updated to ${gainMb}mB")
            }
        } catch (e: Exception) {
            DebugLog.warn(TAG, "Failed to update LoudnessEnhancer gain: ${e.message}")
        }
    }

    /** Releases the LoudnessEnhancer resource safely. */
    private fun releaseLoudnessEnhancer() {
        try {
            // Errors are ignored because the enhancer is discarded either way.
            loudnessEnhancer?.setEnabled(false)
            loudnessEnhancer?.release()
        } catch (_: Exception) {
        } finally {
            // Cleared in finally so a failed release never leaves a stale reference.
            loudnessEnhancer = null
        }
    }
}
