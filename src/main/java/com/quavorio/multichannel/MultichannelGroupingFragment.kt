/*
 * Shows the grouping screen by binding itself and the activity-scoped view model to the layout.
 * Each time the view is created, it starts one of two view-model operations, chosen by whether
 * grouping is supported.
 */
package com.quavorio.multichannel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import app.databinding.MultichannelGroupingBinding

class MultichannelGroupingFragment : BaseMultiChannelFragment() {

    private val enabled = true
    /**
     * activityViewModels gives every fragment in the same activity one shared instance, so the
     * grouping state set up here is the one the other multichannel screens read.
     */
    private val viewModel : MultichannelViewModel by activityViewModels()
    private val position = MutableLiveData<Int>()

    /**
     * Always true, because enabled is a constant val.
     */
    override fun isReady(): Boolean {
        return enabled
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = MultichannelGroupingBinding.inflate( inflater, container, false )
        binding.lifecycleOwner = viewLifecycleOwner
        binding.fragment = this
        binding.viewModel = viewModel
        // This runs on every onCreateView, so recreating the view starts the chosen operation
        // again.
        if (viewModel.isGroupSupported()) {
            viewModel.bravoNixGroup()
        } else {
            viewModel.grouping()
        }
        return binding.root
    }

    companion object {
    }
}
