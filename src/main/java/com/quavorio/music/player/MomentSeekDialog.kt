/*
 * Shows a bottom pop-up whose seek bar reads and sets the MomentViewModel's volume percent.
 * onCreate fetches the view model, inflates the controls and seeds them from
 * volumePercentLiveData, then observes that LiveData so outside changes move the bar. User drags
 * pass through ProgressSeekListener, which sends one clamped value when the touch ends. onStart
 * and onStop attach and detach the view model as a lifecycle observer, and they rely on onCreate
 * having set it first.
 */
package com.quavorio.music.player

import android.content.Context
import android.os.Bundle
import android.widget.SeekBar
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import app.databinding.PlayerControlsBinding
import app.ids.DialogTheme
import com.quavorio.BottomPopUpDialog
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.util.Tools
import com.quavorio.moment.MomentViewModel
import com.quavorio.moment.MomentViewModelFactory

class MomentSeekDialog(private val device: CombinedDevice, private val owner: ViewModelStoreOwner, context: Context) : BottomPopUpDialog(context, DialogTheme.app_holo_dialog) {

    private var viewModel: MomentViewModel? = null
    private var binding: PlayerControlsBinding? = null
    private val progressLiveData = MutableLiveData<Int>()

    companion object {

        // Copies a new volume percent into progressLiveData, the bar and the button icon. Setting
        // the bar here fires onProgressChanged with fromUser false, and that call never reaches
        // the view model.
        private fun updateProgress(dialog: MomentSeekDialog, i: Int?) {
            dialog.progressLiveData.value = i
            dialog.binding?.seekBar?.progress = i!!
            dialog.binding?.playButton?.setImageResource(i.getLevelIconRes())
        }
    }

    /**
     * Keeps the latest bar value and updates the icon while the user drags. Only
     * onStopTrackingTouch sends the value, so a drag from 20 to 80 makes one setCustomizeVolume
     * call with 80.
     */
    private class ProgressSeekListener(private val binding: PlayerControlsBinding, private val viewModel: MomentViewModel) : SeekBar.OnSeekBarChangeListener {

        private var progress: Int = 0

        override fun onProgressChanged(seekBar: SeekBar?, i: Int, fromUser: Boolean) {
            this.progress = i
            binding.playButton.setImageResource(i.getLevelIconRes())
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {
        }

        override fun onStopTrackingTouch(seekBar: SeekBar?) {
            viewModel.setCustomizeVolume(Tools.clampPercentInt(progress))
        }
    }

    override fun onStart() {
        super.onStart()
        viewModel?.let { lifecycle.addObserver(it) }
    }

    override fun onStop() {
        super.onStop()
        viewModel?.let { lifecycle.removeObserver(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model comes from the owner's ViewModelStore, so other screens that use the same
        // owner and class share this instance.
        viewModel = ViewModelProvider(owner, MomentViewModelFactory(device)).get(MomentViewModel::class.java)
        viewModel?.let {
            binding = PlayerControlsBinding.inflate(layoutInflater).apply {
                lifecycleOwner = this@MomentSeekDialog
                setPlayer(this@MomentSeekDialog)
                val progress = it.volumePercentLiveData.value ?: 0
                seekBar.progress = progress
                playButton.setImageResource(progress.getLevelIconRes())
                seekBar.setOnSeekBarChangeListener(ProgressSeekListener(this, it))
                setContentView(root)
            }
            observeProgress(it)
        }
    }

    fun close() {
        dismiss()
    }

    /**
     * Playback stops before the dialog is dismissed. If onCreate never set viewModel, this only
     * dismisses.
     */
    fun stopAndClose() {
        viewModel?.stopPlayback()
        dismiss()
    }

    private fun observeProgress(viewModel: MomentViewModel) {
        val livedata = viewModel.volumePercentLiveData
        livedata.observe(this) { updateProgress(this, it) }
    }
}
