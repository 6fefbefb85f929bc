/*
 * Spaces the cells of a grid with spanCount columns. Each item's column is its adapter position
 * modulo spanCount, and spacing is split so that the offsets of neighbouring cells add up to one
 * full gap.
 */
package app.adapters

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridSpaceItemDecoration(private val spanCount: Int, private val spacing: Int, private val includeEdge: Boolean) : RecyclerView.ItemDecoration() {

    companion object {
        private val TAG = "GridSpaceItemDecoration2"
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val column = position % spanCount
        // For spanCount 3 and spacing 30, the columns get left/right offsets of 30/10, 20/20 and
        // 10/30 here, and 0/20, 10/10 and 20/0 without edges.
        if (includeEdge) {
            outRect.left = spacing - column * spacing / spanCount
            outRect.right = (column + 1) * spacing / spanCount

            if (position < spanCount) {
                outRect.top = spacing
            }
            outRect.bottom = spacing
        } else {
            outRect.left = column * spacing / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount
            if (position >= spanCount) {
                outRect.top = spacing
            }
        }
    }
}
