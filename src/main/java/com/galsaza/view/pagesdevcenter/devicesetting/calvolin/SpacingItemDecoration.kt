/*
 * Spaces RecyclerView items along one axis so that each gap between neighbours is twice the
 * spacing and the two outer edges get none. For example, with spacing 16 in VERTICAL, item 0 gets
 * top 0 and bottom 16, middle items get 16 on both sides, and the last item gets top 16 and bottom
 * 0, which leaves 32 between every pair.
 */
package com.galsaza.view.pagesdevcenter.devicesetting.calvolin

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(private val spacing: Int, private val direction: Int) : RecyclerView.ItemDecoration() {

    companion object {
        const val VERTICAL = 1
        const val HORIZONTAL = 2
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view) // 当前Item的位置
        val top = spacing
        val bottom = 0
        // This is the index of the last item; a one-item list matches it at position 0, so that
        // single item gets the leading spacing instead of 0.
        val itemCount = state.itemCount - 1

        when (direction) {
            VERTICAL -> {
                when (position) {
                    itemCount -> {
                        outRect.bottom = bottom
                        outRect.top = top
                    }
                    else -> {
                        // Odd and even positions get the same offsets; the split only lets
                        // position 0 keep a zero leading edge.
                        if (position % 2 == 1) {
                            outRect.top = top
                            outRect.bottom = top
                        } else {
                            outRect.top = if (position != 0) top else 0
                            outRect.bottom = top
                        }
                    }
                }
            }
            // Mirrors the vertical rules, with left as the leading edge and right as the trailing
            // edge. Any other direction value leaves every offset at the zero set by the super
            // call.
            HORIZONTAL -> {
                when (position) {
                    itemCount -> {
                        outRect.left = top
                        outRect.right = 0
                    }
                    else -> {
                        if (position % 2 == 1) {
                            outRect.right = top
                            outRect.left = top
                        } else {
                            outRect.left = if (position != 0) top else 0
                            outRect.right = top
                        }
                    }
                }
            }
        }
    }
}
