/*
 * Fades ViewPager2 pages linearly with distance from centre: alpha 1 at position 0, minAlpha at ±1
 * or beyond; e.g. minAlpha 0.5, position -0.5 gives 0.75.
 */
package com.quavorio.partyband.widget

import android.view.View
import androidx.viewpager2.widget.ViewPager2

class AlphaPageTransformer(private val minAlpha: Float = 0.5f) : ViewPager2.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        when {
// view刚好离开屏幕
            position < -1 || position > 1 -> page.alpha = minAlpha
// [-1,0] 越靠近屏幕中间越不透明
            position <= 0 -> page.alpha = minAlpha + (1 + position) * (1f - minAlpha)
// (0,1] 越远离屏幕中间越透明
            else -> page.alpha = minAlpha + (1 - position) * (1f - minAlpha)
        }
    }
}
