/*
 * A bottom pop-up on the portable text layout, bound to itself as portableModel. Unlike the other
 * portable dialogs here, it can be cancelled.
 */
package com.quavorio.portable

import android.content.Context
import android.os.Bundle
import app.databinding.PortableTextBinding
import app.ids.DialogTheme
import com.quavorio.BottomPopUpDialog

class ManagedDialog(context: Context) :
    BottomPopUpDialog(context, DialogTheme.popUpDialog) {

    /**
     * Inflated with the dialog's own inflater the first time onCreate touches it.
     */
    private val binding: PortableTextBinding by lazy {
        PortableTextBinding.inflate(layoutInflater)
    }

    fun closeDialog() {
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A back press or an outside tap can close it, as well as closeDialog.
        setCancelable(true)
        binding.setPortableModel(this@ManagedDialog)
        binding.lifecycleOwner = this@ManagedDialog
        setContentView(binding.root)
    }
}
