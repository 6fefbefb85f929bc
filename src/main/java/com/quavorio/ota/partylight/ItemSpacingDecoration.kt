/*
 * Adds vertical spacing around each list row: 8 dp between rows and 16 dp before the first and
 * after the last, converted to pixels for the screen density.
 */
package com.quavorio.ota.partylight

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.quavorio.hkone.DisplayUtil

class ItemSpacingDecoration(private val adapter: PartyLightOtaListAdapter) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        // First and last items get a larger outer spacing
        val topSpacing = if (position == 0) 16 else 8
        // The last row is found through the adapter's count, so with 5 items, position 4 gets 16
        // dp.
        val bottomSpacing = if (adapter.itemCount == position + 1) 16 else 8

        outRect.top = DisplayUtil.dpToPx(parent.context, topSpacing.toFloat())
        outRect.bottom = DisplayUtil.dpToPx(parent.context, bottomSpacing.toFloat())
    }
}
