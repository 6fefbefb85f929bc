/*
 * A non-cancelable bottom pop-up that binds itself to the message layout as its viewModel
 * variable. It goes away only through closeDialog or a direct dismiss, such as the one
 * HybridPortableUiController makes in onDestroy.
 */
package com.quavorio.portable

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import app.databinding.MessageBinding
import app.ids.DialogTheme
import com.quavorio.BottomPopUpDialog

class InfoDialog(context: Context) :
    BottomPopUpDialog(context, DialogTheme.popUpDialog) {

    fun closeDialog() {
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(false)
        val binding: MessageBinding =
            MessageBinding.inflate(LayoutInflater.from(context))
        binding.viewModel = this@InfoDialog
        binding.lifecycleOwner = this@InfoDialog
        setContentView(binding.root)
    }
}
