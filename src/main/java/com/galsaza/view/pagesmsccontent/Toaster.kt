/*
 * Shows custom toasts from a single layout that is inflated once and reused. showToast sets the
 * label, either shows the given icon or hides it and widens the start padding, cancels the
 * previous toast, and shows a new one near the bottom. show and showError use the error icon,
 * while showMessage shows no icon. Because every toast shares one view, a new call rewrites the
 * content of the toast it cancels.
 */
package com.galsaza.view.pagesmsccontent

import android.view.Gravity
import android.view.LayoutInflater
import android.widget.Toast
import app.click.setGone
import app.click.setVisible
import app.databinding.IconTextItemBinding
import app.ids.ColorIds
import app.ids.DrawableIds
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.Utils

object Toaster {
    /**
     * Kept so that the next call can cancel it before showing another one.
     */
    private var lastToast: Toast? = null
    /**
     * Inflated with the application context on first use, then reused by every toast.
     */
    private val binding by lazy { createBinding() }
    private fun createBinding() =
        IconTextItemBinding.inflate(LayoutInflater.from(Utils.getApp()))

    @JvmStatic
    fun formatText(text: String, withLog: Boolean = true): String {
        // Returns the text as given.
        return text
    }

    @JvmStatic
    fun show(text: String) {
        showToast(text, leading = DrawableIds.ic_error)
    }

    @JvmStatic
    fun showToast(
        text: String,
        bgColor: Int = Utils.getApp().getColor(ColorIds.red),
        leading: Int? = null,
        isLong: Boolean = false,
    ) {
        with(binding.contentLayout) {
            // With no icon, the start padding is 24dp; with an icon it is 0. The other padding
            // sides are left unchanged.
            setPaddingRelative(
                if (leading == null) SizeUtils.dp2px(24f) else 0,
                paddingTop,
                paddingEnd,
                paddingBottom,
            )
        }
        binding.labelView.text = text
        with(binding.iconView) {
            if (leading == null) setGone() else {
                setVisible()
                setImageResource(leading)
            }
        }
        // The previous toast is cancelled first because it uses the same root view that the new
        // toast is about to take.
        lastToast?.cancel()
        val toast = Toast(Utils.getApp()).apply {
            // Anchored at the bottom, full width, and raised 84dp.
            setGravity(Gravity.BOTTOM or Gravity.FILL_HORIZONTAL, 0, SizeUtils.dp2px(84f))
            view = binding.root
            duration = if (isLong) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
            show()
        }
        lastToast = toast
    }

    /** An error message: shown like show(), with the error icon. */
    @JvmStatic
    fun showError(text: String) {
        // Passes the text through formatText, then shows it with the error icon.
        show(formatText(text))
    }

    /** A plain message, without an icon. */
    @JvmStatic
    fun showMessage(text: String) {
        showToast(formatText(text))
    }
}
