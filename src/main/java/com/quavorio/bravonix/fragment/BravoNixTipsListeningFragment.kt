/*
 * Fragment for the listening tips layout, inflated through BravoNixTipsBinding and bound to the
 * host activity, itself and the activity-scoped view model. It tracks its started state in a
 * MutableLiveData that onStart sets true and onStop sets false, and others read it through
 * getActiveState.
 */
package com.quavorio.bravonix.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.databinding.BravoNixTipsBinding
import com.quavorio.bravonix.BravoNixActivity
import com.quavorio.bravonix.BravoNixViewModel

class BravoNixTipsListeningFragment: Fragment() {
    private val viewModel: BravoNixViewModel by activityViewModels()
    private val activeState = MutableLiveData<Boolean>()

    fun getActiveState(): LiveData<Boolean> = activeState

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = BravoNixTipsBinding.inflate(inflater, container, false)
        binding.apply {
            // Without a lifecycle owner, LiveData used in the layout expressions would not update
            // the views.
            lifecycleOwner = this@BravoNixTipsListeningFragment.viewLifecycleOwner

            // as? yields null instead of throwing when the host is not BravoNixActivity or the
            // fragment is detached, so layout expressions must tolerate a null activity.
            activity = this@BravoNixTipsListeningFragment.activity as? BravoNixActivity
            fragment = this@BravoNixTipsListeningFragment
            viewModel = this@BravoNixTipsListeningFragment.viewModel
        }
        return binding.root
    }

    override fun onStart() {
        super.onStart()

        activeState.value = true
    }

    override fun onStop() {
        super.onStop()

        // The flag then stays false until the next onStart, even if the view is rebuilt in
        // between.
        activeState.value = false
    }
}
