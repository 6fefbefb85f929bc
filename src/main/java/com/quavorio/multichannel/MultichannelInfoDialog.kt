/*
 * A bottom pop-up bound to its layout as the multichannel model, so the layout can invoke its
 * click handlers. Confirm forwards to the listener's onCancel and cancel to its onConfirm; with a
 * null listener both are no-ops.
 */
package com.quavorio.multichannel

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import app.databinding.MultichannelBinding10
import app.ids.DialogTheme
import com.quavorio.BottomPopUpDialog

class MultichannelInfoDialog(
    context: Context, private val listener: MultichannelActionListener?
) : BottomPopUpDialog(context, DialogTheme.bottomPopUp) {


    fun onConfirmClick() {
        listener?.onCancel()
    }

    fun onCancelClick() {
        listener?.onConfirm()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = MultichannelBinding10.inflate(LayoutInflater.from(context))
        binding.setMultichannelModel(this)
        binding.setLifecycleOwner(this)
        setContentView(binding.root)
    }

}
