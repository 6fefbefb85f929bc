/*
 * Adds 12 dp of space above every row in a RecyclerView, the first row included.
 */
package com.quavorio.music.service

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.quavorio.hkone.DisplayUtil

class SpaceItemDecoration(private val adapter: RecyclerView.Adapter<*>) :
    RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect, view: View,
        parent: RecyclerView, state: RecyclerView.State
    ) {
        // Only the top offset is set, so the other sides keep the values already in outRect. The
        // dp value is converted to pixels using the list's own context.
        outRect.top = DisplayUtil.dpToPx(parent.context, 12f)
    }
}
