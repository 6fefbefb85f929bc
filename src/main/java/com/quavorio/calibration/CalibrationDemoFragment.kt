/*
 * Plays a bundled demo video on a SurfaceView while asking the view model to play the demo sound,
 * and ends the hosting activity once playback stops. A single PLAYING/STOP state drives the page:
 * onCreateView sets PLAYING, attaches observers and then prepares the MediaPlayer. The completion,
 * error and setup-failure paths, as well as stopDemo, move it to STOP, and the STOP observer
 * finishes the activity. Error codes from the view model feed a count, and the banner shows only
 * when that count is positive and the state is STOP. The layout reads state through the public
 * getters, and onDestroyView releases the player and the surface callback.
 */
package com.quavorio.calibration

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
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.map

import app.databinding.CalibrationDemoBinding
import app.ids.DrawableRes
import app.thread.AppDispatchers
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.log.DebugLog

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * viewModel may be null. Every use goes through a safe call, so demo sound, calibration refresh
 * and error codes are then silently skipped.
 */
class CalibrationDemoFragment(
    private val viewModel: CalibrationViewModel?,
    private val device: CombinedDevice,
    private val listener: CalibrationMarker?
) : Fragment() {
    /**
     * These are read-only views for the layout, bound by setFragment(this) in onCreateView, so
     * only this class changes the mutable sources behind them.
     */
    fun getAbnormalCount(): LiveData<Int> = abnormalCount
    fun getResourceId(): Int = resourceId
    fun getPlayingLiveData(): LiveData<Boolean> = isPlaying
    fun getLastFrame(): LiveData<Bitmap?> = lastFrame
    fun getHasLastFrame(): LiveData<Boolean> = hasLastFrame
    fun getAbnormalBannerVisible(): LiveData<Boolean> = abnormalBannerVisible

    fun getPlayingFlag(): LiveData<Boolean> {
        return isPlayingFlag
    }

    /**
     * Error ids that fromId cannot map are dropped. When none remain, no dialog opens, and the
     * previous dialog is dismissed first so repeated clicks replace it rather than stack.
     */
    fun onAbnormalBannerClick3() {
        val issues = viewModel?.getErrorCodesData()
            ?.value.orEmpty().mapNotNull { EnumAbnormalIssue.fromId(it) }.toMutableList()

        if (issues.isEmpty()) {
            DebugLog.warn(TAG, "onAbnormalBannerClick() >>> no available abnormal issue displayable.")
            return
        }

        abnormalDialog?.dismiss()
        val activity = activity ?: return
        abnormalDialog = AbnormalIssueDialog(activity, device, issues).apply {
            show()
        }
    }

    /**
     * Seeks to the saved position and sets STOP, which the observer in onCreateView turns into
     * finishing the activity.
     */
    fun stopDemo() {
        device.cancelDemoSound()
        resetPlayback()
    }

    private var surfaceHolder: SurfaceHolder? = null
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Stays null until onPrepared, which stores the duration in milliseconds. resetPlayback
     * therefore seeks to the end only after preparation.
     */
    private var savedPosition: Int? = null

    private val uiState: MutableLiveData<EnumUIState> = MutableLiveData()
    private val isPlaying: LiveData<Boolean> = uiState.map { it == EnumUIState.PLAYING }
    private val isJblOne: Boolean = "jblone".equals("jblone", true)
    private val resourceId: Int = DrawableRes.calibration_demo
    private val isPlayingFlag: LiveData<Boolean> = uiState.map { it == EnumUIState.PLAYING }
    private val lastFrame: MutableLiveData<Bitmap?> = MutableLiveData()
    /**
     * Becomes false when frame extraction fails and null is stored.
     */
    private val hasLastFrame: LiveData<Boolean> = lastFrame.map { it != null }
    private val abnormalCount = MutableLiveData<Int>()
    /**
     * Recomputed by canShowBanner from two sources registered in observeAbnormalState.
     */
    private val abnormalBannerVisible = MediatorLiveData<Boolean>()

    private var abnormalDialog: AbnormalIssueDialog? = null

    /**
     * PLAYING is set before the observers attach, so the first delivered state does not finish the
     * page. The player is prepared last, after every observer its listeners rely on is in place.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = CalibrationDemoBinding.inflate(layoutInflater, container, false)
        binding.setLifecycleOwner(viewLifecycleOwner)
        binding.setFragment(this)
        // Always start playing when initialized
        uiState.setValue(EnumUIState.PLAYING)
        // Any STOP, whether from stopDemo, completion, error or setup failure, ends the activity.
        uiState.observe(viewLifecycleOwner) { if (EnumUIState.STOP == it) finishPage() }
        viewModel?.getErrorCodesData()?.observe(viewLifecycleOwner) {
            abnormalCount.setValue(it.size)
        }
        observeAbnormalState()
        prepareAndPlayDemoSound2(binding)
        return binding.root
    }

    /**
     * The surface callback is removed before release so that a later surfaceCreated does not act
     * on a released player.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        abnormalDialog?.dismiss()

        viewModel?.cancelDemoSound()
        surfaceHolder?.removeCallback(surfaceCallback)
        surfaceHolder = null

        mediaPlayer?.release()
        mediaPlayer = null
    }

    private fun observeAbnormalState() {
        // Each source recomputes with the other's current value. For example, count 2 while
        // PLAYING gives false, and a later switch to STOP gives true.
        abnormalBannerVisible.addSource(abnormalCount) { count ->
            abnormalBannerVisible.setValue(canShowBanner(count, uiState.value))
        }
        abnormalBannerVisible.addSource(uiState) { state ->
            abnormalBannerVisible.setValue(canShowBanner(abnormalCount.value, state))
        }
    }

    private fun finishPage() {
        DebugLog.info(TAG, "finishPage() >>> ")
        activity?.finish()
    }

    /**
     * Count 0 with STOP gives false, and count 3 with PLAYING also gives false. Both values must
     * be non-null.
     */
    private fun canShowBanner(count: Int?, uiState: EnumUIState?): Boolean {
        return count != null && count > 0 && uiState != null && EnumUIState.STOP == uiState
    }

    /**
     * Sound and calibration refresh are requested before the context check, so they still run when
     * the fragment has no context and the video is skipped.
     */
    private fun prepareAndPlayDemoSound2(binding: CalibrationDemoBinding) {
        viewModel?.playDemoSound()
        viewModel?.refreshCalibrationState()
        val ctx = context ?: run {
            DebugLog.error(TAG, "prepareAndPlayDemoSound() >>> ")
            return
        }
        // The callback attaches the player to the surface once it is created, which can happen
        // after this setup.
        surfaceHolder = binding.surfaceView.holder?.apply {
            addCallback(surfaceCallback)
        }

        // Any earlier player is reset before it is replaced by a new instance.
        mediaPlayer?.reset()
        val player = MediaPlayer()
        mediaPlayer = try {
            player.apply {
                val demoVideoUri = Uri.parse("android.resource://${ctx.packageName}/raw/demo_track")
                setDataSource(ctx, demoVideoUri)

                // A failure to attach the display is ignored
                runCatching {
                    setDisplay(surfaceHolder)
                }

                prepareAsync()

                setOnPreparedListener(PreparedListener())
                setOnCompletionListener(VideoCompletionListener(ctx, demoVideoUri))
                setOnErrorListener(ErrorListener())
            }
        } catch (e: Exception) {
            // On failure the new player is released, mediaPlayer becomes null, and STOP closes the
            // page.
            DebugLog.error(
                TAG,
                "prepareAndPlayDemoSound() >>> exception while preparing MediaPlayer: $e"
            )
            player.release()
            uiState.setValue(EnumUIState.STOP)
            null
        }
    }

    private fun resetPlayback() {
        // seekTo is skipped while savedPosition is still null.
        savedPosition?.let { mediaPlayer?.seekTo(it) }
        uiState.setValue(EnumUIState.STOP)
    }

    /**
     * Only surface creation is handled. Changes and destruction leave the player untouched.
     */
    private val surfaceCallback = object : SurfaceHolder.Callback {
        override fun surfaceCreated(surfaceHolder: SurfaceHolder) {
            DebugLog.info(TAG, "surfaceCreated() >>> ")
            mediaPlayer?.setDisplay(surfaceHolder)
        }

        override fun surfaceChanged(surfaceHolder: SurfaceHolder, format: Int, width: Int, height: Int) {
        }

        override fun surfaceDestroyed(surfaceHolder: SurfaceHolder) {
        }
    }

    /**
     * Records the duration for resetPlayback and starts playback unless the player is already
     * running.
     */
    private inner class PreparedListener : MediaPlayer.OnPreparedListener {
        override fun onPrepared(mp: MediaPlayer?) {
            val player = mp ?: run {
                DebugLog.error(TAG, "onPrepared() >>> missing MediaPlayer")
                return
            }
            savedPosition = player.duration

            if (!player.isPlaying) {
                DebugLog.debug(TAG, "onPrepared() >>> start play demo video")
                player.start()
            }
        }
    }

    /**
     * The frame is extracted on the worker dispatcher and stored on the main one. Position in
     * milliseconds times 1000 gives the microseconds getFrameAtTime expects, for example 12000 ms
     * becomes 12000000 µs.
     */
    private fun updateLastFrame2(ctx: Context, demoVideoUri: Uri, mPlayer: MediaPlayer) {
        lifecycleScope.launch(AppDispatchers.mainDispatcher) {
            val bitmap: Bitmap? = try {
                withContext(AppDispatchers.workerDispatcher) {
                    MediaMetadataRetriever().run {
                        try {
                            setDataSource(ctx, demoVideoUri)
                            getFrameAtTime(mPlayer.currentPosition * 1000L, MediaMetadataRetriever.OPTION_CLOSEST)
                        } finally {
                            // Releasing in finally frees the retriever even when setDataSource or
                            // extraction throws.
                            release()
                        }
                    }
                }
            } catch (e: Exception) {
                DebugLog.error(
                    TAG,
                    "updateLastFrame() >>> exception happened while extracting last frame " +
                            "of demo video: $e"
                )

                null
            }
            lastFrame.setValue(bitmap)
        }
    }

    private inner class VideoCompletionListener(
        private val ctx: Context,
        private val demoVideoUri: Uri
    ) :
        MediaPlayer.OnCompletionListener {
        /**
         * When isJblOne is set, the player seeks to its end. Otherwise the frame at the current
         * position is extracted. STOP is set through postValue in both cases.
         */
        override fun onCompletion(mp: MediaPlayer?) {
            DebugLog.info(TAG, "prepareAndPlayDemoSound() >>> video play complete")
            mp?.let {
                if (isJblOne) {
                    it.seekTo(mp.duration)
                } else {
                    updateLastFrame2(ctx, demoVideoUri, mp)
                }
            }
            uiState.postValue(EnumUIState.STOP)
        }
    }

    private inner class ErrorListener : MediaPlayer.OnErrorListener {
        /**
         * Returning true marks the error handled, so MediaPlayer does not also call the completion
         * listener. STOP then closes the page.
         */
        override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
            DebugLog.error(TAG, "onError() >>> what[$what] extra[$extra]")
            uiState.postValue(EnumUIState.STOP)
            return true
        }
    }

    /**
     * These two states alone drive playing indicators, banner visibility and page finishing.
     */
    enum class EnumUIState {
        PLAYING, STOP
    }

    companion object {
        private const val TAG = "CalibrationDemoFragment"
    }
}
