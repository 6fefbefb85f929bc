/*
 * Binds itself and the activity-scoped view model to the calibrating layout and tells the view
 * model to start calibrating. onCreateView runs each time the fragment's view is created, so
 * calibrating is called again on every view creation.
 */
package com.quavorio.multichannel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import app.databinding.MultichannelCalibratingBinding

class MultichannelCalibratingFragment : BaseMultiChannelFragment() {

    private val toolbarEnabled = true

    private val viewModel: MultichannelViewModel by activityViewModels()

    private val progress = MutableLiveData<Int>()

    /**
     * Always true, because toolbarEnabled is a constant true.
     */
    override fun isReady(): Boolean {
        return toolbarEnabled
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = MultichannelCalibratingBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = getViewLifecycleOwner()
        binding.setFragment(this)
        binding.setViewModel(viewModel)
        viewModel.calibrating()
        return binding.getRoot()
    }

    companion object {
    }
}
