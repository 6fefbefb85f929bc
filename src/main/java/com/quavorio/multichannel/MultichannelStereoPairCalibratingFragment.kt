/*
 * Lets the user assign this speaker to the left or right side of a stereo pair while a test tone
 * plays. When the view is created, the shared view model's channel is cleared and the tone is
 * played; a left or right choice stores the channel, waits 500 ms, then calls onFinished.
 */
package com.quavorio.multichannel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.databinding.MultichannelStereoPairCalibratingBinding
import app.thread.AppDispatchers
import com.quavorio.discover.info.AudioChannel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MultichannelStereoPairCalibratingFragment : BaseMultiChannelFragment() {

    private lateinit var binding: MultichannelStereoPairCalibratingBinding
    /**
     * Scoped to the activity, so the chosen channel is shared with other fragments of that
     * activity.
     */
    private val viewModel: MultichannelViewModel by activityViewModels()

    // Called shortly after a channel has been chosen
    var onFinished: () -> Unit = { emptyAction() }

    private fun emptyAction() {

    }

    fun onLeftClick() {
        // Runs in the view's lifecycle scope, so destroying the view during the 500 ms delay
        // cancels the coroutine and onFinished is skipped.
        viewLifecycleOwner.lifecycleScope.launch(AppDispatchers.mainDispatcher) {
            viewModel.updateChannel(AudioChannel.STEREO_LEFT)
            delay(500)
            onFinished()
        }
    }

    fun onRightClick() {
        viewLifecycleOwner.lifecycleScope.launch(AppDispatchers.mainDispatcher) {
            viewModel.updateChannel(AudioChannel.STEREO_RIGHT)
            delay(500)
            onFinished()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = MultichannelStereoPairCalibratingBinding.inflate(inflater).apply {
            this.fragment = this@MultichannelStereoPairCalibratingFragment
            this.viewModel = this@MultichannelStereoPairCalibratingFragment.viewModel
            this.lifecycleOwner = viewLifecycleOwner
        }
        viewModel.run {
            updateChannel(AudioChannel.NONE_CHANNEL)
            playToneSingle3()
        }

        return binding.root
    }

    fun resetCalibration() {
        // Replays the tone without clearing the channel, unlike onCreateView.
        viewModel.playToneSingle3()
    }
}
