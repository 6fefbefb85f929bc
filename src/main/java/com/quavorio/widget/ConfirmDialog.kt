/*
 * A modal dialog with a content text and two tappable action texts. Each tap dismisses the dialog
 * and then registers a dismiss listener, so the matching callback runs from that listener rather
 * than inside the click handler.
 */
package com.quavorio.widget

import android.content.Context
import android.content.DialogInterface
import android.view.View
import app.databinding.ThreeTextBinding
import app.dialog2.AnimatedDialog

class ConfirmDialog(
    context: Context,
    private val content: String = "",
    private val onAction1Tap: () -> Unit = { },
    private val onAction2Tap: (() -> Unit)? = null,
    private val action1Text: String? = null,
    private val action2Text: String? = null,
    cancelable: Boolean = false,
    canceledOnTouchOutside: Boolean = false,
) : AnimatedDialog<ThreeTextBinding>(context, cancelable, canceledOnTouchOutside) {

    override fun inflateBinding(): ThreeTextBinding {
        return ThreeTextBinding.inflate(layoutInflater)
    }

    private fun onAction1Clicked(it: View) {
        dismiss()
        setOnDismissListener(this::onAction1Dismissed)
    }

    private fun onAction1Dismissed(it: DialogInterface) {
        onAction1Tap()
    }

    private fun onAction2Clicked(it: View) {
        dismiss()
        setOnDismissListener(this::onAction2Dismissed)
    }

    // When onAction2Tap is null, the second action only closes the dialog.
    private fun onAction2Dismissed(it: DialogInterface) {
        onAction2Tap?.invoke()
    }

    override fun bindContent(binding: ThreeTextBinding) {
        binding.textThree.text = content
        // A null action text leaves whatever text the inflated layout already holds, and the click
        // listeners are attached either way.
        action1Text?.let { binding.textOne.text = it }
        binding.textOne.setOnClickListener(this::onAction1Clicked)
        action2Text?.let { binding.textTwo.text = it }
        binding.textTwo.setOnClickListener(this::onAction2Clicked)
    }

}
