/*
 * Swaps the on-screen places of two image views by animating each toward the other's position over
 * one second, and back again on the next call.
 */
package com.quavorio

import android.graphics.PointF
import android.view.View
import android.widget.ImageView

class FlipAnimator(private val leftImg: ImageView, private val rightImg: ImageView) {

    private val leftOrigin = PointF()
    private val rightOrigin = PointF()

    private var needsInit = true

    private var flipped = false

    private var animating = false

    /**
     * Adds the view's x to each ancestor's until reaching a view whose parent is the root view;
     * absoluteY does the same for y.
     */
    private fun absoluteX(view: View?):Float {
        if (view == null) {
            return 0F
        }

        if (view.parent == view.rootView) {
            return view.x
        }

        return view.x + absoluteX(view.parent as? View)
    }

    private fun absoluteY(view: View?):Float {
        if (view == null) {
            return 0F
        }

        if (view.parent == view.rootView) {
            return view.y
        }

        return view.y + absoluteY(view.parent as? View)
    }

    private fun onLeftFlipEnd() {
        animating = false
    }

    private fun onRightFlipEnd() {
        animating = false
    }
    
    fun isAnimating():Boolean {
        return animating
    }

    fun flip() {
        // Positions are captured once, on the first flip, and reused; later layout changes are not
        // picked up.
        if (needsInit) {
            needsInit = false
            leftOrigin.set(absoluteX(leftImg),absoluteY(leftImg))
            rightOrigin.set(absoluteX(rightImg),absoluteY(rightImg))
        }

        flipped = !flipped

        var dx = 0F
        var dy = 0F
        // E.g. left at x 10 and right at x 110 gives dx 100: left moves +100, right −100, and the
        // next call moves both back.
        if(flipped) {
            dx = rightOrigin.x - leftOrigin.x
            dy = rightOrigin.y - leftOrigin.y
        }
        else {
            dx = leftOrigin.x - rightOrigin.x
            dy = leftOrigin.y - rightOrigin.y
        }

        // Either end action clears the flag, and flip does not check it before starting.
        animating = true
        leftImg.animate().xBy(dx).yBy(dy).setDuration(1000).withEndAction {
            onLeftFlipEnd()
        }
        rightImg.animate().xBy(-dx).yBy(-dy).setDuration(1000).withEndAction {
            onRightFlipEnd()
        }
    }

    companion object {

    }
}
