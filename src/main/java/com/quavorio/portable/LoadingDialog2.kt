/*
 * A non-cancelable bottom pop-up on the text-only layout, bound to itself as the viewModel
 * variable. HybridPortableUiController keeps at most one of these showing for loading events.
 */
package com.quavorio.portable

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import app.databinding.TextOnlyBinding
import app.ids.DialogTheme
import com.quavorio.BottomPopUpDialog

class LoadingDialog2(context: Context) :
    BottomPopUpDialog(context, DialogTheme.popUpDialog) {

    fun closeDialog() {
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The user cannot back out of it; it stays up until closeDialog or dismiss is called.
        setCancelable(false)
        val binding: TextOnlyBinding =
            TextOnlyBinding.inflate(LayoutInflater.from(context))
        binding.viewModel = this@LoadingDialog2
        binding.lifecycleOwner = this@LoadingDialog2
        setContentView(binding.root)
    }
}
