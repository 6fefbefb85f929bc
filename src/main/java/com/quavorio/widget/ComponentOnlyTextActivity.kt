/*
 * Shows a screen whose bar title and body text come from the intent extras "appbarTitle" and
 * "content", each empty when missing.
 */
package com.quavorio.widget

import android.os.Bundle
import app.databinding.ListItemBinding4

class ComponentOnlyTextActivity : AppCompatBaseActivity() {
    companion object {}

    private val binding by lazy { ListItemBinding4.inflate(layoutInflater) }
    private val titleText by lazy {
        intent.getCharSequenceExtra("appbarTitle") ?: ""
    }
    private val contentText by lazy {
        intent.getCharSequenceExtra("content") ?: ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        val includedView = binding.includedView
        // The second image in the included bar closes the screen.
        includedView.secondImage.setOnClickListener {
            finish()
        }
        includedView.secondLabel.text = titleText
        binding.titleText.text = contentText
    }
}
