/*
 * A bottom pop-up with a title, optional image and description, up to two buttons and a close
 * icon, whose outcome can be awaited from a coroutine. showAndAwait registers a dismiss listener,
 * shows the dialog and suspends on a deferred result. Button handlers complete that result before
 * dismissing, while the listener's null counts only if no button completed it first.
 */
package com.quavorio.widget

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import app.click.setGone
import app.click.setVisible
import app.databinding.PlayerControlBinding3
import com.quavorio.BottomPopUpDialog
import com.quavorio.roundToInt
import kotlinx.coroutines.CompletableDeferred

/**
 * 底部提示弹框：点击右侧按钮结果为 true，点击左侧或关闭按钮为 false，其它方式关闭为 null。
 */
class PromptDialog(
    context: Context,
    private val title: CharSequence,
    private val showClose: Boolean = true,
    private val description: CharSequence? = null,
    private val image: Drawable? = null,
    private val leftText: String? = null,
    private val onLeftTap: (() -> Unit)? = null,
    private val rightText: String? = null,
    private val onRightTap: (() -> Unit)? = null,
    private val onClose: (() -> Unit)? = null,
): BottomPopUpDialog(context) {

    /**
     * Completes only once. The first complete call wins, and later ones are ignored, such as the
     * null from the dismiss listener after a button tap.
     */
    private val result = CompletableDeferred<Boolean?>()

    private inline fun inflateBinding(): PlayerControlBinding3 {
        return PlayerControlBinding3.inflate(layoutInflater)
    }

    private val binding by lazy { inflateBinding() }

    /**
     * Completing before dismiss() matters because dismissing triggers onDismissed. The caller's
     * callback runs after the dialog has been asked to close.
     */
    private fun onCloseClicked(it: View) {
        result.complete(false)
        dismiss()
        onClose?.invoke()
    }

    private fun onLeftClicked(it: View) {
        result.complete(false)
        dismiss()
        onLeftTap?.invoke()
    }

    private fun onRightClicked(it: View) {
        result.complete(true)
        dismiss()
        onRightTap?.invoke()
    }

    private fun onDismissed(it: DialogInterface) {
        result.complete(null)
    }

    /**
     * Must be called from a coroutine. It returns once a button or any other dismissal completes
     * the result.
     */
    suspend fun showAndAwait(): Boolean? {
        setOnDismissListener(this::onDismissed)
        show()
        return result.await()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside touches cannot close the dialog, so it normally closes through
        // the close icon or a button.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setContentView(binding.root)
        binding.backImage.setOnClickListener(this::onCloseClicked)
        binding.primaryButton.setOnClickListener(this::onLeftClicked)
        binding.secondaryButton.setOnClickListener(this::onRightClicked)
    }

    /**
     * Runs on every start, so texts and visibility are reapplied from the fixed constructor values
     * each time the dialog is shown.
     */
    override fun onStart() {
        super.onStart()
        binding.subtitleText.text = title

        if (image == null) {
            binding.iconImage.setGone()
        } else {
            binding.iconImage.setVisible()
            binding.iconImage.setImageDrawable(image)
        }

        if (description.isNullOrEmpty()) {
            binding.titleText.setGone()
        } else {
            binding.titleText.setVisible()
            binding.titleText.text = description
        }

        if (leftText == null) {
            binding.primaryButton.setGone()
        } else {
            binding.primaryButton.setVisible()
            binding.primaryButton.setBtnText(leftText)
        }

        if (rightText == null) {
            binding.secondaryButton.setGone()
        } else {
            binding.secondaryButton.setVisible()
            binding.secondaryButton.setBtnText(rightText)
        }

        // With no buttons, the button area collapses to zero height and the method returns here. A
        // lone right button gets a fixed width from 255.roundToInt(), and otherwise the area fills
        // its parent.
        if (leftText == null && rightText == null) {
            val layoutParams = binding.listLayout.layoutParams
            layoutParams.height = 0
            binding.listLayout.layoutParams = layoutParams
            return
        } else if (leftText == null){
            val layoutParams = binding.listLayout.layoutParams
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.width = 255.roundToInt()
            binding.listLayout.layoutParams = layoutParams
        } else {
            val layoutParams = binding.listLayout.layoutParams
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            binding.listLayout.layoutParams = layoutParams
        }

        if (showClose) {
            binding.backImage.setVisible()
        } else {
            binding.backImage.setGone()
        }

    }

}
