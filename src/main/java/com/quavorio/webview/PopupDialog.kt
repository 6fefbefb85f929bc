/*
 * Bottom pop-up dialog whose content is an inflated data-binding layout. The dialog itself is
 * bound as the handler, so layout expressions can call close to dismiss it.
 */
package com.quavorio.webview

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import app.databinding.ButtonLayoutBinding2
import app.ids.DialogTheme
import com.quavorio.BottomPopUpDialog

class PopupDialog(context: Context) : BottomPopUpDialog(context, DialogTheme.theme) {

    fun close() {
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState);
        val binding = ButtonLayoutBinding2.inflate(LayoutInflater.from(context))
        binding.handler = this
        binding.lifecycleOwner = this
        setContentView(binding.root)
    }

}
