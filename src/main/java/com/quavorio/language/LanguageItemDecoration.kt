/*
 * Adds a bottom gap, converted from dp to pixels by DisplayUtil, under every row except the last.
 */
package com.quavorio.language

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.quavorio.hkone.DisplayUtil

class LanguageItemDecoration(private val adapter: RecyclerView.Adapter<*>) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val pos = parent.getChildAdapterPosition(view)
        // With 5 items, positions 0 to 3 get 10dp and position 4 gets 0; a view with no adapter
        // position (-1) gets 10dp.
        val bottom = if (pos >= adapter.itemCount - 1) {
            0f
        } else {
            10f
        }
        outRect.bottom = DisplayUtil.dpToPx(
            parent.context, bottom
        )
    }

}
