package com.quavorio.product.controls.screendisplay.horizon

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 *    desc   :  used for add space in for GridLayoutManager
 *              include_edge : Specify whether the margins around the entire RecyclerView need to be considered.
 *                             True is taken, false is not taken
 *              spanCount    : How many columns of GridLayoutManager need to be set？
 *              spacing      : the distance increased between items
 */
class GridSpaceItemDecoration(
    private val spanCount: Int, // Number of columns
    private val spacing: Int, // Item spacing
    private val includeEdge: Boolean // Whether edges are included
) : RecyclerView.ItemDecoration() {
    companion object {
        private const val TAG = "GridSpaceItemDecoration"
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view) // Get the position of this view
        // This assumes every item takes exactly one span.
        val column = position % spanCount // The column number of the item
        if (includeEdge) {
            // Splits spacing across columns so every gap and both edges equal spacing. With
            // spanCount 2 and spacing 12, column 0 gets left 12 and right 6, and column 1 gets
            // left 6 and right 12.
            outRect.left = spacing - column * spacing / spanCount
            outRect.right = (column + 1) * spacing / spanCount
            // Only the first row gets a top inset; every row adds a bottom one.
            if (position < spanCount) {
                outRect.top = spacing
            }
            outRect.bottom = spacing
        } else {
            // With spanCount 2 and spacing 12, this gives left 0 and right 6, then left 6 and
            // right 0, so the outer edges stay flush.
            outRect.left = column * spacing / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount
            // Every row except the first gets a top gap.
            if (position >= spanCount) {
                outRect.top = spacing
            }
        }
    }
}
