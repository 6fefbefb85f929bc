/*
 * Base fragment whose subclasses decide through isBackEnabled whether back navigation may go
 * ahead. The callback is tied to the view lifecycle, so it is added in each onViewCreated and
 * dropped when the view is destroyed.
 */
package com.quavorio.smartmic.base

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import com.quavorio.log.DebugLog2

abstract class BaseBackFragment : Fragment() {

    val logTag: String = "BaseBackFragment"

    abstract fun isBackEnabled(): Boolean

    /**
     * Registered enabled, it consumes every back press. The press is passed on only when
     * isBackEnabled() returns true.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            DebugLog2.d(logTag) { "MicSmartOTAUpgradeFragment handleOnBackPressed" }
            if (isBackEnabled()) {
                // Disabling itself for the re-dispatch stops this callback from catching the same
                // press again, so the next enabled callback or the activity default handles it. It
                // is enabled again for the next press.
                isEnabled = false
                requireActivity().onBackPressedDispatcher.onBackPressed()
                isEnabled = true
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //override back pressed
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, onBackPressedCallback)
    }
}
