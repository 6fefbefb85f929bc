/*
 * Adds fixed spacing to each RecyclerView item: nothing above, 16dp below, and 20dp on the left
 * and right, converted to pixels with the screen density.
 */
package com.quavorio.product.list

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration : RecyclerView.ItemDecoration() {

    private fun dpToPx(dip: Float, context: Context): Int {
        val r = context.resources
        // Adding ±0.5 before toInt rounds half away from zero; at density 1.33, 16dp gives 21.28 +
        // 0.5 = 21.78, which becomes 21.
        val px = r.displayMetrics.density * dip + (if (dip >= 0f) 1 else -1) * 0.5f

        return px.toInt()
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // 用于设置 item 之间的竖直空间距离
        outRect.top = 0
        outRect.bottom =  dpToPx(16f, parent.context)

        // 用于设置 item 与parent之间的水平空间距离
        outRect.left = dpToPx(20f, parent.context)
        outRect.right = dpToPx(20f, parent.context)



    }
}
