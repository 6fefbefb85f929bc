/*
 * Gives each list item a bottom gap taken from the adapter for its position and leaves the other
 * offsets untouched.
 */
package com.quavorio.product.setting

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Applies a variable bottom margin to every RecyclerView item.
 */
class SpacingItemDecoration(
    private val adapter: ProductSettingAdapter
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // The position is NO_POSITION (-1) when the view has no adapter position, so the check
        // skips it instead of asking the adapter for index -1.
        parent.getChildAdapterPosition(view).let { position ->
            if (position >= 0) {
                outRect.bottom = adapter.getBottomMarginAt(position)
            }
        }
    }
}
