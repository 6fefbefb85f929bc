/*
 * Shows a bottom pop-up whose layout calls back into this dialog and relays each button click to
 * an optional listener. The dialog never dismisses itself, so the listener has to do it. With a
 * null listener, clicks have no effect.
 */
package com.quavorio.multichannel.ble

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import com.quavorio.BottomPopUpDialog
import com.quavorio.multichannel.MultichannelActionListener
import app.databinding.MultichannelBleBinding
import ids.StyleIds

class MultichannelBleDialog(
    context: Context, private val listener: MultichannelActionListener?
) : BottomPopUpDialog(context, StyleIds.bottom_pop_up_dialog) {

    fun onConfirmClick() {
        // The confirm click calls the listener's onCancel, and the cancel click below calls
        // onConfirm.
        listener?.onCancel()
    }

    fun onCancelClick() {
        listener?.onConfirm()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding: MultichannelBleBinding = MultichannelBleBinding.inflate(LayoutInflater.from(context))
        // The layout reaches both click methods through this variable.
        binding.bleManager = this
        binding.lifecycleOwner = this
        setContentView(binding.root)
    }

}
