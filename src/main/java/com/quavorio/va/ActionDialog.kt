/*
 * Shows a bottom pop-up that cannot be cancelled, with its layout bound to the dialog itself so
 * buttons can call confirm or skip. Each of those informs the optional listener first and then
 * dismisses.
 */
package com.quavorio.va

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import com.quavorio.BottomPopUpDialog
import app.databinding.VoiceAssistantBinding

class ActionDialog(context: Context, private val listener: ActionListener?) : BottomPopUpDialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding: VoiceAssistantBinding = VoiceAssistantBinding.inflate(LayoutInflater.from(context))
        binding.lifecycleOwner = this
        binding.setViewModel(this)

        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setContentView(binding.root)
    }

    fun confirm() {
        listener?.onConfirm()
        dismiss()
    }

    fun skip() {
        listener?.onSkip()
        dismiss()
    }

    /**
     * Both callbacks have empty default bodies, so a listener overrides only the one it needs.
     */
    interface ActionListener {
        fun onConfirm() {}
        fun onSkip() {}
    }
}
