/*
 * A non-cancelable bottom pop-up that forwards its confirm and close clicks to an optional
 * Listener; with a null listener, both clicks do nothing.
 */
package com.quavorio.portable

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import app.databinding.PortableConfirmBinding
import app.ids.DialogTheme
import com.quavorio.BottomPopUpDialog

class PortableConfirmDialog(
    context: Context,
    private val listener: Listener?
) : BottomPopUpDialog(context, DialogTheme.popUpDialog) {

    /**
     * Neither click handler dismisses the dialog, and it cannot be cancelled, so the listener must
     * close it.
     */
    fun onConfirmClick() {
        listener?.onConfirm()
    }

    fun onCloseClick() {
        listener?.onClose()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(false)
        val binding: PortableConfirmBinding =
            PortableConfirmBinding.inflate(LayoutInflater.from(context))
        binding.dialog = this@PortableConfirmDialog
        binding.lifecycleOwner = this@PortableConfirmDialog
        setContentView(binding.root)
    }

    /**
     * Callbacks for the two actions; each is called once per click, with no arguments.
     */
    interface Listener {
        fun onClose()

        fun onConfirm()
    }
}
