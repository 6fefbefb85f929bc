/*
 * Non-cancelable bottom pop-up with prompt and cancel actions for an optional listener. The
 * positive action notifies before dismissing, and the negative action dismisses before notifying.
 */
package com.quavorio.product.setting

import android.content.Context
import android.os.Bundle
import app.databinding.ComponentButtonTextBinding
import com.quavorio.BottomPopUpDialog

class PromptDialog(context: Context, private val listener: PromptListener?) :
    BottomPopUpDialog(context) {

    fun onPositiveClick() {
        listener?.onPrompt()
        dismiss()
    }

    fun onNegativeClick() {
        dismiss()
        listener?.onPromptCancel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ComponentButtonTextBinding.inflate(layoutInflater).apply {
            lifecycleOwner = this@PromptDialog
            presenter = this@PromptDialog
            // Back press and outside taps can't close it, so one of the two click handlers has to
            // end it.
            setCancelable(false)
            setContentView(root)
        }
    }
}
