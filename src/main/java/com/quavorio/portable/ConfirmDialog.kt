package com.quavorio.portable

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import app.databinding.PortableBinding
import app.ids.DialogTheme
import com.quavorio.BottomPopUpDialog

/**
 * A confirm dialog: its confirm button tells the listener (notifyConfirm); the listener decides
 * when to close it.
 */
class ConfirmDialog(
    context: Context,
    private val listener: Listener?
) : BottomPopUpDialog(context, DialogTheme.popUpDialog) {

    interface Listener {
        fun notifyConfirm()
    }

    fun notifyConfirm() {
        listener?.notifyConfirm()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = PortableBinding.inflate(LayoutInflater.from(context))
        binding.setViewModel(this)
        binding.lifecycleOwner = this
        setContentView(binding.root)
    }
}
