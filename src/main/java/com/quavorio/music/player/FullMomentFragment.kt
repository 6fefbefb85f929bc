/*
 * Shows a full-screen moment and player view for the device targeted by the host
 * FullPlayerActivity. onCreate obtains a MomentViewModel and a OnePlayerViewModel scoped to that
 * activity and registers both on the activity lifecycle. onCreateView then calls bindData, which
 * observes their LiveData and turns each value into the fragment's own LiveData fields through the
 * companion helpers. The layout reaches those fields and the click callbacks through
 * binding.fragment. User actions flow back to the view models through the callbacks and
 * SeekBarListener, and onDestroy removes the lifecycle registrations made in onCreate.
 */
package com.quavorio.music.player

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.databinding.FullMomentFragmentBinding
import app.ids.ResourceIds3
import app.thread.AppDispatchers
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.moment.AutoMomentOffDialog
import com.quavorio.moment.EnumMoment
import com.quavorio.moment.MomentViewModel
import com.quavorio.moment.MomentViewModelFactory
import com.quavorio.music.MusicSourceUtils
import com.quavorio.observeThreeSources
import com.quavorio.observeTwoSources
import com.galsaza.app.ZentaliaApplication
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class FullMomentFragment : AbsFullFragment() {

    /**
     * The safe cast yields null under any other host activity, and every caller then does nothing.
     */
    private val fullPlayerActivity: FullPlayerActivity?
        get() = activity as? FullPlayerActivity

    /**
     * This is re-read from the activity on each access and is null unless targetDevice is a
     * CombinedDevice.
     */
    private val discoverDevice: CombinedDevice?
        get() = fullPlayerActivity?.targetDevice as? CombinedDevice

    /**
     * Both view models stay null when onCreate finds no host activity or device, and bindData then
     * logs a warning and binds nothing.
     */
    private var momentViewModel: MomentViewModel? = null
    private var playerViewModel: OnePlayerViewModel? = null
    /**
     * Keeping the dialog lets a repeated show, or onDestroy, dismiss the one already open.
     */
    private var autoOffDialog: AutoMomentOffDialog? = null

    private val tickerText = MutableLiveData<String>()
    fun getTickerTextLiveData(): LiveData<String> = tickerText
    /**
     * bindData fills this through observeThreeSources, and its value comes only from
     * isTickerVisible.
     */
    private val tickerVisible = MediatorLiveData<Boolean>()
    val tickerVisibleLiveData: LiveData<Boolean> get() = tickerVisible

    private val momentName = MediatorLiveData<String>()
    fun getMomentNameLiveData(): LiveData<String> = momentName
    private val momentSubtitle = MediatorLiveData<String>()
    fun getMomentSubtitleLiveData(): LiveData<String> = momentSubtitle
    private val playlistSelected = MutableLiveData<Boolean>()
    fun getPlaylistSelectedLiveData(): LiveData<Boolean> = playlistSelected

    private val title = MutableLiveData<String>()
    fun getTitleLiveData(): LiveData<String> = title
    private val subtitle = MutableLiveData<String>()
    fun getSubtitleLiveData(): LiveData<String> = subtitle

    private val momentEnabled = MutableLiveData<Boolean>()
    fun getMomentEnabledLiveData(): LiveData<Boolean> = momentEnabled

    private val iconRes = MutableLiveData<Int>()
    fun getIconResLiveData(): LiveData<Int> = iconRes

    private val notPlaylist = MutableLiveData<Boolean>()
    fun getNotPlaylistLiveData(): LiveData<Boolean> = notPlaylist

    companion object {
        private const val TAG = "FullMomentFragment"

        /**
         * These extension helpers sit in the companion but still write the fragment's private
         * LiveData, because the companion is nested in the class.
         */
        private fun FullMomentFragment.onTitleChanged(title: String?) {
            this.title.value = title
        }

        private fun FullMomentFragment.onTickerVisibleChanged(
            timerEnableLiveData: Boolean?,
            countdownSec: Int?,
            sleepTimerRemain: Int?
        ) {
            DebugLog2.debug(TAG) {
                "updateTickerVisible() >>> timerEnable: $timerEnableLiveData, " +
                        "timerCountdownSec: $countdownSec, " +
                        "sleepTimerRemainSecs: $sleepTimerRemain"
            }
            // For example, timer enabled, a countdown of 30 and 0 seconds remaining give false, so
            // the ticker stays hidden.
            tickerVisible.value = isTickerVisible(timerEnableLiveData, countdownSec, sleepTimerRemain)
        }

        private fun FullMomentFragment.onMomentChanged(moment: EnumMoment?) {
            // A null moment clears the name and icon, sets playlistSelected and momentEnabled to
            // false, and sets notPlaylist to true.
            momentName.value = moment?.let { getString(it.displayNameStringRes) }
            playlistSelected.value = moment == EnumMoment.MOMENT_PLAYLIST
            momentEnabled.value = moment == EnumMoment.MOMENT_PLAYLIST
            notPlaylist.value = moment != EnumMoment.MOMENT_PLAYLIST
            iconRes.value = moment?.iconLargeImgRes
        }

        private fun FullMomentFragment.onMomentSubtitleChanged(moment: EnumMoment?, mediaId: String?) {
            // The fallback text is null when ZentaliaApplication.instance is null.
            momentSubtitle.value = MusicSourceUtils.resolveMomentTitle(moment, mediaId, ZentaliaApplication.instance?.getString(ResourceIds3.fallbackSubtitle))
        }

        private fun FullMomentFragment.onSubtitleChanged(subtitle: String?) {
            this.subtitle.value = subtitle
        }

        private fun FullMomentFragment.scheduleTimerAction() {
            // The job runs in the fragment's lifecycleScope, so destroying the fragment within the
            // 500 ms delay cancels it before skipNext.
            lifecycleScope.launch(AppDispatchers.getDefaultDispatcher()) {
                delay(500)
                playerViewModel?.skipNext()
            }
        }

        private fun isTickerVisible(
            timerEnableLiveData: Boolean?,
            countdownSec: Int?,
            sleepTimerRemain: Int?
        ): Boolean {
            // All three values must be non-null, and a zero countdown or zero remaining time hides
            // the ticker.
            return timerEnableLiveData != null && timerEnableLiveData
                    && (countdownSec != null) && (countdownSec > 0)
                    && (sleepTimerRemain != null) && (sleepTimerRemain > 0)
        }

        // update progress
        private fun updateProgress(binding: FullMomentFragmentBinding, progress: Int) {
            // The seek bar and the level icon are set from the same value so they stay in step.
            binding.run {
                seekBar.progress = progress
                favoriteButton.setImageResource(progress.getLevelLabelRes())
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The activity is the ViewModelProvider owner, so each view model lives in the activity's
        // store and is built by a factory keyed on the device.
        fullPlayerActivity?.let { hostActivity ->
            discoverDevice?.let { device ->
                momentViewModel = ViewModelProvider(
                    hostActivity,
                    MomentViewModelFactory(device)
                ).get(MomentViewModel::class.java).apply {
                    hostActivity.lifecycle.addObserver(this)
                }

                playerViewModel = ViewModelProvider(
                    hostActivity,
                    OnePlayerViewModelFactory(device)
                ).get(OnePlayerViewModel::class.java).apply {
                    hostActivity.lifecycle.addObserver(this)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FullMomentFragmentBinding.inflate(inflater, container, false)
        // Use the fragment's view lifecycle owner for data binding
        binding.lifecycleOwner = viewLifecycleOwner
        // Data-binding expressions in the layout reach the getters and callbacks through this
        // reference.
        binding.fragment = this

        bindData(binding)
        return binding.root
    }

    private fun bindData(binding: FullMomentFragmentBinding) {
        // The local copies let the compiler smart-cast the nullable properties after the null
        // checks.
        val playerViewModel = playerViewModel
        if (playerViewModel == null) {
            DebugLog.warn(TAG, "bindingData() >>> missing playerViewModel instance")
            return
        }
        val momentViewModel = momentViewModel
        if (momentViewModel == null) {
            DebugLog.warn(TAG, "bindingData() >>> missing momentViewModel instance")
            return
        }

        playerViewModel.title.observe(viewLifecycleOwner) { onTitleChanged(it) }

        // The flag belongs to this bindData call, so a recreated view requests the smart button
        // config once more.
        var isResetSmartBtn = false
        playerViewModel.volume.observe(viewLifecycleOwner) { sleepTimerRemain ->
            tickerText.value = MusicSourceUtils.formatDurationSeconds(sleepTimerRemain)

            // Request the smart button config once, as soon as the sleep timer remaining seconds are valid.
            DebugLog2.debug(TAG) {
                "updateTickerTime() >>> sleepTimerRemainSecs: $sleepTimerRemain"
            }
            // For the values null, 0, 120 and 90, only 120 triggers the request, and later values
            // are ignored because of the flag.
            if (!isResetSmartBtn && sleepTimerRemain != null && sleepTimerRemain > 0) {
                DebugLog2.debug(TAG) { "updateTickerTime() >>> getSmartBtnConfig" }
                isResetSmartBtn = true
                discoverDevice?.apply {
                    getSmartBtnConfig()
                }
            }
        }
        // playerViewModel.volume acts as the remaining sleep-timer seconds here, as in the
        // observer above.
        tickerVisible.observeThreeSources(momentViewModel.timerEnabledLiveData, momentViewModel.sleepTimerLiveData, playerViewModel.volume,
        ) { timerEnableLiveData, timerCountdownSecs, sleepTimerRemainSecs ->
            onTickerVisibleChanged(timerEnableLiveData, timerCountdownSecs, sleepTimerRemainSecs)
        }

        // Bind data to views
        momentViewModel.activeSoundscapeLiveData.observe(viewLifecycleOwner) { onMomentChanged(it) }
        // The subtitle depends on both the active soundscape and the music id, so either one
        // changing recomputes it.
        momentSubtitle.observeTwoSources(momentViewModel.activeSoundscapeLiveData, momentViewModel.musicIdLiveData) { moment, mediaId -> onMomentSubtitleChanged(moment, mediaId) }

        momentViewModel.albumCoverLiveData.observe(viewLifecycleOwner) { onSubtitleChanged(it) }

        // The device's volume is the starting position, or 0 when there is no device.
        val volume = (discoverDevice?.volumeOrZero ?: 0)
        binding.run {
            // init progress
            seekBar.progress = volume
            favoriteButton.setImageResource(volume.getLevelLabelRes())

            // The listener keeps this binding and the player view model to update the icon and
            // send the volume.
            seekBar.setOnSeekBarChangeListener(SeekBarListener(this, playerViewModel))

            // Later bufferProgress values move the seek bar and icon through updateProgress.
            playerViewModel.bufferProgress.observe(viewLifecycleOwner) {
                updateProgress(binding, it)
            }
        }
    }

    // ================================= Action Callbacks =================================
    fun closeFragment() {
        // Closing finishes the whole host activity, not just this fragment.
        activity?.finish()
    }

    fun onCountdownClick() {
        playerViewModel?.skipPrevious()
    }

    fun onResumeClick() {
        playerViewModel?.pause()
    }

    fun onMomentCancelClick() {
        momentViewModel?.stopPlayback()
    }

    class SeekBarListener(
        private val binding: FullMomentFragmentBinding,
        private val model: OnePlayerViewModel
    ) : SeekBar.OnSeekBarChangeListener {

        /**
         * This holds the last user-chosen position and is seeded on touch start, so a tap without
         * a drag sends the current position.
         */
        private var progress = 0
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            // Programmatic changes, such as those from updateProgress, are ignored so they cannot
            // overwrite the tracked position.
            if (!fromUser) return
            this.progress = progress
            binding.favoriteButton.setImageResource(progress.getLevelLabelRes())
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {
            seekBar?.let { this.progress = it.progress }
        }

        override fun onStopTrackingTouch(seekBar: SeekBar?) {
            // The volume is sent once per gesture, on release, clamped by Tools.clampPercentInt.
            this.model.setVolume3(Tools.clampPercentInt(progress))
        }
    }

    fun showAutoMomentOffDialog() {
        val device = discoverDevice ?: return
        val hostActivity = fullPlayerActivity ?: return
        // Dismissing any earlier dialog first keeps at most one dialog open.
        autoOffDialog?.dismiss()
        // The dialog's callback schedules skipNext after the delay in scheduleTimerAction.
        val dialog = AutoMomentOffDialog(device, hostActivity) {
            scheduleTimerAction()
        }
        dialog.show()
        autoOffDialog = dialog
    }

    override fun onDestroy() {
        super.onDestroy()
        // The dialog is dismissed and released so it does not outlive the fragment.
        autoOffDialog?.dismiss()
        autoOffDialog = null
        // The view models live on in the activity, so their observers are removed from the
        // activity lifecycle to undo the registrations from onCreate.
        momentViewModel?.let { model ->
            fullPlayerActivity?.lifecycle?.removeObserver(model)
        }
        playerViewModel?.let { model ->
            fullPlayerActivity?.lifecycle?.removeObserver(model)
        }
    }
}
