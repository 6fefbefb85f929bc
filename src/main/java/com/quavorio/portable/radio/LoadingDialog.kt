/*
 * Shows a full-screen, non-cancellable DialogFragment holding the progress_indicator layout over a
 * solid loading background colour. onCreateDialog builds a plain Dialog on the activity and marks
 * its window as a panel with no layout limits. applyWindowSettings then paints the background,
 * clears the decor padding and dimming, and stretches the window to match its parent. showLoading
 * shows the fragment with its class's simple name as the tag, and onCreateView inflates the layout
 * through data binding.
 */
package com.quavorio.portable.radio

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.databinding.ProgressIndicatorBinding
import app.ids.ColorIds
import app.ids.LayoutIds
import androidx.core.content.ContextCompat

class LoadingDialog : DialogFragment() {
    private lateinit var binding: ProgressIndicatorBinding

    /**
     * With null params, a default LayoutParams is returned unchanged and becomes the window's
     * attributes. The gravity set here is applied after setGravity(CENTER) in applyWindowSettings,
     * so BOTTOM is what the window ends with.
     */
    private fun configureLayoutParams(params: WindowManager.LayoutParams?): WindowManager.LayoutParams {
        if (params == null) return WindowManager.LayoutParams()
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.MATCH_PARENT
        params.gravity = Gravity.BOTTOM
        return params
    }

    private fun applyWindowSettings(window: Window?) {
        // Returns early when the fragment has no context, because requireContext would throw. In
        // that case the window keeps its default background and size.
        if (window == null || context == null) return
        window.setBackgroundDrawable(
            ColorDrawable(
                ContextCompat.getColor(
                    requireContext(),
                    ColorIds.loading_background
                )
            )
        )
        window.decorView.setPadding(0, 0, 0, 0)
        window.setGravity(Gravity.CENTER)
        // Sets the dim amount on the live attributes object. The reassignment below then pushes
        // that change, together with the size changes, to the window.
        window.attributes.dimAmount = 0.0f
        window.attributes = configureLayoutParams(window.attributes)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val onCreateDialog = Dialog(requireActivity())

        var window: Window? = onCreateDialog.window
        window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window?.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL)
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )

        window = onCreateDialog.window
        applyWindowSettings(window)

        // Blocks both outside touches and the back key. isCancelable is also set on the fragment,
        // because DialogFragment applies its own cancelable flag to the dialog it shows.
        onCreateDialog.setCanceledOnTouchOutside(false)
        onCreateDialog.setCancelable(false)
        isCancelable = false

        return onCreateDialog
    }

    fun showLoading(fragmentManager: FragmentManager) {
        val loadingTag = LoadingDialog::class.java.simpleName
        show(fragmentManager, loadingTag)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            LayoutIds.progress_indicator, container, false
        )
        return binding.root
    }
}
