/*
 * Inflates the sharing tips layout through BravoNixBinding6 and hands the binding the host
 * activity, this fragment and the shared view model. It flips a started flag in onStart and onStop
 * that others read through getActiveState.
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
import app.databinding.BravoNixBinding6
import com.quavorio.bravonix.BravoNixActivity
import com.quavorio.bravonix.BravoNixViewModel

class BravoNixTipsSharingFragment: Fragment() {
    private val viewModel: BravoNixViewModel by activityViewModels()
    /**
     * Belongs to the fragment instance, not to its view, so it keeps its last value while the view
     * is destroyed and rebuilt.
     */
    private val activeState = MutableLiveData<Boolean>()

    fun getActiveState(): LiveData<Boolean> = activeState

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = BravoNixBinding6.inflate(inflater, container, false)
        binding.apply {
            lifecycleOwner = this@BravoNixTipsSharingFragment.viewLifecycleOwner

            activity = this@BravoNixTipsSharingFragment.activity as? BravoNixActivity
            fragment = this@BravoNixTipsSharingFragment
            // The activity-scoped instance, so state set here is seen by the activity and the
            // other BravoNix fragments.
            viewModel = this@BravoNixTipsSharingFragment.viewModel
        }
        // The binding object is not stored in a field, so it is reachable only through the
        // returned view.
        return binding.root
    }

    override fun onStart() {
        super.onStart()

        activeState.value = true
    }

    override fun onStop() {
        super.onStop()

        activeState.value = false
    }
}
