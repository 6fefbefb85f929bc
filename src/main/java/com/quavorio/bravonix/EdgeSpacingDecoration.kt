/*
 * Sets only the left and right offsets of each child to give a horizontal list its edge spacing,
 * converting dp to pixels with DisplayUtil. Top and bottom offsets are not set.
 */
package com.quavorio.bravonix

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.quavorio.hkone.DisplayUtil

class EdgeSpacingDecoration(
    private val adapter: RecyclerView.Adapter<*>
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // A child being removed can report NO_POSITION, which is -1 and not 0, so it gets no left
        // offset. The adapter field is not read.
        val position = parent.getChildAdapterPosition(view)

        // 第一个元素：左侧偏移 8dp，其余元素左侧为 0
        // 所有元素：右侧 24dp
        outRect.left = DisplayUtil.dpToPx(parent.context, if (position == 0) 8f else 0f)
        outRect.right = DisplayUtil.dpToPx(parent.context, 24f)
    }
}
