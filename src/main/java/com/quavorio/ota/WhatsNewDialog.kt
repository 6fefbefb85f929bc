/*
 * Shows a bottom pop-up built from three strings: the text for nameText, an image path loaded into
 * statusIcon, and an optional label for actionButton. The binding is inflated lazily on first
 * access, and onCreate sets its root as the content before bindViews fills the views. Tapping
 * speakerIcon closes the dialog. The image shows the placeholder drawable while it loads and if
 * loading fails.
 */
package com.quavorio.ota

import android.app.Activity
import android.os.Bundle
import android.view.View
import app.databinding.ItemSpeakerBinding
import app.ids.DialogTheme
import app.ids.DrawableRes
import com.bumptech.glide.Glide
import com.quavorio.BottomPopUpDialog

class WhatsNewDialog(activity: Activity, private val whatsNewContents: String?, private val productPicPath: String?, private val newVersionStr: String?) : BottomPopUpDialog(activity, DialogTheme.themeResId) {
    private val binding by lazy {
        ItemSpeakerBinding.inflate(layoutInflater)
    }

    private fun bindViews() {
        binding.speakerIcon.setOnClickListener(this::onDismissClicked)
        binding.nameText.text = whatsNewContents
        Glide.with(context).load(productPicPath).placeholder(DrawableRes.placeholderPic).error(DrawableRes.placeholderPic).into(binding.statusIcon)
        // If newVersionStr is null, actionButton keeps its layout text and pressed state.
        // Otherwise its pressed state is cleared and its text is set to the label.
        newVersionStr?.let {
            binding.actionButton.apply {
                dispatchPressed(false)
                text = it
            }
        }
    }

    private fun onDismissClicked(view: View) {
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        bindViews()
    }
}
