/*
 * Adds a gap of space pixels to the left and right of each item, except at the outer edge of the
 * first and last items, so neighbouring items end up 2 × space apart.
 */
package com.quavorio.partyband.micsensitivity

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        if(position == 0){
            outRect.left = 0
        }else{
            outRect.left = space
        }

        // With 3 items and space 8, position 0 gets left 0 and right 8, position 1 gets 8 and 8,
        // and position 2 gets 8 and 0. With no adapter, the target is -2, so no position matches
        // it.
        if(position == (parent.adapter?.itemCount?:-1)-1){
            outRect.right = 0
        }else{
            outRect.right = space
        }
    }
}
