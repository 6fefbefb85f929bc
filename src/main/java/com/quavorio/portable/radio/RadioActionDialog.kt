/*
 * Shows a bottom pop-up with a confirm and a cancel action, and forwards either choice to the
 * optional listener passed in at construction.
 */
package com.quavorio.portable.radio

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.databinding.PortableRadioBinding3
import com.quavorio.BottomPopUpDialog

class RadioActionDialog(
    activity: FragmentActivity,
    private val eventListener: RadioActionListener?
) : BottomPopUpDialog(activity) {

    interface RadioActionListener {
        fun onConfirmed()
        fun onCancelled()
    }

    fun confirm() {
        eventListener?.onConfirmed()
    }

    /**
     * Overrides cancel without calling super, so a cancel request, including the back key on this
     * cancelable dialog, only notifies the listener and leaves the dialog showing.
     */
    override fun cancel() {
        eventListener?.onCancelled()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(true)

        val binding = PortableRadioBinding3.inflate(layoutInflater)
        binding.lifecycleOwner = this
        binding.setController(this)

        val root: View = binding.root
        setContentView(root)
    }


}
