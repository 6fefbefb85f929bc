/*
 * Draws a flat colored bar of the given height under list rows, inset by the parent's horizontal
 * padding plus the margins. getItemOffsets reserves that height below every row, and onDraw paints
 * into that gap under each attached child, optionally leaving out the last one.
 */
package com.quavorio.partyband.guitarpreset

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.quavorio.roundToInt

class PresetDividerDecoration(
    color: Int,
    leftMargin: Int = 0,
    rightMargin: Int = 0,
    height: Int = (0.5).roundToInt(),
    showLastDivider: Boolean = true
) : RecyclerView.ItemDecoration() {

    private val color: Int = color
    private val leftMargin: Int = leftMargin
    private val rightMargin: Int = rightMargin
    private val height: Int = height
    private val showLastDivider: Boolean = showLastDivider

    private val paint = Paint()

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        outRect.set(0, 0, 0, height)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft + leftMargin
        val right = parent.width - parent.paddingRight - rightMargin
        val childCount = parent.childCount
        // With showLastDivider false and three attached children, lastIndex is 1, so bars go under
        // children 0 and 1; the count is of attached views, not adapter items.
        val lastIndex = childCount - if (showLastDivider) 1 else 2
        for (i in 0..lastIndex) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            val top = child.bottom + params.bottomMargin
            val bottom = top + height
            c.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), paint)
        }
    }

    init {
        paint.color = color
        paint.isAntiAlias = true
    }
}
