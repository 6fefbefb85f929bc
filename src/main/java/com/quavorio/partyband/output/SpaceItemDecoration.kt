/*
 * Adds vertical gaps between list items, leaving out the space above the first item and below the
 * last.
 */
package com.quavorio.partyband.output

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpaceItemDecoration(private val space: Float) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)

        outRect.top = if (position == 0) {
            0
        } else {
            space.toInt()
        }

        // When there is no adapter, the last index works out to -2 and matches no position, so
        // every item gets a bottom gap.
        outRect.bottom = if (position == (parent.adapter?.itemCount ?: -1) - 1) {
            0
        } else {
            space.toInt()
        }
    }
}
