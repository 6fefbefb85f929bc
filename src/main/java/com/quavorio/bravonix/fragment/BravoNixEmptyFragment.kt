/*
 * Provides the empty-state screen. It inflates its data-binding layout, binds the host
 * BravoNixActivity, the fragment itself and the view model shared with the activity, and exposes
 * an emptyVisible flag for the layout.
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
import app.databinding.BravoNixBinding3
import com.quavorio.bravonix.BravoNixActivity
import com.quavorio.bravonix.BravoNixViewModel

class BravoNixEmptyFragment : Fragment() {


    private val viewModel by activityViewModels<BravoNixViewModel>()
    private val _emptyVisible = MutableLiveData<Boolean>()
    /**
     * Read-only view of _emptyVisible for the layout.
     */
    val emptyVisible: LiveData<Boolean> get() = _emptyVisible
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {


        val viewBinding: BravoNixBinding3 = BravoNixBinding3.inflate(inflater, container, false)
        viewBinding.lifecycleOwner = viewLifecycleOwner
        viewBinding.setActivity(activity as? BravoNixActivity)
        viewBinding.setFragment(this)
        viewBinding.setViewModel(viewModel)

        val view = viewBinding.root

        return view
    }


    override fun onStart() {
        super.onStart()
        // emptyVisible is set to false here and again in onStop, so within this class it never
        // becomes true.
        _emptyVisible.setValue(false)
    }

    override fun onStop() {
        super.onStop()
        _emptyVisible.setValue(false)
    }




}
