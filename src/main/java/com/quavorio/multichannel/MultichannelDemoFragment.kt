/*
 * Plays a bundled demo video on a SurfaceView while the device plays its demo sound, and moves the
 * host activity to its home pages when playback completes or the user skips. Playing or stopped
 * state and a captured last frame are exposed as LiveData for data binding. onCreateView sets
 * PLAYING and calls prepareAndPlay, which builds a MediaPlayer, attaches the surface and prepares
 * it asynchronously. PreparedListener then starts playback and records the duration. onDestroyView
 * cancels the device sound, detaches the surface callback and releases the player.
 */
package com.quavorio.multichannel

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.map
import app.databinding.MultichannelDemoBinding
import app.thread.AppDispatchers
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.log.DebugLog
import device.control.DeviceControlCallbacks
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Takes the device whose demo sound runs alongside the video and the activity that receives the
 * navigation call when the demo ends.
 */
class MultichannelDemoFragment(private val device: CombinedDevice, activity: MultichannelActivity) : Fragment() {
    private val hostActivity: MultichannelActivity = activity
    private var mediaPlayer: MediaPlayer? = null
    private val viewModel: MultichannelViewModel by activityViewModels()
    /**
     * Set to the player's duration in onPrepared; while it is still null, a skip leaves the player
     * position unchanged.
     */
    private var seekPosition: Int? = null

    /**
     * Single source of the PLAYING/STOP state; both mapped Boolean LiveData values are true only
     * while it holds PLAYING.
     */
    private val uiState: MutableLiveData<EnumUIState> = MutableLiveData()
    public val playingStateLiveData: LiveData<Boolean> = uiState.map { enumUIState -> enumUIState == EnumUIState.PLAYING }
    public val placeholder = app.ids.DrawableRes.demo_placeholder
    public val playingStateCopyLiveData = uiState.map { it == EnumUIState.PLAYING }

    private val _lastFrame = MutableLiveData<Bitmap?>()
    val lastFrame: LiveData<Bitmap?>
        get() = _lastFrame
    /**
     * Becomes true once updateLastFrame posts a non-null frame; stays false if frame extraction
     * failed or never ran.
     */
    val bitmapReadyLiveData = lastFrame.map { it != null }

    // Brand check of this build: when it matches, playback stays on the last frame after completion
    private val seekToEndOnCompletion: Boolean = "acmeapp".equals("acmeapp", true)

    private var surfaceHolder: SurfaceHolder? = null
    /**
     * Only surfaceCreated acts: when the surface appears after the player exists, the display is
     * attached then.
     */
    private val surfaceCallback = object : SurfaceHolder.Callback {
        override fun surfaceCreated(holder: SurfaceHolder) {
            DebugLog.info(TAG, "surfaceCreated() >>> ")
            mediaPlayer?.apply {
                setDisplay(holder)
            }
        }

        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}
        override fun surfaceDestroyed(holder: SurfaceHolder) {}
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding: MultichannelDemoBinding = MultichannelDemoBinding.inflate(layoutInflater, container, false).apply {
            lifecycleOwner = viewLifecycleOwner
            setFragment(this@MultichannelDemoFragment)
        }

        // Set before prepareAndPlay so that a setup failure inside it can switch the state to
        // STOP.
        uiState.value = EnumUIState.PLAYING
        prepareAndPlay(binding)

        return binding.root
    }

    private fun prepareAndPlay(binding: MultichannelDemoBinding) {
        // The device sound is triggered before the context check, so it starts even when video
        // setup returns early.
        device.playDemoSound()
        val ctx: Context = context ?: run {
            DebugLog.error(TAG, "prepareAndPlayDemoSound() >>> ")
            return
        }
        surfaceHolder = binding.surfaceView.holder?.apply { addCallback(surfaceCallback) }
        // Any earlier player is reset before a new instance replaces it.
        mediaPlayer?.reset()
        val player = MediaPlayer()
        // If any setup call throws, the new player is released, the state becomes STOP and
        // mediaPlayer stays null, so later calls through it do nothing.
        mediaPlayer = try {
            player.apply {
                val demoVideoUri = Uri.parse("android.resource://${ctx.packageName}/raw/demo_track")
                setDataSource(ctx, demoVideoUri)
                // A failing setDisplay() is ignored; surfaceCreated() sets the display again
                runCatching { setDisplay(surfaceHolder) }
                // Returns at once; playback begins only when PreparedListener is called.
                prepareAsync()
                setOnPreparedListener(PreparedListener())
                val listener = CustomMediaPlayerCompleteListener(ctx, demoVideoUri!!)
                setOnCompletionListener(listener)
                setOnErrorListener(ErrorListener())
            }
        } catch (e: Exception) {
            DebugLog.error(TAG, "prepareAndPlayDemoSound() >>> exception while preparing MediaPlayer: $e")
            player.release()
            uiState.value = EnumUIState.STOP
            null
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        stopDemo()
        surfaceHolder?.apply { removeCallback(surfaceCallback) }
        surfaceHolder = null
        mediaPlayer?.release()
        mediaPlayer = null
    }

    inner class CustomMediaPlayerCompleteListener(private val ctx: Context, private val demoVideoUri: Uri)
        : MediaPlayer.OnCompletionListener {
        override fun onCompletion(mp: MediaPlayer?) {
            DebugLog.info(TAG, "prepareAndPlayDemoSound() >>> video play complete")
            // Either jumps to the final position or extracts a bitmap of the current frame for the
            // placeholder view.
            mp?.also { if (seekToEndOnCompletion) it.seekTo(it.duration) else updateLastFrame(ctx, demoVideoUri, it) }
            // After a 300 ms pause it navigates, then sets STOP; lifecycleScope cancels this if
            // the fragment is destroyed first.
            lifecycleScope.launch {
                delay(300L)
                hostActivity.openHomePages(viewModel.findGroupOwner())
                uiState.value = EnumUIState.STOP
            }
        }
    }

    private inner class ErrorListener : MediaPlayer.OnErrorListener {
        override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
            DebugLog.error(TAG, "onError() >>> what[$what] extra[$extra]")
            // postValue delivers the update on the main thread whichever thread calls it.
            uiState.postValue(EnumUIState.STOP)
            // Returning true marks the error as handled, so MediaPlayer does not go on to call the
            // completion listener.
            return true
        }
    }

    private inner class PreparedListener : MediaPlayer.OnPreparedListener {
        override fun onPrepared(mp: MediaPlayer?) {
            if (mp == null) {
                DebugLog.error(TAG, "onPrepared() >>> missing MediaPlayer")
                return
            }
            // Storing the duration makes a later skip seek to the very end, e.g. 30000 ms for a
            // 30-second clip.
            seekPosition = mp.duration
            if (!mp.isPlaying) {
                DebugLog.debug(TAG, "onPrepared() >>> start play demo video")
                mp.start()
            }
        }
    }

    /**
     * Reads the frame at the player's current position on the worker dispatcher; milliseconds
     * become microseconds, so 12345 ms requests 12345000 µs. The retriever is released in finally,
     * and any exception yields a null frame.
     */
    private fun updateLastFrame(ctx: Context, demoVideoUri: Uri, mPlayer: MediaPlayer) {
        lifecycleScope.launch(AppDispatchers.getMainDispatcher()) {
            val bitmap: Bitmap? = try {
                withContext(AppDispatchers.getWorkerDispatcher()) {
                    MediaMetadataRetriever().run {
                        try {
                            setDataSource(ctx, demoVideoUri)
                            getFrameAtTime(mPlayer.currentPosition * 1000L, MediaMetadataRetriever.OPTION_CLOSEST)
                        } finally {
                            release()
                        }
                    }
                }
            } catch (e: Exception) {
                DebugLog.error(TAG, "updateLastFrame() >>> exception happened while extracting last frame of demo video: $e")
                null
            }
            _lastFrame.value = bitmap
        }
    }

    /**
     * Cancels the device sound, pauses a playing video, seeks to its end and sets STOP, then
     * navigates after one second.
     */
    fun onSkipBtnClick() {
        stopDemo()
        mediaPlayer?.takeIf { it.isPlaying }?.pause()
        stopAtSeekPosition()
        lifecycleScope.launch {
            delay(1000)
            hostActivity.openHomePages(viewModel.findGroupOwner())
        }
    }

    private fun stopAtSeekPosition() {
        seekPosition?.apply { mediaPlayer?.seekTo(this) }
        uiState.value = EnumUIState.STOP
    }

    /**
     * Only cancels the device's demo sound; the video player is left untouched.
     */
    fun stopDemo() {
        device.cancelDemoSound()
    }

    enum class EnumUIState {
        PLAYING, STOP
    }

    companion object {
        private const val TAG = "MultichannelDemoFragment"
    }
}
