/*
 * Adds a 16dp bottom gap under every list row except the last, so rows are spaced apart without
 * extra space after the final one.
 */
package com.quavorio.multichannel

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.quavorio.hkone.DisplayUtil

class ItemSpacingDecoration(
    private val adapter: RecyclerView.Adapter<*>
) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        // With five items, positions 0 to 3 get 16dp and position 4 gets 0.
        val space =
            if (position >= adapter.itemCount - 1) 0f else 16f
        val spacingInPixels = DisplayUtil.dpToPx(parent.context, space)
        outRect.bottom = spacingInPixels
    }
}
