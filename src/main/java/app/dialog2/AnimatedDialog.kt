/*
 * Provides a base for full-screen dialogs whose content sits at the bottom of a transparent
 * window, slides up from below while the backdrop fades to a dim color, and plays both animations
 * in reverse before actually closing. Subclasses supply the binding through inflateBinding and
 * fill it in bindContent. onCreate wraps the binding root in a bottom-gravity container, and
 * onStart makes the window edge-to-edge and starts the enter animation once the container has been
 * laid out. dismiss reverses the animations and calls the platform dismiss only when the slide has
 * finished.
 */
package app.dialog2

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatDialog
import androidx.core.view.WindowCompat
import androidx.viewbinding.ViewBinding
import app.ids.StringIds
import com.blankj.utilcode.util.ColorUtils

/**
 * The platform outside-touch flag is not used for canceledOnTouchOutside; the container's own
 * click listener handles it instead, and onCreate always clears the platform flag.
 */
abstract class AnimatedDialog<VB : ViewBinding>(
    private val context: Context,
    private val cancelable: Boolean,
    private val canceledOnTouchOutside: Boolean
) : AppCompatDialog(context, -1) {

    private val container: FrameLayout by lazy {
        FrameLayout(context)
    }

    /**
     * Read once when the dialog is constructed; it is the end value of the backdrop fade, which
     * starts from fully transparent 0.
     */
    private val dimColor = ColorUtils.getColor(StringIds.dimBackground)

    private val binding: VB by lazy {
        inflateBinding()
    }

    abstract fun inflateBinding(): VB

    abstract fun bindContent(binding: VB)

    private val backgroundAnimator: ValueAnimator by lazy {
        // Interpolating in ARGB fades alpha and color together from transparent to dimColor over
        // 200 ms; reverse() runs the same path back to transparent.
        ValueAnimator.ofArgb(0, dimColor).apply {
            duration = 200
            addUpdateListener {
                container.setBackgroundColor(it.animatedValue as Int)
            }
        }
    }

    private val slideAnimator: ValueAnimator by lazy {
        // The start offset is the root's height at first access, so the content begins one full
        // height below its resting place; read before layout, the height is 0 and no slide would
        // show, which is why onStart waits for layout before first starting it.
        ValueAnimator.ofFloat(binding.root.height.toFloat(), 0f)
            .apply {
                duration = 200
                addUpdateListener {
                    binding.root.translationY = it.animatedValue as Float
                }
            }
    }

    private fun playEnterAnimation() {
        backgroundAnimator.start()
        slideAnimator.start()
    }

    private fun playExitAnimation() {
        backgroundAnimator.reverse()
        slideAnimator.reverse()
    }

    override fun dismiss() {
        // A running slide means an enter or exit is in progress, so further dismiss calls during
        // it return early and do not stack more end listeners.
        if (slideAnimator.isRunning()) {
            return
        }

        slideAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                // Removing itself keeps this listener from closing the dialog again if the slide
                // is later started again.
                animation.removeListener(this)
                // The platform dismiss runs only after the reverse slide ends, so the content
                // stays visible while it moves back down out of view.
                super@AnimatedDialog.dismiss()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })

        playExitAnimation()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setCancelable(cancelable)
        // The container fills the whole window, so the platform would never see an outside touch;
        // taps on the dimmed area reach the container's click listener below instead.
        setCanceledOnTouchOutside(false)

        container.addView(binding.root, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            // With wrap-content height and bottom gravity, the content is pinned to the bottom
            // edge of the full-screen container.
            gravity = Gravity.BOTTOM
        })

        if (canceledOnTouchOutside) {
            container.setOnClickListener {
                dismiss()
            }

            // A clickable root consumes taps on the content itself, so they do not fall through to
            // the container and dismiss the dialog.
            binding.root.isClickable = true
        }

        setContentView(container)
    }

    override fun onStart() {
        super.onStart()

        window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.setStatusBarColor(Color.TRANSPARENT)
            it.setNavigationBarColor(Color.TRANSPARENT)
            // Drawing behind the system bars lets the dim backdrop cover the status and navigation
            // bar areas too.
            WindowCompat.setDecorFitsSystemWindows(it, false)

            it.attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            it.attributes.height = ViewGroup.LayoutParams.MATCH_PARENT

        }

        // bindContent runs on every onStart, before the enter animation begins.
        bindContent(binding)

        // The slide's start height is only known after a valid layout; otherwise a one-shot layout
        // listener starts the animation after the first layout pass.
        if (container.isLaidOut && !container.isLayoutRequested) {
            playEnterAnimation()
        } else {
            container.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    v.removeOnLayoutChangeListener(this)
                    playEnterAnimation()
                }
            })
        }
    }
}
