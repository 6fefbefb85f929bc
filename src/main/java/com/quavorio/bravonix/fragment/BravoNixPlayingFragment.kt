/*
 * Wired the same way as the no-playing fragment, but inflates the playing layout through
 * BravoNixPlayingBinding. The active flag is set true in onStart and false in onStop, so observers
 * of getActiveState can tell whether this fragment is started.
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
import app.databinding.BravoNixPlayingBinding
import com.quavorio.bravonix.BravoNixActivity
import com.quavorio.bravonix.BravoNixViewModel

class BravoNixPlayingFragment: Fragment() {
    /**
     * Resolved lazily from the host activity, so it is first read in onCreateView, after the
     * fragment is attached.
     */
    private val viewModel: BravoNixViewModel by activityViewModels()
    private val activeState = MutableLiveData<Boolean>()

    fun getActiveState(): LiveData<Boolean> = activeState

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = BravoNixPlayingBinding.inflate(inflater, container, false)
        binding.apply {
            lifecycleOwner = this@BravoNixPlayingFragment.viewLifecycleOwner

            activity = this@BravoNixPlayingFragment.activity as? BravoNixActivity
            fragment = this@BravoNixPlayingFragment
            viewModel = this@BravoNixPlayingFragment.viewModel
        }
        return binding.root
    }

    override fun onStart() {
        super.onStart()

        // Setting value directly needs the main thread, which is where lifecycle callbacks run.
        activeState.value = true
    }

    override fun onStop() {
        super.onStop()

        activeState.value = false
    }
}
