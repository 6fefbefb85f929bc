/*
 * Inflates the no-playing layout and binds it to the host activity, this fragment and the shared
 * view model. It also reports through a read-only LiveData whether the fragment is between onStart
 * and onStop.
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
import app.databinding.BravoNixBinding4
import com.quavorio.bravonix.BravoNixActivity
import com.quavorio.bravonix.BravoNixViewModel

/**
 * Hosted by BravoNixActivity; shares BravoNixViewModel with the activity and sibling fragments
 * through activityViewModels.
 */
class BravoNixNoPlayingFragment: Fragment() {
    private val viewModel: BravoNixViewModel by activityViewModels()
    /**
     * Has no value until the first onStart, so reads before then give null.
     */
    private val activeState = MutableLiveData<Boolean>()

    /**
     * Exposed as LiveData so callers can observe the flag but not set it.
     */
    fun getActiveState(): LiveData<Boolean> = activeState

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the FragmentManager adds the returned view to the
        // container itself.
        val binding = BravoNixBinding4.inflate(inflater, container, false)
        binding.apply {
            // Binding observers follow the view lifecycle, so they stop when the view is destroyed
            // even if the fragment instance is kept.
            lifecycleOwner = this@BravoNixNoPlayingFragment.viewLifecycleOwner

            activity = this@BravoNixNoPlayingFragment.activity as? BravoNixActivity
            fragment = this@BravoNixNoPlayingFragment
            viewModel = this@BravoNixNoPlayingFragment.viewModel
        }
        return binding.root
    }

    override fun onStart() {
        super.onStart()

        // As in the sibling fragments, the state is true while started and false once stopped.
        activeState.value = true
    }

    override fun onStop() {
        super.onStop()

        activeState.value = false
    }
}
