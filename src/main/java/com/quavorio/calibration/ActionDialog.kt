/*
 * Bottom pop-up dialog with two buttons, inflated from a data-binding layout that is given this
 * dialog. The cancel and confirm handlers each call the optional ConfirmCallback, with onDecline
 * or onConfirm, and then dismiss the dialog.
 */
package com.quavorio.calibration

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.databinding.TwoButtonBinding
import com.quavorio.BottomPopUpDialog

class ActionDialog(
    private val activity: AppCompatActivity,
    private val listener: ConfirmCallback?,
) : BottomPopUpDialog(activity) {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = TwoButtonBinding.inflate(layoutInflater)
        binding.lifecycleOwner = this
        binding.dialog = this
        setContentView(binding.root)
    }


    fun onCancelClicked() {
        // The listener runs before dismiss; with a null listener the button only closes the
        // dialog.
        listener?.onDecline()
        dismiss()
    }

    fun onConfirmClicked() {
        listener?.onConfirm()
        dismiss()
    }


}
