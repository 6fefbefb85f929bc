/*
 * Shows a dialog at the bottom of the screen and, while it is open, lays a full-size image view
 * over the host activity's root view, fading it in to half opacity. onStart adds that overlay and
 * stretches the dialog window to fill the screen. onStop removes the overlay, then calls each
 * collected dismiss listener once and clears the list. With wrapInFrame, setContentView puts the
 * content at the bottom of a frame whose clicks dismiss the dialog when cancelling is allowed.
 */
package com.quavorio

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.quavorio.log.DebugLog
import app.ids.DialogTheme
import app.ids.StringIds

/**
可以在顶部显示浮层并且添加了动画效果的Dialog
 */
abstract class BottomPopUpDialog(
        context: Context,
        anim: Int = DialogTheme.bottomPopUp,
        private val activityRootView: View? = (context as? Activity)?.window?.decorView?.rootView
) : LifecycleDialog(context, anim) {
    /**
     * 全屏的ImageView 充当背景
     */
    private var overlayView: View? = null

    /**
     * background用到的资源id
     */
    open val backgroundResId = StringIds.overlayBackground

    /**
     * 是否是全屏 用做[setContentView]时判断
     */
    open val fullScreen = false

    /**
     * 是否需要依附模式
     */
    open val wrapInFrame: Boolean = true

    /**
     * Follows both setCancelable and setCanceledOnTouchOutside, so whichever of the two ran last
     * decides whether a click on the frame around the content dismisses the dialog.
     */
    private var dismissOnTouchOutside = true
    /**
     * Listeners are kept without duplicates and are called in the order they were added.
     */
    private val dismissListener = mutableListOf<DialogInterface.OnDismissListener>()
    private fun addOverlay() {
        // When the root view is missing or is not a ViewGroup, no overlay is added and nothing
        // darkens the activity behind the dialog.
        if (activityRootView is ViewGroup) {
            //利用ImageView充当全屏View
            overlayView = ImageView(activityRootView.context)
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
            //add to root activity view
            overlayView?.layoutParams = params
            overlayView?.setBackgroundResource(backgroundResId)
            activityRootView.addView(overlayView)
            // Fades from fully transparent to half opacity over 200 ms. fillAfter keeps the
            // overlay at 0.5 after the animation ends instead of snapping back to full opacity.
            val mAlphaAnimation = AlphaAnimation(0f, 0.5f)
            mAlphaAnimation.duration = 200
            mAlphaAnimation.fillAfter = true
            overlayView?.startAnimation(mAlphaAnimation)
            DebugLog.debug(
                "BottomPopUpDialog",
                "addOverlayOfRootViewSmoothly>>>>[${overlayView.hashCode()}]"
            )
        }
    }

    private fun dismissCallback(di: DialogInterface) {
        removeOverlay()
    }

    private fun removeOverlay() {
        DebugLog.debug(
            "BottomPopUpDialog",
            "removeOverlayOfRootView[${this.hashCode()}] activityRootView[${activityRootView.hashCode()}] fullScreenBgView[${overlayView.hashCode()}]"
        )
        // Clearing the background, zeroing alpha and cancelling the held animation hide the
        // overlay before it is detached from the root view.
        overlayView?.apply {
            DebugLog.debug(
                "BottomPopUpDialog",
                "removeOverlayOfRootView>>>>[${this.hashCode()}]"
            )
            setBackgroundResource(StringIds.transparent)
            alpha = 0f
            clearAnimation()
            (activityRootView as? ViewGroup)?.run {
                removeView(overlayView)
            }
        }
    }

    private fun overlayClickCallback(view: View) {
        if (dismissOnTouchOutside) {
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The platform dim is cleared because the overlay added in onStart already darkens the
        // screen behind the dialog.
        window?.setGravity(Gravity.BOTTOM)
        window?.setBackgroundDrawableResource(StringIds.transparent)
        // This call goes through the overridden setOnDismissListener, so the callback lands in the
        // listener list and runs from onStop, not from the base dialog.
        setOnDismissListener {
            dismissCallback(it)
        }
        window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    override fun onStart() {
        addOverlay()
        super.onStart()
        val window = window
        if (window != null) {
            val attributesWindow = this.window
            // Copies the current window attributes and sets width and height to MATCH_PARENT, so
            // the window fills the screen and the content is placed by the bottom gravity or the
            // wrapping frame.
            val layoutParams = if (attributesWindow != null) {
                //将Dialog调整为铺满
                val lp = WindowManager.LayoutParams()
                lp.copyFrom(attributesWindow.attributes)
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT
                lp
            } else null
            window.attributes = layoutParams
        }
    }

    override fun onStop() {
        super.onStop()
        // removeOverlay runs here directly and again through the dismissCallback listener from
        // onCreate, which the loop below calls.
        removeOverlay()
        dismissListener.forEach {
            it.onDismiss(this)
        }
        // After clearing, listeners fire for this stop only. A later stop still removes the
        // overlay through the direct call above.
        dismissListener.clear()
    }

    override fun setCancelable(flag: Boolean) {
        super.setCancelable(flag)
        dismissOnTouchOutside = flag
    }

    override fun setCanceledOnTouchOutside(cancel: Boolean) {
        super.setCanceledOnTouchOutside(cancel)
        dismissOnTouchOutside = cancel
    }

    override fun setContentView(view: View) {
        // The content is MATCH_PARENT wide and, unless fullScreen is set, only as tall as it
        // needs, so the rest of the frame stays free to catch outside clicks.
        if (wrapInFrame) {
            val frameLayout = FrameLayout(context)
            val layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                if (fullScreen) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.BOTTOM
            }
            view.layoutParams = layoutParams
            frameLayout.setOnClickListener {
                overlayClickCallback(it)
            }
            //取消点掉View而关闭Dialog
            view.setOnClickListener(null)
            frameLayout.addView(view)
            super.setContentView(frameLayout)
        } else {
            super.setContentView(view)
        }
    }

    /**
     * Null and already-added listeners are ignored, and nothing is passed to the base dialog, so
     * these listeners run from onStop rather than on dismiss.
     */
    override fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        listener?.let {
            if (!dismissListener.contains(it)) {
                dismissListener.add(it)
            }
        }
    }
}
