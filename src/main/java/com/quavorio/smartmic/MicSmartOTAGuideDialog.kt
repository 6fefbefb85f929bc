/*
 * Full-screen guide dialog that ignores back presses and outside touches. The user can close it
 * only through its logo image or its title text, and both simply dismiss it. The style is applied
 * in onCreate because it must be set before onCreateDialog builds the Dialog. The window is
 * stretched to full screen in onStart, when it exists.
 */
package com.quavorio.smartmic

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import app.databinding.LogoItemBinding
import ids.ColorRes
import app.ids.DialogTheme

class MicSmartOTAGuideDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        context?.let {
            // Skipped when the fragment has no context; the navigation bar then keeps its default
            // color.
            dialog.window?.navigationBarColor = ContextCompat.getColor(it, ColorRes.navigationBar)
        }
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, DialogTheme.otaGuide)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val logoBinding = LogoItemBinding.inflate(inflater, container, false)
        with(logoBinding) {
            imageLogo.setOnClickListener { onCancelClicked() }
            textTitle.setOnClickListener { onConfirmClicked() }
        }
        return logoBinding.root
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    private fun onConfirmClicked() {
        dismiss()
    }

    private fun onCancelClicked() {
        dismiss()
    }
}
