/*
 * Draws a 1 dp divider under list rows in two steps that must agree. getItemOffsets reserves the
 * gap below each row, and onDraw paints a filled rectangle in that gap across the list's width
 * inside its horizontal padding.
 */
package com.quavorio.customer.service

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ids.StringIds
import com.quavorio.hkone.DisplayUtil

class ListDividerDecoration(
    private val adapter: RecyclerView.Adapter<*>,
    context: Context
) : RecyclerView.ItemDecoration() {

    /**
     * Converted once from the constructing context, so offsets and drawing use the same pixel
     * height.
     */
    private val dividerHeight = DisplayUtil.dpToPx(context, 1f)
    private val dividerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = context.getColor(StringIds.dividerColor)
        style = Paint.Style.FILL
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        // Every position except the last reserves divider height. With 5 items, positions 0 to 3 get
        // 1 dp and position 4 gets 0.
        outRect.bottom = if (position < adapter.itemCount - 1) dividerHeight else 0
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        // Iterates attached children only, leaving out the final child in child order.
        for (i in 0 until parent.childCount - 1) {
            val child = parent.getChildAt(i)
            val layoutParams = child.layoutParams as RecyclerView.LayoutParams
            // The divider starts below the child's bottom margin, inside the reserved offset; with
            // a child bottom at 200 px, margin 0 and a 3 px divider, it covers 200 to 203.
            val top = child.bottom + layoutParams.bottomMargin
            val bottom = top + dividerHeight
            canvas.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), dividerPaint)
        }
    }
}
