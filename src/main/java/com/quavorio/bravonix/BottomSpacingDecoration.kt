/*
 * Adds 8 dp of space under each row except the last, converting dp to pixels with the
 * RecyclerView's context on every call.
 */
package com.quavorio.bravonix

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.quavorio.hkone.DisplayUtil

class BottomSpacingDecoration(
    private val adapter: RecyclerView.Adapter<*>
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // Example with 3 items: positions 0 and 1 get 8 dp, and position 2, which equals itemCount
        // - 1, gets 0.
        val position = parent.getChildAdapterPosition(view)

        // 最后一项：不加底部间距
        outRect.bottom = DisplayUtil.dpToPx(
            parent.context,
            if (position >= adapter.itemCount - 1) 0f else 8f
        )
    }
}
