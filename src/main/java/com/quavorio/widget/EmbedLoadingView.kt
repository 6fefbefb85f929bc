/*
 * Shows an inline loading row: the view inflates an icon-and-text item into itself and starts
 * hidden. startLoadingWithParams shows it, spins the icon endlessly at constant speed and sets the
 * text. With any delay other than -1, it also schedules stopLoadingRunnable on the icon.
 * stopLoading cancels that pending stop, clears the tag and animation, and hides the view.
 */
package com.quavorio.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import app.databinding.ImageTextItemBinding
import app.ids.AttrIds

class EmbedLoadingView : LinearLayout {

    private fun init(context: Context, attrs: AttributeSet?, defStyle: Int) {
        // Kept in this class's own field, which startLoadingWithParams uses to load the rotation
        // animation.
        this.context = context
        binding = ImageTextItemBinding.inflate(LayoutInflater.from(context), this, true)
        visibility = View.GONE
    }


    constructor(context: Context) : super(context) {
        init(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init(context, attrs, defStyle)
    }


    private var binding: ImageTextItemBinding? = null

    private var context: Context? = null


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops any pending auto-stop so it does not fire after detachment.
        binding?.icon?.removeCallbacks(stopLoadingRunnable)
    }


    fun startLoading() {
        startLoadingWithParams(null, -1)
    }

    fun startLoadingWithParams(loadingText: String?, delay: Long) {
        visibility = View.VISIBLE
        val rotationAnimation: Animation =
            AnimationUtils.loadAnimation(context, AttrIds.loadingAnimation)
        rotationAnimation.interpolator = LinearInterpolator()
        rotationAnimation.repeatCount = Animation.INFINITE
        binding?.icon?.startAnimation(rotationAnimation)
        // -1 means no auto-stop. A delay of 3000 hides the view after 3000ms, and calling again
        // first cancels the earlier pending stop.
        if (delay != -1L) {
            binding?.icon?.removeCallbacks(stopLoadingRunnable)
            binding?.icon?.postDelayed(stopLoadingRunnable, delay)
        }
        // A null text clears the label.
        binding?.text?.text = loadingText
    }

    fun stopLoading() {
        binding?.icon?.removeCallbacks(stopLoadingRunnable)
        tag = null

        //删除动画
        binding?.icon?.clearAnimation()
        visibility = GONE
    }

    /**
     * The same instance is posted and removed everywhere, which lets removeCallbacks find it.
     */
    private val stopLoadingRunnable = Runnable {
        stopLoading()
    }
}
