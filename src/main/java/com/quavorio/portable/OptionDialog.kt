/*
 * A non-cancelable bottom pop-up on the text pair layout. The dialog is handed to the layout
 * through its activity variable, so layout expressions using activity get this dialog and not an
 * Activity.
 */
package com.quavorio.portable

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import app.databinding.TextPairBinding2
import app.ids.DialogTheme
import com.quavorio.BottomPopUpDialog

class OptionDialog(context: Context) :
    BottomPopUpDialog(context, DialogTheme.popUpDialog) {

    fun closeDialog() {
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(false)
        val binding: TextPairBinding2 =
            TextPairBinding2.inflate(LayoutInflater.from(context))
        binding.activity = this@OptionDialog
        binding.lifecycleOwner = this@OptionDialog
        setContentView(binding.root)
    }
}
