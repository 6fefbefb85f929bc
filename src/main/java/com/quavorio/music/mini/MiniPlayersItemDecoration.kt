/*
 * Sets the vertical gaps between mini player rows and works out the pixel height such a list
 * needs. Rows whose volume can be adjusted are 106 dp tall and the others 74 dp, and a null row
 * counts as adjustable. Each row but the first gets an 8 dp top gap, and only the last row of two
 * or more gets a 20 dp bottom gap.
 */
package com.quavorio.music.mini

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils

class MiniPlayersItemDecoration(private val adapter: MiniPlayersAdapter) : RecyclerView.ItemDecoration() {

    companion object {
        private val topSpacing = SizeUtils.dp2px(8f)
        private val bottomSpacing = SizeUtils.dp2px(20f)
        private val compactItemHeight = SizeUtils.dp2px(74f)
        private val expandedItemHeight = SizeUtils.dp2px(106f)

        private fun itemHeight(item: MiniPlayerState?): Int {
            return if (item == null || item.isVolumeAdjustable) {
                expandedItemHeight
            } else {
                compactItemHeight
            }
        }

        /**
         * For example, an adjustable row and a fixed row give (8+106)+(8+74)+(20+8) = 224 dp,
         * converted to pixels; one row gives just its height, and an empty or null list gives 0.
         */
        fun totalHeight(items: List<MiniPlayerState?>?): Int {
            var total = 0

            if (items.isNullOrEmpty()) {
                // 空列表，不留高度
            } else if (items.size == 1) {
                // 只有一个 item，按单个 item 计算
                total = itemSpan(items.first())
            } else {
                // 多个 item
                items.forEach {
                    total += (topSpacing + itemHeight(it))
                }
                // 最后补一个底部间距
                total += (bottomSpacing + topSpacing)
            }

            return total
        }

        /**
         * 单个item的布局间距 + 布局高度
         */
        fun itemSpan(item: MiniPlayerState?): Int {
            // A single item has no offsets, so it gets just the item height.
            return itemHeight(item)
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Example with three rows: positions 1 and 2 get topSpacing, while position 0 and any
        // position past the last row get 0.
        outRect.top = if (position == 0 || position > adapter.itemCount - 1) 0 else topSpacing

        // A single row gets no bottom gap, which matches itemSpan; with three rows only position 2
        // gets bottomSpacing.
        if (adapter.itemCount <= 1 || position < adapter.itemCount - 1) {
            outRect.bottom = 0
        } else {
            outRect.bottom = bottomSpacing
        }

        outRect.left = 0
        outRect.right = 0
    }
}
