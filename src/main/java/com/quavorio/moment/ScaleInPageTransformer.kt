/*
 * Scales ViewPager2 pages from 1 at the current page down to 0.9 one page away, and moves the
 * pivot so shrinking pages are drawn toward the current page.
 */
package com.quavorio.moment

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import logging.AppLogger

internal class ScaleInPageTransformer : ViewPager2.PageTransformer {

    private val MIN_SCALE = 0.9f
    private val MAX_SCALE = 1f
    private val MID_SCALE = 0.7f
    private val EDGE_SCALE = 0.5f

    override fun transformPage(page: View, position: Float) {
        AppLogger.d(TAG, "transformPage position:$position")
        val w = page.width
        val h = page.height
        // The centre pivot is only a default, since every branch below overrides pivotX.
        page.pivotX = (w / 2).toFloat()
        page.pivotY = (h / 2).toFloat()
        if (position < -1) {
            page.scaleX = MIN_SCALE
            page.scaleY = MIN_SCALE
            page.pivotX = w.toFloat()
        } else if (position <= 1) {
            if (position < 0) {
                // For example, position -0.5 gives 0.5 * 0.1 + 0.9 = 0.95 pivoted on the right
                // edge, and at -1 it reaches 0.9, matching the branch above.
                val scale = (1 + position) * (MAX_SCALE - MIN_SCALE) + MIN_SCALE
                page.scaleX = scale
                page.scaleY = scale
                page.pivotX = w.toFloat()
            } else {
                val scale = (1 - position) * (MAX_SCALE - MIN_SCALE) + MIN_SCALE
                page.scaleX = scale
                page.scaleY = scale
                // The pivot slides from the centre at position 0 to the left edge at 1; at 0.5 it
                // sits at w * 0.25.
                page.pivotX = w * ((1 - position) * 0.5f)
            }
        } else { // (1,+Infinity]
            page.pivotX = 0f
            page.scaleX = MIN_SCALE
            page.scaleY = MIN_SCALE
        }
    }

    companion object {
        private const val TAG = "ScaleInTransformer"
    }
}
