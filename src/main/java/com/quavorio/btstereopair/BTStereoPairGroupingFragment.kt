/*
 * Shows the grouping step of stereo pairing and starts grouping through the activity-shared view
 * model. Each time the view is created, it copies the view model's group devices and timeout
 * seconds into LiveData that the layout reads. It then forwards every timer value into
 * selectedIndex and calls startGrouping last.
 */
package com.quavorio.btstereopair

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.databinding.BTStereoPairGroupingBinding
import com.quavorio.discover.bean.BaseDevice

class BTStereoPairGroupingFragment : Fragment() {

    private val viewModel by activityViewModels<BTStereoPairViewModel>()

    private val selectedIndex = MutableLiveData<Int>()

    fun getStatusRes(): LiveData<Int> {
        return statusRes
    }

    private val groupItems = MutableLiveData<List<BaseDevice<*, *, *, *, *, *>>>()
    /**
     * Holds viewModel.timeoutSeconds as copied in onCreateView, not a resource chosen in this
     * class.
     */
    private val statusRes = MutableLiveData<Int>()

    fun getSelectedIndex(): LiveData<Int> {
        return selectedIndex
    }

    fun getGroupItems(): LiveData<List<BaseDevice<*, *, *, *, *, *>>> {
        return groupItems
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View {
        val binding = BTStereoPairGroupingBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.fragment = this
        // These are one-time copies per view creation, so later changes to groupDevices or
        // timeoutSeconds do not reach the layout.
        groupItems.value = viewModel.groupDevices
        statusRes.value = viewModel.timeoutSeconds
        // Each timer emission, null included, replaces selectedIndex, and the observer ends with
        // the view.
        viewModel.timer.observe(viewLifecycleOwner, ::onSelectedIndexChanged)
        // Grouping is not started if the fragment has no context.
        context?.let {
            viewModel.startGrouping(it)
        }
        return binding.root
    }

    private fun onSelectedIndexChanged(it: Int?) {
        selectedIndex.value = it
    }

    companion object
}
