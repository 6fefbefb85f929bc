/*
 * A cancelable bottom pop-up that inflates the DoubleMini layout, hands the dialog to it as
 * radioItem, and passes primary and secondary actions on to the optional ActionListener. With a
 * null listener, both notify methods do nothing.
 */
package com.quavorio.radio

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.quavorio.BottomPopUpDialog
import app.databinding.DoubleMiniBinding

/**
 * Dialog offering two actions that are forwarded to the listener.
 */
class ActionDialog(
    activity: FragmentActivity, private val eventListener: ActionListener?
) : BottomPopUpDialog(activity) {
    interface ActionListener {
        fun onPrimary()
        fun onSecondary()
    }

    fun notifyPrimary() {
        eventListener?.onPrimary()
    }

    fun notifySecondary() {
        eventListener?.onSecondary()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(true)
        val binding = DoubleMiniBinding.inflate(layoutInflater)
        binding.setLifecycleOwner(this)
        // Exposes this dialog to the layout binding, so notifyPrimary and notifySecondary are
        // reachable from the inflated views.
        binding.setRadioItem(this)
        setContentView(binding.root)
    }
}
