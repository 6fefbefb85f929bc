/*
 * Turns touch gestures into callbacks through a GestureDetector that feeds it each event. A mainly
 * vertical fling that covers more than 100 and moves faster than 100 fires a swipe callback.
 * Scrolls and single taps go to the optional callbacks.
 */
package com.quavorio.partyband.guitarpreset.widget

import android.view.GestureDetector
import android.view.MotionEvent
import kotlin.math.abs

/**
 * 上下滑動手勢判斷
 */
class SwipeGestureListener(
    private val onSwipeUp: () -> Unit,
    private val onSwipeDown: () -> Unit,
    private val onTap: (() -> Unit)? = null,
    private val onScroll: (() -> Unit)? = null
) : GestureDetector.SimpleOnGestureListener() {

    /**
     * Returning true claims the down event, so GestureDetector goes on reporting the scroll, fling
     * and tap that follow it.
     */
    override fun onDown(e: MotionEvent): Boolean {
        return true
    }

    override fun onFling(
        e1: MotionEvent?,
        e2: MotionEvent,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        if (e1 == null) return false
        val diffY = e2.y - e1.y
        val diffX = e2.x - e1.x

        // Example: e1.y 200 and e2.y 400 give a diffY of 200. Screen y grows downward, so this
        // downward drag reaches onSwipeDown through swipeUp.
        if (abs(diffY) > abs(diffX) && abs(diffY) > 100 && abs(velocityY) > 100) {
            if (diffY > 0) {
                swipeUp()
            } else {
                swipeDown()
            }
        }
        return true
    }

    override fun onScroll(
        e1: MotionEvent?,
        e2: MotionEvent,
        distanceX: Float,
        distanceY: Float
    ): Boolean {
        onScroll?.invoke()
        return true
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        // When onTap is null, the superclass result is returned instead of true.
        onTap?.invoke() ?: return super.onSingleTapUp(e)
        return true
    }

    private fun swipeUp() {
        onSwipeDown()
    }

    private fun swipeDown() {
        onSwipeUp()
    }

    companion object
}
