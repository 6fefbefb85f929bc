/*
 * Abstract base for a dialog pinned to the bottom of a full-screen, transparent, undimmed window,
 * which shows a fading overlay view on the activity's decor view while it is up. Subclasses build
 * the content in createContentView. When shouldWrap is true, that content sits inside a
 * full-window FrameLayout whose taps dismiss a cancelable dialog. After the view exists,
 * bindContent, setupViews and setupListeners run in that order. The overlay is added from the show
 * listener and removed in onDismiss, and the field between them holds it.
 */
package com.quavorio

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import app.ids.DialogTheme
import app.ids.StringIds
import com.blankj.utilcode.util.ScreenUtils

/**
 * themeRes is returned by getTheme; cancelable feeds isCancelable and also gates the wrapper's
 * tap-to-dismiss.
 */
abstract class BottomPopUpDialogFragment(
    private val themeRes: Int = DialogTheme.bottomPopUp,
    private val cancelable: Boolean = true
) : DialogFragment() {

    open fun getBackgroundRes(): Int = StringIds.overlayBackground
    /**
     * Must give the same answer in onCreateView and onViewCreated, since the latter unwraps child
     * 0 only when this is true.
     */
    open fun shouldWrap(): Boolean = true

    abstract fun createContentView(): View
    abstract fun bindContent(view: View)
    abstract fun setupViews()
    abstract fun setupListeners()

    /**
     * Null until the first show; hideOverlay removes it from the root but leaves the reference.
     */
    private var overlay: View? = null

    override fun getTheme(): Int = themeRes

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        dialog.window?.setGravity(Gravity.BOTTOM)
        dialog.window?.setBackgroundDrawableResource(StringIds.transparent)
        dialog.setOnShowListener { showOverlay() }

        // System dimming is turned off because the overlay does the darkening instead.
        dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        // Copies the current attributes and only widens them to fill the screen, so the wrapper
        // can catch taps anywhere outside the content.
        dialog.window?.attributes = dialog.window?.let {
            WindowManager.LayoutParams().apply {
                copyFrom(it.attributes)
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
            }
        }

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        isCancelable = cancelable
        val contentView = createContentView()

        return if (shouldWrap()) {
            // Tapping the area around the content dismisses the dialog when cancelable
            val wrapper = FrameLayout(requireContext()).apply {
                setOnClickListener { if (cancelable) dismiss() }
            }

            // Width is the screen width in pixels from ScreenUtils, height wraps the content, and
            // the content is pinned to the wrapper's bottom.
            contentView.layoutParams = FrameLayout.LayoutParams(
                ScreenUtils.getScreenWidth(),
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.BOTTOM
            }

            // A null listener still makes the content clickable, so taps on it are consumed and
            // never reach the wrapper's dismiss.
            contentView.setOnClickListener(null)
            wrapper.addView(contentView)
            wrapper
        } else {
            contentView
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        hideOverlay()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val contentView = if (shouldWrap()) (view as ViewGroup).getChildAt(0) else view
        bindContent(contentView)
        setupViews()
        setupListeners()
    }

    // Fades in an overlay over the activity's root view behind the dialog
    private fun showOverlay() {
        // Does nothing if the fragment has no activity.
        val rootView = findRootView() ?: return
        overlay = ImageView(rootView.context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            setBackgroundResource(getBackgroundRes())
        }
        rootView.addView(overlay)

        // Fades from 0 to 0.5 alpha over 200 ms; fillAfter keeps it at 0.5 after the animation
        // ends.
        overlay?.startAnimation(AlphaAnimation(0f, 0.5f).apply {
            duration = 200
            fillAfter = true
        })
    }

    private fun hideOverlay() {
        val rootView = findRootView() ?: return
        overlay?.apply {
            setBackgroundResource(StringIds.transparent)
            alpha = 0f
        }
        rootView.removeView(overlay)
    }

    private fun findRootView(): ViewGroup? {
        return runCatching {
            // requireActivity throws when the fragment is detached; runCatching turns that, or a
            // non-ViewGroup root, into null.
            requireActivity().window?.decorView?.rootView as? ViewGroup
        }.getOrNull()
    }
}
