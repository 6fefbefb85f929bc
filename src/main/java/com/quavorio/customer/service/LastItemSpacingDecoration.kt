/*
 * Adds 16 dp of bottom spacing below each list item except the last, which gets none.
 */
package com.quavorio.customer.service

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.quavorio.hkone.DisplayUtil

class LastItemSpacingDecoration(private val adapter: RecyclerView.Adapter<*>): RecyclerView.ItemDecoration(){
    companion object {
        private const val MARGIN_DP = 16f
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        // With 4 items, positions 0 to 2 get 16 dp and position 3 gets 0; with an empty adapter
        // the last index is -1, so every position counts as last.
        val isLastItem = position >= adapter.itemCount - 1
        outRect.bottom = DisplayUtil.dpToPx(parent.context, if (isLastItem) 0f else MARGIN_DP)
    }
}
