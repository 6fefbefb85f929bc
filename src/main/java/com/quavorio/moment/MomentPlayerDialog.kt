/*
 * Bottom dialog with playback controls for the music mixed into a moment: a volume bar with a
 * level icon, a play toggle and a stop action. It copies the activity-scoped view model's
 * mix-with-music flag, volume and music state into its own LiveData and views. It sends a volume
 * only when the user releases the bar. Once the view model exists, every dismiss also turns demo
 * playback off.
 */
package com.quavorio.moment

import android.os.Bundle
import android.widget.SeekBar
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.distinctUntilChanged
import com.quavorio.BottomPopUpDialog
import com.quavorio.command.one.bean.NotifySoundscapeV2MusicState
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.util.Tools
import com.quavorio.music.player.getLevelIconRes
import app.databinding.PlaybackControlsBinding
import app.ids.DialogTheme

internal class MomentPlayerDialog(
    private val device: CombinedDevice,
    private val activity: MomentActivity,
    private val reportListener: MomentCompleteListener,
) : BottomPopUpDialog(activity, DialogTheme.THEME) {

    private var viewModel: MomentViewModel? = null

    fun close() {
        dismiss()
    }

    /**
     * Set in onCreate; the observer callbacks use safe calls, while the listener code asserts that
     * it is present.
     */
    private var binding: PlaybackControlsBinding? = null

    private val visibleLive = MutableLiveData<Boolean>()
    val visible: LiveData<Boolean> get() = visibleLive.distinctUntilChanged()

    private val progressLive = MutableLiveData<Int>()

    private val playingLive = MutableLiveData<Boolean>()
    val playing: LiveData<Boolean> get() = playingLive.distinctUntilChanged()

    private fun observeViewModel(viewModel: MomentViewModel) {

        viewModel.mixWithMusicLiveData.observe(this, ::setVisibleState)

        viewModel.volumePercentLiveData.observe(this, ::onProgressUpdated)

        viewModel.musicStateLiveData.observe(this, ::onPlayStateChanged)
    }

    private fun setVisibleState(value: Boolean?) {
        visibleLive.setValue(value)
    }

    private fun onProgressUpdated(value: Int?) {
        progressLive.setValue(value)
        // Requires a non-null volume, unlike the first read in onCreate, which falls back to 0. A
        // changed progress also reaches the seek bar listener, which keeps its lastProgress in
        // step.
        binding?.progressBar?.progress = value!!
        binding?.coverImage?.setImageResource(value.getLevelIconRes())
    }

    private fun onPlayStateChanged(value: NotifySoundscapeV2MusicState?) {
        // Any state that is neither playing nor stopped (or none) leaves the playing flag as it was.
        if (value?.isPlaying == true) {
            playingLive.setValue(true)
        } else if (value?.isStopped == true) {
            playingLive.setValue(false)
        }
    }

    override fun dismiss() {
        super.dismiss()
        // Runs after the base dismiss, so close and any other dismissal both stop demo playback.
        viewModel?.setDemoPlayingState(false)
    }

    fun onPlayToggle() {
        viewModel?.switchDemoPlayingState()
    }

    fun onStopClick() {
        // Reports completion before toggling mix-with-music, whose new value drives the visible
        // flag through setVisibleState.
        reportListener.onComplete()
        viewModel?.switchMixWithMusic()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val factory = MomentViewModelFactory(device)
        // Scoped to the activity, so the instance survives this dialog.
        val vm = ViewModelProvider(activity, factory)[MomentViewModel::class.java]

        viewModel = vm

        binding = PlaybackControlsBinding.inflate(layoutInflater).also {
            it.lifecycleOwner = this
            it.viewModel = this
        }

        // 初始化音量控制条的值
        vm.volumePercentLiveData.value.let{
            val value = it ?: 0
            binding!!.progressBar.progress = value
            binding!!.coverImage.setImageResource(value.getLevelIconRes())
        }

        // 设置拖动监听，拖动时实时更新图标，松手提交时才发送命令
        binding!!.progressBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Starts at the bar's current value, so releasing before any change event sends that value.
            private var lastProgress = binding!!.progressBar.progress
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Also fires for programmatic changes such as observed volume updates, because
                // fromUser is not checked.
                lastProgress = progress
                binding!!.coverImage.setImageResource(progress.getLevelIconRes())
            }
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // The committed value goes through clampPercentInt before it reaches the view
                // model.
                vm.setCustomizeVolume(Tools.clampPercentInt(lastProgress))
            }
        })

        setContentView(binding!!.root)

        observeViewModel(vm)
    }

    override fun onStart() {
        super.onStart()

        // Registered only while started, and removed again in onStop.
        viewModel?.let { lifecycle.addObserver(it) }
    }

    override fun onStop() {
        super.onStop()

        viewModel?.let { lifecycle.removeObserver(it) }
    }

}
