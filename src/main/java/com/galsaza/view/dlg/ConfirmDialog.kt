/*
 * Shows a bottom pop-up confirmation dialog whose data-binding layout gets this object as both
 * dialog and handler, so the layout's buttons call confirm or onCancelClick. Each action notifies
 * the optional listener first and then dismisses. Back presses and outside touches are disabled,
 * so only those two actions close it.
 */
package com.galsaza.view.dlg

import android.os.Bundle
import android.view.LayoutInflater

import androidx.fragment.app.FragmentActivity

import com.quavorio.BottomPopUpDialog

import app.R
import app.databinding.DialogBinding

class ConfirmDialog : BottomPopUpDialog {

    private val activity: FragmentActivity
    private val listener : ConfirmListener?

    constructor(activity: FragmentActivity, listener: ConfirmListener?) : super(activity, R.style.BottomDialog) {
        this.activity = activity
        this.listener = listener
    }

    /**
     * The listener runs before dismiss, while the dialog is still showing.
     */
    fun confirm() {
        listener?.onConfirm()
        dismiss()
    }

    fun onCancelClick() {
        listener?.onCancel()
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Non-cancelable, so the listener always gets exactly one of onConfirm or onCancel unless
        // the dialog is dismissed elsewhere.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        val binding = DialogBinding.inflate(LayoutInflater.from(getContext()))
        binding.dialog = this
        binding.handler = this
        val root = binding.root
        setContentView(root)
    }

    interface ConfirmListener {
        fun onConfirm()
        fun onCancel()
    }
}
